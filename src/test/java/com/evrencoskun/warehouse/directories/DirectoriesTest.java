/*
 * Robolectric tests that drive the warehouse app the way a user does: they open a directory from
 * the drawer, add or pick rows through the + button and row popup menus, fill the card activities,
 * and then check the stored rows with SQL through TestDb. start() seeds two categories, two goods
 * and one discount card, then logs in, and each test begins on the resulting main screen. The save
 * and delete helpers keep the MainFragment's zapInfo object from before they act and wait until it
 * is replaced, which is how they detect that the table has reloaded. The row and longPress helpers
 * find rows by cell text in the TableView adapter, and menu picks popup items by id.
 */
package com.evrencoskun.warehouse.directories;

import static com.evrencoskun.warehouse.TestDb.sql;
import static com.evrencoskun.warehouse.TestDb.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evrencoskun.tableview.TableView;
import com.evrencoskun.warehouse.AppFlow;
import com.evrencoskun.warehouse.AppLogic.model.Cell;
import com.evrencoskun.warehouse.CardsActivities.CardCatActivity;
import com.evrencoskun.warehouse.CardsActivities.CardDiscountActivity;
import com.evrencoskun.warehouse.CardsActivities.CardUserActivity;
import com.evrencoskun.warehouse.CardsActivities.Contrag;
import com.evrencoskun.warehouse.CardsActivities.Post;
import com.evrencoskun.warehouse.MainActivity;
import com.evrencoskun.warehouse.R;
import com.evrencoskun.warehouse.TestDb;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.sql.Connection;
import java.util.List;

