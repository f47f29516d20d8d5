/*
 * Holds typed references to the views of the card_general_report layout, so callers reach its
 * buttons, cards, text fields, toolbar and progress views without repeated lookups. Control enters
 * through inflate, which builds the view tree from the layout and hands its root to bind; bind can
 * also be called directly on a tree that already exists. bind resolves every child by id beneath
 * the given root and passes them to the private constructor, so a binding exists only once all
 * twenty-three children were found. If any is absent, bind throws instead of returning a partial
 * binding, and all fields are final afterwards.
 */
package com.evrencoskun.warehouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
 * Instances come only from the static inflate and bind methods, since the one constructor is
 * private.
 */
public final class CardGeneralReportBinding implements ViewBinding {
  /**
   * The same view bind received, cast to ConstraintLayout; it stays private and callers reach it
   * through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnPickDate;

  @NonNull
  public final MaterialButton btnSave;

  @NonNull
  public final LinearLayout buttonsOkCancel;

  @NonNull
  public final MaterialCardView dateCard;

  @NonNull
  public final TextInputLayout datePicked;

  @NonNull
  public final LinearLayout datesLayout;

  @NonNull
  public final TextInputLayout extraFilterLayout;

  @NonNull
  public final TextInputEditText extraFilterText;

  @NonNull
  public final MaterialCardView filtersCard;

  @NonNull
  public final MaterialCardView generalReportSurface;

  @NonNull
  public final AppCompatAutoCompleteTextView kasType;

  @NonNull
  public final TextInputLayout kasTypeLayout;

  @NonNull
  public final LinearLayout kasTypes;

  @NonNull
  public final TextInputLayout kasmLayout;

  @NonNull
  public final AppCompatAutoCompleteTextView kasmTextView;

  @NonNull
  public final AppCompatAutoCompleteTextView reportDaterange;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvFiltersTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Declared as plain View, so callers get only View methods here unless they cast it themselves.
   */
  @NonNull
  public final View view;

  @NonNull
  public final FrameLayout viewProgress;

  @NonNull
  public final ProgressBar viewProgressAll;

