package com.bradalor.hmcttheme5;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * The switch of the Hmct switch rows (layout preference_widget_switch_vision).
 */
public class HmctSwitch extends Switch {

    public HmctSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
