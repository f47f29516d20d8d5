package com.evrencoskun.warehouse.AppLogic.util;

public final class MySqlHelper {

    private MySqlHelper() {
    }

    /** A complete SQL string literal: 'it''s' for it's. */
    public static String quote(String value) {
        return "'" + ReportQueryHelper.sqlQuote(value) + "'";
    }
}
