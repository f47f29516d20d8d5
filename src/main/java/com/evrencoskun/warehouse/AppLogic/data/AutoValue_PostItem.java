/*
 * Moves an eight-field record of ints, strings and doubles between Parcels. writeToParcel emits
 * the fields in a fixed order, and CREATOR.createFromParcel reads them back in that same order to
 * construct a new instance through the $AutoValue_PostItem constructor.
 */
package com.evrencoskun.warehouse.AppLogic.data;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_PostItem extends $AutoValue_PostItem {

  AutoValue_PostItem(
      int Ind,
      String Nt,
      String Rekv,
      int Otsr,
        double Sumd,
        int Deleted,
      double Balance,
      String Cardflag) {
    super(Ind, Nt, Rekv, Otsr, Sumd, Deleted, Balance, Cardflag);
  }

  public static final Parcelable.Creator<AutoValue_PostItem> CREATOR
      = new Parcelable.Creator<AutoValue_PostItem>() {
    @Override
    public AutoValue_PostItem createFromParcel(Parcel in) {
      // The reads mirror the write order exactly. Deleted is an int here rather than a boolean, so
      // whatever int was written, including values other than 0 and 1, comes back unchanged.
      return new AutoValue_PostItem(
          in.readInt(),
          in.readString(),
          in.readString(),
          in.readInt(),
          in.readDouble(),
          in.readInt(),
          in.readDouble(),
          in.readString()
      );
    }

    @Override
    public AutoValue_PostItem[] newArray(int size) {
      return new AutoValue_PostItem[size];
    }
  };

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(Ind());
    dest.writeString(Nt());
    dest.writeString(Rekv());
    dest.writeInt(Otsr());
    dest.writeDouble(Sumd());
    dest.writeInt(Deleted());
    dest.writeDouble(Balance());
    dest.writeString(Cardflag());
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
