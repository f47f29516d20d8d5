/*
 * Binds the home fragment layout to typed fields under a ConstraintLayout root, covering a card,
 * images, a toolbar, a swipe-refresh container, text views, a MoneyTextView and a WebView. Either
 * inflate method produces the root and hands it to bind. bind looks up eleven children in a fixed
 * order and builds the instance only if all are present. Otherwise it throws, naming the first id
 * it could not find.
 */
package com.evrencoskun.warehouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrencoskun.warehouse.R;
import com.google.android.material.card.MaterialCardView;

import org.fabiomsr.moneytextview.MoneyTextView;

public final class HomeFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cvCard;

  @NonNull
  public final ImageView ivCard;

  @NonNull
  public final ImageView ivLogo;

  /**
   * Despite its name, this field is a ConstraintLayout. The lookup casts to that type, so the view
   * under R.id.linearLayout must be one.
   */
  @NonNull
  public final ConstraintLayout linearLayout;

  /**
   * A SwipeRefreshLayout found among the root's descendants. The root itself is a
   * ConstraintLayout, not this view.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Typed as MoneyTextView, so the layout must declare this id on that class or a subclass, or
   * bind fails with ClassCastException.
   */
  @NonNull
  public final MoneyTextView tvBonusBal;

  @NonNull
  public final TextView tvBonusHome;

  @NonNull
  public final TextView tvQrDescription;

  /**
   * A plain View under the id R.id.view. Only View methods are available on it.
   */
  @NonNull
  public final View view;

  /**
   * A WebView under R.id.wvHomePage. Its id is camel case in the layout, unlike most of the others
   * here.
   */
  @NonNull
  public final WebView wvHomePage;

  private HomeFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialCardView cvCard,
      @NonNull ImageView ivCard, @NonNull ImageView ivLogo, @NonNull ConstraintLayout linearLayout,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull Toolbar toolbar,
      @NonNull MoneyTextView tvBonusBal, @NonNull TextView tvBonusHome,
      @NonNull TextView tvQrDescription, @NonNull View view, @NonNull WebView wvHomePage) {
    this.rootView = rootView;
    this.cvCard = cvCard;
    this.ivCard = ivCard;
    this.ivLogo = ivLogo;
    this.linearLayout = linearLayout;
    this.swipeRefresh = swipeRefresh;
    this.toolbar = toolbar;
    this.tvBonusBal = tvBonusBal;
    this.tvBonusHome = tvBonusHome;
    this.tvQrDescription = tvQrDescription;
    this.view = view;
    this.wvHomePage = wvHomePage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout params declared on the layout's root element have no
    // container to build them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent, when given, only supplies layout params, and
    // attaching is done by the explicit addView.
    View root = inflater.inflate(R.layout.home_fragment, parent, false);
    // A true attachToParent needs a non-null parent, or this addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeFragmentBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out to the error below.
    int id;
    // Eleven lookups run in order from cv_card to wvHomePage. Each one sets id first, so if both
    // iv_logo and toolbar are absent, the error names iv_logo.
    missingId: {
      id = R.id.cv_card;
      MaterialCardView cvCard = ViewBindings.findChildViewById(rootView, id);
      if (cvCard == null) {
        break missingId;
      }

      id = R.id.iv_card;
      ImageView ivCard = ViewBindings.findChildViewById(rootView, id);
      if (ivCard == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      // The id is the camel-case R.id.linearLayout, but the expected class is ConstraintLayout.
      id = R.id.linearLayout;
      ConstraintLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_bonus_bal;
      MoneyTextView tvBonusBal = ViewBindings.findChildViewById(rootView, id);
      if (tvBonusBal == null) {
        break missingId;
      }

      id = R.id.tv_bonus_home;
      TextView tvBonusHome = ViewBindings.findChildViewById(rootView, id);
      if (tvBonusHome == null) {
        break missingId;
      }

      id = R.id.tv_qr_description;
      TextView tvQrDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvQrDescription == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.wvHomePage;
      WebView wvHomePage = ViewBindings.findChildViewById(rootView, id);
      if (wvHomePage == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only once every child has been found.
      return new HomeFragmentBinding((ConstraintLayout) rootView, cvCard, ivCard, ivLogo,
          linearLayout, swipeRefresh, toolbar, tvBonusBal, tvBonusHome, tvQrDescription, view,
          wvHomePage);
    }
    // Converts the id of the failed step into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
