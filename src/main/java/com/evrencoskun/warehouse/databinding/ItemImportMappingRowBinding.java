/*
 * Binds one import mapping row: a label and a Spinner under a LinearLayout root. inflate creates
 * the row from its layout, attaches it to the parent only when asked, and passes the root to bind.
 * bind finds import_mapping_label and then import_mapping_spinner. It returns the binding only
 * when both exist, and otherwise throws naming the first missing id.
 */
package com.evrencoskun.warehouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrencoskun.warehouse.R;

public final class ItemImportMappingRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView importMappingLabel;

  @NonNull
  public final Spinner importMappingSpinner;

  private ItemImportMappingRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView importMappingLabel, @NonNull Spinner importMappingSpinner) {
    this.rootView = rootView;
    this.importMappingLabel = importMappingLabel;
    this.importMappingSpinner = importMappingSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImportMappingRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImportMappingRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params while attachToRoot stays false. Attaching is handled
    // below, and needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.item_import_mapping_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImportMappingRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The label is looked up before the spinner, so a row missing both reports
    // import_mapping_label.
    missingId: {
      id = R.id.import_mapping_label;
      TextView importMappingLabel = ViewBindings.findChildViewById(rootView, id);
      if (importMappingLabel == null) {
        break missingId;
      }

      id = R.id.import_mapping_spinner;
      Spinner importMappingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (importMappingSpinner == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemImportMappingRowBinding((LinearLayout) rootView, importMappingLabel,
          importMappingSpinner);
    }
    // A break reaches this point with id set to the lookup that returned null, and getResourceName
    // turns it into text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
