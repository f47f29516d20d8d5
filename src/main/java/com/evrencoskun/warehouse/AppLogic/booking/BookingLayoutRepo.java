/*
 * Reads and saves hall layouts (halls with a grid size and the tables placed on it) in a MySQL
 * database reached through the connection from SqlExecutionHelper, and first makes sure the
 * booking tables exist. Both public layout calls start with ensureBookingSchema. That method
 * creates missing tables with demo rows, adds missing booking columns and indexes, seeds one
 * settings row and back-fills older bookings, then caches the catalog so later calls skip the
 * work. Loading joins halls to their tables and folds the rows into hall objects. Saving
 * normalizes and validates the hall, then updates the hall and its tables in one transaction
 * guarded by a per-hall named lock, retrying the whole attempt only on the connection-problem SQL
 * state.
 */
package com.evrencoskun.warehouse.AppLogic.booking;

import android.text.TextUtils;

import com.evrencoskun.warehouse.AppLogic.async.SqlExecutionHelper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Used as one shared instance; its only mutable state is the cached catalog name, which
 * ensureBookingSchema reads and writes under the instance lock.
 */
public class BookingLayoutRepo {

    /**
     * Bounds for a hall's column and row counts, applied both when loading and when saving: a
     * stored 0, the column default for a new hall row, becomes 1, and 25 becomes 20.
     */
    private static final int MIN_GRID_SIZE = 1;
    private static final int MAX_GRID_SIZE = 20;

    /**
     * Table names spliced into SQL text; being constants, the built statements vary only in bound
     * parameters and in the numeric defaults below.
     */
    private static final String TABLE_REST_HALL = "Rest_hall";
    private static final String TABLE_REST_TABLE = "Rest_table";
    private static final String TABLE_REST_BOOKING = "Rest_booking";
    private static final String TABLE_REST_BOOKING_SETTINGS = "Rest_BookingSettings";
    /**
     * Fallback in hours for the legacy booking window, used when the Conf value is missing,
     * unreadable, zero or negative; multiplied by 60 it gives 120 minutes.
     */
    private static final int BOOKING_TABLE_HOUR_PERIOD_DEFAULT = 2;
    /**
     * Seed values for the settings table, in minutes: 10 * 60 = 600 and 23 * 60 = 1380, with a
     * 120-minute default duration and a 30-minute step; 120 is also the floor for any duration
     * derived from the legacy setting.
     */
    private static final int VENUE_OPEN_MINUTES_DEFAULT = 10 * 60;
    private static final int VENUE_CLOSE_MINUTES_DEFAULT = 23 * 60;
    private static final int DEFAULT_DURATION_MINUTES_DEFAULT = 120;
    private static final int SLOT_STEP_MINUTES_DEFAULT = 30;

    /**
     * Created lazily by getInstance.
     */
    private static BookingLayoutRepo instance;

    /**
     * Catalog for which ensureBookingSchema last finished every step; a match lets it return at
     * once. It stays null until the first full pass, and a connection whose catalog is null never
     * matches, so for such a connection the whole check runs on every call.
     */
    private String preparedBookingSchemaCatalog;

    /**
     * Returns the shared instance, building it on the first call.
     */
    public static BookingLayoutRepo getInstance() {
        if (instance == null) {
            instance = new BookingLayoutRepo();
        }
        return instance;
    }

    private BookingLayoutRepo() {
    }

    /**
     * Returns one hall per Rest_hall row in ascending Ind order, each holding its tables in
     * ascending Ind order; a hall without tables comes back with an empty list. A non-connection
     * SQL error, or any other exception from the helper or the schema step, ends the call at once.
     */
    public List<BookingLayoutHall> loadHallLayouts(SqlExecutionHelper sqlExecutionHelper) throws Exception {
        SQLException lastConnectionProblem = null;
        // Each attempt redoes the schema check and asks the helper for the connection again, so a
        // retry after a dropped link starts from scratch.
        for (int i = 0; i < sqlExecutionHelper.getRequestTriesCount(); i++) {
            try {
                ensureBookingSchema(sqlExecutionHelper);

                Connection connection = sqlExecutionHelper.getSqlConnection();
                // Keyed by hall Ind so rows of one hall land in one object; insertion order
                // carries the ORDER BY order into the returned list.
                Map<Long, BookingLayoutHall> halls = new LinkedHashMap<>();
                // The LEFT JOIN yields one row per table, plus a single row with null table
                // columns for each hall that has no tables, so empty halls still appear.
                String query =
                        "SELECT " +
                                TABLE_REST_HALL + ".Ind as HallInd, " +
                                TABLE_REST_HALL + ".Name as HallName, " +
                                "ColumnCount, RowCount, " +
                                TABLE_REST_TABLE + ".Ind as TableInd, " +
                                "ColumnNum, RowNum, " +
                                TABLE_REST_TABLE + ".Name as TableName, " +
                                "PersonCount, Rest_hall " +
                                "FROM " + TABLE_REST_HALL + " " +
                                "LEFT JOIN " + TABLE_REST_TABLE + " " +
                                "ON " + TABLE_REST_TABLE + ".Rest_hall = " + TABLE_REST_HALL + ".Ind " +
                                "ORDER BY " + TABLE_REST_HALL + ".Ind, " + TABLE_REST_TABLE + ".Ind ASC";

                try (Statement statement = connection.createStatement();
                     ResultSet resultSet = statement.executeQuery(query)) {
                    while (resultSet.next()) {
                        long hallInd = resultSet.getLong("HallInd");
                        // Rows come grouped by hall because of the ORDER BY, and the lookup reuses
                        // the hall built from that hall's first row.
                        BookingLayoutHall hall = halls.get(hallInd);
                        if (hall == null) {
                            // Hall name and grid size are taken from the first row of each hall
                            // only; the table cells below are passed through without clamping,
                            // unlike the grid sizes here.
                            hall = new BookingLayoutHall(
                                    hallInd,
                                    resultSet.getString("HallName"),
                                    clamp(resultSet.getInt("ColumnCount"), MIN_GRID_SIZE, MAX_GRID_SIZE),
                                    clamp(resultSet.getInt("RowCount"), MIN_GRID_SIZE, MAX_GRID_SIZE),
                                    new ArrayList<>()
                            );
                            halls.put(hallInd, hall);
                        }

                        // getLong returns 0 for SQL NULL, so wasNull right after it is what
                        // separates the filler row of an empty hall from a real table.
                        long tableInd = resultSet.getLong("TableInd");
                        if (!resultSet.wasNull()) {
                            // Seat count is forced into 1..6 on read, so a stored 0 shows as 1 and
                            // 8 as 6.
                            hall.getTables().add(new BookingLayoutTable(
                                    tableInd,
                                    resultSet.getInt("ColumnNum"),
                                    resultSet.getInt("RowNum"),
                                    resultSet.getString("TableName"),
                                    clamp(resultSet.getInt("PersonCount"), 1, 6),
                                    resultSet.getLong("Rest_hall")
                            ));
                        }
                    }
                }

                // A new list built from the map's values, in first-seen hall order.
                return new ArrayList<>(halls.values());
            } catch (SQLException e) {
                // Only SQLState 08S01 counts as a connection problem worth another attempt; every
                // other SQL error is rethrown unchanged.
                if (!isConnectionProblem(e)) {
                    throw e;
                }
                lastConnectionProblem = e;
            }
        }

        // Reached only when every try ended in a connection problem, or when the try count is 0.
        // The last connection problem is rethrown. Only a try count of 0 gives an empty list.
        if (lastConnectionProblem != null) {
            throw lastConnectionProblem;
        }
        return new ArrayList<>();
    }

