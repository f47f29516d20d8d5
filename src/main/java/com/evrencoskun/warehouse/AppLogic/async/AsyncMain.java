package com.evrencoskun.warehouse.AppLogic.async;

import android.os.AsyncTask;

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

/**
 * Фоновая задача работы с БД: выполняет действие {@link AsyncAction} на подключении App
 * и возвращает результат (или ошибку) слушателю в потоке интерфейса.
 * Слушатель можно отсоединить и присоединить снова (пересоздание активности):
 * результат, пришедший без слушателя, отдаётся при присоединении.
 */
public class AsyncMain extends AsyncTask<Object, Void, MyAsyncTaskResult> {
    private AsyncListener listener;
    private final AsyncAction action;
    /** Результат, пришедший при отсоединённом слушателе */
    private MyAsyncTaskResult pending;
    private boolean progressShown;

    public AsyncMain(AsyncListener listener, AsyncAction action) {
        this.listener = listener;
        this.action = action;
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.showProgress(action, true);
            progressShown = true;
        }
    }

    @Override
    protected MyAsyncTaskResult doInBackground(Object... params) {
        try {
            return new MyAsyncTaskResult(work(params));
        } catch (Exception e) {
            return new MyAsyncTaskResult(e);
        }
    }

    @Override
    protected void onPostExecute(MyAsyncTaskResult result) {
        deliver(result);
    }

    @Override
    protected void onCancelled(MyAsyncTaskResult result) {
        deliver(result != null ? result : new MyAsyncTaskResult(new InterruptedException("Задача отменена")));
    }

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
        listener = null;
    }

    /** Присоединяет слушателя снова и отдаёт ему результат, если он уже пришёл */
    public void onAttached(AsyncListener listener) {
        this.listener = listener;
        if (pending != null) deliver(pending);
    }

    /** Работа задачи в фоне; AsyncInitPrefs делает свою */
    Object work(Object[] p) throws Exception {
        return run(App.getDatabaseConnection(), p);
    }

    @SuppressWarnings("unchecked")
    private Object run(Connection c, Object[] p) throws Exception {
        switch (action) {
            // == start path ==
            case LOAD_USER: return loadUser(c, p);
            case LOG_ENTER: return logEnter(c, p);
            case TABLE_ZAP: return tableZap(c, str(p, 0), (List<TransItem>) p[1]);
            case GOODS_REPORT_SAVE: return goodsReportSave(c, p);
            case ONE_QUERY_AND_RELOAD: return oneQueryAndReload(c, p);
            case TABLE_CONTINUOUS_LOAD: return tableContinuous(c, p, false);
            case TABLE_CONTINUOUS_APPEND: return tableContinuous(c, p, true);
            case GOODS_QUICK_SEARCH: return goodsQuickSearch(c, p);
            case FIND_GOODSCARD:
            case GCARD_LOAD: return new Object[]{loadGoods(c, str(p, 0), "Edit"), str(p, 0)};
            // == goods ==
            case GOODS_SAVE: return goodsSave(c, p);
            case GOODS_DELETE: return goodsDelete(c, p);
            case CHECK_VALUE: return checkValue(c, p);
            case LOAD_CATEGORIES: return loadCategories(c);
            case LOAD_PROVIDERS: return loadProviders(c);
            case GCARD_LOAD_META: return goodsMeta(c, p);
            case GCARD_LOAD_INGREDIENTS: return new Object[]{ingredients(c, "SELECT `Sostav`.`Code`,`Main`.`Nt`,`Main`.`Ss`,`Main`.`Price`,"
                    + "`Main`.`Ei`,`Sostav`.`Quant` FROM `Sostav` JOIN `Main` ON `Sostav`.`Code`=`Main`.`Code` "
                    + "WHERE `Sostav`.`Parent`=? ORDER BY `Sostav`.`Code`", str(p, 0))};
            case GCARD_SEARCH_INGREDIENTS: return new Object[]{ingredients(c, "SELECT `Code`,`Nt`,`Ss`,`Price`,`Ei`,0 FROM `Main` "
                    + "WHERE (`Code` LIKE ? OR `Nt` LIKE ?) AND `Code`<>? ORDER BY `Nt` LIMIT 50",
                    "%" + str(p, 0) + "%", "%" + str(p, 0) + "%", StringUtils.defaultString(str(p, 1))), str(p, 0)};
            case PARSE_EAN13: return parseEan13(c, p);
            case MAKE_SINGLE_CODE: return new Object[]{makeCode(c, str(p, 0), 12 - str(p, 0).length(), true)};
            case MAKE_WEIGHT_CODE: return new Object[]{makeCode(c, WEIGHT_PREFIX, 5, false)};
            case GET_UKT: return new Object[]{goodsMeta(c, p)[2]};
            case LOAD_PICTURE_LIBRARY: return loadPictureLibrary(c, p);
            case SAVE_PICTURE_LIBRARY: return savePictureLibrary(p);
            case UPLOAD_FILE: return uploadFile(p);
            // == directories ==
            // == waybills ==
            case LOAD_WAYBILL_SIDES: return new Object[]{columnValues(c, "SELECT `Nt` FROM `Post` WHERE `Deleted`=0 "
                    + "UNION SELECT `Nt` FROM `Contrag` WHERE `Deleted`=0 ORDER BY 1")};
            case LOAD_WAYBILL_CARD:
            case LOAD_WAYBILL_CARD_SHOW: return new Object[]{loadWaybill(c, str(p, 0))};
            case GCARD_LOAD_HNAKL: return new Object[]{loadWaybillLine(c, str(p, 0), str(p, 1))};
            case WAYBILL_DEL_ADD_EDIT: return waybillLine(c, (GoodsItem) p[0], str(p, 1));
            case CLEAR_WAYBILL: return clearWaybill(c, (WaybillItem) p[0], (User) p[1]);
            case DELETE_EMPTY_WAYBILL: return deleteEmptyWaybill(c, (WaybillItem) p[0], (User) p[1]);
            case RENEW_INV_WAYBILL: return renewInvWaybill(c, (WaybillItem) p[0]);
            case LOAD_CONTRAG: return new Object[]{contrags(c)};
            case LOAD_RET_SETUP: return new Object[]{loadProviders(c)[0], stampedIncoming(c)};
            case LOAD_WOFF_SETUP: return new Object[]{usedReasons(c, "WoffReason")};
            case LOAD_INV_SETUP: return new Object[]{loadProviders(c)[0], usedReasons(c, "InvPrich"), stampedIncoming(c)};
            case MAKE_INC_WAYBILL: return makeWaybill(c, "ПН", p);
            case MAKE_EXP_WAYBILL: return makeWaybill(c, "РН", p);
            case MAKE_RET_WAYBILL: return makeWaybill(c, "ВН", p);
            case MAKE_WOFF_WAYBILL: return makeWoffWaybill(c, str(p, 0), (User) p[1]);
            case SAVE_WAYBILL_HEADER: return saveWaybillHeader(c, p);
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
            case LOAD_CHART_REPORT: return ChartReportQueryHelper.loadChartReport(App.getContext(), c, str(p, 0), (Long) p[1], (Long) p[2], str(p, 3));
            // == printing and price tags ==
            // == cash, settings, import ==
            default:
                throw new UnsupportedOperationException("Действие " + action + " пока недоступно");
        }
    }

    // ===== start path =====

    /** Параметр p[i] строкой (null, если его нет) */
    static String str(Object[] p, int i) {
        return p != null && p.length > i && p[i] != null ? String.valueOf(p[i]) : null;
    }

    /** Товар из текущей строки выборки по `Main` (все колонки Main) с признаком cardflag */
    static GoodsItem goodsFromRow(ResultSet rs, String cardflag) throws SQLException {
        return GoodsItem.create(rs.getString("Code"), StringUtils.defaultString(rs.getString("Nt")), rs.getDouble("Ss"), rs.getDouble("Nac"),
                rs.getDouble("Price"), rs.getInt("Ei"), rs.getDouble("Quant"), null, rs.getInt("Sh"),
                rs.getInt("Post"), rs.getDouble("Crit"), rs.getInt("Cat"), rs.getInt("Noskid"), rs.getInt("C2"),
                rs.getInt("Dopinf"), rs.getInt("Incloud"), StringUtils.defaultString(rs.getString("Descr")), rs.getInt("Isetax"),
                rs.getInt("Printer"), StringUtils.defaultString(rs.getString("Ukt")), false, cardflag);
    }

    /** Запись в журнал действий `User_log` от имени user */
    static void userLog(Connection c, User user, String com1, String com2, String ndoc) throws SQLException {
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
        try (PreparedStatement ps = c.prepareStatement("SELECT * FROM `Main` WHERE `Code`=?")) {
            ps.setString(1, code);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? goodsFromRow(rs, cardflag) : null;
            }
        }
    }

    /** Результат таблицы для TableView: {ArrayList<BillItem>, ячейки, заголовки с переводом, заголовки строк, исходные заголовки, ZapInfo} по выборке sql */
    static Object[] tableZap(Connection c, String sql, List<TransItem> tris) throws SQLException {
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
        final List<List<Cell>> cells = new ArrayList<>();
        final List<ColumnHeader> headers = new ArrayList<>(), natives = new ArrayList<>();
        final List<RowHeader> rows = new ArrayList<>();
        String last;

        Grid(ResultSet rs, List<TransItem> tris, int first, String anchor) throws SQLException {
            ResultSetMetaData md = rs.getMetaData();
            List<Integer> shown = new ArrayList<>();
            int style = 0;
            for (int i = 1; i <= md.getColumnCount(); i++) {
                String label = md.getColumnLabel(i);
                if (label.equalsIgnoreCase("_StyleTag")) style = i;
                if (label.startsWith("_")) continue;
                String text = label;
                if (tris != null) for (TransItem t : tris) if (label.equalsIgnoreCase(t.fld())) text = t.rus();
                headers.add(new ColumnHeader(String.valueOf(shown.size()), text));
                natives.add(new ColumnHeader(String.valueOf(shown.size()), label));
                shown.add(i);
            }
            while (rs.next()) {
                int r = first + cells.size();
                String tag = style > 0 && rs.getString(style) != null ? rs.getString(style) : Cell.STYLE_NEUTRAL;
                List<Cell> row = new ArrayList<>();
                for (int j = 0; j < shown.size(); j++) {
                    String v = rs.getString(shown.get(j));
                    row.add(new Cell(j + "-" + r, v == null ? "" : v, tag));
                }
                cells.add(row);
                rows.add(new RowHeader(String.valueOf(r), String.valueOf(r + 1)));
                if (anchor != null) last = rs.getString(anchor);
            }
        }
    }

    /** Пользователь по паролю: {User или null}; настройки из `Conf_kas` его кассы и из `Conf_user` */
    private Object[] loadUser(Connection c, Object[] p) throws Exception {
        try (PreparedStatement ps = c.prepareStatement(
                "SELECT `Ind`,`Nt`,`Level`,`Pass`,`Kasx`,`Typex`,`Tel` FROM `Users` WHERE `Pass`=? AND `Deleted`=0 LIMIT 1")) {
            ps.setString(1, str(p, 0));
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) return new Object[]{null};
                int kasm = rs.getInt("Kasx");
                Map<String, String> kas = conf(c, String.valueOf(kasm), "Conf_kas"), usr = conf(c, rs.getString("Ind"), "Conf_user");
                ScalesConf scales = null;
                User user = null;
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
        Map<String, String> map = new HashMap<>();
        for (ConfItem item : (ArrayList<ConfItem>) Repo.getInstance().posLoadConf(c, owner, source)[0]) map.put(item.nt(), item.value());
        return map;
    }

    /** Вход пользователя p[0] в журнал */
    private Object[] logEnter(Connection c, Object[] p) throws SQLException {
        User user = (User) p[0];
        userLog(c, user, "Вход в программу", user.name(), "");
        return new Object[]{};
    }

    /** Выполняет готовый запрос p[0] и пишет в журнал: p[1] User, p[2] действие, p[3] объект, p[4] его код */
    private Object[] oneQueryAndReload(Connection c, Object[] p) throws SQLException {
        try (Statement st = c.createStatement()) {
            st.executeUpdate(str(p, 0));
        }
        userLog(c, (User) p[1], str(p, 2), str(p, 3), str(p, 4));
        return new Object[]{};
    }

    /** Отчёт: p[0] — CREATE TEMPORARY TABLE `Temptable` …, затем таблица из `Temptable` */
    @SuppressWarnings("unchecked")
    private Object[] goodsReportSave(Connection c, Object[] p) throws SQLException {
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
        int total, loaded = append ? (Integer) p[3] : 0, chunk = (Integer) p[append ? 5 : 4];
        long token = (Long) p[append ? 4 : 2];
        boolean continuous = append;
        if (append) {
            total = (Integer) p[6];
        } else {
            try (PreparedStatement ps = c.prepareStatement("SELECT COUNT(*) FROM `" + spec.tableName() + "`"
                    + (where.isEmpty() ? "" : " WHERE " + where))) {
                bind(ps, spec.args());
                try (ResultSet rs = ps.executeQuery()) {
                    rs.next();
                    total = rs.getInt(1);
                }
            }
            continuous = total > (Integer) p[3];
        }
        if (append) where = (where.isEmpty() ? "" : "(" + where + ") AND ") + "`" + anchor + "`>?";
        String sql = "SELECT " + spec.selectClause() + " FROM `" + spec.tableName() + "`"
                + (where.isEmpty() ? "" : " WHERE " + where)
                + (spec.orderByClause().trim().isEmpty() ? "" : " ORDER BY " + spec.orderByClause())
                + (continuous ? " LIMIT " + chunk : "");
        List<String> args = new ArrayList<>(spec.args());
        if (append) args.add(str(p, 2));
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            bind(ps, args);
            try (ResultSet rs = ps.executeQuery()) {
                Grid g = new Grid(rs, tris, loaded, anchor);
                loaded += g.cells.size();
                return new ContinuousTablePageResult(token, continuous, total, loaded, continuous && loaded < total,
                        g.last, g.cells, g.headers, g.rows, g.natives,
                        ZapInfo.create(0, spec.describeSql(), g.natives.size(), loaded, spec.tableName()));
            }
        }
    }

    /** Привязывает параметры запроса строками по порядку */
    static void bind(PreparedStatement ps, List<?> args) throws SQLException {
        for (int i = 0; i < args.size(); i++) ps.setString(i + 1, args.get(i) == null ? null : String.valueOf(args.get(i)));
    }

    /** Быстрый поиск товара по части кода или названия: {ArrayList<GoodsQuickSearchItem>, запрос} */
    private Object[] goodsQuickSearch(Connection c, Object[] p) throws SQLException {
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
        GoodsItem g = loadGoods(c, str(p, 0), "Edit");
        return g == null ? new Object[]{"", 0, "", 0} : new Object[]{g.Desc(), g.Printer(), g.Ukt(), g.Isetax()};
    }

    /** Префикс весовых кодов: код товара — префикс и 5 цифр, этикетка весов — EAN-13 с ним в первых 7 знаках */
    static final String WEIGHT_PREFIX = "22";

    /** Сохраняет товар p[0] (Add — новый, Edit — изменённый) и его состав p[1] (если не null) от имени p[2]: {ошибка или ""} */
    private Object[] goodsSave(Connection c, Object[] p) throws SQLException {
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
            if (ps.executeUpdate() == 0) return new Object[]{"Нет товара с кодом " + g.Code()};
        }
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
        try (Statement st = c.createStatement(); ResultSet rs = st.executeQuery(str(p, 0))) {
            return new Object[]{rs.next() ? StringUtils.defaultString(rs.getString(1)) : ""};
        }
    }

    /** Категории `Cat1`: {верхний уровень ('Все товары' первой), списки их подкатегорий в том же порядке} */
    private Object[] loadCategories(Connection c) throws SQLException {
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
        int sum = 0;
        for (int i = 0; i < 12; i++) sum += (digits.charAt(i) - '0') * (i % 2 == 0 ? 1 : 3);
        return (10 - sum % 10) % 10;
    }

    /** Следующий свободный код `Main` вида prefix + номер из digits цифр (+ контрольная цифра EAN-13, если ean) */
    private static String makeCode(Connection c, String prefix, int digits, boolean ean) throws SQLException {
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
        String code = StringUtils.trimToEmpty(str(p, 0)), name = "";
        if (code.matches("\\d{13}") && ean13Check(code) == code.charAt(12) - '0') {
            GoodsItem g = loadGoods(c, code.startsWith(WEIGHT_PREFIX) ? code.substring(0, 7) : code, "Edit");
            if (g != null) name = g.Nt();
        }
        return new Object[]{name, str(p, 1)};
    }

    /** Товары, похожие на p[0] (первое слово названия или код), с изображением на сервере: {ArrayList<String[]>{код, штрихкод, название, код-источник, ""}} */
    private Object[] loadPictureLibrary(Connection c, Object[] p) throws Exception {
        String term = StringUtils.trimToEmpty(str(p, 0));
        List<String[]> found = new ArrayList<>();
        try (PreparedStatement ps = c.prepareStatement("SELECT `Code`,`Nt` FROM `Main` WHERE `Nt` LIKE ? OR `Code`=? ORDER BY `Nt` LIMIT 20")) {
            bind(ps, Arrays.asList("%" + term.split("\\s+")[0] + "%", term));
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) found.add(new String[]{rs.getString(1), rs.getString(1), rs.getString(2), rs.getString(1), ""});
            }
        }
        ArrayList<String[]> items = new ArrayList<>();
        for (String[] item : found) {
            HttpURLConnection h = (HttpURLConnection) new URL(ImageSyncUrls.goodsThumbUrl(item[0])).openConnection();
            h.setRequestMethod("HEAD");
            if (h.getResponseCode() == 200) items.add(item);
            h.disconnect();
        }
        return new Object[]{items};
    }

    /** Копирует на сервере изображений картинку товара-источника p[2] товару p[0] */
    private Object[] savePictureLibrary(Object[] p) throws IOException {
        HttpURLConnection h = (HttpURLConnection) new URL(ImageSyncUrls.goodsOriginalUrl(str(p, 2))).openConnection();
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        try (InputStream in = h.getInputStream()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) data.write(buf, 0, n);
        }
        upload(ImageSyncUrls.mediaUploadUrl(), ImageSyncUrls.buildUploadFields("goods", str(p, 0)), str(p, 2) + ".jpg", data.toByteArray());
        return new Object[]{};
    }

    /** Отправляет файл p[0] на адрес p[1] формой multipart с полями p[2] */
    @SuppressWarnings("unchecked")
    private Object[] uploadFile(Object[] p) throws IOException {
        upload(str(p, 1), (Map<String, String>) p[2], Paths.get(str(p, 0)).getFileName().toString(), Files.readAllBytes(Paths.get(str(p, 0))));
        return new Object[]{};
    }

    /** POST multipart/form-data: поля fields и файл data в поле "file" */
    static void upload(String url, Map<String, String> fields, String fileName, byte[] data) throws IOException {
        String boundary = "----warehouse" + System.currentTimeMillis();
        StringBuilder head = new StringBuilder();
        for (Map.Entry<String, String> f : fields.entrySet()) {
            head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(f.getKey())
                    .append("\"\r\n\r\n").append(f.getValue()).append("\r\n");
        }
        head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"file\"; filename=\"")
                .append(fileName).append("\"\r\nContent-Type: application/octet-stream\r\n\r\n");
        HttpURLConnection h = (HttpURLConnection) new URL(url).openConnection();
        h.setDoOutput(true);
        h.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = h.getOutputStream()) {
            out.write(head.toString().getBytes(StandardCharsets.UTF_8));
            out.write(data);
            out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        int code = h.getResponseCode();
        h.disconnect();
        if (code / 100 != 2) throw new IOException("Сервер изображений ответил " + code);
    }

    // ===== directories =====

    // ===== waybills =====

    /** Выполняет изменяющий запрос sql с параметрами args по порядку; возвращает число строк */
    static int update(Connection c, String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            bind(ps, Arrays.asList(args));
            return ps.executeUpdate();
        }
    }

    /** Накладная из `Hsn` с суммами своих строк `H_nakl` (null, если её нет); без строк — признак "Empty" */
    static WaybillItem loadWaybill(Connection c, String nn) throws SQLException {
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
        update(c, "DELETE FROM `H_nakl` WHERE `Nn`=?", w.Nn());
        userLog(c, user, "Очистка накладной", w.Nn(), w.Nn());
        return new Object[]{loadWaybill(c, w.Nn())};
    }

    /** Удаляет накладную, если она не проведена и в ней нет строк */
    private Object[] deleteEmptyWaybill(Connection c, WaybillItem w, User user) throws SQLException {
        if (update(c, "DELETE FROM `Hsn` WHERE `Nn`=? AND `Status`=0 AND NOT EXISTS (SELECT 1 FROM `H_nakl` WHERE `Nn`=?)",
                w.Nn(), w.Nn()) > 0) userLog(c, user, "Удаление накладной", w.Nn(), w.Nn());
        return new Object[]{};
    }

    /** Инвентаризация: учётный остаток строк (`Forinv`) снова из `Main`, время снимка в `InvLastost`: {накладная заново} */
    private Object[] renewInvWaybill(Connection c, WaybillItem w) throws SQLException {
        update(c, "UPDATE `H_nakl` JOIN `Main` ON `Main`.`Code`=`H_nakl`.`Code` SET `Forinv`=`Main`.`Quant` WHERE `Nn`=?", w.Nn());
        update(c, "UPDATE `Hsn` SET `InvLastost`=NOW() WHERE `Nn`=?", w.Nn());
        return new Object[]{loadWaybill(c, w.Nn())};
    }

    /** Контрагенты (стороны расходных накладных) без удалённых, "(Не определено)" первым */
    private static ArrayList<PostItem> contrags(Connection c) throws SQLException {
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
        return columnValues(c, "SELECT `Nn` FROM `Hsn` WHERE `Nn` LIKE 'ПН%' AND `Status`=1 ORDER BY `Cdat` DESC, `Nn` DESC");
    }

    /**
     * Причины на выбор: ни одна таблица их не ведёт, поэтому это причины, уже записанные в накладных
     * (колонка col `Hsn`: `WoffReason` списаний, `InvPrich` инвентаризаций); новую причину вводят в поле.
     */
    private static ArrayList<String> usedReasons(Connection c, String col) throws SQLException {
        return columnValues(c, "SELECT DISTINCT `" + col + "` FROM `Hsn` WHERE `" + col + "`<>'' ORDER BY 1");
    }

    /** Новая накладная в `Hsn` с номером prefix-NNNNNN (следующим для этого типа) от user; возвращает номер */
    private static String newWaybill(Connection c, String prefix, User user) throws SQLException {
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
        String nn = newWaybill(c, prefix, (User) p[5]);
        update(c, "UPDATE `Hsn` SET `Post`=?,`Fiscal`=?,`Vnum`=?,`Psum`=?,`Exp`=? WHERE `Nn`=?",
                p[0], Boolean.TRUE.equals(p[1]) ? 1 : 0, str(p, 2), Convert.StoD(str(p, 3)), str(p, 4), nn);
        if (Boolean.TRUE.equals(p[7])) update(c, "INSERT INTO `H_nakl` (`Nn`,`Code`,`Nt`,`Ei`,`Ss`,`Nac`,`Price`,`Quant`,`Sh`,"
                + "`Added`,`Post`) SELECT ?,`Code`,`Nt`,`Ei`,`Ss`,`Nac`,`Price`,`Quant`,`Sh`,NOW(),`Post` FROM `H_nakl` WHERE `Nn`=?", nn, str(p, 8));
        return new Object[]{nn};
    }

    /** Накладная списания с причиной: {номер} */
    private Object[] makeWoffWaybill(Connection c, String reason, User user) throws SQLException {
        String nn = newWaybill(c, "СН", user);
        update(c, "UPDATE `Hsn` SET `WoffReason`=? WHERE `Nn`=?", reason, nn);
        return new Object[]{nn};
    }

    /** Заголовок: p = (WaybillItem, сторона, фискальная, номер стороны, сумма стороны, примечание, User, тип, причина списания) */
    private Object[] saveWaybillHeader(Connection c, Object[] p) throws SQLException {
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
        String nn = w.Nn(), type = nn.substring(0, 2), mode = StringUtils.defaultString(str(p, 6));
        boolean inv = action == AsyncAction.STAMP_INV_WAYBILL, updSs = Boolean.TRUE.equals(p[1]), updPrice = Boolean.TRUE.equals(p[2]);
        int year = Integer.parseInt(columnValues(c, "SELECT YEAR(NOW())").get(0));
        try (Statement st = c.createStatement()) {
            st.execute("CREATE TABLE IF NOT EXISTS `" + year + "N` LIKE `" + (year - 1) + "N`");
        }
        c.setAutoCommit(false);
        try {
            if (update(c, "UPDATE `Hsn` SET `Status`=1,`Pdat`=NOW(),`Puser`=? WHERE `Nn`=? AND `Status`=0", user.id(), nn) == 0)
                throw new Exception(App.getContext().getString(R.string.wb_stamped_already));
            try (PreparedStatement ps = c.prepareStatement("SELECT `h`.*, `m`.`Quant` AS `Oldq`, `m`.`Ss` AS `Oldss`, "
                    + "`m`.`Price` AS `Oldprice`, `m`.`Cat`, `m`.`Noskid` FROM `H_nakl` AS `h` LEFT JOIN `Main` AS `m` "
                    + "ON `m`.`Code`=`h`.`Code` WHERE `h`.`Nn`=?")) {
                bind(ps, Collections.singletonList(nn));
                try (ResultSet rs = ps.executeQuery()) {
                    while (rs.next()) {
                        double q = rs.getDouble("Quant"), move = inv ? q - rs.getDouble("Forinv") : type.equals("ПН") ? q : -q;
                        update(c, "UPDATE `Main` SET `Quant`=`Quant`+?,`Ss`=IF(?,?,`Ss`),`Nac`=IF(?,?,`Nac`),`Price`=IF(?,?,`Price`) "
                                + "WHERE `Code`=?", move, updSs ? 1 : 0, rs.getDouble("Ss"), updPrice ? 1 : 0, rs.getDouble("Nac"),
                                updPrice ? 1 : 0, rs.getDouble("Price"), rs.getString("Code"));
                        update(c, "INSERT INTO `" + year + "N` (`Code`,`Nt`,`Cat`,`Ei`,`Ss`,`S_ss`,`Nac`,`Sprice`,`Price`,`Quant`,"
                                + "`Oldq`,`Newq`,`Sh`,`Noskid`,`Nn`,`Nc`,`Dat`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,NOW())",
                                rs.getString("Code"), rs.getString("Nt"), rs.getInt("Cat"), rs.getInt("Ei"), rs.getDouble("Ss"),
                                rs.getDouble("Oldss"), rs.getDouble("Nac"), rs.getDouble("Oldprice"), rs.getDouble("Price"), move,
                                rs.getDouble("Oldq"), rs.getDouble("Oldq") + move, rs.getInt("Sh"), rs.getInt("Noskid"), nn, nn);
                    }
                }
            }
            if (!inv) {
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
        String type = str(p, 0), nn = newWaybill(c, "ИВ", (User) p[7]);
        int post = (Integer) p[1], level = (Integer) p[6], cat = p[5] == null ? 0 : ((GoodsItem) p[5]).Cat();
        update(c, "UPDATE `Hsn` SET `Post`=?,`InvType`=?,`InvPrich`=?,`InvTim`=?,`InvLastost`=NOW() WHERE `Nn`=?",
                post, type, str(p, 3), str(p, 4), nn);
        if (type.equalsIgnoreCase(App.getContext().getString(R.string.clear_inv))) return new Object[]{nn};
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
            if (cat != 0 && level >= 0) {
                where += level == 1 ? " AND `Cat`=?" : " AND `Cat` IN (SELECT `Uin` FROM `Cat1` WHERE `Puin`=?)";
                args.add(cat);
            }
        }
        update(c, "INSERT INTO `H_nakl` (`Nn`,`Code`,`Nt`,`Ei`,`Ss`,`Nac`,`Price`,`Quant`,`Forinv`,`Sh`,`Added`,`Post`) "
                + "SELECT ?,`Code`,`Nt`,`Ei`,`Ss`,`Nac`,`Price`,0,`Quant`,`Sh`,NOW(),`Post` FROM `Main` WHERE " + where, args.toArray());
        return new Object[]{nn};
    }

    /** Итоги инвентаризации по с/с и ценам (учётно, факт, разница, недостача, излишек): {ContentValues, накладная заново} */
    private Object[] loadInvWaybill(Connection c, WaybillItem w) throws SQLException {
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
        ArrayList<CatItem> parents = new ArrayList<>();
        ArrayList<ArrayList<CatItem>> children = new ArrayList<>();
        try (PreparedStatement ps = c.prepareStatement("SELECT `Uin`,`Cat1`,`Level`,`Puin` FROM `Cat1` WHERE `Uin`<>0 AND `Puin`=? ORDER BY `Cat1`")) {
            for (int level = 0; level <= parents.size(); level++) {
                ps.setInt(1, level == 0 ? 0 : parents.get(level - 1).Uin());
                ArrayList<CatItem> items = new ArrayList<>();
                try (ResultSet rs = ps.executeQuery()) {
                    while (rs.next()) items.add(CatItem.create(rs.getInt(1), rs.getString(2), rs.getInt(3), rs.getInt(4)));
                }
                if (level == 0) parents.addAll(items);
                else children.add(items);
            }
        }
        ArrayList<ExtraFieldFilterOption> extras = new ArrayList<>();
        try (Statement st = c.createStatement(); ResultSet rs = st.executeQuery("SELECT `Ind`,`Nt` FROM `Name_extra` ORDER BY `Ind`")) {
            while (rs.next()) extras.add(new ExtraFieldFilterOption(rs.getString(2), columnValues(c,
                    "SELECT DISTINCT `Value` FROM `Extra_fields` WHERE `Nf`=? AND `Value`<>'' ORDER BY `Value`", rs.getInt(1))));
        }
        return new TmcFilterSetup(columnValues(c, "SELECT `Nt` FROM `Post` WHERE `Deleted`=0 ORDER BY `Ind`<>0, `Nt`"),
                parents, children, extras);
    }

    /** Отчёт по дисконтной карте: {карты «КОД | владелец», названия доп. полей} */
    private Object[] loadDiscountReportSetup(Connection c) throws SQLException {
        return new Object[]{columnValues(c, "SELECT CONCAT(`Code`,' | ',TRIM(CONCAT(`Df`,' ',`Di`))) FROM `Discount_cards` ORDER BY `Code`"),
                columnValues(c, "SELECT `Nt` FROM `Name_extra` ORDER BY `Ind`")};
    }

    /** Отчёт по артикулу: {код, название (или ""), проведённые инвентаризации с этим товаром} */
    private Object[] loadArticleReportSetup(Connection c, String code) throws SQLException {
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

    // ===== cash, settings, import =====
}
