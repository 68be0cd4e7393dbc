/*
 * Binds a DownloadAllActivity's toolbar, title and list from a source view and sends clicks on
 * three buttons to its removeAll, pauseAll and startAll methods. The constructor keeps each
 * clickable view in a field so unbind can later detach its listener. unbind clears target first,
 * so a second call throws instead of running twice.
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

public class DownloadAllActivity_ViewBinding implements Unbinder {
  private DownloadAllActivity target;

  private View removeAllView;

  private View pauseAllView;

  private View startAllView;

  @UiThread
  public DownloadAllActivity_ViewBinding(final DownloadAllActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is of another type, and the
    // quoted text names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.removeAll, "method 'removeAll'");
    removeAllView = view;
    // DebouncingOnClickListener drops a second tap that arrives before the first has been handled,
    // so the action does not fire twice.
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
    DownloadAllActivity target = this.target;
    // Bindings can be cleared only once, and a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.title = null;
    target.recyclerView = null;

    // Listeners are removed so these views stop calling into the activity after unbind.
    removeAllView.setOnClickListener(null);
    removeAllView = null;
    pauseAllView.setOnClickListener(null);
    pauseAllView = null;
    startAllView.setOnClickListener(null);
    startAllView = null;
  }
}
