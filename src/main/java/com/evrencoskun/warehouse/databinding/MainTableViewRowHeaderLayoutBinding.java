/*
 * Binds the main_table_view_row_header_layout, a FrameLayout root with one text view child. bind
 * casts the root into the public root field and then finds the text child by ID. It throws a
 * NullPointerException naming the ID if the text view is absent. The inflate methods create the
 * layout and route through bind.
 */
package com.evrencoskun.warehouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrencoskun.warehouse.R;

public final class MainTableViewRowHeaderLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout root;

  @NonNull
  public final TextView rowHeaderTextview;

  private MainTableViewRowHeaderLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout root, @NonNull TextView rowHeaderTextview) {
    this.rootView = rootView;
    this.root = root;
    this.rowHeaderTextview = rowHeaderTextview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainTableViewRowHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainTableViewRowHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the row header view itself, not the parent.
    View root = inflater.inflate(R.layout.main_table_view_row_header_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainTableViewRowHeaderLayoutBinding bind(@NonNull View rootView) {
    // root is the same object as rootView, so the public field and getRoot() both return this
    // FrameLayout.
    FrameLayout root = (FrameLayout) rootView;

    // findChildViewById searches below the root, so this ID must belong to a descendant.
    int id = R.id.row_header_textview;
    TextView rowHeaderTextview = ViewBindings.findChildViewById(rootView, id);
    if (rowHeaderTextview == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Only reached when the text view exists; the constructor gets the same FrameLayout twice.
    return new MainTableViewRowHeaderLayoutBinding((FrameLayout) rootView, root, rowHeaderTextview);
  }
}
