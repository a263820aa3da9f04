/*
 * Shows a draggable floating remote button in a window that belongs to the current activity;
 * tapping it opens the remote or voice screens. getInstance keeps one shared instance and, when a
 * different context arrives, runs init again, which detaches the old window, inflates a new
 * layout, adds it through the WindowManager and gives three buttons the same click and touch
 * listeners. updateDialog switches between states: state 3 sizes the window to the button and
 * places it near the lower left corner, and state 4 detaches it. The state is kept in a static
 * field, so it carries over into the next activity's window. Touch handling moves the window and
 * consumes the release that ends a drag.
 */
package com.zalmevik.ms.fly2tv.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.zalmevik.ms.fly2tv.DataReport.LogReportManager;
import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.activity.ActivityRemote;
import com.zalmevik.ms.fly2tv.activity.ActivityRemoteGame;
import com.zalmevik.ms.fly2tv.ui.VoiceAssistantActivity;

import java.util.HashMap;

public class ActivityDialog {
	
	private static final String TAG = "ActivityDialog";
	private WindowManager mWindowManager = null;
	private static ActivityDialog dialog = null;
	private boolean isWindowManagerShow = false;
	private WindowManager.LayoutParams param;
	private View mLayout;
	/**
	 * Static, so it holds the context from the latest successful init, and the click handler
	 * starts activities from it.
	 */
	private static Context mContext;
	private static int mPopRemoteHeight = 0;
	private static int mPopRemoteWidth = 0;
	private static int mPopHeight = 0;
	private static int mPopWidth = 0;
	private static LinearLayout mLay_PopRemote = null;
	private LinearLayout mLay_PopRemoteSupportVoice = null;
	/**
	 * Finger position on screen, with Y lowered by a fixed 48 pixels, and for the lower button
	 * also by half the remote height; updateWindowPosition subtracts the grab offsets from these
	 * values.
	 */
	private float mRawY = 0;
	private float mRawX = 0;
	/**
	 * Point inside the touched button where the finger went down, so the window keeps that point
	 * under the finger while dragging.
	 */
	private float mStartY = 0;
	private float mStartX = 0;
	private long mMoveTime;
	/**
	 * Last state applied by updateDialog (3 or 4), or 0 if none has been applied; show and
	 * hideRemote act only when it is neither 3 nor 4.
	 */
	private static int FLAG_NOW_STATE=0;
	private ImageButton mBtnRemoteAbove = null;
	private ImageButton mBtnRemoteBelow = null;
	private ImageButton mBtnRemote = null;
	private int intScreenX = 0;
	private int intScreenY = 0;
	/**
	 * Number of ACTION_MOVE events in the current gesture that arrived more than 30 ms after the
	 * last counted one; ACTION_UP and ACTION_CANCEL reset it.
	 */
	private int intmove = 0;
	private boolean isMove = false;
	/**
	 * Drag limits, set only by case 3 of updateDialog; until then both stay 0.
	 */
	private int maxY = 0;
	private int maxX = 0;
	private int stratY = 0;
	private int stratX = 0;

	/**
	 * A null context changes nothing and returns the current instance, which is null if no
	 * instance exists yet. A new instance or a different context runs init, and the same context
	 * only reapplies the saved state.
	 */
	public static ActivityDialog getInstance(Context context) {
		if (context == null) {
			Log.d(TAG, "getInstance CONTEXT == NULL");
		} else if (dialog == null) {
			dialog = new ActivityDialog();
			Log.d(TAG, "getInstance dialog == NULL");
			dialog.init(context);
		} else if (context != mContext) {
			Log.d(TAG, "getInstance context != lastContext");
			
				dialog.init(context);
			
		
		} else {
			Log.d(TAG, "same context!!!!! updatedialog");
			dialog.updateDialog(FLAG_NOW_STATE);
		}
		return dialog;
	}

	/**
	 * Detaches the view only while it still has a parent, and clears the shown flag in either
	 * case, so the next updateParam adds the view again.
	 */
	public void remove() {
		try {
			if (isWindowManagerShow) {
				if (mLayout != null && mLayout.getParent() != null) {
					mWindowManager.removeViewImmediate(mLayout);
				}
				isWindowManagerShow = false;
			}
		} catch (Exception e) {
			Log.e(TAG, "REMOVE toast FAILED" + e.toString());
		}
	}

