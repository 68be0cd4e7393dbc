/*
 * Defines the contract of a controller service reached through Binder and carries each call
 * between processes. On the caller's side, a Proxy writes an interface token and the arguments
 * into a Parcel and sends them under a numeric code. On the service's side, the Stub reads them
 * back in the same order, calls its own implementation and writes the result into the reply.
 * Stub.asInterface chooses between the local object and a Proxy, so callers in the service's own
 * process skip marshalling. Both sides share only the descriptor string and the transaction codes,
 * and any change to a method has to be made in step on both. A nullable object travels as a 1/0
 * presence int followed by the object, a boolean travels as 1 or 0, and a listener travels as its
 * binder.
 */
package ralvaren.controller.sdk;

import android.bluetooth.BluetoothDevice;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Interface of the external controller service that ControllerServiceImpl binds.
 */
public interface IControllerService extends IInterface {
    /**
     * Every method declares RemoteException because a call through a Proxy can fail in transport,
     * for example when the service process has died. Callers holding the local Stub object see
     * only what the implementation itself throws.
     */
    int checkAutoConn(String address) throws RemoteException;
    /**
     * A null device is allowed through. The Proxy sends a lone 0 flag, and the Stub passes null on
     * to the implementation.
     */
    void connect(BluetoothDevice device) throws RemoteException;
    void disconnect(BluetoothDevice device) throws RemoteException;
    /**
     * Each Bundle getter may return null. The reply then carries a 0 flag in place of the Bundle,
     * and the Proxy hands null back to the caller.
     */
    Bundle getCBikeEvent(int eventType) throws RemoteException;
    Bundle getCBlinkEvent(int eventType) throws RemoteException;
    Bundle getCBrainEvent(int eventType) throws RemoteException;
    /**
     * Both the returned array and any element in it may be null, because writeTypedArray and
     * createTypedArray carry both kinds of null across.
     */
    Bundle[] getDevices() throws RemoteException;
    Bundle getCFiveDTechEvent(int eventType) throws RemoteException;
    Bundle getCGestureEvent(int eventType) throws RemoteException;
    /**
     * A null int array is sent as length -1 and comes back as null, so callers have to check for
     * it.
     */
    int[] getCKeyState(int deviceId) throws RemoteException;
    int[] getCKeyState2(int deviceId, int track) throws RemoteException;
    Bundle getCMotionEvent(int eventType) throws RemoteException;
    Bundle getCPoseEvent(int deviceId, int eventType) throws RemoteException;
    Bundle getCQuatEvent(int eventType) throws RemoteException;
    Bundle getCSensorEvent(int deviceId, int eventType) throws RemoteException;
    /**
     * A null array and null strings inside the array both survive the trip through
     * writeStringArray and createStringArray.
     */
    String[] getSupportDevices() throws RemoteException;
    Bundle getCTouchEvent(int eventType) throws RemoteException;
    Bundle getCTouchEvent2(int deviceId, int eventType) throws RemoteException;
    int[] getDeviceIds() throws RemoteException;
    int getDeviceMode(String address) throws RemoteException;
    int getHandMode() throws RemoteException;
    void setHandMode(int mode) throws RemoteException;
    String getParameters(String key) throws RemoteException;
    void setParameters(String params) throws RemoteException;
    int getVersion() throws RemoteException;
    /**
     * The boolean crosses the process boundary as an int, 1 for true and 0 for false.
     */
    boolean isNoloConnected(int deviceId) throws RemoteException;
    /**
     * The listener is sent as the binder returned by its asBinder(), and a null listener is sent
     * as a null binder.
     */
    void registerListener(IControllerListener listener) throws RemoteException;
    void unregisterListener(IControllerListener listener) throws RemoteException;
    void enableToast(boolean enable) throws RemoteException;

