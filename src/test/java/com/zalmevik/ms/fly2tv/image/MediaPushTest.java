/*
 * Connects a TvLink to a TvStandIn renderer and makes it the app's current and only device, then
 * drives each media screen under Robolectric and checks what reaches the TV over DLNA. Each test
 * builds media records with media(), fills the static lists in Util that the screen reads, and
 * opens the screen from the intent the previous screen started. push() and seek() drain the main
 * looper and then wait on the renderer's log of received commands. setUp and tearDown set and
 * reset the static device list and the CallbackDlna protocol flag so no connection leaks between
 * tests.
 */
package com.zalmevik.ms.fly2tv.image;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.webkit.WebView;

import com.zalmevik.ms.TvLink;
import com.zalmevik.ms.deviceinfo.HisenseDevice;
import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.NetVideo.JavaScriptAnalysisObj;
import com.zalmevik.ms.fly2tv.NetVideo.NetChooseActivity;
import com.zalmevik.ms.fly2tv.NetVideo.WebActivity;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.dlna.CallbackDlna;
import com.zalmevik.ms.fly2tv.utils.Util;
import com.zalmevik.multiscreen.dlna.DlnaInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import standin.TvStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Media to the TV over DLNA: photos from a folder's grid into the viewer (each selection pushed,
 * back sends the return key), a video pushed and paused and sought, a track of a music source
 * pushed and sought, a video a web site's page shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class MediaPushTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Live link to the renderer; its tv keeps every command received, which push() and the await
     * calls read.
     */
    private TvLink mLink;

    @Before
    public void setUp() throws Exception {
        // connect() returns the TV's device record. That record is made the current device and the
        // only list entry, since the screens push to the current device.
        mLink = new TvLink(TvStandIn.defaultRenderInfo());
        HisenseDevice tv = mLink.connect();
        Fly2tvApplication.setCurrentDevice(tv);
        Fly2tvApplication.setDeviceList(new ArrayList<HisenseDevice>(Arrays.asList(tv)));
        // what the app's DeviceService registers for the renderer's replies; the renderer's ready
        // report went to TvLink's callback before
        DlnaInterface.setCallfunc(new CallbackDlna());
        // The ready report was already taken by TvLink's callback, so the flag that report would
        // set is set here by hand; tearDown clears it because it is static.
        CallbackDlna.flag_protocol_state = true;
    }

    @After
    public void tearDown() {
        Fly2tvApplication.setCurrentDevice(null);
        Fly2tvApplication.setDeviceList(new ArrayList<HisenseDevice>());
        CallbackDlna.flag_protocol_state = false;
        // The link is closed last, after the static state that points at it has been reset.
        mLink.close();
    }

    /**
     * Writes a three-byte file into the cache directory so the path exists. It then fills an
     * ImageInfoes with that path, the name up to the first dot as title ("trip.mp4" gives "trip"),
     * the given type and a 60000 ms duration. A name without a dot would make substring throw.
     */
    private ImageInfoes media(String name, int type) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        ImageInfoes info = new ImageInfoes();
        info.path = file.getPath();
        info.title = name.substring(0, name.indexOf('.'));
        info.type = type;
        info.Duration = 60000;
        return info;
    }

    /**
     * Runs pending main-looper work first so that a push posted by a click is actually sent. It
     * then waits until the renderer has logged a line that starts with "push " and ends with a
     * space and the path.
     */
    private void push(String path) {
        shadowOf(Looper.getMainLooper()).idle();
        TvLink.waitFor("push of " + path, () -> mLink.tv.received().stream()
                .anyMatch(r -> r.startsWith("push ") && r.endsWith(" " + path)));
    }

    /**
     * setProgress alone does not fire onStopTrackingTouch, so the listener is called directly. The
     * looper is then idled so the seek it posts goes out. The progress is in milliseconds of the
     * 60000 ms duration.
     */
    private void seek(SeekBar bar, int ms) {
        bar.setProgress(ms);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void photosOfAFolderArePushedAsTheyAreChosen() throws Exception {
        ImageInfoes a = media("a.jpg", 1000);
        ImageInfoes b = media("b.jpg", 1000);
        // Util.mImageArrayList is static and holds one list per folder; it is cleared so that
        // folder 0 is exactly these two photos.
        Util.mImageArrayList.clear();
        Util.mImageArrayList.add(new ArrayList<ImageInfoes>(Arrays.asList(a, b)));
        ImageGriActivity folder = Robolectric.buildActivity(ImageGriActivity.class,
                new Intent().putExtra("position", 0)).setup().get();
        GridView cells = (GridView) folder.findViewById(R.id.imagegri_gridview);
        assertEquals(2, cells.getAdapter().getCount());
        // Clicking cell 1 (photo b) starts the viewer; Robolectric does not launch it, so its
        // intent is used to build ImageActivity below.
        cells.performItemClick(cells.getChildAt(1), 1, 1);
        Intent view = shadowOf(folder).getNextStartedActivity();

        ImageActivity viewer = Robolectric.buildActivity(ImageActivity.class, view).setup().get();
        // Opening the viewer pushes the chosen photo, so b arrives first; picking cell 0 of the
        // strip then pushes a.
        push(b.path);
        GridView strip = (GridView) viewer.findViewById(R.id.image_gridview);
        strip.performItemClick(strip.getChildAt(0), 0, 0);
        push(a.path);
        // the pager has come to rest on the picked image: zoom, pan and double tap are on
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse((Boolean) ReflectionHelpers.getField(viewer, "mOnPagerScoll"));
        viewer.findViewById(R.id.backBtn).performClick();
        // await yields null on timeout, and the assertion message then lists everything the TV
        // received.
        assertNotNull(mLink.tv.received().toString(), mLink.tv.await("key KEY_RETURNS", 10000));
    }

    @Test
    public void aVideoIsPushedPausedAndSought() throws Exception {
        ImageInfoes video = media("trip.mp4", 1001);
        Util.mVideoImfoesList = new ArrayList<ImageInfoes>(Arrays.asList(video));
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class,
                new Intent().putExtra("position", 0)).setup().get();
        // The push is awaited before the pause click, so pause and seek are checked only once the
        // video is on the TV.
        player.findViewById(R.id.push_video).performClick();
        push(video.path);
        player.findViewById(R.id.play_pause).performClick();
        assertNotNull(mLink.tv.received().toString(), mLink.tv.await("control DLNA_PAUSE", 10000));
        // 30000 ms is halfway through the 60000 ms duration media() gives the video.
        seek((SeekBar) player.findViewById(R.id.video_seekbar), 30000);
        assertNotNull(mLink.tv.received().toString(), mLink.tv.await("control DLNA_SEEK", 10000));
    }

    @Test
    public void thePausedVideoPlayerLetsTheScreenGoOff() throws Exception {
        Util.mVideoImfoesList = new ArrayList<ImageInfoes>(Arrays.asList(media("walk.mp4", 1001)));
        ActivityController<VideoPlayerActivity> player = Robolectric.buildActivity(VideoPlayerActivity.class,
                new Intent().putExtra("position", 0)).setup();
        // The wake lock is read by reflection; pausing the activity must release it and resuming
        // must take it again.
        PowerManager.WakeLock lock = ReflectionHelpers.getField(player.get(), "mWakeLock");
        player.pause();
        assertFalse(lock.isHeld());
        player.resume();
        assertTrue(lock.isHeld());
    }

    @Test
    public void aTrackOfAMusicSourceIsPushedAndSought() throws Exception {
        ImageInfoes track = media("song.mp3", 0);
        track.artist = "Band";
        // Util.mMusicImfoesList is indexed by source. Three empty lists fill indexes 0 to 2, so
        // the track sits at index 3, which the "musicFrom" extra of 3 selects.
        Util.mMusicImfoesList.clear();
        for (int i = 0; i < 3; i++) {
            Util.mMusicImfoesList.add(new ArrayList<ImageInfoes>());
        }
        Util.mMusicImfoesList.add(new ArrayList<ImageInfoes>(Arrays.asList(track)));
        ActivityMusicList list = Robolectric.buildActivity(ActivityMusicList.class,
                new Intent().putExtra("musicFrom", 3)).setup().get();
        ListView tracks = (ListView) list.findViewById(R.id.music_list);
        tracks.performItemClick(tracks.getChildAt(0), 0, 0);
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(ActivityMusicPlayer.class.getName(), play.getComponent().getClassName());

        ActivityMusicPlayer player = Robolectric.buildActivity(ActivityMusicPlayer.class, play).setup().get();
        player.findViewById(R.id.push_music).performClick();
        push(track.path);
        // 20000 ms lies within the track's 60000 ms duration.
        seek((SeekBar) player.findViewById(R.id.seekbar), 20000);
        assertNotNull(mLink.tv.received().toString(), mLink.tv.await("control DLNA_SEEK", 10000));
    }

    @Test
    public void aVideoFoundOnAWebSiteIsPushed() throws Exception {
        NetChooseActivity choose = Robolectric.buildActivity(NetChooseActivity.class).setup().get();
        WebView sites = (WebView) choose.findViewById(R.id.netwebview);
        // The site link goes through the WebViewClient's shouldOverrideUrlLoading. The activity it
        // starts is read from the application's shadow, and its "type" extra must be 14.
        shadowOf(sites).getWebViewClient().shouldOverrideUrlLoading(sites, "http://www.tudou.com/");
        Intent site = shadowOf(app).getNextStartedActivity();
        assertEquals(14, site.getIntExtra("type", -1));

        WebActivity page = Robolectric.buildActivity(WebActivity.class, site).setup().get();
        WebView web = (WebView) page.findViewById(R.id.webview);
        // what the page script reports once it finds a video element
        ((JavaScriptAnalysisObj) shadowOf(web).getJavascriptInterface("js_method")).showSource("http://video.example/clip.mp4");
        // Idling applies the reported source before the push button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.push_button).performClick();
        // A web video is pushed by its URL, so push() matches the URL instead of a file path.
        push("http://video.example/clip.mp4");
    }
}
