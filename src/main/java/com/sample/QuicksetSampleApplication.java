/*
 * Runs as a background Service that binds to two remote interfaces, setup and control, and exposes
 * them and a session id through static getters backed by the most recently created instance.
 * onCreate records that instance, binds both services and creates the Logger. Once the setup
 * connection arrives, it fetches a session and registers a ready callback. That callback marks the
 * services ready and then unregisters itself. Disconnects clear the matching reference, and a
 * setup disconnect also notifies an optional listener. unbindServices and exit tear everything
 * down.
 */
package com.sample;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.uei.control.IControl;
import com.uei.control.ISetup;
import com.uei.control.ISetupReadyCallback;

public class QuicksetSampleApplication extends Service {
	public static final String LOGTAG = "QSampleApplication";
    public static final String UEICONTROLPACKAGEBASENAME = "com.uei.quicksetsdk";
    public static final String UEICONTROLSERVICENAME = "com.uei.control.Service";
    /**
     * Set in onCreate; getControl, getSetup, getSession, renewSession and exit dereference it
     * directly, so calling them before onCreate throws NullPointerException.
     */
    private static QuicksetSampleApplication _singleton = null;

    //SERIAL IR BLASTER PORT INFORAMT
    public static String UEICONTROLPACKAGE = UEICONTROLPACKAGEBASENAME+".hisense";
    /**
     * The serial port and baud rate are sent as the Port and Baudrate extras of the setup bind
     * intent.
     */
    public static String SerialPortName = "/dev/ttyHSL1";
    public static int BaudRate = 115200;

    public static boolean IsMaxq616Blaster = true;


    /**
     * Set to true only by the ready callback, and cleared on a setup disconnect or in
     * unbindServices.
     */
    private static boolean _QSServicesReady = false;
	
	private IControl _control;
    private ISetup _setup;
    /**
     * Session id obtained from the setup service; it stays 0 until the setup connection succeeds.
     */
    private long _session = 0;
    
    private OnServiceDisconnectedListener _serviceDisconnectedListener = null;
    
    /**
     * Time at which bindServices started, used to log how long the ready callback took to arrive.
     */
    private long _tickServicesReady = 0;

    /*
     * callback notified when the setup service disconnects
     */
    public static interface OnServiceDisconnectedListener {
    	public void serviceDisconnected();
    }

    public static boolean isQSServicesReady() {
    	return _QSServicesReady;
    }

    /**
     * register callback
     */
    public static void registerServiceReadyCallback() {
    	// Called from the setup connection after _setup is assigned; any failure, including a null
    	// _setup, is only logged.
    	try {
            _singleton._setup.registerSetupReadyCallback(_singleton._servicesReadyCallback);
        } catch (Exception e) {
            Log.d(LOGTAG, e.toString());
        }
    }

    public static QuicksetSampleApplication getSingleton() {
        return _singleton;
    }
    
    public static IControl getControl() {
        return _singleton._control;
    }
    
    public static ISetup getSetup() {
        return _singleton._setup;
    }
    
    public static long getSession() {
        return _singleton._session;
    }
    
