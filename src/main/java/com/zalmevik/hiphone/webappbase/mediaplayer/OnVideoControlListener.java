package com.zalmevik.hiphone.webappbase.mediaplayer;

/**
 * The player calls the page bridge forwards to the screen that holds the player.
 */
public interface OnVideoControlListener {
    void showVideoPlayer(int height);

    void refreshVideoDetailData(String detailData, boolean isBuyed, int playIndex, int playPosition);

    void playVideo(String programId, String episodeId, String playUrl, int position, int playHistoryPosition, boolean play);

    void pauseVideo();

    void hideVideoPlayer();

    int getCurrentPlayPosition();

    void reload();

    void refreshVipInfo(String vipInfo);
}
