/*
 * Builds MySQL query text for fiscal reports and returns each one wrapped by
 * ReportQueryHelper.createTempTableQuery. Most builders filter a Dat column through
 * dateRangeBetween and append the register filter from buildPrroCondition. That filter compares
 * the chosen label against the same localized strings that buildPrroValues offers. The
 * sales-by-categories report unions four kinds of rows and orders them by computed sort keys,
 * which interleaves category headers, product lines, category sums and a grand total.
 */
package com.evrencoskun.warehouse.AppLogic.util;

import android.content.Context;
import android.text.TextUtils;

import com.evrencoskun.warehouse.R;

import java.util.ArrayList;

public final class FiscalReportQueryHelper {

    private FiscalReportQueryHelper() {
    }

    /**
     * The values come in the order all, first, second, and these are exactly the labels
     * buildPrroCondition recognises, compared case-insensitively.
     */
    public static ArrayList<String> buildPrroValues(Context context) {
        ArrayList<String> values = new ArrayList<>();
        values.add(context.getString(R.string.all));
        values.add(context.getString(R.string.report_prro_first));
        values.add(context.getString(R.string.report_prro_second));
        return values;
    }

    /**
     * Returns a fragment starting with " AND ", meant to follow an existing WHERE clause. The
     * first label selects nprroField values below 2 and the second selects the value 2. "All", an
     * unknown label, a null context or an empty argument add no filter.
     */
    public static String buildPrroCondition(Context context, String prro, String nprroField) {
        if (context == null || TextUtils.isEmpty(prro) || TextUtils.isEmpty(nprroField)) {
            return "";
        }
        if (prro.equalsIgnoreCase(context.getString(R.string.all))) {
            return "";
        }
        if (prro.equalsIgnoreCase(context.getString(R.string.report_prro_first))) {
            return " AND " + nprroField + "<2";
        }
        if (prro.equalsIgnoreCase(context.getString(R.string.report_prro_second))) {
            return " AND " + nprroField + "=2";
        }
        return "";
    }