    /**
     * Normalizes and validates the given hall, then writes its grid size and tables inside one
     * locked transaction and returns the normalized copy, whose newly inserted tables carry their
     * generated Ind. Validation errors are thrown before any database work, and a null hall
     * normalizes to Ind 0 and fails with the not-selected message.
     */
    public BookingLayoutHall saveHallLayout(
            SqlExecutionHelper sqlExecutionHelper,
            BookingLayoutHall hall
    ) throws Exception {
        BookingLayoutHall normalizedHall = normalizeHall(hall);
        validateHall(normalizedHall);

        SQLException lastConnectionProblem = null;
        // Each pass redoes the schema check and the whole transaction; a rollback has already been
        // attempted for a failed pass, so a retry reapplies the full layout.
        for (int i = 0; i < sqlExecutionHelper.getRequestTriesCount(); i++) {
            try {
                ensureBookingSchema(sqlExecutionHelper);

                Connection connection = sqlExecutionHelper.getSqlConnection();
                // Checked exceptions from inside the transaction that are not SQLExceptions, such
                // as the failed-lock exception, bypass the catch below and leave the retry loop at
                // once.
                return runInHallTransaction(connection, normalizedHall.getInd(), () -> {
                    updateHall(connection, normalizedHall);
                    saveHallTables(connection, normalizedHall);
                    return normalizedHall;
                });
            } catch (SQLException e) {
                if (!isConnectionProblem(e)) {
                    throw e;
                }
                lastConnectionProblem = e;
            }
        }

        // Reached only after every try ended in a connection problem, or when the try count is 0.
        // Nothing was saved, so an exception is thrown.
        throw lastConnectionProblem != null
                ? lastConnectionProblem
                : new Exception("Unable to save hall layout");
    }

    /**
     * Brings the current database up to the shape the booking code reads, once per catalog. It is
     * synchronized so two threads cannot both create tables or insert demo rows. The catalog is
     * cached only after every step succeeds, so a failure part way makes the next call start over,
     * and each step guards itself so a rerun skips what is already there.
     */
    public synchronized void ensureBookingSchema(SqlExecutionHelper sqlExecutionHelper) throws Exception {
        Connection connection = sqlExecutionHelper.getSqlConnection();
        String currentCatalog = connection.getCatalog();
        if (currentCatalog != null && currentCatalog.equals(preparedBookingSchemaCatalog)) {
            return;
        }

        // Existence is recorded before anything is created, so demo rows go only into tables this
        // call has just created, never into tables that were already there.
        boolean hallTableExists = isTableExists(connection, TABLE_REST_HALL);
        boolean tableTableExists = isTableExists(connection, TABLE_REST_TABLE);
        boolean bookingTableExists = isTableExists(connection, TABLE_REST_BOOKING);
        // The legacy setting is stored in hours
        int bookingDurationMinutes = readLegacyBookingWindowSetting(connection) * 60;

        if (!hallTableExists) {
            createRestHallTable(connection);
            insertRestHallDemoData(connection);
        }

        if (!tableTableExists) {
            createRestTable(connection);
            insertRestTableDemoData(connection);
        }

        if (!bookingTableExists) {
            createRestBookingTable(connection);
        }

        // These run even for brand-new tables, where every column and index already exists and
        // they do nothing; an older Rest_booking table gets its missing parts here.
        ensureRestBookingColumns(connection);
        ensureRestBookingIndexes(connection);
        ensureRestBookingSettingsTable(connection, bookingDurationMinutes);
        // Legacy duration in minutes, floored at 120: a legacy value of 3 hours gives 180, while 1
        // hour gives 60 and is raised to 120.
        migrateLegacyBookings(connection, Math.max(DEFAULT_DURATION_MINUTES_DEFAULT, bookingDurationMinutes));

        preparedBookingSchemaCatalog = currentCatalog;
    }

