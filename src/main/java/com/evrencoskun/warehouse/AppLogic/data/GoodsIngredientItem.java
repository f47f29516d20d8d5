/*
 * Immutable ingredient row with code, name, ss, price, ei and quantity that can be passed through
 * an Android Parcel. Line totals are quantity times the unit ss or price, withQuantity makes a
 * changed copy, and hasSameCode matches rows by code regardless of case. The Parcel constructor
 * must read fields in exactly the order writeToParcel writes them.
 */
package com.evrencoskun.warehouse.AppLogic.data;

import android.os.Parcel;
import android.os.Parcelable;

public class GoodsIngredientItem implements Parcelable {

    public static final Creator<GoodsIngredientItem> CREATOR = new Creator<GoodsIngredientItem>() {
        @Override
        public GoodsIngredientItem createFromParcel(Parcel source) {
            return new GoodsIngredientItem(source);
        }

        @Override
        public GoodsIngredientItem[] newArray(int size) {
            return new GoodsIngredientItem[size];
        }
    };

    private final String code;
    private final String name;
    private final double ss;
    private final double price;
    private final int ei;
    private final double quantity;

    public GoodsIngredientItem(String code, String name, double ss, double price, int ei,
                               double quantity) {
        // A null code or name becomes an empty string, so hasSameCode can call equalsIgnoreCase
        // without a null check.
        this.code = code == null ? "" : code;
        this.name = name == null ? "" : name;
        this.ss = ss;
        this.price = price;
        this.ei = ei;
        this.quantity = quantity;
    }

    protected GoodsIngredientItem(Parcel in) {
        this.code = in.readString();
        this.name = in.readString();
        this.ss = in.readDouble();
        this.price = in.readDouble();
        this.ei = in.readInt();
        this.quantity = in.readDouble();
    }

    public String code() {
        return code;
    }

    public String name() {
        return name;
    }

    public double ss() {
        return ss;
    }

    public double price() {
        return price;
    }

    public int ei() {
        return ei;
    }

    public double quantity() {
        return quantity;
    }

    /**
     * e.g. quantity 2.5 and ss 4.0 give 10.0; sumPrice works the same way with price.
     */
    public double sumSs() {
        return quantity * ss;
    }

    public double sumPrice() {
        return quantity * price;
    }

    /**
     * Returns a new row and leaves this one unchanged, so callers must keep the result.
     */
    public GoodsIngredientItem withQuantity(double newQuantity) {
        return new GoodsIngredientItem(code, name, ss, price, ei, newQuantity);
    }

    /**
     * Case-insensitive: code "ab12" matches "AB12", and a null argument gives false.
     */
    public boolean hasSameCode(String otherCode) {
        return code.equalsIgnoreCase(otherCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeDouble(this.ss);
        dest.writeDouble(this.price);
        dest.writeInt(this.ei);
        dest.writeDouble(this.quantity);
    }
}
