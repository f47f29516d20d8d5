// Stand-in for InputMask (com.redmadrobot.inputmask): keeps a field's text in the form of a mask such as
// "+38([000]) [000]-[00]-[00]". Inside brackets 0 is a digit and 9 an optional digit, A a letter and a an optional
// letter, _ a letter or digit and - an optional one; outside them characters are fixed and are written as soon as
// a value character after them is; text that already has them keeps them.
package com.redmadrobot.inputmask;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MaskedTextChangedListener implements TextWatcher {
    public interface ValueListener {
        void onTextChanged(boolean maskFilled, @NonNull String extractedValue, @Nullable String formattedValue);
    }

    public static final class Companion {
        private Companion() {
        }

        /** Applies the mask to the field from now on. */
        public MaskedTextChangedListener installOn(@NonNull EditText field, @NonNull String mask, @Nullable ValueListener listener) {
            MaskedTextChangedListener masked = new MaskedTextChangedListener(mask, listener);
            field.addTextChangedListener(masked);
            return masked;
        }
    }

    public static final Companion Companion = new Companion();

    private final String mask;
    private final ValueListener listener;
    private boolean applying;

    private MaskedTextChangedListener(String mask, ValueListener listener) {
        this.mask = mask;
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (applying) return;
        String text = editable.toString();
        StringBuilder formatted = new StringBuilder();
        StringBuilder extracted = new StringBuilder();
        StringBuilder fixed = new StringBuilder();
        boolean filled = true;
        boolean inBrackets = false;
        boolean matching = true;
        int at = 0;
        for (char m : mask.toCharArray()) {
            if (m == '[' || m == ']') {
                inBrackets = m == '[';
                matching = true;
            } else if (!inBrackets) {
                // Text already in the mask's form passes its fixed characters; a typed one is never taken for them.
                matching = matching && at < text.length() && text.charAt(at) == m;
                if (matching) at++;
                fixed.append(m);
            } else {
                while (at < text.length() && !fits(m, text.charAt(at))) at++;
                if (at < text.length()) {
                    formatted.append(fixed).append(text.charAt(at));
                    extracted.append(text.charAt(at++));
                    fixed.setLength(0);
                } else if ("0A_".indexOf(m) >= 0) {
                    filled = false;
                }
            }
        }
        if (!formatted.toString().equals(text)) {
            applying = true;
            editable.replace(0, editable.length(), formatted);
            applying = false;
        }
        if (listener != null) listener.onTextChanged(filled, extracted.toString(), formatted.toString());
    }

    private static boolean fits(char slot, char c) {
        switch (slot) {
            case '0':
            case '9':
                return Character.isDigit(c);
            case 'A':
            case 'a':
                return Character.isLetter(c);
            default:
                return Character.isLetterOrDigit(c);
        }
    }
}