    /**
     * Builds a fresh hall rather than editing the caller's: name trimmed, grid clamped to 1..20,
     * and every table rewritten by normalizeTable with this hall's Ind. A null hall gives Ind 0,
     * an empty name and a 1 by 1 grid with no tables.
     */
    private BookingLayoutHall normalizeHall(BookingLayoutHall hall) {
        List<BookingLayoutTable> tables = new ArrayList<>();
        if (hall != null) {
            for (BookingLayoutTable table : hall.getTables()) {
                tables.add(normalizeTable(table, hall.getInd()));
            }
        }

        return new BookingLayoutHall(
                hall != null ? hall.getInd() : 0,
                hall != null ? safeTrim(hall.getName()) : "",
                clamp(hall != null ? hall.getColumnCount() : 1, MIN_GRID_SIZE, MAX_GRID_SIZE),
                clamp(hall != null ? hall.getRowCount() : 1, MIN_GRID_SIZE, MAX_GRID_SIZE),
                tables
        );
    }

    /**
     * Negative cells become 0, the name is trimmed, seats are forced into 1..6 and the hall link
     * is overwritten with the owning hall. A null entry becomes an Ind 0 table with an empty name,
     * which validateHall then rejects as an empty table name.
     */
    private BookingLayoutTable normalizeTable(BookingLayoutTable table, long hallInd) {
        return new BookingLayoutTable(
                table != null ? table.getInd() : 0,
                table != null ? Math.max(0, table.getColumnNum()) : 0,
                table != null ? Math.max(0, table.getRowNum()) : 0,
                table != null ? safeTrim(table.getName()) : "",
                clamp(table != null ? table.getPersonCount() : 1, 1, 6),
                hallInd
        );
    }

    /**
     * Enforces the save preconditions on the normalized hall: a positive Ind, a non-blank hall
     * name and a non-blank name on every table. For placed tables only, it also requires a cell
     * inside the grid that no other placed table uses. The first broken rule throws.
     */
    private void validateHall(BookingLayoutHall hall) throws Exception {
        if (hall == null || hall.getInd() <= 0) {
            throw new Exception("Hall is not selected");
        }

        if (TextUtils.isEmpty(safeTrim(hall.getName()))) {
            throw new Exception("Hall name is empty");
        }

        Map<String, Long> occupiedCells = new LinkedHashMap<>();
        for (BookingLayoutTable table : hall.getTables()) {
            if (TextUtils.isEmpty(safeTrim(table.getName()))) {
                throw new Exception("Table name is empty");
            }

            if (!table.isPlaced()) {
                continue;
            }

            // Cells are compared with >, so in a 5 by 5 hall column 5 passes and column 6 fails;
            // negative cells never reach here because normalizeTable turned them into 0.
            if (table.getColumnNum() > hall.getColumnCount() || table.getRowNum() > hall.getRowCount()) {
                throw new Exception("Table is outside hall grid");
            }

            // The key joins column and row, so two placed tables at column 2, row 3 both map to
            // "2_3" and the second one throws.
            String key = table.getColumnNum() + "_" + table.getRowNum();
            if (occupiedCells.containsKey(key)) {
                throw new Exception("Table overlap detected");
            }

            occupiedCells.put(key, table.getInd());
        }
    }

    /**
     * Writes only ColumnCount and RowCount for the hall row with this Ind.
     */
    private void updateHall(Connection connection, BookingLayoutHall hall) throws SQLException {
        String query =
                "UPDATE `" + TABLE_REST_HALL + "` " +
                        "SET `ColumnCount` = ?, `RowCount` = ? " +
                        "WHERE `Ind` = ?";
        try (PreparedStatement statement = connection.prepareStatement(query)) {
            statement.setInt(1, hall.getColumnCount());
            statement.setInt(2, hall.getRowCount());
            statement.setLong(3, hall.getInd());
            statement.executeUpdate();
        }
    }

    /**
     * Tables with a positive Ind are updated in place whether placed or not; tables with Ind 0 are
     * inserted only when placed and are otherwise left out. Rows already in Rest_table for this
     * hall but absent from the list are not touched.
     */
    private void saveHallTables(Connection connection, BookingLayoutHall hall) throws Exception {
        for (BookingLayoutTable table : hall.getTables()) {
            // The normalized tables already carry this Ind; it is set again just before
            // fillTableStatement binds the hall link.
            table.setHallInd(hall.getInd());

            if (table.getInd() > 0) {
                updateTable(connection, table);
            } else if (table.isPlaced()) {
                insertTable(connection, table);
            }
        }
    }

    /**
     * Rewrites every column of an existing table row; parameters 1 to 5 come from
     * fillTableStatement and the Ind goes in 6, so both must keep the same column order.
     */
    private void updateTable(Connection connection, BookingLayoutTable table) throws SQLException {
        String query =
                "UPDATE `" + TABLE_REST_TABLE + "` " +
                        "SET `ColumnNum` = ?, `RowNum` = ?, `Name` = ?, `PersonCount` = ?, `Rest_hall` = ? " +
                        "WHERE `Ind` = ?";
        try (PreparedStatement statement = connection.prepareStatement(query)) {
            fillTableStatement(statement, table);
            statement.setLong(6, table.getInd());
            statement.executeUpdate();
        }
    }

    /**
     * Inserts a new row and writes the generated key back into the table object, the same object
     * the save returns, so callers see the new Ind. If the driver returns no key, the Ind stays 0.
     */
    private void insertTable(Connection connection, BookingLayoutTable table) throws SQLException {
        String query =
                "INSERT INTO `" + TABLE_REST_TABLE + "` " +
                        "(`ColumnNum`, `RowNum`, `Name`, `PersonCount`, `Rest_hall`) " +
                        "VALUES (?,?,?,?,?)";
        try (PreparedStatement statement = connection.prepareStatement(query, Statement.RETURN_GENERATED_KEYS)) {
            fillTableStatement(statement, table);
            statement.executeUpdate();
            try (ResultSet generatedKeys = statement.getGeneratedKeys()) {
                if (generatedKeys.next()) {
                    table.setInd(generatedKeys.getLong(1));
                }
            }
        }
    }

