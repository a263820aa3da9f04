/*
 * Builds the summary panel of a detail page from an AppDetail passed in the fragment arguments.
 * onCreate reads the bean, and onCreateView inflates a horizontal layout for news or a vertical
 * one otherwise, then loads the cover. It then fills a LinearLayout with text rows picked by
 * category through the init methods. Those rows are built by addTextView and List2String. The
 * collect and play buttons forward to the presenter of the hosting ActivityDetailPage.
 * refreshCollectedState relabels the collect button and re-enables it after a click has disabled
 * it.
 */
package com.zalmevik.ms.fly2tv.DetailPages.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalmevik.ms.fly2tv.DetailPages.ActivityDetailPage;
import com.zalmevik.ms.fly2tv.DetailPages.beans.AppDetail;
import com.zalmevik.ms.fly2tv.DetailPages.beans.CategoryId;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.image.Utils;
import com.zalmevik.ms.fly2tv.widget.Log;

import java.util.ArrayList;

public class FragmentAbstract extends Fragment {

	/**
	 * Set in onCreate and read by every builder method, so onCreateView relies on onCreate having
	 * run first.
	 */
	private AppDetail appDetail;
	private View mSummary;
	private LinearLayout mContainer;
	private Button mCollect;
	private Button mPlayOnTv;
	private ImageView mCover;
	private ImageView mClip;
	private TextView mNewsTitle;
	/**
	 * Four dp converted to pixels, used as the gap below each row except the last row of a block.
	 */
	private int dp_pixel_4;
	public static final String TAG = "FragmentAbstract-";

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must hold a Serializable AppDetail under this key, and any other type
		// makes the cast fail. If the key is absent the value is null and onCreateView takes the
		// initNull path.
		appDetail = (AppDetail) getArguments().getSerializable("appdetail");
		dp_pixel_4 = Utils.dip2px(this.getActivity(), 4);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Set to 1 when the bean, its data or its categoryId is missing. The short-circuit test
		// keeps the NEWS check below from unboxing a null Integer.
		int noCategory = 0;

		if (appDetail == null || appDetail.data == null
				|| appDetail.data.categoryId == null) {
			noCategory = 1;
		}

