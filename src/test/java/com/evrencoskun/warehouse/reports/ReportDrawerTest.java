/*
 * Checks every report entry in the navigation drawer against a database filled by Reports.seed.
 * The test logs in, opens the reports group and taps each folder in FOLDERS in turn. For each
 * folder it collects the visible report items that follow it in the menu and passes each one to
 * run. run fills and saves the entry's setup activity, waits for the main table to change and
 * looks up the entry's resource name in EXPECTED for a row that must appear. Assertion failures
 * are gathered rather than thrown, so a single run reports every broken entry at once.
 */
package com.evrencoskun.warehouse.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.evrencoskun.warehouse.AppFlow;
import com.evrencoskun.warehouse.AppLogic.data.ZapInfo;
import com.evrencoskun.warehouse.AppLogic.model.Cell;
import com.evrencoskun.warehouse.CardsActivities.CardArticleReportActivity;
import com.evrencoskun.warehouse.CardsActivities.CardChartReportActivity;
import com.evrencoskun.warehouse.CardsActivities.Waybills;
import com.evrencoskun.warehouse.MainActivity;
import com.evrencoskun.warehouse.R;
import com.evrencoskun.warehouse.TestDb;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Every report entry of the drawer, opened from the start as the user does, shows what it computes from the database. */
@RunWith(RobolectricTestRunner.class)
public class ReportDrawerTest {
    /**
     * Twelve folder items, tapped in this order. The menu scan treats a folder's entries as the
     * visible nav_report_ items that come after it in the menu, up to the next visible
     * nav_report_folder_ item.
     */
    private static final int[] FOLDERS = {
            R.id.nav_report_folder_sales, R.id.nav_report_folder_waybills, R.id.nav_report_folder_totals,
            R.id.nav_report_folder_tmc, R.id.nav_report_folder_cash, R.id.nav_report_folder_discounts,
            R.id.nav_report_folder_profit, R.id.nav_report_folder_fiscal, R.id.nav_report_folder_restaurant,
            R.id.nav_report_folder_cashier_efficiency, R.id.nav_report_folder_abc_xyz, R.id.nav_report_folder_charts};

    /** A row each entry must show, computed from Reports.seed. */
    private static final Map<String, String[]> EXPECTED = new HashMap<>();

    static {
        // The first cell of each row is the key and the remaining cells are the expected values;
        // the numbers follow from the seeded checks, waybills and goods.
        String[][] rows = {
                {"nav_report_sells", "1001", "2.000", "60.00"},
                {"nav_report_sells_comp", "1001", "1.000", "30.00"},
                {"nav_report_sales_by_categories", "Итого", "90.00"},
                {"nav_report_bills", "2", "15.00", "Безналичная касса N2"},
                {"nav_report_cancels", "1002", "Сторно", "15.00"},
                {"nav_report_printed_checks", "1", "Чек №1: Сок яблочный 2 x 30.00"},
                {"nav_report_user_log", "Вход в программу", "Администратор"},
                {"nav_report_waybill_inout", "ПН-000001", "10.000", "300.00"},
                {"nav_report_waybill_in_category_fact", "Напитки", "Соки", "200.00", "300.00"},
                {"nav_report_waybill_out_category_fact", "Итого", "0.00"},
                {"nav_report_waybill_all_category_fact", "Итого", "200.00", "300.00"},
                {"nav_report_totals_sale_prices", "Валовая прибыль", "30.00"},
                {"nav_report_totals_purchase_prices", "Продажи с учётом возвратов по себестоимости", "60.00"},
                {"nav_report_totals_avg_check", "Средний чек", "45.00"},
                {"nav_report_tmc_today", "Деньги в кассах", "75.00"},
                {"nav_report_tmc_article", "ПН-000001", "10.000", "300.00"},
                {"nav_report_tmc_calc_date", "1001", "5.000", "150.00"},
                {"nav_report_tmc_category_rest", "Соки", "100.00", "150.00"},
                {"nav_report_tmc_provider_rest", "ООО Ромашка", "100.00", "150.00"},
                {"nav_report_tmc_expiry", "1001", "-10"},
                {"nav_report_tmc_deficit_provider", "1001", "5.000", "Жёлтый"},
                {"nav_report_tmc_deficit_waybills", "1001", "5.000", "100.00"},
                {"nav_report_tmc_components", "1003", "1001", "1.000"},
                {"nav_report_tmc_repricing", "1001", "25.00", "30.00", "Произвольный"},
                {"nav_report_tmc_no_sales", "1003", "Набор"},
                {"nav_report_tmc_inout_sales", "1001", "2.000", "60.00"},
                {"nav_report_current_cash", "Кассовое место N1", "75.00"},
                {"nav_report_cash_operations", "Кассовое место N1", "75.00", "Продажа"},
                {"nav_report_combined_payments", "50.00", "25.00"},
                {"nav_report_liqpay", "p1", "success", "15.00"},
                {"nav_report_discount_usage", "1002", "777", "5.00"},
                {"nav_report_discount_buys", "1002", "1.000", "15.00"},
                {"nav_report_client_bonus", "777", "0.75"},
                {"nav_report_profit_total", "Валовая прибыль", "30.00"},
                {"nav_report_profit_category_fact", "Соки", "40.00", "60.00", "20.00"},
                {"nav_report_profit_category_current", "Вода", "20.00", "30.00", "10.00"},
                {"nav_report_profit_users", "Администратор", "90.00"},
                {"nav_report_profit_weekdays", "Итого", "90.00", "30.00"},
                {"nav_report_profit_providers", "ООО Ромашка", "40.00", "60.00", "20.00"},
                {"nav_report_fiscal_sales", "1001", "4000123"},
                {"nav_report_fiscal_sales_category", "1001", "60.00"},
                {"nav_report_fiscal_rest", "1001", "ПН-000001", "100.00"},
                {"nav_report_prro_z", "Z1", "60.00"},
                {"nav_report_prro_shifts", "S1"},
                {"nav_report_fiscal_errors", "1002", "15.00"},
                {"nav_report_etax", "1001", "AB123"},
                {"nav_report_etax_fiscal", "AB123", "4000123"},
                {"nav_report_prro_checks", "1", "60.00", "4000123"},
                {"nav_report_kitchen", "1003", "1.000", "30.00"},
                {"nav_report_cashier_checks", "Администратор", "90.00", "2"},
                {"nav_report_cashier_operation_time", "Администратор", "2"},
                {"nav_report_seller_bonus", "1.50"},
                {"nav_report_consultant_bonus", "Администратор", "0.90"},
                {"nav_report_abc", "1001", "A", "66.67"},
                {"nav_report_xyz", "1001", "X"},
        };
        // copyOfRange drops the key, so {"nav_report_abc", "1001", "A", "66.67"} is stored as
        // nav_report_abc → ["1001", "A", "66.67"]. A repeated key would overwrite the earlier row.
        for (String[] r : rows) EXPECTED.put(r[0], Arrays.copyOfRange(r, 1, r.length));
    }

