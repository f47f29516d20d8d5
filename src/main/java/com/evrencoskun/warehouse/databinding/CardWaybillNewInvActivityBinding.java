/*
 * Gives typed access to the views of the card_waybill_new_inv_activity layout, so a screen can
 * reach its buttons, auto-complete fields, toolbar and progress views without doing its own
 * lookups. Both inflate overloads end in bind, which resolves every required child by ID and only
 * then calls the private constructor, so an instance exists only when all eighteen children were
 * found. Every field is final, set once and never changed afterwards. A missing child stops
 * construction with a NullPointerException naming that child's resource, so the layout must keep
 * these IDs and view types.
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

public final class CardWaybillNewInvActivityBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; bind casts the passed view to ConstraintLayout, so the layout's
   * top element has to be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnChooseCat;

  @NonNull
  public final MaterialButton btnSave;

  @NonNull
  public final LinearLayout categoryRow;

  @NonNull
  public final LinearLayout footerActions;

  @NonNull
  public final MaterialCardView inventoryNewDialogSurface;

  @NonNull
  public final AppCompatAutoCompleteTextView inventoryReason;

  @NonNull
  public final AppCompatAutoCompleteTextView inventoryTime;

  @NonNull
  public final AppCompatAutoCompleteTextView newInvType;

  @NonNull
  public final AppCompatAutoCompleteTextView postTextView;

  @NonNull
  public final TextView printsetTvTitle;

  @NonNull
  public final LinearLayout providerScopeGroup;

  @NonNull
  public final TextInputEditText reportCurcat;

  @NonNull
  public final AppCompatAutoCompleteTextView sourceWaybill;

  @NonNull
  public final LinearLayout sourceWaybillGroup;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final FrameLayout viewProgress;

  @NonNull
  public final ProgressBar viewProgressAll;

  /**
   * Only bind calls this, and it passes views it has already checked for null, so every public
   * field stays non-null for the life of the instance.
   */
  private CardWaybillNewInvActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnChooseCat,
      @NonNull MaterialButton btnSave, @NonNull LinearLayout categoryRow,
      @NonNull LinearLayout footerActions, @NonNull MaterialCardView inventoryNewDialogSurface,
      @NonNull AppCompatAutoCompleteTextView inventoryReason,
      @NonNull AppCompatAutoCompleteTextView inventoryTime,
      @NonNull AppCompatAutoCompleteTextView newInvType,
      @NonNull AppCompatAutoCompleteTextView postTextView, @NonNull TextView printsetTvTitle,
      @NonNull LinearLayout providerScopeGroup, @NonNull TextInputEditText reportCurcat,
      @NonNull AppCompatAutoCompleteTextView sourceWaybill,
      @NonNull LinearLayout sourceWaybillGroup, @NonNull Toolbar toolbar,
      @NonNull FrameLayout viewProgress, @NonNull ProgressBar viewProgressAll) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnChooseCat = btnChooseCat;
    this.btnSave = btnSave;
    this.categoryRow = categoryRow;
    this.footerActions = footerActions;
    this.inventoryNewDialogSurface = inventoryNewDialogSurface;
    this.inventoryReason = inventoryReason;
    this.inventoryTime = inventoryTime;
    this.newInvType = newInvType;
    this.postTextView = postTextView;
    this.printsetTvTitle = printsetTvTitle;
    this.providerScopeGroup = providerScopeGroup;
    this.reportCurcat = reportCurcat;
    this.sourceWaybill = sourceWaybill;
    this.sourceWaybillGroup = sourceWaybillGroup;
    this.toolbar = toolbar;
    this.viewProgress = viewProgress;
    this.viewProgressAll = viewProgressAll;
  }

  /**
   * Returns the same root object on every call; every public field is a descendant of it, so this
   * is the view to display or attach.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout params from a container and the caller must place
   * it, for example by handing getRoot() to an activity's setContentView.
   */
  @NonNull
  public static CardWaybillNewInvActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, so a non-null parent only supplies the root's
   * layout params. The view is then added by hand when attachToParent is true, and that case needs
   * a non-null parent because addView is called on it directly.
   */
  @NonNull
  public static CardWaybillNewInvActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.card_waybill_new_inv_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also accepts a root inflated elsewhere, as long as it is a ConstraintLayout that holds all
   * eighteen IDs below it.
   */
  @NonNull
  public static CardWaybillNewInvActivityBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; the first missing one breaks out to report its ID.
    int id;
    // The labeled block lets a failed lookup jump straight to the error code with id still holding
    // the ID that failed. The return inside the block is the only way past it without throwing.
    missingId: {
      id = R.id.btn_cancel;
      // findChildViewById searches below rootView and yields null when no view has the ID, and
      // each check turns that null into the failure path.
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      // Order decides only which error is reported. With btn_cancel present but btn_choose_cat
      // absent, id equals R.id.btn_choose_cat at the break, so the message names that ID even if
      // later views are missing too.
      id = R.id.btn_choose_cat;
      MaterialButton btnChooseCat = ViewBindings.findChildViewById(rootView, id);
      if (btnChooseCat == null) {
        break missingId;
      }

      id = R.id.btn_save;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.category_row;
      LinearLayout categoryRow = ViewBindings.findChildViewById(rootView, id);
      if (categoryRow == null) {
        break missingId;
      }

      id = R.id.footer_actions;
      LinearLayout footerActions = ViewBindings.findChildViewById(rootView, id);
      if (footerActions == null) {
        break missingId;
      }

      id = R.id.inventory_new_dialog_surface;
      MaterialCardView inventoryNewDialogSurface = ViewBindings.findChildViewById(rootView, id);
      if (inventoryNewDialogSurface == null) {
        break missingId;
      }

      id = R.id.inventory_reason;
      AppCompatAutoCompleteTextView inventoryReason = ViewBindings.findChildViewById(rootView, id);
      if (inventoryReason == null) {
        break missingId;
      }

      id = R.id.inventory_time;
      AppCompatAutoCompleteTextView inventoryTime = ViewBindings.findChildViewById(rootView, id);
      if (inventoryTime == null) {
        break missingId;
      }

      id = R.id.new_inv_type;
      AppCompatAutoCompleteTextView newInvType = ViewBindings.findChildViewById(rootView, id);
      if (newInvType == null) {
        break missingId;
      }

      id = R.id.postTextView;
      AppCompatAutoCompleteTextView postTextView = ViewBindings.findChildViewById(rootView, id);
      if (postTextView == null) {
        break missingId;
      }

      id = R.id.printset_tv_title;
      TextView printsetTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (printsetTvTitle == null) {
        break missingId;
      }

      id = R.id.provider_scope_group;
      LinearLayout providerScopeGroup = ViewBindings.findChildViewById(rootView, id);
      if (providerScopeGroup == null) {
        break missingId;
      }

      id = R.id.report_Curcat;
      TextInputEditText reportCurcat = ViewBindings.findChildViewById(rootView, id);
      if (reportCurcat == null) {
        break missingId;
      }

      id = R.id.source_waybill;
      AppCompatAutoCompleteTextView sourceWaybill = ViewBindings.findChildViewById(rootView, id);
      if (sourceWaybill == null) {
        break missingId;
      }

      id = R.id.source_waybill_group;
      LinearLayout sourceWaybillGroup = ViewBindings.findChildViewById(rootView, id);
      if (sourceWaybillGroup == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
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

      // The cast runs only after every lookup succeeded; a root of another type throws
      // ClassCastException here instead of the NullPointerException below.
      return new CardWaybillNewInvActivityBinding((ConstraintLayout) rootView, btnCancel,
          btnChooseCat, btnSave, categoryRow, footerActions, inventoryNewDialogSurface,
          inventoryReason, inventoryTime, newInvType, postTextView, printsetTvTitle,
          providerScopeGroup, reportCurcat, sourceWaybill, sourceWaybillGroup, toolbar,
          viewProgress, viewProgressAll);
    }
    // getResourceName turns the int into its full package:type/entry name, such as
    // com.evrencoskun.warehouse:id/btn_choose_cat, which is easier to act on than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means callers never hold a binding with some fields
    // unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
