/*
 * Lets a signed-in user rate an item with a star bar and write a title and body, prefilling the
 * form with the user's earlier comment when the server returns one. onCreate binds the views, sets
 * up the toolbar and attaches the watchers, then posts the lookup. The reply is decrypted, parsed
 * and handed to messageHandler as message 201, which fills the fields. Each edit or star change
 * reruns isDownloadManagerEnabled to toggle the submit button, and submitComment validates, posts
 * the comment and reports the outcome through messageHandler codes 200, 202 and 203.
 */
package com.belvonix.lorlavex;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lzy.okgo.callback.StringCallback;
import com.belvonix.lorlavex.network.HttpClient;
import com.belvonix.lorlavex.network.ApiConfig;
import com.belvonix.lorlavex.network.callbacks.ActivityCallback;
import com.belvonix.lorlavex.base.CommonBaseActivity;
import com.belvonix.lorlavex.bean.RequestJson;
import com.belvonix.lorlavex.bean.ResponseLastComment;
import com.belvonix.lorlavex.common.utils.CryptoUtils;
import com.belvonix.lorlavex.common.utils.DeviceUtils;
import com.belvonix.lorlavex.core.R;
import com.belvonix.lorlavex.login.LoginActivity;
import com.belvonix.lorlavex.view.StarBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本类作用：评论信息的提交界面
 */

public class CommentActivity extends CommonBaseActivity implements TextWatcher, StarBar.OnStarChangeListener {
    @BindView(R.id.starBar)
    StarBar starBar;
    @BindView(R.id.tv_comment_content)
    TextView tvCommentContent;
    @BindView(R.id.tv_comment_title)
    TextView tvCommentTitle;
    @BindView(R.id.ll_starBar)
    LinearLayout llStarBar;
    @BindView(R.id.til_comment_title)
    TextInputLayout tilCommentTitle;
    @BindView(R.id.til_commentContent)
    TextInputLayout tilCommentContent;
    @BindView(R.id.tvLeftNum)
    TextView tvLeftNum;  //评论剩余字数
    @BindView(R.id.title_submit)
    TextView tvSubmit;
    @BindView(R.id.rl_tvInputCommentContent)
    RelativeLayout rlTvInputCommentContent;

    /**
     * Read from the "goodsid" extra; both requests stop with a toast when it is null.
     */
    private String goodsId;
    /**
     * Last star value seen by onStarMarkChanged, starting at 0, so the button check runs only when
     * the mark actually changes.
     */
    private float starMark;  //星级 评分
    Toolbar toolbar;
    TextView titleView;
    /**
     * Read from the "gameid" extra, with the same null handling as goodsId.
     */
    private String gameId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        Intent intent = getIntent();
        goodsId = intent.getStringExtra("goodsid");
        gameId = intent.getStringExtra("gameid");
        starMark = 0; // 初始化 评分为0

