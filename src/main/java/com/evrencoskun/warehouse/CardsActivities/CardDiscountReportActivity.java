/*
 * Collects filters for one of two discount reports and returns an SQL join query to the calling
 * screen. The intent's mode extra picks the report: buys, or usage for any other value. onCreate
 * wires the period picker, buttons and mode-specific filters, then starts an async load.
 * postResult receives that load and fills the provider dropdown (usage) or the discount-card
 * dropdown and extra field names (buys). On save, buildJoinQuery reads the current widget text and
 * combines it with the selected date range through DiscountReportQueryHelper. The query goes back
 * as the "JoinQuery" extra with result code 1013; cancel returns 1012 with no data.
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
import com.evrencoskun.warehouse.AppLogic.data.GoodsItem;
import com.evrencoskun.warehouse.AppLogic.data.PostItem;
import com.evrencoskun.warehouse.AppLogic.util.DiscountReportQueryHelper;
import com.evrencoskun.warehouse.AppLogic.util.MyAsyncTaskResult;
import com.evrencoskun.warehouse.AppLogic.util.ReportDateRangeHelper;
import com.evrencoskun.warehouse.AppLogic.util.ReportPeriodSelector;
import com.evrencoskun.warehouse.AppLogic.util.ReportQueryHelper;
import com.evrencoskun.warehouse.AppLogic.util.SalesReportFilterHelper;
import com.evrencoskun.warehouse.R;
import com.evrencoskun.warehouse.databinding.ActivityCardDiscountReportBinding;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CardDiscountReportActivity extends AppCompatActivity implements AsyncListener {

    /**
     * Intent extra key read in onCreate; only MODE_BUYS is ever compared (case-insensitively), so
     * any other value behaves as usage mode.
     */
    public static final String EXTRA_MODE = "Mode";
    public static final String MODE_USAGE = "discount_usage";
    public static final String MODE_BUYS = "discount_buys";

    private ActivityCardDiscountReportBinding binding;
    private String mode;
    /**
     * startDate and endDate are written only by the period selector callback, so they stay 0 until
     * that callback fires.
     */
    private long startDate;
    private long endDate;
    private ReportPeriodSelector periodSelector;
    /**
     * Replaced by postResult; used both to fill the provider dropdown and to map the chosen
     * provider name back to its Ind.
     */
    private ArrayList<PostItem> postList = new ArrayList<>();
    private ArrayList<String> discountCardOptions = new ArrayList<>();
    /**
     * Second element of the setup result, passed unchanged to the buys query builder.
     */
    private ArrayList<String> mainExtraFieldNames = new ArrayList<>();
    /**
     * categoryCard and categoryLevel are set by the category chooser result; level 1 filters on
     * the exact Cat, any other level on its child categories.
     */
    private GoodsItem categoryCard;
    private int categoryLevel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCardDiscountReportBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // A missing or empty extra falls back to usage mode.
        mode = getIntent().getStringExtra(EXTRA_MODE);
        if (TextUtils.isEmpty(mode))
            mode = MODE_USAGE;

        // setupDateRangeControls must run before configureUi, which calls
        // periodSelector.applyPreset on the selector created here.
        setupDateRangeControls();
        setupButtons();
        configureUi();
        setupWindowSize();
        loadData();
    }

    @Override
    public Context getContext() {
        return CardDiscountReportActivity.this;
    }

    @Override
    public void showProgress(AsyncAction action, boolean show) {
        binding.viewProgress.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void postResult(AsyncAction action, MyAsyncTaskResult result) {
        // On error only the message is shown; the current lists and dropdowns are left as they
        // were.
        if (result.getError() != null) {
            showerror(result.getError().getLocalizedMessage());
            return;
        }

        Object[] data = null;
        switch (action) {
            case LOAD_PROVIDERS:
                // The result is read as an Object[] whose first element is the provider list; a
                // null or empty array leaves an empty list, so the dropdown shows only "all".
                data = result.getResult() != null ? (Object[]) result.getResult() : null;
                postList = data != null && data.length > 0 ? (ArrayList<PostItem>) data[0] : new ArrayList<>();
                bindDropdown(binding.providerTextView, buildProviderValues(), getString(R.string.all));
                break;
            case LOAD_DISCOUNT_REPORT_SETUP:
                data = result.getResult() != null ? (Object[]) result.getResult() : null;
                // Element 0 holds card option strings, which extractDiscountCode splits at '|';
                // element 1 holds the extra field names. An empty default leaves no card
                // preselected.
                discountCardOptions = data != null && data.length > 0 ? (ArrayList<String>) data[0] : new ArrayList<>();
                mainExtraFieldNames = data != null && data.length > 1 ? (ArrayList<String>) data[1] : new ArrayList<>();
                bindDropdown(binding.discountCardTextView, discountCardOptions, "");
                break;
            default:
                break;
        }
    }

    private void setupDateRangeControls() {
        periodSelector = new ReportPeriodSelector(
                this,
                binding.reportDaterange,
                binding.btnPickDate,
                "discount_report_date_picker",
                selection -> {
                    startDate = selection.getStartDateMillis();
                    endDate = selection.getEndDateMillis();
                });
    }

    private void configureUi() {
        binding.reportCurcat.setText(R.string.all_cat);
        periodSelector.applyPreset(ReportDateRangeHelper.Preset.LAST_7_DAYS);

        if (MODE_BUYS.equalsIgnoreCase(mode)) {
            binding.tvTitle.setText(R.string.report_discount_buys);
            binding.usageFiltersCard.setVisibility(View.GONE);
            binding.discountCardCard.setVisibility(View.VISIBLE);
        } else {
            binding.tvTitle.setText(R.string.report_discount_usage);
            binding.usageFiltersCard.setVisibility(View.VISIBLE);
            binding.discountCardCard.setVisibility(View.GONE);
            // The defaults set here are the texts buildUsageWhereClause and mapSortOrderExpression
            // treat as "no filter" or the date sort.
            bindDropdown(binding.sortTextView, buildSortValues(), getString(R.string.report_sort_date));
            bindDropdown(binding.paymentTypeTextView, SalesReportFilterHelper.buildPaymentTypeValues(this), getString(R.string.all));
            bindDropdown(binding.checkTypeTextView, SalesReportFilterHelper.buildCheckTypeValues(this), getString(R.string.report_check_type_all));
            bindDropdown(binding.discountModeTextView, SalesReportFilterHelper.buildDiscountModeValues(this), getString(R.string.report_discount_mode_all));
        }
    }

    private void loadData() {
        if (MODE_BUYS.equalsIgnoreCase(mode)) {
            // Buys mode loads its setup with no arguments; usage mode loads providers with the
            // argument 0.
            new AsyncMain(this, AsyncAction.LOAD_DISCOUNT_REPORT_SETUP).execute();
        } else {
            new AsyncMain(this, AsyncAction.LOAD_PROVIDERS).execute(0);
        }
    }

    private void setupButtons() {
        binding.btnCancel.setOnClickListener(v -> {
            // The caller tells cancel (1012) from save (1013) by these result codes.
            setResult(1012);
            finish();
        });
        binding.btnSave.setOnClickListener(v -> {
            String joinQuery = buildJoinQuery();
            // A null query means buildJoinQuery has already shown an error, so the screen stays
            // open.
            if (TextUtils.isEmpty(joinQuery))
                return;

            Intent i = new Intent();
            i.putExtra("JoinQuery", joinQuery);
            setResult(1013, i);
            finish();
        });
        binding.chooseCat.setOnClickListener(v -> openCategoryChooser());
        binding.reportCurcat.setOnClickListener(v -> openCategoryChooser());
    }

    private String buildJoinQuery() {
        if (MODE_BUYS.equalsIgnoreCase(mode)) {
            // For example "123 | Gold" gives the code "123"; an empty code blocks saving.
            String discountCode = extractDiscountCode(selectedText(binding.discountCardTextView));
            if (discountCode.isEmpty()) {
                showerror(getString(R.string.report_discount_card_required));
                return null;
            }
            return DiscountReportQueryHelper.buildDiscountBuysReportQuery(startDate, endDate, discountCode, mainExtraFieldNames);
        }

        // Null means the check number was rejected; an empty string just means no filters and is
        // still passed on.
        String whereClause = buildUsageWhereClause();
        if (whereClause == null)
            return null;

        return DiscountReportQueryHelper.buildDiscountUsageReportQuery(
                startDate,
                endDate,
                whereClause,
                mapSortOrderExpression()
        );
    }

    /**
     * Conditions are joined with AND. Each filter compares the widget's trimmed text
     * case-insensitively with a localized string, and text that matches no option adds nothing.
     * Example: category level 2 with Cat 5 plus the sale check type gives "`rep`.`Cat` IN (SELECT
     * `Uin` FROM `Cat1` WHERE `Puin`='5') AND `rep`.`Nc` IN (SELECT `Nc` FROM `Cheks` WHERE
     * `Isreturn`=0)".
     */
    private String buildUsageWhereClause() {
        StringBuilder where = new StringBuilder();

        // A Cat of 0 is treated as no category filter.
        if (categoryCard != null && categoryCard.Cat() != 0) {
            String categorySql = categoryLevel == 1
                    ? "`rep`.`Cat`='" + categoryCard.Cat() + "'"
                    : "`rep`.`Cat` IN (SELECT `Uin` FROM `Cat1` WHERE `Puin`='" + categoryCard.Cat() + "')";
            appendCondition(where, categorySql);
        }

        // The provider is found by name in postList and the first match wins. The "all" text or an
        // unmatched name leaves 0 and adds no condition.
        int provider = 0;
        String selectedProvider = selectedText(binding.providerTextView);
        for (PostItem item : postList) {
            if (item != null && item.Nt().equalsIgnoreCase(selectedProvider)) {
                provider = item.Ind();
                break;
            }
        }
        if (provider != 0) {
            appendCondition(where, "`rep`.`Code` IN (SELECT `Code` FROM `Main` WHERE `Post`='" + provider + "')");
        }

        String paymentType = selectedText(binding.paymentTypeTextView);
        if (!paymentType.isEmpty() && !paymentType.equalsIgnoreCase(getString(R.string.all))) {
            // The localized payment type is mapped to a LIKE pattern, which is quoted before it is
            // placed inside the quotes.
            String kasLike = ReportQueryHelper.sqlQuote(SalesReportFilterHelper.mapKasTypeToSqlPattern(this, paymentType));
            appendCondition(where, "`rep`.`Nc` IN (SELECT `Nc` FROM `Cheks` WHERE `Kas` LIKE '" + kasLike + "')");
        }

        String checkType = selectedText(binding.checkTypeTextView);
        if (checkType.equalsIgnoreCase(getString(R.string.report_check_type_sale))) {
            appendCondition(where, "`rep`.`Nc` IN (SELECT `Nc` FROM `Cheks` WHERE `Isreturn`=0)");
        } else if (checkType.equalsIgnoreCase(getString(R.string.report_check_type_return))) {
            appendCondition(where, "`rep`.`Nc` IN (SELECT `Nc` FROM `Cheks` WHERE `Isreturn`=1)");
        }

        String discountMode = selectedText(binding.discountModeTextView);
        if (discountMode.equalsIgnoreCase(getString(R.string.report_discount_mode_with))) {
            appendCondition(where, "`rep`.`Nc` IN (SELECT `Nc` FROM `Cheks` WHERE `Discount`>0)");
        } else if (discountMode.equalsIgnoreCase(getString(R.string.report_discount_mode_without))) {
            appendCondition(where, "`rep`.`Nc` IN (SELECT `Nc` FROM `Cheks` WHERE `Discount`=0)");
        }

        // Only digits are accepted: "0042" is used as typed, while "12a" shows an error and
        // cancels the whole query.
        String checkNumber = selectedText(binding.checkNumberEditText);
        if (!checkNumber.isEmpty()) {
            if (!checkNumber.matches("\\d+")) {
                showerror(getString(R.string.report_invalid_check_number));
                return null;
            }
            appendCondition(where, "`rep`.`Nc`='" + checkNumber + "'");
        }

        return where.toString();
    }

    /**
     * Any unmatched text, including the default date option, falls back to "_SortDate".
     */
    private String mapSortOrderExpression() {
        String sortType = selectedText(binding.sortTextView);
        if (sortType.equalsIgnoreCase(getString(R.string.report_sort_code)))
            return "`rep`.`Code`";
        if (sortType.equalsIgnoreCase(getString(R.string.report_sort_name)))
            return "`rep`.`Nt`";
        if (sortType.equalsIgnoreCase(getString(R.string.report_sort_cost)))
            return "`rep`.`Ss`";
        if (sortType.equalsIgnoreCase(getString(R.string.report_sort_markup)))
            return "`rep`.`Nac`";
        if (sortType.equalsIgnoreCase(getString(R.string.report_sort_price)))
            return "`rep`.`Price`";
        if (sortType.equalsIgnoreCase(getString(R.string.report_sort_qty)))
            return "`rep`.`Quant`";
        return "_SortDate";
    }

    /**
     * Empty conditions are skipped, and " AND " is inserted only between conditions, so the first
     * one has no prefix.
     */
    private void appendCondition(StringBuilder where, String condition) {
        if (TextUtils.isEmpty(condition))
            return;
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append(condition);
    }

    /**
     * Buys mode has no category filter, so the click is ignored. Otherwise a placeholder GoodsItem
     * tagged "Report" is sent to GoodsStep3, and the answer comes back under request code 1004.
     */
    private void openCategoryChooser() {
        if (MODE_BUYS.equalsIgnoreCase(mode))
            return;
        GoodsItem moreDetailsCard = GoodsItem.create("", "", 0, 0, 0, 0, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, "", 0, "Report");
        Intent categoryIntent = new Intent(CardDiscountReportActivity.this, GoodsStep3.class);
        categoryIntent.putExtra("GoodsItem", moreDetailsCard);
        startActivityForResult(categoryIntent, 1004);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 1007 is accepted; any other code keeps the previous category.
        if (requestCode == 1004 && resultCode == 1007) {
            if (data != null) {
                categoryCard = data.getExtras().getParcelable("CardGood");
                String categoryCur = data.getExtras().getString("ChoosenCat");
                categoryLevel = data.getExtras().getInt("Level");
                binding.reportCurcat.setText(categoryCur);
            }
        }
    }

    /**
     * The default text is set with filtering off, so the suggestion list does not pop open. An
     * empty default leaves the current text unchanged.
     */
    private void bindDropdown(AutoCompleteTextView view, List<String> values, String defaultValue) {
        view.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, values));
        if (!TextUtils.isEmpty(defaultValue)) {
            view.setText(defaultValue, false);
        }
    }

    /**
     * "all" comes first. Null or blank names are skipped and duplicates are dropped, so each name
     * appears once.
     */
    private ArrayList<String> buildProviderValues() {
        ArrayList<String> values = new ArrayList<>();
        values.add(getString(R.string.all));
        for (PostItem item : postList) {
            if (item == null || TextUtils.isEmpty(item.Nt()))
                continue;
            if (!values.contains(item.Nt())) {
                values.add(item.Nt());
            }
        }
        return values;
    }

    private ArrayList<String> buildSortValues() {
        return new ArrayList<>(Arrays.asList(
                getString(R.string.report_sort_date),
                getString(R.string.report_sort_code),
                getString(R.string.report_sort_name),
                getString(R.string.report_sort_cost),
                getString(R.string.report_sort_markup),
                getString(R.string.report_sort_price),
                getString(R.string.report_sort_qty)
        ));
    }

    /**
     * Returns the trimmed text, or "" when the view or its text is null.
     */
    private String selectedText(TextView textView) {
        if (textView == null || textView.getText() == null) return "";
        return textView.getText().toString().trim();
    }

    // The card code is the part before the '|' separator
    private String extractDiscountCode(String selectedDiscount) {
        if (TextUtils.isEmpty(selectedDiscount))
            return "";
        // Because the check is > 0, a '|' at index 0 or no '|' at all means the whole trimmed
        // string is used.
        int separatorIndex = selectedDiscount.indexOf('|');
        return separatorIndex > 0
                ? selectedDiscount.substring(0, separatorIndex).trim()
                : selectedDiscount.trim();
    }

    /**
     * Landscape uses 68% of the screen width at full height; portrait uses full width and 92% of
     * the height, e.g. 1080 px tall gives 92*1080/100 = 993 px.
     */
    private void setupWindowSize() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int width = 68;
            int newWidth = (width * size.x) / 100;
            getWindow().setLayout(newWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            int height = 92;
            int newHeight = (height * size.y) / 100;
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, newHeight);
        }
    }

    /**
     * LENGTH_INDEFINITE is overridden by setDuration, so the bar hides after 4000 ms; the text may
     * wrap to five lines.
     */
    private void showerror(String error) {
        int totalTimeOut = 4000;
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), error, Snackbar.LENGTH_INDEFINITE).setDuration(totalTimeOut);
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(Color.DKGRAY);
        TextView textView = sbView.findViewById(com.evrencoskun.warehouse.R.id.snackbar_text);
        textView.setMaxLines(5);
        textView.setTextColor(Color.WHITE);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        snackbar.show();
    }
}
