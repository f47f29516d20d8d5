/*
 * Binds the activity_card_article_report layout's views to typed final fields. Both inflate
 * overloads expand the layout and pass its top view to bind. bind checks seventeen child IDs one
 * after another, in alphabetical order of their names, stops at the first that is missing, and
 * throws with its resource name. Only when every check passes does bind build an instance around
 * the top view, cast to ConstraintLayout.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Each public field is non-null once construction finishes, because bind returns only after
 * confirming every view exists.
 */
public final class ActivityCardArticleReportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText articleCode;

  @NonNull
  public final TextInputLayout articleCodeLayout;

  /**
   * Declared as a TextInputLayout, unlike articleDaterange, which is an
   * AppCompatAutoCompleteTextView. Each element in the layout must match its field's class, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextInputLayout articleDatePicked;

  @NonNull
  public final AppCompatAutoCompleteTextView articleDaterange;

  @NonNull
  public final AppCompatAutoCompleteTextView articleInventory;

  @NonNull
  public final TextInputEditText articleInventoryDate;

  @NonNull
  public final TextInputLayout articleInventoryDateLayout;

  @NonNull
  public final TextInputLayout articleInventoryLayout;

  @NonNull
  public final TextInputEditText articleName;

  @NonNull
  public final TextInputLayout articleNameLayout;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnPickDate;

  @NonNull
  public final MaterialButton btnSave;

  @NonNull
  public final LinearLayout buttonsOkCancel;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final FrameLayout viewProgress;

  /**
   * Private; bind is the only caller and passes views already checked for null.
   */
  private ActivityCardArticleReportBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText articleCode, @NonNull TextInputLayout articleCodeLayout,
      @NonNull TextInputLayout articleDatePicked,
      @NonNull AppCompatAutoCompleteTextView articleDaterange,
      @NonNull AppCompatAutoCompleteTextView articleInventory,
      @NonNull TextInputEditText articleInventoryDate,
      @NonNull TextInputLayout articleInventoryDateLayout,
      @NonNull TextInputLayout articleInventoryLayout, @NonNull TextInputEditText articleName,
      @NonNull TextInputLayout articleNameLayout, @NonNull MaterialButton btnCancel,
      @NonNull MaterialButton btnPickDate, @NonNull MaterialButton btnSave,
      @NonNull LinearLayout buttonsOkCancel, @NonNull Toolbar toolbar, @NonNull TextView tvTitle,
      @NonNull FrameLayout viewProgress) {
    this.rootView = rootView;
    this.articleCode = articleCode;
    this.articleCodeLayout = articleCodeLayout;
    this.articleDatePicked = articleDatePicked;
    this.articleDaterange = articleDaterange;
    this.articleInventory = articleInventory;
    this.articleInventoryDate = articleInventoryDate;
    this.articleInventoryDateLayout = articleInventoryDateLayout;
    this.articleInventoryLayout = articleInventoryLayout;
    this.articleName = articleName;
    this.articleNameLayout = articleNameLayout;
    this.btnCancel = btnCancel;
    this.btnPickDate = btnPickDate;
    this.btnSave = btnSave;
    this.buttonsOkCancel = buttonsOkCancel;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
    this.viewProgress = viewProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCardArticleReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCardArticleReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed here so that the inflater returns the layout's own top view rather than the
    // parent, while parent is still used to compute the root's layout params.
    View root = inflater.inflate(R.layout.activity_card_article_report, parent, false);
    // Attachment happens here instead of in the inflater; a true flag with a null parent makes
    // addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCardArticleReportBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this block and skips the return, leaving id set to the ID
    // that failed.
    missingId: {
      id = R.id.article_code;
      // Returns null when no view beneath rootView has this ID, which triggers the break just
      // below.
      TextInputEditText articleCode = ViewBindings.findChildViewById(rootView, id);
      if (articleCode == null) {
        break missingId;
      }

      id = R.id.article_code_layout;
      TextInputLayout articleCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (articleCodeLayout == null) {
        break missingId;
      }

      id = R.id.article_date_picked;
      TextInputLayout articleDatePicked = ViewBindings.findChildViewById(rootView, id);
      if (articleDatePicked == null) {
        break missingId;
      }

      id = R.id.article_daterange;
      AppCompatAutoCompleteTextView articleDaterange = ViewBindings.findChildViewById(rootView, id);
      if (articleDaterange == null) {
        break missingId;
      }

      id = R.id.article_inventory;
      AppCompatAutoCompleteTextView articleInventory = ViewBindings.findChildViewById(rootView, id);
      if (articleInventory == null) {
        break missingId;
      }

      id = R.id.article_inventory_date;
      TextInputEditText articleInventoryDate = ViewBindings.findChildViewById(rootView, id);
      if (articleInventoryDate == null) {
        break missingId;
      }

      id = R.id.article_inventory_date_layout;
      TextInputLayout articleInventoryDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (articleInventoryDateLayout == null) {
        break missingId;
      }

      id = R.id.article_inventory_layout;
      TextInputLayout articleInventoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (articleInventoryLayout == null) {
        break missingId;
      }

      id = R.id.article_name;
      TextInputEditText articleName = ViewBindings.findChildViewById(rootView, id);
      if (articleName == null) {
        break missingId;
      }

      id = R.id.article_name_layout;
      TextInputLayout articleNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (articleNameLayout == null) {
        break missingId;
      }

      // R.id constants are shared across the app's layouts, so this btn_cancel is the same value
      // the booking settings binding uses; each lookup is limited to this rootView, so the two
      // bindings do not interfere.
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

      id = R.id.view_progress;
      FrameLayout viewProgress = ViewBindings.findChildViewById(rootView, id);
      if (viewProgress == null) {
        break missingId;
      }

      // The top view is cast to ConstraintLayout only after all seventeen lookups succeed; if it
      // is another type, the cast throws ClassCastException.
      return new ActivityCardArticleReportBinding((ConstraintLayout) rootView, articleCode,
          articleCodeLayout, articleDatePicked, articleDaterange, articleInventory,
          articleInventoryDate, articleInventoryDateLayout, articleInventoryLayout, articleName,
          articleNameLayout, btnCancel, btnPickDate, btnSave, buttonsOkCancel, toolbar, tvTitle,
          viewProgress);
    }
    // Resolves the failing numeric ID to its package:type/entry name; a missing tv_title, for
    // example, yields a name ending in id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
