/*
 * Settings screen: after ButterKnife binds the layout, createView sets which entries are visible,
 * and every onResume redraws the version text, the user's avatar and name, and the update badge
 * from commonModuleMng and app. Most click handlers pick the next activity by whether
 * commonModuleMng.userInfo is set, and show a login prompt when it is not. A tap on the update row
 * posts a message to updateHandler. Its handler refreshes the badge, feeds the repeated-tap
 * counter, and then either opens the test screen or compares version codes to offer an update. Two
 * test buttons post JSON requests through HttpClient2 and only log the decrypted reply.
 */
package com.belvonix.lorlavex.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.belvonix.lorlavex.ChoseGlassActivity;
import com.belvonix.lorlavex.DensityActivity;
import com.belvonix.lorlavex.GlassActivity;
import com.belvonix.lorlavex.base.BaseFragment;
import com.belvonix.lorlavex.base.CommonBaseActivity;
import com.belvonix.lorlavex.base.AppFlags;
import com.belvonix.lorlavex.common.utils.AppNotifier;
import com.belvonix.lorlavex.common.utils.NetworkUtils;
import com.belvonix.lorlavex.core.utils.PreferenceUtils;
import com.belvonix.lorlavex.common.utils.CryptoUtils;
import com.belvonix.lorlavex.core.NoloApp;
import com.belvonix.lorlavex.core.R;
import com.belvonix.lorlavex.discountcoupon.DiscountCouponActivity;
import com.belvonix.lorlavex.downloadmng.DownloadMngAllActivity;
import com.belvonix.lorlavex.feedback.FeedGameActivity;
import com.belvonix.lorlavex.login.LoginActivity;
import com.belvonix.lorlavex.login.ProfileActivity;
import com.belvonix.lorlavex.main.MainActivity;
import com.belvonix.lorlavex.network.HttpClient2;
import com.belvonix.lorlavex.shoppingcart.ShoppingCartActivity;
import com.belvonix.lorlavex.test.BuglyActivity;
import com.belvonix.lorlavex.view.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import com.belvonix.lorlavex.common.utils.AppUtil;

public class SettingsFragment extends BaseFragment {
    Unbinder unbinder;
    @BindView(R.id.about_version)
    TextView aboutVersion;
    @BindView(R.id.btn_feed)
    Button appUpdate;
    @BindView(R.id.iv_flow_tag)
    ImageView ivUpdateTag;
    @BindView(R.id.ll_flow)
    LinearLayout llFlow;
    @BindView(R.id.ll_test)
    LinearLayout llTEST;
    @BindView(R.id.ll_vr)
    LinearLayout llVRmode;
    @BindView(R.id.rl_update)
    RelativeLayout rlUpdate;
    @BindView(R.id.switch1)
    Switch switch1;
    @BindView(R.id.tst1002)
    Button testStatus;
    @BindView(R.id.tst1001)
    Button tst1001;
    @BindView(R.id.tst1004)
    Button tst1004;
    @BindView(R.id.tst_density)
    Button tstDensity;

    /**
     * Looked up by hand in createView rather than bound, and drawn by refreshUserInfo with either
     * the user's avatar or the default icon.
     */
    CircleImageView profileImage;
    /**
     * The host activity, cast once in createView; the login prompts use it to show confirm
     * dialogs, so a host that is not a CommonBaseActivity makes the cast throw ClassCastException.
     */
    private CommonBaseActivity baseActivity;
    @BindView(R.id.tv_discount_coupon)
    TextView tvDiscountCoupon;

    @BindView(R.id.tv_goFlow)
    TextView tvGoFlow;
    @BindView(R.id.tv_loginName)
    TextView tvLoginName;
    @BindView(R.id.tv_goVR)
    TextView tvGoVR;

