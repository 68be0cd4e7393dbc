/*
 * Generated ButterKnife binding for SettingsActivity: the constructor looks up each annotated view
 * by id, assigns it to the activity's fields and routes clicks on the test button to testDensity.
 * unbind clears those fields and the listener. It may run only once: a second call throws because
 * target has already been set to null.
 */
package com.belvonix.lorlavex;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvonix.lorlavex.core.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a repeated unbind is detected.
   */
  private SettingsActivity target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View testDensityView;

  @UiThread
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    // Fails if the id is missing from the layout; the message names both the field and the click
    // method bound to this view.
    view = Utils.findRequiredView(source, R.id.tstDensity, "field 'tstDensity' and method 'testDensity'");
    target.tstDensity = Utils.castView(view, R.id.tstDensity, "field 'tstDensity'", Button.class);
    testDensityView = view;
    // The debouncing listener drops clicks that arrive too close together, so a quick double tap
    // opens the density screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.testDensity(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsActivity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.appbar = null;
    target.tstDensity = null;

    testDensityView.setOnClickListener(null);
    testDensityView = null;
  }
}
