// Stand-in for the live-TV player SDK (com.selnofen.sdk.player, not served by any registry): the
// process-wide player environment. A player only plays between setUp and tearDown.
package com.selnofen.sdk.player;

import android.content.Context;

public class ThinkoEnvironment {
    private static Context sContext;

    public static synchronized void setUp(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized void tearDown() {
        sContext = null;
    }

    static synchronized boolean isSetUp() {
        return sContext != null;
    }
}
