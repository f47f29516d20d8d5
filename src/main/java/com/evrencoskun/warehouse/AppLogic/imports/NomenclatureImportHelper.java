/*
 * Guesses which spreadsheet column holds each import field and turns loose cell text into typed
 * values. suggestMapping first computes per-column content statistics, then scores every field
 * against every unused column. The score combines keyword matches on the normalized header with
 * how numeric, textual, code-like or boolean the cells look. The parsers accept comma or dot
 * decimals, thousands separators and a few unit suffixes. Other helpers spot totals rows, label
 * columns A, B … AA and format an import log line. All members are static; the only shared state
 * is the constant marker set.
 */
package com.evrencoskun.warehouse.AppLogic.imports;

import android.content.Context;

import com.evrencoskun.warehouse.R;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public final class NomenclatureImportHelper {
    /**
     * Totals-row markers are compared against normalizeHeader output, so they must stay lowercase
     * and single-spaced.
     */
    private static final Set<String> SUMMARY_MARKERS = new LinkedHashSet<>();

    static {
        SUMMARY_MARKERS.add("итого");
        SUMMARY_MARKERS.add("всего");
        SUMMARY_MARKERS.add("разом");
        SUMMARY_MARKERS.add("всього");
        SUMMARY_MARKERS.add("підсумок");
        SUMMARY_MARKERS.add("subtotal");
        SUMMARY_MARKERS.add("total");
        SUMMARY_MARKERS.add("sum");
    }

    private NomenclatureImportHelper() {
    }

    /**
     * Assigns columns greedily in the order allFields returns the fields. Each field takes the
     * highest-scoring column that is still unused, so earlier fields claim columns first. The
     * strict > keeps the leftmost column on a tie.
     */
    public static LinkedHashMap<String, Integer> suggestMapping(Context context,
                                                                NomenclatureImportModels.Dataset dataset) {
        LinkedHashMap<String, Integer> mapping = NomenclatureImportModels.createEmptyMapping(context);

        if (dataset == null || dataset.headers == null || dataset.headers.isEmpty()) {
            return mapping;
        }

        ArrayList<ColumnStats> stats = buildColumnStats(dataset.rows, dataset.headers.size());
        // Marks claimed columns so that no column is mapped to two fields.
        boolean[] usedColumns = new boolean[dataset.headers.size()];

        for (NomenclatureImportModels.Field field : NomenclatureImportModels.allFields(context)) {
            int bestColumn = -1;
            // Starting at negative infinity lets the first unused column always become the
            // candidate.
            double bestScore = Double.NEGATIVE_INFINITY;

            for (int column = 0; column < dataset.headers.size(); column++) {
                if (usedColumns[column]) {
                    continue;
                }

                double score = scoreField(field, dataset.headers.get(column), stats.get(column));
                if (score > bestScore) {
                    bestScore = score;
                    bestColumn = column;
                }
            }

            // A blank header scores 0 and is never mapped. A text column under a non-blank header
            // with no keyword hit still scores 1.0 * 2.5 = 2.5 for name and passes. A 40% numeric
            // column scores 0.4 * 2.5 = 1.0 for price and fails.
            if (bestColumn >= 0 && bestScore >= 1.2d) {
                mapping.put(field.key, bestColumn);
                usedColumns[bestColumn] = true;
            }
        }

        return mapping;
    }

    public static String normalizeHeader(String value) {
        if (value == null) {
            return "";
        }

        // NFKC folds compatibility forms such as fullwidth letters. "Sale-Price (UAH)" becomes
        // "sale price  uah " after the replacements and "sale price uah" after collapsing and
        // trimming.
        String normalized = Normalizer.normalize(value, Normalizer.Form.NFKC)
                .toLowerCase(Locale.ROOT)
                .replace('_', ' ')
                .replace('-', ' ')
                .replace('№', ' ');
        normalized = normalized.replaceAll("[^\\p{L}\\p{Nd}\\s]", " ");
        normalized = normalized.replaceAll("\\s+", " ").trim();
        return normalized;
    }

    /**
     * Builds a spreadsheet-style label from a zero-based index with base-26 letters that have no
     * zero digit. For 0 the result is A and for 25 it is Z. For 26 the remainder 0 gives "A", then
     * current = 1 - 1 = 0 gives a second "A", so the result is "AA". For 27 the result is "AB".
     */
    public static String columnLabel(int index) {
        int current = index;
        StringBuilder label = new StringBuilder();
        do {
            int remainder = current % 26;
            label.insert(0, (char) ('A' + remainder));
            current = current / 26 - 1;
        } while (current >= 0);
        return label.toString();
    }

    public static Double parseDouble(String raw, int roundScale) {
        if (StringUtils.isBlank(raw)) {
            return null;
        }

        String value = raw.trim();
        // Text with letters is accepted only as a number followed by one of the listed units. "1
        // 234,50 грн" passes, while "abc12" returns null.
        if (value.matches(".*\\p{L}.*") && !value.toLowerCase(Locale.ROOT).matches("^\\s*[-+]?\\d[\\d\\s\\.,]*\\s*(%|шт|кг|г|л|мл|pcs?|pc|уп|грн|uah)?\\s*$")) {
            return null;
        }

        // Removes thousands-grouping characters, then keeps only digits, comma, dot and minus; a
        // leading plus or a unit suffix is dropped here.
        value = value.replace("\u00A0", "")
                .replace(" ", "")
                .replace("\t", "")
                .replace("'", "")
                .replace("`", "")
                .replaceAll("[^0-9,\\.\\-]", "");

        if (value.isEmpty() || "-".equals(value)) {
            return null;
        }

        // With both separators present, the one that appears last is the decimal point. "1.234,56"
        // becomes 1234.56, and "1,234.56" also becomes 1234.56.
        if (value.indexOf(',') >= 0 && value.indexOf('.') >= 0) {
            if (value.lastIndexOf(',') > value.lastIndexOf('.')) {
                value = value.replace(".", "").replace(',', '.');
            } else {
                value = value.replace(",", "");
            }
        } else if (value.indexOf(',') >= 0) {
            // A single comma is read as a decimal point, so "12,5" is 12.5 and "1,234" is 1.234.
            // Two or more commas are grouping, so "1,234,567" is 1234567.
            if (value.chars().filter(ch -> ch == ',').count() == 1) {
                value = value.replace(',', '.');
            } else {
                value = value.replace(",", "");
            }
        } else if (value.chars().filter(ch -> ch == '.').count() > 1) {
            value = value.replace(".", "");
        }

        try {
            double parsed = Double.parseDouble(value);
            // A negative scale counts as 0. With scale 2, 2.3456 becomes round(234.56) = 235,
            // divided by 100, which gives 2.35.
            double factor = Math.pow(10, Math.max(0, roundScale));
            return Math.round(parsed * factor) / factor;
        } catch (NumberFormatException ignored) {
            return null;
        }
    }

    public static Integer parseInt(String raw) {
        Double parsed = parseDouble(raw, 0);
        // "2,6" parses to 3.0 at scale 0 and returns 3; unparsable text gives null.
        return parsed == null ? null : (int) Math.round(parsed);
    }

    public static Integer parseBool(String raw) {
        if (StringUtils.isBlank(raw)) {
            return null;
        }

        // Normalizing makes the match case- and punctuation-insensitive, so "YES!" gives 1. Values
        // such as "2" or "y" give null.
        String normalized = normalizeHeader(raw);
        if (normalized.equals("1")
                || normalized.equals("true")
                || normalized.equals("так")
                || normalized.equals("yes")) {
            return 1;
        }

        if (normalized.equals("0")
                || normalized.equals("false")
                || normalized.equals("ні")
                || normalized.equals("no")) {
            return 0;
        }

        return null;
    }

    public static int resolveUnitCode(String raw, int defaultCode) {
        if (StringUtils.isBlank(raw)) {
            return defaultCode;
        }

        Integer parsedUnit = parseInt(raw);
        // A numeric value from 0 to 2 is taken as the code itself; "1.4" rounds to 1.
        if (parsedUnit != null && parsedUnit >= 0 && parsedUnit <= 2) {
            return parsedUnit;
        }

        String normalized = normalizeHeader(raw);
        // Keyword checks run in order piece, weight, composite, and the first hit wins. "12 кг"
        // parses to 12, which is out of range, then matches "кг" and returns 1.
        if (normalized.contains("шт") || normalized.contains("piece")) {
            return 0;
        }
        if (normalized.contains("кг") || normalized.contains("ваг") || normalized.contains("weight")) {
            return 1;
        }
        if (normalized.contains("порц") || normalized.contains("комп") || normalized.contains("composite")) {
            return 2;
        }

        return defaultCode;
    }

    public static String unitLabel(Context context, int quantityType) {
        switch (quantityType) {
            case 1:
                return context.getString(R.string.card_weight_table);
            case 2:
                return context.getString(R.string.card_comp_table);
            // Any code other than 1 or 2 falls back to the card_piece_table string.
            case 0:
            default:
                return context.getString(R.string.card_piece_table);
        }
    }

    /**
     * A row counts as a totals row when both names carry a marker. It also counts when one name
     * does and the purchase, price and storage amounts are all within 0.0001 of zero, with null
     * counted as zero. "Total" next to "Milk" with price 12 is not a totals row.
     */
    public static boolean isSummaryRow(String primaryName, String secondaryName, Double purchase, Double price, Double storage) {
        boolean primarySummary = isSummaryMarker(primaryName);
        boolean secondarySummary = isSummaryMarker(secondaryName);

        if (!primarySummary && !secondarySummary) {
            return false;
        }

        if (primarySummary && secondarySummary) {
            return true;
        }

        double purchaseValue = purchase == null ? 0d : purchase;
        double priceValue = price == null ? 0d : price;
        double storageValue = storage == null ? 0d : storage;

        return Math.abs(purchaseValue) < 0.0001d
                && Math.abs(priceValue) < 0.0001d
                && Math.abs(storageValue) < 0.0001d;
    }

    public static boolean isPositiveDocumentQuantity(String documentType, Double correction) {
        if (correction == null) {
            return false;
        }

        // The two listed type codes count as positive whenever a correction is present, even a
        // negative one. Other types need a correction above 0.000001.
        if ("ІВ".equalsIgnoreCase(documentType) || "ИВ".equalsIgnoreCase(documentType)) {
            return true;
        }

        return correction > 0.000001d;
    }

    public static String buildImportLogSummary(Context context,
                                               String fileName,
                                               int created,
                                               int updated,
                                               int skipped,
                                               String waybillMessage) {
        StringBuilder builder = new StringBuilder();
        builder.append(context.getString(R.string.import_log_file)).append(": ").append(fileName);
        builder.append("; ").append(context.getString(R.string.import_log_created)).append(": ").append(created);
        builder.append("; ").append(context.getString(R.string.import_log_updated)).append(": ").append(updated);
        builder.append("; ").append(context.getString(R.string.import_log_skipped)).append(": ").append(skipped);

        // The waybill part is added only when the message is not blank; the other four parts
        // always appear, separated by "; ".
        if (!StringUtils.isBlank(waybillMessage)) {
            builder.append("; ").append(context.getString(R.string.import_log_waybill)).append(": ").append(waybillMessage);
        }

        return builder.toString();
    }

    private static boolean isSummaryMarker(String value) {
        String normalized = normalizeHeader(value);
        if (normalized.isEmpty()) {
            return false;
        }

        for (String marker : SUMMARY_MARKERS) {
            // Matches the whole value or a marker followed by a space: "Total:" normalizes to
            // "total" and matches, "Total sales" matches, but "Totals" and "summer" do not.
            if (normalized.equals(marker) || normalized.startsWith(marker + " ")) {
                return true;
            }
        }

        return false;
    }

    /**
     * Every column gets a stats entry even when rows is null. Cells missing from short rows and
     * blank cells do not count toward nonEmpty, so ratios are taken over filled cells only.
     */
    private static ArrayList<ColumnStats> buildColumnStats(List<ArrayList<String>> rows, int columnCount) {
        ArrayList<ColumnStats> stats = new ArrayList<>();
        for (int column = 0; column < columnCount; column++) {
            stats.add(new ColumnStats());
        }

        if (rows == null) {
            return stats;
        }

        for (List<String> row : rows) {
            if (row == null) {
                continue;
            }

            for (int column = 0; column < columnCount; column++) {
                String value = column < row.size() ? StringUtils.defaultString(row.get(column)).trim() : "";
                if (value.isEmpty()) {
                    continue;
                }

                ColumnStats columnStats = stats.get(column);
                columnStats.nonEmpty++;

                // Only the null check matters here; the scale has no effect on the count.
                if (parseDouble(value, 4) != null) {
                    columnStats.numeric++;
                }

                if (value.matches(".*\\p{L}.*")) {
                    columnStats.textual++;
                }

                // One cell can count in several groups. "1" is numeric, code-like and bool-like,
                // while "abc" is textual and code-like.
                if (value.matches("[0-9A-Za-z\\-_/]+")) {
                    columnStats.codeLike++;
                }

                if (parseBool(value) != null) {
                    columnStats.boolLike++;
                }
            }
        }

        return stats;
    }

    /**
     * Each keyword adds 5 for an exact header match or 3 for a substring match, and the content
     * bonus depends on the field key. For a price keyword "price", a "Sale Price" header and 80%
     * numeric cells give 3 + 0.8 * 2.5 = 5.0.
     */
    private static double scoreField(NomenclatureImportModels.Field field, String header, ColumnStats stats) {
        String normalizedHeader = normalizeHeader(header);
        if (normalizedHeader.isEmpty()) {
            return 0d;
        }

        double score = 0d;

        for (String keyword : field.keywords) {
            String normalizedKeyword = normalizeHeader(keyword);
            if (normalizedHeader.equals(normalizedKeyword)) {
                score += 5d;
            } else if (normalizedHeader.contains(normalizedKeyword)) {
                score += 3d;
            }
        }

        if ("code".equals(field.key)) {
            score += stats.codeLikeRatio() * 2.5d;
            score += stats.textRatio() * 0.5d;
        } else if ("name".equals(field.key)) {
            score += stats.textRatio() * 2.5d;
        } else if ("cost".equals(field.key)
                || "price".equals(field.key)
                || "quantity".equals(field.key)
                || "markup".equals(field.key)
                || "c2".equals(field.key)
                || "critical".equals(field.key)
                || "shelf_life".equals(field.key)) {
            score += stats.numericRatio() * 2.5d;
        } else if ("nodiscount".equals(field.key)
                || "incloud".equals(field.key)
                || "etax".equals(field.key)) {
            score += stats.boolLikeRatio() * 2.2d;
        }

        return score;
    }

    /**
     * Per-column cell counts; every ratio returns 0 when nonEmpty is 0, which avoids dividing by
     * zero.
     */
    private static final class ColumnStats {
        int nonEmpty;
        int numeric;
        int textual;
        int codeLike;
        int boolLike;

        double numericRatio() {
            return nonEmpty == 0 ? 0d : (double) numeric / nonEmpty;
        }

        double textRatio() {
            return nonEmpty == 0 ? 0d : (double) textual / nonEmpty;
        }

        double codeLikeRatio() {
            return nonEmpty == 0 ? 0d : (double) codeLike / nonEmpty;
        }

        /**
         * Share of non-empty cells that parseBool recognizes. A column of yes/no or 0/1 values
         * gets 1, and a column of other numbers or text gets 0.
         */
        double boolLikeRatio() {
            return nonEmpty == 0 ? 0d : (double) boolLike / nonEmpty;
        }
    }
}
