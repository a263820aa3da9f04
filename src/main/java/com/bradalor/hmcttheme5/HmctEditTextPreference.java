/*
 * An EditTextPreference whose dialog is built with HmctAlertDialog, with fixed OK and Cancel
 * buttons, the cursor after the text and the keyboard shown on open. showDialog inflates the
 * dialog layout and lets onBindDialogView place the EditText and pad its container. It then
 * creates the dialog and hands it to DialogPreference's private fields through reflection and
 * HmctDialogPreference.initDialogState. onBindView shows the selectedString extra or the summary
 * in the row's text1 and limits that view's width by the title's measured size.
 */
package com.bradalor.hmcttheme5;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.preference.EditTextPreference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;

public class HmctEditTextPreference extends EditTextPreference {

	public HmctEditTextPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
        setWidgetLayoutResource(R.layout.preference_widget_gogogo);
       }

	protected void showDialog(Bundle state) {
        Context context = getContext();
        
        // The buttons use the platform ok and cancel strings, not the preference's own button
        // text.
        HmctAlertDialog.Builder mBuilder = new HmctAlertDialog.Builder(context)
                .setTitle(getDialogTitle())
                .setIcon(getDialogIcon())
                .setPositiveButton(android.R.string.ok, this)
                .setNegativeButton(android.R.string.cancel, this);
        
        
       LayoutInflater inflater = LayoutInflater.from(mBuilder.getContext());
       // Inflated with the builder's context; the dialog message is used only when no view comes
       // back.
       View contentView = inflater.inflate(getDialogLayoutResource(),null);
       if (contentView != null) 
       {
            onBindDialogView(contentView);
            mBuilder.setView(contentView);
       } else 
       {
            mBuilder.setMessage(getDialogMessage());
        }
        
        final Dialog dialog = mBuilder.create();
        try {
            // Puts the dialog into DialogPreference's private mDialog so the superclass's
            // getDialog() and state saving use it, and starts mWhichButtonClicked as negative.
            // A reflection failure is ignored and leaves the fields unset.
            Field fd = DialogPreference.class.getDeclaredField("mDialog");
            fd.setAccessible(true);
            fd.set(this, dialog);
            HmctDialogPreference.initDialogState(this);
        } catch (Exception e) {

        }
        if (state != null) {
            dialog.onRestoreInstanceState(state);
        }
        dialog.setOnDismissListener(this);
        
        // SOFT_INPUT_STATE_ALWAYS_VISIBLE asks for the soft keyboard whenever the dialog window
        // gains focus, so it is set on the window before show.
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.show();
    }
	
    protected void onBindView(View view) {
        super.onBindView(view);
        float dst = view.getResources().getDisplayMetrics().density;
        view.setPadding((int) (24*dst), 0, 0, 0);
        TextView sel = (TextView) view.findViewById(android.R.id.text1);
        TextView sum = (TextView) view.findViewById(android.R.id.summary);
        TextView title = (TextView)view.findViewById(android.R.id.title);
        String selectedString = getExtras().getString("selectedString");
        if (getExtras().get("hideGoButton") != null) {
        	View fl = view.findViewById(android.R.id.widget_frame);
        	if (fl != null) {
                fl.setVisibility(View.GONE);
            }
        } else {
			// Unlike HmctPreference, an empty selectedString still puts the summary into text1 and
			// hides the summary line.
			if(TextUtils.isEmpty(selectedString)){
				sel.setText(getSummary());
				sum.setVisibility(View.GONE);
			}
			else if(selectedString.equals(getSummary())){
				sel.setText(getSummary());
				sum.setVisibility(View.GONE);
			}
			else{
				sel.setText(selectedString);
			}
			// dynamic set the position of sel view
			String s = sel.getText().toString();
			if(s != null){
				String t = title.getText().toString();
				float length = title.getPaint().measureText(t);
				final int MAX_TEXT_VIEW_GAP  = 16; //16dp
				// With density 3.0 and a 1440 px screen, a 300 px title leaves 1440 - 3*80 - 300 =
				// 900 px for text1.
				int dst_pixel = (int) sel.getResources().getDisplayMetrics().density;
				int screenWidth = sel.getResources().getDisplayMetrics().widthPixels;
		        
		      	sel.setMaxWidth((int)(screenWidth - dst_pixel * MAX_TEXT_VIEW_GAP * 5 - length));
			}
        }
    }
    
    @Override
    protected void onBindDialogView(View view) {
        // The superclass attaches the EditText to the dialog view, so getEditText and its parent
        // are read only after this call.
        super.onBindDialogView(view);
        EditText et = getEditText();
        // Moves the cursor to the end of the current text, for example to position 5 for a
        // five-letter value; an exception here is ignored.
        try {
            int TextLength = et.getText().length();
            et.setSelection(TextLength);
        }
        catch (Exception e) {
        }

        // set the dialog view's horizontal padding to 28dp
        ViewGroup parentLayout = (ViewGroup)et.getParent();
        // At density 2.0 the 28dp padding is 56 px on each side; top and bottom padding stay as
        // they are.
        final float scale = getContext().getResources().getDisplayMetrics().density;
        final int margin = (int) (28 * scale);
        parentLayout.setPadding(margin, parentLayout.getPaddingTop(), margin, parentLayout.getPaddingBottom());
    }
}
