/*
 * Moves a document record with two dates, counters, sums and optional text fields between Parcels.
 * writeToParcel writes twenty-two values in a fixed order, and CREATOR.createFromParcel reads them
 * back in the same order. Seven of them, the dates Cdat and Pdat and five trailing strings, are
 * each preceded by a presence marker, 0 for present and 1 for null, while the other strings go
 * through writeString directly.
 */
package com.evrencoskun.warehouse.AppLogic.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

final class AutoValue_WaybillItem extends $AutoValue_WaybillItem {

    AutoValue_WaybillItem(
            int Ind,
            String Nn,
            Date Cdat,
            Date Pdat,
            int Post,
            int Suser,
            int Puser,
            int Status,
            String Vnum,
            double Psum,
            double Fsum,
            double Opl,
            String Exp,
            int Fiscal,
            double real_ss_sum,
            double real_price_sum,
            String InvPrich,
            String InvType,
            String InvTim,
            String InvLastost,
            String WoffReason,
            String Cardflag) {
        super(Ind, Nn, Cdat, Pdat, Post, Suser, Puser, Status, Vnum, Psum, Fsum, Opl, Exp, Fiscal, real_ss_sum, real_price_sum, InvPrich, InvType, InvTim, InvLastost, WoffReason, Cardflag);
    }

    public static final Parcelable.Creator<AutoValue_WaybillItem> CREATOR
            = new Parcelable.Creator<AutoValue_WaybillItem>() {
        @Override
        public AutoValue_WaybillItem createFromParcel(Parcel in) {
            // Java evaluates constructor arguments left to right, so each marker int is read just
            // before its optional value. With Cdat null and Pdat set, the reader takes 1, then 0
            // and a Date, and then Post.
            return new AutoValue_WaybillItem(
                    in.readInt(),
                    in.readString(),
                    in.readInt() == 0 ? (Date) in.readSerializable() : null,
                    in.readInt() == 0 ? (Date) in.readSerializable() : null,
                    in.readInt(),
                    in.readInt(),
                    in.readInt(),
                    in.readInt(),
                    in.readString(),
                    in.readDouble(),
                    in.readDouble(),
                    in.readDouble(),
                    in.readString(),
                    in.readInt(),
                    in.readDouble(),
                    in.readDouble(),
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readString()
            );
        }

        @Override
        public AutoValue_WaybillItem[] newArray(int size) {
            return new AutoValue_WaybillItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Ind());
        dest.writeString(Nn());

        // A Date is written as a Serializable only after marker 0, and marker 1 on its own stands
        // for null. The reader mirrors this for both dates in the same order.
        if (Cdat() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeSerializable(Cdat());
        }

        if (Pdat() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeSerializable(Pdat());
        }

        dest.writeInt(Post());
        dest.writeInt(Suser());
        dest.writeInt(Puser());
        dest.writeInt(Status());
        dest.writeString(Vnum());
        // The three sums and the two real_ sums are doubles on both sides. Changing one to another
        // type would shift every later value.
        dest.writeDouble(Psum());
        dest.writeDouble(Fsum());
        dest.writeDouble(Opl());
        dest.writeString(Exp());
        dest.writeInt(Fiscal());
        dest.writeDouble(real_ss_sum());
        dest.writeDouble(real_price_sum());

        // The five optional strings below use the same marker scheme, in the order the reader
        // expects them. For example, a null InvPrich writes only the int 1, and the reader then
        // reads InvType's marker next.
        if (InvPrich() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(InvPrich());
        }

        if (InvType() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(InvType());
        }

        if (InvTim() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(InvTim());
        }

        if (InvLastost() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(InvLastost());
        }

        if (WoffReason() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(WoffReason());
        }

        // Cardflag has no marker: it is written last with writeString and read last with a plain
        // readString.
        dest.writeString(Cardflag());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
