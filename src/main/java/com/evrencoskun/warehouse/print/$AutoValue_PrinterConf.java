/*
 * Holds one printer's settings as an immutable value: address and port, print categories, paper
 * width and letters per line, connection type, and several boolean and numeric options. The
 * constructor rejects a null printCategories array or a null connection type and stores the rest
 * as given, so name and ip may be null. Each accessor returns its field. equals, hashCode and
 * toString all read the same fourteen fields, and they compare, hash and print the array by its
 * contents. The class is abstract and package-private and is extended by AutoValue_PrinterConf,
 * which adds parceling.
 */
package com.evrencoskun.warehouse.print;

import java.util.Arrays;

abstract class $AutoValue_PrinterConf extends PrinterConf {

  private final long id;

  private final String name;

  private final String ip;

  private final int port;

  /**
   * Kept as the array passed in and returned as is by printCategories(); equals and hashCode read
   * its elements, so two configurations whose separate arrays hold the same contents compare
   * equal.
   */
  private final int[] printCategories;

  private final boolean isReceipt;

  private final int width;

  private final int lettersPerLine;

  private final PrinterConnType connectionType;

  private final boolean isCheckPrinterStatus;

  private final boolean isReplaceUkraineLettersToEnglish;

  private final boolean isCutter;

  private final int usbDeviceNumber;

  private final int setupCyrillicMethodNumber;

