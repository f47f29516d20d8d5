/*
 * Builds SQL text for sales reports in which each year's rows sit in a table named by that year.
 * One part is a parenthesized derived table that unions every year table between two bounds; the
 * other is a BETWEEN condition on a given column. Both millis overloads turn timestamps into
 * strings through ReportDateRangeHelper before building the SQL.
 */
package com.evrencoskun.warehouse.AppLogic.util;

import android.text.TextUtils;

public final class SalesTableQueryHelper {

    private SalesTableQueryHelper() {
        // Utility class
    }

    /**
     * Each bound is reduced to its year string, so only the years of the two timestamps matter
     * here.
     */
    public static String buildCombinedSalesTable(long fromMillis, long toMillis) {
        String fromYear = ReportDateRangeHelper.formatYear(fromMillis);
        String toYear = ReportDateRangeHelper.formatYear(toMillis);
        return buildCombinedSalesTable(fromYear, toYear);
    }

    public static String buildCombinedSalesTable(String fromYear, String toYear) {
        // An empty bound or matching years yield a single-table select of fromYear, with no UNION.
        if (TextUtils.isEmpty(fromYear) || TextUtils.isEmpty(toYear)) {
            return "(SELECT * FROM `" + fromYear + "`)";
        }
        if (fromYear.equalsIgnoreCase(toYear)) {
            return "(SELECT * FROM `" + fromYear + "`)";
        }
        try {
            // Bounds given in reverse are swapped. For example, years 1 and 3 produce "(SELECT *
            // FROM `1` UNION ALL SELECT * FROM `2` UNION ALL SELECT * FROM `3`)", which includes
            // every year in between.
            int start = Integer.parseInt(fromYear);
            int end = Integer.parseInt(toYear);
            if (start > end) {
                int temp = start;
                start = end;
                end = temp;
            }
            StringBuilder builder = new StringBuilder("(");
            for (int year = start; year <= end; year++) {
                // The separator goes only between selects. UNION ALL keeps every row from every
                // table and does not remove duplicates.
                if (year > start) {
                    builder.append(" UNION ALL ");
                }
                builder.append("SELECT * FROM `").append(year).append("`");
            }
            builder.append(")");
            return builder.toString();
        } catch (NumberFormatException ex) {
            // Fallback to first and last if parsing fails
            return "(SELECT * FROM `" + fromYear + "` UNION ALL SELECT * FROM `" + toYear + "`)";
        }
    }

    /**
     * The bounds come from formatSqlStart and formatSqlEnd and are wrapped in single quotes. The
     * column name is inserted exactly as passed.
     */
    public static String buildPeriodCondition(String columnName, long fromMillis, long toMillis) {
        String fromStr = ReportDateRangeHelper.formatSqlStart(fromMillis);
        String toStr = ReportDateRangeHelper.formatSqlEnd(toMillis);
        return columnName + " BETWEEN '" + fromStr + "' AND '" + toStr + "'";
    }
}
