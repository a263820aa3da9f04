/*
 * A touch overlay for the small-screen view with three buttons: switch to full screen, turn the TV
 * screen off or on, and open the source chooser. The constructor inflates the layout, labels the
 * screen button from Config.SCREENSTATE and schedules a hide message on its own mHandler after
 * 3000 ms. Full-screen clicks are forwarded to the handler passed in by the caller. Touches toggle
 * the bottom bar and re-arm a 5000 ms hide, and the hide message removes the overlay through
 * DTVPlayer's static helpers.
 */
package com.zalmevik.ms.fly2tv.copytv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.utils.Config;
import com.zalmevik.ms.fly2tv.widget.Log;

import org.w3c.dom.Document;

/**
 * 显示小屏的操作菜单项
 * 
 */
@SuppressLint({"NewApi", "WorldWriteableFiles","WorldReadableFiles","HandlerLeak","ViewConstructor"})
public class SmallscreenlayoutView extends LinearLayout {

	protected static final String TAG = "SmallscreenlayoutView-----";
	// Delay before the first automatic hide after construction; hidefulllayout_Time is the delay
	// re-armed by touches.
	private static final int Showfulllayout_Time = 3000;//隐藏smallscreen操作图标View的时间间隔
	private  static final int hidefulllayout_Time = 5000;
	protected static final int HIDE_SMALLSCREENLAYOUT = 110;//隐藏操作图标message
	private LinearLayout SmallScreenbottom;
	public static int viewWidth;
	public static int viewHeight;
	public static final boolean DEBUG = true;
	public AudioManager audiomanage;
	Context mcontext;
	Animation anim_down_in;
	Animation anim_down_out;
	Animation anim_up_in;
	Animation anim_up_out;
	Handler nHandler;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	// i counts ACTION_DOWN events; its parity decides whether a touch shows or hides the bottom
	// bar.
	int j = 0;
	int i = 0;

