package com.zalmevik.ms.fly2tv.DetailPages;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.zalmevik.ms.deviceinfo.HisenseDevice;
import com.zalmevik.ms.TvLink;
import com.zalmevik.ms.fly2tv.ShownTexts;
import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.activity.TempActivity;
import com.zalmevik.ms.fly2tv.utils.PersistenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import standin.ContentServer;
import standin.HttpHosts;
import standin.PortalPages;
import standin.TvStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The programme detail page: it shows the programme's facts; collect toggles on the server and on
 * the button; play on TV pushes the programme to the TV and records the watch history, and Mine's
 * favourites and history pages list them; a refresh after a failed load shows the page.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailPageTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private TvStandIn mTv;

    @Before
    public void setUp() throws Exception {
        ContentServer.start(ContentServer.DEFAULT_CATALOGUE);
        mTv = TvStandIn.start("");
        TvLink.onWifi(app);
        PersistenceHelper.setDeviceId("phone-1");
        HisenseDevice tv = new HisenseDevice();
        // The current device is set directly, skipping search and connect, and points at loopback,
        // where the started TV is reached.
        tv.deviceIp = "127.0.0.1";
        tv.deviceName = mTv.name();
        Fly2tvApplication.setCurrentDevice(tv);
    }

    @After
    public void tearDown() {
        // Clearing the current device keeps the next test from reusing a device whose TV has been
        // stopped.
        Fly2tvApplication.setCurrentDevice(null);
        mTv.stop();
        HttpHosts.stop();
    }

    /**
     * Opens the page with the extras it is given, contentId, license and contentname. setup runs
     * it up to visible, but content loads later, so callers must wait for it.
     */
    private ActivityDetailPage open(String id, String license, String name) {
        Intent intent = new Intent(app, ActivityDetailPage.class).putExtra("contentId", id)
                .putExtra("license", license).putExtra("contentname", name);
        return Robolectric.buildActivity(ActivityDetailPage.class, intent).setup().get();
    }

    @Test
    public void collectTogglesAndShows() throws Exception {
        ActivityDetailPage page = open("1001", "1", "Mountain River");
        // Waits until the collect button can be found before the cast and the clicks below use it.
        TvLink.waitFor("content", () -> page.findViewById(R.id.abstract_btn_collect_v) != null);
        final Button collect = (Button) page.findViewById(R.id.abstract_btn_collect_v);
        final String collected = page.getString(R.string.collected);
        final String uncollected = page.getString(R.string.collect);
        // Waiting for the uncollected text before clicking makes the first click an add, which the
        // appcollect/add request below confirms.
        TvLink.waitFor("content", () -> uncollected.equals(collect.getText().toString()));
        assertTrue(ShownTexts.texts(page.getWindow().getDecorView()).toString().contains(
                page.getString(R.string.abstract_category) + "Family | Adventure"));

        // Each click flips the state. The first sends appcollect/add and the second
        // appcollect/del, and the button text follows each change.
        collect.performClick();
        TvLink.waitFor("content", () -> collected.equals(collect.getText().toString()));
        assertTrue(ContentServer.RECEIVED.stream().anyMatch(r -> r.startsWith("/vodapptv/vod/appcollect/add")));

        collect.performClick();
        TvLink.waitFor("content", () -> uncollected.equals(collect.getText().toString()));
        assertTrue(ContentServer.RECEIVED.stream().anyMatch(r -> r.startsWith("/vodapptv/vod/appcollect/del")));
    }

    @Test
    public void playOnTvPushesTheProgrammeAndRecordsTheHistory() throws Exception {
        ActivityDetailPage page = open("1001", "1", "Mountain River");
        TvLink.waitFor("content", () -> page.findViewById(R.id.abstract_btn_play_on_tv_v) != null);
        page.findViewById(R.id.abstract_btn_play_on_tv_v).performClick();
        // Waits up to 10000 ms for the TV to receive push7778 pushtvprogram. A null result means
        // it never came, and the assertion message then lists everything the TV received.
        String push = mTv.await("push7778 pushtvprogram", 10000);
        assertNotNull(mTv.received().toString(), push);
        // The push and the watch-history request must both carry lastwatch 1.
        assertTrue(push, push.contains("\"lastwatch\":1"));
        TvLink.waitFor("content", () -> ContentServer.RECEIVED.stream()
                .anyMatch(r -> r.startsWith("/vodapptv/vod/watchhistory/add") && r.contains("lastwatch=1")));
    }

    @Test
    public void minesFavouritesAndHistoryPagesListWhatTheUserStored() throws Exception {
        // PortalPages is registered only in this test, since it alone loads the Mine web pages.
        PortalPages.register();
        ActivityDetailPage page = open("1001", "1", "Mountain River");
        TvLink.waitFor("content", () -> page.findViewById(R.id.abstract_btn_collect_v) != null);
        final Button collect = (Button) page.findViewById(R.id.abstract_btn_collect_v);
        TvLink.waitFor("content", () -> page.getString(R.string.collect).equals(collect.getText().toString()));
        collect.performClick();
        TvLink.waitFor("content", () -> page.getString(R.string.collected).equals(collect.getText().toString()));
        // 1001 is collected but never played, and 1002 is played but never collected, so each Mine
        // page must list exactly one of the two.
        ActivityDetailPage pushed = open("1002", "1", "City Lights");
        TvLink.waitFor("content", () -> pushed.findViewById(R.id.abstract_btn_play_on_tv_v) != null);
        pushed.findViewById(R.id.abstract_btn_play_on_tv_v).performClick();
        TvLink.waitFor("content", () -> ContentServer.RECEIVED.stream().anyMatch(r -> r.startsWith("/vodapptv/vod/watchhistory/add")));

        String favourites = mine("http://portal.example/vodapptv/new_collect.html");
        assertTrue(favourites, favourites.contains("Mountain River") && !favourites.contains("City Lights"));
        String history = mine("http://portal.example/vodapptv/new_history.html");
        assertTrue(history, history.contains("City Lights"));
        assertFalse(history, history.contains("Mountain River"));
    }

    /** A Mine page as the app's web screen loads it: without an open id it asks the bridge's and comes again. */
    private static String mine(String url) throws Exception {
        TempActivity temp = Robolectric.buildActivity(TempActivity.class, new Intent().putExtra("url", url)).setup().get();
        WebView web = temp.findViewById(R.id.webview_temp);
        // The first load must return the page that sends the open id back to itself. Its script is
        // only checked here, and the test fetches the second URL itself.
        String asking = get(shadowOf(web).getLastLoadedUrl());
        assertTrue(asking, asking.contains("location.replace('?openid='+encodeURIComponent(B.getOpenId()))"));
        // The bridge is taken by its JavaScript name and getOpenId is called through reflection.
        // setAccessible lets the call go through even when the bridge's class or method is not
        // public.
        Object bridge = shadowOf(web).getJavascriptInterface("inst_of_CallFromJS");
        Method getOpenId = bridge.getClass().getDeclaredMethod("getOpenId");
        getOpenId.setAccessible(true);
        // The open id is URL-encoded as UTF-8, matching the encodeURIComponent call in the page's
        // script.
        return get(url + "?openid=" + URLEncoder.encode((String) getOpenId.invoke(bridge), "UTF-8"));
    }

    private static String get(String url) throws Exception {
        // Reads the whole response body into a string as UTF-8.
        return new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void aFeeProgrammeGoesToTheVipEntryWithTheSameEpisode() throws Exception {
        // 1002 is the fee programme here, so play on TV sends pushvipedu instead of pushtvprogram.
        ActivityDetailPage page = open("1002", "1", "City Lights");
        TvLink.waitFor("content", () -> page.findViewById(R.id.abstract_btn_play_on_tv_v) != null);
        page.findViewById(R.id.abstract_btn_play_on_tv_v).performClick();
        String push = mTv.await("push7778 pushvipedu", 10000);
        assertNotNull(mTv.received().toString(), push);
        // The VIP push carries episodePosition 1, and the history request must record the same
        // episode as lastwatch=1.
        assertTrue(push, push.contains("\"episodePosition\", \"value\": 1,"));
        // the history records the same 1-based episode as a free push
        TvLink.waitFor("content", () -> ContentServer.RECEIVED.stream()
                .anyMatch(r -> r.startsWith("/vodapptv/vod/watchhistory/add") && r.contains("lastwatch=1")));
    }

    @Test
    public void aRefreshAfterAFailedLoadShowsThePage() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        // With no active network, the page shows its failure view instead of loading content.
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityDetailPage page = open("1001", "1", "Mountain River");
        shadowOf(Looper.getMainLooper()).idle();
        View failed = page.findViewById(R.id.detail_failing);
        assertEquals(View.VISIBLE, failed.getVisibility());

        // Wi-Fi is restored before the refresh, so the second load succeeds and the failure view
        // is hidden.
        TvLink.onWifi(app);
        page.findViewById(R.id.detail_btn_refresh).performClick();
        TvLink.waitFor("detail", () -> page.findViewById(R.id.abstract_btn_collect_v) != null);
        assertEquals(View.GONE, failed.getVisibility());
    }
}
