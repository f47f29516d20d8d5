/*
 * Shared helpers for the report tests. `seed` writes one fixed batch of sample rows, dated today,
 * into a test connection, so report queries have sales, waybill, cancel, cash, discount and fiscal
 * rows to read. The other helpers drive a Robolectric `MainActivity`: `drawer` and `tap` open a
 * report through the navigation menu, and `openNext` and `today` work the dialog the report
 * starts. `waitTable` and `quiet` poll with `AppFlow.settle` until the `MainFragment`'s `zapInfo`
 * object is replaced or stops changing. `rows`, `columns` and `hasRow` then read the fragment's
 * private `xcells` and `nativeheaders` fields by reflection, so they only describe the new report
 * after `waitTable` returns.
 */
package com.evrencoskun.warehouse.reports;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.evrencoskun.warehouse.AppFlow;
import com.evrencoskun.warehouse.AppLogic.data.ZapInfo;
import com.evrencoskun.warehouse.AppLogic.model.Cell;
import com.evrencoskun.warehouse.AppLogic.model.ColumnHeader;
import com.evrencoskun.warehouse.AppLogic.util.ReportDateRangeHelper;
import com.evrencoskun.warehouse.MainActivity;
import com.evrencoskun.warehouse.MainFragment;
import com.evrencoskun.warehouse.R;
import com.evrencoskun.warehouse.TestDb;

import com.google.android.material.navigation.NavigationView;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.time.Year;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** What the report tests share: sample sales data, the drawer, and reading the main table. */
final class Reports {
    /** This year's per-year tables (sales lines, waybill movements, component write-offs). */
    static final String Y = String.valueOf(Year.now().getValue());

    /** When the sample sales happen: today, just after the waybill (dated at midnight), and never later than now. */
    private static final String T = "(CURDATE() + INTERVAL 1 SECOND)";

    /**
     * The class holds only static helpers, so no instance is ever made.
     */
    private Reports() {
    }

