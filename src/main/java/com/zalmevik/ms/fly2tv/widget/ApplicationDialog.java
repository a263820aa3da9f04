/*
 * Shows the same draggable floating remote button as a system alert window taken from the
 * application context, so a single instance serves the whole app. getInstance creates and
 * initialises that instance once and ignores later contexts. init adds the window with both remote
 * layouts hidden. updateDialog reveals and positions the button for state 3 and hides it for state
 * 4 while leaving it attached. show attaches the view and updateParam only updates a view that is
 * already attached, so the two split that work. Touch handling drags the window and consumes the
 * release that ends a drag, and taps start the remote or voice screens in a new task.
 */
package com.zalmevik.ms.fly2tv.widget;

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

public class ApplicationDialog {

	private static final String TAG = "ApplicationDialog";
	private WindowManager mWindowManager = null;
	private static ApplicationDialog dialog = null;
	private boolean isWindowManagerShow = false;
	private WindowManager.LayoutParams param;
	private View mLayout;
	/**
	 * Static context from the single init call. Activities are started from it, and because it
	 * need not be an Activity, the click intents carry FLAG_ACTIVITY_NEW_TASK, which Android
	 * requires for starts from a non-Activity context.
	 */
	private static Context mContext;
	private static int mPopRemoteHeight = 0;
	private static int mPopRemoteWidth = 0;
	private static int mPopHeight = 0;
	private static int mPopWidth = 0;
	private static LinearLayout mLay_PopRemote = null;
	private LinearLayout mLay_PopRemoteSupportVoice = null;
	private float mRawY = 0;
	private float mRawX = 0;
	private float mStartY = 0;
	private float mStartX = 0;
	private long mMoveTime;
	/**
	 * Last state applied by updateDialog (3 or 4), or 0 if none; updateDialog(0) reapplies it, and
	 * hideRemote acts only while it is neither 3 nor 4.
	 */
	private static int FLAG_NOW_STATE=0;
	private ImageButton mBtnRemoteAbove = null;
	private ImageButton mBtnRemoteBelow = null;
	private ImageButton mBtnRemote = null;
	private int intScreenX = 0;
	private int intScreenY = 0;
	/**
	 * Number of ACTION_MOVE events more than 30 ms after the last counted one; more than five at
	 * ACTION_UP makes onTouch consume the release.
	 */
	private int intmove = 0;
	private boolean isMove = false;
	/**
	 * Limits used by updateWindowPosition, set only in case 3 of updateDialog and 0 before then.
	 */
	private int maxY = 0;
	private int maxX = 0;
	private int stratY = 0;
	private int stratX = 0;

	/**
	 * Only the first non-null context creates and initialises the instance; every later call
	 * returns the same instance unchanged, so the window stays tied to that first context. A null
	 * context before creation returns null.
	 */
	public static ApplicationDialog getInstance(Context context) {
		if (context == null) {
			Log.d(TAG, "getInstance CONTEXT == NULL");
		} else if (dialog == null) {
			Log.d(TAG, "getInstance  dialog == null AND new dialog"+ context.getClass());
			dialog = new ApplicationDialog();
			dialog.init(context);
		}
		return dialog;
	}

	private void init(Context context) {

		Log.d(TAG, "INIT");
		try {
			mContext = context;
			LayoutInflater mInflater = (LayoutInflater) mContext
					.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
			mLayout = mInflater.inflate(R.layout.popwindow, null);
			// The window manager comes from the application context, and TYPE_SYSTEM_ALERT puts
			// the window above other apps. If addView below throws, for example when the overlay
			// permission is missing, the catch is reached with the shown flag still false and no
			// listeners set.
			mWindowManager = (WindowManager) Fly2tvApplication.getAppContext()
					.getSystemService(Context.WINDOW_SERVICE);

			param = new WindowManager.LayoutParams();
			param.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
			param.format = 1;
			param.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			param.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
			param.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
			param.alpha = 1f;

			DisplayMetrics dm = new DisplayMetrics();
			mWindowManager.getDefaultDisplay().getMetrics(dm);
			intScreenX = dm.widthPixels;
			intScreenY = dm.heightPixels;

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

			// Both remote layouts start hidden, so the attached window shows no button until
			// updateDialog applies state 3.
			mLay_PopRemote.setVisibility(View.GONE);
			mLay_PopRemoteSupportVoice.setVisibility(View.GONE);

			param.width = mPopWidth;
			param.height = mPopHeight;
			param.x = 0;
			param.y = 0;

			// Attached here right away; show adds the view again only after remove has detached
			// it.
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

            mBtnRemote.setOnTouchListener(onTouchListener);
            mBtnRemoteAbove.setOnTouchListener(onTouchListener);
            mBtnRemoteBelow.setOnTouchListener(onTouchListener);

		} catch (Exception e) {
			Log.e(TAG, "INIT FAILED");
		}
	}

