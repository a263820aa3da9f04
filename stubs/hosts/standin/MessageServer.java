/*
 * Stand-in for the phone message server api.phone.example (the SDK's MessageService):
 * GET /msg/getPhoneMsgConfig answers the pull configuration (cycles in seconds, the licences it has messages for);
 * GET /msg/getPhoneMsg?licenses=a,b&maxId=N answers the stored messages of those licences with an id above N,
 * oldest first; GET /msg/logo/<file> answers a stored logo. Both /msg/getPhone* calls need an accessToken.
 * Messages and logos come from one folder (messages.json + logo files): stubs/hosts/standin/api.phone.example by
 * default, or the folder a test gives. Every query received is recorded for tests to read.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MessageServer {
    public static final String HOST = "api.phone.example";
    public static final Path DEFAULT_DIR = Paths.get("stubs/hosts/standin/api.phone.example");
    public static final int CONFIG_PULL_CYCLE = 7200;
    public static final int MSG_PULL_CYCLE = 3600;
    /** "path?query" of each request, in arrival order. */
    public static final List<String> RECEIVED = new CopyOnWriteArrayList<String>();

    private MessageServer() {
    }

    public static void start(Path dir) throws IOException {
        RECEIVED.clear();
        HttpHosts.register(HOST, ex -> serve(ex, dir));
    }

    private static void serve(HttpExchange ex, Path dir) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        RECEIVED.add(path + (query == null ? "" : "?" + query));
        if (path.startsWith("/msg/logo/")) {
            Path file = dir.resolve(path.substring("/msg/logo/".length())).normalize();
            if (!file.startsWith(dir) || !Files.isRegularFile(file)) {
                HttpHosts.reply(ex, 404, "text/plain", "no logo " + path);
                return;
            }
            byte[] body = Files.readAllBytes(file);
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
            return;
        }
        Map<String, String> params = params(query);
        JsonObject response = new JsonObject();
        if (!path.equals("/msg/getPhoneMsgConfig") && !path.equals("/msg/getPhoneMsg")) {
            HttpHosts.reply(ex, 404, "text/plain", "no such call " + path);
            return;
        }
        if (params.get("accessToken") == null || params.get("accessToken").isEmpty()) {
            response.addProperty("resultCode", "1");
            response.addProperty("errorCode", "202");
            response.addProperty("errordesc", "accessToken missing");
        } else if (path.equals("/msg/getPhoneMsgConfig")) {
            response.addProperty("resultCode", "0");
            response.addProperty("configPullCycle", CONFIG_PULL_CYCLE);
            response.addProperty("msgPullCycle", MSG_PULL_CYCLE);
            Set<String> licenses = new LinkedHashSet<String>();
            for (JsonElement m : stored(dir)) {
                licenses.add(m.getAsJsonObject().get("packageName").getAsString());
            }
            JsonArray list = new JsonArray();
            for (String l : licenses) {
                JsonObject o = new JsonObject();
                o.addProperty("license", l);
                list.add(o);
            }
            response.add("licenses", list);
        } else {
            List<String> licenses = Arrays.asList(String.valueOf(params.get("licenses")).split(","));
            long maxId;
            try {
                maxId = Long.parseLong(String.valueOf(params.get("maxId")));
            } catch (NumberFormatException e) {
                maxId = 0;
            }
            TreeMap<Long, JsonObject> newer = new TreeMap<Long, JsonObject>();
            for (JsonElement e : stored(dir)) {
                JsonObject m = e.getAsJsonObject();
                long id = m.get("id").getAsLong();
                if (id > maxId && licenses.contains(m.get("packageName").getAsString())) {
                    newer.put(id, m);
                }
            }
            response.addProperty("resultCode", "0");
            JsonArray msgs = new JsonArray();
            for (JsonObject m : newer.values()) {
                msgs.add(m);
            }
            response.add("msgs", msgs);
        }
        JsonObject reply = new JsonObject();
        reply.add("response", response);
        HttpHosts.reply(ex, 200, "application/json", reply.toString());
    }

    private static JsonArray stored(Path dir) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(dir.resolve("messages.json")),
                StandardCharsets.UTF_8)).getAsJsonArray();
    }

    private static Map<String, String> params(String query) {
        Map<String, String> map = new HashMap<String, String>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }
}
