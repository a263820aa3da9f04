package com.sample;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bradalor.ms.fly2tv.R;
import com.uei.control.Blaster;
import com.uei.control.ISetup;
import com.zalmevik.ms.fly2tv.ShownTexts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.List;

/**
 * Stands in for the vendor launcher that hosts the IR remote's home-screen widgets (a host this machine lacks) and
 * does only its part: it inflates the three plug-in layouts into its window, calls onUpdate(widgetId) and receives
 * the plug-ins' update broadcasts; a user taps. The rest is the app's: add opens the list screen, a pick comes back
 * as com.uei.control.selectfinish, the plug-in shows its keys and a key reaches the IR stand-in's Blaster through
 * RCWidgetService. Android's part (activities and the service the app starts, broadcasts) is done as in AppStart.
 * Run: mvn -B test -Dtest=WidgetLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetLauncher {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private ServiceController<RCWidgetService> mService;

    @Test
    public void run() throws Exception {
        // the phone: the IR SDK is installed and the app's link to it runs, as after boot (SDKStartReceiver)
        PackageInfo sdk = new PackageInfo();
        sdk.packageName = "com.uei.quicksetsdk.hisense";
        sdk.applicationInfo = new ApplicationInfo();
        sdk.applicationInfo.packageName = sdk.packageName;
        shadowOf(mApp.getPackageManager()).installPackage(sdk);
        Robolectric.buildService(QuicksetSampleApplication.class).create();
        idle(300);
        // remotes paired earlier: the app's code test would add them, but it waits for an activation the IR
        // stand-in refuses, so they are added through the SDK the way the code test adds them
        ISetup setup = QuicksetSampleApplication.getSetup();
        setup.getBrandsEx(1, null, 0, false, "");
        setup.getCodesetCountByBrand(1, null, 2);
        setup.testCodeset(1, null, 0);
        setup.addDevice(1, null, 0);
        setup.getBrandsEx(1, null, 5, false, "");
        setup.getCodesetCountByBrand(1, null, 0);
        setup.addAirConDeviceByIndex(1, null, "Gree AirCon", 0);

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        mApp.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("launcher: update asked by widget " + intent.getIntExtra("id", 0));
            }
        }, new IntentFilter("com.uei.control.update"));
        LinearLayout screen = new LinearLayout(home);
        screen.setOrientation(LinearLayout.VERTICAL);
        int[] layouts = {R.layout.remotecontrol_widget, R.layout.simplerc_widget, R.layout.customrc_widget};
        for (int layout : layouts) {
            screen.addView(LayoutInflater.from(mApp).inflate(layout, screen, false));
        }
        home.setContentView(screen);
        ((RemoteControlWidgetPulgin) screen.getChildAt(0)).onUpdate(1);
        ((SimpleRCWidgetPulgin) screen.getChildAt(1)).onUpdate(2);
        ((CustomRCWidgetPulgin) screen.getChildAt(2)).onUpdate(3);
        idle(100);

        View remote = screen.getChildAt(0);
        pick(add(remote), "Gree AirCon");
        press(remote, R.id.aircondition_ink, R.id.power);
        press(remote, R.id.aircondition_ink, R.id.temperatureup);

        View simple = screen.getChildAt(1);
        pick(add(simple), "Sony TV");
        press(simple, R.id.tvsimple_ink, R.id.power);
        press(simple, R.id.tvsimple_ink, R.id.volumeadd);

        View custom = screen.getChildAt(2);
        Activity keys = add(custom);
        keys.findViewById(R.id.tvcomplex).findViewById(R.id.power).performClick();
        keys.findViewById(R.id.tvcomplex).findViewById(R.id.volumeadd).performClick();
        keys.findViewById(R.id.icon_right).performClick();
        runStartedService();
        press(custom, R.id.rcfunction, R.id.button_one);
        press(custom, R.id.rcfunction, R.id.button_two);
    }

    /** The user taps the widget's add button; Android starts the screen the plug-in asks for. */
    private Activity add(View widget) throws Exception {
        widget.findViewById(R.id.add).performClick();
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(cls, intent).setup().get();
        idle(1200);
        shadowOf(mApp).clearStartedServices();
        System.out.println("== " + cls.getSimpleName() + ": " + ShownTexts.texts(screen.getWindow().getDecorView()));
        return screen;
    }

    /** The user taps the remote's row in the list screen. */
    private void pick(Activity screen, String name) throws Exception {
        ListView list = (ListView) screen.findViewById(R.id.listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.brandName)).getText().toString())) {
                list.performItemClick(row, i, i);
            }
        }
        runStartedService();
    }

    /** Android's part for startService: one RCWidgetService, created once and handed each intent. */
    private void runStartedService() {
        Intent started = shadowOf(mApp).getNextStartedService();
        if (mService == null) {
            mService = Robolectric.buildService(RCWidgetService.class, started).create();
        }
        mService.withIntent(started).startCommand(0, 1);
        idle(1200);
    }

    /** The user taps a key of the widget's panel; the Blaster records what goes out. */
    private void press(View widget, int panel, int key) throws Exception {
        int before = Blaster.get().getTransmissions().size();
        widget.findViewById(panel).findViewById(key).performClick();
        for (int i = 0; i < 100 && Blaster.get().getTransmissions().size() == before; i++) {
            idle(20);
            Thread.sleep(20);
        }
        idle(300);
        System.out.println("== " + widget.getClass().getSimpleName() + " shows " + ShownTexts.texts(widget)
                + "; key " + widget.getResources().getResourceEntryName(key) + " pressed");
        List<Blaster.Transmission> sent = Blaster.get().getTransmissions();
        for (Blaster.Transmission t : sent.subList(before, sent.size())) {
            System.out.println("Blaster: device " + t.deviceId + " function " + t.function + " at " + t.frequency + " Hz, "
                    + t.pattern.length + " pulses");
        }
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
