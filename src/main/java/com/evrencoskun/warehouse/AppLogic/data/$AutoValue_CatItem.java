/*
 * An immutable value of four fields, Uin, Cat1, Level and Puin, where Cat1 must not be null.
 * equals and hashCode compare and fold all four fields, so any CatItem with equal values matches
 * this one and hashes the same.
 */
package com.evrencoskun.warehouse.AppLogic.data;

abstract class $AutoValue_CatItem extends CatItem {

  private final int Uin;
  private final String Cat1;
  private final int Level;
  private final int Puin;

  $AutoValue_CatItem(
      int Uin,
      String Cat1,
      int Level,
      int Puin) {
    this.Uin = Uin;
    // Throws before Level and Puin are assigned, so no instance is made with a null Cat1; this
    // also lets equals and hashCode call Cat1 directly.
    if (Cat1 == null) {
      throw new NullPointerException("Null Cat1");
    }
    this.Cat1 = Cat1;
    this.Level = Level;
    this.Puin = Puin;
  }

  @Override
  public int Uin() {
    return Uin;
  }

  @Override
  public String Cat1() {
    return Cat1;
  }

  @Override
  public int Level() {
    return Level;
  }

  @Override
  public int Puin() {
    return Puin;
  }

  @Override
  public String toString() {
    return "CatItem{"
        + "Uin=" + Uin + ", "
        + "Cat1=" + Cat1 + ", "
        + "Level=" + Level + ", "
        + "Puin=" + Puin
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any CatItem matches through its accessors, not only this class.
    if (o instanceof CatItem) {
      CatItem that = (CatItem) o;
      return (this.Uin == that.Uin())
          && (this.Cat1.equals(that.Cat1()))
          && (this.Level == that.Level())
          && (this.Puin == that.Puin());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each step multiplies by 1000003 and then XORs in the next field: with Uin 2, h becomes
    // 1000003 ^ 2 = 1000001 before Cat1 is folded in.
    int h = 1;
    h *= 1000003;
    h ^= Uin;
    h *= 1000003;
    h ^= Cat1.hashCode();
    h *= 1000003;
    h ^= Level;
    h *= 1000003;
    h ^= Puin;
    return h;
  }

}
