/*
 * Shows a web page in the inherited web view, titled from the app_info_104 string. The address is
 * the launching intent's "TAG" extra, or the agreement_url resource when there is no intent; url
 * is assigned before super.onCreate runs.
 */
package com.belvonix.lorlavex.login;

import android.content.Intent;
import android.os.Bundle;

import com.belvonix.lorlavex.base.WebViewBaseActivity;
import com.belvonix.lorlavex.core.R;

public class AgreementActivity extends WebViewBaseActivity {

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void initContent() {
        titleView.setText(getString(R.string.app_info_104));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("TAG");
        }else{
            url = getString(R.string.agreement_url);
        }
        super.onCreate(savedInstanceState);
    }
}
