/*
 * Moves a scales configuration between Parcels: a model string, five int settings and a boolean
 * for the auto-weight default. writeToParcel and CREATOR.createFromParcel walk these in the same
 * order, and the boolean travels as an int.
 */
package com.evrencoskun.warehouse.AppLogic.data;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_ScalesConf extends $AutoValue_ScalesConf {

  AutoValue_ScalesConf(
      String model,
      int speed,
      int dataBits,
      int stopBits,
      int parity,
      int dataPacketLength,
      boolean isAutoWeightDefault) {
    super(model, speed, dataBits, stopBits, parity, dataPacketLength, isAutoWeightDefault);
  }

  public static final Parcelable.Creator<AutoValue_ScalesConf> CREATOR
      = new Parcelable.Creator<AutoValue_ScalesConf>() {
    @Override
    public AutoValue_ScalesConf createFromParcel(Parcel in) {
      // The five consecutive ints must stay in the write order. If dataBits and stopBits were
      // swapped on only one side, a setting of 8 and 1 would come back as 1 data bit and 8 stop
      // bits, with no error raised.
      return new AutoValue_ScalesConf(
          in.readString(),
          in.readInt(),
          in.readInt(),
          in.readInt(),
          in.readInt(),
          in.readInt(),
          (in.readInt() == 1)
      );
    }

    @Override
    public AutoValue_ScalesConf[] newArray(int size) {
      return new AutoValue_ScalesConf[size];
    }
  };

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(model());
    dest.writeInt(speed());
    dest.writeInt(dataBits());
    dest.writeInt(stopBits());
    dest.writeInt(parity());
    dest.writeInt(dataPacketLength());
    // The boolean is encoded as 1 or 0, and only 1 is read back as true.
    dest.writeInt(isAutoWeightDefault() ? 1 : 0);
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
