/*
 * Shows a filterable, page-loaded table of warehouse goods and lets the user pick one card, either
 * to open it in the goods editor or to hand it back to the calling screen. Start-up runs two loads
 * in parallel: translation items on a plain thread and the provider list through an async task.
 * The first table query runs only after both have arrived. Later changes to the search text,
 * provider, unit or category go through a 250 ms debounce to rebuild an SQL filter spec, which
 * ContinuousTableController turns into initial and appended page loads. Every async outcome
 * returns through postResult, which dispatches on the action that produced it.
 */
package com.evrencoskun.warehouse.CardsActivities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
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
import com.evrencoskun.warehouse.AppLogic.util.MyAsyncTaskResult;
import com.evrencoskun.warehouse.AppLogic.util.TableViewViewportHelper;
import com.evrencoskun.warehouse.AppLogic.util.Util;
import com.evrencoskun.warehouse.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;


public class Filter extends AppCompatActivity implements View.OnClickListener,AsyncListener{
    Connection conn;
    /**
     * Static, so the last started task stays reachable across instances; onDestroy nulls both
     * references.
     */
    static AsyncMain mAsyncMain,mAsyncMainA;
    private TableView mTableView;
    ZapInfo zapInfo;
    FloatingActionButton fab;
    View mViewProgress;

    AutoCompleteTextView  postSpin,eiSpin;
    List<ColumnHeader> colheaders;
    List<List<Cell>> xcells;
    List<RowHeader>rowheaders;
    List<ColumnHeader> nativeheaders;
    /**
     * Stays 1 until the first table page has been applied in postResult. While it is 1, text
     * watchers and scheduleFilterReload ignore edits, so programmatic setText calls during setup
     * do not trigger queries.
     */
    int firstlaunch=1;
    User currentUser;
    /**
     * SQL CASE expression built in setvals that turns the numeric `Ei` column into localized short
     * labels; buildFilterQuerySpec splices it into the select list, so setvals must run before any
     * query is built.
     */
    String coolEi;
    EditText card_code,goods_cat;
    GoodsItem cat_card,goodsItem;
    /**
     * Level of the picked category: 1 filters on `Cat` directly, 0 filters on the child categories
     * of the picked one; other values add no category condition.
     */
    int cat_level;
    /**
     * Chooses what a picked card does in postResult: open it in the editor (FILTER_FOR_MAIN) or
     * return it with the matching result code (FILTER_FOR_NAKL, FILTER_FOR_PRICETAGS).
     */
    int filter_type;
    private static final long FILTER_SEARCH_DEBOUNCE_MS = 250L;
    /**
     * Bound to the main looper, so debounced reloads run on the UI thread and can touch views
     * directly.
     */
    private final Handler filterSearchHandler = new Handler(Looper.getMainLooper());
    EditText searchField;
    private Button saveButton;
    private Button cancelButton;
    private TableViewAdapter tableViewAdapter;
    TableViewModel tableViewModel;
    /**
     * Row remembered by a double click; the next initial page load scrolls back to it and then
     * resets both values to 0.
     */
    int editrowpos=0,editrowpage=0;
    private ContinuousTableController continuousTableController;
    /**
     * Both lists must be non-null before any table load; isFilterTableReady checks this, and each
     * load path calls reloadFilterTable when it finishes.
     */
    ArrayList<TransItem> tris;
    ArrayList<PostItem> post_list;
    private Button catbutton;
    private TextView filterSummaryView;
    /**
     * Trimmed code from column 0 of the selected row, never null; an empty string means nothing is
     * selected and disables the select button.
     */
    private String selectedCode = "";

    @Override public void onBackPressed() {
        // Back and the cancel button both finish with result 1006; only Back adds the
        // IsBillDeleted extra.
        setResult(1006, new Intent().putExtra("IsBillDeleted","Deleteed"));
        finish();
    }
    void showerror(String e) {
        // The snackbar is created indefinite and then given a 4000 ms duration, so it hides after
        // 4 s; up to 5 lines of a long error are shown centered.
        Snackbar sb = Snackbar.make(findViewById(android.R.id.content), e, Snackbar.LENGTH_INDEFINITE);
        sb.setDuration(4000);
        View sbview = sb.getView();
        sbview.setBackgroundColor(Color.DKGRAY);
        TextView tv = sbview.findViewById(com.evrencoskun.warehouse.R.id.snackbar_text);
        tv.setMaxLines(5);
        tv.setTextColor(Color.WHITE);
        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        sb.show();
    }

