/*
 * Checks three behaviours the phone video chat code depends on: CharacterParser's letter
 * conversions, that ContactChangeManager reports a record change only to onRecordChange, and a
 * push start-up chain. In that chain, creating PushReciverService starts PushMessagePhoneService
 * with a token-refresh action, and that service then starts PushReciverService again. The test
 * runs the chain by hand, feeding the captured intent into the second service.
 */
package com.zalmevik.hiphone.videochat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zalmevik.hiphone.videochat.service.PushMessagePhoneService;
import com.zalmevik.hiphone.videochat.util.CharacterParser;
import com.zalmevik.hiphone.videochat.util.ContactChangeManager;
import com.zalmevik.tv.videochat.push.PushReciverService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Rules the phone video chat screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class VideoChatRulesTest {

    @Test
    public void namesAreFiledByTheirPinyin() {
        CharacterParser parser = CharacterParser.getInstance();
        assertEquals("Z", parser.getPinYinFirstLetter("张三"));
        assertEquals("LISI", parser.getPinYin("李四"));
        // other characters stay as they are (a small letter is filed under "&" by the list)
        assertEquals("b", parser.getPinYinFirstLetter("bo"));
        assertEquals("8", parser.getPinYinFirstLetter("800"));
        // A null name gives an empty result instead of throwing.
        assertEquals("", parser.getPinYinFirstLetter(null));
    }

    @Test
    public void aRecordChangeReachesOnlyTheRecordListeners() {
        final List<String> heard = new ArrayList<String>();
        ContactChangeManager.OnContactChangeListener listener = new ContactChangeManager.OnContactChangeListener() {
            @Override
            public void onContactChange() {
                heard.add("contact");
            }

            @Override
            public void onRecordChange() {
                heard.add("record");
            }

            @Override
            public void onContactAdd() {
                heard.add("add");
            }
        };
        // The manager is reached statically, so this registration outlives the test. The finally
        // removes the listener even if notifying throws, so it cannot hear other tests' changes.
        ContactChangeManager.registContactChangeListener(listener);
        try {
            ContactChangeManager.notifyRecordChanged(true);
        } finally {
            ContactChangeManager.unRegistContactChangeListener(listener);
        }
        // The list holds exactly one entry, so onRecordChange ran once and neither onContactChange
        // nor onContactAdd ran.
        assertEquals("[record]", heard.toString());
    }

    @Test
    public void theFirstPushStartAsksForATokenRefreshThatRestartsPush() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(PushReciverService.class).create();
        // getNextStartedService pops the oldest start the application has recorded, here the one
        // made while PushReciverService was created.
        Intent refresh = shadowOf(app).getNextStartedService();
        assertEquals(PushMessagePhoneService.class.getName(), refresh.getComponent().getClassName());
        assertEquals(PushReciverService.ACTION_REFRESH_TOKEN, refresh.getAction());

        // The captured intent goes to the second service; startCommand(0, 1) delivers it with no
        // flags and start id 1.
        Robolectric.buildService(PushMessagePhoneService.class, refresh).create().startCommand(0, 1);
        // the refresh runs in the background, then restarts the push client on the main thread
        Intent restart = null;
        // Each try runs main-looper tasks due within 50 ms of shadow time, then sleeps 20 ms of
        // real time for the background work. After 100 tries, about 2 s of sleep, restart is still
        // null and the final assertion fails.
        for (int i = 0; i < 100 && restart == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            restart = shadowOf(app).getNextStartedService();
        }
        assertEquals(PushReciverService.class.getName(), restart.getComponent().getClassName());
    }
}