	private void init(Context context)
	{
		// Only an Activity context is used, because a TYPE_APPLICATION window attaches to an
		// activity's window; any other context returns without changing any field.
		if(context instanceof Activity)
		{
		try {
			
			mContext = context;

			// Detaches the previous view before mLayout is overwritten, because after that the old
			// view can no longer be reached.
			remove();
			LayoutInflater mInflater = (LayoutInflater) mContext
					.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
			mLayout = mInflater.inflate(R.layout.popwindow, null);
			mWindowManager = (WindowManager) mContext
					.getSystemService(Context.WINDOW_SERVICE);
			param = new WindowManager.LayoutParams();
			param.type = WindowManager.LayoutParams.TYPE_APPLICATION;
			param.format = 1;
			param.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			param.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
			param.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
			param.alpha = 1f;

			DisplayMetrics dm = new DisplayMetrics();
			mWindowManager.getDefaultDisplay().getMetrics(dm);
			intScreenX = dm.widthPixels;
			intScreenY = dm.heightPixels;

			// The window starts at the bottom-left, as wide as the screen and 58 dp high; state 3
			// later shrinks it to the size of the button.
			param.gravity = Gravity.LEFT | Gravity.BOTTOM;

		
			mPopRemoteWidth = com.zalmevik.ms.fly2tv.utils.Util.dip2px(
					mContext, 58);
			mPopRemoteHeight = com.zalmevik.ms.fly2tv.utils.Util.dip2px(
					mContext, 62);
			mPopWidth = intScreenX;
			mPopHeight = com.zalmevik.ms.fly2tv.utils.Util.dip2px(
					mContext, 58);

			mLay_PopRemote = (LinearLayout) mLayout
					.findViewById(R.id.layout_remote);
			mLay_PopRemoteSupportVoice = (LinearLayout) mLayout
					.findViewById(R.id.layout_remote_supportvoice);
			mLay_PopRemote.setVisibility(View.VISIBLE);
			mLay_PopRemoteSupportVoice.setVisibility(View.GONE);
			

			param.width = mPopWidth;
			param.height = mPopHeight;
			param.x = 0;
			param.y = 0;
			

			mWindowManager.addView(mLayout, param);
			isWindowManagerShow = true;

			mBtnRemoteAbove = (ImageButton) mLayout
					.findViewById(R.id.pop_remote_above);
			mBtnRemoteAbove.setOnClickListener(onClickListener);

			mBtnRemoteBelow = (ImageButton) mLayout
					.findViewById(R.id.pop_remote_below);
			mBtnRemoteBelow.setOnClickListener(onClickListener);

			mBtnRemote = (ImageButton) mLayout.findViewById(R.id.btn_remote);
			mBtnRemote.setOnClickListener(onClickListener);
	
			
			// Each button has both listeners, and the return value of onTouch decides whether the
			// click listener also receives the tap.
			mBtnRemote.setOnTouchListener(onTouchListener);
			mBtnRemoteAbove.setOnTouchListener(onTouchListener);
			mBtnRemoteBelow.setOnTouchListener(onTouchListener);
		
			
				// Reapplies any state saved from the previous activity, so a connected remote
				// appears in the new window with the same size and position.
				updateDialog(FLAG_NOW_STATE);
		
			
			Log.e(TAG, "dialog init over");
		} catch (Exception e) {
			Log.d(TAG, "INIT FAILED");
		}
	}
	}

	/**
	 * The new position is the finger position minus the grab offset, clamped to 48..maxY on Y and
	 * 0..maxX on X. Example: raw Y 900 on the upper button gives mRawY 852, and with mStartY 30
	 * param.y becomes 822 unless maxY is smaller.
	 */
	private void updateWindowPosition() {
		param.y = (int) (mRawY - mStartY);
		param.x = (int) (mRawX - mStartX);
		if (param.y < 48) {
			param.y = 48;
		} else if (param.y > maxY) {
			param.y = maxY;
		}

		if (param.x < 0) {
			param.x = 0;
		} else if (param.x > maxX) {
			param.x = maxX;
		}

		mWindowManager.updateViewLayout(mLayout, param);
	}

	/**
	 * Adds the view when it is detached and only updates its layout otherwise, so it also restores
	 * the window after remove.
	 */
	private void updateParam() {
		try {
			if (!isWindowManagerShow) {
				Log.d(TAG, "isWindowManagerShow == false");
				mWindowManager.addView(mLayout, param);
			} else {
				mWindowManager.updateViewLayout(mLayout, param);
			}
			isWindowManagerShow = true;
		} catch (Exception e) {
			Log.e(TAG, "UPDATE PARAM FAILED" + e.toString());
		}
	}
	/**
	 * Flag 4 saves the state and detaches the window. Flag 3 takes effect only while a current
	 * device exists, and otherwise leaves FLAG_NOW_STATE unchanged. Any other flag reapplies the
	 * saved state, and does nothing when no state is saved.
	 */
	public void updateDialog(int flag) {
		
		switch (flag) {
		case 4:
			FLAG_NOW_STATE = 4;
			Log.d(TAG,"updateRemoteToast flag == FLAG_DEVICE_CONNECT_FAILED");
			remove();
			break;

		case 3:
			if (Fly2tvApplication.getCurrentDevice() != null) 
			{
				FLAG_NOW_STATE = 3;
				Log.d(TAG, "updateRemoteToast flag == FLAG_DEVICE_CONNECT");
				
				// A device whose isVoiceControlSupport result is above 0 gets the layout with
				// voice support, 120 dp high; other devices get the single-button layout, 62 dp
				// high.
				if (Fly2tvApplication.getCurrentDevice()
						.isVoiceControlSupport() > 0) {
					mLay_PopRemote.setVisibility(View.GONE);
					mLay_PopRemoteSupportVoice
							.setVisibility(View.VISIBLE);
					mPopRemoteHeight = com.zalmevik.ms.fly2tv.utils.Util
							.dip2px(mContext, 120);

				} else {
					mLay_PopRemote.setVisibility(View.VISIBLE);
					mLay_PopRemoteSupportVoice
							.setVisibility(View.GONE);
					mPopRemoteHeight = com.zalmevik.ms.fly2tv.utils.Util
							.dip2px(mContext, 62);
				}
				param.gravity = Gravity.LEFT | Gravity.TOP;
				param.width = mPopRemoteWidth;
				param.height = mPopRemoteHeight;
				// Example: a 1080x1920 screen, a 116 px button width, and 124 px for both the
				// remote height and the 62 dp margin give stratY 1920-124-124=1672 and stratX 964.
				// The start position is then y 1672-23=1649 and x 23, since 116/5 is 23 in integer
				// division.
				stratY = intScreenY - mPopRemoteHeight
						- com.zalmevik.ms.fly2tv.utils.Util.dip2px(
								mContext, 62);
				stratX = intScreenX - mPopRemoteWidth;
				maxY = stratY;
				maxX = stratX;
				param.y = stratY - mPopRemoteWidth / 5;
				param.x = mPopRemoteWidth / 5;
				
				updateParam();
				

				
			}

			break;
		default:
			if(FLAG_NOW_STATE!=0){ dialog.updateDialog(FLAG_NOW_STATE);}
		}

	}

