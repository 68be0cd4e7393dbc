/*
 * Shows the signed-in user's picture, nickname and email from commonModuleMng.userInfo, refreshing
 * them on every onResume. Tapping the picture row builds an image-picker configuration with
 * request code 123. The chosen path comes back through onActivityResult into uploadHeadPic, whose
 * reply replaces the shared user info and reloads the picture. Logout posts the username to the
 * server, and on success clears the session state and closes the screen. Network callbacks report
 * failures by sending codes to the shared handler, which shows the matching toast.
 */
package com.belvonix.lorlavex.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.jaiky.imagespickers.ImageConfig;
import com.jaiky.imagespickers.container.b_2;
import com.jaiky.imagespickers.e;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.belvonix.lorlavex.network.ApiConfig;
import com.belvonix.lorlavex.network.HttpClient;
import com.belvonix.lorlavex.network.callbacks.ActivityCallback;
import com.belvonix.lorlavex.base.CommonBaseActivity;
import com.belvonix.lorlavex.bean.RequestFile;
import com.belvonix.lorlavex.bean.RequestJson;
import com.belvonix.lorlavex.bean.UserInfo;
import com.belvonix.lorlavex.common.utils.CryptoUtils;
import com.belvonix.lorlavex.common.utils.NetworkUtils;
import com.belvonix.lorlavex.core.R;
import com.belvonix.lorlavex.data.DataEngine;
import com.belvonix.lorlavex.data.eventbus.VREvent;
import com.belvonix.lorlavex.imagepicker.GlideLoader;
import com.belvonix.lorlavex.view.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import com.belvonix.lorlavex.core.utils.FileUtils;

public class ProfileActivity extends CommonBaseActivity {
    /**
     * These fields are filled by ProfileActivity_ViewBinding when onCreate calls
     * ButterKnife.bind(this), and are set back to null by its unbind.
     */
    @BindView(R.id.iv_picHeader) CircleImageView ivHeader;
    @BindView(R.id.tv_logout) TextView tvLogout;
    @BindView(R.id.tv_nickName) TextView tvNickName;
    @BindView(R.id.tv_email) TextView tvEmail;
    @BindView(R.id.rl_email) View rlEmail;
    TextView titleView;
    Toolbar toolbar;

