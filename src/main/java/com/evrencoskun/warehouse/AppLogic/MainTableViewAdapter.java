/*
 * Feeds the TableView library the views for its three scrolling parts (cells, column headers and
 * row headers) and its fixed corner. Each onCreate method inflates one layout and wraps it in its
 * holder class. The library later passes that holder back to the paired onBind method, which casts
 * it and hands over the model item. Every view-type method returns 0, so each part uses a single
 * layout and holder class. Tapping the corner sorts the rows by row header.
 */
package com.evrencoskun.warehouse.AppLogic;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evrencoskun.tableview.adapter.AbstractTableAdapter;
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;
import com.evrencoskun.tableview.sort.SortState;
import com.evrencoskun.warehouse.AppLogic.holder.MainCellViewHolder;
import com.evrencoskun.warehouse.AppLogic.holder.MainColumnHeaderViewHolder;
import com.evrencoskun.warehouse.AppLogic.holder.MainRowHeaderViewHolder;
import com.evrencoskun.warehouse.AppLogic.model.Cell;
import com.evrencoskun.warehouse.AppLogic.model.ColumnHeader;
import com.evrencoskun.warehouse.AppLogic.model.RowHeader;
import com.evrencoskun.warehouse.R;

public class MainTableViewAdapter extends AbstractTableAdapter<ColumnHeader,
        RowHeader, Cell> {

    /**
     * Tag for the debug lines the corner's click listener writes when it switches sort direction.
     */
    private static final String LOG_TAG = MainTableViewAdapter.class.getSimpleName();

    @NonNull
    @Override
    public AbstractViewHolder onCreateCellViewHolder(@NonNull ViewGroup parent,
                                                     int viewType) {
        // Создание макета ячейки (layout) для каждой ячейки
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .main_table_view_cell_layout, parent, false);

        // Создание держателя ячейки ViewHolder
        return new MainCellViewHolder(layout);
    }

    /**
     * Receives both positions but forwards only the row index with the cell model. A null model,
     * which the annotation allows, reaches setCell unchanged.
     */
    @Override
    public void onBindCellViewHolder(@NonNull AbstractViewHolder holder,
                                     @Nullable Cell cellItemModel, int columnPosition, int
                                             rowPosition) {

        // The cast matches because cell holders come only from onCreateCellViewHolder, which
        // always builds MainCellViewHolder.
        MainCellViewHolder cellViewHolder = (MainCellViewHolder) holder;

        // Привязка данных ячейки к ViewHolder
        cellViewHolder.setCell(cellItemModel, rowPosition);
    }

    /**
     * Unlike the cell and row-header holders, this holder is also given the adapter's table view,
     * so it has a reference to the whole table and not just its own layout.
     */
    @NonNull
    @Override
    public AbstractViewHolder onCreateColumnHeaderViewHolder(@NonNull ViewGroup
                                                                     parent, int viewType) {
        // Создание макета ячейки заголовка столбца (layout) для каждой ячейки
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .main_table_view_column_header_layout, parent, false);

        // Создание держателя заголовка столбца ViewHolder
        return new MainColumnHeaderViewHolder(layout, getTableView());
    }

    @Override
    public void onBindColumnHeaderViewHolder(@NonNull AbstractViewHolder holder,
                                             @Nullable ColumnHeader columnHeaderItemModel,
                                             int columnPosition) {

        MainColumnHeaderViewHolder columnHeaderViewHolder = (MainColumnHeaderViewHolder) holder;
        // Привязка данных заголовка столбца к ViewHolder
        columnHeaderViewHolder.setColumnHeader(columnHeaderItemModel);
    }

    @NonNull
    @Override
    public AbstractViewHolder onCreateRowHeaderViewHolder(@NonNull ViewGroup
                                                                  parent, int viewType) {
        // Создание макета заголовка строки (layout) для каждой ячейки
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .main_table_view_row_header_layout, parent, false);

        // Создание держателя строки заголовка ViewHolder
        return new MainRowHeaderViewHolder(layout);
    }

    @Override
    public void onBindRowHeaderViewHolder(@NonNull AbstractViewHolder holder,
                                          @Nullable RowHeader rowHeaderItemModel, int rowPosition) {

        MainRowHeaderViewHolder rowHeaderViewHolder = (MainRowHeaderViewHolder) holder;
        // Привязка строки заголовка
        rowHeaderViewHolder.setRowHeader(rowHeaderItemModel, rowPosition);
    }

    @NonNull
    @Override
    public View onCreateCornerView(@NonNull ViewGroup parent) {
        View corner = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .main_table_view_corner_layout, parent, false);
        corner.setOnClickListener(v -> {
            // The direction is read from the table on every tap. Any state other than ASCENDING,
            // such as unsorted or DESCENDING, leads to an ascending sort, and ASCENDING leads to
            // DESCENDING. Starting unsorted, taps give ascending, descending, ascending, and so
            // on.
            if (getTableView().getRowHeaderSortingStatus() != SortState.ASCENDING) {
                Log.d(LOG_TAG, "Order Ascending");
                getTableView().sortRowHeader(SortState.ASCENDING);
            } else {
                Log.d(LOG_TAG, "Order Descending");
                getTableView().sortRowHeader(SortState.DESCENDING);
            }
        });
        return corner;
    }

    /**
     * Returning the same type for every position gives one recycling pool per part. A second
     * layout would need distinct types here and a branch on viewType in the create method, or the
     * casts in the bind methods would no longer match.
     */
    @Override
    public int getColumnHeaderItemViewType(int position) {
        // Один тип макета для всех заголовков столбцов
        return 0;
    }

    @Override
    public int getRowHeaderItemViewType(int position) {
        // Один тип макета для всех заголовков строк
        return 0;
    }

    @Override
    public int getCellItemViewType(int position) {
        // Один тип макета для всех ячеек
        return 0;
    }

}
