/*
 * Gives typed access to the dialog_pricetags_pdf_options layout: a LinearLayout root holding a
 * MaterialCheckBox, two MaterialAutoCompleteTextViews and one TextInputEditText. The inflate
 * methods load the layout and pass its root to bind. bind finds the four children in order and
 * throws at the first that is missing, so a returned binding has every field set.
 */
package com.evrencoskun.warehouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrencoskun.warehouse.R;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Fields are final and set once, so the binding stays attached to the one tree passed to bind.
 */
public final class DialogPricetagsPdfOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCheckBox pricetagsIsquantCheckbox;

  @NonNull
  public final MaterialAutoCompleteTextView pricetagsPaperInput;

  @NonNull
  public final TextInputEditText pricetagsSymbolsInput;

  @NonNull
  public final MaterialAutoCompleteTextView pricetagsTemplateInput;

  /**
   * Private, so every instance passes through bind's null checks first; the two
   * MaterialAutoCompleteTextView parameters share a type, so bind must pass paper before symbols
   * before template as listed here.
   */
  private DialogPricetagsPdfOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCheckBox pricetagsIsquantCheckbox,
      @NonNull MaterialAutoCompleteTextView pricetagsPaperInput,
      @NonNull TextInputEditText pricetagsSymbolsInput,
      @NonNull MaterialAutoCompleteTextView pricetagsTemplateInput) {
    this.rootView = rootView;
    this.pricetagsIsquantCheckbox = pricetagsIsquantCheckbox;
    this.pricetagsPaperInput = pricetagsPaperInput;
    this.pricetagsSymbolsInput = pricetagsSymbolsInput;
    this.pricetagsTemplateInput = pricetagsTemplateInput;
  }

  /**
   * Returns the LinearLayout root unchanged on every call.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPricetagsPdfOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given container layout params; the
    // caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPricetagsPdfOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params because attach is false here; the manual addView below
    // attaches when asked and requires a non-null parent then.
    View root = inflater.inflate(R.layout.dialog_pricetags_pdf_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPricetagsPdfOptionsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Breaking out leaves id set to the child that was not found; the return inside the block
    // means only failure reaches the code after it.
    missingId: {
      // The first miss in this order is the one reported. If pricetags_isquant_checkbox is found
      // but pricetags_paper_input is absent, the message names pricetags_paper_input and the last
      // two ids are not checked.
      id = R.id.pricetags_isquant_checkbox;
      MaterialCheckBox pricetagsIsquantCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (pricetagsIsquantCheckbox == null) {
        break missingId;
      }

      id = R.id.pricetags_paper_input;
      MaterialAutoCompleteTextView pricetagsPaperInput = ViewBindings.findChildViewById(rootView, id);
      if (pricetagsPaperInput == null) {
        break missingId;
      }

      id = R.id.pricetags_symbols_input;
      TextInputEditText pricetagsSymbolsInput = ViewBindings.findChildViewById(rootView, id);
      if (pricetagsSymbolsInput == null) {
        break missingId;
      }

      id = R.id.pricetags_template_input;
      MaterialAutoCompleteTextView pricetagsTemplateInput = ViewBindings.findChildViewById(rootView, id);
      if (pricetagsTemplateInput == null) {
        break missingId;
      }

      // The child checks do not cover the root itself, so a root that is not a LinearLayout fails
      // here with ClassCastException.
      return new DialogPricetagsPdfOptionsBinding((LinearLayout) rootView, pricetagsIsquantCheckbox,
          pricetagsPaperInput, pricetagsSymbolsInput, pricetagsTemplateInput);
    }
    // The missing id is turned into its full package:type/entry resource name so the exception
    // names the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
