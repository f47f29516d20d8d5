/*
 * Carries a configuration entry, a numeric id plus four strings, across Android Parcels.
 * writeToParcel writes the fields in a fixed order, and CREATOR.createFromParcel reads them back
 * in that same order into a new instance, which it hands to the $AutoValue_ConfItem constructor.
 */
package com.evrencoskun.warehouse.AppLogic.data;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_ConfItem extends $AutoValue_ConfItem {

    AutoValue_ConfItem(
            long id,
            String nt,
            String value,
            String mark,
            String type) {
        super(id, nt, value, mark, type);
    }

    public static final Parcelable.Creator<AutoValue_ConfItem> CREATOR
            = new Parcelable.Creator<AutoValue_ConfItem>() {
        @Override
        public AutoValue_ConfItem createFromParcel(Parcel in) {
            // Each read must line up with its matching write in writeToParcel, because the Parcel
            // is read by position. Swapping the value and mark reads on one side, for example,
            // would put value's text into mark for every instance.
            return new AutoValue_ConfItem(
                    in.readLong(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString()
            );
        }

        @Override
        public AutoValue_ConfItem[] newArray(int size) {
            return new AutoValue_ConfItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id());
        dest.writeString(nt());
        dest.writeString(value());
        dest.writeString(mark());
        dest.writeString(type());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
