/*
 * Stand-in for the sign-in / account server (account-api.example, api.tvservice.example: one server for
 * both names) the account SDK calls: app authentication (an app code for any app key), sign-on
 * (anonymous for an empty login name, named for the users below, checking the SDK's password
 * signature), token refresh by access or refresh token, sign-out, customer info and the mobile
 * check-code calls. Replies are the SDK's signed XML (<response><resultCode/>...); requests must carry
 * a valid "sign". Tokens live for TOKEN_SECONDS. Every request is recorded, once answered, for tests to read.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Answers the account calls of both HOSTS: serve merges query and form parameters (form values win
 * on a shared name), rejects any request failing Signer.checkSign, dispatches on the path, logs
 * the request to RECEIVED and always replies status 200 with XML passed through Signer.signXml.
 * start clears all state and registers the hosts. A sign-on needs an app code from app_auth_sso,
 * which signon consumes once, and yields a Session keyed by a fresh access token in TOKENS; named
 * sessions also get one refresh token in REFRESH, kept across refreshes. Check-code and customer
 * calls find sessions by accessToken and refuse expired ones.
 */
public final class AccountServer {
    public static final String[] HOSTS = {"account-api.example", "api.tvservice.example"};
    public static final int TOKEN_SECONDS = 7200;
    /** The check code every mobile check "sends". */
    public static final String CHECK_CODE = "123456";
    /** Named customers: login name -> password, id, nick name, mobile. */
    public static final String[][] USERS = {{"demo", "demo123", "10001", "Demo", "13800000001"}};
    public static final List<String> RECEIVED = new CopyOnWriteArrayList<String>();

    /** A signed-on session: its customer (null for anonymous), subscriber id, expiry. */
    static final class Session {
        String[] user;
        int subscriberId;
        long expires;
        String refreshToken;
        String mobile;
        boolean mobileChecked;
    }

    static final Map<String, Session> TOKENS = new ConcurrentHashMap<String, Session>();
    static final Map<String, Session> REFRESH = new ConcurrentHashMap<String, Session>();
    static final Map<String, String> APP_CODES = new ConcurrentHashMap<String, String>();

    private AccountServer() {
    }

    public static void start() throws IOException {
        RECEIVED.clear();
        TOKENS.clear();
        REFRESH.clear();
        APP_CODES.clear();
        for (String host : HOSTS) {
            HttpHosts.register(host, AccountServer::serve);
        }
    }

    /** The customer a token was issued to, or null (an anonymous or unknown token). */
    public static Long customerOf(String token) {
        Session s = TOKENS.get(token);
        return s == null || s.user == null ? null : Long.valueOf(s.user[2]);
    }

