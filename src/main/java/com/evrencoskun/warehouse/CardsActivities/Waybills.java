/*
 * Shows waybills in a TableView, filtered by date range, counterparty (side) and waybill type, and
 * opens or creates waybills from that list. onCreate wires the table and drawer, starts a
 * background load of the TransItem list for the current language, and calls setvals. setvals
 * starts LOAD_WAYBILL_SIDES, and its result fills the side dropdown and issues the first TABLE_ZAP
 * query built by Parsevals. Each TABLE_ZAP result is stored in the cell and header fields, partly
 * relabelled, and rendered by zap. The firstlaunch flag holds back filter-driven reloads until
 * that first table arrives, and a pending flag makes the table reload once after both the
 * translations and a first table exist. Opening a row loads its card asynchronously and starts
 * WaybillSingle, while creation screens are started from the drawer or the FAB dialog and trigger
 * reloads through their result codes.
 */
package com.evrencoskun.warehouse.CardsActivities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evrencoskun.tableview.TableView;
import com.evrencoskun.warehouse.AppLogic.App;
import com.evrencoskun.warehouse.AppLogic.TableViewAdapter;
import com.evrencoskun.warehouse.AppLogic.TableViewListener;
import com.evrencoskun.warehouse.AppLogic.TableViewModel;
import com.evrencoskun.warehouse.AppLogic.async.AsyncAction;
import com.evrencoskun.warehouse.AppLogic.async.AsyncListener;
import com.evrencoskun.warehouse.AppLogic.async.AsyncMain;
import com.evrencoskun.warehouse.AppLogic.async.Repo;
import com.evrencoskun.warehouse.AppLogic.data.GoodsItem;
import com.evrencoskun.warehouse.AppLogic.data.TransItem;
import com.evrencoskun.warehouse.AppLogic.data.User;
import com.evrencoskun.warehouse.AppLogic.data.WaybillItem;
import com.evrencoskun.warehouse.AppLogic.data.ZapInfo;
import com.evrencoskun.warehouse.AppLogic.model.Cell;
import com.evrencoskun.warehouse.AppLogic.model.ColumnHeader;
import com.evrencoskun.warehouse.AppLogic.model.RowHeader;
import com.evrencoskun.warehouse.AppLogic.util.MyAsyncTaskResult;
import com.evrencoskun.warehouse.AppLogic.util.MySqlHelper;
import com.evrencoskun.warehouse.AppLogic.util.ReportDateRangeHelper;
import com.evrencoskun.warehouse.AppLogic.util.ReportPeriodSelector;
import com.evrencoskun.warehouse.AppLogic.util.TableViewViewportHelper;
import com.evrencoskun.warehouse.AppLogic.util.Util;
import com.evrencoskun.warehouse.MainActivity;
import com.evrencoskun.warehouse.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

