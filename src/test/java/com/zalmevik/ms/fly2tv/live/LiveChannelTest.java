package com.zalmevik.ms.fly2tv.live;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevik.ms.deviceinfo.HisenseDevice;
import com.zalmevik.ms.TvLink;
import com.zalmevik.ms.fly2tv.ShownTexts;
import com.zalmevik.ms.fly2tv.Device.DeviceUtil;
import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.activity.ActivityChannelList;
import com.zalmevik.ms.fly2tv.activity.VideoActivity;
import com.zalmevik.ms.fly2tv.mediacenter.ScreenConfig;
import com.zalmevik.ms.fly2tv.utils.PersistenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import standin.ContentServer;
import standin.HttpHosts;
import standin.TvStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live page lists its menus under the live categories; a category lists its channels; a
 * channel opens the live player with its programme guide and favourite state; picking tomorrow
 * shows tomorrow's guide; a channel's push button sends it to the TV.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class LiveChannelTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private TvStandIn mTv;

    @Before
    public void setUp() throws Exception {
        ContentServer.start(ContentServer.DEFAULT_CATALOGUE);
        mTv = TvStandIn.start("");
        TvLink.onWifi(app);
        // A fixed device id is stored before any screen reads it.
        PersistenceHelper.setDeviceId("phone-1");
        HisenseDevice tv = new HisenseDevice();
        // Loopback points the app at the TvStandIn running on this machine; the name ties this
        // record to that TV.
        tv.deviceIp = "127.0.0.1";
        tv.deviceName = mTv.name();
        Fly2tvApplication.setCurrentDevice(tv);
    }

    @After
    public void tearDown() {
        Fly2tvApplication.setCurrentDevice(null);
        // The live-push flag is static and is set by the push test, so it is cleared for the tests
        // that follow.
        Fly2tvApplication.setTVSupportLivePush(false);
        mTv.stop();
        HttpHosts.stop();
    }

    /**
     * Calls openActivity from a plain activity for category 1, "News", and builds
     * ActivityChannelList from the intent it started. It then waits until both channels are in the
     * adapter and laid out as children, since the tests click getChildAt views, which exist only
     * once laid out.
     */
    private ActivityChannelList openNews() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityChannelList.openActivity(from, 1, "News");
        Intent open = shadowOf(from).getNextStartedActivity();
        ActivityChannelList list = Robolectric.buildActivity(ActivityChannelList.class, open).setup().get();
        final ListView channels = (ListView) list.findViewById(R.id.channel_list);
        TvLink.waitFor("channels", () -> channels.getAdapter().getCount() == 2 && channels.getChildCount() == 2);
        return list;
    }

    @Test
    public void theLivePageListsItsMenusAndACategoryOpensItsChannels() throws Exception {
        // the sizes the main screen measures at its start
        ScreenConfig.init(Robolectric.buildActivity(Activity.class).setup().get());
        ActivityLive page = Robolectric.buildActivity(ActivityLive.class).setup().get();
        final RecyclerView rows = (RecyclerView) page.findViewById(R.id.rl_fm_video_recyclerview);
        // the category header, then the live page's three menus
        TvLink.waitFor("live rows", () -> rows.getAdapter().getItemCount() == 4 && rows.getChildCount() == 4);
        List<String> shown = ShownTexts.texts(rows);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Live picks", "Channels", "Replays")));

        // Row 0 is the category header. Its image opens ActivityChannelList with the News Category
        // as a serializable extra.
        rows.getChildAt(0).findViewById(R.id.iv_item_vod_category).performClick();
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(ActivityChannelList.class.getName(), open.getComponent().getClassName());
        assertEquals("News", ((Category) open.getSerializableExtra("category")).name);
    }

    @Test
    public void aChannelOpensThePlayerWithItsGuideAndFavouriteState() throws Exception {
        ActivityChannelList list = openNews();
        ListView channels = (ListView) list.findViewById(R.id.channel_list);
        assertEquals("News", ((TextView) list.findViewById(R.id.text_channel_list_title)).getText().toString());
        // The first channel starts the live player with the action asserted below; that intent is
        // fed to VideoActivity by hand.
        channels.performItemClick(channels.getChildAt(0), 0, 0);
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals("com.zalmevik.ms.videolive", play.getAction());

        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, play).setup().get();
        final ListView guide = (ListView) player.findViewById(R.id.epg_list);
        TvLink.waitFor("programme guide", () -> guide.getAdapter().getCount() > 0 && guide.getChildCount() > 0);
        List<String> shown = ShownTexts.texts(guide);
        assertTrue(shown.toString(), shown.contains("Morning News"));

        final TextView favourite = (TextView) player.findViewById(R.id.text_collect);
        // The favourite label starts as uncollected. Clicking the collect row changes it
        // asynchronously, so the test waits for the collected text.
        assertEquals(player.getString(R.string.uncollected), favourite.getText().toString());
        player.findViewById(R.id.ll_collect).performClick();
        TvLink.waitFor("favourite", () -> player.getString(R.string.collected).equals(favourite.getText().toString()));
    }

    @Test
    public void pickingTomorrowShowsTomorrowsGuide() throws Exception {
        ActivityChannelList list = openNews();
        ListView channels = (ListView) list.findViewById(R.id.channel_list);
        channels.performItemClick(channels.getChildAt(0), 0, 0);
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        final ListView guide = (ListView) player.findViewById(R.id.epg_list);
        TvLink.waitFor("today's guide", () -> guide.getAdapter().getCount() > 0);
        // today's first programme began at midnight; all of tomorrow's are still to come
        assertTrue(((Epg) guide.getAdapter().getItem(0)).state != 2);
        ListView dates = (ListView) player.findViewById(R.id.date_list);
        // Date row 2 is tomorrow, as the name check confirms. The guide reloads asynchronously, so
        // the wait polls the first entry's state until it turns to 2.
        dates.performItemClick(dates.getChildAt(2), 2, 2);
        TvLink.waitFor("tomorrow's guide", () -> ((Epg) guide.getAdapter().getItem(0)).state == 2);
        assertEquals(player.getString(R.string.tomorrow), ((EpgDate) dates.getAdapter().getItem(2)).name);
    }

    @Test
    public void aChannelsPushButtonSendsItToTheTv() throws Exception {
        // GetLivePush sets the app's live-push flag from the TV's answer. The test waits for the
        // flag because, without it, the push fails before reaching the TV, as the next test shows.
        DeviceUtil.GetLivePush.start();
        TvLink.waitFor("live push support", Fly2tvApplication::getTVSupportLivePush);
        ActivityChannelList list = openNews();
        ListView channels = (ListView) list.findViewById(R.id.channel_list);
        channels.getChildAt(0).findViewById(R.id.ll_item_four_picture_item_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // await gives the matching received line or null after 10 s. The payload must name channel
        // id "1" and "News 1".
        String push = mTv.await("push7778 pushcibnlive", 10000);
        assertNotNull(mTv.received().toString(), push);
        assertTrue(push, push.contains("\"id\":\"1\"") && push.contains("News 1"));
    }

    @Test
    public void withoutLivePushSupportNothingIsSent() throws Exception {
        // the TV was not asked (or said no): the push fails at once and reaches no TV
        ActivityChannelList list = openNews();
        ListView channels = (ListView) list.findViewById(R.id.channel_list);
        channels.getChildAt(0).findViewById(R.id.ll_item_four_picture_item_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A shorter wait suffices here, since nothing is expected; a non-null result would mean a
        // push got through.
        assertNull(mTv.received().toString(), mTv.await("push7778", 2000));
    }
}
