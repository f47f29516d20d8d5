/*
 * Moves a sellable item between Parcels. writeToParcel first writes a nested Category and a Bitmap
 * as Parcelables, then name, price, code and the int and boolean fields. CREATOR.createFromParcel
 * rebuilds an instance by reading the same sequence. imagePath is the only field written behind a
 * null marker, and every boolean is sent as an int 1 or 0.
 */
package com.evrencoskun.warehouse.AppLogic.data;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_Item extends $AutoValue_Item {

    AutoValue_Item(
            Category category,
            Bitmap image,
            String name,
            double price,
            String code,
            int measureUnit,
            boolean isFreePrice,
            int printCategory,
            boolean isDiscountCard,
            String imagePath,
            int printGroup,
            int printer,
            boolean isEtax) {
        super(category, image, name, price, code, measureUnit, isFreePrice, printCategory, isDiscountCard, imagePath, printGroup, printer, isEtax);
    }

    public static final Parcelable.Creator<AutoValue_Item> CREATOR
            = new Parcelable.Creator<AutoValue_Item>() {
        @Override
        public AutoValue_Item createFromParcel(Parcel in) {
            // Both nested Parcelables are resolved with Item's class loader. The imagePath
            // argument reads its marker first and reads a string only when that marker is 0.
            // Because Java evaluates arguments left to right, each read happens in the order
            // written.
            return new AutoValue_Item(
                    in.readParcelable(Item.class.getClassLoader()),
                    in.readParcelable(Item.class.getClassLoader()),
                    in.readString(),
                    in.readDouble(),
                    in.readString(),
                    in.readInt(),
                    (in.readInt() == 1),
                    in.readInt(),
                    in.readInt() == 1,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt(),
                    in.readInt(),
                    in.readInt() == 1 ? true : false
            );
        }

        @Override
        public AutoValue_Item[] newArray(int size) {
            return new AutoValue_Item[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags received here are passed on unchanged to both nested Parcelable writes.
        dest.writeParcelable(category(), flags);
        dest.writeParcelable(image(), flags);
        dest.writeString(name());
        dest.writeDouble(price());
        dest.writeString(code());
        dest.writeInt(measureUnit());
        dest.writeInt(isFreePrice() ? 1 : 0);
        dest.writeInt(printCategory());
        dest.writeInt(isDiscountCard() ? 1 : 0);
        // Marker 1 on its own stands for a null path. Marker 0 is followed by the text, so "a.png"
        // is written as 0 and then the string.
        if (imagePath() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(imagePath());
        }
        dest.writeInt(printGroup());
        dest.writeInt(printer());
        // isEtax is written as 1 or 0, and the reader decodes only 1 as true.
        dest.writeInt(isEtax() ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
