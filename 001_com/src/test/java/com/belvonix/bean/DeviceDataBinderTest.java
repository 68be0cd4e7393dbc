/*
 * Robolectric tests for data crossing process-style boundaries. The first test saves a position
 * through PositionPersistenceUtils and loads it back. The second marshals NControllerData from the
 * INControllerRefreshData proxy through a Parcel into a client Stub. The third has the IAIDLDemo
 * proxy read a reply written by a hand-made Binder. The binder tests run synchronously on the test
 * thread, so each result can be asserted as soon as the call returns.
 */
package com.belvonix.bean;

import static org.junit.Assert.assertEquals;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.belvonix.lorlavex.core.utils.PositionPersistenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/**
 * Runs on Robolectric so that Binder, Parcel and the application context behave as on Android.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceDataBinderTest {

    @Test
    public void initializedPositionSurvivesItsParcelFile() {
        // The values 0.25, 1.75 and -0.5 are exact in binary floating point, which is why the
        // checks below can use a zero delta.
        NVector3 pos = new NVector3();
        pos.setX(0.25f);
        pos.setY(1.75f);
        pos.setZ(-0.5f);
        PositionPersistenceUtils.savePosition(RuntimeEnvironment.getApplication(), pos);
        NVector3 back = PositionPersistenceUtils.loadPosition(RuntimeEnvironment.getApplication());
        // A delta of 0f demands exact equality, so any rounding or lost field on the way through
        // the file fails the test.
        assertEquals(0.25f, back.getX(), 0f);
        assertEquals(1.75f, back.getY(), 0f);
        assertEquals(-0.5f, back.getZ(), 0f);
    }

    /** The service pushes controller data through the client's callback Proxy into its Stub. */
    @Test
    public void controllerDataCrossesTheBinderToTheClientStub() throws RemoteException {
        // A one-element array lets the anonymous Stub hand its argument back to the test body.
        final NControllerData[] received = new NControllerData[1];
        final INControllerRefreshData.Stub client = new INControllerRefreshData.Stub() {
            @Override
            public void onCallback(int code) {
            }

            @Override
            public void refreshNControllerData(NControllerData data) {
                received[0] = data;
            }
        };
        // Each field is set to a non-default value in a different nested object, so a field
        // dropped while parcelling shows up as a failure.
        NControllerData sent = new NControllerData();
        sent.setnElectricityLevel(3);
        sent.getnTrackedPose().getPos().setZ(-1.5f);
        sent.getnTrackedPose().getRot().setW(0.5f);
        sent.getnTrackedPose().setbDeviceIsConnected(true);
        sent.getnControllerState().setButtons(5);
        sent.getnControllerState().getTouchpadAxis().setY(0.75f);

        // Because remote() hides the local interface, asInterface builds the Proxy. The call is
        // written to a Parcel, passed through transact to the Stub's onTransact and read back, and
        // all of this happens before it returns.
        INControllerRefreshData.Stub.asInterface(remote(client)).refreshNControllerData(sent);

        // The Stub stored the unmarshalled copy, so these checks compare what survived the Parcel
        // round trip.
        NControllerData got = received[0];
        assertEquals(3, got.getnElectricityLevel());
        assertEquals(-1.5f, got.getnTrackedPose().getPos().getZ(), 0f);
        assertEquals(0.5f, got.getnTrackedPose().getRot().getW(), 0f);
        assertEquals(true, got.getnTrackedPose().isbDeviceIsConnected());
        assertEquals(5, got.getnControllerState().getButtons());
        assertEquals(0.75f, got.getnControllerState().getTouchpadAxis().getY(), 0f);
    }

    /** The client's IAIDLDemo Proxy reads the service's reply: the connected C1 list. */
    @Test
    public void serviceReplyReachesTheClientProxy() throws RemoteException {
        // The transaction code is ignored, so every call gets the same reply and the test does not
        // depend on the method's transaction number.
        IBinder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // enforceInterface throws SecurityException if the Proxy wrote a different
                // descriptor, so this also checks the descriptor the Proxy sends.
                data.enforceInterface("com.belvonix.bean.IAIDLDemo");
                // The generated Proxy reads the exception header before the result, so it must be
                // written first.
                reply.writeNoException();
                // A one-element list of BleBean becomes the Proxy's return value.
                reply.writeTypedList(Collections.singletonList(new BleBean("NOLO-C1-L", "AA:BB:CC:DD:EE:01")));
                return true;
            }
        };
        // The service binder has no attached interface, so asInterface returns a Proxy that
        // transacts with it.
        List<BleBean> devices = IAIDLDemo.Stub.asInterface(service).getC1ConnectedDevice();
        assertEquals("NOLO-C1-L", devices.get(0).getName());
        assertEquals("AA:BB:CC:DD:EE:01", devices.get(0).getAddress());
    }

    /** A binder from "another process": no local interface, so asInterface builds the Proxy. */
    private static IBinder remote(final Binder stub) {
        // A plain Binder with no attachInterface call returns null from queryLocalInterface, which
        // sends asInterface down the Proxy path.
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Each transaction is forwarded to the Stub, whose transact dispatches to its
                // onTransact on the same thread.
                return stub.transact(code, data, reply, flags);
            }
        };
    }
}
