/*
 * Runs a phone screen that works as a TV remote. Buttons and a touch pad turn into key-code
 * strings from RemoteKeyInterface, and sendCmd sends them to the current device. onCreate sets
 * mContext, then initUI binds the views, turns features on or off by what the device supports,
 * wires the listeners and applies the saved remote type; initUiHandler then builds both handlers,
 * and a guide dialog may follow. Long presses, swipes and scrolls post REMOTE_LONGPRESS to
 * mLongPressHandler, which starts an mSpeedRunnable that resends the key faster and faster until a
 * touch-up, a change of direction or onDestroy removes it. Static fields share remote state with
 * other classes.
 */
package com.zalmevik.ms.fly2tv.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.GestureDetectorCompat;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevik.ms.fly2tv.Fly2TVActivity;
import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.ui.Voice2MeActivity;
import com.zalmevik.ms.fly2tv.ui.VoiceAssistantActivity;
import com.zalmevik.ms.fly2tv.utils.Config;
import com.zalmevik.ms.fly2tv.utils.PersistenceHelper;
import com.zalmevik.ms.fly2tv.utils.ToastUtil;
import com.zalmevik.ms.fly2tv.utils.Util;
import com.zalmevik.ms.fly2tv.utils.VibrateUtil;
import com.zalmevik.ms.fly2tv.widget.CustomDialog;
import com.zalmevik.ms.fly2tv.widget.Log;
import com.zalmevik.ms.interfaces.HisenseDeviceInterface;
import com.zalmevik.ms.interfaces.RemoteKeyInterface;

/**
 * Implements both gesture listener interfaces, so the single GestureDetectorCompat built in
 * initGestureUI can report taps, double taps, scrolls and flings on the touch pad back to this
 * activity.
 */
public class ActivityRemote extends Activity implements GestureDetector.OnGestureListener,GestureDetector.OnDoubleTapListener{
    

    private static final String TAG = ActivityRemote.class.getSimpleName();
    
    
    /**
     * Static, so it points at the most recently created instance; toasts and intents in the
     * listeners and handlers use it, which is why onCreate assigns it before initUI runs.
     */
    private static Context mContext = null;
    
    //button back
    private ImageButton mImbtnBackTitle =null;
    //power
    private ImageButton mImbtnPower = null;
    //home
    private Button mImbtnHome = null;
    //menu
    private Button mImbtnMenu = null;
    //back
    private Button mImbtnBackRemote = null;
    //input
    private Button mImbtnInput =null;
    //voice start
    private Button mImbtnVoice = null;
    // number button
    private Button mImbtnRemoteNumber =null;
    private RelativeLayout mRlRemoteNumer = null;
    //change remote type
    private Button mImbtnChange = null;
    //volume
    private Button mImVoiceUp = null;
    private Button mImVoiceDown = null;
    private ImageButton mImFiveDown =null;
    private ImageButton mImFiveUp =null;
    private ImageButton mImFiveLeft = null;
    private ImageButton mImFiveRight = null;
    private ImageButton mImFiveOK = null;
    private RelativeLayout mRlRemote = null;
    
    //whether supporting number or not;
    private boolean mSupportNumber = false;
    //whether the voice button has been made unusable in initUI
    private boolean mVoiceDisabled = false;
    
    /**
     * Static buttons whose visibility, set in initUI, decides which pages the first-run guide
     * shows.
     */
    private static ImageButton mImbtnCapScreen = null;
    private static ImageButton mImbtnVoiceToMe =null;
   //flag variable used to indicate which type of remote is displayed,
   //value 0 means five keys remote,1 means single point remote,2 means game remote
    private static int flag = 0;
    //gesture animation symbol
    private ImageView mImSymbol = null;
    private FrameLayout mllGesterLL = null;
    private RelativeLayout mllFiveKey = null;
    private RelativeLayout mRlRemoteMiddle = null;
    private RelativeLayout mRlRemoteCenter = null;
    private ImageView mImbtnFive_inside =null;
    private FrameLayout mImFmRemoteGame_five = null;//remote_central_point,red point
    
    private ImageView mImViewSymbol = null;

    //imageview for gesture area
    private ImageView mImViewGesture = null;
    private TextView mTextRemoteName = null;

  
    
    // gesture
    private GestureDetectorCompat mDetector =null;
    /**
     * Counts onScroll callbacks; a key is sent only when the count is a multiple of 20. onFling
     * resets it, but onDown does not.
     */
    private int mScrolltag = 0;//计数器
    /**
     * Written by each gesture just before onLongStart, which uses it to pick the key to repeat;
     * isMove compares against it.
     */
    private int mDirectionFlag = 0;//1左 2右 3上 4下
    /**
     * Set when onScroll has already sent a key during a gesture; onFling then sends nothing and
     * clears it, so a drag that ends in a fling is not counted twice. onDown clears it at the
     * start of each touch.
     */
    private boolean mIsScroolEvent =false;
    
    /**
     * Public and static so other code can post TOAST_DEVICESIDCONNECT to close this screen;
     * onDestroy sets it to null, so senders have to check for null.
     */
    public static Handler mInputHandler =  null;  
    /**
     * Copied from isInputMethodSupport() in initUI. The input button opens the input screen only
     * when it equals 1; it is reset to 0 when there is no device and on destroy.
     */
    private static int mInputType=0;
    
	/**
	 * True from onCreate until finish() runs, so other classes can tell whether this screen is
	 * open.
	 */
	public static boolean isRemoteLive=false;
    
    private Dialog mVoiceDialog = null;
    private Dialog mGuideDialog = null;
    
    /**
     * The repeat delay is DURATION divided by min(mDurationnumber, DURATION_MAX): 1000 ms after
     * the first repeat, then 500, 333, 250, 200, 166, and 142 ms (integer division) from the
     * seventh repeat on.
     */
    private int DURATION = 1000;
    private int mDurationnumber = 0;
    private final int DURATION_MAX = 7;
    /**
     * The what value of the message that starts a repeat chain on mLongPressHandler.
     */
    private final int REMOTE_LONGPRESS = 0;
    
    /**
     * Read from persistence in onCreate; stays true until the guide has been dismissed once.
     */
    private boolean mIsFirstStart = true;
    
    /**
     * Last touch point in the touch pad's coordinates; moveViewWithFinger centres the finger
     * symbol on it.
     */
    private float mRawY = 0,mRawX=0;
    /**
     * Highest centre position the symbol may take (pad size minus half the image). Set in onDown
     * and zero until then; while it is zero, moveViewWithFinger skips the upper clamp.
     */
    private float maxX = 0,maxY=0;
    /**
     * Point where the current repeat began; isMove measures how far and which way the finger has
     * moved from here.
     */
    private float longStartX = 0,longStartY=0;
    
