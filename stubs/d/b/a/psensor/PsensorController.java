package d.b.a.psensor;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the proximity-sensor helper of one vendor's headset (its library is not in the
 * tree): there is no headset sensor to watch, so each call only logs.
 */
public class PsensorController {
    private static final String TAG = "PsensorController";

    public void attach(Activity activity) {
        Log.d(TAG, "attach " + activity);
    }

    public void start() {
        Log.d(TAG, "start");
    }

    public void wakeUp() {
        Log.d(TAG, "wakeUp");
    }
}
