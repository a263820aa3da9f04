/*
 * Screen for typing a new TV name. It focuses the text field, opens the soft keyboard 200 ms later
 * on a Timer thread, and caps the input at 30 bytes. Save passes non-empty text to the device
 * interface's changeTVName, and every exit path finishes the activity.
 */
package com.zalmevik.ms.fly2tv.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.widget.Log;
import com.zalmevik.ms.interfaces.HisenseDeviceInterface;

import java.util.Timer;
import java.util.TimerTask;

public class ActivityChangeTVName extends Activity {

	private static final String TAG = ActivityChangeTVName.class.getSimpleName();

	private static Context mContext = null;
	private static InputMethodManager imm = null;

	private ImageButton mImgBack = null;
	private Button mBtnSaveTVName = null;
	public EditText mChangeTVNameEditText = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_tvname);
		// The application context is kept so the timer thread can fetch the input method service
		// without holding the activity.
		mContext = getApplicationContext();
		initViewOfChangeName();
		
	}

	private void initViewOfChangeName() {
		mImgBack = (ImageButton) findViewById(R.id.btn_back_mydevice);
		mBtnSaveTVName = (Button) findViewById(R.id.btn_savetvname);
		mChangeTVNameEditText = (EditText) findViewById(R.id.edt_input);
		mChangeTVNameEditText.addTextChangedListener(textwatcher);
		mChangeTVNameEditText.setFocusableInTouchMode(true);
		mChangeTVNameEditText.requestFocus();
		mChangeTVNameEditText.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets the EditText handle touches normally.
				return false;
			}
		});
		mChangeTVNameEditText.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result = false;
					if (keyCode == KeyEvent.KEYCODE_ENTER
							&& event.getAction() == KeyEvent.ACTION_DOWN) {
						mChangeTVNameEditText.setFocusableInTouchMode(false);
						result = true;
					}
					return result;
				}
			});

			// show the soft keyboard once the view is ready
			final Timer timer = new Timer();
			// The 200 ms delay gives the EditText time to be laid out and focused. The timer
			// cancels itself after one run so its thread ends.
			timer.schedule(new TimerTask() {
				public void run() {

					imm = (InputMethodManager) mContext
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(mChangeTVNameEditText,
							InputMethodManager.SHOW_IMPLICIT);
					timer.cancel();
				}

			}, 200);

			mImgBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});

			mBtnSaveTVName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String retString = mChangeTVNameEditText
							.getEditableText().toString();
					Log.d(TAG, "TVName = " + retString);

					// Empty text skips the rename, but the screen still closes.
					if (retString != null && !"".equals(retString)) {
						HisenseDeviceInterface.getInstance().changeTVName(retString);
					} else{
						Log.d(TAG, "TVName = null" + retString);
					}
					finish();
				}
			});
		}

		// limits the name to 30 bytes
		private TextWatcher textwatcher = new TextWatcher() {
			private CharSequence charSequence;
			private int editStart;
			private int editEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				this.charSequence = s;
			}

			// The byte count uses getBytes with the platform default charset. Over 30 bytes, the
			// character before the cursor is deleted through the selection end. With UTF-8, ten
			// 3-byte characters make 30 bytes and are kept, and an eleventh makes 33, so it is
			// removed.
			@Override
			public void afterTextChanged(Editable s) {
				editStart = mChangeTVNameEditText.getSelectionStart();
				editEnd = mChangeTVNameEditText.getSelectionEnd();
				Log.d(TAG,
						"charSequence.length = "
								+ charSequence.toString().getBytes().length);
				if (charSequence.toString().getBytes().length > 30) {
					s.delete(editStart - 1, editEnd);
				}
			}
		};

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {

			// Back finishes here, and the event is still passed to super.
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				finish();
			}
			return super.onKeyDown(keyCode, event);
		}

		@Override
		protected void onResume() {
			super.onResume();
		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
		}
	}
