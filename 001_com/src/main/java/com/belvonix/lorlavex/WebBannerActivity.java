package com.belvonix.lorlavex;

import android.content.Intent;
import android.os.Bundle;

import com.belvonix.lorlavex.base.WebViewBaseActivity;
import com.belvonix.lorlavex.bean.BannerInfoListBean;

public class WebBannerActivity extends WebViewBaseActivity {


    private BannerInfoListBean bannerInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Requires a BannerInfoListBean under "TAG". url is assigned before super.onCreate runs.
        Intent intent = getIntent();
        bannerInfo = intent.getParcelableExtra("TAG");

        url = bannerInfo.getJumpurl();

        super.onCreate(savedInstanceState);

    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void initContent() {

        titleView.setText(bannerInfo.getTitle());
    }
}
