/*
 * Tests that report setup dialogs fill their dropdowns from the database and that the chosen
 * values narrow the main table. Each test seeds its own database, adds rows where it needs extra
 * cases and logs in. It then opens a setup activity from the drawer with open, reads and sets the
 * dropdowns, and saves with saveAndShow, which waits for the main table. The static helpers are
 * also called from ReportTableTest: open, saveAndShow, items, pick and codes.
 */
package com.evrencoskun.warehouse.reports;

import static com.evrencoskun.warehouse.TestDb.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.evrencoskun.warehouse.AppFlow;
import com.evrencoskun.warehouse.AppLogic.data.ZapInfo;
import com.evrencoskun.warehouse.CardsActivities.CardArticleReportActivity;
import com.evrencoskun.warehouse.CardsActivities.CardKitchenReportActivity;
import com.evrencoskun.warehouse.CardsActivities.CardProfitWeekdayReportActivity;
import com.evrencoskun.warehouse.CardsActivities.CardTmcForDateActivity;
import com.evrencoskun.warehouse.MainActivity;
import com.evrencoskun.warehouse.R;
import com.evrencoskun.warehouse.TestDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The report setup dialogs' choices come from the database and narrow what the report shows. */
@RunWith(RobolectricTestRunner.class)
public class ReportScreensTest {

    @Test
    public void salesFiltersListCashPlacesAndUsersAndNarrowTheReport() throws Exception {
        Connection c = TestDb.use("wh_rep_2");
        Reports.seed(c);
        // Adds a second user and a third that the next statement marks deleted, so the user list
        // must contain the administrator and Петров but not the deleted user.
        sql(c, "INSERT INTO `Users` (`Ind`,`Nt`,`Pass`,`Level`,`Kasx`) VALUES (2,'Петров','456','B',2),(3,'Уволен','789','B',2)");
        sql(c, "UPDATE `Users` SET `Deleted`=1 WHERE `Ind`=3");
        MainActivity main = AppFlow.login("123");
        Activity dialog = open(main, R.id.nav_report_folder_profit, R.id.nav_report_profit_weekdays, CardProfitWeekdayReportActivity.class);
        AutoCompleteTextView place = dialog.findViewById(R.id.cashPlaceTextView), user = dialog.findViewById(R.id.userTextView);
        // Both lists fill after the dialog opens. Three items is the "all" choice plus two real
        // values, so the test waits for that count before checking them.
        AppFlow.waitUntil(() -> items(place).size() == 3 && items(user).size() == 3);
        String all = dialog.getString(R.string.all);
        // cash places of the checks; users not deleted
        assertEquals(Arrays.asList(all, "1", "2"), items(place));
        assertEquals(Arrays.asList(all, "Администратор", "Петров"), items(user));

        // setText with false sets the value without filtering the dropdown, as a chosen value
        // would appear.
        place.setText("2", false);
        saveAndShow(main, dialog);
        // only check 2: 1002 × 1 at 15 bought at 10
        assertTrue(Reports.rows(main).toString(), Reports.hasRow(main, dialog.getString(R.string.sum_col), "15.00", "5.00"));

        // The save finished the previous dialog, so the profit-by-weekday dialog is opened again
        // for the user filter.
        dialog = open(main, R.id.nav_report_folder_profit, R.id.nav_report_profit_weekdays, CardProfitWeekdayReportActivity.class);
        AutoCompleteTextView byUser = dialog.findViewById(R.id.userTextView);
        AppFlow.waitUntil(() -> items(byUser).size() == 3);
        byUser.setText("Петров", false);
        saveAndShow(main, dialog);
        // Петров has no checks, so the sum row shows zero revenue and zero profit.
        assertTrue(Reports.rows(main).toString(), Reports.hasRow(main, dialog.getString(R.string.sum_col), "0.00", "0.00"));
    }

