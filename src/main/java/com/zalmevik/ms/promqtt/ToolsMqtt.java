/*
 * Keeps two MQTT client connections from the phone to a device's broker: a command channel whose
 * client id ends in ":00" and a voice channel ending in ":01". init must run first; it builds both
 * client ids from a UUID kept in shared preferences and prepares both option sets. connect(device)
 * builds the broker URI and opens the command channel, and ActionCmdListener.onSuccess then stores
 * the device, opens the voice channel when supported and subscribes to the inbound topics.
 * Outgoing commands go through sendCmd into publishCmd on the command client, and audio bytes go
 * through publishVoicedata on the voice client. MqttCmdConnectCallback routes inbound messages by
 * topic segment to the voice, input and screenshot callbacks, while the loss flags and
 * isAutoDisConnect decide how a dropped link is reported.
 */
package com.zalmevik.ms.promqtt;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.zalmevik.ms.Utils.BytesTransUtils;
import com.zalmevik.ms.Utils.Log;
import com.zalmevik.ms.Utils.Util;
import com.zalmevik.ms.deviceinfo.HisenseDevice;
import com.zalmevik.ms.interfaces.HisenseDeviceInterface;
import com.zalmevik.ms.interfaces.HisenseDeviceManager;
import com.zalmevik.ms.interfaces.base.InputInterface;
import com.zalmevik.ms.interfaces.base.ScreenShotInterface;
import com.zalmevik.ms.interfaces.base.VoiceInterface;

import java.util.UUID;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * MQTT
 *
 */
public class ToolsMqtt {
	private static final String TAG = ToolsMqtt.class.getSimpleName();
	/**
	 * Created on the first getInstance call; every later call returns this same object, so all
	 * client and flag state below is shared app-wide.
	 */
	private static ToolsMqtt instance = null;
	/**
	 * Set in connect to the broker URI followed by the command client id; it is handed to the
	 * command listeners and callback.
	 */
	private String mClientCmdInfo = null;// client 命令的句柄
	private String mClientVoiceInfo = null;// 语音的句柄
	private HisenseDevice mCurDevice = null;// 当前连接的对象
	private String mCmdClientId;
	private String mVoiceClientId;
	/**
	 * Applied to both option sets, so the broker is asked to keep session state for these client
	 * ids across reconnects.
	 */
	boolean cleanSession = false;// 是否清空session
	private MqttCmdConnectCallback mMqttCmdCallback;// 命令通道的返回回调
	private MqttVoiceConnectCallback mMqttVoiceCallback;// 语音通道的返回回调
	private ActionCmdListener mMqttCmdListener;// 连接 订阅 发布的监听（用于判断是否成功等）
	private ActionVoiceListener mMqttVoiceListener;// 语音发布的监听
	private MqttConnectOptions conCmdOpt = null; // 命令的连接需要的参数
	private MqttConnectOptions conVoiceOpt = null; // 语音的连接需要的参数
	/**
	 * Connection timeout and keep-alive, both in seconds as Paho reads them, used identically by
	 * both channels.
	 */
	private int TIME_OUT = 5;
	private int KEEP_ALIVE_INTERVAL = 30;
	/**
	 * Last-will topics, derived in init from the two client ids and installed by connect before
	 * each connection.
	 */
	private String mCmdLswTopic;
	private String mVoiceLswTopic;
	private MqttMessage receivedMsg = null; // 存储收到的消息
	private Context mContext = null; // 应用的作用域
	/**
	 * mIp, mPort and uri stay empty strings until connect(device) fills them; connectVoice reuses
	 * uri, so it only reaches a broker after a command connect.
	 */
	private String mIp = ""; // 连接的IP地址
	private String mPort = "";// 连接IP 的 PORT
	private String uri = "";// 连接的地址
	private MqttAndroidClient myClientCmd = null;// 命令的连接对象
	private MqttAndroidClient myClientVoice = null;// 语音的连接对象
	// 操作数据管理
	private HisenseDeviceManager deviceManager = HisenseDeviceManager
			.getInstance();

	// mqtt的回调
	private HisenseDeviceInterface deviceInterface = HisenseDeviceInterface
			.getInstance();

	/**
	 * Each flag is set by the first connectionLost on its channel and cleared by that channel's
	 * CONNECT success, so a loss is handled once per connection.
	 */
	private boolean hasLostCmd = false;
	private boolean hasLostVoice = false;

	// 是否主动断开连接
	private boolean isAutoDisConnect = false;

	/**
	 * Preference keys: the UUID key backs getClientUuid, which init uses for the client ids; the
	 * other key backs getClientId.
	 */
	private final String SHARED_PREF_KEY_CLIENT_UUID = "ava.client.uuid";
	private final String SHARED_PREF_KEY_CLIENT_ID = "ava.client.id";

