/*
 * Adds Parcelable support to the printer configuration value, so instances can be written to a
 * Parcel and rebuilt from one. writeToParcel writes the fourteen fields in a fixed order, and
 * CREATOR reads them back in that same order to build a new instance through the parent
 * constructor's null checks. Any change to the order or encoding on one side must be made on the
 * other as well.
 */
package com.evrencoskun.warehouse.print;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_PrinterConf extends $AutoValue_PrinterConf {

  /**
   * The static CREATOR field is what the platform looks up to rebuild instances from a Parcel.
   */
  public static final Parcelable.Creator<AutoValue_PrinterConf> CREATOR =
      new Parcelable.Creator<AutoValue_PrinterConf>() {
        @Override
        public AutoValue_PrinterConf createFromParcel(Parcel in) {
          long id = in.readLong();
          // A leading int flag marks null: 0 means a string follows, and 1 means the value is null
          // and nothing follows, matching writeToParcel.
          String name__0 = in.readInt() == 0 ? in.readString() : null;
          String ip = in.readInt() == 0 ? in.readString() : null;
          int port = in.readInt();
          int[] printCategories = in.createIntArray();
          // Booleans read back as true only for 1, the value writeToParcel writes for true.
          boolean isReceipt = in.readInt() == 1;
          int width = in.readInt();
          int lettersPerLine = in.readInt();
          // The enum travels by its constant name, and Enum.valueOf throws
          // IllegalArgumentException if the name read has no matching constant, for example after
          // a constant is renamed.
          PrinterConnType connectionType = Enum.valueOf(PrinterConnType.class, in.readString());
          boolean isCheckPrinterStatus = in.readInt() == 1;
          boolean isReplaceUkraineLettersToEnglish = in.readInt() == 1;
          boolean isCutter = in.readInt() == 1;
          int usbDeviceNumber = in.readInt();
          int setupCyrillicMethodNumber = in.readInt();
          return new AutoValue_PrinterConf(id,
              name__0,
              ip,
              port,
              printCategories,
              isReceipt,
              width,
              lettersPerLine,
              connectionType,
              isCheckPrinterStatus,
              isReplaceUkraineLettersToEnglish,
              isCutter,
              usbDeviceNumber,
              setupCyrillicMethodNumber);
        }

        @Override
        public AutoValue_PrinterConf[] newArray(int size) {
          return new AutoValue_PrinterConf[size];
        }
      };

  AutoValue_PrinterConf(
      long id,
      String name,
      String ip,
      int port,
      int[] printCategories,
      boolean isReceipt,
      int width,
      int lettersPerLine,
      PrinterConnType connectionType,
      boolean isCheckPrinterStatus,
      boolean isReplaceUkraineLettersToEnglish,
      boolean isCutter,
      int usbDeviceNumber,
      int setupCyrillicMethodNumber) {
    super(
        id,
        name,
        ip,
        port,
        printCategories,
        isReceipt,
        width,
        lettersPerLine,
        connectionType,
        isCheckPrinterStatus,
        isReplaceUkraineLettersToEnglish,
        isCutter,
        usbDeviceNumber,
        setupCyrillicMethodNumber);
  }

  /**
   * Reads every field through its accessor, and the write order here is the contract that CREATOR
   * depends on.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(id());
    // A null name writes only the flag 1; a non-null name writes 0 and then the string, so both
    // sides agree on how many items follow.
    if (name() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(name());
    }
    if (ip() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(ip());
    }
    dest.writeInt(port());
    dest.writeIntArray(printCategories());
    dest.writeInt(isReceipt() ? 1 : 0);
    dest.writeInt(width());
    dest.writeInt(lettersPerLine());
    dest.writeString(connectionType().name());
    dest.writeInt(isCheckPrinterStatus() ? 1 : 0);
    dest.writeInt(isReplaceUkraineLettersToEnglish() ? 1 : 0);
    dest.writeInt(isCutter() ? 1 : 0);
    dest.writeInt(usbDeviceNumber());
    dest.writeInt(setupCyrillicMethodNumber());
  }

  /**
   * 0 declares that the parceled data holds no special objects such as file descriptors.
   */
  @Override
  public int describeContents() {
    return 0;
  }

}
