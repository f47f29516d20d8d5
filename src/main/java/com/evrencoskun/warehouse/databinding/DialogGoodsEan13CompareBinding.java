/*
 * Gives typed access to the dialog_goods_ean13_compare layout: a ConstraintLayout root, two
 * MaterialButtons, two text input fields each with its own TextInputLayout, and two TextViews. The
 * inflate methods load the layout and hand its root to bind, which resolves all eight children or
 * throws naming the first one missing. The resolved views go to a private constructor, so every
 * public field of a returned binding is non-null.
 */
package com.evrencoskun.warehouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrencoskun.warehouse.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Every field is final, so one binding belongs to one view tree for its whole life.
 */
public final class DialogGoodsEan13CompareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnReplace;

  @NonNull
  public final TextInputEditText ean13CurrentName;

  @NonNull
  public final TextInputLayout ean13CurrentNameLayout;

  @NonNull
  public final TextView ean13DialogSubtitle;

  @NonNull
  public final TextView ean13DialogTitle;

  @NonNull
  public final TextInputEditText ean13NewName;

  @NonNull
  public final TextInputLayout ean13NewNameLayout;

  /**
   * Reached only from bind after all null checks; argument order there must match this parameter
   * order, since same-typed neighbours such as the two buttons could be swapped without a compile
   * error.
   */
  private DialogGoodsEan13CompareBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnReplace,
      @NonNull TextInputEditText ean13CurrentName,
      @NonNull TextInputLayout ean13CurrentNameLayout, @NonNull TextView ean13DialogSubtitle,
      @NonNull TextView ean13DialogTitle, @NonNull TextInputEditText ean13NewName,
      @NonNull TextInputLayout ean13NewNameLayout) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnReplace = btnReplace;
    this.ean13CurrentName = ean13CurrentName;
    this.ean13CurrentNameLayout = ean13CurrentNameLayout;
    this.ean13DialogSubtitle = ean13DialogSubtitle;
    this.ean13DialogTitle = ean13DialogTitle;
    this.ean13NewName = ean13NewName;
    this.ean13NewNameLayout = ean13NewNameLayout;
  }

  /**
   * Returns the ConstraintLayout itself, so callers need no cast to use its methods.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGoodsEan13CompareBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root gets no container layout params and is not added anywhere; the
    // caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGoodsEan13CompareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; parent only supplies layout params. The addView below does
    // the attach, and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_goods_ean13_compare, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGoodsEan13CompareBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block with id set to the missing child's id; success
    // returns from inside, so the lines after the block run only on failure.
    missingId: {
      // Lookups stop at the first miss in this order. If both buttons are found but
      // ean13_current_name is absent, the exception names ean13_current_name and the later five
      // ids go unchecked.
      id = R.id.btn_cancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_replace;
      MaterialButton btnReplace = ViewBindings.findChildViewById(rootView, id);
      if (btnReplace == null) {
        break missingId;
      }

      id = R.id.ean13_current_name;
      TextInputEditText ean13CurrentName = ViewBindings.findChildViewById(rootView, id);
      if (ean13CurrentName == null) {
        break missingId;
      }

      id = R.id.ean13_current_name_layout;
      TextInputLayout ean13CurrentNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (ean13CurrentNameLayout == null) {
        break missingId;
      }

      id = R.id.ean13_dialog_subtitle;
      TextView ean13DialogSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (ean13DialogSubtitle == null) {
        break missingId;
      }

      id = R.id.ean13_dialog_title;
      TextView ean13DialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (ean13DialogTitle == null) {
        break missingId;
      }

      id = R.id.ean13_new_name;
      TextInputEditText ean13NewName = ViewBindings.findChildViewById(rootView, id);
      if (ean13NewName == null) {
        break missingId;
      }

      id = R.id.ean13_new_name_layout;
      TextInputLayout ean13NewNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (ean13NewNameLayout == null) {
        break missingId;
      }

      // A root of any class other than ConstraintLayout passes the child checks but fails at this
      // cast.
      return new DialogGoodsEan13CompareBinding((ConstraintLayout) rootView, btnCancel, btnReplace,
          ean13CurrentName, ean13CurrentNameLayout, ean13DialogSubtitle, ean13DialogTitle,
          ean13NewName, ean13NewNameLayout);
    }
    // The resource name comes in package:type/entry form, so the message names the exact id that
    // was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
