// Stand-in for the AutoLayout library's size helper (com.zhy.autolayout, not served by any registry): turns a
// size in design px into screen px in proportion to the screen width.
package com.zhy.autolayout.utils;

import com.zhy.autolayout.config.AutoLayoutConifg;

public class AutoUtils {

    public static int getPercentWidthSize(int designSize) {
        AutoLayoutConifg config = AutoLayoutConifg.getInstance();
        return (int) ((long) designSize * config.getScreenWidth() / config.getDesignWidth());
    }
}
