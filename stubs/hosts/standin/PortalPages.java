/*
 * Stand-in for the portal web pages the app's web screens load (apps.example, portal.example,
 * portal.vodapp.example, portal.vod.vendor.example) and for the share page and image (share.example). Each
 * page is small HTML whose script calls the bridge the screen offers as inst_of_CallFromJS (device IP, open id,
 * TV id, toasts, live play, soft keyboard, back). The pages of programmes are built from ContentServer's
 * catalogue and stores: a category's programmes (ten a page from start), a programme's page, and the
 * favourites and history stored for the open id the page gets from the bridge; each programme links to the
 * detail page address the web screen opens the detail screen for. The app market's auth entry redirects to
 * the page named in redirectUrl. serve(...) answers the page paths only, so a server that owns one of these
 * hosts for other paths can hand page requests to it.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class PortalPages {
    private static final String DETAIL = "http://portal.vod.vendor.example/vodapptv/program_detail.html";

    private PortalPages() {
    }

    /** Registers the hosts only pages live on. */
    public static void register() throws IOException {
        for (String host : new String[]{"apps.example", "share.example", "portal.example", "portal.vod.vendor.example"}) {
            HttpHosts.register(host, ex -> {
                if (!serve(ex)) {
                    HttpHosts.reply(ex, 404, "text/plain", "no page " + ex.getRequestURI().getPath());
                }
            });
        }
    }

    /** Answers a page path and returns true; returns false for any other path. */
    public static boolean serve(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String path = uri.getPath();
        String query = uri.getRawQuery() == null ? "" : uri.getRawQuery();
        switch (path) {
            case "/vodapptv/auth":
                String target = param(query, "redirectUrl");
                ex.getResponseHeaders().set("Location", target == null ? "/vodapptv/appindex.html" : target);
                ex.sendResponseHeaders(302, -1);
                ex.close();
                return true;
            case "/vodapptv/appindex.html":
            case "/vodapptv/newappindex.html":
            case "/vodapptv/new_apphome.html":
                page(ex, "Apps", "<p>Apps for the TV at <span id=ip></span></p>"
                        + "<p><button onclick=\"B.showToast('Open the app list on the TV')\">Apps on the TV</button></p>"
                        + "<script>document.getElementById('ip').textContent=B.getDevIp()||'(no TV)';</script>");
                return true;
            case "/vodapptv/new_collect.html":
            case "/vodapptv/hiShare_collect.html":
                String id = param(query, "openid");
                String key = String.valueOf(id);
                mine(ex, "Favourites", id, ContentServer.FAVOURITES.getOrDefault(key, Set.of()),
                        ContentServer.LIVE_FAVOURITES.getOrDefault(key, Set.of()));
                return true;
            case "/vodapptv/new_history.html":
                id = param(query, "openid");
                key = String.valueOf(id);
                mine(ex, "History", id, ContentServer.HISTORY.getOrDefault(key, Map.of()).keySet(),
                        ContentServer.LIVE_HISTORY.getOrDefault(key, List.of()));
                return true;
            case "/vodapptv/new_classifyinfos.html":
                String categoryId = param(query, "categoryId");
                JsonObject category = ContentServer.category(categoryId);
                if (category == null) {
                    HttpHosts.reply(ex, 404, "text/plain", "no such category " + categoryId);
                    return true;
                }
                int start = ContentServer.number(param(query, "start"), 0);
                List<String> ids = new ArrayList<String>();
                for (JsonElement m : ContentServer.sCatalogue.getAsJsonArray("media")) {
                    if (m.getAsJsonObject().get("category_id").getAsString().equals(category.get("categoryid").getAsString())) {
                        ids.add(m.getAsJsonObject().get("id").getAsString());
                    }
                }
                StringBuilder list = new StringBuilder(programmes(ids.subList(Math.min(start, ids.size()), Math.min(start + 10, ids.size()))));
                if (start + 10 < ids.size()) {
                    list.append("<p><a href='?categoryId=").append(categoryId).append("&start=").append(start + 10)
                            .append("&license=").append(category.get("license").getAsString()).append("'>More</a></p>");
                }
                page(ex, category.get("name").getAsString(), list.toString());
                return true;
            case "/vodapptv/program_detail.html":
                JsonObject media = ContentServer.media(param(query, "programId"));
                if (media == null) {
                    HttpHosts.reply(ex, 404, "text/plain", "no such programme " + param(query, "programId"));
                    return true;
                }
                page(ex, media.get("title").getAsString(), "<p>" + media.get("category").getAsString() + ", "
                        + media.get("pubdate").getAsString() + ", rated " + media.get("rate").getAsString() + "</p><p>"
                        + media.get("summary").getAsString() + "</p><p>Licence " + media.get("license").getAsString() + "</p>"
                        + "<p><input onfocus='B.showSoftInput()' onblur='B.hideSoftInput()' placeholder='Comment'></p>"
                        + "<p><button onclick='B.launchSearchActivity()'>Search</button></p>");
                return true;
            case "/vodapptv/spa/homePage":
                page(ex, "Help", "<p>Connect the phone and the TV to the same Wi-Fi, then pick the TV in My TV.</p>"
                        + "<p><input onfocus='B.showSoftInput()' onblur='B.hideSoftInput()' placeholder='Your question'></p>");
                return true;
            case "/down/share/NetworkVideo/network-video.html":
                // the web-video chooser: NetChooseActivity opens the site whose link is followed
                StringBuilder sites = new StringBuilder();
                for (String site : new String[]{"http://www.youku.com/", "http://www.tudou.com/", "http://www.iqiyi.com/",
                        "http://v.qq.com/", "http://video.sina.com.cn/", "http://www.cntv.cn/", "http://tv.sohu.com/"}) {
                    sites.append("<p><a href=\"").append(site).append("\">").append(site).append("</a></p>");
                }
                page(ex, "Web videos", sites.toString());
                return true;
            case "/down/share/share.html":
                page(ex, "Fly to TV", "<p>Send photos, videos and music to your TV.</p>");
                return true;
            case "/down/share/image/app-share.png":
                byte[] png = png(64, 0x2D7FD9);
                ex.getResponseHeaders().set("Content-Type", "image/png");
                ex.sendResponseHeaders(200, png.length);
                ex.getResponseBody().write(png);
                ex.close();
                return true;
            default:
                return false;
        }
    }

    /** The open id's programmes and channels; without an open id the page asks the bridge for it and comes again. */
    private static void mine(HttpExchange ex, String title, String openId, Collection<String> media,
                             Collection<String> channels) throws IOException {
        if (openId == null) {
            page(ex, title, "<script>location.replace('?openid='+encodeURIComponent(B.getOpenId()));</script>");
            return;
        }
        StringBuilder sb = new StringBuilder(programmes(media)).append("<ul>");
        for (String id : channels) {
            JsonObject c = ContentServer.channel(id);
            sb.append("<li><a href='#' onclick=\"B.playLiveTv('").append(id).append("','").append(c.get("cibnid").getAsString())
                    .append("','").append(c.get("cibntvid").getAsString()).append("','").append(c.get("name").getAsString())
                    .append("');return false\">").append(c.get("name").getAsString()).append("</a></li>");
        }
        page(ex, title, sb.append("</ul>").toString());
    }

    /** Links to the detail page of each programme. */
    private static String programmes(Collection<String> ids) {
        StringBuilder sb = new StringBuilder("<ul>");
        for (String id : ids) {
            JsonObject m = ContentServer.media(id);
            sb.append("<li><a href='").append(DETAIL).append("?programId=").append(id).append("&license=")
                    .append(m.get("license").getAsString()).append("'>").append(m.get("title").getAsString()).append("</a></li>");
        }
        return sb.append("</ul>").toString();
    }

    private static void page(HttpExchange ex, String title, String body) throws IOException {
        HttpHosts.reply(ex, 200, "text/html", "<!DOCTYPE html><html><head><meta charset=utf-8>"
                + "<meta name=viewport content='width=device-width'><title>" + title + "</title>"
                + "<script>var B=window.inst_of_CallFromJS;</script></head><body><h3>" + title + "</h3>" + body
                + "<p><button onclick='B.back2main()'>Back</button></p></body></html>");
    }

    private static String param(String query, String name) {
        for (String kv : query.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0 && kv.substring(0, i).equals(name)) {
                return java.net.URLDecoder.decode(kv.substring(i + 1), java.nio.charset.StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /** A square PNG of one colour. */
    private static byte[] png(int size, int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        int4(ihdr, size);
        int4(ihdr, size);
        ihdr.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        int4(out, data.length);
        byte[] t = type.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        int4(out, (int) crc.getValue());
    }

    private static void int4(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}
