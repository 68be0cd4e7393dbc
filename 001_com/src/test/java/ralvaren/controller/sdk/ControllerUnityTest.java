package ralvaren.controller.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ControllerUnityTest {
    private final List<IControllerListener> registered = new ArrayList<>();

    /** The controller service app, reached across the binder: it keeps each listener the SDK registers. */
    @Before
    public void installControllerService() {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "ralvaren.controller";
        info.serviceInfo.name = "ralvaren.controller.ControllerService";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Controller.SERVICE_NAME), info);
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("ralvaren.controller.sdk.IControllerService");
                if (code == IControllerService.Stub.TRANSACTION_registerListener) {
                    registered.add(IControllerListener.Stub.asInterface(data.readStrongBinder()));
                }
                reply.writeNoException();
                reply.writeInt(0);
                return true;
            }
        };
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("ralvaren.controller", "ralvaren.controller.ControllerService"), service);
    }

    @Test
    public void deviceConnectStateReachesTheUnityListener() throws RemoteException {
        ControllerUnity.onStart(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
        final List<String> got = new ArrayList<>();
        ControllerUnity.setOnDeviceListener(new IIControllerService.OnDeviceListener() {
            @Override
            public void onDeviceConnectState(int state, CDevice device) {
                got.add(state + ":" + device.getType());
            }
        });
        Bundle device = new Bundle();
        device.putInt("type", 2);
        registered.get(0).onDeviceConnectState(1, device);
        shadowOf(Looper.getMainLooper()).idle();
        ControllerUnity.onStop();

        assertEquals(1, got.size());
        assertEquals("1:2", got.get(0));
    }

    @Test
    public void startAfterStopBindsAndRegistersAgain() {
        ControllerService controller = Controller.getController(RuntimeEnvironment.getApplication());
        controller.onStart();
        shadowOf(Looper.getMainLooper()).idle();
        controller.onStop();
        controller.onStart();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, registered.size());
        assertNotNull(registered.get(1));
        assertEquals(true, controller.isEnable());
    }
}
