/*
 * End-to-end Robolectric tests of the IR remote app. Screens are driven the way a user would, and
 * the outgoing infrared is checked through the Blaster's recorded transmissions. setUp resets the
 * Blaster, installs the SDK package and creates the QuicksetSampleApplication service, so every
 * test starts with the SDK setup object ready. Some keys reach the Blaster through a background
 * command thread or answer from the air conditioner's own thread. Such tests poll with sent and
 * assertShows instead of asserting right after a press. The "selectedRC" preferences carry
 * "firsttime", "selected", "firstid" and "vibrate" between the test and the screens.
 */
package com.sample;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bradalor.ms.fly2tv.ActivityRemote;
import com.bradalor.ms.fly2tv.R;
import com.uei.control.AirConDevice;
import com.uei.control.Blaster;
import com.uei.control.Device;
import com.uei.control.ISetup;
import com.uei.control.ResultCode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The IR remote: panel, command queue, code test, learning, air conditioner, widget, activation. */
@RunWith(RobolectricTestRunner.class)
public class IrRemoteTest {
    private Application mApp;
    private SharedPreferences mPrefs;
    private ISetup mSetup;

    @Before
    public void setUp() {
        // The tests assert absolute transmission counts, so the Blaster is reset before anything
        // else.
        Blaster.reset();
        mApp = RuntimeEnvironment.getApplication();
        // The tests write "firsttime" and "selected" here before opening a screen, and read
        // "firstid", "selected" and "vibrate" back.
        mPrefs = mApp.getSharedPreferences("selectedRC", Context.MODE_PRIVATE);
        // a phone with the IR SDK: its package is installed and its service is running
        PackageInfo sdk = new PackageInfo();
        sdk.packageName = "com.uei.quicksetsdk.hisense";
        sdk.applicationInfo = new android.content.pm.ApplicationInfo();
        sdk.applicationInfo.packageName = sdk.packageName;
        // The package must be installed before the service is created; the 300 ms idle then lets
        // the service's startup run before readiness is asserted.
        shadowOf(mApp.getPackageManager()).installPackage(sdk);
        Robolectric.buildService(QuicksetSampleApplication.class).create();
        idle();
        assertTrue(QuicksetSampleApplication.isQSServicesReady());
        mSetup = QuicksetSampleApplication.getSetup();
    }

