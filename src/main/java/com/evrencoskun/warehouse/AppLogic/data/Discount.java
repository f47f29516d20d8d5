package com.evrencoskun.warehouse.AppLogic.data;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class Discount implements Parcelable {

    /* код скидки */
    public abstract String Code();
    public abstract String Db();
    public abstract String Df();
    public abstract String Di();
    public abstract String Cardflag();
    public abstract double Bonus();
    public abstract double BonusP();
    public abstract boolean Isdolg();
    public abstract double Disc();
    public abstract double Maxdolg();
    public abstract String Dopinf();
    public abstract double Sumpok();
    public abstract String Do();
    public abstract String Tel();


    /**
     * Arguments must stay in the order the abstract methods are declared above, because
     * AutoValue's constructor takes them in that order.
     */
    public static Discount create(String Code, String Db, String Df, String Di, String Cardflag, double Bonus, double BonusP, boolean Isdolg, double Disc, double Maxdolg, String Dopinf, double Sumpok, String Do, String Tel ) {
        return new AutoValue_Discount(Code, Db, Df, Di, Cardflag, Bonus, BonusP, Isdolg, Disc, Maxdolg, Dopinf,  Sumpok, Do, Tel);
    }

}
