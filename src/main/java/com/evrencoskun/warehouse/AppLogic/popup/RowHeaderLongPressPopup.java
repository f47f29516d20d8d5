package com.evrencoskun.warehouse.AppLogic.popup;

import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.evrencoskun.tableview.TableView;
import com.evrencoskun.tableview.sort.SortState;

/** Long-press menu of a row header: sorts the rows by their headers ascending or descending. */
public class RowHeaderLongPressPopup extends PopupMenu {

    public RowHeaderLongPressPopup(RecyclerView.ViewHolder rowHeader, TableView tableView) {
        super(rowHeader.itemView.getContext(), rowHeader.itemView);
        getMenu().add(0, 0, 0, "Сортировать по возрастанию");
        getMenu().add(0, 1, 1, "Сортировать по убыванию");
        setOnMenuItemClickListener(item -> {
            tableView.sortRowHeader(item.getItemId() == 0 ? SortState.ASCENDING : SortState.DESCENDING);
            return true;
        });
    }
}
