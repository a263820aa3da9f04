/*
 * Defines the callbacks that DlnaInterface delivers to the app, and the enums whose positions it
 * turns into native integer codes.
 */
package com.zalmevik.multiscreen.dlna;

public interface Callbackinterface {
	
	/**
	 * Order matters: MsgPost maps an incoming integer to the constant with that ordinal, e.g. 8 to
	 * MSG_INFO_EPG.
	 */
	public enum MsgType
	{
		MSG_INFO_ONLINE,
		MSG_INFO_OFFLINE,
		MSG_INFO_LAN_MUSIC,
		MSG_INFO_LAN_VIDEO,
		MSG_INFO_LAN_PIC,
		MSG_INFO_YUPOO,
		MSG_INFO_QIYI,
		MSG_INFO_LETV,
		MSG_INFO_EPG,
		MSG_INFO_VOICE,
		MSG_INFO_INPUT,
		MSG_INFO_STATUS_OK,
		MSG_INFO_STATUS_BAD,
		MSG_INFO_GAME,
		MSG_INFO_RESOURCE_STATUS,
		MSG_INFO_PPTV,
        MSG_INFO_RENDER_CONTROL,
		MSG_INFO_OTHER,
	}
	
	 enum DeviceType 
	{
		DLNA_DEVICE_TYPE_SERVER,
		DLNA_DEVICE_TYPE_RENDER,
		DLNA_DEVICE_TYPE_SERVERANDRENDER,
		DLNA_DEVICE_TYPE_NULL,
		DLNA_DEVICE_TYPE_UNKNOWN,  
	}
	 /**
	  * startProtocol passes the ordinal (0, 1, 2). closeProtocol and searchDevices map DLNA to 0,
	  * IGRS to 1 and anything else to 100.
	  */
	 enum ProtocolType 
	{
		PROTOCOL_DLNA,
		PROTOCOL_IGRS,
		PROTOCOL_OTHER,
	}

	public void msginfo(MsgType type);
	
	public void renderinfo(String Reqip,String cmd,String action,String parameter);

}
