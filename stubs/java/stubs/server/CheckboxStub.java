// Stand-in for the Checkbox PRRO API (CheckboxVerificationClient.API_ROOT), which cannot be reached
// from here. It answers the calls the client makes: GET /api/v1/cash-registers/info by the
// X-License-Key header, POST /api/v1/cashier/signin (login, password) and /signinPinCode (pin_code)
// giving a token, GET /api/v1/cashier/me and /api/v1/cashier/tax with "Authorization: Bearer <token>".
// It knows only the cash registers, cashiers and taxes it is given; a wrong key, login, password, PIN
// or token gets an error status with {"message": "..."}. The app reaches it when
// -Dwarehouse.checkbox_api_root is the URL start() returns.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class CheckboxStub {
    private static final Map<String, JsonObject> registers = new ConcurrentHashMap<>();
    /** Cashiers by "login\npassword" and by "pin\n<pin>" */
    private static final Map<String, JsonObject> cashiers = new ConcurrentHashMap<>();
    private static final Map<String, JsonObject> tokens = new ConcurrentHashMap<>();
    private static final JsonArray taxes = new JsonArray();
    private static HttpServer server;

    /** Starts on 127.0.0.1:port with nothing known; returns the URL to put into -Dwarehouse.checkbox_api_root. */
    public static synchronized String start(int port) throws IOException {
        registers.clear();
        cashiers.clear();
        tokens.clear();
        while (taxes.size() > 0) taxes.remove(0);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/v1/", CheckboxStub::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** A cash register reachable with this licence key. */
    public static void register(String licenseKey, String title, String fiscalNumber, String organizationId) {
        JsonObject r = new JsonObject();
        r.addProperty("title", title);
        r.addProperty("number", fiscalNumber);
        r.addProperty("fiscal_number", fiscalNumber);
        r.addProperty("address", "");
        r.addProperty("organization_id", organizationId);
        registers.put(licenseKey, r);
    }

    /** A cashier who signs in with login and password, or with the PIN. */
    public static void cashier(String login, String password, String pin, String fullName, String organizationId, String organizationTitle) {
        JsonObject org = new JsonObject();
        org.addProperty("id", organizationId);
        org.addProperty("title", organizationTitle);
        org.addProperty("edrpou", "");
        JsonObject c = new JsonObject();
        c.addProperty("full_name", fullName);
        c.addProperty("nin", "");
        c.add("organization", org);
        cashiers.put(login + "\n" + password, c);
        cashiers.put("pin\n" + pin, c);
    }

    public static void tax(String id, String label, String symbol, double rate, int code) {
        JsonObject t = new JsonObject();
        t.addProperty("id", id);
        t.addProperty("label", label);
        t.addProperty("symbol", symbol);
        t.addProperty("rate", rate);
        t.addProperty("code", code);
        taxes.add(t);
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
        JsonObject cashier = tokens.get(auth.replaceFirst("^Bearer ", ""));
        if (path.equals("/api/v1/cash-registers/info")) {
            JsonObject r = registers.get(String.valueOf(ex.getRequestHeaders().getFirst("X-License-Key")));
            reply(ex, r == null ? 403 : 200, r == null ? error("Невірний ключ ліцензії каси") : r);
        } else if (path.equals("/api/v1/cashier/signin") || path.equals("/api/v1/cashier/signinPinCode")) {
            JsonObject in = JsonParser.parseString(body).getAsJsonObject();
            JsonObject c = cashiers.get(in.has("pin_code") ? "pin\n" + in.get("pin_code").getAsString()
                    : in.get("login").getAsString() + "\n" + in.get("password").getAsString());
            if (c == null) {
                reply(ex, 403, error("Невірний логін або пароль"));
                return;
            }
            String token = UUID.randomUUID().toString();
            tokens.put(token, c);
            JsonObject out = new JsonObject();
            out.addProperty("access_token", token);
            reply(ex, 200, out);
        } else if (cashier == null) {
            reply(ex, 401, error("Not authenticated"));
        } else if (path.equals("/api/v1/cashier/me")) {
            reply(ex, 200, cashier);
        } else if (path.equals("/api/v1/cashier/tax")) {
            reply(ex, 200, taxes);
        } else {
            reply(ex, 404, error("Not found"));
        }
    }

    private static JsonObject error(String message) {
        JsonObject e = new JsonObject();
        e.addProperty("message", message);
        return e;
    }

    private static void reply(HttpExchange ex, int status, JsonElement json) throws IOException {
        byte[] data = json.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
