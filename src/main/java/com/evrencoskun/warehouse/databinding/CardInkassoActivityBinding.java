/*
 * Binds the views of the card_inkasso_activity layout to typed final fields, so callers need no
 * lookups of their own. A caller either inflates the layout through one of the inflate overloads
 * or passes an already inflated root to bind. Both paths end in bind, which looks up each required
 * child by id in a fixed order and calls the private constructor only when all were found. A
 * missing child makes bind throw rather than return a partly filled object, so every public field
 * of a returned instance is non-null.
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

public final class CardInkassoActivityBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot with its concrete ConstraintLayout type, so callers
     * get the layout root without casting.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Each public field is final and set once by the constructor from a view that bind has already
     * found, so none changes or is null after construction.
     */
    @NonNull
    public final MaterialButton btnCancel;

    @NonNull
    public final MaterialButton btnSave;

    @NonNull
    public final LinearLayout buttonsOkCancel;

    @NonNull
    public final TextInputEditText currentSum;

    @NonNull
    public final TextInputEditText currentSum2;

    @NonNull
    public final TextInputLayout eiSpinpost;

    @NonNull
    public final TextInputLayout eiSpinpost2;

    @NonNull
    public final TextInputEditText inkassoSum;

    @NonNull
    public final AppCompatAutoCompleteTextView kasTextView;

    @NonNull
    public final AppCompatAutoCompleteTextView kasTextView2;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final View view;

    @NonNull
    public final FrameLayout viewProgress;

    @NonNull
    public final ProgressBar viewProgressAll;

    /**
     * Private so that instances come only from bind, which has already checked every argument; the
     * constructor itself checks nothing and only stores the references.
     */
    private CardInkassoActivityBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnCancel,
            @NonNull MaterialButton btnSave, @NonNull LinearLayout buttonsOkCancel,
            @NonNull TextInputEditText currentSum, @NonNull TextInputEditText currentSum2,
            @NonNull TextInputLayout eiSpinpost, @NonNull TextInputLayout eiSpinpost2,
            @NonNull TextInputEditText inkassoSum, @NonNull AppCompatAutoCompleteTextView kasTextView,
            @NonNull AppCompatAutoCompleteTextView kasTextView2, @NonNull Toolbar toolbar, @NonNull TextView tvTitle,
            @NonNull View view, @NonNull FrameLayout viewProgress, @NonNull ProgressBar viewProgressAll) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnSave = btnSave;
        this.buttonsOkCancel = buttonsOkCancel;
        this.currentSum = currentSum;
        this.currentSum2 = currentSum2;
        this.eiSpinpost = eiSpinpost;
        this.eiSpinpost2 = eiSpinpost2;
        this.inkassoSum = inkassoSum;
        this.kasTextView = kasTextView;
        this.kasTextView2 = kasTextView2;
        this.toolbar = toolbar;
        this.tvTitle = tvTitle;
        this.view = view;
        this.viewProgress = viewProgress;
        this.viewProgressAll = viewProgressAll;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the very view that bind received, which stays the layout's own root even when
        // inflate attached it to a parent.
        return rootView;
    }

    @NonNull
    public static CardInkassoActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout parameters from a container and
        // stays detached until the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CardInkassoActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false keeps the inflater's return value as the layout's own root; with true it
        // would return the parent, and bind would then search and cast the wrong view. Passing
        // parent still lets the inflater build layout parameters that suit it.
        View root = inflater.inflate(R.layout.card_inkasso_activity, parent, false);
        // Attaching by hand leaves the root as the value handed to bind. Parent must be non-null
        // whenever attachToParent is true, because otherwise addView is called on null and throws
        // a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardInkassoActivityBinding bind(@NonNull View rootView) {
        // id always holds the resource id of the lookup in progress, so after a failed lookup the
        // code below the block can name that view.
        int id;
        // Each null check breaks out of this labeled block, which skips the constructor call.
        // Lookups run in the order written, so only the first absent view is reported: if
        // btn_cancel is found but btn_save is not, id stays at R.id.btn_save and no later id is
        // tried.
        missingId: {
            id = R.id.btn_cancel;
            // findChildViewById searches the descendants of rootView for the id and returns null
            // when none matches. Assigning the result to a typed local throws a ClassCastException
            // if the view with that id has a different class.
            MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btn_save;
            MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
            if (btnSave == null) {
                break missingId;
            }

            id = R.id.buttons_ok_cancel;
            LinearLayout buttonsOkCancel = ViewBindings.findChildViewById(rootView, id);
            if (buttonsOkCancel == null) {
                break missingId;
            }

            id = R.id.current_Sum;
            TextInputEditText currentSum = ViewBindings.findChildViewById(rootView, id);
            if (currentSum == null) {
                break missingId;
            }

            id = R.id.current_Sum2;
            TextInputEditText currentSum2 = ViewBindings.findChildViewById(rootView, id);
            if (currentSum2 == null) {
                break missingId;
            }

            id = R.id.eiSpinpost;
            TextInputLayout eiSpinpost = ViewBindings.findChildViewById(rootView, id);
            if (eiSpinpost == null) {
                break missingId;
            }

            id = R.id.eiSpinpost2;
            TextInputLayout eiSpinpost2 = ViewBindings.findChildViewById(rootView, id);
            if (eiSpinpost2 == null) {
                break missingId;
            }

            id = R.id.inkasso_sum;
            TextInputEditText inkassoSum = ViewBindings.findChildViewById(rootView, id);
            if (inkassoSum == null) {
                break missingId;
            }

            id = R.id.kasTextView;
            AppCompatAutoCompleteTextView kasTextView = ViewBindings.findChildViewById(rootView, id);
            if (kasTextView == null) {
                break missingId;
            }

            id = R.id.kasTextView2;
            AppCompatAutoCompleteTextView kasTextView2 = ViewBindings.findChildViewById(rootView, id);
            if (kasTextView2 == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.view;
            View view = ViewBindings.findChildViewById(rootView, id);
            if (view == null) {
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

            // Reached only when all fifteen lookups succeeded. The cast requires the layout root
            // to be a ConstraintLayout; any other root type fails here with a ClassCastException
            // instead of the missing-view message.
            return new CardInkassoActivityBinding((ConstraintLayout) rootView, btnCancel, btnSave, buttonsOkCancel,
                    currentSum, currentSum2, eiSpinpost, eiSpinpost2, inkassoSum, kasTextView, kasTextView2, toolbar,
                    tvTitle, view, viewProgress, viewProgressAll);
        }
        // getResourceName turns the numeric id into its full name in the form package:type/entry,
        // which makes the exception message readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
