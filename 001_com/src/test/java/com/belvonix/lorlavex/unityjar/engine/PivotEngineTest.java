package com.belvonix.lorlavex.unityjar.engine;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PivotEngineTest {

    /** Unity asks the launcher engine to drop the PC and hears back that it is disconnected. */
    @Test
    public void disconnectRequestIsAnsweredToUnity() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.sentMessages.clear();

        PivotEngine.getInstance(activity).requestDisConnectPc("127.0.0.1", 22791);

        assertTrue(waitFor("PCRequestDisConnectSuccess"));
        assertTrue(waitFor("DisConnectIpSuccess"));
    }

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
