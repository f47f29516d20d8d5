/*
 * Binds a name text and two icon images from the list_item_log layout, whose root is a
 * RelativeLayout. inflate builds the layout and calls bind, and bind can also wrap an existing
 * view. bind finds the children in order and constructs the binding only when all are present;
 * otherwise it throws a NullPointerException naming the first missing ID.
 */
package com.evrencoskun.warehouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrencoskun.warehouse.R;

public final class ListItemLogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView logName;

  @NonNull
  public final ImageView logStateIcon;

  @NonNull
  public final ImageView logTypeIcon;

  private ListItemLogBinding(@NonNull RelativeLayout rootView, @NonNull TextView logName,
      @NonNull ImageView logStateIcon, @NonNull ImageView logTypeIcon) {
    this.rootView = rootView;
    this.logName = logName;
    this.logStateIcon = logStateIcon;
    this.logTypeIcon = logTypeIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemLogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only provides LayoutParams, because attachToRoot is false; the root
    // returned is the inflated item.
    View root = inflater.inflate(R.layout.list_item_log, parent, false);
    // If attachToParent is true, parent cannot be null or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemLogBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is name, state icon, type icon; the first one missing leaves its ID in id and
    // breaks out.
    missingId: {
      id = R.id.log_name;
      TextView logName = ViewBindings.findChildViewById(rootView, id);
      if (logName == null) {
        break missingId;
      }

      id = R.id.log_state_icon;
      ImageView logStateIcon = ViewBindings.findChildViewById(rootView, id);
      if (logStateIcon == null) {
        break missingId;
      }

      id = R.id.log_type_icon;
      ImageView logTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (logTypeIcon == null) {
        break missingId;
      }

      // Casting to RelativeLayout throws ClassCastException if the layout's root is another type.
      return new ListItemLogBinding((RelativeLayout) rootView, logName, logStateIcon, logTypeIcon);
    }
    // Only reached through a break, and reports the resource name of the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
