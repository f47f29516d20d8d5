/*
 * Moves a five-field record between Parcels: a long id, a string, two ints and another string.
 * writeToParcel and CREATOR.createFromParcel follow the same order to rebuild the instance.
 */
package com.evrencoskun.warehouse.AppLogic.data;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_ZapInfo extends $AutoValue_ZapInfo {

  AutoValue_ZapInfo(
      long id,
      String cursql,
      int cols,
      int rows,
      String curtable) {
    super(id, cursql, cols, rows, curtable);
  }

  public static final Parcelable.Creator<AutoValue_ZapInfo> CREATOR
      = new Parcelable.Creator<AutoValue_ZapInfo>() {
    @Override
    public AutoValue_ZapInfo createFromParcel(Parcel in) {
      // The two ints, cols and rows, sit next to each other in the stream. Swapping them on only
      // one side would silently exchange the values, for example 3 columns and 10 rows coming back
      // as 10 and 3.
      return new AutoValue_ZapInfo(
          in.readLong(),
          in.readString(),
          in.readInt(),
          in.readInt(),
          in.readString()
      );
    }

    @Override
    public AutoValue_ZapInfo[] newArray(int size) {
      return new AutoValue_ZapInfo[size];
    }
  };

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(id());
    dest.writeString(cursql());
    dest.writeInt(cols());
    dest.writeInt(rows());
    dest.writeString(curtable());
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