    private void scheduleFilterReload() {
        // Drops any pending reload first, so a burst of keystrokes leads to a single query 250 ms
        // after the last one; for example typing three characters 100 ms apart reloads once, about
        // 450 ms after the first.
        filterSearchHandler.removeCallbacksAndMessages(null);
        if (firstlaunch == 1) {
            return;
        }
        filterSearchHandler.postDelayed(this::reloadFilterTable, FILTER_SEARCH_DEBOUNCE_MS);
    }

    private void reloadFilterTable() {
        // Does nothing until both translations and providers are loaded; whichever of them
        // finishes second triggers the first load.
        if (!isFilterTableReady()) {
            return;
        }
        continuousTableController.start(buildFilterQuerySpec(), tris);
    }

    private boolean isFilterTableReady() {
        return continuousTableController != null && tris != null && post_list != null;
    }

    private void updateSelectButtonState() {
        if (saveButton == null) {
            return;
        }
        saveButton.setText(filter_type == AC.FILTER_FOR_MAIN
                ? getString(R.string.goods_filter_open_selected)
                : getString(R.string.goods_filter_pick_selected));
        // Select stays disabled until a row is clicked or double-clicked, and every freshly
        // applied initial page clears the selection again.
        saveButton.setEnabled(!TextUtils.isEmpty(selectedCode));
    }

    private void updateFilterSummary() {
        if (filterSummaryView == null) {
            return;
        }
        // Uses the controller's total when it manages a query, otherwise the size of the rows held
        // here; zero or less shows the empty-search text.
        int totalRows = continuousTableController != null && continuousTableController.hasManagedQuery()
                ? continuousTableController.getTotalCount()
                : (xcells != null ? xcells.size() : 0);
        if (totalRows <= 0) {
            filterSummaryView.setText(getString(R.string.goods_quick_search_empty));
            return;
        }
        if (continuousTableController != null && continuousTableController.isContinuousMode()) {
            // In continuous mode the text reports total and loaded counts; the hint says loading
            // is paused when the controller reports sorting blocks appends, and otherwise tells
            // the user more rows can be loaded.
            String tailHint = continuousTableController.isAppendBlockedBySorting()
                    ? getString(R.string.goods_filter_summary_sort_pause)
                    : getString(R.string.goods_filter_summary_load_more_hint);
            filterSummaryView.setText(getString(R.string.goods_filter_summary_loaded,
                    continuousTableController.getTotalCount(),
                    continuousTableController.getLoadedCount())
                    + ". " + tailHint);
            return;
        }
        String summary = getString(R.string.goods_filter_summary, totalRows);
        filterSummaryView.setText(summary + ". "
                + getString(R.string.goods_filter_summary_hint));
    }

    private void setSelectedCode(String code) {
        // Null becomes an empty string, so the selection check elsewhere only needs
        // TextUtils.isEmpty.
        this.selectedCode = code == null ? "" : code.trim();
        updateSelectButtonState();
    }

    private void openSelectedRow() {
        if (TextUtils.isEmpty(selectedCode)) {
            showerror(getString(R.string.goods_filter_select_prompt));
            return;
        }
        // The loaded card comes back through postResult under GCARD_LOAD, where filter_type
        // decides whether to open or return it.
        mAsyncMain = new AsyncMain(Filter.this, AsyncAction.GCARD_LOAD);
        mAsyncMain.execute(selectedCode);
    }

