/*
 * Starts a TvStandIn, puts the app on Wi-Fi and runs the app's DeviceService with the Paho
 * MqttService bound through the application shadow. It then waits until the service has connected
 * to the TV by itself. One test disconnects and reconnects the TV from the scan list's button; the
 * other checks that the TV is asked for its sound. tearDown undoes the static connection and voice
 * flag before stopping the services, the TV and the HTTP hosts.
 */
package com.zalmevik.ms.fly2tv.ui;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevik.ms.TvLink;
import com.zalmevik.ms.fly2tv.Device.DeviceService;
import com.zalmevik.ms.fly2tv.Device.DeviceUtil;
import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.ui.device.DeviceScanActivity;
import com.zalmevik.ms.fly2tv.utils.Config;

import org.eclipse.paho.android.service.MqttService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import standin.HttpHosts;
import standin.TvStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * My TV lists the TV the app's device service found and connects and disconnects it; TV sound on
 * the phone opens the TV's sound stream.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceAndSoundTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private TvStandIn mTv;
    private ServiceController<MqttService> mMqtt;
    private ServiceController<DeviceService> mService;

    @Before
    public void setUp() throws Exception {
        mTv = TvStandIn.start();
        TvLink.onWifi(mApp);
        mMqtt = Robolectric.buildService(MqttService.class).create();
        // Robolectric binds no real services, so MqttService is created first and its binder is
        // registered under its component name before DeviceService binds to it.
        shadowOf(mApp).setComponentNameAndServiceForBindService(new ComponentName(mApp, MqttService.class),
                mMqtt.get().onBind(new Intent()));
        mService = Robolectric.buildService(DeviceService.class).create();
        // Every test starts with the TV already connected by the service on its own.
        TvLink.waitFor("auto-connect", () -> Fly2tvApplication.getCurrentDevice() != null);
    }

    @After
    public void tearDown() {
        // Config.isStartVoiceToMe is static and may be set by the voice test, so it is reset
        // before disconnecting.
        Config.isStartVoiceToMe = false;
        DeviceUtil.disconnectDevice();
        mService.destroy();
        mMqtt.destroy();
        mTv.stop();
        HttpHosts.stop();
    }

    @Test
    public void deviceScreenListsDisconnectsAndConnectsTheTv() {
        Activity scan = Robolectric.buildActivity(DeviceScanActivity.class).setup().get();
        ListView list = scan.findViewById(R.id.device_scan_list);
        TvLink.waitFor("TV listed", () -> list.getAdapter().getCount() == 1);
        assertEquals("1", ((TextView) scan.findViewById(R.id.text_device_scan_num)).getText().toString());
        // getView with a null convertView builds a fresh row, so the button text reflects the
        // current connection state.
        Button connect = list.getAdapter().getView(0, null, list).findViewById(R.id.btn_connect);
        assertEquals(scan.getString(R.string.connectteddevice), connect.getText().toString());

        // On a connected row the button disconnects at once, so the current device is null without
        // waiting. The fresh row's button then reconnects asynchronously.
        connect.performClick();
        assertNull(Fly2tvApplication.getCurrentDevice());
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_connect).performClick();
        TvLink.waitFor("TV connected again", () -> Fly2tvApplication.getCurrentDevice() != null);
        assertEquals("Living Room TV", Fly2tvApplication.getCurrentDevice().getName());
    }

    @Test
    public void voiceToMeOpensTheTvSound() throws Exception {
        Activity voice = Robolectric.buildActivity(Voice2MeActivity.class).setup().get();
        CheckBox box = voice.findViewById(R.id.ckb_voice);
        box.performClick();
        // The TV must log a "voicetophone" request, and the status text then shows the sound
        // playing on the phone.
        TvLink.waitFor("TV sound asked for", () -> mTv.received().contains("voicetophone"));
        assertEquals(voice.getString(R.string.voice_in_phone),
                ((TextView) voice.findViewById(R.id.text_status)).getText().toString());
    }
}
