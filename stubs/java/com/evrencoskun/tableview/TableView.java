// Stand-in for the TableView library (com.evrencoskun.tableview): a table of column headers, row headers and
// cells made and bound by an AbstractTableAdapter. Row headers stay on the left; column headers and cells scroll
// sideways together; row headers and cells scroll up and down together.
package com.evrencoskun.tableview;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrencoskun.tableview.adapter.AbstractTableAdapter;
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractSorterViewHolder;
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder.SelectionState;
import com.evrencoskun.tableview.listener.ITableViewListener;
import com.evrencoskun.tableview.sort.ColumnSortStateChangedListener;
import com.evrencoskun.tableview.sort.ISortableModel;
import com.evrencoskun.tableview.sort.SortState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Unlike the library's TableView, which extends FrameLayout, this stub is a horizontal
 * LinearLayout that builds its own corner, header and cell RecyclerViews in code.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class TableView extends LinearLayout implements ITableView {
    /** The app's colours for the three selection states, in SelectionState order; the holders compare by value. */
    private static final String[] STATE_COLORS = {"main_table_state_selected", "main_table_state_unselected", "main_table_state_shadow"};

    private final FrameLayout corner;
    private final RecyclerView columnHeaderRecyclerView;
    private final RecyclerView rowHeaderRecyclerView;
    private final RecyclerView cellRecyclerView;
    private final ColumnHeaderLayoutManager columnHeaderLayoutManager;
    private final LinearLayoutManager rowHeaderLayoutManager;
    private final LinearLayoutManager cellLayoutManager;
    private final HeaderAdapter columnHeaderAdapter = new HeaderAdapter(false);
    private final HeaderAdapter rowHeaderAdapter = new HeaderAdapter(true);
    private final RowAdapter rowAdapter = new RowAdapter();
    private final List<ColumnSortStateChangedListener> sortListeners = new ArrayList<>();
    private final int[] stateColors = new int[3];
    private AbstractTableAdapter<Object, Object, Object> adapter;
    private ITableViewListener listener;
    private int selectedRow = -1;
    private int selectedColumn = -1;
    private int sortedColumn = -1;
    private SortState columnSortState = SortState.UNSORTED;
    private SortState rowHeaderSortState = SortState.UNSORTED;
    private int headerHeight;
    private int rowHeight;
    private boolean syncingScroll;
    private String lastTap = "";
    private long lastTapTime;

    // This stub passes attrs only to the superclass and reads no table attributes of its own,
    // whereas the library's constructor reads its styleable attributes, such as header sizes and
    // selection colours.
    public TableView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        corner = new FrameLayout(context);
        columnHeaderRecyclerView = new RecyclerView(context);
        rowHeaderRecyclerView = new RecyclerView(context);
        cellRecyclerView = new RecyclerView(context);
        columnHeaderLayoutManager = new ColumnHeaderLayoutManager(context);
        rowHeaderLayoutManager = new LinearLayoutManager(context);
        cellLayoutManager = new CellLayoutManager(context);
        setUp(columnHeaderRecyclerView, columnHeaderLayoutManager, columnHeaderAdapter);
        setUp(rowHeaderRecyclerView, rowHeaderLayoutManager, rowHeaderAdapter);
        setUp(cellRecyclerView, cellLayoutManager, rowAdapter);

        LinearLayout left = new LinearLayout(context);
        left.setOrientation(VERTICAL);
        left.addView(corner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        left.addView(rowHeaderRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout right = new LinearLayout(context);
        right.setOrientation(VERTICAL);
        right.addView(columnHeaderRecyclerView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        right.addView(cellRecyclerView, new LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1));
        HorizontalScrollView sideways = new HorizontalScrollView(context);
        sideways.addView(right, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(left, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(sideways, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

        // Rows have one height on both sides, so a vertical scroll of one side is repeated on the other.
        RecyclerView.OnScrollListener verticalSync = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (syncingScroll || dy == 0) return;
                syncingScroll = true;
                (recyclerView == cellRecyclerView ? rowHeaderRecyclerView : cellRecyclerView).scrollBy(0, dy);
                syncingScroll = false;
            }
        };
        rowHeaderRecyclerView.addOnScrollListener(verticalSync);
        cellRecyclerView.addOnScrollListener(verticalSync);
    }

    private static void setUp(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager, RecyclerView.Adapter<?> adapter) {
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);
    }

    public void setAdapter(AbstractTableAdapter tableAdapter) {
        tableAdapter.setTableView(this);
        if (tableAdapter == adapter) return;
        if (adapter != null) adapter.setTableView(null);
        adapter = tableAdapter;
        for (int i = 0; i < STATE_COLORS.length; i++) {
            // The selection colours come from app colour resources looked up by name, whereas the
            // library takes them from the table's attributes or its own default colours.
            stateColors[i] = ContextCompat.getColor(getContext(),
                    getResources().getIdentifier(STATE_COLORS[i], "color", getContext().getPackageName()));
        }
        // The corner and the column headers get one height, and so do row headers and cells, from a sample of each.
        corner.removeAllViews();
        View cornerView = adapter.onCreateCornerView(corner);
        corner.addView(cornerView);
        headerHeight = Math.max(measuredHeight(cornerView), measuredHeight(adapter.onCreateColumnHeaderViewHolder(
                columnHeaderRecyclerView, adapter.getColumnHeaderItemViewType(0)).itemView));
        setHeight(corner, headerHeight);
        View rowHeader = adapter.onCreateRowHeaderViewHolder(rowHeaderRecyclerView, adapter.getRowHeaderItemViewType(0)).itemView;
        rowHeight = Math.max(measuredHeight(rowHeader),
                measuredHeight(adapter.onCreateCellViewHolder(cellRecyclerView, adapter.getCellItemViewType(0)).itemView));
        // The corner is as wide as a row header, so a corner view that fills its parent does not widen the column.
        corner.getLayoutParams().width = rowHeader.getMeasuredWidth();
        // Setting the same adapter again drops the holders the previous table adapter made.
        for (RecyclerView recyclerView : new RecyclerView[]{columnHeaderRecyclerView, rowHeaderRecyclerView, cellRecyclerView}) {
            recyclerView.setAdapter(recyclerView.getAdapter());
        }
        onItemsSet();
    }

    public AbstractTableAdapter getAdapter() {
        return adapter;
    }

    public void setTableViewListener(ITableViewListener listener) {
        this.listener = listener;
    }

    /** Columns take the width set by setColumnWidth, or else their header's; cells never widen them. */
    public void setHasFixedWidth(boolean hasFixedWidth) {
    }

    public void setColumnWidth(int column, int width) {
        columnHeaderLayoutManager.widths.put(column, width);
        columnHeaderRecyclerView.requestLayout();
        cellRecyclerView.requestLayout();
    }

    public int getRowHeaderWidth() {
        return rowHeaderRecyclerView.getWidth();
    }

    public void scrollToRowPosition(int row) {
        rowHeaderLayoutManager.scrollToPositionWithOffset(row, 0);
        cellLayoutManager.scrollToPositionWithOffset(row, 0);
    }

    public void setSelectedRow(int row) {
        selectedRow = row;
        selectedColumn = -1;
        refreshSelection();
    }

    public int getSelectedRow() {
        return selectedRow;
    }

    public RecyclerView getCellRecyclerView() {
        return cellRecyclerView;
    }

    public RecyclerView getColumnHeaderRecyclerView() {
        return columnHeaderRecyclerView;
    }

    public LinearLayoutManager getCellLayoutManager() {
        return cellLayoutManager;
    }

    public ColumnHeaderLayoutManager getColumnHeaderLayoutManager() {
        return columnHeaderLayoutManager;
    }

    /** The table itself keeps the sort listeners. */
    public TableView getColumnSortHandler() {
        // The library returns a separate ColumnSortHandler object here, whereas this stub returns
        // the table itself, which both sorts the rows and keeps the listeners.
        return this;
    }

    public void addColumnSortStateChangedListener(ColumnSortStateChangedListener sortListener) {
        sortListeners.add(sortListener);
    }

    @Override
    public void sortColumn(int column, SortState sortState) {
        sortedColumn = column;
        columnSortState = sortState;
        rowHeaderSortState = SortState.UNSORTED;
        sortRows(column, sortState);
        for (ColumnSortStateChangedListener sortListener : sortListeners) sortListener.onColumnSortStatusChanged(column, sortState);
    }

    @Override
    public SortState getRowHeaderSortingStatus() {
        return rowHeaderSortState;
    }

    @Override
    public void sortRowHeader(SortState sortState) {
        sortedColumn = -1;
        rowHeaderSortState = sortState;
        sortRows(-1, sortState);
        for (ColumnSortStateChangedListener sortListener : sortListeners) sortListener.onRowHeaderSortStatusChanged(sortState);
    }

    /** Called by AbstractTableAdapter.setAllItems: new data, so no selection, no sort, header-sized columns, top row. */
    public void onItemsSet() {
        selectedRow = selectedColumn = sortedColumn = -1;
        columnSortState = rowHeaderSortState = SortState.UNSORTED;
        columnHeaderLayoutManager.widths.clear();
        refresh();
        scrollToRowPosition(0);
    }

    /** Called by AbstractTableAdapter.addRowRange. */
    public void onRowsInserted(int startRow, int count) {
        if (selectedRow >= startRow) selectedRow += count;
        rowHeaderAdapter.notifyItemRangeInserted(startRow, count);
        rowAdapter.notifyItemRangeInserted(startRow, count);
    }

    /** Called by AbstractTableAdapter.changeCellItem. */
    public void onRowChanged(int row) {
        rowAdapter.notifyItemChanged(row);
    }

    /** Reorders rows by one column's content (column < 0: by row header), keeping rows with equal keys in order. */
    private void sortRows(int column, SortState sortState) {
        List<Object> headers = adapter.getRowHeaderItems();
        List<List<Object>> cells = adapter.getCellItems();
        if (sortState != SortState.UNSORTED) {
            Integer[] order = new Integer[cells.size()];
            for (int i = 0; i < order.length; i++) order[i] = i;
            Comparator<Integer> byKey = (a, b) -> compare(sortKey(column < 0 ? headers.get(a) : cellAt(cells.get(a), column)),
                    sortKey(column < 0 ? headers.get(b) : cellAt(cells.get(b), column)));
            Arrays.sort(order, sortState == SortState.ASCENDING ? byKey : byKey.reversed());
            List<Object> sortedHeaders = new ArrayList<>();
            List<List<Object>> sortedCells = new ArrayList<>();
            for (int i : order) {
                sortedHeaders.add(headers.get(i));
                sortedCells.add(cells.get(i));
            }
            headers.clear();
            headers.addAll(sortedHeaders);
            cells.clear();
            cells.addAll(sortedCells);
        }
        selectedRow = selectedColumn = -1;
        refresh();
    }

    private static Object cellAt(List<Object> row, int column) {
        return column < row.size() ? row.get(column) : null;
    }

    private static Object sortKey(Object item) {
        return item instanceof ISortableModel ? ((ISortableModel) item).getContent() : item;
    }

    /** Empty first, numbers (also numeric text) by value, other comparable values naturally, the rest as text. */
    private static int compare(Object a, Object b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        Double numberA = number(a), numberB = number(b);
        if (numberA != null && numberB != null) return Double.compare(numberA, numberB);
        if (a instanceof Comparable && !(a instanceof String) && a.getClass() == b.getClass()) return ((Comparable) a).compareTo(b);
        return String.valueOf(a).compareToIgnoreCase(String.valueOf(b));
    }

    private static Double number(Object value) {
        if (value instanceof Number) return ((Number) value).doubleValue();
        try {
            return Double.valueOf(String.valueOf(value).trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private void refresh() {
        columnHeaderAdapter.notifyDataSetChanged();
        rowHeaderAdapter.notifyDataSetChanged();
        rowAdapter.notifyDataSetChanged();
    }

    /** Rebinds for a new selection; unlike refresh, the holders keep their positions meanwhile. */
    private void refreshSelection() {
        for (RecyclerView.Adapter<?> a : new RecyclerView.Adapter<?>[]{columnHeaderAdapter, rowHeaderAdapter, rowAdapter}) {
            a.notifyItemRangeChanged(0, a.getItemCount());
        }
    }

    /** A cell in the selected row or column is shadowed when the header is selected, and selected when it is the cell. */
    private SelectionState cellState(int column, int row) {
        if (row == selectedRow && column == selectedColumn) return SelectionState.SELECTED;
        return (row == selectedRow && selectedColumn < 0) || (column == selectedColumn && selectedRow < 0)
                ? SelectionState.SHADOWED : SelectionState.UNSELECTED;
    }

    private static SelectionState headerState(int position, int selected, int otherSelected) {
        return position != selected ? SelectionState.UNSELECTED : otherSelected < 0 ? SelectionState.SELECTED : SelectionState.SHADOWED;
    }

    private void show(AbstractViewHolder holder, SelectionState state) {
        holder.setBackgroundColor(stateColors[state.ordinal()]);
        holder.setSelected(state);
    }

    /** A tap selects the cell, row or column (the other index is -1 for a header) and tells the listener. */
    private boolean tap(AbstractViewHolder holder, int column, int row, boolean longPress) {
        if (column < 0 && row < 0) return false;
        if (!longPress) {
            selectedColumn = column;
            selectedRow = row;
            refreshSelection();
        }
        if (listener == null) return true;
        long now = SystemClock.uptimeMillis();
        String key = column + ":" + row;
        boolean twice = !longPress && key.equals(lastTap) && now - lastTapTime <= ViewConfiguration.getDoubleTapTimeout();
        lastTap = twice || longPress ? "" : key;
        lastTapTime = now;
        if (column >= 0 && row >= 0) {
            if (longPress) listener.onCellLongPressed(holder, column, row);
            else if (twice) listener.onCellDoubleClicked(holder, column, row);
            else listener.onCellClicked(holder, column, row);
        } else if (row >= 0) {
            if (longPress) listener.onRowHeaderLongPressed(holder, row);
            else if (twice) listener.onRowHeaderDoubleClicked(holder, row);
            else listener.onRowHeaderClicked(holder, row);
        } else {
            if (longPress) listener.onColumnHeaderLongPressed(holder, column);
            else if (twice) listener.onColumnHeaderDoubleClicked(holder, column);
            else listener.onColumnHeaderClicked(holder, column);
        }
        return true;
    }

    /** Measures the view at the size its layout params fix, or else at its content's. */
    private static int measuredHeight(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        view.measure(spec(params == null ? 0 : params.width), spec(params == null ? 0 : params.height));
        return view.getMeasuredHeight();
    }

    private static int spec(int size) {
        return size > 0 ? MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    private static void setHeight(View view, int height) {
        if (height > 0) view.getLayoutParams().height = height;
    }

    /** Lays out the column headers; keeps each column's width, set or else measured from its header. */
    public static class ColumnHeaderLayoutManager extends LinearLayoutManager {
        private final SparseIntArray widths = new SparseIntArray();

        ColumnHeaderLayoutManager(Context context) {
            super(context, HORIZONTAL, false);
        }

        /** The column's width in px, or -1 while it is not known. */
        public int getCacheWidth(int column) {
            return widths.get(column, -1);
        }

        @Override
        public void measureChildWithMargins(@NonNull View child, int widthUsed, int heightUsed) {
            int column = getPosition(child);
            int width = getCacheWidth(column);
            child.getLayoutParams().width = width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT;
            super.measureChildWithMargins(child, widthUsed, heightUsed);
            if (width <= 0) widths.put(column, child.getMeasuredWidth());
        }
    }

    /** Lays out the rows, giving each cell its column's width. */
    private class CellLayoutManager extends LinearLayoutManager {
        CellLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void measureChildWithMargins(@NonNull View row, int widthUsed, int heightUsed) {
            ViewGroup cells = (ViewGroup) row;
            for (int column = 0; column < cells.getChildCount(); column++) {
                int width = columnHeaderLayoutManager.getCacheWidth(column);
                ViewGroup.LayoutParams params = cells.getChildAt(column).getLayoutParams();
                if (width > 0 && params.width != width) {
                    params.width = width;
                    row.forceLayout();
                }
            }
            super.measureChildWithMargins(row, widthUsed, heightUsed);
        }
    }

    private class HeaderAdapter extends RecyclerView.Adapter<AbstractViewHolder> {
        private final boolean rows;

        HeaderAdapter(boolean rows) {
            this.rows = rows;
        }

        @Override
        public int getItemCount() {
            return adapter == null ? 0 : (rows ? adapter.getRowHeaderItems() : adapter.getColumnHeaderItems()).size();
        }

        @Override
        public int getItemViewType(int position) {
            return rows ? adapter.getRowHeaderItemViewType(position) : adapter.getColumnHeaderItemViewType(position);
        }

        @NonNull
        @Override
        public AbstractViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            AbstractViewHolder holder = rows ? adapter.onCreateRowHeaderViewHolder(parent, viewType)
                    : adapter.onCreateColumnHeaderViewHolder(parent, viewType);
            setHeight(holder.itemView, rows ? rowHeight : headerHeight);
            holder.itemView.setOnClickListener(v -> tap(holder, rows ? -1 : holder.getBindingAdapterPosition(),
                    rows ? holder.getBindingAdapterPosition() : -1, false));
            holder.itemView.setOnLongClickListener(v -> tap(holder, rows ? -1 : holder.getBindingAdapterPosition(),
                    rows ? holder.getBindingAdapterPosition() : -1, true));
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull AbstractViewHolder holder, int position) {
            if (rows) {
                adapter.onBindRowHeaderViewHolder(holder, adapter.getRowHeaderItems().get(position), position);
                show(holder, headerState(position, selectedRow, selectedColumn));
                return;
            }
            adapter.onBindColumnHeaderViewHolder(holder, adapter.getColumnHeaderItems().get(position), position);
            if (holder instanceof AbstractSorterViewHolder) {
                ((AbstractSorterViewHolder) holder).onSortingStatusChanged(position == sortedColumn ? columnSortState : SortState.UNSORTED);
            }
            show(holder, headerState(position, selectedColumn, selectedRow));
        }
    }

    private static class RowHolder extends RecyclerView.ViewHolder {
        final List<AbstractViewHolder> cells = new ArrayList<>();

        RowHolder(LinearLayout row) {
            super(row);
        }
    }

    /** One item per row: a horizontal line of the adapter's cell holders, one per column. */
    private class RowAdapter extends RecyclerView.Adapter<RowHolder> {
        @Override
        public int getItemCount() {
            return adapter == null ? 0 : adapter.getCellItems().size();
        }

        @NonNull
        @Override
        public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RowHolder(new LinearLayout(parent.getContext()));
        }

        @Override
        public void onBindViewHolder(@NonNull RowHolder holder, int row) {
            List<Object> cells = adapter.getCellItems().get(row);
            ViewGroup line = (ViewGroup) holder.itemView;
            while (holder.cells.size() < cells.size()) {
                int column = holder.cells.size();
                AbstractViewHolder cell = adapter.onCreateCellViewHolder(line, adapter.getCellItemViewType(column));
                setHeight(cell.itemView, rowHeight);
                cell.itemView.setOnClickListener(v -> {
                    if (holder.getBindingAdapterPosition() >= 0) tap(cell, column, holder.getBindingAdapterPosition(), false);
                });
                cell.itemView.setOnLongClickListener(v -> holder.getBindingAdapterPosition() >= 0
                        && tap(cell, column, holder.getBindingAdapterPosition(), true));
                line.addView(cell.itemView);
                holder.cells.add(cell);
            }
            for (int column = 0; column < holder.cells.size(); column++) {
                AbstractViewHolder cell = holder.cells.get(column);
                cell.itemView.setVisibility(column < cells.size() ? VISIBLE : GONE);
                if (column < cells.size()) {
                    adapter.onBindCellViewHolder(cell, cells.get(column), column, row);
                    show(cell, cellState(column, row));
                }
            }
        }
    }
}
