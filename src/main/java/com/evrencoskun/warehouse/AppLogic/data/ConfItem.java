/*
 * Immutable, parcelable record of an id and four strings; create takes them as nt, value, mark,
 * type, so same-typed arguments must follow that order.
 */
package com.evrencoskun.warehouse.AppLogic.data;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class ConfItem implements Parcelable {

    public static ConfItem create(long id, String nt, String value, String mark, String type) {
        return new AutoValue_ConfItem(id, nt, value, mark, type);
    }

    public abstract long id();

    public abstract String mark();

    public abstract String nt();

    public abstract String type();

    public abstract String value();


}
