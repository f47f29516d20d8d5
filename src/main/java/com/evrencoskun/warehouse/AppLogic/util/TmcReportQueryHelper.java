/*
 * Builds MySQL-dialect SQL strings for stock reports: rest value by category and by provider,
 * goods nearing shelf-life expiry, kit components, unsold goods, repricing history, movement in
 * and out, deficits, and stock as of a date. Most builders assemble one SELECT and hand it to
 * createTempTableQuery; the in/out builder writes the CREATE TEMPORARY TABLE prefix itself.
 * Several reports join a detail SELECT and a one-row total SELECT with UNION ALL, then order by
 * `_SortGroup` (0 for detail, 1 for the total) so the total row ends the result. Private helpers
 * build the per-year movement tables and the optional extra-field columns; each extra-field helper
 * must skip the same list entries so the column counts stay aligned.
 */
package com.evrencoskun.warehouse.AppLogic.util;

import static com.evrencoskun.warehouse.AppLogic.util.ReportQueryHelper.createTempTableQuery;
import static com.evrencoskun.warehouse.AppLogic.util.ReportQueryHelper.sqlAlias;
import static com.evrencoskun.warehouse.AppLogic.util.ReportQueryHelper.sqlQuote;

import android.text.TextUtils;

import com.evrencoskun.warehouse.AppLogic.data.GoodsReportFilterCriteria;

import java.util.List;

/**
 * Stateless holder of static builders; the private constructor keeps it from being instantiated.
 */
public final class TmcReportQueryHelper {

    /**
     * Texts handed to sqlAlias as result-column labels, so the category and provider reports
     * expose columns under these exact strings and both halves of each UNION must use the same
     * label.
     */
    private static final String CATEGORY_PARENT_ALIAS = "Cat2.Cat1";
    private static final String CATEGORY_CHILD_ALIAS = "Cat1.Cat1";
    /**
     * These two labels are whole expression texts used as column names, not SQL that gets
     * evaluated; the real sums are written out separately inside the queries.
     */
    private static final String CATEGORY_COST_ALIAS = "CAST(SUM(Quant*Ss) as DECIMAL(10, 2)) AS SM1";
    private static final String CATEGORY_PRICE_ALIAS = "CAST(SUM(Quant*Price) as DECIMAL(10, 2)) AS SM2";
    private static final String PROVIDER_ALIAS = "Post.Nt";
    /**
     * The provider report uses the plain labels SM1 and SM2, unlike the expression-text labels of
     * the category report.
     */
    private static final String PROVIDER_COST_ALIAS = "SM1";
    private static final String PROVIDER_PRICE_ALIAS = "SM2";

    private TmcReportQueryHelper() {
    }

    /**
     * Each detail row is one child category (`Cat1`) with its parent name from a self-join
     * (`Cat2`), summing quantity times cost and quantity times price over its goods; category
     * `Uin` 0 is excluded and the inner joins drop categories without goods or parent.
     */
    public static String buildCategoryRestReportQuery() {
        String detailQuery = "SELECT 0 AS `_SortGroup`, " +
                "`Cat2`.`Cat1` AS `_SortParent`, " +
                "`Cat1`.`Cat1` AS `_SortCategory`, " +
                "`Cat2`.`Cat1` AS " + sqlAlias(CATEGORY_PARENT_ALIAS) + ", " +
                "`Cat1`.`Cat1` AS " + sqlAlias(CATEGORY_CHILD_ALIAS) + ", " +
                "CAST(SUM(`Main`.`Quant`*`Main`.`Ss`) AS DECIMAL(10, 2)) AS " + sqlAlias(CATEGORY_COST_ALIAS) + ", " +
                "CAST(SUM(`Main`.`Quant`*`Main`.`Price`) AS DECIMAL(10, 2)) AS " + sqlAlias(CATEGORY_PRICE_ALIAS) + " " +
                "FROM `Cat1` JOIN `Main` ON `Cat1`.`Uin`=`Main`.`Cat` JOIN `Cat1` AS `Cat2` ON `Cat1`.`Puin`=`Cat2`.`Uin` " +
                "WHERE `Cat1`.`Uin`<>0 GROUP BY `Cat1`.`Uin`";
        // The total row sums over all of `Main` with no category filter, so goods in category 0 or
        // in categories without a parent count toward it; COALESCE turns an empty table into 0
        // instead of NULL.
        String totalQuery = "SELECT 1 AS `_SortGroup`, " +
                "'~~~~' AS `_SortParent`, " +
                "'~~~~' AS `_SortCategory`, " +
                "'Разом:' AS " + sqlAlias(CATEGORY_PARENT_ALIAS) + ", " +
                "'' AS " + sqlAlias(CATEGORY_CHILD_ALIAS) + ", " +
                "COALESCE(CAST(SUM(`Main`.`Quant`*`Main`.`Ss`) AS DECIMAL(10, 2)), 0) AS " + sqlAlias(CATEGORY_COST_ALIAS) + ", " +
                "COALESCE(CAST(SUM(`Main`.`Quant`*`Main`.`Price`) AS DECIMAL(10, 2)), 0) AS " + sqlAlias(CATEGORY_PRICE_ALIAS) + " " +
                "FROM `Main`";
        // Sorting by group first places the total after every detail row, then details go by
        // parent name and then child name.
        return createTempTableQuery(
                "SELECT * FROM (" + detailQuery + " UNION ALL " + totalQuery + ") AS `report_data` " +
                        "ORDER BY `_SortGroup`, `_SortParent`, `_SortCategory`"
        );
    }

