// Stand-in for the live-TV player SDK (com.selnofen.sdk.abs, not served by any registry): the base of
// the control overlay an app lays over the player; subclasses inflate their own controls into it.
package com.selnofen.sdk.abs.media;

import android.content.Context;
import android.widget.FrameLayout;

public class ThinkoPlayerCtrlView extends FrameLayout {

    public ThinkoPlayerCtrlView(Context context) {
        super(context);
    }
}
