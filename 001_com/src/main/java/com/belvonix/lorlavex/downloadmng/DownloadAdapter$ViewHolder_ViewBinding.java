/*
 * Wires the start, remove and restart views of a download row to the matching ViewHolder methods
 * through debounced click listeners. It keeps each view so unbind can detach its listener. The
 * constructor is marked for the UI thread. unbind clears the target and all three listeners, and a
 * second call throws because target is already null.
 */
package com.belvonix.lorlavex.downloadmng;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvonix.lorlavex.core.R;

public class DownloadAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DownloadAdapter.ViewHolder target;

  private View startView;

  private View removeView;

  private View restartView;

  @UiThread
  public DownloadAdapter$ViewHolder_ViewBinding(final DownloadAdapter.ViewHolder target,
                                                View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the row layout lacks this id, and the description string names
    // the bound method in that error.
    view = Utils.findRequiredView(source, R.id.start, "method 'start'");
    startView = view;
    // The debouncing listener drops clicks that come in right after another one, so a quick double
    // tap reaches target.start() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.start();
      }
    });
    view = Utils.findRequiredView(source, R.id.remove, "method 'remove'");
    removeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.remove();
      }
    });
    view = Utils.findRequiredView(source, R.id.restart, "method 'restart'");
    restartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.restart();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    startView.setOnClickListener(null);
    startView = null;
    removeView.setOnClickListener(null);
    removeView = null;
    restartView.setOnClickListener(null);
    restartView = null;
  }
}
