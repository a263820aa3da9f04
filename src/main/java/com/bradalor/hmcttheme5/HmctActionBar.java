/*
 * Builds a custom action bar view from a layout and installs it on an activity's ActionBar in one
 * of four looks (edit, select, normal, normal with back), each setting the background, status bar,
 * title and side texts or icons. Menus go in through setMenu or setHmctMenu, which both call
 * setMenuInternal; it keeps the item list, the action count and the listeners, which refreshMenu
 * and refreshHmctMenu reuse. setMenuInternal places up to two visible items as bar icons and wires
 * the right icon to showMoreMenu, whose dialog lists the items from index mActionCount onward. The
 * mode methods need the constructor's cached views and an activity whose getActionBar() is
 * non-null.
 */
package com.bradalor.hmcttheme5;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class HmctActionBar {
    private static final String TAG = "CustomActionBar";

    /**
     * Becomes true once any mode method that checks it gets a LayerDrawable background, and no
     * shown code resets it. A later call with a ColorDrawable still keeps the dark title and the
     * light-theme icons.
     */
    boolean mLightTheme = false;

    private ViewGroup mCustomView;
    Drawable mBackground;
    private ImageView mIconLeft;
    private ImageView mIconRight;
    private TextView mTitle;
    private TextView mTextRight;
    private TextView mTextLeft;
    private HmctAlertDialog mDialog;
    /**
     * Number of visible items meant for the bar. showMoreMenu also uses it as the offset of the
     * first overflow item in mVisibleItemList.
     */
    int mActionCount;
    HmctBottomLayout.OnMenuItemClickListener mListener;
    private HmctBottomLayout.OnHmctMenuItemClickListener mHmctListener;
    ListPopupWindow mListPopupWindow;
    /**
     * One list object that each setMenuInternal call clears and refills. Click handlers read it
     * when clicked, so they always see the newest menu.
     */
    ArrayList<MenuItem> mVisibleItemList;
    ArrayList<MenuItem> mItemList;
    private Context mContext;
    /**
     * Inflates with a null parent, so the view stays detached until a mode method passes it to
     * setCustomView. Only five child views are cached; the two menu icons are looked up again on
     * every setMenuInternal call.
     */
    public HmctActionBar(Context context) {
        Log.d("CustomActionBar", " super(context) ");
        mContext = context;
        mCustomView = (ViewGroup) LayoutInflater.from(context).inflate(
                R.layout.custom_action_bar, null);
        mIconLeft = (ImageView) mCustomView.findViewById(R.id.icon_left);
        mIconRight = (ImageView) mCustomView.findViewById(R.id.icon_right);
        mTitle = (TextView) mCustomView.findViewById(R.id.title);
        mTextRight = (TextView) mCustomView.findViewById(R.id.text_right);
        mTextLeft = (TextView) mCustomView.findViewById(R.id.text_left);

    }
    public TextView getTextRight() {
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

    public TextView getTextLeft() {
        return mTextLeft;
    }


    public ImageView getIconRight() {
        return mIconRight;
    }

    ArrayList<HmctMenuItem> mHmctItemList;
    /**
     * Rebuilds the bar from the stored HmctMenuItem list, count and Hmct listener. It only works
     * after setHmctMenu has stored them, for example after an item's visible or enable flag
     * changes.
     */
    public void refreshHmctMenu(){
        setHmctMenu(mHmctItemList, mActionCount,   mHmctListener);
    }

    /**
     * Rebuilds from mItemList, which setHmctMenu also fills. After setHmctMenu, mListener is null,
     * so clicks reach no listener.
     */
    public void refreshMenu(){
        setMenu(mItemList, mActionCount,   mListener);
    }

    /**
     * Only two drawable types change the status bar: a ColorDrawable gives its own color, and a
     * LayerDrawable gives a fixed light color plus dark icons. Any other drawable leaves the
     * status bar as it was.
     */
    public void setStatusBarColor(Activity act,Drawable cd){
        if(cd instanceof ColorDrawable){
            try{
                act.getWindow().setStatusBarColor(((ColorDrawable)cd).getColor());
            }catch (Exception e){
                e.printStackTrace();
            }

        }else if(cd instanceof LayerDrawable){

            try{
                act.getWindow().setStatusBarColor(0xfffafafa);
                //将状态栏图标颜色改为深色
                int flag = act.getWindow().getDecorView().getSystemUiVisibility();
                // ORs the flag into the current visibility bits so that flags already set stay in
                // place.
                flag |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                act.getWindow().getDecorView().setSystemUiVisibility(flag);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows Cancel and a completion label but adds no click handlers. Callers can attach them
     * through getTextLeft and getTextRight. The title is always dark here, and mLightTheme is not
     * changed.
     */
    public void setEditMode(final Activity activity, Drawable background, String Title) {
        mCustomView.setBackground(background);
        activity.getActionBar().setBackgroundDrawable(background);
        setStatusBarColor(activity,background);
        mBackground = background;
        mTitle.setText(Title);

        //cancel
        mTextLeft.setVisibility(View.VISIBLE);
        mTextLeft.setText(android.R.string.cancel);
        mTitle.setTextColor(0xff343434);

        //COMPLETE
        mTextRight.setVisibility(View.VISIBLE);
        mTextRight.setText(R.string.edit_mode_complete);


        mIconRight.setVisibility(View.GONE);
        mIconLeft.setVisibility(View.GONE);

        activity.getActionBar().setCustomView(mCustomView);
        activity.getActionBar().setDisplayShowCustomEnabled(true);
        activity.getActionBar().setDisplayShowTitleEnabled(false);
        activity.getActionBar().setDisplayShowHomeEnabled(false);
        activity.getActionBar().setDisplayHomeAsUpEnabled(false);
        setStatusBarColor(activity,background);
    }


    public void setSelectMode(final Activity activity, Drawable background, String Title) {
        mCustomView.setBackground(background);
        activity.getActionBar().setBackgroundDrawable(background);
        setStatusBarColor(activity,background);
        mBackground = background;
        mTitle.setText(Title);

        mIconRight.setVisibility(View.GONE);
        mIconLeft.setVisibility(View.GONE);

        // Only a LayerDrawable background turns the light theme on. This decides the title color
        // here and the overflow icon in setMenuInternal.
        if (background instanceof LayerDrawable) {
            mLightTheme = true;
        }

        if (mLightTheme) {
            mTitle.setTextColor(0xff343434);
        }

        mTextRight.setText(android.R.string.ok);
        mTextRight.setVisibility(View.VISIBLE);
        mTextLeft.setText(android.R.string.cancel);
        mTextLeft.setVisibility(View.VISIBLE);

        activity.getActionBar().setCustomView(mCustomView);
        activity.getActionBar().setDisplayShowCustomEnabled(true);
        activity.getActionBar().setDisplayShowTitleEnabled(false);
        activity.getActionBar().setDisplayShowHomeEnabled(false);
        activity.getActionBar().setDisplayHomeAsUpEnabled(false);

        setStatusBarColor(activity,background);
        // In select mode, Cancel simply finishes the activity. The right OK text gets no handler
        // here.
        mTextLeft.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                activity.finish();
            }
        });

    }


    /**
     * Hides the right text but leaves the left text and both icons as earlier calls left them. The
     * MATCH_PARENT layout params make the custom view fill the whole bar width and height.
     */
    public void setNormalMode(final Activity activity, Drawable background, String Title) {
        mCustomView.setBackground(background);
        activity.getActionBar().setBackgroundDrawable(background);
        setStatusBarColor(activity,background);
        mBackground = background;
        mTitle.setText(Title);

        if (background instanceof LayerDrawable) {
            mLightTheme = true;
        }

        if (mLightTheme) {
            mTitle.setTextColor(0xff343434);
        }

        mTextRight.setVisibility(View.GONE);

        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        activity.getActionBar().setCustomView(mCustomView, lp);
        activity.getActionBar().setDisplayShowCustomEnabled(true);
        activity.getActionBar().setDisplayShowTitleEnabled(false);
        activity.getActionBar().setDisplayShowHomeEnabled(false);
        activity.getActionBar().setDisplayHomeAsUpEnabled(false);
    }
    public void setNormalModeWithBack(final Activity activity, Drawable background, String Title) {
        mCustomView.setBackground(background);
        activity.getActionBar().setBackgroundDrawable(background);
        setStatusBarColor(activity,background);
        mBackground = background;
        mTitle.setText(Title);

        if (background instanceof LayerDrawable) {
            mLightTheme = true;
        }

        if (mLightTheme) {
            mTitle.setTextColor(0xff343434);
        }

        mTextRight.setVisibility(View.GONE);
        // Picks the back arrow drawable that fits the current theme flag. The icon's visibility is
        // not changed here, so an earlier GONE stays in effect.
        if(mLightTheme){
            mIconLeft.setImageResource(R.drawable.ic_ab_goback_light);
        }else{
            mIconLeft.setImageResource(R.drawable.ic_ab_goback);
        }

        mIconLeft.setOnClickListener(new android.view.View.OnClickListener() {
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
     * A list of HmctMenuItem can't be passed as a list of MenuItem, so each element is copied into
     * a new list. The original list is kept for refreshHmctMenu. The plain listener is passed as
     * null, so clicks go only to the Hmct listener, whose cast works because every item came from
     * this list.
     */
    public   void setHmctMenu(ArrayList<HmctMenuItem> itemList, int actionCount, HmctBottomLayout.OnHmctMenuItemClickListener listener) {
        mHmctItemList = itemList;
        mItemList = new ArrayList<>();
        for(MenuItem item : itemList){
            mItemList.add(item);
        }
        setMenuInternal(mItemList, actionCount, null, listener);
     }

    public   void setMenu(ArrayList<MenuItem> itemList, int actionCount, HmctBottomLayout.OnMenuItemClickListener listener) {
        setMenuInternal(itemList, actionCount, listener, null);
    }


    /**
     * Only one of the two listeners is expected to be non-null. Each click handler calls whichever
     * is set and passes the matching item from mVisibleItemList.
     */
    public  void setMenuInternal(ArrayList<MenuItem> itemList, int actionCount, HmctBottomLayout.OnMenuItemClickListener listener, HmctBottomLayout.OnHmctMenuItemClickListener hmctListener) {
        mItemList = itemList;
        mListener = listener;
        mHmctListener = hmctListener;
        mActionCount = actionCount ;
        Log.i("hmct","count:" +mActionCount);
        if(mVisibleItemList==null) mVisibleItemList = new  ArrayList<MenuItem>();
        mVisibleItemList.clear();
        // Items whose visible flag is false are dropped, so every index below, and the overflow
        // rows, count only visible items.
        for (MenuItem item : mItemList) {
            if(item.visible){
                mVisibleItemList.add(item);
            }
            Log.i("hmct","mVisibleItemList:" +mVisibleItemList.size());
        }

        // With no visible items, the right icon and both menu icons are made INVISIBLE, which
        // keeps their space in the layout.
        if(mVisibleItemList.size()==0){
             ((ImageView)mCustomView.findViewById(R.id.icon_right)).setVisibility(View.INVISIBLE);
             ((ImageView)mCustomView.findViewById(R.id.icon_menu1)).setVisibility(View.INVISIBLE);
             ((ImageView)mCustomView.findViewById(R.id.icon_menu2)).setVisibility(View.INVISIBLE);
        }else if((actionCount==1||actionCount==2)&&mVisibleItemList.size()==1){
            ((ImageView)mCustomView.findViewById(R.id.icon_menu1)).setVisibility(View.GONE);
            ((ImageView)mCustomView.findViewById(R.id.icon_menu2)).setVisibility(View.GONE);
            // A single visible item with a count of 1 or 2 goes straight onto the right icon,
            // replacing the overflow button.
            ImageView menu1 = (ImageView)mCustomView.findViewById(R.id.icon_right);
            menu1.setImageDrawable(mVisibleItemList.get(0).icon);
            menu1.setEnabled(mVisibleItemList.get(0).enable);
            menu1.setVisibility(View.VISIBLE);
            menu1.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(View v) {

                    if(mListener!=null) mListener.OnMenuItemClick(mVisibleItemList.get(0));
                    if(mHmctListener!=null) mHmctListener.OnMenuItemClick( (HmctMenuItem) (mVisibleItemList.get(0)) );
                }
            });

        }else{

            // Count 1 with at least two visible items puts item 0 on icon_menu1; item 1 onward
            // goes to the overflow dialog.
            if (actionCount == 1) {
                ((ImageView)mCustomView.findViewById(R.id.icon_menu2)).setVisibility(View.GONE);
                ImageView menu1 = (ImageView)mCustomView.findViewById(R.id.icon_menu1);
                menu1.setImageDrawable(mVisibleItemList.get(0).icon);
                menu1.setEnabled(mVisibleItemList.get(0).enable);
                menu1.setVisibility(View.VISIBLE);
                menu1.setOnClickListener(new android.view.View.OnClickListener() {
                    public void onClick(View v) {

                        if(mListener!=null) mListener.OnMenuItemClick(mVisibleItemList.get(0));
                        if(mHmctListener!=null) mHmctListener.OnMenuItemClick( (HmctMenuItem) (mVisibleItemList.get(0)) );
                    }
                });
            }else if(actionCount == 2&&mVisibleItemList.size()==2){
                ((ImageView)mCustomView.findViewById(R.id.icon_menu2)).setVisibility(View.GONE);
                ImageView menu1 = (ImageView)mCustomView.findViewById(R.id.icon_menu1);
                menu1.setImageDrawable(mVisibleItemList.get(0).icon);
                menu1.setEnabled(mVisibleItemList.get(0).enable);
                menu1.setVisibility(View.VISIBLE);
                menu1.setOnClickListener(new android.view.View.OnClickListener() {
                    public void onClick(View v) {

                        if(mListener!=null) mListener.OnMenuItemClick(mVisibleItemList.get(0));
                        if(mHmctListener!=null) mHmctListener.OnMenuItemClick( (HmctMenuItem) (mVisibleItemList.get(0)) );
                    }
                });
                ImageView menu2 = (ImageView)mCustomView.findViewById(R.id.icon_right);
                menu2.setImageDrawable(mVisibleItemList.get(1).icon);
                menu2.setEnabled(mVisibleItemList.get(1).enable);
                menu2.setVisibility(View.VISIBLE);
                menu2.setOnClickListener(new android.view.View.OnClickListener() {
                    public void onClick(View v) {

                       if(mListener!=null) mListener.OnMenuItemClick(mVisibleItemList.get(1));
                        if(mHmctListener!=null) mHmctListener.OnMenuItemClick( (HmctMenuItem) (mVisibleItemList.get(1)) );
                    }
                });
                // both items fit in the bar, so no overflow button is needed
                return;
            }else if(actionCount == 2){
                // Count 2 with three or more items puts item 0 on icon_menu2 and item 1 on
                // icon_menu1. With 5 visible items, indices 2 to 4 go to the overflow.
                ImageView menu2 = (ImageView)mCustomView.findViewById(R.id.icon_menu2);
                menu2.setImageDrawable(mVisibleItemList.get(0).icon);
                menu2.setEnabled(mVisibleItemList.get(0).enable);
                menu2.setVisibility(View.VISIBLE);
                menu2.setOnClickListener(new android.view.View.OnClickListener() {
                    public void onClick(View v) {

                        if(mListener!=null) mListener.OnMenuItemClick(mVisibleItemList.get(0));
                        if(mHmctListener!=null) mHmctListener.OnMenuItemClick( (HmctMenuItem) (mVisibleItemList.get(0)) );
                    }
                });
                ImageView menu1 = (ImageView)mCustomView.findViewById(R.id.icon_menu1);
                menu1.setImageDrawable(mVisibleItemList.get(1).icon);
                menu1.setEnabled(mVisibleItemList.get(1).enable);
                menu1.setVisibility(View.VISIBLE);
                menu1.setOnClickListener(new android.view.View.OnClickListener() {
                    public void onClick(View v) {

                      if(mListener!=null) mListener.OnMenuItemClick(mVisibleItemList.get(1));
                        if(mHmctListener!=null) mHmctListener.OnMenuItemClick( (HmctMenuItem) (mVisibleItemList.get(1)) );
                    }
                });
            }
            // Reached for counts 1 and 2 when the overflow is needed, and for any other count. In
            // that case no item icon is set, and the overflow starts at index actionCount.
            if (mLightTheme) {

                getIconRight().setImageResource(R.drawable.menu_more_press);
            } else {
                getIconRight().setImageResource(R.drawable.ic_ab_more);

            }

            getIconRight().setVisibility(View.VISIBLE);

            getIconRight().setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(View v) {
                    showMoreMenu();

                }
            });
        }
    }
    /**
     * Builds a new view and dialog on each call, but only when no dialog is showing, so a second
     * tap while it is open does nothing.
     */
    void showMoreMenu(){
        if(mDialog==null||!mDialog.isShowing()) {
            LayoutInflater inflate = LayoutInflater.from(mContext);
            ViewGroup vg = (ViewGroup) inflate.inflate(
                    R.layout.menu_more_list, null);
            LinearLayout popSoftLayout = (LinearLayout)vg.findViewById(R.id.softLayout);
            // The top strip is hidden, but its close icon is still given a dismiss handler below.
            popSoftLayout.setVisibility(View.GONE);

            popSoftLayout.addView(inflate.inflate(
                    R.layout.actionbar_menu_top, null));
            ListView lv = (ListView)vg.findViewById(R.id.menu_list);
            ArrayList<String> menus =  new ArrayList<String>();
            // With no menu set yet, it returns before any dialog is created, so mDialog stays as
            // it was.
            if(mVisibleItemList==null){
                return;
            }
            int menuSize = mVisibleItemList.size();
            for(int i = 0;i<menuSize-mActionCount;i++){
                menus.add(mVisibleItemList.get(mActionCount+i).title);


            }

            Log.i("hmct","hmctactionbar menusize:" +mVisibleItemList.size()+" mActionCount:"+mActionCount);
             // The adapter gets the full visible list and the count. Row positions are later
             // offset by mActionCount.
             HmctMenuListAdapter adapter = new HmctMenuListAdapter(mContext,mActionCount,null,mVisibleItemList);
            lv.setAdapter(adapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // Row p maps to visible index mActionCount + p. With count 2, tapping row 0
                    // sends item 2, and the dialog then closes.
                    if(mListener!=null) mListener.OnMenuItemClick(mVisibleItemList.get(mActionCount+arg2));
                    if(mHmctListener!=null) mHmctListener.OnMenuItemClick( (HmctMenuItem) (mVisibleItemList.get(mActionCount+arg2)) );
                    mDialog.dismiss();
                }
            });
            ImageView img = (ImageView) popSoftLayout.findViewById(R.id.icon_right);
            img.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            mDialog = new HmctAlertDialog.Builder(mContext) .setView(vg) .setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            }).setTopmenuStyle(true).create();
            mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog){
                    // Slides the dialog's decor view down from one measured height above its
                    // resting place to 0 over 300 ms, so the menu seems to drop from the top.
                    AnimatorSet a = new AnimatorSet();
                    a.playTogether(
                            ObjectAnimator.ofFloat(mDialog.getWindow().getDecorView(),"translationY", 0-mDialog.getWindow().getDecorView().getMeasuredHeight(), 0).setDuration(300)
                    );
                    a.start();

                }
            });


            mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
                    boolean result = false;
                    // A Menu key release closes the dialog and consumes the event. All other keys
                    // return false and follow normal handling.
                    if(keyCode == KeyEvent.KEYCODE_MENU&&event.getAction()==KeyEvent.ACTION_UP){
                        dialog.dismiss();
                        result = true;
                    }
                    return result;
                }
            });

            mDialog.getWindow().setWindowAnimations(android.R.style.Animation);
            try{
                // getDeclaredField only sees fields declared on the window's own runtime class. If
                // either field is missing or can't be set, the exception is caught and logged, and
                // the dialog keeps its default sizing.
                Field fd = mDialog.getWindow().getClass().getDeclaredField("mMinWidthMajor");
                fd.setAccessible(true);
                Field fd1 = mDialog.getWindow().getClass().getDeclaredField("mFixedHeightMajor");
                fd1.setAccessible(true);
                TypedValue tv = new TypedValue();
                mContext.getResources().getValue(R.dimen.dialog_max_width_menu,tv,true);
                // Both fields get the same TypedValue, read from the dimen resource with
                // resolveRefs true.
                fd.set(mDialog.getWindow(),tv);
                fd1.set(mDialog.getWindow(),tv);
            }catch (Exception e){
                Log.i("hmct","e:"+e);
            }


            // Shown before the width change because the decor view's content child and its layout
            // params are read from the shown dialog.
            mDialog.show();
            DisplayMetrics metrics = mDialog.getWindow().getDecorView().getContext().getResources().getDisplayMetrics();
            // Takes the shorter screen side, so on a 1080x2340 display the content width becomes
            // 1080 in either orientation.
            int i =metrics.widthPixels<metrics.heightPixels?metrics.widthPixels:metrics.heightPixels;
            mDialog.getWindow().getDecorView().findViewById(android.R.id.content).getLayoutParams().width = i;
        }
    }
    public void showOverFlowMenu() {
        showMoreMenu();
    }


    /**
     * Does nothing if the overflow was never opened or is already closed.
     */
    public void hideOverFlowMenu() {

        if (mDialog!= null&&mDialog.isShowing()) {
            mDialog.dismiss();
        }

     }



  }
