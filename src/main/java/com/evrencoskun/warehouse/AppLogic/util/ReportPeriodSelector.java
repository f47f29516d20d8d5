/*
 * Connects a preset dropdown and a pick button to ReportDateRangeHelper and a range picker dialog,
 * and keeps the current DateRangeSelection. Presets chosen in the dropdown, ranges confirmed in
 * the picker and apply calls from code all end in updateSelection, which stores the selection,
 * shows its label and notifies the listener. The constructor binds the controls at once, but no
 * selection exists until a preset or range is applied, so the getters return 0 until then. The
 * picker is found by pickerTag, which also ties a restored dialog back to this selector.
 */
package com.evrencoskun.warehouse.AppLogic.util;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;

import com.evrencoskun.warehouse.R;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

public final class ReportPeriodSelector {
    /**
     * Called after every applied selection, including a repeat of the same preset.
     */
    public interface OnSelectionChangedListener {
        void onSelectionChanged(@NonNull ReportDateRangeHelper.DateRangeSelection selection);
    }

    @NonNull
    private final AppCompatActivity activity;
    @NonNull
    private final AutoCompleteTextView daterangeView;
    @NonNull
    private final View pickDateButton;
    @NonNull
    private final String pickerTag;
    @NonNull
    private final OnSelectionChangedListener listener;

    /**
     * Null until the first apply call; the getters and the picker's preselection both check for
     * this.
     */
    @Nullable
    private ReportDateRangeHelper.DateRangeSelection currentSelection;

    /**
     * Shared by new and restored pickers so both feed the same path; a confirmation missing either
     * end is ignored.
     */
    private final MaterialPickerOnPositiveButtonClickListener<Pair<Long, Long>> rangeListener = selection -> {
        if (selection != null && selection.first != null && selection.second != null) {
            applyCustomRange(selection.first, selection.second);
        }
    };

    public ReportPeriodSelector(
            @NonNull AppCompatActivity activity,
            @NonNull AutoCompleteTextView daterangeView,
            @NonNull View pickDateButton,
            @NonNull String pickerTag,
            @NonNull OnSelectionChangedListener listener
    ) {
        this.activity = activity;
        this.daterangeView = daterangeView;
        this.pickDateButton = pickDateButton;
        this.pickerTag = pickerTag;
        this.listener = listener;
        // Runs last so every field is set before the dropdown and button callbacks can fire.
        bindControls();
    }

    public void applyPreset(@NonNull ReportDateRangeHelper.Preset preset) {
        updateSelection(ReportDateRangeHelper.createPresetSelection(activity, preset));
    }

    public void applyTodaySelection() {
        applyPreset(ReportDateRangeHelper.Preset.TODAY);
    }

    public void applyCustomRange(long startDateMillis, long endDateMillis) {
        updateSelection(ReportDateRangeHelper.createCustomSelection(activity, startDateMillis, endDateMillis));
    }

    public void openPicker() {
        showDatePickerDialog();
    }

    public long getStartDateMillis() {
        // 0 stands for no selection yet.
        return currentSelection != null ? currentSelection.getStartDateMillis() : 0L;
    }

    public long getEndDateMillis() {
        return currentSelection != null ? currentSelection.getEndDateMillis() : 0L;
    }

    private void bindControls() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                activity,
                android.R.layout.simple_spinner_item,
                ReportDateRangeHelper.buildPresetLabels(activity)
        );
        daterangeView.setAdapter(adapter);
        // Positions match the buildPresetLabels order, so the row index maps straight back to its
        // preset.
        daterangeView.setOnItemClickListener((parent, view, position, id) ->
                applyPreset(ReportDateRangeHelper.getPresetByPosition(position)));
        pickDateButton.setOnClickListener(view -> showDatePickerDialog());
        // A picker restored with the recreated screen lost the listener of the old selector.
        Fragment restored = activity.getSupportFragmentManager().findFragmentByTag(pickerTag);
        // Reattaching here lets a confirmation in the restored dialog reach this selector.
        if (restored instanceof MaterialDatePicker) {
            ((MaterialDatePicker<Pair<Long, Long>>) restored).addOnPositiveButtonClickListener(rangeListener);
        }
    }

    private void updateSelection(@NonNull ReportDateRangeHelper.DateRangeSelection selection) {
        // Stored before notifying, so a listener that reads getStartDateMillis or getEndDateMillis
        // sees the new range.
        currentSelection = selection;
        // Passing false sets the text without filtering, so the dropdown list does not open on its
        // own.
        daterangeView.setText(selection.getLabel(), false);
        listener.onSelectionChanged(selection);
    }

    private void showDatePickerDialog() {
        // A picker already showing under this tag, for example after a quick double tap, blocks a
        // second one.
        if (activity.getSupportFragmentManager().findFragmentByTag(pickerTag) != null) {
            return;
        }

        MaterialDatePicker.Builder<Pair<Long, Long>> builder = MaterialDatePicker.Builder.dateRangePicker();
        builder.setTitleText(activity.getString(R.string.dates_choose));
        builder.setTheme(R.style.ThemeOverlay_Warehouse_ModalDatePicker);

        // Opens on the range in use, or on the picker's own default when nothing is selected.
        if (currentSelection != null) {
            builder.setSelection(new Pair<>(
                    currentSelection.getStartDateMillis(),
                    currentSelection.getEndDateMillis()
            ));
        }

        MaterialDatePicker<Pair<Long, Long>> picker = builder.build();
        picker.addOnPositiveButtonClickListener(rangeListener);
        picker.show(activity.getSupportFragmentManager(), pickerTag);
    }
}
