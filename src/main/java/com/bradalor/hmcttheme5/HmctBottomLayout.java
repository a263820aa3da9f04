/*
 * Shows a bottom bar of menu items inside this horizontal LinearLayout and, when there are more
 * visible items than action slots, opens an overflow dialog for the rest. setMenu and setHmctMenu
 * both feed setMenuInternal. It keeps the visible items in order, picks a bottom_button_N row (or
 * the three-button text layout when the first visible item has no icon) and wires click handlers
 * that pass items to whichever listener is set. showMoreMenu moves the icon row into a dialog and
 * lists the items after the first mActionCount. Refresh requests made while that dialog shows are
 * held in two flags and replayed on dismiss.
 */
package com.bradalor.hmcttheme5;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class HmctBottomLayout extends LinearLayout{

	/**
	 * The constructor applies this as the first background, through setBackGroundColor.
	 */
	public static final int MENU_DEFAULT_COLOR = 0xFFFAFAFA;
	
	private Context mContext;		
	/**
	 * Row inflated by setMenuInternal for icon menus; child i is the slot for visible item i, and
	 * showMoreMenu moves the row into the dialog while it is open.
	 */
	LinearLayout mIconLayout;
	/**
	 * Overflow dialog; while it is showing, refresh calls only set flags and bar item clicks
	 * dismiss it first.
	 */
	HmctAlertDialog mDialog;
	
	/**
	 * Every item last passed in, hidden ones included; refreshMenu rebuilds from it.
	 */
	ArrayList<MenuItem> mItemList;	
	/**
	 * Visible items in their original order; indexes below mActionCount go in the bar, the rest go
	 * to the overflow list.
	 */
	ArrayList<MenuItem> mVisibleItemList;
	/**
	 * Capped at 5 by setMenuInternal; also the offset from an overflow row position to its index
	 * in mVisibleItemList.
	 */
	int mActionCount;
	
	/**
	 * Non-null only after setHmctMenu, since setMenu clears it; showMoreMenu uses it to choose
	 * which refresh to run.
	 */
	ArrayList<HmctMenuItem> mHmctItemList;
	/**
	 * Set when the text-button layout is chosen; read by onMeasure.
	 */
	boolean mBottomTextmenu = false;
	/**
	 * Set by a refresh call made while the dialog shows, then replayed and cleared by the dismiss
	 * handling.
	 */
	boolean mShouldRefreshHmctMenu = false;
	boolean mShouldRefreshMenu = false;
	
	public static final int MENU_MODE_LIST = 0;
	public static final int MENU_MODE_GRID = 1;
	public static final int MENU_DARK_THEME = 0;
	public static final int MENU_LIGHT_THEME = 1;
	public static final int MENU_TRANSPARENT_THEME = 2;	
		
	/**
	 * Given to the more icon so showMoreMenu can find it in the row; it reuses a framework id.
	 */
	public static final int MENU_MORE_ID = android.R.id.home;
	
	int mMenuMode = MENU_MODE_LIST;
	int mMenuTheme = MENU_LIGHT_THEME;		
	private OnMenuItemClickListener mListener;
	private OnHmctMenuItemClickListener mHmctListener;
	private OnClickListener mOnMoreClickListener = null;
	
	/**
	 * Goes through setBackGroundColor so mBackgroundColor also records the starting color.
	 */
	public HmctBottomLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		
		setBackGroundColor(MENU_DEFAULT_COLOR);
		this.setGravity(Gravity.CENTER);
	}
		
	public void setOnMoreClickListener(OnClickListener listener){
		mOnMoreClickListener = listener;
	}
	
	public void setMenuTheme( int mode){
		mMenuTheme = mode;
	}	
	
	/**
	 * Records the color in mBackgroundColor before applying it.
	 */
	public void setBackGroundColor(int color){
		mBackgroundColor = color;
		setBackgroundColor(color);
	}	

	public void setMenuMode( int mode ){
		mMenuMode = mode;
	}
	
	public interface OnHmctMenuItemClickListener {
		public void OnMenuItemClick(HmctMenuItem mi);
	}
	/**
	 * While the overflow dialog shows, this only sets a flag; otherwise it rebuilds at once from
	 * the stored list, count and listener.
	 */
	public void refreshHmctMenu(){
		if ( mDialog != null && mDialog.isShowing() ){
			mShouldRefreshHmctMenu = true;
		}else{		
			setHmctMenu(mHmctItemList, mActionCount, mHmctListener);
		}
	}
	
	public void refreshMenu(){
		if ( mDialog != null && mDialog.isShowing() ){
			mShouldRefreshMenu = true;
		}else{		
			setMenu(mItemList, mActionCount, mListener);
		}
	}
	
	/**
	 * Items are copied into a new MenuItem list so setMenuInternal can take the base type, while
	 * mHmctItemList keeps the typed list for refreshHmctMenu.
	 */
	public void setHmctMenu( ArrayList<HmctMenuItem> itemList, final int actionCount,   OnHmctMenuItemClickListener listener ){
		mHmctItemList = itemList;
		mItemList = new ArrayList<MenuItem>();
		for ( MenuItem mi : itemList ){
			mItemList.add(mi);
		}
		
		setMenuInternal(mItemList, actionCount, null, listener);
	}
	
	/**
	 * Clearing mHmctItemList makes showMoreMenu refresh through refreshMenu.
	 */
	public void setMenu( ArrayList<MenuItem> itemList, final int actionCount,   OnMenuItemClickListener listener  ){		
		mHmctItemList = null;
		setMenuInternal(itemList, actionCount, listener, null);
	}
	
	/**
	 * Both listeners are replaced on every call, so a listener from an earlier setMenu or
	 * setHmctMenu call does not stay attached.
	 */
	public void setMenuInternal( ArrayList<MenuItem> itemList, final int actionCount,   OnMenuItemClickListener listener, OnHmctMenuItemClickListener hmctlistener ){		
		
		mListener = listener;
		mHmctListener = hmctlistener;
		mItemList = itemList;
		// Example: an actionCount of 7 is stored as 5.
		mActionCount = Math.min(actionCount, 5);
		
		// A null or empty list hides the bar and returns before any views change, though the list
		// and listeners are already stored.
		if ( mItemList == null || mItemList.size() == 0){
			setVisibility(GONE);
			return;
		}
									
		setVisibility(VISIBLE);	

		if ( mVisibleItemList == null ){
			mVisibleItemList = new ArrayList<MenuItem>();			
		}
		// The reused list is cleared so items from an earlier call do not remain.
		mVisibleItemList.clear();
		for ( final MenuItem item : mItemList ){
			if ( !item.visible ) continue;
			mVisibleItemList.add(item);			
		}	
		
		// When every item is hidden the bar is hidden too, and the old views are left in place.
		if ( mVisibleItemList.size() == 0){
			setVisibility(GONE);
			return;
		}
		
		// Old views are removed only once there is something to show.
		removeAllViews();
		
		int menuSize = mVisibleItemList.size();
		// Example: 7 visible items with actionCount 3 give 3 bar slots and 4 overflow items.
		int actions = Math.min(menuSize < actionCount ? menuSize: actionCount, 5);

		
		// Only the first visible item's icon decides the mode; the text layout ignores actionCount
		// and shows at most three buttons.
		if ( mVisibleItemList.get(0).icon == null ){
			mBottomTextmenu = true;			
			setBottomTextMenu();		
			return;		
		}	
		
		// No overflow: the row has exactly one slot per item, and menuSize cannot exceed 5 here
		// because actions is at most 5.
		if ( (menuSize - actions )== 0 ){				
			if ( menuSize == 1 ){
				mIconLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.bottom_button_1, null);
				addView(mIconLayout);
			}
			if ( menuSize == 2 ){
				mIconLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.bottom_button_2, null);
				addView(mIconLayout);
				setMenuItemPadding(mIconLayout);
			}		
			if ( menuSize == 3 ){
				mIconLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.bottom_button_3, null);
				addView(mIconLayout);
				setMenuItemPadding(mIconLayout);
			}
			if ( menuSize == 4 ){
				mIconLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.bottom_button_4, null);
				addView(mIconLayout);
			}
			if ( menuSize == 5 ){
				mIconLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.bottom_button_5, null);
				addView(mIconLayout);
			}
		}

		// one extra slot is reserved for the "more" item
		if ( (menuSize - actions ) > 0 ){	
			if ( actions == 1 ){
				mIconLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.bottom_button_2, null);
				addView(mIconLayout);
				setMenuItemPadding(mIconLayout);
			}
			if ( actions == 2 ){
				mIconLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.bottom_button_3, null);
				addView(mIconLayout);
				setMenuItemPadding(mIconLayout);
			}
			if ( actions == 3 ){
				mIconLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.bottom_button_4, null);
				addView(mIconLayout);
			}
			if ( actions == 4 ){
				mIconLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.bottom_button_5, null);
				addView(mIconLayout);
			}	
			// With 5 actions the five-slot row is used as well, and the more slot is not set up
			// because of the actions < 5 check below.
			if ( actions == 5 ){
				mIconLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.bottom_button_5, null);
				addView(mIconLayout);
			}						
		}
				
		// The HmctMenuItem cast relies on the items having come from setHmctMenu, the call that
		// sets mHmctListener.
		if ( menuSize == actions ){			
			for( int i = 0; i < menuSize; i++){
				final MenuItem item = mVisibleItemList.get(i);	
				// Child i of the row is slot i, and each slot must hold views with ids R.id.icon
				// and R.id.title.
				final ViewGroup menuItemParent =  (ViewGroup) mIconLayout.getChildAt(i);
				final ImageView img = (ImageView) menuItemParent.findViewById(R.id.icon);
				final TextView txt = (TextView) menuItemParent.findViewById(R.id.title);
				img.setImageDrawable(item.icon);		
				
				if (img != null)
					img.setEnabled(item.enable);
				txt.setText(item.title);	
				// A color of 0 keeps the layout's default text color.
				if ( item.color != 0 ) txt.setTextColor(item.color);		
				menuItemParent.setEnabled(item.enable);
				menuItemParent.setOnClickListener(new OnClickListener() {					
					@Override
					public void onClick(View v) {		
						
						if ( mListener != null )
							mListener.OnMenuItemClick(item);
						if ( mHmctListener != null )
							mHmctListener.OnMenuItemClick((HmctMenuItem)item);
					}
				});
			}
		}
		
		if ( menuSize > actions ){			
			for( int i = 0; i < actions; i++){
				final MenuItem item = mVisibleItemList.get(i);	
				final ViewGroup menuItemParent =  (ViewGroup) mIconLayout.getChildAt(i);
				final ImageView img = (ImageView) menuItemParent.findViewById(R.id.icon);
				final TextView txt = (TextView) menuItemParent.findViewById(R.id.title);
				img.setImageDrawable(item.icon);	
				
				if (img != null)
					img.setEnabled(item.enable);
				txt.setText(item.title);
				if ( item.color != 0 ) txt.setTextColor(item.color);
				menuItemParent.setEnabled(item.enable);
				menuItemParent.setOnClickListener(new OnClickListener() {					
					@Override
					public void onClick(View v) {	
						
						// Unlike the branch with no overflow, these clicks close an open overflow
						// dialog before passing the item on, because the row sits inside that
						// dialog while it is open.
						if ( mDialog != null && mDialog.isShowing() )
							mDialog.dismiss();
						
						if ( mListener != null )
							mListener.OnMenuItemClick(item);
						
						if ( mHmctListener != null )
							mHmctListener.OnMenuItemClick((HmctMenuItem)item);
					}
				});
			}
			// The slot right after the last action, at index actions, becomes the more button.
			if ( actions < 5 ){				
				final ViewGroup menuItemParent =  (ViewGroup) mIconLayout.getChildAt(actions);
				final ImageView img = (ImageView) menuItemParent.findViewById(R.id.icon);
				final TextView txt = (TextView) menuItemParent.findViewById(R.id.title);						
				// The more label uses the first visible item's text color.
				int txtColor = mVisibleItemList.get(0).color;
				if ( txtColor != 0 ) txt.setTextColor(txtColor);
				
				if ( mMenuTheme == MENU_LIGHT_THEME )
					img.setImageResource(R.drawable.menu_more);
				else
					img.setImageResource(R.drawable.menu_more_dark);
				
				// The id is changed so showMoreMenu can find this icon through
				// findViewById(MENU_MORE_ID).
				img.setId(MENU_MORE_ID);
				// The framework string is looked up by name; a result of 0 leaves the layout's own
				// title.
				int id = this.getResources().getIdentifier("more_item_label", "string", "android");  
				if ( id != 0 ) txt.setText(getResources().getString(id));
				menuItemParent.setOnClickListener(new OnClickListener() {					
					@Override
					public void onClick(View v) {
						// The same button opens the overflow dialog or closes it, depending on
						// whether it is showing.
						if ( mDialog != null && mDialog.isShowing() ){
							mDialog.dismiss();
						}else{		
							showMoreMenu();
						}
					}
				});
			}
		}		
	}
	
	/**
	 * Two slots each get 8dp margins on both sides; with three, only the middle slot gets 10dp.
	 * Other counts are left alone. Example: density 2 gives 16px and 20px.
	 */
	void setMenuItemPadding( LinearLayout menuLayout){
		
		int menuCount = menuLayout.getChildCount();
		
		
		if ( menuCount == 2 ){
			int padding = (int) (8*getContext().getResources().getDisplayMetrics().density);
			for( int i = 0; i<menuCount; i++ ){
				MarginLayoutParams lp =(MarginLayoutParams) menuLayout.getChildAt(i).getLayoutParams();
				lp.setMarginStart(padding);
				lp.setMarginEnd(padding);
			}
		}
		
		if ( menuCount == 3 ){
			int padding = (int) (10*getContext().getResources().getDisplayMetrics().density);
			MarginLayoutParams lp =(MarginLayoutParams) menuLayout.getChildAt(1).getLayoutParams();
			lp.setMarginStart(padding);
			lp.setMarginEnd(padding);
		}
		
		
	}
	 
	void showMoreMenu(){
		
		// The more listener gets a null view and runs before the dialog is built.
		if ( mOnMoreClickListener != null )
			mOnMoreClickListener.onClick(null);
		
		
		// The row is captured before the refresh below rebuilds the bar from the stored items; the
		// dialog and its dismiss handlers work with this captured row.
		final LinearLayout iconLayout = mIconLayout;
		
		if ( mHmctItemList != null && mHmctItemList.size() > 0)
			refreshHmctMenu();
		else
			refreshMenu();	
		
		if ( iconLayout == null ) return;
		
		ImageView img = (ImageView) iconLayout.findViewById(MENU_MORE_ID);
		// Returns when the row has no more icon and no item falls past the action slots.
		if ( img == null && mVisibleItemList.size() <= mActionCount ) return;
		
		if ( img != null ) img.setImageResource(R.drawable.menu_more_press);
				
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE); 
		if ( wm == null ) return;
		
		// The row leaves the bar so it can be added to the dialog's softLayout, because a view can
		// have only one parent.
		removeView(iconLayout);

		LayoutInflater factory = LayoutInflater.from(mContext);
		final ViewGroup vg = (ViewGroup) factory.inflate(R.layout.menu_more_list, null);
		
		LinearLayout popSoftLayout = (LinearLayout) vg.findViewById( R.id.softLayout );
		popSoftLayout.addView(iconLayout);
		
		ListView lv = (ListView) vg.findViewById(R.id.menu_list);		
		lv.setPadding(0, 0, 0, 0);
		
		final ArrayList<String> menus = new ArrayList<String>();
		int menuSize = mVisibleItemList.size();		
		for( int i = 0; i< (menuSize - mActionCount); i++ ){
			menus.add(mVisibleItemList.get(mActionCount+i).title);
		}		
		
		// List mode hides the softLayout holding the row; grid mode keeps the row shown, drops
		// dividers and hands both listeners to the adapter.
		if ( mMenuMode ==  MENU_MODE_LIST){
			popSoftLayout.setVisibility(GONE);
			HmctMenuListAdapter adapter = new HmctMenuListAdapter(mContext, mActionCount, null, mVisibleItemList);
			lv.setAdapter(adapter);
		}else{
			if ( vg instanceof LinearLayout ){
				((LinearLayout)vg).setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
			}						
			HmctGridMenuListAdapter adapter = new HmctGridMenuListAdapter(mContext, mActionCount, null, mVisibleItemList);
			adapter.setListener(mListener, mHmctListener);
			lv.setAdapter(adapter);
			lv.setDividerHeight(0);					
		}						
		// Row positions are offset by mActionCount. Example: with mActionCount 3, tapping position
		// 1 picks mVisibleItemList item 4, and the dialog is then dismissed.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,	int position, long id) {
				
				if ( mListener != null )
					mListener.OnMenuItemClick(mVisibleItemList.get(mActionCount+position));
				
				if ( mHmctListener != null )
					mHmctListener.OnMenuItemClick((HmctMenuItem)mVisibleItemList.get(mActionCount+position));
				mDialog.dismiss();
			}
		});
		
		// List style with a cancel button; on dismiss, closeMenu puts the row back into this bar.
		if ( mMenuMode ==  MENU_MODE_LIST){
			mDialog = new HmctAlertDialog.Builder(mContext)
			.setView(vg)
			.setListStyle(true)
			.setOnDismissListener(new DialogInterface.OnDismissListener() {					
				@Override
				public void onDismiss(DialogInterface dialog) {
					
					closeMenu((LinearLayout) HmctBottomLayout.this, iconLayout);		
				}
			})
			.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			})
			.create();
		}else{
			mDialog = new HmctAlertDialog.Builder(mContext)
			.setView(vg)
			.setPanelStyle(true)				
			.setOnDismissListener(new DialogInterface.OnDismissListener() {					
				@Override
				public void onDismiss(DialogInterface dialog) {
					((ViewGroup)iconLayout.getParent()).removeAllViews();
					
					if ( ((LinearLayout) HmctBottomLayout.this).getChildCount() == 0 ){
						((LinearLayout) HmctBottomLayout.this).addView(iconLayout);
					}		
					
					if ( mShouldRefreshHmctMenu ){
						refreshHmctMenu();
					}
					if ( mShouldRefreshMenu ){
						refreshMenu();
					}
					if (mMenuTheme == MENU_TRANSPARENT_THEME) HmctBottomLayout.this.setVisibility(VISIBLE);
					mShouldRefreshMenu = false;
					mShouldRefreshHmctMenu = false;
				}
			}).create(Gravity.BOTTOM);
		}
		// Releasing the menu key closes the dialog, so that key toggles the overflow like the more
		// button.
		mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if ( keyCode == KeyEvent.KEYCODE_MENU 
						&& event.getAction() == KeyEvent.ACTION_UP ){
					dialog.dismiss();
					return true;
				}
				return false;
			}
		});		
		// The grid adapter gets the dialog only here, because the dialog did not exist when the
		// adapter was built.
		if ( lv.getAdapter() instanceof HmctGridMenuListAdapter )
			((HmctGridMenuListAdapter)lv.getAdapter()).setDialog(mDialog);
		mDialog.show();
		// Transparent theme: the bar goes INVISIBLE, so it keeps its space, and the panel around
		// the custom view gets a clear background; dismiss makes the bar visible again.
		if (mMenuTheme == MENU_TRANSPARENT_THEME) {
			this.setVisibility(INVISIBLE);
			View decorView = mDialog.getWindow().getDecorView();  
			View hmctView = decorView.findViewById(android.R.id.custom);  
			View panel = (View) hmctView.getParent();
			panel.setBackground(new ColorDrawable(Color.TRANSPARENT));  
		}
	}
	
	/**
	 * Empties the row's current parent, puts the row back into softLayout if that is empty, runs
	 * any deferred refresh, then clears both flags.
	 */
	public void closeMenu( ViewGroup softLayout, ViewGroup iconLayout )
	{              
		((ViewGroup)iconLayout.getParent()).removeAllViews();
		
		if ( softLayout.getChildCount() == 0 ){
			softLayout.addView(iconLayout);
		}		
		
		if ( mShouldRefreshHmctMenu ){
			refreshHmctMenu();
		}
		if ( mShouldRefreshMenu ){
			refreshMenu();
		}
		if (mMenuTheme == MENU_TRANSPARENT_THEME) softLayout.setVisibility(VISIBLE);
		mShouldRefreshMenu = false;
		mShouldRefreshHmctMenu = false;
	}
	
	int mBackgroundColor;
	
	/**
	 * Fills the bar with the text layout and shows one button for each of the first three visible
	 * items; findViewById searches this whole view, and more items get no button.
	 */
	public void setBottomTextMenu(){
		LinearLayout vg = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.bottom_text, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		addView(vg, lp);
		Button button1 = (Button)findViewById(R.id.button1);
		Button button2 = (Button)findViewById(R.id.button2);
		Button button3 = (Button)findViewById(R.id.button3);
		
		button1.setVisibility(GONE);
		button2.setVisibility(GONE);
		button3.setVisibility(GONE);
		
		if ( button1 != null && mVisibleItemList.size() > 0 ){
			button1.setVisibility(VISIBLE);
			button1.setText(mVisibleItemList.get(0).title);
			if ( mVisibleItemList.get(0).color != 0 )
				button1.setTextColor(mVisibleItemList.get(0).color);
			button1.setEnabled(mVisibleItemList.get(0).enable);
			button1.setOnClickListener(new OnClickListener() {			
				@Override
				public void onClick(View v) {	
					
					if ( mListener != null )
						mListener.OnMenuItemClick(mVisibleItemList.get(0));
					
					if ( mHmctListener != null )
						mHmctListener.OnMenuItemClick((HmctMenuItem)mVisibleItemList.get(0));
				}
			});
		}
		
		if ( button2 != null && mVisibleItemList.size() > 1 ){
			button2.setVisibility(VISIBLE);
			button2.setText(mVisibleItemList.get(1).title);
			if ( mVisibleItemList.get(1).color != 0 )
				button2.setTextColor(mVisibleItemList.get(1).color);
			button2.setEnabled(mVisibleItemList.get(1).enable);
			button2.setOnClickListener(new OnClickListener() {			
				@Override
				public void onClick(View v) {	
					
					if ( mListener != null )
						mListener.OnMenuItemClick(mVisibleItemList.get(1));
					
					if ( mHmctListener != null )
						mHmctListener.OnMenuItemClick((HmctMenuItem)mVisibleItemList.get(1));
				}
			});
		}
		
		if ( button3 != null && mVisibleItemList.size() > 2 ){
			button3.setVisibility(VISIBLE);
			button3.setText(mVisibleItemList.get(2).title);
			if ( mVisibleItemList.get(2).color != 0 )
				button3.setTextColor(mVisibleItemList.get(2).color);
			button3.setEnabled(mVisibleItemList.get(2).enable);
			button3.setOnClickListener(new OnClickListener() {			
				@Override
				public void onClick(View v) {	
					
					if ( mListener != null )
						mListener.OnMenuItemClick(mVisibleItemList.get(2));
					
					if ( mHmctListener != null )
						mHmctListener.OnMenuItemClick((HmctMenuItem)mVisibleItemList.get(2));
				}
			});
		}
	}
	
	public interface OnMenuItemClickListener {
		public void OnMenuItemClick(MenuItem mi);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		// Height is forced to exactly 50dp whatever the parent offers. Example: density 3 gives
		// 150px.
		super.onMeasure(widthMeasureSpec,
				mBottomTextmenu ? MeasureSpec.makeMeasureSpec((int)(getContext().getResources().getDisplayMetrics().density * 50), MeasureSpec.EXACTLY) :
					MeasureSpec.makeMeasureSpec((int)(getContext().getResources().getDisplayMetrics().density * 50), MeasureSpec.EXACTLY));
		if ( mBottomTextmenu )
			;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}
	
	/**
	 * Draws only the divider, as a 1px line along the top; the negative padding stretches it 24dp
	 * past both edges. Example: density 2 and width 720 give bounds from -48 to 768.
	 */
	@Override
	  protected void onDraw(Canvas canvas) {
		Drawable mDivider;
		mDivider = this.getDividerDrawable();
		int padding = (int)(-24 * getContext().getResources().getDisplayMetrics().density);
		if (mDivider != null) {
			mDivider.setBounds(padding, 0, getWidth() - padding, 1);
			mDivider.draw(canvas);
		}
	}

	/**
	 * Any exception from showMoreMenu is logged and dropped.
	 */
	public void showOverFlowMenu(){		
		try
		{
			showMoreMenu();
		}catch(Exception e){
			Log.i("hmct", "showOverFlowMenu exception:"+e);
		}
	}
	
	/**
	 * Dismissing runs the dialog's dismiss handler, which puts the row back into the bar.
	 */
	public void hideOverFlowMenu(){
		if ( mDialog != null && mDialog.isShowing() ){
			mDialog.dismiss();					
		}
	}
	
}
