/*
 * Builds MySQL text for ABC and XYZ sales analysis reports and passes the result to
 * ReportQueryHelper.createTempTableQuery. Both reports aggregate sales per code from
 * SalesTableQueryHelper.buildCombinedSalesTable, restricted by buildSalesWhereClause to the period
 * and the goods filter. They number rows with the session variable @rowno and append one totals
 * row through UNION ALL. Item rows carry _SortOrder 0 and their running number, and the totals row
 * has _SortOrder 1 and _RowNo 999999, so the outer ORDER BY always puts it last.
 */
package com.evrencoskun.warehouse.AppLogic.util;

import android.text.TextUtils;

import com.evrencoskun.warehouse.AppLogic.data.GoodsReportFilterCriteria;

/** Строит SQL-запросы для отчетов ABC и XYZ-анализа. */
public final class AnalysisReportQueryHelper {
    private AnalysisReportQueryHelper() {
    }

    /** Собирает отчет ABC-анализа по сумме продаж. */
    public static String buildAbcAnalysisQuery(long dateFrom, long dateTo, GoodsReportFilterCriteria filterCriteria, String totalLabel) {
        // This subquery text is embedded three times: as the ranked source, inside the grand total
        // and as the totals row source, so the sales tables are read once for each copy.
        String aggregatedSales = buildAggregatedSalesByCodeSubquery(dateFrom, dateTo, filterCriteria);
        // Orders codes by amount descending and assigns @rowno and a running sum @cum; the vars
        // cross join resets both to zero in each execution. AbcShare is the item's percent of the
        // grand total, e.g. an amount of 200 out of 1000 gives 20.00, and a zero total gives 0
        // instead of dividing.
        String rankedSource =
                "SELECT " +
                        "(@rowno:=@rowno+1) AS `_RowNo`, " +
                        "CAST(@rowno AS CHAR) AS `AbcRowNo`, " +
                        "`agg`.`Code` AS `Code`, " +
                        "`agg`.`Nt` AS `Nt`, " +
                        "`agg`.`Qty` AS `Qty`, " +
                        "`agg`.`Amount` AS `Amount`, " +
                        "`agg`.`Cost` AS `Cost`, " +
                        "CASE WHEN `tot`.`TotalAmount`=0 THEN 0 ELSE CAST(`agg`.`Amount`/`tot`.`TotalAmount`*100 AS DECIMAL(10,2)) END AS `AbcShare`, " +
                        "(@cum:=@cum + `agg`.`Amount`) AS `_CumAmount`, " +
                        "`tot`.`TotalAmount` AS `_TotalAmount` " +
                        "FROM (" + aggregatedSales + ") AS `agg` " +
                        "CROSS JOIN (SELECT @rowno:=0, @cum:=0) AS `vars` " +
                        "CROSS JOIN (SELECT COALESCE(CAST(SUM(`Amount`) AS DECIMAL(18,2)), 0) AS `TotalAmount` FROM (" + aggregatedSales + ") AS `total_source`) AS `tot` " +
                        "ORDER BY `agg`.`Amount` DESC, `agg`.`Code`";
        // Classifies each row by its cumulative share: up to 80 percent is A tagged positive, up
        // to 95 is B tagged inventory, and the rest is C tagged outgoing. Example with a total of
        // 1000 and amounts 600, 250 and 150: the cumulative shares of 60, 85 and 100 give A, B and
        // C. A zero total makes every row C tagged incoming.
        String rankedItemsQuery =
                "SELECT 0 AS `_SortOrder`, `ranked`.`_RowNo` AS `_RowNo`, " +
                        "CASE " +
                        "WHEN `ranked`.`_TotalAmount`=0 THEN 'incoming' " +
                        "WHEN (`ranked`.`_CumAmount`/`ranked`.`_TotalAmount`*100)<=80 THEN 'positive' " +
                        "WHEN (`ranked`.`_CumAmount`/`ranked`.`_TotalAmount`*100)<=95 THEN 'inventory' " +
                        "ELSE 'outgoing' " +
                        "END AS `_StyleTag`, " +
                        "`ranked`.`AbcRowNo` AS `AbcRowNo`, " +
                        "CASE " +
                        "WHEN `ranked`.`_TotalAmount`=0 THEN 'C' " +
                        "WHEN (`ranked`.`_CumAmount`/`ranked`.`_TotalAmount`*100)<=80 THEN 'A' " +
                        "WHEN (`ranked`.`_CumAmount`/`ranked`.`_TotalAmount`*100)<=95 THEN 'B' " +
                        "ELSE 'C' " +
                        "END AS `AbcCategory`, " +
                        "`ranked`.`Code` AS `Code`, " +
                        "`ranked`.`Nt` AS `Nt`, " +
                        "`ranked`.`Qty` AS `Qty`, " +
                        "`ranked`.`Amount` AS `Amount`, " +
                        "`ranked`.`Cost` AS `Cost`, " +
                        "`ranked`.`AbcShare` AS `AbcShare`, " +
                        "CASE WHEN `ranked`.`_TotalAmount`=0 THEN 0 ELSE CAST(`ranked`.`_CumAmount`/`ranked`.`_TotalAmount`*100 AS DECIMAL(10,2)) END AS `AbcCumShare` " +
                        "FROM (" + rankedSource + ") AS `ranked`";
        // Puts the caller's label in the Nt column after escaping it with sqlQuote, and empty
        // strings in the text columns. Both share columns are 100 unless all sales sum to zero, in
        // which case they are 0.
        String totalsRow =
                "SELECT " +
                        "1 AS `_SortOrder`, " +
                        "999999 AS `_RowNo`, " +
                        "'' AS `_StyleTag`, " +
                        "'' AS `AbcRowNo`, " +
                        "'' AS `AbcCategory`, " +
                        "'' AS `Code`, " +
                        "'" + ReportQueryHelper.sqlQuote(totalLabel) + "' AS `Nt`, " +
                        "COALESCE(CAST(SUM(`agg_total`.`Qty`) AS DECIMAL(10,3)), 0) AS `Qty`, " +
                        "COALESCE(CAST(SUM(`agg_total`.`Amount`) AS DECIMAL(18,2)), 0) AS `Amount`, " +
                        "COALESCE(CAST(SUM(`agg_total`.`Cost`) AS DECIMAL(18,2)), 0) AS `Cost`, " +
                        "CASE WHEN COALESCE(SUM(`agg_total`.`Amount`), 0)=0 THEN 0 ELSE 100 END AS `AbcShare`, " +
                        "CASE WHEN COALESCE(SUM(`agg_total`.`Amount`), 0)=0 THEN 0 ELSE 100 END AS `AbcCumShare` " +
                        "FROM (" + aggregatedSales + ") AS `agg_total`";
        // Both sides of the UNION ALL must keep the same column count and order, because rows are
        // matched by position.
        String reportSql =
                "SELECT * FROM (" +
                        rankedItemsQuery +
                        " UNION ALL " +
                        totalsRow +
                        ") AS `report_data` ORDER BY `_SortOrder`, `_RowNo`";
        return ReportQueryHelper.createTempTableQuery(reportSql);
    }

