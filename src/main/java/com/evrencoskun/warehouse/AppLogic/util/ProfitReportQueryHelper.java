/*
 * Builds SQL text for profit reports over sales rows in tables named by year, using MySQL syntax
 * such as backticks, WEEKDAY and CAST to DECIMAL. Each public builder follows the same path:
 * buildCombinedSalesTable picks the year tables, buildPeriodCondition limits rows by date, and the
 * finished SELECT is passed to ReportQueryHelper.createTempTableQuery. Output column names come
 * from the alias constants through ReportQueryHelper.sqlAlias, and caller-supplied labels go
 * through ReportQueryHelper.sqlQuote before being put inside quotes. The class keeps no state, so
 * the methods can be called in any order.
 */
package com.evrencoskun.warehouse.AppLogic.util;

import android.text.TextUtils;

import com.evrencoskun.warehouse.AppLogic.data.GoodsReportFilterCriteria;

/**
 * Builds SQL statements for profit report queries.
 */
public final class ProfitReportQueryHelper {

    /**
     * Result-column names written into the generated SQL through sqlAlias; code that reads the
     * temporary table must use these exact strings.
     */
    private static final String PROVIDER_ALIAS = "Post.Nt";

    private static final String CATEGORY_PARENT_ALIAS = "Cat2.Cat1";

    private static final String CATEGORY_CHILD_ALIAS = "Cat1.Cat1";

    /**
     * The text of an aggregate expression is used here only as a column name; each query computes
     * its own sums in its own SQL, so changing this string renames the column without changing any
     * value.
     */
    private static final String SUM_COST_ALIAS = "CAST(SUM(Quant*Ss) as DECIMAL(10, 2)) AS SM1";

    private static final String SUM_PRICE_ALIAS = "CAST(SUM(Quant*Price) as DECIMAL(10, 2)) AS SM2";

    /**
     * Column that holds sum(Quant*Price) minus sum(Quant*Ss) in the category and provider reports.
     */
    private static final String PROFIT_ALIAS = "Pribl";

    private static final String USER_SUM_ALIAS = "ProfitSum";

    private static final String WEEKDAY_NO_ALIAS = "WeekdayNo";

    private static final String WEEKDAY_NAME_ALIAS = "WeekdayName";

    private static final String WEEKDAY_REVENUE_ALIAS = "WeekdayRevenue";

    private static final String WEEKDAY_PROFIT_ALIAS = "WeekdayProfit";

    private ProfitReportQueryHelper() {
        // Utility class.
    }

    /**
     * Returns two rows, revenue then profit, each with a caller-given label. Each value is a
     * scalar subquery wrapped in COALESCE, so a period with no sales gives 0 instead of NULL. The
     * `_SortOrder` values 0 and 1 keep revenue above profit.
     */
    public static String buildAllProfitSummaryQuery(long fromDate,
                                                    long toDate,
                                                    String labelColumnName,
                                                    String valueColumnName,
                                                    String revenueLabel,
                                                    String profitLabel) {
        String years = buildCombinedSalesTable(fromDate, toDate);
        String whereClause = buildPeriodCondition("`rep`.`Dat`", fromDate, toDate);

        // Revenue is sum(Price*Quant), for example 3 units at price 10 give 30.00. Profit
        // subtracts sum(Ss*Quant), so with Ss 6 it is 30 - 18 = 12.00.
        String revenueValueSql = "SELECT CAST(SUM(`rep`.`Price`*`rep`.`Quant`) AS DECIMAL(10, 2)) "
                + "FROM " + years + " AS `rep` WHERE " + whereClause;
        String profitValueSql = "SELECT CAST(SUM(`rep`.`Price`*`rep`.`Quant`) - SUM(`rep`.`Ss`*`rep`.`Quant`) AS DECIMAL(10, 2)) "
                + "FROM " + years + " AS `rep` WHERE " + whereClause;

        String inner = "SELECT * FROM ("
                + "SELECT 0 AS `_SortOrder`, '" + ReportQueryHelper.sqlQuote(revenueLabel) + "' AS "
                + ReportQueryHelper.sqlAlias(labelColumnName) + ", "
                + "COALESCE((" + revenueValueSql + "), 0) AS "
                + ReportQueryHelper.sqlAlias(valueColumnName)
                + " UNION ALL "
                + "SELECT 1 AS `_SortOrder`, '" + ReportQueryHelper.sqlQuote(profitLabel) + "' AS "
                + ReportQueryHelper.sqlAlias(labelColumnName) + ", "
                + "COALESCE((" + profitValueSql + "), 0) AS "
                + ReportQueryHelper.sqlAlias(valueColumnName)
                + ") AS `report_data` ORDER BY `_SortOrder`";
        return ReportQueryHelper.createTempTableQuery(inner);
    }