    /**
     * Groups goods by provider `Ind` and sums rest value at cost and at price; totalLabel is
     * passed through sqlQuote and placed between single quotes as the total row's name.
     */
    public static String buildProviderRestReportQuery(String totalLabel) {
        String detailQuery = "SELECT 0 AS `_SortGroup`, " +
                "`Post`.`Nt` AS `_SortProvider`, " +
                "`Post`.`Nt` AS " + sqlAlias(PROVIDER_ALIAS) + ", " +
                "CAST(SUM(`Main`.`Quant`*`Main`.`Ss`) AS DECIMAL(10, 2)) AS " + sqlAlias(PROVIDER_COST_ALIAS) + ", " +
                "CAST(SUM(`Main`.`Quant`*`Main`.`Price`) AS DECIMAL(10, 2)) AS " + sqlAlias(PROVIDER_PRICE_ALIAS) + " " +
                "FROM `Post` JOIN `Main` ON `Post`.`Ind`=`Main`.`Post` GROUP BY `Post`.`Ind`";
        // The total covers all of `Main`, including goods whose `Post` matches no provider row, so
        // it can exceed the sum of the detail rows.
        String totalQuery = "SELECT 1 AS `_SortGroup`, " +
                "'~~~~' AS `_SortProvider`, " +
                "'" + sqlQuote(totalLabel) + "' AS " + sqlAlias(PROVIDER_ALIAS) + ", " +
                "COALESCE(CAST(SUM(`Main`.`Quant`*`Main`.`Ss`) AS DECIMAL(10, 2)), 0) AS " + sqlAlias(PROVIDER_COST_ALIAS) + ", " +
                "COALESCE(CAST(SUM(`Main`.`Quant`*`Main`.`Price`) AS DECIMAL(10, 2)), 0) AS " + sqlAlias(PROVIDER_PRICE_ALIAS) + " " +
                "FROM `Main`";
        return createTempTableQuery(
                "SELECT * FROM (" + detailQuery + " UNION ALL " + totalQuery + ") AS `report_data` " +
                        "ORDER BY `_SortGroup`, `_SortProvider`"
        );
    }

