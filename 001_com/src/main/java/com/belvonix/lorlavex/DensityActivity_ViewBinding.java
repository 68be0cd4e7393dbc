/*
 * Assigns DensityActivity's tvAout and btnTest fields from the source view by id and clears them
 * again on unbind; no click listeners are set here.
 */
package com.belvonix.lorlavex;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvonix.lorlavex.core.R;

public class DensityActivity_ViewBinding implements Unbinder {
  private DensityActivity target;

  @UiThread
  public DensityActivity_ViewBinding(DensityActivity target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or the view has another type.
    target.tvAout = Utils.findRequiredViewAsType(source, R.id.tv_aout, "field 'tvAout'", TextView.class);
    target.btnTest = Utils.findRequiredViewAsType(source, R.id.btn_test, "field 'btnTest'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DensityActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw IllegalStateException instead of running
    // twice.
    this.target = null;

    target.tvAout = null;
    target.btnTest = null;
  }
}
