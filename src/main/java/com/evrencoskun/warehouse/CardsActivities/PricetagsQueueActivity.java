/*
 * Shows the price-tag queue stored in the `Main_tmp` table as a paged table. From it the user can
 * add goods by search, scan or filter screen, clear the queue and build a PDF of the tags.
 * onCreate binds the views and loads column translations synchronously. setvals then builds the
 * unit-name SQL, and reloadTable hands the query to ContinuousTableController, which starts
 * AsyncMain tasks. Every task result returns through postResult, which fills the shared
 * xcells/colheaders/rowheaders/nativeheaders/zpi fields and redraws through zap or
 * appendContinuousPage. tris must be loaded and coolEi built before reloadTable can start a load.
 * Child screens report back through onActivityResult, which dispatches on the result code.
 */
package com.evrencoskun.warehouse.CardsActivities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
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
import com.evrencoskun.warehouse.AppLogic.data.GoodsItem;
import com.evrencoskun.warehouse.AppLogic.data.GoodsQuickSearchItem;
import com.evrencoskun.warehouse.AppLogic.data.TransItem;
import com.evrencoskun.warehouse.AppLogic.data.User;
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

import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * AsyncMain tasks report back through the AsyncListener methods showProgress, postResult and
 * getContext at the bottom of this class; clicks and drawer items arrive through the other two
 * interfaces.
 */
