package com.evrencoskun.warehouse.AppLogic.popup;

import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.evrencoskun.tableview.TableView;
import com.evrencoskun.tableview.sort.SortState;

/** Long-press menu of a column header: sorts that column ascending or descending. */
public class ColumnHeaderLongPressPopup extends PopupMenu {

    public ColumnHeaderLongPressPopup(RecyclerView.ViewHolder columnHeader, TableView tableView) {
        super(columnHeader.itemView.getContext(), columnHeader.itemView);
        int column = columnHeader.getBindingAdapterPosition();
        getMenu().add(0, 0, 0, "Сортировать по возрастанию");
        getMenu().add(0, 1, 1, "Сортировать по убыванию");
        setOnMenuItemClickListener(item -> {
            tableView.sortColumn(column, item.getItemId() == 0 ? SortState.ASCENDING : SortState.DESCENDING);
            return true;
        });
    }
}
