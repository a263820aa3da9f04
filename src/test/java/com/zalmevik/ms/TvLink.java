package com.zalmevik.ms;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.zalmevik.ms.deviceinfo.HisenseDevice;
import com.zalmevik.ms.interfaces.HisenseDeviceManager;
import com.zalmevik.ms.interfaces.base.DeviceManager;
import com.zalmevik.multiscreen.dlna.Callbackinterface;
import com.zalmevik.multiscreen.dlna.DlnaInterface;

import org.eclipse.paho.android.service.MqttService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.HttpHosts;
import standin.TvStandIn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test host for the TV link: starts the TV stand-in, does Android's part for paho's MqttService
 * (creates it and hands its binder to bindService), and walks the app's own start: device manager
 * init, DLNA start, search, connect.
 */
public final class TvLink {
    public final TvStandIn tv;
    public final Application app = RuntimeEnvironment.getApplication();
    /** What HisenseDeviceManager's callback and the DLNA callback reported, in order. */
    public final List<String> events = new CopyOnWriteArrayList<>();
    private ServiceController<MqttService> mMqtt;

    public TvLink(String renderInfo) throws Exception {
        this(TvStandIn.start(renderInfo));
    }

    public TvLink(TvStandIn tv) throws Exception {
        this.tv = tv;
        mMqtt = Robolectric.buildService(MqttService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class),
                mMqtt.get().onBind(new Intent()));
        HisenseDeviceManager manager = HisenseDeviceManager.getInstance();
        manager.setDeviceCallBack(new DeviceManager.CallBack() {
            @Override
            public void onDeviceConnected() {
                events.add("connected");
            }

            @Override
            public void onDeviceConnectFailed() {
                events.add("connectFailed");
            }

            @Override
            public void onDeviceDisConnect() {
                events.add("disconnected");
            }

            @Override
            public void onDeviceListFindFinished() {
                events.add("found");
            }
        });
        manager.init(app, true);
        // the app connects long after DeviceService's init thread set up the MQTT ids; wait for that here
        waitFor("MQTT ids", () -> PreferenceManager.getDefaultSharedPreferences(app).contains("ava.client.uuid"));
        Thread.sleep(100);
        DlnaInterface.setCallfunc(new Callbackinterface() {
            @Override
            public void msginfo(MsgType type) {
                events.add(type.name());
            }

            @Override
            public void renderinfo(String id, String cmd, String action, String parameter) {
                events.add(action + " " + parameter);
            }
        });
        manager.initDlnaService();
        waitFor("DLNA ready", () -> events.contains("MSG_INFO_STATUS_OK"));
    }

    /** Searches as the app does after STATUS_OK and returns the TV listed, null if none is. */
    public HisenseDevice find() {
        HisenseDeviceManager.getInstance().startFindDevice();
        waitFor("search finished", () -> events.contains("found"));
        List<HisenseDevice> list = HisenseDeviceManager.getInstance().getDeviceList();
        return list.isEmpty() ? null : list.get(0);
    }

    public HisenseDevice connect() {
        HisenseDevice device = find();
        HisenseDeviceManager.getInstance().connectDevice(device);
        waitFor("connected", () -> events.contains("connected"));
        return device;
    }

    public void close() {
        try {
            HisenseDeviceManager.getInstance().disConnectDevice();
            HisenseDeviceManager.getInstance().setCurrentDevice(null);
            DlnaInterface.closeProtocol(Callbackinterface.ProtocolType.PROTOCOL_DLNA);
            DlnaInterface.setCallfunc(null);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // the ports are freed even when the app fails on the way out
            mMqtt.destroy();
            tv.stop();
            HttpHosts.stop();
        }
    }

    /** The phone on a Wi-Fi network (the app searches for TVs only on Wi-Fi). */
    public static void onWifi(Application app) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeWifi");
        shadowOf(info).setBSSID("02:00:00:00:00:01");
        WifiManager wm = (WifiManager) app.getSystemService(Application.WIFI_SERVICE);
        wm.setWifiEnabled(true);
        shadowOf(wm).setConnectionInfo(info);
    }

    /**
     * Lets time pass until cond holds, at most 10 s: runs the main looper (where paho's service answers
     * arrive) and moves the simulated clock along with real time (delayed posts on the app's threads).
     */
    public static void waitFor(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (cond.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out waiting for " + what, cond.getAsBoolean());
    }
}
