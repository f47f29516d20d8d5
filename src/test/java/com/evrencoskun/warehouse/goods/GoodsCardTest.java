/*
 * Drives the goods card through Robolectric against a seeded test database and a local
 * MediaHostStub server, checking both what the screens show and what lands in the tables. seed()
 * fills categories, a supplier, five goods and the two components of the composite 2001 before
 * each test, so every test starts from the same rows. Most tests log in and reach GoodsStep1 from
 * the main table by double tap, floating button, search or row menu. They then act on its fields
 * and read the database back with value(). Two tests skip the screens and call AsyncMain actions
 * directly through run(), which waits for the posted result and fails on any reported error. The
 * media host is started once for the class, before any test uploads or fetches pictures.
 */
package com.evrencoskun.warehouse.goods;

import static com.evrencoskun.warehouse.TestDb.sql;
import static com.evrencoskun.warehouse.TestDb.value;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.evrencoskun.tableview.TableView;
import com.evrencoskun.warehouse.AppFlow;
import com.evrencoskun.warehouse.AppLogic.async.AsyncAction;
import com.evrencoskun.warehouse.AppLogic.async.AsyncListener;
import com.evrencoskun.warehouse.AppLogic.async.AsyncMain;
import com.evrencoskun.warehouse.AppLogic.data.GoodsItem;
import com.evrencoskun.warehouse.AppLogic.util.ImageSyncUrls;
import com.evrencoskun.warehouse.AppLogic.util.MyAsyncTaskResult;
import com.evrencoskun.warehouse.AppLogic.model.Cell;
import com.evrencoskun.warehouse.CardsActivities.GoodsStep1;
import com.evrencoskun.warehouse.MainActivity;
import com.evrencoskun.warehouse.R;
import com.evrencoskun.warehouse.TestDb;
import com.google.android.material.tabs.TabLayout;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.sql.Connection;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

import stubs.server.MediaHostStub;

