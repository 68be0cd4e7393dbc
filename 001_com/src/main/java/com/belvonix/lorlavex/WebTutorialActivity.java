/*
 * Shows a tutorial web page and watches it for a signature download. The address comes from a
 * TutorialInfoListBean under "TAG" and is set before super.onCreate; "&osig=1" is added when the
 * flag extra reports that the signature file exists. After setup, the device serial is copied to
 * the clipboard. A WebViewClient keeps navigation in this view, starts a download when this
 * device's signature address begins loading, and asks the user about SSL errors. Back steps
 * through page history before leaving.
 */
package com.belvonix.lorlavex;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.lanrator.appupdate.DownloadUtils;
import com.belvonix.lorlavex.base.WebViewBaseActivity;
import com.belvonix.lorlavex.bean.TutorialInfoListBean;
import com.belvonix.lorlavex.common.utils.DeviceUtils;
import com.belvonix.lorlavex.core.R;

public class WebTutorialActivity extends WebViewBaseActivity {

    /**
     * Null when no "TAG" extra is given. url then stays unset by this class and initContent shows
     * an empty title.
     */
    private TutorialInfoListBean tutorialInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Intent intent = getIntent();
        tutorialInfo = intent.getParcelableExtra("TAG");
        String flagId = intent.getStringExtra("INTENT_TAG_FLAG_KEY_1");
        if (tutorialInfo != null) {
            url = tutorialInfo.getJumpurl();
        }
        // Example: with serial S1 and url "…/page?skey=S1", url becomes "…/page?skey=S1&osig=1". A
        // url that is empty or does not end with that suffix is left unchanged.
        if (!TextUtils.isEmpty(flagId)) {
            if("EXISTS_OSIG".equals(flagId)){
                String prefix ="?skey=";
                if(!TextUtils.isEmpty(url) && url.endsWith(prefix + DeviceUtils.getSerialNumber())){
                    url += "&osig=1";
                }
            }
        }
        super.onCreate(savedInstanceState);

        //复制序列号SN到剪切板
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard entry has no label and holds only the serial.
        cmb.setPrimaryClip(ClipData.newPlainText(null, DeviceUtils.getSerialNumber()));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each link is loaded in this same WebView. Returning true keeps the system from
                // handing it to another app.
                webView.loadUrl(url);
                Log.d("WebTutorialActivity", "----shouldOverrideUrlLoading----" + url);
                // 当前页面进行处理
                return true;
            }

            @Override
            public void onPageStarted(WebView view, final String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.d("WebTutorialActivity", "----onPageStarted----" + url);
                // 匹配到osig下载地址时开始下载
                String osigUrl = "https://dashboard.oculus.com/osig/?serial=" + DeviceUtils.getSerialNumber() + "&access_token=";

                // The prefix carries this device's serial and the start of an access_token
                // parameter, so only the signature address for this device triggers a download.
                // The downloaded file is named after the serial.
                if (url.startsWith(osigUrl)) {
                    Toast.makeText(WebTutorialActivity.this, "do download ......", Toast.LENGTH_SHORT).show();
                    DownloadUtils.download(WebTutorialActivity.this, url, "oculussig_" + DeviceUtils.getSerialNumber());
                }

            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                Log.d("WebTutorialActivity", "----onLoadResource----" + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d("WebTutorialActivity", "----onPageFinished----" + url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.d("WebTutorialActivity", "----onReceivedError----");
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // The choice is left to the user: continue proceeds with the load, and cancel
                // stops it.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                builder.setPositiveButton("continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.proceed();
                    }
                });
                builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();

            }
        });
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void initContent() {

        titleView.setText(tutorialInfo == null ? "" : tutorialInfo.getTitle());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history. On the first page it falls through to the default
        // handling, which leaves the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);

    }
}
