/*
 * Turns report period choices into date ranges and formats times for SQL and for display. A preset
 * is resolved against today's date in the device zone into start and end day boundaries in epoch
 * milliseconds plus a localized label, all held in an immutable DateRangeSelection. A custom range
 * keeps the caller's milliseconds and gets a label built from both dates. getDefaultPresets fixes
 * one list order that buildPresetLabels and getPresetByPosition both use, so a dropdown position
 * maps back to the preset whose label sat there. The SQL formatters turn such milliseconds back
 * into date-time text for queries.
 */
package com.evrencoskun.warehouse.AppLogic.util;

import android.content.Context;
import android.text.format.DateFormat;

import androidx.annotation.NonNull;

import com.evrencoskun.warehouse.R;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public final class ReportDateRangeHelper {
    /**
     * Captured once when the class loads, so a later change of the device zone is not seen by the
     * preset calculations.
     */
    private static final ZoneId SYSTEM_ZONE = ZoneId.systemDefault();

    private ReportDateRangeHelper() {
    }

    @NonNull
    public static List<Preset> getDefaultPresets() {
        // Both the label list and the position lookup rely on this order, so reordering it changes
        // which preset each dropdown row selects.
        return Arrays.asList(
                Preset.TODAY,
                Preset.YESTERDAY,
                Preset.THIS_WEEK,
                Preset.PREVIOUS_WEEK,
                Preset.LAST_7_DAYS,
                Preset.LAST_30_DAYS,
                Preset.THIS_MONTH,
                Preset.PREVIOUS_MONTH,
                Preset.LAST_365_DAYS,
                Preset.THIS_YEAR,
                Preset.PREVIOUS_YEAR
        );
    }

    @NonNull
    public static ArrayList<String> buildPresetLabels(@NonNull Context context) {
        ArrayList<String> labels = new ArrayList<>();
        // One label per preset in getDefaultPresets order, resolved through the given context so
        // the labels follow its current resources.
        for (Preset preset : getDefaultPresets()) {
            labels.add(preset.getLabel(context));
        }
        return labels;
    }

    @NonNull
    public static Preset getPresetByPosition(int position) {
        // Position must be 0 to 10, because any other value makes List.get throw
        // IndexOutOfBoundsException.
        return getDefaultPresets().get(position);
    }

    @NonNull
    public static DateRangeSelection createPresetSelection(@NonNull Context context, @NonNull Preset preset) {
        // Both ends are whole days, and end defaults to today so open-ended presets run up to and
        // including the current day.
        LocalDate today = LocalDate.now(SYSTEM_ZONE);
        LocalDate start;
        LocalDate end = today;

        switch (preset) {
            case YESTERDAY:
                start = today.minusDays(1);
                end = today.minusDays(1);
                break;
            case THIS_WEEK:
                // getWeekStart steps back to Monday, so on a Monday the week holds only today.
                start = getWeekStart(today);
                break;
            case PREVIOUS_WEEK:
                LocalDate currentWeekStart = getWeekStart(today);
                // Covers the previous Monday through the Sunday six days later; on a Thursday, for
                // example, this is the Monday ten days back through the Sunday four days back.
                start = currentWeekStart.minusWeeks(1);
                end = start.plusDays(6);
                break;
            case LAST_7_DAYS:
                // Subtracts 6 rather than 7 because today counts as one of the seven days;
                // LAST_30_DAYS and LAST_365_DAYS follow the same rule with 29 and 364.
                start = today.minusDays(6);
                break;
            case LAST_30_DAYS:
                start = today.minusDays(29);
                break;
            case THIS_MONTH:
                start = today.withDayOfMonth(1);
                break;
            case PREVIOUS_MONTH:
                LocalDate previousMonth = today.minusMonths(1);
                start = previousMonth.withDayOfMonth(1);
                // lengthOfMonth gives the real last day, so a previous February ends on day 28 or
                // 29.
                end = previousMonth.withDayOfMonth(previousMonth.lengthOfMonth());
                break;
            case LAST_365_DAYS:
                start = today.minusDays(364);
                break;
            case THIS_YEAR:
                start = today.withDayOfYear(1);
                break;
            case PREVIOUS_YEAR:
                LocalDate previousYear = today.minusYears(1);
                start = previousYear.withDayOfYear(1);
                // lengthOfYear gives 365 or 366, so the end always lands on the last day of the
                // previous year.
                end = previousYear.withDayOfYear(previousYear.lengthOfYear());
                break;
            case TODAY:
            // TODAY and any constant not listed above fall back to a single-day range of today.
            default:
                start = today;
                break;
        }

        // The end is converted to midnight at the start of its day, not the end of it;
        // formatSqlEnd supplies the 23:59:59 bound when querying.
        return new DateRangeSelection(toEpochMillis(start), toEpochMillis(end), preset.getLabel(context));
    }

    @NonNull
    public static DateRangeSelection createCustomSelection(
            @NonNull Context context,
            long startDateMillis,
            long endDateMillis
    ) {
        // The milliseconds are stored unchanged, and the label is the formatted range rather than
        // a preset name.
        return new DateRangeSelection(
                startDateMillis,
                endDateMillis,
                formatDisplayRange(context, startDateMillis, endDateMillis)
        );
    }

    @NonNull
    public static String formatSqlStart(long millis) {
        // Only the calendar day of millis is kept, formatted in the device's default zone, and
        // paired with the first second of that day as an inclusive lower bound.
        return DateFormat.format("yyyy-MM-dd", new Date(millis)).toString() + " 00:00:00";
    }

    @NonNull
    public static String formatSqlEnd(long millis) {
        // Same day with its last second appended, so a range end at midnight still covers that
        // whole day.
        return DateFormat.format("yyyy-MM-dd", new Date(millis)).toString() + " 23:59:59";
    }

    @NonNull
    public static String formatSqlDateTime(long millis) {
        return DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date(millis)).toString();
    }

    @NonNull
    public static String formatYear(long millis) {
        return DateFormat.format("yyyy", new Date(millis)).toString();
    }

    @NonNull
    public static String formatDisplayDate(long millis) {
        return DateFormat.format("dd.MM.yyyy", new Date(millis)).toString();
    }

    @NonNull
    public static String formatDisplayTime(long millis) {
        return DateFormat.format("HH:mm:ss", new Date(millis)).toString();
    }

    @NonNull
    public static String formatDisplayDateTime(long millis) {
        return DateFormat.format("dd.MM.yyyy HH:mm:ss", new Date(millis)).toString();
    }

    @NonNull
    public static String formatDisplayRange(
            @NonNull Context context,
            long startDateMillis,
            long endDateMillis
    ) {
        // Both ends are formatted as dd.MM.yyyy and joined by " -> ".
        return formatDisplayDate(startDateMillis) + " -> " + formatDisplayDate(endDateMillis);
    }

    private static long toEpochMillis(@NonNull LocalDate date) {
        // Midnight at the start of the date in SYSTEM_ZONE, expressed as epoch milliseconds.
        return date.atStartOfDay(SYSTEM_ZONE).toInstant().toEpochMilli();
    }

    @NonNull
    private static LocalDate getWeekStart(@NonNull LocalDate date) {
        LocalDate start = date;
        // Walks back at most six days, so weeks here always start on Monday whatever the locale.
        while (start.getDayOfWeek() != DayOfWeek.MONDAY) {
            start = start.minusDays(1);
        }
        return start;
    }

    /**
     * Each constant keeps only a string resource id, so its label is looked up at call time in the
     * caller's context.
     */
    public enum Preset {
        TODAY(R.string.report_today),
        YESTERDAY(R.string.report_yesterday),
        THIS_WEEK(R.string.report_this_week),
        PREVIOUS_WEEK(R.string.report_previous_week),
        LAST_7_DAYS(R.string.report_lastweek),
        LAST_30_DAYS(R.string.report_last30days),
        THIS_MONTH(R.string.report_this_month),
        PREVIOUS_MONTH(R.string.report_previous_month),
        LAST_365_DAYS(R.string.report_last365days),
        THIS_YEAR(R.string.report_this_year),
        PREVIOUS_YEAR(R.string.report_previous_year);

        private final int labelResId;

        Preset(int labelResId) {
            this.labelResId = labelResId;
        }

        @NonNull
        public String getLabel(@NonNull Context context) {
            return context.getString(labelResId);
        }
    }

    /**
     * Immutable value passed from the helper to selectors and listeners; start and end are
     * day-start milliseconds for presets, or the caller's values for custom ranges.
     */
    public static final class DateRangeSelection {
        private final long startDateMillis;
        private final long endDateMillis;
        @NonNull
        private final String label;

        public DateRangeSelection(long startDateMillis, long endDateMillis, @NonNull String label) {
            this.startDateMillis = startDateMillis;
            this.endDateMillis = endDateMillis;
            this.label = label;
        }

        public long getStartDateMillis() {
            return startDateMillis;
        }

        public long getEndDateMillis() {
            return endDateMillis;
        }

        @NonNull
        public String getLabel() {
            return label;
        }
    }
}
