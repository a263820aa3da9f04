/*
 * Coordinates discovering, choosing, connecting and disconnecting TV devices, keeping the results
 * as static state on Fly2tvApplication. startFindDeviceList disconnects, installs deviceCallBack
 * and starts discovery; when discovery finishes, the callback stores the list and
 * afterDevcieFindFinished auto-connects to the only device or to the last-used IP. Connection
 * failures retry through the shared mConnectNumber counter until it reaches zero, then
 * setDeviceInfo records the outcome; success resets the counter. After a connection, two
 * background threads query the TV over HTTP on port 7778 for its device id and live-push support,
 * and state changes are broadcast and sent to several activity handlers.
 */
package com.zalmevik.ms.fly2tv.Device;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalmevik.ms.deviceinfo.HisenseDevice;
import com.zalmevik.ms.fly2tv.DataReport.LogReportManager;
import com.zalmevik.ms.fly2tv.Fly2TVActivity;
import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.activity.ActivityRemote;
import com.zalmevik.ms.fly2tv.activity.ActivityRemoteInput;
import com.zalmevik.ms.fly2tv.activity.VideoActivity;
import com.zalmevik.ms.fly2tv.ui.device.DeviceScanActivity;
import com.zalmevik.ms.fly2tv.utils.AudioPlayer;
import com.zalmevik.ms.fly2tv.utils.Config;
import com.zalmevik.ms.fly2tv.utils.Util;
import com.zalmevik.ms.fly2tv.widget.Log;
import com.zalmevik.ms.interfaces.HisenseDeviceInterface;
import com.zalmevik.ms.interfaces.HisenseDeviceManager;
import com.zalmevik.ms.interfaces.base.DeviceManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public class DeviceUtil {

	private static final String TAG = "DeviceUtil";

	/**
	 * Device of the connect in progress; the callbacks reuse it for retries and to record the
	 * result, and disconnectDevice clears it.
	 */
	private static HisenseDevice mDevice;
	/**
	 * Remaining connect attempts. Starting at 3, failures drop it to 2 and 1 (each retries) and
	 * then 0, which reports failure, so there are three attempts in total.
	 */
	private static int mConnectNumber = 3;
	private static ArrayList<HisenseDevice> sDeviceList = null;
	public static String lastConnectType = "1";//1表示自动连接上次连接设备
	/**
	 * A value of -1 means no user search is being timed; GetDeviceID reports the elapsed
	 * milliseconds and resets it to -1.
	 */
	public static long time_search_by_user = -1;//记录用户手动搜索的时间


	public static void setConnectnumber(int mConnectnumber) {
		mConnectNumber = mConnectnumber;
	}

  /**
   * A null device is ignored. The voice socket is closed before connecting, and the handling
   * device is set so afterDevcieFindFinished does not start a second auto-connect while this one
   * is pending; the result comes back asynchronously through deviceCallBack, which reads mDevice.
   */
  public static void connectDevice(HisenseDevice device) {
	  if (device != null){
		  if(Config.isStartVoiceToMe&&(AudioPlayer.sSocketHandler!=null)){
				AudioPlayer.sSocketHandler.sendEmptyMessage(Config.CLOSE_SOCKET);
			}

			mDevice = device;
			Fly2tvApplication.setHandlingDevice(mDevice);
		  	HisenseDeviceManager.getInstance().connectDevice(mDevice);
	  }
  }

	/**
	 * Clears every app-level trace of the connection (current and handling device, TV id,
	 * live-push flag) and the voice socket; startFindDeviceList calls it before every search, so
	 * it also runs when nothing is connected.
	 */
	public static void disconnectDevice() {
		Log.d(TAG, "disconnectDevice");
		HisenseDeviceInterface.getInstance().startSendDisConnect();
		HisenseDeviceManager.getInstance().disConnectDevice();
		Fly2tvApplication.setCurrentDevice(null);
		Fly2tvApplication.setTVSupportLivePush(false);
		Fly2tvApplication.setTVDeviceId("");
		Fly2tvApplication.setHandlingDevice(null);

		if(Config.isStartVoiceToMe){
			Log.d(TAG, "Config.isStartVoiceToMe == "+Config.isStartVoiceToMe);
			if(AudioPlayer.sSocketHandler!=null){
				AudioPlayer.sSocketHandler.sendEmptyMessage(Config.CLOSE_SOCKET);
			}
		}
		mDevice = null;

	}

  /**
   * Takes two paths. If an abnormal-disconnect reconnect is in progress and the device is reported
   * without remote support, as the final-failure callback does, the connection state is cleared,
   * the UI and a status-0 broadcast are notified, and discovery restarts. Otherwise the device is
   * stored as current and last used with the given support flag, and the id and live-push queries
   * start.
   */
  public static void setDeviceInfo(HisenseDevice device, boolean isSuppportRemote) {
	  if (Fly2tvApplication.getBreakReconnect() && (!isSuppportRemote)) {//break connect reconnect fail
		  Log.v(TAG,"异常断开重连失败");
		  Fly2tvApplication.setBreakReconnect(false);
		  Fly2tvApplication.setCurrentDevice(null);
		  Fly2tvApplication.setHandlingDevice(null);
		  if (ActivityRemote.mInputHandler != null) {
			  ActivityRemote.mInputHandler.sendEmptyMessage(Config.TOAST_DEVICESIDCONNECT);
		  }
		  if (ActivityRemoteInput.mInputHandler != null) {
			  ActivityRemoteInput.mInputHandler.sendEmptyMessage(Config.TOAST_DEVICESIDCONNECT);
		  }
		  if (Fly2TVActivity.mPopHandler != null) {
			  Fly2TVActivity.mPopHandler.sendEmptyMessage(Config.TOAST_DEVICESIDCONNECT);
			  Fly2TVActivity.mPopHandler.sendEmptyMessage(Config.DEVICEDISCONNECT);
		  }
		  Intent intent = new Intent();
		  intent.setAction("android.intent.action.DEVICE_CONNECT_STATUS");
		  intent.putExtra("status", 0);
		  Fly2tvApplication.getAppContext().sendBroadcast(intent);

		  // startFindDeviceList disconnects first, so the reconnect ends with all connection state
		  // cleared before searching again.
		  startFindDeviceList();
		  return;
	  }
	  Log.d(TAG, "device == " + device);
	  Fly2tvApplication.setCurrentDevice(device);
	  Fly2tvApplication.setLastDevice(device);
	  Fly2tvApplication.setLastUseDeviceName(device);
	  Fly2tvApplication.setLastUseDeviceIP(device);
	  Fly2tvApplication.setSupportRemote(isSuppportRemote);
	  Fly2tvApplication.setHandlingDevice(null);
	  // Both threads read getCurrentDevice, so they have to start after setCurrentDevice above or
	  // they would do nothing.
	  GetDeviceID.start();
	  GetLivePush.start();
	  if (Fly2TVActivity.mPopHandler != null) {
		  Fly2TVActivity.mPopHandler.sendEmptyMessage(Config.DEVICECONNECTSUCCESS);
	  }
	  DeviceScanActivity.sendMessage(2, null);
	  if (isSuppportRemote && VideoActivity.mHanderPlay != null) {
		  VideoActivity.mHanderPlay.sendEmptyMessage(Config.REFRESHCTRLVIEW);
	  }
	  // Screenshot fetching needs both remote support and the capture flag set elsewhere in the
	  // app.
	  if(isSuppportRemote&&Fly2tvApplication.getCapScreenMessageFlag()){
		  Log.e(TAG,"startGetTVScreenShot");
		  HisenseDeviceInterface.getInstance().startGetTVScreenShot();
	  }
  }

	/**
	 * Lines are joined without separators, so "a\nb" becomes "ab", and the platform default
	 * charset is used. A read error is printed and whatever was read so far is returned; the
	 * stream is closed in every case.
	 */
	public static String convertStreamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * Returns at once if no list has been stored. The first loop swaps the current device for the
	 * fresh list entry with the same IP and name, so later reads use the newly discovered object.
	 */
	public static void afterDevcieFindFinished() {
		if(Fly2tvApplication.getDeviceList()==null){
			return;
		}
		int size = Fly2tvApplication.getDeviceList().size();
		if (null != Fly2tvApplication.getCurrentDevice()) {
			for (int i=0; i<size; i++) {
				if (!(Fly2tvApplication.getDeviceList().get(i).getIp().equals(Fly2tvApplication.getCurrentDevice().getIp())
						&& Fly2tvApplication.getDeviceList().get(i).getName().equals(Fly2tvApplication.getCurrentDevice().getName()))) {
					continue;
				} else {
					Fly2tvApplication.setCurrentDevice(Fly2tvApplication.getDeviceList().get(i));
				}
			}
		}
		// The do-while(false) is a breakable block: auto-connect is skipped while a connect is
		// pending, when a device is already current, or when the list is empty.
		do {
			if (null != Fly2tvApplication.getmHandlingDevice()) {
				break ;
			}

			if (null != Fly2tvApplication.getCurrentDevice()) {

				break;
			}

			Log.i(TAG, "receive FIND_DEVICE_FINISHED device size = " + size);
			if (size == 0) {
				break ;
			} else if (1 == size) {
				Log.i(TAG, "dlna find device list == 1");
				HisenseDevice device = Fly2tvApplication.getDeviceList().get(0);
				if (null != device) {
					DeviceUtil.setConnectnumber(3);
					HashMap<String, String> map = LogReportManager.getInstance().getPublic();
					map.put(LogReportManager.srceventcode, "200000");
					map.put(LogReportManager.EventCode, "202000");
					map.put(LogReportManager.EventPos, "000");
					map.put(LogReportManager.EventType, "202");
					map.put(LogReportManager.IsAuto, "1");
					map.put(LogReportManager.ishitv, device.getDeviceType() == 0 ?"1" : "0");
					LogReportManager.getInstance().writeLogReport(map);
					DeviceUtil.connectDevice(device);
				}

			} else {
				Log.i(TAG, "dlna find device list > 1");
				String lastdevicename = Fly2tvApplication.getLastUseDeviceName();
				String lastdeviceIP = Fly2tvApplication.getLastUseDeviceIP();
				Log.i(TAG, "last device name = " + lastdevicename + ",,lastdeviceIP" +lastdeviceIP);
				HisenseDevice tem = Fly2tvApplication.getDeviceList().get(0);
				for (int i=0; i<size; i++) {
					HisenseDevice device = Fly2tvApplication.getDeviceList().get(i);
					if (device != null) {
						String devicename = device.getName();
						String deviceIP = device.getIp();
						Log.i(TAG, "device" + i + ":: name = " + devicename);
						Log.i(TAG, "device" + i + ":: IP = " + deviceIP);
						if (deviceIP.equals(lastdeviceIP)) {
							tem = device;
						}
						continue;
					} else {
						continue;
					}
				}
				if (tem != null) {
					DeviceUtil.setConnectnumber(3);
					HashMap<String, String> map = LogReportManager.getInstance().getPublic();
					map.put(LogReportManager.srceventcode, "200000");
					map.put(LogReportManager.EventCode, "202000");
					map.put(LogReportManager.EventPos, "000");
					map.put(LogReportManager.EventType, "202");
					map.put(LogReportManager.IsAuto, "1");
					map.put(LogReportManager.ishitv, tem.getDeviceType() == 0 ?"1" : "0");
					LogReportManager.getInstance().writeLogReport(map);
					DeviceUtil.connectDevice(tem);
				}
			}
		} while (false);
	}

  /**
   * Single listener for manager events; it works on mDevice and mConnectNumber, so only one
   * connect attempt can be tracked at a time.
   */
  private static DeviceManager.CallBack deviceCallBack =  new DeviceManager.CallBack() {

	  @Override
	  public void onDeviceConnectFailed() {
		  Log.d(TAG, "device connect failed");
		  // Retries while attempts remain; the failure is reported only when the count is exactly
		  // 0, so extra failure events after that do nothing.
		  mConnectNumber--;
		  if (mConnectNumber > 0) {
			  connectDevice(mDevice);
		  } else if (mConnectNumber == 0) {
			  setDeviceInfo(mDevice, false);
		  }
	  }

	  @Override
	  public void onDeviceConnected() {
		  Log.d(TAG, "device connect success");
		  setConnectnumber(3);
		  setDeviceInfo(mDevice, true);
		  Intent intent = new Intent();
		  intent.setAction("android.intent.action.DEVICE_CONNECT_STATUS");
		  intent.putExtra("status", 1);
		  Fly2tvApplication.getAppContext().sendBroadcast(intent);
	  }

	  @Override
	  public void onDeviceDisConnect() {
		  Log.d(TAG, "onDeviceDisConnect");
		  if(Fly2TVActivity.mPopHandler != null){
			  Fly2TVActivity.mPopHandler.sendEmptyMessage(Config.DEVICEDISCONNECT);
		  }
		  Intent intent = new Intent();
		  intent.setAction("android.intent.action.DEVICE_CONNECT_STATUS");
		  intent.putExtra("status", 0);
		  Fly2tvApplication.getAppContext().sendBroadcast(intent);

	  }

	  @Override
	  public void onDeviceListFindFinished() {
		  Log.d(TAG, "devicelist find finished");

		  sDeviceList = HisenseDeviceManager.getInstance().getDeviceList();
		  Log.d(TAG, "BEFORE sDeviceList size " + sDeviceList.size());
		  Fly2tvApplication.setDeviceList(sDeviceList);
		  afterDevcieFindFinished();
		  if (sDeviceList == null || sDeviceList.size() == 0) {
			  DeviceScanActivity.sendMessage(1, true);
		  } else {
			  DeviceScanActivity.sendMessage(2, true);
		  }
	  }
  };

  /**
   * Disconnecting first clears the current device, so the auto-connect in afterDevcieFindFinished
   * can run once results arrive; the callback is installed before discovery starts so the finish
   * event reaches it.
   */
  public static void startFindDeviceList() {
	  disconnectDevice();
	  HisenseDeviceManager.getInstance().setDeviceCallBack(deviceCallBack);
	  HisenseDeviceManager.getInstance().startFindDevice();
  }



    /**
     * Returns true only for a connected active network of Wi-Fi type; a null context, no network,
     * mobile data, any other type, or an exception all give false.
     */
    public static boolean isWifiConnect(Context context) {
        boolean isWiFi = false;
        if(context == null) {
            return isWiFi;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo info = cm.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    if(info.getType() == ConnectivityManager.TYPE_WIFI) {
                        Log.v(TAG, "NetworkInfo.getType() == TYPE_WIFI");
                        isWiFi = true;
                    } else if(info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        Log.v(TAG, "NetworkInfo.getType() == TYPE_MOBILE");
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "iswificonnect exception="+e);
        }
        return isWiFi;
    }
	/**
	 * The lock covers only the creation of the thread, so requests from repeated calls run
	 * concurrently on their own threads.
	 */
	public static class GetDeviceID {
		public static void start() {
			synchronized (GetDeviceID.class) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						if (Fly2tvApplication.getCurrentDevice()!=null)
							{
									Log.v(TAG,"start get tv deviceid");
									// The device id comes from the TV at port 7778. A non-200
									// response leaves the stored id unchanged, a body containing
									// "<html>" is stored as an empty id, and any exception also
									// clears it.
									String source_url = "http://" +Fly2tvApplication.getCurrentDevice().getIp() + ":" + 7778 + "/..deviceid";
									Log.v(TAG,"source_url= "+source_url);
									URL url;
									HttpURLConnection urlConnection = null;
									try {
										url = new URL(source_url);
										urlConnection = (HttpURLConnection) url.openConnection();
										urlConnection.setConnectTimeout(10 * 1000);
										urlConnection.setDoOutput(true);
										urlConnection.setDoInput(true);
										urlConnection.setRequestMethod("GET");
										if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
											InputStream is = urlConnection.getInputStream();
											String result = DeviceUtil.convertStreamToString(is);
											Log.v(TAG,"get deviceid is" + result);
											if(result.contains("<html>")){
												Fly2tvApplication.setTVDeviceId("");
											}else{
												Fly2tvApplication.setTVDeviceId(result);
												Log.v(TAG,"get deviceid is" + result);
											}

										}
									} catch (Exception e) {
										Fly2tvApplication.setTVDeviceId("");
										Log.e(TAG, e.toString());
									} finally {
										if (urlConnection != null)
											urlConnection.disconnect();
										// The report runs in finally, so it is sent after success
										// or failure alike, but only while a remote-capable device
										// is still current. Duration example: a user search at
										// 1000 ms and a report at 4500 ms gives "3500"; the reset
										// means each search is timed once.
										if(Fly2tvApplication.getCurrentDevice() !=null&&Fly2tvApplication.isSupportRemote()){
											HashMap<String, String> map = LogReportManager.getInstance().getPublic();
											map.put(LogReportManager.srceventcode, "202000");
											map.put(LogReportManager.EventCode, "202001");
											map.put(LogReportManager.EventPos, "001");
											map.put(LogReportManager.EventType, "202");
											map.put(LogReportManager.DeviceId, Fly2tvApplication.getTVDeviceId());
											map.put(LogReportManager.IsAuto,DeviceUtil.lastConnectType);
											map.put(LogReportManager.tvMac,Fly2tvApplication.getCurrentDevice().getMac());
											map.put(LogReportManager.mmac, Util.getMobileMac());
											map.put(LogReportManager.ishitv, Fly2tvApplication.getCurrentDevice().getDeviceType() == 0 ? "1" : "0");
											if(time_search_by_user<0){
												map.put(LogReportManager.Duration,"-1");
											}else{
												map.put(LogReportManager.Duration,String.valueOf(System.currentTimeMillis()-time_search_by_user));
											}
											time_search_by_user =-1;
											LogReportManager.getInstance().writeLogReport(map);

										}

										}
								}

					}
				}).start();


			}
		}
	}

	/**
	 * Same request pattern as GetDeviceID, but it asks whether the TV supports live push.
	 */
	public static class GetLivePush {
		public static void start() {
			synchronized (GetLivePush.class) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						if (Fly2tvApplication.getCurrentDevice()!=null)
						{
							Log.v(TAG,"start get tv livepushsupport");
							String source_url = "http://" +Fly2tvApplication.getCurrentDevice().getIp() + ":" + 7778 + "/..pushcibnsupport";
							Log.v(TAG,"source_url= "+source_url);
							URL url;
							HttpURLConnection urlConnection = null;
							try {
								url = new URL(source_url);
								urlConnection = (HttpURLConnection) url.openConnection();
								urlConnection.setConnectTimeout(10 * 1000);
								urlConnection.setDoOutput(true);
								urlConnection.setDoInput(true);
								urlConnection.setRequestMethod("GET");
								if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
									InputStream is = urlConnection.getInputStream();
									String result = DeviceUtil.convertStreamToString(is);
									Log.v(TAG,"get deviceid is" + result);
									// Only the exact body "true" enables live push (readLine
									// strips the newline); "TRUE" or " true" give false. A non-200
									// response leaves the flag as it was, which disconnectDevice
									// had set to false.
									if(result.equals("true")){
										Fly2tvApplication.setTVSupportLivePush(true);
									}else{
										Fly2tvApplication.setTVSupportLivePush(false);
									}

								}
							} catch (Exception e) {
								Fly2tvApplication.setTVSupportLivePush(false);
								Log.e(TAG, e.toString());
							} finally {
								if (urlConnection != null)
									urlConnection.disconnect();
							}
						}
					}
				}).start();
			}
		}
	}

}
