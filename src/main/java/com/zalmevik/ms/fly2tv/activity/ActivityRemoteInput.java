/*
 * Turns touch gestures on a pad view into remote-control key commands for the connected TV, and
 * forwards text typed into an EditText to the TV through HisenseDeviceInterface.
 * GestureDetectorCompat calls back into this activity. Each recognised scroll or fling sends one
 * direction key, fades in an arrow image and arms a delayed repeat on mLongPressHandler. Lifting
 * or cancelling the touch clears that repeat. initInput opens a text-input session and starts a
 * heartbeat thread, and finish() closes them through stopInput. mInputHandler and mEditText are
 * public static fields, so they can be reached from outside the class.
 */
package com.zalmevik.ms.fly2tv.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.GestureDetectorCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.utils.Config;
import com.zalmevik.ms.fly2tv.utils.ToastUtil;
import com.zalmevik.ms.fly2tv.utils.VibrateUtil;
import com.zalmevik.ms.fly2tv.widget.Log;
import com.zalmevik.ms.interfaces.HisenseDeviceInterface;
import com.zalmevik.ms.interfaces.RemoteKeyInterface;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as both the gesture listener and the double-tap listener for its own detector, so every
 * gesture callback on the pad lands in this instance.
 */
public class ActivityRemoteInput extends Activity implements
		GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
	private final static String TAG = ActivityRemoteInput.class
			.getSimpleName();
	/**
	 * Static, and replaced by each onCreate, so it always holds the most recently created
	 * instance; it is used for toasts and for looking up the input method service.
	 */
	private static Context mContext = null;
	private Animation animation;
	private ImageButton mInputBack = null;
	private ImageView mImViewSymbolInput = null;
	private ImageView mImSymbolInput = null;
	private FrameLayout mLLRemoteGestureInput = null;
	private ImageView mImViewGestureInput = null;
	/**
	 * Public and static, so it points at the EditText of the newest instance; GET_TV_CONTENT
	 * messages write into it.
	 */
	public static EditText mEditText = null;
	private static InputMethodManager imm = null;
	private Thread beatthread = null;
	public static Handler mInputHandler = null;
	private Handler mLongPressHandler;
	/**
	 * Stays false until the first text change, which sendText drops instead of sending.
	 */
	private boolean issendempty = false;

	private GestureDetectorCompat mDetector = null;
	/**
	 * Counts onScroll calls across gestures; a key is sent on every 20th call, and onFling resets
	 * it to 0.
	 */
	private int mScrolltag = 0;
	/**
	 * Set when a scroll has already sent a key, so the fling that ends the same gesture does not
	 * send a second one; onDown clears it.
	 */
	private boolean mIsScroolEvent = false;
	/**
	 * Copied from the device's isInputMethodSupport; 0 is used both for no device and for no
	 * support, and finish() resets it.
	 */
	private static int mInputType = 0;

	private mSpeedRunnable mSpeedLong;
	/**
	 * 1 left, 2 right, 3 up, 4 down, and 0 before any gesture. onLongStart uses it to pick the
	 * repeat key, and isMove compares it with the current direction.
	 */
	private int mDirectionFlag = 0;

	private int DURATION = 2000;
	private int mDurationnumber = 0;
	private final int DURATION_MAX = 15;

	private final int REMOTE_LONGPRESS = 0;
	private float mRawY = 0;
	private float mRawX = 0;
	private RelativeLayout.LayoutParams params;
	/**
	 * Largest allowed centre coordinates for the touch marker, measured in onDown; while they are
	 * 0, moveViewWithFinger skips the upper clamp.
	 */
	private float maxX = 0;
	private float maxY = 0;
	/**
	 * Point where the current repeat was armed; isMove measures the finger's travel from here.
	 */
	private float longStartX = 0;
	private float longStartY = 0;

	private boolean isLongStarted = false;
	private float mImageWidth = 0;
	private float mImageHeight = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remoteinput);
		mContext = this;
		// With no device the screen stays open after the toast, but a device reporting 0 makes it
		// finish. finish() does not return from onCreate, so both paths still run initUI and
		// initUiHandler.
		if (Fly2tvApplication.getCurrentDevice() == null) {
			Log.d(TAG, "currentDevice == NULL ");
			mInputType = 0;
			ToastUtil.showToast(mContext, R.string.nodevice_connect_find);

		} else {
			Log.v(TAG, "isInputMethodSupport == "
					+ Fly2tvApplication.getCurrentDevice()
							.isInputMethodSupport());
			mInputType = Fly2tvApplication.getCurrentDevice()
					.isInputMethodSupport();
			if (mInputType == 0) {
				ToastUtil.showToast(mContext, R.string.nodevice_connect_find);
				finish();
			}

		}
		initUI();
		initUiHandler();
	}

	private void initUiHandler() {
		Log.i(TAG, "initUIHandler");
		mInputHandler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				// msg.obj must be a String. setText fires the TextWatcher, so received content
				// passes through sendText just like typed text, and the caret is then moved to the
				// end.
				case Config.GET_TV_CONTENT:
					Log.d(TAG, "GET_TV_CONTENT" + msg.obj.toString());
					mEditText.setText((String) msg.obj);
					mEditText.setSelection(mEditText.length());
					break;
				case Config.TOAST_DEVICESIDCONNECT:
					Log.v(TAG, "receive TOAST_DEVICESIDCONNECT");
					finish();
					break;
				default:
					break;
				}
			}
		};

		mLongPressHandler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				// Arrives 500 ms after onLongStart. It resets the speed counter and starts the
				// self-reposting runnable at once, so the first repeat comes straight after the
				// delay.
				case REMOTE_LONGPRESS:
					String keyCode = msg.obj.toString();
					mSpeedLong = new mSpeedRunnable(keyCode);
					mDurationnumber = 0;
					Log.d(TAG, mSpeedLong + "mLongPressHandler " + keyCode);
					mLongPressHandler.postDelayed(mSpeedLong, 0);
					break;

				default:
					break;
				}
			}
		};

	}

	private void initUI() {

		mInputBack = (ImageButton) findViewById(R.id.btn_back_remoteinput);
		initAnimation();
		mImSymbolInput = (ImageView) findViewById(R.id.gesture_symbol);
		mImViewSymbolInput = (ImageView) findViewById(R.id.image_gesture_symbol);

		mImViewSymbolInput.setImageResource(R.drawable.point_touch);
		mImViewSymbolInput.setVisibility(View.INVISIBLE);

		mDetector = new GestureDetectorCompat(this, this);

		mImViewGestureInput = (ImageView) findViewById(R.id.image_gesture_remote);
		// Every event goes to the detector. UP and CANCEL also hide the marker and then call
		// onLongEnd, which drops any pending or running repeat.
		mImViewGestureInput.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					Log.v(TAG, "ACTION_UP");
					mImViewSymbolInput.setVisibility(View.INVISIBLE);
					mDetector.onTouchEvent(event);
					if (isLongStarted = true) {

						Log.d(TAG, "ontouch onLongEnd");
						onLongEnd();
					}
					break;
				case MotionEvent.ACTION_CANCEL:
					mImViewSymbolInput.setVisibility(View.INVISIBLE);
					mDetector.onTouchEvent(event);
					if (isLongStarted = true) {

						Log.d(TAG, "ontouch onLongEnd");
						onLongEnd();
					}
					break;

				default:
					mDetector.onTouchEvent(event);
					break;
				}

				// Returning true claims the touch stream, so MOVE and UP events keep arriving for
				// this view.
				return true;
			}
		});

		mLLRemoteGestureInput = (FrameLayout) findViewById(R.id.fm_remote_input);
		mLLRemoteGestureInput.setVisibility(View.VISIBLE);
		// 初始化EditText
		mEditText = (EditText) findViewById(R.id.edt_input);
		mEditText.addTextChangedListener(textwatcher);
		// Not focusable in touch mode until it is tapped, so the field does not take focus by
		// itself.
		mEditText.setFocusableInTouchMode(false);
		// set image invisible
		mImSymbolInput.setVisibility(View.INVISIBLE);
		mImViewSymbolInput.setVisibility(View.INVISIBLE);
		initInputView();

	}

	/**
	 * Records the start point, maps mDirectionFlag to its key (an empty string when the flag is 0)
	 * and schedules REMOTE_LONGPRESS carrying that key.
	 */
	private void onLongStart(float x, float y) {
		Log.d(TAG, "onLongStart");
		isLongStarted = true;
		longStartX = x;
		longStartY = y;

		String keyCode = "";
		switch (mDirectionFlag) {
		case 1:
			keyCode = RemoteKeyInterface.getInstance().getKeyLeft();

			break;
		case 2:
			keyCode = RemoteKeyInterface.getInstance().getKeyRight();

			break;
		case 3:
			keyCode = RemoteKeyInterface.getInstance().getKeyUp();

			break;
		case 4:
			keyCode = RemoteKeyInterface.getInstance().getKeyDown();

			break;

		default:
			break;
		}

		Log.d(TAG, "onLongStart" + keyCode);

		// Repeating starts 500 ms after the first key, unless onLongEnd or a direction change in
		// isMove clears the handler first.
		mLongPressHandler.removeCallbacksAndMessages(null);
		final Message message = mLongPressHandler.obtainMessage(REMOTE_LONGPRESS);
		message.obj = keyCode;
		mLongPressHandler.sendMessageDelayed(message, 500);

	}

	/**
	 * Positive dx means the finger moved left of the start, and positive dy means it moved up.
	 * Example: start (200,300), now (150,310) gives dx 50 and dy -10, so the direction is 1. If
	 * mDirectionFlag is 2, the pending repeat is dropped. Movement of 10 px or less on both axes
	 * changes nothing, and this method only cancels; it never starts a repeat.
	 */
	private void isMove(float x, float y, float xEND, float yEND) {
		float dx = x - xEND;
		float dy = y - yEND;
		int direction = 0;
		if (Math.abs(dx) > 10 || Math.abs(dy) > 10) {

			if (Math.abs(dx) > Math.abs(dy)) {
				if (dx > 0) {
					
					Log.d(TAG, "isMove LEFT");
					direction = 1;

				} else {

					Log.d(TAG, "isMove RIGHT");
					direction = 2;
				}
			} else {

				if (dy > 0) {
					Log.d(TAG, "isMove UP");

					direction = 3;

				} else {

					Log.d(TAG, "isMove DOWN");
					direction = 4;
				}
			}

			// a change of direction cancels the pending repeat
			if (direction != mDirectionFlag) {
				mLongPressHandler.removeCallbacksAndMessages(null);
			}

			return;
		}

	}

	/**
	 * Clears the flag and every queued REMOTE_LONGPRESS message and runnable, which stops both a
	 * pending start and a running repeat.
	 */
	private void onLongEnd() {

		Log.d(TAG, "onLongEnd");
		isLongStarted = false;
		mLongPressHandler.removeCallbacksAndMessages(null);
	}

	private void initInputView() {
		if (Fly2tvApplication.getCurrentDevice() == null) {
			com.zalmevik.ms.fly2tv.widget.Log.i(TAG, TAG + "can't connect the TV");
			ToastUtil.showToast(mContext, R.string.nodevice_connect);
		}
		mEditText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.d(TAG, "ontouch");
				// Makes the field focusable on the first touch so that it can take focus.
				// Returning false lets the EditText still handle the touch itself.
				mEditText.setFocusableInTouchMode(true);
				mEditText.requestFocus();
				return false;
			}
		});

		mEditText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Consumes Enter on key-down and turns touch focus off again, so the next tap goes
				// back through the touch listener.
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					Log.i(TAG, "KEYCODE_ENTER");
					mEditText.setFocusableInTouchMode(false);
					return true;

				}
				return false;
			}
		});

		// 弹出键盘
		Timer timer = new Timer();
		// Runs once on the Timer's own thread after 200 ms and asks the input method service to
		// show the keyboard for mEditText.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				imm = (InputMethodManager) mContext
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
			}
		}, 200);

		// 关闭输入界面
		mInputBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		initInput();
	}
	

	@Override
	public void finish() {
		super.finish();
		// Closes the input session if one was started. stopInput does nothing when no session is
		// open, so a second finish() does not close again. The type is reset to 0.
		stopInput();
		mInputType = 0;
	}
	

	/**
	 * True between initInput and stopInput. It stops a second startInput and keeps closeInput from
	 * running twice.
	 */
	private boolean isBeathStart = false;

    /**
     * Interrupts the heartbeat thread, which ends its loop, then closes the input session on the
     * device.
     */
    public void stopInput() {
        if (isBeathStart) {
            if (beatthread != null) {
                beatthread.interrupt();
                beatthread = null;
            }
            HisenseDeviceInterface.getInstance().closeInput();
            isBeathStart = false;
        }
    }

    /**
     * The first call opens the session and starts the heartbeat thread. Later calls, while a
     * session is open, request the TV's current text instead.
     */
    protected void initInput() {
        Log.i(TAG, "initInput");
        if (isBeathStart == false) {
            Log.i(TAG, "=====》开始发送心跳");
            HisenseDeviceInterface.getInstance().startInput();
            beatthread = new sendSensorThread();
            if (beatthread != null) {
				beatthread.start();
			}
            isBeathStart = true;
        } else {
            HisenseDeviceInterface.getInstance().getTvContent();
        }
    }

	/**
	 * Sends the full current text on every change except the very first one.
	 */
	private void sendText(String str) {

		// the first text change is not sent
		if (!issendempty) {
			issendempty = true;
		} else {
			HisenseDeviceInterface.getInstance().sendContent(str);
			Log.i(TAG, "send to TV text ----->" + str.toString());
		}
	}

	/**
	 * Sleeps 30 s before each startBeat, so the first beat comes 30 s after the start. An
	 * interrupt from stopInput breaks the sleep and ends the thread.
	 */
	private class sendSensorThread extends Thread {
		sendSensorThread() {
		}

		@Override
		public void run() {
			try {
				while (true) {
					sleep(30 * 1000);
					Log.i(TAG, "=====》发送心跳");
					HisenseDeviceInterface.getInstance().startBeat();
				}
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * Forwards the whole field content after each edit, not just the changed characters.
	 */
	private TextWatcher textwatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable editable) {
			Log.d(TAG, "afterTextChanged" + editable.toString());
			sendText(editable.toString());
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	};

	/**
	 * A double tap sends the return key; the OK key is reserved for a confirmed single tap.
	 */
	@Override
	public boolean onDoubleTap(MotionEvent arg0) {
		Log.v(TAG, "onDoubleTap");
		String keyCode = RemoteKeyInterface.getInstance().getKeyReturns();
		sendCmd(keyCode, 0);
		return true;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent arg0) {
		Log.v(TAG, "onDoubleTapEvent");
		return true;
	}

	/**
	 * Places the marker so that its centre sits under the last touch point, clamped inside the
	 * pad. Example: marker width 40 and pad width 400 give maxX 380. A touch at x=10 clamps to 20,
	 * so leftMargin is 0; x=395 clamps to 380, so leftMargin is 360. The view's parent must use
	 * RelativeLayout.LayoutParams, or the cast fails.
	 */
	private void moveViewWithFinger(View v) {
		float x = mRawX;
		float y = mRawY;

		params = (RelativeLayout.LayoutParams) v.getLayoutParams();
		// horizontal bounds
		if (0 != maxX && x >= maxX) {
			x = maxX;
		} else if (x < mImageWidth / 2) {
			x = mImageWidth / 2;

		}
		// vertical bounds
		if (0 != maxY && y >= maxY) {
			y = maxY;
		} else if (y < mImageHeight / 2) {
			y = mImageHeight / 2;
		}

		params.leftMargin = (int) (x - mImageWidth / 2);
		params.topMargin = (int) (y - mImageHeight / 2);

		v.setLayoutParams(params);

	}

	private void startAnimation(int i) {
		mImSymbolInput.setImageResource(i);
		mImSymbolInput.startAnimation(animation);
	}

	/**
	 * Loads the fade-out animation once. When it ends, the arrow image is removed so the symbol
	 * view is empty until the next startAnimation.
	 */
	private void initAnimation() {
		animation = AnimationUtils
				.loadAnimation(this, R.anim.alpha_disappear);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				Log.d(TAG, "onAnimationEnd");
				mImSymbolInput.setImageDrawable(null);
			}
		});
	}

	/**
	 * The marker is moved before its size and maxX/maxY are refreshed, so this call clamps with
	 * the values from the previous press, all 0 on the very first one.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		mRawY = e.getY();
		mRawX = e.getX();
		mIsScroolEvent = false;
		moveViewWithFinger(mImViewSymbolInput);

		mImViewSymbolInput.setVisibility(View.VISIBLE);
		// location
		mImageWidth = mImViewSymbolInput.getWidth();
		mImageHeight = mImViewSymbolInput.getHeight();
		maxX = mLLRemoteGestureInput.getWidth() - mImageWidth / 2;
		maxY = mLLRemoteGestureInput.getHeight() - mImageHeight / 2;
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {
		Log.v(TAG, "onShowPress");

	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		Log.v(TAG, "onSingleTapUp");

		return true;
	}

	/**
	 * distanceX and distanceY are the previous position minus the current one, so a positive
	 * distanceX means the finger moved left. On the 20th, 40th and later calls a key is sent, the
	 * arrow is shown and a repeat is armed at the current point. While a repeat is armed, isMove
	 * first checks whether the finger has turned.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		e1.getY();
		e1.getX();

		mRawY = e2.getY();
		mRawX = e2.getX();
	    moveViewWithFinger(mImViewSymbolInput);
		if (true == isLongStarted) {

			isMove(longStartX, longStartY, mRawX, mRawY);
		}

		mScrolltag++;
		String keyCode;
		// Equal horizontal and vertical distances send nothing and only advance the counter.
		if (Math.abs(distanceX) > Math.abs(distanceY)) {
			if (distanceX > 1) {
				// 向左滚动
				if (mScrolltag % 20 == 0) {
					keyCode = RemoteKeyInterface.getInstance().getKeyLeft();
					sendCmd(keyCode, 0);
					startAnimation(R.drawable.slide_left);
					mIsScroolEvent = true;
					mDirectionFlag = 1;
					onLongStart(mRawX, mRawY);
				}
			} else {
				// 向右滚动
				if (mScrolltag % 20 == 0) {
					Log.d(TAG, "onScroll:  向右滚动  sendkey");
					keyCode = RemoteKeyInterface.getInstance().getKeyRight();
					sendCmd(keyCode, 0);
					startAnimation(R.drawable.slide_right);
					mIsScroolEvent = true;
					mDirectionFlag = 2;
					onLongStart(mRawX, mRawY);
				}
			}
		} else if (Math.abs(distanceX) < Math.abs(distanceY)) {
			if (distanceY > 1) {
				// 向上滚动
				if (mScrolltag % 20 == 0) {
					keyCode = RemoteKeyInterface.getInstance().getKeyUp();
					sendCmd(keyCode, 0);
					startAnimation(R.drawable.slide_up);
					mIsScroolEvent = true;
					mDirectionFlag = 3;
					onLongStart(mRawX, mRawY);
				}
			} else {
				// 向下滚动
				if (mScrolltag % 20 == 0) {
					keyCode = RemoteKeyInterface.getInstance().getKeyDown();
					sendCmd(keyCode, 0);
					startAnimation(R.drawable.slide_down);
					mIsScroolEvent = true;
					mDirectionFlag = 4;
					onLongStart(mRawX, mRawY);
				}
			}
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {
		Log.v(TAG, "onLongPress");
	}

	/**
	 * Uses the total displacement from the gesture's first point to its last. If a scroll already
	 * sent a key, the fling only clears mIsScroolEvent. Otherwise it sends one key, shows the
	 * arrow and arms a repeat at the end point.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		int x_start = (int) e1.getX();
		int x_end = (int) e2.getX();
		int y_start = (int) e1.getY();
		int y_end = (int) e2.getY();
		String keyCode;
		mScrolltag = 0;

		if (Math.abs(x_end - x_start) > Math.abs(y_end - y_start)) {
			// 水平方向
			if (x_start - x_end > 0) {
				Log.d(TAG, "onFling: 向左滑动");
				if (mIsScroolEvent == false) {
					keyCode = RemoteKeyInterface.getInstance().getKeyLeft();
					sendCmd(keyCode, 0);
					startAnimation(R.drawable.slide_left);
					mDirectionFlag = 1;
					onLongStart(x_end, y_end);

				} else {
					mIsScroolEvent = false;
				}

			} else {
				Log.d(TAG, "onFling: 向右滑动");
				if (mIsScroolEvent == false) {
					keyCode = RemoteKeyInterface.getInstance().getKeyRight();
					sendCmd(keyCode, 0);
					startAnimation(R.drawable.slide_right);
					mDirectionFlag = 2;
					onLongStart(x_end, y_end);
				} else {
					mIsScroolEvent = false;
				}

			}
		} else if (Math.abs(x_end - x_start) < Math.abs(y_end - y_start)) {
			// Upward needs the end to be more than 1 px above the start; every other
			// vertical-dominant fling takes the down branch.
			if (y_start - y_end > 1) {
				// 向上滑动
				Log.d(TAG, "onFling: 向上滑动");
				if (mIsScroolEvent == false) {
					keyCode = RemoteKeyInterface.getInstance().getKeyUp();
					sendCmd(keyCode, 0);
					startAnimation(R.drawable.slide_up);
					mDirectionFlag = 3;
					onLongStart(x_end, y_end);
				} else {
					mIsScroolEvent = false;
				}
			} else {
				Log.d(TAG, "onFling: 向下滑动");
				if (mIsScroolEvent == false) {
					keyCode = RemoteKeyInterface.getInstance().getKeyDown();
					sendCmd(keyCode, 0);
					startAnimation(R.drawable.slide_down);
					mDirectionFlag = 4;
					onLongStart(x_end, y_end);
				} else {
					mIsScroolEvent = false;
				}
			}
		}

		return false;
	}

	/**
	 * Sent only after the double-tap timeout has passed without a second tap, so a double tap
	 * never also sends OK.
	 */
	@Override
	public boolean onSingleTapConfirmed(MotionEvent arg0) {
		String keyCode;
		Log.d(TAG, "onSingleTapConfirmed: 单击 ");
		keyCode = RemoteKeyInterface.getInstance().getKeyOk();
		sendCmd(keyCode, 0);
		return true;
	}

	/**
	 * Sends its key and then reposts itself on mLongPressHandler, so it runs until onLongEnd,
	 * isMove or onLongStart clears that handler.
	 */
	private class mSpeedRunnable implements Runnable {
		private String code;

		public mSpeedRunnable(String keycode) {
			code = keycode;
		}

		@Override
		public void run() {
			Log.d(TAG, "myrunnable run ");
			sendCmd(code, 0);
			// The count is raised before the division, so the divisor is never zero. With DURATION
			// 2000 and integer division the delays are 2000, 1000, 666, 500 ms and so on, reaching
			// 133 ms from the 15th send onward. This class only ever raises mDurationnumber; the
			// REMOTE_LONGPRESS message resets it to 0 for each new hold.
			mDurationnumber++;
			// repeat faster with each send, up to DURATION_MAX times the base rate
			mLongPressHandler.postDelayed(this,
					DURATION
							/ (mDurationnumber <= DURATION_MAX ? mDurationnumber
									: DURATION_MAX));
		}
	}

	/**
	 * With a device connected, the key is sent and the phone vibrates whether or not the send
	 * succeeded; a false result adds a failure toast. Without a device, only the no-connection
	 * toast is shown.
	 */
	private void sendCmd(String key, int mode) {
		if (Fly2tvApplication.getCurrentDevice() != null) {
			boolean flag = HisenseDeviceInterface.getInstance().sendCmd(key, 0);
			VibrateUtil.Vibrate(this);
			if (flag == false) {
				ToastUtil.showToast(mContext, R.string.sendcmd_fail);
			}
		}
		else {
			ToastUtil.showToast(mContext, R.string.nodevice_connect);
		
		}
	}
}
