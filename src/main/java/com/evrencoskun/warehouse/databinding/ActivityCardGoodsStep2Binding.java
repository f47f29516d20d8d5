/*
 * Gives typed, final references to the views of the activity_card_goods_step2 layout, so callers
 * can reach them without findViewById calls or casts. The layout can be inflated through either
 * inflate overload, and both end in bind, or an already inflated root can be passed to bind
 * directly. bind looks up all 23 required ids under the root and builds the object only when every
 * one is found. Otherwise it throws, naming the first id it could not find. getRoot hands back the
 * ConstraintLayout root for the caller to show.
 */
package com.evrencoskun.warehouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityCardGoodsStep2Binding implements ViewBinding {
  /**
   * Kept private and typed as ConstraintLayout; the cast in bind fixes that type, and getRoot is
   * the only way to reach it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnGetpicture;

  @NonNull
  public final MaterialButton btnSave;

  @NonNull
  public final MaterialButton btnSsone;

  @NonNull
  public final MaterialButton btnSstwo;

  @NonNull
  public final TextInputEditText cardNac;

  @NonNull
  public final TextInputLayout cardNacN;

  @NonNull
  public final TextInputEditText cardPrice;

  @NonNull
  public final TextInputLayout cardPriceN;

  @NonNull
  public final TextInputEditText cardSs;

  @NonNull
  public final TextInputLayout cardSsN;

  @NonNull
  public final TextInputLayout eiSpinnerLayout;

  @NonNull
  public final LinearLayout lLEdit;

  @NonNull
  public final LinearLayout lLEdit3;

  @NonNull
  public final LinearLayout lLEdit31;

  @NonNull
  public final AppCompatAutoCompleteTextView postTextView;

  @NonNull
  public final TextView printsetTvTitle;

  @NonNull
  public final View printsetView;

  @NonNull
  public final ImageView prodPict;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final FrameLayout viewProgress;

  @NonNull
  public final ProgressBar viewProgressAll;

  /**
   * Private, so bind is the only place that builds an instance; the views arrive in the same order
   * bind looks them up, and the constructor only stores them without checking anything itself.
   */
  private ActivityCardGoodsStep2Binding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnGetpicture,
      @NonNull MaterialButton btnSave, @NonNull MaterialButton btnSsone,
      @NonNull MaterialButton btnSstwo, @NonNull TextInputEditText cardNac,
      @NonNull TextInputLayout cardNacN, @NonNull TextInputEditText cardPrice,
      @NonNull TextInputLayout cardPriceN, @NonNull TextInputEditText cardSs,
      @NonNull TextInputLayout cardSsN, @NonNull TextInputLayout eiSpinnerLayout,
      @NonNull LinearLayout lLEdit, @NonNull LinearLayout lLEdit3, @NonNull LinearLayout lLEdit31,
      @NonNull AppCompatAutoCompleteTextView postTextView, @NonNull TextView printsetTvTitle,
      @NonNull View printsetView, @NonNull ImageView prodPict, @NonNull Toolbar toolbar,
      @NonNull TextView tvTitle, @NonNull FrameLayout viewProgress,
      @NonNull ProgressBar viewProgressAll) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnGetpicture = btnGetpicture;
    this.btnSave = btnSave;
    this.btnSsone = btnSsone;
    this.btnSstwo = btnSstwo;
    this.cardNac = cardNac;
    this.cardNacN = cardNacN;
    this.cardPrice = cardPrice;
    this.cardPriceN = cardPriceN;
    this.cardSs = cardSs;
    this.cardSsN = cardSsN;
    this.eiSpinnerLayout = eiSpinnerLayout;
    this.lLEdit = lLEdit;
    this.lLEdit3 = lLEdit3;
    this.lLEdit31 = lLEdit31;
    this.postTextView = postTextView;
    this.printsetTvTitle = printsetTvTitle;
    this.printsetView = printsetView;
    this.prodPict = prodPict;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
    this.viewProgress = viewProgress;
    this.viewProgressAll = viewProgressAll;
  }

  /**
   * Returns the very root passed to bind, so a caller can hand it to setContentView or add it to a
   * container while the fields keep pointing into that same tree.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params from a container
   * and the caller must place getRoot itself.
   */
  @NonNull
  public static ActivityCardGoodsStep2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCardGoodsStep2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so the root's layout params are built against it;
    // attaching is left false here and done by addView below, because an inflate that attaches
    // returns the parent instead of the layout root that bind needs.
    View root = inflater.inflate(R.layout.activity_card_goods_step2, parent, false);
    // With attachToParent true the parent must not be null, or parent.addView throws
    // NullPointerException; with it false a null parent is accepted.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the root is attached, so a missing view still throws even though the root
    // is already inside the parent.
    return bind(root);
  }

  /**
   * Also usable on any root inflated elsewhere; each result is checked against the type of the
   * local it is assigned to, so a view with the right id but another class fails with
   * ClassCastException rather than the missing-view error.
   */
  @NonNull
  public static ActivityCardGoodsStep2Binding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in a fixed order: if btn_cancel is found but btn_getpicture is not, id still
      // holds R.id.btn_getpicture at the break, and that name is the one reported.
      id = R.id.btn_cancel;
      // ViewBindings.findChildViewById searches the root's children and their descendants but not
      // the root itself, and yields null when nothing matches.
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_getpicture;
      MaterialButton btnGetpicture = ViewBindings.findChildViewById(rootView, id);
      if (btnGetpicture == null) {
        break missingId;
      }

      id = R.id.btn_save;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btn_ssone;
      MaterialButton btnSsone = ViewBindings.findChildViewById(rootView, id);
      if (btnSsone == null) {
        break missingId;
      }

      id = R.id.btn_sstwo;
      MaterialButton btnSstwo = ViewBindings.findChildViewById(rootView, id);
      if (btnSstwo == null) {
        break missingId;
      }

      id = R.id.card_Nac;
      TextInputEditText cardNac = ViewBindings.findChildViewById(rootView, id);
      if (cardNac == null) {
        break missingId;
      }

      id = R.id.card_Nac_n;
      TextInputLayout cardNacN = ViewBindings.findChildViewById(rootView, id);
      if (cardNacN == null) {
        break missingId;
      }

      id = R.id.card_Price;
      TextInputEditText cardPrice = ViewBindings.findChildViewById(rootView, id);
      if (cardPrice == null) {
        break missingId;
      }

      id = R.id.card_Price_n;
      TextInputLayout cardPriceN = ViewBindings.findChildViewById(rootView, id);
      if (cardPriceN == null) {
        break missingId;
      }

      id = R.id.card_Ss;
      TextInputEditText cardSs = ViewBindings.findChildViewById(rootView, id);
      if (cardSs == null) {
        break missingId;
      }

      id = R.id.card_Ss_n;
      TextInputLayout cardSsN = ViewBindings.findChildViewById(rootView, id);
      if (cardSsN == null) {
        break missingId;
      }

      id = R.id.eiSpinnerLayout;
      TextInputLayout eiSpinnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (eiSpinnerLayout == null) {
        break missingId;
      }

      id = R.id.lL_edit;
      LinearLayout lLEdit = ViewBindings.findChildViewById(rootView, id);
      if (lLEdit == null) {
        break missingId;
      }

      id = R.id.lL_edit3;
      LinearLayout lLEdit3 = ViewBindings.findChildViewById(rootView, id);
      if (lLEdit3 == null) {
        break missingId;
      }

      id = R.id.lL_edit31;
      LinearLayout lLEdit31 = ViewBindings.findChildViewById(rootView, id);
      if (lLEdit31 == null) {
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

      id = R.id.printset_view;
      View printsetView = ViewBindings.findChildViewById(rootView, id);
      if (printsetView == null) {
        break missingId;
      }

      id = R.id.prod_pict;
      ImageView prodPict = ViewBindings.findChildViewById(rootView, id);
      if (prodPict == null) {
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

      id = R.id.view_progress_all;
      // This is the last check; no binding object is built before it passes, so a failed attempt
      // leaves nothing half set.
      ProgressBar viewProgressAll = ViewBindings.findChildViewById(rootView, id);
      if (viewProgressAll == null) {
        break missingId;
      }

      // Reached only when all 23 lookups succeeded; the cast throws ClassCastException if the
      // passed root is not a ConstraintLayout.
      return new ActivityCardGoodsStep2Binding((ConstraintLayout) rootView, btnCancel,
          btnGetpicture, btnSave, btnSsone, btnSstwo, cardNac, cardNacN, cardPrice, cardPriceN,
          cardSs, cardSsN, eiSpinnerLayout, lLEdit, lLEdit3, lLEdit31, postTextView, printsetTvTitle,
          printsetView, prodPict, toolbar, tvTitle, viewProgress, viewProgressAll);
    }
    // getResourceName turns the int id into a readable name of the form package:id/entry, so the
    // message shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here rather than returning null means callers never get a binding with empty
    // fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
