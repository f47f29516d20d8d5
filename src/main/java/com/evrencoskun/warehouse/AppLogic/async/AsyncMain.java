/*
 * Runs one database, file or network action per task off the UI thread and hands the outcome to
 * the attached listener. work takes the shared App connection, and run picks a helper by action;
 * each helper reads its parameters by position from the execute arguments and returns an Object[]
 * or a result object. doInBackground wraps that value, or any Exception, into MyAsyncTaskResult.
 * The helpers share a few static routines (bind, update, columnValues, userLog) that send every
 * parameter as a string and write audit rows to User_log. Statements run in auto-commit mode,
 * except stamping a waybill and a cash transfer, which turn it off for their duration and restore
 * it in finally.
 */
package com.evrencoskun.warehouse.AppLogic.async;

import android.os.AsyncTask;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.SparseArray;
import com.evrencoskun.warehouse.AppLogic.util.MyCustomException;
import com.evrencoskun.warehouse.AppLogic.util.Util;
import com.evrencoskun.warehouse.print.PrintHelper;
import com.evrencoskun.warehouse.print.PrinterConf;
import org.apache.commons.lang3.text.WordUtils;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.evrencoskun.warehouse.AppLogic.App;
import com.evrencoskun.warehouse.AppLogic.data.BillItem;
import com.evrencoskun.warehouse.AppLogic.data.CatItem;
import com.evrencoskun.warehouse.AppLogic.data.ExtraFieldFilterOption;
import com.evrencoskun.warehouse.AppLogic.data.InventoryStartOption;
import com.evrencoskun.warehouse.AppLogic.data.TmcFilterSetup;
import com.evrencoskun.warehouse.AppLogic.util.ChartReportQueryHelper;
import com.evrencoskun.warehouse.AppLogic.data.ConfItem;
import com.evrencoskun.warehouse.AppLogic.data.GoodsItem;
import com.evrencoskun.warehouse.AppLogic.data.GoodsQuickSearchItem;
import com.evrencoskun.warehouse.AppLogic.data.GoodsIngredientItem;
import com.evrencoskun.warehouse.AppLogic.data.PostItem;
import com.evrencoskun.warehouse.AppLogic.util.ImageSyncUrls;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import com.evrencoskun.warehouse.AppLogic.data.Print2Type;
import com.evrencoskun.warehouse.AppLogic.data.PrroConf;
import com.evrencoskun.warehouse.AppLogic.data.ScalesConf;
import com.evrencoskun.warehouse.AppLogic.data.TransItem;
import com.evrencoskun.warehouse.AppLogic.data.User;
import com.evrencoskun.warehouse.AppLogic.data.WaybillItem;
import com.evrencoskun.warehouse.AppLogic.data.Convert;
import com.evrencoskun.warehouse.R;
import android.content.ContentValues;
import java.util.Collections;
import java.util.Locale;
import com.evrencoskun.warehouse.AppLogic.data.ZapInfo;
import com.evrencoskun.warehouse.AppLogic.model.Cell;
import com.evrencoskun.warehouse.AppLogic.model.ColumnHeader;
import com.evrencoskun.warehouse.AppLogic.model.RowHeader;
import com.evrencoskun.warehouse.AppLogic.util.ContinuousTablePageResult;
import com.evrencoskun.warehouse.AppLogic.util.ContinuousTableQuerySpec;
import com.evrencoskun.warehouse.AppLogic.util.MyAsyncTaskResult;
import com.evrencoskun.warehouse.BuildConfig;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.LinkedHashMap;
import com.evrencoskun.warehouse.AppLogic.imports.NomenclatureImportHelper;
import com.evrencoskun.warehouse.AppLogic.imports.NomenclatureImportModels;

/**
 * Фоновая задача работы с БД: выполняет действие {@link AsyncAction} на подключении App
 * и возвращает результат (или ошибку) слушателю в потоке интерфейса.
 * Слушатель можно отсоединить и присоединить снова (пересоздание активности):
 * результат, пришедший без слушателя, отдаётся при присоединении.
 */
public class AsyncMain extends AsyncTask<Object, Void, MyAsyncTaskResult> {
    /**
     * Null while detached; deliver then parks the result in pending instead of calling it.
     */
    private AsyncListener listener;
    /**
     * Fixed for the task's life: it picks the branch in run and is passed back with progress and
     * result, so one listener can tell its tasks apart.
     */
    private final AsyncAction action;
    /** Результат, пришедший при отсоединённом слушателе */
    private MyAsyncTaskResult pending;
    /**
     * True only after showProgress(action, true) reached a listener; deliver uses it to hide
     * progress exactly once, and a task started without a listener never sends a hide.
     */
    private boolean progressShown;

    /**
     * The listener may be null here; onPreExecute and deliver both check for it.
     */
    public AsyncMain(AsyncListener listener, AsyncAction action) {
        this.listener = listener;
        this.action = action;
    }

