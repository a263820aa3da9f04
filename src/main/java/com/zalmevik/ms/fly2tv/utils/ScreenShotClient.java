/*
 * Fetches one screenshot from a TV over TCP port 36668 on a background thread. startGetPic stores
 * the address and starts StartTransProc, whose thread runs GetPic. GetPic connects with a 20 s
 * timeout, sends a request byte, expects a response byte followed by a 4-byte length and that many
 * image bytes, decodes them to a Bitmap and sends an end byte. Results go to
 * ActivityTVScreenShot.mUpdateHandler: SCREEN_SUCCESS with the bitmap, then SCREEN_END after a
 * JPEG copy is saved as screenshot.jpg, or SCREEN_FAILED on any error. closeScreenShot can close
 * the socket from another thread.
 */
package com.zalmevik.ms.fly2tv.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.util.Log;

import com.zalmevik.ms.fly2tv.activity.ActivityTVScreenShot;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class ScreenShotClient  {
	private static final String TAG = ScreenShotClient.class.getSimpleName();

	private String deveiceIPAdrress = "192.168.15.10";

	/**
	 * Single-byte protocol markers: the request sent, the response expected back, and the end
	 * acknowledgement sent after decoding.
	 */
	private static final byte SCREENREQUEST = 100;
	private static final byte SCREENRESPONSE = 101;
	private static final byte SCREENEND = 102;
	/**
	 * Chunk size for reading the image body, 5120 bytes.
	 */
	private static final int READLENGTH = 1024*5;
	private Context mContext;

	/**
	 * Kept as a field so closeScreenShot can close it while GetPic is blocked; a closed socket
	 * makes the blocked read throw an IOException, which run reports as SCREEN_FAILED.
	 */
	private  Socket s;


	public static final int SCREENCAPPORT = 36668;

	public ScreenShotClient(Context context) {
		mContext = context;

	}

	public void startGetPic(String ip) {
		this.deveiceIPAdrress =ip;
		// The constructor starts the thread itself, so no reference needs to be kept.
		new StartTransProc();
	}
	
	public void closeScreenShot() {
		if (s != null) {
			try {
				Log.d(TAG, "client socket close");
				s.close();
			} catch (IOException e) {
				Log.d(TAG, "client socket close FAILED");
				e.printStackTrace();
			}
		}

	}

	public void GetPic() throws IOException {
		DataInputStream dis;
		DataOutputStream ds;
		Log.d(TAG, "enter GetPic");
		try {
			s = new Socket();
			// The 20000 ms limit applies only to connecting; no read timeout is set, so reads
			// block until data arrives, the peer closes, or closeScreenShot closes the socket.
			s.connect(new InetSocketAddress(deveiceIPAdrress, SCREENCAPPORT),
					20000);
			Log.d(TAG, "socket connect");
			ds = getOutputStream(s);
			dis = getInputStream(s);
			ds.write(SCREENREQUEST);
			ds.flush();

			byte pictureType;
			// At end of stream read returns -1, which does not equal SCREENRESPONSE and so ends in
			// the unexpected-response failure.
			pictureType = (byte) dis.read();
			Log.d(TAG, "tempType:" + pictureType);
			if (pictureType == SCREENRESPONSE) {
				// readInt reads 4 bytes in big-endian order; a negative value is rejected in
				// readStream.
				int length = dis.readInt();

				Log.d(TAG, "pic length:" + length);
				byte[] pictureContent;

				Log.d(TAG, "start read stream");
				pictureContent = readStream(dis, length);

				Log.d(TAG, "start convert stream to bitmap");
				Bitmap mBitmap;
				mBitmap = BitmapFactory.decodeByteArray(pictureContent, 0,
						pictureContent.length);
				Log.d(TAG, "bitmap done");
				// The end byte is sent before the decode check, so the device gets its
				// acknowledgement even when the bytes do not form an image.
				ds.write(SCREENEND);
				ds.flush();
				if (mBitmap == null) {
					throw new IllegalArgumentException("picture could not be decoded");
				}
				// show the image
				if (ActivityTVScreenShot.mUpdateHandler != null) {
					Message msg = new Message();
					msg.what = Config.SCREEN_SUCCESS;
					msg.obj = mBitmap;
					ActivityTVScreenShot.mUpdateHandler.sendMessage(msg);
				}
				// The file is written after SCREEN_SUCCESS has been sent, so a write IOException
				// skips SCREEN_END and reaches run's catch, which then sends SCREEN_FAILED.
				FileOutputStream fout = mContext.openFileOutput("screenshot.jpg",
						Context.MODE_WORLD_READABLE);
				BufferedOutputStream bos = new BufferedOutputStream(fout);
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				bos.flush();
				bos.close();
				// enable the buttons again
				if (ActivityTVScreenShot.mUpdateHandler != null) {
					Message msg = new Message();
					msg.what = Config.SCREEN_END;
					ActivityTVScreenShot.mUpdateHandler.sendMessage(msg);
				}


			} else {
				throw new IllegalArgumentException("unexpected response type: " + pictureType);
			}
		}catch (IllegalArgumentException e) {
			if (ActivityTVScreenShot.mUpdateHandler != null) {
				Message msg = new Message();
				msg.what = Config.SCREEN_FAILED;
				ActivityTVScreenShot.mUpdateHandler.sendMessage(msg);
			}
			Log.d(TAG, "IllegalArgumentException:"+e.getMessage());
		} finally {
			Log.d(TAG, "client socket close");
			// The socket is closed on every path; s is always assigned before anything in the try
			// block can throw.
			s.close();
			
		}

	}

	private byte[] readStream(DataInputStream inStream, int length)
			throws IOException {
		if (length < 0) {
			throw new IllegalArgumentException("invalid picture length: " + length);
		}
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[READLENGTH];
		int remaining = length;
		int readLen;
		// Each read asks for at most min(5120, remaining) bytes, so nothing past the image is
		// consumed. With length 12000 and full reads, that is 5120, 5120, then 1760. A short read
		// just makes the loop run again.
		while (remaining > 0
				&& (readLen = inStream.read(buffer, 0, Math.min(READLENGTH, remaining))) != -1) {
			outStream.write(buffer, 0, readLen);
			remaining -= readLen;
		}

		outStream.close();
		// If the stream ends first, the message gives bytes received over bytes expected, for
		// example 5120/12000.
		if (remaining > 0) {
			throw new IOException("picture stream ended early: " + (length - remaining) + "/" + length);
		}
		return outStream.toByteArray();
	}

	private DataOutputStream getOutputStream(Socket mSocket) throws IOException {
		// Output is buffered (100 bytes), so each write in GetPic is followed by flush to actually
		// send it.
		return new DataOutputStream(new BufferedOutputStream(mSocket.getOutputStream(),100));
	}

	private DataInputStream getInputStream(Socket mSocket) throws IOException {
		InputStream is = mSocket.getInputStream();
		return new DataInputStream(is);
	}

	private class StartTransProc implements Runnable {

		private Thread mThread = null;


		public StartTransProc() {
			mThread = new Thread(this);
			mThread.start();
			Log.d(TAG, " StartTransProc");
		}

		@Override
		public void run() {
			try {
				GetPic();
			} catch (IOException e) {
				e.printStackTrace();
				if (ActivityTVScreenShot.mUpdateHandler != null) {
					Message msg = new Message();
					msg.what = Config.SCREEN_FAILED;
					ActivityTVScreenShot.mUpdateHandler.sendMessage(msg);
				}
			}
		}
	}
}
