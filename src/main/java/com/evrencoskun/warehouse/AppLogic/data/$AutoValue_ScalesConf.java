/*
 * Holds an immutable configuration of a model name, five integer settings and one flag. Only model
 * is checked for null, and the integers are stored as given with no range check. equals and
 * hashCode use all seven fields, so two configurations differing only in parity are distinct map
 * keys.
 */
package com.evrencoskun.warehouse.AppLogic.data;

abstract class $AutoValue_ScalesConf extends ScalesConf {

  private final String model;

  private final int speed;

  private final int dataBits;

  private final int stopBits;

  private final int parity;

  private final int dataPacketLength;

  private final boolean isAutoWeightDefault;

  $AutoValue_ScalesConf(
      String model,
      int speed,
      int dataBits,
      int stopBits,
      int parity,
      int dataPacketLength,
      boolean isAutoWeightDefault) {
    // A null model throws NullPointerException with "Null model"; an empty string is accepted.
    if (model == null) {
      throw new NullPointerException("Null model");
    }
    this.model = model;
    this.speed = speed;
    this.dataBits = dataBits;
    this.stopBits = stopBits;
    this.parity = parity;
    this.dataPacketLength = dataPacketLength;
    this.isAutoWeightDefault = isAutoWeightDefault;
  }

  @Override
  public String model() {
    return model;
  }

  @Override
  public int speed() {
    return speed;
  }

  @Override
  public int dataBits() {
    return dataBits;
  }

  @Override
  public int stopBits() {
    return stopBits;
  }

  @Override
  public int parity() {
    return parity;
  }

  @Override
  public int dataPacketLength() {
    return dataPacketLength;
  }

  @Override
  public boolean isAutoWeightDefault() {
    return isAutoWeightDefault;
  }

  @Override
  public String toString() {
    return "ScalesConf{"
        + "model=" + model + ", "
        + "speed=" + speed + ", "
        + "dataBits=" + dataBits + ", "
        + "stopBits=" + stopBits + ", "
        + "parity=" + parity + ", "
        + "dataPacketLength=" + dataPacketLength + ", "
        + "isAutoWeightDefault=" + isAutoWeightDefault
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Matches any ScalesConf through its accessors, comparing model with String.equals and every
    // other field with ==.
    if (o instanceof ScalesConf) {
      ScalesConf that = (ScalesConf) o;
      return (this.model.equals(that.model()))
           && (this.speed == that.speed())
           && (this.dataBits == that.dataBits())
           && (this.stopBits == that.stopBits())
           && (this.parity == that.parity())
           && (this.dataPacketLength == that.dataPacketLength())
           && (this.isAutoWeightDefault == that.isAutoWeightDefault());
    }
    return false;
  }

  /**
   * The first step gives 1 * 1000003 = 1000003, which is then XORed with model.hashCode(). Each
   * later field repeats the multiply-then-XOR, letting int overflow wrap, and the flag adds 1231
   * when true or 1237 when false.
   */
  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= model.hashCode();
    h *= 1000003;
    h ^= speed;
    h *= 1000003;
    h ^= dataBits;
    h *= 1000003;
    h ^= stopBits;
    h *= 1000003;
    h ^= parity;
    h *= 1000003;
    h ^= dataPacketLength;
    h *= 1000003;
    h ^= isAutoWeightDefault ? 1231 : 1237;
    return h;
  }

}
