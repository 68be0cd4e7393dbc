/*
 * Round-trips a string and an int through the preference helpers on the Robolectric application.
 * It then checks that removing one key, and clearing all of them, make the getters fall back to
 * the defaults passed in.
 */
package com.belvonix.lorlavex.core.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceUtilsTest {

    @Test
    public void storesRemovesAndClears() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceUtils.putPreference(context, "KEY_SERVER_URL", "http://localhost:8080");
        PreferenceUtils.putPreference(context, "LAST_UPDATE", 7);
        assertEquals("http://localhost:8080", PreferenceUtils.getPreference(context, "KEY_SERVER_URL", ""));
        // The default passed to the getter picks the value's type: 0 reads LAST_UPDATE back as an
        // int.
        assertEquals(7, PreferenceUtils.getPreference(context, "LAST_UPDATE", 0));

        // Once the key is gone, the getter returns the default passed in, here the empty string.
        PreferenceUtils.removePreference(context, "KEY_SERVER_URL");
        assertEquals("", PreferenceUtils.getPreference(context, "KEY_SERVER_URL", ""));

        // clear also drops LAST_UPDATE, which the single removal above left in place, so its read
        // falls back to 0.
        PreferenceUtils.clear(context);
        assertEquals(0, PreferenceUtils.getPreference(context, "LAST_UPDATE", 0));
    }
}
