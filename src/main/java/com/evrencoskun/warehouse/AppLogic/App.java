package com.evrencoskun.warehouse.AppLogic;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.evrencoskun.warehouse.AppLogic.async.SqlExecutionHelper;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Главный класс приложения
 * Так же содержит данные для подключения к БД
 *
 * @see #DEMO_URL
 * @see #DB_DB
 * @see #DB_USER
 * @see #DB_PASS
 * @see #MASTER_DB_URL
 * @see #MASTER_DB_USER
 * @see #MASTER_DB_PASS
 */
public class App extends Application implements SqlExecutionHelper {
    /**
     * Адрес сервиса регистрации
     */
    public static final String REGISTRATION_SERVICE_URL = System.getProperty("warehouse.registration_url", "https://license.example/service/license_get_v2.php");

    /**
     * Адреса сервиса регистрации в порядке опроса
     */
    public static final String[] REGISTRATION_SERVICE_URLS = new String[]{
            REGISTRATION_SERVICE_URL,
            System.getProperty("warehouse.registration_fallback_url", "http://203.0.113.10/service/license_get_v2.php")
    };

    /**
     * Резервный адрес регистрационного сервиса, используемый, если первый адрес недоступен.
     */
    public static final String REGISTRATION_SERVICE_FALLBACK_URL = System.getProperty("warehouse.registration_fallback_url", "http://203.0.113.10/service/license_get_v2.php");

    /**
     * Код продукта, с которым производится запрос платежной информации
     */
    public static final String REGISTRATION_PRODUCT = "android_warehouse";

    /**
     * Количество попыток обработки запроса на регистрацию устройства
     */
    public static final int NUMBER_OF_REQUEST_TRIES = 2;

    @Deprecated
    public static String MASTER_DB_URL = "";
    @Deprecated
    public static String MASTER_DB_USER = "";
    @Deprecated
    public static String MASTER_DB_PASS= "";
    @Deprecated
    public static String MASTER_DB_URL_PS= "";
    @Deprecated
    public static String MASTER_DB_USER_PS= "";
    @Deprecated
    public static String MASTER_DB_PASS_PS= "";

    /**
     *  Адрес демо базы
     */
    public static String DEMO_DB_URL = System.getProperty("warehouse.demo_db_url", "jdbc:mysql://203.0.113.20/for_test?characterEncoding=UTF-8&connectTimeout=0&socketTimeout=0&autoReconnect=true&allowPublicKeyRetrieval=true&useSSL=false&serverTimezone=UTC");
    public  static String DEMO_DB_USER ="ftest";
    public  static String DEMO_DB_DB ="for_test";
    public  static String DEMO_DB_PASS = "DEMO_DB_PASSWORD";
    public  static String DEMO_STAT_LOGIN  = "";
    public  static String DEMO_STAT_PASS = "";
    public static String DEMO_URL;
    /**
     *  Адрес БД
     */
    public static String DB_URL;
    public static String DB_USER;
    public static String DB_PASS;
    public  static String DB_DB;
    public  static String STAT_LOGIN;
    public  static String STAT_PASS;
    /**
     * Тип клиента, который работает с приложением
     */

    public static String CLIENT_TYPE;

    private static Connection connection = null;
    private static Context context = null;

    /**
     * Глобальная ориентация экрана
     */
    public static int GLOBAL_SCREEN_ORIENTATION = 0;

    private static final String MYSQL_DRIVER = "com.mysql.jdbc.Driver";

    private static final String SQL_LOG_TAG = "WarehouseSql";

    /**
     * Собирает параметры подключения к MySQL.
     */
    private static Properties buildConnectionProperties(String login, String password) {
        Properties props = new Properties();
        props.setProperty("user", login);
        props.setProperty("password", password);

        // Работа с кодировкой.
        props.setProperty("useUnicode", "true");
        props.setProperty("characterEncoding", "UTF-8");

        // Настройки безопасности и совместимости с сервером: TLS, когда сервер его предлагает
        // (эти свойства важнее одноимённых параметров адреса).
        props.setProperty("allowPublicKeyRetrieval", "false");
        props.setProperty("useSSL", "true");
        props.setProperty("serverTimezone", "UTC");

        // Таймауты, чтобы подключение не зависало слишком долго.
        props.setProperty("connectTimeout", "10000");
        props.setProperty("socketTimeout", "15000");
        props.setProperty("tcpKeepAlive", "true");
        props.setProperty("autoReconnect", "true");
        return props;
    }

