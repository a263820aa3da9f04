/*
 * A ListPreference that shows its choices as single-choice items in an HmctAlertDialog, optionally
 * without a title, and closes on the first tap. showDialog builds the dialog, runs
 * onPrepareDialogBuilder to add the items, then hands the dialog to DialogPreference's private
 * fields by reflection so the superclass's dismiss and result handling apply. The chosen index
 * travels through ListPreference's private mClickedDialogEntryIndex, which ListPreference reads
 * when the dialog closes to store the new value. onBindView shows the selectedString extra or the
 * summary in the row's text1.
 */
package com.bradalor.hmcttheme5;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.preference.ListPreference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;

public class HmctListPreference extends ListPreference {

    /**
     * Read only in showDialog, so a change takes effect the next time the dialog is shown.
     */
    private boolean mIsShowTitle = true;

    public HmctListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWidgetLayoutResource(R.layout.preference_widget_gogogo);
    }
    
    public View getView(View convertView, ViewGroup parent) {
        // Zeroes the containing view's padding each time a row view is requested.
        parent.setPadding(0, 0, 0, 0);
        return super.getView(convertView, parent);
    }
    
    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        float dst = view.getResources().getDisplayMetrics().density;
        view.setPadding((int) (24 * dst), 0, 0, 0);
        
        TextView sel = (TextView) view.findViewById(android.R.id.text1);
        TextView sum = (TextView) view.findViewById(android.R.id.summary);
        TextView title = (TextView) view.findViewById(android.R.id.title);
        String selectedString = getExtras().getString("selectedString");
        if (getExtras().get("hideGoButton") != null) {
            View fl = view.findViewById(android.R.id.widget_frame);
            if (fl != null) {
                fl.setVisibility(View.GONE);
            }
        } else {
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
            if (s != null) {
                String t = title.getText().toString();
                float length = title.getPaint().measureText(t);
                final int MAX_TEXT_VIEW_GAP  = 16; //16dp
                // Density 1.5 truncates to 1, so a 720 px screen and a 150 px title give 720 - 80
                // - 150 = 490 px.
                int dst_pixel = (int) sel.getResources()
                        .getDisplayMetrics().density;
                int screenWidth = sel.getResources()
                        .getDisplayMetrics().widthPixels;
                
                sel.setMaxWidth((int)(screenWidth - dst_pixel * MAX_TEXT_VIEW_GAP * 5
                        - length));
            }
        }
    }

    public void setShowDialogTitle(boolean isShow) {
        mIsShowTitle = isShow;
    }

    public boolean isShowDialogTitle() {
        return mIsShowTitle;
    }

    @Override
    protected void showDialog(Bundle state) {
        Context context = getContext();

        HmctAlertDialog.Builder mBuilder = new HmctAlertDialog.Builder(context)
                .setIcon(getDialogIcon())
                .setPositiveButton(getPositiveButtonText(), this)
                .setNegativeButton(getNegativeButtonText(), this);
        // Without a title the dialog starts directly with the items.
        if (mIsShowTitle) {
            mBuilder.setTitle(getDialogTitle());
        }
        
        View contentView = onCreateDialogView();
        if (contentView != null) {
            onBindDialogView(contentView);
            mBuilder.setView(contentView);
        } else {
            mBuilder.setMessage(getDialogMessage());
        }

        // Runs after the view or message is set, so the items and button changes go into the same
        // builder before create.
        onPrepareDialogBuilder(mBuilder);

        final Dialog dialog = mBuilder.create();
        try {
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
        dialog.show();
    }
    
    protected void onPrepareDialogBuilder(HmctAlertDialog.Builder builder) {
        
        // findIndexOfValue gives -1 for a value not among the entries, so no item is checked at
        // first.
        int mClickedDialogEntryIndex = findIndexOfValue(getValue());
        try {
            
            // Stored where ListPreference keeps the index, so its close handling sees the current
            // value even if nothing is tapped.
            Field fd = ListPreference.class.getDeclaredField("mClickedDialogEntryIndex");
            fd.setAccessible(true);
            fd.set(this, mClickedDialogEntryIndex);
        } catch (Exception e) {
            Log.i("hmct", "ex:" + e);
        }
        
        builder.setSingleChoiceItems(getEntries(), mClickedDialogEntryIndex,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog,
                            int which) {

                        try {
                            // Records the tapped row; a failure is only logged and the stored
                            // index keeps its earlier value.
                            Field fd = ListPreference.class.getDeclaredField("mClickedDialogEntryIndex");
                            fd.setAccessible(true);
                            fd.set(HmctListPreference.this, which);
                        } catch (Exception e) {
                            Log.i("hmct", "ex:" + e);
                        }
                        
                        // Marks the positive button as pressed before dismissing, so the dismiss
                        // handling treats the tap as a confirmed choice and saves the entry at
                        // which.
                        HmctListPreference.this.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        dialog.dismiss();
                    }
                });

        // Replaces the positive button set in showDialog with no text or listener; tapping an item
        // already confirms the choice.
        builder.setPositiveButton(null, null);
    }
}
