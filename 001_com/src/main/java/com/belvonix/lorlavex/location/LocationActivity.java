/*
 * Shows the newest last-known position among the enabled location providers as latitude, longitude
 * and provider name, or a placeholder when no provider has one; no new position is requested.
 */
package com.belvonix.lorlavex.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.belvonix.lorlavex.base.CommonBaseActivity;
import com.belvonix.lorlavex.core.R;

/**
 * Test screen: the last location the phone knows, from the network or GPS provider.
 */
public class LocationActivity extends CommonBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        setupToolbar((Toolbar) findViewById(R.id.toolbar), true, "");
        TextView locationView = findViewById(R.id.tv_location);
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        try {
            // getProviders(true) lists only enabled providers, and each one's cached position is
            // compared by time.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                // A null position is skipped; with network at time 100 and GPS at time 200, the
                // GPS position is kept.
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            }
        } catch (SecurityException e) {
            // Without location permission the lookup throws, and the message is shown; the return
            // stops the coordinate text from replacing it.
            locationView.setText(e.getMessage());
            return;
        }
        locationView.setText(last == null ? getString(R.string.location_unknown)
                : last.getLatitude() + ", " + last.getLongitude() + " (" + last.getProvider() + ")");
    }
}
