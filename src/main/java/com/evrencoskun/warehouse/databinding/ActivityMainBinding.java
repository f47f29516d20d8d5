/*
 * Wraps the activity_main layout, whose root is itself a FragmentContainerView, in a typed
 * binding. Both inflate overloads inflate the layout and pass its root to bind, which casts it and
 * stores it twice, as rootView and as fragmentMain.
 */
package com.evrencoskun.warehouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.evrencoskun.warehouse.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView fragmentMain;

  private ActivityMainBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView fragmentMain) {
    this.rootView = rootView;
    this.fragmentMain = fragmentMain;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's root rather than parent. A
    // parent, if given, only supplies layout params.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // There is no child lookup because the root is the container itself, so a root of any other
    // type fails here with ClassCastException.
    FragmentContainerView fragmentMain = (FragmentContainerView) rootView;

    return new ActivityMainBinding((FragmentContainerView) rootView, fragmentMain);
  }
}