	/**
	 * Example for X: a raw X of 1000 with a grab offset of 20 gives 980, which is clamped to maxX,
	 * for instance 964 on a 1080 px screen with a 116 px button.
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
	 * Detaches the view only while it is marked as shown; if the removal throws, the catch runs
	 * before the flag is cleared, so the flag stays set.
	 */
	public void remove() {
		try {
			if (isWindowManagerShow) {
				if (mLayout != null) {
					mWindowManager.removeViewImmediate(mLayout);
				}
				isWindowManagerShow = false;
			}
		} catch (Exception e) {
			Log.e(TAG, "REMOVE toast FAILED" + e.toString());
		}
	}

	/**
	 * Unlike show, this never attaches the view. While the view is detached, the new values stay
	 * in param and take effect the next time show adds the view.
	 */
	private void updateParam() {
		Log.d(TAG, "updateParam");
		try {
			if (!isWindowManagerShow) {
				Log.d(TAG, "isWindowManagerShow == FALSE");
			} else {
				mWindowManager.updateViewLayout(mLayout, param);
			}
		} catch (Exception e) {
			Log.e(TAG, "UPDATEPARAM FAILED" + e.toString());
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

				// Each move repositions the window immediately, while the drag counter below only
				// increases for moves more than 30 ms apart; for example, moves 10 ms apart are
				// counted once every 40 ms.
				updateWindowPosition();
				if (mNow - mMoveTime > 30) {
					intmove++;
					mMoveTime = mNow;
				}

			}
				break;
			case MotionEvent.ACTION_UP: {
				imgCur.setImageDrawable(null);

				updateWindowPosition();

				// The counter is reset in both branches, so every gesture is judged on its own
				// moves only.
				if (intmove > 5) {
					isMove = true;
					intmove = 0;
				} else {
					isMove = false;
					intmove = 0;
				}

			}

				break;
			// A cancel resets the drag state without a last reposition, leaving the window where
			// the last move put it.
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
	 * After state 4 this does nothing, because updateDialog keeps the window attached but hides
	 * its views.
	 */
	public void hideRemote(){

		if ((FLAG_NOW_STATE != 3) && (FLAG_NOW_STATE != 4)) {
			remove();
		}
	}

	/**
	 * Adds the view only when it is detached; if addView throws, the flag stays false, so a later
	 * show tries again.
	 */
	public void show(){
		try {  
			if (!isWindowManagerShow) {
				Log.d(TAG,"ADD VIEW");
				mWindowManager.addView(mLayout, param);
			}

			isWindowManagerShow = true;  
		} catch (Exception e) {  
			Log.e(TAG, "SHOW toast FAILED" + e.toString());  
		}
	}

	public void updateDialog(int flag)
	{
		// Flag 0 stands for reapplying the saved state.
		if (flag == 0) {
			flag = FLAG_NOW_STATE;
		}

		switch(flag) {
			case 3:
				if (Fly2tvApplication.getCurrentDevice() != null)
				{
					FLAG_NOW_STATE = 3;
					Log.d(TAG, "updateRemoteToast flag == FLAG_DEVICE_CONNECT");
					// The window is attached only when getHomeState returns true; otherwise it is
					// still resized and repositioned, but updateParam only applies that if it is
					// already shown.
					if (Fly2tvApplication.getHomeState()) {
						show();
					}
					mLayout.setVisibility(View.VISIBLE);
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
					// Example: a 1920 px screen height, a 124 px remote height and a 124 px margin
					// give stratY 1672. With a 116 px button width the start is y 1672-23=1649 and
					// x 23.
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
			// State 4 hides the content and the root view but leaves the window attached, so a
			// later state 3 only has to make it visible again.
			case 4:
				FLAG_NOW_STATE = 4;
				Log.d(TAG,"updateRemoteToast flag == FLAG_DEVICE_CONNECT_FAILED");
				mLay_PopRemoteSupportVoice.setVisibility(View.GONE);

				mLay_PopRemote.setVisibility(View.GONE);
				mLayout.setVisibility(View.GONE);
				updateParam();
				break;
			// Flags other than 0, 3 and 4 reapply the saved state; when none is saved, nothing
			// happens.
			default:
				if(FLAG_NOW_STATE!=0){ dialog.updateDialog(FLAG_NOW_STATE);}
				break;
		}
	}

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.pop_remote_above:
                case R.id.btn_remote:
                    HashMap<String, String> map = LogReportManager.getInstance().getPublic();
                    map.put(LogReportManager.srceventcode, "200000");
                    map.put(LogReportManager.EventCode, "210000");
                    map.put(LogReportManager.EventPos, "000");
                    map.put(LogReportManager.EventType, "210");
                    LogReportManager.getInstance().writeLogReport(map);
                    // FLAG_REMOTE_TYPE 2 opens the game remote and any other value opens the
                    // standard remote. FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the
                    // target to the front by finishing the activities above it in its task.
                    if (Fly2tvApplication.FLAG_REMOTE_TYPE == 2) {
                        Intent intent = new Intent(mContext,
                                ActivityRemoteGame.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext,
                                ActivityRemote.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mContext.startActivity(intent);
                    }
                    break;

                case R.id.pop_remote_below:
                    // The voice button reports through VoiceAssistantActivity.logReport instead of
                    // building an event map here.
                    VoiceAssistantActivity.logReport("200000");
                    Intent intent = new Intent(mContext,
                            VoiceAssistantActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(intent);
                    break;

                default:
                    break;
            }
        }
    };
}