    @Test
    public void everyReportEntryOpensAndShowsRows() throws Exception {
        // Each test class uses its own named database, seeded before login so the reports read the
        // seeded rows.
        Reports.seed(TestDb.use("wh_rep_1"));
        MainActivity main = AppFlow.login("123");
        NavigationView nav = main.findViewById(R.id.nav_view);
        // done holds the names of passing entries. failed holds the assertion messages of failing
        // ones.
        List<String> done = new ArrayList<>(), failed = new ArrayList<>();
        // The reports group is tapped once, before any folder, so the folder items are reachable.
        Reports.tap(main, R.id.nav_reports);
        for (int folder : FOLDERS) {
            Reports.tap(main, folder);
            List<Integer> entries = new ArrayList<>();
            // in turns true on reaching the folder and never turns back. Items before the folder
            // are ignored, and for the last folder the scan runs to the end of the menu.
            boolean in = false;
            for (int i = 0; i < nav.getMenu().size(); i++) {
                MenuItem item = nav.getMenu().getItem(i);
                // Hidden items are skipped, and so are visible items whose names lack the
                // nav_report_ prefix; neither of these ends the scan.
                if (item.getItemId() == folder) in = true;
                else if (in && item.isVisible() && name(main, item.getItemId()).startsWith("nav_report_folder_")) break;
                else if (in && item.isVisible() && name(main, item.getItemId()).startsWith("nav_report_")) entries.add(item.getItemId());
            }
            // A folder with no visible entries fails the test at once, with the folder's name as
            // the message, rather than being collected.
            assertFalse(name(main, folder), entries.isEmpty());
            for (int id : entries) {
                // Only AssertionError is caught, which includes the fail() raised inside run. Any
                // other exception ends the whole test.
                try {
                    run(main, id);
                    done.add(name(main, id));
                } catch (AssertionError e) {
                    failed.add(e.getMessage());
                }
            }
        }
        // Comparing against an empty list puts every collected failure message into the assertion
        // output.
        assertEquals(new ArrayList<String>(), failed);
        // At least 60 entries must pass, so a scan that finds too few items does not pass
        // vacuously.
        assertTrue("entries: " + done.size(), done.size() >= 60);
    }

