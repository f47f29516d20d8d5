package com.evrencoskun.warehouse.AppLogic.data;

import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;

import java.util.List;

@AutoValue
public abstract class User implements Parcelable
{
    /**
     * Overload for users without scales settings. It passes null for scalesConf, the only property
     * allowed to be null.
     */
    public static User create(
            long id,
            String andr_liqpay_desc,
            String andr_liqpay_private,
            String andr_liqpay_public,
            int andr_liqpay_enable,
            String cardflag,
            String level,
            Print2Type print2,
            boolean etax,
            int isPrintQuest,
            List<PrroConf> prroConfList,
            int kasm,
            String name,
            String pass,
            String tel,
            String typex) {
        return create(
                id,
                andr_liqpay_desc,
                andr_liqpay_private,
                andr_liqpay_public,
                andr_liqpay_enable,
                cardflag,
                level,
                print2,
                etax,
                isPrintQuest,
                prroConfList,
                null,
                kasm,
                name,
                pass,
                tel,
                typex);
    }

    /**
     * Arguments map positionally to the accessors below, and etax becomes isEtax(). Every
     * reference argument except scalesConf must be non-null, or AutoValue throws
     * NullPointerException.
     */
    public static User create(
            long id,
            String andr_liqpay_desc,
            String andr_liqpay_private,
            String andr_liqpay_public,
            int andr_liqpay_enable,
            String cardflag,
            String level,
            Print2Type print2,
            boolean etax,
            int isPrintQuest,
            List<PrroConf> prroConfList,
            ScalesConf scalesConf,
            int kasm,
            String name,
            String pass,
            String tel,
            String typex)
    {
        return new AutoValue_User(
                id,
                andr_liqpay_desc,
                andr_liqpay_private,
                andr_liqpay_public,
                andr_liqpay_enable,
                cardflag,
                level,
                print2,
                etax,
                isPrintQuest,
                prroConfList,
                scalesConf,
                kasm,
                name,
                pass,
                tel,
                typex);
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
     * Null when no scales settings were given, so check it before use.
     */
    @Nullable public abstract ScalesConf scalesConf();
    public abstract int kasm();
    public abstract String name();
    public abstract String pass();
    public abstract String tel();
    public abstract String typex();
}