	private ToolsMqtt() {

	}

	/**
	 * Lazily creates the single instance on first use and returns the same one afterwards.
	 */
	public static ToolsMqtt getInstance() {
		if (instance == null) {
			instance = new ToolsMqtt();
		}
		return instance;
	}

	/**
	 * Must run before any connect or send, because every topic and client id below depends on
	 * mContext and the ids set here.
	 */
	public void init(Context context) {
		mContext = context;
		// 使用uuid标记手机客户端
		String clientid = getClientUuid();
		// Example: stored UUID "u" gives command id "u:00" and voice id "u:01"; the suffix after
		// the last ':' is what connect and disconnectSuccess test to tell the channels apart.
		mCmdClientId = clientid + ":" + "00";
		mVoiceClientId = clientid + ":" + "01";
		mCmdLswTopic = MqttTopicMobilePubTvSub.sendCmdLswTopic(mCmdClientId);
		mVoiceLswTopic = MqttTopicMobilePubTvSub
				.sendVoiceLswTopic(mVoiceClientId);
		conCmdOpt = new MqttConnectOptions();
		conCmdOpt.setConnectionTimeout(TIME_OUT);
		conCmdOpt.setKeepAliveInterval(KEEP_ALIVE_INTERVAL);
		conCmdOpt.setCleanSession(cleanSession);
		// Automatic reconnect is off, so a dropped link only reaches connectionLost and a new
		// connection needs another connect call.
		conCmdOpt.setAutomaticReconnect(false);
		conCmdOpt.setUserName("MQTT_USER_PLACEHOLDER");
		char[] password1 = "MQTT_PASSWORD_PLACEHOLDER".toCharArray();
		conCmdOpt.setPassword(password1);

		conVoiceOpt = new MqttConnectOptions();
		conVoiceOpt.setConnectionTimeout(TIME_OUT);
		conVoiceOpt.setKeepAliveInterval(KEEP_ALIVE_INTERVAL);
		conVoiceOpt.setAutomaticReconnect(false);
		conVoiceOpt.setCleanSession(cleanSession);
		conVoiceOpt.setUserName("MQTT_USER_PLACEHOLDER");
		char[] password2 = "MQTT_PASSWORD_PLACEHOLDER".toCharArray();
		conVoiceOpt.setPassword(password2);

	}

	// 连接
	public void connect(HisenseDevice device) {
		// Kept so the command listener can store or report this device when the asynchronous
		// connect finishes.
		mCurDevice = device;
		// 打开命令通道
		mIp = mCurDevice.getIp();
		mPort = mCurDevice.getMqttport();
		uri = "tcp://" + mIp + ":" + mPort;
		Log.d(TAG, "uri: " + uri);
		connect(mCmdClientId, mCmdLswTopic, uri);
	}

	// 连接
	public void connectVoice() {
		// Uses whatever uri the last connect(device) stored.
		connect(mVoiceClientId, mVoiceLswTopic, uri);
	}

	public void disConnectVoice() {
		disconnect(myClientVoice);
	}

