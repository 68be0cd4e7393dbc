/*
 * Shows the user's cart loaded from the server, keeps selection and price counters for the items,
 * and starts a free claim, a payment or a download for the selection. loadCart posts the request
 * built by buildCartRequest, rebuilds cartItems and the counters from the decrypted reply, then
 * posts a message to the handler, which updates the list and the button text. The select and
 * delete listeners given to CartAdapter, and toggleSelectAll, change the same counters
 * (selectedCount, totalPrice, selectedPrice) that goCart reads at checkout. onResume and a
 * purchase-success EventBus event call resetAndLoad. onDestroy undoes the EventBus and listener
 * registrations made in onCreate and setupAdapter.
 */
package com.belvonix.lorlavex.shoppingcart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.belvonix.gear.GearService;
import com.belvonix.gear.callback.GearCallback;
import com.belvonix.lorlavex.WebTutorialActivity;
import com.belvonix.lorlavex.bean.GoodsInfo;
import com.belvonix.lorlavex.bean.LiveBean;
import com.belvonix.lorlavex.bean.RequestJson;
import com.belvonix.lorlavex.common.utils.CryptoUtils;
import com.belvonix.lorlavex.common.utils.NetworkUtils;
import com.belvonix.lorlavex.core.R;
import com.belvonix.lorlavex.data.eventbus.MessageEvent;
import com.belvonix.lorlavex.data.gear.GearEvent;
import com.belvonix.lorlavex.downloadmng.DownloadCallback;
import com.belvonix.lorlavex.downloadmng.GameBaseActivity;
import com.belvonix.lorlavex.downloadmng.GameDetailActivity;
import com.belvonix.lorlavex.network.ApiConfig;
import com.belvonix.lorlavex.network.HttpClient;
import com.belvonix.lorlavex.network.callbacks.ActivityCallback;
import com.belvonix.lorlavex.view.StateButton;
import com.belvonix.lorlavex.view.recyclerview.SpaceItemDecoration2;
import com.belvonix.lorlavex.view.recyclerview.pullloadmore.PullLoadMoreRecyclerView;
import com.pingplusplus.android.Pingpp;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车
 */