    public static String buildFiscalSalesByCategoriesQuery(Context context, long dateFrom, long dateTo, String prro) {
        String dateMin = ReportDateRangeHelper.formatSqlStart(dateFrom);
        String dateMax = ReportDateRangeHelper.formatSqlEnd(dateTo);
        String nprroCondition = buildPrroCondition(context, prro, "`Nprro`");

        // Groups rows per category and Code. It sums Quant and Price * Quant over every matching
        // row, while name, cost, markup and price take the largest value seen. A product sold at
        // two prices therefore shows the higher price, but its total uses each row's own price.
        String repTable = "(SELECT `Cat`, `Code`, MAX(`Nt`) AS `Nt`, MAX(`Ss`) AS `Ss`, MAX(`Nac`) AS `Nac`, "
                + "MAX(`Price`) AS `Price`, CAST(SUM(`Quant`) AS DECIMAL (10,3)) AS `Quant`, "
                + "CAST(SUM(`Price` * `Quant`) AS DECIMAL (10,2)) AS `Qprice` FROM `Fiscal` "
                + "WHERE `Dat` BETWEEN '" + dateMin + "' AND '" + dateMax + "'" + nprroCondition
                + " GROUP BY `Cat`, `Code`) AS `rep`";
        String catSumTable = "(SELECT `Cat`, CAST(SUM(`Price` * `Quant`) AS DECIMAL (10,2)) AS `Qprice` "
                + "FROM `Fiscal` WHERE `Dat` BETWEEN '" + dateMin + "' AND '" + dateMax + "'" + nprroCondition
                + " GROUP BY `Cat`) AS `cat_sum`";

        // _SortCategory joins Puin, Cat1 and Uin with '|', zero-padding the numbers to 10 digits
        // so that text order follows numeric order; Puin 3, Cat1 'Food' and Uin 12 give
        // '0000000003|Food|0000000012'. A header shows 0 in the total column only when its
        // category had no sales in the range.
        String categoryRows = "SELECT CONCAT(LPAD(COALESCE(`cats`.`Puin`, 0), 10, '0'), '|', "
                + "`cats`.`Cat1`, '|', LPAD(`cats`.`Uin`, 10, '0')) AS `_SortCategory`, 0 AS `_SortKind`, "
                + "'' AS `_SortCode`, `cats`.`Cat1` AS `Категорія`, '' AS `Код`, '' AS `Найменування`, "
                + "'' AS `С-стм`, '' AS `Націнка`, '' AS `Ціна`, '' AS `Кільк.`, "
                + "CASE WHEN `cat_sum`.`Qprice` IS NULL THEN 0 ELSE '' END AS `S(Ціна)` "
                + "FROM `Cat1` AS `cats` LEFT JOIN " + catSumTable + " "
                + "ON `cat_sum`.`Cat`=`cats`.`Uin` WHERE `cats`.`Level`=1 AND `cats`.`Uin`<>0";

        // The inner JOIN gives product rows only to categories with sales in the range, and every
        // part uses only level-1 categories with nonzero Uin.
        String productRows = "SELECT CONCAT(LPAD(COALESCE(`cats`.`Puin`, 0), 10, '0'), '|', "
                + "`cats`.`Cat1`, '|', LPAD(`cats`.`Uin`, 10, '0')) AS `_SortCategory`, 1 AS `_SortKind`, "
                + "`rep`.`Code` AS `_SortCode`, '' AS `Категорія`, `rep`.`Code` AS `Код`, "
                + "`rep`.`Nt` AS `Найменування`, `rep`.`Ss` AS `С-стм`, `rep`.`Nac` AS `Націнка`, "
                + "`rep`.`Price` AS `Ціна`, `rep`.`Quant` AS `Кільк.`, `rep`.`Qprice` AS `S(Ціна)` "
                + "FROM `Cat1` AS `cats` JOIN " + repTable + " ON `rep`.`Cat`=`cats`.`Uin` "
                + "WHERE `cats`.`Level`=1 AND `cats`.`Uin`<>0";

        // Kind 2 and the '~~~~' code place this row after the header (kind 0) and the products
        // (kind 1), because _SortKind is compared before _SortCode. Categories without sales get
        // no sum row.
        String categorySumRows = "SELECT CONCAT(LPAD(COALESCE(`cats`.`Puin`, 0), 10, '0'), '|', "
                + "`cats`.`Cat1`, '|', LPAD(`cats`.`Uin`, 10, '0')) AS `_SortCategory`, 2 AS `_SortKind`, "
                + "'~~~~' AS `_SortCode`, '' AS `Категорія`, '" + ReportQueryHelper.sqlQuote(context.getString(R.string.sum)) + "' AS `Код`, "
                + "'' AS `Найменування`, '' AS `С-стм`, '' AS `Націнка`, '' AS `Ціна`, '' AS `Кільк.`, "
                + "COALESCE(`cat_sum`.`Qprice`, 0) AS `S(Ціна)` "
                + "FROM `Cat1` AS `cats` JOIN " + catSumTable + " "
                + "ON `cat_sum`.`Cat`=`cats`.`Uin` WHERE `cats`.`Level`=1 AND `cats`.`Uin`<>0";

        // The grand total sums the filtered Fiscal rows directly, so sales whose Cat matches no
        // listed category still count; COALESCE turns an empty range into 0.
        String grandTotalRow = "SELECT '~~~~~~~~~~' AS `_SortCategory`, 3 AS `_SortKind`, '~~~~' AS `_SortCode`, "
                + "'" + ReportQueryHelper.sqlQuote(context.getString(R.string.sum_col)) + "' AS `Категорія`, "
                + "'" + ReportQueryHelper.sqlQuote(context.getString(R.string.sum)) + "' AS `Код`, '' AS `Найменування`, "
                + "'' AS `С-стм`, '' AS `Націнка`, '' AS `Ціна`, '' AS `Кільк.`, "
                + "COALESCE((SELECT CAST(SUM(`Price` * `Quant`) AS DECIMAL (10,2)) "
                + "FROM `Fiscal` WHERE `Dat` BETWEEN '" + dateMin + "' AND '" + dateMax + "'" + nprroCondition + "), 0) AS `S(Ціна)`";

        // All four branches yield the same eleven columns in the same order, as UNION ALL
        // requires, and the outer ORDER BY on the helper columns sets the final layout.
        String query = "SELECT * FROM (" + categoryRows
                + " UNION ALL " + productRows
                + " UNION ALL " + categorySumRows
                + " UNION ALL " + grandTotalRow
                + ") AS `report_data` ORDER BY `_SortCategory`, `_SortKind`, `_SortCode`";
        return ReportQueryHelper.createTempTableQuery(query);
    }

