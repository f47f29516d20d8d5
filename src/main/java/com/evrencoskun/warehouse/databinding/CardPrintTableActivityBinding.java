/*
 * Binds the views of the card_print_table_activity layout to typed final fields. Both inflate
 * overloads inflate the layout without attaching it, optionally add it to a parent, and hand the
 * root to bind. bind resolves each of thirteen required children by id in a fixed order and builds
 * the binding only when every lookup succeeded; otherwise it throws a NullPointerException naming
 * the first missing view. The layout root has to be a ConstraintLayout because bind casts it.
 */
package com.evrencoskun.warehouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrencoskun.warehouse.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class CardPrintTableActivityBinding implements ViewBinding {
    /**
     * Private, and returned by getRoot with its ConstraintLayout type.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The constructor fills these public final fields only from views bind has found, so callers
     * may use them without null checks.
     */
    @NonNull
    public final MaterialButton btnCancel;

    @NonNull
    public final MaterialButton btnSave;

    @NonNull
    public final LinearLayout lLEdit;

    @NonNull
    public final TextInputEditText printFooter;

    @NonNull
    public final TextInputEditText printHeader;

    @NonNull
    public final TextInputEditText printRow;

    @NonNull
    public final TextView printsetTvTitle;

    @NonNull
    public final View printsetView;

    @NonNull
    public final AppCompatAutoCompleteTextView selTemplate;

    @NonNull
    public final TextInputLayout selTemplateLayout;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final FrameLayout viewProgress;

    @NonNull
    public final ProgressBar viewProgressAll;

    /**
     * Only bind calls this constructor, after every lookup has passed; it stores the references as
     * they are.
     */
    private CardPrintTableActivityBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnCancel,
            @NonNull MaterialButton btnSave, @NonNull LinearLayout lLEdit, @NonNull TextInputEditText printFooter,
            @NonNull TextInputEditText printHeader, @NonNull TextInputEditText printRow,
            @NonNull TextView printsetTvTitle, @NonNull View printsetView,
            @NonNull AppCompatAutoCompleteTextView selTemplate, @NonNull TextInputLayout selTemplateLayout,
            @NonNull Toolbar toolbar, @NonNull FrameLayout viewProgress, @NonNull ProgressBar viewProgressAll) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnSave = btnSave;
        this.lLEdit = lLEdit;
        this.printFooter = printFooter;
        this.printHeader = printHeader;
        this.printRow = printRow;
        this.printsetTvTitle = printsetTvTitle;
        this.printsetView = printsetView;
        this.selTemplate = selTemplate;
        this.selTemplateLayout = selTemplateLayout;
        this.toolbar = toolbar;
        this.viewProgress = viewProgress;
        this.viewProgressAll = viewProgressAll;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // The object returned is the root passed to bind, never a parent container.
        return rootView;
    }

    @NonNull
    public static CardPrintTableActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent the inflated root has no container layout parameters and is not
        // attached to any view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CardPrintTableActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The false flag makes inflate return the layout root itself; true would return the parent
        // and break the lookups in bind. The parent is still passed so layout parameters can be
        // generated from it.
        View root = inflater.inflate(R.layout.card_print_table_activity, parent, false);
        // Precondition: parent must not be null when attachToParent is true, otherwise the addView
        // call throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardPrintTableActivityBinding bind(@NonNull View rootView) {
        // Updated before every lookup, so after a failed lookup it holds the id of the view that
        // was not found.
        int id;
        // A failed null check jumps past the constructor call to the error path after this block.
        // Because lookups stop at the first failure, a layout lacking both print_header and
        // print_row reports only print_header.
        missingId: {
            id = R.id.btn_cancel;
            // Returns null when no descendant of rootView carries the id; a view with the id but
            // of another class makes the typed assignment throw a ClassCastException.
            MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btn_save;
            MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
            if (btnSave == null) {
                break missingId;
            }

            id = R.id.lL_edit;
            LinearLayout lLEdit = ViewBindings.findChildViewById(rootView, id);
            if (lLEdit == null) {
                break missingId;
            }

            id = R.id.print_footer;
            TextInputEditText printFooter = ViewBindings.findChildViewById(rootView, id);
            if (printFooter == null) {
                break missingId;
            }

            id = R.id.print_header;
            TextInputEditText printHeader = ViewBindings.findChildViewById(rootView, id);
            if (printHeader == null) {
                break missingId;
            }

            id = R.id.print_row;
            TextInputEditText printRow = ViewBindings.findChildViewById(rootView, id);
            if (printRow == null) {
                break missingId;
            }

            id = R.id.printset_tv_title;
            TextView printsetTvTitle = ViewBindings.findChildViewById(rootView, id);
            if (printsetTvTitle == null) {
                break missingId;
            }

            id = R.id.printset_view;
            View printsetView = ViewBindings.findChildViewById(rootView, id);
            if (printsetView == null) {
                break missingId;
            }

            id = R.id.sel_template;
            AppCompatAutoCompleteTextView selTemplate = ViewBindings.findChildViewById(rootView, id);
            if (selTemplate == null) {
                break missingId;
            }

            id = R.id.sel_template_layout;
            TextInputLayout selTemplateLayout = ViewBindings.findChildViewById(rootView, id);
            if (selTemplateLayout == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.view_progress;
            FrameLayout viewProgress = ViewBindings.findChildViewById(rootView, id);
            if (viewProgress == null) {
                break missingId;
            }

            id = R.id.view_progress_all;
            ProgressBar viewProgressAll = ViewBindings.findChildViewById(rootView, id);
            if (viewProgressAll == null) {
                break missingId;
            }

            // Only reached after all thirteen views were found. The cast throws a
            // ClassCastException if the root is not a ConstraintLayout.
            return new CardPrintTableActivityBinding((ConstraintLayout) rootView, btnCancel, btnSave, lLEdit,
                    printFooter, printHeader, printRow, printsetTvTitle, printsetView, selTemplate, selTemplateLayout,
                    toolbar, viewProgress, viewProgressAll);
        }
        // Converts the failing id into its package:type/entry resource name for the exception
        // text; bind therefore exits either with a complete binding or with this exception, never
        // with null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
