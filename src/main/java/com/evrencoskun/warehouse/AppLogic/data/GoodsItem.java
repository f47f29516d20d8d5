/*
 * Immutable, parcelable goods record with 22 properties, built only through the two create
 * overloads. The short overload fills Printer, Ukt and HasCardMeta with defaults and forwards to
 * the long one. The long one passes everything straight to the generated AutoValue constructor.
 * Many neighbouring parameters share a type (doubles Ss, Nac and Price; ints Cat through Incloud),
 * so a swapped argument compiles and lands in the wrong property.
 */
package com.evrencoskun.warehouse.AppLogic.data;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;

import java.util.Date;

@AutoValue
public abstract class GoodsItem implements Parcelable {

    /**
     * Shorter form that sets Printer to 0, Ukt to "" and HasCardMeta to false.
     */
    public static GoodsItem create(String Code, String Nt, double Ss, double Nac, double Price, int Ei, double Quant, Date Dateadded, int Sh,
                                   int Post, double Crit, int Cat, int Noskid, int C2, int Dopinf, int Incloud,
                                   String Desc, int Isetax, String Cardflag) {
        // Passing "" rather than null for Ukt matters, because the generated constructor throws
        // NullPointerException for a null object property.
        return GoodsItem.create(Code, Nt, Ss, Nac, Price, Ei, Quant, Dateadded, Sh,
                Post, Crit, Cat, Noskid, C2, Dopinf, Incloud, Desc, Isetax, 0, "", false, Cardflag);
    }

    /**
     * Arguments follow the $AutoValue_GoodsItem constructor order, not the abstract method order below.
     * Keep both overloads in step when adding a property.
     */
    public static GoodsItem create(String Code, String Nt, double Ss, double Nac, double Price, int Ei, double Quant, Date Dateadded, int Sh,
                                   int Post, double Crit, int Cat, int Noskid, int C2, int Dopinf, int Incloud,
                                   String Desc, int Isetax, int Printer, String Ukt, boolean HasCardMeta, String Cardflag) {
        // Code, Nt, Dateadded, Desc, Ukt and Cardflag must be non-null here, or the generated
        // constructor throws NullPointerException.
        return new AutoValue_GoodsItem(Code, Nt, Ss, Nac, Price, Ei, Quant, Dateadded, Sh,
                Post, Crit, Cat, Noskid, C2, Dopinf, Incloud, Desc, Isetax,
                Printer, Ukt, HasCardMeta, Cardflag);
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
