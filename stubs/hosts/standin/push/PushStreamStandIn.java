/*
 * Stand-in for the nginx push-stream server that the push config names (push-stream.example, on its
 * own loopback port). Publishers post to /pub?id=<channel> (or call publish); subscribers use long
 * polling (/lp/<ch>/<ch>?token=..) or a WebSocket (/ws/<ch>/..?token=..). Each message has an id,
 * a time (Last-Modified) and a tag (Etag, its order within that second); a long poll gets the
 * messages newer than its If-Modified-Since/If-None-Match, and is held until one arrives.
 * Without a token it answers 403 with "X-Nginx-PushStream-Explain: token isn't set.".
 */
package standin.push;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

/**
 * Runs a MockWebServer on a loopback port whose dispatcher sends every request through handle. A
 * /pub request stores a message and pushes it to the open WebSockets subscribed to its channel,
 * and a /ws request registers a subscription and upgrades the connection. A /lp request is held
 * under this object's monitor until there are messages newer than its If-Modified-Since second and
 * If-None-Match tag, or two minutes pass. publish, drop and server shutdown change that shared
 * state under the same monitor and call notifyAll, so held polls check again. Stored messages are
 * never removed, and the publish reply is an empty 200.
 */
public final class PushStreamStandIn {
    public static final String HOST = "push-stream.example";
    private static final long HOLD_MS = 120 * 1000;

    private static final class Msg {
        long id;
        String channel;
        String text;
        long second;
        int tag;
        String time;

        String line() {
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("channel", channel);
            o.addProperty("text", text);
            o.addProperty("tag", String.valueOf(tag));
            o.addProperty("time", time);
            return o.toString();
        }
    }

    private static final class Sub {
        final List<String> channels;
        volatile WebSocket socket;

        Sub(List<String> channels) {
            this.channels = channels;
        }
    }

    private final MockWebServer server = new MockWebServer();
    private final List<Msg> messages = new ArrayList<>();
    private final List<Sub> sockets = new CopyOnWriteArrayList<>();
    private long nextId;
    private boolean stopped;
    /** Long polls received so far (each one is a new connection). */
    public volatile int polls;
    private int drops;

    public int start() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                return handle(request);
            }

            @Override
            public void shutdown() {
                synchronized (PushStreamStandIn.this) {
                    stopped = true;
                    PushStreamStandIn.this.notifyAll();
                }
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        return server.getPort();
    }

    public int port() {
        return server.getPort();
    }

    public void stop() throws IOException {
        for (Sub s : sockets) {
            if (s.socket != null) {
                s.socket.close(1001, "server stopped");
            }
        }
        server.shutdown();
    }

    /** Open WebSocket subscriptions. */
    public int webSockets() {
        int n = 0;
        for (Sub s : sockets) {
            n += s.socket != null ? 1 : 0;
        }
        return n;
    }

    /** Drops the connection of the long poll being held (or of the next one). */
    public synchronized void drop() {
        drops++;
        notifyAll();
    }

    /** Publishes a message JSON as the app's publisher does: Base64 text. */
    public void publishJson(String channel, String json) {
        publish(channel, Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8)));
    }

    public synchronized void publish(String channel, String text) {
        Msg m = new Msg();
        m.id = ++nextId;
        m.channel = channel;
        m.text = text;
        m.second = System.currentTimeMillis() / 1000;
        Msg last = messages.isEmpty() ? null : messages.get(messages.size() - 1);
        m.tag = last != null && last.second == m.second ? last.tag + 1 : 0;
        m.time = httpDate(m.second);
        messages.add(m);
        notifyAll();
        for (Sub s : sockets) {
            if (s.socket != null && s.channels.contains(channel)) {
                s.socket.send(m.line());
            }
        }
    }

    private MockResponse handle(RecordedRequest request) throws InterruptedException {
        URI uri = URI.create(request.getRequestLine().split(" ")[1].replaceFirst("^https?://[^/]+", ""));
        String[] parts = uri.getPath().substring(1).split("/");
        String query = uri.getRawQuery() == null ? "" : uri.getRawQuery();
        if (parts[0].equals("pub")) {
            String channel = query.replaceFirst("^.*id=([^&]*).*$", "$1");
            publish(channel, request.getBody().readUtf8());
            return new MockResponse().setResponseCode(200);
        }
        if (!query.matches("(^|.*&)token=[^&]+.*")) {
            return new MockResponse().setResponseCode(403).addHeader("X-Nginx-PushStream-Explain", "token isn't set.");
        }
        List<String> channels = new ArrayList<>(Arrays.asList(parts).subList(1, parts.length));
        if (parts[0].equals("ws")) {
            final Sub sub = new Sub(channels);
            sockets.add(sub);
            return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                @Override
                public void onOpen(WebSocket webSocket, Response response) {
                    sub.socket = webSocket;
                }

                @Override
                public void onClosing(WebSocket webSocket, int code, String reason) {
                    sockets.remove(sub);
                    webSocket.close(1000, null);
                }

                @Override
                public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                    sockets.remove(sub);
                }
            });
        }
        if (!parts[0].equals("lp")) {
            return new MockResponse().setResponseCode(404);
        }
        polls++;
        long since = parseDate(request.getHeader("If-Modified-Since"));
        int tag = parseInt(request.getHeader("If-None-Match"));
        long deadline = System.currentTimeMillis() + HOLD_MS;
        synchronized (this) {
            while (true) {
                List<Msg> newer = new ArrayList<>();
                for (Msg m : messages) {
                    if (channels.contains(m.channel) && (m.second > since || (m.second == since && m.tag > tag))) {
                        newer.add(m);
                    }
                }
                long left = deadline - System.currentTimeMillis();
                if (drops > 0) {
                    drops--;
                    return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
                }
                if (!newer.isEmpty() || stopped || left <= 0) {
                    StringBuilder body = new StringBuilder();
                    for (Msg m : newer) {
                        body.append(body.length() == 0 ? "" : "\r\n").append(m.line());
                    }
                    MockResponse r = new MockResponse().setResponseCode(200).setBody(body.toString())
                            .addHeader("Content-Type", "text/plain; charset=utf-8");
                    if (!newer.isEmpty()) {
                        Msg last = newer.get(newer.size() - 1);
                        r.addHeader("Etag", String.valueOf(last.tag)).addHeader("Last-Modified", last.time);
                    }
                    return r;
                }
                wait(left);
            }
        }
    }

    private static String httpDate(long second) {
        SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(new Date(second * 1000));
    }

    private static long parseDate(String s) {
        if (s == null) {
            return -1;
        }
        try {
            SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            f.setTimeZone(TimeZone.getTimeZone("GMT"));
            return f.parse(s).getTime() / 1000;
        } catch (Exception e) {
            return -1;
        }
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return -1;
        }
    }
}
