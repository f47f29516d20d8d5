package com.evrencoskun.warehouse.AppLogic.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable form of PostItem: int, two strings, int, double, int, double, string, in that fixed
 * order.
 */
final class AutoValue_PostItem extends $AutoValue_PostItem {

  AutoValue_PostItem(
      int indexNo,
      String warehouseName,
      String warehouseCode,
      int warehouseStatus,
        double warehouseCarryBalances,
        int deleted,
      double posSum,
      String cardflag) {
    super(indexNo, warehouseName, warehouseCode, warehouseStatus, warehouseCarryBalances, deleted, posSum, cardflag);
  }

  public static final Parcelable.Creator<AutoValue_PostItem> CREATOR
      = new Parcelable.Creator<AutoValue_PostItem>() {
    @Override
    public AutoValue_PostItem createFromParcel(Parcel in) {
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
    // Accessor names differ from the constructor parameter names. Each write fills the constructor
    // argument at the same position.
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
