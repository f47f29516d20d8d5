/*
 * Binds a quick-search panel layout whose root is a MaterialCardView holding a button, a
 * RecyclerView and a status text view. bind finds the three children by id and reuses the root
 * itself as the panel field. As a result, getRoot and goodsQuickSearchPanel return the same card
 * object. Both inflate methods end in bind, which throws with the name of the first absent child.
 */
package com.evrencoskun.warehouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrencoskun.warehouse.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class IncludeGoodsQuickSearchPanelBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnOpenGoodsAdvancedSearch;

  /**
   * The same object as rootView. bind casts the root to fill it instead of searching for it among
   * the children.
   */
  @NonNull
  public final MaterialCardView goodsQuickSearchPanel;

  @NonNull
  public final RecyclerView goodsQuickSearchResults;

  @NonNull
  public final TextView goodsQuickSearchStatus;

  private IncludeGoodsQuickSearchPanelBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnOpenGoodsAdvancedSearch,
      @NonNull MaterialCardView goodsQuickSearchPanel,
      @NonNull RecyclerView goodsQuickSearchResults, @NonNull TextView goodsQuickSearchStatus) {
    this.rootView = rootView;
    this.btnOpenGoodsAdvancedSearch = btnOpenGoodsAdvancedSearch;
    this.goodsQuickSearchPanel = goodsQuickSearchPanel;
    this.goodsQuickSearchResults = goodsQuickSearchResults;
    this.goodsQuickSearchStatus = goodsQuickSearchStatus;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeGoodsQuickSearchPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeGoodsQuickSearchPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached even when attachToParent is true, so the parent only supplies layout
    // params before the explicit addView.
    View root = inflater.inflate(R.layout.include_goods_quick_search_panel, parent, false);
    // A null parent together with attachToParent true throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeGoodsQuickSearchPanelBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out to the error below.
    int id;
    // The button lookup comes first and is the only check before the root cast, so a missing
    // button is reported even when the other children are also missing.
    missingId: {
      id = R.id.btn_open_goods_advanced_search;
      MaterialButton btnOpenGoodsAdvancedSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenGoodsAdvancedSearch == null) {
        break missingId;
      }

      // No lookup or null check here. The panel is the root view itself, and a root that is not a
      // MaterialCardView throws ClassCastException at this cast.
      MaterialCardView goodsQuickSearchPanel = (MaterialCardView) rootView;

      // Searching continues from the same root, and id is reassigned so that a failure here names
      // goods_quick_search_results.
      id = R.id.goods_quick_search_results;
      RecyclerView goodsQuickSearchResults = ViewBindings.findChildViewById(rootView, id);
      if (goodsQuickSearchResults == null) {
        break missingId;
      }

      id = R.id.goods_quick_search_status;
      TextView goodsQuickSearchStatus = ViewBindings.findChildViewById(rootView, id);
      if (goodsQuickSearchStatus == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as goodsQuickSearchPanel, so both
      // fields refer to the same card.
      return new IncludeGoodsQuickSearchPanelBinding((MaterialCardView) rootView,
          btnOpenGoodsAdvancedSearch, goodsQuickSearchPanel, goodsQuickSearchResults,
          goodsQuickSearchStatus);
    }
    // id holds the last id assigned before the break, which is always the child that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
