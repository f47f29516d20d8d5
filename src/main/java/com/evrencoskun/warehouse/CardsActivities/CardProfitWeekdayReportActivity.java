/*
 * Collects a date range, goods filters and sales filters, then builds a profit-by-weekday query
 * string that it returns to the caller as "JoinQuery" with result code 1013; Cancel returns 1012
 * with no data. onCreate sets up the shared TmcFilterFormController in FILTER_ONLY mode, shows the
 * date and sales cards, sets the period to today and starts three async loads. postResult feeds
 * each load into the form in whatever order the loads finish. Cash places and users are kept in
 * fields, and either one arriving rebinds both sales dropdowns.
 */
package com.evrencoskun.warehouse.CardsActivities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evrencoskun.warehouse.AppLogic.async.AsyncAction;
import com.evrencoskun.warehouse.AppLogic.async.AsyncListener;
import com.evrencoskun.warehouse.AppLogic.async.AsyncMain;
import com.evrencoskun.warehouse.AppLogic.data.TmcFilterSetup;
import com.evrencoskun.warehouse.AppLogic.data.User;
import com.evrencoskun.warehouse.AppLogic.util.MyAsyncTaskResult;
import com.evrencoskun.warehouse.AppLogic.util.ProfitReportQueryHelper;
import com.evrencoskun.warehouse.AppLogic.util.ReportPeriodSelector;
import com.evrencoskun.warehouse.AppLogic.util.SalesReportFormHelper;
import com.evrencoskun.warehouse.AppLogic.util.TmcFilterFormController;
import com.evrencoskun.warehouse.R;
import com.evrencoskun.warehouse.databinding.ActivityCardTmcForDateBinding;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

public class CardProfitWeekdayReportActivity extends AppCompatActivity implements AsyncListener {
    private static final String DATE_PICKER_TAG = "profit_weekday_date_picker";

    private ActivityCardTmcForDateBinding binding;
    private ReportPeriodSelector periodSelector;
    private TmcFilterFormController filterController;

    /**
     * These lists start empty so the first bindSalesFilters call in setupStaticUi has lists to
     * work with before any async load returns.
     */
    private ArrayList<String> cashPlaces = new ArrayList<>();
    private ArrayList<User> users = new ArrayList<>();

