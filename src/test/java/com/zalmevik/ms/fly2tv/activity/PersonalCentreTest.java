/*
 * Hosts the personal-centre fragment in a bare FragmentActivity and drives its rows, switches and
 * login state. The static share handler on Fly2TVActivity is swapped for one that only records
 * message codes, which lets the tests check what the tab asks the main screen to do. Tests that
 * need an account start AccountServer and let SignonManager sign on. They then wait for the
 * fragment to reflect the token state. tearDown resets the handler and the sign-on manager and
 * stops the HTTP hosts, so later tests start signed out.
 */
package com.zalmevik.ms.fly2tv.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zalmevik.hitv.hicloud.account.customer.SelfServiceAccount;
import com.zalmevik.hitv.hicloud.account.login.LoginRegisterDialog;
import com.zalmevik.ms.TvLink;
import com.zalmevik.ms.fly2tv.Fly2TVActivity;
import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.account.SignonManager;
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

import standin.AccountServer;
import standin.HttpHosts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The personal tab: the login state after sign-in (also at a second try) and sign-out, each row opens its
 * screen, and the switches store their settings and turn the message pull off and on.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest {
    private FragmentActivity mHost;
    /**
     * Message codes sent to the share handler, in the order the main looper delivered them.
     */
    private final List<Integer> mShell = new ArrayList<>();

    @Before
    public void setUp() {
        mHost = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its views can be found right after setUp.
        mHost.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new FragmentPerCenter()).commitNow();
        // The handler is bound to the main looper, so recorded messages only arrive when that
        // looper is idled.
        Fly2TVActivity.shareUiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                mShell.add(msg.what);
            }
        };
    }

    @After
    public void tearDown() {
        // The handler is a static field; it is cleared so a later test cannot post into this
        // test's list.
        Fly2TVActivity.shareUiHandler = null;
        SignonManager.getInstance().unInit();
        HttpHosts.stop();
    }

    @Test
    public void loginStateShowsAfterSignOn() throws Exception {
        AccountServer.start();
        // The device id is set before getSignonInfo, which starts the sign-on.
        Fly2tvApplication.setDeviceId("phone-1");
        SignonManager.getInstance().getSignonInfo();
        // tokenState is polled as a static field until the anonymous sign-on has completed.
        TvLink.waitFor("anonymous sign-on", () -> SignonManager.tokenState == SignonManager.TOKEN_ANONYMOUS);
        View login = mHost.findViewById(R.id.btn_login);
        TextView name = mHost.findViewById(R.id.tv_user_nickname);
        TvLink.waitFor("anonymous state", () -> login.getVisibility() == View.VISIBLE);
        assertEquals(mHost.getString(R.string.not_login), ((TextView) mHost.findViewById(R.id.tv_not_login)).getText().toString());

        login.performClick();
        // The login form may be started from the activity or through the application context, so
        // both recorders are checked.
        Intent form = shadowOf(mHost).getNextStartedActivity();
        if (form == null) {
            form = shadowOf(mHost.getApplication()).getNextStartedActivity();
        }
        // Building the dialog from the captured intent gives it whatever extras the tab put there.
        LoginRegisterDialog dialog = Robolectric.buildActivity(LoginRegisterDialog.class, form).setup().get();
        ((EditText) dialog.findViewById(com.zalmevik.hitv.hicloud.account.R.id.login_name)).setText("demo");
        EditText password = dialog.findViewById(com.zalmevik.hitv.hicloud.account.R.id.login_password);
        View signIn = dialog.findViewById(com.zalmevik.hitv.hicloud.account.R.id.login_button);
        // a wrong password first, then the right one in the same form
        password.setText("wrong");
        signIn.performClick();
        // The button being enabled again marks the refused first try as finished; clicking before
        // that could hit a disabled button.
        TvLink.waitFor("first try refused", signIn::isEnabled);
        password.setText("demo123");
        signIn.performClick();
        TvLink.waitFor("login form closed", dialog::isFinishing);
        // Visibility and nickname are both awaited, because the fragment updates them after the
        // account server answers.
        TvLink.waitFor("signed in", () -> name.getVisibility() == View.VISIBLE && "Demo".contentEquals(name.getText()));
        assertEquals(View.GONE, login.getVisibility());
    }

    @Test
    public void signingOutOnTheAccountScreenShowsTheTabSignedOut() throws Exception {
        AccountServer.start();
        Fly2tvApplication.setDeviceId("phone-1");
        // This signs in directly through the account application, so the tab starts in the
        // signed-in state.
        assertTrue(SignonManager.getInstance().getAccountApplication().login("demo", "demo123"));
        SignonManager.getInstance().getSignonInfo();
        TextView name = mHost.findViewById(R.id.tv_user_nickname);
        TvLink.waitFor("signed in", () -> name.getVisibility() == View.VISIBLE && "Demo".contentEquals(name.getText()));

        mHost.findViewById(R.id.layout_user).performClick();
        // The account screen is started through the application context, unlike the rows checked
        // by open.
        Intent account = shadowOf(mHost.getApplication()).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(SelfServiceAccount.class, account).setup().get();
        screen.findViewById(com.zalmevik.hitv.hicloud.account.R.id.account_logout).performClick();
        View login = mHost.findViewById(R.id.btn_login);
        // The tab is the fragment in mHost, not the account screen, so this shows the sign-out
        // reached it.
        TvLink.waitFor("signed out", () -> login.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, name.getVisibility());
        assertFalse(SignonManager.getInstance().isLogin());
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
        // The collection row opens the generic page activity and passes the page to load in the
        // "url" extra.
        assertEquals("http://portal.example/vodapptv/new_collect.html", collect.getStringExtra("url"));
        assertEquals("http://portal.example/vodapptv/new_history.html", open(R.id.layout_per_history).getStringExtra("url"));
    }

    @Test
    public void switchesStoreTheirSettingsAndToggleTheMessagePull() {
        CheckBox messages = mHost.findViewById(R.id.check_message_percenter);
        // The starting state is not assumed; the box is toggled twice and compared with where it
        // began.
        boolean on = messages.isChecked();
        messages.performClick();
        messages.performClick();
        // Delivers both recorded messages to mShell.
        shadowOf(Looper.getMainLooper()).idle();
        // After two clicks the stored flag is back to its starting value.
        assertEquals(on, PersistenceHelper.getNotifyFlag());
        // Each click sends one code, and the starting state decides which comes first. For
        // example, a box that starts checked gives 7006 then 7007.
        assertEquals(on ? List.of(7006, 7007) : List.of(7007, 7006), mShell);

        CheckBox vibrate = mHost.findViewById(R.id.check_vibrate);
        boolean vibrating = vibrate.isChecked();
        vibrate.performClick();
        assertEquals(!vibrating, Fly2tvApplication.getVibrateFlag());

        CheckBox capture = mHost.findViewById(R.id.check_capscreen_message);
        boolean capturing = capture.isChecked();
        capture.performClick();
        assertEquals(!capturing, Fly2tvApplication.getCapScreenMessageFlag());
        // The box's own checked state must follow the stored flag.
        assertFalse(capture.isChecked() == capturing);

        // the desktop button without the overlay right asks for it first, without the exit reminder
        CheckBox desktop = mHost.findViewById(R.id.check_toast);
        assertFalse(desktop.isChecked());
        // The desktop switch reacts to ACTION_DOWN on its touch listener, not to a click.
        shadowOf(desktop).getOnTouchListener().onTouch(desktop, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Intent ask = shadowOf(mHost).getNextStartedActivityForResult().intent;
        assertEquals(ActivityToastSetting.class.getName(), ask.getComponent().getClassName());
        // The extra defaults to true here, so false shows the tab set it explicitly.
        assertFalse(ask.getBooleanExtra("show_reminder", true));
        assertFalse(desktop.isChecked());
    }

    /**
     * Clicks a row and returns the intent it started. A row that starts nothing fails with its
     * resource entry name in the message.
     */
    private Intent open(int row) {
        mHost.findViewById(row).performClick();
        Intent next = shadowOf(mHost).getNextStartedActivity();
        assertTrue("row " + mHost.getResources().getResourceEntryName(row) + " opened nothing", next != null);
        return next;
    }
}
