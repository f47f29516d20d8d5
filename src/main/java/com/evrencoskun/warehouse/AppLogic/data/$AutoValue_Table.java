/*
 * Holds an immutable record of seven values identified by a long id, with name and hall required
 * and imagePath and waiters allowed to be null. toString, equals and hashCode cover all seven
 * fields in declaration order, handling the two optional strings null-aware.
 */
package com.evrencoskun.warehouse.AppLogic.data;

abstract class $AutoValue_Table extends Table {

  private final long id;

  private final String name;

  private final int peopleQty;

  private final String hall;

  private final int billQty;

  private final String imagePath;

  private final String waiters;

  $AutoValue_Table(
      long id,
      String name,
      int peopleQty,
      String hall,
      int billQty,
      String imagePath,
      String waiters) {
    // name is checked before hall. peopleQty and billQty are stored with no lower bound, so zero
    // or negative counts are accepted.
    this.id = id;
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    this.peopleQty = peopleQty;
    if (hall == null) {
      throw new NullPointerException("Null hall");
    }
    this.hall = hall;
    this.billQty = billQty;
    this.imagePath = imagePath;
    this.waiters = waiters;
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
  public int peopleQty() {
    return peopleQty;
  }

  @Override
  public String hall() {
    return hall;
  }

  @Override
  public int billQty() {
    return billQty;
  }

  @Override
  public String imagePath() {
    return imagePath;
  }

  @Override
  public String waiters() {
    return waiters;
  }

  @Override
  public String toString() {
    return "Table{"
        + "id=" + id + ", "
        + "name=" + name + ", "
        + "peopleQty=" + peopleQty + ", "
        + "hall=" + hall + ", "
        + "billQty=" + billQty + ", "
        + "imagePath=" + imagePath + ", "
        + "waiters=" + waiters
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Table) {
      Table that = (Table) o;
      // Two tables are equal only when every field matches, id included. A null imagePath or
      // waiters equals only another null.
      return (this.id == that.id())
           && (this.name.equals(that.name()))
           && (this.peopleQty == that.peopleQty())
           && (this.hall.equals(that.hall()))
           && (this.billQty == that.billQty())
           && ((this.imagePath == null) ? (that.imagePath() == null) : this.imagePath.equals(that.imagePath()))
           && ((this.waiters == null) ? (that.waiters() == null) : this.waiters.equals(that.waiters()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // The long id is folded to 32 bits by XORing its halves: id 5 gives 5, while id 4294967296
    // (2^32) gives 1.
    h ^= (int) (id ^ (id >>> 32));
    h *= 1000003;
    h ^= name.hashCode();
    h *= 1000003;
    h ^= peopleQty;
    h *= 1000003;
    h ^= hall.hashCode();
    h *= 1000003;
    h ^= billQty;
    h *= 1000003;
    h ^= (imagePath == null) ? 0 : imagePath.hashCode();
    h *= 1000003;
    h ^= (waiters == null) ? 0 : waiters.hashCode();
    return h;
  }

}
