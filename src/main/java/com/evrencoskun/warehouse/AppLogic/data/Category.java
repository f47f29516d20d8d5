/*
 * Immutable, parcelable category value holding uin, name, level, parent puin and imagePath; the
 * generated AutoValue constructor throws NullPointerException for a null name or imagePath.
 */
package com.evrencoskun.warehouse.AppLogic.data;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class Category implements Parcelable {

    public static Category create(int uin, String name, int level, int puin, String imagePath) {
        return new AutoValue_Category(uin, name, level, puin, imagePath);
    }

    public abstract int uin();

    public abstract String name();

    public abstract int level();

    public abstract int puin(); //parent category uin code

    public abstract String imagePath();
}
