/*
 * Holds direct references to the views of one activity layout so screen code can reach them as
 * fields instead of repeated id lookups. A caller either inflates the layout through one of the
 * two inflate methods or hands an already inflated root to bind. Both routes end in bind, which
 * looks up each required id under the root and passes the found views to the private constructor.
 * If any id is absent, bind throws instead of returning a partly filled object, so a returned
 * binding always has every field set. getRoot hands back the top ConstraintLayout, for example to
 * pass to setContentView.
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
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Implementing ViewBinding lets generic helpers call getRoot without knowing this type; the class
 * is final and every field is final, so the view references stay fixed for the life of the
 * binding.
 */
public final class ActivityCardTmcForDateBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same view object that was passed to
   * bind, cast to ConstraintLayout there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is named after the id it was found under, turned to camel case where the id
   * uses underscores (additional_info becomes additionalInfo), and bind guarantees it is non-null.
   */
  @NonNull
  public final MaterialCheckBox additionalInfo;

  /**
   * The two action buttons and the date button are separate fields; click listeners must be
   * attached by the caller, since nothing here wires any behaviour.
   */
  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnPickDate;

  @NonNull
  public final MaterialButton btnSave;

  /**
   * Stored independently of btnCancel and btnSave; this class only looks the container up by its
   * own id and records no parent–child link between them.
   */
  @NonNull
  public final LinearLayout buttonsOkCancel;

  /**
   * The TextInputLayout wrapper and the input inside it are kept as two fields: hints and error
   * text are set on the wrapper, while the typed or chosen text is read from the inner view.
   */
  @NonNull
  public final TextInputLayout cashPlaceLayout;

  /**
   * Its id is already camel case (cashPlaceTextView), so the field name matches the id exactly;
   * ids in either style map to the same kind of field.
   */
  @NonNull
  public final AppCompatAutoCompleteTextView cashPlaceTextView;

  @NonNull
  public final AppCompatAutoCompleteTextView category;

  @NonNull
  public final TextInputLayout categoryLayout;

  /**
   * Same wrapper-plus-input pattern as cashPlaceLayout, with the input field listed first only
   * because fields are ordered by name.
   */
  @NonNull
  public final TextInputEditText checkNumberEditText;

  @NonNull
  public final TextInputLayout checkNumberLayout;

  @NonNull
  public final TextInputLayout checkTypeLayout;

  @NonNull
  public final AppCompatAutoCompleteTextView checkTypeTextView;

  /**
   * One of several LinearLayout rows held as fields, which lets code show or hide a whole row
   * through its visibility instead of each child separately.
   */
  @NonNull
  public final LinearLayout codeNameRow;

  @NonNull
  public final TextInputEditText codePart;

  @NonNull
  public final TextInputLayout codePartLayout;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final MaterialCheckBox costAbovePrice;

  /**
   * A MaterialCardView, so hiding it with setVisibility hides everything laid out inside the card
   * in one call.
   */
  @NonNull
  public final MaterialCardView dateCard;

  /**
   * Despite the name this is a TextInputLayout, not a text field; its text has to be read through
   * getEditText(), which can return null if the layout holds no edit text.
   */
  @NonNull
  public final TextInputLayout datePicked;

  @NonNull
  public final TextInputLayout discountModeLayout;

  @NonNull
  public final AppCompatAutoCompleteTextView discountModeTextView;

  /**
   * extraFieldsCard, extraFieldsContainer and extraFieldsHint are looked up separately, so each
   * can be changed on its own.
   */
  @NonNull
  public final MaterialCardView extraFieldsCard;

  /**
   * A plain LinearLayout held as a field, so callers can add or remove child views at run time; no
   * children are added by this class.
   */
  @NonNull
  public final LinearLayout extraFieldsContainer;

  @NonNull
  public final TextView extraFieldsHint;

  @NonNull
  public final TextView mainSectionTitle;

  /**
   * maxPrice and maxPriceLayout follow the input-plus-wrapper pattern; the same holds for the
   * quant and Ss pairs and for the min counterparts further down.
   */
  @NonNull
  public final TextInputEditText maxPrice;

  @NonNull
  public final TextInputLayout maxPriceLayout;

  @NonNull
  public final TextInputEditText maxQuant;

  @NonNull
  public final TextInputLayout maxQuantLayout;

  /**
   * Name kept as it appears in the layout id max_ss.
   */
  @NonNull
  public final TextInputEditText maxSs;

  @NonNull
  public final TextInputLayout maxSsLayout;

  @NonNull
  public final AppCompatAutoCompleteTextView measure;

  @NonNull
  public final TextInputLayout measureLayout;

  @NonNull
  public final LinearLayout measureProviderRow;

  @NonNull
  public final TextInputEditText minPrice;

  @NonNull
  public final TextInputLayout minPriceLayout;

  @NonNull
  public final TextInputEditText minQuant;

  @NonNull
  public final TextInputLayout minQuantLayout;

  @NonNull
  public final TextInputEditText minSs;

  @NonNull
  public final TextInputLayout minSsLayout;

  /**
   * MaterialCheckBox fields such as this one hold only the widget; their checked state is read
   * with isChecked when the caller needs it.
   */
  @NonNull
  public final MaterialCheckBox minusQuantity;

  @NonNull
  public final TextInputEditText namePart;

  @NonNull
  public final TextInputLayout namePartLayout;

  @NonNull
  public final MaterialCheckBox noDiscount;

  /**
   * Like category, an AppCompatAutoCompleteTextView, so the caller supplies the choices through an
   * adapter before the drop-down has anything to show.
   */
  @NonNull
  public final AppCompatAutoCompleteTextView parentCategory;

  @NonNull
  public final TextInputLayout parentCategoryLayout;

  @NonNull
  public final LinearLayout parentCategoryRow;

  @NonNull
  public final TextInputLayout paymentTypeLayout;

  @NonNull
  public final AppCompatAutoCompleteTextView paymentTypeTextView;

  @NonNull
  public final AppCompatAutoCompleteTextView provider;

  @NonNull
  public final TextInputLayout providerLayout;

  /**
   * A TextInputEditText for the date value, separate from reportDateLayout, which wraps it.
   */
  @NonNull
  public final TextInputEditText reportDate;

  @NonNull
  public final TextInputLayout reportDateLayout;

  /**
   * Unlike most auto-complete inputs here, no TextInputLayout field is paired with this one; only
   * the input view itself is bound.
   */
  @NonNull
  public final AppCompatAutoCompleteTextView reportDaterange;

  /**
   * The four report cards are separate MaterialCardView fields, so each group can be shown or
   * hidden on its own.
   */
  @NonNull
  public final MaterialCardView reportFlagsCard;

  @NonNull
  public final MaterialCardView reportMainFiltersCard;

  @NonNull
  public final MaterialCardView reportMomentCard;

  @NonNull
  public final MaterialCardView reportRangesCard;

  @NonNull
  public final TextInputEditText reportTime;

  @NonNull
  public final TextInputLayout reportTimeLayout;

  @NonNull
  public final MaterialCardView salesFiltersCard;

  @NonNull
  public final TextView salesSectionTitle;

  @NonNull
  public final MaterialCheckBox secondCheck;

  /**
   * This is the androidx.appcompat Toolbar, the type that AppCompatActivity.setSupportActionBar
   * accepts.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvTitle;

  /**
   * userLayout and userTextView are the last wrapper-plus-input pair in name order.
   */
  @NonNull
  public final TextInputLayout userLayout;

  @NonNull
  public final AppCompatAutoCompleteTextView userTextView;

  /**
   * A FrameLayout rather than a progress widget; whatever it contains is reached through this
   * container only.
   */
  @NonNull
  public final FrameLayout viewProgress;

  /**
   * zeroCost and zeroPrice close the field list; each is a MaterialCheckBox like the other flags.
   */
  @NonNull
  public final MaterialCheckBox zeroCost;

  @NonNull
  public final MaterialCheckBox zeroPrice;

  /**
   * Private, and called only from bind, which passes it non-null views; that keeps every instance
   * fully populated. Arguments are positional and many share a type, so their order must match the
   * parameter list exactly.
   */
  private ActivityCardTmcForDateBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCheckBox additionalInfo, @NonNull MaterialButton btnCancel,
      @NonNull MaterialButton btnPickDate, @NonNull MaterialButton btnSave,
      @NonNull LinearLayout buttonsOkCancel, @NonNull TextInputLayout cashPlaceLayout,
      @NonNull AppCompatAutoCompleteTextView cashPlaceTextView,
      @NonNull AppCompatAutoCompleteTextView category, @NonNull TextInputLayout categoryLayout,
      @NonNull TextInputEditText checkNumberEditText, @NonNull TextInputLayout checkNumberLayout,
      @NonNull TextInputLayout checkTypeLayout,
      @NonNull AppCompatAutoCompleteTextView checkTypeTextView, @NonNull LinearLayout codeNameRow,
      @NonNull TextInputEditText codePart, @NonNull TextInputLayout codePartLayout,
      @NonNull LinearLayout contentContainer, @NonNull MaterialCheckBox costAbovePrice,
      @NonNull MaterialCardView dateCard, @NonNull TextInputLayout datePicked,
      @NonNull TextInputLayout discountModeLayout,
      @NonNull AppCompatAutoCompleteTextView discountModeTextView,
      @NonNull MaterialCardView extraFieldsCard, @NonNull LinearLayout extraFieldsContainer,
      @NonNull TextView extraFieldsHint, @NonNull TextView mainSectionTitle,
      @NonNull TextInputEditText maxPrice, @NonNull TextInputLayout maxPriceLayout,
      @NonNull TextInputEditText maxQuant, @NonNull TextInputLayout maxQuantLayout,
      @NonNull TextInputEditText maxSs, @NonNull TextInputLayout maxSsLayout,
      @NonNull AppCompatAutoCompleteTextView measure, @NonNull TextInputLayout measureLayout,
      @NonNull LinearLayout measureProviderRow, @NonNull TextInputEditText minPrice,
      @NonNull TextInputLayout minPriceLayout, @NonNull TextInputEditText minQuant,
      @NonNull TextInputLayout minQuantLayout, @NonNull TextInputEditText minSs,
      @NonNull TextInputLayout minSsLayout, @NonNull MaterialCheckBox minusQuantity,
      @NonNull TextInputEditText namePart, @NonNull TextInputLayout namePartLayout,
      @NonNull MaterialCheckBox noDiscount,
      @NonNull AppCompatAutoCompleteTextView parentCategory,
      @NonNull TextInputLayout parentCategoryLayout, @NonNull LinearLayout parentCategoryRow,
      @NonNull TextInputLayout paymentTypeLayout,
      @NonNull AppCompatAutoCompleteTextView paymentTypeTextView,
      @NonNull AppCompatAutoCompleteTextView provider,
      @NonNull TextInputLayout providerLayout, @NonNull TextInputEditText reportDate,
      @NonNull TextInputLayout reportDateLayout,
      @NonNull AppCompatAutoCompleteTextView reportDaterange,
      @NonNull MaterialCardView reportFlagsCard,
      @NonNull MaterialCardView reportMainFiltersCard,
      @NonNull MaterialCardView reportMomentCard,
      @NonNull MaterialCardView reportRangesCard, @NonNull TextInputEditText reportTime,
      @NonNull TextInputLayout reportTimeLayout, @NonNull MaterialCardView salesFiltersCard,
      @NonNull TextView salesSectionTitle, @NonNull MaterialCheckBox secondCheck,
      @NonNull Toolbar toolbar, @NonNull TextView tvTitle, @NonNull TextInputLayout userLayout,
      @NonNull AppCompatAutoCompleteTextView userTextView, @NonNull FrameLayout viewProgress,
      @NonNull MaterialCheckBox zeroCost, @NonNull MaterialCheckBox zeroPrice) {
    // Plain assignments in parameter order; since every field is final, each reference is set
    // exactly once here and never replaced.
    this.rootView = rootView;
    this.additionalInfo = additionalInfo;
    this.btnCancel = btnCancel;
    this.btnPickDate = btnPickDate;
    this.btnSave = btnSave;
    this.buttonsOkCancel = buttonsOkCancel;
    this.cashPlaceLayout = cashPlaceLayout;
    this.cashPlaceTextView = cashPlaceTextView;
    this.category = category;
    this.categoryLayout = categoryLayout;
    this.checkNumberEditText = checkNumberEditText;
    this.checkNumberLayout = checkNumberLayout;
    this.checkTypeLayout = checkTypeLayout;
    this.checkTypeTextView = checkTypeTextView;
    this.codeNameRow = codeNameRow;
    this.codePart = codePart;
    this.codePartLayout = codePartLayout;
    this.contentContainer = contentContainer;
    this.costAbovePrice = costAbovePrice;
    this.dateCard = dateCard;
    this.datePicked = datePicked;
    this.discountModeLayout = discountModeLayout;
    this.discountModeTextView = discountModeTextView;
    this.extraFieldsCard = extraFieldsCard;
    this.extraFieldsContainer = extraFieldsContainer;
    this.extraFieldsHint = extraFieldsHint;
    this.mainSectionTitle = mainSectionTitle;
    this.maxPrice = maxPrice;
    this.maxPriceLayout = maxPriceLayout;
    this.maxQuant = maxQuant;
    this.maxQuantLayout = maxQuantLayout;
    this.maxSs = maxSs;
    this.maxSsLayout = maxSsLayout;
    this.measure = measure;
    this.measureLayout = measureLayout;
    this.measureProviderRow = measureProviderRow;
    this.minPrice = minPrice;
    this.minPriceLayout = minPriceLayout;
    this.minQuant = minQuant;
    this.minQuantLayout = minQuantLayout;
    this.minSs = minSs;
    this.minSsLayout = minSsLayout;
    this.minusQuantity = minusQuantity;
    this.namePart = namePart;
    this.namePartLayout = namePartLayout;
    this.noDiscount = noDiscount;
    this.parentCategory = parentCategory;
    this.parentCategoryLayout = parentCategoryLayout;
    this.parentCategoryRow = parentCategoryRow;
    this.paymentTypeLayout = paymentTypeLayout;
    this.paymentTypeTextView = paymentTypeTextView;
    this.provider = provider;
    this.providerLayout = providerLayout;
    this.reportDate = reportDate;
    this.reportDateLayout = reportDateLayout;
    this.reportDaterange = reportDaterange;
    this.reportFlagsCard = reportFlagsCard;
    this.reportMainFiltersCard = reportMainFiltersCard;
    this.reportMomentCard = reportMomentCard;
    this.reportRangesCard = reportRangesCard;
    this.reportTime = reportTime;
    this.reportTimeLayout = reportTimeLayout;
    this.salesFiltersCard = salesFiltersCard;
    this.salesSectionTitle = salesSectionTitle;
    this.secondCheck = secondCheck;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
    this.userLayout = userLayout;
    this.userTextView = userTextView;
    this.viewProgress = viewProgress;
    this.zeroCost = zeroCost;
    this.zeroPrice = zeroPrice;
  }

  /**
   * Narrows the interface's View return type to ConstraintLayout, so callers get the concrete root
   * without a cast; every call returns the same object.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attach, so the root's layout_ attributes are not resolved against any
   * container; this suits a root that will be handed to setContentView.
   */
  @NonNull
  public static ActivityCardTmcForDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, otherwise the addView call below throws
   * a NullPointerException.
   */
  @NonNull
  public static ActivityCardTmcForDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false lets the inflater build layout params from
    // parent while still returning the layout's own root; passing true would return parent
    // instead, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.activity_card_tmc_for_date, parent, false);
    // Attaching is done by hand after inflation so that the root, not the parent, is what gets
    // bound and returned.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate overloads funnel into bind, so the missing-view check runs on every route that
    // creates a binding.
    return bind(root);
  }

  /**
   * Accepts an already inflated view, for example one produced by an adapter or a fragment; it
   * does not inflate anything itself.
   */
  @NonNull
  public static ActivityCardTmcForDateBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // Labelled block: every failed lookup breaks straight to the throw after the block, and the
    // only normal exit is the return at the end of the block.
    missingId: {
      // Lookups run in field-name order, so when several views are absent the error names only the
      // first one in that order.
      id = R.id.additional_info;
      // The lookup searches views below rootView and returns null when no match exists; because
      // the result is assigned to a typed local, a match of a different class fails with a
      // ClassCastException here rather than a null.
      MaterialCheckBox additionalInfo = ViewBindings.findChildViewById(rootView, id);
      if (additionalInfo == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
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

      id = R.id.cash_place_layout;
      TextInputLayout cashPlaceLayout = ViewBindings.findChildViewById(rootView, id);
      if (cashPlaceLayout == null) {
        break missingId;
      }

      // The id is camel case here while its wrapper's id above is snake case; the lookup treats
      // both the same way.
      id = R.id.cashPlaceTextView;
      AppCompatAutoCompleteTextView cashPlaceTextView = ViewBindings.findChildViewById(rootView, id);
      if (cashPlaceTextView == null) {
        break missingId;
      }

      id = R.id.category;
      AppCompatAutoCompleteTextView category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.category_layout;
      TextInputLayout categoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (categoryLayout == null) {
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

      id = R.id.code_name_row;
      LinearLayout codeNameRow = ViewBindings.findChildViewById(rootView, id);
      if (codeNameRow == null) {
        break missingId;
      }

      id = R.id.code_part;
      TextInputEditText codePart = ViewBindings.findChildViewById(rootView, id);
      if (codePart == null) {
        break missingId;
      }

      id = R.id.code_part_layout;
      TextInputLayout codePartLayout = ViewBindings.findChildViewById(rootView, id);
      if (codePartLayout == null) {
        break missingId;
      }

      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.cost_above_price;
      MaterialCheckBox costAbovePrice = ViewBindings.findChildViewById(rootView, id);
      if (costAbovePrice == null) {
        break missingId;
      }

      id = R.id.date_card;
      MaterialCardView dateCard = ViewBindings.findChildViewById(rootView, id);
      if (dateCard == null) {
        break missingId;
      }

      // Bound as a TextInputLayout, matching its field type.
      id = R.id.date_picked;
      TextInputLayout datePicked = ViewBindings.findChildViewById(rootView, id);
      if (datePicked == null) {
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

      id = R.id.extra_fields_card;
      MaterialCardView extraFieldsCard = ViewBindings.findChildViewById(rootView, id);
      if (extraFieldsCard == null) {
        break missingId;
      }

      id = R.id.extra_fields_container;
      LinearLayout extraFieldsContainer = ViewBindings.findChildViewById(rootView, id);
      if (extraFieldsContainer == null) {
        break missingId;
      }

      id = R.id.extra_fields_hint;
      TextView extraFieldsHint = ViewBindings.findChildViewById(rootView, id);
      if (extraFieldsHint == null) {
        break missingId;
      }

      id = R.id.main_section_title;
      TextView mainSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainSectionTitle == null) {
        break missingId;
      }

      id = R.id.max_price;
      TextInputEditText maxPrice = ViewBindings.findChildViewById(rootView, id);
      if (maxPrice == null) {
        break missingId;
      }

      id = R.id.max_price_layout;
      TextInputLayout maxPriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (maxPriceLayout == null) {
        break missingId;
      }

      id = R.id.max_quant;
      TextInputEditText maxQuant = ViewBindings.findChildViewById(rootView, id);
      if (maxQuant == null) {
        break missingId;
      }

      id = R.id.max_quant_layout;
      TextInputLayout maxQuantLayout = ViewBindings.findChildViewById(rootView, id);
      if (maxQuantLayout == null) {
        break missingId;
      }

      // Same shape as every other step: set id, look up, break on null.
      id = R.id.max_ss;
      TextInputEditText maxSs = ViewBindings.findChildViewById(rootView, id);
      if (maxSs == null) {
        break missingId;
      }

      id = R.id.max_ss_layout;
      TextInputLayout maxSsLayout = ViewBindings.findChildViewById(rootView, id);
      if (maxSsLayout == null) {
        break missingId;
      }

      id = R.id.measure;
      AppCompatAutoCompleteTextView measure = ViewBindings.findChildViewById(rootView, id);
      if (measure == null) {
        break missingId;
      }

      id = R.id.measure_layout;
      TextInputLayout measureLayout = ViewBindings.findChildViewById(rootView, id);
      if (measureLayout == null) {
        break missingId;
      }

      id = R.id.measure_provider_row;
      LinearLayout measureProviderRow = ViewBindings.findChildViewById(rootView, id);
      if (measureProviderRow == null) {
        break missingId;
      }

      id = R.id.min_price;
      TextInputEditText minPrice = ViewBindings.findChildViewById(rootView, id);
      if (minPrice == null) {
        break missingId;
      }

      id = R.id.min_price_layout;
      TextInputLayout minPriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (minPriceLayout == null) {
        break missingId;
      }

      id = R.id.min_quant;
      TextInputEditText minQuant = ViewBindings.findChildViewById(rootView, id);
      if (minQuant == null) {
        break missingId;
      }

      id = R.id.min_quant_layout;
      TextInputLayout minQuantLayout = ViewBindings.findChildViewById(rootView, id);
      if (minQuantLayout == null) {
        break missingId;
      }

      id = R.id.min_ss;
      TextInputEditText minSs = ViewBindings.findChildViewById(rootView, id);
      if (minSs == null) {
        break missingId;
      }

      id = R.id.min_ss_layout;
      TextInputLayout minSsLayout = ViewBindings.findChildViewById(rootView, id);
      if (minSsLayout == null) {
        break missingId;
      }

      id = R.id.minus_quantity;
      MaterialCheckBox minusQuantity = ViewBindings.findChildViewById(rootView, id);
      if (minusQuantity == null) {
        break missingId;
      }

      id = R.id.name_part;
      TextInputEditText namePart = ViewBindings.findChildViewById(rootView, id);
      if (namePart == null) {
        break missingId;
      }

      id = R.id.name_part_layout;
      TextInputLayout namePartLayout = ViewBindings.findChildViewById(rootView, id);
      if (namePartLayout == null) {
        break missingId;
      }

      id = R.id.no_discount;
      MaterialCheckBox noDiscount = ViewBindings.findChildViewById(rootView, id);
      if (noDiscount == null) {
        break missingId;
      }

      id = R.id.parent_category;
      AppCompatAutoCompleteTextView parentCategory = ViewBindings.findChildViewById(rootView, id);
      if (parentCategory == null) {
        break missingId;
      }

      id = R.id.parent_category_layout;
      TextInputLayout parentCategoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentCategoryLayout == null) {
        break missingId;
      }

      id = R.id.parent_category_row;
      LinearLayout parentCategoryRow = ViewBindings.findChildViewById(rootView, id);
      if (parentCategoryRow == null) {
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

      id = R.id.provider;
      AppCompatAutoCompleteTextView provider = ViewBindings.findChildViewById(rootView, id);
      if (provider == null) {
        break missingId;
      }

      id = R.id.provider_layout;
      TextInputLayout providerLayout = ViewBindings.findChildViewById(rootView, id);
      if (providerLayout == null) {
        break missingId;
      }

      // reportDate and reportDateLayout are found separately; one present without the other still
      // fails the whole bind.
      id = R.id.report_date;
      TextInputEditText reportDate = ViewBindings.findChildViewById(rootView, id);
      if (reportDate == null) {
        break missingId;
      }

      id = R.id.report_date_layout;
      TextInputLayout reportDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (reportDateLayout == null) {
        break missingId;
      }

      // No paired layout lookup follows, matching the missing layout field for this input.
      id = R.id.report_daterange;
      AppCompatAutoCompleteTextView reportDaterange = ViewBindings.findChildViewById(rootView, id);
      if (reportDaterange == null) {
        break missingId;
      }

      id = R.id.report_flags_card;
      MaterialCardView reportFlagsCard = ViewBindings.findChildViewById(rootView, id);
      if (reportFlagsCard == null) {
        break missingId;
      }

      id = R.id.report_main_filters_card;
      MaterialCardView reportMainFiltersCard = ViewBindings.findChildViewById(rootView, id);
      if (reportMainFiltersCard == null) {
        break missingId;
      }

      id = R.id.report_moment_card;
      MaterialCardView reportMomentCard = ViewBindings.findChildViewById(rootView, id);
      if (reportMomentCard == null) {
        break missingId;
      }

      id = R.id.report_ranges_card;
      MaterialCardView reportRangesCard = ViewBindings.findChildViewById(rootView, id);
      if (reportRangesCard == null) {
        break missingId;
      }

      id = R.id.report_time;
      TextInputEditText reportTime = ViewBindings.findChildViewById(rootView, id);
      if (reportTime == null) {
        break missingId;
      }

      id = R.id.report_time_layout;
      TextInputLayout reportTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (reportTimeLayout == null) {
        break missingId;
      }

      id = R.id.sales_filters_card;
      MaterialCardView salesFiltersCard = ViewBindings.findChildViewById(rootView, id);
      if (salesFiltersCard == null) {
        break missingId;
      }

      id = R.id.sales_section_title;
      TextView salesSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (salesSectionTitle == null) {
        break missingId;
      }

      id = R.id.second_check;
      MaterialCheckBox secondCheck = ViewBindings.findChildViewById(rootView, id);
      if (secondCheck == null) {
        break missingId;
      }

      // If the layout's toolbar were a different Toolbar class, the assignment here would fail
      // with a ClassCastException rather than reaching the null check.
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

      id = R.id.user_layout;
      TextInputLayout userLayout = ViewBindings.findChildViewById(rootView, id);
      if (userLayout == null) {
        break missingId;
      }

      id = R.id.userTextView;
      AppCompatAutoCompleteTextView userTextView = ViewBindings.findChildViewById(rootView, id);
      if (userTextView == null) {
        break missingId;
      }

      // Second-to-last lookup; the two checkbox lookups below follow the same pattern.
      id = R.id.view_progress;
      FrameLayout viewProgress = ViewBindings.findChildViewById(rootView, id);
      if (viewProgress == null) {
        break missingId;
      }

      id = R.id.zero_cost;
      MaterialCheckBox zeroCost = ViewBindings.findChildViewById(rootView, id);
      if (zeroCost == null) {
        break missingId;
      }

      // Last of the 71 lookups; reaching the return below means every required view was found.
      id = R.id.zero_price;
      MaterialCheckBox zeroPrice = ViewBindings.findChildViewById(rootView, id);
      if (zeroPrice == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ConstraintLayout; the long argument list
      // is positional, so swapping two views of the same type would compile but wire the wrong
      // view to a field.
      return new ActivityCardTmcForDateBinding((ConstraintLayout) rootView, additionalInfo,
          btnCancel, btnPickDate, btnSave, buttonsOkCancel, cashPlaceLayout, cashPlaceTextView,
          category, categoryLayout, checkNumberEditText, checkNumberLayout, checkTypeLayout,
          checkTypeTextView, codeNameRow, codePart, codePartLayout, contentContainer,
          costAbovePrice, dateCard, datePicked, discountModeLayout, discountModeTextView,
          extraFieldsCard, extraFieldsContainer, extraFieldsHint, mainSectionTitle, maxPrice,
          maxPriceLayout, maxQuant, maxQuantLayout, maxSs, maxSsLayout, measure, measureLayout,
          measureProviderRow, minPrice, minPriceLayout, minQuant, minQuantLayout, minSs,
          minSsLayout, minusQuantity, namePart, namePartLayout, noDiscount, parentCategory,
          parentCategoryLayout, parentCategoryRow, paymentTypeLayout, paymentTypeTextView, provider,
          providerLayout, reportDate, reportDateLayout, reportDaterange, reportFlagsCard,
          reportMainFiltersCard, reportMomentCard, reportRangesCard, reportTime, reportTimeLayout,
          salesFiltersCard, salesSectionTitle, secondCheck, toolbar, tvTitle, userLayout,
          userTextView, viewProgress, zeroCost, zeroPrice);
    }
    // Reached only through a break, with id still holding the lookup that failed. For example, if
    // only zero_cost is absent, the 69 lookups before it succeed, id is R.id.zero_cost, and
    // getResourceName gives a name of the form package:id/zero_cost.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException carrying the resource name, so the failure shows which view
    // is absent instead of surfacing later as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
