/*
 * Turns stored cash desk names into localized display strings. The input is trimmed, and null is
 * treated as empty. Two fixed names map directly to resource strings. The remaining names go
 * through the patterns in a fixed order, and the first match replaces its prefix with a localized
 * template followed by the number and any trailing text. A name that matches nothing is returned
 * trimmed but otherwise unchanged.
 */
package com.evrencoskun.warehouse.AppLogic.util;

import android.content.Context;

import com.evrencoskun.warehouse.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/** Преобразует технические названия касс в отображаемые. */
public final class CashNameHelper {
    /**
     * Each pattern captures the desk number in group 1 and everything after it in group 2. Spaces
     * and an optional N or № sign may sit between the prefix and the number, and matching ignores
     * case.
     */
    private static final Pattern CASH_PLACE_PATTERN =
            Pattern.compile("^Кассовое место\\s*(?:N|№)?\\s*([0-9]+)(.*)$", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
    private static final Pattern CASHLESS_PATTERN =
            Pattern.compile("^Безналичная касса\\s*(?:N|№)?\\s*([0-9]+)(.*)$", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
    private static final Pattern CASHLESS_2_PATTERN =
            Pattern.compile("^Безналичная касса2\\s*(?:N|№)?\\s*([0-9]+)(.*)$", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
    private static final Pattern PRRO_PATTERN =
            Pattern.compile("^(?:Касс[аы]?|Каса)\\s*\\u041f\\u0420\\u0420\\u041e\\s*(?:N|\\u2116)?\\s*([0-9]+)(.*)$",
                    Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
    private static final Pattern DEBT_PATTERN =
            Pattern.compile("^\\u0414\\u043e\\u043b\\u0433,\\s*\\u043a\\u0430\\u0441\\u0441\\u0430\\s*(?:N|\\u2116)?\\s*([0-9]+)(.*)$",
                    Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);

    private CashNameHelper() {
    }

    /** Определяет, является ли название кассой ПРРО. */
    public static boolean isPrroCashName(String cashName) {
        // Null counts as empty and surrounding spaces are ignored, so only the leading words
        // decide the result; both spellings of the prefix are accepted.
        String normalizedName = StringUtils.defaultString(cashName).trim();
        return StringUtils.startsWithIgnoreCase(normalizedName, "Касса ПРРО")
                || StringUtils.startsWithIgnoreCase(normalizedName, "Каса ПРРО");
    }

    /** Преобразует техническое обозначение кассы в отображаемое название. */
    public static String toDisplayName(Context context, String cashName) {
        String normalizedName = StringUtils.defaultString(cashName).trim();
        if (normalizedName.isEmpty()) {
            return "";
        }
        if (StringUtils.equalsIgnoreCase(normalizedName, "Общая касса")) {
            return context.getString(R.string.cash_general);
        }
        if (StringUtils.equalsIgnoreCase(normalizedName, "Общая безналичная")) {
            return context.getString(R.string.cash_general_cashless);
        }

        String value = replacePattern(normalizedName, CASH_PLACE_PATTERN, context.getString(R.string.cash_place_n));
        if (value != null) {
            return value;
        }
        // The cashless-2 pattern must run before the plain cashless one. For "Безналичная касса2
        // 3" the plain pattern would also match, reading 2 as the number and " 3" as the tail.
        value = replacePattern(normalizedName, CASHLESS_2_PATTERN, context.getString(R.string.bank_cash_2_n));
        if (value != null) {
            return value;
        }
        value = replacePattern(normalizedName, CASHLESS_PATTERN, context.getString(R.string.bank_cash_n));
        if (value != null) {
            return value;
        }
        value = replacePattern(normalizedName, PRRO_PATTERN, context.getString(R.string.cash_prro_n));
        if (value != null) {
            return value;
        }
        value = replacePattern(normalizedName, DEBT_PATTERN, context.getString(R.string.credit_cash_n));
        if (value != null) {
            return value;
        }

        return normalizedName;
    }

    private static String replacePattern(String value, Pattern pattern, String template) {
        Matcher matcher = pattern.matcher(value);
        // matches() requires the whole name to fit, so any text before the prefix prevents a
        // match.
        if (!matcher.matches()) {
            return null;
        }
        // All the patterns define group 2, but it can be empty. Example: "Кассовое место №5 (A)"
        // gives the cash_place_n string followed directly by 5 and " (A)"; no separator is
        // inserted between the template and the number.
        String tail = matcher.groupCount() >= 2 ? StringUtils.defaultString(matcher.group(2)) : "";
        return template + matcher.group(1) + tail;
    }
}
