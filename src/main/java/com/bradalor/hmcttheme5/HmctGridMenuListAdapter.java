/*
 * Lays out menu items as rows of five cells, skipping the first mActionCount entries of whichever
 * list is in use; the HmctMenuItem list wins when it is non-null, otherwise the MenuItem list.
 * getView fills a new or recycled five-child row and wires each cell's click to the listeners from
 * setListener, then to closing the dialog from setDialog. Cells past the last item in the final
 * row are blanked.
 */
package com.bradalor.hmcttheme5;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class HmctGridMenuListAdapter extends BaseAdapter  {
    Context mContext;
    ArrayList<HmctMenuItem> mHmctMenuList = null;
    ArrayList<MenuItem> mMenuList = null;
    /**
     * When set, both listeners are called on each click; the Hmct one receives the item cast to
     * HmctMenuItem.
     */
    private HmctBottomLayout.OnMenuItemClickListener mListener;
    private HmctBottomLayout.OnHmctMenuItemClickListener mHmctListener;
    int mActionCount = 0;
    /**
     * Dismissed after every cell click, so setDialog has to be called before any cell can be
     * clicked.
     */
    private Dialog mDialog = null;

    public HmctGridMenuListAdapter(Context context, int actionCount, ArrayList<HmctMenuItem> hmctmenulist, ArrayList<MenuItem> menulist)
    {
        mContext = context;
        mHmctMenuList = hmctmenulist;
        mMenuList = menulist;
		mActionCount = actionCount;
    }

    public void setListener(HmctBottomLayout.OnMenuItemClickListener listener, HmctBottomLayout.OnHmctMenuItemClickListener hmctlistener)
    {
        mListener = listener;
        mHmctListener = hmctlistener;
    }

    public void setDialog(Dialog dialog)
    {
		mDialog = dialog;
    }

	@Override
    public int getCount() {
        if(mHmctMenuList != null){
            // Rounds up: 13 items with 2 actions leave 11, giving 11/5 = 2 full rows plus 1
            // partial row, so 3.
            return (mHmctMenuList != null ? ((mHmctMenuList.size() - mActionCount) /5 + ((((mHmctMenuList.size() - mActionCount) % 5) != 0) ? 1 : 0)) : 0) ;
        }
        else if(mMenuList != null){
            return (mMenuList != null ? ((mMenuList.size() - mActionCount) /5 + ((((mMenuList.size() - mActionCount) % 5) != 0) ? 1 : 0)) : 0) ;
        }
        else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }
    
    @Override
    public long getItemId(int position) {
        return 0;
    }
    
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            convertView = LayoutInflater.from(mContext)
            .inflate(R.layout.bottom_button_5, null);
        }

        int j = 0;
        // Row 1 with 2 actions covers indices 7 to 11; the loop stops early at the end of the
        // list.
        int i = position* 5 + mActionCount;
        for(; i< position * 5 + mActionCount + 5;  i++)
        {
            if (!(mHmctMenuList != null ? i < mHmctMenuList.size()
                    : mMenuList != null && i < mMenuList.size())) {
                break;
            }

            MenuItem item = null;
            if(mHmctMenuList != null){
                item = mHmctMenuList.get(i);
            }
            else if(mMenuList != null){
                item = mMenuList.get(i);
            }
            
            // j counts filled cells, so it indexes the row's children separately from the item
            // index i.
            ViewGroup menuItemParent = (ViewGroup)(((LinearLayout)convertView).getChildAt(j));
            ImageView img = (ImageView) menuItemParent.findViewById(R.id.icon);
            TextView txt = (TextView) menuItemParent.findViewById(R.id.title);
            img.setImageDrawable(item.icon);
            
            if (img != null)
                img.setEnabled(item.enable);
            txt.setText(item.title);
            // A color of 0 keeps the title's current text color.
            if (item.color != 0) {
                txt.setTextColor(item.color);
            }
            menuItemParent.setEnabled(item.enable);

            // Captured per cell so each click listener reports its own item.
            final MenuItem clickItem = item;
            menuItemParent.setOnClickListener(new View.OnClickListener() {
                
                public void onClick(View arg0) {
                    if (mListener != null) {
                        mListener.OnMenuItemClick(clickItem);
                    }
                    if (mHmctListener != null) {
                        mHmctListener.OnMenuItemClick((HmctMenuItem) clickItem);
                    }
                    
                    mDialog.dismiss();
                }
            });
            j++;
        }
        // The remaining cells are cleared and disabled so a recycled row shows no earlier items
        // and takes no clicks.
        for (; j < ((LinearLayout)convertView).getChildCount(); j++) {
            ViewGroup emptyParent = (ViewGroup)(((LinearLayout)convertView).getChildAt(j));
            ((ImageView) emptyParent.findViewById(R.id.icon)).setImageDrawable(null);
            ((TextView) emptyParent.findViewById(R.id.title)).setText("");
            emptyParent.setOnClickListener(null);
            emptyParent.setEnabled(false);
        }
        return convertView;
    }
}