    /**
     * Selects FIFO batches whose remaining shelf life, `Sh` minus days since the batch date, is
     * below days; negative days are raised to 0. Example: Sh 30 and a batch 25 days old give Ddif
     * 25 and Ost 5, listed when days is 7. Goods with `Sh` 0 or less are skipped.
     */
    public static String buildExpiryReportQuery(int days) {
        return createTempTableQuery(
                "SELECT `Fifo`.`Code` AS `Code`, `Main`.`Nt` AS `Nt`, `Main`.`Ss` AS `Ss`, `Main`.`Price` AS `Price`, " +
                        "`Fifo`.`Quant` AS `Quant`, `Fifo`.`Nn` AS `Nn`, `Fifo`.`Dat` AS `Dat`, `Main`.`Sh` AS `Sh`, " +
                        "DATEDIFF(NOW(), `Fifo`.`Dat`) AS `Ddif`, `Main`.`Sh`-DATEDIFF(NOW(), `Fifo`.`Dat`) AS `Ost` " +
                        "FROM `Fifo`,`Main` " +
                        "WHERE `Main`.`Sh`-DATEDIFF(NOW(), `Fifo`.`Dat`)<" + Math.max(0, days) + " " +
                        "AND `Fifo`.`Code`=`Main`.`Code` AND `Main`.`Sh`>0 " +
                        "ORDER BY `Fifo`.`Code`"
        );
    }

    /**
     * Lists each kit component from `Sostav`, joining `Main` twice: once for the component's own
     * data and once, as `Main2`, for the parent kit's name and price.
     */
    public static String buildComponentsReportQuery() {
        return createTempTableQuery(
                "SELECT `Sostav`.`Parent` AS `CompParentCode`, `Main2`.`Nt` AS `CompParentName`, `Main2`.`Price` AS `CompParentPrice`, " +
                        "`Sostav`.`Code` AS `CompCode`, `Main`.`Nt` AS `CompName`, `Main`.`Ss` AS `CompCost`, " +
                        "`Main`.`Price` AS `CompPrice`, `Main`.`Ei` AS `CompUnit`, `Sostav`.`Quant` AS `CompQty` " +
                        "FROM `Sostav` JOIN `Main` ON `Sostav`.`Code`=`Main`.`Code` JOIN `Main` AS `Main2` ON `Sostav`.`Parent`=`Main2`.`Code` " +
                        "ORDER BY `Sostav`.`Parent`, `Sostav`.`Code`"
        );
    }

    /**
     * Picks goods whose code has no row between the start and end dates in the movement table
     * named after the start date's year only, grouping `Main` by code and summing quantity and its
     * value at cost and price.
     */
    public static String buildNoSalesReportQuery(long startDate, long endDate) {
        return createTempTableQuery(
                "SELECT `Main`.`Code` AS `Code`, `Main`.`Nt` AS `Nt`, `Main`.`Ss` AS `Ss`, `Main`.`Nac` AS `Nac`, " +
                        "`Main`.`Price` AS `Price`, `Main`.`Ei` AS `Ei`, " +
                        "CAST(SUM(`Main`.`Quant`) AS DECIMAL(10,3)) AS `Quant`, `Main`.`Dateadded` AS `Dateadded`, " +
                        "`Main`.`Sh` AS `Sh`, `Main`.`Crit` AS `Crit`, " +
                        "CAST(SUM(`Main`.`Ss`*`Main`.`Quant`) AS DECIMAL(10,2)) AS `Qss`, " +
                        "CAST(SUM(`Main`.`Price`*`Main`.`Quant`) AS DECIMAL(10,2)) AS `Qprice` " +
                        "FROM `Main` WHERE `Main`.`Code` NOT IN (SELECT `Code` FROM `" +
                        ReportDateRangeHelper.formatYear(startDate) + "` WHERE `Dat` BETWEEN '" +
                        ReportDateRangeHelper.formatSqlStart(startDate) + "' AND '" +
                        ReportDateRangeHelper.formatSqlEnd(endDate) + "') " +
                        "GROUP BY `Main`.`Code` ORDER BY `Main`.`Nt`"
        );
    }

