/* Stand-in for Fabric's kit base type, io.fabric.sdk.android.Kit (not served). */
package io.fabric.sdk.android;

public abstract class Kit {
    /** Called by Fabric.with when the kit is given to it. */
    protected void onStart() {
    }
}
