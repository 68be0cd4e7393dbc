/*
 * Binder interface with no methods, used only as a handle passed between processes. The Stub
 * registers itself under DESCRIPTOR and answers the descriptor query. asInterface gives either the
 * local Stub found by that registration or a Proxy that wraps the foreign binder. Neither the
 * Proxy nor onTransact marshals any call.
 */
package com.belvonix.bean;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * C1 扫描结果回调；服务端只传递它，不调用任何方法
 */
public interface IC1ScanResult extends IInterface {
    abstract class Stub extends Binder implements IC1ScanResult {
        /**
         * Must match on both ends; the local lookup in asInterface and the descriptor reply both
         * use it.
         */
        private static final String DESCRIPTOR = "com.belvonix.bean.IC1ScanResult";

        public Stub() {
            // Without this registration, asInterface would wrap even an in-process binder in a
            // Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder from this process gives back the local object itself; any other binder is
         * wrapped in a Proxy that marshals calls. A null binder gives null.
         */
        public static IC1ScanResult asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IC1ScanResult) {
                return (IC1ScanResult) iin;
            }
            return new IC1ScanResult.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Only the descriptor query is answered; any other code goes to Binder's default
                // onTransact, since there are no calls to dispatch.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IC1ScanResult {
            /**
             * Holding the raw binder lets asBinder return it unchanged when this callback is
             * handed on.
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