	/*
	 * 连接服务器函数
	 * 
	 * @remark 按clientId后缀（00 命令、01 语音）创建客户端，设置回调与遗嘱消息后连接mqtt 服务器
	 */
	public void connect(String clientId, String lswTopic, String uri) {

		// Example: "u:00".split(":") gives ["u", "00"]; the last part selects the command branch,
		// "01" the voice branch, anything else only logs. Each branch builds its client from the
		// stored mCmdClientId or mVoiceClientId rather than the clientId argument.
		Log.v(TAG, "mqtt connect clientId---" + clientId);
		// Will message "CLOSE" at QoS 0, not retained, which the broker publishes on lswTopic if
		// this client drops without a clean disconnect.
		String lwm = "CLOSE";
		int qos = 0;
		boolean retained = false;
		boolean doConnect = true;
		String[] clientidArray = clientId.split(":");

		if ("00".equals(clientidArray[clientidArray.length - 1])) {

			mClientCmdInfo = uri + mCmdClientId;
			// Any previous command client is disconnected and its Android service resources
			// unregistered before a new client object replaces it.
			if (myClientCmd != null) {
				disconnect(myClientCmd);
				myClientCmd.unregisterResources();
			}
			myClientCmd = new MqttAndroidClient(mContext, uri, mCmdClientId);
			mMqttCmdCallback = new MqttCmdConnectCallback(mContext, mClientCmdInfo);
			myClientCmd.setCallback(mMqttCmdCallback);
			// 连接具体函数
			// 设置连接的后续动作
			String[] actionArgs = new String[1];
			// The client id as first extra argument is what lets ActionCmdListener.onFailure
			// recognise this as the connect listener.
			actionArgs[0] = mCmdClientId;
			mMqttCmdListener = new ActionCmdListener(mContext,
					MqttConfigs.ActionType.CONNECT, mClientCmdInfo, actionArgs);
			// Connects only while this client reports not connected; otherwise nothing is sent.
			if (!myClientCmd.isConnected()) {
				try {
					Log.v(TAG, "set last will topic=" + lswTopic
							+ ",lwm=" + lwm);
					// A setWill failure skips the connect and is reported through the listener
					// with a null token, so the same failure path as a refused connection runs.
					conCmdOpt.setWill(lswTopic, lwm.getBytes(), qos, retained);
				} catch (Exception e) {
					Log.e(TAG, "Exception Occured:" + e);
					doConnect = false;
					mMqttCmdListener.onFailure(null, e);
				}
				if (doConnect) {
					try {
						// Asynchronous; the outcome arrives later in mMqttCmdListener.onSuccess or
						// onFailure.
						myClientCmd.connect(conCmdOpt, null, mMqttCmdListener);
					} catch (Exception e) {
						mMqttCmdListener.onFailure(null, e);
						Log.e(TAG, mClientCmdInfo + "myClientCmd  connect failed: " + e.toString());
					}
				}
			}

		} else if ("01".equals(clientidArray[clientidArray.length - 1])) {

			// Mirrors the command branch, except that ActionVoiceListener only logs a failed
			// connect.
			mClientVoiceInfo = uri + mVoiceClientId;
			if (myClientVoice != null) {
				disconnect(myClientVoice);
				myClientVoice.unregisterResources();
			}
			myClientVoice = new MqttAndroidClient(mContext, uri, mVoiceClientId);
			mMqttVoiceCallback = new MqttVoiceConnectCallback(mContext, mClientVoiceInfo);
			myClientVoice.setCallback(mMqttVoiceCallback);
			// 连接具体函数
			// 设置连接的后续动作
			String[] actionArgs = new String[1];
			actionArgs[0] = mVoiceClientId;
			mMqttVoiceListener = new ActionVoiceListener(mContext,
					MqttConfigs.ActionType.CONNECT, mClientVoiceInfo,
					actionArgs);

			if (!myClientVoice.isConnected()) {
				try {
					Log.v(TAG, "set last will topic=" + lswTopic
							+ ",lwm=" + lwm);
					conVoiceOpt.setWill(lswTopic, lwm.getBytes(), qos, retained);
				} catch (Exception e) {
					Log.e(TAG, "Exception Occured:" + e);
					doConnect = false;
					mMqttVoiceListener.onFailure(null, e);
				}
				if (doConnect) {
					try {
						myClientVoice.connect(conVoiceOpt, null,
								mMqttVoiceListener);
					} catch (Exception e) {
						mMqttVoiceListener.onFailure(null, e);
						Log.e(TAG, mClientVoiceInfo + " myClientVoice connect failed: " + e.toString());
					}
				}
			}
		} else {
			Log.v(TAG, "unknown clientid");
		}

	}

	// 判断是否链接
	private boolean isConnect(MqttAndroidClient client) {
		// A null client counts as not connected, and an exception from isConnected is treated the
		// same way.
		boolean isCon = false;
		if (client != null) {
			try {
				isCon = client.isConnected();
				Log.v(TAG, " client.isConnected() isCon =" + isCon);
			} catch (Exception e) {
				Log.e(TAG, " client.isConnected() Exception =" + e.toString());
				isCon = false;
			}
		}
		return isCon;
	}

	// 关闭时 做关闭操作
	public void disconnect() {
		// Command channel first, which sets isAutoDisConnect, then the voice channel.
		disconnect(myClientCmd);
		disConnectVoice();
	}

	/**
	 * Only a client reporting connected is disconnected; a connected command client marks the
	 * disconnect as intentional so its connectionLost clears device info instead of warning the
	 * input callback.
	 */
	private void disconnect(MqttAndroidClient client) {
		Log.d(TAG, "===disconnect() start===");
		if (client != null) {
			if (isConnect(client)) {
				try {
					// 断开连接
					isAutoDisConnect = isAutoDisConnect || client == myClientCmd;
					client.disconnect();
				} catch (MqttException e) {
					e.printStackTrace();
					Log.e(TAG, "===disconnect() MqttException===");
					// A failing disconnect is treated as already disconnected.
					disconnectSuccess(client);
				}
			}
		} else {
			Log.d(TAG, "===disconnect() client == null===");
			// With a null client disconnectSuccess finds nothing to report.
			disconnectSuccess(client);
		}
	}

