/*
 * Builds the SQL text for a kitchen report over Rest_opr rows in a date range, either one row per
 * operation or one row per goods code. The result is passed through
 * ReportQueryHelper.createTempTableQuery. The WHERE clause combines the period condition, an
 * optional subquery on Main built from the goods filter, and an optional caller condition. Each
 * named extra field adds one LEFT JOIN and one column, and resolveOrderBy picks the sort from a
 * fixed set of modes.
 */
package com.evrencoskun.warehouse.AppLogic.util;

import android.text.TextUtils;

import com.evrencoskun.warehouse.AppLogic.data.GoodsReportFilterCriteria;

import java.util.List;

public final class KitchenReportQueryHelper {

    /**
     * resolveOrderBy matches these keys after trimming and ignoring case; any other value gives
     * the date order.
     */
    public static final String SORT_DATE = "date";
    public static final String SORT_CODE = "code";
    public static final String SORT_NAME = "name";
    public static final String SORT_COST = "cost";
    public static final String SORT_MARKUP = "markup";
    public static final String SORT_PRICE = "price";
    public static final String SORT_QUANTITY = "quantity";

    private KitchenReportQueryHelper() {
    }

    public static String buildKitchenReportQuery(long dateStart,
                                                 long dateEnd,
                                                 GoodsReportFilterCriteria criteria,
                                                 String extraCondition,
                                                 String sortMode,
                                                 boolean grouped,
                                                 boolean includeMnx,
                                                 boolean includeNameExtra,
                                                 List<String> extraFieldNames) {
        String table = "`Rest_opr`";

        // appendCondition adds " AND " only when the builder already holds text, so the joins stay
        // well formed even if the period condition is empty.
        StringBuilder where = new StringBuilder(SalesTableQueryHelper.buildPeriodCondition("`rep`.`Dat`", dateStart, dateEnd));
        String mainWhere = ReportGoodsFilterQueryHelper.buildMainWhereClause(criteria);
        if (!TextUtils.isEmpty(mainWhere)) {
            // Goods filters apply to Main and reach report rows through Code, so a filtered-out
            // code drops all of its operation rows.
            appendCondition(where, "`rep`.`Code` IN (SELECT `Main`.`Code` FROM `Main` WHERE " + mainWhere + ")");
        }
        if (!TextUtils.isEmpty(extraCondition)) {
            appendCondition(where, extraCondition);
        }

        String orderBy = resolveOrderBy(sortMode, grouped);
        // Joins and columns are built from the same list with the same index, so each Extra{i}
        // alias matches its column. Extra fields appear only when includeNameExtra is true.
        String extraJoins = includeNameExtra ? buildExtraFieldJoins(extraFieldNames) : "";

        // Grouped mode keeps one row per Code. Descriptive columns take MAX, while Quant, Qss and
        // Qprice are sums over the period: rows with Quant 2 and 1, both at cost 5, give Quant 3
        // and Qss 15. _SortDate is the latest operation time, or 0.
        if (grouped) {
            // The Mnx join and its Qx column exist only in grouped mode; includeMnx has no effect
            // on the per-row query.
            String mnxJoin = includeMnx
                    ? " LEFT JOIN (SELECT `Code`, `Quant` AS `Qx` FROM `Main`) AS `Mnx` ON `Mnx`.`Code`=`rep`.`Code`"
                    : "";
            String sql = "SELECT"
                    + " COALESCE(MAX(UNIX_TIMESTAMP(`rep`.`Dat`)), 0) AS `_SortDate`,"
                    + " `rep`.`Code` AS `Code`,"
                    + " MAX(`rep`.`Nt`) AS `Nt`,"
                    + " MAX(`rep`.`Ss`) AS `Ss`,"
                    + " MAX(`rep`.`Nac`) AS `Nac`,"
                    + " MAX(`rep`.`Price`) AS `Price`,"
                    + " MAX(`rep`.`Ei`) AS `Ei`,"
                    + " CAST(SUM(`rep`.`Quant`) AS DECIMAL(10,3)) AS `Quant`,"
                    + " MAX(`rep`.`Sh`) AS `Sh`,"
                    + " CAST(SUM(`rep`.`Ss`*`rep`.`Quant`) AS DECIMAL(10,2)) AS `Qss`,"
                    + " CAST(SUM(`rep`.`Price`*`rep`.`Quant`) AS DECIMAL(10,2)) AS `Qprice`"
                    + buildExtraFieldColumns(includeNameExtra ? extraFieldNames : null, true)
                    + (includeMnx ? ", MAX(`Mnx`.`Qx`) AS `Qx`" : "")
                    + " FROM " + table + " AS `rep`"
                    + mnxJoin
                    + extraJoins
                    + " WHERE " + where
                    + " GROUP BY `rep`.`Code`"
                    + " ORDER BY " + orderBy;
            return ReportQueryHelper.createTempTableQuery(sql);
        }

        // Per-row mode also returns Sprice, Oldq, Newq, Nc, Nn and Dat. _StyleTag checks the
        // negative case first, so a negative Quant is tagged "negative" even when Ei is 2.
        String sql = "SELECT"
                + " UNIX_TIMESTAMP(`rep`.`Dat`) AS `_SortDate`,"
                + " `rep`.`Code` AS `Code`,"
                + " `rep`.`Nt` AS `Nt`,"
                + " `rep`.`Ss` AS `Ss`,"
                + " `rep`.`Nac` AS `Nac`,"
                + " `rep`.`Sprice` AS `Sprice`,"
                + " `rep`.`Price` AS `Price`,"
                + " `rep`.`Ei` AS `Ei`,"
                + " `rep`.`Oldq` AS `Oldq`,"
                + " CAST(`rep`.`Quant` AS DECIMAL(10,3)) AS `Quant`,"
                + " `rep`.`Newq` AS `Newq`,"
                + " `rep`.`Sh` AS `Sh`,"
                + " CAST(`rep`.`Ss`*`rep`.`Quant` AS DECIMAL(10,2)) AS `Qss`,"
                + " CAST(`rep`.`Price`*`rep`.`Quant` AS DECIMAL(10,2)) AS `Qprice`,"
                + " `rep`.`Nc` AS `Nc`,"
                + " `rep`.`Nn` AS `Nn`,"
                + " `rep`.`Dat` AS `Dat`,"
                + " CASE WHEN `rep`.`Quant`<0 THEN 'negative' WHEN `rep`.`Ei`=2 THEN 'positive' ELSE '' END AS `_StyleTag`"
                + buildExtraFieldColumns(includeNameExtra ? extraFieldNames : null, false)
                + " FROM " + table + " AS `rep`"
                + extraJoins
                + " WHERE " + where
                + " ORDER BY " + orderBy;
        return ReportQueryHelper.createTempTableQuery(sql);
    }

