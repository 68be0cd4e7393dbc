/*
 * Links SplashActivity's two ButterKnife fields to views under the given root. The constructor
 * looks up both ids and fails if either is missing or has another type; unbind clears the fields.
 */
package com.belvonix.lorlavex;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvonix.lorlavex.core.R;

@SuppressWarnings({"ConstantConditions", "UnusedParameters"})
public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.ivAdvertising = Utils.findRequiredViewAsType(source, R.id.iv_advertising, "field 'ivAdvertising'", ImageView.class);
    target.rlAdvertising = Utils.findRequiredViewAsType(source, R.id.rl_advertisin, "field 'rlAdvertising'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // A second unbind throws, since the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAdvertising = null;
    target.rlAdvertising = null;
  }
}
