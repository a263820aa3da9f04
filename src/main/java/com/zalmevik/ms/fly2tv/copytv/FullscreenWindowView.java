/*
 * Builds the full-screen TV overlay. It inflates top, middle and bottom control bars, remote
 * buttons and brightness and volume seek bars, then drives the TV box over HTTP. Clicks and the
 * constructor start HttpClientHandle tasks, and each reply's XML comes back as a message to
 * fullscreenHandler, which fills the static channel and event text views. A second handler,
 * mHandler, hides the bars after a delay and shares the tap counter i with onTouchEvent, so taps
 * and timeouts stay in step. The Back key and the semi-screen button both tear the overlay down
 * and post EVT_SHOW_SMALLSCREEN to the caller's handler.
 */
package com.zalmevik.ms.fly2tv.copytv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.utils.Config;
import com.zalmevik.ms.fly2tv.widget.Log;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

@SuppressLint({ "NewApi", "WorldWriteableFiles", "WorldReadableFiles",
		"HandlerLeak", "ViewConstructor" })
public class FullscreenWindowView extends LinearLayout {

	public static final boolean DEBUG = true;
	protected static final String TAG = "FullscreenWindowView---FullscreenWindowView-----";

	private LinearLayout FullScreentop;
	private LinearLayout FullScreenmiddle;
	private LinearLayout FullScreenbottom;
	
	Animation anim_down_in;
	Animation anim_up_out;
	Animation anim_up_in;
	Animation anim_down_out;
	
	// Message code for the delayed hide. The two delays are in milliseconds: 3000 after
	// construction and 5000 after a tap that shows the bars.
	protected static final int HIDE_FULLSCREENLAYOUT = 101;
	private static final int hidefulllayout_Time = 5000;
	private static final int Showfulllayout_Time = 3000;
	int j=0;

	// These codes become the what of each HTTP reply. Only MSG_currentDtvChannel has a case in
	// fullscreenHandler, so channel-step replies are not parsed, and handleTvInfo fetches the
	// channel afterwards.
	public static final int MSG_currentDtvChannel = 501;
	public static final int MSG_orderAddChannel = 502;
	public static final int MSG_orderReduceChannel = 503;

	// Copied from the show_fullscreen view's layout params in the constructor. These are the
	// declared sizes, so they can be the MATCH_PARENT or WRAP_CONTENT constants rather than pixel
	// counts.
	public static int viewWidth;
	public static int viewHeight;

	// Used as the brightness bar's maximum, so the bar's range matches the 0–255 system brightness
	// value.
	private static final int MAXIMUM_BACKLIGHT = 255;
	private static final int MINIMUM_BACKLIGHT = 30;

	Context mcontext;
	// The window whose screenBrightness attribute the brightness bar rewrites.
	Window lpp;
	// The caller's handler. It is told to show the small screen when the overlay closes.
	Handler nHandler;
	// Static, and reassigned by every constructor call, so replies always update the views of the
	// most recently built overlay.
	public static TextView text_TvCurNumber;
	public static TextView text_TvCurChannelName;
	public static TextView text_TvCurEventInfo;
	public static TextView text_TvCurEventTime;
	public AudioManager audiomanage;

	SharedPreferences preferences;
	SharedPreferences.Editor editor;

	private MySeekBar sb = null;
	private MySeekBar sound = null;
	private TextView tv = null;
	private TextView mVolume = null;

	private int maxVolume, currentVolume;

	String m_currentDtvChanel_url = "/digitalDvb/allServiceType/currentDtvChannel";
	String m_DTVPFinfo_url = "/digitalDvb/allServiceType/pfInfo";
	String m_orderAddChannel_url = "/digitalDvb/allServiceType/selectChannel?num=-1";
	String m_orderReduceChannel_url = "/digitalDvb/allServiceType/selectChannel?num=-2";

