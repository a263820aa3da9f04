/*
 * Forwards remote-control actions (EPG queries, voice, text input, key and pointer commands,
 * screenshots) to whichever device HisenseDeviceManager currently reports as connected. Each
 * device operation first re-reads that device into currentDevice and returns false when none is
 * connected. It then picks the path by the device's transport protocol: value 1 goes through the
 * ToolsMqtt singleton and any other value through SendKeyManager. The EPG calls are the exception
 * and always use SendKeyManager. sendVoiceData and startGetTVScreenShot have only the MQTT path
 * and return false otherwise. The four listener setters only store callbacks behind matching
 * getters; nothing here invokes them.
 */
package com.zalmevik.ms.interfaces;

import android.content.Context;

import com.zalmevik.ms.Utils.Log;
import com.zalmevik.ms.deviceinfo.HisenseDevice;
import com.zalmevik.ms.interfaces.base.EpgInterface;
import com.zalmevik.ms.interfaces.base.InputInterface;
import com.zalmevik.ms.interfaces.base.KeyInterface;
import com.zalmevik.ms.interfaces.base.ScreenShotInterface;
import com.zalmevik.ms.interfaces.base.VoiceInterface;
import com.zalmevik.ms.managers.SendKeyManager;
import com.zalmevik.ms.promqtt.ToolsMqtt;
import com.zalmevik.ms.subfunc.ScreenShotClient;
import com.zalmevik.voice.SoundTranslateInterface;

