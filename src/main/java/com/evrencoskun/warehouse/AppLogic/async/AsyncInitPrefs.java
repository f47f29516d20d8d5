package com.evrencoskun.warehouse.AppLogic.async;

import com.evrencoskun.warehouse.AppLogic.App;
import com.evrencoskun.warehouse.AppLogic.util.MyCustomException;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * Настройка подключения к БД (ActivityInitPrefs). Параметры {логин, пароль}; {null, null} — демо-база App.DEMO_*.
 * Иначе сервис регистрации (проверка лицензии) выдаёт подключение клиента:
 * запрос — POST по адресам App.REGISTRATION_SERVICE_URLS по порядку, до NUMBER_OF_REQUEST_TRIES попыток
 * на адрес при сбое связи, поля формы login, password, product (REGISTRATION_PRODUCT);
 * ответ — JSON: {"error": "текст"} — отказ, иначе поля details, url, user, password, type, stat_login, stat_pass, db.
 */
public class AsyncInitPrefs extends AsyncMain {
    public AsyncInitPrefs(AsyncListener listener, AsyncAction action) {
        super(listener, action);
    }

    @Override
    Object work(Object[] p) throws Exception {
        String login = str(p, 0), password = str(p, 1);
        if (login == null) {
            App.setDatabaseConnection("", "", "", App.DEMO_DB_URL, App.DEMO_DB_USER, App.DEMO_DB_PASS, "",
                    App.DEMO_STAT_LOGIN, App.DEMO_STAT_PASS, App.DEMO_DB_DB);
            return new Object[]{};
        }
        JSONObject a = new JSONObject(ask("login=" + URLEncoder.encode(login, "UTF-8") + "&password="
                + URLEncoder.encode(password, "UTF-8") + "&product=" + URLEncoder.encode(App.REGISTRATION_PRODUCT, "UTF-8")));
        if (a.has("error")) throw new MyCustomException(a.getString("error"));
        App.setDatabaseConnection(login, password, a.getString("details"), a.getString("url"), a.getString("user"),
                a.getString("password"), a.getString("type"), a.getString("stat_login"), a.getString("stat_pass"), a.getString("db"));
        return new Object[]{};
    }

    /** Ответ сервиса регистрации на форму: первый адрес, который ответил */
    private static String ask(String form) throws IOException {
        IOException last = null;
        for (String url : App.REGISTRATION_SERVICE_URLS) {
            for (int i = 0; i < App.NUMBER_OF_REQUEST_TRIES; i++) {
                try {
                    HttpURLConnection h = (HttpURLConnection) new URL(url).openConnection();
                    h.setConnectTimeout(10000);
                    h.setReadTimeout(15000);
                    h.setDoOutput(true);
                    try (OutputStream o = h.getOutputStream()) {
                        o.write(form.getBytes("UTF-8"));
                    }
                    InputStream in = h.getResponseCode() < 400 ? h.getInputStream() : h.getErrorStream();
                    if (in == null) throw new IOException("HTTP " + h.getResponseCode());
                    try (Scanner sc = new Scanner(in, "UTF-8")) {
                        return sc.useDelimiter("\\A").hasNext() ? sc.next() : "";
                    }
                } catch (IOException e) {
                    last = e;
                }
            }
        }
        throw last;
    }
}