    /**
     * Sample data for the reports, all dated today: goods in categories Соки/Вода under Напитки, two checks
     * (cash place 1: 1001×2 + 1002×1 = 75; cash place 2 with card 777: 1002×1 = 15), an incoming waybill,
     * a posted inventory, a cancel, a cash operation and the rows the other reports read.
     */
    static void seed(Connection c) throws Exception {
        // The rows agree with each other. Check 1 sums to 75 = 2×30 (1001) + 1×15 (1002), which
        // matches the first two per-year sale rows with `Nc` '1'. The third sale row is check 2's
        // 15. Stock moves chain through `Oldq`→`Newq`: 1001 goes 7→5, and 1002 goes 0→-1→-2, which
        // equals its `Main.Quant` of -2. The incoming waybill adds 10 of 1001 at cost 20, so its
        // `Fsum` is 200. The `Fifo` row is dated 40 days back, and `ИВ-000001` two days back;
        // everything else falls on today.
        String[] sql = {
                "INSERT INTO `Post` (`Ind`,`Nt`) VALUES (5,'ООО Ромашка')",
                "INSERT INTO `Cat1` (`Uin`,`Cat1`,`Level`,`Puin`) VALUES (10,'Напитки',0,0),(11,'Соки',1,10),(12,'Вода',1,10)",
                "INSERT INTO `Main` (`Code`,`Nt`,`Ss`,`Nac`,`Price`,`Ei`,`Quant`,`Post`,`Cat`,`Crit`,`Sh`) VALUES "
                        + "('1001','Сок яблочный',20,50,30,0,5,5,11,10,30),('1002','Вода минеральная',10,50,15,0,-2,0,12,0,0),"
                        + "('1003','Набор',25,20,30,2,0,5,11,0,0)",
                "INSERT INTO `Sostav` (`Parent`,`Code`,`Quant`) VALUES ('1003','1001',1)",
                "INSERT INTO `Name_extra` (`Ind`,`Nt`) VALUES (1,'Цвет')",
                "INSERT INTO `Extra_fields` (`Code`,`Nf`,`Value`) VALUES ('1001',1,'Жёлтый')",
                "INSERT INTO `Cheks` (`Nc`,`Sum`,`Nal`,`Discount`,`User`,`Kasm`,`Kas`,`Dat`) VALUES "
                        + "(1,75,75,0,1,1,'Кассовое место N1'," + T + "),(2,15,0,1.5,1,2,'Безналичная касса N2'," + T + ")",
                "INSERT INTO `" + Y + "` (`Ind`,`Code`,`Nt`,`Cat`,`Ei`,`Ss`,`Nac`,`Sprice`,`Price`,`Quant`,`Oldq`,`Newq`,`Nc`,`Dat`) VALUES "
                        + "(1,'1001','Сок яблочный',11,0,20,50,30,30,2,7,5,'1'," + T + "),(2,'1002','Вода минеральная',12,0,10,50,15,15,1,0,-1,'1'," + T + "),"
                        + "(3,'1002','Вода минеральная',12,0,10,50,15,15,1,-1,-2,'2'," + T + ")",
                "INSERT INTO `" + Y + "S` (`Code`,`Nt`,`Cat`,`Ss`,`Price`,`Quant`,`Nn`,`Nc`,`Dat`) VALUES ('1001','Сок яблочный',11,20,30,1,'1003','1'," + T + ")",
                "INSERT INTO `" + Y + "N` (`Code`,`Nt`,`Cat`,`Ss`,`S_ss`,`Price`,`Quant`,`Oldq`,`Newq`,`Nc`,`Dat`) VALUES "
                        + "('1001','Сок яблочный',11,20,20,30,10,0,10,'ПН-000001',CURDATE())",
                "INSERT INTO `Hsn` (`Nn`,`Cdat`,`Pdat`,`Post`,`Suser`,`Status`,`Fsum`,`Fiscal`) VALUES "
                        + "('ПН-000001',CURDATE(),CURDATE(),5,1,1,200,1),"
                        + "('ИВ-000001',CURDATE() - INTERVAL 2 DAY,CURDATE() - INTERVAL 2 DAY,0,1,1,0,0),('ИВ-000002'," + T + ",NULL,0,1,0,0,0)",
                "INSERT INTO `H_nakl` (`Nn`,`Code`,`Nt`,`Ss`,`Nac`,`Price`,`Quant`,`Forinv`,`Post`) VALUES "
                        + "('ПН-000001','1001','Сок яблочный',20,50,30,10,0,5),('ИВ-000001','1001','Сок яблочный',20,50,30,5,4,0),"
                        + "('ИВ-000002','1001','Сок яблочный',20,50,30,5,5,0)",
                "INSERT INTO `Rest_opr` (`Code`,`Nt`,`Cat`,`Ei`,`Ss`,`Sprice`,`Price`,`Quant`,`Nc`,`Dat`) VALUES ('1003','Набор',11,2,25,30,30,1,'1'," + T + ")",
                "INSERT INTO `Fifo` (`Code`,`Ss`,`Nac`,`Price`,`Quant`,`Nn`,`Dat`) VALUES ('1001',20,50,30,5,'ПН-000001',CURDATE() - INTERVAL 40 DAY)",
                "INSERT INTO `Typeo` (`Ind`,`Nt`) VALUES (1,'Сторно')",
                "INSERT INTO `Otmena` (`Code`,`Nt`,`Ss`,`Price`,`Sprice`,`Quant`,`User`,`Kasm`,`Typeo`,`Dat`) VALUES ('1002','Вода минеральная',10,15,15,1,1,1,1," + T + ")",
                "INSERT INTO `Cheks_print` (`Nc`,`Txt`,`Dt`) VALUES (1,'Чек №1: Сок яблочный 2 x 30.00'," + T + ")",
                "INSERT INTO `Kas` (`Kas`,`Sum`) VALUES ('Кассовое место N1',75)",
                "INSERT INTO `Kas_report` (`Kas`,`Kasm`,`Sum`,`Old`,`Dat`,`User`,`Com1`) VALUES ('Кассовое место N1',1,75,0," + T + ",1,'Продажа')",
                "INSERT INTO `Kas_soplata` (`Ndoc`,`Nal`,`Bn`,`User`,`Dat`) VALUES ('1',50,25,'Администратор'," + T + ")",
                "INSERT INTO `Liqpay_hist` (`payment_id`,`status`,`amount`,`Dat`) VALUES ('p1','success',15," + T + ")",
                "INSERT INTO `Discount_cards` (`Code`,`Df`,`Di`,`Disc`) VALUES ('777','Иванов','Иван',5)",
                "INSERT INTO `Cheks_cli` (`Cnc`,`Card`) VALUES (2,'777')",
                "INSERT INTO `Disc_use` (`Ind`,`Tdisc`,`Discount`,`Ncard`) VALUES (3,'Карта',5,'777')",
                "INSERT INTO `Discount_breport` (`Card`,`Sum`,`Ndoc`,`Com1`,`Dat`) VALUES ('777',0.75,'2','Начисление'," + T + ")",
                "INSERT INTO `Bonus_report` (`Old`,`Sum`,`Dat`) VALUES (0,1.5," + T + ")",
                "INSERT INTO `Bonusс_report` (`User`,`Old`,`Sum`,`Dat`) VALUES (1,0,0.9," + T + ")",
                "INSERT INTO `Firstscan` (`User`,`Nc`,`Dat`) VALUES (1,1,CURDATE())",
                "INSERT INTO `Aprc` (`Nact`,`User`,`Dat`,`Type`) VALUES (1,1," + T + ",'Произвольный')",
                "INSERT INTO `H_aprc` (`Nact`,`Code`,`Old_price`,`New_price`,`Quant`,`Dat`) VALUES (1,'1001',25,30,5," + T + ")",
                "INSERT INTO `Fiscal` (`Cat`,`Code`,`Nt`,`Ss`,`Price`,`Quant`,`Dat`,`Nc`,`SumA`,`OrderTaxNum`,`Nprro`,`CashRegNum`) VALUES "
                        + "(11,'1001','Сок яблочный',20,30,2," + T + ",1,60,'4000123',1,'4000000001')",
                "INSERT INTO `Fiscal_err` (`Cat`,`Code`,`Nt`,`Ss`,`Price`,`Quant`,`Dat`,`Nc`) VALUES (12,'1002','Вода минеральная',10,15,1," + T + ",2)",
                "INSERT INTO `Fiscal_zrep` (`Nfdoc`,`Dat`,`Cashier`,`Xml`,`Rsum`,`Nprro`) VALUES ('Z1'," + T + ",'Администратор','<ZREP/>',60,1)",
                "INSERT INTO `Fiscal_prro_sm` (`Nfdoc`,`Dat`,`Xml`,`Nprro`) VALUES ('S1'," + T + ",'<DOCTYPE>100</DOCTYPE>',1)",
                "INSERT INTO `Main_etax_hist` (`Code`,`Etax`,`Ndoc`,`Kasm`,`Dat`) VALUES ('1001','AB123',1,1," + T + ")",
        };
        // Statements run in array order, one `TestDb.sql` call each.
        for (String s : sql) TestDb.sql(c, s);
    }

