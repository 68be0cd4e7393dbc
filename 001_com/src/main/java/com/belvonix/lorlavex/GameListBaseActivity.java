/*
 * Abstract base for game list screens. It inflates the list layout, binds the pull-to-load
 * RecyclerView and gives it a linear layout, an item animator and spacing, and it registers with
 * EventBus and the OkDownload manager. onCreate calls the three subclass hooks last, in the order
 * isDownloadManagerEnabled, openAppSettings, showPermissionDialog, so they can rely on the
 * toolbar, downloadManager and recyclerView already being set. onDestroy removes both
 * registrations before the base class teardown.
 */
package com.belvonix.lorlavex;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.okserver.task.XExecutor;
import com.belvonix.lorlavex.core.R;
import com.belvonix.lorlavex.downloadmng.GameBaseActivity;
import com.belvonix.lorlavex.view.recyclerview.SpaceItemDecoration2;
import com.belvonix.lorlavex.view.recyclerview.pullloadmore.PullLoadMoreRecyclerView;

/**
 * 游戏列表基础类
 */

public abstract class GameListBaseActivity extends GameBaseActivity implements SwipeRefreshLayout.OnRefreshListener, XExecutor.OnAllTaskEndListener {
    @BindView(R.id.pullLoadMoreRecyclerView)
    PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;
    RecyclerView recyclerView;
    TextView titleView;
    Toolbar toolbar;
    /**
     * Shared OkDownload instance; this activity registers on it as an all-task-end listener and
     * removes itself in onDestroy.
     */
    protected com.lzy.okserver.OkDownload downloadManager;
    int selectedIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_list);

        ButterKnife.bind(this);

        // EventBus throws on register when the class and its superclasses declare no @Subscribe
        // method, so concrete subclasses need at least one.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        //toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.title);

        setupToolbar(toolbar, true, "");
        downloadManager = com.lzy.okserver.OkDownload.getInstance();
        downloadManager.addOnAllTaskEndListener(this);
        mPullLoadMoreRecyclerView.setLinearLayout();// 设置recyclerview为linearlayout 列表
        // Taken after setLinearLayout so that the animator and decoration go on the configured
        // inner list.
        recyclerView = mPullLoadMoreRecyclerView.getRecyclerView();
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new SpaceItemDecoration2(30));

        // The hooks run only after all the shared setup above.
        isDownloadManagerEnabled();
        openAppSettings();
        showPermissionDialog();
    }

    @Override
    protected void onDestroy() {
        // Undoes both registrations from onCreate; without this, the singletons would keep
        // referring to a destroyed activity.
        downloadManager.removeOnAllTaskEndListener(this);
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onAllTaskEnd() {

    }


    public abstract void showPermissionDialog();

    public abstract void openAppSettings();

    public abstract void isDownloadManagerEnabled();

}
