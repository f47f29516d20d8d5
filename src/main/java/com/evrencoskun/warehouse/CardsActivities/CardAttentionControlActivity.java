/*
 * Shows a window-sized checklist of stock, cash, fiscal and waybill problems, each row with a
 * count read from the database, and returns the chosen row's action to the caller. onCreate builds
 * the fixed entry list, inflates one card per entry into boundEntries and shows loading
 * placeholders. loadCounters then runs each entry's COUNT query on one background thread and
 * stores the results in those BoundEntry objects. Back on the UI thread, the results recolour
 * every card and fill the summary header. Tapping a card with an action finishes the activity with
 * that action key as an extra.
 */
package com.evrencoskun.warehouse.CardsActivities;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.evrencoskun.warehouse.AC;
import com.evrencoskun.warehouse.AppLogic.App;
import com.evrencoskun.warehouse.R;
import com.evrencoskun.warehouse.databinding.ActivityCardAttentionControlBinding;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CardAttentionControlActivity extends AppCompatActivity {

    /**
     * Extra key under which finishWithAction returns the tapped entry's action key; the ACTION_
     * constants below are the values it can carry.
     */
    public static final String EXTRA_ACTION = "AttentionAction";
    public static final String ACTION_FISCAL_ERRORS_REPORT = "fiscal_errors_report";
    public static final String ACTION_PRRO_SHIFTS_REPORT = "prro_shifts_report";
    public static final String ACTION_CURRENT_CASH_TABLE = "current_cash_table";
    public static final String ACTION_USER_LOG_REPORT = "user_log_report";
    public static final String ACTION_MAIN_FILTER_MINUS_QTY = "main_filter_minus_qty";
    public static final String ACTION_MAIN_FILTER_ZERO_PRICE = "main_filter_zero_price";
    public static final String ACTION_MAIN_FILTER_ZERO_COST = "main_filter_zero_cost";
    public static final String ACTION_MAIN_FILTER_COST_ABOVE_PRICE = "main_filter_cost_above_price";
    public static final String ACTION_MAIN_FILTER_NO_CATEGORY = "main_filter_no_category";
    public static final String ACTION_MAIN_FILTER_DELETED_CATEGORY = "main_filter_deleted_category";
    public static final String ACTION_EXPIRY_REPORT = "expiry_report";
    public static final String ACTION_DEFICIT_PROVIDER_REPORT = "deficit_provider_report";
    public static final String ACTION_DEFICIT_WAYBILLS_REPORT = "deficit_waybills_report";
    public static final String ACTION_WAYBILL_SEARCH = "waybill_search";

    private static final String LOG_TAG = "AttentionControl";

    /**
     * Single-thread executor, so the counter job runs apart from the UI thread; onDestroy shuts it
     * down.
     */
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();
    /**
     * Entry definitions in display order, filled once from buildEntries; its size is also the
     * total shown in the summary meta text.
     */
    private final List<AttentionControlEntry> entries = new ArrayList<>();
    /**
     * One BoundEntry per row, in the same order as the cards in the container; the counter job
     * writes each count here and the UI callback reads it back.
     */
    private final List<BoundEntry> boundEntries = new ArrayList<>();

    private ActivityCardAttentionControlBinding binding;

    /**
     * Order matters: populateEntries must fill boundEntries before loadCounters starts, because
     * the background job iterates that list once and does not pick up later rows.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityCardAttentionControlBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupWindowSize();
        setupHeader();

        entries.addAll(buildEntries());
        populateEntries(binding.attentionItemsContainer, entries);
        updateSummaryLoading();

        loadCounters();

        binding.btnClose.setOnClickListener(v -> finish());
    }

    /**
     * Shuts the executor down before clearing binding; a UI callback still posted after this sees
     * binding == null and returns without touching views.
     */
    @Override
    protected void onDestroy() {
        executorService.shutdownNow();
        binding = null;
        super.onDestroy();
    }

    private void setupHeader() {
        binding.btnHelp.setOnClickListener(v -> new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.attention_control_help_title)
                .setMessage(R.string.attention_control_help_body)
                .setPositiveButton(R.string.attention_control_close, null)
                .show());
    }

    /**
     * Clears both the bound list and the container first, so calling this again rebuilds the rows
     * instead of appending duplicates. Each card is inflated with attachToRoot false and added
     * explicitly, so views and boundEntries keep matching positions.
     */
    private void populateEntries(LinearLayout container, List<AttentionControlEntry> data) {
        boundEntries.clear();
        container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (AttentionControlEntry entryData : data) {
            View itemView = inflater.inflate(R.layout.item_attention_control, container, false);
            BoundEntry boundEntry = bindEntry(itemView, entryData);
            boundEntries.add(boundEntry);
            container.addView(itemView);
        }
    }

    /**
     * Wires one inflated row: title, help button, and a click target only when the entry
     * hasAction. Returns the holder that the counter job later fills.
     */
    private BoundEntry bindEntry(View itemView, AttentionControlEntry entryData) {
        MaterialCardView cardView = itemView.findViewById(R.id.attention_item_card);
        TextView titleView = itemView.findViewById(R.id.attention_item_title);
        TextView targetView = itemView.findViewById(R.id.attention_item_target);
        TextView countView = itemView.findViewById(R.id.attention_item_count);
        MaterialButton helpButton = itemView.findViewById(R.id.attention_item_help);

        titleView.setText(entryData.titleResId);
        countView.setText(R.string.attention_control_count_loading);

        // The help button's spoken description includes the row title, so screen readers can tell
        // the per-row help buttons apart.
        helpButton.setContentDescription(getString(R.string.attention_control_row_help, getString(entryData.titleResId)));
        helpButton.setOnClickListener(v -> showEntryHelp(entryData));

        // Rows without an action hide the target label and are made non-clickable and
        // non-focusable, so they don't look or behave like links.
        if (entryData.hasAction()) {
            targetView.setVisibility(View.VISIBLE);
            targetView.setText(entryData.targetResId);
            targetView.setTextColor(ContextCompat.getColor(this, R.color.light_blue_700));
            cardView.setOnClickListener(v -> finishWithAction(entryData.actionKey));
            cardView.setClickable(true);
            cardView.setFocusable(true);
        } else {
            targetView.setVisibility(View.GONE);
            cardView.setOnClickListener(null);
            cardView.setClickable(false);
            cardView.setFocusable(false);
        }

        BoundEntry boundEntry = new BoundEntry(entryData, cardView, countView);
        // applyEntryState(null) sets the neutral grey badge and border and writes the "unknown"
        // text. The next line overwrites only the text with "loading", so rows look neutral until
        // counts arrive.
        applyEntryState(boundEntry, null);
        countView.setText(R.string.attention_control_count_loading);
        return boundEntry;
    }

    /**
     * Fills the help template with the entry's why and action strings, so every row's dialog has
     * the same layout.
     */
    private void showEntryHelp(AttentionControlEntry entryData) {
        new MaterialAlertDialogBuilder(this)
                .setTitle(entryData.titleResId)
                .setMessage(getString(
                        R.string.attention_control_help_dialog_template,
                        getString(entryData.whyResId),
                        getString(entryData.actionResId)
                ))
                .setPositiveButton(R.string.attention_control_close, null)
                .show();
    }

    /**
     * Runs every entry's query on the executor, then posts one UI update for all rows. Only an
     * exception escaping the loop, such as from App.getDatabaseConnection, sets hasError; entries
     * not reached keep a null count. Per-query SQL failures are caught in loadEntryCount and only
     * turn that row into null.
     */
    private void loadCounters() {
        executorService.execute(() -> {
            AttentionSummary summary = new AttentionSummary();
            boolean hasError = false;
            try {
                Connection con = App.getDatabaseConnection();
                for (BoundEntry boundEntry : boundEntries) {
                    boundEntry.count = loadEntryCount(con, boundEntry.entry);
                    // Example: counts 3, 0, null and 5 give trackedItems 3 and alertItems 2; the
                    // null row is skipped.
                    summary.register(boundEntry.count);
                }
            } catch (Exception e) {
                Log.e(LOG_TAG, "Failed to load attention control counters", e);
                hasError = true;
            }

            // Copied into a final local because the UI lambda cannot capture the reassigned
            // hasError.
            final boolean finalHasError = hasError;
            runOnUiThread(() -> {
                // The activity may have finished or been destroyed while the queries ran; binding
                // is null after onDestroy, so this check stops the callback from touching released
                // views.
                if (binding == null || isFinishing() || isDestroyed()) return;
                for (BoundEntry boundEntry : boundEntries) {
                    applyEntryState(boundEntry, boundEntry.count);
                }
                updateSummary(summary, finalHasError);
            });
        });
    }

    /**
     * Returns null for a missing or blank query and for an SQLException, which shows as "unknown"
     * and is left out of the summary. Returns 0 when the query yields no row, otherwise the first
     * column as an int. A JDBC NULL in that column reads as 0.
     */
    private Integer loadEntryCount(Connection con, AttentionControlEntry entryData) {
        if (entryData.countQuery == null || entryData.countQuery.trim().isEmpty()) {
            return null;
        }

        try (PreparedStatement ps = con.prepareStatement(entryData.countQuery);
             ResultSet rs = ps.executeQuery()) {
            if (rs.next()) {
                return rs.getInt(1);
            }
            return 0;
        } catch (SQLException e) {
            Log.w(LOG_TAG, "Failed to load count for entry " + getString(entryData.titleResId), e);
        }
        return null;
    }

    /**
     * A null count means unknown: grey badge, neutral border, and the existing content description
     * is left as is. A number sets the text and a spoken description with the row title, then
     * chooses colours. Any value above 0 gives a red badge and border, and exactly 0 gives green.
     */
    private void applyEntryState(BoundEntry boundEntry, Integer count) {
        MaterialCardView cardView = boundEntry.cardView;
        TextView countView = boundEntry.countView;

        if (count == null) {
            countView.setText(R.string.attention_control_count_unknown);
            countView.setTextColor(ContextCompat.getColor(this, R.color.modal_text_primary));
            tintBadge(countView, R.color.blue_grey_200);
            cardView.setStrokeColor(ContextCompat.getColor(this, R.color.modal_border));
            return;
        }

        countView.setText(String.valueOf(count));
        countView.setContentDescription(getString(
                R.string.attention_control_count_content_description,
                getString(boundEntry.entry.titleResId),
                countView.getText()
        ));
        if (count > 0) {
            countView.setTextColor(ContextCompat.getColor(this, R.color.white));
            tintBadge(countView, R.color.red_700);
            cardView.setStrokeColor(ContextCompat.getColor(this, R.color.red_200));
        } else {
            countView.setTextColor(ContextCompat.getColor(this, R.color.white));
            tintBadge(countView, R.color.green_700);
            cardView.setStrokeColor(ContextCompat.getColor(this, R.color.green_200));
        }
    }

    /**
     * Initial header state shown before counters finish; updateSummary later replaces every text
     * and colour set here.
     */
    private void updateSummaryLoading() {
        binding.attentionSummaryTitle.setText(R.string.attention_control_summary_loading);
        binding.attentionSummaryMeta.setText(R.string.attention_control_summary_loading_meta);
        binding.attentionSummaryCaption.setText(R.string.attention_control_summary_caption);
        binding.attentionSummaryBadge.setText(R.string.attention_control_count_loading);
        binding.attentionSummaryCard.setCardBackgroundColor(ContextCompat.getColor(this, R.color.light_blue_50));
        binding.attentionSummaryCard.setStrokeColor(ContextCompat.getColor(this, R.color.light_blue_700));
        binding.attentionSummaryTitle.setTextColor(ContextCompat.getColor(this, R.color.modal_text_primary));
        binding.attentionSummaryMeta.setTextColor(ContextCompat.getColor(this, R.color.modal_text_primary));
        binding.attentionSummaryCaption.setTextColor(ContextCompat.getColor(this, R.color.modal_text_secondary));
        binding.attentionSummaryBadge.setTextColor(ContextCompat.getColor(this, R.color.white));
        tintBadge(binding.attentionSummaryBadge, R.color.light_blue_700);
    }

    /**
     * The error layout is used only when the loader failed and no entry produced a count. If some
     * counts loaded before the failure, the normal layout shows those partial totals.
     */
    private void updateSummary(AttentionSummary summary, boolean hasError) {
        if (hasError && summary.trackedItems == 0) {
            binding.attentionSummaryTitle.setText(R.string.attention_control_summary_error);
            binding.attentionSummaryMeta.setText(R.string.attention_control_summary_error_meta);
            binding.attentionSummaryCaption.setText(R.string.attention_control_summary_caption);
            binding.attentionSummaryBadge.setText(R.string.attention_control_count_unknown);
            binding.attentionSummaryCard.setCardBackgroundColor(ContextCompat.getColor(this, R.color.blue_grey_50));
            binding.attentionSummaryCard.setStrokeColor(ContextCompat.getColor(this, R.color.blue_grey_200));
            binding.attentionSummaryTitle.setTextColor(ContextCompat.getColor(this, R.color.modal_text_primary));
            binding.attentionSummaryMeta.setTextColor(ContextCompat.getColor(this, R.color.modal_text_primary));
            binding.attentionSummaryCaption.setTextColor(ContextCompat.getColor(this, R.color.modal_text_secondary));
            binding.attentionSummaryBadge.setTextColor(ContextCompat.getColor(this, R.color.white));
            tintBadge(binding.attentionSummaryBadge, R.color.blue_grey_500);
            return;
        }

        // Meta text reads alertItems out of the larger of trackedItems and the entry count. With
        // 12 entries, 11 tracked and 2 alerts, it is given 2 and 12, so rows with unknown counts
        // still count toward the total.
        boolean hasAlerts = summary.alertItems > 0;
        binding.attentionSummaryTitle.setText(hasAlerts ? R.string.attention_control_summary_attention : R.string.attention_control_summary_ok);
        binding.attentionSummaryMeta.setText(getString(
                R.string.attention_control_summary_meta,
                summary.alertItems,
                Math.max(summary.trackedItems, entries.size())
        ));
        binding.attentionSummaryCaption.setText(R.string.attention_control_summary_caption);
        binding.attentionSummaryBadge.setText(String.valueOf(summary.alertItems));

        if (hasAlerts) {
            binding.attentionSummaryCard.setCardBackgroundColor(ContextCompat.getColor(this, R.color.deep_orange_50));
            binding.attentionSummaryCard.setStrokeColor(ContextCompat.getColor(this, R.color.deep_orange_200));
            binding.attentionSummaryTitle.setTextColor(ContextCompat.getColor(this, R.color.deep_orange_700));
            binding.attentionSummaryMeta.setTextColor(ContextCompat.getColor(this, R.color.modal_text_primary));
            binding.attentionSummaryCaption.setTextColor(ContextCompat.getColor(this, R.color.modal_text_secondary));
            binding.attentionSummaryBadge.setTextColor(ContextCompat.getColor(this, R.color.white));
            tintBadge(binding.attentionSummaryBadge, R.color.deep_orange_700);
        } else {
            binding.attentionSummaryCard.setCardBackgroundColor(ContextCompat.getColor(this, R.color.green_50));
            binding.attentionSummaryCard.setStrokeColor(ContextCompat.getColor(this, R.color.green_200));
            binding.attentionSummaryTitle.setTextColor(ContextCompat.getColor(this, R.color.green_700));
            binding.attentionSummaryMeta.setTextColor(ContextCompat.getColor(this, R.color.modal_text_primary));
            binding.attentionSummaryCaption.setTextColor(ContextCompat.getColor(this, R.color.modal_text_secondary));
            binding.attentionSummaryBadge.setTextColor(ContextCompat.getColor(this, R.color.white));
            tintBadge(binding.attentionSummaryBadge, R.color.green_700);
        }
    }

    /**
     * Tints the badge background through ViewCompat, so the badge drawable's shape stays and only
     * its colour changes.
     */
    private void tintBadge(TextView badge, int colorResId) {
        ViewCompat.setBackgroundTintList(
                badge,
                ColorStateList.valueOf(ContextCompat.getColor(this, colorResId))
        );
    }

    /**
     * Blank keys are ignored and the activity stays open, which matches hasAction keeping such
     * rows non-clickable. The result code is AC.CARD_ATTENTION_CONTROL rather than RESULT_OK, and
     * the caller reads the key from EXTRA_ACTION.
     */
    private void finishWithAction(String actionKey) {
        if (actionKey == null || actionKey.trim().isEmpty()) return;
        Intent result = new Intent();
        result.putExtra(EXTRA_ACTION, actionKey);
        setResult(AC.CARD_ATTENTION_CONTROL, result);
        finish();
    }

    /**
     * Sizes the window from the default display. In landscape it takes 72% of the width and full
     * height, for example 2000 px wide gives 1440. In portrait it takes full width and 92% of the
     * height, for example 1600 px gives 1472. Integer math multiplies before dividing, so no
     * fraction is lost early.
     */
    private void setupWindowSize() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setLayout(size.x * 72 / 100, WindowManager.LayoutParams.MATCH_PARENT);
        } else {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, size.y * 92 / 100);
        }
    }

    /**
     * Builds the fixed row list; list order is both display order and query order.
     */
    private List<AttentionControlEntry> buildEntries() {
        List<AttentionControlEntry> data = new ArrayList<>();
        // Counts distinct Nc values in Fiscal_err, so repeated errors with the same Nc count once.
        data.add(AttentionControlEntry.linked(ACTION_FISCAL_ERRORS_REPORT,
                R.string.attention_control_item_fiscal_errors_title,
                R.string.attention_control_item_fiscal_errors_target,
                R.string.attention_control_item_fiscal_errors_why,
                R.string.attention_control_item_fiscal_errors_action,
                "SELECT COUNT(DISTINCT `Nc`) FROM `Fiscal_err`"));
        // For each Nprro group, with NULL and 0 both treated as 1, picks the newest row by Dat and
        // then Ind. That row is counted only if it is at least one day old and its Xml contains
        // the DOCTYPE 100 tag.
        data.add(AttentionControlEntry.linked(ACTION_PRRO_SHIFTS_REPORT,
                R.string.attention_control_item_prro_shifts_title,
                R.string.attention_control_item_prro_shifts_target,
                R.string.attention_control_item_prro_shifts_why,
                R.string.attention_control_item_prro_shifts_action,
                "SELECT COUNT(*) FROM `Fiscal_prro_sm` AS `fps` WHERE `fps`.`Ind`=(SELECT `fps2`.`Ind` FROM `Fiscal_prro_sm` AS `fps2` WHERE IFNULL(NULLIF(`fps2`.`Nprro`, 0), 1)=IFNULL(NULLIF(`fps`.`Nprro`, 0), 1) ORDER BY `fps2`.`Dat` DESC, `fps2`.`Ind` DESC LIMIT 1) AND `fps`.`Dat`<=DATE_SUB(NOW(), INTERVAL 1 DAY) AND `fps`.`Xml` LIKE '%<DOCTYPE>100</DOCTYPE>%'"));
        // Counts Kas rows with a negative Sum.
        data.add(AttentionControlEntry.linked(ACTION_CURRENT_CASH_TABLE,
                R.string.attention_control_item_current_cash_title,
                R.string.attention_control_item_current_cash_target,
                R.string.attention_control_item_current_cash_why,
                R.string.attention_control_item_current_cash_action,
                "SELECT COUNT(*) FROM `Kas` WHERE `Sum`<0"));
        // Counts Main rows with negative Quant; this row and the next few Main filters share one
        // target label.
        data.add(AttentionControlEntry.linked(ACTION_MAIN_FILTER_MINUS_QTY,
                R.string.attention_control_item_minus_qty_title,
                R.string.attention_control_item_goods_main_filter_target,
                R.string.attention_control_item_minus_qty_why,
                R.string.attention_control_item_minus_qty_action,
                "SELECT COUNT(*) FROM `Main` WHERE `Quant`<0"));
        // Zero and negative prices both count, since the test is <= 0.
        data.add(AttentionControlEntry.linked(ACTION_MAIN_FILTER_ZERO_PRICE,
                R.string.attention_control_item_zero_price_title,
                R.string.attention_control_item_goods_main_filter_target,
                R.string.attention_control_item_zero_price_why,
                R.string.attention_control_item_zero_price_action,
                "SELECT COUNT(*) FROM `Main` WHERE `Price`<=0"));
        data.add(AttentionControlEntry.linked(ACTION_MAIN_FILTER_ZERO_COST,
                R.string.attention_control_item_zero_cost_title,
                R.string.attention_control_item_goods_main_filter_target,
                R.string.attention_control_item_zero_cost_why,
                R.string.attention_control_item_zero_cost_action,
                "SELECT COUNT(*) FROM `Main` WHERE `Ss`<=0"));
        // Compares Ss with Price row by row; when either is NULL the comparison is not true and
        // the row is not counted.
        data.add(AttentionControlEntry.linked(ACTION_MAIN_FILTER_COST_ABOVE_PRICE,
                R.string.attention_control_item_cost_above_price_title,
                R.string.attention_control_item_goods_main_filter_target,
                R.string.attention_control_item_cost_above_price_why,
                R.string.attention_control_item_cost_above_price_action,
                "SELECT COUNT(*) FROM `Main` WHERE `Ss`>`Price`"));
        // Counts distinct codes with a positive Sh and a Fifo row dated more than Sh days ago.
        // Example: Sh 30 and a Fifo date 45 days back gives 30 - 45 = -15, so the code counts.
        data.add(AttentionControlEntry.linked(ACTION_EXPIRY_REPORT,
                R.string.attention_control_item_expiry_title,
                R.string.attention_control_item_expiry_target,
                R.string.attention_control_item_expiry_why,
                R.string.attention_control_item_expiry_action,
                "SELECT COUNT(DISTINCT `Fifo`.`Code`) FROM `Fifo` JOIN `Main` ON `Fifo`.`Code`=`Main`.`Code` WHERE `Main`.`Sh`>0 AND (`Main`.`Sh`-DATEDIFF(NOW(), `Fifo`.`Dat`))<0"));
        // Counts items with a positive Crit above current Quant. Example: Crit 10 and Quant 4
        // gives 6 > 0, so the item counts; Crit 0 never counts.
        data.add(AttentionControlEntry.linked(ACTION_DEFICIT_PROVIDER_REPORT,
                R.string.attention_control_item_deficit_provider_title,
                R.string.attention_control_item_deficit_provider_target,
                R.string.attention_control_item_deficit_provider_why,
                R.string.attention_control_item_deficit_provider_action,
                "SELECT COUNT(*) FROM `Main` WHERE `Crit`>0 AND `Crit`-`Quant`>0"));
        // NULL and 0 both mean no category.
        data.add(AttentionControlEntry.linked(ACTION_MAIN_FILTER_NO_CATEGORY,
                R.string.attention_control_item_no_category_title,
                R.string.attention_control_item_goods_main_filter_target,
                R.string.attention_control_item_no_category_why,
                R.string.attention_control_item_no_category_action,
                "SELECT COUNT(*) FROM `Main` WHERE `Cat` IS NULL OR `Cat`=0"));
        // A LEFT JOIN with Uin IS NULL finds Cat values with no Cat1 row. Cat <> 0 drops 0, and a
        // NULL Cat also fails that test, so both are left to the no-category query above.
        data.add(AttentionControlEntry.linked(ACTION_MAIN_FILTER_DELETED_CATEGORY,
                R.string.attention_control_item_deleted_category_title,
                R.string.attention_control_item_goods_main_filter_target,
                R.string.attention_control_item_deleted_category_why,
                R.string.attention_control_item_deleted_category_action,
                "SELECT COUNT(*) FROM `Main` LEFT JOIN `Cat1` ON `Main`.`Cat`=`Cat1`.`Uin` WHERE `Main`.`Cat`<>0 AND `Cat1`.`Uin` IS NULL"));
        // Counts Hsn rows with Status 0.
        data.add(AttentionControlEntry.linked(ACTION_WAYBILL_SEARCH,
                R.string.attention_control_item_unposted_waybills_title,
                R.string.attention_control_item_unposted_waybills_target,
                R.string.attention_control_item_unposted_waybills_why,
                R.string.attention_control_item_unposted_waybills_action,
                "SELECT COUNT(*) FROM `Hsn` WHERE `Status`=0"));
        return data;
    }

    /**
     * Immutable description of one row: action key, four string resource ids and the SQL used for
     * its count.
     */
    private static final class AttentionControlEntry {
        final String actionKey;
        final int titleResId;
        final int targetResId;
        final int whyResId;
        final int actionResId;
        final String countQuery;

        private AttentionControlEntry(String actionKey, int titleResId, int targetResId, int whyResId, int actionResId, String countQuery) {
            this.actionKey = actionKey;
            this.titleResId = titleResId;
            this.targetResId = targetResId;
            this.whyResId = whyResId;
            this.actionResId = actionResId;
            this.countQuery = countQuery;
        }

        /**
         * True only when the key is non-blank and a target string is set; bindEntry uses this to
         * decide whether the card is clickable.
         */
        boolean hasAction() {
            return actionKey != null && !actionKey.trim().isEmpty() && targetResId != 0;
        }

        /**
         * Builds a clickable entry with an action key and target label.
         */
        static AttentionControlEntry linked(String actionKey, int titleResId, int targetResId, int whyResId, int actionResId, String countQuery) {
            return new AttentionControlEntry(actionKey, titleResId, targetResId, whyResId, actionResId, countQuery);
        }

        /**
         * Builds a display-only entry: null key and target 0 make hasAction false.
         */
        static AttentionControlEntry info(int titleResId, int whyResId, int actionResId, String countQuery) {
            return new AttentionControlEntry(null, titleResId, 0, whyResId, actionResId, countQuery);
        }
    }

    /**
     * Pairs an entry with its card and count views. count starts null and is set by the background
     * job.
     */
    private static final class BoundEntry {
        final AttentionControlEntry entry;
        final MaterialCardView cardView;
        final TextView countView;
        Integer count;

        private BoundEntry(AttentionControlEntry entry, MaterialCardView cardView, TextView countView) {
            this.entry = entry;
            this.cardView = cardView;
            this.countView = countView;
        }
    }

    /**
     * Running totals over non-null counts. trackedItems counts answered queries and alertItems
     * counts those above zero; a zero count adds to tracked only.
     */
    private static final class AttentionSummary {
        int trackedItems;
        int alertItems;

        void register(Integer count) {
            if (count == null) return;
            trackedItems++;
            if (count > 0) {
                alertItems++;
            }
        }
    }
}
