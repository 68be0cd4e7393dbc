/*
 * Lets the user pick a device. It restores the last saved choice from preferences and requests the
 * device list. Type "2" devices appear in a three-column grid, and the first type "1" device
 * appears in a separate gear item. Network callbacks never touch views themselves; they post
 * numbered messages to uiHandler, which sorts devices into per-type lists and redraws through
 * refreshGlassView. The selection lives in deviceType, deviceId and picUrl, which the grid, the
 * gear item, the dialog and the confirm path all share. Confirming type "1" first fetches the
 * supported phones and shows them in a dialog; other types, or confirming from that dialog, save
 * the choice (on the server when logged in, locally otherwise), then open MainActivity and finish.
 */
package com.belvonix.lorlavex;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.belvonix.lorlavex.base.CommonBaseActivity;
import com.belvonix.lorlavex.bean.RequestJson;
import com.belvonix.lorlavex.bean.ResponseDevPhone;
import com.belvonix.lorlavex.bean.ResponseDeviceGlass;
import com.belvonix.lorlavex.bean.ResponseDeviceGlass.DeviceInfoListBean;
import com.belvonix.lorlavex.bean.ResponseUpdateGlass;
import com.belvonix.lorlavex.common.utils.CryptoUtils;
import com.belvonix.lorlavex.common.utils.NetworkUtils;
import com.belvonix.lorlavex.core.utils.PreferenceUtils;
import com.belvonix.lorlavex.common.utils.ScreenUtil;
import com.belvonix.lorlavex.core.R;
import com.belvonix.lorlavex.data.DataEngine;
import com.belvonix.lorlavex.data.eventbus.EventGlass;
import com.belvonix.lorlavex.main.MainActivity;
import com.belvonix.lorlavex.network.ApiConfig;
import com.belvonix.lorlavex.network.HttpClient;
import com.belvonix.lorlavex.network.callbacks.ActivityCallback;
import com.timmy.tdialog.TDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import com.belvonix.lorlavex.core.utils.ToastUtils;

public class ChoseGlassActivity extends CommonBaseActivity {


    // 每个VR类型分别设置一个集合。
    List<ResponseDeviceGlass.DeviceInfoListBean> cardboardGlasses = new ArrayList<>();
    /**
     * Devices whose devicetype is "1". Only the first entry is used, through the single gear item.
     */
    List<ResponseDeviceGlass.DeviceInfoListBean> typeOneGlasses = new ArrayList<>();
    /**
     * Devices whose devicetype is "3". The list is emptied and refilled on every 1001 message.
     */
    List<ResponseDeviceGlass.DeviceInfoListBean> typeThreeGlasses = new ArrayList<>();
    @BindView(R.id.glass_recylerview)
    RecyclerView recyclerView;
    @BindView(R.id.gear_vr)
    LinearLayout cvGear; // GearVR 使用 LineearLayout 添加子View；
    @BindView(R.id.tv_currentGlass)
    TextView tvCurrentGlass;
    @BindView(R.id.hint_currentGlass)
    TextView hintCurrentGlass;
    @BindView(R.id.btn_chosed_glass)
    Button btnChosedGlass;
    Toolbar toolbar;
    TextView titleView;
    private String glassTitle;