    /**
     * Binds parameters 1 to 5 as ColumnNum, RowNum, Name, PersonCount, Rest_hall, the order both
     * the UPDATE and the INSERT text list them in.
     */
    private void fillTableStatement(PreparedStatement statement, BookingLayoutTable table) throws SQLException {
        statement.setInt(1, table.getColumnNum());
        statement.setInt(2, table.getRowNum());
        statement.setString(3, table.getName());
        statement.setInt(4, table.getPersonCount());
        statement.setLong(5, table.getHallInd());
    }

    /**
     * Runs the work at READ COMMITTED with auto-commit off while holding the hall's named lock,
     * commits on success, and rolls back and rethrows on any exception. The finally block frees
     * the lock and then restores auto-commit and isolation, so the shared connection leaves in the
     * state it came in.
     */
    private <T> T runInHallTransaction(
            Connection connection,
            long hallInd,
            HallTransaction<T> transaction
    ) throws Exception {
        boolean originalAutoCommit = connection.getAutoCommit();
        int originalTransactionIsolation = connection.getTransactionIsolation();
        String lockName = null;

        try {
            // Isolation and auto-commit are changed only when they differ, and both are set before
            // any statement of this unit of work runs.
            if (originalTransactionIsolation != Connection.TRANSACTION_READ_COMMITTED) {
                connection.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
            }
            if (originalAutoCommit) {
                connection.setAutoCommit(false);
            }

            // The lock is taken after auto-commit is off but before any write, so a second save of
            // the same hall waits here, up to the timeout, instead of interleaving its updates.
            lockName = acquireHallLock(connection, hallInd);
            T result = transaction.run();
            connection.commit();
            return result;
        } catch (RuntimeException e) {
            rollbackQuietly(connection, e);
            throw e;
        } catch (Exception e) {
            rollbackQuietly(connection, e);
            throw e;
        } finally {
            // lockName is still null when acquiring failed or was never reached, and
            // releaseHallLock returns early in that case.
            releaseHallLock(connection, lockName);
            restoreConnectionState(connection, originalAutoCommit, originalTransactionIsolation);
        }
    }

    /**
     * Uses MySQL GET_LOCK with a 5-second timeout and returns the name only when the result is 1.
     * A 0 from a timeout, or a NULL that getInt reads as 0, ends in the exception below, which
     * runInHallTransaction turns into a rollback.
     */
    private String acquireHallLock(Connection connection, long hallInd) throws Exception {
        String lockName = buildHallLockName(connection, hallInd);
        try (PreparedStatement statement = connection.prepareStatement("SELECT GET_LOCK(?, 5)")) {
            statement.setString(1, lockName);
            try (ResultSet resultSet = statement.executeQuery()) {
                if (resultSet.next() && resultSet.getInt(1) == 1) {
                    return lockName;
                }
            }
        }

        throw new Exception("Unable to lock hall layout for saving");
    }

    /**
     * The catalog is part of the name, so the same hall Ind in two databases on one server gets
     * two separate locks; catalog shop and hall 3 give rest_layout_shop_3, and a null catalog
     * gives rest_layout_default_3.
     */
    private String buildHallLockName(Connection connection, long hallInd) throws SQLException {
        String catalog = connection.getCatalog();
        return "rest_layout_" + (catalog == null ? "default" : catalog) + "_" + hallInd;
    }

    /**
     * A failed rollback is attached to the original exception as suppressed instead of replacing
     * it, so the caller still sees the first cause.
     */
    private void rollbackQuietly(Connection connection, Exception originalException) throws Exception {
        try {
            connection.rollback();
        } catch (SQLException rollbackException) {
            originalException.addSuppressed(rollbackException);
        }
    }

    /**
     * Each setting is restored in its own try and failures are swallowed, so a broken connection
     * cannot replace the exception already leaving runInHallTransaction.
     */
    private void restoreConnectionState(
            Connection connection,
            boolean originalAutoCommit,
            int originalTransactionIsolation
    ) {
        try {
            if (connection.getAutoCommit() != originalAutoCommit) {
                connection.setAutoCommit(originalAutoCommit);
            }
        } catch (SQLException ignored) {
        }
        try {
            if (connection.getTransactionIsolation() != originalTransactionIsolation) {
                connection.setTransactionIsolation(originalTransactionIsolation);
            }
        } catch (SQLException ignored) {
        }
    }

    /**
     * MySQL named locks belong to the session, not the transaction, so commit or rollback does not
     * free them and this explicit release is needed; errors are ignored so they cannot mask the
     * outcome of the save.
     */
    private void releaseHallLock(Connection connection, String lockName) {
        if (TextUtils.isEmpty(lockName)) {
            return;
        }

        try (PreparedStatement statement = connection.prepareStatement("SELECT RELEASE_LOCK(?)")) {
            statement.setString(1, lockName);
            statement.execute();
        } catch (SQLException ignored) {
        }
    }

    /**
     * Null-safe: a null exception or a missing SQLState is not treated as a connection problem.
     */
    private boolean isConnectionProblem(SQLException e) {
        return e != null && e.getSQLState() != null && e.getSQLState().equalsIgnoreCase("08S01");
    }

