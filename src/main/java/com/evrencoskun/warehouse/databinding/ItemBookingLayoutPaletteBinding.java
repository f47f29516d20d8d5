/*
 * Holds typed references to the views of the palette item layout, built either by inflating that
 * layout or by wrapping a root that was already inflated. Both inflate overloads end in bind. bind
 * finds each child by id, casts the root to a card, and throws with the missing id's resource name
 * if a lookup comes back null.
 */
package com.evrencoskun.warehouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrencoskun.warehouse.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemBookingLayoutPaletteBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final TextView labelView;

  /**
   * This is the same object as rootView: the layout's root card is exposed again under this name.
   */
  @NonNull
  public final MaterialCardView paletteCard;

  private ItemBookingLayoutPaletteBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatImageView iconView, @NonNull TextView labelView,
      @NonNull MaterialCardView paletteCard) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.labelView = labelView;
    this.paletteCard = paletteCard;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookingLayoutPaletteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookingLayoutPaletteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent supply layout params without adding
    // the view. Adding happens just below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_booking_layout_palette, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookingLayoutPaletteBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the id being looked up, so a break reports exactly that one. For example, if
    // icon_view is found but label_view is missing, the message names label_view.
    missingId: {
      id = R.id.icon_view;
      AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.label_view;
      TextView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      // findChildViewById searches only below the root, so the root card is taken by casting
      // instead. A root of another type raises ClassCastException here.
      MaterialCardView paletteCard = (MaterialCardView) rootView;

      return new ItemBookingLayoutPaletteBinding((MaterialCardView) rootView, iconView, labelView,
          paletteCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
