/*
 * Shows a list of download tasks, filled by loadTasks(1), in the shared download layout with only
 * the remove-all button left visible. It registers with the OkDownload singleton for an
 * all-tasks-ended callback, shows a toast when that callback fires, and unregisters in onDestroy.
 * The remove-all button deletes the tasks and reloads the list.
 */
package com.belvonix.lorlavex.downloadmng;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvonix.lorlavex.core.R;
import com.belvonix.lorlavex.base.CommonBaseActivity;

public class DownloadFinishActivity extends CommonBaseActivity implements com.lzy.okserver.task.XExecutor.OnAllTaskEndListener {
  @BindView(R.id.startAll) Button startAll;
  @BindView(R.id.pauseAll) Button pauseAll;
  @BindView(R.id.removeAll) Button removeAll;
  @BindView(R.id.recyclerView) RecyclerView recyclerView;
  Toolbar toolbar;
  TextView title;

  private com.lzy.okserver.OkDownload downloadManager;
  private DownloadAdapter adapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(com.belvonix.lorlavex.core.R.layout.activity_download_all);
    // ButterKnife must run after setContentView because it looks the bound views up in the content
    // view.
    ButterKnife.bind(this);
    // The toolbar and title have no @BindView, so they are looked up by hand.
    toolbar = (Toolbar) findViewById(com.belvonix.lorlavex.core.R.id.toolbar);
    title = (TextView) findViewById(com.belvonix.lorlavex.core.R.id.title);
    setupToolbar(toolbar, true, "");
    title.setText("");
    // Pause and start are hidden, which leaves removeAll as the only action.
    pauseAll.setVisibility(View.GONE);
    startAll.setVisibility(View.GONE);

    downloadManager = com.lzy.okserver.OkDownload.getInstance();
    //加载数据
    adapter = new DownloadAdapter(this);
    // Tasks are loaded before the adapter is attached, so the first layout already has rows.
    adapter.loadTasks(1);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setAdapter(adapter);

    // 注册所有下载任务结束的监听
    downloadManager.addOnAllTaskEndListener(this);
  }

  @Override
  public void onAllTaskEnd() {
    showLongToast("所有下载任务已结束");
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Without removing the listener, the singleton would keep this destroyed activity and call
    // back into it.
    downloadManager.removeOnAllTaskEndListener(this);
    adapter.refreshTaskListeners();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Rebinds rows on return so changes made elsewhere while paused are shown.
    adapter.notifyDataSetChanged();
  }

  @OnClick(2131493290)
  public void removeAll(View v) {
    // Removes every task held by the OkDownload instance, then reloads with the same argument and
    // redraws.
    com.lzy.okserver.OkDownload.getInstance().removeAll();
    adapter.loadTasks(1);
    adapter.notifyDataSetChanged();
  }
}
