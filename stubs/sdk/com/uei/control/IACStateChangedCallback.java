// Stand-in for the UEI QuickSet IR SDK (com.uei.control), which no registry serves: only the members the
// app calls. The device behind it is Blaster.
package com.uei.control;

import android.os.RemoteException;

/** Told the states of the active air conditioner. */
public interface IACStateChangedCallback {
    void statesChanged(int deviceId, AirConState[] states, AirConWidgetStatus[] widgetsStatus) throws RemoteException;

    abstract class Stub implements IACStateChangedCallback {
    }
}
