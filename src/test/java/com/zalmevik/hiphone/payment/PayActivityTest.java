/*
 * Drives PayActivity under Robolectric against PayStandIn and checks each checkout outcome:
 * refusal without payment permission, the method list surviving recreation, a refused prepaid
 * card, wallet payments ending FAILED, and a paid card finishing with SUCCESS. setUp starts
 * PayStandIn and rebuilds the PaymentApplication singleton on this test's Application, and
 * tearDown resets PayStandIn and stops HttpHosts. Each test opens the screen through open and then
 * polls with await, because server replies come back on background threads and their callbacks run
 * on the main looper. Outcomes are read from the toast, the views and the result intent that the
 * activity sets.
 */
package com.zalmevik.hiphone.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevik.hiphone.payment.activity.PayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.AccountServer;
import standin.HttpHosts;
import standin.pay.PayStandIn;

/**
 * The checkout against the payment stand-in: unpaid by every method, paid only when a test says so.
 */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
    private Application app;
    /**
     * Kept so a test can recreate, pause or resume the same activity it opened.
     */
    private ActivityController<PayActivity> controller;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PayStandIn.start();
        // Clearing mApp makes getInstance build a new instance bound to this test's Application
        // instead of reusing one made over an earlier test's.
        PaymentApplication.mApp = null;
        PaymentApplication.getInstance(app);
    }

    @After
    public void tearDown() {
        // Returns PayStandIn to its starting state, so the permitted and paid flags set by one
        // test do not carry into the next.
        PayStandIn.reset();
        HttpHosts.stop();
    }

    private PayActivity open() throws Exception {
        // The default extras carry a token, so the checkout does not need to sign on; the
        // permission test passes an empty Intent to force sign-on.
        return open(new Intent().putExtra("token", "pay-token"));
    }

    /** The checkout as the shop page's bridge starts it, plus the given extras. */
    private PayActivity open(Intent extras) throws Exception {
        // The caller's extras go in first, so any of the fixed keys below overwrite the same keys
        // from extras; platformId "1,2,99" gives the three methods that choose picks by id.
        Intent intent = new Intent(app, PayActivity.class).putExtras(extras)
                .putExtra("packageName", app.getPackageName())
                .putExtra("appName", "Fly2TV")
                .putExtra("paymentMD5Key", "0123456789abcdef")
                .putExtra("tradeNum", "T20261216001")
                .putExtra("goodsName", "VIP")
                .putExtra("goodsDesc", "one month")
                .putExtra("goodsPrice", "0.01")
                .putExtra("notifyUrl", "http://shop.example/notify")
                .putExtra("platformId", "1,2,99")
                .putExtra("WX_APP_ID", "wx0000000000000000");
        // setup() runs the activity through create, start, resume and visible, so its views exist
        // when open returns.
        controller = Robolectric.buildActivity(PayActivity.class, intent).setup();
        return controller.get();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // There is a 15 second real-time deadline; fail throws AssertionError, which is the only
        // way out of the loop other than the condition turning true.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Advancing the paused main looper by 50 ms runs posted callbacks and delayed tasks,
            // and the real sleep gives the HTTP threads time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private static String text(View root, int id) {
        // Throws ClassCastException if the id is not a TextView and NullPointerException if the
        // view is absent.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String result(PayActivity activity) {
        // If the activity has not called setResult yet, getResultIntent returns null and this
        // throws.
        return shadowOf(activity).getResultIntent().getStringExtra("payResult");
    }

    /** Chooses a method in the list once the permission check has shown it. */
    private static void choose(PayActivity activity, String method) throws Exception {
        // The list appears only after the permission check replies, so the test waits for it
        // before reading the adapter.
        await(() -> activity.findViewById(R.id.paylist) != null);
        ListView list = (ListView) activity.findViewById(R.id.paylist);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Adapter items are compared with equals, so they must be the platform id strings,
            // such as "99".
            if (method.equals(list.getAdapter().getItem(i))) {
                // A fresh row view from getView is passed as the clicked view, with position and
                // id both set to i, as a real tap on row i would give.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        fail("no method " + method);
    }

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // Registering the package makes the package manager report the wallet as installed, which
        // changes what choosing that method does.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static void awaitToast(String text) throws InterruptedException {
        // Only the latest toast is checked, so the test waits until the newest message is the
        // expected text.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void checkoutSignsOnAndIsRefusedWithoutPaymentPermission() throws Exception {
        // No token extra is passed here, so the activity has to sign on through AccountServer
        // before its first request.
        AccountServer.start();
        PayActivity activity = open(new Intent());
        // The no_data panel turns visible once the permission check refuses.
        await(() -> activity.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        assertEquals("出问题啦：该应用无支付权限", text(activity.getWindow().getDecorView(), R.id.text));
        assertEquals("ERROR", result(activity));
        // The first recorded request is the permission check, so REQUESTS index 0 is tested.
        assertEquals("Md5Verification", PayStandIn.REQUESTS.get(0).get("task"));
        // signed on through the account server: the request carries the token it issued
        assertEquals(PaymentApplication.mApp.getSignonInfo().getToken(), PayStandIn.REQUESTS.get(0).get("accessToken"));
    }

    @Test
    public void theMethodListComesBackAfterARotation() throws Exception {
        PayStandIn.setPermitted(true);
        PayActivity activity = open();
        await(() -> activity.findViewById(R.id.paylist) != null);
        // recreate() destroys the activity and builds a new instance, and controller.get() then
        // returns that new instance, which must load the list again.
        controller.recreate();
        PayActivity rotated = controller.get();
        await(() -> rotated.findViewById(R.id.paylist) != null);
    }

    @Test
    public void prepaidCardIsRefused() throws Exception {
        PayStandIn.setPermitted(true);
        PayActivity activity = open();
        // "99" is the card method, which shows a card number field instead of handing off to a
        // wallet.
        choose(activity, "99");
        await(() -> activity.findViewById(R.id.card_edit) != null);
        ((TextView) activity.findViewById(R.id.card_edit)).setText("1234567812345678");
        activity.findViewById(R.id.btn_confirm).performClick();
        await(() -> !text(activity.getWindow().getDecorView(), R.id.wrong_text).isEmpty());
        assertEquals("卡号无效或已使用", text(activity.getWindow().getDecorView(), R.id.wrong_text));
        // One refused card brings wrongNum to 1.
        assertEquals(1, PaymentApplication.mApp.wrongNum);
        // the card number goes to the server encrypted
        assertEquals("GetCardPayInfo", PayStandIn.REQUESTS.get(1).get("task"));
        // The first eight digits typed must not appear in the value sent, so the number was not
        // sent as typed.
        assertTrue(!PayStandIn.REQUESTS.get(1).get("cardNumber").contains("12345678"));
        assertEquals("ERROR", result(activity));
    }

    @Test
    public void walletPaymentsEndUnpaid() throws Exception {
        PayStandIn.setPermitted(true);
        PayActivity activity = open();
        // With no Alipay package installed, choosing method 1 only shows the download toast.
        choose(activity, "1");
        awaitToast("请下载支付宝钱包");

        install("com.eg.android.AlipayGphone");
        choose(activity, "1");
        // With the wallet installed but the order not paid, the server's reply gives the unpaid
        // toast.
        awaitToast("订单未支付");

        // the server takes the order, the wallet stand-in does not pay
        PayStandIn.setPaid(true);
        choose(activity, "1");
        // Once the order is paid but the wallet does not pay, the activity sets FAILED with
        // platformId "1".
        awaitToast("支付失败，请重新支付或者选择其他支付方式");
        assertEquals("FAILED", result(activity));
        assertEquals("1", shadowOf(activity).getResultIntent().getStringExtra("platformId"));

        install("com.tencent.mm");
        choose(activity, "2");
        // Waits until exactly one request carries payPlatform "2", so the WeChat order has reached
        // the server before the test leaves and returns.
        await(() -> PayStandIn.REQUESTS.stream().filter(r -> "2".equals(r.get("payPlatform"))).count() == 1);
        // Pausing and resuming stands for the return from the wallet app; the resume is what leads
        // the activity to set FAILED for method 2.
        controller.pause().resume();
        assertEquals("FAILED", result(activity));
        assertEquals("2", shadowOf(activity).getResultIntent().getStringExtra("platformId"));
    }

    @Test
    public void paidCardCompletesCheckout() throws Exception {
        // Only the paid flag is set here; setPermitted is not called in this test.
        PayStandIn.setPaid(true);
        PayActivity activity = open();
        choose(activity, "99");
        await(() -> activity.findViewById(R.id.card_edit) != null);
        ((TextView) activity.findViewById(R.id.card_edit)).setText("1234567812345678");
        activity.findViewById(R.id.btn_confirm).performClick();
        // The card request leads to a confirmation dialog, and the test waits until that dialog
        // shows its btn_goon button.
        await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_goon) != null);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_goon).performClick();
        awaitToast("支付成功");
        assertEquals("SUCCESS", result(activity));
        assertEquals("T20261216001", shadowOf(activity).getResultIntent().getStringExtra("tradeNum"));
        // After success the activity finishes, so isFinishing is true.
        assertTrue(activity.isFinishing());
    }
}
