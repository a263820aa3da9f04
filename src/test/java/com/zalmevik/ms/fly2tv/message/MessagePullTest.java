/*
 * Runs MessagePullService against MessageServer, which serves messages from its default directory
 * and logs each request in RECEIVED. It checks the notifications the service posts and where a
 * tapped one leads through MessageService. The service works on its own thread, so tests poll with
 * the local waitFor or sleep instead of idling the looper. setUp puts the app on Wi-Fi; tearDown
 * destroys any service created and stops the HTTP hosts. The last test calls MessageParser
 * directly on a response string.
 */
package com.zalmevik.ms.fly2tv.message;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.zalmevik.ms.TvLink;
import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.GuideActivity;
import com.zalmevik.ms.fly2tv.MessageService;
import com.zalmevik.ms.fly2tv.live.DChannel;
import com.zalmevik.ms.fly2tv.utils.PersistenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;
import java.util.function.BooleanSupplier;

import standin.HttpHosts;
import standin.MessageServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Message pulling (MessagePullService on its worker thread, against the message-server stand-in) and the
 * routing of a tapped notification (MessageService).
 */
@RunWith(RobolectricTestRunner.class)
public class MessagePullTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Stays null in the parser test, which is why tearDown checks it.
     */
    private ServiceController<MessagePullService> service;

    @Before
    public void setUp() throws Exception {
        MessageServer.start(MessageServer.DEFAULT_DIR.toAbsolutePath());
        TvLink.onWifi(app);
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        HttpHosts.stop();
    }

    @Test
    public void pulledMessagesBecomeNotificationsThatOpenTheirTarget() throws Exception {
        // The token is stored before the service is created, so the pull request carries it as
        // accessToken.
        PersistenceHelper.setLastToken("token-1");
        service = Robolectric.buildService(MessagePullService.class).create();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(nm).getAllNotifications().size() == 2);

        // Notification 102 is the live message. The request must carry the package as licenses,
        // maxId=0 (nothing stored yet) and the token. Afterwards the stored maxId equals 102.
        Notification live = shadowOf(nm).getNotification(102);
        assertEquals("Live now", shadowOf(live).getContentTitle().toString());
        assertTrue(MessageServer.RECEIVED.stream().anyMatch(r -> r.startsWith("/msg/getPhoneMsg?")
                && r.contains("licenses=com.zalmevik.ms.fly2tv") && r.contains("maxId=0")
                && r.contains("accessToken=token-1")));
        assertEquals(102, app.getSharedPreferences("maxId", Context.MODE_PRIVATE).getLong("maxId", 0));

        // Tapping it while the app is not running goes through the launch screen with the channel.
        Fly2tvApplication.setAppState(false);
        // getSavedIntent returns the intent inside the notification's PendingIntent without
        // sending it.
        Intent tapped = shadowOf(live.contentIntent).getSavedIntent();
        assertEquals(MessageService.class.getName(), tapped.getComponent().getClassName());
        MessageService router = Robolectric.buildActivity(MessageService.class, tapped).create().get();
        Intent next = shadowOf(router).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("com.zalmevik.ms.message.live", next.getAction());
        assertEquals("Sports 2", ((DChannel) next.getSerializableExtra("channel")).name);
        assertTrue(router.isFinishing());
    }

    @Test
    public void withoutTokenTheConfigIsRetriedAndNothingIsPulled() throws Exception {
        service = Robolectric.buildService(MessagePullService.class).create();
        // The service asks with retry count 1, so of the handler's three tries it makes two.
        waitFor(() -> MessageServer.RECEIVED.size() >= 2, MessageServer.RECEIVED);
        // The extra sleep gives a third request time to show up, so the exact count of two is
        // meaningful.
        Thread.sleep(500);
        List<String> received = MessageServer.RECEIVED;
        assertEquals(2, received.size());
        for (String r : received) {
            assertTrue(r, r.startsWith("/msg/getPhoneMsgConfig"));
        }
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }

    @Test
    public void offWifiNothingIsAsked() throws Exception {
        PersistenceHelper.setLastToken("token-1");
        // With no active network info the service treats the phone as off Wi-Fi.
        shadowOf((android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        service = Robolectric.buildService(MessagePullService.class).create();
        // Half a second for the worker thread to act before asserting that it sent nothing.
        Thread.sleep(500);
        assertFalse(MessagePullService.isWifiConnect());
        assertTrue(MessageServer.RECEIVED.isEmpty());
    }

    @Test
    public void aMessageWithoutStartupUrlKeepsTheResponsesMessages() {
        MessageParser parser = new MessageParser();
        // Message 7 has an empty startupCommand and message 8 has a startupUrl holding escaped
        // JSON; the parser must keep both.
        parser.setData("{\"response\":{\"resultCode\":\"0\",\"msgs\":["
                + "{\"id\":7,\"title\":\"Notice\",\"startupCommand\":\"\"},"
                + "{\"id\":8,\"title\":\"Film\",\"startupCommand\":\"1\",\"startupUrl\":\"{\\\"programId\\\":\\\"5\\\"}\"}]}}");
        parser.parse();
        assertEquals(2, ((MessageListBean) parser.getResult()).getMessageList().size());
    }

    /**
     * Polls up to 150 times at 100 ms (about 15 s), then checks once more, so a condition that
     * turns true on the last round still passes. The seen objects are printed on failure.
     */
    private static void waitFor(BooleanSupplier condition, Object... seen) throws InterruptedException {
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue("timed out " + java.util.Arrays.toString(seen), condition.getAsBoolean());
    }
}
