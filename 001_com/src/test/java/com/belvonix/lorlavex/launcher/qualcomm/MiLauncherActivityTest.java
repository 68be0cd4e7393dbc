/*
 * Checks that the launcher activity is the one resolved for its NOLO action within the app's
 * package. A launch intent carrying KEY_POWER_LOW_MSG must make it send PowerLowUnityEvent to
 * UnityPlayer, and a later intent without that extra must send none.
 */
package com.belvonix.lorlavex.launcher.qualcomm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MiLauncherActivityTest {

    /** The device service's power-low start opens the launcher, which passes the warning to Unity once. */
    @Test
    public void launcherStartsFromItsActionAndTellsUnity() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.belvonix.lorlavex.Launcher.NOLO").setPackage(app.getPackageName())
                .putExtra("KEY_POWER_LOW_MSG", "VALUE_POWER_LOW");
        assertEquals(MiLauncherActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        // sentMessages is static, so it is cleared before each launch to drop messages from
        // earlier tests and earlier steps.
        UnityPlayer.sentMessages.clear();

        // Only create() runs, so the message must be sent from onCreate.
        ActivityController<MiLauncherActivity> launcher = Robolectric.buildActivity(MiLauncherActivity.class, intent).create();

        boolean told = false;
        for (String[] m : UnityPlayer.sentMessages) {
            told |= m[0].equals("AndroidCallBack") && m[1].equals("PowerLowUnityEvent");
        }
        assertTrue(told);

        // A later start without the warning tells Unity nothing.
        UnityPlayer.sentMessages.clear();
        // newIntent delivers the second intent to the same instance, as a relaunch of a running
        // activity would.
        launcher.newIntent(new Intent("com.belvonix.lorlavex.Launcher.NOLO").setPackage(app.getPackageName()));
        for (String[] m : UnityPlayer.sentMessages) {
            assertFalse(m[1].equals("PowerLowUnityEvent"));
        }
    }
}
