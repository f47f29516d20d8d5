/*
 * An immutable value for a category made of uin, name, level, puin and imagePath. name must be
 * non-null while imagePath may be null. equals and hashCode cover all five fields; a null
 * imagePath equals only null and hashes as 0.
 */
package com.evrencoskun.warehouse.AppLogic.data;

abstract class $AutoValue_Category extends Category {

  private final int uin;
  private final String name;
  private final int level;
  private final int puin;
  private final String imagePath;

  $AutoValue_Category(
      int uin,
      String name,
      int level,
      int puin,
      String imagePath) {
    this.uin = uin;
    // name is the only field checked here, and throwing leaves no instance built.
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    this.level = level;
    this.puin = puin;
    this.imagePath = imagePath;
  }

  @Override
  public int uin() {
    return uin;
  }

  @Override
  public String name() {
    return name;
  }

  @Override
  public int level() {
    return level;
  }

  @Override
  public int puin() {
    return puin;
  }

  @Override
  public String imagePath() {
    return imagePath;
  }

  @Override
  public String toString() {
    return "Category{"
        + "uin=" + uin + ", "
        + "name=" + name + ", "
        + "level=" + level + ", "
        + "puin=" + puin + ", "
        + "imagePath=" + imagePath
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any Category matches via its accessors, not only this class.
    if (o instanceof Category) {
      Category that = (Category) o;
      // name needs no null guard because the constructor rejected null; imagePath does.
      return (this.uin == that.uin())
          && (this.name.equals(that.name()))
          && (this.level == that.level())
          && (this.puin == that.puin())
          && (this.imagePath == null ? that.imagePath() == null : this.imagePath.equals(that.imagePath()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Fold over five fields in declaration order, multiplying by 1000003 and then XOR-ing: with
    // uin 3, h becomes 1000003 ^ 3 = 1000000 after the first step.
    int h = 1;
    h *= 1000003;
    h ^= uin;
    h *= 1000003;
    h ^= name.hashCode();
    h *= 1000003;
    h ^= level;
    h *= 1000003;
    h ^= puin;
    h *= 1000003;
    h ^= (imagePath == null) ? 0 : imagePath.hashCode();
    return h;
  }

}
