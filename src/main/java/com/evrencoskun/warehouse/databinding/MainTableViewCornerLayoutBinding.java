/*
 * Wraps the main_table_view_corner_layout, a FrameLayout with no bound children, so the binding
 * holds only its root. inflate builds the layout and calls bind, which checks the view for null
 * and casts it.
 */
package com.evrencoskun.warehouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evrencoskun.warehouse.R;

public final class MainTableViewCornerLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private MainTableViewCornerLayoutBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainTableViewCornerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainTableViewCornerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only supplies LayoutParams because attachToRoot is false.
    View root = inflater.inflate(R.layout.main_table_view_corner_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainTableViewCornerLayoutBinding bind(@NonNull View rootView) {
    // @NonNull is only an annotation and is not enforced at run time, so a null rootView is
    // rejected here with a NullPointerException whose message is "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // With no child lookups, the cast is the only check on the view; a non-FrameLayout root throws
    // ClassCastException.
    return new MainTableViewCornerLayoutBinding((FrameLayout) rootView);
  }
}
