/*
 * Shows a paged list of goods for one category, which comes in through the launching intent, with
 * pull-to-refresh and push-to-load-more. A refresh resets pageNum to 1 and a load-more increments
 * it. Both then build a JSON request with buildGoodsRequest and pass it to requestGoodsList. The
 * network callback decrypts and parses the reply, merges the goods into goodsInfoList and posts
 * code 1001, 1002 or 1003 to messageHandler. The handler then sets the footer and the push-to-load
 * switch and refreshes the adapter. isDownloadManagerEnabled must run before onResume or any load,
 * because those use the adapter it creates.
 */
package com.belvonix.lorlavex;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.belvonix.lorlavex.bean.GoodsInfo;
import com.belvonix.lorlavex.bean.RequestJson;
import com.belvonix.lorlavex.bean.ResponseGameClass;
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

/**
 * 应用 游戏 分类
 */
public class GameListFLActivity extends GameListBaseActivity implements AdapterWrapper.LoadMoreListener, PullLoadMoreRecyclerView.RefreshLoadMoreListener {
    private GoodsAdapter gameAdapter;
    private AdapterWrapper adapterWrapper;
    /**
     * The page asked for next. It is 1 after a refresh, and each load-more increments it before
     * its request is built.
     */
    private int pageNum = 1;
    /**
     * Number of items asked for per page. A reply shorter than this is treated as the last page.
     */
    private int pageSize = 10;
    /**
     * Category read from the intent in isDownloadManagerEnabled. Its goodstype selects the server
     * list and its typename sets the title.
     */
    private ResponseGameClass.GoodsTypeInfoListBean goodsTypeBean;
    /**
     * The list handed to the adapter. Replies clear it and append to it in place, and the field is
     * never reassigned.
     */
    ArrayList<GoodsInfo> goodsInfoList = new ArrayList<>();

