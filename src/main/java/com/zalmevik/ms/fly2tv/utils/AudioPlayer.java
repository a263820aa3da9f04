/*
 * Streams audio from a remote device to the phone over one TCP connection. The handler built by
 * initHandler reacts to START_SOCKET, CONNECT_CONFILICT and CLOSE_SOCKET. On START_SOCKET,
 * SocketRecive connects to Config.ServerIP on TCPPORT and reads a short text reply; for ERROR0 or
 * ERROR2 it copies the announced sample rate and chunk size into Config and calls startAudioPlay.
 * startAudioPlay builds an AudioTrack and an AudioPlay thread, which reads chunks from the same
 * socket and writes them to the track until it is stopped. CLOSE_SOCKET runs closeSocket to tear
 * everything down, and outcomes go to the UI as Voice2MeActivity.sendMessage codes. All state is
 * static, so every instance shares one socket, one track and one handler.
 */
package com.zalmevik.ms.fly2tv.utils;

import static com.zalmevik.ms.fly2tv.utils.Config.*;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;

import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.ui.Voice2MeActivity;
import com.zalmevik.ms.fly2tv.widget.Log;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.Socket;

public class AudioPlayer extends Activity {
	/**
	 * Both values are passed as the encoding and channel-configuration arguments to
	 * getMinBufferSize and to the AudioTrack constructor, so changing either one changes both the
	 * buffer size and the playback format.
	 */
	private static final int AUDIO_ENCODING_RATE = 2;
	private static final int CHANNEL_CONFIGRATION = 12;
	private static final String TAG = "AudioPlayer";
	/**
	 * Shared by SocketRecive, AudioPlay and closeSocket; it is set on connect and nulled when the
	 * handshake reply is rejected or the session is closed.
	 */
	private static Socket mSocket = null;
	public static Handler sSocketHandler ;
	private static Context mContext = null;;
	private static int mAudioPlayBufSize;

	private static AudioTrack mPlayer = null;
	private static InputStream mInputStream = null;
	/**
	 * Set by closeSocket before it closes the socket, so the IOException that the blocked read in
	 * AudioPlay then throws is treated as a requested stop rather than reported; START_SOCKET
	 * clears it again.
	 */
	private static boolean isAutoClose = false;
	/**
	 * Each new instance recomputes the buffer size and replaces the shared handler, while callers
	 * that already hold the old handler from getHandler keep it.
	 */
	public AudioPlayer(){
		initAudioTrack();
		initHandler();
	}
	
	/**
	 * Recomputes the minimum buffer for the current Config.Frequency; startAudioPlay calls it
	 * again after the handshake has changed the rate, so the track is sized for the new value.
	 */
	public static void initAudioTrack(){
		mContext = Fly2tvApplication.getAppContext();
		mAudioPlayBufSize = AudioTrack.getMinBufferSize(Frequency,
				CHANNEL_CONFIGRATION, AUDIO_ENCODING_RATE);
	}
	public Handler getHandler(){
		return sSocketHandler;
	}
	
	public static void initHandler(){
		Log.d(TAG, "initUIHandler");
		// Handler() without a Looper argument binds to the calling thread's looper, so initHandler
		// must run on a thread that has one.
		sSocketHandler = new Handler() {
				
			public void handleMessage(Message msg) {
				switch (msg.what) {

				case START_SOCKET:
					Log.d(TAG, "receive messgae Config.StartSocket");
					// The thread starts itself in its constructor, and the flag is cleared so that
					// a later disconnect of this new session is reported again.
					new SocketRecive();
					isAutoClose = false;
					break;
				case CONNECT_CONFILICT:
					// Only closes the socket and leaves the field holding it; a running AudioPlay
					// loop then ends through its isClosed check or a read IOException.
					if (mSocket != null) {
						try {
							mSocket.close();
						} catch (IOException e) {
							e.printStackTrace();
						}

					}
					break;
				case CLOSE_SOCKET:
					Log.i(TAG, "receive Config.CLOSE_SOCKET");
					new closeSocket();
					break;
				}
			}
		};
	}

