/*
 * Checks both routes a shared image takes out of ShareScreen. With the app not running,
 * ShareScreen sends the share action to GuideActivity. After a timer, GuideActivity forwards the
 * action and the stream URI to Fly2TVActivity and finishes. With the app running, ShareScreen
 * opens ImageActivity directly and passes only the first of several images. The running flag is
 * static on Fly2tvApplication, so tearDown resets it.
 */
package com.zalmevik.ms.fly2tv;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.zalmevik.ms.fly2tv.image.ImageActivity;
import com.zalmevik.ms.fly2tv.utils.PersistenceHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Images shared from other apps: ShareScreen hands them to the image push screen, through the launch
 * screen when the app is not running.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareScreenTest {
    /**
     * Any content URI will do, because only its passage through the intents is checked and its
     * data is never read.
     */
    private static final Uri PHOTO = Uri.parse("content://media/external/images/media/7");
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        Fly2tvApplication.setAppState(false);
    }

    @Test
    public void aSharedImageOpensTheImagePushScreen() throws Exception {
        // Not running: the share goes through the launch screen, which forwards it to the main screen.
        Fly2tvApplication.setAppState(false);
        // These stored values match the returning start in StartPathTest, so the launch screen
        // shows no prompt or guide and goes straight to forwarding.
        PersistenceHelper.setNetworkFlag(false);
        PersistenceHelper.setAppFirstStart(false);
        PersistenceHelper.setDeviceId("phone-1");
        // Permissions are granted before the launch so that GuideActivity does not stop to request
        // them.
        AppStart.grantRequestedPermissions(app);
        ShareScreen share = Robolectric.buildActivity(ShareScreen.class,
                new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, PHOTO)).create().get();
        Intent toGuide = shadowOf(share).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), toGuide.getComponent().getClassName());
        assertEquals("hisense.intent.action.SHARE", toGuide.getAction());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, toGuide).setup().get();
        // Nothing is started at once: the forward waits on a timer, which the 2000 ms idle below
        // lets run.
        assertNull(shadowOf(guide).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent toMain = shadowOf(guide).getNextStartedActivity();
        assertEquals(Fly2TVActivity.class.getName(), toMain.getComponent().getClassName());
        assertEquals("hisense.intent.action.SHARE", toMain.getAction());
        assertEquals(PHOTO, toMain.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(guide.isFinishing());

        // Running: straight to the image push screen; of several images the first one.
        Fly2tvApplication.setAppState(true);
        // ACTION_SEND_MULTIPLE carries an ArrayList of URIs under EXTRA_STREAM. Here that is media
        // 7 followed by media 8.
        share = Robolectric.buildActivity(ShareScreen.class, new Intent(Intent.ACTION_SEND_MULTIPLE)
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<Uri>(Arrays.asList(PHOTO,
                        Uri.parse("content://media/external/images/media/8"))))).create().get();
        Intent toImage = shadowOf(share).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), toImage.getComponent().getClassName());
        // Only PHOTO, the first of the two URIs, reaches the image push screen.
        assertEquals(PHOTO, toImage.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
