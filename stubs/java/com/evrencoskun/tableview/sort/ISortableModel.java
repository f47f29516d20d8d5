// Stand-in for the TableView library (com.evrencoskun.tableview): a cell whose content the table sorts by.
package com.evrencoskun.tableview.sort;

public interface ISortableModel {
    String getId();

    Object getContent();
}