public class ShoppingCartActivity extends GameBaseActivity implements GearCallback, GameBaseActivity.PayResultListener,
        DownloadCallback, PullLoadMoreRecyclerView.RefreshLoadMoreListener {

    @BindView(R.id.pullLoadMoreRecyclerView)
    PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;

    RecyclerView recyclerView;
    Toolbar toolbar;
    TextView titleView;

    private CartAdapter cartAdapter;

    /**
     * Backing list handed to CartAdapter in setupAdapter, so adds and removes made here appear
     * after the adapter's refreshData.
     */
    ArrayList<LiveBean> cartItems = new ArrayList<LiveBean>();

    /**
     * Rebuilt by collectSelectedGoods on each checkout click; holds only selected items that have
     * a game for the current deviceType.
     */
    ArrayList<GoodsInfo> selectedGoods = new ArrayList<>();


    /**
     * One-based page number sent to the server; reset to 1 on refresh and incremented on
     * load-more.
     */
    private int pageNum = 1;
    /**
     * Also the threshold in loadCart: a reply shorter than this is treated as the last page.
     */
    private int pageSize = 100;
    /**
     * allSelected mirrors the select-all checkbox. totalPrice sums showprice over items that have
     * a game for the current deviceType, and selectedPrice sums those currently selected.
     */
    private boolean allSelected = false;
    private int selectedCount = 0;
    private double totalPrice = 0;
    private double selectedPrice = 0;

    @BindView(R.id.ck_seleced_all)
    CheckBox mSelectAll;

    @BindView(R.id.btn_cart)
    StateButton goCart;

    /**
     * nodata view
     */
    @BindView(R.id.nodata_view)
    View noDataView;

    @BindView(R.id.progressBarLoad)
    ProgressBar progressBarLoad;

    @BindView(R.id.tv_info_)
    TextView tvInfo;

    /**
     * Configured in onCreate with at least two fraction digits, so 15.5 shows as "15.50", with
     * grouping from the default locale.
     */
    private NumberFormat priceFormat;


    /**
     * Built during activity construction, so it runs on the main looper; network callbacks post
     * here to touch views. Before the switch, a non-empty list forces the select-all box checked
     * and shows totalPrice, but only when the box was unchecked.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (cartItems.size() > 0) {
                if (!mSelectAll.isChecked()) {
                    mSelectAll.setChecked(true);
                    allSelected = true;
                    goCart.setText(getString(R.string.total_price) + ":" + priceFormat.format(totalPrice));
                }
            }
            // 1001 is a full page, so load-more stays on. 1003 is a short last page, so load-more
            // turns off and selectedPrice is shown. 1004 follows a delete and only refreshes the
            // price and rows. Any other code, such as 1002 on failure or 10010 when offline, just
            // ends the loading state and notifies the adapter.
            switch (msg.what) {
                case 1001:
                    mPullLoadMoreRecyclerView.setPushRefreshEnable(true);
                    mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                    cartAdapter.refreshData();
                    break;
                case 1003:
                    mPullLoadMoreRecyclerView.setPushRefreshEnable(false);
                    mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                    goCart.setText(getString(R.string.total_price) + ":" + priceFormat.format(selectedPrice));
                    cartAdapter.refreshData();
                    break;
                case 1004:
                    goCart.setText(getString(R.string.total_price) + ":" + priceFormat.format(selectedPrice));
                    cartAdapter.refreshData();
                    break;
                default:
                    mPullLoadMoreRecyclerView.setPushRefreshEnable(true);
                    mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                    cartAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Sends a delete request for the item's goods id and game id; the list and the totals change
     * only inside the success callback.
     */
    CartAdapter.CartDeleteListener deleteListener = new CartAdapter.CartDeleteListener() {
        @Override
        public void onDelete(final int position, final LiveBean item) {
            final String goodsid = item.getGoodsInfo().getGoodsid();
            GoodsInfo.GameBean gameBean = item.getGoodsInfo().getGamesMap().get(commonModuleMng.deviceType);
            // When the item has no game for this device type, a fixed text is sent as the game id,
            // so the delete request still goes out.
            String gameId = gameBean == null ? "null 该游戏不支持该头盔":gameBean.getGameid();
            deleteCartItem(goodsid, gameId, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    String body = response.body();
                    // If decryption throws, the raw body is parsed as JSON instead.
                    String decrypt = body;
                    try {
                        decrypt = CryptoUtils.decrypt(body, "12345678");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(decrypt);
                        String responseCode = (String) jsonObject.get("responseCode");
                        //成功删除
                        if (responseCode.equals("0000")) {
                            // Totals change only after the server answers "0000". selectedPrice
                            // drops only if the removed item was selected; totalPrice drops
                            // whenever the item has a game for the current platform.
                            if (item.isSelect()) {
                                selectedPrice -= item.getGoodsInfo().getGoodsdetail().getShowprice();
                            }
                            if (item.getGoodsInfo().getGamesMap().get(commonModuleMng.deviceType) != null) {
                                totalPrice -= item.getGoodsInfo().getGoodsdetail().getShowprice();
                            }
                            cartItems.remove(item);
                            handler.sendEmptyMessage(1004);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    String body = response.body();
                    Log.d("ShoppingCartActivity", "onResponse: xx" + body);
                }
            });
        }
    };


    /**
     * Toggles one item's selection and keeps selectedCount, selectedPrice and the select-all box
     * in step with it.
     */
    CartAdapter.CartSelectListener selectListener = new CartAdapter.CartSelectListener() {
        @Override
        public void onSelect(int position, List<LiveBean> livebs) {
            LiveBean item = livebs.get(position);
            
            // Items with no game for the current deviceType cannot be selected; their flag is
            // forced back to false and nothing else changes.
            if(item.getGoodsInfo().getGamesMap().get(commonModuleMng.deviceType) == null){
                item.setSelect(false);
                cartAdapter.refreshData();
                return;
            }
            if (!item.isSelect()) {
                selectedCount++;
                selectedPrice += item.getGoodsInfo().getGoodsdetail().getShowprice();
                item.setSelect(true);
                // The select-all box becomes checked only when the count reaches the list size.
                // Example: with 3 items and 2 selected, selecting the third makes selectedCount 3,
                // which equals size, so the box is checked.
                if (selectedCount == livebs.size()) {
                    allSelected = true;
                    mSelectAll.setChecked(allSelected);
                }
            } else {
                // Deselecting any item always clears select-all and subtracts its price.
                item.setSelect(false);
                selectedCount--;
                allSelected = false;
                mSelectAll.setChecked(allSelected);
                selectedPrice -= item.getGoodsInfo().getGoodsdetail().getShowprice();
            }
            goCart.setText(getString(R.string.total_price) + ":" + priceFormat.format(selectedPrice));
            cartAdapter.refreshData();
        }
    };

    /**
     * Code 100 means a completed purchase: it starts a download when the event carries goods, then
     * reloads the cart if a user is logged in. The negative codes only show a toast, and only when
     * app.test is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getMessage() == 100) {
            showToastIf("用户免费购买，支付成功了，赶快去刷新哦" + event.getMessage(), app.test);
            //自动下载游戏
            if (event.getGoodsInfo() != null) {
                GoodsInfo goodsInfo = event.getGoodsInfo();
                // Reads getDownurl on the games-map entry for the current deviceType;
                // DownloadTaskListener passes that URL to its superclass.
                startDownload(goodsInfo, new DownloadTaskListener(goodsInfo.getGamesMap().get(commonModuleMng.deviceType).getDownurl()));
            }
            if (commonModuleMng.userInfo == null) {
                return;
            }
            resetAndLoad();
        } else if (event.getMessage() == -100) {
            showToastIf("支付失败" + event.getMessage(), app.test);
        } else if (event.getMessage() == -101) {
            showToastIf("支付失败" + event.getMessage(), app.test);
        } else if (event.getMessage() == -102) {
            showToastIf("支付失败" + event.getMessage(), app.test);
        } else if (event.getMessage() == -103) {
            showToastIf("支付失败" + event.getMessage(), app.test);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GearEvent event) {
        if (event.getMessage() == 2012) {
        } else if (event.getMessage() == 2011) {
        } else if (event.getMessage() == 2010) {
        } else {
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);
        ButterKnife.bind(this);
        priceFormat = NumberFormat.getNumberInstance();
        priceFormat.setMinimumFractionDigits(2);
        EventBus.getDefault().register(this);
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.title);
        setupToolbar(toolbar, true, "");
        titleView.setText(R.string.shopping_cart);
        mPullLoadMoreRecyclerView.setLinearLayout();
        recyclerView = mPullLoadMoreRecyclerView.getRecyclerView();
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new SpaceItemDecoration2(30));
        mPullLoadMoreRecyclerView.setOnPullLoadMoreListener(this);
        // Registers this activity with the base class under its simple class name; onDestroy
        // removes it with the same key.
        addListener(ShoppingCartActivity.class.getSimpleName(),this);
        setupAdapter();
    }

    private void resetAndLoad() {
        // Zeroes the counters before a page-1 load that replaces the whole list.
        pageNum = 1;
        totalPrice = 0;
        selectedPrice = 0;
        selectedCount = 0;
        loadCart(buildCartRequest(), true);
    }

    private void setupAdapter() {
        // The adapter shares cartItems and reports taps back through selectListener and
        // deleteListener.
        cartAdapter = new CartAdapter(context, cartItems);
        cartAdapter.setSelectListener(selectListener);
        cartAdapter.setDeleteListener(deleteListener);
        mPullLoadMoreRecyclerView.setAdapter(cartAdapter);
        cartAdapter.addListener(ShoppingCartActivity.class.getSimpleName(),this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(cartAdapter!=null) {
            cartAdapter.removeListener(ShoppingCartActivity.class.getSimpleName());
        }
        EventBus.getDefault().unregister(this);
        // Drops the handler messages queued so far, so refresh messages already posted do not
        // reach views after destroy.
        handler.removeCallbacksAndMessages(null);
        removeListener(ShoppingCartActivity.class.getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        resetAndLoad();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on a Ping++ payment result with RESULT_OK and pay_result equal to "success";
        // refreshUserGoods then runs after a 1600 ms delay.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                String errorMsg = data.getExtras().getString("error_msg");
                String extraMsg = data.getExtras().getString("extra_msg");
                if ("success".equals(result)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshUserGoods();
                        }
                    }, 1600);

                }
            }
        }
    }


    /**
     * 构建加载购物车的网络请求
     */
    @NonNull
    private RequestJson buildCartRequest() {
        RequestJson requestJson = new RequestJson();
        JSONObject json = new JSONObject();
        try {
            json.put("currency", commonModuleMng.currency);
            json.put("language", commonModuleMng.language);
            // userid is sent only when a user is logged in; the other fields are always present.
            if (commonModuleMng.userInfo != null) {
                json.put("userid", commonModuleMng.userInfo.getUserid());
            }
            json.put("pageNum", pageNum);
            json.put("count", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestJson.setUrl(ApiConfig.baseUrl + "/goods/queryCartPageList");
        requestJson.setParams(json.toString());
        return requestJson;
    }

    public void loadCart(RequestJson requestJson, final boolean isClear) {
        // When offline, message 10010 arrives after 2 s and falls into the handler's default
        // branch, which ends the loading state.
        if (!NetworkUtils.isNetworkConnected(context)) {
            handler.sendEmptyMessageDelayed(10010, 2000);
            Toast.makeText(context, getString(R.string.Network_unavailable), Toast.LENGTH_SHORT).show();
            return;
        }
        HttpClient.getInstance(context)
                .post(requestJson, new ActivityCallback(this) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        String result = response.body();
                        try {
                            // If decryption fails, the raw body is kept and parsed as JSON.
                            result = CryptoUtils.decrypt(result, "12345678");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String responseCode = (String) (jsonObject.get("responseCode"));
                            if (responseCode.equals("0000")) {
                                JSONArray goodsInfos = (JSONArray) (jsonObject.get("cartList"));
                                // Counters are rebuilt when the list is cleared and extended on
                                // load-more. Supported items count into both totals, and
                                // selectedPrice grows with totalPrice for each one, so everything
                                // supported starts selected. Example: 10.00 and
                                // 5.50 supported plus one unsupported gives totalPrice =
                                // selectedPrice = 15.50.
                                if (isClear) {
                                    selectedCount = 0;
                                    totalPrice = 0;
                                    selectedPrice = 0;
                                    cartItems.clear();
                                }
                                for (int i = 0; i < goodsInfos.length(); i++) {
                                    JSONObject object = goodsInfos.getJSONObject(i);
                                    GoodsInfo goodsInfo = new Gson().fromJson(object.toString(), GoodsInfo.class);
                                    // Goods already in the list, as judged by LiveBean.equals, are
                                    // skipped, so a repeated page does not add duplicates.
                                    if(!cartItems.contains(new LiveBean(goodsInfo, false))) {
                                        LiveBean liveBean = null;
                                        if(goodsInfo.getGamesMap().get(commonModuleMng.deviceType) == null){
                                            liveBean = new LiveBean(goodsInfo, false);
                                        }else{
                                            liveBean = new LiveBean(goodsInfo, true);
                                            float showprice = goodsInfo.getGoodsdetail().getShowprice();
                                            totalPrice += showprice;
                                            selectedPrice += showprice;
                                        }
                                        cartItems.add(liveBean);
                                        selectedCount++;
                                    }
                                }

                                Log.d("ShoppingCartActivity", "onSuccess: goodsInfoList.length()=" + goodsInfos.length());
                                // With pageSize 100, a reply of 40 items sends 1003 (last page). A
                                // reply of exactly 100 sends 1001, which keeps load-more enabled.
                                if (goodsInfos.length() < pageSize) {
                                    handler.sendEmptyMessage(1003);
                                } else {
                                    handler.sendEmptyMessage(1001);
                                }
                            } else {
                                // A responseCode other than "0000", or a JSON error, sends 1002,
                                // which the handler treats as its default case.
                                handler.sendEmptyMessage(1002);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(1002);
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        String body = response.body();
                        Log.d("ShoppingCartActivity", "onResponse: xx" + body);
                        handler.sendEmptyMessage(1002);
                    }
                });
    }

    @Override
    public void onRefresh() {
        Log.d("ShoppingCartActivity", "onRefresh: ");
        if (cartItems.size() > 0) {
            mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
        }
        mPullLoadMoreRecyclerView.setPushRefreshEnable(true);
        pageNum = 1;
        loadCart(buildCartRequest(),true);
    }

    @Override
    public void onLoadMore() {
        pageNum++;
        Log.d("ShoppingCartActivity", "loadMore: pageNum=" + pageNum);
        mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
        mPullLoadMoreRecyclerView.setPushRefreshEnable(false);
        loadCart(buildCartRequest(),false);

    }

    @OnClick(R.id.btn_cart)
    public void goCart(View view) {
        collectSelectedGoods(cartItems);
        if(selectedPrice == 0){
            if(selectedGoods.size() == 0){
                return;
            }
            claimFreeGoodsBatch(selectedGoods);
        }else{
            showBatchPayDialog(selectedGoods);
        }
    }

    /**
     * Takes the list as a parameter but fills the selectedGoods field, skipping items without
     * goods or without a game for the current deviceType.
     */
    private void collectSelectedGoods(ArrayList<LiveBean> cartItems) {
        selectedGoods.clear();
        for (LiveBean item : cartItems) {
            if (item.isSelect() && item.getGoodsInfo() != null) {
                if(item.getGoodsInfo().getGamesMap().get(commonModuleMng.deviceType) == null)
                    continue;
                selectedGoods.add(item.getGoodsInfo());
            }
        }
    }

    @OnClick(R.id.ck_seleced_all)
    public void ckSeleced(View view) {
        toggleSelectAll();
    }

    /**
     * Selecting all sets selectedPrice to totalPrice, because both sums cover only items that have
     * a game for the current deviceType. Those items are also the only ones whose flag changes in
     * either branch.
     */
    private void toggleSelectAll() {
        if(cartAdapter == null){
            return;
        }
        if (!allSelected) {
            int size = cartAdapter.getItems().size();
            for (int i = 0; i < size; i++) {
                if(cartAdapter.getItems().get(i).getGoodsInfo().getGamesMap().get(commonModuleMng.deviceType) == null)
                    continue;
                cartAdapter.getItems().get(i).setSelect(true);
            }
            selectedCount = cartAdapter.getItems().size();
            allSelected = true;
            mSelectAll.setChecked(allSelected);
            selectedPrice = totalPrice;
            goCart.setText(getString(R.string.total_price) + ":" + priceFormat.format(selectedPrice));
        } else {
            int size = cartAdapter.getItems().size();
            for (int i = 0; i < size; i++) {
                if(cartAdapter.getItems().get(i).getGoodsInfo().getGamesMap().get(commonModuleMng.deviceType) == null)
                    continue;
                cartAdapter.getItems().get(i).setSelect(false);
            }
            selectedCount = 0;
            allSelected = false;
            mSelectAll.setChecked(allSelected);
            selectedPrice = 0;
            goCart.setText(getString(R.string.total_price) + ":" + priceFormat.format(selectedPrice));

        }
        cartAdapter.refreshData();
    }


    /**
     * Download callbacks for a purchased game; the superclass receives the download URL.
     */
    private class DownloadTaskListener extends com.lzy.okserver.download.DownloadListener {


        DownloadTaskListener(String arg0) {
            super(arg0);
        }

        @Override
        public void onProgress(Progress progress) {
        }

        /**
         * Binds GearService through the shared serviceConnection only while
         * commonModuleMng.gearService is still null.
         */
        @Override
        public void onStart(Progress progress) {
            //GearService启动服务
            if (commonModuleMng.gearService == null) {
                Intent startIntent = new Intent(context, GearService.class);
                bindService(startIntent, commonModuleMng.gearConnection, Context.BIND_AUTO_CREATE);
            }
        }

        @Override
        public void onRemove(Progress progress) {
        }

        @Override
        public void onFinish(File file, Progress progress) {
            GoodsInfo goodsInfo = (GoodsInfo) progress.extra1;
            updateDownloadCount(goodsInfo);
            if ("1".equals(commonModuleMng.deviceType)) {
                if (gearDir.exists()) {
                    // The callback pair is keyed by GameDetailActivity's simple name but carries
                    // this activity as the receiver.
                    Pair<String, Object> callback = new Pair<String, Object>(GameDetailActivity.class.getSimpleName(), ShoppingCartActivity.this);
                    if (commonModuleMng.gearService != null) {
                        commonModuleMng.gearService.startTask(gearDir, progress, goodsInfo, callback, true);
                    }
                } else {
                    showConfirmDialog(false, getString(R.string.notifyTitle), getString(R.string.app_info_60), new com.necer.ndialog.a_2.c() {
                        @Override
                        public void a(int id) {
                            switch (id) {
                                case 1:
                                    Intent intent = new Intent(context, WebTutorialActivity.class);
                                    intent.putExtra("TAG", commonModuleMng.selectedTutorial);
                                    startActivity(intent);
                                    break;
                            }
                        }
                    });

                }
            }
        }

        @Override
        public void onError(Progress progress) {
            Throwable throwable = progress.exception;
            if (throwable != null)
                throwable.printStackTrace();
        }
    }

    @Override
    public void onPayResult(int code, GoodsInfo goodsInfo) {
        switch (code) {
            case 100:
                showToastIf(context.getString(R.string.pay_sucess), true);
                break;
            case -100:
            default:
                showToastIf(context.getString(R.string.app_info_121), true);
                break;

        }
    }

    /**
     * 显示无数据view
     */
    @Override
    public void showEmptyState(int state) {
        // Only state -1 acts: it shows the no-data view and hides the progress bar.
        if (state == -1) {
            noDataView.setVisibility(View.VISIBLE);
            progressBarLoad.setVisibility(View.GONE);
            tvInfo.setText(getString(R.string.brvah_load_end));
        }
    }

    /**
     * 隐藏无数据view
     */

    @Override
    public void hideEmptyState() {
        // The no-data view stays visible while the adapter has no items.
        if (cartAdapter.getItemCount() != 0) {
            noDataView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onGearDone(int code, GoodsInfo info) {
         // Only code 100 acts, and its toast shows only when app.test is set.
         if(100 == code){
             showToastIf("签名成功" , app.test);
         }
    }

    @Override
    public void onGearStart(int state, GoodsInfo info) {

    }

    @Override
    public void onGearPause(int state, GoodsInfo info) {

    }

    @Override
    public void onZipResult(int state, GoodsInfo info) {

    }

    @Override
    public void onGearStop(int state, GoodsInfo info) {

    }

}
