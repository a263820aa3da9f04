/*
 * Stand-in for the video-chat contacts server (contacts-api.service.example): stores registrations
 * and each account's contacts in memory with an update time, and answers the system configuration
 * and feedback requests. JSON bodies in, JSON out, as the client's TeleDao sends and reads them.
 */
package standin.videochat;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.HttpHosts;

/**
 * Keeps registrations, per-owner contact books, update times and feedback in static maps guarded
 * by the class lock. handle reads the request from the JSON body for POST, or from the decoded
 * query string otherwise, then dispatches by path and replies 200 with the result, or 404 for an
 * unknown path. Success is result_code 0; an error is result_code 1 with an error_code. touch
 * makes each owner's update time strictly increase even within one millisecond, for example 1000
 * and then 1001. A contact's customer_id is copied from REGISTERED when it is stored, and
 * queryContacts looks it up again, so a later registration shows up there. An empty book gives
 * error 234001.
 */
public final class ContactsStandIn {
    public static final String HOST = "contacts-api.service.example";
    public static final int EMPTY_LIST = 234001;

    /** number -> customer id of each registered account */
    private static final Map<Long, Long> REGISTERED = new HashMap<>();
    /** owner number -> (contact number -> contact) */
    private static final Map<Long, Map<Long, JsonObject>> CONTACTS = new HashMap<>();
    private static final Map<Long, Long> UPDATED = new HashMap<>();
    private static final List<JsonObject> FEEDBACK = new ArrayList<>();

    private ContactsStandIn() {
    }

    public static synchronized void start() throws IOException {
        HttpHosts.register(HOST, ContactsStandIn::handle);
    }

    public static synchronized void reset() {
        REGISTERED.clear();
        CONTACTS.clear();
        UPDATED.clear();
        FEEDBACK.clear();
    }

    /** An account registered by someone else (the other party of a test). */
    public static synchronized void register(long number, long customerId) {
        REGISTERED.put(number, customerId);
    }

    public static synchronized boolean isRegistered(long number) {
        return REGISTERED.containsKey(number);
    }

    /** Whether an account of this customer id is registered. */
    static synchronized boolean isCustomer(long customerId) {
        return REGISTERED.containsValue(customerId);
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        JsonObject in = "POST".equals(ex.getRequestMethod()) ? parse(HttpHosts.body(ex)) : query(ex.getRequestURI().getRawQuery());
        JsonObject out;
        synchronized (ContactsStandIn.class) {
            switch (path) {
                case "/v1/register": out = register(in); break;
                case "/v1/query_register": out = queryRegister(in); break;
                case "/v1/contacts_add": out = add(in); break;
                case "/v1/contacts_modify": out = modify(in); break;
                case "/v1/contacts_delete": out = delete(in); break;
                case "/v1/contacts_query": out = queryContacts(in); break;
                case "/v1/query_system_config": out = systemConfig(); break;
                case "/v1/feedback": FEEDBACK.add(in); out = ok(); break;
                default:
                    HttpHosts.reply(ex, 404, "text/plain", "no " + path);
                    return;
            }
        }
        HttpHosts.reply(ex, 200, "application/json", out.toString());
    }

    private static JsonObject register(JsonObject in) {
        long number = in.get("number").getAsLong();
        JsonObject out = ok();
        out.addProperty("status", REGISTERED.containsKey(number) ? 1 : 0);
        REGISTERED.put(number, in.get("customer_id").getAsLong());
        return out;
    }

    private static JsonObject queryRegister(JsonObject in) {
        JsonArray numbers = JsonParser.parseString(in.get("query_numbers").getAsString()).getAsJsonArray();
        JsonArray list = new JsonArray();
        for (JsonElement n : numbers) {
            long number = n.getAsLong();
            JsonObject s = new JsonObject();
            s.addProperty("number", number);
            s.addProperty("status", REGISTERED.containsKey(number) ? 1 : 0);
            s.addProperty("customer_id", REGISTERED.getOrDefault(number, 0L));
            list.add(s);
        }
        JsonObject out = ok();
        out.add("register_status", list);
        return out;
    }

