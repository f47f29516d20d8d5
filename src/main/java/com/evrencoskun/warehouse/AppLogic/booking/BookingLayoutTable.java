/*
 * A mutable record of one table: its grid cell as columnNum and rowNum, its name, a person count
 * and the ind of the hall it belongs to. isPlaced and isInsideGrid check the cell against a hall's
 * column and row counts. copy gives a separate instance with the same field values.
 */
package com.evrencoskun.warehouse.AppLogic.booking;

public class BookingLayoutTable {

    private long ind;
    private int columnNum;
    private int rowNum;
    private String name;
    private int personCount;
    private long hallInd;

    public BookingLayoutTable(long ind, int columnNum, int rowNum, String name, int personCount, long hallInd) {
        this.ind = ind;
        this.columnNum = columnNum;
        this.rowNum = rowNum;
        this.name = name;
        this.personCount = personCount;
        this.hallInd = hallInd;
    }

    public BookingLayoutTable copy() {
        return new BookingLayoutTable(ind, columnNum, rowNum, name, personCount, hallInd);
    }

    public long getInd() {
        return ind;
    }

    public void setInd(long ind) {
        this.ind = ind;
    }

    public int getColumnNum() {
        return columnNum;
    }

    public void setColumnNum(int columnNum) {
        this.columnNum = columnNum;
    }

    public int getRowNum() {
        return rowNum;
    }

    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPersonCount() {
        return personCount;
    }

    public void setPersonCount(int personCount) {
        this.personCount = personCount;
    }

    public long getHallInd() {
        return hallInd;
    }

    public void setHallInd(long hallInd) {
        this.hallInd = hallInd;
    }

    /**
     * A column or row of zero or below in either position means the table has no cell yet, so
     * counting starts at 1.
     */
    public boolean isPlaced() {
        return columnNum > 0 && rowNum > 0;
    }

    /**
     * Bounds are 1-based and inclusive: in a 5-column, 3-row grid, column 5 row 3 is inside but
     * column 6 is not, and an unplaced table is never inside whatever the counts.
     */
    public boolean isInsideGrid(int columnCount, int rowCount) {
        return isPlaced()
                && columnNum <= columnCount
                && rowNum <= rowCount;
    }
}
