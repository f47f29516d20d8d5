/*
 * Holds one immutable user record of seventeen values and gives it value semantics. The
 * constructor checks and stores each argument, and the accessors return the stored values
 * unchanged. toString, equals and hashCode all read the same seventeen fields in the same order.
 * The class is abstract, so instances come only through a subclass calling its constructor. equals
 * and hashCode must stay in step: a field added to one must be added to the other, or equal users
 * could fall into different hash buckets.
 */
package com.evrencoskun.warehouse.AppLogic.data;

import java.util.List;

abstract class $AutoValue_User extends User {

  private final long id;
  private final String name;
  private final String level;
  private final String pass;
  private final int kasm;
  private final String typex;
  private final String tel;
  private final Print2Type print2;
  private final boolean isEtax;
  private final int isPrintQuest;
  /**
   * prroConfList and scalesConf are the only reference fields with no null check, so they alone
   * may be null; equals and hashCode handle that case explicitly.
   */
  private final List<PrroConf> prroConfList;
  private final ScalesConf scalesConf;
  private final int andr_liqpay_enable;
  private final String andr_liqpay_private;
  private final String andr_liqpay_public;
  private final String andr_liqpay_desc;
  private final String cardflag;

  $AutoValue_User(
      long id,
      String name,
      String level,
      String pass,
      int kasm,
      String typex,
      String tel,
      Print2Type print2,
      boolean isEtax,
      int isPrintQuest,
      List<PrroConf> prroConfList,
      ScalesConf scalesConf,
      int andr_liqpay_enable,
      String andr_liqpay_private,
      String andr_liqpay_public,
      String andr_liqpay_desc,
      String cardflag) {
    // Checks run in parameter order, and the first null argument stops construction with a
    // NullPointerException that names it. For example, passing null for both name and tel reports
    // "Null name". Primitive arguments need no check.
    this.id = id;
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    if (level == null) {
      throw new NullPointerException("Null level");
    }
    this.level = level;
    if (pass == null) {
      throw new NullPointerException("Null pass");
    }
    this.pass = pass;
    this.kasm = kasm;
    if (typex == null) {
      throw new NullPointerException("Null typex");
    }
    this.typex = typex;
    if (tel == null) {
      throw new NullPointerException("Null tel");
    }
    this.tel = tel;
    if (print2 == null) {
      throw new NullPointerException("Null print2");
    }
    this.print2 = print2;
    this.isEtax = isEtax;
    this.isPrintQuest = isPrintQuest;
    // The list reference is stored as passed, not copied, so later changes the caller makes to
    // that list show through prroConfList() and also change equals and hashCode results.
    this.prroConfList = prroConfList;
    this.scalesConf = scalesConf;
    this.andr_liqpay_enable = andr_liqpay_enable;
    if (andr_liqpay_private == null) {
      throw new NullPointerException("Null andr_liqpay_private");
    }
    this.andr_liqpay_private = andr_liqpay_private;
    if (andr_liqpay_public == null) {
      throw new NullPointerException("Null andr_liqpay_public");
    }
    this.andr_liqpay_public = andr_liqpay_public;
    if (andr_liqpay_desc == null) {
      throw new NullPointerException("Null andr_liqpay_desc");
    }
    this.andr_liqpay_desc = andr_liqpay_desc;
    if (cardflag == null) {
      throw new NullPointerException("Null cardflag");
    }
    this.cardflag = cardflag;
  }

  @Override
  public long id() {
    return id;
  }

  @Override
  public String name() {
    return name;
  }

  @Override
  public String level() {
    return level;
  }

  @Override
  public String pass() {
    return pass;
  }

  @Override
  public int kasm() {
    return kasm;
  }

  @Override
  public String typex() {
    return typex;
  }

  @Override
  public String tel() {
    return tel;
  }

  @Override
  public Print2Type print2() {
    return print2;
  }

  @Override
  public boolean isEtax() {
    return isEtax;
  }

  @Override
  public int isPrintQuest() {
    return isPrintQuest;
  }

  @Override
  public List<PrroConf> prroConfList() {
    return prroConfList;
  }

  @Override
  public ScalesConf scalesConf() {
    return scalesConf;
  }

  @Override
  public int andr_liqpay_enable() {
    return andr_liqpay_enable;
  }

  @Override
  public String andr_liqpay_private() {
    return andr_liqpay_private;
  }

  @Override
  public String andr_liqpay_public() {
    return andr_liqpay_public;
  }