    /**
     * The handler is created while the activity is constructed, so its messages, and therefore the
     * toasts, run on that thread. Code 400 comes from every failed logout path, 401 after a
     * successful picture upload, and 1002 when the upload fails or its reply can't be parsed. Any
     * other code is ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 400:
                    Toast.makeText(context, getString(R.string.app_info_115),
                            Toast.LENGTH_SHORT).show();
                    break;
                case 401:
                    Toast.makeText(context, getString(R.string.app_info_102), Toast.LENGTH_LONG).show();
                    break;
                case 1002:
                    Toast.makeText(context, getString(R.string.app_info_154), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // Binding must follow setContentView, because it looks up IDs in the inflated layout and
        // throws if a required view is missing.
        ButterKnife.bind(this);
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.title);

        // The toolbar title is left empty and the visible title is put into the separate title
        // view instead.
        setupToolbar(toolbar,true,"");
        titleView.setText(getString(R.string.app_info_43));
    }

    @Override
    protected void onResume() {
        // User info is re-read each time the activity comes forward, so changes made in
        // RefactorActivity or by an upload appear without recreating the screen.
        super.onResume();
        if (commonModuleMng.userInfo != null) {
            loadImage(commonModuleMng.userInfo.getHeadpicurl(), ivHeader);
            tvLogout.setVisibility(View.VISIBLE);
        } else {
            // With no user, a default icon is shown and logout is hidden. INVISIBLE keeps the
            // button's space in the layout.
            ivHeader.setBackgroundResource(R.mipmap.user_icon);
            tvLogout.setVisibility(View.INVISIBLE);
        }

        if (commonModuleMng.userInfo != null) {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.banner_error)
                    .error(R.drawable.banner_error)
                    .priority(Priority.HIGH);
            Glide.with(context).load(commonModuleMng.userInfo.getHeadpicurl())
                    .apply(options)
                    .into(ivHeader);
            tvNickName.setText(getString(R.string.app_info_15) + commonModuleMng.userInfo.getNickname());
            if (TextUtils.isEmpty(commonModuleMng.userInfo.getUsername())) {
                rlEmail.setVisibility(View.GONE);
            } else {
                if (commonModuleMng.userInfo.getUsername().contains("@")) {
                    tvEmail.setText(commonModuleMng.userInfo.getUsername());
                } else {
                    rlEmail.setVisibility(View.GONE);
                }
            }

        }
    }

    protected ImageConfig imageConfig;

    /*
    图片选择库
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results with request code 123, the value set in changeHeadPic, and RESULT_OK are
        // handled, and the chosen paths are read from the "select_result" extra. An empty list or
        // a logged-out user does nothing. Any exception thrown while starting the upload becomes a
        // toast.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 123 && resultCode == RESULT_OK) {
            if (data != null) {
                List<String> pathList = data.getStringArrayListExtra("select_result");
                Log.d("ProfileActivity", "onActivityResult: pathList size = " + pathList.size());

                if (pathList.size() > 0) {
                    if (commonModuleMng.userInfo == null) return;
                    try {
                        uploadHeadPic(pathList);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context, getString(R.string.app_info_144), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

    }

    private void loadHeadPic(String imageURL) {
        // Returns without loading when the URL is empty, the view isn't bound, or the activity is
        // destroyed, since the upload reply may arrive after the user has left.
        if (TextUtils.isEmpty(imageURL) || ivHeader == null || isDestroyed()){
            return;
        }

        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.banner_error)
                .error(R.drawable.banner_error)
                .priority(Priority.HIGH);
        Glide.with(context)
                .load(imageURL)
                .apply(options)
                .into(ivHeader);
    }

    private void uploadHeadPic(List<String> pathList) throws Exception {

        // Checking the network first avoids building a request that can't be sent; the user only
        // sees a toast.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, getString(R.string.Network_unavailable), Toast.LENGTH_SHORT).show();
            return;
        }
        String url = ApiConfig.BASE_URL + "/user/updateHeadImgforapp";
        float reqFileSize;
        // The limit is 5 × 1024 × 1024 = 5,242,880, compared against the value
        // FileUtils.getFileSize returns.
        float maxFileSize = 5 * 1024 * 1024;

        ArrayList<File> fileList = new ArrayList<>();
        // Paths that don't exist are skipped silently, and the first oversized file stops the
        // loop. For example, with paths [small, huge, other], fileList ends as [small], a toast is
        // shown, and other is never checked.
        for (String path : pathList) {
            File file = new File(path);
            if (file.exists()) {
                reqFileSize = FileUtils.getFileSize(file);
                if (reqFileSize <= maxFileSize) {
                    fileList.add(file);
                } else {
                    Toast.makeText(context, getString(R.string.app_info_142), Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        }

        // An empty list means no path existed or the first existing file was too large. In the
        // second case, two toasts appear.
        if (fileList.size() <= 0) {
            Toast.makeText(context, getString(R.string.app_info_143), Toast.LENGTH_SHORT).show();
            return;
        }

        // The upload is tied to the current user's ID. onActivityResult has already returned if
        // userInfo is null.
        RequestFile requestFile = new RequestFile(fileList, url, commonModuleMng.userInfo.getUserid());

        HttpClient.getInstance(context).uploadFile(requestFile, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String result = response.body();
                try {

                    // If decryption throws, result keeps the raw body and the JSON parsing below
                    // runs on that instead.
                    result = CryptoUtils.decrypt(result, "12345678");
                } catch (Exception e) {
                    e.printStackTrace();

                }
                Log.d("ProfileActivity", "onSuccess: " + result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only responseCode "0000" counts as success. Any other code leaves no message
                    // and no toast.
                    if (((String) jsonObject.get("responseCode")).equals("0000")) {
                        JSONObject userInfoJson = (JSONObject) jsonObject.get("userInfo");
                        UserInfo userInfo = new Gson().fromJson(userInfoJson.toString(), UserInfo.class);
                        // Storing the new user info lets later onResume calls show it, while
                        // loadHeadPic updates the picture right away.
                        commonModuleMng.setUserInfo(userInfo, null);
                        loadHeadPic(userInfo.getHeadpicurl());
                        handler.sendEmptyMessage(401);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(1002);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.d("ProfileActivity", "onError: xx" + response.body());
                handler.sendEmptyMessage(1002);
            }
        });
    }

    @OnClick(R.id.tv_nickName)
    public void reName(View v) {
        // Renaming is offered only to a signed-in user. The edit happens in RefactorActivity, and
        // onResume shows the result on return.
        if (commonModuleMng.userInfo == null) return;
        startActivity(new Intent(this,RefactorActivity.class));
    }

    @OnClick(R.id.tv_logout)
    public void logout(View v) {
        // Logout needs a network connection and a non-empty username. Without a username, the tap
        // does nothing and shows nothing.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, getString(R.string.Network_unavailable), Toast.LENGTH_SHORT).show();
            return;
        }

        if (commonModuleMng.userInfo != null && !TextUtils.isEmpty(commonModuleMng.userInfo.getUsername())) {
            RequestJson re = new RequestJson();
            JSONObject params = new JSONObject();
            try {
                params.put("username", commonModuleMng.userInfo.getUsername());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            re.setUrl(ApiConfig.BASE_URL + "/login/loginOffforapp");
            re.setParams(params.toString());
            HttpClient.getInstance(context).post(re, new ActivityCallback(this) {

                @Override
                public void onStart(Request<String, ? extends Request> request) {
                    super.onStart(request);
                    // Disabling the button in onStart and re-enabling it in onFinish blocks a
                    // second logout request while one is in flight.
                    tvLogout.setEnabled(false);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    tvLogout.setEnabled(true);
                }

                @Override
                public void onSuccess(Response<String> response) {
                    String result = response.body();
                    try {

                        result = CryptoUtils.decrypt(result, "12345678");
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    Log.d("ProfileActivity", "onSuccess: " + result);

                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (((String) jsonObject.get("responseCode")).equals("0000")) {
                            // On success, the session is torn down in this order: logged-in flag
                            // and saved password cleared, state listener told 101, DataEngine
                            // reset with the device type and null data, VREvent 101 posted,
                            // downloads paused. Only then does the screen close.
                            commonModuleMng.setLoggedIn(false);
                            commonModuleMng.savePassword("");

                            if (commonModuleMng.getStateListener() != null){
                                commonModuleMng.getStateListener().onStateChanged(101);
                            }

                            DataEngine.getInstance(context).setDeviceType(commonModuleMng.deviceType);
                            DataEngine.getInstance(context).setDataJson(null);
                            DataEngine.getInstance(context).setUserJson(null);
                            EventBus.getDefault().post(new VREvent(101, null));
                            com.lzy.okserver.OkDownload.getInstance().pauseAll();

                            finish();

                        } else {
                            // A non-"0000" code, unparseable JSON and a transport error all end in
                            // message 400, so the user sees the same toast for each.
                            handler.sendEmptyMessage(400);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(400);
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    Log.d("ProfileActivity", "onError: xx" + response.body());
                    handler.sendEmptyMessage(400);
                }
            });
        }
    }

    /**
     * This listener reads the imageConfig field when it fires, so it uses whichever configuration
     * changeHeadPic built most recently.
     */
    b_2.a_2 addMoreListener = new b_2.a_2() {
        @Override
        public void a() {
            e.a(ProfileActivity.this, imageConfig);
        }
    };
    private ArrayList<String> selectedPaths = new ArrayList<>();
    @OnClick(R.id.rl_userPic)
    public void changeHeadPic(View view) {
        // A fresh configuration is built on every tap: single selection, cropping, camera shown,
        // and request code 123, the value onActivityResult checks before reading select_result.
        imageConfig = new ImageConfig.Builder(new GlideLoader())
                .steepToolBarColor(getResources().getColor(R.color.colorPrimary))
                .titleBgColor(getResources().getColor(R.color.colorPrimary))
                .titleSubmitTextColor(getResources().getColor(R.color.black))
                .titleTextColor(getResources().getColor(R.color.black))
                .singleSelect()
                .setAddMoreListener(addMoreListener)
                .crop()
                .showCamera()
                .requestCode(123)
                .build();
        e.a(this, imageConfig);
    }
}
