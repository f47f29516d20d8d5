/*
 * Binds the six child views of the item_import_preview_row layout, a LinearLayout root, to typed
 * final fields. The two inflate methods build the view tree and then hand it to bind, and bind can
 * also be called on a view that was already inflated. bind looks up each child by ID in a fixed
 * order and calls the private constructor only when all six are found. If any child is missing, it
 * throws a NullPointerException naming that resource, so no partly filled binding is ever
 * returned.
 */
package com.evrencoskun.warehouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrencoskun.warehouse.R;

public final class ItemImportPreviewRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView importPreviewCodeName;

  @NonNull
  public final CheckBox importPreviewEnabled;

  @NonNull
  public final TextView importPreviewMessage;

  @NonNull
  public final TextView importPreviewSourceRow;

  @NonNull
  public final TextView importPreviewStatus;

  @NonNull
  public final TextView importPreviewValues;

  private ItemImportPreviewRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView importPreviewCodeName, @NonNull CheckBox importPreviewEnabled,
      @NonNull TextView importPreviewMessage, @NonNull TextView importPreviewSourceRow,
      @NonNull TextView importPreviewStatus, @NonNull TextView importPreviewValues) {
    this.rootView = rootView;
    this.importPreviewCodeName = importPreviewCodeName;
    this.importPreviewEnabled = importPreviewEnabled;
    this.importPreviewMessage = importPreviewMessage;
    this.importPreviewSourceRow = importPreviewSourceRow;
    this.importPreviewStatus = importPreviewStatus;
    this.importPreviewValues = importPreviewValues;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImportPreviewRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes in the XML get no LayoutParams from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImportPreviewRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, and parent only supplies LayoutParams; attaching happens
    // separately below so the returned root is the inflated view and not the parent.
    View root = inflater.inflate(R.layout.item_import_preview_row, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImportPreviewRowBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before the lookup, so a break leaves id holding the first
    // missing ID; if both code_name and status are absent, the error names code_name.
    missingId: {
      id = R.id.import_preview_code_name;
      TextView importPreviewCodeName = ViewBindings.findChildViewById(rootView, id);
      if (importPreviewCodeName == null) {
        break missingId;
      }

      id = R.id.import_preview_enabled;
      CheckBox importPreviewEnabled = ViewBindings.findChildViewById(rootView, id);
      if (importPreviewEnabled == null) {
        break missingId;
      }

      id = R.id.import_preview_message;
      TextView importPreviewMessage = ViewBindings.findChildViewById(rootView, id);
      if (importPreviewMessage == null) {
        break missingId;
      }

      id = R.id.import_preview_source_row;
      TextView importPreviewSourceRow = ViewBindings.findChildViewById(rootView, id);
      if (importPreviewSourceRow == null) {
        break missingId;
      }

      id = R.id.import_preview_status;
      TextView importPreviewStatus = ViewBindings.findChildViewById(rootView, id);
      if (importPreviewStatus == null) {
        break missingId;
      }

      id = R.id.import_preview_values;
      TextView importPreviewValues = ViewBindings.findChildViewById(rootView, id);
      if (importPreviewValues == null) {
        break missingId;
      }

      // The cast runs only after every child is found; a root that is not a LinearLayout fails
      // here with ClassCastException.
      return new ItemImportPreviewRowBinding((LinearLayout) rootView, importPreviewCodeName,
          importPreviewEnabled, importPreviewMessage, importPreviewSourceRow, importPreviewStatus,
          importPreviewValues);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
