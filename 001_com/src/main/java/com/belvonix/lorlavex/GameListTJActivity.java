/*
 * Shows one recommended goods list fetched from the home-page endpoint, with pull-to-refresh but
 * no paging. The initial load and every refresh go through requestHomeList with isRefresh true, so
 * each successful reply replaces the list with the goods under homeMap.goodsInfoList. The network
 * callback posts 1001 or 1002 to messageHandler, which sets the footer and refreshes the adapter.
 * A success also turns push-to-load off. Download-finish events for background tasks show a toast
 * and refresh the rows.
 */
package com.belvonix.lorlavex;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.belvonix.lorlavex.bean.GoodsInfo;
import com.belvonix.lorlavex.bean.RequestJson;
import com.belvonix.lorlavex.common.utils.CryptoUtils;
import com.belvonix.lorlavex.common.utils.NetworkUtils;
import com.belvonix.lorlavex.core.R;
import com.belvonix.lorlavex.data.gear.GearEvent;
import com.belvonix.lorlavex.data.gear.TaskPathBean;
import com.belvonix.lorlavex.downloadmng.GoodsAdapter;
import com.belvonix.lorlavex.network.ApiConfig;
import com.belvonix.lorlavex.network.HttpClient;
import com.belvonix.lorlavex.view.recyclerview.AdapterWrapper;
import com.belvonix.lorlavex.view.recyclerview.pullloadmore.PullLoadMoreRecyclerView;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameListTJActivity extends GameListBaseActivity implements PullLoadMoreRecyclerView.RefreshLoadMoreListener {
    private GoodsAdapter gameAdapter;
    private AdapterWrapper adapterWrapper;
    /**
     * Passed to requestHomeList as viewMode and never changed.
     */
    private int pageStart =0;
    private int pageSize = 5;
    /**
     * The list handed to the adapter. Each successful reply clears it and appends to it in place.
     */
    ArrayList<GoodsInfo> homeGoodsList = new ArrayList<>();

    /**
     * Any code other than 1001 takes the failure branch, including 10010 from the offline path.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001://加载成功
                    // The whole list arrives in one reply, so push-to-load is switched off after
                    // every success.
                    GameListTJActivity.this.mPullLoadMoreRecyclerView.setPushRefreshEnable(false);
                    GameListTJActivity.this.mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                    adapterWrapper.showFooterState(5);
                    gameAdapter.updateItems(0);
                    break;
                case 1002://加载失败
                default:
                    // Unlike success, failure leaves the push-to-load switch as it was.
                    GameListTJActivity.this.mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                    adapterWrapper.showFooterState(2);
                    gameAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GearEvent event) {
        // The cast runs before the code check, so extra2 must hold a TaskPathBean or null for
        // every GearEvent delivered here.
        TaskPathBean pathBean = (TaskPathBean) event.getProgress().extra2;
        if (event.getMessage() == 2012) {
            if (pathBean == null) return;
            boolean background = pathBean.isBackground;
            // For a background task, code 2012 shows the apk name followed by the finish text and
            // refreshes the rows. The other codes change nothing here.
            if (background) {
                showLongToast(pathBean.apkName + getString(R.string.gear_finish));
                gameAdapter.updateItems(0);
            }
        } else if (event.getMessage() == 2011) {
            if (pathBean == null) return;
            boolean background = pathBean.isBackground;
        } else if (event.getMessage() == 2010) {
            if (pathBean == null) return;
            boolean background = pathBean.isBackground;
        } else if (event.getMessage() == 2009) {
            if (pathBean == null) return;
            boolean background = pathBean.isBackground;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the rows on every return, so the adapter must already have been created by
        // isDownloadManagerEnabled.
        gameAdapter.updateItems(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (gameAdapter != null)
            gameAdapter.unregister(GameListTJActivity.class.getSimpleName());
        // Drops pending messages, including the delayed offline one, so views are not touched
        // after destruction.
        messageHandler.removeCallbacksAndMessages(null);
    }


    @Override
    public void showPermissionDialog() {
        // Always reloads from scratch. pageStart goes in as viewMode.
        requestHomeList(buildHomeRequest(), true, pageStart);
    }

    @Override
    public void openAppSettings() {
        titleView.setText(getString(R.string.app_info_96));
    }

    @Override
    public void isDownloadManagerEnabled() {
        // Puts homeGoodsList into the adapter and the wrapper. Unlike the category screen, no
        // load-more listener is set on the wrapper.
        gameAdapter = new GoodsAdapter(context, homeGoodsList, "FROM_RECOMMEND");
        adapterWrapper = new AdapterWrapper(gameAdapter);
        mPullLoadMoreRecyclerView.setOnPullLoadMoreListener(this);
        gameAdapter.register(GameListTJActivity.class.getSimpleName(), adapterWrapper);
        mPullLoadMoreRecyclerView.setAdapter(adapterWrapper);
    }

    @Override
    public void onLoadMore() {

    }

    public synchronized void requestHomeList(RequestJson json, final boolean isRefresh, int viewMode) {
        // When offline no request is sent. A toast appears, and the delayed message later shows
        // the failure footer.
        if (!NetworkUtils.isNetworkConnected(context)) {
            // unhandled code: the handler falls back to the failure footer
            messageHandler.sendEmptyMessageDelayed(10010, 2000);
            Toast.makeText(context, getString(R.string.Network_unavailable), Toast.LENGTH_SHORT).show();
            return;
        }
        HttpClient.getInstance(context).post(json, new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                String result = response.body();
                try {
                    // If decryption throws, the raw body is parsed instead. Parsing errors are
                    // then reported as 1002.
                    result = CryptoUtils.decrypt(result, "12345678");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String responseCode = (String) jsonObject.get("responseCode");
                    if (responseCode.equals("0000")) {
                        // A successful reply nests the goods under homeMap.goodsInfoList. A
                        // missing key makes org.json throw JSONException, which is reported as
                        // 1002.
                        JSONObject homeMap = (JSONObject) jsonObject.get("homeMap");
                        JSONArray goodsInfoListJson = (JSONArray) homeMap.get("goodsInfoList");
                        // Clearing happens only after a successful reply, so a failed reload keeps
                        // the old items.
                        if (isRefresh) {
                            homeGoodsList.clear();
                        }
                        for (int i = 0; i < goodsInfoListJson.length(); i++) {
                            JSONObject goodsInfoObject = goodsInfoListJson.getJSONObject(i);
                            GoodsInfo goodsInfo = new Gson().fromJson(goodsInfoObject.toString(), GoodsInfo.class);
                            // Goods equal to one already listed, by GoodsInfo.equals, are not
                            // added again.
                            if (!homeGoodsList.contains(goodsInfo))
                                homeGoodsList.add(goodsInfo);
                        }
                        messageHandler.sendEmptyMessage(1001);
                    } else {
                        messageHandler.sendEmptyMessage(1002);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    messageHandler.sendEmptyMessage(1002);
                }
            }

            @Override
            public void onError(Response response) {
                super.onError(response);
                messageHandler.sendEmptyMessage(1002);
            }
        });
    }

    @Override
    public void onRefresh() {
        // A pull refresh runs the same full reload as the initial load.
        showPermissionDialog();
    }

    @NonNull
    private RequestJson buildHomeRequest() {
        RequestJson json = new RequestJson();
        JSONObject obj = new JSONObject();
        try {
            // userid is sent only for a signed-in user. Language and currency are always sent.
            if (commonModuleMng.userInfo != null)
                obj.put("userid", commonModuleMng.userInfo.getUserid());
            obj.put("language", commonModuleMng.language);
            obj.put("currency", commonModuleMng.currency);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        json.setUrl(ApiConfig.baseUrl + "/home/queryHomePage");
        json.setParams(obj.toString());
        return json;
    }
}
