/*
 * Declares a binder callback interface with a single method, onResult, which passes one int result
 * across processes. Stub is the receiving side: it attaches itself under DESCRIPTOR, unpacks
 * incoming transactions in onTransact and calls the subclass's onResult. Proxy is the sending
 * side: it wraps a remote IBinder and turns onResult into a parcel transaction. asInterface picks
 * between the two, depending on whether the binder lives in the caller's process.
 */
package com.belvonix.bean;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 注册身份验证回调通知
 */
public interface IAuthentiListener extends IInterface {
    void onResult(int result/* 通知呼叫方一个结果*/) throws RemoteException;

    abstract class Stub extends Binder implements IAuthentiListener {
        /**
         * Both sides must use the same descriptor: Proxy writes it as the interface token and Stub
         * checks it before reading arguments.
         */
        private static final String DESCRIPTOR = "com.belvonix.bean.IAuthentiListener";
        static final int TRANSACTION_onResult = Binder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registering the local interface lets queryLocalInterface return this object when
            // caller and service share a process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IAuthentiListener asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A same-process binder returns the Stub itself, so calls skip parceling; any other
            // binder is wrapped in a new Proxy.
            android.os.IInterface iin = (android.os.IInterface) obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IAuthentiListener) {
                return (IAuthentiListener) iin;
            }
            return new IAuthentiListener.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // Answers the framework's descriptor query without touching any arguments.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onResult: {
                    // Parcels whose token does not match DESCRIPTOR are rejected with an exception
                    // before the int is read.
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.onResult(_arg0);
                    // Marks a normal return, so Proxy's readException completes without throwing.
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IAuthentiListener {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * Flags of 0 make this a blocking call: transact returns only after the remote
             * onResult finishes, and readException rethrows anything the remote side reported.
             */
            @Override
            public void onResult(int result) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(result);
                    mRemote.transact(Stub.TRANSACTION_onResult, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
