/*
 * Edits the table layout of booking halls. Halls are loaded on a worker thread, and an untouched
 * copy of each is kept as a snapshot; the user then resizes the grid, drags tables of 1 to 6 seats
 * from a palette onto cells, moves or removes them, and saves the shown hall back through the
 * repository. Unsaved state is never stored as a flag but derived by comparing the live hall with
 * its snapshot, and renderCurrentHall redraws every view from currentHall and selectedTableId
 * after each change. Switching halls or closing with differences goes through a three-way dialog,
 * and request tokens make only the newest load or save result apply.
 */
package com.evrencoskun.warehouse.CardsActivities;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatImageView;

import com.evrencoskun.warehouse.AppLogic.App;
import com.evrencoskun.warehouse.AppLogic.booking.BookingLayoutHall;
import com.evrencoskun.warehouse.AppLogic.booking.BookingLayoutRepo;
import com.evrencoskun.warehouse.AppLogic.booking.BookingLayoutTable;
import com.evrencoskun.warehouse.AppLogic.data.User;
import com.evrencoskun.warehouse.AppLogic.view.BookingLayoutBoardView;
import com.evrencoskun.warehouse.AppLogic.view.GreenRedDialog;
import com.evrencoskun.warehouse.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.snackbar.Snackbar;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class AndroidBookingLayoutSettingsActivity extends AppCompatActivity {

    /**
     * Bounds for the plus and minus buttons: adjustGridSize clamps a new column or row count into
     * 1..20 before checking it against the placed tables.
     */
    private static final int MIN_GRID_SIZE = 1;
    private static final int MAX_GRID_SIZE = 20;

    private final BookingLayoutRepo repo = BookingLayoutRepo.getInstance();
    /**
     * Live, editable halls in dropdown order; currentHall refers to one of these entries, so edits
     * change the list entry in place until replaceHall swaps it out.
     */
    private final ArrayList<BookingLayoutHall> halls = new ArrayList<>();
    /**
     * Last loaded or saved state per hall id, stored as copy() results; isCurrentHallDirty and
     * buildDirtyTableIds compare against these, and discarding changes rebuilds the live hall from
     * them.
     */
    private final LinkedHashMap<Long, BookingLayoutHall> hallSnapshots = new LinkedHashMap<>();

    private App sqlHelper;
    /**
     * Obtained lazily by ensureConnection and only checked for null; the repository calls receive
     * sqlHelper instead.
     */
    private Connection conn;
    private User currentUser;
    private LayoutInflater inflater;

    private TextView titleView;
    private TextView subtitleView;
    private AppCompatAutoCompleteTextView hallTextView;
    private TextView columnsValueView;
    private TextView rowsValueView;
    private TextView boardCaptionView;
    private TextView selectedTableTitleView;
    private TextView selectedTableSubtitleView;
    private LinearLayout paletteContainer;
    private MaterialButton removeTableButton;
    private MaterialButton saveButton;
    private BookingLayoutBoardView boardView;
    private View progressView;

    private BookingLayoutHall currentHall;
    /**
     * Set to -1L whenever the selection is cleared; findTableById returns null for 0L and for ids
     * not in the current hall.
     */
    private long selectedTableId = -1L;
    /**
     * Ids for tables created here, handed out as -1, -2, -3 and so on; code elsewhere treats ids
     * above 0 as saved tables and the rest as unsaved.
     */
    private long nextTempTableId = -1L;
    /**
     * Each load or save increments its token and captures the value; a worker result is applied
     * only if the token is unchanged, so an older request finishing late is ignored.
     */
    private int loadRequestToken;
    private int saveRequestToken;
    /**
     * Raised while the dropdown text is set from code, so the item-click listener ignores anything
     * fired during that binding.
     */
    private boolean isBindingHallValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_android_booking_layout_settings);

        inflater = LayoutInflater.from(this);
        sqlHelper = (App) getApplication();
        currentUser = getIntent().getParcelableExtra("User");

        configureWindow();
        bindViews();
        setupActions();
        bindPalette();
        loadHallLayouts();
    }

    /**
     * Sizes the window from the display: landscape takes 84% of the width at full height, portrait
     * takes full width at 96% of the height.
     */
    private void configureWindow() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int width = size.x;
        int height = size.y;

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Integer math, for example a 2400-pixel-wide landscape display gives 2400 * 84 / 100
            // = 2016.
            getWindow().setLayout(width * 84 / 100, LinearLayout.LayoutParams.MATCH_PARENT);
        } else {
            getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, height * 96 / 100);
        }
    }

    private void bindViews() {
        titleView = findViewById(R.id.tv_title);
        subtitleView = findViewById(R.id.tv_subtitle);
        hallTextView = findViewById(R.id.hall_text_view);
        columnsValueView = findViewById(R.id.tv_columns_value);
        rowsValueView = findViewById(R.id.tv_rows_value);
        boardCaptionView = findViewById(R.id.tv_board_caption);
        paletteContainer = findViewById(R.id.palette_container);
        selectedTableTitleView = findViewById(R.id.tv_selected_table_title);
        selectedTableSubtitleView = findViewById(R.id.tv_selected_table_subtitle);
        removeTableButton = findViewById(R.id.btn_remove_table);
        saveButton = findViewById(R.id.btn_save);
        boardView = findViewById(R.id.booking_layout_board);
        progressView = findViewById(R.id.view_progress);

        titleView.setText(R.string.android_booking_layout_title);
        subtitleView.setText(R.string.android_booking_layout_subtitle);

        // Cancel shares the back-button path, so unsaved edits raise the same dialog.
        findViewById(R.id.btn_cancel).setOnClickListener(view -> handleCloseRequested());
        findViewById(R.id.btn_columns_minus).setOnClickListener(view -> adjustGridSize(true, -1));
        findViewById(R.id.btn_columns_plus).setOnClickListener(view -> adjustGridSize(true, 1));
        findViewById(R.id.btn_rows_minus).setOnClickListener(view -> adjustGridSize(false, -1));
        findViewById(R.id.btn_rows_plus).setOnClickListener(view -> adjustGridSize(false, 1));
        // A null follow-up means a plain save with nothing to run afterwards.
        saveButton.setOnClickListener(view -> saveCurrentHall(null));
        removeTableButton.setOnClickListener(view -> removeSelectedTable());

        // The board only reports gestures; this activity validates and applies each one to
        // currentHall and then redraws.
        boardView.setBoardListener(new BookingLayoutBoardView.Listener() {
            @Override
            public void onTableSelected(long tableId) {
                selectedTableId = tableId;
                renderCurrentHall();
            }

            @Override
            public void onCreateTableRequested(int personCount, int columnNum, int rowNum) {
                createTableAt(personCount, columnNum, rowNum);
            }

            @Override
            public void onMoveTableRequested(long tableId, int columnNum, int rowNum) {
                moveTableTo(tableId, columnNum, rowNum);
            }

            @Override
            public void onPlacementRejected() {
                showtips(getString(R.string.android_booking_layout_cell_occupied));
            }
        });
    }

    private void setupActions() {
        // Without a key listener or soft keyboard the field works as a read-only picker whose tap
        // opens the list.
        hallTextView.setKeyListener(null);
        hallTextView.setShowSoftInputOnFocus(false);
        hallTextView.setOnClickListener(view -> {
            hallTextView.clearFocus();
            hallTextView.showDropDown();
        });
        hallTextView.setOnItemClickListener((parent, itemView, position, id) -> {
            // Positions index directly into halls, matching the adapter built by bindHallDropdown;
            // the range check covers a list that changed since the adapter was set.
            if (isBindingHallValue || position < 0 || position >= halls.size()) {
                return;
            }

            hallTextView.clearFocus();
            requestHallSwitch(halls.get(position));
        });
    }

    /**
     * Builds six palette cards for 1 to 6 seats; a long press starts a drag whose payload carries
     * the seat count, and a drop on the board arrives as onCreateTableRequested.
     */
    private void bindPalette() {
        paletteContainer.removeAllViews();
        for (int personCount = 1; personCount <= 6; personCount++) {
            View itemView = inflater.inflate(R.layout.item_booking_layout_palette, paletteContainer, false);
            MaterialCardView paletteCard = itemView.findViewById(R.id.palette_card);
            TextView labelView = itemView.findViewById(R.id.label_view);
            AppCompatImageView iconView = itemView.findViewById(R.id.icon_view);
            labelView.setText(getString(R.string.android_booking_layout_palette_item, personCount));
            iconView.setImageResource(resolveTableIcon(personCount));

            final int finalPersonCount = personCount;
            paletteCard.setOnLongClickListener(view -> {
                BookingLayoutBoardView.startDrag(view, BookingLayoutBoardView.DragPayload.forPalette(finalPersonCount));
                return true;
            });

            paletteContainer.addView(itemView);
        }
    }

    /**
     * Shows progress, fetches every hall on a new thread, then on the UI thread replaces halls and
     * snapshots and selects the first hall.
     */
    private void loadHallLayouts() {
        showProgress(true);
        final int requestToken = ++loadRequestToken;

        new Thread(() -> {
            try {
                ensureConnection();
                final List<BookingLayoutHall> loadedHalls = repo.loadHallLayouts(sqlHelper);
                runOnUiThread(() -> {
                    // Skips the result if the activity is finishing or a newer load has started.
                    if (isFinishing() || requestToken != loadRequestToken) {
                        return;
                    }

                    // Both collections are rebuilt together so each listed hall has a snapshot
                    // copy, which makes a freshly loaded hall compare as clean.
                    halls.clear();
                    hallSnapshots.clear();
                    halls.addAll(loadedHalls);
                    for (BookingLayoutHall hall : loadedHalls) {
                        hallSnapshots.put(hall.getInd(), hall.copy());
                    }

                    bindHallDropdown();
                    // An empty result leaves currentHall null, which renders the no-hall state
                    // with saving disabled.
                    selectHall(halls.isEmpty() ? null : halls.get(0));
                    showProgress(false);
                });
            } catch (Exception ex) {
                runOnUiThread(() -> {
                    if (isFinishing() || requestToken != loadRequestToken) {
                        return;
                    }

                    showProgress(false);
                    showtips(ex.getLocalizedMessage());
                    // Redraws so the previous or empty state stays consistent after a failed load.
                    renderCurrentHall();
                });
            }
        }).start();
    }

    /**
     * Names are added in halls order, so dropdown position N maps to halls.get(N).
     */
    private void bindHallDropdown() {
        ArrayList<String> hallNames = new ArrayList<>(halls.size());
        for (BookingLayoutHall hall : halls) {
            hallNames.add(hall.getName());
        }

        hallTextView.setAdapter(new ArrayAdapter<>(
                this,
                android.R.layout.simple_spinner_dropdown_item,
                hallNames
        ));
    }

    /**
     * Changes hall directly when no edits would be lost; otherwise asks whether to save, discard
     * or stay.
     */
    private void requestHallSwitch(BookingLayoutHall targetHall) {
        if (targetHall == null) {
            resetHallDropdown();
            return;
        }

        // With no hall shown, or the same hall picked again, there is nothing to lose.
        if (currentHall == null || currentHall.getInd() == targetHall.getInd()) {
            selectHall(targetHall);
            return;
        }

        if (!isCurrentHallDirty()) {
            selectHall(targetHall);
            return;
        }

        // Save switches only after a successful save and discard first restores the snapshot; the
        // target is looked up again by id so the instance then in halls is used. Cancel puts the
        // current hall's name back into the dropdown.
        showUnsavedChangesDialog(
                () -> saveCurrentHall(() -> selectHall(findHallById(targetHall.getInd()))),
                () -> {
                    restoreCurrentHallFromSnapshot();
                    selectHall(findHallById(targetHall.getInd()));
                },
                this::resetHallDropdown
        );
    }

    /**
     * Points the editor at a hall (or none), shows its name without firing item clicks, and
     * redraws.
     */
    private void selectHall(BookingLayoutHall hall) {
        currentHall = hall;
        if (currentHall != null) {
            isBindingHallValue = true;
            hallTextView.setText(currentHall.getName(), false);
            isBindingHallValue = false;
        } else {
            hallTextView.setText("", false);
        }

        // A selection left over from the previous hall is dropped when its id is not found in the
        // new one.
        if (findTableById(selectedTableId) == null) {
            selectedTableId = -1L;
        }

        renderCurrentHall();
    }

    /**
     * Single refresh point: counts, summary, caption, selected-table panel, button states and the
     * board are all redrawn from currentHall, selectedTableId and the snapshot comparison.
     */
    private void renderCurrentHall() {
        if (currentHall == null) {
            columnsValueView.setText("0");
            rowsValueView.setText("0");
            boardCaptionView.setText(R.string.android_booking_layout_no_hall);
            selectedTableTitleView.setText(R.string.android_booking_layout_selected_table);
            selectedTableSubtitleView.setText(R.string.android_booking_layout_selected_table_empty);
            removeTableButton.setEnabled(false);
            saveButton.setEnabled(false);
            // With no hall the board gets no selection and an empty highlight set.
            boardView.bindHall(null, -1L, Collections.emptySet());
            return;
        }

        columnsValueView.setText(String.valueOf(currentHall.getColumnCount()));
        rowsValueView.setText(String.valueOf(currentHall.getRowCount()));
        subtitleView.setText(getString(
                R.string.android_booking_layout_hall_summary,
                currentHall.getColumnCount(),
                currentHall.getRowCount(),
                countPlacedTables(currentHall)
        ));

        // The hall can differ from its snapshot with no highlighted table, for example after only
        // a column change or after unplacing a saved table, so the caption then falls back to the
        // grid hint.
        Set<Long> dirtyTableIds = buildDirtyTableIds(currentHall);
        boolean isDirty = isCurrentHallDirty();
        if (isDirty) {
            if (!dirtyTableIds.isEmpty()) {
                boardCaptionView.setText(getString(
                        R.string.android_booking_layout_dirty_hint_tables,
                        dirtyTableIds.size()
                ));
            } else {
                boardCaptionView.setText(R.string.android_booking_layout_dirty_hint_grid);
            }
        } else {
            boardCaptionView.setText(R.string.android_booking_layout_hint_default);
        }

        BookingLayoutTable selectedTable = findTableById(selectedTableId);
        if (selectedTable != null) {
            selectedTableTitleView.setText(selectedTable.getName());
            selectedTableSubtitleView.setText(getString(
                    R.string.android_booking_layout_selected_table_summary,
                    selectedTable.getPersonCount(),
                    selectedTable.getColumnNum(),
                    selectedTable.getRowNum()
            ));
            removeTableButton.setEnabled(true);
        } else {
            selectedTableTitleView.setText(R.string.android_booking_layout_selected_table);
            selectedTableSubtitleView.setText(R.string.android_booking_layout_selected_table_empty);
            removeTableButton.setEnabled(false);
        }

        // Saving is offered only while the hall differs from its snapshot.
        saveButton.setEnabled(isDirty);
        boardView.bindHall(currentHall, selectedTableId, dirtyTableIds);
    }

    /**
     * Adds a new table at a dropped cell, named after the highest number in use and selected at
     * once; an occupied cell or a missing hall shows the occupied tip instead.
     */
    private void createTableAt(int personCount, int columnNum, int rowNum) {
        if (currentHall == null
                || !isCellFree(columnNum, rowNum, 0L)) {
            showtips(getString(R.string.android_booking_layout_cell_occupied));
            return;
        }

        BookingLayoutTable table = new BookingLayoutTable(
                nextTempTableId--,
                columnNum,
                rowNum,
                buildNextTableName(currentHall),
                personCount,
                currentHall.getInd()
        );
        currentHall.getTables().add(table);
        selectedTableId = table.getInd();
        renderCurrentHall();
    }

    /**
     * Moves a table to a new cell; excluding the table itself lets a drop onto its own cell pass
     * the check.
     */
    private void moveTableTo(long tableId, int columnNum, int rowNum) {
        BookingLayoutTable table = findTableById(tableId);
        if (table == null
                || !isCellFree(columnNum, rowNum, tableId)) {
            showtips(getString(R.string.android_booking_layout_cell_occupied));
            return;
        }

        table.setColumnNum(columnNum);
        table.setRowNum(rowNum);
        selectedTableId = tableId;
        renderCurrentHall();
    }

    private void removeSelectedTable() {
        BookingLayoutTable selectedTable = findTableById(selectedTableId);
        if (currentHall == null || selectedTable == null) {
            return;
        }

        // Saved tables are only unplaced; unsaved ones are dropped entirely
        if (selectedTable.getInd() > 0) {
            selectedTable.setColumnNum(0);
            selectedTable.setRowNum(0);
        } else {
            currentHall.getTables().remove(selectedTable);
        }

        // The removed or unplaced table no longer counts as selected.
        selectedTableId = -1L;
        renderCurrentHall();
        showtips(getString(R.string.android_booking_layout_remove_table_done));
    }

    /**
     * Grows or shrinks one axis by delta, refusing to cut off placed tables. Example: 5 columns
     * with a table in column 5, minus gives 4, which is below the required 5, so the tip shows 5
     * and nothing changes.
     */
    private void adjustGridSize(boolean isColumns, int delta) {
        if (currentHall == null || delta == 0) {
            return;
        }

        int currentSize = isColumns ? currentHall.getColumnCount() : currentHall.getRowCount();
        int nextSize = clamp(currentSize + delta, MIN_GRID_SIZE, MAX_GRID_SIZE);
        // At the 1 or 20 limit the clamp returns the same size and the press is silently ignored.
        if (nextSize == currentSize) {
            return;
        }

        int requiredSize = isColumns ? getRequiredColumns(currentHall) : getRequiredRows(currentHall);
        if (nextSize < requiredSize) {
            showtips(getString(
                    isColumns
                            ? R.string.android_booking_layout_grid_too_small_columns
                            : R.string.android_booking_layout_grid_too_small_rows,
                    requiredSize
            ));
            return;
        }

        if (isColumns) {
            currentHall.setColumnCount(nextSize);
        } else {
            currentHall.setRowCount(nextSize);
        }
        renderCurrentHall();
    }

    /**
     * Persists the shown hall on a worker thread and then runs onSuccess on the UI thread. A hall
     * equal to its snapshot skips the write but still runs onSuccess, so a dialog's pending switch
     * or close continues.
     */
    private void saveCurrentHall(Runnable onSuccess) {
        if (currentHall == null) {
            return;
        }

        if (!isCurrentHallDirty()) {
            if (onSuccess != null) {
                onSuccess.run();
            }
            return;
        }

        // The worker gets a copy, so edits made while the save is running do not change what is
        // sent.
        final BookingLayoutHall payload = currentHall.copy();
        showProgress(true);
        final int requestToken = ++saveRequestToken;

        new Thread(() -> {
            try {
                ensureConnection();
                final BookingLayoutHall savedHall = repo.saveHallLayout(sqlHelper, payload);
                runOnUiThread(() -> {
                    if (isFinishing() || requestToken != saveRequestToken) {
                        return;
                    }

                    BookingLayoutHall listedHall = findHallById(savedHall.getInd());
                    // Must be worked out before replaceHall, which replaces the listed instance
                    // that is compared here.
                    boolean isShownHall = listedHall != null && listedHall == currentHall;
                    replaceHall(savedHall);
                    // The saved result becomes the new baseline, so the hall compares as clean
                    // afterwards.
                    hallSnapshots.put(savedHall.getInd(), savedHall.copy());
                    if (isShownHall) {
                        // The editor is pointed at the saved instance now in halls and the
                        // selection is cleared, but only if the user is still on that hall.
                        currentHall = findHallById(savedHall.getInd());
                        selectedTableId = -1L;
                    }
                    renderCurrentHall();
                    showProgress(false);
                    showtips(getString(R.string.data_saved));

                    if (onSuccess != null) {
                        onSuccess.run();
                    }
                });
            } catch (Exception ex) {
                // On failure onSuccess is not run, so a pending switch or close is dropped and the
                // dropdown goes back to the current hall's name.
                runOnUiThread(() -> {
                    if (isFinishing() || requestToken != saveRequestToken) {
                        return;
                    }

                    showProgress(false);
                    resetHallDropdown();
                    showtips(ex.getLocalizedMessage());
                    renderCurrentHall();
                });
            }
        }).start();
    }

    /**
     * Closes at once when nothing differs; otherwise save-then-close, discard-and-close, or stay.
     */
    private void handleCloseRequested() {
        if (!isCurrentHallDirty()) {
            finish();
            return;
        }

        showUnsavedChangesDialog(
                () -> saveCurrentHall(this::finish),
                this::finish,
                this::resetHallDropdown
        );
    }

    @Override
    public void onBackPressed() {
        handleCloseRequested();
    }

    /**
     * Maps the three choices to the callbacks; dismissing the dialog by back or by touching
     * outside counts as cancel.
     */
    private void showUnsavedChangesDialog(Runnable onSave, Runnable onDoNotSave, Runnable onCancel) {
        new GreenRedDialog.Builder(this)
                .setTitle(R.string.android_booking_layout_unsaved_title)
                .setMessage(R.string.android_booking_layout_unsaved_message)
                .setPositiveButton(R.string.save, (dialog, which) -> onSave.run())
                .setNeutralButton(R.string.android_booking_layout_do_not_save, (dialog, which) -> onDoNotSave.run())
                .setNegativeButton(R.string.cancel_02, (dialog, which) -> onCancel.run())
                .setOnCancelListener(dialog -> onCancel.run())
                .show();
    }

    /**
     * Discards edits by putting a fresh copy of the snapshot into halls, so the snapshot itself
     * stays untouched for later comparisons; unsaved tables disappear with it.
     */
    private void restoreCurrentHallFromSnapshot() {
        if (currentHall == null) {
            return;
        }

        BookingLayoutHall snapshot = hallSnapshots.get(currentHall.getInd());
        if (snapshot != null) {
            replaceHall(snapshot.copy());
            currentHall = findHallById(snapshot.getInd());
            selectedTableId = -1L;
            renderCurrentHall();
        }
    }

    /**
     * Replaces the entry with the same id or appends it, and rebuilds the adapter each time so the
     * dropdown names follow halls.
     */
    private void replaceHall(BookingLayoutHall updatedHall) {
        for (int index = 0; index < halls.size(); index++) {
            if (halls.get(index).getInd() == updatedHall.getInd()) {
                halls.set(index, updatedHall);
                bindHallDropdown();
                return;
            }
        }

        halls.add(updatedHall);
        bindHallDropdown();
    }

    private BookingLayoutHall findHallById(long hallId) {
        for (BookingLayoutHall hall : halls) {
            if (hall.getInd() == hallId) {
                return hall;
            }
        }

        return null;
    }

    /**
     * Searches only the current hall, so an id from another hall gives null.
     */
    private BookingLayoutTable findTableById(long tableId) {
        if (currentHall == null || tableId == 0L) {
            return null;
        }

        for (BookingLayoutTable table : currentHall.getTables()) {
            if (table.getInd() == tableId) {
                return table;
            }
        }

        return null;
    }

    /**
     * A cell is free when no placed table other than the excluded one sits on it; unplaced tables
     * are ignored, and the grid bounds are not checked here.
     */
    private boolean isCellFree(int columnNum, int rowNum, long excludedTableId) {
        if (currentHall == null) {
            return false;
        }

        for (BookingLayoutTable table : currentHall.getTables()) {
            if (table.getInd() == excludedTableId || !table.isPlaced()) {
                continue;
            }

            if (table.getColumnNum() == columnNum && table.getRowNum() == rowNum) {
                return false;
            }
        }

        return true;
    }

    /**
     * Strips every non-digit from each table name and takes the highest number plus one. Example:
     * names T05 and 12 give 5 and 12, so the result is 13; 3 would give "03".
     */
    private String buildNextTableName(BookingLayoutHall hall) {
        int maxOrdinal = 0;
        if (hall != null) {
            for (BookingLayoutTable table : hall.getTables()) {
                String digits = table.getName() == null ? "" : table.getName().replaceAll("\\D+", "");
                if (!TextUtils.isEmpty(digits)) {
                    try {
                        // Digit runs too long for an int throw NumberFormatException and are
                        // skipped.
                        maxOrdinal = Math.max(maxOrdinal, Integer.parseInt(digits));
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        }

        int nextOrdinal = maxOrdinal + 1;
        if (nextOrdinal < 100) {
            return String.format(Locale.US, "%02d", nextOrdinal);
        }

        return String.valueOf(nextOrdinal);
    }

    /**
     * A hall with no snapshot compares against null and so counts as changed.
     */
    private boolean isCurrentHallDirty() {
        if (currentHall == null) {
            return false;
        }

        BookingLayoutHall snapshot = hallSnapshots.get(currentHall.getInd());
        return !areHallLayoutsEqual(currentHall, snapshot);
    }

    /**
     * Collects the ids to highlight: every placed unsaved table, plus placed saved tables that
     * differ from their snapshot. Saved tables missing from the snapshot and unplaced tables are
     * never included.
     */
    private Set<Long> buildDirtyTableIds(BookingLayoutHall hall) {
        HashSet<Long> dirtyTableIds = new HashSet<>();
        if (hall == null) {
            return dirtyTableIds;
        }

        BookingLayoutHall snapshot = hallSnapshots.get(hall.getInd());
        Map<Long, BookingLayoutTable> snapshotTables = new HashMap<>();
        if (snapshot != null) {
            for (BookingLayoutTable table : snapshot.getTables()) {
                snapshotTables.put(table.getInd(), table);
            }
        }

        for (BookingLayoutTable table : hall.getTables()) {
            if (table.getInd() <= 0) {
                if (table.isPlaced()) {
                    dirtyTableIds.add(table.getInd());
                }
                continue;
            }

            BookingLayoutTable snapshotTable = snapshotTables.get(table.getInd());
            if (snapshotTable == null || areTablesEqual(table, snapshotTable)) {
                continue;
            }

            if (table.isPlaced()) {
                dirtyTableIds.add(table.getInd());
            }
        }

        return dirtyTableIds;
    }

    /**
     * Order-independent comparison of grid size, trimmed name and every table, done by sorting
     * copies and checking them pair by pair.
     */
    private boolean areHallLayoutsEqual(BookingLayoutHall left, BookingLayoutHall right) {
        if (left == right) {
            return true;
        }

        if (left == null || right == null) {
            return false;
        }

        if (left.getInd() != right.getInd()
                || left.getColumnCount() != right.getColumnCount()
                || left.getRowCount() != right.getRowCount()
                || !TextUtils.equals(safe(left.getName()), safe(right.getName()))) {
            return false;
        }

        // Copies keep the sort from reordering the halls' own table lists.
        List<BookingLayoutTable> leftTables = new ArrayList<>(left.getTables());
        List<BookingLayoutTable> rightTables = new ArrayList<>(right.getTables());
        sortTables(leftTables);
        sortTables(rightTables);

        if (leftTables.size() != rightTables.size()) {
            return false;
        }

        for (int index = 0; index < leftTables.size(); index++) {
            if (!areTablesEqual(leftTables.get(index), rightTables.get(index))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Two tables are equal only if id, cell, seat count, hall id and trimmed name all match; a
     * null on either side is never equal.
     */
    private boolean areTablesEqual(BookingLayoutTable left, BookingLayoutTable right) {
        return left != null
                && right != null
                && left.getInd() == right.getInd()
                && left.getColumnNum() == right.getColumnNum()
                && left.getRowNum() == right.getRowNum()
                && left.getPersonCount() == right.getPersonCount()
                && left.getHallInd() == right.getHallInd()
                && TextUtils.equals(safe(left.getName()), safe(right.getName()));
    }

    /**
     * Orders by id, then column, row and case-insensitive name, so tables sharing an id still line
     * up the same way in both lists.
     */
    private void sortTables(List<BookingLayoutTable> tables) {
        Collections.sort(tables, new Comparator<BookingLayoutTable>() {
            @Override
            public int compare(BookingLayoutTable left, BookingLayoutTable right) {
                if (left.getInd() != right.getInd()) {
                    return Long.compare(left.getInd(), right.getInd());
                }

                if (left.getColumnNum() != right.getColumnNum()) {
                    return Integer.compare(left.getColumnNum(), right.getColumnNum());
                }

                if (left.getRowNum() != right.getRowNum()) {
                    return Integer.compare(left.getRowNum(), right.getRowNum());
                }

                return safe(left.getName()).compareToIgnoreCase(safe(right.getName()));
            }
        });
    }

    /**
     * Smallest column count that keeps every placed table on the grid, at least 1. Example: placed
     * tables in columns 2 and 7 give 7.
     */
    private int getRequiredColumns(BookingLayoutHall hall) {
        int requiredSize = 1;
        if (hall == null) {
            return requiredSize;
        }

        for (BookingLayoutTable table : hall.getTables()) {
            if (table.isPlaced()) {
                requiredSize = Math.max(requiredSize, table.getColumnNum());
            }
        }

        return requiredSize;
    }

    /**
     * Same as getRequiredColumns, applied to row numbers.
     */
    private int getRequiredRows(BookingLayoutHall hall) {
        int requiredSize = 1;
        if (hall == null) {
            return requiredSize;
        }

        for (BookingLayoutTable table : hall.getTables()) {
            if (table.isPlaced()) {
                requiredSize = Math.max(requiredSize, table.getRowNum());
            }
        }

        return requiredSize;
    }

    /**
     * Number shown in the hall summary; unplaced tables are not counted.
     */
    private int countPlacedTables(BookingLayoutHall hall) {
        int count = 0;
        if (hall == null) {
            return count;
        }

        for (BookingLayoutTable table : hall.getTables()) {
            if (table.isPlaced()) {
                count++;
            }
        }

        return count;
    }

    /**
     * Runs on the worker threads and caches the first non-null connection; the thrown message
     * reaches the user through the callers' showtips.
     */
    private void ensureConnection() throws Exception {
        if (conn == null) {
            conn = App.getDatabaseConnection();
        }

        if (conn == null) {
            throw new Exception(getString(R.string.unable_to_connect_to_database));
        }
    }

    /**
     * Puts the shown hall's name back after a cancelled or failed switch, guarded so the
     * item-click listener does nothing.
     */
    private void resetHallDropdown() {
        if (currentHall == null) {
            hallTextView.setText("", false);
            return;
        }

        isBindingHallValue = true;
        hallTextView.setText(currentHall.getName(), false);
        isBindingHallValue = false;
    }

    private void showProgress(boolean showProgress) {
        progressView.setVisibility(showProgress ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows a grey snackbar for 2000 ms plus 15 ms per character; a 40-character message stays
     * 2600 ms. Null or empty messages, such as an exception without one, show nothing.
     */
    private void showtips(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }

        int baseShowMillis = 2000;
        int showMillis = 15 * message.length();
        Snackbar snackbar = Snackbar.make(
                findViewById(android.R.id.content),
                message,
                Snackbar.LENGTH_INDEFINITE
        ).setDuration(baseShowMillis + showMillis);

        View view = snackbar.getView();
        view.setBackgroundColor(Color.LTGRAY);

        TextView tv = view.findViewById(com.evrencoskun.warehouse.R.id.snackbar_text);
        tv.setMaxLines(5);
        tv.setTextColor(Color.BLACK);
        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        snackbar.show();
    }

    /**
     * Example: clamp(21, 1, 20) gives 20 and clamp(0, 1, 20) gives 1.
     */
    private int clamp(int value, int minValue, int maxValue) {
        return Math.max(minValue, Math.min(maxValue, value));
    }

    /**
     * Null becomes "" and whitespace is trimmed, so null and blank names compare as equal.
     */
    private String safe(String value) {
        return value == null ? "" : value.trim();
    }

    /**
     * Seat counts outside 1 to 5 all fall through to the six-seat icon.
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
            case 6:
            default:
                return R.drawable.ic_table_6;
        }
    }
}
