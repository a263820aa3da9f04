/*
 * Drives FragmentVodWebApp, hosted either in Fly2TVActivity or in ScanResultActivity, and plays
 * the page's part by calling the JavascriptFunction object the fragment put on its WebView. Native
 * replies to the page appear as the WebView's last loaded URL, usually a javascript: call; other
 * effects appear as toasts, dialogs, broadcasts or started activities. openShopTab or openH5Page
 * must run first, because they set screen and shop, which page(), lastUrl() and the view lookups
 * read. setUp puts the phone on Wi-Fi and grants permissions before any screen is built.
 */
package com.zalmevik.hiphone.webappbase;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalmevik.hiphone.payment.activity.PayActivity;
import com.zalmevik.hiphone.webappbase.activity.FragmentVodWebApp;
import com.zalmevik.hiphone.webappbase.activity.ScanResultActivity;
import com.zalmevik.hiphone.webappbase.login.LoginUtils;
import com.zalmevik.hiphone.webappbase.mediaplayer.StatusManager;
import com.zalmevik.hiphone.webappbase.util.JavascriptFunction;
import com.zalmevik.hiphone.webappbase.util.SettingUtils;
import com.zalmevik.hiphone.webappbase.view.NetworkConnectDialog;
import com.zalmevik.hitv.hicloud.account.login.LoginRegisterDialog;
import com.zalmevik.ms.fly2tv.Fly2TVActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.CourseTv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shop tab: its page, the page bridge "vodwebapp" called as the page calls it, the course player over the
 * page, network changes, sharing, signing in and out, paying, login changes, pushing a course to the TV and
 * H5 pages in their own screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTabTest {
    private static final String DETAIL_URL = "http://localhost/vod/1001/101_11.mp4";
    private static final String NEXT_URL = "http://localhost/vod/1001/102_11.mp4";
    private Application app;
    private FragmentActivity screen;
    private FragmentVodWebApp shop;
    private CourseTv tv;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        onWifi(app);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() throws Exception {
        // tv is set only by aCourseIsPushedToTheTvFoundOnTheNetwork, so the other tests skip the
        // stop.
        if (tv != null) {
            tv.stop();
        }
    }

    private void openShopTab() throws Exception {
        screen = Robolectric.buildActivity(Fly2TVActivity.class).setup().get();
        // Every fragment is scanned and the last FragmentVodWebApp found wins; if there is none,
        // shop stays null and the first page() or lastUrl() call throws.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentVodWebApp) {
                shop = (FragmentVodWebApp) f;
            }
        }
        // Advances the main looper one second so tasks posted while the tab started have run
        // before the test looks for dialogs.
        idle();
    }

    private void openH5Page(String url, boolean scanned) throws Exception {
        // Turning the network confirmation off first lets the page load without the dialog that
        // firstRunAsksThenLoadsTheShopPage has to answer.
        SettingUtils.setShowNetConfirm(app, false);
        Intent intent = new Intent(app, ScanResultActivity.class).putExtra(ScanResultActivity.KEY_SCAN_URL, url)
                .putExtra(FragmentVodWebApp.KEY_IS_SCAN, scanned);
        screen = Robolectric.buildActivity(ScanResultActivity.class, intent).setup().get();
        shop = (FragmentVodWebApp) screen.getSupportFragmentManager().getFragments().get(0);
        // Loading is asynchronous; waiting for any loaded URL ensures the page was opened before
        // the bridge is used.
        waitFor(() -> lastUrl() != null);
    }

    /** The page shows the player and hands it no detail: the app's sample course plays. */
    private void playSampleCourse() throws Exception {
        // ShadowMediaPlayer needs media info for each data source it is given. Each course lasts
        // 60 000 ms, which the player shows as 00:01:00 once prepared, the condition waited for
        // below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(DETAIL_URL), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(NEXT_URL), new ShadowMediaPlayer.MediaInfo(60000, 0));
        openH5Page("http://portal.vodapp.example/vodapptv/spa/detail?id=1001", false);
        page().showVideoPlayer(0);
        // An empty detail with zeroed numbers is passed, which leaves the player on the sample
        // course.
        page().refreshVideoDetailData("", false, 0, 0);
        View root = shop.getView();
        waitFor(() -> "00:01:00".equals(((TextView) root.findViewById(R.id.play_duration_tv)).getText().toString()));
    }

    private JavascriptFunction page() {
        // Returns the object the fragment registered through addJavascriptInterface under
        // JavascriptFunction.ALIASES, or null before it has done so.
        return (JavascriptFunction) shadowOf(shop.getWebView()).getJavascriptInterface(JavascriptFunction.ALIASES);
    }

    private String lastUrl() {
        // Page loads and native-to-page calls both go through loadUrl, so this is either the page
        // address or the latest javascript: call.
        return shadowOf(shop.getWebView()).getLastLoadedUrl();
    }

    @Test
    public void firstRunAsksThenLoadsTheShopPage() throws Exception {
        openShopTab();
        NetworkConnectDialog ask = null;
        // If no NetworkConnectDialog was shown, ask stays null and the clicks below throw.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof NetworkConnectDialog) {
                ask = (NetworkConnectDialog) d;
            }
        }
        ((CheckBox) ask.findViewById(R.id.dialog_checkbox)).setChecked(true);
        // The checkbox is ticked before confirming; the final assertion shows this switches the
        // question off in SettingUtils.
        ask.findViewById(R.id.dialog_positive).performClick();
        waitFor(() -> lastUrl() != null);
        // The address starts with default_url_shop plus &distributeId=2001; startsWith allows
        // anything appended after that.
        assertTrue(lastUrl(), lastUrl().startsWith(app.getString(R.string.default_url_shop) + "&distributeId=2001"));
        assertTrue(!SettingUtils.isShowNetConfirm(app));
    }

    @Test
    public void thePageKeepsItsSettingsThroughTheBridge() throws Exception {
        openH5Page("http://portal.vodapp.example/vodapptv/spa/setting", false);
        page().saveServerCode(9006);
        assertEquals(9006, page().getSavedServerCode());
        page().saveCustomValue("k", "v");
        assertEquals("v", page().getCustomValue("k"));
        // A 1000-byte file is written under the cache directory; the check is at least, not equal,
        // since the cache may already hold other files.
        File cached = new File(app.getCacheDir(), "page/cache.bin");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[1000]);
        }
        assertTrue(page().getCacheSize() >= 1000);
        // Here startWXLogin ends in the toast_without_wechat toast.
        page().startWXLogin();
        assertEquals(app.getString(R.string.toast_without_wechat), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCoursePlayerPlaysTheDetailAndStopsAtTheLastCourse() throws Exception {
        playSampleCourse();
        View root = shop.getView();
        // The first click moves to course index 1, and the page is told through
        // setCurrentPlayIndex(1).
        root.findViewById(R.id.next_iv).performClick();
        waitFor(() -> lastUrl().equals("javascript:jsApi4Native.setCurrentPlayIndex(1)"));
        // "next" on the last course only says so
        root.findViewById(R.id.next_iv).performClick();
        idle();
        assertEquals(app.getString(R.string.last_course_tip), ShadowToast.getTextOfLatestToast());
        // lastUrl is unchanged, so index 1 is the last course and no second call reached the page.
        assertEquals("javascript:jsApi4Native.setCurrentPlayIndex(1)", lastUrl());
    }

    @Test
    public void mobileDataPausesTheCourseWhenOnlyWifiIsAllowed() throws Exception {
        playSampleCourse();
        // The Wi-Fi-only setting is saved before the network changes, so the broadcast below finds
        // it on.
        page().saveIsWifiOnly(true);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // Changing the shadow's active network sends nothing by itself; this broadcast lets the
        // fragment's receiver see the change, and idle delivers it.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(StatusManager.Status.PAUSE, StatusManager.getStatus());
        assertEquals(app.getString(R.string.not_wifi_warning), ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.dialog_message)).getText().toString());
    }

    @Test
    public void theShareButtonAsksThePageWhichSharesThroughTheChooser() throws Exception {
        playSampleCourse();
        shop.getView().findViewById(R.id.share_course).performClick();
        // The share button shares nothing itself; it only calls the page's clickShareButton, and
        // the page answers through openShareUI.
        assertEquals("javascript:jsApi4Native.clickShareButton()", lastUrl());
        page().openShareUI("Sample course", "Watch with me", "http://portal.vodapp.example/c/1001", "");
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is openShareUI's text and link joined by one space; the title and the
        // empty last argument are not in it.
        assertEquals("Watch with me http://portal.vodapp.example/c/1001", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void thePageSignsInAndOut() throws Exception {
        openH5Page("http://portal.vodapp.example/vodapptv/spa/mine", false);
        page().startLogin();
        assertEquals(LoginRegisterDialog.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        page().logout();
        // Sign-out reaches the page as tokenRefresh with 3 as its last argument, while
        // aLoginReachesThePageAsANewToken sees 1 there.
        waitFor(() -> lastUrl().startsWith("javascript:jsApi4Native.tokenRefresh("));
        assertTrue(lastUrl(), lastUrl().endsWith(",3)"));
    }

    @Test
    public void thePaymentResultReachesThePageWithItsTradeNumber() throws Exception {
        openH5Page("http://portal.vodapp.example/vodapptv/spa/vip", false);
        // The price goes in as the integer 1234 and reaches PayActivity as goodsPrice "12.34",
        // that is, divided by 100 and written with two decimals.
        page().goPay("T20260001", 1234, "VIP", "one month", "http://pay.example/notify", null);
        Intent pay = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("12.34", pay.getStringExtra("goodsPrice"));
        // PayActivity answers as its setActivityResult does
        Intent result = new Intent().putExtra("payResult", "TRADE_SUCCESS").putExtra("tradeNum", "T20260001");
        // receiveResult hands the result to screen as if PayActivity had finished; idle then lets
        // the page call run.
        shadowOf(screen).receiveResult(pay, Activity.RESULT_OK, result);
        idle();
        // TRADE_SUCCESS becomes 0 in payfinish, followed by the quoted trade number.
        assertEquals("javascript:jsApi4Native.payfinish(0,'T20260001')", lastUrl());
    }

    @Test
    public void aLoginReachesThePageAsANewToken() throws Exception {
        openH5Page("http://portal.vodapp.example/vodapptv/spa/mine", false);
        app.sendBroadcast(new Intent(LoginUtils.ACTION_LOGIN));
        waitFor(() -> lastUrl().startsWith("javascript:jsApi4Native.tokenRefresh("));
        assertTrue(lastUrl(), lastUrl().endsWith(",1)"));
    }

    @Test
    public void aCourseIsPushedToTheTvFoundOnTheNetwork() throws Exception {
        tv = CourseTv.start("LivingRoomTV");
        playSampleCourse();
        View root = shop.getView();
        View push = root.findViewById(R.id.push_tv);
        // discovery runs in the background; until it has found the TV a click says "no TV"
        waitFor(() -> {
            // Each poll clicks again; clicks before discovery has found the TV only say so, and
            // the loop stops once CourseTv.RECEIVED holds a message.
            push.performClick();
            return !CourseTv.RECEIVED.isEmpty();
        });
        String sent = CourseTv.RECEIVED.get(0);
        // The first message received is JSON naming type JuEdu and mediaid 1001, the id in the
        // detail page address.
        assertTrue(sent, sent.contains("\"type\":\"JuEdu\"") && sent.contains("\"mediaid\":\"1001\""));
        // the TV's answer to the push
        waitFor(() -> "Connection succesfully performed!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void thePageOpensAnotherPageInItsOwnScreen() throws Exception {
        openH5Page("http://portal.vodapp.example/vodapptv/spa/setting", false);
        page().openH5Url("http://portal.vodapp.example/vodapptv/spa/help");
        // openH5Url starts another ScanResultActivity instead of loading into this WebView.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ScanResultActivity.class.getName(), next.getComponent().getClassName());
        // The new screen is built from the started intent's extras; a missing KEY_IS_SCAN would
        // count as scanned because of the true default.
        openH5Page(next.getStringExtra(ScanResultActivity.KEY_SCAN_URL), next.getBooleanExtra(FragmentVodWebApp.KEY_IS_SCAN, true));
        // The help address had no query, so distributeId=2001 is joined with a question mark;
        // QRScannerTest shows an ampersand after an existing query.
        assertEquals("http://portal.vodapp.example/vodapptv/spa/help?distributeId=2001", lastUrl());
    }

    /** The phone is on Wi-Fi. */
    static void onWifi(Application app) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(wifi);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each round advances the main looper 100 ms of shadow time and sleeps 50 ms so background
        // threads can post results. The 150-round cap gives at most 15 s of shadow time and about
        // 7.5 s of real time.
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // The condition is checked once more, so a timeout fails with "timed out" rather than
        // passing silently.
        assertTrue("timed out", condition.getAsBoolean());
    }
}