    /**
     * Dates become SQL literals at the start and end of the day range through the date helper; the
     * four tables are joined by comma with their join conditions kept in the WHERE.
     */
    public static String buildRepricingReportQuery(long startDate, long endDate, String userWhere) {
        String startSql = ReportDateRangeHelper.formatSqlStart(startDate);
        String endSql = ReportDateRangeHelper.formatSqlEnd(endDate);
        StringBuilder whereBuilder = new StringBuilder()
                .append("`H_aprc`.`Dat` BETWEEN '")
                .append(startSql)
                .append("' AND '")
                .append(endSql)
                .append("' AND `Aprc`.`User`=`Users`.`Ind` AND `Aprc`.`Nact`=`H_aprc`.`Nact` AND `Main`.`Code`=`H_aprc`.`Code`");
        // userWhere is raw SQL joined with AND; null or empty leaves only the date and join
        // conditions.
        if (!TextUtils.isEmpty(userWhere)) {
            whereBuilder.append(" AND ").append(userWhere);
        }
        // Razn is the per-unit change and Srazn that change times quantity: old 10.00, new 12.50
        // and quantity 4 give Razn 2.50 and Srazn 10.00. Rows sort by act date in Unix seconds,
        // then by code.
        return createTempTableQuery(
                "SELECT UNIX_TIMESTAMP(`Aprc`.`Dat`) AS `_SortDate`, " +
                        "`H_aprc`.`Code` AS `Code`, `Main`.`Nt` AS `Nt`, " +
                        "`H_aprc`.`Old_price` AS `OldPrice`, " +
                        "CAST(`H_aprc`.`New_price`-`H_aprc`.`Old_price` AS DECIMAL(10,2)) AS `Razn`, " +
                        "`H_aprc`.`New_price` AS `NewPrice`, `Main`.`Ei` AS `Ei`, `H_aprc`.`Quant` AS `Quant`, " +
                        "`Main`.`Sh` AS `Sh`, " +
                        "CAST((`H_aprc`.`New_price`-`H_aprc`.`Old_price`)*`H_aprc`.`Quant` AS DECIMAL(10,2)) AS `Srazn`, " +
                        "`Main`.`Dopinf` AS `Dopinf`, `Aprc`.`Type` AS `RepricingType`, " +
                        "`Users`.`Nt` AS `User`, `H_aprc`.`Dat` AS `Dat`, `Aprc`.`Dat` AS `ActDat` " +
                        "FROM `Aprc`,`Users`,`H_aprc`,`Main` WHERE " + whereBuilder + " " +
                        "ORDER BY `_SortDate`, `H_aprc`.`Code`"
        );
    }