    private boolean isLongStarted =false;
    /**
     * Size of the finger symbol, measured in onDown and used for the clamping in
     * moveViewWithFinger.
     */
    private float mImageWidth = 0,mImageHeight=0;
    private CustomDialog mDialog;

    private RelativeLayout.LayoutParams params;
    /**
     * Each run sends the key, raises mDurationnumber and posts itself again. The handler posts it
     * with delay 0, so the first send is immediate, the second follows 1000 ms later, the third
     * 500 ms after that, and so on. It keeps going until someone calls removeCallbacksAndMessages
     * on mLongPressHandler.
     */
    private class mSpeedRunnable implements Runnable{
    	private String code ;
    	public mSpeedRunnable(String keycode){
    		code = keycode;
    	}
    	@Override
    	public void run(){
    		Log.d("sampleuser", "myrunnable run ");
    		ActivityRemote.this.sendCmd(code, 0);
    		mDurationnumber++;
    		// The ternary caps the divisor at DURATION_MAX, so the interval never falls below
    		// 1000/7 = 142 ms. The divisor starts at 1 because the count is raised before this
    		// line.
    		mLongPressHandler.postDelayed(this, DURATION/(mDurationnumber<=DURATION_MAX?mDurationnumber:DURATION_MAX));
    		
    	}
    }
    /**
     * Attached to the voice and input buttons when they are unsupported or there is no device. It
     * returns true for every motion event, so their click listener never fires. It runs on each
     * event of a touch, not only on release, and toasts why the button does nothing.
     */
    protected View.OnTouchListener RemoteDisableListener = new View.OnTouchListener(){

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if(Fly2tvApplication.getCurrentDevice() == null){
                ToastUtil.showToast(mContext, R.string.addonedevice);
            }else{
                int id=v.getId();
                switch(id){
                
                case R.id.btn_remote_voice:
                    ToastUtil.showToast(mContext, R.string.not_support_voice);
                    break;
                case R.id.btn_remote_input:
                    ToastUtil.showToast(mContext, R.string.not_support_input);
                    break;
                default:
                    break;
                }
            }
            return true;
        }
        
    };
    
    
    /**
     * Swaps the five-key pad's inner and outer images on press and restores them on release.
     * Releasing an arrow key also stops any repeat a long click started.
     */
    protected View.OnTouchListener myRemoteTouchListener = new View.OnTouchListener(){

        @Override
        public boolean onTouch(View v, MotionEvent event){
            
            int me=v.getId();
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                switch (me) {
                case R.id.btn_five_ok:
                    mImbtnFive_inside.setImageResource(R.drawable.remote_ok_normal_bg);
                    mImFiveOK.setBackgroundResource(R.drawable.remote_ok_pressed_bg);
                    mImFmRemoteGame_five.setBackgroundResource(R.drawable.remotegame_big_pressed);
                	break;
                case R.id.btn_five_up:
                    mImbtnFive_inside.setImageResource(R.drawable.remotegame_inside_up);
                    mImFmRemoteGame_five.setBackgroundResource(R.drawable.remotegame_big_pressed);
                	break;
                case R.id.btn_five_down:
                    mImbtnFive_inside.setImageResource(R.drawable.remotegame_inside_down);
                    mImFmRemoteGame_five.setBackgroundResource(R.drawable.remotegame_big_pressed);
                    break;
                case R.id.btn_five_left:
                    mImbtnFive_inside.setImageResource(R.drawable.remotegame_inside_left);
                    mImFmRemoteGame_five.setBackgroundResource(R.drawable.remotegame_big_pressed);
                    break;
                case R.id.btn_five_right:
                    mImbtnFive_inside.setImageResource(R.drawable.remotegame_inside_right);
                    mImFmRemoteGame_five.setBackgroundResource(R.drawable.remotegame_big_pressed);
                    break;
                  
                default:
                    break;
                }
                break;
            // ACTION_UP has no break, so it falls through and shares the restore code with
            // ACTION_CANCEL.
            case MotionEvent.ACTION_UP:
            	
            case MotionEvent.ACTION_CANCEL:
                switch (me) {
                case R.id.btn_five_ok:
                	// OK alone also had its own background set on press, so only OK clears it
                	// here.
                	mImFiveOK.setBackground(null);
                	mImbtnFive_inside.setImageResource(R.drawable.remotegame_inside_none);
                	mImFmRemoteGame_five.setBackgroundResource(R.drawable.remotegame_big_normal);
                	break;
                default:
                	mImbtnFive_inside.setImageResource(R.drawable.remotegame_inside_none);
                	mImFmRemoteGame_five.setBackgroundResource(R.drawable.remotegame_big_normal);
                	// Removing every callback and message cancels both a REMOTE_LONGPRESS still
                	// waiting out its 300 ms delay and a running mSpeedRunnable.
                	if(mLongPressHandler!=null){
                    	mLongPressHandler.removeCallbacksAndMessages(null);
                	}
                	break;
                }
                break;
                default:
                    break;  
                }
            return false;  //在return的时候返回false，表示不消耗这个事件；如果返回true，表示消耗这个事件，不让后面的事件处理了
        }
    };
    /**
     * Does not send a key itself. It posts REMOTE_LONGPRESS carrying the key string 300 ms later,
     * and the handler starts the repeat from there. Returning true consumes the long click, so the
     * normal click does not also fire when the finger lifts.
     */
    protected View.OnLongClickListener myRemoteLongClickListener = new View.OnLongClickListener(){

        @Override
        public boolean onLongClick(View arg0) {
            String keyCode="";
            switch (arg0.getId()) {
            case R.id.btn_five_up:
            case R.id.btn_game_five_up:
                Message message = mLongPressHandler.obtainMessage(REMOTE_LONGPRESS);
                keyCode = RemoteKeyInterface.getInstance().getKeyUp();
                message.obj = keyCode;
                mLongPressHandler.sendMessageDelayed(message, 300);
                break;
            case R.id.btn_five_down:
            case R.id.btn_game_five_down:
                Message message2 = mLongPressHandler.obtainMessage(REMOTE_LONGPRESS);
                keyCode = RemoteKeyInterface.getInstance().getKeyDown();
                message2.obj = keyCode;
                mLongPressHandler.sendMessageDelayed(message2, 300);
                break;
            case R.id.btn_five_left:
            case R.id.btn_game_five_left:
                Message message3 = mLongPressHandler.obtainMessage(REMOTE_LONGPRESS);
                keyCode = RemoteKeyInterface.getInstance().getKeyLeft();
                message3.obj = keyCode;
                mLongPressHandler.sendMessageDelayed(message3, 300);
                break;
            case R.id.btn_five_right:
            case R.id.btn_game_five_right:
                Message message4 = mLongPressHandler.obtainMessage(REMOTE_LONGPRESS);
                keyCode = RemoteKeyInterface.getInstance().getKeyRight();
                message4.obj = keyCode;
                mLongPressHandler.sendMessageDelayed(message4, 300);
                break;
            default:
                break;
            
            }
            
            
            return true;
        }
        
    };
    /**
     * Maps each button id to a key from RemoteKeyInterface and sends it with sendCmd; other ids
     * open screens, change the remote type or close this one.
     */
    protected View.OnClickListener myRemoteKeyListener = new View.OnClickListener(){

        @Override
        public void onClick(View arg0) {
            String keyCode = "";
            switch(arg0.getId()){
            // back to tab
            case R.id.btn_back_remotecontrol:
                finish();
                break;
            // power off  POWER 
            case R.id.btn_remote_power:
                // Kept in the field because the dialog's cancel button dismisses mDialog.
                mDialog=dialogPower();
                mDialog.show();
                break;
            //five keys remote OK
            
            case R.id.btn_five_ok:
                keyCode = RemoteKeyInterface.getInstance().getKeyOk();
                sendCmd(keyCode,0);
                break;
           //five keys remote UP
            case R.id.btn_five_up:
                keyCode = RemoteKeyInterface.getInstance().getKeyUp();
                sendCmd(keyCode,0);
                break;
           //five keys remote DOWN 
            case R.id.btn_five_down:
                keyCode = RemoteKeyInterface.getInstance().getKeyDown();
                sendCmd(keyCode,0);
                break;
            //five keys remote KEYCODE_DPAD_LEFT
            case R.id.btn_five_left:
                keyCode = RemoteKeyInterface.getInstance().getKeyLeft();
                sendCmd(keyCode,0);
                break;
            //five keys remote KEYCODE_DPAD_RIGHT 
            case R.id.btn_five_right:
                keyCode = RemoteKeyInterface.getInstance().getKeyRight();
                sendCmd(keyCode,0);
                break;
            //menu  
            case R.id.btn_remote_menu:
                keyCode = RemoteKeyInterface.getInstance().getKeyMenu();
                sendCmd(keyCode,0);
                // The gesture symbol animation plays only in touch-pad mode (flag 1); in five-key
                // mode only the key is sent.
                if(flag==1){
                	
                    startAnimation(R.drawable.point_menu);
                }
                break;
            //back 
            case R.id.btn_remote_back:
            case R.id.game_btn_back:
                keyCode = RemoteKeyInterface.getInstance().getKeyReturns();
                sendCmd(keyCode,0);
                if(flag==1){
                    startAnimation(R.drawable.point_back);
                }
                break;
            //home 
            case R.id.btn_remote_home:
                keyCode = RemoteKeyInterface.getInstance().getKeyHome();
                sendCmd(keyCode,0);
                if(flag==1){
                    startAnimation(R.drawable.point_home);
                }
                break;
            //volume down  VOLUME_DOWN
            case R.id.btn_remote_volumn_down:
            	String keydown = RemoteKeyInterface.getInstance().getKeyVolumeDown();
                sendCmd(keydown,0);
                break;
            //volume up  VOLUME_UP 
            case R.id.btn_remote_volumn_up:
            	String keyup = RemoteKeyInterface.getInstance().getKeyVolumeUp();
                sendCmd(keyup,0);
                break;
            //number key  
            case R.id.btn_remote_number:
                startActivity(new Intent(mContext, ActivityRemoteNumber.class));
                break;
                
            
            case R.id.btn_voicetome:
                // Device support is checked again at click time instead of relying on the
                // visibility set in initUI.
                if(Fly2tvApplication.getCurrentDevice()!=null && Fly2tvApplication.getCurrentDevice().isWirelessHeadsetSupport()){
                	Voice2MeActivity.launch(mContext);
                }else{
                    ToastUtil.showToast(mContext, R.string.nosupportfun);
                }
                
            	break;
            case R.id.btn_sharescreen:
                if(Fly2tvApplication.getCurrentDevice()!=null && Fly2tvApplication.getCurrentDevice().isCapShareSupport()){
                    Intent intent = new Intent(ActivityRemote.this,ActivityTVScreenShot.class);
                       
                    startActivity(intent);
                    
                }else{
                    ToastUtil.showToast(mContext, R.string.nosupportfun);
                }

            	break;
            case R.id.btn_remote_input:
                // Only a value of exactly 1 opens the input screen; any other non-zero value
                // leaves the button clickable but the click does nothing.
                if(mInputType==1)
                {
                	Log.v(TAG, "mInputType == 1 showWindow");
                	// Stops any running symbol animation and clears its image before the input
                	// screen opens.
                	clearAnimation(mImSymbol);
                    Intent intent = new Intent(mContext, ActivityRemoteInput.class);  	
                    
                     
                    mContext.startActivity(intent);
                }
                 
                break;
            // change remote type
            case R.id.btn_remote_change:
            case R.id.game_btn_change:
                // Going from 0 to 1 switches layouts in place; going from 1 to 2 starts the game
                // remote and closes this activity, so the case for 2 is reached only if the
                // activity stays open in that state.
                switch(flag)
                {
                case 0:
                    updateRemoteType(1);
                    break;
                case 1:
                    updateRemoteType(2);
                    break;
                case 2:
                    updateRemoteType(0);
                    break;
                default:
                    break;
                }   
                break;
            case R.id.btn_remote_voice:
            	VoiceAssistantActivity.logReport("210000");
            	
            	VoiceAssistantActivity.launch(mContext);
            	break;
            default:
                break;
             
            }
            
        }
        
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remotecontrol);
          
        // Must come before initUI, because initUI shows toasts through mContext.
        mContext = this;
        isRemoteLive = true;
        
        // initUI wires listeners that use mLongPressHandler, which only exists after
        // initUiHandler; this works because no touch can arrive before onCreate returns.
        initUI();
        
        initUiHandler(); 
        
        initDialog();
        // Returns true until the guide has been dismissed, at which point it is stored as false.
        mIsFirstStart = PersistenceHelper.getRemoteAppGuide();
        if(mIsFirstStart){
    		showGuideDialog();
        }
        
    } 
    
    /**
     * Builds a full-screen dialog with up to three hint images, shown one at a time in this order:
     * voice-to-me, screen capture, voice. Hints for hidden or disabled buttons are skipped. Each
     * tap on the layout moves to the next hint. After the last one, or on the jump button, the
     * dialog closes and the guide flag is stored as false. If no hint applies, the dialog is never
     * shown and the flag stays true, so the check runs again on the next onCreate.
     */
    private void showGuideDialog(){
		boolean isDialogCanShow = true;
    	mGuideDialog = new Dialog(this,R.style.Dialog);
    	mGuideDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	mGuideDialog.setContentView(R.layout.activity_remoteguide);
    	mGuideDialog.setCanceledOnTouchOutside(false);
    	Window dialogWindow = mGuideDialog.getWindow();   
        dialogWindow.setGravity(Gravity.TOP); 
        
        WindowManager windowManager = getWindowManager();   
        Display display = windowManager.getDefaultDisplay();    
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();   
        // Sized to the whole default display, so the dialog covers the screen.
        lp.height = display.getHeight(); 
        lp.width = display.getWidth();  
        dialogWindow.setAttributes(lp); 
        
        image_voicetome = (ImageView)mGuideDialog.findViewById(R.id.image_guide_voicetome);
        image_voice = (ImageView)mGuideDialog.findViewById(R.id.image_guide_voice);
        image_screencap = (ImageView)mGuideDialog.findViewById(R.id.image_guide_screencap);
        
        image_voicetome.setVisibility(View.INVISIBLE);
        image_voice.setVisibility(View.INVISIBLE);
        image_screencap.setVisibility(View.INVISIBLE);
      
        // Picks the first hint whose feature is available. If none is available, isDialogCanShow
        // stays false.
        if(mImbtnVoiceToMe.getVisibility() == View.VISIBLE ){
        	Log.d(TAG,"isVoiceToMeShow");
        	image_voicetome.setVisibility(View.VISIBLE);
        } else if (mImbtnCapScreen.getVisibility() == View.VISIBLE){
        	image_screencap.setVisibility(View.VISIBLE);
        } else if (!mVoiceDisabled){
        	image_voice.setVisibility(View.VISIBLE);
        }else{
        	isDialogCanShow = false;
        }
        
        RelativeLayout layout_guide = (RelativeLayout)mGuideDialog.findViewById(R.id.layout_guidedialog);
        layout_guide.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Log.d(TAG,"layout click");
		        // Example: voice-to-me and voice are available but capture is hidden. The first
		        // tap hides voice-to-me and shows voice; the second tap hides voice, closes the
		        // dialog and stores the flag.
		        if(image_voicetome.getVisibility() == View.VISIBLE){
					image_voicetome.setVisibility(View.INVISIBLE);
			        if(mImbtnCapScreen.getVisibility() == View.VISIBLE){
			        	image_screencap.setVisibility(View.VISIBLE);
			        } else if(!mVoiceDisabled){
			        	image_voice.setVisibility(View.VISIBLE);
			        }else{
			        	mGuideDialog.dismiss();
						PersistenceHelper.setRemoteAppGuide(false);
			        }
		        } else if(image_screencap.getVisibility() == View.VISIBLE ){
		        	image_screencap.setVisibility(View.INVISIBLE);
			        if(!mVoiceDisabled){
			        	image_voice.setVisibility(View.VISIBLE);
			        }else{
			        	mGuideDialog.dismiss();
						PersistenceHelper.setRemoteAppGuide(false);
			        }
		        } else if(image_voice.getVisibility() == View.VISIBLE){
		        	image_voice.setVisibility(View.INVISIBLE);
		        	mGuideDialog.dismiss();
					PersistenceHelper.setRemoteAppGuide(false);
		        }
		         
			}
       });
        
     ImageButton btnJump = (ImageButton)mGuideDialog.findViewById(R.id.btn_jump);
     btnJump.setOnClickListener(new View.OnClickListener() {    
	     @Override
	     public void onClick(View arg0) {
	    	 Log.d(TAG,"btnJump click");
	    	 mGuideDialog.dismiss();
			 PersistenceHelper.setRemoteAppGuide(false);
	     }
	 });
     if(isDialogCanShow){
    	 mGuideDialog.show(); 
     }

    } 

    /**
     * Prepares a full-width dialog, 128 dp high and pinned to the bottom, whose text reads as
     * voice starting.
     */
    private void initDialog(){
        mVoiceDialog = new Dialog(this,R.style.Dialog);
        mVoiceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mVoiceDialog.setContentView(R.layout.dialog_connecting);
        mVoiceDialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = mVoiceDialog.getWindow();   
        dialogWindow.setGravity(Gravity.BOTTOM); 
        WindowManager windowManager = getWindowManager();   
        Display display = windowManager.getDefaultDisplay();    
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();   
        lp.height =Util.dip2px(mContext, 128.0F);
        lp.width = display.getWidth(); 
        dialogWindow.setAttributes(lp);
        
        TextView textDialog=(TextView)mVoiceDialog.findViewById(R.id.text_dialog);
        textDialog.setText(R.string.voice_starting);
    }

    
    private ImageView image_voicetome; 

    private ImageView image_voice;
    private ImageView image_screencap;

	private Animation animation;

    /**
     * Loads the shared fade-out animation that startAnimation plays on mImSymbol. When it ends,
     * the image is cleared so the symbol does not stay on screen after fading.
     */
    private void initAnimation() {
    	animation = AnimationUtils.loadAnimation(this, R.anim.alpha_disappear);
    	animation.setAnimationListener(new Animation.AnimationListener(){

			@Override
			public void onAnimationEnd(Animation animation) {
				Log.d(TAG,"onAnimationEnd");
				mImSymbol.setImageDrawable(null);
				
			}

			@Override
			public void onAnimationStart(Animation animation) {
				
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
		});
    }
    
    /**
     * Sets up the touch pad. mImSymbol shows the direction animations, mImViewSymbol follows the
     * finger, and every touch event on the pad image is handed to mDetector, which calls back into
     * this activity.
     */
    private void initGestureUI(){
    	
		mImSymbol = (ImageView)findViewById(R.id.gesture_symbol);
		
		initAnimation();
		
        mImViewSymbol = (ImageView)findViewById(R.id.image_gesture_symbol);
        mImViewSymbol.setImageResource(R.drawable.point_touch);
        mImViewSymbol.setVisibility(View.INVISIBLE);
       
        
        mImViewGesture = (ImageView)findViewById(R.id.image_gesture_remote);
        mDetector = new GestureDetectorCompat(this,this);
        
        mImViewGesture.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_UP:
					Log.v(TAG, "ACTION_UP");
				// ACTION_UP falls through. The finger symbol is hidden, and the event still goes
				// to the detector so flings and taps can be recognised, before the repeat is
				// ended.
				case MotionEvent.ACTION_CANCEL:
					mImViewSymbol.setVisibility(View.INVISIBLE);
					mDetector.onTouchEvent(arg1);
					if(isLongStarted = true)
					{
						onLongEnd();
					}
					break;
				default:
					mDetector.onTouchEvent(arg1);
					break;
				}
				// Returning true for the down event keeps the rest of the gesture (moves and up)
				// coming to this listener.
				return true;
			}
        	
        });
    	
    }

    /**
     * Has three branches: no device, which disables voice and input and hides capture, voice-to-me
     * and the number row; a device without remote support, which only toasts and leaves every
     * button as the layout defines it; and a supported device, where each feature follows its
     * capability. The gesture UI, listeners and remote type are set up on every path.
     */
    private void initUI(){
    	
    	mImbtnFive_inside = (ImageView)findViewById(R.id.remote_five_main);
    	mImFmRemoteGame_five = (FrameLayout)findViewById(R.id.remote_five);
    	mRlRemote =(RelativeLayout) this.findViewById(R.id.layout_remote);
    	mllGesterLL = (FrameLayout)this.findViewById(R.id.remote_gesture_ll);
    	mllFiveKey = (RelativeLayout)findViewById(R.id.rl_remote_five);
    	
    	mRlRemoteMiddle = (RelativeLayout)this.findViewById(R.id.remote_middle);
    	mRlRemoteCenter = (RelativeLayout)this.findViewById(R.id.remote_center);
        //button back
        mImbtnBackTitle = (ImageButton)findViewById(R.id.btn_back_remotecontrol);
        
        //capscreen
    	mImbtnCapScreen = (ImageButton)findViewById(R.id.btn_sharescreen);

        
        //power
        mImbtnPower = (ImageButton)findViewById(R.id.btn_remote_power);
        //home
        mImbtnHome = (Button)findViewById(R.id.btn_remote_home);
        //menu
        mImbtnMenu = (Button)findViewById(R.id.btn_remote_menu);
        //back
        mImbtnBackRemote = (Button)findViewById(R.id.btn_remote_back);
        //input
        mImbtnInput = (Button)findViewById(R.id.btn_remote_input);
        //voice start
        mImbtnVoice = (Button)findViewById(R.id.btn_remote_voice);
        
        //voice to me
        mImbtnVoiceToMe = (ImageButton)findViewById(R.id.btn_voicetome);
        
        mTextRemoteName =(TextView)findViewById(R.id.text_remote_name);
		//change remote type
        mImbtnChange = (Button)findViewById(R.id.btn_remote_change);
        //number
        mImbtnRemoteNumber = (Button)findViewById(R.id.btn_remote_number);
        //number keyboard
        mRlRemoteNumer = (RelativeLayout)findViewById(R.id.rl_remote_number);
        //volume button 

        mImVoiceDown = (Button)findViewById(R.id.btn_remote_volumn_down);
        mImVoiceUp = (Button)findViewById(R.id.btn_remote_volumn_up);

        //five keys remote down
        mImFiveDown = (ImageButton)findViewById(R.id.btn_five_down);
        //five keys remote left
        mImFiveLeft = (ImageButton)findViewById(R.id.btn_five_left);
        //five keys remote right
        mImFiveRight = (ImageButton)findViewById(R.id.btn_five_right);
        //five keys remote ok
        mImFiveOK = (ImageButton)findViewById(R.id.btn_five_ok);
        //five keys remote up
        mImFiveUp = (ImageButton)findViewById(R.id.btn_five_up);
        
        if(Fly2tvApplication.getCurrentDevice()==null){
        	Log.d(TAG, "currentDevice == NULL ");
        	mImbtnVoice.setClickable(false);
        	mVoiceDisabled = true;
            mImbtnCapScreen.setVisibility(View.GONE);
            mImbtnInput.setClickable(false);
            mImbtnVoiceToMe.setVisibility(View.GONE);
            mRlRemoteNumer.setVisibility(View.GONE);
            mInputType=0;
            ToastUtil.showToast(mContext, R.string.nodevice_connect_find);
            // A static handler of another activity; the null check covers the case where that
            // activity's handler is not set.
            if(Fly2TVActivity.mPopHandler != null){
            	Fly2TVActivity.mPopHandler.sendEmptyMessage(Config.UPDATE_POP);
            }
          mImbtnVoice.setOnTouchListener(RemoteDisableListener);
          mImbtnInput.setOnTouchListener(RemoteDisableListener);
        }
        else
        {
        	if(!Fly2tvApplication.isSupportRemote()){
        		ToastUtil.showToast(mContext, R.string.device_connect_fail);
        		if(Fly2TVActivity.mPopHandler != null){
            		Fly2TVActivity.mPopHandler.sendEmptyMessage(Config.UPDATE_POP);
            	}
        	}else{
        		
        		// Only a value of exactly 1 shows the number keypad row.
        		if(Fly2tvApplication.getCurrentDevice().getnumerickey() == 1)	
        		{
                	mSupportNumber = true;
                	mRlRemoteNumer.setVisibility(View.VISIBLE);
        		}
        		else{
                	mSupportNumber = false;
                	mRlRemoteNumer.setVisibility(View.GONE);
        		}
        		// The capability is an int here, and any value above zero counts as voice
        		// supported.
        		if(Fly2tvApplication.getCurrentDevice().isVoiceControlSupport() >0){
                  mImbtnVoice.setClickable(true);
               }
        		else {
        		  mImbtnVoice.setClickable(false);
        		  mImbtnVoice.setOnTouchListener(RemoteDisableListener);
        		  mVoiceDisabled = true;
        		}
        		if(Fly2tvApplication.getCurrentDevice().isWirelessHeadsetSupport()){
        		  mImbtnVoiceToMe.setVisibility(View.VISIBLE);
        		  // The voice-to-me icon depends on whether that mode is already on; onResume
        		  // repeats this same logic.
        		  if(Config.isStartVoiceToMe){
          		    mImbtnVoiceToMe.setImageResource(R.xml.button_voicetome);
        		  } else {
          		   mImbtnVoiceToMe.setImageResource(R.xml.button_voicetome_tv);
        		  }
        		}else{
        		  mImbtnVoiceToMe.setVisibility(View.GONE);
        		}
        		
	            if(Fly2tvApplication.getCurrentDevice().isCapShareSupport()){
			        mImbtnCapScreen.setVisibility(View.VISIBLE);
		       }else{
		          mImbtnCapScreen.setVisibility(View.GONE);
		      }
	           Log.v(TAG, "isInputMethodSupport == "+Fly2tvApplication.getCurrentDevice().isInputMethodSupport());
	
	           // Kept in the static field so the input button's click handler can check it later.
	           mInputType=Fly2tvApplication.getCurrentDevice().isInputMethodSupport();
        	
	           if(mInputType == 0){
	                mImbtnInput.setClickable(false);
	                mImbtnInput.setOnTouchListener(RemoteDisableListener);
	            } else {
	                mImbtnInput.setClickable(true);
           }
          
       }
        	
    }
        
        initGestureUI();
    
        setupListener();
       
		
		// Restores the remote type last stored in the application class, so the screen reopens in
		// the mode it was left in.
		updateRemoteType(Fly2tvApplication.FLAG_REMOTE_TYPE);
        
    }
    
    /**
     * Types 0 and 1 switch in place between the five-key pad and the touch pad, returning to
     * portrait if the screen is landscape. Type 2 opens the game remote and finishes this
     * activity. Other values change nothing. The type is also stored in the application class for
     * the next launch.
     */
    private void updateRemoteType(int flag_input) {
    	Log.d(TAG, "update remote type == " +flag_input);
    	Configuration config = getResources().getConfiguration();
		switch(flag_input)
		{
		case 0:
			// Portrait is requested only when the current configuration is landscape, so nothing
			// happens while already in portrait.
			if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {  
			    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  
			}
		    mRlRemoteMiddle.setBackground(null);
		    mllGesterLL.setVisibility(View.INVISIBLE);
		    mllFiveKey.setVisibility(View.VISIBLE);
		    //set remote name
		    mTextRemoteName.setText(R.string.remote_general);
		    Fly2tvApplication.FLAG_REMOTE_TYPE = 0;
		    flag=0;
			break;
		case 1:
			if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {  
			    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  
			}
		    mRlRemoteMiddle.setBackgroundResource(R.drawable.point_bg);
		    
		    mllGesterLL.setVisibility(View.VISIBLE);
		    mllFiveKey.setVisibility(View.INVISIBLE);
		    Fly2tvApplication.FLAG_REMOTE_TYPE = 1;
		    mTextRemoteName.setText(R.string.remote_touch);
		    flag=1;
		    break;
		case 2:

			Fly2tvApplication.FLAG_REMOTE_TYPE = 2;
            Intent intent = new Intent(mContext, ActivityRemoteGame.class);     
            startActivity(intent);
            finish();
            flag=2;
			break;
		default:
			break;
		} 	
    	
    }
    
	
    /**
     * Most buttons share myRemoteKeyListener. The four arrows also get the long-click and touch
     * listeners: a click sends once, a long click starts a repeat, and the touch listener swaps
     * images and stops the repeat on release. OK gets click and touch only, so it never repeats.
     */
    private void setupListener()
    {
      //button back 
        mImbtnBackTitle.setOnClickListener(myRemoteKeyListener);
        //capscreen
        mImbtnCapScreen.setOnClickListener(myRemoteKeyListener);
         //power
        mImbtnPower.setOnClickListener(myRemoteKeyListener);
        //home
        mImbtnHome.setOnClickListener(myRemoteKeyListener);
        //menu
        mImbtnMenu.setOnClickListener(myRemoteKeyListener);
        //back
        mImbtnBackRemote.setOnClickListener(myRemoteKeyListener);
        //input
        mImbtnInput.setOnClickListener(myRemoteKeyListener);
                // voice start
        mImbtnVoice.setOnClickListener(myRemoteKeyListener);
        //voicetome
        mImbtnVoiceToMe.setOnClickListener(myRemoteKeyListener);

        //change remote
        mImbtnChange.setOnClickListener(myRemoteKeyListener);   
              
        //volume button
        mImVoiceDown.setOnClickListener(myRemoteKeyListener);
        mImVoiceUp.setOnClickListener(myRemoteKeyListener);          
        mImFiveDown.setOnClickListener(myRemoteKeyListener);
        mImFiveLeft.setOnClickListener(myRemoteKeyListener);
        mImFiveRight.setOnClickListener(myRemoteKeyListener);
        mImFiveOK.setOnClickListener(myRemoteKeyListener);
        mImFiveUp.setOnClickListener(myRemoteKeyListener);
		//long press
        mImFiveDown.setOnLongClickListener(myRemoteLongClickListener);
        mImFiveLeft.setOnLongClickListener(myRemoteLongClickListener);
        mImFiveRight.setOnLongClickListener(myRemoteLongClickListener);
        mImFiveUp.setOnLongClickListener(myRemoteLongClickListener);
        mImFiveOK.setOnTouchListener(myRemoteTouchListener);
        mImFiveDown.setOnTouchListener(myRemoteTouchListener);
        mImFiveLeft.setOnTouchListener(myRemoteTouchListener);
        mImFiveRight.setOnTouchListener(myRemoteTouchListener);
        mImFiveUp.setOnTouchListener(myRemoteTouchListener);

        //number
        mImbtnRemoteNumber.setOnClickListener(myRemoteKeyListener);
    }

    /**
     * Sends only while a current device exists; otherwise it toasts. The key goes to the device
     * interface singleton, the phone vibrates after every attempt whatever the result, and a false
     * return shows a failure toast.
     */
    private void sendCmd(String key,int mode){
    	Log.d(TAG, key);
    	if(Fly2tvApplication.getCurrentDevice() != null){	
			// This local boolean hides the static remote-type field flag inside this method; the
			// field is not changed here.
			boolean flag = HisenseDeviceInterface.getInstance().sendCmd(key,0);
            VibrateUtil.Vibrate(this);
			if(flag==false)
		    {
				ToastUtil.showToast(mContext, R.string.sendcmd_fail);
			}
		}
		else{
			ToastUtil.showToast(mContext, R.string.nodevice_connect);
		}
    }
    
    /**
     * Builds a confirmation dialog, 150 dp high and pinned to the bottom. Confirming sends the
     * power key; cancelling closes the dialog through mDialog, which the caller sets before
     * calling show.
     */
    public CustomDialog dialogPower()   
    {   
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(this); 
        customBuilder.setMessage(R.string.poweroff)
                .setNegativeButton(R.string.upgrade_cancel,  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                            mDialog.dismiss();
                    }
                })
        .setPositiveButton(R.string.poweroffok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        String keyCode = RemoteKeyInterface.getInstance().getKeyPower();
        	    		sendCmd(keyCode,0);
                }
        });
        CustomDialog dialog=customBuilder.create();   	 	
        Window dialogWindow = dialog.getWindow(); 
        dialogWindow.setGravity(Gravity.BOTTOM);


      	WindowManager windowManager = getWindowManager();
      	Display display = windowManager.getDefaultDisplay(); 
      	WindowManager.LayoutParams lp = dialogWindow.getAttributes();  
      	lp.height =Util.dip2px(mContext, 150.0F);
      	lp.width = display.getWidth(); 

      	dialogWindow.setAttributes(lp);
      	return dialog;
       	
    }
  
    /**
     * Both handlers are created here on the UI thread, so their messages run there. mInputHandler
     * closes this screen when told the device connection changed. mLongPressHandler turns a
     * REMOTE_LONGPRESS into a new repeat chain.
     */
    private void initUiHandler() {
        Log.i(TAG, "initUIHandler");
        mInputHandler = new Handler(){
            @Override
            public void handleMessage(Message msg){
                switch(msg.what){
                case Config.TOAST_DEVICESIDCONNECT:
                    Log.v(TAG, "receive TOAST_DEVICESIDCONNECT");
                    finish();
                    
                    break;
                default:
                        break;
                }
                
            }
        };
        mLongPressHandler = new Handler(){
            @Override
        	public void handleMessage(Message msg){
            switch(msg.what){
            case REMOTE_LONGPRESS:
                // Resetting the count makes each new repeat start at the slow 1000 ms interval.
                mDurationnumber=0;
            	String keyCode=msg.obj.toString();
            	mSpeedLong =  new mSpeedRunnable(keyCode);
            	// With delay 0 the first repeated send happens as soon as the 300 ms (long click)
            	// or 500 ms (gesture) message delay has passed.
            	mLongPressHandler.postDelayed(mSpeedLong, 0);
                break;
            default:
            	break;
            }
        }
        };
    }

    private mSpeedRunnable mSpeedLong;
    private Handler mLongPressHandler;
    
    /**
     * Back closes the screen. The volume keys are sent to the TV unless voice-to-me mode is on, in
     * which case they go to super like every other key. Returns true whenever the key was handled
     * here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
		//volume down
        else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && !Config.isStartVoiceToMe)
        {
        	String keydown = RemoteKeyInterface.getInstance().getKeyVolumeDown();
            sendCmd(keydown,0);
        }
		//volume up
        else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP && !Config.isStartVoiceToMe)
        {
        	String keyup = RemoteKeyInterface.getInstance().getKeyVolumeUp();
            sendCmd(keyup,0);
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        } 
        return true;
    }
    
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        Log.d(TAG, "onSingleTapConfirmed: 单击 ");
        String keyCode = RemoteKeyInterface.getInstance().getKeyOk();
        sendCmd(keyCode,0);
        return true;
    }

    @Override
    public boolean onDown(MotionEvent arg0) {
        mRawY = arg0.getY();
        mRawX = arg0.getX();
        mIsScroolEvent = false;
        moveViewWithFinger( mImViewSymbol);
        mImViewSymbol.setVisibility(View.VISIBLE);
        
        mImageWidth = mImViewSymbol.getWidth();
        mImageHeight = mImViewSymbol.getHeight();
        maxX = mllGesterLL.getWidth() - mImageWidth/2;
        maxY = mllGesterLL.getHeight() - mImageHeight/2;
        // The false return does not stop the stream, because the pad's touch listener returns true
        // on its own.
        return false;
    }
    
    /**
     * Clamps the centre into the range from half the image size up to maxX or maxY, then turns it
     * into top-left margins. Example: a 60 px wide image on a 600 px pad gives maxX 570, so a
     * touch at x 590 gives leftMargin 540 and a touch at x 10 gives leftMargin 0. The view's
     * parent has to use RelativeLayout parameters for the cast to work.
     */
    private void moveViewWithFinger(View view){
        
        float realX = mRawX;
        float realY = mRawY;
        
        params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        
        if(0!=maxX&&realX >= maxX){
            realX = maxX;
        }else if(realX < mImageWidth/2){
            realX = mImageWidth/2;
        }
        if(0!=maxY&&realY >= maxY){
            realY = maxY;
        }else if(realY < mImageHeight/2){
            realY = mImageHeight/2;
        }
        
        //计算图片左上角坐标
        params.leftMargin = (int)(realX-mImageWidth/2);
        params.topMargin = (int)(realY-mImageHeight/2);
        
        view.setLayoutParams(params);
        
    }
    
    @Override
    public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
            float arg3) {

        int x_start = (int)arg0.getX();
        int x_end = (int)arg1.getX();
        int y_start = (int)arg0.getY();
        int y_end = (int)arg1.getY();
        String keyCode ="";
        // The scroll counter is reset only here, so a drag that ends without a fling leaves its
        // count for the next gesture.
        mScrolltag = 0;
        if(Math.abs(x_end - x_start) > Math.abs(y_end-y_start))
        {
            if(x_start - x_end > 0)
            {
                if(!mIsScroolEvent)
                {
                    keyCode = RemoteKeyInterface.getInstance().getKeyLeft();
                    sendCmd(keyCode,0);
                    startAnimation(R.drawable.slide_left);
                    mDirectionFlag = 1;
                    onLongStart(x_end ,y_end);
                }
                else
                {   
                    mIsScroolEvent = false;
                }
                
            }
            else
            {
                if(!mIsScroolEvent)
                {
                    keyCode = RemoteKeyInterface.getInstance().getKeyRight();
                    sendCmd(keyCode,0);
                    startAnimation(R.drawable.slide_right);
                    mDirectionFlag = 2;
                    onLongStart(x_end ,y_end);
                }
                else
                {   
                    mIsScroolEvent = false;
                }
                
            }
        }
        else if(Math.abs(x_end - x_start) < Math.abs(y_end-y_start))
        {
            // Up needs the finger to rise by more than 1 px; a difference of exactly 1 falls to
            // Down.
            if(y_start - y_end > 1)
            {
                //发送按键功能，向上滚动
                if(!mIsScroolEvent)
                {
                    keyCode = RemoteKeyInterface.getInstance().getKeyUp();
                    sendCmd(keyCode,0);
                    startAnimation(R.drawable.slide_up);
                    mDirectionFlag = 3;
                    onLongStart(x_end ,y_end);
                }
                else
                {   
                    mIsScroolEvent = false;
                }
                
            }
            else
            {
                if(!mIsScroolEvent)
                {
                    keyCode = RemoteKeyInterface.getInstance().getKeyDown();
                    sendCmd(keyCode,0);
                    startAnimation(R.drawable.slide_down);
                    mDirectionFlag = 4;
                    onLongStart(x_end ,y_end);
                }
                else
                {   
                    mIsScroolEvent = false;
                }
            }
            
        }

        return false;

    }

    @Override
    public void onLongPress(MotionEvent arg0) {
        Log.v(TAG, "onLongPress");
        
    }

    @Override
    public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
            float arg3){

            mRawY = arg1.getY();
            mRawX = arg1.getX();
            
            moveViewWithFinger( mImViewSymbol);
            //stop the repeat if the finger turned away from the long press direction
            if(true == isLongStarted){
            	isMove(longStartX,longStartY, mRawX, mRawY);
            }
            String keyCode;
            mScrolltag++;
            // When the two distances are equal, no branch runs, but the counter has already gone
            // up.
            if(Math.abs(arg2) > Math.abs(arg3)){
            //水平
                if(arg2>1){
                //发送按键功能，向左滚动
                    if(mScrolltag%20 == 0){
                        keyCode = RemoteKeyInterface.getInstance().getKeyLeft();
                        sendCmd(keyCode,0);
                        startAnimation(R.drawable.slide_left);
                        mIsScroolEvent = true;
                        mDirectionFlag = 1;
                        onLongStart(mRawX, mRawY);
                    }
                }
                else {
                //发送按键功能，向右滚动
                	if(mScrolltag%20 == 0){
            		    Log.d(TAG, "onScroll:  向右滚动  sendkey");
                        keyCode = RemoteKeyInterface.getInstance().getKeyRight();
                        sendCmd(keyCode,0);
                        startAnimation(R.drawable.slide_right);
                        mIsScroolEvent = true;
                        mDirectionFlag = 2;
                        onLongStart(mRawX, mRawY);
                		
                	}
                }
            }else if (Math.abs(arg2) < Math.abs(arg3)){
                if(arg3>1){
                //发送按键功能，向上滚动
            		if(mScrolltag%20 == 0){
                        keyCode = RemoteKeyInterface.getInstance().getKeyUp();
                        sendCmd(keyCode,0);
                        startAnimation(R.drawable.slide_up);
                        mIsScroolEvent = true;
                        mDirectionFlag = 3;
                        onLongStart(mRawX, mRawY);
            		}
                }else{
                //发送按键功能，向下滚动
                	
                	if(mScrolltag%20 == 0){
                		keyCode = RemoteKeyInterface.getInstance().getKeyDown();
                        sendCmd(keyCode,0);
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
    public void onShowPress(MotionEvent arg0) {
        Log.v(TAG, "onShowPress");
    }

    @Override
    public boolean onSingleTapUp(MotionEvent arg0) {
        Log.v(TAG, "onSingleTapUp");
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent arg0) {
        Log.v(TAG, "onDoubleTap");
        String keyCode = RemoteKeyInterface.getInstance().getKeyReturns();
        sendCmd(keyCode,0);
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        Log.v(TAG, "onDoubleTapEvent");
        return true;
    }

    //remember where the gesture ended and start repeating its key after a delay
    private void onLongStart(float x, float y){
        Log.d("sampleuser", "onLongStart");
        // Stores the start point for isMove, then maps mDirectionFlag to its key; a direction of 0
        // leaves the key empty.
        isLongStarted = true;
        longStartX = x;
        longStartY = y;
        String keyCode = "";
        switch(mDirectionFlag){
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
        Log.d("sampleuser", "onLongStart"+keyCode);
        // Clearing first keeps at most one repeat chain alive. The new chain begins 500 ms later,
        // when the handler receives this message.
        mLongPressHandler.removeCallbacksAndMessages(null);
        Message message = mLongPressHandler.obtainMessage(REMOTE_LONGPRESS);
        message.obj = keyCode;
        mLongPressHandler.sendMessageDelayed(message, 500);
    }

    /**
     * Acts only after the finger has moved more than 10 px on either axis from where the repeat
     * started. The dominant axis of start minus current gives the direction (a positive f means
     * left, a positive f1 means up). If it differs from mDirectionFlag, the repeat stops. Example:
     * a Right repeat started at (300,200) with the finger now at (305,260) gives f -5 and f1 -60,
     * so Down, and the repeat is cancelled.
     */
    private void isMove(float x, float y, float xEND, float yEND){
        float f = x - xEND;
        float f1 = y - yEND;
        if(Math.abs(f) > 10 || Math.abs(f1) > 10){
            int direction;
            if(Math.abs(f) > Math.abs(f1)){
                if(f > 0){
                    Log.d("sampleuser", "isMove LEFT");
                    direction = 1;
                }else{
                    Log.d("sampleuser", "isMove RIGHT");
                    direction = 2;
                }
            }else if(f1 > 0){
                Log.d("sampleuser", "isMove UP");
                direction = 3;
            }else{
                Log.d("sampleuser", "isMove DOWN");
                direction = 4;
            }
            if(direction != mDirectionFlag){
                mLongPressHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * Called when the pad is released or the touch is cancelled; clears the flag and drops any
     * pending or running repeat.
     */
    private void onLongEnd(){
        Log.d("sampleuser", "onLongEnd");
        isLongStarted = false;
        mLongPressHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Every arrow and menu/back/home symbol shares the one animation object, so a new call
     * restarts it with the new image.
     */
    private void startAnimation(int drawable){
        mImSymbol.setImageResource(drawable);
        mImSymbol.startAnimation(animation);
    }

    /**
     * Stopping the animation and removing the image together keeps the fade's end listener from
     * being the only way the symbol is cleared.
     */
    private void clearAnimation(ImageView imageView){
        imageView.clearAnimation();
        imageView.setImageDrawable(null);
    }

    @Override
    public void finish() {
        Log.d(TAG, "ACTIVITY REMOTE FINISH");
        isRemoteLive = false;
        super.finish();
    }

    @Override
    protected void onDestroy() {
        Log.v(TAG, "--------onDestroy---------");
        super.onDestroy();
        mInputType = 0;
        if(mInputHandler != null){
            mInputHandler.removeCallbacksAndMessages(null);
            mInputHandler = null;
        }
        if(mLongPressHandler != null){
            mLongPressHandler.removeCallbacksAndMessages(null);
            mLongPressHandler = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(Fly2tvApplication.getCurrentDevice()!=null && Fly2tvApplication.getCurrentDevice().isWirelessHeadsetSupport()){
            mImbtnVoiceToMe.setVisibility(View.VISIBLE);
            if(Config.isStartVoiceToMe){
                mImbtnVoiceToMe.setImageResource(R.xml.button_voicetome);
            } else {
                mImbtnVoiceToMe.setImageResource(R.xml.button_voicetome_tv);
            }
        }else{
            mImbtnVoiceToMe.setVisibility(View.GONE);
        }
    }

}
