/*
 * Shows a payment page in a WebView and turns the redirect back from the payment flow into a
 * server check of the charge. Intent extras fill the URL, payInfo, resultUrl and cancelUrl before
 * the base onCreate runs, and the custom WebViewClient then watches each navigation. When a
 * navigation reaches an accepted host with an order_no query parameter, retrieveChargeOrder runs
 * three seconds later and posts the order to the server. The decrypted JSON reply sets the stored
 * user goods, tells pay listeners, posts EventBus events and sends codes to messageHandler, and
 * both paths end by finishing the activity or showing a toast.
 */
package com.belvonix.lorlavex;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.belvonix.lorlavex.network.ApiConfig;
import com.belvonix.lorlavex.network.HttpClient;
import com.belvonix.lorlavex.network.callbacks.ActivityCallback;
import com.belvonix.lorlavex.base.WebViewBaseActivity;
import com.belvonix.lorlavex.bean.PayRedirectInfo;
import com.belvonix.lorlavex.bean.RequestJson;
import com.belvonix.lorlavex.bean.UserGoodsInfo;
import com.belvonix.lorlavex.common.utils.CryptoUtils;
import com.belvonix.lorlavex.common.utils.NetworkUtils;
import com.belvonix.lorlavex.core.R;
import com.belvonix.lorlavex.data.eventbus.MessageEvent;
import com.belvonix.lorlavex.downloadmng.GameBaseActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payment WebView screen; it registers on the default EventBus in onCreate and unregisters in
 * onDestroy, so it receives the MessageEvent it posts itself.
 */
public class PaypalActivity extends WebViewBaseActivity {


    /**
     * Read from the "TAG" extra; when it is absent, resultUrl and cancelUrl stay null, the page
     * checks below are skipped and the title is empty.
     */
    PayRedirectInfo payInfo;

    private String channel;
    /**
     * Compared whole against page URLs for the toasts, and its authority is also accepted as a
     * redirect host in shouldOverrideUrlLoading.
     */
    private String resultUrl;
    private String cancelUrl;


