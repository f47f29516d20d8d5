/*
 * Builds MySQL query text for two discount-card sales reports and returns it wrapped by
 * ReportQueryHelper.createTempTableQuery. Each public builder turns dateFrom and dateTo into
 * boundary and year strings through ReportDateRangeHelper. It then reads sales from a derived
 * table that buildCombinedSalesTable assembles from per-year tables, and keeps rows whose Dat lies
 * between the two boundaries. The buys report also adds one LEFT JOIN and one column per extra
 * field, and the two helpers that build these must number fields identically.
 */
package com.evrencoskun.warehouse.AppLogic.util;

import android.text.TextUtils;

import java.util.List;

public final class DiscountReportQueryHelper {

    private DiscountReportQueryHelper() {
    }

    /**
     * Lists each sale line joined to its Disc_use row through Ind. Disc_sum is (Sprice - Price) *
     * Quant, so Sprice 120, Price 100 and Quant 2 give 40.00. fullDiscRestriction and
     * orderByExpression are inserted as given, so callers must pass valid SQL fragments; an empty
     * order falls back to _SortDate.
     */
    public static String buildDiscountUsageReportQuery(long dateFrom, long dateTo,
            String fullDiscRestriction, String orderByExpression) {
        String dateMin = ReportDateRangeHelper.formatSqlStart(dateFrom);
        String dateMax = ReportDateRangeHelper.formatSqlEnd(dateTo);
        String yearMin = ReportDateRangeHelper.formatYear(dateFrom);
        String yearMax = ReportDateRangeHelper.formatYear(dateTo);
        String combinedRep = buildCombinedSalesTable(yearMin, yearMax);
        String sortField = TextUtils.isEmpty(orderByExpression) ? "_SortDate" : orderByExpression;

        StringBuilder query = new StringBuilder();
        query.append("SELECT UNIX_TIMESTAMP(`rep`.`Dat`) AS `_SortDate`, ")
                .append("`rep`.`Code` AS `Code`, `rep`.`Nt` AS `Nt`, ")
                .append("`rep`.`Price` AS `Price`, `rep`.`Sprice` AS `Sprice`, `rep`.`Ei` AS `Ei`, ")
                .append("`rep`.`Quant` AS `Quant`, ")
                .append("CAST((`rep`.`Sprice`-`rep`.`Price`)*`rep`.`Quant` AS DECIMAL(10,2)) AS `Disc_sum`, ")
                .append("CAST(`rep`.`Price`*`rep`.`Quant` AS DECIMAL(10,2)) AS `Qprice`, ")
                .append("`rep`.`Nc` AS `Nc`, `rep`.`Dat` AS `Dat`, `Disc_use`.`Tdisc` AS `Tdisc`, ")
                .append("`Disc_use`.`Discount` AS `Discount`, `Disc_use`.`Ncard` AS `Ncard` ")
                .append("FROM ").append(combinedRep).append(" AS `rep`, `Disc_use` ")
                .append("WHERE `rep`.`Dat` BETWEEN '").append(dateMin).append("' AND '").append(dateMax).append("' ")
                .append("AND `rep`.`Ind`=`Disc_use`.`Ind`");
        // A null or empty restriction adds nothing, leaving only the date and Ind conditions.
        if (!TextUtils.isEmpty(fullDiscRestriction)) {
            query.append(" AND ").append(fullDiscRestriction);
        }
        query.append(" ORDER BY ").append(sortField);
        return ReportQueryHelper.createTempTableQuery(query.toString());
    }

