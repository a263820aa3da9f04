package com.zalmevik.hiphone.webappbase.connection;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.net.InetAddress;
import java.util.HashMap;

/**
 * The shop's link to TVs: discovery of TVs and one connection at a time to send a course over.
 */
public class ConnectionWrapper {
    private static final String TAG = "ConnectionWrapper";

    private final Context mContext;
    private MessageHandler mHandler;
    private NetworkDiscovery mNetworkDiscovery;
    private Connection mConnection;

    public ConnectionWrapper(Context context, MessageHandler handler) {
        mContext = context;
        mHandler = handler;
    }

    public void findServers(NetworkDiscovery.OnFoundListener listener) {
        if (mNetworkDiscovery == null) {
            mNetworkDiscovery = new NetworkDiscovery(mContext);
        }
        try {
            mNetworkDiscovery.start(listener);
        } catch (Exception e) {
            Log.e(TAG, "discovery failed: " + e);
        }
    }

    public void stopNetworkDiscovery() {
        if (mNetworkDiscovery != null) {
            mNetworkDiscovery.stop();
        }
    }

    /**
     * Closes the link in use and connects to the TV at address:port; the listener runs once connected.
     */
    public synchronized void connectToServer(InetAddress address, int port, Connection.ConnectionListener listener) {
        if (mConnection != null) {
            mConnection.close();
        }
        mConnection = new Connection(address, port, mHandler);
        mConnection.open(listener);
    }

    public synchronized void setHandler(MessageHandler handler) {
        mHandler = handler;
        if (mConnection != null) {
            mConnection.setHandler(handler);
        }
    }

    /**
     * Sends the map as one JSON object.
     */
    public synchronized void send(HashMap<String, String> message) {
        if (mConnection == null) {
            Log.e(TAG, "send without a connection");
            return;
        }
        try {
            mConnection.send(new JSONObject(message));
        } catch (Exception e) {
            Log.e(TAG, "send failed: " + e);
        }
    }
}
