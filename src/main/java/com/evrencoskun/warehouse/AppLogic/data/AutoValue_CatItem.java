/*
 * Adds Android Parcel support to the CatItem value class. writeToParcel writes Uin, Cat1, Level
 * and Puin in that order, and CREATOR reads them back in the same order into the constructor. Cat1
 * is written with writeString and has no null marker.
 */
package com.evrencoskun.warehouse.AppLogic.data;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_CatItem extends $AutoValue_CatItem {

    public static final Parcelable.Creator<AutoValue_CatItem> CREATOR
            = new Parcelable.Creator<AutoValue_CatItem>() {
        @Override
        public AutoValue_CatItem createFromParcel(Parcel in) {
            // Reads map by position to uin, cat1, level and puin, so their order must match
            // writeToParcel.
            return new AutoValue_CatItem(
                    in.readInt(),
                    in.readString(),
                    in.readInt(),
                    in.readInt());
        }

        @Override
        public AutoValue_CatItem[] newArray(int size) {
            return new AutoValue_CatItem[size];
        }
    };

    AutoValue_CatItem(
            int uin,
            String cat1,
            int level,
            int puin) {
        super(uin, cat1, level, puin);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Uin());
        dest.writeString(Cat1());
        dest.writeInt(Level());
        dest.writeInt(Puin());
    }

    @Override
    public int describeContents() {
        // A value of 0 declares that no file descriptors are written.
        return 0;
    }

}
