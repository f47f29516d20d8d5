/*
 * Binds a goods quick search item: a card root with title, meta and quantity text views. inflate
 * creates the card from its layout, adds it to the parent only on request, and calls bind. bind
 * exposes the root card a second time as quickSearchItemCard. It then resolves meta, qty and title
 * in that order, and throws with the first missing id's resource name.
 */
package com.evrencoskun.warehouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrencoskun.warehouse.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemGoodsQuickSearchBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * This is the same object as rootView, obtained by casting rather than by id lookup.
   */
  @NonNull
  public final MaterialCardView quickSearchItemCard;

  @NonNull
  public final TextView quickSearchItemMeta;

  @NonNull
  public final TextView quickSearchItemQty;

  @NonNull
  public final TextView quickSearchItemTitle;

  private ItemGoodsQuickSearchBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView quickSearchItemCard, @NonNull TextView quickSearchItemMeta,
      @NonNull TextView quickSearchItemQty, @NonNull TextView quickSearchItemTitle) {
    this.rootView = rootView;
    this.quickSearchItemCard = quickSearchItemCard;
    this.quickSearchItemMeta = quickSearchItemMeta;
    this.quickSearchItemQty = quickSearchItemQty;
    this.quickSearchItemTitle = quickSearchItemTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGoodsQuickSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout params, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGoodsQuickSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the card itself rather than the parent. bind
    // depends on receiving that root.
    View root = inflater.inflate(R.layout.item_goods_quick_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGoodsQuickSearchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of the wrong type throws ClassCastException
      // instead of the missing-view NullPointerException.
      MaterialCardView quickSearchItemCard = (MaterialCardView) rootView;

      // Each lookup reassigns id first. If meta is found but qty is not, id stays at
      // quick_search_item_qty and the message names it.
      id = R.id.quick_search_item_meta;
      TextView quickSearchItemMeta = ViewBindings.findChildViewById(rootView, id);
      if (quickSearchItemMeta == null) {
        break missingId;
      }

      id = R.id.quick_search_item_qty;
      TextView quickSearchItemQty = ViewBindings.findChildViewById(rootView, id);
      if (quickSearchItemQty == null) {
        break missingId;
      }

      id = R.id.quick_search_item_title;
      TextView quickSearchItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (quickSearchItemTitle == null) {
        break missingId;
      }

      // The root is cast twice, for rootView and for quickSearchItemCard. Both casts refer to the
      // same view.
      return new ItemGoodsQuickSearchBinding((MaterialCardView) rootView, quickSearchItemCard,
          quickSearchItemMeta, quickSearchItemQty, quickSearchItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
