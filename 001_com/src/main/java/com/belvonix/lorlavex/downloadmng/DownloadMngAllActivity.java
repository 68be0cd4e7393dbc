/*
 * Screen that lists download entries through a PullLoadMoreRecyclerView, with both pull directions
 * turned off. onCreate binds the views, registers for EventBus events and all-task-end callbacks
 * from the OkDownload singleton, builds the adapter and its wrapper, then starts the first load.
 * The adapter reports back through DownloadCallback: loadMore and onLoadFinished change the
 * wrapper footer or the empty view. GearEvent messages can trigger a refresh. onDestroy removes
 * every registration that onCreate made.
 */
package com.belvonix.lorlavex.downloadmng;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvonix.lorlavex.bean.GoodsInfo;
import com.belvonix.lorlavex.core.R;
import com.belvonix.lorlavex.data.gear.GearEvent;
import com.belvonix.lorlavex.data.gear.TaskPathBean;
import com.belvonix.lorlavex.view.recyclerview.AdapterWrapper;
import com.belvonix.lorlavex.view.recyclerview.SpaceItemDecoration2;
import com.belvonix.lorlavex.view.recyclerview.pullloadmore.PullLoadMoreRecyclerView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered both as the download manager's all-task-end listener and as the adapter's callback;
 * see setupAdapter and onDestroy.
 */
public class DownloadMngAllActivity extends GameBaseActivity implements com.lzy.okserver.task.XExecutor.OnAllTaskEndListener, DownloadCallback {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.nodata_view)
    View noDataView;
    @BindView(R.id.progressBarLoad)
    ProgressBar progressBarLoad;
    @BindView(R.id.tv_info_)
    TextView tvInfo;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.pullLoadMoreRecyclerView)
    PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;

    RecyclerView recyclerView;


    private com.lzy.okserver.OkDownload downloadManager;
    private DownloadAdapter2 adapter;
    private AdapterWrapper wrapperAdapter;
    ArrayList<GoodsInfo> goodsList = new ArrayList<>();

    @Override
    public void onAllTaskEnd() {

    }

    @Override
    public void loadMore() {
        // Sets the same footer state that startInitialLoad shows after its delay.
        wrapperAdapter.showFooterState(5);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GearEvent event) {
        // extra2 must be null or a TaskPathBean for every event, because the cast runs before the
        // message code is checked.
        TaskPathBean taskPathBean = (TaskPathBean) event.getProgress().extra2;
        // Only message 2012 for a background task causes a list refresh; the other codes change
        // nothing visible.
        if (event.getMessage() == 2012) {
            if (taskPathBean != null && taskPathBean.isBackground) {
                adapter.refresh(0);
            }
        } else if (event.getMessage() == 2011) {
            if (taskPathBean != null) {
                boolean isBackground = taskPathBean.isBackground;
            }
        } else if (event.getMessage() == 2010) {
            if (taskPathBean != null) {
                boolean isBackground = taskPathBean.isBackground;
            }
        } else if (event.getMessage() == 2009) {
            if (taskPathBean != null) {
                boolean isBackground = taskPathBean.isBackground;
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_mng_all);
        ButterKnife.bind(this);
        // Pairs with the unregister in onDestroy; without it, onMessageEvent would never receive
        // events.
        EventBus.getDefault().register(this);
        toolbar = findViewById(R.id.toolbar);
        title = findViewById(R.id.title);
        setupToolbar(toolbar, true, "");
        title.setText(getString(R.string.app_info_10));

        downloadManager = com.lzy.okserver.OkDownload.getInstance();
        // Pairs with removeOnAllTaskEndListener in onDestroy, so the singleton does not keep
        // calling a destroyed screen.
        downloadManager.addOnAllTaskEndListener(this);


        mPullLoadMoreRecyclerView.setLinearLayout();
        recyclerView = mPullLoadMoreRecyclerView.getRecyclerView();
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        SpaceItemDecoration2 decoration2 = new SpaceItemDecoration2(30);
        recyclerView.addItemDecoration(decoration2);

        // Both pull gestures are off, so the list loads only through startInitialLoad and the
        // adapter callbacks.
        mPullLoadMoreRecyclerView.setPushRefreshEnable(false);
        mPullLoadMoreRecyclerView.setPullRefreshEnable(false);
        // The adapter must exist before startInitialLoad, which calls adapter.refresh.
        setupAdapter();

        startInitialLoad();
    }

    private void startInitialLoad() {
        adapter.refresh(0);
        // new Handler() uses the looper of the current thread, here the main thread from onCreate,
        // so the footer update runs on the UI thread about 1000 ms after the refresh request.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                wrapperAdapter.showFooterState(5);
            }
        }, 1000);

    }

    private void setupAdapter() {
        // goodsList starts empty and is handed to the adapter as its backing list.
        adapter = new DownloadAdapter2(context, goodsList, "FROM_RECOMMEND");
        wrapperAdapter = new AdapterWrapper(adapter);
        // The wrapper is registered under the simple class name and the callback under the full
        // class name; onDestroy removes both by the same keys.
        adapter.addWrapper(DownloadMngAllActivity.class.getSimpleName(), wrapperAdapter);
        adapter.addCallback(DownloadMngAllActivity.class.getName(), this);
        // The recycler view gets the wrapper, not the bare adapter, so footer states can be shown
        // below the items.
        mPullLoadMoreRecyclerView.setAdapter(wrapperAdapter);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        downloadManager.removeOnAllTaskEndListener(this);
        // The null check covers a destroy that comes before setupAdapter has run.
        if (adapter != null) {
            adapter.remove(DownloadMngAllActivity.class.getSimpleName());
            adapter.remove(DownloadMngAllActivity.class.getName());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onLoadFinished(int state) {
        // Only state -1 is handled: it shows the no-data view, hides the loading spinner and sets
        // the end text; other states are ignored.
        if (-1 == state) {
            noDataView.setVisibility(View.VISIBLE);
            progressBarLoad.setVisibility(View.GONE);
            tvInfo.setText(getString(R.string.brvah_load_end));
        }
    }
}
