/*
 * Replaces VolumePreference's dialog with one built by HmctAlertDialog.Builder, while the base
 * DialogPreference still manages it. showDialog builds the dialog, writes it and a starting button
 * into the base class's private fields and registers for activity-destroy callbacks by reflection,
 * then shows it with this preference as dismiss and button listener. onCreateDialogView depends on
 * the builder created earlier in showDialog. onBindView adjusts the row from the "selectedString"
 * and "hideGoButton" extras and caps the width of the right-hand text.
 */
package com.bradalor.hmcttheme;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.preference.VolumePreference;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class HmctVolumePreference extends VolumePreference{
	private HmctAlertDialog.Builder mBuilder;

	public HmctVolumePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Gives the row the go-style widget area that onBindView hides or fills.
		setWidgetLayoutResource(R.layout.preference_widget_gogogo);
	}
	
    /**
     * Inflates with the builder's context so the content takes the dialog's theme; mBuilder is
     * assigned only in showDialog, which calls this right after assigning it.
     */
    protected View onCreateDialogView() {
        View contentView = null;
        if (getDialogLayoutResource() != 0) {
            LayoutInflater inflater = LayoutInflater.from(mBuilder.getContext());
            contentView =inflater.inflate(getDialogLayoutResource(), null);
        }
        return contentView;
    }
    
    @Override
	protected void showDialog(Bundle state) {
		Context context = getContext();

        // Passing this as the button listener sends presses to DialogPreference's own click
        // handling.
        mBuilder = new HmctAlertDialog.Builder(context)
            .setTitle(getDialogTitle())
            .setIcon(getDialogIcon())
            .setPositiveButton(getPositiveButtonText(), this)
            .setNegativeButton(getNegativeButtonText(), this);

        View contentView = onCreateDialogView();
        // Without a dialog layout resource the dialog falls back to a plain message.
        if (contentView != null) {
            onBindDialogView(contentView);
            mBuilder.setView(contentView);
        } else {
            mBuilder.setMessage(getDialogMessage());
        }
        final Dialog dialog = mBuilder.create();
        // store the dialog in DialogPreference's private field so the base class can manage it
        try {
        	// Putting the dialog in the base class's field lets the base class's dialog handling
        	// see the dialog made here.
        	Field fd = DialogPreference.class.getDeclaredField("mDialog");
        	fd.setAccessible(true);
        	fd.set(HmctVolumePreference.this,dialog);
        	Field wb = DialogPreference.class.getDeclaredField("mWhichButtonClicked");
        	wb.setAccessible(true);
        	// Sets the recorded button to BUTTON_NEGATIVE before any press.
        	wb.setInt(HmctVolumePreference.this, DialogInterface.BUTTON_NEGATIVE);
        	Method reg = PreferenceManager.class.getDeclaredMethod("registerOnActivityDestroyListener",
        	        Class.forName("android.preference.PreferenceManager$OnActivityDestroyListener"));
        	reg.setAccessible(true);
        	// Registers this preference with the preference manager for activity-destroy
        	// callbacks; all three reflective steps share one try, so a failure skips the steps
        	// after it, and nothing is logged.
        	reg.invoke(getPreferenceManager(), HmctVolumePreference.this);
        } catch (Exception e) {}
        
        if (state != null) {
            // A saved state restores the dialog's contents, for example after a configuration
            // change.
            dialog.onRestoreInstanceState(state);
        }
        dialog.setOnDismissListener(HmctVolumePreference.this);
        dialog.show();
    }
    
    protected void onBindView(View view) {
        super.onBindView(view);
        
        TextView sel = (TextView) view.findViewById(android.R.id.text1);
        TextView sum = (TextView) view.findViewById(android.R.id.summary);
        TextView title = (TextView) view.findViewById(android.R.id.title);
        String selectedString = getExtras().getString("selectedString");
        // Only the presence of the "hideGoButton" key counts, whatever its value; it hides the
        // widget frame.
        if(getExtras().get("hideGoButton")!=null){
        	View fl = view.findViewById(android.R.id.widget_frame);
            if(fl!=null){
                fl.setVisibility(View.GONE);
            }
        } else{
        	if(!TextUtils.isEmpty(selectedString)){
            	// When the selected text matches the summary, the summary shows on the right only
            	// and the line below the title is hidden.
            	if(selectedString.equals(getSummary())){
            		sel.setText(getSummary());
            		sum.setVisibility(View.GONE);
            	}else{
            		sel.setText(selectedString);
            	}
            }
        	
        	String s = sel.getText().toString();
            if (s != null) {
            	String t = title.getText().toString();
                float length = title.getPaint().measureText(t);
                // Density is truncated to an int, so 2.625 becomes 2. Example: width 1080, density
                // 3 and a title measuring 300 pixels give 1080 - 3*16*5 - 300 = 540 pixels at
                // most.
                int density = (int) sel.getResources().getDisplayMetrics().density;
                int maxWidth = sel.getResources().getDisplayMetrics().widthPixels;
                sel.setMaxWidth((int)(maxWidth - density * 16 * 5 - length));
            }
        }
        
    }
}
