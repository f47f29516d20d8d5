/*
 * Binds the views of the printed check preview dialog layout to typed fields so callers can reach
 * each child without their own lookups. A caller either inflates the layout through one of the two
 * inflate methods or passes an already inflated root to bind. Both paths end in bind, which looks
 * up twelve children by id and builds an instance only when all of them are found. The fields are
 * final and set once by the private constructor, so an instance always holds the views found under
 * one root.
 */
package com.evrencoskun.warehouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrencoskun.warehouse.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class DialogPrintedCheckPreviewBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. It is the top of the inflated tree, not one of
   * the looked-up children.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnClose;

  @NonNull
  public final MaterialButton btnShare;

  @NonNull
  public final LinearLayout footerActions;

  @NonNull
  public final LinearLayout headerContainer;

  @NonNull
  public final TextView previewContentTitle;

  /**
   * Typed as plain View, so any view class declared under this id passes the lookup, but only View
   * methods are available on it.
   */
  @NonNull
  public final View previewDateDivider;

  @NonNull
  public final TextView previewDateLabel;

  @NonNull
  public final TextView previewDateValue;

  @NonNull
  public final MaterialCardView previewDialogSurface;

  @NonNull
  public final TextView previewSubtitle;

  @NonNull
  public final TextView previewText;

  @NonNull
  public final TextView previewTitle;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * was found and is non-null.
   */
  private DialogPrintedCheckPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnClose, @NonNull MaterialButton btnShare,
      @NonNull LinearLayout footerActions, @NonNull LinearLayout headerContainer,
      @NonNull TextView previewContentTitle, @NonNull View previewDateDivider,
      @NonNull TextView previewDateLabel, @NonNull TextView previewDateValue,
      @NonNull MaterialCardView previewDialogSurface, @NonNull TextView previewSubtitle,
      @NonNull TextView previewText, @NonNull TextView previewTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnShare = btnShare;
    this.footerActions = footerActions;
    this.headerContainer = headerContainer;
    this.previewContentTitle = previewContentTitle;
    this.previewDateDivider = previewDateDivider;
    this.previewDateLabel = previewDateLabel;
    this.previewDateValue = previewDateValue;
    this.previewDialogSurface = previewDialogSurface;
    this.previewSubtitle = previewSubtitle;
    this.previewText = previewText;
    this.previewTitle = previewTitle;
  }

  /**
   * Returns the root that bind cast to ConstraintLayout. This is the view a dialog or container
   * should display.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout params declared on the layout's root element have no
   * container to build them and are not applied.
   */
  @NonNull
  public static DialogPrintedCheckPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrintedCheckPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToRoot false, even when attachToParent is true. The
    // parent only supplies layout params here, and the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.dialog_printed_check_preview, parent, false);
    // When attachToParent is true, parent must be non-null, or this addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a root that was inflated elsewhere, as long as it holds all twelve ids and is a
   * ConstraintLayout.
   */
  @NonNull
  public static DialogPrintedCheckPreviewBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out to the error below.
    int id;
    // id is assigned before each lookup, so after a break it holds exactly the id that failed. For
    // example, if btn_close and btn_share are found but footer_actions is absent, id is
    // R.id.footer_actions at the throw.
    missingId: {
      id = R.id.btn_close;
      MaterialButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_share;
      MaterialButton btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.footer_actions;
      LinearLayout footerActions = ViewBindings.findChildViewById(rootView, id);
      if (footerActions == null) {
        break missingId;
      }

      id = R.id.header_container;
      LinearLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.preview_content_title;
      TextView previewContentTitle = ViewBindings.findChildViewById(rootView, id);
      if (previewContentTitle == null) {
        break missingId;
      }

      id = R.id.preview_date_divider;
      View previewDateDivider = ViewBindings.findChildViewById(rootView, id);
      if (previewDateDivider == null) {
        break missingId;
      }

      id = R.id.preview_date_label;
      TextView previewDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (previewDateLabel == null) {
        break missingId;
      }

      id = R.id.preview_date_value;
      TextView previewDateValue = ViewBindings.findChildViewById(rootView, id);
      if (previewDateValue == null) {
        break missingId;
      }

      id = R.id.preview_dialog_surface;
      MaterialCardView previewDialogSurface = ViewBindings.findChildViewById(rootView, id);
      if (previewDialogSurface == null) {
        break missingId;
      }

      id = R.id.preview_subtitle;
      TextView previewSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (previewSubtitle == null) {
        break missingId;
      }

      id = R.id.preview_text;
      TextView previewText = ViewBindings.findChildViewById(rootView, id);
      if (previewText == null) {
        break missingId;
      }

      id = R.id.preview_title;
      TextView previewTitle = ViewBindings.findChildViewById(rootView, id);
      if (previewTitle == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds. A root of another type throws
      // ClassCastException here rather than the missing-view error.
      return new DialogPrintedCheckPreviewBinding((ConstraintLayout) rootView, btnClose, btnShare,
          footerActions, headerContainer, previewContentTitle, previewDateDivider, previewDateLabel,
          previewDateValue, previewDialogSurface, previewSubtitle, previewText, previewTitle);
    }
    // getResourceName gives the full name in the form package:id/name, so the message points at
    // the XML id rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
