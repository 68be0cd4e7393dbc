/*
 * Connects a DownloadListActivity to its layout. The constructor stores the required list view on
 * the target and gives the start-all view a debounced click handler that calls target.startAll.
 * unbind undoes both steps and may run only once.
 */
package com.belvonix.lorlavex.downloadmng;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvonix.lorlavex.core.R;

public class DownloadListActivity_ViewBinding implements Unbinder {
  private DownloadListActivity target;

  /**
   * Kept so that unbind can later detach the click listener from the same view.
   */
  private View startAllView;

  @UiThread
  public DownloadListActivity_ViewBinding(final DownloadListActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.startAll, "method 'startAll'");
    startAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startAll(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadListActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    startAllView.setOnClickListener(null);
    startAllView = null;
  }
}
