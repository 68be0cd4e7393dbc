/*
 * Stand-in for the gesture SDK whose events the headset vendor's gesture service delivers (not served).
 */
package ralvaren.gesture.sdk;

public class HoverEvent {
    private int deviceId;
    private long eventTime;
    private int level;
    private float x;
    private float y;

    public int getDeviceId() {
        return deviceId;
    }

    public long getEventTime() {
        return eventTime;
    }

    public int getLevel() {
        return level;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
