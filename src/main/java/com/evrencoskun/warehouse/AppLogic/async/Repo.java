/*
 * Loads two kinds of lookup data over a JDBC connection and returns each as a list wrapped in an
 * Object array. The first kind is column translations: field name, two language labels, width and
 * alignment. Those come from a UNION of two tables, and built-in fallback entries are then
 * appended for every field the tables did not supply, matched by name ignoring case. The second
 * kind is configuration rows for either a cash desk or a user, filtered by one optional value.
 * Both loaders swallow an SQLException whose SQLState is 08S01 and keep the rows read before it,
 * while other SQL errors propagate. A single instance is kept in a static field and built on the
 * first getInstance call.
 */
package com.evrencoskun.warehouse.AppLogic.async;

import com.evrencoskun.warehouse.AppLogic.data.ConfItem;
import com.evrencoskun.warehouse.AppLogic.data.TransItem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

public class Repo {
    AsyncListener mListener;
    /**
     * Shared instance, null until getInstance is first called.
     */
    private static Repo repo = null;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static Repo getInstance() {
        if (repo == null) repo = new Repo();
        return repo;
    }


    /**
     * Private so that instances can only be obtained through getInstance.
     */
    private Repo() {
    }

    /**
     * Returns {ArrayList<TransItem>, Integer columnCount}. For each item, the first text is the
     * label in the requested language and the second is the other one. Lang "ru" in any case
     * selects Rus first; any other value selects Ukr first. Lang must be non-null whenever the
     * query returns rows, because it is dereferenced per row.
     */
    public Object[] posLoadTrans(Connection connection, String Lang) throws Exception {
        String TBSQL = "";
            // Загружаем данные в ArrayList
        ArrayList<TransItem> data = new ArrayList<TransItem>();
        // Stays 0 when no row is read, for example on an empty result or an 08S01 failure before
        // the first row, and the caller receives that 0.
        int columnCount = 0;
            try (Statement statement = connection.createStatement()) {
                StringBuilder stringBuilder1 = new StringBuilder(TBSQL);
                stringBuilder1.append(
                        "SELECT `Ind`, `Fld`, `Rus`, `Ukr`, `Width`, `Align`,`Issum` FROM `Translate_kupm` UNION ");
                stringBuilder1.append(
                        "SELECT `Ind`, `Fld`, `Rus`, `Ukr`, `Width`, `Align`,`Issum` FROM `Translate_zap`");
                TBSQL = stringBuilder1.toString();


                try (ResultSet rs = statement.executeQuery(TBSQL)) {

                    while (rs.next()) {
                        // Reassigned on every row with the same value, which is the number of
                        // selected columns (7 for this query).
                        columnCount = rs.getMetaData().getColumnCount();


                        // Swaps the Rus and Ukr columns so that the caller always reads the
                        // current language from the same position.
                        if (Lang.equalsIgnoreCase("ru")) {
                            data.add(TransItem.create(
                                    rs.getInt("Ind"),
                                    rs.getString("Fld"),
                                    rs.getString("Rus"),
                                    rs.getString("Ukr"),
                                    rs.getInt("Width"),
                                    rs.getInt("Issum")));
                        } else {

                            data.add(TransItem.create(
                                    rs.getInt("Ind"),
                                    rs.getString("Fld"),
                                    rs.getString("Ukr"),
                                    rs.getString("Rus"),
                                    rs.getInt("Width"),
                                    rs.getInt("Issum")));
                        }
                    }

                }
            } catch (SQLException e) {
                // Обрыв соединения (08S01) игнорируем, остальные ошибки пробрасываем
                if (e.getSQLState() == null || !e.getSQLState().equalsIgnoreCase("08S01")) {
                    throw e; // Пробрасываем другие исключения
                }
            }

        // Runs whether the query succeeded fully, partly (08S01) or returned nothing. Each call
        // adds its entry only if no existing item has that field name ignoring case, so database
        // rows always take precedence. The call order fixes the order of the appended items and
        // their negative ids.
        addFallbackTranslation(data, Lang, "Fz", "Заказ", "Замовлення", 1000, 3);
        addFallbackTranslation(data, Lang, "Fzs", "Заказ (с)", "Замовлення (с)", 1100, 2);
        addFallbackTranslation(data, Lang, "CompParentCode", "Код осн.", "Код осн.", 900, 0);
        addFallbackTranslation(data, Lang, "CompParentName", "Основной товар", "Основний товар", 1800, 0);
        addFallbackTranslation(data, Lang, "CompParentPrice", "Цена осн.", "Ціна осн.", 900, 0);
        addFallbackTranslation(data, Lang, "CompCode", "Код сост.", "Код склад.", 900, 0);
        addFallbackTranslation(data, Lang, "CompName", "Составляющая", "Складова", 1700, 0);
        addFallbackTranslation(data, Lang, "CompCost", "С-стм", "С-стм", 850, 0);
        addFallbackTranslation(data, Lang, "CompPrice", "Цена", "Ціна", 850, 0);
        addFallbackTranslation(data, Lang, "CompUnit", "Ед.", "Од.", 650, 0);
        addFallbackTranslation(data, Lang, "CompQty", "Кол-во", "Кільк.", 800, 0);
        addFallbackTranslation(data, Lang, "OldPrice", "Старая цена", "Стара ціна", 950, 0);
        addFallbackTranslation(data, Lang, "NewPrice", "Новая цена", "Нова ціна", 950, 0);
        addFallbackTranslation(data, Lang, "Srazn", "Сумма изм.", "Сума змін", 950, 2);
        addFallbackTranslation(data, Lang, "RepricingType", "Тип переоценки", "Тип переоцінки", 1300, 0);
        addFallbackTranslation(data, Lang, "ActDat", "Дата акта", "Дата акта", 1150, 0);
        addFallbackTranslation(data, Lang, "BonusUser", "Консультант", "Консультант", 1500, 0);
        addFallbackTranslation(data, Lang, "BonusOld", "Было", "Було", 900, 0);
        addFallbackTranslation(data, Lang, "BonusDelta", "Изменение", "Зміна", 950, 0);
        addFallbackTranslation(data, Lang, "BonusNew", "Стало", "Стало", 900, 0);
        addFallbackTranslation(data, Lang, "BonusCard", "Карта", "Картка", 1100, 0);
        addFallbackTranslation(data, Lang, "BonusDoc", "Документ", "Документ", 1000, 0);
        addFallbackTranslation(data, Lang, "BonusComment", "Комментарий", "Коментар", 1800, 0);
        addFallbackTranslation(data, Lang, "BonusSource", "Операция", "Операція", 1500, 0);
        addFallbackTranslation(data, Lang, "CashDoc", "Документ", "Документ", 1000, 0);
        addFallbackTranslation(data, Lang, "CashNal", "Наличные", "Готівка", 950, 2);
        addFallbackTranslation(data, Lang, "CashBn", "Безнал", "Безгот.", 950, 2);
        addFallbackTranslation(data, Lang, "CashDebt", "Долг", "Борг", 900, 2);
        addFallbackTranslation(data, Lang, "CashBonus", "Бонусы", "Бонуси", 900, 2);
        addFallbackTranslation(data, Lang, "CashCard", "Карта", "Картка", 1000, 0);
        addFallbackTranslation(data, Lang, "CashCert", "Сертификат", "Сертифікат", 1100, 2);
        addFallbackTranslation(data, Lang, "CashCertNumber", "№ сертификата", "№ сертифіката", 1400, 0);
        addFallbackTranslation(data, Lang, "CashComment", "Комментарий", "Коментар", 1700, 0);
        addFallbackTranslation(data, Lang, "CashUser", "Пользователь", "Користувач", 1400, 0);
        addFallbackTranslation(data, Lang, "LiqpayPaymentId", "ID платежа", "ID платежу", 1400, 0);
        addFallbackTranslation(data, Lang, "LiqpayStatus", "Статус", "Статус", 1200, 0);
        addFallbackTranslation(data, Lang, "LiqpayOrderId", "ID заказа", "ID замовлення", 1300, 0);
        addFallbackTranslation(data, Lang, "LiqpayGatewayOrderId", "ID Liqpay", "ID Liqpay", 1300, 0);
        addFallbackTranslation(data, Lang, "LiqpayDescription", "Описание", "Опис", 1900, 0);
        addFallbackTranslation(data, Lang, "LiqpayAmount", "Сумма", "Сума", 950, 2);
        addFallbackTranslation(data, Lang, "LiqpayCommission", "Комиссия", "Комісія", 950, 2);
        addFallbackTranslation(data, Lang, "LiqpayQrCode", "QR-код", "QR-код", 1700, 0);
        addFallbackTranslation(data, Lang, "LiqpayTransactionId", "ID транзакции", "ID транзакції", 1500, 0);
        addFallbackTranslation(data, Lang, "Disc_sum", "Сумма скидки", "Сума знижки", 1100, 2);
        addFallbackTranslation(data, Lang, "Tdisc", "Тип скидки", "Тип знижки", 1200, 0);
        addFallbackTranslation(data, Lang, "Discount", "Скидка %", "Знижка %", 950, 0);
        addFallbackTranslation(data, Lang, "Ncard", "Карта", "Картка", 1200, 0);
        addFallbackTranslation(data, Lang, "ProfitSum", "Сумма", "Сума", 1200, 2);
        addFallbackTranslation(data, Lang, "WeekdayNo", "№", "№", 650, 0);
        addFallbackTranslation(data, Lang, "WeekdayName", "День недели", "День тижня", 1600, 0);
        addFallbackTranslation(data, Lang, "WeekdayRevenue", "Выручка, грн", "Виторг, грн", 1200, 2);
        addFallbackTranslation(data, Lang, "WeekdayProfit", "Валовая прибыль, грн", "Валовий прибуток, грн", 1500, 2);
        addFallbackTranslation(data, Lang, "Nfdoc", "Фиск. №", "Фіск. №", 1450, 0);
        addFallbackTranslation(data, Lang, "Cashier", "Кассир", "Касир", 1500, 0);
        addFallbackTranslation(data, Lang, "Module", "Модуль", "Модуль", 1500, 0);
        addFallbackTranslation(data, Lang, "Xml", "XML", "XML", 4600, 0);
        addFallbackTranslation(data, Lang, "Rsum", "Сумма", "Сума", 1000, 2);
        addFallbackTranslation(data, Lang, "Tax1", "Налог 1", "Податок 1", 950, 2);
        addFallbackTranslation(data, Lang, "Tax2", "Налог 2", "Податок 2", 950, 2);
        addFallbackTranslation(data, Lang, "Rtns", "Возвраты", "Повернення", 1100, 2);
        addFallbackTranslation(data, Lang, "Nprro", "ПРРО", "ПРРО", 800, 0);
        addFallbackTranslation(data, Lang, "Etax", "Акциз", "Акциз", 1250, 0);
        addFallbackTranslation(data, Lang, "Ndoc", "Документ", "Документ", 1000, 0);
        addFallbackTranslation(data, Lang, "Kasm", "Кас. место", "Кас. місце", 1100, 0);
        addFallbackTranslation(data, Lang, "Printer", "Принтер", "Принтер", 1400, 0);
        addFallbackTranslation(data, Lang, "OrderTaxNum", "Фиск. номер", "Фіск. номер", 1700, 0);
        addFallbackTranslation(data, Lang, "SsumA", "Сума A", "Сума A", 950, 2);
        addFallbackTranslation(data, Lang, "SsumB", "Сума B", "Сума B", 950, 2);
        addFallbackTranslation(data, Lang, "SM1", "Сумма(с)", "Сума(с)", 1000, 2);
        addFallbackTranslation(data, Lang, "SM2", "Сумма(р)", "Сума(р)", 1000, 2);
        addFallbackTranslation(data, Lang, "Nn", "Накладная", "Накладна", 1100, 0);
        addFallbackTranslation(data, Lang, "Nc", "Чек", "Чек", 900, 0);
        addFallbackTranslation(data, Lang, "Qx", "Тек. кол-во", "Пот. кільк.", 1000, 3);
        addFallbackTranslation(data, Lang, "CheckSum", "Сумма", "Сума", 1000, 2);
        addFallbackTranslation(data, Lang, "CheckCount", "Чеков", "Чеків", 900, 0);
        addFallbackTranslation(data, Lang, "Users.Rekv", "Реквизит", "Реквізит", 1400, 0);
        addFallbackTranslation(data, Lang, "PositionCount", "Позиций в чеках", "Позицій у чеках", 1400, 0);
        addFallbackTranslation(data, Lang, "TotalTimeSec", "Общее время", "Загальний час", 1200, 0);
        addFallbackTranslation(data, Lang, "AvgPosTimeSec", "Время на позицию, сек.", "Час на позицію, сек.", 1600, 2);
        addFallbackTranslation(data, Lang, "AbcRowNo", "№", "№", 650, 0);
        addFallbackTranslation(data, Lang, "AbcCategory", "Категория", "Категорія", 900, 0);
        addFallbackTranslation(data, Lang, "Qty", "Кол-во", "Кільк.", 900, 3);
        addFallbackTranslation(data, Lang, "Amount", "Сумма", "Сума", 1100, 2);
        addFallbackTranslation(data, Lang, "Cost", "С-стм", "С-стм", 1000, 2);
        addFallbackTranslation(data, Lang, "AbcShare", "% доля", "% частка", 950, 2);
        addFallbackTranslation(data, Lang, "AbcCumShare", "% накопл.", "% накопич.", 1000, 2);
        addFallbackTranslation(data, Lang, "XyzRowNo", "№", "№", 650, 0);
        addFallbackTranslation(data, Lang, "XyzCategory", "Категория", "Категорія", 900, 0);
        addFallbackTranslation(data, Lang, "XyzAverageAmount", "Средняя сумма", "Середня сума", 1200, 2);
        addFallbackTranslation(data, Lang, "XyzCv", "Коеф. вар., %", "Коеф. вар., %", 1100, 2);
        addFallbackTranslation(data, Lang, "XyzDays", "Дней продаж", "Днів продажів", 1100, 0);

        return new Object[]{data,columnCount};
    }

