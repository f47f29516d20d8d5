/*
 * Binds the dropdown and its enclosing TextInputLayout from the cash place settings dropdown field
 * layout, under a LinearLayout root. inflate creates the view tree, attaches it to the parent only
 * if asked, and hands the root to bind. bind resolves both children by id and returns a binding
 * holding them, or throws naming the first id not found.
 */
package com.evrencoskun.warehouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrencoskun.warehouse.R;
import com.google.android.material.textfield.TextInputLayout;

public final class ItemCashPlaceSettingsDropdownFieldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatAutoCompleteTextView dropdownView;

  @NonNull
  public final TextInputLayout inputLayout;

  private ItemCashPlaceSettingsDropdownFieldBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatAutoCompleteTextView dropdownView,
      @NonNull TextInputLayout inputLayout) {
    this.rootView = rootView;
    this.dropdownView = dropdownView;
    this.inputLayout = inputLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCashPlaceSettingsDropdownFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCashPlaceSettingsDropdownFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build the root's layout params here. Attaching is decided separately
    // from attachToParent.
    View root = inflater.inflate(R.layout.item_cash_place_settings_dropdown_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCashPlaceSettingsDropdownFieldBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The two lookups run in a fixed order: dropdown_view, then input_layout. When both are
    // absent, the message names dropdown_view.
    missingId: {
      id = R.id.dropdown_view;
      AppCompatAutoCompleteTextView dropdownView = ViewBindings.findChildViewById(rootView, id);
      if (dropdownView == null) {
        break missingId;
      }

      id = R.id.input_layout;
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException before a binding
      // exists.
      return new ItemCashPlaceSettingsDropdownFieldBinding((LinearLayout) rootView, dropdownView,
          inputLayout);
    }
    // This is reached only through a break, so id is always assigned by this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