	public SmallscreenlayoutView(final Context context,final Window window,Handler handler) {

		super(context);
		mcontext = context;
		nHandler = handler;
		// Inflates with this view as root, so the layout's children become children of this
		// LinearLayout and findViewById below searches them.
		LayoutInflater.from(context).inflate(R.layout.smallscreenlayout, this);
		findViewById(R.id.show_smallscreenlayout);
        final Button Closetvscreen = (Button) findViewById(R.id.closetvscreen);
        // 0 labels the button close_tvScreen and 1 labels it open_tvScreen; any other value keeps
        // the layout's own text.
        if(Config.SCREENSTATE == 0)
        	Closetvscreen.setText(R.string.close_tvScreen);
        else if(1 == Config.SCREENSTATE)
        	Closetvscreen.setText(R.string.open_tvScreen);
		
		Button Fullscreen = (Button) findViewById(R.id.button_fullscreen);
		Fullscreen.setText(R.string.fullScreen);
		Button	Signalsource = (Button) findViewById(R.id.signalsource);
		Signalsource.setText(R.string.signalSource);
		SmallScreenbottom = (LinearLayout) findViewById(R.id.small_window_threebutton);
		
		// mHandler is already set here because field initializers run before the constructor body;
		// pending hides are removed first, so only one stays queued.
		Message msg = mHandler.obtainMessage(HIDE_SMALLSCREENLAYOUT);
		mHandler.removeMessages(HIDE_SMALLSCREENLAYOUT);
		if (Showfulllayout_Time > 0) 
			mHandler.sendMessageDelayed(msg, Showfulllayout_Time);
		
		Fullscreen.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The overlay is removed before the caller is told to go full screen through
				// Config.EVT_SHOW_FULLSCREEN on the handler it passed in.
				DTVPlayer.remove_smallscreen_image();
				DTVPlayer.remove_show_smallscreenlayout(getContext());
				Message msg = nHandler.obtainMessage(Config.EVT_SHOW_FULLSCREEN);
    			nHandler.sendMessage(msg);
				Log.v(TAG, "Click the button "+ "Fullscreen");
			}
		});
		Closetvscreen.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
		        HttpClientHandle client_handle = null;
		        String source_url = null;
				// Flips Config.SCREENSTATE and the label first, then sends the matching command:
				// Config.CS when going from 0 to 1, Config.OS when going from 1 to 0, with
				// HttpClientHandle given mHandler and code 7003 or 7004.
				if(Config.SCREENSTATE == 0) {
					Closetvscreen.setText(R.string.open_tvScreen);
    				Config.SCREENSTATE = 1;
    				 client_handle = new HttpClientHandle(mHandler, 7003);
    				 source_url = "http://" + Fly2tvApplication.getCurrentDevice().getIp() + ":" + Config.SERVERPORT + Config.m_SwithScreen_Url + Config.CS;
	            	 String object_url = null; 
	            	 if(DEBUG)Log.v(TAG, "Close the screen source_url is======: " + source_url);

	            	 client_handle.execute(new String[]{source_url, null, object_url});
    			}
				else if(1 == Config.SCREENSTATE) {
					Closetvscreen.setText(R.string.close_tvScreen);
    				Config.SCREENSTATE = 0;
    				client_handle = new HttpClientHandle(mHandler, 7004);
    				source_url = "http://" + Fly2tvApplication.getCurrentDevice().getIp() + ":" + Config.SERVERPORT + Config.m_SwithScreen_Url + Config.OS;
                	String object_url = null; 
                	if(DEBUG)Log.v(TAG, "open the screen source_url is======: " + source_url);

                	client_handle.execute(new String[]{source_url, null, object_url});
    				}
				Toast.makeText(context, "\ufffd\ufffd\ufffd\ufffd\u02f9\ufffd\ufffd\ufffd", Toast.LENGTH_SHORT).show();
				Log.v(TAG, "Click the button "+ "Closetvscreen");
			}
		});
		Signalsource.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
               
               if(DEBUG)Log.v(TAG, "Click the button "+"Signalsource ");
                // Opens the source chooser, then removes this overlay.
                Intent intent = new Intent();
         		intent.setClass(mcontext, ListChooseTest.class);		
         		mcontext.startActivity(intent);
              
				DTVPlayer.remove_show_smallscreenlayout(mcontext);
               if(DEBUG)Log.v(TAG, "Click the button "+"Resolution");
			}
		});
	}
		
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN is acted on, but returning true for every action keeps the rest of the
		// gesture coming to this view.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (DEBUG)Log.v(TAG, "MotionEvent.ACTION_DOWN");
			i++;
			// Example: first touch i=1 shows the bar, second touch i=2 hides it and re-arms the
			// 5000 ms hide, third shows it again. Showing does not cancel a hide already queued.
			if(1==i%2){
				if(DEBUG)Log.d(TAG, "1 == i % 2");
				SmallScreenbottom.setVisibility(View.VISIBLE);
			}
			else 
			{
				if(DEBUG)Log.d(TAG, "1 == i % 2");
				SmallScreenbottom.setVisibility(View.INVISIBLE);
				
				Message msg = mHandler.obtainMessage(HIDE_SMALLSCREENLAYOUT);
				mHandler.removeMessages(HIDE_SMALLSCREENLAYOUT);

				if (hidefulllayout_Time > 0) 
					mHandler.sendMessageDelayed(msg, hidefulllayout_Time);//5000ms
				if (DEBUG)  Log.v(TAG, "sendMessageDelayed in onTouchEvent" );
			}
			break;
		}
		return true;
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Besides hiding the bar, asks DTVPlayer to remove this overlay, so the timed hide
			// takes down the whole view.
			case HIDE_SMALLSCREENLAYOUT:
				SmallScreenbottom.setVisibility(View.INVISIBLE);
				DTVPlayer.remove_show_smallscreenlayout(mcontext);
				break;
			case Config.MSG_CLOSESCREEN:
                Log.v(TAG, "Sent close screen");
            	
		        XMLParser  parser = new XMLParser();
		        
		        String xml = (String) msg.obj;
				
		        Log.v(TAG, "xml------------: " + xml);
		        Document doc = parser.getDomElement(xml); // getting DOM element
		        Log.v(TAG, "doc------------: " + doc);
		        doc.getElementsByTagName("currentScreenState");
		        break;
                
			case Config.MSG_OPENSCREEN:
                Log.v(TAG, "Open close screen");
				
                break;	
			}
		} 
	};

	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result;
		// Back returns false without reaching super, so this view swallows the back key; other
		// keys follow the default dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if(DEBUG)Log.d(TAG, "KeyEvent.KEYCODE_BACK");				
				result = false;										
		}else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}
}
