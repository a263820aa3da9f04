/*
 * Java binding for a native DLNA and IGRS library. Static native methods do the protocol work, and
 * public static wrappers translate enums and compose arguments. startProtocol must run first,
 * handing the native side the app's data directory; the device queries and command helpers follow.
 * Commands funnel through sendCmd into setRenderStatus. Events come back through RenderInfo and
 * MsgPost, which forward them to the Callbackinterface set by setCallfunc.
 */
package com.zalmevik.multiscreen.dlna;

import android.content.Context;

import com.zalmevik.ms.Utils.Log;
import com.zalmevik.ms.interfaces.HisenseDeviceManager;
import com.zalmevik.multiscreen.dlna.Callbackinterface.MsgType;


public class DlnaInterface

{


	private static final String TAG = "DlnaInterface";
	public native static int  setPackagePathName(String packagePathName);
	
    static {
    	// A failed load is only logged; each native method then throws UnsatisfiedLinkError when
    	// called.
    	try{
        System.loadLibrary("labmdlna");
        System.loadLibrary("protocol_jni");
    	}catch(UnsatisfiedLinkError e){
    		Log.d(TAG,"load library fail!");
    	}
    }
    
    /**
     * Set through setCallfunc; while null, RenderInfo and MsgPost only log.
     */
    private static Callbackinterface cbInterface=null;
	private native static int  startProtocol(int ProtocolType);
	private native static int  closeProtocol(int ProtocolType);
	private native static int  searchDevices(int ProtocolType,int timeout);
	
	private native static DeviceInfo[]  getLanDeviceList(int DeviceType);
	private native static int  getLanDeviceNum(int DeviceType);
	private native static int  setRenderStatus(String UserID, String renderID, String ActionName,String ActionPara1,String ActionPara2,String ActionPara3,String ActionPara4);
	
	
	public native static String  getLanDeviceResource();
	public native static int setLanDeviceResource(String ResourceType, String Category, int DetailNum, int Dur, int CtrlType);
	private native static int postResource(String User, String device, String DeviceType,String Category,String ResourceType,String url, int Dur,String CtrlType, String UserName, long key);
	public native static int cancelShareResource();
	public native static int shareResource(String url);
	public native static DeviceInfo getOwnDevice();
	
	/**
	 * Passes /data/data/<package> to the native side and prepares its MediaServer subdirectory
	 * through FileUtil before starting; e.g. package a.b gives /data/data/a.b/MediaServer/. The
	 * protocol code sent is the enum ordinal.
	 */
	public static int startProtocol(Callbackinterface.ProtocolType protocoltype,Context context)
	{
		String PackagePath = context.getPackageName();
		String PackagePathAll = "/data/data/"+PackagePath+"/MediaServer/";
		Log.d(TAG,"PackagePath is------- :"+PackagePathAll);
		setPackagePathName("/data/data/"+PackagePath);
		FileUtil.Fileinit(context,PackagePathAll);
		return startProtocol(protocoltype.ordinal());
		
    }
	
	/**
	 * Maps DLNA to 0, IGRS to 1 and any other type, such as PROTOCOL_OTHER, to 100 before the
	 * native close.
	 */
	public static int closeProtocol(Callbackinterface.ProtocolType protocoltype)
	{
		
		int InProtocoltype = 100;
		switch(protocoltype)
		{
		case PROTOCOL_DLNA:
			InProtocoltype = 0;
			break;
		case PROTOCOL_IGRS:
			InProtocoltype = 1;
			break;
		default:
			InProtocoltype = 100;
		}
		return closeProtocol(InProtocoltype);
	}
	
	/**
	 * Same 0/1/100 mapping as closeProtocol; timeout goes to the native search unchanged.
	 */
	public static int searchDevices(Callbackinterface.ProtocolType protocoltype,int timeout)
	{
		
		int InProtocoltype = 100;
		
		switch(protocoltype)
		{
		case PROTOCOL_DLNA:
			InProtocoltype = 0;
			break;
		case PROTOCOL_IGRS:
			InProtocoltype = 1;
			break;
		default:
			InProtocoltype = 100;
		}
		Log.d(TAG,"SearchDevices("+Integer.toString(InProtocoltype)+")");
		return searchDevices(InProtocoltype,timeout);

	}
	
