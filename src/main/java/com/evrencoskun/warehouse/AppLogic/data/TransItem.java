/*
 * Immutable AutoValue record of an id, a fld name, rus and ukr texts, a width and an issum value.
 * create passes its six arguments in order to the generated constructor, and Parcelable support
 * comes from generated code, since this class defines no writeToParcel or CREATOR.
 */
package com.evrencoskun.warehouse.AppLogic.data;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class TransItem implements Parcelable
{
    public static TransItem create(long id, String fld, String rus, String ukr, long width, int issum)
    {
        return new AutoValue_TransItem(id, fld, rus, ukr, width, issum);
    }

    public abstract long id();
    public abstract String fld();
    public abstract String rus();
    public abstract String ukr();
    public abstract long width();
    public abstract int issum();
}