	private static class SocketRecive extends Thread {
		public SocketRecive() {
			start();
		}
		public void run() {
			try {
				mSocket = new Socket(ServerIP, TCPPORT);
				// The 5 second read timeout stays on this socket, so it also governs AudioPlay: a
				// gap of more than 5 seconds in the stream raises a SocketTimeoutException there.
				mSocket.setSoTimeout(5000);
				InputStream inputstream = mSocket.getInputStream();
				byte[] buffer = new byte[256];
				int temp;

				// Reads a single reply of at most 256 bytes. A result of -1 means the peer closed
				// before answering, and a timeout lands in the IOException branch below.
				if ((temp = inputstream.read(buffer)) < 0) {
					Log.e(TAG, "inputstream.read(buffer) temp=" + temp);
					mSocket.close();
					mSocket = null;
				} else {
					String receivestr = new String(buffer, 0, temp);
					Log.i(TAG, "receivestr = " + receivestr);
					if (receivestr.equals("")) {
						Log.i(TAG, "receivestr == null");
					} else {

						// ERROR1 is tested first, so a reply that holds several markers is handled
						// as a conflict. ERROR2 and ERROR0 both configure and start playback, but
						// only ERROR0 also sends FLAG_MUTE.
						if (receivestr.contains("ERROR1")) {
							Log.i(TAG, "receivestr =ERROR1 ,tv is transing screen");
							sendConfilict();

						} else if (receivestr.contains("ERROR2")) {
							Log.v(TAG, "receivestr =ERROR2 ,tv voice  is mute");
							int samplerate = getSampleRate(receivestr);
							Log.i(TAG, "getSampleRate=" + samplerate);
							Frequency = samplerate;
							int bufSize = getBufferSize(receivestr);
							Log.i(TAG, "getBufferSize=" + bufSize);
							BufferSize = bufSize;
							startAudioPlay();
						} else if (receivestr.contains("ERROR0")) {
							Log.i(TAG, "receivestr =ERROR0 ,tv voice  is unmute ,start trans audio ");
							sendTvUnMute();
							int samplerate = getSampleRate(receivestr);
							Log.i(TAG, "getSampleRate=" + samplerate);
							Frequency = samplerate;
							int bufSize = getBufferSize(receivestr);
							Log.i(TAG, "getBufferSize=" + bufSize);
							BufferSize = bufSize;
							startAudioPlay();
						} else {
							// Any other reply drops the connection without a message to the UI.
							Log.i(TAG, "receivestr = erro");
							mSocket.close();
							mSocket = null;
						}
					}
				}
				
			} catch (IOException e) {
				// Connect failures, timeouts and read errors are reported as FLAG_SOCKETFALI,
				// while parse errors from getSampleRate or getBufferSize fall to the generic catch
				// and are only logged.
				Message messageFail = new Message();
				messageFail.what = FLAG_SOCKETFALI;
				Voice2MeActivity.sendMessage(FLAG_SOCKETFALI);
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, e.toString());
			}

		}
	}

	private static void sendConfilict() {
		
		Message messageFinish = new Message();
		messageFinish.what = FLAG_CONFILICT;
		Voice2MeActivity.sendMessage(FLAG_CONFILICT);

	}
	private static void sendTvUnMute() {
		Message messageFinish = new Message();
		messageFinish.what = FLAG_MUTE;
		Voice2MeActivity.sendMessage(FLAG_MUTE);
	}
	/**
	 * Returns 8000 unless the reply contains SAMPLERATE. In that case it parses the second
	 * '#'-separated field after skipping that field's first 11 characters, so eleven prefix
	 * characters followed by 16000 give 16000. A shorter or non-numeric field throws.
	 */
	private static int getSampleRate(String str){
		int samplerate = 8000;
		
		if(str.contains("SAMPLERATE")){
			String[] strRec = str.split("#");
			
			Log.i(TAG,"ppp strRec[1]="+strRec[1]);
			String sampleRate = strRec[1].substring(11);
			samplerate = Integer.parseInt(sampleRate);
		}
		
		return samplerate;
	}
	/**
	 * Works the same way on the third '#'-separated field, with 640 as the default.
	 */
	private static int getBufferSize(String str){
		int bufSize = 640;
		if(str.contains("BUFFERSIZE")){
			String[] strRec = str.split("#");
			Log.i(TAG,"ppp strRec[2]="+strRec[2]);
			String sBufSize = strRec[2].substring(11);
			bufSize = Integer.parseInt(sBufSize);
		}
		return bufSize;
	}
	private static class AudioPlay extends Thread {
		public AudioPlay(){
			start();
		}
		public void run() {
			try {
				mInputStream = mSocket.getInputStream();
				// The announced chunk size is used only when it is positive and no larger than the
				// track's minimum buffer. With a 3840-byte minimum, 640 reads 640 bytes per chunk,
				// while 0 or 5000 falls back to 3840.
				int readSize = (BufferSize > 0 && BufferSize <= mAudioPlayBufSize)
						? BufferSize : mAudioPlayBufSize;
				byte[] audio = new byte[readSize];
				int length = 0;
				

				mPlayer.play();
				Log.v(TAG, "player.play() start play" + ServerIP);
				// Runs only while Config.StopPlay is false; closeSocket sets it true, and a closed
				// socket, end of stream or ERROR3 also ends the loop.
				while (!StopPlay) {
					
					if (mSocket.isClosed()) {
						Log.v(TAG, "mSocket is closed");
						break;
					} else {
						if ((length = mInputStream.read(audio)) < 0) {

							Log.e(TAG,
									"mInputStream.read(audio) length=" + length);
							break;
						} else {
							String revStr =  new String(audio, 0, length);

							// Each chunk is also scanned as text for ERROR3, which sends
							// FLAG_CONFILICT_NEW and stops playback.
							if (revStr.contains("ERROR3")) {
								Log.i(TAG, "receive ERROR3\uff0cexist conflict");
								Message message = new Message();
								message.what = FLAG_CONFILICT_NEW;
								Voice2MeActivity.sendMessage(FLAG_CONFILICT_NEW);
								break;
							}
						}
						if (length <= 0) {
							break;
						} else {
							try {
								// A failed write is logged and the loop goes on with the next
								// chunk.
								mPlayer.write(audio, 0, length);
							} catch (Exception e) {
								Log.e(TAG, "mPlayer.write" + e);
							}
						}
					}

				}
			} catch (IOException e) {
				Log.v(TAG, "device  disconnect exception");

				// A requested close, signalled by isAutoClose from closeSocket, is swallowed; any
				// other disconnect is reported as FLAG_CONFILICT_NEW.
				if (isAutoClose) {
					isAutoClose = false;
				} else {
					Message messageFinish = new Message();
					messageFinish.what = FLAG_CONFILICT_NEW;
					Voice2MeActivity.sendMessage(FLAG_CONFILICT_NEW);
				}
				e.printStackTrace();
				Log.e(TAG, e.toString());
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, e.toString());
			}
		}
	}

	/**
	 * Creates a track and a reader thread when none exists. If the current track is still playing,
	 * nothing new is started; otherwise the old track is released and replaced so that the new
	 * rate and buffer size take effect.
	 */
	private static void startAudioPlay() {
		initAudioTrack();
		if (mPlayer == null) {
			mPlayer = new AudioTrack(AudioManager.STREAM_MUSIC, Frequency,
					CHANNEL_CONFIGRATION, AUDIO_ENCODING_RATE, mAudioPlayBufSize,
					AudioTrack.MODE_STREAM);
			new AudioPlay();
		} else {
			if (mPlayer.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {

				Log.v(TAG, "AudioTrack is playing");

			} else {
				Log.v(TAG, "mPlayer is exist");
				mPlayer.release();
				mPlayer = new AudioTrack(AudioManager.STREAM_MUSIC, Frequency,
						CHANNEL_CONFIGRATION, AUDIO_ENCODING_RATE,
						mAudioPlayBufSize, AudioTrack.MODE_STREAM);
				new AudioPlay();
			}
		}
	}

	private static class closeSocket extends Thread {

		public closeSocket() {
			start();
		}

		public void run() {
			// The flags are set before anything is closed, so the AudioPlay loop and its exception
			// handler both see a requested stop.
			StopPlay = true;
			isStartVoiceToMe = false;
			isAutoClose = true;
			try {

				if (mPlayer != null) {
					mPlayer.stop();
					mPlayer.release();
					mPlayer = null;
				}
	
				// DISCONNECT is written and flushed before the close so the peer learns that the
				// session ended. An IOException at this point skips the remaining steps, leaving
				// mSocket set and the stream open.
				if (mSocket != null) {	
					String socketData = "DISCONNECT";
					BufferedWriter mBufferedWriter = new BufferedWriter(new OutputStreamWriter(mSocket.getOutputStream()));
					mBufferedWriter.write(socketData);
					Log.i(TAG,"send  DISCONNECT ");
					mBufferedWriter.flush();
					mSocket.close();
					mSocket = null;
					
				}

				// The stream is closed but the field keeps its reference; AudioPlay reassigns it
				// on the next session.
				if (mInputStream != null) {
					mInputStream.close();
				}				
			} catch (IOException e1) {
				e1.printStackTrace();
				Log.e(TAG, e1.toString());
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, e.toString());
			}
		}

	}

}
