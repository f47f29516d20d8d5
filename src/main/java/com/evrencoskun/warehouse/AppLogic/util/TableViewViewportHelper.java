/*
 * Sizes TableView columns in two ways. One applies stored widths from TransItem records, matched
 * to the first cols() headers by case-insensitive field name. The other scales the current column
 * widths up proportionally so they fill the view width minus the row header and dividers; it runs
 * when the view's width changes or on request. Stretching only grows columns; if they already fill
 * the space, or any current width can't be read, nothing is changed.
 */
package com.evrencoskun.warehouse.AppLogic.util;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evrencoskun.tableview.TableView;
import com.evrencoskun.warehouse.AppLogic.data.TransItem;
import com.evrencoskun.warehouse.AppLogic.data.ZapInfo;
import com.evrencoskun.warehouse.AppLogic.model.ColumnHeader;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class TableViewViewportHelper {

    /**
     * Queried when the posted stretch runs, so it reports the column count at that moment rather
     * than at scheduling time.
     */
    public interface ColumnCountProvider {
        int getColumnCount();
    }

    private TableViewViewportHelper() {
    }

    public static void attachFillWidth(TableView tableView, ColumnCountProvider columnCountProvider) {
        tableView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v,
                                       int left,
                                       int top,
                                       int right,
                                       int bottom,
                                       int oldLeft,
                                       int oldTop,
                                       int oldRight,
                                       int oldBottom) {
                // Only width changes trigger a stretch; height-only layout changes are ignored.
                if ((right - left) != (oldRight - oldLeft)) {
                    scheduleFillWidth(tableView, columnCountProvider);
                }
            }
        });
    }

    public static void scheduleFillWidth(TableView tableView, ColumnCountProvider columnCountProvider) {
        // Posted so the stretch runs after the pending layout pass, when the table width and
        // column widths have been measured.
        tableView.post(() -> stretchColumnsToViewport(tableView, columnCountProvider.getColumnCount()));
    }

    /**
     * Returns true only when each of the first cols() columns received a width. Columns whose
     * header data is not a String, or that have no matching item, keep their width but still make
     * the result false, while other columns are set anyway. Null inputs, or fewer headers than
     * cols(), return false before any width is set.
     */
    public static boolean applyTranslatedColumnWidths(TableView tableView,
                                                      ZapInfo zapInfo,
                                                      List<ColumnHeader> headers,
                                                      List<TransItem> items) {
        if (zapInfo == null || headers == null || items == null) {
            return false;
        }

        int columnsCount = zapInfo.cols();
        if (columnsCount <= 0 || headers.size() < columnsCount) {
            return false;
        }

        Map<String, Integer> widthMapByFieldName = new HashMap<>();
        for (TransItem item : items) {
            if (item == null || item.fld() == null) {
                continue;
            }
            // The stored width is divided by 7 and truncated, so 700 becomes 100; any value under
            // 7 becomes 0 and is skipped.
            int width = (int) (item.width() / 7L);
            if (width > 0) {
                // Keys are lowercased with Locale.ROOT so matching ignores case the same way in
                // every locale. If a field name repeats, the later item wins.
                widthMapByFieldName.put(item.fld().toLowerCase(Locale.ROOT), width);
            }
        }

        boolean hasAppliedAllColumns = true;

        for (int columnIndex = 0; columnIndex < columnsCount; columnIndex++) {
            ColumnHeader header = headers.get(columnIndex);
            Object headerData = header.getData();
            if (!(headerData instanceof String)) {
                hasAppliedAllColumns = false;
                continue;
            }

            Integer width = widthMapByFieldName.get(((String) headerData).toLowerCase(Locale.ROOT));
            if (width == null || width <= 0) {
                hasAppliedAllColumns = false;
                continue;
            }

            tableView.setColumnWidth(columnIndex, width);
        }

        return hasAppliedAllColumns;
    }

    private static void stretchColumnsToViewport(TableView tableView, int columnsCount) {
        if (columnsCount <= 0) {
            return;
        }

        int totalAvailableWidth = tableView.getWidth();
        if (totalAvailableWidth <= 0) {
            return;
        }

        // Divider width is the density rounded to whole pixels, at least 1; a density of 2.75
        // gives 3.
        int dividerWidth = Math.max(1, Math.round(tableView.getResources().getDisplayMetrics().density));
        // For example, width 1080 with a 120 row header and 5 columns with 3-pixel dividers leaves
        // 1080 - 120 - 12 = 948.
        int totalWidthForColumns = totalAvailableWidth
                - tableView.getRowHeaderWidth()
                - (Math.max(0, columnsCount - 1) * dividerWidth);
        if (totalWidthForColumns <= 0) {
            return;
        }

        int[] currentWidths = new int[columnsCount];
        long totalCurrentWidth = 0;

        for (int columnIndex = 0; columnIndex < columnsCount; columnIndex++) {
            int currentWidth = resolveCurrentColumnWidth(tableView, columnIndex);
            // One unknown width aborts the whole stretch, so columns are never partially resized.
            if (currentWidth <= 0) {
                return;
            }
            currentWidths[columnIndex] = currentWidth;
            totalCurrentWidth += currentWidth;
        }

        // Columns that already fill or exceed the space are left as they are.
        if (totalCurrentWidth <= 0 || totalCurrentWidth >= totalWidthForColumns) {
            return;
        }

        double widthScale = totalWidthForColumns / (double) totalCurrentWidth;
        double accumulatedWidth = 0.0d;
        int assignedWidth = 0;

        // Rounding the running total, rather than each width on its own, keeps the rounding error
        // from piling up, and the last column takes the remainder. For three columns of 100
        // filling 400, the scale is 1.333: the first gets 133, the second 267 - 133 = 134 and the
        // third 400 - 267 = 133. A share that would round to zero or less falls back to the
        // column's current width.
        for (int columnIndex = 0; columnIndex < columnsCount; columnIndex++) {
            accumulatedWidth += currentWidths[columnIndex] * widthScale;
            int nextAssignedWidth = columnIndex == columnsCount - 1
                    ? totalWidthForColumns - assignedWidth
                    : (int) Math.round(accumulatedWidth) - assignedWidth;
            if (nextAssignedWidth <= 0) {
                nextAssignedWidth = currentWidths[columnIndex];
            }
            tableView.setColumnWidth(columnIndex, nextAssignedWidth);
            assignedWidth += nextAssignedWidth;
        }

        // Relays out the header row, the cells and the table so the new widths take effect.
        tableView.getColumnHeaderRecyclerView().requestLayout();
        tableView.getCellRecyclerView().requestLayout();
        tableView.requestLayout();
    }

    /**
     * Prefers the header layout manager's cached width, then the measured width of the header view
     * at that position if it is attached. Returns -1 when neither is known.
     */
    private static int resolveCurrentColumnWidth(TableView tableView, int columnIndex) {
        int cachedWidth = tableView.getColumnHeaderLayoutManager().getCacheWidth(columnIndex);
        if (cachedWidth > 0) {
            return cachedWidth;
        }

        @Nullable
        RecyclerView.ViewHolder headerViewHolder = tableView.getColumnHeaderRecyclerView()
                .findViewHolderForAdapterPosition(columnIndex);
        if (headerViewHolder != null && headerViewHolder.itemView.getWidth() > 0) {
            return headerViewHolder.itemView.getWidth();
        }

        return -1;
    }
}