    /** Собирает отчет XYZ-анализа по стабильности дневной выручки. */
    public static String buildXyzAnalysisQuery(long dateFrom, long dateTo, GoodsReportFilterCriteria filterCriteria, String totalLabel) {
        // Sums per code and calendar day; only days with sales rows appear, so a day without sales
        // is not counted as a zero day.
        String dailySales = buildDailySalesByCodeSubquery(dateFrom, dateTo, filterCriteria);
        // Per code, computes the mean daily amount and the coefficient of variation: the
        // population standard deviation divided by the mean, as a percent. GREATEST clamps a
        // slightly negative variance from rounding to zero. Example: daily amounts 100 and 300
        // give a mean of 200, a mean square of 50000, a variance of 10000, a deviation of 100 and
        // an XyzCv of 50.00. A zero mean yields 0.
        String statsQuery =
                "SELECT " +
                        "`daily`.`Code` AS `Code`, " +
                        "MAX(`daily`.`Nt`) AS `Nt`, " +
                        "CAST(SUM(`daily`.`Qty`) AS DECIMAL(10,3)) AS `Qty`, " +
                        "CAST(SUM(`daily`.`Amount`) AS DECIMAL(18,2)) AS `Amount`, " +
                        "CAST(AVG(`daily`.`Amount`) AS DECIMAL(18,2)) AS `XyzAverageAmount`, " +
                        "COUNT(*) AS `XyzDays`, " +
                        "CAST(" +
                        "CASE WHEN COUNT(*)=0 OR AVG(`daily`.`Amount`)=0 THEN 0 " +
                        "ELSE (SQRT(GREATEST((SUM(`daily`.`Amount`*`daily`.`Amount`)/COUNT(*)) - POW(AVG(`daily`.`Amount`), 2), 0)) / AVG(`daily`.`Amount`) * 100) " +
                        "END AS DECIMAL(10,2)) AS `XyzCv` " +
                        "FROM (" + dailySales + ") AS `daily` " +
                        "GROUP BY `daily`.`Code` " +
                        "ORDER BY `XyzCv`, `Code`";
        // Numbers rows in ascending XyzCv order. Up to 10 is X tagged positive, up to 25 is Y
        // tagged inventory, and anything above is Z tagged outgoing, so the 50.00 example becomes
        // Z. A code sold on only one day has zero variance and lands in X.
        String rankedItemsQuery =
                "SELECT " +
                        "0 AS `_SortOrder`, " +
                        "(@rowno:=@rowno+1) AS `_RowNo`, " +
                        "CASE " +
                        "WHEN `stats`.`XyzCv`<=10 THEN 'positive' " +
                        "WHEN `stats`.`XyzCv`<=25 THEN 'inventory' " +
                        "ELSE 'outgoing' " +
                        "END AS `_StyleTag`, " +
                        "CAST(@rowno AS CHAR) AS `XyzRowNo`, " +
                        "CASE " +
                        "WHEN `stats`.`XyzCv`<=10 THEN 'X' " +
                        "WHEN `stats`.`XyzCv`<=25 THEN 'Y' " +
                        "ELSE 'Z' " +
                        "END AS `XyzCategory`, " +
                        "`stats`.`Code` AS `Code`, " +
                        "`stats`.`Nt` AS `Nt`, " +
                        "`stats`.`Qty` AS `Qty`, " +
                        "`stats`.`Amount` AS `Amount`, " +
                        "`stats`.`XyzAverageAmount` AS `XyzAverageAmount`, " +
                        "`stats`.`XyzCv` AS `XyzCv`, " +
                        "`stats`.`XyzDays` AS `XyzDays` " +
                        "FROM (" + statsQuery + ") AS `stats` " +
                        "CROSS JOIN (SELECT @rowno:=0) AS `vars` " +
                        "ORDER BY `stats`.`XyzCv`, `stats`.`Code`";
        // Sums only quantity and amount over the stats query, which runs again as its source, and
        // leaves the average, XyzCv and day columns as empty strings.
        String totalsRow =
                "SELECT " +
                        "1 AS `_SortOrder`, " +
                        "999999 AS `_RowNo`, " +
                        "'' AS `_StyleTag`, " +
                        "'' AS `XyzRowNo`, " +
                        "'' AS `XyzCategory`, " +
                        "'' AS `Code`, " +
                        "'" + ReportQueryHelper.sqlQuote(totalLabel) + "' AS `Nt`, " +
                        "COALESCE(CAST(SUM(`stats_total`.`Qty`) AS DECIMAL(10,3)), 0) AS `Qty`, " +
                        "COALESCE(CAST(SUM(`stats_total`.`Amount`) AS DECIMAL(18,2)), 0) AS `Amount`, " +
                        "'' AS `XyzAverageAmount`, " +
                        "'' AS `XyzCv`, " +
                        "'' AS `XyzDays` " +
                        "FROM (" + statsQuery + ") AS `stats_total`";
        // The ranked select carries its own ORDER BY, which MySQL only accepts inside a UNION when
        // that part is in parentheses.
        String reportSql =
                "SELECT * FROM (" +
                        "(" + rankedItemsQuery + ")" +
                        " UNION ALL " +
                        totalsRow +
                        ") AS `report_data` ORDER BY `_SortOrder`, `_RowNo`";
        return ReportQueryHelper.createTempTableQuery(reportSql);
    }

