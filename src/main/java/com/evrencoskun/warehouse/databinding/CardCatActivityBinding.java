/*
 * Binds the card_cat_activity layout, a ConstraintLayout root, to fourteen typed child views held
 * in public final fields. Either inflate overload builds the view tree and hands its root to bind.
 * bind looks up every child by id in a fixed order and constructs the binding only if all are
 * found. The first absent id aborts with a NullPointerException naming that resource. Callers
 * reach the views through the fields and the root through getRoot().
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

public final class CardCatActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnGetpicture;

  @NonNull
  public final MaterialButton btnSave;

  @NonNull
  public final TextInputEditText catName;

  @NonNull
  public final LinearLayout lLEdit;

  @NonNull
  public final AppCompatAutoCompleteTextView parentCat;

  @NonNull
  public final TextInputLayout parentCatLayout;

  @NonNull
  public final TextView printsetTvTitle;

  /**
   * Typed as plain View, so any view class carrying this id satisfies the lookup in bind.
   */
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
   * Private: instances come only from bind, which passes a non-null view for every argument.
   */
  private CardCatActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnGetpicture,
      @NonNull MaterialButton btnSave, @NonNull TextInputEditText catName,
      @NonNull LinearLayout lLEdit, @NonNull AppCompatAutoCompleteTextView parentCat,
      @NonNull TextInputLayout parentCatLayout, @NonNull TextView printsetTvTitle,
      @NonNull View printsetView, @NonNull ImageView prodPict, @NonNull Toolbar toolbar,
      @NonNull TextView tvTitle, @NonNull FrameLayout viewProgress,
      @NonNull ProgressBar viewProgressAll) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnGetpicture = btnGetpicture;
    this.btnSave = btnSave;
    this.catName = catName;
    this.lLEdit = lLEdit;
    this.parentCat = parentCat;
    this.parentCatLayout = parentCatLayout;
    this.printsetTvTitle = printsetTvTitle;
    this.printsetView = printsetView;
    this.prodPict = prodPict;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
    this.viewProgress = viewProgress;
    this.viewProgressAll = viewProgressAll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardCatActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardCatActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root rather than parent.
    // parent only supplies layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.card_cat_activity, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardCatActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its resource name.
    int id;
    missingId: {
      // id always holds the id being tried, so when break fires it names the missing view. For
      // example, if btn_cancel and btn_getpicture are found but btn_save is absent, the exception
      // reports btn_save's resource name.
      id = R.id.btn_cancel;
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

      id = R.id.cat_name;
      TextInputEditText catName = ViewBindings.findChildViewById(rootView, id);
      if (catName == null) {
        break missingId;
      }

      id = R.id.lL_edit;
      LinearLayout lLEdit = ViewBindings.findChildViewById(rootView, id);
      if (lLEdit == null) {
        break missingId;
      }

      id = R.id.parent_cat;
      AppCompatAutoCompleteTextView parentCat = ViewBindings.findChildViewById(rootView, id);
      if (parentCat == null) {
        break missingId;
      }

      id = R.id.parent_cat_layout;
      TextInputLayout parentCatLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentCatLayout == null) {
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
      ProgressBar viewProgressAll = ViewBindings.findChildViewById(rootView, id);
      if (viewProgressAll == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups returned non-null. The root cast throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      return new CardCatActivityBinding((ConstraintLayout) rootView, btnCancel, btnGetpicture,
          btnSave, catName, lLEdit, parentCat, parentCatLayout, printsetTvTitle, printsetView,
          prodPict, toolbar, tvTitle, viewProgress, viewProgressAll);
    }
    // getResourceName returns the package:type/entry form of id, so the message spells out the
    // missing view's resource name instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
