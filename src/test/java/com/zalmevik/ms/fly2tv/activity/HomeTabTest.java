/*
 * Tests FragmentVideo, the video home tab, hosted in a plain FragmentActivity against
 * ContentServer's default catalogue and PortalPages. open adds the fragment and waits until all
 * eight rows are both in the adapter and laid out, which the 3000dp-tall screen qualifier makes
 * room for. The tests then click views and check the intents started or the requests ContentServer
 * received. Other tests cover: the carousel stopping with its screen; the category web page's link
 * handling; a live tile starting the player through a running Fly2TVActivity; subscribing with a
 * current device set; and an adapter-level bind of a reused live tile.
 */
package com.zalmevik.ms.fly2tv.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalmevik.ms.TvLink;
import com.zalmevik.ms.fly2tv.ShownTexts;
import com.zalmevik.ms.deviceinfo.HisenseDevice;
import com.zalmevik.ms.fly2tv.DetailPages.ActivityDetailPage;
import com.zalmevik.ms.fly2tv.Fly2TVActivity;
import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.bean.ChannelData;
import com.zalmevik.ms.fly2tv.bean.ImageLink;
import com.zalmevik.ms.fly2tv.live.DChannel;
import com.zalmevik.ms.fly2tv.recycler.CommonDetailAdapter;
import com.zalmevik.ms.fly2tv.recycler.base.ContentType;
import com.zalmevik.ms.fly2tv.recycler.base.ShowType;
import com.zalmevik.ms.fly2tv.recycler.base.ViewHolder;
import com.zalmevik.ms.fly2tv.utils.PersistenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.ContentServer;
import standin.HttpHosts;
import standin.PortalPages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The video home tab: the content server's page with the carousels merged into one, the live item
 * and the menus; a tile of a row opens its detail page, a live tile the player; a category icon
 * lists the category's programmes, one of which opens its detail page; a coming show is subscribed
 * and unsubscribed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class HomeTabTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Each test starts with a fresh default catalogue and portal pages, and tearDown stops
        // every host afterwards.
        ContentServer.start(ContentServer.DEFAULT_CATALOGUE);
        PortalPages.register();
        TvLink.onWifi(app);
        PersistenceHelper.setDeviceId("phone-1");
    }

    @After
    public void tearDown() {
        HttpHosts.stop();
    }

    private RecyclerView open(FragmentActivity host) {
        // commitNow attaches the fragment synchronously, so the list can be looked up right after.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FragmentVideo()).commitNow();
        final RecyclerView list = (RecyclerView) host.findViewById(R.id.rl_fm_video_recyclerview);
        // banner (one carousel), live item, categories, then the five other menus
        TvLink.waitFor("home rows", () -> list.getAdapter().getItemCount() == 8 && list.getChildCount() == 8);
        return list;
    }

    @Test
    public void theHomeTabListsTheServersRowsAndATileOpensItsDetailPage() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView list = open(host);
        // Only visible, non-empty texts are collected, so a row title that is laid out but hidden
        // would fail the check.
        List<String> shown = ShownTexts.texts(list);
        for (String row : new String[]{"Hot movies", "Coming soon", "Live now", "News", "Mountain River", "Sports 2"}) {
            assertTrue(row + " in " + shown, shown.contains(row));
        }

        // Rows 0 to 2 are the banner, the live item and the categories, so child 3 is the first
        // menu. findViewById returns its first tile, which the assertions below expect to be
        // Mountain River, id 1001.
        View tile = list.getChildAt(3).findViewById(R.id.ll_item_fm_video_four_picture);
        // performClick returns true only when a click listener ran, so this also checks the tile
        // is clickable.
        assertTrue(tile.performClick());
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(ActivityDetailPage.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("contentId"));
        assertEquals("Mountain River", detail.getStringExtra("contentname"));
    }

    @Test
    public void theCarouselTurnsWhileShownAndStopsWhenItsScreenCloses() throws Exception {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        android.support.v4.view.ViewPager carousel = open(controller.get()).findViewById(R.id.vp_head_fm_video_view_pager);
        // After 4 s of looper time the page must have changed, which shows the carousel turns on
        // its own while shown.
        int first = carousel.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        assertTrue(carousel.getCurrentItem() != first);
        // Once the host is destroyed, a further 7 s of looper time must leave the page as it was.
        controller.pause().stop().destroy();
        int last = carousel.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(7));
        assertEquals(last, carousel.getCurrentItem());
    }

    @Test
    public void aCategoryIconListsItsProgrammesAndOneOpensItsDetailPage() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // findViewById on the list finds the first category icon, and its click starts
        // TempActivity, which is built from that intent.
        open(host).findViewById(R.id.iv_item_vod_category).performClick();
        TempActivity page = Robolectric.buildActivity(TempActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        WebView web = page.findViewById(R.id.webview_temp);
        // the WebView's part (Robolectric's loads nothing): load the page and follow its first programme
        String html = new String(new URL(shadowOf(web).getLastLoadedUrl()).openStream().readAllBytes(), StandardCharsets.UTF_8);
        Matcher link = Pattern.compile("href='([^']*program_detail[^']*)'").matcher(html);
        assertTrue(html, link.find());
        // A true result means the WebViewClient handled the link itself, here by starting the
        // detail screen.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1)));
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(ActivityDetailPage.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("contentId"));
        assertEquals("1", detail.getStringExtra("license"));
    }

    @Test
    public void aLiveNowTileOpensThePlayerOnItsChannel() throws Exception {
        PersistenceHelper.setAppGuide(false);
        // The player is started from the running Fly2TVActivity, not from the tile's own host, so
        // the intent is read from main. The guide flag is cleared above so main opens without it.
        ActivityController<Fly2TVActivity> main = Robolectric.buildActivity(Fly2TVActivity.class).setup();
        try {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            // Row 6 holds the live tile, whose click is expected to open channel "News 1".
            open(host).getChildAt(6).findViewById(R.id.rl_item_four_picture).performClick();
            // The player's start is posted, so the main looper is idled before the started intent
            // is read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent play = shadowOf(main.get()).getNextStartedActivity();
            assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
            assertEquals("News 1", ((DChannel) play.getSerializableExtra("channel")).name);
        } finally {
            main.get().finish();
            main.pause().stop().destroy();
        }
    }

    @Test
    public void aComingShowIsSubscribedAndUnsubscribed() throws Exception {
        // A current device is set for the subscribe path, and the finally clears it so later tests
        // start without one.
        Fly2tvApplication.setCurrentDevice(new HisenseDevice());
        try {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            RecyclerView list = open(host);
            // binding the rows sent no subscription
            assertFalse(ContentServer.RECEIVED.toString(), ContentServer.RECEIVED.stream().anyMatch(r -> r.contains("subscribe")));
            // Row 5 holds the coming show whose order checkbox is clicked.
            final CheckBox order = (CheckBox) list.getChildAt(5).findViewById(R.id.btn_item_fm_video_two_picture_order);
            final String subscribed = host.getString(R.string.home_order_watch_ok);
            order.performClick();
            // The checkbox text changes to the subscribed string only after the request completes,
            // so it is waited for before the request path is checked.
            TvLink.waitFor("subscribed", () -> subscribed.equals(order.getText().toString()));
            assertTrue(ContentServer.RECEIVED.stream().anyMatch(r -> r.startsWith("/vodapptv/vod/subscribe")));
            order.performClick();
            // A second click reverses the subscription, and the text returns to the unsubscribed
            // string.
            TvLink.waitFor("unsubscribed", () -> host.getString(R.string.home_order_watch).equals(order.getText().toString()));
            assertTrue(ContentServer.RECEIVED.stream().anyMatch(r -> r.startsWith("/vodapptv/vod/unsubscribe")));
        } finally {
            Fly2tvApplication.setCurrentDevice(null);
        }
    }

    @Test
    public void aLiveTileBetweenProgrammesShowsItsDescription() {
        // vod, at position 0, is bound first, so the live item is bound into a holder that has
        // already shown another item.
        ImageLink vod = new ImageLink();
        ImageLink live = new ImageLink();
        live.contenttype = ContentType.CONTENT_CHANNEL;
        live.description = "News all day";
        // liveprogram is present but empty, so there is no current programme and the description
        // must fill the shadow text.
        live.liveprogram = new ChannelData(); // no current programme
        CommonDetailAdapter<ImageLink> tiles = new CommonDetailAdapter<ImageLink>(app, Arrays.asList(vod, live), ShowType.TWO_COLUMN_LIVE);
        // The holder is created against a bare FrameLayout parent for position 0's view type, so
        // no RecyclerView is needed for the two binds.
        ViewHolder tile = (ViewHolder) tiles.createViewHolder(new FrameLayout(app), tiles.getItemViewType(0));
        tiles.bindViewHolder(tile, 0);
        // the tile is reused for the channel
        tiles.bindViewHolder(tile, 1);
        TextView shadow = tile.getView(R.id.tv_item_fm_video_four_picture_shadow);
        assertEquals(View.VISIBLE, shadow.getVisibility());
        assertEquals("News all day", shadow.getText().toString());
    }
}
