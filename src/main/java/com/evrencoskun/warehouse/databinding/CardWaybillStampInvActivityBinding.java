/*
 * Gives typed access to the views of the card_waybill_new_inv_activity layout's stamp counterpart,
 * card_waybill_stamp_inv_activity: three buttons, two switches, a toolbar, progress views and a
 * large set of text views. Inflation in either overload hands the root to bind, which looks up all
 * twenty-five children and builds the instance only when every one exists. The fields are final
 * and filled once by the private constructor. The binding only holds references; it never writes
 * text, reads switch state or attaches listeners, which is left to its callers.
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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrencoskun.warehouse.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class CardWaybillStampInvActivityBinding implements ViewBinding {
  /**
   * Kept private so callers reach the root only via getRoot; bind's cast means the layout's top
   * element must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnRefreshStock;

  @NonNull
  public final MaterialButton btnSave;

  /**
   * The cost_* and price_* views form two parallel sets named old, new, plus, minus and diff. Each
   * is bound as a plain TextView like any other, and nothing here fills them.
   */
  @NonNull
  public final TextView costDiffValue;

  @NonNull
  public final TextView costMinusValue;

  @NonNull
  public final TextView costNewValue;

  @NonNull
  public final TextView costOldValue;

  @NonNull
  public final TextView costPlusValue;

  @NonNull
  public final LinearLayout footerActions;

  @NonNull
  public final TextView invLastost;

  @NonNull
  public final TextView invReason;

  @NonNull
  public final TextView invStatusText;

  @NonNull
  public final TextView invTime;

  @NonNull
  public final TextView invType;

  @NonNull
  public final TextView priceDiffValue;

  @NonNull
  public final TextView priceMinusValue;

  @NonNull
  public final TextView priceNewValue;

  @NonNull
  public final TextView priceOldValue;

  @NonNull
  public final TextView pricePlusValue;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvTitle;

  /**
   * Both switches are typed as SwitchMaterial, so the layout elements with IDs upd_price and
   * upd_ss must be that class or a subclass, or the assignment in bind fails with
   * ClassCastException.
   */
  @NonNull
  public final SwitchMaterial updPrice;

  @NonNull
  public final SwitchMaterial updSs;

  @NonNull
  public final FrameLayout viewProgress;

  @NonNull
  public final ProgressBar viewProgressAll;

  private CardWaybillStampInvActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnRefreshStock,
      @NonNull MaterialButton btnSave, @NonNull TextView costDiffValue,
      @NonNull TextView costMinusValue, @NonNull TextView costNewValue,
      @NonNull TextView costOldValue, @NonNull TextView costPlusValue,
      @NonNull LinearLayout footerActions, @NonNull TextView invLastost,
      @NonNull TextView invReason, @NonNull TextView invStatusText, @NonNull TextView invTime,
      @NonNull TextView invType, @NonNull TextView priceDiffValue,
      @NonNull TextView priceMinusValue, @NonNull TextView priceNewValue,
      @NonNull TextView priceOldValue, @NonNull TextView pricePlusValue, @NonNull Toolbar toolbar,
      @NonNull TextView tvTitle, @NonNull SwitchMaterial updPrice, @NonNull SwitchMaterial updSs,
      @NonNull FrameLayout viewProgress, @NonNull ProgressBar viewProgressAll) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnRefreshStock = btnRefreshStock;
    this.btnSave = btnSave;
    this.costDiffValue = costDiffValue;
    this.costMinusValue = costMinusValue;
    this.costNewValue = costNewValue;
    this.costOldValue = costOldValue;
    this.costPlusValue = costPlusValue;
    this.footerActions = footerActions;
    this.invLastost = invLastost;
    this.invReason = invReason;
    this.invStatusText = invStatusText;
    this.invTime = invTime;
    this.invType = invType;
    this.priceDiffValue = priceDiffValue;
    this.priceMinusValue = priceMinusValue;
    this.priceNewValue = priceNewValue;
    this.priceOldValue = priceOldValue;
    this.pricePlusValue = pricePlusValue;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
    this.updPrice = updPrice;
    this.updSs = updSs;
    this.viewProgress = viewProgress;
    this.viewProgressAll = viewProgressAll;
  }

  /**
   * Same object on every call; every public field lies beneath it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent and no attach; the returned root has no container layout
   * params until the caller places it.
   */
  @NonNull
  public static CardWaybillStampInvActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false in the inflater call, so the parent only shapes the root's layout
   * params. The root is then added manually when requested, which throws if attachToParent is true
   * but parent is null.
   */
  @NonNull
  public static CardWaybillStampInvActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.card_waybill_stamp_inv_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any root already inflated from this layout, not only one produced by inflate,
   * provided every ID below is present.
   */
  @NonNull
  public static CardWaybillStampInvActivityBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; the first missing one breaks out to report its ID.
    int id;
    // Breaking out of the labeled block leaves id set to the last ID tried, which is the one that
    // failed; only the return at the end of the block avoids the throw.
    missingId: {
      id = R.id.btn_cancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      // If btn_cancel is found but btn_refresh_stock is not, the break fires here and the error
      // names btn_refresh_stock, regardless of what else is missing further down.
      id = R.id.btn_refresh_stock;
      MaterialButton btnRefreshStock = ViewBindings.findChildViewById(rootView, id);
      if (btnRefreshStock == null) {
        break missingId;
      }

      id = R.id.btn_save;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.cost_diff_value;
      TextView costDiffValue = ViewBindings.findChildViewById(rootView, id);
      if (costDiffValue == null) {
        break missingId;
      }

      id = R.id.cost_minus_value;
      TextView costMinusValue = ViewBindings.findChildViewById(rootView, id);
      if (costMinusValue == null) {
        break missingId;
      }

      id = R.id.cost_new_value;
      TextView costNewValue = ViewBindings.findChildViewById(rootView, id);
      if (costNewValue == null) {
        break missingId;
      }

      id = R.id.cost_old_value;
      TextView costOldValue = ViewBindings.findChildViewById(rootView, id);
      if (costOldValue == null) {
        break missingId;
      }

      id = R.id.cost_plus_value;
      TextView costPlusValue = ViewBindings.findChildViewById(rootView, id);
      if (costPlusValue == null) {
        break missingId;
      }

      id = R.id.footer_actions;
      LinearLayout footerActions = ViewBindings.findChildViewById(rootView, id);
      if (footerActions == null) {
        break missingId;
      }

      id = R.id.inv_lastost;
      TextView invLastost = ViewBindings.findChildViewById(rootView, id);
      if (invLastost == null) {
        break missingId;
      }

      id = R.id.inv_reason;
      TextView invReason = ViewBindings.findChildViewById(rootView, id);
      if (invReason == null) {
        break missingId;
      }

      id = R.id.inv_status_text;
      TextView invStatusText = ViewBindings.findChildViewById(rootView, id);
      if (invStatusText == null) {
        break missingId;
      }

      id = R.id.inv_time;
      TextView invTime = ViewBindings.findChildViewById(rootView, id);
      if (invTime == null) {
        break missingId;
      }

      id = R.id.inv_type;
      TextView invType = ViewBindings.findChildViewById(rootView, id);
      if (invType == null) {
        break missingId;
      }

      id = R.id.price_diff_value;
      TextView priceDiffValue = ViewBindings.findChildViewById(rootView, id);
      if (priceDiffValue == null) {
        break missingId;
      }

      id = R.id.price_minus_value;
      TextView priceMinusValue = ViewBindings.findChildViewById(rootView, id);
      if (priceMinusValue == null) {
        break missingId;
      }

      id = R.id.price_new_value;
      TextView priceNewValue = ViewBindings.findChildViewById(rootView, id);
      if (priceNewValue == null) {
        break missingId;
      }

      id = R.id.price_old_value;
      TextView priceOldValue = ViewBindings.findChildViewById(rootView, id);
      if (priceOldValue == null) {
        break missingId;
      }

      id = R.id.price_plus_value;
      TextView pricePlusValue = ViewBindings.findChildViewById(rootView, id);
      if (pricePlusValue == null) {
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

      // findChildViewById returns a generic type, so a view with this ID that is not a
      // SwitchMaterial fails with ClassCastException on this assignment rather than reaching the
      // null check.
      id = R.id.upd_price;
      SwitchMaterial updPrice = ViewBindings.findChildViewById(rootView, id);
      if (updPrice == null) {
        break missingId;
      }

      id = R.id.upd_ss;
      SwitchMaterial updSs = ViewBindings.findChildViewById(rootView, id);
      if (updSs == null) {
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

      // The root cast happens only once all lookups have passed, so a wrong root type surfaces as
      // ClassCastException here, after the children were already checked.
      return new CardWaybillStampInvActivityBinding((ConstraintLayout) rootView, btnCancel,
          btnRefreshStock, btnSave, costDiffValue, costMinusValue, costNewValue, costOldValue,
          costPlusValue, footerActions, invLastost, invReason, invStatusText, invTime, invType,
          priceDiffValue, priceMinusValue, priceNewValue, priceOldValue, pricePlusValue, toolbar,
          tvTitle, updPrice, updSs, viewProgress, viewProgressAll);
    }
    // Converts the failing int ID into its package:type/entry resource name, such as
    // com.evrencoskun.warehouse:id/upd_ss, for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing loudly here keeps a half-populated binding from ever reaching a caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
