// Stand-in for the UEI QuickSet IR SDK (com.uei.control), which no registry serves: only the members the
// app calls. The device behind it is Blaster.
package com.uei.control;

import android.os.RemoteException;

/** Told when the blaster's device list changes. */
public interface IControlCallback {
    void devicesChanged() throws RemoteException;

    abstract class Stub implements IControlCallback {
    }
}
