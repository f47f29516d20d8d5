/*
 * Binds the activity_card_attention_control layout's views to typed final fields. bind checks
 * eight child IDs in alphabetical order of their names, from attention_items_container to
 * btn_help, and throws on the first one missing. Only after all eight are found does it cast the
 * top view to ConstraintLayout and build the instance. The inflate overloads only expand the
 * layout and defer to bind.
 */
package com.evrencoskun.warehouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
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

public final class ActivityCardAttentionControlBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout attentionItemsContainer;

  @NonNull
  public final TextView attentionSummaryBadge;

  @NonNull
  public final TextView attentionSummaryCaption;

  @NonNull
  public final MaterialCardView attentionSummaryCard;

  @NonNull
  public final TextView attentionSummaryMeta;

  @NonNull
  public final TextView attentionSummaryTitle;

  @NonNull
  public final MaterialButton btnClose;

  /**
   * Typed as a plain ImageButton, unlike btnClose, which is a MaterialButton; the layout element
   * must match this class or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ImageButton btnHelp;

  private ActivityCardAttentionControlBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout attentionItemsContainer, @NonNull TextView attentionSummaryBadge,
      @NonNull TextView attentionSummaryCaption,
      @NonNull MaterialCardView attentionSummaryCard, @NonNull TextView attentionSummaryMeta,
      @NonNull TextView attentionSummaryTitle, @NonNull MaterialButton btnClose,
      @NonNull ImageButton btnHelp) {
    this.rootView = rootView;
    this.attentionItemsContainer = attentionItemsContainer;
    this.attentionSummaryBadge = attentionSummaryBadge;
    this.attentionSummaryCaption = attentionSummaryCaption;
    this.attentionSummaryCard = attentionSummaryCard;
    this.attentionSummaryMeta = attentionSummaryMeta;
    this.attentionSummaryTitle = attentionSummaryTitle;
    this.btnClose = btnClose;
    this.btnHelp = btnHelp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCardAttentionControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCardAttentionControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout's own top view; parent, if
    // given, only supplies layout params here.
    View root = inflater.inflate(R.layout.activity_card_attention_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCardAttentionControlBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block and skips the return; id then still holds the ID
    // that was not found.
    missingId: {
      id = R.id.attention_items_container;
      LinearLayout attentionItemsContainer = ViewBindings.findChildViewById(rootView, id);
      if (attentionItemsContainer == null) {
        break missingId;
      }

      id = R.id.attention_summary_badge;
      TextView attentionSummaryBadge = ViewBindings.findChildViewById(rootView, id);
      if (attentionSummaryBadge == null) {
        break missingId;
      }

      id = R.id.attention_summary_caption;
      TextView attentionSummaryCaption = ViewBindings.findChildViewById(rootView, id);
      if (attentionSummaryCaption == null) {
        break missingId;
      }

      id = R.id.attention_summary_card;
      MaterialCardView attentionSummaryCard = ViewBindings.findChildViewById(rootView, id);
      if (attentionSummaryCard == null) {
        break missingId;
      }

      id = R.id.attention_summary_meta;
      TextView attentionSummaryMeta = ViewBindings.findChildViewById(rootView, id);
      if (attentionSummaryMeta == null) {
        break missingId;
      }

      id = R.id.attention_summary_title;
      TextView attentionSummaryTitle = ViewBindings.findChildViewById(rootView, id);
      if (attentionSummaryTitle == null) {
        break missingId;
      }

      id = R.id.btn_close;
      MaterialButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_help;
      // Last lookup in the order; if only btn_help is missing, all seven earlier checks pass and
      // the exception names btn_help.
      ImageButton btnHelp = ViewBindings.findChildViewById(rootView, id);
      if (btnHelp == null) {
        break missingId;
      }

      // Reached only when all eight views exist; the cast throws ClassCastException if the top
      // view is not a ConstraintLayout.
      return new ActivityCardAttentionControlBinding((ConstraintLayout) rootView,
          attentionItemsContainer, attentionSummaryBadge, attentionSummaryCaption,
          attentionSummaryCard, attentionSummaryMeta, attentionSummaryTitle, btnClose, btnHelp);
    }
    // Turns the numeric ID into its package:type/entry resource name for the message, and throws
    // an unchecked NullPointerException that callers need not declare.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
