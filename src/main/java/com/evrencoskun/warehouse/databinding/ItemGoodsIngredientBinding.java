/*
 * Binds a goods ingredient item: a card root plus four text views (title, meta, qty and sum).
 * inflate builds the card from the ingredient item layout, optionally adds it to the parent, and
 * calls bind. bind exposes the root card a second time as ingredientItemCard. It then resolves the
 * four text views in the order meta, qty, sum, title, and throws naming the first one it cannot
 * find.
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

public final class ItemGoodsIngredientBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * This is the same instance as rootView, obtained by casting rather than by id lookup.
   */
  @NonNull
  public final MaterialCardView ingredientItemCard;

  @NonNull
  public final TextView ingredientItemMeta;

  @NonNull
  public final TextView ingredientItemQty;

  @NonNull
  public final TextView ingredientItemSum;

  @NonNull
  public final TextView ingredientItemTitle;

  private ItemGoodsIngredientBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView ingredientItemCard, @NonNull TextView ingredientItemMeta,
      @NonNull TextView ingredientItemQty, @NonNull TextView ingredientItemSum,
      @NonNull TextView ingredientItemTitle) {
    this.rootView = rootView;
    this.ingredientItemCard = ingredientItemCard;
    this.ingredientItemMeta = ingredientItemMeta;
    this.ingredientItemQty = ingredientItemQty;
    this.ingredientItemSum = ingredientItemSum;
    this.ingredientItemTitle = ingredientItemTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGoodsIngredientBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGoodsIngredientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes layout params, but the view is added only when attachToParent is true.
    // That path requires a non-null parent.
    View root = inflater.inflate(R.layout.item_goods_ingredient, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGoodsIngredientBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The cast comes before any id is assigned. That is fine, because id is read only after a
      // break, and every break follows an assignment. A root that is not a MaterialCardView throws
      // ClassCastException here, before any lookup.
      MaterialCardView ingredientItemCard = (MaterialCardView) rootView;

      // Each of the four lookups sets id first, so the message names exactly the view that failed.
      // If meta and qty exist but sum does not, it names ingredient_item_sum.
      id = R.id.ingredient_item_meta;
      TextView ingredientItemMeta = ViewBindings.findChildViewById(rootView, id);
      if (ingredientItemMeta == null) {
        break missingId;
      }

      id = R.id.ingredient_item_qty;
      TextView ingredientItemQty = ViewBindings.findChildViewById(rootView, id);
      if (ingredientItemQty == null) {
        break missingId;
      }

      id = R.id.ingredient_item_sum;
      TextView ingredientItemSum = ViewBindings.findChildViewById(rootView, id);
      if (ingredientItemSum == null) {
        break missingId;
      }

      id = R.id.ingredient_item_title;
      TextView ingredientItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (ingredientItemTitle == null) {
        break missingId;
      }

      // The root is cast again for rootView. The earlier cast already guarantees this one
      // succeeds.
      return new ItemGoodsIngredientBinding((MaterialCardView) rootView, ingredientItemCard,
          ingredientItemMeta, ingredientItemQty, ingredientItemSum, ingredientItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
