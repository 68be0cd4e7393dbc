/*
 * Robolectric test that runs the app for a set time, driven by system properties. The class setup
 * starts StoreBackend and PcStandIn and sets the properties the app reads for addresses before any
 * component is built. start() turns the start properties into an Intent, resolves and dispatches
 * the component, optionally attaches a device, then steps the main looper. On each step, follow
 * drains the activities and services the app started since the last step and builds them. Three
 * members are shared across these steps: the shown list, the screens counter that numbers PNG
 * files, and the services set that keeps a service from being built twice.
 */
package com.belvonix.lorlavex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.belvonix.lorlavex.core.DeviceStandIns;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.device.BleController;
import standin.device.UsbTracker;

/**
 * The start command: runs the app as Android does, under Robolectric with the project's manifest and
 * resources. `mvn -q test -Dtest=AppStart [-Dstart.component=CLASS] [-Dstart.action=ACTION]
 * [-Dstart.extras=key=value,key:int=1,key:boolean=true,...] [-Dstart.seconds=N] [-Dstart.device=usb|ble]`. start.device plugs the stand-in USB tracker
 * (which then sends a report every step) or powers the stand-in BLE controller. Without a component it starts the manifest's
 * launcher activity; it first starts the stand-in servers in stubs/ and points the app at them. A component may be an activity, a service or a receiver (a receiver gets the
 * action as a broadcast). It runs the main looper for the given seconds, follows the activities and
 * services that get started, prints the app's log and saves a PNG of each activity shown under
 * target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DeviceStandIns.TrackerConnection.class)
public class AppStart {
    /**
     * Each activity built, in order, so the final pass can screenshot those not yet finishing.
     */
    private final List<Activity> shown = new ArrayList<>();

    /** The stand-in servers the app talks to, on this machine. */
    @BeforeClass
    public static void startServers() throws Exception {
        // The URL and port are read back from the running backend, so the properties follow
        // whatever port it bound.
        backend.StoreBackend store = backend.StoreBackend.start(0);
        // These properties are set in the class setup, ahead of the test method, so app code that
        // reads them while starting already sees the backend's address.
        System.setProperty("lorlavex.server.url", store.baseUrl());
        System.setProperty("signin.server.url", "http://127.0.0.1:" + store.getPort());
        System.setProperty("phone.ip", "127.0.0.1");
        System.setProperty("pc.broadcast", "127.0.0.2");
        System.setProperty("pc.udp.peerPort", "13799");
        System.setProperty("robolectric.bindRealServices", "true");
        // alarms go off when their time comes, as on Android
        org.robolectric.shadows.ShadowAlarmManager.setAutoSchedule(true);
        pcstandin.PcStandIn.start();
    }
    /**
     * A running count across show and the final pass. With %02d the first file starts with 01, and
     * past 99 the number widens.
     */
    private int screens;
    /**
     * Class names of services already built. HashSet.add returns false for a name seen before,
     * which is how duplicates are skipped.
     */
    private final java.util.Set<String> services = new java.util.HashSet<>();

    @Test
    public void start() throws Exception {
        // Sends Android Log output from the app to standard output.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("AppStart: application " + app.getClass().getName());
        String component = System.getProperty("start.component", "");
        Intent intent = new Intent(System.getProperty("start.action", ""));
        // An empty property would leave the action as an empty string. It is set to null so the
        // launcher branch below can tell that no action was given and use ACTION_MAIN.
        if (intent.getAction().isEmpty()) intent.setAction(null);
        // Entries are split on commas and then at the first '='. For example, "count:int=3" gives
        // key "count:int", the 4-character suffix is dropped and the extra becomes int 3, while
        // ":boolean" drops 8 characters. A value cannot contain a comma, and a bad number throws
        // from parseInt.
        for (String pair : System.getProperty("start.extras", "").split(",")) {
            int eq = pair.indexOf('=');
            // Skips entries with no '=' or an empty key, including the single empty entry an unset
            // property splits into.
            if (eq <= 0) continue;
            String key = pair.substring(0, eq), value = pair.substring(eq + 1);
            if (key.endsWith(":int")) intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
            else if (key.endsWith(":boolean")) intent.putExtra(key.substring(0, key.length() - 8), Boolean.parseBoolean(value));
            else intent.putExtra(key, value);
        }
        if (component.isEmpty()) {
            // Without a component, the manifest's launcher activity is resolved within the app's
            // own package.
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
            // If no launcher resolves, the component stays empty and nothing is started below.
            component = info == null ? "" : info.activityInfo.name;
            if (intent.getAction() == null) intent.setAction(Intent.ACTION_MAIN);
        }
        // An empty component maps to Object, which matches none of the three branches, so no
        // component starts but the loop still runs.
        Class<?> type = component.isEmpty() ? Object.class : Class.forName(component);
        intent.setComponent(new ComponentName(app, type));
        System.out.println("AppStart: starting " + (component.isEmpty() ? "no launcher activity" : intent));
        if (Activity.class.isAssignableFrom(type)) {
            show(intent, type);
        } else if (Service.class.isAssignableFrom(type)) {
            // The name is recorded first, so follow does not build this service again when its
            // start appears in the started-service queue.
            services.add(type.getName());
            // startCommand(0, 1) calls onStartCommand with flags 0 and start id 1.
            Robolectric.buildService(type.asSubclass(Service.class), intent).create().startCommand(0, 1);
        } else if (BroadcastReceiver.class.isAssignableFrom(type)) {
            ((BroadcastReceiver) type.newInstance()).onReceive(app, intent);
        }
        String device = System.getProperty("start.device", "");
        // Any value other than usb or ble attaches no device.
        UsbTracker tracker = device.equals("usb") ? DeviceStandIns.plugUsb(app, new UsbTracker(1)) : null;
        if (device.equals("ble")) DeviceStandIns.powerBle(new BleController("AA:BB:CC:DD:EE:01"));
        // The run length is measured on the wall clock, with five seconds when the property is
        // unset.
        long end = System.currentTimeMillis() + 1000L * Integer.parseInt(System.getProperty("start.seconds", "5"));
        while (System.currentTimeMillis() < end) {
            // Each step advances the looper clock by 100 ms whatever the step took in real time,
            // so looper time can run ahead of the wall clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            follow(app);
            if (tracker != null) tracker.send(UsbTracker.report(64, 1, 80, 0, new float[]{0, 0, 0, 1}, new float[]{0, 1, 0}));
            // The short real sleep gives the app's background threads and the servers time to make
            // progress between steps.
            Thread.sleep(20);
        }
        for (Activity activity : shown) {
            // Activities still shown get a second screenshot of their final state. Finishing ones
            // keep only the one taken when they were shown.
            if (!activity.isFinishing()) screenshot(activity);
        }
        System.out.println("AppStart: ended after " + System.getProperty("start.seconds", "5") + " s");
    }

    /**
     * Drains both queues recorded by the shadow application. Each getNext call removes one intent,
     * so every start is handled exactly once.
     */
    private void follow(Application app) {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(next, 0);
            // An explicit component names the class directly. Otherwise the intent is resolved,
            // and null means no activity in the app matches.
            String name = next.getComponent() != null ? next.getComponent().getClassName()
                    : info != null ? info.activityInfo.name : null;
            System.out.println("AppStart: activity started " + next + (name == null ? " (no such activity)" : ""));
            // A failing activity is logged and skipped, so the loop goes on with the other started
            // activities.
            try {
                if (name != null) show(next, Class.forName(name));
            } catch (Throwable e) {
                System.out.println("AppStart: " + name + " failed: " + e);
                e.printStackTrace(System.out);
            }
        }
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            System.out.println("AppStart: service started " + next);
            try {
                // a bound service is also recorded as started: build each service once
                if (next.getComponent() != null && services.add(next.getComponent().getClassName())) {
                    // Intents without a component are only logged, since there is no class to
                    // build.
                    Class<? extends Service> service = Class.forName(next.getComponent().getClassName()).asSubclass(Service.class);
                    Robolectric.buildService(service, next).create().startCommand(0, 1);
                }
            } catch (Throwable e) {
                System.out.println("AppStart: service failed: " + e);
                e.printStackTrace(System.out);
            }
        }
    }

    /**
     * Builds the activity through setup, then gives its posted work 200 ms of looper time so the
     * first screenshot shows drawn content.
     */
    private void show(Intent intent, Class<?> type) throws Exception {
        Activity activity = Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
        shown.add(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        screenshot(activity);
    }

    private void screenshot(Activity activity) throws Exception {
        View view = activity.getWindow().getDecorView();
        // The decor view has zero size until it is laid out, so the screenshot falls back to 480
        // by 800.
        int width = view.getWidth() > 0 ? view.getWidth() : 480, height = view.getHeight() > 0 ? view.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The class's NATIVE graphics mode is what makes this draw real pixels into the bitmap.
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // The prefix increments before formatting, so the first file is 01 followed by the
        // activity's simple name.
        File file = new File(dir, String.format("%02d-%s.png", ++screens, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("AppStart: screen saved " + file);
    }
}
