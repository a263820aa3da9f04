/*
 * Builds a custom action bar view from a layout and installs it on an Activity's action bar in one
 * of four modes: edit, select, normal, or normal with back. Each mode also sets the bar's
 * background and tries to tint the status bar. A menu of items is then spread across two icon
 * slots. Items that do not fit open in a top-anchored overflow dialog. setMenuInternal stores the
 * items, action count and listeners, and later clicks, refreshes and showMoreMenu all read that
 * stored state.
 */
package com.bradalor.hmcttheme;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

public class HmctActionBar{
	private static final String TAG = "CustomActionBar";
	private Context mContext;
	private ViewGroup mCustomView;
	private ImageView mIconRight;
	private ImageView mIconLeft;
	private TextView mTitle;
	private TextView mTextRight;
	private HmctAlertDialog mDialog;
	Drawable mBackground;
	int mActionCount;
	
	ArrayList<MenuItem> mItemList;
	ArrayList<HmctMenuItem> mHmctItemList;
	ArrayList<MenuItem> mVisibleItemList;

	
	HmctBottomLayout.OnMenuItemClickListener mListener;
	private HmctBottomLayout.OnHmctMenuItemClickListener mHmctListener;

	ListPopupWindow mListPopupWindow;
	
	/**
	 * Inflates custom_action_bar with no parent and keeps its left icon, right icon, title and
	 * right text views. Every mode method reuses this single view tree.
	 */
	public HmctActionBar(Context context) {
		Log.d(TAG," super(context) ");
		mContext = context;
		mCustomView = (ViewGroup) LayoutInflater.from(context).inflate(
				R.layout.custom_action_bar, null);
		mIconLeft = (ImageView) mCustomView.findViewById(R.id.icon_left);
		mIconRight = (ImageView) mCustomView.findViewById(R.id.icon_right);
		mTitle = (TextView) mCustomView.findViewById(R.id.title);
		mTextRight = (TextView) mCustomView.findViewById(R.id.text_right);
	}
	
	public TextView getTextRight(){
		return mTextRight;
	}
	
	public ViewGroup getCustomView() {
		return mCustomView;
	}
	
	public TextView getCustomTitle() {
		return mTitle;
	}

	public ImageView getIconLeft() {
		return mIconLeft;
	}

	public ImageView getIconRight() {
		return mIconRight;
	}

	/**
	 * Reapplies the stored HMCT list, action count and HMCT listener. It calls iterator() on
	 * mHmctItemList, so it needs an earlier setHmctMenu call.
	 */
	public void refreshHmctMenu(){
		setHmctMenu(mHmctItemList, mActionCount, mHmctListener);
	}
	
	/**
	 * Reapplies the stored list and plain listener. After setHmctMenu the plain listener is null,
	 * so this call also sets mHmctListener to null.
	 */
	public void refreshMenu(){
		setMenu(mItemList, mActionCount, mListener);
	}
	
