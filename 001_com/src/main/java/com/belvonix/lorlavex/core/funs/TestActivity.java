/*
 * A bare activity that only logs its onCreate and onResume calls. It logs under the
 * ForeverActivity tag, so its lines appear under that name in logcat.
 */
package com.belvonix.lorlavex.core.funs;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class TestActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("ForeverActivity", "onCreate: ");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("ForeverActivity", "onResume: ");
    }
}
