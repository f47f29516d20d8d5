/*
 * Moves a discount record between Parcels as fourteen values: strings, doubles, one boolean, and
 * then more doubles and strings. writeToParcel writes them and CREATOR.createFromParcel reads them
 * back in the identical order before passing them to the $AutoValue_Discount constructor. The
 * boolean Isdolg is sent as an int because it has no separate slot here.
 */
package com.evrencoskun.warehouse.AppLogic.data;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_Discount extends $AutoValue_Discount {

    AutoValue_Discount(
            String Code,
            String Df,
            String Di,
            String Do,
            String Db,
            double Disc,
            double Sumpok,
            boolean Isdolg,
            double Maxdolg,
            double Bonus,
            String Tel,
            double BonusP,
            String Dopinf,
            String Cardflag) {
        super(Code, Df, Di, Do, Db, Disc, Sumpok, Isdolg, Maxdolg, Bonus, Tel, BonusP, Dopinf, Cardflag);
    }

    public static final Parcelable.Creator<AutoValue_Discount> CREATOR
            = new Parcelable.Creator<AutoValue_Discount>() {
        @Override
        public AutoValue_Discount createFromParcel(Parcel in) {
            // The fourteen values come off the Parcel in exactly the order writeToParcel put them.
            // Adding a field therefore means inserting its read and its write at the same position
            // on both sides, or every later value shifts.
            return new AutoValue_Discount(
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readDouble(),
                    in.readDouble(),
                    (in.readInt() == 1),
                    in.readDouble(),
                    in.readDouble(),
                    in.readString(),
                    in.readDouble(),
                    in.readString(),
                    in.readString()
            );
        }

        @Override
        public AutoValue_Discount[] newArray(int size) {
            return new AutoValue_Discount[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Code());
        dest.writeString(Df());
        dest.writeString(Di());
        dest.writeString(Do());
        dest.writeString(Db());
        dest.writeDouble(Disc());
        dest.writeDouble(Sumpok());
        // Isdolg is stored as 1 for true and 0 for false. The reader treats only 1 as true, so any
        // other int in that slot would come back as false.
        dest.writeInt(Isdolg() ? 1 : 0);
        dest.writeDouble(Maxdolg());
        dest.writeDouble(Bonus());
        dest.writeString(Tel());
        dest.writeDouble(BonusP());
        dest.writeString(Dopinf());
        dest.writeString(Cardflag());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
