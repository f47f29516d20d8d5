/*
 * Binds the label, the Material TextInputLayout and the auto-complete text field of the
 * item_report_extra_filter layout, whose root is a LinearLayout. inflate creates the view tree and
 * passes it to bind, which resolves the three children by ID in order. It returns a binding only
 * if all three are found, and otherwise throws a NullPointerException naming the first missing
 * resource.
 */
package com.evrencoskun.warehouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrencoskun.warehouse.R;
import com.google.android.material.textfield.TextInputLayout;

public final class ItemReportExtraFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView extraFilterLabel;

  @NonNull
  public final TextInputLayout extraFilterLayout;

  @NonNull
  public final AppCompatAutoCompleteTextView extraFilterValue;

  private ItemReportExtraFilterBinding(@NonNull LinearLayout rootView,
      @NonNull TextView extraFilterLabel, @NonNull TextInputLayout extraFilterLayout,
      @NonNull AppCompatAutoCompleteTextView extraFilterValue) {
    this.rootView = rootView;
    this.extraFilterLabel = extraFilterLabel;
    this.extraFilterLayout = extraFilterLayout;
    this.extraFilterValue = extraFilterValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReportExtraFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReportExtraFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned View is the row itself; attachment is left to the
    // step below.
    View root = inflater.inflate(R.layout.item_report_extra_filter, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReportExtraFilterBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump to one shared error path while id keeps the ID
    // that failed.
    missingId: {
      id = R.id.extra_filter_label;
      TextView extraFilterLabel = ViewBindings.findChildViewById(rootView, id);
      if (extraFilterLabel == null) {
        break missingId;
      }

      id = R.id.extra_filter_layout;
      TextInputLayout extraFilterLayout = ViewBindings.findChildViewById(rootView, id);
      if (extraFilterLayout == null) {
        break missingId;
      }

      id = R.id.extra_filter_value;
      // The lookup's generic return type is taken from the variable, so a view with this ID of
      // another class fails with ClassCastException rather than a missing-view error.
      AppCompatAutoCompleteTextView extraFilterValue = ViewBindings.findChildViewById(rootView, id);
      if (extraFilterValue == null) {
        break missingId;
      }

      // Reached only when all three children are found; the root must be a LinearLayout for this
      // cast to succeed.
      return new ItemReportExtraFilterBinding((LinearLayout) rootView, extraFilterLabel,
          extraFilterLayout, extraFilterValue);
    }
    // Converts the failing numeric id into its resource name so the exception shows which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
