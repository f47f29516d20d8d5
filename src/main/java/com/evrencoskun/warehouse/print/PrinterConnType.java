/*
 * Connection kinds, plus a lenient parser that returns the given default when a name is unknown or
 * null.
 */
package com.evrencoskun.warehouse.print;

public enum PrinterConnType {
    NETWORK, USB, BLUETOOTH, NONE;

    public static <E extends Enum<E>> E valueOf(String value, E defaultValue) {
        try {
            return Enum.valueOf(defaultValue.getDeclaringClass(), value);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
