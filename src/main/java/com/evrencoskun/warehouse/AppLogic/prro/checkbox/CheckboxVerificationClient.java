/*
 * Checks cashier settings against the Checkbox HTTP API and gathers register, cashier,
 * organization and tax data into a VerificationResult. verify runs a fixed sequence. It validates
 * the local settings, then fetches register info with only the license key. It then signs in,
 * which stores a bearer token in the token field, and with that token fetches the cashier profile
 * and the tax list. requestJson sends every call and turns any non-2xx status into an exception
 * carrying the API's own message where one exists. The string, number and object helpers read
 * fields leniently, so absent or mistyped fields become defaults instead of errors.
 */
package com.evrencoskun.warehouse.AppLogic.prro.checkbox;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import org.apache.commons.lang3.StringUtils;

public final class CheckboxVerificationClient {

    /**
     * Read once, when the class loads. The system property replaces the public API root when it is
     * set.
     */
    private static final String API_ROOT = System.getProperty("warehouse.checkbox_api_root", "https://api.checkbox.ua");
    /**
     * Equals 8,388,608 bytes. readBody rejects any response body larger than this.
     */
    private static final int MAX_RESPONSE_BYTES = 8 * 1024 * 1024;

    private final Gson gson = new Gson();
    private final Settings settings;
    /**
     * Null until signIn sets it. requestJson attaches it only to authenticated calls, so those
     * calls must come after signIn.
     */
    private String token;

    public CheckboxVerificationClient(Settings settings) {
        this.settings = settings;
    }

    public VerificationResult verify() throws Exception {
        validate();
        // This call is unauthenticated: it is sent before sign-in, with only the license key
        // header.
        JsonObject registerInfo = requestJson("GET", "/api/v1/cash-registers/info", null, false).getAsJsonObject();
        signIn();
        JsonObject cashierInfo = requestJson("GET", "/api/v1/cashier/me", null, true).getAsJsonObject();
        JsonArray taxes = requestJson("GET", "/api/v1/cashier/tax", null, true).getAsJsonArray();
        VerificationResult out = new VerificationResult();
        out.registerTitle = string(registerInfo, "title");
        out.registerNumber = string(registerInfo, "number");
        out.registerFiscalNumber = string(registerInfo, "fiscal_number");
        out.registerAddress = string(registerInfo, "address");
        out.registerOrganizationId = string(registerInfo, "organization_id");
        out.cashierName = string(cashierInfo, "full_name");
        out.cashierNin = string(cashierInfo, "nin");
        JsonObject organization = object(cashierInfo, "organization");
        if (organization != null) {
            out.organizationId = string(organization, "id");
            out.organizationTitle = string(organization, "title");
            out.organizationEdrpou = string(organization, "edrpou");
        }
        // The check applies only when both ids are non-blank, and it ignores case, so "ABC" and
        // "abc" count as the same organization.
        if (StringUtils.isNotBlank(out.registerOrganizationId)
                && StringUtils.isNotBlank(out.organizationId)
                && !out.registerOrganizationId.equalsIgnoreCase(out.organizationId)) {
            throw new Exception("Каса і касир належать різним організаціям Checkbox.");
        }
        // Entries that are not objects, or that have a blank id, are skipped. A missing rate
        // becomes 0.0. The cast truncates code toward zero, so 7.9 becomes 7.
        for (JsonElement value : taxes) {
            if (!value.isJsonObject()) continue;
            JsonObject item = value.getAsJsonObject();
            String id = string(item, "id");
            if (StringUtils.isBlank(id)) continue;
            TaxOption tax = new TaxOption();
            tax.id = id;
            tax.label = string(item, "label");
            tax.symbol = string(item, "symbol");
            tax.rate = number(item, "rate", 0.0);
            tax.code = (int) number(item, "code", 0.0);
            out.taxes.add(tax);
        }
        return out;
    }

    /**
     * A license key is always required. PIN mode also needs a pin, and any other mode needs both
     * login and password.
     */
    private void validate() throws Exception {
        if (settings == null || StringUtils.isBlank(settings.licenseKey)) {
            throw new Exception("Вкажіть ключ ліцензії каси Checkbox.");
        }
        if (settings.isPinAuth()) {
            if (StringUtils.isBlank(settings.pin)) throw new Exception("Вкажіть PIN-код касира Checkbox.");
        } else if (StringUtils.isBlank(settings.login) || StringUtils.isBlank(settings.password)) {
            throw new Exception("Вкажіть логін і пароль касира Checkbox.");
        }
    }

    private void signIn() throws Exception {
        JsonObject body = new JsonObject();
        String path;
        if (settings.isPinAuth()) {
            body.addProperty("pin_code", settings.pin);
            path = "/api/v1/cashier/signinPinCode";
        } else {
            body.addProperty("login", settings.login);
            body.addProperty("password", settings.password);
            path = "/api/v1/cashier/signin";
        }
        // If access_token is absent or not a string, string returns "", and the check below turns
        // that into an exception.
        token = string(requestJson("POST", path, body, false).getAsJsonObject(), "access_token");
        if (StringUtils.isBlank(token)) throw new Exception("Checkbox не повернув токен касира.");
    }

