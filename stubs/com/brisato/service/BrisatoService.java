/*
 * Stand-in for the headset vendor's VR SDK (not served; the headset runtime is absent here).
 * The vendor OS services (gesture, voice, OS, 6DOF, marker) run only on the headset, so on this
 * device getBrisatoService answers null for every type, as the vendor SDK does where a service is
 * missing.
 */
package com.brisato.service;

import android.content.Context;

public class BrisatoService {
    public enum TYPE {
        GESTURE, VOICE, OS, SIX_DOF, MARKER
    }

    public static BrisatoService getBrisatoService(TYPE type, Context context) {
        return null;
    }
}
