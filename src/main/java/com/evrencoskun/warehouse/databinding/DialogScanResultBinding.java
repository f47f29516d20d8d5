/*
 * Binds the scan result dialog layout, with two buttons and two text views under a FrameLayout
 * root, to typed fields. Both inflate methods end in bind, which builds the instance only if all
 * four children are found and otherwise throws with the name of the first one missing.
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
import com.google.android.material.button.MaterialButton;

public final class DialogScanResultBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton close;

  @NonNull
  public final MaterialButton copy;

  @NonNull
  public final TextView format;

  @NonNull
  public final TextView result;

  private DialogScanResultBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton close,
      @NonNull MaterialButton copy, @NonNull TextView format, @NonNull TextView result) {
    this.rootView = rootView;
    this.close = close;
    this.copy = copy;
    this.format = format;
    this.result = result;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogScanResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogScanResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the parent only supplies layout params. Attaching is done
    // explicitly below.
    View root = inflater.inflate(R.layout.dialog_scan_result, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at this addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogScanResultBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out to the error below.
    int id;
    // Lookups run in the order close, copy, format, result. If both copy and result are absent,
    // the error names copy, because it is checked first.
    missingId: {
      id = R.id.close;
      MaterialButton close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.copy;
      MaterialButton copy = ViewBindings.findChildViewById(rootView, id);
      if (copy == null) {
        break missingId;
      }

      id = R.id.format;
      TextView format = ViewBindings.findChildViewById(rootView, id);
      if (format == null) {
        break missingId;
      }

      id = R.id.result;
      TextView result = ViewBindings.findChildViewById(rootView, id);
      if (result == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after all four lookups succeed. A root of another type
      // throws ClassCastException here.
      return new DialogScanResultBinding((FrameLayout) rootView, close, copy, format, result);
    }
    // The id left from the failed step is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
