/*
 * Drives a goods report filter form held in one activity binding, with dropdowns for provider,
 * parent category, subcategory and unit, extra-field rows inflated at runtime, min/max text
 * ranges, flag checkboxes and a date/time moment. The constructor fills each dropdown with only
 * its "all" label, wires listeners, sets the moment to now and applies the layout mode. bindSetup
 * copies a setup into internal lists and rebuilds the dropdowns and extra rows. buildCriteria then
 * reads the widgets back into a GoodsReportFilterCriteria, turning each "all" label into an empty
 * string. Subcategories are tied by index to parent categories and are rebuilt whenever a parent
 * is picked.
 */
package com.evrencoskun.warehouse.AppLogic.util;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.evrencoskun.warehouse.AppLogic.data.CatItem;
import com.evrencoskun.warehouse.AppLogic.data.ExtraFieldFilterOption;
import com.evrencoskun.warehouse.AppLogic.data.GoodsReportFilterCriteria;
import com.evrencoskun.warehouse.AppLogic.data.TmcFilterSetup;
import com.evrencoskun.warehouse.R;
import com.evrencoskun.warehouse.databinding.ActivityCardTmcForDateBinding;
import com.evrencoskun.warehouse.databinding.ItemReportExtraFilterBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

public final class TmcFilterFormController {
    /**
     * FULL_WITH_MOMENT shows every section, FILTER_ONLY hides only the moment card, and
     * PROVIDER_ONLY also hides the category, code/name, unit, range, flag and extra-field
     * sections.
     */
    public enum LayoutMode {
        FULL_WITH_MOMENT,
        FILTER_ONLY,
        PROVIDER_ONLY
    }

    private final AppCompatActivity activity;
    private final ActivityCardTmcForDateBinding binding;
    private final ArrayList<String> providerNames = new ArrayList<>();
    private final ArrayList<CatItem> parentCategories = new ArrayList<>();
    /**
     * Entry i holds the subcategories of parentCategories entry i; the list may be shorter than
     * the parents and entries may be null, and both cases are tolerated when binding.
     */
    private final ArrayList<ArrayList<CatItem>> subCategories = new ArrayList<>();
    private final ArrayList<ExtraFieldFilterOption> extraFieldOptions = new ArrayList<>();
    /**
     * Keyed by field name in option order; two options with the same name both get rows, but only
     * the later row is kept here and read into the criteria.
     */
    private final LinkedHashMap<String, ItemReportExtraFilterBinding> extraFieldBindings = new LinkedHashMap<>();

    /**
     * Epoch milliseconds, changed only through setReportMoment or the date and time picker
     * callbacks.
     */
    private long reportMoment;
    private LayoutMode layoutMode = LayoutMode.FULL_WITH_MOMENT;

    public TmcFilterFormController(
            @NonNull AppCompatActivity activity,
            @NonNull ActivityCardTmcForDateBinding binding) {
        this.activity = activity;
        this.binding = binding;
        // Dropdowns exist before listeners are wired, and applyLayoutMode runs while
        // extraFieldOptions is still empty, so the extra-field card starts hidden.
        setupStaticDropdowns();
        setupInteractions();
        setReportMoment(System.currentTimeMillis());
        applyLayoutMode();
    }

    public void setTitle(int titleResId) {
        binding.tvTitle.setText(titleResId);
    }

    public void setMainSectionTitle(int titleResId) {
        binding.mainSectionTitle.setText(titleResId);
    }

    public void setLayoutMode(@Nullable LayoutMode layoutMode) {
        // A null mode falls back to the full layout instead of hiding sections.
        this.layoutMode = layoutMode == null ? LayoutMode.FULL_WITH_MOMENT : layoutMode;
        applyLayoutMode();
    }

    public void setReportMoment(long reportMoment) {
        this.reportMoment = reportMoment;
        updateMomentFields();
    }

    public long getReportMoment() {
        return reportMoment;
    }

    /**
     * Lists are cleared before copying, so each call replaces the earlier setup; a null setup
     * leaves every dropdown with only its "all" label and removes all extra rows.
     */
    public void bindSetup(@Nullable TmcFilterSetup setup) {
        providerNames.clear();
        parentCategories.clear();
        subCategories.clear();
        extraFieldOptions.clear();

        if (setup != null) {
            providerNames.addAll(setup.providerNames());
            parentCategories.addAll(setup.parentCategories());
            subCategories.addAll(setup.subCategories());
            extraFieldOptions.addAll(setup.extraFields());
        }

        bindProviders();
        // The parent dropdown is reset to its "all" label first, so the subcategory rebuild that
        // follows finds no parent index and offers only the "all" entry.
        bindParentCategories();
        bindSubCategoriesForSelection();
        bindExtraFields();
        // Needed last because bindExtraFields can hide the extra-field card but never shows it
        // again.
        applyLayoutMode();
    }

