/*
 * Runs the whole app under Robolectric as a first-time user meets it, and records the resulting
 * screen as a view tree on standard output and as target/start.png. start brings up the local
 * servers and the TV, binds paho's MqttService, sets up Wi-Fi and grants the manifest's
 * permissions. It then launches the launcher activity, plays the first-time taps and follows up to
 * five further activity starts. runStartedServices creates and feeds the services the app starts,
 * keeping one controller per class in RUNNING. A wait of up to 10 s lets the app find a TV before
 * the screen and any showing dialog are printed and drawn.
 */
package com.zalmevik.ms.fly2tv;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.paho.android.service.MqttService;
import org.robolectric.android.controller.ServiceController;

import com.zalmevik.ms.TvLink;

import standin.AccountServer;
import standin.ContentServer;
import standin.GslbServer;
import standin.LogCollector;
import standin.MessageServer;
import standin.PortalPages;
import standin.TvStandIn;
import standin.UpdateServer;
import standin.pay.PayStandIn;
import standin.push.PushCenterStandIn;
import standin.push.PushStreamStandIn;
import standin.videochat.CallStandIn;
import standin.videochat.ContactsStandIn;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app under Robolectric the way Android would. Robolectric creates the Application from the
 * manifest; a first-time user's taps (network prompt, guide) lead on to the main screen; this starts the stand-ins of stubs/hosts on loopback and does the host's part (Wi-Fi, the permission
 * dialog, the main looper, the activities and services the app starts, paho's bound MqttService) and prints the
 * screen, writing a PNG screenshot to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The servers are started before any app code runs, so that the app's first requests find
        // them listening.
        TvStandIn tv = startStandIns();
        ServiceController<MqttService> mqtt = Robolectric.buildService(MqttService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class),
                mqtt.get().onBind(new Intent()));
        // With the bound MqttService recorded in RUNNING, a later startService for the same class
        // reaches this instance instead of building a second one.
        RUNNING.put(MqttService.class, mqtt);
        TvLink.onWifi(app);
        grantRequestedPermissions(app);
        // Resolves the launcher activity the way the home screen does, by ACTION_MAIN with
        // CATEGORY_LAUNCHER inside this package.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
        assertNotNull("no launcher activity in the manifest", launcher);
        // The component is set explicitly because run loads the activity class by the component's
        // class name.
        launch.setComponent(new ComponentName(app, launcher.activityInfo.name));
        Activity screen = run(launch);
        firstTimeUser(screen);
        // Follows at most five activity starts, e.g. guide then main screen. The application's
        // queue is checked first, then the current activity's. A null intent, or one without a
        // component, ends the chain.
        for (int i = 0; i < 5; i++) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(screen).getNextStartedActivity();
            }
            if (next == null || next.getComponent() == null) {
                break;
            }
            screen = run(next);
        }
        // the app connects to the TV it finds (at most 10 s here) and starts services on the way; they run first
        for (long end = System.currentTimeMillis() + 10000;
             Fly2tvApplication.getCurrentDevice() == null && System.currentTimeMillis() < end; Thread.sleep(100)) {
            // Each pass advances the main looper by 100 ms and runs newly started services. The
            // loop ends once Fly2tvApplication has a current device or after 10 s of real time,
            // whichever comes first.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            runStartedServices();
        }
        // One more pass picks up services started during the last looper step.
        runStartedServices();
        System.out.println("== screen: " + screen.getClass().getName());
        View decor = screen.getWindow().getDecorView();
        print(decor, "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog is kept only while it is showing and its window is shown, so a
        // dismissed prompt is neither printed nor drawn.
        if (dialog != null && !(dialog.isShowing() && dialog.getWindow().getDecorView().isShown())) {
            dialog = null;
        }
        if (dialog != null) {
            System.out.println("== dialog:");
            print(dialog.getWindow().getDecorView(), "");
        }
        File png = new File("target/start.png");
        // Math.max keeps each side at least 1 pixel, since createBitmap rejects a zero width or
        // height when the decor has no size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (dialog != null) {
            View top = dialog.getWindow().getDecorView();
            // Centres the dialog over the screen, because its window draws from its own top left.
            // For example, a 1080-wide decor and an 800-wide dialog shift it right by 140 pixels.
            canvas.translate((decor.getWidth() - top.getWidth()) / 2f, (decor.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + png.getAbsolutePath());
        tv.stop();
    }

    /** The servers and the TV the app talks to, on 127.0.0.1 (the names of stubs/hosts.txt resolve there). */
    private static TvStandIn startStandIns() throws Exception {
        ContentServer.start(ContentServer.DEFAULT_CATALOGUE);
        AccountServer.start();
        GslbServer.start();
        LogCollector.start();
        MessageServer.start(MessageServer.DEFAULT_DIR);
        UpdateServer.start(UpdateServer.DEFAULT_DIR);
        PortalPages.register();
        PayStandIn.start();
        // The push stream is started first because the result of its start is passed to
        // PushCenterStandIn.start. The same stream object then goes to CallStandIn.
        PushStreamStandIn stream = new PushStreamStandIn();
        PushCenterStandIn.start(stream.start());
        ContactsStandIn.start();
        CallStandIn.start();
        CallStandIn.setPushStream(stream);
        // The TV is started last, and its handle is returned so that start can stop it at the end.
        return TvStandIn.start();
    }

    @SuppressWarnings("unchecked")
    private static Activity run(Intent intent) throws Exception {
        // The unchecked cast holds only for intents that name an Activity class. An unknown class
        // name throws ClassNotFoundException and fails the test.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup takes the activity through creation up to visible. The 5 s of looper time then
        // lets posted and delayed work run, and the services started along the way are run before
        // the activity is returned.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        runStartedServices();
        return controller.get();
    }

    /** What a first-time user does: continues past the network prompt, pages to the guide's end and taps start. */
    private static void firstTimeUser(Activity guide) throws Exception {
        // The network prompt is passed with its negative button only when a dialog is showing, so
        // a launch without the prompt goes straight on.
        Dialog prompt = ShadowDialog.getLatestDialog();
        if (prompt != null && prompt.isShowing()) {
            prompt.findViewById(R.id.negativeButton).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        // The guide is skipped if there is no pager, no adapter, or the activity is already
        // finishing. Otherwise the pager jumps to its last page, e.g. item 2 of a three-page
        // adapter, and startBtn is clicked there.
        if (pager != null && pager.getAdapter() != null && !guide.isFinishing()) {
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            guide.findViewById(R.id.startBtn).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
    }

    /** The services running, one per class, as Android keeps them. */
    private static final Map<Class<?>, ServiceController<?>> RUNNING = new HashMap<>();

    /**
     * Android's part for startService: creates a started service unless it runs (a service that stopped itself is
     * destroyed first) and hands it the intent.
     */
    @SuppressWarnings("unchecked")
    private static void runStartedServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Drains the application's queue of started services. An intent without a component is
        // skipped, because its class cannot be loaded.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (started.getComponent() == null) {
                continue;
            }
            Class<? extends android.app.Service> cls =
                    (Class<? extends android.app.Service>) Class.forName(started.getComponent().getClassName());
            ServiceController<?> running = RUNNING.get(cls);
            // A service that called stopSelf is destroyed and rebuilt, as Android creates it anew
            // for the next start. A service still running gets the intent on its existing
            // instance.
            if (running != null && shadowOf(running.get()).isStoppedBySelf()) {
                running.destroy();
                running = null;
            }
            if (running == null) {
                running = Robolectric.buildService(cls, started).create();
                RUNNING.put(cls, running);
            }
            // Every call passes flags 0 and start id 1, followed by 2 s of looper time for the
            // work the service posts.
            running.withIntent(started).startCommand(0, 1);
            System.out.println("== service: " + cls.getName());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
    }

    /** What a user grants in the system's permission dialog: every permission the manifest asks for. */
    public static void grantRequestedPermissions(Application app) throws Exception {
        PackageInfo pi = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        // requestedPermissions is null when the manifest asks for no permissions, so the grant is
        // skipped in that case.
        if (pi.requestedPermissions != null) {
            shadowOf(app).grantPermissions(pi.requestedPermissions);
        }
    }

    private static void print(View v, String indent) {
        // A view that is not visible is left out together with all of its children, because the
        // method returns before it recurses.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
        // Only positive ids are named. getResourceEntryName throws for an id that is not in the
        // resources, and that id is then printed in hex.
        if (v.getId() > 0) {
            try {
                line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException e) {
                line.append(" #").append(Integer.toHexString(v.getId()));
            }
        }
        // Text is printed only for a TextView whose text is not empty.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            line.append(" \"").append(((TextView) v).getText()).append('"');
        }
        System.out.println(line);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // Each level of the tree is indented two more spaces.
                print(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }
}
