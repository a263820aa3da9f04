/*
 * Builds an action bar search view from the custom_search_bar layout and installs it as the
 * activity's custom action bar view. setSearchMode paints the bar grey and switches to light
 * colours for a LayerDrawable. It sets the status bar to match and makes the cancel text finish
 * the activity. The views are inflated once in the constructor, and the getters hand them out so
 * callers can attach listeners.
 */
package com.bradalor.hmcttheme5;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class HmctSearchBar {
	private static final String TAG = "CustomSearchBar";
	private Context mContext;
	private HmctSearchView mSearchView;
	private TextView mCancelView;
	private View mCustomView;
	boolean mLightTheme = false;

	public HmctSearchBar(Context context) {
		Log.d(TAG, " super(context) ");
		this.mContext = context;
		
		// Inflating through this wrapper gives the layout's views the light theme, whatever theme
		// the passed context uses.
		mContext = new ContextThemeWrapper(mContext, R.style.Theme_Hmct_Light_DarkActionBar);
		mCustomView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.custom_search_bar, null);
		mSearchView = (HmctSearchView) mCustomView.findViewById(R.id.search_view);
		mCancelView = (TextView) mCustomView.findViewById(R.id.icon_close);
	}
	
    // Color drawables give their color to the status bar; layer drawables get a light status bar
    public void setStatusBarColor(Activity act, Drawable cd) {
        // Drawables that are neither ColorDrawable nor LayerDrawable leave the status bar as it
        // is; exceptions in either branch are printed and ignored.
        if (cd instanceof ColorDrawable) {
            try {
                act.getWindow().setStatusBarColor(
                        ((ColorDrawable) cd).getColor());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (cd instanceof LayerDrawable) {
            try {
                act.getWindow().setStatusBarColor(0xffdadada);
                int uiOptions = act.getWindow().getDecorView()
                        .getSystemUiVisibility();
                // OR-ing in the flag keeps the other system UI flags already set on the decor
                // view.
                uiOptions |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                act.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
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
	   * Expects an activity with an action bar; the custom view replaces the title, home icon and
	   * up arrow, which are all turned off below.
	   */
	  public void setSearchMode(final Activity activity, Drawable cd, String hint) {
		  mCustomView.setBackground(new ColorDrawable(0xffdadada));
		  activity.getActionBar().setBackgroundDrawable(new ColorDrawable(0xffdadada));
		  if(cd instanceof LayerDrawable) {
			  mSearchView.setLightTheme();
			  mCancelView.setTextColor(0xff007aff);
		  }
		  setStatusBarColor(activity, cd);
	        mSearchView.setQueryHint(hint);
	        activity.getActionBar().setCustomView(mCustomView);
	        // Not iconified by default, so the query field shows expanded at once instead of as an
	        // icon.
	        mSearchView.setIconifiedByDefault(false);
	        activity.getActionBar().setDisplayShowCustomEnabled(true);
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
