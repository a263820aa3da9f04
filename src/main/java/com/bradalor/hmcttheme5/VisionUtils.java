/*
 * Static helpers that apply the HMCT look to Android UI. They set or wrap a theme, inflate
 * preference_header_item rows configured as switch or go items, restyle section headers and
 * TabHost tabs, route long presses on an AdapterView into a menu dialog, and show a permission
 * dialog on first run. The styling calls change the views passed in and convert sizes written in
 * dp into pixels using the given context's density at call time. The only persisted state is the
 * boolean show_again in the private preferences file named after the package plus _tip, which
 * showFirstRunDialog both reads and writes. Both tab stylers use newBackground so that each tab
 * gets its own drawable.
 */
package com.bradalor.hmcttheme5;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnCreateContextMenuListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.CheckBox;
import android.widget.TabHost;
import android.widget.TextView;

import com.bradalor.hmcttheme5.menu.ContextMenuBuilder;
import com.bradalor.hmcttheme5.menu.MenuDialogHelper;

public class VisionUtils {

    /*
     * This function is used to change the theme to HMCT theme.
     */
    public static void initVisionTheme(Context context) {
        // Changes the theme of the given context in place; on an Activity this has to run before
        // its views are inflated for the style to take effect.
        int themeId = R.style.Theme_Hmct_Light_DarkActionBar;
        context.setTheme(themeId);
    }

    public static void initVisionDialog(Context context) {
        context.getResources().getAssets();
        // This is the same dialog style id that getHmctDialogTheme returns, here applied in place
        // to the context.
        int dialogId = R.style.Theme_Hmct_Light_Dialog_Alert;
        context.setTheme(dialogId);
    }

    /**
      * This method is used to inflate a normal list item.
      * 
      * @param context
      *            HmctListItem's context.
      * @return A HmctListItem in the normal style.
      */
     public static HmctListItem inflateListItem(Context context) {
         // Inflating with a null root gives a view with no parent LayoutParams, so the list or
         // container it is added to supplies them.
         return (HmctListItem) LayoutInflater.from(context).inflate(
                 R.layout.preference_header_item, null);
     }

     /**
      * This method is used to inflate a switch list item.
      * 
      * @param context
      *            HmctListItem's context.
      * @param title
      *            HmctListItem's title.
      * @param summary
      *            HmctListItem's summary.
      * @return A HmctListItem in the switch style.
      */
     public static HmctListItem inflateSwitchItem(Context context,
             String title, String summary) {
         HmctListItem listItem = (HmctListItem) LayoutInflater.from(context).inflate(
                 R.layout.preference_header_item, null);
         // The switch style is applied before the child views are filled, and this overload always
         // hides the icon.
         listItem.setSwitchStyle();
         listItem.mIconView.setVisibility(View.GONE);
         // A null title hides the title view instead of showing empty text; a null summary
         // likewise hides the summary, and a non-null one sets it VISIBLE explicitly, whatever the
         // layout's default.
         if (title != null) {
             listItem.mTitleView.setText(title);
         } else {
             listItem.mTitleView.setVisibility(View.GONE);
         }
         if (summary != null) {
             listItem.mSummaryView.setText(summary);
             listItem.mSummaryView.setVisibility(View.VISIBLE);
         } else {
             listItem.mSummaryView.setVisibility(View.GONE);
         }
         return listItem;
     }

     /**
      * This method is used to inflate a switch list item.
      * 
      * @param context
      *            HmctListItem's context.
      * @param icon
      *            HmctListItem's icon.
      * @param title
      *            HmctListItem's title.
      * @param summary
      *            HmctListItem's summary.
      * @return A HmctListItem in the switch style.
      */
     public static HmctListItem inflateSwitchItem(Context context,
             Drawable icon, String title, String summary) {
         HmctListItem listItem = (HmctListItem) LayoutInflater.from(context).inflate(
                 R.layout.preference_header_item, null);
         listItem.setSwitchStyle();
         // Unlike the three-argument overload, the icon is shown when one is given and hidden only
         // when it is null.
         if (icon != null) {
             listItem.mIconView.setImageDrawable(icon);
             listItem.mIconView.setVisibility(View.VISIBLE);
         } else {
             listItem.mIconView.setVisibility(View.GONE);
         }
         if (title != null) {
             listItem.mTitleView.setText(title);
         } else {
             listItem.mTitleView.setVisibility(View.GONE);
         }
         if (summary != null) {
             listItem.mSummaryView.setText(summary);
             listItem.mSummaryView.setVisibility(View.VISIBLE);
         } else {
             listItem.mSummaryView.setVisibility(View.GONE);
         }
         return listItem;
     }

