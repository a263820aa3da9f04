/*
 * Title and message are set in the constructor from the dialog_common_vod layout under the
 * mydialog style. Both setters share setButton and pass BUTTON_POSITIVE or BUTTON_NEGATIVE, so one
 * listener can tell the buttons apart by its which argument.
 */
package com.zalmevik.hiphone.webappbase.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalmevik.hiphone.webappbase.R;

/**
 * Dialog with a title, a message and up to two buttons; a button shows once it is given. A click runs its
 * listener, then closes the dialog.
 */
public class CommonDialog extends Dialog {
    private Button mPositiveButton;
    private Button mNegativeButton;

    public CommonDialog(Context context, String title, String msg) {
        super(context, R.style.mydialog);
        setContentView(R.layout.dialog_common_vod);
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        ((TextView) findViewById(R.id.dialog_message)).setText(msg);
        mPositiveButton = (Button) findViewById(R.id.dialog_positive);
        mNegativeButton = (Button) findViewById(R.id.dialog_negative);
    }

    public void setPositiveButton(String text, OnClickListener listener) {
        setButton(mPositiveButton, text, listener, DialogInterface.BUTTON_POSITIVE);
    }

    public void setNegativeButton(String text, OnClickListener listener) {
        setButton(mNegativeButton, text, listener, DialogInterface.BUTTON_NEGATIVE);
    }

    private void setButton(Button button, String text, final OnClickListener listener, final int which) {
        // Calling a setter again replaces the button's text and its earlier listener.
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener still closes the dialog.
                if (listener != null) {
                    listener.onClick(CommonDialog.this, which);
                }
                // dismiss runs after the listener, so the listener still sees the dialog open but
                // cannot keep it open.
                dismiss();
            }
        });
    }
}