    /**
     * Empty names are skipped but keep their index, so ["a", "", "b"] produces Extra0 and Extra2.
     * Each join matches the Name_extra Ind whose Nt equals the quoted name.
     */
    private static String buildExtraFieldJoins(List<String> extraFieldNames) {
        if (extraFieldNames == null || extraFieldNames.isEmpty()) {
            return "";
        }

        StringBuilder joins = new StringBuilder();
        for (int i = 0; i < extraFieldNames.size(); i++) {
            String name = extraFieldNames.get(i);
            if (TextUtils.isEmpty(name)) {
                continue;
            }

            joins.append(" LEFT JOIN `Extra_fields` AS `Extra")
                    .append(i)
                    .append("` ON `Extra")
                    .append(i)
                    .append("`.`Code`=`rep`.`Code` AND `Extra")
                    .append(i)
                    .append("`.`Nf`=(SELECT `Ind` FROM `Name_extra` WHERE `Nt`='")
                    .append(ReportQueryHelper.sqlQuote(name))
                    .append("' LIMIT 1)");
        }
        return joins.toString();
    }

    /**
     * Grouped mode wraps each value in MAX so it can sit beside GROUP BY; the alias is
     * ReportQueryHelper.sqlAlias of the field name.
     */
    private static String buildExtraFieldColumns(List<String> extraFieldNames, boolean grouped) {
        if (extraFieldNames == null || extraFieldNames.isEmpty()) {
            return "";
        }

        StringBuilder columns = new StringBuilder();
        for (int i = 0; i < extraFieldNames.size(); i++) {
            String name = extraFieldNames.get(i);
            if (TextUtils.isEmpty(name)) {
                continue;
            }

            columns.append(", ");
            if (grouped) {
                columns.append("MAX(`Extra").append(i).append("`.`Value`)");
            } else {
                columns.append("`Extra").append(i).append("`.`Value`");
            }
            columns.append(" AS ").append(ReportQueryHelper.sqlAlias(name));
        }
        return columns.toString();
    }

    /**
     * Grouped queries sort by output aliases and per-row queries by rep columns, so " Price "
     * gives `Price` or `rep`.`Price`. Null or unknown modes sort grouped rows newest first, then
     * by Code, and single rows by Dat and Ind.
     */
    private static String resolveOrderBy(String sortMode, boolean grouped) {
        String mode = sortMode == null ? "" : sortMode.trim();
        if (SORT_CODE.equalsIgnoreCase(mode)) {
            return grouped ? "`Code`" : "`rep`.`Code`";
        }
        if (SORT_NAME.equalsIgnoreCase(mode)) {
            return grouped ? "`Nt`" : "`rep`.`Nt`";
        }
        if (SORT_COST.equalsIgnoreCase(mode)) {
            return grouped ? "`Ss`" : "`rep`.`Ss`";
        }
        if (SORT_MARKUP.equalsIgnoreCase(mode)) {
            return grouped ? "`Nac`" : "`rep`.`Nac`";
        }
        if (SORT_PRICE.equalsIgnoreCase(mode)) {
            return grouped ? "`Price`" : "`rep`.`Price`";
        }
        if (SORT_QUANTITY.equalsIgnoreCase(mode)) {
            return grouped ? "`Quant`" : "`rep`.`Quant`";
        }
        return grouped ? "`_SortDate` DESC, `Code`" : "`rep`.`Dat`, `rep`.`Ind`";
    }

    private static void appendCondition(StringBuilder builder, String condition) {
        if (TextUtils.isEmpty(condition)) {
            return;
        }
        if (builder.length() > 0) {
            builder.append(" AND ");
        }
        builder.append(condition);
    }
}
