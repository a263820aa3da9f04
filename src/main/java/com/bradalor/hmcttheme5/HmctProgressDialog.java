package com.bradalor.hmcttheme5;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Progress dialog in the Hmct dialog theme.
 */
public class HmctProgressDialog extends ProgressDialog {

    public HmctProgressDialog(Context context) {
        super(context, R.style.Theme_Hmct_Light_Dialog_Alert);
    }
}
