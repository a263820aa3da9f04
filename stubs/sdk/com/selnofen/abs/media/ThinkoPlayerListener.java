// Stand-in for the live-TV player SDK (com.selnofen.abs, not served by any registry): player events.
package com.selnofen.abs.media;

public interface ThinkoPlayerListener {
    void onPrepared();

    void onNetworkSpeedUpdate(int speed);

    boolean onInfo(int what, int extra);

    boolean onError(int what, int extra);

    void onCompletion();

    void onBuffer(int mediaPlayerState);
}
