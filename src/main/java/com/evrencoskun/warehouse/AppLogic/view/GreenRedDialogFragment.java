/*
 * A dialog fragment whose whole setup (title, message, button labels, optional text input, simple
 * mode) is stored as fragment arguments by chained setters and read back in onCreateDialog. Each
 * label can be given as a string resource id or as a plain string, and an id above zero wins over
 * the string. With simpleDialog set it builds a GreenRedDialog through its Builder with up to
 * three buttons; otherwise it inflates dialog_green_red into an AppCompatDialog with two buttons
 * and an optional edit field. Clicks go to a listener found in onAttach and cleared in onDetach.
 * Setters must run before the dialog is created, since only the arguments are read then.
 */
package com.evrencoskun.warehouse.AppLogic.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;

import com.evrencoskun.warehouse.R;

public class GreenRedDialogFragment extends DialogFragment {

    public static String TAG = "GreenRedDialogFragment";

    /**
     * Receives every button click; titleId is the resource id the label was set with (0 when a
     * plain string was used), and value is the edit field text in the custom layout or null in
     * simple mode.
     */
    public interface GreenRedDialogListener {
        void onDialogButtonClick(DialogFragment dialog, int which, int titleId, String value);
    }

    /**
     * Set in onAttach and cleared in onDetach; every click handler checks it for null, so clicks
     * while detached are dropped.
     */
    private GreenRedDialogListener listener;

    /**
     * Returns an unconfigured fragment; configuration is added afterwards through the setters,
     * which write into the arguments bundle.
     */
    public static GreenRedDialogFragment newInstance() {
        return new GreenRedDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Zero marks an unset id, so each > 0 check below falls back to the string argument; for
        // example setTitle(R.string.x) together with setTitle("y") shows the resource text.
        final int titleId = getIntOrDefault("titleId", 0);
        final int messageId = getIntOrDefault("messageId", 0);

        final int positiveTitleId = getIntOrDefault("positiveTitleId", 0);
        final int negativeTitleId = getIntOrDefault("negativeTitleId", 0);
        final int neutralTitleId = getIntOrDefault("neutralTitleId", 0);

        final String title = titleId > 0 ?
                getContext().getString(titleId)
                :
                getStringOrDefault("title", null);

        final String message = messageId > 0 ?
                getContext().getString(messageId)
                :
                getStringOrDefault("message", null);

        String positiveTitle = positiveTitleId > 0 ?
                getContext().getString(positiveTitleId)
                :
                getStringOrDefault("positiveTitle", null);

        String negativeTitle = negativeTitleId > 0 ?
                getContext().getString(negativeTitleId)
                :
                getStringOrDefault("negativeTitle", null);

        String neutralTitle = neutralTitleId > 0 ?
                getContext().getString(neutralTitleId)
                :
                getStringOrDefault("neutralTitle", null);

        // Simple mode ignores the input, hint, inputType and inputValue arguments.
        final boolean simpleDialog = getBooleanOrDefault("simpleDialog", false);

        if (simpleDialog) {
            GreenRedDialog.Builder builder = new GreenRedDialog
                    .Builder(requireContext());

            builder.setTitle(title);
            builder.setMessage(message);

            // A button is added only when its label resolved to non-null, so a button with neither
            // id nor string set is omitted.
            if (positiveTitle != null) {

                builder.setPositiveButton(positiveTitle,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (listener != null) {
                                    // which is the constant the Builder passes for the pressed
                                    // button; value is null because this mode has no input field.
                                    listener.onDialogButtonClick(
                                            GreenRedDialogFragment.this,
                                            which,
                                            positiveTitleId,
                                            null);
                                }
                            }
                        });
            }

