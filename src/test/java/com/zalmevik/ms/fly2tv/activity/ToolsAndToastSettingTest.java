/*
 * Hosts the tools fragment and checks where its entries lead. Video chat leads there only after a
 * sign-in through the login form. The app-store screen's web client decides which pages stay
 * inside it, and the floating-button setting screen answers its caller with fixed result codes and
 * extras. SignonManager and the HTTP hosts are reset after every test, since only the video-chat
 * test uses them.
 */
package com.zalmevik.ms.fly2tv.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import com.zalmevik.hitv.hicloud.account.login.LoginRegisterDialog;
import com.zalmevik.ms.TvLink;
import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.account.SignonManager;
import com.zalmevik.ms.fly2tv.ui.CleanCacheActivity;
import com.zalmevik.ms.fly2tv.utils.PersistenceHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.AccountServer;
import standin.HttpHosts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tools grid opens its tools, video chat after a sign-in; the floating-button setting asks and
 * answers its caller with the result codes it expects.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsAndToastSettingTest {

    @After
    public void tearDown() {
        SignonManager.getInstance().unInit();
        HttpHosts.stop();
    }

    @Test
    public void toolsGridOpensEachTool() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow makes the grid available immediately after the transaction.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FragmentTool()).commitNow();
        GridView grid = host.findViewById(R.id.gv_fragment_tool);
        // Nine grid items; positions 5, 6 and 8 below are zero-based.
        assertEquals(9, grid.getAdapter().getCount());
        assertEquals(CleanCacheActivity.class.getName(), tap(host, grid, 5));
        assertEquals(ActivityRemote.class.getName(), tap(host, grid, 6));
        assertEquals(ActivityAPP.class.getName(), tap(host, grid, 8));
    }

    @Test
    public void theAppStoreKeepsOnlyItsOwnHostsPagesBesideItsBridge() {
        ActivityAPP store = Robolectric.buildActivity(ActivityAPP.class).setup().get();
        android.webkit.WebView web = store.findViewById(R.id.webview_app);
        // The web client is the one the store activity installed on its WebView.
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        // False means the page loads inside the store's WebView.
        assertFalse(client.shouldOverrideUrlLoading(web, "http://apps.example/vodapptv/app_detail.html"));
        assertTrue(client.shouldOverrideUrlLoading(web, "http://elsewhere.example/page.html"));
        // A page on another host is handed off as an intent carrying its address.
        assertEquals("http://elsewhere.example/page.html", shadowOf(store).getNextStartedActivity().getDataString());
    }

    @Test
    public void videoChatSignsInFirstAndThenOpens() throws Exception {
        AccountServer.start();
        Fly2tvApplication.setDeviceId("phone-1");
        SignonManager.getInstance().getSignonInfo();
        // The tools tab sees an anonymous token, so video chat must ask for a sign-in first.
        TvLink.waitFor("anonymous sign-on", () -> SignonManager.tokenState == SignonManager.TOKEN_ANONYMOUS);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FragmentTool()).commitNow();
        host.findViewById(R.id.layout_video_chat).performClick();
        LoginRegisterDialog dialog = Robolectric.buildActivity(LoginRegisterDialog.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ((EditText) dialog.findViewById(com.zalmevik.hitv.hicloud.account.R.id.login_name)).setText("demo");
        ((EditText) dialog.findViewById(com.zalmevik.hitv.hicloud.account.R.id.login_password)).setText("demo123");
        dialog.findViewById(com.zalmevik.hitv.hicloud.account.R.id.login_button).performClick();
        TvLink.waitFor("video chat opened", () -> {
            // peek leaves the intent in the application's queue; the loop waits for one with the
            // chat action.
            Intent next = shadowOf(host.getApplication()).peekNextStartedActivity();
            return next != null && "android.intent.action.CHAT_APP".equals(next.getAction());
        });
        assertTrue(SignonManager.getInstance().isLogin());
    }

    @Test
    public void exitReminderStoresDontRemindAndAnswersWithCode8() {
        Activity setting = Robolectric.buildActivity(ActivityToastSetting.class,
                new Intent().putExtra("show_reminder", true)).setup().get();
        Dialog reminder = ShadowDialog.getLatestDialog();
        ((CheckBox) reminder.findViewById(R.id.dialog_cb)).performClick();
        assertFalse(PersistenceHelper.getExitToastReminder());
        reminder.findViewById(R.id.positiveButton).performClick();
        assertTrue(setting.isFinishing());
        assertEquals(8, shadowOf(setting).getResultCode());
        // getIntExtra defaults to 0, so 1 shows the screen put the extra in its result.
        assertEquals(1, shadowOf(setting).getResultIntent().getIntExtra("reminder_cancel", 0));
    }

    @Test
    public void refusedOverlayAnswersWithCode9() {
        Activity setting = Robolectric.buildActivity(ActivityToastSetting.class,
                new Intent().putExtra("show_reminder", false)).setup().get();
        // Without the reminder, the latest dialog is the overlay request; its positive button
        // gives code 9.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertEquals(9, shadowOf(setting).getResultCode());
        // The extra defaults to true, so false must have been set in the result.
        assertFalse(shadowOf(setting).getResultIntent().getBooleanExtra("permission_result", true));
    }

    private static String tap(FragmentActivity host, GridView grid, int position) {
        // The item view comes from the adapter, and position doubles as the item id; the started
        // activity's class name is returned.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return shadowOf(host).getNextStartedActivity().getComponent().getClassName();
    }
}
