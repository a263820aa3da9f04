/*
 * Drives the phone video chat screens and PushMessagePhoneService under Robolectric against
 * ContactsStandIn, CallStandIn, a FarEndDevice peer, AccountServer and the PhoneBook content
 * provider. setUp clears static singletons by reflection so that each is rebuilt on the new
 * Application, starts the contacts and call servers, sets this phone's id, number and token in
 * RefreshUtils, and reports a connected Wi-Fi network. Tests build each activity from the intent
 * the previous step queued, because Robolectric records started activities and services but does
 * not launch them. await alternates main-looper idling with real sleeps, so server threads and
 * posted UI callbacks both make progress, and tearDown signs out, stops the peer and clears the
 * servers.
 */
package com.zalmevik.hiphone.videochat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.Manifest;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.alberio.wsrtc.sdk.WSRtcEngine;
import com.alberio.wsrtc.sdk.WSSurfaceView;
import com.zalmevik.hiphone.videochat.activity.AboutActivity;
import com.zalmevik.hiphone.videochat.activity.AddEditContactActivity;
import com.zalmevik.hiphone.videochat.activity.UserAgreementAndPrivacyPolicyActivity;
import com.zalmevik.hiphone.videochat.activity.CheckPhoneActivity;
import com.zalmevik.hiphone.videochat.activity.FeedbackActivity;
import com.zalmevik.hiphone.videochat.activity.MainActivity;
import com.zalmevik.hiphone.videochat.activity.RecordDetailActivity;
import com.zalmevik.hiphone.videochat.activity.StartUpActivity;
import com.zalmevik.hiphone.videochat.activity.UserGuideActivity;
import com.zalmevik.hiphone.videochat.activity.chat.CallPhoneActivity;
import com.zalmevik.hiphone.videochat.activity.chat.ListenPhoneActivity;
import com.zalmevik.hiphone.videochat.service.PushMessagePhoneService;
import com.zalmevik.hiphone.videochat.view.chat.VideoChatView;
import com.zalmevik.hiphone.videochat.fragment.VideoChatPhoneFragment;
import com.zalmevik.videochat.base.RefreshUtils;
import com.zalmevik.hitv.hicloud.account.AccountApplication;
import com.zalmevik.ms.fly2tv.account.SignonManager;
import com.zalmevik.videochat.base.bean.Contact;
import com.zalmevik.videochat.base.util.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.AccountServer;
import standin.HttpHosts;
import standin.push.PushCenterStandIn;
import standin.push.PushStreamStandIn;
import standin.videochat.CallStandIn;
import standin.videochat.ContactsStandIn;
import standin.videochat.FarEndDevice;
import standin.videochat.PhoneBook;

