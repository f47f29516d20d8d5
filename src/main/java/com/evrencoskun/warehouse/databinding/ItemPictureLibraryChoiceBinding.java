/*
 * Binds the image, title and subtitle children of the item_picture_library_choice layout, whose
 * root is a LinearLayout. inflate builds the layout, optionally adds it to a parent, and then
 * passes the root to bind. bind looks up the three children in order and builds the binding only
 * when all three exist; otherwise it throws a NullPointerException naming the first missing ID.
 */
package com.evrencoskun.warehouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrencoskun.warehouse.R;

public final class ItemPictureLibraryChoiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView pictureLibraryItemImage;

  @NonNull
  public final TextView pictureLibraryItemSubtitle;

  @NonNull
  public final TextView pictureLibraryItemTitle;

  private ItemPictureLibraryChoiceBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView pictureLibraryItemImage,
      @NonNull TextView pictureLibraryItemSubtitle,
      @NonNull TextView pictureLibraryItemTitle) {
    this.rootView = rootView;
    this.pictureLibraryItemImage = pictureLibraryItemImage;
    this.pictureLibraryItemSubtitle = pictureLibraryItemSubtitle;
    this.pictureLibraryItemTitle = pictureLibraryItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPictureLibraryChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPictureLibraryChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the returned root is the new row; parent, if given, only shapes
    // its LayoutParams.
    View root = inflater.inflate(R.layout.item_picture_library_choice, parent, false);
    // A true attachToParent with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPictureLibraryChoiceBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go image, subtitle, title; id always holds the ID being searched, so a break reports
    // exactly the one not found.
    missingId: {
      id = R.id.picture_library_item_image;
      ImageView pictureLibraryItemImage = ViewBindings.findChildViewById(rootView, id);
      if (pictureLibraryItemImage == null) {
        break missingId;
      }

      id = R.id.picture_library_item_subtitle;
      TextView pictureLibraryItemSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (pictureLibraryItemSubtitle == null) {
        break missingId;
      }

      id = R.id.picture_library_item_title;
      TextView pictureLibraryItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (pictureLibraryItemTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemPictureLibraryChoiceBinding((LinearLayout) rootView, pictureLibraryItemImage,
          pictureLibraryItemSubtitle, pictureLibraryItemTitle);
    }
    // Runs only after a break out of the labeled block, never after a successful return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
