/*
 * Binds the footer holder's text and progress views from its inflated layout and clears them again
 * on unbind.
 */
package com.belvonix.lorlavex.view.recyclerview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvonix.lorlavex.core.R;

public class AdapterWrapper$WrapperHolder_ViewBinding implements Unbinder {
  private AdapterWrapper.WrapperHolder target;

  @UiThread
  public AdapterWrapper$WrapperHolder_ViewBinding(AdapterWrapper.WrapperHolder target, View source
) {
    this.target = target;

    // The quoted field name appears only in the exception thrown when the id is missing or the
    // view has another type.
    target.mLoadTv = Utils.findRequiredViewAsType(source, R.id.item_load_tv, "field 'mLoadTv'", TextView.class);
    target.mLoadPb = Utils.findRequiredViewAsType(source, R.id.item_load_pb, "field 'mLoadPb'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterWrapper.WrapperHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadTv = null;
    target.mLoadPb = null;
  }
}
