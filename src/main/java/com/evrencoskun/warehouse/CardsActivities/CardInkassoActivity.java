/*
 * Shows a dialog-sized form that moves a sum of money from one cashbox to another. On start it
 * loads cashbox names and balances with LOAD_KASSES. postResult stores the balances and fills two
 * dropdowns through bindCashboxes, and every text change in a dropdown refreshes its read-only
 * balance field. Save checks the input and runs CASHBOX_TRANSFER; its result overwrites the two
 * affected balances in place. The name maps and the balance map are shared by all methods, and
 * only a load rebuilds them.
 */
package com.evrencoskun.warehouse.CardsActivities;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evrencoskun.warehouse.AppLogic.async.AsyncAction;
import com.evrencoskun.warehouse.AppLogic.async.AsyncListener;
import com.evrencoskun.warehouse.AppLogic.async.AsyncMain;
import com.evrencoskun.warehouse.AppLogic.data.User;
import com.evrencoskun.warehouse.AppLogic.util.CashNameHelper;
import com.evrencoskun.warehouse.AppLogic.util.MyAsyncTaskResult;
import com.evrencoskun.warehouse.AppLogic.util.SimpleTextWatcher;
import com.evrencoskun.warehouse.AppLogic.util.Util;
import com.evrencoskun.warehouse.R;
import com.evrencoskun.warehouse.databinding.CardInkassoActivityBinding;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class CardInkassoActivity extends AppCompatActivity implements AsyncListener {
    AsyncMain mAsyncMainA;
    User mUser;
    CardInkassoActivityBinding binding;

    /**
     * Labels for both dropdown adapters, in the order the cashboxes arrived; each label is unique
     * within one load.
     */
    private final ArrayList<String> cashDisplayNames = new ArrayList<>();
    /**
     * Maps a shown label back to the raw cashbox name sent to the transfer.
     */
    private final LinkedHashMap<String, String> displayToRawCash = new LinkedHashMap<>();
    /**
     * Reverse of displayToRawCash, used to preselect a raw name and to accept a raw name typed by
     * hand.
     */
    private final LinkedHashMap<String, String> rawToDisplayCash = new LinkedHashMap<>();
    /**
     * Balances keyed by raw cashbox name; filled on load and patched after each transfer.
     */
    private final LinkedHashMap<String, Double> cashBalances = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = CardInkassoActivityBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);

        //  получаем объект пользователя из предыдущей активности
        mUser = getIntent().getParcelableExtra("User");
        binding.tvTitle.setText(getString(R.string.inoutkasso));
        binding.btnCancel.setText(getString(R.string.cancel_02));
        binding.btnSave.setText(getString(R.string.cash_transfer_submit));

        binding.btnCancel.setOnClickListener(v -> finish());
        binding.btnSave.setOnClickListener(v -> submitTransfer());

        // Fires on typing and also on the programmatic setText in bindCashDropdown, so the balance
        // beside each dropdown follows its text.
        binding.kasTextView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateCurrentSum(binding.kasTextView, binding.currentSum);
            }
        });
        binding.kasTextView2.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateCurrentSum(binding.kasTextView2, binding.currentSum2);
            }
        });
        binding.currentSum.setEnabled(false);
        binding.currentSum2.setEnabled(false);
        applyDialogSize();
        loadCashboxes();
    }
    private void applyDialogSize() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Landscape uses 60% of the screen width and full height, portrait uses full width and 90%
        // of the height; e.g. a 2000 px wide landscape screen gives (2000*60/100) = 1200 px.
        int width = Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation
                ? (size.x * 60 / 100)
                : ViewGroup.LayoutParams.MATCH_PARENT;
        int height = Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation
                ? ViewGroup.LayoutParams.MATCH_PARENT
                : (size.y * 90 / 100);
        getWindow().setLayout(width, height);
    }

    private void loadCashboxes() {
        mAsyncMainA = new AsyncMain(this, AsyncAction.LOAD_KASSES);
        mAsyncMainA.execute();
    }

    private void submitTransfer() {
        // Text that matches no known cashbox resolves to "", which the blank check below reports
        // as a missing cashbox.
        String fromCash = resolveRawCashName(binding.kasTextView.getText());
        String toCash = resolveRawCashName(binding.kasTextView2.getText());
        if (StringUtils.isBlank(fromCash) || StringUtils.isBlank(toCash)) {
            showerror(getString(R.string.no_kas_error));
            return;
        }
        // Compared ignoring case, so two raw names that differ only in letter case count as the
        // same cashbox.
        if (StringUtils.equalsIgnoreCase(fromCash, toCash)) {
            showerror(getString(R.string.eq_kas_error));
            return;
        }
        double sum;
        try {
            // Any exception from Util.parseDouble, not only a format error, is reported as an
            // invalid amount.
            sum = Util.parseDouble(String.valueOf(binding.inkassoSum.getText()));
        } catch (Exception ex) {
            showerror(getString(R.string.cash_transfer_invalid_amount));
            return;
        }
        // Rounding comes before the checks, so the positivity and balance checks see the same
        // value that is sent.
        sum = Util.round2(sum, 2);
        if (Double.isNaN(sum) || Double.isInfinite(sum) || sum <= 0) {
            showerror(getString(R.string.cash_transfer_invalid_amount));
            return;
        }
        Double availableSum = cashBalances.get(fromCash);
        // The check is skipped when the source has no known balance; the 1e-9 slack lets a sum
        // equal to the balance pass despite floating error, e.g. a balance of 100.00 with a sum of
        // 100.00 passes, while 100.01 fails.
        if (availableSum != null && availableSum + 1e-9 < sum) {
            showerror(getString(R.string.sum_cannot_be_more_then_in_cache_box));
            return;
        }
        mAsyncMainA = new AsyncMain(this, AsyncAction.CASHBOX_TRANSFER);
        // Arguments go in the order source, target, amount, user.
        mAsyncMainA.execute(fromCash, toCash, sum, mUser);
    }

    /**
     * Rebuilds all three name structures from scratch; a label that repeats gets the raw name
     * appended, e.g. a second cashbox shown as "Main" becomes "Main [rawName]".
     */
    private void bindCashboxes(ArrayList<String> cashes) {
        cashDisplayNames.clear();
        displayToRawCash.clear();
        rawToDisplayCash.clear();
        for (String cashboxName : cashes) {
            String displayName = CashNameHelper.toDisplayName(this, cashboxName);
            if (displayToRawCash.containsKey(displayName)) {
                displayName = displayName + " [" + cashboxName + "]";
            }
            cashDisplayNames.add(displayName);
            displayToRawCash.put(displayName, cashboxName);
            rawToDisplayCash.put(cashboxName, displayName);
        }
        // Preselects the first two cashboxes as source and target; with fewer than two, the
        // missing side stays empty.
        String primaryCash = cashes.isEmpty() ? "" : cashes.get(0);
        String secondaryCash = cashes.size() > 1 ? cashes.get(1) : "";
        bindCashDropdown(binding.kasTextView, primaryCash);
        bindCashDropdown(binding.kasTextView2, secondaryCash);
        updateCurrentSums();
    }

    private void bindCashDropdown(AutoCompleteTextView cashbox, String rawCashName) {
        cashbox.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, cashDisplayNames));
        // Passing false stops the dropdown list from popping up while text is filled; a raw name
        // with no label gives empty text.
        cashbox.setText(StringUtils.defaultString(rawToDisplayCash.get(rawCashName)), false);
    }

    private String resolveRawCashName(CharSequence selectedName) {
        // Trims the input, then tries it first as a shown label and then as a raw name; if neither
        // matches it returns "", never null.
        String value = StringUtils.defaultString(selectedName == null ? null : selectedName.toString()).trim();
        if (value.isEmpty()) {
            return "";
        }
        if (displayToRawCash.containsKey(value)) {
            return StringUtils.defaultString(displayToRawCash.get(value));
        }
        if (rawToDisplayCash.containsKey(value)) {
            return value;
        }
        return "";
    }

    private void updateCurrentSums() {
        updateCurrentSum(binding.kasTextView, binding.currentSum);
        updateCurrentSum(binding.kasTextView2, binding.currentSum2);
    }

    private void updateCurrentSum(AutoCompleteTextView cashbox, TextView currentSum) {
        String rawCashName = resolveRawCashName(cashbox.getText());
        Double availableSum = cashBalances.get(rawCashName);
        // Locale.US keeps a dot as the decimal separator, e.g. 1234.5 shows as "1234.50"; an
        // unknown cashbox clears the field.
        currentSum.setText(availableSum == null ? "" : String.format(Locale.US, "%.2f", availableSum));
    }

    /**
     * implementation of AsyncListener interface
     *
     */
    @Override
    public void showProgress(AsyncAction action, boolean show) {
        binding.viewProgress.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void postResult(AsyncAction action, MyAsyncTaskResult result) {
        // An error result is shown and skips all per-action handling.
        if (result.getError() != null) {
            showerror(result.getError().getLocalizedMessage());
            return;
        }
        switch (action) {
            case LOAD_KASSES: {
                // LOAD_KASSES returns an Object[] with the name list at index 0 and the balance
                // map at index 1; a slot of the wrong type falls back to an empty collection.
                Object[] data = result.getResult() == null ? null : (Object[]) result.getResult();
                if (data == null) {
                    break;
                }
                ArrayList<String> cashes = data[0] instanceof ArrayList
                        ? (ArrayList<String>) data[0]
                        : new ArrayList<>();
                Map<String, Double> balances = data[1] instanceof Map
                        ? (Map<String, Double>) data[1]
                        : new LinkedHashMap<>();
                // Balances are replaced before bindCashboxes because it redraws the balance fields
                // from this map.
                cashBalances.clear();
                cashBalances.putAll(balances);
                bindCashboxes(cashes);
                break;
            }
            case CASHBOX_TRANSFER: {
                Object[] data = result.getResult() == null ? null : (Object[]) result.getResult();
                if (data == null) {
                    break;
                }
                // A transfer result holds the result code, the source name, the target name, the
                // new source balance and the new target balance, in that order.
                String resultCode = String.valueOf(data[0]);
                String fromCash = String.valueOf(data[1]);
                String toCash = String.valueOf(data[2]);
                double fromBalance = ((Number) data[3]).doubleValue();
                double toBalance = ((Number) data[4]).doubleValue();
                cashBalances.put(fromCash, fromBalance);
                cashBalances.put(toCash, toBalance);
                // Clears the amount and redraws both balance fields from the patched map, without
                // reloading from the server.
                binding.inkassoSum.setText("");
                updateCurrentSums();
                showtips(getString(R.string.cash_transfer_success, resultCode));
                break;
            }
            default:
                break;
        }
    }

    /**
     * Visual elements
     *
     *
     */
    void showtips(String str) {
        // The display time grows with message length: 2000 ms plus 15 ms per character, so a
        // 40-character message stays 2600 ms; setDuration overrides LENGTH_INDEFINITE.
        int t = 2000 + str.length() * 15;
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), str, Snackbar.LENGTH_INDEFINITE).setDuration(t);
        snackbar.getView().setBackgroundColor(Color.LTGRAY);
        TextView text_view = snackbar.getView().findViewById(com.evrencoskun.warehouse.R.id.snackbar_text);
        text_view.setMaxLines(5);
        text_view.setTextColor(Color.BLACK);
        text_view.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        snackbar.show();
    }

    void showerror(String str) {
        // Errors use a fixed 4-second duration and dark styling, in contrast to the light styling
        // of showtips.
        int t = 4000;
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), str, Snackbar.LENGTH_INDEFINITE).setDuration(t);
        snackbar.getView().setBackgroundColor(Color.DKGRAY);
        TextView text_view = snackbar.getView().findViewById(com.evrencoskun.warehouse.R.id.snackbar_text);
        text_view.setMaxLines(5);
        text_view.setTextColor(Color.WHITE);
        text_view.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        snackbar.show();
    }

    @Override
    public Context getContext() {
        return CardInkassoActivity.this;
    }


}
