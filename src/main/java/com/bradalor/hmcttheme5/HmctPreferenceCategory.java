/*
 * A preference category that sets its own header layout in every constructor, clears the list's
 * padding when its view is requested and indents its header by 24dp.
 */
package com.bradalor.hmcttheme5;

import android.content.Context;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class HmctPreferenceCategory extends PreferenceCategory {

	public HmctPreferenceCategory(Context context) {
		super(context);
        setLayoutResource(R.layout.preference_category_vision);
	}

	public HmctPreferenceCategory(Context context, AttributeSet attrs) {
		super(context, attrs);
        setLayoutResource(R.layout.preference_category_vision);
	}

	public HmctPreferenceCategory(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
        setLayoutResource(R.layout.preference_category_vision);
	}
	
	   /**
	    * Runs before super.getView, so the parent's padding is already zero when the row is
	    * created.
	    */
	   public View getView(View convertView, ViewGroup parent) {
	        parent.setPadding(0, 0, 0, 0);
	        return super.getView(convertView, parent);
	    }
	   
	  @Override
	    protected void onBindView(View view) {
	        super.onBindView(view);
	        float dst = view.getResources().getDisplayMetrics().density;
	        // The indent is 24dp, so at 1.5 it is 36 px.
	        view.setPadding((int) (24*dst), 0, 0, 0);
	    }
}
