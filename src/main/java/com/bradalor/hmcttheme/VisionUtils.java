/*
 * Static helpers that apply the Hmct look: adding resource APKs to a context and setting an Hmct
 * theme, inflating preference-style list rows in switch or go style, styling section headers and
 * tab widgets, and replacing an AdapterView's long press with a dialog-based context menu. Every
 * row factory inflates the same layout and differs only in style and in which of icon, title,
 * summary and right text it fills; a null argument hides the matching view. None of the helpers
 * keep state between calls.
 */
package com.bradalor.hmcttheme;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TabHost;
import android.widget.TextView;

import com.bradalor.hmcttheme.menu.ContextMenuBuilder;
import com.bradalor.hmcttheme.menu.MenuDialogHelper;

import java.lang.reflect.Method;

public class VisionUtils {
    /**
     * Calls AssetManager's addAssetPath by reflection for two fixed APK paths so their resources
     * are reachable through this context, then sets the light theme with a dark action bar;
     * setTheme affects views inflated afterwards, so call this before setting content.
     */
    public static void initVisionTheme(Context context) {
        AssetManager asset = context.getResources().getAssets();
        try {
            Method md = asset.getClass().getDeclaredMethod("addAssetPath", String.class);
            md.invoke(asset, "/system/app/vision-res.apk");
            // Both paths share one try, so if the first call throws, the second is not attempted;
            // the theme is set either way.
            md.invoke(asset, "/system/app/vision-res/vision-res.apk");
        } catch (Exception e) {
            Log.i("hmct", "e:" + e);
        }
        
        context.setTheme(R.style.Theme_Hmct_Light_DarkActionBar);
       
    }

    /**
     * Same asset setup as initVisionTheme, followed by the alert-dialog theme.
     */
    public static void initVisionDialog(Context context) {
        AssetManager asset = context.getResources().getAssets();
        try {
            Method md = asset.getClass().getDeclaredMethod("addAssetPath", String.class);
            md.invoke(asset, "/system/app/vision-res.apk");
            md.invoke(asset, "/system/app/vision-res/vision-res.apk");
        } catch (Exception e) {
            Log.i("hmct", "e:" + e);
        }
        
        context.setTheme(R.style.Theme_Hmct_Light_Dialog_Alert);
    }
    
    
    /**
     * Row in the layout's default style; HmctMenuListAdapter applies the go style itself.
     */
    public static HmctListItem inflateListItem(Context context){
        LayoutInflater inflater =  LayoutInflater.from(context);
        HmctListItem item = (HmctListItem) inflater.inflate(
                R.layout.preference_header_item, null);
        return item;
    }
    
    /**
     * Switch row with the icon always hidden; a null title hides the title and a null summary
     * hides the summary line.
     */
    public static HmctListItem inflateSwitchItem(Context context, String title, String summary){
        LayoutInflater inflater =  LayoutInflater.from(context);
        HmctListItem item = (HmctListItem) inflater.inflate(
                R.layout.preference_header_item, null);
        item.setSwitchStyle();
        item.mIconView.setVisibility(View.GONE);
        if(title != null){
            item.mTitleView.setText(title);
        }else{
            item.mTitleView.setVisibility(View.GONE);
        }
        if(summary != null){
            item.mSummaryView.setText(summary);
            item.mSummaryView.setVisibility(View.VISIBLE);
        }else{
            item.mSummaryView.setVisibility(View.GONE);
        }
        return item;
    }
    
    /**
     * Same as the overload above, except that a non-null icon is shown.
     */
    public static HmctListItem inflateSwitchItem(Context context,Drawable icon, String title, String summary){
        LayoutInflater inflater =  LayoutInflater.from(context);
        HmctListItem item = (HmctListItem) inflater.inflate(
                R.layout.preference_header_item, null);
        item.setSwitchStyle();
        if(icon != null){
            item.mIconView.setImageDrawable(icon);
            item.mIconView.setVisibility(View.VISIBLE);
        }else{
            item.mIconView.setVisibility(View.GONE);
        }
        if(title != null){
            item.mTitleView.setText(title);
        }else{
            item.mTitleView.setVisibility(View.GONE);
        }
        if(summary != null){
            item.mSummaryView.setText(summary);
            item.mSummaryView.setVisibility(View.VISIBLE);
        }else{
            item.mSummaryView.setVisibility(View.GONE);
        }
        return item;
    }
    /**
     * Go-style row; selectedString fills the right-hand text, or hides it when null.
     */
    public static HmctListItem inflateGoItem(Context context,Drawable icon, String title, String summary,String selectedString){
        LayoutInflater inflater =  LayoutInflater.from(context);
        HmctListItem item = (HmctListItem) inflater.inflate(
                R.layout.preference_header_item, null);
        item.setGoStyle();
        if(icon != null){
            item.mIconView.setImageDrawable(icon);
            item.mIconView.setVisibility(View.VISIBLE);
        }else{
            item.mIconView.setVisibility(View.GONE);
        }
        if(title != null){
            item.mTitleView.setText(title);
        }else{
            item.mTitleView.setVisibility(View.GONE);
        }
        if(summary != null){
            item.mSummaryView.setText(summary);
            item.mSummaryView.setVisibility(View.VISIBLE);
        }else{
            item.mSummaryView.setVisibility(View.GONE);
        }
        if(selectedString != null){
            item.mRightText.setText(selectedString);
            item.mRightText.setVisibility(View.VISIBLE);
        }else{
            item.mRightText.setVisibility(View.GONE);
        }
        return item;
    }
    
