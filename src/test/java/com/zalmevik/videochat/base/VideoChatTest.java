/*
 * Checks the video-chat base against ContactsStandIn and CallStandIn. The tests cover TeleService
 * calls for registering and handling contacts, HttpHandler error codes, contact persistence in
 * DatabaseHelper, and a CallingPresenter call shown in a fragment. setUp gives RefreshUtils this
 * user's customer id, number and token before any request. Each TeleService call gets a fresh
 * listener() whose reply field the test polls with await. await also runs the main looper, so
 * replies posted there are delivered.
 */
package com.zalmevik.videochat.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.zalmevik.videochat.base.bean.AddContactsReply;
import com.zalmevik.videochat.base.bean.ChatSessionContext;
import com.zalmevik.videochat.base.bean.Contact;
import com.zalmevik.videochat.base.bean.QueryContactsReply;
import com.zalmevik.videochat.base.bean.QueryRegisterReply;
import com.zalmevik.videochat.base.chat.ChatStatus;
import com.zalmevik.videochat.base.chat.ChatStatusManager;
import com.zalmevik.videochat.base.presenter.calling.CallingPresenter;
import com.zalmevik.videochat.base.presenter.calling.ICallingContract;
import com.zalmevik.videochat.base.presenter.chating.IChatingContract;
import com.zalmevik.videochat.base.service.DataRetrieveListener;
import com.zalmevik.videochat.base.service.TeleService;
import com.zalmevik.videochat.base.util.DatabaseHelper;
import com.zalmevik.videochat.base.util.SettingPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import standin.HttpHosts;
import standin.videochat.CallStandIn;
import standin.videochat.ContactsStandIn;