    /**
     * AsyncTask calls this on the UI thread before the background work starts.
     */
    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.showProgress(action, true);
            progressShown = true;
        }
    }

    /**
     * Runs on the background thread. Every Exception, including a ClassCastException from a
     * parameter of the wrong type, becomes an error result, so the listener always receives a
     * result instead of the task failing.
     */
    @Override
    protected MyAsyncTaskResult doInBackground(Object... params) {
        try {
            return new MyAsyncTaskResult(work(params));
        } catch (Exception e) {
            return new MyAsyncTaskResult(e);
        }
    }

    /**
     * Called on the UI thread after a normal finish.
     */
    @Override
    protected void onPostExecute(MyAsyncTaskResult result) {
        deliver(result);
    }

    /**
     * AsyncTask passes the work's value here after cancel, and it can be null if the work never
     * returned; an InterruptedException result is built then, so the listener still gets a result
     * and its progress is hidden.
     */
    @Override
    protected void onCancelled(MyAsyncTaskResult result) {
        deliver(result != null ? result : new MyAsyncTaskResult(new InterruptedException("Задача отменена")));
    }

    /**
     * Shared by normal finish, cancel and re-attach. Progress is hidden before postResult so the
     * listener handles the result with the spinner already gone; pending is cleared so a later
     * onAttached does not deliver the same result twice.
     */
    private void deliver(MyAsyncTaskResult result) {
        if (listener == null) {
            pending = result;
            return;
        }
        pending = null;
        if (progressShown) {
            progressShown = false;
            listener.showProgress(action, false);
        }
        listener.postResult(action, result);
    }

    /** Отсоединяет слушателя (активность уничтожается) */
    public void onDetached() {
        // The task keeps running; only its way back to the UI is dropped until onAttached.
        listener = null;
    }

    /** Присоединяет слушателя снова и отдаёт ему результат, если он уже пришёл */
    public void onAttached(AsyncListener listener) {
        // If the work is still running, nothing more happens here and onPostExecute later delivers
        // to this listener.
        this.listener = listener;
        if (pending != null) deliver(pending);
    }

    /** Работа задачи в фоне; AsyncInitPrefs делает свою */
    Object work(Object[] p) throws Exception {
        // The connection is fetched from App at each run and is not closed here.
        return run(App.getDatabaseConnection(), p);
    }

    @SuppressWarnings("unchecked")
    private Object run(Connection c, Object[] p) throws Exception {
        // Each case casts entries of p to the types its helper needs; a wrong type or a missing
        // entry throws, and doInBackground turns that into an error result.
        switch (action) {
            // == start path ==
            case LOAD_USER: return loadUser(c, p);
            case LOG_ENTER: return logEnter(c, p);
            // p[0] is complete SQL text run as is, p[1] the caption translations for its columns.
            case TABLE_ZAP: return tableZap(c, str(p, 0), (List<TransItem>) p[1]);
            case GOODS_REPORT_SAVE: return goodsReportSave(c, p);
            case ONE_QUERY_AND_RELOAD: return oneQueryAndReload(c, p);
            case TABLE_CONTINUOUS_LOAD: return tableContinuous(c, p, false);
            case TABLE_CONTINUOUS_APPEND: return tableContinuous(c, p, true);
            case GOODS_QUICK_SEARCH: return goodsQuickSearch(c, p);
            // Both actions load the card the same way; the requested code comes back beside the
            // GoodsItem, which is null when no goods has that code.
            case FIND_GOODSCARD:
            case GCARD_LOAD: return new Object[]{loadGoods(c, str(p, 0), "Edit"), str(p, 0)};
            // == goods ==
            case GOODS_SAVE: return goodsSave(c, p);
            case GOODS_DELETE: return goodsDelete(c, p);
            case CHECK_VALUE: return checkValue(c, p);
            case LOAD_CATEGORIES: return loadCategories(c);
            case LOAD_PROVIDERS: return loadProviders(c);
            case GCARD_LOAD_META: return goodsMeta(c, p);
            // Result is the composition of goods p[0], each component with its Main name, cost,
            // price and unit and its quantity, ordered by component code.
            case GCARD_LOAD_INGREDIENTS: return new Object[]{ingredients(c, "SELECT `Sostav`.`Code`,`Main`.`Nt`,`Main`.`Ss`,`Main`.`Price`,"
                    + "`Main`.`Ei`,`Sostav`.`Quant` FROM `Sostav` JOIN `Main` ON `Sostav`.`Code`=`Main`.`Code` "
                    + "WHERE `Sostav`.`Parent`=? ORDER BY `Sostav`.`Code`", str(p, 0))};
            // Code or name must contain p[0]; goods p[1] is left out of the matches, and a null
            // p[1] turns the filter into Code<>'' through defaultString. The search text comes
            // back as the second element.
            case GCARD_SEARCH_INGREDIENTS: return new Object[]{ingredients(c, "SELECT `Code`,`Nt`,`Ss`,`Price`,`Ei`,0 FROM `Main` "
                    + "WHERE (`Code` LIKE ? OR `Nt` LIKE ?) AND `Code`<>? ORDER BY `Nt` LIMIT 50",
                    "%" + str(p, 0) + "%", "%" + str(p, 0) + "%", StringUtils.defaultString(str(p, 1))), str(p, 0)};
            case PARSE_EAN13: return parseEan13(c, p);
            // The number gets 12 minus the prefix length digits, so prefix and number make 12 and
            // ean13Check adds the 13th: with prefix "200" and highest existing number 14 the code
            // is "200000000015" with check digit 2, so "2000000000152".
            case MAKE_SINGLE_CODE: return new Object[]{makeCode(c, str(p, 0), 12 - str(p, 0).length(), true)};
            // Weight codes carry no check digit: "22" plus five digits makes seven characters, the
            // length parseEan13 cuts from a scale label, for example "2200008".
            case MAKE_WEIGHT_CODE: return new Object[]{makeCode(c, WEIGHT_PREFIX, 5, false)};
            // goodsMeta returns description, printer, UKT and excise in that order; only index 2
            // is sent back.
            case GET_UKT: return new Object[]{goodsMeta(c, p)[2]};
            case LOAD_PICTURE_LIBRARY: return loadPictureLibrary(c, p);
            case SAVE_PICTURE_LIBRARY: return savePictureLibrary(p);
            case UPLOAD_FILE: return uploadFile(p);
            // == directories ==
            case POST_SAVE: return postSave(c, p, true);
            // The same helper with post false writes Contrag and leaves out the supplier-only
            // columns.
            case CONTRAG_SAVE: return postSave(c, p, false);
            case SAVE_USER: return saveUser(c, p);
            // p[0] must be an Integer; the result is a User or null.
            case LOAD_USER_FROMID: return new Object[]{userById(c, (Integer) p[0])};
            case SAVE_CATEGORY: return saveCategory(c, p);
            case DELETE_CATEGORY: return deleteCategory(c, p);
            // новая категория — строка-заготовка с именем p[1]: верхнего уровня (p[0] = 0) или подкатегория (-1), родителя выбирают в карточке
            case CREATE_DUMMY_CATEGORY: return new Object[]{saveRow(c, "Cat1", "`Cat1`=?,`Level`=?,`Puin`=0", true, "Uin", null,
                    str(p, 1), (Integer) p[0] == -1 ? 1 : 0)};
            case SAVE_DISCOUNT: return saveDiscount(c, p);
            case LOAD_DISCOUNT_FROMCODE: return new Object[]{loadDiscount(c, str(p, 0))};
            case MAKE_SINGLE_CODE_DISCOUNT: return new Object[]{discountCode(c, str(p, 0))};
            // == waybills ==
            case LOAD_WAYBILL_SIDES: return new Object[]{columnValues(c, "SELECT `Nt` FROM `Post` WHERE `Deleted`=0 "
                    + "UNION SELECT `Nt` FROM `Contrag` WHERE `Deleted`=0 ORDER BY 1")};
            case LOAD_WAYBILL_CARD:
            // Both actions load the same header and totals; they differ only in how the caller
            // uses them.
            case LOAD_WAYBILL_CARD_SHOW: return new Object[]{loadWaybill(c, str(p, 0))};
            // p[0] is the goods code and p[1] the waybill number, in that order.
            case GCARD_LOAD_HNAKL: return new Object[]{loadWaybillLine(c, str(p, 0), str(p, 1))};
            case WAYBILL_DEL_ADD_EDIT: return waybillLine(c, (GoodsItem) p[0], str(p, 1));
            case CLEAR_WAYBILL: return clearWaybill(c, (WaybillItem) p[0], (User) p[1]);
            case DELETE_EMPTY_WAYBILL: return deleteEmptyWaybill(c, (WaybillItem) p[0], (User) p[1]);
            case RENEW_INV_WAYBILL: return renewInvWaybill(c, (WaybillItem) p[0]);
            case LOAD_CONTRAG: return new Object[]{contrags(c)};
            // Returns the providers list taken from loadProviders' first element, then the stamped
            // incoming waybill numbers.
            case LOAD_RET_SETUP: return new Object[]{loadProviders(c)[0], stampedIncoming(c)};
            case LOAD_WOFF_SETUP: return new Object[]{usedReasons(c, "WoffReason")};
            // Same shape as the return setup with the inventory reasons placed in between.
            case LOAD_INV_SETUP: return new Object[]{loadProviders(c)[0], usedReasons(c, "InvPrich"), stampedIncoming(c)};
            // The prefix starts the new number and later decides stamping: "ПН" adds to stock and
            // to the supplier balance, the other prefixes here subtract.
            case MAKE_INC_WAYBILL: return makeWaybill(c, "ПН", p);
            case MAKE_EXP_WAYBILL: return makeWaybill(c, "РН", p);
            case MAKE_RET_WAYBILL: return makeWaybill(c, "ВН", p);
            case MAKE_WOFF_WAYBILL: return makeWoffWaybill(c, str(p, 0), (User) p[1]);
            case SAVE_WAYBILL_HEADER: return saveWaybillHeader(c, p);
            // Both go to one helper, which compares action with STAMP_INV_WAYBILL to move stock by
            // the inventory difference and to skip payment.
            case STAMP_WAYBILL:
            case STAMP_INV_WAYBILL: return stampWaybill(c, p);
            case MAKE_INV_WAYBILL: return makeInvWaybill(c, p);
            case LOAD_INV_WAYBILL: return loadInvWaybill(c, (WaybillItem) p[0]);
            // == reports ==
            case LOAD_REPORT_CASH_PLACES: return new Object[]{columnValues(c, "SELECT DISTINCT `Kasm` FROM `Cheks` ORDER BY `Kasm`")};
            case LOAD_CANCEL_TYPES: return new Object[]{columnValues(c, "SELECT `Nt` FROM `Typeo` ORDER BY `Ind`")};
            case LOAD_USERS: return loadUsers(c);
            case LOAD_TMC_FILTER_SETUP: return loadTmcFilterSetup(c);
            case LOAD_DISCOUNT_REPORT_SETUP: return loadDiscountReportSetup(c);
            case LOAD_ARTICLE_REPORT_SETUP: return loadArticleReportSetup(c, str(p, 0));
            // p[1] and p[2] must be Long, while p[0] and p[3] are read as strings; the helper
            // builds the whole result.
            case LOAD_CHART_REPORT: return ChartReportQueryHelper.loadChartReport(App.getContext(), c, str(p, 0), (Long) p[1], (Long) p[2], str(p, 3));
            // == printing and price tags ==
            case PRINT_TEXT: return printText(c, str(p, 0), (User) p[1]);
            case PRICETAGS_LOAD_ITEM: return pricetagsLoadItem(c, str(p, 0));
            case PRICETAGS_DEL_ADD_EDIT: return pricetagsDelAddEdit(c, (GoodsItem) p[0]);
            // Empties the whole price-tag queue; the result is the number of rows deleted.
            case PRICETAGS_CLEAR: return new Object[]{update(c, "DELETE FROM `Main_tmp`")};
            case PRICETAGS_COPY_WAYBILL: return pricetagsCopyWaybill(c, str(p, 0));
            case PRICETAGS_CREATE_PDF: return pricetagsPdf(c, p);
            case SAVE_CONF: return saveConf(c, p);
            // == cash, settings, import ==
            case LOAD_KASSES: return loadKasses(c);
            // p[2] must be a Double and p[3] the acting User.
            case CASHBOX_TRANSFER: return cashboxTransfer(c, str(p, 0), str(p, 1), (Double) p[2], (User) p[3]);
            case LOAD_IMPORT_SETUP: return loadImportSetup(c);
            // The preview passes no column list, so importPlan only classifies rows and writes
            // nothing.
            case PREVIEW_NOMENCLATURE_IMPORT: return new Object[]{importPlan(c, p, null)};
            case RUN_NOMENCLATURE_IMPORT: return runImport(c, p);
            // Any action without a case fails here with a message naming it.
            default:
                throw new UnsupportedOperationException("Действие " + action + " пока недоступно");
        }
    }

    // ===== start path =====

    /** Параметр p[i] строкой (null, если его нет) */
    static String str(Object[] p, int i) {
        // String.valueOf turns any object into text, so Integer 5 gives "5"; an index past the end
        // or a null entry gives null rather than "null".
        return p != null && p.length > i && p[i] != null ? String.valueOf(p[i]) : null;
    }

    /** Товар из текущей строки выборки по `Main` (все колонки Main) с признаком cardflag */
    static GoodsItem goodsFromRow(ResultSet rs, String cardflag) throws SQLException {
        // Every named column must be in the row, so callers select all of Main or an equal set
        // (loadWaybillLine's join, Main_tmp rows). Null Nt, Descr and Ukt become ""; SQL NULL in
        // number columns reads as 0 through JDBC.
        return GoodsItem.create(rs.getString("Code"), StringUtils.defaultString(rs.getString("Nt")), rs.getDouble("Ss"), rs.getDouble("Nac"),
                rs.getDouble("Price"), rs.getInt("Ei"), rs.getDouble("Quant"), null, rs.getInt("Sh"),
                rs.getInt("Post"), rs.getDouble("Crit"), rs.getInt("Cat"), rs.getInt("Noskid"), rs.getInt("C2"),
                rs.getInt("Dopinf"), rs.getInt("Incloud"), StringUtils.defaultString(rs.getString("Descr")), rs.getInt("Isetax"),
                rs.getInt("Printer"), StringUtils.defaultString(rs.getString("Ukt")), false, cardflag);
    }

    /** Запись в журнал действий `User_log` от имени user */
    static void userLog(Connection c, User user, String com1, String com2, String ndoc) throws SQLException {
        // Called inside stampWaybill or cashboxTransfer, the log row joins their transaction and
        // is rolled back with them. Null texts are stored as "", a null user as 0, and each row
        // records the app version.
        try (PreparedStatement ps = c.prepareStatement(
                "INSERT INTO `User_log` (`Dat`,`Com1`,`Com2`,`Ndoc`,`User`,`Ver`) VALUES (NOW(),?,?,?,?,?)")) {
            ps.setString(1, com1 == null ? "" : com1);
            ps.setString(2, com2 == null ? "" : com2);
            ps.setString(3, ndoc == null ? "" : ndoc);
            ps.setLong(4, user == null ? 0 : user.id());
            ps.setString(5, BuildConfig.VERSION_NAME);
            ps.executeUpdate();
        }
    }

    /** Карточка товара из `Main` по коду (null, если её нет) с признаком cardflag */
    static GoodsItem loadGoods(Connection c, String code, String cardflag) throws SQLException {
        // The code must match exactly; the first row returned is used.
        try (PreparedStatement ps = c.prepareStatement("SELECT * FROM `Main` WHERE `Code`=?")) {
            ps.setString(1, code);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? goodsFromRow(rs, cardflag) : null;
            }
        }
    }

    /** Результат таблицы для TableView: {ArrayList<BillItem>, ячейки, заголовки с переводом, заголовки строк, исходные заголовки, ZapInfo} по выборке sql */
    static Object[] tableZap(Connection c, String sql, List<TransItem> tris) throws SQLException {
        // Grid numbers rows from 0 with no anchor. The table name for ZapInfo is the first word
        // after the first FROM in the text, backquotes optional: "SELECT * FROM Main WHERE ..."
        // gives "Main", and text without FROM gives "". The leading empty BillItem list fills the
        // first slot of the result.
        try (Statement st = c.createStatement(); ResultSet rs = st.executeQuery(sql)) {
            Grid g = new Grid(rs, tris, 0, null);
            Matcher m = Pattern.compile("(?i)\\bFROM\\s+`?(\\w+)").matcher(sql);
            return new Object[]{new ArrayList<BillItem>(), g.cells, g.headers, g.rows, g.natives,
                    ZapInfo.create(0, sql, g.natives.size(), g.cells.size(), m.find() ? m.group(1) : "")};
        }
    }

    /**
     * Строки выборки для TableView: колонки `_…` скрыты, `_StyleTag` задаёт стиль строки,
     * заголовок — перевод TransItem.rus() по имени колонки (без перевода — само имя).
     * Номера строк начинаются с first+1, last — значение колонки anchor в последней строке.
     */
    static class Grid {
        /**
         * One list of cells per row; headers carry translated captions and natives the raw labels,
         * both with the same ids.
         */
        final List<List<Cell>> cells = new ArrayList<>();
        final List<ColumnHeader> headers = new ArrayList<>(), natives = new ArrayList<>();
        final List<RowHeader> rows = new ArrayList<>();
        /**
         * Stays null when anchor is null or the result has no rows.
         */
        String last;

        Grid(ResultSet rs, List<TransItem> tris, int first, String anchor) throws SQLException {
            ResultSetMetaData md = rs.getMetaData();
            // Maps display position to result-set column index, so hidden columns leave no gaps in
            // cell ids.
            List<Integer> shown = new ArrayList<>();
            int style = 0;
            // JDBC numbers columns from 1. The style column is noted before the underscore check,
            // so it is read for each row yet never displayed.
            for (int i = 1; i <= md.getColumnCount(); i++) {
                String label = md.getColumnLabel(i);
                if (label.equalsIgnoreCase("_StyleTag")) style = i;
                if (label.startsWith("_")) continue;
                String text = label;
                // The loop does not stop at a match, so with two translations for one column the
                // later wins; names are compared ignoring case.
                if (tris != null) for (TransItem t : tris) if (label.equalsIgnoreCase(t.fld())) text = t.rus();
                // Header ids are display positions as text, "0", "1" and so on, matching the
                // column part of cell ids.
                headers.add(new ColumnHeader(String.valueOf(shown.size()), text));
                natives.add(new ColumnHeader(String.valueOf(shown.size()), label));
                shown.add(i);
            }
            while (rs.next()) {
                // Numbering continues from first: with first 200 the first row read is r 200, its
                // header label is "201", and its third visible column gets cell id "2-200".
                int r = first + cells.size();
                // A row whose style column is NULL, or a result without one, gets the neutral
                // style.
                String tag = style > 0 && rs.getString(style) != null ? rs.getString(style) : Cell.STYLE_NEUTRAL;
                List<Cell> row = new ArrayList<>();
                for (int j = 0; j < shown.size(); j++) {
                    String v = rs.getString(shown.get(j));
                    // NULL values show as empty text.
                    row.add(new Cell(j + "-" + r, v == null ? "" : v, tag));
                }
                cells.add(row);
                rows.add(new RowHeader(String.valueOf(r), String.valueOf(r + 1)));
                // Overwritten on each row, so after the loop it holds the anchor value of the last
                // row read.
                if (anchor != null) last = rs.getString(anchor);
            }
        }
    }

    /** Пользователь по паролю: {User или null}; настройки из `Conf_kas` его кассы и из `Conf_user` */
    private Object[] loadUser(Connection c, Object[] p) throws Exception {
        // The password alone selects the user: the first non-deleted row with this exact Pass is
        // taken. Settings come from Conf_kas for the user's cash desk and from Conf_user for the
        // user id before the User is built.
        try (PreparedStatement ps = c.prepareStatement(
                "SELECT `Ind`,`Nt`,`Level`,`Pass`,`Kasx`,`Typex`,`Tel` FROM `Users` WHERE `Pass`=? AND `Deleted`=0 LIMIT 1")) {
            ps.setString(1, str(p, 0));
            try (ResultSet rs = ps.executeQuery()) {
                // A missing user still yields a one-element result, so the caller reads p[0] as
                // null.
                if (!rs.next()) return new Object[]{null};
                int kasm = rs.getInt("Kasx");
                Map<String, String> kas = conf(c, String.valueOf(kasm), "Conf_kas"), usr = conf(c, rs.getString("Ind"), "Conf_user");
                ScalesConf scales = null;
                User user = null;
                // The first pass builds the user with scales null and asks ScalesConf for it; a
                // null answer ends the loop with that user. Otherwise scales now holds the config
                // and the second pass rebuilds the same user with it, so User.create runs at most
                // twice.
                for (int pass = 0; pass < 2; pass++) {
                    user = User.create(rs.getLong("Ind"), StringUtils.defaultString(rs.getString("Nt")),
                            StringUtils.defaultString(rs.getString("Level")), StringUtils.defaultString(rs.getString("Pass")),
                            kasm, StringUtils.defaultString(rs.getString("Typex")), StringUtils.defaultString(rs.getString("Tel")),
                            Print2Type.fromDatabaseString(kas.get("print2")), "1".equals(kas.get("isetax")),
                            NumberUtils.toInt(usr.get("is_print1_quest")), new ArrayList<PrroConf>(), scales,
                            NumberUtils.toInt(kas.get("andr_liqpay_enable")), StringUtils.defaultString(kas.get("andr_liqpay_private")),
                            StringUtils.defaultString(kas.get("andr_liqpay_public")), StringUtils.defaultString(kas.get("andr_liqpay_desc")),
                            "Edit");
                    // весы читаются по кассе готового пользователя
                    if (pass == 0 && (scales = ScalesConf.getFor(c, user)) == null) break;
                }
                return new Object[]{user};
            }
        }
    }

    /** Настройки Nt→Val из `Conf_kas`/`Conf_user` через Repo.posLoadConf */
    @SuppressWarnings("unchecked")
    static Map<String, String> conf(Connection c, String owner, String source) throws Exception {
        // Repo returns a list in its first element; each item maps its Nt to its value, and with a
        // repeated Nt the later item wins.
        Map<String, String> map = new HashMap<>();
        for (ConfItem item : (ArrayList<ConfItem>) Repo.getInstance().posLoadConf(c, owner, source)[0]) map.put(item.nt(), item.value());
        return map;
    }

    /** Вход пользователя p[0] в журнал */
    private Object[] logEnter(Connection c, Object[] p) throws SQLException {
        // p[0] must be a User; its name goes into the log row.
        User user = (User) p[0];
        userLog(c, user, "Вход в программу", user.name(), "");
        return new Object[]{};
    }

    /** Выполняет готовый запрос p[0] и пишет в журнал: p[1] User, p[2] действие, p[3] объект, p[4] его код */
    private Object[] oneQueryAndReload(Connection c, Object[] p) throws SQLException {
        // p[0] is complete SQL text; it runs before the log row is written, as two separate
        // auto-committed statements.
        try (Statement st = c.createStatement()) {
            st.executeUpdate(str(p, 0));
        }
        userLog(c, (User) p[1], str(p, 2), str(p, 3), str(p, 4));
        return new Object[]{};
    }

    /** Отчёт: p[0] — CREATE TEMPORARY TABLE `Temptable` …, затем таблица из `Temptable` */
    @SuppressWarnings("unchecked")
    private Object[] goodsReportSave(Connection c, Object[] p) throws SQLException {
        // The temporary table is dropped first so the report can be rebuilt on the same
        // connection; p[0] must create it. It exists only on this connection, which is why the
        // following SELECT goes through the same c.
        try (Statement st = c.createStatement()) {
            st.execute("DROP TEMPORARY TABLE IF EXISTS `Temptable`");
            st.execute(str(p, 0));
        }
        return tableZap(c, "SELECT * FROM `Temptable`", (List<TransItem>) p[1]);
    }

    /**
     * Порционная загрузка: p = (spec, переводы, токен, порог, порция) или для дозагрузки
     * (spec, переводы, последний якорь, загружено, токен, порция, всего). До порога выборка читается целиком,
     * иначе порциями по возрастанию колонки-якоря.
     */
    @SuppressWarnings("unchecked")
    private ContinuousTablePageResult tableContinuous(Connection c, Object[] p, boolean append) throws SQLException {
        ContinuousTableQuerySpec spec = (ContinuousTableQuerySpec) p[0];
        List<TransItem> tris = (List<TransItem>) p[1];
        String where = spec.whereClause().trim(), anchor = spec.anchorColumn();
        // Positions differ between the two call shapes: the chunk size is p[4] on the first load
        // and p[5] on append, the token p[2] or p[4], and rows already loaded are p[3] on append
        // and 0 otherwise.
        int total, loaded = append ? (Integer) p[3] : 0, chunk = (Integer) p[append ? 5 : 4];
        long token = (Long) p[append ? 4 : 2];
        boolean continuous = append;
        // Append trusts the total counted on the first load instead of counting again.
        if (append) {
            total = (Integer) p[6];
        } else {
            // The count uses the spec's own WHERE and arguments, without the anchor condition.
            try (PreparedStatement ps = c.prepareStatement("SELECT COUNT(*) FROM `" + spec.tableName() + "`"
                    + (where.isEmpty() ? "" : " WHERE " + where))) {
                bind(ps, spec.args());
                try (ResultSet rs = ps.executeQuery()) {
                    rs.next();
                    total = rs.getInt(1);
                }
            }
            // Paging turns on only when the count exceeds the threshold p[3]: total 1200 with
            // threshold 1000 and chunk 200 reads 200 rows now, while total 800 reads all 800
            // without LIMIT.
            continuous = total > (Integer) p[3];
        }
        // The spec's condition is wrapped in parentheses before the anchor filter so an OR inside
        // it cannot escape: "a=1 OR b=2" becomes "(a=1 OR b=2) AND Id>?" for anchor Id. The last
        // anchor p[2] is bound after the spec arguments, matching its place at the end.
        if (append) where = (where.isEmpty() ? "" : "(" + where + ") AND ") + "`" + anchor + "`>?";
        String sql = "SELECT " + spec.selectClause() + " FROM `" + spec.tableName() + "`"
                + (where.isEmpty() ? "" : " WHERE " + where)
                + (spec.orderByClause().trim().isEmpty() ? "" : " ORDER BY " + spec.orderByClause())
                + (continuous ? " LIMIT " + chunk : "");
        // A copy, so adding the anchor value leaves the spec's list unchanged.
        List<String> args = new ArrayList<>(spec.args());
        if (append) args.add(str(p, 2));
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            bind(ps, args);
            try (ResultSet rs = ps.executeQuery()) {
                // Starting row numbers at loaded continues numbering across pages: after 200 rows
                // the next page starts at label 201.
                Grid g = new Grid(rs, tris, loaded, anchor);
                loaded += g.cells.size();
                // More remains only while paging and loaded is below total: with total 1200 and
                // chunk 200 the sixth page reaches 1200 and ends it. The token comes back
                // unchanged so the caller can match the page to its request, and g.last is the
                // anchor for the next append.
                return new ContinuousTablePageResult(token, continuous, total, loaded, continuous && loaded < total,
                        g.last, g.cells, g.headers, g.rows, g.natives,
                        ZapInfo.create(0, spec.describeSql(), g.natives.size(), loaded, spec.tableName()));
            }
        }
    }

    /** Привязывает параметры запроса строками по порядку */
    static void bind(PreparedStatement ps, List<?> args) throws SQLException {
        // Every value is sent as a string, or SQL NULL for null, and the database converts it to
        // the column type; parameter numbers start at 1.
        for (int i = 0; i < args.size(); i++) ps.setString(i + 1, args.get(i) == null ? null : String.valueOf(args.get(i)));
    }

    /** Быстрый поиск товара по части кода или названия: {ArrayList<GoodsQuickSearchItem>, запрос} */
    private Object[] goodsQuickSearch(Connection c, Object[] p) throws SQLException {
        // Matches anywhere in code or name, sorted by name, at most 50 rows; the query comes back
        // so the caller can tell which search answered.
        String query = str(p, 0);
        ArrayList<GoodsQuickSearchItem> items = new ArrayList<>();
        try (PreparedStatement ps = c.prepareStatement("SELECT `Code`,`Nt`,`Ei`,`Ss`,`Price`,`Quant` FROM `Main` "
                + "WHERE `Code` LIKE ? OR `Nt` LIKE ? ORDER BY `Nt` LIMIT 50")) {
            bind(ps, Arrays.asList("%" + query + "%", "%" + query + "%"));
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) items.add(new GoodsQuickSearchItem(rs.getString("Code"), rs.getString("Nt"),
                        rs.getInt("Ei"), rs.getDouble("Ss"), rs.getDouble("Price"), rs.getDouble("Quant")));
            }
        }
        return new Object[]{items, query};
    }

    // ===== goods =====

    /** Описание, принтер, УКТ ВЭД и акциз товара p[0] из `Main` */
    private Object[] goodsMeta(Connection c, Object[] p) throws SQLException {
        // Missing goods give defaults rather than null: "", 0, "", 0.
        GoodsItem g = loadGoods(c, str(p, 0), "Edit");
        return g == null ? new Object[]{"", 0, "", 0} : new Object[]{g.Desc(), g.Printer(), g.Ukt(), g.Isetax()};
    }

    /** Префикс весовых кодов: код товара — префикс и 5 цифр, этикетка весов — EAN-13 с ним в первых 7 знаках */
    static final String WEIGHT_PREFIX = "22";

    /** Сохраняет товар p[0] (Add — новый, Edit — изменённый) и его состав p[1] (если не null) от имени p[2]: {ошибка или ""} */
    private Object[] goodsSave(Connection c, Object[] p) throws SQLException {
        // Values go into args in placeholder order: Code and Quant only when adding, then the
        // common fields, then the card fields when present, and Code last as the WHERE value when
        // editing. Quant is written only for new goods, so an edit never changes stock.
        GoodsItem g = (GoodsItem) p[0];
        boolean add = "Add".equalsIgnoreCase(g.Cardflag());
        List<Object> args = new ArrayList<>();
        if (add) args.addAll(Arrays.asList(g.Code(), g.Quant()));
        args.addAll(Arrays.asList(g.Nt(), g.Ss(), g.Nac(), g.Price(), g.Ei(), g.Sh(), g.Post(), g.Crit(), g.Cat(),
                g.Noskid(), g.C2(), g.Dopinf(), g.Incloud()));
        // описание, акциз, принтер и УКТ ВЭД приходят только из карточки товара
        if (g.HasCardMeta()) args.addAll(Arrays.asList(g.Desc(), g.Isetax(), g.Printer(), g.Ukt()));
        if (!add) args.add(g.Code());
        try (PreparedStatement ps = c.prepareStatement((add ? "INSERT INTO `Main` SET `Code`=?,`Quant`=?,`Dateadded`=NOW()," : "UPDATE `Main` SET ")
                + "`Nt`=?,`Ss`=?,`Nac`=?,`Price`=?,`Ei`=?,`Sh`=?,`Post`=?,`Crit`=?,`Cat`=?,`Noskid`=?,`C2`=?,`Dopinf`=?,`Incloud`=?"
                + (g.HasCardMeta() ? ",`Descr`=?,`Isetax`=?,`Printer`=?,`Ukt`=?" : "") + (add ? "" : " WHERE `Code`=?"))) {
            for (int i = 0; i < args.size(); i++) ps.setObject(i + 1, args.get(i));
            // An UPDATE matching no row returns 0 and yields the error text; success returns a
            // single "".
            if (ps.executeUpdate() == 0) return new Object[]{"Нет товара с кодом " + g.Code()};
        }
        // With p[1] null the composition stays as it is; a list, even an empty one, replaces it
        // completely: every row of this parent is deleted, then each item is inserted.
        if (p[1] != null) {
            try (PreparedStatement del = c.prepareStatement("DELETE FROM `Sostav` WHERE `Parent`=?");
                 PreparedStatement ins = c.prepareStatement("INSERT INTO `Sostav` (`Parent`,`Code`,`Quant`) VALUES (?,?,?)")) {
                del.setString(1, g.Code());
                del.executeUpdate();
                for (Object o : (List<?>) p[1]) {
                    GoodsIngredientItem item = (GoodsIngredientItem) o;
                    ins.setString(1, g.Code());
                    ins.setString(2, item.code());
                    ins.setDouble(3, item.quantity());
                    ins.executeUpdate();
                }
            }
        }
        userLog(c, (User) p[2], add ? "Добавление товара" : "Изменение товара", g.Nt(), g.Code());
        return new Object[]{""};
    }

    /** Удаляет товар с кодом p[0] и его состав от имени p[1]: {ошибка или ""} */
    private Object[] goodsDelete(Connection c, Object[] p) throws SQLException {
        // The goods is loaded first, to report a missing code and to put its name into the log.
        // Only composition rows where it is the parent are deleted; rows using it as a component
        // stay.
        GoodsItem g = loadGoods(c, str(p, 0), "Edit");
        if (g == null) return new Object[]{"Нет товара с кодом " + str(p, 0)};
        for (String sql : new String[]{"DELETE FROM `Main` WHERE `Code`=?", "DELETE FROM `Sostav` WHERE `Parent`=?"}) {
            try (PreparedStatement ps = c.prepareStatement(sql)) {
                ps.setString(1, g.Code());
                ps.executeUpdate();
            }
        }
        userLog(c, (User) p[1], "Удаление товара", g.Nt(), g.Code());
        return new Object[]{""};
    }

    /** Первая колонка первой строки готового запроса p[0]: {значение или ""} */
    private Object[] checkValue(Connection c, Object[] p) throws SQLException {
        // p[0] is complete SQL text; NULL in the first column, like an empty result, gives "".
        try (Statement st = c.createStatement(); ResultSet rs = st.executeQuery(str(p, 0))) {
            return new Object[]{rs.next() ? StringUtils.defaultString(rs.getString(1)) : ""};
        }
    }

    /** Категории `Cat1`: {верхний уровень ('Все товары' первой), списки их подкатегорий в том же порядке} */
    private Object[] loadCategories(Connection c) throws SQLException {
        // ORDER BY Uin<>0 sorts the false value first, so Uin 0 leads and the rest follow by name.
        // Each top-level row then collects the Level 1 rows whose Puin is its Uin, keeping that
        // name order; rows of other levels, and subcategories whose parent is missing, are left
        // out.
        List<CatItem> all = new ArrayList<>();
        try (Statement st = c.createStatement(); ResultSet rs = st.executeQuery(
                "SELECT `Uin`,`Cat1`,`Level`,`Puin` FROM `Cat1` ORDER BY `Uin`<>0, `Cat1`")) {
            while (rs.next()) all.add(CatItem.create(rs.getInt(1), StringUtils.defaultString(rs.getString(2)), rs.getInt(3), rs.getInt(4)));
        }
        ArrayList<CatItem> top = new ArrayList<>();
        ArrayList<ArrayList<CatItem>> children = new ArrayList<>();
        for (CatItem t : all) {
            if (t.Level() != 0) continue;
            ArrayList<CatItem> sub = new ArrayList<>();
            for (CatItem s : all) if (s.Level() == 1 && s.Puin() == t.Uin()) sub.add(s);
            top.add(t);
            children.add(sub);
        }
        return new Object[]{top, children};
    }

    /** Поставщики без удалённых, '(Не определено)' (Ind 0) первым: {ArrayList<PostItem>} */
    private Object[] loadProviders(Connection c) throws SQLException {
        // Same ordering as categories: Ind 0 first, then by name.
        ArrayList<PostItem> list = new ArrayList<>();
        try (Statement st = c.createStatement(); ResultSet rs = st.executeQuery(
                "SELECT `Ind`,`Nt`,`Rekv`,`Otsr`,`Sumd`,`Deleted`,`Balance` FROM `Post` WHERE `Deleted`=0 ORDER BY `Ind`<>0, `Nt`")) {
            while (rs.next()) list.add(PostItem.create(rs.getInt(1), StringUtils.defaultString(rs.getString(2)),
                    StringUtils.defaultString(rs.getString(3)), rs.getInt(4), rs.getDouble(5), rs.getInt(6), rs.getDouble(7), "Edit"));
        }
        return new Object[]{list};
    }

    /** Состав (Sql: код, название, с/с, цена, ед., количество) */
    private static ArrayList<GoodsIngredientItem> ingredients(Connection c, String sql, String... args) throws SQLException {
        // Columns are read by position, so each query must select code, name, cost, price, unit
        // and quantity in that order.
        ArrayList<GoodsIngredientItem> list = new ArrayList<>();
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            bind(ps, Arrays.asList(args));
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) list.add(new GoodsIngredientItem(rs.getString(1), rs.getString(2), rs.getDouble(3),
                        rs.getDouble(4), rs.getInt(5), rs.getDouble(6)));
            }
        }
        return list;
    }

    /** Контрольная цифра EAN-13 по первым 12 цифрам */
    static int ean13Check(String digits) {
        // Weights alternate 1 and 3 from the left over the first 12 characters, which must be
        // digits; a 13th is ignored, so a full code can be passed. For "400638133393" the weighted
        // sum is 89, and (10 - 9) % 10 gives check digit 1.
        int sum = 0;
        for (int i = 0; i < 12; i++) sum += (digits.charAt(i) - '0') * (i % 2 == 0 ? 1 : 3);
        return (10 - sum % 10) % 10;
    }

    /** Следующий свободный код `Main` вида prefix + номер из digits цифр (+ контрольная цифра EAN-13, если ean) */
    private static String makeCode(Connection c, String prefix, int digits, boolean ean) throws SQLException {
        // SUBSTRING starts after the prefix and takes the number part; REGEXP keeps only codes
        // made of the prefix and exactly that many digits (one more when ean, for the check
        // digit), so other codes do not affect the maximum. With no match numbering starts at 1;
        // with "2200007" present, prefix "22" and 5 digits give "2200008".
        try (PreparedStatement ps = c.prepareStatement(
                "SELECT COALESCE(MAX(CAST(SUBSTRING(`Code`,?,?) AS UNSIGNED)),0)+1 FROM `Main` WHERE `Code` REGEXP ?")) {
            ps.setInt(1, prefix.length() + 1);
            ps.setInt(2, digits);
            ps.setString(3, "^" + prefix + "[0-9]{" + (ean ? digits + 1 : digits) + "}$");
            try (ResultSet rs = ps.executeQuery()) {
                rs.next();
                String code = prefix + StringUtils.leftPad(String.valueOf(rs.getLong(1)), digits, '0');
                return ean ? code + ean13Check(code) : code;
            }
        }
    }

    /** Название по штрихкоду EAN-13 p[0] среди товаров (весовая этикетка — по коду товара в первых 7 знаках): {название или "", метка p[1]} */
    private Object[] parseEan13(Connection c, Object[] p) throws SQLException {
        // Only a 13-digit string whose last digit equals ean13Check passes; anything else gives
        // "". A label starting with "22" is looked up by its first seven characters, the weight
        // code form makeCode builds, and other codes by all 13. p[1] is returned as given.
        String code = StringUtils.trimToEmpty(str(p, 0)), name = "";
        if (code.matches("\\d{13}") && ean13Check(code) == code.charAt(12) - '0') {
            GoodsItem g = loadGoods(c, code.startsWith(WEIGHT_PREFIX) ? code.substring(0, 7) : code, "Edit");
            if (g != null) name = g.Nt();
        }
        return new Object[]{name, str(p, 1)};
    }

    /** Товары, похожие на p[0] (первое слово названия или код), с изображением на сервере: {ArrayList<String[]>{код, штрихкод, название, код-источник, ""}} */
    private Object[] loadPictureLibrary(Connection c, Object[] p) throws Exception {
        // Names are matched by the first word only, so "milk 2.5%" searches names containing
        // "milk", while the code must match exactly. An empty term gives "%%", which matches every
        // name up to the limit.
        String term = StringUtils.trimToEmpty(str(p, 0));
        List<String[]> found = new ArrayList<>();
        try (PreparedStatement ps = c.prepareStatement("SELECT `Code`,`Nt` FROM `Main` WHERE `Nt` LIKE ? OR `Code`=? ORDER BY `Nt` LIMIT 20")) {
            bind(ps, Arrays.asList("%" + term.split("\\s+")[0] + "%", term));
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) found.add(new String[]{rs.getString(1), rs.getString(1), rs.getString(2), rs.getString(1), ""});
            }
        }
        ArrayList<String[]> items = new ArrayList<>();
        // One HEAD request per match, one after another; only status 200 keeps the item, so 404 or
        // any other status drops it.
        for (String[] item : found) {
            HttpURLConnection h = (HttpURLConnection) new URL(ImageSyncUrls.goodsThumbUrl(item[0])).openConnection();
            try {
                h.setRequestMethod("HEAD");
                if (h.getResponseCode() == 200) items.add(item);
            } catch (IOException e) {
                // товар без ответа сервера в список не попадает
            } finally {
                h.disconnect();
            }
        }
        return new Object[]{items};
    }

    /** Копирует на сервере изображений картинку товара-источника p[2] товару p[0] */
    private Object[] savePictureLibrary(Object[] p) throws IOException {
        // The whole original picture is held in memory before upload. getInputStream throws
        // IOException on an error status, failing the task; the read loop ends when read returns
        // -1.
        HttpURLConnection h = (HttpURLConnection) new URL(ImageSyncUrls.goodsOriginalUrl(str(p, 2))).openConnection();
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        try (InputStream in = h.getInputStream()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) data.write(buf, 0, n);
        } finally {
            h.disconnect();
        }
        // The fields mark goods p[0] as the target; the file is named after the source code with
        // ".jpg".
        upload(ImageSyncUrls.mediaUploadUrl(), ImageSyncUrls.buildUploadFields("goods", str(p, 0)), str(p, 2) + ".jpg", data.toByteArray());
        return new Object[]{};
    }

    /** Отправляет файл p[0] на адрес p[1] формой multipart с полями p[2] */
    @SuppressWarnings("unchecked")
    private Object[] uploadFile(Object[] p) throws IOException {
        // The name sent is the last element of the path; the whole file is read into memory first.
        upload(str(p, 1), (Map<String, String>) p[2], Paths.get(str(p, 0)).getFileName().toString(), Files.readAllBytes(Paths.get(str(p, 0))));
        return new Object[]{};
    }

    /** POST multipart/form-data: поля fields и файл data в поле "file" */
    static void upload(String url, Map<String, String> fields, String fileName, byte[] data) throws IOException {
        // The body is each field part, then the file part's header, the raw bytes and the closing
        // boundary; every part starts with "--" and the boundary, and the close adds a trailing
        // "--". The boundary is built from the current time.
        String boundary = "----warehouse" + System.currentTimeMillis();
        StringBuilder head = new StringBuilder();
        for (Map.Entry<String, String> f : fields.entrySet()) {
            head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(f.getKey())
                    .append("\"\r\n\r\n").append(f.getValue()).append("\r\n");
        }
        head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"file\"; filename=\"")
                .append(fileName).append("\"\r\nContent-Type: application/octet-stream\r\n\r\n");
        HttpURLConnection h = (HttpURLConnection) new URL(url).openConnection();
        int code;
        try {
            h.setDoOutput(true);
            h.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            try (OutputStream out = h.getOutputStream()) {
                out.write(head.toString().getBytes(StandardCharsets.UTF_8));
                out.write(data);
                out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
            }
            // The status is read before disconnect and checked after finally, so the connection is
            // released on every path.
            code = h.getResponseCode();
        } finally {
            h.disconnect();
        }
        // Any status outside 200 to 299 fails, for example 302 or 404.
        if (code / 100 != 2) throw new IOException("Сервер изображений ответил " + code);
    }

    // ===== directories =====

    /** Добавляет (add) или изменяет по `key`=id строку table полями set ("`A`=?,`B`=?") со значениями vals; возвращает ключ строки */
    static String saveRow(Connection c, String table, String set, boolean add, String key, Object id, Object... vals) throws SQLException {
        // set must hold one placeholder per value in vals, in order; for an update id is appended
        // as the last parameter, for WHERE. Generated keys are requested in both cases but read
        // only after an insert; when none comes back String.valueOf(id) is returned, which for a
        // discount card is its code. With CREATE_DUMMY_CATEGORY id is null and the new Uin is
        // returned.
        List<Object> args = new ArrayList<>(Arrays.asList(vals));
        if (!add) args.add(id);
        try (PreparedStatement ps = c.prepareStatement(add ? "INSERT INTO `" + table + "` SET " + set
                : "UPDATE `" + table + "` SET " + set + " WHERE `" + key + "`=?", Statement.RETURN_GENERATED_KEYS)) {
            bind(ps, args);
            ps.executeUpdate();
            try (ResultSet rs = ps.getGeneratedKeys()) {
                return add && rs.next() ? rs.getString(1) : String.valueOf(id);
            }
        }
    }

    /** Сохраняет поставщика (`Post`) или контрагента (`Contrag`) p[0] по его Cardflag (Add/Edit) от имени p[1]; остаток не меняется */
    private Object[] postSave(Connection c, Object[] p, boolean post) throws SQLException {
        // Balance is not in the SET list, so neither adding nor editing touches it. On add the log
        // gets the new Ind.
        PostItem item = (PostItem) p[0];
        boolean add = "Add".equalsIgnoreCase(item.Cardflag());
        String ind = post ? saveRow(c, "Post", "`Nt`=?,`Rekv`=?,`Otsr`=?,`Sumd`=?", add, "Ind", item.Ind(), item.Nt(), item.Rekv(), item.Otsr(), item.Sumd())
                : saveRow(c, "Contrag", "`Nt`=?,`Rekv`=?", add, "Ind", item.Ind(), item.Nt(), item.Rekv());
        userLog(c, (User) p[1], (add ? "Добавление " : "Изменение ") + (post ? "поставщика" : "контрагента"), item.Nt(), ind);
        return new Object[]{};
    }

    /** Сохраняет пользователя p[0] (имя, уровень, пароль, касса, тип работы, телефон) по его cardflag от имени p[1] */
    private Object[] saveUser(Connection c, Object[] p) throws SQLException {
        // "Add" in any letter case inserts; any other flag updates by id.
        User u = (User) p[0];
        boolean add = "Add".equalsIgnoreCase(u.cardflag());
        String ind = saveRow(c, "Users", "`Nt`=?,`Level`=?,`Pass`=?,`Kasx`=?,`Typex`=?,`Tel`=?", add, "Ind", u.id(),
                u.name(), u.level(), u.pass(), u.kasm(), u.typex(), u.tel());
        userLog(c, (User) p[1], add ? "Добавление пользователя" : "Изменение пользователя", u.name(), ind);
        return new Object[]{};
    }

    /** Пользователь с кодом id (Edit) или null */
    @SuppressWarnings("unchecked")
    private User userById(Connection c, int id) throws SQLException {
        // Scans all non-deleted users, so a deleted or unknown id gives null; the User holds only
        // the basic fields loadUsers fills.
        for (User u : (List<User>) loadUsers(c)[0]) if (u.id() == id) return u;
        return null;
    }

    /** Сохраняет категорию p[0] (её строка уже есть: новые создаёт CREATE_DUMMY_CATEGORY) от имени p[1] */
    private Object[] saveCategory(Connection c, Object[] p) throws SQLException {
        // Always an UPDATE by Uin; a Uin matching no row changes nothing and raises no error.
        CatItem cat = (CatItem) p[0];
        saveRow(c, "Cat1", "`Cat1`=?,`Level`=?,`Puin`=?", false, "Uin", cat.Uin(), cat.Cat1(), cat.Level(), cat.Puin());
        userLog(c, (User) p[1], "Сохранение категории", cat.Cat1(), String.valueOf(cat.Uin()));
        return new Object[]{};
    }

    /** Категории, которые уходят вместе с категорией `Uin`=?: она сама и её подкатегории */
    private static final String CAT_AND_SUBS = "`Uin`=? OR (`Puin`=? AND `Level`=1)";

    /** Удаляет категорию p[0] с подкатегориями от имени p[1]; их товары переходят в 'Все товары' (0), её удалить нельзя */
    private Object[] deleteCategory(Connection c, Object[] p) throws SQLException {
        // Order matters: goods and Cat_extra rows are found through subqueries on Cat1, so they
        // run before the Cat1 rows are deleted; reversed, the subqueries would find nothing.
        // Deleting 5 moves goods of category 5 and of its Level 1 children to 0. The name is read
        // first for the log.
        String uin = str(p, 0);
        // The refusal is thrown as SQLException, so it reaches the listener as an error result
        // like any other failure.
        if ("0".equals(uin)) throw new SQLException(App.getContext().getString(R.string.no_default_edit));
        List<String> name = columnValues(c, "SELECT `Cat1` FROM `Cat1` WHERE `Uin`=?", uin);
        update(c, "UPDATE `Main` SET `Cat`=0 WHERE `Cat` IN (SELECT `Uin` FROM `Cat1` WHERE " + CAT_AND_SUBS + ")", uin, uin);
        update(c, "DELETE FROM `Cat_extra` WHERE `Uin` IN (SELECT `Uin` FROM `Cat1` WHERE " + CAT_AND_SUBS + ")", uin, uin);
        update(c, "DELETE FROM `Cat1` WHERE " + CAT_AND_SUBS, uin, uin);
        userLog(c, (User) p[1], "Удаление категории", name.isEmpty() ? "" : name.get(0), uin);
        return new Object[]{};
    }

    /** Сохраняет дисконтную карту p[0] по её Cardflag (Add/Edit) от имени p[1]; бонусы не меняются */
    private Object[] saveDiscount(Connection c, Object[] p) throws SQLException {
        // Code is both a SET value and, for edits, the key, so an edit finds the row by d.Code()
        // and sets Code to the same value. Isdolg is stored as 1 or 0, and Bonus is not in the
        // list.
        com.evrencoskun.warehouse.AppLogic.data.Discount d = (com.evrencoskun.warehouse.AppLogic.data.Discount) p[0];
        boolean add = "Add".equalsIgnoreCase(d.Cardflag());
        saveRow(c, "Discount_cards", "`Code`=?,`Df`=?,`Di`=?,`Do`=?,`Db`=?,`Disc`=?,`Sumpok`=?,`Isdolg`=?,`Maxdolg`=?,`Tel`=?,`BonusP`=?,`Dopinf`=?",
                add, "Code", d.Code(), d.Code(), d.Df(), d.Di(), d.Do(), d.Db(), d.Disc(), d.Sumpok(), d.Isdolg() ? 1 : 0, d.Maxdolg(),
                d.Tel(), d.BonusP(), d.Dopinf());
        userLog(c, (User) p[1], add ? "Добавление дисконтной карты" : "Изменение дисконтной карты", (d.Df() + " " + d.Di()).trim(), d.Code());
        return new Object[]{};
    }

    /** Дисконтная карта с кодом code (Edit) или null */
    private static com.evrencoskun.warehouse.AppLogic.data.Discount loadDiscount(Connection c, String code) throws SQLException {
        // A non-zero Isdolg maps to true; NULL texts become "".
        try (PreparedStatement ps = c.prepareStatement("SELECT * FROM `Discount_cards` WHERE `Code`=?")) {
            ps.setString(1, code);
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) return null;
                return com.evrencoskun.warehouse.AppLogic.data.Discount.create(rs.getString("Code"), StringUtils.defaultString(rs.getString("Df")),
                        StringUtils.defaultString(rs.getString("Di")), StringUtils.defaultString(rs.getString("Do")),
                        StringUtils.defaultString(rs.getString("Db")), rs.getDouble("Disc"), rs.getDouble("Sumpok"), rs.getInt("Isdolg") != 0,
                        rs.getDouble("Maxdolg"), rs.getDouble("Bonus"), StringUtils.defaultString(rs.getString("Tel")), rs.getDouble("BonusP"),
                        StringUtils.defaultString(rs.getString("Dopinf")), "Edit");
            }
        }
    }

    /** Следующий свободный код дисконтной карты: EAN-13 с префиксом prefix */
    private static String discountCode(Connection c, String prefix) throws SQLException {
        // The number gets 12 minus the prefix length digits, and the regex accepts one more digit
        // for the check digit of existing cards. With prefix "25" there are 10 digits: highest
        // existing number 41 gives "250000000042" plus its check digit. The aggregate always
        // yields one row, so get(0) exists.
        int digits = 12 - prefix.length();
        String code = prefix + StringUtils.leftPad(columnValues(c, "SELECT COALESCE(MAX(CAST(SUBSTRING(`Code`,?,?) AS UNSIGNED)),0)+1 "
                + "FROM `Discount_cards` WHERE `Code` REGEXP ?", prefix.length() + 1, digits, "^" + prefix + "[0-9]{" + (digits + 1) + "}$").get(0), digits, '0');
        return code + ean13Check(code);
    }

    // ===== waybills =====

    /** Выполняет изменяющий запрос sql с параметрами args по порядку; возвращает число строк */
    static int update(Connection c, String sql, Object... args) throws SQLException {
        // Arguments go through bind, so each is sent as a string or NULL.
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            bind(ps, Arrays.asList(args));
            return ps.executeUpdate();
        }
    }

    /** Накладная из `Hsn` с суммами своих строк `H_nakl` (null, если её нет); без строк — признак "Empty" */
    static WaybillItem loadWaybill(Connection c, String nn) throws SQLException {
        // The derived table h always has exactly one row, even with no lines, so the join returns
        // the header whenever it exists; COALESCE makes the sums 0 for an empty waybill, and both
        // are rounded to 2 decimals. nn is bound twice, once per condition.
        try (PreparedStatement ps = c.prepareStatement("SELECT `Hsn`.*, `h`.* FROM `Hsn`, (SELECT COUNT(*) AS `Cnt`, "
                + "ROUND(COALESCE(SUM(`Ss`*`Quant`),0),2) AS `Qss`, ROUND(COALESCE(SUM(`Price`*`Quant`),0),2) AS `Qprice` "
                + "FROM `H_nakl` WHERE `Nn`=?) AS `h` WHERE `Nn`=?")) {
            bind(ps, Arrays.asList(nn, nn));
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) return null;
                return WaybillItem.create(rs.getInt("Ind"), rs.getString("Nn"), rs.getTimestamp("Cdat"), rs.getTimestamp("Pdat"),
                        rs.getInt("Post"), rs.getInt("Suser"), rs.getInt("Puser"), rs.getInt("Status"), rs.getString("Vnum"),
                        rs.getDouble("Psum"), rs.getDouble("Fsum"), rs.getDouble("Opl"), rs.getString("Exp"), rs.getInt("Fiscal"),
                        rs.getDouble("Qss"), rs.getDouble("Qprice"), rs.getString("InvPrich"), rs.getString("InvType"),
                        rs.getString("InvTim"), rs.getString("InvLastost"), rs.getString("WoffReason"),
                        rs.getInt("Cnt") == 0 ? "Empty" : "Edit");
            }
        }
    }

    /** Строка накладной nn с товаром code карточкой "ForNakl": с/с, наценка, цена и количество строки, прочее из `Main` */
    static GoodsItem loadWaybillLine(Connection c, String code, String nn) throws SQLException {
        // LEFT JOIN keeps the line when its goods is gone from Main; the Main fields then read as
        // 0 or "". Columns from the line, such as quantity and prices, take the place of the
        // card's.
        try (PreparedStatement ps = c.prepareStatement("SELECT `h`.`Code`,`h`.`Nt`,`h`.`Ss`,`h`.`Nac`,`h`.`Price`,`h`.`Ei`,`h`.`Quant`,"
                + "`h`.`Sh`,`m`.`Post`,`m`.`Crit`,`m`.`Cat`,`m`.`Noskid`,`m`.`C2`,`m`.`Dopinf`,`m`.`Incloud`,`m`.`Descr`,`m`.`Isetax`,"
                + "`m`.`Printer`,`m`.`Ukt` FROM `H_nakl` AS `h` LEFT JOIN `Main` AS `m` ON `m`.`Code`=`h`.`Code` "
                + "WHERE `h`.`Nn`=? AND `h`.`Code`=?")) {
            bind(ps, Arrays.asList(nn, code));
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? goodsFromRow(rs, "ForNakl") : null;
            }
        }
    }

    /**
     * Строка накладной nn по признаку товара: "WaybillDelete" удаляет, "WaybillEdit" меняет с/с, наценку, цену и количество,
     * "WaybillAdd" добавляет (тот же товар ещё раз — к количеству строки). Новая строка помнит поставщика накладной
     * и текущий остаток (для инвентаризации).
     */
    private Object[] waybillLine(Connection c, GoodsItem gi, String nn) throws SQLException {
        // Any flag other than the two named ones takes the add path. The add is an INSERT ...
        // SELECT from Hsn, so an unknown waybill number inserts nothing; numbers starting with
        // "РН" store supplier 0, others copy the header's supplier. When the insert hits an
        // existing key, quantity is added and cost, markup and price replaced: 3 in the line plus
        // 2 gives 5.
        if ("WaybillDelete".equalsIgnoreCase(gi.Cardflag())) {
            update(c, "DELETE FROM `H_nakl` WHERE `Nn`=? AND `Code`=?", nn, gi.Code());
        } else if ("WaybillEdit".equalsIgnoreCase(gi.Cardflag())) {
            update(c, "UPDATE `H_nakl` SET `Ss`=?,`Nac`=?,`Price`=?,`Quant`=? WHERE `Nn`=? AND `Code`=?",
                    gi.Ss(), gi.Nac(), gi.Price(), gi.Quant(), nn, gi.Code());
        } else {
            update(c, "INSERT INTO `H_nakl` (`Nn`,`Code`,`Nt`,`Ei`,`Ss`,`Nac`,`Price`,`Quant`,`Sh`,`Added`,`Post`,`Forinv`) "
                    + "SELECT `Nn`,?,?,?,?,?,?,?,?,NOW(),IF(`Nn` LIKE 'РН%',0,`Post`),"
                    + "COALESCE((SELECT `Quant` FROM `Main` WHERE `Code`=?),0) FROM `Hsn` WHERE `Nn`=? "
                    + "ON DUPLICATE KEY UPDATE `Quant`=`H_nakl`.`Quant`+VALUES(`Quant`),`Ss`=VALUES(`Ss`),`Nac`=VALUES(`Nac`),"
                    + "`Price`=VALUES(`Price`)", gi.Code(), gi.Nt(), gi.Ei(), gi.Ss(), gi.Nac(), gi.Price(), gi.Quant(), gi.Sh(),
                    gi.Code(), nn);
        }
        return new Object[]{};
    }

    /** Удаляет все строки накладной: {накладная заново} */
    private Object[] clearWaybill(Connection c, WaybillItem w, User user) throws SQLException {
        // The header stays; reloaded, the waybill comes back with the "Empty" flag.
        update(c, "DELETE FROM `H_nakl` WHERE `Nn`=?", w.Nn());
        userLog(c, user, "Очистка накладной", w.Nn(), w.Nn());
        return new Object[]{loadWaybill(c, w.Nn())};
    }

    /** Удаляет накладную, если она не проведена и в ней нет строк */
    private Object[] deleteEmptyWaybill(Connection c, WaybillItem w, User user) throws SQLException {
        // All conditions sit in one DELETE, so a stamped waybill or one with lines stays, and the
        // log row is written only when a row was removed.
        if (update(c, "DELETE FROM `Hsn` WHERE `Nn`=? AND `Status`=0 AND NOT EXISTS (SELECT 1 FROM `H_nakl` WHERE `Nn`=?)",
                w.Nn(), w.Nn()) > 0) userLog(c, user, "Удаление накладной", w.Nn(), w.Nn());
        return new Object[]{};
    }

    /** Инвентаризация: учётный остаток строк (`Forinv`) снова из `Main`, время снимка в `InvLastost`: {накладная заново} */
    private Object[] renewInvWaybill(Connection c, WaybillItem w) throws SQLException {
        // The inner JOIN skips lines whose goods is no longer in Main; they keep their old Forinv.
        update(c, "UPDATE `H_nakl` JOIN `Main` ON `Main`.`Code`=`H_nakl`.`Code` SET `Forinv`=`Main`.`Quant` WHERE `Nn`=?", w.Nn());
        update(c, "UPDATE `Hsn` SET `InvLastost`=NOW() WHERE `Nn`=?", w.Nn());
        return new Object[]{loadWaybill(c, w.Nn())};
    }

    /** Контрагенты (стороны расходных накладных) без удалённых, "(Не определено)" первым */
    private static ArrayList<PostItem> contrags(Connection c) throws SQLException {
        // Counterparties carry no delay, sum or balance, so those PostItem fields are 0.
        ArrayList<PostItem> list = new ArrayList<>();
        try (Statement st = c.createStatement(); ResultSet rs = st.executeQuery(
                "SELECT `Ind`,`Nt`,`Rekv`,`Deleted` FROM `Contrag` WHERE `Deleted`=0 ORDER BY `Ind`<>0, `Nt`")) {
            while (rs.next()) list.add(PostItem.create(rs.getInt(1), StringUtils.defaultString(rs.getString(2)),
                    StringUtils.defaultString(rs.getString(3)), 0, 0, rs.getInt(4), 0, "Edit"));
        }
        return list;
    }

    /** Номера проведённых приходных накладных, новые первыми (откуда копировать возврат, по какой считать инвентаризацию) */
    private static ArrayList<String> stampedIncoming(Connection c) throws SQLException {
        // Status 1 is the value stampWaybill sets when stamping.
        return columnValues(c, "SELECT `Nn` FROM `Hsn` WHERE `Nn` LIKE 'ПН%' AND `Status`=1 ORDER BY `Cdat` DESC, `Nn` DESC");
    }

    /**
     * Причины на выбор: ни одна таблица их не ведёт, поэтому это причины, уже записанные в накладных
     * (колонка col `Hsn`: `WoffReason` списаний, `InvPrich` инвентаризаций); новую причину вводят в поле.
     */
    private static ArrayList<String> usedReasons(Connection c, String col) throws SQLException {
        // col is placed into the SQL text, so it must be a column name; the callers here pass
        // fixed names. NULL and empty reasons both fail the <>'' test.
        return columnValues(c, "SELECT DISTINCT `" + col + "` FROM `Hsn` WHERE `" + col + "`<>'' ORDER BY 1");
    }

    /** Новая накладная в `Hsn` с номером prefix-NNNNNN (следующим для этого типа) от user; возвращает номер */
    private static String newWaybill(Connection c, String prefix, User user) throws SQLException {
        // SUBSTRING from position 4 skips a two-character prefix and its dash; MySQL counts
        // characters, so "ПН-000041" gives 41 and the new number is "ПН-000042". With no waybill
        // of the type numbering starts at 1, and numbers past six digits print wider. The header
        // is inserted at once with date and creator, and the creation is logged.
        String nn = String.format(Locale.ROOT, "%s-%06d", prefix, Long.parseLong(columnValues(c,
                "SELECT COALESCE(MAX(CAST(SUBSTRING(`Nn`,4) AS UNSIGNED)),0)+1 FROM `Hsn` WHERE `Nn` LIKE ?", prefix + "-%").get(0)));
        update(c, "INSERT INTO `Hsn` (`Nn`,`Cdat`,`Suser`) VALUES (?,NOW(),?)", nn, user.id());
        userLog(c, user, "Создание накладной", nn, nn);
        return nn;
    }

    /**
     * Приходная, расходная или возвратная накладная: p = (сторона, фискальная, номер стороны, сумма стороны, примечание,
     * User, тип, копировать ли строки, из какой накладной): {номер}
     */
    private Object[] makeWaybill(Connection c, String prefix, Object[] p) throws SQLException {
        // p[0] is the party Ind, p[1] a Boolean fiscal flag, p[2] the party's number, p[3] amount
        // text parsed by Convert.StoD, p[4] the note, p[5] the User, p[7] a Boolean copy flag and
        // p[8] the source number. Copied lines take code, prices, quantity and supplier from the
        // source, but not Forinv.
        String nn = newWaybill(c, prefix, (User) p[5]);
        update(c, "UPDATE `Hsn` SET `Post`=?,`Fiscal`=?,`Vnum`=?,`Psum`=?,`Exp`=? WHERE `Nn`=?",
                p[0], Boolean.TRUE.equals(p[1]) ? 1 : 0, str(p, 2), Convert.StoD(str(p, 3)), str(p, 4), nn);
        if (Boolean.TRUE.equals(p[7])) update(c, "INSERT INTO `H_nakl` (`Nn`,`Code`,`Nt`,`Ei`,`Ss`,`Nac`,`Price`,`Quant`,`Sh`,"
                + "`Added`,`Post`) SELECT ?,`Code`,`Nt`,`Ei`,`Ss`,`Nac`,`Price`,`Quant`,`Sh`,NOW(),`Post` FROM `H_nakl` WHERE `Nn`=?", nn, str(p, 8));
        return new Object[]{nn};
    }

    /** Накладная списания с причиной: {номер} */
    private Object[] makeWoffWaybill(Connection c, String reason, User user) throws SQLException {
        // The reason goes into WoffReason, where usedReasons later finds it for the choice list.
        String nn = newWaybill(c, "СН", user);
        update(c, "UPDATE `Hsn` SET `WoffReason`=? WHERE `Nn`=?", reason, nn);
        return new Object[]{nn};
    }

    /** Заголовок: p = (WaybillItem, сторона, фискальная, номер стороны, сумма стороны, примечание, User, тип, причина списания) */
    private Object[] saveWaybillHeader(Connection c, Object[] p) throws SQLException {
        // p[0] supplies only the number; WoffReason is written on every save, from p[8].
        update(c, "UPDATE `Hsn` SET `Post`=?,`Fiscal`=?,`Vnum`=?,`Psum`=?,`Exp`=?,`WoffReason`=? WHERE `Nn`=?", p[1],
                Boolean.TRUE.equals(p[2]) ? 1 : 0, str(p, 3), Convert.StoD(str(p, 4)), str(p, 5), str(p, 8), ((WaybillItem) p[0]).Nn());
        return new Object[]{};
    }

    /**
     * Проведение: p = (WaybillItem, обновить с/с, обновить цену, User, сумма по с/с, сумма по ценам, оплата).
     * Остаток `Main` растёт на количество строк приходной, уменьшается у расходной, возвратной и списания, у инвентаризации
     * становится остаток + (факт - учётный); с/с и цена товара берутся из строки, если попросили. Каждое движение
     * пишется в `ГГГГN` (Nc и Nn — номер накладной, Quant — изменение остатка, Oldq/Newq — остаток до и после,
     * S_ss/Sprice — прежние с/с и цена). Фактическая сумма — по ценам у расходной, иначе по с/с; оплата "cash"/"cashless"
     * кладёт её в общую кассу, "supplier_debt" уменьшает долг поставщику, приходная увеличивает его (`Post`.`Balance`);
     * оплаченной (`Opl`) считается сумма при любой оплате, кроме "debt" и пустой.
     */
    private Object[] stampWaybill(Connection c, Object[] p) throws Exception {
        WaybillItem w = (WaybillItem) p[0];
        User user = (User) p[3];
        // The type is the first two characters of the number, such as "ПН".
        String nn = w.Nn(), type = nn.substring(0, 2), mode = StringUtils.defaultString(str(p, 6));
        boolean inv = action == AsyncAction.STAMP_INV_WAYBILL, updSs = Boolean.TRUE.equals(p[1]), updPrice = Boolean.TRUE.equals(p[2]);
        // The year comes from the database clock, not the device's.
        int year = Integer.parseInt(columnValues(c, "SELECT YEAR(NOW())").get(0));
        try (Statement st = c.createStatement()) {
            // The current year's movement table is created with last year's layout if missing;
            // this runs before the transaction begins.
            st.execute("CREATE TABLE IF NOT EXISTS `" + year + "N` LIKE `" + (year - 1) + "N`");
        }
        // From here to commit all writes form one transaction; any Exception rolls them back, the
        // status change and log row included, and finally restores auto-commit on the connection.
        c.setAutoCommit(false);
        try {
            // The Status=0 condition makes stamping happen once: a second attempt updates no row
            // and fails with the already-stamped text.
            if (update(c, "UPDATE `Hsn` SET `Status`=1,`Pdat`=NOW(),`Puser`=? WHERE `Nn`=? AND `Status`=0", user.id(), nn) == 0)
                throw new Exception(App.getContext().getString(R.string.wb_stamped_already));
            // Oldq, Oldss and Oldprice come from this select, which runs before the loop's
            // updates, so they hold the values before stamping.
            try (PreparedStatement ps = c.prepareStatement("SELECT `h`.*, `m`.`Quant` AS `Oldq`, `m`.`Ss` AS `Oldss`, "
                    + "`m`.`Price` AS `Oldprice`, `m`.`Cat`, `m`.`Noskid` FROM `H_nakl` AS `h` LEFT JOIN `Main` AS `m` "
                    + "ON `m`.`Code`=`h`.`Code` WHERE `h`.`Nn`=?")) {
                bind(ps, Collections.singletonList(nn));
                try (ResultSet rs = ps.executeQuery()) {
                    while (rs.next()) {
                        // Inventory moves by fact minus book: fact 8 and book 10 give -2, so stock
                        // 12 becomes 10. "ПН" moves +q, every other type -q.
                        double q = rs.getDouble("Quant"), move = inv ? q - rs.getDouble("Forinv") : type.equals("ПН") ? q : -q;
                        // IF keeps the old value when its flag is 0: cost follows the line only
                        // with p[1], markup and price together only with p[2]. Goods missing from
                        // Main are not updated but still get a movement row, with Oldq 0.
                        update(c, "UPDATE `Main` SET `Quant`=`Quant`+?,`Ss`=IF(?,?,`Ss`),`Nac`=IF(?,?,`Nac`),`Price`=IF(?,?,`Price`) "
                                + "WHERE `Code`=?", move, updSs ? 1 : 0, rs.getDouble("Ss"), updPrice ? 1 : 0, rs.getDouble("Nac"),
                                updPrice ? 1 : 0, rs.getDouble("Price"), rs.getString("Code"));
                        // Newq is computed as Oldq plus move rather than re-read.
                        update(c, "INSERT INTO `" + year + "N` (`Code`,`Nt`,`Cat`,`Ei`,`Ss`,`S_ss`,`Nac`,`Sprice`,`Price`,`Quant`,"
                                + "`Oldq`,`Newq`,`Sh`,`Noskid`,`Nn`,`Nc`,`Dat`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,NOW())",
                                rs.getString("Code"), rs.getString("Nt"), rs.getInt("Cat"), rs.getInt("Ei"), rs.getDouble("Ss"),
                                rs.getDouble("Oldss"), rs.getDouble("Nac"), rs.getDouble("Oldprice"), rs.getDouble("Price"), move,
                                rs.getDouble("Oldq"), rs.getDouble("Oldq") + move, rs.getInt("Sh"), rs.getInt("Noskid"), nn, nn);
                    }
                }
            }
            // Inventory skips amounts and payment entirely.
            if (!inv) {
                // p[4] and p[5] must be Double. Example: "ПН" of 1000 paid "cash" adds 1000 to the
                // general cash desk and to the supplier balance and sets Fsum and Opl to 1000;
                // with "debt" Opl is 0. For "ПН" the balance grows even with "supplier_debt".
                double sum = type.equals("РН") ? (Double) p[5] : (Double) p[4];
                if (mode.equals("cash") || mode.equals("cashless"))
                    cashIn(c, mode.equals("cash") ? "Общая касса" : "Общая безналичная", sum, user, type, nn);
                if (type.equals("ПН") || mode.equals("supplier_debt")) update(c, "UPDATE `Post` SET `Balance`=`Balance`+? "
                        + "WHERE `Ind`=(SELECT `Post` FROM `Hsn` WHERE `Nn`=?)", type.equals("ПН") ? sum : -sum, nn);
                update(c, "UPDATE `Hsn` SET `Fsum`=?,`Opl`=? WHERE `Nn`=?", sum, mode.isEmpty() || mode.equals("debt") ? 0 : sum, nn);
            }
            userLog(c, user, "Проведение накладной", nn, nn);
            c.commit();
        } catch (Exception e) {
            c.rollback();
            throw e;
        } finally {
            c.setAutoCommit(true);
        }
        return new Object[]{};
    }

    /** Поступление sum в кассу kas по накладной nn типа tdoc: остаток `Kas` и строка `Kas_report` */
    private static void cashIn(Connection c, String kas, double sum, User user, String tdoc, String nn) throws SQLException {
        // The previous sum is read before the upsert so Kas_report.Old holds the balance before
        // this payment, "0" when the cash desk had no row; the upsert creates that row if needed.
        List<String> old = columnValues(c, "SELECT `Sum` FROM `Kas` WHERE `Kas`=?", kas);
        update(c, "INSERT INTO `Kas` (`Kas`,`Sum`) VALUES (?,?) ON DUPLICATE KEY UPDATE `Sum`=`Sum`+VALUES(`Sum`)", kas, sum);
        update(c, "INSERT INTO `Kas_report` (`Kas`,`Kasm`,`Sum`,`Old`,`Dat`,`User`,`Com1`,`Com2`,`Tdoc`,`Ndoc`) "
                + "VALUES (?,?,?,?,NOW(),?,?,'',?,?)", kas, user.kasm(), sum, old.isEmpty() ? "0" : old.get(0), user.id(),
                "Оплата по накладной", tdoc, nn);
    }

    /**
     * Инвентаризация: p = (тип, поставщик (0 — все), накладная-источник, причина, расчёт остатков, карточка категории или null,
     * уровень категории (-1 нет, 0 — подкатегории, 1 — сама), User). Тип и расчёт — подписи экрана, хранятся как даны.
     * Строки: товары поставщика и категории, товары накладной-источника или никаких ("чистая"); факт 0, учётный — остаток.
     */
    private Object[] makeInvWaybill(Connection c, Object[] p) throws SQLException {
        // The waybill is created first, so the header exists even for a clean inventory that
        // returns right after.
        String type = str(p, 0), nn = newWaybill(c, "ИВ", (User) p[7]);
        int post = (Integer) p[1], level = (Integer) p[6], cat = p[5] == null ? 0 : ((GoodsItem) p[5]).Cat();
        update(c, "UPDATE `Hsn` SET `Post`=?,`InvType`=?,`InvPrich`=?,`InvTim`=?,`InvLastost`=NOW() WHERE `Nn`=?",
                post, type, str(p, 3), str(p, 4), nn);
        // The type is compared with screen texts from resources, so it must arrive as the same
        // localized label.
        if (type.equalsIgnoreCase(App.getContext().getString(R.string.clear_inv))) return new Object[]{nn};
        // nn is the first parameter, matching the "SELECT ?" that fills Nn; filter values follow
        // in the order their conditions are added.
        List<Object> args = new ArrayList<>(Collections.singletonList(nn));
        String where = "1=1";
        if (type.equalsIgnoreCase(App.getContext().getString(R.string.inventory_by_waybill))) {
            where = "`Code` IN (SELECT `Code` FROM `H_nakl` WHERE `Nn`=?)";
            args.add(str(p, 2));
        } else {
            if (post != 0) {
                where += " AND `Post`=?";
                args.add(post);
            }
            // Level 1 takes goods of that category only; level 0 takes goods of its subcategories,
            // not of the category itself. Supplier 3, category 7 and level 0 give "1=1 AND Post=?
            // AND Cat IN (SELECT Uin FROM Cat1 WHERE Puin=?)" with arguments nn, 3, 7.
            if (cat != 0 && level >= 0) {
                where += level == 1 ? " AND `Cat`=?" : " AND `Cat` IN (SELECT `Uin` FROM `Cat1` WHERE `Puin`=?)";
                args.add(cat);
            }
        }
        // Fact quantity starts at 0 and Forinv takes current stock.
        update(c, "INSERT INTO `H_nakl` (`Nn`,`Code`,`Nt`,`Ei`,`Ss`,`Nac`,`Price`,`Quant`,`Forinv`,`Sh`,`Added`,`Post`) "
                + "SELECT ?,`Code`,`Nt`,`Ei`,`Ss`,`Nac`,`Price`,0,`Quant`,`Sh`,NOW(),`Post` FROM `Main` WHERE " + where, args.toArray());
        return new Object[]{nn};
    }

    /** Итоги инвентаризации по с/с и ценам (учётно, факт, разница, недостача, излишек): {ContentValues, накладная заново} */
    private Object[] loadInvWaybill(Connection c, WaybillItem w) throws SQLException {
        // Columns 1 to 4 are book, fact, shortage and surplus at cost, 5 to 8 the same at price,
        // so 4*i+k picks them for i 0 (suffix "_cost") and 1 ("_price"). A line with book 10, fact
        // 8 and cost 5 gives old 50.00, new 40.00, diff -10.00, minus -10.00 and plus 0.00. With
        // no lines the sums are NULL and print as 0.00.
        ContentValues v = new ContentValues();
        try (PreparedStatement ps = c.prepareStatement("SELECT SUM(`Forinv`*`Ss`), SUM(`Quant`*`Ss`), "
                + "SUM(LEAST(`Quant`-`Forinv`,0)*`Ss`), SUM(GREATEST(`Quant`-`Forinv`,0)*`Ss`), SUM(`Forinv`*`Price`), "
                + "SUM(`Quant`*`Price`), SUM(LEAST(`Quant`-`Forinv`,0)*`Price`), SUM(GREATEST(`Quant`-`Forinv`,0)*`Price`) "
                + "FROM `H_nakl` WHERE `Nn`=?")) {
            bind(ps, Collections.singletonList(w.Nn()));
            try (ResultSet rs = ps.executeQuery()) {
                rs.next();
                for (int i = 0; i < 2; i++) {
                    String k = i == 0 ? "_cost" : "_price";
                    double old = rs.getDouble(4 * i + 1), fact = rs.getDouble(4 * i + 2);
                    // Locale.US keeps a dot as decimal mark whatever the device locale.
                    v.put("old" + k, String.format(Locale.US, "%.2f", old));
                    v.put("new" + k, String.format(Locale.US, "%.2f", fact));
                    v.put("diff" + k, String.format(Locale.US, "%.2f", fact - old));
                    v.put("minus" + k, String.format(Locale.US, "%.2f", rs.getDouble(4 * i + 3)));
                    v.put("plus" + k, String.format(Locale.US, "%.2f", rs.getDouble(4 * i + 4)));
                }
            }
        }
        return new Object[]{v, loadWaybill(c, w.Nn())};
    }

    // ===== reports =====

    /** Первая колонка выборки sql (параметры args) списком строк */
    static ArrayList<String> columnValues(Connection c, String sql, Object... args) throws SQLException {
        // NULL values become "". Aggregate queries always return one row, which is why callers can
        // take get(0).
        ArrayList<String> values = new ArrayList<>();
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            bind(ps, Arrays.asList(args));
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) values.add(StringUtils.defaultString(rs.getString(1)));
            }
        }
        return values;
    }

    /** Пользователи для фильтра отчётов: {ArrayList<User>} (нужны имя и код) */
    private Object[] loadUsers(Connection c) throws SQLException {
        // Only id, name, level, password, cash desk, type and phone come from the table; print,
        // payment and scales settings get empty defaults.
        ArrayList<User> users = new ArrayList<>();
        try (Statement st = c.createStatement(); ResultSet rs = st.executeQuery(
                "SELECT `Ind`,`Nt`,`Level`,`Pass`,`Kasx`,`Typex`,`Tel` FROM `Users` WHERE `Deleted`=0 ORDER BY `Nt`")) {
            while (rs.next()) users.add(User.create(rs.getLong("Ind"), StringUtils.defaultString(rs.getString("Nt")),
                    StringUtils.defaultString(rs.getString("Level")), StringUtils.defaultString(rs.getString("Pass")),
                    rs.getInt("Kasx"), StringUtils.defaultString(rs.getString("Typex")), StringUtils.defaultString(rs.getString("Tel")),
                    Print2Type.NONE, false, 0, new ArrayList<PrroConf>(), null, 0, "", "", "", "Edit"));
        }
        return new Object[]{users};
    }

    /** Фильтр ТМЦ: поставщики, группы верхнего уровня с их подгруппами (по индексу) и доп. поля с их значениями */
    private TmcFilterSetup loadTmcFilterSetup(Connection c) throws SQLException {
        // The loop bound is read on every pass: pass -1 loads the top groups (Puin 0) into
        // parents, which makes the following passes run once per parent, each adding that parent's
        // children at the same index. Uin 0 is excluded at every level.
        ArrayList<CatItem> parents = new ArrayList<>();
        ArrayList<ArrayList<CatItem>> children = new ArrayList<>();
        try (PreparedStatement ps = c.prepareStatement("SELECT `Uin`,`Cat1`,`Level`,`Puin` FROM `Cat1` WHERE `Uin`<>0 AND `Puin`=? ORDER BY `Cat1`")) {
            // сначала верхний уровень (Puin=0), затем подгруппы каждой группы в её порядке
            for (int i = -1; i < parents.size(); i++) {
                ps.setInt(1, i < 0 ? 0 : parents.get(i).Uin());
                ArrayList<CatItem> items = new ArrayList<>();
                try (ResultSet rs = ps.executeQuery()) {
                    while (rs.next()) items.add(CatItem.create(rs.getInt(1), rs.getString(2), rs.getInt(3), rs.getInt(4)));
                }
                if (i < 0) parents.addAll(items);
                else children.add(items);
            }
        }
        // For each extra field, its distinct non-empty values from Extra_fields whose Nf equals
        // its Ind; the inner query uses its own statement while the outer result is open.
        ArrayList<ExtraFieldFilterOption> extras = new ArrayList<>();
        try (Statement st = c.createStatement(); ResultSet rs = st.executeQuery("SELECT `Ind`,`Nt` FROM `Name_extra` ORDER BY `Ind`")) {
            while (rs.next()) extras.add(new ExtraFieldFilterOption(rs.getString(2), columnValues(c,
                    "SELECT DISTINCT `Value` FROM `Extra_fields` WHERE `Nf`=? AND `Value`<>'' ORDER BY `Value`", rs.getInt(1))));
        }
        // Supplier names in the same order as loadProviders, Ind 0 first.
        return new TmcFilterSetup(columnValues(c, "SELECT `Nt` FROM `Post` WHERE `Deleted`=0 ORDER BY `Ind`<>0, `Nt`"),
                parents, children, extras);
    }

    /** Отчёт по дисконтной карте: {карты «КОД | владелец», названия доп. полей} */
    private Object[] loadDiscountReportSetup(Connection c) throws SQLException {
        // TRIM drops the space left by an empty first name, so code 123 with empty Df and Di "X"
        // gives "123 | X"; CONCAT with a NULL part gives NULL, which columnValues turns into "".
        return new Object[]{columnValues(c, "SELECT CONCAT(`Code`,' | ',TRIM(CONCAT(`Df`,' ',`Di`))) FROM `Discount_cards` ORDER BY `Code`"),
                columnValues(c, "SELECT `Nt` FROM `Name_extra` ORDER BY `Ind`")};
    }

    /** Отчёт по артикулу: {код, название (или ""), проведённые инвентаризации с этим товаром} */
    private Object[] loadArticleReportSetup(Connection c, String code) throws SQLException {
        // Only stamped inventories with a stamp date and a line for this code count, newest first,
        // each with its date as "yyyy-MM-dd HH:mm:ss" text.
        List<String> name = columnValues(c, "SELECT `Nt` FROM `Main` WHERE `Code`=?", code);
        ArrayList<InventoryStartOption> inventories = new ArrayList<>();
        try (PreparedStatement ps = c.prepareStatement("SELECT `Nn`,DATE_FORMAT(`Pdat`,'%Y-%m-%d %H:%i:%s') FROM `Hsn` "
                + "WHERE `Nn` LIKE 'ИВ%' AND `Status`=1 AND `Pdat` IS NOT NULL "
                + "AND `Nn` IN (SELECT `Nn` FROM `H_nakl` WHERE `Code`=?) ORDER BY `Pdat` DESC")) {
            ps.setString(1, code);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) inventories.add(InventoryStartOption.create(rs.getString(1), rs.getString(2)));
            }
        }
        return new Object[]{code, name.isEmpty() ? "" : name.get(0), inventories};
    }

    // ===== printing and price tags =====

    /** Печать текста ESC/POS на принтер чеков (слот 0) из настроек пользователя user */
    private Object[] printText(Connection c, String text, User user) throws Exception {
        // The receipt printer is slot 0 of the array; a null array or an empty slot ends with the
        // not-configured error.
        SparseArray<PrinterConf> printers = PrintHelper.getAvailablePrinters(c, user);
        PrinterConf printer = printers == null ? null : printers.get(0);
        if (printer == null) throw new MyCustomException("Принтер чеков не настроен");
        // The field is read once into a local so the null check and the call use the same
        // listener; its context is preferred, otherwise the application's.
        AsyncListener l = listener;
        PrintHelper.print(l != null ? l.getContext() : App.getContext(), printer, text);
        return new Object[]{};
    }

    /** Товар очереди ценников: из `Main_tmp` с признаком "ForPricetags", а если его там нет — из `Main`: {GoodsItem или null} */
    private Object[] pricetagsLoadItem(Connection c, String code) throws SQLException {
        // A queued row is returned flagged "ForPricetags", otherwise the Main card flagged "Edit",
        // so the caller can tell which it got; a code in neither gives null.
        try (PreparedStatement ps = c.prepareStatement("SELECT * FROM `Main_tmp` WHERE `Code`=?")) {
            ps.setString(1, code);
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) return new Object[]{goodsFromRow(rs, "ForPricetags")};
            }
        }
        return new Object[]{loadGoods(c, code, "Edit")};
    }

    /** Ценник в очереди `Main_tmp` по признаку: PricetagsDelete — удалить, PricetagsEdit — заменить, PricetagsAdd — добавить (количество к уже стоящему) */
    private Object[] pricetagsDelAddEdit(Connection c, GoodsItem g) throws SQLException {
        // IF(?,Quant,0) keeps the queued quantity only for PricetagsAdd: queued 3 plus Add 2 gives
        // 5, while Edit 2, or any other flag, gives 2. Unit and shelf life are set only when the
        // row is first inserted.
        if ("PricetagsDelete".equalsIgnoreCase(g.Cardflag())) {
            update(c, "DELETE FROM `Main_tmp` WHERE `Code`=?", g.Code());
        } else {
            update(c, "INSERT INTO `Main_tmp` (`Code`,`Nt`,`Ei`,`Ss`,`Nac`,`Price`,`Quant`,`Sh`) VALUES (?,?,?,?,?,?,?,?) "
                    + "ON DUPLICATE KEY UPDATE `Nt`=VALUES(`Nt`),`Ss`=VALUES(`Ss`),`Nac`=VALUES(`Nac`),`Price`=VALUES(`Price`),"
                    + "`Quant`=IF(?,`Quant`,0)+VALUES(`Quant`)", g.Code(), g.Nt(), g.Ei(), g.Ss(), g.Nac(), g.Price(), g.Quant(), g.Sh(),
                    "PricetagsAdd".equalsIgnoreCase(g.Cardflag()) ? 1 : 0);
        }
        return new Object[]{};
    }

    /** Строки накладной nn в очередь ценников (с ценой строки; количество — к уже стоящему) */
    private Object[] pricetagsCopyWaybill(Connection c, String nn) throws SQLException {
        // For a code already queued, name, unit and shelf life stay, prices are replaced and
        // quantity added.
        update(c, "INSERT INTO `Main_tmp` (`Code`,`Nt`,`Ei`,`Ss`,`Nac`,`Price`,`Quant`,`Sh`) "
                + "SELECT `h`.`Code`,`h`.`Nt`,`h`.`Ei`,`h`.`Ss`,`h`.`Nac`,`h`.`Price`,`h`.`Quant`,`h`.`Sh` FROM `H_nakl` AS `h` WHERE `h`.`Nn`=? "
                + "ON DUPLICATE KEY UPDATE `Ss`=VALUES(`Ss`),`Nac`=VALUES(`Nac`),`Price`=VALUES(`Price`),`Quant`=`Main_tmp`.`Quant`+VALUES(`Quant`)", nn);
        return new Object[]{};
    }

    /**
     * PDF ценников очереди `Main_tmp`: p = (бумага "A4"|"labelsize"|"label20"|"label20_1", шаблон "3" основной | "4" 30×20,
     * символов в строке названия, по ценнику на единицу количества, префикс имени файла): {File} в папке файлов приложения.
     * A4 — сетка 3×8 ценников 70×37 мм, labelsize — этикетка 58×40 мм, label20* — этикетка 30×20 мм.
     */
    private Object[] pricetagsPdf(Connection c, Object[] p) throws Exception {
        // Sizes are in mm: A4 gives pw 210, ph 297, tags 70 by 37, cols 210/70 = 3 and rows 297/37
        // = 8, so 24 per page; a label gives one tag per page. Any paper other than "A4" and
        // "label20..." is 58 by 40.
        String paper = str(p, 0);
        boolean a4 = "A4".equalsIgnoreCase(paper), label20 = paper.startsWith("label20"), small = "4".equals(str(p, 1));
        int symbols = (Integer) p[2], pw = a4 ? 210 : label20 ? 30 : 58, ph = a4 ? 297 : label20 ? 20 : 40;
        int tw = a4 ? 70 : pw, th = a4 ? 37 : ph, cols = pw / tw, perPage = cols * (ph / th);
        List<GoodsItem> tags = new ArrayList<>();
        try (Statement st = c.createStatement(); ResultSet rs = st.executeQuery("SELECT * FROM `Main_tmp` ORDER BY `Code`")) {
            while (rs.next()) {
                GoodsItem g = goodsFromRow(rs, "ForPricetags");
                // With p[3] true a goods gets one tag per unit of its rounded quantity, at least
                // one: 2.6 gives 3 and 0 gives 1.
                for (int i = Boolean.TRUE.equals(p[3]) ? Math.max(1, (int) Math.round(g.Quant())) : 1; i > 0; i--) tags.add(g);
            }
        }
        if (tags.isEmpty()) throw new Exception(App.getContext().getString(R.string.pricetags_queue_empty));
        final float mm = 8; // точек на мм (203 dpi)
        // At 8 dots per mm an A4 page is 1680 by 2376 pixels. The bitmap and canvas are reused,
        // erased to white for each page.
        Bitmap bmp = Bitmap.createBitmap(Math.round(pw * mm), Math.round(ph * mm), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        String date = new SimpleDateFormat("dd.MM.yyyy", Locale.US).format(new Date());
        List<byte[]> pages = new ArrayList<>();
        for (int i = 0; i < tags.size(); i += perPage) {
            bmp.eraseColor(Color.WHITE);
            for (int j = 0; j < perPage && i + j < tags.size(); j++) {
                canvas.save();
                // Scaling first lets translation and drawing use mm: tag j sits at column j % cols
                // and row j / cols, so j 4 on A4 starts at 70 mm, 37 mm.
                canvas.scale(mm, mm);
                canvas.translate(j % cols * tw, j / cols * th);
                drawTag(canvas, tags.get(i + j), tw, th, small, symbols, date);
                canvas.restore();
            }
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            // Each page becomes a JPEG at quality 90, embedded in the PDF unchanged.
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            pages.add(jpeg.toByteArray());
        }
        File file = new File(App.getContext().getExternalFilesDir(null), str(p, 4) + "_"
                + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".pdf");
        // Page size in points is mm times 72 / 25.4, about 595 by 842 for A4, while the images
        // keep their pixel size.
        writePdf(file, pages, bmp.getWidth(), bmp.getHeight(), pw * 72 / 25.4f, ph * 72 / 25.4f);
        return new Object[]{file};
    }

    /** Ценник w×h (холст в мм): рамка, название строками по symbols знаков, цена; в основном шаблоне ещё код и дата */
    private static void drawTag(Canvas cv, GoodsItem g, float w, float h, boolean small, int symbols, String date) {
        // All coordinates are in mm because the caller scaled the canvas. The frame is inset 0.5
        // mm and drawn with a 0.2 mm line.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(0.2f);
        cv.drawRect(0.5f, 0.5f, w - 0.5f, h - 0.5f, paint);
        paint.setStyle(Paint.Style.FILL);
        // Passing true breaks words longer than symbols; only the first 3 lines (2 in the small
        // template) are drawn.
        String[] name = WordUtils.wrap(g.Nt(), symbols, "\n", true).split("\n");
        float size = small ? 2.4f : 3.6f, y = 1.2f;
        // y grows before each draw, so with size 3.6 the baselines fall at 4.8, 8.4 and 12.0.
        for (int i = 0; i < Math.min(name.length, small ? 2 : 3); i++) drawText(cv, paint, name[i], size, w, y += size, Paint.Align.CENTER);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        drawText(cv, paint, Util.priceToString(g.Price()), small ? 8 : 12, w, h - (small ? 2 : 5.5f), Paint.Align.CENTER);
        // The small template ends after the price.
        if (small) return;
        paint.setTypeface(Typeface.DEFAULT);
        drawText(cv, paint, g.Code(), 2.2f, w, h - 1.5f, Paint.Align.LEFT);
        drawText(cv, paint, date, 2.2f, w, h - 1.5f, Paint.Align.RIGHT);
    }

    /** Строка text высотой size (уменьшается, чтобы войти в ширину w с полями 1.5) на линии y */
    private static void drawText(Canvas cv, Paint paint, String text, float size, float w, float y, Paint.Align align) {
        // Text wider than w minus 3 mm of margins is scaled down proportionally: on a 70 mm tag a
        // line measuring 80 at size 12 is redrawn at 12 times 67 / 80, about 10.05.
        paint.setTextSize(size);
        paint.setTextAlign(align);
        float width = paint.measureText(text);
        if (width > w - 3) paint.setTextSize(size * (w - 3) / width);
        // x is the left margin, the right margin or the centre, to match the alignment set above.
        cv.drawText(text, align == Paint.Align.LEFT ? 1.5f : align == Paint.Align.RIGHT ? w - 1.5f : w / 2, y, paint);
    }

    /** PDF из страниц-картинок JPEG (px×py точек) на листах w×h пунктов (1/72 дюйма) */
    static void writePdf(File file, List<byte[]> pages, int px, int py, float w, float h) throws IOException {
        // Objects are numbered by write order: 1 catalog, 2 page tree, then for page i a page
        // object 3+3i, its content 4+3i and its image 5+3i, so two pages list kids "3 0 R 6 0 R".
        // The whole file is built in memory before writing.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) kids.append(3 + 3 * i).append(" 0 R ");
        out.write("%PDF-1.4\n".getBytes(StandardCharsets.US_ASCII));
        pdfObject(out, offsets, "<< /Type /Catalog /Pages 2 0 R >>", null);
        pdfObject(out, offsets, "<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>", null);
        // The content draws the image scaled to the whole page through the cm matrix; it is the
        // same for every page.
        String content = String.format(Locale.US, "q %.2f 0 0 %.2f 0 0 cm /Im Do Q", w, h);
        for (int i = 0; i < pages.size(); i++) {
            pdfObject(out, offsets, String.format(Locale.US, "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 %.2f %.2f] "
                    + "/Resources << /XObject << /Im %d 0 R >> >> /Contents %d 0 R >>", w, h, 5 + 3 * i, 4 + 3 * i), null);
            // Length uses the string length, equal to its byte count because the content is ASCII.
            pdfObject(out, offsets, "<< /Length " + content.length() + " >>", content.getBytes(StandardCharsets.US_ASCII));
            pdfObject(out, offsets, "<< /Type /XObject /Subtype /Image /Width " + px + " /Height " + py + " /ColorSpace /DeviceRGB "
                    + "/BitsPerComponent 8 /Filter /DCTDecode /Length " + pages.get(i).length + " >>", pages.get(i));
        }
        // The cross-reference table has one entry per object plus free entry 0; each offset is
        // printed as ten digits.
        StringBuilder tail = new StringBuilder("xref\n0 " + (offsets.size() + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) tail.append(String.format(Locale.US, "%010d 00000 n \n", offset));
        // out.size() here is the byte position where the xref section starts, which startxref must
        // give.
        tail.append("trailer\n<< /Size ").append(offsets.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(out.size()).append("\n%%EOF\n");
        out.write(tail.toString().getBytes(StandardCharsets.US_ASCII));
        try (FileOutputStream f = new FileOutputStream(file)) {
            out.writeTo(f);
        }
    }

    /** Очередной объект PDF (номер — по порядку) со словарём dict и потоком stream (если не null) */
    private static void pdfObject(ByteArrayOutputStream out, List<Integer> offsets, String dict, byte[] stream) throws IOException {
        // The offset is recorded before writing, and the object number is the count after adding
        // it, so the first object is 1 and numbers follow xref order.
        offsets.add(out.size());
        out.write((offsets.size() + " 0 obj\n" + dict + "\n" + (stream == null ? "" : "stream\n")).getBytes(StandardCharsets.US_ASCII));
        if (stream != null) out.write(stream);
        out.write(((stream == null ? "" : "\nendstream\n") + "endobj\n").getBytes(StandardCharsets.US_ASCII));
    }

    /** Настройки p[0] (ConfItem: в `Conf_user` по пользователю или в `Conf_kas` по кассе из mark) и запись в журнал: p[1] User, p[2] действие, p[3] объект, p[4] его код */
    @SuppressWarnings("unchecked")
    private Object[] saveConf(Connection c, Object[] p) throws SQLException {
        // mark is the cash desk for Conf_kas and the user id for Conf_user; when the insert hits
        // an existing key, value and time are replaced.
        for (ConfItem item : (List<ConfItem>) p[0]) {
            boolean kas = "Conf_kas".equalsIgnoreCase(item.type());
            update(c, kas ? "INSERT INTO `Conf_kas` (`Kasm`,`Nt`,`Val`,`Lastmod`) VALUES (?,?,?,NOW()) ON DUPLICATE KEY UPDATE `Val`=VALUES(`Val`),`Lastmod`=NOW()"
                    : "INSERT INTO `Conf_user` (`User`,`Nt`,`Val`,`Lastmod`) VALUES (?,?,?,NOW()) ON DUPLICATE KEY UPDATE `Val`=VALUES(`Val`),`Lastmod`=NOW()",
                    item.mark(), item.nt(), item.value());
        }
        userLog(c, (User) p[1], str(p, 2), str(p, 3), str(p, 4));
        return new Object[]{};
    }

    // ===== cash, settings, import =====

    /** Кассы в порядке добавления и их остатки: {ArrayList<String> названия, Map<String, Double> остатки} */
    private Object[] loadKasses(Connection c) throws SQLException {
        // The map keeps the same order as the list.
        ArrayList<String> names = new ArrayList<>();
        LinkedHashMap<String, Double> sums = new LinkedHashMap<>();
        try (Statement st = c.createStatement(); ResultSet rs = st.executeQuery("SELECT `Kas`,`Sum` FROM `Kas` ORDER BY `Ind`")) {
            while (rs.next()) {
                names.add(rs.getString(1));
                sums.put(rs.getString(1), rs.getDouble(2));
            }
        }
        return new Object[]{names, sums};
    }

    /**
     * Перевод sum из кассы from в кассу to от user: остатки `Kas` и по строке `Kas_report` на каждую кассу.
     * Код перевода — номер строки расхода, он же `Ndoc` обеих строк: {код, from, to, остаток from, остаток to}
     */
    private Object[] cashboxTransfer(Connection c, String from, String to, double sum, User user) throws SQLException {
        // Two passes: the source gets -sum and the target +sum, each with a balance upsert and a
        // report row. FOR UPDATE locks an existing balance row for the transaction, and the value
        // read is stored as Old. Moving 100 from A holding 500 to B holding 20 leaves 400 and 120
        // and returns code, "A", "B", 400.0, 120.0.
        String code = "";
        c.setAutoCommit(false);
        try {
            for (int i = 0; i < 2; i++) {
                String kas = i == 0 ? from : to;
                List<String> old = columnValues(c, "SELECT `Sum` FROM `Kas` WHERE `Kas`=? FOR UPDATE", kas);
                update(c, "INSERT INTO `Kas` (`Kas`,`Sum`) VALUES (?,?) ON DUPLICATE KEY UPDATE `Sum`=`Sum`+VALUES(`Sum`)", kas, i == 0 ? -sum : sum);
                update(c, "INSERT INTO `Kas_report` (`Kas`,`Kasm`,`Sum`,`Old`,`Dat`,`User`,`Com1`,`Com2`,`Tdoc`,`Ndoc`) "
                        + "VALUES (?,?,?,?,NOW(),?,'Перевод между кассами',?,'Перевод',?)", kas, user.kasm(), i == 0 ? -sum : sum,
                        old.isEmpty() ? "0" : old.get(0), user.id(), i == 0 ? to : from, code);
                if (i == 0) {
                    // LAST_INSERT_ID gives the Ind of the report row just inserted; that first row
                    // was written with an empty Ndoc and now gets its own Ind, while the second
                    // row receives code directly.
                    code = columnValues(c, "SELECT LAST_INSERT_ID()").get(0);
                    update(c, "UPDATE `Kas_report` SET `Ndoc`=? WHERE `Ind`=?", code, code);
                }
            }
            userLog(c, user, "Перевод между кассами", from + " -> " + to + ": " + sum, code);
            c.commit();
        } catch (SQLException e) {
            // Only SQLException is caught here; the final balances are read after commit, outside
            // the transaction.
            c.rollback();
            throw e;
        } finally {
            c.setAutoCommit(true);
        }
        return new Object[]{code, from, to, Double.parseDouble(columnValues(c, "SELECT `Sum` FROM `Kas` WHERE `Kas`=?", from).get(0)),
                Double.parseDouble(columnValues(c, "SELECT `Sum` FROM `Kas` WHERE `Kas`=?", to).get(0))};
    }

    /** Для импорта: поставщики и контрагенты без "(Не определено)" (его экран ставит сам), категории с 'Все товары' (без категории) первой */
    private Object[] loadImportSetup(Connection c) throws SQLException {
        // Lists are filled in query order, the i-th query into the i-th list. Ind 0 is left out of
        // suppliers and counterparties, and category Uin 0 sorts first.
        NomenclatureImportModels.SetupData d = new NomenclatureImportModels.SetupData();
        String[] sql = {"SELECT `Ind`,`Nt` FROM `Post` WHERE `Deleted`=0 AND `Ind`<>0 ORDER BY `Nt`",
                "SELECT `Ind`,`Nt` FROM `Contrag` WHERE `Deleted`=0 AND `Ind`<>0 ORDER BY `Nt`",
                "SELECT `Uin`,`Cat1` FROM `Cat1` ORDER BY `Uin`<>0, `Cat1`"};
        List<ArrayList<NomenclatureImportModels.LookupOption>> lists = Arrays.asList(d.providers, d.contragents, d.categories);
        try (Statement st = c.createStatement()) {
            for (int i = 0; i < sql.length; i++) {
                try (ResultSet rs = st.executeQuery(sql[i])) {
                    while (rs.next()) lists.get(i).add(new NomenclatureImportModels.LookupOption(rs.getInt(1), StringUtils.defaultString(rs.getString(2))));
                }
            }
        }
        return new Object[]{d};
    }

    /** Поля импорта, которые пишутся в колонку `Main` как есть: ключ поля, колонка, вид значения (b — да/нет, d — число, i — целое, s — текст) */
    private static final String[][] IMPORT_COLUMNS = {{"c2", "C2", "b"}, {"nodiscount", "Noskid", "b"}, {"critical", "Crit", "d"},
            {"shelf_life", "Sh", "i"}, {"incloud", "Incloud", "b"}, {"description", "Descr", "s"}, {"etax", "Isetax", "b"}, {"uktzed", "Ukt", "s"}};

    /** Ячейка строки файла в колонке поля key по сопоставлению m ("" — не сопоставлено или пусто) */
    private static String cell(List<String> row, Map<String, Integer> m, String key) {
        // m maps a field key to a column index; an unmapped key, a negative index or a row too
        // short for it gives "", and values are trimmed.
        Integer col = m.get(key);
        return col == null || col < 0 || col >= row.size() ? "" : StringUtils.trimToEmpty(row.get(col));
    }

    /**
     * План импорта номенклатуры: p = (Dataset, колонки полей, Options). Строка: "skip" — итоговая, "error" — без кода
     * (или без названия у нового товара), а в режиме «только накладная» — товара нет; иначе "add" — кода нет в `Main`
     * (если создавать новые), "update" — код есть (если обновлять), "waybill_only" — код есть и идёт только в накладную.
     * В накладную идут отмеченные строки с количеством, подходящим её типу (при «только накладная» без него — "skip").
     * Если sets не null, в него по номеру строки кладутся колонки `Main` и значения для записи (null — писать нечего).
     */
    @SuppressWarnings("unchecked")
    private NomenclatureImportModels.PreviewPlan importPlan(Connection c, Object[] p, List<Map<String, Object>> sets) throws SQLException {
        NomenclatureImportModels.Dataset d = (NomenclatureImportModels.Dataset) p[0];
        Map<String, Integer> m = (Map<String, Integer>) p[1];
        NomenclatureImportModels.Options o = (NomenclatureImportModels.Options) p[2];
        // A waybill is involved when one is to be created or in waybill-only mode; otherwise
        // plan.waybillType stays "".
        boolean waybill = o.createWaybill || o.waybillOnlyMode;
        NomenclatureImportModels.PreviewPlan plan = new NomenclatureImportModels.PreviewPlan();
        plan.waybillType = waybill ? o.waybillType : "";
        plan.totalRows = d.rows.size();
        for (int i = 0; i < d.rows.size(); i++) {
            List<String> row = d.rows.get(i);
            NomenclatureImportModels.RowPreview r = new NomenclatureImportModels.RowPreview();
            r.rowIndex = i;
            // File rows count from 1: with a header on row 1, data row 0 is row 2; without a
            // header it is row 1.
            r.sourceRow = (d.headerRowUsed ? d.headerRowNumber : 0) + i + 1;
            r.code = cell(row, m, "code");
            r.name = cell(row, m, "name");
            // With forced markup the file's markup column is ignored.
            Double cost = NomenclatureImportHelper.parseDouble(cell(row, m, "cost"), 2), price = NomenclatureImportHelper.parseDouble(cell(row, m, "price"), 2),
                    qty = NomenclatureImportHelper.parseDouble(cell(row, m, "quantity"), 3),
                    nac = o.forceMarkupEnabled ? (Double) o.forceMarkupValue : NomenclatureImportHelper.parseDouble(cell(row, m, "markup"), 2);
            // Price is recomputed from cost and markup percent and rounded to cents: cost 10 and
            // markup 25 give round(1250) / 100 = 12.50.
            if (o.forcePriceFromMarkup && cost != null && nac != null) price = Math.round(cost * (100 + nac)) / 100d;
            int ei = NomenclatureImportHelper.resolveUnitCode(cell(row, m, "unit"), o.defaultUnit);
            r.cost = cost == null ? 0 : cost;
            r.price = price == null ? 0 : price;
            r.quantity = qty == null ? 0 : qty;
            r.unit = NomenclatureImportHelper.unitLabel(App.getContext(), ei);
            // One lookup per row by exact code; rows without a code skip it.
            GoodsItem g = r.code.isEmpty() ? null : loadGoods(c, r.code, "Edit");
            r.exists = g != null;
            if (g != null) {
                r.changedName = !r.name.isEmpty() && !r.name.equals(g.Nt());
                // Differences under 0.001 count as unchanged.
                r.changedCost = cost != null && Math.abs(cost - g.Ss()) > 0.001;
                r.changedPrice = price != null && Math.abs(price - g.Price()) > 0.001;
            }
            r.waybillCandidate = waybill && NomenclatureImportHelper.isPositiveDocumentQuantity(o.waybillType, qty);
            // Checks run in this order: a summary row is skipped before its code is looked at; a
            // missing code is always an error, a missing name only for goods not yet in Main.
            if (NomenclatureImportHelper.isSummaryRow(r.code, r.name, cost, price, qty)) {
                r.statusKey = "skip";
                r.message = "Итоговая строка";
            } else if (r.code.isEmpty() || r.name.isEmpty() && g == null) {
                r.statusKey = "error";
                r.message = "Нет кода или наименования";
            } else if (o.waybillOnlyMode) {
                r.statusKey = g == null ? "error" : r.waybillCandidate ? "waybill_only" : "skip";
                r.message = g == null ? "Товара нет в справочнике" : r.waybillCandidate ? "" : "Нет количества для накладной";
            } else if (g == null) {
                r.statusKey = o.createMissing ? "add" : "skip";
            } else {
                // An existing row with updateExisting off can still go into the waybill when it
                // has a fitting quantity.
                r.statusKey = o.updateExisting ? "update" : waybill && r.waybillCandidate ? "waybill_only" : "skip";
            }
            // Only rows that will do something can be switched on, and they start switched on.
            r.enabled = r.canToggle = r.statusKey.equals("add") || r.statusKey.equals("update") || r.statusKey.equals("waybill_only");
            // Skipped and error rows never feed the waybill.
            r.waybillCandidate &= r.enabled;
            r.statusLabel = r.statusKey.equals("add") ? "Новый" : r.statusKey.equals("update") ? "Обновление"
                    : r.statusKey.equals("waybill_only") ? "Только в накладную" : r.statusKey.equals("error") ? "Ошибка" : "Пропуск";
            plan.rows.add(r);
            plan.rowSelection.put(i, r.enabled);
            // processableRows follows enabledRows.
            if (r.enabled) plan.processableRows = ++plan.enabledRows;
            if (r.statusKey.equals("add")) plan.createdRows++;
            if (r.statusKey.equals("update")) plan.updatedRows++;
            if (r.statusKey.equals("skip")) plan.skippedRows++;
            if (r.statusKey.equals("error")) plan.errorRows++;
            if (r.statusKey.equals("waybill_only")) plan.waybillOnlyRows++;
            // The preview stops here, so no column values are built and no names are looked up.
            if (sets == null) continue;
            // One entry per row, null for rows that write nothing, so runImport can index sets by
            // row index.
            Map<String, Object> set = null;
            if (r.statusKey.equals("add") || r.statusKey.equals("update")) {
                boolean add = r.statusKey.equals("add");
                set = new LinkedHashMap<>();
                if (!r.name.isEmpty()) set.put("Nt", r.name);
                if (cost != null) set.put("Ss", cost);
                if (nac != null) set.put("Nac", nac);
                if (price != null) set.put("Price", price);
                // New goods always get a unit, the default when the file has none; existing goods
                // change unit only when the file gives one.
                if (add || !cell(row, m, "unit").isEmpty()) set.put("Ei", ei);
                // With a waybill, new goods start at 0 stock and the quantity goes into the
                // waybill line; otherwise the file quantity becomes the stock.
                if (add) set.put("Quant", waybill ? 0 : r.quantity);
                String cat = cell(row, m, "category"), post = cell(row, m, "provider");
                // A forced category wins over the file's category name.
                if (o.forceCategoryId != 0) set.put("Cat", o.forceCategoryId);
                else if (!cat.isEmpty()) set.put("Cat", lookupId(c, "SELECT `Uin` FROM `Cat1` WHERE `Cat1`=?", cat));
                // Supplier is found by name; new goods on an incoming "ПН" waybill without a
                // supplier cell take the waybill's party.
                if (!post.isEmpty()) set.put("Post", lookupId(c, "SELECT `Ind` FROM `Post` WHERE `Nt`=? AND `Deleted`=0", post));
                else if (add && waybill && "ПН".equals(o.waybillType)) set.put("Post", o.partyId);
                for (String[] f : IMPORT_COLUMNS) {
                    String v = cell(row, m, f[0]);
                    // Values are converted by kind; only a non-null result is written, so an empty
                    // cell leaves that column as it is.
                    Object value = v.isEmpty() ? null : f[2].equals("b") ? NomenclatureImportHelper.parseBool(v) : f[2].equals("d")
                            ? NomenclatureImportHelper.parseDouble(v, 3) : f[2].equals("i") ? NomenclatureImportHelper.parseInt(v) : v;
                    if (value != null) set.put(f[1], value);
                }
            }
            sets.add(set);
        }
        return plan;
    }

    /** Код по названию (первая колонка выборки sql); число вместо названия берётся как код, иначе 0 */
    private static int lookupId(Connection c, String sql, String name) throws SQLException {
        // Names match exactly and the first hit wins. A name matching nothing but written as a
        // number is used as the id itself: "12" gives 12, an unknown word gives 0.
        List<String> ids = columnValues(c, sql, name);
        return ids.isEmpty() ? NumberUtils.toInt(name) : NumberUtils.toInt(ids.get(0));
    }

    /**
     * Импорт: p = (Dataset, колонки полей, Options, отмеченные строки, User). План строится заново по текущей базе;
     * отмеченные строки "add"/"update" пишутся в `Main`, строки с количеством — в одну новую накладную выбранного типа
     * (инвентаризация — с префиксом "ИВ", как у остальных накладных; учётный остаток — из `Main`). Ошибка строки не
     * останавливает импорт, а попадает в список ошибок: {ImportResult}
     */
    @SuppressWarnings("unchecked")
    private Object[] runImport(Connection c, Object[] p) throws SQLException {
        // The plan is rebuilt against the current database, so statuses may differ from the
        // preview; p[3] is the selection keyed by row index.
        NomenclatureImportModels.Options o = (NomenclatureImportModels.Options) p[2];
        Map<Integer, Boolean> selected = (Map<Integer, Boolean>) p[3];
        User user = (User) p[4];
        List<Map<String, Object>> sets = new ArrayList<>();
        NomenclatureImportModels.PreviewPlan plan = importPlan(c, p, sets);
        NomenclatureImportModels.ImportResult res = new NomenclatureImportModels.ImportResult();
        String nn = "";
        for (NomenclatureImportModels.RowPreview r : plan.rows) {
            // Rows not enabled in this plan count as skipped even if they were selected in the
            // preview.
            if (!r.enabled || !Boolean.TRUE.equals(selected.get(r.rowIndex))) {
                res.skipped++;
                continue;
            }
            try {
                Map<String, Object> set = sets.get(r.rowIndex);
                if (set != null) {
                    List<Object> args = new ArrayList<>(set.values());
                    args.add(r.code);
                    // Columns come in the map's insertion order with the code last in args: keys
                    // Nt and Price give "Nt=?,Price=?" and arguments name, price, code, which fits
                    // both the INSERT, whose SET ends with Code=?, and the UPDATE's WHERE.
                    String cols = "`" + String.join("`=?,`", set.keySet()) + "`=?";
                    if (r.statusKey.equals("add")) {
                        update(c, "INSERT INTO `Main` SET " + cols + ",`Dateadded`=NOW(),`Code`=?", args.toArray());
                        res.created++;
                    } else {
                        update(c, "UPDATE `Main` SET " + cols + " WHERE `Code`=?", args.toArray());
                        res.updated++;
                    }
                }
                if (r.waybillCandidate) {
                    // The waybill is created on the first row that needs it, so an import without
                    // such rows makes none; type "ІВ" gets prefix "ИВ" and party 0.
                    if (nn.isEmpty()) {
                        nn = newWaybill(c, "ІВ".equals(o.waybillType) ? "ИВ" : o.waybillType, user);
                        update(c, "UPDATE `Hsn` SET `Post`=?,`Fiscal`=?,`Vnum`=?,`Exp`=? WHERE `Nn`=?", "ІВ".equals(o.waybillType) ? 0 : o.partyId,
                                o.waybillFiscal ? 1 : 0, o.waybillExternalNumber, o.waybillComment, nn);
                    }
                    // The line copies the goods as it stands in Main after this row's own write,
                    // with the file quantity as fact and current stock as Forinv; a repeated code
                    // adds to the line's quantity.
                    update(c, "INSERT INTO `H_nakl` (`Nn`,`Code`,`Nt`,`Ei`,`Ss`,`Nac`,`Price`,`Quant`,`Forinv`,`Sh`,`Added`,`Post`) "
                            + "SELECT ?,`Code`,`Nt`,`Ei`,`Ss`,`Nac`,`Price`,?,`Quant`,`Sh`,NOW(),IF(? LIKE 'РН%',0,`Post`) FROM `Main` WHERE `Code`=? "
                            + "ON DUPLICATE KEY UPDATE `Quant`=`H_nakl`.`Quant`+VALUES(`Quant`)", nn, r.quantity, nn, r.code);
                    res.waybillRows++;
                }
                res.processed++;
            } catch (SQLException e) {
                // Only SQLException is collected per row; rows written before an error stay
                // written, as no transaction wraps the import.
                res.errors.add("Строка " + r.sourceRow + ": " + e.getLocalizedMessage());
            }
        }
        res.waybillNumber = nn;
        res.waybillType = plan.waybillType;
        // The same summary text also goes into the log row.
        res.summaryMessage = NomenclatureImportHelper.buildImportLogSummary(App.getContext(),
                ((NomenclatureImportModels.Dataset) p[0]).sourceName, res.created, res.updated, res.skipped, nn);
        userLog(c, user, "Импорт номенклатуры", res.summaryMessage, nn);
        return new Object[]{res};
    }
}