	@SuppressLint("HandlerLeak")
	public Handler fullscreenHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_currentDtvChannel:
				XMLParser parser = new XMLParser();
				String xml = (String) msg.obj;
				Document doc = parser.getDomElement(xml);
				NodeList nl = doc.getElementsByTagName("currentChannel");
				// Each currentChannel element overwrites both views, so if the reply holds
				// several, the last one is shown.
				for (int i = 0; i < nl.getLength(); i++) {
					Element e = (Element) nl.item(i);
					text_TvCurNumber.setText(parser.getValue(e, "channelId"));
					text_TvCurChannelName.setText(parser.getValue(e, "name"));
					Log.v(TAG, "======text_TvCurNumber====:"
							+ parser.getValue(e, "channelId"));
					Log.v(TAG, "======text_TvCurChannelName====:"
							+ parser.getValue(e, "name"));
				}
				NodeList n2 = doc.getElementsByTagName("EventInfo");
				// With no EventInfo in the reply, the event views are cleared so the previous
				// channel's programme is not left on screen.
				if(n2.getLength() ==0){
					text_TvCurEventInfo.setText("");
					text_TvCurEventTime.setText("");
				}
				for (int j = 0; j < n2.getLength(); j++) {
					Element e = (Element) n2.item(j);
					text_TvCurEventInfo.setText(parser.getValue(e, "name"));
					text_TvCurEventTime.setText(parser.getValue(e, "startTime") + "-"
							+ parser.getValue(e, "stopTime"));
					Log.v(TAG, "======EventInfo====:"
							+ parser.getValue(e, "name"));
					Log.v(TAG, "======startTime====:"
							+ parser.getValue(e, "startTime"));
					Log.v(TAG, "======stopTime====:"
							+ parser.getValue(e, "stopTime"));
				}
				break;
			case Config.MSG_OPENSCREEN:
                Log.v(TAG, "Open close screen");

				break;
			case Config.MSG_CLOSESCREEN:
                Log.v(TAG, "Sent close screen");
                XMLParser parser1 = new XMLParser();
                String xml1 = (String) msg.obj;
                Log.v(TAG, "xml------------: " + xml1);
                Document doc1 = parser1.getDomElement(xml1);
                Log.v(TAG, "doc------------: " + doc1);
                doc1.getElementsByTagName("currentScreenState");

				break;
			case Config.MSG_SHARPNESS_DISTINCT:
			    Log.v(TAG, "Set Sharpness distinct");

