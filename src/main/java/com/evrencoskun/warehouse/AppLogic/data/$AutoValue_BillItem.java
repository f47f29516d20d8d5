/*
 * An immutable value describing one line on a bill: identity (id, code, name), measure unit, price
 * flags, price and quantity, the bill number it belongs to, print settings, isEtax and a list of
 * tags. The constructor rejects a null code, name or tags with NullPointerException, while
 * imagePath may be null. Accessors return the stored values. toString, equals and hashCode all
 * cover the sixteen fields in the same order, so equal items hash alike.
 */
package com.evrencoskun.warehouse.AppLogic.data;

import java.util.List;

abstract class $AutoValue_BillItem extends BillItem {

  private final long id;
  private final String code;
  private final String name;
  private final int measureUnit;
  private final boolean isFreePrice;
  private final int printCategory;
  private final boolean isDiscountCard;
  private final String imagePath;
  private final double price;
  private final double qty;
  private final long billNumber;
  private final int printed;
  private final int printGroup;
  private final int printer;
  private final boolean isEtax;
  /**
   * Holds the List reference passed in; equality and hashing use List.equals and List.hashCode, so
   * element order matters, and changing the list's contents later changes this item's hash.
   */
  private final List<String> tags;

  $AutoValue_BillItem(
      long id,
      String code,
      String name,
      int measureUnit,
      boolean isFreePrice,
      int printCategory,
      boolean isDiscountCard,
      String imagePath,
      double price,
      double qty,
      long billNumber,
      int printed,
      int printGroup,
      int printer,
      boolean isEtax,
      List<String> tags) {
    this.id = id;
    // Null checks run in field order, so when code and name are both null the exception message
    // names code.
    if (code == null) {
      throw new NullPointerException("Null code");
    }
    this.code = code;
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    this.measureUnit = measureUnit;
    this.isFreePrice = isFreePrice;
    this.printCategory = printCategory;
    this.isDiscountCard = isDiscountCard;
    // imagePath is not checked; equals and hashCode below both handle it being null.
    this.imagePath = imagePath;
    this.price = price;
    this.qty = qty;
    this.billNumber = billNumber;
    this.printed = printed;
    this.printGroup = printGroup;
    this.printer = printer;
    this.isEtax = isEtax;
    if (tags == null) {
      throw new NullPointerException("Null tags");
    }
    this.tags = tags;
  }

  @Override
  public long id() {
    return id;
  }

  @Override
  public String code() {
    return code;
  }

  @Override
  public String name() {
    return name;
  }

  @Override
  public int measureUnit() {
    return measureUnit;
  }

  @Override
  public boolean isFreePrice() {
    return isFreePrice;
  }

  @Override
  public int printCategory() {
    return printCategory;
  }

  @Override
  public boolean isDiscountCard() {
    return isDiscountCard;
  }

  @Override
  public String imagePath() {
    return imagePath;
  }

  @Override
  public double price() {
    return price;
  }

  @Override
  public double qty() {
    return qty;
  }

  @Override
  public long billNumber() {
    return billNumber;
  }

  @Override
  public int printed() {
    return printed;
  }

  @Override
  public int printGroup() {
    return printGroup;
  }

  @Override
  public int printer() {
    return printer;
  }

  @Override
  public boolean isEtax() {
    return isEtax;
  }

  @Override
  public List<String> tags() {
    // Returns the stored list itself, so a caller can see and make changes to the same list this
    // item holds.
    return tags;
  }

  @Override
  public String toString() {
    return "BillItem{"
        + "id=" + id + ", "
        + "code=" + code + ", "
        + "name=" + name + ", "
        + "measureUnit=" + measureUnit + ", "
        + "isFreePrice=" + isFreePrice + ", "
        + "printCategory=" + printCategory + ", "
        + "isDiscountCard=" + isDiscountCard + ", "
        + "imagePath=" + imagePath + ", "
        + "price=" + price + ", "
        + "qty=" + qty + ", "
        + "billNumber=" + billNumber + ", "
        + "printed=" + printed + ", "
        + "printGroup=" + printGroup + ", "
        + "printer=" + printer + ", "
        + "isEtax=" + isEtax + ", "
        + "tags=" + tags
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any BillItem matches, since the other object is read only through its accessors.
    if (o instanceof BillItem) {
      BillItem that = (BillItem) o;
      // code, name and tags are compared with equals directly because the constructor rules out
      // null; price and qty are compared by bit pattern, so NaN equals NaN while 0.0 and -0.0
      // differ.
      return (this.id == that.id())
          && (this.code.equals(that.code()))
          && (this.name.equals(that.name()))
          && (this.measureUnit == that.measureUnit())
          && (this.isFreePrice == that.isFreePrice())
          && (this.printCategory == that.printCategory())
          && (this.isDiscountCard == that.isDiscountCard())
          && (this.imagePath == null ? that.imagePath() == null : this.imagePath.equals(that.imagePath()))
          && (Double.doubleToLongBits(this.price) == Double.doubleToLongBits(that.price()))
          && (Double.doubleToLongBits(this.qty) == Double.doubleToLongBits(that.qty()))
          && (this.billNumber == that.billNumber())
          && (this.printed == that.printed())
          && (this.printGroup == that.printGroup())
          && (this.printer == that.printer())
          && (this.isEtax == that.isEtax())
          && (this.tags.equals(that.tags()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Multiply-by-1000003-then-XOR fold over all sixteen fields; longs and double bits are reduced
    // to int by XOR of their high and low 32 bits.
    int h = 1;
    h *= 1000003;
    h ^= (int) ((id >>> 32) ^ id);
    h *= 1000003;
    h ^= code.hashCode();
    h *= 1000003;
    h ^= name.hashCode();
    h *= 1000003;
    // int fields are XOR-ed in as they are, with no conversion.
    h ^= measureUnit;
    h *= 1000003;
    // A boolean contributes 1231 for true and 1237 for false, the same values Boolean.hashCode
    // uses.
    h ^= isFreePrice ? 1231 : 1237;
    h *= 1000003;
    h ^= printCategory;
    h *= 1000003;
    h ^= isDiscountCard ? 1231 : 1237;
    h *= 1000003;
    // A null imagePath contributes 0, matching equals, where null equals only null.
    h ^= (imagePath == null) ? 0 : imagePath.hashCode();
    h *= 1000003;
    h ^= (int) ((Double.doubleToLongBits(price) >>> 32) ^ Double.doubleToLongBits(price));
    h *= 1000003;
    h ^= (int) ((Double.doubleToLongBits(qty) >>> 32) ^ Double.doubleToLongBits(qty));
    h *= 1000003;
    h ^= (int) ((billNumber >>> 32) ^ billNumber);
    h *= 1000003;
    h ^= printed;
    h *= 1000003;
    h ^= printGroup;
    h *= 1000003;
    h ^= printer;
    h *= 1000003;
    h ^= isEtax ? 1231 : 1237;
    h *= 1000003;
    h ^= tags.hashCode();
    return h;
  }

}
