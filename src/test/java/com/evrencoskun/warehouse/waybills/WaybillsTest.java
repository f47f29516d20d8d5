/*
 * Robolectric tests of the waybill screens, each running on its own database named after the test
 * method. `setUp` seeds one supplier, one customer, one category and three goods, grants the
 * camera permission, logs in and opens the `Waybills` list through the drawer, so every test
 * starts from that list. The tests move between screens as a user does: a menu action or a double
 * tap starts an activity for a result, `next` waits for that start and opens it with `AppFlow`,
 * and `done` waits until the screen finishes itself and closes it so its result returns. Results
 * are checked in the database with `TestDb.value`, often as one `CONCAT_WS` string. The yearly
 * movement table is named by the current year plus "N".
 */
package com.evrencoskun.warehouse.waybills;

import static com.evrencoskun.warehouse.TestDb.sql;
import static com.evrencoskun.warehouse.TestDb.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.budiyev.android.codescanner.CodeScanner;
import com.evrencoskun.tableview.TableView;
import com.evrencoskun.warehouse.AppFlow;
import com.evrencoskun.warehouse.AppLogic.data.GoodsItem;
import com.evrencoskun.warehouse.AppLogic.model.Cell;
import com.evrencoskun.warehouse.AppLogic.util.ReportDateRangeHelper;
import com.evrencoskun.warehouse.CardsActivities.CardWaybillNewInvActivity;
import com.evrencoskun.warehouse.CardsActivities.CardWaybillStampInvActivity;
import com.evrencoskun.warehouse.CardsActivities.WaybillAdd;
import com.evrencoskun.warehouse.CardsActivities.WaybillNewInc;
import com.evrencoskun.warehouse.CardsActivities.WaybillSingle;
import com.evrencoskun.warehouse.CardsActivities.Waybills;
import com.evrencoskun.warehouse.MainActivity;
import com.evrencoskun.warehouse.R;
import com.evrencoskun.warehouse.TestDb;
import com.evrencoskun.warehouse.TsdActivity;
import com.evrencoskun.warehouse.barcode_reader.ScanFragment;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.navigation.NavigationView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/** Накладные от главного меню: приход, расход, возврат, списание, инвентаризация, список и сканер. */
@RunWith(RobolectricTestRunner.class)
public class WaybillsTest {
    /**
     * Thirteen-digit codes, used both as `Main` codes and as the text of scanned EAN_13 results.
     */
    static final String TEA = "4820000000011", COFFEE = "4820000000028";

    /**
     * Gives `setUp` the running method's name for the database name.
     */
    @Rule
    public TestName name = new TestName();
    Connection db;
    Waybills list;

