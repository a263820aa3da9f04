/*
 * Hands out the inherited RemoteKey constants through a lazily created shared instance, covering
 * navigation, OK, menu, home, return, power, mute, volume and digits 0 to 9. The getters hold no
 * logic beyond the read, so callers depend on the singleton rather than on the constants directly.
 */
package com.zalmevik.ms.interfaces;

import com.zalmevik.ms.keybase.RemoteKey;

/**
 * Key names sent to the TV by the remote screens; each getter returns the same-named RemoteKey
 * field.
 */
public class RemoteKeyInterface extends RemoteKey {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static RemoteKeyInterface instance;

    public static RemoteKeyInterface getInstance() {
        // Locking on the class lets only one thread create the instance even under concurrent
        // first calls; every call takes the lock, not only the first.
        synchronized (RemoteKeyInterface.class) {
            if (instance == null) {
                instance = new RemoteKeyInterface();
            }
            return instance;
        }
    }

    public String getKeyUp() {
        return KEY_UP;
    }

    public String getKeyDown() {
        return KEY_DOWN;
    }

    public String getKeyLeft() {
        return KEY_LEFT;
    }

    public String getKeyRight() {
        return KEY_RIGHT;
    }

    public String getKeyOk() {
        return KEY_OK;
    }

    public String getKeyMenu() {
        return KEY_MENU;
    }

    public String getKeyHome() {
        return KEY_HOME;
    }

    public String getKeyReturns() {
        return KEY_RETURNS;
    }

    public String getKeyPower() {
        return KEY_POWER;
    }

    public String getKeyMute() {
        return KEY_MUTE;
    }

    public String getKeyVolumeUp() {
        return KEY_VOLUMEUP;
    }

    public String getKeyVolumeDown() {
        return KEY_VOLUMEDOWN;
    }

    public String getKey0() {
        return KEY_0;
    }

    public String getKey1() {
        return KEY_1;
    }

    public String getKey2() {
        return KEY_2;
    }

    public String getKey3() {
        return KEY_3;
    }

    public String getKey4() {
        return KEY_4;
    }

    public String getKey5() {
        return KEY_5;
    }

    public String getKey6() {
        return KEY_6;
    }

    public String getKey7() {
        return KEY_7;
    }

    public String getKey8() {
        return KEY_8;
    }

    public String getKey9() {
        return KEY_9;
    }
}
