/*
 * Builds a dialog from dialog_network_vod with the given title. Either button closes it and hands
 * the listener the button's name and whether the box is ticked.
 */
package com.zalmevik.hiphone.webappbase.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalmevik.hiphone.webappbase.R;

/**
 * First-run notice that the app uses the network, with a "don't ask again" box. The listener gets "ok" or
 * "cancel" and the state of the box.
 */
public class NetworkConnectDialog extends Dialog {
    private final OnCustomDialogListener mListener;
    private final CheckBox mCheckBox;

    public NetworkConnectDialog(Context context, String title, OnCustomDialogListener listener) {
        // The layout must hold dialog_title, dialog_checkbox, dialog_positive and dialog_negative,
        // or the lookups below throw.
        super(context, R.style.mydialog);
        mListener = listener;
        setContentView(R.layout.dialog_network_vod);
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        mCheckBox = (CheckBox) findViewById(R.id.dialog_checkbox);
        findViewById(R.id.dialog_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer("ok");
            }
        });
        findViewById(R.id.dialog_negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer("cancel");
            }
        });
    }

    private void answer(String button) {
        // Dismissed before the listener runs, so the dialog is gone whatever the listener then
        // does.
        dismiss();
        // With a null listener the buttons only close the dialog.
        if (mListener != null) {
            mListener.back(button, mCheckBox.isChecked());
        }
    }

    public interface OnCustomDialogListener {
        /**
         * btn_name is "ok" or "cancel", and rbflag is the checkbox state at the moment of the
         * click.
         */
        void back(String btn_name, boolean rbflag);
    }
}
