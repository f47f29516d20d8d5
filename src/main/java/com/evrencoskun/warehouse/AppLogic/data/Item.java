/*
 * Immutable, parcelable catalogue entry that ties a Category and a Bitmap image to name, price,
 * code, measure unit and print and discount settings. It holds the same product fields as BillItem
 * but has no id, qty, bill number, printed or tags.
 */
package com.evrencoskun.warehouse.AppLogic.data;

import android.graphics.Bitmap;
import android.os.Parcelable;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class Item implements Parcelable {


    /**
     * Every object argument (category, image, name, code, imagePath) must be non-null, or the
     * generated AutoValue constructor throws NullPointerException.
     */
    public static Item create(Category category, Bitmap image, String name, double price, String code,
                              int measureUnit, boolean isFreePrice, int printCategory, boolean isDiscountCard, String imagePath,
                              int printGroup, int printer, boolean isEtax) {
        return new AutoValue_Item(category, image, name, price, code, measureUnit, isFreePrice,
                printCategory, isDiscountCard, imagePath, printGroup, printer, isEtax);
    }

    public abstract Category category();

    public abstract Bitmap image();

    public abstract String code();

    public abstract double price();

    public abstract String name();

    public abstract int measureUnit();

    public abstract boolean isFreePrice();

    public abstract int printCategory();

    public abstract boolean isDiscountCard();

    public abstract String imagePath();

    public abstract int printGroup();

    public abstract int printer();

    public abstract boolean isEtax();

}
