/*
 * Drives incremental loading of a TableView. start sends a TABLE_CONTINUOUS_LOAD request through
 * the AsyncRequester, and the host hands the result back through applyInitialResult. After that,
 * downward scrolls and ensureRowsLoaded call maybeRequestNextChunk, which sends
 * TABLE_CONTINUOUS_APPEND requests keyed by lastAnchor and loadedCount; their results return
 * through applyAppendResult. A request token grows on every start or clear so that late results
 * for an older query are rejected. The controller only tracks paging state and does not put rows
 * into the table.
 */
package com.evrencoskun.warehouse.AppLogic.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evrencoskun.tableview.TableView;
import com.evrencoskun.tableview.sort.ColumnSortStateChangedListener;
import com.evrencoskun.tableview.sort.SortState;
import com.evrencoskun.warehouse.AppLogic.async.AsyncAction;
import com.evrencoskun.warehouse.AppLogic.data.TransItem;

import java.util.ArrayList;

public final class ContinuousTableController {
    /**
     * Callback through which the controller asks its host to run an action. The argument order for
     * each action is fixed by the two calls in this class.
     */
    public interface AsyncRequester {
        void requestAsync(AsyncAction action, Object... args);
    }

    /**
     * Both default values are sent with every initial load request.
     */
    public static final int DEFAULT_THRESHOLD = 1000;
    public static final int DEFAULT_CHUNK_SIZE = 313;
    /**
     * Without a pending target, a new chunk is requested once the last visible row is within this
     * many rows of the end of the loaded rows.
     */
    private static final int PREFETCH_THRESHOLD = 40;
    /**
     * Upper limit for a chunk enlarged to reach a far target row. Near targets still use at least
     * DEFAULT_CHUNK_SIZE.
     */
    private static final int MAX_FAST_SCROLL_CHUNK_SIZE = 2000;

