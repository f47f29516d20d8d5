package com.evrencoskun.warehouse.AppLogic.util;

import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.evrencoskun.warehouse.AppLogic.data.Convert;
import com.evrencoskun.warehouse.R;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class CashPlaceSettingsCatalog {
    private static final int PAGE_VIEW = 0;
    private static final int PAGE_START = 1;
    private static final int PAGE_PROCESS = 2;
    private static final int PAGE_HARDWARE = 3;
    private static final int PAGE_CHECK = 4;
    private static final int PAGE_PRINT = 5;
    private static final int PAGE_PRRO = 6;

    /**
     * List order matches the PAGE_ indices 0 to 6, so a page's position in this list equals its
     * index.
     */
    private static final List<PageSpec> PAGES = Collections.unmodifiableList(Arrays.asList(
            new PageSpec(PAGE_VIEW, R.string.cash_place_settings_tab_view),
            new PageSpec(PAGE_START, R.string.cash_place_settings_tab_start),
            new PageSpec(PAGE_PROCESS, R.string.cash_place_settings_tab_process),
            new PageSpec(PAGE_HARDWARE, R.string.cash_place_settings_tab_hardware),
            new PageSpec(PAGE_CHECK, R.string.cash_place_settings_tab_check),
            new PageSpec(PAGE_PRINT, R.string.cash_place_settings_tab_print),
            new PageSpec(PAGE_PRRO, R.string.cash_place_settings_tab_prro)
    ));

    private static final List<FieldSpec> FIELDS = Collections.unmodifiableList(buildFields());
    /**
     * Static fields initialise in source order, so buildFields() runs while this map is still null
     * and must not call localize or findOptionValue.
     */
    private static final Map<String, String> UK_TRANSLATIONS = Collections.unmodifiableMap(buildUkTranslations());

    private CashPlaceSettingsCatalog() {
    }

    public static List<PageSpec> getPages() {
        return PAGES;
    }

    public static List<FieldSpec> getFields() {
        return FIELDS;
    }

    /**
     * Matching ignores case. The first field with that key wins, and null is returned when none
     * matches.
     */
    public static FieldSpec findField(String key) {
        for (FieldSpec field : FIELDS) {
            if (field.key.equalsIgnoreCase(key)) {
                return field;
            }
        }
        return null;
    }

    public static String localize(String value, Resources resources) {
        if (TextUtils.isEmpty(value) || !isUkrainian(resources)) {
            return value;
        }
        return localizeToUk(value);
    }

    /**
     * Step order matters: option canonicalisation and the empty fallback run before the numeric
     * coercions, and the zero and below-one fallbacks run last so they see the final value.
     */
    public static String normalizeLoadedValue(FieldSpec field, String raw) {
        String value = raw == null ? "" : raw.trim();
        if (field.type == FieldType.LIST && field.special == FieldSpecial.NONE) {
            String canonical = findOptionValue(field, value);
            if (!TextUtils.isEmpty(canonical)) {
                value = canonical;
            }
        }

        if (!TextUtils.isEmpty(field.emptyFallback) && TextUtils.isEmpty(value)) {
            value = field.emptyFallback;
        }

        // BOOL fields store only "1" or "0". Any number other than exactly 1 after truncation,
        // such as "2", becomes "0".
        if (field.type == FieldType.BOOL) {
            value = toInt(value) == 1 ? "1" : "0";
        }

        // Display mode is kept as an option index, and anything outside 0 to 2 resets to "0".
        if (field.special == FieldSpecial.DISPLAY_MODE) {
            if ("1".equals(value) || "2".equals(value)) {
                // already a valid display mode
            } else {
                value = "0";
            }
        } else if (field.special == FieldSpecial.ACTIVITY_TYPE) {
            value = "1".equals(value) ? "1" : "0";
        }

        if (field.normalizeDprinter && "dprinter".equalsIgnoreCase(value)) {
            value = "Принтер Windows";
        }

        if ("scale".equalsIgnoreCase(field.key) && "Немає ваг".equalsIgnoreCase(value)) {
            value = "Нет весов";
        }

        if (!TextUtils.isEmpty(field.zeroFallback) && toInt(value) == 0) {
            value = field.zeroFallback;
        }
        // Any value below 1 is replaced, for example "0.5" or "-3".
        if (!TextUtils.isEmpty(field.minPositiveFallback) && Convert.StoD(value) < 1d) {
            value = field.minPositiveFallback;
        }

        // Truncates rather than rounds, so "3.7" becomes "3".
        if (field.formatAsInteger) {
            return String.valueOf(toInt(value));
        }
        return value;
    }

    public static String toDisplayValue(FieldSpec field, String raw, Resources resources) {
        String normalized = normalizeLoadedValue(field, raw);
        // The stored value is an index into options, and an out-of-range index shows the first
        // option.
        if (field.special == FieldSpecial.DISPLAY_MODE) {
            int idx = toInt(normalized);
            if (idx >= 0 && idx < field.options.size()) {
                return localize(field.options.get(idx), resources);
            }
            return field.options.isEmpty() ? normalized : localize(field.options.get(0), resources);
        }

        if (field.special == FieldSpecial.ACTIVITY_TYPE && field.options.size() >= 2) {
            return "1".equals(normalized)
                    ? localize(field.options.get(1), resources)
                    : localize(field.options.get(0), resources);
        }

        if (field.type == FieldType.LIST) {
            String optionValue = findOptionValue(field, normalized);
            if (!TextUtils.isEmpty(optionValue)) {
                return localize(optionValue, resources);
            }
            if (TextUtils.isEmpty(normalized) && !field.options.isEmpty()) {
                return localize(field.options.get(0), resources);
            }
        }

        return localize(normalized, resources);
    }

    /**
     * Maps the shown label, which may be the Ukrainian translation, back to the stored form before
     * the load rules run again. Display mode and activity type store an option index, and other
     * lists store the untranslated option.
     */
    public static String normalizeBeforeSave(FieldSpec field, String raw) {
        String value = raw == null ? "" : raw.trim();
        if (field.special == FieldSpecial.DISPLAY_MODE) {
            int idx = findOptionIndex(field, value);
            value = idx >= 0 ? String.valueOf(idx) : "0";
        } else if (field.special == FieldSpecial.ACTIVITY_TYPE) {
            value = findOptionIndex(field, value) == 1 ? "1" : "0";
        } else if (field.type == FieldType.LIST) {
            String optionValue = findOptionValue(field, value);
            if (!TextUtils.isEmpty(optionValue)) {
                value = optionValue;
            }
        }

        value = normalizeLoadedValue(field, value);
        if (field.useAportOnSave) {
            // A bare number is treated as a port, so "3" is saved as "COM3" and "COM3" is left as
            // is.
            value = aport(value);
        }
        return value;
    }

    public static boolean isWifiTerminalValue(String value) {
        if (value == null) {
            return false;
        }
        String upper = value.toUpperCase();
        return upper.contains("WIFI") || upper.contains("WI-FI");
    }

    public static boolean isPrroPrintValue(String value) {
        if (value == null) {
            return false;
        }
        return value.toUpperCase().contains("ПРРО");
    }

    public static String aport(String value) {
        String trimmed = value == null ? "" : value.trim();
        return trimmed.matches("\\d+") ? ("COM" + trimmed) : trimmed;
    }

    public static String encodeSecret(String value) {
        String trimmed = value == null ? "" : value.trim();
        if (trimmed.isEmpty()) {
            return "";
        }
        // NO_WRAP keeps the encoded value on a single line.
        return Base64.encodeToString(trimmed.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * A value is decoded only if it is valid Base64 and decodes to non-empty text without control
     * characters. Otherwise the trimmed input comes back unchanged.
     */
    public static String decodeSecretOrRaw(String value) {
        String trimmed = value == null ? "" : value.trim();
        if (trimmed.isEmpty()) {
            return "";
        }
        try {
            byte[] decoded = Base64.decode(trimmed, Base64.DEFAULT);
            String value1 = new String(decoded, StandardCharsets.UTF_8).trim();
            if (!value1.isEmpty() && isReadableSecret(value1)) {
                return value1;
            }
        } catch (IllegalArgumentException ignored) {
        }
        return trimmed;
    }

    private static boolean isReadableSecret(String value) {
        for (int i = 0; i < value.length(); i++) {
            char ch = value.charAt(i);
            if (Character.isISOControl(ch) && !Character.isWhitespace(ch)) {
                return false;
            }
        }
        return true;
    }

    /**
     * intValue drops the fraction, so 2.9 gives 2 and -2.9 gives -2.
     */
    private static int toInt(String value) {
        String raw = value == null ? "" : value;
        Double d = Convert.StoD(raw);
        return d.intValue();
    }

    private static boolean isUkrainian(Resources resources) {
        if (resources == null) {
            return false;
        }

        Locale locale;
        // From API 24 the first configured locale is used, falling back to the default locale when
        // the list is empty. Older releases read the single configuration locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = resources.getConfiguration().getLocales().isEmpty()
                    ? Locale.getDefault()
                    : resources.getConfiguration().getLocales().get(0);
        } else {
            locale = resources.getConfiguration().locale;
        }

        return locale != null && "uk".equalsIgnoreCase(locale.getLanguage());
    }

    private static String localizeToUk(String value) {
        String translated = UK_TRANSLATIONS.get(value);
        return translated != null ? translated : value;
    }

    private static int findOptionIndex(FieldSpec field, String value) {
        String optionValue = findOptionValue(field, value);
        return TextUtils.isEmpty(optionValue) ? -1 : field.options.indexOf(optionValue);
    }

    /**
     * A value matches an option by its own text or its Ukrainian translation, ignoring case. The
     * result is always the untranslated option, or null.
     */
    private static String findOptionValue(FieldSpec field, String value) {
        if (field == null || TextUtils.isEmpty(value)) {
            return null;
        }
        String trimmed = value.trim();
        for (String option : field.options) {
            if (option.equalsIgnoreCase(trimmed) || localizeToUk(option).equalsIgnoreCase(trimmed)) {
                return option;
            }
        }
        // A digit string is read as a position, so with options "A" and "B" the value "1" gives
        // "B".
        if (supportsIndexedOptionFallback(field) && trimmed.matches("\\d+")) {
            int index = toInt(trimmed);
            if (index >= 0 && index < field.options.size()) {
                return field.options.get(index);
            }
        }
        return null;
    }

    /**
     * The index fallback is only allowed when at least one option is non-numeric, so options like
     * "1" and "2" are never misread as positions.
     */
    private static boolean supportsIndexedOptionFallback(FieldSpec field) {
        if (field == null || field.options.isEmpty()) {
            return false;
        }
        for (String option : field.options) {
            if (!option.matches("\\d+")) {
                return true;
            }
        }
        return false;
    }

    private static FieldSpec text(String key, String label, String tab, int titleRes, String description) {
        return new FieldSpec(key, label, tab, titleRes, description, FieldType.TEXT, null);
    }

    private static FieldSpec secret(String key, String label, String tab, int titleRes, String description) {
        return new FieldSpec(key, label, tab, titleRes, description, FieldType.SECRET, null);
    }

    private static FieldSpec bool(String key, String label, String tab, int titleRes, String description) {
        return new FieldSpec(key, label, tab, titleRes, description, FieldType.BOOL, null);
    }

    private static FieldSpec list(String key, String label, String tab, int titleRes, String description, String... options) {
        return new FieldSpec(key, label, tab, titleRes, description, FieldType.LIST, Arrays.asList(options));
    }

    public enum FieldType {
        TEXT,
        SECRET,
        BOOL,
        LIST
    }

    public enum FieldSpecial {
        NONE,
        DISPLAY_MODE,
        ACTIVITY_TYPE
    }

    public static final class PageSpec {
        public final int index;
        public final int titleResId;

        PageSpec(int index, int titleResId) {
            this.index = index;
            this.titleResId = titleResId;
        }
    }
}