    /**
     * Service-side base class: an implementation extends it and supplies the interface methods.
     * onTransact then unpacks each incoming call and invokes the matching method on this same
     * object. The class is abstract because asBinder is the only interface method it implements
     * itself.
     */
    abstract class Stub extends Binder implements IControllerService {
        /**
         * Every Proxy method writes this string as the interface token, and every method case in
         * onTransact checks it with enforceInterface. It is also the reply to
         * INTERFACE_TRANSACTION and the key for the local lookup. Changing it on one side only
         * makes every call fail the token check.
         */
        private static final String DESCRIPTOR = "ralvaren.controller.sdk.IControllerService";
        /**
         * Proxy sends these codes and onTransact dispatches on them; both sides must agree on the order.
         */
        static final int TRANSACTION_checkAutoConn = Binder.FIRST_CALL_TRANSACTION + 0;
        /**
         * Because FIRST_CALL_TRANSACTION is 1, checkAutoConn is code 1, connect is 2, and the list
         * ends with enableToast at 29. Adding a method anywhere but the end shifts every later
         * code, so a Proxy built against the old list would reach the wrong method on the new
         * Stub.
         */
        static final int TRANSACTION_connect = Binder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_disconnect = Binder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getCBikeEvent = Binder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getCBlinkEvent = Binder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getCBrainEvent = Binder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_getDevices = Binder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_getCFiveDTechEvent = Binder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_getCGestureEvent = Binder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_getCKeyState = Binder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_getCKeyState2 = Binder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_getCMotionEvent = Binder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_getCPoseEvent = Binder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_getCQuatEvent = Binder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_getCSensorEvent = Binder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_getSupportDevices = Binder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_getCTouchEvent = Binder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_getCTouchEvent2 = Binder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_getDeviceIds = Binder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_getDeviceMode = Binder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_getHandMode = Binder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_setHandMode = Binder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_getParameters = Binder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_setParameters = Binder.FIRST_CALL_TRANSACTION + 23;
        static final int TRANSACTION_getVersion = Binder.FIRST_CALL_TRANSACTION + 24;
        static final int TRANSACTION_isNoloConnected = Binder.FIRST_CALL_TRANSACTION + 25;
        static final int TRANSACTION_registerListener = Binder.FIRST_CALL_TRANSACTION + 26;
        static final int TRANSACTION_unregisterListener = Binder.FIRST_CALL_TRANSACTION + 27;
        static final int TRANSACTION_enableToast = Binder.FIRST_CALL_TRANSACTION + 28;

        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface find it, which is
            // how asInterface can return the object itself within the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder from this process gives back the local object itself; any other binder is
         * wrapped in a Proxy that marshals calls. A null binder gives null.
         */
        public static IControllerService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface returns null for a binder that lives in another process, so that
            // case falls through to creating a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof test also turns away a local object that was registered under this
            // descriptor but does not implement this interface.
            if (iin instanceof IControllerService) {
                return (IControllerService) iin;
            }
            return new IControllerService.Stub.Proxy(obj);
        }

