/*
 * Stand-in for the TV transport SDK (com.zalmevik.hs_demo_control, "64k" link, not served by any
 * registry): a TCP link to the TV's port 60030 carrying one UTF-8 line per message.
 * Phone to TV: "<type>\t<mode>\t<payload>\n" (type 1 key, 2 input, 3 voice, 4 EPG); TV to phone: one
 * line per message, handed to notify_recv_svrinfo. Backslash, newline and tab inside a field are
 * escaped as \\, \n and \t.
 */
package com.zalmevik.hs_demo_control;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class Interface_transport_64k {

    private static volatile Hs_Protocol_Interface sCallfunc;

    private Socket mSocket;
    private OutputStream mOut;
    private volatile boolean mClosing;

    public static void setCallfunc(Hs_Protocol_Interface callfunc) {
        sCallfunc = callfunc;
    }

    /** Connects (5 s) and starts reading the TV's lines; 0 when connected, -1 otherwise. */
    public int client_connect(String ip, int port) {
        try {
            Socket s = new Socket();
            s.connect(new InetSocketAddress(ip, port), 5000);
            mSocket = s;
            mOut = s.getOutputStream();
            mClosing = false;
        } catch (IOException e) {
            return -1;
        }
        final Socket s = mSocket;
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                read(s);
            }
        }, "transport_64k");
        reader.setDaemon(true);
        reader.start();
        return 0;
    }

    public int client_disconnect() {
        mClosing = true;
        if (mSocket == null) {
            return -1;
        }
        try {
            mSocket.close();
        } catch (IOException e) {
            return -1;
        } finally {
            mSocket = null;
            mOut = null;
        }
        return 0;
    }

    /** Sends payload as a message of the given type and mode; 0 when written, -1 otherwise. */
    public synchronized int send_keystr(int unused1, int unused2, String payload, int mode, int type, int unused6) {
        if (mOut == null) {
            return -1;
        }
        String line = type + "\t" + mode + "\t" + escape(payload) + "\n";
        try {
            mOut.write(line.getBytes(StandardCharsets.UTF_8));
            mOut.flush();
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    private void read(Socket s) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) {
                Hs_Protocol_Interface cb = sCallfunc;
                if (cb != null) {
                    cb.notify_recv_svrinfo(unescape(line), 0);
                }
            }
        } catch (IOException e) {
            // same as the end of the stream
        }
        Hs_Protocol_Interface cb = sCallfunc;
        if (!mClosing && cb != null) {
            cb.notify_recv_exception("closed", 507);
        }
    }

    static String escape(String s) {
        return s.replace("\\", "\\\\").replace("\n", "\\n").replace("\t", "\\t");
    }

    static String unescape(String s) {
        StringBuilder b = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                char n = s.charAt(++i);
                b.append(n == 'n' ? '\n' : n == 't' ? '\t' : n);
            } else {
                b.append(c);
            }
        }
        return b.toString();
    }
}
