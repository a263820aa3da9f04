/*
 * Tracks discovered TVs and the one currently connected, and drives the background work around
 * them. init stores the Context and starts MQTT setup on a thread. initDlnaService, which needs
 * that Context, downloads the avoid-name list and starts the DLNA protocol. startFindDevice
 * searches, and startRefreshDevice rebuilds the shared HisenseDeviceList from DLNA render devices,
 * dropping duplicates and avoided names, then reports through the registered CallBack. Connects
 * and disconnects route by transport protocol: value 1 goes to ToolsMqtt and other values to
 * HppDeviceManager. currentDevice is the state HisenseDeviceInterface reads before every command,
 * and most work runs on short-lived threads, so calls return before it finishes.
 */
package com.zalmevik.ms.interfaces;

import android.content.Context;

import com.zalmevik.ms.Utils.Log;
import com.zalmevik.ms.Utils.ParseXmlService;
import com.zalmevik.ms.deviceinfo.HisenseDevice;
import com.zalmevik.ms.deviceinfo.HisenseDeviceList;
import com.zalmevik.ms.interfaces.base.DeviceManager;
import com.zalmevik.ms.managers.HppDeviceManager;
import com.zalmevik.ms.promqtt.ToolsMqtt;
import com.zalmevik.multiscreen.dlna.Callbackinterface;
import com.zalmevik.multiscreen.dlna.DeviceInfo;
import com.zalmevik.multiscreen.dlna.DlnaInterface;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 *Register callbackinterace with to get device
 *Get device with ip or name.
 */
public class HisenseDeviceManager implements DeviceManager {
	private final static String TAG = "HisenseDeviceManager";
	/**
	 * Only cleared during unInit; the lists callers receive come from the static
	 * HisenseDeviceList.
	 */
	private ArrayList<HisenseDevice> devices;
	/**
	 * Set through setDeviceConnectInfo or setCurrentDevice; HisenseDeviceInterface reads it before
	 * each command, and null means nothing is connected.
	 */
	private HisenseDevice currentDevice;
	
	/**
	 * Static, though written through this in init and unInit; InitMqttServiceThread reads it when
	 * that thread runs.
	 */
	private static Context mContext = null;
	/**
	 * Result of the last avoid-list download; it starts empty and is replaced only when the server
	 * answers 200.
	 */
	private static HashMap<String, String> mHashMap = new HashMap<String, String>();
	/**
	 * Source of the avoid-name XML fetched by Getnodevicelist.
	 */
	private static String update_url = "http://devices.example/down/share/deviceavoidlist.xml";

	// Get back to the singleton deviceManager
	private static HisenseDeviceManager instance;
	private HppDeviceManager hppDeviceManager;
	private CallBack mDeviceCallBack;
	private DeviceSearchThread deviceSearchThread;
	private UnInitThread uninitThread;
	private InitMqttServiceThread initMqttThread;
	private InitDlnaServiceThread initDlnaThread;
	private UnInitDlnaServiceThread uninitDlnaThread;
	private DeviceFreashThread deviceFreshThread;

	public static HisenseDeviceManager getInstance() {
		synchronized (HisenseDeviceManager.class) {
			if (instance == null) {
				instance = new HisenseDeviceManager();
			}
			return instance;
		}
	}

	public HisenseDeviceManager() {
		devices = new ArrayList<HisenseDevice>();
		hppDeviceManager = HppDeviceManager.getHppDeviceManager();

	}

	@Override
	public void init(Context context, boolean isDebug) {
		// Must run before initDlnaService, which checks the Context stored in
		// HisenseMultiScreenRegister.
		this.mContext = context;
		HisenseMultiScreenRegister.setContext(mContext);
		HisenseMultiScreenRegister.setDebug(isDebug);
		initMqttThread = new InitMqttServiceThread();
		initMqttThread.start();
		// Called only for its log line; the version string is a constant.
		HisenseDeviceManager.getSdkVersion();
	}

	public static String getSdkVersion() {
		Log.v(TAG, "getSdkVersion = " + "3.01.001");
		return "3.01.001";
	}

