/*
 * Connects GlassActivity's two buttons to goHome and choseGlass, and undoes the wiring on unbind.
 */
package com.belvonix.lorlavex;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvonix.lorlavex.core.R;

public class GlassActivity_ViewBinding implements Unbinder {
  private GlassActivity target;

  private View goHomeButton;
  private View choseGlassButton;

  @UiThread
  public GlassActivity_ViewBinding(GlassActivity target, View source) {
    this.target = target;

    // findRequiredView throws if the layout lacks the view. The debouncing listener drops a click
    // that follows too closely on another.
    goHomeButton = Utils.findRequiredView(source, R.id.btn_go, "method 'goHome'");
    goHomeButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goHome(p0);
      }
    });
    choseGlassButton = Utils.findRequiredView(source, R.id.btn_chose_glass, "method 'choseGlass'");
    choseGlassButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choseGlass(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // unbind may run only once. A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing the listeners and fields stops the views from calling back into the activity.
    goHomeButton.setOnClickListener(null);
    goHomeButton = null;
    choseGlassButton.setOnClickListener(null);
    choseGlassButton = null;
  }
}
