/*
 * Walks the launch through GuideActivity. The network prompt is continued past and the four-page
 * guide is paged to its last page, where the start button appears. The start leads to
 * Fly2TVActivity when the permissions are held, and each of the main screen's four tabs selects
 * the matching pager page. A returning start, with stored flags, skips both prompt and guide.
 * Refusing the permission finishes the app without opening any of its screens. Timers are advanced
 * by idling the main looper for whole seconds.
 */
package com.zalmevik.ms.fly2tv;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabHost;

import com.zalmevik.ms.TvLink;
import com.zalmevik.ms.fly2tv.utils.PersistenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launch: network prompt, first-run guide, phone permission, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {
    private Application mApp;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        TvLink.onWifi(mApp);
    }

    /** Continues past the prompt, pages to the guide's last page and taps start. */
    private GuideActivity throughPromptAndGuide() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // In this dialog the negative button is the one that continues, as the helper's comment
        // says.
        prompt.findViewById(R.id.negativeButton).performClick();
        idle(1);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        // The start button's layout is shown only on the last page, index 3 of 4.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(View.GONE, guide.findViewById(R.id.layout_button).getVisibility());
        pager.setCurrentItem(3);
        idle(1);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.layout_button).getVisibility());
        guide.findViewById(R.id.startBtn).performClick();
        idle(1);
        return guide;
    }

    @Test
    public void firstStartGoesThroughPromptAndGuideToTheMainScreenWhoseFourTabsOpenTheirPages() {
        // All three permissions are granted, so the start tap goes on to the main screen instead
        // of asking for them.
        shadowOf(mApp).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        GuideActivity guide = throughPromptAndGuide();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(Fly2TVActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
        Fly2TVActivity main = Robolectric.buildActivity(Fly2TVActivity.class, next).setup().get();
        idle(2);
        TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
        assertEquals("video", tabs.getCurrentTabTag());
        ViewPager pages = (ViewPager) main.findViewById(R.id.itemViewPager);
        assertEquals(4, pages.getAdapter().getCount());
        // Tabs 1, 2 and 3 are clicked, then 0 again, so each page is reached from a different one
        // and the return to the first is checked too.
        for (int tab : new int[] {1, 2, 3, 0}) {
            tabs.getTabWidget().getChildTabViewAt(tab).performClick();
            idle(1);
            assertEquals(tab, pages.getCurrentItem());
        }
        main.finish();
    }

    @Test
    public void aReturningStartGoesStraightToTheMainScreen() {
        shadowOf(mApp).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        PersistenceHelper.setAppFirstStart(false);
        PersistenceHelper.setNetworkFlag(false);
        PersistenceHelper.setDeviceId("phone-1");
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // No dialog is shown: the stored network flag and first-start flag are both false, so
        // there is no prompt.
        assertNull(ShadowDialog.getLatestDialog());
        idle(2);
        assertEquals(Fly2TVActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusingThePhonePermissionEndsTheApp() {
        GuideActivity guide = throughPromptAndGuide();
        String[] asked = shadowOf(guide).getLastRequestedPermission().requestedPermissions;
        // Robolectric does not answer permission requests, so the result is delivered by hand. It
        // uses request code 2 and two denials.
        guide.onRequestPermissionsResult(2, asked, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(guide.isFinishing());
        // Any activity started on the way out must have no component, so none of the app's screens
        // is opened after the refusal.
        for (Intent started; (started = shadowOf(guide).getNextStartedActivity()) != null; ) {
            assertNull(started.getComponent());
        }
    }

    /**
     * Advances the main looper's clock by the given number of seconds and runs every task that
     * falls due in that span.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
