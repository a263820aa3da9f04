/*
 * Holds one TCP socket to a TV and exchanges newline-terminated UTF-8 JSON objects over it. open
 * starts a thread that connects, stores the socket and its output stream under the object's lock,
 * calls the listener, and then posts each incoming object to the current MessageHandler on the
 * main thread, keyed by its "type" field. send writes under the same lock. close, called from any
 * thread or by the reader when the stream ends or fails, drops the socket and marks the link
 * closed.
 */
package com.zalmevik.hiphone.webappbase.connection;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * TCP link to one TV: JSON objects, one per line, both ways.
 */
public class Connection {
    private static final String TAG = "Connection";
    private static final int CONNECT_TIMEOUT = 5000;

    private final InetAddress mAddress;
    private final int mPort;
    /**
     * Volatile because setHandler runs on other threads while the reader thread reads this field
     * for every message.
     */
    private volatile MessageHandler mHandler;
    private Socket mSocket;
    private OutputStream mOutput;
    /**
     * Set by close, so that a close arriving while a connect is still running discards the socket
     * once the connect returns.
     */
    private boolean mClosed;

    Connection(InetAddress address, int port, MessageHandler handler) {
        mAddress = address;
        mPort = port;
        mHandler = handler;
    }

    void setHandler(MessageHandler handler) {
        mHandler = handler;
    }

    /**
     * Connects on a new thread, calls the listener, then reads the TV's messages until the link closes,
     * handing each to the handler on the main thread.
     */
    void open(final ConnectionListener listener) {
        synchronized (this) {
            mClosed = false;
        }
        new Thread("tv-connection") {
            @Override
            public void run() {
                try {
                    Socket socket = new Socket();
                    socket.connect(new InetSocketAddress(mAddress, mPort), CONNECT_TIMEOUT);
                    synchronized (Connection.this) {
                        // If close ran during the connect, the new socket is closed at once and
                        // the listener is never called.
                        if (mClosed) {
                            socket.close();
                            return;
                        }
                        mSocket = socket;
                        mOutput = socket.getOutputStream();
                    }
                    if (listener != null) {
                        // The listener runs on the connection thread.
                        listener.onConnection();
                    }
                    BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(),
                            StandardCharsets.UTF_8));
                    for (String line; (line = reader.readLine()) != null; ) {
                        // Each line must be one JSON object. A line that fails to parse throws,
                        // which ends the loop and closes the link.
                        JSONObject message = new JSONObject(line);
                        // The handler is read once into a local, so the posted task uses the
                        // handler that was current when the line arrived.
                        MessageHandler handler = mHandler;
                        if (handler != null) {
                            new Handler(Looper.getMainLooper()).post(() -> handler.onMessage(message.optString("type"), message));
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "link to " + mAddress + ":" + mPort + " ended: " + e);
                } finally {
                    // Every end of reading, whether clean or failed, closes the socket.
                    close();
                }
            }
        }.start();
    }

    /**
     * Shares the lock with close, so the stream cannot be set to null in the middle of a write.
     * Before the connect finishes, or after close, it throws.
     */
    synchronized void send(JSONObject message) throws IOException {
        if (mOutput == null) {
            throw new IOException("not connected");
        }
        mOutput.write((message.toString() + "\n").getBytes(StandardCharsets.UTF_8));
        mOutput.flush();
    }

    synchronized void close() {
        mClosed = true;
        // A second call finds mSocket null and only sets mClosed.
        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (IOException e) {
                Log.e(TAG, "close: " + e);
            }
            mSocket = null;
            mOutput = null;
        }
    }

    public interface ConnectionListener {
        void onConnection();
    }
}