    /**
     * Appends one built-in translation unless the field is already present. The id is -1 - current
     * size, so with 10 items already in the list a missing Fz gets -11 and the next missing field
     * gets -12. Ids therefore count downward in insertion order.
     */
    private void addFallbackTranslation(ArrayList<TransItem> data, String lang, String fld, String ruText, String uaText, int width, int align) {
        if (containsTranslation(data, fld)) {
            return;
        }

        // Checks for null, so a null lang is treated like any non-Russian language and puts uaText
        // first. This differs from the per-row check in posLoadTrans, which dereferences Lang
        // directly.
        boolean ru = lang != null && lang.equalsIgnoreCase("ru");
        data.add(TransItem.create(
                -1L - data.size(),
                fld,
                ru ? ruText : uaText,
                ru ? uaText : ruText,
                width,
                align));
    }

    /**
     * Linear scan comparing field names ignoring case and skipping null items or null names.
     * Because it is called once per fallback, the fallback pass costs about list size times
     * fallback count comparisons.
     */
    private boolean containsTranslation(ArrayList<TransItem> data, String fld) {
        for (TransItem item : data) {
            if (item != null && item.fld() != null && item.fld().equalsIgnoreCase(fld)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns {ArrayList<ConfItem>}. Only Source values Conf_kas and Conf_user (any case) assign a
     * query. User must be non-null: an empty User loads every row of the table, and any other
     * value filters on it. The catch below covers only execution and row reading; errors from
     * prepareStatement propagate unchanged.
     */
    public Object[] posLoadConf(Connection connection, String User, String Source) throws Exception {
        String SQr = "";
        // ArrayList для хранения данных
        ArrayList<ConfItem> data = new ArrayList<ConfItem>();


        String SQr2 = "";
        // For Conf_kas the filter value is matched against the Kasm column, so User carries a cash
        // desk mark here.
        if (Source.equalsIgnoreCase("Conf_kas")){
            SQr2 =" WHERE `Kasm`=?";
            SQr = "SELECT `Ind`, `Nt`, `Val`, `Lastmod`,`Kasm` AS `Mark` FROM `Conf_kas`";
            SQr += (User.equalsIgnoreCase(""))?"":SQr2;}

        // Reassigned only after the Conf_kas branch has already appended its copy, so it does not
        // change that query.
        SQr2= " WHERE `User`=?";
        if (Source.equalsIgnoreCase("Conf_user")){
            // Both tables alias their filter column as Mark, so the row-reading loop below works
            // for either source.
            SQr = "SELECT `Ind`, `Nt`, `Val`, `Lastmod`,`User` AS `Mark` FROM `Conf_user`";
            SQr += (User.equalsIgnoreCase(""))?"":SQr2;}

        // Подготовленный запрос
        try (PreparedStatement preparedStatement = connection.prepareStatement(SQr)) {
            // Подставляем значения в запрос

            if (!User.equalsIgnoreCase("")) {
                // The query has a placeholder only when User is non-empty, which is why parameter
                // 1 is bound under the same condition.
                preparedStatement.setString(1, User);
            }

            // Выполнение запроса и получение результата
            try (ResultSet rs = preparedStatement.executeQuery()) {
                // Обработка результата запроса
                while (rs.next() ) {
                    // Создаем объект ConfItem и добавляем его в список
                    // Проверяем на NULL перед добавлением данных
                    String col1 = (rs.getString("Nt") != null) ? rs.getString("Nt") : "";
                    // Nt and Val are normalised from SQL NULL to an empty string, but Mark is
                    // passed through and may be null.
                    String col2 = (rs.getString("Val") != null) ? rs.getString("Val") : "";
                    // Each item records the Source string it was loaded with, so callers can tell
                    // which table a row came from.
                    data.add(ConfItem.create(
                            rs.getInt("Ind"),
                            col1,
                            col2,
                            rs.getString("Mark"),
                            Source)
                    );

                }
            }catch (SQLException e) {
                // Проверяем SQLState на статус ошибки
                if (e.getSQLState() == null || !e.getSQLState().equalsIgnoreCase("08S01")) {

                    throw e; // Пробрасываем другие исключения
                }
            }
        }
        // After an 08S01 failure the list holds only the rows read before the connection dropped,
        // and it may be empty.
        return new Object[]{data};
    }


}