    public static String buildFiscalRestReportQuery() {
        // Summarises Fifo stock per Code and Nn, limited to Nn values with Fiscal=1 in Hsn and
        // with no date range. Two lots of 3 and 2 at Ss 10 give Quant 5 and SM1 50.00, and SM2
        // totals Quant * Price.
        String query = "SELECT `Fifo`.`Code` AS `Code`, MAX(`Main`.`Nt`) AS `Nt`, MAX(`Fifo`.`Ss`) AS `Ss`, "
                + "MAX(`Fifo`.`Nac`) AS `Nac`, MAX(`Fifo`.`Price`) AS `Price`, "
                + "CAST(SUM(`Fifo`.`Quant`) AS DECIMAL(10, 3)) AS `Quant`, "
                + "CAST(SUM(`Fifo`.`Quant` * `Fifo`.`Ss`) AS DECIMAL(10, 2)) AS `SM1`, "
                + "CAST(SUM(`Fifo`.`Quant` * `Fifo`.`Price`) AS DECIMAL(10, 2)) AS `SM2`, "
                + "`Fifo`.`Nn` AS `Nn`, MAX(`Fifo`.`Dat`) AS `Dat` "
                + "FROM `Fifo` JOIN `Main` ON `Fifo`.`Code`=`Main`.`Code` "
                + "WHERE `Fifo`.`Nn` IN (SELECT `Nn` FROM `Hsn` WHERE `Fiscal`=1) "
                + "GROUP BY `Fifo`.`Code`, `Fifo`.`Nn` ORDER BY `Fifo`.`Code`, `Fifo`.`Nn`";
        return ReportQueryHelper.createTempTableQuery(query);
    }

    public static String buildPrroZReportQuery(Context context, long dateFrom, long dateTo, String prro) {
        String query = "SELECT `Nfdoc` AS `Nfdoc`, `Dat` AS `Dat`, `Cashier` AS `Cashier`, `Xml` AS `Xml`, "
                + "`Module` AS `Module`, `Rsum` AS `Rsum`, `Tax1` AS `Tax1`, `Tax2` AS `Tax2`, "
                + "`Nprro` AS `Nprro`, `Rtns` AS `Rtns` FROM `Fiscal_zrep` WHERE "
                + dateRangeBetween(dateFrom, dateTo, "`Dat`")
                + buildPrroCondition(context, prro, "`Nprro`")
                + " ORDER BY `Dat`";
        return ReportQueryHelper.createTempTableQuery(query);
    }

    public static String buildPrroShiftsReportQuery(Context context, long dateFrom, long dateTo, String prro) {
        String query = "SELECT `Nfdoc` AS `Nfdoc`, `Dat` AS `Dat`, `Xml` AS `Xml`, `Module` AS `Module`, "
                + "`Nprro` AS `Nprro` FROM `Fiscal_prro_sm` WHERE "
                + dateRangeBetween(dateFrom, dateTo, "`Dat`")
                + buildPrroCondition(context, prro, "`Nprro`")
                + " ORDER BY `Dat`";
        return ReportQueryHelper.createTempTableQuery(query);
    }