    /**
     * Per code, sums the quantity, the revenue as Price times Quant and the cost as Ss times
     * Quant. MAX(Nt) picks a single name when rows for a code differ.
     */
    private static String buildAggregatedSalesByCodeSubquery(long dateFrom, long dateTo, GoodsReportFilterCriteria filterCriteria) {
        return
                "SELECT " +
                        "`rep`.`Code` AS `Code`, " +
                        "MAX(`rep`.`Nt`) AS `Nt`, " +
                        "CAST(SUM(`rep`.`Quant`) AS DECIMAL(10,3)) AS `Qty`, " +
                        "CAST(SUM(`rep`.`Price`*`rep`.`Quant`) AS DECIMAL(18,2)) AS `Amount`, " +
                        "CAST(SUM(`rep`.`Ss`*`rep`.`Quant`) AS DECIMAL(18,2)) AS `Cost` " +
                        "FROM " + SalesTableQueryHelper.buildCombinedSalesTable(dateFrom, dateTo) + " AS `rep` " +
                        "WHERE " + buildSalesWhereClause(dateFrom, dateTo, filterCriteria) + " " +
                        "GROUP BY `rep`.`Code` " +
                        "ORDER BY `Amount` DESC, `Code`";
    }

    /**
     * Uses the same revenue formula as the per-code aggregate, split by DATE(Dat) and without
     * cost.
     */
    private static String buildDailySalesByCodeSubquery(long dateFrom, long dateTo, GoodsReportFilterCriteria filterCriteria) {
        return
                "SELECT " +
                        "`rep`.`Code` AS `Code`, " +
                        "MAX(`rep`.`Nt`) AS `Nt`, " +
                        "DATE(`rep`.`Dat`) AS `SaleDate`, " +
                        "CAST(SUM(`rep`.`Quant`) AS DECIMAL(10,3)) AS `Qty`, " +
                        "CAST(SUM(`rep`.`Price`*`rep`.`Quant`) AS DECIMAL(18,2)) AS `Amount` " +
                        "FROM " + SalesTableQueryHelper.buildCombinedSalesTable(dateFrom, dateTo) + " AS `rep` " +
                        "WHERE " + buildSalesWhereClause(dateFrom, dateTo, filterCriteria) + " " +
                        "GROUP BY `rep`.`Code`, DATE(`rep`.`Dat`) " +
                        "ORDER BY `rep`.`Code`, `SaleDate`";
    }

    /**
     * Starts from the period condition on Dat. It adds a subselect on the Main codes only when the
     * goods filter produces a non-empty condition, so an empty filter keeps every code.
     */
    private static String buildSalesWhereClause(long dateFrom, long dateTo, GoodsReportFilterCriteria filterCriteria) {
        StringBuilder sql = new StringBuilder(SalesTableQueryHelper.buildPeriodCondition("`rep`.`Dat`", dateFrom, dateTo));

        String whereCondition = ReportGoodsFilterQueryHelper.buildMainWhereClause(filterCriteria);
        if (!TextUtils.isEmpty(whereCondition)) {
            sql.append(" AND `rep`.`Code` IN (SELECT `Main`.`Code` FROM `Main` WHERE ")
                    .append(whereCondition)
                    .append(")");
        }

        return sql.toString();
    }
}
