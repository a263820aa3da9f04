/*
 * Receives renderer callbacks from the multiscreen DLNA library and relays them to the UI as
 * Android messages. renderinfo maps the operation-type string to an int code, stores the payload
 * in a field and posts an empty message to the internal myHandler. myHandler's handleMessage then
 * re-posts that code to the static renderHandler installed by setHandler, attaching the stored
 * payload for volume, mute, position and duration. msginfo reacts to service start-up status.
 * Success sets flag_protocol_state, which InterfaceDlna checks before sending any command, and
 * starts device discovery; failure clears the flag, shuts the DLNA service down and reports the
 * error.
 */
package com.zalmevik.ms.fly2tv.dlna;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.zalmevik.ms.fly2tv.Device.DeviceUtil;
import com.zalmevik.ms.fly2tv.Fly2TVActivity;
import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.utils.Config;
import com.zalmevik.ms.fly2tv.widget.Log;
import com.zalmevik.ms.interfaces.HisenseDeviceManager;
import com.zalmevik.multiscreen.dlna.Callbackinterface;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class CallbackDlna implements Callbackinterface {

	private final String TAG= "CallbackDlna";
	
	/**
	 * Last status delivered to msginfo; it starts as MSG_INFO_OTHER, so get_Msgtype returns 117
	 * before any status callback arrives.
	 */
	private Callbackinterface.MsgType Msgtype=MsgType.MSG_INFO_OTHER;
		
	private String Deviceid;//arg0
	private String op_class;//arg1
	private String op_type;//arg2
	private String op_para;//arg3

	/**
	 * The payload fields are written in renderinfo and read later in handleMessage. The value
	 * forwarded is therefore whatever the field holds when the message is handled, not when it was
	 * posted.
	 */
	private String vol;//arg3 of vol
	
	private String mute;//arg3 of mute
	private String curpos;//arg3 of curpos
	private String duration;//arg3 of Duration
	
	/**
	 * Static and read by InterfaceDlna: it becomes true only when msginfo receives
	 * MSG_INFO_STATUS_OK, and every Protocol_ command there does nothing while it is false.
	 */
	public static boolean flag_protocol_state=false;
	
	/**
	 * These codes serve as Message.what values both here and on renderHandler, so they must stay
	 * distinct. None may equal 1000, the not-found result of IntegerMsgname and IntegerOp_type.
	 */
	public static final int MSG_INFO_STATUS_OK=111;
	public static final int MSG_INFO_STATUS_BAD=112;
	public static final int MSG_INFO_OTHER=117;
	
	public static final int DLNA_STATUS=118;
    public static final int DLNA_VOL=126;
    public static final int DLNA_MUTE=127;
    public static final int DLNA_CURPOS=128;
    public static final int DLNA_Duration=129;
    
    public static final int PLAYING=119;
    public static final int STOPPED=120;
    public static final int TRANSITIONING=121;
    public static final int PAUSED_PLAYBACK=122;
    public static final int PAUSED_RECORDING=123;
    public static final int RECORDING=124;
    public static final int NO_MEDIA_PRESENT=125;
    
	// forwards renderer state changes to the handler registered via setHandler
	Handler myHandler = new Handler() {
		 
	    // The Handler is built with the no-argument constructor, so it runs on the Looper of the
	    // thread that created this object, whichever thread calls renderinfo. Each case obtains
	    // the same what code from renderHandler and silently drops the message when no handler is
	    // registered.
	    public void handleMessage(android.os.Message msg) {
	    	
	    	Log.i(TAG, "msg"+String.valueOf(msg.what));
             switch (msg.what) {
             case MSG_INFO_STATUS_BAD:
            	 if (renderHandler!=null) {
            		 Message mMsg10=renderHandler.obtainMessage(MSG_INFO_STATUS_BAD);
            		 renderHandler.sendMessage(mMsg10);
            		 Log.i(TAG, "mMsg"+mMsg10);
				}
				break;
             case PLAYING:
            	 if (renderHandler!=null) {
            		 Message mMsg1=renderHandler.obtainMessage(PLAYING);
            		 renderHandler.sendMessage(mMsg1);
            		 Log.i(TAG, "mMsg"+mMsg1);
				}
            	 break;
             case STOPPED:
            	if (renderHandler!=null) {
            		Message mMsg2;
            		mMsg2=renderHandler.obtainMessage(STOPPED);
            		renderHandler.sendMessage(mMsg2);
            		Log.i(TAG, "mMsg"+mMsg2);
				}
              	break;
             case PAUSED_PLAYBACK:
            	if (renderHandler!=null) {
            		Message mMsg3=renderHandler.obtainMessage(PAUSED_PLAYBACK);
            		renderHandler.sendMessage(mMsg3);
            		Log.i(TAG, "mMsg"+mMsg3);
				}
                break;
          case TRANSITIONING:

            	Message mMsg4;
            	if (renderHandler!=null) {
            		mMsg4=renderHandler.obtainMessage(TRANSITIONING);
            		renderHandler.sendMessage(mMsg4);
            		Log.i(TAG, "mMsg"+mMsg4);
				}
           	 break;
           case DLNA_VOL:

        	   Message mMsg5;
        	   if (renderHandler!=null) {
           		// obj carries the volume string exactly as received in op_para, without parsing.
           		mMsg5=renderHandler.obtainMessage(DLNA_VOL,vol);
           		renderHandler.sendMessage(mMsg5);
           		Log.i(TAG, "mMsg"+mMsg5);
			}
          	 break;
           case DLNA_MUTE:
        	   Message mMsg6;
        	   if (renderHandler!=null) {
           		mMsg6=renderHandler.obtainMessage(DLNA_MUTE,mute);
           		renderHandler.sendMessage(mMsg6);
           		Log.i(TAG, "mMsg"+mMsg6);
			}
          	 break;
           case DLNA_CURPOS:
        	   Message mMsg7;
        	   if (renderHandler!=null) {
           		mMsg7=renderHandler.obtainMessage(DLNA_CURPOS,curpos);
           		renderHandler.sendMessage(mMsg7);
           		Log.i(TAG, "mMsg"+mMsg7);
			}
          	 break;
           case DLNA_Duration:
        	   Message mMsg8;
        	   if (renderHandler!=null) {
           		mMsg8=renderHandler.obtainMessage(DLNA_Duration,duration);
           		renderHandler.sendMessage(mMsg8);
           		Log.i(TAG, "mMsg"+mMsg8);
			}
          	 break;
             default:
            	 break;
             }  
         }  
     };
     
    /**
     * Static, so one registration serves every instance; a later setHandler replaces the earlier
     * handler, and null makes handleMessage drop all messages.
     */
    private static Handler renderHandler=null;
      
     public static void setHandler(Handler h) {    
	    	 renderHandler=h;
     }
    
     /**
      * Converts the stored MsgType to its int code through IntegerMsgname.
      */
     public int get_Msgtype(){
		 return IntegerMsgname(this.Msgtype);
	 }
     
	@Override
	public void renderinfo(String arg0, String arg1, String arg2, String arg3)
	{
		this.Deviceid=arg0;
		this.op_class=arg1;
		this.op_type=arg2;
		this.op_para=arg3;
		JSONObject jsonObject;
		
		Log.i(TAG, "renderinfo_arg0："+arg0);
		Log.i(TAG, "renderinfo_arg1："+arg1);
		Log.i(TAG, "renderinfo_arg2："+arg2);
		Log.i(TAG, "renderinfo_arg3："+arg3);
		
		// An unrecognised type maps to 1000, falls to default and is ignored.
		switch (IntegerOp_type(op_type)) {
		case DLNA_STATUS:
			// Only these three state strings are forwarded; any other string is dropped here.
			if(op_para!=null){
				if (op_para.equals("PLAYING")) {
					myHandler.sendEmptyMessage(PLAYING);
				}else if(op_para.equals("STOPPED")){
					myHandler.sendEmptyMessage(STOPPED);
				}else if(op_para.equals("PAUSED_PLAYBACK")){
					myHandler.sendEmptyMessage(PAUSED_PLAYBACK);				
				}
			}
			break;
		case DLNA_VOL:
			Log.d(TAG, "DLNA_VOL***********");
			if (op_para!=null) {
				this.vol=op_para;
				myHandler.sendEmptyMessage(DLNA_VOL);
			}
			break;
		case DLNA_MUTE:
			if (op_para!=null) {
				this.mute=op_para;
				myHandler.sendEmptyMessage(DLNA_MUTE);
			}
			break;
		case DLNA_CURPOS:
			if (op_para!=null) {
				// The position is read from the target field of a JSON object. If parsing fails or
				// the field is missing, getString throws, curpos keeps its previous value (null at
				// first), and the message is still posted.
				try {
					jsonObject = new JSONObject(op_para);
					curpos=jsonObject.getString("target");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				myHandler.sendEmptyMessage(DLNA_CURPOS);
			}
			break;
		case DLNA_Duration:
			if (op_para!=null) {
				try {
					// Same JSON handling as DLNA_CURPOS, storing the target field in duration.
					jsonObject = new JSONObject(op_para);
					duration=jsonObject.getString("target");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				myHandler.sendEmptyMessage(DLNA_Duration);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Maps the library enum to the int codes above by equals; any other value yields 1000, which
	 * msginfo ignores. A null msgtype throws NullPointerException.
	 */
	public int IntegerMsgname(Callbackinterface.MsgType msgtype){
		int x=1000;
		if (msgtype.equals(MsgType.MSG_INFO_STATUS_OK)) {
			x=MSG_INFO_STATUS_OK;
		}else if (msgtype.equals(MsgType.MSG_INFO_STATUS_BAD)) {
			x=MSG_INFO_STATUS_BAD;
		}else if (msgtype.equals(MsgType.MSG_INFO_OTHER)) {
			x=MSG_INFO_OTHER;
		}		
		return x;
	}

	/**
	 * Exact, case-sensitive matches; the volume type is matched by the string DLNA_VOLE, while the
	 * others match their constant names. A null op_type throws NullPointerException.
	 */
	public int IntegerOp_type(String op_type){
		int x=1000;
		if (op_type.equals("DLNA_STATUS")) {
			x=DLNA_STATUS;
		}else if (op_type.equals("DLNA_VOLE")) {
			x=DLNA_VOL;
		}else if (op_type.equals("DLNA_MUTE")) {
			x=DLNA_MUTE;
		}else if (op_type.equals("DLNA_CURPOS")) {
			x=DLNA_CURPOS;
		}else if (op_type.equals("DLNA_Duration")) {
			x=DLNA_Duration;
		}
		return x;
	}
	
	@Override
	public void msginfo(MsgType msgtype)
	{
		this.Msgtype=msgtype;
		Log.i(TAG, "msginfo_arg2："+msgtype);
		Log.i(TAG, "IntegerMsgname："+this.get_Msgtype());
		switch (this.get_Msgtype()) {
		case MSG_INFO_STATUS_OK:
			Log.e("TIME", "MSG_INFO_STATUS_OK");
			// Set before discovery starts, so InterfaceDlna commands are accepted from this point
			// on.
			flag_protocol_state=true;
			DeviceUtil.startFindDeviceList();
			break;
		case MSG_INFO_STATUS_BAD:
			// Cleared first, so InterfaceDlna stops issuing commands before the service is torn
			// down and the application's started flag is reset.
			flag_protocol_state=false;
			HisenseDeviceManager.getInstance().unInitDlnaService();
			Fly2tvApplication.setDLNA_STARTED(false);
			Log.e("TIME", "DLNA INIT FALIED");
			// 4005: ask the popup handler to show the TV error state after a delay
			if (Fly2TVActivity.mPopHandler != null) {
				Fly2TVActivity.mPopHandler.sendEmptyMessageDelayed(Config.NETCONNECT, 4000L);
			}
			// Finally routes MSG_INFO_STATUS_BAD through myHandler, so renderHandler, if set,
			// learns of the failure.
			myHandler.sendEmptyMessage(MSG_INFO_STATUS_BAD);
			break;
		case MSG_INFO_OTHER:
			break;
		default:
			break;
		}
	}

}
