/*
 * Connects DoBindActivity to its layout. The constructor stores the tv_toBindUI view in tv2BindUI
 * and sets click listeners that call toBindUI and createNew. unbind clears the field and both
 * listeners, and a second unbind throws.
 */
package com.belvonix.lorlavex.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvonix.lorlavex.core.R;

public class DoBindActivity_ViewBinding implements Unbinder {
  private DoBindActivity activity;

  private View toBindUIView;

  private View createNewView;

  @UiThread
  public DoBindActivity_ViewBinding(DoBindActivity activity, View källa) {
    this.activity = activity;

    View r;
    // findRequiredView throws, using the given description, if the id is absent from the view
    // tree.
    r = Utils.findRequiredView(källa, R.id.tv_toBindUI, "field 'tv2BindUI' and method 'toBindUI'");
    activity.tv2BindUI = Utils.castView(r, R.id.tv_toBindUI, "field 'tv2BindUI'", TextView.class);
    toBindUIView = r;
    // The debouncing listener ignores further clicks until the main thread has posted a reset, so
    // a quick double tap calls the target only once.
    r.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.toBindUI(clickedView);
      }
    });
    r = Utils.findRequiredView(källa, R.id.btn_createNew, "method 'createNew'");
    createNewView = r;
    r.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.createNew(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DoBindActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the reference first makes any later unbind fail the null check above.
    this.activity = null;

    activity.tv2BindUI = null;

    toBindUIView.setOnClickListener(null);
    toBindUIView = null;

    createNewView.setOnClickListener(null);
    createNewView = null;
  }
}
