// Stand-in for MPAndroidChart (com.github.mikephil.charting): turns an axis or point value into its label.
package com.github.mikephil.charting.formatter;

import java.util.Locale;

public class ValueFormatter {
    public String getFormattedValue(float value) {
        return String.format(Locale.getDefault(), "%.1f", value);
    }
}
