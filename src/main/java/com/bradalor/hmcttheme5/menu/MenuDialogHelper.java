package com.bradalor.hmcttheme5.menu;

import android.view.MenuItem;
import android.view.Window;

import com.android.internal.view.menu.MenuBuilder;

/**
 * Shows a context menu as a dialog; a tapped item goes to the window callback as a context menu
 * selection, as the platform's own context menus do.
 */
public class MenuDialogHelper extends com.android.internal.view.menu.MenuDialogHelper {

    public MenuDialogHelper(ContextMenuBuilder menu, final Window.Callback callback) {
        super(menu);
        menu.setCallback(new MenuBuilder.Callback() {
            @Override
            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                return callback != null && callback.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, item);
            }

            @Override
            public void onMenuModeChange(MenuBuilder menu) {
            }
        });
    }
}