    private static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        String form = HttpHosts.body(ex);
        Map<String, String> p = ContentServer.params(query);
        p.putAll(ContentServer.params(form));
        String xml;
        if (!Signer.checkSign(p)) {
            xml = error("100001", "invalid sign");
        } else {
            switch (path) {
                case "/aaa/app_auth_sso": xml = appAuth(p); break;
                case "/aaa/sign_on": xml = signon(p); break;
                case "/aaa/refresh_token": xml = refresh(TOKENS.get(String.valueOf(p.get("accessToken")))); break;
                case "/aaa/refresh_token_by_refresh": xml = refresh(REFRESH.get(String.valueOf(p.get("refreshToken")))); break;
                case "/aaa/sign_out": xml = signout(p); break;
                case "/cam/user/get_customer_info": xml = customerInfo(p); break;
                case "/cam/user/ask_check_mobile":
                case "/cam/mobile/send_mobile_tm_auth_code":
                case "/cam/user/validate_mobile":
                case "/cam/user/get_account_check_result": xml = session(p) == null ? invalidToken() : ok(""); break;
                case "/cam/user/check_mobile": xml = checkMobile(p, null); break;
                case "/cam/user/check_mobile_auth_code": xml = checkMobile(p, p.get("authCode")); break;
                case "/cam/user/mobile_auth_code_update":
                case "/cam/user/mobile_update": xml = updateMobile(p); break;
                default: xml = error("999", "no such call " + path);
            }
        }
        RECEIVED.add(path + "?" + (query == null ? "" : query) + (form.isEmpty() ? "" : "+" + form));
        HttpHosts.reply(ex, 200, "text/xml", Signer.signXml(xml));
    }

    private static String appAuth(Map<String, String> p) {
        if (empty(p.get("appKey")) || empty(p.get("appSecret"))) {
            return error("201005", "app key and secret needed");
        }
        String code = UUID.randomUUID().toString().replace("-", "");
        APP_CODES.put(code, p.get("appKey"));
        return ok("<code>" + code + "</code>");
    }

    private static String signon(Map<String, String> p) {
        if (APP_CODES.remove(String.valueOf(p.get("appCode"))) == null) {
            return error("201008", "unknown app code");
        }
        Session s = new Session();
        String name = p.getOrDefault("loginName", "");
        if (!name.isEmpty()) {
            for (String[] user : USERS) {
                if (user[0].equals(name) && signature(name, p.get("timeStamp"), user[1]).equals(p.get("signature"))) {
                    s.user = user;
                    s.mobile = user[4];
                }
            }
            if (s.user == null) {
                return error("202006", "wrong name or password");
            }
        }
        s.subscriberId = 20000 + Math.abs(String.valueOf(p.get("deviceId")).hashCode() % 10000);
        return token(s);
    }

    private static String refresh(Session old) {
        if (old == null || (old.refreshToken == null && old.expires < System.currentTimeMillis())) {
            return error("100013", "token invalid");
        }
        TOKENS.values().remove(old);
        return token(old);
    }

    private static String signout(Map<String, String> p) {
        Session s = TOKENS.remove(String.valueOf(p.get("accessToken")));
        if (s == null) {
            return invalidToken();
        }
        if (s.refreshToken != null) {
            REFRESH.remove(s.refreshToken);
        }
        return ok("");
    }

    private static String customerInfo(Map<String, String> p) {
        Session s = session(p);
        if (s == null) {
            return invalidToken();
        }
        if (s.user == null) {
            return error("202015", "anonymous sign-on has no customer");
        }
        return ok("<customerInfo><customerId>" + s.user[2] + "</customerId><loginName>" + s.user[0]
                + "</loginName><name>" + s.user[3] + "</name><nickName>" + s.user[3] + "</nickName><mobilePhone>"
                + s.mobile + "</mobilePhone><mobilePhoneChecked>" + (s.mobileChecked ? 1 : 0)
                + "</mobilePhoneChecked><email>" + s.user[0] + "@mail.example</email><customerPicUrl>http://"
                + HOSTS[0] + "/pic/" + s.user[2] + ".png</customerPicUrl><registType>1</registType></customerInfo>");
    }

    private static String checkMobile(Map<String, String> p, String code) {
        Session s = session(p);
        if (s == null) {
            return invalidToken();
        }
        String given = code != null ? code : p.get("checkCode");
        if (!CHECK_CODE.equals(given)) {
            return error("201013", "wrong check code");
        }
        s.mobileChecked = true;
        return ok("");
    }

    private static String updateMobile(Map<String, String> p) {
        Session s = session(p);
        if (s == null) {
            return invalidToken();
        }
        if (!CHECK_CODE.equals(p.get("authCode"))) {
            return error("201013", "wrong check code");
        }
        s.mobile = p.getOrDefault("mobilephone", s.mobile);
        return ok("");
    }

    private static String token(Session s) {
        String token = UUID.randomUUID().toString().replace("-", "");
        s.expires = System.currentTimeMillis() + TOKEN_SECONDS * 1000L;
        TOKENS.put(token, s);
        StringBuilder body = new StringBuilder("<token>" + token + "</token><tokenExpireTime>" + TOKEN_SECONDS
                + "</tokenExpireTime><subscriberId>" + s.subscriberId + "</subscriberId>");
        if (s.user != null) {
            if (s.refreshToken == null) {
                s.refreshToken = UUID.randomUUID().toString().replace("-", "") + "r";
                REFRESH.put(s.refreshToken, s);
            }
            body.append("<customerId>").append(s.user[2]).append("</customerId><loginName>").append(s.user[0])
                    .append("</loginName><refreshToken>").append(s.refreshToken).append("</refreshToken>");
        }
        return ok(body.toString());
    }

    private static Session session(Map<String, String> p) {
        Session s = TOKENS.get(String.valueOf(p.get("accessToken")));
        return s == null || s.expires < System.currentTimeMillis() ? null : s;
    }

    /** The SDK's sign-on signature: hex RC4 of md5(password) keyed with md5(name + timeStamp). */
    static String signature(String name, String timeStamp, String password) {
        byte[] key = md5(name + timeStamp).getBytes(StandardCharsets.UTF_8);
        byte[] data = md5(password).getBytes(StandardCharsets.UTF_8);
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + (key[i % key.length] & 0xff)) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        byte[] out = new byte[data.length];
        for (int n = 0, i = 0, j = 0; n < data.length; n++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            out[n] = (byte) (data[n] ^ s[(s[i] + s[j]) & 0xff]);
        }
        return HexFormat.of().formatHex(out);
    }

    private static String md5(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String ok(String body) {
        return "<response><resultCode>0</resultCode>" + body + "</response>";
    }

    private static String invalidToken() {
        return error("100013", "token invalid");
    }

    private static String error(String code, String desc) {
        return "<response><resultCode>1</resultCode><errorCode>" + code + "</errorCode><errorDesc>" + desc
                + "</errorDesc></response>";
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