    @Before
    public void setUp() throws Exception {
        // One database per test keeps waybill numbering separate, so each test's first waybill of
        // a type is 000001. The name is lowercased because it is used as a database name.
        db = TestDb.use("wh_wb_" + name.getMethodName().toLowerCase());
        sql(db, "INSERT INTO `Post` (`Ind`,`Nt`) VALUES (1,'Поставщик 1')");
        sql(db, "INSERT INTO `Contrag` (`Ind`,`Nt`) VALUES (1,'Покупатель 1')");
        sql(db, "INSERT INTO `Cat1` (`Uin`,`Cat1`,`Level`,`Puin`) VALUES (5,'Напитки',1,0)");
        // Starting stock: tea 5 at cost 10 and price 15, coffee 2 at cost 20 and price 30, both in
        // category 5. Sugar '123' has 7 in category 0, so the category inventory leaves it alone.
        sql(db, "INSERT INTO `Main` (`Code`,`Nt`,`Ss`,`Nac`,`Price`,`Quant`,`Post`,`Cat`) VALUES "
                + "('" + TEA + "','Чай',10,50,15,5,1,5), ('" + COFFEE + "','Кофе',20,50,30,2,1,5), ('123','Сахар',1,0,2,7,1,0)");
        // The camera permission lets the scanner screen start. The media info provider gives every
        // source a 100 ms duration and no preparation delay, so any `MediaPlayer` the screens
        // create has media to play.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        MainActivity main = AppFlow.login("123");
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_goods_waybills, 0);
        list = AppFlow.open(main, Waybills.class);
        // Waits until the list's table adapter exists before a test touches its rows.
        AppFlow.waitUntil(() -> table(list) != null);
    }

    @Test
    public void incomingWaybillFromSupplierIsFilledEditedAndPosted() throws Exception {
        // Creates an incoming waybill for supplier 1, so `Hsn.Post` is 1 and the number is
        // ПН-000001.
        WaybillNewInc head = create(R.id.make_inc, "Поставщик 1");
        AppFlow.click(head, R.id.btn_save);
        done(head);
        assertEquals("1", value(db, "SELECT `Post` FROM `Hsn` WHERE `Nn`='ПН-000001'"));
        WaybillSingle card = openCard("ПН-000001");

        // по коду: поиск открывает строку, в ней количество и новые с/с и цена
        ((TextView) card.findViewById(R.id.query_string)).setText(TEA);
        // A code typed into the search opens the line screen. There the line gets quantity 3, cost
        // 12 and price 18.
        AppFlow.click(card, R.id.goods_filter);
        WaybillAdd add = next(card, WaybillAdd.class);
        ((TextView) add.findViewById(R.id.card_Quant)).setText("3");
        ((TextView) add.findViewById(R.id.card_Ss)).setText("12");
        ((TextView) add.findViewById(R.id.card_Price)).setText("18");
        AppFlow.click(add, R.id.btn_add);
        done(add);

        // сканером: код, количество, добавить (экран сканера открывается снова для следующего)
        TsdActivity tsd = scan(card, COFFEE);
        // The scanner shows coffee's `Main` price of 30.00 and asks for a quantity, here 2.
        assertEquals("30.00 грн", ((TextView) tsd.findViewById(R.id.tv_price_product)).getText().toString());
        assertTrue(tsd.findViewById(R.id.scan_quant).isShown());
        ((TextView) tsd.findViewById(R.id.scan_quant)).setText("2");
        AppFlow.click(tsd, R.id.btn_add_waybill);
        done(tsd);
        // Takes the scanner screen's renewed start off the queue; the test does not use it.
        shadowOf(card).getNextStartedActivityForResult();
        // The table shows the two lines plus one more row; later checks likewise count lines as
        // the size minus one.
        AppFlow.waitUntil(() -> rows(card).size() == 3);
        assertEquals("2.000", value(db, "SELECT `Quant` FROM `H_nakl` WHERE `Code`='" + COFFEE + "'"));

        add = line(card, 0);
        assertEquals("3", ((TextView) add.findViewById(R.id.card_Quant)).getText().toString());
        ((TextView) add.findViewById(R.id.card_Quant)).setText("4");
        AppFlow.click(add, R.id.btn_edit);
        done(add);
        add = line(card, 1);
        AppFlow.click(add, R.id.btn_delete);
        done(add);
        AppFlow.waitUntil(() -> rows(card).size() == 2);
        assertEquals("4.000", value(db, "SELECT GROUP_CONCAT(`Quant`) FROM `H_nakl`"));

        // Posting with cost and price updates on changes tea in `Main` to 5+4 = 9 at cost 12 and
        // price 18. `Fsum` is 4×12 = 48, nothing is paid, and the supplier's balance becomes 48.
        // The movement row records 4 moved, 5→9 in stock, old cost 10 and new cost 12.
        AppFlow.click(card, R.id.btn_stamp_waybill);
        head = next(card, WaybillNewInc.class);
        filled(head, R.id.postTextView);
        ((CompoundButton) head.findViewById(R.id.upd_ss)).setChecked(true);
        ((CompoundButton) head.findViewById(R.id.upd_price)).setChecked(true);
        AppFlow.click(head, R.id.btn_save);
        done(head);
        done(card);
        assertEquals("9.000 12.00 18.00", value(db, "SELECT CONCAT_WS(' ',`Quant`,`Ss`,`Price`) FROM `Main` WHERE `Code`='" + TEA + "'"));
        assertEquals("1 48.00 0.00 48.00", value(db, "SELECT CONCAT_WS(' ',`Status`,`Fsum`,`Opl`,(SELECT `Balance` FROM `Post` WHERE `Ind`=1)) "
                + "FROM `Hsn` WHERE `Nn`='ПН-000001'"));
        assertEquals("4.000 5.000 9.000 10.00 12.00", value(db, "SELECT CONCAT_WS(' ',`Quant`,`Oldq`,`Newq`,`S_ss`,`Ss`) FROM `"
                + value(db, "SELECT YEAR(NOW())") + "N` WHERE `Nc`='ПН-000001'"));
        // The list refreshes with the waybill's first row marked with the checked-status text.
        AppFlow.waitUntil(() -> list.getString(R.string.wb_checked).equals(text(rows(list).get(0).get(1))));
    }

    @Test
    public void expenseToCustomerIsPostedForCash() throws Exception {
        WaybillNewInc head = create(R.id.make_exp, "Покупатель 1");
        AppFlow.click(head, R.id.btn_save);
        done(head);
        // The line is inserted straight into `H_nakl`, bypassing the line screen; only posting is
        // exercised here.
        sql(db, "INSERT INTO `H_nakl` (`Nn`,`Code`,`Nt`,`Ss`,`Price`,`Quant`) VALUES ('РН-000001','" + TEA + "','Чай',10,15,2)");
        WaybillSingle card = openCard("РН-000001");
        AppFlow.click(card, R.id.btn_stamp_waybill);
        head = next(card, WaybillNewInc.class);
        filled(head, R.id.postTextView);
        AppFlow.click(head, R.id.btn_save);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFlow.settle();
        done(head);
        // Tea falls from 5 to 3. `Fsum` and `Opl` are both 2×15 = 30, the cash box 'Общая касса'
        // holds 30, and the movement row records -2.
        assertEquals("3.000", value(db, "SELECT `Quant` FROM `Main` WHERE `Code`='" + TEA + "'"));
        assertEquals("1 1 30.00 30.00", value(db, "SELECT CONCAT_WS(' ',`Status`,`Post`,`Fsum`,`Opl`) FROM `Hsn` WHERE `Nn`='РН-000001'"));
        assertEquals("30.00", value(db, "SELECT `Sum` FROM `Kas` WHERE `Kas`='Общая касса'"));
        assertEquals("-2.000", value(db, "SELECT `Quant` FROM `" + value(db, "SELECT YEAR(NOW())") + "N` WHERE `Nc`='РН-000001'"));
    }

    @Test
    public void returnCopiesTheLinesOfTheSourceWaybill() throws Exception {
        // Source waybill ПН-000007 holds 2 tea and 1 coffee.
        sql(db, "INSERT INTO `Hsn` (`Nn`,`Cdat`,`Post`,`Status`) VALUES ('ПН-000007',NOW(),1,1)");
        sql(db, "INSERT INTO `H_nakl` (`Nn`,`Code`,`Nt`,`Ss`,`Price`,`Quant`) VALUES ('ПН-000007','" + TEA + "','Чай',10,15,2),"
                + "('ПН-000007','" + COFFEE + "','Кофе',20,30,1)");
        WaybillNewInc head = create(R.id.make_ret, "Поставщик 1");
        ((CompoundButton) head.findViewById(R.id.return_copy_switch)).setChecked(true);
        ((TextView) head.findViewById(R.id.return_source_waybill)).setText("ПН-000007");
        AppFlow.click(head, R.id.btn_save);
        done(head);
        assertEquals(TEA + ":2.000," + COFFEE + ":1.000", value(db, "SELECT GROUP_CONCAT(`Code`,':',`Quant` ORDER BY `Code`) FROM `H_nakl` "
                + "WHERE `Nn`='ВН-000001'"));
        // The card's table has one row beyond the lines, so 2 lines means size 3.
        assertEquals(2, rows(openCard("ВН-000001")).size() - 1);
    }

    @Test
    public void writeOffWithReasonLowersTheStock() throws Exception {
        // A write-off has no side, so `create` returns before touching the side field.
        WaybillNewInc head = create(R.id.make_woff, null);
        ((TextView) head.findViewById(R.id.woff_reason)).setText("Порча");
        AppFlow.click(head, R.id.btn_save);
        done(head);
        sql(db, "INSERT INTO `H_nakl` (`Nn`,`Code`,`Nt`,`Ss`,`Price`,`Quant`) VALUES ('СН-000001','123','Сахар',1,2,3)");
        WaybillSingle card = openCard("СН-000001");
        // The reason typed on the head screen appears in the card's subtitle.
        assertTrue(((TextView) card.findViewById(R.id.tv_subtitle)).getText().toString().contains("Порча"));
        AppFlow.click(card, R.id.btn_stamp_waybill);
        head = next(card, WaybillNewInc.class);
        filled(head, R.id.woff_reason);
        AppFlow.click(head, R.id.btn_save);
        done(head);
        // Sugar falls from 7 to 4 on posting. The status becomes 1 and the reason is stored in
        // `WoffReason`.
        assertEquals("4.000", value(db, "SELECT `Quant` FROM `Main` WHERE `Code`='123'"));
        assertEquals("1 Порча", value(db, "SELECT CONCAT_WS(' ',`Status`,`WoffReason`) FROM `Hsn` WHERE `Nn`='СН-000001'"));
    }

    @Test
    public void inventoryOfCategoryIsCountedAndPostedWithSummary() throws Exception {
        ((NavigationView) list.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.make_invent, 0);
        CardWaybillNewInvActivity inv = AppFlow.open(list, CardWaybillNewInvActivity.class);
        AppFlow.click(inv, R.id.btn_choose_cat);
        // Answers the category chooser with request code 1007, category "Напитки" at level 1 and a
        // goods item, without opening the chooser screen.
        Intent chooser = shadowOf(inv).getNextStartedActivityForResult().intent;
        shadowOf(inv).receiveResult(chooser, 1007, new Intent().putExtra("ChoosenCat", "Напитки").putExtra("Level", 1)
                .putExtra("CardGood", GoodsItem.create("", "", 0, 0, 0, 0, 0, null, 0, 0, 0, 5, 0, 0, 0, 0, "", 0, "Report")));
        ((TextView) inv.findViewById(R.id.inventory_reason)).setText("Плановая");
        AppFlow.click(inv, R.id.btn_save);
        done(inv);
        // Inventory type and time are stored as the texts of their string resources.
        assertEquals(inv.getString(R.string.provider_category) + " " + inv.getString(R.string.inventory_time_posting),
                value(db, "SELECT CONCAT_WS(' ',`InvType`,`InvTim`) FROM `Hsn` WHERE `Nn`='ИВ-000001'"));
        WaybillSingle card = next(list, WaybillSingle.class);
        // Category 5 holds tea and coffee: two lines plus the extra row.
        AppFlow.waitUntil(() -> rows(card).size() == 3);

        // Tea is counted as 4; coffee is left unchanged.
        WaybillAdd add = line(card, 0);
        ((TextView) add.findViewById(R.id.card_Quant)).setText("4");
        AppFlow.click(add, R.id.btn_edit);
        done(add);
        AppFlow.click(card, R.id.btn_stamp_waybill);
        CardWaybillStampInvActivity stamp = next(card, CardWaybillStampInvActivity.class);
        // Old cost is 5×10 + 2×20 = 90, and new cost is 4×10 = 40 with coffee at 0. The difference
        // is 40-90 = -50, all on the minus side and 0 on the plus side.
        assertEquals("90.00 40.00 -50.00 -50.00 0.00", text(stamp, R.id.cost_old_value, R.id.cost_new_value,
                R.id.cost_diff_value, R.id.cost_minus_value, R.id.cost_plus_value));
        AppFlow.click(stamp, R.id.btn_save);
        // Ordered by category descending: tea 4, coffee 0, then sugar still 7 because it is
        // outside category 5. The movement rows sum to (4-5) + (0-2) = -3.
        assertEquals(TEA + ":4.000," + COFFEE + ":0.000,123:7.000", value(db, "SELECT GROUP_CONCAT(`Code`,':',`Quant` ORDER BY `Cat` DESC, `Code`) "
                + "FROM `Main`"));
        assertEquals("1 -3.000", value(db, "SELECT CONCAT_WS(' ',`Status`,(SELECT SUM(`Quant`) FROM `" + value(db, "SELECT YEAR(NOW())")
                + "N` WHERE `Nc`=`Nn`)) FROM `Hsn` WHERE `Nn`='ИВ-000001'"));
    }

    @Test
    public void listIsFilteredByType() throws Exception {
        // Two expense waybills and one incoming one. Only РН-000001 has customer 1; РН-000002 has
        // `Post` 0.
        sql(db, "INSERT INTO `Hsn` (`Nn`,`Cdat`,`Post`) VALUES ('ПН-000001',NOW(),1), ('РН-000001',NOW(),1), ('РН-000002',NOW(),0)");
        ((NavigationView) list.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_refresh, 0);
        AppFlow.waitUntil(() -> rows(list).size() == 3);
        ((TextView) list.findViewById(R.id.naklType)).setText(list.getString(R.string.waybill_type_exp));
        AppFlow.waitUntil(() -> rows(list).size() == 2);
        assertTrue(text(rows(list).get(0).get(0)).startsWith("РН") && text(rows(list).get(1).get(0)).startsWith("РН"));
        ((TextView) list.findViewById(R.id.postTextView)).setText("Покупатель 1");
        AppFlow.waitUntil(() -> rows(list).size() == 1);
        assertEquals("РН-000001", text(rows(list).get(0).get(0)));

        // a range confirmed in the picker that came back with the recreated list
        ActivityController<Waybills> again = Robolectric.buildActivity(Waybills.class, list.getIntent()).setup();
        AppFlow.click(again.get(), R.id.pick_date_button);
        again.recreate();
        AppFlow.settle();
        MaterialDatePicker<Pair<Long, Long>> picker = (MaterialDatePicker<Pair<Long, Long>>)
                again.get().getSupportFragmentManager().findFragmentByTag("waybills_date_picker");
        // The expected label is built by the same helper from the restored picker's own selection.
        // After confirming, the recreated screen must show that label.
        String range = ReportDateRangeHelper.createCustomSelection(list, picker.getSelection().first, picker.getSelection().second).getLabel();
        picker.requireDialog().findViewById(R.id.confirm_button).performClick();
        AppFlow.settle();
        assertEquals(range, ((TextView) again.get().findViewById(R.id.report_daterange)).getText().toString());
    }

    @Test
    public void emptyWaybillIsDeleted() throws Exception {
        sql(db, "INSERT INTO `Hsn` (`Nn`,`Cdat`) VALUES ('СН-000003',NOW())");
        ((NavigationView) list.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_refresh, 0);
        AppFlow.waitUntil(() -> rows(list).size() == 1);
        WaybillSingle card = openCard("СН-000003");
        NavigationView nav = card.findViewById(R.id.nav_view);
        // A waybill with no lines offers no clear action, only delete.
        assertFalse(nav.getMenu().findItem(R.id.clear_waybill).isVisible());
        nav.getMenu().performIdentifierAction(R.id.del_waybill, 0);
        AppFlow.settle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm dialog's three buttons are matched by text, and only the one labelled with
        // the delete string is clicked.
        for (int id : new int[]{R.id.btn_left, R.id.btn_center, R.id.btn_right}) {
            TextView b = confirm.findViewById(id);
            if (b.getText().toString().equals(card.getString(R.string.wb_del))) b.performClick();
        }
        AppFlow.waitUntil(card::isFinishing);
        // Deleting removes the header row itself, leaving `Hsn` empty.
        assertEquals("0", value(db, "SELECT COUNT(*) FROM `Hsn`"));
    }

    @Test
    public void scannerRefusesLineWithoutQuantity() throws Exception {
        sql(db, "INSERT INTO `Hsn` (`Nn`,`Cdat`,`Post`) VALUES ('ПН-000001',NOW(),1)");
        ((NavigationView) list.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_refresh, 0);
        AppFlow.waitUntil(() -> rows(list).size() == 1);
        TsdActivity tsd = scan(openCard("ПН-000001"), TEA);
        assertEquals("Чай", ((TextView) tsd.findViewById(R.id.tv_name_products)).getText().toString());
        ((TextView) tsd.findViewById(R.id.scan_quant)).setText("0");
        AppFlow.click(tsd, R.id.btn_add_waybill);
        assertFalse(tsd.isFinishing());
        assertEquals("0", value(db, "SELECT COUNT(*) FROM `H_nakl`"));
    }

    @Test
    public void scanningCodeAlreadyInWaybillAddsToItsLine() throws Exception {
        sql(db, "INSERT INTO `Hsn` (`Nn`,`Cdat`,`Post`) VALUES ('ПН-000001',NOW(),1)");
        sql(db, "INSERT INTO `H_nakl` (`Nn`,`Code`,`Nt`,`Ss`,`Price`,`Quant`) VALUES ('ПН-000001','" + TEA + "','Чай',10,15,1)");
        ((NavigationView) list.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_refresh, 0);
        TsdActivity tsd = scan(openCard("ПН-000001"), TEA);
        ((TextView) tsd.findViewById(R.id.scan_quant)).setText("2");
        // Adding 2 to the waybill's existing line of 1 for the same code must leave a single row
        // of 3.000. A second row would make `GROUP_CONCAT` return two values.
        AppFlow.click(tsd, R.id.btn_add_waybill);
        AppFlow.waitUntil(() -> {
            // `value` throws checked exceptions, so they are rethrown as `AssertionError` inside
            // the lambda.
            try {
                return "3.000".equals(value(db, "SELECT GROUP_CONCAT(`Quant`) FROM `H_nakl`"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    // ---- как пользователь: экраны ----

    /** Новая накладная из меню списка; сторона выбирается по имени (null — без стороны) */
    WaybillNewInc create(int menuId, String side) {
        ((NavigationView) list.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(menuId, 0);
        // A null side returns right away; the write-off uses this.
        WaybillNewInc head = AppFlow.open(list, WaybillNewInc.class);
        if (side == null) return head;
        // Waits until the screen has filled the side field itself, so the name typed below is not
        // overwritten when the screen's own value arrives.
        filled(head, R.id.postTextView);
        ((TextView) head.findViewById(R.id.postTextView)).setText(side);
        return head;
    }

    /** Экран, который from открывает по результату фоновой задачи */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Waits for the start to be recorded, since screens often start the next one after
        // background work.
        AppFlow.waitUntil(() -> shadowOf(from).peekNextStartedActivityForResult() != null);
        return AppFlow.open(from, type);
    }

    /** Ждёт, пока поле заполнит пришедший список */
    static void filled(Activity a, int id) {
        AppFlow.waitUntil(() -> ((TextView) a.findViewById(id)).getText().length() > 0);
    }

    /** Ждёт, пока экран закроется сам, и отдаёт его результат */
    static void done(Activity a) {
        // Closing only after `isFinishing` lets the screen set its own result before `AppFlow`
        // hands it back.
        AppFlow.waitUntil(a::isFinishing);
        AppFlow.close(a);
    }

    /** Открывает накладную nn двойным касанием её строки в списке */
    WaybillSingle openCard(String nn) {
        // Waits until some list row has `nn` in column 0, then double-taps every row that does; a
        // number present twice is tapped twice.
        AppFlow.waitUntil(() -> {
            for (List<Cell> r : rows(list)) if (nn.equals(text(r.get(0)))) return true;
            return false;
        });
        List<List<Cell>> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) if (nn.equals(text(rows.get(i).get(0)))) doubleTap(list, i);
        WaybillSingle card = next(list, WaybillSingle.class);
        // The card's table is loaded asynchronously, so callers get it only once the adapter
        // exists.
        AppFlow.waitUntil(() -> table(card) != null);
        return card;
    }

    /** Строка i накладной двойным касанием — экран строки */
    WaybillAdd line(WaybillSingle card, int i) {
        doubleTap(card, i);
        return next(card, WaybillAdd.class);
    }

    /** Экран сканера из накладной, в камеру попадает code */
    TsdActivity scan(WaybillSingle card, String code) throws Exception {
        AppFlow.click(card, R.id.scan_barcode);
        TsdActivity tsd = AppFlow.open(card, TsdActivity.class);
        // The scanner fragment is taken from the container, and its private `mCodeScanner` is
        // reached by reflection. The code is fed to `decode` as a zxing result with no raw bytes
        // or points and format EAN_13, in place of a camera frame.
        ScanFragment fragment = (ScanFragment) tsd.getSupportFragmentManager().findFragmentById(R.id.container);
        Field f = ScanFragment.class.getDeclaredField("mCodeScanner");
        f.setAccessible(true);
        ((CodeScanner) f.get(fragment)).decode(new Result(code, null, null, BarcodeFormat.EAN_13));
        // The product name fills after a lookup, so its appearance shows the scan was handled.
        AppFlow.waitUntil(() -> !((TextView) tsd.findViewById(R.id.tv_name_products)).getText().toString().isEmpty());
        return tsd;
    }

    static void doubleTap(Activity a, int row) {
        RecyclerView cells = ((TableView) a.findViewById(R.id.tableview)).getCellRecyclerView();
        // The row's view holder must be bound before it can be clicked, so rows must be laid out.
        AppFlow.waitUntil(() -> cells.findViewHolderForAdapterPosition(row) != null);
        View cell = ((ViewGroup) cells.findViewHolderForAdapterPosition(row).itemView).getChildAt(0);
        // Two `performClick` calls in a row on the row's first cell are treated as a double tap.
        cell.performClick();
        cell.performClick();
        AppFlow.settle();
    }

    @SuppressWarnings("unchecked")
    static List<List<Cell>> table(Activity a) {
        TableView t = a.findViewById(R.id.tableview);
        // Returns null while the table has no adapter. The cast goes through `List<?>` because the
        // adapter's cell type is generic.
        return t.getAdapter() == null ? null : (List<List<Cell>>) (List<?>) t.getAdapter().getCellItems();
    }

    static List<List<Cell>> rows(Activity a) {
        List<List<Cell>> t = table(a);
        // An empty list stands in for null, so polling code can test sizes directly.
        return t == null ? new ArrayList<>() : t;
    }

    static String text(Cell c) {
        return String.valueOf(c.getData());
    }

    static String text(Activity a, int... ids) {
        StringBuilder s = new StringBuilder();
        // Joins the views' texts with single spaces, e.g. "90.00 40.00 -50.00 -50.00 0.00".
        for (int id : ids) s.append(s.length() > 0 ? " " : "").append(((TextView) a.findViewById(id)).getText());
        return s.toString();
    }

    // ---- база ----


}
