package com.belvonix.lorlavex.test;

import android.os.Bundle;

import com.belvonix.lorlavex.base.WebViewBaseActivity;

/**
 * Test screen: the web page of one goods. Extra "TAG" is the page, "goodsid" and "gameid" pick the
 * goods.
 */
public class WebDetailActivity extends WebViewBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        url = getIntent().getStringExtra("TAG") + "?goodsid=" + getIntent().getStringExtra("goodsid")
                + "&gameid=" + getIntent().getStringExtra("gameid");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void initContent() {
        titleView.setText(getIntent().getStringExtra("goodsid"));
    }
}
