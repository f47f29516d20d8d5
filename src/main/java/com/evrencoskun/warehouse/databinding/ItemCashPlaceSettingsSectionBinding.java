/*
 * Wraps a card from the cash place settings section layout: a title view and a LinearLayout
 * content container. inflate builds the tree, optionally adds it to the parent, then delegates to
 * bind. bind locates section_content first and section_title second, and throws a
 * NullPointerException naming whichever is missing first. getRoot returns the card itself.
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
import com.google.android.material.card.MaterialCardView;

public final class ItemCashPlaceSettingsSectionBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Found by id under the card, not the card itself. It is typed as LinearLayout, so views can be
   * added to it through its ViewGroup methods.
   */
  @NonNull
  public final LinearLayout sectionContent;

  @NonNull
  public final TextView sectionTitle;

  private ItemCashPlaceSettingsSectionBinding(@NonNull MaterialCardView rootView,
      @NonNull LinearLayout sectionContent, @NonNull TextView sectionTitle) {
    this.rootView = rootView;
    this.sectionContent = sectionContent;
    this.sectionTitle = sectionTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCashPlaceSettingsSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCashPlaceSettingsSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent informs layout params only. With attachToParent true and a null parent, the
    // addView call below fails.
    View root = inflater.inflate(R.layout.item_cash_place_settings_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCashPlaceSettingsSectionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If section_content is missing, the block exits before section_title is ever looked up.
    missingId: {
      id = R.id.section_content;
      LinearLayout sectionContent = ViewBindings.findChildViewById(rootView, id);
      if (sectionContent == null) {
        break missingId;
      }

      id = R.id.section_title;
      TextView sectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (sectionTitle == null) {
        break missingId;
      }

      // The cast requires a MaterialCardView root, matching getRoot's return type.
      return new ItemCashPlaceSettingsSectionBinding((MaterialCardView) rootView, sectionContent,
          sectionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
