/*
 * Receiving side of the token callback: a Stub subclass is passed to the account service, which
 * calls onResult across the binder. The Stub registers itself under its descriptor, and onTransact
 * unpacks the one result transaction.
 */
package com.bradalor.account.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback the account app answers a token query through (binder interface of its AIDL).
 */
public interface IQueryTokenListener extends IInterface {

    void onResult(TokenInfo info) throws RemoteException;

    abstract class Stub extends Binder implements IQueryTokenListener {
        static final String DESCRIPTOR = "com.bradalor.account.aidl.IQueryTokenListener";
        static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Attaching the interface lets a lookup in the same process find this object directly,
            // without a proxy.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onResult) {
                data.enforceInterface(DESCRIPTOR);
                // The leading int says whether a TokenInfo follows; 0 delivers null to onResult.
                onResult(data.readInt() != 0 ? TokenInfo.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                return true;
            }
            // Any other code, including the platform's own, falls through to Binder's default
            // handling.
            return super.onTransact(code, data, reply, flags);
        }
    }
}
