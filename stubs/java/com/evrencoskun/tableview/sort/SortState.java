// Stand-in for the TableView library (com.evrencoskun.tableview): sort direction of a column or of the row headers.
package com.evrencoskun.tableview.sort;

public enum SortState { ASCENDING, DESCENDING, UNSORTED }
