/*
 * Screen that inflates the devices layout and sets up the toolbar with an empty title. It then
 * shows the text passed in the intent extra "xxx" in a separate title view.
 */
package com.belvonix.lorlavex.devices;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvonix.lorlavex.base.CommonBaseActivity;
import com.belvonix.lorlavex.core.R;

public class DevicesActivity extends CommonBaseActivity {

    Toolbar toolbar;
    TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devices);
        ButterKnife.bind(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.title);
        // getStringExtra returns null when the launching intent lacks this extra, and that null
        // goes straight to setText.
        String title = getIntent().getStringExtra("xxx");
        // The toolbar's own title stays empty, so the heading appears only in titleView.
        setupToolbar(toolbar,true,"");
        titleView.setText(title);
    }
}