  @Override
  public String andr_liqpay_desc() {
    return andr_liqpay_desc;
  }

  @Override
  public String cardflag() {
    return cardflag;
  }

  @Override
  public String toString() {
    // Prints every field as name=value pairs in declaration order; string concatenation renders a
    // null prroConfList or scalesConf as the text null.
    return "User{"
        + "id=" + id + ", "
        + "name=" + name + ", "
        + "level=" + level + ", "
        + "pass=" + pass + ", "
        + "kasm=" + kasm + ", "
        + "typex=" + typex + ", "
        + "tel=" + tel + ", "
        + "print2=" + print2 + ", "
        + "isEtax=" + isEtax + ", "
        + "isPrintQuest=" + isPrintQuest + ", "
        + "prroConfList=" + prroConfList + ", "
        + "scalesConf=" + scalesConf + ", "
        + "andr_liqpay_enable=" + andr_liqpay_enable + ", "
        + "andr_liqpay_private=" + andr_liqpay_private + ", "
        + "andr_liqpay_public=" + andr_liqpay_public + ", "
        + "andr_liqpay_desc=" + andr_liqpay_desc + ", "
        + "cardflag=" + cardflag
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    // The identity check skips comparing seventeen fields when an object is compared with itself.
    if (o == this) {
      return true;
    }
    // Accepts any User, not only this class, and reads the other side only through its accessors,
    // so two User subclasses holding equal values compare equal. A null o fails instanceof and
    // returns false.
    if (o instanceof User) {
      User that = (User) o;
      // Primitives compare with ==, and the null-checked strings and print2 call equals directly.
      // The two nullable fields count null as equal only to null.
      return (this.id == that.id())
           && (this.name.equals(that.name()))
           && (this.level.equals(that.level()))
           && (this.pass.equals(that.pass()))
           && (this.kasm == that.kasm())
           && (this.typex.equals(that.typex()))
           && (this.tel.equals(that.tel()))
           && (this.print2.equals(that.print2()))
           && (this.isEtax == that.isEtax())
           && (this.isPrintQuest == that.isPrintQuest())
           && ((this.prroConfList == null) ? (that.prroConfList() == null) : this.prroConfList.equals(that.prroConfList()))
           && ((this.scalesConf == null) ? (that.scalesConf() == null) : this.scalesConf.equals(that.scalesConf()))
           && (this.andr_liqpay_enable == that.andr_liqpay_enable())
           && (this.andr_liqpay_private.equals(that.andr_liqpay_private()))
           && (this.andr_liqpay_public.equals(that.andr_liqpay_public()))
           && (this.andr_liqpay_desc.equals(that.andr_liqpay_desc()))
           && (this.cardflag.equals(that.cardflag()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1 and, for each field in the equals order, multiplies by 1000003 and then XORs in
    // that field's hash. int overflow wraps silently, and a null nullable field contributes 0.
    int h$ = 1;
    h$ *= 1000003;
    // Folds the high 32 bits of the long into the low 32 before the cast, so both halves count: id
    // = 2^32 + 5 gives 1 ^ (2^32 + 5), whose low 32 bits are 4.
    h$ ^= (int) ((id >>> 32) ^ id);
    h$ *= 1000003;
    h$ ^= name.hashCode();
    h$ *= 1000003;
    h$ ^= level.hashCode();
    h$ *= 1000003;
    h$ ^= pass.hashCode();
    h$ *= 1000003;
    h$ ^= kasm;
    h$ *= 1000003;
    h$ ^= typex.hashCode();
    h$ *= 1000003;
    h$ ^= tel.hashCode();
    h$ *= 1000003;
    h$ ^= print2.hashCode();
    h$ *= 1000003;
    // These are the values Boolean.hashCode returns: 1231 for true and 1237 for false.
    h$ ^= isEtax ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= isPrintQuest;
    h$ *= 1000003;
    h$ ^= (prroConfList == null) ? 0 : prroConfList.hashCode();
    h$ *= 1000003;
    h$ ^= (scalesConf == null) ? 0 : scalesConf.hashCode();
    h$ *= 1000003;
    h$ ^= andr_liqpay_enable;
    h$ *= 1000003;
    h$ ^= andr_liqpay_private.hashCode();
    h$ *= 1000003;
    h$ ^= andr_liqpay_public.hashCode();
    h$ *= 1000003;
    h$ ^= andr_liqpay_desc.hashCode();
    h$ *= 1000003;
    h$ ^= cardflag.hashCode();
    return h$;
  }

}