    /**
     * Unions four groups, ordered by `_SortGroup`. Group 0 has one row per category with a
     * non-zero Uin and its parent name. Group 1 collects sales with Cat 0 under
     * parentCategoryEmptyName. Group 2 collects sales whose Cat is non-zero but matches no Cat1
     * row, labelled categoryForServices. Group 3 is a total over every sale in the period. Because
     * the join to the parent category is an inner join, only categories with a matching parent row
     * produce a group-0 row.
     */
    public static String buildCategoryFactProfitQuery(long fromDate,
                                                      long toDate,
                                                      String parentCategoryEmptyName,
                                                      String categoryForServices,
                                                      String parentCategoryName) {
        String years = buildCombinedSalesTable(fromDate, toDate);
        String whereClause = buildPeriodCondition("`rep`.`Dat`", fromDate, toDate);

        // In groups 1 and 2, HAVING SUM(...) IS NOT NULL removes the single all-NULL row that an
        // aggregate without GROUP BY returns when no sales match, so these groups appear only when
        // they have sales. Group 3 has no HAVING, so it is always present, with zeros from
        // COALESCE when the period is empty.
        String inner = "SELECT * FROM ("
                + "SELECT 0 AS `_SortGroup`, `parent_cat`.`Cat1` AS `_SortParent`, `cats`.`Cat1` AS `_SortCategory`, "
                + "`parent_cat`.`Cat1` AS " + ReportQueryHelper.sqlAlias(CATEGORY_PARENT_ALIAS) + ", "
                + "`cats`.`Cat1` AS " + ReportQueryHelper.sqlAlias(CATEGORY_CHILD_ALIAS) + ", "
                + "CAST(SUM(`rep`.`Quant`*`rep`.`Ss`) AS DECIMAL (10,2)) AS "
                + ReportQueryHelper.sqlAlias(SUM_COST_ALIAS) + ", "
                + "CAST(SUM(`rep`.`Quant`*`rep`.`Price`) AS DECIMAL (10,2)) AS "
                + ReportQueryHelper.sqlAlias(SUM_PRICE_ALIAS) + ", "
                + "CAST(SUM(`rep`.`Quant`*`rep`.`Price`) - SUM(`rep`.`Quant`*`rep`.`Ss`) AS DECIMAL (10,2)) AS "
                + ReportQueryHelper.sqlAlias(PROFIT_ALIAS)
                + " FROM " + years + " AS `rep` "
                + "JOIN `Cat1` AS `cats` ON `cats`.`Uin`=`rep`.`Cat` "
                + "JOIN `Cat1` AS `parent_cat` ON `cats`.`Puin`=`parent_cat`.`Uin` "
                + "WHERE `cats`.`Uin`<>0 AND " + whereClause
                + " GROUP BY `cats`.`Uin`"
                + " UNION ALL "
                + "SELECT 1 AS `_SortGroup`, '" + ReportQueryHelper.sqlQuote(parentCategoryEmptyName) + "' AS `_SortParent`, "
                + "'" + ReportQueryHelper.sqlQuote(parentCategoryEmptyName) + "' AS `_SortCategory`, "
                + "'" + ReportQueryHelper.sqlQuote(parentCategoryEmptyName) + "' AS " + ReportQueryHelper.sqlAlias(CATEGORY_PARENT_ALIAS) + ", "
                + "'" + ReportQueryHelper.sqlQuote(parentCategoryEmptyName) + "' AS " + ReportQueryHelper.sqlAlias(CATEGORY_CHILD_ALIAS) + ", "
                + "COALESCE(CAST(SUM(`rep`.`Quant`*`rep`.`Ss`) AS DECIMAL (10,2)), 0) AS "
                + ReportQueryHelper.sqlAlias(SUM_COST_ALIAS) + ", "
                + "COALESCE(CAST(SUM(`rep`.`Quant`*`rep`.`Price`) AS DECIMAL (10,2)), 0) AS "
                + ReportQueryHelper.sqlAlias(SUM_PRICE_ALIAS) + ", "
                + "COALESCE(CAST(SUM(`rep`.`Quant`*`rep`.`Price`) - SUM(`rep`.`Quant`*`rep`.`Ss`) AS DECIMAL (10,2)), 0) AS "
                + ReportQueryHelper.sqlAlias(PROFIT_ALIAS)
                + " FROM " + years + " AS `rep` "
                + "WHERE " + whereClause + " AND `rep`.`Cat`=0 "
                + "HAVING SUM(`rep`.`Quant`*`rep`.`Price`) IS NOT NULL"
                + " UNION ALL "
                + "SELECT 2 AS `_SortGroup`, '" + ReportQueryHelper.sqlQuote(categoryForServices) + "' AS `_SortParent`, "
                + "'" + ReportQueryHelper.sqlQuote(categoryForServices) + "' AS `_SortCategory`, "
                + "'" + ReportQueryHelper.sqlQuote(categoryForServices) + "' AS " + ReportQueryHelper.sqlAlias(CATEGORY_PARENT_ALIAS) + ", "
                + "'" + ReportQueryHelper.sqlQuote(categoryForServices) + "' AS " + ReportQueryHelper.sqlAlias(CATEGORY_CHILD_ALIAS) + ", "
                + "COALESCE(CAST(SUM(`rep`.`Quant`*`rep`.`Ss`) AS DECIMAL (10,2)), 0) AS "
                + ReportQueryHelper.sqlAlias(SUM_COST_ALIAS) + ", "
                + "COALESCE(CAST(SUM(`rep`.`Quant`*`rep`.`Price`) AS DECIMAL (10,2)), 0) AS "
                + ReportQueryHelper.sqlAlias(SUM_PRICE_ALIAS) + ", "
                + "COALESCE(CAST(SUM(`rep`.`Quant`*`rep`.`Price`) - SUM(`rep`.`Quant`*`rep`.`Ss`) AS DECIMAL (10,2)), 0) AS "
                + ReportQueryHelper.sqlAlias(PROFIT_ALIAS)
                + " FROM " + years + " AS `rep` "
                + "WHERE " + whereClause + " AND `rep`.`Cat`<>0 AND `rep`.`Cat` NOT IN (SELECT `Uin` FROM `Cat1`) "
                + "HAVING SUM(`rep`.`Quant`*`rep`.`Price`) IS NOT NULL"
                + " UNION ALL "
                + "SELECT 3 AS `_SortGroup`, '~~~~' AS `_SortParent`, '~~~~' AS `_SortCategory`, "
                + "'" + ReportQueryHelper.sqlQuote(parentCategoryName) + "' AS " + ReportQueryHelper.sqlAlias(CATEGORY_PARENT_ALIAS) + ", '' AS "
                + ReportQueryHelper.sqlAlias(CATEGORY_CHILD_ALIAS) + ", "
                + "COALESCE(CAST(SUM(`rep`.`Quant`*`rep`.`Ss`) AS DECIMAL (10,2)), 0) AS "
                + ReportQueryHelper.sqlAlias(SUM_COST_ALIAS) + ", "
                + "COALESCE(CAST(SUM(`rep`.`Quant`*`rep`.`Price`) AS DECIMAL (10,2)), 0) AS "
                + ReportQueryHelper.sqlAlias(SUM_PRICE_ALIAS) + ", "
                + "COALESCE(CAST(SUM(`rep`.`Quant`*`rep`.`Price`) - SUM(`rep`.`Quant`*`rep`.`Ss`) AS DECIMAL (10,2)), 0) AS "
                + ReportQueryHelper.sqlAlias(PROFIT_ALIAS)
                + " FROM " + years + " AS `rep` "
                + "WHERE " + whereClause
                + ") AS `report_data` ORDER BY `_SortGroup`, `_SortParent`, `_SortCategory`";
        return ReportQueryHelper.createTempTableQuery(inner);
    }

