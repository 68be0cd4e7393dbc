/*
 * Carries controller callbacks between processes over Binder. The sending side holds a Proxy,
 * which writes the interface token and each argument into a Parcel and calls transact with the
 * method's code. The receiving side is a Stub subclass whose onTransact checks the token, reads
 * the arguments back in the same order, calls the matching method and writes the reply.
 * asInterface picks between the two, so callers use one type whether the listener lives in their
 * process or another. Both sides must agree on the descriptor, the codes and the argument order of
 * every method.
 */
package ralvaren.controller.sdk;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback the controller service calls; ControllerServiceImpl.IControllerListenerStub implements it.
 */
public interface IControllerListener extends IInterface {
    /**
     * Every method declares RemoteException because, through a Proxy, the call crosses to another
     * process and transact throws when that process has gone. The first seven methods are queries
     * whose int or boolean answer comes back in the reply parcel.
     */
    int getVersion() throws RemoteException;
    boolean isGoogleMode() throws RemoteException;
    int getCMotionType() throws RemoteException;
    boolean isSdkEnable() throws RemoteException;
    boolean isForce() throws RemoteException;
    boolean isXVREngine() throws RemoteException;
    boolean isCamreaGesture() throws RemoteException;
    /**
     * From here on, the methods return nothing and take a Bundle. A null Bundle crosses as a flag
     * of 0 and arrives as null, so an implementation must expect null events.
     */
    void onCMotionEvent(Bundle event) throws RemoteException;
    void onCQuatEvent(Bundle event) throws RemoteException;
    void onCRotationEvent(Bundle event) throws RemoteException;
    void onCTouchEvent(Bundle event) throws RemoteException;
    void onCKeyDown(Bundle event) throws RemoteException;
    void onCKeyUp(Bundle event) throws RemoteException;
    void onCGestureEvent(Bundle event) throws RemoteException;
    void onCBlinkEvent(Bundle event) throws RemoteException;
    void onCSensorEvent(Bundle event) throws RemoteException;
    void onCFiveDTechEvent(Bundle event) throws RemoteException;
    void onCBrainEvent(Bundle event) throws RemoteException;
    void onCBikeEvent(Bundle event) throws RemoteException;
    /**
     * The int travels ahead of the Bundle, and both ends write and read it in that order.
     */
    void onDeviceConnectState(int state, Bundle event) throws RemoteException;
    /**
     * Same layout as onDeviceConnectState: power first, then the Bundle.
     */
    void onBatteryLevel(int power, Bundle event) throws RemoteException;

    /**
     * A listener implementation extends Stub, fills in the interface methods and hands the Stub
     * out as its binder; calls from another process then arrive in onTransact on a binder thread
     * of the receiving process.
     */
    abstract class Stub extends Binder implements IControllerListener {
        /**
         * The Proxy writes this string as the interface token, enforceInterface checks it,
         * INTERFACE_TRANSACTION answers with it and queryLocalInterface uses it as the key. A
         * different string on either end makes every call fail the token check.
         */
        private static final String DESCRIPTOR = "ralvaren.controller.sdk.IControllerListener";
        /**
         * Proxy sends these codes and onTransact dispatches on them; both sides must agree on the order.
         */
        static final int TRANSACTION_getVersion = Binder.FIRST_CALL_TRANSACTION + 0;
        /**
         * Codes count up from FIRST_CALL_TRANSACTION, which is 1, so isGoogleMode is 2 and the
         * last, onBatteryLevel, is 21. Adding a method anywhere but the end shifts every later
         * code, and a peer using the old numbering would then run the wrong method.
         */
        static final int TRANSACTION_isGoogleMode = Binder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getCMotionType = Binder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_isSdkEnable = Binder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_isForce = Binder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_isXVREngine = Binder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_isCamreaGesture = Binder.FIRST_CALL_TRANSACTION + 6;
        /**
         * Codes 8 through 21 belong to the event methods, in the order they are declared.
         */
        static final int TRANSACTION_onCMotionEvent = Binder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_onCQuatEvent = Binder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_onCRotationEvent = Binder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_onCTouchEvent = Binder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_onCKeyDown = Binder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_onCKeyUp = Binder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_onCGestureEvent = Binder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_onCBlinkEvent = Binder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_onCSensorEvent = Binder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_onCFiveDTechEvent = Binder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_onCBrainEvent = Binder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_onCBikeEvent = Binder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_onDeviceConnectState = Binder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_onBatteryLevel = Binder.FIRST_CALL_TRANSACTION + 20;

