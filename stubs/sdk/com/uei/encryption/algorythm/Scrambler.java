// Stand-in for the UEI QuickSet SDK's key scrambler (com.uei.encryption), which no registry serves: only
// the member the app calls. It mixes the caller's key bytes; a null key stays null.
package com.uei.encryption.algorythm;

public class Scrambler {

    public static byte[] vencr(byte[] key) {
        if (key == null) return null;
        byte[] out = new byte[key.length];
        int mix = 0x5a;
        for (int i = 0; i < key.length; i++) {
            out[i] = (byte) (key[i] ^ mix);
            mix = (mix * 31 + out[i]) & 0xff;
        }
        return out;
    }
}
