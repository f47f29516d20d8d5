/*
 * Holds a hall's grid size and the tables placed on it. copy() builds a deep copy, so the copy's
 * tables and grid size can be edited without touching this instance. Grid size can change through
 * the setters, but ind and name are fixed once constructed.
 */
package com.evrencoskun.warehouse.AppLogic.booking;

import java.util.ArrayList;
import java.util.List;

public class BookingLayoutHall {

    private long ind;
    private String name;
    private int columnCount;
    private int rowCount;
    /**
     * The list passed in is stored as given, not copied, so the caller and this hall share it, and
     * getTables hands out that same list; a null argument becomes a new empty list, so this field
     * is never null.
     */
    private final List<BookingLayoutTable> tables;

    public BookingLayoutHall(long ind, String name, int columnCount, int rowCount, List<BookingLayoutTable> tables) {
        this.ind = ind;
        this.name = name;
        this.columnCount = columnCount;
        this.rowCount = rowCount;
        this.tables = tables == null ? new ArrayList<>() : tables;
    }

    /**
     * Copies each table too, so a later setter call on a table in the copy leaves this hall's
     * tables unchanged.
     */
    public BookingLayoutHall copy() {
        List<BookingLayoutTable> tablesCopy = new ArrayList<>(tables.size());
        for (BookingLayoutTable table : tables) {
            tablesCopy.add(table.copy());
        }
        return new BookingLayoutHall(ind, name, columnCount, rowCount, tablesCopy);
    }

    public long getInd() {
        return ind;
    }

    public String getName() {
        return name;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public List<BookingLayoutTable> getTables() {
        return tables;
    }
}