    /** One entry: its setup dialog filled as the user would and saved, then the table it makes. */
    private void run(MainActivity main, int id) {
        // The resource name serves as the EXPECTED key and prefixes the assertion messages.
        String entry = name(main, id);
        Reports.quiet(main);
        // The table's state is captured before the tap, so Reports.waitTable can wait against the
        // table as it was before this entry ran.
        ZapInfo before = Reports.zap(main);
        Reports.tap(main, id);
        // The QR menu opens no setup dialog here; it only shows a snackbar, so the snackbar text
        // is the whole check.
        if (id == R.id.nav_report_qr_menu) {
            // the QR menu opens the web settings only with the statistics account, which the test database has not
            assertEquals(main.getString(R.string.report_qr_menu_credentials_missing), Reports.snackbar(main));
            return;
        }
        // May be null for an entry without a setup activity. Such an entry skips all dialog
        // handling and goes straight to waiting for the table.
        Activity dialog = Reports.openNext(main);
        if (dialog instanceof Waybills) {
            // the waybill search lists the waybills
            AppFlow.waitUntil(() -> Reports.rows(Reports.<List<List<Cell>>>field(dialog, "xcells")).toString().contains("ПН-000001"));
            dialog.finish();
            return;
        }
        // Reports.today is applied to every dialog except the waybill list, before that dialog is
        // filled or saved.
        if (dialog != null) Reports.today(dialog);
        if (dialog instanceof CardChartReportActivity) {
            AppFlow.click(dialog, R.id.btn_save);
            LineChart chart = dialog.findViewById(R.id.lineChart);
            // The chart's data is set after the save completes, so the loop below cannot read the
            // points until the field is non-null.
            AppFlow.waitUntil(() -> Reports.field(chart, "data") != null);
            // For the average-check chart the largest point is compared, and for the other charts
            // the sum of all points. With one day of data, the 45 average shows as a single point
            // of 45.
            float sum = 0, max = 0;
            for (Entry point : ((LineData) Reports.field(chart, "data")).dataSets.get(0).entries) {
                sum += point.getY();
                max = Math.max(max, point.getY());
            }
            // income 90, profit 30 and 2 checks on one day; the average check is 45
            assertEquals(entry, id == R.id.nav_report_chart_income ? 90 : id == R.id.nav_report_chart_profit ? 30
                    : id == R.id.nav_report_chart_checks ? 2 : 45, id == R.id.nav_report_chart_avg_check ? max : sum, 0.001);
            // The chart is cancelled rather than saved again, and no table row is checked for it.
            AppFlow.click(dialog, R.id.btn_cancel);
            return;
        }
        if (dialog != null) {
            // The article report saves only once the typed code resolves to a name, so the code is
            // entered with IME_ACTION_DONE and the test waits for the name field to fill.
            if (dialog instanceof CardArticleReportActivity) {
                EditText code = dialog.findViewById(R.id.article_code);
                code.setText("1001");
                code.onEditorAction(EditorInfo.IME_ACTION_DONE);
                AppFlow.waitUntil(() -> ((EditText) dialog.findViewById(R.id.article_name)).getText().length() > 0);
            }
            if (id == R.id.nav_report_tmc_deficit_waybills) {
                AutoCompleteTextView provider = dialog.findViewById(R.id.provider);
                // The supplier list loads after the dialog opens; more than two items means the
                // seeded supplier is present. setText(…, false) sets the text without filtering
                // the dropdown.
                AppFlow.waitUntil(() -> provider.getAdapter() != null && provider.getAdapter().getCount() > 2);
                provider.setText("ООО Ромашка", false);
            }
            if (id == R.id.nav_report_discount_buys) {
                AutoCompleteTextView card = dialog.findViewById(R.id.discountCardTextView);
                AppFlow.waitUntil(() -> card.getAdapter() != null && card.getAdapter().getCount() > 0);
                // The first card choice must be the seeded card, shown as its number and holder
                // joined by " | ".
                assertEquals("777 | Иванов Иван", card.getAdapter().getItem(0));
                card.setText(String.valueOf(card.getAdapter().getItem(0)), false);
            }
            AppFlow.click(dialog, R.id.btn_save);
            // A dialog that is still open after save rejected the input. It is finished and closed
            // before fail, so the next entry starts without it, and its snackbar text becomes the
            // failure message.
            if (!dialog.isFinishing()) {
                String shown = Reports.snackbar(dialog);
                dialog.finish();
                AppFlow.close(dialog);
                fail(entry + ": " + shown);
            }
            AppFlow.close(dialog);
        }
        // Waits until the main table differs from the state captured in before, then requires a
        // table to exist at all.
        Reports.waitTable(main, before);
        assertNotNull(entry, Reports.zap(main));
        String[] expected = EXPECTED.get(entry);
        assertNotNull("no expectation for " + entry, expected);
        // On failure the message lists every row shown, so the missing values can be compared
        // directly.
        assertTrue(entry + " has no row with " + Arrays.toString(expected) + ": " + Reports.rows(main), Reports.hasRow(main, expected));
    }

    /**
     * Turns an id into its resource entry name; for example R.id.nav_report_abc gives
     * "nav_report_abc", which is used both as the EXPECTED key and for the prefix tests.
     */
    private static String name(MainActivity main, int id) {
        return main.getResources().getResourceEntryName(id);
    }
}
