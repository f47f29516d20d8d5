/*
 * Immutable, parcelable bill line built only through the create overloads. It holds product
 * details, price, qty, bill number, print fields and a list of tag strings. The public full
 * overload starts each item with an empty tags list. The two copy overloads rebuild an item from
 * an existing one, changing either price and qty or the bill number, and pass the old tags through
 * the private overload. The generated AutoValue constructor throws NullPointerException for a null
 * code, name, imagePath or tags.
 */
package com.evrencoskun.warehouse.AppLogic.data;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;

import java.util.ArrayList;
import java.util.List;

@AutoValue
public abstract class BillItem implements Parcelable {

    /**
     * The only public overload that does not copy an existing item, so tags always begin as a new,
     * empty ArrayList.
     */
    public static BillItem create(long id, String code, String name, int measureUnit,
                                  boolean isFreePrice, int printCategory, boolean isDiscountCard,
                                  String imagePath, double price, double qty, long billNumber,
                                  int printed, int printGroup, int printer, boolean isEtax) {
        return new AutoValue_BillItem(id, code, name, measureUnit, isFreePrice, printCategory,
                isDiscountCard, imagePath, price, qty, billNumber, printed, printGroup, printer,
                isEtax, new ArrayList<>());
    }

    /**
     * Copies the item with a new price and qty and keeps everything else; e.g. (item, 10, 3) turns
     * an item at price 10, qty 1 into price 10, qty 3 on the same bill.
     */
    public static BillItem create(BillItem billItem, double price, double qty) {
        return create(billItem.id(), billItem.code(), billItem.name(), billItem.measureUnit(),
                billItem.isFreePrice(), billItem.printCategory(), billItem.isDiscountCard(), billItem.imagePath(), price, qty,
                billItem.billNumber(), billItem.printed(), billItem.printGroup(), billItem.printer(),
                billItem.isEtax(), billItem.tags());
    }

    /**
     * Copies the item onto another bill; only billNumber changes, and the copy is given the
     * source's tags() list object itself rather than a copy.
     */
    public static BillItem create(BillItem billItem, long newBillNumber) {
        return create(billItem.id(), billItem.code(), billItem.name(), billItem.measureUnit(),
                billItem.isFreePrice(), billItem.printCategory(), billItem.isDiscountCard(), billItem.imagePath(), billItem.price(),
                billItem.qty(), newBillNumber, billItem.printed(), billItem.printGroup(),
                billItem.printer(), billItem.isEtax(), billItem.tags());
    }

    /**
     * Private, so only the copy overloads can supply an existing tags list and outside callers
     * cannot set tags at construction.
     */
    private static BillItem create(long id, String code, String name, int measureUnit,
                                   boolean isFreePrice, int printCategory, boolean isDiscountCard,
                                   String imagePath, double price, double qty, long billNumber,
                                   int printed, int printGroup, int printer, boolean isEtax,
                                   List<String> tags) {
        return new AutoValue_BillItem(id, code, name, measureUnit, isFreePrice, printCategory,
                isDiscountCard,
                imagePath, price, qty, billNumber, printed, printGroup, printer, isEtax, tags);
    }

    public abstract long id();

    public abstract String code();

    public abstract String name();

    public abstract int measureUnit();

    public abstract boolean isFreePrice();

    public abstract int printCategory();

    public abstract boolean isDiscountCard();

    public abstract String imagePath();

    public abstract double price();

    public abstract double qty();

    public abstract long billNumber();

    public abstract int printed();

    public abstract int printGroup();

    public abstract int printer();

    public abstract boolean isEtax();

    public abstract List<String> tags();

}
