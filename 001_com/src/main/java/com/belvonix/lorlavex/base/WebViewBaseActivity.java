/*
 * Base screen for web pages. onCreate inflates the shared layout and finds the toolbar, title and
 * WebView. It then lets the subclass set up its content through initContent and passes the url
 * field to the subclass's loadUrl. The WebView settings and client are applied after that call.
 * Load errors put an error view in above the WebView, and SSL certificate errors ask the user
 * whether to continue.
 */
package com.belvonix.lorlavex.base;

import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvonix.lorlavex.core.R;
import com.belvonix.lorlavex.downloadmng.GameBaseActivity;
import com.umeng.analytics.MobclickAgent;

public abstract class WebViewBaseActivity extends GameBaseActivity {
    public Toolbar toolbar;
    public TextView titleView;
    public WebView webView;
    /**
     * Read only after initContent returns, so a subclass sets it there; if it is left unset,
     * loadUrl receives null.
     */
    protected String url;
    /**
     * Inflated once by openAppSettings and reused by every later error display.
     */
    private View errorView;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.title);
        webView = (WebView) findViewById(R.id.wv1);
        setupToolbar(toolbar, true, "");
        initContent();
        loadUrl(url);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        // Cached copies are used even when they have expired; the network is asked only when
        // nothing is cached.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowContentAccess(true);
        webView.requestFocusFromTouch();
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebViewClient(webViewClient);
        // Remote debugging of page content is on only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }

    public abstract void initContent();

    public abstract void loadUrl(String url);

    /**
     * Created by the field initializer, so it already exists when onCreate attaches it.
     */
    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            showPermissionDialog();
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // The load waits for the user's choice: continue calls proceed and cancel calls cancel
            // on the handler.
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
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
            final AlertDialog dialog = builder.create();
            dialog.show();
        }
    };

    // 加载出错时显示错误页
    protected void showPermissionDialog() {
        // The WebView's parent must be a LinearLayout, or this cast throws.
        LinearLayout parent = (LinearLayout) webView.getParent();

        openAppSettings();
        // Remove all children except the last one
        while (parent.getChildCount() > 1) {
            // Removing at index 0 until one child is left also drops an error view added by an
            // earlier call, so errorView never gets added while it still has a parent.
            parent.removeViewAt(0);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        parent.addView(errorView, 0, params);
        errorShown = true;
    }

    boolean errorShown;
    protected void openAppSettings() {
        if (null == errorView) {
            errorView = View.inflate(WebViewBaseActivity.this, R.layout.activity_error, null);

            RelativeLayout retryContainer = (RelativeLayout) errorView.findViewById(R.id.online_error_btn_retry);

            // The retry area only logs a tap; it does not reload the page.
            retryContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("WebViewBaseActivity", "onClick: ");
                }
            });

            // Don't let touches pass through to WebView
            errorView.setOnClickListener(null);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng counts session time between this call and the matching one in onPause.
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(context);
    }



    @Override
    protected void onDestroy() {

        // The WebView is destroyed before super.onDestroy runs; the null check covers the case
        // where onCreate never reached findViewById.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
