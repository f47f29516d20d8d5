/*
 * Draws a hall as a grid of rounded cells and puts one card per table on the cell given by the
 * table's 1-based column and row. Cards can be tapped to select a table or long-pressed to drag
 * it, and palette views can drop new tables. bindHall stores the hall, the selected id and the
 * changed ids, then rebuilds the cards. onMeasure computes the cell size and board origin into
 * shared fields that onLayout, onDraw and drag hit-testing all read. During a drag the view tracks
 * and tints the hovered cell, and on drop it reports a create request, a move request or a
 * rejection to the Listener, while itself only reading the hall.
 */
package com.evrencoskun.warehouse.AppLogic.view;

import android.content.ClipData;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.evrencoskun.warehouse.AppLogic.booking.BookingLayoutHall;
import com.evrencoskun.warehouse.AppLogic.booking.BookingLayoutTable;
import com.evrencoskun.warehouse.R;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BookingLayoutBoardView extends FrameLayout implements View.OnDragListener {

    /**
     * Bounds for the cell size in dp. The minimum applies in both sizing modes, but the maximum
     * caps cells only when the height is not fixed.
     */
    private static final int MIN_CELL_SIZE_DP = 28;
    private static final int MAX_CELL_SIZE_DP = 72;

    private final LayoutInflater inflater;
    /**
     * Pixel gap between neighbouring cells, so the distance from one cell's start to the next is
     * cellSize + cellGapPx.
     */
    private final int cellGapPx;
    private final int boardPaddingPx;

    private final Paint cellFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cellStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dropPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * getCellRect returns this one shared instance, so each result must be used before the next
     * call overwrites it.
     */
    private final RectF tempRect = new RectF();

    private BookingLayoutHall hall;
    private Listener listener;
    private long selectedTableId = -1;
    /**
     * Filled by copying in bindHall, so later changes to the caller's set do not restyle cards
     * until the next bind.
     */
    private final Set<Long> dirtyTableIds = new HashSet<>();
    /**
     * -1 in both dropColumn and dropRow means no hovered cell, and onDraw paints a highlight only
     * when both are positive. dropValid tells whether the hovered cell is free for the current
     * payload.
     */
    private int dropColumn = -1;
    private int dropRow = -1;
    private boolean dropValid;

    /**
     * Set by recalculateBoardMetrics during measuring. They stay 0 until the first measure, so
     * resolveCell returns null before then.
     */
    private float cellSize;
    private float boardStartX;
    private float boardStartY;
    private float boardWidth;
    private float boardHeight;

    /**
     * create and move are only requests: the view does not move or add tables itself, and it shows
     * changes only after bindHall is called again.
     */
    public interface Listener {
        void onTableSelected(long tableId);

        void onCreateTableRequested(int personCount, int columnNum, int rowNum);

        void onMoveTableRequested(long tableId, int columnNum, int rowNum);

        void onPlacementRejected();
    }

    /**
     * Handed to the drag framework as local state and read back in onDrag. The field that does not
     * apply to the type is left 0: tableId for a new table, personCount for a move.
     */
    public static final class DragPayload {

        private static final int TYPE_NEW_TABLE = 1;
        private static final int TYPE_MOVE_TABLE = 2;

        final int type;
        final int personCount;
        final long tableId;

        private DragPayload(int type, int personCount, long tableId) {
            this.type = type;
            this.personCount = personCount;
            this.tableId = tableId;
        }

        public static DragPayload forPalette(int personCount) {
            return new DragPayload(TYPE_NEW_TABLE, personCount, 0);
        }

        public static DragPayload forTable(long tableId) {
            return new DragPayload(TYPE_MOVE_TABLE, 0, tableId);
        }
    }

    public BookingLayoutBoardView(Context context) {
        this(context, null);
    }

    public BookingLayoutBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookingLayoutBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        cellGapPx = dp(8);
        boardPaddingPx = dp(12);

        // A ViewGroup skips onDraw by default, and without this the grid cells and the drop
        // highlight would never paint.
        setWillNotDraw(false);
        // recalculateBoardMetrics subtracts this padding from the measured size before fitting the
        // cells.
        setPadding(boardPaddingPx, boardPaddingPx, boardPaddingPx, boardPaddingPx);
        // Registers the board itself, so drag events over it reach onDrag.
        setOnDragListener(this);

        cellFillPaint.setColor(ContextCompat.getColor(context, R.color.main_table_cell_even_fill));
        cellFillPaint.setStyle(Paint.Style.FILL);
        cellStrokePaint.setColor(ContextCompat.getColor(context, R.color.main_table_cell_border));
        cellStrokePaint.setStrokeWidth(dp(1));
        cellStrokePaint.setStyle(Paint.Style.STROKE);
        dropPaint.setStyle(Paint.Style.FILL);
    }

    public void setBoardListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Replaces all bound state. A null dirty set counts as empty, and a null hall removes every
     * card and draws nothing.
     */
    public void bindHall(BookingLayoutHall hall, long selectedTableId, Set<Long> dirtyTableIds) {
        this.hall = hall;
        this.selectedTableId = selectedTableId;
        this.dirtyTableIds.clear();
        if (dirtyTableIds != null) {
            this.dirtyTableIds.addAll(dirtyTableIds);
        }
        // Cards are rebuilt before requesting layout because the row and column counts may have
        // changed, and onMeasure must then recompute the cell size.
        rebuildTableViews();
        requestLayout();
        invalidate();
    }

    /**
     * Width is taken from the spec, or from the suggested minimum when unspecified. With an exact
     * height, cells are fitted into both dimensions. Otherwise a first width-only pass gives the
     * board's natural height. That height plus padding is resolved against the spec, and the
     * metrics are computed again with the resolved height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int resolvedWidth = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            widthSize = resolvedWidth;
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            recalculateBoardMetrics(widthSize, heightSize, false);
        } else {
            recalculateBoardMetrics(widthSize, 0, true);
            int resolvedHeight = resolveSize(
                    Math.max(getSuggestedMinimumHeight(), Math.round(getPaddingTop() + getPaddingBottom() + boardHeight)),
                    heightMeasureSpec
            );
            heightSize = resolvedHeight;
            recalculateBoardMetrics(widthSize, heightSize, true);
        }

        setMeasuredDimension(widthSize, heightSize);

        // Every card is measured as an exact square of one cell, at least 1px, so a zero cell size
        // never produces a zero spec.
        int childSpec = MeasureSpec.makeMeasureSpec(Math.max(1, Math.round(cellSize)), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childSpec, childSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Each card's tag holds its table id. A card whose table is missing, lies outside the
        // grid, or has no bound hall is laid out at zero size, so it takes no visible space.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Object tag = child.getTag();
            if (!(tag instanceof Long) || hall == null) {
                child.layout(0, 0, 0, 0);
                continue;
            }

            BookingLayoutTable table = findTableById((Long) tag);
            if (table == null || !table.isInsideGrid(hall.getColumnCount(), hall.getRowCount())) {
                child.layout(0, 0, 0, 0);
                continue;
            }

            // Uses the same getCellRect as onDraw, so cards line up exactly with the painted
            // cells.
            RectF rect = getCellRect(table.getColumnNum(), table.getRowNum());
            child.layout(
                    Math.round(rect.left),
                    Math.round(rect.top),
                    Math.round(rect.right),
                    Math.round(rect.bottom)
            );
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hall == null) {
            return;
        }

        // Rows and columns run from 1 to their counts, matching the 1-based table positions.
        for (int row = 1; row <= hall.getRowCount(); row++) {
            for (int column = 1; column <= hall.getColumnCount(); column++) {
                RectF rect = getCellRect(column, row);
                float radius = dp(10);
                canvas.drawRoundRect(rect, radius, radius, cellFillPaint);
                canvas.drawRoundRect(rect, radius, radius, cellStrokePaint);
            }
        }

        // Green-toned fill when the cell is free and red when it is taken, with the border stroke
        // drawn again over the fill.
        if (dropColumn > 0 && dropRow > 0) {
            RectF rect = getCellRect(dropColumn, dropRow);
            dropPaint.setColor(ContextCompat.getColor(getContext(), dropValid ? R.color.chart_income_soft : R.color.red_100));
            canvas.drawRoundRect(rect, dp(10), dp(10), dropPaint);
            canvas.drawRoundRect(rect, dp(10), dp(10), cellStrokePaint);
        }
    }

    @Override
    public boolean onDrag(View view, DragEvent event) {
        // A drag without a DragPayload gets false, which on ACTION_DRAG_STARTED stops further
        // events for that drag. A payload drag's start falls into default and returns true, so it
        // keeps receiving events.
        Object localState = event.getLocalState();
        if (!(localState instanceof DragPayload)) {
            return false;
        }
        DragPayload payload = (DragPayload) localState;

        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_ENTERED:
                updateDropTarget(event.getX(), event.getY(), payload);
                return true;
            case DragEvent.ACTION_DRAG_LOCATION:
                updateDropTarget(event.getX(), event.getY(), payload);
                return true;
            case DragEvent.ACTION_DRAG_EXITED:
                clearDropTarget();
                return true;
            case DragEvent.ACTION_DROP:
                // The target is recomputed at the drop point rather than taken from the last
                // location event.
                updateDropTarget(event.getX(), event.getY(), payload);
                // A drop in a cell gap or outside the grid has cleared the target with dropValid
                // false, so it is reported as rejected. With no listener, nothing is reported.
                if (dropValid && listener != null) {
                    if (payload.type == DragPayload.TYPE_NEW_TABLE) {
                        listener.onCreateTableRequested(payload.personCount, dropColumn, dropRow);
                    } else {
                        listener.onMoveTableRequested(payload.tableId, dropColumn, dropRow);
                    }
                } else if (listener != null) {
                    listener.onPlacementRejected();
                }
                clearDropTarget();
                return true;
            case DragEvent.ACTION_DRAG_ENDED:
                clearDropTarget();
                return true;
            default:
                return true;
        }
    }

    /**
     * Only tables inside the grid get cards. Sorting by row, then column, then name without case
     * gives a stable child order, with the name breaking ties between tables on the same cell.
     */
    private void rebuildTableViews() {
        removeAllViews();
        if (hall == null) {
            return;
        }

        List<BookingLayoutTable> sortedTables = new ArrayList<>();
        for (BookingLayoutTable table : hall.getTables()) {
            if (table.isInsideGrid(hall.getColumnCount(), hall.getRowCount())) {
                sortedTables.add(table);
            }
        }

        Collections.sort(sortedTables, new Comparator<BookingLayoutTable>() {
            @Override
            public int compare(BookingLayoutTable first, BookingLayoutTable second) {
                if (first.getRowNum() != second.getRowNum()) {
                    return Integer.compare(first.getRowNum(), second.getRowNum());
                }
                if (first.getColumnNum() != second.getColumnNum()) {
                    return Integer.compare(first.getColumnNum(), second.getColumnNum());
                }
                return first.getName().compareToIgnoreCase(second.getName());
            }
        });

        for (BookingLayoutTable table : sortedTables) {
            // Inflated without attaching so the card can be set up first and then added once with
            // addView.
            MaterialCardView card = (MaterialCardView) inflater.inflate(R.layout.item_booking_layout_board_table, this, false);
            AppCompatImageView iconView = card.findViewById(R.id.icon_view);
            TextView labelView = card.findViewById(R.id.label_view);
            iconView.setImageResource(resolveTableIcon(table.getPersonCount()));
            labelView.setText(table.getName());
            styleTableCard(card, table);
            // onLayout reads this id back to find the card's cell.
            card.setTag(table.getInd());
            card.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onTableSelected(table.getInd());
                }
            });
            // A long press starts a move drag with the card itself as the drag shadow.
            card.setOnLongClickListener(v -> {
                startDrag(v, DragPayload.forTable(table.getInd()));
                return true;
            });
            addView(card);
        }
    }

    /**
     * A changed table gets the income-coloured fill and stroke. Selection then overrides only the
     * stroke colour and doubles its width, so a selected changed table keeps the changed fill with
     * an accent border.
     */
    private void styleTableCard(MaterialCardView card, BookingLayoutTable table) {
        int strokeColor = ContextCompat.getColor(getContext(), R.color.main_table_cell_border);
        int fillColor = ContextCompat.getColor(getContext(), R.color.modal_surface);
        if (dirtyTableIds.contains(table.getInd())) {
            strokeColor = ContextCompat.getColor(getContext(), R.color.chart_income_line);
            fillColor = ContextCompat.getColor(getContext(), R.color.chart_income_soft);
        }
        if (table.getInd() == selectedTableId) {
            strokeColor = ContextCompat.getColor(getContext(), R.color.modal_accent);
        }

        card.setCardBackgroundColor(fillColor);
        card.setStrokeColor(strokeColor);
        card.setStrokeWidth(dp(table.getInd() == selectedTableId ? 2 : 1));
    }

    /**
     * A point outside every cell clears the target instead of keeping the last one.
     */
    private void updateDropTarget(float x, float y, DragPayload payload) {
        int[] cell = resolveCell(x, y);
        if (cell == null) {
            clearDropTarget();
            return;
        }
        dropColumn = cell[0];
        dropRow = cell[1];
        dropValid = isTargetCellAvailable(dropColumn, dropRow, payload);
        invalidate();
    }

    private void clearDropTarget() {
        dropColumn = -1;
        dropRow = -1;
        dropValid = false;
        invalidate();
    }

    /**
     * A cell is free when no in-grid table sits on it. For a move, the dragged table itself is
     * skipped, so dropping a table back on its own cell is valid. Tables outside the grid never
     * block.
     */
    private boolean isTargetCellAvailable(int columnNum, int rowNum, DragPayload payload) {
        if (hall == null) {
            return false;
        }
        for (BookingLayoutTable table : hall.getTables()) {
            if (!table.isInsideGrid(hall.getColumnCount(), hall.getRowCount())) {
                continue;
            }
            if (payload.type == DragPayload.TYPE_MOVE_TABLE && table.getInd() == payload.tableId) {
                continue;
            }
            if (table.getColumnNum() == columnNum && table.getRowNum() == rowNum) {
                return false;
            }
        }
        return true;
    }

    /**
     * Maps a point to a 1-based cell. For example, with cellSize 72 and gap 8 the slot is 80. A
     * relativeX of 170 gives column 170/80 + 1 = 3 with 10px into the cell, so it counts. A
     * relativeX of 155 gives column 2 but 75px into it, which is past 72 and lies in the gap, so
     * the result is null.
     */
    private int[] resolveCell(float x, float y) {
        if (hall == null || cellSize <= 0) {
            return null;
        }

        float relativeX = x - boardStartX;
        float relativeY = y - boardStartY;
        if (relativeX < 0 || relativeY < 0 || relativeX > boardWidth || relativeY > boardHeight) {
            return null;
        }

        float slot = cellSize + cellGapPx;
        int column = (int) (relativeX / slot) + 1;
        int row = (int) (relativeY / slot) + 1;
        if (column < 1 || column > hall.getColumnCount() || row < 1 || row > hall.getRowCount()) {
            return null;
        }

        // Points falling into the gap between cells do not select a cell
        float inCellX = relativeX - ((column - 1) * slot);
        float inCellY = relativeY - ((row - 1) * slot);
        if (inCellX > cellSize || inCellY > cellSize) {
            return null;
        }

        return new int[]{column, row};
    }

    /**
     * Linear search by id. It returns null when no hall is bound or no table matches.
     */
    private BookingLayoutTable findTableById(long tableId) {
        if (hall == null) {
            return null;
        }
        for (BookingLayoutTable table : hall.getTables()) {
            if (table.getInd() == tableId) {
                return table;
            }
        }
        return null;
    }

    /**
     * Cell (1,1) starts at the board origin, and each further column or row adds cellSize +
     * cellGapPx.
     */
    private RectF getCellRect(int columnNum, int rowNum) {
        float left = boardStartX + (columnNum - 1) * (cellSize + cellGapPx);
        float top = boardStartY + (rowNum - 1) * (cellSize + cellGapPx);
        tempRect.set(left, top, left + cellSize, top + cellSize);
        return tempRect;
    }

    /**
     * Counts are at least 1, so an empty or missing hall still divides safely. For example, at
     * density 1 with a width of 400, 4 columns, padding 12 and gap 8: available width is 376, the
     * width-based cell is (376 − 24)/4 = 88, and natural mode clamps it to 72. That gives a board
     * width of 312 and boardStartX = 12 + (376 − 312)/2 = 44.
     */
    private void recalculateBoardMetrics(int widthSize, int heightSize, boolean naturalHeightMode) {
        int columnCount = hall != null ? Math.max(1, hall.getColumnCount()) : 1;
        int rowCount = hall != null ? Math.max(1, hall.getRowCount()) : 1;

        float availableWidth = Math.max(0, widthSize - getPaddingLeft() - getPaddingRight());
        float widthBasedCell = (availableWidth - ((columnCount - 1) * cellGapPx)) / columnCount;

        if (naturalHeightMode) {
            cellSize = clamp(widthBasedCell, dp(MIN_CELL_SIZE_DP), dp(MAX_CELL_SIZE_DP));
        } else {
            float availableHeight = Math.max(0, heightSize - getPaddingTop() - getPaddingBottom());
            float heightBasedCell = (availableHeight - ((rowCount - 1) * cellGapPx)) / rowCount;
            // With a fixed height, the smaller fitting size is used and floored at the minimum but
            // not capped at the maximum, so cells can exceed 72dp, and a large grid can overflow
            // the available space.
            cellSize = Math.max(dp(MIN_CELL_SIZE_DP), Math.min(widthBasedCell, heightBasedCell));
        }

        boardWidth = (columnCount * cellSize) + ((columnCount - 1) * cellGapPx);
        boardHeight = (rowCount * cellSize) + ((rowCount - 1) * cellGapPx);
        // Centres horizontally. max(0, …) keeps an overflowing board starting at the padding
        // instead of at a negative offset.
        boardStartX = getPaddingLeft() + Math.max(0, (availableWidth - boardWidth) / 2f);

        if (naturalHeightMode) {
            boardStartY = getPaddingTop();
        } else {
            float availableHeight = Math.max(0, heightSize - getPaddingTop() - getPaddingBottom());
            boardStartY = getPaddingTop() + Math.max(0, (availableHeight - boardHeight) / 2f);
        }
    }

    /**
     * Converts dp to whole pixels using the display density.
     */
    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Counts 1 to 5 have their own icon, and any other count, including 0, negatives and more than
     * 5, uses the six-seat icon.
     */
    private int resolveTableIcon(int personCount) {
        switch (personCount) {
            case 1:
                return R.drawable.ic_table_1;
            case 2:
                return R.drawable.ic_table_2;
            case 3:
                return R.drawable.ic_table_3;
            case 4:
                return R.drawable.ic_table_4;
            case 5:
                return R.drawable.ic_table_5;
            default:
                return R.drawable.ic_table_6;
        }
    }

    /**
     * Static so palette views outside the board can start a drag too. The clip data is empty
     * because onDrag reads only the local-state payload. startDragAndDrop exists from API 24, and
     * older versions use startDrag. A null view or payload does nothing.
     */
    public static void startDrag(View view, DragPayload payload) {
        if (view == null || payload == null) {
            return;
        }
        ClipData clipData = ClipData.newPlainText("", "");
        View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            view.startDragAndDrop(clipData, shadowBuilder, payload, 0);
        } else {
            view.startDrag(clipData, shadowBuilder, payload, 0);
        }
    }
}