    private final TableView tableView;
    private final AsyncRequester requester;
    private ContinuousTableQuerySpec currentSpec;
    private ArrayList<TransItem> currentTranslations = new ArrayList<>();
    /**
     * Incremented by start and clearCurrentSpec. A result carrying any other token is ignored.
     */
    private long requestToken = 0L;
    private boolean continuousMode = false;
    private boolean loadingMore = false;
    private boolean hasMore = false;
    private boolean appendBlockedBySorting = false;
    private int totalCount = 0;
    private int loadedCount = 0;
    private String lastAnchor = "";
    /**
     * -1 means no row is waiting to be loaded; otherwise it holds the farthest row requested
     * through ensureRowsLoaded.
     */
    private int pendingTargetRow = -1;
    private boolean isBound = false;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Only downward scrolls (dy > 0) can trigger a fetch.
            if (dy <= 0) {
                return;
            }
            maybeRequestNextChunk();
        }
    };

    /**
     * Any sort other than UNSORTED blocks appending. Returning to UNSORTED does not lift the
     * block; only start, clearCurrentSpec or applyInitialResult reset it.
     */
    private final ColumnSortStateChangedListener sortStateChangedListener = new ColumnSortStateChangedListener() {
        @Override
        public void onColumnSortStatusChanged(int columnPosition, SortState sortState) {
            if (sortState != SortState.UNSORTED) {
                appendBlockedBySorting = true;
            }
        }

        @Override
        public void onRowHeaderSortStatusChanged(SortState sortState) {
            if (sortState != SortState.UNSORTED) {
                appendBlockedBySorting = true;
            }
        }
    };

    public ContinuousTableController(@NonNull TableView tableView, @NonNull AsyncRequester requester) {
        this.tableView = tableView;
        this.requester = requester;
    }

    /**
     * Calling this more than once has no further effect. The sort listener is attached only if a
     * column sort handler exists at bind time.
     */
    public void bind() {
        if (isBound) {
            return;
        }
        tableView.getCellRecyclerView().addOnScrollListener(scrollListener);
        if (tableView.getColumnSortHandler() != null) {
            tableView.getColumnSortHandler().addColumnSortStateChangedListener(sortStateChangedListener);
        }
        isBound = true;
    }

    /**
     * Resets all paging state before the request. The translations are copied, so later changes to
     * the caller's list do not reach the requests.
     */
    public void start(@NonNull ContinuousTableQuerySpec spec, @NonNull ArrayList<TransItem> translations) {
        currentSpec = spec;
        currentTranslations = new ArrayList<>(translations);
        requestToken++;
        continuousMode = false;
        loadingMore = false;
        hasMore = false;
        appendBlockedBySorting = false;
        totalCount = 0;
        loadedCount = 0;
        lastAnchor = "";
        pendingTargetRow = -1;
        requester.requestAsync(
                AsyncAction.TABLE_CONTINUOUS_LOAD,
                spec,
                currentTranslations,
                requestToken,
                DEFAULT_THRESHOLD,
                DEFAULT_CHUNK_SIZE
        );
    }

    /**
     * Raises the token so that in-flight results are discarded, and sends no new request.
     */
    public void clearCurrentSpec() {
        requestToken++;
        currentSpec = null;
        currentTranslations = new ArrayList<>();
        continuousMode = false;
        loadingMore = false;
        hasMore = false;
        appendBlockedBySorting = false;
        totalCount = 0;
        loadedCount = 0;
        lastAnchor = "";
        pendingTargetRow = -1;
    }

    /**
     * Returns false for a null or stale result. Otherwise it adopts the result's mode and
     * counters, and posts maybeRequestNextChunk to the view's queue so the check runs after the
     * current pass.
     */
    public boolean applyInitialResult(@Nullable ContinuousTablePageResult result) {
        if (result == null || result.requestToken() != requestToken) {
            return false;
        }
        continuousMode = result.continuousMode();
        loadingMore = false;
        hasMore = result.hasMore();
        appendBlockedBySorting = false;
        totalCount = result.totalCount();
        loadedCount = result.loadedCount();
        lastAnchor = result.lastAnchor();
        // The pending target is cleared once the loaded rows cover it. A target of 500 clears when
        // loadedCount reaches 501.
        if (pendingTargetRow != -1 && loadedCount > pendingTargetRow) {
            pendingTargetRow = -1;
        }
        tableView.post(this::maybeRequestNextChunk);
        return true;
    }

    /**
     * Works like applyInitialResult but leaves continuousMode and the sort block unchanged.
     */
    public boolean applyAppendResult(@Nullable ContinuousTablePageResult result) {
        if (result == null || result.requestToken() != requestToken) {
            return false;
        }
        loadingMore = false;
        hasMore = result.hasMore();
        totalCount = result.totalCount();
        loadedCount = result.loadedCount();
        lastAnchor = result.lastAnchor();
        if (pendingTargetRow != -1 && loadedCount > pendingTargetRow) {
            pendingTargetRow = -1;
        }
        tableView.post(this::maybeRequestNextChunk);
        return true;
    }

    public boolean hasManagedQuery() {
        return currentSpec != null;
    }

    @Nullable
    public ContinuousTableQuerySpec getCurrentSpec() {
        return currentSpec;
    }

    public boolean isContinuousMode() {
        return continuousMode;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public boolean isAppendBlockedBySorting() {
        return appendBlockedBySorting;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getLoadedCount() {
        return loadedCount;
    }

    /**
     * Clamps targetRow into 0 to totalCount-1; a target of 5000 with totalCount 1200 becomes 1199.
     * A target that is already loaded only clears a pending target at or below it. Otherwise the
     * farthest target is kept and a fetch is attempted.
     */
    public void ensureRowsLoaded(int targetRow) {
        if (!continuousMode || currentSpec == null || appendBlockedBySorting || totalCount <= 0) {
            return;
        }
        int safeTargetRow = Math.max(0, Math.min(targetRow, totalCount - 1));
        if (safeTargetRow < loadedCount) {
            if (pendingTargetRow != -1 && safeTargetRow >= pendingTargetRow) {
                pendingTargetRow = -1;
            }
            return;
        }
        pendingTargetRow = Math.max(pendingTargetRow, safeTargetRow);
        maybeRequestNextChunk();
    }

    /**
     * Returns early while not in continuous mode, already loading, out of rows, blocked by sorting
     * or without a query. Without a pending target it fetches only near the end: with 313 rows
     * loaded, the last visible row must be at least 273.
     */
    private void maybeRequestNextChunk() {
        if (!continuousMode || loadingMore || !hasMore || appendBlockedBySorting || currentSpec == null) {
            return;
        }
        int lastVisiblePosition = tableView.getCellLayoutManager().findLastVisibleItemPosition();
        boolean hasPendingTarget = pendingTargetRow != -1 && pendingTargetRow >= loadedCount;
        if (lastVisiblePosition == RecyclerView.NO_POSITION && !hasPendingTarget) {
            return;
        }
        if (!hasPendingTarget && lastVisiblePosition < Math.max(0, loadedCount - PREFETCH_THRESHOLD)) {
            return;
        }

        // Enlarge the chunk so it reaches the pending target row plus the prefetch margin
        int chunkSize = DEFAULT_CHUNK_SIZE;
        if (hasPendingTarget) {
            // With 313 rows loaded, a pending row of 1500 and 5000 rows in total, the desired
            // count is min(5000, 1541) = 1541. That makes 1228 rows needed, so the chunk is
            // max(313, min(2000, 1228)) = 1228.
            int desiredTargetCount = Math.min(totalCount, pendingTargetRow + PREFETCH_THRESHOLD + 1);
            int neededCount = Math.max(0, desiredTargetCount - loadedCount);
            chunkSize = Math.max(DEFAULT_CHUNK_SIZE, Math.min(MAX_FAST_SCROLL_CHUNK_SIZE, neededCount));
        }

        // Set before the request so that further scroll events send no duplicate append until
        // applyAppendResult clears the flag.
        loadingMore = true;
        requester.requestAsync(
                AsyncAction.TABLE_CONTINUOUS_APPEND,
                currentSpec,
                currentTranslations,
                lastAnchor,
                loadedCount,
                requestToken,
                chunkSize,
                totalCount
        );
    }
}
