/*
 * Binds GameDetailFragment_BAK's viewPager and tab from an inflated view, routes clicks on the tab
 * to fab(), and undoes both in unbind.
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

public class GameDetailFragment_BAK_ViewBinding implements Unbinder {
  private GameDetailFragment_BAK target;

  /**
   * Kept so unbind can remove the click listener after the target's field has been cleared.
   */
  private View tabView;

  @UiThread
  public GameDetailFragment_BAK_ViewBinding(final GameDetailFragment_BAK target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tab, "field 'tab' and method 'fab'");
    target.tab = Utils.castView(view, R.id.tab, "field 'tab'", TabLayout.class);
    tabView = view;
    // ButterKnife's debouncing listener drops a click that arrives while an earlier one is still
    // being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fab(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GameDetailFragment_BAK target = this.target;
    // target doubles as the bound flag, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tab = null;

    tabView.setOnClickListener(null);
    tabView = null;
  }
}
