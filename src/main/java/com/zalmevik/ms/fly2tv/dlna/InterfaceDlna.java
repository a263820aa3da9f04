/*
 * Sends media and playback commands to a DLNA renderer through the multiscreen DlnaInterface
 * library, running each call on a new background thread so the caller never blocks. The push
 * methods target the device held by Fly2tvApplication and report outcomes as empty messages to the
 * static handler installed with setHandler. The Protocol_ methods take an explicit device id and
 * run only while CallbackDlna.flag_protocol_state is true. They report nothing back, and their
 * exceptions are only logged. Play_Pause is shared state updated by the play and pause commands.
 */
package com.zalmevik.ms.fly2tv.dlna;

import android.os.Handler;

import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.widget.Log;
import com.zalmevik.multiscreen.dlna.DlnaInterface;

public class InterfaceDlna {
	
	private static final String TAG = "InterfaceDlna";
	/**
	 * Must be set with setHandler before any push call, because the push methods call
	 * sendEmptyMessage on it without a null check.
	 */
	private static Handler InterfaceDlnaHandler = null;
	/**
	 * Records the last requested play or pause: true after Protocol_Play, false after
	 * Protocol_Pause. It is set before the command thread runs, so it reflects the request, not
	 * whether the renderer accepted it.
	 */
	public static boolean Play_Pause=false;

	public static void setHandler(Handler h) {
		InterfaceDlnaHandler = h;
	}

	// handler messages: 23 = no TV selected, 22 = push started, 19 = push failed
	public static void pushImageOrVideo(final String filePath) {
		Log.d(TAG, "has pushed " + filePath);
		// no TV selected yet
		if (Fly2tvApplication.getCurrentDevice() == null) {
			InterfaceDlnaHandler.sendEmptyMessage(23);
		} else {
			
			new Thread() {
				public void run() {
					try {
						int ret = DlnaInterface.pushImageOrVideo(
								Fly2tvApplication.getCurrentDevice().deviceId,
								filePath);
						Log.d("IMAGE_PUSH", "RESULT==" + ret);
						// A return of 0 counts as success; any other value, and any exception,
						// sends 19.
						if (ret == 0) {
							InterfaceDlnaHandler.sendEmptyMessage(22);
							
						} else {
							Log.e(
									"IMAGE_PUSH",
									"pushImage failed: TO"
											+ Fly2tvApplication
													.getCurrentDevice().deviceId
											+ filePath);
							InterfaceDlnaHandler.sendEmptyMessage(19);
						}
					} catch (Exception e) {
						InterfaceDlnaHandler.sendEmptyMessage(19);
						Log.e("IMAGE_PUSH", "pushImage: " + e.getMessage());
					}
				}
			}.start();
		}
	}
	
	/**
	 * Works like pushImageOrVideo, but a successful return sends no message, so the handler only
	 * hears of errors (19) or of no selected device (23).
	 */
	public static void pushNetVideo(final String filePath) {
		Log.d(TAG, "has pushed " + filePath);
		// no TV selected yet
		if (Fly2tvApplication.getCurrentDevice() == null) {
			InterfaceDlnaHandler.sendEmptyMessage(23);
		} else {
			new Thread() {
				public void run() {
					try {

						int ret = DlnaInterface.pushNetVideo(
								Fly2tvApplication.getCurrentDevice().deviceId,
								filePath);
						Log.d("IMAGE_PUSH", "RESULT==" + ret);
						if (ret != 0) {
							Log.e(
									"IMAGE_PUSH",
									"pushImage failed: TO"
											+ Fly2tvApplication
													.getCurrentDevice().deviceId
											+ filePath);
							InterfaceDlnaHandler.sendEmptyMessage(19);
						}
					} catch (Exception e) {
						InterfaceDlnaHandler.sendEmptyMessage(19);
						Log.e("IMAGE_PUSH", "pushImage: " + e.getMessage());
					}
				}
			}.start();
		}
	}
	
