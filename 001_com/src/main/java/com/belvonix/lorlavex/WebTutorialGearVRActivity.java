/*
 * Reuses the tutorial screen for the address in the "url" extra, with a fixed title. url is set
 * before super.onCreate, and a "TAG" bean, if also passed, replaces it.
 */
package com.belvonix.lorlavex;

import android.os.Bundle;

import com.belvonix.lorlavex.core.R;

public class WebTutorialGearVRActivity extends WebTutorialActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        url = getIntent().getStringExtra("url");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }


    @Override
    public void initContent() {

        titleView.setText(getString(R.string.tutorial_gearvr));
    }

}