    public static String buildEtaxEnteredQuery(long dateFrom, long dateTo) {
        // Joins each Main_etax_hist entry in the range to Main for the name and price, so entries
        // whose Code is absent from Main are dropped.
        String query = "SELECT `Main_etax_hist`.`Code` AS `Code`, `Main`.`Nt` AS `Nt`, "
                + "`Main`.`Price` AS `Price`, `Main_etax_hist`.`Etax` AS `Etax`, "
                + "`Main_etax_hist`.`Ndoc` AS `Ndoc`, `Main_etax_hist`.`Kasm` AS `Kasm` "
                + "FROM `Main_etax_hist` JOIN `Main` ON `Main_etax_hist`.`Code`=`Main`.`Code` "
                + "WHERE " + dateRangeBetween(dateFrom, dateTo, "`Main_etax_hist`.`Dat`")
                + " ORDER BY `Main_etax_hist`.`Dat`, `Main_etax_hist`.`Code`";
        return ReportQueryHelper.createTempTableQuery(query);
    }

    public static String buildEtaxFiscalQuery(long dateFrom, long dateTo) {
        // Also requires a Fiscal row with the same Code and with Nc equal to Ndoc. An entry
        // appears once for each such row.
        String query = "SELECT `Main_etax_hist`.`Code` AS `Code`, `Main`.`Nt` AS `Nt`, "
                + "`Main`.`Price` AS `Price`, `Main_etax_hist`.`Etax` AS `Etax`, "
                + "`Main_etax_hist`.`Ndoc` AS `Ndoc`, `Main_etax_hist`.`Kasm` AS `Kasm`, "
                + "`Fiscal`.`OrderTaxNum` AS `OrderTaxNum`, `Fiscal`.`Nprro` AS `Nprro` "
                + "FROM `Main_etax_hist` JOIN `Main` ON `Main_etax_hist`.`Code`=`Main`.`Code` "
                + "JOIN `Fiscal` ON `Main_etax_hist`.`Code`=`Fiscal`.`Code` AND "
                + "`Main_etax_hist`.`Ndoc`=`Fiscal`.`Nc` "
                + "WHERE " + dateRangeBetween(dateFrom, dateTo, "`Main_etax_hist`.`Dat`")
                + " ORDER BY `Main_etax_hist`.`Dat`, `Main_etax_hist`.`Ndoc`, `Main_etax_hist`.`Code`";
        return ReportQueryHelper.createTempTableQuery(query);
    }

    public static String buildPrroChecksQuery(Context context, long dateFrom, long dateTo, String prro) {
        // Produces one row per check Nc and register Nprro. _StyleTag is 'negative' when the
        // greatest trimmed OrderTaxNum in the group is empty or '0', as for a check whose rows are
        // all NULL there. A value such as '17' in any row clears the tag.
        String query = "SELECT `Nc` AS `Nc`, CAST(SUM(`Ss` * `Quant`) AS DECIMAL (10,2)) AS `Qss`, "
                + "CAST(SUM(`Price` * `Quant`) AS DECIMAL (10,2)) AS `Qprice`, MAX(`Printer`) AS `Printer`, "
                + "MAX(`Dat`) AS `Dat`, `Nprro` AS `Nprro`, CAST(SUM(`SumA`) AS DECIMAL (10,2)) AS `SsumA`, "
                + "CAST(SUM(`SumB`) AS DECIMAL (10,2)) AS `SsumB`, MAX(`OrderTaxNum`) AS `OrderTaxNum`, "
                + "CASE "
                + "WHEN MAX(TRIM(COALESCE(`OrderTaxNum`, '')))='' THEN 'negative' "
                + "WHEN MAX(TRIM(COALESCE(`OrderTaxNum`, '')))='0' THEN 'negative' "
                + "ELSE '' END AS `_StyleTag` "
                + "FROM `Fiscal` WHERE " + dateRangeBetween(dateFrom, dateTo, "`Dat`")
                + buildPrroCondition(context, prro, "`Nprro`")
                + " GROUP BY `Nc`, `Nprro` ORDER BY MAX(`Dat`), `Nc`, `Nprro`";
        return ReportQueryHelper.createTempTableQuery(query);
    }

    private static String dateRangeBetween(long dateFrom, long dateTo, String fieldName) {
        // BETWEEN includes both bounds, and fieldName is inserted as given, so callers pass it
        // already backtick-quoted.
        return fieldName + " BETWEEN '" + ReportDateRangeHelper.formatSqlStart(dateFrom)
                + "' AND '" + ReportDateRangeHelper.formatSqlEnd(dateTo) + "'";
    }
}