    /**
     * Создание подключения к БД с обязательными параметрами совместимости.
     * Дополнительно логируем расширенную диагностику ошибок.
     */
    public static Connection openConnection(String url, String login, String password) throws ClassNotFoundException, SQLException {
        Class.forName(MYSQL_DRIVER);
        String normalizedUrl = ensureSecurityParams(url);
        try {
            return DriverManager.getConnection(normalizedUrl, buildConnectionProperties(login, password));
        } catch (SQLException e) {
            String errorMessage = buildDetailedSqlErrorMessage(normalizedUrl, login, e)
                    + collectSqlChainMessages(e);
            Log.e(SQL_LOG_TAG, errorMessage, e);
            throw new SQLException(errorMessage, e.getSQLState(), e.getErrorCode(), e);
        }
    }

    /**
     * Гарантирует наличие в адресе параметров allowPublicKeyRetrieval, useSSL и serverTimezone.
     */
    private static String ensureSecurityParams(String url) {
        if (url == null) return null;
        String normalizedUrl = normalizeCharacterEncoding(url);
        boolean hasPublicKeyRetrieval = normalizedUrl.contains("allowPublicKeyRetrieval");
        boolean hasUseSsl = normalizedUrl.contains("useSSL");
        boolean hasServerTimezone = normalizedUrl.contains("serverTimezone=");
        if (hasPublicKeyRetrieval && hasUseSsl && hasServerTimezone) {
            return normalizedUrl;
        }
        StringBuilder paramsToAppend = new StringBuilder();
        if (!hasPublicKeyRetrieval) {
            paramsToAppend.append("allowPublicKeyRetrieval=true");
        }
        if (!hasUseSsl) {
            if (paramsToAppend.length() > 0) {
                paramsToAppend.append('&');
            }
            paramsToAppend.append("useSSL=false");
        }
        if (!hasServerTimezone) {
            if (paramsToAppend.length() > 0) {
                paramsToAppend.append('&');
            }
            paramsToAppend.append("serverTimezone=UTC");
        }
        return normalizedUrl + (normalizedUrl.contains("?") ? "&" : "?") + paramsToAppend;
    }

    /**
     * Приводим кодировку в JDBC-параметрах к единому виду UTF-8.
     */
    private static String normalizeCharacterEncoding(String url) {
        return url.replaceAll("(?i)characterEncoding=utf-?8", "characterEncoding=UTF-8");
    }

    /**
     * Формируем подробное описание ошибки подключения.
     */
    private static String buildDetailedSqlErrorMessage(String normalizedUrl, String login, SQLException sqlException) {
        String host = extractHostAndDatabase(normalizedUrl);
        return "Не удалось подключиться к MySQL ("
                + host
                + ", пользователь '" + login + "', SQLState=" + sqlException.getSQLState()
                + ", vendorCode=" + sqlException.getErrorCode()
                + ") : " + sqlException.getMessage();
    }

    /**
     * Собираем цепочку дополнительных причин из nextException и cause.
     */
    private static String collectSqlChainMessages(SQLException sqlException) {
        StringBuilder chain = new StringBuilder();
        SQLException next = sqlException.getNextException();
        while (next != null) {
            chain.append("\nnext: ").append(next.getMessage());
            next = next.getNextException();
        }
        Throwable cause = sqlException.getCause();
        while (cause != null) {
            chain.append("\ncause: ").append(cause.getMessage());
            cause = cause.getCause();
        }
        return chain.toString();
    }

    /**
     * Возвращаем только хост и базу из JDBC-строки, без параметров запроса.
     */
    private static String extractHostAndDatabase(String normalizedUrl) {
        if (normalizedUrl == null) return "неизвестный хост";
        int hostStart = normalizedUrl.indexOf("//");
        if (hostStart < 0) return normalizedUrl;
        int afterHost = normalizedUrl.indexOf('/', hostStart + 2);
        if (afterHost < 0) return normalizedUrl.substring(hostStart + 2);
        int questionMark = normalizedUrl.indexOf('?', afterHost);
        return questionMark < 0 ? normalizedUrl.substring(hostStart + 2) : normalizedUrl.substring(hostStart + 2, questionMark);
    }