    @Test
    public void goodsFilterOffersCategoriesSuppliersAndExtraFieldsAndNarrowsTheReport() throws Exception {
        Connection c = TestDb.use("wh_rep_3");
        Reports.seed(c);
        // A new top category (Level 0) with one subcategory whose Puin points to it. Together with
        // the seeded Напитки this gives two parents.
        sql(c, "INSERT INTO `Cat1` (`Uin`,`Cat1`,`Level`,`Puin`) VALUES (20,'Бакалея',0,0),(21,'Крупы',1,20)");
        // A deleted supplier must not appear, so the supplier list holds only "all providers",
        // "(Не определено)" and ООО Ромашка.
        sql(c, "INSERT INTO `Post` (`Ind`,`Nt`,`Deleted`) VALUES (6,'Удалённый',1)");
        MainActivity main = AppFlow.login("123");
        Activity dialog = open(main, R.id.nav_report_folder_tmc, R.id.nav_report_tmc_calc_date, CardTmcForDateActivity.class);
        AutoCompleteTextView parent = dialog.findViewById(R.id.parent_category), category = dialog.findViewById(R.id.category),
                provider = dialog.findViewById(R.id.provider);
        // The parent list is complete at three items: the "all parent categories" entry plus two
        // top categories.
        AppFlow.waitUntil(() -> items(parent).size() == 3);
        assertEquals(Arrays.asList(dialog.getString(R.string.report_filter_all_parent_categories), "Бакалея", "Напитки"), items(parent));
        assertEquals(Arrays.asList(dialog.getString(R.string.report_filter_all_providers), "(Не определено)", "ООО Ромашка"), items(provider));
        // each top category brings its own subcategories
        pick(parent, 1);
        assertEquals(Arrays.asList(dialog.getString(R.string.report_filter_all_categories), "Крупы"), items(category));
        // Position 2 is Напитки, whose subcategories are Вода and Соки.
        pick(parent, 2);
        assertEquals(Arrays.asList(dialog.getString(R.string.report_filter_all_categories), "Вода", "Соки"), items(category));
        // the extra field with the values the goods have
        AutoCompleteTextView color = dialog.findViewById(R.id.extra_fields_container).findViewById(R.id.extra_filter_value);
        assertEquals(Arrays.asList(dialog.getString(R.string.all), "Жёлтый"), items(color));

        // Напитки is still picked as the parent from the step above when Вода is typed as the
        // category.
        category.setText("Вода", false);
        saveAndShow(main, dialog);
        assertEquals(Arrays.asList("1002"), codes(main));

        // A new dialog is opened, so the category filter from the previous run does not carry into
        // this one.
        dialog = open(main, R.id.nav_report_folder_tmc, R.id.nav_report_tmc_calc_date, CardTmcForDateActivity.class);
        AutoCompleteTextView supplier = dialog.findViewById(R.id.provider);
        AppFlow.waitUntil(() -> items(supplier).size() == 3);
        supplier.setText("ООО Ромашка", false);
        saveAndShow(main, dialog);
        assertEquals(Arrays.asList("1001"), codes(main));
        // the stock after today's sale, not after the earlier waybill
        assertTrue(Reports.rows(main).toString(), Reports.hasRow(main, "1001", "5.000"));

        dialog = open(main, R.id.nav_report_folder_tmc, R.id.nav_report_tmc_calc_date, CardTmcForDateActivity.class);
        ((EditText) dialog.findViewById(R.id.name_part)).setText("минерал");
        saveAndShow(main, dialog);
        assertEquals(Arrays.asList("1002"), codes(main));
    }

