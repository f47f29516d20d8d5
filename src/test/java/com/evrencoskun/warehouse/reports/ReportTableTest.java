/*
 * Covers what a user does with report tables after they are built. The attention-control screen
 * counts goods with negative stock and opens them in the main table. The goods filter narrows its
 * list by text, supplier and category. Tapping a cell of the printed-checks report opens a preview
 * whose share button starts a chooser holding the check text. Helpers read the filter's rows from
 * its xcells field, advance the main looper past the typing delay, and find a list row by its
 * displayed text.
 */
package com.evrencoskun.warehouse.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrencoskun.tableview.TableView;
import com.evrencoskun.warehouse.AppFlow;
import com.evrencoskun.warehouse.AppLogic.data.ZapInfo;
import com.evrencoskun.warehouse.AppLogic.model.Cell;
import com.evrencoskun.warehouse.CardsActivities.CardAttentionControlActivity;
import com.evrencoskun.warehouse.CardsActivities.CardGeneralReport;
import com.evrencoskun.warehouse.CardsActivities.Filter;
import com.evrencoskun.warehouse.CardsActivities.GoodsStep1;
import com.evrencoskun.warehouse.CardsActivities.GoodsStep3;
import com.evrencoskun.warehouse.MainActivity;
import com.evrencoskun.warehouse.R;
import com.evrencoskun.warehouse.TestDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.sql.Connection;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** What the user does with a report's table: the attention list, the goods filter, sharing a row. */
@RunWith(RobolectricTestRunner.class)
public class ReportTableTest {

    @Test
    public void attentionControlCountsAndOpensTheGoodsWithMinusStock() throws Exception {
        Reports.seed(TestDb.use("wh_rep_5"));
        MainActivity main = AppFlow.login("123");
        Reports.tap(main, R.id.nav_service);
        Reports.tap(main, R.id.nav_attention_control);
        CardAttentionControlActivity attention = AppFlow.open(main, CardAttentionControlActivity.class);
        // The attention list is searched by the minus-quantity title, because that item's count
        // and card are read from it.
        View item = find(attention.findViewById(R.id.attention_items_container), attention.getString(R.string.attention_control_item_minus_qty_title));
        TextView count = item.findViewById(R.id.attention_item_count);
        // The count first shows a loading text; any other text means counting has finished.
        AppFlow.waitUntil(() -> !count.getText().toString().equals(attention.getString(R.string.attention_control_count_loading)));
        assertEquals("1", count.getText().toString());

        ZapInfo before = Reports.zap(main);
        // Clicking the card opens the matching goods in the main table, which is checked against
        // the table state captured before the click.
        item.findViewById(R.id.attention_item_card).performClick();
        AppFlow.close(attention);
        Reports.waitTable(main, before);
        assertEquals(Arrays.asList("1002"), ReportScreensTest.codes(main));
    }

