/*
 * Shows a ringtone preference with its own widget layout, moving the summary into the
 * android.R.id.text1 view and hiding the summary line. Each bind indents the row and caps that
 * text's width so it fits beside the title.
 */
package com.bradalor.hmcttheme5;

import android.content.Context;
import android.preference.RingtonePreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class HmctRingtonePreference extends RingtonePreference {
	public HmctRingtonePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWidgetLayoutResource(R.layout.preference_widget_gogogo);
	}

	
	@Override
	protected void onBindView(View view) {
	super.onBindView(view);	
	// The left padding is 24dp: 72 px at density 3, 36 px at 1.5.
	float px = view.getResources().getDisplayMetrics().density;
	view.setPadding((int) (8*3*px), 0, 0, 0);
	TextView sel = (TextView)view.findViewById(android.R.id.text1);
	TextView sum = (TextView)view.findViewById(android.R.id.summary);
	TextView title = (TextView) view.findViewById(android.R.id.title);
	//sel 的值要根据Ringtone的值动态改变
	sel.setText(getSummary());
	sum.setVisibility(View.GONE);
	//限制sel的最大宽度，以免与标题重叠
	String s = sel.getText().toString();
	if(s!=null){
		String text=title.getText().toString();
		//获取text的宽度  
	    float textWidth = title.getPaint().measureText(text);  
		int density = (int) sel.getResources().getDisplayMetrics().density;
		//获取屏幕宽
		int width = sel.getResources().getDisplayMetrics().widthPixels;
		//屏幕宽减去标题宽度和5*16dp的留白
			int max = (int) (width - (5 * 2 * 8 * density) - textWidth);
			
			sel.setMaxWidth(max);
			
	}
	
	
}
	
	

}
