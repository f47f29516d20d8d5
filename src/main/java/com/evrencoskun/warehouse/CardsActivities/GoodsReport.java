/*
 * Collects goods-report filter choices on a dialog-sized screen, turns them into an SQL query
 * string and returns that string to the calling activity. onCreate builds the coolEi unit-label
 * fragment, reads the requested report type and calls setvals, which fills the pickers and starts
 * an async provider load. postResult later fills the provider picker from that load. Picking a
 * category opens GoodsStep3, and onActivityResult stores the chosen card and level. On save,
 * Parsevals reads the widgets, the period fields and coolEi, builds the filter clauses and the
 * query, and sends it back under the JoinQuery extra.
 */
package com.evrencoskun.warehouse.CardsActivities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.evrencoskun.warehouse.AppLogic.async.AsyncAction;
import com.evrencoskun.warehouse.AppLogic.async.AsyncInitPrefs;
import com.evrencoskun.warehouse.AppLogic.async.AsyncListener;
import com.evrencoskun.warehouse.AppLogic.async.AsyncMain;
import com.evrencoskun.warehouse.AppLogic.data.GoodsItem;
import com.evrencoskun.warehouse.AppLogic.data.PostItem;
import com.evrencoskun.warehouse.AppLogic.util.MyAsyncTaskResult;
import com.evrencoskun.warehouse.AppLogic.util.ReportDateRangeHelper;
import com.evrencoskun.warehouse.AppLogic.util.ReportPeriodSelector;
import com.evrencoskun.warehouse.AppLogic.util.ReportQueryHelper;
import com.evrencoskun.warehouse.AppLogic.util.TmcReportQueryHelper;
import com.evrencoskun.warehouse.R;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

public class GoodsReport extends AppCompatActivity implements View.OnClickListener, AsyncListener {

    /**
     * Intent extra key holding a short report-type code, read in onCreate and mapped to a picker
     * label by applyInitialReportType.
     */
    private static final String EXTRA_REPORT_TYPE = "ReportType";
    /**
     * Tag handed to ReportPeriodSelector for the date picker it opens.
     */
    private static final String DATE_PICKER_TAG = "goods_report_date_picker";
    private Button nextButton;
    private Button cancelButton;
    private Button datebutton;
    private Button catbutton;
    SwitchCompat sum_quant;
    EditText  goods_cat;
    PostItem gi;

    /**
     * SQL CASE fragment that onCreate builds from localized unit labels. Parsevals splices it into
     * every select list, so it must be set before a query is built.
     */
    String coolEi="";
    /**
     * Stays null until the LOAD_PROVIDERS result arrives in postResult; Parsevals then skips the
     * provider filter.
     */
    ArrayList<PostItem> post_list;
    AutoCompleteTextView typeSpin,kasSpin,kasmSpin,postSpin,date_range;
    /**
     * Period bounds in the form the selection returns them; both are written by the
     * ReportPeriodSelector callback and read by Parsevals.
     */
    long startDate;
    long endDate;

    /**
     * Category card and level come back from GoodsStep3 in onActivityResult. Until then cat_card
     * is null, and Parsevals adds no category filter.
     */
    GoodsItem cat_card;
    int cat_level;
    /**
     * Raw report-type code from the launching intent; it may be null when the extra is absent.
     */
    String initialReportType;
    ReportPeriodSelector periodSelector;


    Toolbar toolbar;
    @Override
    public void onBackPressed() {
        // Result code 1006 with the IsBillDeleted extra is what the caller gets on back press; a
        // cancel click sends 1012 instead.
        setResult(1006, new Intent().putExtra("IsBillDeleted", "Deleteed"));
        finish();
    }

    void showerror(String strMessage)
    {
        // Long-duration Snackbar on the content root; its action has a null listener, so tapping
        // it only dismisses the bar.
        Snackbar.make(findViewById(android.R.id.content), strMessage, Snackbar.LENGTH_LONG)
                .setAction("Action", null)
                .show();
    }
    AsyncMain mAsyncMainA;
    static AsyncInitPrefs mAsyncInitPrefs;
    View mViewProgress;

