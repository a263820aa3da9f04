/*
 * Each test builds a TvLink around render info from TvStandIn and runs a search that yields a
 * HisenseDevice. The checks cover the fields parsed from that render info and a text whose last
 * line has no trailing newline. A TV named in the avoid list downloaded by
 * HisenseMultiScreenRegister must not be added to HisenseDeviceManager.
 */
package com.zalmevik.ms.interfaces;

import com.zalmevik.ms.TvLink;
import com.zalmevik.ms.deviceinfo.HisenseDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import standin.TvStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Finding TVs: the DLNA search, the render info read into a HisenseDevice, the downloaded avoid list.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceDiscoveryTest {
    private TvLink mLink;

    @After
    public void tearDown() {
        // Every test assigns mLink before doing anything else, so there is always a link to close
        // here.
        mLink.close();
    }

    @Test
    public void searchFindsTheTvWithItsFeatures() throws Exception {
        mLink = new TvLink(TvStandIn.defaultRenderInfo());
        HisenseDevice device = mLink.find();
        assertEquals("Living Room TV", device.getName());
        assertEquals("127.0.0.1", device.getIp());
        assertEquals(1, device.getTransProtocol());
        assertEquals("1883", device.getMqttport());
        assertEquals(3, device.getPlatform());
        assertEquals("02:00:00:00:00:01", device.getMac());
        assertTrue(device.isCapShareSupport() && device.isChangeNameSupport() && device.isTvConvergenceSupport());
        assertEquals(1, device.isVoiceControlSupport());
    }

    @Test
    public void aTvWhoseRenderInfoEndsWithoutANewlineIsFound() throws Exception {
        // Moving numerickey=1 to the very end, with no newline after it, checks that the parser
        // still reads a final unterminated line: getnumerickey must be 1.
        mLink = new TvLink(TvStandIn.defaultRenderInfo().replace("numerickey=1\ntvpro\n", "tvpro\nnumerickey=1"));
        HisenseDevice device = mLink.find();
        assertEquals("Living Room TV", device.getName());
        assertEquals(1, device.getnumerickey());
    }

    @Test
    public void aTvNamedInTheAvoidListIsHidden() throws Exception {
        mLink = new TvLink(TvStandIn.start(TvStandIn.defaultRenderInfo(), "KKTV 55 inch"));
        // The search only runs once the avoid list has been downloaded and contains KKTV;
        // searching earlier would not apply the list.
        TvLink.waitFor("avoid list", () -> Arrays.asList(HisenseMultiScreenRegister.getDeviceInfo()).contains("KKTV"));
        mLink.find();
        // A count of 0 shows that the found TV was dropped rather than registered.
        assertEquals(0, HisenseDeviceManager.getInstance().getDeviceCount());
    }
}
