/*
 * Binds the card_discount_activity layout, a ConstraintLayout root, to twenty-two typed child
 * views. Most are TextInputEditText fields; the rest are an auto-complete field, three buttons, a
 * MaterialCardView, two LinearLayouts, a title and progress views. Either inflate overload builds
 * the view tree and passes its root to bind. bind resolves every child by id in alphabetical order
 * of the ids and returns a binding only when all twenty-two are present. Otherwise it throws a
 * NullPointerException naming the first missing id. The binding holds no other state: views are
 * read through the public final fields and the root through getRoot().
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrencoskun.warehouse.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;

public final class CardDiscountActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatAutoCompleteTextView allowDebt;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnMakecode;

  @NonNull
  public final MaterialButton btnSave;

  @NonNull
  public final TextInputEditText discountAdditionalInfo;

  @NonNull
  public final TextInputEditText discountBirthDate;

  @NonNull
  public final TextInputEditText discountBonus;

  @NonNull
  public final TextInputEditText discountBonusPercent;

  @NonNull
  public final TextInputEditText discountCode;

  @NonNull
  public final MaterialCardView discountDialogSurface;

  @NonNull
  public final TextInputEditText discountMaxDebt;

  @NonNull
  public final TextInputEditText discountName;

  @NonNull
  public final TextInputEditText discountPatronymic;

  @NonNull
  public final TextInputEditText discountPercent;

  @NonNull
  public final TextInputEditText discountSumPurchases;

  @NonNull
  public final TextInputEditText discountSurname;

  @NonNull
  public final LinearLayout footerActions;

  @NonNull
  public final LinearLayout headerContainer;

  @NonNull
  public final TextInputEditText phoneNumber;

  @NonNull
  public final TextView printsetTvTitle;

  @NonNull
  public final FrameLayout viewProgress;

  @NonNull
  public final ProgressBar viewProgressAll;

  /**
   * The root comes first, then the children in the same order bind finds them. Many arguments
   * share the TextInputEditText type, so swapping two of them would still compile but fill the
   * wrong fields; the call in bind must keep this order.
   */
  private CardDiscountActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatAutoCompleteTextView allowDebt, @NonNull MaterialButton btnCancel,
      @NonNull MaterialButton btnMakecode, @NonNull MaterialButton btnSave,
      @NonNull TextInputEditText discountAdditionalInfo,
      @NonNull TextInputEditText discountBirthDate, @NonNull TextInputEditText discountBonus,
      @NonNull TextInputEditText discountBonusPercent, @NonNull TextInputEditText discountCode,
      @NonNull MaterialCardView discountDialogSurface,
      @NonNull TextInputEditText discountMaxDebt, @NonNull TextInputEditText discountName,
      @NonNull TextInputEditText discountPatronymic, @NonNull TextInputEditText discountPercent,
      @NonNull TextInputEditText discountSumPurchases,
      @NonNull TextInputEditText discountSurname, @NonNull LinearLayout footerActions,
      @NonNull LinearLayout headerContainer, @NonNull TextInputEditText phoneNumber,
      @NonNull TextView printsetTvTitle, @NonNull FrameLayout viewProgress,
      @NonNull ProgressBar viewProgressAll) {
    this.rootView = rootView;
    this.allowDebt = allowDebt;
    this.btnCancel = btnCancel;
    this.btnMakecode = btnMakecode;
    this.btnSave = btnSave;
    this.discountAdditionalInfo = discountAdditionalInfo;
    this.discountBirthDate = discountBirthDate;
    this.discountBonus = discountBonus;
    this.discountBonusPercent = discountBonusPercent;
    this.discountCode = discountCode;
    this.discountDialogSurface = discountDialogSurface;
    this.discountMaxDebt = discountMaxDebt;
    this.discountName = discountName;
    this.discountPatronymic = discountPatronymic;
    this.discountPercent = discountPercent;
    this.discountSumPurchases = discountSumPurchases;
    this.discountSurname = discountSurname;
    this.footerActions = footerActions;
    this.headerContainer = headerContainer;
    this.phoneNumber = phoneNumber;
    this.printsetTvTitle = printsetTvTitle;
    this.viewProgress = viewProgress;
    this.viewProgressAll = viewProgressAll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout that bind received, which after inflate is the freshly
    // inflated layout root.
    return rootView;
  }

  @NonNull
  public static CardDiscountActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardDiscountActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's root instead of parent.
    // Attaching, if requested, happens on the next lines.
    View root = inflater.inflate(R.layout.card_discount_activity, parent, false);
    // A true attachToParent requires a non-null parent, since addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardDiscountActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its resource name.
    int id;
    missingId: {
      // id is reassigned before every lookup, so at a break it names the view not found. For
      // example, with allow_debt through discount_code present but discount_dialog_surface
      // missing, the message reports discount_dialog_surface.
      id = R.id.allow_debt;
      // findChildViewById searches the views beneath rootView, so the root itself never satisfies
      // a lookup.
      AppCompatAutoCompleteTextView allowDebt = ViewBindings.findChildViewById(rootView, id);
      if (allowDebt == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_makecode;
      MaterialButton btnMakecode = ViewBindings.findChildViewById(rootView, id);
      if (btnMakecode == null) {
        break missingId;
      }

      id = R.id.btn_save;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.discount_additional_info;
      TextInputEditText discountAdditionalInfo = ViewBindings.findChildViewById(rootView, id);
      if (discountAdditionalInfo == null) {
        break missingId;
      }

      id = R.id.discount_birth_date;
      TextInputEditText discountBirthDate = ViewBindings.findChildViewById(rootView, id);
      if (discountBirthDate == null) {
        break missingId;
      }

      id = R.id.discount_bonus;
      TextInputEditText discountBonus = ViewBindings.findChildViewById(rootView, id);
      if (discountBonus == null) {
        break missingId;
      }

      id = R.id.discount_bonus_percent;
      TextInputEditText discountBonusPercent = ViewBindings.findChildViewById(rootView, id);
      if (discountBonusPercent == null) {
        break missingId;
      }

      id = R.id.discount_code;
      TextInputEditText discountCode = ViewBindings.findChildViewById(rootView, id);
      if (discountCode == null) {
        break missingId;
      }

      id = R.id.discount_dialog_surface;
      MaterialCardView discountDialogSurface = ViewBindings.findChildViewById(rootView, id);
      if (discountDialogSurface == null) {
        break missingId;
      }

      id = R.id.discount_max_debt;
      TextInputEditText discountMaxDebt = ViewBindings.findChildViewById(rootView, id);
      if (discountMaxDebt == null) {
        break missingId;
      }

      id = R.id.discount_name;
      TextInputEditText discountName = ViewBindings.findChildViewById(rootView, id);
      if (discountName == null) {
        break missingId;
      }

      id = R.id.discount_patronymic;
      TextInputEditText discountPatronymic = ViewBindings.findChildViewById(rootView, id);
      if (discountPatronymic == null) {
        break missingId;
      }

      id = R.id.discount_percent;
      TextInputEditText discountPercent = ViewBindings.findChildViewById(rootView, id);
      if (discountPercent == null) {
        break missingId;
      }

      id = R.id.discount_sum_purchases;
      TextInputEditText discountSumPurchases = ViewBindings.findChildViewById(rootView, id);
      if (discountSumPurchases == null) {
        break missingId;
      }

      id = R.id.discount_surname;
      TextInputEditText discountSurname = ViewBindings.findChildViewById(rootView, id);
      if (discountSurname == null) {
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

      id = R.id.phone_number;
      TextInputEditText phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.printset_tv_title;
      TextView printsetTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (printsetTvTitle == null) {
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

      // Reached only when all twenty-two lookups succeeded. The root cast throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      return new CardDiscountActivityBinding((ConstraintLayout) rootView, allowDebt, btnCancel,
          btnMakecode, btnSave, discountAdditionalInfo, discountBirthDate, discountBonus,
          discountBonusPercent, discountCode, discountDialogSurface, discountMaxDebt, discountName,
          discountPatronymic, discountPercent, discountSumPurchases, discountSurname, footerActions,
          headerContainer, phoneNumber, printsetTvTitle, viewProgress, viewProgressAll);
    }
    // getResourceName gives the package:type/entry name of the last id tried, which is the missing
    // one.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers need no throws clause, and an incomplete
    // layout fails at binding time rather than later on field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
