package com.belvonix.lorlavex;

import android.content.Intent;
import android.os.Bundle;

import com.belvonix.lorlavex.base.WebViewBaseActivity;
import com.belvonix.lorlavex.bean.BannerInfoListBean;

public class WebBannerActivity extends WebViewBaseActivity {


    private BannerInfoListBean bannerInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // A banner comes as a BannerInfoListBean under "TAG"; the test screen passes a plain address
        // under "url". url is assigned before super.onCreate runs.
        Intent intent = getIntent();
        bannerInfo = intent.getParcelableExtra("TAG");

        url = bannerInfo != null ? bannerInfo.getJumpurl() : intent.getStringExtra("url");

        super.onCreate(savedInstanceState);

    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void initContent() {

        titleView.setText(bannerInfo != null ? bannerInfo.getTitle() : url);
    }
}
