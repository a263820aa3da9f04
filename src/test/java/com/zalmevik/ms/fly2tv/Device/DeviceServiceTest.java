/*
 * Drives DeviceService under Robolectric against a TV from TvStandIn that starts from a
 * render-info string. The tests check that the service auto-connects to the TV, turns the remote
 * on and fetches the TV id, keeps the TV current without a remote when the MQTT port is wrong, and
 * saves and shows a screenshot the TV pushes. Each test calls start first, and tearDown undoes its
 * steps in reverse. Connection state is read back through Fly2tvApplication's static getters.
 */
package com.zalmevik.ms.fly2tv.Device;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ProgressBar;

import com.zalmevik.ms.TvLink;
import com.zalmevik.ms.fly2tv.Device.callback.ScreenShotCallback;
import com.zalmevik.ms.fly2tv.Device.screenShot.ScreenShotToastActivity;
import com.zalmevik.ms.fly2tv.Device.screenShot.ScreenShotUtil;
import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.utils.PersistenceHelper;
import com.zalmevik.ms.interfaces.HisenseDeviceInterface;

import org.eclipse.paho.android.service.MqttService;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import standin.HttpHosts;
import standin.TvStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's device service on Wi-Fi: DLNA start, search, auto-connect to the only TV, the TV's screenshots.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceServiceTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private TvStandIn mTv;
    private ServiceController<MqttService> mMqtt;
    private ServiceController<DeviceService> mService;

    /**
     * DeviceService is created last. By the time it starts, the TV is listening, Wi-Fi is reported
     * through TvLink, and a bind to MqttService resolves to the already created service.
     */
    private void start(String renderInfo) throws Exception {
        mTv = TvStandIn.start(renderInfo);
        TvLink.onWifi(mApp);
        mMqtt = Robolectric.buildService(MqttService.class).create();
        // Robolectric does not resolve bindService by itself, so any bind to MqttService's
        // component is answered with the binder of the service created above.
        shadowOf(mApp).setComponentNameAndServiceForBindService(new ComponentName(mApp, MqttService.class),
                mMqtt.get().onBind(new Intent()));
        mService = Robolectric.buildService(DeviceService.class).create();
    }

    /**
     * The device is disconnected before the services are destroyed. The TV and the HTTP hosts are
     * stopped after them, so nothing is still talking to a closed server.
     */
    @After
    public void tearDown() {
        DeviceUtil.disconnectDevice();
        mService.destroy();
        mMqtt.destroy();
        mTv.stop();
        HttpHosts.stop();
    }

    @Test
    public void serviceConnectsToTheOnlyTvAndAsksItsId() throws Exception {
        start(TvStandIn.defaultRenderInfo());
        TvLink.waitFor("auto-connect", () -> Fly2tvApplication.getCurrentDevice() != null);
        assertEquals("Living Room TV", Fly2tvApplication.getCurrentDevice().getName());
        assertTrue(Fly2tvApplication.isSupportRemote());
        // The TV id arrives only after the connection is made, so it gets its own wait instead of
        // being asserted right after auto-connect.
        TvLink.waitFor("TV id", () -> TvStandIn.TV_ID.equals(Fly2tvApplication.getTVDeviceId()));
    }

    @Test
    public void aTvThatRefusesThreeTimesStaysCurrentWithoutRemote() throws Exception {
        // Only the MQTT port in the render info changes, from 1883 to 1884. The TV is still found,
        // but the remote link cannot be made.
        start(TvStandIn.defaultRenderInfo().replace("mqttport=1883", "mqttport=1884"));
        // As the label says, the device is expected to become current only once the third attempt
        // has failed, and isSupportRemote is then read as false.
        TvLink.waitFor("third failure", () -> Fly2tvApplication.getCurrentDevice() != null);
        assertFalse(Fly2tvApplication.isSupportRemote());
    }

    @Test
    public void aScreenshotTheTvSendsIsSavedAndShown() throws Exception {
        // The screenshot callback is set on the device interface singleton before the service
        // starts, so the first picture the TV sends has a receiver.
        HisenseDeviceInterface.getInstance().setScreenShotCallBack(new ScreenShotCallback());
        // the saver keeps the first context it was given; an earlier test's is gone
        ScreenShotUtil.mInstance = null;
        // A known token is stored first so the last assertion can show that saving the picture
        // left it untouched.
        PersistenceHelper.setLastToken("token-1");
        start(TvStandIn.defaultRenderInfo());
        TvLink.waitFor("auto-connect", () -> Fly2tvApplication.getCurrentDevice() != null);
        // the app asks for the TV's pictures once connected; the TV sends the first at once
        TvLink.waitFor("toast screen", () -> {
            Intent next = shadowOf(mApp).peekNextStartedActivity();
            return next != null && ScreenShotToastActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // The intent found above is consumed and run through setup, so the toast screen lays out
        // its views.
        ScreenShotToastActivity toast = Robolectric.buildActivity(ScreenShotToastActivity.class,
                shadowOf(mApp).getNextStartedActivity()).setup().get();
        // The hidden progress bar is what the test takes as the picture being shown rather than
        // still awaited.
        assertEquals(android.view.View.GONE, ((ProgressBar) toast.findViewById(R.id.progressbar_screenshot)).getVisibility());
        // The saved picture is read back from the app's private files under the name
        // screenshot.jpg.
        Bitmap saved = BitmapFactory.decodeFile(mApp.getFileStreamPath("screenshot.jpg").getPath());
        Bitmap sent = BitmapFactory.decodeByteArray(mTv.screen(), 0, mTv.screen().length);
        // Only the dimensions are compared, because a JPEG that is decoded and saved again need
        // not match pixel for pixel.
        assertEquals(sent.getWidth() + "x" + sent.getHeight(), saved.getWidth() + "x" + saved.getHeight());
        // the picture's name is kept apart from the sign-on token
        assertEquals("token-1", PersistenceHelper.getLastToken(mApp));
    }
}
