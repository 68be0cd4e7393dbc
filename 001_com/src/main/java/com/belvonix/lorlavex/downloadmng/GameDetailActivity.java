/*
 * Shows the detail page for one goods item: it fetches the goods record from the server, fills the
 * header, the cart button and a two-tab pager, and drives a single download button through the
 * download, install, open and gear stages. The detail and cart requests report back by posting
 * numbered messages to messageHandler, which updates the views on the main thread. Download state
 * comes from an OkDownload task found under the key buildDownloadKey makes from goods id and
 * download URL. updateProgressUi maps that task's Progress status onto button states 0 to 5, then
 * refreshButtonForProgress picks the label from the state, ownership and the TaskPathBean gear
 * stage. EventBus payment and gear events, the pay callback and onGearDone all feed into that same
 * repaint path.
 */
package com.belvonix.lorlavex.downloadmng;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;
import com.belvonix.gear.GearService;
import com.belvonix.gear.callback.GearCallback;
import com.belvonix.lorlavex.WebTutorialActivity;
import com.belvonix.lorlavex.bean.GoodsInfo;
import com.belvonix.lorlavex.bean.RequestJson;
import com.belvonix.lorlavex.common.utils.CryptoUtils;
import com.belvonix.lorlavex.common.utils.NetworkUtils;
import com.belvonix.lorlavex.core.R;
import com.belvonix.lorlavex.data.eventbus.MessageEvent;
import com.belvonix.lorlavex.data.gear.GearEvent;
import com.belvonix.lorlavex.data.gear.TaskPathBean;
import com.belvonix.lorlavex.fragment.DiscussFragment;
import com.belvonix.lorlavex.fragment.GameDetailFragment;
import com.belvonix.lorlavex.login.LoginActivity;
import com.belvonix.lorlavex.network.ApiConfig;
import com.belvonix.lorlavex.network.HttpClient;
import com.belvonix.lorlavex.view.DownloadProgressButton;
import com.belvonix.lorlavex.view.StarBar;
import com.belvonix.lorlavex.view.StateButton;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.reflect.Field;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import com.belvonix.lorlavex.common.utils.AppUtil;

/**
 * Implements GearCallback so that a finished gear run reaches onGearDone, and PayResultListener so
 * that purchase results arrive in onPayResult. Both lead to the updateProgressUi repaint used by
 * the download listener.
 */