    /**
     * Code 100, which retrieveChargeOrder posts after a confirmed charge with goods, closes the
     * screen; any other code, such as -101 or -102, only shows a toast and leaves the page open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onMessageEvent(final MessageEvent messageEvent) {
        if (messageEvent.getMessage() == 100) {
            PaypalActivity.this.finish();
        } else {
            showLongToast(getString(R.string.app_info_121));
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate so these fields are already set while the base
        // class builds the screen.
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        channel = intent.getStringExtra("CHANGLE");
        payInfo = intent.getParcelableExtra("TAG");

        if (payInfo != null) {
            resultUrl = payInfo.getResultUrl();
            cancelUrl = payInfo.getCancelUrl();
        }

        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);


        // Replaces the WebView's client, so all navigation, page, error and SSL callbacks for this
        // screen pass through here.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The URL is loaded here directly, which is why the http/https branch below
                // returns true: the WebView must not load it a second time.
                webView.loadUrl(url);
                Log.d("PaypalActivity", "----shouldOverrideUrlLoading----" + url);
                Uri uri = Uri.parse(url);
                for (String str : uri.getQueryParameterNames()) {
                    System.out.println(str);
                    if (str.equals("order_no")) {
                        Log.d("PaypalActivity", uri.getQueryParameter(str));
                    }
                }
                if (uri.getScheme().equals("https") || uri.getScheme().equals("http")) {
                    // A redirect counts only if its authority (host and any port) equals the
                    // server host, the fixed address, or the authority of resultUrl; other
                    // http/https URLs still load but trigger no order check.
                    if (uri.getAuthority().equals(ApiConfig.SERVER_HOST) || uri.getAuthority().equals("203.0.113.10") || (!TextUtils.isEmpty(resultUrl) && uri.getAuthority().equals(Uri.parse(resultUrl).getAuthority()))) {
                        for (String str : uri.getQueryParameterNames()) {
                            Log.d("PaypalActivity", uri.getQueryParameter(str));
                            if (str.equals("paid")) {
                                Log.d("PaypalActivity", "解析paid=" +uri.getQueryParameter(str));
                            }
                            if(str.equals("order_no")){
                                String str_order_no = uri.getQueryParameter(str);
                                // Keeps the text before the first pipe; the pipe is escaped
                                // because split takes a regex, so "A1|x" gives "A1" and a value
                                // without a pipe is used whole.
                                final String orderNo = str_order_no.split("\\|")[0];
                                Log.d("PaypalActivity", "解析order_no=" +str_order_no);
                                // The Handler is bound to the UI thread's looper, and each
                                // order_no parameter schedules its own check three seconds later.
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() { // 设置延时时间
                                    public void run() {
                                        retrieveChargeOrder(orderNo);
                                    }
                                }, 3000);
                            }
                        }
                    }
                    // Returned for every http or https URL, matched or not, because loadUrl was
                    // already called above.
                    return true;
                }else{
                    // Other schemes fall through to the default result, after the loadUrl call
                    // above has already been made for them.
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }



            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.d("PaypalActivity", "----onPageStarted----" + url);


                // Exact string match, so a resultUrl differing only by a trailing slash or query
                // gives no toast; the same check is repeated in onPageFinished, so one visit can
                // toast twice.
                if (!TextUtils.isEmpty(resultUrl) && url.equals(resultUrl)) {
                    showToastIf(getString(R.string.app_info_61), app.test);

                } else if (!TextUtils.isEmpty(cancelUrl) && url.equals(cancelUrl)) {
                    showToastIf(getString(R.string.app_info_62), app.test);

                }

            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                Log.d("PaypalActivity", "----onLoadResource----" + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d("PaypalActivity", "----onPageFinished----" + url);

                if (!TextUtils.isEmpty(resultUrl) && url.equals(resultUrl)) {
                    showToastIf(getString(R.string.app_info_61), app.test);

                } else if (!TextUtils.isEmpty(cancelUrl) && url.equals(cancelUrl)) {
                    showToastIf(getString(R.string.app_info_62), app.test);

                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.d("PaypalActivity", "----onReceivedError----");
                // Shows the raw error code, description and failing URL to the user on every load
                // error.
                Toast.makeText(PaypalActivity.this, "错误描述:" + description + "--------errorCode:" +
                        errorCode + "---------failingUrl:" + failingUrl, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {

                // The dialog only reports the certificate problem; its single button dismisses it
                // and nothing here tells the handler to proceed.
                super.onReceivedSslError(view, handler, error);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
    }

    //----------------------------webView----------------------

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void initContent() {
        // The title stays blank when no payInfo extra was passed.
        titleView.setText(payInfo == null ? "" : getString(R.string.paypal_title));

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView's history first and leaves the screen only when there is
        // none.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    //----------------------------webView----------------------
    @Override
    protected void onDestroy() {
        // The WebView is destroyed before unregistering so no late page callback runs on a closing
        // screen.
        if (webView != null) {
            webView.destroy();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Asks the server for the charge state of order_no for the current user; with no network it
     * only shows a toast and sends nothing.
     */
    public void retrieveChargeOrder(String order_no) {

        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context,context.getString(R.string.Network_unavailable), Toast.LENGTH_SHORT).show();
            return;
        }

        RequestJson requestJson = new RequestJson();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("order_no", order_no);
            // A JSONException here is only logged, so the request is still sent with whatever
            // fields were set.
            jsonObject.put("userid", commonModuleMng.userInfo.getUserid());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestJson.setUrl(ApiConfig.baseUrl + "/pay/retrieveChargeBK");
        requestJson.setParams(jsonObject.toString());

        HttpClient.getInstance(app).post(requestJson, new ActivityCallback(this) {

            @Override
            public void onSuccess(Response<String> response) {
                String s = response.body();
                try {
                    // If decryption throws, s keeps the raw body and is parsed as it is.
                    s = CryptoUtils.decrypt(s, "CHANGEME");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("PaypalActivity", "onSuccess: " + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String responseCode = (String) jsonObject.get("responseCode");
                    // "0000" with a non-empty goods list counts as a paid order; with an empty
                    // list the user gets code 101 and the screen closes.
                    if (responseCode.equals("0000")){
                        JSONArray ja = (JSONArray) jsonObject.get("userGoodsInfoList");
                        ArrayList<UserGoodsInfo> userGoodsInfos = new ArrayList<>();
                        for(int i=0;i<ja.length();i++){
                            JSONObject jso = ja.getJSONObject(i);
                            UserGoodsInfo userGoodsInfo = new Gson().fromJson(jso.toString(),UserGoodsInfo.class);
                            userGoodsInfos.add(userGoodsInfo);
                        }
                        if(userGoodsInfos.size()>0){
                            // Stores the parsed goods first, so listeners and EventBus subscribers
                            // see the new list when told of the result.
                            commonModuleMng.setUserInfo(null, userGoodsInfos);
                            // Every non-null listener in the inherited map gets result 100 with no
                            // data.
                            for (String key : PaypalActivity.this.listeners.keySet()) {
                                GameBaseActivity.PayResultListener payResultListener = PaypalActivity.this.listeners.get(key);
                                if (payResultListener != null)
                                    payResultListener.onPayResult(100,null);
                            }
                            // This event also reaches onMessageEvent in this activity, which
                            // finishes it.
                            EventBus.getDefault().post(new MessageEvent(100,ja.toString()));
                        }else{
                            messageHandler.sendEmptyMessage(101);
                        }
                    }
                    else if(responseCode.equals("4452")){
                        JSONArray ja = (JSONArray) jsonObject.get("userGoodsInfoList");
                        ArrayList<UserGoodsInfo> userGoodsInfos = new ArrayList<>();
                        for(int i=0;i<ja.length();i++){
                            JSONObject jso = ja.getJSONObject(i);
                            UserGoodsInfo userGoodsInfo = new Gson().fromJson(jso.toString(),UserGoodsInfo.class);
                            userGoodsInfos.add(userGoodsInfo);
                        }
                        if(userGoodsInfos.size()>0){
                            commonModuleMng.setUserInfo(null, userGoodsInfos);
                        }
                        messageHandler.sendEmptyMessage(101);
                    }
                    else {
                        Log.d("PaypalActivity", "onSuccess: " + "服务器异常");
                        // Any other response code posts -101 to subscribers and closes this screen
                        // through code 102.
                        EventBus.getDefault().post(new MessageEvent(-101,null));
                        messageHandler.sendEmptyMessage(102);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    EventBus.getDefault().post(new MessageEvent(-102,null));
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.d("PaypalActivity", "onError: xx" + response.body());
            }
        });
    }

    /**
     * Created during construction on the UI thread, so its messages run there; codes 100, 101 and
     * 102 each show their own toast and close the screen, and other codes are ignored.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            switch (msg.what) {
                case 100:
                    Toast.makeText(PaypalActivity.this, getString(R.string.app_info_61), Toast.LENGTH_SHORT).show();
                    PaypalActivity.this.finish();
                    break;
                case 101:
                    Toast.makeText(PaypalActivity.this, getString(R.string.app_info_121), Toast.LENGTH_SHORT).show();
                    PaypalActivity.this.finish();
                    break;
                case 102:
                    Toast.makeText(PaypalActivity.this, getString(R.string.app_info_115), Toast.LENGTH_SHORT).show();
                    PaypalActivity.this.finish();
                    break;
            }
        }
    };

}
