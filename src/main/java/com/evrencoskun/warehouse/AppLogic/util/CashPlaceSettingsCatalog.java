/*
 * Holds a fixed catalogue of cash-place setup fields, each placed on one of seven pages and in a
 * named group, and converts values between stored form and screen text. Stored values pass through
 * normalizeLoadedValue, which applies each field's flags and fallbacks, then toDisplayValue, which
 * turns them into localized screen text and picks an option label for list fields. Screen text
 * returns through normalizeBeforeSave, which maps labels in either language back to stored form
 * and reruns the load rules. Catalogue text is swapped for its Ukrainian form via a static map
 * only when the resources' primary language is Ukrainian; secrets use separate Base64 helpers.
 */
package com.evrencoskun.warehouse.AppLogic.util;

import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.evrencoskun.warehouse.AppLogic.data.Convert;
import com.evrencoskun.warehouse.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Static-only holder: the private constructor blocks instances, and all state lives in PAGES,
 * FIELDS and UK_TRANSLATIONS, built once when the class loads.
 */
public final class CashPlaceSettingsCatalog {
    /**
     * Page indices. The int given as each field's page argument in buildFields must equal one of
     * these. For example, 3 puts the customer display, the scale and their ports on the hardware
     * page, and 6 puts the two provider slots on the PRRO page.
     */
    private static final int PAGE_VIEW = 0;
    private static final int PAGE_START = 1;
    private static final int PAGE_PROCESS = 2;
    private static final int PAGE_HARDWARE = 3;
    private static final int PAGE_CHECK = 4;
    private static final int PAGE_PRINT = 5;
    private static final int PAGE_PRRO = 6;

    /**
     * Tab order of the setup pages. Each PageSpec's index equals its position in this list, so a
     * field's pageIndex also works as a position here.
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

    /**
     * FIELDS is initialised before UK_TRANSLATIONS. buildFields must therefore not call localize,
     * findOptionValue or anything else that reads the map, which is still null at that point.
     */
    private static final List<FieldSpec> FIELDS = Collections.unmodifiableList(buildFields());
    /**
     * Keys are catalogue texts exactly as written in buildFields, and lookups are exact and
     * case-sensitive.
     */
    private static final Map<String, String> UK_TRANSLATIONS = Collections.unmodifiableMap(buildUkTranslations());

    private CashPlaceSettingsCatalog() {
    }

    /**
     * Returns the shared unmodifiable list itself, not a copy.
     */
    public static List<PageSpec> getPages() {
        return PAGES;
    }

    /**
     * The list cannot be changed, but its FieldSpec objects have public non-final fields. Writing
     * to one changes that field for every caller in the process.
     */
    public static List<FieldSpec> getFields() {
        return FIELDS;
    }

    /**
     * Linear, case-insensitive search in catalogue order, where the first match wins. A null or
     * unknown key returns null, because equalsIgnoreCase(null) is false.
     */
    public static FieldSpec findField(String key) {
        for (FieldSpec field : FIELDS) {
            if (field.key.equalsIgnoreCase(key)) {
                return field;
            }
        }
        return null;
    }

    /**
     * Null or empty text, and null or non-Ukrainian resources, return the input unchanged. A text
     * with no map entry, such as an already Ukrainian label like "Каса", also comes back as is.
     */
    public static String localize(String value, Resources resources) {
        if (TextUtils.isEmpty(value) || !isUkrainian(resources)) {
            return value;
        }
        return localizeToUk(value);
    }

    /**
     * Turns a stored raw value into the canonical form for this field. The steps run in a fixed
     * order and each sees what the earlier ones produced, so an empty BOOL with emptyFallback "1"
     * ends as "1" rather than "0".
     */
    public static String normalizeLoadedValue(FieldSpec field, String raw) {
        // Null is treated like an empty string, and surrounding spaces never reach the later
        // checks.
        String value = raw == null ? "" : raw.trim();
        // Plain lists accept an option in its catalogue or Ukrainian spelling, in any case, or an
        // index, and keep the catalogue spelling. For example, scale "немає ваг" becomes "Нет
        // весов" and term "3" becomes "Приватбанк (WiFi)". An unmatched value is kept as it is.
        if (field.type == FieldType.LIST && field.special == FieldSpecial.NONE) {
            String canonical = findOptionValue(field, value);
            if (!TextUtils.isEmpty(canonical)) {
                value = canonical;
            }
        }

        // Runs before the BOOL and special steps, so a missing value is replaced first and then
        // checked like any other.
        if (!TextUtils.isEmpty(field.emptyFallback) && TextUtils.isEmpty(value)) {
            value = field.emptyFallback;
        }

        // Any value whose parsed number truncates to 1 becomes "1". Everything else, including 2
        // or a negative number, becomes "0".
        if (field.type == FieldType.BOOL) {
            value = toInt(value) == 1 ? "1" : "0";
        }

        // The display mode is stored as the option index. Only "1" and "2" survive; anything else,
        // including "3" or text, becomes "0", which keeps toDisplayValue's index inside the three
        // options.
        if (field.special == FieldSpecial.DISPLAY_MODE) {
            if ("1".equals(value) || "2".equals(value)) {
                // already a valid display mode
            } else {
                value = "0";
            }
        } else if (field.special == FieldSpecial.ACTIVITY_TYPE) {
            // Activity type is stored as "1" for the second option and "0" for everything else.
            value = "1".equals(value) ? "1" : "0";
        }

        // On fields flagged by normalizeDprinter(), the stored token "dprinter", in any case, is
        // replaced by the option text "Принтер Windows".
        if (field.normalizeDprinter && "dprinter".equalsIgnoreCase(value)) {
            value = "Принтер Windows";
        }

        // The Ukrainian label of the no-scale option is stored in its catalogue spelling, so the
        // same choice never persists in two languages.
        if ("scale".equalsIgnoreCase(field.key) && "Немає ваг".equalsIgnoreCase(value)) {
            value = "Нет весов";
        }

        // Checked after the earlier steps. For example, a wpicture value that parses to 0 becomes
        // "100", and a loccode of "0" becomes "787878".
        if (!TextUtils.isEmpty(field.zeroFallback) && toInt(value) == 0) {
            value = field.zeroFallback;
        }
        // Parsed values below 1, including 0 and fractions, take the fallback. For example, an
        // sspeed of "0" becomes "115200", and an f_print_h that parses to 0.5 becomes "30".
        if (!TextUtils.isEmpty(field.minPositiveFallback) && Convert.StoD(value) < 1d) {
            value = field.minPositiveFallback;
        }

        // In this catalogue only prosdolg sets this flag. intValue truncates toward zero, so a
        // parsed 45.9 is stored as "45".
        if (field.formatAsInteger) {
            return String.valueOf(toInt(value));
        }
        return value;
    }

