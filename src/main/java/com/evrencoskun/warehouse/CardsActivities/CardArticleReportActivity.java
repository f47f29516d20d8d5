/*
 * Lets the user pick an article by code and a report period, then builds a movement report query
 * for that article and returns it to the calling activity. Each edit of the code schedules a
 * delayed lookup through AsyncMain, and postResult fills in the article name and the inventory
 * dropdown. Picking an inventory moves the period start to that inventory's posting time. The
 * period selector callback keeps startDateTime and endDateTime current. On save, buildJoinQuery
 * checks the inputs and joins three year-prefixed tables plus a totals row; the result goes back
 * in the "JoinQuery" extra.
 */
package com.evrencoskun.warehouse.CardsActivities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evrencoskun.warehouse.AppLogic.async.AsyncAction;
import com.evrencoskun.warehouse.AppLogic.async.AsyncListener;
import com.evrencoskun.warehouse.AppLogic.async.AsyncMain;
import com.evrencoskun.warehouse.AppLogic.data.InventoryStartOption;
import com.evrencoskun.warehouse.AppLogic.util.MyAsyncTaskResult;
import com.evrencoskun.warehouse.AppLogic.util.ReportDateRangeHelper;
import com.evrencoskun.warehouse.AppLogic.util.ReportPeriodSelector;
import com.evrencoskun.warehouse.AppLogic.util.ReportQueryHelper;
import com.evrencoskun.warehouse.R;
import com.evrencoskun.warehouse.databinding.ActivityCardArticleReportBinding;
import com.google.android.material.snackbar.Snackbar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CardArticleReportActivity extends AppCompatActivity implements AsyncListener {

    private static final String DATE_PICKER_TAG = "article_report_date_picker";
    /**
     * Quiet time after the last keystroke before the lookup runs, so fast typing sends one lookup
     * instead of one per character.
     */
    private static final long LOOKUP_DELAY_MS = 250;
    /**
     * Parses the posting timestamps of inventory options; Locale.US keeps the digits and pattern
     * independent of the device locale.
     */
    private static final SimpleDateFormat SQL_DATE_TIME_FORMAT =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    private ActivityCardArticleReportBinding binding;
    private ReportPeriodSelector periodSelector;
    private final Handler lookupHandler = new Handler(Looper.getMainLooper());
    /**
     * The delayed lookup that is still waiting, kept so a newer edit or the Done key can cancel it
     * before it runs.
     */
    private Runnable pendingLookup;
    /**
     * Matches the dropdown entries shifted by one, because entry 0 is always the "by date" label;
     * bindInventoryOptions must refill it whenever the adapter is rebuilt.
     */
    private final ArrayList<InventoryStartOption> inventoryOptions = new ArrayList<>();
    /**
     * Period bounds in epoch milliseconds, written only by the period selector callback and read
     * when the query is built.
     */
    private long startDateTime;
    private long endDateTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityCardArticleReportBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them into
        // the next month, so parseSqlDateTime returns null for them.
        SQL_DATE_TIME_FORMAT.setLenient(false);

        setupItemLookup();
        setupPeriodSelection();
        setupButtons();
        setupWindowSize();
        // Starts the dropdown with only the "by date" entry before any lookup has returned.
        bindInventoryOptions(new ArrayList<>());
    }

    @Override
    public void showProgress(AsyncAction action, boolean isStart) {
        // Shows the progress view when an async action starts and hides it when it ends.
        binding.viewProgress.setVisibility(isStart ? View.VISIBLE : View.GONE);
    }

    @Override
    public void postResult(AsyncAction action, MyAsyncTaskResult res) {
        // Any error ends handling here after a snackbar, so the name and inventories already shown
        // stay as they were.
        if (res.getError() != null) {
            showerror(res.getError().getLocalizedMessage());
            return;
        }
        if (action == AsyncAction.LOAD_ARTICLE_REPORT_SETUP) {
            // The setup result is an array of code, article name and inventory list, in that
            // order; a null element is read as an empty string or empty list.
            Object[] result = (Object[]) res.getResult();
            String code = result[0] != null ? String.valueOf(result[0]) : "";
            // Ignore results for a code the user has since changed
            if (!code.equals(selectedCode())) {
                return;
            }
            String articleName = result[1] != null ? String.valueOf(result[1]) : "";
            // The third element is cast without a check, so the async side must put a List of
            // InventoryStartOption there.
            @SuppressWarnings("unchecked")
            List<InventoryStartOption> inventories = result[2] != null
                    ? (List<InventoryStartOption>) result[2]
                    : new ArrayList<InventoryStartOption>();
            binding.articleName.setText(articleName);
            bindInventoryOptions(inventories);
        }
    }

    private void setupItemLookup() {
        binding.articleCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including deletions, so clearing the field also clears
                // the shown article.
                scheduleLookup();
            }
        });

        binding.articleCode.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // The Done key skips the delay and looks up the current code at once.
                scheduleLookupNow();
                return true;
            }
            return false;
        });

        binding.articleInventory.setOnItemClickListener((parent, view, position, id) ->
                onInventorySelected(position));
    }

    private void setupPeriodSelection() {
        periodSelector = new ReportPeriodSelector(
                this,
                binding.articleDaterange,
                binding.btnPickDate,
                DATE_PICKER_TAG,
                selection -> {
                    // Keeps the selector's range and these fields in step, so buildJoinQuery and
                    // onInventorySelected read the latest range.
                    startDateTime = selection.getStartDateMillis();
                    endDateTime = selection.getEndDateMillis();
                }
        );
        // Sets the starting period to the last seven days.
        periodSelector.applyPreset(ReportDateRangeHelper.Preset.LAST_7_DAYS);
    }

    private void setupButtons() {
        binding.btnSave.setOnClickListener(v -> {
            String joinQuery = buildJoinQuery();
            // A null query means a check in buildJoinQuery failed and has already shown its error,
            // so the activity stays open.
            if (TextUtils.isEmpty(joinQuery)) {
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("JoinQuery", joinQuery);
            // The calling activity tells save (1013) from cancel (1012) by these result codes and
            // reads the query from the "JoinQuery" extra.
            setResult(1013, intent);
            finish();
        });

        binding.btnCancel.setOnClickListener(v -> {
            setResult(1012);
            finish();
        });
    }

    // Debounces article lookups while the code is being typed
    private void scheduleLookup() {
        if (pendingLookup != null) {
            lookupHandler.removeCallbacks(pendingLookup);
        }
        // An empty code clears the name and inventories at once and schedules nothing.
        if (selectedCode().isEmpty()) {
            binding.articleName.setText("");
            bindInventoryOptions(new ArrayList<>());
            return;
        }
        pendingLookup = this::loadArticleSetup;
        lookupHandler.postDelayed(pendingLookup, LOOKUP_DELAY_MS);
    }

    private void scheduleLookupNow() {
        if (pendingLookup != null) {
            lookupHandler.removeCallbacks(pendingLookup);
        }
        loadArticleSetup();
    }

    /**
     * Also runs from the delayed runnable, so it reads the code again at that point instead of
     * using the text from when it was scheduled.
     */
    private void loadArticleSetup() {
        String code = selectedCode();
        if (code.isEmpty()) {
            return;
        }
        // The result comes back through postResult, which drops it if the code has changed since
        // the call.
        new AsyncMain(this, AsyncAction.LOAD_ARTICLE_REPORT_SETUP).execute(code);
    }

    /**
     * Rebuilds the list and the adapter together so dropdown positions and inventoryOptions
     * indexes stay aligned; a null list counts as empty.
     */
    private void bindInventoryOptions(List<InventoryStartOption> inventories) {
        inventoryOptions.clear();
        if (inventories != null) {
            inventoryOptions.addAll(inventories);
        }

        ArrayList<String> values = new ArrayList<>();
        values.add(getString(R.string.report_article_inventory_by_date));
        for (InventoryStartOption inventory : inventoryOptions) {
            values.add(inventory.number());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                this,
                android.R.layout.simple_spinner_item,
                values
        );
        binding.articleInventory.setAdapter(adapter);
        // Resets the shown choice to "by date" without filtering, and clears any inventory date
        // left from an earlier article.
        binding.articleInventory.setText(values.get(0), false);
        binding.articleInventoryDate.setText("");
    }

    private void onInventorySelected(int position) {
        // Position 0 is the "by date" entry, the rest map to inventoryOptions
        if (position <= 0 || position > inventoryOptions.size()) {
            binding.articleInventoryDate.setText("");
            return;
        }
        // Dropdown position 3, for example, maps to inventoryOptions index 2.
        InventoryStartOption inventory = inventoryOptions.get(position - 1);
        binding.articleInventoryDate.setText(formatInventoryDate(inventory.postedAt()));
        Long inventoryDateTime = parseSqlDateTime(inventory.postedAt());
        if (inventoryDateTime != null) {
            // Only the start moves, to the inventory posting time; the current end is kept, so the
            // report covers movements since that inventory.
            periodSelector.applyCustomRange(inventoryDateTime, endDateTime);
        }
    }

    private String formatInventoryDate(String postedAt) {
        Long dateTime = parseSqlDateTime(postedAt);
        // Falls back to the raw text when it does not parse, so the user still sees some date.
        return dateTime == null ? postedAt : ReportDateRangeHelper.formatDisplayDateTime(dateTime);
    }

    /**
     * Returns null for empty or unparsable text, so callers can skip changing the period.
     */
    private Long parseSqlDateTime(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            Date parsed = SQL_DATE_TIME_FORMAT.parse(value);
            return parsed == null ? null : parsed.getTime();
        } catch (ParseException ignored) {
            return null;
        }
    }

    /**
     * Returns the full statement, or null after showing an error when a check fails. The checks
     * run in order: code present, article name found, start not after end, and both ends in the
     * same year.
     */
    private String buildJoinQuery() {
        String code = selectedCode();
        if (code.isEmpty()) {
            showerror(getString(R.string.error_card_code));
            return null;
        }
        String name = binding.articleName.getText() != null
                ? binding.articleName.getText().toString().trim()
                : "";
        // Also rejects a name equal to the "not found" text, compared ignoring case.
        if (name.isEmpty() || name.equalsIgnoreCase(getString(R.string.product_not_found))) {
            showerror(getString(R.string.product_not_found));
            return null;
        }
        if (startDateTime > endDateTime) {
            showerror(getString(R.string.report_period_invalid));
            return null;
        }

        String yearStart = ReportDateRangeHelper.formatYear(startDateTime);
        String yearEnd = ReportDateRangeHelper.formatYear(endDateTime);
        // Table names start with the year string, so one query can read only one year: with year Y
        // the tables are Y, YN and YS.
        if (!yearStart.equalsIgnoreCase(yearEnd)) {
            showerror(getString(R.string.report_same_year_only));
            return null;
        }

        String where = "`Dat` BETWEEN '" + ReportDateRangeHelper.formatSqlStart(startDateTime)
                + "' AND '" + ReportDateRangeHelper.formatSqlEnd(endDateTime)
                + "' AND `Code`='" + ReportQueryHelper.sqlQuote(code) + "'";
        // Column titles come from localized strings, so sqlAlias prepares each one for use as a
        // column name.
        String beforeAlias = ReportQueryHelper.sqlAlias(getString(R.string.report_article_stock_before));
        String qtyAlias = ReportQueryHelper.sqlAlias(getString(R.string.report_article_qty_delta));
        String afterAlias = ReportQueryHelper.sqlAlias(getString(R.string.report_article_stock_after));
        String docNameAlias = ReportQueryHelper.sqlAlias(getString(R.string.report_article_doc_name));
        String docNumberAlias = ReportQueryHelper.sqlAlias(getString(R.string.report_article_doc_number));
        String sourceAlias = ReportQueryHelper.sqlAlias(getString(R.string.report_article_source_column));
        // These numbers sort rows with the same timestamp as sales, then waybills, then
        // components; 99 keeps the totals row after the rest of its group.
        int sourceSales = 0;
        int sourceWaybills = 1;
        int sourceComponents = 2;
        int grandTotalSource = 99;

        // Sales and components flip the sign of Quant, so a sold quantity of 5 shows as -5 and its
        // amounts as negative; waybills keep the stored sign.
        String sales = "SELECT"
                + " 0 AS `_SortGroup`,"
                + " UNIX_TIMESTAMP(`Dat`) AS `_SortDate`,"
                + " " + sourceSales + " AS `_SortSource`,"
                + " '' AS `_StyleTag`,"
                + " `Code` AS `Code`,"
                + " `Nt` AS `Nt`,"
                + " `Ss` AS `Ss`,"
                + " `Nac` AS `Nac`,"
                + " `Price` AS `Price`,"
                + " `Ei` AS `Ei`,"
                + " `Oldq` AS " + beforeAlias + ","
                + " CAST(`Quant`*-1 AS DECIMAL(10,3)) AS " + qtyAlias + ","
                + " `Newq` AS " + afterAlias + ","
                + " CAST(`Ss`*`Quant`*-1 AS DECIMAL(10,2)) AS `Qss`,"
                + " CAST(`Price`*`Quant`*-1 AS DECIMAL(10,2)) AS `Qprice`,"
                + " `Nc` AS " + docNameAlias + ","
                + " `Nn` AS " + docNumberAlias + ","
                + " `Dat` AS `Dat`,"
                + " '" + ReportQueryHelper.sqlQuote(getString(R.string.report_article_source_sales))
                + "' AS " + sourceAlias
                + " FROM `" + yearStart + "` WHERE " + where;

        String waybills = "SELECT"
                + " 0 AS `_SortGroup`,"
                + " UNIX_TIMESTAMP(`Dat`) AS `_SortDate`,"
                + " " + sourceWaybills + " AS `_SortSource`,"
                + " CASE"
                + " WHEN LEFT(`Nc`, 1)='\u041f' THEN 'incoming'"
                + " WHEN LEFT(`Nc`, 1)='\u0420' THEN 'outgoing'"
                + " WHEN LEFT(`Nc`, 1)='\u0421' THEN 'components'"
                + " WHEN LEFT(`Nc`, 1)='\u0418' THEN 'inventory'"
                + " ELSE ''"
                + " END AS `_StyleTag`,"
                + " `Code` AS `Code`,"
                + " `Nt` AS `Nt`,"
                + " `Ss` AS `Ss`,"
                + " `Nac` AS `Nac`,"
                + " `Price` AS `Price`,"
                + " `Ei` AS `Ei`,"
                + " `Oldq` AS " + beforeAlias + ","
                + " CAST(`Quant` AS DECIMAL(10,3)) AS " + qtyAlias + ","
                + " `Newq` AS " + afterAlias + ","
                + " CAST(`Ss`*`Quant` AS DECIMAL(10,2)) AS `Qss`,"
                + " CAST(`Price`*`Quant` AS DECIMAL(10,2)) AS `Qprice`,"
                + " `Nc` AS " + docNameAlias + ","
                + " `Nn` AS " + docNumberAlias + ","
                + " `Dat` AS `Dat`,"
                + " '" + ReportQueryHelper.sqlQuote(getString(R.string.report_article_source_waybills))
                + "' AS " + sourceAlias
                + " FROM `" + yearStart + "N` WHERE " + where;

        String components = "SELECT"
                + " 0 AS `_SortGroup`,"
                + " UNIX_TIMESTAMP(`Dat`) AS `_SortDate`,"
                + " " + sourceComponents + " AS `_SortSource`,"
                + " 'components' AS `_StyleTag`,"
                + " `Code` AS `Code`,"
                + " `Nt` AS `Nt`,"
                + " `Ss` AS `Ss`,"
                + " `Nac` AS `Nac`,"
                + " `Price` AS `Price`,"
                + " `Ei` AS `Ei`,"
                + " `Oldq` AS " + beforeAlias + ","
                + " CAST(`Quant`*-1 AS DECIMAL(10,3)) AS " + qtyAlias + ","
                + " `Newq` AS " + afterAlias + ","
                + " CAST(`Ss`*`Quant`*-1 AS DECIMAL(10,2)) AS `Qss`,"
                + " CAST(`Price`*`Quant`*-1 AS DECIMAL(10,2)) AS `Qprice`,"
                + " `Nc` AS " + docNameAlias + ","
                + " `Nn` AS " + docNumberAlias + ","
                + " `Dat` AS `Dat`,"
                + " '" + ReportQueryHelper.sqlQuote(getString(R.string.report_article_source_components))
                + "' AS " + sourceAlias
                + " FROM `" + yearStart + "S` WHERE " + where;

        // UNION ALL keeps duplicate rows, so two identical movements are both listed and both
        // counted in the totals.
        String dataQuery = sales + " UNION ALL " + waybills + " UNION ALL " + components;
        // Sums the three branches through a derived table; COALESCE gives 0 when the period has no
        // movements, since SUM over no rows is NULL.
        String total = "SELECT"
                + " 1 AS `_SortGroup`,"
                + " 0 AS `_SortDate`,"
                + " " + grandTotalSource + " AS `_SortSource`,"
                + " '' AS `_StyleTag`,"
                + " '' AS `Code`,"
                + " '" + ReportQueryHelper.sqlQuote(getString(R.string.sum_col)) + "' AS `Nt`,"
                + " '' AS `Ss`,"
                + " '' AS `Nac`,"
                + " '' AS `Price`,"
                + " '' AS `Ei`,"
                + " '' AS " + beforeAlias + ","
                + " COALESCE(CAST(SUM(" + qtyAlias + ") AS DECIMAL(10,3)), 0) AS " + qtyAlias + ","
                + " '' AS " + afterAlias + ","
                + " COALESCE(CAST(SUM(`Qss`) AS DECIMAL(10,2)), 0) AS `Qss`,"
                + " COALESCE(CAST(SUM(`Qprice`) AS DECIMAL(10,2)), 0) AS `Qprice`,"
                + " '' AS " + docNameAlias + ","
                + " '' AS " + docNumberAlias + ","
                + " '' AS `Dat`,"
                + " '' AS " + sourceAlias
                + " FROM (" + dataQuery + ") AS `detail_data`";

        // All branches list the same columns in the same order, as UNION needs. Group 0 rows sort
        // by time, then source, and the totals row (group 1) comes last.
        String orderedQuery = "SELECT * FROM ("
                + dataQuery
                + " UNION ALL " + total + ""
                + ") AS `report_data`"
                + " ORDER BY `_SortGroup`, `_SortDate`, `_SortSource`";
        // The final statement is built by ReportQueryHelper.createTempTableQuery from this query.
        return ReportQueryHelper.createTempTableQuery(orderedQuery);
    }

    private String selectedCode() {
        // Trimmed, so a code with only spaces counts as empty.
        return binding.articleCode.getText() != null
                ? binding.articleCode.getText().toString().trim()
                : "";
    }

    @Override
    public Context getContext() {
        return this;
    }

    private void setupWindowSize() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int width = size.x;
        int height = size.y;

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape uses 64% of the display width, for example 1920 px gives 1228 px, at full
            // height.
            getWindow().setLayout((width * 64 / 100), WindowManager.LayoutParams.MATCH_PARENT);
        } else {
            // Portrait uses full width and 90% of the height, for example 2000 px gives 1800 px.
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, (height * 90 / 100));
        }
    }

    private void showerror(String message) {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_INDEFINITE)
                .setDuration(4000);
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(Color.DKGRAY);
        TextView textView = sbView.findViewById(com.evrencoskun.warehouse.R.id.snackbar_text);
        // Allows up to five lines so longer database error messages are not cut to the default
        // length.
        textView.setMaxLines(5);
        textView.setTextColor(Color.WHITE);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        snackbar.show();
    }
}
