/*
 * Wraps the card_import_nomenclature_activity layout so its views can be used as typed fields
 * instead of repeated ID lookups. Control runs one way: either inflate overload creates the view
 * tree, hands its root to bind, and bind checks that every required view is present before calling
 * the private constructor, which stores them. Any missing view stops binding with a
 * NullPointerException naming the missing ID, so a caller never receives a partly filled binding.
 * After that the object holds no further state; getRoot returns the top ConstraintLayout and the
 * public fields expose the child views.
 */
package com.evrencoskun.warehouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrencoskun.warehouse.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.tabs.TabLayout;

/**
 * Immutable holder of one inflated layout tree; instances come only from bind, since the
 * constructor is private.
 */
public final class CardImportNomenclatureActivityBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot; bind casts whatever root view it is given to
   * ConstraintLayout, so the layout's top element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public view field is final and set once in the constructor; because bind refuses to
   * construct the object when any lookup returns null, none of these fields is null on a returned
   * binding.
   */
  @NonNull
  public final MaterialButton btnAutoMap;

  @NonNull
  public final MaterialButton btnBack;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnChooseFile;

  @NonNull
  public final ImageButton btnHelp;

  @NonNull
  public final MaterialButton btnImportPreviewNext;

  @NonNull
  public final MaterialButton btnImportPreviewPrev;

  @NonNull
  public final MaterialButton btnNext;

  @NonNull
  public final LinearLayout importAdvancedMappingContainer;

  @NonNull
  public final LinearLayout importBaseMappingContainer;

  @NonNull
  public final MaterialCheckBox importCreateMissing;

  @NonNull
  public final MaterialCheckBox importCreateWaybill;

  @NonNull
  public final Spinner importDefaultUnitSpinner;

  @NonNull
  public final TextView importFileDetails;

  @NonNull
  public final TextView importFileWarning;

  @NonNull
  public final Spinner importForceCategorySpinner;

  @NonNull
  public final MaterialCheckBox importForceMarkup;

  @NonNull
  public final EditText importForceMarkupValue;

  @NonNull
  public final MaterialCheckBox importForcePriceFromMarkup;

  @NonNull
  public final Spinner importHeaderRowSpinner;

  @NonNull
  public final Spinner importMappingHeaderRowSpinner;

  /**
   * A ViewAnimator displays one child at a time, so whichever child this animator currently shows
   * is the only one of its children on screen.
   */
  @NonNull
  public final ViewAnimator importPages;

  @NonNull
  public final LinearLayout importPreviewContainer;

  @NonNull
  public final TextView importPreviewPageLabel;

  @NonNull
  public final LinearLayout importPreviewPager;

  @NonNull
  public final TextView importPreviewSummary;

  @NonNull
  public final TextView importPreviewWarning;

  @NonNull
  public final TextView importSelectedFile;

  @NonNull
  public final TextView importSourcePreviewEmpty;

  @NonNull
  public final HorizontalScrollView importSourcePreviewScroll;

  @NonNull
  public final TableLayout importSourcePreviewTable;

  @NonNull
  public final TabLayout importTabs;

  @NonNull
  public final MaterialCheckBox importUpdateExisting;

  @NonNull
  public final EditText importWaybillComment;

  @NonNull
  public final MaterialCheckBox importWaybillFiscal;

  @NonNull
  public final EditText importWaybillNumber;

  @NonNull
  public final MaterialCheckBox importWaybillOnly;

  @NonNull
  public final LinearLayout importWaybillOptionsCard;

  @NonNull
  public final TextView importWaybillPartyLabel;

  @NonNull
  public final Spinner importWaybillPartySpinner;

  @NonNull
  public final Spinner importWaybillTypeSpinner;

  @NonNull
  public final FrameLayout viewProgress;

  /**
   * Reached only from bind, after all lookups have succeeded, so each argument is already checked
   * against null.
   */
  private CardImportNomenclatureActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnAutoMap, @NonNull MaterialButton btnBack,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnChooseFile,
      @NonNull ImageButton btnHelp, @NonNull MaterialButton btnImportPreviewNext,
      @NonNull MaterialButton btnImportPreviewPrev, @NonNull MaterialButton btnNext,
      @NonNull LinearLayout importAdvancedMappingContainer,
      @NonNull LinearLayout importBaseMappingContainer,
      @NonNull MaterialCheckBox importCreateMissing,
      @NonNull MaterialCheckBox importCreateWaybill, @NonNull Spinner importDefaultUnitSpinner,
      @NonNull TextView importFileDetails, @NonNull TextView importFileWarning,
      @NonNull Spinner importForceCategorySpinner,
      @NonNull MaterialCheckBox importForceMarkup, @NonNull EditText importForceMarkupValue,
      @NonNull MaterialCheckBox importForcePriceFromMarkup,
      @NonNull Spinner importHeaderRowSpinner, @NonNull Spinner importMappingHeaderRowSpinner,
      @NonNull ViewAnimator importPages, @NonNull LinearLayout importPreviewContainer,
      @NonNull TextView importPreviewPageLabel, @NonNull LinearLayout importPreviewPager,
      @NonNull TextView importPreviewSummary, @NonNull TextView importPreviewWarning,
      @NonNull TextView importSelectedFile, @NonNull TextView importSourcePreviewEmpty,
      @NonNull HorizontalScrollView importSourcePreviewScroll,
      @NonNull TableLayout importSourcePreviewTable, @NonNull TabLayout importTabs,
      @NonNull MaterialCheckBox importUpdateExisting, @NonNull EditText importWaybillComment,
      @NonNull MaterialCheckBox importWaybillFiscal, @NonNull EditText importWaybillNumber,
      @NonNull MaterialCheckBox importWaybillOnly,
      @NonNull LinearLayout importWaybillOptionsCard,
      @NonNull TextView importWaybillPartyLabel,
      @NonNull Spinner importWaybillPartySpinner,
      @NonNull Spinner importWaybillTypeSpinner,
      @NonNull FrameLayout viewProgress) {
    // Plain field assignments with no checks or side effects; their order has no effect.
    this.rootView = rootView;
    this.btnAutoMap = btnAutoMap;
    this.btnBack = btnBack;
    this.btnCancel = btnCancel;
    this.btnChooseFile = btnChooseFile;
    this.btnHelp = btnHelp;
    this.btnImportPreviewNext = btnImportPreviewNext;
    this.btnImportPreviewPrev = btnImportPreviewPrev;
    this.btnNext = btnNext;
    this.importAdvancedMappingContainer = importAdvancedMappingContainer;
    this.importBaseMappingContainer = importBaseMappingContainer;
    this.importCreateMissing = importCreateMissing;
    this.importCreateWaybill = importCreateWaybill;
    this.importDefaultUnitSpinner = importDefaultUnitSpinner;
    this.importFileDetails = importFileDetails;
    this.importFileWarning = importFileWarning;
    this.importForceCategorySpinner = importForceCategorySpinner;
    this.importForceMarkup = importForceMarkup;
    this.importForceMarkupValue = importForceMarkupValue;
    this.importForcePriceFromMarkup = importForcePriceFromMarkup;
    this.importHeaderRowSpinner = importHeaderRowSpinner;
    this.importMappingHeaderRowSpinner = importMappingHeaderRowSpinner;
    this.importPages = importPages;
    this.importPreviewContainer = importPreviewContainer;
    this.importPreviewPageLabel = importPreviewPageLabel;
    this.importPreviewPager = importPreviewPager;
    this.importPreviewSummary = importPreviewSummary;
    this.importPreviewWarning = importPreviewWarning;
    this.importSelectedFile = importSelectedFile;
    this.importSourcePreviewEmpty = importSourcePreviewEmpty;
    this.importSourcePreviewScroll = importSourcePreviewScroll;
    this.importSourcePreviewTable = importSourcePreviewTable;
    this.importTabs = importTabs;
    this.importUpdateExisting = importUpdateExisting;
    this.importWaybillComment = importWaybillComment;
    this.importWaybillFiscal = importWaybillFiscal;
    this.importWaybillNumber = importWaybillNumber;
    this.importWaybillOnly = importWaybillOnly;
    this.importWaybillOptionsCard = importWaybillOptionsCard;
    this.importWaybillPartyLabel = importWaybillPartyLabel;
    this.importWaybillPartySpinner = importWaybillPartySpinner;
    this.importWaybillTypeSpinner = importWaybillTypeSpinner;
    this.viewProgress = viewProgress;
  }

  /**
   * Satisfies the ViewBinding contract; the return type is narrowed from View to ConstraintLayout,
   * so callers can use the root's layout type without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root instance on every call.
    return rootView;
  }

  /**
   * Convenience overload for a tree with no parent: it delegates with a null parent and
   * attachToParent false, so the root is neither given parent layout params nor added anywhere.
   */
  @NonNull
  public static CardImportNomenclatureActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // The false flag matters here, because with a null parent a true value would lead to a call on
    // null in the three-argument overload.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and optionally adds it to parent; parent may be null only when
   * attachToParent is false.
   */
  @NonNull
  public static CardImportNomenclatureActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for parent
    // without attaching, and also makes inflate return the layout's own root rather than parent,
    // which is the view bind needs.
    View root = inflater.inflate(R.layout.card_import_nomenclature_activity, parent, false);
    // Attaching happens only after inflation, and before the views are bound, so a missing-view
    // failure in bind still leaves the root already added to parent.
    if (attachToParent) {
      // If attachToParent is true while parent is null, this call throws a NullPointerException
      // before any binding is attempted.
      parent.addView(root);
    }
    // Binding is delegated so that inflated and pre-existing trees go through the same checks.
    return bind(root);
  }

  /**
   * Binds an existing tree, for example one already inflated by other code; rootView must be the
   * layout's ConstraintLayout root and must contain every required ID below it.
   */
  @NonNull
  public static CardImportNomenclatureActivityBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing is reported by its ID.
    int id;
    // A labeled block acts as a single exit for failures: any break jumps straight past the return
    // to the error code after the block, so one throw site serves every lookup.
    missingId: {
      // id is assigned before each lookup so that, when a break happens, it still holds the ID
      // that failed; for example a tree without btn_back leaves id equal to R.id.btn_back.
      id = R.id.btn_auto_map;
      // The lookup is generic in its result type, so a view found under this ID but of another
      // class fails with a ClassCastException at this assignment rather than with the missing-view
      // error.
      MaterialButton btnAutoMap = ViewBindings.findChildViewById(rootView, id);
      if (btnAutoMap == null) {
        break missingId;
      }

      id = R.id.btn_back;
      MaterialButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_choose_file;
      MaterialButton btnChooseFile = ViewBindings.findChildViewById(rootView, id);
      if (btnChooseFile == null) {
        break missingId;
      }

      id = R.id.btn_help;
      ImageButton btnHelp = ViewBindings.findChildViewById(rootView, id);
      if (btnHelp == null) {
        break missingId;
      }

      id = R.id.btn_import_preview_next;
      MaterialButton btnImportPreviewNext = ViewBindings.findChildViewById(rootView, id);
      if (btnImportPreviewNext == null) {
        break missingId;
      }

      id = R.id.btn_import_preview_prev;
      MaterialButton btnImportPreviewPrev = ViewBindings.findChildViewById(rootView, id);
      if (btnImportPreviewPrev == null) {
        break missingId;
      }

      id = R.id.btn_next;
      MaterialButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      // The layout type is fixed by the declared local; a view found here must be a LinearLayout
      // or a subclass of it.
      id = R.id.import_advanced_mapping_container;
      LinearLayout importAdvancedMappingContainer = ViewBindings.findChildViewById(rootView, id);
      if (importAdvancedMappingContainer == null) {
        break missingId;
      }

      id = R.id.import_base_mapping_container;
      LinearLayout importBaseMappingContainer = ViewBindings.findChildViewById(rootView, id);
      if (importBaseMappingContainer == null) {
        break missingId;
      }

      id = R.id.import_create_missing;
      MaterialCheckBox importCreateMissing = ViewBindings.findChildViewById(rootView, id);
      if (importCreateMissing == null) {
        break missingId;
      }

      id = R.id.import_create_waybill;
      MaterialCheckBox importCreateWaybill = ViewBindings.findChildViewById(rootView, id);
      if (importCreateWaybill == null) {
        break missingId;
      }

      id = R.id.import_default_unit_spinner;
      Spinner importDefaultUnitSpinner = ViewBindings.findChildViewById(rootView, id);
      if (importDefaultUnitSpinner == null) {
        break missingId;
      }

      id = R.id.import_file_details;
      TextView importFileDetails = ViewBindings.findChildViewById(rootView, id);
      if (importFileDetails == null) {
        break missingId;
      }

      id = R.id.import_file_warning;
      TextView importFileWarning = ViewBindings.findChildViewById(rootView, id);
      if (importFileWarning == null) {
        break missingId;
      }

      id = R.id.import_force_category_spinner;
      Spinner importForceCategorySpinner = ViewBindings.findChildViewById(rootView, id);
      if (importForceCategorySpinner == null) {
        break missingId;
      }

      id = R.id.import_force_markup;
      MaterialCheckBox importForceMarkup = ViewBindings.findChildViewById(rootView, id);
      if (importForceMarkup == null) {
        break missingId;
      }

      id = R.id.import_force_markup_value;
      EditText importForceMarkupValue = ViewBindings.findChildViewById(rootView, id);
      if (importForceMarkupValue == null) {
        break missingId;
      }

      id = R.id.import_force_price_from_markup;
      MaterialCheckBox importForcePriceFromMarkup = ViewBindings.findChildViewById(rootView, id);
      if (importForcePriceFromMarkup == null) {
        break missingId;
      }

      id = R.id.import_header_row_spinner;
      Spinner importHeaderRowSpinner = ViewBindings.findChildViewById(rootView, id);
      if (importHeaderRowSpinner == null) {
        break missingId;
      }

      id = R.id.import_mapping_header_row_spinner;
      Spinner importMappingHeaderRowSpinner = ViewBindings.findChildViewById(rootView, id);
      if (importMappingHeaderRowSpinner == null) {
        break missingId;
      }

      // Found like any other view; the animator's children are not checked here, only the animator
      // itself.
      id = R.id.import_pages;
      ViewAnimator importPages = ViewBindings.findChildViewById(rootView, id);
      if (importPages == null) {
        break missingId;
      }

      id = R.id.import_preview_container;
      LinearLayout importPreviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (importPreviewContainer == null) {
        break missingId;
      }

      id = R.id.import_preview_page_label;
      TextView importPreviewPageLabel = ViewBindings.findChildViewById(rootView, id);
      if (importPreviewPageLabel == null) {
        break missingId;
      }

      id = R.id.import_preview_pager;
      LinearLayout importPreviewPager = ViewBindings.findChildViewById(rootView, id);
      if (importPreviewPager == null) {
        break missingId;
      }

      id = R.id.import_preview_summary;
      TextView importPreviewSummary = ViewBindings.findChildViewById(rootView, id);
      if (importPreviewSummary == null) {
        break missingId;
      }

      id = R.id.import_preview_warning;
      TextView importPreviewWarning = ViewBindings.findChildViewById(rootView, id);
      if (importPreviewWarning == null) {
        break missingId;
      }

      id = R.id.import_selected_file;
      TextView importSelectedFile = ViewBindings.findChildViewById(rootView, id);
      if (importSelectedFile == null) {
        break missingId;
      }

      id = R.id.import_source_preview_empty;
      TextView importSourcePreviewEmpty = ViewBindings.findChildViewById(rootView, id);
      if (importSourcePreviewEmpty == null) {
        break missingId;
      }

      // This scroll view and the table looked up next are bound as separate fields, so callers can
      // reach the table without going through the scroll view.
      id = R.id.import_source_preview_scroll;
      HorizontalScrollView importSourcePreviewScroll = ViewBindings.findChildViewById(rootView, id);
      if (importSourcePreviewScroll == null) {
        break missingId;
      }

      id = R.id.import_source_preview_table;
      TableLayout importSourcePreviewTable = ViewBindings.findChildViewById(rootView, id);
      if (importSourcePreviewTable == null) {
        break missingId;
      }

      id = R.id.import_tabs;
      TabLayout importTabs = ViewBindings.findChildViewById(rootView, id);
      if (importTabs == null) {
        break missingId;
      }

      id = R.id.import_update_existing;
      MaterialCheckBox importUpdateExisting = ViewBindings.findChildViewById(rootView, id);
      if (importUpdateExisting == null) {
        break missingId;
      }

      id = R.id.import_waybill_comment;
      EditText importWaybillComment = ViewBindings.findChildViewById(rootView, id);
      if (importWaybillComment == null) {
        break missingId;
      }

      id = R.id.import_waybill_fiscal;
      MaterialCheckBox importWaybillFiscal = ViewBindings.findChildViewById(rootView, id);
      if (importWaybillFiscal == null) {
        break missingId;
      }

      id = R.id.import_waybill_number;
      EditText importWaybillNumber = ViewBindings.findChildViewById(rootView, id);
      if (importWaybillNumber == null) {
        break missingId;
      }

      id = R.id.import_waybill_only;
      MaterialCheckBox importWaybillOnly = ViewBindings.findChildViewById(rootView, id);
      if (importWaybillOnly == null) {
        break missingId;
      }

      id = R.id.import_waybill_options_card;
      LinearLayout importWaybillOptionsCard = ViewBindings.findChildViewById(rootView, id);
      if (importWaybillOptionsCard == null) {
        break missingId;
      }

      id = R.id.import_waybill_party_label;
      TextView importWaybillPartyLabel = ViewBindings.findChildViewById(rootView, id);
      if (importWaybillPartyLabel == null) {
        break missingId;
      }

      id = R.id.import_waybill_party_spinner;
      Spinner importWaybillPartySpinner = ViewBindings.findChildViewById(rootView, id);
      if (importWaybillPartySpinner == null) {
        break missingId;
      }

      // Lookups run in the same order as the constructor parameters, so when several views are
      // missing only the first in this sequence is reported.
      id = R.id.import_waybill_type_spinner;
      Spinner importWaybillTypeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (importWaybillTypeSpinner == null) {
        break missingId;
      }

      // Final required view; once it is found, control reaches the return below and the label's
      // break path is never taken.
      id = R.id.view_progress;
      FrameLayout viewProgress = ViewBindings.findChildViewById(rootView, id);
      if (viewProgress == null) {
        break missingId;
      }

      // The cast is unchecked until run time: a root of another class throws ClassCastException
      // here even when every child lookup succeeded.
      return new CardImportNomenclatureActivityBinding((ConstraintLayout) rootView, btnAutoMap,
          btnBack, btnCancel, btnChooseFile, btnHelp, btnImportPreviewNext, btnImportPreviewPrev,
          btnNext, importAdvancedMappingContainer, importBaseMappingContainer, importCreateMissing,
          importCreateWaybill, importDefaultUnitSpinner, importFileDetails, importFileWarning,
          importForceCategorySpinner, importForceMarkup, importForceMarkupValue,
          importForcePriceFromMarkup, importHeaderRowSpinner, importMappingHeaderRowSpinner,
          importPages, importPreviewContainer, importPreviewPageLabel, importPreviewPager,
          importPreviewSummary, importPreviewWarning, importSelectedFile, importSourcePreviewEmpty,
          importSourcePreviewScroll, importSourcePreviewTable, importTabs, importUpdateExisting,
          importWaybillComment, importWaybillFiscal, importWaybillNumber, importWaybillOnly,
          importWaybillOptionsCard, importWaybillPartyLabel, importWaybillPartySpinner,
          importWaybillTypeSpinner, viewProgress);
    }
    // Reached only through a break, with id naming the first missing view; getResourceName yields
    // the full package:type/entry name, such as one ending in id/btn_back, which makes the error
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning null, matching the @NonNull contract
    // of bind and of both inflate overloads that return its result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
