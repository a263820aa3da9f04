/*
 * Checks the floating remote button that Fly2TVActivity shows when a TV is current and remote
 * control is supported. Messages 4009 and 4012, sent to the static mPopHandler, hide the button,
 * and 4010 shows it again. The button is looked up in every view the shadow window manager holds,
 * since it lives in a window added through the WindowManager. tearDown clears the static device
 * and remote flags and takes the activity through finish and destroy.
 */
package com.zalmevik.ms.fly2tv;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.zalmevik.ms.deviceinfo.HisenseDevice;
import com.zalmevik.ms.fly2tv.utils.PersistenceHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's event hub and the floating remote button: with a TV connected the button is shown;
 * screens hide it while they scroll up (4009) or go to the background (4012) and show it again (4010).
 */
@RunWith(RobolectricTestRunner.class)
public class PopButtonTest {
    private ActivityController<Fly2TVActivity> controller;

    @After
    public void tearDown() {
        Fly2tvApplication.setCurrentDevice(null);
        Fly2tvApplication.setSupportRemote(false);
        if (controller != null) {
            controller.get().finish();
            // finish comes first, then the lifecycle is wound down, so the activity's windows are
            // removed before the next test.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void theRemoteButtonGoesAwayAndComesBackWithTheScreens() {
        // The app guide is turned off so the main screen opens straight to its normal state.
        PersistenceHelper.setAppGuide(false);
        HisenseDevice tv = new HisenseDevice();
        tv.setName("Living room");
        tv.setIp("127.0.0.1");
        Fly2tvApplication.setCurrentDevice(tv);
        Fly2tvApplication.setSupportRemote(true);
        // The device and the remote flag are set before the activity is built, because the button
        // is expected right after setup.
        controller = Robolectric.buildActivity(Fly2TVActivity.class).setup();
        WindowManager wm = (WindowManager) controller.get().getSystemService(Context.WINDOW_SERVICE);
        assertTrue(buttonShown(wm));

        for (int hide : new int[]{4009, 4012}) {
            Fly2TVActivity.mPopHandler.sendEmptyMessage(hide);
            // Handler messages run only when the main looper is idled, so every send is followed
            // by idle before the button is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(buttonShown(wm));
            Fly2TVActivity.mPopHandler.sendEmptyMessage(4010);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(buttonShown(wm));
        }
    }

    /**
     * Returns true if any window holds a btn_remote that is shown. isShown also requires every
     * ancestor to be visible, so a hidden parent window counts as hidden.
     */
    private static boolean buttonShown(WindowManager wm) {
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            View button = v.findViewById(R.id.btn_remote);
            if (button != null && button.isShown()) {
                return true;
            }
        }
        return false;
    }
}