        /**
         * attachInterface stores this object under the descriptor, which is what lets
         * queryLocalInterface hand the object back directly instead of going through parcels.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder from this process gives back the local object itself; any other binder is
         * wrapped in a Proxy that marshals calls. A null binder gives null.
         */
        public static IControllerListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface finds an object only for a binder living in this process; for a
            // binder from another process it gives null, and the instanceof test fails.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IControllerListener) {
                return (IControllerListener) iin;
            }
            // The Proxy keeps the binder and turns each method call into a transact on it.
            return new IControllerListener.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The Stub is itself the binder, so passing it to another process sends this object.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each case returns true once it has handled the call; a code not listed falls through
            // to Binder's own handling after the switch.
            switch (code) {
                // Answers a request for the interface name without checking a token, since the
                // asker may not yet know which interface it is talking to.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getVersion: {
                    // enforceInterface reads the token the Proxy wrote first and throws
                    // SecurityException when it is not this descriptor, so a parcel meant for
                    // another interface never reaches getVersion.
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getVersion();
                    // The Proxy reads the exception header before the value, so writeNoException
                    // has to come first; with the two swapped, the Proxy would take the result for
                    // the header.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_isGoogleMode: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isGoogleMode();
                    reply.writeNoException();
                    // A boolean goes on the wire as an int, 1 for true and 0 for false; the Proxy
                    // turns any nonzero int back into true.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getCMotionType: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getCMotionType();
                    reply.writeNoException();
                    // The int answer goes back unchanged, as with getVersion.
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_isSdkEnable: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isSdkEnable();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isForce: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isForce();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isXVREngine: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isXVREngine();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isCamreaGesture: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isCamreaGesture();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_onCMotionEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    // The leading int says whether a Bundle follows: 0 gives null and nothing more
                    // is read, and any other value makes Bundle.CREATOR rebuild the Bundle from
                    // the rest of the parcel.
                    Bundle _arg0 = (0 != data.readInt()) ? Bundle.CREATOR.createFromParcel(data) : null;
                    this.onCMotionEvent(_arg0);
                    // No result follows; the reply holds only the header that tells the Proxy the
                    // call ended without an exception.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onCQuatEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle _arg0 = (0 != data.readInt()) ? Bundle.CREATOR.createFromParcel(data) : null;
                    this.onCQuatEvent(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onCRotationEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle _arg0 = (0 != data.readInt()) ? Bundle.CREATOR.createFromParcel(data) : null;
                    this.onCRotationEvent(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onCTouchEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle _arg0 = (0 != data.readInt()) ? Bundle.CREATOR.createFromParcel(data) : null;
                    this.onCTouchEvent(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onCKeyDown: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle _arg0 = (0 != data.readInt()) ? Bundle.CREATOR.createFromParcel(data) : null;
                    this.onCKeyDown(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onCKeyUp: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle _arg0 = (0 != data.readInt()) ? Bundle.CREATOR.createFromParcel(data) : null;
                    this.onCKeyUp(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onCGestureEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle _arg0 = (0 != data.readInt()) ? Bundle.CREATOR.createFromParcel(data) : null;
                    this.onCGestureEvent(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onCBlinkEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle _arg0 = (0 != data.readInt()) ? Bundle.CREATOR.createFromParcel(data) : null;
                    this.onCBlinkEvent(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onCSensorEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle _arg0 = (0 != data.readInt()) ? Bundle.CREATOR.createFromParcel(data) : null;
                    this.onCSensorEvent(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onCFiveDTechEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle _arg0 = (0 != data.readInt()) ? Bundle.CREATOR.createFromParcel(data) : null;
                    this.onCFiveDTechEvent(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onCBrainEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle _arg0 = (0 != data.readInt()) ? Bundle.CREATOR.createFromParcel(data) : null;
                    this.onCBrainEvent(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onCBikeEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle _arg0 = (0 != data.readInt()) ? Bundle.CREATOR.createFromParcel(data) : null;
                    this.onCBikeEvent(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onDeviceConnectState: {
                    data.enforceInterface(DESCRIPTOR);
                    // The int argument is read first and the Bundle flag second, matching the
                    // order in which the Proxy writes them.
                    int _arg0 = data.readInt();
                    Bundle _arg1 = (0 != data.readInt()) ? Bundle.CREATOR.createFromParcel(data) : null;
                    this.onDeviceConnectState(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onBatteryLevel: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    // Battery events use the same layout: power as an int, then the Bundle flag
                    // and the Bundle.
                    Bundle _arg1 = (0 != data.readInt()) ? Bundle.CREATOR.createFromParcel(data) : null;
                    this.onBatteryLevel(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
            }
            // Binder's own onTransact handles the system codes it knows and returns false for any
            // other, telling the caller the code was not understood.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Every Proxy method follows one pattern. It obtains a data and a reply parcel, writes the
         * token and arguments, and transacts with flags 0, so the calling thread waits for the
         * remote side to finish. It then reads the exception header and any result, and recycles
         * both parcels in finally.
         */
        private static class Proxy implements IControllerListener {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, so handing this proxy to another call sends the
                // original binder, not a wrapper.
                return mRemote;
            }

            /**
             * Answers from the local constant without a call to the remote side.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public int getVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    // The token must be the first thing in the parcel, because the stub's
                    // enforceInterface reads it before any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes this a blocking call: the thread waits until the remote
                    // getVersion has returned, so a slow listener holds up the caller for that
                    // long.
                    mRemote.transact(Stub.TRANSACTION_getVersion, _data, _reply, 0);
                    // readException rethrows here an exception the remote side wrote into its
                    // reply header; only when none was written is the int after it read.
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    // Recycling in finally returns both pooled parcels even when transact or
                    // readException throws. The return after the block is then skipped, so _result
                    // is used only once assigned.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isGoogleMode() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isGoogleMode, _data, _reply, 0);
                    _reply.readException();
                    // Any nonzero int counts as true; the stub writes 1 or 0.
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getCMotionType() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getCMotionType, _data, _reply, 0);
                    _reply.readException();
                    // Read back as a plain int, the same way as getVersion.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isSdkEnable() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isSdkEnable, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isForce() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isForce, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isXVREngine() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isXVREngine, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isCamreaGesture() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Code 7, the last of the query methods.
                    mRemote.transact(Stub.TRANSACTION_isCamreaGesture, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void onCMotionEvent(Bundle event) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null event is sent as a 0 flag alone, and a non-null one as flag 1
                    // followed by the Bundle's contents, the layout the stub reads back.
                    if (event != null) {
                        _data.writeInt(1);
                        // The 0 flag to writeToParcel marks the Bundle as a call argument, not a
                        // return value.
                        event.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onCMotionEvent, _data, _reply, 0);
                    // Although nothing is returned, the reply is read, so an exception raised in
                    // the remote onCMotionEvent surfaces here as it would in a local call.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onCQuatEvent(Bundle event) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (event != null) {
                        _data.writeInt(1);
                        event.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Code 9, FIRST_CALL_TRANSACTION + 8, routes this call to the stub's
                    // onCQuatEvent case.
                    mRemote.transact(Stub.TRANSACTION_onCQuatEvent, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onCRotationEvent(Bundle event) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (event != null) {
                        _data.writeInt(1);
                        event.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Code 10 routes to the stub's onCRotationEvent case.
                    mRemote.transact(Stub.TRANSACTION_onCRotationEvent, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onCTouchEvent(Bundle event) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (event != null) {
                        _data.writeInt(1);
                        event.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Code 11 routes to the stub's onCTouchEvent case.
                    mRemote.transact(Stub.TRANSACTION_onCTouchEvent, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onCKeyDown(Bundle event) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (event != null) {
                        _data.writeInt(1);
                        event.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Code 12 routes to the stub's onCKeyDown case.
                    mRemote.transact(Stub.TRANSACTION_onCKeyDown, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onCKeyUp(Bundle event) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (event != null) {
                        _data.writeInt(1);
                        event.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Code 13 routes to the stub's onCKeyUp case; key down and key up stay
                    // separate calls.
                    mRemote.transact(Stub.TRANSACTION_onCKeyUp, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onCGestureEvent(Bundle event) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (event != null) {
                        _data.writeInt(1);
                        event.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Code 14 routes to the stub's onCGestureEvent case.
                    mRemote.transact(Stub.TRANSACTION_onCGestureEvent, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onCBlinkEvent(Bundle event) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (event != null) {
                        _data.writeInt(1);
                        event.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Code 15 routes to the stub's onCBlinkEvent case.
                    mRemote.transact(Stub.TRANSACTION_onCBlinkEvent, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onCSensorEvent(Bundle event) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (event != null) {
                        _data.writeInt(1);
                        event.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Code 16 routes to the stub's onCSensorEvent case.
                    mRemote.transact(Stub.TRANSACTION_onCSensorEvent, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onCFiveDTechEvent(Bundle event) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (event != null) {
                        _data.writeInt(1);
                        event.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Code 17 routes to the stub's onCFiveDTechEvent case.
                    mRemote.transact(Stub.TRANSACTION_onCFiveDTechEvent, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onCBrainEvent(Bundle event) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (event != null) {
                        _data.writeInt(1);
                        event.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Code 18 routes to the stub's onCBrainEvent case.
                    mRemote.transact(Stub.TRANSACTION_onCBrainEvent, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onCBikeEvent(Bundle event) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (event != null) {
                        _data.writeInt(1);
                        event.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Code 19, the last of the single-Bundle events, routes to the stub's
                    // onCBikeEvent case.
                    mRemote.transact(Stub.TRANSACTION_onCBikeEvent, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onDeviceConnectState(int state, Bundle event) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The state goes in before the Bundle flag, the order the stub reads them in;
                    // swapped, the stub would take the flag for the state.
                    _data.writeInt(state);
                    if (event != null) {
                        _data.writeInt(1);
                        event.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Code 20 routes to the stub's onDeviceConnectState case.
                    mRemote.transact(Stub.TRANSACTION_onDeviceConnectState, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onBatteryLevel(int power, Bundle event) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // power goes ahead of the Bundle flag, as state does for connection events.
                    _data.writeInt(power);
                    if (event != null) {
                        _data.writeInt(1);
                        event.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Code 21, FIRST_CALL_TRANSACTION + 20, is the highest code the stub handles.
                    mRemote.transact(Stub.TRANSACTION_onBatteryLevel, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
