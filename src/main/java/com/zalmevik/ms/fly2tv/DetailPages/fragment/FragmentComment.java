/*
 * Shows the comments from the "comments" argument as a list inside the detail page, or a
 * placeholder image and text when there are none. onCreate reads the data and onCreateView builds
 * the list. The list's scroll listener and touch listener share scroll_position and scroll_to to
 * decide when the activity's outer ScrollView may take over a vertical drag. addComment later
 * appends one comment and creates the adapter on the first one.
 */
package com.zalmevik.ms.fly2tv.DetailPages.fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalmevik.ms.fly2tv.DetailPages.beans.AppComment;
import com.zalmevik.ms.fly2tv.DetailPages.beans.Comment;
import com.zalmevik.ms.fly2tv.DetailPages.fragment.adapter.CommentListAdapter;
import com.zalmevik.ms.fly2tv.DetailPages.fragment.view.EpisodeListView;
import com.zalmevik.ms.fly2tv.R;

import java.util.ArrayList;

public class FragmentComment extends Fragment {
	private AppComment appComment;
	private View mComment;
	private EpisodeListView mCommentList;
	private CommentListAdapter mAdapter;
	private ImageView mImageView;
	private TextView mTextView;
	private ScrollView sc;
	/**
	 * Edge the list last settled at after scrolling: 1 at the bottom, -1 at the top, 0 otherwise.
	 * It stays 0 until the first scroll comes to rest, so until then drags stay with the list.
	 */
	private int scroll_position = 0;
	/**
	 * Direction of the current drag: 1 once the finger has moved up from lastY, -1 once it has
	 * moved down, 0 right after touch-down.
	 */
	private int scroll_to = 0;
	/**
	 * DISTANCE is never assigned here, so any vertical movement away from lastY sets a direction.
	 */
	private int lastY = 0, DISTANCE = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appComment = (AppComment) getArguments().getSerializable("comments");
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mComment = inflater.inflate(R.layout.detail_comment_item, container,
				false);
		mCommentList = (EpisodeListView) mComment
				.findViewById(R.id.comment_list);
		mCommentList.setDivider(new ColorDrawable(Color.GRAY));
		mCommentList.setDividerHeight(1);
		// A null or empty list leaves mAdapter null, which addComment later uses to tell that the
		// placeholder is showing.
		if (appComment.commentLists == null
				|| appComment.commentLists.size() == 0) {
			mImageView = (ImageView) mComment
					.findViewById(R.id.no_comment_imageview);
			mTextView = (TextView) mComment.findViewById(R.id.no_comment_text);
			mImageView.setVisibility(View.VISIBLE);
			mTextView.setVisibility(View.VISIBLE);
		} else {
			mAdapter = new CommentListAdapter(getActivity(), appComment);
			mCommentList.setAdapter(mAdapter);

		}

		mCommentList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					// The bottom test runs first, so a list that reports both edges counts as
					// being at the bottom.
					if (mCommentList.isListViewReachBottomEdge(mCommentList))
						scroll_position = 1;
					else if (mCommentList.isListViewReachTopEdge(mCommentList))
						scroll_position = -1;
					else
						scroll_position = 0;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		// Looked up in the host activity's layout, not in this fragment's view.
		sc = (ScrollView) getActivity().findViewById(R.id.detail_scroll_view);
		mCommentList.setOnTouchListener(ontouchListener);
		return mComment;
	}

	// Hands touch events back to the outer ScrollView once the list is at the edge it is moved towards
	private View.OnTouchListener ontouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			int action = event.getAction();
			int y = (int) event.getRawY();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				sc.requestDisallowInterceptTouchEvent(true);
				lastY = y;
				scroll_to = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				if (y - DISTANCE > lastY) { // down
					scroll_to = -1;
				} else if (y + DISTANCE < lastY) { // up
					scroll_to = 1;
				}

				if (scroll_to == 1 && scroll_position == 1) { // bottom
					sc.requestDisallowInterceptTouchEvent(false);
				} else if (scroll_to == -1 && scroll_position == -1) { // top
					sc.requestDisallowInterceptTouchEvent(false);
				} else {
					sc.requestDisallowInterceptTouchEvent(true);
				}
				break;
			case MotionEvent.ACTION_UP:
				sc.requestDisallowInterceptTouchEvent(false);
				break;
			}
			// Returning false leaves the event to the list itself, so it still scrolls while this
			// listener only decides who may intercept.
			return false;
		}
	};

	/**
	 * Needs onCreateView to have run first. When the fragment started with no comments, this
	 * replaces commentLists with a new one-item list, attaches a fresh adapter and hides the
	 * placeholder views.
	 */
	public void addComment(Comment comment) {
		if (mAdapter != null) {
			mAdapter.addComment(comment);
		} else {
			appComment.commentLists = new ArrayList<>();
			appComment.commentLists.add(comment);

			mAdapter = new CommentListAdapter(getActivity(), appComment);
			mCommentList.setAdapter(mAdapter);
			mImageView.setVisibility(View.GONE);
			mTextView.setVisibility(View.GONE);
		}
	}
}