    private JsonElement requestJson(String method, String path, JsonElement body, boolean authenticated) throws Exception {
        HttpURLConnection connection = null;
        try {
            // The cast holds for the https API_ROOT and for an http one that warehouse.checkbox_api_root sets.
            connection = (HttpURLConnection) new URL(API_ROOT + path).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            connection.setUseCaches(false);
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setRequestProperty("X-Client-Name", "ARM20 Android Warehouse");
            connection.setRequestProperty("X-Client-Version", "1");
            // The license key goes on every request, authenticated or not.
            connection.setRequestProperty("X-License-Key", settings.licenseKey);
            if (authenticated) connection.setRequestProperty("Authorization", "Bearer " + token);
            if (body != null) {
                byte[] data = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
                connection.setDoOutput(true);
                // The length is the UTF-8 byte count, not the character count, so non-ASCII text
                // in the body is sized correctly.
                connection.setFixedLengthStreamingMode(data.length);
                try (OutputStream output = connection.getOutputStream()) {
                    output.write(data);
                }
            }
            int status = connection.getResponseCode();
            // For 4xx and 5xx responses the body comes from the error stream. That stream may be
            // null, which readBody treats as an empty payload. A 3xx body is read normally but
            // still fails the 2xx check below.
            InputStream input = status >= 200 && status < 400 ? connection.getInputStream() : connection.getErrorStream();
            String payload = readBody(input);
            // For example, a 404 whose body is {"message":"x"} raises "Checkbox: x".
            if (status < 200 || status >= 300) throw new Exception(apiError(payload, status));
            try {
                return new JsonParser().parse(payload);
            } catch (Exception e) {
                throw new Exception("Checkbox повернув некоректну JSON-відповідь.", e);
            }
        } finally {
            // Runs on success and on every exception path, so no connection is left open.
            if (connection != null) connection.disconnect();
        }
    }

    /**
     * try-with-resources closes the input stream. Bytes are decoded as UTF-8 only after the whole
     * body has been read.
     */
    private static String readBody(InputStream input) throws Exception {
        if (input == null) return "";
        try (InputStream stream = input; ByteArrayOutputStream output = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[8192]; int total = 0; int read;
            while ((read = stream.read(buffer)) >= 0) {
                // The size check runs before the write, so at most MAX_RESPONSE_BYTES ever sit in
                // the buffer.
                total += read; if (total > MAX_RESPONSE_BYTES) throw new Exception("Відповідь Checkbox перевищує допустимий розмір.");
                output.write(buffer, 0, read);
            }
            return new String(output.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /**
     * "message" is preferred and "detail" is the fallback. A payload that fails to parse, is not
     * an object, or lacks both fields yields the generic text with the status, e.g. HTTP 502.
     */
    private static String apiError(String payload, int status) {
        try {
            JsonElement element = new JsonParser().parse(payload);
            if (element.isJsonObject()) {
                JsonObject object = element.getAsJsonObject();
                String message = string(object, "message");
                if (StringUtils.isBlank(message)) message = string(object, "detail");
                if (StringUtils.isNotBlank(message)) return "Checkbox: " + message;
            }
        } catch (Exception ignored) { }
        return "Checkbox повернув HTTP " + status + ".";
    }

    /**
     * Returns a trimmed string, or "" when the field is absent, JSON null, or a value getAsString
     * rejects, such as an array holding several elements.
     */
    private static String string(JsonObject object, String name) {
        try {
            JsonElement value = object.get(name);
            return value == null || value.isJsonNull() ? "" : StringUtils.trimToEmpty(value.getAsString());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A numeric string such as "20" parses to 20.0. A non-numeric value falls back to
     * defaultValue.
     */
    private static double number(JsonObject object, String name, double defaultValue) {
        try {
            JsonElement value = object.get(name);
            return value == null || value.isJsonNull() ? defaultValue : value.getAsDouble();
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Returns null when the field is absent or not an object, and callers check for that null.
     */
    private static JsonObject object(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value != null && value.isJsonObject() ? value.getAsJsonObject() : null;
    }

    /**
     * authMode is trimmed and matched against "pin" ignoring case. Any other value, including
     * null, selects login-and-password sign-in.
     */
    public static final class Settings {
        public String licenseKey;
        public String authMode;
        public String login;
        public String password;
        public String pin;
        boolean isPinAuth() {
            return "pin".equalsIgnoreCase(StringUtils.trimToEmpty(authMode));
        }
    }

    /**
     * String fields hold "" when the API omits them. The organization fields stay null when the
     * cashier response has no organization object. taxes keeps the order of the API response.
     */
    public static final class VerificationResult {
        public String cashierName;
        public String cashierNin;
        public String organizationId;
        public String organizationTitle;
        public String organizationEdrpou;
        public String registerOrganizationId;
        public String registerTitle;
        public String registerAddress;
        public String registerNumber;
        public String registerFiscalNumber;
        public final List<TaxOption> taxes = new ArrayList<>();
    }

    public static final class TaxOption {
        public String id;
        public String label;
        public String symbol;
        public double rate;
        public int code;

        @Override
        public String toString() {
            // Label and symbol are joined by one space when both are present, e.g. label "A" and
            // symbol "B" give "A B". With a blank symbol, only the trimmed label is used.
            String symbolPart = StringUtils.isNotBlank(symbol) ? StringUtils.trimToEmpty(label) + (StringUtils.trimToEmpty(label).isEmpty() ? "" : " ") + symbol : StringUtils.trimToEmpty(label);
            // A whole rate prints without decimals, so 20.0 prints as "20" and 7.5 as "7.5".
            // Locale.US keeps the code digits in ASCII whatever the device locale.
            return String.format(Locale.US, "%s — %s%%, код %d", symbolPart, rate == Math.rint(rate) ? String.valueOf((long) rate) : String.valueOf(rate), code);
        }
    }
}
