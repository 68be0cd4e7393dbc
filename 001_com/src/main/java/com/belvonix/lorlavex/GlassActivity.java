/*
 * Lets the user either go to the main screen or pick a glass, and asks the server for the user's
 * devices on open. onCreate binds the two buttons through ButterKnife, sets up a toolbar with an
 * empty title, registers with EventBus and starts the device query. The query reply is only
 * decrypted and logged. An EventGlass event arriving while this screen is registered closes it.
 */
package com.belvonix.lorlavex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.belvonix.lorlavex.base.CommonBaseActivity;
import com.belvonix.lorlavex.bean.RequestJson;
import com.belvonix.lorlavex.common.utils.CryptoUtils;
import com.belvonix.lorlavex.common.utils.NetworkUtils;
import com.belvonix.lorlavex.core.R;
import com.belvonix.lorlavex.data.eventbus.EventGlass;
import com.belvonix.lorlavex.main.MainActivity;
import com.belvonix.lorlavex.network.ApiConfig;
import com.belvonix.lorlavex.network.HttpClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Glass Activity，home操作
 */
public class GlassActivity extends CommonBaseActivity {

    TextView titleView;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_glass);
        ButterKnife.bind(this);
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.title);
        setupToolbar(toolbar, true, "");
        titleView.setText("");
        // Registered here and unregistered in onDestroy before super runs, so no events reach
        // onMessageEvent once destruction starts.
        EventBus.getDefault().register(this);
        loadUserDevice();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void loadUserDevice() {
        // Without a signed-in user no request is made.
        if (commonModuleMng.userInfo == null)
            return;
        if (!NetworkUtils.isNetworkConnected(context)) {
            Toast.makeText(context, getString(R.string.Network_unavailable), Toast.LENGTH_SHORT).show();
            return;
        }
        RequestJson json = new RequestJson();
        JSONObject obj = new JSONObject();
        try {
            if (commonModuleMng.userInfo != null)
                obj.put("userid", commonModuleMng.userInfo.getUserid());
            obj.put("language", commonModuleMng.language);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        json.setUrl(ApiConfig.baseUrl + "/device/queryUserNoloDevice");
        json.setParams(obj.toString());
        HttpClient.getInstance(context).post(json, new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                String result = response.body();
                try {
                    // If decryption throws, the raw body is what gets logged.
                    result = CryptoUtils.decrypt(result, "12345678");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("GlassActivity", "onSuccess: " + result);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.d("GlassActivity", "onError: xx" + response.body());

            }
        });

    }

    @OnClick(R.id.btn_go)
    public void goHome(View view) {
        // finish removes this screen, so going back from the main screen does not return here.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @OnClick(R.id.btn_chose_glass)
    public void choseGlass(View view) {
        Intent intent = new Intent(GlassActivity.this, ChoseGlassActivity.class);
        // ChoseGlassActivity receives the glass label in the "glass" extra.
        intent.putExtra("glass", getString(R.string.app_info_54));
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventGlass event) {
        // Any EventGlass closes this screen, whatever the event carries.
        finish();
        Log.d("GlassActivity", "onMessageEvent: ");
    }
}
