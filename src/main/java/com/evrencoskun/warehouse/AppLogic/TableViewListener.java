/*
 * Handles touch events from a TableView. Only long presses on column and row headers do anything,
 * each opening a popup built from the pressed holder and the table view, while every other
 * callback has an empty body.
 */
package com.evrencoskun.warehouse.AppLogic;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrencoskun.tableview.TableView;
import com.evrencoskun.tableview.listener.ITableViewListener;
import com.evrencoskun.warehouse.AppLogic.popup.ColumnHeaderLongPressPopup;
import com.evrencoskun.warehouse.AppLogic.popup.RowHeaderLongPressPopup;

public class TableViewListener implements ITableViewListener {

    /**
     * Taken from the table view in the constructor, so the listener needs no separate context;
     * showToast uses it.
     */
    private final Context mContext;
    private final TableView mTableView;

    public TableViewListener(TableView tableView) {
        this.mContext = tableView.getContext();
        this.mTableView = tableView;
    }

    @Override
    public void onCellClicked(@NonNull RecyclerView.ViewHolder cellView, int column, int row) {
    }

    @Override
    public void onCellDoubleClicked(@NonNull RecyclerView.ViewHolder cellView, int column, int row) {
    }

    @Override
    public void onCellLongPressed(@NonNull RecyclerView.ViewHolder cellView, int column, int row) {
    }

    @Override
    public void onColumnHeaderClicked(@NonNull RecyclerView.ViewHolder columnHeaderView, int
            column) {
    }

    @Override
    public void onColumnHeaderDoubleClicked(@NonNull RecyclerView.ViewHolder
                                                    columnHeaderView, int column) {
    }

    @Override
    public void onColumnHeaderLongPressed(@NonNull RecyclerView.ViewHolder columnHeaderView,
                                          int column) {
        // getBindingAdapterPosition returns -1 (RecyclerView.NO_POSITION) when the holder is not
        // bound to an adapter item, for example while its data is being changed. The popup
        // therefore opens only for a header that maps to a column.
        if (columnHeaderView.getBindingAdapterPosition() >= 0) {
            ColumnHeaderLongPressPopup popup = new ColumnHeaderLongPressPopup(columnHeaderView,
                    mTableView);
            popup.show();
        }
    }

    @Override
    public void onRowHeaderClicked(@NonNull RecyclerView.ViewHolder rowHeaderView, int row) {
    }

    @Override
    public void onRowHeaderDoubleClicked(@NonNull RecyclerView.ViewHolder rowHeaderView, int row) {
    }

    @Override
    public void onRowHeaderLongPressed(@NonNull RecyclerView.ViewHolder rowHeaderView, int row) {
        // A new popup is built on each long press from the pressed holder and the table.
        RowHeaderLongPressPopup popup = new RowHeaderLongPressPopup(rowHeaderView, mTableView);
        popup.show();
    }

    private void showToast(String p_strMessage) {

        Toast.makeText(mContext, p_strMessage, Toast.LENGTH_SHORT).show();

    }

}
