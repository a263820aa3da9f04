/*
 * Shows a progress view with a message. The elapsed-time count is a Handler that re-posts a
 * one-second tick to itself; show restarts it from zero, and dismiss or clearHandler stops it.
 */
package com.zalmevik.hiphone.payment.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.zalmevik.hiphone.payment.R;

/**
 * A spinner with a message. With showTime the message is followed by the seconds waited so far,
 * counted by a Handler until clearHandler.
 */
public class LoadingDialog extends Dialog {

	private static final int MSG_TICK = 1;

	private TextView timeText;
	private String message;
	private boolean showTime;
	private int seconds;

	/**
	 * Bound to the looper of the thread that builds the dialog. Each tick adds a second, redraws
	 * and queues the next tick, so the chain runs until its message is removed.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_TICK) {
				seconds++;
				updateText();
				sendEmptyMessageDelayed(MSG_TICK, 1000);
			}
		}
	};

	public LoadingDialog(Context context, String msg, boolean showTime) {
		super(context, R.style.mydialog);
		this.message = msg;
		this.showTime = showTime;
		setContentView(R.layout.progress_view_pay);
		timeText = (TextView) findViewById(R.id.timeText);
		updateText();
	}

	@Override
	public void show() {
		super.show();
		if (showTime) {
			seconds = 0;
			updateText();
			// Drops a pending tick so that a repeated show does not start a second chain counting
			// twice as fast.
			mHandler.removeMessages(MSG_TICK);
			mHandler.sendEmptyMessageDelayed(MSG_TICK, 1000);
		}
	}

	@Override
	public void dismiss() {
		mHandler.removeMessages(MSG_TICK);
		super.dismiss();
	}

	public void clearHandler() {
		mHandler.removeCallbacksAndMessages(null);
	}

	private void updateText() {
		String text = message == null ? "" : message;
		// Zero seconds adds nothing, so the first count shown is 1s; for example, "Paying" after 3
		// ticks reads "Paying 3s".
		if (showTime && seconds > 0) {
			text = text + " " + seconds + "s";
		}
		timeText.setText(text);
		timeText.setVisibility(text.length() == 0 ? View.GONE : View.VISIBLE);
	}
}
