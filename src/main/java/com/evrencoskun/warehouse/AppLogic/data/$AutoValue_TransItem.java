/*
 * Holds an immutable record of a long id, three required strings fld, rus and ukr, a long width
 * and an int issum. No field can be null once the object is built, so equals and hashCode call
 * String methods on them directly without null checks.
 */
package com.evrencoskun.warehouse.AppLogic.data;

abstract class $AutoValue_TransItem extends TransItem {

  private final long id;

  private final String fld;

  private final String rus;

  private final String ukr;

  private final long width;

  private final int issum;

  $AutoValue_TransItem(
      long id,
      String fld,
      String rus,
      String ukr,
      long width,
      int issum) {
    // fld, rus and ukr are checked in that order, and the first null one is named in the
    // NullPointerException message.
    this.id = id;
    if (fld == null) {
      throw new NullPointerException("Null fld");
    }
    this.fld = fld;
    if (rus == null) {
      throw new NullPointerException("Null rus");
    }
    this.rus = rus;
    if (ukr == null) {
      throw new NullPointerException("Null ukr");
    }
    this.ukr = ukr;
    this.width = width;
    this.issum = issum;
  }

  @Override
  public long id() {
    return id;
  }

  @Override
  public String fld() {
    return fld;
  }

  @Override
  public String rus() {
    return rus;
  }

  @Override
  public String ukr() {
    return ukr;
  }

  @Override
  public long width() {
    return width;
  }

  @Override
  public int issum() {
    return issum;
  }

  @Override
  public String toString() {
    return "TransItem{"
        + "id=" + id + ", "
        + "fld=" + fld + ", "
        + "rus=" + rus + ", "
        + "ukr=" + ukr + ", "
        + "width=" + width + ", "
        + "issum=" + issum
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof TransItem) {
      TransItem that = (TransItem) o;
      return (this.id == that.id())
           && (this.fld.equals(that.fld()))
           && (this.rus.equals(that.rus()))
           && (this.ukr.equals(that.ukr()))
           && (this.width == that.width())
           && (this.issum == that.issum());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= (int) (id ^ (id >>> 32));
    h *= 1000003;
    h ^= fld.hashCode();
    h *= 1000003;
    h ^= rus.hashCode();
    h *= 1000003;
    h ^= ukr.hashCode();
    h *= 1000003;
    // width is folded like id, by XORing its high 32 bits into the low ones. A width of 300 fits
    // in the low half and so contributes 300.
    h ^= (int) ((width >>> 32) ^ width);
    h *= 1000003;
    h ^= issum;
    return h;
  }

}
