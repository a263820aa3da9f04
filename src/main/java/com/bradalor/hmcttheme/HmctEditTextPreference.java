/*
 * A text-entry preference whose row shows a widget layout and a value label, and whose edit dialog
 * is built with HmctAlertDialog. showDialog builds that dialog and writes it and a default button
 * into DialogPreference's private state through reflection. It also registers for activity
 * destruction, so the base class's click, dismiss and destroy handling works with it. Row text is
 * driven by the extras "selectedString" and "hideGoButton".
 */
package com.bradalor.hmcttheme;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class HmctEditTextPreference extends EditTextPreference {

    public HmctEditTextPreference(Context context, AttributeSet xmlAttr){
        super(context, xmlAttr);
        setWidgetLayoutResource(R.layout.preference_widget_gogogo);
    }

    @Override
    protected void showDialog(Bundle state) {
        Context context = getContext();
        // Passing this as the button listener lets DialogPreference.onClick record which button
        // was pressed.
        final HmctAlertDialog.Builder mBuilder = new HmctAlertDialog.Builder(context)
            .setTitle(getDialogTitle())
            .setIcon(getDialogIcon())
            .setPositiveButton(android.R.string.ok, this)
            .setNegativeButton(android.R.string.cancel, this);

        View contentView = null;
        LayoutInflater inflater = LayoutInflater.from(mBuilder.getContext());
        // The inflated view goes through onBindDialogView, which attaches the EditText before the
        // builder gets it.
        contentView = inflater.inflate(getDialogLayoutResource(), null);
        if (contentView != null) {
            onBindDialogView(contentView);
            mBuilder.setView(contentView);
        } else {
            mBuilder.setMessage(getDialogMessage());
        }

        final Dialog dialog = mBuilder.create();
        // Store the dialog in DialogPreference's private field so the base class can manage it
        try {
            // Any reflection failure is swallowed, and the dialog is still shown, just without
            // this base-class bookkeeping.
            Field fd = DialogPreference.class.getDeclaredField("mDialog");
            fd.setAccessible(true);
            fd.set(this, dialog);
            // Starting at NEGATIVE makes a dismissal without a button press count as cancel, since
            // the base onDismiss treats only POSITIVE as a result.
            Field wb = DialogPreference.class.getDeclaredField("mWhichButtonClicked");
            wb.setAccessible(true);
            wb.setInt(this, DialogInterface.BUTTON_NEGATIVE);
            // Registration lets the base class's activity-destroy callback dismiss this dialog.
            Method reg = PreferenceManager.class.getDeclaredMethod("registerOnActivityDestroyListener",
                    Class.forName("android.preference.PreferenceManager$OnActivityDestroyListener"));
            reg.setAccessible(true);
            reg.invoke(getPreferenceManager(), this);
        } catch (Exception e) {
        }
        if (state != null) {
            dialog.onRestoreInstanceState(state);
        }

        // The base class's onDismiss closes the dialog out and reports the recorded button.
        dialog.setOnDismissListener(this);
        dialog.show();
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        TextView sel = (TextView)view.findViewById(android.R.id.text1);
        TextView sum = (TextView)view.findViewById(android.R.id.summary);
        TextView title = (TextView)view.findViewById(android.R.id.title);
        String selectedString = getExtras().getString("selectedString");

        // Mere presence of the key hides the widget frame, whatever its value.
        if (getExtras().get("hideGoButton") != null) {
            View fl = (View)view.findViewById(android.R.id.widget_frame);
            if(fl != null){
                fl.setVisibility(View.GONE);
            }
        }else{
            // An empty selectedString, or one equal to the summary, shows the summary in text1 and
            // hides the summary view; otherwise text1 shows selectedString.
            if(TextUtils.isEmpty(selectedString)){
                sel.setText(this.getSummary());
                sum.setVisibility(View.GONE);
            }else if(selectedString.equals(this.getSummary())){
                sel.setText(this.getSummary());
                sum.setVisibility(View.GONE);
            }else{
                sel.setText(selectedString);
            }
            boolean hasText1=false;
            String selText=sel.getText().toString();
            if(selText!=null){
                hasText1=true;
            }
            if(hasText1){
                String titleText=title.getText().toString();
                float length=title.getPaint().measureText(titleText);
                // Caps the label width at screen width minus 80 times density minus the title
                // width. Density is truncated to an int, so 2.625 becomes 2. With a width of 1080,
                // density 3 and a title 300 wide, the cap is 540.
                int density = (int)sel.getResources().getDisplayMetrics().density;
                int maxWidth=(int)sel.getResources().getDisplayMetrics().widthPixels;
                sel.setMaxWidth((int)(maxWidth-density*16*5-length));
            }
        }
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        final EditText et = this.getEditText();
        et.setSelectAllOnFocus(true);

        final ViewGroup parentLayout = (ViewGroup)et.getParent();
        // Sets 28dp left and right padding on the EditText's parent and keeps its top and bottom
        // padding.
        final int padding = (int)(28 * getContext().getResources().getDisplayMetrics().density);
        parentLayout.setPadding(padding, parentLayout.getPaddingTop(), padding, parentLayout.getPaddingBottom());
    }

}
