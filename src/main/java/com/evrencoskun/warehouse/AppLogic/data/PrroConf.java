/*
 * Mutable settings record for one fiscal cash-register profile: server address, organisation and
 * point details, cashier, a key with its password and role, several flags, a counter, a date
 * string and two doubles. isAllParamsSet tells whether the required text fields are filled,
 * toString gives a one-line label, and decodeKeyPass turns Base64 text into a UTF-8 string.
 * Instances move between Android components as a Parcelable, where the Parcel constructor must
 * read fields in exactly the order writeToParcel writes them.
 */
package com.evrencoskun.warehouse.AppLogic.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import com.evrencoskun.warehouse.AppLogic.App;
import com.evrencoskun.warehouse.R;

import java.nio.charset.StandardCharsets;

import org.apache.commons.lang3.StringUtils;

public class PrroConf implements Parcelable {
    public static final String TAG = "PrroConf";

    public String serverUrl;
    public String orgName;
    public String tin;
    public String ipn;
    public String pointName;
    public String pointAddress;
    public String cashDeskNum;
    public String cashRegNum;
    public String cashier;
    public String cer;
    public String key;
    public String keyPassword;
    public String keyRole;
    public boolean isFiscalQuest;
    /**
     * Defaults to true only for objects built with the no-arg constructor; the Parcel constructor
     * overwrites it with the parcelled value.
     */
    public boolean isLocalCrypto = true;
    public int orderNextLocalNum;
    public String openShiftDate;
    public boolean isForceShift;
    public boolean isActive;
    public boolean isTesting;
    public double aStav;
    public double bStav;

    public PrroConf() {}

    /**
     * Requires eleven string fields; ipn, cer and openShiftDate are not checked. isNotEmpty
     * rejects both null and "", but a whitespace-only value such as " " passes.
     */
    public boolean isAllParamsSet() {
        return StringUtils.isNotEmpty(orgName) && StringUtils.isNotEmpty(tin) &&
                StringUtils.isNotEmpty(pointName) && StringUtils.isNotEmpty(pointAddress) &&
                StringUtils.isNotEmpty(cashDeskNum) && StringUtils.isNotEmpty(cashRegNum) &&
                StringUtils.isNotEmpty(cashier) && StringUtils.isNotEmpty(serverUrl) &&
                StringUtils.isNotEmpty(key) && StringUtils.isNotEmpty(keyPassword) &&
                StringUtils.isNotEmpty(keyRole);
    }

    @Override
    public String toString() {
        // Example: orgName "Shop", pointName "Main" gives "Shop, Main"; with isTesting set, " - "
        // and the localized test string are appended. Null names print as "null", and
        // App.getContext() must be available when this runs.
        return String.format("%s, %s%s", orgName, pointName,
                             isTesting ? " - " + App.getContext().getString(R.string.test) : "");
    }

    public static String decodeKeyPass(String keyPass) {
        // A null keyPass makes the StringBuilder constructor throw NullPointerException.
        StringBuilder sb = new StringBuilder(keyPass);
        // Base64.DEFAULT accepts line breaks and padding; malformed input makes decode throw
        // IllegalArgumentException. Example: "YWJj" decodes to "abc".
        byte[] bytesEncoded = Base64.decode(sb.toString(), Base64.DEFAULT);
        return new String(bytesEncoded, StandardCharsets.UTF_8);
    }

    // <editor-fold defaultstate="collapsed" desc="Parcelable">
    protected PrroConf(Parcel in) {
        // Reads fields in the same sequence writeToParcel writes them; a new field must be added
        // at the same position in both, or every later field is read from the wrong bytes.
        serverUrl = in.readString();
        orgName = in.readString();
        tin = in.readString();
        ipn = in.readString();
        pointName = in.readString();
        pointAddress = in.readString();
        cashDeskNum = in.readString();
        cashRegNum = in.readString();
        cashier = in.readString();
        cer = in.readString();
        key = in.readString();
        keyPassword = in.readString();
        keyRole = in.readString();
        // Each boolean occupies one byte; any nonzero byte is read back as true.
        isFiscalQuest = in.readByte() != 0;
        isLocalCrypto = in.readByte() != 0;
        orderNextLocalNum = in.readInt();
        openShiftDate = in.readString();
        isForceShift = in.readByte() != 0;
        isActive = in.readByte() != 0;
        isTesting = in.readByte() != 0;
        aStav = in.readDouble();
        bStav = in.readDouble();
    }

    /**
     * Android uses this to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<PrroConf> CREATOR = new Creator<PrroConf>() {
        @Override
        public PrroConf createFromParcel(Parcel in) {
            return new PrroConf(in);
        }

        @Override
        public PrroConf[] newArray(int size) {
            return new PrroConf[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcelled content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the parcel layout the Parcel constructor expects.
        dest.writeString(serverUrl);
        dest.writeString(orgName);
        dest.writeString(tin);
        dest.writeString(ipn);
        dest.writeString(pointName);
        dest.writeString(pointAddress);
        dest.writeString(cashDeskNum);
        dest.writeString(cashRegNum);
        dest.writeString(cashier);
        dest.writeString(cer);
        dest.writeString(key);
        dest.writeString(keyPassword);
        dest.writeString(keyRole);
        dest.writeByte((byte) (isFiscalQuest ? 1 : 0));
        dest.writeByte((byte) (isLocalCrypto ? 1 : 0));
        dest.writeInt(orderNextLocalNum);
        dest.writeString(openShiftDate);
        dest.writeByte((byte) (isForceShift ? 1 : 0));
        dest.writeByte((byte) (isActive ? 1 : 0));
        dest.writeByte((byte) (isTesting ? 1 : 0));
        dest.writeDouble(aStav);
        dest.writeDouble(bStav);
    }
    // </editor-fold>
}