    /**
     * Fetches and stores a new session when setup is bound; with no setup, or on a remote failure,
     * it returns the previous value.
     */
    public static long renewSession() {
        if( _singleton._setup != null ) {
            try {
                _singleton._session = _singleton._setup.getSession();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return _singleton._session;
    }
    
    /**
     * Only one listener is kept, so a new registration replaces the old one, and nothing happens
     * before the service exists.
     */
    public static void registerServiceDisconnectedListener(
            OnServiceDisconnectedListener listener) {
        if (_singleton != null)
            _singleton._serviceDisconnectedListener = listener;
    }

    public static void removeServiceDisconnectedListener() {
        if (_singleton != null)
            _singleton._serviceDisconnectedListener = null;
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        // Assigned before binding because the connection callbacks reach listener state through
        // _singleton.
        _singleton = this;

        Log.v("wwxx", "Application onCreate");
        bindServices();
        
        Logger.initInstance(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbindServices();
    }

    /**
     * Unbinds both services and then ends the whole process.
     */
    public static void exit() {
        _singleton.unbindServices();
        System.exit(0);
    }

    public void bindServices() {
        Log.d(LOGTAG, "QuicksetSampleApplication bindServices...");
        _tickServicesReady = System.currentTimeMillis();

        Intent intent;
        
        // The two intents name the same service class and differ only in their action, which is
        // the interface class name, and in the setup intent's serial extras.
        intent = new Intent(ISetup.class.getName()); 
        intent.setClassName(UEICONTROLPACKAGE,UEICONTROLSERVICENAME);
        intent.putExtra("Port", SerialPortName);
        intent.putExtra("Baudrate", BaudRate);
        bindService(intent, _setupServiceConnection, Context.BIND_AUTO_CREATE);
        
        intent = new Intent(IControl.class.getName()); 
        intent.setClassName(UEICONTROLPACKAGE, UEICONTROLSERVICENAME);
        bindService(intent, _controlServiceConnection, Context.BIND_AUTO_CREATE);
    }

    public void unbindServices() {
        Log.d(LOGTAG, "QuicksetSampleApplication unbindServices...");
        // Control is unbound first; if that throws, the setup unbind is skipped, but the fields
        // below are still cleared.
        try {
    		unbindService(_controlServiceConnection);
        	unbindService(_setupServiceConnection);
        } catch(Exception e){
        	Log.e(LOGTAG, e.toString());
        }
        _setup = null;
        _control = null;
        _QSServicesReady = false;
    }
	
    private ServiceConnection _setupServiceConnection = new ServiceConnection() {
        public void onServiceDisconnected(ComponentName className) {
            Log.d(LOGTAG, "ISetup disconnected");
            // Readiness is cleared together with setup, because only the setup service's callback
            // ever sets it.
            _QSServicesReady = false;
            _setup = null;
            if (_singleton._serviceDisconnectedListener != null) {
                _singleton._serviceDisconnectedListener.serviceDisconnected();
            }
        }
        public void onServiceConnected(ComponentName className, android.os.IBinder service) {
            // This logs the session held before getSession below replaces it.
            Log.d(LOGTAG, "Connect ISetup service: "+_session);
        	try {
        		_setup = new ISetup(service);
        		_session = _setup.getSession();
                // Registration depends on _setup, which is assigned just above; a failure at any
                // step is only logged, so _session may keep its old value.
                QuicksetSampleApplication.registerServiceReadyCallback();	
        	}catch (Exception e){
            	Log.d(LOGTAG, e.toString());
            }
        }
    };
    
    private ServiceConnection _controlServiceConnection = new ServiceConnection() {
        public void onServiceDisconnected(ComponentName className) {
            Log.d(LOGTAG, "IControl disconnected");
            _control = null;
        }
        public void onServiceConnected(ComponentName className, android.os.IBinder service) {
            Log.d(LOGTAG, "Connect IControl service");
			// _control stays null until this runs, so getControl can return null right after
			// binding.
			_control = new IControl(service);
        }
    };

    private ISetupReadyCallback _servicesReadyCallback	= new ISetupReadyCallback.Stub() {

        public void QSSetupIsReady(int statusCode) {
            try {
                Log.d(LOGTAG, "QS SDK Services callback: StatusCode = " + statusCode);
                // The ready flag is set here, and the callback then removes itself from the setup
                // service.
                _QSServicesReady = true;
                // Elapsed milliseconds since bindServices recorded _tickServicesReady.
                Log.d(LOGTAG, "QS SDK Services init time = " + (System.currentTimeMillis() - _tickServicesReady));

                Log.d(LOGTAG, "Unregistering ISetupReadyCallback...");
                _setup.unregisterSetupReadyCallback(_servicesReadyCallback);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