    public ContinuousTableQuerySpec buildFilterQuerySpec() {
        // Maps the unit text to the `Ei` code 0, 1 or 2 by case-insensitive comparison with the
        // localized labels; any other text leaves 0, but the "all" label skips the unit condition
        // entirely.
        String curei=eiSpin.getText().toString();
        int ei = 0;
        if(curei.equalsIgnoreCase(getString(R.string.card_piece))) ei = 0;
        if(curei.equalsIgnoreCase(getString(R.string.card_weight))) ei = 1;
        if(curei.equalsIgnoreCase(getString(R.string.card_comp))) ei = 2;

        String searchQuery = searchField.getText().toString().trim();
        ArrayList<String> args = new ArrayList<>();
        ArrayList<String> where = new ArrayList<>();
        // Search text matches anywhere in `Code` or `Nt` through bound LIKE parameters, so the
        // text is never placed in the SQL itself; for "12" both args become "%12%".
        if (!searchQuery.isEmpty()) {
            where.add("(`Code` LIKE ? OR `Nt` LIKE ?)");
            String likePattern = "%" + searchQuery + "%";
            args.add(likePattern);
            args.add(likePattern);
        }

        int curpostid = 0;
        // Takes the Ind of the first provider whose name matches the field case-insensitively; no
        // match, or an Ind of 0, adds no provider condition.
        for(PostItem t:post_list) {
            if (t.Nt().equalsIgnoreCase(postSpin.getText().toString())) {
                curpostid = t.Ind();
                break;
            }
        }

        if(curpostid!=0){
            where.add("`Post`=?");
            args.add(String.valueOf(curpostid));
        }
        if(!eiSpin.getText().toString().equalsIgnoreCase(getString(R.string.all))){
            where.add("`Ei`=?");
            args.add(String.valueOf(ei));
        }
        if(cat_card!=null && cat_card.Cat() != 0) {
            if (cat_level == 1) {
                where.add("`Cat`=?");
                args.add(String.valueOf(cat_card.Cat()));
            }
            if (cat_level == 0) {
                where.add("`Cat` IN (SELECT `Uin` FROM `Cat1` WHERE `Puin`=?)");
                args.add(String.valueOf(cat_card.Cat()));
            }
        }

        // Joins the conditions with AND in the order added, with args in the same order. Example:
        // search "12", provider Ind 5, weight unit, level-1 category 7 gives "(`Code` LIKE ? OR
        // `Nt` LIKE ?) AND `Post`=? AND `Ei`=? AND `Cat`=?" with args "%12%", "%12%", "5", "1",
        // "7". With no conditions the clause is an empty string.
        StringBuilder whereClause = new StringBuilder();
        for(int i = 0; i < where.size(); i++) {
            if (i > 0) {
                whereClause.append(" AND ");
            }
            whereClause.append(where.get(i));
        }

        return ContinuousTableQuerySpec.create(
                "Main",
                "`Code`, `Nt`, " + coolEi + ", `Ss`, `Nac`, `Price`, `Quant`, CAST((Price*Quant) as DECIMAL (10,2)) as Qprice, `Sh`, `Crit`, `Noskid`, `C2`, `Dateadded`",
                whereClause.toString(),
                args,
                "`Code`",
                "Code"
        );
    }
    /**
     * Binds the views, starts the provider load and fills the form from the intent's GoodsItem,
     * User and Type extras. Watchers are attached only after the search field has been prefilled.
     */
    public void setvals() {
        // The labels are string resources placed between single quotes in the CASE; the else
        // branch covers any `Ei` other than 0, 1 or 2.
        coolEi = "case when `Ei`= 0 then '"+getString(R.string.card_piece_s)+"' when `Ei`= 1 then '" +getString(R.string.card_weight_s)+ "' when `Ei`= 2 then '"+getString(R.string.card_comp_s)+"' else '"+getString(R.string.card_else_s)+"' end as `Ei`";

        searchField=findViewById(R.id.card_Code);
        saveButton = findViewById(R.id.btn_save);
        cancelButton = findViewById(R.id.btn_cancel);
        filterSummaryView = findViewById(R.id.goods_filter_summary);
        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        updateSelectButtonState();
        updateFilterSummary();

        postSpin = findViewById(R.id.postTextView);

        mAsyncMainA= new AsyncMain(this, AsyncAction.LOAD_PROVIDERS);
        mAsyncMainA.execute(0);

        Intent intent=getIntent();
        goodsItem = intent.getParcelableExtra("GoodsItem");
        currentUser = intent.getParcelableExtra("User");

        filter_type=intent.getIntExtra("Type",AC.FILTER_FOR_MAIN);

        // Same view id as searchField, so the incoming card's code prefills the search text.
        card_code=findViewById(R.id.card_Code);
        card_code.setText(goodsItem.Code());

        eiSpin = findViewById(R.id.eiTextView);
        List<String> list_ei = new ArrayList<String>();
        list_ei.add(getString(R.string.all));
        list_ei.add(getString(R.string.card_piece));
        list_ei.add(getString(R.string.card_weight));
        list_ei.add(getString(R.string.card_comp));
        ArrayAdapter<String> dataAdapter_ei = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list_ei);
        eiSpin.setAdapter(dataAdapter_ei);
        // The false argument sets the text without filtering the dropdown, so the full list of
        // unit choices stays available.
        eiSpin.setText(getString(R.string.all), false);

