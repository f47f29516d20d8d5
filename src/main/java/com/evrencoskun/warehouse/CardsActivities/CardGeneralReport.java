/*
 * An Android screen that collects a period and optional filters for one report kind and hands back
 * ready-to-run SQL text. onCreate reads the "User" and "Type" extras. It builds a
 * ReportPeriodSelector whose callback keeps startDate and endDate current, shapes the title,
 * filters and default period for the type, then starts background loads that refill the cash-place
 * and cancel-type dropdowns through postResult. On Save, buildJoinQuery dispatches on the same
 * type to one of many builders, which read the shared dates and dropdown text. The activity
 * finishes with code 1013 and a "JoinQuery" extra. Cancel finishes with 1012.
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
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evrencoskun.warehouse.AppLogic.async.AsyncAction;
import com.evrencoskun.warehouse.AppLogic.async.AsyncListener;
import com.evrencoskun.warehouse.AppLogic.async.AsyncMain;
import com.evrencoskun.warehouse.AppLogic.data.User;
import com.evrencoskun.warehouse.AppLogic.util.FiscalReportQueryHelper;
import com.evrencoskun.warehouse.AppLogic.util.MyAsyncTaskResult;
import com.evrencoskun.warehouse.AppLogic.util.ProfitReportQueryHelper;
import com.evrencoskun.warehouse.AppLogic.util.ReportDateRangeHelper;
import com.evrencoskun.warehouse.AppLogic.util.ReportPeriodSelector;
import com.evrencoskun.warehouse.AppLogic.util.ReportQueryHelper;
import com.evrencoskun.warehouse.AppLogic.util.SalesReportFilterHelper;
import com.evrencoskun.warehouse.AppLogic.util.TmcReportQueryHelper;
import com.evrencoskun.warehouse.R;
import com.evrencoskun.warehouse.databinding.CardGeneralReportBinding;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as its own AsyncListener, so AsyncMain reports progress, asks for a Context and delivers
 * loaded filter values back to this activity.
 */
public class CardGeneralReport extends AppCompatActivity implements AsyncListener {
    /**
     * These four strings are only ever passed to sqlAlias, so they name result columns in the
     * waybill category-fact query. The last two look like SQL expressions but are labels only. The
     * sums themselves come from the CAST(SUM(...)) expressions written before each alias.
     */
    private static final String WAYBILL_PARENT_CATEGORY_ALIAS = "Cat2.Cat1";
    private static final String WAYBILL_CHILD_CATEGORY_ALIAS = "Cat1.Cat1";
    private static final String WAYBILL_SUM_COST_ALIAS = "CAST(SUM(Quant*Ss) as DECIMAL(10, 2)) AS SM1";
    private static final String WAYBILL_SUM_PRICE_ALIAS = "CAST(SUM(Quant*Price) as DECIMAL(10, 2)) AS SM2";
    /**
     * Each TYPE_ value is matched case-insensitively against the "Type" extra by isType. A value
     * drives one branch in configureUiForType and one in buildJoinQuery, so a new report kind
     * needs a branch in both. If it also shows the cash-place or cancel-type dropdown, it needs an
     * entry in supportsCashPlaceFilter or supportsCancelTypeFilter as well.
     */
    private static final String TYPE_BILLS = "bills";
    private static final String TYPE_CASH_OPERATIONS = "cash_operations";
    private static final String TYPE_USER_LOG = "user_log";
    private static final String TYPE_CANCELS = "cancels";
    private static final String TYPE_SALES_BY_CATEGORIES = "sales_by_categories";
    private static final String TYPE_FISCAL_PRRO_Z = "fiscal_prro_z";
    private static final String TYPE_FISCAL_PRRO_SHIFTS = "fiscal_prro_shifts";
    private static final String TYPE_FISCAL_SALES_CATEGORY = "fiscal_sales_category";
    private static final String TYPE_PRRO_CHECKS = "prro_checks";
    private static final String TYPE_ETAX = "etax";
    private static final String TYPE_ETAX_FISCAL = "etax_fiscal";
    private static final String TYPE_PRINTED_CHECKS = "printed_checks";
    private static final String TYPE_WAYBILL_IN_CATEGORY_FACT = "waybill_in_category_fact";
    private static final String TYPE_WAYBILL_OUT_CATEGORY_FACT = "waybill_out_category_fact";
    private static final String TYPE_WAYBILL_ALL_CATEGORY_FACT = "waybill_all_category_fact";
    private static final String TYPE_TOTALS_SALE_PRICES = "totals_sale_prices";
    private static final String TYPE_TOTALS_PURCHASE_PRICES = "totals_purchase_prices";
    private static final String TYPE_TOTALS_AVG_CHECK = "totals_avg_check";
    private static final String TYPE_TMC_TODAY = "tmc_today";
    private static final String TYPE_TMC_NO_SALES = "tmc_no_sales";
    private static final String TYPE_TMC_REPRICING = "tmc_repricing";
    private static final String TYPE_SELLER_BONUS = "seller_bonus";
    private static final String TYPE_CONSULTANT_BONUS = "consultant_bonus";
    private static final String TYPE_CLIENT_BONUS = "client_bonus";
    private static final String TYPE_COMBINED_PAYMENTS = "combined_payments";
    private static final String TYPE_LIQPAY = "liqpay";
    private static final String TYPE_PROFIT_TOTAL = "profit_total";
    private static final String TYPE_PROFIT_CATEGORY_FACT = "profit_category_fact";
    private static final String TYPE_PROFIT_CATEGORY_CURRENT = "profit_category_current";
    private static final String TYPE_PROFIT_USERS = "profit_users";
    private static final String TYPE_PROFIT_PROVIDERS = "profit_providers";
    private static final String TYPE_CASHIER_CHECKS = "cashier_checks";
    private static final String TYPE_CASHIER_OPERATION_TIME = "cashier_operation_time";
    /**
     * Given to ReportPeriodSelector as the tag for its date picker.
     */
    private static final String DATE_PICKER_TAG = "general_report_date_picker";

    private CardGeneralReportBinding binding;

    private ReportPeriodSelector periodSelector;

    private User mUser;
    /**
     * Null when the intent carries no "Type" extra. isType is then false for every constant, so
     * the screen keeps the default layout with a last-7-days period, and Save does nothing because
     * buildJoinQuery returns null.
     */
    private String type;

    /**
     * Millisecond bounds of the chosen period. They are written only by the period selector
     * callback set up in setupDateRangeControls, and every query builder reads them when Save is
     * pressed.
     */
    private long startDate;
    private long endDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = CardGeneralReportBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Intent intent = getIntent();
        mUser = intent.getParcelableExtra("User");
        type = intent.getStringExtra("Type");

        // The order matters: configureUiForType calls applyDatePreset or applyTodaySelection,
        // which use periodSelector, so the selector must be built first.
        setupDateRangeControls();
        setupButtons();
        configureUiForType();

