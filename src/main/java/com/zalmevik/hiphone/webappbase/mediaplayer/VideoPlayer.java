/*
 * Wraps one MediaPlayer for the courses of a detail page. startPlaySyc picks a play way for a
 * course, sends the ways to the screen and calls prepare, which reuses or creates the player and
 * prepares it asynchronously. onPrepared then seeks to the saved time and either starts playback
 * or only marks the player paused. While playback runs, a main-thread runnable reports progress
 * every second. On completion the player stops at the end of the try-watch time, moves to the next
 * course, or stops on the last one. Each state change is mirrored into StatusManager, and play
 * positions are saved in preferences keyed by media and course id.
 */
package com.zalmevik.hiphone.webappbase.mediaplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;

import com.zalmevik.hiphone.webappbase.bean.DetailsPage;
import com.zalmevik.hiphone.webappbase.bean.Play_ways;
import com.zalmevik.hiphone.webappbase.bean.Videos;
import com.zalmevik.hiphone.webappbase.util.UtilTools;
import com.zalmevik.hiphone.webappbase.view.CustomWebView;
import com.zalmevik.hitv.hicloud.util.ExceptionReport;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * Plays the courses of one detail page with MediaPlayer and tells its screen through the screen's handler:
 * 1 progress (arg2 position, arg1 1 when the try-watch time is used up), 2 error, 3 info, 4 seek done,
 * 5 playing, 6 paused, 7 prepared, 10 try-watch clip ended, 11 next course starts (arg1 1 when it is the
 * last), 12 the play way needs an outside player, 14 play ways (obj Play_ways[], arg1 chosen index),
 * 15 buffered percent. Play positions are kept per course in preferences.
 */
public class VideoPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnBufferingUpdateListener {
    private static final String TAG = "VideoPlayer";
    private static final String PREFS_NAME = "vod_play_history";
    private static final int PROGRESS_INTERVAL = 1000;

    private final Context mContext;
    private final Handler mHandler;
    /**
     * Runs the progress runnable on the main thread, whatever thread built the player.
     */
    private final Handler mProgressHandler = new Handler(Looper.getMainLooper());
    /**
     * The preferred quality; startPlaySyc takes the last sorted way at or below it.
     */
    private int mQuality;
    private MediaPlayer mMediaPlayer;
    private SurfaceHolder mSurfaceHolder;
    private CustomWebView mWebView;
    private int mPlayerType;
    private int mPlayerSubType;
    private OnPlayNextListener mOnPlayNextListener;
    /**
     * The element at mPlayIndex is the current course; playNext, playPrevious, history and reports
     * all read it there.
     */
    private LinkedList<Videos> mPlayList = new LinkedList<Videos>();
    private DetailsPage mDetailsPage;
    private boolean mIsFree;
    private boolean mIsPaid;
    private int mPlayIndex;
    private int mPlayTime;
    /**
     * False means prepare only, so onPrepared leaves the course paused at its start time.
     */
    private boolean mIsRealPlay;
    /**
     * False from prepare until onPrepared, and after an error, reset or release. While it is
     * false, start, pause and seekTo do nothing and the getters return 0.
     */
    private boolean mPrepared;
    /**
     * The way being played. It is null for a scanned address, which makes getTryWatchTime return
     * 0.
     */
    private Play_ways mCurrentWay;
    /**
     * Guards the runnable: stopHandler clears it, so a run already taken from the queue returns
     * without reposting.
     */
    private boolean mHandlerRunning;