	/**
	 * Only a client id ending in "00" notifies the device manager's onDeviceDisConnect; the voice
	 * channel is not reported.
	 */
	private void disconnectSuccess(MqttAndroidClient client) {
		if (client != null) {
			String clientId = client.getClientId();
			String[] clientIdArray = clientId.split(":");
			Log.v(TAG, "disconnectSuccess clientId = " + clientId);
			if ("00".equals(clientIdArray[clientIdArray.length - 1])) {
				deviceManager.getCallBack().onDeviceDisConnect();
			}

		}
	}

	// 订阅TOPIC
	public void subscribeCmd(String topic, int qos) {
		// Does nothing unless the command client exists and is connected; the topic as first extra
		// argument means the listener's failure branch normally ignores the result.
		Log.v(TAG, "subscribeCmd topic = " + topic);
		try {
			String[] topics = new String[1];
			topics[0] = topic;
			if (myClientCmd != null && myClientCmd.isConnected()) {
				myClientCmd.subscribe(topic, qos, null, new ActionCmdListener(
						mContext, MqttConfigs.ActionType.SUBSCRIBE,
						mClientCmdInfo, topics));
			}
		} catch (Exception e) {
			Log.e(TAG, mClientCmdInfo + " subscribecmd failed: " + e.toString());
		}

	}

	/**
	 * No listener is attached, so a failure is only logged.
	 */
	public void unsubscribe(MqttAndroidClient client, String topic) {
		try {
			String[] topics = new String[1];
			topics[0] = topic;
			if (client != null && client.isConnected()) {
				client.unsubscribe(topic);
			}
		} catch (Exception e) {
			Log.e(TAG, "unsubscribe failed: " + e.toString());
		}
	}
	

	// 消息发送函数
	private boolean publishCmd(String topic, String message, int qos,
			boolean retained) {
		// Returns false with no current device or no connected command client; true means only
		// that Paho accepted the publish, with delivery reported later to the listener.
		if (HisenseDeviceManager.getInstance().getCurrentDevice() == null) {
			return false;
		}
		boolean flag = false;
		Log.d(TAG, "---publish method start---");

		// args[0] holds the payload and args[1] summarises topic, QoS and retain flag for the
		// listener.
		String[] args = new String[2];
		args[0] = message;
		args[1] = topic + ";qos:" + qos + ";retained:" + retained;
		try {
			if (myClientCmd != null && myClientCmd.isConnected()) {
				Log.d(TAG, "---myClientCmd topic:" + topic);
				Log.d(TAG, "---myClientCmd message:" + message);
				
				myClientCmd.publish(topic, message.getBytes(), qos, retained,
						null, new ActionCmdListener(mContext,
								MqttConfigs.ActionType.PUBLISH, mClientCmdInfo,
								args));
				flag = true;
			}
		} catch (Exception e) {
			Log.e(TAG, mClientCmdInfo + "myClientCmd publish failed: " + e.toString());
			flag = false;
		}

		return flag;
	}

	// 消息发送函数
	private boolean publishVoicedata(String topic, byte[] message, int qos,
			boolean retained) {
		// Same contract as publishCmd, applied to the voice client with a raw byte payload.
		if (deviceManager.getCurrentDevice() == null) {
			return false;
		}
		boolean flag = false;
		Log.d(TAG, "---publish method start---");

		String[] args = new String[2];
		args[0] = message.toString();
		args[1] = topic + ";qos:" + qos + ";retained:" + retained;
		try {
			if (myClientVoice != null && myClientVoice.isConnected()) {
				Log.d(TAG, "---myClientVoice topic:" + topic);
				Log.d(TAG, "---myClientVoice message:" + message);
				
				myClientVoice.publish(topic, message, qos, retained,
						null, new ActionVoiceListener(mContext,
								MqttConfigs.ActionType.PUBLISH, mClientVoiceInfo,
								args));
				flag = true;
			}
		} catch (Exception e) {
			Log.e(TAG, mClientVoiceInfo + "myClientCmd publish failed: " + e.toString());
			flag = false;
		}

		return flag;
	}


	public boolean sendConnect(String deviceinfo) {
		// The "$" joins the action word and its data, the same form sendContent uses.
		String s = "SEND_DEVICE_CONNECT$" +  deviceinfo;
		return sendCmd(MqttTopicMobilePubTvSub.sendConnectTopic(mCmdClientId), s);
	}
	
	public boolean sendDisConnect() {
		return sendCmd(MqttTopicMobilePubTvSub.sendConnectTopic(mCmdClientId), "SEND_DEVICE_DISCONNECT");
	}