        goods_cat=findViewById(R.id.report_Curcat);
        goods_cat.setText(R.string.all_cat);
        goods_cat.setOnClickListener(this);
        catbutton=findViewById(R.id.choose_cat);
        catbutton.setOnClickListener(this);

        postSpin.addTextChangedListener(new GenericTextWatcher(postSpin));
        eiSpin.addTextChangedListener(new GenericTextWatcher(eiSpin));
        searchField.addTextChangedListener(new GenericTextWatcher(searchField));
        goods_cat.addTextChangedListener(new GenericTextWatcher(goods_cat));
        // IME search or a hardware or scanner Enter on key-up cancels any pending debounce and
        // reloads at once; other editor actions fall through to default handling.
        searchField.setOnEditorActionListener((v, actionId, event) -> {
            boolean isSearchAction = actionId == EditorInfo.IME_ACTION_SEARCH;
            boolean isScannerEnter = event != null
                    && event.getAction() == KeyEvent.ACTION_UP
                    && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_NUMPAD_ENTER);
            if (isSearchAction || isScannerEnter) {
                filterSearchHandler.removeCallbacksAndMessages(null);
                reloadFilterTable();
                return true;
            }
            return false;
        });

    }
    @Override
    protected void onCreate (Bundle savedInstanceState){
        // Reset before anything else so that setup edits and the first programmatic texts do not
        // schedule reloads.
        firstlaunch=1;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_filter);
        mViewProgress=findViewById(R.id.view_progress_x);
        mViewProgress.setVisibility(View.GONE);
        mTableView=findViewById(R.id.tableview);
        TableViewViewportHelper.attachFillWidth(mTableView, () -> colheaders != null ? colheaders.size() : 0);
        // Every load the controller asks for runs as a new AsyncMain, with this activity as
        // listener, so page results arrive in postResult as TABLE_CONTINUOUS_LOAD or
        // TABLE_CONTINUOUS_APPEND.
        continuousTableController = new ContinuousTableController(mTableView, (action, objects) -> {
            mAsyncMain = new AsyncMain(Filter.this, action);
            mAsyncMain.execute(objects);
        });
        continuousTableController.bind();
        setlistener();
        // loadtrans and the provider load in setvals run concurrently; neither waits for the
        // other, and the readiness check in reloadFilterTable joins them.
        loadtrans();

        setvals();

        fab=findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search text becomes the code of a new "Add" card; clearing the field
                // afterwards schedules a reload once the table has loaded. The progress overlay is
                // hidden again in onActivityResult.
                String cardcode = searchField.getText().toString().trim();
                searchField.setText("");
                showProgress(null,true);
                GoodsItem g=GoodsItem.create(cardcode,"",0,0,0,0,0,null,0,0,0,0,0,0,0,0,"",0,"Add");
                Intent intent = new Intent(Filter.this,GoodsStep1.class);
                intent.putExtra("GoodsItem", g);
                startActivityForResult(intent, 1002);
            }
        });
        Display d = getWindowManager().getDefaultDisplay();
        Point p = new Point();
        d.getSize(p);
        // In landscape the window takes the display width and fills the height (-1 is
        // MATCH_PARENT); in portrait it fills the width and takes the display height.
        if(getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE)
            getWindow().setLayout(p.x,-1);
        else
            getWindow().setLayout(-1,p.y);

    }
    private void setlistener(){
        mTableView.setTableViewListener(new TableViewListener(mTableView) {
            @Override
            public void onCellDoubleClicked(@NonNull RecyclerView.ViewHolder cellView, int column, int row) {
                // Double click records the row for scroll-back, selects its code and, for the Main
                // table, loads that card. Rows with no code in column 0 stop before any of this.
                editrowpos=row;
                editrowpage=1;
                String code=resolveTableCode(row);
                if (code==null) return;
                setSelectedCode(code);
                if(zapInfo.curtable().equalsIgnoreCase("Main")){
                    mAsyncMain = new AsyncMain(Filter.this, AsyncAction.GCARD_LOAD);
                    mAsyncMain.execute(code);
                }
                if(zapInfo.curtable().equalsIgnoreCase("Post"))
                {
                }
                if(zapInfo.curtable().equalsIgnoreCase("Contrag"))
                {
                }
                mTableView.setSelectedRow(row);
            }
            @Override
            public void onCellClicked(@NonNull RecyclerView.ViewHolder cellView, int column, int row) {
                super.onCellClicked(cellView, column, row);
                mTableView.setSelectedRow(row);
                setSelectedCode(resolveTableCode(row));
            }

            @Override
            public void onCellLongPressed(@NonNull RecyclerView.ViewHolder cellView, final int column, final int row) {
                // A long press selects the row first; no menu is shown for Temptable. Menu item 13
                // reuses the double-click path to load the card.
                onCellClicked(cellView, column, row);
                if(zapInfo.curtable().equalsIgnoreCase("Temptable")){
                    return;
                }
                PopupMenu popup = new PopupMenu(cellView.itemView.getContext(), cellView.itemView);
                popup.getMenu().add(0,13,0,Filter.this.getString(R.string.card_goods));
                popup.setOnMenuItemClickListener(item -> {
                    switch(item.getItemId()) {
                        case 13:
                            if(row<0) return true;
                            onCellDoubleClicked(cellView,column,row);
                            break;
                    }
                    return true;
                });
                popup.show();
            }

        });

    }

    private void loadtrans() {
        // The language is read on the UI thread before the worker starts; the worker only uses
        // this captured value.
        String locale = getResources().getConfiguration().locale.getLanguage();
        new Thread(() -> {
            ArrayList<TransItem> loadedTranses = new ArrayList<>();
            String errorMessage = null;
            try {
                // The connection is opened lazily and kept in the field, so later calls reuse it.
                if (conn == null) conn = App.getDatabaseConnection();
                if (conn == null) throw new Exception(App.getContext().getString(R.string.unable_to_connect_to_database));
                // Only the first element of the returned array is used; a null list leaves the
                // empty list in place.
                ArrayList<TransItem> result = (ArrayList<TransItem>) Repo.getInstance().posLoadTrans(conn, locale)[0];
                if (result != null) loadedTranses = result;
            } catch (Exception e) {
                e.printStackTrace();
                errorMessage = e.getLocalizedMessage();
                if (TextUtils.isEmpty(errorMessage)) errorMessage = e.getMessage();
            }

            ArrayList<TransItem> finalLoadedTranses = loadedTranses;
            String finalErrorMessage = errorMessage;
            // Results are applied on the UI thread, and skipped once the activity is finishing or
            // destroyed. On failure tris becomes an empty list, so the table can still load after
            // the error is shown.
            runOnUiThread(() -> {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                tris = finalLoadedTranses;
                if (!TextUtils.isEmpty(finalErrorMessage)) {
                    showerror(finalErrorMessage);
                }
                reloadFilterTable();
            });
        }, "filter-loadtrans").start();
    }

    private void applyContinuousInitialPage(ContinuousTablePageResult pageResult) {
        // An initial page replaces all row, header and query state and refills the adapter through
        // zap.
        xcells = pageResult.cellRows();
        colheaders = pageResult.columnHeaders();
        rowheaders = pageResult.rowHeaders();
        nativeheaders = pageResult.nativeHeaders();
        zapInfo = pageResult.zapInfo();
        zap();
    }

    private void appendContinuousPage(ContinuousTablePageResult pageResult) {
        List<List<Cell>> newRows = pageResult.cellRows();
        List<RowHeader> newRowHeaders = pageResult.rowHeaders();
        // An empty page only refreshes zapInfo and the summary, so the held rows are left alone.
        if (newRows.isEmpty() || newRowHeaders.isEmpty()) {
            zapInfo = pageResult.zapInfo();
            updateFilterSummary();
            return;
        }
        if (xcells == null) {
            xcells = new ArrayList<>();
        }
        if (rowheaders == null) {
            rowheaders = new ArrayList<>();
        }
        // New rows go after the existing ones: with 50 rows loaded and 50 arriving, they are
        // inserted from position 50, and the adapter adds that range instead of reloading
        // everything.
        int insertPos = xcells.size();
        xcells.addAll(newRows);
        rowheaders.addAll(newRowHeaders);
        zapInfo = pageResult.zapInfo();
        if (tableViewAdapter != null) {
            tableViewAdapter.addRowRange(insertPos, newRowHeaders, newRows);
        }
        TableViewViewportHelper.applyTranslatedColumnWidths(mTableView, zapInfo, nativeheaders, tris);
        TableViewViewportHelper.scheduleFillWidth(mTableView, () -> colheaders != null ? colheaders.size() : 0);
        updateFilterSummary();
    }

    private int zap() {

        // The adapter is created once and reused for later initial pages, then attached to the
        // table each time.
        if(tableViewAdapter==null) tableViewAdapter = new TableViewAdapter(tableViewModel);
        mTableView.setAdapter(tableViewAdapter);

        // Without a network the adapter is attached but not refilled, and -1 is returned.
        if (!Util.isNetworkAvailable(App.getContext())) return -1;

        mTableView.setHasFixedWidth(false);
        tableViewAdapter.setAllItems(colheaders, rowheaders, xcells);
        TableViewViewportHelper.applyTranslatedColumnWidths(mTableView, zapInfo, nativeheaders, tris);
        mTableView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        TableViewViewportHelper.scheduleFillWidth(mTableView, () -> colheaders != null ? colheaders.size() : 0);

        return 0;
    }

    private String resolveTableCode(int row) {
        if (mTableView == null || mTableView.getAdapter() == null || row < 0) {
            return null;
        }
        // Reads column 0 of the adapter's row, which holds `Code` in the select list; a negative
        // row, no adapter or an empty cell gives null.
        Cell cell = (Cell) mTableView.getAdapter().getCellItem(0, row);
        return cell != null && cell.getData() != null ? String.valueOf(cell.getData()) : null;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:openSelectedRow();
                break;
            case R.id.btn_cancel:
                setResult(1006);
                finish();
                break;
            case R.id.choose_cat:
            case R.id.report_Curcat:
                // Both category controls open GoodsStep3 with a "Report" card under request 1004;
                // onActivityResult recognises that pair as a category pick.
                GoodsItem g=GoodsItem.create("","",0,0,0,0,0,null,0,0,0,0,0,0,0,0,"",0,"Report");
                Intent intent = new Intent(Filter.this,GoodsStep3.class);
                intent.putExtra("GoodsItem", g);
                startActivityForResult(intent, 1004);
                break;
        }
    }

    @Override
    public void showProgress(AsyncAction action,boolean show) {
        // Table loads skip the full-screen progress view, so only card, save and provider actions
        // show it.
        if (action == AsyncAction.TABLE_ZAP
                || action == AsyncAction.TABLE_CONTINUOUS_LOAD
                || action == AsyncAction.TABLE_CONTINUOUS_APPEND) {
            return;
        }
        mViewProgress.setVisibility(show?View.VISIBLE:View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mViewProgress.setVisibility(View.GONE);

        // Result codes 1002, 1003 and 1004 reopen GoodsStep1, GoodsStep2 or GoodsStep3 with the
        // returned card, letting the user move between editor steps.
        if (resultCode == 1002) {
            Bundle bundle = data.getExtras();
            GoodsItem goodsItem = bundle.getParcelable("CardGood");
            Intent intent = new Intent(Filter.this, GoodsStep1.class);
            intent.putExtra("GoodsItem", goodsItem);
            startActivityForResult(intent, 1002);
        }
        if (resultCode == 1003) {
            Bundle bundle = data.getExtras();
            GoodsItem goodsItem = bundle.getParcelable("CardGood");
            Intent intent = new Intent(Filter.this, GoodsStep2.class);
            intent.putExtra("GoodsItem", goodsItem);
            startActivityForResult(intent, 1003);
        }

        if (resultCode == 1004) {
            Bundle bundle = data.getExtras();
            GoodsItem goodsItem = bundle.getParcelable("CardGood");
            Intent intent = new Intent(Filter.this, GoodsStep3.class);
            intent.putExtra("GoodsItem", goodsItem);
            startActivityForResult(intent, 1004);
        }
        if (resultCode == 1007) {
            Bundle bundle = data.getExtras();
            GoodsItem goodsItem = bundle.getParcelable("CardGood");
            // A "Report" card returned for request 1004 is a category pick: it stores the category
            // and its level and shows the name. The text watcher on goods_cat then schedules a
            // reload.
            if (goodsItem.Cardflag().equalsIgnoreCase("Report")&&requestCode==1004) {
                cat_card = data.getExtras().getParcelable("CardGood");
                String choosencat = data.getExtras().getString("ChoosenCat");
                cat_level = data.getExtras().getInt("Level");
                goods_cat.setText(choosencat);
                return;
            }
            ArrayList<GoodsItem> cardIngrList = data.getParcelableArrayListExtra("CardIngredients");
            // Any other 1007 result saves the card with its ingredients and the current user; the
            // GOODS_SAVE result in postResult reloads the table.
            mAsyncMain = new AsyncMain(this, AsyncAction.GOODS_SAVE);
            mAsyncMain.execute(goodsItem,cardIngrList,currentUser);
        }
    }

    @Override
    public void postResult(AsyncAction action, MyAsyncTaskResult myAsyncTaskResult) {
        // An error on any action shows its message and skips all handling for that action.
        if(myAsyncTaskResult.getError()!=null){
            showerror(myAsyncTaskResult.getError().getLocalizedMessage());
            return;
        }

        // continuous table actions deliver a page result instead of an array
        Object[] res = null;
        // Only array results are unpacked here; the continuous actions read their page object
        // directly from the result.
        if (myAsyncTaskResult.getResult() instanceof Object[]) {
            res = (Object[])myAsyncTaskResult.getResult();
        }
        switch (action){

            case GCARD_LOAD:
                GoodsItem g = (GoodsItem)res[0];
                // For FILTER_FOR_MAIN the card opens in GoodsStep1. For the two picker types it is
                // returned as CardGood, with the filter type as result code, and the screen
                // closes.
                if (filter_type==AC.FILTER_FOR_MAIN){
                    Intent intent=new Intent(Filter.this, GoodsStep1.class);
                    intent.putExtra("GoodsItem", g);
                    startActivityForResult(intent, 1002);
                }
                if (filter_type==AC.FILTER_FOR_NAKL){
                    Intent intent = new Intent().putExtra("CardGood", g);
                    setResult(AC.FILTER_FOR_NAKL, intent );
                    finish();
                }
                if (filter_type==AC.FILTER_FOR_PRICETAGS){
                    Intent intent = new Intent().putExtra("CardGood", g);
                    setResult(AC.FILTER_FOR_PRICETAGS, intent );
                    finish();
                }
                break;
            case GOODS_SAVE:
            case GOODS_DELETE:
                // Element 0 holds an error message; null or empty counts as success and triggers a
                // reload.
                String error=(String)res[0];
                if (error!=null && !error.equalsIgnoreCase("")) {
                    showerror(error);
                    return;
                }
                reloadFilterTable();
                break;

            case LOAD_PROVIDERS:
                post_list = (ArrayList<PostItem>)res[0];
                // A null provider list is treated as empty. The first provider becomes the
                // default, so the provider filter starts on it whenever its Ind is not 0.
                if (post_list == null) post_list = new ArrayList<>();
                List<String> p_list=new ArrayList<String>();
                PostItem defaultPost = null;
                if(!post_list.isEmpty()) {
                    defaultPost = post_list.get(0);
                }
                for(int i=0;i<post_list.size();i++){
                    p_list.add(post_list.get(i).Nt());
                }
                ArrayAdapter<String> dataAdapter_post = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, p_list);
                postSpin.setAdapter(dataAdapter_post);
                if (defaultPost != null) {
                    postSpin.setText(defaultPost.Nt(), false);
                }
                reloadFilterTable();
                break;
            case TABLE_CONTINUOUS_LOAD: {
                ContinuousTablePageResult pageResult = (ContinuousTablePageResult) myAsyncTaskResult.getResult();
                // The controller rejects results it does not accept, and those are dropped with no
                // change to the table.
                if (continuousTableController == null || !continuousTableController.applyInitialResult(pageResult)) {
                    return;
                }
                applyContinuousInitialPage(pageResult);
                updateFilterSummary();
                // A fresh initial page clears the selection, scrolls back to a remembered
                // double-clicked row, and turns firstlaunch off so field edits reload from now on.
                setSelectedCode("");
                if (editrowpos != 0) {
                    mTableView.scrollToRowPosition(editrowpos);
                }
                editrowpos = 0;
                editrowpage = 0;
                firstlaunch = 0;
                break;
            }
            case TABLE_CONTINUOUS_APPEND: {
                ContinuousTablePageResult pageResult = (ContinuousTablePageResult) myAsyncTaskResult.getResult();
                if (continuousTableController == null || !continuousTableController.applyAppendResult(pageResult)) {
                    return;
                }
                appendContinuousPage(pageResult);
                break;
            }
            case TABLE_ZAP:
                if (myAsyncTaskResult.getResult()!=null) {
                    res = (Object[])myAsyncTaskResult.getResult();
                }
                // Indexes 1 to 5 of the result array hold rows, column headers, row headers,
                // untranslated headers and query info; element 0 is not read.
                xcells=(List<List<Cell>>)res[1];
                colheaders=(List<ColumnHeader>)res[2];
                rowheaders=(List<RowHeader>)res[3];
                nativeheaders = (List<ColumnHeader>)res[4];
                zapInfo=(ZapInfo)res[5];

                zap();
                updateFilterSummary();
                setSelectedCode("");

                if (editrowpos!=0) mTableView.scrollToRowPosition(editrowpos);
                editrowpos=0;editrowpage=0;
                firstlaunch=0; break;

        }
    }

    @Override
    protected void onDestroy() {
        // Only the static task references are cleared; tasks already running still deliver to this
        // listener.
        mAsyncMain = null;
        mAsyncMainA = null;
        super.onDestroy();
    }

    @Override
    public Context getContext() {return this;}

    private class GenericTextWatcher implements TextWatcher {

        private View view;
        private GenericTextWatcher(View view) {
            this.view = view;
        }
        public void afterTextChanged(Editable editable) {
            // Edits before the first page is applied are ignored. Changes to provider, unit,
            // search or category text all go through the same debounce.
            if(firstlaunch==1) return;
            // check which view triggered the change
            String text = editable.toString();
            switch(view.getId()) {
                case R.id.postTextView:
                case R.id.eiTextView:
                case R.id.card_Code:
                case R.id.report_Curcat:
                    scheduleFilterReload();
                    break;
            }
        }
        public void beforeTextChanged(CharSequence s, int start,int count, int after) {}
        public void onTextChanged(CharSequence s, int start,int before, int count) {}
    }

}
