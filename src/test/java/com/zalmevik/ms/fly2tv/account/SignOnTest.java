/*
 * Signs on through SignonManager against AccountServer. The test checks that an anonymous token is
 * obtained, stored in Fly2tvApplication and PersistenceHelper with an expiry time, and passed as
 * accessToken when the VOD service is called afterwards. Both content hosts are registered with
 * HttpHosts to record every request, so the test can tell which host a call reached. tearDown
 * uninitialises the sign-on manager and stops the hosts.
 */
package com.zalmevik.ms.fly2tv.account;

import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.utils.HiCloudSDKWrapper;
import com.zalmevik.ms.fly2tv.utils.PersistenceHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.AccountServer;
import standin.ContentServer;
import standin.HttpHosts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Sign-on through the account SDK against the sign-in stand-in: the anonymous token is kept, and the
 * content services refreshed with it still ask their own hosts.
 */
@RunWith(RobolectricTestRunner.class)
public class SignOnTest {

    @After
    public void tearDown() {
        SignonManager.getInstance().unInit();
        HttpHosts.stop();
    }

    @Test
    public void anAnonymousTokenIsKeptAndTheVideoCallsStayOnTheirHost() throws Exception {
        AccountServer.start();
        // A copy-on-write list is used because the handlers add to it on server threads while the
        // test thread reads it.
        List<String> asked = new CopyOnWriteArrayList<String>();
        for (String host : new String[]{ContentServer.VOD_HOST, ContentServer.LIVE_HOST}) {
            HttpHosts.register(host, ex -> {
                asked.add(host + " " + ex.getRequestURI());
                HttpHosts.reply(ex, 200, "application/json", "{}");
            });
        }
        // The device id is set before getSignonInfo, whose result is polled below through
        // tokenState.
        Fly2tvApplication.setDeviceId("phone-1");
        SignonManager.getInstance().getSignonInfo();
        waitFor(() -> SignonManager.tokenState == SignonManager.TOKEN_ANONYMOUS);

        String token = Fly2tvApplication.getToken();
        assertTrue(token != null && !token.isEmpty());
        assertEquals(token, PersistenceHelper.getLastToken(Fly2tvApplication.getAppContext()));
        assertTrue(Fly2tvApplication.getmSignonInfo().getTokenExpireTime() > 0);

        // The VOD call has finished by the time it returns, since asked is checked at once for
        // exactly one request.
        HiCloudSDKWrapper.getVodService().getCategory(new HashMap<String, String>());
        assertEquals(1, asked.size());
        // The single request went to the VOD host, not the live host, and carried the token just
        // stored.
        assertTrue(asked.get(0), asked.get(0).startsWith(ContentServer.VOD_HOST + " ")
                && asked.get(0).contains("accessToken=" + token));
    }

    /**
     * Polls up to 100 times at 100 ms intervals, about 10 s. It does not idle the looper, since
     * the state is set without the main thread's help.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
