/*
 * Supplies one key-code String per remote-control button, with a getter for each. The buttons
 * cover digits, source and home, navigation and OK, volume, mute and channel, media transport,
 * colour keys, mouse buttons, app and player shortcuts, power, and a block of voice keys. The
 * interface fixes only the return type, not the format of the strings, so each implementation
 * decides what every getter returns.
 */
package com.zalmevik.ms.interfaces.base;

public interface RemoteInterface {
    /**
     * Digits run from getKey1 through getKey9 and end with getKey0, following keypad order rather
     * than numeric order.
     */
    public String getKey1();

    public String getKey2();

    public String getKey3();

    public String getKey4();

    public String getKey5();

    public String getKey6();

    public String getKey7();

    public String getKey8();

    public String getKey9();

    public String getKey0();

    public String getKeySources();

    public String getKeyHome();

    public String getKeyZoom();

    public String getKeyTvs();

    public String getRadios();

    public String getKeyPrograms();

    public String getKeyFavoritess();

    public String getKeyMenu();

    public String getKeyInfo();

    public String getKeyEpg();

    public String getKeyExit();

    public String getKeyReturns();

    public String getKeyUp();

    public String getKeyDown();

    public String getKeyLeft();

    public String getKeyRight();

    public String getKeyOk();

    public String getKeyVolumeUp();

    public String getKeyVolumeDown();

    public String getKeyMute();

    public String getKeyUpMouseSesliders();

    public String getKeyDownMouseSesliders();

    /**
     * The three mouse-button getters, left, middle and right, follow the two up and down getters
     * above.
     */
    public String getKeyLeftMouseKey();

    public String getKeyMiddleMouseKey();

    public String getKeyRightMouseKey();

    public String getKeyChannelUp();

    public String getKeyChannelDown();

    public String getKeyPrevious();

    public String getKeyBacks();

    public String getKeyPlay();

    public String getKeyRests();

    public String getKeyStop();

    public String getKeyForwards();

    public String getKeyNext();

    public String getKeyRed();

    public String getKeyGreen();

    public String getKeyYellow();

    public String getKeyBlue();

    public String getKeySleeps();

    public String getKeyAudio();

    public String getKeyVideo();

    public String getKeySubTitle();

    public String getKeyAudioChannels();

    public String getKeyAudioTracks();

    public String getKeySearch();

    public String getKeySavePowers();

    /**
     * Mute has three getters: getKeyMute above, plus these two separate TV mute and unmute
     * getters.
     */
    public String getKeyTvMute();

    public String getKeyTvUnMute();

    public String getKeyAppVidaa();

    public String getKeyAlternates();

    public String getKeyPlayerQiyi();

    public String getKeyTvVidaa();

    public String getKeyVodVidaa();

    public String getKeyMediaVidaa();

    public String getKeyPlayerVideo();

    public String getKeyPlayerAudio();

    public String getKeyPlayerPhoto();

    public String getKeyPlayerLetv();

    public String getKeyPower();

    // 语音按键
    public String getKeyVgrActive();

    /**
     * After getKeyVgrActive the voice getters run as deactivate, then left and right, then wave
     * with its own left and right, then a command group of start, stop and exit.
     */
    public String getKeyVgrDeActive();

    public String getKeyVgrLeft();

    public String getKeyVgrRight();

    public String getKeyVgrWave();

    public String getKeyVgrWaveLeft();

    public String getKeyVgrWaveRight();

    public String getKeyVgrCmdStart();

    public String getKeyVgrCmdStop();

    public String getKeyVgrCmdExit();

    public String getKey3ds();

}
