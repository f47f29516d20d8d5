/*
 * Holds one immutable goods record of twenty-two values and gives it value semantics. The
 * constructor rejects null for the five required strings, then stores every argument in a final
 * field. Each accessor returns its field unchanged, and toString, equals and hashCode all walk the
 * fields in the same declaration order. The class is abstract and its constructor is
 * package-private, so instances come only from a subclass declared in this package. A field added
 * to one of these methods must be added to the others and to the constructor, or equal items could
 * hash differently.
 */
package com.evrencoskun.warehouse.AppLogic.data;

import java.util.Date;

abstract class $AutoValue_GoodsItem extends GoodsItem {

  private final String Code;

  private final String Nt;

  private final double Ss;

  private final double Nac;

  private final double Price;

  private final int Ei;

  private final double Quant;

  private final Date Dateadded;

  private final int Sh;

  private final int Post;

  private final double Crit;

  private final int Cat;

  private final int Noskid;

  private final int C2;

  private final int Dopinf;

  private final int Incloud;

  private final String Desc;

  private final int Isetax;

  private final int Printer;

  private final String Ukt;

  private final boolean HasCardMeta;

  private final String Cardflag;

  /**
   * Checks the required strings in parameter order Code, Nt, Desc, Ukt, Cardflag and throws
   * NullPointerException with a message such as "Null Desc" for the first null one. No object is
   * returned then, so fields already assigned never escape. Numeric and boolean arguments are
   * stored with no range check, so negative quantities or prices pass through as given.
   */
  $AutoValue_GoodsItem(
      String Code,
      String Nt,
      double Ss,
      double Nac,
      double Price,
      int Ei,
      double Quant,
      Date Dateadded,
      int Sh,
      int Post,
      double Crit,
      int Cat,
      int Noskid,
      int C2,
      int Dopinf,
      int Incloud,
      String Desc,
      int Isetax,
      int Printer,
      String Ukt,
      boolean HasCardMeta,
      String Cardflag) {
    if (Code == null) {
      throw new NullPointerException("Null Code");
    }
    this.Code = Code;
    if (Nt == null) {
      throw new NullPointerException("Null Nt");
    }
    this.Nt = Nt;
    this.Ss = Ss;
    this.Nac = Nac;
    this.Price = Price;
    this.Ei = Ei;
    this.Quant = Quant;
    // Dateadded is the only reference field allowed to be null. The same Date object is kept
    // rather than a copy, so changing that Date later changes what equals and hashCode report for
    // this item.
    this.Dateadded = Dateadded;
    this.Sh = Sh;
    this.Post = Post;
    this.Crit = Crit;
    this.Cat = Cat;
    this.Noskid = Noskid;
    this.C2 = C2;
    this.Dopinf = Dopinf;
    this.Incloud = Incloud;
    if (Desc == null) {
      throw new NullPointerException("Null Desc");
    }
    this.Desc = Desc;
    this.Isetax = Isetax;
    this.Printer = Printer;
    if (Ukt == null) {
      throw new NullPointerException("Null Ukt");
    }
    this.Ukt = Ukt;
    this.HasCardMeta = HasCardMeta;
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
  public String Nt() {
    return Nt;
  }

  @Override
  public double Ss() {
    return Ss;
  }

  @Override
  public double Nac() {
    return Nac;
  }

  @Override
  public double Price() {
    return Price;
  }

  @Override
  public int Ei() {
    return Ei;
  }

  @Override
  public double Quant() {
    return Quant;
  }

  @Override
  public Date Dateadded() {
    return Dateadded;
  }

  @Override
  public int Sh() {
    return Sh;
  }

  @Override
  public int Post() {
    return Post;
  }

  @Override
  public double Crit() {
    return Crit;
  }

  @Override
  public int Cat() {
    return Cat;
  }

  @Override
  public int Noskid() {
    return Noskid;
  }

  @Override
  public int C2() {
    return C2;
  }

  @Override
  public int Dopinf() {
    return Dopinf;
  }

  @Override
  public int Incloud() {
    return Incloud;
  }

  @Override
  public String Desc() {
    return Desc;
  }

  @Override
  public int Isetax() {
    return Isetax;
  }

  @Override
  public int Printer() {
    return Printer;
  }

  @Override
  public String Ukt() {
    return Ukt;
  }

  @Override
  public boolean HasCardMeta() {
    return HasCardMeta;
  }

  @Override
  public String Cardflag() {
    return Cardflag;
  }

  /**
   * Prints every field as name=value. A null Dateadded prints as "null", and doubles use
   * Double.toString, so 2.5 prints as 2.5 and 3 as 3.0.
   */
  @Override
  public String toString() {
    return "GoodsItem{"
        + "Code=" + Code + ", "
        + "Nt=" + Nt + ", "
        + "Ss=" + Ss + ", "
        + "Nac=" + Nac + ", "
        + "Price=" + Price + ", "
        + "Ei=" + Ei + ", "
        + "Quant=" + Quant + ", "
        + "Dateadded=" + Dateadded + ", "
        + "Sh=" + Sh + ", "
        + "Post=" + Post + ", "
        + "Crit=" + Crit + ", "
        + "Cat=" + Cat + ", "
        + "Noskid=" + Noskid + ", "
        + "C2=" + C2 + ", "
        + "Dopinf=" + Dopinf + ", "
        + "Incloud=" + Incloud + ", "
        + "Desc=" + Desc + ", "
        + "Isetax=" + Isetax + ", "
        + "Printer=" + Printer + ", "
        + "Ukt=" + Ukt + ", "
        + "HasCardMeta=" + HasCardMeta + ", "
        + "Cardflag=" + Cardflag
        + "}";
  }

  /**
   * Compares against any GoodsItem, not just this class, by calling the other object's accessors,
   * so two different subclasses holding the same values are equal. Strings use equals, ints and
   * booleans use ==, and Dateadded matches when both are null or Date.equals holds.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof GoodsItem) {
      GoodsItem that = (GoodsItem) o;
      // Doubles are compared by bit pattern rather than ==. Two NaN prices count as equal, while a
      // Price of 0.0 and one of -0.0 differ, which keeps equals in step with hashCode.
      return (this.Code.equals(that.Code()))
           && (this.Nt.equals(that.Nt()))
           && (Double.doubleToLongBits(this.Ss) == Double.doubleToLongBits(that.Ss()))
           && (Double.doubleToLongBits(this.Nac) == Double.doubleToLongBits(that.Nac()))
           && (Double.doubleToLongBits(this.Price) == Double.doubleToLongBits(that.Price()))
           && (this.Ei == that.Ei())
           && (Double.doubleToLongBits(this.Quant) == Double.doubleToLongBits(that.Quant()))
           && ((this.Dateadded == null) ? (that.Dateadded() == null) : this.Dateadded.equals(that.Dateadded()))
           && (this.Sh == that.Sh())
           && (this.Post == that.Post())
           && (Double.doubleToLongBits(this.Crit) == Double.doubleToLongBits(that.Crit()))
           && (this.Cat == that.Cat())
           && (this.Noskid == that.Noskid())
           && (this.C2 == that.C2())
           && (this.Dopinf == that.Dopinf())
           && (this.Incloud == that.Incloud())
           && (this.Desc.equals(that.Desc()))
           && (this.Isetax == that.Isetax())
           && (this.Printer == that.Printer())
           && (this.Ukt.equals(that.Ukt()))
           && (this.HasCardMeta == that.HasCardMeta())
           && (this.Cardflag.equals(that.Cardflag()));
    }
    return false;
  }

  /**
   * Starts at 1 and, for each field in declaration order, multiplies by 1000003 and XORs in that
   * field's hash. Int overflow simply wraps. Each field's contribution agrees with how equals
   * compares it, so equal items hash alike.
   */
  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= Code.hashCode();
    h *= 1000003;
    h ^= Nt.hashCode();
    h *= 1000003;
    // A double is folded to 32 bits by XORing the high and low halves of its bit pattern. For Ss =
    // 1.0 the bits are 0x3FF0000000000000, so the contribution is 0x3FF00000, or 1072693248.
    h ^= (int) ((Double.doubleToLongBits(Ss) >>> 32) ^ Double.doubleToLongBits(Ss));
    h *= 1000003;
    h ^= (int) ((Double.doubleToLongBits(Nac) >>> 32) ^ Double.doubleToLongBits(Nac));
    h *= 1000003;
    h ^= (int) ((Double.doubleToLongBits(Price) >>> 32) ^ Double.doubleToLongBits(Price));
    h *= 1000003;
    h ^= Ei;
    h *= 1000003;
    h ^= (int) ((Double.doubleToLongBits(Quant) >>> 32) ^ Double.doubleToLongBits(Quant));
    h *= 1000003;
    // A null Dateadded contributes 0, matching equals, which treats two nulls as equal.
    h ^= (Dateadded == null) ? 0 : Dateadded.hashCode();
    h *= 1000003;
    h ^= Sh;
    h *= 1000003;
    h ^= Post;
    h *= 1000003;
    h ^= (int) ((Double.doubleToLongBits(Crit) >>> 32) ^ Double.doubleToLongBits(Crit));
    h *= 1000003;
    h ^= Cat;
    h *= 1000003;
    h ^= Noskid;
    h *= 1000003;
    h ^= C2;
    h *= 1000003;
    h ^= Dopinf;
    h *= 1000003;
    h ^= Incloud;
    h *= 1000003;
    h ^= Desc.hashCode();
    h *= 1000003;
    h ^= Isetax;
    h *= 1000003;
    h ^= Printer;
    h *= 1000003;
    h ^= Ukt.hashCode();
    h *= 1000003;
    // true and false contribute 1231 and 1237, the same values Boolean.hashCode uses.
    h ^= HasCardMeta ? 1231 : 1237;
    h *= 1000003;
    h ^= Cardflag.hashCode();
    return h;
  }

}
