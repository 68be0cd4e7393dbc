/*
 * A short-lived activity that, each time it resumes, starts Nolo location through the app object
 * and finishes at once. The start therefore repeats every time the activity comes to the front.
 */
package com.belvonix.lorlavex.core.funs;

import android.os.Bundle;
import android.util.Log;

import com.belvonix.lorlavex.core.base.BaseActivity;

public class UsbActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("UsbActivity", "onCreate: ");

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("UsbActivity", "onResume: ");
        app.startNoloLocation(this);
        finish();
    }
}