	private View.OnTouchListener onTouchListener = new View.OnTouchListener() {

		public boolean onTouch(View v, MotionEvent event) {
			int id = v.getId();
			ImageButton imgCur = (ImageButton) v;
			switch (id) {
			case R.id.pop_remote_below:
				mRawY = event.getRawY() - 48
						- mPopRemoteHeight / 2;
				break;
			default:
				mRawY = event.getRawY() - 48;
				break;

			}
			mRawX = event.getRawX();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				imgCur.setImageResource(R.drawable.pop_remote_pressed);
				mStartY = event.getY();
				mStartX = event.getX();
			}
				break;
			case MotionEvent.ACTION_MOVE: {
				long mNow = System.currentTimeMillis();
				imgCur.setImageResource(R.drawable.pop_remote_pressed);
				updateWindowPosition();
				// Counting only moves more than 30 ms apart ties the drag test to how long the
				// finger moves, not to how many events arrive. Example: moves every 10 ms for 200
				// ms are counted at 0, 40, 80, 120, 160 and 200 ms, six counts.
				if (mNow - mMoveTime > 30) {
					intmove++;
					mMoveTime = mNow;
				}

			}
				break;
			case MotionEvent.ACTION_UP: {
				imgCur.setImageDrawable(null);
			
				updateWindowPosition();

				// More than five counted moves marks the gesture as a drag; the counter is reset
				// in both branches so that the next gesture starts at zero.
				if (intmove > 5) {
					isMove = true;
					intmove = 0;
				} else {
					isMove = false;
					intmove = 0;
				}

			}

				break;
			// A cancelled gesture never counts as a drag, and the window stays where the last move
			// placed it.
			case MotionEvent.ACTION_CANCEL: {
				imgCur.setImageDrawable(null);
			
				isMove = false;
				intmove = 0;
			}

				break;
			default:

			}
			// consume the event after a drag so that no click follows
			if (isMove) {
				isMove = false;
				return true;
			} else {

				return false;
			}

		}
	};

	/**
	 * Has no effect once state 3 or 4 is saved; in state 4 the window has already been detached by
	 * updateDialog.
	 */
	public void hideRemote() {

		if ((FLAG_NOW_STATE != 3) && (FLAG_NOW_STATE != 4)) {
			remove();
		}
	}

	public void show() {
		if ((FLAG_NOW_STATE != 3) && (FLAG_NOW_STATE != 4)) {
			updateParam();
		}
	}

	

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.pop_remote_above:
			case R.id.btn_remote:
				// Both remote buttons write a report event, built on LogReportManager's public
				// map, before they open a screen.
				HashMap<String, String> map = LogReportManager.getInstance()
						.getPublic();
				map.put(LogReportManager.srceventcode, "200000");
				map.put(LogReportManager.EventCode, "210000");
				map.put(LogReportManager.EventPos, "000");
				map.put(LogReportManager.EventType, "210");
				LogReportManager.getInstance().writeLogReport(map);
				// FLAG_REMOTE_TYPE 2 opens the game remote and any other value opens the standard
				// remote. mContext is an Activity here, so the intent needs no new-task flag.
				if (Fly2tvApplication.FLAG_REMOTE_TYPE == 2) {
					Intent intent = new Intent(mContext,
							ActivityRemoteGame.class);
					
					mContext.startActivity(intent);
				} else {
					Intent intent = new Intent(mContext,
							ActivityRemote.class);
					
					mContext.startActivity(intent);
			
				}
				break;

			case R.id.pop_remote_below:
				VoiceAssistantActivity.logReport("200000");
				Intent intent = new Intent(mContext,
						VoiceAssistantActivity.class);
				
				mContext.startActivity(intent);
				break;

			default:
				break;
			}
		}
	};


}
