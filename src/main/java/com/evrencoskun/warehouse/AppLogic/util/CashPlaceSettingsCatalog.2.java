package com.evrencoskun.warehouse.AppLogic.util;
import java.util.ArrayList;
import java.util.List;

/**
 * Catalog of cash-place settings. Each entry pairs a stored key with a label, a description, a
 * number from 0 to 6 and a group heading.
 */
public final class CashPlaceSettingsCatalog {

    /**
     * Only DISPLAY_MODE and ACTIVITY_TYPE are attached below; no other entry calls special().
     */
    public enum FieldSpecial {
        NONE,
        DISPLAY_MODE,
        ACTIVITY_TYPE
    }

    /**
     * The returned list keeps the order of the add calls. The number argument never goes back
     * down, and entries sharing a group heading always sit next to each other. Labels repeat
     * across groups (Высота шрифта, Логін касира), so only the key tells entries apart.
     */
    private static List<FieldSpec> buildFields() {
        // 48 is only a starting capacity; the 83 entries below make the ArrayList grow past it.
        List<FieldSpec> list = new ArrayList<>(48);

        // type_act and disp are the only entries tagged with a FieldSpecial. Both fall back to "0"
        // rather than to one of their option labels, unlike scale and the two printer lists.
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

        // Each option label starts with its own digit, 0 to 2, which matches its position in the
        // list.
        list.add(list("disp", "Режим дисплея", "Режим отображения информации на дисплее покупателя", 3, "Дисплей покупателя",
                "0-Без дисплея покупця", "1-Ціна позиції, сума під час оформлення", "2-Сума чека під час сканування")
                .special(FieldSpecial.DISPLAY_MODE)
                .emptyFallback("0"));
        list.add(text("dport", "Порт дисплея", "COM-порт, к которому подключен дисплей покупателя", 3, "Дисплей покупателя"));
        list.add(text("dspeed", "Скорость дисплея", "Скорость обмена с дисплеем покупателя", 3, "Дисплей покупателя"));

        // The empty fallback repeats the first option label exactly, so editing one without the
        // other makes them differ.
        list.add(list("scale", "Весы", "Тип подключенных весов или их отсутствие", 3, "Весы",
                "Нет весов", "Uniscale ВТА-60/...", "ВТА-60 с передачей цены",
                "Uniscale ВН-...-А-РК", "Uniscale ВН-...-А-СІ",
                "CAS AP...", "Dneproves", "ICS NT", "Mettler Toledo", "Ручний ввод")
                .emptyFallback("Нет весов"));
        list.add(text("sport", "Порт весов", "COM-порт, к которому подключены весы", 3, "Весы")
                .emptyFallback("1").aport());
        // 115200 is a standard serial baud rate.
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

        // term and term2 share the same option list, and unlike most lists here neither sets an
        // empty fallback.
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

        // Keys for the second terminal follow no single suffix pattern: term2, termport_2,
        // term_merchant_id_2, priv_term_ip_2. Each key is used exactly as written.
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

        // print1 and print2 both fall back to their first label "Без чека" and both call
        // normalizeDprinter().
        list.add(list("print1", "Принтер 1", "Тип печати товарного чека", 5, "Товарный чек",
                "Без чека", "Принтер Windows", "Принтер за потреби", "Форма (шаблон)")
                .emptyFallback("Без чека")
                .normalizeDprinter());
        list.add(text("f_print_h", "Высота шрифта", "Высота шрифта для печати товарного чека", 5, "Товарный чек")
                .minPositiveFallback("30"));
        list.add(text("f_print_w", "Ширина шрифта", "Ширина шрифта для печати товарного чека", 5, "Товарный чек")
                .minPositiveFallback("12"));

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

        // Each rate slot has its own zeroFallback value: 1, 2 and 3 in order.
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
        // The options are the tape widths as strings, "56" and "80". No empty fallback is set.
        list.add(list("prro1_print_width", "Ширина ленты чека ПРРО", "Формат ленты чека принтера ПРРО", 5, "ПРРО",
                "56", "80")
                );
        list.add(text("prro1_print_bmargin", "Отступ снизу ПРРО", "Дополнительный отступ снизу чека ПРРО после QR-кода", 5, "ПРРО")
                .minPositiveFallback("1"));
        list.add(bool("prro_print_bonus_info", "Печать информации о бонусах", "Показывать в чеке ПРРО информацию о начисленных бонусах и текущем остатке", 5, "ПРРО")
                .emptyFallback("1"));
        list.add(text("zcode", "Код Z-отчета", "Код вызова Z-отчета", 5, "Настройки ПРРО"));
        list.add(text("code_prro", "Код ПРРО", "Код вызова окна ПРРО в кассе", 5, "Настройки ПРРО")
                .zeroFallback("777555"));
        list.add(text("code_prro2", "Код ПРРО 2", "Код вызова окна ПРРО N2 в кассе", 5, "Настройки ПРРО")
                .zeroFallback("777666"));
        // The PRRO 1 and PRRO 2 blocks are parallel: they have the same labels, options and
        // fallbacks, with keys prefixed prro_ and prro2_.
        list.add(list("prro_provider", "Провайдер ПРРО 1", "EVPEZ або Checkbox для першого слота ПРРО", 6, "ПРРО 1",
                "evpez", "checkbox")
                .emptyFallback("evpez"));
        list.add(list("prro_cb_test_auth", "Авторизація Checkbox", "Вхід касира за логіном або PIN-кодом", 6, "ПРРО 1",
                "login", "pin")
                .emptyFallback("login"));
        list.add(text("prro_cb_test_login", "Логін касира", "Логін касира Checkbox", 6, "ПРРО 1"));
        // In both PRRO blocks, the licence key, password and PIN are built with secret() instead
        // of text().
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
}
