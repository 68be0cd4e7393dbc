/*
 * Starts the VR home activity and checks that two kinds of change reach UnityPlayer.sentMessages
 * addressed to the "BG" object. The first is a cart change posted on the EventBus. The second is a
 * purchased game being installed. For the install case, the test sets DataEngine's device type and
 * goods data, then installs the package, then sends the package-added broadcast, in that order.
 */
package com.belvonix.vrhome;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.belvonix.lorlavex.data.DataEngine;
import com.belvonix.lorlavex.data.eventbus.VREvent;
import com.unity3d.player.UnityPlayer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VrHomeTest {

    /** The VR home passes a cart change and a newly installed purchased game on to Unity's "BG". */
    @Test
    public void cartAndInstalledGameReachUnity() throws Exception {
        UnityPlayerActivity home = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        UnityPlayer.sentMessages.clear();

        // The cart JSON must reach Unity unchanged as the message body.
        EventBus.getDefault().post(new VREvent(VREvent.EVENT_TYPE_CART_CHANGE, "{\"cart\":[1]}"));
        assertTrue(waitFor("BG", "onAndroidShippingCartChanged", "{\"cart\":[1]}"));

        DataEngine.getInstance(home).setDeviceType("VRGlass");
        // The goods entry maps the device type "VRGlass", set just above, to the package name
        // installed below.
        DataEngine.getInstance(home).setDataJson("{\"userGoodsInfoList\":[{\"gameTypeMapPackageName\":"
                + "{\"VRGlass\":\"com.example.game\"},\"goodsIconUrl\":\"icon.png\"}]}");
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        // The package is installed in the shadow package manager before the broadcast, so it is
        // already present when the broadcast is handled.
        shadowOf(home.getPackageManager()).installPackage(game);
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        // Runs the main looper so the broadcast is delivered to its receiver.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(waitFor("BG", "onAndroidAppsChanged", "\"packageName\":\"com.example.game\""));
    }

    /**
     * Polls about 2 s, in 100 rounds of 20 ms, for a message to the given object and method whose
     * body contains part; the main looper is not run here.
     */
    private static boolean waitFor(String object, String method, String part) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (String[] m : UnityPlayer.sentMessages) {
                if (m[0].equals(object) && m[1].equals(method) && m[2].contains(part)) return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
