/*
 * Base screen for sending text feedback with an optional contact and up to three picked images;
 * subclasses set the title in initTitle and may set feedbackType. Content edits are capped at 200
 * characters, update a remaining-count label, and enable submit only when the trimmed content is
 * non-empty. submitFeedback checks content and login, keeps picked files of at most 5 MB, and
 * uploads them through HttpClient. The upload callback decrypts and parses the reply and posts a
 * code to handler, which dismisses the progress dialog and shows a result dialog or toast. Picked
 * paths come back through onActivityResult under request code 123.
 */
package com.belvonix.lorlavex.feedback;

import android.content.Intent;
import android.graphics.Color;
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaiky.imagespickers.ImageConfig;
import com.jaiky.imagespickers.container.b_2;
import com.jaiky.imagespickers.e;
import com.necer.ndialog.a_2;
import com.belvonix.lorlavex.network.HttpClient;
import com.belvonix.lorlavex.network.ApiConfig;
import com.belvonix.lorlavex.network.callbacks.ActivityCallback;
import com.belvonix.lorlavex.base.CommonBaseActivity;
import com.belvonix.lorlavex.bean.RequestFeedback;
import com.belvonix.lorlavex.common.utils.CryptoUtils;
import com.belvonix.lorlavex.core.R;
import com.belvonix.lorlavex.imagepicker.GlideLoader;
import com.belvonix.lorlavex.login.LoginActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.belvonix.lorlavex.common.utils.AppUtil;
import com.belvonix.lorlavex.core.utils.FileUtils;

public abstract class FeedBaseActivity extends CommonBaseActivity {

    /**
     * Both layouts are assigned by FeedBaseActivity_ViewBinding when ButterKnife.bind runs in
     * onCreate.
     */
    @BindView(R.id.til_feedback_email)
    TextInputLayout tilFeedbackEmail;
    @BindView(R.id.til_feedbackContent)
    TextInputLayout tilFeedbackContent;

    protected Toolbar toolbar;
    protected TextView titleText;

    TextView submitText;
    protected EditText contentEdit;
    protected TextView leftCountText;
    private ImageButton singleSelectButton;
    private ImageButton multiSelectButton;

    protected EditText emailEdit;

    /**
     * Starts at -1; subclasses assign their own value after super.onCreate returns.
     */
    protected int feedbackType = -1;

    /**
     * Built once by showPermissionDialog on the first multi-select click and reused for every
     * later launch.
     */
    protected  ImageConfig imageConfig;
    /**
     * Refilled in place by onActivityResult rather than replaced, so this field keeps the same
     * instance that was given to the multi-select config through pathList.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();
    private TextView selectedPathsText;
    private LinearLayout imageContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_base);
        // Must follow setContentView so the bound input layouts and click targets exist in the
        // view tree.
        ButterKnife.bind(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleText = (TextView) findViewById(R.id.title_name);
        setupToolbar(toolbar, false, "");
        // Called after titleText is found, so subclasses can use titleText here without a null
        // check.
        initTitle();
        submitText = (TextView) findViewById(R.id.title_submit);
        leftCountText = (TextView) findViewById(R.id.tvLeftNum);
        emailEdit = (EditText) findViewById(R.id.tv_feedback_email);
        contentEdit = (EditText) findViewById(R.id.tv_feedback_content);
        singleSelectButton = (ImageButton) findViewById(R.id.btn1);
        multiSelectButton = (ImageButton) findViewById(R.id.btn2);
        // The watcher relies on leftCountText, submitText and the bound input layouts, all
        // assigned above; it fires only once the user edits.
        contentEdit.addTextChangedListener(contentWatcher);
        buttonsLayout = findViewById(R.id.rl_feedbackButtons);
        selectedPathsText = (TextView) findViewById(R.id.tv1);
        imageContainer = (LinearLayout)findViewById(R.id.llContainer);
        singleSelectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // A fresh single-select config is built on every click. It uses the same request
              // code 123 that onActivityResult checks.
              ImageConfig singleConfig = new ImageConfig.Builder(new GlideLoader())
                      // 状态栏颜色
                      .steepToolBarColor(getResources().getColor(R.color.colorPrimary))
                      // 标题的背景颜色
                      .titleBgColor(getResources().getColor(R.color.colorPrimary))
                      // 提交按钮字体的颜色
                      .titleSubmitTextColor( getResources().getColor(R.color.black))
                      // 标题颜色
                      .titleTextColor(getResources().getColor(R.color.black))
                      // 开启单选
                      .singleSelect()
                      // 开启拍照功能
                      .setAddMoreListener(addMoreListener).showCamera()
                      .setContainer(imageContainer)
                      .requestCode(123)
                      .build();
                e.a(FeedBaseActivity.this,singleConfig);
            }
        });
        multiSelectButton.setOnClickListener(new  View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Builds imageConfig only on the first click. The call below then passes that same
                // config every time.
                showPermissionDialog();
                e.a(FeedBaseActivity.this,imageConfig);
            }
        });
    }

    /**
     * 图片添加事件
     */
    b_2.a_2 addMoreListener = new b_2.a_2() {
        // imageConfig is null here until the multi-select button has been clicked once.
        @Override
        public void a() {
            e.a(FeedBaseActivity.this,imageConfig);
        }
    };

