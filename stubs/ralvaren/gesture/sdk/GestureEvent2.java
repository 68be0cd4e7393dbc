/*
 * Stand-in for the gesture SDK whose events the headset vendor's gesture service delivers (not served).
 */
package ralvaren.gesture.sdk;

public class GestureEvent2 {
    private int gesture;

    public int getGesture() {
        return gesture;
    }
}
