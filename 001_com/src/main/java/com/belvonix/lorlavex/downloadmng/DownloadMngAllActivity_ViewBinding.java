/*
 * Binds the six view fields of a DownloadMngAllActivity from the given root view and sets all of
 * them to null on unbind. Each lookup is required, so a layout without one of these ids fails
 * during construction. The binding has no click handlers, and a second unbind throws.
 */
package com.belvonix.lorlavex.downloadmng;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvonix.lorlavex.core.R;
import com.belvonix.lorlavex.view.recyclerview.pullloadmore.PullLoadMoreRecyclerView;

public class DownloadMngAllActivity_ViewBinding implements Unbinder {
  private DownloadMngAllActivity target;

  @UiThread
  public DownloadMngAllActivity_ViewBinding(DownloadMngAllActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // No type is given here, so this is a plain View lookup without a cast.
    target.noDataView = Utils.findRequiredView(source, R.id.nodata_view, "field 'noDataView'");
    target.progressBarLoad = Utils.findRequiredViewAsType(source, R.id.progressBarLoad, "field 'progressBarLoad'", ProgressBar.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info_, "field 'tvInfo'", TextView.class);
    target.mPullLoadMoreRecyclerView = Utils.findRequiredViewAsType(source, R.id.pullLoadMoreRecyclerView, "field 'mPullLoadMoreRecyclerView'", PullLoadMoreRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadMngAllActivity target = this.target;
    // Reading and then nulling target makes the binding single-use; a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.title = null;
    target.noDataView = null;
    target.progressBarLoad = null;
    target.tvInfo = null;
    target.mPullLoadMoreRecyclerView = null;
  }
}