    /**
     * Produces the text the setup screen shows. The value is normalized first, list-like fields
     * then become an option label, and the result is localized for the given resources.
     */
    public static String toDisplayValue(FieldSpec field, String raw, Resources resources) {
        String normalized = normalizeLoadedValue(field, raw);
        // Display mode reads the normalized digit as an index, so "2" shows the third option. An
        // out-of-range index shows the first option, or the raw value when there are no options.
        if (field.special == FieldSpecial.DISPLAY_MODE) {
            int idx = toInt(normalized);
            if (idx >= 0 && idx < field.options.size()) {
                return localize(field.options.get(idx), resources);
            }
            return field.options.isEmpty() ? normalized : localize(field.options.get(0), resources);
        }

        // Needs at least two options. "1" shows the second option and any other value the first,
        // so "0" shows "Каса". With fewer options the value falls through to the checks below.
        if (field.special == FieldSpecial.ACTIVITY_TYPE && field.options.size() >= 2) {
            return "1".equals(normalized)
                    ? localize(field.options.get(1), resources)
                    : localize(field.options.get(0), resources);
        }

        // Looked up again because the normalized value may still be unmatched. A match is shown in
        // its catalogue spelling, localized.
        if (field.type == FieldType.LIST) {
            String optionValue = findOptionValue(field, normalized);
            if (!TextUtils.isEmpty(optionValue)) {
                return localize(optionValue, resources);
            }
            // An empty list value shows the first option. A non-empty unmatched value is shown as
            // stored.
            if (TextUtils.isEmpty(normalized) && !field.options.isEmpty()) {
                return localize(field.options.get(0), resources);
            }
        }

        // Text and secret fields, and unmatched list values, are translated as a whole string, so
        // only a value that exactly equals a catalogue text changes.
        return localize(normalized, resources);
    }

    /**
     * Inverse of toDisplayValue: maps screen text in either language back to the stored form. It
     * then reruns normalizeLoadedValue, so a saved value obeys the same fallbacks as a loaded one.
     */
    public static String normalizeBeforeSave(FieldSpec field, String raw) {
        String value = raw == null ? "" : raw.trim();
        // The chosen label becomes its option index as digits, so "1-Ціна позиції, сума під час
        // оформлення" saves as "1". An unknown label saves as "0".
        if (field.special == FieldSpecial.DISPLAY_MODE) {
            int idx = findOptionIndex(field, value);
            value = idx >= 0 ? String.valueOf(idx) : "0";
        } else if (field.special == FieldSpecial.ACTIVITY_TYPE) {
            // Only the second option saves as "1". "Бутик" gives "1", while "Каса" or any unknown
            // text gives "0".
            value = findOptionIndex(field, value) == 1 ? "1" : "0";
        } else if (field.type == FieldType.LIST) {
            String optionValue = findOptionValue(field, value);
            if (!TextUtils.isEmpty(optionValue)) {
                value = optionValue;
            }
        }

        // Repeated here so a typed-in value gets the same empty, zero and minimum fallbacks and
        // integer formatting as a stored one.
        value = normalizeLoadedValue(field, value);
        // Runs last so a fallback digit is prefixed too: an empty sport becomes "1" and then
        // "COM1".
        if (field.useAportOnSave) {
            value = aport(value);
        }
        return value;
    }

    /**
     * Case-insensitive substring test on terminal option text. "Приватбанк (WiFi)" and "Ощадбанк
     * (WiFi)" match; "Приватбанк (SIMP)" and null do not.
     */
    public static boolean isWifiTerminalValue(String value) {
        if (value == null) {
            return false;
        }
        String upper = value.toUpperCase();
        return upper.contains("WIFI") || upper.contains("WI-FI");
    }

    /**
     * True when the text contains ПРРО in any case. This covers both the catalogue and the
     * Ukrainian labels, such as "ПРРО (картка)". "Без чека" and null give false.
     */
    public static boolean isPrroPrintValue(String value) {
        if (value == null) {
            return false;
        }
        return value.toUpperCase().contains("ПРРО");
    }

    /**
     * A value made only of ASCII digits is treated as a serial port number and prefixed, so " 3 "
     * becomes "COM3". "COM3", an empty string and anything else pass through trimmed.
     */
    public static String aport(String value) {
        String trimmed = value == null ? "" : value.trim();
        return trimmed.matches("\\d+") ? ("COM" + trimmed) : trimmed;
    }

