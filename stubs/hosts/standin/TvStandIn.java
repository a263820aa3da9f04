/*
 * Stand-in for the TV the phone app drives (a smart TV on the LAN), on 127.0.0.1:
 * - DLNA description and renderer, HTTP 38400: GET /desc.xml (UDN, friendlyName, iconURL, renderInfo),
 *   /icon.png, POST /dlna/push and /dlna/control (what the native DLNA stand-in forwards);
 * - the MQTT broker (moquette) on the port its render info announces, and a responder for the phone's
 *   key/input/rename/voice/screenshot topics;
 * - the "64k" line link on 60030 for TVs without MQTT, the voice port 20000 of that link;
 * - HTTP 7778 (TV id, live-push support) and 6541 (copy-TV: channels, screen state, sources);
 * - TCP 36668 (screenshot on request) and 54321 (TV sound to the phone: status line, then 16 kHz PCM).
 * Everything it receives is recorded ("key KEY_UP", "push <user> <path>", ...) for tests to read.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TvStandIn {
    public static final int MQTT_PORT = 1883;
    public static final String UDN = "uuid:7a1c0e52-tv00-4000-8000-020000000001";
    public static final String TV_ID = "86100300900200100000007a1c0e52";
    /** Media length the renderer assumes for anything pushed. */
    public static final long DURATION_MS = 600000;

    private static final String[][] CHANNELS = {{"1", "News 1"}, {"2", "Sports 2"}, {"3", "Movies 3"}};
    private static final String[][] SOURCES = {{"DTV", "0"}, {"AV", "1"}, {"HDMI1", "4"}, {"HDMI2", "5"}, {"HDMI3", "6"}};

    private final String mRenderInfo;
    private final List<String> mLog = new ArrayList<>();
    private final List<HttpServer> mHttp = new ArrayList<>();
    private final List<ServerSocket> mSockets = new ArrayList<>();
    private final List<Socket> mClients = new ArrayList<>();
    private final ExecutorService mPool = Executors.newCachedThreadPool();
    private final ScheduledExecutorService mTimer = Executors.newSingleThreadScheduledExecutor();
    private final byte[] mScreen;
    private Server mBroker;
    private MqttClient mResponder;
    private boolean mStopped;

    private volatile String mName;
    private volatile String mField = "";
    private int mChannel;
    private int mScreenState = 1;
    private int mSource;
    private int mShotCount;
    // renderer state
    private String mPlayState = "NO_MEDIA_PRESENT";
    private long mPos;
    private long mPosAt;
    private int mVolume = 30;
    private int mMute;
    // voice control
    private Link mVoiceLink;
    private int mVoiceBytes;

    /** Render info of a TV with every feature and the MQTT transport. */
    public static String defaultRenderInfo() {
        return "CAP\ntransport_protocol=1\nplatform=3\nmqttport=" + MQTT_PORT + "\nmac=02:00:00:00:00:01\nvoice=1\n"
                + "input=1\ncap=1\nsetname=1\nwire=1\nremote_type=1\nnumerickey=1\ntvpro\n";
    }

    public static TvStandIn start() throws IOException {
        return start(defaultRenderInfo());
    }

    /** Starts every port; renderInfo is announced as is (no transport_protocol: the 64k link). */
    public static TvStandIn start(String renderInfo) throws IOException {
        return start(renderInfo, "Living Room TV");
    }

    public static TvStandIn start(String renderInfo, String name) throws IOException {
        TvStandIn tv = new TvStandIn(renderInfo, name);
        try {
            tv.begin();
        } catch (IOException e) {
            tv.stop();
            throw e;
        }
        return tv;
    }

    private TvStandIn(String renderInfo, String name) throws IOException {
        mRenderInfo = renderInfo;
        mName = name;
        mScreen = readResource("/standin/tv-screen.jpg");
    }

    private void begin() throws IOException {
        http(38400, this::dlna);
        http(7778, this::http7778);
        http(6541, this::copyTv);
        tcp(36668, this::screenshot);
        tcp(54321, this::voiceToPhone);
        tcp(60030, this::link64k);
        tcp(20000, this::voicePort);
        byte[] avoid = readResource("/standin/deviceavoidlist.xml");
        HttpHosts.register("devices.example", ex -> {
            if (ex.getRequestURI().getPath().equals("/down/share/deviceavoidlist.xml")) {
                ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
                ex.sendResponseHeaders(200, avoid.length);
                ex.getResponseBody().write(avoid);
                ex.close();
            } else {
                HttpHosts.reply(ex, 404, "text/plain", "not found");
            }
        });
        if (mRenderInfo.contains("transport_protocol=1")) {
            Properties p = new Properties();
            p.setProperty("host", "127.0.0.1");
            p.setProperty("port", String.valueOf(MQTT_PORT));
            p.setProperty("allow_anonymous", "true");
            p.setProperty("persistence_enabled", "false");
            p.setProperty("telemetry_enabled", "false");
            p.setProperty("netty.mqtt.message_size", String.valueOf(1 << 20));
            p.setProperty("buffer_flush_millis", "0");
            mBroker = new Server();
            mBroker.startServer(new MemoryConfig(p));
            startResponder();
        }
    }

    public synchronized void stop() {
        if (mStopped) {
            return;
        }
        mStopped = true;
        try {
            if (mResponder != null) {
                mResponder.disconnectForcibly(500);
                mResponder.close();
            }
        } catch (MqttException e) {
            // closing anyway
        }
        if (mBroker != null) {
            mBroker.stopServer();
        }
        for (HttpServer s : mHttp) {
            s.stop(0);
        }
        List<java.io.Closeable> open = new ArrayList<>(mSockets);
        synchronized (mClients) {
            open.addAll(mClients);
        }
        for (java.io.Closeable s : open) {
            try {
                s.close();
            } catch (IOException e) {
                // closing anyway
            }
        }
        mPool.shutdownNow();
        mTimer.shutdownNow();
    }

    // ---- what tests read ----

    public synchronized List<String> received() {
        return new ArrayList<>(mLog);
    }

    /** Waits up to millis for a record starting with prefix; null if none came. */
    public String await(String prefix, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        synchronized (this) {
            while (true) {
                for (String s : mLog) {
                    if (s.startsWith(prefix)) {
                        return s;
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                wait(left);
            }
        }
    }

    public String name() {
        return mName;
    }

    public synchronized int voiceBytes() {
        return mVoiceBytes;
    }

    /** The picture the TV answers a screenshot with. */
    public byte[] screen() {
        return mScreen.clone();
    }

    private synchronized void record(String s) {
        mLog.add(s);
        notifyAll();
    }

    // ---- commands shared by MQTT and the 64k link ----

    /** Where a reply goes: an MQTT action topic of the phone, or a line on the 64k link. */
    private interface Link {
        boolean mqtt();

        void reply(String action, byte[] payload);
    }

    private static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private void input(String msg, Link link) {
        record("input " + msg);
        if (msg.equals("START_INPUT_METHOD") || msg.equals("GET_TV_CONTENT")) {
            link.reply("input", utf8(link.mqtt() ? mField : "START_INPUT_METHOD$" + mField));
        } else if (msg.startsWith("SEND_EDIT_CONTENT$")) {
            mField = msg.substring("SEND_EDIT_CONTENT$".length());
        } else if (msg.startsWith("SEND_CHANGE_TVNAME$")) {
            rename(msg.substring("SEND_CHANGE_TVNAME$".length()), link);
        } else if (msg.equals("GET_TV_SUPPORT") || msg.equals("GET_TV_ABILITY")) {
            link.reply("input", utf8("GET_TV_SUPPORT$" + mRenderInfo));
        }
    }

    private void rename(String name, Link link) {
        record("rename " + name);
        String result = name.isEmpty() ? "FAILED" : "SUCCESS";
        if (!name.isEmpty()) {
            mName = name;
        }
        link.reply("changetvname", utf8(link.mqtt() ? result : "SEND_CHANGE_TVNAME$" + result));
    }

    private void voice(String msg, Link link) {
        record("voice " + msg);
        synchronized (this) {
            if (msg.equals("START_VOICE_CONTROL")) {
                mVoiceLink = link;
                mVoiceBytes = 0;
            } else if (msg.equals("CLOSE_VOICE_CONTROL")) {
                mVoiceLink = null;
            } else {
                return;
            }
        }
        link.reply("voice", utf8(msg.equals("START_VOICE_CONTROL") ? "START_VOICE_CONTROL$0" : "CLOSE_VOICE_CONTROL"));
    }

    /** After about a second of 16 kHz voice the TV recognises, then closes voice control. */
    private void voiceData(int n) {
        final Link link;
        synchronized (this) {
            int before = mVoiceBytes;
            mVoiceBytes += n;
            // Only the number of bytes received counts here; the audio itself is never examined,
            // so any data, silence included, triggers START_VOICE_RECOGNITION, unlike a real TV,
            // which recognises the speech it is sent.
            if (mVoiceLink == null || before >= 32000 || mVoiceBytes < 32000) {
                return;
            }
            link = mVoiceLink;
        }
        link.reply("voice", utf8("START_VOICE_RECOGNITION"));
        mTimer.schedule(() -> {
            synchronized (this) {
                if (mVoiceLink != link) {
                    return;
                }
                mVoiceLink = null;
            }
            link.reply("voice", utf8("CLOSE_VOICE_CONTROL"));
        }, 1, TimeUnit.SECONDS);
    }

    private void epg(String msg, Link link) {
        record("epg " + msg);
        String reply = null;
        synchronized (this) {
            if (msg.equals("GET_CHANNEL_VERSION")) {
                reply = "GET_CHANNEL_VERSION$1";
            } else if (msg.equals("GET_CHANNEL_TOTAL")) {
                reply = "GET_CHANNEL_TOTAL$" + CHANNELS.length;
            } else if (msg.equals("GET_CHANNEL_LIST")) {
                StringBuilder b = new StringBuilder("GET_CHANNEL_LIST$<services>");
                for (String[] c : CHANNELS) {
                    b.append("<service><serviceName>").append(c[1]).append("</serviceName></service>");
                }
                reply = b.append("</services>").toString();
            } else if (msg.equals("GET_CURRENT_CHANNEL")) {
                reply = "GET_CURRENT_CHANNEL$" + CHANNELS[mChannel][1];
            } else if (msg.startsWith("PLAY_CHANNEL$")) {
                String id = msg.substring("PLAY_CHANNEL$".length());
                for (int i = 0; i < CHANNELS.length; i++) {
                    if (CHANNELS[i][0].equals(id)) {
                        mChannel = i;
                    }
                }
            }
        }
        if (reply != null) {
            link.reply("epg", utf8(reply));
        }
    }

    // ---- MQTT responder ----

    private void startResponder() throws IOException {
        try {
            mResponder = new MqttClient("tcp://127.0.0.1:" + MQTT_PORT, "tv-standin", new MemoryPersistence());
            mResponder.setCallback(new MqttCallback() {
                @Override
                public void connectionLost(Throwable cause) {
                }

                @Override
                public void messageArrived(String topic, MqttMessage message) {
                    byte[] payload = message.getPayload();
                    mPool.execute(() -> onTopic(topic, payload));
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                }
            });
            mResponder.connect();
            mResponder.subscribe("/remoteapp/tv/#", 0);
        } catch (MqttException e) {
            throw new IOException(e);
        }
    }

    private void publish(String topic, byte[] payload) {
        try {
            mResponder.publish(topic, payload, 0, false);
        } catch (MqttException e) {
            record("publish-failed " + topic);
        }
    }

    /** /remoteapp/tv/<service>/<client id>/actions/<action> and the two fixed topics. */
    private void onTopic(String topic, byte[] payload) {
        String[] t = topic.split("/");
        String text = new String(payload, StandardCharsets.UTF_8);
        if (topic.equals("/remoteapp/tv/AIVirtualAssistant/actions/screenshot")) {
            record("tvscreenshot");
            // grabbing the screen takes the TV a moment
            mTimer.schedule(this::broadcastScreenshot, 300, TimeUnit.MILLISECONDS);
            return;
        }
        if (t.length < 6) {
            record("unknown " + topic);
            return;
        }
        String service = t[3];
        final String cid = t[4];
        String action = t[t.length - 1];
        if (service.equals("hiservice_voicedata")) {
            voiceData(payload.length);
            return;
        }
        Link link = new Link() {
            @Override
            public boolean mqtt() {
                return true;
            }

            @Override
            public void reply(String replyAction, byte[] data) {
                publish("/remoteapp/mobile/" + cid + "/hiservice/actions/" + replyAction, data);
            }
        };
        if (action.equals("sendkey")) {
            record("key " + text);
        } else if (action.equals("input")) {
            input(text, link);
        } else if (action.equals("voice")) {
            voice(text, link);
        } else if (action.equals("changetvname")) {
            rename(text, link);
        } else if (action.equals("screenshot")) {
            record("screenshot");
            link.reply("screenshot", mScreen);
        } else {
            record(action + " " + text);
        }
    }

    /** int32 name length, name, int32 image length, image; a new name each time. */
    private void broadcastScreenshot() {
        int n;
        synchronized (this) {
            n = ++mShotCount;
        }
        byte[] name = utf8(String.format("/shots/shot-%04d.jpg", n));
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(b);
        try {
            out.writeInt(name.length);
            out.write(name);
            out.writeInt(mScreen.length);
            out.write(mScreen);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        publish("/remoteapp/mobile/broadcast/AIVirtualAssistant/screenshot", b.toByteArray());
    }

    // ---- 64k link and its voice port ----

    private static String escape(String s) {
        return s.replace("\\", "\\\\").replace("\n", "\\n").replace("\t", "\\t");
    }

    private static String unescape(String s) {
        StringBuilder b = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                char n = s.charAt(++i);
                b.append(n == 'n' ? '\n' : n == 't' ? '\t' : n);
            } else {
                b.append(c);
            }
        }
        return b.toString();
    }

    private void link64k(Socket s) throws IOException {
        final OutputStream out = s.getOutputStream();
        Link link = new Link() {
            @Override
            public boolean mqtt() {
                return false;
            }

            @Override
            public void reply(String action, byte[] payload) {
                synchronized (out) {
                    try {
                        out.write(utf8(escape(new String(payload, StandardCharsets.UTF_8)) + "\n"));
                        out.flush();
                    } catch (IOException e) {
                        record("link-closed");
                    }
                }
            }
        };
        record("link open");
        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] f = line.split("\t", 3);
            if (f.length < 3) {
                continue;
            }
            String msg = unescape(f[2]);
            if (f[0].equals("1")) {
                record("key " + msg);
            } else if (f[0].equals("2") && msg.startsWith("SEND_DEVICE_")) {
                record("deviceconnect " + msg);
            } else if (f[0].equals("2")) {
                input(msg, link);
            } else if (f[0].equals("3")) {
                voice(msg, link);
            } else if (f[0].equals("4")) {
                epg(msg, link);
            }
        }
        record("link closed");
    }

    private void voicePort(Socket s) throws IOException {
        InputStream in = s.getInputStream();
        byte[] buf = new byte[4800];
        for (int n; (n = in.read(buf)) > 0; ) {
            voiceData(n);
        }
    }

    // ---- screenshot and TV sound ----

    private void screenshot(Socket s) throws IOException {
        DataInputStream in = new DataInputStream(s.getInputStream());
        DataOutputStream out = new DataOutputStream(s.getOutputStream());
        if (in.read() != 100) {
            return;
        }
        // Every screenshot answer, here and over MQTT, carries the same bundled picture from
        // tv-screen.jpg, whereas a real TV captures what its screen is showing.
        record("screenshot");
        out.write(101);
        out.writeInt(mScreen.length);
        out.write(mScreen);
        out.flush();
        in.read();
    }

    /** Status line, then a 440 Hz tone as 16 kHz mono 16-bit PCM in real time until the phone closes. */
    private void voiceToPhone(Socket s) throws IOException {
        record("voicetophone");
        OutputStream out = s.getOutputStream();
        out.write(utf8("ERROR0#SAMPLERATE=16000#BUFFERSIZE=640"));
        out.flush();
        byte[] frame = new byte[640];
        long sample = 0;
        try {
            // the sound follows once the TV has switched its output to the phone
            Thread.sleep(200);
            // Instead of the TV's own sound, the stream is a 440 Hz tone computed sample by
            // sample, so what the phone hears never depends on anything the TV is playing.
            while (true) {
                for (int i = 0; i < frame.length; i += 2, sample++) {
                    short v = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample / 16000.0));
                    frame[i] = (byte) v;
                    frame[i + 1] = (byte) (v >> 8);
                }
                out.write(frame);
                Thread.sleep(20);
            }
        } catch (InterruptedException e) {
            // stopping
        }
    }

    // ---- HTTP ----

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private void dlna(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.equals("/desc.xml")) {
            HttpHosts.reply(ex, 200, "text/xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?><root><device><UDN>" + UDN
                    + "</UDN><friendlyName>" + xml(mName) + "</friendlyName><iconURL>http://127.0.0.1:38400/icon.png</iconURL>"
                    + "<renderInfo>" + xml(mRenderInfo) + "</renderInfo></device></root>");
            return;
        }
        if (path.equals("/icon.png")) {
            byte[] icon = readResource("/standin/tv-icon.png");
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(200, icon.length);
            ex.getResponseBody().write(icon);
            ex.close();
            return;
        }
        String body = HttpHosts.body(ex);
        if (!UDN.equals(ex.getRequestHeaders().getFirst("X-Device"))) {
            HttpHosts.reply(ex, 404, "text/plain", "no such renderer");
            return;
        }
        // The pushed body is only recorded, and the renderer is marked PLAYING from position 0;
        // nothing is fetched or decoded, whereas a real renderer loads and plays the media it is
        // sent.
        if (path.equals("/dlna/push")) {
            String user = ex.getRequestHeaders().getFirst("X-User");
            record("push " + (user == null ? "" : user) + " " + body);
            synchronized (this) {
                mPlayState = "PLAYING";
                mPos = 0;
                mPosAt = System.currentTimeMillis();
            }
            HttpHosts.reply(ex, 200, "text/plain", "DLNA_STATUS\tPLAYING\n");
        } else if (path.equals("/dlna/control")) {
            String[] f = body.replace("\n", "").split("\t", 2);
            String p1 = f.length > 1 ? f[1] : "";
            record("control " + f[0] + " " + p1);
            String reply = control(f[0], p1);
            if (reply == null) {
                HttpHosts.reply(ex, 400, "text/plain", "unknown action");
            } else {
                HttpHosts.reply(ex, 200, "text/plain", reply);
            }
        } else {
            HttpHosts.reply(ex, 404, "text/plain", "not found");
        }
    }

    /**
     * The position here only follows the wall clock while the state is PLAYING and is capped at
     * the fixed DURATION_MS, whereas a real renderer reports how far playback of the actual media
     * has got.
     */
    private long position(long now) {
        if (mPlayState.equals("PLAYING")) {
            mPos = Math.min(DURATION_MS, mPos + now - mPosAt);
            mPosAt = now;
            if (mPos >= DURATION_MS) {
                mPlayState = "STOPPED";
            }
        }
        return mPos;
    }

    /** Reply lines for one renderer action, null for an unknown one. */
    private synchronized String control(String action, String p1) {
        long now = System.currentTimeMillis();
        long pos = position(now);
        switch (action) {
            case "DLNA_PLAY":
                mPlayState = "PLAYING";
                mPosAt = now;
                return "DLNA_STATUS\tPLAYING\n";
            case "DLNA_PAUSE":
                mPlayState = "PAUSED_PLAYBACK";
                return "DLNA_STATUS\tPAUSED_PLAYBACK\n";
            case "DLNA_STOP":
                mPlayState = "STOPPED";
                mPos = 0;
                return "DLNA_STATUS\tSTOPPED\n";
            case "DLNA_SEEK":
                Matcher m = Pattern.compile("\"target\"\\s*:\\s*\"(\\d+)\"").matcher(p1);
                if (m.find()) {
                    mPos = Math.min(DURATION_MS, Long.parseLong(m.group(1)));
                    mPosAt = now;
                }
                return "";
            case "DLNA_GET_CurPos":
                return "DLNA_CURPOS\t{\"target\":\"" + pos + "\"}\n";
            case "DLNA_GET_Duration":
                return "DLNA_Duration\t{\"target\":\"" + DURATION_MS + "\"}\n";
            case "DLNA_SET_VOLE":
                mVolume = Integer.parseInt(p1.trim());
                return "DLNA_VOLE\t" + mVolume + "\n";
            case "DLNA_GET_VOLE":
                return "DLNA_VOLE\t" + mVolume + "\n";
            case "DLNA_SET_MUTE":
                mMute = p1.trim().equals("1") ? 1 : 0;
                return "DLNA_MUTE\t" + mMute + "\n";
            case "DLNA_GET_MUTE":
                return "DLNA_MUTE\t" + mMute + "\n";
            default:
                return null;
        }
    }

    private void http7778(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        record("http " + path);
        if (path.equals("/..deviceid")) {
            HttpHosts.reply(ex, 200, "text/plain", TV_ID);
        } else if (path.equals("/..pushcibnsupport")) {
            HttpHosts.reply(ex, 200, "text/plain", "true");
        } else if (path.equals("/..pushtvprogram") || path.equals("/..pushvipedu") || path.equals("/..pushcibnlive")) {
            // programme (free / fee) and live-channel pushes of the content screens
            record("push7778 " + path.substring(3) + " " + HttpHosts.body(ex));
            HttpHosts.reply(ex, 200, "text/plain", "ok");
        } else {
            HttpHosts.reply(ex, 404, "text/html", "<html>not found</html>");
        }
    }

    /** Copy-TV state under /digitalDvb/allServiceType/. */
    private synchronized void copyTv(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getQuery();
        int num = 0;
        if (query != null && query.startsWith("num=")) {
            num = Integer.parseInt(query.substring(4));
        }
        String op = path.substring(path.lastIndexOf('/') + 1);
        record("copytv " + op + (query == null ? "" : "?" + query));
        String reply;
        switch (op) {
            case "selectChannel":
                mChannel = (mChannel + (num == -1 ? 1 : CHANNELS.length - 1)) % CHANNELS.length;
                // fall through: answers the channel now shown
            case "currentDtvChannel":
            case "pfInfo":
                reply = "<DtvChannel><currentChannel><channelId>" + CHANNELS[mChannel][0] + "</channelId><name>"
                        + CHANNELS[mChannel][1] + "</name></currentChannel><EventInfo><name>" + CHANNELS[mChannel][1]
                        + " live</name><startTime>20:00</startTime><stopTime>21:00</stopTime></EventInfo></DtvChannel>";
                break;
            case "selectScreenState":
                mScreenState = num;
                reply = "<currentScreenState>" + mScreenState + "</currentScreenState>";
                break;
            case "selectSharpness":
                reply = "<currentSharpness>" + num + "</currentSharpness>";
                break;
            case "sourceList":
                StringBuilder b = new StringBuilder("<SourceList>");
                for (String[] src : SOURCES) {
                    b.append("<SourceSynopsisInfo><name>").append(src[0]).append("</name><sourceId>").append(src[1])
                            .append("</sourceId></SourceSynopsisInfo>");
                }
                reply = b.append("</SourceList>").toString();
                break;
            case "selectSource":
                for (int i = 0; i < SOURCES.length; i++) {
                    if (SOURCES[i][1].equals(String.valueOf(num))) {
                        mSource = i;
                    }
                }
                // fall through: answers the source now shown
            case "currentSource":
                reply = "<currentSource><name>" + SOURCES[mSource][0] + "</name><sourceId>" + SOURCES[mSource][1]
                        + "</sourceId></currentSource>";
                break;
            default:
                HttpHosts.reply(ex, 404, "text/plain", "not found");
                return;
        }
        HttpHosts.reply(ex, 200, "text/xml", reply);
    }

    // ---- plumbing ----

    private interface Conn {
        void handle(Socket s) throws IOException;
    }

    private void http(int port, HttpHandler handler) throws IOException {
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 20);
        s.setExecutor(mPool);
        s.createContext("/", handler);
        s.start();
        mHttp.add(s);
    }

    private void tcp(int port, Conn conn) throws IOException {
        ServerSocket ss = new ServerSocket();
        ss.setReuseAddress(true);
        ss.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        mSockets.add(ss);
        mPool.execute(() -> {
            while (!ss.isClosed()) {
                try {
                    Socket s = ss.accept();
                    synchronized (mClients) {
                        mClients.add(s);
                    }
                    mPool.execute(() -> {
                        try (Socket c = s) {
                            conn.handle(c);
                        } catch (IOException e) {
                            // the phone went away
                        } finally {
                            synchronized (mClients) {
                                mClients.remove(s);
                            }
                        }
                    });
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    private static byte[] readResource(String name) throws IOException {
        try (InputStream in = TvStandIn.class.getResourceAsStream(name)) {
            if (in == null) {
                throw new IOException("missing " + name);
            }
            return in.readAllBytes();
        }
    }
}
