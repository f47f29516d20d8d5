/*
 * Moves a goods record between Parcels: writeToParcel writes twenty-two values in a fixed order,
 * and CREATOR.createFromParcel reads them back in the same order into a new instance. Numbers and
 * strings go in directly. The nullable Dateadded is preceded by a presence marker and written as a
 * Serializable, and HasCardMeta travels as an int 1 or 0.
 */
package com.evrencoskun.warehouse.AppLogic.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

final class AutoValue_GoodsItem extends $AutoValue_GoodsItem {

    AutoValue_GoodsItem(
            String Code,
            String Nt,
            double Ss,
            double Nac,
            double Price,
            int Ei,
            double Quant,
            Date Dateadded,
            int Sh,
            int Post,
            double Crit,
            int Cat,
            int Noskid,
            int C2,
            int Dopinf,
            int Incloud,
            String Desc,
            int Isetax,
            int Printer,
            String Ukt,
            boolean HasCardMeta,
            String Cardflag) {
        super(Code, Nt, Ss, Nac, Price, Ei, Quant, Dateadded, Sh, Post, Crit, Cat, Noskid, C2, Dopinf, Incloud, Desc, Isetax, Printer, Ukt, HasCardMeta, Cardflag);
    }

    public static final Parcelable.Creator<AutoValue_GoodsItem> CREATOR
            = new Parcelable.Creator<AutoValue_GoodsItem>() {
        @Override
        public AutoValue_GoodsItem createFromParcel(Parcel in) {
            // The Date argument is read only when its marker int is 0. With marker 1, nothing more
            // is read and null is passed, which keeps the following Sh read aligned with what
            // writeToParcel wrote.
            return new AutoValue_GoodsItem(
                    in.readString(),
                    in.readString(),
                    in.readDouble(),
                    in.readDouble(),
                    in.readDouble(),
                    in.readInt(),
                    in.readDouble(),
                    in.readInt() == 0 ? (Date) in.readSerializable() : null,
                    in.readInt(),
                    in.readInt(),
                    in.readDouble(),
                    in.readInt(),
                    in.readInt(),
                    in.readInt(),
                    in.readInt(),
                    in.readInt(),
                    in.readString(),
                    in.readInt(),
                    in.readInt(),
                    in.readString(),
                    in.readInt() == 1,
                    in.readString()
            );
        }

        @Override
        public AutoValue_GoodsItem[] newArray(int size) {
            return new AutoValue_GoodsItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Code());
        dest.writeString(Nt());
        dest.writeDouble(Ss());
        dest.writeDouble(Nac());
        dest.writeDouble(Price());
        dest.writeInt(Ei());
        dest.writeDouble(Quant());
        // Marker 1 means null and is written on its own, while marker 0 is followed by the
        // serialised Date. For example, a null Dateadded writes just the int 1, and the reader
        // then takes Sh as the very next int.
        if (Dateadded() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeSerializable(Dateadded());
        }

        dest.writeInt(Sh());
        dest.writeInt(Post());
        dest.writeDouble(Crit());
        dest.writeInt(Cat());
        dest.writeInt(Noskid());
        dest.writeInt(C2());
        dest.writeInt(Dopinf());
        dest.writeInt(Incloud());
        dest.writeString(Desc());
        dest.writeInt(Isetax());
        dest.writeInt(Printer());
        dest.writeString(Ukt());
        // HasCardMeta is encoded as 1 or 0, and on the reading side only 1 maps back to true.
        dest.writeInt(HasCardMeta() ? 1 : 0);
        dest.writeString(Cardflag());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
