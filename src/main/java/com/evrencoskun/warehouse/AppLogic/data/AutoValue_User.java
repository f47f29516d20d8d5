/*
 * Moves a user record between Parcels, including nested values. The print2 enum travels as its
 * constant name, prroConfList as a Parcel list, scalesConf as a nested Parcelable, and isEtax as
 * an int 1 or 0. writeToParcel and CREATOR.createFromParcel walk all seventeen fields in the same
 * order.
 */
package com.evrencoskun.warehouse.AppLogic.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

final class AutoValue_User extends $AutoValue_User {

  AutoValue_User(
      long id,
      String name,
      String level,
      String pass,
      int kasm,
      String typex,
      String tel,
      Print2Type print2,
      boolean isEtax,
      int isPrintQuest,
      List<PrroConf> prroConfList,
      ScalesConf scalesConf,
      int andr_liqpay_enable,
      String andr_liqpay_private,
      String andr_liqpay_public,
      String andr_liqpay_desc,
      String cardflag) {
    super(id, name, level, pass, kasm, typex, tel, print2, isEtax, isPrintQuest, prroConfList, scalesConf, andr_liqpay_enable, andr_liqpay_private, andr_liqpay_public, andr_liqpay_desc, cardflag);
  }

  public static final Parcelable.Creator<AutoValue_User> CREATOR
      = new Parcelable.Creator<AutoValue_User>() {
    @Override
    public AutoValue_User createFromParcel(Parcel in) {
      // Print2Type.valueOf turns the stored name back into its constant and throws
      // IllegalArgumentException for a name that matches no constant. The list and the nested
      // Parcelable are resolved with User's class loader.
      return new AutoValue_User(
          in.readLong(),
          in.readString(),
          in.readString(),
          in.readString(),
          in.readInt(),
          in.readString(),
          in.readString(),
          Print2Type.valueOf(in.readString()),
          in.readInt() == 1,
          in.readInt(),
          in.readArrayList(User.class.getClassLoader()),
          in.readParcelable(User.class.getClassLoader()),
          in.readInt(),
          in.readString(),
          in.readString(),
          in.readString(),
          in.readString()
      );
    }

    @Override
    public AutoValue_User[] newArray(int size) {
      return new AutoValue_User[size];
    }
  };

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(id());
    dest.writeString(name());
    dest.writeString(level());
    dest.writeString(pass());
    dest.writeInt(kasm());
    dest.writeString(typex());
    dest.writeString(tel());
    // print2() must be non-null here because name() is called on it. The reader expects the
    // constant's name, not its ordinal.
    dest.writeString(print2().name());
    dest.writeInt(isEtax() ? 1 : 0);
    // isPrintQuest is sent as a plain int and comes back unchanged, unlike isEtax, which is
    // reduced to 1 or 0.
    dest.writeInt(isPrintQuest());
    // writeList is paired with readArrayList on the reading side, which rebuilds the list as an
    // ArrayList.
    dest.writeList(prroConfList());
    dest.writeParcelable(scalesConf(), flags);
    dest.writeInt(andr_liqpay_enable());
    dest.writeString(andr_liqpay_private());
    dest.writeString(andr_liqpay_public());
    dest.writeString(andr_liqpay_desc());
    dest.writeString(cardflag());
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
