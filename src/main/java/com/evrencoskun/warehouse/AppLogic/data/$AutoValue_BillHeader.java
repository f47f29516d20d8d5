/*
 * An immutable value carrying one bill's header: number, table number and name, ordered sum, total
 * quantity and sum, date, and ncReturn. The constructor sets every field once, and the accessors
 * declared by BillHeader return them. equals and hashCode use all eight fields in the same order,
 * so headers with equal values also hash alike. Unlike most of the other value classes here, no
 * field is null-checked, so tableName and date may be null.
 */
package com.evrencoskun.warehouse.AppLogic.data;

import java.util.Date;

abstract class $AutoValue_BillHeader extends BillHeader {

  private final long number;
  private final long tableNumber;
  private final String tableName;
  private final double sumOrdered;
  private final double qtyTotal;
  private final double sumTotal;
  private final Date date;
  private final long ncReturn;

  $AutoValue_BillHeader(
      long number,
      long tableNumber,
      String tableName,
      double sumOrdered,
      double qtyTotal,
      double sumTotal,
      Date date,
      long ncReturn) {
    this.number = number;
    this.tableNumber = tableNumber;
    this.tableName = tableName;
    this.sumOrdered = sumOrdered;
    this.qtyTotal = qtyTotal;
    this.sumTotal = sumTotal;
    this.date = date;
    this.ncReturn = ncReturn;
  }

  @Override
  public long number() {
    return number;
  }

  @Override
  public long tableNumber() {
    return tableNumber;
  }

  @Override
  public String tableName() {
    return tableName;
  }

  @Override
  public double sumOrdered() {
    return sumOrdered;
  }

  @Override
  public double qtyTotal() {
    return qtyTotal;
  }

  @Override
  public double sumTotal() {
    return sumTotal;
  }

  @Override
  public Date date() {
    return date;
  }

  @Override
  public long ncReturn() {
    return ncReturn;
  }

  @Override
  public String toString() {
    return "BillHeader{"
        + "number=" + number + ", "
        + "tableNumber=" + tableNumber + ", "
        + "tableName=" + tableName + ", "
        + "sumOrdered=" + sumOrdered + ", "
        + "qtyTotal=" + qtyTotal + ", "
        + "sumTotal=" + sumTotal + ", "
        + "date=" + date + ", "
        + "ncReturn=" + ncReturn
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any BillHeader matches, not only this class, because the other side is read through its
    // accessors.
    if (o instanceof BillHeader) {
      BillHeader that = (BillHeader) o;
      // Doubles are compared by bit pattern through doubleToLongBits, so NaN equals NaN and 0.0
      // differs from -0.0, unlike ==; a null tableName or date equals only null.
      return (this.number == that.number())
          && (this.tableNumber == that.tableNumber())
          && (this.tableName == null ? that.tableName() == null : this.tableName.equals(that.tableName()))
          && (Double.doubleToLongBits(this.sumOrdered) == Double.doubleToLongBits(that.sumOrdered()))
          && (Double.doubleToLongBits(this.qtyTotal) == Double.doubleToLongBits(that.qtyTotal()))
          && (Double.doubleToLongBits(this.sumTotal) == Double.doubleToLongBits(that.sumTotal()))
          && (this.date == null ? that.date() == null : this.date.equals(that.date()))
          && (this.ncReturn == that.ncReturn());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field is folded in by multiplying by 1000003 and then XOR-ing in the field's hash, in
    // equals' order; a null reference contributes 0.
    int h = 1;
    h *= 1000003;
    // A long is reduced to an int by XOR-ing its high and low halves: 0x1_0000_0002 gives (1 ^
    // 0x1_0000_0002), and its low 32 bits are 3.
    h ^= (int) ((number >>> 32) ^ number);
    h *= 1000003;
    h ^= (int) ((tableNumber >>> 32) ^ tableNumber);
    h *= 1000003;
    h ^= (tableName == null) ? 0 : tableName.hashCode();
    h *= 1000003;
    h ^= (int) ((Double.doubleToLongBits(sumOrdered) >>> 32) ^ Double.doubleToLongBits(sumOrdered));
    h *= 1000003;
    h ^= (int) ((Double.doubleToLongBits(qtyTotal) >>> 32) ^ Double.doubleToLongBits(qtyTotal));
    h *= 1000003;
    h ^= (int) ((Double.doubleToLongBits(sumTotal) >>> 32) ^ Double.doubleToLongBits(sumTotal));
    h *= 1000003;
    h ^= (date == null) ? 0 : date.hashCode();
    h *= 1000003;
    h ^= (int) ((ncReturn >>> 32) ^ ncReturn);
    return h;
  }

}
