/*
 * Binds ProfileActivity's header image, nickname, logout and email views from a view hierarchy. It
 * routes clicks on the logout text, nickname text and picture row to logout, reName and
 * changeHeadPic. unbind nulls those fields, detaches the three listeners, and throws if it is
 * called a second time.
 */
package com.belvonix.lorlavex.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvonix.lorlavex.core.R;
import com.belvonix.lorlavex.view.CircleImageView;

public class ProfileActivity_ViewBinding implements Unbinder {
  private ProfileActivity target;

  private View viewLogout;

  private View viewNickName;

  private View viewUserPic;

  @UiThread
  public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
    this.target = target;

    View view;
    // A missing ID or a view of the wrong type makes these helpers throw IllegalStateException
    // with the quoted description.
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_picHeader, "field 'ivHeader'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_logout, "field 'tvLogout' and method 'logout'");
    target.tvLogout = Utils.castView(view, R.id.tv_logout, "field 'tvLogout'", TextView.class);
    viewLogout = view;
    // Debounced listeners drop a repeat click that arrives before the first has been handled, so a
    // double tap starts one logout request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.logout(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nickName, "field 'tvNickName' and method 'reName'");
    target.tvNickName = Utils.castView(view, R.id.tv_nickName, "field 'tvNickName'", TextView.class);
    viewNickName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reName(v);
      }
    });
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
    // rlEmail is fetched as a plain View with no cast, matching the View-typed field that
    // ProfileActivity hides as a whole.
    target.rlEmail = Utils.findRequiredView(source, R.id.rl_email, "field 'rlEmail'");
    // The picture row has a click handler but no activity field, so only viewUserPic keeps it for
    // unbind.
    view = Utils.findRequiredView(source, R.id.rl_userPic, "method 'changeHeadPic'");
    viewUserPic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeHeadPic(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileActivity target = this.target;
    // Nulling target before clearing anything makes a second unbind fail immediately instead of
    // touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeader = null;
    target.tvLogout = null;
    target.tvNickName = null;
    target.tvEmail = null;
    target.rlEmail = null;

    viewLogout.setOnClickListener(null);
    viewLogout = null;
    viewNickName.setOnClickListener(null);
    viewNickName = null;
    viewUserPic.setOnClickListener(null);
    viewUserPic = null;
  }
}