    /**
     * Reads the old hour-based booking window from the Conf table. A missing row, a zero, negative
     * or NULL value (getInt gives 0 for NULL), or any SQL error such as a missing Conf table gives
     * the 2-hour default, so the schema step never fails on this read.
     */
    private int readLegacyBookingWindowSetting(Connection connection) {
        String query = "SELECT Val FROM Conf WHERE Nt = 'Rest_bookingTableHourPeriod'";
        try (Statement statement = connection.createStatement();
             ResultSet resultSet = statement.executeQuery(query)) {
            if (resultSet.next()) {
                int hours = resultSet.getInt("Val");
                return hours > 0 ? hours : BOOKING_TABLE_HOUR_PERIOD_DEFAULT;
            }
        } catch (SQLException ignored) {
        }
        return BOOKING_TABLE_HOUR_PERIOD_DEFAULT;
    }

    /**
     * The three existence checks look only in the schema returned by DATABASE(), the one the
     * connection is using, and return true as soon as one matching row exists.
     */
    private boolean isTableExists(Connection connection, String tableName) throws SQLException {
        String query = "SELECT 1 FROM information_schema.TABLES " +
                "WHERE TABLE_SCHEMA = DATABASE() AND TABLE_NAME = ? LIMIT 1";
        try (PreparedStatement statement = connection.prepareStatement(query)) {
            statement.setString(1, tableName);
            try (ResultSet resultSet = statement.executeQuery()) {
                return resultSet.next();
            }
        }
    }

    private boolean isColumnExists(Connection connection, String tableName, String columnName) throws SQLException {
        String query = "SELECT 1 FROM information_schema.COLUMNS " +
                "WHERE TABLE_SCHEMA = DATABASE() AND TABLE_NAME = ? AND COLUMN_NAME = ? LIMIT 1";
        try (PreparedStatement statement = connection.prepareStatement(query)) {
            statement.setString(1, tableName);
            statement.setString(2, columnName);
            try (ResultSet resultSet = statement.executeQuery()) {
                return resultSet.next();
            }
        }
    }

    private boolean isIndexExists(Connection connection, String tableName, String indexName) throws SQLException {
        String query = "SELECT 1 FROM information_schema.STATISTICS " +
                "WHERE TABLE_SCHEMA = DATABASE() AND TABLE_NAME = ? AND INDEX_NAME = ? LIMIT 1";
        try (PreparedStatement statement = connection.prepareStatement(query)) {
            statement.setString(1, tableName);
            statement.setString(2, indexName);
            try (ResultSet resultSet = statement.executeQuery()) {
                return resultSet.next();
            }
        }
    }

    /**
     * Each ALTER places its column after one that must already exist (BookingDateTime, GuestPhone,
     * or a column added just above), so these calls must stay in this order.
     */
    private void ensureRestBookingColumns(Connection connection) throws SQLException {
        addColumnIfMissing(connection, TABLE_REST_BOOKING, "StartDateTime",
                "ALTER TABLE `" + TABLE_REST_BOOKING + "` ADD COLUMN `StartDateTime` datetime DEFAULT NULL AFTER `BookingDateTime`");
        addColumnIfMissing(connection, TABLE_REST_BOOKING, "EndDateTime",
                "ALTER TABLE `" + TABLE_REST_BOOKING + "` ADD COLUMN `EndDateTime` datetime DEFAULT NULL AFTER `StartDateTime`");
        addColumnIfMissing(connection, TABLE_REST_BOOKING, "GuestCount",
                "ALTER TABLE `" + TABLE_REST_BOOKING + "` ADD COLUMN `GuestCount` int(11) NOT NULL DEFAULT '0' AFTER `GuestPhone`");
        addColumnIfMissing(connection, TABLE_REST_BOOKING, "Comment",
                "ALTER TABLE `" + TABLE_REST_BOOKING + "` ADD COLUMN `Comment` varchar(250) NOT NULL DEFAULT '' AFTER `GuestCount`");
        addColumnIfMissing(connection, TABLE_REST_BOOKING, "Status",
                "ALTER TABLE `" + TABLE_REST_BOOKING + "` ADD COLUMN `Status` varchar(40) NOT NULL DEFAULT 'ACTIVE' AFTER `Comment`");
        addColumnIfMissing(connection, TABLE_REST_BOOKING, "CreatedAt",
                "ALTER TABLE `" + TABLE_REST_BOOKING + "` ADD COLUMN `CreatedAt` datetime NOT NULL DEFAULT CURRENT_TIMESTAMP AFTER `Status`");
        addColumnIfMissing(connection, TABLE_REST_BOOKING, "UpdatedAt",
                "ALTER TABLE `" + TABLE_REST_BOOKING + "` ADD COLUMN `UpdatedAt` datetime NOT NULL DEFAULT CURRENT_TIMESTAMP AFTER `CreatedAt`");
    }

    /**
     * The index names match the KEY names in createRestBookingTable, so a freshly created booking
     * table skips all three.
     */
    private void ensureRestBookingIndexes(Connection connection) throws SQLException {
        addIndexIfMissing(connection, TABLE_REST_BOOKING, "idx_rest_booking_table_start",
                "CREATE INDEX `idx_rest_booking_table_start` ON `" + TABLE_REST_BOOKING + "` (`Rest_table`, `StartDateTime`)");
        addIndexIfMissing(connection, TABLE_REST_BOOKING, "idx_rest_booking_hall_start",
                "CREATE INDEX `idx_rest_booking_hall_start` ON `" + TABLE_REST_BOOKING + "` (`Rest_hall`, `StartDateTime`)");
        addIndexIfMissing(connection, TABLE_REST_BOOKING, "idx_rest_booking_status_end",
                "CREATE INDEX `idx_rest_booking_status_end` ON `" + TABLE_REST_BOOKING + "` (`Status`, `EndDateTime`)");
    }

