/*
 * Wraps the tsd_activity layout, whose ConstraintLayout root is exposed both through getRoot and
 * as the public container field. No child views are looked up, so bind only checks the root for
 * null and casts it, and inflate simply builds the tree and hands it to bind.
 */
package com.evrencoskun.warehouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evrencoskun.warehouse.R;

public final class TsdActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView, reachable as a public field; bind assigns it from the
   * cast of the root.
   */
  @NonNull
  public final ConstraintLayout container;

  private TsdActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TsdActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TsdActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tsd_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TsdActivityBinding bind(@NonNull View rootView) {
    // Without this check, a null root would pass both casts and yield a holder with null fields.
    // Here it fails immediately with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ConstraintLayout container = (ConstraintLayout) rootView;

    return new TsdActivityBinding((ConstraintLayout) rootView, container);
  }
}
