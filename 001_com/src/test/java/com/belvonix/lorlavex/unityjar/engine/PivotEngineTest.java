/*
 * Checks two requests Unity sends to PivotEngine. A PC disconnect must be answered with two
 * AndroidCallBack messages read from UnityPlayer.sentMessages. Leaving the home must end with the
 * exit broadcast recorded on the application.
 */
package com.belvonix.lorlavex.unityjar.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PivotEngineTest {

    /** Unity asks the launcher engine to drop the PC and hears back that it is disconnected. */
    @Test
    public void disconnectRequestIsAnsweredToUnity() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.sentMessages.clear();

        // Both answers must appear for this one call; waitFor searches the whole list, so their
        // order does not matter.
        PivotEngine.getInstance(activity).requestDisConnectPc("127.0.0.1", 22791);

        assertTrue(waitFor("PCRequestDisConnectSuccess"));
        assertTrue(waitFor("DisConnectIpSuccess"));
    }

    /** Unity leaves the home with no hardware update started: the exit is broadcast and nothing throws. */
    @Test
    public void exitHomeWithoutAnUpdateBroadcastsTheExit() {
        // Clears the static singleton field so that an engine from an earlier test is not reused
        // with this new activity.
        ReflectionHelpers.setStaticField(PivotEngine.class, "invokeSingleTon", null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PivotEngine.getInstance(activity).unityExitHome();
        List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
        // Only the last broadcast is checked, so the exit has to be the final intent sent.
        assertEquals("com.belvonix.lorlavex.exit", sent.get(sent.size() - 1).getAction());
    }

    /**
     * Polls about 2 s, in 100 rounds of 20 ms, without running the main looper.
     */
    private static boolean waitFor(String method) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (String[] m : UnityPlayer.sentMessages) {
                if (m[0].equals("AndroidCallBack") && m[1].equals(method)) return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
