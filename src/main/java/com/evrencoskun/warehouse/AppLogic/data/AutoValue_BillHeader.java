/*
 * Adds Android Parcel support to the bill header value class. writeToParcel flattens the eight
 * values into a Parcel, and CREATOR reads them back in the same order to rebuild an equal object.
 * The two nullable fields, tableName and date, each get an int marker in front. A change to field
 * order or type must be made in both writeToParcel and createFromParcel, or every later read
 * shifts.
 */
package com.evrencoskun.warehouse.AppLogic.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

final class AutoValue_BillHeader extends $AutoValue_BillHeader {

    /**
     * Android finds this public static field by the name CREATOR when unparceling.
     */
    public static final Parcelable.Creator<AutoValue_BillHeader> CREATOR
            = new Parcelable.Creator<AutoValue_BillHeader>() {
        @Override
        public AutoValue_BillHeader createFromParcel(Parcel in) {
            // Java evaluates the arguments left to right, which keeps the reads in write order. A
            // marker of 0 means a value follows; any other marker gives null without reading
            // further.
            return new AutoValue_BillHeader(
                    in.readLong(),
                    in.readLong(),
                    in.readInt() == 0 ? in.readString() : null,
                    in.readDouble(),
                    in.readDouble(),
                    in.readDouble(),
                    in.readInt() == 0 ? (java.util.Date) in.readSerializable() : null,
                    in.readLong());
        }

        @Override
        public AutoValue_BillHeader[] newArray(int size) {
            return new AutoValue_BillHeader[size];
        }
    };

    AutoValue_BillHeader(
            long number,
            long tableNumber,
            String tableName,
            double sumOrdered,
            double qtyTotal,
            double sumTotal,
            Date date,
            long ncReturn) {
        super(number, tableNumber, tableName, sumOrdered, qtyTotal, sumTotal, date, ncReturn);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(number());
        dest.writeLong(tableNumber());
        // Writes 1 alone for a null tableName, or 0 followed by the string.
        if (tableName() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(tableName());
        }
        dest.writeDouble(sumOrdered());
        dest.writeDouble(qtyTotal());
        dest.writeDouble(sumTotal());
        if (date() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            // The Date travels as a Serializable object and is cast back to Date on read.
            dest.writeSerializable(date());
        }
        dest.writeLong(ncReturn());
    }

    @Override
    public int describeContents() {
        // A value of 0 declares that the parcel holds no file descriptors.
        return 0;
    }

}
