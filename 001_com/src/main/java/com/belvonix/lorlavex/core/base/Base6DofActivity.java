/*
 * Base activity that, once created, caches the Application cast to NoloApp in app for subclasses;
 * the cast fails at runtime unless the application class is a NoloApp.
 */
package com.belvonix.lorlavex.core.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.belvonix.lorlavex.core.NoloApp;

public class Base6DofActivity extends AppCompatActivity {

    protected NoloApp app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (NoloApp) getApplication();
    }

}