    @Override
    public Connection getSqlConnection() throws ClassNotFoundException, SQLException {
        return getDatabaseConnection();
    }

    @Override
    public Context getSqlContext() {
        return getContext();
    }

    private static void closeConnectionSilently() {
        if (connection == null) return;
        try {
            connection.close();
        } catch (SQLException ignored) {
        } finally {
            connection = null;
        }
    }

    /**
     * Получение открытого соединения с базой данных.
     * При неактивном соединении старое закрывается, а новое создаётся с актуальными параметрами.
     *
     * @return соединение с базой данных
     *
     * @throws ClassNotFoundException если не найден драйвер MySQL
     * @throws SQLException           если возникла ошибка при подключении к базе данных
     */
    public static Connection getDatabaseConnection() throws ClassNotFoundException, SQLException {
        if (connection != null) {
            try {
                if (connection.isClosed() || !connection.isValid(2)) {
                    closeConnectionSilently();
                }
            } catch (SQLException ignored) {
                closeConnectionSilently();
            }
        }

        if (connection == null) {
            DB_URL = ensureSecurityParams(DB_URL);
            connection = openConnection(DB_URL, DB_USER, DB_PASS);
        }

        return connection;
    }

    /**
     * Установка соединения с базой данных и сохранение параметров подключения
     * @param user логин к бд
     * @param password пароль к базе данных
     * @param url адрес базы данных
     *
     * @throws ClassNotFoundException если не найден драйвер MySQL
     * @throws SQLException если возникла ошибка при подключении к базе данных
     */
    public static void setDatabaseConnection(String clientLogin,String clientPassword,String clientDetails,String url, String user, String password, String clientType,String statlogin,String statpass,String dbdb) throws ClassNotFoundException, SQLException {
        closeConnectionSilently();
        String normalizedUrl = ensureSecurityParams(url);
        connection = openConnection(normalizedUrl, user, password);
        App.DB_URL = normalizedUrl;
        App.DB_USER = user;
        App.DB_PASS = password;
        App.DB_DB = dbdb;
        App.CLIENT_TYPE = clientType;
        App.STAT_LOGIN = statlogin;
        App.STAT_PASS = statpass;
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit()
                .putString("DB_URL", App.DB_URL)
                .putString("DB_USER", App.DB_USER)
                .putString("DB_PASS", App.DB_PASS)
                .putString("STAT_LOGIN", App.STAT_LOGIN)
                .putString("DB_DB", App.DB_DB)
                .putString("STAT_PASS", App.STAT_PASS)
                .putString("CLIENT_LOGIN", clientLogin)
                .putString("CLIENT_PASSWORD", clientPassword)
                .putString("CLIENT_DETAILS", clientDetails)
                .putString("CLIENT_TYPE", clientType)
                .apply();
    }

    /**
     * Возвращает признак текущего демо-подключения к тестовой базе.
     */
    public static boolean isDemoDatabaseConnection() {
        return DEMO_DB_URL.equals(DB_URL);
    }


    /**
     * Получение контекста приложения
     * @return текущий контекст
     */
    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Установка контекста приложения
        context = this;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        DB_URL = prefs.getString("DB_URL", DEMO_DB_URL);
        DB_USER = prefs.getString("DB_USER", DEMO_DB_USER);
        DB_PASS = prefs.getString("DB_PASS", DEMO_DB_PASS);
        STAT_LOGIN = prefs.getString("STAT_LOGIN", DEMO_STAT_LOGIN);
        DB_DB = prefs.getString("DB_DB", DEMO_DB_DB);
        STAT_PASS = prefs.getString("STAT_PASS", DEMO_STAT_PASS);
        String normalizedUrl = ensureSecurityParams(DB_URL);
        if (!normalizedUrl.equals(DB_URL)) {
            DB_URL = normalizedUrl;
            prefs.edit().putString("DB_URL", DB_URL).apply();
        }
    }

    @Override
    public int getRequestTriesCount() {
        return NUMBER_OF_REQUEST_TRIES;
    }
}
