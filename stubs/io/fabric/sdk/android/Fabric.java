/* Stand-in for Fabric, io.fabric.sdk.android.Fabric (not served); keeps and starts the kits it is given. */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class Fabric {
    private static List<Kit> kits;

    public static void with(Context context, Kit... given) {
        kits = Arrays.asList(given);
        for (Kit kit : given) {
            kit.onStart();
        }
    }
}
