/*
 * Wires LoginActivity's views and click handlers to a view hierarchy when constructed, and undoes
 * that wiring in unbind. The constructor looks up each view by resource ID in source and stores it
 * in the matching LoginActivity field. For clickable views it also keeps a private reference, so
 * unbind can detach the listener later. The layout holding every listed ID must already be in
 * place, and unbind may run only once.
 */
package com.belvonix.lorlavex.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvonix.lorlavex.core.R;
import com.belvonix.lorlavex.view.OneKeyClearEditText;

/**
 * Each private View field exists only to reach a clicked view again in unbind, because the
 * activity's own fields are nulled there and can't be used for that.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View viewReSetPwd;

  private View viewToRegister;

  private View viewLoginQQ;

  private View viewLoginWeibo;

  private View viewLoginWXCN;

  private View viewLoginWXOversea;

  private View viewLoginFB;

  private View viewLoginTwitter;

  /**
   * If source lacks any listed ID, ButterKnife's findRequired helpers throw IllegalStateException
   * with the quoted description. A missing or wrongly typed view therefore fails at bind time
   * instead of surfacing later as a null field.
   */
  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    // One local is reused for each clickable view: it is found once, cast into the activity field,
    // saved for unbind, then given its listener.
    View view;
    target.tilUsername = Utils.findRequiredViewAsType(source, R.id.til_username, "field 'tilUsername'", TextInputLayout.class);
    target.tilPassword = Utils.findRequiredViewAsType(source, R.id.til_password, "field 'tilPassword'", TextInputLayout.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", OneKeyClearEditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    target.emailSignInButton = Utils.findRequiredViewAsType(source, R.id.email_sign_in_button, "field 'emailSignInButton'", Button.class);
    view = Utils.findRequiredView(source, R.id.tv_reSetPwd, "field 'tvReSetPwd' and method 'reSetPwd'");
    target.tvReSetPwd = Utils.castView(view, R.id.tv_reSetPwd, "field 'tvReSetPwd'", TextView.class);
    viewReSetPwd = view;
    // DebouncingOnClickListener drops further clicks that arrive before the current one has been
    // handled, so a quick double tap calls reSetPwd once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reSetPwd(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_toRegister, "field 'tvToRegister' and method 'toRegister'");
    target.tvToRegister = Utils.castView(view, R.id.tv_toRegister, "field 'tvToRegister'", TextView.class);
    viewToRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toRegister(v);
      }
    });
    target.emailLoginForm = Utils.findRequiredViewAsType(source, R.id.email_login_form, "field 'emailLoginForm'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_LoginQQ_CN, "field 'ivLoginQQCN' and method 'LoginQQ'");
    target.ivLoginQQCN = Utils.castView(view, R.id.iv_LoginQQ_CN, "field 'ivLoginQQCN'", ImageView.class);
    viewLoginQQ = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LoginQQ(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_LoginWeibo_CN, "field 'ivLoginWeiboCN' and method 'LoginWeibo'");
    target.ivLoginWeiboCN = Utils.castView(view, R.id.iv_LoginWeibo_CN, "field 'ivLoginWeiboCN'", ImageView.class);
    viewLoginWeibo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LoginWeibo(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_LoginWX_CN, "field 'ivLoginWXCN' and method 'LoginWX_CN'");
    target.ivLoginWXCN = Utils.castView(view, R.id.iv_LoginWX_CN, "field 'ivLoginWXCN'", ImageView.class);
    viewLoginWXCN = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LoginWX_CN(v);
      }
    });
    target.loginOtherOversea = Utils.findRequiredViewAsType(source, R.id.login_other_oversea, "field 'loginOtherOversea'", RelativeLayout.class);
    // The view with ID iv_LoginWX_oversea goes into the field ivLoginWX and dispatches to
    // LoginWX_oversea. The _CN image above uses ivLoginWXCN and LoginWX_CN instead.
    view = Utils.findRequiredView(source, R.id.iv_LoginWX_oversea, "field 'ivLoginWX' and method 'LoginWX_oversea'");
    target.ivLoginWX = Utils.castView(view, R.id.iv_LoginWX_oversea, "field 'ivLoginWX'", ImageView.class);
    viewLoginWXOversea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LoginWX_oversea(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_LoginFB, "field 'ivLoginFB' and method 'LoginFB'");
    target.ivLoginFB = Utils.castView(view, R.id.iv_LoginFB, "field 'ivLoginFB'", ImageView.class);
    viewLoginFB = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LoginFB(v);
      }
    });
    target.loginOtherChina = Utils.findRequiredViewAsType(source, R.id.login_other_china, "field 'loginOtherChina'", RelativeLayout.class);
    target.loginOther = Utils.findRequiredViewAsType(source, R.id.login_other, "field 'loginOther'", RelativeLayout.class);
    // This view gets a click handler but no activity field, so unbind only clears its listener and
    // has no target field to null for it.
    view = Utils.findRequiredView(source, R.id.iv_LoginTwitter, "method 'LoginTwitter'");
    viewLoginTwitter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LoginTwitter(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local and nulling the field first means a second unbind call hits the
    // exception and never touches views that were already released.
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tilUsername = null;
    target.tilPassword = null;
    target.email = null;
    target.password = null;
    target.emailSignInButton = null;
    target.tvReSetPwd = null;
    target.tvToRegister = null;
    target.emailLoginForm = null;
    target.ivLoginQQCN = null;
    target.ivLoginWeiboCN = null;
    target.ivLoginWXCN = null;
    target.loginOtherOversea = null;
    target.ivLoginWX = null;
    target.ivLoginFB = null;
    target.loginOtherChina = null;
    target.loginOther = null;

    // Listeners are removed as well as references dropped, because each anonymous listener
    // captures the activity and the view could otherwise keep it reachable.
    viewReSetPwd.setOnClickListener(null);
    viewReSetPwd = null;
    viewToRegister.setOnClickListener(null);
    viewToRegister = null;
    viewLoginQQ.setOnClickListener(null);
    viewLoginQQ = null;
    viewLoginWeibo.setOnClickListener(null);
    viewLoginWeibo = null;
    viewLoginWXCN.setOnClickListener(null);
    viewLoginWXCN = null;
    viewLoginWXOversea.setOnClickListener(null);
    viewLoginWXOversea = null;
    viewLoginFB.setOnClickListener(null);
    viewLoginFB = null;
    viewLoginTwitter.setOnClickListener(null);
    viewLoginTwitter = null;
  }
}
