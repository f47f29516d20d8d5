/*
 * Hosts the warehouse back-office main screen: a TableView that shows the goods list, directories
 * and reports, plus a navigation drawer that switches between them. A table reaches the screen by
 * one of two routes. The goods list goes through ContinuousTableController with a
 * ContinuousTableQuerySpec and arrives page by page. Directories and reports run a single SQL
 * string as an AsyncMain TABLE_ZAP task. Both routes report to postResult, which stores the shared
 * table state (xcells, colheaders, rowheaders, nativeheaders, zapInfo) and redraws. Card
 * activities are opened with startActivityForResult, and onActivityResult dispatches their result
 * codes into further card steps or save tasks, each of which ends in a table reload. Translations
 * (tris) load on a background thread, and the first table is loaded again once they arrive.
 */
package com.evrencoskun.warehouse;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsSession;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrencoskun.tableview.TableView;
import com.evrencoskun.tableview.adapter.AbstractTableAdapter;
import com.evrencoskun.tableview.pagination.Pagination;
import com.evrencoskun.warehouse.AppLogic.App;
import com.evrencoskun.warehouse.AppLogic.MainTableViewAdapter;
import com.evrencoskun.warehouse.AppLogic.TableViewListener;
import com.evrencoskun.warehouse.AppLogic.TableViewModel;
import com.evrencoskun.warehouse.AppLogic.async.AsyncAction;
import com.evrencoskun.warehouse.AppLogic.async.AsyncListener;
import com.evrencoskun.warehouse.AppLogic.async.AsyncMain;
import com.evrencoskun.warehouse.AppLogic.async.Repo;
import com.evrencoskun.warehouse.AppLogic.data.BillItem;
import com.evrencoskun.warehouse.AppLogic.data.CatItem;
import com.evrencoskun.warehouse.AppLogic.data.Convert;
import com.evrencoskun.warehouse.AppLogic.data.Discount;
import com.evrencoskun.warehouse.AppLogic.data.GoodsItem;
import com.evrencoskun.warehouse.AppLogic.data.GoodsQuickSearchItem;
import com.evrencoskun.warehouse.AppLogic.data.PostItem;
import com.evrencoskun.warehouse.AppLogic.data.TransItem;
import com.evrencoskun.warehouse.AppLogic.data.User;
import com.evrencoskun.warehouse.AppLogic.data.ZapInfo;
import com.evrencoskun.warehouse.AppLogic.model.Cell;
import com.evrencoskun.warehouse.AppLogic.model.ColumnHeader;
import com.evrencoskun.warehouse.AppLogic.model.RowHeader;
import com.evrencoskun.warehouse.AppLogic.util.ContinuousTableController;
import com.evrencoskun.warehouse.AppLogic.util.ContinuousTablePageResult;
import com.evrencoskun.warehouse.AppLogic.util.ContinuousTableQuerySpec;
import com.evrencoskun.warehouse.AppLogic.util.FiscalReportQueryHelper;
import com.evrencoskun.warehouse.AppLogic.util.GoodsQuickSearchController;
import com.evrencoskun.warehouse.AppLogic.util.MyAsyncTaskResult;
import com.evrencoskun.warehouse.AppLogic.util.MySqlHelper;
import com.evrencoskun.warehouse.AppLogic.util.TableFastScroller;
import com.evrencoskun.warehouse.AppLogic.util.TableViewViewportHelper;
import com.evrencoskun.warehouse.AppLogic.util.TmcReportQueryHelper;
import com.evrencoskun.warehouse.AppLogic.util.UserTypexHelper;
import com.evrencoskun.warehouse.AppLogic.util.Util;
import com.evrencoskun.warehouse.AppLogic.view.GreenRedDialog;
import com.evrencoskun.warehouse.CardsActivities.AndroidBookingLayoutSettingsActivity;
import com.evrencoskun.warehouse.CardsActivities.CardAbcXyzReportActivity;
import com.evrencoskun.warehouse.CardsActivities.CardArticleReportActivity;
import com.evrencoskun.warehouse.CardsActivities.CardAttentionControlActivity;
import com.evrencoskun.warehouse.CardsActivities.CardCatActivity;
import com.evrencoskun.warehouse.CardsActivities.CardChartReportActivity;
import com.evrencoskun.warehouse.CardsActivities.CardDeficitReportActivity;
import com.evrencoskun.warehouse.CardsActivities.CardDiscountActivity;
import com.evrencoskun.warehouse.CardsActivities.CardDiscountReportActivity;
import com.evrencoskun.warehouse.CardsActivities.CardExpiryReportActivity;
import com.evrencoskun.warehouse.CardsActivities.CardGeneralReport;
import com.evrencoskun.warehouse.CardsActivities.CardImportNomenclatureActivity;
import com.evrencoskun.warehouse.CardsActivities.CardInkassoActivity;
import com.evrencoskun.warehouse.CardsActivities.CardKitchenReportActivity;
import com.evrencoskun.warehouse.CardsActivities.CardPrintTableActivity;
import com.evrencoskun.warehouse.CardsActivities.CardProfitWeekdayReportActivity;
import com.evrencoskun.warehouse.CardsActivities.CardTmcForDateActivity;
import com.evrencoskun.warehouse.CardsActivities.CardUserActivity;
import com.evrencoskun.warehouse.CardsActivities.CashPlaceSettingsActivity;
import com.evrencoskun.warehouse.CardsActivities.Contrag;
import com.evrencoskun.warehouse.CardsActivities.EquipmentSettingsActivity;
import com.evrencoskun.warehouse.CardsActivities.Filter;
import com.evrencoskun.warehouse.CardsActivities.GoodsReport;
import com.evrencoskun.warehouse.CardsActivities.GoodsStep1;
import com.evrencoskun.warehouse.CardsActivities.GoodsStep2;
import com.evrencoskun.warehouse.CardsActivities.GoodsStep3;
import com.evrencoskun.warehouse.CardsActivities.Post;
import com.evrencoskun.warehouse.CardsActivities.PricetagsQueueActivity;
import com.evrencoskun.warehouse.CardsActivities.Waybills;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the drawer's item listener and AsyncListener. Each AsyncMain created here gets this
 * fragment as its listener, so background work reports back through showProgress and postResult on
 * this class.
 */
