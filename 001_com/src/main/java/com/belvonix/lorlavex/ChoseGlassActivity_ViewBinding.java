/*
 * Binds ChoseGlassActivity's annotated views from the source view. Clicks on btn_chosed_glass go
 * to finishchoseGlass through ButterKnife's debouncing listener, which ignores repeat clicks that
 * arrive before its posted re-enable runs. unbind clears those fields and the listener and may be
 * called only once.
 */
package com.belvonix.lorlavex;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvonix.lorlavex.core.R;

public class ChoseGlassActivity_ViewBinding implements Unbinder {
  private ChoseGlassActivity target;

  private View btnChosedGlassView;

  @UiThread
  public ChoseGlassActivity_ViewBinding(final ChoseGlassActivity target, View source) {
    this.target = target;

    // Each required lookup throws if its id is missing or has the wrong view type, so the layout
    // must contain all six ids.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.glass_recylerview, "field 'recyclerView'", RecyclerView.class);
    target.cvGear = Utils.findRequiredViewAsType(source, R.id.gear_vr, "field 'cvGear'", LinearLayout.class);
    target.tvCurrentGlass = Utils.findRequiredViewAsType(source, R.id.tv_currentGlass, "field 'tvCurrentGlass'", TextView.class);
    target.hintCurrentGlass = Utils.findRequiredViewAsType(source, R.id.hint_currentGlass, "field 'hintCurrentGlass'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_chosed_glass, "field 'btnChosedGlass' and method 'finishchoseGlass'");
    target.btnChosedGlass = Utils.castView(view, R.id.btn_chosed_glass, "field 'btnChosedGlass'", Button.class);
    // The button is kept here so unbind can remove its listener after the target's fields are
    // cleared.
    btnChosedGlassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.finishchoseGlass(v);
      }
    });
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChoseGlassActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.cvGear = null;
    target.tvCurrentGlass = null;
    target.hintCurrentGlass = null;
    target.btnChosedGlass = null;
    target.ivPic = null;

    btnChosedGlassView.setOnClickListener(null);
    btnChosedGlassView = null;
  }
}