	/**
	 * Acts only on a ColorDrawable, because the window call needs a single int color. The internal
	 * PhoneWindow method is reached by reflection, and any failure is printed and otherwise
	 * ignored, so other drawables leave the status bar unchanged.
	 */
	public void setStatusBarColor(Activity activity ,Drawable mBackground) {
		if (mBackground instanceof ColorDrawable) {
			try {
				Class cls = Class.forName("com.android.internal.policy.impl.PhoneWindow");
				Method method = cls.getDeclaredMethod("setStatusBarColor", int.class);
				method.invoke(activity.getWindow(), ((ColorDrawable)mBackground).getColor());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Shows the cancel icon on the left and the OK icon on the right, and hides the right text. No
	 * click listeners are set here, so the caller must wire both icons.
	 */
	public void setEditMode(final Activity activity,Drawable background,String Title){
		mCustomView.setBackground(background);
		activity.getActionBar().setBackgroundDrawable(background);
		setStatusBarColor(activity,background);
		mBackground = background;
		mTitle.setText(Title);
		mTextRight.setVisibility(View.GONE);
		mIconRight.setImageResource(R.drawable.ic_ab_ok);
		mIconLeft.setImageResource(R.drawable.ic_ab_cancel);
		activity.getActionBar().setCustomView(mCustomView);
		activity.getActionBar().setDisplayShowCustomEnabled(true);
		activity.getActionBar().setDisplayShowTitleEnabled(false);
		activity.getActionBar().setDisplayShowHomeEnabled(false);
		activity.getActionBar().setDisplayHomeAsUpEnabled(false);
		setStatusBarColor(activity,background);
	}
	
	/**
	 * Shows the platform "OK" string as visible right text. The left cancel icon finishes the
	 * activity when clicked.
	 */
	public void setSelectMode(final Activity activity,Drawable background,String Title){
		mCustomView.setBackground(background);
		activity.getActionBar().setBackgroundDrawable(background);
		setStatusBarColor(activity,background);
		mBackground = background;
		mTitle.setText(Title);
		mTextRight.setText(android.R.string.ok);
		mTextRight.setVisibility(View.VISIBLE);
		mIconLeft.setImageResource(R.drawable.ic_ab_cancel);
		activity.getActionBar().setCustomView(mCustomView);
		activity.getActionBar().setDisplayShowCustomEnabled(true);
		activity.getActionBar().setDisplayShowTitleEnabled(false);
		activity.getActionBar().setDisplayShowHomeEnabled(false);
		activity.getActionBar().setDisplayHomeAsUpEnabled(false);
		setStatusBarColor(activity,background);
		mIconLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
	}
	
	/**
	 * Leaves both icons and their listeners as a previous mode or menu call left them; only the
	 * background, the title and the hidden right text change.
	 */
	public void setNormalMode(Activity activity,Drawable background,String Title){
		mCustomView.setBackground(background);
		activity.getActionBar().setBackgroundDrawable(background);
		setStatusBarColor(activity,background);
		mBackground = background;
		mTitle.setText(Title);
		mTextRight.setVisibility(View.GONE);
		activity.getActionBar().setCustomView(mCustomView);
		activity.getActionBar().setDisplayShowCustomEnabled(true);
		activity.getActionBar().setDisplayShowTitleEnabled(false);
		activity.getActionBar().setDisplayShowHomeEnabled(false);
		activity.getActionBar().setDisplayHomeAsUpEnabled(false);
	}
	
	/**
	 * The left back icon finishes the activity when clicked.
	 */
	public void setNormalModeWithBack(final Activity activity,Drawable background,String Title){
		mCustomView.setBackground(background);
		activity.getActionBar().setBackgroundDrawable(background);
		setStatusBarColor(activity,background);
		mBackground = background;
		mTitle.setText(Title);
		mTextRight.setVisibility(View.GONE);
		mIconLeft.setImageResource(R.drawable.ic_ab_back);
		mIconLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		activity.getActionBar().setCustomView(mCustomView);
		activity.getActionBar().setDisplayShowCustomEnabled(true);
		activity.getActionBar().setDisplayShowTitleEnabled(false);
		activity.getActionBar().setDisplayShowHomeEnabled(false);
		activity.getActionBar().setDisplayHomeAsUpEnabled(false);
	}
	
	/**
	 * Copies each HmctMenuItem into a new MenuItem list by cast and passes a null plain listener.
	 * Click handlers therefore fire only the HMCT listener, which makes their casts back to
	 * HmctMenuItem valid.
	 */
	public void setHmctMenu(ArrayList<HmctMenuItem> itemList, int actionCount, HmctBottomLayout.OnHmctMenuItemClickListener listener)
	{
		mHmctItemList = itemList;
		mItemList = new ArrayList<MenuItem>();
		Iterator<HmctMenuItem> mHmctMenuItemIterator = itemList.iterator();
		while (mHmctMenuItemIterator.hasNext()){
			mItemList.add((MenuItem)mHmctMenuItemIterator.next());
		}
		setMenuInternal(mItemList,actionCount,null,listener);
	}	
		
	public void setMenu(ArrayList<MenuItem> itemList, int actionCount, HmctBottomLayout.OnMenuItemClickListener listener)
	{
		setMenuInternal(itemList,actionCount,listener,null);
	}
	
	/**
	 * Keeps at most one listener non-null, because every caller passes null for the other. Click
	 * handlers call whichever listener is non-null.
	 */
	public void setMenuInternal(ArrayList<MenuItem> itemList, int actionCount, HmctBottomLayout.OnMenuItemClickListener listener, HmctBottomLayout.OnHmctMenuItemClickListener hmctlistener)
	{
		mItemList = itemList;
		mListener = listener;
		mHmctListener = hmctlistener;
		mActionCount = actionCount;

		// Reuses the same visible-list object, so click listeners attached by earlier calls read
		// the refreshed contents at click time.
		if (mVisibleItemList == null)
			mVisibleItemList =new ArrayList<MenuItem>();
		mVisibleItemList.clear();

		Iterator<MenuItem> iter = mItemList.iterator();		 
		while (iter.hasNext()) {
			MenuItem item = iter.next();
			if (item.visible) {
				mVisibleItemList.add(item);
			}
		}

		// With no visible items, both icon slots become INVISIBLE and still take up their layout
		// space.
		if (mVisibleItemList.size()==0)
		{
			ImageView menu2=(ImageView)mCustomView.findViewById(R.id.icon_right);
			menu2.setVisibility(View.INVISIBLE);
			ImageView menu1=(ImageView)mCustomView.findViewById(R.id.icon_menu1);
			menu1.setVisibility(View.INVISIBLE);
			return;
		}
		// A single item with one or two actions uses the right icon directly and shows no overflow
		// button.
		if ((actionCount == 1 || actionCount == 2) && mVisibleItemList.size()==1) {
			((ImageView)mCustomView.findViewById(R.id.icon_menu1)).setVisibility(View.GONE);
			ImageView menu1=(ImageView)mCustomView.findViewById(R.id.icon_right);
			menu1.setImageDrawable(mVisibleItemList.get(0).icon);
			menu1.setVisibility(View.VISIBLE);
			menu1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener!=null)
						mListener.OnMenuItemClick(mVisibleItemList.get(0));
					if (mHmctListener!=null)
						mHmctListener.OnMenuItemClick((HmctMenuItem)mVisibleItemList.get(0));
				}
			});
			return;
		}
		else if (actionCount == 1) {

			ImageView menu1=(ImageView)mCustomView.findViewById(R.id.icon_menu1);
			menu1.setImageDrawable(mVisibleItemList.get(0).icon);
			menu1.setVisibility(View.VISIBLE);
			menu1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener!=null)
						mListener.OnMenuItemClick(mVisibleItemList.get(0));
					if (mHmctListener!=null)
						mHmctListener.OnMenuItemClick((HmctMenuItem)mVisibleItemList.get(0));
				}
			});
		}
		else if (actionCount == 2) {
			ImageView menu1=(ImageView)mCustomView.findViewById(R.id.icon_menu1);
			menu1.setImageDrawable(mVisibleItemList.get(0).icon);
			menu1.setVisibility(View.VISIBLE);
			menu1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener!=null)
						mListener.OnMenuItemClick(mVisibleItemList.get(0));
					if (mHmctListener!=null)
						mHmctListener.OnMenuItemClick((HmctMenuItem)mVisibleItemList.get(0));
				}
			});
			
			ImageView menu2=(ImageView)mCustomView.findViewById(R.id.icon_right);
			menu2.setImageDrawable(mVisibleItemList.get(1).icon);
			menu2.setVisibility(View.VISIBLE);
			menu2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener!=null)
						mListener.OnMenuItemClick(mVisibleItemList.get(1));
					if (mHmctListener!=null)
						mHmctListener.OnMenuItemClick((HmctMenuItem)mVisibleItemList.get(1));
				}
			});
			return;
		}
		// remaining items go into the overflow menu
		getIconRight().setImageResource(R.drawable.ic_ab_more);
		getIconRight().setVisibility(View.VISIBLE);
		getIconRight().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showMoreMenu();

			}
		});

	}

	/**
	 * Builds a new dialog on each call and replaces mDialog, so hideOverFlowMenu and the handlers
	 * below act on the most recent one.
	 */
	void showMoreMenu(){
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		LayoutInflater inflate = LayoutInflater.from(mContext);
		ViewGroup vg = (ViewGroup)inflate.inflate(R.layout.menu_more_list, null);
		
		LinearLayout popSoftLayout = (LinearLayout) vg.findViewById(R.id.softLayout); 
		View v = inflate.inflate(R.layout.actionbar_menu_top, null);
		popSoftLayout.addView(v);
		
		ListView lv = (ListView)vg.findViewById(R.id.menu_list);
		ArrayList<String> menus = new ArrayList<String>();
		int menuSize = mVisibleItemList.size();
		
		for(int i =0; i < menuSize - mActionCount; i ++){
			menus.add(mVisibleItemList.get(mActionCount + i).title);
		}
		Log.i("hmct","hmctactionbar menusize:"+mVisibleItemList.size()+" mActionCount:"+mActionCount);
		// The adapter receives the whole visible list together with mActionCount.
		HmctMenuListAdapter adapter = new HmctMenuListAdapter(mContext,mActionCount, null,mVisibleItemList);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				if (mListener!=null)
					mListener.OnMenuItemClick(mVisibleItemList.get(mActionCount + arg2));
				if (mHmctListener!=null)
					mHmctListener.OnMenuItemClick((HmctMenuItem)mVisibleItemList.get(mActionCount + arg2));
				mDialog.dismiss();
			}
        });
		// This icon_right belongs to the inflated top layout, not to the action bar, and it closes
		// the popup.
		ImageView img = (ImageView) popSoftLayout.findViewById(R.id.icon_right);
		img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});

		mDialog = new HmctAlertDialog.Builder(mContext)
		.setView(vg)
		.setOnDismissListener(new OnDismissListener(){
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		})
		.create(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface arg0) {
				AnimatorSet animatorSet = new AnimatorSet();
				// The dialog slides down from its full measured height above the top to 0 over 300
				// ms. It is started in onShow so that the decor view has already been measured.
				animatorSet.playTogether(
						ObjectAnimator.ofFloat(mDialog.getWindow().getDecorView(), "translationY", 0-mDialog.getWindow().getDecorView().getMeasuredHeight(), 0).setDuration(300)
						);
				animatorSet.start();
			}
		});
		// Dismisses on release of the menu key, so pressing menu again closes the popup. Every
		// other key is reported as unhandled.
		mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean handled = false;
				if (keyCode == KeyEvent.KEYCODE_MENU
						&& event.getAction() == KeyEvent.ACTION_UP) {
					dialog.dismiss();
					handled = true;
				}
				return handled;
			}
		});
		mDialog.getWindow().setWindowAnimations(android.R.style.Animation);
		mDialog.show();
	}

	public void showOverFlowMenu(){
		showMoreMenu();
	}
	
	/**
	 * Does nothing if no dialog has been built yet or if it is already hidden.
	 */
	public void hideOverFlowMenu(){
		if(mDialog!=null && mDialog.isShowing())
			mDialog.dismiss();
	}	
	
}
