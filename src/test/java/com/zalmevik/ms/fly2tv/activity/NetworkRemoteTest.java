/*
 * Drives each remote-control screen of the app against a TV reached through a TvLink, then checks
 * what that TV received. setUp connects the link and installs the returned device as the
 * application's current device. It also registers the input and screenshot callbacks on the shared
 * device-interface singleton, and tearDown undoes the device setting before closing the link. Most
 * checks mix two clocks: Robolectric's main looper is advanced in simulated time, while the TV's
 * replies arrive in real time. So a test that expects silence idles the looper, sleeps, then idles
 * again before looking at mLink.tv.received().
 */
package com.zalmevik.ms.fly2tv.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ImageView;

import com.zalmevik.ms.TvLink;
import com.zalmevik.ms.deviceinfo.HisenseDevice;
import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.ToastWarmUp;
import com.zalmevik.ms.fly2tv.Device.callback.InputCallback;
import com.zalmevik.ms.fly2tv.Device.callback.ScreenShotCallback;
import com.zalmevik.ms.fly2tv.utils.PersistenceHelper;
import com.zalmevik.ms.interfaces.HisenseDeviceInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import standin.TvStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The network remotes against the TV stand-in, connected as the app connects: keys from the five-way
 * remote, the game pad and the number pad, text from the input screen, a new TV name, a screenshot
 * shown and saved.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkRemoteTest {
    /**
     * One link per test: opened in setUp, closed in tearDown, and its tv field is what every
     * assertion reads.
     */
    private TvLink mLink;

    @Before
    public void setUp() throws Exception {
        mLink = new TvLink(TvStandIn.defaultRenderInfo());
        // The device returned by connect is the one the activities use to reach the TV.
        HisenseDevice device = mLink.connect();
        Fly2tvApplication.setCurrentDevice(device);
        // These settings are made before any test builds a screen.
        Fly2tvApplication.setSupportRemote(true);
        PersistenceHelper.setRemoteAppGuide(false);
        // as the main screen registers them when it starts
        HisenseDeviceInterface.getInstance().setInputCallBack(new InputCallback());
        HisenseDeviceInterface.getInstance().setScreenShotCallBack(new ScreenShotCallback());
        ToastWarmUp.run();
    }

    @After
    public void tearDown() {
        // The device is cleared before the link is closed, so nothing left in the application
        // points at a closed connection when the next test starts.
        Fly2tvApplication.setCurrentDevice(null);
        mLink.close();
    }

    @Test
    public void eachRemoteSendsItsKeys() throws Exception {
        // setup() takes the activity through create, start and resume, so its buttons exist and
        // have their click listeners.
        Activity remote = Robolectric.buildActivity(ActivityRemote.class).setup().get();
        remote.findViewById(R.id.btn_remote_home).performClick();
        // await waits up to 5000 ms; a non-null result means the TV got that exact line. Each key
        // is awaited before the next click, so the sends are checked in order.
        assertNotNull(mLink.tv.await("key KEY_HOME", 5000));
        remote.findViewById(R.id.btn_remote_volumn_up).performClick();
        assertNotNull(mLink.tv.await("key KEY_VOLUMEUP", 5000));

        // The three remote screens are separate activities, but all of them send through the same
        // connected device.
        Activity game = Robolectric.buildActivity(ActivityRemoteGame.class).setup().get();
        game.findViewById(R.id.game_btn_menu).performClick();
        assertNotNull(mLink.tv.await("key KEY_MENU", 5000));

        Activity number = Robolectric.buildActivity(ActivityRemoteNumber.class).setup().get();
        number.findViewById(R.id.btn_7).performClick();
        assertNotNull(mLink.tv.await("key KEY_7", 5000));
        number.findViewById(R.id.btn_remote_number_ok).performClick();
        assertNotNull(mLink.tv.await("key KEY_OK", 5000));
    }

    @Test
    public void gamePadArrowRepeatsOnlyWhileHeld() throws Exception {
        Activity game = Robolectric.buildActivity(ActivityRemoteGame.class).setup().get();
        View up = game.findViewById(R.id.btn_game_five_up);
        // released within the 300 ms before the repeat starts: nothing is sent
        up.performLongClick();
        // The release goes straight to the arrow's touch listener rather than through dispatch,
        // with down time, event time, x, y and meta state all 0.
        shadowOf(up).getOnTouchListener().onTouch(up, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // Two seconds of looper time runs out any pending repeat delay. The real sleep lets
        // anything already sent reach the TV, and the last idle runs what came back, so the
        // absence check that follows means something.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(mLink.tv.received().contains("key KEY_UP"));

        // held: the key repeats
        up.performLongClick();
        // The arrow is never released here; 1500 ms of looper time is well past the 300 ms before
        // the repeat starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Requiring two KEY_UP lines shows the key repeated rather than being sent once.
        TvLink.waitFor("repeated key", () -> mLink.tv.received().stream().filter("key KEY_UP"::equals).count() >= 2);
    }

    @Test
    public void gamePadArrowHeldAndReleasedBeforeTheRepeatSendsNothing() throws Exception {
        Activity game = Robolectric.buildActivity(ActivityRemoteGame.class).setup().get();
        View up = game.findViewById(R.id.btn_game_five_up);
        // the finger rests on the arrow until the long press is recognised, then lifts
        up.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Looper time just past the tap timeout plus the long-press timeout, so the long press has
        // been recognised by the time the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(
                ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 50));
        // The lift comes 1000 ms after the touch, at the same point, so the gesture has no
        // movement.
        up.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(mLink.tv.received().contains("key KEY_UP"));
    }

    @Test
    public void touchpadHeldSwipeRepeatsThroughAWobble() throws Exception {
        ActivityRemoteInput pad = Robolectric.buildActivity(ActivityRemoteInput.class).setup().get();
        // One shared down event at (500, 500) serves as the start of every scroll call.
        MotionEvent start = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 500, 0);
        // a swipe to the left, as the gesture detector reports it: every 20th step sends a key
        for (int i = 1; i <= 20; i++) {
            // Step i reports the finger at x = 500 − 5i with a distance of 5 since the last step.
            // After 20 steps the finger is at x = 400, 100 px left of the start, which gives the
            // first KEY_LEFT.
            pad.onScroll(start, MotionEvent.obtain(0, i * 10, MotionEvent.ACTION_MOVE, 500 - 5 * i, 500, 0), 5, 0);
        }
        // the finger stays down, wobbling by a few pixels
        pad.onScroll(start, MotionEvent.obtain(0, 300, MotionEvent.ACTION_MOVE, 403, 502, 0), -3, -2);
        // Two seconds of looper time with the finger still down, after the wobble, gives the
        // repeat time to fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // At least three KEY_LEFT lines: the one from the swipe plus repeats that the small
        // backward movement did not stop.
        TvLink.waitFor("held swipe repeats", () -> mLink.tv.received().stream().filter("key KEY_LEFT"::equals).count() >= 3);
    }

    @Test
    public void inputScreenSendsTextAndRenameReachesTheTv() throws Exception {
        Activity input = Robolectric.buildActivity(ActivityRemoteInput.class).setup().get();
        EditText field = input.findViewById(R.id.edt_input);
        // The field changes twice, as typing does; the check only needs some received line that
        // contains the full text.
        field.setText("h");
        field.setText("hello");
        TvLink.waitFor("text on the TV", () -> mLink.tv.received().stream().anyMatch(s -> s.contains("hello")));

        Activity rename = Robolectric.buildActivity(ActivityChangeTVName.class).setup().get();
        ((EditText) rename.findViewById(R.id.edt_input)).setText("Bedroom TV");
        // Saving on the rename screen has to change the name the TV itself reports.
        rename.findViewById(R.id.btn_savetvname).performClick();
        TvLink.waitFor("new name", () -> "Bedroom TV".equals(mLink.tv.name()));
    }

    @Test
    public void screenshotIsShownAndSaved() throws Exception {
        Activity shot = Robolectric.buildActivity(ActivityTVScreenShot.class).setup().get();
        shot.findViewById(R.id.btn_screenshot).performClick();
        // The save bar is looked up once; it becomes visible only after a picture has arrived.
        View saveBar = shot.findViewById(R.id.share_and_save);
        TvLink.waitFor("picture", () -> saveBar.getVisibility() == View.VISIBLE);
        // The cast to BitmapDrawable requires the view to hold a decoded bitmap; its width is then
        // compared exactly.
        Bitmap picture = ((BitmapDrawable) ((ImageView) shot.findViewById(R.id.image_pictureview)).getDrawable()).getBitmap();
        assertEquals(160, picture.getWidth());

        // the phone's storage is mounted; the user allows it in the system's permission dialog
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The storage root is created so the save path has a parent directory.
        Environment.getExternalStorageDirectory().mkdirs();
        // Both storage permissions are granted so saving does not stop at a permission request.
        shadowOf(shot.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = new File(Environment.getExternalStorageDirectory(), "FlyToTV");

        // a failed write says so and leaves the picture to be saved again
        assertTrue(dir.createNewFile());
        shot.findViewById(R.id.btn_save).performClick();
        // Runs the posted toast, so the toast checks that follow can see it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast(shot.getString(R.string.savefail)));
        assertFalse(ShadowToast.showedToast(shot.getString(R.string.savedone)));

        // With the blocking file gone, the same screen can save the same picture.
        assertTrue(dir.delete());
        shot.findViewById(R.id.btn_save).performClick();
        // dir.list() stays null until the folder exists as a directory; exactly one file must end
        // up in it.
        TvLink.waitFor("saved file", () -> dir.list() != null && dir.list().length == 1);
        assertTrue(dir.listFiles()[0].getName().endsWith(".jpg"));
        assertTrue(ShadowToast.showedToast(shot.getString(R.string.savedone)));
    }
}