/** The goods card from the main table: open, add, change, refuse a duplicate, codes, picture, delete. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class GoodsCardTest {
    /**
     * Connection opened fresh in seed() before each test; every sql() and value() call in a test
     * goes through it.
     */
    private Connection db;

    /**
     * Runs once before any test, so the upload and copy tests find an HTTP media host listening on
     * the port of warehouse.media_url.
     */
    @BeforeClass
    public static void startMediaHost() throws Exception {
        // the pom sets the property (ImageSyncUrls reads it once); a run without it gets the same port
        String url = System.getProperty("warehouse.media_url", "http://127.0.0.1:18092");
        // Writing the property back makes the fallback URL the one any later reader of
        // warehouse.media_url sees, matching the port the server starts on.
        System.setProperty("warehouse.media_url", url);
        // Only the port is taken from the URL; the host part is not passed to the server.
        MediaHostStub.start(URI.create(url).getPort());
    }

    @AfterClass
    public static void stopMediaHost() {
        // Stops the media host once the last test of the class has run.
        MediaHostStub.stop();
    }

    @Before
    public void seed() throws Exception {
        db = TestDb.use("wh_goods_card");
        // Two top-level categories with one child each: Молоко (2) under Молочные (1) and Сахар
        // (4) under Бакалея (3), with Puin naming the parent, as the card's path Молочные ->
        // Молоко for category 2 shows.
        sql(db, "INSERT INTO `Cat1` (`Uin`,`Cat1`,`Level`,`Puin`) VALUES (1,'Молочные',0,0),(2,'Молоко',1,1),(3,'Бакалея',0,0),(4,'Сахар',1,3)");
        // Supplier 1, referenced by the Post column of milk and cocoa and shown on the cocoa card.
        sql(db, "INSERT INTO `Post` (`Ind`,`Nt`) VALUES (1,'ТОВ Молпром')");
        // Cocoa 2001 carries Ei 2, the same unit the new composite card is expected to save.
        // 2200001 is the weight good that the scale label test reads back, and the 4820000000017
        // milk is used by the picture and duplicate tests.
        sql(db, "INSERT INTO `Main` (`Code`,`Nt`,`Ss`,`Nac`,`Price`,`Ei`,`Quant`,`Post`,`Cat`,`Descr`,`Ukt`) VALUES "
                + "('4820000000017','Молоко 2.5%',30,20,36,0,5,1,2,'Пастеризованное','0401201000'),"
                + "('1001','Сахар',20,10,22,1,10,0,4,'',''),('1002','Вода',1,0,1,1,100,0,0,'',''),"
                + "('2001','Какао',50,20,60,2,0,1,2,'Растворимый',''),('2200001','Сыр весовой',200,25,250,1,3,0,0,'','')");
        // The two components of cocoa, so its card reports a count of 2 and the delete test can
        // check they go with it.
        sql(db, "INSERT INTO `Sostav` (`Parent`,`Code`,`Quant`) VALUES ('2001','1001',0.02),('2001','1002',0.2)");
    }

    /**
     * Opens cocoa by double tapping its code cell and checks the fields filled from the seeded
     * row, then the category tree. Category 2 with parent 1 shows as Молочные -> Молоко, and the
     * stored price 60 is shown with two decimals.
     */
    @Test
    public void opensCardFromTableRow() {
        MainActivity main = AppFlow.login("123");
        View cell = codeCell(main, "2001");
        // Two clicks on the same cell in a row act as the double tap that opens the card.
        cell.performClick();
        cell.performClick();
        AppFlow.settle();
        GoodsStep1 card = AppFlow.open(main, GoodsStep1.class);

        assertEquals("Какао", text(card, R.id.card_Nt));
        assertEquals("Молочные -> Молоко", text(card, R.id.card_Curcat));
        assertEquals("ТОВ Молпром", text(card, R.id.postTextView));
        assertEquals("60.00", text(card, R.id.card_Price));
        assertEquals("Растворимый", text(card, R.id.card_Description));
        // The expected text is built from the same string resource with 2, the number of Sostav
        // rows seeded for 2001.
        assertEquals(card.getString(R.string.card_goods_tech_ingredients_count, 2), text(card, R.id.tech_card_state_text));
        // the category tree: top-level categories, the card's one marked
        tab(card, 2);
        assertTrue(treeRow(card, "Молочные") != null && treeRow(card, "Бакалея") != null);
        // Tapping a top-level row expands it; the child that is the card's own category then shows
        // with a leading plus sign.
        treeRow(card, "Молочные").performClick();
        AppFlow.settle();
        assertTrue(treeRow(card, "+Молоко") != null);
    }

    /**
     * Builds a new composite good from the floating button and checks every saved column, its
     * single component and the log entry.
     */
    @Test
    public void makesNewCardWithCodeCategorySupplierPricesAndComponents() throws Exception {
        MainActivity main = AppFlow.login("123");
        AppFlow.click(main, R.id.fab);
        GoodsStep1 card = AppFlow.open(main, GoodsStep1.class);
        AppFlow.click(card, R.id.btn_make_single);
        // The last digit 9 is the EAN-13 check of the first twelve: odd positions 7+0+0+0+0+0=7,
        // even positions (7+0+0+0+0+1)×3=24, total 31, and 10−1=9.
        assertEquals("7700000000019", text(card, R.id.card_Code));
        ((EditText) card.findViewById(R.id.card_Nt)).setText("Коктейль");
        ((AppCompatAutoCompleteTextView) card.findViewById(R.id.postTextView)).setText("ТОВ Молпром", false);
        ((EditText) card.findViewById(R.id.card_Ss)).setText("50");
        ((EditText) card.findViewById(R.id.card_Nac)).setText("20");
        // The expected price is cost 50 raised by the 20 percent markup: 50×1.2=60.00.
        AppFlow.click(card, R.id.btn_ssone);
        assertEquals("60.00", text(card, R.id.card_Price));
        tab(card, 2);
        // Picks Молочные, then its child Молоко, giving the category 2 asserted after saving.
        treeRow(card, "Молочные").performClick();
        AppFlow.settle();
        treeRow(card, "Молоко").performClick();
        AppFlow.settle();
        // unit "composite" opens the tech card; one component is searched and added
        AppCompatAutoCompleteTextView ei = card.findViewById(R.id.eiTextView);
        // setText with filter false does not fire the item listener, so the listener is then
        // called by hand with position 2 and a null parent, which it must not touch.
        ei.setText(card.getString(R.string.card_comp), false);
        ei.getOnItemClickListener().onItemClick(null, ei, 2, 2);
        // Opens the tech card panel where components are searched and added.
        AppFlow.click(card, R.id.btn_open_tech_card);
        ((EditText) card.findViewById(R.id.tech_search_input)).setText("Сах");
        // Moves the paused main looper 300 ms ahead so search work posted with a delay gets to
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Results appear only after the search answers, so the test waits for the first row before
        // clicking it.
        AppFlow.waitUntil(() -> ((RecyclerView) card.findViewById(R.id.tech_search_results)).getChildCount() > 0);
        ((RecyclerView) card.findViewById(R.id.tech_search_results)).getChildAt(0).performClick();
        AppFlow.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppFlow.settle();
        AppFlow.click(card, R.id.btn_save);
        // Save finishes the card; after closing it the main table must list the new code.
        AppFlow.waitUntil(card::isFinishing);
        AppFlow.close(card);
        AppFlow.waitUntil(() -> row(main, "7700000000019") >= 0);

        // Ei 2, supplier 1 and category 2 come from the choices above; Ss, Nac and Price are
        // stored with two decimals.
        assertEquals("Коктейль|50.00|20.00|60.00|2|1|2", value(db, "SELECT CONCAT_WS('|',`Nt`,`Ss`,`Nac`,`Price`,`Ei`,`Post`,`Cat`) FROM `Main` WHERE `Code`='7700000000019'"));
        // Exactly one component row, sugar 1001, with the quantity the app stores for it.
        assertEquals("1001:0.001", value(db, "SELECT GROUP_CONCAT(CONCAT(`Code`,':',`Quant`)) FROM `Sostav` WHERE `Parent`='7700000000019'"));
        // Adding a good writes a User_log row keyed by its code.
        assertEquals("Добавление товара", value(db, "SELECT `Com1` FROM `User_log` WHERE `Ndoc`='7700000000019'"));
    }

    /**
     * Edits cocoa through the long-press row menu and checks that price and description change
     * while name, category and components stay.
     */
    @Test
    public void changesCardFromRowMenu() throws Exception {
        MainActivity main = AppFlow.login("123");
        rowMenu(main, "2001", R.string.edit);
        GoodsStep1 card = AppFlow.open(main, GoodsStep1.class);
        ((EditText) card.findViewById(R.id.card_Price)).setText("65");
        ((EditText) card.findViewById(R.id.card_Description)).setText("Напиток");
        AppFlow.click(card, R.id.btn_save);
        AppFlow.waitUntil(card::isFinishing);
        AppFlow.close(card);
        // rowHas matches the cell text 65.00, so the wait ends only once the table shows the saved
        // price.
        AppFlow.waitUntil(() -> rowHas(main, "2001", "65.00"));

        assertEquals("Какао|65.00|Напиток|2", value(db, "SELECT CONCAT_WS('|',`Nt`,`Price`,`Descr`,`Cat`) FROM `Main` WHERE `Code`='2001'"));
        // the components came back unchanged with the card
        assertEquals("1001:0.020,1002:0.200", value(db, "SELECT GROUP_CONCAT(CONCAT(`Code`,':',`Quant`) ORDER BY `Code`) FROM `Sostav` WHERE `Parent`='2001'"));
    }

    /**
     * Typing the milk's existing code into a new card must keep the card open with the duplicate
     * message and leave a single row for that code.
     */
    @Test
    public void refusesDuplicateCode() throws Exception {
        MainActivity main = AppFlow.login("123");
        AppFlow.click(main, R.id.fab);
        GoodsStep1 card = AppFlow.open(main, GoodsStep1.class);
        ((EditText) card.findViewById(R.id.card_Code)).setText("4820000000017");
        ((EditText) card.findViewById(R.id.card_Nt)).setText("Другое молоко");
        AppFlow.click(card, R.id.btn_save);

        assertTrue(shows(card, card.getString(R.string.duplicate_code)));
        assertFalse(card.isFinishing());
        // GROUP_CONCAT would list two names had a second row been written; one name means nothing
        // was added.
        assertEquals("Молоко 2.5%", value(db, "SELECT GROUP_CONCAT(`Nt`) FROM `Main` WHERE `Code`='4820000000017'"));
    }

    /**
     * Makes a weight code on a new card, then reads a scale label back to the seeded good's name.
     */
    @Test
    public void makesWeightCodeAndReadsScaleLabel() {
        MainActivity main = AppFlow.login("123");
        AppFlow.click(main, R.id.fab);
        GoodsStep1 card = AppFlow.open(main, GoodsStep1.class);
        AppFlow.click(card, R.id.btn_make_weight);
        // The expected code is one above the seeded weight good 2200001.
        assertEquals("2200002", text(card, R.id.card_Code));
        // a scale label: goods 2200001, 1.234 kg, check digit 9
        ((EditText) card.findViewById(R.id.card_Code)).setText("2200001012349");
        // The label passes its check: odd positions 2+0+0+1+1+3=7, even positions
        // (2+0+0+0+2+4)×3=24, total 31, so the check is 9.
        AppFlow.click(card, R.id.btn_name_helper);
        assertEquals("Сыр весовой", text(card, R.id.card_Nt));
    }

    /**
     * Opens milk through the search filter, feeds a 7×5 JPEG back as the picker's result and waits
     * for the image view to show it at that size.
     */
    @Test
    public void uploadsAndShowsPicture() throws Exception {
        MainActivity main = AppFlow.login("123");
        ((EditText) main.findViewById(R.id.query_string)).setText("4820000000017");
        // Filtering by the full code leads straight to the card, which open() then picks up.
        AppFlow.click(main, R.id.goods_filter);
        GoodsStep1 card = AppFlow.open(main, GoodsStep1.class);
        AppFlow.click(card, R.id.btn_getpicture);
        File jpg = File.createTempFile("goods", ".jpg");
        // The odd 7×5 size tells the loaded picture apart from anything shown before.
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
        // Takes the intent the picture button started, so the result is delivered to that same
        // request.
        Intent picker = shadowOf(card).getNextStartedActivityForResult().intent;
        shadowOf(card).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpg)));
        ImageView image = card.findViewById(R.id.prod_pict);
        // Picasso's dispatcher batches its answers 200 ms apart on the looper clock
        for (int i = 0; i < 80 && !(((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 7); i++) {
            // 250 ms covers one whole 200 ms batch per round, and the 50 ms real sleep lets the
            // loading threads finish; 80 rounds cap the wait at about 4 s of wall time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(50);
        }
        // Width and height are both checked, so a scaled or cropped bitmap would not pass.
        assertEquals(7, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        assertEquals(5, ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());
    }

    /**
     * Deletes cocoa from the row menu and checks its row, its components and a delete log entry.
     */
    @Test
    public void deletesCardFromRowMenu() throws Exception {
        MainActivity main = AppFlow.login("123");
        rowMenu(main, "2001", R.string.delete);
        // btn_right of the latest dialog confirms the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        AppFlow.waitUntil(() -> row(main, "2001") < 0);

        assertEquals("0", value(db, "SELECT COUNT(*) FROM `Main` WHERE `Code`='2001'"));
        // The components of a deleted good are removed with it.
        assertEquals("0", value(db, "SELECT COUNT(*) FROM `Sostav` WHERE `Parent`='2001'"));
        assertEquals("Удаление товара", value(db, "SELECT `Com1` FROM `User_log` WHERE `Ndoc`='2001'"));
    }

    /**
     * Calls the save, delete, label and lookup actions directly, without screens, to check their
     * answers on partial or missing input.
     */
    @Test
    public void saveKeepsWhatItIsNotGivenAndLookupsAnswerEmpty() throws Exception {
        // saved from the category step: no component list and no card meta, so both stay as they were
        GoodsItem cocoa = GoodsItem.create("2001", "Какао", 50d, 20d, 61d, 2, 0d, null, 0, 1, 0d, 2, 0, 0, 0, 0, "", 0, "Edit");
        // An empty first element is the action's no-message answer; a text in that slot is a
        // message, as in the calls below.
        assertEquals("", run(AsyncAction.GOODS_SAVE, cocoa, null, null)[0]);
        // Price moves 60→61 while the description and both Sostav rows stay as seeded.
        assertEquals("61.00|Растворимый|2", value(db, "SELECT CONCAT_WS('|',`Price`,`Descr`,(SELECT COUNT(*) FROM `Sostav` WHERE `Parent`='2001')) FROM `Main` WHERE `Code`='2001'"));
        // an edited card that is gone is reported, not added back
        GoodsItem gone = GoodsItem.create("9999", "Нет", 0d, 0d, 0d, 0, 0d, null, 0, 0, 0d, 0, 0, 0, 0, 0, "", 0, "Edit");
        // Mode Edit on a missing code returns the message, and the count below confirms no row was
        // inserted.
        assertEquals("Нет товара с кодом 9999", run(AsyncAction.GOODS_SAVE, gone, null, null)[0]);
        assertEquals("Нет товара с кодом 9999", run(AsyncAction.GOODS_DELETE, "9999", null)[0]);
        assertEquals("0", value(db, "SELECT COUNT(*) FROM `Main` WHERE `Code`='9999'"));
        // a scale label with a wrong check digit names nothing; a missing row is "" for the callers that trim it
        assertEquals("", run(AsyncAction.PARSE_EAN13, "2200001012340", "x")[0]);
        // A lookup query that matches no row yields an empty string, not null.
        assertEquals("", run(AsyncAction.CHECK_VALUE, "SELECT `Code` FROM `Main` WHERE `Code`='9999'")[0]);
    }

    /**
     * Uploads a picture for milk, then checks that the library offers only goods that have one,
     * and that copying it to 3001 makes the host serve the same bytes.
     */
    @Test
    public void pictureLibraryOffersSimilarGoodsWithPicturesAndCopiesOne() throws Exception {
        File jpg = File.createTempFile("milk", ".jpg");
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
        // Puts the 3×2 JPEG on the media host under the milk's code; the upload fields give the
        // kind goods and the code.
        run(AsyncAction.UPLOAD_FILE, jpg.getPath(), ImageSyncUrls.mediaUploadUrl(), ImageSyncUrls.buildUploadFields("goods", "4820000000017"));
        // A second milk with a similar name and no picture.
        sql(db, "INSERT INTO `Main` (`Code`,`Nt`) VALUES ('3001','Молоко 3.2%')");

        // only the milk that has a picture is offered, not the new one without
        List<?> items = (List<?>) run(AsyncAction.LOAD_PICTURE_LIBRARY, "Молоко 3.2%")[0];
        // One entry: the new 3001 row has no picture and is not offered.
        assertEquals(1, items.size());
        // Each entry is a String array; index 0 holds the code and index 2 the name.
        String[] item = (String[]) items.get(0);
        assertEquals("4820000000017|Молоко 2.5%", item[0] + "|" + item[2]);
        // Copies the offered picture onto 3001, passing the entry's elements 2 to 4.
        run(AsyncAction.SAVE_PICTURE_LIBRARY, "3001", item[2], item[3], item[4]);
        HttpURLConnection copy = (HttpURLConnection) new URL(ImageSyncUrls.goodsOriginalUrl("3001")).openConnection();
        try (InputStream in = copy.getInputStream()) {
            // Byte equality with the uploaded file shows the original was stored for 3001
            // unchanged.
            assertArrayEquals(Files.readAllBytes(jpg.toPath()), in.readAllBytes());
        }
    }

    // ---- helpers ----

    private static Object[] run(AsyncAction action, Object... args) {
        // Runs one AsyncMain action to completion: the listener stores the posted result in this
        // one-slot array, the caller waits until it is set, fails on any error and returns the
        // result as an Object array. The array is needed because the anonymous listener cannot
        // assign a local variable.
        MyAsyncTaskResult[] out = new MyAsyncTaskResult[1];
        new AsyncMain(new AsyncListener() {
            @Override
            public void showProgress(AsyncAction a, boolean show) {
            }

            @Override
            public void postResult(AsyncAction a, MyAsyncTaskResult result) {
                out[0] = result;
            }

            @Override
            public Context getContext() {
                // Actions receive the Robolectric application as their Context.
                return RuntimeEnvironment.getApplication();
            }
        }, action).execute(args);
        AppFlow.waitUntil(() -> out[0] != null);
        // Any reported error fails the test here, so callers only ever see successful results.
        assertEquals(null, out[0].getError());
        return (Object[]) out[0].getResult();
    }



    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Index of the first table row whose first cell, as String.valueOf its data, equals code, or
     * -1 when none does. It reads the adapter's items, so rows off screen count too.
     */
    @SuppressWarnings("unchecked")
    private static int row(MainActivity main, String code) {
        List<List<Cell>> cells = ((TableView) main.findViewById(R.id.tableview)).getAdapter().getCellItems();
        for (int i = 0; i < cells.size(); i++) if (code.equals(String.valueOf(cells.get(i).get(0).getData()))) return i;
        return -1;
    }

    /**
     * True when any cell of the code's row has data whose string form equals value, such as the
     * price text 65.00; false when the row is missing.
     */
    @SuppressWarnings("unchecked")
    private static boolean rowHas(MainActivity main, String code, String value) {
        int r = row(main, code);
        if (r < 0) return false;
        for (Object cell : (List<?>) ((TableView) main.findViewById(R.id.tableview)).getAdapter().getCellItems().get(r)) {
            if (value.equals(String.valueOf(((Cell) cell).getData()))) return true;
        }
        return false;
    }

    /**
     * Returns the code cell of a row after scrolling it into place, because
     * findViewHolderForAdapterPosition finds only laid-out rows. Fails the test when the code has
     * no row.
     */
    private static View codeCell(MainActivity main, String code) {
        TableView table = main.findViewById(R.id.tableview);
        int r = row(main, code);
        assertTrue("no row " + code, r >= 0);
        table.scrollToRowPosition(r);
        AppFlow.settle();
        // Child 0 of the row's item view is the first column, the code.
        return ((ViewGroup) table.getCellRecyclerView().findViewHolderForAdapterPosition(r).itemView).getChildAt(0);
    }

    /** Long-presses the row of code in the main table and picks the menu item titled title. */
    private static void rowMenu(MainActivity main, String code, int title) {
        // A long press on the code cell brings up the row menu.
        codeCell(main, code).performLongClick();
        AppFlow.settle();
        // the menu's list sits in a window of its own
        String[] windows = WindowManagerGlobal.getInstance().getViewRootNames();
        // Searches the windows from the end of the list and stops at the first one holding the
        // menu title.
        TextView item = null;
        for (int i = windows.length - 1; i >= 0 && item == null; i--) {
            item = findText(WindowManagerGlobal.getInstance().getRootView(windows[i]), main.getString(title));
        }
        // Climbs from the title text up to the row that is a direct child of the list, since an
        // item click needs that row and its position.
        View row = item;
        while (!(row.getParent() instanceof AbsListView)) row = (View) row.getParent();
        AbsListView list = (AbsListView) row.getParent();
        int position = list.getPositionForView(row);
        // performItemClick calls the list's item listener as a real tap would, with the row's
        // adapter id.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        AppFlow.settle();
    }

    /**
     * Selects a tab by index and lets the switch settle before the caller reads the new content.
     */
    private static void tab(GoodsStep1 card, int index) {
        ((TabLayout) card.findViewById(R.id.goods_tabs)).getTabAt(index).select();
        AppFlow.settle();
    }

    /**
     * Searches only rows currently attached to the RecyclerView; a row scrolled away or under a
     * collapsed parent gives null.
     */
    private static View treeRow(GoodsStep1 card, String name) {
        RecyclerView tree = card.findViewById(R.id.logs_recycler_view);
        for (int i = 0; i < tree.getChildCount(); i++) {
            View row = tree.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.log_name)).getText().toString())) return row;
        }
        return null;
    }

    /**
     * True when any TextView in the activity's window shows exactly text.
     */
    private static boolean shows(Activity a, String text) {
        return findText(a.getWindow().getDecorView(), text) != null;
    }

    /**
     * Depth-first search returning the first TextView whose whole text equals text, checking a
     * view before its children.
     */
    private static TextView findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