    @Override
    protected void initViews() {
    }


    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment framework attaches the
        // returned view itself.
        View inflate = inflater.inflate(getLayoutId(), container, false);
        // Binding has to happen before the two visibility helpers below, because both of them
        // touch bound views.
        unbinder = ButterKnife.bind(this, inflate);
        baseActivity = (CommonBaseActivity) getActivity();
        profileImage = inflate.findViewById(R.id.iv_profile);
        updateEntryVisibility();
        updateTestVisibility();
        return inflate;
    }

    /**
     * In this class it is called only from createView, so a change to app.test takes effect only
     * after the view is recreated.
     */
    private void updateTestVisibility() {
        if (app.test) {
            llTEST.setVisibility(View.VISIBLE);
        } else {
            llTEST.setVisibility(View.GONE);
        }
    }

    private void updateEntryVisibility() {
        // The flow entry follows the channel flag and the VR entry the third-party flag. Only the
        // exact string "yes" shows an entry; null or any other value hides it.
        String appFlow = AppFlags.getChannelFlag(app);
        String vrMode = AppFlags.getThirdFlag(app);
        if ("yes".equals(appFlow)) {
            llFlow.setVisibility(View.VISIBLE);
        } else {
            llFlow.setVisibility(View.GONE);
        }
        if ("yes".equals(vrMode)) {
            llVRmode.setVisibility(View.VISIBLE);
        } else {
            llVRmode.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on every onResume, so coming back from the login or profile screens redraws the avatar
     * and name; with no userInfo it falls back to the default icon and a placeholder string.
     */
    private void refreshUserInfo() {
        String tt = AppUtil.getVersionName(getContext());
        // Prefixes the version name with V, so a version name of 1.2.0 is shown as V1.2.0.
        aboutVersion.setText("V" + tt);

        if (commonModuleMng.userInfo != null) {
            loadHeadImage(commonModuleMng.userInfo.getHeadpicurl(), profileImage);
            tvLoginName.setText(commonModuleMng.userInfo.getNickname());
        } else {
            profileImage.setImageResource(R.mipmap.user_icon);
            tvLoginName.setText(getString(R.string.app_info_14));
        }

        // Unlike the test row, the VR shortcut text is re-checked against app.test on each resume.
        if (app.test) {
            tvGoVR.setVisibility(View.VISIBLE);
        } else {
            tvGoVR.setVisibility(View.GONE);
        }
        updateUpdateTag();
    }

    /**
     * Returns without loading when the URL or view is null or the fragment has no activity.
     * Otherwise Glide loads the URL at high priority, with automatic disk caching and the default
     * user icon as both placeholder and error image.
     */
    public void loadHeadImage(String url, ImageView imageView) {
        if (url == null || imageView == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        if (url == null || imageView == null)
            return;
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.user_icon)
                .error(R.mipmap.user_icon)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        if (getActivity() != null) {
            Glide.with(getActivity())
                    .load(url)
                    .apply(options)
                    .into(imageView);
        }
    }

    @OnClick(R.id.iv_profile)
    public void toprofile(View view) {
        // Signed-out users go to login and signed-in users go to their profile; toLogin, on the
        // name text, does the same.
        if (commonModuleMng.userInfo == null) {
            startActivity(new Intent(getContext(), LoginActivity.class));
        } else {
            startActivity(new Intent(getContext(), ProfileActivity.class));
        }
    }


    /**
     * The no-argument Handler uses the looper of the thread that constructs the fragment. It acts
     * only on messages whose what is 10086, which update() sends.
     */
    Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10086) {
                updateUpdateTag();
                // Runs after the badge refresh, so each message counts as exactly one tap in
                // clickTimes.
                handleSecretClick();
                // Leaves the update row enabled after each handled tap.
                rlUpdate.setEnabled(true);
            }
        }
    };


    @OnClick(R.id.tv_goFlow)
    public void goFlow(View v) {
        // Navigates by route path. If no route matches, ARouter calls onLost, which falls back to
        // an implicit intent; the other callbacks need no action.
        ARouter.getInstance().build("/flow/flowActivity").navigation(getActivity(), new NavigationCallback() {
            // Opens the flow screen through its intent action
            @Override
            public void onLost(Postcard postcard) {
                Intent intent = new Intent("com.belvonix.lorlavex.core.flow");
                // startActivity throws ActivityNotFoundException if no installed activity handles
                // this action.
                startActivity(intent);
            }

            @Override
            public void onFound(Postcard postcard) {
            }

            @Override
            public void onArrival(Postcard postcard) {
            }

            @Override
            public void onInterrupt(Postcard postcard) {
            }
        });
    }

    @OnClick(R.id.tv_goVR)
    public void goVRHome(View v) {
        // Uses the same route-then-fallback pattern as goFlow, with the VR route and the VR intent
        // action.
        ARouter.getInstance().build("/vrmode/unityActivity").navigation(getActivity(), new NavigationCallback() {
            // Opens the VR home through its intent action
            @Override
            public void onLost(Postcard postcard) {
                Intent intent = new Intent("com.belvonix.lorlavex.core.vrhome");
                startActivity(intent);
            }

            @Override
            public void onFound(Postcard postcard) {
            }

            @Override
            public void onArrival(Postcard postcard) {
            }

            @Override
            public void onInterrupt(Postcard postcard) {
            }
        });
    }

    @OnClick(R.id.ll_test)
    public void goTEST(View v) {
        startActivity(new Intent(getContext(), BuglyActivity.class));
    }

    @Override
    protected void loadData() {
        Log.d("SettingsFragment", "initTitle: ");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_settings;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("SettingsFragment", "onResume: xxxxxxxxxxxxxxxxxxxx");
        refreshUserInfo();
        MobclickAgent.onResume(getActivity());//友盟页面采集
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());//友盟页面采集
    }

    @Override
    public void setInitialSavedState(@Nullable Fragment.SavedState state) {
        super.setInitialSavedState(state);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Like the generated bindings, unbind sets the bound view fields to null, so they must not
        // be used after the view is destroyed.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        // Drops pending update messages before destruction, so handleMessage cannot run against a
        // destroyed fragment's views.
        updateHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @OnClick(R.id.clear_cache)
    public void clearCache(View view) {
        CommonBaseActivity commonBaseActivity = (CommonBaseActivity) getActivity();
        // instanceof is false for null, so nothing is shown when the fragment has no activity.
        if (commonBaseActivity instanceof CommonBaseActivity) {
            commonBaseActivity.showConfirmDialog(true, getString(R.string.notifyTitle), getString(R.string.app_info_65), new com.necer.ndialog.a_2.c() {
                @Override
                public void a(int i) {
                    // Only choice 1 clears stored preferences and cached objects; any other choice
                    // does nothing.
                    switch (i) {
                        case 1:
                            PreferenceUtils.clear(getContext());
                            AppNotifier appNotifier = new AppNotifier(getContext());
                            appNotifier.clearCache();
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    @OnClick(R.id.tv_loginName)
    public void toLogin(View view) {
        if (commonModuleMng.userInfo == null) {
            startActivity(new Intent(getContext(), LoginActivity.class));
        } else {
            startActivity(new Intent(getContext(), ProfileActivity.class));
        }
    }

    @OnClick(R.id.rl_download_manager)
    public void download(View view) {
        // A signed-out user gets a confirm dialog where choice 1 opens login, and a signed-in user
        // goes straight to the download manager. The coupon and cart handlers below follow the
        // same pattern.
        if (commonModuleMng.userInfo == null) {
            baseActivity.showConfirmDialog(false, getString(R.string.notifyTitle), getString(R.string.app_info_39), new com.necer.ndialog.a_2.c() {
                @Override
                public void a(int dialogId) {
                    switch (dialogId) {
                        case 1:
                            Intent intent = new Intent(getContext(), LoginActivity.class);
                            startActivity(intent);
                            break;
                        default:
                            break;
                    }
                }
            });
        } else {
            startActivity(new Intent(getContext(), DownloadMngAllActivity.class));
        }
    }

    @OnClick(R.id.rl_glass)
    public void goGlass(View v) {
        // An empty or missing saved device id opens GlassActivity, and a saved id opens
        // ChoseGlassActivity; each gets its own title string in the glass extra.
        String selectedId = (String) PreferenceUtils.getPreference(getActivity(), "ELECTED_DEVICES_ID", "");
        if (TextUtils.isEmpty(selectedId)) {
            Intent intent = new Intent(getContext(), GlassActivity.class);
            intent.putExtra("glass", getString(R.string.app_info_53));
            startActivity(intent);
        } else {
            Intent intent = new Intent(getContext(), ChoseGlassActivity.class);
            intent.putExtra("glass", getString(R.string.app_info_54));
            startActivity(intent);
        }
    }

    @OnClick(R.id.feedback)
    public void feedback(View view) {
        startActivity(new Intent(getContext(), FeedGameActivity.class));
    }

    @OnClick(R.id.btn_TEST)
    public void testProvider(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The read grant lets the receiving installer open the content URI that FileProvider
        // returns.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/noloDownload/cardboard_2.apk";
        File file = new File(path);
        // When the package file is absent, the method does nothing and no activity is started.
        if (file.exists()) {
            Uri uri = FileProvider.getUriForFile(app,
                    "com.belvonix.lorlavex.core.fileProvider",
                    file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            startActivity(intent);
        }
    }

    @OnClick(R.id.btn_javaCrash)
    public void testJavaCrash(View v) {
        startActivity(new Intent(getContext(), BuglyActivity.class));
    }

    @OnClick(R.id.btn_lng_switch)
    public void languageSettings(View v) {
        boolean checked = switch1.isChecked();
        // The language is applied before the restart, so the MainActivity started next is created
        // after the change.
        resetAppState();
        restartMainActivity();
    }

    private void resetAppState() {
        NoloApp app = (NoloApp) getActivity().getApplication();
        commonModuleMng.applyLanguage();
    }

    private void restartMainActivity() {
        // Finishes the host, starts a fresh MainActivity and passes 0,0 to
        // overridePendingTransition, which turns off the animations, so the restart looks like an
        // in-place refresh.
        getActivity().finish();
        startActivity(new Intent(getContext(), MainActivity.class));
        getActivity().overridePendingTransition(0, 0);
    }

    @OnClick(R.id.tst_density)
    public void testDensity(View view) {
        startActivity(new Intent(getContext(), DensityActivity.class));
    }

    @OnClick(R.id.btn_feed)
    public void toUpdate(View v) {

    }

    /**
     * Passes the force flag to the host activity's update dialog; the host must be a
     * CommonBaseActivity.
     */
    private void showUpdateDialog(boolean shouldforce) {
        CommonBaseActivity commonBaseActivity = (CommonBaseActivity) getActivity();
        commonBaseActivity.showUpdateDialog(shouldforce);
    }

    /**
     * The page number sent in the 1001 request; no shown code changes it, so each request asks for
     * page 1.
     */
    private int currentPage = 1;

    @OnClick(R.id.tst1001)
    public void test1001(View view) {
        // Without a network the request is skipped and a toast is shown.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.Network_unavailable), Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("transType", "1001");
            jsonObject.put("currentPageNum", currentPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            HttpClient2.getInstance().post(jsonObject.toString(), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e("SettingsFragment", "onFailure: ");
                    Log.e("SettingsFragment", "onFailure: ");
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read once into a string and then decrypted; if decryption
                    // throws, jsonStr keeps the raw body.
                    String jsonStr = response.body().string();
                    try {
                        jsonStr = CryptoUtils.decrypt(jsonStr, "XXXXXXXX");
                        Log.d("SettingsFragment", "onResponse: " + jsonStr);
                        Log.d("SettingsFragment", "onResponse: =====================");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // An empty reply ends the callback, and a non-empty reply has only been logged
                    // above.
                    if (TextUtils.isEmpty(jsonStr)) {

                        return;
                    }


                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @OnClick(R.id.tst1004)
    public void test1004(View view) {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.Network_unavailable), Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("transType", "1004");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            HttpClient2.getInstance().post(jsonObject.toString(), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d("SettingsFragment", "onFailure: " + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Log.d("SettingsFragment", "onResponse: " + response.toString());
                    // Same flow as test1001, but with transType 1004, no page number, and the
                    // response summary logged first.
                    String jsonStr = response.body().string();
                    try {
                        jsonStr = CryptoUtils.decrypt(jsonStr, "XXXXXXXX");
                        Log.d("SettingsFragment", "onResponse: " + jsonStr);
                        Log.d("SettingsFragment", "onResponse: =====================");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (TextUtils.isEmpty(jsonStr)) {

                        return;
                    }


                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Times of the last ten update-row taps, oldest first. Slots that no tap has filled yet stay
     * zero.
     */
    long[] clickTimes = new long[10];

    private void handleSecretClick() {
        // Shifts every entry one slot toward the front, which drops the oldest, so the newest tap
        // goes into the last slot.
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
        clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
        // Passes when the oldest of the last ten taps is under 2000 ms old. For example, taps
        // every 200 ms from time T put T in slot 0 and T+1800 in the last slot, and T >
        // T+1800-2000 holds, so the test screen opens.
        if (clickTimes[0] > SystemClock.uptimeMillis() - 2000) {
            Toast.makeText(getContext(), "9连击,测试界面已打开!", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(getContext(), BuglyActivity.class));
        } else {
            int appVersionCode = AppUtil.getVersionCode(getContext());
            // With no appInfo, or an installed version code at or above the server's, a toast
            // reports that no update is due. For example, 12 against 12 shows the toast, and 11
            // against 12 goes on to the dialog.
            if (commonModuleMng.appInfo == null || appVersionCode >= commonModuleMng.appInfo.getVersioncode()) {
                Toast.makeText(app, getString(R.string.app_info_52), Toast.LENGTH_SHORT).show();
            } else {
                // Only a flag of exactly 1 passes true as the force argument; any other value asks
                // for an optional update.
                boolean isForce = commonModuleMng.appInfo.getFlag() != 1 ? false : true;
                showUpdateDialog(isForce);
            }
        }
    }


    @OnClick(R.id.rl_discount_coupon)
    public void goDiscountCoupon(View v) {
        if (commonModuleMng.userInfo == null) {
            baseActivity.showConfirmDialog(false, getString(R.string.notifyTitle), getString(R.string.app_info_39), new com.necer.ndialog.a_2.c() {
                @Override
                public void a(int dialogId) {
                    switch (dialogId) {
                        case 1:
                            Intent intent = new Intent(getContext(), LoginActivity.class);
                            startActivity(intent);
                            break;
                        default:
                            break;
                    }
                }
            });
        } else {
            startActivity(new Intent(getContext(), DiscountCouponActivity.class));
        }
    }

    @OnClick(R.id.rl_shopping_cart)
    public void goShoppingCart(View v) {
        if (commonModuleMng.userInfo == null) {
            baseActivity.showConfirmDialog(false, getString(R.string.notifyTitle), getString(R.string.app_info_39), new com.necer.ndialog.a_2.c() {
                @Override
                public void a(int dialogId) {
                    switch (dialogId) {
                        case 1:
                            Intent intent = new Intent(getContext(), LoginActivity.class);
                            startActivity(intent);
                            break;
                        default:
                            break;
                    }
                }
            });
        } else {
            startActivity(new Intent(getContext(), ShoppingCartActivity.class));
        }
    }

    @OnClick(R.id.rl_update)
    public void update(View view) {
        // Posts instead of calling directly, so the work runs later in updateHandler's
        // handleMessage on its looper.
        updateHandler.sendEmptyMessage(10086);
    }

    /**
     * The badge is shown only when appInfo exists and its version code is above the installed one.
     * For example, installed 11 with server 12 shows it, and 12 with 12 hides it.
     */
    private void updateUpdateTag() {
        int appVcode = AppUtil.getVersionCode(getContext());
        if (commonModuleMng.appInfo != null && appVcode < commonModuleMng.appInfo.getVersioncode()) {
            ivUpdateTag.setVisibility(View.VISIBLE);
        } else {
            ivUpdateTag.setVisibility(View.GONE);
        }
    }
}
