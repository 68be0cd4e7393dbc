/*
 * Binder callback that sends one int key code to another process. Proxy.onEventCallBack writes the
 * token and the int, then waits on a two-way transact. Stub.onTransact checks the token, reads the
 * int and calls the subclass's onEventCallBack. The no-exception reply it writes lets the Proxy's
 * readException return normally. For a binder in the same process, asInterface returns the Stub,
 * and the call is made directly.
 */
package com.belvonix.bean;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 菜单键事件回调
 */
public interface IMenuEventListener extends IInterface {
    /**
     * Runs in the subclass of Stub; the key code passes through unchanged and is not checked.
     */
    void onEventCallBack(int keyCode) throws RemoteException;

    abstract class Stub extends Binder implements IMenuEventListener {
        private static final String DESCRIPTOR = "com.belvonix.bean.IMenuEventListener";
        /**
         * Proxy sends these codes and onTransact dispatches on them; both sides must agree on the order.
         */
        static final int TRANSACTION_onEventCallBack = Binder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            // Registering under DESCRIPTOR lets asInterface find this object locally instead of
            // building a Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder from this process gives back the local object itself; any other binder is
         * wrapped in a Proxy that marshals calls. A null binder gives null.
         */
        public static IMenuEventListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IMenuEventListener) {
                return (IMenuEventListener) iin;
            }
            return new IMenuEventListener.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Only this query and the one declared method are handled; any other code
                    // falls to Binder's default onTransact.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onEventCallBack: {
                    // Refuses a parcel whose leading token is not DESCRIPTOR before keyCode is
                    // read.
                    data.enforceInterface(DESCRIPTOR);
                    // The int is read raw, with no presence flag, because a primitive cannot be
                    // null; for example, a keyCode of 82 written by the Proxy is read back as 82.
                    int _arg0 = data.readInt();
                    this.onEventCallBack(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IMenuEventListener {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onEventCallBack(int keyCode) throws RemoteException {
                // Pooled parcels; the finally block recycles both whether or not transact throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Written after the token, in the same order that onTransact reads them.
                    _data.writeInt(keyCode);
                    // Flag 0 makes this a two-way call, so the caller waits for onTransact to
                    // finish and reply.
                    mRemote.transact(Stub.TRANSACTION_onEventCallBack, _data, _reply, 0);
                    // Rethrows here any exception that the remote side recorded in the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
