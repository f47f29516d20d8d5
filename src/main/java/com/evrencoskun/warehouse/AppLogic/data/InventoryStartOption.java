/*
 * Immutable pair of a number and a postedAt value, both held as strings.
 */
package com.evrencoskun.warehouse.AppLogic.data;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class InventoryStartOption {

    public static InventoryStartOption create(String number, String postedAt) {
        return new AutoValue_InventoryStartOption(number, postedAt);
    }

    public abstract String number();

    public abstract String postedAt();
}
