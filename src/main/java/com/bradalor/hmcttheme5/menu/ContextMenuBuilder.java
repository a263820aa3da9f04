package com.bradalor.hmcttheme5.menu;

import android.content.Context;

/**
 * The platform's context menu, filled by an OnCreateContextMenuListener and shown by
 * MenuDialogHelper.
 */
public class ContextMenuBuilder extends com.android.internal.view.menu.ContextMenuBuilder {

    public ContextMenuBuilder(Context context) {
        super(context);
    }
}
