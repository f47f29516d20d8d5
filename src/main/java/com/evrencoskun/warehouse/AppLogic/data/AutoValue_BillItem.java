/*
 * Adds Android Parcel support to the bill item value class. It writes the sixteen values in
 * constructor order, and CREATOR reads them back in that same order. Booleans travel as ints, 1
 * for true and 0 for false, and the reader treats only 1 as true. imagePath alone gets a null
 * marker; code and name go through writeString directly, and tags is written as a list.
 * writeToParcel and createFromParcel must change together, because a parcel carries no field
 * names.
 */
package com.evrencoskun.warehouse.AppLogic.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

final class AutoValue_BillItem extends $AutoValue_BillItem {

    public static final Parcelable.Creator<AutoValue_BillItem> CREATOR
            = new Parcelable.Creator<AutoValue_BillItem>() {
        @Override
        public AutoValue_BillItem createFromParcel(Parcel in) {
            // Reads happen in argument order. For example, the fifth read becomes isFreePrice only
            // if it equals 1. The eighth argument reads a marker int and reads the image path only
            // when that marker is 0.
            return new AutoValue_BillItem(
                    in.readLong(),
                    in.readString(),
                    in.readString(),
                    in.readInt(),
                    in.readInt() == 1,
                    in.readInt(),
                    in.readInt() == 1,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readDouble(),
                    in.readDouble(),
                    in.readLong(),
                    in.readInt(),
                    in.readInt(),
                    in.readInt(),
                    in.readInt() == 1,
                    in.readArrayList(BillItem.class.getClassLoader()));
        }

        @Override
        public AutoValue_BillItem[] newArray(int size) {
            return new AutoValue_BillItem[size];
        }
    };

    AutoValue_BillItem(
            long id,
            String code,
            String name,
            int measureUnit,
            boolean isFreePrice,
            int printCategory,
            boolean isDiscountCard,
            String imagePath,
            double price,
            double qty,
            long billNumber,
            int printed,
            int printGroup,
            int printer,
            boolean isEtax,
            List<String> tags) {
        super(
                id,
                code,
                name,
                measureUnit,
                isFreePrice,
                printCategory,
                isDiscountCard,
                imagePath,
                price,
                qty,
                billNumber,
                printed,
                printGroup,
                printer,
                isEtax,
                tags);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id());
        dest.writeString(code());
        dest.writeString(name());
        dest.writeInt(measureUnit());
        dest.writeInt(isFreePrice() ? 1 : 0);
        dest.writeInt(printCategory());
        dest.writeInt(isDiscountCard() ? 1 : 0);
        // Marker 1 alone for a null path, otherwise 0 followed by the path, which matches the
        // reader's check.
        if (imagePath() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(imagePath());
        }
        dest.writeDouble(price());
        dest.writeDouble(qty());
        dest.writeLong(billNumber());
        dest.writeInt(printed());
        dest.writeInt(printGroup());
        dest.writeInt(printer());
        dest.writeInt(isEtax() ? 1 : 0);
        // writeList stores a type tag for each element so that readArrayList can restore it with
        // the given class loader. The list comes back as an ArrayList.
        dest.writeList(tags());
    }

    @Override
    public int describeContents() {
        // A value of 0 declares that no file descriptors are written.
        return 0;
    }

}