public class MainFragment extends Fragment
        implements NavigationView.OnNavigationItemSelectedListener, AsyncListener {

    // Paging Values
    private final boolean mPaginationEnabled = false;
    View mViewProgress;
    /**
     * Receives element 0 of a TABLE_ZAP or GOODS_REPORT_SAVE result in postResult.
     */
    ArrayList<BillItem> billItems;
    TableViewModel tableViewModel;
    /**
     * Drives page-by-page loading of the Main goods table. It is created in onViewCreated with a
     * callback that runs its requested action as an AsyncMain, so its pages come back through
     * postResult.
     */
    private ContinuousTableController continuousTableController;
    /**
     * currentContinuousSpec is the spec of the table last shown through continuous loading, or
     * null when a TABLE_ZAP load replaced it. previousContinuousSpec is one step older and is used
     * by loadPreviousTable. Both move only through shiftContinuousSpec.
     */
    private ContinuousTableQuerySpec currentContinuousSpec;
    private ContinuousTableQuerySpec previousContinuousSpec;
    FloatingActionButton fab;
    private TableView mTableView;

    private Pagination mPagination;

    private GoodsQuickSearchController goodsQuickSearchController;
    private ClipboardManager clipboardManager;
    private ClipboardManager.OnPrimaryClipChangedListener clipboardListener;
    private TableFastScroller mainTableFastScroller;

    // Control Values
    private ImageButton previousButton;
    private ImageButton initprefsButton2;
    private ImageButton nextButton;
    EditText pageNumberField;
    EditText searchField;
    private ImageButton filterbutton;
    private ImageButton clear_filterbutton;
    private ImageButton scan_barcode;
    /**
     * Database connection opened lazily on the loadtrans worker thread and kept for later calls.
     */
    Connection conn;
    /**
     * Describes the table now on screen: curtable() gives its name and cursql() the SQL that
     * reloads it. Many branches call curtable() directly, so they assume a table has already
     * loaded.
     */
    ZapInfo zapInfo;
    /**
     * The zapInfo that was current before the latest load. The nav_back drawer item replays it
     * through loadPreviousTable.
     */
    ZapInfo zpi_old = null;
    AsyncMain mAsyncMain;
    /**
     * colheaders are the headers shown to the user. nativeheaders hold the raw column names that
     * lookups such as findColumnIndex("Quant") or findNativeHeaderIndex("Xml") match against.
     * rowheaders and xcells run parallel, one entry per loaded row.
     */
    List<ColumnHeader> colheaders;
    List<RowHeader> rowheaders;
    List<ColumnHeader> nativeheaders;

    /**
     * Stored one-based, so 0 means no row. For example, a saved row at index 4 is stored as 5 and
     * decremented back to 4 just before scrollToRowPosition in postResult.
     */
    int editrowpos = 0; // row to scroll back to after the table reloads
    /**
     * Created on first refreshTableView and then reused. appendContinuousPage and
     * tryApplySavedGoodsUpdate change it in place rather than rebuilding it.
     */
    private MainTableViewAdapter mainTableAdapter;
    List<List<Cell>> xcells;
    /**
     * Column expression spliced into the goods SELECTs in place of the Ei column. onViewCreated
     * sets it to the backtick-quoted form before the first query is built.
     */
    String coolEi = "";

    /**
     * Passes the layout to Fragment so the framework inflates fragment_main; onViewCreated then
     * wires the inflated views.
     */
    public MainFragment() {
        super(R.layout.fragment_main);
    }

    /**
     * Returns the first clip item's text, trimmed, or null in each of these cases: no manager, no
     * clip, zero items, no context, null or blank text, or any exception while reading.
     * coerceToText supplies a text form for items that carry no plain text.
     */
    private String getClipboardTextSafe() {
        if (clipboardManager == null || !clipboardManager.hasPrimaryClip()) return null;
        try {
            ClipData clip = clipboardManager.getPrimaryClip();
            final Context context = getContext();
            if (clip == null || clip.getItemCount() <= 0 || context == null) return null;
            ClipData.Item item = clip.getItemAt(0);
            if (item == null) return null;
            CharSequence text = item.getText();
            if (text == null) {
                text = item.coerceToText(context);
            }
            if (text == null) return null;
            String value = text.toString().trim();
            return value.isEmpty() ? null : value;
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Unregisters the clip listener and clears both fields. onViewCreated calls it first so a
     * recreated view does not leave an earlier listener attached; onDestroyView calls it so
     * callbacks stop with the view.
     */
    private void detachClipboardListener() {
        if (clipboardManager != null && clipboardListener != null) {
            clipboardManager.removePrimaryClipChangedListener(clipboardListener);
        }
        clipboardListener = null;
        clipboardManager = null;
    }

    /* ----------------------------------------------------------------------- */
    /* Android Activity Core Methods                                           */
    /* ----------------------------------------------------------------------- */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // getView() here is the same view passed in, since onViewCreated runs after inflation. The
        // fab adds a record to whichever table is current, through forPlusClicked.
        fab = getView().findViewById(R.id.fab);
        fab.setOnClickListener(view1 -> forPlusClicked());
        try {
            // Listens for local "keydown-messages" broadcasts, which move focus back to the search
            // field (see mMessageReceiver). A registration failure is shown as a snackbar instead
            // of stopping setup. onDestroyView unregisters it.
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mMessageReceiver, new IntentFilter("keydown-messages"));
        } catch (Exception ex) {
            showerror(ex.getLocalizedMessage());
        }

        // Detaching before attaching keeps exactly one clip listener even when the retained
        // fragment gets a new view.
        detachClipboardListener();
        clipboardManager = (ClipboardManager) requireActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            // Each primary-clip change shows the copied text in a snackbar. The isAdded and
            // getView checks are needed because showerror builds the snackbar on getView(), which
            // is null once the view is gone.
            clipboardListener = new ClipboardManager.OnPrimaryClipChangedListener() {
                @Override
                public void onPrimaryClipChanged() {
                    if (!isAdded() || getView() == null) return;
                    String clipboardText = getClipboardTextSafe();
                    if (!TextUtils.isEmpty(clipboardText)) {
                        showerror(clipboardText);
                    }
                }
            };
            clipboardManager.addPrimaryClipChangedListener(clipboardListener);
        }

        mViewProgress = getView().findViewById(R.id.view_progress);
        mViewProgress.setVisibility(View.GONE);

        // Must be set before loadMainGoodsList below builds its column list, otherwise the Ei
        // column would be an empty expression.
        coolEi = "`Ei`";

        NavigationView navigationView = (NavigationView) getView().findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Builds the drawer from the expand-state fields, which start collapsed, with
        // nav_goods_group checked.
        rebuildNavigationMenu();
        searchField = view.findViewById(R.id.query_string);
        searchField.requestFocus();
        // The quick-search controller is bound to searchField before the key listeners below are
        // set on the same field.
        setupGoodsQuickSearch(view);
        // Reacts only to the ACTION_UP of Enter or numpad Enter, so one key press submits once
        // instead of twice (once on down, once on up). Returning true consumes the key.
        searchField.setOnKeyListener((view13, keyCode, event) -> {
            if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)
                    && event != null && event.getAction() == KeyEvent.ACTION_UP) {
                submitGoodsSearch();
                return true;
            }
            return false;
        });
        // The soft keyboard's search action submits through the same path as the Enter key.
        searchField.setOnEditorActionListener((textView, keyCode, keyEvent) -> {
            if (keyCode == EditorInfo.IME_ACTION_SEARCH) {
                submitGoodsSearch();
                return true;
            }
            return false;
        });
        Spinner itemsPerPageSpinner = view.findViewById(R.id.items_per_page_spinner);
        View paginationGroup = view.findViewById(R.id.pagination_group);

        previousButton = view.findViewById(R.id.previous_button);
        initprefsButton2 = view.findViewById(R.id.iprefs_button2);
        nextButton = view.findViewById(R.id.next_button);
        pageNumberField = view.findViewById(R.id.page_number_text);

        filterbutton = view.findViewById(R.id.goods_filter);
        clear_filterbutton = view.findViewById(R.id.goods_clear_filter);
        scan_barcode = view.findViewById(R.id.scan_barcode);

        // A single click listener serves all four buttons and tells them apart by view identity
        // (see mClickListener).
        filterbutton.setOnClickListener(mClickListener);
        initprefsButton2.setOnClickListener(mClickListener);
        clear_filterbutton.setOnClickListener(mClickListener);
        scan_barcode.setOnClickListener(mClickListener);

        // ============ Set Main TableView Settings
        paginationGroup.setVisibility(mPaginationEnabled ? View.VISIBLE : View.GONE);
        mTableView = view.findViewById(R.id.tableview);
        // The controller hands back an action and its arguments, and the callback runs them on a
        // new AsyncMain tied to this fragment. mAsyncMain keeps a reference to the most recent
        // task.
        continuousTableController = new ContinuousTableController(mTableView, (action, args) -> {
            mAsyncMain = new AsyncMain(MainFragment.this, action);
            mAsyncMain.execute(args);
        });
        // Detaches a scroller left from a previous view before a new one is created for the fresh
        // TableView.
        if (mainTableFastScroller != null) {
            mainTableFastScroller.detach();
        }
        // The PagingHost bridges the scroller to the continuous controller. Each method returns
        // false or 0, or does nothing, while the controller is null.
        mainTableFastScroller = new TableFastScroller(
                mTableView,
                view.findViewById(R.id.main_table_fast_scroll_container),
                view.findViewById(R.id.main_table_fast_scroll_thumb),
                new TableFastScroller.PagingHost() {
                    @Override
                    public boolean isContinuousMode() {
                        return continuousTableController != null && continuousTableController.isContinuousMode();
                    }

                    @Override
                    public int getTotalCount() {
                        return continuousTableController != null ? continuousTableController.getTotalCount() : 0;
                    }

                    @Override
                    public int getLoadedCount() {
                        return continuousTableController != null ? continuousTableController.getLoadedCount() : 0;
                    }

                    @Override
                    public void ensureRowsLoaded(int rowExclusive) {
                        if (continuousTableController != null) {
                            continuousTableController.ensureRowsLoaded(rowExclusive);
                        }
                    }
                });
        mainTableFastScroller.attach();
        // Column count is read through a lambda, so the fill-width helper sees the current table's
        // colheaders each time it runs, not the count at attach time.
        TableViewViewportHelper.attachFillWidth(mTableView, () -> colheaders != null ? colheaders.size() : 0);
        // Bound after the scroller is attached, so both are registered on mTableView before the
        // first load starts.
        continuousTableController.bind();

        // Create listener.
        setlistener();

        // Starts translation loading in the background and sets
        // pendingTableReloadAfterTranslations, so the table loaded next is reloaded once the
        // translations arrive.
        loadtrans();

        new TableViewModel();

        // tris is already an empty list from its field initializer, so the unfiltered goods list
        // starts at once without translations and is refreshed later by
        // maybeReloadCurrentTableWithTranslations.
        loadMainGoodsList("");

        // With no user yet, login opens. The USER_LOGIN branch of onActivityResult turns the
        // returned Pass into a LOAD_USER task.
        if (mUser == null) {
            Intent intent = new Intent(getActivity(), ActivityAuth.class);
            startActivityForResult(intent, AC.USER_LOGIN);
            login_started = true;
        }
        // Keeps this instance, and with it mUser and the table state, across configuration
        // changes. onViewCreated then runs again for the new view, which is why the listener and
        // scroller are detached before being set again.
        setRetainInstance(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Dark-grey snackbar with white centred text, up to 5 lines. setDuration(4000) replaces
     * LENGTH_INDEFINITE, so it hides after 4000 ms. It needs a non-null getView().
     */
    void showerror(String text) {
        Snackbar snackbar = Snackbar
                .make(getView(), text, Snackbar.LENGTH_INDEFINITE)
                .setDuration(4000);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(Color.DKGRAY);
        TextView textView = snackbarView.findViewById(com.evrencoskun.warehouse.R.id.snackbar_text);
        textView.setMaxLines(5);
        textView.setTextColor(Color.WHITE);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        snackbar.show();
    }

    /**
     * Same as showerror but light grey with black text, shown for 2000 ms; used for neutral hints
     * rather than errors.
     */
    void showtips(String text) {
        Snackbar snackbar = Snackbar
                .make(getView(), text, Snackbar.LENGTH_INDEFINITE)
                .setDuration(2000);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(Color.LTGRAY);
        TextView textView = snackbarView.findViewById(com.evrencoskun.warehouse.R.id.snackbar_text);
        textView.setMaxLines(5);
        textView.setTextColor(Color.BLACK);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        snackbar.show();
    }

    /**
     * Wires the quick-search panel. Typing runs GOODS_QUICK_SEARCH, whose results postResult
     * passes to applySearchResults. Picking a result loads its card by code with GCARD_LOAD, which
     * then opens it through openGoodsCard. The advanced button opens the Filter activity.
     */
    private void setupGoodsQuickSearch(View view) {
        goodsQuickSearchController = new GoodsQuickSearchController(
                requireContext(),
                searchField,
                view.findViewById(R.id.goods_quick_search_panel),
                view.findViewById(R.id.goods_quick_search_status),
                view.findViewById(R.id.goods_quick_search_results),
                view.findViewById(R.id.btn_open_goods_advanced_search),
                new GoodsQuickSearchController.Host() {
                    @Override
                    public void requestQuickSearch(String query) {
                        new AsyncMain(MainFragment.this, AsyncAction.GOODS_QUICK_SEARCH).execute(query);
                    }

                    @Override
                    public void onQuickSearchItemPicked(GoodsQuickSearchItem item) {
                        new AsyncMain(MainFragment.this, AsyncAction.GCARD_LOAD).execute(item.code());
                    }

                    @Override
                    public void onOpenAdvancedSearch(String query) {
                        openAdvancedGoodsSearch(query);
                    }
                });
        goodsQuickSearchController.bind();
    }

    /**
     * A blank query opens the advanced filter instead of searching. Otherwise the quick list is
     * refreshed at once and FIND_GOODSCARD looks for an exact card; for "4820" it runs
     * FIND_GOODSCARD("4820"). If nothing is found, postResult falls back to
     * showQuickSearchFallback.
     */
    private void submitGoodsSearch() {
        String query = searchField.getText().toString().trim();
        if (query.isEmpty()) {
            openAdvancedGoodsSearch("");
            return;
        }
        if (goodsQuickSearchController != null) {
            goodsQuickSearchController.requestImmediateSearch();
        }
        mAsyncMain = new AsyncMain(MainFragment.this, AsyncAction.FIND_GOODSCARD);
        mAsyncMain.execute(query);
    }

    /**
     * Opens the Filter activity with an empty "Add" GoodsItem whose first field carries the
     * trimmed query. It uses FILTER_FOR_MAIN as both the Type extra and the request code, and the
     * reply is handled by result code in onActivityResult.
     */
    private void openAdvancedGoodsSearch(String preFillQuery) {
        GoodsItem goodsItem = GoodsItem.create(
                preFillQuery.trim(), "", 0d, 0d, 0d, 0, 0d, null, 0, 0, 0.0d,
                0, 0, 0, 0, 0, "", 0, "Add");
        Intent intent = new Intent(getActivity(), Filter.class);
        intent.putExtra("GoodsItem", goodsItem);
        intent.putExtra("User", mUser);
        intent.putExtra("Type", AC.FILTER_FOR_MAIN);
        startActivityForResult(intent, AC.FILTER_FOR_MAIN);
    }

    /**
     * Puts the query back into the field only when the controller holds a different one, so an
     * unchanged query does not retrigger the text watcher. The cursor moves to the end, then the
     * controller searches at once and shows its selection prompt.
     */
    private void showQuickSearchFallback(String query) {
        if (goodsQuickSearchController == null) {
            return;
        }
        if (!TextUtils.equals(goodsQuickSearchController.getQuery(), query)) {
            searchField.setText(query);
            searchField.setSelection(searchField.getText() == null ? 0 : searchField.getText().length());
        }
        goodsQuickSearchController.requestImmediateSearch();
        goodsQuickSearchController.showSelectionPrompt();
    }

    private ContinuousTableQuerySpec buildMainGoodsQuerySpec(String query) {
        return buildMainGoodsQuerySpec(query, null);
    }

    /**
     * Joins the WHERE parts with AND and binds the query twice as a LIKE argument. For example,
     * "milk" with fixed clause "`Quant`<0" gives "(`Code` LIKE ? OR `Nt` LIKE ?) AND `Quant`<0"
     * with params ["%milk%", "%milk%"]. An empty query and no fixed clause give an empty WHERE
     * string.
     */
    private ContinuousTableQuerySpec buildMainGoodsQuerySpec(String query, String fixedWhereClause) {
        ArrayList<String> params = new ArrayList<>();
        ArrayList<String> whereParts = new ArrayList<>();
        String normalizedQuery = query == null ? "" : query.trim();
        if (!normalizedQuery.isEmpty()) {
            whereParts.add("(`Code` LIKE ? OR `Nt` LIKE ?)");
            String likeArg = "%" + normalizedQuery + "%";
            params.add(likeArg);
            params.add(likeArg);
        }
        if (!TextUtils.isEmpty(fixedWhereClause)) {
            whereParts.add(fixedWhereClause);
        }
        StringBuilder whereClause = new StringBuilder();
        for (int index = 0; index < whereParts.size(); index++) {
            if (index > 0) {
                whereClause.append(" AND ");
            }
            whereClause.append(whereParts.get(index));
        }
        // Qprice is Price times Quant cast to two decimals, with COALESCE turning a null product
        // into 0. The column order here is what resolveSavedGoodsCellValue and the postResult
        // single-row query also rely on.
        return ContinuousTableQuerySpec.create(
                "Main",
                "`Code`, `Nt`, `Ss`, `Nac`, `Price`, " + coolEi + ", `Quant`, " +
                        "COALESCE(CAST(Price*Quant as DECIMAL (10,2)),0) as Qprice, " +
                        "`Dateadded`, `Sh`, `Post`, `Crit`, `Noskid`, `C2`",
                whereClause.toString(),
                params,
                "`Code`",
                "Code");
    }

    private void loadMainGoodsList(String query) {
        loadMainGoodsList(query, null);
    }

    /**
     * Returns silently before onViewCreated has created the controller, or if tris is null.
     * Otherwise it replaces whatever the controller was showing with the new spec.
     */
    private void loadMainGoodsList(String query, String fixedWhereClause) {
        if (continuousTableController == null || tris == null) {
            return;
        }
        continuousTableController.start(buildMainGoodsQuerySpec(query, fixedWhereClause), tris);
    }

    /**
     * translationsLoaded turns true once the loadtrans thread finishes, whether it succeeded or
     * not. pendingTableReloadAfterTranslations is set when loading starts, so the table first
     * shown without translations gets one reload afterwards.
     */
    private boolean translationsLoaded = false;
    private boolean pendingTableReloadAfterTranslations = false;

    /**
     * Reloads only when translations are loaded, a reload is pending, and there is a table to
     * reload. The flag is cleared before reloadCurrentTable because postResult calls this method
     * again when the reloaded table arrives, and a still-set flag would reload forever.
     */
    private void maybeReloadCurrentTableWithTranslations() {
        if (!translationsLoaded || !pendingTableReloadAfterTranslations || (currentContinuousSpec == null && zapInfo == null)) {
            return;
        }
        pendingTableReloadAfterTranslations = false;
        if (currentContinuousSpec != null || zapInfo != null) {
            reloadCurrentTable();
        }
    }

    /**
     * Clears through the controller when there is one, so its stored query and panel stay in step
     * with the field; otherwise it clears the raw text.
     */
    private void clearGoodsSearchInput() {
        if (goodsQuickSearchController != null) {
            goodsQuickSearchController.clearQuery(true);
        } else if (searchField != null) {
            searchField.setText("");
        }
    }

    /**
     * Expand state and checked item are updated even without a view, so a later
     * rebuildNavigationMenu picks them up; the menu is rebuilt now only when the drawer view
     * exists.
     */
    private void selectGoodsNavigationItem() {
        mGoodsExpanded = true;
        mCheckedDrawerItemId = R.id.nav_goods;
        if (getView() == null || (NavigationView) getView().findViewById(R.id.nav_view) == null) {
            return;
        }
        rebuildNavigationMenu();
    }

    /**
     * Clears the search first so leftover text is not ANDed with the fixed clause. It then shows
     * the goods section in the drawer, loads the filtered Main list and names the filter in a tip.
     */
    private void openAttentionMainGoodsFilter(int titleRes, String fixedWhereClause) {
        clearGoodsSearchInput();
        selectGoodsNavigationItem();
        loadMainGoodsList("", fixedWhereClause);
        showtips(getString(titleRes));
    }

    /**
     * Card sent to GOODS_SAVE and the row selected at that moment, with -1 meaning none.
     * postResult reads both to patch or reload the table and clears them afterwards.
     */
    private GoodsItem pendingSavedGoodsItem;
    private int pendingSavedGoodsSelectedRow = -1;

    /**
     * Called just before GOODS_SAVE starts, so the selected row recorded is the one the user
     * edited.
     */
    private void rememberPendingGoodsSave(GoodsItem goodsItem) {
        pendingSavedGoodsItem = goodsItem;
        pendingSavedGoodsSelectedRow = mTableView != null ? mTableView.getSelectedRow() : -1;
    }

    private void clearPendingGoodsSave() {
        pendingSavedGoodsItem = null;
        pendingSavedGoodsSelectedRow = -1;
    }

    /**
     * A continuous table is restarted from its spec. Any other table re-runs the SQL stored in
     * zapInfo as TABLE_ZAP. With neither, nothing happens.
     */
    private void reloadCurrentTable() {
        if (continuousTableController != null
                && continuousTableController.hasManagedQuery()
                && currentContinuousSpec != null) {
            continuousTableController.start(currentContinuousSpec, tris);
            return;
        }
        if (zapInfo == null) {
            return;
        }
        mAsyncMain = new AsyncMain(MainFragment.this, AsyncAction.TABLE_ZAP);
        mAsyncMain.execute(zapInfo.cursql(), tris);
    }

    /**
     * The previous continuous spec is reused only when its table name matches zpi_old's table,
     * ignoring case. With a previous spec for "Main" and zpi_old on "Main", paging restarts; if
     * zpi_old is "Post", its SQL is replayed through TABLE_ZAP.
     */
    private void loadPreviousTable() {
        if (zpi_old == null) {
            return;
        }
        if (previousContinuousSpec != null && zpi_old.curtable().equalsIgnoreCase(previousContinuousSpec.tableName())) {
            continuousTableController.start(previousContinuousSpec, tris);
            return;
        }
        mAsyncMain = new AsyncMain(MainFragment.this, AsyncAction.TABLE_ZAP);
        mAsyncMain.execute(zpi_old.cursql(), tris);
    }

    /**
     * Passing null records that the new table is not continuous, while the outgoing spec stays
     * available as previousContinuousSpec.
     */
    private void shiftContinuousSpec(ContinuousTableQuerySpec nextSpec) {
        previousContinuousSpec = currentContinuousSpec;
        currentContinuousSpec = nextSpec;
    }

    /**
     * Replaces all shared table state with the first page and redraws. Unlike TABLE_ZAP, it leaves
     * billItems unchanged.
     */
    private void applyContinuousInitialPage(ContinuousTablePageResult result) {
        xcells = result.cellRows();
        colheaders = result.columnHeaders();
        rowheaders = result.rowHeaders();
        nativeheaders = result.nativeHeaders();
        zapInfo = result.zapInfo();
        refreshTableView();
    }

    /**
     * An empty page only updates zapInfo. Otherwise rows are appended at the old size: with 50
     * rows loaded and 50 more arriving, startIndex is 50 and the adapter receives rows 50 to 99
     * without a full reset. Column widths, fill width and the scroller are then recomputed for the
     * longer table.
     */
    private void appendContinuousPage(ContinuousTablePageResult result) {
        List<List<Cell>> newRows = result.cellRows();
        List<RowHeader> newRowHeaders = result.rowHeaders();
        if (newRows.isEmpty() || newRowHeaders.isEmpty()) {
            zapInfo = result.zapInfo();
            return;
        }
        if (xcells == null) {
            xcells = new ArrayList<>();
        }
        if (rowheaders == null) {
            rowheaders = new ArrayList<>();
        }
        int startIndex = xcells.size();
        xcells.addAll(newRows);
        rowheaders.addAll(newRowHeaders);
        zapInfo = result.zapInfo();
        if (mainTableAdapter != null) {
            mainTableAdapter.addRowRange(startIndex, newRowHeaders, newRows);
        }
        TableViewViewportHelper.applyTranslatedColumnWidths(mTableView, zapInfo, nativeheaders, tris);
        TableViewViewportHelper.scheduleFillWidth(mTableView, () -> colheaders != null ? colheaders.size() : 0);
        if (mainTableFastScroller != null) {
            mainTableFastScroller.refresh();
        }
    }

    /**
     * Patches the saved goods row in place instead of reloading the table. It needs a pending
     * "Edit" card, an adapter, the Main table and known native headers; anything else returns
     * false and the caller reloads. The row is looked up separately in the adapter and in xcells,
     * and either one being found is enough.
     */
    private boolean tryApplySavedGoodsUpdate() {
        if (pendingSavedGoodsItem == null || mainTableAdapter == null || zapInfo == null
                || !"Edit".equalsIgnoreCase(pendingSavedGoodsItem.Cardflag())
                || !"Main".equalsIgnoreCase(zapInfo.curtable())
                || nativeheaders == null || nativeheaders.isEmpty()) {
            return false;
        }

        int targetRowIndex = findCurrentGoodsRow(pendingSavedGoodsItem.Code(), false);
        int targetCellRowIndex = findCurrentGoodsRow(pendingSavedGoodsItem.Code(), true);
        if (targetRowIndex < 0 && targetCellRowIndex < 0) {
            return false;
        }

        // Quant keeps its on-screen value after a card save, so that value is what Qprice is
        // recomputed from. A missing Quant column gives index -1, a null cell and quantity from
        // empty text.
        Cell quantCell = getCurrentRowCell(targetRowIndex, targetCellRowIndex, findColumnIndex("Quant"));
        double quantity = Convert.StoD(readCellText(quantCell));

        // Each native column gets one computed value, written as a new Cell into whichever of the
        // adapter row and the xcells row was found, so both stay consistent.
        for (int columnIndex = 0; columnIndex < nativeheaders.size(); columnIndex++) {
            Cell adapterCell = targetRowIndex >= 0 ? mainTableAdapter.getCellItem(columnIndex, targetRowIndex) : null;
            Cell cellRowsCell = null;
            if (targetCellRowIndex >= 0 && xcells != null && targetCellRowIndex < xcells.size()
                    && columnIndex < xcells.get(targetCellRowIndex).size()) {
                cellRowsCell = xcells.get(targetCellRowIndex).get(columnIndex);
            }

            String updatedValue = resolveSavedGoodsCellValue(pendingSavedGoodsItem, columnIndex, adapterCell, cellRowsCell, quantity);

            if (targetRowIndex >= 0) {
                mainTableAdapter.changeCellItem(columnIndex, targetRowIndex, cloneCellWithValue(adapterCell, columnIndex, targetRowIndex, updatedValue));
            }
            if (targetCellRowIndex >= 0 && xcells != null && targetCellRowIndex < xcells.size()
                    && columnIndex < xcells.get(targetCellRowIndex).size()) {
                xcells.get(targetCellRowIndex).set(columnIndex, cloneCellWithValue(cellRowsCell, columnIndex, targetCellRowIndex, updatedValue));
            }
        }
        // Selects the patched adapter row, or else the row that was selected before saving. It is
        // posted so it runs after the adapter updates above have been applied.
        int targetSelectedRow = targetRowIndex >= 0 ? targetRowIndex : pendingSavedGoodsSelectedRow;
        if (targetSelectedRow >= 0 && mTableView != null) {
            mTableView.post(() -> {
                if (targetSelectedRow >= 0) {
                    mTableView.setSelectedRow(targetSelectedRow);
                }
            });
        }
        return true;
    }

    /**
     * Matches the code against the first column's text. useCellRows true scans xcells, skipping
     * null or empty rows; false scans the adapter for as many rows as rowheaders holds. An empty
     * code or no match returns -1, and the first match wins.
     */
    private int findCurrentGoodsRow(String code, boolean useCellRows) {
        if (TextUtils.isEmpty(code)) {
            return -1;
        }
        if (useCellRows) {
            if (xcells == null) {
                return -1;
            }
            for (int rowIndex = 0; rowIndex < xcells.size(); rowIndex++) {
                List<Cell> row = xcells.get(rowIndex);
                if (row == null || row.isEmpty()) {
                    continue;
                }
                Cell codeCell = row.get(0);
                if (codeCell != null && code.equals(String.valueOf(codeCell.getData()))) {
                    return rowIndex;
                }
            }
            return -1;
        }
        int rowCount = rowheaders != null ? rowheaders.size() : 0;
        for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
            Cell codeCell = mainTableAdapter != null ? mainTableAdapter.getCellItem(0, rowIndex) : null;
            if (codeCell != null && code.equals(String.valueOf(codeCell.getData()))) {
                return rowIndex;
            }
        }
        return -1;
    }

    /**
     * Case-insensitive search over nativeheaders that compares the String.valueOf form of each
     * header. Unlike findNativeHeaderIndex, it can therefore match non-String header data.
     */
    private int findColumnIndex(String headerName) {
        if (nativeheaders == null) {
            return -1;
        }
        for (int index = 0; index < nativeheaders.size(); index++) {
            Object data = nativeheaders.get(index).getData();
            if (data != null && headerName.equalsIgnoreCase(String.valueOf(data))) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Prefers the adapter's cell and falls back to xcells. A negative column, for instance a
     * missing header, returns null without touching either source.
     */
    private Cell getCurrentRowCell(int adapterRowIndex, int cellRowIndex, int columnIndex) {
        if (columnIndex < 0) {
            return null;
        }
        if (adapterRowIndex >= 0 && mainTableAdapter != null) {
            Cell cell = mainTableAdapter.getCellItem(columnIndex, adapterRowIndex);
            if (cell != null) {
                return cell;
            }
        }
        if (cellRowIndex >= 0 && xcells != null && cellRowIndex < xcells.size() && columnIndex < xcells.get(cellRowIndex).size()) {
            return xcells.get(cellRowIndex).get(columnIndex);
        }
        return null;
    }

    /**
     * Maps a native header name to the card field that replaces it. Money-like fields keep the
     * current cell's decimal count, and Quant, Dateadded and unknown columns keep their current
     * text. For example, Price 12.5 with quantity 3 and current Qprice text "30.00" gives "37.50".
     */
    private String resolveSavedGoodsCellValue(GoodsItem goodsItem, int columnIndex, Cell adapterCell, Cell cellRowsCell, double quantity) {
        String headerName = nativeheaders != null && columnIndex < nativeheaders.size() && nativeheaders.get(columnIndex).getData() != null
                ? String.valueOf(nativeheaders.get(columnIndex).getData()) : "";
        Cell baseCell = adapterCell != null ? adapterCell : cellRowsCell;
        if ("Code".equalsIgnoreCase(headerName)) {
            return goodsItem.Code();
        }
        if ("Nt".equalsIgnoreCase(headerName)) {
            return goodsItem.Nt();
        }
        if ("Ss".equalsIgnoreCase(headerName)) {
            return formatNumberLikeCurrentCell(goodsItem.Ss(), baseCell, 2);
        }
        if ("Nac".equalsIgnoreCase(headerName)) {
            return formatNumberLikeCurrentCell(goodsItem.Nac(), baseCell, 2);
        }
        if ("Price".equalsIgnoreCase(headerName)) {
            return formatNumberLikeCurrentCell(goodsItem.Price(), baseCell, 2);
        }
        if ("Ei".equalsIgnoreCase(headerName)) {
            return formatEiValue(goodsItem.Ei());
        }
        if ("Quant".equalsIgnoreCase(headerName) || "Dateadded".equalsIgnoreCase(headerName)) {
            return readCellText(baseCell);
        }
        if ("Qprice".equalsIgnoreCase(headerName)) {
            return formatNumberLikeCurrentCell(goodsItem.Price() * quantity, baseCell, 2);
        }
        if ("Sh".equalsIgnoreCase(headerName)) {
            return String.valueOf(goodsItem.Sh());
        }
        if ("Post".equalsIgnoreCase(headerName)) {
            return String.valueOf(goodsItem.Post());
        }
        if ("Crit".equalsIgnoreCase(headerName)) {
            return formatNumberLikeCurrentCell(goodsItem.Crit(), baseCell, 2);
        }
        if ("Noskid".equalsIgnoreCase(headerName)) {
            return String.valueOf(goodsItem.Noskid());
        }
        if ("C2".equalsIgnoreCase(headerName)) {
            return String.valueOf(goodsItem.C2());
        }
        return readCellText(baseCell);
    }

    /**
     * Keeps the source cell's id and style tag so only the data changes. With no source, the id is
     * "column-row", for example "3-7", with an empty style tag.
     */
    private Cell cloneCellWithValue(Cell source, int columnIndex, int rowIndex, String data) {
        String id = source != null ? source.getId() : (columnIndex + "-" + rowIndex);
        String styleTag = source != null ? source.getStyleTag() : "";
        return new Cell(id, data, styleTag);
    }

    /**
     * Null cells and null data both read as an empty string, so the formatting and parsing helpers
     * never see null.
     */
    private String readCellText(Cell cell) {
        return cell != null && cell.getData() != null ? String.valueOf(cell.getData()) : "";
    }

    /**
     * Ei codes 0, 1 and 2 get their own labels; any other value falls back to card_else_s.
     */
    private String formatEiValue(int ei) {
        if (ei == 0) {
            return getString(R.string.card_piece_table);
        }
        if (ei == 1) {
            return getString(R.string.card_weight_table);
        }
        if (ei == 2) {
            return getString(R.string.card_comp_table);
        }
        return getString(R.string.card_else_s);
    }

    /**
     * Uses the number of digits after the first '.' in the current cell text, or the fallback when
     * there is no dot. Base "12.345" with value 7.1 gives "7.100"; base "15" with fallback 2 gives
     * "7.10"; base "10." gives 0 decimals, so the value is rounded to "7". Locale.US keeps '.' as
     * the separator, so a later patch still finds it.
     */
    private String formatNumberLikeCurrentCell(double value, Cell baseCell, int fallbackDecimals) {
        int decimals = fallbackDecimals;
        String baseText = readCellText(baseCell);
        int dotIndex = baseText.indexOf('.');
        if (dotIndex >= 0) {
            decimals = Math.max(0, baseText.length() - dotIndex - 1);
        }
        double normalized = decimals > 0
                ? Util.round2(value, decimals)
                : Math.rint(value);
        return String.format(java.util.Locale.US, "%." + decimals + "f", normalized);
    }

    /**
     * Clears the quick search, shows the progress overlay and opens step one of the goods card.
     * The overlay stays up until a 1006 or 1007 result hides it.
     */
    private void openGoodsCard(GoodsItem goodsItem) {
        if (goodsQuickSearchController != null) {
            goodsQuickSearchController.clearQuery(true);
        }
        showProgress(null, true);
        Intent intent = new Intent(getActivity(), GoodsStep1.class);
        intent.putExtra("GoodsItem", goodsItem);
        startActivityForResult(intent, 1002);
    }

    /**
     * Changes only between VISIBLE and GONE; a fab that is INVISIBLE is left as it is.
     */
    void showhidefab(Boolean visible) {
        if ((fab.getVisibility() == View.VISIBLE) && !visible) {
            fab.setVisibility(View.GONE);
        }
        if ((fab.getVisibility() == View.GONE) && visible) {
            fab.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Attaches the adapter, then returns -1 without loading items when no network is available.
     * Otherwise it loads all items, applies translated column widths and sets the fab from the
     * table name: shown for Main, Users, Post and Contrag, hidden for Temptable and Kas, unchanged
     * for others. zapInfo must be non-null by then.
     */
    private int refreshTableView() {
        if (mainTableAdapter == null) {
            mainTableAdapter = new MainTableViewAdapter();
        }
        mTableView.setAdapter(mainTableAdapter);


        if (!Util.isNetworkAvailable(App.getContext())) {
            return -1;
        }

        mTableView.setHasFixedWidth(false);
        mainTableAdapter.setAllItems(colheaders, rowheaders, xcells);

        TableViewViewportHelper.applyTranslatedColumnWidths(mTableView, zapInfo, nativeheaders, tris);
        mTableView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        TableViewViewportHelper.scheduleFillWidth(mTableView, () -> colheaders != null ? colheaders.size() : 0);
        if (mainTableFastScroller != null) {
            mainTableFastScroller.refresh();
        }
        if (zapInfo.curtable().equalsIgnoreCase("Main")) {
            showhidefab(true);
        }
        if (zapInfo.curtable().equalsIgnoreCase("Users")) {
            showhidefab(true);
        }
        if (zapInfo.curtable().equalsIgnoreCase("Post")) {
            showhidefab(true);
        }
        if (zapInfo.curtable().equalsIgnoreCase("Contrag")) {
            showhidefab(true);
        }
        if (zapInfo.curtable().equalsIgnoreCase("Temptable")) {
            showhidefab(false);
        }
        if (zapInfo.curtable().equalsIgnoreCase("Kas")) {
            showhidefab(false);
        }
        return 0;
    }

    /**
     * Undoes what onViewCreated registered (clip listener, broadcast receiver and fast scroller)
     * before the view goes away.
     */
    @Override
    public void onDestroyView() {
        detachClipboardListener();
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mMessageReceiver);
        if (mainTableFastScroller != null) {
            mainTableFastScroller.detach();
            mainTableFastScroller = null;
        }
        super.onDestroyView();
    }

    /**
     * Skips loading only when translations already loaded and are non-empty. Otherwise it marks a
     * reload as pending and reads the device language code (for example "uk") on the UI thread
     * before starting the worker.
     */
    private void loadtrans() {
        if (translationsLoaded && tris != null && !tris.isEmpty()) {
            return;
        }
        pendingTableReloadAfterTranslations = true;
        String loc = getResources().getConfiguration().locale.getLanguage();
        // The worker opens the connection if needed and loads translations. Any failure leaves an
        // empty list and a message, so translationsLoaded still turns true and the pending reload
        // runs with no translations.
        new Thread(() -> {
            ArrayList<TransItem> loadedTrans = new ArrayList<>();
            String error = null;
            try {
                if (conn == null) {
                    conn = App.getDatabaseConnection();
                }
                if (conn == null) {
                    throw new Exception(App.getContext().getString(R.string.unable_to_connect_to_database));
                }
                // posLoadTrans returns an array whose element 0 is the translation list; a null
                // list keeps the empty default.
                ArrayList<TransItem> result = (ArrayList<TransItem>) Repo.getInstance().posLoadTrans(conn, loc)[0];
                if (result != null) {
                    loadedTrans = result;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                error = ex.getLocalizedMessage();
                if (TextUtils.isEmpty(error)) {
                    error = ex.getMessage();
                }
            }
            ArrayList<TransItem> finalLoadedTrans = loadedTrans;
            String finalError = error;
            // The results go back on the main looper because tris and the views are used from the
            // UI thread. tris and the flag are set even if the fragment has been detached, so a
            // later view can still use them.
            new Handler(Looper.getMainLooper()).post(() -> {
                tris = finalLoadedTrans;
                translationsLoaded = true;
                if (!isAdded()) {
                    return;
                }
                if (!TextUtils.isEmpty(finalError) && getView() != null) {
                    showerror(finalError);
                }
                if (getView() != null) {
                    maybeReloadCurrentTableWithTranslations();
                }
            });
        }, "main-loadtrans").start();
    }

    /**
     * Installs the table's listener: a double click opens a preview or an edit card, a single
     * click selects the row, and a long press shows an add, edit and delete menu.
     */
    private void setlistener() {
        mTableView.setTableViewListener(new TableViewListener(mTableView) {
            @Override
            public void onCellDoubleClicked(@NonNull RecyclerView.ViewHolder holder, int column, int row) {
                mTableView.setSelectedRow(row);
                AbstractTableAdapter adapter = ((AbstractTableAdapter) mTableView.getAdapter());
                Cell select = (Cell) adapter.getCellItem(0, row);
                if (select != null) {
                    String code = select.getData().toString();
                    if (isPrintedChecksReport()) {
                        Cell txtCell = (Cell) adapter.getCellItem(1, row);
                        Cell dateCell = (Cell) adapter.getCellItem(2, row);
                        String content = txtCell != null && txtCell.getData() != null ? String.valueOf(txtCell.getData()) : "";
                        String dateText = dateCell != null && dateCell.getData() != null ? String.valueOf(dateCell.getData()) : "";
                        showPrintedCheckPreview(code, dateText, content);
                        return;
                    }
                    if (isXmlPreviewReport()) {
                        showXmlPreview(adapter, row);
                        return;
                    }
                    // Main loads the full card with GCARD_LOAD; postResult then opens it through
                    // openGoodsCard.
                    if (zapInfo.curtable().equalsIgnoreCase("Main")) {
                        mAsyncMain = new AsyncMain(MainFragment.this, AsyncAction.GCARD_LOAD);
                        mAsyncMain.execute(code);
                    }
                    if (zapInfo.curtable().equalsIgnoreCase("Post")) {
                        if (Integer.parseInt(code) == 0) {
                            showerror(getString(R.string.no_default_edit));
                            return;
                        }
                        // Column indexes follow the Post directory query (Ind, Nt, Rekv, Otsr,
                        // Sumd, Deleted, Balance): 1, 2, 3, 4 and 6 fill the card, and index 5
                        // (Deleted) is passed as 0.
                        PostItem editpc = PostItem.create(Integer.parseInt(code), xcells.get(row).get(1).getData().toString(), xcells.get(row).get(2).getData().toString(), Integer.valueOf(xcells.get(row).get(3).getData().toString()), Convert.StoD(xcells.get(row).get(4).getData().toString()), 0, Convert.StoD(xcells.get(row).get(6).getData().toString()), "Edit");
                        Intent intent = new Intent(getActivity(), Post.class);
                        intent.putExtra("PostItem", editpc);
                        startActivityForResult(intent, 1008);
                    }

                    if (zapInfo.curtable().equalsIgnoreCase("Users")) {
                        if (Integer.parseInt(code) == 0) {
                            showerror(getString(R.string.no_default_edit));
                            return;
                        }
                        Intent intent = new Intent(getActivity(), CardUserActivity.class);
                        intent.putExtra("User", mUser);
                        intent.putExtra("User_code", code);
                        startActivityForResult(intent, AC.CARD_USER);
                    }
                    // Compared as a string, so the discount code is not parsed as an integer.
                    if (zapInfo.curtable().equalsIgnoreCase("Discount_cards")) {
                        if (code.equals("0")) {
                            showerror(getString(R.string.no_default_edit));
                            return;
                        }
                        Intent intent = new Intent(getActivity(), CardDiscountActivity.class);
                        intent.putExtra("User", mUser);
                        intent.putExtra("Discount_code", code);
                        startActivityForResult(intent, 1015);
                    }
                    if (zapInfo.curtable().equalsIgnoreCase("Cat1")) {
                        if (Integer.parseInt(code) == 0) {
                            showerror(getString(R.string.no_default_edit));
                            return;
                        }
                        Intent intent = new Intent(getActivity(), CardCatActivity.class);
                        intent.putExtra("User", mUser);
                        intent.putExtra("Cat_code", code);
                        startActivityForResult(intent, 1019);
                    }
                    if (zapInfo.curtable().equalsIgnoreCase("Contrag")) {
                        if (Integer.parseInt(code) == 0) {
                            showerror(getString(R.string.no_default_edit));
                            return;
                        }
                        // Contrag rows fill only name and details from columns 1 and 2; the
                        // remaining PostItem fields are zero.
                        PostItem editpc = PostItem.create(Integer.parseInt(code), xcells.get(row).get(1).getData().toString(), xcells.get(row).get(2).getData().toString(), 0, 0d, 0, 0d, "Edit");
                        Intent intent = new Intent(getActivity(), Contrag.class);
                        intent.putExtra("PostItem", editpc);
                        startActivityForResult(intent, 1010);
                    }
                }
            }

            @Override
            public void onCellClicked(@NonNull RecyclerView.ViewHolder holder, int column, int row) {
                super.onCellClicked(holder, column, row);
                mTableView.setSelectedRow(row);
            }

            @Override
            public void onCellLongPressed(@NonNull RecyclerView.ViewHolder cellView, int column, int row) {
                onCellClicked(cellView, column, row);
                if (zapInfo.curtable().equalsIgnoreCase("Temptable")) return;
                PopupMenu popupMenu = new PopupMenu(cellView.itemView.getContext(), cellView.itemView);
                if (zapInfo.curtable().equalsIgnoreCase("Cat1")) {
                    popupMenu.getMenu().add(Menu.NONE, 10, Menu.NONE, getString(R.string.add_subcategory));
                    popupMenu.getMenu().add(Menu.NONE, 13, Menu.NONE, getString(R.string.add_category));
                } else {
                    popupMenu.getMenu().add(Menu.NONE, 10, Menu.NONE, getString(R.string.add));
                }
                popupMenu.getMenu().add(Menu.NONE, 11, Menu.NONE, getString(R.string.edit));
                popupMenu.getMenu().add(Menu.NONE, 12, Menu.NONE, getString(R.string.delete));
                popupMenu.setOnMenuItemClickListener(menuItem -> {
                    if (menuItem.getItemId() == 11 && row >= 0) {
                        onCellDoubleClicked(cellView, column, row); ///вызов редактирования из длинного клика
                    }
                    if (menuItem.getItemId() == 10) {
                        forPlusClicked();
                    }
                    // A top-level category card opens with Cat_code "0", the same as the fab
                    // popup's id 13.
                    if (menuItem.getItemId() == 13 && zapInfo.curtable().equalsIgnoreCase("Cat1")) {
                        Intent intent = new Intent(getActivity(), CardCatActivity.class);
                        intent.putExtra("User", mUser);
                        intent.putExtra("Cat_code", "0");
                        startActivityForResult(intent, 1019);
                    }

                    // Main goods go through confirmDeleteGoods and GOODS_DELETE. On confirmation,
                    // Cat1 runs DELETE_CATEGORY, while Post and Contrag set Deleted=1 through
                    // ONE_QUERY_AND_RELOAD, passing the log label, row name and code along with
                    // the SQL.
                    if (menuItem.getItemId() == 12 && row >= 0) {
                        if (zapInfo.curtable().equalsIgnoreCase("Main")) {
                            confirmDeleteGoods(row);
                            return true;
                        }
                        String code = resolveTableCode(row);
                        if (code == null) return true;
                        new GreenRedDialog.Builder(getActivity()).setMessage(getString(R.string.confirm)).setPositiveButton(getString(R.string.yes), (dialogInterface, i) -> {
                            mTableView.setSelectedRow(row);
                            if (zapInfo.curtable().equalsIgnoreCase("Cat1")) {
                                mAsyncMain = new AsyncMain(MainFragment.this, AsyncAction.DELETE_CATEGORY);
                                mAsyncMain.execute(code, mUser);
                            }
                            if (zapInfo.curtable().equalsIgnoreCase("Post")) {
                                String name = resolveTableTitle(row);
                                mAsyncMain = new AsyncMain(MainFragment.this, AsyncAction.ONE_QUERY_AND_RELOAD);
                                mAsyncMain.execute("UPDATE `Post` SET `Deleted`=1 WHERE `Ind`=" + code, mUser, getString(R.string.log_provider_delete_action),
                                        name, code);
                            }
                            if (zapInfo.curtable().equalsIgnoreCase("Contrag")) {
                                String name = resolveTableTitle(row);
                                mAsyncMain = new AsyncMain(MainFragment.this, AsyncAction.ONE_QUERY_AND_RELOAD);
                                mAsyncMain.execute("UPDATE `Contrag` SET `Deleted`=1 WHERE `Ind`=" + code, mUser, getString(R.string.log_contragent_delete_action),
                                        name, code);
                            }
                        }).setMessage(getString(R.string.are_you_sure_you_want_to_delete) + " " + getString(R.string.code) + ": " + code).setNegativeButton(getString(R.string.cancel), null).setCancelable(true).show();
                    }
                    return true;
                });
                popupMenu.show();
            }
        });
    }

    /**
     * Reads column 0 of the adapter as text, giving null for a bad row, a missing adapter or an
     * empty cell; callers treat null as nothing to act on.
     */
    private String resolveTableCode(int row) {
        if (mTableView == null || mTableView.getAdapter() == null || row < 0) return null;
        Cell select = (Cell) ((AbstractTableAdapter<?, ?, ?>) mTableView.getAdapter()).getCellItem(0, row);
        if (select == null || select.getData() == null) return null;
        return String.valueOf(select.getData());
    }

    /**
     * Reads column 1 as the row's display name, or an empty string when it is missing; used as the
     * name in delete log entries.
     */
    private String resolveTableTitle(int row) {
        if (mTableView == null || mTableView.getAdapter() == null || row < 0) return "";
        Cell name = (Cell) ((AbstractTableAdapter<?, ?, ?>) mTableView.getAdapter()).getCellItem(1, row);
        if (name == null || name.getData() == null) return "";
        return String.valueOf(name.getData());
    }

    /**
     * Detects the printed-checks report: a Temptable whose first three native headers are Nc, Txt
     * and Dt in that order, ignoring case.
     */
    private boolean isPrintedChecksReport() {
        return zapInfo != null
                && nativeheaders != null
                && nativeheaders.size() >= 3
                && zapInfo.curtable().equalsIgnoreCase("Temptable")
                && headerEquals(0, "Nc")
                && headerEquals(1, "Txt")
                && headerEquals(2, "Dt");
    }

    /**
     * Detects fiscal XML reports: a Temptable with an Xml column anywhere plus an Nfdoc or Ndoc
     * column.
     */
    private boolean isXmlPreviewReport() {
        return zapInfo != null
                && nativeheaders != null
                && !nativeheaders.isEmpty()
                && zapInfo.curtable().equalsIgnoreCase("Temptable")
                && headerExists("Xml")
                && (headerExists("Nfdoc") || headerExists("Ndoc"));
    }

    /**
     * An out-of-range index or non-String header data counts as no match.
     */
    private boolean headerEquals(int index, String expected) {
        if (nativeheaders == null || index < 0 || index >= nativeheaders.size()) return false;
        Object data = nativeheaders.get(index).getData();
        return data instanceof String && expected.equalsIgnoreCase((String) data);
    }

    private boolean headerExists(String expected) {
        return findNativeHeaderIndex(expected) >= 0;
    }

    private int findNativeHeaderIndex(String expected) {
        if (nativeheaders == null || expected == null) return -1;
        for (int i = 0; i < nativeheaders.size(); i++) {
            Object data = nativeheaders.get(i).getData();
            if (data instanceof String && expected.equalsIgnoreCase((String) data)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A negative column, as returned for a missing header, yields an empty string instead of an
     * adapter call.
     */
    private String getCellText(AbstractTableAdapter<?, ?, ?> adapter, int column, int row) {
        if (adapter == null || column < 0 || row < 0) return "";
        @SuppressWarnings("unchecked")
        Cell cell = (Cell) adapter.getCellItem(column, row);
        return cell != null && cell.getData() != null ? String.valueOf(cell.getData()) : "";
    }

    private void showPrintedCheckPreview(String checkNumber, String dateText, String checkContent) {
        showTextPreview(
                getString(R.string.printed_check_preview_title, checkNumber),
                getString(R.string.printed_check_preview_subtitle),
                getString(R.string.printed_check_preview_date_label),
                dateText,
                getString(R.string.printed_check_preview_content_title),
                checkContent,
                getString(R.string.printed_check_preview_share_chooser));
    }

    /**
     * The document number comes from Nfdoc, falling back to Ndoc when that is blank. A blank
     * number gives the generic title, and an Rsum column switches the subtitle from shift to
     * Z-report.
     */
    private void showXmlPreview(AbstractTableAdapter<?, ?, ?> adapter, int row) {
        String xml = getCellText(adapter, findNativeHeaderIndex("Xml"), row);
        String dateText = getCellText(adapter, findNativeHeaderIndex("Dat"), row);
        String docNumber = getCellText(adapter, findNativeHeaderIndex("Nfdoc"), row);
        if (docNumber.trim().isEmpty()) {
            docNumber = getCellText(adapter, findNativeHeaderIndex("Ndoc"), row);
        }
        boolean zReport = headerExists("Rsum");
        showTextPreview(
                docNumber.trim().isEmpty()
                        ? getString(R.string.report_xml_preview_title_generic)
                        : getString(R.string.report_xml_preview_title, docNumber.trim()),
                zReport ? getString(R.string.report_prro_z_preview_subtitle)
                        : getString(R.string.report_prro_shift_preview_subtitle),
                getString(R.string.report_xml_preview_date_label),
                dateText,
                getString(R.string.report_xml_preview_content_title),
                xml,
                getString(R.string.report_xml_preview_share_chooser));
    }

    /**
     * Shows a full-screen dialog with a monospace body, so receipt and XML columns line up. The
     * date row and its divider are hidden when the date is blank, and blank content shows
     * data_empty. Window background and size are set after show so they override what the theme
     * sized.
     */
    private void showTextPreview(
            String title,
            String subtitle,
            String dateLabel,
            String dateValue,
            String contentTitle,
            String content,
            String shareChooserTitle
    ) {
        if (getActivity() == null) {
            return;
        }

        Dialog dialog = new Dialog(getActivity(), R.style.AppTheme_ModalCard);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_printed_check_preview, null, false);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);

        TextView previewTitle = view.findViewById(R.id.preview_title);
        TextView previewSubtitle = view.findViewById(R.id.preview_subtitle);
        TextView dateLabelView = view.findViewById(R.id.preview_date_label);
        TextView dateValueView = view.findViewById(R.id.preview_date_value);
        TextView contentTitleView = view.findViewById(R.id.preview_content_title);
        View dateDivider = view.findViewById(R.id.preview_date_divider);
        TextView previewText = view.findViewById(R.id.preview_text);

        previewTitle.setText(title);
        previewSubtitle.setText(subtitle);
        contentTitleView.setText(contentTitle);
        dateLabelView.setText(dateLabel);
        String normalizedDate = dateValue != null ? dateValue.trim() : "";
        boolean hasDate = !normalizedDate.isEmpty();
        dateLabelView.setVisibility(hasDate ? View.VISIBLE : View.GONE);
        dateValueView.setVisibility(hasDate ? View.VISIBLE : View.GONE);
        dateDivider.setVisibility(hasDate ? View.VISIBLE : View.GONE);
        dateValueView.setText(normalizedDate);
        String normalizedContent = content != null && !content.trim().isEmpty()
                ? content.trim()
                : getString(R.string.data_empty);
        previewText.setTypeface(android.graphics.Typeface.MONOSPACE);
        previewText.setText(normalizedContent);

        View closeButton = view.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(v -> dialog.dismiss());

        View shareButton = view.findViewById(R.id.btn_share);
        shareButton.setOnClickListener(v -> sharePreviewText(title, dateLabel, normalizedDate, normalizedContent, shareChooserTitle));

        dialog.show();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Shares plain text laid out as title, then "label: date" when a date exists, then a blank
     * line and the content, for example "Check 15\nDate: value\n\nbody". The chooser lets the user
     * pick the target app.
     */
    private void sharePreviewText(
            String title,
            String dateLabel,
            String dateText,
            String content,
            String shareChooserTitle
    ) {
        if (getActivity() == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        text.append(title);
        if (dateText != null && !dateText.isEmpty()) {
            text.append("\n")
                    .append(dateLabel)
                    .append(": ")
                    .append(dateText);
        }
        text.append("\n\n").append(content);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text.toString());
        startActivity(Intent.createChooser(shareIntent, shareChooserTitle));
    }

    /**
     * Confirms by code before deleting; GOODS_DELETE's result then triggers a reload in
     * postResult, scrolled to the remembered row when one is pending.
     */
    private void confirmDeleteGoods(int row) {
        String code = resolveTableCode(row);
        if (code == null || getActivity() == null) return;
        new GreenRedDialog.Builder(getActivity())
                .setMessage(getString(R.string.confirm))
                .setPositiveButton(getString(R.string.yes), (dialogInterface, i) -> {
                    mTableView.setSelectedRow(row);
                    mAsyncMain = new AsyncMain(MainFragment.this, AsyncAction.GOODS_DELETE);
                    mAsyncMain.execute(code, mUser);
                })
                .setMessage(getString(R.string.are_you_sure_you_want_to_delete) + " " + getString(R.string.code) + ": " + code)
                .setNegativeButton(getString(R.string.cancel), null)
                .setCancelable(true)
                .show();
    }

    /**
     * The paging helpers act only when mPagination exists; with it null they do nothing.
     */
    public void nextTablePage() {
        if (mPagination != null) {
            mPagination.nextPage();
        }
    }

    public void previousTablePage() {
        if (mPagination != null) {
            mPagination.previousPage();
        }
    }

    public void goToTablePage(int page) {
        if (mPagination != null) {
            mPagination.goToPage(page);
        }
    }

    public void setTableItemsPerPage(int itemsPerPage) {
        if (mPagination != null) {
            mPagination.setItemsPerPage(itemsPerPage);
        }
    }

    /**
     * Shows both arrows, then hides previous on page 1 and next on the last page. A single page
     * hides both; on page 3 of 3, previous stays and next hides. The current page number is then
     * written to the field.
     */
    private final Pagination.OnTableViewPageTurnedListener onTableViewPageTurnedListener = new Pagination.OnTableViewPageTurnedListener() {
        @Override
        public void onPageTurned(int numItems, int itemsStart, int itemsEnd) {
            int currentPage = mPagination.getCurrentPage();
            int pageCount = mPagination.getPageCount();

            // Disable next and previous button in first or last state.
            previousButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);

            if (currentPage == 1 && pageCount == 1) {
                previousButton.setVisibility(View.INVISIBLE);
                nextButton.setVisibility(View.INVISIBLE);
            }

            if (currentPage == 1) {
                previousButton.setVisibility(View.INVISIBLE);
            }

            if (currentPage == pageCount) {
                nextButton.setVisibility(View.INVISIBLE);
            }

            pageNumberField.setText(String.format("%d", (long) currentPage));
        }
    };

    /**
     * "All" maps to 0 items per page; any other entry must parse as an integer.
     */
    private final AdapterView.OnItemSelectedListener onItemsPerPageSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // On item per page spinner
            int itemPerPage = "All".equals(parent.getItemAtPosition(position).toString()) ?
                    0 :
                    Integer.parseInt(parent.getItemAtPosition(position).toString());
            setTableItemsPerPage(itemPerPage);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    private final AdapterView.OnItemSelectedListener mItemSelectionListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            if (i > 0) {
                Integer.toString(i);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    /**
     * Dispatches by view identity. The drawer button opens the drawer, filter submits the search,
     * clear empties the query and reloads the unfiltered Main list, and scan opens TsdActivity in
     * GoodsCard mode with request 1002.
     */
    private final View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == previousButton) {
                previousTablePage();
            } else if (view == nextButton) {
                nextTablePage();
            } else if (view == initprefsButton2) {
                ((DrawerLayout) getView().findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
            } else if (view == filterbutton) {
                submitGoodsSearch();
            } else if (view == clear_filterbutton) {
                if (goodsQuickSearchController != null) {
                    goodsQuickSearchController.clearQuery(true);
                } else {
                    searchField.setText("");
                }
                loadMainGoodsList("");
            } else if (view == scan_barcode) {
                Intent intent = new Intent(getActivity(), TsdActivity.class);
                intent.putExtra("Type", "GoodsCard");
                startActivityForResult(intent, 1002);
            }
        }
    };

    /**
     * Opens an empty "Add" card for the current table, using the same request codes as editing, so
     * replies flow through the same onActivityResult branches. Main takes the search text as the
     * new code and clears the field; Users and Discount_cards pass code "-1"; Cat1 asks first
     * whether to add a subcategory ("-1") or a top category ("0"). Nothing happens before any
     * table loads.
     */
    public void forPlusClicked() {
        if (zapInfo == null) return;
        if (zapInfo.curtable().equalsIgnoreCase("Main")) {
            String search = searchField.getText().toString().trim();
            searchField.setText("");
            showProgress(null, true);
            GoodsItem card = GoodsItem.create(search, "", 0d, 0d, 0d, 0, 0d, null, 0, 0, 0d, 0, 0, 0, 0, 0, "", 0, "Add");
            Intent intent = new Intent(getActivity(), GoodsStep1.class);
            intent.putExtra("GoodsItem", card);
            startActivityForResult(intent, 1002);
        }
        if (zapInfo.curtable().equalsIgnoreCase("Post")) {
            PostItem editpc = PostItem.create(0, "", "", 0, 0d, 0, 0d, "Add");
            Intent intent = new Intent(getActivity(), Post.class);
            intent.putExtra("PostItem", editpc);
            startActivityForResult(intent, 1008);
        }
        if (zapInfo.curtable().equalsIgnoreCase("Contrag")) {
            PostItem editpc = PostItem.create(0, "", "", 0, 0d, 0, 0d, "Add");
            Intent intent = new Intent(getActivity(), Contrag.class);
            intent.putExtra("PostItem", editpc);
            startActivityForResult(intent, 1010);
        }
        if (zapInfo.curtable().equalsIgnoreCase("Users")) {
            Intent intent = new Intent(getActivity(), CardUserActivity.class);
            intent.putExtra("User", mUser);
            intent.putExtra("User_code", "-1");
            startActivityForResult(intent, AC.CARD_USER);
        }
        if (zapInfo.curtable().equalsIgnoreCase("Cat1")) {
            PopupMenu popupMenu = new PopupMenu(fab.getContext(), fab);
            popupMenu.getMenu().add(Menu.NONE, 10, Menu.NONE, getString(R.string.add_subcategory));
            popupMenu.getMenu().add(Menu.NONE, 13, Menu.NONE, getString(R.string.add_category));
            popupMenu.setOnMenuItemClickListener(menuItem -> {
                if (menuItem.getItemId() == 13) {
                    Intent intent = new Intent(getActivity(), CardCatActivity.class);
                    intent.putExtra("User", mUser);
                    intent.putExtra("Cat_code", "0");
                    startActivityForResult(intent, 1019);
                }
                if (menuItem.getItemId() == 10) {
                    Intent intent = new Intent(getActivity(), CardCatActivity.class);
                    intent.putExtra("User", mUser);
                    intent.putExtra("Cat_code", "-1");
                    startActivityForResult(intent, 1019);
                }
                return true;
            });
            popupMenu.show();
        }
        if (zapInfo.curtable().equalsIgnoreCase("Discount_cards")) {
            Intent intent = new Intent(getActivity(), CardDiscountActivity.class);
            intent.putExtra("User", mUser);
            intent.putExtra("Discount_code", "-1");
            startActivityForResult(intent, 1015);
        }
    }

    /**
     * On each "keydown-messages" broadcast, moves focus to the search field unless it already has
     * it, comparing view ids. Without an activity it returns at once.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getActivity() == null) return;
            View currentFocus = getActivity().getCurrentFocus();

            if (currentFocus == null) {
                searchField.requestFocus();
            } else if (searchField.getId() != currentFocus.getId()) {
                searchField.requestFocus();
            }

        }
    };

    /**
     * Builds a Custom Tabs intent for the given session with a Bundle of header values attached
     * under the browser-headers extra.
     */
    private CustomTabsIntent constructExtraHeadersIntent(CustomTabsSession session) {
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder(session).build();
        Bundle headers = new Bundle();
        headers.putString("bearer-token", "Some token");
        headers.putString("redirect-url", "Some redirect url");
        customTabsIntent.intent.putExtra("com.android.browser.headers", headers);
        return customTabsIntent;
    }

    /**
     * True from the moment the login screen is launched in onViewCreated until its result arrives.
     */
    boolean login_started = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == AC.REQUEST_INIT_PREFS)) {
            reloadCurrentTable();
        } else if ((requestCode == AC.USER_LOGIN)) {
            login_started = false;
            if (data != null) {
                String Pass = data.getStringExtra("Pass");
                mAsyncMain = new AsyncMain(MainFragment.this, AsyncAction.LOAD_USER);
                mAsyncMain.execute(Pass);
            }
        } else {

            // Prints at most the first 10 loaded rows. In printRow, [C1]..[Cn] are replaced by
            // that row's cells, so "[C1] - [C2]" with ["A12", "Milk"] becomes "A12 - Milk". Lines
            // end in CRLF, and header, rows and footer are joined the same way before PRINT_TEXT
            // runs.
            if ((resultCode == 1025)) {
                String printHeader = data.getStringExtra("printHeader");
                String printFooter = data.getStringExtra("printFooter");
                String printRow = data.getStringExtra("printRow");
                int len = xcells.size() > 10 ? 10 : xcells.size();
                String messageText = "";
                for (int i = 0; i < len; i++) {
                    String tmpz = printRow;
                    for (int j = 0; j < xcells.get(i).size(); j++) {
                        String CELL = xcells.get(i).get(j).getData().toString();
                        tmpz = tmpz.replace("[C" + (j + 1) + "]", CELL);
                    }
                    messageText += tmpz + "\r\n";
                }
                String tmps = printHeader + "\r\n" + messageText + "\r\n" + printFooter;
                mAsyncMain = new AsyncMain(MainFragment.this, AsyncAction.PRINT_TEXT);
                mAsyncMain.execute(tmps, mUser);

            }
            // Opens step one for the returned Card, or for a new "Add" card holding just the
            // returned Code when no Card came back.
            if ((resultCode == 1313)) {
                showProgress(null, true);
                String code = data.getExtras().getString("Code");
                GoodsItem editpc = data.getParcelableExtra("Card");
                if (editpc == null) {
                    editpc = GoodsItem.create(code, "", 0d, 0d, 0d, 0, 0d, null, 0, 0, 0.0d, 0, 0, 0, 0, 0, "", 0, "Add");
                }
                Intent intent = new Intent(getActivity(), GoodsStep1.class);
                intent.putExtra("GoodsItem", editpc);
                startActivityForResult(intent, 1002);
            }

            if (resultCode == 1002) {
                GoodsItem editgoods = data.getExtras().getParcelable("CardGood");
                Intent intent = new Intent(getActivity(), GoodsStep1.class);
                intent.putExtra("GoodsItem", editgoods);
                startActivityForResult(intent, 1002);
            }

            if (resultCode == 1003) {
                GoodsItem editgoods = data.getExtras().getParcelable("CardGood");
                Intent intent = new Intent(getActivity(), GoodsStep2.class);
                intent.putExtra("GoodsItem", editgoods);
                startActivityForResult(intent, 1003);
            }

            if (resultCode == 1004) {
                GoodsItem editgoods = data.getExtras().getParcelable("CardGood");
                Intent intent = new Intent(getActivity(), GoodsStep3.class);
                intent.putExtra("GoodsItem", editgoods);
                startActivityForResult(intent, 1004);
            }

            if (resultCode == 1007) {
                showProgress(null, false);
                GoodsItem editgoods = data.getExtras().getParcelable("CardGood");
                // The ingredients list travels with the card, so GOODS_SAVE receives card,
                // ingredients and user together.
                List<GoodsItem> tmplist = data.getParcelableArrayListExtra("CardIngredients");
                // Must run before GOODS_SAVE starts so postResult can find the row to patch.
                rememberPendingGoodsSave(editgoods);
                mAsyncMain = new AsyncMain(MainFragment.this, AsyncAction.GOODS_SAVE);
                mAsyncMain.execute(editgoods, tmplist, mUser);

            }
            if (resultCode == 1006) {
                showProgress(null, false);
            }

            // The returned query runs as GOODS_REPORT_SAVE, whose result is shown like a TABLE_ZAP
            // table.
            if (resultCode == 1013) {
                String Stap = data.getExtras().getString("JoinQuery");
                mAsyncMain = new AsyncMain(MainFragment.this, AsyncAction.GOODS_REPORT_SAVE);
                mAsyncMain.execute(Stap, tris);
            }

            // The save results below each start a save task with the current user; postResult then
            // re-runs the current table's SQL.
            if (resultCode == AC.CARD_POST_SAVE) {
                PostItem newp = data.getExtras().getParcelable("Post");
                mAsyncMain = new AsyncMain(MainFragment.this, AsyncAction.POST_SAVE);
                mAsyncMain.execute(newp, mUser);
            }

            if (resultCode == AC.CARD_CONTRAG_SAVE) {
                PostItem newp = data.getExtras().getParcelable("Post");
                mAsyncMain = new AsyncMain(MainFragment.this, AsyncAction.CONTRAG_SAVE);
                mAsyncMain.execute(newp, mUser);
            }
            if (resultCode == AC.CARD_USER_SAVE) {
                User newp = data.getExtras().getParcelable("User");
                mAsyncMain = new AsyncMain(MainFragment.this, AsyncAction.SAVE_USER);
                mAsyncMain.execute(newp, mUser);
            }
            if (resultCode == AC.CARD_CATEGORY_SAVE) {
                CatItem newp = data.getExtras().getParcelable("CardCat");
                mAsyncMain = new AsyncMain(MainFragment.this, AsyncAction.SAVE_CATEGORY);
                mAsyncMain.execute(newp, mUser);
            }
            if (resultCode == AC.CARD_DISCOUNT_SAVE) {
                Discount newp = data.getExtras().getParcelable("Discount_card");
                mAsyncMain = new AsyncMain(MainFragment.this, AsyncAction.SAVE_DISCOUNT);
                mAsyncMain.execute(newp, mUser);
            }
            // Runs the action chosen in the attention-control screen (see
            // openAttentionControlAction).
            if (resultCode == AC.CARD_ATTENTION_CONTROL && data != null) {
                openAttentionControlAction(data.getStringExtra("AttentionAction"));
            }
            // Result 1030 reloads whatever table is current, if one has loaded.
            if (resultCode == 1030 && zapInfo != null) {
                reloadCurrentTable();
            }
        }
    }


    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        if (getView() == null) return false;
        int id = item.getItemId();
        NavigationView navigationView = getView().findViewById(R.id.nav_view);
        DrawerLayout drawer = getView().findViewById(R.id.drawer_layout);

        if (navigationView == null) return false;

        if (item.isCheckable() && !isExpandableDrawerItem(id)) {
            mCheckedDrawerItemId = id;
        }

        Intent intent;
        if (id == R.id.nav_inkasso) {
            intent = new Intent(getActivity(), CardInkassoActivity.class);
            intent.putExtra("User", mUser);
            startActivityForResult(intent, 1002);
        }

        if (id == R.id.nav_printers_settings) {
            Intent inent = new Intent(getActivity(), EquipmentSettingsActivity.class);
            inent.putExtra("User", mUser);
            startActivityForResult(inent, 1002);
        }

        if (id == R.id.nav_cash_place_settings) {
            Intent inent = new Intent(getActivity(), CashPlaceSettingsActivity.class);
            inent.putExtra("User", mUser);
            startActivity(inent);
        }

        if (id == R.id.nav_attention_control) {
            startActivityForResult(new Intent(getActivity(), CardAttentionControlActivity.class), AC.CARD_ATTENTION_CONTROL);
        }

        if (id == R.id.nav_android_booking_settings) {
            Intent inent = new Intent(getActivity(), AndroidBookingLayoutSettingsActivity.class);
            inent.putExtra("User", mUser);
            startActivity(inent);
        }

        if (id == R.id.nav_goods_waybills) {
            GoodsItem createand = GoodsItem.create("", "", 0d, 0d, 0d, 0, 0d, null, 0, 0, 0.0d, 0, 0, 0, 0, 0, "", 0, "Add");
            Intent inent = new Intent(getActivity(), Waybills.class);
            inent.putExtra("GoodsItem", createand);
            inent.putExtra("User", mUser);
            startActivityForResult(inent, 1002);
        }
        if (id == R.id.nav_goods_filter) {
            openAdvancedGoodsSearch(searchField == null ? "" : searchField.getText().toString());
        }

        // Loads the unfiltered goods list through the continuous controller.
        if (id == R.id.nav_goods) {
            loadMainGoodsList("");
        }

        if (id == R.id.nav_refresh) {
            reloadCurrentTable();
        } else if (id == R.id.nav_back) {
            loadPreviousTable();
        } else if (id == R.id.nav_sprav_users) {
            mAsyncMain = new AsyncMain(MainFragment.this, AsyncAction.TABLE_ZAP);
            // The users directory query also tags the logged-in user's row with an active_user
            // style.
            mAsyncMain.execute(buildUsersDirectoryQuery(), tris);
        } else if (id == R.id.nav_sprav_post) {
            mAsyncMain = new AsyncMain(MainFragment.this, AsyncAction.TABLE_ZAP);
            // FIELD(`Nt`, literal) is 1 for the row whose name equals that literal and 0
            // otherwise, so DESC puts that row first and the rest follow by name.
            mAsyncMain.execute("SELECT `Ind`, `Nt`, `Rekv`, `Otsr`, `Sumd`, `Deleted`, `Balance` FROM `Post` WHERE `Deleted`=0 ORDER BY FIELD (`Nt`,'(Не определено)') DESC, `Nt`;", tris);
        } else if (id == R.id.nav_sprav_contrag) {
            mAsyncMain = new AsyncMain(MainFragment.this, AsyncAction.TABLE_ZAP);
            mAsyncMain.execute("SELECT `Ind`, `Nt`, `Rekv`, `Deleted` FROM `Contrag` WHERE `Deleted`=0 ORDER BY FIELD (`Nt`,'(Не определено)') DESC, `Nt`;", tris);
        } else if (id == R.id.nav_sprav_cat) {
            mAsyncMain = new AsyncMain(MainFragment.this, AsyncAction.TABLE_ZAP);
            // Pcat is the parent category's name from a correlated subquery. The LEFT JOIN keeps
            // categories without a Cat_extra row, with COALESCE showing their discount and bonus
            // as 0. FIELD puts the named root row first, then rows sort by parent and name.
            mAsyncMain.execute("SELECT `Cat1`.`Uin`, `Cat1`, `Level`, " +
                    "(SELECT `Cat1` Ncat FROM `Cat1` CT WHERE `CT`.`Uin`=`Cat1`.`Puin`) AS `Pcat`, " +
                    "`Uperc`, COALESCE(`K_disc`,0) AS `K_disc`, COALESCE(`K_bonus`,0) AS `K_bonus` " +
                    "FROM `Cat1` LEFT OUTER JOIN `Cat_extra` ON `Cat1`.`Uin`=`Cat_extra`.`Uin` " +
                    "ORDER BY FIELD (`Cat1`,'Все товары') DESC, `Pcat`, `Cat1`;", tris);
        } else if (id == R.id.nav_sprav_disc) {
            mAsyncMain = new AsyncMain(MainFragment.this, AsyncAction.TABLE_ZAP);
            mAsyncMain.execute("SELECT `Code`, `Df`, `Di`, `Disc`, `Sumpok`, `Isdolg`, `Maxdolg`, `Tel` FROM `Discount_cards`", tris);
        } else if (id == R.id.nav_sprav_cashes) {
            mAsyncMain = new AsyncMain(MainFragment.this, AsyncAction.TABLE_ZAP);
            mAsyncMain.execute("SELECT `Ind`, `Kas`, `Sum` FROM `Kas`", tris);
        } else if (id == R.id.nav_report_sells) {
            openGoodsReport("sells");
        } else if (id == R.id.nav_report_sells_comp) {
            openGoodsReport("sells_comp");
        } else if (id == R.id.nav_report_waybill_inout) {
            openGoodsReport("wb_inout");
        } else if (id == R.id.nav_report_fiscal_sales) {
            openGoodsReport("sells_fiscal");
        } else if (id == R.id.nav_report_fiscal_sales_category) {
            openGeneralReport("fiscal_sales_category");
        } else if (id == R.id.nav_report_fiscal_rest) {
            // Report queries built by the helper classes run as GOODS_REPORT_SAVE and are shown in
            // the table like any TABLE_ZAP result.
            openTempTableReport(FiscalReportQueryHelper.buildFiscalRestReportQuery());
        } else if (id == R.id.nav_report_prro_z) {
            openGeneralReport("fiscal_prro_z");
        } else if (id == R.id.nav_report_prro_shifts) {
            openGeneralReport("fiscal_prro_shifts");
        } else if (id == R.id.nav_report_fiscal_errors) {
            openGoodsReport("sells_fiscal_err");
        } else if (id == R.id.nav_report_etax) {
            openGeneralReport("etax");
        } else if (id == R.id.nav_report_etax_fiscal) {
            openGeneralReport("etax_fiscal");
        } else if (id == R.id.nav_report_prro_checks) {
            openGeneralReport("prro_checks");
        } else if (id == R.id.nav_report_bills) {
            openGeneralReport("bills");
        } else if (id == R.id.nav_report_cancels) {
            openGeneralReport("cancels");
        } else if (id == R.id.nav_report_sales_by_categories) {
            openGeneralReport("sales_by_categories");
        } else if (id == R.id.nav_report_printed_checks) {
            openGeneralReport("printed_checks");
        } else if (id == R.id.nav_report_cash_operations) {
            openGeneralReport("cash_operations");
        } else if (id == R.id.nav_report_user_log) {
            openGeneralReport("user_log");
        } else if (id == R.id.nav_report_waybill_search) {
            openWaybillsReport();
        } else if (id == R.id.nav_report_waybill_in_category_fact) {
            openGeneralReport("waybill_in_category_fact");
        } else if (id == R.id.nav_report_waybill_out_category_fact) {
            openGeneralReport("waybill_out_category_fact");
        } else if (id == R.id.nav_report_waybill_all_category_fact) {
            openGeneralReport("waybill_all_category_fact");
        } else if (id == R.id.nav_report_totals_sale_prices) {
            openGeneralReport("totals_sale_prices");
        } else if (id == R.id.nav_report_totals_purchase_prices) {
            openGeneralReport("totals_purchase_prices");
        } else if (id == R.id.nav_report_totals_avg_check) {
            openGeneralReport("totals_avg_check");
        } else if (id == R.id.nav_report_tmc_today) {
            openGeneralReport("tmc_today");
        } else if (id == R.id.nav_report_tmc_article) {
            openArticleReport();
        } else if (id == R.id.nav_report_tmc_calc_date) {
            openTmcForDateReport();
        } else if (id == R.id.nav_report_tmc_category_rest) {
            openTempTableReport(TmcReportQueryHelper.buildCategoryRestReportQuery());
        } else if (id == R.id.nav_report_tmc_provider_rest) {
            openTempTableReport(TmcReportQueryHelper.buildProviderRestReportQuery(getString(R.string.sum_col)));
        } else if (id == R.id.nav_report_tmc_expiry) {
            openExpiryReport();
        } else if (id == R.id.nav_report_tmc_deficit_provider) {
            openTmcDeficitReport("filter");
        } else if (id == R.id.nav_report_tmc_deficit_waybills) {
            openTmcDeficitReport("waybills");
        } else if (id == R.id.nav_report_tmc_components) {
            openTempTableReport(TmcReportQueryHelper.buildComponentsReportQuery());
        } else if (id == R.id.nav_report_tmc_repricing) {
            openGeneralReport("tmc_repricing");
        } else if (id == R.id.nav_report_tmc_no_sales) {
            openGeneralReport("tmc_no_sales");
        } else if (id == R.id.nav_report_tmc_inout_sales) {
            openGoodsReport("prash_goods");
        } else if (id == R.id.nav_report_seller_bonus) {
            openGeneralReport("seller_bonus");
        } else if (id == R.id.nav_report_consultant_bonus) {
            openGeneralReport("consultant_bonus");
        } else if (id == R.id.nav_report_client_bonus) {
            openGeneralReport("client_bonus");
        } else if (id == R.id.nav_report_current_cash) {
            openCurrentCashTable();
        } else if (id == R.id.nav_report_combined_payments) {
            openGeneralReport("combined_payments");
        } else if (id == R.id.nav_report_liqpay) {
            openGeneralReport("liqpay");
        } else if (id == R.id.nav_report_discount_usage) {
            openDiscountReport("discount_usage");
        } else if (id == R.id.nav_report_discount_buys) {
            openDiscountReport("discount_buys");
        } else if (id == R.id.nav_report_profit_total) {
            openGeneralReport("profit_total");
        } else if (id == R.id.nav_report_profit_category_fact) {
            openGeneralReport("profit_category_fact");
        } else if (id == R.id.nav_report_profit_category_current) {
            openGeneralReport("profit_category_current");
        } else if (id == R.id.nav_report_profit_users) {
            openGeneralReport("profit_users");
        } else if (id == R.id.nav_report_profit_weekdays) {
            openProfitWeekdayReport();
        } else if (id == R.id.nav_report_profit_providers) {
            openGeneralReport("profit_providers");
        } else if (id == R.id.nav_report_kitchen) {
            openKitchenReport();
        } else if (id == R.id.nav_report_qr_menu) {
            openQrMenuSettings();
        } else if (id == R.id.nav_report_cashier_checks) {
            openGeneralReport("cashier_checks");
        } else if (id == R.id.nav_report_cashier_operation_time) {
            openGeneralReport("cashier_operation_time");
        } else if (id == R.id.nav_report_abc) {
            openAbcXyzReport("abc");
        } else if (id == R.id.nav_report_xyz) {
            openAbcXyzReport("xyz");
        } else if (id == R.id.nav_report_chart_profit) {
            openChartReport("profit");
        } else if (id == R.id.nav_report_chart_income) {
            openChartReport("income");
        } else if (id == R.id.nav_report_chart_checks) {
            openChartReport("checks_count");
        } else if (id == R.id.nav_report_chart_avg_check) {
            openChartReport("avg_check");
        } else if (id == R.id.nav_print) {
            intent = new Intent(getActivity(), CardPrintTableActivity.class);
            intent.putExtra("User", mUser);
            startActivityForResult(intent, 1024);
        }
        // Returns without closing the drawer.
        if (id == R.id.nav_pricetags_pdf) {
            Intent inent = new Intent(getActivity(), PricetagsQueueActivity.class);
            inent.putExtra("User", mUser);
            startActivity(inent);
            return true;
        }
        if (id == R.id.nav_import_nomenclature) {
            intent = new Intent(getActivity(), CardImportNomenclatureActivity.class);
            intent.putExtra("User", mUser);
            startActivityForResult(intent, AC.CARD_IMPORT_NOMENCLATURE);
        } else if (id == R.id.change_database) {
            intent = new Intent(getActivity(), ActivityInitPrefs.class);
            startActivityForResult(intent, AC.REQUEST_INIT_PREFS);
        } else if (id == R.id.web_warehouse) {
            // With App.STAT_LOGIN empty the demo login address is used. Otherwise the stored login
            // values and the current user's id go into the query string, so mUser must be set in
            // that case.
            String webUrl = App.STAT_LOGIN.isEmpty() ?
                    "https://stat3.backoffice.example/login.php?typr=demo&for_android=1" :
                    "https://stat3.backoffice.example//login.php?user=" + App.STAT_LOGIN + "&password=" + App.STAT_PASS + "&localuser=" + mUser.id() + "&for_android=1";
            openCustomTabUrl(webUrl);
        } else if (id == R.id.nav_sprav) {
            mCheckedDrawerItemId = id;
            mSpravExpanded = !mSpravExpanded;
            rebuildNavigationMenu();
            return true;
        } else if (id == R.id.nav_settings) {
            mCheckedDrawerItemId = id;
            mSettingsExpanded = !mSettingsExpanded;
            rebuildNavigationMenu();
            return true;
        } else if (id == R.id.nav_service) {
            mCheckedDrawerItemId = id;
            toggleServiceRoot();
            return true;
        } else if (isServiceFolder(id)) {
            mCheckedDrawerItemId = id;
            toggleServiceFolder(id);
            return true;
        } else if (id == R.id.nav_reports) {
            mCheckedDrawerItemId = id;
            toggleReportRoot();
            return true;
        } else if (isReportFolder(id)) {
            mCheckedDrawerItemId = id;
            toggleReportFolder(id);
            return true;
        } else if (isUnhandledReportItem(id)) {
            showtips(getString(R.string.report_not_ready));
            return true;
        } else if (id == R.id.nav_goods_group) {
            mCheckedDrawerItemId = id;
            mGoodsExpanded = !mGoodsExpanded;
            rebuildNavigationMenu();
            return true;
        }

        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * Drawer expand state, read by rebuildNavigationMenu. Each folder id is -1 when no folder in
     * that section is open, and at most one folder per section is open at a time.
     */
    private boolean mGoodsExpanded = false;
    private boolean mSpravExpanded = false;
    private boolean mReportsExpanded = false;
    private boolean mServiceExpanded = false;
    private boolean mSettingsExpanded = false;
    private int mExpandedReportFolderId = -1;
    private int mExpandedServiceFolderId = -1;
    private int mCheckedDrawerItemId = R.id.nav_goods_group;

    /**
     * Goods reports receive an empty "Add" PostItem, the user and a report type. Report screens
     * use request 1111, which has no request-code branch, so their replies are dispatched by
     * result code (1013 runs the returned query).
     */
    private void openGoodsReport(String reportType) {
        PostItem editpc = PostItem.create(0, "", "", 0, 0d, 0, 0d, "Add");
        Intent intent = new Intent(getActivity(), GoodsReport.class);
        intent.putExtra("PostItem", editpc);
        intent.putExtra("User", mUser);
        intent.putExtra("ReportType", reportType);
        startActivityForResult(intent, 1111);
    }

    /**
     * The report launchers below differ only in activity and mode extra: "Type" for general
     * reports, "mode" for ABC/XYZ, "chart_mode" for charts, and "Mode" for deficit and discount
     * reports.
     */
    private void openGeneralReport(String reportType) {
        Intent intent = new Intent(getActivity(), CardGeneralReport.class);
        intent.putExtra("User", mUser);
        intent.putExtra("Type", reportType);
        startActivityForResult(intent, 1111);
    }

    private void openArticleReport() {
        Intent intent = new Intent(getActivity(), CardArticleReportActivity.class);
        intent.putExtra("User", mUser);
        startActivityForResult(intent, 1111);
    }

    private void openTmcForDateReport() {
        Intent intent = new Intent(getActivity(), CardTmcForDateActivity.class);
        intent.putExtra("User", mUser);
        startActivityForResult(intent, 1111);
    }

    private void openProfitWeekdayReport() {
        Intent intent = new Intent(getActivity(), CardProfitWeekdayReportActivity.class);
        intent.putExtra("User", mUser);
        startActivityForResult(intent, 1111);
    }

    private void openKitchenReport() {
        Intent intent = new Intent(getActivity(), CardKitchenReportActivity.class);
        intent.putExtra("User", mUser);
        startActivityForResult(intent, 1111);
    }

    private void openAbcXyzReport(String abcMode) {
        Intent intent = new Intent(getActivity(), CardAbcXyzReportActivity.class);
        intent.putExtra("User", mUser);
        intent.putExtra("mode", abcMode);
        startActivityForResult(intent, 1111);
    }

    private void openChartReport(String chartType) {
        Intent intent = new Intent(getActivity(), CardChartReportActivity.class);
        intent.putExtra("User", mUser);
        intent.putExtra("chart_mode", chartType);
        startActivityForResult(intent, 1111);
    }

    private void openTmcDeficitReport(String deficitMode) {
        Intent intent = new Intent(getActivity(), CardDeficitReportActivity.class);
        intent.putExtra("User", mUser);
        intent.putExtra("Mode", deficitMode);
        startActivityForResult(intent, 1111);
    }

    private void openExpiryReport() {
        Intent intent = new Intent(getActivity(), CardExpiryReportActivity.class);
        intent.putExtra("User", mUser);
        startActivityForResult(intent, 1111);
    }

    private void openDiscountReport(String discountMode) {
        Intent intent = new Intent(getActivity(), CardDiscountReportActivity.class);
        intent.putExtra("User", mUser);
        intent.putExtra("Mode", discountMode);
        startActivityForResult(intent, 1111);
    }

    /**
     * Runs the same query as the cashes directory item; a Kas table hides the fab in
     * refreshTableView.
     */
    private void openCurrentCashTable() {
        mAsyncMain = new AsyncMain(MainFragment.this, AsyncAction.TABLE_ZAP);
        mAsyncMain.execute("SELECT `Ind`, `Kas`, `Sum` FROM `Kas`", tris);
    }

    /**
     * main_filter_ actions reload the goods list with a fixed WHERE clause. Report actions open
     * the matching report, and an unknown action shows will_be_implemented. An empty action is
     * ignored.
     */
    private void openAttentionControlAction(String action) {
        if (TextUtils.isEmpty(action)) return;
        switch (action) {
            case "main_filter_no_category":
                // "No category" means Cat is NULL or 0. "Deleted category" means a non-zero Cat
                // missing from the Cat1 table's Uin values.
                openAttentionMainGoodsFilter(R.string.attention_control_item_no_category_title,
                        "(`Cat` IS NULL OR `Cat`=0)");
                return;
            case "main_filter_deleted_category":
                openAttentionMainGoodsFilter(R.string.attention_control_item_deleted_category_title,
                        "`Cat`<>0 AND `Cat` NOT IN (SELECT `Uin` FROM `Cat1`)");
                return;
            case "main_filter_minus_qty":
                openAttentionMainGoodsFilter(R.string.attention_control_item_minus_qty_title, "`Quant`<0");
                return;
            case "main_filter_zero_price":
                openAttentionMainGoodsFilter(R.string.attention_control_item_zero_price_title, "`Price`<=0");
                return;
            case "main_filter_zero_cost":
                openAttentionMainGoodsFilter(R.string.attention_control_item_zero_cost_title, "`Ss`<=0");
                return;
            case "main_filter_cost_above_price":
                openAttentionMainGoodsFilter(R.string.attention_control_item_cost_above_price_title, "`Ss`>`Price`");
                return;
            case "fiscal_errors_report":
                openGoodsReport("sells_fiscal_err");
                return;
            case "user_log_report":
                openGeneralReport("user_log");
                return;
            case "waybill_search":
                openWaybillsReport();
                return;
            case "current_cash_table":
                openCurrentCashTable();
                return;
            case "deficit_provider_report":
                openTmcDeficitReport("filter");
                return;
            case "deficit_waybills_report":
                openTmcDeficitReport("waybills");
                return;
            case "expiry_report":
                openExpiryReport();
                return;
            case "prro_shifts_report":
                openGeneralReport("fiscal_prro_shifts");
                return;
            default:
                showtips(getString(R.string.will_be_implemented));
        }
    }

    /**
     * Needs both stored login and password to be non-empty. They are URL-encoded with Uri.encode,
     * so "a&b" becomes "a%26b" and cannot break the query string.
     */
    private void openQrMenuSettings() {
        if (App.STAT_LOGIN == null || App.STAT_LOGIN.isEmpty()
                || App.STAT_PASS == null || App.STAT_PASS.isEmpty()) {
            showtips(getString(R.string.report_qr_menu_credentials_missing));
            return;
        }
        String qrMenuUrl = "https://stat5.backoffice.example/rest_menu/settings.php?mail="
                + Uri.encode(App.STAT_LOGIN)
                + "&pass=" + Uri.encode(App.STAT_PASS);
        openCustomTabUrl(qrMenuUrl);
    }

    /**
     * Builds the Custom Tabs intent, attaches the header bundle, sets the address and starts it
     * with request 500, which onActivityResult handles in its result-code branch.
     */
    private void openCustomTabUrl(String rawUrl) {
        Uri uri = Uri.parse(rawUrl);
        CustomTabsIntent intent = constructExtraHeadersIntent(null);
        Bundle headers = new Bundle();
        headers.putString("bearer-token", "Some token");
        headers.putString("redirect-url", "Some redirect url");
        intent.intent.putExtra("com.android.browser.headers", headers);
        intent.intent.setData(uri);
        startActivityForResult(intent.intent, 500);
    }

    /**
     * Runs a prebuilt report query; GOODS_REPORT_SAVE results are shown like any TABLE_ZAP table.
     */
    private void openTempTableReport(String reportQuery) {
        mAsyncMain = new AsyncMain(MainFragment.this, AsyncAction.GOODS_REPORT_SAVE);
        mAsyncMain.execute(reportQuery, tris);
    }

    /**
     * Opens the waybills screen with an empty "Add" GoodsItem and the user, exactly like the
     * nav_goods_waybills drawer item.
     */
    private void openWaybillsReport() {
        GoodsItem createand = GoodsItem.create("", "", 0d, 0d, 0d, 0, 0d, null, 0, 0, 0.0d, 0, 0, 0, 0, 0, "", 0, "Add");
        Intent inent = new Intent(getActivity(), Waybills.class);
        inent.putExtra("GoodsItem", createand);
        inent.putExtra("User", mUser);
        startActivityForResult(inent, 1002);
    }

    /**
     * Collapsing the reports root also closes its open folder, so re-expanding it shows the folder
     * list with no folder open.
     */
    private void toggleReportRoot() {
        mReportsExpanded = !mReportsExpanded;
        if (!mReportsExpanded) {
            mExpandedReportFolderId = -1;
        }
        rebuildNavigationMenu();
    }

    /**
     * Opening a folder forces its root open, and tapping the open folder closes it. Tapping sales
     * opens it (-1 to sales), tapping waybills switches to it, and tapping waybills again closes
     * it back to -1.
     */
    private void toggleReportFolder(int folderId) {
        if (!mReportsExpanded) {
            mReportsExpanded = true;
        }
        mExpandedReportFolderId = mExpandedReportFolderId == folderId ? -1 : folderId;
        rebuildNavigationMenu();
    }

    /**
     * Same rule as toggleReportRoot, applied to the service section.
     */
    private void toggleServiceRoot() {
        mServiceExpanded = !mServiceExpanded;
        if (!mServiceExpanded) {
            mExpandedServiceFolderId = -1;
        }
        rebuildNavigationMenu();
    }

    /**
     * Same rule as toggleReportFolder, applied to the service folders.
     */
    private void toggleServiceFolder(int folderId) {
        if (!mServiceExpanded) {
            mServiceExpanded = true;
        }
        mExpandedServiceFolderId = mExpandedServiceFolderId == folderId ? -1 : folderId;
        rebuildNavigationMenu();
    }

    /**
     * Re-inflates the menu each time, so visibility, arrows and checked item come only from the
     * state fields. Section headers are passed as skipItemId so they stay visible while their
     * children hide; the report and service roots pass -1. All child groups hide, then only the
     * open folder's group is shown. If the remembered item is hidden or not checkable,
     * nav_goods_group is checked instead.
     */
    private void rebuildNavigationMenu() {
        if (getView() == null) return;
        NavigationView navigationView = getView().findViewById(R.id.nav_view);
        if (navigationView == null) return;

        navigationView.getMenu().clear();
        navigationView.inflateMenu(R.menu.activity_main_drawer);
        navigationView.setNavigationItemSelectedListener(this);

        Menu menu = navigationView.getMenu();
        setGroupItemsVisible(menu, R.id.main_goods_group, mGoodsExpanded, R.id.nav_goods_group);
        setGroupItemsVisible(menu, R.id.main_sprav_group, mSpravExpanded, R.id.nav_sprav);
        setGroupItemsVisible(menu, R.id.main_service_root_group, mServiceExpanded, -1);
        setGroupItemsVisible(menu, R.id.main_settings_group, mSettingsExpanded, R.id.nav_settings);
        setGroupItemsVisible(menu, R.id.main_reports_root_group, mReportsExpanded, -1);
        for (int groupId : getReportChildGroupIds()) {
            setGroupItemsVisible(menu, groupId, false, -1);
        }
        for (int groupId : getServiceChildGroupIds()) {
            setGroupItemsVisible(menu, groupId, false, -1);
        }
        if (mReportsExpanded && mExpandedReportFolderId != -1) {
            int visibleGroupId = getReportChildGroupId(mExpandedReportFolderId);
            if (visibleGroupId != -1) {
                setGroupItemsVisible(menu, visibleGroupId, true, -1);
            }
        }
        if (mServiceExpanded && mExpandedServiceFolderId != -1) {
            int visibleGroupId = getServiceChildGroupId(mExpandedServiceFolderId);
            if (visibleGroupId != -1) {
                setGroupItemsVisible(menu, visibleGroupId, true, -1);
            }
        }
        updateExpandableTitles(menu);

        MenuItem checkedItem = menu.findItem(mCheckedDrawerItemId);
        if (checkedItem != null && checkedItem.isVisible() && checkedItem.isCheckable()) {
            navigationView.setCheckedItem(mCheckedDrawerItemId);
        } else {
            navigationView.setCheckedItem(R.id.nav_goods_group);
        }
    }

    /**
     * Walks the menu's items by index and sets visibility for those in groupId, leaving skipItemId
     * untouched; -1 skips nothing.
     */
    private void setGroupItemsVisible(Menu menu, int groupId, boolean visible, int skipItemId) {
        for (int index = 0; index < menu.size(); index++) {
            MenuItem menuItem = menu.getItem(index);
            if (menuItem.getGroupId() == groupId && menuItem.getItemId() != skipItemId) {
                menuItem.setVisible(visible);
            }
        }
    }

    /**
     * Refreshes the arrow on each section header and folder from the current state; a folder
     * counts as expanded only when it is the one open in its section.
     */
    private void updateExpandableTitles(Menu menu) {
        setExpandableTitle(menu, R.id.nav_goods_group, mGoodsExpanded);
        setExpandableTitle(menu, R.id.nav_sprav, mSpravExpanded);
        setExpandableTitle(menu, R.id.nav_reports, mReportsExpanded);
        setExpandableTitle(menu, R.id.nav_service, mServiceExpanded);
        setExpandableTitle(menu, R.id.nav_settings, mSettingsExpanded);
        for (int folderId : getReportFolderIds()) {
            setExpandableTitle(menu, folderId, mExpandedReportFolderId == folderId);
        }
        for (int folderId : getServiceFolderIds()) {
            setExpandableTitle(menu, folderId, mExpandedServiceFolderId == folderId);
        }
    }

    private void setExpandableTitle(Menu menu, int itemId, boolean expanded) {
        MenuItem menuItem = menu.findItem(itemId);
        if (menuItem == null) return;
        CharSequence title = menuItem.getTitle();
        menuItem.setTitle(buildExpandableTitle(title, expanded));
    }

    /**
     * Strips an existing "▸ " or "▾ " prefix before adding the new one, so repeated rebuilds don't
     * stack arrows: "Reports" becomes "▾ Reports", and then "▸ Reports" when collapsed. A title of
     * only two characters is not stripped.
     */
    private CharSequence buildExpandableTitle(CharSequence title, boolean expanded) {
        String sourceTitle = title != null ? title.toString() : "";
        if (sourceTitle.length() > 2
                && (sourceTitle.charAt(0) == '▸' || sourceTitle.charAt(0) == '▾')
                && sourceTitle.charAt(1) == ' ') {
            sourceTitle = sourceTitle.substring(2);
        }
        return (expanded ? "▾ " : "▸ ") + sourceTitle;
    }

    /**
     * Section headers and folders; these taps skip the generic checked-item update and set
     * mCheckedDrawerItemId in their own branches.
     */
    private boolean isExpandableDrawerItem(int itemId) {
        return itemId == R.id.nav_goods_group
                || itemId == R.id.nav_sprav
                || itemId == R.id.nav_reports
                || itemId == R.id.nav_service
                || itemId == R.id.nav_settings
                || isReportFolder(itemId)
                || isServiceFolder(itemId);
    }

    private boolean isReportFolder(int itemId) {
        for (int folderId : getReportFolderIds()) {
            if (folderId == itemId) {
                return true;
            }
        }
        return false;
    }

    private boolean isServiceFolder(int itemId) {
        for (int folderId : getServiceFolderIds()) {
            if (folderId == itemId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches items by resource entry name: a nav_report_ item that is neither in the implemented
     * list nor a folder. Ids without a resource name throw, and that counts as not a report item.
     */
    private boolean isUnhandledReportItem(int itemId) {
        try {
            String entryName = getResources().getResourceEntryName(itemId);
            return entryName.startsWith("nav_report_")
                    && !isImplementedReportItem(itemId)
                    && !isReportFolder(itemId);
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Must list every report id that onNavigationItemSelected handles. An item handled there but
     * missing here would open its report and also show the report_not_ready tip.
     */
    private boolean isImplementedReportItem(int itemId) {
        switch (itemId) {
            case R.id.nav_report_sells:
            case R.id.nav_report_sells_comp:
            case R.id.nav_report_waybill_inout:
            case R.id.nav_report_fiscal_sales:
            case R.id.nav_report_fiscal_sales_category:
            case R.id.nav_report_fiscal_rest:
            case R.id.nav_report_prro_z:
            case R.id.nav_report_prro_shifts:
            case R.id.nav_report_fiscal_errors:
            case R.id.nav_report_etax:
            case R.id.nav_report_etax_fiscal:
            case R.id.nav_report_prro_checks:
            case R.id.nav_report_bills:
            case R.id.nav_report_cancels:
            case R.id.nav_report_sales_by_categories:
            case R.id.nav_report_printed_checks:
            case R.id.nav_report_cash_operations:
            case R.id.nav_report_user_log:
            case R.id.nav_report_waybill_search:
            case R.id.nav_report_waybill_in_category_fact:
            case R.id.nav_report_waybill_out_category_fact:
            case R.id.nav_report_waybill_all_category_fact:
            case R.id.nav_report_totals_sale_prices:
            case R.id.nav_report_totals_purchase_prices:
            case R.id.nav_report_totals_avg_check:
            case R.id.nav_report_tmc_today:
            case R.id.nav_report_tmc_article:
            case R.id.nav_report_tmc_calc_date:
            case R.id.nav_report_tmc_category_rest:
            case R.id.nav_report_tmc_provider_rest:
            case R.id.nav_report_tmc_expiry:
            case R.id.nav_report_tmc_deficit_provider:
            case R.id.nav_report_tmc_deficit_waybills:
            case R.id.nav_report_tmc_components:
            case R.id.nav_report_tmc_repricing:
            case R.id.nav_report_tmc_no_sales:
            case R.id.nav_report_tmc_inout_sales:
            case R.id.nav_report_seller_bonus:
            case R.id.nav_report_consultant_bonus:
            case R.id.nav_report_client_bonus:
            case R.id.nav_report_current_cash:
            case R.id.nav_report_combined_payments:
            case R.id.nav_report_liqpay:
            case R.id.nav_report_discount_usage:
            case R.id.nav_report_discount_buys:
            case R.id.nav_report_profit_total:
            case R.id.nav_report_profit_category_fact:
            case R.id.nav_report_profit_category_current:
            case R.id.nav_report_profit_users:
            case R.id.nav_report_profit_weekdays:
            case R.id.nav_report_profit_providers:
            case R.id.nav_report_kitchen:
            case R.id.nav_report_qr_menu:
            case R.id.nav_report_cashier_checks:
            case R.id.nav_report_cashier_operation_time:
            case R.id.nav_report_abc:
            case R.id.nav_report_xyz:
            case R.id.nav_report_chart_profit:
            case R.id.nav_report_chart_income:
            case R.id.nav_report_chart_checks:
            case R.id.nav_report_chart_avg_check:
                return true;
            default:
                return false;
        }
    }

    /**
     * Each folder here needs a case in getReportChildGroupId and its children group listed in
     * getReportChildGroupIds; otherwise the folder toggles its arrow but shows no items.
     */
    private int[] getReportFolderIds() {
        return new int[]{
                R.id.nav_report_folder_sales,
                R.id.nav_report_folder_waybills,
                R.id.nav_report_folder_totals,
                R.id.nav_report_folder_tmc,
                R.id.nav_report_folder_cash,
                R.id.nav_report_folder_discounts,
                R.id.nav_report_folder_profit,
                R.id.nav_report_folder_fiscal,
                R.id.nav_report_folder_restaurant,
                R.id.nav_report_folder_cashier_efficiency,
                R.id.nav_report_folder_abc_xyz,
                R.id.nav_report_folder_charts
        };
    }

    private int[] getReportChildGroupIds() {
        return new int[]{
                R.id.main_reports_sales_children_group,
                R.id.main_reports_waybills_children_group,
                R.id.main_reports_totals_children_group,
                R.id.main_reports_tmc_children_group,
                R.id.main_reports_cash_children_group,
                R.id.main_reports_discounts_children_group,
                R.id.main_reports_profit_children_group,
                R.id.main_reports_fiscal_children_group,
                R.id.main_reports_restaurant_children_group,
                R.id.main_reports_cashier_efficiency_children_group,
                R.id.main_reports_abc_xyz_children_group,
                R.id.main_reports_charts_children_group
        };
    }

    private int[] getServiceFolderIds() {
        return new int[]{
                R.id.nav_service_folder_cash,
                R.id.nav_service_folder_print,
                R.id.nav_service_folder_integration
        };
    }

    private int[] getServiceChildGroupIds() {
        return new int[]{
                R.id.main_service_cash_children_group,
                R.id.main_service_print_children_group,
                R.id.main_service_integration_children_group
        };
    }

    /**
     * Returns -1 for an unknown folder, which rebuildNavigationMenu treats as nothing to show.
     */
    private int getReportChildGroupId(int folderId) {
        switch (folderId) {
            case R.id.nav_report_folder_sales:
                return R.id.main_reports_sales_children_group;
            case R.id.nav_report_folder_waybills:
                return R.id.main_reports_waybills_children_group;
            case R.id.nav_report_folder_totals:
                return R.id.main_reports_totals_children_group;
            case R.id.nav_report_folder_tmc:
                return R.id.main_reports_tmc_children_group;
            case R.id.nav_report_folder_cash:
                return R.id.main_reports_cash_children_group;
            case R.id.nav_report_folder_discounts:
                return R.id.main_reports_discounts_children_group;
            case R.id.nav_report_folder_profit:
                return R.id.main_reports_profit_children_group;
            case R.id.nav_report_folder_fiscal:
                return R.id.main_reports_fiscal_children_group;
            case R.id.nav_report_folder_restaurant:
                return R.id.main_reports_restaurant_children_group;
            case R.id.nav_report_folder_cashier_efficiency:
                return R.id.main_reports_cashier_efficiency_children_group;
            case R.id.nav_report_folder_abc_xyz:
                return R.id.main_reports_abc_xyz_children_group;
            case R.id.nav_report_folder_charts:
                return R.id.main_reports_charts_children_group;
            default:
                return -1;
        }
    }

    /**
     * Service counterpart of getReportChildGroupId, with -1 for an unknown folder.
     */
    private int getServiceChildGroupId(int folderId) {
        switch (folderId) {
            case R.id.nav_service_folder_cash:
                return R.id.main_service_cash_children_group;
            case R.id.nav_service_folder_print:
                return R.id.main_service_print_children_group;
            case R.id.nav_service_folder_integration:
                return R.id.main_service_integration_children_group;
            default:
                return -1;
        }
    }

    /**
     * Lists non-deleted users by name. Typex is shown through the helper's CASE expression, and a
     * _StyleTag column marks the logged-in user's row as active_user. With no user, -1 is compared
     * instead.
     */
    private String buildUsersDirectoryQuery() {
        long activeUserId = mUser != null ? mUser.id() : -1L;
        return "SELECT "
                + "`Ind`, "
                + "`Nt`, "
                + "`Level`, "
                + "`Deleted`, "
                + "`Kasx`, "
                + UserTypexHelper.buildSqlDisplayCase(requireContext(), "`Typex`", "Typex") + ", "
                + "`Tel`, "
                + "CASE WHEN `Ind`=" + activeUserId + " THEN 'active_user' ELSE '' END AS `_StyleTag` "
                + "FROM `Users` WHERE `Deleted`=0 ORDER BY `Nt`";
    }

    /**
     * Passed with every table load and report so headers can be translated. It starts empty and is
     * replaced on the main thread by loadtrans.
     */
    ArrayList<TransItem> tris = new ArrayList<>();

    /**
     * Logged-in user, set by LOAD_USER and passed to card activities and save tasks.
     */
    User mUser;
    /**
     * Reset to 0 after each table load in postResult.
     */
    int editrowpage = 0;


    @Override
    public void showProgress(AsyncAction aa, boolean se) {
        if (aa == AsyncAction.GOODS_QUICK_SEARCH || aa == AsyncAction.TABLE_CONTINUOUS_APPEND) {
            return;
        }
        mViewProgress.setVisibility(se ? View.VISIBLE : View.GONE);
    }

    @Override
    public void postResult(AsyncAction aa, MyAsyncTaskResult resss) {
        if (resss.getError() != null) {
            showerror(resss.getError().getLocalizedMessage());
        } else {
            searchField.requestFocus();

            Object[] result = null;
            switch (aa) {
                // Element 0 is the card to edit; a null card means the lookup failed.
                case GCARD_LOAD:
                    if (resss.getResult() != null) {
                        result = (Object[]) resss.getResult();
                    }
                    GoodsItem codez = (GoodsItem) result[0]; // CARD ITEM TO EDIT
                    if (codez == null) {
                        showerror(getString(R.string.unexpected_error));
                        break;
                    }
                    openGoodsCard(codez);
                    break;
                // With no exact card, the quick-search list is shown instead. With a card, the
                // table narrows to that one row through TABLE_ZAP, using MySqlHelper.quote for the
                // code, and the card opens.
                case FIND_GOODSCARD:
                    if (resss.getResult() != null) {
                        result = (Object[]) resss.getResult();
                    }
                    GoodsItem goodcodez = (GoodsItem) result[0]; // CARD ITEM TO EDIT
                    if (goodcodez == null) {
                        showQuickSearchFallback(searchField.getText().toString().trim());
                        break;
                    }
                    zpi_old = zapInfo;
                    String sqll = "SELECT " +
                            "`Code`, " +
                            "`Nt`, " +
                            "`Ss`, " +
                            "`Nac`, " +
                            "`Price`, " + coolEi + ", " +
                            "`Quant`," +
                            "COALESCE(CAST(Price*Quant as DECIMAL (10,2)),0) as Qprice, " +
                            "`Dateadded`, " +
                            "`Sh`, " +
                            "`Post`, " +
                            "`Crit`, " +
                            "`Noskid`, " +
                            "`C2` " +
                            "FROM `Main` " +
                            "WHERE `Code`=" + MySqlHelper.quote(goodcodez.Code());
                    mAsyncMain = new AsyncMain(MainFragment.this, AsyncAction.TABLE_ZAP);
                    mAsyncMain.execute(sqll, tris);
                    openGoodsCard(goodcodez);

                    break;
                // A null user or cashier level "C" sends the user back to login. Any other user is
                // logged in with LOG_ENTER.
                case LOAD_USER:
                    if (resss.getResult() != null) {
                        result = (Object[]) resss.getResult();
                    }
                    mUser = (User) result[0];
                    if (mUser == null) {
                        Intent intent = new Intent(getActivity(), ActivityAuth.class);
                        startActivityForResult(intent, AC.USER_LOGIN);
                    } else if (mUser.level().equalsIgnoreCase("C")) {
                        showerror(getString(R.string.warehouse_login_cashier_forbidden));
                        Intent intent = new Intent(getActivity(), ActivityAuth.class);
                        startActivityForResult(intent, AC.USER_LOGIN);
                    } else {
                        mAsyncMain = new AsyncMain(MainFragment.this, AsyncAction.LOG_ENTER);
                        mAsyncMain.execute(mUser, tris);
                    }
                    break;
                // Element 0 is an error text, and null or empty means success. A save first tries
                // tryApplySavedGoodsUpdate. Otherwise the table reloads and scrolls to the
                // remembered row, stored one-based: row 0 becomes 1 and scrolls back to 0. Pending
                // save state is cleared on every outcome here.
                case GOODS_SAVE:
                case GOODS_DELETE:
                    if (resss.getResult() != null) {
                        result = (Object[]) resss.getResult();
                    }
                    String err = (String) result[0];
                    if ((err != null) && (!err.equalsIgnoreCase(""))) {
                        clearPendingGoodsSave();
                        showerror(err);
                        break;
                    }
                    if (aa == AsyncAction.GOODS_SAVE && tryApplySavedGoodsUpdate()) {
                        clearPendingGoodsSave();
                        break;
                    }
                    if (pendingSavedGoodsSelectedRow != -1) {
                        editrowpos = pendingSavedGoodsSelectedRow + 1;
                    }
                    reloadCurrentTable();
                    clearPendingGoodsSave();
                    break;
                // After these writes the continuous spec is cleared and the current table's SQL
                // from zapInfo is re-run as TABLE_ZAP.
                case ONE_QUERY_AND_RELOAD:
                case POST_SAVE:
                case CONTRAG_SAVE:
                case SAVE_USER:
                case SAVE_DISCOUNT:
                case SAVE_CATEGORY:
                case DELETE_CATEGORY:
                    zpi_old = zapInfo;
                    shiftContinuousSpec(null);
                    mAsyncMain = new AsyncMain(MainFragment.this, AsyncAction.TABLE_ZAP);
                    mAsyncMain.execute(zapInfo.cursql(), tris);
                    break;
                // Result layout: 0 bill items, 1 cell rows, 2 shown headers, 3 row headers, 4
                // native headers, 5 zapInfo. The controller's spec is cleared so
                // reloadCurrentTable uses zapInfo's SQL instead of a previous goods query.
                case GOODS_REPORT_SAVE:
                case TABLE_ZAP:
                    zpi_old = zapInfo;
                    shiftContinuousSpec(null);
                    if (continuousTableController != null) {
                        continuousTableController.clearCurrentSpec();
                    }
                    if (resss.getResult() != null) {
                        result = (Object[]) resss.getResult();
                    }
                    billItems = (ArrayList<BillItem>) result[0];
                    xcells = (List<List<Cell>>) result[1];
                    colheaders = (List<ColumnHeader>) result[2];
                    rowheaders = (List<RowHeader>) result[3];
                    nativeheaders = (List<ColumnHeader>) result[4];
                    zapInfo = (ZapInfo) result[5];
                    refreshTableView();

                    // The decrement turns the one-based editrowpos back into a row index before
                    // scrolling.
                    if (editrowpos != 0) { // Редактировали строку - 
                        if (editrowpos != 0) {
                            editrowpos--;
                        }
                        mTableView.scrollToRowPosition(editrowpos);
                    }
                    editrowpos = 0;
                    editrowpage = 0;
                    zapInfo.rows();
                    // Covers a load that finished while translations were still on their way.
                    maybeReloadCurrentTableWithTranslations();

                    break;
                // Applied only when the controller accepts the result; accepted pages become the
                // current spec and the table, with the same scroll restore as TABLE_ZAP.
                case TABLE_CONTINUOUS_LOAD:
                    ContinuousTablePageResult continuousResult = (ContinuousTablePageResult) resss.getResult();
                    if (continuousTableController != null && continuousTableController.applyInitialResult(continuousResult)) {
                        zpi_old = zapInfo;
                        shiftContinuousSpec(continuousTableController.getCurrentSpec());
                        applyContinuousInitialPage(continuousResult);

                        if (editrowpos != 0) {
                            if (editrowpos != 0) {
                                editrowpos--;
                            }
                            mTableView.scrollToRowPosition(editrowpos);
                        }
                        editrowpos = 0;
                        editrowpage = 0;
                        maybeReloadCurrentTableWithTranslations();
                    }
                    break;
                // Appended only when the controller accepts the page; the progress overlay is
                // skipped for this action.
                case TABLE_CONTINUOUS_APPEND:
                    ContinuousTablePageResult appendResult = (ContinuousTablePageResult) resss.getResult();
                    if (continuousTableController != null && continuousTableController.applyAppendResult(appendResult)) {
                        appendContinuousPage(appendResult);
                    }
                    break;
                // Element 0 is the result list and element 1 the query it belongs to, both passed
                // to the controller. A missing result gives an empty list and an empty query.
                case GOODS_QUICK_SEARCH:
                    ArrayList<GoodsQuickSearchItem> quickResults = new ArrayList<>();
                    String searchQuery = "";
                    if (resss.getResult() != null) {
                        result = (Object[]) resss.getResult();
                    }
                    if (result != null) {
                        quickResults = (ArrayList<GoodsQuickSearchItem>) result[0];
                        searchQuery = String.valueOf(result[1]);
                    }
                    if (goodsQuickSearchController != null) {
                        goodsQuickSearchController.applySearchResults(searchQuery, quickResults);
                    }
                    break;

            }
        }
    }

}