    /**
     * Starts from the category table and LEFT JOINs the sales, with the date condition in the ON
     * clause. As a result every category with Level<>0 gets a row, even one with no sales in the
     * period, and its sums become 0 through COALESCE. Moving the date test into WHERE would drop
     * those categories.
     */
    public static String buildCategoryCurrentProfitQuery(long fromDate,
                                                         long toDate) {
        String years = buildCombinedSalesTable(fromDate, toDate);
        String whereClause = buildPeriodCondition("`rep`.`Dat`", fromDate, toDate);

        String inner = "SELECT "
                + "`cats`.`Cat1` AS `_SortName`, "
                + "`cats`.`Cat1` AS " + ReportQueryHelper.sqlAlias(CATEGORY_CHILD_ALIAS) + ", "
                + "COALESCE(CAST(SUM(`rep`.`Quant`*`rep`.`Ss`) AS DECIMAL (10,2)), 0) AS "
                + ReportQueryHelper.sqlAlias(SUM_COST_ALIAS) + ", "
                + "COALESCE(CAST(SUM(`rep`.`Quant`*`rep`.`Price`) AS DECIMAL (10,2)), 0) AS "
                + ReportQueryHelper.sqlAlias(SUM_PRICE_ALIAS) + ", "
                + "COALESCE(CAST(SUM(`rep`.`Quant`*`rep`.`Price`) - SUM(`rep`.`Quant`*`rep`.`Ss`) AS DECIMAL (10,2)), 0) AS "
                + ReportQueryHelper.sqlAlias(PROFIT_ALIAS)
                + " FROM `Cat1` AS `cats` "
                + "LEFT JOIN " + years + " AS `rep` "
                + "ON `rep`.`Cat`=`cats`.`Uin` AND " + whereClause
                + " WHERE `cats`.`Level`<>0 "
                + "GROUP BY `cats`.`Uin` ORDER BY `_SortName`";
        return ReportQueryHelper.createTempTableQuery(inner);
    }

