/*
 * Runs the push pipeline end to end. PushStreamStandIn carries messages, and PushCenterStandIn is
 * bound to a token and serves configuration. MessageServiceSDK is given an interface that records
 * each delivered MessageInfo and each status. startPush copies what the host app does, then starts
 * MessageService from the intent that Robolectric recorded. Each test publishes JSON on the
 * channel and polls the received list. The tests cover long polling, web sockets, reconnection
 * after a dropped connection, and skipping malformed JSON.
 */
package com.zalmevik.service.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Intent;

import com.zalmevik.service.push.bean.MessageInfo;
import com.zalmevik.service.push.service.MessageService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.HttpHosts;
import standin.push.PushCenterStandIn;
import standin.push.PushStreamStandIn;

/**
 * Messages published on the push-stream stand-in reach the host app through the push pipeline
 * (channels and configuration from the push centre, then the push-stream client).
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    private static final String TOKEN = "push-token-707";
    /**
     * Every message built by message() names this channel, and the assertions expect it back from
     * getChannel.
     */
    private static final String CHANNEL = "vc707";

    /**
     * Delivery and polling happen on different threads, so both logs use copy-on-write lists.
     */
    private final List<MessageInfo> received = new CopyOnWriteArrayList<>();
    private final List<Integer> statuses = new CopyOnWriteArrayList<>();
    private PushStreamStandIn stream;
    private ServiceController<MessageService> service;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        stream = new PushStreamStandIn();
        PushCenterStandIn.start(stream.start());
        // The token bound here is the same one startPush hands to refreshPushService.
        PushCenterStandIn.bind(TOKEN, 707);
        MessageServiceSDK sdk = MessageServiceSDK.getInstance(app);
        sdk.setMessageInterface(new MessageInterface() {
            @Override
            public String receiveMessage(MessageInfo messageInfo) {
                received.add(messageInfo);
                // The return value is not used by any check here, so null is enough.
                return null;
            }

            @Override
            public void getMsgServiceStatus(int status) {
                statuses.add(status);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        // The service exists only if a test called startPush, so it is destroyed only then, before
        // its stream is stopped.
        if (service != null) {
            service.destroy();
        }
        stream.stop();
        PushCenterStandIn.reset();
        HttpHosts.stop();
    }

    /** What the host does: refresh with the token; the system then starts the service. */
    private void startPush() {
        MessageServiceSDK.getInstance(app).refreshPushService(TOKEN);
        // Robolectric records startService calls instead of running them, so the service has to be
        // built from this intent.
        Intent started = org.robolectric.Shadows.shadowOf(app).getNextStartedService();
        assertEquals(MessageService.class.getName(), started.getComponent().getClassName());
        // A second call reuses the created service and only delivers a new start command, as
        // Android does for a service that is already running.
        if (service == null) {
            service = Robolectric.buildService(MessageService.class, started).create();
        }
        service.startCommand(0, 1);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // The deadline is 20 s, checked every 50 ms, so a condition that never holds fails after
        // about 400 checks.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(50);
        }
    }

    private static String message(long seq, String title) {
        // picUrls holds two comma-separated names, which getMsgPics must split into a list of 2;
        // the title is inserted as it is, with no escaping.
        return "{\"msgSeq\":" + seq + ",\"msgTitle\":\"" + title + "\",\"msgContent\":\"hello\",\"msgType\":1,"
                + "\"channel\":\"" + CHANNEL + "\",\"providerId\":9,"
                + "\"startupInfo\":{\"packageName\":\"com.zalmevik.ms.fly2tv\",\"startupType\":1},"
                + "\"picUrls\":\"a.jpg,b.jpg\"}";
    }

    @Test
    public void publishedMessageArrivesOverLongPolling() throws Exception {
        startPush();
        stream.publishJson(CHANNEL, message(1, "first"));
        await(() -> received.size() == 1);
        MessageInfo info = received.get(0);
        assertEquals(1, info.getMsgSeq());
        assertEquals("first", info.getMsgTitle());
        assertEquals("hello", info.getMsgContent());
        assertEquals(CHANNEL, info.getChannel());
        assertEquals(2, info.getMsgPics().size());
        assertNotNull(info.getAppStartupInfo());
        // The first status reported once polling starts must be 1.
        assertEquals(Integer.valueOf(1), statuses.get(0));

        // the next poll resumes after the last message: nothing is delivered twice
        stream.publishJson(CHANNEL, message(2, "second"));
        // Only a second, distinct message is expected; a repeat of the first would also make the
        // size 2 but fail the title check.
        await(() -> received.size() == 2);
        assertEquals("second", received.get(1).getMsgTitle());
    }

    @Test
    public void publishedMessageArrivesOverWebSocket() throws Exception {
        // The push type must be set before startPush so the configuration the service fetches
        // selects web sockets.
        PushCenterStandIn.setPushType(1);
        startPush();
        // Publishing waits until one socket is open, so the message is sent while the client is
        // subscribed.
        await(() -> stream.webSockets() == 1);
        stream.publishJson(CHANNEL, message(3, "ws"));
        await(() -> received.size() == 1);
        assertEquals("ws", received.get(0).getMsgTitle());
    }

    @Test
    public void droppedConnectionReconnects() throws Exception {
        startPush();
        // Waiting for the first poll makes sure there is a live connection for drop() to cut.
        await(() -> stream.polls == 1);
        stream.drop();
        // the client subscribes again by itself: the push goes on without the host
        stream.publishJson(CHANNEL, message(4, "after drop"));
        // Delivery after the drop shows the client subscribed again, with no second startPush.
        await(() -> received.size() == 1);
        assertEquals("after drop", received.get(0).getMsgTitle());
        // A drop must never surface as status 0 to the host.
        assertFalse(statuses.contains(0));
    }

    @Test
    public void malformedMessageIsRejected() throws Exception {
        startPush();
        stream.publishJson(CHANNEL, "{not json");
        stream.publishJson(CHANNEL, message(5, "valid"));
        await(() -> received.size() == 1);
        // The pause gives a delivery of the malformed message time to show up, so the size check
        // below can see it if it happens.
        Thread.sleep(300);
        assertEquals(1, received.size());
        assertEquals("valid", received.get(0).getMsgTitle());
    }
}