/** The directories of the drawer: their cards add, change and (where offered) delete rows, as the user does it. */
@RunWith(RobolectricTestRunner.class)
public class DirectoriesTest {
    /**
     * Connection used both to seed rows before login and to read back what the cards stored.
     */
    private Connection db;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        db = TestDb.use("wh_dir_1");
        // Uin 2 is a level 1 child of Uin 1; the category tests refer to these Uin values
        // directly.
        sql(db, "INSERT INTO `Cat1` (`Uin`,`Cat1`,`Level`,`Puin`) VALUES (1,'Бакалея',0,0),(2,'Крупы',1,1)");
        // Good 1001 sits in category 2 and good 1002 in category 1, so deleting category 1 must
        // move both of them.
        sql(db, "INSERT INTO `Main` (`Code`,`Nt`,`Cat`) VALUES ('1001','Гречка',2),('1002','Соль',1)");
        // The one existing card code; the generated-code test expects the code after it, and the
        // duplicate test types it again.
        sql(db, "INSERT INTO `Discount_cards` (`Code`,`Df`,`Disc`) VALUES ('9900000000059','Петров',3)");
        main = AppFlow.login("123");
    }

    @Test
    public void supplierAddedChangedDeleted() throws Exception {
        drawer(R.id.nav_sprav_post, "Post");
        AppFlow.click(main, R.id.fab);
        Post card = AppFlow.open(main, Post.class);
        // A save with an empty name must show the no_nt message and leave the card open.
        AppFlow.click(card, R.id.btn_save);
        assertTrue(shows(card, card.getString(R.string.no_nt)));
        assertFalse(card.isFinishing());
        type(card, R.id.card_Nt, "ТОВ Ранок");
        type(card, R.id.card_Rekv, "ЄДРПОУ 123");
        // Typed as 150.5 and read back as 150.50 in the assertion below.
        type(card, R.id.card_Mdebt, "150.5");
        type(card, R.id.card_Otsr, "");
        AppFlow.click(card, R.id.btn_save); // an empty delay is refused, the card stays open
        assertFalse(card.isFinishing());
        type(card, R.id.card_Otsr, "7");
        // Column 1 of the supplier table shows the name, so the wait ends once the reloaded table
        // lists it.
        save(card, () -> row("ТОВ Ранок", 1) >= 0);
        String ind = value(db, "SELECT `Ind` FROM `Post` WHERE `Nt`='ТОВ Ранок'");
        assertEquals("ЄДРПОУ 123|7|150.50|0", value(db, "SELECT CONCAT_WS('|',`Rekv`,`Otsr`,`Sumd`,`Deleted`) FROM `Post` WHERE `Ind`=" + ind));

        // Menu item 11 opens the card of the long-pressed row, filled with its current values.
        card = rowMenu(ind, 11, Post.class);
        assertEquals("ТОВ Ранок", text(card, R.id.card_Nt));
        type(card, R.id.card_Nt, "ТОВ Світанок");
        save(card, () -> row("ТОВ Світанок", 1) >= 0);
        assertEquals("ТОВ Світанок|7", value(db, "SELECT CONCAT_WS('|',`Nt`,`Otsr`) FROM `Post` WHERE `Ind`=" + ind));
        // Only the newest User_log entry for this row is checked, so earlier entries for the same
        // Ndoc do not matter.
        assertEquals("Изменение поставщика", value(db, "SELECT `Com1` FROM `User_log` WHERE `Ndoc`=" + ind + " ORDER BY `Ind` DESC LIMIT 1"));

        // Supplier deletion is soft: the row stays in Post with Deleted set to 1.
        delete(ind);
        assertEquals("1", value(db, "SELECT `Deleted` FROM `Post` WHERE `Ind`=" + ind));
    }

    @Test
    public void contragentAddedChangedDeleted() throws Exception {
        drawer(R.id.nav_sprav_contrag, "Contrag");
        AppFlow.click(main, R.id.fab);
        Contrag card = AppFlow.open(main, Contrag.class);
        // A name made only of spaces is refused just like an empty one.
        type(card, R.id.card_Nt, "   ");
        AppFlow.click(card, R.id.btn_save);
        assertTrue(shows(card, card.getString(R.string.no_nt)));
        assertFalse(card.isFinishing());
        type(card, R.id.card_Nt, "ФОП Коваль");
        type(card, R.id.card_Rekv, "м. Київ");
        save(card, () -> row("ФОП Коваль", 1) >= 0);
        String ind = value(db, "SELECT `Ind` FROM `Contrag` WHERE `Nt`='ФОП Коваль'");

        card = rowMenu(ind, 11, Contrag.class);
        type(card, R.id.card_Rekv, "м. Львів");
        // The name is unchanged, so save only needs the reload; the stored Rekv is checked by SQL
        // instead.
        save(card, () -> true);
        assertEquals("ФОП Коваль|м. Львів|0", value(db, "SELECT CONCAT_WS('|',`Nt`,`Rekv`,`Deleted`) FROM `Contrag` WHERE `Ind`=" + ind));

        delete(ind);
        assertEquals("1", value(db, "SELECT `Deleted` FROM `Contrag` WHERE `Ind`=" + ind));
    }

    @Test
    public void userAddedWithLevelAndSettingsThenChanged() throws Exception {
        drawer(R.id.nav_sprav_users, "Users");
        AppFlow.click(main, R.id.fab);
        CardUserActivity card = AppFlow.open(main, CardUserActivity.class);
        // Waits until the new-user card shows role A before the card is used.
        AppFlow.waitUntil(() -> text(card, R.id.user_role).equals("A"));
        AppFlow.click(card, R.id.btn_save);
        assertTrue(shows(card, card.getString(R.string.no_username)));
        type(card, R.id.user_name, "Олена");
        type(card, R.id.user_password, "555");
        ((AutoCompleteTextView) card.findViewById(R.id.user_role)).setText("B", false);
        type(card, R.id.cash_place, "2");
        ((AutoCompleteTextView) card.findViewById(R.id.cash_activity)).setText(card.getString(R.string.user_typex_cafe), false);
        type(card, R.id.phone_number, "0501234567");
        save(card, () -> row("Олена", 1) >= 0);
        String ind = value(db, "SELECT `Ind` FROM `Users` WHERE `Nt`='Олена'");
        // The ten typed phone digits are stored in the formatted shape asserted here, and the cafe
        // activity is stored as CAFE.
        assertEquals("B|555|2|CAFE|+38(050) 123-45-67", value(db, "SELECT CONCAT_WS('|',`Level`,`Pass`,`Kasx`,`Typex`,`Tel`) FROM `Users` WHERE `Ind`=" + ind));

        CardUserActivity edit = rowMenu(ind, 11, CardUserActivity.class);
        AppFlow.waitUntil(() -> text(edit, R.id.user_name).equals("Олена"));
        assertEquals(edit.getString(R.string.user_typex_cafe), text(edit, R.id.cash_activity));
        ((AutoCompleteTextView) edit.findViewById(R.id.user_role)).setText("C", false);
        type(edit, R.id.cash_place, "1");
        save(edit, () -> true);
        assertEquals("Олена|C|1|CAFE", value(db, "SELECT CONCAT_WS('|',`Nt`,`Level`,`Kasx`,`Typex`) FROM `Users` WHERE `Ind`=" + ind));
        // Editing updates the existing user in place and adds no second row with the same name.
        assertEquals("1", value(db, "SELECT COUNT(*) FROM `Users` WHERE `Nt`='Олена'"));
    }

    @Test
    public void categoryAndSubcategoryAddedRenamedDuplicateRefused() throws Exception {
        drawer(R.id.nav_sprav_cat, "Cat1");
        // Item 13 adds a top-level category, which the assertion below expects with Level 0 and
        // Puin 0.
        CardCatActivity card = addCategory(13);
        AppFlow.click(card, R.id.btn_save);
        assertTrue(shows(card, card.getString(R.string.no_catname)));
        type(card, R.id.cat_name, "Напої");
        save(card, () -> row("Напої", 1) >= 0);
        String top = value(db, "SELECT `Uin` FROM `Cat1` WHERE `Cat1`='Напої'");
        assertEquals("0|0", value(db, "SELECT CONCAT_WS('|',`Level`,`Puin`) FROM `Cat1` WHERE `Uin`=" + top));

        CardCatActivity sub = addCategory(10);
        // The subcategory card, unlike the top-level one, shows the parent picker.
        assertEquals(View.VISIBLE, sub.findViewById(R.id.parent_cat).getVisibility());
        type(sub, R.id.cat_name, "Соки");
        ((AutoCompleteTextView) sub.findViewById(R.id.parent_cat)).setText("Напої", false);
        save(sub, () -> row("Соки", 1) >= 0);
        // The subcategory gets Level 1 and the new parent's Uin as its Puin.
        assertEquals("1|" + top, value(db, "SELECT CONCAT_WS('|',`Level`,`Puin`) FROM `Cat1` WHERE `Cat1`='Соки'"));

        CardCatActivity twin = addCategory(13);
        type(twin, R.id.cat_name, "Бакалея");
        AppFlow.click(twin, R.id.btn_save);
        // The duplicate-name message may appear after the click returns, so the test polls for it
        // instead of checking once.
        AppFlow.waitUntil(() -> shows(twin, twin.getString(R.string.repeated_catname)));
        assertFalse(twin.isFinishing());

        // Uin 2 is the seeded subcategory, so its card should show the seeded parent name.
        CardCatActivity edit = rowMenu("2", 11, CardCatActivity.class);
        AppFlow.waitUntil(() -> text(edit, R.id.cat_name).equals("Крупы"));
        assertEquals("Бакалея", text(edit, R.id.parent_cat));
        type(edit, R.id.cat_name, "Крупи");
        save(edit, () -> row("Крупи", 1) >= 0);
        // Renaming keeps the category's Level and Puin unchanged.
        assertEquals("Крупи|1|1", value(db, "SELECT CONCAT_WS('|',`Cat1`,`Level`,`Puin`) FROM `Cat1` WHERE `Uin`=2"));
    }

    @Test
    public void categoryDeletedWithSubcategoriesGoodsMoveToAllGoodsRootKept() throws Exception {
        drawer(R.id.nav_sprav_cat, "Cat1");
        // Deleting category 1 also removes its subcategory 2; the goods of both move to Cat 0, and
        // the log records the deletion under Ndoc 1.
        delete("1");
        assertEquals("0", value(db, "SELECT COUNT(*) FROM `Cat1` WHERE `Uin` IN (1,2)"));
        assertEquals("0,0", value(db, "SELECT GROUP_CONCAT(`Cat`) FROM `Main` WHERE `Code` IN ('1001','1002')"));
        assertEquals("Удаление категории", value(db, "SELECT `Com1` FROM `User_log` WHERE `Ndoc`='1'"));

        // The Uin 0 row refuses deletion: the no_default_edit message appears and the row remains.
        delete("0");
        AppFlow.waitUntil(() -> shows(main, main.getString(R.string.no_default_edit)));
        assertEquals("1", value(db, "SELECT COUNT(*) FROM `Cat1` WHERE `Uin`=0"));
    }

    @Test
    public void discountCardWithGeneratedCodeAddedChangedDuplicateRefused() throws Exception {
        drawer(R.id.nav_sprav_disc, "Discount_cards");
        AppFlow.click(main, R.id.fab);
        CardDiscountActivity card = AppFlow.open(main, CardDiscountActivity.class);
        // The code button is used only after the save button is enabled, which marks the card as
        // ready.
        AppFlow.waitUntil(() -> card.findViewById(R.id.btn_save).isEnabled());
        AppFlow.click(card, R.id.btn_makecode);
        // the next number after 9900000000059 with its EAN-13 check digit
        assertEquals("9900000000066", text(card, R.id.discount_code));
        type(card, R.id.discount_surname, "Іваненко");
        type(card, R.id.discount_name, "Іван");
        type(card, R.id.discount_percent, "5");
        ((AutoCompleteTextView) card.findViewById(R.id.allow_debt)).setText(card.getString(R.string.yes), false);
        type(card, R.id.discount_max_debt, "200");
        save(card, () -> row("9900000000066", 0) >= 0);
        // Choosing yes for allow_debt is stored as Isdolg 1; the percent and the debt limit are
        // stored with two decimals.
        assertEquals("Іваненко|Іван|5.00|1|200.00|1970-01-01", value(db, "SELECT CONCAT_WS('|',`Df`,`Di`,`Disc`,`Isdolg`,`Maxdolg`,`Db`) "
                + "FROM `Discount_cards` WHERE `Code`='9900000000066'"));

        AppFlow.click(main, R.id.fab);
        CardDiscountActivity twin = AppFlow.open(main, CardDiscountActivity.class);
        AppFlow.waitUntil(() -> twin.findViewById(R.id.btn_save).isEnabled());
        // Typing the seeded code by hand must be refused with duplicate_code, and the card stays
        // open.
        type(twin, R.id.discount_code, "9900000000059");
        type(twin, R.id.discount_surname, "Сидоренко");
        AppFlow.click(twin, R.id.btn_save);
        AppFlow.waitUntil(() -> shows(twin, twin.getString(R.string.duplicate_code)));
        assertFalse(twin.isFinishing());

        CardDiscountActivity edit = rowMenu("9900000000059", 11, CardDiscountActivity.class);
        AppFlow.waitUntil(() -> text(edit, R.id.discount_surname).equals("Петров"));
        // When an existing card is edited, its code field is disabled.
        assertFalse(edit.findViewById(R.id.discount_code).isEnabled());
        type(edit, R.id.discount_percent, "7.5");
        save(edit, () -> true);
        assertEquals("Петров|7.50", value(db, "SELECT CONCAT_WS('|',`Df`,`Disc`) FROM `Discount_cards` WHERE `Code`='9900000000059'"));
    }

    // ---- helpers ----

    /** Opens a directory from the drawer (its folder first when closed) and waits for its table. */
    private void drawer(int item, String table) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        // The directory items sit inside a folder; when an item is hidden, the nav_sprav action
        // runs first to expand it.
        if (!nav.getMenu().findItem(item).isVisible()) nav.getMenu().performIdentifierAction(R.id.nav_sprav, 0);
        nav.getMenu().performIdentifierAction(item, 0);
        // The fragment's zapInfo.curtable() names the loaded table, and it is polled until it
        // matches.
        AppFlow.waitUntil(() -> table.equals(((com.evrencoskun.warehouse.AppLogic.data.ZapInfo) field("zapInfo")).curtable()));
    }

    /** The category add menu of the + button: 13 a category, 10 a subcategory. */
    private CardCatActivity addCategory(int item) {
        AppFlow.click(main, R.id.fab);
        menu(item);
        CardCatActivity card = AppFlow.open(main, CardCatActivity.class);
        // The card is handed back only after it has filled its private cat_list field, read here
        // by reflection.
        AppFlow.waitUntil(() -> get(card, "cat_list") != null);
        return card;
    }

    /** Saves a card, hands its result to the main screen and waits until the reloaded table shows it. */
    private void save(Activity card, java.util.function.BooleanSupplier shown) {
        // The old object is kept so the wait below compares by identity: a new zapInfo, not
        // changed contents, signals the reload.
        Object before = field("zapInfo");
        AppFlow.click(card, R.id.btn_save);
        AppFlow.waitUntil(card::isFinishing);
        // AppFlow.close hands the finished card's result to the main screen, without which the
        // table would not reload.
        AppFlow.close(card);
        AppFlow.waitUntil(() -> field("zapInfo") != before && shown.getAsBoolean());
    }

    /** Deletes the row with this code through its menu and the confirmation. */
    private void delete(String code) {
        Object before = field("zapInfo");
        longPress(code);
        menu(12);
        // The right-hand button of the newest dialog confirms the deletion.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        // A refusal message also ends the wait, so a refused delete does not hang waiting for a
        // reload that never comes.
        AppFlow.waitUntil(() -> field("zapInfo") != before || shows(main, main.getString(R.string.no_default_edit)));
    }

    /**
     * Long-presses the row whose column 0 shows code, picks a menu item and returns the activity
     * it opened.
     */
    private <T extends Activity> T rowMenu(String code, int item, Class<T> opens) {
        longPress(code);
        menu(item);
        return AppFlow.open(main, opens);
    }

    /** Taps the item with this id in the popup menu the main screen shows. */
    private void menu(int id) {
        // The popup's content view may wrap its list, so list() searches it for the first
        // AdapterView.
        AdapterView<?> list = list(org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == id) {
                // Clicks the item with a null view, using the position as the row id.
                list.performItemClick(null, i, i);
                AppFlow.settle();
                return;
            }
        }
        // A menu without the id fails the test instead of silently doing nothing.
        throw new AssertionError("no menu item " + id);
    }

    /**
     * Depth-first search in child order that returns the first AdapterView, or null when the tree
     * has none.
     */
    private static AdapterView<?> list(View v) {
        if (v instanceof AdapterView) return (AdapterView<?>) v;
        // The instanceof check in the loop condition ends the loop at once for leaf views.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            AdapterView<?> found = list(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private void longPress(String code) {
        TableView table = main.findViewById(R.id.tableview);
        int r = row(code, 0);
        assertTrue("no row " + code, r >= 0);
        // Scrolling first makes RecyclerView bind a holder for this position; without it
        // findViewHolderForAdapterPosition could return null.
        table.scrollToRowPosition(r);
        AppFlow.settle();
        ((ViewGroup) table.getCellRecyclerView().findViewHolderForAdapterPosition(r).itemView).getChildAt(0).performLongClick();
        AppFlow.settle();
    }

    /** The main table's row whose column col shows value, or -1. */
    @SuppressWarnings("unchecked")
    private int row(String value, int col) {
        List<List<Cell>> cells = ((TableView) main.findViewById(R.id.tableview)).getAdapter().getCellItems();
        // Cell data is compared by its String.valueOf text, so numeric codes match their digits;
        // the first matching row wins.
        for (int i = 0; i < cells.size(); i++) if (value.equals(String.valueOf(cells.get(i).get(col).getData()))) return i;
        return -1;
    }

    /** A field of the main screen's MainFragment. */
    private Object field(String name) {
        // Returns the field from the first MainFragment the fragment manager lists.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.evrencoskun.warehouse.MainFragment) return get(f, name);
        }
        throw new AssertionError("no MainFragment");
    }

    private static Object get(Object o, String name) {
        try {
            // getDeclaredField sees only fields declared on the object's own runtime class, not
            // inherited ones.
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            // Reflection failures become assertion errors so a renamed field fails the test
            // plainly.
            throw new AssertionError(e);
        }
    }

    /**
     * Dropdown fields are set with AutoCompleteTextView.setText(text, false) in the tests instead,
     * which skips filtering.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean shows(Activity a, String text) {
        // Searches the whole window from its decor view, so messages outside the card's content
        // view are found too.
        return find(a.getWindow().getDecorView(), text);
    }

    private static boolean find(View v, String text) {
        // isShown needs the view and all its ancestors to be visible, so hidden labels do not
        // count; the text must match exactly.
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (find(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }


}