    /**
     * Text fields are trimmed, dropdowns showing their "all" label become "", the unit becomes
     * null for all units, and only extra fields with a real choice are included.
     */
    public GoodsReportFilterCriteria buildCriteria() {
        return new GoodsReportFilterCriteria(
                readText(binding.codePart),
                readText(binding.namePart),
                normalizeSelection(selectedText(binding.parentCategory), activity.getString(R.string.report_filter_all_parent_categories)),
                normalizeSelection(selectedText(binding.category), activity.getString(R.string.report_filter_all_categories)),
                getSelectedProviderName(),
                resolveMeasureValue(),
                readText(binding.minSs),
                readText(binding.maxSs),
                readText(binding.minPrice),
                readText(binding.maxPrice),
                readText(binding.minQuant),
                readText(binding.maxQuant),
                binding.zeroCost.isChecked(),
                binding.zeroPrice.isChecked(),
                binding.costAbovePrice.isChecked(),
                binding.minusQuantity.isChecked(),
                binding.noDiscount.isChecked(),
                binding.additionalInfo.isChecked(),
                binding.secondCheck.isChecked(),
                buildExtraFieldValues()
        );
    }

    @NonNull
    public String getSelectedProviderName() {
        return normalizeSelection(selectedText(binding.provider), activity.getString(R.string.report_filter_all_providers));
    }

    @NonNull
    public ArrayList<String> getExtraFieldNames() {
        ArrayList<String> fieldNames = new ArrayList<>();
        for (ExtraFieldFilterOption option : extraFieldOptions) {
            String name = option == null ? "" : option.name();
            if (!name.trim().isEmpty()) {
                fieldNames.add(name);
            }
        }
        return fieldNames;
    }

    private void setupStaticDropdowns() {
        bindDropdown(binding.measure, buildMeasureLabels());
        bindDropdown(binding.provider, singleLabelList(R.string.report_filter_all_providers));
        bindDropdown(binding.parentCategory, singleLabelList(R.string.report_filter_all_parent_categories));
        bindDropdown(binding.category, singleLabelList(R.string.report_filter_all_categories));
    }

    private void setupInteractions() {
        // Clicking either moment field opens a picker seeded with the current reportMoment.
        binding.reportDate.setOnClickListener(v -> showDatePicker());
        binding.reportTime.setOnClickListener(v -> showTimePicker());
        // Picking a parent rebuilds the subcategory list, which also resets the subcategory
        // selection to its "all" label.
        binding.parentCategory.setOnItemClickListener((parent, view, position, id) -> bindSubCategoriesForSelection());
        binding.zeroCost.setOnCheckedChangeListener((buttonView, isChecked) -> updateZeroCostState(isChecked));
        binding.zeroPrice.setOnCheckedChangeListener((buttonView, isChecked) -> updateZeroPriceState(isChecked));
        // The checked-change listeners fire only on later changes, so the current checkbox states
        // are applied once by hand.
        updateZeroCostState(binding.zeroCost.isChecked());
        updateZeroPriceState(binding.zeroPrice.isChecked());
    }

    private void applyLayoutMode() {
        boolean showMoment = layoutMode == LayoutMode.FULL_WITH_MOMENT;
        boolean providerOnly = layoutMode == LayoutMode.PROVIDER_ONLY;

        binding.reportMomentCard.setVisibility(showMoment ? View.VISIBLE : View.GONE);
        binding.parentCategoryRow.setVisibility(providerOnly ? View.GONE : View.VISIBLE);
        binding.codeNameRow.setVisibility(providerOnly ? View.GONE : View.VISIBLE);
        binding.measureLayout.setVisibility(providerOnly ? View.GONE : View.VISIBLE);
        binding.reportRangesCard.setVisibility(providerOnly ? View.GONE : View.VISIBLE);
        binding.reportFlagsCard.setVisibility(providerOnly ? View.GONE : View.VISIBLE);
        // Depends on extraFieldOptions as well as the mode, which is why bindSetup calls this
        // method again after rebinding.
        binding.extraFieldsCard.setVisibility(shouldShowExtraFields() ? View.VISIBLE : View.GONE);
    }