    /**
     * Empty or blank input stays empty rather than becoming an encoded empty string. Otherwise the
     * trimmed UTF-8 bytes are Base64-encoded on a single line.
     */
    public static String encodeSecret(String value) {
        String trimmed = value == null ? "" : value.trim();
        if (trimmed.isEmpty()) {
            return "";
        }
        return Base64.encodeToString(trimmed.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * Accepts both encoded and plain stored secrets. A value that decodes to readable, non-blank
     * text is returned decoded. One that is not valid Base64, or that decodes to control
     * characters, comes back as stored, trimmed.
     */
    public static String decodeSecretOrRaw(String value) {
        String trimmed = value == null ? "" : value.trim();
        if (trimmed.isEmpty()) {
            return "";
        }
        try {
            // DEFAULT flags tolerate line breaks in the input. Malformed Base64 throws
            // IllegalArgumentException, which falls through to returning the raw text.
            byte[] decoded = Base64.decode(trimmed, Base64.DEFAULT);
            String value1 = new String(decoded, StandardCharsets.UTF_8).trim();
            if (!value1.isEmpty() && isReadableSecret(value1)) {
                return value1;
            }
        } catch (IllegalArgumentException ignored) {
        }
        return trimmed;
    }

    /**
     * Tab, newline and other control characters that count as whitespace are allowed. Any other
     * ISO control character marks the text as unreadable.
     */
    private static boolean isReadableSecret(String value) {
        for (int i = 0; i < value.length(); i++) {
            char ch = value.charAt(i);
            // isISOControl covers U+0000 to U+001F and U+007F to U+009F.
            if (Character.isISOControl(ch) && !Character.isWhitespace(ch)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Parses through Convert.StoD and truncates toward zero with intValue. Null is passed on as an
     * empty string.
     */
    private static int toInt(String value) {
        String raw = value == null ? "" : value;
        Double d = Convert.StoD(raw);
        return d.intValue();
    }

    /**
     * Null resources mean no translation. Only the first configured locale decides the language.
     */
    private static boolean isUkrainian(Resources resources) {
        if (resources == null) {
            return false;
        }

        Locale locale;
        // LocaleList exists only from API 24. An empty list falls back to Locale.getDefault(), and
        // older releases read the single configuration locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = resources.getConfiguration().getLocales().isEmpty()
                    ? Locale.getDefault()
                    : resources.getConfiguration().getLocales().get(0);
        } else {
            locale = resources.getConfiguration().locale;
        }

        // Only the language part is compared, so both uk and uk_UA count as Ukrainian.
        return locale != null && "uk".equalsIgnoreCase(locale.getLanguage());
    }

    /**
     * Translates without checking the locale, which lets findOptionValue recognise Ukrainian input
     * under any locale. Text with no map entry is returned unchanged.
     */
    private static String localizeToUk(String value) {
        String translated = UK_TRANSLATIONS.get(value);
        return translated != null ? translated : value;
    }

    /**
     * Returns the position of the matched option in the catalogue list, or -1 when nothing
     * matches. An index typed as digits maps back to that same index.
     */
    private static int findOptionIndex(FieldSpec field, String value) {
        String optionValue = findOptionValue(field, value);
        return TextUtils.isEmpty(optionValue) ? -1 : field.options.indexOf(optionValue);
    }

    /**
     * Resolves text to the catalogue option it names. Each option is tried against the text and
     * against its Ukrainian form, case-insensitively. Only if none matches is an all-digit text
     * read as an option index. A null field or empty text gives null.
     */
    private static String findOptionValue(FieldSpec field, String value) {
        if (field == null || TextUtils.isEmpty(value)) {
            return null;
        }
        String trimmed = value.trim();
        for (String option : field.options) {
            // Catalogue order decides ties, so the first option whose either spelling matches is
            // returned.
            if (option.equalsIgnoreCase(trimmed) || localizeToUk(option).equalsIgnoreCase(trimmed)) {
                return option;
            }
        }
        // Index lookup is skipped for all-numeric option lists, so for prro1_print_width "1" is
        // not read as "80". Out-of-range indexes give null.
        if (supportsIndexedOptionFallback(field) && trimmed.matches("\\d+")) {
            int index = toInt(trimmed);
            if (index >= 0 && index < field.options.size()) {
                return field.options.get(index);
            }
        }
        return null;
    }

    /**
     * True when the field has at least one option that is not purely digits. No options, or only
     * numeric options, give false, so digits cannot be mistaken for positions.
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

    /**
     * Builds the catalogue in screen order. In each factory call the third argument is stored as
     * the description, the int as the page index and the last string as the group name. Chained
     * setters add fallbacks and flags.
     */
    private static List<FieldSpec> buildFields() {
        List<FieldSpec> list = new ArrayList<>(48);

        // Options hold the display labels, while the stored value is "0" or "1" by position. An
        // empty value falls back to "0".
        list.add(list("type_act", "Тип активности",
                "Внешний вид кассового места: касса или бутик", 0, "Режим работы и внешний вид",
                "Каса", "Бутик")
                .special(FieldSpecial.ACTIVITY_TYPE)
                .emptyFallback("0"));
        list.add(text("wpicture", "Ширина изображения",
                "Ширина изображений товаров в режиме бутик", 0, "Режим работы и внешний вид")
                .zeroFallback("100"));
        list.add(text("hpicture", "Высота изображения",
                "Высота изображений товаров в режиме бутик", 0, "Режим работы и внешний вид")
                .zeroFallback("80"));
        list.add(bool("fscreen", "Полноэкранный режим", "Открывать кассовое окно на весь экран при старте", 0, "Режим работы и внешний вид"));

        list.add(bool("iaves", "Автовес включен", "Автоматически считывать вес с устройств при добавлении товара", 1, "Стартовые параметры"));
        list.add(bool("isprosdolg", "Просроченные долги", "Показывать просроченные долги клиентов при старте программы", 1, "Стартовые параметры - Долги"));
        list.add(bool("prosdolg_u", "Только текущего пользователя", "Показывать долги, выданные только текущим пользователем", 1, "Стартовые параметры - Долги"));
        // Parsed and stored as a whole number of days.
        list.add(text("prosdolg", "Долг просрочен (дн.)", "Порог дней, после которого долг считается просроченным", 1, "Стартовые параметры - Долги")
                .integerFormat());
        list.add(bool("imploc", "Импорт локальных данных при старте", "Импортировать локальные настройки при загрузке", 1, "Локальная касса"));
        list.add(text("loccode", "Код импорта локальных данных", "Код локали для кассового места", 1, "Локальная касса")
                .zeroFallback("787878"));

        list.add(bool("cardscan", "Карточка товара", "Открывать карточку товара при сканировании", 2, "Процесс работы"));
        list.add(bool("stopscan", "Остановка сканирования", "Останавливать сканирование, если товар не найден", 2, "Процесс работы"));
        list.add(bool("isdeyrep", "Запрет дневного отчета", "Запретить формирование дневного отчета кассиром", 2, "Процесс работы"));
        list.add(bool("nominus", "Запрет минуса", "Запретить продажу товаров с отрицательным остатком", 2, "Процесс работы"));
        list.add(bool("ohrana", "Охрана-отмена", "Отмена и возврат только через охрану или администратора", 2, "Процесс работы"));
        list.add(bool("isquant", "Количество при скане", "Показывать количество товара во время сканирования", 2, "Процесс работы"));
        list.add(bool("poisquant", "Количество в поиске", "Показывать количество товара в результатах поиска", 2, "Процесс работы"));
        list.add(bool("isetax", "Спрашивать акциз", "Запрашивать акцизный код во время сканирования", 2, "Акциз и УКТЗЕД"));
        list.add(bool("forceetax", "Акциз принудительно", "Требовать ввод акцизного кода без исключений", 2, "Акциз и УКТЗЕД"));
        list.add(bool("uktzed", "Код УКТЗЕД", "Использовать код УКТЗЕД в чеке", 2, "Акциз и УКТЗЕД"));
        list.add(bool("chnakl", "Выбор накладной", "Показывать выбор приходной накладной при сканировании товара", 2, "Накладные"));
        list.add(bool("chnakl_f", "Разная фискальность", "Показывать выбор приходной накладной только при разной фискальности", 2, "Накладные"));

        // The option labels begin with their own index digit, but the stored value comes from each
        // label's position in this list. The order must therefore stay 0, 1, 2.
        list.add(list("disp", "Режим дисплея", "Режим отображения информации на дисплее покупателя", 3, "Дисплей покупателя",
                "0-Без дисплея покупця", "1-Ціна позиції, сума під час оформлення", "2-Сума чека під час сканування")
                .special(FieldSpecial.DISPLAY_MODE)
                .emptyFallback("0"));
        list.add(text("dport", "Порт дисплея", "COM-порт, к которому подключен дисплей покупателя", 3, "Дисплей покупателя"));
        list.add(text("dspeed", "Скорость дисплея", "Скорость обмена с дисплеем покупателя", 3, "Дисплей покупателя"));

        // Option text is stored as written. "Нет весов" is both the empty fallback and the target
        // of the Ukrainian-label mapping in normalizeLoadedValue.
        list.add(list("scale", "Весы", "Тип подключенных весов или их отсутствие", 3, "Весы",
                "Нет весов", "Uniscale ВТА-60/...", "ВТА-60 с передачей цены",
                "Uniscale ВН-...-А-РК", "Uniscale ВН-...-А-СІ",
                "CAS AP...", "Dneproves", "ICS NT", "Mettler Toledo", "Ручний ввод")
                .emptyFallback("Нет весов"));
        // An empty port becomes "1", and then "COM1" on save.
        list.add(text("sport", "Порт весов", "COM-порт, к которому подключены весы", 3, "Весы")
                .emptyFallback("1").aport());
        // Speeds below 1 become 115200.
        list.add(text("sspeed", "Скорость весов", "Скорость обмена данными с весами", 3, "Весы")
                .minPositiveFallback("115200"));

        list.add(bool("isconsult", "Консультант", "Разрешить выбор консультанта при оформлении чека", 4, "Оформление чека"));
        list.add(bool("isdiscount", "Выбор клиента", "Разрешить выбор клиента или дисконтной карты при оформлении чека", 4, "Оформление чека"));
        list.add(bool("2cb", "Второй чек / безнал", "Печатать второй чек при безналичной оплате", 4, "Оформление чека"));
        list.add(bool("irestr", "Ограничение дисконта", "Применять ограничения покупок по номеру дисконтной карты", 4, "Оформление чека"));
        list.add(bool("dis2kb", "Отключить безналичную 2", "Отключать вторую безналичную кассу", 4, "Оформление чека"));
        list.add(bool("handdiscount", "Ручной выбор скидок", "Разрешить оператору ручной выбор скидок при оформлении чека", 4, "Оформление чека"));
        list.add(bool("comchek", "Комментарии к чеку", "Разрешить ввод комментариев к чеку", 4, "Оформление чека"));
        list.add(bool("autoterm", "Автозагрузка терминала", "Автоматически загружать терминал при запуске", 4, "Оформление чека"));

        // Has no emptyFallback, so an empty value is stored empty while the screen shows the first
        // option, "Немає".
        list.add(list("term", "Терминал", "Тип подключенного платежного терминала", 4, "Банковский терминал 1",
                "Немає", "Приватбанк", "Приватбанк (SIMP)", "Приватбанк (WiFi)",
                "Ощадбанк (WiFi)", "Аваль"));
        list.add(text("termport", "Порт терминала", "COM-порт первого терминала", 4, "Банковский терминал 1")
                .aport());
        list.add(text("termspeed", "Скорость терминала", "Скорость обмена с первым терминалом", 4, "Банковский терминал 1"));
        list.add(text("term_merchant_id", "Merchant 1", "Служебный merchant ID первого терминала", 4, "Банковский терминал 1")
                .emptyFallback("0"));
        list.add(text("priv_term_ip", "Wi-Fi IP 1", "Служебный IP Wi-Fi терминала 1", 4, "Wi-Fi терминал 1"));
        list.add(text("priv_term_port", "Wi-Fi порт 1", "Служебный порт Wi-Fi терминала 1", 4, "Wi-Fi терминал 1"));
        list.add(text("priv_term_ecid", "Wi-Fi eCheck ID 1", "Служебный eCheck ID Wi-Fi терминала 1", 4, "Wi-Fi терминал 1"));

        // Same options as term; the two values are normalized independently.
        list.add(list("term2", "Терминал 2", "Тип второго платежного терминала", 4, "Банковский терминал 2",
                "Немає", "Приватбанк", "Приватбанк (SIMP)", "Приватбанк (WiFi)",
                "Ощадбанк (WiFi)", "Аваль"));
        list.add(text("termport_2", "Порт терминала 2", "COM-порт второго терминала", 4, "Банковский терминал 2")
                .aport());
        list.add(text("termspeed_2", "Скорость терминала 2", "Скорость обмена со вторым терминалом", 4, "Банковский терминал 2"));
        list.add(text("term_merchant_id_2", "Merchant 2", "Служебный merchant ID второго терминала", 4, "Банковский терминал 2")
                .emptyFallback("0"));
        list.add(text("priv_term_ip_2", "Wi-Fi IP 2", "Служебный IP Wi-Fi терминала 2", 4, "Wi-Fi терминал 2"));
        list.add(text("priv_term_port_2", "Wi-Fi порт 2", "Служебный порт Wi-Fi терминала 2", 4, "Wi-Fi терминал 2"));
        list.add(text("priv_term_ecid_2", "Wi-Fi eCheck ID 2", "Служебный eCheck ID Wi-Fi терминала 2", 4, "Wi-Fi терминал 2"));

        // Besides the option labels, the token "dprinter" is accepted and stored as "Принтер
        // Windows".
        list.add(list("print1", "Принтер 1", "Тип печати товарного чека", 5, "Товарный чек",
                "Без чека", "Принтер Windows", "Принтер за потреби", "Форма (шаблон)")
                .emptyFallback("Без чека")
                .normalizeDprinter());
        list.add(text("f_print_h", "Высота шрифта", "Высота шрифта для печати товарного чека", 5, "Товарный чек")
                .minPositiveFallback("30"));
        list.add(text("f_print_w", "Ширина шрифта", "Ширина шрифта для печати товарного чека", 5, "Товарный чек")
                .minPositiveFallback("12"));

        // isPrroPrintValue recognises the labels that contain ПРРО. An empty value saves as "Без
        // чека".
        list.add(list("print2", "Принтер фиск.", "Тип печати фискального чека", 5, "Фискализация",
                "Без чека", "ПРРО (карточка)", "ПРРО (накладная)", "ПРРО (все товары)",
                "Форма (шаблон)", "Exellio (все товары)", "Exellio (карточка)",
                "Exellio (накладная)",
                "MIHI-ФП54.01 (все товары)", "MIHI-ФП54.01 (картка)", "MIHI-ФП54.01 (накладна)",
                "Artsoft драйвер (все товары)", "Artsoft драйвер (карточка)")
                .emptyFallback("Без чека")
                .normalizeDprinter());
        list.add(text("port2", "Порт фискальника", "COM-порт подключенного фискального регистратора", 5, "Фискализация")
                .aport());
        list.add(text("speed2", "Скорость фискальника", "Скорость обмена с фискальным регистратором", 5, "Фискализация"));

        list.add(text("nstav", "Ставка 1", "Налоговая ставка 1 для физических фискальных аппаратов", 5, "Фискализация")
                .zeroFallback("1"));
        list.add(text("nstav2", "Ставка 2", "Налоговая ставка 2 для физических фискальных аппаратов", 5, "Фискализация")
                .zeroFallback("2"));
        list.add(text("nstav3", "Ставка 3", "Налоговая ставка 3 для физических фискальных аппаратов", 5, "Фискализация")
                .zeroFallback("3"));

        list.add(text("f_print_h2", "Высота шрифта", "Высота шрифта чека для второго принтера", 5, "ПРРО")
                .minPositiveFallback("30"));
        list.add(text("f_print_w2", "Ширина шрифта", "Ширина шрифта чека для второго принтера", 5, "ПРРО")
                .minPositiveFallback("12"));
        // Both options are numeric, so "56" or "80" is matched by text and digits are never read
        // as positions.
        list.add(list("prro1_print_width", "Ширина ленты чека ПРРО", "Формат ленты чека принтера ПРРО", 5, "ПРРО",
                "56", "80")
                );
        list.add(text("prro1_print_bmargin", "Отступ снизу ПРРО", "Дополнительный отступ снизу чека ПРРО после QR-кода", 5, "ПРРО")
                .minPositiveFallback("1"));
        // A BOOL that defaults to on: an empty value becomes "1" before the BOOL step runs.
        list.add(bool("prro_print_bonus_info", "Печать информации о бонусах", "Показывать в чеке ПРРО информацию о начисленных бонусах и текущем остатке", 5, "ПРРО")
                .emptyFallback("1"));
        list.add(text("zcode", "Код Z-отчета", "Код вызова Z-отчета", 5, "Настройки ПРРО"));
        list.add(text("code_prro", "Код ПРРО", "Код вызова окна ПРРО в кассе", 5, "Настройки ПРРО")
                .zeroFallback("777555"));
        list.add(text("code_prro2", "Код ПРРО 2", "Код вызова окна ПРРО N2 в кассе", 5, "Настройки ПРРО")
                .zeroFallback("777666"));
        // Provider names are stored in lower case. Input in any case matches, and an empty value
        // means "evpez".
        list.add(list("prro_provider", "Провайдер ПРРО 1", "EVPEZ або Checkbox для першого слота ПРРО", 6, "ПРРО 1",
                "evpez", "checkbox")
                .emptyFallback("evpez"));
        list.add(list("prro_cb_test_auth", "Авторизація Checkbox", "Вхід касира за логіном або PIN-кодом", 6, "ПРРО 1",
                "login", "pin")
                .emptyFallback("login"));
        list.add(text("prro_cb_test_login", "Логін касира", "Логін касира Checkbox", 6, "ПРРО 1"));
        // SECRET fields get only the trimming and fallback rules of normalizeLoadedValue.
        // encodeSecret and decodeSecretOrRaw are separate calls.
        list.add(secret("prro_cb_test_license", "Ключ ліцензії", "Ключ ліцензії каси Checkbox", 6, "ПРРО 1"));
        list.add(secret("prro_cb_test_pass", "Пароль касира", "Пароль касира Checkbox", 6, "ПРРО 1"));
        list.add(secret("prro_cb_test_pin", "PIN-код касира", "PIN-код касира Checkbox", 6, "ПРРО 1"));
        list.add(text("prro_cb_tax_a", "Податок A", "ID основної ставки Checkbox", 6, "ПРРО 1"));
        list.add(text("prro_cb_tax_b", "Податок Б", "ID акцизної ставки Checkbox", 6, "ПРРО 1"));
        list.add(list("prro2_provider", "Провайдер ПРРО 2", "EVPEZ або Checkbox для другого слота ПРРО", 6, "ПРРО 2",
                "evpez", "checkbox")
                .emptyFallback("evpez"));
        list.add(list("prro2_cb_test_auth", "Авторизація Checkbox", "Вхід касира за логіном або PIN-кодом", 6, "ПРРО 2",
                "login", "pin")
                .emptyFallback("login"));
        list.add(text("prro2_cb_test_login", "Логін касира", "Логін касира Checkbox", 6, "ПРРО 2"));
        list.add(secret("prro2_cb_test_license", "Ключ ліцензії", "Ключ ліцензії каси Checkbox", 6, "ПРРО 2"));
        list.add(secret("prro2_cb_test_pass", "Пароль касира", "Пароль касира Checkbox", 6, "ПРРО 2"));
        list.add(secret("prro2_cb_test_pin", "PIN-код касира", "PIN-код касира Checkbox", 6, "ПРРО 2"));
        list.add(text("prro2_cb_tax_a", "Податок A", "ID основної ставки Checkbox", 6, "ПРРО 2"));
        list.add(text("prro2_cb_tax_b", "Податок Б", "ID акцизної ставки Checkbox", 6, "ПРРО 2"));

        return list;
    }

    /**
     * Russian text of buildFields() mapped to its Ukrainian form; text that reads the same in both
     * languages has no entry.
     */
    private static Map<String, String> buildUkTranslations() {
        // Flat array read two at a time: even slots hold catalogue text and odd slots its
        // Ukrainian form. The length must stay even, or class loading fails with an index error.
        String[] pairs = {
                "Тип активности", "Тип активності",
                "Внешний вид кассового места: касса или бутик", "Зовнішній вигляд касового місця: каса або бутик",
                "Режим работы и внешний вид", "Режим роботи та зовнішній вигляд",
                "Ширина изображения", "Ширина зображення",
                "Ширина изображений товаров в режиме бутик", "Ширина зображень товарів у режимі бутик",
                "Высота изображения", "Висота зображення",
                "Высота изображений товаров в режиме бутик", "Висота зображень товарів у режимі бутик",
                "Полноэкранный режим", "Повноекранний режим",
                "Открывать кассовое окно на весь экран при старте", "Відкривати касове вікно на весь екран під час запуску",
                "Автовес включен", "Автовага увімкнена",
                "Автоматически считывать вес с устройств при добавлении товара", "Автоматично зчитувати вагу з пристроїв під час додавання товару",
                "Стартовые параметры", "Стартові параметри",
                "Просроченные долги", "Прострочені борги",
                "Показывать просроченные долги клиентов при старте программы", "Показувати прострочені борги клієнтів під час запуску програми",
                "Стартовые параметры - Долги", "Стартові параметри - Борги",
                "Только текущего пользователя", "Лише поточного користувача",
                "Показывать долги, выданные только текущим пользователем", "Показувати борги, видані лише поточним користувачем",
                "Долг просрочен (дн.)", "Борг прострочено (дн.)",
                "Порог дней, после которого долг считается просроченным", "Поріг днів, після якого борг вважається простроченим",
                "Импорт локальных данных при старте", "Імпорт локальних даних під час запуску",
                "Импортировать локальные настройки при загрузке", "Імпортувати локальні налаштування під час завантаження",
                "Локальная касса", "Локальна каса",
                "Код импорта локальных данных", "Код імпорту локальних даних",
                "Код локали для кассового места", "Код локалі для касового місця",
                "Карточка товара", "Картка товару",
                "Открывать карточку товара при сканировании", "Відкривати картку товару під час сканування",
                "Процесс работы", "Процес роботи",
                "Остановка сканирования", "Зупинка сканування",
                "Останавливать сканирование, если товар не найден", "Зупиняти сканування, якщо товар не знайдено",
                "Запрет дневного отчета", "Заборона денного звіту",
                "Запретить формирование дневного отчета кассиром", "Заборонити формування денного звіту касиром",
                "Запрет минуса", "Заборона мінуса",
                "Запретить продажу товаров с отрицательным остатком", "Заборонити продаж товарів із від'ємним залишком",
                "Охрана-отмена", "Охорона-скасування",
                "Отмена и возврат только через охрану или администратора", "Скасування та повернення лише через охорону або адміністратора",
                "Количество при скане", "Кількість при скануванні",
                "Показывать количество товара во время сканирования", "Показувати кількість товару під час сканування",
                "Количество в поиске", "Кількість у пошуку",
                "Показывать количество товара в результатах поиска", "Показувати кількість товару в результатах пошуку",
                "Спрашивать акциз", "Запитувати акциз",
                "Запрашивать акцизный код во время сканирования", "Запитувати акцизний код під час сканування",
                "Акциз и УКТЗЕД", "Акциз і УКТЗЕД",
                "Акциз принудительно", "Акциз примусово",
                "Требовать ввод акцизного кода без исключений", "Вимагати введення акцизного коду без винятків",
                "Использовать код УКТЗЕД в чеке", "Використовувати код УКТЗЕД у чеку",
                "Выбор накладной", "Вибір накладної",
                "Показывать выбор приходной накладной при сканировании товара", "Показувати вибір прибуткової накладної під час сканування товару",
                "Накладные", "Накладні",
                "Разная фискальность", "Різна фіскальність",
                "Показывать выбор приходной накладной только при разной фискальности", "Показувати вибір прибуткової накладної лише за різної фіскальності",
                "Режим отображения информации на дисплее покупателя", "Режим відображення інформації на дисплеї покупця",
                "Дисплей покупателя", "Дисплей покупця",
                "COM-порт, к которому подключен дисплей покупателя", "COM-порт, до якого підключено дисплей покупця",
                "Скорость дисплея", "Швидкість дисплея",
                "Скорость обмена с дисплеем покупателя", "Швидкість обміну з дисплеєм покупця",
                "Весы", "Ваги",
                "Тип подключенных весов или их отсутствие", "Тип підключених ваг або їх відсутність",
                "Нет весов", "Немає ваг",
                "ВТА-60 с передачей цены", "ВТА-60 з передачею ціни",
                "Ручний ввод", "Ручне введення",
                "Порт весов", "Порт ваг",
                "COM-порт, к которому подключены весы", "COM-порт, до якого підключено ваги",
                "Скорость весов", "Швидкість ваг",
                "Скорость обмена данными с весами", "Швидкість обміну даними з вагами",
                "Разрешить выбор консультанта при оформлении чека", "Дозволити вибір консультанта під час оформлення чека",
                "Оформление чека", "Оформлення чека",
                "Выбор клиента", "Вибір клієнта",
                "Разрешить выбор клиента или дисконтной карты при оформлении чека", "Дозволити вибір клієнта або дисконтної картки під час оформлення чека",
                "Второй чек / безнал", "Другий чек / безготівка",
                "Печатать второй чек при безналичной оплате", "Друкувати другий чек при безготівковій оплаті",
                "Ограничение дисконта", "Обмеження дисконту",
                "Применять ограничения покупок по номеру дисконтной карты", "Застосовувати обмеження покупок за номером дисконтної картки",
                "Отключить безналичную 2", "Вимкнути безготівкову 2",
                "Отключать вторую безналичную кассу", "Вимикати другу безготівкову касу",
                "Ручной выбор скидок", "Ручний вибір знижок",
                "Разрешить оператору ручной выбор скидок при оформлении чека", "Дозволити операторові ручний вибір знижок під час оформлення чека",
                "Комментарии к чеку", "Коментарі до чека",
                "Разрешить ввод комментариев к чеку", "Дозволити введення коментарів до чека",
                "Автозагрузка терминала", "Автозавантаження термінала",
                "Автоматически загружать терминал при запуске", "Автоматично завантажувати термінал під час запуску",
                "Терминал", "Термінал",
                "Тип подключенного платежного терминала", "Тип підключеного платіжного термінала",
                "Банковский терминал 1", "Банківський термінал 1",
                "Порт терминала", "Порт термінала",
                "COM-порт первого терминала", "COM-порт першого термінала",
                "Скорость терминала", "Швидкість термінала",
                "Скорость обмена с первым терминалом", "Швидкість обміну з першим терміналом",
                "Служебный merchant ID первого терминала", "Службовий merchant ID першого термінала",
                "Служебный IP Wi-Fi терминала 1", "Службовий IP Wi-Fi термінала 1",
                "Wi-Fi терминал 1", "Wi-Fi термінал 1",
                "Служебный порт Wi-Fi терминала 1", "Службовий порт Wi-Fi термінала 1",
                "Служебный eCheck ID Wi-Fi терминала 1", "Службовий eCheck ID Wi-Fi термінала 1",
                "Терминал 2", "Термінал 2",
                "Тип второго платежного терминала", "Тип другого платіжного термінала",
                "Банковский терминал 2", "Банківський термінал 2",
                "Порт терминала 2", "Порт термінала 2",
                "COM-порт второго терминала", "COM-порт другого термінала",
                "Скорость терминала 2", "Швидкість термінала 2",
                "Скорость обмена со вторым терминалом", "Швидкість обміну з другим терміналом",
                "Служебный merchant ID второго терминала", "Службовий merchant ID другого термінала",
                "Служебный IP Wi-Fi терминала 2", "Службовий IP Wi-Fi термінала 2",
                "Wi-Fi терминал 2", "Wi-Fi термінал 2",
                "Служебный порт Wi-Fi терминала 2", "Службовий порт Wi-Fi термінала 2",
                "Служебный eCheck ID Wi-Fi терминала 2", "Службовий eCheck ID Wi-Fi термінала 2",
                "Тип печати товарного чека", "Тип друку товарного чека",
                "Товарный чек", "Товарний чек",
                "Высота шрифта", "Висота шрифту",
                "Высота шрифта для печати товарного чека", "Висота шрифту для друку товарного чека",
                "Ширина шрифта", "Ширина шрифту",
                "Ширина шрифта для печати товарного чека", "Ширина шрифту для друку товарного чека",
                "Тип печати фискального чека", "Тип друку фіскального чека",
                "Фискализация", "Фіскалізація",
                "ПРРО (карточка)", "ПРРО (картка)",
                "ПРРО (накладная)", "ПРРО (накладна)",
                "ПРРО (все товары)", "ПРРО (усі товари)",
                "Exellio (все товары)", "Exellio (усі товари)",
                "Exellio (карточка)", "Exellio (картка)",
                "Exellio (накладная)", "Exellio (накладна)",
                "MIHI-ФП54.01 (все товары)", "MIHI-ФП54.01 (усі товари)",
                "Artsoft драйвер (все товары)", "Artsoft драйвер (усі товари)",
                "Artsoft драйвер (карточка)", "Artsoft драйвер (картка)",
                "Порт фискальника", "Порт фіскальника",
                "COM-порт подключенного фискального регистратора", "COM-порт підключеного фіскального реєстратора",
                "Скорость фискальника", "Швидкість фіскальника",
                "Скорость обмена с фискальным регистратором", "Швидкість обміну з фіскальним реєстратором",
                "Налоговая ставка 1 для физических фискальных аппаратов", "Податкова ставка 1 для фізичних фіскальних апаратів",
                "Налоговая ставка 2 для физических фискальных аппаратов", "Податкова ставка 2 для фізичних фіскальних апаратів",
                "Налоговая ставка 3 для физических фискальных аппаратов", "Податкова ставка 3 для фізичних фіскальних апаратів",
                "Высота шрифта чека для второго принтера", "Висота шрифту чека для другого принтера",
                "Ширина шрифта чека для второго принтера", "Ширина шрифту чека для другого принтера",
                "Ширина ленты чека ПРРО", "Ширина стрічки чека ПРРО",
                "Формат ленты чека принтера ПРРО", "Формат стрічки чека принтера ПРРО",
                "Отступ снизу ПРРО", "Відступ знизу ПРРО",
                "Дополнительный отступ снизу чека ПРРО после QR-кода", "Додатковий відступ знизу чека ПРРО після QR-коду",
                "Печать информации о бонусах", "Друк інформації про бонуси",
                "Показывать в чеке ПРРО информацию о начисленных бонусах и текущем остатке", "Показувати в чеку ПРРО інформацію про нараховані бонуси та поточний залишок",
                "Код Z-отчета", "Код Z-звіту",
                "Код вызова Z-отчета", "Код виклику Z-звіту",
                "Настройки ПРРО", "Налаштування ПРРО",
                "Код вызова окна ПРРО в кассе", "Код виклику вікна ПРРО в касі",
                "Код вызова окна ПРРО N2 в кассе", "Код виклику вікна ПРРО N2 в касі",
        };
        // A repeated key keeps only its last translation, since put replaces earlier entries.
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /**
     * TEXT field with no options. Its value is free text, shaped only by the flags chained on it.
     */
    private static FieldSpec text(String key, String label, String tab, int titleRes, String description) {
        return new FieldSpec(key, label, tab, titleRes, description, FieldType.TEXT, null);
    }

    /**
     * SECRET field with no options. normalizeLoadedValue treats it the same way as TEXT.
     */
    private static FieldSpec secret(String key, String label, String tab, int titleRes, String description) {
        return new FieldSpec(key, label, tab, titleRes, description, FieldType.SECRET, null);
    }

    /**
     * BOOL field. With the flags used in this catalogue, normalizeLoadedValue always leaves it as
     * "0" or "1".
     */
    private static FieldSpec bool(String key, String label, String tab, int titleRes, String description) {
        return new FieldSpec(key, label, tab, titleRes, description, FieldType.BOOL, null);
    }

    /**
     * LIST field. The varargs become the options in the given order, which is also the order of
     * their indexes.
     */
    private static FieldSpec list(String key, String label, String tab, int titleRes, String description, String... options) {
        return new FieldSpec(key, label, tab, titleRes, description, FieldType.LIST, Arrays.asList(options));
    }

        /**
         * Describes one field shown on a setup page.
         * The fluent setters change this instance and return it.
         */
        public static final class FieldSpec {
                /**
                 * Storage key; findField matches it case-insensitively.
                 */
                public final String key;
                public final String label;
                public final String description;
                /**
                 * Must equal one of the PAGE_* indices to land on an existing tab.
                 */
                public final int pageIndex;
                public final String groupName;
                public final FieldType type;
                /**
                 * An empty string means no fallback. The fallback is used when the trimmed value
                 * is empty.
                 */
                public String emptyFallback;
                /**
                 * Used when the parsed value is below 1.
                 */
                public String minPositiveFallback;
                /**
                 * Used when the value truncates to 0.
                 */
                public String zeroFallback;
                /**
                 * Adds the COM prefix to all-digit values, and only in normalizeBeforeSave.
                 */
                public boolean useAportOnSave;
                /**
                 * Turns the token "dprinter" into "Принтер Windows" during normalization.
                 */
                public boolean normalizeDprinter;
                /**
                 * Makes normalizeLoadedValue return the value truncated to an integer string.
                 */
                public boolean formatAsInteger;
                /**
                 * Defaults to NONE; a non-NONE value replaces the LIST option rules with
                 * index-based storage.
                 */
                public FieldSpecial special;
                /**
                 * Never null: empty for non-list fields, otherwise an unmodifiable copy, so
                 * changes to the caller's list do not reach it.
                 */
                public final List<String> options;

                FieldSpec(String key,
                          String label,
                          String description,
                          int pageIndex,
                          String groupName,
                          FieldType type,
                          List<String> options) {
                        this.key = key;
                        this.label = label;
                        this.description = description;
                        this.pageIndex = pageIndex;
                        this.groupName = groupName;
                        this.type = type;
                        this.emptyFallback = "";
                        this.minPositiveFallback = "";
                        this.zeroFallback = "";
                        this.useAportOnSave = false;
                        this.normalizeDprinter = false;
                        this.formatAsInteger = false;
                        this.special = FieldSpecial.NONE;
                        this.options = options == null
                                ? Collections.EMPTY_LIST
                                : Collections.unmodifiableList(new ArrayList<>(options));
                }

                /**
                 * The fluent setters are package-private, so only code in this package can
                 * configure a field. Each one returns this for chaining.
                 */
                FieldSpec emptyFallback(String fallback) {
                        this.emptyFallback = fallback;
                        return this;
                }

                FieldSpec minPositiveFallback(String fallback) {
                        this.minPositiveFallback = fallback;
                        return this;
                }

                FieldSpec zeroFallback(String fallback) {
                        this.zeroFallback = fallback;
                        return this;
                }

                FieldSpec aport() {
                        useAportOnSave = true;
                        return this;
                }

                FieldSpec normalizeDprinter() {
                        normalizeDprinter = true;
                        return this;
                }

                FieldSpec integerFormat() {
                        formatAsInteger = true;
                        return this;
                }

                FieldSpec special(FieldSpecial nextSpecial) {
                        this.special = nextSpecial;
                        return this;
                }

                /**
                 * The localized methods translate on every call and leave the stored catalogue
                 * text untouched.
                 */
                public String localizedLabel(Resources resources) {
                        return CashPlaceSettingsCatalog.localize(label, resources);
                }

                public String localizedDescription(Resources resources) {
                        return CashPlaceSettingsCatalog.localize(description, resources);
                }

                public String localizedGroupName(Resources resources) {
                        return CashPlaceSettingsCatalog.localize(groupName, resources);
                }

                /**
                 * Returns a fresh list in the same order as options, so a position chosen in it is
                 * the option index that normalizeBeforeSave expects. findOptionValue recognises
                 * its texts as well.
                 */
                public List<String> localizedOptions(Resources resources) {
                        ArrayList<String> localized = new ArrayList<>(options.size());
                        for (String option : options) {
                                localized.add(CashPlaceSettingsCatalog.localize(option, resources));
                        }
                        return localized;
                }

        }

    /**
     * TEXT and SECRET get no type-specific step in normalizeLoadedValue. BOOL is forced to "0" or
     * "1", and LIST is matched against options.
     */
    public enum FieldType {
        TEXT,
        SECRET,
        BOOL,
        LIST
    }

    /**
     * Special fields store a small number instead of option text: DISPLAY_MODE stores the option
     * index, and ACTIVITY_TYPE stores "0" or "1". NONE keeps the usual rules for the type.
     */
    public enum FieldSpecial {
        NONE,
        DISPLAY_MODE,
        ACTIVITY_TYPE
    }

    /**
     * One setup tab: its position index and the string resource for its title.
     */
    public static final class PageSpec {
        public final int index;
        public final int titleResId;

        PageSpec(int index, int titleResId) {
            this.index = index;
            this.titleResId = titleResId;
        }
    }
}
