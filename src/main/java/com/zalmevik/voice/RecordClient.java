/*
 * Streams raw bytes to one TCP address. openClient only stores the address, startClient connects
 * with a 5000 ms timeout and keeps the output stream, send writes to that stream, and closeClient
 * clears both. Calls must run openClient, then startClient, then send. Until a connect succeeds,
 * send drops data silently, and any connect or write failure closes the socket, so later sends do
 * nothing until startClient succeeds again.
 */
package com.zalmevik.voice;

import com.zalmevik.ms.Utils.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Voice link for TVs without MQTT: raw PCM over TCP to the TV's voice port.
 */
public class RecordClient {
    private static final String TAG = "RecordClient";

    private String mIp;
    private int mPort;
    private Socket mSocket;
    private OutputStream mOut;

    public void openClient(String ip, int port) {
        mIp = ip;
        mPort = port;
    }

    /**
     * Connects to the address given to openClient; 0 when connected, -1 otherwise.
     */
    public int startClient() {
        try {
            mSocket = new Socket();
            mSocket.connect(new InetSocketAddress(mIp, mPort), 5000);
            mOut = mSocket.getOutputStream();
            return 0;
        } catch (IOException e) {
            Log.e(TAG, "startClient " + e);
            closeClient();
            return -1;
        }
    }

    public void send(byte[] data, int len) {
        if (mOut == null) {
            return;
        }
        try {
            mOut.write(data, 0, len);
        } catch (IOException e) {
            Log.e(TAG, "send " + e);
            closeClient();
        }
    }

    public void closeClient() {
        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (IOException e) {
                Log.e(TAG, "closeClient " + e);
            }
        }
        // Cleared even when close throws, so send sees a null stream and stops writing.
        mSocket = null;
        mOut = null;
    }
}
