/*
 * Stand-in for the shop's H5 pages on portal.vodapp.example (the address of the shop tab, default_url_shop /
 * default_url_edu, and the pages it opens): small HTML whose script uses the bridge the shop's WebView offers
 * as "vodwebapp" (token, login status, ids, settings, login, pay, course player, share, push) and defines the
 * jsApi4Native functions the app calls back (tokenRefresh, payfinish, refreshWXCode, setCurrentPlayIndex,
 * clickShareButton, goToVipPage). The home lists the courses below; a course's detail page (detail?id=) hands
 * the player that course's lessons, and an unknown id is not found. serve(...) answers the shop paths only, so
 * the server that owns the host hands page requests to it.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

public final class ShopPages {
    private static final String API = "<script>var V=window.vodwebapp;"
            + "function show(id,t){document.getElementById(id).textContent=t;}"
            + "var jsApi4Native={"
            + "tokenRefresh:function(token,logined,type){show('login',logined?'Signed in':'Not signed in');},"
            + "payfinish:function(code,tradeNo){show('pay',code==0?'Paid '+tradeNo:'Not paid '+tradeNo);},"
            + "refreshWXCode:function(code){V.startLogin();},"
            + "setCurrentPlayIndex:function(i){show('course','Lesson '+(i+1));},"
            + "clickShareButton:function(){V.openShareUI(document.title,'Watch with me',location.href,'');},"
            + "goToVipPage:function(){location.href='/vodapptv/spa/vip';}};"
            + "</script>";
    /** The courses: id, title, is_fee, number of lessons. */
    private static final String[][] COURSES = {{"1001", "Sample course", "1", "2"}, {"1002", "Drawing for kids", "0", "3"}};

    private ShopPages() {
    }

    /** Answers a shop page path and returns true; returns false for any other path. */
    public static boolean serve(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        switch (ex.getRequestURI().getPath()) {
            case "/vodapptv/spa/shopHome":
            case "/vodapptv/spa/eduHome":
                StringBuilder courses = new StringBuilder();
                for (String[] c : COURSES) {
                    courses.append("<p><a href='/vodapptv/spa/detail?id=").append(c[0]).append("'>").append(c[1]).append("</a></p>");
                }
                page(ex, "Shop", "<p id=login></p>"
                        + "<p><button onclick='V.startLogin()'>Sign in</button> <button onclick='V.logout()'>Sign out</button></p>"
                        + courses
                        + "<p><a href='/vodapptv/spa/vip'>VIP</a> <a href='/vodapptv/spa/setting'>Settings</a></p>"
                        + "<script>show('login',V.getLoginStatus()==0?'Signed in':'Not signed in');</script>");
                return true;
            case "/vodapptv/spa/detail":
                String id = ContentServer.params(query).get("id");
                String[] course = null;
                for (String[] c : COURSES) {
                    if (c[0].equals(id)) {
                        course = c;
                    }
                }
                if (course == null) {
                    HttpHosts.reply(ex, 404, "text/plain", "no such course");
                    return true;
                }
                StringBuilder videos = new StringBuilder();
                for (int i = 1; i <= Integer.parseInt(course[3]); i++) {
                    videos.append(i > 1 ? "," : "").append(String.format("{\"id\":\"%d\",\"db_id\":%d,\"title\":\"Lesson %d\","
                            + "\"play_ways\":[{\"video_quality\":11,\"fee\":%s,\"feeSeconds\":30,"
                            + "\"video_play_url\":\"http://localhost/vod/%s/%d_11.mp4\"}]}", i, 100 + i, i, course[2], course[0], 100 + i));
                }
                page(ex, course[1], "<p id=course>Lesson 1</p>"
                        + "<p><button onclick='V.showVideoPlayer(0);V.refreshVideoDetailData(JSON.stringify({\"id\":\""
                        + course[0] + "\",\"title\":\"" + course[1] + "\",\"is_fee\":" + course[2] + ",\"is_limitFree\":0,"
                        + "\"vender_online\":1,\"channel_ids\":[1],\"videos\":[" + videos
                        + "]}),false,0,0)'>Play</button> <button onclick='V.pauseVideo()'>Pause</button>"
                        + " <button onclick='V.hideVideoPlayer()'>Close player</button></p>"
                        + "<p><button onclick='jsApi4Native.clickShareButton()'>Share</button></p>");
                return true;
            case "/vodapptv/spa/vip":
                page(ex, "VIP", "<p id=pay></p>"
                        + "<p><button onclick=\"V.goPay('T'+Date.now(),1990,'VIP month','30 days of courses',"
                        + "'http://pay.phone.example/notify','')\">Buy for 19.90</button></p>"
                        + "<script>V.refreshVipInfo(JSON.stringify({orderType:3,coefficient:1}));</script>");
                return true;
            case "/vodapptv/spa/setting":
                page(ex, "Settings", "<p>Version <span id=ver></span>, cache <span id=cache></span> bytes</p>"
                        + "<p><label><input type=checkbox id=wifi onchange='V.saveIsWifiOnly(this.checked)'>"
                        + "Play on Wi-Fi only</label></p>"
                        + "<p><button onclick=\"V.clearCache();show('cache',V.getCacheSize())\">Clear cache</button>"
                        + " <button onclick='V.scanQRCode()'>Scan</button></p>"
                        + "<script>show('ver',V.getCurrentVersionName());show('cache',V.getCacheSize());"
                        + "document.getElementById('wifi').checked=V.isWifiOnly();</script>");
                return true;
            default:
                return false;
        }
    }

    private static void page(HttpExchange ex, String title, String body) throws IOException {
        HttpHosts.reply(ex, 200, "text/html", "<!DOCTYPE html><html><head><meta charset=utf-8>"
                + "<meta name=viewport content='width=device-width'><title>" + title + "</title>" + API
                + "</head><body><h3>" + title + "</h3>" + body
                + "<p><button onclick='V.finish()'>Back</button></p></body></html>");
    }
}