	public boolean startVoiceToMe() {
		String start = "START";
		return sendCmd(MqttTopicMobilePubTvSub.pubVoiceToMeTopic(mCmdClientId), start);
	}

	public boolean closeVoiceToMe() {
		String stop = "CLOSE";
		return sendCmd(MqttTopicMobilePubTvSub.pubVoiceToMeTopic(mCmdClientId), stop);
	}
	
	public boolean changeTVName(String tvname) {
		return sendCmd(MqttTopicMobilePubTvSub.sendChangeNameTopic(mCmdClientId), tvname);
	}

	/**
	 * The input-method calls below differ only in the fixed word they publish on the input topic.
	 */
	public boolean startBeat() {
		String msg = "TICK_INPUT_METHOD";
		return sendInputCmd(msg);
	}

	public boolean startInput() {
		String msg = "START_INPUT_METHOD";
		return sendInputCmd(msg);
	}
	
	public boolean getTVContent() {
		String msg = "GET_TV_CONTENT";
		return sendInputCmd(msg);
	}
	
	

	public boolean closeInput() {
		String msg = "CLOSE_INPUT_METHOD";
		return sendInputCmd(msg);
	}

	public boolean commitInput() {
		String msg = "COMMIT_INPUT_METHOD";
		return sendInputCmd(msg);
	}
	
	public boolean sendContent(String inputValue) {
		String s = "SEND_EDIT_CONTENT$" + inputValue;
		Log.v(TAG, "sendContent inputValue =" + s);
		return sendInputCmd(s);
	}

	public boolean sendKeyCmd(String msg) {
		return sendCmd(MqttTopicMobilePubTvSub.sendKeyTopic(mCmdClientId),
				msg);
	}

	public boolean sendOverSeasKeyCmd(String msg) {
		return sendCmd(
				MqttTopicMobilePubTvSub.sendOverseasKeyTopic(mCmdClientId),
				msg);
	}

	public boolean sendInputCmd(String msg) {
		return sendCmd(
				MqttTopicMobilePubTvSub.sendInputTopic(mCmdClientId), msg);
	}
	
	public boolean sendVoiceStartCmd() {
		return sendCmd(
				MqttTopicMobilePubTvSub.sendVoiceTopic(mCmdClientId), "START_VOICE_CONTROL");
	}
	
	public boolean sendVoiceCloseCmd() {
		return sendCmd(
				MqttTopicMobilePubTvSub.sendVoiceTopic(mCmdClientId), "CLOSE_VOICE_CONTROL");
	}

	public boolean sendVoiceData(byte[] dataBuffer) {
		return sendVoiceData(
				MqttTopicMobilePubTvSub.sendVoiceDataTopic(mVoiceClientId), dataBuffer);
	}

	public boolean startScreenShot() {
		// Both screenshot requests send an empty payload; the TV screenshot topic does not include
		// the client id.
		return sendCmd(MqttTopicMobilePubTvSub.sendScreenShotTopic(mCmdClientId), "");
	}
	
	public boolean startGetTVScreenShot() {
		return sendCmd(MqttTopicMobilePubTvSub.sendTVScreenShotTopic(),"");
	}

	/**
	 * Every command is published at QoS 0 without retain, so a message lost in transit is not
	 * retried.
	 */
	public boolean sendCmd(String topic, String msg) {
		return publishCmd(topic, msg, 0, false);
	}

	public boolean sendVoiceData(String topic, byte[] dataBuffer) {
		return publishVoicedata(topic, dataBuffer, 0, false);
	}
	
	/**
	 * The context and handle arguments are not kept; only the action type and extra arguments
	 * drive the callbacks.
	 */
	public class ActionCmdListener implements IMqttActionListener {

		private MqttConfigs.ActionType mAction;

		private String[] mAdditionalArgs;

		public ActionCmdListener(Context context, MqttConfigs.ActionType action,
				String clientHandle, String... additionalArgs) {
			mAction = action;
			mAdditionalArgs = additionalArgs;
		}

