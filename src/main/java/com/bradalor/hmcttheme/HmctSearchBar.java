/*
 * Builds a search bar for an activity's action bar: the constructor inflates its layout under a
 * Holo-themed context and keeps the search view and cancel text. setSearchMode then applies one
 * background to the bar, to the action bar and, when it is a plain color, to the status bar,
 * installs the bar as the action bar's custom view and makes cancel finish the activity. The
 * getters expose the inflated views for further setup.
 */
package com.bradalor.hmcttheme;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Method;

public class HmctSearchBar{
	private static final String TAG = "CustomSearchBar";
	private Context mContext;
	private HmctSearchView mSearchView;
	private TextView mCancelView;
	private View mCustomView;
	
	public HmctSearchBar(Context context) {
		Log.d(TAG, " super(context) ");
		mContext = context;
		// Inflating through this wrapper styles the views with the Holo theme whatever the
		// caller's theme is.
		mContext = new ContextThemeWrapper(mContext, android.R.style.Theme_Holo);
		mCustomView = (ViewGroup) LayoutInflater.from(mContext).inflate(
				R.layout.custom_search_bar, null);
		
		mSearchView = (HmctSearchView) mCustomView.findViewById(R.id.search_view);
        mCancelView = (TextView) mCustomView.findViewById(R.id.icon_close);		
	}
	
	public void setStatusBarColor(Activity act, Drawable cd) {
		// Only a ColorDrawable has a single color to pass; any other background leaves the status
		// bar unchanged.
		if (cd instanceof ColorDrawable) {
			try {
				// The method is looked up by name on the class named here and invoked on the
				// activity's window with the color; any failure, such as the class or method not
				// existing, is printed and ignored.
				Class<?> clazz = Class
						.forName("com.android.internal.policy.impl.PhoneWindow");
				Method md = clazz.getDeclaredMethod("setStatusBarColor",
						new Class[] { Integer.TYPE });
				md.invoke(act.getWindow(), new Object[] { ((ColorDrawable) cd)
						.getColor() });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public ImageView getCloseView() {
		return mSearchView.getCloseView();
	}
	public TextView getCancelView() {
		return mCancelView;
	}
	public HmctSearchView getSearchView() {
		return mSearchView;
	}
	public View getCustomView() {
		return mCustomView;
	}

	/**
	 * Expects the activity to have an action bar.
	 */
	public void setSearchMode(final Activity activity, Drawable background, String hint) {
		
		
		mCustomView.setBackground(background);

		activity.getActionBar().setBackgroundDrawable(background);
		setStatusBarColor(activity, background);
		
		mSearchView.setQueryHint(hint);
		activity.getActionBar().setCustomView(mCustomView);
		// Keeping the search view expanded shows the text field at once instead of a search icon.
		mSearchView.setIconifiedByDefault(false);
        activity.getActionBar().setDisplayShowCustomEnabled(true);
        // Title, home icon and up arrow are all turned off so the custom view has the whole bar.
        activity.getActionBar().setDisplayShowTitleEnabled(false);
        activity.getActionBar().setDisplayShowHomeEnabled(false);
        activity.getActionBar().setDisplayHomeAsUpEnabled(false);
        mCancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
        	
		});
	}

}