     /**
      * This method is used to inflate a go list item.
      * 
      * @param context
      *            HmctListItem's context.
      * @param icon
      *            HmctListItem's icon.
      * @param title
      *            HmctListItem's title.
      * @param summary
      *            HmctListItem's summary.
      * @param selectedString
      *            HmctListItem's selected string.
      * @return A HmctListItem in the go style.
      */
     public static HmctListItem inflateGoItem(Context context, Drawable icon,
             String title, String summary, String selectedString) {
         HmctListItem listItem = (HmctListItem) LayoutInflater.from(context).inflate(
                 R.layout.preference_header_item, null);
         // In the go style each of icon, title, summary and selectedString is shown when non-null
         // and hidden when null, e.g. passing only a title yields a row with just the title
         // visible.
         listItem.setGoStyle();
         if (icon != null) {
             listItem.mIconView.setImageDrawable(icon);
             listItem.mIconView.setVisibility(View.VISIBLE);
         } else {
             listItem.mIconView.setVisibility(View.GONE);
         }

         if (title != null) {
             listItem.mTitleView.setText(title);
         } else {
             listItem.mTitleView.setVisibility(View.GONE);
         }

         if (summary != null) {
             listItem.mSummaryView.setText(summary);
             listItem.mSummaryView.setVisibility(View.VISIBLE);
         } else {
             listItem.mSummaryView.setVisibility(View.GONE);
         }

         // selectedString goes into mRightText, the only view the two go overloads fill beyond
         // what the switch variants fill.
         if (selectedString != null) {
             listItem.mRightText.setText(selectedString);
             listItem.mRightText.setVisibility(View.VISIBLE);
         } else {
             listItem.mRightText.setVisibility(View.GONE);
         }
         return listItem;
     }

     /**
      * This method is used to inflate a go list item.
      * 
      * @param context
      *            HmctListItem's context.
      * @param title
      *            HmctListItem's title.
      * @param summary
      *            HmctListItem's summary.
      * @param selectedString
      *            HmctListItem's selected string.
      * @return A HmctListItem in the go style.
      */
     public static HmctListItem inflateGoItem(Context context, String title,
             String summary, String selectedString) {
    	 HmctListItem listItem = (HmctListItem) LayoutInflater.from(context).inflate(
                 R.layout.preference_header_item, null);
         listItem.setGoStyle();
         // This overload never shows an icon; the rest matches the five-argument version above.
         listItem.mIconView.setVisibility(View.GONE);
         if (title != null) {
             listItem.mTitleView.setText(title);
         } else {
             listItem.mTitleView.setVisibility(View.GONE);
         }
         if (summary != null) {
             listItem.mSummaryView.setText(summary);
             listItem.mSummaryView.setVisibility(View.VISIBLE);
         } else {
             listItem.mSummaryView.setVisibility(View.GONE);
         }
         if (selectedString != null) {
             listItem.mRightText.setText(selectedString);
             listItem.mRightText.setVisibility(View.VISIBLE);
         } else {
             listItem.mRightText.setVisibility(View.GONE);
         }
         return listItem;
     }

     
     /**
      * Restyles a section header TextView with a light grey background, 14sp single-line text, a
      * 30dp height, 24dp left and 3dp top padding, and keeps the existing right and bottom
      * padding.
      */
     public static void setSectionStyle(Context context, TextView tv) {
         tv.setBackgroundColor(0xfff7f7f7);
         tv.setTextAppearance(context, R.style.HmcttextAppearanceSmall);
         // The explicit size overrides any size set by the text appearance just above, so this
         // line has to come after it.
         tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
         tv.setSingleLine(true);


         // Pixel values come from density: at density 2.0 the height is 60px, the left padding
         // 48px and the top padding 6px; the int cast truncates, so at 1.5 they are 45, 36 and 4.
         ViewGroup.LayoutParams lp = tv.getLayoutParams();
         // Without layout params the height goes through setHeight on the TextView itself;
         // otherwise lp.height is changed and the params are set again so that the new height is
         // applied.
         if (lp == null) {
             tv.setHeight((int)(30 * context.getResources().getDisplayMetrics().density));
             tv.setPadding((int)(24 * context.getResources().getDisplayMetrics().density),
                     (int)(3* context.getResources().getDisplayMetrics().density), 
                     tv.getPaddingRight(), 
                     tv.getPaddingBottom());
             tv.setGravity(Gravity.LEFT | Gravity.CENTER); 
         } else {
             lp.height = (int)(30 * context.getResources().getDisplayMetrics().density);
             tv.setLayoutParams(lp);
             tv.setGravity(Gravity.LEFT | Gravity.CENTER);
             tv.setPadding((int)(24 * context.getResources().getDisplayMetrics().density),
                     (int)(3* context.getResources().getDisplayMetrics().density), 
                     tv.getPaddingRight(), 
                     tv.getPaddingBottom());
         }
     }

