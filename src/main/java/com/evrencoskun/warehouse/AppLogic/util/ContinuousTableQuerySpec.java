/*
 * Immutable description of a paged table query: table name, select list, WHERE clause with its
 * args, ORDER BY clause and anchor column. ContinuousTableController sends the same spec unchanged
 * with every load and append request. describeSql renders a readable statement from these parts
 * but leaves out the args and the anchor column.
 */
package com.evrencoskun.warehouse.AppLogic.util;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ContinuousTableQuerySpec {
    private final String tableName;
    private final String selectClause;
    private final String whereClause;
    private final List<String> args;
    private final String orderByClause;
    private final String anchorColumn;

    /**
     * Private, so create is the only way to build an instance.
     */
    private ContinuousTableQuerySpec(@NonNull String tableName,
                                     @NonNull String selectClause,
                                     @NonNull String whereClause,
                                     @NonNull List<String> args,
                                     @NonNull String orderByClause,
                                     @NonNull String anchorColumn) {
        this.tableName = tableName;
        this.selectClause = selectClause;
        this.whereClause = whereClause;
        // The args list is copied and wrapped as unmodifiable, so later changes to the caller's
        // list do not show here, and args() cannot be used to change it.
        this.args = Collections.unmodifiableList(new ArrayList<>(args));
        this.orderByClause = orderByClause;
        this.anchorColumn = anchorColumn;
    }

    public static ContinuousTableQuerySpec create(@NonNull String tableName,
                                                  @NonNull String selectClause,
                                                  @NonNull String whereClause,
                                                  @NonNull List<String> args,
                                                  @NonNull String orderByClause,
                                                  @NonNull String anchorColumn) {
        return new ContinuousTableQuerySpec(tableName, selectClause, whereClause, args, orderByClause, anchorColumn);
    }

    public String tableName() {
        return tableName;
    }

    public String selectClause() {
        return selectClause;
    }

    public String whereClause() {
        return whereClause;
    }

    public List<String> args() {
        return args;
    }

    public String orderByClause() {
        return orderByClause;
    }

    public String anchorColumn() {
        return anchorColumn;
    }

    /**
     * A whitespace-only WHERE or ORDER BY clause is left out. The table name is wrapped in
     * backticks and the other parts are inserted verbatim. Select "*", table items, an empty where
     * clause and order "id" give "SELECT * FROM `items` ORDER BY id".
     */
    public String describeSql() {
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT ").append(selectClause)
                .append(" FROM `").append(tableName).append("`");
        if (!whereClause.trim().isEmpty()) {
            builder.append(" WHERE ").append(whereClause);
        }
        if (!orderByClause.trim().isEmpty()) {
            builder.append(" ORDER BY ").append(orderByClause);
        }
        return builder.toString();
    }
}
