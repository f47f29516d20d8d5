package com.evrencoskun.warehouse.AppLogic.util;

/**
 * Text helpers shared by the report query builders.
 */
public final class ReportQueryHelper {

    private ReportQueryHelper() {
    }

    /** Wraps a SELECT into the `Temptable` that the report table shows. */
    public static String createTempTableQuery(String selectQuery) {
        return "CREATE TEMPORARY TABLE `Temptable` AS " + selectQuery;
    }

    /** Any text as a back-quoted column alias, e.g. "Cat2.Cat1" becomes `Cat2.Cat1`. */
    public static String sqlAlias(String name) {
        return "`" + name.replace("`", "``") + "`";
    }

    /** Escapes text for use between single quotes; the quotes are the caller's. */
    public static String sqlQuote(String value) {
        return value.replace("\\", "\\\\").replace("'", "''");
    }
}
