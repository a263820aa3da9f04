/*
 * Background thread that delivers analytics events. sendEvent queues an event and wakes the
 * thread. The thread saves each new event to EventDatabase, posts it through NetworkDispatcher and
 * deletes its row once a send succeeds. When the queue is empty and the device is connected, up to
 * two saved rows are reloaded for another try. After stopSending, the loop exits the next time the
 * queue is empty, unregisters its receiver, closes the database and clears the singleton.
 */
package com.selnofen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

public class EventSender extends Thread implements NetworkDispatcher.Listener {

    private static final boolean DEBUG = SdkConfig.DEBUG;

    private LinkedBlockingQueue<AnalyticsEvent> eventQueue;
    /**
     * stopSending clears this flag, and run and getInstance set it. The loop leaves only when the
     * flag is false and the queue is empty.
     */
    private boolean running;

    /**
     * The network receiver and onDispatchFailed both write this flag. The loop reads it to decide
     * on real-time sends and on refilling from the database.
     */
    public boolean connected;

    private NetworkReceiver networkReceiver;

    private EventDatabase database;
    private NetworkDispatcher dispatcher;

    public LinkedBlockingQueue<Map<String, String>> getPendingParams() {
        return pendingParams;
    }

    private LinkedBlockingQueue<Map<String, String>> pendingParams;

    private static EventSender instance;
    private Context context;

    /**
     * The policy picks the send rule: rt sends while connected, in sends once more than
     * sendInterval ms have passed since lastSendTime, and as sends only while lastSendTime is
     * still 0, which means just once.
     */
    private String policy = "rt";
    private long lastSendTime = 0;
    private int sendInterval = 0;

    private EventSender(Context c) {
        context = c.getApplicationContext();
        pendingParams = new LinkedBlockingQueue<Map<String, String>>();
        eventQueue = new LinkedBlockingQueue<AnalyticsEvent>();
        running = false;
        database = new EventDatabase(c);
        dispatcher = new NetworkDispatcher();
        dispatcher.setListener(this);
        connected = isNetworkConnected();
        networkReceiver = new NetworkReceiver();
        context.registerReceiver(networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    /**
     * The first call creates and starts the singleton thread. Later calls set running again, so a
     * thread told to stop keeps looping if it has not yet left.
     */
    public static EventSender getInstance(Context c) {
        if (DEBUG) {
            Log.i("EventSender", "activate: " + instance);
        }
        if (instance == null) {
            instance = new EventSender(c);
            instance.start();
        } else {
            instance.running = true;
        }
        return instance;
    }

    /**
     * notifyAll is called under the instance's monitor, which wakes run out of its wait so the new
     * event is handled at once.
     */
    public void sendEvent(AnalyticsEvent e) {
        if (eventQueue != null) {
            eventQueue.add(e);
        }
        synchronized (this) {
            notifyAll();
            if (DEBUG) {
                Log.i("EventSender", "[sendEvent] notify...");
            }
        }
    }

    private void saveEvent(AnalyticsEvent e) {
        database.insertEvent(e);
    }

    private void removeEvent(AnalyticsEvent e) {
        database.deleteEvent(e);
    }

    private List<AnalyticsEvent> loadStoredEvents(int count) {
        return database.loadEvents(count);
    }

    private boolean dispatchEvent(AnalyticsEvent e) {
        return dispatcher.send(e);
    }

    private boolean isNetworkConnected() {
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = conn.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

    @Override
    public void run() {
        super.run();
        running = true;
        while (true) {
            //Send to remote sequentially
            if (DEBUG)
                Log.i("EventSender", "Processing events : " + eventQueue.size());

            if (eventQueue != null) {
                if (!eventQueue.isEmpty()) {
                    AnalyticsEvent e = eventQueue.poll();
                    if (DEBUG)
                        Log.i("EventSender", "poll e: " + e);

                    // Only new events are written to the database. Reloaded events already have a
                    // row, and saving them again would add a duplicate.
                    if (!e.stored) {
                        saveEvent(e);
                    }
                    // Dispatch according to the current policy
                    long time = System.currentTimeMillis();

                    if (DEBUG){
                        Log.d("EventSender","mPolicy:" + policy);
                        Log.d("EventSender","mIsConnected:" + connected);
                    }
                    // With policy in and sendInterval 0, any event polled at least 1 ms after the
                    // last send is dispatched. An event that matches no rule stays only in the
                    // database and can be reloaded later.
                    if ((policy.equals("rt") && connected)
                            || (policy.equals("in") && ((time-lastSendTime)>sendInterval))
                            || (policy.equals("as") && (lastSendTime <= 0))) {
                        // lastSendTime is updated before the attempt, so a failed send still
                        // resets the interval.
                        lastSendTime = time;
                        if (dispatchEvent(e)) {
                            if (DEBUG) Log.i("EventSender", "dispatch event succeed !");
                            removeEvent(e);
                        } else {
                            if (DEBUG) Log.i("EventSender", "dispatch event failed !");
                            // Nothing is deleted here, so the row stays for a later reload;
                            // clearing connected stops the refill.
                            onDispatchFailed();
                        }
                    }
                }
            }

            //Load stored events
            if (eventQueue != null) {
                // Refills from the database two rows at a time, only while connected. A failed
                // send clears connected through onDispatchFailed, which stops the same rows
                // being reloaded and resent in a loop.
                if (eventQueue.isEmpty() && connected) {
                    List<AnalyticsEvent> stored = loadStoredEvents(2);
                    if (stored != null) {
                        if (!stored.isEmpty()) {
                            for (AnalyticsEvent ae : stored) {
                                if (ae != null) {
                                    eventQueue.add(ae);
                                }
                            }
                        }
                    }
                }

            }
            //Exit or, if there aren't events to send, wait.
            if (eventQueue != null) {
                if (eventQueue.isEmpty()) {
                    if (running) {
                        synchronized (this) {
                            try {
                                if (DEBUG) Log.i("EventSender", "Wait begin...");
                                // sendEvent wakes this wait, and so does the receiver when the
                                // network comes back. Any wakeup, including an interrupt, simply
                                // runs the loop again.
                                wait();
                                if (DEBUG) Log.i("EventSender", "Wait end...");
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        break;
                    }
                }
            }
        } //while
        if (DEBUG) Log.i("EventSender", "while break...");
        // Once the loop ends, the receiver registered in the constructor is removed and instance
        // is cleared, so the next getInstance builds a new thread.
        pendingParams = null;
        eventQueue = null;
        context.unregisterReceiver(networkReceiver);
        database.close();
        database = null;
        instance = null;
    }

    public void stopSending() {
        running = false;
    }

    class NetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context c, Intent intent) {
            // Only a change to connected wakes the thread; a disconnect just updates the flag.
            connected = DeviceUtil.isNetworkConnected(c);
            if (DEBUG) Log.i("EventSender", "[onReceive] is connected : " + connected);
            if (connected) {
                if (instance != null) {
                    synchronized (instance) {
                        instance.notifyAll();
                        if (DEBUG) Log.i("EventSender", "Network is connected, notify...");
                    }
                }
            }
        }
    }

    @Override
    public void onDispatchFailed() {
        connected = false;
    }
}
