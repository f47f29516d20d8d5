/*
 * Binds the views of the activity_android_booking_layout_settings layout to typed final fields, so
 * callers reach each widget without calling findViewById themselves. Both inflate overloads expand
 * the layout and hand its top view to bind. bind looks up each required child by ID in a fixed
 * order, stops at the first one that is absent, and throws with that ID's resource name. Only when
 * all twenty-six children are found does it build the object, casting the top view to
 * ConstraintLayout. Instances hold view references and nothing else, and every successful inflate
 * or bind call returns a new, independent instance.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrencoskun.warehouse.AppLogic.view.BookingLayoutBoardView;
import com.evrencoskun.warehouse.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Implements ViewBinding, so getRoot is its only contract method; every other member is a view
 * reference fixed once at construction and never reassigned.
 */
public final class ActivityAndroidBookingLayoutSettingsBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, kept private and reachable only through getRoot, which
   * returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A custom view type from the app's own view package. The element in the layout with this ID
   * must be of this class, or the assignment inside bind throws ClassCastException before any
   * missing-ID check can run.
   */
  @NonNull
  public final BookingLayoutBoardView bookingLayoutBoard;

  @NonNull
  public final NestedScrollView bookingLayoutScroll;

  @NonNull
  public final MaterialCardView bookingLayoutSettingsSurface;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnColumnsMinus;

  @NonNull
  public final MaterialButton btnColumnsPlus;

  @NonNull
  public final MaterialButton btnRemoveTable;

  @NonNull
  public final MaterialButton btnRowsMinus;

  @NonNull
  public final MaterialButton btnRowsPlus;

  @NonNull
  public final MaterialButton btnSave;

  @NonNull
  public final LinearLayout buttonsOkCancel;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final TextInputLayout hallLayout;

  @NonNull
  public final AppCompatAutoCompleteTextView hallTextView;

  @NonNull
  public final LinearLayout paletteContainer;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout topControls;

  @NonNull
  public final TextView tvBoardCaption;

  @NonNull
  public final TextView tvBoardTitle;

  @NonNull
  public final TextView tvColumnsValue;

  @NonNull
  public final TextView tvRowsValue;

  @NonNull
  public final TextView tvSelectedTableSubtitle;

  @NonNull
  public final TextView tvSelectedTableTitle;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final FrameLayout viewProgress;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null
   * before this constructor stores it.
   */
  private ActivityAndroidBookingLayoutSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull BookingLayoutBoardView bookingLayoutBoard,
      @NonNull NestedScrollView bookingLayoutScroll,
      @NonNull MaterialCardView bookingLayoutSettingsSurface, @NonNull MaterialButton btnCancel,
      @NonNull MaterialButton btnColumnsMinus, @NonNull MaterialButton btnColumnsPlus,
      @NonNull MaterialButton btnRemoveTable, @NonNull MaterialButton btnRowsMinus,
      @NonNull MaterialButton btnRowsPlus, @NonNull MaterialButton btnSave,
      @NonNull LinearLayout buttonsOkCancel, @NonNull LinearLayout contentContainer,
      @NonNull TextInputLayout hallLayout,
      @NonNull AppCompatAutoCompleteTextView hallTextView,
      @NonNull LinearLayout paletteContainer, @NonNull Toolbar toolbar,
      @NonNull LinearLayout topControls, @NonNull TextView tvBoardCaption,
      @NonNull TextView tvBoardTitle, @NonNull TextView tvColumnsValue,
      @NonNull TextView tvRowsValue, @NonNull TextView tvSelectedTableSubtitle,
      @NonNull TextView tvSelectedTableTitle, @NonNull TextView tvSubtitle,
      @NonNull TextView tvTitle, @NonNull FrameLayout viewProgress) {
    this.rootView = rootView;
    this.bookingLayoutBoard = bookingLayoutBoard;
    this.bookingLayoutScroll = bookingLayoutScroll;
    this.bookingLayoutSettingsSurface = bookingLayoutSettingsSurface;
    this.btnCancel = btnCancel;
    this.btnColumnsMinus = btnColumnsMinus;
    this.btnColumnsPlus = btnColumnsPlus;
    this.btnRemoveTable = btnRemoveTable;
    this.btnRowsMinus = btnRowsMinus;
    this.btnRowsPlus = btnRowsPlus;
    this.btnSave = btnSave;
    this.buttonsOkCancel = buttonsOkCancel;
    this.contentContainer = contentContainer;
    this.hallLayout = hallLayout;
    this.hallTextView = hallTextView;
    this.paletteContainer = paletteContainer;
    this.toolbar = toolbar;
    this.topControls = topControls;
    this.tvBoardCaption = tvBoardCaption;
    this.tvBoardTitle = tvBoardTitle;
    this.tvColumnsValue = tvColumnsValue;
    this.tvRowsValue = tvRowsValue;
    this.tvSelectedTableSubtitle = tvSelectedTableSubtitle;
    this.tvSelectedTableTitle = tvSelectedTableTitle;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.viewProgress = viewProgress;
  }

  /**
   * Returns the same ConstraintLayout instance on every call; the caller attaches it, for example
   * as the activity content view.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params derived from a
   * parent and the caller must place it in the hierarchy.
   */
  @NonNull
  public static ActivityAndroidBookingLayoutSettingsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Callers that pass attachToParent as true must also pass a non-null parent.
   */
  @NonNull
  public static ActivityAndroidBookingLayoutSettingsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed to the inflater even when attaching, because with true it would return the
    // parent instead of the layout's own top view, and bind needs the latter. Passing parent still
    // lets the inflater build the root's layout params from it.
    View root = inflater.inflate(R.layout.activity_android_booking_layout_settings, parent, false);
    // With attachToParent true and a null parent, addView throws NullPointerException. The view is
    // added to the parent before bind checks its children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAndroidBookingLayoutSettingsBinding bind(@NonNull View rootView) {
    // Always holds the ID of the lookup in progress, so after a break it names the first view that
    // was not found.
    int id;
    // The labeled block gives a single failure exit: any failed lookup breaks past the return to
    // the error code below, which avoids a deep chain of nested ifs.
    missingId: {
      id = R.id.booking_layout_board;
      // findChildViewById searches beneath rootView and returns null when no view has this ID. Its
      // generic result is cast to the type of the local variable being assigned.
      BookingLayoutBoardView bookingLayoutBoard = ViewBindings.findChildViewById(rootView, id);
      if (bookingLayoutBoard == null) {
        break missingId;
      }

      // Lookups run in alphabetical order of resource name. If both btn_save and tv_title were
      // missing, the exception would name btn_save, since that lookup comes first and ends the
      // search.
      id = R.id.booking_layout_scroll;
      NestedScrollView bookingLayoutScroll = ViewBindings.findChildViewById(rootView, id);
      if (bookingLayoutScroll == null) {
        break missingId;
      }

      id = R.id.booking_layout_settings_surface;
      MaterialCardView bookingLayoutSettingsSurface = ViewBindings.findChildViewById(rootView, id);
      if (bookingLayoutSettingsSurface == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_columns_minus;
      MaterialButton btnColumnsMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnColumnsMinus == null) {
        break missingId;
      }

      id = R.id.btn_columns_plus;
      MaterialButton btnColumnsPlus = ViewBindings.findChildViewById(rootView, id);
      if (btnColumnsPlus == null) {
        break missingId;
      }

      id = R.id.btn_remove_table;
      MaterialButton btnRemoveTable = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveTable == null) {
        break missingId;
      }

      id = R.id.btn_rows_minus;
      MaterialButton btnRowsMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnRowsMinus == null) {
        break missingId;
      }

      id = R.id.btn_rows_plus;
      MaterialButton btnRowsPlus = ViewBindings.findChildViewById(rootView, id);
      if (btnRowsPlus == null) {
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

      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.hall_layout;
      TextInputLayout hallLayout = ViewBindings.findChildViewById(rootView, id);
      if (hallLayout == null) {
        break missingId;
      }

      id = R.id.hall_text_view;
      AppCompatAutoCompleteTextView hallTextView = ViewBindings.findChildViewById(rootView, id);
      if (hallTextView == null) {
        break missingId;
      }

      id = R.id.palette_container;
      LinearLayout paletteContainer = ViewBindings.findChildViewById(rootView, id);
      if (paletteContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.top_controls;
      LinearLayout topControls = ViewBindings.findChildViewById(rootView, id);
      if (topControls == null) {
        break missingId;
      }

      id = R.id.tv_board_caption;
      TextView tvBoardCaption = ViewBindings.findChildViewById(rootView, id);
      if (tvBoardCaption == null) {
        break missingId;
      }

      id = R.id.tv_board_title;
      TextView tvBoardTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBoardTitle == null) {
        break missingId;
      }

      id = R.id.tv_columns_value;
      TextView tvColumnsValue = ViewBindings.findChildViewById(rootView, id);
      if (tvColumnsValue == null) {
        break missingId;
      }

      id = R.id.tv_rows_value;
      TextView tvRowsValue = ViewBindings.findChildViewById(rootView, id);
      if (tvRowsValue == null) {
        break missingId;
      }

      id = R.id.tv_selected_table_subtitle;
      TextView tvSelectedTableSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedTableSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_selected_table_title;
      TextView tvSelectedTableTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedTableTitle == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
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

      // Reached only after every lookup has succeeded. The cast throws ClassCastException if the
      // layout's top view is not a ConstraintLayout, and this check runs only after all the child
      // checks have passed.
      return new ActivityAndroidBookingLayoutSettingsBinding((ConstraintLayout) rootView,
          bookingLayoutBoard, bookingLayoutScroll, bookingLayoutSettingsSurface, btnCancel,
          btnColumnsMinus, btnColumnsPlus, btnRemoveTable, btnRowsMinus, btnRowsPlus, btnSave,
          buttonsOkCancel, contentContainer, hallLayout, hallTextView, paletteContainer, toolbar,
          topControls, tvBoardCaption, tvBoardTitle, tvColumnsValue, tvRowsValue,
          tvSelectedTableSubtitle, tvSelectedTableTitle, tvSubtitle, tvTitle, viewProgress);
    }
    // Converts the numeric ID into its full resource name, in package:type/entry form, so the
    // message is readable; a missing btn_save gives a name ending in id/btn_save.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers need not declare it; it means the inflated
    // layout lacks a view this binding requires.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
