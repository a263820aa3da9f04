/*
 * Exercises AccountApplication against AccountServer, which is started before each test. It covers
 * anonymous sign-on, password login, sign-on again from a kept refresh token, token refresh,
 * sign-out and login through LoginRegisterDialog. The instance is held in the static mApp, so
 * setUp and tearDown clear it and each test gets a new one from app(). Asynchronous calls are made
 * blocking: signon waits on a latch, and the broadcasts and the dialog are polled with short
 * sleeps.
 */
package com.zalmevik.hitv.hicloud.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.zalmevik.hitv.hicloud.account.bean.customer.CustomerInfo;
import com.zalmevik.hitv.hicloud.account.common.HiAccountCallBack;
import com.zalmevik.hitv.hicloud.account.common.SignonInfo;
import com.zalmevik.hitv.hicloud.account.login.LoginRegisterDialog;
import com.zalmevik.hitv.hicloud.bean.account.SignonReplyInfo;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import standin.AccountServer;
import standin.HttpHosts;

/** Sign-on, login (also through the login dialog), refresh and sign-out against the sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountApplicationTest {

    private Application mContext;

    @Before
    public void setUp() throws Exception {
        AccountServer.start();
        mContext = RuntimeEnvironment.getApplication();
        AccountApplication.mApp = null;
    }

    @After
    public void tearDown() {
        AccountApplication.mApp = null;
        HttpHosts.stop();
    }

    private AccountApplication app() {
        // Always the same arguments, so the restart in loginGivesCustomerAndIsRefreshedAtNextStart
        // differs from the first start only by the cleared mApp.
        return AccountApplication.getInstance(mContext, "dev-1", "api.tvservice.example", "YOUR_APP_KEY", "YOUR_APP_SECRET");
    }

    /** Runs signon and waits for its callback: the flag, or -1 on failure. */
    private static int signon(AccountApplication app) throws InterruptedException {
        // The array lets the anonymous callback write the result; it stays -1 when onFailure runs.
        final int[] flag = {-1};
        final CountDownLatch done = new CountDownLatch(1);
        app.signon(new HiAccountCallBack() {
            @Override
            public void onSuccess(int signonFlag) {
                flag[0] = signonFlag;
                done.countDown();
            }

            @Override
            public void onFailure(String resultMsg) {
                done.countDown();
            }
        });
        // Waits up to 20 s for either callback; a timeout fails here instead of returning -1.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        return flag[0];
    }

    @Test
    public void anonymousSignonGivesToken() throws Exception {
        AccountApplication app = app();
        // Flag 2 is what this anonymous sign-on reports; the login tests see 0.
        assertEquals(2, signon(app));
        SignonInfo info = app.getSignonInfo();
        assertNotNull(info.getToken());
        // The expiry equals AccountServer.TOKEN_SECONDS exactly as the server sent it.
        assertEquals(AccountServer.TOKEN_SECONDS, info.getTokenExpireTime());
        assertNotNull(info.getSubscriberId());
        // an anonymous sign-on has no customer
        assertNull(app.mAccountService.getCustomerInfo());
    }

    @Test
    public void loginGivesCustomerAndIsRefreshedAtNextStart() throws Exception {
        AccountApplication app = app();
        assertTrue(app.login("demo", "demo123"));
        assertEquals(0, app.getSignonInfo().getSignonFlag());
        CustomerInfo customer = app.mAccountService.getCustomerInfo();
        assertEquals("demo", customer.getLoginName());
        assertEquals("13800000001", customer.getMobilePhone());
        List<Intent> sent = Shadows.shadowOf(mContext).getBroadcastIntents();
        // Only the last broadcast is checked, so other broadcasts sent before it are allowed.
        assertEquals(AccountApplication.ACTION_NEW_CUSTOMER, sent.get(sent.size() - 1).getAction());

        // next start: the kept refresh token signs the customer on again without a password
        String oldToken = app.getSignonInfo().getToken();
        // Clearing mApp stands for the next start, since app() then builds a new instance.
        AccountApplication.mApp = null;
        AccountApplication again = app();
        assertEquals(0, signon(again));
        assertEquals("demo", again.getSignonInfo().getName());
        // A different token is issued, and the last request the server got was the refresh-token
        // path rather than a password login.
        assertFalse(oldToken.equals(again.getSignonInfo().getToken()));
        assertTrue(AccountServer.RECEIVED.get(AccountServer.RECEIVED.size() - 1).startsWith("/aaa/refresh_token_by_refresh"));

        // the synchronous token refresh used by the app's timer
        SignonReplyInfo refreshed = again.mAccountService.refreshToken(again.getSignonInfo().getToken());
        assertEquals(0, refreshed.getReply());
        assertEquals(10001, refreshed.getCustomerId());
    }

    @Test
    public void wrongPasswordAndSignout() throws Exception {
        AccountApplication app = app();
        assertFalse(app.login("demo", "wrong"));
        // A failed login leaves no sign-on info, so the anonymous signon that follows starts from
        // nothing.
        assertNull(app.getSignonInfo());
        assertEquals(2, signon(app));
        String token = app.getSignonInfo().getToken();
        app.exit();
        // LOGOUT goes out once the server has had the sign-out
        for (int i = 0; i < 100 && Shadows.shadowOf(mContext).getBroadcastIntents().isEmpty(); i++) {
            Thread.sleep(50);
        }
        List<Intent> sent = Shadows.shadowOf(mContext).getBroadcastIntents();
        assertEquals(AccountApplication.ACTION_LOGOUT, sent.get(sent.size() - 1).getAction());
        // a refresh of the signed-out token is refused
        SignonReplyInfo reply = app.mAccountService.refreshToken(token);
        // The refusal comes back as reply 1 with error code 100013.
        assertEquals(1, reply.getReply());
        assertEquals("100013", reply.getError().getErrorCode());
    }

    @Test
    public void loginDialogSignsIn() throws Exception {
        // app() runs only to set mApp, which the last assertion reads back once the dialog has
        // signed in.
        app();
        Intent intent = new Intent(mContext, LoginRegisterDialog.class).putExtra("AppKey", "YOUR_APP_KEY")
                .putExtra("AppSecret", "YOUR_APP_SECRET");
        LoginRegisterDialog dialog = Robolectric.buildActivity(LoginRegisterDialog.class, intent).setup().get();
        ((EditText) dialog.findViewById(R.id.login_name)).setText("demo");
        ((EditText) dialog.findViewById(R.id.login_password)).setText("demo123");
        dialog.findViewById(R.id.login_button).performClick();
        // The login completes asynchronously, so each round sleeps 50 ms and then runs posted
        // main-looper tasks, for up to 200 rounds, about 10 s.
        for (int i = 0; i < 200 && !dialog.isFinishing(); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(dialog.isFinishing());
        assertEquals(mContext.getString(R.string.loginSuccess), ShadowToast.getTextOfLatestToast());
        assertEquals("demo", AccountApplication.mApp.getSignonInfo().getName());
    }
}
