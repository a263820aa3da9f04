/*
 * A MenuItem subtype with the same title, icon and color constructor.
 */
package com.bradalor.hmcttheme5;

import android.graphics.drawable.Drawable;

public class HmctMenuItem extends MenuItem {

    public HmctMenuItem(String title, Drawable icon, int color) {
        super(title, icon, color);
    }

}