        // Binding must come before showPermissionDialog and bindListeners, which both use bound
        // fields such as starBar and the text views.
        ButterKnife.bind(this);
        showPermissionDialog();
        // Listeners are attached before the lookup is sent, so the prefilled title, content and
        // stars later pass through the same watchers and update the button.
        bindListeners();
        // 获得上次评论信息
        openAppSettings();

    }

    /**
     * Title changes go to this activity's own TextWatcher methods and content changes go to
     * contentWatcher, so the 200-character cap and the remaining-count label apply to the content
     * only.
     */
    private void bindListeners() {
        // 给星级和文字设置监听
        starBar.setOnStarChangeListener(this);
        tvCommentTitle.addTextChangedListener(this);
        tvCommentContent.addTextChangedListener(contentWatcher);
    }

    /**
     * Configures the toolbar, sets the app_info_5 title string and turns on integer marking for
     * the star bar; it needs ButterKnife.bind to have run because starBar is a bound field.
     */
    private void showPermissionDialog() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.title_name);

        setupToolbar(toolbar, false, "");
        titleView.setText(getString(R.string.app_info_5));
        starBar.setIntegerMark(true);
    }

    /**
     * Fetches the user's earlier comment for this goodsId and gameId. When no user is signed in or
     * either id is missing, it shows a toast and sends nothing. Only responseCode "0000" with a
     * non-null commentInfo leads to a prefill, which is passed on as message 201 so that the views
     * are written from messageHandler rather than from the callback.
     */
    private void openAppSettings() {
        RequestJson requestJson = new RequestJson();
        JSONObject json = new JSONObject();

        try {
            if (null == commonModuleMng.userInfo) {
                Toast.makeText(context, getString(R.string.app_info_8), Toast.LENGTH_SHORT).show();
                return;
            }
            if (goodsId == null) {
                Toast.makeText(context, "goodsid null", Toast.LENGTH_SHORT).show();
                return;
            }
            if (gameId == null) {
                Toast.makeText(context, "gameid null",Toast.LENGTH_SHORT).show();
                return;
            }

            json.put("userid", commonModuleMng.userInfo.getUserid());
            json.put("goodsid", goodsId);
            json.put("gameid", gameId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestJson.setUrl(ApiConfig.BASE_URL + "/comment/queryUserComment");
        requestJson.setParams(json.toString());

        HttpClient.getInstance(context).post(requestJson, new StringCallback() {

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                String encrypData = response.body();
                try {
                    // If decryption throws, encrypData keeps the raw body and the Gson parse below
                    // runs on that.
                    encrypData = CryptoUtils.decrypt(encrypData, "12345678");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("CommentActivity", "onSuccess: " + encrypData);
                Gson gson = new Gson();
                ResponseLastComment responseLastComment = gson.fromJson(encrypData, ResponseLastComment.class);
                // Any other response code, or a null parse result, leaves the form empty.
                if (responseLastComment != null && "0000".equals(responseLastComment.getResponseCode())) {
                    //解析成功  0000
                    ResponseLastComment.CommentInfoBean commentInfoBean = responseLastComment.getCommentInfo();
                    if (null != commentInfoBean) {
                        // what=201 selects the prefill branch in messageHandler and obj carries
                        // the bean to it.
                        Message message = Message.obtain();
                        message.what = 201;
                        message.obj = commentInfoBean;
                        messageHandler.sendMessage(message);
                    }
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                // Failures are only logged; the form stays blank and the user can still type a new
                // comment.
                super.onError(response);
                String encrypData = (String) response.body();
                Log.d("CommentActivity", "onError: xx" + encrypData);
            }
        });

    }

    /**
     * Closes the screen without sending anything.
     */
    @OnClick(R.id.title_cancel)
    public void cancelComment(View view) {
        this.finish();
    }

    /**
     * Without a signed-in user it shows a confirm dialog and returns; the dialog's callback opens
     * LoginActivity only for button id 1. Otherwise the title is checked before the content, so
     * each tap reports at most one empty field.
     */
    @OnClick(R.id.title_submit)
    public void submitComment(View view) {
        if (null == commonModuleMng.userInfo) {
            showConfirmDialog(false, getString(R.string.notifyTitle), getString(R.string.app_info_8), new com.necer.ndialog.a_2.c() {
                @Override
                public void a(int buttonId) {
                    switch (buttonId) {
                        case 1:
                            Intent intent = new Intent(CommentActivity.this, LoginActivity.class);
                            startActivity(intent);
                            break;
                        default:
                            break;
                    }
                }
            });
            return;
        }
        // The float mark is truncated, so 3.5 would be sent as level 3, and no selection is sent
        // as 0.
        int starBarLevel = (int) starBar.getStarMark();
        String commentTitle = tvCommentTitle.getText().toString().trim();
        // Trimmed text is checked, so a title made only of spaces counts as empty.
        if (TextUtils.isEmpty(commentTitle)) {
            //为空，报错
            tilCommentTitle.setError(getString(R.string.app_info_91));
            return;
        } else {
            // Clears an error left over from an earlier tap once the field has text.
            tilCommentTitle.setErrorEnabled(false);
        }
        String commentContent = tvCommentContent.getText().toString().trim();
        if (TextUtils.isEmpty(commentContent)) {
            //为空，报错
            tilCommentContent.setError(getString(R.string.app_info_91));
            return;
        } else {
            tilCommentContent.setErrorEnabled(false);
        }
        RequestJson requestJson = new RequestJson();
        JSONObject json = new JSONObject();

        try {
            if (null == commonModuleMng.userInfo) {
                Toast.makeText(context, getString(R.string.app_info_8), Toast.LENGTH_SHORT).show();
                finish();
            }
            if (goodsId == null) {
                Toast.makeText(context, "goodsid null",Toast.LENGTH_SHORT).show();
                return;
            }
            if (gameId == null) {
                Toast.makeText(context, "gameid null",Toast.LENGTH_SHORT).show();
                return;
            }

            // The request carries the user, language, both ids, the level, title, content and
            // device details.
            json.put("userid", commonModuleMng.userInfo.getUserid());
            json.put("language", commonModuleMng.language);
            json.put("goodsid", goodsId);
            json.put("gameid", gameId);

            json.put("level", starBarLevel);
            json.put("title", commentTitle);
            json.put("comments", commentContent);
            json.put("phonemodel", DeviceUtils.getPhoneModel());  // 手机型号
            json.put("phonemerchant", DeviceUtils.getManufacturer());   // 手机厂商
            // The OS version and SDK level are joined by "--"; for example "9" and 28 give
            // "9--28".
            json.put("androidversion", DeviceUtils.getOsVersion() + "--" + DeviceUtils.getSdkVersion());


        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestJson.setUrl(ApiConfig.BASE_URL + "/comment/insertComment");
        requestJson.setParams(json.toString());

        HttpClient.getInstance(context).post(requestJson, new ActivityCallback(this) {

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                String encrypData = response.body();
                try {
                    encrypData = CryptoUtils.decrypt(encrypData, "12345678");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String responseCode = "";
                Log.d("CommentActivity", "onSuccess: " + encrypData);
                try {

                    // Outcome by responseCode: "0000" posts 200 and closes the screen, "4450"
                    // posts 202, "9999" posts 203, and any other code does nothing. A body that is
                    // not JSON, a missing key or a non-String code throws here and also posts 203.
                    JSONObject jsonObject = new JSONObject(encrypData);
                    responseCode = (String) jsonObject.get("responseCode");
                    if (responseCode.equals("0000")) {
                        //解析成功  0000
                        messageHandler.sendEmptyMessage(200);
                        // The screen closes right after message 200 is queued on messageHandler.
                        CommentActivity.this.finish();
                    } else if (responseCode.equals("4450")) {
                        messageHandler.sendEmptyMessage(202);
                        Log.d("CommentActivity", "onSuccess: ");
                    } else if (responseCode.equals("9999")) {
                        messageHandler.sendEmptyMessage(203);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    messageHandler.sendEmptyMessage(203);
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                // Network errors are only logged; no toast is shown and the screen stays open.
                super.onError(response);
                String encrypData = (String) response.body();
                Log.d("CommentActivity", "onError: xx" + encrypData);
            }
        });
        Log.d("CommentActivity", "submitComment: 提交评论");
    }

    /**
     * Built without an explicit Looper, so it is bound to the thread that creates the activity,
     * and every view update driven by a network reply runs there. Code 201 fills the form from a
     * CommentInfoBean, codes 200, 202 and 203 each show their own toast, and other codes are
     * ignored.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    Toast.makeText(context, getString(R.string.app_info_102), Toast.LENGTH_LONG).show();
                    break;
                case 201:
                    ResponseLastComment.CommentInfoBean commentInfoBean = (ResponseLastComment.CommentInfoBean) msg.obj;
                    // setText fires the title and content watchers, so the counter and the submit
                    // button update from the prefilled text.
                    tvCommentTitle.setText(commentInfoBean.getTitle());
                    tvCommentContent.setText(commentInfoBean.getComments());
                    starBar.setStarMark(commentInfoBean.getLevel());
                    // The mark is read back from the bar instead of the bean, so starMark matches
                    // what the bar actually holds.
                    starMark=starBar.getStarMark();
                    break;
                case 202:
                    Toast.makeText(context, getString(R.string.app_info_92), Toast.LENGTH_LONG).show();
                    break;
                case 203:
                    Toast.makeText(context, getString(R.string.app_info_123), Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Enables submit only when the trimmed title and content are both non-empty and the bar's mark
     * is not 0; for example, a title and content with 0 stars keep it disabled. Every watcher and
     * star change calls this.
     */
    private void isDownloadManagerEnabled() {
        String commentTitle = tvCommentTitle.getText().toString().trim();
        String commentContent = tvCommentContent.getText().toString().trim();
        float tempStarMark = starBar.getStarMark();

        // 标题、内容不为空且已评分时，提交按钮才可用
        if (!TextUtils.isEmpty(commentTitle) && !TextUtils.isEmpty(commentContent) && tempStarMark != 0) {
            tvSubmit.setEnabled(true);
        } else {
            tvSubmit.setEnabled(false);
        }
    }


    @Override
    public void onStarMarkChanged(float starMark) {
        Log.d("CommentActivity", "onStarChange: " + starMark);
        if (this.starMark != starMark) {
            this.starMark = starMark;
            isDownloadManagerEnabled();
        }
    }

    // ****************** tvCommentTitle 文本变化监听
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Any title edit re-evaluates the submit button.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        isDownloadManagerEnabled();
    }
    // ****************** tvCommentTitle 文本变化监听 结束

    // ****************** contentWatcher 文本变化监听 开始
    TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


        }

        // Content longer than 200 characters is cut back to 200. The delete changes the Editable,
        // which calls this method again with length 200, so nothing more is removed. For example,
        // pasting 250 characters drops the last 50 and shows "0/200", and 150 characters shows
        // "50/200".
        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 200) {
                //超过200字时截断
                s.delete(200, s.length());
            }
            int leftnum = 200 - s.length();
            tvLeftNum.setText(String.valueOf(leftnum)+"/200");
            isDownloadManagerEnabled();

        }
    };
    // ****************** contentWatcher 文本变化监听 结束
}
