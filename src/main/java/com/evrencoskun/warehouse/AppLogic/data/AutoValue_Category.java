/*
 * Adds Android Parcel support to the Category value class. writeToParcel writes uin, name, level,
 * puin and then imagePath, and CREATOR reads them back in that order. imagePath may be null, so an
 * int marker goes before it: 1 for null, or 0 when a string follows. name is written directly,
 * with no marker.
 */
package com.evrencoskun.warehouse.AppLogic.data;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_Category extends $AutoValue_Category {

    public static final Parcelable.Creator<AutoValue_Category> CREATOR
            = new Parcelable.Creator<AutoValue_Category>() {
        @Override
        public AutoValue_Category createFromParcel(Parcel in) {
            // The last argument reads the marker first and reads a string only when the marker is
            // 0, mirroring the branch in writeToParcel.
            return new AutoValue_Category(
                    in.readInt(),
                    in.readString(),
                    in.readInt(),
                    in.readInt(),
                    in.readInt() == 0 ? in.readString() : null);
        }

        @Override
        public AutoValue_Category[] newArray(int size) {
            return new AutoValue_Category[size];
        }
    };

    AutoValue_Category(
            int uin,
            String name,
            int level,
            int puin,
            String imagePath) {
        super(uin, name, level, puin, imagePath);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uin());
        dest.writeString(name());
        dest.writeInt(level());
        dest.writeInt(puin());
        // This branch is the writer side of the marker check in createFromParcel; changing one
        // without the other misaligns the parcel.
        if (imagePath() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(imagePath());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
