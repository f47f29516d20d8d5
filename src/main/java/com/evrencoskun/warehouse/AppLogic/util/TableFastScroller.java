/*
 * Drives a draggable scrollbar thumb over a TableView's cell RecyclerView in both directions.
 * Scroll, layout and adapter changes post a sync that places the thumb from the first visible row.
 * A touch on the track or the thumb becomes a 0..1 fraction, and a runnable posted on the next
 * animation frame turns that fraction into a top row and scrolls to it. With a PagingHost in
 * continuous mode, row counts come from the host, so the thumb spans rows not yet loaded. A target
 * past the loaded rows is kept as pending and loading is requested; until those rows arrive, syncs
 * hold the thumb at the dragged fraction. Nothing reacts until attach; detach removes what attach
 * installed and resets drag state.
 */
package com.evrencoskun.warehouse.AppLogic.util;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evrencoskun.tableview.TableView;

public final class TableFastScroller {

    /**
     * Used only when isContinuousMode returns true; otherwise the adapter's item count serves as
     * both loaded and total count. ensureRowsLoaded receives the computed top row each time a drag
     * is applied, whether or not that row is already loaded.
     */
    public interface PagingHost {
        boolean isContinuousMode();
        int getLoadedCount();
        int getTotalCount();
        void ensureRowsLoaded(int targetPosition);
    }

    private final TableView tableView;
    private final RecyclerView recyclerView;
    private final View trackContainer;
    private final View thumbView;
    @Nullable
    private final PagingHost pagingHost;

    /**
     * Distance from the thumb's top to the finger. It is subtracted from the touch Y so the thumb
     * keeps its grip point instead of snapping its top under the finger.
     */
    private float dragOffsetY = 0f;
    /**
     * Thumb position as a fraction 0..1 of the track's travel. Drags write it; idle syncs
     * overwrite it from the real scroll position.
     */
    private float desiredFraction = 0f;
    private boolean dragging = false;
    /**
     * Keeps at most one apply runnable queued, so many MOVE events within a frame collapse into a
     * single scroll.
     */
    private boolean scrollApplyPosted = false;
    /**
     * -1 means nothing applied yet. It skips repeated scrollToRowPosition calls for the same row.
     */
    private int lastAppliedTopRow = -1;
    /**
     * -1 when idle. Otherwise it holds a requested top row beyond the loaded rows, and the thumb
     * stays on the dragged fraction until that row loads.
     */
    private int pendingTargetRow = -1;

