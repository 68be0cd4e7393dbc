/*
 * Lazily created singleton that only keeps the Context from its first getInstance call; it exposes
 * no other state or operations.
 */
package com.belvonix.lorlavex.data;

import android.content.Context;

public class PolartraqEngine {
    private static final String TAG = "PolartraqEngine";
    private Context context;
    private static PolartraqEngine single;


    private PolartraqEngine(Context context) {
        this.context = context;
    }

    public static PolartraqEngine getInstance(Context context) {
        if (single == null) {
            single = new PolartraqEngine(context);
        }

        return single;
    }

}