    private static JsonObject add(JsonObject in) {
        long owner = in.get("number").getAsLong();
        Map<Long, JsonObject> book = CONTACTS.computeIfAbsent(owner, k -> new LinkedHashMap<>());
        JsonArray successful = new JsonArray();
        JsonArray repeated = new JsonArray();
        JsonArray unactivated = new JsonArray();
        for (JsonElement e : JsonParser.parseString(in.get("contacts").getAsString()).getAsJsonArray()) {
            JsonObject c = e.getAsJsonObject();
            long number = c.get("number").getAsLong();
            if (book.containsKey(number)) {
                repeated.add(number);
                continue;
            }
            if (!REGISTERED.containsKey(number)) {
                unactivated.add(number);
            }
            JsonObject stored = contact(number, str(c, "name"), intOf(c, "favorite"), longOf(c, "head"));
            book.put(number, stored);
            successful.add(stored);
        }
        JsonObject out = ok();
        out.add("failing", new JsonArray());
        out.add("repeated", repeated);
        out.add("unactivated", unactivated);
        out.add("successful", successful);
        out.addProperty("update_time", touch(owner));
        return out;
    }

    private static JsonObject modify(JsonObject in) {
        long owner = in.get("number").getAsLong();
        long number = in.get("contacts_number").getAsLong();
        Map<Long, JsonObject> book = CONTACTS.computeIfAbsent(owner, k -> new LinkedHashMap<>());
        if (!book.containsKey(number)) {
            return error(234002, "contact not found");
        }
        book.remove(number);
        long newNumber = in.get("contacts_number_new").getAsLong();
        JsonObject stored = contact(newNumber, str(in, "contacts_name"), intOf(in, "contacts_favorite"), longOf(in, "contacts_head"));
        book.put(newNumber, stored);
        JsonObject out = ok();
        out.addProperty("contacts_customer_id", stored.get("customer_id").getAsLong());
        out.addProperty("contacts_number", newNumber);
        out.addProperty("update_time", touch(owner));
        return out;
    }

    private static JsonObject delete(JsonObject in) {
        long owner = in.get("number").getAsLong();
        long number = Long.parseLong(in.get("contacts_number").getAsString());
        Map<Long, JsonObject> book = CONTACTS.computeIfAbsent(owner, k -> new LinkedHashMap<>());
        JsonObject removed = book.remove(number);
        if (removed == null) {
            return error(234002, "contact not found");
        }
        JsonObject out = ok();
        out.addProperty("contacts_customer_id", removed.get("customer_id").getAsLong());
        out.addProperty("contacts_number", number);
        out.addProperty("update_time", touch(owner));
        return out;
    }

    private static JsonObject queryContacts(JsonObject in) {
        long owner = in.get("number").getAsLong();
        Map<Long, JsonObject> book = CONTACTS.getOrDefault(owner, new LinkedHashMap<>());
        if (book.isEmpty()) {
            return error(EMPTY_LIST, "contacts list is empty");
        }
        JsonArray list = new JsonArray();
        for (JsonObject c : book.values()) {
            JsonObject copy = c.deepCopy();
            copy.addProperty("customer_id", REGISTERED.getOrDefault(c.get("number").getAsLong(), 0L));
            list.add(copy);
        }
        JsonObject out = ok();
        out.add("contacts", list);
        out.addProperty("update_time", UPDATED.getOrDefault(owner, 0L));
        return out;
    }

    private static JsonObject systemConfig() {
        JsonObject out = ok();
        out.addProperty("agreement_url", "http://" + HOST + "/h5/agreement.html");
        out.addProperty("policies_url", "http://" + HOST + "/h5/policies.html");
        out.addProperty("share_url", "http://" + HOST + "/h5/share.html");
        out.addProperty("share_tips", "视频通话，邀请你一起来");
        out.addProperty("loading_show", 0);
        out.addProperty("notice_show", 0);
        out.addProperty("update_time", 1);
        return out;
    }

    private static JsonObject contact(long number, String name, int favorite, long head) {
        JsonObject c = new JsonObject();
        c.addProperty("number", number);
        c.addProperty("name", name);
        c.addProperty("favorite", favorite);
        c.addProperty("head", head);
        c.addProperty("customer_id", REGISTERED.getOrDefault(number, 0L));
        return c;
    }

    private static long touch(long owner) {
        long now = Math.max(System.currentTimeMillis(), UPDATED.getOrDefault(owner, 0L) + 1);
        UPDATED.put(owner, now);
        return now;
    }

    static JsonObject ok() {
        JsonObject out = new JsonObject();
        out.addProperty("result_code", 0);
        return out;
    }

    static JsonObject error(long code, String detail) {
        JsonObject out = new JsonObject();
        out.addProperty("result_code", 1);
        out.addProperty("error_code", code);
        out.addProperty("error_detail", detail);
        return out;
    }

    static JsonObject parse(String body) {
        JsonElement e = JsonParser.parseString(body.isEmpty() ? "{}" : body);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static JsonObject query(String raw) {
        JsonObject out = new JsonObject();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    out.addProperty(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return out;
    }

    static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    static int intOf(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : 0;
    }

    static long longOf(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsLong() : 0;
    }
}