    /**
     * Turns request outcomes into UI changes. The no-argument Handler is built in a field
     * initializer, so it uses the Looper of the thread that constructs the activity. Any code
     * other than 1001 and 1003 takes the failure branch, including 10010 from the offline path.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1003://没有更多数据
                    // On the last page push-to-load is switched off, so no further page is
                    // requested until a refresh turns it back on.
                    GameListFLActivity.this.mPullLoadMoreRecyclerView.setPushRefreshEnable(false);
                    GameListFLActivity.this.mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                    adapterWrapper.showFooterState(3);
                    gameAdapter.updateItems(0);
                    break;
                case 1001://加载成功
                    GameListFLActivity.this.mPullLoadMoreRecyclerView.setPushRefreshEnable(true);
                    GameListFLActivity.this.mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                    adapterWrapper.showFooterState(4);
                    gameAdapter.updateItems(0);
                    break;
                case 1002://加载失败
                default:
                    GameListFLActivity.this.mPullLoadMoreRecyclerView.setPushRefreshEnable(true);
                    GameListFLActivity.this.mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                    adapterWrapper.showFooterState(2);
                    gameAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GearEvent event) {
        // The cast runs before the message code is checked, so every GearEvent delivered here must
        // carry a TaskPathBean or null in extra2.
        TaskPathBean pathBean = (TaskPathBean) event.getProgress().extra2;
        // Only code 2012 for a background task has an effect here: it refreshes the adapter rows.
        if (event.getMessage() == 2012) {
            if (pathBean == null) return;
            boolean background = pathBean.isBackground;
            if (background) {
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
        // Refreshes the rows each time the screen comes back, so gameAdapter must already exist by
        // the first resume.
        gameAdapter.updateItems(0);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters under the same simple-name key that isDownloadManagerEnabled used to
        // register.
        if (gameAdapter != null)
            gameAdapter.unregister(GameListFLActivity.class.getSimpleName());
        // Drops pending messages, including the delayed offline one, so the handler does not touch
        // views after the activity is gone.
        messageHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void showPermissionDialog() {
        // The initial load runs only when a category came in the intent, because buildGoodsRequest
        // reads goodsTypeBean.
        if (goodsTypeBean != null)
            requestGoodsList(buildGoodsRequest(), true, 0);
    }

    @Override
    public void onRetry() {
        // A retry is a full refresh from page 1.
        this.onRefresh();
    }

    @Override
    public void onLoadMore() {
        fetchAppVersionInfo();
    }

    @Override
    public void openAppSettings() {
        if (goodsTypeBean != null) {
            titleView.setText(goodsTypeBean.getTypename());
        }
    }

    @Override
    public void isDownloadManagerEnabled() {
        // Reads the category and puts goodsInfoList into a GoodsAdapter wrapped by AdapterWrapper.
        // It then registers this screen for both the wrapper's load-more callback and the pull and
        // push callbacks.
        goodsTypeBean = (ResponseGameClass.GoodsTypeInfoListBean) getIntent().getParcelableExtra("INTENT_TAG_GAME_CLASS_BEAN");
        gameAdapter = new GoodsAdapter(context, goodsInfoList, "FROM_CLASS");
        adapterWrapper = new AdapterWrapper(gameAdapter);
        gameAdapter.register(GameListFLActivity.class.getSimpleName(), adapterWrapper);
        adapterWrapper.setListener(this);
        mPullLoadMoreRecyclerView.setOnPullLoadMoreListener(this);
        mPullLoadMoreRecyclerView.setAdapter(adapterWrapper);
    }

    public void fetchAppVersionInfo() {
        // The increment comes before the request is built, so after the first page and two
        // load-mores the request carries pageNum 3.
        pageNum++;
        Log.d("GameListFLActivity", "loadMore: pageNum="+pageNum);
        mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
        // Push-to-load stays off while this page is in flight. The handler turns it back on for
        // 1001 and 1002 but leaves it off for 1003.
        mPullLoadMoreRecyclerView.setPushRefreshEnable(false);
        adapterWrapper.showFooterState(1);
        requestGoodsList(buildGoodsRequest(), false, 1);
    }

    public synchronized void requestGoodsList(RequestJson json, final boolean isRefresh, int viewMode) {
        // When offline no request is made. A toast appears, and the delayed message later resets
        // the footer.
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
                    // If decryption throws, result keeps the raw body. A body that is not valid
                    // JSON then ends in the 1002 branch below.
                    result = CryptoUtils.decrypt(result, "12345678");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String responseCode = (String) jsonObject.get("responseCode");
                    if (responseCode.equals("0000")) {
                        // org.json get throws JSONException for a missing key, so a reply without
                        // goodsInfoPageList is reported as 1002.
                        JSONArray goodsInfoListJson = (JSONArray) jsonObject.get("goodsInfoPageList");
                        // On refresh the old items are cleared only once a successful reply
                        // arrives, so a failed refresh leaves the previous list on screen.
                        if (isRefresh) {
                            goodsInfoList.clear();
                        }
                        for (int i = 0; i < goodsInfoListJson.length(); i++) {
                            JSONObject goodsInfoObject = goodsInfoListJson.getJSONObject(i);
                            GoodsInfo goodsInfo = new Gson().fromJson(goodsInfoObject.toString(), GoodsInfo.class);
                            // Skips goods already in the list, as judged by GoodsInfo.equals, so
                            // overlapping pages do not add duplicates.
                            if (!goodsInfoList.contains(goodsInfo))
                                goodsInfoList.add(goodsInfo);
                        }
                        Log.d("GameListFLActivity", "onSuccess: goodsInfoList.length()="+goodsInfoListJson.length());
                        // With pageSize 10, a reply of 7 items sends 1003 and ends paging. A reply
                        // of 10 items sends 1001 and allows another load-more.
                        if (goodsInfoListJson.length() < pageSize) {
                            messageHandler.sendEmptyMessage(1003);
                        } else {
                            messageHandler.sendEmptyMessage(1001);
                        }
                    } else {
                        messageHandler.sendEmptyMessage(1002);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    messageHandler.sendEmptyMessage(1002);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.d("GameListFLActivity", "onResponse: xx" + response.body());
                messageHandler.sendEmptyMessage(1002);
            }
        });
    }


    @Override
    public void onRefresh() {//下拉刷新
        Log.d("GameListFLActivity", "onRefresh: ");
        if (goodsInfoList.size() > 0)
            mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
        mPullLoadMoreRecyclerView.setPushRefreshEnable(true);
        // Resets to page 1. The list itself is cleared only when the reply succeeds.
        pageNum = 1;
        requestGoodsList(buildGoodsRequest(), true, 0);
    }

    @NonNull
    private RequestJson buildGoodsRequest() {
        RequestJson json = new RequestJson();
        JSONObject obj = new JSONObject();
        try {
            obj.put("currency", commonModuleMng.currency);
            obj.put("language", commonModuleMng.language);
            obj.put("pageNum", pageNum);
            obj.put("count", pageSize);
            // goodsTypeBean must be non-null here. The initial load checks it, but refresh and
            // load-more call this directly.
            obj.put("goodsType", goodsTypeBean.getGoodstype());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        json.setUrl(ApiConfig.baseUrl + "/goods/queryGoodsPageList");
        json.setParams(obj.toString());
        return json;
    }
}
