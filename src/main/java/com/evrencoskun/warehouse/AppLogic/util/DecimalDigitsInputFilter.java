package com.evrencoskun.warehouse.AppLogic.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DecimalDigitsInputFilter implements InputFilter {

    Pattern mPattern;

    /**
     * Limits below 0 are clamped to 0. With 3 and 2 the pattern accepts "123.45", "12.", "." and
     * "" but rejects "1234" and "1.234". A lone "-" passes when negatives are allowed.
     */
    public DecimalDigitsInputFilter(int digitsBeforeZero, int digitsAfterZero, boolean isNegativeAllowed) {
        mPattern = Pattern.compile(
                String.format(Locale.US, "^%s\\d{0,%d}(\\.\\d{0,%d})?$",
                        isNegativeAllowed ? "-?" : "",
                        Math.max(digitsBeforeZero, 0),
                        Math.max(digitsAfterZero, 0)));
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int sourceLength = end - start;

        // Get the current contents of the field and add the new characters
        StringBuilder builder = new StringBuilder(dest);
        // The whole resulting text is tested, not only the inserted characters, so pastes and
        // edits in the middle are checked the same way as typing at the end.
        builder.replace(dstart, dend, source.toString().substring(start, end));
        String newContent = builder.toString();

        // Empty input matches the pattern and is allowed
        Matcher matcher = mPattern.matcher(newContent);

        // If new input doesn't match the pattern
        if (!matcher.matches()) {
            // do not allow but keep the existing content when typed from keypad
            if (sourceLength > 0) {
                // Returning "" drops the inserted characters and leaves the field unchanged.
                return "";
            }
            // keep the existing content when characters are being removed
            return dest.toString().substring(dstart, dend);
        }
        else {
            // Keep the proposed new contents
            return null;
        }
    }
}
