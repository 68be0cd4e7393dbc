/*
 * Checks that Robolectric starts the application as a NoloApp, and that the delegate returned by
 * NoloApplicationLike.getAppAgency holds that same application instance, compared by identity
 * rather than by equality.
 */
package com.belvonix.lorlavex.core;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.belvonix.lorlavex.core.base.NoloApplicationLike;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NoloAppTest {
    @Test
    public void appStartsWithItsDelegate() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof NoloApp);
        NoloApplicationLike agency = NoloApplicationLike.getAppAgency();
        assertSame(RuntimeEnvironment.getApplication(), agency.getApplication());
    }
}
