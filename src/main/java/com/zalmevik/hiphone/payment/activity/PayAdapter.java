/*
 * Feeds a list of payment-method ids to a list view and draws each row as an icon, a name and a
 * description chosen by id. setData swaps the list and redraws; a null list becomes an empty one,
 * so getCount and getView never see null.
 */
package com.zalmevik.hiphone.payment.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevik.hiphone.payment.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The payment methods to choose from: "1" Alipay, "2" WeChat, "99" prepaid card.
 */
public class PayAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> mIds;

	public PayAdapter(Context context, List<String> ids) {
		mContext = context;
		mIds = ids == null ? new ArrayList<String>() : ids;
	}

	public void setData(List<String> ids) {
		mIds = ids == null ? new ArrayList<String>() : ids;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mIds.size();
	}

	@Override
	public Object getItem(int position) {
		return mIds.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not follow an entry when setData reorders the
		// list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are, so every field has to be set again on each call.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pay, parent, false);
		}
		ImageView icon = (ImageView) convertView.findViewById(R.id.pay_icon);
		TextView name = (TextView) convertView.findViewById(R.id.pay_name);
		TextView desc = (TextView) convertView.findViewById(R.id.pay_desc);
		String id = mIds.get(position);
		if ("1".equals(id)) {
			icon.setImageResource(R.drawable.alipay_pay);
			name.setText(R.string.alipay_name);
			desc.setText(R.string.alipay_desc);
		} else if ("2".equals(id)) {
			icon.setImageResource(R.drawable.weixin_pay);
			name.setText(R.string.weixin_name);
			desc.setText(R.string.weixin_desc);
		} else if ("99".equals(id)) {
			icon.setImageResource(R.drawable.card_icon_pay);
			name.setText(R.string.card_name);
			desc.setText(R.string.card_desc);
		}
		return convertView;
	}
}
