/*
 * Holds the result of one initial load or append: paging counters, plus the cell rows and headers
 * for the table. The constructor copies each list and every list getter returns a fresh copy, so
 * neither the producer nor a reader can change the stored lists. ContinuousTableController
 * compares requestToken with its current token to drop results from a superseded query.
 */
package com.evrencoskun.warehouse.AppLogic.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evrencoskun.warehouse.AppLogic.data.ZapInfo;
import com.evrencoskun.warehouse.AppLogic.model.Cell;
import com.evrencoskun.warehouse.AppLogic.model.ColumnHeader;
import com.evrencoskun.warehouse.AppLogic.model.RowHeader;

import java.util.ArrayList;
import java.util.List;

public final class ContinuousTablePageResult {
    /**
     * Echoes the token of the request that produced this page.
     */
    private final long requestToken;
    private final boolean continuousMode;
    private final int totalCount;
    private final int loadedCount;
    private final boolean hasMore;
    private final String lastAnchor;
    private final List<List<Cell>> cellRows;
    private final List<ColumnHeader> columnHeaders;
    private final List<RowHeader> rowHeaders;
    private final List<ColumnHeader> nativeHeaders;
    private final ZapInfo zapInfo;

    public ContinuousTablePageResult(long requestToken,
                                     boolean continuousMode,
                                     int totalCount,
                                     int loadedCount,
                                     boolean hasMore,
                                     @Nullable String lastAnchor,
                                     @NonNull List<List<Cell>> cellRows,
                                     @NonNull List<ColumnHeader> columnHeaders,
                                     @NonNull List<RowHeader> rowHeaders,
                                     @NonNull List<ColumnHeader> nativeHeaders,
                                     ZapInfo zapInfo) {
        this.requestToken = requestToken;
        this.continuousMode = continuousMode;
        this.totalCount = totalCount;
        this.loadedCount = loadedCount;
        this.hasMore = hasMore;
        // A null anchor becomes an empty string, so lastAnchor() never returns null.
        this.lastAnchor = lastAnchor == null ? "" : lastAnchor;
        // Each copy is shallow: the inner row lists and the Cell and header objects are shared
        // with the caller.
        this.cellRows = new ArrayList<>(cellRows);
        this.columnHeaders = new ArrayList<>(columnHeaders);
        this.rowHeaders = new ArrayList<>(rowHeaders);
        this.nativeHeaders = new ArrayList<>(nativeHeaders);
        this.zapInfo = zapInfo;
    }

    public long requestToken() {
        return requestToken;
    }

    public boolean continuousMode() {
        return continuousMode;
    }

    public int totalCount() {
        return totalCount;
    }

    public int loadedCount() {
        return loadedCount;
    }

    public boolean hasMore() {
        return hasMore;
    }

    @NonNull
    public String lastAnchor() {
        return lastAnchor;
    }

    @NonNull
    public List<List<Cell>> cellRows() {
        // Every call allocates a new outer list, so a reader looping over it should fetch it once.
        return new ArrayList<>(cellRows);
    }

    @NonNull
    public List<ColumnHeader> columnHeaders() {
        return new ArrayList<>(columnHeaders);
    }

    @NonNull
    public List<RowHeader> rowHeaders() {
        return new ArrayList<>(rowHeaders);
    }

    @NonNull
    public List<ColumnHeader> nativeHeaders() {
        return new ArrayList<>(nativeHeaders);
    }

    /**
     * Returned as stored, without a copy or a null check.
     */
    public ZapInfo zapInfo() {
        return zapInfo;
    }
}
