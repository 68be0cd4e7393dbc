/*
 * Binds ShoppingCartActivity's annotated views and click handlers from a source view, and releases
 * them in unbind. The constructor fills each field with a required-view lookup and routes the
 * select-all box and the cart button to ckSeleced and goCart through debouncing click listeners.
 * unbind nulls the fields, detaches the listeners and refuses a second call.
 */
package com.belvonix.lorlavex.shoppingcart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvonix.lorlavex.core.R;
import com.belvonix.lorlavex.view.StateButton;
import com.belvonix.lorlavex.view.recyclerview.pullloadmore.PullLoadMoreRecyclerView;

public class ShoppingCartActivity_ViewBinding implements Unbinder {
  private ShoppingCartActivity target;

  /**
   * Both view fields are kept only so unbind can detach their click listeners.
   */
  private View selectAllView;

  private View goCartView;

  @UiThread
  public ShoppingCartActivity_ViewBinding(final ShoppingCartActivity target, View source) {
    this.target = target;

    View view;
    target.noDataView = Utils.findRequiredView(source, R.id.nodata_view, "field 'noDataView'");
    target.progressBarLoad = Utils.findRequiredViewAsType(source, R.id.progressBarLoad, "field 'progressBarLoad'", ProgressBar.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info_, "field 'tvInfo'", TextView.class);
    target.mPullLoadMoreRecyclerView = Utils.findRequiredViewAsType(source, R.id.pullLoadMoreRecyclerView, "field 'mPullLoadMoreRecyclerView'", PullLoadMoreRecyclerView.class);
    // The view is looked up once as a plain View, so the same instance is cast into the field and
    // also given the click listener.
    view = Utils.findRequiredView(source, R.id.ck_seleced_all, "field 'mSelectAll' and method 'ckSeleced'");
    target.mSelectAll = Utils.castView(view, R.id.ck_seleced_all, "field 'mSelectAll'", CheckBox.class);
    selectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ckSeleced(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cart, "field 'goCart' and method 'goCart'");
    target.goCart = Utils.castView(view, R.id.btn_cart, "field 'goCart'", StateButton.class);
    goCartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goCart(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingCartActivity target = this.target;
    // A second unbind throws, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noDataView = null;
    target.progressBarLoad = null;
    target.tvInfo = null;
    target.mPullLoadMoreRecyclerView = null;
    target.mSelectAll = null;
    target.goCart = null;

    selectAllView.setOnClickListener(null);
    selectAllView = null;
    goCartView.setOnClickListener(null);
    goCartView = null;
  }
}
