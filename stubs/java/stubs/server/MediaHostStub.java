// Stand-in for the media host that ImageSyncUrls names (media_upload.php and
// media/catalog/<db>/<entity>/<id>/<size>.jpg), which cannot be reached from here. It keeps in memory
// the file each upload sends (multipart form: db, db_name, entity_type, entity_id and the file part)
// and serves it back under every size of that entity (the real host would scale it); anything else
// is 404. The app reaches it when -Dwarehouse.media_url is the URL start() returns; the old picture
// paths, -Dwarehouse.legacy_media_url, get their 404 here too.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MediaHostStub {
    private static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private static HttpServer server;

    /** Starts on 127.0.0.1:port; returns the URL to put into -Dwarehouse.media_url. */
    public static synchronized String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/media_upload.php", exchange -> {
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            Map<String, String> parts = new HashMap<>();
            for (String part : body.split("--" + Pattern.quote(type.substring(type.indexOf("boundary=") + 9)))) {
                int head = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
                if (head > 0 && name.find() && name.start() < head) parts.put(name.group(1), part.substring(head + 4, part.length() - 2));
            }
            boolean ok = parts.containsKey("file") && parts.containsKey("entity_id");
            if (ok) {
                files.put(key(parts.get("db"), parts.get("entity_type"), parts.get("entity_id")),
                        parts.get("file").getBytes(StandardCharsets.ISO_8859_1));
            }
            reply(exchange, ok ? 200 : 400, (ok ? "{\"status\": \"ok\"}" : "{\"error\": \"no file\"}").getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/media/catalog/", exchange -> {
            String[] path = exchange.getRequestURI().getPath().split("/");  // "", media, catalog, db, entity, id, size
            byte[] data = path.length == 7 ? files.get(key(path[3], path[4], path[5])) : null;
            reply(exchange, data == null ? 404 : 200, data == null ? new byte[0] : data);
        });
        server.createContext("/", exchange -> reply(exchange, 404, new byte[0]));
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static String key(String db, String entity, String id) {
        return db + "/" + entity + "/" + id;
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!head) out.write(body);
        }
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
        files.clear();
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8098));
    }
}