    private final Runnable syncRunnable = this::syncThumbPosition;
    private final Runnable applyScrollRunnable = this::applyPendingScroll;
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            syncThumbPosition();
        }
    };

    /**
     * Every kind of adapter change funnels into refresh, which also retries a pending scroll once
     * new rows may have arrived.
     */
    private final RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            refresh();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            refresh();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            refresh();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            refresh();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            refresh();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            refresh();
        }
    };

    /**
     * A change in the table, track or thumb layout can change the track height or the visible row
     * count, so the thumb is re-placed.
     */
    private final View.OnLayoutChangeListener layoutChangeListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> scheduleSync();
    private final View.OnTouchListener touchListener = this::handleTouch;
    @Nullable
    private RecyclerView.Adapter<?> observedAdapter;

    public TableFastScroller(@NonNull TableView tableView,
                             @NonNull View trackContainer,
                             @NonNull View thumbView,
                             @Nullable PagingHost pagingHost) {
        this.tableView = tableView;
        this.trackContainer = trackContainer;
        this.thumbView = thumbView;
        this.pagingHost = pagingHost;
        this.recyclerView = tableView.getCellRecyclerView();
    }

    public void attach() {
        // Removing first stops a repeated attach from adding the scroll listener twice.
        recyclerView.removeOnScrollListener(scrollListener);
        recyclerView.addOnScrollListener(scrollListener);
        tableView.addOnLayoutChangeListener(layoutChangeListener);
        trackContainer.addOnLayoutChangeListener(layoutChangeListener);
        thumbView.addOnLayoutChangeListener(layoutChangeListener);
        trackContainer.setOnTouchListener(touchListener);
        thumbView.setOnTouchListener(touchListener);
        // Hooks the observer to whatever adapter is set now. Later syncs move it if the adapter is
        // replaced.
        syncAdapterObserver();
        scheduleSync();
    }

    public void detach() {
        recyclerView.removeOnScrollListener(scrollListener);
        tableView.removeOnLayoutChangeListener(layoutChangeListener);
        trackContainer.removeOnLayoutChangeListener(layoutChangeListener);
        thumbView.removeOnLayoutChangeListener(layoutChangeListener);
        trackContainer.setOnTouchListener(null);
        thumbView.setOnTouchListener(null);
        // Runnables still queued would otherwise run after detach and move the thumb or scroll the
        // table.
        trackContainer.removeCallbacks(syncRunnable);
        trackContainer.removeCallbacks(applyScrollRunnable);
        scrollApplyPosted = false;
        dragging = false;
        pendingTargetRow = -1;
        lastAppliedTopRow = -1;
        unregisterAdapterObserver();
    }

    /**
     * Called by the adapter observer on every change.
     */
    public void refresh() {
        syncAdapterObserver();
        if (pendingTargetRow != -1) {
            scheduleApplyScroll();
        }
        scheduleSync();
    }

    /**
     * Removing before posting collapses many triggers into one sync per message-loop pass.
     */
    private void scheduleSync() {
        trackContainer.removeCallbacks(syncRunnable);
        trackContainer.post(syncRunnable);
    }

    private void scheduleApplyScroll() {
        if (scrollApplyPosted) {
            return;
        }
        scrollApplyPosted = true;
        trackContainer.postOnAnimation(applyScrollRunnable);
    }

    /**
     * Re-checks the RecyclerView's current adapter. If it was replaced, the observer is taken off
     * the old adapter and registered on the new one; a null adapter leaves nothing observed.
     */
    private void syncAdapterObserver() {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (observedAdapter == adapter) {
            return;
        }
        unregisterAdapterObserver();
        observedAdapter = adapter;
        if (observedAdapter != null) {
            observedAdapter.registerAdapterDataObserver(adapterObserver);
        }
    }

    private void unregisterAdapterObserver() {
        if (observedAdapter != null) {
            observedAdapter.unregisterAdapterDataObserver(adapterObserver);
            observedAdapter = null;
        }
    }

    /**
     * Returns false while the track is hidden, so touches fall through. For a touch on the thumb,
     * the thumb's Y is added to the event's local Y; a thumb at 120 touched 10 pixels down gives
     * 130.
     */
    private boolean handleTouch(View view, MotionEvent event) {
        if (trackContainer.getVisibility() != View.VISIBLE) {
            return false;
        }

        float currentY = view == thumbView ? thumbView.getY() + event.getY() : event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Halts any running fling so it does not fight the drag.
                recyclerView.stopScroll();
                dragOffsetY = resolveDragOffset(view, currentY, event.getY());
                dragging = true;
                // Keeps an enclosing view from claiming the gesture as its own scroll while
                // dragging.
                requestParentDisallowIntercept(true);
                thumbView.setPressed(true);
                updateDesiredFraction(currentY);
                return true;
            case MotionEvent.ACTION_MOVE:
                updateDesiredFraction(currentY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                updateDesiredFraction(currentY);
                dragging = false;
                thumbView.setPressed(false);
                requestParentDisallowIntercept(false);
                // Once dragging ends, the next sync reads the real first visible row again instead
                // of the dragged fraction, unless a pending row still holds it.
                scheduleSync();
                return true;
            default:
                return false;
        }
    }

    /**
     * Grabbing the thumb, or tapping the track within the thumb's bounds, keeps the finger's
     * offset inside the thumb. Tapping the track elsewhere centers the thumb on the finger; for a
     * thumb 40 tall the offset is 20.
     */
    private float resolveDragOffset(View sourceView, float currentY, float localEventY) {
        if (sourceView == thumbView) {
            return localEventY;
        }
        float thumbTop = thumbView.getY();
        if (currentY < thumbTop || currentY > thumbTop + thumbView.getHeight()) {
            return thumbView.getHeight() / 2f;
        }
        return currentY - thumbTop;
    }

    private void requestParentDisallowIntercept(boolean disallow) {
        ViewParent parent = trackContainer.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    /**
     * The thumb top is the finger Y minus the drag offset, clamped to the track. The fraction is
     * (top - min) / (max - min); with min 0, max 200 and top 50 it is 0.25. If the track is no
     * taller than the thumb, the thumb is pinned at the top and nothing scrolls.
     */
    private void updateDesiredFraction(float currentY) {
        float minTop = getMinThumbTop();
        float maxTop = getMaxThumbTop();
        if (maxTop <= minTop) {
            thumbView.setY(minTop);
            return;
        }

        float targetY = clamp(currentY - dragOffsetY, minTop, maxTop);
        desiredFraction = (targetY - minTop) / (maxTop - minTop);
        thumbView.setY(targetY);
        scheduleApplyScroll();
    }

    private void applyPendingScroll() {
        // Cleared first so a touch arriving after this run can queue a fresh apply.
        scrollApplyPosted = false;
        int loadedRows = getLoadedRowCount();
        if (loadedRows <= 0) {
            return;
        }

        // Taking the larger of loaded and total keeps a host total below the loaded count from
        // shrinking the scroll range.
        int totalRows = Math.max(loadedRows, getTotalRowCount());
        int visibleRows = getVisibleRowCount();
        // For example, fraction 0.5 with 100 total and 20 visible gives top row 40.
        int targetTopRow = totalRows <= visibleRows
                ? 0
                : Math.round(desiredFraction * (totalRows - visibleRows));

        if (pagingHost != null) {
            pagingHost.ensureRowsLoaded(targetTopRow);
        }

        // A target beyond the loaded rows is remembered. A remembered target is dropped once the
        // loaded count passes it.
        if (targetTopRow >= loadedRows) {
            pendingTargetRow = targetTopRow;
        } else if (pendingTargetRow != -1 && loadedRows > pendingTargetRow) {
            pendingTargetRow = -1;
        }

        // The actual scroll stays within loaded rows. With 30 loaded and 20 visible, a target of
        // 40 scrolls to 10 while the rest loads.
        targetTopRow = clamp(targetTopRow, 0, Math.max(0, loadedRows - visibleRows));
        if (targetTopRow != lastAppliedTopRow) {
            tableView.scrollToRowPosition(targetTopRow);
            lastAppliedTopRow = targetTopRow;
        }

        // While still waiting, a sync keeps the thumb on the dragged fraction rather than the
        // partial scroll position.
        if (pendingTargetRow != -1 && loadedRows <= pendingTargetRow) {
            scheduleSync();
        }
    }

    private void syncThumbPosition() {
        syncAdapterObserver();
        float minTop = getMinThumbTop();
        float maxTop = getMaxThumbTop();
        int totalRows = getTotalRowCount();
        int loadedRows = getLoadedRowCount();
        int visibleRows = getVisibleRowCount();

        // The track is hidden when all loaded or all total rows fit on screen, or when the track
        // has no room for the thumb to travel.
        if (loadedRows <= visibleRows || totalRows <= visibleRows || maxTop <= minTop) {
            trackContainer.setVisibility(View.INVISIBLE);
            thumbView.setY(minTop);
            return;
        }

        // The awaited row has loaded, so the thumb goes back to following the table.
        if (pendingTargetRow != -1 && loadedRows > pendingTargetRow) {
            pendingTargetRow = -1;
        }

        trackContainer.setVisibility(View.VISIBLE);
        float fraction;
        // During a drag or a pending load, the user's fraction wins, because the real position
        // lags behind or stops short of the target.
        if (dragging || pendingTargetRow != -1) {
            fraction = desiredFraction;
        } else {
            int firstVisibleRow = tableView.getCellLayoutManager().findFirstVisibleItemPosition();
            if (firstVisibleRow == RecyclerView.NO_POSITION) {
                firstVisibleRow = 0;
            }
            // For example, first visible row 40 with 100 total and 20 visible gives 40 / 80 = 0.5.
            // The max with 1 keeps the divisor positive.
            int maxScrollableRows = Math.max(1, totalRows - visibleRows);
            fraction = clamp((float) firstVisibleRow / maxScrollableRows, 0f, 1f);
            desiredFraction = fraction;
        }
        // Maps the fraction back to pixels: min 0, max 200 and fraction 0.5 place the thumb at
        // 100.
        thumbView.setY(clamp(minTop + (fraction * (maxTop - minTop)), minTop, maxTop));
    }

    private int getTotalRowCount() {
        if (pagingHost != null && pagingHost.isContinuousMode()) {
            return Math.max(0, pagingHost.getTotalCount());
        }
        return getLoadedRowCount();
    }

    private int getLoadedRowCount() {
        if (pagingHost != null && pagingHost.isContinuousMode()) {
            return Math.max(0, pagingHost.getLoadedCount());
        }
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        return adapter == null ? 0 : Math.max(0, adapter.getItemCount());
    }

    /**
     * Counts the layout manager's visible range. If either end is unknown, it falls back to the
     * RecyclerView's child count. The result is never below 1.
     */
    private int getVisibleRowCount() {
        int firstVisible = tableView.getCellLayoutManager().findFirstVisibleItemPosition();
        int lastVisible = tableView.getCellLayoutManager().findLastVisibleItemPosition();
        if (firstVisible == RecyclerView.NO_POSITION || lastVisible == RecyclerView.NO_POSITION) {
            return Math.max(1, recyclerView.getChildCount());
        }
        return Math.max(1, lastVisible - firstVisible + 1);
    }

    private float getMinThumbTop() {
        return trackContainer.getPaddingTop();
    }

    /**
     * Leaves room below for the thumb's own height and the bottom padding. The result is never
     * above the track's top padding, so max is never less than min.
     */
    private float getMaxThumbTop() {
        int usableHeight = trackContainer.getHeight() - trackContainer.getPaddingBottom() - thumbView.getHeight();
        return Math.max(getMinThumbTop(), usableHeight);
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
