/*
 * Converts pixels to dp by dividing by the display density, so 300 px at density 2.0 gives 150.
 */
package com.belvonix.lorlavex.common.utils;

import android.content.Context;

public class DensityUtil {

    /** Pixels converted to density-independent pixels. */
    public static float pxToDp(int px, Context context) {
        return px / context.getResources().getDisplayMetrics().density;
    }
}