    @Test
    public void articleReportFindsTheNameAndOnlyPostedInventoriesOfTheCode() throws Exception {
        Reports.seed(TestDb.use("wh_rep_4"));
        MainActivity main = AppFlow.login("123");
        Activity dialog = open(main, R.id.nav_report_folder_tmc, R.id.nav_report_tmc_article, CardArticleReportActivity.class);
        EditText code = dialog.findViewById(R.id.article_code);
        EditText name = dialog.findViewById(R.id.article_name);
        AutoCompleteTextView inventory = dialog.findViewById(R.id.article_inventory);

        // An unknown code leaves the name field empty. Save then keeps the dialog open, which
        // isFinishing confirms.
        code.setText("404");
        code.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppFlow.settle();
        assertEquals("", name.getText().toString());
        AppFlow.click(dialog, R.id.btn_save);
        assertFalse(dialog.isFinishing());

        code.setText("1001");
        code.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppFlow.waitUntil(() -> name.getText().length() > 0);
        assertEquals("Сок яблочный", name.getText().toString());
        // ИВ-000002 is not posted, ПН-000001 is no inventory
        assertEquals(Arrays.asList(dialog.getString(R.string.report_article_inventory_by_date), "ИВ-000001"), items(inventory));
        Reports.today(dialog);
        saveAndShow(main, dialog);
        // The report lists the code's movements, including the receipt waybill with its 10 units.
        assertTrue(Reports.hasRow(main, "ПН-000001", "10.000"));
    }

    @Test
    public void kitchenReportAddsTheExtraFieldColumnsOnlyWhenAsked() throws Exception {
        Reports.seed(TestDb.use("wh_rep_8"));
        MainActivity main = AppFlow.login("123");
        // Runs the same report twice, first with the extra-field switch off and then on. Only the
        // Цвет column should change, while the kitchen row stays the same in both runs.
        for (boolean shown : new boolean[]{false, true}) {
            Activity dialog = open(main, R.id.nav_report_folder_restaurant, R.id.nav_report_kitchen, CardKitchenReportActivity.class);
            // The switch is set only after the extra-field views have been added to the container.
            AppFlow.waitUntil(() -> dialog.findViewById(R.id.extra_fields_container).findViewById(R.id.extra_filter_value) != null);
            Reports.today(dialog);
            ((CompoundButton) dialog.findViewById(R.id.showExtraFieldsSwitch)).setChecked(shown);
            saveAndShow(main, dialog);
            assertEquals(shown, Reports.columns(main).contains("Цвет"));
            assertTrue(Reports.hasRow(main, "1003", "1.000", "30.00"));
        }
    }

    /** Opens a report's setup dialog from the drawer. */
    static <T extends Activity> T open(MainActivity main, int folder, int entry, Class<T> type) {
        Reports.quiet(main);
        Reports.drawer(main, folder, entry);
        return AppFlow.open(main, type);
    }

    /** Saves the dialog and waits for the main table to show the report. */
    static void saveAndShow(MainActivity main, Activity dialog) {
        ZapInfo before = Reports.zap(main);
        AppFlow.click(dialog, R.id.btn_save);
        assertTrue(String.valueOf(Reports.snackbar(dialog)), dialog.isFinishing());
        AppFlow.close(dialog);
        Reports.waitTable(main, before);
    }

    /**
     * Returns an empty list when the adapter is null, so a dropdown that has not loaded yet
     * compares as empty. Each item is converted with String.valueOf.
     */
    static List<String> items(AutoCompleteTextView view) {
        List<String> items = new ArrayList<>();
        ListAdapter adapter = view.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) items.add(String.valueOf(adapter.getItem(i)));
        return items;
    }

    /** Chooses the dropdown's entry as a tap on it does. */
    static void pick(AutoCompleteTextView view, int position) {
        view.setText(String.valueOf(view.getAdapter().getItem(position)), false);
        view.getOnItemClickListener().onItemClick(null, null, position, position);
        AppFlow.settle();
    }

    /** The Code column of the main table. */
    static List<String> codes(MainActivity main) {
        int col = Reports.columns(main).indexOf("Code");
        List<String> codes = new ArrayList<>();
        for (List<String> row : Reports.rows(main)) codes.add(row.get(col));
        return codes;
    }
}