    /**
     * Totals sales revenue per user by linking each sale row to its check through Nc and each
     * check to its user. The joins are inner joins, so only users with sales in the period appear.
     * Grouping by Ind keeps two users with the same Nt as separate rows, and the rows are sorted
     * by Nt.
     */
    public static String buildUserProfitQuery(long fromDate,
                                              long toDate) {
        String years = buildCombinedSalesTable(fromDate, toDate);
        String whereClause = buildPeriodCondition("`rep`.`Dat`", fromDate, toDate);

        String inner = "SELECT "
                + "`Users`.`Nt` AS " + ReportQueryHelper.sqlAlias("Users.Nt") + ", "
                + "CAST(SUM(`rep`.`Quant`*`rep`.`Price`) AS DECIMAL (10,2)) AS "
                + ReportQueryHelper.sqlAlias(USER_SUM_ALIAS)
                + " FROM `Users` "
                + "JOIN `Cheks` ON `Cheks`.`User`=`Users`.`Ind` "
                + "JOIN " + years + " AS `rep` ON `rep`.`Nc`=`Cheks`.`Nc` "
                + "WHERE " + whereClause
                + " GROUP BY `Users`.`Ind` ORDER BY `Users`.`Nt`";
        return ReportQueryHelper.createTempTableQuery(inner);
    }

    /**
     * Unlike the other builders, this one reads only the table named after the year of fromDate,
     * not the combined union. The comma joins act as inner joins: sale rows match goods in Main by
     * Code, and goods match suppliers in Post. The result has one row per Main.Post, sorted by
     * supplier name.
     */
    public static String buildProviderProfitQuery(long fromDate,
                                                  long toDate) {
        String tableName = ReportDateRangeHelper.formatYear(fromDate);
        String whereClause = buildPeriodCondition("`" + tableName + "`.`Dat`", fromDate, toDate);

        String inner = "SELECT `Post`.`Nt` AS " + ReportQueryHelper.sqlAlias(PROVIDER_ALIAS) + ", "
                + "CAST(SUM(`" + tableName + "`.`Quant`*`" + tableName + "`.`Ss`) AS DECIMAL(10, 2)) AS "
                + ReportQueryHelper.sqlAlias(SUM_COST_ALIAS) + ", "
                + "CAST(SUM(`" + tableName + "`.`Quant`*`" + tableName + "`.`Price`) AS DECIMAL(10, 2)) AS "
                + ReportQueryHelper.sqlAlias(SUM_PRICE_ALIAS) + ", "
                + "CAST(SUM(`" + tableName + "`.`Quant`*`" + tableName + "`.`Price`) - "
                + "SUM(`" + tableName + "`.`Quant`*`" + tableName + "`.`Ss`) AS DECIMAL(10, 2)) AS "
                + ReportQueryHelper.sqlAlias(PROFIT_ALIAS)
                + " FROM `" + tableName + "`,`Main`,`Post`"
                + " WHERE " + whereClause
                + " AND `" + tableName + "`.`Code`=`Main`.`Code` "
                + "AND `Main`.`Post`=`Post`.`Ind`"
                + " GROUP BY `Main`.`Post` ORDER BY `Post`.`Nt`";
        return ReportQueryHelper.createTempTableQuery(inner);
    }