public class PricetagsQueueActivity extends AppCompatActivity implements View.OnClickListener, AsyncListener,
        NavigationView.OnNavigationItemSelectedListener {

    /**
     * Intent extra keys read in onCreate. The source label is appended to the header and to the
     * PDF file prefix, and is forwarded to the PDF options screen.
     */
    public static final String EXTRA_SOURCE_LABEL = "SourceLabel";
    /**
     * The notice text is shown once, after the first table load succeeds, and is then cleared.
     */
    public static final String EXTRA_NOTICE = "Notice";

    private View mViewProgress;
    private ImageButton initprefsButton2;
    private FloatingActionButton fab;
    private TextView head_text;
    private TextView subhead_text;
    private EditText searchField;
    private ImageButton filterbutton;
    private ImageButton clear_filterbutton;
    private ImageButton scan_barcode;

    private TableView mTableView;
    private TableViewModel tableViewModel;
    private TableViewAdapter tableViewAdapter;

    /**
     * Opened lazily on the worker thread in loadtrans and kept for later calls.
     */
    private Connection conn;
    /**
     * Holds only the most recently started task; every new request overwrites it.
     */
    private AsyncMain mAsyncMain;
    /**
     * Translation rows used for column widths; while null, reloadTable does nothing.
     */
    private ArrayList<TransItem> tris;
    /**
     * Rows currently in the table, one list of cells per row; cell 0 is `Code` because the select
     * list starts with it.
     */
    private List<List<Cell>> xcells;

    private List<ColumnHeader> colheaders;
    private List<RowHeader> rowheaders;
    /**
     * Passed together with zpi and tris to applyTranslatedColumnWidths each time the table is
     * drawn or extended.
     */
    private List<ColumnHeader> nativeheaders;
    /**
     * Replaced by every initial or appended page result.
     */
    private ZapInfo zpi;
    private ContinuousTableController continuousTableController;
    private ContinuousTableQuerySpec currentContinuousSpec;

    private User mUser;
    /**
     * Stays empty until setvals fills it, so the query spec must not be built earlier.
     */
    private String coolEi = "";
    private String sourceLabel = "";
    private String pendingNotice = "";
    private GoodsQuickSearchController goodsQuickSearchController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_waybill_single);

        Intent localIntent = getIntent();
        this.mUser = localIntent.getParcelableExtra("User");
        // The ternary yields "" when the extra is missing, so sourceLabel is never null;
        // String.valueOf leaves an existing string unchanged.
        this.sourceLabel = String.valueOf(localIntent.getStringExtra(EXTRA_SOURCE_LABEL) == null
                ? "" : localIntent.getStringExtra(EXTRA_SOURCE_LABEL));
        this.pendingNotice = String.valueOf(localIntent.getStringExtra(EXTRA_NOTICE) == null
                ? "" : localIntent.getStringExtra(EXTRA_NOTICE));

        mViewProgress = findViewById(R.id.view_progress_x);
        mViewProgress.setVisibility(View.GONE);

        initprefsButton2 = findViewById(R.id.iprefs_button2);
        initprefsButton2.setOnClickListener(this);

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.getMenu().clear();
        navigationView.inflateMenu(R.menu.activity_pricetags_queue_drawer);
        navigationView.setNavigationItemSelectedListener(this);

        mTableView = findViewById(R.id.tableview);
        this.tableViewModel = new TableViewModel();
        // The callback reads colheaders at call time and reports 0 columns until the first page
        // arrives.
        TableViewViewportHelper.attachFillWidth(mTableView, () ->
                colheaders != null ? colheaders.size() : 0);
        // Whenever the controller needs a page, this callback starts an AsyncMain with the action
        // and arguments the controller supplies, so the page comes back through postResult under
        // that same action.
        this.continuousTableController = new ContinuousTableController(mTableView, (action, args) -> {
            mAsyncMain = new AsyncMain(this, action);
            mAsyncMain.execute(args);
        });
        this.continuousTableController.bind();

        head_text = findViewById(R.id.tv_title);
        subhead_text = findViewById(R.id.tv_subtitle);

        searchField = findViewById(R.id.query_string);
        setupGoodsQuickSearch();
        // The keyboard's search action takes the same path as the fab and the filter button.
        searchField.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                openFilterOrDirectAdd(searchField.getText().toString().trim());
                return true;
            }
            return false;
        });

        filterbutton = findViewById(R.id.goods_filter);
        clear_filterbutton = findViewById(R.id.goods_clear_filter);
        scan_barcode = findViewById(R.id.scan_barcode);
        filterbutton.setOnClickListener(this);
        clear_filterbutton.setOnClickListener(this);
        scan_barcode.setOnClickListener(this);

        fab = findViewById(R.id.fab);
        fab.setOnClickListener(view -> openFilterOrDirectAdd(searchField.getText().toString().trim()));

        // Order matters: loadtrans blocks until tris is set, and setvals then builds coolEi and
        // starts the first load.
        setlistener();
        loadtrans();
        setvals();
    }

    private void setvals() {
        // SQL expression that turns the unit code into a localized unit name
        this.coolEi = "case when `Ei`= 0 then '" + getString(R.string.card_piece_s)
                + "' when `Ei`= 1 then '" + getString(R.string.card_weight_s)
                + "' when `Ei`= 2 then '" + getString(R.string.card_comp_s)
                + "' else '" + getString(R.string.card_else_s) + "' end as `Ei`";
        // Must run after coolEi is set, because buildPricetagsQuerySpec embeds it; for example, a
        // row with `Ei` = 1 shows the card_weight_s text.
        reloadTable();
    }

    /**
     * Each call builds a new spec and restarts the controller, so the table is reloaded from
     * scratch. It is called after setvals, on the refresh menu item, on result 1030 and after the
     * queue is cleared.
     */
    private void reloadTable() {
        if (this.continuousTableController == null || tris == null) {
            return;
        }
        this.currentContinuousSpec = buildPricetagsQuerySpec();
        this.continuousTableController.start(this.currentContinuousSpec, tris);
    }

    private ContinuousTableQuerySpec buildPricetagsQuerySpec() {
        // The select list computes Qss and Qprice as `Ss`·`Quant` and `Price`·`Quant` cast to two
        // decimals, e.g. Ss 10.50 and Quant 4 give 42.00. `Code` comes first, which the
        // double-click handler relies on.
        return ContinuousTableQuerySpec.create(
                "Main_tmp",
                "`Code`, `Nt`, " + coolEi + ", `Ss`, `Nac`, `Price`, `Quant`, CAST((`Ss`*`Quant`) as DECIMAL (10,2)) as Qss, CAST((`Price`*`Quant`) as DECIMAL (10,2)) as Qprice, `Sh`",
                "",
                new ArrayList<>(),
                "`Code`",
                "Code");
    }

    /**
     * A double-click loads the row's goods item and opens it in the add screen; a single click
     * only selects the row.
     */
    private void setlistener() {
        mTableView.setTableViewListener(new TableViewListener(mTableView) {
            @Override
            public void onCellDoubleClicked(@NonNull RecyclerView.ViewHolder cellView, int columnPosition, int rowPosition) {
                super.onCellDoubleClicked(cellView, columnPosition, rowPosition);
                // xcells is null before the first page arrives, and the row index may not match
                // the current list, so out-of-range clicks are ignored.
                if (xcells == null || rowPosition < 0 || rowPosition >= xcells.size()) {
                    return;
                }
                // The first column holds the goods code
                String code = String.valueOf(xcells.get(rowPosition).get(0).getData());
                mAsyncMain = new AsyncMain(PricetagsQueueActivity.this, AsyncAction.PRICETAGS_LOAD_ITEM);
                mAsyncMain.execute(code);
            }

            @Override
            public void onCellClicked(RecyclerView.ViewHolder cellView, int column, int row) {
                super.onCellClicked(cellView, column, row);
                mTableView.setSelectedRow(row);
            }
        });
    }

    // Loads the column translations on a worker thread and waits for it to finish
    private int loadtrans() {
        // Database access runs on a worker thread, because Android rejects network I/O on the main
        // thread. The join then blocks onCreate until tris is set. If the connection or query
        // fails, the error is shown to the user, tris stays null, and reloadTable returns without
        // loading anything. The method always returns 0.
        final Exception[] loadError = new Exception[1];
        Thread thread = new Thread(() -> {
            try {
                if (conn == null) {
                    conn = App.getDatabaseConnection();
                }
                if (conn == null) {
                    throw new Exception(App.getContext().getString(R.string.unable_to_connect_to_database));
                }
                // The UI language code selects which translations the repository returns.
                String lang = getResources().getConfiguration().locale.getLanguage();
                Object[] result = Repo.getInstance().posLoadTrans(conn, lang);
                tris = (ArrayList<TransItem>) result[0];
            } catch (Exception e) {
                e.printStackTrace();
                loadError[0] = e;
            }
        });
        thread.start();
        try {
            // If the wait is interrupted, the method goes on without waiting, so tris may still be
            // null when setvals runs and no table is loaded.
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (loadError[0] != null) {
            showerror(String.valueOf(loadError[0].getLocalizedMessage()));
        }
        return 0;
    }

    /**
     * The first page replaces all table state, then zap pushes it into the adapter.
     */
    private void applyContinuousInitialPage(ContinuousTablePageResult pageResult) {
        this.xcells = pageResult.cellRows();
        this.colheaders = pageResult.columnHeaders();
        this.rowheaders = pageResult.rowHeaders();
        this.nativeheaders = pageResult.nativeHeaders();
        this.zpi = pageResult.zapInfo();
        zap();
    }

    /**
     * Adds a page after the rows already shown. With 50 rows loaded and a 50-row page,
     * appendStartRowIndex is 50 and rows 50 to 99 are inserted into the adapter.
     */
    private void appendContinuousPage(ContinuousTablePageResult pageResult) {
        List<List<Cell>> appendedCellRows = pageResult.cellRows();
        List<RowHeader> appendedRowHeaders = pageResult.rowHeaders();
        // An empty page changes no rows; only the page info and the header counts are updated.
        if (appendedCellRows.isEmpty() || appendedRowHeaders.isEmpty()) {
            this.zpi = pageResult.zapInfo();
            refreshHeader();
            return;
        }
        // Guards against an append arriving before any initial page has filled the lists.
        if (xcells == null) {
            xcells = new ArrayList<>();
        }
        if (rowheaders == null) {
            rowheaders = new ArrayList<>();
        }
        int appendStartRowIndex = xcells.size();
        xcells.addAll(appendedCellRows);
        rowheaders.addAll(appendedRowHeaders);
        this.zpi = pageResult.zapInfo();
        if (tableViewAdapter != null) {
            tableViewAdapter.addRowRange(appendStartRowIndex, appendedRowHeaders, appendedCellRows);
        }
        TableViewViewportHelper.applyTranslatedColumnWidths(mTableView, this.zpi, nativeheaders, tris);
        TableViewViewportHelper.scheduleFillWidth(mTableView, () -> colheaders != null ? colheaders.size() : 0);
        refreshHeader();
    }

    /**
     * Creates the adapter on first use and reuses it. With no network it returns -1 before
     * setAllItems, so fetched rows are not shown and the header is not refreshed.
     */
    private int zap() {
        if (tableViewAdapter == null) {
            tableViewAdapter = new TableViewAdapter(tableViewModel);
        }
        mTableView.setAdapter(tableViewAdapter);
        if (!Util.isNetworkAvailable(App.getContext())) {
            return -1;
        }
        mTableView.setHasFixedWidth(false);
        tableViewAdapter.setAllItems(colheaders, rowheaders, xcells);
        TableViewViewportHelper.applyTranslatedColumnWidths(mTableView, zpi, nativeheaders, tris);
        mTableView.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
        TableViewViewportHelper.scheduleFillWidth(mTableView, () -> colheaders != null ? colheaders.size() : 0);
        refreshHeader();
        return 0;
    }

    /**
     * Continuous mode shows loaded and total counts from the controller; otherwise it shows the
     * size of xcells. A non-empty source label is added after " | ".
     */
    private void refreshHeader() {
        head_text.setText(getString(R.string.pricetags_queue_title));
        StringBuilder headerMessage = new StringBuilder();
        if (this.continuousTableController != null && this.continuousTableController.isContinuousMode()) {
            headerMessage.append(getString(R.string.table_items_loaded_count_template,
                    this.continuousTableController.getLoadedCount(),
                    this.continuousTableController.getTotalCount()));
        } else {
            int itemsCount = xcells != null ? xcells.size() : 0;
            headerMessage.append(getString(R.string.pricetags_queue_items_template, itemsCount));
        }
        if (!TextUtils.isEmpty(this.sourceLabel)) {
            headerMessage.append(" | ").append(getString(R.string.pricetags_queue_source_template, this.sourceLabel));
        }
        subhead_text.setText(headerMessage);
        subhead_text.setVisibility(View.VISIBLE);
    }

    /**
     * Quick-search queries run as GOODS_QUICK_SEARCH tasks, whose results postResult passes to
     * applySearchResults. Picking a hit loads the item by code through PRICETAGS_LOAD_ITEM, which
     * opens the add screen.
     */
    private void setupGoodsQuickSearch() {
        goodsQuickSearchController = new GoodsQuickSearchController(
                this,
                searchField,
                findViewById(R.id.goods_quick_search_panel),
                (TextView) findViewById(R.id.goods_quick_search_status),
                (RecyclerView) findViewById(R.id.goods_quick_search_results),
                findViewById(R.id.btn_open_goods_advanced_search),
                new GoodsQuickSearchController.Host() {
                    @Override
                    public void requestQuickSearch(String query) {
                        AsyncMain quickSearchExecutor = new AsyncMain(PricetagsQueueActivity.this, AsyncAction.GOODS_QUICK_SEARCH);
                        quickSearchExecutor.execute(query);
                    }

                    @Override
                    public void onQuickSearchItemPicked(GoodsQuickSearchItem item) {
                        new AsyncMain(PricetagsQueueActivity.this, AsyncAction.PRICETAGS_LOAD_ITEM)
                                .execute(item.code());
                    }

                    @Override
                    public void onOpenAdvancedSearch(String query) {
                        openAdvancedGoodsSearch(query);
                    }
                });
        goodsQuickSearchController.bind();
    }

    /**
     * Opens the filter screen seeded with a GoodsItem that carries the query. A selection comes
     * back with result code AC.FILTER_FOR_PRICETAGS and the item under "CardGood".
     */
    private void openAdvancedGoodsSearch(String query) {
        GoodsItem searchSeedItem = GoodsItem.create(query.trim(), "", 0.0, 0.0, 0.0, 0, 0.0, null, 0, 0, 0.0, 0, 0, 0, 0, 0, "", 0, "Add");
        Intent intent = new Intent(this, Filter.class);
        intent.putExtra("GoodsItem", searchSeedItem);
        intent.putExtra("User", this.mUser);
        intent.putExtra("Type", AC.FILTER_FOR_PRICETAGS);
        startActivityForResult(intent, AC.FILTER_FOR_PRICETAGS);
    }

    /**
     * Used when no exact goods match exists. It puts the query into the field if the controller
     * holds different text, moves the cursor to the end, runs the search at once and asks the user
     * to pick from the list.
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

    /**
     * A non-empty query starts the quick list and an exact FIND_GOODSCARD lookup together. An
     * empty query goes straight to the filter screen.
     */
    private void openFilterOrDirectAdd(String query) {
        if (!TextUtils.isEmpty(query)) {
            if (goodsQuickSearchController != null) {
                goodsQuickSearchController.requestImmediateSearch();
            }
            mAsyncMain = new AsyncMain(this, AsyncAction.FIND_GOODSCARD);
            mAsyncMain.execute(query);
            return;
        }
        openAdvancedGoodsSearch("");
    }

    /**
     * Clears the search first, so the field is empty when the user returns from the add screen.
     */
    private void openAddDialog(GoodsItem targetGoodsItem) {
        if (goodsQuickSearchController != null) {
            goodsQuickSearchController.clearQuery(true);
        }
        Intent intent = new Intent(this, PricetagsAddActivity.class);
        intent.putExtra("GoodsItem", targetGoodsItem);
        startActivityForResult(intent, 1034);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.nav_home) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
            return true;
        }
        if (itemId == R.id.nav_create_pdf) {
            // A PDF is only offered when at least one item is counted; otherwise an error is shown
            // and the drawer stays open.
            if (getVisibleItemsCount() <= 0) {
                showerror(getString(R.string.pricetags_queue_empty));
                return true;
            }
            Intent intent = new Intent(this, PricetagsPdfOptionsActivity.class);
            intent.putExtra(EXTRA_SOURCE_LABEL, sourceLabel);
            intent.putExtra("ItemsCount", getVisibleItemsCount());
            // The options screen answers with result code 1035, which onActivityResult turns into
            // a PRICETAGS_CREATE_PDF task.
            startActivityForResult(intent, 1035);
            return true;
        }
        if (itemId == R.id.nav_clear_pricetags_queue) {
            new GreenRedDialog.Builder(this)
                    .setTitle(R.string.pricetags_queue_clear)
                    .setMessage(R.string.pricetags_queue_clear_confirm)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.pricetags_queue_clear, (dialog, which) -> {
                        mAsyncMain = new AsyncMain(this, AsyncAction.PRICETAGS_CLEAR);
                        mAsyncMain.execute();
                    })
                    .show();
            return true;
        }
        if (itemId == R.id.nav_refresh) {
            reloadTable();
            return true;
        }
        if (itemId == R.id.nav_back) {
            finish();
            return true;
        }
        // Only items not handled above close the drawer here; the branches above return first.
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * A label of "A1" gives the prefix "pricetags_A1"; an empty label gives "pricetags".
     */
    private String buildPdfFilePrefix() {
        if (!TextUtils.isEmpty(sourceLabel)) {
            return "pricetags_" + sourceLabel;
        }
        return "pricetags";
    }

    /**
     * In continuous mode the controller's total is used rather than the loaded rows, e.g. 120 when
     * only 50 rows are loaded. In all other cases the count is the size of xcells.
     */
    private int getVisibleItemsCount() {
        if (continuousTableController != null && continuousTableController.hasManagedQuery()) {
            if (continuousTableController.isContinuousMode()) {
                return continuousTableController.getTotalCount();
            }
            return xcells != null ? xcells.size() : 0;
        }
        return xcells != null ? xcells.size() : 0;
    }

    private void openPdfFile(File outFile) {
        if (outFile == null || !outFile.exists()) {
            showerror(getString(R.string.pricetags_pdf_save_failed));
            return;
        }
        // The authority, package name plus ".fileprovider", must match a FileProvider declared for
        // this app, or getUriForFile throws. The read grant lets the external viewer open the
        // content URI.
        Uri fileUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", outFile);
        Intent viewIntent = new Intent(Intent.ACTION_VIEW);
        viewIntent.setDataAndType(fileUri, "application/pdf");
        viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(viewIntent);
            showtips(getString(R.string.pricetags_pdf_saved_template, outFile.getAbsolutePath()));
        } catch (ActivityNotFoundException exception) {
            // No app can display PDFs; the path is still shown so the saved file can be found.
            showerror(getString(R.string.pricetags_pdf_open_failed, outFile.getAbsolutePath()));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == AC.FILTER_FOR_PRICETAGS && data != null) {
            GoodsItem selectedGoodsItem = data.getParcelableExtra("CardGood");
            if (selectedGoodsItem != null) {
                openAddDialog(selectedGoodsItem);
            }
            return;
        }
        if (resultCode == 1030) {
            reloadTable();
            return;
        }
        if (resultCode == 1035 && data != null) {
            String paperSize = data.getStringExtra("paperSize");
            String templateId = data.getStringExtra("templateId");
            // The cell count defaults to 50 and is clamped to at least 1, so a returned 0 becomes
            // 1. The arguments are passed in the order the PDF task reads them.
            int sheetCellCount = data.getIntExtra("symbols", 50);
            boolean showPrice = data.getBooleanExtra("isQuant", false);
            mAsyncMain = new AsyncMain(this, AsyncAction.PRICETAGS_CREATE_PDF);
            mAsyncMain.execute(paperSize, templateId, Math.max(1, sheetCellCount), showPrice, buildPdfFilePrefix());
            return;
        }
        // A found card opens the add screen directly. Otherwise a non-empty trimmed code goes to
        // the quick-search list, and an empty one opens the filter screen.
        if (resultCode == 1313 && data != null) {
            GoodsItem selectedGoodsItem = data.getParcelableExtra("Card");
            String scannedCode = data.getStringExtra("Code");
            if (selectedGoodsItem != null) {
                openAddDialog(selectedGoodsItem);
                return;
            }
            String normalizedCode = TextUtils.isEmpty(scannedCode) ? "" : scannedCode.trim();
            if (!normalizedCode.isEmpty()) {
                showQuickSearchFallback(normalizedCode);
            } else {
                openAdvancedGoodsSearch("");
            }
        }
    }

    /**
     * The filter button shares openFilterOrDirectAdd with the fab and the keyboard search action.
     */
    @Override
    public void onClick(View view) {
        if (view == initprefsButton2) {
            DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
            drawerLayout.openDrawer(GravityCompat.START);
            return;
        }
        if (view == filterbutton) {
            openFilterOrDirectAdd(searchField.getText().toString().trim());
            return;
        }
        if (view == clear_filterbutton) {
            if (goodsQuickSearchController != null) {
                goodsQuickSearchController.clearQuery(true);
            } else {
                // Without a quick-search controller, only the text field is cleared.
                searchField.setText("");
            }
            return;
        }
        if (view == scan_barcode) {
            Intent intent = new Intent(this, TsdActivity.class);
            intent.putExtra("Type", "GoodsCard");
            startActivityForResult(intent, 1002);
        }
    }

    /**
     * Quick searches and page appends run while the user types or scrolls, so they never toggle
     * the progress overlay.
     */
    @Override
    public void showProgress(AsyncAction action, boolean show) {
        if (action == AsyncAction.GOODS_QUICK_SEARCH
                || action == AsyncAction.TABLE_CONTINUOUS_APPEND) {
            return;
        }
        mViewProgress.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Any task error is shown and the result is otherwise ignored. Each case below unpacks the
     * result layout of its own action.
     */
    @Override
    public void postResult(AsyncAction action, MyAsyncTaskResult returnObject) {
        if (returnObject.getError() != null) {
            showerror(returnObject.getError().getLocalizedMessage());
            return;
        }
        Object[] returnArray;
        switch (action) {
            // The result is {goods item or null, query}; a null item falls back to the
            // quick-search list for the same query.
            case FIND_GOODSCARD:
                returnArray = returnObject.getResult() == null ? null : (Object[]) returnObject.getResult();
                GoodsItem resultGoodsItem = returnArray == null ? null : (GoodsItem) returnArray[0];
                String query = returnArray == null ? "" : String.valueOf(returnArray[1]);
                if (resultGoodsItem == null) {
                    showQuickSearchFallback(query);
                } else {
                    openAddDialog(resultGoodsItem);
                }
                break;
            case GOODS_QUICK_SEARCH:
                returnArray = returnObject.getResult() == null ? null : (Object[]) returnObject.getResult();
                // A missing result is treated as an empty hit list for an empty query.
                ArrayList<GoodsQuickSearchItem> quickSearchItems = returnArray == null
                        ? new ArrayList<>()
                        : (ArrayList<GoodsQuickSearchItem>) returnArray[0];
                String searchedQuery = returnArray == null ? "" : String.valueOf(returnArray[1]);
                if (goodsQuickSearchController != null) {
                    goodsQuickSearchController.applySearchResults(searchedQuery, quickSearchItems);
                }
                break;
            case PRICETAGS_LOAD_ITEM:
                returnArray = returnObject.getResult() == null ? null : (Object[]) returnObject.getResult();
                GoodsItem itemToEdit = returnArray == null ? null : (GoodsItem) returnArray[0];
                if (itemToEdit != null) {
                    openAddDialog(itemToEdit);
                }
                break;
            // Slots 1 to 5 hold cells, column headers, row headers, native headers and page info;
            // slot 0 is not read here.
            case TABLE_ZAP:
                returnArray = returnObject.getResult() == null ? null : (Object[]) returnObject.getResult();
                xcells = (List<List<Cell>>) returnArray[1];
                colheaders = (List<ColumnHeader>) returnArray[2];
                rowheaders = (List<RowHeader>) returnArray[3];
                nativeheaders = (List<ColumnHeader>) returnArray[4];
                zpi = (ZapInfo) returnArray[5];
                zap();
                // The pending notice is shown only once, then cleared so reloads do not repeat it.
                if (!TextUtils.isEmpty(pendingNotice)) {
                    showtips(pendingNotice);
                    pendingNotice = "";
                }
                break;
            case TABLE_CONTINUOUS_LOAD:
                ContinuousTablePageResult initialPage = (ContinuousTablePageResult) returnObject.getResult();
                // The page is applied only when the controller accepts it; otherwise it is dropped
                // and the table keeps its current rows.
                if (this.continuousTableController != null && this.continuousTableController.applyInitialResult(initialPage)) {
                    applyContinuousInitialPage(initialPage);
                    if (!TextUtils.isEmpty(pendingNotice)) {
                        showtips(pendingNotice);
                        pendingNotice = "";
                    }
                }
                break;
            case TABLE_CONTINUOUS_APPEND:
                ContinuousTablePageResult appendedPage = (ContinuousTablePageResult) returnObject.getResult();
                // Appended pages pass through the same acceptance check before their rows are
                // added.
                if (this.continuousTableController != null && this.continuousTableController.applyAppendResult(appendedPage)) {
                    appendContinuousPage(appendedPage);
                }
                break;
            case PRICETAGS_CLEAR:
                showtips(getString(R.string.pricetags_queue_cleared));
                // Reloads from scratch so the emptied queue and its zero count are shown.
                reloadTable();
                break;
            case PRICETAGS_CREATE_PDF:
                returnArray = returnObject.getResult() == null ? null : (Object[]) returnObject.getResult();
                openPdfFile(returnArray == null ? null : (File) returnArray[0]);
                break;
            default:
                break;
        }
    }

    /**
     * Light grey, for 2.5 seconds; setDuration replaces the indefinite length passed to make.
     */
    private void showtips(String message) {
        Snackbar snack = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_INDEFINITE).setDuration(2500);
        View snackview = snack.getView();
        snackview.setBackgroundColor(Color.LTGRAY);
        TextView textView = snackview.findViewById(com.evrencoskun.warehouse.R.id.snackbar_text);
        textView.setMaxLines(5);
        textView.setTextColor(Color.BLACK);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        snack.show();
    }

    /**
     * Dark grey with white text, for 4 seconds, so errors stay on screen longer than tips.
     */
    private void showerror(String message) {
        Snackbar snack = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_INDEFINITE).setDuration(4000);
        View snackview = snack.getView();
        snackview.setBackgroundColor(Color.DKGRAY);
        TextView textView = snackview.findViewById(com.evrencoskun.warehouse.R.id.snackbar_text);
        textView.setMaxLines(5);
        textView.setTextColor(Color.WHITE);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        snack.show();
    }

    /**
     * Gives AsyncMain this activity as its Context.
     */
    @Override
    public Context getContext() {
        return this;
    }
}
