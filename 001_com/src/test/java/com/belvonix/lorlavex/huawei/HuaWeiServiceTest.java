/*
 * Robolectric tests create and start HuaWeiService, then bind to it through the AIDL stub as a
 * platform client would. One test checks the foreground notification and its channel. The other
 * registers two listeners through the binder interface and drives deviceMonitorListener directly.
 * Callbacks arrive off the test thread, so they are collected in a BlockingQueue and polled with a
 * 5 s timeout.
 */
package com.belvonix.lorlavex.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.huawei.hwvrexternaldevice.DeviceInfo;
import com.huawei.hwvrexternaldevice.DeviceStateChangedCallback;
import com.huawei.hwvrexternaldevice.interactive.IHWVRInteractiveDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** The VR platform's device service, started and bound as the platform does; never destroyed (its onDestroy exits the process). */
@RunWith(RobolectricTestRunner.class)
public class HuaWeiServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private HuaWeiService start() {
        // startCommand passes flags 0 and start id 1.
        return Robolectric.buildService(HuaWeiService.class).create().startCommand(0, 1).get();
    }

    @Test
    public void startsInForegroundOnItsOwnChannel() {
        Notification notification = shadowOf(start()).getLastForegroundNotification();
        assertEquals("huawei", notification.getChannelId());
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("huawei"));
        assertNotNull(notification.getSmallIcon());
    }

    @Test
    public void throwingListenerDoesNotKeepStateChangesFromTheNext() throws Exception {
        HuaWeiService service = start();
        Intent intent = new Intent().setClassName(app, HuaWeiService.class.getName());
        // Wraps the binder returned from onBind in the client-side interface, so listeners are
        // registered the way a bound client registers them.
        IHWVRInteractiveDevice device = IHWVRInteractiveDevice.Stub.asInterface(service.onBind(intent));
        // Binding announces the headset on the notification thread; let that pass before listening.
        service.executor.submit(() -> { }).get(5, TimeUnit.SECONDS);
        // Counts calls to the listener that always throws.
        final AtomicInteger thrown = new AtomicInteger();
        final BlockingQueue<String> changes = new LinkedBlockingQueue<>();
        device.registerListener(new Listener() {
            @Override
            public void onAvailableStateChanged(DeviceInfo info) {
                thrown.incrementAndGet();
                throw new IllegalStateException("client gone");
            }
        });
        device.registerListener(new Listener() {
            @Override
            public void onAvailableStateChanged(DeviceInfo info) {
                changes.add(info.getDeviceIndex() + ":" + info.getDeviceState());
            }
        });

        // Controller 1 boots up, then down (in 6DOF mode the service reports it as index 2).
        service.deviceMonitorListener.bootUpOrDown(1, 1);
        assertEquals("2:1", changes.poll(5, TimeUnit.SECONDS));
        service.deviceMonitorListener.bootUpOrDown(1, 0);
        assertEquals("2:0", changes.poll(5, TimeUnit.SECONDS));
        // Two changes but only one throw: after the first exception the failing listener gets no
        // more calls, while the second listener receives both changes.
        assertEquals(1, thrown.get());
    }

    /**
     * Supplies asBinder, which the callback's supertype declares, so each test listener overrides
     * only onAvailableStateChanged.
     */
    private abstract static class Listener implements DeviceStateChangedCallback {
        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }
}