    /**
     * Produces exactly seven weekday rows followed by one summary row. Each day's figures come
     * from a LEFT JOIN of the fixed day list onto the aggregated sales, so days without sales show
     * 0. The aggregate subquery appears twice in the text, once for the day rows and once for the
     * summary.
     */
    public static String buildWeekdayProfitQuery(long fromDate,
                                                 long toDate,
                                                 GoodsReportFilterCriteria filterCriteria,
                                                 String additionalFilter,
                                                 String[] weekdayNames,
                                                 String summaryLabel) {
        String years = buildCombinedSalesTable(fromDate, toDate);
        String whereClause = buildPeriodCondition("`rep`.`Dat`", fromDate, toDate);

        // The buffer already holds the period condition, so every extra filter added below is
        // joined with AND.
        StringBuilder filters = new StringBuilder(whereClause);
        // The goods criteria apply to Main, so they are turned into a subquery on Code. When the
        // criteria yield an empty clause, no restriction is added.
        String mainFilter = ReportGoodsFilterQueryHelper.buildMainWhereClause(filterCriteria);
        if (!TextUtils.isEmpty(mainFilter)) {
            appendCondition(filters, "`rep`.`Code` IN (SELECT `Main`.`Code` FROM `Main` WHERE " + mainFilter + ")");
        }
        if (!TextUtils.isEmpty(additionalFilter)) {
            appendCondition(filters, additionalFilter);
        }

        String weekdayRows = buildWeekdayRows(weekdayNames);
        // WEEKDAY returns 0 for Monday through 6 for Sunday, matching the `DwIndex` values 0 to 6
        // from buildWeekdayRows. Profit here is sum((Price-Ss)*Quant), which equals the
        // revenue-minus-cost form used in the other reports. DECIMAL(18, 2) is wider than the
        // (10,2) used elsewhere.
        String weekdayAggregatedTable = "SELECT "
                + "WEEKDAY(`rep`.`Dat`) AS `DwIndex`, "
                + "CAST(SUM(`rep`.`Quant` * `rep`.`Price`) AS DECIMAL(18, 2)) AS "
                + ReportQueryHelper.sqlAlias(WEEKDAY_REVENUE_ALIAS) + ", "
                + "CAST(SUM((`rep`.`Price` - `rep`.`Ss`) * `rep`.`Quant`) AS DECIMAL(18, 2)) AS "
                + ReportQueryHelper.sqlAlias(WEEKDAY_PROFIT_ALIAS)
                + " FROM " + years + " AS `rep` WHERE " + filters.toString()
                + " GROUP BY `DwIndex`";

        // DayNo is cast to CHAR so that this column can share a type with the summary row's empty
        // string in the UNION ALL.
        String weekdaySelect = "SELECT "
                + "`days`.`DwIndex` AS `_SortOrder`, "
                + "CAST(`days`.`DayNo` AS CHAR) AS " + ReportQueryHelper.sqlAlias(WEEKDAY_NO_ALIAS) + ", "
                + "`days`.`DayName` AS " + ReportQueryHelper.sqlAlias(WEEKDAY_NAME_ALIAS) + ", "
                + "COALESCE(`agg`." + ReportQueryHelper.sqlAlias(WEEKDAY_REVENUE_ALIAS) + ", 0) AS "
                + ReportQueryHelper.sqlAlias(WEEKDAY_REVENUE_ALIAS) + ", "
                + "COALESCE(`agg`." + ReportQueryHelper.sqlAlias(WEEKDAY_PROFIT_ALIAS) + ", 0) AS "
                + ReportQueryHelper.sqlAlias(WEEKDAY_PROFIT_ALIAS)
                + " FROM (" + weekdayRows + ") AS `days` "
                + "LEFT JOIN (" + weekdayAggregatedTable + ") AS `agg` "
                + "ON `agg`.`DwIndex`=`days`.`DwIndex`";

        // `_SortOrder` 7 sorts after day indexes 0 to 6. The summary sums the per-day aggregates,
        // for example 100.00 on Monday and 50.00 on Friday give 150.00, and COALESCE gives 0 when
        // no day has sales.
        String summarySelect = "SELECT "
                + "7 AS `_SortOrder`, "
                + "'' AS " + ReportQueryHelper.sqlAlias(WEEKDAY_NO_ALIAS) + ", "
                + "'" + ReportQueryHelper.sqlQuote(summaryLabel) + "' AS " + ReportQueryHelper.sqlAlias(WEEKDAY_NAME_ALIAS) + ", "
                + "COALESCE(SUM(`agg`." + ReportQueryHelper.sqlAlias(WEEKDAY_REVENUE_ALIAS) + "), 0) AS "
                + ReportQueryHelper.sqlAlias(WEEKDAY_REVENUE_ALIAS) + ", "
                + "COALESCE(SUM(`agg`." + ReportQueryHelper.sqlAlias(WEEKDAY_PROFIT_ALIAS) + "), 0) AS "
                + ReportQueryHelper.sqlAlias(WEEKDAY_PROFIT_ALIAS)
                + " FROM (" + weekdayAggregatedTable + ") AS `agg`";

        String inner = "SELECT * FROM ("
                + weekdaySelect
                + " UNION ALL "
                + summarySelect
                + ") AS `report_data` ORDER BY `_SortOrder`";
        return ReportQueryHelper.createTempTableQuery(inner);
    }