	@Override
	public void initDlnaService() {

		// Nothing starts without a Context from init. The avoid-list download and the DLNA start
		// run on separate threads, so an early refresh may still see the built-in avoid list.
		if (HisenseMultiScreenRegister.getContext() != null) {
			Getnodevicelist.start();
			initDlnaThread = new InitDlnaServiceThread();
			initDlnaThread.start();
		}
	}

	@Override
	public void unInitDlnaService() {
		uninitDlnaThread = new UnInitDlnaServiceThread();
		uninitDlnaThread.start();
	}

	/**
	 * Stop searching if application is closed
	 */
	@Override
	public void unInit() {
		// The Context is cleared here, before the cleanup thread starts.
		this.mContext = null;
		uninitThread = new UnInitThread();
		uninitThread.start();
	}

	/**
	 * Start back ground search thread
	 */
	@Override
	public void startFindDevice() {
		deviceSearchThread = new DeviceSearchThread();
		deviceSearchThread.start();
	}
  
  /* 
   * startRefreshDevice() rebuilds the device list from the DLNA LAN devices
  */
	@Override
	public void startRefreshDevice() {
		deviceFreshThread = new DeviceFreashThread();
		deviceFreshThread.start();
	}
	
	
  

	@Override
	public void stopFindDevice() {
		
	  	
		// Fires the finished callback directly, so setDeviceCallBack must come first; the search
		// thread is not stopped here.
		mDeviceCallBack.onDeviceListFindFinished();
	}
  
  /*
   * Get current connected device
   * @Return HisneseDevice
  */
	@Override
	public HisenseDevice getCurrentDevice() {
		return currentDevice;
	}

  /*
   * Get device via devName.
   *  @Return HisneseDevice
  */
	@Override
	public HisenseDevice getDeviceByName(String devName) {
		// Looks up the shared list filled by updateHisenseDeviceList, not the local devices field.
		return HisenseDeviceList.getDeviceByName(devName);
	}

	/*
	 *Get device via devIp 
	*/
	@Override
	public HisenseDevice getDeviceByIp(String devIp) {
		return HisenseDeviceList.getDeviceByIp(devIp);
	}

	@Override
	public ArrayList<HisenseDevice> getDeviceList() {
		return HisenseDeviceList.getDeviceList();
	}

	/*
	 *Return HisenseDeviceList.getDeviceCount();
	*/
	@Override
	public int getDeviceCount() {
		return HisenseDeviceList.getDeviceCount();
	}

	/*
	 *Register a listener for getting setDeviceCallBack(listener); 
	*/
	@Override
	public void setDeviceCallBack(CallBack listener) {
		this.mDeviceCallBack = listener;
	}

	/*Connecting device.
	 *If device uses MQTT, connect ToolsMqtt
	 *otherwise, connect hppDeviceManager
	*/
	@Override
	public void connectDevice(HisenseDevice device) {
		if (device != null) {
			// The old device is disconnected first, whatever its transport. currentDevice is not
			// set to the new device here.
			disConnectDevice(currentDevice);
			//if protocol trans is mqtt
			if (device.getTransProtocol() == 1) {
				ToolsMqtt.getInstance().connect(device);
			} else {
				hppDeviceManager.connectDevice(device);
			}
		}
	}

	@Override
	public void disConnectDevice() {
		disConnectDevice(currentDevice);
	}

	private void disConnectDevice(HisenseDevice device) {
		if (device != null) {
			// The MQTT branch leaves currentDevice as it is; only the other branch clears it,
			// firing onDeviceDisConnect through setDeviceConnectInfo.
			if (device.getTransProtocol() == 1) {
				ToolsMqtt.getInstance().disconnect();
			} else {
				setDeviceConnectInfo(null);
				hppDeviceManager.disConnectDevice();
			}
		}
	}

	/*
	 *Device callback
	*/
	public void setDeviceConnectInfo(HisenseDevice device) {
		// Without a listener the device is still recorded, just not reported.
		if (mDeviceCallBack == null) {
			Log.d(TAG, "device call back not set!");
			setCurrentDevice(device);
			return;
		}
		if (device == null) {
			setCurrentDevice(null);
			mDeviceCallBack.onDeviceDisConnect();
		} else {
			setCurrentDevice(device);
			mDeviceCallBack.onDeviceConnected();
		}
	}

