/*
 * Binds the toolbar, title and list of a DownloadingActivity and sends clicks on three control
 * views to target.removeAll, pauseAll and startAll. Each control view is kept in its own field so
 * that unbind can detach its listener. unbind clears the target's fields, removes the three
 * listeners and may run only once.
 */
package com.belvonix.lorlavex.downloadmng;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvonix.lorlavex.core.R;

public class DownloadingActivity_ViewBinding implements Unbinder {
  private DownloadingActivity target;

  private View removeAllView;

  private View pauseAllView;

  private View startAllView;

  @UiThread
  public DownloadingActivity_ViewBinding(final DownloadingActivity target, View source) {
    this.target = target;

    // One local is reused for each control view in turn, and each is copied into its own field
    // before the next lookup.
    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.removeAll, "method 'removeAll'");
    removeAllView = view;
    // The debouncing listener drops clicks that repeat before the main thread resets it, so a fast
    // double tap calls removeAll once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.removeAll(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pauseAll, "method 'pauseAll'");
    pauseAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pauseAll(v);
      }
    });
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
    DownloadingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest means a second unbind throws instead of touching null view
    // fields.
    this.target = null;

    target.toolbar = null;
    target.title = null;
    target.recyclerView = null;

    // Detaching each listener drops its reference to the activity held by the anonymous handler.
    removeAllView.setOnClickListener(null);
    removeAllView = null;
    pauseAllView.setOnClickListener(null);
    pauseAllView = null;
    startAllView.setOnClickListener(null);
    startAllView = null;
  }
}
