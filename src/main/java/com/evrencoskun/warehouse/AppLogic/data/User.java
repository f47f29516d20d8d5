/*
 * Immutable AutoValue record of one user: id, name, level, pass, kasm number, typex, phone, print
 * and tax settings, a list of PrroConf profiles, an optional ScalesConf and the andr_liqpay_
 * values with cardflag. Two create overloads build it; the shorter one fills the scale slot with
 * null. scalesConf is the only accessor marked @Nullable, so it is the only reference value
 * allowed to be absent. kasm is the number ScalesConf.getFor uses to select a user's settings
 * rows.
 */
package com.evrencoskun.warehouse.AppLogic.data;

import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;

import java.util.List;

@AutoValue
public abstract class User implements Parcelable
{
    public static User create(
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
            int andr_liqpay_enable,
            String andr_liqpay_private,
            String andr_liqpay_public,
            String andr_liqpay_desc,
            String cardflag) {
        return create(
                id,
                name,
                level,
                pass,
                kasm,
                typex,
                tel,
                print2,
                isEtax,
                isPrintQuest,
                prroConfList,
                null,
                andr_liqpay_enable,
                andr_liqpay_private,
                andr_liqpay_public,
                andr_liqpay_desc,
                cardflag);
    }

    /**
     * Arguments map positionally to the $AutoValue_User constructor, not to the accessor order
     * below. Every reference argument except scalesConf must be non-null, or AutoValue throws
     * NullPointerException.
     */
    public static User create(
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
            String cardflag)
    {
        return new AutoValue_User(
                id,
                name,
                level,
                pass,
                kasm,
                typex,
                tel,
                print2,
                isEtax,
                isPrintQuest,
                prroConfList,
                scalesConf,
                andr_liqpay_enable,
                andr_liqpay_private,
                andr_liqpay_public,
                andr_liqpay_desc,
                cardflag);
    }

    public abstract long id();
    public abstract String andr_liqpay_desc();
    public abstract String andr_liqpay_private();
    public abstract String andr_liqpay_public();
    public abstract int andr_liqpay_enable();
    public abstract String cardflag();
    public abstract String level();
    public abstract Print2Type print2();
    public abstract boolean isEtax();
    public abstract int isPrintQuest();
    public abstract List<PrroConf> prroConfList();
    /**
     * Callers must null-check this, since the shorter create always leaves it null.
     */
    @Nullable public abstract ScalesConf scalesConf();
    /**
     * ScalesConf.getFor puts this number directly into its query to find the user's settings rows.
     */
    public abstract int kasm();
    public abstract String name();
    public abstract String pass();
    public abstract String tel();
    public abstract String typex();
}
