/*
 * Holds typed, final references to the views of the activity_cash_place_settings layout. The two
 * inflate overloads inflate that layout and pass the root to bind, and bind can also take a root
 * inflated elsewhere. bind resolves 13 ids in a fixed order and creates the object only if all are
 * present. If one is absent it throws with that id's resource name. getRoot returns the
 * ConstraintLayout root.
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
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityCashPlaceSettingsBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; its ConstraintLayout type comes from the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is final and set once by the private constructor, which bind calls only
   * after every lookup returned a view.
   */
  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnSave;

  @NonNull
  public final LinearLayout buttonsOkCancel;

  @NonNull
  public final TextInputLayout cashPlaceLayout;

  @NonNull
  public final MaterialCardView cashPlaceSettingsSurface;

  @NonNull
  public final AppCompatAutoCompleteTextView cashPlaceTextView;

  @NonNull
  public final NestedScrollView scrollContent;

  @NonNull
  public final LinearLayout sectionsContainer;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvNote;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final FrameLayout viewProgress;

  /**
   * Only bind calls this, passing the views in lookup order; no checks are made here.
   */
  private ActivityCashPlaceSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnSave,
      @NonNull LinearLayout buttonsOkCancel, @NonNull TextInputLayout cashPlaceLayout,
      @NonNull MaterialCardView cashPlaceSettingsSurface,
      @NonNull AppCompatAutoCompleteTextView cashPlaceTextView,
      @NonNull NestedScrollView scrollContent, @NonNull LinearLayout sectionsContainer,
      @NonNull TabLayout tabs, @NonNull Toolbar toolbar, @NonNull TextView tvNote,
      @NonNull TextView tvTitle, @NonNull FrameLayout viewProgress) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.buttonsOkCancel = buttonsOkCancel;
    this.cashPlaceLayout = cashPlaceLayout;
    this.cashPlaceSettingsSurface = cashPlaceSettingsSurface;
    this.cashPlaceTextView = cashPlaceTextView;
    this.scrollContent = scrollContent;
    this.sectionsContainer = sectionsContainer;
    this.tabs = tabs;
    this.toolbar = toolbar;
    this.tvNote = tvNote;
    this.tvTitle = tvTitle;
    this.viewProgress = viewProgress;
  }

  /**
   * Gives back the root that bind received, ready to pass to setContentView or to add to a
   * container.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Equal to inflating with a null parent and no attaching; the caller decides where the root
   * goes.
   */
  @NonNull
  public static ActivityCashPlaceSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCashPlaceSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater size the root's layout params
    // from it while still returning the layout root itself.
    View root = inflater.inflate(R.layout.activity_cash_place_settings, parent, false);
    // A true flag with a null parent makes parent.addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any attaching, so a layout missing a view is already in the parent when the
    // exception is thrown.
    return bind(root);
  }

  /**
   * Every lookup is type-checked on assignment, so a view found under an expected id but of
   * another class throws ClassCastException instead.
   */
  @NonNull
  public static ActivityCashPlaceSettingsBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Example: with btn_cancel and btn_save present but buttons_ok_cancel absent, the block is
      // left with id equal to R.id.buttons_ok_cancel, and only that first gap is reported.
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

      id = R.id.cash_place_layout;
      TextInputLayout cashPlaceLayout = ViewBindings.findChildViewById(rootView, id);
      if (cashPlaceLayout == null) {
        break missingId;
      }

      id = R.id.cash_place_settings_surface;
      MaterialCardView cashPlaceSettingsSurface = ViewBindings.findChildViewById(rootView, id);
      if (cashPlaceSettingsSurface == null) {
        break missingId;
      }

      id = R.id.cash_place_text_view;
      AppCompatAutoCompleteTextView cashPlaceTextView = ViewBindings.findChildViewById(rootView, id);
      if (cashPlaceTextView == null) {
        break missingId;
      }

      id = R.id.scroll_content;
      NestedScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.sections_container;
      LinearLayout sectionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (sectionsContainer == null) {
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

      id = R.id.view_progress;
      FrameLayout viewProgress = ViewBindings.findChildViewById(rootView, id);
      if (viewProgress == null) {
        break missingId;
      }

      // Reached once all 13 views were found; the cast fails with ClassCastException if rootView
      // is not a ConstraintLayout.
      return new ActivityCashPlaceSettingsBinding((ConstraintLayout) rootView, btnCancel, btnSave,
          buttonsOkCancel, cashPlaceLayout, cashPlaceSettingsSurface, cashPlaceTextView, scrollContent,
          sectionsContainer, tabs, toolbar, tvNote, tvTitle, viewProgress);
    }
    // Converts the numeric id into its package:id/entry name so the failure names the view.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as NullPointerException, so no partly filled binding ever reaches a caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
