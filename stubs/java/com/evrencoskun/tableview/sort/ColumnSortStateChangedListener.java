// Stand-in for the TableView library (com.evrencoskun.tableview): told when TableView sorts.
package com.evrencoskun.tableview.sort;

public interface ColumnSortStateChangedListener {
    void onColumnSortStatusChanged(int column, SortState sortState);

    void onRowHeaderSortStatusChanged(SortState sortState);
}
