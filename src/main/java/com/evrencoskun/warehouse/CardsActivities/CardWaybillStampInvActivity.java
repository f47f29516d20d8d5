/*
 * Shows an inventory waybill's summary and lets the user stamp it. onCreate reads the user and
 * waybill from the intent, starts a LOAD_INV_WAYBILL task and sizes the window. Each async result
 * comes back through postResult, which switches on the action. A load replaces nakl with the
 * refreshed item and fills the summary. A renew either reloads or, when pendingStampAfterRenew is
 * set, goes straight on to stamping. A stamp closes the screen with result code 1027. Save and
 * Refresh are enabled only while nakl has status 0, so syncActionState must run again whenever
 * nakl changes.
 */
package com.evrencoskun.warehouse.CardsActivities;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evrencoskun.warehouse.AppLogic.async.AsyncAction;
import com.evrencoskun.warehouse.AppLogic.async.AsyncListener;
import com.evrencoskun.warehouse.AppLogic.async.AsyncMain;
import com.evrencoskun.warehouse.AppLogic.data.User;
import com.evrencoskun.warehouse.AppLogic.data.WaybillItem;
import com.evrencoskun.warehouse.AppLogic.util.MyAsyncTaskResult;
import com.evrencoskun.warehouse.R;
import com.evrencoskun.warehouse.databinding.CardWaybillStampInvActivityBinding;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

public class CardWaybillStampInvActivity extends AppCompatActivity implements AsyncListener {

    private AsyncMain mAsyncMainA;
    private CardWaybillStampInvActivityBinding binding;

    private User mUser;
    private WaybillItem nakl;
    /**
     * Set only by renewInventorySnapshot. When true, the next successful RENEW result calls
     * executeStamp instead of reloading the summary. It is cleared once used and on any error
     * result.
     */
    private boolean pendingStampAfterRenew;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = CardWaybillStampInvActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Intent intent = getIntent();
        mUser = intent.getParcelableExtra("User");
        nakl = intent.getParcelableExtra("Nakl");

