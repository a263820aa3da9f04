/*
 * Extends SearchView to restyle its built-in children. The two-argument constructor reaches the
 * private close button by reflection, swaps its icon, gives its parent an edit-text background,
 * colors the query field found among that parent's children and shrinks any image view in the
 * grandparent to zero width. setQueryHint then prefixes the hint with a search icon drawn inside
 * the text. The one-argument constructor skips all of this, so both saved views stay null there.
 */
package com.bradalor.hmcttheme;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.SearchView;

import java.lang.reflect.Field;

public class HmctSearchView extends SearchView{

	private AutoCompleteTextView mQueryTextView;
	public ImageView mCloseView;

	public HmctSearchView(Context context) {
		super(context, null);
	}
	
	public ImageView getCloseView(){
		return mCloseView;
	}
	
	public AutoCompleteTextView getSearchTextView(){
		return mQueryTextView;
	}
	

	public HmctSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// restyle the private child views of SearchView via reflection
		try {
			// Everything here depends on SearchView's view tree; if the field is missing or a cast
			// fails, the exception is logged and the remaining restyling is skipped.
			Field closeButtonField =SearchView. class
					.getDeclaredField("mCloseButton");
			closeButtonField.setAccessible(true);
			ImageView closeButton = (ImageView) closeButtonField.get(this);
			closeButton.setImageDrawable(getResources().getDrawable(
					R.drawable.ic_ab_close));

			mCloseView = closeButton;
			
			ViewGroup search_place = (ViewGroup) closeButton.getParent();
			
			search_place .setBackgroundResource(R.drawable.edit_text_holo_light);
			
			for(int i=0;i<search_place.getChildCount();i++){
				
				if (search_place.getChildAt(i) instanceof AutoCompleteTextView) {
					mQueryTextView = (AutoCompleteTextView) search_place.getChildAt(i);
					// Hint in partly transparent white, typed text in opaque white.
					mQueryTextView.setHintTextColor(0x66FFFFFF);
					mQueryTextView.setTextColor(0xFFFFFFFF);
					Log.i("hmct","mQueryTextView:"+mQueryTextView);
				}
				
			}
			ViewGroup search_frame = (ViewGroup) search_place.getParent();
			
			for (int i = 0; i < search_frame.getChildCount(); i++) {

				if (search_frame.getChildAt(i) instanceof ImageView) {
					ImageView mag_icon =  (ImageView) search_frame.getChildAt(i);
						
					    // Width 0, with the params set back so the change is applied, hides the
					    // icon while keeping it in the layout.
					    mag_icon.getLayoutParams().width = 0;
					    mag_icon.setLayoutParams(mag_icon.getLayoutParams());
					
				}
			}
			

		} catch (Exception e) {
			Log.i("hmct","e:"+e);
		}
	}

	public void setQueryHint(CharSequence hint) {
		super.setQueryHint(hint);
		// The null check covers the one-argument constructor and any call made before the
		// constructor found the text field.
		if(hint!=null && mQueryTextView!=null)
		mQueryTextView.setHint(getDecoratedHint(hint));
	}
	private CharSequence getDecoratedHint(CharSequence hintText) {
    		// The ImageSpan covers only the middle of the three spaces, index 1 to 2, leaving one
    		// space on each side of the icon before the hint.
    		SpannableStringBuilder ssb = new SpannableStringBuilder("   "); // for the icon
    		ssb.append(hintText);

    		Drawable searchIcon = getContext().getResources().getDrawable(
    				R.drawable.search_icon);
    		// Example: a 32-pixel text size gives a 40-pixel square icon.
    		int textSize = (int) (mQueryTextView.getTextSize() * 1.25);
    		searchIcon.setBounds(0, 0, textSize, textSize);

    		ssb.setSpan(new ImageSpan(searchIcon), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    		return ssb;
	}

}
