/*
 * Immutable, non-parcelable goods search hit with code, name, ei, ss, price and quantity, read
 * back through plain getters.
 */
package com.evrencoskun.warehouse.AppLogic.data;

public class GoodsQuickSearchItem {

    private final String code;
    private final String name;
    private final int ei;
    private final double ss;
    private final double price;
    private final double quantity;

    public GoodsQuickSearchItem(String code, String name, int ei, double ss, double price,
                                double quantity) {
        // A null code or name becomes an empty string, so callers can show or compare them without
        // null checks.
        this.code = code == null ? "" : code;
        this.name = name == null ? "" : name;
        this.ei = ei;
        this.ss = ss;
        this.price = price;
        this.quantity = quantity;
    }

    public String code() {
        return code;
    }

    public String name() {
        return name;
    }

    public int ei() {
        return ei;
    }

    public double ss() {
        return ss;
    }

    public double price() {
        return price;
    }

    public double quantity() {
        return quantity;
    }
}
