// Stand-in for the UEI QuickSet IR SDK (com.uei.control), which no registry serves: only the members the
// app calls. The device behind it is Blaster.
package com.uei.control;

import android.os.RemoteException;

/** Told when learning is ready to receive and when a signal was learned (0) or not. */
public interface ILearnIRStatusCallback {
    void learnIRReady(int status) throws RemoteException;

    void learnIRCompleted(int status) throws RemoteException;

    abstract class Stub implements ILearnIRStatusCallback {
    }
}
