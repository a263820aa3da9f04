// Stand-in for the UEI QuickSet IR SDK (com.uei.control), which no registry serves: only the members the
// app calls. The control side of the SDK service; every call goes to the Blaster.
package com.uei.control;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

/**
 * Each call fetches the shared Blaster through Blaster.get(), so the IBinder given to the
 * constructor is never used and every IControl instance sees the same devices, callbacks and last
 * result code.
 */
public class IControl {

    public IControl(IBinder binder) {
    }

    private static Blaster b() {
        return Blaster.get();
    }

    public Device[] getDevices() throws RemoteException { return b().devices(); }

    public AirConDevice[] getAirConDevices() throws RemoteException { return b().airCons(); }

    public int getLastResultcode() throws RemoteException { return b().mLastResult; }

    public void registerCallback(IControlCallback callback) throws RemoteException {
        b().mControlCallbacks.add(callback);
    }

    public void unregisterCallback(IControlCallback callback) throws RemoteException {
        b().mControlCallbacks.remove(callback);
    }

    public int sendIR(IRAction action) throws RemoteException { return b().sendIR(action); }

    public int stopIR() throws RemoteException { return b().stopIR(); }

    public int sendIRList(List<IRAction> actions) throws RemoteException {
        int result = 0;
        for (IRAction action : actions) {
            if (result == 0) result = b().sendIR(action);
        }
        return result;
    }

    public int transmit(int frequency, int[] pattern) throws RemoteException { return b().transmit(frequency, pattern); }

    public String getFunctionLabel(int function) throws RemoteException { return b().label(function); }

    public String[] getAllFunctionLabels(int[] functions) throws RemoteException {
        String[] labels = new String[functions.length];
        for (int i = 0; i < labels.length; i++) labels[i] = b().label(functions[i]);
        return labels;
    }

    public int activeAirConDevice(int deviceId, IACStateChangedCallback callback) throws RemoteException {
        return b().activateAirCon(deviceId, callback);
    }
}
