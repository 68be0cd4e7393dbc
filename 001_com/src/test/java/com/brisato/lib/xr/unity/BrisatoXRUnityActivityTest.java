/*
 * Builds BrisatoXRUnityActivity with Robolectric and sends three runtime broadcasts while it is
 * resumed and one after pause. It then compares the messages recorded in UnityPlayer.sentMessages,
 * each formatted as object.method(argument), against the expected three in send order.
 */
package com.brisato.lib.xr.unity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BrisatoXRUnityActivityTest {

    /** While the Unity host is resumed the runtime's three broadcasts reach the Unity viewer; paused, none does. */
    @Test
    public void runtimeBroadcastsReachUnityWhileResumed() {
        ActivityController<BrisatoXRUnityActivity> host = Robolectric.buildActivity(BrisatoXRUnityActivity.class).setup();
        BrisatoXRUnityActivity activity = host.get();
        // sentMessages is static, so it is cleared after setup to drop messages left by earlier
        // tests or by setup itself.
        UnityPlayer.sentMessages.clear();

        activity.sendBroadcast(new Intent("com.brisato.vr.sdk.action.reset"));
        activity.sendBroadcast(new Intent("com.nvr.action.ACTION_LOWBATTERY"));
        activity.sendBroadcast(new Intent("com.nvr.action.ACTION_POWER"));
        // Robolectric delivers broadcasts through the main looper, so idle makes the receiver run
        // before the pause.
        shadowOf(Looper.getMainLooper()).idle();
        host.pause();
        // This broadcast is sent after pause; the expected list has no fourth entry, so nothing
        // may reach Unity for it.
        activity.sendBroadcast(new Intent("com.nvr.action.ACTION_POWER"));
        shadowOf(Looper.getMainLooper()).idle();

        List<String> got = new ArrayList<>();
        for (String[] m : UnityPlayer.sentMessages) {
            got.add(m[0] + "." + m[1] + "(" + m[2] + ")");
        }
        List<String> want = new ArrayList<>();
        want.add("NxrViewerMain.ResetHeadTrackerFromAndroid(ResetHeadTracker)");
        want.add("NxrViewerMain.Electricity()");
        want.add("NxrViewerMain.CloseBox()");
        assertEquals(want, got);
    }
}