    /**
     * selectField is inserted between the name and cost columns with commas on both sides, so it
     * must be one or more select expressions without leading or trailing commas.
     */
    public static String buildInOutSalesReportQuery(
            long startDate,
            long endDate,
            String groupField,
            boolean groupedByCode,
            String selectField
    ) {
        String startYear = ReportDateRangeHelper.formatYear(startDate);
        String endYear = ReportDateRangeHelper.formatYear(endDate);
        String startDateSql = ReportDateRangeHelper.formatSqlStart(startDate);
        String endDateSql = ReportDateRangeHelper.formatSqlEnd(endDate);
        // The movement source is a derived table built from the year tables of both dates; the
        // date BETWEEN below then narrows it to the range.
        String source = buildCombinedMovementTable(startDate, endDate, startYear, endYear);
        StringBuilder builder = new StringBuilder();
        // This report writes the temporary-table prefix itself, so the returned string is complete
        // and is not passed to createTempTableQuery.
        builder.append("CREATE TEMPORARY TABLE `Temptable` AS ");
        // Grouped mode returns one row per code with summed quantity and value; the non-aggregated
        // columns take their value from some row of that code.
        if (groupedByCode) {
            builder.append("SELECT `rep`.`Code` AS `Code`, `rep`.`Nt` AS `Nt`, ")
                    .append(selectField)
                    .append(", `rep`.`Ss` AS `Ss`, `rep`.`Nac` AS `Nac`, `rep`.`Price` AS `Price`, ")
                    .append("SUM(`rep`.`Quant`) AS `Sumq`, ")
                    .append("CAST(SUM(`rep`.`Ss`*`rep`.`Quant`) AS DECIMAL(10,2)) AS `Qss`, ")
                    .append("CAST(SUM(`rep`.`Price`*`rep`.`Quant`) AS DECIMAL(10,2)) AS `Qprice`, ")
                    .append("`rep`.`Sh` AS `Sh`, `rep`.`Noskid` AS `Noskid` ")
                    .append("FROM ")
                    .append(source)
                    .append(" AS `rep` ")
                    .append("WHERE `rep`.`Dat` BETWEEN '")
                    .append(startDateSql)
                    .append("' AND '")
                    .append(endDateSql)
                    .append("'");
            // groupField goes in verbatim right after the date condition and before GROUP BY, so
            // it must be text that can follow a WHERE predicate, such as an extra AND condition.
            if (!TextUtils.isEmpty(groupField)) {
                builder.append(" ").append(groupField);
            }
            builder.append(" GROUP BY `rep`.`Code`");
            return builder.toString();
        }

        // Per-row mode tags each line: `Ei` 2 yields 'components', otherwise a negative quantity
        // yields 'negative', otherwise an empty tag; the `Ei` test comes first, so a component row
        // with negative quantity is tagged 'components'.
        builder.append("SELECT CASE WHEN `rep`.`Ei`=2 THEN 'components' ")
                .append("WHEN `rep`.`Quant`<0 THEN 'negative' ELSE '' END AS `_StyleTag`, ")
                .append("`rep`.`Ind` AS `Ind`, `rep`.`Code` AS `Code`, `rep`.`Nt` AS `Nt`, ")
                .append(selectField)
                .append(", `rep`.`Ss` AS `Ss`, `rep`.`Nac` AS `Nac`, ")
                .append("`rep`.`Sprice` AS `Sprice`, `rep`.`Price` AS `Price`, `rep`.`Quant` AS `Quant`, ")
                .append("CAST(`rep`.`Ss`*`rep`.`Quant` AS DECIMAL(10,2)) AS `Qss`, ")
                .append("CAST(`rep`.`Price`*`rep`.`Quant` AS DECIMAL(10,2)) AS `Qprice`, ")
                .append("`rep`.`Sh` AS `Sh`, `rep`.`Noskid` AS `Noskid`, `rep`.`Nn` AS `Nn`, ")
                .append("`rep`.`Oldq` AS `Oldq`, `rep`.`Newq` AS `Newq`, `rep`.`Dat` AS `Dat`, ")
                .append("`rep`.`Nc` AS `Nc` ")
                .append("FROM ")
                .append(source)
                .append(" AS `rep` ")
                .append("WHERE `rep`.`Dat` BETWEEN '")
                .append(startDateSql)
                .append("' AND '")
                .append(endDateSql)
                .append("'");
        // Here groupField ends the statement, so it may also carry a trailing clause such as ORDER
        // BY.
        if (!TextUtils.isEmpty(groupField)) {
            builder.append(" ").append(groupField);
        }
        return builder.toString();
    }

