package com.zalmevik.multiscreen.dlna;

import com.zalmevik.ms.TvLink;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.TvStandIn;

import static org.junit.Assert.assertEquals;

/**
 * Renderer commands through DlnaInterface (native library stand-in) for a renderer the search did not find.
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
    public void commandsForAnUnknownRendererFail() {
        mLink.find();
        assertEquals(-1, DlnaInterface.sendPlayCmd("uuid:not-on-this-lan"));
        assertEquals(-1, DlnaInterface.pushNetVideo("uuid:not-on-this-lan", "http://video.example/a.m3u8"));
    }
}
