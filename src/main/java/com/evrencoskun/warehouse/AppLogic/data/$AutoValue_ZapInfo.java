/*
 * Holds an immutable record of an id, two required strings (cursql and curtable) and two ints.
 * toString, equals and hashCode are all built from those five fields in one order. The constructor
 * rejects a null string with a NullPointerException that names it, which lets equals and hashCode
 * call methods on both strings without null checks.
 */
package com.evrencoskun.warehouse.AppLogic.data;

abstract class $AutoValue_ZapInfo extends ZapInfo {

  private final long id;
  private final String cursql;
  private final int cols;
  private final int rows;
  private final String curtable;

  $AutoValue_ZapInfo(
      long id,
      String cursql,
      int cols,
      int rows,
      String curtable) {
    // cursql is checked before curtable, so when both are null the message reads "Null cursql".
    this.id = id;
    if (cursql == null) {
      throw new NullPointerException("Null cursql");
    }
    this.cursql = cursql;
    this.cols = cols;
    this.rows = rows;
    if (curtable == null) {
      throw new NullPointerException("Null curtable");
    }
    this.curtable = curtable;
  }

  @Override
  public long id() {
    return id;
  }

  @Override
  public String cursql() {
    return cursql;
  }

  @Override
  public int cols() {
    return cols;
  }

  @Override
  public int rows() {
    return rows;
  }

  @Override
  public String curtable() {
    return curtable;
  }

  @Override
  public String toString() {
    return "ZapInfo{"
        + "id=" + id + ", "
        + "cursql=" + cursql + ", "
        + "cols=" + cols + ", "
        + "rows=" + rows + ", "
        + "curtable=" + curtable
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof ZapInfo) {
      ZapInfo that = (ZapInfo) o;
      return (this.id == that.id())
           && (this.cursql.equals(that.cursql()))
           && (this.cols == that.cols())
           && (this.rows == that.rows())
           && (this.curtable.equals(that.curtable()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    // The long id is folded to an int by XORing its two halves, so its high 32 bits affect the
    // hash instead of being dropped by the cast.
    h$ ^= (int) ((id >>> 32) ^ id);
    h$ *= 1000003;
    h$ ^= cursql.hashCode();
    h$ *= 1000003;
    h$ ^= cols;
    h$ *= 1000003;
    h$ ^= rows;
    h$ *= 1000003;
    h$ ^= curtable.hashCode();
    return h$;
  }

}
