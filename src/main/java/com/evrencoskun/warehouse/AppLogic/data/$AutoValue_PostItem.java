/*
 * Holds one immutable record of eight values. Nt, Rekv and Cardflag are required non-null and the
 * rest are primitives, so no field of a built instance is null. equals, hashCode and toString all
 * use the fields in declaration order and must be changed together.
 */
package com.evrencoskun.warehouse.AppLogic.data;

abstract class $AutoValue_PostItem extends PostItem {

  private final int Ind;

  private final String Nt;

  private final String Rekv;

  private final int Otsr;

  private final double Sumd;

  private final int Deleted;

  private final double Balance;

  private final String Cardflag;

  /**
   * Checks Nt, then Rekv, then Cardflag, throwing NullPointerException that names the first null
   * one. Deleted is stored as a plain int and is not interpreted here.
   */
  $AutoValue_PostItem(
      int Ind,
      String Nt,
      String Rekv,
      int Otsr,
      double Sumd,
      int Deleted,
      double Balance,
      String Cardflag) {
    this.Ind = Ind;
    if (Nt == null) {
      throw new NullPointerException("Null Nt");
    }
    this.Nt = Nt;
    if (Rekv == null) {
      throw new NullPointerException("Null Rekv");
    }
    this.Rekv = Rekv;
    this.Otsr = Otsr;
    this.Sumd = Sumd;
    this.Deleted = Deleted;
    this.Balance = Balance;
    if (Cardflag == null) {
      throw new NullPointerException("Null Cardflag");
    }
    this.Cardflag = Cardflag;
  }

  @Override
  public int Ind() {
    return Ind;
  }

  @Override
  public String Nt() {
    return Nt;
  }

  @Override
  public String Rekv() {
    return Rekv;
  }

  @Override
  public int Otsr() {
    return Otsr;
  }

  @Override
  public double Sumd() {
    return Sumd;
  }

  @Override
  public int Deleted() {
    return Deleted;
  }

  @Override
  public double Balance() {
    return Balance;
  }

  @Override
  public String Cardflag() {
    return Cardflag;
  }

  @Override
  public String toString() {
    return "PostItem{"
        + "Ind=" + Ind + ", "
        + "Nt=" + Nt + ", "
        + "Rekv=" + Rekv + ", "
        + "Otsr=" + Otsr + ", "
        + "Sumd=" + Sumd + ", "
        + "Deleted=" + Deleted + ", "
        + "Balance=" + Balance + ", "
        + "Cardflag=" + Cardflag
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any PostItem subclass with the same values is equal. Sumd and Balance compare by bit
    // pattern, so 0.0 and -0.0 differ while two NaNs match.
    if (o instanceof PostItem) {
      PostItem that = (PostItem) o;
      return (this.Ind == that.Ind())
           && (this.Nt.equals(that.Nt()))
           && (this.Rekv.equals(that.Rekv()))
           && (this.Otsr == that.Otsr())
           && (Double.doubleToLongBits(this.Sumd) == Double.doubleToLongBits(that.Sumd()))
           && (this.Deleted == that.Deleted())
           && (Double.doubleToLongBits(this.Balance) == Double.doubleToLongBits(that.Balance()))
           && (this.Cardflag.equals(that.Cardflag()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= Ind;
    h *= 1000003;
    h ^= Nt.hashCode();
    h *= 1000003;
    h ^= Rekv.hashCode();
    h *= 1000003;
    h ^= Otsr;
    h *= 1000003;
    // Each double folds its 64-bit pattern into 32 bits by XORing the halves. A Sumd of 1.0
    // contributes 1072693248 before the next multiply.
    h ^= (int) ((Double.doubleToLongBits(Sumd) >>> 32) ^ Double.doubleToLongBits(Sumd));
    h *= 1000003;
    h ^= Deleted;
    h *= 1000003;
    h ^= (int) ((Double.doubleToLongBits(Balance) >>> 32) ^ Double.doubleToLongBits(Balance));
    h *= 1000003;
    h ^= Cardflag.hashCode();
    return h;
  }

}
