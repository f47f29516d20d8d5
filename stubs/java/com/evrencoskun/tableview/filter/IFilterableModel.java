// Stand-in for the TableView library (com.evrencoskun.tableview): a cell with a filter keyword.
package com.evrencoskun.tableview.filter;

public interface IFilterableModel {
    String getFilterableKeyword();
}