        setupWindowSize();
        // Runs after configureUiForType, so the background results replace the placeholder
        // adapters that hold only "all". postResult keeps whatever text the dropdown shows at that
        // moment.
        loadDynamicFilters();
    }

    @Override
    public void showProgress(AsyncAction action, boolean show) {
        // One shared progress view is toggled for any action; the action argument is not
        // consulted.
        binding.viewProgress.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public Context getContext() {
        return CardGeneralReport.this;
    }

    @Override
    public void postResult(AsyncAction action, MyAsyncTaskResult result) {
        // On failure the message is shown and the dropdowns keep their current adapters, which may
        // still hold only the "all" entry.
        if (result.getError() != null) {
            showtips(result.getError().getLocalizedMessage());
            return;
        }

        switch (action) {
            case LOAD_REPORT_CASH_PLACES:
                // The result is cast to Object[], and its first element is taken as the list of
                // names. prependAllValue puts "all" first and removes blanks and duplicates.
                // selectedOrAll keeps the user's current choice, or "all" if the field is empty.
                Object[] placesResult = (Object[]) result.getResult();
                //noinspection unchecked
                bindDropdown(binding.kasmTextView, prependAllValue((List<String>) placesResult[0]), selectedOrAll(binding.kasmTextView));
                break;
            case LOAD_CANCEL_TYPES:
                Object[] cancelTypesResult = (Object[]) result.getResult();
                //noinspection unchecked
                bindDropdown(binding.kasType, prependAllValue((List<String>) cancelTypesResult[0]), selectedOrAll(binding.kasType));
                break;
        }
    }

    private void setupDateRangeControls() {
        // The callback is the only place that updates startDate and endDate while the screen is in
        // use. Every preset, today selection or picker choice made through periodSelector
        // therefore flows into them before Save reads them.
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
    }

    private void setupButtons() {
        binding.btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty query means the report type is unknown or a builder rejected the
                // period and already showed an error. The screen then stays open so the user can
                // change the dates.
                String joinQuery = buildJoinQuery();
                if (TextUtils.isEmpty(joinQuery)) {
                    return;
                }
                Intent resultIntent = new Intent();
                resultIntent.putExtra("JoinQuery", joinQuery);
                // The caller receives result code 1013 with the SQL in the "JoinQuery" extra. The
                // cancel button below uses 1012 and no data.
                setResult(1013, resultIntent);
                finish();
            }
        });

        binding.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(1012);
                finish();
            }
        });
    }

    private void configureUiForType() {
        // Resets the layout to a baseline every branch starts from. Both dropdowns hold just
        // "all", the filter card and both dropdown layouts are visible, and the free-text filter
        // is hidden and cleared. Each branch then overrides only what its report needs.
        bindDropdown(binding.kasmTextView, prependAllValue(new ArrayList<>()), getString(R.string.all));
        bindDropdown(binding.kasType, prependAllValue(new ArrayList<>()), getString(R.string.all));
        binding.filtersCard.setVisibility(View.VISIBLE);
        binding.kasTypeLayout.setVisibility(View.VISIBLE);
        binding.kasmLayout.setVisibility(View.VISIBLE);
        binding.extraFilterLayout.setVisibility(View.GONE);
        binding.extraFilterText.setText(null);
        binding.tvFiltersTitle.setText(R.string.report_filters);

        // For bills and cash operations, kasType lists payment types from SalesReportFilterHelper.
        // kasmTextView keeps its "all"-only adapter until LOAD_REPORT_CASH_PLACES fills it.
        // buildBillsAndCashOperationsFilter reads both at Save time.
        if (isType(TYPE_BILLS)) {
            binding.tvTitle.setText(R.string.bills);
            binding.kasTypeLayout.setHint(getString(R.string.pos_type));
            binding.kasmLayout.setHint(getString(R.string.cash_place));
            bindDropdown(binding.kasType, SalesReportFilterHelper.buildPaymentTypeValues(this), getString(R.string.all));
            applyDatePreset(ReportDateRangeHelper.Preset.LAST_7_DAYS);
            return;
        }

        if (isType(TYPE_CASH_OPERATIONS)) {
            binding.tvTitle.setText(R.string.cash_operations);
            binding.kasTypeLayout.setHint(getString(R.string.pos_type));
            binding.kasmLayout.setHint(getString(R.string.cash_place));
            bindDropdown(binding.kasType, SalesReportFilterHelper.buildPaymentTypeValues(this), getString(R.string.all));
            applyDatePreset(ReportDateRangeHelper.Preset.LAST_7_DAYS);
            return;
        }

        // Branches that hide the filter card pair with builders that read no dropdown text, so the
        // hidden "all" defaults have no effect on their SQL.
        if (isType(TYPE_USER_LOG)) {
            binding.tvTitle.setText(R.string.user_log);
            binding.filtersCard.setVisibility(View.GONE);
            applyDatePreset(ReportDateRangeHelper.Preset.LAST_7_DAYS);
            return;
        }

        // kasType is relabelled for cancel types, and its list is left at "all" only; the
        // LOAD_CANCEL_TYPES result fills it later. The default period is today rather than the
        // last seven days.
        if (isType(TYPE_CANCELS)) {
            binding.tvTitle.setText(R.string.report_cancels);
            binding.kasTypeLayout.setHint(getString(R.string.report_cancel_type));
            binding.kasmLayout.setHint(getString(R.string.cash_place));
            applyTodaySelection();
            return;
        }

        if (isType(TYPE_SALES_BY_CATEGORIES)) {
            binding.tvTitle.setText(R.string.report_sales_by_categories);
            binding.filtersCard.setVisibility(View.GONE);
            applyDatePreset(ReportDateRangeHelper.Preset.LAST_7_DAYS);
            return;
        }

        if (isType(TYPE_PRINTED_CHECKS)) {
            binding.tvTitle.setText(R.string.report_printed_checks);
            binding.filtersCard.setVisibility(View.GONE);
            applyDatePreset(ReportDateRangeHelper.Preset.LAST_7_DAYS);
            return;
        }

        // The PRRO-based fiscal reports share configurePrroFilterOnly, which shows only kasType
        // with PRRO numbers. selectedPrroValue hands that choice to FiscalReportQueryHelper, and
        // "all" is used when the field is empty.
        if (isType(TYPE_FISCAL_SALES_CATEGORY)) {
            binding.tvTitle.setText(R.string.report_fiscal_sales_category);
            configurePrroFilterOnly();
            applyTodaySelection();
            return;
        }

        if (isType(TYPE_FISCAL_PRRO_Z)) {
            binding.tvTitle.setText(R.string.report_prro_z);
            configurePrroFilterOnly();
            applyTodaySelection();
            return;
        }

        if (isType(TYPE_FISCAL_PRRO_SHIFTS)) {
            binding.tvTitle.setText(R.string.report_prro_shifts);
            configurePrroFilterOnly();
            applyTodaySelection();
            return;
        }

        if (isType(TYPE_ETAX)) {
            binding.tvTitle.setText(R.string.report_etax);
            binding.filtersCard.setVisibility(View.GONE);
            applyTodaySelection();
            return;
        }

        if (isType(TYPE_ETAX_FISCAL)) {
            binding.tvTitle.setText(R.string.report_etax_fiscal);
            binding.filtersCard.setVisibility(View.GONE);
            applyTodaySelection();
            return;
        }

        if (isType(TYPE_PRRO_CHECKS)) {
            binding.tvTitle.setText(R.string.report_prro_checks);
            configurePrroFilterOnly();
            applyTodaySelection();
            return;
        }

        if (isType(TYPE_WAYBILL_IN_CATEGORY_FACT)) {
            binding.tvTitle.setText(R.string.report_waybill_in_category_fact);
            binding.filtersCard.setVisibility(View.GONE);
            applyDatePreset(ReportDateRangeHelper.Preset.LAST_7_DAYS);
            return;
        }

        if (isType(TYPE_WAYBILL_OUT_CATEGORY_FACT)) {
            binding.tvTitle.setText(R.string.report_waybill_out_category_fact);
            binding.filtersCard.setVisibility(View.GONE);
            applyDatePreset(ReportDateRangeHelper.Preset.LAST_7_DAYS);
            return;
        }

        if (isType(TYPE_WAYBILL_ALL_CATEGORY_FACT)) {
            binding.tvTitle.setText(R.string.report_waybill_all_category_fact);
            binding.filtersCard.setVisibility(View.GONE);
            applyDatePreset(ReportDateRangeHelper.Preset.LAST_7_DAYS);
            return;
        }

        if (isType(TYPE_TOTALS_SALE_PRICES)) {
            binding.tvTitle.setText(R.string.report_totals_sale_prices);
            binding.filtersCard.setVisibility(View.GONE);
            applyDatePreset(ReportDateRangeHelper.Preset.LAST_7_DAYS);
            return;
        }

        if (isType(TYPE_TOTALS_PURCHASE_PRICES)) {
            binding.tvTitle.setText(R.string.report_totals_purchase_prices);
            binding.filtersCard.setVisibility(View.GONE);
            applyDatePreset(ReportDateRangeHelper.Preset.LAST_7_DAYS);
            return;
        }

        if (isType(TYPE_TOTALS_AVG_CHECK)) {
            binding.tvTitle.setText(R.string.report_totals_avg_check);
            binding.filtersCard.setVisibility(View.GONE);
            applyDatePreset(ReportDateRangeHelper.Preset.LAST_7_DAYS);
            return;
        }

        // The date card is hidden as well, because buildTmcTodayQuery filters on no date.
        if (isType(TYPE_TMC_TODAY)) {
            binding.tvTitle.setText(R.string.report_tmc_today);
            binding.filtersCard.setVisibility(View.GONE);
            binding.dateCard.setVisibility(View.GONE);
            applyTodaySelection();
            return;
        }

        if (isType(TYPE_TMC_NO_SALES)) {
            binding.tvTitle.setText(R.string.report_tmc_no_sales);
            binding.filtersCard.setVisibility(View.GONE);
            applyDatePreset(ReportDateRangeHelper.Preset.LAST_7_DAYS);
            return;
        }

        // Repricing reuses both dropdowns with its own lists and defaults, and also shows the
        // free-text filter. buildRepricingFilterClause turns the three fields into conditions by
        // comparing their text with the same string resources used here.
        if (isType(TYPE_TMC_REPRICING)) {
            binding.tvTitle.setText(R.string.report_tmc_repricing);
            binding.kasTypeLayout.setHint(getString(R.string.report_repricing_type_label));
            binding.kasmLayout.setHint(getString(R.string.report_repricing_result_label));
            binding.extraFilterLayout.setHint(getString(R.string.report_repricing_waybill_label));
            binding.extraFilterLayout.setVisibility(View.VISIBLE);
            bindDropdown(binding.kasType, buildRepricingTypeValues(), getString(R.string.report_repricing_type_all));
            bindDropdown(binding.kasmTextView, buildRepricingResultValues(), getString(R.string.report_repricing_result_all));
            applyDatePreset(ReportDateRangeHelper.Preset.LAST_7_DAYS);
            return;
        }

        if (isType(TYPE_SELLER_BONUS)) {
            binding.tvTitle.setText(R.string.report_seller_bonus);
            binding.filtersCard.setVisibility(View.GONE);
            applyDatePreset(ReportDateRangeHelper.Preset.LAST_7_DAYS);
            return;
        }

        if (isType(TYPE_CONSULTANT_BONUS)) {
            binding.tvTitle.setText(R.string.report_consultant_bonus);
            binding.filtersCard.setVisibility(View.GONE);
            applyDatePreset(ReportDateRangeHelper.Preset.LAST_7_DAYS);
            return;
        }

        if (isType(TYPE_CLIENT_BONUS)) {
            binding.tvTitle.setText(R.string.report_client_bonus);
            binding.filtersCard.setVisibility(View.GONE);
            applyDatePreset(ReportDateRangeHelper.Preset.LAST_7_DAYS);
            return;
        }

        if (isType(TYPE_COMBINED_PAYMENTS)) {
            binding.tvTitle.setText(R.string.report_combined_payments);
            binding.filtersCard.setVisibility(View.GONE);
            applyDatePreset(ReportDateRangeHelper.Preset.LAST_7_DAYS);
            return;
        }

        if (isType(TYPE_LIQPAY)) {
            binding.tvTitle.setText(R.string.report_liqpay);
            binding.filtersCard.setVisibility(View.GONE);
            applyDatePreset(ReportDateRangeHelper.Preset.LAST_7_DAYS);
            return;
        }

        if (isType(TYPE_PROFIT_TOTAL)) {
            binding.tvTitle.setText(R.string.report_profit_total);
            binding.filtersCard.setVisibility(View.GONE);
            applyDatePreset(ReportDateRangeHelper.Preset.LAST_7_DAYS);
            return;
        }

        if (isType(TYPE_PROFIT_CATEGORY_FACT)) {
            binding.tvTitle.setText(R.string.report_profit_category_fact);
            binding.filtersCard.setVisibility(View.GONE);
            applyDatePreset(ReportDateRangeHelper.Preset.LAST_7_DAYS);
            return;
        }

        if (isType(TYPE_PROFIT_CATEGORY_CURRENT)) {
            binding.tvTitle.setText(R.string.report_profit_category_current);
            binding.filtersCard.setVisibility(View.GONE);
            applyDatePreset(ReportDateRangeHelper.Preset.LAST_7_DAYS);
            return;
        }

        if (isType(TYPE_PROFIT_USERS)) {
            binding.tvTitle.setText(R.string.report_profit_users);
            binding.filtersCard.setVisibility(View.GONE);
            applyDatePreset(ReportDateRangeHelper.Preset.LAST_7_DAYS);
            return;
        }

        if (isType(TYPE_PROFIT_PROVIDERS)) {
            binding.tvTitle.setText(R.string.report_profit_providers);
            binding.filtersCard.setVisibility(View.GONE);
            applyTodaySelection();
            return;
        }

        if (isType(TYPE_CASHIER_CHECKS)) {
            binding.tvTitle.setText(R.string.report_cashier_checks);
            binding.filtersCard.setVisibility(View.GONE);
            applyDatePreset(ReportDateRangeHelper.Preset.LAST_7_DAYS);
            return;
        }

        if (isType(TYPE_CASHIER_OPERATION_TIME)) {
            binding.tvTitle.setText(R.string.report_cashier_operation_time);
            binding.filtersCard.setVisibility(View.GONE);
            applyDatePreset(ReportDateRangeHelper.Preset.LAST_7_DAYS);
            return;
        }

        // Any unrecognised or missing type keeps the baseline filters with a last-7-days period,
        // and Save then returns nothing.
        applyDatePreset(ReportDateRangeHelper.Preset.LAST_7_DAYS);
    }

    /**
     * Sizes the window as a share of the display. In landscape it gets 60% of the width and full
     * height; in portrait, full width and 90% of the height. The multiply happens before the
     * integer divide, so a 2400-pixel-tall portrait display gives 2400*90/100 = 2160 pixels.
     */
    private void setupWindowSize() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setLayout(((size.x * 60) / 100), ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ((size.y * 90) / 100));
        }
    }

    private void loadDynamicFilters() {
        // Background loads start only for types whose dropdowns show loaded values. Cancels match
        // both checks, so two loads run for that type.
        if (supportsCashPlaceFilter()) {
            new AsyncMain(this, AsyncAction.LOAD_REPORT_CASH_PLACES).execute();
        }
        if (supportsCancelTypeFilter()) {
            new AsyncMain(this, AsyncAction.LOAD_CANCEL_TYPES).execute();
        }
    }

    private boolean supportsCashPlaceFilter() {
        return isType(TYPE_BILLS) || isType(TYPE_CASH_OPERATIONS) || isType(TYPE_CANCELS);
    }

    private boolean supportsCancelTypeFilter() {
        return isType(TYPE_CANCELS);
    }

    /**
     * Null-safe and case-insensitive, so "BILLS" and "bills" select the same report.
     */
    private boolean isType(String expectedType) {
        return type != null && type.equalsIgnoreCase(expectedType);
    }

    /**
     * The selection is set with filtering off, so showing the initial text does not open the
     * suggestion list. An empty selectedValue leaves the field's text unchanged, and the text does
     * not have to be one of the values.
     */
    private void bindDropdown(AutoCompleteTextView autoCompleteTextView, List<String> values, String selectedValue) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, values);
        autoCompleteTextView.setAdapter(adapter);
        if (!TextUtils.isEmpty(selectedValue)) {
            autoCompleteTextView.setText(selectedValue, false);
        }
    }

    /**
     * The first entry matches the default text given in configureUiForType.
     * buildRepricingFilterClause maps each label back to an Aprc.Type condition by its text, not
     * by its position.
     */
    private ArrayList<String> buildRepricingTypeValues() {
        return new ArrayList<>(Arrays.asList(
                getString(R.string.report_repricing_type_all),
                getString(R.string.report_repricing_type_manual),
                getString(R.string.report_repricing_type_import),
                getString(R.string.report_repricing_type_waybill),
                getString(R.string.report_repricing_type_currency)
        ));
    }

    private ArrayList<String> buildRepricingResultValues() {
        return new ArrayList<>(Arrays.asList(
                getString(R.string.report_repricing_result_all),
                getString(R.string.report_repricing_result_raise),
                getString(R.string.report_repricing_result_lower)
        ));
    }

    private void configurePrroFilterOnly() {
        binding.filtersCard.setVisibility(View.VISIBLE);
        binding.tvFiltersTitle.setText(R.string.report_filters);
        binding.kasTypeLayout.setVisibility(View.VISIBLE);
        binding.kasTypeLayout.setHint(getString(R.string.prro_number));
        binding.kasmLayout.setVisibility(View.GONE);
        binding.extraFilterLayout.setVisibility(View.GONE);
        bindDropdown(binding.kasType, FiscalReportQueryHelper.buildPrroValues(this), getString(R.string.all));
    }

    /**
     * Always returns a fresh list that starts with the "all" string, followed by the non-empty
     * values in their original order with duplicates dropped. A value equal to "all" is dropped
     * too. For example, null gives ["all"], and ["A", "", "A", "B"] gives ["all", "A", "B"].
     */
    private ArrayList<String> prependAllValue(List<String> values) {
        ArrayList<String> result = new ArrayList<>();
        result.add(getString(R.string.all));
        if (values != null) {
            for (String value : values) {
                if (!TextUtils.isEmpty(value) && !result.contains(value)) {
                    result.add(value);
                }
            }
        }
        return result;
    }

    /**
     * Used when rebinding a dropdown, so an empty field falls back to "all" instead of clearing
     * the shown text.
     */
    private String selectedOrAll(AutoCompleteTextView autoCompleteTextView) {
        String selected = selectedText(autoCompleteTextView);
        return TextUtils.isEmpty(selected) ? getString(R.string.all) : selected;
    }

    private String selectedPrroValue() {
        return selectedOrAll(binding.kasType);
    }

    /**
     * Trims the text and never returns null, so callers can use TextUtils.isEmpty and
     * equalsIgnoreCase directly.
     */
    private String selectedText(TextView textView) {
        if (textView.getText() == null) {
            return "";
        }
        return textView.getText().toString().trim();
    }

    private String sqlQuote(String value) {
        return ReportQueryHelper.sqlQuote(value);
    }

    /**
     * Joins conditions with " AND " and skips empty ones. Starting from an empty builder, adding
     * "a" gives "a", and then adding "b" gives "a AND b". The caller adds any leading keyword.
     */
    private void appendCondition(StringBuilder builder, String condition) {
        if (TextUtils.isEmpty(condition)) {
            return;
        }
        if (builder.length() > 0) {
            builder.append(" AND ");
        }
        builder.append(condition);
    }

    private String mapKasTypeToSqlPattern(String kasType) {
        return SalesReportFilterHelper.mapKasTypeToSqlPattern(this, kasType);
    }

    /**
     * Dispatches on the same type strings as configureUiForType. Some builders are wrapped in
     * createTempTableQuery here, some wrap their own result, and fiscal and helper-based ones
     * return whatever the helper builds. A null return makes Save do nothing.
     */
    private String buildJoinQuery() {
        if (isType(TYPE_BILLS)) {
            return createTempTableQuery(buildBillsQuery());
        }
        if (isType(TYPE_CASH_OPERATIONS)) {
            return createTempTableQuery(buildCashOperationsQuery());
        }
        if (isType(TYPE_USER_LOG)) {
            return createTempTableQuery(buildUserLogQuery());
        }
        if (isType(TYPE_CANCELS)) {
            return buildCancelsQuery();
        }
        if (isType(TYPE_SALES_BY_CATEGORIES)) {
            return buildSalesByCategoriesQuery();
        }
        if (isType(TYPE_PRINTED_CHECKS)) {
            return createTempTableQuery(buildPrintedChecksQuery());
        }
        if (isType(TYPE_FISCAL_SALES_CATEGORY)) {
            return FiscalReportQueryHelper.buildFiscalSalesByCategoriesQuery(this, startDate, endDate, selectedPrroValue());
        }
        if (isType(TYPE_FISCAL_PRRO_Z)) {
            return FiscalReportQueryHelper.buildPrroZReportQuery(this, startDate, endDate, selectedPrroValue());
        }
        if (isType(TYPE_FISCAL_PRRO_SHIFTS)) {
            return FiscalReportQueryHelper.buildPrroShiftsReportQuery(this, startDate, endDate, selectedPrroValue());
        }
        if (isType(TYPE_ETAX)) {
            return FiscalReportQueryHelper.buildEtaxEnteredQuery(startDate, endDate);
        }
        if (isType(TYPE_ETAX_FISCAL)) {
            return FiscalReportQueryHelper.buildEtaxFiscalQuery(startDate, endDate);
        }
        // The PRRO checks report must stay within one calendar year. The year itself is not used;
        // a null only stops the build after the error has been shown.
        if (isType(TYPE_PRRO_CHECKS)) {
            if (requireSingleYearReport() == null) {
                return null;
            }
            return FiscalReportQueryHelper.buildPrroChecksQuery(this, startDate, endDate, selectedPrroValue());
        }
        if (isType(TYPE_WAYBILL_IN_CATEGORY_FACT)) {
            // Incoming and outgoing waybills pass different Nc LIKE patterns, each ending in the %
            // wildcard. The all-waybills report passes null, so buildWaybillDocumentFilter adds no
            // Nc condition.
            return buildWaybillCategoryFactQuery("\u041f\u041d%");
        }
        if (isType(TYPE_WAYBILL_OUT_CATEGORY_FACT)) {
            return buildWaybillCategoryFactQuery("\u0420\u041d%");
        }
        if (isType(TYPE_WAYBILL_ALL_CATEGORY_FACT)) {
            return buildWaybillCategoryFactQuery(null);
        }
        if (isType(TYPE_TOTALS_SALE_PRICES)) {
            return buildTotalsSalePricesQuery();
        }
        if (isType(TYPE_TOTALS_PURCHASE_PRICES)) {
            return buildTotalsPurchasePricesQuery();
        }
        if (isType(TYPE_TOTALS_AVG_CHECK)) {
            return buildTotalsAverageCheckQuery();
        }
        if (isType(TYPE_TMC_TODAY)) {
            return buildTmcTodayQuery();
        }
        if (isType(TYPE_TMC_NO_SALES)) {
            return buildNoSalesQuery();
        }
        if (isType(TYPE_TMC_REPRICING)) {
            return buildRepricingQuery();
        }
        if (isType(TYPE_SELLER_BONUS)) {
            return buildSellerBonusQuery();
        }
        if (isType(TYPE_CONSULTANT_BONUS)) {
            return buildConsultantBonusQuery();
        }
        if (isType(TYPE_CLIENT_BONUS)) {
            return buildClientBonusQuery();
        }
        if (isType(TYPE_COMBINED_PAYMENTS)) {
            return buildCombinedPaymentsQuery();
        }
        if (isType(TYPE_LIQPAY)) {
            return buildLiqpayQuery();
        }
        if (isType(TYPE_PROFIT_TOTAL)) {
            return buildProfitTotalQuery();
        }
        if (isType(TYPE_PROFIT_CATEGORY_FACT)) {
            return buildProfitCategoryFactQuery();
        }
        if (isType(TYPE_PROFIT_CATEGORY_CURRENT)) {
            return buildProfitCategoryCurrentQuery();
        }
        if (isType(TYPE_PROFIT_USERS)) {
            return buildProfitUsersQuery();
        }
        if (isType(TYPE_PROFIT_PROVIDERS)) {
            return buildProfitProvidersQuery();
        }
        if (isType(TYPE_CASHIER_CHECKS)) {
            return buildCashierChecksQuery();
        }
        if (isType(TYPE_CASHIER_OPERATION_TIME)) {
            return buildCashierOperationTimeQuery();
        }
        return null;
    }

    private String createTempTableQuery(String selectQuery) {
        return ReportQueryHelper.createTempTableQuery(selectQuery);
    }

    /**
     * Lists checks whose Dat falls within the formatted period bounds. The cashier name comes from
     * a correlated subquery on Users. buildBillsAndCashOperationsFilter returns either "" or a
     * string starting with " AND ", so it can be appended right after the date clause.
     */
    private String buildBillsQuery() {
        return "SELECT "
                + "`Nc`, "
                + "`Sum`, "
                + "`Nal`, "
                + "`Discount`, "
                + "`Oldkas`, "
                + "(SELECT `Nt` FROM `Users` WHERE `Users`.`Ind`=`Cheks`.`User`) AS `User`, "
                + "`Kasm`, "
                + "`Kas`, "
                + "`Dat`, "
                + "`Isreturn`, "
                + "`NcReturn`, "
                + "`Printed`, "
                + "`Fil`, "
                + "`Round`, "
                + "`Chds` "
                + "FROM `Cheks` "
                + "WHERE `Dat` BETWEEN '" + ReportDateRangeHelper.formatSqlStart(startDate)
                + "' AND '" + ReportDateRangeHelper.formatSqlEnd(endDate) + "' "
                + buildBillsAndCashOperationsFilter();
    }

    /**
     * Same shape as the bills query, but over Kas_report and with its own column list.
     */
    private String buildCashOperationsQuery() {
        return "SELECT "
                + "`Ind`, "
                + "`Kas`, "
                + "`Kasm`, "
                + "`Sum`, "
                + "`Old`, "
                + "`Dat`, "
                + "(SELECT `Nt` FROM `Users` WHERE `Users`.`Ind`=`Kas_report`.`User`) AS `User`, "
                + "`Com1`, "
                + "`Com2`, "
                + "`Tdoc`, "
                + "`Ndoc` "
                + "FROM `Kas_report` "
                + "WHERE `Dat` BETWEEN '" + ReportDateRangeHelper.formatSqlStart(startDate)
                + "' AND '" + ReportDateRangeHelper.formatSqlEnd(endDate) + "' "
                + buildBillsAndCashOperationsFilter();
    }

    /**
     * Has no filter suffix because the user-log type hides the filter card.
     */
    private String buildUserLogQuery() {
        return "SELECT "
                + "`Ind`, "
                + "`Dat`, "
                + "`Com1`, "
                + "`Com2`, "
                + "`Ndoc`, "
                + "(SELECT `Nt` FROM `Users` WHERE `Users`.`Ind`=`User_log`.`User`) AS `User`, "
                + "`Ip`, "
                + "`Ver` "
                + "FROM `User_log` "
                + "WHERE `Dat` BETWEEN '" + ReportDateRangeHelper.formatSqlStart(startDate)
                + "' AND '" + ReportDateRangeHelper.formatSqlEnd(endDate) + "'";
    }

    /**
     * A dropdown adds a condition only when its trimmed text is non-empty and not "all"
     * (case-insensitive). For bills, the conditions go through an Nc IN subquery on Cheks; for
     * cash operations, they compare Kasm or Kas directly. The payment-type label is first turned
     * into a LIKE pattern by SalesReportFilterHelper, and every value passes through sqlQuote
     * before being embedded.
     */
    private String buildBillsAndCashOperationsFilter() {
        StringBuilder filter = new StringBuilder();

        String selectedCashPlace = selectedText(binding.kasmTextView);
        if (!TextUtils.isEmpty(selectedCashPlace) && !selectedCashPlace.equalsIgnoreCase(getString(R.string.all))) {
            if (isType(TYPE_BILLS)) {
                appendCondition(filter, "`Nc` IN (SELECT `Nc` FROM `Cheks` WHERE `Kasm`='" + sqlQuote(selectedCashPlace) + "')");
            } else if (isType(TYPE_CASH_OPERATIONS)) {
                appendCondition(filter, "`Kasm`='" + sqlQuote(selectedCashPlace) + "'");
            }
        }

        String selectedPaymentType = selectedText(binding.kasType);
        if (!TextUtils.isEmpty(selectedPaymentType) && !selectedPaymentType.equalsIgnoreCase(getString(R.string.all))) {
            String sqlLikePattern = mapKasTypeToSqlPattern(selectedPaymentType);
            if (isType(TYPE_BILLS)) {
                appendCondition(filter, "`Nc` IN (SELECT `Nc` FROM `Cheks` WHERE `Kas` LIKE '" + sqlQuote(sqlLikePattern) + "')");
            } else if (isType(TYPE_CASH_OPERATIONS)) {
                appendCondition(filter, "`Kas` LIKE '" + sqlQuote(sqlLikePattern) + "'");
            }
        }

        if (filter.length() == 0) {
            return "";
        }
        return " AND " + filter;
    }

    /**
     * Builds detail rows and one summary row over the same fromPart, so the totals cover exactly
     * the rows listed. Both SELECTs must keep the same column count and order for UNION ALL. The
     * summary fills text columns with '' to keep them aligned.
     */
    private String buildCancelsQuery() {
        String startSqlDate = ReportDateRangeHelper.formatSqlStart(startDate);
        String endSqlDate = ReportDateRangeHelper.formatSqlEnd(endDate);
        StringBuilder filterBuilder = new StringBuilder();

        String selectedCashPlace = selectedText(binding.kasmTextView);
        if (!TextUtils.isEmpty(selectedCashPlace) && !selectedCashPlace.equalsIgnoreCase(getString(R.string.all))) {
            appendCondition(filterBuilder, "`Otmena`.`Kasm`='" + sqlQuote(selectedCashPlace) + "'");
        }

        String selectedCancelType = selectedText(binding.kasType);
        if (!TextUtils.isEmpty(selectedCancelType) && !selectedCancelType.equalsIgnoreCase(getString(R.string.all))) {
            appendCondition(filterBuilder, "`Otmena`.`Typeo` IN (SELECT `Ind` FROM `Typeo` WHERE `Nt`='" + sqlQuote(selectedCancelType) + "')");
        }

        String dateRangeFilter = "`Otmena`.`Dat` BETWEEN '" + startSqlDate + "' AND '" + endSqlDate + "'";
        // The date condition always leads, and the optional cash-place and cancel-type conditions
        // follow it joined by AND.
        String filterWhere = filterBuilder.length() > 0 ? dateRangeFilter + " AND " + filterBuilder : dateRangeFilter;
        String fromPart = " FROM `Otmena` JOIN `Users` ON `Otmena`.`User`=`Users`.`Ind`"
                + " JOIN `Typeo` ON `Otmena`.`Typeo`=`Typeo`.`Ind`"
                + " WHERE " + filterWhere;

        // _SortGroup 0 with the row's Unix timestamp and Ind orders details by time and then by
        // id. COALESCE gives rows with a null Ind the id 0.
        String detailRowsQuery = "SELECT "
                + "0 AS `_SortGroup`, "
                + "UNIX_TIMESTAMP(`Otmena`.`Dat`) AS `_SortDate`, "
                + "COALESCE(`Otmena`.`Ind`, 0) AS `_SortId`, "
                + "`Otmena`.`Code` AS `Code`, "
                + "`Otmena`.`Nt` AS `Otmena.Nt`, "
                + "`Otmena`.`Ss` AS `Ss`, "
                + "`Otmena`.`Nac` AS `Nac`, "
                + "`Otmena`.`Price` AS `Price`, "
                + "`Otmena`.`Sprice` AS `Sprice`, "
                + "CAST(`Otmena`.`Quant` AS DECIMAL (10,3)) AS `Quant`, "
                + "`Users`.`Nt` AS `Users.Nt`, "
                + "`Otmena`.`Kasm` AS `Kasm`, "
                + "`Typeo`.`Nt` AS `Typeo.Nt`, "
                + "CAST(`Otmena`.`Ss` * `Otmena`.`Quant` AS DECIMAL (10,2)) AS `Qss`, "
                + "CAST(`Otmena`.`Price` * `Otmena`.`Quant` AS DECIMAL (10,2)) AS `Qprice`, "
                + "`Otmena`.`Dat` AS `Dat`"
                + fromPart;

        // A single aggregate row with _SortGroup 1 and zero sort keys sorts after every detail
        // row. COALESCE turns the NULL that SUM gives over no rows into 0, so the summary appears
        // even for an empty period.
        String summaryRowQuery = "SELECT "
                + "1 AS `_SortGroup`, "
                + "0 AS `_SortDate`, "
                + "0 AS `_SortId`, "
                + "'' AS `Code`, "
                + "'" + sqlQuote(getString(R.string.sum_col)) + "' AS `Otmena.Nt`, "
                + "'' AS `Ss`, "
                + "'' AS `Nac`, "
                + "'' AS `Price`, "
                + "'' AS `Sprice`, "
                + "COALESCE(CAST(SUM(`Otmena`.`Quant`) AS DECIMAL (10,3)), 0) AS `Quant`, "
                + "'' AS `Users.Nt`, "
                + "'' AS `Kasm`, "
                + "'' AS `Typeo.Nt`, "
                + "COALESCE(CAST(SUM(`Otmena`.`Ss` * `Otmena`.`Quant`) AS DECIMAL (10,2)), 0) AS `Qss`, "
                + "COALESCE(CAST(SUM(`Otmena`.`Price` * `Otmena`.`Quant`) AS DECIMAL (10,2)), 0) AS `Qprice`, "
                + "'' AS `Dat`"
                + fromPart;

        String sortWrapper = "SELECT * FROM "
                + "(" + detailRowsQuery + " UNION ALL " + summaryRowQuery + ") AS `report_data` "
                + "ORDER BY `_SortGroup`, `_SortDate`, `_SortId`";

        return createTempTableQuery(sortWrapper);
    }

    /**
     * Sales lines are stored in a table named after the year, so a period spanning two years is
     * rejected with the same-year error before any SQL is built.
     */
    private String buildSalesByCategoriesQuery() {
        String yearFrom = ReportDateRangeHelper.formatYear(startDate);
        String yearTo = ReportDateRangeHelper.formatYear(endDate);
        if (!yearFrom.equalsIgnoreCase(yearTo)) {
            showerror(getString(R.string.report_same_year_only));
            return null;
        }

        String startSqlDate = ReportDateRangeHelper.formatSqlStart(startDate);
        String endSqlDate = ReportDateRangeHelper.formatSqlEnd(endDate);
        String reportTable = "`" + yearFrom + "`";

        // Collapses sales to one row per category and code. Quantities and price totals are
        // summed, and names and prices take MAX so each group has a single value.
        String reportSource = "("
                + "SELECT "
                + "`Cat`, "
                + "`Code`, "
                + "MAX(`Nt`) AS `Nt`, "
                + "MAX(`Ss`) AS `Ss`, "
                + "MAX(`Nac`) AS `Nac`, "
                + "MAX(`Price`) AS `Price`, "
                + "CAST(SUM(`Quant`) AS DECIMAL (10,3)) AS `Quant`, "
                + "CAST(SUM(`Price` * `Quant`) AS DECIMAL (10,2)) AS `Qprice` "
                + "FROM " + reportTable
                + " WHERE `Dat` BETWEEN '" + startSqlDate + "' AND '" + endSqlDate + "'"
                + " GROUP BY `Cat`, `Code`"
                + ") AS `rep`";

        // Per-category price totals. The header rows LEFT JOIN this source and the footer rows
        // inner JOIN it.
        String categorySumSource = "("
                + "SELECT "
                + "`Cat`, "
                + "CAST(SUM(`Price` * `Quant`) AS DECIMAL (10,2)) AS `Qprice` "
                + "FROM " + reportTable
                + " WHERE `Dat` BETWEEN '" + startSqlDate + "' AND '" + endSqlDate + "'"
                + " GROUP BY `Cat`"
                + ") AS `cat_sum`";

        // A text sort key: parent Uin padded to 10 digits, then the category name, then the
        // category's own Uin padded to 10 digits. Parent 7 and category 12 named Tea give
        // "0000000007|Tea|0000000012". The padding makes the text order follow the numeric order,
        // and all rows of one category share the key.
        String categorySortExpr = "CONCAT("
                + "LPAD(COALESCE(`cats`.`Puin`, 0), 10, '0'), '|', "
                + "`cats`.`Cat1`, '|', "
                + "LPAD(`cats`.`Uin`, 10, '0')"
                + ")";

        String categorySelectColumns = "`cats`.`Cat1` AS `Категорія`, "
                + "'' AS `Код`, "
                + "'' AS `Найменування`, "
                + "'' AS `С-стм`, "
                + "'' AS `Націнка`, "
                + "'' AS `Ціна`, "
                + "'' AS `Кільк.`";

        // One header row for every level-1 category except Uin 0, including categories with no
        // sales. Its sum column shows 0 when the category had no sales and '' otherwise, because
        // those categories get a footer row with the real total.
        String headerRow = "SELECT "
                + categorySortExpr + " AS `_SortCategory`, "
                + "0 AS `_SortKind`, "
                + "'' AS `_SortCode`, "
                + categorySelectColumns + ", "
                + "CASE WHEN `cat_sum`.`Qprice` IS NULL THEN 0 ELSE '' END AS `S(Ціна)`"
                + " FROM `Cat1` AS `cats`"
                + " LEFT JOIN " + categorySumSource
                + " ON `cat_sum`.`Cat`=`cats`.`Uin`"
                + " WHERE `cats`.`Level`=1 AND `cats`.`Uin`<>0";

        // _SortKind 1 places the items between the header (0) and the footer (2), and _SortCode
        // orders them by code within the category.
        String detailRows = "SELECT "
                + categorySortExpr + " AS `_SortCategory`, "
                + "1 AS `_SortKind`, "
                + "`rep`.`Code` AS `_SortCode`, "
                + "'' AS `Категорія`, "
                + "`rep`.`Code` AS `Код`, "
                + "`rep`.`Nt` AS `Найменування`, "
                + "`rep`.`Ss` AS `С-стм`, "
                + "`rep`.`Nac` AS `Націнка`, "
                + "`rep`.`Price` AS `Ціна`, "
                + "`rep`.`Quant` AS `Кільк.`, "
                + "`rep`.`Qprice` AS `S(Ціна)`"
                + " FROM `Cat1` AS `cats`"
                + " JOIN " + reportSource
                + " ON `rep`.`Cat`=`cats`.`Uin`"
                + " WHERE `cats`.`Level`=1 AND `cats`.`Uin`<>0";

        // Only categories with sales get a footer, because of the inner join with
        // categorySumSource. The footer carries the category's price total in the last column.
        String categoryFooterRow = "SELECT "
                + categorySortExpr + " AS `_SortCategory`, "
                + "2 AS `_SortKind`, "
                + "'~~~~' AS `_SortCode`, "
                + "'' AS `Категорія`, "
                + "'" + sqlQuote(getString(R.string.sum)) + "' AS `Код`, "
                + "'' AS `Найменування`, "
                + "'' AS `С-стм`, "
                + "'' AS `Націнка`, "
                + "'' AS `Ціна`, "
                + "'' AS `Кільк.`, "
                + "COALESCE(`cat_sum`.`Qprice`, 0) AS `S(Ціна)`"
                + " FROM `Cat1` AS `cats`"
                + " JOIN " + categorySumSource
                + " ON `cat_sum`.`Cat`=`cats`.`Uin`"
                + " WHERE `cats`.`Level`=1 AND `cats`.`Uin`<>0";

        // The grand total sums price times quantity over the whole period from the year table. It
        // uses _SortKind 3 and a tilde-filled category key, which is meant to sort after every
        // real key beginning with padded digits.
        String totalRow = "SELECT "
                + "'~~~~~~~~~~' AS `_SortCategory`, "
                + "3 AS `_SortKind`, "
                + "'~~~~' AS `_SortCode`, "
                + "'" + sqlQuote(getString(R.string.sum_col)) + "' AS `Категорія`, "
                + "'" + sqlQuote(getString(R.string.sum)) + "' AS `Код`, "
                + "'' AS `Найменування`, "
                + "'' AS `С-стм`, "
                + "'' AS `Націнка`, "
                + "'' AS `Ціна`, "
                + "'' AS `Кільк.`, "
                + "COALESCE((SELECT CAST(SUM(`Price` * `Quant`) AS DECIMAL (10,2)) FROM " + reportTable
                + " WHERE `Dat` BETWEEN '" + startSqlDate + "' AND '" + endSqlDate + "'), 0) AS `S(Ціна)`";

        // The order of the union parts does not matter; the final ORDER BY on the three sort
        // columns fixes the row order.
        String sortWrapper = "SELECT * FROM ("
                + headerRow
                + " UNION ALL "
                + detailRows
                + " UNION ALL "
                + categoryFooterRow
                + " UNION ALL "
                + totalRow
                + ") AS `report_data`"
                + " ORDER BY `_SortCategory`, `_SortKind`, `_SortCode`";

        return createTempTableQuery(sortWrapper);
    }

    /**
     * Not filtered by any dropdown, and ordered by Dt only.
     */
    private String buildPrintedChecksQuery() {
        return "SELECT "
                + "`Nc`, "
                + "`Txt`, "
                + "`Dt` "
                + "FROM `Cheks_print` "
                + "WHERE `Dt` BETWEEN '" + ReportDateRangeHelper.formatSqlStart(startDate)
                + "' AND '" + ReportDateRangeHelper.formatSqlEnd(endDate) + "' "
                + "ORDER BY `Dt`";
    }

    /**
     * Groups waybill lines from the year-plus-N table by category. An optional Nc LIKE pattern
     * limits the rows to one document kind. The same waybillFilter string is reused in all four
     * parts, so each part sees the same lines.
     */
    private String buildWaybillCategoryFactQuery(String ncPrefixFilter) {
        String year = requireSingleYearReport();
        if (year == null) {
            return null;
        }
        String startSqlDate = ReportDateRangeHelper.formatSqlStart(startDate);
        String endSqlDate = ReportDateRangeHelper.formatSqlEnd(endDate);
        String reportTable = "`" + year + "N`";

        String childCategoryColumn = "`cats`.`Cat1`";
        String parentCategoryColumn = "`parent_cat`.`Cat1`";
        String waybillFilter = " `report`.`Dat` BETWEEN '" + startSqlDate + "' AND '" + endSqlDate + "'"
                + buildWaybillDocumentFilter(ncPrefixFilter);

        // One row per child category, joined to its parent through Puin. Because both joins are
        // inner, lines with Cat 0, lines with an unknown Cat, and categories whose parent is not
        // in Cat1 never appear here.
        String mainRows = "SELECT "
                + "0 AS `_SortGroup`, "
                + parentCategoryColumn + " AS `_SortParent`, "
                + childCategoryColumn + " AS `_SortCategory`, "
                + parentCategoryColumn + " AS " + sqlAlias(WAYBILL_PARENT_CATEGORY_ALIAS) + ", "
                + childCategoryColumn + " AS " + sqlAlias(WAYBILL_CHILD_CATEGORY_ALIAS) + ", "
                + "CAST(SUM(`report`.`Quant`*`report`.`Ss`) AS DECIMAL (10,2)) AS " + sqlAlias(WAYBILL_SUM_COST_ALIAS) + ", "
                + "CAST(SUM(`report`.`Quant`*`report`.`Price`) AS DECIMAL (10,2)) AS " + sqlAlias(WAYBILL_SUM_PRICE_ALIAS)
                + " FROM `Cat1` AS `cats`"
                + " JOIN " + reportTable + " AS `report` ON `cats`.`Uin`=`report`.`Cat`"
                + " JOIN `Cat1` AS `parent_cat` ON `cats`.`Puin`=`parent_cat`.`Uin`"
                + " WHERE `cats`.`Uin`<>0 AND" + waybillFilter
                + " GROUP BY `cats`.`Uin`";

        // Covers lines with Cat 0. An aggregate with no GROUP BY would return one row even with no
        // matches, so the HAVING drops it when there is nothing to sum.
        String uncategorizedRows = "SELECT "
                + "1 AS `_SortGroup`, "
                + "'" + sqlQuote(getString(R.string.report_category_without_category)) + "' AS `_SortParent`, "
                + "'" + sqlQuote(getString(R.string.report_category_without_category)) + "' AS `_SortCategory`, "
                + "'" + sqlQuote(getString(R.string.report_category_without_category)) + "' AS " + sqlAlias(WAYBILL_PARENT_CATEGORY_ALIAS) + ", "
                + "'" + sqlQuote(getString(R.string.report_category_without_category)) + "' AS " + sqlAlias(WAYBILL_CHILD_CATEGORY_ALIAS) + ", "
                + "COALESCE(CAST(SUM(`report`.`Quant`*`report`.`Ss`) AS DECIMAL (10,2)), 0) AS " + sqlAlias(WAYBILL_SUM_COST_ALIAS) + ", "
                + "COALESCE(CAST(SUM(`report`.`Quant`*`report`.`Price`) AS DECIMAL (10,2)), 0) AS " + sqlAlias(WAYBILL_SUM_PRICE_ALIAS)
                + " FROM " + reportTable + " AS `report`"
                + " WHERE" + waybillFilter
                + " AND `report`.`Cat`=0"
                + " HAVING SUM(`report`.`Quant`*`report`.`Ss`) IS NOT NULL";

        // Covers lines whose Cat is not in Cat1 at all, and uses the same HAVING rule to drop an
        // empty row.
        String missingCategoryRows = "SELECT "
                + "2 AS `_SortGroup`, "
                + "'" + sqlQuote(getString(R.string.report_category_deleted_categories)) + "' AS `_SortParent`, "
                + "'" + sqlQuote(getString(R.string.report_category_deleted_categories)) + "' AS `_SortCategory`, "
                + "'" + sqlQuote(getString(R.string.report_category_deleted_categories)) + "' AS " + sqlAlias(WAYBILL_PARENT_CATEGORY_ALIAS) + ", "
                + "'" + sqlQuote(getString(R.string.report_category_deleted_categories)) + "' AS " + sqlAlias(WAYBILL_CHILD_CATEGORY_ALIAS) + ", "
                + "COALESCE(CAST(SUM(`report`.`Quant`*`report`.`Ss`) AS DECIMAL (10,2)), 0) AS " + sqlAlias(WAYBILL_SUM_COST_ALIAS) + ", "
                + "COALESCE(CAST(SUM(`report`.`Quant`*`report`.`Price`) AS DECIMAL (10,2)), 0) AS " + sqlAlias(WAYBILL_SUM_PRICE_ALIAS)
                + " FROM " + reportTable + " AS `report`"
                + " WHERE" + waybillFilter
                + " AND `report`.`Cat` NOT IN (SELECT `Uin` FROM `Cat1`)"
                + " HAVING SUM(`report`.`Quant`*`report`.`Ss`) IS NOT NULL";

        // Has no HAVING, so the totals row always appears, with 0 when there are no lines. It sums
        // every line passing waybillFilter, including any that mainRows left out.
        String totalsRow = "SELECT "
                + "3 AS `_SortGroup`, "
                + "'~~~~' AS `_SortParent`, "
                + "'~~~~' AS `_SortCategory`, "
                + "'" + sqlQuote(getString(R.string.sum_col)) + "' AS " + sqlAlias(WAYBILL_PARENT_CATEGORY_ALIAS) + ", "
                + "'' AS " + sqlAlias(WAYBILL_CHILD_CATEGORY_ALIAS) + ", "
                + "COALESCE(CAST(SUM(`report`.`Quant`*`report`.`Ss`) AS DECIMAL (10,2)), 0) AS " + sqlAlias(WAYBILL_SUM_COST_ALIAS) + ", "
                + "COALESCE(CAST(SUM(`report`.`Quant`*`report`.`Price`) AS DECIMAL (10,2)), 0) AS " + sqlAlias(WAYBILL_SUM_PRICE_ALIAS)
                + " FROM " + reportTable + " AS `report`"
                + " WHERE" + waybillFilter;

        // _SortGroup places the categorised rows (0), then the uncategorised (1), the
        // missing-category rows (2) and the totals (3). Within group 0, rows are ordered by parent
        // name and then child name.
        String sortWrapper = "SELECT * FROM ("
                + mainRows
                + " UNION ALL "
                + uncategorizedRows
                + " UNION ALL "
                + missingCategoryRows
                + " UNION ALL "
                + totalsRow
                + ") AS `report_data`"
                + " ORDER BY `_SortGroup`, `_SortParent`, `_SortCategory`";

        return createTempTableQuery(sortWrapper);
    }

    /**
     * Each label is paired by index with a scalar subquery, and the two arrays must stay the same
     * length. buildSummaryTableQuery returns null on a mismatch, and Save then does nothing
     * without showing any message.
     */
    private String buildTotalsSalePricesQuery() {
        String year = requireSingleYearReport();
        if (year == null) {
            return null;
        }
        String startSqlDate = ReportDateRangeHelper.formatSqlStart(startDate);
        String endSqlDate = ReportDateRangeHelper.formatSqlEnd(endDate);
        String mainTable = "`" + year + "`";
        String waybillTable = "`" + year + "N`";
        String dateFilter = "`Dat` BETWEEN '" + startSqlDate + "' AND '" + endSqlDate + "'";

        String[] labels = new String[]{
                getString(R.string.report_totals_sales_with_returns),
                getString(R.string.report_totals_income_waybills),
                getString(R.string.report_totals_expense_waybills),
                getString(R.string.report_totals_writeoff_waybills),
                getString(R.string.report_totals_inventory_waybills),
                getString(R.string.report_totals_gross_margin),
                getString(R.string.report_totals_average_check_label),
                getString(R.string.report_totals_discount_losses)
        };
        // The main year table holds sales, and the year-plus-N table holds waybills, split by
        // different Nc prefix patterns. The margin row is the price total minus the cost total of
        // the same sales rows. The average excludes returns, while the discount total covers all
        // checks.
        String[] expressions = new String[]{
                "SELECT CAST(SUM(`Price`*`Quant`) AS DECIMAL(10, 2)) FROM " + mainTable + " WHERE " + dateFilter,
                "SELECT CAST(SUM(`Price`*`Quant`) AS DECIMAL(10, 2)) FROM " + waybillTable + " WHERE `Nc` LIKE '\u041f\u041d-%' AND " + dateFilter,
                "SELECT CAST(SUM(`Price`*`Quant`) AS DECIMAL(10, 2)) FROM " + waybillTable + " WHERE `Nc` LIKE '\u0420\u041d-%' AND " + dateFilter,
                "SELECT CAST(SUM(`Price`*`Quant`) AS DECIMAL(10, 2)) FROM " + waybillTable + " WHERE `Nc` LIKE '\u0421\u041d-%' AND " + dateFilter,
                "SELECT CAST(SUM(`Price`*`Quant`) AS DECIMAL(10, 2)) FROM " + waybillTable + " WHERE `Nc` LIKE '\u0418\u0412-%' AND " + dateFilter,
                "SELECT CAST(SUM(`Price`*`Quant`) - SUM(`Ss`*`Quant`) AS DECIMAL(10, 2)) FROM " + mainTable + " WHERE " + dateFilter,
                "SELECT CAST(AVG(`Sum`) AS DECIMAL(10, 2)) FROM `Cheks` WHERE `Isreturn`=0 AND " + dateFilter,
                "SELECT CAST(SUM(`Discount`) AS DECIMAL(10, 2)) FROM `Cheks` WHERE " + dateFilter
        };
        return buildSummaryTableQuery(labels, expressions);
    }

    /**
     * Mirrors the sale-price totals but values the rows by Ss times quantity. The last row
     * replaces the average check with a debt figure from Hsn, filtered on Pdat rather than Dat.
     */
    private String buildTotalsPurchasePricesQuery() {
        String year = requireSingleYearReport();
        if (year == null) {
            return null;
        }
        String startSqlDate = ReportDateRangeHelper.formatSqlStart(startDate);
        String endSqlDate = ReportDateRangeHelper.formatSqlEnd(endDate);
        String mainTable = "`" + year + "`";
        String waybillTable = "`" + year + "N`";
        String dateFilter = "`Dat` BETWEEN '" + startSqlDate + "' AND '" + endSqlDate + "'";

        String[] labels = new String[]{
                getString(R.string.report_totals_sales_with_returns_purchase),
                getString(R.string.report_totals_income_waybills),
                getString(R.string.report_totals_expense_waybills),
                getString(R.string.report_totals_writeoff_waybills),
                getString(R.string.report_totals_inventory_waybills),
                getString(R.string.report_totals_gross_margin),
                getString(R.string.report_totals_supplier_debts_period)
        };
        String[] expressions = new String[]{
                "SELECT CAST(SUM(`Ss`*`Quant`) AS DECIMAL(10, 2)) FROM " + mainTable + " WHERE " + dateFilter,
                "SELECT CAST(SUM(`Ss`*`Quant`) AS DECIMAL(10, 2)) FROM " + waybillTable + " WHERE `Nc` LIKE '\u041f\u041d-%' AND " + dateFilter,
                "SELECT CAST(SUM(`Ss`*`Quant`) AS DECIMAL(10, 2)) FROM " + waybillTable + " WHERE `Nc` LIKE '\u0420\u041d-%' AND " + dateFilter,
                "SELECT CAST(SUM(`Ss`*`Quant`) AS DECIMAL(10, 2)) FROM " + waybillTable + " WHERE `Nc` LIKE '\u0421\u041d-%' AND " + dateFilter,
                "SELECT CAST(SUM(`Ss`*`Quant`) AS DECIMAL(10, 2)) FROM " + waybillTable + " WHERE `Nc` LIKE '\u0418\u0412-%' AND " + dateFilter,
                "SELECT CAST(SUM(`Price`*`Quant`) - SUM(`Ss`*`Quant`) AS DECIMAL(10, 2)) FROM " + mainTable + " WHERE " + dateFilter,
                "SELECT SUM(`Fsum` - `Opl`) FROM `Hsn` WHERE `Nn` LIKE '\u041f\u041d-%' AND `Status`=1 AND `Pdat` BETWEEN '" + startSqlDate + "' AND '" + endSqlDate + "'"
        };
        return buildSummaryTableQuery(labels, expressions);
    }

    /**
     * The client count includes returns, but the average divides the non-return sum by the
     * non-return count. With no non-return checks the subquery yields NULL, and the summary's
     * COALESCE shows 0.
     */
    private String buildTotalsAverageCheckQuery() {
        String dateFilter = "`Dat` BETWEEN '" + ReportDateRangeHelper.formatSqlStart(startDate)
                + "' AND '" + ReportDateRangeHelper.formatSqlEnd(endDate) + "'";
        String[] labels = new String[]{
                getString(R.string.report_totals_clients_count),
                getString(R.string.report_totals_average_check_label)
        };
        String[] expressions = new String[]{
                "SELECT COUNT(1) FROM `Cheks` WHERE " + dateFilter,
                "SELECT CAST(SUM(`Sum`)/COUNT(1) AS DECIMAL(10, 2)) FROM `Cheks` WHERE " + dateFilter + " AND `Isreturn`=0"
        };
        return buildSummaryTableQuery(labels, expressions);
    }

    /**
     * A snapshot with no date condition. Stock values come from Main, split by the sign of Quant.
     * The cash total comes from Kas, and the debt total from Hsn rows matching a document prefix
     * with Status 1.
     */
    private String buildTmcTodayQuery() {
        String[] labels = new String[]{
                getString(R.string.report_tmc_current_stock_cost),
                getString(R.string.report_tmc_current_stock_price),
                getString(R.string.report_tmc_stock_cost_without_negative),
                getString(R.string.report_tmc_negative_stock_cost),
                getString(R.string.report_tmc_negative_stock_price),
                getString(R.string.report_tmc_current_cash_total),
                getString(R.string.report_tmc_supplier_debt_total)
        };
        String[] expressions = new String[]{
                "SELECT CAST(SUM(`Ss`*`Quant`) AS DECIMAL(10, 2)) FROM `Main`",
                "SELECT CAST(SUM(`Price`*`Quant`) AS DECIMAL(10, 2)) FROM `Main`",
                "SELECT CAST(SUM(`Ss`*`Quant`) AS DECIMAL(10, 2)) FROM `Main` WHERE `Quant`>0",
                "SELECT CAST(SUM(`Ss`*`Quant`) AS DECIMAL(10, 2)) FROM `Main` WHERE `Quant`<0",
                "SELECT CAST(SUM(`Price`*`Quant`) AS DECIMAL(10, 2)) FROM `Main` WHERE `Quant`<0",
                "SELECT CAST(SUM(`Sum`) AS DECIMAL(10, 2)) FROM `Kas`",
                "SELECT SUM(`Fsum`-`Opl`) FROM `Hsn` WHERE `Nn` LIKE '\u041f\u041d-%' AND `Status`=1"
        };
        return buildSummaryTableQuery(labels, expressions);
    }

    /**
     * The period must lie within one year, but the helper is given only the dates.
     */
    private String buildNoSalesQuery() {
        String year = requireSingleYearReport();
        if (year == null) {
            return null;
        }

        return TmcReportQueryHelper.buildNoSalesReportQuery(startDate, endDate);
    }

    /**
     * The filter clause may be an empty string when every repricing filter is left at its default.
     */
    private String buildRepricingQuery() {
        return TmcReportQueryHelper.buildRepricingReportQuery(startDate, endDate, buildRepricingFilterClause());
    }

    /**
     * Bonus rows in the period, ordered by date. BonusNew is Old plus Sum, so Old 10 with Sum 2.5
     * shows 12.50.
     */
    private String buildSellerBonusQuery() {
        String query = "SELECT "
                + "`Old` AS `BonusOld`, "
                + "`Sum` AS `BonusDelta`, "
                + "CAST(`Old`+`Sum` AS DECIMAL (10,2)) AS `BonusNew`, "
                + "`Dat` AS `Dat` "
                + "FROM `Bonus_report` "
                + "WHERE " + buildDateRangeCondition("`Dat`")
                + " ORDER BY `Dat`";
        return createTempTableQuery(query);
    }

    /**
     * The comma join with the Users condition keeps only rows whose User matches a Users entry,
     * and BonusUser shows that user's Nt.
     */
    private String buildConsultantBonusQuery() {
        String query = "SELECT "
                + "`Users`.`Nt` AS `BonusUser`, "
                + "`Old` AS `BonusOld`, "
                + "`Sum` AS `BonusDelta`, "
                + "CAST(`Old`+`Sum` AS DECIMAL (10,2)) AS `BonusNew`, "
                + "`Dat` AS `Dat` "
                + "FROM `Bonus\u0441_report`,`Users` "
                + "WHERE " + buildDateRangeCondition("`Dat`")
                + " AND `Users`.`Ind`=`Bonus\u0441_report`.`User` "
                + "ORDER BY `Dat`";
        return createTempTableQuery(query);
    }

    /**
     * Card, document and comment columns from Discount_breport in the period, renamed with Bonus
     * aliases and ordered by date.
     */
    private String buildClientBonusQuery() {
        String query = "SELECT "
                + "`Card` AS `BonusCard`, "
                + "`Sum` AS `BonusDelta`, "
                + "`Ndoc` AS `BonusDoc`, "
                + "`Com2` AS `BonusComment`, "
                + "`Com1` AS `BonusSource`, "
                + "`Dat` AS `Dat` "
                + "FROM `Discount_breport` "
                + "WHERE " + buildDateRangeCondition("`Dat`")
                + " ORDER BY `Discount_breport`.`Dat`";
        return createTempTableQuery(query);
    }

    /**
     * Each split-payment row with its parts per payment kind, renamed with Cash aliases. CashUser
     * holds the raw User value; no name is looked up.
     */
    private String buildCombinedPaymentsQuery() {
        String query = "SELECT "
                + "`Ndoc` AS `CashDoc`, "
                + "`Nal` AS `CashNal`, "
                + "`Bn` AS `CashBn`, "
                + "`Debt` AS `CashDebt`, "
                + "`Bonus` AS `CashBonus`, "
                + "`Card` AS `CashCard`, "
                + "`Cert` AS `CashCert`, "
                + "`Ncert` AS `CashCertNumber`, "
                + "`Com1` AS `CashComment`, "
                + "`User` AS `CashUser`, "
                + "`Dat` AS `Dat` "
                + "FROM `Kas_soplata` "
                + "WHERE " + buildDateRangeCondition("`Dat`")
                + " ORDER BY `Dat`";
        return createTempTableQuery(query);
    }

    /**
     * Copies gateway history columns in the period under Liqpay aliases, ordered by date.
     */
    private String buildLiqpayQuery() {
        String query = "SELECT "
                + "`payment_id` AS `LiqpayPaymentId`, "
                + "`status` AS `LiqpayStatus`, "
                + "`order_id` AS `LiqpayOrderId`, "
                + "`liqpay_order_id` AS `LiqpayGatewayOrderId`, "
                + "`description` AS `LiqpayDescription`, "
                + "`amount` AS `LiqpayAmount`, "
                + "`receiver_commission` AS `LiqpayCommission`, "
                + "`qr_code` AS `LiqpayQrCode`, "
                + "`transaction_id` AS `LiqpayTransactionId`, "
                + "`Dat` AS `Dat` "
                + "FROM `Liqpay_hist` "
                + "WHERE " + buildDateRangeCondition("`Dat`")
                + " ORDER BY `Dat`";
        return createTempTableQuery(query);
    }

    /**
     * The summary is built entirely by ProfitReportQueryHelper. This method supplies the period
     * and the localised labels for the metric and value columns and two of the rows.
     */
    private String buildProfitTotalQuery() {
        return ProfitReportQueryHelper.buildAllProfitSummaryQuery(
                startDate,
                endDate,
                getString(R.string.report_summary_metric_column),
                getString(R.string.sum),
                getString(R.string.report_profit_revenue_period),
                getString(R.string.report_profit_margin)
        );
    }

    /**
     * Checks for a single year first. The labels for uncategorised, deleted-category and total
     * rows are passed in so the helper's output reads like the waybill category report.
     */
    private String buildProfitCategoryFactQuery() {
        String year = requireSingleYearReport();
        if (year == null) {
            return null;
        }
        return ProfitReportQueryHelper.buildCategoryFactProfitQuery(
                startDate,
                endDate,
                getString(R.string.report_category_without_category),
                getString(R.string.report_category_deleted_categories),
                getString(R.string.sum_col)
        );
    }

    private String buildProfitCategoryCurrentQuery() {
        String year = requireSingleYearReport();
        if (year == null) {
            return null;
        }
        return ProfitReportQueryHelper.buildCategoryCurrentProfitQuery(startDate, endDate);
    }

    /**
     * Unlike the other profit reports, this one has no single-year check.
     */
    private String buildProfitUsersQuery() {
        return ProfitReportQueryHelper.buildUserProfitQuery(startDate, endDate);
    }

    private String buildProfitProvidersQuery() {
        String year = requireSingleYearReport();
        if (year == null) {
            return null;
        }
        return ProfitReportQueryHelper.buildProviderProfitQuery(startDate, endDate);
    }

    /**
     * One row per cashier who is not deleted, with the check total and count in the period. The
     * inner comma join means cashiers with no checks do not appear.
     */
    private String buildCashierChecksQuery() {
        String startSqlDate = ReportDateRangeHelper.formatSqlStart(startDate);
        String endSqlDate = ReportDateRangeHelper.formatSqlEnd(endDate);
        String query = "SELECT "
                + "`Users`.`Nt` AS " + sqlAlias("Users.Nt") + ", "
                + "CAST(SUM(`Cheks`.`Sum`) AS DECIMAL(10,2)) AS `CheckSum`, "
                + "COUNT(`Cheks`.`Nc`) AS `CheckCount` "
                + "FROM `Users`,`Cheks` "
                + "WHERE `Cheks`.`Dat` BETWEEN '" + startSqlDate + "' AND '" + endSqlDate + "' "
                + "AND `Users`.`Ind`=`Cheks`.`User` "
                + "AND `Users`.`Deleted`=0 "
                + "GROUP BY `Cheks`.`User` "
                + "ORDER BY `Users`.`Nt`";
        return createTempTableQuery(query);
    }

    /**
     * Per cheque, the seconds from Firstscan.Dat to the cheque's Dat are counted as the time, and
     * its lines in the year table as the positions. These are summed per user. The LEFT JOIN keeps
     * every non-deleted user, with zeros when there is no data. The average is the total divided
     * by positions: 120 seconds over 8 positions gives 15.000, and 0 positions gives 0 instead of
     * a division.
     */
    private String buildCashierOperationTimeQuery() {
        String year = requireSingleYearReport();
        if (year == null) {
            return null;
        }
        String startSqlDate = ReportDateRangeHelper.formatSqlStart(startDate);
        String endSqlDate = ReportDateRangeHelper.formatSqlEnd(endDate);
        String docTable = "`" + year + "`";
        String query = "SELECT "
                + "`Users`.`Ind` AS `Ind`, "
                + "`Users`.`Nt` AS " + sqlAlias("Users.Nt") + ", "
                + "`Users`.`Rekv` AS " + sqlAlias("Users.Rekv") + ", "
                + "`Users`.`Level` AS `Level`, "
                + "COALESCE(`calc`.`PositionCount`, 0) AS `PositionCount`, "
                + "COALESCE(`calc`.`TotalTimeSec`, 0) AS `TotalTimeSec`, "
                + "CASE WHEN COALESCE(`calc`.`PositionCount`, 0)=0 THEN 0 "
                + "ELSE CAST(`calc`.`TotalTimeSec`/`calc`.`PositionCount` AS DECIMAL(10,3)) END AS `AvgPosTimeSec` "
                + "FROM `Users` "
                + "LEFT JOIN (SELECT "
                + "`user_calc`.`UserId` AS `UserId`, "
                + "SUM(`user_calc`.`TotalTimeSec`) AS `TotalTimeSec`, "
                + "SUM(`user_calc`.`PositionCount`) AS `PositionCount` "
                + "FROM (SELECT "
                + "`Firstscan`.`User` AS `UserId`, "
                + "TIMESTAMPDIFF(SECOND,`Firstscan`.`Dat`,`Cheks`.`Dat`) AS `TotalTimeSec`, "
                + "COUNT(" + docTable + ".`Ind`) AS `PositionCount` "
                + "FROM `Firstscan`,`Cheks`," + docTable + " "
                + "WHERE `Firstscan`.`Nc`=`Cheks`.`Nc` "
                + "AND `Firstscan`.`Nc`=" + docTable + ".`Nc` "
                + "AND `Cheks`.`Dat` BETWEEN '" + startSqlDate + "' AND '" + endSqlDate + "' "
                + "GROUP BY `Firstscan`.`User`,`Firstscan`.`Nc`) AS `user_calc` "
                + "GROUP BY `user_calc`.`UserId`) AS `calc` "
                + "ON `calc`.`UserId`=`Users`.`Ind` "
                + "WHERE `Users`.`Deleted`=0 "
                + "ORDER BY `Users`.`Nt`";
        return createTempTableQuery(query);
    }

    /**
     * Builds a WHERE fragment without a leading keyword, so it is "" when nothing is selected.
     * Each dropdown's visible text is compared with the same resource strings used to fill it.
     * Unmatched text adds nothing, and the conditions are joined by appendCondition.
     */
    private String buildRepricingFilterClause() {
        StringBuilder filter = new StringBuilder();

        String selectedType = selectedText(binding.kasType);
        if (!TextUtils.isEmpty(selectedType) && !selectedType.equalsIgnoreCase(getString(R.string.report_repricing_type_all))) {
            if (selectedType.equalsIgnoreCase(getString(R.string.report_repricing_type_manual))) {
                appendCondition(filter, "`Aprc`.`Type`='\u041f\u0440\u043e\u0438\u0437\u0432\u043e\u043b\u044c\u043d\u044b\u0439'");
            } else if (selectedType.equalsIgnoreCase(getString(R.string.report_repricing_type_import))) {
                appendCondition(filter, "`Aprc`.`Type`='\u0418\u043c\u043f\u043e\u0440\u0442'");
            } else if (selectedType.equalsIgnoreCase(getString(R.string.report_repricing_type_waybill))) {
                // The waybill option matches any non-empty Aprc.Type that is none of the three
                // literals handled by the other options.
                appendCondition(filter, "`Aprc`.`Type`<>'' AND `Aprc`.`Type` NOT IN ('\u041f\u0440\u043e\u0438\u0437\u0432\u043e\u043b\u044c\u043d\u044b\u0439', '\u0418\u043c\u043f\u043e\u0440\u0442', ' - ')");
            } else if (selectedType.equalsIgnoreCase(getString(R.string.report_repricing_type_currency))) {
                appendCondition(filter, "`Aprc`.`Type`=' - '");
            }
        }

        String selectedResult = selectedText(binding.kasmTextView);
        if (!TextUtils.isEmpty(selectedResult) && !selectedResult.equalsIgnoreCase(getString(R.string.report_repricing_result_all))) {
            if (selectedResult.equalsIgnoreCase(getString(R.string.report_repricing_result_raise))) {
                // The raise and lower options compare New_price with Old_price in H_aprc, so a row
                // whose price did not change matches neither.
                appendCondition(filter, "`H_aprc`.`New_price`>`H_aprc`.`Old_price`");
            } else if (selectedResult.equalsIgnoreCase(getString(R.string.report_repricing_result_lower))) {
                appendCondition(filter, "`H_aprc`.`New_price`<`H_aprc`.`Old_price`");
            }
        }

        // Any non-empty free text is added as an exact match on Aprc.Type and is passed through
        // sqlQuote first.
        String selectedWaybillType = selectedText(binding.extraFilterText);
        if (!TextUtils.isEmpty(selectedWaybillType)) {
            appendCondition(filter, "`Aprc`.`Type`='" + sqlQuote(selectedWaybillType) + "'");
        }

        return filter.toString();
    }

    /**
     * A BETWEEN clause on the given column, using the same start and end formatting as the inline
     * date filters elsewhere in this class.
     */
    private String buildDateRangeCondition(String columnName) {
        return columnName + " BETWEEN '" + ReportDateRangeHelper.formatSqlStart(startDate)
                + "' AND '" + ReportDateRangeHelper.formatSqlEnd(endDate) + "'";
    }

    /**
     * Turns parallel label and expression arrays into one two-column table. Labels ["A","B"] give
     * "SELECT 0 AS _SortOrder, 'A' AS metric, COALESCE((expr0), 0) AS value UNION ALL SELECT 1,
     * 'B', ...", ordered by _SortOrder. Each expression must return one value, and COALESCE shows
     * 0 when it returns NULL.
     */
    private String buildSummaryTableQuery(String[] labels, String[] expressions) {
        if (labels == null || expressions == null || labels.length == 0 || labels.length != expressions.length) {
            return null;
        }
        String metricAlias = sqlAlias(getString(R.string.report_summary_metric_column));
        String valueAlias = sqlAlias(getString(R.string.sum));
        StringBuilder unionQuery = new StringBuilder();
        for (int i = 0; i < labels.length; i++) {
            if (i > 0) {
                unionQuery.append(" UNION ALL ");
            }
            unionQuery.append("SELECT ")
                    .append(i)
                    .append(" AS `_SortOrder`, '")
                    .append(sqlQuote(labels[i]))
                    .append("' AS ")
                    .append(metricAlias)
                    .append(", COALESCE((")
                    .append(expressions[i])
                    .append("), 0) AS ")
                    .append(valueAlias);
        }
        return createTempTableQuery("SELECT * FROM (" + unionQuery + ") AS `report_data` ORDER BY `_SortOrder`");
    }

    /**
     * Compares the formatted years of the two bounds. On a mismatch it shows the same-year error
     * and returns null, which callers pass straight back so Save keeps the screen open. Otherwise
     * it returns the year string used to name the tables.
     */
    private String requireSingleYearReport() {
        String yearFrom = ReportDateRangeHelper.formatYear(startDate);
        String yearTo = ReportDateRangeHelper.formatYear(endDate);
        if (!yearFrom.equalsIgnoreCase(yearTo)) {
            showerror(getString(R.string.report_same_year_only));
            return null;
        }
        return yearFrom;
    }

    /**
     * Null or empty adds no condition. Otherwise the pattern is embedded as given, so any wildcard
     * has to be part of it.
     */
    private String buildWaybillDocumentFilter(String ncPrefixFilter) {
        if (TextUtils.isEmpty(ncPrefixFilter)) {
            return "";
        }
        return " AND `report`.`Nc` LIKE '" + sqlQuote(ncPrefixFilter) + "'";
    }

    private String sqlAlias(String expression) {
        return ReportQueryHelper.sqlAlias(expression);
    }

    /**
     * The display time grows with message length: 2000 ms plus 15 ms per character, so a
     * 40-character message stays 2600 ms. setDuration replaces the indefinite length passed to
     * make.
     */
    private void showtips(String message) {
        int duration = 2000 + ((message == null ? 0 : message.length()) * 15);
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_INDEFINITE).
                setDuration(duration);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(Color.LTGRAY);
        TextView textView = snackbarView.findViewById(com.evrencoskun.warehouse.R.id.snackbar_text);
        textView.setMaxLines(5);
        textView.setTextColor(Color.BLACK);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        snackbar.show();
    }

    /**
     * Error variant, with a dark background, white text and a fixed 4000 ms duration. The builders
     * call it before returning null.
     */
    private void showerror(String message) {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_INDEFINITE).
                setDuration(4000);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(Color.DKGRAY);
        TextView textView = snackbarView.findViewById(com.evrencoskun.warehouse.R.id.snackbar_text);
        textView.setMaxLines(5);
        textView.setTextColor(Color.WHITE);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        snackbar.show();
    }

    /**
     * Preset and today selections go through periodSelector, which is expected to report the new
     * range through the callback set up in setupDateRangeControls.
     */
    private void applyDatePreset(ReportDateRangeHelper.Preset preset) {
        periodSelector.applyPreset(preset);
    }

    private void applyTodaySelection() {
        periodSelector.applyTodaySelection();
    }

    private void applyCustomDateRange(long startDate, long endDate) {
        periodSelector.applyCustomRange(startDate, endDate);
    }

    private void updateDateRangeSelection(ReportDateRangeHelper.DateRangeSelection selection) {
        startDate = selection.getStartDateMillis();
        endDate = selection.getEndDateMillis();
        binding.reportDaterange.setText(selection.getLabel(), false);
    }

    private void showDatePickerDialog() {
        if (periodSelector != null) {
            periodSelector.openPicker();
        }
    }
}
