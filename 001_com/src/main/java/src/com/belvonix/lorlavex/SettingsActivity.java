/*
 * Settings screen that shows a toolbar and a test button; the button opens the density screen.
 * Views and the click handler are wired by ButterKnife when onCreate calls bind.
 */
package com.belvonix.lorlavex;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvonix.lorlavex.base.CommonBaseActivity;
import com.belvonix.lorlavex.core.R;

public class SettingsActivity extends CommonBaseActivity  {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.tstDensity)
    Button tstDensity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // bind() on the next line assigns toolbar again from the same id.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ButterKnife.bind(this);
        // Must come after bind, since it uses the bound toolbar.
        setupToolbar(toolbar,true,"");

    }


    /**
     * Called through the generated binding's debounced listener, not set up by hand.
     */
    @OnClick(R.id.tstDensity)
    public void testDensity(View view) {
        Intent intent=new Intent(context, DensityActivity.class);
        startActivity(intent);
    }
}