				break;
			case Config.MSG_SHARPNESS_FLUENCY:
			    Log.v(TAG, "Set Sharpness fluncy");
				break;

			}
		};

	};

	// Runs when the hide timer fires. It resets i to 0 so the next ACTION_DOWN makes i odd (1) and
	// shows the bars again, instead of trying to hide bars that are already hidden.
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case HIDE_FULLSCREENLAYOUT:
				FullScreentop.setVisibility(View.INVISIBLE);
				FullScreenmiddle.setVisibility(View.INVISIBLE);
				FullScreenbottom.setVisibility(View.INVISIBLE);
				i = 0;
				
				break;
			}
		};
	};

	@SuppressWarnings("deprecation")
	public FullscreenWindowView(final Context context, final Window lp,
			Handler handler) {
		super(context);
		mcontext = context;
		lpp = lp;
		nHandler = handler;
		LayoutInflater.from(context).inflate(R.layout.fullscreen, this);

		View view = findViewById(R.id.show_fullscreen);
		viewWidth = view.getLayoutParams().width;
		viewHeight = view.getLayoutParams().height;

		final Button Resolution = (Button) findViewById(R.id.resolution);
		// The label defaults to fluency. SHARPNESS 1 switches it to distinct, and any value other
		// than 0 or 1 keeps fluency.
		Resolution.setText(R.string.fluency);
		if (Config.SHARPNESS == 0) {
			Resolution.setText(R.string.fluency);
		}else if( 1 == Config.SHARPNESS){
				Resolution.setText(R.string.distinct);
		}
		final Button Reload = (Button) findViewById(R.id.reload);
		Reload.setText(R.string.refresh);
		final Button Closetvscreen = (Button) findViewById(R.id.closetvscreen);
		// Only SCREENSTATE 0 or 1 sets a label; any other value leaves the text from the layout.
		if (Config.SCREENSTATE == 0) {
			Closetvscreen.setText(R.string.close_tvScreen);
		}else if( 1 == Config.SCREENSTATE){
			Closetvscreen.setText(R.string.open_tvScreen);
		}
		final Button Semiscreen = (Button) findViewById(R.id.semiscreen);
		Semiscreen.setText(R.string.semiScreen);

		ImageButton Leftbutton = (ImageButton) findViewById(R.id.leftbutton);
		ImageButton Rightbutton = (ImageButton) findViewById(R.id.rightbutton);

		FullScreentop = (LinearLayout) findViewById(R.id.screentop);
		FullScreenmiddle = (LinearLayout) findViewById(R.id.screenmiddle);
		FullScreenbottom = (LinearLayout) findViewById(R.id.screenbottom);

		text_TvCurNumber = (TextView) findViewById(R.id.tvnumber);
		text_TvCurChannelName = (TextView) findViewById(R.id.tvchannel);
		text_TvCurEventInfo = (TextView) findViewById(R.id.tvchannellist);
		text_TvCurEventTime = (TextView) findViewById(R.id.tvchanneltime);

		anim_down_in = AnimationUtils.loadAnimation(context, R.anim.push_down_in);
		anim_up_out = AnimationUtils.loadAnimation(context, R.anim.push_up_out);

		anim_up_in = AnimationUtils.loadAnimation(context, R.anim.push_up_in);
		anim_down_out = AnimationUtils.loadAnimation(context,
				R.anim.push_down_out);
		
		//Show after 3 second to hide the fullscreenlayout
		Message msg = mHandler.obtainMessage(HIDE_FULLSCREENLAYOUT);
		// Clears any queued hide before queuing this one, so only one timer is pending.
		mHandler.removeMessages(HIDE_FULLSCREENLAYOUT);
		mHandler.sendMessageDelayed(msg, Showfulllayout_Time);
		
		Semiscreen.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Same teardown as the Back key: remove the surface and the layout, then ask the
				// caller to show the small screen.
				DTVPlayer.remove_fullscreen_surfaceview();					
				DTVPlayer.remove_show_fullscreenlayout(getContext());
		        Message msg = nHandler.obtainMessage(Config.EVT_SHOW_SMALLSCREEN);
		        nHandler.sendMessage(msg);
				Log.v(TAG, "Click the button Seiscreen");
			}
		});
		
		Closetvscreen.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
			    // Toggle. For example, with SCREENSTATE 0, the label becomes "open", the state
			    // becomes 1 and the URL ends in Config.CS. The state flips before the request is
			    // sent and is not tied to its reply.
			    if(Config.SCREENSTATE == 0){
					Closetvscreen.setText(R.string.open_tvScreen);
				    Config.SCREENSTATE = 1;
                    HttpClientHandle client_handle = new HttpClientHandle(
                            fullscreenHandler, 7003);
                    String source_url = "http://" + Fly2tvApplication.getCurrentDevice().getIp() + ":" + Config.SERVERPORT
                            + Config.m_SwithScreen_Url + Config.CS;
                    String object_url = null;
                    Log.v(TAG, "Close the screen source_url is======: "
                            + source_url);
                    // doInBackground reads only params[0]; the other two entries are not used.
                    client_handle.execute(new String[] { source_url, null,
                            object_url });
			    }else if(1 == Config.SCREENSTATE){
			        Closetvscreen.setText(R.string.close_tvScreen);
                    Config.SCREENSTATE = 0;
                    HttpClientHandle client_handle = new HttpClientHandle(
                            fullscreenHandler, 7004);
                    String source_url = "http://" + Fly2tvApplication.getCurrentDevice().getIp() + ":" + Config.SERVERPORT
                            + Config.m_SwithScreen_Url + Config.OS;
                    String object_url = null;
                    Log.v(TAG, "open the screen source_url is======: "
                            + source_url);
                    client_handle.execute(new String[] { source_url, null,
                            object_url });
			    }
				Log.v(TAG, "Click the button Closetvscreen");
			}
		});
		
		Reload.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) { 
				 Toast.makeText(context, "\ufffd\ufffd\ufffd\ufffd\ufffd\u02e2\ufffd\ufffd",
						 Toast.LENGTH_SHORT).show(); 		
				 
				Log.v(TAG, "Click the button Reload");
			}
		});
		
		Resolution.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Same toggle pattern as the screen button. State 0 sends Config.SD with code 803
				// and sets the state to 1; state 1 sends Config.SF with code 804 and sets it to 0.
				if (Config.SHARPNESS == 0) {
					Resolution.setText(R.string.distinct);
                    Config.SHARPNESS = 1;
					HttpClientHandle client_handle = new HttpClientHandle(
							fullscreenHandler, 803);
			        String source_url = "http://" + Fly2tvApplication.getCurrentDevice().getIp() + ":" + Config.SERVERPORT
			                + Config.m_Sharpness_Url + Config.SD;
					String object_url = null;
					Log.v(TAG, "Set the SHARPNESS is distnct======: "
							+ source_url);
					client_handle.execute(new String[] { source_url, null,
							object_url });

				} else if (1 == Config.SHARPNESS) {
					Resolution.setText(R.string.fluency);
                    Config.SHARPNESS = 0;
					HttpClientHandle client_handle = new HttpClientHandle(
							fullscreenHandler, 804);
			        String source_url = "http://" + Fly2tvApplication.getCurrentDevice().getIp() + ":" + Config.SERVERPORT
			                + Config.m_Sharpness_Url + Config.SF;
					String object_url = null;
					Log.v(TAG, "Set the SHARPNESS is fluncy======: "
							+ source_url);
					client_handle.execute(new String[] { source_url, null,
							object_url });

				}
				Log.v(TAG, "Click the button Resolution");
				
			}
		});
		
		Leftbutton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Log.v(TAG, "Click the Imagebutton Leftbutton");
				HttpClientHandle client_handle = new HttpClientHandle(
						fullscreenHandler, MSG_orderReduceChannel);
	            String source_url = "http://" + Fly2tvApplication.getCurrentDevice().getIp() + ":" + Config.SERVERPORT
	                    + m_orderReduceChannel_url;
				String object_url = null;
				Log.v(TAG, "======source_url is " + source_url);
				client_handle.execute(new String[] { source_url, null,
						object_url });
				// Queued right after the step request so the channel number and name refresh.
				// Whether the reply shows the new channel depends on the order in which
				// AsyncTask's executor runs the two tasks.
				handleTvInfo();
			}
		});

		Rightbutton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Log.v(TAG, "Click the Imagebutton Rightbutton");
				HttpClientHandle client_handle = new HttpClientHandle(
						fullscreenHandler, MSG_orderAddChannel);
	            String source_url = "http://" + Fly2tvApplication.getCurrentDevice().getIp() + ":" + Config.SERVERPORT
	                    + m_orderAddChannel_url;				
				String object_url = null;
				Log.v(TAG, "======source_url is " + source_url);
				client_handle.execute(new String[] { source_url, null,
						object_url });
				handleTvInfo();
			}
		});


		// Order matters: setListener uses sb and sound, so both finder methods must run first.
		// handleTvInfo then starts the first channel fetch.
		findView();
		findViewSound();
		setListener();
		handleTvInfo();
	}

	// Fire-and-forget. The result arrives later as MSG_currentDtvChannel in fullscreenHandler, and
	// nothing is posted if the request fails or returns a non-200 status.
	public void handleTvInfo() {
		Log.v(TAG, "======handleTvInfo====");
		HttpClientHandle client_handle = new HttpClientHandle(fullscreenHandler,
				MSG_currentDtvChannel);
        String source_url = "http://" + Fly2tvApplication.getCurrentDevice().getIp() + ":" + Config.SERVERPORT
                + m_currentDtvChanel_url;
		String object_url = null;
		Log.v(TAG, "======source_url is " + source_url);
		client_handle
				.execute(new String[] { source_url, null, object_url });
	}


	@Override
	@SuppressWarnings("deprecation")
	public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN changes anything, but returning true for every action consumes the
        // whole gesture, so views behind the overlay never receive the touch.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
		    Log.v(TAG, "MotionEvent.ACTION_DOWN");
		 	
		    // Odd counts show the bars and restart the 5 s hide timer; even counts hide them and
		    // cancel the timer. Example: tap 1 gives i=1 and shows the bars; tap 2 gives i=2 and
		    // hides them. If the timer fires first, i is reset to 0, and the next tap gives 1 and
		    // shows them again.
		    i++;
			if ((1 == i % 2)) {
				FullScreentop.setVisibility(View.VISIBLE);
				FullScreenbottom.setVisibility(View.VISIBLE);
				FullScreenmiddle.setVisibility(View.VISIBLE);
			
			//Show after 5 second to hide the fullscreenlayout
			Message msg = mHandler.obtainMessage(HIDE_FULLSCREENLAYOUT);
			mHandler.removeMessages(HIDE_FULLSCREENLAYOUT);
			mHandler.sendMessageDelayed(msg, hidefulllayout_Time);
			Log.v(TAG, "sendMessageDelayed in onTouchEvent");
			} 
			else {
			FullScreentop.setVisibility(View.INVISIBLE);
			FullScreenbottom.setVisibility(View.INVISIBLE);
			FullScreenmiddle.setVisibility(View.INVISIBLE);
			mHandler.removeMessages(HIDE_FULLSCREENLAYOUT);
			
			}
            break;
        }
		return true;
	}

	// A field shared with mHandler, which resets it to 0 when the bars auto-hide.
	int i = 0;

	private void findView() {
		sb = (MySeekBar) this.findViewById(R.id.sb);
		tv = (TextView) this.findViewById(R.id.tv);

		// The bar stops at 255, matching the divisor below, so full travel gives 1.0.
		sb.setMax(MAXIMUM_BACKLIGHT);

		// Fallback value if the system setting cannot be read. Settings.System.getInt throws when
		// the setting is absent.
		int brightnessValue = 125;
		try {
			brightnessValue = Settings.System.getInt(
					mcontext.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d(TAG, "Current brightnessValue: " + brightnessValue);
		// The system value (0–255) is applied unscaled, matching the bar's range.
		sb.setProgress(brightnessValue);
	}

	private void setListener() {
		sb.setOnSeekBarChangeListener(onSeekBarChangeListener);
		sound.setOnVolumeSeekBarChangeListener(OnVolumeSeekBarChangeListener);
	}

	private MySeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new MySeekBar.OnSeekBarChangeListener() {
		@Override
		public void onProgressChanged(MySeekBar VerticalSeekBar,
				int progress, boolean fromUser) {
			Log.d(TAG, "Current progress: " + progress);
			// The label shows the raw 0–255 value, not a percentage.
			tv.setText("亮度" + progress);

			int brightness = VerticalSeekBar.getProgress();
			WindowManager.LayoutParams lp = lpp.getAttributes();
			// Maps 0–255 to the 0.0–1.0 window override. For example, 128/255 gives about 0.502.
			// This changes only this window's brightness, not the system setting.
			lp.screenBrightness = (float) brightness / (float) 255;
			lpp.setAttributes(lp);

		}

		@Override
		public void onStartTrackingTouch(MySeekBar VerticalSeekBar) {
			Log.d(TAG, "Start progress: " + VerticalSeekBar.getProgress());

		}

		@Override
		public void onStopTrackingTouch(MySeekBar VerticalSeekBar) {
			Log.d(TAG, "Stop progress: " + VerticalSeekBar.getProgress());
		}

	};

	private void findViewSound() {
		sound = (MySeekBar) this.findViewById(R.id.sound);
		mVolume = (TextView) this.findViewById(R.id.volume);

		audiomanage = (AudioManager) mcontext
				.getSystemService(Context.AUDIO_SERVICE);

		// Bar maximum equals the music stream's maximum, so progress is used directly as the
		// volume index.
		maxVolume = audiomanage.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		sound.setMax(maxVolume);
		currentVolume = audiomanage
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		Log.d(TAG, "Current VOLUME_MUSIC: " + currentVolume);

		// 设置到seekbar上
		sound.setProgress(currentVolume);

	}

	private MySeekBar.OnSeekBarChangeListener OnVolumeSeekBarChangeListener = new MySeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(MySeekBar seekBar) {
			Log.d(TAG, "Stop progress: " + seekBar.getProgress());
		}

		@Override
		public void onStartTrackingTouch(MySeekBar seekBar) {
			Log.d(TAG, "Start progress: " + seekBar.getProgress());
		}

		@Override
		public void onProgressChanged(MySeekBar seekBar, int progress,
				boolean fromUser) {
			Log.d(TAG, "OnVolumeSeekBarChangeListener progress: " + progress);
			// Flags 0 means no system volume UI. The level is read back so the bar and label
			// reflect what the AudioManager actually applied.
			audiomanage.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
			currentVolume = audiomanage
					.getStreamVolume(AudioManager.STREAM_MUSIC);

			sound.setProgress(currentVolume);
			// Integer percentage. For example, 7 of a maximum 15 gives 700/15 = 46 %.
			mVolume.setText("音量" + currentVolume * 100
					/ maxVolume + " %");
			Log.d(TAG, "onProgressChanged: " + currentVolume);
		}
	};

		@Override
		public boolean dispatchKeyEvent(KeyEvent event) {
			// Runs the same teardown as the semi-screen button. Returning false reports the Back
			// key as not handled here.
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				Log.d(TAG, "KeyEvent.KEYCODE_BACK");
				DTVPlayer.remove_fullscreen_surfaceview();					
				DTVPlayer.remove_show_fullscreenlayout(getContext());
		        Message msg = nHandler.obtainMessage(Config.EVT_SHOW_SMALLSCREEN);
		        nHandler.sendMessage(msg);						
				Log.v(TAG, "dispatchKeyEvent");			
				return false;
			}
			return super.dispatchKeyEvent(event);
		}
}
