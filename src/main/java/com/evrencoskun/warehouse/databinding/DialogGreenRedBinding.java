/*
 * Gives typed access to the dialog_green_red layout: a FrameLayout root with three
 * MaterialButtons, a text input field with its TextInputLayout, and two TextViews. inflate loads
 * the layout and passes the root to bind, which resolves the seven children in a fixed order. It
 * either returns a binding with every field set or throws a NullPointerException naming the first
 * id it could not find.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * All fields are final, set once by the private constructor, so each instance stays bound to the
 * tree it was made from.
 */
public final class DialogGreenRedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnCenter;

  @NonNull
  public final MaterialButton btnLeft;

  @NonNull
  public final MaterialButton btnRight;

  @NonNull
  public final TextInputEditText etext;

  @NonNull
  public final TextInputLayout etextLayout;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  /**
   * Called only by bind once every view is known to be non-null; the three MaterialButton
   * parameters share a type, so their order must match bind's call exactly.
   */
  private DialogGreenRedBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton btnCenter, @NonNull MaterialButton btnLeft,
      @NonNull MaterialButton btnRight, @NonNull TextInputEditText etext,
      @NonNull TextInputLayout etextLayout, @NonNull TextView tvMessage,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCenter = btnCenter;
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
    this.etext = etext;
    this.etextLayout = etextLayout;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  /**
   * Hands back the FrameLayout the binding was built on, the same object on every call.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGreenRedBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no container layout params and is left unattached for the
    // caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGreenRedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false at inflation so parent only shapes layout params; the optional
    // addView below does the attach and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_green_red, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGreenRedBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // A null lookup breaks out with id still set to the failed id; full success returns inside the
    // block, so the lines after it handle only failure.
    missingId: {
      // Order decides the report: if btn_center and btn_left are found but btn_right is absent, id
      // stays R.id.btn_right and the last four lookups never run.
      id = R.id.btn_center;
      MaterialButton btnCenter = ViewBindings.findChildViewById(rootView, id);
      if (btnCenter == null) {
        break missingId;
      }

      id = R.id.btn_left;
      MaterialButton btnLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.btn_right;
      MaterialButton btnRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRight == null) {
        break missingId;
      }

      id = R.id.etext;
      TextInputEditText etext = ViewBindings.findChildViewById(rootView, id);
      if (etext == null) {
        break missingId;
      }

      id = R.id.etext_layout;
      TextInputLayout etextLayout = ViewBindings.findChildViewById(rootView, id);
      if (etextLayout == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The lookups check only descendants, so a root that is not a FrameLayout still fails here
      // with ClassCastException.
      return new DialogGreenRedBinding((FrameLayout) rootView, btnCenter, btnLeft, btnRight, etext,
          etextLayout, tvMessage, tvTitle);
    }
    // getResourceName turns the int id into its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
