/*
 * Stand-in for the push centre (push-center.example) the push client asks first: the channels of
 * the token's customer (message/get_msg_channel: the customer bound to it, or else the one the account
 * stand-in signed on with it) and the push configuration
 * (message/get_msg_configs: the push-stream server's name and port, push type 0 long polling or
 * 1 WebSocket). Requests must carry a valid "sign"; replies are signed XML.
 */
package standin.push;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import standin.AccountServer;
import standin.HttpHosts;
import standin.Signer;

public final class PushCenterStandIn {
    public static final String HOST = "push-center.example";

    private static final Map<String, Long> CUSTOMERS = new ConcurrentHashMap<>();
    private static volatile int streamPort = 80;
    private static volatile int pushType = 0;

    private PushCenterStandIn() {
    }

    public static void start(int pushStreamPort) throws IOException {
        streamPort = pushStreamPort;
        HttpHosts.register(HOST, PushCenterStandIn::handle);
    }

    /** 0 long polling, otherwise WebSocket. */
    public static void setPushType(int type) {
        pushType = type;
    }

    /** The customer a token was issued to. */
    public static void bind(String token, long customerId) {
        CUSTOMERS.put(token, customerId);
    }

    public static void reset() {
        CUSTOMERS.clear();
        pushType = 0;
    }

    /** The channel of a token: its customer's, or one of its own for a token of no customer. */
    public static String channelOf(String token) {
        Long customer = CUSTOMERS.getOrDefault(token, AccountServer.customerOf(token));
        return customer != null ? channelOfCustomer(customer) : "tk" + Integer.toHexString(token.hashCode());
    }

    public static String channelOfCustomer(long customerId) {
        return "vc" + customerId;
    }

    private static void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = query(ex.getRequestURI().getRawQuery());
        String path = ex.getRequestURI().getPath();
        String token = p.get("accessToken");
        String body;
        if (!Signer.checkSign(p)) {
            body = error("100001", "sign error");
        } else if (token == null || token.isEmpty()) {
            body = error("100013", "token invalid");
        } else if (path.endsWith("/message/get_msg_channel")) {
            body = "<response><resultCode>0</resultCode><channelList><channel><channelName>" + channelOf(token)
                    + "</channelName><channelType>1</channelType></channel></channelList></response>";
        } else if (path.endsWith("/message/get_msg_configs")) {
            body = "<response><resultCode>0</resultCode><msgConfigs><msgPullCycle>300</msgPullCycle><pushServerIp>"
                    + PushStreamStandIn.HOST + "</pushServerIp><pushServerPort>" + streamPort
                    + "</pushServerPort><pushType>" + pushType + "</pushType></msgConfigs></response>";
        } else {
            HttpHosts.reply(ex, 404, "text/plain", "no " + path);
            return;
        }
        HttpHosts.reply(ex, 200, "text/xml", Signer.signXml(body));
    }

    private static String error(String code, String desc) {
        return "<response><resultCode>1</resultCode><errorCode>" + code + "</errorCode><errordesc>" + desc
                + "</errordesc></response>";
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }
}
