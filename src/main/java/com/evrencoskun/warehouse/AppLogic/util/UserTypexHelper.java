/*
 * Maps user-type values between the raw upper-case codes kept in data and the localized labels
 * shown to users, in both directions and inside SQL queries. getDisplayLabel normalizes a raw
 * value and picks its string resource. getRawValue turns a label or code back into a code.
 * buildSqlDisplayCase emits a CASE expression that applies the same mapping inside a query. The
 * five constants are the shared vocabulary for all of these, and buildDisplayValues lists their
 * labels for pickers.
 */
package com.evrencoskun.warehouse.AppLogic.util;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evrencoskun.warehouse.R;

import java.util.ArrayList;
import java.util.Locale;

public final class UserTypexHelper {

    /**
     * Raw codes are upper-case because normalizeRaw upper-cases input before the switch in
     * getDisplayLabel matches against these constants.
     */
    public static final String TYPE_POS = "POS";
    public static final String TYPE_BOUTIQUE = "BOUTIQUE";
    public static final String TYPE_CAFE = "CAFE";
    public static final String TYPE_WAREHOUSE = "WAREHOUSE";
    public static final String TYPE_CHOOSE = "CHOOSE";

    private UserTypexHelper() {
    }

    /**
     * Labels come out in a fixed order: POS, BOUTIQUE, CAFE, WAREHOUSE, then CHOOSE; passing any
     * of them to getRawValue gives back its code.
     */
    public static ArrayList<String> buildDisplayValues(@NonNull Context context) {
        ArrayList<String> values = new ArrayList<>();
        values.add(getDisplayLabel(context, TYPE_POS));
        values.add(getDisplayLabel(context, TYPE_BOUTIQUE));
        values.add(getDisplayLabel(context, TYPE_CAFE));
        values.add(getDisplayLabel(context, TYPE_WAREHOUSE));
        values.add(getDisplayLabel(context, TYPE_CHOOSE));
        return values;
    }

    /**
     * Matching ignores case and surrounding spaces; for example " cafe " normalizes to "CAFE" and
     * returns the cafe label.
     */
    public static String getDisplayLabel(@NonNull Context context, @Nullable String rawValue) {
        String normalized = normalizeRaw(rawValue);
        switch (normalized) {
            case TYPE_POS:
                return context.getString(R.string.user_typex_pos);
            case TYPE_CAFE:
                return context.getString(R.string.user_typex_cafe);
            case TYPE_BOUTIQUE:
                return context.getString(R.string.user_typex_boutique);
            case TYPE_WAREHOUSE:
                return context.getString(R.string.user_typex_warehouse);
            case TYPE_CHOOSE:
            // Null or blank input normalizes to "" and lands here, so a missing type shows the
            // "choose" label.
            case "":
                return context.getString(R.string.user_typex_choose);
            // Unknown values come back trimmed but with their original case, e.g. " Shop " becomes
            // "Shop".
            default:
                return rawValue == null
                        ? context.getString(R.string.user_typex_choose)
                        : rawValue.trim();
        }
    }

    /**
     * Each code is tried in turn against both its localized label and the code itself, ignoring
     * case, and the first match wins. For example "warehouse" returns "WAREHOUSE". Null or blank
     * input gives CHOOSE, and unmatched text is returned trimmed.
     */
    public static String getRawValue(@NonNull Context context, @Nullable String displayValue) {
        String trimmed = displayValue == null ? "" : displayValue.trim();
        if (trimmed.isEmpty()) {
            return TYPE_CHOOSE;
        }

        if (trimmed.equalsIgnoreCase(context.getString(R.string.user_typex_pos))
                || trimmed.equalsIgnoreCase(TYPE_POS)) {
            return TYPE_POS;
        }
        if (trimmed.equalsIgnoreCase(context.getString(R.string.user_typex_boutique))
                || trimmed.equalsIgnoreCase(TYPE_BOUTIQUE)) {
            return TYPE_BOUTIQUE;
        }
        if (trimmed.equalsIgnoreCase(context.getString(R.string.user_typex_cafe))
                || trimmed.equalsIgnoreCase(TYPE_CAFE)) {
            return TYPE_CAFE;
        }
        if (trimmed.equalsIgnoreCase(context.getString(R.string.user_typex_warehouse))
                || trimmed.equalsIgnoreCase(TYPE_WAREHOUSE)) {
            return TYPE_WAREHOUSE;
        }
        if (trimmed.equalsIgnoreCase(context.getString(R.string.user_typex_choose))
                || trimmed.equalsIgnoreCase(TYPE_CHOOSE)) {
            return TYPE_CHOOSE;
        }
        return trimmed;
    }

    /**
     * columnSql and aliasSql are inserted verbatim; only the label literals pass through sqlQuote.
     * UPPER plus COALESCE mirrors the null and case handling of getDisplayLabel, but SQL does not
     * trim. A stored " pos" therefore falls to ELSE and is shown as stored.
     */
    public static String buildSqlDisplayCase(@NonNull Context context, @NonNull String columnSql,
                                             @NonNull String aliasSql) {
        return "CASE UPPER(COALESCE(" + columnSql + ", '')) "
                + "WHEN '" + TYPE_POS + "' THEN '" + sqlQuote(getDisplayLabel(context, TYPE_POS)) + "' "
                + "WHEN '" + TYPE_BOUTIQUE + "' THEN '" + sqlQuote(getDisplayLabel(context, TYPE_BOUTIQUE)) + "' "
                + "WHEN '" + TYPE_CAFE + "' THEN '" + sqlQuote(getDisplayLabel(context, TYPE_CAFE)) + "' "
                + "WHEN '" + TYPE_WAREHOUSE + "' THEN '" + sqlQuote(getDisplayLabel(context, TYPE_WAREHOUSE)) + "' "
                + "WHEN '" + TYPE_CHOOSE + "' THEN '" + sqlQuote(getDisplayLabel(context, TYPE_CHOOSE)) + "' "
                + "WHEN '' THEN '" + sqlQuote(getDisplayLabel(context, TYPE_CHOOSE)) + "' "
                + "ELSE COALESCE(" + columnSql + ", '') END AS `" + aliasSql + "`";
    }

    /**
     * Returning "" for null keeps the switch in getDisplayLabel from receiving null, which would
     * throw. Locale.US makes upper-casing independent of the device locale.
     */
    private static String normalizeRaw(@Nullable String rawValue) {
        if (rawValue == null) {
            return "";
        }
        return rawValue.trim().toUpperCase(Locale.US);
    }

    /**
     * Doubles single quotes so a label can sit inside a SQL string literal, e.g. it's becomes
     * it''s.
     */
    private static String sqlQuote(@NonNull String value) {
        return value.replace("'", "''");
    }
}
