/*
 * A plain preference row with the go widget layout, a 24dp left indent and a text1 view that can
 * show a selection beside the title. Its onBindView follows HmctDialogPreference: the hideGoButton
 * extra hides the widget frame, and a non-empty selectedString goes into text1, taking the
 * summary's place when the two are equal.
 */
package com.bradalor.hmcttheme5;

import android.content.Context;
import android.preference.Preference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class HmctPreference extends Preference{
	public HmctPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWidgetLayoutResource(R.layout.preference_widget_gogogo);
	}

	public View getView(View convertView, ViewGroup parent) {
		// Clears the padding of the parent list each time a row is requested.
		parent.setPadding(0, 0, 0, 0);
		return super.getView(convertView, parent);
	}
	
	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		// At density 3.0 the indent is 72 px.
		float dst = view.getResources().getDisplayMetrics().density;
		view.setPadding((int) (24*dst), 0, 0, 0);

		TextView sel = (TextView)view.findViewById(android.R.id.text1);
		TextView sum = (TextView)view.findViewById(android.R.id.summary);
		TextView title = (TextView)view.findViewById(android.R.id.title);
		String selectedString = getExtras().getString("selectedString");
		if (getExtras().get("hideGoButton") != null) {
			View fl = view.findViewById(android.R.id.widget_frame);
			if (fl != null) {
				fl.setVisibility(View.GONE);
			}
		}else {
			// An empty selectedString leaves text1 and the summary untouched.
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
		        int dst_pixel = (int) sel.getResources().getDisplayMetrics().density;
		        int screenWidth = sel.getResources().getDisplayMetrics().widthPixels;
		        
		      	sel.setMaxWidth((int)(screenWidth - dst_pixel * MAX_TEXT_VIEW_GAP * 5 - length));
			}
		}
	}
}
