/*
 * Connects the views of the card discount report screen to typed fields, so screen code can reach
 * them without repeated lookups. A caller either inflates the layout through one of the two
 * inflate methods or hands an already inflated view to bind. Both paths end in bind, which looks
 * up every required child by its ID in a fixed order and passes them all to the private
 * constructor. The resulting object holds each view in a final field and returns the top view from
 * getRoot. If a required view is not found, no object is built and bind throws instead.
 */
package com.evrencoskun.warehouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrencoskun.warehouse.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Instances exist only through bind, so once an object is obtained every field holds a non-null
 * view found under the same root.
 */
public final class ActivityCardDiscountReportBinding implements ViewBinding {
/**
 * Kept private and exposed through getRoot, the one method the ViewBinding interface requires.
 * bind casts the passed view to ConstraintLayout, so a layout whose top view is another type fails
 * with a ClassCastException after all child lookups succeed.
 */
@NonNull
private final ConstraintLayout rootView;

/**
 * Each public view field is final and assigned once in the constructor; callers read them directly
 * instead of calling findViewById again.
 */
@NonNull
public final MaterialButton btnCancel;

@NonNull
public final MaterialButton btnPickDate;

@NonNull
public final MaterialButton btnSave;

@NonNull
public final LinearLayout buttonsOkCancel;

@NonNull
public final TextInputEditText checkNumberEditText;

@NonNull
public final TextInputLayout checkNumberLayout;

@NonNull
public final TextInputLayout checkTypeLayout;

@NonNull
public final AppCompatAutoCompleteTextView checkTypeTextView;

@NonNull
public final MaterialButton chooseCat;

@NonNull
public final MaterialCardView dateCard;

@NonNull
public final TextInputLayout datePicked;

@NonNull
public final MaterialCardView discountCardCard;

@NonNull
public final TextInputLayout discountCardLayout;

@NonNull
public final AppCompatAutoCompleteTextView discountCardTextView;

@NonNull
public final TextInputLayout discountModeLayout;

@NonNull
public final AppCompatAutoCompleteTextView discountModeTextView;

@NonNull
public final MaterialCardView discountReportSurface;

@NonNull
public final TextInputLayout paymentTypeLayout;

@NonNull
public final AppCompatAutoCompleteTextView paymentTypeTextView;

@NonNull
public final TextInputLayout providerLayout;

@NonNull
public final AppCompatAutoCompleteTextView providerTextView;

@NonNull
public final TextInputEditText reportCurcat;

@NonNull
public final AppCompatAutoCompleteTextView reportDaterange;

@NonNull
public final TextInputLayout sortLayout;

@NonNull
public final AppCompatAutoCompleteTextView sortTextView;

@NonNull
public final Toolbar toolbar;

@NonNull
public final TextView tvTitle;

@NonNull
public final MaterialCardView usageFiltersCard;

@NonNull
public final FrameLayout viewProgress;

/**
 * Private, so the only way to build a binding is bind, which has already checked every argument
 * for null; the arguments follow the same order as the field declarations.
 */
private ActivityCardDiscountReportBinding(@NonNull ConstraintLayout rootView,
    @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnPickDate,
    @NonNull MaterialButton btnSave, @NonNull LinearLayout buttonsOkCancel,
    @NonNull TextInputEditText checkNumberEditText,
    @NonNull TextInputLayout checkNumberLayout, @NonNull TextInputLayout checkTypeLayout,
    @NonNull AppCompatAutoCompleteTextView checkTypeTextView,
    @NonNull MaterialButton chooseCat, @NonNull MaterialCardView dateCard,
    @NonNull TextInputLayout datePicked, @NonNull MaterialCardView discountCardCard,
    @NonNull TextInputLayout discountCardLayout,
    @NonNull AppCompatAutoCompleteTextView discountCardTextView,
    @NonNull TextInputLayout discountModeLayout,
    @NonNull AppCompatAutoCompleteTextView discountModeTextView,
    @NonNull MaterialCardView discountReportSurface,
    @NonNull TextInputLayout paymentTypeLayout,
    @NonNull AppCompatAutoCompleteTextView paymentTypeTextView,
    @NonNull TextInputLayout providerLayout,
    @NonNull AppCompatAutoCompleteTextView providerTextView,
    @NonNull TextInputEditText reportCurcat,
    @NonNull AppCompatAutoCompleteTextView reportDaterange,
    @NonNull TextInputLayout sortLayout, @NonNull AppCompatAutoCompleteTextView sortTextView,
    @NonNull Toolbar toolbar, @NonNull TextView tvTitle,
    @NonNull MaterialCardView usageFiltersCard, @NonNull FrameLayout viewProgress) {
  this.rootView = rootView;
  this.btnCancel = btnCancel;
  this.btnPickDate = btnPickDate;
  this.btnSave = btnSave;
  this.buttonsOkCancel = buttonsOkCancel;
  this.checkNumberEditText = checkNumberEditText;
  this.checkNumberLayout = checkNumberLayout;
  this.checkTypeLayout = checkTypeLayout;
  this.checkTypeTextView = checkTypeTextView;
  this.chooseCat = chooseCat;
  this.dateCard = dateCard;
  this.datePicked = datePicked;
  this.discountCardCard = discountCardCard;
  this.discountCardLayout = discountCardLayout;
  this.discountCardTextView = discountCardTextView;
  this.discountModeLayout = discountModeLayout;
  this.discountModeTextView = discountModeTextView;
  this.discountReportSurface = discountReportSurface;
  this.paymentTypeLayout = paymentTypeLayout;
  this.paymentTypeTextView = paymentTypeTextView;
  this.providerLayout = providerLayout;
  this.providerTextView = providerTextView;
  this.reportCurcat = reportCurcat;
  this.reportDaterange = reportDaterange;
  this.sortLayout = sortLayout;
  this.sortTextView = sortTextView;
  this.toolbar = toolbar;
  this.tvTitle = tvTitle;
  this.usageFiltersCard = usageFiltersCard;
  this.viewProgress = viewProgress;
}

/**
 * Returns the same view that was passed to bind, so it is the layout's top view and not one of its
 * children.
 */
@Override
@NonNull
public ConstraintLayout getRoot() {
  return rootView;
}

/**
 * Shorthand for inflating with no parent and no attaching; the view comes back detached and the
 * caller decides where it goes.
 */
@NonNull
public static ActivityCardDiscountReportBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

/**
 * Inflates the layout, optionally adds it to parent, then binds it; any lookup failure surfaces as
 * the exception thrown by bind.
 */
@NonNull
public static ActivityCardDiscountReportBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // Passing parent with attachToRoot false lets the inflater use the parent to build layout
  // parameters for the root, while leaving the adding to the explicit addView below, so the
  // returned view is the layout's own top view.
  View root = inflater.inflate(R.layout.activity_card_discount_report, parent, false);
  // Attaching happens before binding, so with attachToParent true the view is already in parent
  // even when bind then throws.
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

/**
 * Works on any view inflated from this layout, including one built elsewhere, since it only
 * searches below rootView by ID and casts rootView itself.
 */
@NonNull
public static ActivityCardDiscountReportBinding bind(@NonNull View rootView) {
  // Any missing view breaks out of the block; its ID is then reported.
  int id;
  // The label lets each failed lookup leave the whole block at once, and id is set before each
  // lookup so that, on leaving, it holds the ID that was not found. For example, if btn_cancel is
  // found but btn_pick_date is not, id equals R.id.btn_pick_date when the break runs, and that
  // name is what gets reported.
  missingId: {
    // Lookups run in a fixed order and stop at the first miss, so when several views are missing
    // only the earliest one in this sequence is named in the exception.
    id = R.id.btn_cancel;
    // ViewBindings.findChildViewById looks only in rootView's descendants and returns null when no
    // view has the ID; the typed local relies on the layout declaring a view of this class under
    // that ID.
    MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
    if (btnCancel == null) {
      break missingId;
    }

    id = R.id.btn_pick_date;
    MaterialButton btnPickDate = ViewBindings.findChildViewById(rootView, id);
    if (btnPickDate == null) {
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

    id = R.id.checkNumberEditText;
    TextInputEditText checkNumberEditText = ViewBindings.findChildViewById(rootView, id);
    if (checkNumberEditText == null) {
      break missingId;
    }

    id = R.id.check_number_layout;
    TextInputLayout checkNumberLayout = ViewBindings.findChildViewById(rootView, id);
    if (checkNumberLayout == null) {
      break missingId;
    }

    id = R.id.check_type_layout;
    TextInputLayout checkTypeLayout = ViewBindings.findChildViewById(rootView, id);
    if (checkTypeLayout == null) {
      break missingId;
    }

    id = R.id.checkTypeTextView;
    AppCompatAutoCompleteTextView checkTypeTextView = ViewBindings.findChildViewById(rootView, id);
    if (checkTypeTextView == null) {
      break missingId;
    }

    id = R.id.choose_cat;
    MaterialButton chooseCat = ViewBindings.findChildViewById(rootView, id);
    if (chooseCat == null) {
      break missingId;
    }

    id = R.id.date_card;
    MaterialCardView dateCard = ViewBindings.findChildViewById(rootView, id);
    if (dateCard == null) {
      break missingId;
    }

    id = R.id.date_picked;
    TextInputLayout datePicked = ViewBindings.findChildViewById(rootView, id);
    if (datePicked == null) {
      break missingId;
    }

    id = R.id.discount_card_card;
    MaterialCardView discountCardCard = ViewBindings.findChildViewById(rootView, id);
    if (discountCardCard == null) {
      break missingId;
    }

    id = R.id.discount_card_layout;
    TextInputLayout discountCardLayout = ViewBindings.findChildViewById(rootView, id);
    if (discountCardLayout == null) {
      break missingId;
    }

    id = R.id.discountCardTextView;
    AppCompatAutoCompleteTextView discountCardTextView = ViewBindings.findChildViewById(rootView, id);
    if (discountCardTextView == null) {
      break missingId;
    }

    id = R.id.discount_mode_layout;
    TextInputLayout discountModeLayout = ViewBindings.findChildViewById(rootView, id);
    if (discountModeLayout == null) {
      break missingId;
    }

    id = R.id.discountModeTextView;
    AppCompatAutoCompleteTextView discountModeTextView = ViewBindings.findChildViewById(rootView, id);
    if (discountModeTextView == null) {
      break missingId;
    }

    id = R.id.discount_report_surface;
    MaterialCardView discountReportSurface = ViewBindings.findChildViewById(rootView, id);
    if (discountReportSurface == null) {
      break missingId;
    }

    id = R.id.payment_type_layout;
    TextInputLayout paymentTypeLayout = ViewBindings.findChildViewById(rootView, id);
    if (paymentTypeLayout == null) {
      break missingId;
    }

    id = R.id.paymentTypeTextView;
    AppCompatAutoCompleteTextView paymentTypeTextView = ViewBindings.findChildViewById(rootView, id);
    if (paymentTypeTextView == null) {
      break missingId;
    }

    id = R.id.provider_layout;
    TextInputLayout providerLayout = ViewBindings.findChildViewById(rootView, id);
    if (providerLayout == null) {
      break missingId;
    }

    id = R.id.providerTextView;
    AppCompatAutoCompleteTextView providerTextView = ViewBindings.findChildViewById(rootView, id);
    if (providerTextView == null) {
      break missingId;
    }

    id = R.id.report_Curcat;
    TextInputEditText reportCurcat = ViewBindings.findChildViewById(rootView, id);
    if (reportCurcat == null) {
      break missingId;
    }

    id = R.id.report_daterange;
    AppCompatAutoCompleteTextView reportDaterange = ViewBindings.findChildViewById(rootView, id);
    if (reportDaterange == null) {
      break missingId;
    }

    id = R.id.sort_layout;
    TextInputLayout sortLayout = ViewBindings.findChildViewById(rootView, id);
    if (sortLayout == null) {
      break missingId;
    }

    id = R.id.sortTextView;
    AppCompatAutoCompleteTextView sortTextView = ViewBindings.findChildViewById(rootView, id);
    if (sortTextView == null) {
      break missingId;
    }

    id = R.id.toolbar;
    Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
    if (toolbar == null) {
      break missingId;
    }

    id = R.id.tv_title;
    TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
    if (tvTitle == null) {
      break missingId;
    }

    id = R.id.usage_filters_card;
    MaterialCardView usageFiltersCard = ViewBindings.findChildViewById(rootView, id);
    if (usageFiltersCard == null) {
      break missingId;
    }

    id = R.id.view_progress;
    FrameLayout viewProgress = ViewBindings.findChildViewById(rootView, id);
    if (viewProgress == null) {
      break missingId;
    }

    // Reached only when every lookup found its view, so each argument passed here is non-null.
    return new ActivityCardDiscountReportBinding((ConstraintLayout) rootView, btnCancel,
        btnPickDate, btnSave, buttonsOkCancel, checkNumberEditText, checkNumberLayout,
        checkTypeLayout, checkTypeTextView, chooseCat, dateCard, datePicked, discountCardCard,
        discountCardLayout, discountCardTextView, discountModeLayout, discountModeTextView,
        discountReportSurface, paymentTypeLayout, paymentTypeTextView, providerLayout,
        providerTextView, reportCurcat, reportDaterange, sortLayout, sortTextView, toolbar, tvTitle,
        usageFiltersCard, viewProgress);
  }
  // getResourceName turns the numeric ID into its full resource name (package, type and entry),
  // which makes the message readable; it can itself throw if these resources do not know the ID.
  String missingId = rootView.getResources().getResourceName(id);
  // A missing view is reported as a NullPointerException, so callers that catch it see the same
  // type that a null dereference would produce.
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
