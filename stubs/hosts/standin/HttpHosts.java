/*
 * Stand-in for the internet the app talks to: one HTTP server on 127.0.0.1:80 that routes each request by its
 * Host header to the stand-in server registered for that name (stubs/hosts.txt lists the names; the start
 * command and .ci/run resolve them to 127.0.0.1).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class HttpHosts {
    private static final Map<String, HttpHandler> HOSTS = new ConcurrentHashMap<>();
    private static HttpServer server;

    private HttpHosts() {
    }

    /** Starts the server once; later calls only add the host. */
    public static synchronized void register(String host, HttpHandler handler) throws IOException {
        HOSTS.put(host.toLowerCase(), handler);
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
            server.setExecutor(Executors.newCachedThreadPool());
            server.createContext("/", HttpHosts::route);
            server.start();
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        HOSTS.clear();
    }

    private static void route(HttpExchange ex) throws IOException {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).toLowerCase().replaceAll(":\\d+$", "");
        HttpHandler h = HOSTS.get(host);
        if (h == null) {
            reply(ex, 404, "text/plain", "no stand-in for " + host);
        } else {
            h.handle(ex);
        }
    }

    public static String body(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    public static void reply(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        if (b.length > 0) {
            ex.getResponseBody().write(b);
        }
        ex.close();
    }
}
