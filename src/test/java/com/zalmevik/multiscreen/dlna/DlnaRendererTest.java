package com.zalmevik.multiscreen.dlna;

import com.zalmevik.ms.TvLink;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.TvStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Pushes and renderer control through DlnaInterface (native library stand-in) to the TV found by search.
 */
@RunWith(RobolectricTestRunner.class)
public class DlnaRendererTest {
    private TvLink mLink;

    @Before
    public void setUp() throws Exception {
        mLink = new TvLink(TvStandIn.defaultRenderInfo());
    }

    @After
    public void tearDown() {
        mLink.close();
    }

    @Test
    public void pushThenPauseAndSeekReportsThePosition() throws Exception {
        String id = mLink.find().getDevicID();
        assertEquals(0, DlnaInterface.pushImageOrVideo(id, "/sdcard/DCIM/holiday.mp4"));
        assertEquals("push myDevId /sdcard/DCIM/holiday.mp4", mLink.tv.await("push", 0));
        assertTrue(mLink.events.contains("DLNA_STATUS PLAYING"));

        assertEquals(0, DlnaInterface.sendPauseCmd(id));
        assertEquals(0, DlnaInterface.sendSetSeekCmd(id, 30000));
        assertEquals(0, DlnaInterface.sendGetCurPosCmd(id));
        int n = mLink.events.size();
        assertEquals("DLNA_STATUS PAUSED_PLAYBACK", mLink.events.get(n - 2));
        assertEquals("DLNA_CURPOS {\"target\":\"30000\"}", mLink.events.get(n - 1));
    }

    @Test
    public void commandsForAnUnknownRendererFail() {
        mLink.find();
        assertEquals(-1, DlnaInterface.sendPlayCmd("uuid:not-on-this-lan"));
        assertEquals(-1, DlnaInterface.pushNetVideo("uuid:not-on-this-lan", "http://video.example/a.m3u8"));
    }
}
