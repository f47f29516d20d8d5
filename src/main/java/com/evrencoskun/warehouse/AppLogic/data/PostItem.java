package com.evrencoskun.warehouse.AppLogic.data;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class PostItem implements Parcelable {

    /**
     * Arguments follow the $AutoValue_PostItem constructor order, not the abstract method order below.
     */
    public static PostItem create(int Ind, String Nt, String Rekv,
                                  int Otsr, double Sumd, int Deleted,
                                  double Balance, String Cardflag) {
        return new AutoValue_PostItem(Ind, Nt, Rekv, Otsr, Sumd, Deleted, Balance, Cardflag);
    }

    public abstract int Ind();
    public abstract String Cardflag();
    public abstract String Nt();
    public abstract int Deleted(); //  Не отображать в справочнике
    public abstract double Balance(); //  Баланс поставщика
    public abstract int Otsr();//  Код отсрочки поставщика
    public abstract double Sumd(); //  конечный остаток
    public abstract String Rekv();
}