	// Set the current device
	public void setCurrentDevice(HisenseDevice device) {
		this.currentDevice = device;
	}

	/*
	 *Get current devicecallback
	*/
	public CallBack getCallBack() {
		return this.mDeviceCallBack;
	}

	//Print device information
	private void printDeviceInfo() {
		// Entries that are null are skipped rather than logged.
		for (int j = 0; j < HisenseDeviceList.getDeviceCount(); j++) {
			if ((null == HisenseDeviceList.getDeviceList())
					|| (null == HisenseDeviceList.getDeviceList().get(j))) {
				continue;
			}
			Log.i(TAG, "DEVICE " + j + ":"
					+ HisenseDeviceList.getDeviceList().get(j).getName());

		}
	}

	class DeviceFreashThread extends Thread {
		@Override
		public void run() {
			updateHisenseDeviceList();
		}
	}

	//Device search thread
	class DeviceSearchThread extends Thread {

		@Override
		public void run() {
			Log.v(TAG, "Dlna start searchDevices");
			// Results are not read here; updateHisenseDeviceList later pulls the LAN list from
			// DlnaInterface.
			DlnaInterface.searchDevices(
					Callbackinterface.ProtocolType.PROTOCOL_DLNA, 0);
		}
	}

	//Downloads the list of device names to avoid
	public static class Getnodevicelist {

