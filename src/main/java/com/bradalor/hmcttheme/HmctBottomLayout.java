/*
 * Shows a bottom bar of menu items, either as up to three text buttons or as a row of icon slots
 * with an optional "more" slot that opens an overflow dialog. setMenu and setHmctMenu store the
 * list and listener and pass them to setMenuInternal, which filters visible items and rebuilds the
 * children. showMoreMenu moves the icon row into a popup dialog and returns it to the bar when the
 * dialog is dismissed. Refresh requests made while that dialog is showing are only recorded in two
 * flags, and the dismiss listener replays them. Item clicks go to whichever listener the most
 * recent set call supplied.
 */
package com.bradalor.hmcttheme;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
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
import java.util.Iterator;

public class HmctBottomLayout extends LinearLayout {
    /**
     * Full item list from the last set call, hidden items included; refreshes rebuild from it.
     */
    ArrayList<MenuItem> mItemList;
    /**
     * Non-null only after setHmctMenu, since setMenu clears it; showMoreMenu checks it to choose
     * which refresh to run.
     */
    ArrayList<HmctMenuItem> mHmctItemList;
    /**
     * Reused list of the items whose visible flag is set, in input order. The first mActionCount
     * go in the bar and the rest go to the overflow dialog. Click handlers read it when the click
     * happens, so they see its contents at that moment.
     */
    ArrayList<MenuItem> mVisibleItemList;

    private OnMenuItemClickListener mListener;
    private OnHmctMenuItemClickListener mHmctListener;
    /* package */
    HmctAlertDialog       mDialog;
    private Context         mContext;
    /**
     * True when the first visible item has no icon; it selects the text-button layout and the 56dp
     * height in onMeasure instead of 66dp.
     */
    boolean                 mBottomTextmenu = false;

    /**
     * Requested number of inline slots after the cap of five, but not lowered to the visible
     * count; showMoreMenu uses it as the index where overflow items start.
     */
    int mActionCount;
    /**
     * Set when a refresh is requested while the dialog shows; the dialog's dismiss listener runs
     * the matching refresh and clears both flags.
     */
    boolean                 mShouldRefreshHmctMenu = false;
    boolean                 mShouldRefreshMenu = false;

    public interface OnHmctMenuItemClickListener{
        void OnMenuItemClick(HmctMenuItem item);
    }

    public interface OnMenuItemClickListener{
        void OnMenuItemClick(MenuItem item);
    }

    /* package */ LinearLayout mIconLayout;

    /**
     * Picks the list adapter or the grid adapter for the overflow dialog; read only when
     * showMoreMenu runs.
     */
    int mMenuMode=MENU_MODE_LIST;
    public static final int MENU_MODE_LIST=0;
    public static final int MENU_MODE_GRID=1;

    /**
     * Id given to the "more" icon so showMoreMenu can find it with findViewById; it reuses the
     * platform id android.R.id.home.
     */
    public static final int MENU_MORE_ID = android.R.id.home;
    int mBackgroundColor;