public class GameDetailActivity extends GameBaseActivity implements GearCallback, GameBaseActivity.PayResultListener  {
    private static final String TAG = "GameDetailActivity";
    /**
     * Holds the intent extra "TAG". 1001 and 1002 carry a serialized GoodsInfo, and 1003 carries
     * only a goods id. When the extra is absent the value is -1, no case in onCreate matches, and
     * both goodsInfo and goodsId stay null.
     */
    private int launchType;
    /**
     * Built in onCreate with at least two fraction digits. For example, 0.5 formats as 50.00% in
     * an English locale.
     */
    private NumberFormat percentFormat;
    /**
     * The listener tagged with this class's simple name. showGoodsState registers it on an
     * existing task, and startDownload receives it for new tasks. onDestroy unregisters that tag
     * from downloadTask.
     */
    private DownloadListener downloadListener;
    /**
     * The OkDownload task for this goods on the current device type, or null when none exists. A
     * null task sends a download tap down the first-download branch and sends handleDownloadAction
     * to confirmAndCreateTask.
     */
    private DownloadTask downloadTask;
    /**
     * The goods variant for commonModuleMng.deviceType, set by showGoodsState. The cart requests
     * and the download click read it, so they expect showGoodsState to have run after goodsInfo
     * was loaded.
     */
    private GoodsInfo.GameBean gameBean;
    /**
     * These views are injected by ButterKnife.bind in onCreate, so they are usable only after
     * setContentView and bind have run.
     */
    @BindView(R.id.app_toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView title;

    @BindView(R.id.appbar)
    AppBarLayout appbar;

    @BindView(R.id.tab)
    TabLayout tab;
    @BindView(R.id.viewpager)
    ViewPager viewPager;

    @BindView(R.id.rl_bottombar)
    RelativeLayout rlBottomBar;

    @BindView(R.id.game_icon)
    ImageView icon;
    @BindView(R.id.tv_game_name)
    TextView tvName;
    @BindView(R.id.tv_info)
    TextView infoMark;

    @BindView(R.id.grading)
    StarBar starBar;
    /**
     * The single action button. Its state mirrors the task status (0 none, 1 waiting, 2 loading, 3
     * pause, 4 error, 5 finish), and refreshButtonForProgress sets its text.
     */
    @BindView(R.id.download)
    DownloadProgressButton download;

    /**
     * An overlay shown while the detail loads and after a failure. Tapping it calls
     * loadGoodsDetail again.
     */
    @BindView(R.id.loading_view)
    LinearLayout loadingView;
    @BindView(R.id.btn_cart)
    StateButton btnCart;
    @BindView(R.id.progressBar_load)
    ProgressBar progressBarLoad;
    @BindView(R.id.tv_info_oad)
    TextView tvInfo;
    /**
     * Title and fragment pairs read by TabPagerAdapter. The order of the list is the tab order.
     */
    private List<Pair<String, Fragment>> tabPages;
    private GameDetailFragment gameFragment;
    private DiscussFragment discussFragment;
    /**
     * The record on screen. Types 1001 and 1002 take it from the intent; it is then replaced by a
     * new Gson instance on each successful fetch. For type 1003 it stays null until the first
     * fetch succeeds.
     */
    private GoodsInfo goodsInfo;
    /**
     * The id sent with the detail and cart requests. When it is empty or null, loadGoodsDetail
     * stops with a hint toast.
     */
    private String goodsId;

    /**
     * Keyed by tag, so each tag holds at most one callback. Every successful detail fetch calls
     * each entry with the new record.
     */
    Map<String, GoodsInfoCallback> goodsListeners = new HashMap<>();
    /**
     * Notified from onKeyDown, but only when the video player consumes the back press.
     */
    Map<String, BackListener> backListeners = new HashMap<>();

    /**
     * A second call with a tag that is already present is ignored and the first listener keeps the
     * tag. To replace a listener, call removeBackListener first.
     */
    public void addListener(String tag, BackListener backListener) {
        if (!backListeners.containsKey(tag)) {
            backListeners.put(tag, backListener);
        }
    }

    /**
     * Removing a tag that is not present does nothing.
     */
    public void removeBackListener(String tag) {
        if (backListeners.containsKey(tag)) {
            backListeners.remove(tag);
        }
    }

    /**
     * Same rule as addListener: the first callback registered under a tag wins until
     * removeGoodsListener clears it.
     */
    public void addGoodsListener(String tag, GoodsInfoCallback gil) {
        if (!goodsListeners.containsKey(tag)) {
            goodsListeners.put(tag, gil);
        }
    }

    public void removeGoodsListener(String tag) {
        if (goodsListeners.containsKey(tag)) {
            goodsListeners.remove(tag);
        }
    }

    /** Only owners of the goods may review it. */
    public boolean canComment(GoodsInfo goodsInfo) {
        // Reads ownership from the record passed in, not from the activity's goodsInfo field.
        return isOwned(goodsInfo);
    }

    public interface GoodsInfoCallback {
        /**
         * Called from requestGoodsDetail's success path before message 1001 is posted, so each
         * callback sees the new record before the header is repainted.
         */
        void onGoodsLoaded(GoodsInfo info);
    }

    public interface BackListener {
        /**
         * Invoked for each registered listener when JZVideoPlayerStandard.backPress returns true;
         * the activity then consumes the key.
         */
        void onBack();
    }

    /**
     * Created during field initialisation on the main thread, so handleMessage runs there. Every
     * message first syncs the cart button with goodsInfo.isCartExist; the switch then handles 1001
     * loaded detail, 1002 and 1004 cart added or removed, 1003, 1005 and 1006 toasts, and 10011
     * offline.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            refreshCartButton();
            switch (msg.what) {
                // The detail has arrived. Hide the overlay, show the cart button only for unowned
                // goods available on this device, and fill the icon, stars and counts.
                case 1001:
                    loadingView.setVisibility(View.GONE);
                    refreshCartVisibility();
                    GoodsInfo.GameBean gameBean = goodsInfo.getGamesMap().get(commonModuleMng.deviceType);
                    String picurl = goodsInfo.getGoodsdetail().getPicurl();
                    // Glide refuses to start a load for a destroyed activity, so the icon is
                    // skipped when the response lands after onDestroy.
                    if (!isDestroyed()) {
                        Glide.with(context)
                                .load(goodsInfo.getGoodsdetail().getIconurl())
                                .into(icon);
                    }
                    // With no variant for this device type, the stars, the grade and the download
                    // count all show 0. Otherwise the text is the grade, its unit string, two
                    // spaces, then the count and its unit string.
                    float level = gameBean == null ? 0 : gameBean.getLevel();
                    starBar.setStarMark(level);
                    tvName.setText(goodsInfo.getGoodsdetail().getGoodsname());
                    String down = gameBean == null ? "0" : "" + gameBean.getCount();
                    String grade = gameBean == null ? "0" : "" + gameBean.getLevel();
                    infoMark.setText(grade + getString(R.string.app_info_74) + "  " + down + getString(R.string.app_info_75));
                    // Only launch type 1003 starts without a record, so only here are the title
                    // and the download button built from the fetched data. For types 1001 and
                    // 1002, onResume already ran showGoodsState with the intent record.
                    if (launchType == 1003) {
                        if (goodsInfo != null) {
                            title.setText(goodsInfo.getGoodsdetail().getGoodsname());
                        }
                        showGoodsState();
                    }
                    break;
                // The add succeeded. refreshCartButton above has already switched the icon, and a
                // dialog confirms the change.
                case 1002:
                    btnCart.setText(R.string.remov_cart);
                    String hint = getString(R.string.add_shoping_cart_hint);
                    showInfoDialog(hint);
                    break;
                // The removal succeeded. The label returns to add and a dialog confirms.
                case 1004:
                    btnCart.setText(R.string.add_to_shopping_cart);
                    String hint2 = getString(R.string.remove_shoping_cart_hint);
                    showInfoDialog(hint2);
                    break;
                case 1003:
                    showLongToast(getString(R.string.app_info_115));
                    break;
                case 1005:
                    showLongToast(getString(R.string.request_param_error));
                    break;
                case 1006:
                    showLongToast(getString(R.string.had_add_to_cart));
                    break;
                // Posted by onResume with a 2000 ms delay when there is no network. It shows the
                // failure text in the overlay without the spinner, plus a toast.
                case 10011:
                    progressBarLoad.setVisibility(View.GONE);
                    tvInfo.setText(getString(R.string.brvah_load_failed));
                    loadingView.setVisibility(View.VISIBLE);
                    Toast.makeText(GameDetailActivity.this.context, getString(R.string.Network_unavailable), Toast.LENGTH_SHORT)
                            .show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The cart button is visible only when isHave is not 1 and a variant exists for the current
     * device type. For example, isHave 0 with no variant for this device hides it, and so does
     * isHave 1 with a variant.
     */
    private void refreshCartVisibility() {
        GoodsInfo.GameBean currentGame = goodsInfo.getGamesMap().get(commonModuleMng.deviceType);
        if (goodsInfo.getIsHave() != 1 && currentGame != null) {
            btnCart.setVisibility(View.VISIBLE);
        } else {
            btnCart.setVisibility(View.GONE);
        }
    }

    /**
     * With a variant for this device type, the button is enabled in state 0 and shows
     * formatPrice's text. Without one, it is disabled in state 3 with the app_info_72 text at
     * progress 0.
     */
    private void refreshDownloadButton() {
        if (goodsInfo.getGamesMap().keySet().contains(commonModuleMng.deviceType)) {
            download.setEnabled(true);
            download.setState(0);
            String gameSpace = formatPrice(goodsInfo);
            download.setCurrentText(gameSpace);
        } else {
            download.setEnabled(false);
            download.setState(3);
            download.setProgressText(getString(R.string.app_info_72), 0);
        }
    }


    /**
     * Message 100 counts as a purchase only when goodsInfo is loaded and isOwned already reports
     * it owned. Any other message, or 100 for unloaded or unowned goods, takes the failure branch.
     * Both branches toast only when app.test is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getMessage() == 100 && goodsInfo != null && isOwned(goodsInfo)) { // a purchase on another screen is not this page's
            showToastIf("用户免费购买，支付成功了，赶快去刷新哦" + event.getMessage(), app.test);
            onPurchased(goodsInfo);
        } else {
            showToastIf("支付失败" + event.getMessage(), app.test);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GearEvent event) {
        // extra2 is cast before the message code is checked, so every GearEvent delivered here
        // must carry a TaskPathBean or null in that slot.
        TaskPathBean taskPathBean = (TaskPathBean) event.getProgress().extra2;
        // Acts only for events whose extra1 equals the shown goodsInfo and whose task is a
        // background one. 2012 forces button state 5 and relabels it through
        // refreshButtonForProgress, and 2010 shows the gear error text.
        if (event.getMessage() == 2012) {
            if (event.getProgress().extra1 != null && event.getProgress().extra1.equals(goodsInfo) && taskPathBean != null && taskPathBean.isBackground) {
                download.setState(5);
                refreshButtonForProgress(event.getProgress());
            }
        } else if (event.getMessage() == 2011) {
            if (event.getProgress().extra1 != null && event.getProgress().extra1.equals(goodsInfo) && taskPathBean != null) {
                if (taskPathBean.isBackground) {
                }
            }
        } else if (event.getMessage() == 2010) {
            if (event.getProgress().extra1 != null && event.getProgress().extra1.equals(goodsInfo) && taskPathBean != null && taskPathBean.isBackground) {
                download.setCurrentText(getString(R.string.gear_error));
            }
        } else if (event.getMessage() == 2009) {
            if (event.getProgress().extra1 != null && event.getProgress().extra1.equals(goodsInfo) && taskPathBean != null) {
                if (taskPathBean.isBackground) {

                }
            }
        }

    }

    /**
     * Order matters here. bind needs the content view, EventBus must be registered before events
     * can arrive, and downloadListener must exist before onResume's showGoodsState may register it
     * on a task.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: ");
        Log.d(TAG, "onCreate: msgService ==" + commonModuleMng.gearService);
        setContentView(R.layout.activity_gamedetail);
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy. EventBus throws if the same subscriber registers
        // twice, so this belongs in onCreate and not in onResume.
        EventBus.getDefault().register(this);
        setupToolbar(toolbar, true, "");
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
        // Registers this activity under its simple class name; onDestroy removes the same tag
        // through removeListener.
        addListener(GameDetailActivity.class.getSimpleName(), this);
        downloadListener = new DownloadListener(GameDetailActivity.class.getSimpleName());
        percentFormat = NumberFormat.getPercentInstance();
        // 保留两位小数点
        percentFormat.setMinimumFractionDigits(2);
        Intent intent = getIntent();
        // The default is -1 when the extra is missing. No case then matches, goodsId stays null,
        // and loadGoodsDetail shows the exception hint instead of requesting.
        launchType = intent.getIntExtra("TAG", -1);
        switch (launchType) {
            case 1001:
                goodsInfo = (GoodsInfo) intent.getSerializableExtra("localBean");
                if (goodsInfo != null) {
                    goodsId = goodsInfo.getGoodsid();
                    title.setText(goodsInfo.getGoodsdetail().getGoodsname());
                }
                break;
            case 1002:
                goodsInfo = (GoodsInfo) intent.getSerializableExtra("localBean");
                if (goodsInfo != null) {
                    title.setText(goodsInfo.getGoodsdetail().getGoodsname());
                    goodsId = goodsInfo.getGoodsid();
                }
                break;
            case 1003:
                // Type 1003 puts a plain id string under the same "localBean" key that the other
                // types use for a serialized record.
                goodsId = intent.getStringExtra("localBean");
                break;
        }
        tabPages = new ArrayList<>();
        // Each tab fragment receives its own tab title as the "content" argument.
        gameFragment = new GameDetailFragment();
        Bundle bd = new Bundle();
        bd.putString("content", getString(R.string.app_info_3));
        gameFragment.setArguments(bd);
        discussFragment = new DiscussFragment();
        Bundle bd1 = new Bundle();
        bd1.putString("content", getString(R.string.app_info_4));
        discussFragment.setArguments(bd1);
        tabPages.add(new Pair<>(getString(R.string.app_info_3), gameFragment));
        tabPages.add(new Pair<>(getString(R.string.app_info_4), discussFragment));
        // FragmentPagerAdapter keeps fragments it has created in the FragmentManager, so getItem
        // runs only for positions that are not yet attached.
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(tabPagerAdapter);
        tab.setupWithViewPager(viewPager);
        bindClickListeners();
    }


    /**
     * Icon and label depend only on goodsInfo.isCartExist. A null goodsInfo shows the add state.
     */
    private void refreshCartButton() {
        if (goodsInfo != null && goodsInfo.isCartExist()) {
            Drawable dw = context.getDrawable(R.mipmap.cart_added);
            btnCart.setCompoundDrawablesWithIntrinsicBounds(dw, null, null, null);
            btnCart.setText(R.string.remov_cart);
        } else {
            Drawable dw = context.getDrawable(R.mipmap.cart_not_added);
            btnCart.setCompoundDrawablesWithIntrinsicBounds(dw, null, null, null);
            btnCart.setText(R.string.add_to_shopping_cart);
        }
    }

    /**
     * Asks before downloading over a non-Wi-Fi network while remindNetwork is set. pos 0 keeps the
     * reminder and stops; pos 1 clears it and continues. Without the prompt, it goes straight to
     * handleDownloadAction.
     */
    private void start() {
        if (commonModuleMng.remindNetwork && !NetworkUtils.isWifiConnected(GameDetailActivity.this)) {
            showConfirmDialog(false, getString(R.string.notifyTitle), getString(R.string.app_info_137), new com.necer.ndialog.a_2.c() {
                @Override
                public void a(int pos) {
                    switch (pos) {
                        case 0:
                            commonModuleMng.remindNetwork = true;
                            break;
                        case 1:
                            commonModuleMng.remindNetwork = false;
                            // remindNetwork is cleared before this call, so if
                            // handleDownloadAction reaches confirmAndCreateTask it skips that
                            // method's identical prompt.
                            handleDownloadAction();
                            break;
                        default:
                            break;
                    }
                }
            });
        } else {
            handleDownloadAction();
        }
    }

    /**
     * Advances the existing task one step based on its status. NONE, PAUSE and ERROR resume,
     * LOADING pauses, and FINISH installs or opens. A task whose file has disappeared is removed
     * and recreated. With no task at all, control passes to confirmAndCreateTask.
     */
    private void handleDownloadAction() {

        if (downloadTask == null) {
            confirmAndCreateTask();
            return;
        }
        String filePath = downloadTask.progress.filePath;
        // A task without a file path is left untouched and the button is not repainted.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File apkFile = new File(filePath);
        switch (downloadTask.progress.status) {
            case com.lzy.okgo.model.Progress.NONE:
            case com.lzy.okgo.model.Progress.PAUSE:
            case com.lzy.okgo.model.Progress.ERROR:
                // Resuming needs the partial file. Without it, remove(true) drops the record and
                // its file, and a fresh task is created.
                if (!apkFile.exists()) {
                    downloadTask.remove(true);
                    confirmAndCreateTask();
                    return;
                }
                downloadTask.start();
                break;
            // A tap while loading pauses the task. If the file is gone, the task is rebuilt
            // instead and the method returns before the repaint.
            case Progress.LOADING:
                if (apkFile.exists()) {
                    downloadTask.pause();
                    break;
                }
                downloadTask.remove(true);
                confirmAndCreateTask();
                return;
            // Version codes of the APK file and of the installed package are read before the file
            // check. If isApkInstalled is true, a newer file installs and an equal or older one
            // launches; for example, file 12 over installed 10 installs, while 10 over 10
            // launches. If it is false, the APK is installed directly.
            case com.lzy.okgo.model.Progress.FINISH:
                String packageName = gameBean.getPackagename();
                int fileVersion1 = AppUtil.getApkVersionCode(context, apkFile.getPath());
                int versionCode1 = AppUtil.getInstalledVersionCode(context, packageName);
                if (apkFile.exists()) {
                    boolean apkValid = AppUtil.isApkInstalled(context, apkFile);
                    if (apkValid) {
                        if (fileVersion1 > versionCode1) {
                            AppUtil.installApk(context, apkFile);
                            break;
                        } else {
                            AppUtil.launchApk(context, apkFile.getPath());
                        }
                    } else {
                        AppUtil.installApk(context, apkFile);
                    }
                } else {
                    // The finished file is gone. An installed package is opened; otherwise the
                    // finished record is dropped and the download starts over.
                    boolean installed = AppUtil.isAppInstalled(context, packageName);
                    if (installed) {
                        AppUtil.openApp(context, packageName);
                    } else {
                        downloadTask.remove(true);
                        confirmAndCreateTask();
                    }
                    return;
                }
                break;
            default:
                break;
        }
        // Reached after a resume, a pause or an install or launch. The early returns above skip it
        // because confirmAndCreateTask repaints on its own.
        updateProgressUi(downloadTask.progress);
    }

    /**
     * The same non-Wi-Fi prompt as start. Here pos 1 creates the task before clearing
     * remindNetwork, and pos 0 returns with the reminder still set.
     */
    private void confirmAndCreateTask() {
        if (commonModuleMng.remindNetwork && !NetworkUtils.isWifiConnected(GameDetailActivity.this)) {
            showConfirmDialog(false, getString(R.string.notifyTitle), getString(R.string.app_info_137),
                    new com.necer.ndialog.a_2.c() {
                        @Override
                        public void a(int pos) {
                            switch (pos) {
                                case 0:
                                    commonModuleMng.remindNetwork = true;
                                    return;
                                case 1:
                                    createDownloadTask();
                                    commonModuleMng.remindNetwork = false;
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
        } else {
            createDownloadTask();
        }
    }

    /**
     * startDownload, from GameBaseActivity, decides whether a download begins. On true, the task
     * is looked up with the same key showGoodsState uses and registered with a new listener under
     * this class's tag, and the button is then repainted from whatever task downloadTask holds.
     */
    private void createDownloadTask() {
        if (startDownload(goodsInfo, downloadListener)) {
            GoodsInfo.GameBean gameBean = goodsInfo.getGamesMap().get(commonModuleMng.deviceType);
            if (gameBean != null) {
                String url = commonModuleMng.buildDownloadKey(goodsInfo.getGoodsid(), gameBean.getDownurl());
                if (OkDownload.getInstance().hasTask(url)) {
                    downloadTask = OkDownload.getInstance()
                            .getTask(url)
                            .register(new DownloadListener(GameDetailActivity.class.getSimpleName()));
                }
                updateProgressUi(downloadTask.progress);
            } else {
                // Goods without a variant for the current device type get a plain toast instead of
                // a task.
                Toast.makeText(this, "nothing  .......GameDetailActivity", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Chooses the button text after updateProgressUi has set the state. The gear checks come first
     * and can lock the button with the gear error text and return early. After that, states 0 to 4
     * show a status word to owners and the price to everyone else, and state 5 works out install,
     * open, download or an error text.
     */
    private void refreshButtonForProgress(com.lzy.okgo.model.Progress progress) {
        Log.d(TAG, "showTheButton: " + download.getProgress());
        GoodsInfo game = (GoodsInfo) progress.extra1;
        TaskPathBean taskPathBean = (TaskPathBean) progress.extra2;
        // Device type 1 needs a gear step after downloading. A finished download with no
        // TaskPathBean is locked with the gear error text.
        if (taskPathBean == null && commonModuleMng.deviceType.equals("1") && progress.status == Progress.FINISH) {
            download.setProgress(0);
            download.setEnabled(false);
            download.setState(5);
            download.setProgressText(getString(R.string.gear_error), 0);
            return;
        } else if (taskPathBean != null && taskPathBean.isBackground && taskPathBean.stage != 2012) {
            if (commonModuleMng.gearService == null) {
                download.setEnabled(true);
            } else if (commonModuleMng.gearService.taskList.contains(taskPathBean)) {
                download.setProgress(0);
                download.setEnabled(false);
                download.setState(5);
                download.setProgressText(getString(R.string.gear_error), 0);
                return;
            } else {
                download.setEnabled(true);
            }
        } else if (taskPathBean != null && taskPathBean.isBackground && taskPathBean.stage == 2012) {
            if (commonModuleMng.deviceType.equals("1") && progress.status == Progress.FINISH) {
                download.setEnabled(true);
            }
        } else {
            Log.d(TAG, "refresh: iiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiii");
        }
        // A size() >= 0 test holds for any list, so isOwned alone decides between the status word
        // and formatPrice's text in each of the state branches below.
        if (download.getState() == 0) {
            if ((commonModuleMng.ownedGoods.size() >= 0) && isOwned(game)) {
                download.setCurrentText(getString(R.string.download));
            } else {
                String gameSpace = formatPrice(game);
                download.setCurrentText(gameSpace);
            }
            return;
        }
        if (download.getState() == 3) {
            if ((commonModuleMng.ownedGoods.size() >= 0) && isOwned(game)) {
                download.setCurrentText(getString(R.string.continue_));
            } else {
                String gameSpace = formatPrice(game);
                download.setCurrentText(gameSpace);
            }
            return;
        }
        if (download.getState() == 1) {
            if ((commonModuleMng.ownedGoods.size() >= 0) && isOwned(game)) {
                download.setCurrentText(getString(R.string.waitting));
            } else {
                String gameSpace = formatPrice(game);
                download.setCurrentText(gameSpace);
            }
            return;
        }
        if (download.getState() == 4) {
            if ((commonModuleMng.ownedGoods.size() >= 0) && isOwned(game)) {
                download.setCurrentText(getString(R.string.error));
            } else {
                String gameSpace = formatPrice(game);
                download.setCurrentText(gameSpace);
            }
            return;
        }
        // Loading shows the pause label together with the current progress value, so the running
        // bar stays visible under the text.
        if (download.getState() == 2) {
            if ((commonModuleMng.ownedGoods.size() >= 0) && isOwned(game)) {
                download.setProgressText(getString(R.string.pause), download.getProgress());
            } else {
                String gameSpace = formatPrice(game);
                download.setCurrentText(gameSpace);
            }
            return;
        }
        // Sets the state back to 0 before labelling, so the button reads as idle until
        // updateProgressUi sets 5 again on the next repaint.
        if (download.getState() == 5) {
            download.setState(0);
            // The package name comes from the goods in extra1, not from the activity's gameBean.
            String packageName = game.getGamesMap().get(commonModuleMng.deviceType).getPackagename();
            File apkFile = new File(progress.filePath);
            int fileVersion1 = AppUtil.getApkVersionCode(context, apkFile.getPath());
            int versionCode1 = AppUtil.getInstalledVersionCode(context, packageName);

            // Install and open labels require a running gear service, a logged-in user and
            // ownership. Any missing condition falls through to the price text.
            if (commonModuleMng.isServiceRunning() && commonModuleMng.userInfo != null &&
                    commonModuleMng.ownedGoods.size() >= 0 && isOwned(game)) {
                if (apkFile.exists()) {
                    boolean validApk = commonModuleMng.isApkValid(apkFile);
                    // If isApkValid is true, a newer file (for example 12 over installed 10)
                    // offers install and an equal or older one offers open. With a gear record,
                    // only stage 2012 receives these labels; earlier stages show error when
                    // enabled and gear error when disabled.
                    if (validApk) {

                        if (fileVersion1 > versionCode1) {
                            if (taskPathBean != null) {
                                if (taskPathBean.stage == 2012) {
                                    if (download.isEnabled()) {
                                        download.setCurrentText(getString(R.string.install));
                                    } else {
                                        download.setCurrentText(getString(R.string.gear_error));
                                    }
                                } else {
                                    if (download.isEnabled()) {
                                        download.setCurrentText(getString(R.string.error));
                                    } else {
                                        download.setCurrentText(getString(R.string.gear_error));
                                    }
                                }
                            } else if (download.isEnabled()) {
                                download.setCurrentText(getString(R.string.install));
                            } else {
                                download.setCurrentText(getString(R.string.gear_error));
                            }
                        } else {
                            if (taskPathBean != null) {
                                if (taskPathBean.stage == 2012) {
                                    download.setCurrentText(getString(R.string.open));
                                } else {
                                    if (download.isEnabled()) {
                                        download.setCurrentText(getString(R.string.error));
                                    } else {
                                        download.setCurrentText(getString(R.string.gear_error));
                                    }
                                }
                            } else {
                                download.setCurrentText(getString(R.string.open));
                            }
                        }
                    } else {
                        // The file failed isApkValid. Install is still offered unless a gear
                        // record is short of stage 2012, which gets the error or gear error text.
                        if (taskPathBean != null) {
                            if (taskPathBean.stage == 2012) {
                                download.setCurrentText(getString(R.string.install));
                            } else {
                                if (download.isEnabled()) {
                                    download.setCurrentText(getString(R.string.error));
                                } else {
                                    download.setCurrentText(getString(R.string.gear_error));
                                }
                            }
                        } else if (download.isEnabled()) {
                            download.setCurrentText(getString(R.string.install));
                        } else {
                            download.setCurrentText(getString(R.string.gear_error));
                        }
                    }
                } else {
                    // No file on disk. An installed package offers open, subject to the same gear
                    // stage rule; otherwise the label is download.
                    if (AppUtil.isAppInstalled(context, packageName)) {
                        if (taskPathBean != null) {
                            if (taskPathBean.stage == 2012) {
                                download.setCurrentText(getString(R.string.open));
                            } else {
                                if (download.isEnabled()) {
                                    download.setCurrentText(getString(R.string.error));
                                } else {
                                    download.setCurrentText(getString(R.string.gear_error));
                                }
                            }
                        } else {
                            download.setCurrentText(getString(R.string.open));
                        }
                    } else {
                        download.setCurrentText(getString(R.string.download));


                    }
                }
            } else {
                // Users who do not meet the conditions above, including non-owners, see the price
                // text.
                String gameSpace = formatPrice(game);
                download.setCurrentText(gameSpace);
            }
        }
    }


    /**
     * Refetches the detail on every resume, so ownership and cart changes made on other screens
     * show up. showGoodsState then paints from the record already held while the fetch is in
     * flight.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
        MobclickAgent.onPageStart(GameDetailActivity.class.getSimpleName());
        MobclickAgent.onResume(context);
        loadGoodsDetail();
        // When offline, the fetch has already shown its failure state. 10011 repeats it after 2 s,
        // and the button is not painted on this resume.
        if (!NetworkUtils.isNetworkAvailable(this)){
            messageHandler.sendEmptyMessageDelayed(10011,2000);
            return;
        }
        showGoodsState();
    }

    /**
     * Returns at once while goodsInfo is null. Otherwise it finds this goods' task by its download
     * key, registers downloadListener on it and paints from its progress. With no task, owners see
     * open or download depending on whether the package is installed, and everyone else sees
     * refreshDownloadButton's state.
     */
    private void showGoodsState() {
        if (goodsInfo == null) {
            return;
        }
        refreshCartVisibility();
        gameBean = goodsInfo.getGamesMap().get(commonModuleMng.deviceType);
        if (gameBean != null) {
            String url = commonModuleMng.buildDownloadKey(goodsInfo.getGoodsid(), gameBean.getDownurl());
            if (OkDownload.getInstance().hasTask(url)) {
                downloadTask = OkDownload.getInstance()
                        .getTask(url)
                        .register(downloadListener);
            }
        }

        // updateProgressUi sets progress as fraction × 100, so the maximum must be 100; for
        // example, fraction 0.37 fills 37 of 100.
        download.setMaxProgress(100);
        if (downloadTask != null) {
            updateProgressUi(downloadTask.progress);
        } else {

            // This path requires a non-empty ownedGoods list in addition to isOwned, which differs
            // from the checks in refreshButtonForProgress.
            if (commonModuleMng.ownedGoods.size() > 0 && isOwned(goodsInfo)) {
                if (goodsInfo.getGamesMap().keySet().contains(commonModuleMng.deviceType)) {
                    if (gameBean != null && gameBean.getPackagename() != null) {
                        boolean installed = AppUtil.isAppInstalled(context, gameBean.getPackagename());
                        if (installed) {
                            download.setCurrentText(getString(R.string.open));
                        } else {
                            download.setCurrentText(getString(R.string.download));
                        }
                    } else {
                        download.setCurrentText(getString(R.string.download));
                    }
                } else {
                    refreshDownloadButton();
                }
            } else {
                refreshDownloadButton();
            }

        }

        // Posted so that it runs after the current layout pass, when the tab views exist. It
        // applies 60 dp margins on each side of every tab.
        tab.post(new Runnable() {
            @Override
            public void run() {
                setTabPadding(tab, 60, 60);
            }
        });
    }

    /**
     * Releases every video player, so playback stops while the page is hidden.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause: ");
        JZVideoPlayerStandard.releaseAllVideos();
        MobclickAgent.onPageEnd(GameDetailActivity.class.getSimpleName());
        MobclickAgent.onPause(context);
    }

    /**
     * When the video player handles back, each BackListener is told and the key is consumed.
     * Otherwise the default back handling runs and closes the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (JZVideoPlayerStandard.backPress()) {
                    for (String key : backListeners.keySet()) {
                        BackListener backListener = backListeners.get(key);
                        if (backListener != null) {
                            backListener.onBack();
                        }
                    }
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Wires the cart button, the retry overlay and the download button. The cart and download
     * handlers read goodsInfo and gameBean, so they expect the record to be loaded.
     */
    private void bindClickListeners() {
        btnCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users get a prompt. pos 1 opens LoginActivity, and any other choice
                // does nothing.
                if (commonModuleMng.userInfo == null) {
                    showConfirmDialog(false, getString(R.string.notifyTitle),
                            getString(R.string.app_info_39), new com.necer.ndialog.a_2.c() {
                                @Override
                                public void a(int pos) {
                                    switch (pos) {
                                        case 1:
                                            Intent intent = new Intent(context, LoginActivity.class);
                                            startActivity(intent);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
                } else {
                    // Acts as a toggle: goods already in the cart are removed through
                    // deleteCartItem, otherwise addToCart runs.
                    if (goodsInfo.isCartExist()) {
                        deleteCartItem(goodsId, gameBean.getGameid(), new StringCallback() {
                            @Override
                            public void onStart(Request<String, ? extends Request> request) {
                                super.onStart(request);
                                btnCart.setEnabled(false);
                            }

                            @Override
                            public void onSuccess(Response<String> response) {
                                String data = response.body();
                                String decrypt2Json = data;
                                // If decryption throws, the raw body is parsed as JSON instead.
                                try {
                                    decrypt2Json = CryptoUtils.decrypt(data, "YOUR_DES_KEY");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    JSONObject resultJson = new JSONObject(decrypt2Json);
                                    // 0000 clears the cart flag and posts 1004, 2222 posts 1005
                                    // and 9999 posts 1003. Other codes, a missing responseCode or
                                    // unparseable JSON change nothing.
                                    String responseCode = (String) resultJson.get("responseCode");
                                    if (responseCode.equals("0000")) {
                                        goodsInfo.setCartExist(false);
                                        messageHandler.sendEmptyMessage(1004);
                                    } else if (responseCode.equals("2222")) {
                                        messageHandler.sendEmptyMessage(1005);
                                    } else if (responseCode.equals("9999")) {
                                        messageHandler.sendEmptyMessage(1003);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                Log.d(TAG, "onResponse: xx" + response.body());
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                btnCart.setEnabled(true);
                            }
                        });
                    } else {
                        addToCart();
                    }


                }
            }
        });
        // Tapping the failure overlay retries the detail fetch.
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadGoodsDetail();
            }
        });
        // handleGoodsClick, from GameBaseActivity, gates the tap and ends it on false. Offline
        // taps get a toast and stop before any task work.
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!handleGoodsClick(goodsInfo)) {
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    Toast.makeText(context, context.getString(R.string.Network_unavailable), Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                // With an existing task, device type 1 goes through gear when gearDir exists,
                // while other device types open a fully downloaded and installed app or fall back
                // to start().
                if (downloadTask != null) {
                    if ("1".equals(commonModuleMng.deviceType)) {
                        if (gearDir.exists()) {
                            // The download is complete (currentSize equals totalSize) and the
                            // package is installed. Stage 2012 opens the app; otherwise gear is
                            // launched again with flag false, and the button is repainted 1200 ms
                            // later.
                            if (gameBean != null && downloadTask != null && downloadTask.progress.currentSize == downloadTask.progress.totalSize
                                    && gameBean.getPackagename() != null && AppUtil.isAppInstalled(context, gameBean.getPackagename())) {
                                TaskPathBean taskPathBean = (TaskPathBean) downloadTask.progress.extra2;
                                if (taskPathBean != null && taskPathBean.stage == 2012) {
                                    AppUtil.openApp(context, gameBean.getPackagename());
                                } else {
                                    Pair stringCallBackPair = new Pair<>(GameDetailActivity.class.getSimpleName(), GameDetailActivity.this);
                                    launchGear(downloadTask.progress, goodsInfo, stringCallBackPair, false);
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            updateProgressUi(downloadTask.progress);
                                            Log.d(TAG, "onClick: 66666666");
                                        }
                                    }, 1200);

                                }
                                return;
                            } else {
                                // Not both complete and installed. A gear record short of stage
                                // 2012 relaunches gear with flag true; no record, or stage 2012,
                                // falls to start(), which resumes, pauses, installs or opens.
                                TaskPathBean taskPathBean = (TaskPathBean) downloadTask.progress.extra2;
                                if (taskPathBean != null && taskPathBean.stage != 2012) {
                                    Pair stringCallBackPair = new Pair<>(GameDetailActivity.class.getSimpleName(), GameDetailActivity.this);
                                    launchGear(downloadTask.progress, goodsInfo, stringCallBackPair, true);
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            updateProgressUi(downloadTask.progress);
                                            Log.d(TAG, "onClick: 555555");
                                        }
                                    }, 1200);
                                } else {
                                    start();
                                }
                            }
                        } else {
                            // gearDir is missing. pos 1 opens WebTutorialActivity with
                            // commonModuleMng.selectedTutorial under "TAG"; pos 0 and any other
                            // choice just close.
                            showConfirmDialog(false, getString(R.string.notifyTitle), getString(R.string.app_info_60),
                                    new com.necer.ndialog.a_2.c() {
                                        @Override
                                        public void a(int pos) {
                                            switch (pos) {
                                                default:
                                                case 0:
                                                    break;
                                                case 1:
                                                    Intent intent = new Intent(context, WebTutorialActivity.class);
                                                    intent.putExtra("TAG", commonModuleMng.selectedTutorial);
                                                    startActivity(intent);
                                                    break;

                                            }
                                        }
                                    });
                        }
                    } else {
                        // Other device types open the app directly once the file is complete and
                        // the package is installed; any other case goes through start().
                        if (gameBean != null && downloadTask != null && downloadTask.progress.currentSize == downloadTask.progress.totalSize
                                && gameBean.getPackagename() != null && AppUtil.isAppInstalled(context, gameBean.getPackagename())) {
                            AppUtil.openApp(context, gameBean.getPackagename());
                            return;
                        }
                        start();
                    }
                } else {
                    // No task yet. An installed package opens at once. Otherwise a new download
                    // starts, gated on gearDir for device type 1 and on the Wi-Fi prompt for every
                    // device type.
                    String packageName = gameBean.getPackagename();
                    boolean installed = AppUtil.isAppInstalled(context, packageName);
                    if (installed) {
                        AppUtil.openApp(context, packageName);
                    } else {
                        if ("1".equals(commonModuleMng.deviceType)) {
                            if (gearDir.exists()) {
                                if (commonModuleMng.remindNetwork && !NetworkUtils.isWifiConnected(context)) {
                                    showConfirmDialog(false, getString(R.string.notifyTitle), getString(R.string.app_info_137),
                                            new com.necer.ndialog.a_2.c() {
                                                @Override
                                                public void a(int pos) {
                                                    switch (pos) {
                                                        case 0:
                                                            commonModuleMng.remindNetwork = true;
                                                            return;
                                                        case 1:
                                                            commonModuleMng.remindNetwork = false;
                                                            // A true result means a task now exists, so
                                                            // getDownloadTask fetches it into downloadTask
                                                            // before the first repaint.
                                                            if (startDownload(goodsInfo, downloadListener)) {
                                                                downloadTask = getDownloadTask(goodsInfo);
                                                                updateProgressUi(downloadTask.progress);
                                                            }
                                                            break;
                                                        default:
                                                            break;
                                                    }
                                                }
                                            });
                                } else {
                                    if (startDownload(goodsInfo, downloadListener)) {
                                        downloadTask = getDownloadTask(goodsInfo);
                                        updateProgressUi(downloadTask.progress);
                                    }
                                }
                            } else {
                                showConfirmDialog(false, getString(R.string.notifyTitle), getString(R.string.app_info_60),
                                        new com.necer.ndialog.a_2.c() {
                                            @Override
                                            public void a(int pos) {
                                                switch (pos) {
                                                    default:
                                                    case 0:
                                                        break;
                                                    case 1:
                                                        Intent intent = new Intent(context, WebTutorialActivity.class);
                                                        intent.putExtra("TAG", commonModuleMng.selectedTutorial);
                                                        startActivity(intent);
                                                        break;
                                                }
                                            }
                                        });
                            }
                        } else {
                            if (commonModuleMng.remindNetwork && !NetworkUtils.isWifiConnected(context)) {
                                showConfirmDialog(false, getString(R.string.notifyTitle), getString(R.string.app_info_137),
                                        new com.necer.ndialog.a_2.c() {
                                            @Override
                                            public void a(int pos) {
                                                switch (pos) {
                                                    case 0:
                                                        commonModuleMng.remindNetwork = true;
                                                        return;
                                                    case 1:
                                                        commonModuleMng.remindNetwork = false;
                                                        if (startDownload(goodsInfo, downloadListener)) {
                                                            downloadTask = getDownloadTask(goodsInfo);
                                                            updateProgressUi(downloadTask.progress);
                                                        }
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            }
                                        });
                            } else {
                                if (startDownload(goodsInfo, downloadListener)) {
                                    downloadTask = getDownloadTask(goodsInfo);
                                    updateProgressUi(downloadTask.progress);
                                }
                            }
                        }
                    }
                }

            }
        });
    }


    /**
     * 将商品加入购物车
     */
    private void addToCart() {
        // Offline stops before any request is built. The params carry userid only when logged in,
        // plus goodsid and the current variant's gameid; a JSONException skips setParams, and the
        // request is still sent.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, getString(R.string.Network_unavailable), Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        RequestJson requestJson = new RequestJson();
        JSONObject jsonObject = new JSONObject();
        try {
            if (commonModuleMng.userInfo != null) {
                jsonObject.put("userid", commonModuleMng.userInfo.getUserid());
            }
            jsonObject.put("goodsid", goodsId);
            jsonObject.put("gameid", gameBean.getGameid());
            requestJson.setParams(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestJson.setUrl(ApiConfig.BASE_URL + "/goods/addCart");
        // The button is disabled for the request's lifetime: onStart turns it off and onFinish
        // turns it back on.
        HttpClient.getInstance(GameDetailActivity.this.context).post(requestJson, new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                btnCart.setEnabled(false);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                btnCart.setEnabled(true);
            }

            @Override
            public void onSuccess(Response<String> response) {
                String data = response.body();
                String decrypt2Json = data;
                try {
                    // If decryption throws, the raw body is parsed instead.
                    decrypt2Json = CryptoUtils.decrypt(data, "YOUR_DES_KEY");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    JSONObject resultJson = new JSONObject(decrypt2Json);
                    // 0000 sets the cart flag and posts 1002, 9999 posts 1003, 2222 posts 1005 and
                    // 4453 posts 1006. Other codes, a missing code or bad JSON change nothing.
                    String responseCode = (String) resultJson.get("responseCode");
                    if (responseCode.equals("0000")) {
                        goodsInfo.setCartExist(true);
                        messageHandler.sendEmptyMessage(1002);
                    } else if (responseCode.equals("9999")) {
                        messageHandler.sendEmptyMessage(1003);
                    } else if (responseCode.equals("2222")) {
                        messageHandler.sendEmptyMessage(1005);
                    } else if (responseCode.equals("4453")) {
                        //商品已存在于购物车中
                        messageHandler.sendEmptyMessage(1006);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.d(TAG, "onResponse: xx" + response.body());
            }
        });
    }

    /**
     * 加载商品详情
     */
    private void loadGoodsDetail() {
        // The loading overlay is shown first, so an empty id leaves the spinner visible alongside
        // the hint toast. Otherwise the params carry userid when logged in, plus currency,
        // language and goodsid.
        progressBarLoad.setVisibility(View.VISIBLE);
        tvInfo.setText(getString(R.string.brvah_loading));
        loadingView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(goodsId)) {
            showToastIf(getString(R.string.hint_game_detail_exception), true);
            return;
        }
        RequestJson requestJson = new RequestJson();
        JSONObject jsonObject = new JSONObject();
        try {
            if (commonModuleMng.userInfo != null) {
                jsonObject.put("userid", commonModuleMng.userInfo.getUserid());
            }
            jsonObject.put("currency", commonModuleMng.currency);
            jsonObject.put("language", commonModuleMng.language);
            jsonObject.put("goodsid", goodsId);
            requestJson.setParams(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestJson.setUrl(ApiConfig.BASE_URL + "/goods/queryGoodsDetail");
        requestGoodsDetail(requestJson);
    }

    /**
     * When offline, it shows the failure overlay and a toast without sending anything. On 0000 it
     * replaces goodsInfo with a Gson parse of the "goodsInfo" object, calls every
     * GoodsInfoCallback, and posts 1001. Any other code, or a JSON error, posts 1003.
     */
    private synchronized void requestGoodsDetail(RequestJson requestJson) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            progressBarLoad.setVisibility(View.GONE);
            tvInfo.setText(getString(R.string.brvah_load_failed));
            loadingView.setVisibility(View.VISIBLE);
            Toast.makeText(context, getString(R.string.Network_unavailable), Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        HttpClient.getInstance(this.context)
                .post(requestJson, new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String data = response.body();
                        try {
                            // Falls back to the raw body when decryption throws.
                            data = CryptoUtils.decrypt(data, "YOUR_DES_KEY");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.d(TAG, "onSuccess: xx" + data);
                        try {
                            JSONObject resultJson = new JSONObject(data);

                            String responseCode = (String) resultJson.get("responseCode");
                            if (responseCode.equals("0000")) {
                                JSONObject resultInfoJson = (JSONObject) resultJson.get("goodsInfo");
                                // A new instance on every fetch. The GearEvent handler and
                                // onPurchased therefore match task extra1 against goodsInfo with
                                // equals rather than identity.
                                goodsInfo = new Gson().fromJson(resultInfoJson.toString(), GoodsInfo.class);
                                for (String key : goodsListeners.keySet()) {
                                    GoodsInfoCallback goodsInfoCallback = goodsListeners.get(key);
                                    if (goodsInfoCallback != null) {
                                        goodsInfoCallback.onGoodsLoaded(goodsInfo);
                                    }
                                }
                                messageHandler.sendEmptyMessage(1001);
                            } else {
                                messageHandler.sendEmptyMessage(1003);
                            }
                        } catch (JSONException e) {
                            // A malformed body or a missing key shows the failure text and posts
                            // the 1003 toast.
                            e.printStackTrace();
                            progressBarLoad.setVisibility(View.GONE);
                            tvInfo.setText(getString(R.string.brvah_load_failed));
                            messageHandler.sendEmptyMessage(1003);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.d(TAG, "onResponse: xx" + response.body());
                    }
                });


    }






    /**
     * Undoes onCreate's registrations: EventBus, this page's listener tag, and this page's tag on
     * the task, so the task no longer calls into the finished activity.
     */
    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy: ");
        EventBus.getDefault().unregister(this);
        removeListener(GameDetailActivity.class.getSimpleName());
        if (downloadTask != null) {
            downloadTask.unRegister(GameDetailActivity.class.getSimpleName());
        }
        super.onDestroy();

    }

    /**
     * Reads TabLayout's private field by reflection, so a design library with another field name
     * makes getDeclaredField throw. Each tab then gets zero padding, equal weight and the given dp
     * margins; for example, 60 dp at density 2.0 becomes 120 px on each side.
     */
    public void setTabPadding(TabLayout tabs, int leftDip, int rightDip) {
        // the tab views live in TabLayout's private "slidingTabIndicator" container
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Converted with the system display metrics, and the cast truncates. For example, 60 dp at
        // density 2.625 gives 157.5, which becomes 157 px.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());
        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 splits the strip equally among all tabs.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }
    @Override
    public void onPayResult(int requestCode, GoodsInfo goodsInfo) {
        switch (requestCode) {
            default:
                Toast.makeText(context, getString(R.string.app_info_121),
                        Toast.LENGTH_SHORT)
                        .show();
                break;
            case 100:
                onPurchased(goodsInfo);
                break;
            case -100:
                break;

        }
    }

    /**
     * Adopts the passed record when it is non-null, marks it owned and hides the cart button. If a
     * task exists for the same goods, the button is only repainted, using getDownloadTask's task,
     * with a toast when there is none. If there is no task, the download begins through start().
     */
    private void onPurchased(GoodsInfo goodsInfo) {
        if (goodsInfo != null) {
            this.goodsInfo = goodsInfo;
        }
        this.goodsInfo.setIsHave(1);
        refreshCartVisibility();
        if (downloadTask != null && downloadTask.progress != null) {
            // extra1 is compared with the parameter, not the field, so a null parameter never
            // matches here.
            if (downloadTask.progress.extra1.equals(goodsInfo)) {
                DownloadTask downloadTask = getDownloadTask(goodsInfo);
                if (downloadTask != null) {
                    updateProgressUi(downloadTask.progress);
                } else {
                    Toast.makeText(context, getString(R.string.app_info_128), Toast.LENGTH_SHORT)
                            .show();
                }
            }
            return;
        }
        start();
    }

    @Override
    public void onZipResult(int requestCode, GoodsInfo goodsInfo) {
        if (100 == requestCode) {

            Log.d(TAG, "onZipResult: xxxxxxxxxxxxx");

        }
    }


    @Override
    public void onGearStart(int code, GoodsInfo info) {

    }

    @Override
    public void onGearPause(int code, GoodsInfo info) {

    }

    @Override
    public void onGearStop(int code, GoodsInfo info) {
    }

    /**
     * Repaints only for code 100, and only when the finished gear run's goods id matches the goods
     * id in the current task's extra1.
     */
    @Override
    public void onGearDone(int code, GoodsInfo info) {
        if (100 == code) {
            GoodsInfo gameInfo = (GoodsInfo) downloadTask.progress.extra1;
            if (info.getGoodsid().equals(gameInfo.getGoodsid())) {
                updateProgressUi(downloadTask.progress);
            }
        }
    }


    /**
     * Specializes the package's DownloadListener for this page. Its tag is what onDestroy
     * unregisters from the task.
     */
    private class DownloadListener extends com.belvonix.lorlavex.downloadmng.DownloadListener {
        DownloadListener(String tag) {
            super(tag);
        }

        @Override
        public void onStart(com.lzy.okgo.model.Progress progress) {
            // On the first start, GearService is bound through commonModuleMng.gearConnection if
            // it is not bound yet, so gear can run after the download. BIND_AUTO_CREATE creates
            // the service when needed.
            if (commonModuleMng.gearService == null) {
                Intent msgServiceConn = new Intent(GameDetailActivity.this.context,
                        GearService.class);
                GameDetailActivity.this.bindService(msgServiceConn,
                        commonModuleMng.gearConnection, Context.BIND_AUTO_CREATE);
            }

        }

        @Override
        public void onProgress(com.lzy.okgo.model.Progress progress) {
            // Every progress tick repaints the button with the new fraction and status.
            Log.d(TAG, "onProgress: " + progress.fraction);
            updateProgressUi(progress);
        }

        @Override
        public void onError(Progress progress) {
            Throwable exception = progress.exception;
            if (exception != null) {
                exception.printStackTrace();
            }
        }

        @Override
        public void onFinish(File file, com.lzy.okgo.model.Progress progress) {
            // Counts the download for the goods in extra1. On device type 1 it hands the file to
            // launchGear with flag true and repaints 1200 ms later.
            GoodsInfo game = (GoodsInfo) progress.extra1;
            updateDownloadCount(game);
            if ("1".equals(commonModuleMng.deviceType)) {
                Pair stringCallBackPair = new Pair<>(GameDetailActivity.class.getSimpleName(), GameDetailActivity.this);
                launchGear(progress, game, stringCallBackPair, true);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateProgressUi(progress);
                    }
                }, 1200);
            }

        }


        @Override
        public void onRemove(com.lzy.okgo.model.Progress progress) {
        }
    }

    /**
     * Maps OkGo's six statuses onto button states 0 to 5, sets progress to fraction × 100 (0.37
     * gives 37), then lets refreshButtonForProgress choose the text.
     */
    private void updateProgressUi(com.lzy.okgo.model.Progress progress) {

        String currentSize = Formatter.formatFileSize(this, progress.currentSize);
        String totalSize = Formatter.formatFileSize(this, progress.totalSize);
        String speedSize = Formatter.formatFileSize(this, progress.speed);
        download.setProgress(progress.fraction * 100);
        Log.d(TAG, "refreshUi: " + download.getProgress());
        // A NONE task that already has bytes (fraction above 0) is handled as paused. PAUSE is
        // written into the Progress object itself, so every holder of that object sees the change.
        if (progress.status == com.lzy.okgo.model.Progress.NONE && progress.fraction > 0) {
            progress.status = Progress.PAUSE;
        }
        switch (progress.status) {
            case com.lzy.okgo.model.Progress.NONE:
                download.setState(0);
                break;
            case com.lzy.okgo.model.Progress.WAITING:
                download.setState(1);
                break;
            case com.lzy.okgo.model.Progress.LOADING:
                download.setState(2);
                break;
            case com.lzy.okgo.model.Progress.PAUSE:
                download.setState(3);
                break;
            case com.lzy.okgo.model.Progress.ERROR:
                download.setState(4);
                break;
            case com.lzy.okgo.model.Progress.FINISH:
                download.setState(5);
                break;
        }

        refreshButtonForProgress(progress);
    }

    /**
     * Serves tabPages in list order, with each pair's first element as the tab title and its
     * second as the page.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {
        TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return (Fragment) tabPages.get(position).second;
        }

        @Override
        public int getCount() {
            return tabPages.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return (CharSequence) tabPages.get(position).first;
        }

    }


}
