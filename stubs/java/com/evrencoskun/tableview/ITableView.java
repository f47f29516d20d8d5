// Stand-in for the TableView library (com.evrencoskun.tableview): the table calls its holders make.
package com.evrencoskun.tableview;

import com.evrencoskun.tableview.sort.SortState;

public interface ITableView {
    void sortColumn(int column, SortState sortState);

    SortState getRowHeaderSortingStatus();

    void sortRowHeader(SortState sortState);
}
