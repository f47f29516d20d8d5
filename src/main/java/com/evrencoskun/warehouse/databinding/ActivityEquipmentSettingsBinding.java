/*
 * Maps the views of the activity_equipment_settings layout onto typed, final fields. A caller
 * inflates through one of the inflate overloads or hands an existing root to bind, and both paths
 * go through bind. bind resolves 18 ids one after another and builds the object only when none is
 * missing. The first missing id stops the search and is named in the thrown exception. getRoot
 * returns the ConstraintLayout root to display.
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

import com.evrencoskun.warehouse.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityEquipmentSettingsBinding implements ViewBinding {
  /**
   * Private root typed by the cast in bind; callers get it only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The public fields are final and non-null on every built instance, because bind returns an
   * instance only after all 18 lookups succeed.
   */
  @NonNull
  public final MaterialButton btnClose;

  @NonNull
  public final MaterialButton btnSave;

  @NonNull
  public final MaterialButton btnSaveClose;

  @NonNull
  public final LinearLayout buttonsOkCancel;

  @NonNull
  public final TextInputLayout cashPlaceLayout;

  @NonNull
  public final TextInputEditText cashPlaceText;

  @NonNull
  public final MaterialCardView equipmentSettingsSurface;

  @NonNull
  public final LinearLayout headerPrimaryRow;

  @NonNull
  public final LinearLayout printTabContent;

  @NonNull
  public final LinearLayout scalesTabContent;

  @NonNull
  public final NestedScrollView scrollContent;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvNote;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextInputLayout userLayout;

  @NonNull
  public final AppCompatAutoCompleteTextView userTextView;

  @NonNull
  public final FrameLayout viewProgress;

  /**
   * Reached only from bind, with the views in lookup order; it stores them and checks nothing.
   */
  private ActivityEquipmentSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnClose, @NonNull MaterialButton btnSave,
      @NonNull MaterialButton btnSaveClose, @NonNull LinearLayout buttonsOkCancel,
      @NonNull TextInputLayout cashPlaceLayout, @NonNull TextInputEditText cashPlaceText,
      @NonNull MaterialCardView equipmentSettingsSurface, @NonNull LinearLayout headerPrimaryRow,
      @NonNull LinearLayout printTabContent, @NonNull LinearLayout scalesTabContent,
      @NonNull NestedScrollView scrollContent, @NonNull TabLayout tabs, @NonNull Toolbar toolbar,
      @NonNull TextView tvNote, @NonNull TextView tvTitle, @NonNull TextInputLayout userLayout,
      @NonNull AppCompatAutoCompleteTextView userTextView, @NonNull FrameLayout viewProgress) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnSave = btnSave;
    this.btnSaveClose = btnSaveClose;
    this.buttonsOkCancel = buttonsOkCancel;
    this.cashPlaceLayout = cashPlaceLayout;
    this.cashPlaceText = cashPlaceText;
    this.equipmentSettingsSurface = equipmentSettingsSurface;
    this.headerPrimaryRow = headerPrimaryRow;
    this.printTabContent = printTabContent;
    this.scalesTabContent = scalesTabContent;
    this.scrollContent = scrollContent;
    this.tabs = tabs;
    this.toolbar = toolbar;
    this.tvNote = tvNote;
    this.tvTitle = tvTitle;
    this.userLayout = userLayout;
    this.userTextView = userTextView;
    this.viewProgress = viewProgress;
  }

  /**
   * Returns the root that bind was given, so the fields and the displayed tree are the same views.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as passing a null parent and false, so the root is neither attached nor given layout
   * params by a container.
   */
  @NonNull
  public static ActivityEquipmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEquipmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives the parent only to build layout params and always attaches nothing,
    // because attaching there would return the parent rather than the layout root that bind
    // expects.
    View root = inflater.inflate(R.layout.activity_equipment_settings, parent, false);
    // The parent must be non-null when attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Called after attaching, so if a view is missing the exception comes with the root already
    // added to the parent.
    return bind(root);
  }

  /**
   * Accepts any inflated root; a view that has the expected id but another class fails with
   * ClassCastException at its assignment, not with the missing-view message.
   */
  @NonNull
  public static ActivityEquipmentSettingsBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Ids are checked in this fixed order; for example, if btn_close, btn_save and
      // btn_save_close exist but buttons_ok_cancel does not, id holds R.id.buttons_ok_cancel when
      // the block is left.
      id = R.id.btn_close;
      // findChildViewById looks through the root's children and their descendants, not the root
      // itself, and gives null when no view matches.
      MaterialButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_save;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btn_save_close;
      MaterialButton btnSaveClose = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveClose == null) {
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

      id = R.id.cash_place_text;
      TextInputEditText cashPlaceText = ViewBindings.findChildViewById(rootView, id);
      if (cashPlaceText == null) {
        break missingId;
      }

      id = R.id.equipment_settings_surface;
      MaterialCardView equipmentSettingsSurface = ViewBindings.findChildViewById(rootView, id);
      if (equipmentSettingsSurface == null) {
        break missingId;
      }

      id = R.id.header_primary_row;
      LinearLayout headerPrimaryRow = ViewBindings.findChildViewById(rootView, id);
      if (headerPrimaryRow == null) {
        break missingId;
      }

      id = R.id.print_tab_content;
      LinearLayout printTabContent = ViewBindings.findChildViewById(rootView, id);
      if (printTabContent == null) {
        break missingId;
      }

      id = R.id.scales_tab_content;
      LinearLayout scalesTabContent = ViewBindings.findChildViewById(rootView, id);
      if (scalesTabContent == null) {
        break missingId;
      }

      id = R.id.scroll_content;
      NestedScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_note;
      TextView tvNote = ViewBindings.findChildViewById(rootView, id);
      if (tvNote == null) {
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

      id = R.id.user_text_view;
      AppCompatAutoCompleteTextView userTextView = ViewBindings.findChildViewById(rootView, id);
      if (userTextView == null) {
        break missingId;
      }

      // view_progress is the last lookup, and nothing is built before it passes, so a failure
      // keeps no partial state.
      id = R.id.view_progress;
      FrameLayout viewProgress = ViewBindings.findChildViewById(rootView, id);
      if (viewProgress == null) {
        break missingId;
      }

      // Runs only after all 18 views were found; the cast throws ClassCastException if rootView is
      // not a ConstraintLayout.
      return new ActivityEquipmentSettingsBinding((ConstraintLayout) rootView, btnClose, btnSave,
          btnSaveClose, buttonsOkCancel, cashPlaceLayout, cashPlaceText, equipmentSettingsSurface,
          headerPrimaryRow, printTabContent, scalesTabContent, scrollContent, tabs, toolbar, tvNote,
          tvTitle, userLayout, userTextView, viewProgress);
    }
    // The int id becomes a name of the form package:id/entry, so the message points at the absent
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning null, so callers never hold a binding
    // with a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
