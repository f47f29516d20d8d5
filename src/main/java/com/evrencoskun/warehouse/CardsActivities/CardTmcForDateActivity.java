/*
 * Builds a query for goods stock at a chosen moment from the shared filter form and returns it to
 * the caller as "JoinQuery" with result code 1013; Cancel returns 1012. It reuses the profit
 * report's layout, but runs the controller in FULL_WITH_MOMENT mode and hides the date and sales
 * cards. A single async load fetches the filter setup, which postResult binds into the controller.
 * On Save, the controller supplies both the report moment and the criteria for the query.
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
import com.evrencoskun.warehouse.AppLogic.util.MyAsyncTaskResult;
import com.evrencoskun.warehouse.AppLogic.util.TmcFilterFormController;
import com.evrencoskun.warehouse.AppLogic.util.TmcReportQueryHelper;
import com.evrencoskun.warehouse.R;
import com.evrencoskun.warehouse.databinding.ActivityCardTmcForDateBinding;
import com.google.android.material.snackbar.Snackbar;

public class CardTmcForDateActivity extends AppCompatActivity implements AsyncListener {
    private ActivityCardTmcForDateBinding binding;
    private TmcFilterFormController filterController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCardTmcForDateBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);

        filterController = new TmcFilterFormController(this, binding);
        filterController.setTitle(R.string.report_tmc_calc_date);
        filterController.setMainSectionTitle(R.string.report_tmc_calc_date_section_main);
        filterController.setLayoutMode(TmcFilterFormController.LayoutMode.FULL_WITH_MOMENT);

        // This report has no date range and no sales filters, so those cards of the shared layout
        // are hidden.
        binding.dateCard.setVisibility(View.GONE);
        binding.salesFiltersCard.setVisibility(View.GONE);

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
        if (result.getError() != null) {
            showerror(result.getError().getLocalizedMessage());
            return;
        }

        // Only the filter setup load is expected here, and results for other tasks are ignored.
        if (task == AsyncAction.LOAD_TMC_FILTER_SETUP) {
            filterController.bindSetup((TmcFilterSetup) result.getResult());
        }
    }

    private void setupButtons() {
        binding.btnCancel.setOnClickListener(v -> {
            setResult(1012);
            finish();
        });
        // An empty or null query from the helper keeps the activity open instead of returning a
        // result.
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
    }

    private String buildJoinQuery() {
        return TmcReportQueryHelper.buildTmcForDateReportQuery(
                filterController.getReportMoment(),
                filterController.buildCriteria());
    }

    /**
     * The window takes 68% of the width in landscape and 92% of the height in portrait; for
     * example, a 2400-pixel-wide landscape screen gives (2400*68)/100 = 1632 pixels.
     */
    private void setupWindowSize() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        int screenHeight = size.y;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setLayout((screenWidth * 68) / 100, WindowManager.LayoutParams.MATCH_PARENT);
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