    /**
     * Lists goods below their critical level (`Crit` minus `Quant` above 0) that also pass the
     * goods filter, plus a total row, with one optional column per named extra field.
     */
    public static String buildDeficitReportQuery(
            GoodsReportFilterCriteria criteria,
            List<String> extraFields,
            String totalLabel
    ) {
        String extraJoins = buildExtraFieldJoins(extraFields);
        String extraSelect = buildExtraFieldDetailColumns(extraFields);
        String extraTotalSelect = buildExtraFieldTotalColumns(extraFields);
        String baseWhere = ReportGoodsFilterQueryHelper.buildMainWhereClause(criteria);
        // With an empty filter only the deficit test remains; otherwise the filter is joined to it
        // with AND.
        String combinedWhere = (TextUtils.isEmpty(baseWhere) ? baseWhere : baseWhere + " AND ")
                + "`Main`.`Crit`-`Main`.`Quant`>0";
        // Fz is the missing quantity and Fzs its value at cost: Crit 10, Quant 4 and Ss 2.50 give
        // Fz 6, Qss 10.00 and Fzs 15.00.
        String detailQuery = "SELECT 0 AS `_SortGroup`, " +
                "`Main`.`Code` AS `_SortCode`, " +
                "`Main`.`Code` AS `Code`, " +
                "`Main`.`Nt` AS `Nt`, " +
                "`Main`.`Ss` AS `Ss`, " +
                "`Main`.`Quant` AS `Quant`, " +
                "`Main`.`Crit` AS `Crit`, " +
                "CAST(`Main`.`Crit`-`Main`.`Quant` AS DECIMAL(10,3)) AS `Fz`, " +
                "CAST(`Main`.`Ss`*`Main`.`Quant` AS DECIMAL(10,2)) AS `Qss`, " +
                "CAST((`Main`.`Crit`-`Main`.`Quant`)*`Main`.`Ss` AS DECIMAL(10,2)) AS `Fzs`" +
                extraSelect +
                " FROM `Main`" + extraJoins + " WHERE " + combinedWhere;
        // The total row fills the non-summed columns with empty strings, and extraTotalSelect adds
        // one empty column per extra field, so both UNION halves have the same column count.
        String totalQuery = "SELECT 1 AS `_SortGroup`, " +
                "'~~~~' AS `_SortCode`, " +
                "'' AS `Code`, " +
                "'" + sqlQuote(totalLabel) + "' AS `Nt`, " +
                "'' AS `Ss`, " +
                "'' AS `Quant`, " +
                "'' AS `Crit`, " +
                "COALESCE(CAST(SUM(`Main`.`Crit`-`Main`.`Quant`) AS DECIMAL(10,3)), 0) AS `Fz`, " +
                "COALESCE(CAST(SUM(`Main`.`Ss`*`Main`.`Quant`) AS DECIMAL(10,2)), 0) AS `Qss`, " +
                "COALESCE(CAST(SUM((`Main`.`Crit`-`Main`.`Quant`)*`Main`.`Ss`) AS DECIMAL(10,2)), 0) AS `Fzs`" +
                extraTotalSelect +
                " FROM `Main` WHERE " + combinedWhere;
        // If no goods match, the detail part is empty and the total row still appears with zeros
        // from COALESCE.
        return createTempTableQuery(
                "SELECT * FROM (" + detailQuery + " UNION ALL " + totalQuery + ") AS `report_data` " +
                        "ORDER BY `_SortGroup`, `_SortCode`"
        );
    }

    /**
     * Same columns and total as the deficit report, limited to goods that appear in any `H_nakl`
     * row of the named provider.
     */
    public static String buildDeficitWaybillsReportQuery(String providerName, String totalLabel) {
        // The provider is looked up by name with LIMIT 1; an unknown name makes the inner subquery
        // NULL, `Post`=NULL matches nothing, and only the zero total row remains.
        String combinedWhere = "`Main`.`Code` IN (SELECT `Code` FROM `H_nakl` WHERE `Post`=" +
                "(SELECT `Ind` FROM `Post` WHERE `Nt`='" + sqlQuote(providerName) + "' LIMIT 1)) " +
                "AND `Main`.`Crit`-`Main`.`Quant`>0";
        String detailQuery = "SELECT 0 AS `_SortGroup`, " +
                "`Main`.`Code` AS `_SortCode`, " +
                "`Main`.`Code` AS `Code`, " +
                "`Main`.`Nt` AS `Nt`, " +
                "`Main`.`Ss` AS `Ss`, " +
                "`Main`.`Quant` AS `Quant`, " +
                "`Main`.`Crit` AS `Crit`, " +
                "CAST(`Main`.`Crit`-`Main`.`Quant` AS DECIMAL(10,3)) AS `Fz`, " +
                "CAST(`Main`.`Ss`*`Main`.`Quant` AS DECIMAL(10,2)) AS `Qss`, " +
                "CAST((`Main`.`Crit`-`Main`.`Quant`)*`Main`.`Ss` AS DECIMAL(10,2)) AS `Fzs` " +
                "FROM `Main` WHERE " + combinedWhere;
        // The total row uses the same provider and deficit conditions as the detail rows, so it
        // sums exactly the listed goods.
        String totalQuery = "SELECT 1 AS `_SortGroup`, " +
                "'~~~~' AS `_SortCode`, " +
                "'' AS `Code`, " +
                "'" + sqlQuote(totalLabel) + "' AS `Nt`, " +
                "'' AS `Ss`, " +
                "'' AS `Quant`, " +
                "'' AS `Crit`, " +
                "COALESCE(CAST(SUM(`Main`.`Crit`-`Main`.`Quant`) AS DECIMAL(10,3)), 0) AS `Fz`, " +
                "COALESCE(CAST(SUM(`Main`.`Ss`*`Main`.`Quant`) AS DECIMAL(10,2)), 0) AS `Qss`, " +
                "COALESCE(CAST(SUM((`Main`.`Crit`-`Main`.`Quant`)*`Main`.`Ss`) AS DECIMAL(10,2)), 0) AS `Fzs` " +
                "FROM `Main` WHERE " + combinedWhere;
        return createTempTableQuery(
                "SELECT * FROM (" + detailQuery + " UNION ALL " + totalQuery + ") AS `report_data` " +
                        "ORDER BY `_SortGroup`, `_SortCode`"
        );
    }

