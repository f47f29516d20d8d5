// Stand-in for MoneyTextView (org.fabiomsr.moneytextview): shows an amount as money, e.g. "1 234,50 грн",
// grouped and with two decimals in the device's locale.
package org.fabiomsr.moneytextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

public class MoneyTextView extends TextView {
    public MoneyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAmount(double amount, String symbol) {
        setText(String.format(Locale.getDefault(), "%,.2f %s", amount, symbol));
    }
}