    /**
     * Go-style row with the icon always hidden, otherwise as the overload above.
     */
    public static HmctListItem inflateGoItem(Context context, String title, String summary,String selectedString){
        LayoutInflater inflater =  LayoutInflater.from(context);
        HmctListItem item = (HmctListItem) inflater.inflate(
                R.layout.preference_header_item, null);
        item.setGoStyle();
        item.mIconView.setVisibility(View.GONE);
        if(title != null){
            item.mTitleView.setText(title);
        }else{
            item.mTitleView.setVisibility(View.GONE);
        }
        if(summary != null){
            item.mSummaryView.setText(summary);
            item.mSummaryView.setVisibility(View.VISIBLE);
        }else{
            item.mSummaryView.setVisibility(View.GONE);
        }
        if(selectedString != null){
            item.mRightText.setText(selectedString);
            item.mRightText.setVisibility(View.VISIBLE);
        }else{
            item.mRightText.setVisibility(View.GONE);
        }
        return item;
    }
    
    public static void setSectionStyle(Context context, TextView tv) {
        tv.setBackgroundResource(R.drawable.list_section_divider_holo_light);
        // Example: at density 2 the header is 96 pixels high with 12 pixels of left and 40 pixels
        // of top padding; right and bottom padding are kept.
        int height = (int) (48 * context.getResources().getDisplayMetrics().density);
        tv.setHeight(height);
        // The appearance is applied before the size so that the 14sp size set next is the one that
        // stays.
        tv.setTextAppearance(context, R.style.HmcttextAppearanceSmall);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setPadding(
                (int) (6 * context.getResources().getDisplayMetrics().density),
                (int) (20 * context.getResources().getDisplayMetrics().density),
                tv.getPaddingRight(), tv.getPaddingBottom());
    }
    
    /**
     * Removes the dividers and gives every tab its own copy of bg.
     */
    public static void setTabStyle(Context context, TabHost host,Drawable bg) {
        // Tabs are drawn with no divider between them.
        host.getTabWidget().setDividerDrawable(null);

        for (int i = 0; i < host.getTabWidget().getTabCount(); i++) {
            View v = host.getTabWidget().getChildTabViewAt(i);
            // Each tab gets its own drawable from the shared constant state, since one Drawable
            // instance has a single callback and set of bounds; without a constant state bg itself
            // is used, and a null bg clears the background.
            Drawable.ConstantState cs = bg != null ? bg.getConstantState() : null;
            v.setBackground(cs != null ? cs.newDrawable(context.getResources()) : bg);
            // Every tab view is expected to hold a TextView with the android title id.
            TextView textview = (TextView) v.findViewById(android.R.id.title);
            textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
            textview.setTextColor(context.getResources().getColorStateList(
                    R.color.primary_text_holo_dark));
        }
    }
    
    public static void setSecondaryTabStyle(Context context, TabHost host,Drawable bg) {
        host.getTabWidget().setDividerDrawable(null);
        
        for (int i = 0; i < host.getTabWidget().getTabCount(); i++) {
            View v = host.getTabWidget().getChildTabViewAt(i);

            Drawable.ConstantState cs = bg != null ? bg.getConstantState() : null;
            v.setBackground(cs != null ? cs.newDrawable(context.getResources()) : bg);
            ViewGroup.LayoutParams lp = v.getLayoutParams();
        	// Example: 49dp at density 3 gives a 147-pixel tab; setting the params back applies
        	// the change.
        	lp.height = (int)(49 * context.getResources().getDisplayMetrics().density);
            v.setLayoutParams(lp);

            TextView textview = (TextView) v.findViewById(android.R.id.title);
            textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
            textview.setTextColor(context.getResources().getColorStateList(
                    R.color.primary_text_holo_dark));

        }
    }
    
    /**
     * Sets the AdapterView's long-click listener, replacing any earlier one, so context menus open
     * only from a long press.
     */
    public static void initHmctContextMenu(final Window window , final View.OnCreateContextMenuListener listener,final AdapterView av){
    	av.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
                final AdapterView.AdapterContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(
                        view, position, id);
                ContextMenuBuilder cmb = new ContextMenuBuilder(av.getContext());
                cmb.setCurrentMenuInfo(info);
                // The menu info is attached only while the listener fills the menu, then cleared.
                listener.onCreateContextMenu(cmb, av, info);
                cmb.setCurrentMenuInfo(null);
				// Returning false when nothing is visible leaves the long press unhandled;
				// otherwise the menu opens as a dialog that reports to the window's callback,
				// anchored by the AdapterView's window token.
				if (cmb.getVisibleItems().size() == 0) {
					return false;
				} else {
					MenuDialogHelper helper = new MenuDialogHelper(cmb,
							window.getCallback());
					helper.show(av.getWindowToken());
					return true;
				}
			}
    	});
    }
    /**
     * Same dialog theme that initVisionDialog sets.
     */
    public static int getHmctDialogTheme(){
        return R.style.Theme_Hmct_Light_Dialog_Alert;
    }
    
    /**
     * Returns a wrapper, so only views inflated through it get the theme and the given context
     * keeps its own.
     */
    public static Context getHmctContext(Context context){
        return new ContextThemeWrapper(context,R.style.Theme_Hmct_Light_DarkActionBar);
    }
}