    /**
     * Converts the two period bounds into SQL date strings and year strings, builds four optional
     * AND clauses (category, provider, cash register, payment kind), then chooses the query form
     * from the report-type text. Each clause is empty when its filter is not set, so concatenating
     * all four is always valid.
     */
    public String Parsevals(){
        String result="";
        String sqlStart = ReportDateRangeHelper.formatSqlStart(startDate);
        String sqlEnd = ReportDateRangeHelper.formatSqlEnd(endDate);
        String yearStart = ReportDateRangeHelper.formatYear(startDate);
        String yearEnd = ReportDateRangeHelper.formatYear(endDate);
        String CatSql="",PostSql="",KasmSql="",KasSql="";

        // A category id of 0 means no category filter. Level 1 matches the id exactly; level 0
        // matches every row whose Cat is a Cat1 entry with this id as its Puin. Any other level
        // adds nothing.
        if (cat_card!=null&&cat_card.Cat()!=0) {
            if (cat_level==1)
                CatSql = " AND `Cat`='" + String.valueOf(cat_card.Cat()) + "' ";
            if (cat_level==0)
                CatSql = CatSql + " AND `Cat` IN (SELECT `Uin` FROM `Cat1` WHERE `Puin`='" + String.valueOf(cat_card.Cat()) + "') ";

        }
        int intPost = 0;
        // The provider is resolved by matching the picker text against provider names, ignoring
        // case; the first match wins. If no name matches, intPost stays 0 and no provider filter
        // is added.
        if (post_list != null) for (PostItem postItem : post_list) {
            if (postItem.Nt().equalsIgnoreCase(postSpin.getText().toString())) {
                intPost = postItem.Ind();
                break;
            }
        }

        // Ind is an int, so the value is inserted unquoted-safe as digits, unlike the text filters
        // below, which go through sqlQuote.
        if (intPost!=0) {
            String safePostId = String.valueOf(intPost);
            PostSql = " AND CODE IN (SELECT `Code` FROM `Main` WHERE `Post`='" + safePostId + "') ";
        }

        // Any register text other than the localized "all" label filters receipts by their Kasm
        // value. The picker offers "1" and "2".
        if (!kasmSpin.getText().toString().equalsIgnoreCase(getString(R.string.all))) {
            String Kasm = kasmSpin.getText().toString();
            KasmSql = " AND `Nc` IN (SELECT `Nc` FROM `Cheks` WHERE `Kasm`='" + ReportQueryHelper.sqlQuote(Kasm) + "') ";
        }

        if (!kasSpin.getText().toString().equalsIgnoreCase(getString(R.string.all))) {
            String kas = kasSpin.getText().toString();
            // Each of the four localized payment labels is replaced by a fixed prefix with a
            // trailing %, so LIKE matches any Kas value starting with that prefix. Text that
            // matches none of the labels is used as typed, with no wildcard.
            if (kas.equalsIgnoreCase(getString(R.string.kas_nal))) kas="Касс%";
            if (kas.equalsIgnoreCase(getString(R.string.kas_bn))) kas="Безнал%";
            if (kas.equalsIgnoreCase(getString(R.string.kas_dolg))) kas="Долг%";
            if (kas.equalsIgnoreCase(getString(R.string.kas_comb))) kas="Комб%";
            kas= ReportQueryHelper.sqlQuote(kas);
            KasSql = " AND `Nc` IN (SELECT `Nc` FROM `Cheks` WHERE `Kas` LIKE '"+kas+"') ";
        }

        // This report type skips the temp-table text entirely. The helper receives the combined
        // filter clauses, the summing switch and coolEi, and builds its own query.
        if(typeSpin.getText().toString().equalsIgnoreCase(getString(R.string.report_tmc_inout_sales)))
        {
            result = TmcReportQueryHelper.buildInOutSalesReportQuery(
                    startDate,
                    endDate,
                    CatSql + PostSql + KasmSql + KasSql,
                    sum_quant.isChecked(),
                    coolEi
            );
        }
        else {

        // The remaining types all build a CREATE TEMPORARY TABLE `Temptable` statement followed by
        // a SELECT over the chosen source table.
        String queryTVs = "CREATE TEMPORARY TABLE `Temptable` ";
        if(typeSpin.getText().toString().equalsIgnoreCase(getString(R.string.report_sells_comp)))
        {
            if (sum_quant.isChecked()) {
                // With the sum switch on, rows are grouped per Code. Quantity is summed, and cost
                // and price totals are computed as SUM(Ss*Quant) and SUM(Price*Quant) cast to two
                // decimals. For example, rows with Quant 2 and 3 at Ss 10 give Sumq 5 and Qss
                // 50.00.
                queryTVs = queryTVs +"SELECT `Code`, `Nt`, "+coolEi+",`Ss`, `Nac`, `Price`, SUM(`Quant`) AS Sumq, CAST(SUM(Ss*Quant) as DECIMAL (10,2)) as Qss,CAST(SUM(Price*Quant) as DECIMAL (10,2)) as Qprice,`Sh`, `Noskid` FROM `" + yearStart + "S` WHERE `Dat` BETWEEN '" + sqlStart + "' AND '" + sqlEnd + "' "+ CatSql+PostSql+KasmSql+KasSql+" GROUP BY `Code` ";
                // Sales tables are split by year as <year>S. When the period's start and end years
                // differ, the same SELECT over the end-year table is appended with UNION, and only
                // these two year tables are read. A Code sold in both years yields one grouped row
                // per year.
                if (!yearEnd.equalsIgnoreCase(yearStart))
                    queryTVs = queryTVs +" UNION SELECT `Code`, `Nt`, "+coolEi+", `Ss`, `Nac`, `Price`,  SUM(`Quant`) AS Sumq, CAST(SUM(Ss*Quant) as DECIMAL (10,2)) as Qss, CAST(SUM(Price*Quant) as DECIMAL (10,2)) as Qprice, `Sh`, `Noskid` FROM `" + yearEnd + "S` WHERE `Dat` BETWEEN '" + sqlStart + "' AND '" + sqlEnd + "' "+ CatSql+PostSql+KasmSql+KasSql+" GROUP BY `Code` ";
            }
            if (!sum_quant.isChecked()) {

                // With the sum switch off, each row is kept as it is, with per-row totals Qss and
                // Qprice and its receipt and stock columns (Nn, Oldq, Newq, Dat, Nc).
                queryTVs = queryTVs +"SELECT `Ind`, `Code`, `Nt`, "+coolEi+",`Ss`, `Nac`, `Sprice`, `Price`, `Quant`, CAST(Ss*Quant as DECIMAL (10,2)) as Qss,CAST(Price*Quant as DECIMAL (10,2)) as Qprice,`Sh`, `Noskid`, `Nn`, `Oldq`, `Newq`, `Dat`, `Nc` FROM `"+ yearStart + "S` WHERE `Dat` BETWEEN '" + sqlStart + "' AND '" + sqlEnd + "' "+ CatSql+PostSql+KasmSql+KasSql;
                if (!yearEnd.equalsIgnoreCase(yearStart))
                    queryTVs = queryTVs +" UNION SELECT `Ind`, `Code`, `Nt`, "+coolEi+", `Ss`, `Nac`, `Sprice`, `Price`,  `Quant`,CAST(Ss*Quant as DECIMAL (10,2)) as Qss,CAST(Price*Quant as DECIMAL (10,2)) as Qprice, `Sh`, `Noskid`, `Nn`, `Oldq`, `Newq`, `Dat`, `Nc` FROM `" + yearEnd + "S` WHERE `Dat` BETWEEN '" + sqlStart + "' AND '" + sqlEnd + "' "+ CatSql+PostSql+KasmSql+KasSql;

            }


        }
        else queryTVs = "CREATE TEMPORARY TABLE `Temptable` ";
        // The waybill type reads the <year>N tables with the same summed and detailed shapes. Only
        // the detailed form adds S_ss and leaves out Sprice.
        if(typeSpin.getText().toString().equalsIgnoreCase(getString(R.string.report_wb_inout)))
        {
            if (sum_quant.isChecked()){
                queryTVs = queryTVs +"SELECT `Code`, `Nt`, "+coolEi+",`Ss`, `Nac`, `Price`, SUM(`Quant`) AS Sumq, CAST(SUM(Ss*Quant) as DECIMAL (10,2)) as Qss,CAST(SUM(Price*Quant) as DECIMAL (10,2)) as Qprice,`Sh`, `Noskid` FROM `" + yearStart + "N` WHERE `Dat` BETWEEN '" + sqlStart + "' AND '" + sqlEnd + "' "+ CatSql+PostSql+KasmSql+KasSql+" GROUP BY `Code` ";
                if (!yearEnd.equalsIgnoreCase(yearStart)) queryTVs = queryTVs +" UNION SELECT `Code`, `Nt`, "+coolEi+", `Ss`, `Nac`, `Price`,  SUM(`Quant`) AS Sumq, CAST(SUM(Ss*Quant) as DECIMAL (10,2)) as Qss, CAST(SUM(Price*Quant) as DECIMAL (10,2)) as Qprice, `Sh`, `Noskid` FROM `" + yearEnd + "N` WHERE `Dat` BETWEEN '" + sqlStart + "' AND '" + sqlEnd + "' "+ CatSql+PostSql+KasmSql+KasSql+" GROUP BY `Code` ";
            }
            if (!sum_quant.isChecked()) {
                queryTVs = queryTVs +"SELECT `Ind`, `Code`, `Nt`, "+coolEi+",`S_ss`,`Ss`, `Nac`, `Price`, `Quant`, CAST(Ss*Quant as DECIMAL (10,2)) as Qss,CAST(Price*Quant as DECIMAL (10,2)) as Qprice,`Sh`, `Noskid`, `Nn`, `Oldq`, `Newq`, `Dat`, `Nc` FROM `"+ yearStart + "N` WHERE `Dat` BETWEEN '" + sqlStart + "' AND '" + sqlEnd + "' "+ CatSql+PostSql+KasmSql+KasSql;
                if (!yearEnd.equalsIgnoreCase(yearStart)) queryTVs = queryTVs +" UNION SELECT `Ind`, `Code`, `Nt`, "+coolEi+", `S_ss`, `Ss`, `Nac`, `Price`,  `Quant`,CAST(Ss*Quant as DECIMAL (10,2)) as Qss,CAST(Price*Quant as DECIMAL (10,2)) as Qprice, `Sh`, `Noskid`, `Nn`, `Oldq`, `Newq`, `Dat`, `Nc` FROM `" + yearEnd + "N` WHERE `Dat` BETWEEN '" + sqlStart + "' AND '" + sqlEnd + "' "+ CatSql+PostSql+KasmSql+KasSql;
            }
        }
        // The plain sales type reads tables named by the year string alone, with the same shapes
        // as the other sales report.
        if(typeSpin.getText().toString().equalsIgnoreCase(getString(R.string.report_sells)))
        {
            if (sum_quant.isChecked()) {
                queryTVs = queryTVs +"SELECT `Code`, `Nt`, "+coolEi+",`Ss`, `Nac`, `Price`, SUM(`Quant`) AS Sumq, CAST(SUM(Ss*Quant) as DECIMAL (10,2)) as Qss,CAST(SUM(Price*Quant) as DECIMAL (10,2)) as Qprice,`Sh`, `Noskid` FROM `" + yearStart + "` WHERE `Dat` BETWEEN '" + sqlStart + "' AND '" + sqlEnd + "' "+ CatSql+PostSql+KasmSql+KasSql+" GROUP BY `Code` ";
                if (!yearEnd.equalsIgnoreCase(yearStart)) queryTVs = queryTVs +" UNION SELECT `Code`, `Nt`, "+coolEi+", `Ss`, `Nac`, `Price`,  SUM(`Quant`) AS Sumq, CAST(SUM(Ss*Quant) as DECIMAL (10,2)) as Qss, CAST(SUM(Price*Quant) as DECIMAL (10,2)) as Qprice, `Sh`, `Noskid` FROM `" + yearEnd + "` WHERE `Dat` BETWEEN '" + sqlStart + "' AND '" + sqlEnd + "' "+ CatSql+PostSql+KasmSql+KasSql+" GROUP BY `Code` ";
            }
            if (!sum_quant.isChecked()) {
                queryTVs = queryTVs +"SELECT `Ind`, `Code`, `Nt`, "+coolEi+",`Ss`, `Nac`, `Sprice`, `Price`, `Quant`, CAST(Ss*Quant as DECIMAL (10,2)) as Qss,CAST(Price*Quant as DECIMAL (10,2)) as Qprice,`Sh`, `Noskid`, `Nn`, `Oldq`, `Newq`, `Dat`, `Nc` FROM `"+ yearStart + "` WHERE `Dat` BETWEEN '" + sqlStart + "' AND '" + sqlEnd + "' "+ CatSql+PostSql+KasmSql+KasSql;
                if (!yearEnd.equalsIgnoreCase(yearStart)) queryTVs = queryTVs +" UNION SELECT `Ind`, `Code`, `Nt`, "+coolEi+", `Ss`, `Nac`, `Sprice`, `Price`,  `Quant`,CAST(Ss*Quant as DECIMAL (10,2)) as Qss,CAST(Price*Quant as DECIMAL (10,2)) as Qprice, `Sh`, `Noskid`, `Nn`, `Oldq`, `Newq`, `Dat`, `Nc` FROM `" + yearEnd + "` WHERE `Dat` BETWEEN '" + sqlStart + "' AND '" + sqlEnd + "' "+ CatSql+PostSql+KasmSql+KasSql;
            }
        }
        // The fiscal report reads the single Fiscal table with no year split. The summed form adds
        // SumA and SumB totals, and the detailed form adds the fiscal receipt columns.
        if(typeSpin.getText().toString().equalsIgnoreCase(getString(R.string.report_sells_fiscal)))
        {
            if (sum_quant.isChecked()) {
                queryTVs = queryTVs +"SELECT `Code`, `Nt`, "+coolEi+",`Ss`, `Nac`, `Price`, SUM(`Quant`) AS Sumq, CAST(SUM(Ss*Quant) as DECIMAL (10,2)) as Qss,CAST(SUM(Price*Quant) as DECIMAL (10,2)) as Qprice,SUM(`SumA`) AS SsumA, SUM(`SumB`) AS SsumB  FROM `Fiscal` WHERE `Dat` BETWEEN '" + sqlStart + "' AND '" + sqlEnd + "' "+ CatSql+PostSql+KasmSql+KasSql+" GROUP BY `Code` ";

            }
            if (!sum_quant.isChecked()) {
                queryTVs = queryTVs +"SELECT `Ind`, `Code`, `Nt`, "+coolEi+",`Ss`, `Nac`, `Price`, `Quant`, CAST(Ss*Quant as DECIMAL (10,2)) as Qss,CAST(Price*Quant as DECIMAL (10,2)) as Qprice, `Nn`, `Oldq`, `Newq`, `Dat`, `Nc`,`SumA`,`SumB`,`OrderTaxNum`,`Nprro`,`Printer`, `Nstav`,`CashRegNum` FROM `Fiscal` WHERE `Dat` BETWEEN '" + sqlStart +"' AND '"+ sqlEnd+"' "+ CatSql+PostSql+KasmSql+KasSql;
            }
        }
        // Same query shapes as the fiscal report, but over the Fiscal_err table.
        if(typeSpin.getText().toString().equalsIgnoreCase(getString(R.string.report_sells_fiscal_err)))
        {

            if (sum_quant.isChecked()) {
                queryTVs = queryTVs +"SELECT `Code`, `Nt`, "+coolEi+",`Ss`, `Nac`, `Price`, SUM(`Quant`) AS Sumq, CAST(SUM(Ss*Quant) as DECIMAL (10,2)) as Qss,CAST(SUM(Price*Quant) as DECIMAL (10,2)) as Qprice,SUM(`SumA`) AS SsumA, SUM(`SumB`) AS SsumB  FROM `Fiscal_err` WHERE `Dat` BETWEEN '" + sqlStart + "' AND '" + sqlEnd + "' "+ CatSql+PostSql+KasmSql+KasSql+" GROUP BY `Code` ";
            }
            if (!sum_quant.isChecked()) {
                queryTVs = queryTVs +"SELECT `Ind`, `Code`, `Nt`, "+coolEi+",`Ss`, `Nac`, `Price`, `Quant`, CAST(Ss*Quant as DECIMAL (10,2)) as Qss,CAST(Price*Quant as DECIMAL (10,2)) as Qprice, `Nn`, `Oldq`, `Newq`, `Dat`, `Nc`,`SumA`,`SumB`,`OrderTaxNum`,`Nprro`,`Printer`, `Nstav`,`CashRegNum` FROM `Fiscal_err` WHERE `Dat` BETWEEN '" + sqlStart +"' AND '"+ sqlEnd+"' "+ CatSql+PostSql+KasmSql+KasSql;
            }
        }


            // If the type text matches none of the labels, the result is only the CREATE TEMPORARY
            // TABLE prefix with no SELECT.
            result=queryTVs;

        }


        return  result;
    }
    void setvals(){

        // The progress view starts hidden; showProgress toggles it during async work.
        mViewProgress = findViewById(R.id.view_progress);
        mViewProgress.setVisibility(View.GONE);

        sum_quant = findViewById(R.id.sum_quant);

        typeSpin = findViewById(R.id.report_type);
        ArrayList list = new ArrayList();
        list.add(getString(R.string.report_sells));
        list.add(getString(R.string.report_sells_comp));
        list.add(getString(R.string.report_sells_fiscal));
        list.add(getString(R.string.report_sells_fiscal_err));
        list.add(getString(R.string.report_wb_inout));
        list.add(getString(R.string.report_tmc_inout_sales));
        ArrayAdapter typeSpinAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, list);
        typeSpin.setAdapter(typeSpinAdapter);
        // The default type is set first, and applyInitialReportType may then replace it. The false
        // argument sets the text without filtering the dropdown.
        typeSpin.setText(getString(R.string.report_sells), false);
        applyInitialReportType();