    public HmctBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Default opaque near-white background, applied through the method below so the color is
        // also stored.
        this.setBackGroundColor(0xFFFAFAFA);
    }

    public void setBackGroundColor(int color){
        mBackgroundColor=color;
        setBackgroundColor(color);
    }

    public void setMenuMode(int mode) {
        mMenuMode = mode;
    }

    /**
     * Rebuilds from the stored HmctMenuItem list. If the dialog is open, the rebuild is deferred
     * because the icon row is inside the dialog at that time.
     */
    public void refreshHmctMenu(){
        if(mDialog!=null&&mDialog.isShowing()){
            mShouldRefreshHmctMenu = true;
            return;
        }
        setHmctMenu(mHmctItemList, mActionCount, mHmctListener);
    }

    public void refreshMenu(){
        if(mDialog!=null&&mDialog.isShowing()){
            mShouldRefreshMenu = true;
            return;
        }
        setMenu(mItemList, mActionCount, mListener);
    }

    /**
     * Copies the items into a fresh MenuItem list and keeps the original for refreshes. Click
     * handlers later cast items back to HmctMenuItem. A null list throws when the iterator is
     * taken.
     */
    public void setHmctMenu(ArrayList<HmctMenuItem> itemList,int actioncount,OnHmctMenuItemClickListener listener){
        mHmctItemList = itemList;
        mItemList=new ArrayList<MenuItem>();
        Iterator<HmctMenuItem> iterator=itemList.iterator();
        while(iterator.hasNext()){
            mItemList.add(iterator.next());
        }
        setMenuInternal(mItemList, actioncount, null,listener);
    }

    /**
     * Clearing mHmctItemList makes later overflow refreshes go through refreshMenu.
     */
    public void setMenu(ArrayList<MenuItem> itemList,int actioncount,OnMenuItemClickListener listener){
        mHmctItemList = null;
        setMenuInternal(itemList, actioncount, listener,null);
    }

    /**
     * Stores the listeners and list, then hides the bar if nothing is visible. Otherwise it clears
     * the children and builds either the text buttons or an icon layout. That icon layout has one
     * slot per inline item, plus a "more" slot when items are left over.
     */
    public void setMenuInternal(ArrayList<MenuItem> itemList, int actioncount, OnMenuItemClickListener listener, OnHmctMenuItemClickListener hmctlistener) {
        mListener = listener;
        mHmctListener = hmctlistener;
        mItemList=itemList;
        // The largest icon layout has five slots, so requests above five are capped.
        if(actioncount>5) actioncount = 5;
        mActionCount = actioncount;
        // Null or empty input hides the bar and returns before removeAllViews, so the previous
        // children stay attached while hidden.
        if(mItemList==null||mItemList.size()==0){
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        if (mVisibleItemList == null) {
            mVisibleItemList = new ArrayList<MenuItem>();
        }
        mVisibleItemList.clear();
        Iterator<MenuItem> iterator = mItemList.iterator();
        while (iterator.hasNext()) {
            MenuItem item = iterator.next();
            if (item.visible) {
                Log.i("hmct", "item.title" + item.title);
                mVisibleItemList.add(item);
            }
        }
        if(mVisibleItemList.size()==0){
            setVisibility(View.GONE);
            return;
        }
        this.removeAllViews();
        int menuSize = mVisibleItemList.size();
        Log.i("hmct","setMenu menusize:"+mItemList.size()+" mActionCount:"+mActionCount);
        Log.i("hmct","setMenu mVisibleItemList:"+menuSize);
        // Local count only. For example, with actioncount 4 and 3 visible items it becomes 3, all
        // items fit, and no "more" slot is built, while mActionCount keeps 4.
        if(menuSize<actioncount)
            actioncount = menuSize;
        // Only the first visible item decides the mode; later items are not checked for icons.
        if(mVisibleItemList.get(0).icon==null){
            mBottomTextmenu=true;
            setBottomTextMenu();
        }else{
            mBottomTextmenu=false;
            // Every visible item fits, so the layout with exactly menuSize slots is inflated.
            if(menuSize-actioncount==0){
                if(menuSize==1){
                    mIconLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.bottom_button_1,null);
                    this.addView(mIconLayout);
                }
                if(menuSize==2){
                    mIconLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.bottom_button_2,null);
                    this.addView(mIconLayout);
                }
                if(menuSize==3){
                    mIconLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.bottom_button_3,null);
                    this.addView(mIconLayout);
                }
                if(menuSize==4){
                    mIconLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.bottom_button_4,null);
                    this.addView(mIconLayout);
                }
                if(menuSize==5){
                    mIconLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.bottom_button_5,null);
                    this.addView(mIconLayout);
                }
            }
            // Items are left over, so a layout with actioncount+1 slots is used, the extra one for
            // "more". For 7 visible items and actioncount 3 this is bottom_button_4: slots 0 to 2
            // hold items 0 to 2 and slot 3 holds "more". With actioncount 5, the five-slot layout
            // is used and no "more" slot is added.
            if(menuSize-actioncount>0){
                if(actioncount==1){
                    mIconLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.bottom_button_2,null);
                    this.addView(mIconLayout);
                }

                if(actioncount==2){
                    mIconLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.bottom_button_3,null);
                    this.addView(mIconLayout);
                }
                if(actioncount==3){
                    mIconLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.bottom_button_4,null);
                    this.addView(mIconLayout);
                }
                if(actioncount==4){
                    mIconLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.bottom_button_5,null);
                    this.addView(mIconLayout);
                }
                if(actioncount==5){
                    mIconLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.bottom_button_5,null);
                    this.addView(mIconLayout);
                }
            }
            // Fills slot i with visible item i and wires its click to the active listener.
            if(menuSize==actioncount){
                for(int i=0; i < menuSize; i++){
                    final MenuItem item = mVisibleItemList.get(i);
                    ViewGroup menuItemParent = (ViewGroup)mIconLayout.getChildAt(i);
                    ImageView img = (ImageView) menuItemParent.findViewById(R.id.icon);
                    TextView txt = (TextView) menuItemParent.findViewById(R.id.title);
                    img.setImageDrawable(item.icon);
                    if(img!=null){
                        img.setEnabled(item.enable);
                    }
                    txt.setText(item.title);
                    // A color of 0 leaves the layout's own text color in place.
                    if(item.color!=0){
                        txt.setTextColor(item.color);
                    }
                    menuItemParent.setEnabled(item.enable);
                    menuItemParent.setOnClickListener(new OnClickListener() {
                        public void onClick(View arg0) {
                            if(mListener!=null){
                                mListener.OnMenuItemClick(item);
                            }
                            if(mHmctListener!=null){
                                mHmctListener.OnMenuItemClick((HmctMenuItem)item);
                            }
                        }
                    });
                }
            }
            // In the overflow case, inline clicks first dismiss an open dialog, because the same
            // row is also shown inside that dialog.
            if(menuSize>actioncount){
                for(int i=0; i < actioncount; i++){
                    final MenuItem item = mVisibleItemList.get(i);
                    ViewGroup menuItemParent = (ViewGroup)mIconLayout.getChildAt(i);
                    ImageView img = (ImageView) menuItemParent.findViewById(R.id.icon);
                    TextView txt = (TextView) menuItemParent.findViewById(R.id.title);
                    img.setImageDrawable(item.icon);
                    if(img!=null){
                        img.setEnabled(item.enable);
                    }
                    txt.setText(item.title);
                    menuItemParent.setEnabled(item.enable);
                    menuItemParent.setOnClickListener(new OnClickListener() {
                        public void onClick(View arg0) {
                            if(mDialog!=null&&mDialog.isShowing()){
                                mDialog.dismiss();
                            }
                            if(mListener!=null){
                                mListener.OnMenuItemClick(item);
                            }
                            if(mHmctListener!=null){
                                mHmctListener.OnMenuItemClick((HmctMenuItem)item);
                            }
                        }
                    });
                }
                // Slot actioncount becomes "more". It is skipped at five because the five-slot
                // layout has no spare slot.
                if(actioncount<5){
                    ViewGroup menuItemParent = (ViewGroup) mIconLayout.getChildAt(actioncount);
                    ImageView img = (ImageView) menuItemParent.findViewById(R.id.icon);
                    TextView txt = (TextView) menuItemParent.findViewById(R.id.title);
                    img.setImageResource(R.drawable.menu_more);
                    // This id is what showMoreMenu looks up to switch the icon to its pressed
                    // image.
                    img.setId(MENU_MORE_ID);
                    txt.setText(getResources().getString(R.string.menu_more));
                    menuItemParent.setOnClickListener(new OnClickListener() {
                        // Toggles the dialog: closes it when showing, otherwise opens it.
                        public void onClick(View arg0) {
                            if(mDialog!=null&&mDialog.isShowing()){
                                mDialog.dismiss();
                            }else{
                                showMoreMenu();
                            }
                        }
                    });
                }
            }
        }
    }
    //more menu list
    void showMoreMenu(){
        // Captured before the refresh below. When the refresh rebuilds the icon row, this variable
        // still holds the row that was current before it. Refreshing first makes the dialog list
        // the current items.
        final LinearLayout iconLayout = mIconLayout;
        if (mHmctItemList != null && mHmctItemList.size() > 0) {
            refreshHmctMenu();
        } else {
            refreshMenu();
        }
        if(iconLayout==null) return;
        ImageView moreImage = (ImageView) iconLayout.findViewById(MENU_MORE_ID);
        // Returns when there is no "more" icon and no visible item beyond the inline count.
        if(moreImage==null && mVisibleItemList.size()<=mActionCount) return;
        if(moreImage!=null) moreImage.setImageResource(R.drawable.menu_more_press);
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        if(wm==null) return;
        // The row must leave the bar before it is added to the dialog, because a view can have
        // only one parent.
        HmctBottomLayout.this.removeView(iconLayout);
        ViewGroup vg = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.menu_more_list,null);
        LinearLayout popSoftLayout = (LinearLayout) vg.findViewById(R.id.softLayout);
        popSoftLayout.addView(iconLayout);
        ListView lv = (ListView) vg.findViewById(R.id.menu_list);
        ArrayList<String> menus = new ArrayList<String>();
        int menuSize = mVisibleItemList.size();
        for(int i=0; i < menuSize - mActionCount; i++){
            menus.add(mVisibleItemList.get(mActionCount + i).title);
        }
        if(mMenuMode==MENU_MODE_LIST){
            // Both adapters are given the full visible list along with mActionCount.
            HmctMenuListAdapter adapter = new HmctMenuListAdapter(mContext, mActionCount, null, mVisibleItemList);
            lv.setAdapter(adapter);
        }
        else{
            // 0 is SHOW_DIVIDER_NONE, which removes the root's dividers in grid mode.
            if(vg instanceof LinearLayout){
                ((LinearLayout) vg).setShowDividers(0);
            }
            HmctGridMenuListAdapter adapter = new HmctGridMenuListAdapter(mContext, mActionCount, null, mVisibleItemList);
            // The grid adapter gets the listeners directly; it is given the dialog after the
            // dialog is created.
            adapter.setListener(mListener, mHmctListener);
            lv.setAdapter(adapter);
            lv.setDividerHeight(0);
        }
        // List positions are offset by the inline count. With mActionCount 3, position 0 maps to
        // visible item 3. The dialog is closed after the listener runs.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {

                if(mListener!=null){
                    mListener.OnMenuItemClick(mVisibleItemList.get(mActionCount + position));
                }
                if(mHmctListener!=null){
                    mHmctListener.OnMenuItemClick((HmctMenuItem)mVisibleItemList.get(mActionCount + position));
                }
                mDialog.dismiss();
            }
        });
        // Captured so the dismiss listener can put the row back into this bar.
        final HmctBottomLayout layout = HmctBottomLayout.this;
        // On dismiss, empties the dialog's row container and returns the row to the bar only if
        // the bar has no children. It then replays any deferred refresh.
        mDialog = new HmctAlertDialog.Builder(mContext).setView(vg).setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                ((ViewGroup)iconLayout.getParent()).removeAllViews();
                if(layout.getChildCount() == 0){
                    layout.addView(iconLayout);
                }
                if(mShouldRefreshHmctMenu){
                    refreshHmctMenu();
                }
                if(mShouldRefreshMenu){
                    refreshMenu();
                }
                mShouldRefreshMenu = false;
                mShouldRefreshHmctMenu = false;
            }
        }).create();
        // Slides the dialog in from a start offset of its measured height minus 66dp, which is the
        // icon-bar height set in onMeasure, to 0 over 300 ms.
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            public void onShow(DialogInterface dialog) {
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(
                        ObjectAnimator.ofFloat(mDialog.getWindow().getDecorView(), "translationY", mDialog.getWindow().getDecorView().getMeasuredHeight()-
                                (int)(66*getContext().getResources().getDisplayMetrics().density), 0).setDuration(300)
                );
                animatorSet.start();
            }
        });
        // Releasing the MENU key closes the dialog; only that event is consumed.
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean func = false;
                if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_UP) {
                    dialog.dismiss();
                    func = true;
                }
                return func;
            }
        });
        mDialog.getWindow().setWindowAnimations(android.R.style.Animation);
        // The dialog did not exist when the grid adapter was built, so it is handed over here.
        if(lv.getAdapter()instanceof HmctGridMenuListAdapter){
            ((HmctGridMenuListAdapter)(HmctGridMenuListAdapter)(lv.getAdapter())).setDialog(mDialog);
        }
        mDialog.show();
    }

    //mode bottom_text
    public void setBottomTextMenu(){
        // Appends the text layout without clearing children; setMenuInternal has already removed
        // them. Only the first three visible items get buttons, at fixed indices 0 to 2.
        LinearLayout vg = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.bottom_text, null);
        LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
        addView(vg, lp);

        Button button1=(Button) findViewById(R.id.button1);
        Button button2=(Button) findViewById(R.id.button2);
        Button button3=(Button) findViewById(R.id.button3);
        // All three buttons start hidden and are shown one by one, as far as the visible count
        // reaches.
        button1.setVisibility(View.GONE);
        button2.setVisibility(View.GONE);
        button3.setVisibility(View.GONE);

        if(button1!=null && mVisibleItemList.size()>0){
            button1.setVisibility(View.VISIBLE);
            button1.setText(mVisibleItemList.get(0).title);
            button1.setEnabled(mVisibleItemList.get(0).enable);
            button1.setOnClickListener(new OnClickListener() {
                public void onClick(View arg0) {
                    if (mListener != null)
                        mListener.OnMenuItemClick(mVisibleItemList.get(0));
                    if (mHmctListener != null)
                        mHmctListener.OnMenuItemClick((HmctMenuItem) mVisibleItemList.get(0));
                }
            });
        }
        if(button2!=null && mVisibleItemList.size()>1){
            button2.setVisibility(View.VISIBLE);
            button2.setText(mVisibleItemList.get(1).title);
            button2.setEnabled(mVisibleItemList.get(1).enable);
            button2.setOnClickListener(new OnClickListener() {
                public void onClick(View arg0) {
                    if (mListener != null)
                        mListener.OnMenuItemClick(mVisibleItemList.get(1));
                    if (mHmctListener != null)
                        mHmctListener.OnMenuItemClick((HmctMenuItem) mVisibleItemList.get(1));
                }
            });
        }
        if(button3!=null && mVisibleItemList.size()>2){
            button3.setVisibility(View.VISIBLE);
            button3.setText(mVisibleItemList.get(2).title);
            button3.setEnabled(mVisibleItemList.get(2).enable);
            button3.setOnClickListener(new OnClickListener() {
                public void onClick(View arg0) {
                    if (mListener != null)
                        mListener.OnMenuItemClick(mVisibleItemList.get(2));
                    if (mHmctListener != null)
                        mHmctListener.OnMenuItemClick((HmctMenuItem) mVisibleItemList.get(2));
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces an exact height of 56dp for text mode or 66dp for icons. At density 2 that is 112
        // or 132 pixels.
        if(mBottomTextmenu){
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int)(56*getContext().getResources().getDisplayMetrics().density), MeasureSpec.EXACTLY);
        }else{
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int)(66*getContext().getResources().getDisplayMetrics().density), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Centers the icon row with left padding. For example, a bar 1080 wide with a 900-wide row
        // gets (1080-900)/2 = 90.
        if(!mBottomTextmenu && getChildCount()>0){
            View view = getChildAt(0);
            int width = view.getMeasuredWidth();
            setPadding((getMeasuredWidth()-width)/2, 0, 0, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Does not call super, so only a 1-pixel divider at the top, inset 16dp on each side, is
        // drawn.
        Drawable mDivider = getDividerDrawable();
        int padding = (int)(16 * getContext().getResources().getDisplayMetrics().density);
        if (mDivider != null){
            mDivider.setBounds(padding, 0, getWidth()-padding, 1);
            mDivider.draw(canvas);
        }
    }

    //public method
    public void showOverFlowMenu() {
        showMoreMenu();
    }
    /**
     * Has no effect when no dialog exists or it is already closed.
     */
    public void hideOverFlowMenu() {
        if(mDialog!=null&&mDialog.isShowing()){
            mDialog.dismiss();
        }
    }
}
