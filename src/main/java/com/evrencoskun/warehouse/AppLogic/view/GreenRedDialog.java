/*
 * Shows a modal card with an optional title, a message, an edit text and up to three buttons. A
 * Builder with AlertDialog-style setters maps its negative, neutral and positive buttons to the
 * left, centre and right buttons. The constructor inflates the binding and fills it straight away,
 * and onCreate only attaches the root view and clears the window background. Each shown button
 * passes the edit text's current content to its listener and then dismisses the dialog.
 */
package com.evrencoskun.warehouse.AppLogic.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatDialog;

import com.evrencoskun.warehouse.R;
import com.evrencoskun.warehouse.databinding.DialogGreenRedBinding;

import org.apache.commons.lang3.StringUtils;

public class GreenRedDialog extends AppCompatDialog {

    private final CharSequence title;
    private final CharSequence message;

    private final CharSequence leftBtnText;
    private final OnClickListener leftBtnClickListener;

    private final CharSequence centerBtnText;
    private final OnClickListener centerBtnClickListener;

    private final CharSequence rightBtnText;
    private final OnClickListener rightBtnClickListener;

    private final DialogGreenRedBinding binding;

    /**
     * cancelButton controls both back-key cancelling and cancelling by touching outside.
     */
    public GreenRedDialog(Context context, CharSequence title, CharSequence message,
                          CharSequence leftBtnText, OnClickListener leftBtnClickListener,
                          CharSequence centerBtnText, OnClickListener centerBtnClickListener,
                          CharSequence rightBtnText, OnClickListener rightBtnClickListener,
                          boolean cancelButton) {

        super(context, R.style.AppTheme_ModalCard);

        // The window feature is requested here, before onCreate sets the content view, as the
        // platform requires.
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        this.title = title;
        this.message = message;

        this.leftBtnText = leftBtnText;
        this.leftBtnClickListener = leftBtnClickListener;

        this.centerBtnText = centerBtnText;
        this.centerBtnClickListener = centerBtnClickListener;

        this.rightBtnText = rightBtnText;
        this.rightBtnClickListener = rightBtnClickListener;

        // Inflated without a parent. bindContent fills the views now, before the dialog is shown.
        binding = DialogGreenRedBinding.inflate(LayoutInflater.from(context));

        setCancelable(cancelButton);
        setCanceledOnTouchOutside(cancelButton);

        bindContent();
    }

    private void bindContent() {
        binding.tvMessage.setText(message);

        // A null or zero-length title hides the title view entirely.
        if (StringUtils.isNotEmpty(title)) {
            binding.tvTitle.setText(title);
            binding.tvTitle.setVisibility(View.VISIBLE);
        } else {
            binding.tvTitle.setVisibility(View.GONE);
        }

        bindButton(binding.btnLeft, leftBtnText, leftBtnClickListener);
        bindButton(binding.btnCenter, centerBtnText, centerBtnClickListener);
        bindButton(binding.btnRight, rightBtnText, rightBtnClickListener);
    }

    /**
     * A button is hidden only when both its text and listener are null. With a listener but no
     * text, it keeps the layout's default text.
     */
    private void bindButton(Button button, CharSequence text, OnClickListener listener) {
        if (text == null && listener == null) {
            button.setVisibility(View.GONE);
            return;
        }

        if (text != null) {
            button.setText(text);
        }
        // The dialog is dismissed after every click, even when no listener was given.
        button.setOnClickListener(v -> {
            if (listener != null) {
                // The edit text is read at click time, so the listener sees what the user typed.
                listener.onClick(v, binding.etext.getText().toString());
            }
            dismiss();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(binding.getRoot());
        // A transparent window background leaves only the layout's own background visible.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void show() {
        super.show();
        // Focus goes to the edit text only when it is visible. Callers control that through
        // getEditText.
        if (binding.etext.getVisibility() == View.VISIBLE) {
            binding.etext.requestFocus();
        }
    }

    /**
     * Gives callers direct access to the field, for example to set a hint, an input type or its
     * visibility.
     */
    public EditText getEditText() {
        return binding.etext;
    }

    public interface OnClickListener {
        void onClick(View v, String eText);
    }

    /**
     * Only collects values. Nothing is inflated until create.
     */
    public static class Builder {

        private CharSequence title;
        private CharSequence message;

        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;

        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener;

        private CharSequence neutralText;
        private DialogInterface.OnClickListener neutralListener;

        private boolean cancelable = true;
        private DialogInterface.OnCancelListener cancelListener;

        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The theme id is ignored.
         */
        public Builder(Context context, int themeResId) {
            this(context);
        }

        public Context getContext() {
            return context;
        }

        /**
         * Resource overloads resolve the string through the context right away.
         */
        public Builder setMessage(int messageResId) {
            return setMessage(context.getString(messageResId));
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(int titleResId) {
            return setTitle(context.getString(titleResId));
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(int textResId, final DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getString(textResId), listener);
        }

        public Builder setPositiveButton(CharSequence text, final DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textResId, final DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getString(textResId), listener);
        }

        public Builder setNegativeButton(CharSequence text, final DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setNeutralButton(int textResId, final DialogInterface.OnClickListener listener) {
            return setNeutralButton(context.getString(textResId), listener);
        }

        public Builder setNeutralButton(CharSequence text, final DialogInterface.OnClickListener listener) {
            this.neutralText = text;
            this.neutralListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public GreenRedDialog create() {
            // Holds the dialog so the button callbacks can pass it on once it is created
            final GreenRedDialog[] dialogHolder = new GreenRedDialog[1];

            // Each wrapper is null when both text and listener are unset, so bindButton hides that
            // button. Otherwise it forwards to the DialogInterface listener with the matching
            // BUTTON_ constant and ignores the typed text.
            final OnClickListener negativeClickListener = negativeText == null && negativeListener == null
                    ? null
                    : (view, eText) -> {
                        if (negativeListener != null) {
                            negativeListener.onClick(dialogHolder[0], DialogInterface.BUTTON_NEGATIVE);
                        }
                    };

            final OnClickListener neutralClickListener = neutralText == null && neutralListener == null
                    ? null
                    : (view, eText) -> {
                        if (neutralListener != null) {
                            neutralListener.onClick(dialogHolder[0], DialogInterface.BUTTON_NEUTRAL);
                        }
                    };

            final OnClickListener positiveClickListener = positiveText == null && positiveListener == null
                    ? null
                    : (view, eText) -> {
                        if (positiveListener != null) {
                            positiveListener.onClick(dialogHolder[0], DialogInterface.BUTTON_POSITIVE);
                        }
                    };
            final GreenRedDialog dialog = new GreenRedDialog(context, title, message, negativeText, negativeClickListener, neutralText, neutralClickListener, positiveText, positiveClickListener, cancelable);
            // Filled right after construction. Wrappers run only on a later click, so they always
            // receive this dialog, never null.
            dialogHolder[0] = dialog;

            // A cancel listener is attached only when one was given. Cancelability itself already
            // went into the constructor.
            if (cancelListener != null) {
                dialog.setOnCancelListener(cancelListener);
            }
            return dialog;
        }

        /**
         * Returns the shown dialog so the caller can dismiss it or read its edit text later.
         */
        public GreenRedDialog show() {
            final GreenRedDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
