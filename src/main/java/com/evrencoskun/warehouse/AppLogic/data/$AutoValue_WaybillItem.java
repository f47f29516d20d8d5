/*
 * Holds one immutable waybill record of twenty-two values, with toString, equals and hashCode that
 * all read the fields in declaration order. Four strings (Nn, Vnum, Exp and Cardflag) are
 * required, and the constructor rejects them when null. The two dates and the five remaining
 * strings may be null, so they are compared and hashed null-safely. Five amounts are doubles, so
 * equality and hashing work on their bit patterns rather than on ==. The class is abstract, so
 * records are built through a subclass that calls its constructor.
 */
package com.evrencoskun.warehouse.AppLogic.data;

import java.util.Date;

abstract class $AutoValue_WaybillItem extends WaybillItem {

  private final int Ind;
  private final String Nn;
  /**
   * Cdat and Pdat are mutable Date objects stored by reference. The constructor keeps the caller's
   * instance and the accessors hand back that same instance, so changing it after construction
   * changes this record's equals and hashCode results.
   */
  private final Date Cdat;
  private final Date Pdat;
  private final int Post;
  private final int Suser;
  private final int Puser;
  private final int Status;
  private final String Vnum;
  private final double Psum;
  private final double Fsum;
  private final double Opl;
  private final String Exp;
  private final int Fiscal;
  private final double real_ss_sum;
  private final double real_price_sum;
  private final String InvPrich;
  private final String InvType;
  private final String InvTim;
  private final String InvLastost;
  private final String WoffReason;
  private final String Cardflag;