    /**
     * Returns the first `MainFragment` the activity's support fragment manager holds. When there
     * is none it throws `AssertionError`, so the test fails here with a clear message instead of a
     * null pointer later.
     */
    static MainFragment fragment(MainActivity main) {
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainFragment) return (MainFragment) f;
        }
        throw new AssertionError("no MainFragment");
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * `waitTable` and `quiet` compare this object by identity (`==`). A newly built `ZapInfo`
     * therefore counts as a new table even when its contents are equal.
     */
    static ZapInfo zap(MainActivity main) {
        return field(fragment(main), "zapInfo");
    }

    /** The main table's rows as text. */
    static List<List<String>> rows(MainActivity main) {
        // `xcells` is read fresh on every call, so the result reflects whatever table the fragment
        // holds at that moment.
        return rows((List<List<Cell>>) field(fragment(main), "xcells"));
    }

    /** A screen's table cells as text. */
    static List<List<String>> rows(List<List<Cell>> cells) {
        // A null cell list gives an empty list, so polling callers can check the size without a
        // null test.
        List<List<String>> rows = new ArrayList<>();
        if (cells != null) for (List<Cell> r : cells) {
            List<String> row = new ArrayList<>();
            // `String.valueOf` turns a null cell value into the text "null" rather than throwing.
            for (Cell cell : r) row.add(String.valueOf(cell.getData()));
            rows.add(row);
        }
        return rows;
    }

    /** The main table's column names as the query gives them. */
    static List<String> columns(MainActivity main) {
        // Column names are taken as the header data the fragment stores, in header order.
        List<String> names = new ArrayList<>();
        List<ColumnHeader> headers = field(fragment(main), "nativeheaders");
        for (ColumnHeader h : headers) names.add(String.valueOf(h.getData()));
        return names;
    }

    /** Whether the main table has a row holding all the values (each a whole cell). */
    static boolean hasRow(MainActivity main, String... values) {
        // Each value must equal a whole cell somewhere in the same row; order does not matter. For
        // example, a row ["1001","Сок яблочный","2"] matches `hasRow(main, "2", "1001")` but not
        // `hasRow(main, "Сок")`.
        for (List<String> row : rows(main)) if (row.containsAll(Arrays.asList(values))) return true;
        return false;
    }

    /** Taps the drawer entry as the user does: the reports root (when closed), its folder (when closed), the entry. */
    static void drawer(MainActivity main, int folderId, int itemId) {
        // Visibility is checked before each tap, so a level that is already open is not tapped
        // again. `tap` asserts that its entry is visible, so after the folder is opened the item
        // must be shown or the test fails.
        NavigationView nav = main.findViewById(R.id.nav_view);
        if (!nav.getMenu().findItem(folderId).isVisible()) tap(main, R.id.nav_reports);
        if (!nav.getMenu().findItem(itemId).isVisible()) tap(main, folderId);
        tap(main, itemId);
    }

    static void tap(MainActivity main, int id) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        // A hidden entry fails the test with its resource name instead of running an action the
        // user could not reach. `performIdentifierAction` runs the item's action as a click would,
        // and `settle` lets the work it posts run.
        assertTrue("drawer entry not shown: " + main.getResources().getResourceEntryName(id), nav.getMenu().findItem(id).isVisible());
        nav.getMenu().performIdentifierAction(id, 0);
        AppFlow.settle();
    }

    /** Opens the screen the main screen started last for a result, whatever its class (null when none). */
    static Activity openNext(Activity from) {
        // `peekNextStartedActivityForResult` leaves the intent queued. The target class is loaded
        // from the intent's component name, so the caller need not know which dialog a report
        // uses. An unknown class name becomes an `AssertionError`.
        if (shadowOf(from).peekNextStartedActivityForResult() == null) return null;
        Intent next = shadowOf(from).peekNextStartedActivityForResult().intent;
        try {
            return AppFlow.open(from, Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class));
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the main table is replaced by the one a report made; fails with the error the screen shows. */
    static void waitTable(MainActivity main, ZapInfo before) {
        // The snackbar text already on screen is recorded first, so an old message is not taken as
        // the report's error. The loop then runs until `zapInfo` is a different object. It fails
        // as soon as a different, non-null snackbar text appears, or once 20000 ms of wall-clock
        // time have passed.
        String shown = snackbar(main);
        long end = System.currentTimeMillis() + 20000;
        while (zap(main) == before) {
            String now = snackbar(main);
            if (now != null && !now.equals(shown)) fail("error shown: " + now);
            if (System.currentTimeMillis() > end) fail("no table; shown: " + now);
            AppFlow.settle();
        }
    }

    /** Waits until the main table has stayed the same for a while (a report may reload it once more). */
    static void quiet(MainActivity main) {
        // Each round settles three times and then compares `zapInfo` by identity. The loop ends
        // only after a round in which the table object was not replaced, which covers a report
        // that reloads once more after `waitTable`.
        ZapInfo z;
        do {
            z = zap(main);
            for (int i = 0; i < 3; i++) AppFlow.settle();
        } while (zap(main) != z);
    }

    /** Picks "today" in the dialog's period dropdown, as the user does (a report may refuse a period over two years). */
    static void today(Activity dialog) {
        // The report dialog's period field is tried first, then the article one. When neither
        // exists, is shown, or has a click listener, nothing is picked and the dialog keeps its
        // own period.
        AutoCompleteTextView range = dialog.findViewById(R.id.report_daterange);
        if (range == null) range = dialog.findViewById(R.id.article_daterange);
        if (range == null || !range.isShown() || range.getOnItemClickListener() == null) return;
        // The position is TODAY's index in the default preset list. The listener is called
        // directly with a null parent and view, so it must rely on the position alone.
        int position = ReportDateRangeHelper.getDefaultPresets().indexOf(ReportDateRangeHelper.Preset.TODAY);
        range.getOnItemClickListener().onItemClick(null, null, position, position);
        AppFlow.settle();
    }

    /** The text of the last snackbar shown in the activity's window, or null. */
    static String snackbar(Activity a) {
        // All shown snackbar text views are collected depth-first from the decor view. The one
        // found last is taken; null is returned when there are none.
        List<TextView> found = new ArrayList<>();
        collect(a.getWindow().getDecorView(), found);
        return found.isEmpty() ? null : found.get(found.size() - 1).getText().toString();
    }

    private static void collect(View v, List<TextView> found) {
        // A view counts only if it has the snackbar text id, is a `TextView` and is currently
        // shown. Children of every `ViewGroup` are visited recursively.
        if (v.getId() == R.id.snackbar_text && v instanceof TextView && v.isShown()) found.add((TextView) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), found);
    }
}