    /**
     * Totals what one card bought. It keeps sales whose check number Nc appears in Cheks_cli for
     * that Card, groups them by Code, sums Quant and the Ss and Price amounts, and uses the latest
     * sale time as _SortDate. The card number passes through ReportQueryHelper.sqlQuote before
     * being placed between the quotes.
     */
    public static String buildDiscountBuysReportQuery(long dateFrom, long dateTo, String cardNumber,
            List<String> extraFields) {
        String dateMin = ReportDateRangeHelper.formatSqlStart(dateFrom);
        String dateMax = ReportDateRangeHelper.formatSqlEnd(dateTo);
        String yearMin = ReportDateRangeHelper.formatYear(dateFrom);
        String yearMax = ReportDateRangeHelper.formatYear(dateTo);
        String combinedRep = buildCombinedSalesTable(yearMin, yearMax);
        String extraJoins = buildExtraFieldJoins(extraFields);
        String extraColumns = buildExtraFieldColumns(extraFields);

        StringBuilder query = new StringBuilder();
        query.append("SELECT UNIX_TIMESTAMP(MAX(`rep`.`Dat`)) AS `_SortDate`, ")
                .append("`rep`.`Code` AS `Code`, `rep`.`Nt` AS `Nt`, `rep`.`Ss` AS `Ss`, ")
                .append("`rep`.`Nac` AS `Nac`, `rep`.`Price` AS `Price`, `rep`.`Ei` AS `Ei`, ")
                .append("CAST(SUM(`rep`.`Quant`) AS DECIMAL(10,3)) AS `Quant`, `rep`.`Sh` AS `Sh`, ")
                .append("CAST(SUM(`rep`.`Ss`*`rep`.`Quant`) AS DECIMAL(10,2)) AS `Qss`, ")
                .append("CAST(SUM(`rep`.`Price`*`rep`.`Quant`) AS DECIMAL(10,2)) AS `Qprice`")
                .append(extraColumns)
                .append(" FROM ").append(combinedRep).append(" AS `rep`").append(extraJoins)
                .append(" WHERE `rep`.`Dat` BETWEEN '").append(dateMin).append("' AND '").append(dateMax).append("' ")
                .append("AND `rep`.`Nc` IN (SELECT `Cnc` FROM `Cheks_cli` WHERE `Card`='")
                .append(ReportQueryHelper.sqlQuote(cardNumber))
                .append("') GROUP BY `rep`.`Code` ORDER BY `_SortDate`");
        return ReportQueryHelper.createTempTableQuery(query.toString());
    }

    // Sales are kept in one table per year; join every year in the range
    private static String buildCombinedSalesTable(String yearMin, String yearMax) {
        // If either year string is null or empty, only yearMin is read as a single table.
        if (TextUtils.isEmpty(yearMin) || TextUtils.isEmpty(yearMax)) {
            return "(SELECT * FROM `" + yearMin + "`)";
        }
        if (yearMin.equalsIgnoreCase(yearMax)) {
            return "(SELECT * FROM `" + yearMin + "`)";
        }
        // Integer years are expanded to every year between them, swapping a reversed pair. For
        // years Y and Y+2 this gives (SELECT * FROM `Y` UNION ALL SELECT * FROM `Y+1` UNION ALL
        // SELECT * FROM `Y+2`), and UNION ALL keeps every row.
        try {
            int minValue = Integer.parseInt(yearMin);
            int maxValue = Integer.parseInt(yearMax);
            if (minValue > maxValue) {
                int temp = minValue;
                minValue = maxValue;
                maxValue = temp;
            }
            StringBuilder combined = new StringBuilder();
            combined.append("(");
            for (int year = minValue; year <= maxValue; year++) {
                if (year > minValue) {
                    combined.append(" UNION ALL ");
                }
                combined.append("SELECT * FROM `").append(year).append("`");
            }
            combined.append(")");
            return combined.toString();
        } catch (NumberFormatException ignored) {
            return "(SELECT * FROM `" + yearMin + "` UNION ALL SELECT * FROM `" + yearMax + "`)";
        }
    }

    /**
     * Each non-empty name gets a LEFT JOIN aliased Extra plus its list index. It matches the
     * Extra_fields row for the same Code whose Nf is the first Name_extra Ind with that name, and
     * gives NULL when there is no such row.
     */
    private static String buildExtraFieldJoins(List<String> extraFields) {
        if (extraFields == null || extraFields.isEmpty()) {
            return "";
        }
        StringBuilder joins = new StringBuilder();
        for (int i = 0; i < extraFields.size(); i++) {
            String name = extraFields.get(i);
            // Skipped names keep their index unused, so aliases follow list position and stay in
            // step with buildExtraFieldColumns, which skips the same entries; ["", "Color"] yields
            // only Extra1.
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            joins.append(" LEFT JOIN `Extra_fields` AS `Extra").append(i).append("` ")
                    .append("ON `Extra").append(i).append("`.`Code`=`rep`.`Code` ")
                    .append("AND `Extra").append(i).append("`.`Nf`=(SELECT `Ind` FROM `Name_extra` WHERE `Nt`='")
                    .append(ReportQueryHelper.sqlQuote(name)).append("' LIMIT 1)");
        }
        return joins.toString();
    }

    private static String buildExtraFieldColumns(List<String> extraFields) {
        if (extraFields == null || extraFields.isEmpty()) {
            return "";
        }
        StringBuilder columns = new StringBuilder();
        for (int i = 0; i < extraFields.size(); i++) {
            String name = extraFields.get(i);
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            // The column alias comes from ReportQueryHelper.sqlAlias applied to the field name,
            // while the value is read from the join with the same index.
            columns.append(", `Extra").append(i).append("`.`Value` AS ")
                    .append(ReportQueryHelper.sqlAlias(name));
        }
        return columns.toString();
    }
}