public class Waybills extends AppCompatActivity
        implements View.OnClickListener, AsyncListener, NavigationView.OnNavigationItemSelectedListener {

    /**
     * Field names as they come back from the query in Parsevals (aliases Suser, Quant, Qss, Qprice
     * and Post, plus the plain Fsum column). syncWaybillHeaderLabel compares native header data
     * with these case-insensitively to swap in localized labels, so they must stay in step with
     * the SELECT list.
     */
    private static final String WAYBILL_CREATED_BY_COLUMN = "Suser";
    private static final String WAYBILL_ITEMS_COUNT_COLUMN = "Quant";
    private static final String WAYBILL_SS_SUM_COLUMN = "Qss";
    private static final String WAYBILL_PRICE_SUM_COLUMN = "Qprice";
    private static final String WAYBILL_FACT_SUM_COLUMN = "Fsum";
    private static final String WAYBILL_SIDE_COLUMN = "Post";

    /**
     * colheaders are the headers shown on screen and may be relabelled; nativeheaders carry the
     * raw field names from the same TABLE_ZAP result. The two lists are walked by the same index.
     */
    List<ColumnHeader> colheaders;
    List<RowHeader> rowheaders;
    List<ColumnHeader> nativeheaders;
    private TableView mTableView;
    private TableViewAdapter tableViewAdapter;
    TableViewModel tableViewModel;
    View mViewProgress;


    /**
     * Table rows from the last TABLE_ZAP result. Column 0 of each row is read as the waybill
     * number, which matches `Hsn`.`Nn` being the first selected column.
     */
    List<List<Cell>> xcells;
    /**
     * firstlaunch stays 1 until the first TABLE_ZAP result is handled. While it is 1, filter edits
     * and period changes do not reload. editrowpos is the row to scroll back to after the next
     * table load, and 0 means no scroll.
     */
    int firstlaunch = 1;
    int editrowpos = 0;
    int editrowpage = 0;
    /**
     * SQL CASE expression built in setvals and inlined by Parsevals, so setvals must run before
     * any query is built.
     */
    String coolStatus;
    User mUser;
    ZapInfo zpi;
    ArrayList<String> side_list;
    long startDate;
    long endDate;
    Button datebutton;
    AutoCompleteTextView date_range;
    AutoCompleteTextView wbTypeSpin, postSpin;
    ReportPeriodSelector periodSelector;
    GoodsItem gi;
    /**
     * Starts empty and is replaced on the main thread when loadtrans finishes. It is passed with
     * every TABLE_ZAP query and used for column widths in zap.
     */
    ArrayList<TransItem> tris = new ArrayList<>();
    Connection conn;
    AsyncMain mAsyncMain;
    AsyncMain mAsyncMainA;

    /**
     * translationsLoaded turns true once the background load posts back, even after an error. The
     * pending flag is set when a load starts and cleared only when
     * maybeReloadWaybillsAfterTranslations actually reloads.
     */
    private boolean translationsLoaded = false;
    private boolean pendingWaybillsReloadAfterTranslations = false;

    private static final String DATE_PICKER_TAG = "waybills_date_picker";
    private ImageButton initprefsButton2;
    FloatingActionButton fab;

    /**
     * Listener for any view clicks. Currently handles:
     * <ul>
     * <li>Settings button → opens drawer</li>
     * </ul>
     */
    private final View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == initprefsButton2) {
                DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
                drawerLayout.openDrawer(GravityCompat.START);
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Any back press returns result code 1006 with the IsBillDeleted extra and closes the
        // screen.
        setResult(1006, new Intent().putExtra("IsBillDeleted", "Deleteed"));
        finish();
    }

    /**
     * Dark snackbar for errors. setDuration(4000) replaces the indefinite length, so it hides
     * after four seconds, and five lines leave room for long database messages.
     */
    void showerror(String s) {
        final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), s, Snackbar.LENGTH_INDEFINITE)
                .setDuration(4000);
        View sView = snackbar.getView();
        sView.setBackgroundColor(Color.DKGRAY);
        TextView tv = sView.findViewById(com.evrencoskun.warehouse.R.id.snackbar_text);
        tv.setMaxLines(5);
        tv.setTextColor(Color.WHITE);
        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        snackbar.show();
    }


    /**
     * Builds the full list query from the current filters. Every filter begins with AND because
     * the base query ends in WHERE 1=1. The date condition is always added, using the start and
     * end bounds formatted by ReportDateRangeHelper.
     */
    public String Parsevals() {
        String vrq = "";
        vrq += " AND `Hsn`.`Cdat` BETWEEN '" + ReportDateRangeHelper.formatSqlStart(startDate)
                + "' AND '" + ReportDateRangeHelper.formatSqlEnd(endDate) + "' ";

        // A null, empty or "all" value adds no side filter. Otherwise the name is compared with
        // Contrag for waybills numbered with the 'РН' prefix and with Post for all others, which
        // mirrors the two conditional joins below.
        String selectedPost = postSpin.getText() == null ? "" : postSpin.getText().toString().trim();
        if (!selectedPost.isEmpty() && !selectedPost.equalsIgnoreCase(getString(R.string.all))) {
            String quotedPost = MySqlHelper.quote(selectedPost);
            vrq += " AND ((`Hsn`.`Nn` LIKE 'РН%' AND COALESCE(`Contrag`.`Nt`, '')=" + quotedPost + ") "
                    + "OR (`Hsn`.`Nn` NOT LIKE 'РН%' AND COALESCE(`Post`.`Nt`, '')=" + quotedPost + ")) ";
        }

        // Each line keeps the previous code unless its type string matches, so the last match
        // wins. For example, choosing waybill_type_exp gives the pattern 'РН%'. If the text
        // matches none of the five types, naklType stays empty and the pattern becomes '%'.
        if (!wbTypeSpin.getText().toString().equalsIgnoreCase(getString(R.string.all))) {
            String wbType = wbTypeSpin.getText().toString();
            String naklType = "";
            naklType = wbType.equalsIgnoreCase(getString(R.string.waybill_type_inc)) ? "ПН" : naklType;
            naklType = wbType.equalsIgnoreCase(getString(R.string.waybill_type_exp)) ? "РН" : naklType;
            naklType = wbType.equalsIgnoreCase(getString(R.string.waybill_type_ret)) ? "ВН" : naklType;
            naklType = wbType.equalsIgnoreCase(getString(R.string.waybill_type_woff)) ? "СН" : naklType;
            naklType = wbType.equalsIgnoreCase(getString(R.string.waybill_type_invent)) ? "ИВ" : naklType;
            vrq += " AND `Hsn`.`Nn` LIKE " + MySqlHelper.quote(naklType + "%") + " ";
        }

        // The Post and Contrag joins are mutually exclusive by the 'РН' number prefix, so CASE
        // takes the name from whichever join applies and falls back to a fixed placeholder text.
        // Hcalc groups H_nakl lines per number: for lines (Ss 1.50, Quant 2) and (Ss 3, Quant 1),
        // ItemsCnt is 2 and SumSs is 6.00. The LEFT JOIN with COALESCE gives 0 for a waybill that
        // has no lines.
        String listq = "SELECT "
                + "`Hsn`.`Nn`, "
                + coolStatus + ", "
                + "`Hsn`.`Cdat`, "
                + "CASE WHEN `Hsn`.`Nn` LIKE 'РН%' THEN COALESCE(`Contrag`.`Nt`, '(Не определено)') ELSE COALESCE(`Post`.`Nt`, '(Не определено)') END AS `Post`, "
                + "COALESCE(`SuserData`.`Nt`, '') AS `Suser`, "
                + "COALESCE(`Hcalc`.`ItemsCnt`, 0) AS `Quant`, "
                + "COALESCE(`Hcalc`.`SumSs`, 0) AS `Qss`, "
                + "COALESCE(`Hcalc`.`SumPrice`, 0) AS `Qprice`, "
                + "`Hsn`.`Fsum`, "
                + "`Hsn`.`Opl`, "
                + "`Hsn`.`Fiscal` "
                + "FROM `Hsn` "
                + "LEFT JOIN `Post` ON `Hsn`.`Post`=`Post`.`Ind` AND `Hsn`.`Nn` NOT LIKE 'РН%' "
                + "LEFT JOIN `Contrag` ON `Hsn`.`Post`=`Contrag`.`Ind` AND `Hsn`.`Nn` LIKE 'РН%' "
                + "LEFT JOIN `Users` AS `SuserData` ON `Hsn`.`Suser`=`SuserData`.`Ind` "
                + "LEFT JOIN (SELECT `Nn`, "
                + "COUNT(*) AS `ItemsCnt`, "
                + "COALESCE(CAST(SUM(`Ss`*`Quant`) AS DECIMAL (10,2)),0) AS `SumSs`, "
                + "COALESCE(CAST(SUM(`Price`*`Quant`) AS DECIMAL (10,2)),0) AS `SumPrice` "
                + "FROM `H_nakl` GROUP BY `Nn`) AS `Hcalc` ON `Hsn`.`Nn`=`Hcalc`.`Nn` "
                + "WHERE 1=1 ";

        // Newest waybills come first.
        listq = listq + vrq + " ORDER BY `Cdat` DESC";
        return listq;
    }


    /**
     * Sets up the filters and starts the first data load. The order matters: coolStatus must be
     * set before Parsevals can run, and postSpin must be found before the LOAD_WAYBILL_SIDES
     * result sets its adapter in postResult.
     */
    public void setvals() {
        coolStatus = "case when `Hsn`.`Status`= 1 then '" + getString(R.string.wb_checked)
                + "' else '" + getString(R.string.wb_saved) + "' end as `Status`";

        postSpin = findViewById(R.id.postTextView);
        mAsyncMainA = new AsyncMain(this, AsyncAction.LOAD_WAYBILL_SIDES);
        mAsyncMainA.execute();

        final Intent i = getIntent();
        gi = i.getParcelableExtra("GoodsItem");
        // mUser is forwarded to the card screen and to every creation screen.
        mUser = i.getParcelableExtra("User");

        wbTypeSpin = findViewById(R.id.naklType);

        ArrayList<String> WbTypes = new ArrayList<>();
        WbTypes.add(getString(R.string.all));
        WbTypes.add(getString(R.string.waybill_type_inc));
        WbTypes.add(getString(R.string.waybill_type_exp));
        WbTypes.add(getString(R.string.waybill_type_ret));
        WbTypes.add(getString(R.string.waybill_type_woff));
        WbTypes.add(getString(R.string.waybill_type_invent));

        android.widget.ArrayAdapter<String> WBtypeAdapter = new android.widget.ArrayAdapter<>(
                this,
                android.R.layout.simple_spinner_item,
                WbTypes);
        wbTypeSpin.setAdapter(WBtypeAdapter);
        // setText with filter=false puts "all" in the field without filtering the dropdown. The
        // text watcher is attached only later, so this does not trigger a reload.
        wbTypeSpin.setText(getString(R.string.all), false);

        date_range = findViewById(R.id.report_daterange);
        datebutton = findViewById(R.id.pick_date_button);

        // The callback always stores the selected bounds but reloads only when firstlaunch is 0. A
        // selection made before the first table load, such as the preset below, therefore only
        // sets the dates that the first query will use.
        periodSelector = new ReportPeriodSelector(this, date_range,
                datebutton, DATE_PICKER_TAG, selection -> {
                    startDate = selection.getStartDateMillis();
                    endDate = selection.getEndDateMillis();
                    if (firstlaunch == 0) {
                        reloadWaybills();
                    }
                });
        periodSelector.applyPreset(ReportDateRangeHelper.Preset.LAST_7_DAYS);

        // Watchers are attached after the initial texts are set, so only user changes, or the
        // later postSpin reset in postResult, reach them.
        postSpin.addTextChangedListener(new GenericTextWatcher(postSpin));
        wbTypeSpin.addTextChangedListener(new GenericTextWatcher(wbTypeSpin));
        fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCreateWaybillDialog();
            }
        });
    }



    /**
     * firstlaunch is reset before any listener can fire. setlistener needs mTableView, loadtrans
     * starts the translation thread, and setvals starts the chain that produces the first table.
     * In landscape the window width is set to the display width and the height fills the parent.
     * In portrait the height is set to the display height.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        firstlaunch = 1;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_waybills);

        mViewProgress = findViewById(R.id.view_progress_x);
        mViewProgress.setVisibility(View.GONE);

        initprefsButton2 = findViewById(R.id.iprefs_button2);
        initprefsButton2.setOnClickListener(mClickListener);

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        mTableView = findViewById(R.id.tableview);
        // The column count is supplied lazily because colheaders stays null until the first
        // TABLE_ZAP result.
        TableViewViewportHelper.attachFillWidth(mTableView, () -> colheaders != null ? colheaders.size() : 0);

        setlistener();
        loadtrans();
        setvals();

        Display display = getWindowManager().getDefaultDisplay();
        Point sizeosnov = new Point();
        display.getSize(sizeosnov);
        int cw = sizeosnov.x;
        int w;
        Configuration winconf = getResources().getConfiguration();
        if (winconf.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            w = cw;
            getWindow().setLayout(w, WindowManager.LayoutParams.MATCH_PARENT);
        } else {
            w = sizeosnov.y;
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, w);
        }

    }

    /**
     * Double click, and the Open item of the long-press menu, both load the card for the row by
     * its column-0 waybill number. A single click only selects the row.
     */
    private void setlistener() {
        mTableView.setTableViewListener(new TableViewListener(mTableView) {


            @Override
            public void onCellDoubleClicked(@NonNull RecyclerView.ViewHolder cellView, int column, int row) {
                mTableView.setSelectedRow(row);

                // Remembered so that the reload after the card screen returns can scroll back to
                // this row in postResult.
                editrowpos = row;

                String nn = xcells.get(row).get(0).getData().toString();
                mAsyncMainA = new AsyncMain(Waybills.this, AsyncAction.LOAD_WAYBILL_CARD);
                mAsyncMainA.execute(nn);
            }

            @Override
            public void onCellClicked(@NonNull RecyclerView.ViewHolder cellView, final int column, final int row) {

                super.onCellClicked(cellView, column, row);
                mTableView.setSelectedRow(row);

            }

            @Override
            public void onCellLongPressed(@NonNull RecyclerView.ViewHolder cellView, final int column, final int row) {
                // Selects the row through onCellClicked first, then offers a one-item menu whose
                // item id 13 is checked below.
                onCellClicked(cellView, column, row);
                PopupMenu popupMenu = new PopupMenu(cellView.itemView.getContext(), cellView.itemView);
                popupMenu.getMenu().add(0, 13, 0, getString(R.string.open));
                popupMenu.setOnMenuItemClickListener(item -> {
                    if (item.getItemId() == 13) {
                        mTableView.setSelectedRow(row);
                        String nn = xcells.get(row).get(0).getData().toString();
                        mAsyncMainA = new AsyncMain(Waybills.this, AsyncAction.LOAD_WAYBILL_CARD);
                        mAsyncMainA.execute(nn);
                    }
                    return true;
                });
                popupMenu.show();
            }

        });
    }

    /**
     * Loads the TransItem list on a new thread and returns 0 in every path. It does nothing if a
     * non-empty list is already loaded. The existing conn is reused when present. Results and
     * errors are posted back to the main thread through a Handler on the main looper.
     */
    private int loadtrans() {
        if (translationsLoaded && !tris.isEmpty()) {
            return 0;
        }

        // Set before the thread starts, so the main-thread callback knows a table reload may be
        // owed.
        pendingWaybillsReloadAfterTranslations = true;
        Handler handler = new Handler(Looper.getMainLooper());

        new Thread(() -> {
            String error = null;
            ArrayList<TransItem> loadedTris = new ArrayList<>();

            try {
                if (conn == null) {
                    conn = App.getDatabaseConnection();
                }

                if (conn == null) {
                    throw new Exception(App.getContext().getString(R.string.unable_to_connect_to_database));
                }

                String currentLang = getResources().getConfiguration().locale.getLanguage();
                Object[] rxx = Repo.getInstance().posLoadTrans(conn, currentLang);
                // Only an ArrayList in slot 0 is accepted; otherwise the list stays empty.
                if (rxx != null && rxx.length > 0 && rxx[0] instanceof ArrayList) {
                    loadedTris = (ArrayList<TransItem>) rxx[0];
                }
            } catch (Exception e) {
                e.printStackTrace();
                error = e.getLocalizedMessage();
            }

            final ArrayList<TransItem> resultTris = loadedTris;
            final String finalError = error;

            handler.post(() -> {
                // The thread can finish after the activity is closing, so the state update is
                // skipped in that case.
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                // translationsLoaded is set even when an error occurred, so reloads can proceed
                // with whatever list was obtained, possibly empty.
                tris = resultTris != null ? resultTris : new ArrayList<>();
                translationsLoaded = true;

                if (finalError != null && !finalError.isEmpty()) {
                    showerror(finalError);
                }

                maybeReloadWaybillsAfterTranslations();
            });
        }).start();

        return 0;
    }

    /**
     * Called both from the loadtrans callback and after every TABLE_ZAP result, so whichever of
     * the two finishes second triggers one reload. For example, if translations arrive first, this
     * returns at the zpi/xcells check. The first TABLE_ZAP then calls it with a table present,
     * reloads using the loaded list, and clears the flag so the following TABLE_ZAP does not
     * reload again.
     */
    private void maybeReloadWaybillsAfterTranslations() {
        if (!translationsLoaded || !pendingWaybillsReloadAfterTranslations) {
            return;
        }

        // A table must already exist, because the first query is issued from the
        // LOAD_WAYBILL_SIDES result, not from here.
        if (zpi == null && xcells == null) {
            return;
        }

        pendingWaybillsReloadAfterTranslations = false;
        reloadWaybills();
    }

    /**
     * Renders the stored result. The adapter is created once and reattached on each call. Without
     * network it returns -1 before loading any items. Otherwise it loads the headers and cells,
     * sizes the columns from zpi, nativeheaders and tris, and then schedules the fill-width pass.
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
        mTableView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        TableViewViewportHelper.scheduleFillWidth(mTableView, () -> colheaders != null ? colheaders.size() : 0);

        return 0;
    }

    @Override
    public void onClick(View v) {

        // The cancel button returns result code 1006 without the extra that onBackPressed adds.
        if (v.getId() == R.id.btn_cancel) {
            setResult(1006);
            finish();
        }
    }

    @Override
    public void showProgress(AsyncAction asyncAction, boolean b) {
        // A single progress overlay serves every async action.
        mViewProgress.setVisibility(b ? View.VISIBLE : View.GONE);
    }


    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.nav_home) {
            openMainPage();
            return true;
        }

        if (id == R.id.make_inc) {
            startWaybillCreation("ПН");
            return true;
        } else if (id == R.id.make_ret) {
            startWaybillCreation("ВН");
            return true;
        } else if (id == R.id.make_exp) {
            startWaybillCreation("РН");
            return true;
        } else if (id == R.id.make_invent) {
            startInventoryCreation();
            return true;
        } else if (id == R.id.make_woff) {
            startWaybillCreation("СН");
            return true;
        } else if (id == R.id.nav_refresh) {
            reloadWaybills();
            return true;
        }
        //close navigation drawer
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    private void openMainPage() {
        Intent i = new Intent(this, MainActivity.class);
        // CLEAR_TOP together with SINGLE_TOP brings an existing MainActivity instance forward and
        // clears the activities above it, then this screen finishes.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
        finish();
    }

    /**
     * Only resultCode is checked; requestCode is ignored. Code 1028 reloads the list directly,
     * shows a tip with the returned number and, if OpenAfterCreate is set, opens that waybill's
     * card. Codes 1027 and 1033 only reload, and any other code does nothing.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 1028) {
            mAsyncMain = new AsyncMain(this, AsyncAction.TABLE_ZAP);
            mAsyncMain.execute(Parsevals(), tris);

            if (data != null && data.getExtras() != null) {
                String nn = data.getExtras().getString("Nn");
                showtips(String.format(getString(R.string.waybill_created), nn));

                if (data.getBooleanExtra("OpenAfterCreate", false)) {
                    mAsyncMainA = new AsyncMain(this, AsyncAction.LOAD_WAYBILL_CARD);
                    mAsyncMainA.execute(nn);
                }
            }
        }



        if (resultCode == 1027 || resultCode == 1033) {
            reloadWaybills();
        }

    }

    /**
     * Any error is shown and the rest of the handling is skipped. In a TABLE_ZAP result, slots 1
     * to 5 hold the cells, column headers, row headers, native headers and ZapInfo; slot 0 is not
     * read here.
     */
    @Override
    public void postResult(AsyncAction action, MyAsyncTaskResult result) {
        if (result.getError() != null) {
            String errorMessage = result.getError().getLocalizedMessage();
            showerror(errorMessage);
            return;
        }

        Object[] resx = null;

        switch (action) {

            case TABLE_ZAP:
                if (result.getResult() != null) {
                    resx = (Object[]) result.getResult();
                }

                xcells = (List<List<Cell>>) resx[1];
                colheaders = (List<ColumnHeader>) resx[2];
                rowheaders = (List<RowHeader>) resx[3];
                nativeheaders = (List<ColumnHeader>) resx[4];
                zpi = (ZapInfo) resx[5];

                // Headers are relabelled before zap, so the adapter receives the localized labels.
                syncWaybillHeaderLabel();
                zap();

                if (editrowpos != 0) {
                    mTableView.scrollToRowPosition(editrowpos);
                }
                editrowpos = 0;
                editrowpage = 0;
                // From here on, filter and period changes reload the list. The check that follows
                // may then issue the reload that was waiting for translations.
                firstlaunch = 0;
                maybeReloadWaybillsAfterTranslations();
                break;
            case LOAD_WAYBILL_CARD:
                if (result.getResult() != null) {
                    resx = (Object[]) result.getResult();
                }

                // The WaybillItem in slot 0 is sent as the Nn extra, together with the user, under
                // request code 1029.
                WaybillItem currnakl = (WaybillItem) resx[0];
                final Intent i = new Intent(Waybills.this,
                        WaybillSingle.class);

                i.putExtra("Nn", currnakl);
                i.putExtra("User", mUser);
                startActivityForResult(i, 1029);
                break;

            case LOAD_WAYBILL_SIDES:
                if (result.getResult() != null) {
                    resx = (Object[]) result.getResult();
                }

                // "all" is put first, which Parsevals reads as no side filter. The first table
                // query of the screen is issued at the end of this case.
                side_list = (ArrayList<String>) resx[0];

                ArrayList<String> side_list_all = new ArrayList<>();
                side_list_all.add(getString(R.string.all));
                if (side_list != null) {
                    side_list_all.addAll(side_list);
                }

                ArrayAdapter<String> sideSpinnerArrayAdapter = new ArrayAdapter<>(
                        this,
                        android.R.layout.simple_spinner_item,
                        side_list_all);
                postSpin.setAdapter(sideSpinnerArrayAdapter);
                postSpin.setText(getString(R.string.all), false);

                mAsyncMain = new AsyncMain(Waybills.this, AsyncAction.TABLE_ZAP);
                mAsyncMain.execute(Parsevals(), tris);
                break;
        }
    }


    /**
     * Light snackbar for confirmations, hidden after two seconds.
     */
    void showtips(String s) {
        final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), s, Snackbar.LENGTH_INDEFINITE)
                .setDuration(2000);
        View sView = snackbar.getView();
        sView.setBackgroundColor(Color.LTGRAY);
        TextView tv = sView.findViewById(com.evrencoskun.warehouse.R.id.snackbar_text);
        tv.setMaxLines(5);
        tv.setTextColor(Color.BLACK);
        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        snackbar.show();
    }

    /**
     * Thin wrappers that hand presets and custom ranges to periodSelector, whose callback updates
     * the dates.
     */
    private void applyDatePreset(ReportDateRangeHelper.Preset preset) {
        periodSelector.applyPreset(preset);
    }

    private void applyCustomDateRange(long start, long end) {
        periodSelector.applyCustomRange(start, end);
    }

    /**
     * Copies the bounds and the label from a selection without reloading the list.
     */
    private void updateDateRangeSelection(ReportDateRangeHelper.DateRangeSelection selection) {
        startDate = selection.getStartDateMillis();
        endDate = selection.getEndDateMillis();
        date_range.setText(selection.getLabel(), false);
    }

    /**
     * Builds the query from the current filter values and sends it with the current TransItem
     * list. The result is handled in the TABLE_ZAP case of postResult.
     */
    private void reloadWaybills() {
        if (tris == null) {
            return;
        }

        String query = Parsevals();
        mAsyncMain = new AsyncMain(this, AsyncAction.TABLE_ZAP);
        mAsyncMain.execute(query, tris);
    }

    /**
     * Walks both header lists up to the length of the shorter one. Any column whose native field
     * name matches a constant gets a localized label but keeps its id. For example, if
     * nativeheaders[6] holds Qss, colheaders[6] is replaced with waybill_sum_ss. Other columns
     * keep the labels from the result.
     */
    private void syncWaybillHeaderLabel() {
        if (nativeheaders == null || colheaders == null) {
            return;
        }
        for (int i = 0; i < nativeheaders.size() && i < colheaders.size(); i++) {
            ColumnHeader nativeHeader = nativeheaders.get(i);
            if (nativeHeader == null) continue;

            String fieldName = String.valueOf(nativeHeader.getData());
            if (WAYBILL_SIDE_COLUMN.equalsIgnoreCase(fieldName)) {
                colheaders.set(i, new ColumnHeader(colheaders.get(i).getId(), getString(R.string.waybill_side)));
            } else if (WAYBILL_CREATED_BY_COLUMN.equalsIgnoreCase(fieldName)) {
                colheaders.set(i, new ColumnHeader(colheaders.get(i).getId(), getString(R.string.waybill_created_by)));
            } else if (WAYBILL_ITEMS_COUNT_COLUMN.equalsIgnoreCase(fieldName)) {
                colheaders.set(i, new ColumnHeader(colheaders.get(i).getId(), getString(R.string.waybill_items_count)));
            } else if (WAYBILL_SS_SUM_COLUMN.equalsIgnoreCase(fieldName)) {
                colheaders.set(i, new ColumnHeader(colheaders.get(i).getId(), getString(R.string.waybill_sum_ss)));
            } else if (WAYBILL_PRICE_SUM_COLUMN.equalsIgnoreCase(fieldName)) {
                colheaders.set(i, new ColumnHeader(colheaders.get(i).getId(), getString(R.string.waybill_sum_price)));
            } else if (WAYBILL_FACT_SUM_COLUMN.equalsIgnoreCase(fieldName)) {
                colheaders.set(i, new ColumnHeader(colheaders.get(i).getId(), getString(R.string.waybill_sum_fact)));
            }
        }
    }

    /**
     * The window background is made transparent when the dialog is shown, so only the inflated
     * layout is visible. Each option dismisses the dialog before starting a creation screen, and
     * inventory uses its own activity.
     */
    private void showCreateWaybillDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_waybill_type_picker, null, false);
        final AlertDialog dialog = new MaterialAlertDialogBuilder(this)
                .setView(dialogView)
                .create();
        dialog.setOnShowListener(d -> {
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        });

        dialogView.findViewById(R.id.option_inc).setOnClickListener(v -> {
            dialog.dismiss();
            startWaybillCreation("ПН");
        });

        dialogView.findViewById(R.id.option_exp).setOnClickListener(v -> {
            dialog.dismiss();
            startWaybillCreation("РН");
        });

        dialogView.findViewById(R.id.option_ret).setOnClickListener(v -> {
            dialog.dismiss();
            startWaybillCreation("ВН");
        });

        dialogView.findViewById(R.id.option_woff).setOnClickListener(v -> {
            dialog.dismiss();
            startWaybillCreation("СН");
        });

        dialogView.findViewById(R.id.option_inv).setOnClickListener(v -> {
            dialog.dismiss();
            startInventoryCreation();
        });

        dialogView.findViewById(R.id.btn_cancel_picker).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Passes the type code as Ntype, which uses the same prefixes that Parsevals filters on.
     * Results come back under request code 1029 and are told apart only by result code.
     */
    private void startWaybillCreation(String waybillType) {
        Intent intent = new Intent(this, WaybillNewInc.class);
        intent.putExtra("Ntype", waybillType);
        intent.putExtra("User", mUser);
        startActivityForResult(intent, 1029);
    }

    private void startInventoryCreation() {
        Intent intent = new Intent(this, CardWaybillNewInvActivity.class);
        // Uses the same 'ИВ' code that Parsevals maps the inventory type to.
        intent.putExtra("Ntype", "ИВ");
        intent.putExtra("User", mUser);
        startActivityForResult(intent, 1029);
    }

    private void showDatePickerDialog() {
        if (periodSelector != null) {
            periodSelector.openPicker();
        }
    }

    /**
     * Reloads the list when either filter field changes. The watched view is kept to tell which
     * field fired; the before and on-change hooks do nothing.
     */
    private class GenericTextWatcher implements TextWatcher {

        private final View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // filter changes are ignored until the first table load has finished
            if (firstlaunch != 1) {
                // Each change to either field, typed or picked, issues a full TABLE_ZAP reload.
                int id = view.getId();
                if (id == R.id.naklType || id == R.id.postTextView) {
                    reloadWaybills();
                }
            }
        }
    }


    /**
     * Gives the async helpers this activity as their Context.
     */
    @Override
    public Context getContext() {
        return Waybills.this;
    }
}
