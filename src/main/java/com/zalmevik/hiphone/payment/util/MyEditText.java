package com.zalmevik.hiphone.payment.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The card number field; the text comes back without the spaces shown between digit groups.
 */
public class MyEditText extends EditText {

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getTrimText() {
        return getText().toString().replace(" ", "");
    }
}
