/*
 * Shows a summary text that folds to five lines, with an ellipsis and an unfold toggle, when it is
 * longer. onCreate reads the text and the split flag from optional arguments. onCreateView sets
 * the text, then posts a runnable on the text view that sends a message to a Handler. The Handler
 * measures the laid-out line count and, when needed, installs the fold and the toggle. mFoldFlag
 * tracks whether the text is currently folded.
 */
package com.zalmevik.ms.fly2tv.DetailPages.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.widget.Log;

public class FragmentSummary extends Fragment {
	public static final String SUMMART_TEXT = "summary_text";
	public static final String SPLIT_FLAG = "split_flag";
	/**
	 * Defaults used when the arguments lack a key: empty text and a visible separator.
	 */
	private String mText = "";
	private boolean mSplitFlag = true;
	private static final String TAG = "FragmentSummary-";

	private View mSummary;
	private TextView mSummaryText;
	private TextView mUnfold;
	private ImageView mUpDownIcon;

	private LinearLayout mLLUnFold;
	private LinearLayout mGraySplit;

	/**
	 * True while the text is cut to MAX_LINECOUNT, so the first tap on the toggle expands it.
	 */
	private boolean mFoldFlag = true;
	private static final int MAX_LINECOUNT = 5;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments().containsKey(SUMMART_TEXT)) {
			mText = getArguments().getString(SUMMART_TEXT);
		}
		if (getArguments().containsKey(SPLIT_FLAG)) {
			mSplitFlag = getArguments().getBoolean(SPLIT_FLAG);
		}
		Log.d(TAG, "mSplitFlag == " + mSplitFlag);
	}

	private static final int MSG_INIT_FOLD_STATE = 20000;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mSummary = inflater.inflate(R.layout.detail_summary_item, container,
				false);

		mSummaryText = (TextView) mSummary
				.findViewById(R.id.detail_summary_text);

		mUnfold = (TextView) mSummary.findViewById(R.id.unfold);
		mUpDownIcon = (ImageView) mSummary.findViewById(R.id.up_down_icon);
		mLLUnFold = (LinearLayout)mSummary.findViewById(R.id.ll_fold);
		mGraySplit = (LinearLayout) mSummary
				.findViewById(R.id.gray_split_summary);

		if (mSplitFlag) {
			mGraySplit.setVisibility(View.VISIBLE);
		} else {
			mGraySplit.setVisibility(View.GONE);
		}
		mSummaryText.setText(mText);

		// Created on the thread running onCreateView, so handleMessage runs there too and may
		// touch the views.
		final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {  
            	if(msg.what == MSG_INIT_FOLD_STATE) {
            		// A text of five lines or fewer gets no line limit, toggle visibility change
            		// or click listener from this code.
            		if (mSummaryText.getLineCount() > MAX_LINECOUNT) {
        				mLLUnFold.setVisibility(View.VISIBLE);
        				mSummaryText.setEllipsize(TextUtils.TruncateAt.END);
        				mSummaryText.setMaxLines(MAX_LINECOUNT);
        				mLLUnFold.setOnClickListener(new View.OnClickListener() {
        					@Override
        					public void onClick(View v) {
        						if (mFoldFlag) {
        							// Unfolding raises the limit to 100 lines rather than removing
        							// it.
        							mSummaryText.setMaxLines(100);
        							mUpDownIcon.setImageResource(R.drawable.up);
        							mUnfold.setText(R.string.fold);
        							mFoldFlag = false;
        						} else {
        							mSummaryText.setMaxLines(MAX_LINECOUNT);
        							mUpDownIcon.setImageResource(R.drawable.down);
        							mUnfold.setText(R.string.unfold);
        							mFoldFlag = true;
        						}
        					}
        				});
        			}
            	}
            }
		};

		// The line count is only known once the text has been laid out
		mSummaryText.post(new Runnable() {
			@Override
			public void run() {
				handler.sendEmptyMessage(MSG_INIT_FOLD_STATE);
			}
		});

		return mSummary;
	}
}
