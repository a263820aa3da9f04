/*
 * Restyles the framework SearchView by reaching its private close button through reflection and
 * walking the views around it. It recolours and resizes the query field and adds a search icon in
 * front. It also shrinks the other ImageViews in the frame to zero width. Any exception stops the
 * styling at that point and is only logged. The one-argument constructor skips this styling
 * entirely.
 */
package com.bradalor.hmcttheme5;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import java.lang.reflect.Field;

public class HmctSearchView extends SearchView {
	private AutoCompleteTextView mQueryTextView;
    public ImageView  mCloseView;    
    public ImageView getCloseView() {
    	return mCloseView;
    	
    }
   
    public AutoCompleteTextView getSearchTextView() {
        return mQueryTextView;
    }

    public void setLightTheme() {
        
        
    }

	public HmctSearchView(Context context) {
        super(context, null);
 
    }

	public HmctSearchView(Context context, AttributeSet attrs) {
		
        super(context, attrs);
        try {
    		 // Reach the private close button of the framework SearchView
    		 Field mCloseButtonField = SearchView.class.getDeclaredField("mCloseButton");
    		 mCloseButtonField.setAccessible(true);
     		ImageView  mCloseView =(ImageView)mCloseButtonField.get((Object)this);

            this.mCloseView = mCloseView;
	    	mCloseView.setImageDrawable(getResources().getDrawable(R.drawable.ic_ab_close));
	        float px = mCloseView.getContext().getResources().getDisplayMetrics().density;
	    	mCloseView.setPadding((int) (5 * px),0,0,0);
	    	mCloseView.setBackground(null);
	    	// The close button's parent holds the query text field, and that parent's parent holds
	    	// the magnifier icons.
	    	ViewGroup search_place =(ViewGroup)mCloseView.getParent();
	        search_place.setBackgroundResource(R.drawable.search_text_holo_light);
	        for(int i=0; i<search_place.getChildCount(); i++){
	        	if(search_place.getChildAt(i) instanceof android.widget.AutoCompleteTextView){
	        		mQueryTextView = ((android.widget.AutoCompleteTextView)search_place.getChildAt(i));
					mQueryTextView.setHintTextColor(0xffa9a9a9 );
	            	mQueryTextView.setTextColor(0xff000000 );
	            	TextView mtx = (TextView)mQueryTextView;
	            	// 12 sp scales with the user's font size setting.
	            	mtx.setTextSize( TypedValue.COMPLEX_UNIT_SP , 12 );
            	Log.i("ThemeWidgets", "mQueryTextView:"+mQueryTextView);	
	    		}
	        }
	        
	    	ViewGroup search_frame =(ViewGroup)search_place.getParent();
	    	ImageView im = new ImageView(context);
	    	im.setImageDrawable(getResources().getDrawable(R.drawable.search_icon));
	    	android.widget.LinearLayout.LayoutParams lp =
	    	      new android.widget.LinearLayout.LayoutParams (android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
	    	                              android.widget.LinearLayout.LayoutParams.FILL_PARENT);
	    	 lp.gravity = Gravity.CENTER_VERTICAL;

	    	// Collapse the default magnifier icons and put the custom search icon in front of the query text
	    	for(int i=0; i<search_frame.getChildCount(); i++){
	    		if(search_frame.getChildAt(i) instanceof android.widget.ImageView){
	    			ImageView mag_icon = ((android.widget.ImageView)search_frame.getChildAt(i));
	    			ViewGroup.LayoutParams vlp = mag_icon.getLayoutParams();
	    			// Width 0 keeps each ImageView in the layout but gives it no space on screen.
	    			vlp.width=0;
	    			mag_icon.setLayoutParams(vlp);
	    		}
	    	}
	    	// Index 0 places the icon before the query field; the LinearLayout params are set
	    	// after adding, so they replace the defaults addView gives it.
	    	search_place.addView(im, 0);
	    	im.setLayoutParams(lp);
	    	
	    			        
	        } catch (Exception e) {
	        	Log.i("ThemeWidgets", "e:"+e);	
	        	
	        }
	 
    }
	
	   @Override
	    public void setQueryHint(CharSequence hint) {
        super.setQueryHint(hint);
	    	// The field stays null when styling failed or the one-argument constructor was used,
	    	// and the hint is then left to the framework.
	    	if(hint!=null && mQueryTextView!=null){
	        mQueryTextView.setHint(getDecoratedHint(hint));
	    	}

	        
	    }

	    private CharSequence getDecoratedHint(CharSequence hintText) {
	    	if(!isIconfiedByDefault()){
	    	}
	   	 return hintText;
	    }
	}