		@Override
		public void onFailure(IMqttToken token, Throwable exception) {
			// Acts only when the first extra argument equals the command client id, which holds
			// for the connect listener; subscribe and publish listeners carry a topic or payload
			// there instead.
			if ((mAdditionalArgs != null) && (!TextUtils.isEmpty(mAdditionalArgs[0])) && mAdditionalArgs[0].equals(mCmdClientId)) {
				switch (mAction) {
				case CONNECT:
					Log.d(TAG, "ActionCmdListener CONNECT FAILED");
					// The manager's current device is set before onDeviceConnectFailed runs, so
					// the failed device is still recorded.
					deviceManager.setCurrentDevice(mCurDevice);
					deviceManager.getCallBack().onDeviceConnectFailed();
					break;
				case DISCONNECT:
					Log.d(TAG, "ActionCmdListener DISCONNECT FAILED");
					break;
				case SUBSCRIBE:
					Log.d(TAG, "ActionCmdListener SUBSCRIBE FAILED");
					break;
				case PUBLISH:
					Log.d(TAG, "ActionCmdListener PUBLISH FAILED");
					break;
				default:
					break;
				}
			}
		}

		@Override
		public void onSuccess(IMqttToken token) {
			switch (mAction) {
			case CONNECT:
				Log.d(TAG, "ActionCmdListener CONNECT SUCCESS");
				// Clearing both flags re-arms connectionLost handling for this new connection.
				isAutoDisConnect = false;
				hasLostCmd = false;
				// 更新连接设备信息
				
				deviceManager.setDeviceConnectInfo(mCurDevice);
				// The voice connect and the two QoS 0 subscriptions are all asynchronous, so their
				// order of completion is not fixed.
				if (mCurDevice.isVoiceControlSupport() > 0) {
					connectVoice();
				}
				subscribeCmd(MqttTopicMobilePubTvSub.subTvTopic(mCmdClientId), 0);
				subscribeCmd(MqttTopicMobilePubTvSub.subBroadcastTopic(),0);
				break;
			case DISCONNECT:
				Log.d(TAG, "ActionCmdListener DISCONNECT SUCCESS");

				break;
			case SUBSCRIBE: // 订阅成功
				Log.d(TAG, "ActionCmdListener SUBSCRIBE SUCCESS.");
				break;
			case PUBLISH:
				Log.d(TAG, "ActionCmdListener PUBLISH SUCCESS.");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Only logs outcomes, apart from CONNECT success clearing hasLostVoice.
	 */
	public class ActionVoiceListener implements IMqttActionListener {

		private MqttConfigs.ActionType mAction;

		private String[] mAdditionalArgs;

		public ActionVoiceListener(Context context, MqttConfigs.ActionType action,
				String clientHandle, String... additionalArgs) {
			mAction = action;
			mAdditionalArgs = additionalArgs;
		}

		@Override
		public void onFailure(IMqttToken token, Throwable exception) {
			if ((mAdditionalArgs != null) && (!TextUtils.isEmpty(mAdditionalArgs[0])) && mAdditionalArgs[0].equals(mVoiceClientId)) {
				switch (mAction) {
				case CONNECT:
					Log.d(TAG, "ActionVoiceListener CONNECT FAILED");
					break;
				case DISCONNECT:
					Log.d(TAG, "ActionVoiceListener DISCONNECT FAILED");
					break;
				case SUBSCRIBE:
					Log.d(TAG, "ActionVoiceListener SUBSCRIBE FAILED");
					break;
				case PUBLISH:
					Log.d(TAG, "ActionVoiceListener PUBLISH FAILED");
					break;
				default:
					break;
				}
			}
		}

		@Override
		public void onSuccess(IMqttToken token) {
			switch (mAction) {
			case CONNECT:
				Log.d(TAG, "ActionVoiceListener CONNECT SUCCESS");
				hasLostVoice = false;
				break;
			case DISCONNECT:
				Log.d(TAG, "ActionVoiceListener DISCONNECT SUCCESS");

				break;
			case SUBSCRIBE: // 订阅成功
				Log.d(TAG, "ActionVoiceListener SUBSCRIBE SUCCESS.");

				break;
			case PUBLISH:
				Log.d(TAG, "ActionVoiceListener PUBLISH SUCCESS.");

				break;
			default:
				break;
			}
		}
	};

	public class MqttCmdConnectCallback implements MqttCallback {

		private String mClientHandle;
		// 上下文

		private Context mContext;

		public MqttCmdConnectCallback(Context context, String clientHandle) {
			mClientHandle = clientHandle;
			mContext = context;
		}

		@Override
		public void connectionLost(Throwable cause) {

			Log.e(TAG, "===MqttCmdConnectCallback connectionLost  isAutoDisConnect=="
					+ isAutoDisConnect + ";mClientHandle=" + mClientHandle);

			// Example: two connectionLost calls in a row only act on the first, until a CONNECT
			// success clears the flag.
			if (!ToolsMqtt.this.hasLostCmd) {
				ToolsMqtt.this.hasLostCmd = true;
				// An unexpected loss goes to the input callback, if one is registered; an
				// intentional one clears the stored device connection info.
				if (!isAutoDisConnect) {
					InputInterface.CallBack inputCallBack = deviceInterface.getInputCallBack();
					if (inputCallBack != null) {
						inputCallBack.inputDisconectCallBack();
					}
				} else {
					deviceManager.setDeviceConnectInfo(null);
				}
			}
			
		}

		@Override
		public void deliveryComplete(IMqttDeliveryToken token) {

		}

		// 收到消息的实现
		@Override
		public void messageArrived(String topic, MqttMessage message)
				throws Exception {
			if (!TextUtils.isEmpty(topic)) {
				Log.v(TAG, "===MqttCmdConnectCallback topic:" + topic + "===");

				// Expects at least five '/'-separated parts; with a leading slash, "/a/b/c/d/e"
				// splits into ["", "a", "b", "c", "d", "e"], making topicArray[4] "d".
				String[] topicArray = topic.split("/");

				// Segment 4 picks the app, and the last segment picks the action, each compared
				// with a "/"-prefixed constant.
				if (("/" + topicArray[4]).equals(MqttTopicAll.TOPIC_RECEIVE_APPNAME)) {
					String actionname = "/" + topicArray[topicArray.length - 1];
					if (actionname.equals(MqttTopicAll.TOPIC_RECEIVE_ACTION_VOICE)) {				
						String info = new String(message.getPayload(), "UTF-8");
						Log.i(TAG, "receive info =" + info);
						// voiceinfo[0] is the action word; START_VOICE_CONTROL also needs an
						// integer in voiceinfo[1], because Integer.parseInt throws on anything
						// else.
						String[] voiceinfo = Util.doSpilt(info);
						if ("START_VOICE_CONTROL".equals(voiceinfo[0]))  {
							VoiceInterface.CallBack voiceCallBack = deviceInterface.getVoiceCallBack();
							if (voiceCallBack == null) {
								return;
							}
							voiceCallBack.voiceStarted(Integer.parseInt(voiceinfo[1]));
						} else if ("CLOSE_VOICE_CONTROL".equals(voiceinfo[0])) {
							VoiceInterface.CallBack voiceCallBack = deviceInterface.getVoiceCallBack();
							if (voiceCallBack == null) {
								return;
							}
							voiceCallBack.voiceClosed();
						} else if ("START_VOICE_RECOGNITION".equals(voiceinfo[0])) {
							VoiceInterface.CallBack voiceCallBack = deviceInterface.getVoiceCallBack();
							if (voiceCallBack == null) {
								return;
							}
							voiceCallBack.voiceRecognitionStarted();
						}
						
					} else if (actionname.equals(MqttTopicAll.TOPIC_RECEIVE_ACTION_INPUT)) {
						String info = new String(message.getPayload(), "UTF-8");
						InputInterface.CallBack inputCallBack = deviceInterface.getInputCallBack();
						if (inputCallBack != null) {
							inputCallBack.inputContentCallBack(info);
						}
						
					} else if (actionname.equals(MqttTopicAll.TOPIC_RECEIVE_ACTION_CHANGE_TV_NAME)) {
						String info = new String(message.getPayload(), "UTF-8");
						InputInterface.CallBack inputCallBack = deviceInterface.getInputCallBack();
						if (inputCallBack != null) {
							inputCallBack.inputChangeTvNameCallBack(info);
						}
					} else if (actionname.equals(MqttTopicAll.TOPIC_RECEIVE_ACTION_SCREENSHOT)) {	
						Bundle b = new Bundle();
						Log.v(TAG, "messge=" + message.getPayload());
						String info = new String(message.getPayload(), "UTF-8");
						ScreenShotInterface.CallBack screenCallBack = deviceInterface.getScreenCallBack();
						// A payload reading exactly "FAILED" reports failure; any other payload is
						// passed on as raw image bytes.
						if (info.equals("FAILED")) {
							if (screenCallBack != null) {
								screenCallBack.screenShotFailed();
							}
						} else {
							byte[] image = message.getPayload();
							if (screenCallBack != null) {
								screenCallBack.screenShotSuccess(image);
							}
						
						}
						
					}  else {
						Log.v(TAG, "===MqttCmdConnectCallback unknown topic :" + actionname);
					}
				}
				
				
				// This check is independent of the first, so one message can take both branches.
				if ((("/" + topicArray[3]).equals(MqttTopicAll.TOPIC_RECEIVE_BROADCAST))) {
					if (("/" + topicArray[4]).equals(MqttTopicAll.TOPIC_PUB_THREE_TVSCREENSHOT)) {
						// 负载格式：4字节名称长度 + 名称 + 4字节图片长度 + 图片数据
						byte[] imageinfo = message.getPayload();
						// Layout: a 4-byte name length, the name, a 4-byte image length and the
						// image, so fewer than 8 bytes cannot hold both length fields.
						if (imageinfo == null || imageinfo.length < 8) {
							Log.e(TAG, "tv screenshot payload too short");
							return;
						}
						byte[] imagenamelen = new byte[4];
	
						for (int i = 0; i < 4; i++) {
							imagenamelen[i] = imageinfo[i];
						}
	
						int namelength = BytesTransUtils.getInstance()
								.getInt(imagenamelen);
						Log.v(TAG, "namelength=" + namelength);
						// The name must leave room for both length fields; example: a 20-byte
						// payload allows names up to 12 bytes.
						if (namelength < 0 || namelength > imageinfo.length - 8) {
							Log.e(TAG, "tv screenshot name length out of range: " + namelength);
							return;
						}
	
						byte[] imagename = new byte[namelength];
	
						for (int i = 0; i < namelength; i++) {
							imagename[i] = imageinfo[i + 4];
						}
	
						String imageName = new String(imagename, "UTF-8");
	
						Log.v(TAG, "imageName=" + imageName);
	
						byte[] imageleng = new byte[4];
						for (int i = 0; i < 4; i++) {
							// The second length field starts right after the name, at offset
							// namelength + 4.
							imageleng[i] = imageinfo[namelength + 4 + i];
						}
	
						int imagelength = BytesTransUtils.getInstance().getInt(
								imageleng);
	
						Log.v(TAG, "imagelength=" + imagelength);
						// Example: a 20-byte payload with a 5-byte name allows at most 20 - 8 - 5
						// = 7 image bytes.
						if (imagelength < 0 || imagelength > imageinfo.length - 8 - namelength) {
							Log.e(TAG, "tv screenshot image length out of range: " + imagelength);
							return;
						}
	
						byte[] image = new byte[imagelength];
						for (int i = 0; i < imagelength; i++) {
							// Image bytes start at offset namelength + 8, which is 13 for a 5-byte
							// name.
							image[i] = imageinfo[i + 4 + namelength + 4];
						}
						ScreenShotInterface.CallBack screenCallBack = deviceInterface.getScreenCallBack();
						if (screenCallBack != null) {
							screenCallBack.tvScreenShotinfo(imageName, image);
						}
					}
				}

			}
			
		};

	}
	
	/**
	 * The voice channel only records a loss in hasLostVoice and ignores inbound messages.
	 */
	public class MqttVoiceConnectCallback implements MqttCallback {

		private String mClientHandle;
		// 上下文

		private Context mContext;

		public MqttVoiceConnectCallback(Context context, String clientHandle) {
			mClientHandle = clientHandle;
			mContext = context;
		}

		@Override
		public void connectionLost(Throwable cause) {

			if (!ToolsMqtt.this.hasLostVoice) {
				ToolsMqtt.this.hasLostVoice = true;
			}
			
		}

		@Override
		public void deliveryComplete(IMqttDeliveryToken token) {

		}

		// 收到消息的实现
		@Override
		public void messageArrived(String topic, MqttMessage message)
				throws Exception {
			if (!TextUtils.isEmpty(topic)) {
				

			}
			
		};

	}
	
	
	/**
	 * The first call stores a random UUID and commits it synchronously, so later calls and later
	 * launches get the same value and the client ids stay stable.
	 */
	public String getClientUuid() {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		if (!sp.contains(SHARED_PREF_KEY_CLIENT_UUID)) {
			SharedPreferences.Editor ed = sp.edit();
			ed.putString(SHARED_PREF_KEY_CLIENT_UUID, UUID.randomUUID()
					.toString());
			ed.commit();
		}
		// The random default only applies if the stored entry is absent at read time.
		return sp.getString(SHARED_PREF_KEY_CLIENT_UUID, UUID.randomUUID()
				.toString());
	}

	/**
	 * Same store-once pattern as getClientUuid, seeded with the Wi-Fi MAC string; init does not
	 * use it.
	 */
	public String getClientId() {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		if (!sp.contains(SHARED_PREF_KEY_CLIENT_ID)) {
			SharedPreferences.Editor ed = sp.edit();
			ed.putString(SHARED_PREF_KEY_CLIENT_ID, getMacAddress(mContext));
			ed.commit();
		}
		return sp.getString(SHARED_PREF_KEY_CLIENT_ID, getMacAddress(mContext));
	}

	public String getMacAddress(Context context) {
		WifiManager wm = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// Reads the address from the current Wi-Fi connection info.
		String m_szWLANMAC = wm.getConnectionInfo().getMacAddress();
		return m_szWLANMAC;
	}
	
}
