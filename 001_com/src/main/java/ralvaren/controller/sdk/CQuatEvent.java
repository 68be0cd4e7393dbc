package ralvaren.controller.sdk;

import android.os.Bundle;

/**
 * Orientation quaternion from one controller, carried across processes as a Bundle.
 */
public class CQuatEvent {
    private float x;
    private float y;
    private float z;
    private float w;

    /**
     * A null bundle leaves every value at 0.
     */
    public CQuatEvent(Bundle m) {
        if(m!=null) {
            this.x = m.getFloat("x");
            this.y = m.getFloat("y");
            this.z = m.getFloat("z");
            this.w = m.getFloat("w");
        }
    }

    /**
     * Array order is x, y, z, w, the order of a Unity Quaternion.
     */
    public float[] getUnityMessage(){
        return new float[]{x, y, z, w};
    }
}