        /**
         * The Stub is its own binder. Handing the implementation to writeStrongBinder, or
         * returning it from a bound service, therefore passes out this object.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Runs in the service process for each incoming call. Each case checks the token, reads
         * the arguments in the order the matching Proxy method wrote them, and calls the
         * implementation. It then writes writeNoException before any result, because the Proxy
         * reads the exception header first. Returning true marks the code as handled.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the descriptor query that IBinder.getInterfaceDescriptor sends to a
                // remote binder. This case carries no token, so nothing is enforced.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_checkAutoConn: {
                    // enforceInterface throws SecurityException when the caller's token differs
                    // from DESCRIPTOR, and it does so before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    // An exception thrown by the implementation leaves this case before
                    // writeNoException and the result are written.
                    int _result = this.checkAutoConn(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_connect: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the 1/0 presence flag the Proxy wrote. On 0, connect receives null;
                    // otherwise the BluetoothDevice is rebuilt from the bytes that follow the
                    // flag.
                    BluetoothDevice _arg0 = (0 != data.readInt()) ? BluetoothDevice.CREATOR.createFromParcel(data) : null;
                    this.connect(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_disconnect: {
                    data.enforceInterface(DESCRIPTOR);
                    // Uses the same null handling as connect, so disconnect can also be handed a
                    // null device.
                    BluetoothDevice _arg0 = (0 != data.readInt()) ? BluetoothDevice.CREATOR.createFromParcel(data) : null;
                    this.disconnect(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getCBikeEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    Bundle _result = this.getCBikeEvent(_arg0);
                    reply.writeNoException();
                    // A null Bundle is sent as a single 0. Otherwise a 1 comes before the Bundle,
                    // telling the Proxy whether there is one to read.
                    if (_result != null) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE tells writeToParcel that the object is a
                        // return value. A Parcelable that honours this flag may release resources
                        // once it has been written.
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getCBlinkEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    // Same layout as getCBikeEvent: one int comes in, and a flagged Bundle goes
                    // out.
                    Bundle _result = this.getCBlinkEvent(_arg0);
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getCBrainEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    // Again a single eventType is read and a flagged Bundle is written.
                    Bundle _result = this.getCBrainEvent(_arg0);
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getDevices: {
                    data.enforceInterface(DESCRIPTOR);
                    // No arguments are read here; only the token comes before the call.
                    Bundle[] _result = this.getDevices();
                    reply.writeNoException();
                    // writeTypedArray writes the length, or -1 for a null array, and then a
                    // presence flag and body for each element, which is the layout
                    // createTypedArray expects. For two devices the reply holds 2, then 1 and the
                    // first Bundle, then 1 and the second.
                    reply.writeTypedArray(_result, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_getCFiveDTechEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    // Uses the single-int, flagged-Bundle layout shared by the other eventType
                    // getters.
                    Bundle _result = this.getCFiveDTechEvent(_arg0);
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getCGestureEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    // Follows the same flagged-Bundle reply as the other single-int event getters.
                    Bundle _result = this.getCGestureEvent(_arg0);
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getCKeyState: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    // The array is written as its length followed by each int, or as -1 alone for
                    // null. A three-entry key state therefore takes four ints.
                    int[] _result = this.getCKeyState(_arg0);
                    reply.writeNoException();
                    reply.writeIntArray(_result);
                    return true;
                }
                case TRANSACTION_getCKeyState2: {
                    data.enforceInterface(DESCRIPTOR);
                    // deviceId is read before track, the order in which the getCKeyState2 Proxy
                    // writes them. Swapping either side would hand each value to the other
                    // parameter.
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    int[] _result = this.getCKeyState2(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeIntArray(_result);
                    return true;
                }
                case TRANSACTION_getCMotionEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    // The single eventType in, flagged Bundle out layout again.
                    Bundle _result = this.getCMotionEvent(_arg0);
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getCPoseEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    // Each two-int method here reads deviceId first and eventType second,
                    // mirroring the order its Proxy writes them.
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    Bundle _result = this.getCPoseEvent(_arg0, _arg1);
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getCQuatEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads one eventType and writes a flagged Bundle, like getCBikeEvent.
                    int _arg0 = data.readInt();
                    Bundle _result = this.getCQuatEvent(_arg0);
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getCSensorEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    // deviceId comes first, then eventType, as with getCPoseEvent.
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    Bundle _result = this.getCSensorEvent(_arg0, _arg1);
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getSupportDevices: {
                    data.enforceInterface(DESCRIPTOR);
                    String[] _result = this.getSupportDevices();
                    reply.writeNoException();
                    // writeStringArray writes a length, or -1 for null, followed by each string,
                    // which is the layout createStringArray reads on the Proxy side.
                    reply.writeStringArray(_result);
                    return true;
                }
                case TRANSACTION_getCTouchEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    // Takes only an eventType, unlike getCTouchEvent2, which also takes a
                    // deviceId.
                    Bundle _result = this.getCTouchEvent(_arg0);
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getCTouchEvent2: {
                    data.enforceInterface(DESCRIPTOR);
                    // Differs from getCTouchEvent only by the leading deviceId, which is read
                    // first.
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    Bundle _result = this.getCTouchEvent2(_arg0, _arg1);
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getDeviceIds: {
                    data.enforceInterface(DESCRIPTOR);
                    // No arguments; the int array goes back using the same length-prefixed layout
                    // as getCKeyState.
                    int[] _result = this.getDeviceIds();
                    reply.writeNoException();
                    reply.writeIntArray(_result);
                    return true;
                }
                case TRANSACTION_getDeviceMode: {
                    data.enforceInterface(DESCRIPTOR);
                    // A null address crosses as a null string, so the implementation can receive
                    // null here, just as in checkAutoConn.
                    String _arg0 = data.readString();
                    int _result = this.getDeviceMode(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getHandMode: {
                    data.enforceInterface(DESCRIPTOR);
                    // Only the token is read; the mode goes back as a single int.
                    int _result = this.getHandMode();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setHandMode: {
                    data.enforceInterface(DESCRIPTOR);
                    // No range check is made on the mode here, so any int reaches the
                    // implementation.
                    int _arg0 = data.readInt();
                    this.setHandMode(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getParameters: {
                    data.enforceInterface(DESCRIPTOR);
                    // Both the key and the returned string may be null across the call.
                    String _arg0 = data.readString();
                    String _result = this.getParameters(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_setParameters: {
                    data.enforceInterface(DESCRIPTOR);
                    // The whole parameter set arrives as one string, and this layer does not split
                    // or check it.
                    String _arg0 = data.readString();
                    this.setParameters(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getVersion: {
                    data.enforceInterface(DESCRIPTOR);
                    // Only the token is read; the version goes back as a single int.
                    int _result = this.getVersion();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_isNoloConnected: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    boolean _result = this.isNoloConnected(_arg0);
                    reply.writeNoException();
                    // The boolean result is written as 1 or 0, and the Proxy decodes it with 0 !=
                    // readInt().
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_registerListener: {
                    data.enforceInterface(DESCRIPTOR);
                    // readStrongBinder yields the binder the Proxy wrote, or null if it wrote a
                    // null binder. IControllerListener.Stub.asInterface then turns it into a
                    // listener object for the implementation.
                    IControllerListener _arg0 = IControllerListener.Stub.asInterface(data.readStrongBinder());
                    this.registerListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterListener: {
                    data.enforceInterface(DESCRIPTOR);
                    // Uses the same binder-to-listener conversion as registerListener, so both
                    // calls build their listener from the binder the caller sent.
                    IControllerListener _arg0 = IControllerListener.Stub.asInterface(data.readStrongBinder());
                    this.unregisterListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_enableToast: {
                    data.enforceInterface(DESCRIPTOR);
                    // Any nonzero int counts as true, not just 1.
                    boolean _arg0 = 0 != data.readInt();
                    this.enableToast(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled above fall through to Binder's own onTransact, which returns false
            // for codes it does not recognise.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Caller-side implementation: each method packs its arguments into a fresh Parcel, sends
         * it to mRemote under the matching code and unpacks the reply. Every transact passes flags
         * 0, which makes a two-way call that blocks the calling thread until the service replies.
         */
        private static class Proxy implements IControllerService {
            /**
             * The service's binder, set once in the constructor and the target of every transact.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            /**
             * Returns the remote binder rather than this object, so writing the Proxy into a
             * Parcel sends the service's binder.
             */
            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Not part of IControllerService; it returns the descriptor without making a
             * transaction.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * Every Proxy method follows one pattern. It obtains data and reply parcels, writes
             * the token and then the arguments, and transacts. readException rethrows any
             * exception the service reported, then the result is read. Both parcels are recycled
             * in finally, so they go back to the pool even when transact or readException throws.
             */
            @Override
            public int checkAutoConn(String address) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    // The token goes first because the Stub's enforceInterface reads it before
                    // anything else.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(address);
                    mRemote.transact(Stub.TRANSACTION_checkAutoConn, _data, _reply, 0);
                    // readException has to run before the result is read, because the reply starts
                    // with the header that writeNoException put there.
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                // The result was copied into a local variable first, so it is still valid after
                // finally has recycled the parcels.
                return _result;
            }

