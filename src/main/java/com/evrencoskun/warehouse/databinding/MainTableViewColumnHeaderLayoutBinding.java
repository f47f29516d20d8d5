/*
 * Binds the main_table_view_column_header_layout, a FrameLayout root containing a LinearLayout
 * container, a sort ImageButton and a header TextView. inflate creates the view tree and passes
 * its root to bind. bind finds the container, the button and the text by ID in that order, and
 * constructs the binding only if all three are found. Otherwise it throws a NullPointerException
 * naming the first ID not found, so callers can rely on every public field being non-null.
 */
package com.evrencoskun.warehouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrencoskun.warehouse.R;

public final class MainTableViewColumnHeaderLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout columnHeaderContainer;

  @NonNull
  public final ImageButton columnHeaderSortButton;

  @NonNull
  public final TextView columnHeaderTextView;

  private MainTableViewColumnHeaderLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout columnHeaderContainer,
      @NonNull ImageButton columnHeaderSortButton, @NonNull TextView columnHeaderTextView) {
    this.rootView = rootView;
    this.columnHeaderContainer = columnHeaderContainer;
    this.columnHeaderSortButton = columnHeaderSortButton;
    this.columnHeaderTextView = columnHeaderTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainTableViewColumnHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainTableViewColumnHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflated header root is returned, and parent only supplies
    // LayoutParams.
    View root = inflater.inflate(R.layout.main_table_view_column_header_layout, parent, false);
    // A true attachToParent requires a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainTableViewColumnHeaderLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so breaking out leaves id holding the missing view's ID; a
    // layout lacking both the button and the text reports the button.
    missingId: {
      id = R.id.column_header_container;
      LinearLayout columnHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (columnHeaderContainer == null) {
        break missingId;
      }

      id = R.id.column_header_sortButton;
      ImageButton columnHeaderSortButton = ViewBindings.findChildViewById(rootView, id);
      if (columnHeaderSortButton == null) {
        break missingId;
      }

      id = R.id.column_header_textView;
      TextView columnHeaderTextView = ViewBindings.findChildViewById(rootView, id);
      if (columnHeaderTextView == null) {
        break missingId;
      }

      // The root itself must be a FrameLayout; only the container beneath it is a LinearLayout.
      return new MainTableViewColumnHeaderLayoutBinding((FrameLayout) rootView,
          columnHeaderContainer, columnHeaderSortButton, columnHeaderTextView);
    }
    // Only a break reaches this line; the resource name makes the exception identify the absent
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
