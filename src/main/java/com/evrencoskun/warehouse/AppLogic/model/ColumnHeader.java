/*
 * A cell used as a column header, with text content and the neutral style.
 */
package com.evrencoskun.warehouse.AppLogic.model;

public class ColumnHeader extends Cell {
    public ColumnHeader(String id, String data) {
        super(id, data);
    }
}
