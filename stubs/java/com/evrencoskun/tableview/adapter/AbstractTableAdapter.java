// Stand-in for the TableView library (com.evrencoskun.tableview): holds the headers and cells a TableView shows
// and makes their holders through the subclass.
package com.evrencoskun.tableview.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evrencoskun.tableview.ITableView;
import com.evrencoskun.tableview.TableView;
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the headers and cells in its own lists and tells the TableView of each change through
 * onItemsSet, onRowsInserted and onRowChanged, while the library's adapter passes the items on to
 * RecyclerView adapters it makes for the cells, column headers and row headers.
 */
public abstract class AbstractTableAdapter<CH, RH, C> {
    private final List<CH> columnHeaders = new ArrayList<>();
    private final List<RH> rowHeaders = new ArrayList<>();
    private final List<List<C>> cells = new ArrayList<>();
    private TableView tableView;

    @NonNull
    public abstract AbstractViewHolder onCreateCellViewHolder(@NonNull ViewGroup parent, int viewType);

    public abstract void onBindCellViewHolder(@NonNull AbstractViewHolder holder, @Nullable C cell, int columnPosition, int rowPosition);

    @NonNull
    public abstract AbstractViewHolder onCreateColumnHeaderViewHolder(@NonNull ViewGroup parent, int viewType);

    public abstract void onBindColumnHeaderViewHolder(@NonNull AbstractViewHolder holder, @Nullable CH columnHeader, int columnPosition);

    @NonNull
    public abstract AbstractViewHolder onCreateRowHeaderViewHolder(@NonNull ViewGroup parent, int viewType);

    public abstract void onBindRowHeaderViewHolder(@NonNull AbstractViewHolder holder, @Nullable RH rowHeader, int rowPosition);

    @NonNull
    public abstract View onCreateCornerView(@NonNull ViewGroup parent);

    public abstract int getColumnHeaderItemViewType(int position);

    public abstract int getRowHeaderItemViewType(int position);

    public abstract int getCellItemViewType(int position);

    public ITableView getTableView() {
        return tableView;
    }

    /** Called by TableView.setAdapter. */
    public void setTableView(TableView tableView) {
        this.tableView = tableView;
    }

    /** The adapter keeps its own copies, so the caller may go on changing its lists. */
    public void setAllItems(List<CH> columnHeaders, List<RH> rowHeaders, List<List<C>> cells) {
        this.columnHeaders.clear();
        this.rowHeaders.clear();
        this.cells.clear();
        if (columnHeaders != null) this.columnHeaders.addAll(columnHeaders);
        if (rowHeaders != null) this.rowHeaders.addAll(rowHeaders);
        if (cells != null) for (List<C> row : cells) this.cells.add(new ArrayList<>(row));
        if (tableView != null) tableView.onItemsSet();
    }

    public void addRowRange(int startRow, List<RH> rowHeaders, List<List<C>> cells) {
        List<List<C>> copies = new ArrayList<>();
        for (List<C> row : cells) copies.add(new ArrayList<>(row));
        this.rowHeaders.addAll(startRow, rowHeaders);
        this.cells.addAll(startRow, copies);
        if (tableView != null) tableView.onRowsInserted(startRow, copies.size());
    }

    /** Null when the table has no such cell. */
    @Nullable
    public C getCellItem(int column, int row) {
        if (row < 0 || row >= cells.size() || column < 0 || column >= cells.get(row).size()) return null;
        return cells.get(row).get(column);
    }

    public void changeCellItem(int column, int row, C cell) {
        cells.get(row).set(column, cell);
        if (tableView != null) tableView.onRowChanged(row);
    }

    /** The live lists, read and reordered by TableView. */
    public List<CH> getColumnHeaderItems() {
        return columnHeaders;
    }

    public List<RH> getRowHeaderItems() {
        return rowHeaders;
    }

    public List<List<C>> getCellItems() {
        return cells;
    }
}
