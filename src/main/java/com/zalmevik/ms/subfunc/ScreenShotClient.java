/*
 * Fetches one screen capture from a device over TCP and hands the bytes to the screenshot callback
 * held by the device interface singleton. startGetPic stores the address and creates a
 * StartTransProc, whose constructor starts a worker thread that runs GetPic. GetPic sends a
 * request byte and expects a response byte, a four-byte length and that many picture bytes, then
 * sends an end byte before reporting success. Any other reply, a bad length or an IOException ends
 * in screenShotFailed. The socket is kept in field s, so closeScreenShot on another thread can
 * close it and break a blocked read.
 */
package com.zalmevik.ms.subfunc;

import android.content.Context;

import com.zalmevik.ms.Utils.Log;
import com.zalmevik.ms.interfaces.HisenseDeviceInterface;
import com.zalmevik.ms.interfaces.base.ScreenShotInterface;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class ScreenShotClient {
    private final static int READLENGTH = 5 * 1024;
    private static final byte SCREENREQUEST = 100;
    private static final byte SCREENRESPONSE = 101;
    private static final byte SCREENEND = 102;
    public final static int SCREENCAPPORT = 36668;
    private static final String TAG = ScreenShotClient.class
            .getSimpleName();
    private Socket s;
    private Context mContext;
    private HisenseDeviceInterface deviceInterface = HisenseDeviceInterface
            .getInstance();
    private String deveiceIPAdrress = "192.168.15.10";

    public ScreenShotClient(Context context) {
        this.mContext = context;
    }

    public void startGetPic(String deviceIP) {
        deveiceIPAdrress = deviceIP;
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
        Log.d(TAG, "enter GetPic");
        try {
            s = new Socket();
            // Connect waits at most 20 seconds; a timeout throws an IOException that passes the
            // finally and reaches StartTransProc.run, which reports failure.
            s.connect(new InetSocketAddress(deveiceIPAdrress, SCREENCAPPORT),
                    20000);
            Log.d(TAG, "socket connect");
            DataOutputStream ds = getOutputStream(s);
            DataInputStream dis = getInputStream(s);
            ds.write(SCREENREQUEST);
            // Output is buffered, so without this flush the request byte would stay in memory and
            // the device would never answer.
            ds.flush();
            // read returns -1 at end of stream, which casts to byte -1 and so takes the failure
            // branch below.
            byte tempType = (byte) dis.read();
            Log.d(TAG, "tempType:" + tempType);
            if (tempType == SCREENRESPONSE) {
                // readInt takes four bytes, high byte first; a negative value makes readStream
                // throw IllegalArgumentException, which is caught below as a failure.
                int tempLength = dis.readInt();
                Log.d(TAG, "pic length:" + tempLength);
                Log.d(TAG, "start read stream");
                byte[] picData = readStream(dis, tempLength);
                ds.write(SCREENEND);
                ds.flush();
                // The callback is looked up at delivery time, so one registered after the transfer
                // started is still used; it runs on the worker thread.
                ScreenShotInterface.CallBack screenCallBack = deviceInterface
                        .getScreenCallBack();
                if (screenCallBack != null) {
                    screenCallBack.screenShotSuccess(picData);
                }
            } else {
                ScreenShotInterface.CallBack screenCallBack = deviceInterface
                        .getScreenCallBack();
                if (screenCallBack != null) {
                    screenCallBack.screenShotFailed();
                }
            }
        } catch (IllegalArgumentException e) {
            ScreenShotInterface.CallBack screenCallBack = deviceInterface
                    .getScreenCallBack();
            if (screenCallBack != null) {
                screenCallBack.screenShotFailed();
            }
            Log.d(TAG, "IllegalArgumentException:" + e.getMessage());
        } finally {
            Log.d(TAG, "client socket close");
            s.close();
        }

    }

    private byte[] readStream(DataInputStream inStream, int length)
            throws IOException {
        if (length < 0) {
            throw new IllegalArgumentException("invalid pic length:" + length);
        }
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        int readLen;
        byte[] buffer = new byte[READLENGTH];
        int offset = 0;
        // Each read is capped at the bytes still owed, so nothing past the picture is consumed;
        // for length 12000 the reads ask for at most 5120, 5120 and 1760. A length of 0 skips the
        // loop and returns an empty array.
        int availLen = Math.min(READLENGTH, length);
        while (offset < length
                && (readLen = inStream.read(buffer, 0, availLen)) != -1) {
            outStream.write(buffer, 0, readLen);
            offset += readLen;
            availLen = Math.min(READLENGTH, length - offset);
        }
        outStream.close();
        // The loop also stops when read returns -1; a short picture then throws here instead of
        // returning truncated data.
        if (offset < length) {
            throw new IOException("pic stream ended early:" + offset + "/" + length);
        }
        return outStream.toByteArray();
    }

    private DataOutputStream getOutputStream(Socket socket) throws IOException {
        OutputStream socketOut = socket.getOutputStream();
        DataOutputStream out = new DataOutputStream(new BufferedOutputStream(
                socketOut, 100));
        return out;
    }

    private DataInputStream getInputStream(Socket socket) throws IOException {
        InputStream socketIn = socket.getInputStream();
        DataInputStream in = new DataInputStream(socketIn);
        return in;
    }

    private class StartTransProc implements Runnable {

        private Thread mThread = null;

        public StartTransProc() {
            // Because the thread starts in the constructor, a bare new StartTransProc() begins the
            // transfer, and each call creates a new thread.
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
                ScreenShotInterface.CallBack screenCallBack = deviceInterface
                        .getScreenCallBack();
                if (screenCallBack != null) {
                    screenCallBack.screenShotFailed();
                }
            }

        }

    }

}
