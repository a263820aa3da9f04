/*
 * Fallback delegate that shows a placeholder layout and binds no data.
 */
package com.zalmevik.ms.fly2tv.recycler.templet;

import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.bean.MenuList;
import com.zalmevik.ms.fly2tv.recycler.base.ItemViewDelegate;
import com.zalmevik.ms.fly2tv.recycler.base.ViewHolder;
import com.zalmevik.ms.fly2tv.widget.Log;

public class NullTemplet implements ItemViewDelegate<Object> {

	@Override
	public int getItemViewLayoutId() {
		return R.layout.item_home_fm_null_templet;
	}

	/**
	 * Claims null items and any MenuList with no image links or with showtype 0, 2, 6, 8 or above
	 * 12, and refuses every other object; e.g. showtype 13 with links matches, while showtype 7
	 * with links does not.
	 */
	@Override
	public boolean isForViewType(Object item, int position) {
		boolean isForViewType = true;
		if (item != null) {
			MenuList t = null;
			if (item instanceof MenuList) {
				t = (MenuList) item;
				if (t == null || t.content.imglinks.size() == 0 || t.showtype == 0
						|| t.showtype == 2 || t.showtype == 8 || t.showtype == 6
						|| t.showtype > 12) {
					Log.e("NullTemplet", "position: " + position + " size == 0");
				} else {
					isForViewType = false;
				}
			} else {
				isForViewType = false;
			}
		}

		return isForViewType;
	}

	/**
	 * Binds nothing; the layout shows as it is inflated.
	 */
	@Override
	public void convert(ViewHolder holder, Object t, int position) {

	}

}
