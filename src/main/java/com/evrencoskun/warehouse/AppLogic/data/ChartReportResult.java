/*
 * Immutable result of a chart report: a status text, a message for the no-data case, x/y points
 * and label/value stat rows. The constructor turns null texts into empty strings and copies both
 * lists into its own, so later changes to the caller's lists don't reach it. The getters return
 * read-only views of those copies.
 */
package com.evrencoskun.warehouse.AppLogic.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ChartReportResult {

    private final String statusText;
    private final String emptyMessage;
    private final ArrayList<PointItem> points;
    private final ArrayList<StatItem> stats;

    public ChartReportResult(String statusText, String emptyMessage,
                             List<PointItem> points, List<StatItem> stats) {
        this.statusText = statusText == null ? "" : statusText;
        this.emptyMessage = emptyMessage == null ? "" : emptyMessage;
        // Own lists are filled from the arguments; a null list leaves the copy empty rather than
        // null, so points() and stats() never return null.
        this.points = new ArrayList<PointItem>();
        this.stats = new ArrayList<StatItem>();
        if (points != null) {
            this.points.addAll(points);
        }
        if (stats != null) {
            this.stats.addAll(stats);
        }
    }

    public String statusText() {
        return statusText;
    }

    public String emptyMessage() {
        return emptyMessage;
    }

    /**
     * Read-only view; calling add or remove on it throws UnsupportedOperationException.
     */
    public List<PointItem> points() {
        return Collections.unmodifiableList(points);
    }

    public List<StatItem> stats() {
        return Collections.unmodifiableList(stats);
    }

    /**
     * True when at least one point was passed in; stats have no effect on it.
     */
    public boolean hasPoints() {
        return !points.isEmpty();
    }

    public static final class PointItem {
        private final float xValue;
        private final float yValue;

        public PointItem(float xValue, float yValue) {
            this.xValue = xValue;
            this.yValue = yValue;
        }

        public float xValue() {
            return xValue;
        }

        public float yValue() {
            return yValue;
        }
    }

    public static final class StatItem {
        private final String label;
        private final String value;

        public StatItem(String label, String value) {
            // A null label or value becomes an empty string.
            this.label = label == null ? "" : label;
            this.value = value == null ? "" : value;
        }

        public String label() {
            return label;
        }

        public String value() {
            return value;
        }
    }
}
