// Stand-in for the UEI QuickSet IR SDK (com.uei.control), which no registry serves: only the members the
// app calls. The device behind it is Blaster.
package com.uei.control;

import android.os.RemoteException;

/** Told when the blaster is ready (status 0). */
public interface ISetupReadyCallback {
    void QSSetupIsReady(int statusCode) throws RemoteException;

    abstract class Stub implements ISetupReadyCallback {
    }
}
