/*
 * Stand-in for the GSLB / HTTP-DNS service gslb.tvcloud.example that httpdns's DNSHelper asks: GET
 * /d?device_id=..&host=<hosts, encrypted for the device> answers, encrypted the same way (AES-128-CBC,
 * key MD5(device id + salt), hex), {"retCode":"0","data":{host:{"ttl":s,"ips":[..]}}} for the asked hosts
 * found in its table. Counts the queries it answers.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class GslbServer {
    public static final String HOST = "gslb.tvcloud.example";
    public static final int TTL = 600;
    /** Host name -> addresses. */
    public static final Map<String, String[]> TABLE = new LinkedHashMap<String, String[]>();
    public static final AtomicInteger QUERIES = new AtomicInteger();

    static {
        TABLE.put("gslb.tvcloud.example", new String[]{"127.0.0.1"});
        TABLE.put("api.tvcloud.example", new String[]{"127.0.0.1"});
        TABLE.put("accounts.tvcloud.example", new String[]{"127.0.0.1"});
        TABLE.put("portal.vodapp.example", new String[]{"127.0.0.1"});
    }

    private GslbServer() {
    }

    public static void start() throws IOException {
        QUERIES.set(0);
        HttpHosts.register(HOST, GslbServer::serve);
    }

    private static void serve(HttpExchange ex) throws IOException {
        Map<String, String> p = ContentServer.params(ex.getRequestURI().getRawQuery());
        String deviceId = p.getOrDefault("device_id", "");
        String hosts;
        try {
            hosts = new String(cipher(Cipher.DECRYPT_MODE, deviceId).doFinal(HexFormat.of().parseHex(p.getOrDefault("host", ""))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            HttpHosts.reply(ex, 400, "text/plain", "bad host parameter");
            return;
        }
        QUERIES.incrementAndGet();
        JsonObject data = new JsonObject();
        for (String host : hosts.split(";")) {
            String[] ips = TABLE.get(host);
            if (ips != null) {
                JsonObject info = new JsonObject();
                info.addProperty("ttl", TTL);
                JsonArray list = new JsonArray();
                for (String ip : ips) {
                    list.add(ip);
                }
                info.add("ips", list);
                data.add(host, info);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("retCode", "0");
        reply.add("data", data);
        try {
            HttpHosts.reply(ex, 200, "text/plain", HexFormat.of().formatHex(
                    cipher(Cipher.ENCRYPT_MODE, deviceId).doFinal(reply.toString().getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static Cipher cipher(int mode, String deviceId) throws Exception {
        byte[] key = MessageDigest.getInstance("MD5").digest((deviceId + "KEY_SALT_PLACEHOLDER").getBytes());
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec("eefd3f6980a10330".getBytes()));
        return cipher;
    }
}
