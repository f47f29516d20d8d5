// Stand-in for the registration (licence check) service named by App.REGISTRATION_SERVICE_URLS,
// which cannot be reached from here. It answers every request with a refusal, so no login passes
// the licence check. Format as AsyncInitPrefs reads it: POST form login, password, product;
// answer JSON {"error": "..."} (a refusal).
package stubs.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class RegistrationServiceStub {
    public static final String REFUSAL = "Регистрация отклонена: лицензия не найдена";
    private static HttpServer server;

    /** Starts on 127.0.0.1:port; returns the URL to put into -Dwarehouse.registration_url. */
    public static synchronized String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            byte[] body = ("{\"error\": \"" + REFUSAL + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/service/license_get_v2.php";
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8099));
    }
}
