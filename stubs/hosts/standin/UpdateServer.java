/*
 * Stand-in for the app's update server updates.example: GET /down/app/update.xml answers the stored update
 * description (versioncode, versionname, url, updateLog, size), and a GET of any other file under /down/app/
 * answers the stored file of that name (the APK the description points at), with its Content-Length.
 * GET /update.xml (the SDK's UpgradeService) answers the same description.
 * The files come from one folder: stubs/hosts/standin/updates.example by default, or the folder a test gives.
 * The path of each request is recorded for tests to read.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class UpdateServer {
    public static final String HOST = "updates.example";
    public static final Path DEFAULT_DIR = Paths.get("stubs/hosts/standin/updates.example");
    public static final List<String> RECEIVED = new CopyOnWriteArrayList<String>();

    private UpdateServer() {
    }

    public static void start(Path dir) throws IOException {
        RECEIVED.clear();
        HttpHosts.register(HOST, ex -> serve(ex, dir));
    }

    private static void serve(HttpExchange ex, Path dir) throws IOException {
        String path = ex.getRequestURI().getPath();
        RECEIVED.add(path);
        if ("/update.xml".equals(path)) {
            // the upgrade strategy the SDK's UpgradeService asks for is the same stored description
            path = "/down/app/update.xml";
        }
        Path file = path.startsWith("/down/app/") ? dir.resolve(path.substring("/down/app/".length())).normalize() : null;
        if (file == null || !file.startsWith(dir) || !Files.isRegularFile(file)) {
            HttpHosts.reply(ex, 404, "text/plain", "no such file " + path);
            return;
        }
        byte[] body = Files.readAllBytes(file);
        ex.getResponseHeaders().set("Content-Type", path.endsWith(".xml") ? "text/xml; charset=utf-8"
                : "application/vnd.android.package-archive");
        ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
