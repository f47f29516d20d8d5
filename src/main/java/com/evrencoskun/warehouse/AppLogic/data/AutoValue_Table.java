/*
 * Moves a table record between Parcels: an id, a name, a people count, a hall, a bill count and
 * two optional strings. writeToParcel and CREATOR.createFromParcel follow the same order.
 * imagePath and waiters each carry a presence marker, while name and hall are written directly.
 */
package com.evrencoskun.warehouse.AppLogic.data;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_Table extends $AutoValue_Table {

  AutoValue_Table(
      long id,
      String name,
      int peopleQty,
      String hall,
      int billQty,
      String imagePath,
      String waiters) {
    super(id, name, peopleQty, hall, billQty, imagePath, waiters);
  }

  public static final Parcelable.Creator<AutoValue_Table> CREATOR
      = new Parcelable.Creator<AutoValue_Table>() {
    @Override
    public AutoValue_Table createFromParcel(Parcel in) {
      // Each of the last two values reads a marker int first. A 0 means a string follows and a 1
      // means null. For example, a table with no image and waiters "x" reads marker 1, then marker
      // 0 and "x".
      return new AutoValue_Table(
          in.readLong(),
          in.readString(),
          in.readInt(),
          in.readString(),
          in.readInt(),
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null
      );
    }

    @Override
    public AutoValue_Table[] newArray(int size) {
      return new AutoValue_Table[size];
    }
  };

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(id());
    dest.writeString(name());
    dest.writeInt(peopleQty());
    dest.writeString(hall());
    dest.writeInt(billQty());
    // imagePath and waiters get an explicit marker, 1 for null or 0 followed by the text, and the
    // reader expects the markers in exactly this order.
    if (imagePath() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(imagePath());
    }
    if (waiters() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(waiters());
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