		// Only NEWS gets the horizontal _h views. Every other category and the missing-data case
		// use the vertical _v views. Both branches must set all five view fields, since the code
		// after them uses the fields whatever branch ran.
		if (noCategory != 1 && appDetail.data.categoryId == CategoryId.NEWS) {// 新闻
			// 不规则图
			Log.d(TAG, "CategoryId.NEWS");
			mSummary = inflater.inflate(R.layout.detail_abstract_item_h,
					container, false);
			mCover = (ImageView) mSummary
					.findViewById(R.id.detail_abstract_cover_h);
			mCollect = (Button) mSummary
					.findViewById(R.id.abstract_btn_collect_h);
			mPlayOnTv = (Button) mSummary
					.findViewById(R.id.abstract_btn_play_on_tv_h);
			mContainer = (LinearLayout) mSummary
					.findViewById(R.id.abstract_text_container_h);
			mClip = (ImageView) mSummary.findViewById(R.id.iv_clip_h);
			mNewsTitle = (TextView) mSummary.findViewById(R.id.detail_news_title_h);
			// The title row exists only in the news layout, so it is set only here.
			mNewsTitle.setText(appDetail.data.title);
		} else {// 规则图
			mSummary = inflater.inflate(R.layout.detail_abstract_item_v,
					container, false);
			mCover = (ImageView) mSummary
					.findViewById(R.id.detail_abstract_cover_v);
			mCollect = (Button) mSummary
					.findViewById(R.id.abstract_btn_collect_v);
			mPlayOnTv = (Button) mSummary
					.findViewById(R.id.abstract_btn_play_on_tv_v);
			mContainer = (LinearLayout) mSummary
					.findViewById(R.id.abstract_text_container_v);
			mClip = (ImageView) mSummary.findViewById(R.id.iv_clip_v);

		}
		// Same condition as noCategory != 1. Only here is appDetail.data safe to dereference.
		if (appDetail != null && appDetail.data != null
				&& appDetail.data.categoryId != null) {

			loadCover();

			// KIDS reuses the cartoon rows and OTHER reuses the film rows. MUSIC, SPORT and any
			// unlisted id fall to the default case and get news rows, but inside the vertical
			// layout.
			switch (appDetail.data.categoryId) {
			case CategoryId.TV_DRAMA:
				Log.d(TAG, "CategoryId.TV_DRAMA");
				initTvDrama();
				break;
			case CategoryId.CARTOON:
				Log.d(TAG, "CategoryId.CARTOON");
				initCartoon();
				break;
			case CategoryId.NEWS:
				Log.d(TAG, "CategoryId.NEWS");
				initNews();
				break;
			case CategoryId.VARITY_SHOW:
				Log.d(TAG, "CategoryId.VARITY_SHOW");
				initVariety();
				break;
			case CategoryId.RECORD:
				Log.d(TAG, "CategoryId.RECORD");
				intiRecord();
				break;
			case CategoryId.FILM:
				Log.d(TAG, "CategoryId.FILM");
				initFilm();
				break;
			case CategoryId.KIDS:
				Log.d(TAG, "CategoryId.KIDS");
				intiKids();
				break;
			case CategoryId.OTHER:
				Log.d(TAG, "CategoryId.OTHER");
				initFilm();
				break;
			default:
				Log.d(TAG, "CategoryId.News");
				initNews();
				break;
			}

			// 根据收藏状态刷新按钮文字
			refreshCollectedState();
			// The click disables the button, so further taps do nothing until
			// refreshCollectedState makes it clickable again.
			mCollect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The cast needs the host to be ActivityDetailPage; any other activity throws
					// ClassCastException.
					ActivityDetailPage act = (ActivityDetailPage) getActivity();
					act.getPresenter().toggleCollect();
					mCollect.setClickable(false);
				}
			});
			mPlayOnTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityDetailPage act = (ActivityDetailPage) getActivity();
					act.getPresenter().pushToTv(0);
				}
			});

		} else {
			// Reached when the bean, its data or its categoryId is null; the vertical views
			// inflated above are then filled with placeholders.
			initNull();
		}
		return mSummary;
	}

	/**
	 * The clip marker appears only when isClip is exactly 1. Both branches load imageIconUrl and
	 * differ only in the placeholder, whose shape matches the layout chosen in onCreateView.
	 */
	private void loadCover() {
		if (appDetail.data.isClip != null && 1 == appDetail.data.isClip) {
			mClip.setVisibility(View.VISIBLE);
		}
		if (appDetail.data.categoryId == CategoryId.NEWS) {
			Glide.with(this).load(appDetail.data.imageIconUrl)
					.placeholder(R.drawable.video_h_default).into(mCover);
		} else {
			Glide.with(this).load(appDetail.data.imageIconUrl)
					.placeholder(R.drawable.video_v_default).into(mCover);
		}
	}

	/**
	 * List2String(null) returns the unknowing text, so every row shows its label followed by that
	 * text. The default cover is shown, and both buttons are hidden since there is no data for
	 * them to act on.
	 */
	private void initNull() {
		addTextView(
				getResources().getString(R.string.rate)
						+ List2String(null),
				12, R.color.font_title_select, false, dp_pixel_4);
		addTextView(
				getResources().getString(R.string.abstract_category)
						+ List2String(null),
				12, R.color.pure_black, false, dp_pixel_4);
		addTextView(getResources().getString(R.string.director)
				+ List2String(null), 12, R.color.pure_black, false, dp_pixel_4);
		addTextView(getResources().getString(R.string.actor)
				+ List2String(null), 12, R.color.pure_black, false);
		Glide.with(this).load(R.drawable.video_v_default).into(mCover);
		mCollect.setVisibility(View.GONE);
		mPlayOnTv.setVisibility(View.GONE);
	}

	/**
	 * Kids items show the same rows as cartoons.
	 */
	private void intiKids() {
		initCartoon();
	}

	/**
	 * Shows rate, category and date rows. The last row is added without bottom padding.
	 */
	private void intiRecord() {

		addTextView(getResources().getString(R.string.rate)
				+ appDetail.data.rate, 12, R.color.font_title_select, false,
				dp_pixel_4);
		addTextView(
				getResources().getString(R.string.abstract_category)
						+ List2String(appDetail.data.childCategory),
				12, R.color.pure_black, false, dp_pixel_4);
		// A pubdate longer than four characters shows its first four, so "2015-06-01" gives
		// "2015". One of four characters or fewer, such as "2015", shows the literal fallback.
		addTextView(getResources().getString(R.string.date)
				+ ((appDetail.data.pubdate.length() > 4) ? appDetail.data.pubdate
						.substring(0, 4) : "不详"), 12, R.color.pure_black, false);

	}

	/**
	 * Same rows as initCartoon, except the actor list is labelled with the compere string.
	 */
	private void initVariety() {

		addTextView(getResources().getString(R.string.rate)
				+ appDetail.data.rate, 12, R.color.font_title_select, false,
				dp_pixel_4);
		addTextView(
				getResources().getString(R.string.abstract_category)
						+ List2String(appDetail.data.childCategory),
				12, R.color.pure_black, false, dp_pixel_4);
		addTextView(getResources().getString(R.string.date)
				+ ((appDetail.data.pubdate.length() > 4) ? appDetail.data.pubdate
						.substring(0, 4) : "不详"), 12, R.color.pure_black, false, dp_pixel_4);
		addTextView(
				getResources().getString(R.string.compere)
						+ List2String(appDetail.data.actor),
				12, R.color.pure_black, false);

	}

	/**
	 * News shows no rate, director or actor rows; the date row uses the upload-time label.
	 */
	private void initNews() {
		// 种类：xx | xx | xx
		// 上传时间：xxxx
		addTextView(
				getResources().getString(R.string.abstract_category)
						+ List2String(appDetail.data.childCategory),
				12, R.color.pure_black, false, dp_pixel_4);
		addTextView(getResources().getString(R.string.upload_time)
				+ ((appDetail.data.pubdate.length() > 4) ? appDetail.data.pubdate
						.substring(0, 4) : "不详"), 12, R.color.pure_black, false);

	}

	/**
	 * Used for FILM and OTHER. It shows rate, category, date, director and actor rows, each padded
	 * below except the actor row.
	 */
	private void initFilm() {
		addTextView(getResources().getString(R.string.rate)
				+ appDetail.data.rate, 12, R.color.font_title_select, false,
				dp_pixel_4);
		addTextView(
				getResources().getString(R.string.abstract_category)
						+ List2String(appDetail.data.childCategory),
				12, R.color.pure_black, false, dp_pixel_4);
		addTextView(getResources().getString(R.string.date)
				+ ((appDetail.data.pubdate.length() > 4) ? appDetail.data.pubdate
						.substring(0, 4) : "不详"), 12, R.color.pure_black, false, dp_pixel_4);
		addTextView(
				getResources().getString(R.string.director)
						+ List2String(appDetail.data.director),
				12, R.color.pure_black, false, dp_pixel_4);
		addTextView(getResources().getString(R.string.actor)
				+ List2String(appDetail.data.actor), 12, R.color.pure_black,
				false);

	}

	/**
	 * Used for CARTOON and KIDS. It shows the film rows without the director row.
	 */
	private void initCartoon() {
		addTextView(getResources().getString(R.string.rate)
				+ appDetail.data.rate, 12, R.color.font_title_select, false,
				dp_pixel_4);
		addTextView(
				getResources().getString(R.string.abstract_category)
						+ List2String(appDetail.data.childCategory),
				12, R.color.pure_black, false, dp_pixel_4);
		addTextView(getResources().getString(R.string.date)
				+ ((appDetail.data.pubdate.length() > 4) ? appDetail.data.pubdate
						.substring(0, 4) : "不详"), 12, R.color.pure_black, false, dp_pixel_4);
		addTextView(
				getResources().getString(R.string.actor)
						+ List2String(appDetail.data.actor),
				12, R.color.pure_black, false);

	}

	/**
	 * Shows the same five rows in the same order as initFilm.
	 */
	private void initTvDrama() {

		addTextView(getResources().getString(R.string.rate)
				+ appDetail.data.rate, 12, R.color.font_title_select, false, dp_pixel_4);
		addTextView(
				getResources().getString(R.string.abstract_category)
						+ List2String(appDetail.data.childCategory),
				12, R.color.pure_black, false,dp_pixel_4 );
		addTextView(getResources().getString(R.string.date)
				+ ((appDetail.data.pubdate.length() > 4) ? appDetail.data.pubdate
						.substring(0, 4) : "不详"), 12, R.color.pure_black, false, dp_pixel_4);
		addTextView(
				getResources().getString(R.string.director)
						+ List2String(appDetail.data.director),
				12, R.color.pure_black, false,dp_pixel_4);
		addTextView(getResources().getString(R.string.actor)
				+ List2String(appDetail.data.actor), 12, R.color.pure_black,
				false);

	}

	/**
	 * A null or empty list gives the unknowing text. Otherwise the items are joined with " | " and
	 * the last two characters are cut. For example, ["A", "B"] becomes "A | B | ", then "A | B ".
	 */
	public String List2String(ArrayList<String> list) {
		String tmp = "";
		if (list == null || list.size() == 0) {
			tmp = getResources().getString(R.string.unknowing);
		} else {
			for (String item : list) {
				tmp += item + " | ";
			}
			tmp = tmp.substring(0, tmp.length() - 2);// 剪掉最后的'| '
		}

		return tmp;
	}

	/**
	 * 多行显示不处理
	 * 
	 * @param text
	 * @param size
	 * @param ColorId
	 */
	private void addTextView(String text, int size, int ColorId,
			boolean multiLine) {
		// A null or empty text is replaced with the unknowing string. The size goes to
		// setTextSize(float), which takes sp. A single-line row is limited to one line and
		// ellipsized at the end.
		String s = "".equals(text) || text == null ? getResources().getString(
				R.string.unknowing) : text;
		TextView tv = new TextView(getActivity());
		tv.setText(s);
		tv.setTextSize(size);
		tv.setTextColor(getResources().getColor(ColorId));
		if (multiLine == false) {
			tv.setMaxLines(1);
			tv.setEllipsize(TextUtils.TruncateAt.END);
		}
		mContainer.addView(tv);
	}

	private void addTextView(String text, int size, int ColorId,
			boolean multiLine, int marginBottom) {
		// Same as the four-argument version, except the marginBottom value is applied as bottom
		// padding inside the TextView.
		String s = "".equals(text) || text == null ? getResources().getString(
				R.string.unknowing) : text;
		TextView tv = new TextView(getActivity());
		tv.setText(s);
		tv.setTextSize(size);
		tv.setTextColor(getResources().getColor(ColorId));
		if (multiLine == false) {
			tv.setMaxLines(1);
			tv.setEllipsize(TextUtils.TruncateAt.END);
		}
		tv.setPadding(0, 0, 0, marginBottom);
		mContainer.addView(tv);
	}

	/**
	 * Clamps the line count, so 0 or a negative value gives 1 and 3 gives 3. The text is always
	 * ellipsized at the end, whatever the count.
	 */
	private void addTextView(String text, int size, int ColorId, int lines) {
		String s = "".equals(text) || text == null ? getResources().getString(
				R.string.unknowing) : text;
		TextView tv = new TextView(getActivity());
		tv.setText(s);
		tv.setTextSize(size);
		tv.setTextColor(getResources().getColor(ColorId));
		tv.setMaxLines(lines <= 0 ? 1 : lines);
		tv.setEllipsize(TextUtils.TruncateAt.END);
		mContainer.addView(tv);
	}

	/**
	 * Makes the button clickable again, undoing the lock set by its click listener. An isCollected
	 * of 1 shows the collected label, and any other value shows the collect label.
	 */
	public void refreshCollectedState() {
		mCollect.setClickable(true);
		if (appDetail.data.isCollected == 1) {
			mCollect.setText(getResources().getString(R.string.collected));
		} else {
			mCollect.setText(getResources().getString(R.string.collect));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();

	}
}
