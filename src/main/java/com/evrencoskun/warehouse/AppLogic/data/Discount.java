/*
 * Immutable, parcelable discount record with fourteen string, double and boolean properties, built
 * only through create. Its arguments include runs of neighbouring Strings (Df, Di, Do, Db) and
 * doubles (Disc, Sumpok), so swapping a pair still compiles but fills the wrong property. The
 * generated constructor throws NullPointerException for any null String.
 */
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
     * Arguments follow the $AutoValue_Discount constructor order, not the order the abstract
     * methods are declared above.
     */
    public static Discount create(String Code, String Df, String Di, String Do, String Db, double Disc, double Sumpok, boolean Isdolg, double Maxdolg, double Bonus, String Tel, double BonusP, String Dopinf, String Cardflag ) {
        return new AutoValue_Discount(Code, Df, Di, Do, Db, Disc, Sumpok, Isdolg, Maxdolg, Bonus, Tel,  BonusP, Dopinf, Cardflag);
    }

}