	/**
	 * While the DLNA service has not reported MSG_INFO_STATUS_OK, this does nothing at all, not
	 * even update Play_Pause.
	 */
	public static void Protocol_Play(final String devID) {
		
		if (CallbackDlna.flag_protocol_state) {
			Play_Pause=true;
			try {
				new Thread() {
					public void run() {
						try {
							DlnaInterface.sendPlayCmd(devID);
						} catch (Exception e) {
							Log.e(TAG, "Protocol_Play:"+e);
						}
						Log.i(TAG, "Protocol_Play");
					}
				}.start();
			} catch (OutOfMemoryError e) {
				// The outer catches cover only creating and starting the thread, such as an
				// OutOfMemoryError when no new native thread can be made; failures of the command
				// itself are caught inside run.
				Log.e(TAG, "Protocol_Play:"+e);
			}catch (Exception e) {
				Log.e(TAG, "Protocol_Play:"+e);
			}
		}
	}
	
	public static void Protocol_Pause(final String devID) {
		if (CallbackDlna.flag_protocol_state) {
			Play_Pause=false;	
			try {
				new Thread() {
					public void run() {
						try {
							DlnaInterface.sendPauseCmd(devID);
						} catch (Exception e) {
							Log.e(TAG, "Protocol_Pause: "+e);
						}
						Log.i(TAG, "Protocol_Pause");
					}
				}.start();
			} catch (OutOfMemoryError e) {
				Log.e(TAG, "Protocol_Pause: "+e);
			}catch (Exception e) {
				Log.e(TAG, "Protocol_Pause: "+e);
			}
		}
	}
	
	/**
	 * prog is handed to the library unchanged; no range check is made here.
	 */
	public static void Protocol_SetSeek(final int prog,final String devID) {
		if (CallbackDlna.flag_protocol_state) {
			try {
				new Thread() {
					public void run() {
						try {
							DlnaInterface.sendSetSeekCmd(devID, prog);
						} catch (Exception e) {
							Log.e(TAG, "Protocol_Seek: "+e);
						}
					}
				}.start();
			} catch (OutOfMemoryError e) {
				Log.e(TAG, "Protocol_Seek: "+e);
			}catch (Exception e) {
				Log.e(TAG, "Protocol_Seek: "+e);
			}
		}
	}
	
	/**
	 * The position is not returned to the caller; this only sends the request and returns at once.
	 */
	public static void Protocol_GetCurPos(final String devID) {
		if (CallbackDlna.flag_protocol_state) {
			try {
				new Thread() {
					public void run() {
						try {
							DlnaInterface.sendGetCurPosCmd(devID);
						} catch (Exception e) {
							Log.e(TAG, "Protocol_GetSeek: "+e);
						}
						Log.d(TAG, "Protocol_GetSeek");
					}
				}.start();
			} catch (OutOfMemoryError e) {
				Log.e(TAG, "Protocol_GetSeek: "+e);
			}catch (Exception e) {
				Log.e(TAG, "Protocol_GetSeek: "+e);
			}
		}
	}
	
	/**
	 * As with the position request, the duration is not returned here; the call only sends the
	 * request.
	 */
	public static void Protocol_GetDuration(final String devID) {
		if (CallbackDlna.flag_protocol_state) {
			try {
				new Thread() {
					public void run() {
						try {
							DlnaInterface.sendGetDurationCmd(devID);
						} catch (Exception e) {
							Log.e(TAG, "Protocol_GetDuration: "+e);
						}
						Log.d(TAG, "Protocol_GetDuration");
					}
				}.start();
			} catch (OutOfMemoryError e) {
				Log.e(TAG, "Protocol_GetDuration: "+e);
			}catch (Exception e) {
				Log.e(TAG, "Protocol_GetDuration: "+e);
			}
		}
	}
	
	/**
	 * muteValue is forwarded unchanged; this class gives no meaning to particular values.
	 */
	public static void Protocol_SetMute(final int muteValue,final String devID) {
		if (CallbackDlna.flag_protocol_state) {
			try {
				new Thread() {
					public void run() {
						try {
							DlnaInterface.sendSetMuteCmd(devID, muteValue);
						} catch (Exception e) {
							Log.e(TAG, "Protocol_Mute: "+e);
						}
						Log.i(TAG, "Protocol_Mute: "+muteValue);
					}
				}.start();
			} catch (OutOfMemoryError e) {
				Log.e(TAG, "Protocol_Mute: "+e);
			}catch (Exception e) {
				Log.e(TAG, "Protocol_Mute: "+e);
			}
		}
	}
	
