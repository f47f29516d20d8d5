/*
 * Collects the criteria for a kitchen report in a dialog-sized form and hands a built query string
 * back to the caller instead of running it. onCreate reuses the TMC-for-date layout through
 * TmcFilterFormController, inserts an options card, sets the period to today and starts three
 * independent loads. Each load result rebinds its own part of the form. Save combines the period,
 * goods criteria, sales filter clause, sort key and switch states through KitchenReportQueryHelper
 * and returns the query as the "JoinQuery" extra with result code 1013; Cancel returns 1012.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.SwitchCompat;

import com.evrencoskun.warehouse.AppLogic.async.AsyncAction;
import com.evrencoskun.warehouse.AppLogic.async.AsyncListener;
import com.evrencoskun.warehouse.AppLogic.async.AsyncMain;
import com.evrencoskun.warehouse.AppLogic.data.TmcFilterSetup;
import com.evrencoskun.warehouse.AppLogic.data.User;
import com.evrencoskun.warehouse.AppLogic.util.KitchenReportQueryHelper;
import com.evrencoskun.warehouse.AppLogic.util.MyAsyncTaskResult;
import com.evrencoskun.warehouse.AppLogic.util.ReportPeriodSelector;
import com.evrencoskun.warehouse.AppLogic.util.SalesReportFormHelper;
import com.evrencoskun.warehouse.AppLogic.util.TmcFilterFormController;
import com.evrencoskun.warehouse.R;
import com.evrencoskun.warehouse.databinding.ActivityCardTmcForDateBinding;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CardKitchenReportActivity extends AppCompatActivity implements AsyncListener {
    /**
     * Tag under which ReportPeriodSelector hosts its date picker.
     */
    private static final String DATE_PICKER_TAG = "kitchen_report_date_picker";

    private ActivityCardTmcForDateBinding binding;
    private TmcFilterFormController filterController;
    private ReportPeriodSelector periodSelector;
    private AppCompatAutoCompleteTextView kitchenSortTextView;
    private SwitchCompat sumProductsSwitch;
    private SwitchCompat showCurrentQtySwitch;
    private SwitchCompat showExtraFieldsSwitch;
    /**
     * Period bounds in milliseconds, written only by the selection callback in
     * setupPeriodControls.
     */
    private long startDate;
    private long endDate;
    /**
     * Both lists start empty and are replaced by load results; bindSalesFilters runs after each
     * result, so the order in which results arrive does not matter.
     */
    private ArrayList<String> cashPlaces = new ArrayList<>();
    private ArrayList<User> users = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCardTmcForDateBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // FILTER_ONLY limits the shared form to the goods filter section.
        filterController = new TmcFilterFormController(this, binding);
        filterController.setTitle(R.string.report_kitchen);
        filterController.setMainSectionTitle(R.string.report_kitchen_section_goods);
        filterController.setLayoutMode(TmcFilterFormController.LayoutMode.FILTER_ONLY);

        // setupStaticUi binds the sales dropdowns once with empty lists, and setupOptionsCard must
        // run before any Save because buildJoinQuery reads its switches.
        setupStaticUi();
        setupOptionsCard();
        setupPeriodControls();
        setupButtons();
        setupWindowSize();
        loadSetup();
    }

    @Override
    public void showProgress(AsyncAction action, boolean show) {
        binding.viewProgress.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void postResult(AsyncAction action, MyAsyncTaskResult result) {
        if (result.getError() != null) {
            showerror(result.getError().getLocalizedMessage());
            return;
        }
        switch (action) {
            case LOAD_TMC_FILTER_SETUP:
                filterController.bindSetup((TmcFilterSetup) result.getResult());
                break;
            case LOAD_REPORT_CASH_PLACES: {
                Object[] data = result.getResult() == null ? null : (Object[]) result.getResult();
                // The cash place list at index 0 is copied; a missing or empty result gives an
                // empty list.
                cashPlaces = data == null || data.length == 0 ? new ArrayList<>() : new ArrayList<>((List<String>) data[0]);
                bindSalesFilters();
                break;
            }
            case LOAD_USERS: {
                Object[] data = result.getResult() == null ? null : (Object[]) result.getResult();
                // The user list is taken as returned, without a copy.
                users = data == null || data.length == 0 ? new ArrayList<>() : (ArrayList<User>) data[0];
                bindSalesFilters();
                break;
            }
            default:
                break;
        }
    }

    private void setupStaticUi() {
        // Hides the report-moment card and shows the date and sales cards used by this report.
        binding.reportMomentCard.setVisibility(View.GONE);
        binding.dateCard.setVisibility(View.VISIBLE);
        binding.salesFiltersCard.setVisibility(View.VISIBLE);
        binding.salesSectionTitle.setText(R.string.report_kitchen_section_sales);
        bindSalesFilters();
    }

    private void setupOptionsCard() {
        // Inflated with the container for layout params but not attached, then inserted right
        // after the sales card; if that card were absent, indexOfChild gives -1 and the insert
        // lands at index 0.
        View optionsCard = LayoutInflater.from(this).inflate(
                R.layout.view_report_kitchen_options,
                binding.contentContainer,
                false
        );
        int insertIndex = binding.contentContainer.indexOfChild(binding.salesFiltersCard) + 1;
        binding.contentContainer.addView(optionsCard, insertIndex);

        kitchenSortTextView = optionsCard.findViewById(R.id.kitchenSortTextView);
        sumProductsSwitch = optionsCard.findViewById(R.id.sumProductsSwitch);
        showCurrentQtySwitch = optionsCard.findViewById(R.id.showCurrentQtySwitch);
        showExtraFieldsSwitch = optionsCard.findViewById(R.id.showExtraFieldsSwitch);

        ArrayAdapter<String> sortAdapter = new ArrayAdapter<>(
                this,
                android.R.layout.simple_spinner_item,
                buildSortLabels()
        );
        kitchenSortTextView.setAdapter(sortAdapter);
        // Date is the default sort; false keeps the dropdown list closed.
        kitchenSortTextView.setText(getString(R.string.report_kitchen_sort_date), false);

        sumProductsSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> updateCurrentQtyState());

        updateCurrentQtyState();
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
                }
        );
        // Sets the initial period to today; startDate and endDate change only through the callback
        // above.
        periodSelector.applyTodaySelection();
    }

    private void setupButtons() {
        binding.btnCancel.setOnClickListener(v -> {
            // Result code 1012 means cancelled, and 1013 means a query is attached.
            setResult(1012);
            finish();
        });
        binding.btnSave.setOnClickListener(v -> {
            String query = buildJoinQuery();
            // A null or empty query, reported already by buildJoinQuery, keeps the dialog open.
            if (TextUtils.isEmpty(query)) {
                return;
            }
            Intent result = new Intent();
            result.putExtra("JoinQuery", query);
            setResult(1013, result);
            finish();
        });
    }

    private void loadSetup() {
        new AsyncMain(this, AsyncAction.LOAD_TMC_FILTER_SETUP).execute();
        new AsyncMain(this, AsyncAction.LOAD_REPORT_CASH_PLACES).execute();
        new AsyncMain(this, AsyncAction.LOAD_USERS).execute();
    }

    private void bindSalesFilters() {
        SalesReportFormHelper.bindSalesFilterDropdowns(this, binding, cashPlaces, users);
    }

    private String buildJoinQuery() {
        try {
            // Any IllegalArgumentException from the query helpers becomes an error message and a
            // null result; sales conditions are built against the `rep`.`Nc` column.
            return KitchenReportQueryHelper.buildKitchenReportQuery(
                    startDate,
                    endDate,
                    filterController.buildCriteria(),
                    SalesReportFormHelper.buildSalesWhereClause(this, binding, users, "`rep`.`Nc`"),
                    resolveSortKey(),
                    sumProductsSwitch.isChecked(),
                    showCurrentQtySwitch.isChecked(),
                    showExtraFieldsSwitch.isChecked(),
                    filterController.getExtraFieldNames()
            );
        } catch (IllegalArgumentException exception) {
            showerror(exception.getLocalizedMessage());
            return null;
        }
    }

    /**
     * Maps the shown label back to a fixed key by comparing it, ignoring case, with the same
     * string resources used to build the list; unmatched or hand-typed text falls back to "date".
     */
    private String resolveSortKey() {
        String selectedLabel = selectedText(kitchenSortTextView);
        if (selectedLabel.equalsIgnoreCase(getString(R.string.report_kitchen_sort_code))) {
            return "code";
        }
        if (selectedLabel.equalsIgnoreCase(getString(R.string.report_kitchen_sort_name))) {
            return "name";
        }
        if (selectedLabel.equalsIgnoreCase(getString(R.string.report_kitchen_sort_cost))) {
            return "cost";
        }
        if (selectedLabel.equalsIgnoreCase(getString(R.string.report_kitchen_sort_markup))) {
            return "markup";
        }
        if (selectedLabel.equalsIgnoreCase(getString(R.string.report_kitchen_sort_price))) {
            return "price";
        }
        if (selectedLabel.equalsIgnoreCase(getString(R.string.report_kitchen_sort_quantity))) {
            return "quantity";
        }
        return "date";
    }

    private List<String> buildSortLabels() {
        // The order here is the dropdown order, and the first label matches the default set in
        // setupOptionsCard.
        return Arrays.asList(
                getString(R.string.report_kitchen_sort_date),
                getString(R.string.report_kitchen_sort_code),
                getString(R.string.report_kitchen_sort_name),
                getString(R.string.report_kitchen_sort_cost),
                getString(R.string.report_kitchen_sort_markup),
                getString(R.string.report_kitchen_sort_price),
                getString(R.string.report_kitchen_sort_quantity)
        );
    }

    /**
     * Current quantity is offered only while products are summed; turning summing off unchecks the
     * switch and dims it to alpha 0.6.
     */
    private void updateCurrentQtyState() {
        boolean sumEnabled = sumProductsSwitch != null && sumProductsSwitch.isChecked();
        showCurrentQtySwitch.setEnabled(sumEnabled);
        showCurrentQtySwitch.setAlpha(sumEnabled ? 1f : 0.6f);
        if (!sumEnabled) {
            showCurrentQtySwitch.setChecked(false);
        }
    }

    /**
     * Returns trimmed text and never null, so callers can compare it directly.
     */
    private String selectedText(TextView textView) {
        if (textView.getText() == null) {
            return "";
        }
        return textView.getText().toString().trim();
    }

    private void setupWindowSize() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Landscape uses 72% of the width and full height, portrait uses full width and 92% of the
        // height; e.g. a 2400 px wide landscape screen gives 1728 px.
        int width = Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation
                ? (size.x * 72 / 100)
                : ViewGroup.LayoutParams.MATCH_PARENT;
        int height = Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation
                ? ViewGroup.LayoutParams.MATCH_PARENT
                : (size.y * 92 / 100);
        getWindow().setLayout(width, height);
    }

    private void showerror(String str) {
        // Error messages stay for 4 seconds in white on dark grey, with up to five centred lines.
        int t = 4000;
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), str, Snackbar.LENGTH_INDEFINITE).setDuration(t);
        snackbar.getView().setBackgroundColor(Color.DKGRAY);
        TextView text_view = (TextView) snackbar.getView().findViewById(com.evrencoskun.warehouse.R.id.snackbar_text);
        text_view.setMaxLines(5);
        text_view.setTextColor(Color.WHITE);
        text_view.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        snackbar.show();
    }

    @Override
    public Context getContext() {
        return CardKitchenReportActivity.this;
    }
}
