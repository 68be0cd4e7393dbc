/*
 * Assigns GameListBaseActivity's single bound field, the pull-to-load list, from the source view
 * and clears it on unbind.
 */
package com.belvonix.lorlavex;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvonix.lorlavex.core.R;
import com.belvonix.lorlavex.view.recyclerview.pullloadmore.PullLoadMoreRecyclerView;

public class GameListBaseActivity_ViewBinding implements Unbinder {
  private GameListBaseActivity target;

  @UiThread
  public GameListBaseActivity_ViewBinding(GameListBaseActivity target, View source) {
    this.target = target;

    // Throws if the layout lacks pullLoadMoreRecyclerView or the view there has another type.
    target.mPullLoadMoreRecyclerView = Utils.findRequiredViewAsType(source, R.id.pullLoadMoreRecyclerView, "field 'mPullLoadMoreRecyclerView'", PullLoadMoreRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameListBaseActivity target = this.target;
    // Clearing target first makes a second unbind throw IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullLoadMoreRecyclerView = null;
  }
}
