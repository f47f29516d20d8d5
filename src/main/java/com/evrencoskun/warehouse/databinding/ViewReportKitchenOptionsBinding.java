/*
 * Gives typed access to the kitchen report options card: a MaterialCardView root with a title, a
 * sort picker inside a TextInputLayout, and three switches. The inflate methods inflate the layout
 * and hand its root to bind, which resolves every child by id and throws on the first one missing,
 * so every field of a built instance is non-null. Instances only hold these view references and
 * never change them.
 */
package com.evrencoskun.warehouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrencoskun.warehouse.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputLayout;

public final class ViewReportKitchenOptionsBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView kitchenOptionsTitle;

  @NonNull
  public final TextInputLayout kitchenSortLayout;

  @NonNull
  public final AppCompatAutoCompleteTextView kitchenSortTextView;

  @NonNull
  public final SwitchCompat showCurrentQtySwitch;

  @NonNull
  public final SwitchCompat showExtraFieldsSwitch;

  @NonNull
  public final SwitchCompat sumProductsSwitch;

  private ViewReportKitchenOptionsBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView kitchenOptionsTitle, @NonNull TextInputLayout kitchenSortLayout,
      @NonNull AppCompatAutoCompleteTextView kitchenSortTextView,
      @NonNull SwitchCompat showCurrentQtySwitch, @NonNull SwitchCompat showExtraFieldsSwitch,
      @NonNull SwitchCompat sumProductsSwitch) {
    this.rootView = rootView;
    this.kitchenOptionsTitle = kitchenOptionsTitle;
    this.kitchenSortLayout = kitchenSortLayout;
    this.kitchenSortTextView = kitchenSortTextView;
    this.showCurrentQtySwitch = showCurrentQtySwitch;
    this.showExtraFieldsSwitch = showExtraFieldsSwitch;
    this.sumProductsSwitch = sumProductsSwitch;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Inflates detached from any parent, so the caller must add getRoot to a container itself.
   */
  @NonNull
  public static ViewReportKitchenOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When a parent is given, it supplies layout params to the inflated root. Attaching happens
   * after inflation so that the binding wraps the card itself rather than the parent. A true
   * attachToParent needs a non-null parent, since addView is called on it.
   */
  @NonNull
  public static ViewReportKitchenOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_report_kitchen_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be the card, because the result casts rootView to MaterialCardView; the six
   * children are searched beneath it in field order.
   */
  @NonNull
  public static ViewReportKitchenOptionsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    // id is updated before each lookup, so on a break it names the first missing child. For
    // example, a layout that has the title but no kitchenSortLayout reports
    // R.id.kitchenSortLayout.
    missingId: {
      id = R.id.kitchenOptionsTitle;
      TextView kitchenOptionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (kitchenOptionsTitle == null) {
        break missingId;
      }

      id = R.id.kitchenSortLayout;
      TextInputLayout kitchenSortLayout = ViewBindings.findChildViewById(rootView, id);
      if (kitchenSortLayout == null) {
        break missingId;
      }

      id = R.id.kitchenSortTextView;
      AppCompatAutoCompleteTextView kitchenSortTextView = ViewBindings.findChildViewById(rootView, id);
      if (kitchenSortTextView == null) {
        break missingId;
      }

      // The three switches share the SwitchCompat type, so only their ids tell them apart;
      // swapping ids in the layout would bind each field to another switch without any error.
      id = R.id.showCurrentQtySwitch;
      SwitchCompat showCurrentQtySwitch = ViewBindings.findChildViewById(rootView, id);
      if (showCurrentQtySwitch == null) {
        break missingId;
      }

      id = R.id.showExtraFieldsSwitch;
      SwitchCompat showExtraFieldsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (showExtraFieldsSwitch == null) {
        break missingId;
      }

      id = R.id.sumProductsSwitch;
      SwitchCompat sumProductsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (sumProductsSwitch == null) {
        break missingId;
      }

      return new ViewReportKitchenOptionsBinding((MaterialCardView) rootView, kitchenOptionsTitle,
          kitchenSortLayout, kitchenSortTextView, showCurrentQtySwitch, showExtraFieldsSwitch,
          sumProductsSwitch);
    }
    // The id becomes its resource name for the exception text, and throwing keeps bind from ever
    // returning null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