    /**
     * Builds stock per code as of searchDate from the latest movement at or before that date,
     * joined to `Main` for the name.
     */
    public static String buildTmcForDateReportQuery(long searchDate, GoodsReportFilterCriteria criteria) {
        String searchDateSql = ReportDateRangeHelper.formatSqlDateTime(searchDate);
        String currentYear = ReportDateRangeHelper.formatYear(searchDate);
        // Year tables are named by the year text, so parsing it gives the number needed to name
        // the previous year's tables.
        int currentYearNumber = Integer.parseInt(currentYear);
        int previousYearNumber = currentYearNumber - 1;
        String unionBody = buildTmcForDateYearRows(currentYear, searchDateSql);
        // The previous year's tables are added only when that year is greater than 2014; plain
        // UNION also removes rows that are identical in every column.
        if (previousYearNumber > 2014) {
            unionBody += " UNION " + buildTmcForDateYearRows(String.valueOf(previousYearNumber), searchDateSql);
        }

        StringBuilder query = new StringBuilder(
                "SELECT `Main`.`Code` AS `Code`, `Main`.`Nt` AS `Nt`, `newt`.`Ss` AS `Ss`, `newt`.`Price` AS `Price`, " +
                        "`newt`.`qu` AS `Quant`, CAST(`newt`.`Ss`*`newt`.`qu` AS DECIMAL(10, 2)) AS `Qss`, " +
                        "CAST(`newt`.`Price`*`newt`.`qu` AS DECIMAL(10, 2)) AS `Qprice`, " +
                        "`newt`.`Nc` AS `Nc`, `newt`.`Dat` AS `Dat` " +
                        "FROM `Main` RIGHT JOIN ("
        );
        query.append(unionBody);
        // The server may drop the derived table's ORDER BY, so the WHERE keeps only each code's
        // movement nearest the search date (smallest `Sdat`). The outer GROUP BY then leaves one
        // row per code. The RIGHT JOIN keeps movement rows even when `Main` has no such code,
        // unless the criteria WHERE removes them.
        query.append(" ORDER BY `Sdat`) AS `newt` ON `newt`.`Code`=`Main`.`Code`");
        // The union text appears twice, once as `newt` and again inside the MIN subquery. Only
        // rows at or before the date exist, so the smallest `Sdat` is the latest movement: one 3
        // days back (Sdat 259200) beats one 10 days back (Sdat 864000).
        query.append(" WHERE `newt`.`Sdat`=(SELECT MIN(`Sdat`) FROM (").append(unionBody)
                .append(") AS `near` WHERE `near`.`Code`=`newt`.`Code`)");
        // The goods filter is added to this WHERE, so it also drops movement rows that have no
        // matching `Main` row.
        String criteriaWhere = ReportGoodsFilterQueryHelper.buildMainWhereClause(criteria);
        if (!TextUtils.isEmpty(criteriaWhere)) {
            query.append(" AND ").append(criteriaWhere);
        }
        // Grouping by code keeps one row per code even when two movements tie on `Sdat`.
        query.append(" GROUP BY `Main`.`Code`");
        return createTempTableQuery(query.toString());
    }