     /**
      * Every tab gets its own copy of bg and a 44dp height. Each tab view must already have
      * layout params and an android.R.id.title TextView.
      */
     public static void setTabStyle(Context context, TabHost mTabHost, Drawable bg) {
     	// The divider is removed once, before the loop, so the tabs sit edge to edge.
     	mTabHost.getTabWidget().setDividerDrawable(null);
     	
     	for (int i = 0; i < mTabHost.getTabWidget().getTabCount(); i++) {
     		View v = mTabHost.getTabWidget().getChildTabViewAt(i);
 			// Each tab gets its own copy of bg, so pressed or selected state on one tab does not
 			// redraw the other tabs sharing that drawable.
 			v.setBackground(newBackground(bg));
     		
 			ViewGroup.LayoutParams lp =  v.getLayoutParams();
 			// 44dp converted to pixels, e.g. 132px at density 3.0.
 			lp.height = (int)(44 * context.getResources().getDisplayMetrics().density );
 			v.setLayoutParams(lp);
 			
 			TextView textview = (TextView) v.findViewById(android.R.id.title);
 			textview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
 			textview.setAllCaps(false);
 			// Typeface.create with a null family gives the default family at normal weight,
 			// replacing any typeface the tab layout set.
 			textview.setTypeface(Typeface.create((String) null, Typeface.NORMAL));
 			// A LayerDrawable background picks the light-theme tab text colors; any other
 			// background, including null, picks the dark-theme primary text colors.
 			if (bg instanceof LayerDrawable) {
 				textview.setTextColor(context.getResources().getColorStateList(R.color.tab_text_holo_light_vision));
 			} else {
 				textview.setTextColor(context.getResources().getColorStateList(R.color.primary_text_holo_dark));
 			}
 			
 		}
     }

     /**
      * Works the same as setTabStyle but with 49dp tabs; each tab's layout params and
      * android.R.id.title view are used without null checks, so the same preconditions hold.
      */
     public static void setSecondaryTabStyle(Context context, TabHost mTabHost, Drawable bg) {
      	mTabHost.getTabWidget().setDividerDrawable(null);
     	
     	for (int i = 0; i < mTabHost.getTabWidget().getTabCount(); i++) {
     		View v = mTabHost.getTabWidget().getChildTabViewAt(i);
     		v.setBackground(newBackground(bg));
     		ViewGroup.LayoutParams lp =  v.getLayoutParams();
     		lp.height = (int)(49 * context.getResources().getDisplayMetrics().density );
     		v.setLayoutParams(lp);
     	
     		TextView textview = (TextView) v.findViewById(android.R.id.title);
     		textview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
     		textview.setAllCaps(false);
     		textview.setTypeface(Typeface.create((String) null, Typeface.NORMAL));
     		if (bg instanceof LayerDrawable) {
     			textview.setTextColor(context.getResources().getColorStateList(R.color.tab_text_holo_light_vision));
     		} else {
     			textview.setTextColor(context.getResources().getColorStateList(R.color.primary_text_holo_dark));
     		}
     	
     	}
     }
     
