/*
 * Shows the lines of one waybill in a TableView and lets the user add, open, print or post goods
 * on it. Table pages are requested through ContinuousTableController, which runs each query as an
 * AsyncMain task; every task reports back through postResult, which switches on the AsyncAction
 * and updates the shared lists xcells, rowheaders, colheaders and nativeheaders. Goods found from
 * the search field, quick search, the clipboard or the barcode screen go to
 * handleResolvedSearchGood, which opens WaybillAdd when the waybill status is 0 and GoodsStep1
 * otherwise. onCreate must run loadtrans before setvals, because reloadWaybillTable does nothing
 * while tris is null. Screens started from here report back through onActivityResult, which
 * dispatches on the result code.
 */
package com.evrencoskun.warehouse.CardsActivities;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evrencoskun.tableview.TableView;
import com.evrencoskun.warehouse.AC;
import com.evrencoskun.warehouse.AppLogic.App;
import com.evrencoskun.warehouse.AppLogic.TableViewAdapter;
import com.evrencoskun.warehouse.AppLogic.TableViewListener;
import com.evrencoskun.warehouse.AppLogic.TableViewModel;
import com.evrencoskun.warehouse.AppLogic.async.AsyncAction;
import com.evrencoskun.warehouse.AppLogic.async.AsyncListener;
import com.evrencoskun.warehouse.AppLogic.async.AsyncMain;
import com.evrencoskun.warehouse.AppLogic.async.Repo;
import com.evrencoskun.warehouse.AppLogic.data.Convert;
import com.evrencoskun.warehouse.AppLogic.data.GoodsItem;
import com.evrencoskun.warehouse.AppLogic.data.GoodsQuickSearchItem;
import com.evrencoskun.warehouse.AppLogic.data.TransItem;
import com.evrencoskun.warehouse.AppLogic.data.User;
import com.evrencoskun.warehouse.AppLogic.data.WaybillItem;
import com.evrencoskun.warehouse.AppLogic.data.ZapInfo;
import com.evrencoskun.warehouse.AppLogic.model.Cell;
import com.evrencoskun.warehouse.AppLogic.model.ColumnHeader;
import com.evrencoskun.warehouse.AppLogic.model.RowHeader;
import com.evrencoskun.warehouse.AppLogic.util.ContinuousTableController;
import com.evrencoskun.warehouse.AppLogic.util.ContinuousTablePageResult;
import com.evrencoskun.warehouse.AppLogic.util.ContinuousTableQuerySpec;
import com.evrencoskun.warehouse.AppLogic.util.GoodsQuickSearchController;
import com.evrencoskun.warehouse.AppLogic.util.MyAsyncTaskResult;
import com.evrencoskun.warehouse.AppLogic.util.TableViewViewportHelper;
import com.evrencoskun.warehouse.AppLogic.util.Util;
import com.evrencoskun.warehouse.AppLogic.view.GreenRedDialog;
import com.evrencoskun.warehouse.MainActivity;
import com.evrencoskun.warehouse.R;
import com.evrencoskun.warehouse.TsdActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class WaybillSingle extends AppCompatActivity implements View.OnClickListener, AsyncListener, NavigationView.OnNavigationItemSelectedListener {
    /**
     * Row header id of the total row appended under the data once every row has been loaded.
     */
    private static final String WAYBILL_TOTAL_ROW_ID = "sum_col";
    /**
     * Each cell of the total row gets this prefix plus its column index as its id.
     * findWaybillTotalRowIndex recognises the total row only by the id of its first cell, so data
     * cells must never use this prefix.
     */
    private static final String WAYBILL_TOTAL_CELL_PREFIX = "waybill_total_cell_";

    /**
     * A value of 1 blocks clipboard lookups. The clipboard listener sets it, and it goes back to 0
     * in onResume and in postResult when FIND_GOODSCARD fails or finds no card.
     */
    int ClipboardBusy = 0;
    AsyncMain mAsyncMain;
    AsyncMain mAsyncMainA;
    User mUser;
    private ClipboardManager.OnPrimaryClipChangedListener clipboardListener;
    private ClipboardManager clipboardManager;
    ZapInfo zpi;
    ArrayList<TransItem> tris;
    TextView head_text;
    TextView subhead_text;
    View mViewProgress;
    private ImageButton initprefsButton2;
    private TableView mTableView;
    TableViewModel tableViewModel;
    private TableViewAdapter tableViewAdapter;
    EditText searchField;
    Connection conn;
    Button stampWaybillButton;
    FloatingActionButton fab;
    private ImageButton filterbutton;
    private ImageButton clear_filterbutton;
    private ImageButton scan_barcode;
    /**
     * Set to 1 at the start of onCreate and to 0 once the first table result has been applied.
     */
    int firstlaunch = 1;
    /**
     * Read from the intent extra "Nn" in onCreate, then replaced whenever a LOAD_WAYBILL_CARD,
     * LOAD_WAYBILL_CARD_SHOW, RENEW_INV_WAYBILL or CLEAR_WAYBILL result arrives. Its Status()
     * picks the target screen: 0 leads to WaybillAdd and 1 to GoodsStep1.
     */
    WaybillItem nakl = null;

    /**
     * Copied from nakl.Nn() in onCreate and again in refreshHeaderTitle. It is the bound parameter
     * of the table query and the "Nn" extra passed to the goods screens.
     */
    String nn = "";
    /**
     * SQL CASE expression built by setvals; it maps each Ei code to a localized label and is
     * spliced into the column list of the table query.
     */
    String coolEi = "";
    /**
     * Set by buildWaybillTableQuerySpec to the extra inventory columns, or to an empty string for
     * other waybills.
     */
    String forInv = "";

    /**
     * xcells and rowheaders are parallel, so index i in one matches index i in the other. When the
     * whole waybill has loaded, both may end with the total row.
     */
    List<List<Cell>> xcells;
    List<ColumnHeader> colheaders;
    /**
     * nativeheaders holds the query field name or SQL expression of each column, and colheaders
     * holds its display title. The two lists are matched by index.
     */
    List<ColumnHeader> nativeheaders;
    List<RowHeader> rowheaders;
    /**
     * When nonzero after a table load, the table scrolls to this row; it is then reset to 0.
     */
    int editrowpos = 0;
    int editrowpage = 0;
    /**
     * Either "edit" or "stamp". It is passed to WaybillNewInc as the screen mode when the
     * LOAD_WAYBILL_CARD_SHOW result arrives.
     */
    private String pendingWaybillMode = "edit";
    /**
     * Result handed back by onBackPressed. It starts at 1006 and becomes 1027 or 1033 once those
     * results have been received.
     */
    private int finishResultCode = 1006;
    private GoodsQuickSearchController goodsQuickSearchController;
    private ContinuousTableController continuousTableController;
    /**
     * Marks a GCARD_LOAD started by picking a quick search item, so postResult sends that card to
     * handleResolvedSearchGood instead of straight to GoodsStep1. Any error result clears it.
     */
    private boolean quickSearchCardLoadPending = false;
    /**
     * The spec most recently handed to continuousTableController.start by reloadWaybillTable.
     */
    private ContinuousTableQuerySpec currentContinuousSpec;

    @Override
    public void onBackPressed() {
        // Because finishResultCode may have been changed by an earlier 1027 or 1033 result,
        // pressing back can return those codes instead of 1006.
        setResult(finishResultCode,new Intent().putExtra("IsBillDeleted", "Deleteed"));
        finish();
    }

    /**
     * Light grey snackbar with black text. The indefinite length is overridden by setDuration, so
     * it shows for 2000 ms; showerror uses dark grey and 4000 ms.
     */
    void showtips(String msg){
        @SuppressLint("ShowToast") Snackbar fbsToast = Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_INDEFINITE)
                .setDuration(2000);
        View sbView = fbsToast.getView();
        sbView.setBackgroundColor(Color.LTGRAY);
        TextView textView = sbView.findViewById(com.evrencoskun.warehouse.R.id.snackbar_text);
        textView.setMaxLines(5);
        textView.setTextColor(Color.BLACK);
        textView.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
        fbsToast.show();
    }

    /**
     * Returns the trimmed text of the first clip item, or null when there is no clip, no item, no
     * text, only whitespace, or when reading throws. coerceToText is the fallback for items that
     * carry no plain text, such as a URI.
     */
    private String getClipboardTextSafe() {
        if (clipboardManager == null || !clipboardManager.hasPrimaryClip()) {
            return null;
        }
        try {
            ClipData data = clipboardManager.getPrimaryClip();
            if (data == null || data.getItemCount() <= 0) {
                return null;
            }

            ClipData.Item item = data.getItemAt(0);
            if (item == null) {
                return null;
            }

            CharSequence text = item.getText();
            if (text == null) {
                text = item.coerceToText(this);
            }
            if (text == null) {
                return null;
            }

            String result = text.toString().trim();
            return result.isEmpty() ? null : result;
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Unregisters the listener and clears both fields. onCreate calls it before registering, so
     * the listener is never added twice, and onDestroy calls it so the clipboard service stops
     * calling into a destroyed activity.
     */
    private void detachClipboardListener() {
        if (clipboardManager != null && clipboardListener != null) {
            clipboardManager.removePrimaryClipChangedListener(clipboardListener);
        }
        clipboardListener = null;
        clipboardManager = null;
    }

    /**
     * Needs searchField to be assigned first, because the controller takes it as its input view.
     * The Host callbacks are the controller's only route into this activity: typed text runs
     * GOODS_QUICK_SEARCH, picking a result runs GCARD_LOAD, and the advanced button opens Filter.
     */
    private void setupGoodsQuickSearch() {
        goodsQuickSearchController = new GoodsQuickSearchController(
                this,
                searchField,
                findViewById(R.id.goods_quick_search_panel),
                findViewById(R.id.goods_quick_search_status),
                findViewById(R.id.goods_quick_search_results),
                findViewById(R.id.btn_open_goods_advanced_search),
                new GoodsQuickSearchController.Host() {
                    @Override
                    public void requestQuickSearch(String query) {
                        new AsyncMain(WaybillSingle.this, AsyncAction.GOODS_QUICK_SEARCH).execute(query);
                    }

                    @Override
                    public void onQuickSearchItemPicked(GoodsQuickSearchItem item) {
                        // Set before the task starts so that the GCARD_LOAD result in postResult
                        // takes the quick search path.
                        quickSearchCardLoadPending = true;
                        new AsyncMain(WaybillSingle.this, AsyncAction.GCARD_LOAD).execute(item.code());
                    }

                    @Override
                    public void onOpenAdvancedSearch(String query) {
                        openAdvancedGoodsSearch(query);
                    }
                });
        goodsQuickSearchController.bind();
    }

    /**
     * An empty query opens the advanced Filter screen. Otherwise the quick search list is
     * refreshed at once and an exact FIND_GOODSCARD lookup runs as well; the two results come back
     * to postResult separately.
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
        mAsyncMain = new AsyncMain(this, AsyncAction.FIND_GOODSCARD);
        mAsyncMain.execute(query);
    }

    private void openAdvancedGoodsSearch(String query) {
        // Placeholder card with the trimmed query as its first field and "Add" as its last. The
        // chosen card comes back with result code AC.FILTER_FOR_NAKL and is handled in
        // onActivityResult.
        GoodsItem good = GoodsItem.create(query.trim(),"",0.0,0.0,0.0,0,0.0,null,0,0,0.0,0,0,0,0,0,"",0,"Add");
        Intent intent = new Intent(WaybillSingle.this, Filter.class);
        intent.putExtra("GoodsItem", good);
        intent.putExtra("User", mUser);
        intent.putExtra("Type", AC.FILTER_FOR_NAKL);
        startActivityForResult(intent, AC.FILTER_FOR_NAKL);
    }

    /**
     * Called when FIND_GOODSCARD matched no card. If the controller's query differs from the
     * searched text, ignoring case, the text is put into the field with the caret at its end; the
     * quick search then runs and asks the user to pick an item.
     */
    private void showQuickSearchFallback(String query) {
        if (goodsQuickSearchController == null) {
            return;
        }
        if (!query.equalsIgnoreCase(goodsQuickSearchController.getQuery())) {
            searchField.setText(query);
            searchField.setSelection(searchField.getText() == null ? 0 : searchField.getText().length());
        }
        goodsQuickSearchController.requestImmediateSearch();
        goodsQuickSearchController.showSelectionPrompt();
    }

    /**
     * Clears the query first so the quick search panel does not stay open over the next screen.
     * nakl must be non-null here. Status 0 opens WaybillAdd with request 1032; any other status
     * opens GoodsStep1 with request 1002.
     */
    private void handleResolvedSearchGood(GoodsItem good) {
        if (goodsQuickSearchController != null) {
            goodsQuickSearchController.clearQuery(true);
        }
        if(nakl.Status() ==0) {
            Intent intent = new Intent(WaybillSingle.this, WaybillAdd.class);
            intent.putExtra("GoodsItem", good);
            intent.putExtra("Nn", nn);
            startActivityForResult(intent, 1032);
            return;
        }
        Intent intent = new Intent(WaybillSingle.this, GoodsStep1.class);
        intent.putExtra("GoodsItem", good);
        intent.putExtra("Nn", nn);
        startActivityForResult(intent, 1002);
    }

    public void setvals(){
        // Example: a row whose Ei is 1 shows the card_weight_s text in the Ei column, and any
        // value other than 0, 1 or 2 shows card_else_s. The expression has to be built before
        // reloadWaybillTable, because the query spec concatenates it.
        coolEi = "case when `Ei`= 0 then '"+getString(R.string.card_piece_s)+"' " +
                "when `Ei`= 1 then '"+getString(R.string.card_weight_s)+"' " +
                "when `Ei`= 2 then '"+getString(R.string.card_comp_s)+"' " +
                "else '"+getString(R.string.card_else_s)+"' end as `Ei`";

        // Each call to setvals restarts the table load. It is called from onCreate and again after
        // LOAD_WAYBILL_CARD, RENEW_INV_WAYBILL and CLEAR_WAYBILL results.
        reloadWaybillTable();
        fab=findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The fab takes the current field text, empties the field and opens GoodsStep1
                // with a new card built from that text. Unlike handleResolvedSearchGood, it passes
                // no "Nn" extra.
                String Ean = searchField.getText().toString().trim();
                searchField.setText("");
                showProgress(null,true);
                GoodsItem good = GoodsItem.create(Ean,"",0.0,0.0,0.0,0,0.0,null,0,0,0.0,0,0,0,0,0,"",0,"Add");
                Intent intent = new Intent(WaybillSingle.this, GoodsStep1.class);
                intent.putExtra("GoodsItem", good);
                startActivityForResult(intent, 1002);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        firstlaunch =1;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_waybill_single);
        final Intent intent = getIntent();

        mViewProgress = findViewById(R.id.view_progress_x);
        mViewProgress.setVisibility(View.GONE);

        initprefsButton2 = findViewById(R.id.iprefs_button2);
        initprefsButton2.setOnClickListener(mClickListener);

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // The "Nn" extra must be present, because nakl.Nn() is read on the next lines without a
        // null check.
        nakl = intent.getParcelableExtra("Nn");

        mUser = intent.getParcelableExtra("User");

        nn = nakl.Nn();
        refreshWaybillDrawerMenu();

        mTableView = findViewById(R.id.tableview);
        // The column count is read lazily through the lambda, so the helper sees colheaders as it
        // is after each load rather than the null it is now.
        TableViewViewportHelper.attachFillWidth(mTableView, () -> colheaders != null ? colheaders.size() : 0);
        // Each page the controller needs is run as its own AsyncMain task with the given action
        // and spec. Results return to postResult as TABLE_CONTINUOUS_LOAD or
        // TABLE_CONTINUOUS_APPEND.
        continuousTableController = new ContinuousTableController(mTableView, (action, spec) -> {
            mAsyncMain = new AsyncMain(WaybillSingle.this, action);
            mAsyncMain.execute(spec);
        });
        continuousTableController.bind();
        head_text = findViewById(R.id.tv_title);
        subhead_text = findViewById(R.id.tv_subtitle);
        stampWaybillButton = findViewById(R.id.btn_stamp_waybill);
        if (stampWaybillButton != null) {
            stampWaybillButton.setOnClickListener(v -> triggerStampWaybill());
        }
        refreshHeaderTitle();
        // Removes any listener left over before a new one is registered.
        detachClipboardListener();
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            clipboardListener = new ClipboardManager.OnPrimaryClipChangedListener() {
                @Override
                public void onPrimaryClipChanged() {
                    // Skips the change while a lookup or a screen opened from its result is still
                    // pending, and once the activity is finishing or destroyed.
                    if (ClipboardBusy == 1 || WaybillSingle.this.isFinishing() || WaybillSingle.this.isDestroyed()) {
                        return;
                    }
                    final String labels = getClipboardTextSafe();
                    if (!TextUtils.isEmpty(labels)) {
                        // Set before the lookup and cleared in onResume, or when the lookup fails
                        // or matches no card. Further clipboard changes are ignored until then,
                        // for example until a screen opened from the result returns.
                        ClipboardBusy = 1;
                        showProgress(null, true);
                        mAsyncMain = new AsyncMain(WaybillSingle.this, AsyncAction.FIND_GOODSCARD);
                        mAsyncMain.execute(labels);
                    }
                }
            };
            clipboardManager.addPrimaryClipChangedListener(clipboardListener);
        }

        // Assigned before setupGoodsQuickSearch, which passes the field to the controller.
        searchField=findViewById(R.id.query_string);
        setupGoodsQuickSearch();
        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    submitGoodsSearch();
                    return true;
                }
                return false;
            }
        });
        filterbutton=findViewById(R.id.goods_filter);
        clear_filterbutton=findViewById(R.id.goods_clear_filter);
        scan_barcode=findViewById(R.id.scan_barcode);

        filterbutton.setOnClickListener(mClickListener);
        clear_filterbutton.setOnClickListener(mClickListener);
        scan_barcode.setOnClickListener(mClickListener);
        // setlistener, loadtrans and setvals must run in this order: setvals starts the table
        // load, which needs both the table listener and tris.
        setlistener();
        loadtrans();
        setvals();

        // In landscape the window is as wide as the display and fills the parent in height; in
        // portrait it fills the parent in width and is as tall as the display.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int currentOrientation = getResources().getConfiguration().orientation;
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE){
            getWindow().setLayout(size.x, WindowManager.LayoutParams.MATCH_PARENT);
        }
        else
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, size.y);


    }

    private void setlistener() {
        mTableView.setTableViewListener(new TableViewListener(mTableView) {
            @Override
            public void onCellDoubleClicked(@NonNull RecyclerView.ViewHolder cellView, int columnPosition, int rowPosition) {
                mTableView.setSelectedRow(rowPosition);
                if (isWaybillTotalRowIndex(rowPosition)) {
                    return;
                }

                // Column 0 holds the Code field, the first entry in the query's column list.
                String Ean = xcells.get(rowPosition).get(0).getData().toString();
                mAsyncMain = new AsyncMain(WaybillSingle.this, AsyncAction.GCARD_LOAD_HNAKL);
                mAsyncMain.execute(Ean, nn);
            }

            @Override
            public void onCellClicked(@NonNull RecyclerView.ViewHolder cellView, int columnPosition, int rowPosition) {
                super.onCellClicked(cellView, columnPosition, rowPosition);
                mTableView.setSelectedRow(rowPosition);
            }

            @Override
            public void onCellLongPressed(@NonNull RecyclerView.ViewHolder cellView, int columnPosition, int rowPosition) {
                // The row is selected first through onCellClicked, so it is highlighted while the
                // popup is open.
                onCellClicked(cellView, columnPosition, rowPosition);
                if (isWaybillTotalRowIndex(rowPosition)) {
                    return;
                }

                PopupMenu popup = new PopupMenu(cellView.itemView.getContext(), cellView.itemView);
                // The popup has one item, id 13. It runs GCARD_LOAD, whose result opens GoodsStep1
                // unless a quick search pick is pending.
                popup.getMenu().add(Menu.NONE, 13, 0, getString(R.string.card_goods));

                popup.setOnMenuItemClickListener(item -> {
                    int id = item.getItemId();
                    switch (id) {
                        case 13:
                            mTableView.setSelectedRow(rowPosition);
                            String Ean = xcells.get(rowPosition).get(0).getData().toString();

                            mAsyncMain = new AsyncMain(WaybillSingle.this, AsyncAction.GCARD_LOAD);
                            mAsyncMain.execute(Ean, nn);
                            break;
                        default:
                            break;
                    }
                    return true;
                });

                popup.show();
            }

        });

    }

    // Loads translations on a worker thread and waits for it to finish
    private int loadtrans() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The connection is kept in conn and reused on later calls.
                    if(conn==null)conn = App.getDatabaseConnection();
                    if (conn == null) {
                        throw new Exception(App.getContext().getString(R.string.unable_to_connect_to_database));
                    }
                    // Two-letter language code of the current locale, for example "en", used to
                    // pick translations.
                    String slang = getResources().getConfiguration().locale.getLanguage();
                    Object[] ret = Repo.getInstance().posLoadTrans(conn,slang);
                    tris = (ArrayList<TransItem>)ret[0];
                }  catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        });
        thread.start();
        try {
            // join blocks until the worker ends, so tris is final before onCreate goes on to
            // setvals.
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // If the load failed, tris becomes an empty list and an error is shown. reloadWaybillTable
        // needs a non-null tris and would otherwise skip the load.
        if (tris == null) {
            tris = new ArrayList<>();
            showerror(getString(R.string.unexpected_error));
        }
        return 0;
    }

    /**
     * Replaces every table list with the first page. The total row is appended before zap, so when
     * one page already holds all rows the total appears in the first binding.
     */
    private void applyContinuousInitialPage(ContinuousTablePageResult result) {
        xcells = result.cellRows();
        colheaders = result.columnHeaders();
        rowheaders = result.rowHeaders();
        nativeheaders = result.nativeHeaders();
        appendWaybillTotalRowIfReady(result);
        zpi = result.zapInfo();

        zap();
        refreshHeaderTitle();
    }

    /**
     * Example: with 50 rows shown and a page of 20 arriving, insertPosition is 50 and the new rows
     * take indices 50 to 69. If that page completes the waybill, the total row goes to index 70
     * and is also added to copies of the page lists, so a single addRowRange call inserts 21 rows.
     * An empty page only updates zpi and the header.
     */
    private void appendContinuousPage(ContinuousTablePageResult result) {
        List<List<Cell>> appendedCells = result.cellRows();
        List<RowHeader> appendedHeaders = result.rowHeaders();
        if (appendedCells.isEmpty() || appendedHeaders.isEmpty()) {
            zpi = result.zapInfo();
            refreshHeaderTitle();
            return;
        }

        if (xcells == null) {
            xcells = new ArrayList<>();
        }
        if (rowheaders == null) {
            rowheaders = new ArrayList<>();
        }

        int insertPosition = xcells.size();
        xcells.addAll(appendedCells);
        rowheaders.addAll(appendedHeaders);

        if (shouldAppendWaybillTotalRow(result)) {
            List<Cell> totalCells = buildWaybillTotalRow();
            RowHeader totalHeader = buildWaybillTotalHeader();
            if (totalCells != null && totalHeader != null) {
                xcells.add(totalCells);
                rowheaders.add(totalHeader);
                // The copies are new lists, so adding the total row leaves the lists owned by the
                // result untouched.
                appendedCells = new ArrayList<>(appendedCells);
                appendedCells.add(totalCells);
                appendedHeaders = new ArrayList<>(appendedHeaders);
                appendedHeaders.add(totalHeader);
            }
        }
        zpi = result.zapInfo();
        if (tableViewAdapter != null) {
            tableViewAdapter.addRowRange(insertPosition, appendedHeaders, appendedCells);
        }
        // Column widths are recomputed after the insert because the new rows can be wider than the
        // earlier ones.
        TableViewViewportHelper.applyTranslatedColumnWidths(mTableView, zpi, nativeheaders, tris);
        TableViewViewportHelper.scheduleFillWidth(mTableView, () -> colheaders != null ? colheaders.size() : 0);
        refreshHeaderTitle();
    }

    /**
     * The adapter is created once and reused. Without a network connection it is attached but not
     * filled, and the method returns -1; otherwise it returns 0.
     */
    private int zap(){
        if (tableViewAdapter == null) {
            tableViewAdapter = new TableViewAdapter(tableViewModel);
        }
        mTableView.setAdapter(tableViewAdapter);
        if (!Util.isNetworkAvailable(App.getContext())) {
            return -1;
        }

        mTableView.setHasFixedWidth(false);
        // Runs before setAllItems so that renamed inventory titles are part of the data that gets
        // bound.
        syncInventoryHeaders();
        tableViewAdapter.setAllItems(colheaders, rowheaders, xcells);
        TableViewViewportHelper.applyTranslatedColumnWidths(mTableView, zpi, nativeheaders, tris);   /*Set width from contents*/
        mTableView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER); /*Text align center*/
        TableViewViewportHelper.scheduleFillWidth(mTableView, () -> colheaders != null ? colheaders.size() : 0);
        return 0;
    }

    /**
     * Example: for an inventory waybill whose native columns include Forinv and Razn, the Forinv
     * title becomes inventory_start_qty. The Razn column, or Rforinv, gets a fixed difference
     * expression as its native header and inventory_diff_qty as its title. The loop stops at the
     * shorter of the two lists.
     */
    private void syncInventoryHeaders() {
        if (!isInventoryWaybill() || nativeheaders == null || colheaders == null) {
            return;
        }

        for (int i = 0; i < nativeheaders.size() && i < colheaders.size(); i++) {
            String field = String.valueOf(nativeheaders.get(i).getData());
            if ("Forinv".equalsIgnoreCase(field)) {
                colheaders.set(i, new ColumnHeader(colheaders.get(i).getId(), getString(R.string.inventory_start_qty)));
            } else if ("Razn".equalsIgnoreCase(field) || "Rforinv".equalsIgnoreCase(field)) {
                nativeheaders.set(i, new ColumnHeader(nativeheaders.get(i).getId(), "CAST(H_nakl.Quant-Forinv as DECIMAL (10,3)) as Razn"));
                colheaders.set(i, new ColumnHeader(colheaders.get(i).getId(), getString(R.string.inventory_diff_qty)));
            }
        }
    }

    /**
     * A prefix test on the waybill number. It decides the query columns, the header renaming, the
     * renew menu item and the subtitle layout.
     */
    private boolean isInventoryWaybill() {
        return nakl != null && nakl.Nn() != null && nakl.Nn().startsWith("\u0418\u0412");
    }

    private void appendWaybillTotalRowIfReady(ContinuousTablePageResult result) {
        // Skipped until every row has loaded, and skipped if a total row is already present, so
        // repeated calls never add a second one.
        if (!shouldAppendWaybillTotalRow(result) || findWaybillTotalRowIndex() >= 0) {
            return;
        }

        List<Cell> totalCells = buildWaybillTotalRow();
        RowHeader totalHeader = buildWaybillTotalHeader();
        if (totalCells != null && totalHeader != null) {
            xcells.add(totalCells);
            rowheaders.add(totalHeader);
        }
    }

    private boolean shouldAppendWaybillTotalRow(ContinuousTablePageResult result) {
        // Example: totalCount 120 with loadedCount 120 gives true; loadedCount 100 gives false. A
        // totalCount of 0 gives false, so an empty waybill gets no total row.
        return result.totalCount() > 0 && result.loadedCount() >= result.totalCount();
    }

    @Nullable
    private RowHeader buildWaybillTotalHeader() {
        // Returning null makes both callers skip adding the total row, which keeps xcells and
        // rowheaders the same length.
        if (rowheaders == null) {
            return null;
        }

        return new RowHeader(WAYBILL_TOTAL_ROW_ID, "");
    }

    @Nullable
    private List<Cell> buildWaybillTotalRow() {
        if (xcells == null || xcells.isEmpty() || nativeheaders == null || nativeheaders.isEmpty()) {
            return null;
        }

        int totalRowIndex = findWaybillTotalRowIndex();
        List<Cell> totalCells = new ArrayList<>();
        for (int col = 0; col < nativeheaders.size(); col++) {
            String field = String.valueOf(nativeheaders.get(col).getData());
            String totalValue;
            if (col == 0) {
                totalValue = getString(R.string.waybill_total_row);
            } else if (isWaybillSumColumn(field, col)) {
                double total = 0.0;
                for (int row = 0; row < xcells.size(); row++) {
                    if (row == totalRowIndex) {
                        continue;
                    }
                    List<Cell> sourceRow = xcells.get(row);
                    if (sourceRow != null && col < sourceRow.size()) {
                        Cell sourceCell = sourceRow.get(col);
                        if (sourceCell != null && sourceCell.getData() != null) {
                            total += Convert.StoD(String.valueOf(sourceCell.getData()));
                        }
                    }
                }
                totalValue = String.format(Locale.US, "%.2f", total);
            } else {
                totalValue = "";
            }

            totalCells.add(new Cell(WAYBILL_TOTAL_CELL_PREFIX + col, totalValue, "components"));
        }

        return totalCells;
    }

    /**
     * A column is summed when its field is Qss or Qprice, ignoring case, or when its display title
     * contains "(S)" or starts with "S(". For example, a title of "S(Quant)" counts.
     */
    private boolean isWaybillSumColumn(String field, int columnIndex) {
        if (field != null && (field.equalsIgnoreCase("Qss") || field.equalsIgnoreCase("Qprice"))) {
            return true;
        }

        if (colheaders == null || columnIndex >= colheaders.size()) {
            return false;
        }

        Object title = colheaders.get(columnIndex).getData();
        if (title == null) {
            return false;
        }

        String titleText = String.valueOf(title);
        return titleText.contains("(S)") || titleText.startsWith("S(");
    }

    /**
     * Linear scan that returns the first row whose first cell id carries the total prefix, or -1
     * when no such row exists or xcells is null.
     */
    private int findWaybillTotalRowIndex() {
        if (xcells == null) {
            return -1;
        }

        for (int row = 0; row < xcells.size(); row++) {
            List<Cell> cells = xcells.get(row);
            if (cells == null || cells.isEmpty()) {
                continue;
            }
            Cell firstCell = cells.get(0);
            if (firstCell != null && firstCell.getId().startsWith(WAYBILL_TOTAL_CELL_PREFIX)) {
                return row;
            }
        }

        return -1;
    }

    private boolean isWaybillTotalRowIndex(int row) {
        // The row >= 0 test keeps a -1 row position from matching the -1 returned when there is no
        // total row.
        return row >= 0 && row == findWaybillTotalRowIndex();
    }

    /**
     * Counts data rows only. Example: 11 entries whose last is the total row give 10. Math.max
     * keeps the result at 0 or more.
     */
    private int getWaybillDataRowCount() {
        if (xcells == null) {
            return 0;
        }
        if (findWaybillTotalRowIndex() >= 0) {
            return Math.max(0, xcells.size() - 1);
        }
        return xcells.size();
    }

    private void reloadWaybillTable() {
        // Returns without loading until both the controller from onCreate and the translations
        // from loadtrans are present.
        if (continuousTableController == null || tris == null) {
            return;
        }
        currentContinuousSpec = buildWaybillTableQuerySpec();
        continuousTableController.start(currentContinuousSpec, tris);
    }

    /**
     * Both variants read H_nakl rows whose Nn equals nn, bound as a parameter. Qss is Ss*Quant and
     * Qprice is Price*Quant, each cast to two decimals; for example, Ss 2.5 and Quant 4 give Qss
     * 10.00. The inventory variant inserts Forinv and Razn, the difference of Quant and Forinv
     * with three decimals, before Sh and leaves out Added. As a side effect the method also sets
     * forInv.
     */
    private ContinuousTableQuerySpec buildWaybillTableQuerySpec() {
        if (isInventoryWaybill()) {
            forInv = ", `Forinv`, CAST((`Quant`-`Forinv`) as DECIMAL (10,3)) as Razn";
            return ContinuousTableQuerySpec.create(
                    "H_nakl",
                    "`Code`, `Nt`, "+coolEi+", `Ss`, `Nac`, `Price`, `Quant`, CAST((`Ss`*`Quant`) as DECIMAL (10,2)) as Qss, CAST((`Price`*`Quant`) as DECIMAL (10,2)) as Qprice"+
                            forInv+", `Sh`",
                    "`Nn`=?",
                    Collections.singletonList(nn),
                    "`Code`",
                    "Code");
        }

        forInv = "";
        return ContinuousTableQuerySpec.create(
                "H_nakl",
                "`Code`, `Nt`, "+coolEi+",`Ss`, `Nac`, `Price`,  `Quant`, CAST((Ss*Quant) as DECIMAL (10,2)) as Qss, CAST((Price*Quant) as DECIMAL (10,2)) as Qprice, `Sh`, `Added`",
                "`Nn`=?",
                Collections.singletonList(nn),
                "`Code`",
                "Code");
    }

    /**
     * Example: status 0 with Cardflag "Empty" shows edit, stamp and delete and hides clear; status
     * 0 with any other flag shows clear instead of delete; any other status shows only edit. Renew
     * appears only on inventory waybills with status 0.
     */
    private void refreshWaybillDrawerMenu() {
        NavigationView navigationView = findViewById(R.id.nav_view);
        if (navigationView == null) {
            return;
        }
        Menu menu = navigationView.getMenu();
        if (menu == null) {
            return;
        }

        boolean isActive = nakl != null && nakl.Status() == 0;
        boolean isEmpty = nakl != null && "Empty".equalsIgnoreCase(nakl.Cardflag());
        boolean isInventory = isInventoryWaybill();

        menu.findItem(R.id.edit_waybill).setVisible(nakl != null);
        menu.findItem(R.id.stamp_waybill).setVisible(isActive);
        menu.findItem(R.id.renew_inv_waybill).setVisible(isActive && isInventory);
        menu.findItem(R.id.clear_waybill).setVisible(isActive && !isEmpty);
        menu.findItem(R.id.del_waybill).setVisible(isActive && isEmpty);
    }

    @Override
    public void onClick(View v) {
        // Reacts only to btn_cancel and returns 1006, whatever finishResultCode holds.
        int i = v.getId();
        if (i == R.id.btn_cancel) {
            setResult(1006);
            finish();
        }
    }

    /**
     * One listener is shared by the drawer, filter, clear-filter and scan buttons; the view that
     * fired is found by comparing references.
     */
    private final View.OnClickListener mClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            if (v == initprefsButton2){
                DrawerLayout mDrawerLayout = findViewById(R.id.drawer_layout);
                mDrawerLayout.openDrawer(GravityCompat.START);
            }

            if (v == filterbutton){
                submitGoodsSearch();
            }
            if (v == clear_filterbutton){
                if (goodsQuickSearchController != null) {
                    goodsQuickSearchController.clearQuery(true);
                } else {
                    searchField.setText("");
                }
            }
            if(v == scan_barcode) {
                Intent intent = new Intent(WaybillSingle.this, TsdActivity.class);
                // Status 0 opens the barcode screen in "Waybill" mode and status 1 in "GoodsCard"
                // mode. Any other status sends no Type extra.
                if (nakl.Status() == 0) {
                    intent.putExtra("Type", "Waybill");
                }
                if (nakl.Status() == 1) {
                    intent.putExtra("Type", "GoodsCard");
                }
                intent.putExtra("Nn", nakl.Nn());
                startActivityForResult(intent, 1002);
            }
        }
    };

    @Override
    public void showProgress(AsyncAction action,boolean show) {
        // Quick search and page appends never toggle the overlay, so typing and scrolling are not
        // covered by it. A null action always applies the show flag.
        if (action == AsyncAction.GOODS_QUICK_SEARCH || action == AsyncAction.TABLE_CONTINUOUS_APPEND) {
            return;
        }
        mViewProgress.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        // Edit and print start their work and then fall through to close the drawer, as unmatched
        // items do. The other handled items return without closing it.
        int id = menuItem.getItemId();

        if (id == R.id.nav_home) {

                // CLEAR_TOP with SINGLE_TOP returns to an existing MainActivity and removes the
                // screens above it, and this activity also finishes itself.
                Intent intent = new Intent(this, MainActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                 startActivity(intent);
                finish();
                return true;

        }
        if (id == R.id.stamp_waybill) {
            return triggerStampWaybill();
        }
        if (id == R.id.edit_waybill) {

            pendingWaybillMode = "edit";
            mAsyncMainA = new AsyncMain(WaybillSingle.this, AsyncAction.LOAD_WAYBILL_CARD_SHOW);
            mAsyncMainA.execute(nn);
        }
        if (id == R.id.renew_inv_waybill) {
            if (!isInventoryWaybill()) {
                showerror(getString(R.string.inventory_only_operation));
                return true;
            }
            // Each confirmation dialog starts its task, with nakl and mUser as arguments, only
            // from the positive button; cancel does nothing.
            new GreenRedDialog.Builder(this)
                    .setTitle(R.string.inventory_refresh_stock)
                    .setMessage(R.string.inventory_refresh_stock_confirm)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.inventory_refresh_stock, (dialog, which) -> {
                        mAsyncMainA = new AsyncMain(WaybillSingle.this, AsyncAction.RENEW_INV_WAYBILL);
                        mAsyncMainA.execute(nakl, mUser);
                    })
                    .show();
            return true;
        }
        if (id == R.id.clear_waybill) {
            new GreenRedDialog.Builder(this)
                    .setTitle(R.string.waybill_clear)
                    .setMessage(R.string.waybill_clear_confirm)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.waybill_clear, (dialog, which) -> {
                        mAsyncMainA = new AsyncMain(WaybillSingle.this, AsyncAction.CLEAR_WAYBILL);
                        mAsyncMainA.execute(nakl, mUser);
                    })
                    .show();
            return true;
        }
        if (id == R.id.del_waybill) {
            new GreenRedDialog.Builder(this)
                    .setTitle(R.string.wb_del)
                    .setMessage(R.string.waybill_delete_empty_confirm)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.wb_del, (dialog, which) -> {
                        mAsyncMainA = new AsyncMain(WaybillSingle.this, AsyncAction.DELETE_EMPTY_WAYBILL);
                        mAsyncMainA.execute(nakl, mUser);
                    })
                    .show();
            return true;
        }
        if (id == R.id.nav_print) {
            Intent intent = new Intent(WaybillSingle.this, CardPrintTableActivity.class);
            intent.putExtra("User",mUser);
            startActivityForResult(intent, 1024);
        }
        if (id == R.id.nav_pricetags_pdf) {
            mAsyncMainA = new AsyncMain(WaybillSingle.this, AsyncAction.PRICETAGS_COPY_WAYBILL);
            mAsyncMainA.execute(nn);
            return true;
        }
        if (id == R.id.nav_refresh) {
            mAsyncMainA = new AsyncMain(WaybillSingle.this, AsyncAction.LOAD_WAYBILL_CARD);
            mAsyncMainA.execute(nn);
            return true;
        }
        if (id == R.id.nav_back) {
            finish();
            return true;
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Always returns true so the menu handler can return its result directly. A posted waybill,
     * status 1, shows an error. Otherwise the mode is set to "stamp" and a fresh card is loaded;
     * the stamping screen opens when LOAD_WAYBILL_CARD_SHOW arrives in postResult.
     */
    private boolean triggerStampWaybill() {
        if (nakl == null) {
            return true;
        }
        if (nakl.Status() == 1) {
            showerror(getString(R.string.wb_stamped_already));
            return true;
        }

        pendingWaybillMode = "stamp";
        mAsyncMainA = new AsyncMain(WaybillSingle.this, AsyncAction.LOAD_WAYBILL_CARD_SHOW);
        mAsyncMainA.execute(nn);
        return true;
    }

    @Override
    protected void onDestroy() {
        detachClipboardListener();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Coming back to the screen re-enables clipboard lookups.
        ClipboardBusy=0;
        super.onResume();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        showerror(String.valueOf(keyCode));
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Dispatches on resultCode, not requestCode. The checks are separate if statements, so 1031
     * runs both the reload block and the barcode-screen block.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);


        if(resultCode == 1025){

            // Builds print text from the returned templates. Each of the first ten data rows fills
            // the row template by replacing "[C1]" with column 0, "[C2]" with column 1, and so on.
            // Rows end with CRLF and sit between the header and the footer; the count uses
            // getWaybillDataRowCount, so the total row is never printed.
            String afterMapHeader = data.getStringExtra("printHeader");
            String afterMapFooter = data.getStringExtra("printFooter");
            String afterMapRow = data.getStringExtra("printRow");
           String afterMapRows = "";
           int printRowCount = getWaybillDataRowCount();
           if(printRowCount > 10) {printRowCount = 10;}
           for (int ii = 0; ii < printRowCount; ii++) {
               String afterMap = afterMapRow;
               for (int i = 0; i < xcells.get(ii).size(); i++) {
                   String xrez = xcells.get(ii).get(i).getData().toString();
                   afterMap = afterMap.replace("[C" + (i + 1) + "]", xrez);
               }
               afterMapRows += afterMap + "\r\n";
           }
            String afterMapAll = afterMapHeader+"\r\n"+afterMapRows+"\r\n"+afterMapFooter;

            mAsyncMain = new AsyncMain(WaybillSingle.this, AsyncAction.PRINT_TEXT);
            mAsyncMain.execute(afterMapAll, mUser);

        }
        // The returned "Card" is used if present. Otherwise a new card is built from "Code" and
        // opened in GoodsStep1. An existing card goes to WaybillAdd for status 0 and to GoodsStep1
        // for status 1.
        if(resultCode == 1313){showProgress(null,true);
            String Ean = data.getExtras().getString("Code");
            GoodsItem good = data.getParcelableExtra("Card");
            if(good == null) {
                good = GoodsItem.create(Ean,"",0.0,0.0,0.0,0,0.0,null,0,0,0.0,0,0,0,0,0,"",0,"Add");
                Intent intent1 = new Intent(WaybillSingle.this, GoodsStep1.class);
                intent1.putExtra("GoodsItem", good);
                startActivityForResult(intent1, 1002);
            } else {
                if(nakl.Status() ==0) {
                    Intent intent1 = new Intent(WaybillSingle.this, WaybillAdd.class);
                    intent1.putExtra("GoodsItem", good);
                    intent1.putExtra("Nn", nn);
                    startActivityForResult(intent1, 1032);
                }
                if(nakl.Status() ==1) {
                    Intent intent = new Intent(WaybillSingle.this, GoodsStep1.class);
                    intent.putExtra("GoodsItem", good);
                    intent.putExtra("Nn", nn);
                    startActivityForResult(intent, 1002);
                }

            }
        }
        // Passes 1027 straight back to the caller and closes this screen.
        if(resultCode == 1027){
            showProgress(null,false);
            finishResultCode = 1027;
            setResult(1027);
            finish();
            return;

        }
        // Stores 1033 for onBackPressed, confirms the save and reloads the waybill card.
        if(resultCode == 1033){
            showProgress(null,false);
            finishResultCode = 1033;
            setResult(1033);
            showtips(getString(R.string.waybill_header_saved));
            mAsyncMainA = new AsyncMain(WaybillSingle.this, AsyncAction.LOAD_WAYBILL_CARD);
            mAsyncMainA.execute(nn);
        }
        // Result codes 1002, 1003 and 1004 move the returned "CardGood" on to GoodsStep1,
        // GoodsStep2 or GoodsStep3 in turn.
        if(resultCode == 1002) {

            GoodsItem good = data.getExtras().getParcelable("CardGood");
            Intent intent = new Intent(WaybillSingle.this, GoodsStep1.class);
            intent.putExtra("GoodsItem", good);
            startActivityForResult(intent, 1002);
        }
        if(resultCode == 1003){
            GoodsItem good = data.getExtras().getParcelable("CardGood");
            Intent intent = new Intent(WaybillSingle.this, GoodsStep2.class);
            intent.putExtra("GoodsItem", good);
            startActivityForResult(intent, 1003);

        }
        if(resultCode == 1004){
            GoodsItem good = data.getExtras().getParcelable("CardGood");
            Intent intent = new Intent(WaybillSingle.this, GoodsStep3.class);
            intent.putExtra("GoodsItem", good);
            startActivityForResult(intent, 1004);

        }
        // Saves the card and its ingredient list. The GOODS_SAVE result reloads the table on
        // success.
        if(resultCode == 1007){showProgress(null,false);
            GoodsItem good = data.getExtras().getParcelable("CardGood");
            ArrayList ci = data.getParcelableArrayListExtra("CardIngredients");
            mAsyncMain = new AsyncMain(WaybillSingle.this, AsyncAction.GOODS_SAVE);
            mAsyncMain.execute(good, ci, mUser);
        }
        if(resultCode == 1006){showProgress(null,false);
        }

        if (resultCode == AC.FILTER_FOR_NAKL) {showProgress(null,false);
            GoodsItem good = data.getExtras().getParcelable("CardGood");
            if (good != null) {
                handleResolvedSearchGood(good);
            }
        }

        // Both codes reload the table, because the lines of the waybill may have changed.
        if(resultCode == 1030
                ||resultCode == 1031
        ){
            showProgress(null,false);
            reloadWaybillTable();
        }
        if(resultCode == 1031){
            showProgress(null,false);
            Intent intent = new Intent(WaybillSingle.this, TsdActivity.class);
            if (nakl.Status() == 0) intent.putExtra("Type", "Waybill");
            if (nakl.Status() == 1) intent.putExtra("Type", "GoodsCard");
            String plusone = data.getExtras().getString("PlusOne");
            // A null or empty "PlusOne" becomes "0", and only the value "1" is forwarded to the
            // reopened barcode screen.
            plusone=plusone==null?"0":plusone;
            plusone=plusone.equalsIgnoreCase("")?"0":plusone;
            if(plusone.equalsIgnoreCase("1")) intent.putExtra("PlusOne","1");
            intent.putExtra("Nn",nakl.Nn());
            startActivityForResult(intent, 1002);
        }
    }

    @Override
    public void postResult(AsyncAction action, MyAsyncTaskResult result) {
        // Any failure clears the quick search pick flag. It re-enables clipboard lookups only for
        // FIND_GOODSCARD, the action the clipboard listener starts.
        if(result.getError()!=null){
            quickSearchCardLoadPending = false;
            if (action == AsyncAction.FIND_GOODSCARD) ClipboardBusy = 0;
            showerror(result.getError().getLocalizedMessage());
            return;
        }
        Object[] ret= null;
        switch (action) {
            case FIND_GOODSCARD:
                if(result.getResult()!=null) ret= (Object[]) result.getResult();
                // ret[0] is the found card, or null, and ret[1] is the searched text. With no
                // card, the text goes to the quick search fallback.
                GoodsItem good = (GoodsItem) ret[0];
                String Ean = (String) ret[1];

                if (good == null) {
                    ClipboardBusy = 0;
                    showQuickSearchFallback(Ean);
                } else {
                    handleResolvedSearchGood(good);
                }
                break;
            case GOODS_QUICK_SEARCH:
                if(result.getResult()!=null) ret= (Object[]) result.getResult();
                // A null result becomes an empty list and an empty phrase, so the controller can
                // still clear its results.
                ArrayList<GoodsQuickSearchItem> items = ret != null ? (ArrayList<GoodsQuickSearchItem>) ret[0] : new ArrayList<>();
                String searchPhrase = ret != null ? String.valueOf(ret[1]) : "";
                if (goodsQuickSearchController != null) {
                    goodsQuickSearchController.applySearchResults(searchPhrase, items);
                }
                break;

            case GOODS_SAVE:
                if(result.getResult()!=null) ret= (Object[]) result.getResult();
                String xerrp = (String) ret[0];
                // A null or empty message means the save succeeded.
                if(xerrp== null || xerrp.equalsIgnoreCase("")) {

                    reloadWaybillTable();
                }else {
                    showerror(xerrp);
                }
                break;

            case LOAD_WAYBILL_CARD:
                if(result.getResult()!=null) ret= (Object[]) result.getResult();
                // The new card replaces nakl before setvals, so the header, the menu and the
                // reloaded table all reflect it.
                nakl = (WaybillItem) ret[0];
                refreshHeaderTitle();
                setvals();
                break;
            case LOAD_WAYBILL_CARD_SHOW:
                if(result.getResult()!=null) ret= (Object[]) result.getResult();
                nakl = (WaybillItem) ret[0];
                if (nakl == null) {
                    showerror(getString(R.string.unexpected_error));
                    break;
                }
                // The first two characters of the number choose the screen: the matching prefix
                // opens CardWaybillStampInvActivity and every other value opens WaybillNewInc with
                // pendingWaybillMode. Both use request 1029.
                if(!nakl.Nn().substring(0,2).equalsIgnoreCase("ИВ")){
                            Intent waybillHeaderIntent = new Intent(WaybillSingle.this, WaybillNewInc.class);
                            waybillHeaderIntent.putExtra("Nakl", nakl);
                            waybillHeaderIntent.putExtra("User", mUser);
                            waybillHeaderIntent.putExtra("Ntype", nakl.Nn().substring(0,2));
                            waybillHeaderIntent.putExtra("WaybillNewInc.ScreenMode", pendingWaybillMode);
                            startActivityForResult(waybillHeaderIntent, 1029);
                }
                else
                {
                    Intent waybillStampIntent = new Intent(WaybillSingle.this, CardWaybillStampInvActivity.class);
                    waybillStampIntent.putExtra("Nakl", nakl);
                    waybillStampIntent.putExtra("User", mUser);
                    waybillStampIntent.putExtra("Ntype", nakl.Nn().substring(0,2));
                    startActivityForResult(waybillStampIntent, 1029);
                }
                break;
            case RENEW_INV_WAYBILL:
            case CLEAR_WAYBILL:
                if(result.getResult()!=null) ret= (Object[]) result.getResult();
                nakl = (WaybillItem) ret[0];
                refreshHeaderTitle();
                showtips(action == AsyncAction.RENEW_INV_WAYBILL
                        ? getString(R.string.inventory_stock_refreshed)
                        : getString(R.string.waybill_cleared));
                setvals();
                break;
            case DELETE_EMPTY_WAYBILL:
                // Returns 1033 with the deleted number in "DeletedWaybill" and closes the screen.
                finishResultCode = 1033;
                setResult(1033, new Intent().putExtra("DeletedWaybill", nn));
                finish();
                break;
            case GCARD_LOAD:
                if(result.getResult()!=null) ret= (Object[]) result.getResult();
                GoodsItem goodx = (GoodsItem) ret[0];
                // A card requested by a quick search pick goes through handleResolvedSearchGood.
                // Any other GCARD_LOAD, such as from the long-press menu, opens GoodsStep1.
                if (quickSearchCardLoadPending) {
                    quickSearchCardLoadPending = false;
                    if (goodx != null) {
                        handleResolvedSearchGood(goodx);
                    } else {
                        showerror(getString(R.string.unexpected_error));
                    }
                    break;
                }
                Intent intent = new Intent(WaybillSingle.this, GoodsStep1.class);
                intent.putExtra("GoodsItem", goodx);
                intent.putExtra("Nn", nn);
                startActivityForResult(intent, 1002);
                break;
            case GCARD_LOAD_HNAKL:
                if(result.getResult()!=null) ret= (Object[]) result.getResult();
                GoodsItem goodz = (GoodsItem) ret[0];
                // For status 0 a card is needed before WaybillAdd opens. For status 1, GoodsStep1
                // opens with whatever was loaded.
                if(nakl.Status() ==0 && goodz != null) {
                    Intent intenta = new Intent(WaybillSingle.this, WaybillAdd.class);
                    intenta.putExtra("GoodsItem", goodz);
                    intenta.putExtra("Nn", nn);
                    startActivityForResult(intenta, 1032);
                }
                if(nakl.Status() ==1) {
                    Intent intentb = new Intent(WaybillSingle.this, GoodsStep1.class);
                    intentb.putExtra("GoodsItem", goodz);
                    intentb.putExtra("Nn", nn);
                    startActivityForResult(intentb, 1002);
                }
                break;
            case TABLE_CONTINUOUS_LOAD:
                ContinuousTablePageResult continuousResult = (ContinuousTablePageResult) result.getResult();
                // When the controller does not accept the page (applyInitialResult returns false),
                // the result is dropped without touching the table.
                if (continuousTableController == null || !continuousTableController.applyInitialResult(continuousResult)) {
                    break;
                }
                applyContinuousInitialPage(continuousResult);
                if(editrowpos!=0) {
                    mTableView.scrollToRowPosition(editrowpos);
                }
                editrowpos = 0;
                firstlaunch = 0;
                break;
            case TABLE_CONTINUOUS_APPEND:
                ContinuousTablePageResult appendResult = (ContinuousTablePageResult) result.getResult();
                if (continuousTableController == null || !continuousTableController.applyAppendResult(appendResult)) {
                    break;
                }
                appendContinuousPage(appendResult);
                break;
            // Receives the whole table in one result: ret[1] through ret[5] hold cells, titles,
            // row headers, native headers and zpi. No total row is appended on this path.
            case TABLE_ZAP:
                if(result.getResult()!=null) ret= (Object[]) result.getResult();
                xcells = (List<List<Cell>>) ret[1];
                colheaders=(List<ColumnHeader>) ret[2];
                rowheaders=(List<RowHeader>) ret[3];
                nativeheaders=(List<ColumnHeader>) ret[4];
                zpi = (ZapInfo)ret[5];

                zap();
                if(editrowpos!=0) {
                    mTableView.scrollToRowPosition(editrowpos);
                }
                editrowpos = 0;
                firstlaunch = 0;
                break;
            case PRICETAGS_COPY_WAYBILL:
                // Opens the price tag queue after the copy, with nn as the source label and in the
                // notice text.
                Intent pricetagsIntent = new Intent(WaybillSingle.this, PricetagsQueueActivity.class);
                pricetagsIntent.putExtra("User", mUser);
                pricetagsIntent.putExtra("SourceLabel", nn);
                pricetagsIntent.putExtra(
                        "Notice",
                        getString(R.string.pricetags_queue_loaded_from_waybill, nn));
                startActivity(pricetagsIntent);
                break;


        }
    }

    private void refreshHeaderTitle() {
        // Menu and footer are refreshed even when the title view or nakl is missing.
        refreshWaybillDrawerMenu();
        refreshWaybillFooterActions();
        if (head_text == null || nakl == null) {
            return;
        }
        nn = nakl.Nn();
        // The title reads as nn, a dash, then wb_saved for status 0 or wb_checked for any other
        // status.
        String statusText = getString(nakl.Status() == 0 ? R.string.wb_saved : R.string.wb_checked);
        head_text.setText(nn + " - " + statusText);

        if (subhead_text == null) {
            return;
        }

        String countText = "";
        // In continuous mode the count shows loaded against total rows, for example 40 of 120.
        // Otherwise it shows the data row count without the total row, and stays empty when no
        // rows have loaded.
        if (continuousTableController != null) {
            if (continuousTableController.isContinuousMode()) {
                countText = getString(
                        R.string.table_items_loaded_count_template,
                        continuousTableController.getLoadedCount(),
                        continuousTableController.getTotalCount());
            } else if (xcells != null && !xcells.isEmpty()) {
                countText = getString(R.string.table_items_count_template, getWaybillDataRowCount());
            }
        } else if (xcells != null && !xcells.isEmpty()) {
            countText = getString(R.string.table_items_count_template, getWaybillDataRowCount());
        }

        // For numbers starting with "СН" the subtitle joins the trimmed write-off reason and the
        // count with " | ". It is hidden when both are empty.
        if (nakl.Nn() != null && nakl.Nn().startsWith("СН")) {
            String reason = nakl.WoffReason() == null ? "" : nakl.WoffReason().trim();
            if (reason.isEmpty() && countText.isEmpty()) {
                subhead_text.setVisibility(View.GONE);
                subhead_text.setText("");
                return;
            }

            StringBuilder details = new StringBuilder();
            if (!reason.isEmpty()) {
                details.append(getString(R.string.waybill_writeoff_reason)).append(": ").append(reason);
            }
            if (!countText.isEmpty()) {
                if (details.length() > 0) {
                    details.append(" | ");
                }
                details.append(countText);
            }
            subhead_text.setText(details);
            subhead_text.setVisibility(View.VISIBLE);
            return;
        }

        if (!isInventoryWaybill()) {
            if (countText.isEmpty()) {
                subhead_text.setVisibility(View.GONE);
                subhead_text.setText("");
                return;
            }
            subhead_text.setText(countText);
            subhead_text.setVisibility(View.VISIBLE);
            return;
        }

        // Inventory subtitle: type and reason on the first line, then time mode and last stock
        // after a newline, then the count on its own line. Each part is added only when present
        // and non-blank after trimming.
        StringBuilder details = new StringBuilder();
        if (nakl.InvType() != null && !nakl.InvType().trim().isEmpty()) {
            details.append(getString(R.string.waybill_inv_type)).append(": ").append(nakl.InvType().trim());
        }
        if (nakl.InvPrich() != null && !nakl.InvPrich().trim().isEmpty()) {
            if (details.length() > 0) {
                details.append(" | ");
            }
            details.append(getString(R.string.inventory_reason)).append(": ").append(nakl.InvPrich().trim());
        }
        if (nakl.InvTim() != null && !nakl.InvTim().trim().isEmpty()) {
            if (details.length() > 0) {
                details.append("\n");
            }
            details.append(getString(R.string.inventory_time_mode)).append(": ").append(nakl.InvTim().trim());
        }
        if (nakl.InvLastost() != null && !nakl.InvLastost().trim().isEmpty()) {
            if (details.length() > 0) {
                details.append(" | ");
            }
            details.append(getString(R.string.inventory_last_stock)).append(": ").append(nakl.InvLastost().trim());
        }
        if (!countText.isEmpty()) {
            if (details.length() > 0) {
                details.append("\n");
            }
            details.append(countText);
        }
        subhead_text.setText(details);
        subhead_text.setVisibility(details.length() == 0 ? View.GONE : View.VISIBLE);
    }

    private void refreshWaybillFooterActions() {
        // The footer stamp button is shown only while the waybill status is 0.
        if (stampWaybillButton == null) {
            return;
        }
        boolean canStamp = nakl != null && nakl.Status() == 0;
        stampWaybillButton.setVisibility(canStamp ? View.VISIBLE : View.GONE);
    }



    public void showerror(String msg){
        @SuppressLint("ShowToast") Snackbar fbsToast = Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_INDEFINITE)
                .setDuration(4000);
        View sbView = fbsToast.getView();
        sbView.setBackgroundColor(Color.DKGRAY);
        TextView textView = sbView.findViewById(com.evrencoskun.warehouse.R.id.snackbar_text);
        textView.setMaxLines(5);
        textView.setTextColor(Color.WHITE);
        textView.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
        fbsToast.show();
    }
    private class GenericTextWatcher implements TextWatcher
    {
        private View view;
        private GenericTextWatcher(View view)
        {
            this.view = view;
        }

        public void afterTextChanged(Editable editable) {
            if(firstlaunch ==1) {
            }
        }
        public void beforeTextChanged(CharSequence charSequence, int i, int i1,int i2) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i1,int i2) {
        }


    }

    @Override
    public Context getContext() {
        return this;
    }



}
