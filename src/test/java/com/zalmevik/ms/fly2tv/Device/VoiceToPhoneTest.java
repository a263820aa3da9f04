/*
 * Plays the TV's sound through AudioPlayer, driving it with handler messages the way the
 * voice-to-phone screen does. Robolectric's AudioTrack listener records the sample rate of every
 * chunk written, and the test checks that each one is 16000, the rate the TV announces. Config's
 * static fields carry the shared settings: server IP, start flag, stop flag and the negotiated
 * frequency.
 */
package com.zalmevik.ms.fly2tv.Device;

import com.zalmevik.ms.TvLink;
import com.zalmevik.ms.fly2tv.utils.AudioPlayer;
import com.zalmevik.ms.fly2tv.utils.Config;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;

import java.util.ArrayList;
import java.util.List;

import standin.HttpHosts;
import standin.TvStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The TV's sound played on the phone: AudioPlayer as the voice-to-phone screen drives it, against the TV's
 * port 54321.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceToPhoneTest {
    private TvStandIn mTv;
    /**
     * The audio thread fills this list through the listener while the test thread reads it, so
     * both sides lock on the list itself.
     */
    private final List<Integer> mRates = new ArrayList<>();
    private final ShadowAudioTrack.OnAudioDataWrittenListener mListener = (track, data, format) -> {
        synchronized (mRates) {
            mRates.add(format.getSampleRate());
        }
    };

    @After
    public void tearDown() {
        ShadowAudioTrack.removeAudioDataListener(mListener);
        mTv.stop();
        HttpHosts.stop();
    }

    @Test
    public void tvSoundPlaysAtTheRateTheTvAnnounces() throws Exception {
        mTv = TvStandIn.start();
        // The listener is registered before START_SOCKET is sent, so no early chunk goes
        // unrecorded.
        ShadowAudioTrack.addAudioDataListener(mListener);
        // what the screen sets before it asks for the sound
        Config.StopPlay = false;
        Config.ServerIP = "127.0.0.1";
        Config.isStartVoiceToMe = true;
        AudioPlayer player = new AudioPlayer();
        player.getHandler().sendEmptyMessage(Config.START_SOCKET);
        TvLink.waitFor("TV sound", () -> {
            synchronized (mRates) {
                // More than five chunks are required, so the rate check covers several writes and
                // not just the first.
                return mRates.size() > 5;
            }
        });
        assertEquals(16000, Config.Frequency);
        synchronized (mRates) {
            assertTrue(mRates.stream().allMatch(r -> r == 16000));
        }
        // CLOSE_SOCKET ends playback, and StopPlay turning true is the sign awaited below.
        player.getHandler().sendEmptyMessage(Config.CLOSE_SOCKET);
        TvLink.waitFor("sound stopped", () -> Config.StopPlay);
    }
}
