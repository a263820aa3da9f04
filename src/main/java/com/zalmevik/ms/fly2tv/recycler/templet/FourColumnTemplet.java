/*
 * Renders a titled card of live channels for MenuList items with showtype 7. Each row shows the
 * channel name, the current and next programme, an icon and an optional push-to-TV button.
 * isForViewType selects the item, and convert fills a nested vertical RecyclerView sized to 72dp
 * per row. onClick either pushes the channel to the connected TV or opens the row's link. PushToTV
 * reports a status code through its callback, which posts it to mHandler so the result toast is
 * shown on the thread that built this templet.
 */
package com.zalmevik.ms.fly2tv.recycler.templet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.bean.ImageLink;
import com.zalmevik.ms.fly2tv.bean.Link;
import com.zalmevik.ms.fly2tv.bean.MenuList;
import com.zalmevik.ms.fly2tv.live.PushToTV;
import com.zalmevik.ms.fly2tv.recycler.CommonAdapter;
import com.zalmevik.ms.fly2tv.recycler.base.ItemViewDelegate;
import com.zalmevik.ms.fly2tv.recycler.base.ViewHolder;
import com.zalmevik.ms.fly2tv.utils.SkipUtil;
import com.zalmevik.ms.fly2tv.utils.ToastUtil;
import com.zalmevik.ms.fly2tv.widget.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class FourColumnTemplet implements ItemViewDelegate<Object>, View.OnClickListener {
	private Context mContext;
	/**
	 * Overwritten on every convert call, so it points only at the list of the card bound last.
	 */
	private RecyclerView mRecyclerView;
	private SimpleDateFormat mFormat;
	/**
	 * Bound to the Looper of the constructing thread; turns a push status in arg1 into a toast.
	 */
	private Handler mHandler;

	@SuppressLint("SimpleDateFormat")
	public FourColumnTemplet(Context context) {
		mContext = context;
		// HH is the 24-hour clock, so 14:05 shows as 14:05.
		mFormat = new SimpleDateFormat("HH:mm");
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg == null)
					return;

				// Only status 200 counts as success; every other code shows the failure toast.
				if (msg.arg1 == 200) {
					// 推送成功
					ToastUtil.showToast(mContext, R.string.str_tv_devices_send_sucess);

				} else {
					// 推送失败
					ToastUtil.showToast(mContext, R.string.str_tv_devices_send_fail);
				}
			}
		};
	}

	@Override
	public int getItemViewLayoutId() {
		return R.layout.item_fm_live_list_four_picture;
	}

	/**
	 * Accepts only a MenuList with showtype 7 and at least one image link; showtype 7 with no
	 * links is logged and refused, leaving the item to another delegate.
	 */
	@Override
	public boolean isForViewType(Object item, int position) {
		MenuList t = null;
		if (item instanceof MenuList) {
			t = (MenuList) item;
		}

		if (t != null && t.showtype == 7) {
			if (t.content.imglinks.size() != 0) {
				return true;
			} else {
				Log.e("FourColumnTemplet", "position: " + position + ",isForViewType:  item.showtype ==7 but imglinks.size = 0");
			}

		}
		return false;
	}

	@Override
	public void convert(ViewHolder holder, Object item, int position) {
		// Rebuilt on each bind from the item's links with null entries dropped, so the inner
		// adapter never sees a null link.
		List<ImageLink> mData = new ArrayList<ImageLink>();
		if (item != null) {
			MenuList t = null;
			if (item instanceof MenuList) {
				t = (MenuList) item;
			}
			holder.setText(R.id.tv_item_fm_live_four_picture_title, t.menuname);
			//隐藏换一换
			holder.setVisible(R.id.channel_list_more, false);
			
			mRecyclerView = holder.getView(R.id.rl_item_four_column_recyclerview);
			for(ImageLink imageLink:t.content.imglinks){
				if(imageLink!=null){
					mData.add(imageLink);
				}
			}
			ViewGroup.LayoutParams params = mRecyclerView.getLayoutParams();
			// Height is 72dp per kept link, e.g. 3 links at density 2.0 give 3 * 144 = 432 px, so
			// every row is laid out at once.
			params.height = mData.size() * dip2px(72);
			mRecyclerView.setLayoutParams(params);
			mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
			mRecyclerView.setFocusableInTouchMode(false);
			mRecyclerView.requestFocus();
			
			// A new adapter is made for each bind, and each of its rows binds one ImageLink.
			CommonAdapter<ImageLink> mAdapter = new CommonAdapter<ImageLink>(mContext, R.layout.item_four_column_templet_item, mData) {
				
				@Override
				protected void convert(ViewHolder holder, ImageLink t, int position) {
					if (t != null) {
						Log.d("FourColumnTemplet", t.toString());
						// Whenever liveprogram is set, next must be non-null; a missing
						// liveprogram shows empty text and no time, a missing current no name.
						holder.setText(R.id.tv_item_four_picture_item_title, t.contentname)
								.setText(R.id.tv_item_four_picture_item_name, t.liveprogram != null && t.liveprogram.current != null ? t.liveprogram.current.epgName : "")
								.setText(R.id.tv_item_four_picture_item_next,
										getTime(t.liveprogram != null ? t.liveprogram.next.startTime : 0) + "  " + (t.liveprogram != null ? t.liveprogram.next.epgName : ""))
								.setImageUrlWithoutCache(mContext, R.id.iv_item_four_picture_item_icon, t.shareimage);
						// The push button row is hidden unless supportTvPush accepts the channel
						// id.
						if (!supportTvPush(t.thirdtvchannelid)) {
							holder.setVisible(R.id.ll_item_four_picture_item_button, false);
						} else {
							holder.setVisible(R.id.ll_item_four_picture_item_button, true);
						}
						// The row and the push button both carry the ImageLink as their tag, which
						// onClick reads back; the checkbox only swaps its label between the two
						// order-watch strings.
						holder.setTag(R.id.ll_item_four_picture_item_button, t).setTag(R.id.rl_item_four_picture, t)
								.setOnClickListener(R.id.rl_item_four_picture, FourColumnTemplet.this)
								.setOnClickListener(R.id.ll_item_four_picture_item_button, FourColumnTemplet.this)
								.setOnCheckedChangeListener(R.id.cb_item_four_picture_item_button, new CompoundButton.OnCheckedChangeListener() {

							//checkbox监听事件
									public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
										if (isChecked) {
											buttonView.setText(mContext.getResources().getString(R.string.home_order_watch_ok));
										}else {
											buttonView.setText(mContext.getResources().getString(R.string.home_order_watch));
										}										
									}
								});
					}

				}

			};
			mRecyclerView.setAdapter(mAdapter);
		}

	}

	@Override
	public void onClick(View v) {
		// The push path needs a connected device and then a pushable id; the sending toast comes
		// before the id check, so an unsupported channel shows both toasts.
		if (v.getId() == R.id.ll_item_four_picture_item_button) {
			if (Fly2tvApplication.getCurrentDevice() != null) {
				ToastUtil.showToast(mContext, R.string.str_tv_devices_connect_sending);
				ImageLink imageLink = (ImageLink) v.getTag();
				if (!supportTvPush(imageLink.thirdtvchannelid)) {
					//推送节目不支持
					ToastUtil.showToast(mContext, R.string.str_program_not_support_push);
				} else {
					// The channel id is passed as a string built by concatenation, together with
					// the channel name.
					new PushToTV(mContext, "" + imageLink.thirdtvchannelid, imageLink.contentname, new PushToTV.CallBack() {
						
						@Override
						public void pushToTVState(int statusCode) {
							final int MESSAGE_TYPE_PUSH_TO_TV = 1;
							// The status goes through mHandler instead of a direct toast, so the
							// toast runs on the handler's thread whatever thread calls back.
							Message msg = mHandler.obtainMessage();
							msg.what = MESSAGE_TYPE_PUSH_TO_TV;
							msg.arg1 = statusCode;
							mHandler.sendMessage(msg);
							
						}
					}).start();
				}
			} else {
				ToastUtil.showToast(mContext, R.string.str_tv_no_devices_connect);
			}
		} else {
			// Any other clicked view is the row, whose tag convert set to an ImageLink, so this
			// cast needs ImageLink to be assignable to Link.
			Link link = (Link) v.getTag();
			SkipUtil.skipActivity(mContext, link);
		}
	}

	/**
	 * Refuses null, empty and the literal strings "null" and "undefined"; e.g. "123" is pushable
	 * and "null" is not.
	 */
	private boolean supportTvPush(String tvChannelId) {
		boolean ret = false;
		if (TextUtils.isEmpty(tvChannelId) || tvChannelId.equals("null") || tvChannelId.equals("undefined"))
			ret = false;
		else
			ret = true;
		return ret;
	}

	/**
	 * Converts dp to pixels with the display density and rounds to the nearest value, e.g. 72dp at
	 * density 1.5 gives 108.
	 */
	private int dip2px(float dip) {
		float v = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, mContext.getResources().getDisplayMetrics());
		return (int) (v + 0.5);
	}

	/**
	 * Treats the value as epoch milliseconds shown as HH:mm; 0 means no time and yields an empty
	 * string.
	 */
	private String getTime(long time) {
		return time != 0 ? mFormat.format(time) : "";
	}

}