            /**
             * Writes 1 and then the device, or 0 alone for null, matching the flag the Stub reads
             * first.
             */
            @Override
            public void connect(BluetoothDevice device) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (device != null) {
                        _data.writeInt(1);
                        // Passes flags 0, not the return-value flag, because here the device is an
                        // argument.
                        device.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_connect, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Same layout as connect; only the transaction code tells the Stub which method to
             * call.
             */
            @Override
            public void disconnect(BluetoothDevice device) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (device != null) {
                        _data.writeInt(1);
                        device.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_disconnect, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends eventType and returns null whenever the service's reply flag is 0.
             */
            @Override
            public Bundle getCBikeEvent(int eventType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Bundle _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(eventType);
                    mRemote.transact(Stub.TRANSACTION_getCBikeEvent, _data, _reply, 0);
                    _reply.readException();
                    // createFromParcel reads exactly the Bundle the Stub wrote after its 1 flag.
                    _result = (0 != _reply.readInt()) ? Bundle.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Same request and reply layout as getCBikeEvent, under its own code.
             */
            @Override
            public Bundle getCBlinkEvent(int eventType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Bundle _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(eventType);
                    mRemote.transact(Stub.TRANSACTION_getCBlinkEvent, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt()) ? Bundle.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends one int and decodes a flagged Bundle, like the other eventType getters.
             */
            @Override
            public Bundle getCBrainEvent(int eventType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Bundle _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(eventType);
                    mRemote.transact(Stub.TRANSACTION_getCBrainEvent, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt()) ? Bundle.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Writes only the token; the reply holds the typed array.
             */
            @Override
            public Bundle[] getDevices() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Bundle[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getDevices, _data, _reply, 0);
                    _reply.readException();
                    // createTypedArray returns null for a -1 length and puts null in each slot
                    // whose element was flagged 0.
                    _result = _reply.createTypedArray(Bundle.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Single eventType request with a flagged Bundle reply.
             */
            @Override
            public Bundle getCFiveDTechEvent(int eventType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Bundle _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(eventType);
                    mRemote.transact(Stub.TRANSACTION_getCFiveDTechEvent, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt()) ? Bundle.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Uses the same single-int, flagged-Bundle exchange again.
             */
            @Override
            public Bundle getCGestureEvent(int eventType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Bundle _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(eventType);
                    mRemote.transact(Stub.TRANSACTION_getCGestureEvent, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt()) ? Bundle.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends deviceId and returns the key-state array from the reply.
             */
            @Override
            public int[] getCKeyState(int deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(deviceId);
                    mRemote.transact(Stub.TRANSACTION_getCKeyState, _data, _reply, 0);
                    _reply.readException();
                    // createIntArray returns null when the service wrote a null array.
                    _result = _reply.createIntArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Writes deviceId and then track, the order in which onTransact reads them.
             */
            @Override
            public int[] getCKeyState2(int deviceId, int track) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(deviceId);
                    _data.writeInt(track);
                    mRemote.transact(Stub.TRANSACTION_getCKeyState2, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createIntArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Single eventType request; a null Bundle comes back as null.
             */
            @Override
            public Bundle getCMotionEvent(int eventType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Bundle _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(eventType);
                    mRemote.transact(Stub.TRANSACTION_getCMotionEvent, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt()) ? Bundle.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * deviceId goes in before eventType, matching the reads in onTransact.
             */
            @Override
            public Bundle getCPoseEvent(int deviceId, int eventType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Bundle _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(deviceId);
                    _data.writeInt(eventType);
                    mRemote.transact(Stub.TRANSACTION_getCPoseEvent, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt()) ? Bundle.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Single eventType request with a flagged Bundle reply.
             */
            @Override
            public Bundle getCQuatEvent(int eventType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Bundle _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(eventType);
                    mRemote.transact(Stub.TRANSACTION_getCQuatEvent, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt()) ? Bundle.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Two ints, deviceId first, followed by a flagged Bundle reply.
             */
            @Override
            public Bundle getCSensorEvent(int deviceId, int eventType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Bundle _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(deviceId);
                    _data.writeInt(eventType);
                    mRemote.transact(Stub.TRANSACTION_getCSensorEvent, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt()) ? Bundle.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends only the token and reads back a string array, which may be null.
             */
            @Override
            public String[] getSupportDevices() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getSupportDevices, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createStringArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends a single eventType, with no deviceId.
             */
            @Override
            public Bundle getCTouchEvent(int eventType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Bundle _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(eventType);
                    mRemote.transact(Stub.TRANSACTION_getCTouchEvent, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt()) ? Bundle.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Writes deviceId before eventType, which is the one layout difference from
             * getCTouchEvent.
             */
            @Override
            public Bundle getCTouchEvent2(int deviceId, int eventType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Bundle _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(deviceId);
                    _data.writeInt(eventType);
                    mRemote.transact(Stub.TRANSACTION_getCTouchEvent2, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt()) ? Bundle.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends only the token; the id array may come back null.
             */
            @Override
            public int[] getDeviceIds() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getDeviceIds, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createIntArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * The address string goes across as-is, with null allowed.
             */
            @Override
            public int getDeviceMode(String address) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(address);
                    mRemote.transact(Stub.TRANSACTION_getDeviceMode, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends only the token and reads a single int.
             */
            @Override
            public int getHandMode() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getHandMode, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends the mode int; there is no reply value beyond the exception header.
             */
            @Override
            public void setHandMode(int mode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(mode);
                    mRemote.transact(Stub.TRANSACTION_setHandMode, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends the key and reads back a string that may be null.
             */
            @Override
            public String getParameters(String key) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(key);
                    mRemote.transact(Stub.TRANSACTION_getParameters, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends the whole parameter string in one piece.
             */
            @Override
            public void setParameters(String params) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(params);
                    mRemote.transact(Stub.TRANSACTION_setParameters, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends only the token and reads the version int.
             */
            @Override
            public int getVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getVersion, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends deviceId and turns the reply int into a boolean, with nonzero meaning true.
             */
            @Override
            public boolean isNoloConnected(int deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(deviceId);
                    mRemote.transact(Stub.TRANSACTION_isNoloConnected, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends the listener's binder so the service can call back into this process.
             */
            @Override
            public void registerListener(IControllerListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null listener is written as a null binder instead of calling asBinder on
                    // it.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_registerListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Uses the same binder encoding as registerListener, so the service receives the
             * binder that was registered earlier.
             */
            @Override
            public void unregisterListener(IControllerListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_unregisterListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends a single flag; nothing is returned beyond the exception header.
             */
            @Override
            public void enableToast(boolean enable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // true is sent as 1 and false as 0.
                    _data.writeInt(enable ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_enableToast, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
