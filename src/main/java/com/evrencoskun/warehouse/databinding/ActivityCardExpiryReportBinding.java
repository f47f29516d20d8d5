/*
 * Binds the card expiry report screen's views to typed fields. Both inflate methods end in bind,
 * which finds each required child by ID and passes them to the private constructor, and getRoot
 * returns the top ConstraintLayout. A missing child stops binding with an exception before any
 * object is built.
 */
package com.evrencoskun.warehouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrencoskun.warehouse.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityCardExpiryReportBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;

@NonNull
public final MaterialButton btnCancel;

@NonNull
public final MaterialButton btnSave;

@NonNull
public final LinearLayout buttonsOkCancel;

@NonNull
public final TextInputEditText expiryDays;

@NonNull
public final TextInputLayout expiryDaysLayout;

@NonNull
public final Toolbar toolbar;

/**
 * Private; only bind calls it, after confirming that every view is present.
 */
private ActivityCardExpiryReportBinding(@NonNull ConstraintLayout rootView,
    @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnSave,
    @NonNull LinearLayout buttonsOkCancel, @NonNull TextInputEditText expiryDays,
    @NonNull TextInputLayout expiryDaysLayout, @NonNull Toolbar toolbar) {
  this.rootView = rootView;
  this.btnCancel = btnCancel;
  this.btnSave = btnSave;
  this.buttonsOkCancel = buttonsOkCancel;
  this.expiryDays = expiryDays;
  this.expiryDaysLayout = expiryDaysLayout;
  this.toolbar = toolbar;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
  return rootView;
}

@NonNull
public static ActivityCardExpiryReportBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

@NonNull
public static ActivityCardExpiryReportBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // The parent only supplies layout parameters here; adding to it is done separately below, and
  // only when attachToParent is true.
  View root = inflater.inflate(R.layout.activity_card_expiry_report, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static ActivityCardExpiryReportBinding bind(@NonNull View rootView) {
  // Any missing view breaks out of the block; its ID is then reported.
  int id;
  // Each step sets id before its lookup, so on a break id names the view that was absent. For
  // instance, if only expiry_days is missing, the three earlier lookups succeed and the message
  // names expiry_days.
  missingId: {
    id = R.id.btn_cancel;
    MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
    if (btnCancel == null) {
      break missingId;
    }

    id = R.id.btn_save;
    MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
    if (btnSave == null) {
      break missingId;
    }

    id = R.id.buttons_ok_cancel;
    LinearLayout buttonsOkCancel = ViewBindings.findChildViewById(rootView, id);
    if (buttonsOkCancel == null) {
      break missingId;
    }

    id = R.id.expiry_days;
    TextInputEditText expiryDays = ViewBindings.findChildViewById(rootView, id);
    if (expiryDays == null) {
      break missingId;
    }

    id = R.id.expiry_days_layout;
    TextInputLayout expiryDaysLayout = ViewBindings.findChildViewById(rootView, id);
    if (expiryDaysLayout == null) {
      break missingId;
    }

    id = R.id.toolbar;
    Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
    if (toolbar == null) {
      break missingId;
    }

    // The cast to ConstraintLayout assumes the layout's top view has that type; another type would
    // throw ClassCastException here, after every child was found.
    return new ActivityCardExpiryReportBinding((ConstraintLayout) rootView, btnCancel, btnSave,
        buttonsOkCancel, expiryDays, expiryDaysLayout, toolbar);
  }
  // Converts the numeric ID into its resource name so the exception message identifies the absent
  // view.
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
