/*
 * Exercises the MQTT link through the same singletons the app uses, HisenseDeviceManager and
 * HisenseDeviceInterface. Each test gets a fresh TvLink, calls connect() to find and join the TV,
 * and then installs a callback on the shared interface. It sends requests and waits on either the
 * TV side (mLink.tv.await) or the callback log mHeard. Callbacks replace whatever an earlier test
 * installed, because mTv is one instance for the whole run.
 */
package com.zalmevik.ms.interfaces;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zalmevik.ms.TvLink;
import com.zalmevik.ms.deviceinfo.HisenseDevice;
import com.zalmevik.ms.interfaces.base.InputInterface;
import com.zalmevik.ms.interfaces.base.ScreenShotInterface;
import com.zalmevik.ms.interfaces.base.VoiceInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.TvStandIn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The TV link over MQTT, through HisenseDeviceManager and HisenseDeviceInterface as the app calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class MqttTvLinkTest {
    private TvLink mLink;
    /**
     * The same HisenseDeviceInterface instance is used by every test, so each test sets its own
     * callbacks before relying on them.
     */
    private final HisenseDeviceInterface mTv = HisenseDeviceInterface.getInstance();
    /**
     * Callbacks and the polling test thread can both reach this list, so a copy-on-write list
     * keeps reads consistent without locking.
     */
    private final List<String> mHeard = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        mLink = new TvLink(TvStandIn.defaultRenderInfo());
    }

    @After
    public void tearDown() {
        mLink.close();
    }

    @Test
    public void keyPressArrivesAsItsKeyName() throws Exception {
        mLink.connect();
        assertTrue(mTv.sendCmd(RemoteKeyInterface.getInstance().getKeyVolumeUp(), 0));
        // await waits up to 5000 ms for a message on the TV side starting with "key " and returns
        // it, so the volume-up constant must travel as KEY_VOLUMEUP.
        assertEquals("key KEY_VOLUMEUP", mLink.tv.await("key ", 5000));
    }

    @Test
    public void textInputRoundTrips() throws Exception {
        mLink.connect();
        mTv.setInputCallBack(new InputInterface.CallBack() {
            @Override
            public void inputDisconectCallBack() {
            }

            @Override
            public void inputContentCallBack(String content) {
                mHeard.add(content);
            }

            @Override
            public void inputChangeTvNameCallBack(String content) {
                mHeard.add("name " + content);
            }

            @Override
            public void inputChangeSupportCallBack(String content) {
            }
        });
        mTv.sendContent("hello tv");
        // The content must have reached the TV before getTvContent asks for it back, otherwise the
        // reply could hold the old text.
        mLink.tv.await("input SEND_EDIT_CONTENT", 5000);
        mTv.getTvContent();
        TvLink.waitFor("TV text", () -> mHeard.contains("hello tv"));

        mTv.changeTVName("Bedroom TV");
        // A rename answers through inputChangeTvNameCallBack, which the callback above logs with
        // the "name " prefix.
        TvLink.waitFor("rename answer", () -> mHeard.contains("name SUCCESS"));
        assertEquals("Bedroom TV", mLink.tv.name());
    }

    @Test
    public void screenshotsArriveAsPictures() throws Exception {
        HisenseDevice device = mLink.connect();
        // Slot 0 takes the picture from startScreenShot and slot 1 takes the TV's own screenshot,
        // so each wait can watch its own slot.
        final byte[][] shot = new byte[2][];
        // A one-element array lets the anonymous callback write the image name that the test then
        // reads.
        final String[] name = new String[1];
        mTv.setScreenShotCallBack(new ScreenShotInterface.CallBack() {
            @Override
            public void screenShotSuccess(byte[] image) {
                shot[0] = image;
            }

            @Override
            public void screenShotFailed() {
                mHeard.add("failed");
            }

            @Override
            public void tvScreenShotinfo(String imageName, byte[] image) {
                name[0] = imageName;
                shot[1] = image;
            }
        });
        assertTrue(mTv.startScreenShot(device.getIp(), mLink.app));
        TvLink.waitFor("screenshot", () -> shot[0] != null);
        // decodeByteArray returns null for bytes that are not an image, so the assertNotNull is
        // what shows real picture data arrived.
        Bitmap bitmap = BitmapFactory.decodeByteArray(shot[0], 0, shot[0].length);
        assertNotNull(bitmap);
        assertEquals(160, bitmap.getWidth());

        assertTrue(mTv.startGetTVScreenShot());
        TvLink.waitFor("TV's own screenshot", () -> shot[1] != null);
        assertEquals("/shots/shot-0001.jpg", name[0]);
        // The bytes must equal the TV side's screen exactly, with no re-encoding on the way.
        assertArrayEquals(mLink.tv.screen(), shot[1]);
    }

    @Test
    public void voiceControlRecognisesAfterASecondOfVoice() throws Exception {
        mLink.connect();
        mTv.setVoiceCallBack(new VoiceInterface.CallBack() {
            @Override
            public void voiceStarted(int status) {
                mHeard.add("started " + status);
            }

            @Override
            public void voiceRecognitionStarted() {
                mHeard.add("recognising");
            }

            @Override
            public void voiceClosed() {
                mHeard.add("closed");
            }
        });
        mTv.startVoice();
        TvLink.waitFor("voice started", () -> mHeard.contains("started 0"));
        // the microphone's 16 kHz frames go to the TV until it has heard enough
        mTv.startTranslate();
        TvLink.waitFor("voice closed", () -> mHeard.contains("closed"));
        mTv.closeTranslate();
        // The exact list also checks order and that nothing else, such as a second start, was
        // reported.
        assertEquals(List.of("started 0", "recognising", "closed"), mHeard);
        // At 16000 samples a second, 32000 bytes is one second of two-byte samples, which matches
        // the test's name.
        assertTrue(mLink.tv.voiceBytes() >= 32000);
    }

    @Test
    public void aLostBrokerIsReportedToTheInputScreen() throws Exception {
        mLink.connect();
        mTv.setInputCallBack(new InputInterface.CallBack() {
            @Override
            public void inputDisconectCallBack() {
                mHeard.add("lost");
            }

            @Override
            public void inputContentCallBack(String content) {
            }

            @Override
            public void inputChangeTvNameCallBack(String content) {
            }

            @Override
            public void inputChangeSupportCallBack(String content) {
            }
        });
        // Stopping the TV side drops the broker connection, which the interface must report
        // through inputDisconectCallBack.
        mLink.tv.stop();
        TvLink.waitFor("connection lost", () -> mHeard.contains("lost"));
    }

    @Test
    public void refusedConnectionLeavesTheTvCurrentAndReportsFailure() throws Exception {
        // find() locates the TV without connecting, so the connect attempt below is the first one
        // and meets a stopped TV.
        HisenseDevice device = mLink.find();
        mLink.tv.stop();
        HisenseDeviceManager.getInstance().connectDevice(device);
        TvLink.waitFor("failure", () -> mLink.events.contains("connectFailed"));
        // After a failed connect the device stays current, while the failure is reported through
        // the connectFailed event.
        assertEquals(device, HisenseDeviceManager.getInstance().getCurrentDevice());
        // With no live connection a command is refused with false instead of being queued.
        assertEquals(false, mTv.sendCmd("KEY_OK", 0));
    }
}
