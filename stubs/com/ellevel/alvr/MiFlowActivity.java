package com.ellevel.alvr;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the PC streaming screen (the streaming client's renderer is not in the tree and is not rebuilt): a plain
 * screen that shows the PC address (extra ip, or KEY_INTENT_SERVER_IP from the flow action), port and set-top box it was
 * opened for, and closes when the app stops the stream.
 */
public class MiFlowActivity extends Activity {
    private static MiFlowActivity current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        String ip = getIntent().hasExtra("ip") ? getIntent().getStringExtra("ip") : getIntent().getStringExtra("KEY_INTENT_SERVER_IP");
        text.setText("PC " + ip + ":" + getIntent().getStringExtra("KEY_INTENT_SERVER_PORT")
                + " " + getIntent().getStringExtra("KEY_INTENT_STB_IDENTITY"));
        setContentView(text);
        current = this;
    }

    @Override
    protected void onDestroy() {
        if (current == this) current = null;
        super.onDestroy();
    }

    /** Closes the streaming screen if one is open. */
    public static void stop() {
        if (current != null) current.finish();
    }
}