    /**
     * Period bounds in milliseconds, written only by the period selector's listener and read when
     * the query is built.
     */
    private long startDate;
    private long endDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCardTmcForDateBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);

        // The controller must exist before loadSetup, because the LOAD_TMC_FILTER_SETUP result is
        // bound to it.
        filterController = new TmcFilterFormController(this, binding);
        filterController.setTitle(R.string.report_profit_weekdays);
        filterController.setMainSectionTitle(R.string.report_profit_weekday_section_goods);
        filterController.setLayoutMode(TmcFilterFormController.LayoutMode.FILTER_ONLY);

        setupStaticUi();
        setupPeriodControls();
        setupButtons();
        setupWindowSize();
        loadSetup();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showProgress(AsyncAction task, boolean isCompleted) {
        binding.viewProgress.setVisibility(isCompleted ? View.VISIBLE : View.GONE);
    }

    @Override
    public void postResult(AsyncAction task, MyAsyncTaskResult result) {
        // On an error the snackbar is shown and nothing is bound, so the affected list keeps its
        // previous contents.
        if (result.getError() != null) {
            showerror(result.getError().getLocalizedMessage());
            return;
        }

        switch (task) {
            case LOAD_TMC_FILTER_SETUP:
                filterController.bindSetup((TmcFilterSetup) result.getResult());
                break;
            case LOAD_REPORT_CASH_PLACES:
                // Each result is an Object[] whose first element holds the list. A null or empty
                // array falls back to an empty list. The cash places are copied into a new
                // ArrayList, while the users list is taken over as returned.
                Object[] places = result.getResult() != null ? (Object[]) result.getResult() : null;
                cashPlaces = places != null && places.length > 0 ? new ArrayList<>((List<String>) places[0]) : new ArrayList<>();
                bindSalesFilters();
                break;
            case LOAD_USERS:
                Object[] userObjects = result.getResult() != null ? (Object[]) result.getResult() : null;
                users = userObjects != null && userObjects.length > 0 ? (ArrayList<User>) userObjects[0] : new ArrayList<>();
                bindSalesFilters();
                break;
        }
    }

    private void setupStaticUi() {
        binding.reportMomentCard.setVisibility(View.GONE);
        binding.dateCard.setVisibility(View.VISIBLE);
        binding.salesFiltersCard.setVisibility(View.VISIBLE);
        bindSalesFilters();
    }

    private void setupPeriodControls() {
        periodSelector = new ReportPeriodSelector(
                this,
                binding.reportDaterange,
                binding.btnPickDate,
                DATE_PICKER_TAG,
                selection -> {
                    startDate = selection.getStartDateMillis();
                    endDate = selection.getEndDateMillis();
                });
        // The listener above is the only place that writes startDate and endDate, so the query
        // uses the range it last reported.
        periodSelector.applyTodaySelection();
    }

    private void setupButtons() {
        binding.btnCancel.setOnClickListener(v -> {
            setResult(1012);
            finish();
        });
        // A null query, produced after a rejected sales filter has already shown its error, or an
        // empty query keeps the activity open.
        binding.btnSave.setOnClickListener(v -> {
            final String query = buildJoinQuery();
            if (TextUtils.isEmpty(query)) {
                return;
            }

            Intent intent = new Intent();
            intent.putExtra("JoinQuery", query);
            setResult(1013, intent);
            finish();
        });
    }

    private void loadSetup() {
        new AsyncMain(this, AsyncAction.LOAD_TMC_FILTER_SETUP).execute();
        new AsyncMain(this, AsyncAction.LOAD_REPORT_CASH_PLACES).execute();
        new AsyncMain(this, AsyncAction.LOAD_USERS).execute();
    }

    private String buildJoinQuery() {
        String salesWhereClause;
        try {
            // The sales conditions are built against the `rep`.`Nc` column. An
            // IllegalArgumentException from the helper is shown to the user, and null is returned
            // so that saving stops.
            salesWhereClause = SalesReportFormHelper.buildSalesWhereClause(this, binding, users, "`rep`.`Nc`");
        } catch (IllegalArgumentException e) {
            showerror(e.getLocalizedMessage());
            return null;
        }
        return ProfitReportQueryHelper.buildWeekdayProfitQuery(
                startDate,
                endDate,
                filterController.buildCriteria(),
                salesWhereClause,
                buildWeekdayLabels(),
                getString(R.string.sum_col));
    }

    /**
     * The labels run Monday to Sunday, in the order the query helper receives them.
     */
    private String[] buildWeekdayLabels() {
        return new String[] {
                getString(R.string.report_weekday_monday),
                getString(R.string.report_weekday_tuesday),
                getString(R.string.report_weekday_wednesday),
                getString(R.string.report_weekday_thursday),
                getString(R.string.report_weekday_friday),
                getString(R.string.report_weekday_saturday),
                getString(R.string.report_weekday_sunday)
        };
    }

    private void bindSalesFilters() {
        SalesReportFormHelper.bindSalesFilterDropdowns(this, binding, cashPlaces, users);
    }

    /**
     * The window takes 72% of the width in landscape and 92% of the height in portrait; for
     * example, a 2000-pixel-tall portrait screen gives (2000*92)/100 = 1840 pixels.
     */
    private void setupWindowSize() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        int screenHeight = size.y;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setLayout((screenWidth * 72) / 100, WindowManager.LayoutParams.MATCH_PARENT);
        } else {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, (screenHeight * 92) / 100);
        }
    }

    /**
     * Shows errors for 4000 ms in white text on a dark gray background, with up to five lines.
     */
    private void showerror(String error) {
        Snackbar snackbar = Snackbar
                .make(findViewById(android.R.id.content), error, Snackbar.LENGTH_INDEFINITE).setDuration(4000);

        View view = snackbar.getView();
        view.setBackgroundColor(Color.DKGRAY);

        TextView tv = view.findViewById(com.evrencoskun.warehouse.R.id.snackbar_text);
        tv.setMaxLines(5);
        tv.setTextColor(Color.WHITE);
        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        snackbar.show();
    }
}
