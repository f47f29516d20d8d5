/*
 * An activity shown as a resized window that collects a date range and goods filters and returns a
 * generated ABC or XYZ analysis query to its caller. The mode extra picks the analysis: "abc" in
 * any letter case gives ABC, and any other value, missing included, gives XYZ. On create it wires
 * the filter form controller, the period selector and the buttons, then starts an async load of
 * the filter setup that postResult binds into the form. Save builds the query from the current
 * range and criteria and returns it under "JoinQuery" with result code 1013; cancel returns 1012
 * with no data.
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.evrencoskun.warehouse.AppLogic.async.AsyncAction;
import com.evrencoskun.warehouse.AppLogic.async.AsyncListener;
import com.evrencoskun.warehouse.AppLogic.async.AsyncMain;
import com.evrencoskun.warehouse.AppLogic.data.TmcFilterSetup;
import com.evrencoskun.warehouse.AppLogic.util.AnalysisReportQueryHelper;
import com.evrencoskun.warehouse.AppLogic.util.MyAsyncTaskResult;
import com.evrencoskun.warehouse.AppLogic.util.ReportPeriodSelector;
import com.evrencoskun.warehouse.AppLogic.util.TmcFilterFormController;
import com.evrencoskun.warehouse.R;
import com.evrencoskun.warehouse.databinding.ActivityCardTmcForDateBinding;
import com.google.android.material.snackbar.Snackbar;

public class CardAbcXyzReportActivity extends AppCompatActivity implements AsyncListener {

    public static final String EXTRA_MODE = "mode";
    public static final String MODE_ABC = "abc";
    public static final String MODE_XYZ = "xyz";
    private static final String DATE_PICKER_TAG = "abc_xyz_date_picker";

    private ActivityCardTmcForDateBinding binding;
    /**
     * Read once from the intent in onCreate; compared only through isAbcMode.
     */
    private String mode;

    private ReportPeriodSelector periodSelector;
    private TmcFilterFormController filterController;

    /**
     * Filled by the period selector's callback and read when Save builds the query.
     */
    private long startDate;
    private long endDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCardTmcForDateBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        mode = getIntent().getStringExtra(EXTRA_MODE);

        filterController = new TmcFilterFormController(this, binding);
        filterController.setLayoutMode(TmcFilterFormController.LayoutMode.FILTER_ONLY);
        filterController.setTitle(isAbcMode() ? R.string.report_abc : R.string.report_xyz);
        filterController.setMainSectionTitle(isAbcMode() ? R.string.report_abc_section_goods : R.string.report_xyz_section_goods);

        setupStaticUi();
        setupPeriodControls();
        setupButtons();
        setupWindowSize();

        // showProgress toggles the progress view around this load and postResult receives its
        // result.
        AsyncMain async = new AsyncMain(this, AsyncAction.LOAD_TMC_FILTER_SETUP);
        async.execute();
    }

    @Override
    public void showProgress(AsyncAction action, boolean show) {
        binding.viewProgress.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void postResult(AsyncAction action, MyAsyncTaskResult result) {
        // On error the message is shown in a snackbar and the filter setup is not bound.
        if (result.getError() != null) {
            showerror(result.getError().getLocalizedMessage());
            return;
        }

        if (action == AsyncAction.LOAD_TMC_FILTER_SETUP) {
            filterController.bindSetup((TmcFilterSetup) result.getResult());
        }
    }

    @NonNull
    @Override
    public Context getContext() {
        return this;
    }

    private void setupStaticUi() {
        // Only the date card is shown; the moment and sales filter cards are hidden.
        binding.reportMomentCard.setVisibility(android.view.View.GONE);
        binding.dateCard.setVisibility(android.view.View.VISIBLE);
        binding.salesFiltersCard.setVisibility(android.view.View.GONE);
    }

    private void setupPeriodControls() {
        periodSelector = new ReportPeriodSelector(this, binding.reportDaterange, binding.btnPickDate, DATE_PICKER_TAG,
                selection -> {
                    startDate = selection.getStartDateMillis();
                    endDate = selection.getEndDateMillis();
                });
        periodSelector.applyTodaySelection();
    }

    private void setupButtons() {
        binding.btnCancel.setOnClickListener(v -> {
            setResult(1012);
            finish();
        });

        binding.btnSave.setOnClickListener(v -> {
            String joinString = buildJoinQuery();
            // An empty query leaves the activity open with no result set.
            if (TextUtils.isEmpty(joinString)) {
                return;
            }

            Intent intent = new Intent();
            intent.putExtra("JoinQuery", joinString);
            setResult(1013, intent);
            finish();
        });
    }

    private String buildJoinQuery() {
        if (isAbcMode()) {
            return AnalysisReportQueryHelper.buildAbcAnalysisQuery(startDate, endDate, filterController.buildCriteria(), getString(R.string.sum_col));
        }
        return AnalysisReportQueryHelper.buildXyzAnalysisQuery(startDate, endDate, filterController.buildCriteria(), getString(R.string.sum_col));
    }

    private boolean isAbcMode() {
        return MODE_ABC.equalsIgnoreCase(mode);
    }

    /**
     * Landscape takes 72% of the width at full height, portrait full width at 92% of the height;
     * for example a 1080x2000 portrait display gives a height of 2000 * 92 / 100 = 1840.
     */
    private void setupWindowSize() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setLayout(size.x * 72 / 100, WindowManager.LayoutParams.MATCH_PARENT);
        } else {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, size.y * 92 / 100);
        }
    }

    /**
     * LENGTH_INDEFINITE is overridden by setDuration(4000), so the bar shows for four seconds,
     * with up to five centered lines for long error messages.
     */
    private void showerror(String message) {
        View view = this.findViewById(android.R.id.content);
        Snackbar snackbar = Snackbar
                .make(view, message, Snackbar.LENGTH_INDEFINITE)
                .setDuration(4000);

        View sbView = snackbar.getView();
        sbView.setBackgroundColor(Color.DKGRAY);
        TextView textView = sbView.findViewById(com.evrencoskun.warehouse.R.id.snackbar_text);
        textView.setMaxLines(5);
        textView.setTextColor(Color.WHITE);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        snackbar.show();
    }
}
