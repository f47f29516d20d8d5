/*
 * Binds a board table item layout whose root is a MaterialCardView holding an icon and a label.
 * bind looks up the two children by id and reuses the root itself as tableCard. The card therefore
 * appears as both rootView and tableCard. Either inflate method ends in bind, which throws naming
 * the first missing child.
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

public final class ItemBookingLayoutBoardTableBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * An AppCompatImageView, so the layout must declare icon_view with that class or a subclass, or
   * bind fails with ClassCastException.
   */
  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final TextView labelView;

  /**
   * The same object as rootView. bind takes it from the root by a cast rather than by id.
   */
  @NonNull
  public final MaterialCardView tableCard;

  private ItemBookingLayoutBoardTableBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatImageView iconView, @NonNull TextView labelView,
      @NonNull MaterialCardView tableCard) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.labelView = labelView;
    this.tableCard = tableCard;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookingLayoutBoardTableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookingLayoutBoardTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached whatever attachToParent is, so the parent only supplies layout params
    // before the explicit addView.
    View root = inflater.inflate(R.layout.item_booking_layout_board_table, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookingLayoutBoardTableBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out to the error below.
    int id;
    missingId: {
      // The icon is checked before the label, so if both are absent the error names icon_view.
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

      // Comes after both lookups, so a root of the wrong type is reported as ClassCastException
      // only when both children exist.
      MaterialCardView tableCard = (MaterialCardView) rootView;

      return new ItemBookingLayoutBoardTableBinding((MaterialCardView) rootView, iconView, labelView,
          tableCard);
    }
    // id still holds the value set just before the failed lookup, either icon_view or label_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
