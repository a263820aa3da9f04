/*
 * Stand-in for the content servers the SDK's VodAppTvService and WeChatTvService call
 * (api.tvcloud.example, portal.vodapp.example): a small working replacement answering from the
 * catalogue file it ships (stubs/hosts/standin/catalogue.json): home and live pages, categories,
 * hot words, associated words, search (filtered and paged), details, recommendations, media lists,
 * comments, live categories, channels and EPG (the programmes of the date asked, computed from the catalogue).
 * Favourites, subscriptions, comments, watch history and live favourites/history are stored (in
 * memory, per user). Page requests of portal.vodapp.example go to PortalPages and ShopPages. Every request is
 * recorded ("path?query+form") for tests to read.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Serves the catalogue-backed VOD and live calls: start parses the catalogue into sCatalogue,
 * clears the stores and registers both hosts, offering LIVE_HOST requests to PortalPages, then
 * ShopPages, before serve. serve logs each request to RECEIVED, merges query and form parameters
 * (form wins) and dispatches on the path, replying 404 to unknown ones. Handlers find entries by
 * id in the catalogue's media, channel and category arrays and read or change maps keyed by
 * openid, userid or object id. Programme slots come from day, which repeats a channel's list from
 * local midnight until 26 hours are filled; nowAndNext picks the current and next slot.
 */
public final class ContentServer {
    public static final String VOD_HOST = "api.tvcloud.example";
    public static final String LIVE_HOST = "portal.vodapp.example";
    public static final Path DEFAULT_CATALOGUE = Paths.get("stubs/hosts/standin/catalogue.json");
    public static final List<String> RECEIVED = new CopyOnWriteArrayList<String>();

    /** user -> media ids (favourites), user -> content ids (subscriptions), user -> channel ids. */
    static final Map<String, Set<String>> FAVOURITES = new ConcurrentHashMap<String, Set<String>>();
    static final Map<String, Set<String>> SUBSCRIPTIONS = new ConcurrentHashMap<String, Set<String>>();
    static final Map<String, Set<String>> LIVE_FAVOURITES = new ConcurrentHashMap<String, Set<String>>();
    /** user -> media id -> last watched episode; user -> channel ids watched, newest last. */
    static final Map<String, Map<String, String>> HISTORY = new ConcurrentHashMap<String, Map<String, String>>();
    static final Map<String, List<String>> LIVE_HISTORY = new ConcurrentHashMap<String, List<String>>();
    /** object id -> comments, oldest first. */
    static final Map<String, List<JsonObject>> COMMENTS = new ConcurrentHashMap<String, List<JsonObject>>();

    static JsonObject sCatalogue;
    private static long sNextCommentId = 1;

    private ContentServer() {
    }

    public static void start(Path catalogue) throws IOException {
        sCatalogue = JsonParser.parseString(new String(Files.readAllBytes(catalogue), StandardCharsets.UTF_8))
                .getAsJsonObject();
        RECEIVED.clear();
        for (Map<?, ?> store : new Map<?, ?>[]{FAVOURITES, SUBSCRIPTIONS, LIVE_FAVOURITES, HISTORY, LIVE_HISTORY, COMMENTS}) {
            store.clear();
        }
        HttpHosts.register(VOD_HOST, ContentServer::serve);
        HttpHosts.register(LIVE_HOST, ex -> {
            if (!PortalPages.serve(ex) && !ShopPages.serve(ex)) {
                serve(ex);
            }
        });
    }

