/*
 * Binds a description text view and a material switch from the cash place settings switch field
 * layout, with a LinearLayout root. Both inflate overloads inflate without attaching, optionally
 * add the root to the parent, then call bind. bind looks up description_view and then switch_view.
 * It returns the binding only when both are present, and otherwise throws with the missing id's
 * name.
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
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class ItemCashPlaceSettingsSwitchFieldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView descriptionView;

  @NonNull
  public final SwitchMaterial switchView;

  private ItemCashPlaceSettingsSwitchFieldBinding(@NonNull LinearLayout rootView,
      @NonNull TextView descriptionView, @NonNull SwitchMaterial switchView) {
    this.rootView = rootView;
    this.descriptionView = descriptionView;
    this.switchView = switchView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCashPlaceSettingsSwitchFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCashPlaceSettingsSwitchFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false always returns the layout's own root, which is what bind
    // expects.
    View root = inflater.inflate(R.layout.item_cash_place_settings_switch_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCashPlaceSettingsSwitchFieldBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup, so the value left after a break identifies the failing
    // view. With description_view present and switch_view absent, the message names switch_view.
    missingId: {
      id = R.id.description_view;
      TextView descriptionView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionView == null) {
        break missingId;
      }

      id = R.id.switch_view;
      SwitchMaterial switchView = ViewBindings.findChildViewById(rootView, id);
      if (switchView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, and a different root type throws ClassCastException.
      return new ItemCashPlaceSettingsSwitchFieldBinding((LinearLayout) rootView, descriptionView,
          switchView);
    }
    // The NullPointerException carries the resource name as text, not the numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
