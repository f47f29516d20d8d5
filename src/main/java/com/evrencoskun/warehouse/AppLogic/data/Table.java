/*
 * Immutable AutoValue record of a table with id, name, people count, hall, bill count, image path
 * and waiters. create hands its arguments positionally to the generated constructor, so each value
 * lands in the slot at its position there.
 */
package com.evrencoskun.warehouse.AppLogic.data;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class Table implements Parcelable
{
    public static Table create(long id, String name, int peopleQty, String hall, int billQty, String imagePath, String waiters)
    {
        return new AutoValue_Table(id, name, peopleQty, hall, billQty, imagePath, waiters);
    }

    public abstract long id();
    public abstract String name();
    public abstract int peopleQty();
    public abstract String imagePath();
    public abstract int billQty();
    public abstract String waiters();
    public abstract String hall();
}