    /**
     * Creates the settings table if needed, adds any missing columns, and inserts the seed row
     * only when the table is empty, so an existing row is never overwritten.
     */
    private void ensureRestBookingSettingsTable(Connection connection, int defaultDurationMinutes) throws SQLException {
        if (!isTableExists(connection, TABLE_REST_BOOKING_SETTINGS)) {
            createRestBookingSettingsTable(connection);
        }

        addColumnIfMissing(connection, TABLE_REST_BOOKING_SETTINGS, "VenueOpenMinutes",
                "ALTER TABLE `" + TABLE_REST_BOOKING_SETTINGS + "` ADD COLUMN `VenueOpenMinutes` int(11) NOT NULL DEFAULT '" + VENUE_OPEN_MINUTES_DEFAULT + "' AFTER `Ind`");
        addColumnIfMissing(connection, TABLE_REST_BOOKING_SETTINGS, "VenueCloseMinutes",
                "ALTER TABLE `" + TABLE_REST_BOOKING_SETTINGS + "` ADD COLUMN `VenueCloseMinutes` int(11) NOT NULL DEFAULT '" + VENUE_CLOSE_MINUTES_DEFAULT + "' AFTER `VenueOpenMinutes`");
        // Only this column's default follows the legacy setting, floored at 120; a freshly created
        // table already has the column with a default of 120, so this ALTER is skipped for it.
        addColumnIfMissing(connection, TABLE_REST_BOOKING_SETTINGS, "DefaultDurationMinutes",
                "ALTER TABLE `" + TABLE_REST_BOOKING_SETTINGS + "` ADD COLUMN `DefaultDurationMinutes` int(11) NOT NULL DEFAULT '" + Math.max(DEFAULT_DURATION_MINUTES_DEFAULT, defaultDurationMinutes) + "' AFTER `VenueCloseMinutes`");
        addColumnIfMissing(connection, TABLE_REST_BOOKING_SETTINGS, "SlotStepMinutes",
                "ALTER TABLE `" + TABLE_REST_BOOKING_SETTINGS + "` ADD COLUMN `SlotStepMinutes` int(11) NOT NULL DEFAULT '" + SLOT_STEP_MINUTES_DEFAULT + "' AFTER `DefaultDurationMinutes`");
        addColumnIfMissing(connection, TABLE_REST_BOOKING_SETTINGS, "CreatedAt",
                "ALTER TABLE `" + TABLE_REST_BOOKING_SETTINGS + "` ADD COLUMN `CreatedAt` datetime NOT NULL DEFAULT CURRENT_TIMESTAMP AFTER `SlotStepMinutes`");
        addColumnIfMissing(connection, TABLE_REST_BOOKING_SETTINGS, "UpdatedAt",
                "ALTER TABLE `" + TABLE_REST_BOOKING_SETTINGS + "` ADD COLUMN `UpdatedAt` datetime NOT NULL DEFAULT CURRENT_TIMESTAMP AFTER `CreatedAt`");

        try (Statement statement = connection.createStatement();
             ResultSet resultSet = statement.executeQuery("SELECT COUNT(*) FROM `" + TABLE_REST_BOOKING_SETTINGS + "`")) {
            // The seed row goes in only when COUNT(*) is 0.
            if (resultSet.next() && resultSet.getInt(1) == 0) {
                insertDefaultBookingSettings(connection, Math.max(DEFAULT_DURATION_MINUTES_DEFAULT, defaultDurationMinutes));
            }
        }
    }

    /**
     * The seed row always gets Ind 1; the duration passes through the 120 floor again, so a caller
     * passing 60 still stores 120.
     */
    private void insertDefaultBookingSettings(Connection connection, int defaultDurationMinutes) throws SQLException {
        String query =
                "INSERT INTO `" + TABLE_REST_BOOKING_SETTINGS + "` " +
                        "(`Ind`, `VenueOpenMinutes`, `VenueCloseMinutes`, `DefaultDurationMinutes`, `SlotStepMinutes`, `CreatedAt`, `UpdatedAt`) " +
                        "VALUES (1,?,?,?,?,NOW(),NOW())";
        try (PreparedStatement statement = connection.prepareStatement(query)) {
            statement.setInt(1, VENUE_OPEN_MINUTES_DEFAULT);
            statement.setInt(2, VENUE_CLOSE_MINUTES_DEFAULT);
            statement.setInt(3, Math.max(DEFAULT_DURATION_MINUTES_DEFAULT, defaultDurationMinutes));
            statement.setInt(4, SLOT_STEP_MINUTES_DEFAULT);
            statement.executeUpdate();
        }
    }

    /**
     * Fills in values older rows lack. Each UPDATE touches only rows whose target is NULL, or
     * blank for Status, so running it on every schema pass changes nothing the second time.
     */
    private void migrateLegacyBookings(Connection connection, int durationMinutes) throws SQLException {
        int safeDurationMinutes = Math.max(DEFAULT_DURATION_MINUTES_DEFAULT, durationMinutes);
        executeUpdate(connection,
                "UPDATE `" + TABLE_REST_BOOKING + "` SET `StartDateTime` = `BookingDateTime` WHERE `StartDateTime` IS NULL");
        // Runs after StartDateTime is filled so the end is derived from it: a booking starting at
        // 19:00 with a 180-minute window ends at 22:00.
        executeUpdate(connection,
                "UPDATE `" + TABLE_REST_BOOKING + "` SET `EndDateTime` = DATE_ADD(`StartDateTime`, INTERVAL " + safeDurationMinutes + " MINUTE) WHERE `EndDateTime` IS NULL");
        executeUpdate(connection,
                "UPDATE `" + TABLE_REST_BOOKING + "` SET `GuestCount` = 0 WHERE `GuestCount` IS NULL");
        executeUpdate(connection,
                "UPDATE `" + TABLE_REST_BOOKING + "` SET `Comment` = '' WHERE `Comment` IS NULL");
        executeUpdate(connection,
                "UPDATE `" + TABLE_REST_BOOKING + "` SET `Status` = 'ACTIVE' WHERE `Status` IS NULL OR TRIM(`Status`) = ''");
        // CreatedAt prefers the booking start, then the booking time, then the current time.
        executeUpdate(connection,
                "UPDATE `" + TABLE_REST_BOOKING + "` SET `CreatedAt` = COALESCE(`StartDateTime`, `BookingDateTime`, NOW()) WHERE `CreatedAt` IS NULL");
        executeUpdate(connection,
                "UPDATE `" + TABLE_REST_BOOKING + "` SET `UpdatedAt` = COALESCE(`UpdatedAt`, `CreatedAt`, NOW()) WHERE `UpdatedAt` IS NULL");
    }