    /**
     * Returns a parenthesised derived table so callers can alias it as `rep`. It falls back to the
     * fromYear table alone when either year string is empty or the two are equal, and to those two
     * tables alone when they are not numeric. Otherwise every year in the range is included, with
     * a reversed range swapped first. For example, 2022 to 2024 gives (SELECT * FROM `2022` UNION
     * ALL SELECT * FROM `2023` UNION ALL SELECT * FROM `2024`).
     */
    private static String buildCombinedSalesTable(long fromDate, long toDate) {
        String fromYear = ReportDateRangeHelper.formatYear(fromDate);
        String toYear = ReportDateRangeHelper.formatYear(toDate);

        if (TextUtils.isEmpty(fromYear) || TextUtils.isEmpty(toYear)) {
            return "(SELECT * FROM `" + fromYear + "`)";
        }

        if (fromYear.equalsIgnoreCase(toYear)) {
            return "(SELECT * FROM `" + fromYear + "`)";
        }

        int startYear;
        int endYear;
        try {
            startYear = Integer.parseInt(fromYear);
            endYear = Integer.parseInt(toYear);
        } catch (NumberFormatException ignored) {
            return "(SELECT * FROM `" + fromYear + "` UNION ALL SELECT * FROM `" + toYear + "`)";
        }
        if (startYear > endYear) {
            int temp = startYear;
            startYear = endYear;
            endYear = temp;
        }

        StringBuilder builder = new StringBuilder("(");
        for (int year = startYear; year <= endYear; year++) {
            // UNION ALL goes only between tables, never before the first one.
            if (year > startYear) {
                builder.append(" UNION ALL ");
            }
            builder.append("SELECT * FROM `").append(year).append("`");
        }
        builder.append(")");
        return builder.toString();
    }

    /**
     * BETWEEN includes both ends, so the bounds come from formatSqlStart for fromDate and
     * formatSqlEnd for toDate, placed inside quotes as literals.
     */
    private static String buildPeriodCondition(String columnExpression,
                                               long fromDate,
                                               long toDate) {
        return columnExpression + " BETWEEN '" + ReportDateRangeHelper.formatSqlStart(fromDate)
                + "' AND '" + ReportDateRangeHelper.formatSqlEnd(toDate) + "'";
    }

    /**
     * Skips empty conditions, and adds " AND " only when the buffer already holds text, so the
     * first condition never starts with a connector.
     */
    private static void appendCondition(StringBuilder builder,
                                        String condition) {
        if (TextUtils.isEmpty(condition)) return;
        if (builder.length() > 0) {
            builder.append(" AND ");
        }
        builder.append(condition);
    }

    /**
     * Always emits seven rows with `DwIndex` 0 to 6 and `DayNo` 1 to 7. A null array is treated as
     * empty, and missing names fall back to the day number. For example, with five names, indexes
     * 5 and 6 are named "6" and "7". Names are quoted with sqlQuote before being placed inside
     * quotes.
     */
    private static String buildWeekdayRows(String[] weekdayNames) {
        String[] names = weekdayNames != null ? weekdayNames : new String[0];
        StringBuilder builder = new StringBuilder();
        for (int index = 0; index < 7; index++) {
            if (index > 0) {
                builder.append(" UNION ALL ");
            }
            String dayName = index < names.length ? names[index] : String.valueOf(index + 1);
            builder.append("SELECT ")
                    .append(index).append(" AS `DwIndex`, ")
                    .append(index + 1).append(" AS `DayNo`, ")
                    .append("'").append(ReportQueryHelper.sqlQuote(dayName)).append("'")
                    .append(" AS `DayName`");
        }
        return builder.toString();
    }
}