/**
 * The video-chat base against the contacts and call stand-ins: registration, contacts, their local
 * store and the call flows of the presenters.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoChatTest {
    /**
     * The customer id is also used in the preference key update_time_contact101 that the
     * add-contact test reads.
     */
    private static final long ME = 101;
    private static final long MY_NUMBER = 13800000101L;

    /** The screens' part: one fragment showing what the presenters report. */
    public static class CallView extends Fragment implements ICallingContract.ICallingView,
            IChatingContract.IChatView,
            com.zalmevik.videochat.base.presenter.listening.IListeningContract.IListeningView {
        /**
         * The presenter writes these fields while the test thread polls them, so they are volatile
         * and each write is visible to the waiting loop.
         */
        volatile String error;
        volatile boolean speaking;
        volatile boolean hungUp;
        volatile boolean chatting;

        @Override public void showCancelView() { }
        @Override public void showErrorView(String tip) { error = tip; }
        @Override public void showSpeaking(int callType, int deviceType) { speaking = true; }
        @Override public void onRemoteCameraStatusChange(boolean isClose) { }
        @Override public void setHangUpView() { hungUp = true; }
        @Override public void setDenyView() { }
        @Override public void beginChat(int remoteDeviceType) { chatting = true; }
        @Override public void setContactInfo(Contact contact) { }
    }

    /**
     * Set in setUp for each test so TeleService and the helpers get the Robolectric application.
     */
    private Application app;
    /**
     * Holds the last reply any listener received; listener() clears it, so each await waits for
     * the current call only.
     */
    private Object reply;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ContactsStandIn.start();
        CallStandIn.start();
        RefreshUtils.getInstance().setCustomerId((int) ME);
        RefreshUtils.getInstance().setNumber(MY_NUMBER);
        RefreshUtils.getInstance().setToken("token-101");
    }

    @After
    public void tearDown() {
        ContactsStandIn.reset();
        CallStandIn.reset();
        HttpHosts.stop();
    }

    private DataRetrieveListener listener() {
        // It is cleared before the new listener is handed out, so an older reply cannot satisfy
        // the next await.
        reply = null;
        return (id, data) -> reply = data;
    }

    /**
     * Waits up to 20 s, running 100 ms of main-looper time and sleeping 20 ms in each round, so
     * work posted to the main thread gets to run.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private CallView showView() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CallView view = new CallView();
        // commitNow attaches the fragment before the presenter is given it, so its callbacks
        // arrive on an attached view.
        activity.getSupportFragmentManager().beginTransaction().add(view, "call").commitNow();
        return view;
    }

    private static Contact contact(long customerId, long number, String name) {
        Contact c = new Contact();
        c.setCustomerId(customerId);
        c.setNumber(number);
        c.setName(name);
        return c;
    }

    @Test
    public void registerAndQueryContacts() throws Exception {
        TeleService tele = TeleService.getInstance(app);
        // Activation registers MY_NUMBER with the contacts server and answers with status 0.
        tele.activateVideoCallFunction(0, listener());
        await(() -> reply != null);
        assertEquals(0, ((com.zalmevik.videochat.base.bean.ActivateVideoCallFunctionReply) reply).getStatus());
        assertTrue(ContactsStandIn.isRegistered(MY_NUMBER));

        ContactsStandIn.register(13800000202L, 202);
        // The statuses come back in the order the numbers were asked: 1 with customer id 202 for
        // the registered number, and 0 for the unknown one.
        tele.queryActivateVideoCallFunctionStatus(Arrays.asList(13800000202L, 13800000999L), 0, listener());
        await(() -> reply != null);
        QueryRegisterReply query = (QueryRegisterReply) reply;
        assertEquals(1, query.getRegister_status().get(0).getStatus());
        assertEquals(202, query.getRegister_status().get(0).getCustomer_id());
        assertEquals(0, query.getRegister_status().get(1).getStatus());
    }

    @Test
    public void addAndDeleteContact() throws Exception {
        TeleService tele = TeleService.getInstance(app);
        ContactsStandIn.register(13800000202L, 202);
        // The contact is sent with customer id 0; the stored copy read back below must carry 202
        // from the registration.
        tele.addContact(Collections.singletonList(contact(0, 13800000202L, "Bo")), 0, listener());
        await(() -> reply != null);
        assertEquals(1, ((AddContactsReply) reply).getSuccessful().size());
        // A successful add must store an update time under update_time_contact101, the key prefix
        // followed by ME.
        assertTrue(SettingPreference.getInstance(app).getLong("update_time_contact" + ME, -1) > 0);

        tele.getAllContacts(0, listener());
        await(() -> reply != null);
        Contact stored = ((QueryContactsReply) reply).getContacts().get(0);
        assertEquals(13800000202L, stored.getNumber());
        assertEquals(202, stored.getCustomerId());

        // The list is read again only after the delete has replied, so it cannot race the delete.
        tele.deleteContact(13800000202L, 0, listener());
        await(() -> reply != null);
        tele.getAllContacts(0, listener());
        await(() -> reply != null);
        // An empty contact list is reported as an error code, not as an empty list.
        assertEquals(ContactsStandIn.EMPTY_LIST, ((QueryContactsReply) reply).getError_code());
    }

    @Test
    public void httpFailuresComeBackAsErrorCodes() throws Exception {
        // an unknown path answers 404; no server at all is code -1 (both retried by TeleService)
        String notFound = com.zalmevik.videochat.base.http.HttpHandler.httpGetString(
                "http://" + ContactsStandIn.HOST + "/v1/none?number=1", "UTF-8", false, 1, false);
        // The server's 404 comes back as the error_code field of the returned JSON instead of as
        // an exception.
        assertEquals(404, new org.json.JSONObject(notFound).getLong("error_code"));
        // With every host stopped, the next post cannot connect and must yield error_code -1.
        HttpHosts.stop();
        String refused = com.zalmevik.videochat.base.http.HttpHandler.httpPostStringNotAppendSignJson(
                "http://" + ContactsStandIn.HOST + "/v1/register", Collections.<String, Object>singletonMap("number", 1),
                "UTF-8", false, 1, false);
        assertEquals(-1, new org.json.JSONObject(refused).getLong("error_code"));
    }

    @Test
    public void contactListSurvivesInSqlite() {
        Contact c = contact(202, 13800000202L, "Bo");
        c.setIsRegisted(1);
        // The insert returns 1 for the single contact written.
        assertEquals(1, new DatabaseHelper(app).insertContactsList(Collections.singletonList(c)));

        // a new helper reads the file the first one wrote
        Contact read = new DatabaseHelper(app).getContactByCustomerId(202);
        // A fresh helper must find the contact by customer id 202, which shows the row is read
        // from the shared database.
        assertNotNull(read);
        assertEquals("Bo", read.getName());
        // Exactly one row is stored, so the insert did not duplicate it.
        assertEquals(1, new DatabaseHelper(app).getContactsList().size());
    }

    @Test
    public void callToBusyPartyShowsBusy() throws Exception {
        ContactsStandIn.register(13800000303L, 303);
        // The called party is registered first so the call can reach CallStandIn, which then
        // answers as busy.
        CallStandIn.setParty(303, CallStandIn.Party.BUSY);
        CallView view = showView();
        // The presenter reports through the fragment, so the error text shows up in view.error.
        new CallingPresenter(new ChatSessionContext(), view).inviteVideoCall(0, 1, contact(303, 13800000303L, "Cy"));
        await(() -> view.error != null);
        assertEquals(app.getString(R.string.error_busy), view.error);
        assertFalse(view.speaking);
        // After a busy answer the shared chat status must be back to Idle, not left in a calling
        // state.
        assertEquals(ChatStatus.Idle, ChatStatusManager.getInstance().getChatStatus());
    }
}
