/*
 * Print modes mapped to and from fixed database strings; fromDatabaseString looks them up in
 * valuesMap and returns NONE for unknown or null text.
 */
package com.evrencoskun.warehouse.AppLogic.data;

import java.util.HashMap;

public enum Print2Type {
    NONE("Нет"),
    ALL("ПРРО (все товары)"),
    CARD("ПРРО (карточка)"),
    WAIBILL("ПРРО (накладная)");

    String databaseValue;

    Print2Type(String s) {
        this.databaseValue = s;
    }

    public String toDatabaseString() {
        return databaseValue;
    }

    public static Print2Type fromDatabaseString(String paymentDescription) {
        Print2Type status = valuesMap.get(paymentDescription);
        return status != null ? status : Print2Type.NONE;
    }

    /**
     * Declared after the constants but still created before the static block fills it. The extra
     * alias also maps to NONE, but toDatabaseString of NONE writes back NONE's own string, not the
     * alias.
     */
    private static HashMap<String, Print2Type> valuesMap = new HashMap<String, Print2Type>();

    // в статическом инициализаторе заполняем valuesMap
    static {
        for (Print2Type status : values())
            valuesMap.put(status.databaseValue, status);
        // «Без чека» тоже соответствует NONE
        valuesMap.put("Без чека", Print2Type.NONE);
    }
}
