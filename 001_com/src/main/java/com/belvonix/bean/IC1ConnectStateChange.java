/*
 * Binder interface that declares no methods of its own: the Stub is a local object that answers
 * only the descriptor query. asInterface turns an incoming binder into either that local object or
 * a Proxy that just keeps the remote binder. Neither side marshals any call, so the type is only
 * passed from process to process as a handle.
 */
package com.belvonix.bean;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * C1 连接状态回调；服务端只传递它，不调用任何方法
 */
public interface IC1ConnectStateChange extends IInterface {
    abstract class Stub extends Binder implements IC1ConnectStateChange {
        /**
         * Stub, Proxy and the descriptor reply all rely on this one string; a peer that uses a
         * different string is not matched by queryLocalInterface.
         */
        private static final String DESCRIPTOR = "com.belvonix.bean.IC1ConnectStateChange";

        public Stub() {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface in
            // asInterface find it when the binder never leaves this process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder from this process gives back the local object itself; any other binder is
         * wrapped in a Proxy that marshals calls. A null binder gives null.
         */
        public static IC1ConnectStateChange asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IC1ConnectStateChange) {
                return (IC1ConnectStateChange) iin;
            }
            return new IC1ConnectStateChange.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // INTERFACE_TRANSACTION is the only code handled here; every other code falls
                // through to Binder's default handling because the interface has no calls.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IC1ConnectStateChange {
            /**
             * The Proxy only keeps the binder so that asBinder can hand the same remote object
             * back out, for example when it is passed on again.
             */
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
        }
    }
}