    /**
     * Selected device type, "1", "2" or "3". It starts as "2" and is overwritten from preferences
     * in initData and by every user selection.
     */
    private String deviceType = "2";
    public List<String> glassIds = new ArrayList<>();
    private GlassAdapter glassAdapter;
    /**
     * Id of the selected device. The grid highlights the row whose deviceid equals it. An empty
     * value keeps the confirm button disabled for type "2".
     */
    private String deviceId;
    /**
     * Title view inside the inflated gear item. It is set in openAppSettings, before any request
     * is sent.
     */
    private TextView glassNameView;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    /**
     * Picture URL of the selected device. It is loaded into ivPic and saved together with the
     * selection.
     */
    private String picUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chose_glass);
        ButterKnife.bind(this);
        // Toolbar title comes from the "glass" intent extra and is null when the extra is absent.
        glassTitle = getIntent().getStringExtra("glass");

        // Views and the adapter must exist before initData, because its response fills the lists
        // the adapter shows and writes to glassNameView.
        openAppSettings();
        initData();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Dropping pending messages stops a late response from acting on a finished screen.
        // handleMessage also checks isDestroyed for any message that still gets through.
        uiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initData() {
        // Restores the last saved selection. The defaults are an empty id, an empty picture and
        // type "2", for which fetchAppVersionInfo keeps the confirm button disabled.
        picUrl = (String) PreferenceUtils.getPreference(context, "ELECTED_PICURL", "");
        deviceId = (String) PreferenceUtils.getPreference(context, "ELECTED_DEVICES_ID", "");
        deviceType = (String) PreferenceUtils.getPreference(context, "ELECTED_TYPE_ID", "2");
        loadImage(picUrl, ivPic);
        RequestJson json = new RequestJson();
        JSONObject params = new JSONObject();
        try {
            // userid is sent only while a user is logged in, and language is sent every time.
            if (commonModuleMng.userInfo != null) {
                params.put("userid", commonModuleMng.userInfo.getUserid());
            }
            params.put("language", commonModuleMng.language);
            json.setParams(params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        json.setUrl(ApiConfig.baseUrl + "/device/queryAllDevice");
        queryDevices(json);
    }

    /**
     * Runs when confirm is pressed with type "1". It asks the server which phones suit deviceId,
     * then posts 1005 with the message text or 1006 on any failure.
     */
    private void showPermissionDialog() {
        // When offline, it re-enables the confirm button through fetchAppVersionInfo, since
        // finishchoseGlass disabled it before calling here.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, getString(R.string.Network_unavailable), Toast.LENGTH_SHORT).show();
            fetchAppVersionInfo();
            return;
        }
        RequestJson json = new RequestJson();
        JSONObject params = new JSONObject();
        try {
            if (commonModuleMng.userInfo != null) {
                params.put("userid", commonModuleMng.userInfo.getUserid());
            }
            params.put("language", commonModuleMng.language);
            params.put("deviceid", deviceId);
            json.setParams(params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        json.setUrl(ApiConfig.baseUrl + "/device/queryHelmetPhone");
        HttpClient.getInstance(context).post(json, new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                String json = response.body();
                try {
                    // If decryption throws, the raw body is parsed unchanged.
                    json = CryptoUtils.decrypt(json, "12345678");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("ChoseGlassActivity", "onSuccess: xx" + json);
                ResponseDevPhone responseDeviceGlass = new Gson().fromJson(json, ResponseDevPhone.class);
                String responseCode = responseDeviceGlass.getResponseCode();
                if (responseCode.equals("0000")) {
                    List<ResponseDevPhone.HelmetPhonesBean> helmetPhones = responseDeviceGlass.getHelmetPhones();
                    String phoneNumbers = "";
                    // Descriptions are joined with "/" and the last "/" becomes a space. For
                    // example, "A" and "B" give "A/B/" and then "A/B ". An empty list leaves an
                    // empty string.
                    for (ResponseDevPhone.HelmetPhonesBean numbers : helmetPhones) {
                        phoneNumbers += numbers.getDescription() + "/";
                    }
                    if (phoneNumbers.endsWith("/")) {
                        phoneNumbers = phoneNumbers.substring(0, phoneNumbers.length() - 1) + " ";
                    }
                    String upgradeMsg = getString(R.string.app_info_81)+phoneNumbers + getString(R.string.app_info_82);
                    Message message = Message.obtain();
                    message.what = 1005;
                    message.obj = upgradeMsg;
                    uiHandler.sendMessage(message);
                } else {
                    uiHandler.sendEmptyMessage(1006);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.d("ChoseGlassActivity", "onResponse: xx" + response.body());
                uiHandler.sendEmptyMessage(1006);
            }
        });
    }

    /**
     * A "0000" response posts its device list as message 1001. Any other code or an HTTP error
     * posts 1002. When offline it only shows a toast, and the lists stay as they were.
     */
    private synchronized void queryDevices(RequestJson json) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, getString(R.string.Network_unavailable), Toast.LENGTH_SHORT).show();
            return;
        }
        HttpClient.getInstance(context).post(json, new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body();
                        Log.d("ChoseGlassActivity", "onSuccess: xx" + json);
                        try {
                            json = CryptoUtils.decrypt(json, "12345678");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ResponseDeviceGlass responseDeviceGlass = new Gson().fromJson(json, ResponseDeviceGlass.class);
                        String responseCode = responseDeviceGlass.getResponseCode();
                        if (responseCode.equals("0000")) {
                            List<ResponseDeviceGlass.DeviceInfoListBean> deviceSet = responseDeviceGlass.getDeviceInfoList();
                            Message message = Message.obtain();
                            message.what = 1001;
                            message.obj = deviceSet;
                            uiHandler.sendMessage(message);
                        } else {
                            uiHandler.sendEmptyMessage(1002);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.d("ChoseGlassActivity", "onResponse: xx" + response.body());
                        uiHandler.sendEmptyMessage(1002);
                    }
                }
        );
    }

    /**
     * Sets the toolbar title, adds the single gear item and builds the three-column grid.
     */
    private void openAppSettings() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.title);
        setupToolbar(toolbar, true, "");
        titleView.setText(glassTitle);

        int screenWidth = ScreenUtil.getScreenWidth(context);
        // The gear item is one third of the screen wide minus 15dp. For example, on a 1080-pixel
        // screen where 15dp gives 45 pixels, 1080 / 3 - 45 = 315 pixels. Its height is 30dp.
        int aDouble = screenWidth / 3 - (int) ToastUtils.dipToPixels(context, 15f);
        int height = (int) ToastUtils.dipToPixels(context, 30f);

        // 添加GearVR 代码也可封装起来
        LinearLayout.LayoutParams gearParams = new LinearLayout.LayoutParams(aDouble, height);
        // With a null parent, the LinearLayout params set below fix the size of the item.
        View gearVrView = View.inflate(context, R.layout.item_glass, null);
        glassNameView = (TextView) gearVrView.findViewById(R.id.tv_title);
        gearVrView.setLayoutParams(gearParams);
        cvGear.addView(gearVrView);
        // Selects the first type "1" device once a 1001 message has filled that list.
        gearVrView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (typeOneGlasses.isEmpty()) {
                    return;
                }
                deviceType = "1";
                DeviceInfoListBean deviceInfoListBean = typeOneGlasses.get(0);
                if (deviceInfoListBean == null) {
                    return;
                }
                deviceId = deviceInfoListBean.getDeviceid();
                picUrl = deviceInfoListBean.getPicurl();
                refreshGlassView(glassAdapter);
            }
        });

        // The grid shows cardboardGlasses, the list that the 1001 case clears and refills before
        // calling notifyDataSetChanged.
        glassAdapter = new GlassAdapter(cardboardGlasses);
        int spanCount1 = 3;
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(spanCount1, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(glassAdapter);
    }

    /**
     * The button is disabled first so repeat taps do nothing while work is pending; failure paths
     * re-enable it through fetchAppVersionInfo. Types other than "1" are saved straight away,
     * while type "1" first asks which phones are supported.
     */
    @OnClick(R.id.btn_chosed_glass)
    public void finishchoseGlass(View v) {
        btnChosedGlass.setEnabled(false);
        if (!"1".equals(deviceType)) {
            // When logged in, the choice is sent to the server. When logged out, it is only saved
            // locally before MainActivity opens.
            if (commonModuleMng.userInfo != null) {
                updateUserDeviceInfo();
            } else {
                commonModuleMng.saveDevice(deviceId, deviceType, picUrl);
                DataEngine.getInstance(context).setDeviceType(deviceType);
                startActivity(new Intent(this, MainActivity.class));
                if (commonModuleMng.getUpdateManager() != null) {
                    commonModuleMng.getUpdateManager().notifyProgress(100);
                }
                finish();
            }
        } else {
            showPermissionDialog();
        }
    }

    /**
     * On a "0000" reply it saves the device locally, sets DataEngine's type, pauses all OkDownload
     * tasks and reports progress 100, then posts 1007. Other codes or HTTP errors post 1008.
     */
    private void updateUserDeviceInfo() {
        updateUserDevice(deviceId, new ActivityCallback(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body();
                        try {
                            json = CryptoUtils.decrypt(json, "12345678");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.d("ChoseGlassActivity", "onSuccess: xx" + json);
                        ResponseUpdateGlass responseDeviceGlass = new Gson().fromJson(json, ResponseUpdateGlass.class);
                        String responseCode = responseDeviceGlass.getResponseCode();
                        if (responseCode.equals("0000")) {
                            commonModuleMng.saveDevice(deviceId, deviceType, picUrl);
                            DataEngine.getInstance(context).setDeviceType(deviceType);
                            com.lzy.okserver.OkDownload.getInstance().pauseAll();
                            if (commonModuleMng.getUpdateManager() != null) {
                                commonModuleMng.getUpdateManager().notifyProgress(100);
                            }
                            uiHandler.sendEmptyMessage(1007);
                        } else {
                            uiHandler.sendEmptyMessage(1008);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.d("ChoseGlassActivity", "onResponse: xx" + response.body());
                        uiHandler.sendEmptyMessage(1008);
                    }
                }
        );
    }

    private void showUpgradeDialog(final String content) {
        new TDialog.a_2(getSupportFragmentManager())
                .a(R.layout.dialog_choose_glass)
                .a(ChoseGlassActivity.this, .95f)
                .a(true)
                .b(Gravity.BOTTOM)
                .a(R.id.tv_cardboard, R.id.tv_confirm, R.id.iv_cancel)
                .a(new com.timmy.tdialog.a.a_2() {
                    @Override
                    public void a(com.timmy.tdialog.base.a_2 viewHolder) {
                        viewHolder.a(R.id.tv_upgrade_content, content);
                    }
                })
                .a(new com.timmy.tdialog.a.b_2() {
                    @Override
                    public void a(com.timmy.tdialog.base.a_2 viewHolder, View view, TDialog dialog) {
                        int id = view.getId();
                        // tv_cardboard switches the selection to the first type "2" device, if
                        // there is one, and refreshes. The dialog closes in either case.
                        if (id == R.id.tv_cardboard) {
                            if (!cardboardGlasses.isEmpty()) {
                                deviceId = cardboardGlasses.get(0).getDeviceid();
                                picUrl = cardboardGlasses.get(0).getPicurl();
                                deviceType = "2";
                                refreshGlassView(glassAdapter);
                            }
                            dialog.dismiss();
                        } else if (id == R.id.tv_confirm) {
                            dialog.dismiss();
                            if (commonModuleMng.userInfo != null) {
                                updateUserDeviceInfo();
                            } else {
                                commonModuleMng.saveDevice(deviceId, deviceType, picUrl);
                                DataEngine.getInstance(context).setDeviceType(deviceType);
                                if (commonModuleMng.getUpdateManager() != null) {
                                    commonModuleMng.getUpdateManager().notifyProgress(100);
                                }
                                Intent intent = new Intent(ChoseGlassActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        } else if (id == R.id.iv_cancel) {
                            dialog.dismiss();
                        }
                    }
                })
                .a()
                .j();
    }

    /**
     * Redraws everything that depends on the selection: confirm button state, the picture, gear
     * visibility, grid highlights (every row rebinds and compares its id with deviceId) and the
     * gear highlight. When deviceType is "1" it reads typeOneGlasses.get(0), so that list must not
     * be empty.
     */
    private void refreshGlassView(GlassAdapter glassAdapter) {
        fetchAppVersionInfo();
        onRetry();
        if (cvGear.getVisibility() != View.VISIBLE) {
            cvGear.setVisibility(View.VISIBLE);
        }
        glassAdapter.notifyDataSetChanged();
        if (glassNameView == null || !deviceType.equals("1")) {
            glassNameView.setBackgroundResource(R.drawable.corner_gray_glass_item_bg);
        } else {
            glassNameView.setBackgroundResource(R.drawable.corner_yellow_glass_item_bg);
            DeviceInfoListBean deviceInfoListBean = typeOneGlasses.get(0);
            hintCurrentGlass.setText(getString(R.string.app_info_42));
            tvCurrentGlass.setText(deviceInfoListBean.getDevicename());
        }
    }

    /**
     * Grid adapter for type "2" devices. A row is yellow when its deviceid equals deviceId and
     * gray otherwise.
     */
    private class GlassAdapter extends BaseQuickAdapter<ResponseDeviceGlass.DeviceInfoListBean, BaseViewHolder> {

        GlassAdapter(List<ResponseDeviceGlass.DeviceInfoListBean> data) {
            super(R.layout.item_glass, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final ResponseDeviceGlass.DeviceInfoListBean bean) {
            helper.a(R.id.tv_title, bean.getDevicename());
            // The position is captured at bind time and is only used for the click log.
            final int position = helper.getPosition();
            if (!TextUtils.isEmpty(deviceType) && bean.getDeviceid().equals(deviceId)) {

                helper.a().findViewById(R.id.tv_title).setBackgroundResource(R.drawable.corner_yellow_glass_item_bg);
                // Binding the matching row also writes the current-glass texts and re-evaluates
                // the button, so a saved selection shows as soon as the list loads.
                tvCurrentGlass.setText(bean.getDevicename());
                hintCurrentGlass.setText(getString(R.string.app_info_42));
                fetchAppVersionInfo();
            } else {
                helper.a().findViewById(R.id.tv_title).setBackgroundResource(R.drawable.corner_gray_glass_item_bg);
            }
            helper.a().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "onClick: " + position);
                    // Takes the type, id and picture from the tapped bean. refreshGlassView then
                    // rebinds all rows, so only this row stays yellow.
                    deviceType = bean.getDevicetype();
                    deviceId = bean.getDeviceid();
                    picUrl = bean.getPicurl();
                    refreshGlassView(GlassAdapter.this);
                }
            });
        }
    }

    private void fetchAppVersionInfo() {

        // The button is enabled for type "2" with a non-empty id, or for type "1". Anything else,
        // such as type "3" or type "2" with an empty id, disables it.
        if (!TextUtils.isEmpty(deviceId) && deviceType.equals("2")) {
            btnChosedGlass.setEnabled(true);
        } else if (deviceType.equals("1")) {
            btnChosedGlass.setEnabled(true);
        } else {
            btnChosedGlass.setEnabled(false);
        }
    }

    /**
     * Bound to the looper of the thread that constructs the activity, so network callbacks hand
     * results here for view work. Codes: 1001 device list, 1002 list failure, 1003 refresh, 1005
     * phone dialog, 1006 phone query failure, 1007 save success, 1008 save failure.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isDestroyed()) return;
            List<ResponseDeviceGlass.DeviceInfoListBean> deviceSet;
            DeviceInfoListBean deviceInfoListBean;
            switch (msg.what) {
                case 1001:
                    // The lists are cleared first so a repeated 1001 does not duplicate entries.
                    cardboardGlasses.clear();
                    typeOneGlasses.clear();
                    typeThreeGlasses.clear();
                    deviceSet = (List<ResponseDeviceGlass.DeviceInfoListBean>) msg.obj;
                    // Entries are sorted by devicetype, and any other value is skipped.
                    for (DeviceInfoListBean bean : deviceSet) {
                        if (bean.getDevicetype().equals("3")) {
                            typeThreeGlasses.add(bean);
                        } else if (bean.getDevicetype().equals("2")) {
                            cardboardGlasses.add(bean);
                        } else if (bean.getDevicetype().equals("1")) {
                            typeOneGlasses.add(bean);
                        }
                    }
                    // If type "1" devices exist, the gear item takes the first one's name and a
                    // full refresh runs. If there are none and no type "2" devices either, the
                    // button is disabled. Otherwise only the grid and button update.
                    if (typeOneGlasses.size() > 0) {
                        deviceInfoListBean = typeOneGlasses.get(0);
                        if (deviceInfoListBean != null) {
                            // Returns without refreshing when the gear title view is missing.
                            if (glassNameView == null) {
                                return;
                            }
                            glassNameView.setText(deviceInfoListBean.getDevicename());
                        }
                        refreshGlassView(glassAdapter);
                    } else if (cardboardGlasses.size() <= 0) {
                        btnChosedGlass.setEnabled(false);
                    } else {
                        glassAdapter.notifyDataSetChanged();
                        fetchAppVersionInfo();
                    }
                    break;
                case 1002:
                    glassAdapter.notifyDataSetChanged();
                    break;
                case 1003:
                    refreshGlassView(glassAdapter);
                    break;
                case 1005:
                    String content = (String) msg.obj;
                    showUpgradeDialog(content);
                    // Re-enables the button that finishchoseGlass disabled, so the user can
                    // confirm again after closing the dialog.
                    btnChosedGlass.setEnabled(true);
                    break;
                case 1006:
                    Toast.makeText(context, getString(R.string.app_info_86), Toast.LENGTH_SHORT).show();
                    fetchAppVersionInfo();
                    break;
                case 1007:
                    // The toast uses commonModuleMng.deviceType, not this activity's field. For
                    // any other value no toast appears, but MainActivity still opens.
                    if (commonModuleMng.deviceType.equals("1")) {
                        Toast.makeText(context, getString(R.string.app_info_159), Toast.LENGTH_SHORT).show();
                    } else if (commonModuleMng.deviceType.equals("2")) {
                        Toast.makeText(context, getString(R.string.app_info_158), Toast.LENGTH_SHORT).show();
                    }
                    Intent intent = new Intent(ChoseGlassActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                case 1008:
                    Toast.makeText(context, getString(R.string.app_info_88), Toast.LENGTH_SHORT).show();
                    fetchAppVersionInfo();
                    break;
            }
        }
    };



    /**
     * Loads picUrl into ivPic with centre crop, store_error as placeholder and error image, high
     * priority and automatic disk caching. It does nothing if the activity is destroyed, the URL
     * is empty or ivPic is null.
     */
    private void onRetry() {
        if (isDestroyed()) return;
        if (!TextUtils.isEmpty(picUrl) && ivPic != null) {
            RequestOptions options = new RequestOptions().centerCrop()
                    .placeholder(R.drawable.store_error)
                    .error(R.drawable.store_error)
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
            Glide.with(this).load(picUrl).apply(options).into(ivPic);
        }
    }


    /**
     * Any EventGlass posted while this screen is registered closes it, and this runs on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventGlass eventSettings) {
        finish();
        Log.d("ChoseGlassActivity", "onMessageEvent: ");
    }
}