    private static void idle() {
        // Advances the main looper's clock by 300 ms and runs every task that falls due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Waits (up to 3 s) for the command thread to have sent count transmissions. */
    private static List<Blaster.Transmission> sent(int count) throws InterruptedException {
        // Polls at most 150 times at 20 ms, about 3 s. It returns the list even if count is never
        // reached, so callers check the size themselves.
        for (int i = 0; i < 150 && Blaster.get().getTransmissions().size() < count; i++) {
            Thread.sleep(20);
        }
        return Blaster.get().getTransmissions();
    }

    /** The air conditioner reports its states from its own thread; the panel shows them soon after. */
    private static void assertShows(String text, TextView view) throws InterruptedException {
        // Up to 50 passes of a 20 ms sleep plus a looper idle. The idle is needed because the new
        // text is posted to the main thread after the other thread reports.
        for (int i = 0; i < 50 && !text.equals(view.getText().toString()); i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(text, view.getText().toString());
    }

    private static void press(View key) {
        // Sends ACTION_DOWN and then ACTION_UP at (1,1) through dispatchTouchEvent, so listeners
        // that react to touch see a whole press.
        key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private ActivityController<ActivityRemote> openRemote() {
        // setup runs create, start and resume. The idle that follows lets delayed loading finish
        // before the test reads the screen.
        ActivityController<ActivityRemote> remote = Robolectric.buildActivity(ActivityRemote.class).setup();
        idle();
        return remote;
    }

    /** Type, brand and codeset as the code test chooses them; the blaster then adds the device. */
    private Device addTv(String brand, int codeset) throws Exception {
        // The calls follow the code test's order: brand list for type 1, codeset count for the
        // brand's index, codeset test, then add. The assert requires codeset to be below the
        // count, so addTv("Samsung", 2) needs at least three codesets.
        List<String> brands = Arrays.asList(mSetup.getBrandsEx(1, null, 0, false, ""));
        assertTrue(mSetup.getCodesetCountByBrand(1, null, brands.indexOf(brand)) > codeset);
        mSetup.testCodeset(1, null, codeset);
        return mSetup.addDevice(1, null, codeset);
    }

    @Test
    public void builtInTvPanelSendsItsRawPatterns() {
        ActivityRemote remote = openRemote().get();
        int firstid = mPrefs.getInt("firstid", 0);
        // With "firsttime" unset, opening the remote creates the built-in TV remote and stores its
        // id as a positive "firstid".
        assertTrue(firstid > 0);
        assertEquals("海信智能电视", ((TextView) remote.findViewById(R.id.remote_tvCount)).getText().toString());
        View panel = remote.findViewById(R.id.tvsimple);
        assertEquals(View.VISIBLE, panel.getVisibility());

        // This click sends at once, so no polling is needed: one transmission at 38000 Hz whose
        // pattern equals HisenseKey's Power array.
        panel.findViewById(R.id.power).performClick();
        List<Blaster.Transmission> sent = Blaster.get().getTransmissions();
        assertEquals(1, sent.size());
        assertEquals(38000, sent.get(0).frequency);
        assertArrayEquals(new HisenseKey().Power, sent.get(0).pattern);
    }

    @Test
    public void noRemoteShowsTheAddPrompt() {
        // With "firsttime" set, no built-in remote is created; with no devices added, only the add
        // prompt is visible.
        mPrefs.edit().putBoolean("firsttime", true).apply();
        ActivityRemote remote = openRemote().get();
        assertEquals(View.VISIBLE, remote.findViewById(R.id.remote_addlayout).getVisibility());
        assertEquals(View.GONE, remote.findViewById(R.id.tvsimple).getVisibility());
        assertEquals(View.GONE, remote.findViewById(R.id.tvcomplex).getVisibility());
    }

    @Test
    public void testedCodesetIsAddedAndItsKeysAreSentThroughTheQueue() throws Exception {
        mPrefs.edit().putBoolean("firsttime", true).apply();
        IRActionManager queue = new IRActionManager(null);
        queue.startManager();
        // the code test presses the key at position 1 ("Volume +") of codeset 0 of Samsung
        List<String> brands = Arrays.asList(mSetup.getBrandsEx(1, null, 0, false, ""));
        mSetup.getCodesetCountByBrand(1, null, brands.indexOf("Samsung"));
        assertEquals("Volume +", mSetup.testCodeset(1, null, 0)[1]);
        // Both commands are accepted, yet only one transmission comes out. Its pattern is later
        // compared with the added device's Volume + key.
        assertTrue(queue.addIRCommand(new IRCommand(-1, 1, false)));
        assertTrue(queue.addIRCommand(new IRCommand(-1, 0, true)));
        assertEquals(1, sent(1).size());
        // The queue is stopped before the remote screen opens, so the second transmission comes
        // from the screen.
        queue.stopManager();

        Device tv = mSetup.addDevice(1, null, 0);
        // "selected" is a list position, and 0 picks the only device.
        mPrefs.edit().putInt("selected", 0).apply();
        ActivityRemote remote = openRemote().get();
        assertEquals("Samsung TV", ((TextView) remote.findViewById(R.id.remote_tvCount)).getText().toString());
        View panel = remote.findViewById(R.id.tvcomplex);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Volume + sits at KeyFunctions index 1, so the second transmission must carry that
        // function's Id and the device's Id.
        press(panel.findViewById(R.id.volumeadd));
        List<Blaster.Transmission> sent = sent(2);
        assertEquals(2, sent.size());
        assertEquals(tv.Id, sent.get(1).deviceId);
        assertEquals("Volume +", tv.KeyFunctions.get(1).Name);
        assertEquals(tv.KeyFunctions.get(1).Id, sent.get(1).function);
        // the same key of the tested codeset: the same code
        assertArrayEquals(sent.get(0).pattern, sent.get(1).pattern);
    }

    @Test
    public void learnedRemoteIsNamedKeptAndSendsItsKey() throws Exception {
        mPrefs.edit().putBoolean("firsttime", true).putBoolean("dont_notify", true).apply();
        Robolectric.buildActivity(DeviceType.class).setup();
        Robolectric.buildActivity(LearningGuide.class).setup();
        LearningActivity learning = Robolectric.buildActivity(LearningActivity.class,
                new Intent(mApp, LearningActivity.class).putExtra("type", 2)).setup().get();
        idle();
        // No other device exists, so the one created when LearningActivity opens is at index 0.
        Device learned = QuicksetSampleApplication.getControl().getDevices()[0];

        View power = learning.findViewById(R.id.dvd).findViewById(R.id.power);
        power.performClick();
        idle();
        // Tapping a key starts learning and shows a progress dialog until a signal arrives.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
        int[] signal = {9000, 4500, 560, 560, 560, 1690, 560, 40000};
        // receiveSignal delivers this timing array as the received signal. After it, the key is
        // disabled and KeyFunctions[0] is named Power and marked IsLearned.
        assertTrue(Blaster.get().receiveSignal(signal));
        idle();
        assertFalse(power.isEnabled());
        assertEquals("Power", learned.KeyFunctions.get(0).Name);
        assertTrue(learned.KeyFunctions.get(0).IsLearned);

        // Finish: not every key is learned, so confirm, then name the remote
        learning.findViewById(R.id.softButton).findViewById(com.bradalor.hmcttheme5.R.id.button1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the confirm dialog close and the rename dialog open.
        idle();
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.newname)).setText("Hall DVD");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(learning.isFinishing());
        assertEquals("Hall DVD", learned.Name);
        // Naming the remote finishes the screen and selects position 0, so the remote screen opens
        // on the dvd panel.
        assertEquals(0, mPrefs.getInt("selected", -1));

        ActivityRemote remote = openRemote().get();
        View panel = remote.findViewById(R.id.dvd);
        assertEquals(View.VISIBLE, panel.getVisibility());
        press(panel.findViewById(R.id.power));
        // The learned key is sent back unchanged: its pattern equals the signal array.
        List<Blaster.Transmission> sent = sent(1);
        assertEquals(1, sent.size());
        assertArrayEquals(signal, sent.get(0).pattern);
    }

    @Test
    public void airConditionerPanelShowsTheChangedTemperature() throws Exception {
        mPrefs.edit().putBoolean("firsttime", true).apply();
        mSetup.getBrandsEx(1, null, 5, false, "");
        mSetup.getCodesetCountByBrand(1, null, 0);
        // Brand list for type 5, codeset count for brand index 0, then an air conditioner named
        // "Gree AirCon" from codeset index 0.
        AirConDevice ac = mSetup.addAirConDeviceByIndex(1, null, "Gree AirCon", 0);
        assertNotNull(ac);
        mPrefs.edit().putInt("selected", 0).apply();
        ActivityRemote remote = openRemote().get();
        View panel = remote.findViewById(R.id.aircondition);
        assertEquals(View.VISIBLE, panel.getVisibility());
        TextView temperature = (TextView) panel.findViewById(R.id.txACStateTempValue);

        press(panel.findViewById(R.id.temperatureup));
        // The refused key is given 200 ms of wall time so that a late transmission would still
        // show up in the count.
        Thread.sleep(200);
        // switched off: the key is refused and nothing is sent
        assertEquals(0, Blaster.get().getTransmissions().size());

        press(panel.findViewById(R.id.power));
        sent(1);
        // Power on produces one transmission and the panel shows 26℃. Temperature up gives 27℃ and
        // a second transmission, so each accepted press sends exactly one.
        assertShows("26\u2103", temperature);
        press(panel.findViewById(R.id.temperatureup));
        sent(2);
        assertShows("27\u2103", temperature);
        assertEquals(2, Blaster.get().getTransmissions().size());
    }

    @Test
    public void widgetShowsTheRemotePickedInItsListAndSendsItsKey() throws Exception {
        Device tv = addTv("Sony", 0);
        // the launcher inflates the plug-in into its window and updates it
        RemoteControlWidgetPulgin widget = (RemoteControlWidgetPulgin) LayoutInflater.from(mApp)
                .inflate(R.layout.remotecontrol_widget, null);
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(widget);
        // Widget id 7, as the launcher would pass it.
        widget.onUpdate(7);
        widget.findViewById(R.id.add).performClick();
        RemoteControlListWidget list = Robolectric.buildActivity(RemoteControlListWidget.class,
                shadowOf(mApp).getNextStartedActivity()).setup().get();
        // 1200 ms lets the list screen's delayed load finish. Clearing the started services leaves
        // getNextStartedService to return the one started by the pick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        shadowOf(mApp).clearStartedServices();
        ((ListView) list.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        // Hands the started intent to a new RCWidgetService. The idle after it lets the widget
        // refresh before its name and panel are checked.
        Robolectric.buildService(RCWidgetService.class, shadowOf(mApp).getNextStartedService()).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertEquals("Sony TV", ((TextView) widget.findViewById(R.id.devicename)).getText().toString());
        View panel = widget.findViewById(R.id.tvcomplex_ink);
        assertEquals(View.VISIBLE, panel.getVisibility());

        panel.findViewById(R.id.home).performClick();
        idle();
        List<Blaster.Transmission> sent = sent(1);
        assertEquals(1, sent.size());
        // Home sits at KeyFunctions index 23, so the transmission must carry that function's Id.
        assertEquals("Home", tv.KeyFunctions.get(23).Name);
        assertEquals(tv.KeyFunctions.get(23).Id, sent.get(0).function);
        assertEquals(tv.Id, sent.get(0).deviceId);
    }

    @Test
    public void codeTestWaitsWhenTheServiceRefusesActivation() throws Exception {
        Robolectric.buildActivity(DeviceType.class).setup();
        Robolectric.buildActivity(Brand.class, new Intent(mApp, Brand.class).putExtra("type", 0)).setup();
        IRTestActivity test = Robolectric.buildActivity(IRTestActivity.class, new Intent(mApp, IRTestActivity.class)
                .putExtra("type", 0).putExtra("brandname", "Samsung")).setup().get();
        // Twenty rounds of a 50 ms sleep plus a 300 ms looper idle give background threads wall
        // time and the looper virtual time.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            idle();
        }
        // the screen asked for activation and was refused, so it loads no device types and no codeset:
        // the loading dialog stays and no key is offered
        assertEquals(ResultCode.NOT_ACTIVATED, mSetup.getLastResultcode());
        assertEquals(0, ((Spinner) test.findViewById(R.id.lstDeviceTypes)).getAdapter().getCount());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((ListView) test.findViewById(R.id.lstDeviceFunctions)).getAdapter().getCount());
        assertEquals(View.INVISIBLE, test.findViewById(R.id.btWorks).getVisibility());
    }

    @Test
    public void typeGridOpensTheBrandListWhichOpensTheCodeTest() {
        DeviceType types = Robolectric.buildActivity(DeviceType.class).setup().get();
        GridView grid = (GridView) types.findViewById(R.id.gridview);
        // Seven device types. Tapping cell 0 starts Brand with "type" 0.
        assertEquals(7, grid.getAdapter().getCount());
        grid.getAdapter().getView(0, null, grid).performClick();
        Intent brandIntent = shadowOf(types).getNextStartedActivity();
        assertEquals(Brand.class.getName(), brandIntent.getComponent().getClassName());
        assertEquals(0, brandIntent.getIntExtra("type", -1));

        Brand brand = Robolectric.buildActivity(Brand.class, brandIntent).setup().get();
        ListView list = (ListView) brand.findViewById(R.id.listview);
        // Twelve brand rows, with topbrand visible. Row 1 opens the code test with a "brandname"
        // that starts with "Samsung".
        assertEquals(12, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, brand.findViewById(R.id.topbrand).getVisibility());
        list.performItemClick(null, 1, 1);
        Intent test = shadowOf(brand).getNextStartedActivity();
        assertEquals(IRTestActivity.class.getName(), test.getComponent().getClassName());
        assertTrue(test.getStringExtra("brandname").startsWith("Samsung"));
    }

    @Test
    public void deletingRemotesBeforeTheSelectedOneKeepsItSelected() throws Exception {
        // "selected" 3 is the Sony remote, the fourth one added. Rows 1 and 2, Samsung codesets 1
        // and 2, are deleted.
        mPrefs.edit().putBoolean("firsttime", true).putInt("selected", 3).apply();
        addTv("Samsung", 0);
        addTv("Samsung", 1);
        addTv("Samsung", 2);
        Device kept = addTv("Sony", 0);
        DeleteList delete = Robolectric.buildActivity(DeleteList.class).setup().get();
        ListView list = (ListView) delete.findViewById(R.id.listview);
        for (int row = 1; row <= 2; row++) {
            // Each of positions 1 and 2 is clicked with a freshly built row view passed in.
            list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        }
        ((ViewGroup) ((ViewGroup) delete.findViewById(R.id.softButton)).getChildAt(0)).getChildAt(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Polls up to 100 × 20 ms for the delete screen to finish. Afterwards Samsung codeset 0
        // and Sony remain, and "selected" drops from 3 to 1.
        for (int i = 0; i < 100 && !delete.isFinishing(); i++) {
            Thread.sleep(20);
        }
        assertEquals(2, QuicksetSampleApplication.getControl().getDevices().length);
        // "selected" is a list position: the Sony remote moved from 3 to 1
        assertEquals(1, mPrefs.getInt("selected", -1));
        assertEquals(kept.Id, QuicksetSampleApplication.getControl().getDevices()[1].Id);
    }

    @Test
    public void learningLeftByPausingTheScreenCanBeStartedAgain() {
        ActivityController<DevicesActivity> devices = Robolectric.buildActivity(DevicesActivity.class).setup();
        idle();
        View start = devices.get().findViewById(R.id.btnStart);
        assertTrue(start.isEnabled());
        start.performClick();
        // Start disables itself. A pause and resume must enable it again.
        assertFalse(start.isEnabled());
        devices.pause().resume();
        idle();
        assertTrue(start.isEnabled());
    }

    @Test
    public void theSetupMapKeyScreenReleasesItsControlCallbackWhenClosed() throws Exception {
        java.lang.reflect.Field field = Blaster.class.getDeclaredField("mControlCallbacks");
        field.setAccessible(true);
        // The list object itself, read by reflection, so later sizes reflect registrations and
        // releases. Registration happens after setup, so the loop polls until the size changes.
        List<?> callbacks = (List<?>) field.get(Blaster.get());
        int before = callbacks.size();
        ActivityController<SetupMapKeyToTest> screen = Robolectric.buildActivity(SetupMapKeyToTest.class).setup();
        for (int i = 0; i < 50 && callbacks.size() == before; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(before + 1, callbacks.size());
        screen.pause().stop().destroy();
        // Destroying the screen must bring the count back to its starting value.
        assertEquals(before, callbacks.size());
    }

    @Test
    public void widgetSlotNamesSurviveASaveBeforeTheRemotesAreLoaded() {
        // Slot data is kept in a preferences file named after the widget id "7". Slot 1 is seeded
        // with a device, a function and names.
        SharedPreferences slots = mApp.getSharedPreferences("7", Context.MODE_PRIVATE);
        slots.edit().putInt("deviceid1", 305).putInt("functionid1", 9).putString("function1", "Power")
                .putString("name1", "Bedroom TV").apply();
        CustomRCListWidget screen = Robolectric.buildActivity(CustomRCListWidget.class,
                new Intent(mApp, CustomRCListWidget.class).putExtra("WidgetID", "7")).setup().get();
        // OK before the delayed device refresh has run
        screen.findViewById(R.id.icon_right).performClick();
        // Pressing OK before the refresh must leave slot 1's values as seeded.
        assertEquals(305, slots.getInt("deviceid1", 0));
        assertEquals("Bedroom TV", slots.getString("name1", null));
    }

    @Test
    public void settingsSwitchTurnsKeyVibrationOff() {
        RCSettingActivity settings = Robolectric.buildActivity(RCSettingActivity.class).setup().get();
        idle();
        com.bradalor.hmcttheme5.HmctSwitchPreference vibrate =
                (com.bradalor.hmcttheme5.HmctSwitchPreference) settings.findPreference("swichpreference");
        assertTrue(vibrate.isChecked());
        View row = vibrate.getView(null, settings.getListView());
        ((CompoundButton) row.findViewById(R.id.switchWidget)).setChecked(false);
        assertFalse(mPrefs.getBoolean("vibrate", true));
        assertFalse(vibrate.isChecked());
    }
}
