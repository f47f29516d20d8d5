/*
 * Immutable AutoValue record of an id, two strings and two counts named cols and rows. create
 * hands its five arguments in order to the generated constructor, so each value lands in the slot
 * at its position there.
 */
package com.evrencoskun.warehouse.AppLogic.data;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class ZapInfo implements Parcelable
{
    public static ZapInfo create(long id, String query, int colCount, int rowCount, String tableName)
    {
        return new AutoValue_ZapInfo(id, query, colCount, rowCount, tableName);
    }

    public abstract long id();
    public abstract String curtable();
    public abstract int cols();
    public abstract int rows();
    public abstract String cursql();
}
