/*
 * Plays one call tone at a time through a single MediaPlayer: the ring loops until stopPlay, and
 * the reject tone plays once. Every method is synchronized on the one instance, so start and stop
 * from different threads do not interleave.
 */
package com.zalmevik.videochat.base.util;

import android.content.Context;
import android.media.MediaPlayer;

import com.zalmevik.videochat.base.R;

/**
 * Plays the call tones: the ring tone in a loop while a call rings, the reject tone once.
 */
public class MediaSoundUtil {

    private static MediaSoundUtil instance;

    private final Context mContext;
    private MediaPlayer mPlayer;

    private MediaSoundUtil(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized MediaSoundUtil getInstance(Context context) {
        if (instance == null) {
            instance = new MediaSoundUtil(context);
        }
        return instance;
    }

    public synchronized void playRingSound() {
        play(R.raw.videochat_ring, true);
    }

    public synchronized void playRejectSound() {
        play(R.raw.videochat_reject, false);
    }

    public synchronized void stopPlay() {
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            // The player is released and cleared even when it had already finished, so its
            // resources are freed and the next play creates a fresh one.
            mPlayer.release();
            mPlayer = null;
        }
    }

    private void play(int resId, boolean looping) {
        // Stopping the current player first makes a new tone replace the old one instead of
        // playing over it.
        stopPlay();
        mPlayer = MediaPlayer.create(mContext, resId);
        // MediaPlayer.create returns null when the sound cannot be prepared, and then nothing
        // plays.
        if (mPlayer != null) {
            mPlayer.setLooping(looping);
            mPlayer.start();
        }
    }
}
