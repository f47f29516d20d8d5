/*
 * An immutable value made of a long id and four required strings: nt, value, mark and type. The
 * constructor checks each string in that order and throws NullPointerException naming the first
 * null one. Since none can be null afterwards, equals and hashCode call each string's own equals
 * and hashCode without guards.
 */
package com.evrencoskun.warehouse.AppLogic.data;

abstract class $AutoValue_ConfItem extends ConfItem {

  private final long id;
  private final String nt;
  private final String value;
  private final String mark;
  private final String type;

  $AutoValue_ConfItem(
      long id,
      String nt,
      String value,
      String mark,
      String type) {
    this.id = id;
    // The first null in field order decides the message: with value and type both null, the
    // exception is "Null value".
    if (nt == null) {
      throw new NullPointerException("Null nt");
    }
    this.nt = nt;
    if (value == null) {
      throw new NullPointerException("Null value");
    }
    this.value = value;
    if (mark == null) {
      throw new NullPointerException("Null mark");
    }
    this.mark = mark;
    if (type == null) {
      throw new NullPointerException("Null type");
    }
    this.type = type;
  }

  @Override
  public long id() {
    return id;
  }

  @Override
  public String nt() {
    return nt;
  }

  @Override
  public String value() {
    return value;
  }

  @Override
  public String mark() {
    return mark;
  }

  @Override
  public String type() {
    return type;
  }

  @Override
  public String toString() {
    return "ConfItem{"
        + "id=" + id + ", "
        + "nt=" + nt + ", "
        + "value=" + value + ", "
        + "mark=" + mark + ", "
        + "type=" + type
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any ConfItem matches through its accessors, not only this class.
    if (o instanceof ConfItem) {
      ConfItem that = (ConfItem) o;
      return (this.id == that.id())
          && (this.nt.equals(that.nt()))
          && (this.value.equals(that.value()))
          && (this.mark.equals(that.mark()))
          && (this.type.equals(that.type()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // The id is folded to an int by XOR-ing its high and low 32 bits: id 7 gives 7, and id 2^32
    // gives 1.
    h ^= (int) ((id >>> 32) ^ id);
    h *= 1000003;
    h ^= nt.hashCode();
    h *= 1000003;
    h ^= value.hashCode();
    h *= 1000003;
    h ^= mark.hashCode();
    h *= 1000003;
    h ^= type.hashCode();
    return h;
  }

}
