/*
 * Shows a chart marker that turns the highlighted entry's x value into a calendar date and its y
 * value into a formatted number. The x values are day offsets from startDateMillis. Whether the
 * metric is an integer, checked once in the constructor, decides between whole numbers and two
 * decimals.
 */
package com.evrencoskun.warehouse.CardsActivities;

import android.content.Context;
import android.widget.TextView;

import com.evrencoskun.warehouse.AppLogic.util.ChartReportQueryHelper;
import com.evrencoskun.warehouse.AppLogic.util.ReportDateRangeHelper;
import com.evrencoskun.warehouse.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.text.NumberFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Locale;

public class ReportChartMarkerView extends MarkerView {

    /**
     * Start of the chart's day axis; each entry's x value counts days from this instant.
     */
    private final long startDateMillis;
    private final boolean integerMetric;
    private final TextView dateTextView;
    private final TextView valueTextView;

    public ReportChartMarkerView(Context context, long startDateMillis, String metric) {
        super(context, R.layout.view_report_chart_marker);
        this.startDateMillis = startDateMillis;
        this.integerMetric = ChartReportQueryHelper.isIntegerMetric(metric);
        this.dateTextView = findViewById(R.id.markerDateTextView);
        this.valueTextView = findViewById(R.id.markerValueTextView);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Fractional x values round to the nearest day, so 2.6 becomes 3 days after the start.
        long dayOffset = Math.round(e.getX());
        // The offset is added as calendar days to a LocalDate in the system zone rather than as
        // fixed milliseconds, so days of 23 or 25 hours around clock changes still land on the
        // right date.
        LocalDate startDate = Instant.ofEpochMilli(startDateMillis).atZone(ZoneId.systemDefault()).toLocalDate();
        LocalDate selectedDate = startDate.plusDays(dayOffset);
        // Converted back to the start of that day in milliseconds, because the display formatter
        // takes epoch millis.
        long selectedDateMillis = selectedDate.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();

        dateTextView.setText(getContext().getString(R.string.chart_marker_date_value, ReportDateRangeHelper.formatDisplayDate(selectedDateMillis)));
        valueTextView.setText(getContext().getString(R.string.chart_marker_value_value, formatMetricValue(e.getY())));
        // Called after the texts are set so the marker is measured and laid out with the new
        // content.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Centres the marker horizontally on the point and puts its bottom edge 16 px above it.
        return new MPPointF(-(getWidth() / 2f), -getHeight() - 16f);
    }

    /**
     * In an English locale, 1234.5 shows as "1,235" for integer metrics and as "1,234.50"
     * otherwise.
     */
    private String formatMetricValue(float value) {
        if (integerMetric) {
            return NumberFormat.getIntegerInstance(Locale.getDefault()).format(Math.round(value));
        }

        NumberFormat numericFormat = NumberFormat.getNumberInstance(Locale.getDefault());
        numericFormat.setMinimumFractionDigits(2);
        numericFormat.setMaximumFractionDigits(2);
        return numericFormat.format(value);
    }
}
