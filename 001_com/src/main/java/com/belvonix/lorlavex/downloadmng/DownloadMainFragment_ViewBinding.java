/*
 * Binds the refresh layout and the recycler view of a DownloadMainFragment from the given root
 * view and sets both fields to null on unbind. Either lookup fails if its id is missing. The
 * binding is single-use: unbinding twice throws.
 */
package com.belvonix.lorlavex.downloadmng;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvonix.lorlavex.core.R;

public class DownloadMainFragment_ViewBinding implements Unbinder {
  private DownloadMainFragment target;

  @UiThread
  public DownloadMainFragment_ViewBinding(DownloadMainFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadMainFragment target = this.target;
    // Clearing target first makes any later unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