    private final Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mHandlerRunning) {
                return;
            }
            if (mPrepared && mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                int position = mMediaPlayer.getCurrentPosition();
                int tryWatchTime = getTryWatchTime();
                // A 300 s free time gives 300000 ms, so at position 301000 arg1 is 1 and below
                // that it is 0. With no limit, arg1 is always 0.
                int tryEnd = tryWatchTime > 0 && position >= tryWatchTime ? 1 : 0;
                mHandler.obtainMessage(1, tryEnd, position).sendToTarget();
            }
            // Reposts itself every second even while paused or buffering, so reports resume
            // without another startHandler call.
            mProgressHandler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public VideoPlayer(Context context, Handler handler, int quality) {
        mContext = context;
        mHandler = handler;
        mQuality = quality;
    }

    public void setWebView(CustomWebView webView) {
        mWebView = webView;
    }

    public void setPlayerType(int playerType, int subType) {
        mPlayerType = playerType;
        mPlayerSubType = subType;
    }

    public void setOnPlayNextListener(OnPlayNextListener listener) {
        mOnPlayNextListener = listener;
    }

    public void setPlayList(LinkedList<Videos> playList) {
        mPlayList = playList;
    }

    public void setDetailsPage(DetailsPage detailsPage) {
        mDetailsPage = detailsPage;
    }

    public void setIsFree(boolean isFree) {
        mIsFree = isFree;
    }

    public void setIsPaid(boolean isPaid) {
        mIsPaid = isPaid;
    }

    public void setSurfaceHolder(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(holder);
        }
    }

    public void setPlayIndex(int playIndex) {
        mPlayIndex = playIndex;
    }

    public void setPlayTime(int playTime) {
        mPlayTime = playTime;
    }

    /**
     * Plays course index from playTime ms with the way nearest the chosen quality. Without isRealPlay the
     * course is only prepared.
     */
    public void startPlaySyc(int index, int playTime, boolean isFree, boolean isPaid, boolean isRealPlay) {
        // An out-of-range index changes nothing, not even the stored flags.
        if (mPlayList == null || index < 0 || index >= mPlayList.size()) {
            return;
        }
        mPlayIndex = index;
        mPlayTime = playTime;
        mIsFree = isFree;
        mIsPaid = isPaid;
        mIsRealPlay = isRealPlay;
        Play_ways[] ways = mPlayList.get(index).getPlay_ways();
        if (ways == null || ways.length == 0) {
            mHandler.obtainMessage(12).sendToTarget();
            return;
        }
        // Sorted on a copy, so the course's own array keeps its order.
        ways = ways.clone();
        Arrays.sort(ways);
        int chosen = 0;
        // Picks the last way in sorted order whose quality is at most mQuality, or index 0 if none
        // is. If sorting gives qualities 1, 2, 3 and mQuality is 2, the choice is index 1; with
        // mQuality 0 it is index 0.
        for (int i = 0; i < ways.length; i++) {
            if (ways[i].getVideo_quality() <= mQuality) {
                chosen = i;
            }
        }
        mCurrentWay = ways[chosen];
        // The screen gets the sorted ways and the chosen index even when the url below turns out
        // to be empty.
        mHandler.obtainMessage(14, chosen, 0, ways).sendToTarget();
        if (TextUtils.isEmpty(mCurrentWay.getVideo_play_url())) {
            mHandler.obtainMessage(12).sendToTarget();
            return;
        }
        prepare(mCurrentWay.getVideo_play_url());
    }

    /**
     * Plays a scanned course address.
     */
    public void startZxingPlaySyc(String url, String mediaId, String videoId, long vendorId) {
        mCurrentWay = null;
        mPlayTime = 0;
        mIsRealPlay = true;
        prepare(url);
    }

    public void playAppointedVideo(int index, boolean isFree, boolean isPaid) {
        // Starts from mPlayTime as left by setPlayTime or the last start, not from zero.
        startPlaySyc(index, mPlayTime, isFree, isPaid, true);
        notifyPlayNext(index);
    }

    public void playNext() {
        if (mPlayIndex < mPlayList.size() - 1) {
            startPlaySyc(mPlayIndex + 1, 0, mIsFree, mIsPaid, true);
            // By now startPlaySyc has moved mPlayIndex to the new course, so the listener gets the
            // new index.
            notifyPlayNext(mPlayIndex);
        }
    }

    public void playPrevious() {
        if (mPlayIndex > 0) {
            startPlaySyc(mPlayIndex - 1, 0, mIsFree, mIsPaid, true);
            notifyPlayNext(mPlayIndex);
        }
    }

    /**
     * Switches the current course to another quality at the same position.
     */
    public void playQualityVideo(boolean isRealPlay, int quality) {
        mQuality = quality;
        // The position is read as an argument before startPlaySyc resets the player. If the player
        // is not prepared, it is 0 and the course starts over.
        startPlaySyc(mPlayIndex, getCurrentPosition(), mIsFree, mIsPaid, isRealPlay);
    }

    private void notifyPlayNext(int index) {
        if (mOnPlayNextListener != null) {
            mOnPlayNextListener.onPlayNext(index);
        }
    }

    private void prepare(String url) {
        try {
            // Listeners are attached only when the player is created. A reused player is reset to
            // idle so that a new data source can be set.
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setOnPreparedListener(this);
                mMediaPlayer.setOnCompletionListener(this);
                mMediaPlayer.setOnErrorListener(this);
                mMediaPlayer.setOnInfoListener(this);
                mMediaPlayer.setOnSeekCompleteListener(this);
                mMediaPlayer.setOnBufferingUpdateListener(this);
            } else {
                mMediaPlayer.reset();
            }
            // Cleared before preparing, so calls made while preparing are ignored until
            // onPrepared.
            mPrepared = false;
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setDataSource(url);
            if (mSurfaceHolder != null) {
                mMediaPlayer.setDisplay(mSurfaceHolder);
            }
            StatusManager.setStatus(StatusManager.Status.PREPARING);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "prepare " + url + " failed: " + e);
            StatusManager.setStatus(StatusManager.Status.ERROR);
            // Reported as an unknown MediaPlayer error, in the same message 2 that onError sends.
            mHandler.obtainMessage(2, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0).sendToTarget();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mPrepared = true;
        // The seek happens before start, so playback begins at the saved time; a time of 0 plays
        // from the beginning.
        if (mPlayTime > 0) {
            mp.seekTo(mPlayTime);
        }
        if (mIsRealPlay) {
            start();
            startHandler();
        } else {
            StatusManager.setStatus(StatusManager.Status.PAUSE);
        }
        // Sent whether or not playback started.
        mHandler.obtainMessage(7).sendToTarget();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Saved first, so the finished course is recorded before the next one replaces the index.
        // A position at or past the duration is stored as 0.
        recordPlayHistory();
        // An unpaid course that has a free time ends here without moving on.
        if (!mIsFree && !mIsPaid && getTryWatchTime() > 0) {
            stopHandler();
            StatusManager.setStatus(StatusManager.Status.PAUSE);
            mHandler.obtainMessage(10).sendToTarget();
        } else if (mPlayIndex < mPlayList.size() - 1) {
            // arg1 says whether the next course is the last. With 3 courses and index 1, the next
            // is 2, which is the last, so arg1 is 1.
            mHandler.obtainMessage(11, mPlayIndex + 1 == mPlayList.size() - 1 ? 1 : 0, 0).sendToTarget();
            playNext();
        } else {
            stopHandler();
            StatusManager.setStatus(StatusManager.Status.PAUSE);
            mHandler.obtainMessage(6).sendToTarget();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mPrepared = false;
        StatusManager.setStatus(StatusManager.Status.ERROR);
        mHandler.obtainMessage(2, what, extra).sendToTarget();
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            StatusManager.setStatus(StatusManager.Status.BUFFERING);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            // Buffering end restores playing or paused, following what the player reports.
            StatusManager.setStatus(mp.isPlaying() ? StatusManager.Status.PLAYING : StatusManager.Status.PAUSE);
        }
        mHandler.obtainMessage(3, what, extra).sendToTarget();
        return true;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // The SEEKING state set by seekTo ends here.
        StatusManager.setStatus(mp.isPlaying() ? StatusManager.Status.PLAYING : StatusManager.Status.PAUSE);
        mHandler.obtainMessage(4).sendToTarget();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        mHandler.obtainMessage(15, percent, 0).sendToTarget();
    }

    public void start() {
        // start and pause each act only when the player is in the opposite state, so repeated
        // calls send no duplicate messages.
        if (mPrepared && mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
            StatusManager.setStatus(StatusManager.Status.PLAYING);
            mHandler.obtainMessage(5).sendToTarget();
        }
    }

    public void pause() {
        if (mPrepared && mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            StatusManager.setStatus(StatusManager.Status.PAUSE);
            mHandler.obtainMessage(6).sendToTarget();
        }
    }

    public void seekTo(int position) {
        if (mPrepared && mMediaPlayer != null) {
            // The status stays SEEKING until onSeekComplete.
            StatusManager.setStatus(StatusManager.Status.SEEKING);
            mMediaPlayer.seekTo(position);
        }
    }

    public void reset() {
        if (mMediaPlayer != null) {
            // reset keeps the MediaPlayer object for the next prepare, while release frees it so
            // the next prepare builds a new one with its listeners.
            mMediaPlayer.reset();
        }
        mPrepared = false;
        StatusManager.setStatus(StatusManager.Status.IDLE);
    }

    public void release() {
        stopHandler();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
        StatusManager.setStatus(StatusManager.Status.IDLE);
    }

    public void destroy() {
        release();
        mOnPlayNextListener = null;
        mWebView = null;
    }

    public void startHandler() {
        // This guard keeps two starts from queuing two runnables, which would double the report
        // rate.
        if (!mHandlerRunning) {
            mHandlerRunning = true;
            mProgressHandler.post(mProgressRunnable);
        }
    }

    public void stopHandler() {
        mHandlerRunning = false;
        mProgressHandler.removeCallbacks(mProgressRunnable);
    }

    public boolean isPlaying() {
        return mPrepared && mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    public int getDuration() {
        return mPrepared && mMediaPlayer != null ? mMediaPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return mPrepared && mMediaPlayer != null ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public int getPlayIndex() {
        return mPlayIndex;
    }

    /**
     * Free seconds of an unpaid course in ms; 0 when the course may be watched whole.
     */
    public int getTryWatchTime() {
        // Free or paid courses, and scanned addresses, have no limit.
        if (mIsFree || mIsPaid || mCurrentWay == null) {
            return 0;
        }
        // 300 fee seconds give 300000 ms.
        return mCurrentWay.getFeeSeconds() * 1000;
    }

    private SharedPreferences getPrefs() {
        return mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private String getMediaId() {
        return mDetailsPage == null ? null : mDetailsPage.getId();
    }

    // a course is known by its db id, else by its id, as the screen looks courses up
    private String getEpisodeId(Videos videos) {
        return videos.getDb_id() != 0 ? String.valueOf(videos.getDb_id()) : videos.getId();
    }

    /**
     * Position in ms where the recent course of the media stopped, or null.
     */
    public String getPlayHistory(String mediaId) {
        return getPlayHistory(mediaId, getRecentHistory(mediaId));
    }

    public String getPlayHistory(String mediaId, String episodeId) {
        if (mediaId == null || episodeId == null) {
            return null;
        }
        // Positions are stored as strings under position_<mediaId>_<episodeId>, written by
        // recordPlayHistory.
        return getPrefs().getString("position_" + mediaId + "_" + episodeId, null);
    }

    /**
     * Id of the course of the media watched last, or null.
     */
    public String getRecentHistory(String mediaId) {
        if (mediaId == null) {
            return null;
        }
        // recent_<mediaId> holds the course id saved last.
        return getPrefs().getString("recent_" + mediaId, null);
    }

    public void recordPlayHistory() {
        String mediaId = getMediaId();
        if (mediaId == null || mPlayList == null || mPlayIndex < 0 || mPlayIndex >= mPlayList.size()) {
            return;
        }
        String episodeId = getEpisodeId(mPlayList.get(mPlayIndex));
        int position = getCurrentPosition();
        int duration = getDuration();
        // A course played to its end is saved as 0 so it starts over next time. When the player is
        // not prepared, both values are 0 and 0 is saved.
        if (duration > 0 && position >= duration) {
            position = 0;
        }
        // Both keys are written in one edit, which is applied asynchronously.
        getPrefs().edit().putString("recent_" + mediaId, episodeId)
                .putString("position_" + mediaId + "_" + episodeId, String.valueOf(position)).apply();
    }

    /**
     * Play statistics: event type, its position code and a duration in ms.
     */
    public void report(int eventType, int eventPos, long duration) {
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("eventType", String.valueOf(eventType));
            map.put("eventPos", String.valueOf(eventPos));
            map.put("duration", String.valueOf(duration));
            map.put("playerType", String.valueOf(mPlayerType));
            map.put("playerSubType", String.valueOf(mPlayerSubType));
            // Without a detail page, this sends the text "null".
            map.put("mediaId", String.valueOf(getMediaId()));
            if (mPlayList != null && mPlayIndex >= 0 && mPlayIndex < mPlayList.size()) {
                map.put("videoId", getEpisodeId(mPlayList.get(mPlayIndex)));
            }
            ExceptionReport.getExceptionReport(mContext, UtilTools.getAAAppkey(mContext), UtilTools.getDeviceId())
                    .reportInfo(map);
        } catch (Exception e) {
            // Any failure while building or sending the report is logged here and never reaches
            // the caller.
            Log.e(TAG, "report failed: " + e);
        }
    }

    public interface OnPlayNextListener {
        void onPlayNext(int position);
    }
}