  /**
   * Only bind calls this, and only after it has checked that every argument is non-null, which is
   * what the NonNull annotations rely on.
   */
  private CardGeneralReportBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnPickDate,
      @NonNull MaterialButton btnSave, @NonNull LinearLayout buttonsOkCancel,
      @NonNull MaterialCardView dateCard, @NonNull TextInputLayout datePicked,
      @NonNull LinearLayout datesLayout, @NonNull TextInputLayout extraFilterLayout,
      @NonNull TextInputEditText extraFilterText, @NonNull MaterialCardView filtersCard,
      @NonNull MaterialCardView generalReportSurface,
      @NonNull AppCompatAutoCompleteTextView kasType, @NonNull TextInputLayout kasTypeLayout,
      @NonNull LinearLayout kasTypes, @NonNull TextInputLayout kasmLayout,
      @NonNull AppCompatAutoCompleteTextView kasmTextView,
      @NonNull AppCompatAutoCompleteTextView reportDaterange, @NonNull Toolbar toolbar,
      @NonNull TextView tvFiltersTitle, @NonNull TextView tvTitle, @NonNull View view,
      @NonNull FrameLayout viewProgress, @NonNull ProgressBar viewProgressAll) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnPickDate = btnPickDate;
    this.btnSave = btnSave;
    this.buttonsOkCancel = buttonsOkCancel;
    this.dateCard = dateCard;
    this.datePicked = datePicked;
    this.datesLayout = datesLayout;
    this.extraFilterLayout = extraFilterLayout;
    this.extraFilterText = extraFilterText;
    this.filtersCard = filtersCard;
    this.generalReportSurface = generalReportSurface;
    this.kasType = kasType;
    this.kasTypeLayout = kasTypeLayout;
    this.kasTypes = kasTypes;
    this.kasmLayout = kasmLayout;
    this.kasmTextView = kasmTextView;
    this.reportDaterange = reportDaterange;
    this.toolbar = toolbar;
    this.tvFiltersTitle = tvFiltersTitle;
    this.tvTitle = tvTitle;
    this.view = view;
    this.viewProgress = viewProgress;
    this.viewProgressAll = viewProgressAll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root on every call; this is the view a caller attaches to the screen, for
    // example as an activity's content or a fragment's view.
    return rootView;
  }

  @NonNull
  public static CardGeneralReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means LayoutInflater has no parent to build LayoutParams for, so the
    // layout's own layout_ attributes on the root are not turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardGeneralReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout's own root and not the
    // parent; attaching is done by hand below, which keeps the result suitable for bind.
    View root = inflater.inflate(R.layout.card_general_report, parent, false);
    // With attachToParent true the parent must be non-null, otherwise the addView call fails with
    // a NullPointerException.
    if (attachToParent) {
      // addView with no index appends the root as the parent's last child.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardGeneralReportBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing breaks out with its id.
    int id;
    // A labeled block: each break skips the return below and falls through to the throw, while id
    // still holds the value set just before the failed lookup.
    missingId: {
      id = R.id.btn_cancel;
      // The lookups run in a fixed order, so when several children are absent only the first is
      // reported; for example, if btn_save and toolbar are both missing, the message names
      // btn_save.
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

      id = R.id.dates_layout;
      LinearLayout datesLayout = ViewBindings.findChildViewById(rootView, id);
      if (datesLayout == null) {
        break missingId;
      }

      id = R.id.extra_filter_layout;
      TextInputLayout extraFilterLayout = ViewBindings.findChildViewById(rootView, id);
      if (extraFilterLayout == null) {
        break missingId;
      }

      id = R.id.extra_filter_text;
      TextInputEditText extraFilterText = ViewBindings.findChildViewById(rootView, id);
      if (extraFilterText == null) {
        break missingId;
      }

      id = R.id.filters_card;
      MaterialCardView filtersCard = ViewBindings.findChildViewById(rootView, id);
      if (filtersCard == null) {
        break missingId;
      }

      id = R.id.general_report_surface;
      MaterialCardView generalReportSurface = ViewBindings.findChildViewById(rootView, id);
      if (generalReportSurface == null) {
        break missingId;
      }

      id = R.id.kas_type;
      AppCompatAutoCompleteTextView kasType = ViewBindings.findChildViewById(rootView, id);
      if (kasType == null) {
        break missingId;
      }

      id = R.id.kas_typeLayout;
      TextInputLayout kasTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (kasTypeLayout == null) {
        break missingId;
      }

      id = R.id.kas_types;
      LinearLayout kasTypes = ViewBindings.findChildViewById(rootView, id);
      if (kasTypes == null) {
        break missingId;
      }

      id = R.id.kasmLayout;
      TextInputLayout kasmLayout = ViewBindings.findChildViewById(rootView, id);
      if (kasmLayout == null) {
        break missingId;
      }

      id = R.id.kasmTextView;
      AppCompatAutoCompleteTextView kasmTextView = ViewBindings.findChildViewById(rootView, id);
      if (kasmTextView == null) {
        break missingId;
      }

      id = R.id.report_daterange;
      AppCompatAutoCompleteTextView reportDaterange = ViewBindings.findChildViewById(rootView, id);
      if (reportDaterange == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_filters_title;
      TextView tvFiltersTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFiltersTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.view_progress;
      FrameLayout viewProgress = ViewBindings.findChildViewById(rootView, id);
      if (viewProgress == null) {
        break missingId;
      }

      id = R.id.view_progress_all;
      ProgressBar viewProgressAll = ViewBindings.findChildViewById(rootView, id);
      if (viewProgressAll == null) {
        break missingId;
      }

      // The cast happens only after every child was found, so a root that is not a
      // ConstraintLayout fails here with a ClassCastException and not with the missing-view
      // exception.
      return new CardGeneralReportBinding((ConstraintLayout) rootView, btnCancel, btnPickDate,
          btnSave, buttonsOkCancel, dateCard, datePicked, datesLayout, extraFilterLayout,
          extraFilterText, filtersCard, generalReportSurface, kasType, kasTypeLayout, kasTypes,
          kasmLayout, kasmTextView, reportDaterange, toolbar, tvFiltersTitle, tvTitle, view,
          viewProgress, viewProgressAll);
    }
    // getResourceName turns the numeric id into its package:type/entry form, for example ending in
    // id/btn_cancel when the first lookup failed, which makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException carrying the resource name, so a layout that lacks a
    // required id fails at bind time rather than later, when a field would be dereferenced.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