  $AutoValue_WaybillItem(
      int Ind,
      String Nn,
      Date Cdat,
      Date Pdat,
      int Post,
      int Suser,
      int Puser,
      int Status,
      String Vnum,
      double Psum,
      double Fsum,
      double Opl,
      String Exp,
      int Fiscal,
      double real_ss_sum,
      double real_price_sum,
      String InvPrich,
      String InvType,
      String InvTim,
      String InvLastost,
      String WoffReason,
      String Cardflag) {
    // Only Nn, Vnum, Exp and Cardflag are checked. The first null among them, in parameter order,
    // throws a NullPointerException with its name; for example, null Vnum together with null Exp
    // yields "Null Vnum".
    this.Ind = Ind;
    if (Nn == null) {
      throw new NullPointerException("Null Nn");
    }
    this.Nn = Nn;
    this.Cdat = Cdat;
    this.Pdat = Pdat;
    this.Post = Post;
    this.Suser = Suser;
    this.Puser = Puser;
    this.Status = Status;
    if (Vnum == null) {
      throw new NullPointerException("Null Vnum");
    }
    this.Vnum = Vnum;
    this.Psum = Psum;
    this.Fsum = Fsum;
    this.Opl = Opl;
    if (Exp == null) {
      throw new NullPointerException("Null Exp");
    }
    this.Exp = Exp;
    this.Fiscal = Fiscal;
    this.real_ss_sum = real_ss_sum;
    this.real_price_sum = real_price_sum;
    this.InvPrich = InvPrich;
    this.InvType = InvType;
    this.InvTim = InvTim;
    this.InvLastost = InvLastost;
    this.WoffReason = WoffReason;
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
  public String Nn() {
    return Nn;
  }

  @Override
  public Date Cdat() {
    return Cdat;
  }

  @Override
  public Date Pdat() {
    return Pdat;
  }

  @Override
  public int Post() {
    return Post;
  }

  @Override
  public int Suser() {
    return Suser;
  }

  @Override
  public int Puser() {
    return Puser;
  }

  @Override
  public int Status() {
    return Status;
  }

  @Override
  public String Vnum() {
    return Vnum;
  }

  @Override
  public double Psum() {
    return Psum;
  }

  @Override
  public double Fsum() {
    return Fsum;
  }

  @Override
  public double Opl() {
    return Opl;
  }

  @Override
  public String Exp() {
    return Exp;
  }

  @Override
  public int Fiscal() {
    return Fiscal;
  }

  @Override
  public double real_ss_sum() {
    return real_ss_sum;
  }

  @Override
  public double real_price_sum() {
    return real_price_sum;
  }

  @Override
  public String InvPrich() {
    return InvPrich;
  }

  @Override
  public String InvType() {
    return InvType;
  }

  @Override
  public String InvTim() {
    return InvTim;
  }

  @Override
  public String InvLastost() {
    return InvLastost;
  }

  @Override
  public String WoffReason() {
    return WoffReason;
  }

  @Override
  public String Cardflag() {
    return Cardflag;
  }

  @Override
  public String toString() {
    // Lists all twenty-two fields as name=value pairs. Dates print through Date.toString, and null
    // fields print as null.
    return "WaybillItem{"
        + "Ind=" + Ind + ", "
        + "Nn=" + Nn + ", "
        + "Cdat=" + Cdat + ", "
        + "Pdat=" + Pdat + ", "
        + "Post=" + Post + ", "
        + "Suser=" + Suser + ", "
        + "Puser=" + Puser + ", "
        + "Status=" + Status + ", "
        + "Vnum=" + Vnum + ", "
        + "Psum=" + Psum + ", "
        + "Fsum=" + Fsum + ", "
        + "Opl=" + Opl + ", "
        + "Exp=" + Exp + ", "
        + "Fiscal=" + Fiscal + ", "
        + "real_ss_sum=" + real_ss_sum + ", "
        + "real_price_sum=" + real_price_sum + ", "
        + "InvPrich=" + InvPrich + ", "
        + "InvType=" + InvType + ", "
        + "InvTim=" + InvTim + ", "
        + "InvLastost=" + InvLastost + ", "
        + "WoffReason=" + WoffReason + ", "
        + "Cardflag=" + Cardflag
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any WaybillItem and reads the other side only through its accessors, so equality
    // holds across subclasses with the same values. A null argument fails instanceof and returns
    // false.
    if (o instanceof WaybillItem) {
      WaybillItem that = (WaybillItem) o;
      // Doubles compare by doubleToLongBits, unlike ==: two NaN amounts count as equal, while 0.0
      // and -0.0 do not. This keeps equals consistent with hashCode, which hashes the same bits.
      return (this.Ind == that.Ind())
           && (this.Nn.equals(that.Nn()))
           && ((this.Cdat == null) ? (that.Cdat() == null) : this.Cdat.equals(that.Cdat()))
           && ((this.Pdat == null) ? (that.Pdat() == null) : this.Pdat.equals(that.Pdat()))
           && (this.Post == that.Post())
           && (this.Suser == that.Suser())
           && (this.Puser == that.Puser())
           && (this.Status == that.Status())
           && (this.Vnum.equals(that.Vnum()))
           && (Double.doubleToLongBits(this.Psum) == Double.doubleToLongBits(that.Psum()))
           && (Double.doubleToLongBits(this.Fsum) == Double.doubleToLongBits(that.Fsum()))
           && (Double.doubleToLongBits(this.Opl) == Double.doubleToLongBits(that.Opl()))
           && (this.Exp.equals(that.Exp()))
           && (this.Fiscal == that.Fiscal())
           && (Double.doubleToLongBits(this.real_ss_sum) == Double.doubleToLongBits(that.real_ss_sum()))
           && (Double.doubleToLongBits(this.real_price_sum) == Double.doubleToLongBits(that.real_price_sum()))
           && ((this.InvPrich == null) ? (that.InvPrich() == null) : this.InvPrich.equals(that.InvPrich()))
           && ((this.InvType == null) ? (that.InvType() == null) : this.InvType.equals(that.InvType()))
           && ((this.InvTim == null) ? (that.InvTim() == null) : this.InvTim.equals(that.InvTim()))
           && ((this.InvLastost == null) ? (that.InvLastost() == null) : this.InvLastost.equals(that.InvLastost()))
           && ((this.WoffReason == null) ? (that.WoffReason() == null) : this.WoffReason.equals(that.WoffReason()))
           && (this.Cardflag.equals(that.Cardflag()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Multiplies by 1000003 and XORs in each field's hash, in the equals order, letting int
    // overflow wrap; null fields add 0.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= Ind;
    h$ *= 1000003;
    h$ ^= Nn.hashCode();
    h$ *= 1000003;
    // Date.hashCode depends only on the stored millisecond time, so Dates that are equal give
    // equal contributions.
    h$ ^= (Cdat == null) ? 0 : Cdat.hashCode();
    h$ *= 1000003;
    h$ ^= (Pdat == null) ? 0 : Pdat.hashCode();
    h$ *= 1000003;
    h$ ^= Post;
    h$ *= 1000003;
    h$ ^= Suser;
    h$ *= 1000003;
    h$ ^= Puser;
    h$ *= 1000003;
    h$ ^= Status;
    h$ *= 1000003;
    h$ ^= Vnum.hashCode();
    h$ *= 1000003;
    // Each double is hashed by XORing the high and low 32-bit halves of its bit pattern, the same
    // fold Double.hashCode uses. Because 0.0 and -0.0 have different bits, they hash differently,
    // which matches equals.
    h$ ^= (int) ((Double.doubleToLongBits(Psum) >>> 32) ^ Double.doubleToLongBits(Psum));
    h$ *= 1000003;
    h$ ^= (int) ((Double.doubleToLongBits(Fsum) >>> 32) ^ Double.doubleToLongBits(Fsum));
    h$ *= 1000003;
    h$ ^= (int) ((Double.doubleToLongBits(Opl) >>> 32) ^ Double.doubleToLongBits(Opl));
    h$ *= 1000003;
    h$ ^= Exp.hashCode();
    h$ *= 1000003;
    h$ ^= Fiscal;
    h$ *= 1000003;
    h$ ^= (int) ((Double.doubleToLongBits(real_ss_sum) >>> 32) ^ Double.doubleToLongBits(real_ss_sum));
    h$ *= 1000003;
    h$ ^= (int) ((Double.doubleToLongBits(real_price_sum) >>> 32) ^ Double.doubleToLongBits(real_price_sum));
    h$ *= 1000003;
    h$ ^= (InvPrich == null) ? 0 : InvPrich.hashCode();
    h$ *= 1000003;
    h$ ^= (InvType == null) ? 0 : InvType.hashCode();
    h$ *= 1000003;
    h$ ^= (InvTim == null) ? 0 : InvTim.hashCode();
    h$ *= 1000003;
    h$ ^= (InvLastost == null) ? 0 : InvLastost.hashCode();
    h$ *= 1000003;
    h$ ^= (WoffReason == null) ? 0 : WoffReason.hashCode();
    h$ *= 1000003;
    h$ ^= Cardflag.hashCode();
    return h$;
  }

}
