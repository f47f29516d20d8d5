/*
 * An immutable value of fourteen fields: strings Code, Df, Di, Do, Db, Tel, Dopinf and Cardflag;
 * doubles Disc, Sumpok, Maxdolg, Bonus and BonusP; and boolean Isdolg. Each of the eight strings
 * must be non-null, checked in declaration order as fields are assigned. equals compares every
 * field, strings with equals and doubles by bit pattern. hashCode folds the same fields in the
 * same order, so equal discounts hash alike.
 */
package com.evrencoskun.warehouse.AppLogic.data;

abstract class $AutoValue_Discount extends Discount {

  private final String Code;
  private final String Df;
  private final String Di;
  private final String Do;
  private final String Db;
  private final double Disc;
  private final double Sumpok;
  private final boolean Isdolg;
  private final double Maxdolg;
  private final double Bonus;
  private final String Tel;
  private final double BonusP;
  private final String Dopinf;
  private final String Cardflag;

  $AutoValue_Discount(
      String Code,
      String Df,
      String Di,
      String Do,
      String Db,
      double Disc,
      double Sumpok,
      boolean Isdolg,
      double Maxdolg,
      double Bonus,
      String Tel,
      double BonusP,
      String Dopinf,
      String Cardflag) {
    // Checks are interleaved with assignments in field order, so the first null string decides the
    // message: with Tel and Dopinf both null, the exception is "Null Tel".
    if (Code == null) {
      throw new NullPointerException("Null Code");
    }
    this.Code = Code;
    if (Df == null) {
      throw new NullPointerException("Null Df");
    }
    this.Df = Df;
    if (Di == null) {
      throw new NullPointerException("Null Di");
    }
    this.Di = Di;
    if (Do == null) {
      throw new NullPointerException("Null Do");
    }
    this.Do = Do;
    if (Db == null) {
      throw new NullPointerException("Null Db");
    }
    this.Db = Db;
    // Numeric and boolean fields are stored without any check, so negative, zero or NaN values are
    // accepted as given.
    this.Disc = Disc;
    this.Sumpok = Sumpok;
    this.Isdolg = Isdolg;
    this.Maxdolg = Maxdolg;
    this.Bonus = Bonus;
    if (Tel == null) {
      throw new NullPointerException("Null Tel");
    }
    this.Tel = Tel;
    this.BonusP = BonusP;
    if (Dopinf == null) {
      throw new NullPointerException("Null Dopinf");
    }
    this.Dopinf = Dopinf;
    if (Cardflag == null) {
      throw new NullPointerException("Null Cardflag");
    }
    this.Cardflag = Cardflag;
  }

  @Override
  public String Code() {
    return Code;
  }

  @Override
  public String Df() {
    return Df;
  }

  @Override
  public String Di() {
    return Di;
  }

  @Override
  public String Do() {
    return Do;
  }

  @Override
  public String Db() {
    return Db;
  }

  @Override
  public double Disc() {
    return Disc;
  }

  @Override
  public double Sumpok() {
    return Sumpok;
  }

  @Override
  public boolean Isdolg() {
    return Isdolg;
  }

  @Override
  public double Maxdolg() {
    return Maxdolg;
  }

  @Override
  public double Bonus() {
    return Bonus;
  }

  @Override
  public String Tel() {
    return Tel;
  }

  @Override
  public double BonusP() {
    return BonusP;
  }

  @Override
  public String Dopinf() {
    return Dopinf;
  }

  @Override
  public String Cardflag() {
    return Cardflag;
  }

  @Override
  public String toString() {
    return "Discount{"
        + "Code=" + Code + ", "
        + "Df=" + Df + ", "
        + "Di=" + Di + ", "
        + "Do=" + Do + ", "
        + "Db=" + Db + ", "
        + "Disc=" + Disc + ", "
        + "Sumpok=" + Sumpok + ", "
        + "Isdolg=" + Isdolg + ", "
        + "Maxdolg=" + Maxdolg + ", "
        + "Bonus=" + Bonus + ", "
        + "Tel=" + Tel + ", "
        + "BonusP=" + BonusP + ", "
        + "Dopinf=" + Dopinf + ", "
        + "Cardflag=" + Cardflag
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any Discount matches, since the other side is read only through its accessors.
    if (o instanceof Discount) {
      Discount that = (Discount) o;
      // Strings are compared with equals directly, which is safe from nulls because of the
      // constructor checks; doubles are compared with doubleToLongBits, so NaN matches NaN but 0.0
      // does not match -0.0, although == treats them as equal.
      return (this.Code.equals(that.Code()))
          && (this.Df.equals(that.Df()))
          && (this.Di.equals(that.Di()))
          && (this.Do.equals(that.Do()))
          && (this.Db.equals(that.Db()))
          && (Double.doubleToLongBits(this.Disc) == Double.doubleToLongBits(that.Disc()))
          && (Double.doubleToLongBits(this.Sumpok) == Double.doubleToLongBits(that.Sumpok()))
          && (this.Isdolg == that.Isdolg())
          && (Double.doubleToLongBits(this.Maxdolg) == Double.doubleToLongBits(that.Maxdolg()))
          && (Double.doubleToLongBits(this.Bonus) == Double.doubleToLongBits(that.Bonus()))
          && (this.Tel.equals(that.Tel()))
          && (Double.doubleToLongBits(this.BonusP) == Double.doubleToLongBits(that.BonusP()))
          && (this.Dopinf.equals(that.Dopinf()))
          && (this.Cardflag.equals(that.Cardflag()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Multiply-by-1000003-then-XOR fold over all fourteen fields; each double's bits are reduced
    // to int by XOR of the high and low halves, so values that equals treats as the same always
    // give the same hash.
    int h = 1;
    h *= 1000003;
    h ^= Code.hashCode();
    h *= 1000003;
    h ^= Df.hashCode();
    h *= 1000003;
    h ^= Di.hashCode();
    h *= 1000003;
    h ^= Do.hashCode();
    h *= 1000003;
    h ^= Db.hashCode();
    h *= 1000003;
    h ^= (int) ((Double.doubleToLongBits(Disc) >>> 32) ^ Double.doubleToLongBits(Disc));
    h *= 1000003;
    h ^= (int) ((Double.doubleToLongBits(Sumpok) >>> 32) ^ Double.doubleToLongBits(Sumpok));
    h *= 1000003;
    // Isdolg contributes 1231 when true and 1237 when false.
    h ^= Isdolg ? 1231 : 1237;
    h *= 1000003;
    h ^= (int) ((Double.doubleToLongBits(Maxdolg) >>> 32) ^ Double.doubleToLongBits(Maxdolg));
    h *= 1000003;
    h ^= (int) ((Double.doubleToLongBits(Bonus) >>> 32) ^ Double.doubleToLongBits(Bonus));
    h *= 1000003;
    h ^= Tel.hashCode();
    h *= 1000003;
    h ^= (int) ((Double.doubleToLongBits(BonusP) >>> 32) ^ Double.doubleToLongBits(BonusP));
    h *= 1000003;
    h ^= Dopinf.hashCode();
    h *= 1000003;
    h ^= Cardflag.hashCode();
    return h;
  }

}
