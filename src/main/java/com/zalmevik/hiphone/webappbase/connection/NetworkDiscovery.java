/*
 * Browses for the SERVICE_TYPE mDNS service with JmDNS bound to the phone's Wi-Fi address. start
 * first tears down any earlier search, then takes a Wi-Fi multicast lock so multicast replies
 * reach the app. It then creates JmDNS and adds a listener that asks for the details of each added
 * service and reports the service once it is resolved. stop removes the listener, closes JmDNS and
 * releases the lock.
 */
package com.zalmevik.hiphone.webappbase.connection;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

/**
 * Finds the TVs that announce the course service over mDNS on the Wi-Fi network.
 */
public class NetworkDiscovery {
    private static final String TAG = "NetworkDiscovery";
    public static final String SERVICE_TYPE = "_vodcourse._tcp.local.";

    private final Context mContext;
    private JmDNS mJmDNS;
    private WifiManager.MulticastLock mMulticastLock;
    private ServiceListener mServiceListener;

    NetworkDiscovery(Context context) {
        mContext = context;
    }

    /**
     * Starts looking; each resolved TV reaches the listener on a discovery thread.
     */
    synchronized void start(final OnFoundListener listener) throws IOException {
        // Restarting drops the previous JmDNS and lock first, so only one search and one lock
        // exist at a time.
        stop();
        WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        if (wifi != null) {
            mMulticastLock = wifi.createMulticastLock(TAG);
            // Not reference counted, so a single release frees the lock however many times it was
            // acquired.
            mMulticastLock.setReferenceCounted(false);
            mMulticastLock.acquire();
        }
        mJmDNS = JmDNS.create(getLocalAddress(wifi));
        mServiceListener = new ServiceListener() {
            @Override
            public void serviceAdded(ServiceEvent event) {
                // An added event carries no address or port yet. This asks for them with a 1000 ms
                // timeout, and the answer arrives in serviceResolved.
                event.getDNS().requestServiceInfo(event.getType(), event.getName(), 1000);
            }

            @Override
            public void serviceRemoved(ServiceEvent event) {
            }

            @Override
            public void serviceResolved(ServiceEvent event) {
                Log.d(TAG, "found " + event.getInfo());
                // Called on a JmDNS thread, once for each resolved event.
                listener.onFound(event.getInfo());
            }
        };
        mJmDNS.addServiceListener(SERVICE_TYPE, mServiceListener);
    }

    // the Wi-Fi address of the phone; without Wi-Fi, the loopback address
    private InetAddress getLocalAddress(WifiManager wifi) throws IOException {
        // A zero address means there is no Wi-Fi connection.
        int ip = wifi == null || wifi.getConnectionInfo() == null ? 0 : wifi.getConnectionInfo().getIpAddress();
        if (ip == 0) {
            return InetAddress.getLoopbackAddress();
        }
        // WifiManager gives the address with its first octet in the low byte, so the bytes are
        // taken from low to high. For example, 0x0101A8C0 becomes 192.168.1.1.
        return InetAddress.getByAddress(new byte[]{(byte) ip, (byte) (ip >> 8), (byte) (ip >> 16), (byte) (ip >> 24)});
    }

    synchronized void stop() {
        if (mJmDNS != null) {
            // The listener is removed before closing, so no more events reach it.
            mJmDNS.removeServiceListener(SERVICE_TYPE, mServiceListener);
            try {
                mJmDNS.close();
            } catch (IOException e) {
                Log.e(TAG, "close: " + e);
            }
            mJmDNS = null;
        }
        if (mMulticastLock != null) {
            mMulticastLock.release();
            mMulticastLock = null;
        }
    }

    public interface OnFoundListener {
        void onFound(ServiceInfo info);
    }
}