        kasSpin = findViewById(R.id.kas_type);
        ArrayList list1 = new ArrayList();
        list1.add(getString(R.string.all));
        list1.add(getString(R.string.kas_nal));
        list1.add(getString(R.string.kas_bn));
        list1.add(getString(R.string.kas_dolg));
        list1.add(getString(R.string.kas_comb));
        ArrayAdapter kasSpinAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, list1);
        kasSpin.setAdapter(kasSpinAdapter);
        kasSpin.setText(getString(R.string.all), false);

        kasmSpin = findViewById(R.id.kasmTextView);
        ArrayList list2 = new ArrayList();
        list2.add(getString(R.string.all));
        // Cash-register choices are fixed; Parsevals compares the chosen text directly with
        // Cheks.Kasm.
        list2.add("1");
        list2.add("2");
        ArrayAdapter kasmSpinAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, list2);
        kasmSpin.setAdapter(kasmSpinAdapter);
        kasmSpin.setText(getString(R.string.all), false);

        date_range = findViewById(R.id.report_daterange);
        datebutton = findViewById(R.id.pick_date_button);
        // The selector owns the range text field and the pick button. Its callback keeps startDate
        // and endDate in step with every range chosen.
        periodSelector = new ReportPeriodSelector(
                this,
                date_range,
                datebutton,
                DATE_PICKER_TAG,
                selection -> {
                    startDate = selection.getStartDateMillis();
                    endDate = selection.getEndDateMillis();
                }
        );
        // A seven-day preset is applied so that a range is set before the user picks one.
        periodSelector.applyPreset(ReportDateRangeHelper.Preset.LAST_7_DAYS);

        goods_cat = findViewById(R.id.report_Curcat);
        goods_cat.setText(R.string.all_cat);
        goods_cat.setOnClickListener(this);

        postSpin = findViewById(R.id.postTextView);

        // Starts the async provider load; its result is delivered to postResult, which fills
        // postSpin.
        mAsyncMainA = new AsyncMain(this, AsyncAction.LOAD_PROVIDERS); // Load providers
        mAsyncMainA.execute(0);

        nextButton = findViewById(R.id.btn_save);
        nextButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);

        catbutton = findViewById(R.id.choose_cat);
        catbutton.setOnClickListener(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_goods_report);


        // Maps the numeric unit code Ei to a localized label in SQL. For example, Ei = 1 yields
        // the card_weight_s text, and any value outside 0..2 yields card_else_s. The result column
        // keeps the name Ei.
        coolEi = "case when `Ei`= 0 then '"+ getString(R.string.card_piece_s)+"' when `Ei`= 1 then '"+ getString(R.string.card_weight_s)+"' when `Ei`= 2 then '"+ getString(R.string.card_comp_s)+"' else '"+ getString(R.string.card_else_s)+"' end as `Ei`";

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        // Read before setvals runs, because setvals calls applyInitialReportType, which needs this
        // value.
        initialReportType = getIntent().getStringExtra(EXTRA_REPORT_TYPE);

        setvals();


        // The listener returns false for every item, so menu clicks are never consumed here.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Menu items are not handled here.
                return false;
            }
        });

        Display display;
        Point size = new Point();
        display = getWindowManager().getDefaultDisplay();
        display.getSize(size);

        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape: the window uses 60% of the display width and full height, so a 2000 px
            // wide display gives 1200 px. Portrait uses full width and 90% of the height.
            getWindow().setLayout((size.x * 60 / 100), ((WindowManager.LayoutParams.MATCH_PARENT)));
        } else {
            getWindow().setLayout((WindowManager.LayoutParams.MATCH_PARENT), (90 * size.y / 100));
        }




    }

    private void applyInitialReportType() {
        // The method returns early if called before the picker exists or when no type was passed.
        // Unknown codes leave the default type in place.
        if (typeSpin == null || initialReportType == null) {
            return;
        }

        if (initialReportType.equalsIgnoreCase("sells")) {
            typeSpin.setText(getString(R.string.report_sells), false);
        } else if (initialReportType.equalsIgnoreCase("sells_comp")) {
            typeSpin.setText(getString(R.string.report_sells_comp), false);
        } else if (initialReportType.equalsIgnoreCase("sells_fiscal")) {
            typeSpin.setText(getString(R.string.report_sells_fiscal), false);
        } else if (initialReportType.equalsIgnoreCase("sells_fiscal_err")) {
            typeSpin.setText(getString(R.string.report_sells_fiscal_err), false);
        } else if (initialReportType.equalsIgnoreCase("wb_inout")) {
            typeSpin.setText(getString(R.string.report_wb_inout), false);
        } else if (initialReportType.equalsIgnoreCase("prash_goods")) {
            // The code prash_goods selects the report type that TmcReportQueryHelper builds.
            typeSpin.setText(getString(R.string.report_tmc_inout_sales), false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1004 finished with result 1007 is accepted. It brings back the category
        // card (CardGood), its display name (ChoosenCat) and its level (Level).
        if ((requestCode==1004)&&(resultCode==1007)) {

            cat_card=data.getExtras().getParcelable("CardGood");
            String Curcat=data.getExtras().getString("ChoosenCat");
            cat_level=data.getExtras().getInt("Level");
            goods_cat.setText(Curcat);
        }
    }

    public boolean checkvals(PostItem card_post_item) {
        // Rejects a PostItem whose name is empty, showing the error snackbar and returning false.
        if(card_post_item.Nt().equalsIgnoreCase("")) {showerror(getString(R.string.error_card_nt)); return false;}
        return true; //All is OK
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save: {
                Intent intent = new Intent();
                // Builds the query at click time from the current widget state and returns it with
                // result code 1013.
                intent.putExtra("JoinQuery", Parsevals());
                setResult(1013, intent);
                finish();
                break;
            }
            case R.id.choose_cat:
            case R.id.report_Curcat:
            {
                // A GoodsItem with empty and zero fields, whose last argument is "Report", is sent
                // to GoodsStep3. The answer comes back through onActivityResult with request code
                // 1004.
                GoodsItem tItem = GoodsItem.create("","",0.0,0.0,0.0,0,0.0,null,0,0,0.0,0,0,0,0,0,"",0,"Report");
                Intent intent = new Intent(this, GoodsStep3.class);
                intent.putExtra("GoodsItem", tItem);
                startActivityForResult(intent,1004);
                break;
            }
            case R.id.btn_cancel: {
                // Cancel returns result 1012 with no data.
                setResult(1012);
                finish();
                break;
            }

            default:
                break;
        }

    }
    @Override
    public void showProgress(final  AsyncAction action, final  boolean show) {
        // One progress view serves every async action, so the action argument is ignored.
        mViewProgress.setVisibility(show ? View.VISIBLE : View.GONE);
    }
    @Override
    public Context getContext() {
        return this;
    }
    @Override
    public void postResult(final  AsyncAction action, final MyAsyncTaskResult result) {

        // Any async error is shown as a snackbar, and the result is not processed.
        if (result.getError() != null) {
            showerror(result.getError().getLocalizedMessage());
        } else {
            switch (action) {
                case PARSE_EAN13:
                    String cool = "";
                    // The PARSE_EAN13 payload is an object array whose first element is the parsed
                    // text; it is written to the card_Nt field when not empty.
                    Object[] obj = result.getResult()!=null?(Object[]) result.getResult():null;
                    cool = (String) obj[0];

                    final EditText card_nt = findViewById(R.id.card_Nt);
                    if(cool!=""){
                        card_nt.setText(cool);
                    }
                    break;

                case LOAD_PROVIDERS:
                    Object[] result1 =  result.getResult()!=null?(Object[]) result.getResult():null;
                    // The first element of the payload is the provider list. It is stored for
                    // Parsevals and its names become the picker entries, in list order.
                    post_list = (ArrayList<PostItem>) result1[0];

                    PostItem postItem = post_list.get(0);

                    ArrayList<String> list = new ArrayList<String>();

                    for(int i = 0; i < post_list.size(); i++){

                        list.add(post_list.get(i).Nt());

                    }

                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
                    postSpin.setAdapter(dataAdapter);
                    if(postItem!= null) {
                        // Preselects the first provider, so Parsevals adds a provider filter by
                        // default whenever that entry's Ind is not 0.
                        postSpin.setText(postItem.Nt(), false);
                    }

                    break;

                default:
                    break;
            }
        }


    }

    private void applyDatePreset(ReportDateRangeHelper.Preset preset) {
        // Delegates to the selector, which updates the range text and, through its callback, the
        // period fields.
        periodSelector.applyPreset(preset);
    }

    private void applyCustomDateRange(long startMillis, long endMillis) {
        // Passes an explicit start and end to the selector instead of a preset.
        periodSelector.applyCustomRange(startMillis, endMillis);
    }

    private void updateDateRangeSelection(ReportDateRangeHelper.DateRangeSelection selection) {
        // Copies the selection's bounds into the period fields and shows its label in the range
        // field, without filtering the dropdown.
        startDate = selection.getStartDateMillis();
        endDate = selection.getEndDateMillis();
        date_range.setText(selection.getLabel(), false);
    }

    private void showDatePickerDialog() {
        // Guarded because the selector exists only after setvals has run.
        if (periodSelector != null) {
            periodSelector.openPicker();
        }
    }

}