        binding.toolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.help_button) {
                showtips(getString(R.string.help_waybill_inv_stamp));
            }
            return false;
        });
        binding.btnCancel.setOnClickListener(v -> finish());
        binding.btnRefreshStock.setOnClickListener(v -> renewInventorySnapshot(false));
        binding.btnSave.setOnClickListener(v -> onStampClicked());

        if (nakl != null) {
            binding.tvTitle.setText(getString(R.string.stamp_inv_waybill) + " " + nakl.Nn());
        }

        // The buttons first follow the waybill from the intent; the load result calls this again
        // with the refreshed item.
        syncActionState();
        loadInventorySummary();

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // Multiplying before dividing keeps integer math from cutting the percentage to zero. A
        // 2000-pixel-wide landscape display gives a 1200-pixel-wide window, while portrait keeps
        // the full width and takes 90% of the height.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setLayout(size.x * 60 / 100, LayoutParams.MATCH_PARENT);
        } else {
            getWindow().setLayout(LayoutParams.MATCH_PARENT, size.y * 90 / 100);
        }
    }

    @Override
    public void showProgress(AsyncAction action, boolean show) {
        binding.viewProgress.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void postResult(AsyncAction action, MyAsyncTaskResult result) {
        // On failure the error text is shown and any queued stamp is dropped, so the screen stays
        // open with its current data.
        if (result.getError() != null) {
            showtips(result.getError().getLocalizedMessage());
            pendingStampAfterRenew = false;
            return;
        }

        Object[] rows = null;
        switch (action) {
            case LOAD_INV_WAYBILL:
                // The load task returns a two-element array: summary ContentValues at index 0 and
                // the refreshed waybill at index 1. A null result leaves nakl unchanged and shows
                // every amount as 0.00.
                rows = result.getResult() != null ? (Object[]) result.getResult() : null;
                ContentValues values = rows != null ? (ContentValues) rows[0] : null;
                WaybillItem refreshedItem = rows != null ? (WaybillItem) rows[1] : null;
                if (refreshedItem != null) {
                    nakl = refreshedItem;
                }
                bindSummary(values);
                syncActionState();
                break;
            case RENEW_INV_WAYBILL:
                rows = result.getResult() != null ? (Object[]) result.getResult() : null;
                // The renew task returns the updated waybill at index 0; it replaces nakl before
                // any stamp runs, so the stamp uses the renewed item.
                WaybillItem renewedItem = rows != null ? (WaybillItem) rows[0] : null;
                if (renewedItem != null) {
                    nakl = renewedItem;
                }
                if (pendingStampAfterRenew) {
                    pendingStampAfterRenew = false;
                    executeStamp();
                } else {
                    showtips(getString(R.string.inventory_stock_refreshed));
                    loadInventorySummary();
                }
                break;
            case STAMP_INV_WAYBILL:
                // The stamp result payload is not read; success alone closes the screen with code
                // 1027 for the caller.
                setResult(1027);
                finish();
                break;
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Starts the summary load. mAsyncMainA is replaced on each call, so it refers to the most
     * recently started task.
     */
    private void loadInventorySummary() {
        mAsyncMainA = new AsyncMain(CardWaybillStampInvActivity.this, AsyncAction.LOAD_INV_WAYBILL);
        mAsyncMainA.execute(nakl, new ArrayList<>(), mUser);
    }

    private void renewInventorySnapshot(boolean afterRenewStamp) {
        // Renewing is refused for a missing waybill or one with a non-zero status, the same test
        // that disables the buttons.
        if (nakl == null || nakl.Status() != 0) {
            showtips(getString(R.string.inventory_already_stamped));
            return;
        }
        // The flag must be set before the task starts, because postResult reads it when the renew
        // result arrives.
        pendingStampAfterRenew = afterRenewStamp;
        mAsyncMainA = new AsyncMain(CardWaybillStampInvActivity.this, AsyncAction.RENEW_INV_WAYBILL);
        mAsyncMainA.execute(nakl, mUser);
    }

    private void onStampClicked() {
        if (nakl == null) {
            return;
        }
        if (nakl.Status() != 0) {
            showtips(getString(R.string.inventory_already_stamped));
            return;
        }
        // When InvTim equals the inventory_time_posting string, ignoring case, the stock snapshot
        // is renewed first and the stamp runs from postResult once the renew succeeds. Any other
        // value stamps at once. nullToEmpty lets a null InvTim take the immediate path.
        if (getString(R.string.inventory_time_posting).equalsIgnoreCase(nullToEmpty(nakl.InvTim()))) {
            renewInventorySnapshot(true);
            return;
        }
        executeStamp();
    }

    private void executeStamp() {
        mAsyncMainA = new AsyncMain(CardWaybillStampInvActivity.this, AsyncAction.STAMP_INV_WAYBILL);
        // Passes the waybill, the states of the two checkboxes, the user, two zero amounts and an
        // empty string.
        mAsyncMainA.execute(
                nakl,
                binding.updSs.isChecked(),
                binding.updPrice.isChecked(),
                mUser,
                0D,
                0D,
                ""
        );
    }

    private void bindSummary(ContentValues values) {
        // A null summary is replaced with an empty set, so summaryValue shows 0.00 for every key
        // below.
        if (values == null) {
            values = new ContentValues();
        }

        binding.invStatusText.setText(buildStatusText());
        binding.invType.setText(emptyOrDash(nakl != null ? nakl.InvType() : ""));
        binding.invReason.setText(emptyOrDash(nakl != null ? nakl.InvPrich() : ""));
        binding.invTime.setText(emptyOrDash(nakl != null ? nakl.InvTim() : ""));
        binding.invLastost.setText(emptyOrDash(nakl != null ? nakl.InvLastost() : ""));

        binding.costOldValue.setText(summaryValue(values, "old_cost"));
        binding.costNewValue.setText(summaryValue(values, "new_cost"));
        binding.costDiffValue.setText(summaryValue(values, "diff_cost"));
        binding.costMinusValue.setText(summaryValue(values, "minus_cost"));
        binding.costPlusValue.setText(summaryValue(values, "plus_cost"));

        binding.priceOldValue.setText(summaryValue(values, "old_price"));
        binding.priceNewValue.setText(summaryValue(values, "new_price"));
        binding.priceDiffValue.setText(summaryValue(values, "diff_price"));
        binding.priceMinusValue.setText(summaryValue(values, "minus_price"));
        binding.pricePlusValue.setText(summaryValue(values, "plus_price"));
    }

    private void syncActionState() {
        boolean canStamp = nakl != null && nakl.Status() == 0;
        binding.btnSave.setEnabled(canStamp);
        binding.btnRefreshStock.setEnabled(canStamp);
    }

    private String buildStatusText() {
        if (nakl == null) {
            return "";
        }
        // Any status other than 1, including 0, shows the wb_saved label.
        String status = nakl.Status() == 1
                ? getString(R.string.wb_checked)
                : getString(R.string.wb_saved);
        return nakl.Nn() + " | " + status;
    }

    /**
     * Trims the value and shows a single dash for null or blank text, so "  " becomes "-".
     */
    private String emptyOrDash(String value) {
        String normalized = nullToEmpty(value).trim();
        return normalized.isEmpty() ? "-" : normalized;
    }

    private String summaryValue(ContentValues values, String key) {
        String value = values.getAsString(key);
        // Missing keys and blank strings become 0.00; any other value is shown as stored, without
        // reformatting.
        return value == null || value.trim().isEmpty() ? "0.00" : value;
    }

    private String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    private void showtips(String msg) {
        int len = msg != null ? msg.length() : 0;
        // Display time grows with message length: a 40-character message stays 2000 + 40 × 15 =
        // 2600 ms. This duration replaces the LENGTH_INDEFINITE given to make.
        int delay = 2000 + len * 15;

        Snackbar snackbar = Snackbar.make(
                        findViewById(android.R.id.content),
                        msg,
                        Snackbar.LENGTH_INDEFINITE)
                .setDuration(delay);

        View sbView = snackbar.getView();
        sbView.setBackgroundColor(Color.LTGRAY);

        TextView tv = sbView.findViewById(com.evrencoskun.warehouse.R.id.snackbar_text);
        // Allows up to five lines of wrapped text, so longer error messages show more of their
        // content.
        tv.setMaxLines(5);
        tv.setTextColor(Color.BLACK);
        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        snackbar.show();
    }
}