    /**
     * Runs the given DDL only when information_schema lists no column of that name, so the name
     * passed must be the one the DDL adds.
     */
    private void addColumnIfMissing(Connection connection, String tableName, String columnName, String sql) throws SQLException {
        if (!isColumnExists(connection, tableName, columnName)) {
            executeUpdate(connection, sql);
        }
    }

    private void addIndexIfMissing(Connection connection, String tableName, String indexName, String sql) throws SQLException {
        if (!isIndexExists(connection, tableName, indexName)) {
            executeUpdate(connection, sql);
        }
    }

    /**
     * A plain Statement for fixed SQL text, used for DDL and for updates whose values are built
     * only from constants.
     */
    private void executeUpdate(Connection connection, String query) throws SQLException {
        try (Statement statement = connection.createStatement()) {
            statement.executeUpdate(query);
        }
    }

    /**
     * Grid sizes default to 0 here, and both loading and saving clamp that up to 1.
     */
    private void createRestHallTable(Connection connection) throws SQLException {
        String query =
                "CREATE TABLE IF NOT EXISTS `" + TABLE_REST_HALL + "` (" +
                        "`Ind` int(11) NOT NULL AUTO_INCREMENT," +
                        "`Name` varchar(100) NOT NULL DEFAULT ''," +
                        "`ColumnCount` int(11) NOT NULL DEFAULT '0'," +
                        "`RowCount` int(11) NOT NULL DEFAULT '0'," +
                        "PRIMARY KEY (`Ind`)," +
                        "UNIQUE KEY `ind` (`Ind`)" +
                        ") ENGINE=InnoDB DEFAULT CHARSET=cp1251";
        executeUpdate(connection, query);
    }

    /**
     * Seeds three halls with fixed Ind values 1 to 3, sized 5 by 5, 4 by 4 and 3 by 2, so the demo
     * tables can point at them; all rows are sent as one batch.
     */
    private void insertRestHallDemoData(Connection connection) throws SQLException {
        String query = "INSERT INTO `" + TABLE_REST_HALL + "` (`Ind`, `Name`, `ColumnCount`, `RowCount`) VALUES (?,?,?,?)";
        try (PreparedStatement statement = connection.prepareStatement(query)) {
            addRestHallBatch(statement, 1, "Зал 1", 5, 5);
            addRestHallBatch(statement, 2, "Зал 2", 4, 4);
            addRestHallBatch(statement, 3, "Зал 3", 3, 2);
            statement.executeBatch();
        }
    }

    /**
     * Binds one hall row in INSERT column order and queues it in the batch.
     */
    private void addRestHallBatch(PreparedStatement statement, int ind, String name, int columnCount, int rowCount) throws SQLException {
        statement.setInt(1, ind);
        statement.setString(2, name);
        statement.setInt(3, columnCount);
        statement.setInt(4, rowCount);
        statement.addBatch();
    }

    private void createRestTable(Connection connection) throws SQLException {
        String query =
                "CREATE TABLE IF NOT EXISTS `" + TABLE_REST_TABLE + "` (" +
                        "`Ind` int(11) NOT NULL AUTO_INCREMENT," +
                        "`ColumnNum` int(11) NOT NULL DEFAULT '0'," +
                        "`RowNum` int(11) NOT NULL DEFAULT '0'," +
                        "`Name` varchar(100) NOT NULL DEFAULT ''," +
                        "`PersonCount` int(11) NOT NULL DEFAULT '0'," +
                        "`Rest_hall` int(11) NOT NULL DEFAULT '0'," +
                        "PRIMARY KEY (`Ind`)," +
                        "UNIQUE KEY `ind` (`Ind`)" +
                        ") ENGINE=InnoDB DEFAULT CHARSET=cp1251";
        executeUpdate(connection, query);
    }

    /**
     * Seeds 18 tables: eight in hall 1, six in hall 2 and four in hall 3. Every seeded cell lies
     * inside its hall's grid, no two tables in one hall share a cell, and seat counts stay within
     * 1..6, so the demo layout passes validateHall unchanged when saved.
     */
    private void insertRestTableDemoData(Connection connection) throws SQLException {
        String query = "INSERT INTO `" + TABLE_REST_TABLE + "` " +
                "(`Ind`, `ColumnNum`, `RowNum`, `Name`, `PersonCount`, `Rest_hall`) VALUES (?,?,?,?,?,?)";
        try (PreparedStatement statement = connection.prepareStatement(query)) {
            addRestTableBatch(statement, 1, 1, 1, "01", 1, 1);
            addRestTableBatch(statement, 2, 2, 1, "02", 2, 1);
            addRestTableBatch(statement, 3, 2, 3, "03", 3, 1);
            addRestTableBatch(statement, 4, 1, 5, "04", 3, 1);
            addRestTableBatch(statement, 5, 3, 4, "05", 4, 1);
            addRestTableBatch(statement, 6, 4, 5, "06", 5, 1);
            addRestTableBatch(statement, 7, 2, 2, "07", 6, 1);
            addRestTableBatch(statement, 8, 5, 4, "08", 1, 1);

            addRestTableBatch(statement, 9, 2, 1, "09", 2, 2);
            addRestTableBatch(statement, 10, 2, 3, "010", 3, 2);
            addRestTableBatch(statement, 11, 1, 3, "011", 3, 2);
            addRestTableBatch(statement, 12, 3, 4, "012", 4, 2);
            addRestTableBatch(statement, 13, 4, 2, "013", 5, 2);
            addRestTableBatch(statement, 14, 2, 2, "014", 6, 2);

            addRestTableBatch(statement, 15, 3, 1, "015", 1, 3);
            addRestTableBatch(statement, 16, 2, 1, "016", 2, 3);
            addRestTableBatch(statement, 17, 2, 2, "017", 3, 3);
            addRestTableBatch(statement, 18, 1, 2, "018", 3, 3);

            statement.executeBatch();
        }
    }