    /**
     * For one year, combines rows from the year+"N" table, using `Price`, and from the plain year
     * table, using `Sprice` as Price, with the new quantity as `qu` and the distance from dateSql
     * in seconds as `Sdat`.
     */
    private static String buildTmcForDateYearRows(String year, String dateSql) {
        // The quoted date is reused in both distance expressions and both date filters, so all
        // four compare against the same literal.
        String escapedDate = sqlQuote(dateSql);
        return "SELECT `Price`, `Ss`, `Code`, `Dat`, `Newq` AS `qu`, `Nc`, `Quant`, " +
                "ABS(UNIX_TIMESTAMP(`Dat`) - UNIX_TIMESTAMP('" + escapedDate + "')) AS `Sdat` " +
                "FROM `" + year + "N` " +
                "WHERE `Dat`<='" + escapedDate + "' " +
                "UNION " +
                "SELECT `Sprice` AS `Price`, `Ss`, `Code`, `Dat`, `Newq` AS `qu`, `Nc`, `Quant`, " +
                "ABS(UNIX_TIMESTAMP(`Dat`) - UNIX_TIMESTAMP('" + escapedDate + "')) AS `Sdat` " +
                "FROM `" + year + "` " +
                "WHERE `Dat`<='" + escapedDate + "'";
    }

    /**
     * Each non-empty field name adds a LEFT JOIN of `Extra_fields` aliased by its list index,
     * matched on code and on the field's `Ind` in `Name_extra`; the LEFT JOIN keeps goods that
     * have no value.
     */
    private static String buildExtraFieldJoins(List<String> extraFields) {
        if (extraFields == null || extraFields.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        // The index i, not a running counter, names the alias, so skipped entries leave gaps such
        // as `Extra0` and `Extra2`; the detail-column helper uses the same index to reference
        // them.
        for (int i = 0; i < extraFields.size(); i++) {
            String fieldName = extraFields.get(i);
            if (TextUtils.isEmpty(fieldName)) {
                continue;
            }
            // When several `Name_extra` rows share a name, LIMIT 1 ties the join to just one of
            // them.
            builder.append(" LEFT JOIN `Extra_fields` AS `Extra")
                    .append(i)
                    .append("` ON `Extra")
                    .append(i)
                    .append("`.`Code`=`Main`.`Code` AND `Extra")
                    .append(i)
                    .append("`.`Nf`=(SELECT `Ind` FROM `Name_extra` WHERE `Nt`='")
                    .append(sqlQuote(fieldName))
                    .append("' LIMIT 1)");
        }
        return builder.toString();
    }

    /**
     * Adds, for each non-empty name, the joined table's `Value` under the field name as column
     * label; null or empty lists add nothing.
     */
    private static String buildExtraFieldDetailColumns(List<String> extraFields) {
        if (extraFields == null || extraFields.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < extraFields.size(); i++) {
            String fieldName = extraFields.get(i);
            if (TextUtils.isEmpty(fieldName)) {
                continue;
            }
            // The alias `Extra`+i here must match the one created in buildExtraFieldJoins for the
            // same position.
            builder.append(", `Extra")
                    .append(i)
                    .append("`.`Value` AS ")
                    .append(sqlAlias(fieldName));
        }
        return builder.toString();
    }

    /**
     * Gives the total row one empty-string column per non-empty field name, matching the count
     * from buildExtraFieldDetailColumns.
     */
    private static String buildExtraFieldTotalColumns(List<String> extraFields) {
        if (extraFields == null || extraFields.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        // No index is needed here because the total columns are constants, but the skip rule must
        // match the other two helpers.
        for (String fieldName : extraFields) {
            if (TextUtils.isEmpty(fieldName)) {
                continue;
            }
            builder.append(", '' AS ").append(sqlAlias(fieldName));
        }
        return builder.toString();
    }

    /**
     * Returns a parenthesized UNION ALL of the year movement tables, named by the year text and by
     * the year text plus "N"; the date parameters are not read here.
     */
    private static String buildCombinedMovementTable(
            long startDate,
            long endDate,
            String startYear,
            String endYear
    ) {
        // Within one year Y, the source is tables Y and YN.
        if (startYear.equalsIgnoreCase(endYear)) {
            return "(SELECT * FROM `" + startYear + "` UNION ALL SELECT * FROM `" + endYear + "N`)";
        }
        // Across two years, both years' plain and N tables are combined, four tables in all.
        return "(SELECT * FROM `" + startYear + "` UNION ALL SELECT * FROM `" + endYear + "` UNION ALL " +
                "SELECT * FROM `" + endYear + "N` UNION ALL SELECT * FROM `" + startYear + "N`)";
    }
}