    /**
     * Returns at once when imageConfig already exists, so the builder below runs at most once per
     * activity instance.
     */
    private void showPermissionDialog()
    {
        if(imageConfig!=null)
        {
            return;
        }
        imageConfig = new ImageConfig.Builder(
                new GlideLoader())
                // 状态栏颜色
                .steepToolBarColor(getResources().getColor(R.color.colorPrimary))
                // 标题的背景颜色
                .titleBgColor(getResources().getColor(R.color.colorPrimary))
                // 提交按钮字体的颜色
                .titleSubmitTextColor( getResources().getColor(R.color.black))
                // 标题颜色
                .titleTextColor(getResources().getColor(R.color.black))
                // 开启多选
                .mutiSelect()
                // 多选图片的上限
                .mutiSelectMaxSize(3)
                .setAddMoreListener(addMoreListener)
                .setContainer(imageContainer,4,true)
                // 已选择的图片路径
                .pathList(selectedPaths)
                // 拍照后存放的图片路径
                .filePath("/temp")
                // 开启拍照功能
                .showCamera()
                .requestCode(123)
                .build();
    }

    /**
     * 选取图片返回的参数
     * @param requestCode
     * @param resultCode
     * @param data
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the single- and multi-select configs use request code 123, so results from either
        // land here.
        if (requestCode == 123 && resultCode == RESULT_OK) {
            if (data != null) {
                List<String> result = data.getStringArrayListExtra("select_result");
                // The picker buttons are hidden while any image is selected and shown again when
                // the selection comes back empty.
                if (result.size() != 0) {
                    buttonsLayout.setVisibility(View.GONE);
                } else {
                    buttonsLayout.setVisibility(View.VISIBLE);
                }
                // The text view is rebuilt as one path per line, each followed by a newline.
                selectedPathsText.setText("");
                for (String s : result) {
                    selectedPathsText.append(s);
                    selectedPathsText.append("\n");
                }
                selectedPaths.clear();
                selectedPaths.addAll(result);
            }
        }
    }

    /**
     * 反馈的内容
     */
    TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {


            tilFeedbackEmail.setErrorEnabled(false);
            tilFeedbackContent.setErrorEnabled(false);
            // Trims anything past 200 characters. For example, pasting 230 characters keeps the
            // first 200 and the label reads "0/200". The delete fires afterTextChanged again with
            // length 200, so it does not trim twice.
            if (s.length() > 200) {
                s.delete(200, s.length());
            }
            int leftNum = 200 - s.length();
            leftCountText.setText(String.valueOf(leftNum) + "/200");
            updateSubmitState();

        }
    };
    private View buttonsLayout;

    /**
     * 联系方式
     */
    TextWatcher emailWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateSubmitState();
        }
    };

    /**
     * 等于空的时候，显示灰色。按钮状态
     */
    private void updateSubmitState() {

        // Whitespace-only content trims to empty, so submit stays disabled.
        if (!TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
            submitText.setEnabled(true);
        } else {
            submitText.setEnabled(false);
        }

    }

    @OnClick(R.id.title_cancel)
    public void cancelFeedback(View v) {
        finish();
    }

    @OnClick(R.id.title_submit)
    public void submitFeedback(View v) {

        String content = contentEdit.getText().toString().trim();
        String email = emailEdit.getText().toString().trim();

        if (TextUtils.isEmpty(email)) {
            // An empty contact is sent as a fixed non-empty string instead, so the request never
            // carries an empty contact.
            email = "not not not not";
        }

        // Content is checked again here. The error is set on both input layouts and also shown as
        // a toast.
        if (TextUtils.isEmpty(content)) {
            tilFeedbackEmail.setError(getString(R.string.app_info_83));
            tilFeedbackContent.setError(getString(R.string.app_info_83));
            Toast.makeText(context, getString(R.string.app_info_83), Toast.LENGTH_SHORT).show();
            return;
        } else {
            tilFeedbackEmail.setErrorEnabled(false);
            tilFeedbackContent.setErrorEnabled(false);
        }

        // When nobody is logged in, the dialog's clickType 1 opens LoginActivity. The submission
        // stops either way and must be retried after login.
        if (commonModuleMng.userInfo == null) {
            showConfirmDialog(false, getString(R.string.notifyTitle), getString(R.string.app_info_39), new a_2.c() {
                @Override
                public void a(int clickType) {
                    switch (clickType) {
                        case 1:
                            Intent i = new Intent(FeedBaseActivity.this, LoginActivity.class);
                            startActivity(i);
                            break;
                    }
                }
            });
            return;
        }
        // The appid is taken from appInfo, or is a fixed marker when appInfo is null. Only when
        // appInfo exists but its appid is null or empty is the version code appended, giving
        // "appid==null,versioncode=" plus the number.
        String appid = "appid==null";
        if(commonModuleMng.appInfo ==null)
        {
            appid = "appid==null";
        }else {
            appid = commonModuleMng.appInfo.getAppid();
        }
        if(TextUtils.isEmpty(appid))
        {
            appid = "appid==null" + ",versioncode=" + AppUtil.getVersionCode(context);
        }
        String url = ApiConfig.baseUrl + "/feedback/insertFeedBack";
        ArrayList<File> files = new ArrayList<>();
        // Paths whose files no longer exist are skipped silently. Existing files over 5 MB
        // (5,242,880 bytes) are left out with one toast each. If getFileSize throws, the size
        // stays 0 and the file is included.
        for (String s : selectedPaths) {
            File file = new File(s);
            if (file.exists()) {
                long fileSize = 0L;
                try {
                    fileSize = FileUtils.getFileSize(file);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (fileSize <= 1024 * 1024 * 5) {
                    files.add(file);
                } else {
                    Toast.makeText(context, getString(R.string.app_info_142), Toast.LENGTH_SHORT).show();
                }
            }
        }
        // userInfo is non-null here because of the login check above.
        final RequestFeedback requestFeedback = new RequestFeedback(files, url,commonModuleMng.userInfo.getUserid());
        requestFeedback.setAppid(appid);
        requestFeedback.setContent(content);
        requestFeedback.setContact(email);

        HttpClient httpClient = HttpClient.getInstance(context);
        // Replies become handler messages: 100 means success, 101 means failure, and -100 means
        // the reply could not be decrypted.
        httpClient.uploadFile(requestFeedback, new ActivityCallback(this) {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {

                String body = response.body();
                Log.d("FeedBaseActivity", "onSuccess: " + body);
                try { //对数据进行解密
                    // Decrypts with a fixed key string. If that fails, -100 is posted and parsing
                    // continues on the raw body, so a 101 may follow.
                    body = CryptoUtils.decrypt(body, "12345678");
                } catch (Exception e) {
                    handler.sendEmptyMessage(-100);
                    e.printStackTrace();
                }
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    String responseCode = (String) jsonObject.get("responseCode");
                    // Only the code "0000" counts as success. Any other code, or a reply that
                    // cannot be parsed, posts 101.
                    if (responseCode.equals("0000")) {
                        handler.sendEmptyMessage(100);
                    } else {
                        handler.sendEmptyMessage(101);
                    }
                } catch (JSONException e) {
                    handler.sendEmptyMessage(101);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                Log.d("FeedBaseActivity", "onError: xx" + response.body());
                handler.sendEmptyMessage(101);
            }
        });
    }

    /**
     * One dialog instance is created on the first result and reused for both success and failure.
     */
    private a_2 dialog;
    /**
     * Created on the main thread as an activity field, so handleMessage runs on the main thread
     * and can touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message dismisses the progress dialog first, including -100, which only shows
            // a toast.
            dismissProgressDialog();
            switch (msg.what) {
                case 100:
                    if (dialog == null) {
                        dialog = new a_2(context);
                    }
                    dialog.d(getString(R.string.submission_success));
                    dialog.c(getString(R.string.submission_success_msg));
                    dialog.a(false);
                    dialog.a(getString(R.string.confirm));
                    dialog.b(Color.parseColor("#000000"));
                    // clickType 1 closes the screen after a successful submission. The failure
                    // dialog's listener below leaves the user on the form.
                    dialog.a(new a_2.c() {
                        @Override
                        public void a(int clickType) {
                            switch (clickType) {
                                case 1:
                                    finish();
                                    break;
                            }
                        }
                    });
                    dialog.a(100).show();
                    break;
                case 101:
                    if (dialog == null) {
                        dialog = new a_2(context);
                    }
                    dialog.d(getString(R.string.submission_failed));
                    dialog.c(getString(R.string.submission_failed_msg));
                    dialog.a(false);
                    dialog.b("");
                    dialog.a(getString(R.string.confirm));
                    dialog.b(Color.parseColor("#000000"));
                    dialog.a(new a_2.c() {
                        @Override
                        public void a(int clickType) {
                            switch (clickType) {
                                case 1:
                                    break;
                            }
                        }
                    });
                    dialog.a(100).show();
                    break;
                case -100:
                    Toast.makeText(context, getString(R.string.app_info_154), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below, so the analytics library sees this screen's
        // resume and pause.
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(context);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dialog = null;
        // Drops messages still queued, so a result posted before destroy does not try to show a
        // dialog afterwards.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Called from onCreate once titleText is available. Implementations set the screen title here.
     */
    public abstract void initTitle();
}
