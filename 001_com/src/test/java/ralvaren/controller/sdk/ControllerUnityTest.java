/*
 * Runs the controller SDK's static Unity entry points under Robolectric with real service binding
 * turned on. The first test starts ControllerUnity on the application, listens for connect states,
 * and connects a BleController by its address. It then pushes one notification and reads the id,
 * pose, quaternion, key and power back, idling the main looper after each step so that posted work
 * runs. The second test starts, stops and restarts one ControllerService and expects it to be
 * enabled with Controller.SDK_VERSION_INT.
 */
package ralvaren.controller.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.belvonix.lorlavex.core.DeviceStandIns;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.device.BleController;

/** A Unity host's view of the controller SDK, bound to the controller-service app (stand-in in stubs/). */
@RunWith(RobolectricTestRunner.class)
public class ControllerUnityTest {

    /** The SDK's bind reaches the service the manifest declares for its action. */
    @BeforeClass
    public static void bindRealServices() {
        System.setProperty("robolectric.bindRealServices", "true");
    }

    @Test
    public void controllerPoseKeysAndPowerReachTheUnityCalls() {
        BleController controller = DeviceStandIns.powerBle(new BleController("AA:BB:CC:DD:EE:08"));
        ControllerUnity.onStart(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
        final List<String> got = new ArrayList<>();
        // The listener is registered after onStart, so only states reported from here on are
        // collected; got.get(0) is the first of them.
        ControllerUnity.setOnDeviceListener(new IIControllerService.OnDeviceListener() {
            @Override
            public void onDeviceConnectState(int state, CDevice device) {
                got.add(state + ":" + device.getBdevice().getAddress());
            }
        });

        ControllerUnity.connect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(controller.address));
        DeviceStandIns.accept(controller);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ConnectState.CONNECTED + ":" + controller.address, got.get(0));

        // After this single notification, the test expects device id 2, power 64 and the home key
        // down.
        DeviceStandIns.notify(controller, BleController.notification(2, 64, 0x04, new float[]{0.7071f, 0f, 0.7071f, 0f}));
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new int[]{2}, ControllerUnity.getDeviceIds());
        assertArrayEquals(new float[]{2, 0, 0, 0, 0, 0.7071f, 0, 0.7071f}, ControllerUnity.getCPoseEvent(2, 0), 0.001f);
        // The quaternion sent as (0.7071, 0, 0.7071, 0) is read back as (0, 0.7071, 0, 0.7071),
        // the same values as the last four slots of the pose array above. Changing the component
        // order on either side breaks both checks.
        assertArrayEquals(new float[]{0, 0.7071f, 0, 0.7071f}, ControllerUnity.getQuat(2), 0.001f);
        // Id 1 has no device here, so it gives four zeros, compared exactly.
        assertArrayEquals(new float[4], ControllerUnity.getQuat(1), 0f);
        assertTrue(ControllerUnity.getKeyAction(2, CKeyEvent.KEYCODE_BUTTON_HOME));
        assertEquals(64, ControllerUnity.getControllerPower(2));
        ControllerUnity.onStop();
    }

    @Test
    public void startAfterStopBindsAgain() {
        ControllerService controller = Controller.getController(RuntimeEnvironment.getApplication());
        controller.onStart();
        shadowOf(Looper.getMainLooper()).idle();
        // Stop and start run back to back, with no looper idle between them.
        controller.onStop();
        controller.onStart();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(controller.isEnable());
        assertEquals(Controller.SDK_VERSION_INT, controller.getVersion());
    }
}
