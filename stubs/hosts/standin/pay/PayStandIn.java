/*
 * Stand-in for the payment server (pay.phone.example). Billing is not rebuilt: the app's permission
 * to take payments (Md5Verification) is refused, a prepaid card is refused and no order is
 * accepted, so every payment ends unpaid. Only test code may switch it: setPermitted grants the
 * permission (payments still end unpaid), setPaid also takes a card worth the price and accepts
 * the order.
 */
package standin.pay;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.HttpHosts;

public final class PayStandIn {
    public static final String HOST = "pay.phone.example";

    private static volatile boolean permitted;
    private static volatile boolean paid;
    /** Each request as task plus its form fields, in order. */
    public static final List<Map<String, String>> REQUESTS = new CopyOnWriteArrayList<>();

    private PayStandIn() {
    }

    public static void start() throws IOException {
        HttpHosts.register(HOST, PayStandIn::handle);
    }

    public static void setPermitted(boolean value) {
        permitted = value;
    }

    public static void setPaid(boolean value) {
        paid = value;
    }

    public static void reset() {
        permitted = false;
        paid = false;
        REQUESTS.clear();
    }

    private static void handle(HttpExchange ex) throws IOException {
        String task = ex.getRequestURI().getPath().substring(1);
        Map<String, String> form = form(HttpHosts.body(ex));
        form.put("task", task);
        REQUESTS.add(form);
        JsonObject out = new JsonObject();
        if (form.get("accessToken") == null) {
            error(out, "4", "认证失败");
        } else if ("Md5Verification".equals(task)) {
            out.addProperty("status", "0");
            out.addProperty("verifyResult", permitted || paid ? "success" : "refused");
        } else if ("GetCardPayInfo".equals(task)) {
            if (paid) {
                out.addProperty("status", "0");
                out.addProperty("cardValue", Double.parseDouble(form.get("totalFee")));
                out.addProperty("payAmount", 0);
            } else {
                error(out, "100201", "卡号无效或已使用");
            }
        } else if ("UploadTradeInfo".equals(task)) {
            if (paid) {
                out.addProperty("status", "0");
                out.addProperty("payInfoId", "P" + System.nanoTime());
                out.addProperty("platFormAccessUrl", "2".equals(form.get("payPlatform"))
                        ? "{\"appid\":\"wx0000000000000000\",\"partnerid\":\"1900000109\",\"prepayid\":\"wx"
                                + System.nanoTime() + "\",\"package\":\"Sign=WXPay\",\"noncestr\":\"n1\","
                                + "\"timestamp\":\"" + System.currentTimeMillis() / 1000 + "\",\"sign\":\"00\"}"
                        : "out_trade_no=\"" + form.get("outTradeNo") + "\"&total_fee=\"" + form.get("totalFee") + "\"");
            } else {
                error(out, "100301", "订单未支付");
            }
        } else {
            HttpHosts.reply(ex, 404, "text/plain", "no " + task);
            return;
        }
        HttpHosts.reply(ex, 200, "application/json", out.toString());
    }

    private static void error(JsonObject out, String code, String name) {
        out.addProperty("status", "1");
        JsonObject error = new JsonObject();
        error.addProperty("errorCode", code);
        error.addProperty("errorName", name);
        out.add("errorInfo", error);
    }

    private static Map<String, String> form(String body) {
        Map<String, String> map = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }
}
