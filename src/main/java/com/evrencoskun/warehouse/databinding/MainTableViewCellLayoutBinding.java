/*
 * Binds the main_table_view_cell_layout, a FrameLayout root holding one text view. bind does no
 * child lookup for the container, because the container is the root view itself, taken by cast. It
 * then finds the text child by ID, throwing a NullPointerException naming the ID if it is absent.
 * The inflate methods create the layout and route through bind.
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

public final class MainTableViewCellLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout cellContainer;

  @NonNull
  public final TextView cellData;

  private MainTableViewCellLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout cellContainer, @NonNull TextView cellData) {
    this.rootView = rootView;
    this.cellContainer = cellContainer;
    this.cellData = cellData;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainTableViewCellLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainTableViewCellLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches here, so the root returned by inflate is the cell and not the parent.
    View root = inflater.inflate(R.layout.main_table_view_cell_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainTableViewCellLayoutBinding bind(@NonNull View rootView) {
    // The container is the root view itself; a non-FrameLayout root fails here with
    // ClassCastException before any lookup.
    FrameLayout cellContainer = (FrameLayout) rootView;

    // With a single required child, a plain if replaces the labeled block the other bindings use.
    int id = R.id.cell_data;
    TextView cellData = ViewBindings.findChildViewById(rootView, id);
    if (cellData == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // rootView and cellContainer refer to the same FrameLayout object.
    return new MainTableViewCellLayoutBinding((FrameLayout) rootView, cellContainer, cellData);
  }
}
