package com.zalmevik.ms.fly2tv.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.widget.CheckBox;

import com.zalmevik.ms.fly2tv.Fly2TVActivity;
import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.ui.device.DeviceScanActivity;
import com.zalmevik.ms.fly2tv.utils.PersistenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The personal tab: each row opens its screen, and the switches store their settings and turn the
 * message pull off and on.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest {
    private FragmentActivity mHost;
    private final List<Integer> mShell = new ArrayList<>();

    @Before
    public void setUp() {
        mHost = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        mHost.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new FragmentPerCenter()).commitNow();
        Fly2TVActivity.shareUiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                mShell.add(msg.what);
            }
        };
    }

    @After
    public void tearDown() {
        Fly2TVActivity.shareUiHandler = null;
    }

    @Test
    public void eachRowOpensItsScreen() {
        assertEquals(ActivityUpdate.class.getName(), open(R.id.layout_btn_update).getComponent().getClassName());
        assertEquals(HelpWebActivity.class.getName(), open(R.id.layout_btn_help).getComponent().getClassName());
        assertEquals(ActivityRemoteHelp.class.getName(), open(R.id.layout_btn_remote).getComponent().getClassName());
        assertEquals(ActivityShare.class.getName(), open(R.id.layout_btn_share).getComponent().getClassName());
        assertEquals(DeviceScanActivity.class.getName(), open(R.id.layout_per_connection).getComponent().getClassName());
        Intent collect = open(R.id.layout_per_collection);
        assertEquals(TempActivity.class.getName(), collect.getComponent().getClassName());
        assertEquals("http://portal.example/vodapptv/new_collect.html", collect.getStringExtra("url"));
        assertEquals("http://portal.example/vodapptv/new_history.html", open(R.id.layout_per_history).getStringExtra("url"));
    }

    @Test
    public void switchesStoreTheirSettingsAndToggleTheMessagePull() {
        CheckBox messages = mHost.findViewById(R.id.check_message_percenter);
        boolean on = messages.isChecked();
        messages.performClick();
        messages.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(on, PersistenceHelper.getNotifyFlag());
        assertEquals(on ? List.of(7006, 7007) : List.of(7007, 7006), mShell);

        CheckBox vibrate = mHost.findViewById(R.id.check_vibrate);
        boolean vibrating = vibrate.isChecked();
        vibrate.performClick();
        assertEquals(!vibrating, Fly2tvApplication.getVibrateFlag());

        CheckBox capture = mHost.findViewById(R.id.check_capscreen_message);
        boolean capturing = capture.isChecked();
        capture.performClick();
        assertEquals(!capturing, Fly2tvApplication.getCapScreenMessageFlag());
        assertFalse(capture.isChecked() == capturing);
    }

    private Intent open(int row) {
        mHost.findViewById(row).performClick();
        Intent next = shadowOf(mHost).getNextStartedActivity();
        assertTrue("row " + mHost.getResources().getResourceEntryName(row) + " opened nothing", next != null);
        return next;
    }
}
