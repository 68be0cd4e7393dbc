/*
 * Binds MainFragment's view pager and tab layout from an inflated view and sends debounced clicks
 * on the tab to the fragment's fab method. unbind clears those fields and the listener so the
 * fragment no longer holds the views.
 */
package com.belvonix.lorlavex.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvonix.lorlavex.core.R;

public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  private View tabView;

  @UiThread
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tab, "field 'tab' and method 'fab'");
    target.tab = Utils.castView(view, R.id.tab, "field 'tab'", TabLayout.class);
    // Kept so that unbind can remove the click listener after the target's fields are set to null.
    tabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.fab(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment target = this.target;
    // A second unbind call finds target null and throws, so each binding instance can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tab = null;

    tabView.setOnClickListener(null);
    tabView = null;
  }
}
