/*
 * Client side of a binder interface with two calls, token query and login. Both take the same
 * arguments and report back only through the listener. asInterface returns the local object when
 * the service runs in this process; otherwise it wraps the binder in a Proxy that turns each call
 * into one transaction. Both Proxy methods go through call(), so their parcel layout is identical
 * and only the transaction code differs.
 */
package com.bradalor.account.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The vendor account app's service (action com.bradalor.account.AIDL_HMCT_ACCOUNT): token query
 * and login for an app key, answered through an IQueryTokenListener.
 */
public interface IHmctAccountService extends IInterface {

    void getHmctToken(String appKey, String appSecret, IQueryTokenListener listener) throws RemoteException;

    void loginAccount(String appKey, String appSecret, IQueryTokenListener listener) throws RemoteException;

    abstract class Stub extends Binder implements IHmctAccountService {
        static final String DESCRIPTOR = "com.bradalor.account.aidl.IHmctAccountService";
        /**
         * Codes are numbered from FIRST_CALL_TRANSACTION in declaration order, and the receiving
         * side decodes by these numbers. Reordering or inserting a method therefore changes the
         * wire protocol.
         */
        static final int TRANSACTION_getHmctToken = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_loginAccount = IBinder.FIRST_CALL_TRANSACTION + 1;

        public static IHmctAccountService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface returns non-null only for a binder attached in this process
            // under the same descriptor; in that case no parceling happens at all.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IHmctAccountService) {
                return (IHmctAccountService) local;
            }
            return new Proxy(obj);
        }

        private static class Proxy implements IHmctAccountService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void getHmctToken(String appKey, String appSecret, IQueryTokenListener listener)
                    throws RemoteException {
                call(TRANSACTION_getHmctToken, appKey, appSecret, listener);
            }

            @Override
            public void loginAccount(String appKey, String appSecret, IQueryTokenListener listener)
                    throws RemoteException {
                call(TRANSACTION_loginAccount, appKey, appSecret, listener);
            }

            private void call(int code, String appKey, String appSecret, IQueryTokenListener listener)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(appKey);
                    data.writeString(appSecret);
                    // The listener is sent as its binder so the service can call back into this
                    // process; a null listener is sent as a null binder.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Flags 0 make this a two-way call that waits for the reply. readException
                    // then rethrows, on this side, any exception the service reported.
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