    @Test
    public void goodsFilterNarrowsTheTableByTextSupplierAndCategory() throws Exception {
        Connection db = TestDb.use("wh_rep_6");
        Reports.seed(db);
        // a subcategory of the same name under another parent
        TestDb.sql(db, "INSERT INTO `Cat1` (`Uin`,`Cat1`,`Level`,`Puin`) VALUES (20,'Хозтовары',0,0),(21,'Вода',1,20)");
        MainActivity main = AppFlow.login("123");
        Reports.tap(main, R.id.nav_goods_group);
        Reports.tap(main, R.id.nav_goods_filter);
        Filter filter = AppFlow.open(main, Filter.class);
        // The seed holds three goods; the list counts as loaded once it shows all of them.
        AppFlow.waitUntil(() -> codes(filter).size() == 3);

        EditText text = filter.findViewById(R.id.card_Code);
        text.setText("минерал");
        // Text search runs on the search action and needs no debounce; the supplier and category
        // changes below do need it.
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppFlow.waitUntil(() -> codes(filter).equals(Arrays.asList("1002")));

        // The text is cleared first, so only the supplier narrows the next result.
        text.setText("");
        ((EditText) filter.findViewById(R.id.postTextView)).setText("ООО Ромашка");
        debounce();
        AppFlow.waitUntil(() -> codes(filter).equals(Arrays.asList("1001", "1003")));

        ((EditText) filter.findViewById(R.id.postTextView)).setText(filter.getString(R.string.all));
        debounce();
        AppFlow.waitUntil(() -> codes(filter).size() == 3);
        AppFlow.click(filter, R.id.choose_cat);
        GoodsStep3 categories = AppFlow.open(filter, GoodsStep3.class);
        RecyclerView tree = categories.findViewById(R.id.logs_recycler_view);
        AppFlow.waitUntil(() -> find(tree, "Напитки") != null);
        // Напитки is clicked and the looper settled before Вода is looked up, so the Вода under
        // Напитки is the row found.
        find(tree, "Напитки").performClick();
        AppFlow.settle();
        find(tree, "Вода").performClick();
        AppFlow.click(categories, R.id.btn_save);
        AppFlow.close(categories);
        debounce();
        AppFlow.waitUntil(() -> codes(filter).equals(Arrays.asList("1002")));

        AppFlow.click(filter, R.id.fab); // a new card left unsaved uncovers the filter again
        GoodsStep1 card = AppFlow.open(filter, GoodsStep1.class);
        AppFlow.click(card, R.id.btn_cancel);
        AppFlow.close(card);
        // view_progress_x must be hidden again once the cancelled card closes.
        assertEquals(View.GONE, filter.findViewById(R.id.view_progress_x).getVisibility());
    }

    @Test
    public void sharingAPrintedCheckMakesTheChooserWithItsText() throws Exception {
        Reports.seed(TestDb.use("wh_rep_7"));
        MainActivity main = AppFlow.login("123");
        Activity dialog = ReportScreensTest.open(main, R.id.nav_report_folder_sales, R.id.nav_report_printed_checks, CardGeneralReport.class);
        Reports.today(dialog);
        ReportScreensTest.saveAndShow(main, dialog);

        TableView table = main.findViewById(R.id.tableview);
        // A fixed 1080×1920 measure and layout create the table's row views. Before layout,
        // findViewByPosition has no view to return.
        table.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        table.layout(0, 0, 1080, 1920);
        // The first cell of the first row, which here holds the printed check.
        View cell = ((ViewGroup) table.getCellRecyclerView().getLayoutManager().findViewByPosition(0)).getChildAt(0);
        cell.performClick();
        cell.performClick();
        AppFlow.settle();
        // The preview is the most recently shown dialog, which Robolectric records.
        Dialog preview = ShadowDialog.getLatestDialog();
        preview.findViewById(R.id.btn_share).performClick();

        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT, and that inner intent carries
        // the check text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).contains("Чек №1: Сок яблочный 2 x 30.00"));
    }

    /** Lets the filter's typing pause pass. */
    private static void debounce() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        AppFlow.settle();
    }

    /**
     * Reads the filter's rows directly from its xcells field, taking the code from each row's
     * first cell. A null field gives an empty list.
     */
    private static List<String> codes(Filter filter) {
        List<String> codes = new ArrayList<>();
        List<List<Cell>> cells = Reports.field(filter, "xcells");
        if (cells != null) for (List<Cell> row : cells) codes.add(String.valueOf(row.get(0).getData()));
        return codes;
    }

    /** The child of the container (a list row) that shows the text. */
    private static View find(ViewGroup container, String text) {
        for (int i = 0; i < container.getChildCount(); i++) {
            if (contains(container.getChildAt(i), text)) return container.getChildAt(i);
        }
        return null;
    }

    private static boolean contains(View v, String text) {
        // Every "+" is removed before an exact comparison, so a row showing "+Напитки" matches
        // "Напитки".
        if (v instanceof TextView && ((TextView) v).getText().toString().replace("+", "").equals(text)) return true;
        // Searches the child views depth first and stops at the first match.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (contains(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }
}