	/**
	 * Maps the five device types to codes 0 through 4 in declaration order, or 100 for anything
	 * else, and returns the native array.
	 */
	public static DeviceInfo[] get_lan_device_list(Callbackinterface.DeviceType devicetype)
	{
		int InDeviceType = 100;
		
		switch(devicetype)
		{
		case DLNA_DEVICE_TYPE_SERVER:
			InDeviceType = 0;
			break;
		case DLNA_DEVICE_TYPE_RENDER:
			InDeviceType = 1;
			break;
		case DLNA_DEVICE_TYPE_SERVERANDRENDER:
			InDeviceType = 2;
			break;
		case DLNA_DEVICE_TYPE_NULL:
			InDeviceType = 3;
			break;
		case DLNA_DEVICE_TYPE_UNKNOWN:
			InDeviceType = 4;
			break;
		default:
			InDeviceType = 100;
		}
		
		Log.d(TAG,"get_lan_device_list("+Integer.toString(InDeviceType)+")");
		return getLanDeviceList(InDeviceType);
	}
	
    /**
     * Uses the same 0 to 4 device codes as get_lan_device_list and returns the native count.
     */
    public static int get_lan_device_num(Callbackinterface.DeviceType devicetype)
	{
    	int InDeviceType = 100;
		
		switch(devicetype)
		{
		case DLNA_DEVICE_TYPE_SERVER:
			InDeviceType = 0;
			break;
		case DLNA_DEVICE_TYPE_RENDER:
			InDeviceType = 1;
			break;
		case DLNA_DEVICE_TYPE_SERVERANDRENDER:
			InDeviceType = 2;
			break;
		case DLNA_DEVICE_TYPE_NULL:
			InDeviceType = 3;
			break;
		case DLNA_DEVICE_TYPE_UNKNOWN:
			InDeviceType = 4;
			break;
		default:
			InDeviceType = 100;
		}
		Log.d(TAG,"get_lan_device_num("+Integer.toString(InDeviceType)+")");
		return getLanDeviceNum(InDeviceType);
	}
    
    /**
     * Only protocol 1 reaches the native setRenderStatus, with the word PROTOCOL in the action
     * name replaced by DLNA, so PROTOCOL_PLAY is sent as DLNA_PLAY. ActionUser and ActionClass
     * fill the user and render slots, and the last three slots are empty. Any other protocol
     * returns 1 without a native call.
     */
    public static int sendCmd(String ActionUser,int ActionProtocol,String ActionClass,String ActionName,String ActionParam)
	{
    	int Ret ;
    	switch(ActionProtocol)
    	{
    	case 1:
    		String IGRSActionName = ActionName.replace("PROTOCOL", "DLNA");
    		Log.i("DlnaInterface"," ActionUser="+ActionUser+" ActionProtocol="+ActionProtocol
    				+" ActionClass="+ActionClass+" ActionName="+IGRSActionName+" ActionParam="+ActionParam);
    		Ret = setRenderStatus(ActionUser,ActionClass,IGRSActionName,ActionParam,"","","");
    		break;
    	default:
    		Ret = 1;
    	}
    	
    	return Ret;
	}    
    
    public static void setCallfunc(Callbackinterface ci)
    {
    	cbInterface=ci;
    }
    
    /**
     * Forwards a render event to the registered callback, or only logs when none is set.
     */
    public static void RenderInfo(String deviceid,String op_class,String op_type,String op_para)
    {
    	if(cbInterface!=null)
    	{
    		Log.d(TAG,"RenderInfo("+","+op_class+","+op_type+","+op_para+")");
    		cbInterface.renderinfo(deviceid,op_class,op_type,op_para);	
    	}else
    	{
    		Log.i(TAG,"please init interface for null");
    	}
    }
    
