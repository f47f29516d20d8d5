/*
 * Binds a goods ingredient search item: a card root with title and meta text views. inflate
 * creates the card from its layout, optionally attaches it, and delegates to bind. bind exposes
 * the root card a second time as searchItemCard. It then finds search_item_meta and
 * search_item_title in that order, and throws naming the first missing one.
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

public final class ItemGoodsIngredientSearchBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * This refers to the root card itself, so it is the same object getRoot returns.
   */
  @NonNull
  public final MaterialCardView searchItemCard;

  @NonNull
  public final TextView searchItemMeta;

  @NonNull
  public final TextView searchItemTitle;

  private ItemGoodsIngredientSearchBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView searchItemCard, @NonNull TextView searchItemMeta,
      @NonNull TextView searchItemTitle) {
    this.rootView = rootView;
    this.searchItemCard = searchItemCard;
    this.searchItemMeta = searchItemMeta;
    this.searchItemTitle = searchItemTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGoodsIngredientSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGoodsIngredientSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent, while attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.item_goods_ingredient_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGoodsIngredientSearchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // findChildViewById only searches the root's descendants, so the root card is obtained by
      // this cast. A non-card root fails here with ClassCastException.
      MaterialCardView searchItemCard = (MaterialCardView) rootView;

      // A missing meta view breaks out before the title is looked up, so only search_item_meta is
      // reported.
      id = R.id.search_item_meta;
      TextView searchItemMeta = ViewBindings.findChildViewById(rootView, id);
      if (searchItemMeta == null) {
        break missingId;
      }

      id = R.id.search_item_title;
      TextView searchItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (searchItemTitle == null) {
        break missingId;
      }

      return new ItemGoodsIngredientSearchBinding((MaterialCardView) rootView, searchItemCard,
          searchItemMeta, searchItemTitle);
    }
    // id still holds the failed lookup's value, and getResourceName turns it into the text of the
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
