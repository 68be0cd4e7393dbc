/*
 * Binds the fifteen view fields of a GameDetailActivity from the given root view, including the
 * app bar, the tab and pager pair, a rating bar, a download progress button and a loading panel.
 * On unbind it sets every one of them to null. Each lookup is required and typed, so a missing id
 * or a view of a different class fails during construction. No click handlers are bound, and the
 * binding is single-use.
 */
package com.belvonix.lorlavex.downloadmng;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvonix.lorlavex.core.R;
import com.belvonix.lorlavex.view.DownloadProgressButton;
import com.belvonix.lorlavex.view.StarBar;
import com.belvonix.lorlavex.view.StateButton;

public class GameDetailActivity_ViewBinding implements Unbinder {
  private GameDetailActivity target;

  @UiThread
  public GameDetailActivity_ViewBinding(GameDetailActivity target, View source) {
    this.target = target;

    // The lookup order follows the field order; it does not depend on layout position.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.infoMark = Utils.findRequiredViewAsType(source, R.id.tv_info_mark, "field 'infoMark'", TextView.class);
    target.rlBottomBar = Utils.findRequiredViewAsType(source, R.id.rlBottomBar, "field 'rlBottomBar'", RelativeLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", TabLayout.class);
    target.starBar = Utils.findRequiredViewAsType(source, R.id.starBar, "field 'starBar'", StarBar.class);
    // The field name differs from the id: download is bound from download_btn.
    target.download = Utils.findRequiredViewAsType(source, R.id.download_btn, "field 'download'", DownloadProgressButton.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LinearLayout.class);
    target.progressBarLoad = Utils.findRequiredViewAsType(source, R.id.progressBarLoad, "field 'progressBarLoad'", ProgressBar.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info_, "field 'tvInfo'", TextView.class);
    target.btnCart = Utils.findRequiredViewAsType(source, R.id.btn_cart, "field 'btnCart'", StateButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameDetailActivity target = this.target;
    // A null target here means unbind already ran, and the call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is set to null again here, so the activity keeps no view
    // references after unbinding.
    target.title = null;
    target.toolbar = null;
    target.appbar = null;
    target.icon = null;
    target.tvName = null;
    target.infoMark = null;
    target.rlBottomBar = null;
    target.viewPager = null;
    target.tab = null;
    target.starBar = null;
    target.download = null;
    target.loadingView = null;
    target.progressBarLoad = null;
    target.tvInfo = null;
    target.btnCart = null;
  }
}
