/*
 * Binds DownloadFinishActivity's three buttons and list from a source view, with a click listener
 * only on removeAll. The constructor keeps that one clickable view so unbind can detach its
 * listener. unbind clears target first, so a second call throws.
 */
package com.belvonix.lorlavex.downloadmng;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvonix.lorlavex.core.R;

public class DownloadFinishActivity_ViewBinding implements Unbinder {
  private DownloadFinishActivity target;

  private View removeAllView;

  @UiThread
  public DownloadFinishActivity_ViewBinding(final DownloadFinishActivity target, View source) {
    this.target = target;

    View view;
    // A single lookup serves both the field and the click handler, and castView checks that the
    // view is a Button.
    view = Utils.findRequiredView(source, R.id.removeAll, "field 'removeAll' and method 'removeAll'");
    target.removeAll = Utils.castView(view, R.id.removeAll, "field 'removeAll'", Button.class);
    removeAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.removeAll(v);
      }
    });
    // Pause and start are bound only as fields, with no click handler here.
    target.pauseAll = Utils.findRequiredViewAsType(source, R.id.pauseAll, "field 'pauseAll'", Button.class);
    target.startAll = Utils.findRequiredViewAsType(source, R.id.startAll, "field 'startAll'", Button.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadFinishActivity target = this.target;
    // A second unbind fails here, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.removeAll = null;
    target.pauseAll = null;
    target.startAll = null;
    target.recyclerView = null;

    // This is the only listener this binding set, so it is the only one removed.
    removeAllView.setOnClickListener(null);
    removeAllView = null;
  }
}
