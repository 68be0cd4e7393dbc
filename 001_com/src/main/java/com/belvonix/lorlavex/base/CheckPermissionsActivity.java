package com.belvonix.lorlavex.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.belvonix.lorlavex.core.NoloApp;

/**
 * Base of the store's activities: asks for the storage the downloads are saved to.
 */
public class CheckPermissionsActivity extends AppCompatActivity {
    protected final String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NoloApp.verifyStoragePermissions(this);
    }
}