    /**
     * Binds the six placeholders in the order ind, column, row, name, seat count, hall, so every
     * call site must pass its arguments in that order.
     */
    private void addRestTableBatch(
            PreparedStatement statement,
            int ind,
            int columnNum,
            int rowNum,
            String name,
            int personCount,
            int hallInd
    ) throws SQLException {
        statement.setInt(1, ind);
        statement.setInt(2, columnNum);
        statement.setInt(3, rowNum);
        statement.setString(4, name);
        statement.setInt(5, personCount);
        statement.setInt(6, hallInd);
        statement.addBatch();
    }

    /**
     * New booking tables get every column and index that ensureRestBookingColumns and
     * ensureRestBookingIndexes would otherwise add, so those steps do nothing afterwards.
     */
    private void createRestBookingTable(Connection connection) throws SQLException {
        String query =
                "CREATE TABLE IF NOT EXISTS `" + TABLE_REST_BOOKING + "` (" +
                        "`Ind` int(11) NOT NULL AUTO_INCREMENT," +
                        "`BookingDateTime` datetime NOT NULL DEFAULT CURRENT_TIMESTAMP," +
                        "`StartDateTime` datetime DEFAULT NULL," +
                        "`EndDateTime` datetime DEFAULT NULL," +
                        "`Rest_hall` int(11) NOT NULL DEFAULT '0'," +
                        "`Rest_table` int(11) NOT NULL DEFAULT '0'," +
                        "`Guest` varchar(100) NOT NULL DEFAULT ''," +
                        "`GuestPhone` varchar(250) NOT NULL DEFAULT ''," +
                        "`GuestCount` int(11) NOT NULL DEFAULT '0'," +
                        "`Comment` varchar(250) NOT NULL DEFAULT ''," +
                        "`Status` varchar(40) NOT NULL DEFAULT 'ACTIVE'," +
                        "`CreatedAt` datetime NOT NULL DEFAULT CURRENT_TIMESTAMP," +
                        "`UpdatedAt` datetime NOT NULL DEFAULT CURRENT_TIMESTAMP," +
                        "PRIMARY KEY (`Ind`)," +
                        "UNIQUE KEY `ind` (`Ind`)," +
                        "KEY `idx_rest_booking_table_start` (`Rest_table`,`StartDateTime`)," +
                        "KEY `idx_rest_booking_hall_start` (`Rest_hall`,`StartDateTime`)," +
                        "KEY `idx_rest_booking_status_end` (`Status`,`EndDateTime`)" +
                        ") ENGINE=InnoDB DEFAULT CHARSET=cp1251";
        executeUpdate(connection, query);
    }

    /**
     * Here DefaultDurationMinutes defaults to a flat 120, unlike the ALTER in
     * ensureRestBookingSettingsTable; the seed row sets its value explicitly in any case.
     */
    private void createRestBookingSettingsTable(Connection connection) throws SQLException {
        String query =
                "CREATE TABLE IF NOT EXISTS `" + TABLE_REST_BOOKING_SETTINGS + "` (" +
                        "`Ind` int(11) NOT NULL AUTO_INCREMENT," +
                        "`VenueOpenMinutes` int(11) NOT NULL DEFAULT '" + VENUE_OPEN_MINUTES_DEFAULT + "'," +
                        "`VenueCloseMinutes` int(11) NOT NULL DEFAULT '" + VENUE_CLOSE_MINUTES_DEFAULT + "'," +
                        "`DefaultDurationMinutes` int(11) NOT NULL DEFAULT '" + DEFAULT_DURATION_MINUTES_DEFAULT + "'," +
                        "`SlotStepMinutes` int(11) NOT NULL DEFAULT '" + SLOT_STEP_MINUTES_DEFAULT + "'," +
                        "`CreatedAt` datetime NOT NULL DEFAULT CURRENT_TIMESTAMP," +
                        "`UpdatedAt` datetime NOT NULL DEFAULT CURRENT_TIMESTAMP," +
                        "PRIMARY KEY (`Ind`)," +
                        "UNIQUE KEY `ind` (`Ind`)" +
                        ") ENGINE=InnoDB DEFAULT CHARSET=cp1251";
        executeUpdate(connection, query);
    }

    /**
     * Assumes min <= max; clamp(0, 1, 20) gives 1 and clamp(25, 1, 20) gives 20.
     */
    private int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Null becomes an empty string, so callers can pass the result to TextUtils.isEmpty or store
     * it without a null check.
     */
    private String safeTrim(String value) {
        return value == null ? "" : value.trim();
    }

    /**
     * Work run inside runInHallTransaction; it may throw checked exceptions, each of which
     * triggers a rollback.
     */
    private interface HallTransaction<T> {
        T run() throws Exception;
    }
}
