/*
 * Shows the app's version name on the about screen and closes it on the close button or the Back
 * key. Each time the screen resumes, it sends Config.RESUME to the main activity's static popup
 * handler if that handler exists.
 */
package com.zalmevik.ms.fly2tv.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalmevik.ms.fly2tv.Fly2TVActivity;
import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.utils.Config;
import com.zalmevik.ms.fly2tv.widget.Log;

public class ActivityAbout extends Activity{

	private ImageButton mBtnClose;
	private TextView mTextVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v("aboutactivtiy", "onCreate");
		setContentView(R.layout.setting_about);

		intiUI();
	}

	private void intiUI() {
		mTextVersion = (TextView) findViewById(R.id.about_version);
		mBtnClose = (ImageButton) findViewById(R.id.btn_about);
		String mCurVersion = Fly2tvApplication.getVersionName();
		// The label is the about_version string resource followed directly by the version name,
		// with nothing inserted between them.
		mTextVersion.setText(getResources().getString(R.string.about_version)+mCurVersion);
		
		mBtnClose.setOnClickListener(new View.OnClickListener(){

			public void onClick(View arg0) {
				finish();
				
			}
			
		});
	}
	
	/**
	 * Back finishes the activity here, and the event is still passed on to super afterwards.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
		}
	
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onResume() {
		super.onResume();

		// notify the main activity's popup handler
		if (Fly2TVActivity.mPopHandler != null) {
			Fly2TVActivity.mPopHandler.sendEmptyMessage(Config.RESUME);
		}

	}

	

}