    private boolean shouldShowExtraFields() {
        return !extraFieldOptions.isEmpty() && layoutMode != LayoutMode.PROVIDER_ONLY;
    }

    private void bindProviders() {
        ArrayList<String> providerLabels = singleLabelList(R.string.report_filter_all_providers);
        providerLabels.addAll(providerNames);
        bindDropdown(binding.provider, providerLabels);
    }

    private void bindParentCategories() {
        ArrayList<String> categoryLabels = singleLabelList(R.string.report_filter_all_parent_categories);
        for (CatItem category : parentCategories) {
            categoryLabels.add(category.Cat1());
        }
        bindDropdown(binding.parentCategory, categoryLabels);
    }

    private void bindSubCategoriesForSelection() {
        ArrayList<String> subLabels = singleLabelList(R.string.report_filter_all_categories);
        int selectedParentIndex = findParentCategoryIndex(selectedText(binding.parentCategory));
        // The bounds check covers setups that give fewer subcategory lists than parent categories;
        // such parents show only the "all" entry.
        if (selectedParentIndex >= 0 && selectedParentIndex < subCategories.size()) {
            ArrayList<CatItem> source = subCategories.get(selectedParentIndex);
            if (source != null) {
                for (CatItem category : source) {
                    subLabels.add(category.Cat1());
                }
            }
        }
        bindDropdown(binding.category, subLabels);
    }

    private void bindExtraFields() {
        // Old rows and their bindings are dropped first so a rebind never leaves stale rows that
        // buildExtraFields would still read.
        binding.extraFieldsContainer.removeAllViews();
        extraFieldBindings.clear();

        if (extraFieldOptions.isEmpty()) {
            binding.extraFieldsCard.setVisibility(View.GONE);
            return;
        }

        for (ExtraFieldFilterOption option : extraFieldOptions) {
            ItemReportExtraFilterBinding rowBinding = ItemReportExtraFilterBinding.inflate(
                    activity.getLayoutInflater(),
                    binding.extraFieldsContainer,
                    false);
            rowBinding.extraFilterLabel.setText(option.name());

            // Each row lists the "all" label before the option's values, and bindDropdown
            // preselects that first label.
            ArrayList<String> values = singleLabelList(R.string.all);
            values.addAll(option.values());
            bindDropdown(rowBinding.extraFilterValue, values);

            binding.extraFieldsContainer.addView(rowBinding.getRoot());
            extraFieldBindings.put(option.name(), rowBinding);
        }
    }

    @NonNull
    private LinkedHashMap<String, String> buildExtraFieldValues() {
        LinkedHashMap<String, String> values = new LinkedHashMap<>();
        for (String fieldName : extraFieldBindings.keySet()) {
            ItemReportExtraFilterBinding rowBinding = extraFieldBindings.get(fieldName);
            if (rowBinding == null) {
                continue;
            }

            String value = normalizeSelection(selectedText(rowBinding.extraFilterValue), activity.getString(R.string.all));
            // An empty value means the row shows "all" or blank text, so only active filters enter
            // the map; Color on "Red" and Size on "All" give {Color=Red}.
            if (!value.isEmpty()) {
                values.put(fieldName, value);
            }
        }
        return values;
    }

