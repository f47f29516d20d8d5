/*
 * Binds the views of the card_user_activity layout to typed final fields. Callers obtain an
 * instance either from the inflate overloads, which inflate the layout detached, attach it by hand
 * if asked, and delegate to bind, or by calling bind directly on an existing root. bind checks
 * fifteen required children one after another and constructs the binding only when none is
 * missing; the first missing id ends the search with a NullPointerException. The cast in bind
 * requires a ConstraintLayout at the layout root.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrencoskun.warehouse.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class CardUserActivityBinding implements ViewBinding {
    /**
     * Exposed only through getRoot, typed as ConstraintLayout so no cast is needed at the call
     * site.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Each public field is final and receives a view that bind has already found, so it is
     * non-null for the whole life of the binding.
     */
    @NonNull
    public final MaterialButton btnCancel;

    @NonNull
    public final MaterialButton btnSave;

    @NonNull
    public final AppCompatAutoCompleteTextView cashActivity;

    @NonNull
    public final TextInputEditText cashPlace;

    @NonNull
    public final TextInputLayout eiSpinnerLayout;

    @NonNull
    public final LinearLayout footerActions;

    @NonNull
    public final LinearLayout headerContainer;

    @NonNull
    public final TextInputEditText phoneNumber;

    @NonNull
    public final TextView printsetTvTitle;

    @NonNull
    public final MaterialCardView userDialogSurface;

    @NonNull
    public final TextInputEditText userName;

    @NonNull
    public final TextInputEditText userPassword;

    @NonNull
    public final AppCompatAutoCompleteTextView userRole;

    @NonNull
    public final FrameLayout viewProgress;

    @NonNull
    public final ProgressBar viewProgressAll;

    /**
     * Private, so every instance passes the checks in bind first; the body only copies the sixteen
     * arguments into fields.
     */
    private CardUserActivityBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnCancel,
            @NonNull MaterialButton btnSave, @NonNull AppCompatAutoCompleteTextView cashActivity,
            @NonNull TextInputEditText cashPlace, @NonNull TextInputLayout eiSpinnerLayout,
            @NonNull LinearLayout footerActions, @NonNull LinearLayout headerContainer,
            @NonNull TextInputEditText phoneNumber, @NonNull TextView printsetTvTitle,
            @NonNull MaterialCardView userDialogSurface, @NonNull TextInputEditText userName,
            @NonNull TextInputEditText userPassword, @NonNull AppCompatAutoCompleteTextView userRole,
            @NonNull FrameLayout viewProgress, @NonNull ProgressBar viewProgressAll) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnSave = btnSave;
        this.cashActivity = cashActivity;
        this.cashPlace = cashPlace;
        this.eiSpinnerLayout = eiSpinnerLayout;
        this.footerActions = footerActions;
        this.headerContainer = headerContainer;
        this.phoneNumber = phoneNumber;
        this.printsetTvTitle = printsetTvTitle;
        this.userDialogSurface = userDialogSurface;
        this.userName = userName;
        this.userPassword = userPassword;
        this.userRole = userRole;
        this.viewProgress = viewProgress;
        this.viewProgressAll = viewProgressAll;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Always the root given to bind, which inflate keeps as the layout's own root rather than
        // a parent.
        return rootView;
    }

    @NonNull
    public static CardUserActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // The layout is inflated detached and without parent layout parameters; adding it to the
        // view tree is left to the caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CardUserActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false is needed for bind to receive the layout root: with true the inflater
        // returns the parent, and the lookups and cast in bind would run on it. Supplying the
        // parent still yields matching layout parameters.
        View root = inflater.inflate(R.layout.card_user_activity, parent, false);
        // When attachToParent is true, parent has to be non-null or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardUserActivityBinding bind(@NonNull View rootView) {
        // Holds the id being looked up at each step, which lets the error path name the view that
        // was absent.
        int id;
        // Every failed lookup breaks out of this labeled block and skips construction. Order
        // matters for the message: if cash_activity is missing, the error names cash_activity even
        // when later views such as user_role are also absent, because those are never searched.
        missingId: {
            id = R.id.btn_cancel;
            // A null result means no descendant of rootView has this id; a matching view of the
            // wrong class instead throws a ClassCastException on assignment.
            MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btn_save;
            MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
            if (btnSave == null) {
                break missingId;
            }

            id = R.id.cash_activity;
            AppCompatAutoCompleteTextView cashActivity = ViewBindings.findChildViewById(rootView, id);
            if (cashActivity == null) {
                break missingId;
            }

            id = R.id.cash_place;
            TextInputEditText cashPlace = ViewBindings.findChildViewById(rootView, id);
            if (cashPlace == null) {
                break missingId;
            }

            id = R.id.eiSpinnerLayout;
            TextInputLayout eiSpinnerLayout = ViewBindings.findChildViewById(rootView, id);
            if (eiSpinnerLayout == null) {
                break missingId;
            }

            id = R.id.footer_actions;
            LinearLayout footerActions = ViewBindings.findChildViewById(rootView, id);
            if (footerActions == null) {
                break missingId;
            }

            id = R.id.header_container;
            LinearLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
            if (headerContainer == null) {
                break missingId;
            }

            id = R.id.phone_number;
            TextInputEditText phoneNumber = ViewBindings.findChildViewById(rootView, id);
            if (phoneNumber == null) {
                break missingId;
            }

            id = R.id.printset_tv_title;
            TextView printsetTvTitle = ViewBindings.findChildViewById(rootView, id);
            if (printsetTvTitle == null) {
                break missingId;
            }

            id = R.id.user_dialog_surface;
            MaterialCardView userDialogSurface = ViewBindings.findChildViewById(rootView, id);
            if (userDialogSurface == null) {
                break missingId;
            }

            id = R.id.user_name;
            TextInputEditText userName = ViewBindings.findChildViewById(rootView, id);
            if (userName == null) {
                break missingId;
            }

            id = R.id.user_password;
            TextInputEditText userPassword = ViewBindings.findChildViewById(rootView, id);
            if (userPassword == null) {
                break missingId;
            }

            id = R.id.user_role;
            AppCompatAutoCompleteTextView userRole = ViewBindings.findChildViewById(rootView, id);
            if (userRole == null) {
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

            // Runs only once all fifteen lookups returned views. A root that is not a
            // ConstraintLayout fails this cast with a ClassCastException.
            return new CardUserActivityBinding((ConstraintLayout) rootView, btnCancel, btnSave, cashActivity, cashPlace,
                    eiSpinnerLayout, footerActions, headerContainer, phoneNumber, printsetTvTitle, userDialogSurface,
                    userName, userPassword, userRole, viewProgress, viewProgressAll);
        }
        // The numeric id is turned into its package:type/entry resource name for the message, so
        // bind ends either with a full binding or with this exception.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
