/*
 * Immutable, parcelable value built by create from Uin, Cat1, Level and Puin, all stored as given;
 * the generated constructor rejects a null Cat1.
 */
package com.evrencoskun.warehouse.AppLogic.data;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class CatItem implements Parcelable {

    public static CatItem create(int Uin, String Cat1, int Level, int Puin) {
        return new AutoValue_CatItem(Uin, Cat1, Level, Puin);
    }

    public abstract int Uin();
    public abstract String Cat1();
    public abstract int Level();
    public abstract int Puin();


}