    private void bindDropdown(@NonNull AppCompatAutoCompleteTextView targetView, @NonNull List<String> labels) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                activity,
                android.R.layout.simple_list_item_1,
                labels
        );
        targetView.setAdapter(adapter);
        // The false flag sets the first label, the "all" entry, as the shown selection without
        // filtering or opening the suggestion list; an empty label list leaves the old text in
        // place.
        if (!labels.isEmpty()) {
            targetView.setText(labels.get(0), false);
        }
    }

    @NonNull
    private ArrayList<String> buildMeasureLabels() {
        ArrayList<String> labels = singleLabelList(R.string.report_filter_all_units);
        labels.add(activity.getString(R.string.card_piece));
        labels.add(activity.getString(R.string.card_weight));
        labels.add(activity.getString(R.string.card_comp));
        return labels;
    }

    @NonNull
    private ArrayList<String> singleLabelList(int labelResId) {
        ArrayList<String> labels = new ArrayList<>();
        labels.add(activity.getString(labelResId));
        return labels;
    }

    private void updateMomentFields() {
        binding.reportDate.setText(ReportDateRangeHelper.formatDisplayDate(reportMoment));
        binding.reportTime.setText(ReportDateRangeHelper.formatDisplayTime(reportMoment));
    }

    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(reportMoment);
        new DatePickerDialog(
                activity,
                (view, year, month, dayOfMonth) -> {
                    Calendar updated = Calendar.getInstance();
                    // Starting from the current moment keeps its hour, minute and seconds;
                    // DatePickerDialog gives a zero-based month, matching Calendar.MONTH.
                    updated.setTimeInMillis(reportMoment);
                    updated.set(Calendar.YEAR, year);
                    updated.set(Calendar.MONTH, month);
                    updated.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    reportMoment = updated.getTimeInMillis();
                    updateMomentFields();
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        ).show();
    }

    private void showTimePicker() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(reportMoment);
        new TimePickerDialog(
                activity,
                (view, hourOfDay, minute) -> {
                    Calendar updated = Calendar.getInstance();
                    updated.setTimeInMillis(reportMoment);
                    updated.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    updated.set(Calendar.MINUTE, minute);
                    // Seconds and milliseconds are zeroed only when a time is picked; picking a
                    // date keeps whatever seconds the moment already had.
                    updated.set(Calendar.SECOND, 0);
                    updated.set(Calendar.MILLISECOND, 0);
                    reportMoment = updated.getTimeInMillis();
                    updateMomentFields();
                },
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                true
        ).show();
    }

    // Maps the selected unit label to its measure code: 0 piece, 1 weight, 2 composite; null for all units.
    @Nullable
    private Integer resolveMeasureValue() {
        // Matching is done on the localized label text, so a typed value that equals no label also
        // yields null.
        String selected = selectedText(binding.measure);
        if (selected.equals(activity.getString(R.string.card_piece))) {
            return 0;
        }
        if (selected.equals(activity.getString(R.string.card_weight))) {
            return 1;
        }
        if (selected.equals(activity.getString(R.string.card_comp))) {
            return 2;
        }
        return null;
    }

    private int findParentCategoryIndex(@Nullable String parentCategoryName) {
        // Empty text gives -1 at once; otherwise the first parent whose Cat1 equals the text wins,
        // so duplicate names resolve to the lower index.
        if (TextUtils.isEmpty(parentCategoryName)) {
            return -1;
        }

        for (int i = 0; i < parentCategories.size(); i++) {
            if (parentCategoryName.equals(parentCategories.get(i).Cat1())) {
                return i;
            }
        }
        return -1;
    }

    private void updateZeroCostState(boolean isZeroCostSelected) {
        setFieldEnabled(binding.minSsLayout, binding.minSs, !isZeroCostSelected);
        setFieldEnabled(binding.maxSsLayout, binding.maxSs, !isZeroCostSelected);
        // Clearing the disabled range keeps stale bounds out of buildCriteria; unchecking
        // re-enables the fields but does not restore the old values.
        if (isZeroCostSelected) {
            binding.minSs.setText("");
            binding.maxSs.setText("");
        }
    }

    private void updateZeroPriceState(boolean isZeroPriceSelected) {
        setFieldEnabled(binding.minPriceLayout, binding.minPrice, !isZeroPriceSelected);
        setFieldEnabled(binding.maxPriceLayout, binding.maxPrice, !isZeroPriceSelected);
        if (isZeroPriceSelected) {
            binding.minPrice.setText("");
            binding.maxPrice.setText("");
        }
    }

    private void setFieldEnabled(@NonNull TextInputLayout layout, @NonNull TextInputEditText input, boolean enabled) {
        layout.setEnabled(enabled);
        input.setEnabled(enabled);
        // Disabled fields are dimmed to 60% opacity on top of being disabled.
        input.setAlpha(enabled ? 1f : 0.6f);
    }

    @NonNull
    private String normalizeSelection(@NonNull String selectedValue, @NonNull String allLabel) {
        // An exact match is needed, so text that differs from the "all" label in any way passes
        // through as a real selection.
        return selectedValue.equals(allLabel) ? "" : selectedValue;
    }

    @NonNull
    private String readText(@NonNull TextView textView) {
        // Trimming means a field holding only spaces counts as empty.
        return textView.getText() == null ? "" : textView.getText().toString().trim();
    }

    @NonNull
    private String selectedText(@NonNull TextView textView) {
        // The selection is the dropdown's shown text rather than an adapter position, so text
        // typed into a dropdown is read as its selection.
        return readText(textView);
    }
}
