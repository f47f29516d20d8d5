package com.evrencoskun.warehouse.AppLogic.data;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;

import java.util.Date;

@AutoValue
public abstract class GoodsItem implements Parcelable {

    /**
     * Shorter form that sets C2 to 0, Nt to "" and hasCardMeta to false.
     */
    public static GoodsItem create(String Code, String Cardflag, double Crit, double Price, double Quant, int Cat, double Ss, Date Dateadded, int Isetax,
                                   int Noskid, double Nac, int Post, int Printer, int Sh, int Ei, int Incloud,
                                   String Ukt, int Dopinf, String desc) {
        return GoodsItem.create(Code, Cardflag, Crit, Price, Quant, Cat, Ss, Dateadded, Isetax,
                Noskid, Nac, Post, Printer, Sh, Ei, Incloud, Ukt, Dopinf, 0, "", false, desc);
    }

    /**
     * Arguments follow the abstract method order below, which AutoValue uses for its constructor.
     * Keep both overloads in step when adding a property.
     */
    public static GoodsItem create(String Code, String Cardflag, double Crit, double Price, double Quant, int Cat, double Ss, Date Dateadded, int Isetax,
                                   int Noskid, double Nac, int Post, int Printer, int Sh, int Ei, int Incloud,
                                   String Ukt, int Dopinf, int C2, String Nt, boolean hasCardMeta, String desc) {
        return new AutoValue_GoodsItem(Code, Cardflag, Crit, Price, Quant, Cat, Ss, Dateadded, Isetax,
                Noskid, Nac, Post, Printer, Sh, Ei, Incloud, Ukt, Dopinf,
                C2, Nt, hasCardMeta, desc);
    }

    public abstract String Code(); // код товара

    public abstract String Cardflag(); // наличие карты у этого товара

    public abstract double Crit(); //  Критическое значение остатков

    public abstract double Price();

    public abstract double Quant();

    public abstract int Cat();

    public abstract double Ss();

    public abstract Date Dateadded();

    public abstract int Isetax();

    public abstract int Noskid();

    public abstract double Nac();

    public abstract int Post();

    public abstract int Printer();

    public abstract int Sh();

    public abstract int Ei();

    public abstract int Incloud();

    public abstract String Ukt();

    public abstract int Dopinf();

    public abstract int C2();

    public abstract String Nt();

    public abstract boolean HasCardMeta();

    public abstract String Desc();
}
