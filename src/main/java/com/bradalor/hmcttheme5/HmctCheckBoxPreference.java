/*
 * Checkbox preference whose row container loses its padding each time a row view is requested, and
 * whose bound row gets a fixed 24dp start padding. The constructors chain down to the
 * four-argument one, filling 0 styles and null attributes.
 */
package com.bradalor.hmcttheme5;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class HmctCheckBoxPreference extends CheckBoxPreference {

	public HmctCheckBoxPreference(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public HmctCheckBoxPreference(Context context, AttributeSet attrs,
			int defStyle) {
		this(context, attrs, defStyle, 0);
	}

	public HmctCheckBoxPreference(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HmctCheckBoxPreference(Context context) {
		this(context, null);
	}
	
	/**
	 * The padding is cleared on the shared parent, so it affects the whole container rather than
	 * just this row.
	 */
	@Override
	public View getView(View convertView, ViewGroup parent) {
		parent.setPadding(0, 0, 0, 0);		
		return super.getView(convertView, parent);				
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		// Density is kept as a float before multiplying. Example: 1.5 gives a 36px
		// start padding.
		float dst = view.getResources().getDisplayMetrics().density;
		view.setPadding((int) (dst * 24), 0, 0, 0);
	}
		
}