public class HisenseDeviceInterface implements EpgInterface, VoiceInterface,
		InputInterface, KeyInterface, ScreenShotInterface {

	private final static String TAG = HisenseDeviceInterface.class
			.getSimpleName();
	/**
	 * Instance handed out by getInstance, created on the first call while holding the class lock.
	 */
	private static HisenseDeviceInterface hisenseDeviceInterface;
	private EpgInterface.CallBack epgCallBack;
	private VoiceInterface.CallBack voiceCallBack;
	private InputInterface.CallBack inputCallBack;
	private ScreenShotInterface.CallBack screenCallBack;
	/**
	 * Overwritten by almost every operation with the manager's current device, so it reflects only
	 * the device seen by the latest call and is not a cached connection.
	 */
	private HisenseDevice currentDevice;
	/**
	 * Fetched once at construction; it serves every non-MQTT path and all EPG requests.
	 */
	private SendKeyManager sendKeyManager;
	/**
	 * Minimum move, in raw delta units, that sendMoveCmd will forward.
	 */
	private static final int mMouseMoveGap = 3;

	public static HisenseDeviceInterface getInstance() {
		synchronized (HisenseDeviceInterface.class) {
			if (hisenseDeviceInterface == null) {
				hisenseDeviceInterface = new HisenseDeviceInterface();
			}
			return hisenseDeviceInterface;
		}
	}

	public HisenseDeviceInterface() {
		sendKeyManager = SendKeyManager.getInstance();
	}

	@Override
	public boolean getEpgVersion() {
		// Returns false without contacting anything when no device is connected; the same guard
		// opens every device operation below.
		currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
		if (currentDevice == null) {
			return false;
		}
		return sendKeyManager.getEpgVersion(currentDevice);
	}

	@Override
	public boolean getEpgCount() {
		currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
		if (currentDevice == null) {
			return false;
		}
		return sendKeyManager.getEpgCount(currentDevice);
	}

	@Override
	public boolean getEpgList() {
		currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
		if (currentDevice == null) {
			return false;
		}
		return sendKeyManager.getEpgList(currentDevice);
	}

	@Override
	public boolean getCurrentChannel() {
		currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
		if (currentDevice == null) {
			return false;
		}
		return sendKeyManager.getCurrentChannel(currentDevice);
	}

	@Override
	public boolean sendEpgChannel(String channelIdx) {
		currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
		if (currentDevice == null) {
			return false;
		}
		// channelIdx is passed through as given; the current device only chooses the target.
		return sendKeyManager.sendEpgChannel(channelIdx, currentDevice);
	}

	@Override
	public void setEpgCallBack(EpgInterface.CallBack listener) {
		this.epgCallBack = listener;
	}

	public EpgInterface.CallBack getEpgCallBack() {
		return this.epgCallBack;
	}

	@Override
	public boolean startVoice() {
		currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
		if (currentDevice == null) {
			return false;
		}
		// Transport 1 sends over MQTT; every other transport value uses the SendKeyManager path.
		if (currentDevice.getTransProtocol() == 1) {
			return ToolsMqtt.getInstance().sendVoiceStartCmd();
		} else {
			return sendKeyManager.startVoice(currentDevice);
		}
	}

	@Override
	public boolean closeVoice() {
		currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
		if (currentDevice == null) {
			return false;
		}
		if (currentDevice.getTransProtocol() == 1) {
			return ToolsMqtt.getInstance().sendVoiceCloseCmd();
		} else {
			return sendKeyManager.closeVoice(currentDevice);
		}
	}

	@Override
	public boolean sendVoiceData(byte[] bytes) {
		currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
		if (currentDevice == null) {
			return false;
		}
		// Raw audio is only streamed over MQTT; for other transports the bytes are dropped and
		// false is returned.
		if (currentDevice.getTransProtocol() == 1) {
			return ToolsMqtt.getInstance().sendVoiceData(bytes);
		} else {
			return false;
		}
	}

	@Override
	public void setVoiceCallBack(VoiceInterface.CallBack listener) {
		this.voiceCallBack = listener;

	}

	public VoiceInterface.CallBack getVoiceCallBack() {
		return this.voiceCallBack;
	}

	@Override
	public boolean startInput() {
		currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
		if (currentDevice == null) {
			return false;
		}
		if (currentDevice.getTransProtocol() == 1) {
			return ToolsMqtt.getInstance().startInput();
		} else {
			return sendKeyManager.startInput(currentDevice);
		}
	}

	@Override
	public boolean startSendConnect(String deviceid) {
		currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
		if (currentDevice == null) {
			return false;
		}
		if (currentDevice.getTransProtocol() == 1) {
			return ToolsMqtt.getInstance().sendConnect(deviceid);
		} else {
			// deviceid is forwarded as the connect argument; the current device only selects the
			// transport and, on this path, the target.
			return sendKeyManager.sendConnect(deviceid, currentDevice);

		}
	}

	@Override
	public boolean startSendDisConnect() {
		currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
		if (currentDevice == null) {
			return false;
		}
		if (currentDevice.getTransProtocol() == 1) {
			return ToolsMqtt.getInstance().sendDisConnect();
		} else {
			return sendKeyManager.sendDisConnect(currentDevice);
		}
	}

	@Override
	public boolean getTvContent() {
		currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
		if (currentDevice == null) {
			return false;
		}
		if (currentDevice.getTransProtocol() == 1) {
			return ToolsMqtt.getInstance().getTVContent();
		} else {
			return sendKeyManager.getTVContent(currentDevice);
		}
	}

	@Override
	public boolean closeInput() {
		currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
		if (currentDevice == null) {
			return false;
		}
		if (currentDevice.getTransProtocol() == 1) {
			return ToolsMqtt.getInstance().closeInput();
		} else {
			return sendKeyManager.closeInput(currentDevice);
		}
	}

	@Override
	public boolean commitInput() {
		currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
		if (currentDevice == null) {
			return false;
		}
		if (currentDevice.getTransProtocol() == 1) {
			return ToolsMqtt.getInstance().commitInput();
		} else {
			return sendKeyManager.commitInput(currentDevice);
		}
	}

	@Override
	public boolean startBeat() {
		currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
		if (currentDevice == null) {
			return false;
		}
		if (currentDevice.getTransProtocol() == 1) {
			return ToolsMqtt.getInstance().startBeat();
		} else {
			return sendKeyManager.startBeat(currentDevice);
		}
	}

	@Override
	public boolean sendContent(String content) {
		currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
		if (currentDevice == null) {
			return false;
		}
		if (currentDevice.getTransProtocol() == 1) {
			return ToolsMqtt.getInstance().sendContent(content);
		} else {
			return sendKeyManager.sendContent(content, currentDevice);
		}
	}

	/**
	 * Renames the connected TV using the same transport split as the input methods.
	 */
	public boolean changeTVName(String name) {
		currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
		if (currentDevice == null) {
			return false;
		}
		if (currentDevice.getTransProtocol() == 1) {
			return ToolsMqtt.getInstance().changeTVName(name);
		} else {
			return sendKeyManager.changeTVName(name, currentDevice);
		}
	}

	@Override
	public void setInputCallBack(InputInterface.CallBack listener) {
		this.inputCallBack = listener;
	}

	public InputInterface.CallBack getInputCallBack() {
		return this.inputCallBack;
	}

	@Override
	public boolean sendMoveCmd(int dx, int dy) {
		boolean mouseResult = false;
		// Masking to the low 16 bits turns a signed delta into its two's-complement word. For
		// example, dx = -5 gives 0xfffb and dy = 10 gives 0x000a, so keyStr becomes REL_fffb_000a.
		int x = dx & 0x0000ffff;
		int y = dy & 0x0000ffff;
		String keyStr = "REL" + "_" + String.format("%04x", x) + "_"
				+ String.format("%04x", y);
		// Tested on the raw deltas; when both are within 3 nothing is sent and false is
		// returned.
		if ((Math.abs(dx) > mMouseMoveGap) || (Math.abs(dy) > mMouseMoveGap)) {
			currentDevice = HisenseDeviceManager.getInstance()
					.getCurrentDevice();
			if (currentDevice == null) {
				return mouseResult;
			}
			if (currentDevice.getTransProtocol() == 1) {
				// Over MQTT the move goes out as an ordinary key command; the other path sends it
				// with mode 0.
				mouseResult = ToolsMqtt.getInstance().sendKeyCmd(keyStr);
			} else {
				mouseResult = sendKeyManager.sendCmd(keyStr, 0, currentDevice);
			}
		}
		return mouseResult;
	}

	@Override
	public boolean sendCmd(String key, int mode) {
		boolean sendCmdResult = false;
		currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
		if (currentDevice == null) {
			return sendCmdResult;
		}
		if (currentDevice.getTransProtocol() == 1) {
			Log.v(TAG, "currentDevice.platform ==" + currentDevice.platform);
			// Over MQTT the platform field picks the key command: platform 1 uses the overseas
			// variant and platform 3 the plain one. Any other platform sends nothing and returns
			// false; mode is ignored on this path.
			if (currentDevice.platform == 1) {
				sendCmdResult = ToolsMqtt.getInstance().sendOverSeasKeyCmd(key);
			} else if (currentDevice.platform == 3) {
				sendCmdResult = ToolsMqtt.getInstance().sendKeyCmd(key);
			} else {
				Log.v(TAG, "The platform do not support remote");
			}
		} else {
			// Only the non-MQTT path receives mode.
			sendCmdResult = sendKeyManager.sendCmd(key, mode, currentDevice);
		}
		return sendCmdResult;
	}

	// ------Screen Shot------
	@Override
	public boolean startScreenShot(String deviceip, Context mCont) {
		boolean result = true;
		currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
		if (currentDevice == null) {
			return false;
		}
		// deviceip and mCont are only used on the non-MQTT path.
		if (currentDevice.getTransProtocol() == 1) {
			return ToolsMqtt.getInstance().startScreenShot();
		} else {
			// A new ScreenShotClient is built on each call. The method returns true once the fetch
			// has been started, not when a picture arrives.
			ScreenShotClient mScreenClient = new ScreenShotClient(mCont);
			mScreenClient.startGetPic(deviceip);
			return result;
		}
	}

	@Override
	public boolean startGetTVScreenShot() {
		currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
		if (currentDevice == null) {
			return false;
		}
		if (currentDevice.getTransProtocol() == 1) {
			// Only MQTT devices support this request; other devices get false.
			return ToolsMqtt.getInstance().startGetTVScreenShot();
		} else {
			return false;
		}
	}

	@Override
	public void setScreenShotCallBack(ScreenShotInterface.CallBack listener) {
		this.screenCallBack = listener;
	}

	public ScreenShotInterface.CallBack getScreenCallBack() {
		return this.screenCallBack;
	}

	@Override
	public boolean closeTranslate() {
		// Translation ignores the connected device and returns false whatever the translator does.
		SoundTranslateInterface.Close();
		return false;
	}

	@Override
	public boolean startTranslate() {
		SoundTranslateInterface.Start();
		return false;
	}
}
