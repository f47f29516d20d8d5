/*
 * Holds one immutable item of thirteen values, including an Android Bitmap, with accessors,
 * toString, equals and hashCode built from the same fields in the same order. Only name and code
 * are required. category, image and imagePath may be null and are handled null-aware in equals and
 * hashCode. The package-private constructor means only a subclass in this package can create
 * instances.
 */
package com.evrencoskun.warehouse.AppLogic.data;

import android.graphics.Bitmap;

abstract class $AutoValue_Item extends Item {

  private final Category category;

  private final Bitmap image;

  private final String name;

  private final double price;

  private final String code;

  private final int measureUnit;

  private final boolean isFreePrice;

  private final int printCategory;

  private final boolean isDiscountCard;

  private final String imagePath;

  private final int printGroup;

  private final int printer;

  private final boolean isEtax;

  /**
   * Rejects a null name before a null code, so when both are null the message is "Null name". The
   * Bitmap is kept by reference and shared with the caller. No range is checked for price, measure
   * unit or the print settings.
   */
  $AutoValue_Item(
      Category category,
      Bitmap image,
      String name,
      double price,
      String code,
      int measureUnit,
      boolean isFreePrice,
      int printCategory,
      boolean isDiscountCard,
      String imagePath,
      int printGroup,
      int printer,
      boolean isEtax) {
    this.category = category;
    this.image = image;
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    this.price = price;
    if (code == null) {
      throw new NullPointerException("Null code");
    }
    this.code = code;
    this.measureUnit = measureUnit;
    this.isFreePrice = isFreePrice;
    this.printCategory = printCategory;
    this.isDiscountCard = isDiscountCard;
    this.imagePath = imagePath;
    this.printGroup = printGroup;
    this.printer = printer;
    this.isEtax = isEtax;
  }

  @Override
  public Category category() {
    return category;
  }

  @Override
  public Bitmap image() {
    return image;
  }

  @Override
  public String name() {
    return name;
  }

  @Override
  public double price() {
    return price;
  }

  @Override
  public String code() {
    return code;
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
  public String toString() {
    return "Item{"
        + "category=" + category + ", "
        + "image=" + image + ", "
        + "name=" + name + ", "
        + "price=" + price + ", "
        + "code=" + code + ", "
        + "measureUnit=" + measureUnit + ", "
        + "isFreePrice=" + isFreePrice + ", "
        + "printCategory=" + printCategory + ", "
        + "isDiscountCard=" + isDiscountCard + ", "
        + "imagePath=" + imagePath + ", "
        + "printGroup=" + printGroup + ", "
        + "printer=" + printer + ", "
        + "isEtax=" + isEtax
        + "}";
  }

  /**
   * Equality holds against any Item through its accessors, so the concrete subclass does not
   * matter. price is compared by bit pattern, so NaN equals NaN and 0.0 differs from -0.0.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Item) {
      Item that = (Item) o;
      // category, image and imagePath count as equal when both sides are null. A null on only one
      // side makes the items unequal without calling equals on null.
      return ((this.category == null) ? (that.category() == null) : this.category.equals(that.category()))
           && ((this.image == null) ? (that.image() == null) : this.image.equals(that.image()))
           && (this.name.equals(that.name()))
           && (Double.doubleToLongBits(this.price) == Double.doubleToLongBits(that.price()))
           && (this.code.equals(that.code()))
           && (this.measureUnit == that.measureUnit())
           && (this.isFreePrice == that.isFreePrice())
           && (this.printCategory == that.printCategory())
           && (this.isDiscountCard == that.isDiscountCard())
           && ((this.imagePath == null) ? (that.imagePath() == null) : this.imagePath.equals(that.imagePath()))
           && (this.printGroup == that.printGroup())
           && (this.printer == that.printer())
           && (this.isEtax == that.isEtax());
    }
    return false;
  }

  /**
   * Mixes the fields by multiplying by 1000003 and then XORing each one in turn, with nulls adding
   * 0. The price double is folded from 64 to 32 bits, so a price of 1.0 contributes 1072693248.
   */
  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= (category == null) ? 0 : category.hashCode();
    h *= 1000003;
    h ^= (image == null) ? 0 : image.hashCode();
    h *= 1000003;
    h ^= name.hashCode();
    h *= 1000003;
    h ^= (int) ((Double.doubleToLongBits(price) >>> 32) ^ Double.doubleToLongBits(price));
    h *= 1000003;
    h ^= code.hashCode();
    h *= 1000003;
    h ^= measureUnit;
    h *= 1000003;
    // Each of the three booleans contributes 1231 for true and 1237 for false.
    h ^= isFreePrice ? 1231 : 1237;
    h *= 1000003;
    h ^= printCategory;
    h *= 1000003;
    h ^= isDiscountCard ? 1231 : 1237;
    h *= 1000003;
    h ^= (imagePath == null) ? 0 : imagePath.hashCode();
    h *= 1000003;
    h ^= printGroup;
    h *= 1000003;
    h ^= printer;
    h *= 1000003;
    h ^= isEtax ? 1231 : 1237;
    return h;
  }

}
