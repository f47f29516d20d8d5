/*
 * Exercises printing end to end. Equipment settings are saved and reloaded, the main table and a
 * waybill are printed to a TCP listener on the loopback address, and other connection types must
 * show their error text. The price tag queue goes through add, edit, delete, PDF and clear. setUp
 * gives each test its own database named after the method, seeds three goods and one two-line
 * waybill, opens the listener and logs in; tearDown closes the listener. Screens are driven
 * through the navigation menu, double taps on table cells and the activities each step starts for
 * result.
 */
package com.evrencoskun.warehouse.printing;

import static com.evrencoskun.warehouse.TestDb.sql;
import static com.evrencoskun.warehouse.TestDb.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrencoskun.tableview.TableView;
import com.evrencoskun.warehouse.AppFlow;
import com.evrencoskun.warehouse.AppLogic.App;
import com.evrencoskun.warehouse.CardsActivities.CardPrintTableActivity;
import com.evrencoskun.warehouse.CardsActivities.EquipmentSettingsActivity;
import com.evrencoskun.warehouse.CardsActivities.PricetagsAddActivity;
import com.evrencoskun.warehouse.CardsActivities.PricetagsPdfOptionsActivity;
import com.evrencoskun.warehouse.CardsActivities.PricetagsQueueActivity;
import com.evrencoskun.warehouse.CardsActivities.WaybillSingle;
import com.evrencoskun.warehouse.CardsActivities.Waybills;
import com.evrencoskun.warehouse.MainActivity;
import com.evrencoskun.warehouse.R;
import com.evrencoskun.warehouse.TestDb;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Печать на принтер (сетевой — слушатель на этой машине), настройки оборудования и очередь ценников с PDF. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrintingTest {
    /**
     * SUGAR's short code sorts before both 482 codes, which gives the queue order sugar, tea,
     * coffee that the row indexes below rely on.
     */
    static final String TEA = "4820000000011", COFFEE = "4820000000028", SUGAR = "123";

    /**
     * Supplies the running method's name, used to give each test its own database.
     */
    @Rule
    public TestName name = new TestName();
    Connection db;
    Printer printer;
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The lower-cased method name becomes the database name, so tests do not share rows.
        db = TestDb.use("wh_print_" + name.getMethodName().toLowerCase());
        sql(db, "INSERT INTO `Main` (`Code`,`Nt`,`Ss`,`Nac`,`Price`,`Quant`) VALUES ('" + TEA + "','Чай чёрный',10,50,15,5), "
                + "('" + COFFEE + "','Кофе',20,50,30,2), ('" + SUGAR + "','Сахар',1,0,2,7)");
        // Waybill ПН-000001 holds coffee at price 33, quantity 2, and sugar at 2, quantity 1;
        // these two lines later fill the price tag queue.
        sql(db, "INSERT INTO `Hsn` (`Nn`,`Cdat`,`Suser`) VALUES ('ПН-000001',NOW(),1)");
        sql(db, "INSERT INTO `H_nakl` (`Nn`,`Code`,`Nt`,`Ss`,`Price`,`Quant`) VALUES ('ПН-000001','" + COFFEE + "','Кофе',21,33,2), "
                + "('ПН-000001','" + SUGAR + "','Сахар',1,2,1)");
        // A new listener for each test, so printer.job(0) is this test's first job.
        printer = new Printer();
        main = AppFlow.login("123");
    }

    @After
    public void tearDown() throws IOException {
        printer.close();
    }

    /**
     * Enters a network printer on the settings screen and checks the three user settings, a
     * register setting and a log row. It then reopens the screen to see the values come back.
     */
    @Test
    public void networkPrinterOfUserIsSavedAndShownAgain() throws Exception {
        EquipmentSettingsActivity eq = settings();
        field(eq, R.string.equipment_settings_printer_type).setText("Network");
        field(eq, R.string.ip).setText("127.0.0.1");
        field(eq, R.string.port).setText("9101");
        AppFlow.click(eq, R.id.btn_save_close);
        AppFlow.waitUntil(eq::isFinishing);
        // The ORDER BY puts the connection type first and the ip second; the port matches neither
        // and comes last, giving type, ip, port joined by spaces.
        assertEquals("Network 127.0.0.1 9101", value(db, "SELECT GROUP_CONCAT(`Val` ORDER BY `Nt`='printer_0_connection_type' DESC, "
                + "`Nt`='printer_0_ip' DESC SEPARATOR ' ') FROM `Conf_user` WHERE `User`=1 AND `Nt` IN "
                + "('printer_0_connection_type','printer_0_ip','printer_0_port')"));
        assertEquals("BTA-60", value(db, "SELECT `Val` FROM `Conf_kas` WHERE `Kasm`=1 AND `Nt`='andr_v_model'"));
        assertEquals(eq.getString(R.string.log_equipment_settings_action), value(db, "SELECT `Com1` FROM `User_log` WHERE `Ndoc`='1'"));

        // A new settings screen has to read the saved values back from the database.
        eq = settings();
        assertEquals("Network 127.0.0.1", field(eq, R.string.equipment_settings_printer_type).getText() + " "
                + field(eq, R.string.ip).getText());
    }

    /**
     * Points user 1 at the listener's port and prints the main table, then the waybill, each
     * arriving as its own connection.
     */
    @Test
    public void mainTableAndWaybillArePrintedOnTheNetworkPrinter() throws Exception {
        printerOfUser("Network", printer.server.getLocalPort());
        print(main);
        String job = printer.job(0);
        // The job must begin with the characters ESC and @ and carry the report header and a code
        // - name line.
        assertTrue(job, job.startsWith("\u001b@") && job.contains("--Склад--") && job.contains(TEA + " - Чай чёрный"));

        WaybillSingle card = waybill();
        print(card);
        // Index 1, since the waybill is the second connection received in this test.
        job = printer.job(1);
        assertTrue(job, job.contains(COFFEE + " - Кофе") && job.contains(SUGAR + " - Сахар"));
    }

    /**
     * Each of None, Bluetooth and USB must end in a message on the main screen.
     */
    @Test
    public void bluetoothUsbOrNoPrinterIsReportedOnTheScreen() throws Exception {
        sql(db, "INSERT INTO `Conf_user` (`User`,`Nt`,`Val`) VALUES (1,'printer_0_connection_type','None')");
        print(main);
        AppFlow.waitUntil(() -> shows(main, "Принтер чеков не настроен"));
        // printerOfUser clears Conf_user first, so the None row does not linger.
        printerOfUser("Bluetooth", 0);
        print(main);
        AppFlow.waitUntil(() -> shows(main, main.getString(R.string.printer_connection_init_failed)));
        printerOfUser("USB", 0);
        print(main);
        AppFlow.waitUntil(() -> shows(main, "Не знайдено USB принтера."));
    }

    /**
     * Fills the queue from the waybill, adds tea, edits coffee's price, deletes sugar, builds a
     * PDF with one tag per unit and clears the queue.
     */
    @Test
    public void priceTagsAreQueuedEditedPrintedToPdfAndCleared() throws Exception {
        WaybillSingle card = waybill();
        nav(card, R.id.nav_pricetags_pdf);
        // Waits until the menu action has recorded an activity start before opening it.
        AppFlow.waitUntil(() -> shadowOf(card).peekNextStartedActivity() != null);
        PricetagsQueueActivity queue = AppFlow.open(card, PricetagsQueueActivity.class);
        // The two waybill lines, coffee and sugar, are the first queue rows.
        AppFlow.waitUntil(() -> rows(queue) == 2);

        ((TextView) queue.findViewById(R.id.query_string)).setText(TEA);
        AppFlow.click(queue, R.id.goods_filter);
        // Filtering by tea's code opens the add screen for it.
        PricetagsAddActivity add = next(queue, PricetagsAddActivity.class);
        ((TextView) add.findViewById(R.id.card_Quant)).setText("2");
        AppFlow.click(add, R.id.btn_add);
        done(add);
        // Tea with quantity 2 becomes the third row.
        AppFlow.waitUntil(() -> rows(queue) == 3);

        add = tap(queue, 2); // строки по коду: сахар, чай, кофе
        // The edit button is shown for a row already in the queue.
        assertEquals(View.VISIBLE, add.findViewById(R.id.btn_edit).getVisibility());
        ((TextView) add.findViewById(R.id.card_Price)).setText("35");
        AppFlow.click(add, R.id.btn_edit);
        done(add);
        // Row 0 is sugar; deleting it leaves tea and coffee.
        AppFlow.click(add = tap(queue, 0), R.id.btn_delete);
        done(add);
        AppFlow.waitUntil(() -> rows(queue) == 2);
        // Tea keeps price 15 and quantity 2; coffee gets 35 from the edit and keeps quantity 2
        // from the waybill.
        assertEquals(TEA + ":15.00:2.000," + COFFEE + ":35.00:2.000",
                value(db, "SELECT GROUP_CONCAT(`Code`,':',`Price`,':',`Quant` ORDER BY `Code`) FROM `Main_tmp`"));

        nav(queue, R.id.nav_create_pdf);
        PricetagsPdfOptionsActivity options = AppFlow.open(queue, PricetagsPdfOptionsActivity.class);
        ((CompoundButton) options.findViewById(R.id.pricetags_isquant_checkbox)).setChecked(true);
        AppFlow.click(options, R.id.btn_create_pdf);
        done(options);
        AppFlow.waitUntil(() -> shadowOf(queue).peekNextStartedActivity() != null);
        Intent view = shadowOf(queue).getNextStartedActivity();
        // The finished PDF is handed on in an intent of type application/pdf.
        assertEquals("application/pdf", view.getType());
        // The file sits in the app's external files directory and starts with the waybill number.
        File[] pdfs = App.getContext().getExternalFilesDir(null).listFiles((d, n) -> n.startsWith("pricetags_ПН-000001_"));
        byte[] pdf = Files.readAllBytes(pdfs[0].toPath());
        Files.write(Files.createDirectories(Paths.get("target")).resolve("pricetags.pdf"), pdf); // посмотреть: pdftoppm -png
        // ISO-8859-1 maps every byte to one char, so string indexes equal byte offsets in pdf.
        String text = new String(pdf, StandardCharsets.ISO_8859_1);
        // /Count 1 means the page tree holds a single page.
        assertTrue(text.startsWith("%PDF") && text.contains("/Count 1 "));
        // страница A4: по количеству 4 ценника в сетке 3×8 (70×37 мм), пятая ячейка пуста
        int from = text.indexOf("stream\n", text.indexOf("/DCTDecode")) + 7;
        // Decodes the bytes up to the line break before endstream as the page bitmap.
        Bitmap page = BitmapFactory.decodeByteArray(pdf, from, text.indexOf("\nendstream", from) - from);
        // A width of 1680 gives 560 pixels per column across three columns.
        assertEquals(1680, page.getWidth());
        // Cell n sits at column n%3 and row n/3, so cell 4 starts at x 560, y 296. Cells 0 to 3
        // must hold dark pixels, and cells 4 and 5 none.
        for (int cell = 0; cell < 6; cell++) assertEquals("ячейка " + cell, cell < 4, dark(page, cell % 3 * 560, cell / 3 * 296));

        nav(queue, R.id.nav_clear_pricetags_queue);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm dialog has three buttons; only the one titled with the clear text is
        // pressed.
        for (int id : new int[]{R.id.btn_left, R.id.btn_center, R.id.btn_right}) {
            TextView b = confirm.findViewById(id);
            if (b.getText().toString().equals(queue.getString(R.string.pricetags_queue_clear))) b.performClick();
        }
        AppFlow.waitUntil(() -> rows(queue) == 0);
        // Clearing empties Main_tmp itself, not just the table on screen.
        assertEquals("0", value(db, "SELECT COUNT(*) FROM `Main_tmp`"));
    }

    // ---- как пользователь ----

    EquipmentSettingsActivity settings() {
        // Opens equipment settings from the menu and waits until cash_place_text has text, so
        // callers act on a screen that is filled in.
        nav(main, R.id.nav_printers_settings);
        EquipmentSettingsActivity eq = AppFlow.open(main, EquipmentSettingsActivity.class);
        AppFlow.waitUntil(() -> ((TextView) eq.findViewById(R.id.cash_place_text)).getText().length() > 0);
        return eq;
    }

    /** Поле экрана настроек с подсказкой labelRes */
    static TextView field(Activity a, int labelRes) {
        // Finds the first TextInputLayout whose hint equals the label string and returns its
        // EditText; Optional.get throws NoSuchElementException when none matches.
        return ((TextInputLayout) find(a.getWindow().getDecorView(), v -> v instanceof TextInputLayout
                && a.getString(labelRes).equals(String.valueOf(((TextInputLayout) v).getHint()))).get()).getEditText();
    }

    /** Печать таблицы экрана from: пункт меню «Печать», шаблон по умолчанию, «Сохранить» */
    static void print(Activity from) {
        nav(from, R.id.nav_print);
        CardPrintTableActivity template = AppFlow.open(from, CardPrintTableActivity.class);
        // Saves with the template the screen opens with; close() then leaves the template screen.
        AppFlow.click(template, R.id.btn_save);
        AppFlow.close(template);
    }

    /** Накладная ПН-000001 из списка накладных главного меню */
    WaybillSingle waybill() {
        // Opens the waybill list, waits for its single row, double taps it and waits until the
        // waybill's own table has lines.
        nav(main, R.id.nav_goods_waybills);
        Waybills list = AppFlow.open(main, Waybills.class);
        AppFlow.waitUntil(() -> rows(list) == 1);
        doubleTap(list, 0);
        WaybillSingle card = next(list, WaybillSingle.class);
        AppFlow.waitUntil(() -> rows(card) > 0);
        return card;
    }

    /**
     * performIdentifierAction runs the item's action directly, without opening the drawer.
     */
    static void nav(Activity a, int id) {
        ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        AppFlow.settle();
    }

    /**
     * Double taps a queue row and returns the add screen it opens.
     */
    PricetagsAddActivity tap(PricetagsQueueActivity queue, int row) {
        doubleTap(queue, row);
        return next(queue, PricetagsAddActivity.class);
    }

    /**
     * Waits for an activity started for result from from, then opens it as type.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        AppFlow.waitUntil(() -> shadowOf(from).peekNextStartedActivityForResult() != null);
        return AppFlow.open(from, type);
    }

    /**
     * Waits until the screen finishes, then closes it through AppFlow.
     */
    static void done(Activity a) {
        AppFlow.waitUntil(a::isFinishing);
        AppFlow.close(a);
    }

    /**
     * First cell of an adapter row; the row must already be laid out, or
     * findViewHolderForAdapterPosition returns null. Two clicks act as a double tap.
     */
    static void doubleTap(Activity a, int row) {
        RecyclerView cells = ((TableView) a.findViewById(R.id.tableview)).getCellRecyclerView();
        View cell = ((ViewGroup) cells.findViewHolderForAdapterPosition(row).itemView).getChildAt(0);
        cell.performClick();
        cell.performClick();
        AppFlow.settle();
    }

    /**
     * Returns -1 while the table has no adapter yet, so a wait for 0 rows is not met before data
     * has loaded.
     */
    static int rows(Activity a) {
        TableView t = a.findViewById(R.id.tableview);
        return t.getAdapter() == null ? -1 : t.getAdapter().getCellItems().size();
    }

    /**
     * True when any TextView in the window shows exactly text.
     */
    static boolean shows(Activity a, String text) {
        return find(a.getWindow().getDecorView(), v -> v instanceof TextView && text.equals(((TextView) v).getText().toString())).isPresent();
    }

    /**
     * Depth-first, checking a parent before its children; returns the first view p accepts, or
     * empty.
     */
    static java.util.Optional<View> find(View v, java.util.function.Predicate<View> p) {
        if (p.test(v)) return java.util.Optional.of(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            java.util.Optional<View> f = find(((ViewGroup) v).getChildAt(i), p);
            if (f.isPresent()) return f;
        }
        return java.util.Optional.empty();
    }

    /** Есть ли тёмные точки в ячейке ценника 560×296 от (x, y) */
    static boolean dark(Bitmap page, int x, int y) {
        // Samples every second pixel both ways, at most 280×148 samples; the low byte of the ARGB
        // int is blue, and a value below 128 counts as dark.
        for (int i = x; i < x + 560; i += 2) for (int j = y; j < y + 296; j += 2) if ((page.getPixel(i, j) & 0xff) < 128) return true;
        return false;
    }

    // ---- база и принтер ----

    void printerOfUser(String type, int port) throws Exception {
        // Deleting all Conf_user rows first leaves only these four settings for user 1.
        sql(db, "DELETE FROM `Conf_user`");
        sql(db, "INSERT INTO `Conf_user` (`User`,`Nt`,`Val`) VALUES (1,'printer_0_connection_type','" + type + "'), "
                + "(1,'printer_0_ip','127.0.0.1'), (1,'printer_0_port','" + port + "'), (1,'printer_0_letters_per_line','42')");
    }



    /** Сетевой принтер прогона: слушатель на этой машине, копит байты каждого соединения */
    static class Printer {
        /**
         * Port 0 lets the system pick a free port; backlog 5, bound to loopback only, and tests
         * read the chosen port from server.
         */
        final ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        /**
         * Written by the listener thread and read by the test thread, hence a thread-safe list.
         */
        final List<byte[]> jobs = new CopyOnWriteArrayList<>();

        Printer() throws IOException {
            // Accepts one connection at a time and reads it until the sender closes, storing the
            // bytes as one job. Closing the server makes accept throw, which ends the loop and the
            // thread.
            Thread t = new Thread(() -> {
                try {
                    while (true) try (Socket s = server.accept()) {
                        ByteArrayOutputStream b = new ByteArrayOutputStream();
                        s.getInputStream().transferTo(b);
                        jobs.add(b.toByteArray());
                    }
                } catch (IOException closed) {
                }
            });
            // Daemon, so a listener still blocked in accept does not keep the JVM alive.
            t.setDaemon(true);
            t.start();
        }

        String job(int i) {
            // Blocks until job i has arrived, then decodes it as IBM866 so Cyrillic text can be
            // matched.
            AppFlow.waitUntil(() -> jobs.size() > i);
            return new String(jobs.get(i), Charset.forName("IBM866"));
        }

        void close() throws IOException {
            server.close();
        }
    }
}
