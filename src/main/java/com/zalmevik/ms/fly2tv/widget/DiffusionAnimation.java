/*
 * Plays a looping ten-frame background animation: a Handler sends itself an empty message every 50
 * ms, and each message sets the view's background to the next shape_spread drawable, with mCount
 * holding the frame index between messages. The constructor sends the first message. On that first
 * frame a helper thread is started which, after TIMEOUT, clears the Handler's queue and so ends
 * the loop.
 */
package com.zalmevik.ms.fly2tv.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.utils.MyLog;

public class DiffusionAnimation extends View {
	/**
	 * Milliseconds until the helper thread clears the queue; at 50 ms a frame that is roughly 60
	 * frames, about six passes through the ten images.
	 */
	private static final int TIMEOUT = 3000;
	private static final String TAG = DiffusionAnimation.class.getSimpleName() + "Tag";
	private int mCount = 0;
	private Runnable mTimeoutRunnable = null;

	private Handler mUIHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Returning here posts no next message, so a frame that finds the view hidden stops
			// the loop.
			if (DiffusionAnimation.this.getVisibility() != View.VISIBLE) {
				// 在界面不可见时取消动画
				MyLog.d(TAG, "DiffusionAnimation is not visible");
				return;
			}

			if (mTimeoutRunnable == null) {
				mTimeoutRunnable = new Runnable() {
					public void run() {
						try {
							Thread.sleep(TIMEOUT);
							// Runs on the helper thread and removes the pending frame message from
							// the Handler's queue.
							removeCallbacksAndMessages(null);
						} catch (InterruptedException e) {
						}
					};
				};

				new Thread(mTimeoutRunnable).start();
			}

			// 顺序设置弥漫效果的各个图片
			switch (mCount) {
			case 0:
				DiffusionAnimation.this
						.setBackgroundResource(R.drawable.shape_spread_0);
				break;
			case 1:
				DiffusionAnimation.this
						.setBackgroundResource(R.drawable.shape_spread_1);
				break;
			case 2:
				DiffusionAnimation.this
						.setBackgroundResource(R.drawable.shape_spread_2);
				break;
			case 3:
				DiffusionAnimation.this
						.setBackgroundResource(R.drawable.shape_spread_3);
				break;
			case 4:
				DiffusionAnimation.this
						.setBackgroundResource(R.drawable.shape_spread_4);
				break;
			case 5:
				DiffusionAnimation.this
						.setBackgroundResource(R.drawable.shape_spread_5);
				break;
			case 6:
				DiffusionAnimation.this
						.setBackgroundResource(R.drawable.shape_spread_6);
				break;
			case 7:
				DiffusionAnimation.this
						.setBackgroundResource(R.drawable.shape_spread_7);
				break;
			case 8:
				DiffusionAnimation.this
						.setBackgroundResource(R.drawable.shape_spread_8);
				break;
			case 9:
				DiffusionAnimation.this
						.setBackgroundResource(R.drawable.shape_spread_9);
				break;
			default:
				break;
			}

			// mCount runs 0..9, giving 10 frames of 50 ms, about 500 ms for each cycle.
			mCount++;

			if (10 == mCount) {// 循环播放动画
				mCount = 0;
			}

			this.sendEmptyMessageDelayed(0, 50);
		};
	};

	public DiffusionAnimation(Context context, AttributeSet attrs) {
		super(context, attrs);

		mUIHandler.sendEmptyMessage(0);
	}

}
