/*
 * A screen with no UI of its own. onCreate asks the app object to start Nolo location and the
 * HUAWEI service, and onResume then finishes the activity, so it closes as soon as it is shown.
 */
package com.belvonix.lorlavex.core.funs;

import android.os.Bundle;
import android.util.Log;

import com.belvonix.lorlavex.core.base.BaseActivity;

public class ForeverActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("ForeverActivity", "onCreate: ");
        app.startNoloLocation(getApplication());

        app.startHUAWEIService(getApplicationContext());

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("ForeverActivity", "onResume: ");
        finish();
    }
}