/**
 * The phone video chat screens against the contacts and call stand-ins, a far-end device and the RTC engine
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoChatPhoneTest {
    /**
     * This phone's customer id; CallStandIn sessions are looked up by it, and pushed calls are
     * addressed to it.
     */
    private static final long ME = 101;
    private static final long MY_NUMBER = 13800000101L;

    private Application app;
    /**
     * The far-end peer, customer 202, built again in setUp for each test and stopped in tearDown.
     */
    private FarEndDevice bo;

    /** Each test has a new Application: drop the singletons an earlier test made over the old one. */
    private static void forget(Class<?> singleton, String field) throws Exception {
        // getDeclaredField throws NoSuchFieldException if the field is absent, which fails setUp;
        // set(null, null) only works because these fields are static.
        java.lang.reflect.Field f = singleton.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Two SettingPreference classes from different packages each hold their own instance, so
        // both are cleared.
        forget(com.zalmevik.videochat.base.util.SettingPreference.class, "instance");
        forget(com.zalmevik.hiphone.videochat.util.SettingPreference.class, "instance");
        forget(com.zalmevik.videochat.base.chat.ChatStatusManager.class, "mStatusManager");
        forget(DatabaseHelper.class, "sInstance");
        // Clearing accountApplication makes SignonManager bind again to the account made in this
        // test.
        forget(SignonManager.class, "accountApplication");
        ContactsStandIn.start();
        CallStandIn.start();
        // The cast to int is lossless here because ME is 101.
        RefreshUtils.getInstance().setCustomerId((int) ME);
        RefreshUtils.getInstance().setNumber(MY_NUMBER);
        RefreshUtils.getInstance().setToken("token-101");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected Wi-Fi network that is available (subtype 0), so code that checks
        // connectivity goes on to make its requests.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        bo = new FarEndDevice(202, 13800000202L);
    }

    @After
    public void tearDown() {
        // mApp is only non-null when a test signed in, so unInit runs only then, and mApp is
        // cleared for the next test.
        if (AccountApplication.mApp != null) {
            SignonManager.getInstance().unInit();
            AccountApplication.mApp = null;
        }
        if (bo != null) {
            bo.stop();
        }
        PhoneBook.clear();
        ContactsStandIn.reset();
        CallStandIn.reset();
        HttpHosts.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // A 20 second deadline with 100 ms idle steps, longer than the payment test's, to leave
        // time for call set-up.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** The user signs in with a customer whose phone is bound (13800000001). */
    private void signIn() throws Exception {
        AccountServer.start();
        AccountApplication account = AccountApplication.getInstance(app, "phone-1", "api.tvservice.example",
                "YOUR_APP_KEY", "YOUR_APP_SECRET");
        // The login must succeed; after it, getSignonInfoFromLib fills the custom info
        // asynchronously, hence the await.
        assertTrue(account.login("demo", "demo123"));
        SignonManager.getInstance().getSignonInfoFromLib();
        await(() -> SignonManager.getInstance().getCustomInfo() != null);
    }

    /**
     * Matches bo's customer id 202 and number, so a call to this contact is addressed to that
     * peer.
     */
    private static Contact bo() {
        Contact c = new Contact();
        c.setCustomerId(202);
        c.setNumber(13800000202L);
        c.setName("Bo");
        return c;
    }

    private static VideoChatPhoneFragment shownChat(FragmentActivity activity) {
        // Returns the first VideoChatPhoneFragment that is not hidden, or null until the call
        // screen has added and shown one.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof VideoChatPhoneFragment && !f.isHidden()) {
                return (VideoChatPhoneFragment) f;
            }
        }
        return null;
    }

    @Test
    public void aVideoCallIsAnsweredShowsThePeerAndHangsUp() throws Exception {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // This only queues the start intent on from; the next lines check the intent and build
        // CallPhoneActivity from it themselves.
        CallPhoneActivity.startCallActivity(from, bo(), 1, 3);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(CallPhoneActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<CallPhoneActivity> controller = Robolectric.buildActivity(CallPhoneActivity.class, started).setup();
        CallPhoneActivity call = controller.get();
        // the far end answers, both sides push, this side pulls the far end's pictures
        await(() -> shownChat(call) != null);
        // The session is keyed by ME, so it is this phone's call.
        CallStandIn.Session session = CallStandIn.sessionOf(ME);
        assertEquals(CallStandIn.State.TALKING, session.state);
        WSSurfaceView large = call.findViewById(R.id.sf_large);
        // sf_large shows the remote frame colour only once this side is pulling the peer's stream.
        await(() -> large.getFrameColor() == WSRtcEngine.REMOTE_FRAME_COLOR);

        // the peer turns its camera off: the local picture takes the full screen
        WSSurfaceView small = call.findViewById(R.id.sf_small);
        ((VideoChatView) shownChat(call).getView()).onRemoteCameraStatusChange(true);
        // With the peer's camera off, the small local view's container takes the full width.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, ((View) small.getParent()).getLayoutParams().width);

        // Back hangs up
        call.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Waits both for the activity to finish and for CallStandIn to have received the bye, so
        // the session has ended on the server side.
        await(() -> call.isFinishing() && session.byeReceived);
        // Taking the activity through destroy releases the call before MainActivity is built.
        controller.pause().stop().destroy();
        assertEquals(CallStandIn.State.ENDED, session.state);

        // the call shows in the records tab
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView records = main.findViewById(R.id.record_recyclerView);
        // Waits for laid-out children as well as adapter items, so getChildAt(0) is not null.
        await(() -> records.getAdapter().getItemCount() > 0 && records.getChildCount() > 0);
        TextView phone = records.getChildAt(0).findViewById(R.id.phone_textView);
        assertEquals("13800000202", phone.getText().toString());
    }

    @Test
    public void aCallScreenTheSystemRecreatesKeepsItsCallAndChat() throws Exception {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CallPhoneActivity.startCallActivity(from, bo(), 1, 3);
        ActivityController<CallPhoneActivity> controller = Robolectric.buildActivity(CallPhoneActivity.class,
                shadowOf(from).getNextStartedActivity()).setup();
        await(() -> shownChat(controller.get()) != null);
        // No await after recreate: the chat fragment and the name must be present as soon as the
        // new instance is set up.
        controller.recreate();
        assertNotNull(shownChat(controller.get()));
        assertEquals("Bo", ((TextView) controller.get().findViewById(R.id.tx_name)).getText().toString());
    }

    @Test
    public void withMyCameraOffThePeersPictureStaysFullWhenItsCameraGoesOff() throws Exception {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CallPhoneActivity.startCallActivity(from, bo(), 1, 3);
        ActivityController<CallPhoneActivity> controller = Robolectric.buildActivity(CallPhoneActivity.class,
                shadowOf(from).getNextStartedActivity()).setup();
        CallPhoneActivity call = controller.get();
        await(() -> shownChat(call) != null);
        CallStandIn.Session session = CallStandIn.sessionOf(ME);
        WSSurfaceView large = call.findViewById(R.id.sf_large);
        await(() -> large.getFrameColor() == WSRtcEngine.REMOTE_FRAME_COLOR);

        // this side turns its camera off (its small window hides), then the peer turns its own off
        VideoChatView chat = (VideoChatView) shownChat(call).getView();
        // img_close turns this side's camera off, which hides the small window.
        chat.findViewById(R.id.img_close).performClick();
        chat.onRemoteCameraStatusChange(true);
        // With both cameras off, the large view's container still fills the width.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, ((View) large.getParent()).getLayoutParams().width);

        call.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        await(() -> call.isFinishing() && session.byeReceived);
        controller.pause().stop().destroy();
    }

    @Test
    public void aPushedCallRingsAndIsAnswered() throws Exception {
        Intent push = new Intent("com.zalmevik.tv.videochat.push.PUSH_MESSAGE");
        // bo.call(ME, 1) gives the push payload, which the service reads from "key_push_message".
        push.putExtra("key_push_message", bo.call(ME, 1));
        // The flags are 0 and the start id is 1, as for a single start request.
        Robolectric.buildService(PushMessagePhoneService.class, push).create().startCommand(0, 1);
        // peek leaves the intent queued, so the following getNextStartedActivity still returns it.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent ringing = shadowOf(app).getNextStartedActivity();
        assertEquals(ListenPhoneActivity.class.getName(), ringing.getComponent().getClassName());

        ActivityController<ListenPhoneActivity> controller = Robolectric.buildActivity(ListenPhoneActivity.class, ringing).setup();
        ListenPhoneActivity listen = controller.get();
        listen.findViewById(R.id.img_accept).performClick();
        CallStandIn.Session session = CallStandIn.sessionOf(ME);
        await(() -> session.state == CallStandIn.State.TALKING && shownChat(listen) != null);
        WSSurfaceView large = listen.findViewById(R.id.sf_large);
        await(() -> large.getFrameColor() == WSRtcEngine.REMOTE_FRAME_COLOR);
        // A non-null publishedKey shows that the peer published its stream after the answer.
        assertNotNull(bo.publishedKey());
        controller.pause().stop().destroy();
    }

    @Test
    public void aCallThatEndsAsItIsAnsweredLetsTheNextCallRing() throws Exception {
        // Two rounds: the second ring can only reach the accept click if the first, failed answer
        // left the call state free.
        for (int call = 0; call < 2; call++) {
            Intent push = new Intent("com.zalmevik.tv.videochat.push.PUSH_MESSAGE");
            push.putExtra("key_push_message", bo.call(ME, 1));
            Robolectric.buildService(PushMessagePhoneService.class, push).create().startCommand(0, 1);
            await(() -> shadowOf(app).peekNextStartedActivity() != null);
            ActivityController<ListenPhoneActivity> controller = Robolectric.buildActivity(ListenPhoneActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup();
            // the far end gives up just as this side answers: the answer fails and the screen closes
            CallStandIn.Session session = CallStandIn.sessionOf(ME);
            // The session is ended directly with OTHER_LEFT before the click, so the answer
            // request meets a call that has already ended.
            session.endCode = CallStandIn.OTHER_LEFT;
            session.state = CallStandIn.State.ENDED;
            controller.get().findViewById(R.id.img_accept).performClick();
            await(() -> controller.get().isFinishing());
            controller.pause().stop().destroy();
        }
    }

    /** Android's part for startService: one running instance of each service class gets each intent. */
    @SuppressWarnings("unchecked")
    private void runStartedServices(Map<String, ServiceController<? extends Service>> running) {
        // Drains every queued startService intent; computeIfAbsent keeps one controller per class
        // name, so later intents reach the same running instance, as on a device.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            try {
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(started.getComponent().getClassName());
                running.computeIfAbsent(cls.getName(), n -> Robolectric.buildService(cls).create()).withIntent(started).startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                // An unknown component class fails the test as an AssertionError rather than a
                // checked exception.
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void aFarEndCallRingsThePhoneSignedInWithVideoChatOpen() throws Exception {
        signIn();
        PushStreamStandIn stream = new PushStreamStandIn();
        // The push center is pointed at the stream's address, and CallStandIn delivers its call
        // pushes through that same stream.
        PushCenterStandIn.start(stream.start());
        CallStandIn.setPushStream(stream);
        try {
            // Granting these permissions up front keeps StartUpActivity from stopping to ask for
            // them.
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
            // Starting the app through its action queues the push services, which
            // runStartedServices then creates and starts.
            Robolectric.buildActivity(StartUpActivity.class, new Intent("android.intent.action.CHAT_APP")).setup();
            Map<String, ServiceController<? extends Service>> running = new HashMap<>();
            runStartedServices(running);
            // the phone's push client waits on its customer's channel
            await(() -> stream.polls > 0);
            // The call is addressed to the number read from AccountServer.USERS[0][2], parsed as a
            // long.
            bo.call(Long.parseLong(AccountServer.USERS[0][2]), 1);
            // it rings (the video chat's guide opened before)
            await(() -> {
                // Each poll also starts any newly queued services and takes one started activity,
                // so earlier screens such as the guide are passed over until ListenPhoneActivity
                // comes up.
                runStartedServices(running);
                Intent next = shadowOf(app).getNextStartedActivity();
                return next != null && ListenPhoneActivity.class.getName().equals(next.getComponent().getClassName());
            });
        } finally {
            // Stopped in finally so that a timeout still closes the stream and resets the push
            // center.
            stream.stop();
            PushCenterStandIn.reset();
        }
    }

    @Test
    public void theChatAppOpensThroughItsActionAndShowsTheGuideOnce() throws Exception {
        signIn();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
        // the tools tab sends this action
        Intent chat = new Intent("android.intent.action.CHAT_APP");
        // Resolving the action checks that the manifest maps it to StartUpActivity.
        ResolveInfo found = app.getPackageManager().resolveActivity(chat, 0);
        assertEquals(StartUpActivity.class.getName(), found.activityInfo.name);

        StartUpActivity start = Robolectric.buildActivity(StartUpActivity.class, chat).setup().get();
        // StartUpActivity finishes after routing on, and the guide is the screen it starts.
        await(() -> start.isFinishing());
        Intent guide = shadowOf(start).getNextStartedActivity();
        assertEquals(UserGuideActivity.class.getName(), guide.getComponent().getClassName());
        // Sign-in replaced the number set in setUp with the account's bound number, 13800000001.
        assertEquals(13800000001L, RefreshUtils.getInstance().getNumber());

        UserGuideActivity guideScreen = Robolectric.buildActivity(UserGuideActivity.class, guide).setup().get();
        ((ViewPager) guideScreen.findViewById(R.id.vp_user_guide)).setCurrentItem(2);
        guideScreen.findViewById(R.id.btn_enter_main).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(guideScreen).getNextStartedActivity().getComponent().getClassName());
        // Entering the main screen clears the preference that shows the guide, so it shows only
        // once.
        assertTrue(!com.zalmevik.hiphone.videochat.util.SettingPreference.isShowUserGuide());
    }

    @Test
    public void theHiddenGuideButtonDoesNotLeaveTheGuide() throws Exception {
        UserGuideActivity guide = Robolectric.buildActivity(UserGuideActivity.class).setup().get();
        ViewPager pages = guide.findViewById(R.id.vp_user_guide);
        pages.setCurrentItem(2);
        // Going back to page 0 after page 2 hides the button again, so a click starts nothing and
        // the guide stays open.
        pages.setCurrentItem(0);
        guide.findViewById(R.id.btn_enter_main).performClick();
        assertEquals(null, shadowOf(guide).getNextStartedActivity());
        assertTrue(!guide.isFinishing());
    }

    @Test
    public void aPhoneNumberIsBound() throws Exception {
        AccountServer.start();
        AccountApplication account = AccountApplication.getInstance(app, "phone-1", "api.tvservice.example",
                "YOUR_APP_KEY", "YOUR_APP_SECRET");
        assertTrue(account.login("demo", "demo123"));
        // The account's token replaces "token-101", so the bind requests carry a token issued by
        // AccountServer.
        RefreshUtils.getInstance().setToken(account.getSignonInfo().getToken());

        CheckPhoneActivity bind = Robolectric.buildActivity(CheckPhoneActivity.class).setup().get();
        ((EditText) bind.findViewById(R.id.phone_editText)).setText("13900000009");
        bind.findViewById(R.id.get_code_button).performClick();
        // Waits until the server has received the send-code request before entering the code it
        // issued.
        await(() -> AccountServer.RECEIVED.toString().contains("send_mobile_tm_auth_code"));
        ((EditText) bind.findViewById(R.id.check_code_editText)).setText(AccountServer.CHECK_CODE);
        ((EditText) bind.findViewById(R.id.password_editText)).setText("secret1");
        bind.findViewById(R.id.confirm_button).performClick();
        await(() -> bind.isFinishing());
        // The screen returns result code 200 once the bind is confirmed.
        assertEquals(200, shadowOf(bind).getResultCode());
        // The message is the list of received requests, shown if no update request for the new
        // number is found.
        assertTrue(AccountServer.RECEIVED.toString(), AccountServer.RECEIVED.stream()
                .anyMatch(r -> r.startsWith("/cam/user/mobile_auth_code_update") && r.contains("13900000009")));
    }

    @Test
    public void aContactIsAddedOpenedAndEdited() throws Exception {
        AddEditContactActivity add = Robolectric.buildActivity(AddEditContactActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.name_editText)).setText("Bo");
        ((EditText) add.findViewById(R.id.number_editText)).setText("13800000202");
        // This layout is the save action; saving stores the contact and opens its detail screen.
        add.findViewById(R.id.right_button_end_layout).performClick();
        await(() -> add.isFinishing());
        // The contact is found by customer id 202, so saving resolved number 13800000202 to that
        // account.
        Contact stored = DatabaseHelper.getInstance(app).getContactByCustomerId(202);
        assertEquals("Bo", stored.getName());
        Intent opened = shadowOf(add).getNextStartedActivity();
        assertEquals(RecordDetailActivity.class.getName(), opened.getComponent().getClassName());

        // a new name keeps the contact's account: calls to and from it still find it
        RecordDetailActivity detail = Robolectric.buildActivity(RecordDetailActivity.class, opened).setup().get();
        detail.findViewById(R.id.edit_button).performClick();
        Intent editing = shadowOf(detail).getNextStartedActivity();
        AddEditContactActivity edit = Robolectric.buildActivity(AddEditContactActivity.class, editing).setup().get();
        ((EditText) edit.findViewById(R.id.name_editText)).setText("Bob");
        edit.findViewById(R.id.right_button_end_layout).performClick();
        await(() -> edit.isFinishing());
        assertEquals("Bob", DatabaseHelper.getInstance(app).getContactByCustomerId(202).getName());

        // back on the detail screen, a call goes to the contact as edited
        shadowOf(detail).receiveResult(editing, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        detail.findViewById(R.id.video_chat_button).performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        // The call intent carries the contact under "key_contact", now with the new name.
        assertEquals("Bob", ((Contact) call.getSerializableExtra("key_contact")).getName());
    }

    @Test
    public void aBlockedStrangerGetsBusyAndNothingRings() throws Exception {
        // With "isAllow101" false, calls from strangers are refused.
        com.zalmevik.hiphone.videochat.util.SettingPreference.getInstance(app).putBoolean("isAllow" + ME, false);
        Intent push = new Intent("com.zalmevik.tv.videochat.push.PUSH_MESSAGE");
        push.putExtra("key_push_message", bo.call(ME, 1));
        Robolectric.buildService(PushMessagePhoneService.class, push).create().startCommand(0, 1);
        CallStandIn.Session session = CallStandIn.sessionOf(ME);
        // The service answers busy on the server rather than ringing: the session ends with BUSY
        // and no activity starts.
        await(() -> session.state == CallStandIn.State.ENDED);
        assertEquals(CallStandIn.BUSY, session.endCode);
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void getCodeIsFreeAgainAfterANetworkError() throws Exception {
        // no account server: the number check fails
        CheckPhoneActivity bind = Robolectric.buildActivity(CheckPhoneActivity.class).setup().get();
        ((EditText) bind.findViewById(R.id.phone_editText)).setText("13900000009");
        TextView getCode = bind.findViewById(R.id.get_code_button);
        getCode.performClick();
        await(() -> app.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the button shows its original label and can be clicked again.
        assertEquals(app.getString(R.string.get_check_code), getCode.getText().toString());
        assertTrue(getCode.isClickable());
    }

    @Test
    public void feedbackIsSentOncePerCategoryAndDay() throws Exception {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        RadioButton first = feedback.findViewById(R.id.feedback_radio_button_1);
        first.setChecked(true);
        // a button of the second row: one choice across the rows
        ((RadioButton) feedback.findViewById(R.id.feedback_radio_button_5)).setChecked(true);
        assertTrue(!first.isChecked());
        ((EditText) feedback.findViewById(R.id.feedback_edit_text)).setText("too dark");
        feedback.findViewById(R.id.right_button_end_layout).performClick();
        await(() -> app.getString(R.string.feedback_send_success).equals(ShadowToast.getTextOfLatestToast()));
        feedback.findViewById(R.id.right_button_end_layout).performClick();
        // The second send for the same category is refused with no server round trip, so the toast
        // is checked without waiting.
        assertEquals(app.getString(R.string.feedback_has_send), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePhoneBookIsReadOnceAllowedAndFiledByLetter() throws Exception {
        PhoneBook.add("Bo", "+86 138 0000 0202");
        PhoneBook.add("张三", "13800000303");
        // Registers PhoneBook under its authority so the contacts tab can query these two entries.
        Robolectric.setupContentProvider(PhoneBook.class, PhoneBook.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_bottom_contacts).performClick();
        // Idling lets the tab show its confirm button before the test presses it.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.confirm_button).performClick();
        ListView list = main.findViewById(R.id.contacts_listview);
        // Waits for at least two rows because the phone book is read in the background.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        // "+86" and spaces are cut from the number; names are filed by the first letter of their reading
        Contact first = (Contact) list.getAdapter().getItem(0);
        Contact second = (Contact) list.getAdapter().getItem(1);
        // "+86 138 0000 0202" is stored as 13800000202 once the prefix and spaces are cut.
        assertEquals(13800000202L, first.getNumber());
        assertEquals("B", first.getSortLetters());
        assertEquals("Z", second.getSortLetters());
        // The imported number was resolved to customer 202 and saved in the database.
        assertEquals(202, DatabaseHelper.getInstance(app).getContactByCustomerId(202).getCustomerId());
    }

    @Test
    public void theAgreementOpensAtTheConfiguredAddress() throws Exception {
        // as the start screen cached it from the config
        com.zalmevik.hiphone.videochat.util.SettingPreference.getInstance(app)
                .putString("agreementH5Url", "http://" + ContactsStandIn.HOST + "/h5/agreement.html");
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.user_agreement_button).performClick();
        Intent open = shadowOf(about).getNextStartedActivity();
        assertEquals(UserAgreementAndPrivacyPolicyActivity.class.getName(), open.getComponent().getClassName());

        UserAgreementAndPrivacyPolicyActivity page = Robolectric.buildActivity(UserAgreementAndPrivacyPolicyActivity.class, open).setup().get();
        assertEquals(app.getString(R.string.about_user_agreement_title),
                ((TextView) page.findViewById(R.id.common_head_title_text_view)).getText().toString());
        WebView web = page.findViewById(R.id.agreement_and_privacy_web_view);
        // The WebView's last loaded URL must be the address set in the preference.
        assertEquals("http://" + ContactsStandIn.HOST + "/h5/agreement.html", shadowOf(web).getLastLoadedUrl());
        page.findViewById(R.id.left_button_layout).performClick();
        // The left header button finishes the page.
        assertTrue(page.isFinishing());
    }
}
