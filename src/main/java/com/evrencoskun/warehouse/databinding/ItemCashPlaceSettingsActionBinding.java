/*
 * Gives typed access to one button and two text views under a LinearLayout root, taken from the
 * cash place settings action layout. The one-argument inflate passes no parent to the
 * three-argument form. That form inflates, optionally adds the root to the parent, then calls
 * bind. bind also works alone on a view inflated elsewhere. It checks the button, the description
 * and the title in that order and stops at the first one missing.
 */
package com.evrencoskun.warehouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrencoskun.warehouse.R;
import com.google.android.material.button.MaterialButton;

public final class ItemCashPlaceSettingsActionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final TextView actionDescription;

  @NonNull
  public final TextView actionTitle;

  private ItemCashPlaceSettingsActionBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton actionButton, @NonNull TextView actionDescription,
      @NonNull TextView actionTitle) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.actionDescription = actionDescription;
    this.actionTitle = actionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCashPlaceSettingsActionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from XML are not turned into layout params,
    // and the view is not attached anywhere. The caller must add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCashPlaceSettingsActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_cash_place_settings_action, parent, false);
    // A true flag with a null parent fails here, because addView is called on parent directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCashPlaceSettingsActionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break leaves id at the lookup that failed. If action_button and action_description are
    // missing, only action_button is reported, since it is checked first.
    missingId: {
      id = R.id.action_button;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.action_description;
      TextView actionDescription = ViewBindings.findChildViewById(rootView, id);
      if (actionDescription == null) {
        break missingId;
      }

      id = R.id.action_title;
      TextView actionTitle = ViewBindings.findChildViewById(rootView, id);
      if (actionTitle == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a LinearLayout. Nothing else about
      // the root is checked.
      return new ItemCashPlaceSettingsActionBinding((LinearLayout) rootView, actionButton,
          actionDescription, actionTitle);
    }
    // getResourceName turns the int id into its full resource name, which goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
