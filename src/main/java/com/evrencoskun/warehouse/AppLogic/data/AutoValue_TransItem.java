/*
 * Moves a six-field record between Parcels: a long id, three strings, a long width and an int.
 * writeToParcel writes these in a fixed order, and CREATOR.createFromParcel reads them back in the
 * same order.
 */
package com.evrencoskun.warehouse.AppLogic.data;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_TransItem extends $AutoValue_TransItem {

  AutoValue_TransItem(
      long id,
      String fld,
      String rus,
      String ukr,
      long width,
      int isSum) {
    super(id, fld, rus, ukr, width, isSum);
  }

  public static final Parcelable.Creator<AutoValue_TransItem> CREATOR
      = new Parcelable.Creator<AutoValue_TransItem>() {
    @Override
    public AutoValue_TransItem createFromParcel(Parcel in) {
      // The reads follow the sequence long, three strings, long, int, matching writeToParcel.
      // Width is a long on both sides, and reading it as an int would misalign the final value.
      return new AutoValue_TransItem(
          in.readLong(),
          in.readString(),
          in.readString(),
          in.readString(),
          in.readLong(),
          in.readInt()
      );
    }

    @Override
    public AutoValue_TransItem[] newArray(int size) {
      return new AutoValue_TransItem[size];
    }
  };

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(id());
    dest.writeString(fld());
    dest.writeString(rus());
    dest.writeString(ukr());
    dest.writeLong(width());
    dest.writeInt(issum());
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
