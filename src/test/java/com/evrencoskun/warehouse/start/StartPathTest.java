/*
 * Robolectric tests of the first screens, run against the `wh_core_1` test database from `TestDb`.
 * `setUp` adds two users, three goods and a single translation for `Nt`, so the main table's
 * second header is predictable. The tests cover demo and password login, refusal messages, and a
 * login result that must survive recreation or backgrounding while a second connection holds a
 * write lock on `Users`. They also cover chunked loading and quick search in the goods table, the
 * drawer's directories, and the settings screen reaching a demo database and a stubbed
 * registration service. Tests that change `App`'s static demo settings rely on `@After` to restore
 * them, and the registration URLs are restored in a `finally` block.
 */
package com.evrencoskun.warehouse.start;

import static com.evrencoskun.warehouse.TestDb.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrencoskun.tableview.TableView;
import com.evrencoskun.tableview.adapter.AbstractTableAdapter;
import com.evrencoskun.warehouse.ActivityAuth;
import com.evrencoskun.warehouse.ActivityInitPrefs;
import com.evrencoskun.warehouse.AppFlow;
import com.evrencoskun.warehouse.AppLogic.App;
import com.evrencoskun.warehouse.AppLogic.data.GoodsItem;
import com.evrencoskun.warehouse.AppLogic.model.ColumnHeader;
import com.evrencoskun.warehouse.CardsActivities.GoodsStep1;
import com.evrencoskun.warehouse.MainActivity;
import com.evrencoskun.warehouse.R;
import com.evrencoskun.warehouse.TestDb;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.function.Consumer;

import stubs.server.RegistrationServiceStub;

