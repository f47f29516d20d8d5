/*
 * Immutable AutoValue record of twenty-two waybill values: index and number, two dates, three int
 * ids, status, voucher number, several sums, a fiscal flag, inventory and write-off texts and
 * cardflag. Accessors use capitalised or underscored names unlike the other records here, so
 * callers read values as item.Nn() or item.real_price_sum(). create is the only way to build one,
 * and Parcelable support comes from generated code, since this class defines no writeToParcel or
 * CREATOR.
 */
package com.evrencoskun.warehouse.AppLogic.data;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;

import java.util.Date;

@AutoValue
public abstract class WaybillItem implements Parcelable
{
    /**
     * Arguments are positional and follow the $AutoValue_WaybillItem constructor order, not the
     * accessor order below. Names differ from the accessors: index is Ind(), number Nn(), pricesum
     * real_price_sum(), sssum real_ss_sum(), voucherNumber Vnum().
     */
    public static WaybillItem create(int index,
                                     String number,
                                     Date cdat,
                                     Date pdat,
                                     int post,
                                     int suser,
                                     int puser,
                                     int status,
                                     String voucherNumber,
                                     double psum,
                                     double fsum,
                                     double opl,
                                     String exp,
                                     int fiscal,
                                     double sssum,
                                     double pricesum,
                                     String invPrich,
                                     String invType,
                                     String invTim,
                                     String invLastost,
                                     String woffReason,
                                     String cardflag)
    {
        // No accessor is marked @Nullable, so a null in any of the eleven String or Date arguments
        // makes AutoValue throw NullPointerException here. The int and double arguments cannot be
        // null.
        return new AutoValue_WaybillItem(index,
                number,
                cdat,
                pdat,
                post,
                suser,
                puser,
                status,
                voucherNumber,
                psum,
                fsum,
                opl,
                exp,
                fiscal,
                sssum,
                pricesum,
                invPrich,
                invType,
                invTim,
                invLastost,
                woffReason,
                cardflag);
    }

    public abstract int Ind();
    public abstract String Nn();
    public abstract Date Cdat();
    public abstract Date Pdat();
    public abstract int Post();
    public abstract int Puser();
    public abstract int Fiscal();
    public abstract int Status();
    public abstract String Exp();
    public abstract double Psum();
    public abstract double Fsum();
    public abstract double Opl();
    public abstract String InvLastost();
    public abstract int Suser();
    public abstract double real_price_sum();
    public abstract double real_ss_sum();
    public abstract String InvPrich();
    public abstract String InvTim();
    public abstract String InvType();
    public abstract String WoffReason();
    public abstract String Vnum();
    public abstract String Cardflag();
}
