/*
 * Binds the seven view fields of GameDetailFragment from its inflated layout and clears them all
 * in unbind; no listeners are attached.
 */
package com.belvonix.lorlavex.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvonix.lorlavex.core.R;

public class GameDetailFragment_ViewBinding implements Unbinder {
  private GameDetailFragment target;

  @UiThread
  public GameDetailFragment_ViewBinding(GameDetailFragment target, View source) {
    this.target = target;

    // Every lookup is required, so a missing id or a view of the wrong type throws instead of
    // leaving the field null.
    target.developerInfo = Utils.findRequiredViewAsType(source, R.id.tv_developerInfo, "field 'developerInfo'", TextView.class);
    target.gallery = Utils.findRequiredViewAsType(source, R.id.gallery, "field 'gallery'", LinearLayout.class);
    target.hsGallery = Utils.findRequiredViewAsType(source, R.id.hsGallery, "field 'hsGallery'", HorizontalScrollView.class);
    target.partLintOne = Utils.findRequiredView(source, R.id.partLint_one, "field 'partLintOne'");
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    target.llAbout = Utils.findRequiredViewAsType(source, R.id.ll_about, "field 'llAbout'", LinearLayout.class);
    target.partLint = Utils.findRequiredView(source, R.id.partLint, "field 'partLint'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GameDetailFragment target = this.target;
    // target doubles as the bound flag, so calling unbind a second time throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on, GameDetailFragment sees null fields; its onGoodsLoaded checks developerInfo,
    // gallery and tvDescription before using them.
    target.developerInfo = null;
    target.gallery = null;
    target.hsGallery = null;
    target.partLintOne = null;
    target.tvDescription = null;
    target.llAbout = null;
    target.partLint = null;
  }
}