            if (negativeTitle != null) {

                builder.setNegativeButton(negativeTitle,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (listener != null) {
                                    listener.onDialogButtonClick(
                                            GreenRedDialogFragment.this,
                                            which,
                                            negativeTitleId,
                                            null);
                                }
                            }
                        });
            }

            if (neutralTitle != null) {

                builder.setNeutralButton(neutralTitle,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (listener != null) {
                                    listener.onDialogButtonClick(
                                            GreenRedDialogFragment.this,
                                            which,
                                            neutralTitleId,
                                            null);
                                }
                            }
                        });
            }

            return builder.create();
        } else {
            // Inflated with a null root because the view is handed to the dialog as its content
            // view below.
            View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_green_red, null);

            EditText editText = v.findViewById(R.id.etext);
            View etextLayout = v.findViewById(R.id.etext_layout);

            boolean hasInput = getBooleanOrDefault("input", false);

            if (hasInput) {
                // etext_layout is null-checked because the layout may not contain it; the edit
                // text itself is assumed present.
                if (etextLayout != null) {
                    etextLayout.setVisibility(View.VISIBLE);
                }

                editText.setVisibility(View.VISIBLE);
                // Hint and initial text fall back to the empty string when not set.
                editText.setHint(getStringOrDefault("hint", ""));
                editText.setText(getStringOrDefault("inputValue", ""));

                // containsKey tells an explicit 0 from an unset value, so the layout's own input
                // type is kept unless setInputType was called.
                if (hasArg("inputType")) {
                    editText.setInputType(getIntOrDefault("inputType", 0));
                }
                editText.requestFocus();
            } else {
                if (etextLayout != null) {
                    etextLayout.setVisibility(View.GONE);
                }
            }

            TextView tvMessage = v.findViewById(R.id.tv_message);
            tvMessage.setText(message);

            TextView tvTitle = v.findViewById(R.id.tv_title);
            if (tvTitle != null) {
                if (title != null) {
                    tvTitle.setText(title);
                    tvTitle.setVisibility(View.VISIBLE);
                } else {
                    tvTitle.setVisibility(View.GONE);
                }
            }
            // The window background is made transparent so only the inflated view draws, not the
            // default window background behind it.
            AppCompatDialog d = new AppCompatDialog(requireContext(), R.style.AppTheme_ModalCard);
            d.setContentView(v);
            if (d.getWindow() != null) {
                d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            // btn_right carries the positive label and btn_left the negative one; the neutral
            // label has no button in this layout. Unlike simple mode, these handlers call
            // dismiss() themselves and pass a fixed BUTTON_* constant plus the edit text's current
            // content, even when the field is hidden.
            Button button = v.findViewById(R.id.btn_right);
            if (positiveTitle != null) {
                button.setText(positiveTitle);

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onDialogButtonClick(
                                    GreenRedDialogFragment.this,
                                    DialogInterface.BUTTON_POSITIVE,
                                    positiveTitleId,
                                    editText.getText().toString());
                        }
                        dismiss();
                    }
                });

            } else {
                button.setVisibility(View.GONE);
            }

            button = v.findViewById(R.id.btn_left);
            if (negativeTitle != null) {
                button.setText(negativeTitle);

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onDialogButtonClick(
                                    GreenRedDialogFragment.this,
                                    DialogInterface.BUTTON_NEGATIVE,
                                    negativeTitleId,
                                    editText.getText().toString());
                        }
                        dismiss();
                    }
                });

            } else {
                button.setVisibility(View.GONE);
            }

            return d;
        }
    }

    /**
     * Returns the default when there is no arguments bundle or the key is missing.
     */
    int getIntOrDefault(String key, int i) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            return bundle.getInt(key, i);
        }

        return i;
    }

    /**
     * Used for keys where an explicit value must be told apart from the default.
     */
    private boolean hasArg(String key) {
        Bundle bundle = getArguments();
        return bundle != null && bundle.containsKey(key);
    }

    /**
     * Bundle.getString returns the default when the key is missing or mapped to null.
     */
    String getStringOrDefault(String key, String str) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            return bundle.getString(key, str);
        }

        return str;
    }

    private boolean getBooleanOrDefault(String key, boolean b) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            return bundle.getBoolean(key, b);
        }

        return b;
    }


    GreenRedDialogListener getListener() {
        return listener;
    }

    /**
     * The parent fragment is checked first, so a dialog shown from a fragment reports there even
     * if the host activity also implements the listener; with neither, clicks are only dismissed.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (getParentFragment() != null && getParentFragment() instanceof GreenRedDialogListener) {
            listener = (GreenRedDialogListener) getParentFragment();
        } else if (context instanceof GreenRedDialogListener) {
            listener = (GreenRedDialogListener) context;
        } else {
            listener = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Reuses the existing arguments bundle when present, so successive setter calls add to one
     * bundle rather than replacing it.
     */
    void addArgument(String key, String value) {
        Bundle bundle = getArguments() != null ? getArguments() : new Bundle();
        bundle.putString(key, value);
        setArguments(bundle);
    }

    private void addArgument(String key, int value) {
        Bundle bundle = getArguments() != null ? getArguments() : new Bundle();
        bundle.putInt(key, value);
        setArguments(bundle);
    }

    private void addArgument(String key, boolean value) {
        Bundle bundle = getArguments() != null ? getArguments() : new Bundle();
        bundle.putBoolean(key, value);
        setArguments(bundle);
    }

    /**
     * Applied directly to the fragment instead of through the arguments.
     */
    public GreenRedDialogFragment setCancel(boolean cancel) {
        this.setCancelable(cancel);
        return this;
    }

    /**
     * Stores a resource id; since ids above zero win, this overrides any setMessage(String) value.
     */
    public GreenRedDialogFragment setMessage(int message) {
        addArgument("messageId", message);
        return this;
    }

    public GreenRedDialogFragment setMessage(String message) {
        addArgument("message", message);
        return this;
    }

    public GreenRedDialogFragment setTitle(int titleId) {
        addArgument("titleId", titleId);

        return this;
    }

    public GreenRedDialogFragment setTitle(String title) {
        addArgument("title", title);

        return this;
    }

    public GreenRedDialogFragment setPositiveButton(int positiveTitleId) {
        addArgument("positiveTitleId", positiveTitleId);

        return this;
    }

    public GreenRedDialogFragment setPositiveButton(String positiveTitle) {
        addArgument("positiveTitle", positiveTitle);

        return this;
    }

    public GreenRedDialogFragment setNegativeButton(int negativeTitleId) {
        addArgument("negativeTitleId", negativeTitleId);

        return this;
    }

    public GreenRedDialogFragment setNegativeButton(String negativeTitle) {
        addArgument("negativeTitle", negativeTitle);

        return this;
    }

    public GreenRedDialogFragment setNeutralButton(int neutralTitleId) {
        addArgument("neutralTitleId", neutralTitleId);

        return this;
    }

    public GreenRedDialogFragment setNeutralButton(String neutralTitle) {
        addArgument("neutralTitle", neutralTitle);

        return this;
    }

    /**
     * Only the custom layout reads this; it makes the edit field and its layout visible and
     * focused.
     */
    public GreenRedDialogFragment setInput(boolean e) {
        addArgument("input", e);
        return this;
    }

    public GreenRedDialogFragment setInputType(int e) {
        addArgument("inputType", e);
        return this;
    }

    public GreenRedDialogFragment setHint(String e) {
        addArgument("hint", e);
        return this;
    }

    public GreenRedDialogFragment setInputValue(String e) {
        addArgument("inputValue", e);
        return this;
    }

    /**
     * Switches onCreateDialog to the Builder-based dialog with up to three buttons and no input
     * field.
     */
    public GreenRedDialogFragment setSimpleDialog(boolean e) {
        addArgument("simpleDialog", e);
        return this;
    }

}
