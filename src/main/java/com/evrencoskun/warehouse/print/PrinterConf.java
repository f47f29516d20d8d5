/*
 * Immutable set of printer settings: create passes its arguments to the AutoValue-generated
 * subclass, which supplies the fields, the constructor, equals, hashCode and toString. PrintHelper
 * builds one from each user's printer configuration rows and reads it back when choosing the
 * connection and setting up the printer.
 */
package com.evrencoskun.warehouse.print;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class PrinterConf implements Parcelable {

    /**
     * The arguments must stay in the same order as the abstract accessors below, because the
     * generated constructor takes the properties in declaration order. Swapping two ints, such as
     * width and lettersPerLine, would still compile but would mix up the values.
     */
    public static PrinterConf create(long mID,
                                     String mName,
                                     String mIP,
                                     int mPort,
                                     int[] mPrintCategories,
                                     boolean mIsReceipt,
                                     int mWidth,
                                     int mLettersPerLine,
                                     PrinterConnType mConnType,
                                     boolean mIsCheckPrinterStatus,
                                     boolean mIsReplaceUkraineLettersToEnglish, boolean mIsCutter,
                                     int mUsbDeviceNumber, int mSetupCyrillicMethodNumber
    ) {
        return new AutoValue_PrinterConf(
                mID,
                mName,
                mIP,
                mPort,
                mPrintCategories,
                mIsReceipt,
                mWidth,
                mLettersPerLine,
                mConnType,
                mIsCheckPrinterStatus,
                mIsReplaceUkraineLettersToEnglish,
                mIsCutter,
                mUsbDeviceNumber,
                mSetupCyrillicMethodNumber
        );
    }

    public abstract long id();

    public abstract String name();

    public abstract String ip();

    public abstract int port();

    public abstract int[] printCategories();

    public abstract boolean isReceipt();

    public abstract int width();

    public abstract int lettersPerLine();

    public abstract PrinterConnType connectionType();

    public abstract boolean isCheckPrinterStatus();

    public abstract boolean isReplaceUkraineLettersToEnglish();

    public abstract boolean isCutter();

    /**
     * Position in the list of detected USB printers; PrintHelper.print checks it against that
     * list's bounds.
     */
    public abstract int usbDeviceNumber();

    public abstract int setupCyrillicMethodNumber();
}