  $AutoValue_PrinterConf(
      long id,
      String name,
      String ip,
      int port,
      int[] printCategories,
      boolean isReceipt,
      int width,
      int lettersPerLine,
      PrinterConnType connectionType,
      boolean isCheckPrinterStatus,
      boolean isReplaceUkraineLettersToEnglish,
      boolean isCutter,
      int usbDeviceNumber,
      int setupCyrillicMethodNumber) {
    this.id = id;
    this.name = name;
    this.ip = ip;
    this.port = port;
    // The null checks cover only the array and the enum, because equals, hashCode and toString use
    // both without any null guard.
    if (printCategories == null) {
      throw new NullPointerException("Null printCategories");
    }
    this.printCategories = printCategories;
    this.isReceipt = isReceipt;
    this.width = width;
    this.lettersPerLine = lettersPerLine;
    if (connectionType == null) {
      throw new NullPointerException("Null connectionType");
    }
    this.connectionType = connectionType;
    this.isCheckPrinterStatus = isCheckPrinterStatus;
    this.isReplaceUkraineLettersToEnglish = isReplaceUkraineLettersToEnglish;
    this.isCutter = isCutter;
    this.usbDeviceNumber = usbDeviceNumber;
    this.setupCyrillicMethodNumber = setupCyrillicMethodNumber;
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
  public String ip() {
    return ip;
  }

  @Override
  public int port() {
    return port;
  }

  @Override
  public int[] printCategories() {
    return printCategories;
  }

  @Override
  public boolean isReceipt() {
    return isReceipt;
  }

  @Override
  public int width() {
    return width;
  }

  @Override
  public int lettersPerLine() {
    return lettersPerLine;
  }

  @Override
  public PrinterConnType connectionType() {
    return connectionType;
  }

  @Override
  public boolean isCheckPrinterStatus() {
    return isCheckPrinterStatus;
  }

  @Override
  public boolean isReplaceUkraineLettersToEnglish() {
    return isReplaceUkraineLettersToEnglish;
  }

  @Override
  public boolean isCutter() {
    return isCutter;
  }

  @Override
  public int usbDeviceNumber() {
    return usbDeviceNumber;
  }

  @Override
  public int setupCyrillicMethodNumber() {
    return setupCyrillicMethodNumber;
  }

  /**
   * Arrays.toString prints the categories' elements, such as [1, 2], instead of the array's
   * identity.
   */
  @Override
  public String toString() {
    return "PrinterConf{"
        + "id=" + id + ", "
        + "name=" + name + ", "
        + "ip=" + ip + ", "
        + "port=" + port + ", "
        + "printCategories=" + Arrays.toString(printCategories) + ", "
        + "isReceipt=" + isReceipt + ", "
        + "width=" + width + ", "
        + "lettersPerLine=" + lettersPerLine + ", "
        + "connectionType=" + connectionType + ", "
        + "isCheckPrinterStatus=" + isCheckPrinterStatus + ", "
        + "isReplaceUkraineLettersToEnglish=" + isReplaceUkraineLettersToEnglish + ", "
        + "isCutter=" + isCutter + ", "
        + "usbDeviceNumber=" + usbDeviceNumber + ", "
        + "setupCyrillicMethodNumber=" + setupCyrillicMethodNumber
        + "}";
  }

  /**
   * Accepts any PrinterConf, not just this class, and reads the other object's values through its
   * accessors. name and ip may be null and are compared with a null-safe test, while
   * connectionType is non-null by construction.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof PrinterConf) {
      PrinterConf that = (PrinterConf) o;
      // For the array, the field of another instance of this class is read directly, and other
      // PrinterConf types go through printCategories(). Arrays.equals then compares element by
      // element, so {1, 2} equals {1, 2} but not {2, 1}.
      return (this.id == that.id())
          && (this.name == null ? that.name() == null : this.name.equals(that.name()))
          && (this.ip == null ? that.ip() == null : this.ip.equals(that.ip()))
          && (this.port == that.port())
          && (Arrays.equals(this.printCategories, (that instanceof $AutoValue_PrinterConf) ? (($AutoValue_PrinterConf) that).printCategories : that.printCategories()))
          && (this.isReceipt == that.isReceipt())
          && (this.width == that.width())
          && (this.lettersPerLine == that.lettersPerLine())
          && (this.connectionType.equals(that.connectionType()))
          && (this.isCheckPrinterStatus == that.isCheckPrinterStatus())
          && (this.isReplaceUkraineLettersToEnglish == that.isReplaceUkraineLettersToEnglish())
          && (this.isCutter == that.isCutter())
          && (this.usbDeviceNumber == that.usbDeviceNumber())
          && (this.setupCyrillicMethodNumber == that.setupCyrillicMethodNumber());
    }
    return false;
  }

  /**
   * Folds each field in declaration order: multiply the running value by 1000003, then XOR in the
   * field's hash, with int overflow wrapping around. The long id is reduced to 32 bits by XOR of
   * its two halves, null strings hash to 0, the array hashes by contents, and booleans hash to
   * 1231 or 1237, as Boolean.hashCode gives.
   */
  @Override
  public int hashCode() {
    long id$ = this.id;
    int h$ = 1;
    // Worked start: h$ is 1, so after this line it is 1000003. With id 5, the next line gives
    // 1000003 ^ 5 = 1000006, because the low bits 011 and 101 XOR to 110; the compound assignment
    // narrows the long result back to int.
    h$ *= 1000003;
    h$ ^= (id$ ^ (id$ >>> 32));
    h$ *= 1000003;
    h$ ^= (name == null) ? 0 : name.hashCode();
    h$ *= 1000003;
    h$ ^= (ip == null) ? 0 : ip.hashCode();
    h$ *= 1000003;
    h$ ^= port;
    h$ *= 1000003;
    h$ ^= Arrays.hashCode(printCategories);
    h$ *= 1000003;
    h$ ^= isReceipt ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= width;
    h$ *= 1000003;
    h$ ^= lettersPerLine;
    h$ *= 1000003;
    h$ ^= connectionType.hashCode();
    h$ *= 1000003;
    h$ ^= isCheckPrinterStatus ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= isReplaceUkraineLettersToEnglish ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= isCutter ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= usbDeviceNumber;
    h$ *= 1000003;
    h$ ^= setupCyrillicMethodNumber;
    return h$;
  }

}