	/**
	 * Same pattern as Protocol_SetSeek: prog is passed through as the volume value without any
	 * check.
	 */
	public static void Protocol_SetVole(final int prog,final String devID) {
		if (CallbackDlna.flag_protocol_state) {
			try {
				new Thread() {
					public void run() {
						try {
							DlnaInterface.sendSetVolumeCmd(devID, prog);
						} catch (Exception e) {
							Log.e(TAG, "Protocol_Vole: "+e);
						}
						Log.i(TAG, "Protocol_Vole: "+prog);
					}
				}.start();
			} catch (OutOfMemoryError e) {
				Log.e(TAG, "Protocol_Vole: "+e);
			}catch (Exception e) {
				Log.e(TAG, "Protocol_Vole: "+e);
			}
		}
	}

	/**
	 * Unlike the other commands, this checks devID for null inside the thread; a null id only
	 * produces a log line and no library call.
	 */
	public static void Protocol_GetVole(final String devID) {
		if (CallbackDlna.flag_protocol_state) {
			try {
				new Thread() {
					public void run() {
						try {
							if (devID!=null) {
								DlnaInterface.sendGetVolumeCmd(devID);
								Log.i("coco", "Protocol_GetVole");
							}else {
								Log.i("coco", "Protocol_GetVole: no device!");								
							}
						} catch (Exception e) {
							Log.e(TAG, "Protocol_GetVole: "+e);
						}
					}
				}.start();
			} catch (OutOfMemoryError e) {
				Log.e(TAG, "Protocol_GetVole: "+e);
			}catch (Exception e) {
				Log.e(TAG, "Protocol_GetVole: "+e);
			}
		}
	}
	
	public static void Protocol_GetMute(final String devID) {
		if (CallbackDlna.flag_protocol_state) {
			try {
				new Thread() {
					public void run() {
						try {
							DlnaInterface.sendGetIsMuteCmd(devID);
						} catch (Exception e) {
							Log.e(TAG, "Protocol_GetMute: "+e);
						}
						Log.i(TAG, "Protocol_GetMute");
					}
				}.start();
			} catch (OutOfMemoryError e) {
				Log.e(TAG, "Protocol_GetMute: "+e);
			}catch (Exception e) {
				Log.e(TAG, "Protocol_GetMute: "+e);
			}
		}
	}

	/**
	 * Stop leaves Play_Pause unchanged, so it still holds the last play or pause request.
	 */
	public static void Protocol_Stop(final String devID) {
		if (CallbackDlna.flag_protocol_state) {
			try {
				new Thread() {
					public void run() {
						try {
							DlnaInterface.sendStopCmd(devID);						
						} catch (Exception e) {
							Log.e(TAG, "Protocol_Stop: "+e);
						}
						Log.i(TAG, "Protocol_Stop");
					}
				}.start();
			} catch (OutOfMemoryError e) {
				Log.e(TAG, "Protocol_Stop: "+e);
			}catch (Exception e) {
				Log.e(TAG, "Protocol_Stop: "+e);
			}
		}
	}
	
	/**
	 * Same fire-and-forget pattern: the thread sends the exit command and logs, and any exception
	 * is logged without reaching the caller.
	 */
	public static void Protocol_Exit(final String devID) {
		if (CallbackDlna.flag_protocol_state) {
			try {
				new Thread() {
					public void run() {
						try {
							DlnaInterface.sendExitCmd(devID);
							
						} catch (Exception e) {
							Log.e(TAG, "Protocol_Exit: "+e);
						}
						Log.i(TAG, "Protocol_Exit");
					}
				}.start();
			} catch (OutOfMemoryError e) {
				Log.e(TAG, "Protocol_Exit: "+e);
			}catch (Exception e) {
				Log.e(TAG, "Protocol_Exit: "+e);
			}
		}
	}

}
