package com.evrencoskun.warehouse.AppLogic.data;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class PostItem implements Parcelable {

    /**
     * Arguments follow the abstract method order below, which AutoValue uses for its constructor.
     */
    public static PostItem create(int Ind, String Cardflag, String Nt,
                                  int Deleted, double Balance, int Otsr,
                                  double Sumd, String Rekv) {
        return new AutoValue_PostItem(Ind, Cardflag, Nt, Deleted, Balance, Otsr, Sumd, Rekv);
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
