/*
 * Binder callback that carries one NDeviceInfoData object to another process.
 * Proxy.refreshNDeviceInfoData writes the interface token, a presence flag and the parcelled
 * object, then makes a two-way transact and checks the reply. Stub.onTransact checks the token,
 * rebuilds the object, or null when the flag is 0, and calls the subclass method. It then writes a
 * no-exception reply. For a binder in the same process, asInterface returns the Stub and no parcel
 * is built.
 */
package com.belvonix.bean;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 设备信息刷新回调
 */
public interface INDeviceInfoRefreshData extends IInterface {
    /**
     * Implemented by the subclass of Stub; a null argument reaches it as null.
     */
    void refreshNDeviceInfoData(NDeviceInfoData data) throws RemoteException;

    abstract class Stub extends Binder implements INDeviceInfoRefreshData {
        private static final String DESCRIPTOR = "com.belvonix.bean.INDeviceInfoRefreshData";
        /**
         * Proxy sends these codes and onTransact dispatches on them; both sides must agree on the order.
         */
        static final int TRANSACTION_refreshNDeviceInfoData = Binder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            // Registering under DESCRIPTOR lets asInterface return this object directly inside its
            // own process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder from this process gives back the local object itself; any other binder is
         * wrapped in a Proxy that marshals calls. A null binder gives null.
         */
        public static INDeviceInfoRefreshData asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof INDeviceInfoRefreshData) {
                return (INDeviceInfoRefreshData) iin;
            }
            return new INDeviceInfoRefreshData.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Only the descriptor query and the one method are handled here; other codes go to
                // Binder's default onTransact.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_refreshNDeviceInfoData: {
                    // Rejects a parcel with a different token before any data is read from it.
                    data.enforceInterface(DESCRIPTOR);
                    // The flag written by the Proxy comes first: a nonzero value means the object
                    // follows and CREATOR rebuilds it, and 0 gives null.
                    NDeviceInfoData _arg0 = (0 != data.readInt()) ? NDeviceInfoData.CREATOR.createFromParcel(data) : null;
                    this.refreshNDeviceInfoData(_arg0);
                    // The Proxy's readException expects this header in order to return normally.
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements INDeviceInfoRefreshData {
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
            public void refreshNDeviceInfoData(NDeviceInfoData data) throws RemoteException {
                // Pooled parcels; the finally block returns both even if the call throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // For example, a null argument sends just the token and the int 0.
                    if (data != null) {
                        _data.writeInt(1);
                        data.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flag 0 makes the call two-way, so this thread blocks until the remote side
                    // replies.
                    mRemote.transact(Stub.TRANSACTION_refreshNDeviceInfoData, _data, _reply, 0);
                    // Throws here again any exception that the receiving side wrote into the
                    // reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
