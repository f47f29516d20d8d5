/*
 * Binds an attention control list item whose root is a MaterialCardView holding three text views
 * and a help button. bind casts the root into attentionItemCard before any lookup, then resolves
 * the four children in order. The card is therefore stored both as rootView and as
 * attentionItemCard. Any absent child stops bind with an exception naming its id, and a finished
 * instance has every field set.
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
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class ItemAttentionControlBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * The same view as rootView. It is taken from the root by a cast, not found by id.
   */
  @NonNull
  public final MaterialCardView attentionItemCard;

  @NonNull
  public final TextView attentionItemCount;

  @NonNull
  public final MaterialButton attentionItemHelp;

  @NonNull
  public final TextView attentionItemTarget;

  @NonNull
  public final TextView attentionItemTitle;

  private ItemAttentionControlBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView attentionItemCard, @NonNull TextView attentionItemCount,
      @NonNull MaterialButton attentionItemHelp, @NonNull TextView attentionItemTarget,
      @NonNull TextView attentionItemTitle) {
    this.rootView = rootView;
    this.attentionItemCard = attentionItemCard;
    this.attentionItemCount = attentionItemCount;
    // A MaterialButton inside the card. Its lookup is the second in bind's order.
    this.attentionItemHelp = attentionItemHelp;
    this.attentionItemTarget = attentionItemTarget;
    this.attentionItemTitle = attentionItemTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAttentionControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAttentionControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so a given parent only shapes the layout params. The following
    // addView attaches the item when requested.
    View root = inflater.inflate(R.layout.item_attention_control, parent, false);
    // With attachToParent true, parent must not be null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAttentionControlBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out to the error below.
    int id;
    missingId: {
      // The cast comes first and cannot break out, so a root of the wrong type throws
      // ClassCastException before any child is searched. Because no break occurs before the first
      // id assignment, id is definitely assigned at the throw below.
      MaterialCardView attentionItemCard = (MaterialCardView) rootView;

      // The first lookup that can fail. If attention_item_count is absent, the error names it
      // regardless of the later children.
      id = R.id.attention_item_count;
      TextView attentionItemCount = ViewBindings.findChildViewById(rootView, id);
      if (attentionItemCount == null) {
        break missingId;
      }

      id = R.id.attention_item_help;
      MaterialButton attentionItemHelp = ViewBindings.findChildViewById(rootView, id);
      if (attentionItemHelp == null) {
        break missingId;
      }

      id = R.id.attention_item_target;
      TextView attentionItemTarget = ViewBindings.findChildViewById(rootView, id);
      if (attentionItemTarget == null) {
        break missingId;
      }

      id = R.id.attention_item_title;
      TextView attentionItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (attentionItemTitle == null) {
        break missingId;
      }

      // The root fills both the first and second constructor arguments, so getRoot and
      // attentionItemCard return one card.
      return new ItemAttentionControlBinding((MaterialCardView) rootView, attentionItemCard,
          attentionItemCount, attentionItemHelp, attentionItemTarget, attentionItemTitle);
    }
    // Turns the id that failed into its resource name, so the message reads as the XML id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
