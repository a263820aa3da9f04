// Stand-in for the UEI QuickSet SDK's caller helper (com.uei.encryption), which no registry serves: only
// the member the app calls. It turns the scrambled key into the text sent as "auth"; a null key gives null.
package com.uei.encryption.helpers;

import android.util.Base64;

public class CallerHelper {

    public String getEncryptedStringBase64(byte[] key) {
        return key == null ? null : Base64.encodeToString(key, Base64.NO_WRAP);
    }
}