    /**
     * Matches para7 against MsgType ordinals, e.g. 1 gives MSG_INFO_OFFLINE. Online and offline
     * events trigger a refresh on the shared device manager instead of reaching the callback;
     * other types go to msginfo. An unmatched number or a missing callback is only logged. The six
     * strings are used only for logging.
     */
    public static void MsgPost(String para1,String para2,String para3,String para4,String para5,String para6,int para7)
    {
    	Log.d(TAG,  "notify type is:"+para7+";data is :"+para1+","+para2+","+para3+","+para4+","+para5+","+para6);
      
    	if(cbInterface!=null)
    	{
    		MsgType typeArray[]=MsgType.values();
    		MsgType targettype=null;
    		for(MsgType msg:typeArray){
    		   if(msg.ordinal()==para7){
    		     targettype=msg;
    		     break;
    		   }
    		}
    		
    		if(targettype!=null){
    		    if(targettype==MsgType.MSG_INFO_ONLINE||targettype==MsgType.MSG_INFO_OFFLINE){

    		        HisenseDeviceManager.getInstance().startRefreshDevice();
    		    }else{
    		        cbInterface.msginfo(targettype);
    		    }
    		}else{
    		    Log.i(TAG,"MsgType not fix right msg");
    		}
    	}else
    	{
    		Log.i(TAG,"please init interface for null");
    	}
    	
    }
    
    
    /**
     * Posts a resource path to the target device with fixed dlna fields, user myDevId, control
     * type ABS and key 0.
     */
    public static int pushImageOrVideo(String deviceId,String resourcePath)
	{
		return postResource("myDevId", deviceId, "dlna", "dlna", "dlna", resourcePath, 0,"ABS","dlna", 0);
	}
    
    /**
     * Same call as pushImageOrVideo but with a null user.
     */
    public static int pushNetVideo(String deviceId,String resourcePath)
	{
		return postResource(null, deviceId, "dlna", "dlna", "dlna", resourcePath,0,"ABS","dlna",0);
	}
    
    /**
     * The send helpers below all use protocol 1 and class dlna, so they go through sendCmd's
     * rename; deviceId fills the user slot.
     */
    public static int sendPlayCmd(String deviceId)
	{
		return sendCmd(deviceId, 1, "dlna", "PROTOCOL_PLAY", "");
	}
    
    public static int sendPauseCmd(String deviceId)
	{
		return sendCmd(deviceId, 1, "dlna", "PROTOCOL_PAUSE", "");
	}
    
    /**
     * prog is sent as a relative-time target, e.g. 30 gives {"unit":"REL_TIME","target":"30"}.
     */
    public static int sendSetSeekCmd(String deviceId,int prog)
	{
		String seekString = "{" + "\"" + "unit" + "\"" + ":" + "\"" + "REL_TIME" + "\"" + "," + "\"" + "target"+ "\""+":" +"\""+String.valueOf(prog)+"\"" + "}";
		Log.i(TAG, "setSeek: "+seekString);
		return sendCmd(deviceId, 1, "dlna","PROTOCOL_SEEK", seekString);
	}
    
    public static int sendGetCurPosCmd(String deviceId)
	{
		return sendCmd(deviceId, 1, "dlna", "PROTOCOL_GET_CurPos","");
	}
    
    public static int sendGetDurationCmd(String deviceId)
	{
		return sendCmd(deviceId, 1, "dlna", "PROTOCOL_GET_Duration","");
	}
    
    public static int sendStopCmd(String deviceId)
	{
		return sendCmd(deviceId, 1, "dlna", "PROTOCOL_STOP", "");
	}
    
    /**
     * Sends the same PROTOCOL_STOP action as sendStopCmd.
     */
    public static int sendExitCmd(String deviceId)
	{
		return sendCmd(deviceId, 1, "dlna", "PROTOCOL_STOP", "");
	}
    
    /**
     * The volume travels as its decimal string, e.g. 40 becomes "40".
     */
    public static int sendSetVolumeCmd(String deviceId,int volume)
	{
		return sendCmd(deviceId, 1, "dlna", "PROTOCOL_SET_VOLE", String.valueOf(volume));
	}
    
    public static int sendGetVolumeCmd(String deviceId)
	{
		return sendCmd(deviceId, 1, "dlna", "PROTOCOL_GET_VOLE","");
	}
    
    /**
     * isMute is sent as its decimal string, as passed by the caller.
     */
    public static int sendSetMuteCmd(String deviceId,int isMute)
	{
		return sendCmd(deviceId, 1, "dlna", "PROTOCOL_SET_MUTE",String.valueOf(isMute));
	}
    
    public static int sendGetIsMuteCmd(String deviceId)
	{
		return sendCmd(deviceId, 1, "dlna", "PROTOCOL_GET_MUTE", "");
	}
}
