/*
 * Builds the condition part of a goods report query from filter criteria, as text without the
 * WHERE keyword. Each criterion that is set adds one condition on the `Main` table, and
 * appendCondition joins them with AND, so an empty result means no filtering. Text values go
 * through ReportQueryHelper.sqlQuote into quoted literals, and names of providers, categories and
 * extra fields are resolved to their keys by subqueries. Numeric bounds pass through
 * normalizeNumeric first, which decides whether a bound applies at all.
 */
package com.evrencoskun.warehouse.AppLogic.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evrencoskun.warehouse.AppLogic.data.GoodsReportFilterCriteria;

import java.util.Map;

public final class ReportGoodsFilterQueryHelper {
    private ReportGoodsFilterQueryHelper() {
    }

    @NonNull
    public static String buildMainWhereClause(@Nullable GoodsReportFilterCriteria criteria) {
        // Null criteria and criteria with nothing set both give an empty string, so the caller
        // should prepend WHERE only when the result is non-empty.
        if (criteria == null) {
            return "";
        }

        StringBuilder where = new StringBuilder();
        // Substring matches on trimmed input; a codePart of " 12 ", for example, becomes LIKE
        // '%12%'.
        appendLikeCondition(where, "`Main`.`Code`", criteria.codePart());
        appendLikeCondition(where, "`Main`.`Nt`", criteria.namePart());

        if (!TextUtils.isEmpty(criteria.providerName())) {
            // LIMIT 1 keeps the subquery to a single value when names repeat; an unknown name
            // yields NULL, and the equality then matches no rows.
            appendCondition(where,
                    "`Main`.`Post`=(SELECT `Ind` FROM `Post` WHERE `Nt`='"
                            + ReportQueryHelper.sqlQuote(criteria.providerName())
                            + "' LIMIT 1)");
        }

        // Each side of a range is optional, so a minimum of "5" with an empty maximum adds only
        // >=5.
        appendMinMaxCondition(where, "`Main`.`Ss`", normalizeNumeric(criteria.minSs()), normalizeNumeric(criteria.maxSs()));
        appendMinMaxCondition(where, "`Main`.`Price`", normalizeNumeric(criteria.minPrice()), normalizeNumeric(criteria.maxPrice()));
        appendMinMaxCondition(where, "`Main`.`Quant`", normalizeNumeric(criteria.minQuant()), normalizeNumeric(criteria.maxQuant()));

        // Flag filters stack with each other and with the ranges; zeroCost together with a minimum
        // cost of 5, for example, returns no rows.
        if (criteria.zeroCost()) {
            appendCondition(where, "`Main`.`Ss`=0");
        }
        if (criteria.zeroPrice()) {
            appendCondition(where, "`Main`.`Price`=0");
        }
        if (criteria.costAbovePrice()) {
            appendCondition(where, "`Main`.`Price`<`Main`.`Ss`");
        }
        if (criteria.minusQuantity()) {
            appendCondition(where, "`Main`.`Quant`<0");
        }
        if (criteria.noDiscount()) {
            appendCondition(where, "`Main`.`Noskid`=1");
        }
        if (criteria.additionalInfoOnly()) {
            appendCondition(where, "`Main`.`Dopinf`=1");
        }
        if (criteria.secondCheckOnly()) {
            appendCondition(where, "`Main`.`C2`=1");
        }
        if (criteria.measureValue() != null) {
            // Appended as-is with no quoting, so it is compared as a number.
            appendCondition(where, "`Main`.`Ei`=" + criteria.measureValue());
        }

        // An exact category takes precedence; the parent name is used only when no exact category
        // is given, and it then matches categories whose Puin is that parent's Uin, one level
        // down.
        if (!TextUtils.isEmpty(criteria.categoryName())) {
            appendCondition(where,
                    "`Main`.`Cat`=(SELECT `Uin` FROM `Cat1` WHERE `Cat1`='"
                            + ReportQueryHelper.sqlQuote(criteria.categoryName())
                            + "' LIMIT 1)");
        } else if (!TextUtils.isEmpty(criteria.parentCategoryName())) {
            appendCondition(where,
                    "`Main`.`Cat` IN (SELECT `Uin` FROM `Cat1` WHERE `Puin`=(SELECT `Uin` FROM `Cat1` WHERE `Cat1`='"
                            + ReportQueryHelper.sqlQuote(criteria.parentCategoryName())
                            + "' LIMIT 1))");
        }

        // Each usable pair becomes its own IN condition, so a goods row must match every given
        // extra field at once.
        for (Map.Entry<String, String> entry : criteria.extraFieldValues().entrySet()) {
            String fieldName = entry.getKey() != null ? entry.getKey().trim() : "";
            String fieldValue = entry.getValue() != null ? entry.getValue().trim() : "";
            // Keys or values that are null or blank after trimming are skipped rather than
            // matching empty values.
            if (fieldName.isEmpty() || fieldValue.isEmpty()) {
                continue;
            }

            appendCondition(where,
                    "`Main`.`Code` IN (SELECT `Code` FROM `Extra_fields` WHERE `Value`='"
                            + ReportQueryHelper.sqlQuote(fieldValue)
                            + "' AND `Extra_fields`.`Nf`=(SELECT `Ind` FROM `Name_extra` WHERE `Nt`='"
                            + ReportQueryHelper.sqlQuote(fieldName)
                            + "' LIMIT 1))");
        }

        return where.toString();
    }

    private static void appendLikeCondition(@NonNull StringBuilder where, @NonNull String column, @Nullable String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }

        appendCondition(where, column
                + " LIKE '%"
                + ReportQueryHelper.sqlQuote(value.trim())
                + "%'");
    }

    private static void appendMinMaxCondition(
            @NonNull StringBuilder where,
            @NonNull String column,
            @Nullable String minValue,
            @Nullable String maxValue
    ) {
        // Bounds arrive already normalized, so empty here means the bound was absent, unparsable
        // or zero.
        if (!TextUtils.isEmpty(minValue)) {
            appendCondition(where, column + ">=" + minValue);
        }
        if (!TextUtils.isEmpty(maxValue)) {
            appendCondition(where, column + "<=" + maxValue);
        }
    }

    private static void appendCondition(@NonNull StringBuilder where, @Nullable String condition) {
        if (TextUtils.isEmpty(condition)) {
            return;
        }
        // The separator is written only between conditions, so the text never starts or ends with
        // AND.
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append(condition);
    }

    @NonNull
    private static String normalizeNumeric(@Nullable String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        // Accepts a decimal comma; "2,50", for example, becomes "2.50" and is inserted as written.
        String normalized = value.trim().replace(',', '.');
        if (normalized.isEmpty()) {
            return "";
        }

        try {
            double parsed = Double.parseDouble(normalized);
            // Zero is treated as no bound, so a maximum of 0 does not restrict to non-positive
            // values; the zeroCost and zeroPrice flags cover exact zeros.
            if (parsed == 0d) {
                return "";
            }
            return normalized;
        } catch (NumberFormatException ignored) {
            return "";
        }
    }
}
