/*
 * Lets the user set up a deficit report and hands the finished query string back to the calling
 * screen. The "Mode" intent extra picks one of two layouts on the shared TmcFilterFormController.
 * In waybills mode the form asks only for a provider and a provider must be chosen. Any other mode
 * uses the general filter criteria and extra fields. onCreate sets up the form and then loads the
 * filter setup asynchronously; postResult binds it to the controller when it arrives. Save returns
 * result 1013 with the query under "JoinQuery", and cancel returns 1012 with no data.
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
import android.view.ViewGroup;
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

public class CardDeficitReportActivity extends AppCompatActivity implements AsyncListener {

    /**
     * Recognised values of the EXTRA_MODE extra. Only MODE_WAYBILLS is tested, case-insensitively,
     * so "filter", any other value or a missing extra all give filter mode.
     */
    public static final String MODE_FILTER = "filter";
    public static final String MODE_WAYBILLS = "waybills";
    public static final String EXTRA_MODE = "Mode";

    private ActivityCardTmcForDateBinding binding;
    private TmcFilterFormController filterController;
    private String mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCardTmcForDateBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // May be null when the caller sends no mode; both mode checks call equalsIgnoreCase on the
        // constant, so null simply selects filter mode.
        mode = getIntent().getStringExtra(EXTRA_MODE);
        // The controller must exist before configureMode, and before loadSetup, whose result is
        // handed to it in postResult.
        filterController = new TmcFilterFormController(this, binding);

        configureMode();
        setupButtons();
        setupWindowSize();
        // Started last so the form is already laid out when the setup data arrives through
        // postResult.
        loadSetup();
    }

    @Override
    public void showProgress(AsyncAction action, boolean isExecuting) {
        binding.viewProgress.setVisibility(isExecuting ? View.VISIBLE : View.GONE);
    }

    @Override
    public void postResult(AsyncAction action, MyAsyncTaskResult mResult) {
        // On failure the message is shown and no setup is bound, so the form stays as
        // configureMode left it.
        if (mResult.getError() != null) {
            showerror(mResult.getError().getLocalizedMessage());
            return;
        }

        // Only the setup load is handled; results of any other action are ignored.
        if (action == AsyncAction.LOAD_TMC_FILTER_SETUP) {
            TmcFilterSetup setup = (TmcFilterSetup) mResult.getResult();
            filterController.bindSetup(setup);
        }
    }

    private void configureMode() {
        if (MODE_WAYBILLS.equalsIgnoreCase(mode)) {
            filterController.setTitle(R.string.report_tmc_deficit_waybills);
            filterController.setMainSectionTitle(R.string.report_tmc_deficit_waybills_section);
            filterController.setLayoutMode(TmcFilterFormController.LayoutMode.PROVIDER_ONLY);
            return;
        }

        filterController.setTitle(R.string.report_tmc_deficit_provider);
        filterController.setMainSectionTitle(R.string.report_tmc_deficit_provider_section);
        filterController.setLayoutMode(TmcFilterFormController.LayoutMode.FILTER_ONLY);
    }

    private void setupButtons() {
        binding.btnCancel.setOnClickListener(view -> {
            setResult(1012);
            finish();
        });

        binding.btnSave.setOnClickListener(view -> {
            String joinQuery = buildJoinQuery();
            // buildJoinQuery returns null after it has shown its own error, so the screen stays
            // open for the user to correct the input.
            if (TextUtils.isEmpty(joinQuery)) {
                return;
            }

            Intent intent = new Intent();
            intent.putExtra("JoinQuery", joinQuery);
            setResult(1013, intent);
            finish();
        });
    }

    private void loadSetup() {
        new AsyncMain(this, AsyncAction.LOAD_TMC_FILTER_SETUP).execute();
    }

    private String buildJoinQuery() {
        if (MODE_WAYBILLS.equalsIgnoreCase(mode)) {
            String selectedProvider = filterController.getSelectedProviderName();
            // The waybills query is built around one provider name, so saving is refused until one
            // is chosen.
            if (selectedProvider.isEmpty()) {
                showerror(getString(R.string.choose_provider));
                return null;
            }
            return TmcReportQueryHelper.buildDeficitWaybillsReportQuery(
                    selectedProvider,
                    getString(R.string.sum_col)
            );
        }

        // Filter mode combines the controller's criteria and extra field names with the localized
        // sum column title.
        return TmcReportQueryHelper.buildDeficitReportQuery(
                filterController.buildCriteria(),
                filterController.getExtraFieldNames(),
                getString(R.string.sum_col)
        );
    }

    /**
     * Sizes the window as a dialog: 68% of the screen width at full height in landscape, and full
     * width at 92% of the height in portrait. With integer math a 2400 px tall portrait screen
     * gives 2400 * 92 / 100 = 2208 px; multiplying before dividing keeps the percentage exact.
     */
    private void setupWindowSize() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int width = size.x;
        int height = size.y;

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setLayout(width * 68 / 100, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height * 92 / 100);
        }
    }

    /**
     * Shows a dark snackbar for 4 seconds, replacing the indefinite length, with up to five
     * centred white lines so long error texts are not cut to one line.
     */
    private void showerror(String errmsg) {
        Snackbar snackBar = Snackbar.make(findViewById(android.R.id.content), errmsg, Snackbar.LENGTH_INDEFINITE)
                .setDuration(4000);
        View sbView = snackBar.getView();
        sbView.setBackgroundColor(Color.DKGRAY);

        TextView textView = sbView.findViewById(com.evrencoskun.warehouse.R.id.snackbar_text);
        textView.setMaxLines(5);
        textView.setTextColor(Color.WHITE);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        snackBar.show();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