     /**
      * This method is used to apply contextmenu HMCT style to the adapter view.
      */
     public static void initHmctContextMenu(final Window window, final OnCreateContextMenuListener listener, final AdapterView av) {
    	 // Replaces any existing long-click listener on av, and listener is called directly on
    	 // each long press to fill the HMCT menu.
    	 av.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				
				// Built on every press so the listener sees the pressed row's view, position and
				// id, as it would for a framework context menu.
				ContextMenuInfo menuInfo = new AdapterContextMenuInfo(view, position, id);
				
				 // A fresh menu on each press means items from an earlier press never carry over.
				 ContextMenuBuilder menu = new ContextMenuBuilder(av.getContext());
                 menu.setCurrentMenuInfo(menuInfo);
                 listener.onCreateContextMenu(menu, av, menuInfo);
                 
                 // The menu info is set only while the listener runs to fill the menu.
                 menu.setCurrentMenuInfo(null);
                 // If the listener added no visible items, no dialog is shown.
                 boolean show = menu.getVisibleItems().size() == 0 ? false : true;

                 if (show) {
                     MenuDialogHelper helper = new MenuDialogHelper(menu, window.getCallback());

                     // The dialog is shown against av's window token.
                     helper.show(av.getWindowToken());
                 }

                 // Returning false for an empty menu leaves the long press unconsumed, so the
                 // AdapterView can handle it in its own way.
                 return show;
			}
		});
    	 
     }
     
     public static int getHmctDialogTheme() {
     	return R.style.Theme_Hmct_Light_Dialog_Alert;
     }

     public static Context getHmctContext(Context context) {
         // Wraps the context instead of changing it, so the caller's context keeps its own theme,
         // unlike initVisionTheme, which applies the same style in place.
         return new ContextThemeWrapper(context, R.style.Theme_Hmct_Light_DarkActionBar);
     }
     
     public interface OnAgreeListener {
         void onAgree();
     }

     public interface OnQuitListener {
         void onQuit();
     }
     
     /**
      * idStirng is a string resource id for the message. The dialog appears only while the stored
      * show_again flag is true, and since that flag defaults to true it shows on first run.
      */
     public static void showFirstRunDialog(int idStirng, final Activity activity, final OnQuitListener onQuit, final OnAgreeListener onAgree)
     {
         final String tip = "show_again";
         boolean showAgain = activity.getSharedPreferences(activity.getPackageName() + "_tip", Context.MODE_PRIVATE).getBoolean(tip, true);

         if (showAgain) {          
        	 final View custom_view;
             // getIdentifier searches the android package and returns 0 when a name is absent, so
             // the next lines fall back to stock framework strings, e.g. a missing
             // first_permission_ok becomes android.R.string.ok.
             int  permission_title = activity.getResources().getIdentifier("first_permission_title", "string", "android");
             int  permission_cancel = activity.getResources().getIdentifier("first_permission_cancel", "string", "android");
             int  permission_ok = activity.getResources().getIdentifier("first_permission_ok", "string", "android");
             int  permission_checkbox = activity.getResources().getIdentifier("first_permission_checkbox", "string", "android");
             permission_title = permission_title == 0 ? android.R.string.dialog_alert_title : permission_title;
             permission_cancel = permission_cancel == 0 ? android.R.string.cancel : permission_cancel;
             permission_ok = permission_ok == 0 ? android.R.string.ok : permission_ok;
             
             // The builder and the inflated content both use the HMCT-themed wrapper, so the
             // dialog is styled whatever the activity's theme is.
             HmctAlertDialog.Builder builder = new HmctAlertDialog.Builder(getHmctContext(activity));
             builder.setTitle(permission_title);

             activity.getLayoutInflater();
             custom_view = LayoutInflater.from(getHmctContext(activity)).inflate(R.layout.tip_dialog_content, null);
             builder.setView(custom_view);
             TextView msgView = (TextView) custom_view.findViewById(R.id.tips_message);
             msgView.setText(idStirng);
             
             // The checkbox label has no framework fallback; when that resource is missing, the
             // label keeps its text from tip_dialog_content. The box then starts checked, so
             // agreeing without touching it stops the dialog from appearing again.
             if (permission_checkbox != 0) {
                 CheckBox showAgainCheckBox = (CheckBox) custom_view.findViewById(R.id.tips_checkbox);
                 showAgainCheckBox.setText(permission_checkbox);
             }
             
             ((CheckBox) custom_view.findViewById(R.id.tips_checkbox)).setChecked(true);

             // Cancel runs onQuit before dismissing the dialog and finishing the activity, so the
             // callback runs while the activity is still running.
             builder.setNegativeButton(permission_cancel, new DialogInterface.OnClickListener() {
                 public void onClick(DialogInterface dialog, int whichButton) {
                     if (onQuit != null) {
                         onQuit.onQuit();
                     }
                     dialog.dismiss();
                     activity.finish();
                 }
             });

             builder.setPositiveButton(permission_ok, new DialogInterface.OnClickListener() {
                 @Override
                 public void onClick(DialogInterface dialog, int which) {
                     if (onAgree != null) {
                         onAgree.onAgree();
                     }
                     // onAgree runs first; the flag is written false only when the box is still
                     // checked, so unchecking it makes the dialog appear again on the next call.
                     boolean isCheckBoxChecked = ((CheckBox) custom_view.findViewById(R.id.tips_checkbox)).isChecked();
                     if (isCheckBoxChecked) {
                         // custom_view's context is the theme wrapper around activity, which
                         // reports the same package name, so this writes the same file read at the
                         // top; commit writes synchronously.
                         SharedPreferences spTip = custom_view.getContext().getSharedPreferences(custom_view.getContext().getPackageName() + "_tip", Context.MODE_PRIVATE);
                         spTip.edit().putBoolean(tip, false).commit();
                     }
                 }
             });
             final Dialog dialogTip = builder.create();
             // Touching outside does not close the dialog, which leaves the two buttons and the
             // back key as the ways out.
             dialogTip.setCanceledOnTouchOutside(false);

             // Back key closes the dialog and finishes the activity after a short delay.
             dialogTip.setOnKeyListener(new DialogInterface.OnKeyListener() {
                 @Override
                 public boolean onKey(final DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                     // Every back key event is consumed, so the dialog's default cancel does not
                     // run; instead, dismissing and finishing are posted on the decor view with a
                     // 100 ms delay, and they are skipped when there is no decor view.
                     if ((keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
                         if (activity.getWindow().getDecorView() != null) {
                             activity.getWindow().getDecorView().postDelayed(new Runnable() {
                                 @Override
                                 public void run() {
                                     dialogInterface.dismiss();
                                     activity.finish();
                                 }
                             }, 100);
                         }
                         return true;
                     } else {
                         return false;
                     }
                 }
             });
             dialogTip.show();
         }
     }
     
     /**
      * Returns a separate mutable copy of bg built from its constant state; a null bg gives null,
      * and a drawable without constant state comes back as the same shared instance.
      */
     private static Drawable newBackground(Drawable bg) {
         Drawable.ConstantState cs = bg == null ? null : bg.getConstantState();
         return cs != null ? cs.newDrawable().mutate() : bg;
     }

     static Drawable getDefaultActionBarBackground(Context context) {
         // Context.getDrawable resolves title_bg against the given context's current theme.
         return context.getDrawable(R.drawable.title_bg);
     }
}
