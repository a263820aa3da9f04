/*
 * Shows this preference's dialog with HmctAlertDialog and lays out its row with a selection text
 * beside the title. showDialog builds the builder and keeps it in mBuilder so onCreateDialogView
 * can inflate with the builder's context. It then creates the dialog and writes it into
 * DialogPreference's private state by reflection, so the superclass's button, dismiss and
 * save-state handling treat it as its own dialog. initDialogState holds the reflection shared with
 * the other Hmct dialog preferences. onBindView reads the selectedString and hideGoButton extras
 * to decide what the row's text1 and widget frame show.
 */
package com.bradalor.hmcttheme5;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class HmctDialogPreference extends DialogPreference {

    /**
     * Replaced at the start of each showDialog call; null before the first call.
     */
    private HmctAlertDialog.Builder mBuilder;

	public HmctDialogPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
        setWidgetLayoutResource(R.layout.preference_widget_gogogo);
	}

	protected View onCreateDialogView() {
		View contentView = null;
		// Inflates with mBuilder's context, so this must run only after showDialog has created
		// mBuilder; a layout resource of 0 yields null, and showDialog then falls back to the
		// dialog message.
		if (getDialogLayoutResource() != 0) {
			LayoutInflater inflater = LayoutInflater.from(mBuilder.getContext());
			contentView = inflater.inflate(getDialogLayoutResource(), null);
		}
		return contentView;
    }
    
	protected void showDialog(Bundle state) {
        Context context = getContext();
        
        // Both buttons report to this preference, whose DialogPreference onClick records which one
        // was pressed.
        mBuilder = new HmctAlertDialog.Builder(context)
                .setTitle(getDialogTitle())
                .setIcon(getDialogIcon())
                .setPositiveButton(getPositiveButtonText(), this)
                .setNegativeButton(getNegativeButtonText(), this);
        
        View contentView = onCreateDialogView();
        if (contentView != null) {
            onBindDialogView(contentView);
            mBuilder.setView(contentView);
        } else {
            mBuilder.setMessage(getDialogMessage());
        }
        
        // mDialog is filled by reflection so getDialog, onSaveInstanceState and onDismiss in
        // DialogPreference work with this dialog; if a reflective step throws, the dialog still
        // shows but those fields keep their old values.
        final Dialog dialog = mBuilder.create();
        try {
            Field fd = DialogPreference.class.getDeclaredField("mDialog");
            fd.setAccessible(true);
            fd.set(this, dialog);
            initDialogState(this);
        } catch (Exception e) {

        }
        // Restoring comes after create and before show, so saved view state replaces the freshly
        // bound values.
        if (state != null) {
            dialog.onRestoreInstanceState(state);
        }
        // DialogPreference's onDismiss reports the result from mWhichButtonClicked, which
        // initDialogState starts as negative, so a dialog closed without a button counts as
        // cancelled.
        dialog.setOnDismissListener(this);
        dialog.show();
    }
	
	protected void onBindView(View view) {
		super.onBindView(view);
        // The left padding is 24dp converted to pixels; at a density of 2.75 it is 66 px.
        float dst = view.getResources().getDisplayMetrics().density;
        view.setPadding((int) (24*dst), 0, 0, 0);
        
        TextView sel = (TextView)view.findViewById(android.R.id.text1);
        TextView sum = (TextView)view.findViewById(android.R.id.summary);
        TextView title = (TextView) view.findViewById(android.R.id.title);
        String selectedString = getExtras().getString("selectedString");
        // Only the key's presence is checked, so any value, false included, hides the widget
        // frame.
        if (getExtras().get("hideGoButton") != null) {
        	View fl = view.findViewById(android.R.id.widget_frame);
        	if (fl != null) {
                fl.setVisibility(View.GONE);
            }
        } else {
            // An empty selectedString leaves text1 as the layout gave it; a value equal to the
            // summary moves the summary into text1 and hides the summary line.
            if (!TextUtils.isEmpty(selectedString)) {
                if (selectedString.equals(getSummary())) {
            	    sel.setText(getSummary());
            	    sum.setVisibility(View.GONE);
                } else {
                    sel.setText(selectedString);
                }
            }
            // dynamic set the position of sel view
            String s = sel.getText().toString();
            if(s != null){
	            String t = title.getText().toString();
	            float length = title.getPaint().measureText(t);
	            final int MAX_TEXT_VIEW_GAP  = 16; //16dp
	            // The cast truncates density, so 2.75 becomes 2; with a 1080 px screen and a title
	            // 200 px wide the limit is 1080 - 2*16*5 - 200 = 720 px.
	            int dst_pixel = (int) sel.getResources().getDisplayMetrics().density;
	            int screenWidth = sel.getResources().getDisplayMetrics().widthPixels;
	            
	      	    sel.setMaxWidth((int)(screenWidth - dst_pixel * MAX_TEXT_VIEW_GAP * 5 - length));
            }
        }
	}

    /**
     * Starts mWhichButtonClicked as negative, as DialogPreference does for the dialogs it shows
     * itself, and registers the preference for the activity's destroy so that the dialog is
     * dismissed with it. Called by the Hmct dialog preferences once mDialog holds their dialog.
     */
    static void initDialogState(DialogPreference preference) throws Exception {
        Field wb = DialogPreference.class.getDeclaredField("mWhichButtonClicked");
        wb.setAccessible(true);
        wb.setInt(preference, DialogInterface.BUTTON_NEGATIVE);
        // The listener interface is not public, so it is looked up by name; the preference itself
        // is passed as the listener, as DialogPreference implements that interface. If an earlier
        // reflective step throws, registration is skipped and the exception goes to the caller.
        Method reg = PreferenceManager.class.getDeclaredMethod("registerOnActivityDestroyListener",
                Class.forName("android.preference.PreferenceManager$OnActivityDestroyListener"));
        reg.setAccessible(true);
        reg.invoke(preference.getPreferenceManager(), preference);
    }
}
