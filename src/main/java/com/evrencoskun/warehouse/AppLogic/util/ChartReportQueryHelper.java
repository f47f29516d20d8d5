/*
 * Builds per-day chart reports for four sales metrics: income, profit, check count and average
 * check. loadChartReport picks a loader from the metric string. Each loader builds a GROUP BY day
 * query and runs it through loadDailyMetricPoints, which returns chart points plus running totals.
 * The loader then packs three formatted statistics and a period status line into a
 * ChartReportResult. The other public methods map the same metric strings to titles, colors and
 * stat labels, and map a display label back to a metric; an unknown or null type falls back to
 * income.
 */
package com.evrencoskun.warehouse.AppLogic.util;

import android.content.Context;
import android.text.TextUtils;

import com.evrencoskun.warehouse.AppLogic.data.ChartReportResult;
import com.evrencoskun.warehouse.R;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.NumberFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class ChartReportQueryHelper {
    /**
     * Metric identifiers. Every method here compares them with equals, so any other string, null
     * included, is handled as income.
     */
    public static final String TYPE_INCOME = "income";
    public static final String TYPE_PROFIT = "profit";
    public static final String TYPE_CHECKS_COUNT = "checks_count";
    public static final String TYPE_AVG_CHECK = "avg_check";

    /**
     * The zone is read once when the class loads, and millisToLocalDate uses it to turn dateFrom
     * into the first chart day. A later change of the device zone is not seen by this class.
     */
    private static final ZoneId SYSTEM_ZONE = ZoneId.systemDefault();

    private ChartReportQueryHelper() {
    }

    /**
     * Only the check-count loader receives extraWhereClause, so the clause is ignored for every
     * other metric, in line with usesSalesFilters. The connection belongs to the caller and is not
     * closed here; SQL and parse errors propagate.
     */
    public static ChartReportResult loadChartReport(Context context, Connection connection, String metricType,
                                                    long dateFrom, long dateTo, String extraWhereClause) throws Exception {
        if (TYPE_PROFIT.equals(metricType)) {
            return loadProfitReport(context, connection, dateFrom, dateTo);
        }
        if (TYPE_CHECKS_COUNT.equals(metricType)) {
            return loadChecksCountReport(context, connection, dateFrom, dateTo, extraWhereClause);
        }
        if (TYPE_AVG_CHECK.equals(metricType)) {
            return loadAvgCheckReport(context, connection, dateFrom, dateTo);
        }
        return loadIncomeReport(context, connection, dateFrom, dateTo);
    }

    public static int getTitleResId(String metricType) {
        if (TYPE_PROFIT.equals(metricType)) {
            return R.string.report_chart_profit;
        }
        if (TYPE_CHECKS_COUNT.equals(metricType)) {
            return R.string.report_chart_checks;
        }
        if (TYPE_AVG_CHECK.equals(metricType)) {
            return R.string.report_chart_avg_check;
        }
        return R.string.report_chart_income;
    }

    /**
     * Labels come in the order income, profit, checks, average check. resolveTypeByLabel maps each
     * of these labels back to its metric.
     */
    public static List<String> buildTypeLabels(Context context) {
        return Arrays.asList(
                context.getString(R.string.report_chart_income),
                context.getString(R.string.report_chart_profit),
                context.getString(R.string.report_chart_checks),
                context.getString(R.string.report_chart_avg_check)
        );
    }

    public static String getTypeLabel(Context context, String metricType) {
        return context.getString(getTitleResId(metricType));
    }

    /**
     * Compares the label with the localized titles, ignoring case. An empty, null or unmatched
     * label yields income, so the income title needs no check of its own.
     */
    public static String resolveTypeByLabel(Context context, String label) {
        if (TextUtils.isEmpty(label)) {
            return TYPE_INCOME;
        }
        if (label.equalsIgnoreCase(context.getString(R.string.report_chart_profit))) {
            return TYPE_PROFIT;
        }
        if (label.equalsIgnoreCase(context.getString(R.string.report_chart_checks))) {
            return TYPE_CHECKS_COUNT;
        }
        if (label.equalsIgnoreCase(context.getString(R.string.report_chart_avg_check))) {
            return TYPE_AVG_CHECK;
        }
        return TYPE_INCOME;
    }

    /**
     * Only the check-count query appends the caller's extra WHERE condition, so only that metric
     * reports that sales filters apply.
     */
    public static boolean usesSalesFilters(String metricType) {
        return TYPE_CHECKS_COUNT.equals(metricType);
    }

    /**
     * buildMetricResult shows the period total as a rounded integer only for this metric.
     */
    public static boolean isIntegerMetric(String metricType) {
        return TYPE_CHECKS_COUNT.equals(metricType);
    }

    public static int getLineColorResId(String metricType) {
        if (TYPE_PROFIT.equals(metricType)) {
            return R.color.chart_profit_line;
        }
        if (TYPE_CHECKS_COUNT.equals(metricType)) {
            return R.color.chart_checks_line;
        }
        if (TYPE_AVG_CHECK.equals(metricType)) {
            return R.color.chart_avg_check_line;
        }
        return R.color.chart_income_line;
    }

    public static int getSoftColorResId(String metricType) {
        if (TYPE_PROFIT.equals(metricType)) {
            return R.color.chart_profit_soft;
        }
        if (TYPE_CHECKS_COUNT.equals(metricType)) {
            return R.color.chart_checks_soft;
        }
        if (TYPE_AVG_CHECK.equals(metricType)) {
            return R.color.chart_avg_check_soft;
        }
        return R.color.chart_income_soft;
    }

    /**
     * Each array holds exactly three labels, read by index 0 to 2 through labelAt. The
     * average-check set has its own order (average, count, sum) because loadAvgCheckReport fills
     * its statistics itself.
     */
    public static String[] buildStatLabels(Context context, String metricType) {
        if (TYPE_PROFIT.equals(metricType)) {
            return new String[]{
                    context.getString(R.string.chart_stat_profit_period),
                    context.getString(R.string.chart_stat_active_days),
                    context.getString(R.string.chart_stat_average_day)
            };
        }
        if (TYPE_CHECKS_COUNT.equals(metricType)) {
            return new String[]{
                    context.getString(R.string.chart_stat_checks_period),
                    context.getString(R.string.chart_stat_active_days),
                    context.getString(R.string.chart_stat_average_day)
            };
        }
        if (TYPE_AVG_CHECK.equals(metricType)) {
            return new String[]{
                    context.getString(R.string.chart_stat_average_check),
                    context.getString(R.string.chart_stat_checks_period),
                    context.getString(R.string.chart_stat_sales_sum)
            };
        }
        return new String[]{
                context.getString(R.string.chart_stat_income_period),
                context.getString(R.string.chart_stat_active_days),
                context.getString(R.string.chart_stat_average_day)
        };
    }

    private static ChartReportResult loadIncomeReport(Context context, Connection connection, long dateFrom, long dateTo) throws Exception {
        // Income is the sum of Price times Quant per calendar day over the combined sales table
        // for the period. DATE() yields the day key that is parsed later.
        String combinedTable = SalesTableQueryHelper.buildCombinedSalesTable(dateFrom, dateTo);
        String sql = "SELECT "
                + "DATE(`rep`.`Dat`) AS `DayKey`, "
                + "CAST(SUM(`rep`.`Price` * `rep`.`Quant`) AS DECIMAL(18,2)) AS `MetricValue` "
                + "FROM " + combinedTable + " AS `rep` "
                + "WHERE " + SalesTableQueryHelper.buildPeriodCondition("`rep`.`Dat`", dateFrom, dateTo)
                + " GROUP BY DATE(`rep`.`Dat`) ORDER BY DATE(`rep`.`Dat`)";
        // With both flags false, the daily sums themselves add up to the total, and no check count
        // is kept.
        MetricSummary summary = loadDailyMetricPoints(connection, sql, dateFrom, false, false);
        return buildMetricResult(context, TYPE_INCOME, dateFrom, dateTo, summary.totalValue, summary.activeDays, summary.averageValue, summary.points);
    }

    private static ChartReportResult loadProfitReport(Context context, Connection connection, long dateFrom, long dateTo) throws Exception {
        String combinedTable = SalesTableQueryHelper.buildCombinedSalesTable(dateFrom, dateTo);
        String sql = "SELECT "
                + "DATE(`rep`.`Dat`) AS `DayKey`, "
                + "CAST(SUM((`rep`.`Price` - `rep`.`Ss`) * `rep`.`Quant`) AS DECIMAL(18,2)) AS `MetricValue` "
                + "FROM " + combinedTable + " AS `rep` "
                + "WHERE " + SalesTableQueryHelper.buildPeriodCondition("`rep`.`Dat`", dateFrom, dateTo)
                + " GROUP BY DATE(`rep`.`Dat`) ORDER BY DATE(`rep`.`Dat`)";
        MetricSummary summary = loadDailyMetricPoints(connection, sql, dateFrom, false, false);
        return buildMetricResult(context, TYPE_PROFIT, dateFrom, dateTo, summary.totalValue, summary.activeDays, summary.averageValue, summary.points);
    }

    /**
     * Counts rows of `Cheks` per day. extraWhereClause is appended verbatim after AND, so it must
     * be a complete SQL condition over the `rep` alias.
     */
    private static ChartReportResult loadChecksCountReport(Context context, Connection connection, long dateFrom, long dateTo, String extraWhereClause) throws Exception {
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT ")
                .append("DATE(`rep`.`Dat`) AS `DayKey`, ")
                .append("COUNT(*) AS `MetricValue` ")
                .append("FROM `Cheks` AS `rep` ")
                .append("WHERE ")
                .append(SalesTableQueryHelper.buildPeriodCondition("`rep`.`Dat`", dateFrom, dateTo));
        if (!TextUtils.isEmpty(extraWhereClause)) {
            sql.append(" AND ").append(extraWhereClause);
        }
        sql.append(" GROUP BY DATE(`rep`.`Dat`) ORDER BY DATE(`rep`.`Dat`)");
        // The sumMetricAsChecksCount flag makes the daily counts add to checksCount as well as to
        // totalValue.
        MetricSummary summary = loadDailyMetricPoints(connection, sql.toString(), dateFrom, true, false);
        return buildMetricResult(context, TYPE_CHECKS_COUNT, dateFrom, dateTo, summary.totalValue, summary.activeDays, summary.averageValue, summary.points);
    }

    private static ChartReportResult loadAvgCheckReport(Context context, Connection connection, long dateFrom, long dateTo) throws Exception {
        // Each row carries the day's average check, which is plotted, plus that day's sum and row
        // count, which feed the period statistics.
        String sql = "SELECT "
                + "DATE(`rep`.`Dat`) AS `DayKey`, "
                + "CAST(AVG(`rep`.`Sum`) AS DECIMAL(18,2)) AS `MetricValue`, "
                + "CAST(SUM(`rep`.`Sum`) AS DECIMAL(18,2)) AS `TotalValue`, "
                + "COUNT(*) AS `ChecksCount` "
                + "FROM `Cheks` AS `rep` "
                + "WHERE " + SalesTableQueryHelper.buildPeriodCondition("`rep`.`Dat`", dateFrom, dateTo)
                + " GROUP BY DATE(`rep`.`Dat`) ORDER BY DATE(`rep`.`Dat`)";
        // extendedAggregates takes the totals from the TotalValue and ChecksCount columns, not
        // from the plotted daily averages.
        MetricSummary summary = loadDailyMetricPoints(connection, sql, dateFrom, false, true);
        // The period average is total sum over total count, not the mean of the daily averages.
        // One check of 100 on day one and three checks of 20 on day two give 160 / 4 = 40, while
        // averaging the daily values 100 and 20 would give 60. With no checks the result is 0.
        double averageCheck = summary.checksCount > 0d ? summary.totalValue / summary.checksCount : 0d;
        String[] statLabels = buildStatLabels(context, TYPE_AVG_CHECK);
        ArrayList<ChartReportResult.StatItem> stats = new ArrayList<>();
        stats.add(new ChartReportResult.StatItem(labelAt(statLabels, 0), formatNumber(averageCheck, 2)));
        stats.add(new ChartReportResult.StatItem(labelAt(statLabels, 1), formatCount(summary.checksCount)));
        stats.add(new ChartReportResult.StatItem(labelAt(statLabels, 2), formatNumber(summary.totalValue, 2)));
        return new ChartReportResult(buildStatusText(context, dateFrom, dateTo), context.getString(R.string.chart_no_data), summary.points, stats);
    }

    /**
     * The statistics are the period total, the number of days that had rows, and the total divided
     * by those days.
     */
    private static ChartReportResult buildMetricResult(Context context, String metricType, long dateFrom, long dateTo,
                                                       double totalValue, int activeDays, double averageValue,
                                                       List<ChartReportResult.PointItem> points) {
        String[] statLabels = buildStatLabels(context, metricType);
        ArrayList<ChartReportResult.StatItem> stats = new ArrayList<>();
        // Check count is rounded and shown without decimals; the other metrics always show two
        // decimals.
        String primaryValue = isIntegerMetric(metricType) ? formatCount(totalValue) : formatNumber(totalValue, 2);
        stats.add(new ChartReportResult.StatItem(labelAt(statLabels, 0), primaryValue));
        stats.add(new ChartReportResult.StatItem(labelAt(statLabels, 1), formatCount(activeDays)));
        stats.add(new ChartReportResult.StatItem(labelAt(statLabels, 2), formatNumber(averageValue, 2)));
        return new ChartReportResult(buildStatusText(context, dateFrom, dateTo), context.getString(R.string.chart_no_data), points, stats);
    }

    private static String buildStatusText(Context context, long dateFrom, long dateTo) {
        return context.getString(R.string.chart_status_period,
                ReportDateRangeHelper.formatDisplayDate(dateFrom),
                ReportDateRangeHelper.formatDisplayDate(dateTo));
    }

    /**
     * Returns an empty string for a null array or an out-of-range index instead of throwing.
     */
    private static String labelAt(String[] statLabels, int index) {
        return statLabels == null || index < 0 || index >= statLabels.length ? "" : statLabels[index];
    }

    /**
     * Runs the daily query and turns each row into a point whose x is the day's offset from
     * dateFrom's local date; a row for the third day of the period gets x = 2. Days with no rows
     * get no point, so x values can have gaps. activeDays counts the points, and averageValue is
     * totalValue / activeDays, or 0 when there are none. The Statement and ResultSet are closed by
     * try-with-resources.
     */
    private static MetricSummary loadDailyMetricPoints(Connection connection, String sql, long dateFrom,
                                                       boolean sumMetricAsChecksCount, boolean extendedAggregates) throws Exception {
        LocalDate firstDay = millisToLocalDate(dateFrom);
        ArrayList<ChartReportResult.PointItem> points = new ArrayList<>();
        double totalValue = 0d;
        double checksCount = 0d;
        try (Statement statement = connection.createStatement();
             ResultSet resultSet = statement.executeQuery(sql)) {
            while (resultSet.next()) {
                String dayKey = resultSet.getString("DayKey");
                // Rows with a null or empty day key are skipped, so they neither plot nor count as
                // active days.
                if (TextUtils.isEmpty(dayKey)) {
                    continue;
                }
                // Parses ISO yyyy-MM-dd. Any other format throws DateTimeParseException, which
                // aborts the whole report.
                LocalDate day = LocalDate.parse(dayKey);
                float dayIndex = (float) ChronoUnit.DAYS.between(firstDay, day);
                // JDBC getDouble returns 0 for SQL NULL, so a day whose aggregate is NULL plots as
                // 0.
                double value = resultSet.getDouble("MetricValue");
                points.add(new ChartReportResult.PointItem(dayIndex, (float) value));
                if (extendedAggregates) {
                    totalValue += resultSet.getDouble("TotalValue");
                    checksCount += resultSet.getDouble("ChecksCount");
                } else {
                    totalValue += value;
                    if (sumMetricAsChecksCount) {
                        checksCount += value;
                    }
                }
            }
        }
        int activeDays = points.size();
        double averageValue = activeDays > 0 ? totalValue / activeDays : 0d;
        return new MetricSummary(points, totalValue, activeDays, averageValue, checksCount);
    }

    private static LocalDate millisToLocalDate(long millis) {
        return Instant.ofEpochMilli(millis).atZone(SYSTEM_ZONE).toLocalDate();
    }

    /**
     * Uses locale grouping and exactly scale fraction digits. 1234.5 with scale 2 prints as
     * "1,234.50" in an English locale.
     */
    private static String formatNumber(double value, int scale) {
        NumberFormat format = NumberFormat.getNumberInstance(Locale.getDefault());
        format.setMinimumFractionDigits(scale);
        format.setMaximumFractionDigits(scale);
        return format.format(value);
    }

    /**
     * Math.round rounds halves up, so 2.5 prints as "3", and 12345 prints as "12,345" in an
     * English locale.
     */
    private static String formatCount(double value) {
        NumberFormat format = NumberFormat.getIntegerInstance(Locale.getDefault());
        format.setGroupingUsed(true);
        return format.format(Math.round(value));
    }

    /**
     * Holder that carries the results of loadDailyMetricPoints back to the loaders. checksCount
     * stays 0 unless one of the two flags fills it.
     */
    private static final class MetricSummary {
        private final ArrayList<ChartReportResult.PointItem> points;
        private final double totalValue;
        private final int activeDays;
        private final double averageValue;
        private final double checksCount;

        private MetricSummary(ArrayList<ChartReportResult.PointItem> points, double totalValue, int activeDays,
                              double averageValue, double checksCount) {
            this.points = points;
            this.totalValue = totalValue;
            this.activeDays = activeDays;
            this.averageValue = averageValue;
            this.checksCount = checksCount;
        }
    }
}
