/*
 * An immutable value holding two non-null strings, number and postedAt, with equality and hashing
 * based on both and a readable toString.
 */
package com.evrencoskun.warehouse.AppLogic.data;

final class AutoValue_InventoryStartOption extends InventoryStartOption {

    private final String number;
    private final String postedAt;

    AutoValue_InventoryStartOption(
            String number,
            String postedAt) {
        // Both fields are rejected when null, so equals, hashCode and toString can dereference
        // them without further checks. The exception message names which field was null.
        if (number == null) {
            throw new NullPointerException("Null number");
        }
        this.number = number;
        if (postedAt == null) {
            throw new NullPointerException("Null postedAt");
        }
        this.postedAt = postedAt;
    }

    @Override
    public String number() {
        return number;
    }

    @Override
    public String postedAt() {
        return postedAt;
    }

    @Override
    public String toString() {
        return "InventoryStartOption{"
                + "number=" + number + ", "
                + "postedAt=" + postedAt
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any InventoryStartOption counts, not only this class, and the other object's fields are
        // read through its accessors.
        if (o instanceof InventoryStartOption) {
            InventoryStartOption that = (InventoryStartOption) o;
            return (this.number.equals(that.number()))
                    && (this.postedAt.equals(that.postedAt()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h$ = 1;
        // Multiplying and then xoring mixes the fields in order, so swapping number and postedAt
        // changes the hash. With number "1" (hash 49), the first step gives 1000003 ^ 49 =
        // 1000050, and the later multiplications wrap silently on int overflow.
        h$ *= 1000003;
        h$ ^= number.hashCode();
        h$ *= 1000003;
        h$ ^= postedAt.hashCode();
        return h$;
    }

}