		public static void start() {
			// The lock only covers creating and starting the thread, not the download itself.
			synchronized (Getnodevicelist.class) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						Log.v(TAG, "Getnodevicelist");
						try {
							URL url = new URL(update_url);
							HttpURLConnection http = (HttpURLConnection) url
									.openConnection();
							// Only a 200 response replaces mHashMap; any exception returns before
							// the avoid list is touched.
							if (http.getResponseCode() == 200) {
								InputStream inStream = http.getInputStream();

								ParseXmlService service = new ParseXmlService();
								mHashMap = service.parseXml(inStream);

							}

						} catch (Exception e) {
							e.printStackTrace();
							return;
						}

						// A map with no deviceinfo entry passes null on, which sets the avoid list
						// to null, so later refreshes filter no names.
						if (mHashMap != null) {
							String deviceinfo = mHashMap.get("deviceinfo");
							Log.v(TAG, "avoid deviceinfo=" + deviceinfo);
							HisenseMultiScreenRegister
									.setDeviceInfo(deviceinfo);

						}

					}
				}).start();

			}

		}

	}

	
	
	//Starts the DLNA protocol
	class InitDlnaServiceThread extends Thread {
		@Override
		public void run() {
			Log.v(TAG, "InitDlnaServiceThread");
			DlnaInterface.startProtocol(
					Callbackinterface.ProtocolType.PROTOCOL_DLNA,
					HisenseMultiScreenRegister.getContext());
		}
	}

	//start up mqtt service callback
	class InitMqttServiceThread extends Thread {

		@Override
		public void run() {
			Log.v(TAG, "InitMqttServiceThread");
			// Reads the static Context when the thread runs, not when it was started.
			ToolsMqtt.getInstance().init(mContext);

		}
	}

	//Uninit DlnaService callback
	class UnInitDlnaServiceThread extends Thread {
		@Override
		public void run() {
			Log.v(TAG, "UnInitDlnaServiceThread");
			DlnaInterface
					.closeProtocol(Callbackinterface.ProtocolType.PROTOCOL_DLNA);

		}
	}

	
	/*
	 * UnInitThread clears the device list, stops the search,
	 * sets currentDevice null and uninits hppDeviceManager
	*/
	class UnInitThread extends Thread {
		@Override
		public void run() {
			Log.v(TAG, "unInit");
			initDeviceList();
			if (deviceSearchThread != null) {
				deviceSearchThread.interrupt();
			}
			setCurrentDevice(null);
			hppDeviceManager.unInit();
			try {
				// finalize is called directly on the singleton; any Throwable is printed and
				// swallowed.
				instance.finalize();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
  
  //update HisenseDevice, maintaining the avoidname(which in HisenseMultiScreenRegister) 
	private void updateHisenseDeviceList() {
		// Null when the DLNA query failed; then nothing is updated and no callback fires.
		ArrayList<HisenseDevice> hisenseDeviceList = getHisenseDeviceList();

		boolean canadd;
		if (hisenseDeviceList != null) {
			ArrayList<HisenseDevice> hisenseDevice = new ArrayList<HisenseDevice>();
			// Keeps every entry except the first of each group sharing IP and device type, when a
			// later one exists. For [A, B, A2] with A and A2 on one IP and type, i = 0 meets j = 2
			// and is dropped. B stays, and A2 stays because its first match j = 0 is earlier,
			// giving [B, A2].
			for (int i = 0; i < hisenseDeviceList.size(); i++) {

				canadd = false;
				for (int j = 0; j < hisenseDeviceList.size(); j++) {
					if (hisenseDeviceList.get(i).deviceIp
							.equals(hisenseDeviceList.get(j).deviceIp)
							&& hisenseDeviceList.get(i).deviceType == hisenseDeviceList
									.get(j).deviceType) {
						if (i > j) {
							canadd = true;
							break;
						} else if (i == j) {
							canadd = true;
						} else {
							canadd = false;
							break;
						}
					} else {
						canadd = true;
					}
				}
				if (canadd) {
					hisenseDevice.add(hisenseDeviceList.get(i));
				}
			}
			String[] deviceAvoidName = HisenseMultiScreenRegister
					.getDeviceInfo();
			ArrayList<HisenseDevice> hppDeviceListNew = new ArrayList<HisenseDevice>();
			if (deviceAvoidName != null && deviceAvoidName.length > 0) {
				boolean hasAvoid = false;
				for (int i = 0; i < hisenseDevice.size(); i++) {

					// Counts the avoid names absent from the device name; the device is kept only
					// when every name is absent. For example, with names X and Y a device called
					// TV-X counts 1 of 2 and is dropped.
					int hasAvoidCount = 0;
					for (int j = 0; j < deviceAvoidName.length; j++) {
						hasAvoid = hisenseDevice.get(i).deviceName.contains(deviceAvoidName[j]);
						if (!hasAvoid) {
							hasAvoidCount++;
						}
					}
					if (hasAvoidCount == deviceAvoidName.length) {
						hppDeviceListNew.add(hisenseDevice.get(i));
					}
				}

			} else {
				// With no avoid names, every deduplicated device is kept.
				hppDeviceListNew = hisenseDevice;
			}

			// The shared list is replaced wholesale, so getDeviceList and the lookups only see the
			// newest scan.
			HisenseDeviceList.deviceListClear();
			HisenseDeviceList.addAll(hppDeviceListNew);
			if (null != currentDevice) {
				// The current device is matched by name; if it is no longer listed, it is
				// disconnected.
				HisenseDevice curDevice = getDeviceByName(currentDevice.getName());
				if (null == curDevice) {
					disConnectDevice(currentDevice);
				}
			}

			printDeviceInfo();
			// Called without a null check, so a listener must be set before refreshing.
			mDeviceCallBack.onDeviceListFindFinished();
			Log.v(TAG, "mDeviceCallBack.onDeviceListFindFinished()");
		}
	}

	private ArrayList<HisenseDevice> getHisenseDeviceList() {
		ArrayList<HisenseDevice> devs = null;
		try {

			// Only render-type DLNA devices are requested; any exception, including a null array,
			// leaves devs null.
			DeviceInfo[] deviceInfo = DlnaInterface.get_lan_device_list(Callbackinterface.DeviceType.DLNA_DEVICE_TYPE_RENDER);
			int deviceNum = deviceInfo.length;
			Log.v(TAG, "======getHppDeviceList deviceNum = ======" + deviceNum);
			devs = HisenseDevice.toHisenseDeviceInfo(deviceInfo, deviceNum);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return devs;
	}

	private void initDeviceList() {
		devices.clear();
	}

}
