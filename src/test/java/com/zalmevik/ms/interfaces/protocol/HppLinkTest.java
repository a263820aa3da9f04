/*
 * Removes the transport_protocol=1 line from the render info so that the TV announces no MQTT. The
 * tests then check that keys, renames, the channel list and link loss all work over the other
 * link. The input callback is installed in setUp, before any connect, so a disconnect or rename
 * answer is never missed. EPG requests are checked in order: version and count first, then the
 * list once both have answered.
 */
package com.zalmevik.ms.interfaces.protocol;

import com.zalmevik.ms.TvLink;
import com.zalmevik.ms.deviceinfo.HisenseDevice;
import com.zalmevik.ms.interfaces.HisenseDeviceInterface;
import com.zalmevik.ms.interfaces.base.EpgInterface;
import com.zalmevik.ms.interfaces.base.InputInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.TvStandIn;

import static org.junit.Assert.assertEquals;

/**
 * A TV that announces no MQTT transport: the app talks to it over the 64k line link.
 */
@RunWith(RobolectricTestRunner.class)
public class HppLinkTest {
    private TvLink mLink;
    private final HisenseDeviceInterface mTv = HisenseDeviceInterface.getInstance();
    private final List<String> mHeard = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Without that line the device reports transport protocol 2, as the first test asserts.
        mLink = new TvLink(TvStandIn.defaultRenderInfo().replace("transport_protocol=1\n", ""));
        // Only the disconnect and rename callbacks log anything; the other two are left empty on
        // purpose.
        mTv.setInputCallBack(new InputInterface.CallBack() {
            @Override
            public void inputDisconectCallBack() {
                mHeard.add("disconnected");
            }

            @Override
            public void inputContentCallBack(String content) {
            }

            @Override
            public void inputChangeTvNameCallBack(String content) {
                mHeard.add("name " + content);
            }

            @Override
            public void inputChangeSupportCallBack(String content) {
            }
        });
    }

    @After
    public void tearDown() {
        mLink.close();
    }

    @Test
    public void keysRenameAndChannelListGoOverTheLink() throws Exception {
        HisenseDevice device = mLink.connect();
        assertEquals(2, device.getTransProtocol());
        mTv.sendCmd("KEY_OK", 0);
        // The key must reach the TV side under its own name, just as it does over MQTT.
        assertEquals("key KEY_OK", mLink.tv.await("key ", 5000));

        mTv.changeTVName("Kitchen TV");
        TvLink.waitFor("rename answer", () -> mHeard.contains("name SUCCESS"));

        final List<String> channels = new ArrayList<>();
        mTv.setEpgCallBack(new EpgInterface.CallBack() {
            @Override
            public void epgCountCallBack(int count) {
                mHeard.add("count " + count);
            }

            @Override
            public void epgVersionCallBack(String version) {
                mHeard.add("version " + version);
            }

            @Override
            public void epgListCallBack(ArrayList<String> epgs) {
                channels.addAll(epgs);
            }

            @Override
            public void epgCurrentChannelCallBack(String channel) {
            }
        });
        // asked one after the other, each request goes out as asked
        mTv.getEpgVersion();
        // Version and count are asked back to back, and both answers must arrive even though
        // neither waited for the other.
        mTv.getEpgCount();
        TvLink.waitFor("version and count", () -> mHeard.contains("version 1") && mHeard.contains("count 3"));
        // The list is requested only after version and count have answered, so its reply cannot be
        // confused with theirs.
        mTv.getEpgList();
        TvLink.waitFor("channel list", () -> !channels.isEmpty());
        // The three channels must arrive in the TV's order.
        assertEquals(List.of("News 1", "Sports 2", "Movies 3"), channels);
    }

    @Test
    public void theTvClosingTheLinkIsReported() throws Exception {
        mLink.connect();
        // The TV closing the link must reach the input callback that was set in setUp.
        mLink.tv.stop();
        TvLink.waitFor("link loss", () -> mHeard.contains("disconnected"));
    }
}
