/*
 * Integer codes for connection states; ERROR is -1, outside the non-negative range of the other
 * four.
 */
package ralvaren.controller.sdk;

public class ConnectState {
    public static final int CONNECTED = 0;
    public static final int DISCONNECTED = 1;
    public static final int CONNECTING = 2;
    public static final int DISCONNECTING = 3;
    public static final int ERROR=-1;

}
