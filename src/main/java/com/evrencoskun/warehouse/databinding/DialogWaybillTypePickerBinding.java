/*
 * Binds the waybill type picker dialog layout to typed fields: one cancel button and five
 * LinearLayout option rows under a ConstraintLayout root. Callers inflate through either inflate
 * method or pass an existing root to bind. bind resolves each of the six children in a fixed order
 * and only then constructs the instance, so a returned binding never holds a null field.
 */
package com.evrencoskun.warehouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrencoskun.warehouse.R;
import com.google.android.material.button.MaterialButton;

public final class DialogWaybillTypePickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnCancelPicker;

  /**
   * All five option rows are typed LinearLayout. If the layout declares one of these ids on
   * another view class, the generic lookup fails with ClassCastException at the assignment in bind
   * instead of returning null.
   */
  @NonNull
  public final LinearLayout optionExp;

  @NonNull
  public final LinearLayout optionInc;

  @NonNull
  public final LinearLayout optionInv;

  @NonNull
  public final LinearLayout optionRet;

  @NonNull
  public final LinearLayout optionWoff;

  /**
   * Private so that only bind, after every lookup has succeeded, can create an instance.
   */
  private DialogWaybillTypePickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnCancelPicker, @NonNull LinearLayout optionExp,
      @NonNull LinearLayout optionInc, @NonNull LinearLayout optionInv,
      @NonNull LinearLayout optionRet, @NonNull LinearLayout optionWoff) {
    this.rootView = rootView;
    this.btnCancelPicker = btnCancelPicker;
    this.optionExp = optionExp;
    this.optionInc = optionInc;
    this.optionInv = optionInv;
    this.optionRet = optionRet;
    this.optionWoff = optionWoff;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWaybillTypePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, layout params on the layout's root element are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWaybillTypePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, whatever attachToParent says, so that the parent is only used to create
    // layout params.
    View root = inflater.inflate(R.layout.dialog_waybill_type_picker, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWaybillTypePickerBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out to the error below.
    int id;
    // Because id is updated before every lookup, the error names the first absent child. If only
    // option_ret is missing, id is R.id.option_ret when the block is left.
    missingId: {
      id = R.id.btn_cancel_picker;
      MaterialButton btnCancelPicker = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelPicker == null) {
        break missingId;
      }

      id = R.id.option_exp;
      LinearLayout optionExp = ViewBindings.findChildViewById(rootView, id);
      if (optionExp == null) {
        break missingId;
      }

      id = R.id.option_inc;
      LinearLayout optionInc = ViewBindings.findChildViewById(rootView, id);
      if (optionInc == null) {
        break missingId;
      }

      id = R.id.option_inv;
      LinearLayout optionInv = ViewBindings.findChildViewById(rootView, id);
      if (optionInv == null) {
        break missingId;
      }

      id = R.id.option_ret;
      LinearLayout optionRet = ViewBindings.findChildViewById(rootView, id);
      if (optionRet == null) {
        break missingId;
      }

      id = R.id.option_woff;
      LinearLayout optionWoff = ViewBindings.findChildViewById(rootView, id);
      if (optionWoff == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after the six lookups. A root of a
      // different type fails with ClassCastException.
      return new DialogWaybillTypePickerBinding((ConstraintLayout) rootView, btnCancelPicker,
          optionExp, optionInc, optionInv, optionRet, optionWoff);
    }
    // The resource name, not the raw integer id, goes into the message so that the missing XML id
    // can be read directly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
