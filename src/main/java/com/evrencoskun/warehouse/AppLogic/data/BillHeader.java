/*
 * Declares an immutable bill summary with the AutoValue library. Three static create overloads
 * fill in defaults and delegate down to the eight-argument version, which builds the concrete
 * AutoValue_BillHeader. Callers read values only through the abstract accessors.
 */
package com.evrencoskun.warehouse.AppLogic.data;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;

import java.util.Date;

@AutoValue
public abstract class BillHeader implements Parcelable {

    /**
     * This is the shortest form: it passes null as the date on to the next overload, which in turn
     * defaults ncReturn.
     */
    public static BillHeader create(long number,
                                    long tableNumber,
                                    String tableName,
                                    double sumOrdered,
                                    double qtyTotal,
                                    double sumTotal) {
        return create(number, tableNumber, tableName, sumOrdered, qtyTotal, sumTotal, null);
    }

    /**
     * This form adds a date but fixes ncReturn at 0. For example, create(5, 2, "T2", 100, 3, 120,
     * d) gives ncReturn() == 0.
     */
    public static BillHeader create(long number,
                                    long tableNumber,
                                    String tableName,
                                    double sumOrdered,
                                    double qtyTotal,
                                    double sumTotal,
                                    Date date) {
        return create(number, tableNumber, tableName, sumOrdered, qtyTotal, sumTotal, date, 0);
    }

    public static BillHeader create(long number,
                                    long tableNumber,
                                    String tableName,
                                    double sumOrdered,
                                    double qtyTotal,
                                    double sumTotal,
                                    Date date,
                                    long ncReturn) {
        // Only this overload constructs the value, so every create call ends here.
        return new AutoValue_BillHeader(number,
                tableNumber,
                tableName,
                sumOrdered,
                qtyTotal,
                sumTotal,
                date,
                ncReturn);
    }

    public abstract long number();

    public abstract long tableNumber();

    public abstract String tableName();

    public abstract double sumTotal();

    public abstract double sumOrdered();

    public abstract double qtyTotal();

    public abstract Date date();

    /**
     * ncReturn stays 0 unless the eight-argument create is called directly with another value.
     */
    public abstract long ncReturn();
}