/** The start path: login, the main table, the quick search, the drawer's directories, the settings dialog. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {
    /**
     * Set in `setUp`; `sql` and `count` run on it.
     */
    Connection db;
    /**
     * Snapshot of `App`'s static demo settings, taken when JUnit builds the test instance. That is
     * before each test, so `restoreDemoSettings` can put them back.
     */
    final String[] demo = {App.DEMO_DB_URL, App.DEMO_DB_USER, App.DEMO_DB_PASS};

    @Before
    public void setUp() throws Exception {
        db = TestDb.use("wh_core_1");
        // User 2 (password 4567, level B) is the one the tests log in with. User 3 (password 777,
        // level C) is the one refused as a cashier.
        sql(db, "INSERT INTO `Users` (`Ind`,`Nt`,`Pass`,`Level`,`Kasx`) VALUES (2,'Кладовщик','4567','B',1),(3,'Кассир','777','C',1)");
        sql(db, "INSERT INTO `Main` (`Code`,`Nt`,`Price`,`Quant`) VALUES ('4820001','Молоко',30,5),('4820002','Кефир',25,3),('4820003','Хлеб',15,7)");
        // Existing `Nt` translations are removed from both tables and a single `Translate_zap` row
        // is added. The table test then expects its `Ukr` value, "Найменування", as column 1's
        // header.
        sql(db, "DELETE FROM `Translate_kupm` WHERE `Fld`='Nt'");
        sql(db, "DELETE FROM `Translate_zap` WHERE `Fld`='Nt'");
        sql(db, "INSERT INTO `Translate_zap` (`Fld`,`Rus`,`Ukr`) VALUES ('Nt','Наименование','Найменування')");
    }

    @After
    public void restoreDemoSettings() {
        // Restores the static fields so a test that points `App` at another database does not leak
        // into later tests.
        App.DEMO_DB_URL = demo[0];
        App.DEMO_DB_USER = demo[1];
        App.DEMO_DB_PASS = demo[2];
    }

    @Test
    public void demoButtonLogsInAndWritesTheLoginToTheLog() throws Exception {
        // The test then expects the login to be logged for `User` 1.
        App.DEMO_DB_URL = App.DB_URL; // the app is on its demo database: the demo button shows
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppFlow.settle();
        ActivityAuth auth = AppFlow.open(main, ActivityAuth.class);
        AppFlow.click(auth, R.id.Button_login);
        // The screen is closed only after it has finished by itself. The log row is written
        // asynchronously, so the count is polled until it is exactly 1.
        AppFlow.waitUntil(auth::isFinishing);
        AppFlow.close(auth);
        AppFlow.waitUntil(() -> count("SELECT COUNT(*) FROM `User_log` WHERE `User`=1") == 1);
    }

    @Test
    public void typedPasswordLogsInItsUser() throws Exception {
        AppFlow.login("4567");
        // Exactly one log row for user 2 shows that the typed password picked that user.
        AppFlow.waitUntil(() -> count("SELECT COUNT(*) FROM `User_log` WHERE `User`=2") == 1);
    }

    @Test
    public void wrongPasswordAndCashierAreRefusedAndEmptyDoesNothing() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppFlow.settle();
        ActivityAuth auth = AppFlow.open(main, ActivityAuth.class);
        EditText pass = auth.findViewById(R.id.edit_pass);

        // Whitespace-only input counts as empty: no dialog at all is shown.
        pass.setText("   ");
        AppFlow.click(auth, R.id.btn_start);
        assertNull(ShadowDialog.getLatestDialog());

        pass.setText("0000");
        AppFlow.click(auth, R.id.btn_start);
        assertEquals(auth.getString(R.string.incorrect_password), shownMessage());

        // 777 belongs to the level C user. That user is refused with the cashier message, and the
        // screen stays open.
        pass.setText("777");
        AppFlow.click(auth, R.id.btn_start);
        assertEquals(auth.getString(R.string.warehouse_login_cashier_forbidden), shownMessage());
        assertFalse(auth.isFinishing());
    }

    @Test
    public void loginResultReachesTheScreenRecreatedWhileItRan() throws Exception {
        // The activity is recreated while the `Users` query is still blocked, so the result has to
        // be delivered to the new instance. Result code 1317 and the `Pass` extra of "4567" show
        // that it was.
        ActivityController<ActivityAuth> screen = loginWhileUsersLocked(ActivityController::recreate);
        ActivityAuth auth = screen.get();
        AppFlow.waitUntil(auth::isFinishing);
        assertEquals(1317, shadowOf(auth).getResultCode());
        assertEquals("4567", shadowOf(auth).getResultIntent().getStringExtra("Pass"));
    }

    @Test
    public void loginResultReachesTheScreenBroughtBackFromTheBackground() throws Exception {
        // The screen goes through pause, save state and stop while the query is blocked, and is
        // restarted and resumed only after the unlock. The result must therefore wait for the
        // screen to come back.
        ActivityController<ActivityAuth> screen = loginWhileUsersLocked(s -> s.pause().saveInstanceState(new Bundle()).stop());
        AppFlow.settle();
        screen.restart().resume();
        AppFlow.waitUntil(screen.get()::isFinishing);
        assertEquals(1317, shadowOf(screen.get()).getResultCode());
    }

    /** Taps login with 4567 while `Users` is locked, so the query waits until {@code meanwhile} has run. */
    private static ActivityController<ActivityAuth> loginWhileUsersLocked(Consumer<ActivityController<ActivityAuth>> meanwhile) throws Exception {
        // A second JDBC session takes `LOCK TABLES ... WRITE`, which blocks other sessions' reads
        // of `Users` until `UNLOCK TABLES`. The login query started by the click therefore waits
        // while `meanwhile` runs. try-with-resources closes the session even if `meanwhile`
        // throws, and closing a MySQL session releases its table locks.
        ActivityController<ActivityAuth> screen = Robolectric.buildActivity(ActivityAuth.class).setup();
        ((EditText) screen.get().findViewById(R.id.edit_pass)).setText("4567");
        try (Connection other = DriverManager.getConnection(TestDb.url("wh_core_1"), "root", "");
             Statement lock = other.createStatement()) {
            lock.execute("LOCK TABLES `Users` WRITE");
            screen.get().findViewById(R.id.btn_start).performClick();
            meanwhile.accept(screen);
            lock.execute("UNLOCK TABLES");
        }
        return screen;
    }

    @Test
    public void mainTableShowsTheGoodsWithTranslatedHeaders() {
        MainActivity main = AppFlow.login("123");
        AbstractTableAdapter<?, ?, ?> table = table(main);
        // Loading is asynchronous, so the wait covers both the three seeded goods and the
        // translated header. Column 0 has no translation row and keeps the raw name "Code".
        AppFlow.waitUntil(() -> table.getCellItems() != null && table.getCellItems().size() == 3
                && "Найменування".equals(((ColumnHeader) table.getColumnHeaderItems().get(1)).getData()));
        assertEquals("4820001", cell(table, 0, 0));
        assertEquals("Молоко", cell(table, 1, 0));
        assertEquals("Code", ((ColumnHeader) table.getColumnHeaderItems().get(0)).getData());
    }

    @Test
    public void bigGoodsListLoadsInChunksAsTheTableScrolls() throws Exception {
        StringBuilder rows = new StringBuilder();
        // Builds 1200 rows with codes from "7100000" (i=0) to "7101199" (i=1199), giving 1203
        // goods with the three from `setUp`.
        for (int i = 0; i < 1200; i++) rows.append(i == 0 ? "" : ",").append("('7").append(100000 + i).append("','Товар ").append(i).append("')");
        sql(db, "INSERT INTO `Main` (`Code`,`Nt`) VALUES " + rows);
        MainActivity main = AppFlow.login("123");
        AbstractTableAdapter<?, ?, ?> table = table(main);
        // The first chunk holds 313 rows. Scrolling past the end loads a second chunk, giving 626
        // = 2×313.
        AppFlow.waitUntil(() -> table.getCellItems().size() == 313);
        TableView view = main.findViewById(R.id.tableview);
        view.getCellRecyclerView().scrollBy(0, 1000000);
        AppFlow.waitUntil(() -> table.getCellItems().size() == 626);
        // Row 312 is the 313th row. Minus the three `setUp` goods it is i=309, so "7100309"; row
        // 313 is i=310.
        assertEquals("7100309", cell(table, 0, 312)); // the three goods of setUp come first
        assertEquals("7100310", cell(table, 0, 313));
    }

    @Test
    public void quickSearchListsMatchesAndAnExactCodeOpensTheCard() {
        MainActivity main = AppFlow.login("123");
        EditText search = main.findViewById(R.id.query_string);
        // A partial name fills the quick-search list with the single match "Кефир". An exact code
        // instead narrows the main table to that one good and starts the goods card for a result.
        search.setText("Кеф");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = main.findViewById(R.id.goods_quick_search_results);
        AppFlow.waitUntil(() -> results.getAdapter() != null && results.getAdapter().getItemCount() == 1);

        search.setText("4820003");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AbstractTableAdapter<?, ?, ?> table = table(main);
        AppFlow.waitUntil(() -> table.getCellItems().size() == 1 && "Хлеб".equals(cell(table, 1, 0)));
        // `getNextStartedActivityForResult` takes the intent off Robolectric's queue. The card
        // must carry a `GoodsItem` for code 4820003.
        Intent card = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(GoodsStep1.class.getName(), card.getComponent().getClassName());
        assertEquals("4820003", ((GoodsItem) card.getParcelableExtra("GoodsItem")).Code());
    }

    @Test
    public void drawerDirectoriesShowTheirRows() throws Exception {
        sql(db, "INSERT INTO `Post` (`Nt`) VALUES ('Молокозавод')");
        sql(db, "INSERT INTO `Kas` (`Kas`,`Sum`) VALUES ('Общая касса',100)");
        MainActivity main = AppFlow.login("123");
        NavigationView nav = main.findViewById(R.id.nav_view);
        AbstractTableAdapter<?, ?, ?> table = table(main);
        // `items`, `counts` and `columns` are parallel arrays: entry i is a directory, its
        // expected row count and its expected column count.
        int[] items = {R.id.nav_sprav_users, R.id.nav_sprav_post, R.id.nav_sprav_contrag, R.id.nav_sprav_cat,
                R.id.nav_sprav_disc, R.id.nav_sprav_cashes};
        String[] counts = {"SELECT COUNT(*) FROM `Users` WHERE `Deleted`=0", "SELECT COUNT(*) FROM `Post` WHERE `Deleted`=0",
                "SELECT COUNT(*) FROM `Contrag` WHERE `Deleted`=0", "SELECT COUNT(*) FROM `Cat1`",
                "SELECT COUNT(*) FROM `Discount_cards`", "SELECT COUNT(*) FROM `Kas`"};
        int[] columns = {7, 7, 4, 7, 8, 3}; // the users' `_StyleTag` is not shown
        // The directories folder is opened once. The loop then taps each directory in turn and
        // waits until both the header count and the row count match.
        nav.getMenu().performIdentifierAction(R.id.nav_sprav, 0);
        for (int i = 0; i < items.length; i++) {
            // The expected rows are counted from the database just before the tap. Where the query
            // filters on `Deleted=0`, only rows with that value are expected in the table.
            int rows = count(counts[i]), cols = columns[i];
            nav.getMenu().performIdentifierAction(items[i], 0);
            AppFlow.waitUntil(() -> table.getColumnHeaderItems() != null && table.getColumnHeaderItems().size() == cols
                    && table.getCellItems().size() == rows);
        }
    }

    @Test
    public void settingsConnectToTheDemoDatabaseAndShowTheRegistrationRefusal() throws Exception {
        // The demo settings point at a freshly created `wh_core_2`; `@After` restores them.
        App.DEMO_DB_URL = TestDb.create("wh_core_2");
        App.DEMO_DB_USER = "root";
        App.DEMO_DB_PASS = "";
        ActivityInitPrefs prefs = Robolectric.buildActivity(ActivityInitPrefs.class).setup().get();
        AppFlow.click(prefs, R.id.btn_demo_init);
        AppFlow.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        // After the demo button the app reports success, still regards its connection as the demo
        // one, and uses catalog `wh_core_2`.
        assertEquals(prefs.getString(R.string.ok_restart_me), shownMessage());
        assertTrue(App.isDemoDatabaseConnection());
        assertEquals("wh_core_2", App.getDatabaseConnection().getCatalog());

        // The URL array is changed in place, so a clone is kept. Both of the first two entries
        // point at the stub, so whichever one is tried reaches it.
        String[] urls = App.REGISTRATION_SERVICE_URLS.clone();
        String stub = RegistrationServiceStub.start(0);
        try {
            App.REGISTRATION_SERVICE_URLS[0] = stub;
            App.REGISTRATION_SERVICE_URLS[1] = stub;
            // Clears the latest dialog, so the wait below sees only the dialog from the
            // registration attempt.
            ShadowDialog.reset();
            ((EditText) prefs.findViewById(R.id.edit_login_init)).setText("shop");
            ((EditText) prefs.findViewById(R.id.edit_pass_init)).setText("secret");
            AppFlow.click(prefs, R.id.btn_start_init);
            AppFlow.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
            // The stub's refusal text is shown, and the app stays on the demo database.
            assertEquals(RegistrationServiceStub.REFUSAL, shownMessage());
            assertTrue(App.isDemoDatabaseConnection());
        } finally {
            RegistrationServiceStub.stop();
            // Copies the saved URLs back into the same array object, undoing the in-place change.
            System.arraycopy(urls, 0, App.REGISTRATION_SERVICE_URLS, 0, urls.length);
        }
    }

    static AbstractTableAdapter<?, ?, ?> table(MainActivity main) {
        TableView view = main.findViewById(R.id.tableview);
        // Waits until the table has an adapter; cells and headers are read from it afterwards.
        AppFlow.waitUntil(() -> view.getAdapter() != null);
        return view.getAdapter();
    }

    static String cell(AbstractTableAdapter<?, ?, ?> table, int column, int row) {
        // `getCellItem` takes the column first, then the row.
        return String.valueOf(((com.evrencoskun.warehouse.AppLogic.model.Cell) table.getCellItem(column, row)).getData());
    }

    static String shownMessage() {
        // Fails unless a dialog is showing, then reads its message. It dismisses the dialog and
        // resets Robolectric's record of it, so the next call only sees a new dialog.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("no dialog", d != null && d.isShowing());
        String text = ((TextView) d.findViewById(R.id.tv_message)).getText().toString();
        d.dismiss();
        ShadowDialog.reset();
        return text;
    }

    int count(String s) {
        // Returns the first column of the first row. Any failure is rethrown unchecked, so `count`
        // can be used inside `waitUntil` lambdas.
        try (Statement st = db.createStatement(); ResultSet rs = st.executeQuery(s)) {
            rs.next();
            return rs.getInt(1);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