    private static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String form = HttpHosts.body(ex);
        String query = ex.getRequestURI().getRawQuery();
        RECEIVED.add(path + "?" + (query == null ? "" : query) + (form.isEmpty() ? "" : "+" + form));
        Map<String, String> p = params(query);
        p.putAll(params(form));
        JsonElement reply;
        switch (path) {
            case "/vodapptv/vod/pagedata": reply = page(p); break;
            case "/vodapptv/vod/category": reply = categories(); break;
            case "/vodapptv/search/hotwords": reply = hotwords(); break;
            case "/vodapptv/search/keywords": reply = keywords(p); break;
            case "/vodapptv/search/search": reply = search(p); break;
            case "/vodapptv/vod/appdetails": reply = details(p); break;
            case "/vodapptv/vod/appcollect/add": reply = store(FAVOURITES, p.get("openid"), p.get("mediaid"), true); break;
            case "/vodapptv/vod/appcollect/del": reply = store(FAVOURITES, p.get("openid"), p.get("mediaid"), false); break;
            case "/vodapptv/vod/subscribe": reply = subscribe(p, true); break;
            case "/vodapptv/vod/unsubscribe": reply = subscribe(p, false); break;
            case "/vodapptv/vod/watchhistory/add": reply = history(p); break;
            case "/vodapptv/vod/vodrec": reply = recommend(p); break;
            case "/vodapptv/vod/vodmedias": reply = medias(p); break;
            case "/wechattvcomment/api/usercomment": reply = comment(p); break;
            case "/wechattvcomment/api/getcommentlist": reply = comments(p); break;
            case "/wechattv/live/category": reply = liveCategories(); break;
            case "/wechattv/live/channellist": reply = channelList(p); break;
            case "/wechattv/live/epginfo": reply = epg(p); break;
            case "/wechattv/live/collect/add": reply = result(store(LIVE_FAVOURITES, p.get("userid"), p.get("channelid"), true)); break;
            case "/wechattv/live/collect/del": reply = result(store(LIVE_FAVOURITES, p.get("userid"), p.get("channelid"), false)); break;
            case "/wechattv/live/history/add": reply = liveHistory(p); break;
            default:
                HttpHosts.reply(ex, 404, "text/plain", "no such call " + path);
                return;
        }
        HttpHosts.reply(ex, 200, "application/json", reply.toString());
    }

    // ---- VOD ----

    private static JsonObject page(Map<String, String> p) {
        JsonArray menus = sCatalogue.getAsJsonObject("pages").getAsJsonArray(p.getOrDefault("pagetype", "1"));
        JsonArray menulist = new JsonArray();
        Set<String> subscribed = set(SUBSCRIPTIONS, p.get("userid"));
        int contentId = 1;
        for (JsonElement m : menus == null ? new JsonArray() : menus) {
            JsonObject menu = m.getAsJsonObject();
            JsonObject out = new JsonObject();
            out.addProperty("menuid", menu.get("menuid").getAsInt());
            out.addProperty("showtype", menu.get("showtype").getAsInt());
            out.addProperty("menuname", menu.get("menuname").getAsString());
            out.addProperty("displaytemplateid", String.valueOf(menu.get("showtype").getAsInt()));
            JsonArray imglinks = new JsonArray();
            JsonArray links = new JsonArray();
            int order = 0;
            for (JsonElement id : list(menu, "media")) {
                JsonObject media = media(id.getAsString());
                JsonObject link = link(order++, 1, media.get("id").getAsString(), media.get("title").getAsString(),
                        media.get("image_icon_url").getAsString());
                link.addProperty("menucontentid", contentId++);
                link.addProperty("contentdetailid", media.get("id").getAsString());
                if (menu.get("showtype").getAsInt() != 5) {
                    // a coming show (showtype 5) has no official content yet: it is subscribed to
                    link.addProperty("officialcontentid", media.get("id").getAsString());
                    link.addProperty("officialcontentname", media.get("title").getAsString());
                }
                link.addProperty("description", media.get("summary").getAsString());
                link.addProperty("shareimage", media.get("image_post_url").getAsString());
                link.addProperty("issubscribe", subscribed.contains(media.get("id").getAsString()) ? 1 : 0);
                link.add("vodMedia", vodMedia(media));
                imglinks.add(link);
            }
            for (JsonElement id : list(menu, "channels")) {
                JsonObject channel = channel(id.getAsString());
                JsonObject link = link(order++, 6, channel.get("id").getAsString(), channel.get("name").getAsString(),
                        channel.get("icon").getAsString());
                link.addProperty("menucontentid", contentId++);
                link.addProperty("thirdchannelid", channel.get("id").getAsInt());
                if (!channel.get("cibntvid").getAsString().isEmpty()) {
                    link.addProperty("thirdtvchannelid", channel.get("cibntvid").getAsString());
                }
                List<long[]> now = nowAndNext(channel);
                JsonObject program = new JsonObject();
                program.add("current", programme(channel, now.get(0)));
                program.add("next", programme(channel, now.get(1)));
                link.add("liveprogram", program);
                imglinks.add(link);
            }
            for (JsonElement id : list(menu, "links")) {
                JsonObject category = category(id.getAsString());
                JsonObject link = link(order++, 3, category.get("categoryid").getAsString(),
                        category.get("name").getAsString(), category.get("picurl").getAsString());
                link.addProperty("menulinkid", contentId++);
                links.add(link);
            }
            JsonObject content = new JsonObject();
            content.add("imglinks", imglinks);
            content.add("links", links);
            out.add("content", content);
            menulist.add(out);
        }
        JsonObject data = new JsonObject();
        data.addProperty("resultCode", 0);
        data.add("menulist", menulist);
        JsonObject reply = new JsonObject();
        reply.addProperty("resultCode", 0);
        reply.add("data", data);
        return reply;
    }

    private static JsonObject categories() {
        JsonObject data = new JsonObject();
        data.add("categorys", sCatalogue.getAsJsonArray("categories"));
        JsonObject reply = new JsonObject();
        reply.addProperty("resultCode", 0);
        reply.add("data", data);
        return reply;
    }

    private static JsonObject hotwords() {
        JsonArray words = new JsonArray();
        int i = 0;
        for (JsonElement w : sCatalogue.getAsJsonArray("hotwords")) {
            JsonObject word = new JsonObject();
            word.addProperty("index", ++i);
            word.addProperty("hot_id", "h" + i);
            word.addProperty("hot_words", w.getAsString());
            word.addProperty("search_index", 100 - i);
            word.addProperty("type", 1);
            words.add(word);
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", words.size());
        data.add("words", words);
        JsonObject reply = new JsonObject();
        reply.addProperty("resultCode", 0);
        reply.add("data", data);
        return reply;
    }

    private static JsonObject keywords(Map<String, String> p) {
        JsonArray result = new JsonArray();
        for (JsonObject media : matching(p.get("words"))) {
            JsonObject o = new JsonObject();
            o.addProperty("key", media.get("title").getAsString());
            result.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("result", result);
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return reply;
    }

    private static JsonObject search(Map<String, String> p) {
        String keyword = p.getOrDefault("keyword", "");
        List<JsonObject> found = matching(keyword);
        int start = number(p.get("start"), 0);
        int num = number(p.get("num"), 10);
        JsonArray medias = new JsonArray();
        for (int i = start; i < found.size() && i < start + num; i++) {
            JsonObject media = found.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("id", media.get("id").getAsString());
            o.addProperty("title", media.get("title").getAsString());
            o.addProperty("image_icon_url", media.get("image_icon_url").getAsString());
            o.addProperty("category_id", media.get("category_id").getAsLong());
            o.addProperty("is_clip", media.get("is_clip").getAsInt());
            o.addProperty("current", media.getAsJsonArray("videos").size());
            o.addProperty("update_mark", media.get("updateMark").getAsString());
            int at = media.get("title").getAsString().toLowerCase(Locale.ROOT).indexOf(keyword.toLowerCase(Locale.ROOT));
            o.addProperty("hl_start_index", at);
            o.addProperty("hl_end_index", at + keyword.length());
            medias.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("medias", medias);
        data.addProperty("search_key", keyword);
        data.addProperty("license", found.isEmpty() ? "" : found.get(0).get("license").getAsString());
        data.addProperty("total", found.size());
        data.addProperty("ts", System.currentTimeMillis() / 1000);
        JsonObject reply = new JsonObject();
        reply.addProperty("resultCode", 0);
        reply.add("data", data);
        return reply;
    }

    private static JsonObject details(Map<String, String> p) {
        JsonObject media = media(p.get("mediaid"));
        if (media == null) {
            return error("200404", "no such media " + p.get("mediaid"));
        }
        JsonObject data = new JsonObject();
        for (String key : new String[]{"id", "title", "category", "category_id", "rate", "summary", "pubdate", "is_fee",
                "is_series", "is_clip", "commentSwitch", "image_icon_url", "image_post_url", "actor", "director", "child_category"}) {
            data.add(key, media.get(key));
        }
        JsonArray videos = new JsonArray();
        for (JsonElement v : media.getAsJsonArray("videos")) {
            JsonObject video = v.getAsJsonObject().deepCopy();
            video.addProperty("media_id", media.get("id").getAsString());
            video.addProperty("horizontal_image_url", media.get("image_post_url").getAsString());
            videos.add(video);
        }
        data.add("videos", videos);
        data.addProperty("current", videos.size());
        data.addProperty("total", videos.size());
        data.addProperty("show_detail", 1);
        data.addProperty("is_collected", set(FAVOURITES, p.get("openid")).contains(media.get("id").getAsString()) ? 1 : 0);
        String last = HISTORY.getOrDefault(String.valueOf(p.get("openid")), new HashMap<String, String>())
                .get(media.get("id").getAsString());
        if (last != null) {
            data.addProperty("last_watch", number(last, 0));
        }
        data.addProperty("detailUrl", "http://" + VOD_HOST + "/vodapptv/vod/appdetails?mediaid=" + media.get("id").getAsString());
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return reply;
    }

    private static JsonObject subscribe(Map<String, String> p, boolean add) {
        if (empty(p.get("userid")) || empty(p.get("contentdetailid"))) {
            JsonObject response = new JsonObject();
            response.addProperty("resultCode", 1);
            JsonObject reply = new JsonObject();
            reply.add("response", response);
            return reply;
        }
        store(SUBSCRIPTIONS, p.get("userid"), p.get("contentdetailid"), add);
        JsonObject reply = new JsonObject();
        reply.add("data", new JsonObject());
        return reply;
    }

    private static JsonObject history(Map<String, String> p) {
        if (empty(p.get("userid")) || empty(p.get("mediaid"))) {
            return error("200400", "userid and mediaid needed");
        }
        HISTORY.computeIfAbsent(p.get("userid"), k -> new ConcurrentHashMap<String, String>())
                .put(p.get("mediaid"), p.getOrDefault("lastwatch", "1"));
        return result(true);
    }

    /** Two columns a page; page counts from 1. */
    private static JsonObject recommend(Map<String, String> p) {
        JsonArray columns = sCatalogue.getAsJsonArray("recommend");
        int page = Math.max(1, number(p.get("page"), 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * 2; i < columns.size() && i < page * 2; i++) {
            JsonObject column = columns.get(i).getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("column_id", column.get("column_id").getAsString());
            o.addProperty("column_title", column.get("column_title").getAsString());
            o.add("medias", mediaList(column.getAsJsonArray("media")));
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("column_list", list);
        data.addProperty("total_page", (columns.size() + 1) / 2);
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return reply;
    }

    private static JsonObject medias(Map<String, String> p) {
        JsonArray ids = new JsonArray();
        for (String id : p.getOrDefault("media_ids", "").split(",")) {
            if (media(id.trim()) != null) {
                ids.add(id.trim());
            }
        }
        JsonObject data = new JsonObject();
        data.add("medias", mediaList(ids));
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return reply;
    }

    private static JsonObject comment(Map<String, String> p) {
        JsonObject reply = new JsonObject();
        if (empty(p.get("accessToken")) || empty(p.get("objectid")) || empty(p.get("comment"))) {
            reply.addProperty("resultcode", "1");
            reply.addProperty("errorcode", empty(p.get("accessToken")) ? "100013" : "200400");
            return reply;
        }
        JsonObject c = new JsonObject();
        long id;
        synchronized (ContentServer.class) {
            id = sNextCommentId++;
        }
        c.addProperty("commentId", id);
        c.addProperty("comment", p.get("comment"));
        c.addProperty("username", p.getOrDefault("wechatname", ""));
        c.addProperty("commenttime", System.currentTimeMillis());
        c.addProperty("devicetype", p.getOrDefault("devicetype", "2"));
        COMMENTS.computeIfAbsent(p.get("objectid"), k -> new CopyOnWriteArrayList<JsonObject>()).add(c);
        reply.addProperty("resultcode", "0");
        reply.addProperty("commentid", id);
        return reply;
    }

    /** Newest first, rows from start. */
    private static JsonObject comments(Map<String, String> p) {
        List<JsonObject> all = new ArrayList<JsonObject>(COMMENTS.getOrDefault(String.valueOf(p.get("objectid")),
                new ArrayList<JsonObject>()));
        java.util.Collections.reverse(all);
        int start = number(p.get("start"), 0);
        int rows = number(p.get("rows"), 10);
        JsonArray list = new JsonArray();
        for (int i = start; i < all.size() && i < start + rows; i++) {
            list.add(all.get(i));
        }
        JsonObject reply = new JsonObject();
        reply.add("commentlists", list);
        reply.addProperty("totalnum", all.size());
        reply.addProperty("resultcode", 0);
        return reply;
    }

    // ---- live ----

    private static JsonObject liveCategories() {
        JsonArray list = new JsonArray();
        for (JsonElement c : sCatalogue.getAsJsonObject("live").getAsJsonArray("categories")) {
            JsonObject o = c.getAsJsonObject().deepCopy();
            o.remove("channels");
            list.add(o);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("resultCode", 0);
        reply.add("categoryList", list);
        return reply;
    }

    private static JsonObject channelList(Map<String, String> p) {
        JsonObject category = null;
        for (JsonElement c : sCatalogue.getAsJsonObject("live").getAsJsonArray("categories")) {
            if (c.getAsJsonObject().get("categoryid").getAsString().equals(p.get("categoryid"))) {
                category = c.getAsJsonObject();
            }
        }
        if (category == null) {
            return error("200404", "no such category " + p.get("categoryid"));
        }
        Set<String> favourites = set(LIVE_FAVOURITES, p.get("userid"));
        JsonArray rows = new JsonArray();
        for (JsonElement id : category.getAsJsonArray("channels")) {
            JsonObject channel = channel(id.getAsString());
            List<long[]> now = nowAndNext(channel);
            JsonObject o = new JsonObject();
            for (String key : new String[]{"id", "cibnid", "cibntvid", "name", "icon"}) {
                o.add(key, channel.get(key));
            }
            o.addProperty("curEpgName", name(channel, now.get(0)));
            o.addProperty("nextEpgName", name(channel, now.get(1)));
            Calendar next = Calendar.getInstance();
            next.setTimeInMillis(now.get(1)[0]);
            o.addProperty("nextEpgTime", String.format(Locale.ROOT, "%02d:%02d", next.get(Calendar.HOUR_OF_DAY),
                    next.get(Calendar.MINUTE)));
            o.addProperty("isCollected", favourites.contains(id.getAsString()));
            rows.add(o);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("resultCode", 0);
        reply.add("rows", rows);
        return reply;
    }

    /** The channel's programmes of the date asked (yy/MM/dd; today without one); times in seconds. */
    private static JsonObject epg(Map<String, String> p) {
        JsonObject channel = channel(p.get("hisenseChannelid"));
        if (channel == null) {
            return error("200404", "no such channel " + p.get("hisenseChannelid"));
        }
        Calendar date = Calendar.getInstance();
        try {
            if (p.containsKey("date")) {
                date.setTime(new SimpleDateFormat("yy/MM/dd", Locale.ROOT).parse(p.get("date")));
            }
        } catch (ParseException e) {
            return error("200400", "no such date " + p.get("date"));
        }
        JsonArray rows = new JsonArray();
        for (long[] slot : day(channel, date)) {
            JsonObject programme = programmeAt(channel, slot);
            JsonObject o = new JsonObject();
            o.addProperty("epgName", programme.get("epgName").getAsString());
            o.addProperty("startTime", String.valueOf(slot[0] / 1000));
            o.addProperty("endTime", String.valueOf(slot[1] / 1000));
            if (programme.has("mediaid")) {
                JsonObject media = media(programme.get("mediaid").getAsString());
                JsonObject mapping = new JsonObject();
                mapping.addProperty("startupUrl", "{\"programId\":\"" + media.get("id").getAsString() + "\"}");
                mapping.addProperty("mappingId", media.get("id").getAsString());
                mapping.addProperty("licenseTag", media.get("license").getAsString());
                mapping.addProperty("contentName", media.get("title").getAsString());
                mapping.addProperty("programId", media.get("id").getAsString());
                mapping.addProperty("contentId", media.get("id").getAsString());
                JsonArray mappings = new JsonArray();
                mappings.add(mapping);
                o.add("programMapping", mappings);
            }
            rows.add(o);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("resultCode", 0);
        reply.addProperty("isCollected", set(LIVE_FAVOURITES, p.get("userid")).contains(channel.get("id").getAsString()));
        reply.add("rows", rows);
        return reply;
    }

    private static JsonObject liveHistory(Map<String, String> p) {
        if (empty(p.get("userid")) || channel(p.get("channelid")) == null) {
            return error("200400", "userid and a known channelid needed");
        }
        List<String> list = LIVE_HISTORY.computeIfAbsent(p.get("userid"), k -> new CopyOnWriteArrayList<String>());
        list.remove(p.get("channelid"));
        list.add(p.get("channelid"));
        return result(true);
    }

    // ---- catalogue helpers ----

    static JsonObject media(String id) {
        for (JsonElement m : sCatalogue.getAsJsonArray("media")) {
            if (m.getAsJsonObject().get("id").getAsString().equals(id)) {
                return m.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject channel(String id) {
        for (JsonElement c : sCatalogue.getAsJsonObject("live").getAsJsonArray("channels")) {
            if (c.getAsJsonObject().get("id").getAsString().equals(id)) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject category(String id) {
        for (JsonElement c : sCatalogue.getAsJsonArray("categories")) {
            if (c.getAsJsonObject().get("categoryid").getAsString().equals(id)) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    /** Media whose title, category or actors contain the words (any case); none for no words. */
    private static List<JsonObject> matching(String words) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        if (empty(words)) {
            return found;
        }
        String w = words.trim().toLowerCase(Locale.ROOT);
        for (JsonElement m : sCatalogue.getAsJsonArray("media")) {
            JsonObject media = m.getAsJsonObject();
            String text = (media.get("title").getAsString() + "|" + media.get("category").getAsString() + "|"
                    + media.get("actor")).toLowerCase(Locale.ROOT);
            if (text.contains(w)) {
                found.add(media);
            }
        }
        return found;
    }

    private static JsonArray mediaList(JsonArray ids) {
        JsonArray list = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject media = media(id.getAsString());
            JsonObject o = new JsonObject();
            for (String key : new String[]{"id", "title", "rate", "image_icon_url", "category", "category_id", "is_clip",
                    "license", "updateMark"}) {
                o.add(key, media.get(key));
            }
            o.addProperty("image_rec_url", media.get("image_post_url").getAsString());
            o.addProperty("is_fee", number(media.get("is_fee").getAsString(), 0));
            list.add(o);
        }
        return list;
    }

    private static JsonObject vodMedia(JsonObject media) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"actor", "director", "is_clip", "title", "rate", "image_icon_url", "summary",
                "updateMark"}) {
            o.add(key, media.get(key));
        }
        o.addProperty("license", number(media.get("license").getAsString(), 0));
        o.addProperty("is_fee", number(media.get("is_fee").getAsString(), 0));
        return o;
    }

    private static JsonObject link(int order, int type, String id, String name, String image) {
        JsonObject link = new JsonObject();
        link.addProperty("sortorder", order);
        link.addProperty("contenttype", type);
        link.addProperty("license", "1");
        link.addProperty("contentid", id);
        link.addProperty("contentname", name);
        link.addProperty("imgurl", image);
        return link;
    }

    /** Programme slots [start, end] (ms) from local midnight of the day of c, the channel's list repeated over the day. */
    private static List<long[]> day(JsonObject channel, Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long t = c.getTimeInMillis();
        long end = t + 26 * 3600000L;
        JsonArray programmes = channel.getAsJsonArray("programmes");
        List<long[]> slots = new ArrayList<long[]>();
        for (int i = 0; t < end; i++) {
            long length = programmes.get(i % programmes.size()).getAsJsonObject().get("minutes").getAsLong() * 60000L;
            slots.add(new long[]{t, t + length, i % programmes.size()});
            t += length;
        }
        return slots;
    }

    private static List<long[]> nowAndNext(JsonObject channel) {
        List<long[]> slots = day(channel, Calendar.getInstance());
        long now = System.currentTimeMillis();
        for (int i = 0; i + 1 < slots.size(); i++) {
            if (slots.get(i)[0] <= now && now < slots.get(i)[1]) {
                return slots.subList(i, i + 2);
            }
        }
        return slots.subList(0, 2);
    }

    private static JsonObject programmeAt(JsonObject channel, long[] slot) {
        return channel.getAsJsonArray("programmes").get((int) slot[2]).getAsJsonObject();
    }

    private static String name(JsonObject channel, long[] slot) {
        return programmeAt(channel, slot).get("epgName").getAsString();
    }

    /** A liveprogram entry: times in ms. */
    private static JsonObject programme(JsonObject channel, long[] slot) {
        JsonObject o = new JsonObject();
        o.addProperty("epgId", channel.get("id").getAsString() + "-" + slot[0] / 1000);
        o.addProperty("epgName", name(channel, slot));
        o.addProperty("startTime", slot[0]);
        o.addProperty("endTime", slot[1]);
        return o;
    }

    // ---- small helpers ----

    private static JsonObject store(Map<String, Set<String>> store, String user, String id, boolean add) {
        JsonObject reply = new JsonObject();
        if (empty(user) || empty(id)) {
            reply.addProperty("result", "fail");
            return reply;
        }
        if (add) {
            store.computeIfAbsent(user, k -> ConcurrentHashMap.newKeySet()).add(id);
        } else {
            set(store, user).remove(id);
        }
        reply.addProperty("result", "ok");
        return reply;
    }

    private static JsonObject result(JsonObject stored) {
        return result("ok".equals(stored.get("result").getAsString()));
    }

    private static JsonObject result(boolean ok) {
        JsonObject reply = new JsonObject();
        reply.addProperty("resultCode", ok ? 0 : 1);
        return reply;
    }

    private static JsonObject error(String code, String desc) {
        JsonObject reply = new JsonObject();
        reply.addProperty("resultCode", 1);
        reply.addProperty("errorCode", code);
        reply.addProperty("errorDesc", desc);
        return reply;
    }

    private static Set<String> set(Map<String, Set<String>> store, String user) {
        Set<String> set = user == null ? null : store.get(user);
        return set == null ? ConcurrentHashMap.newKeySet() : set;
    }

    private static JsonArray list(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static int number(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    static Map<String, String> params(String text) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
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
