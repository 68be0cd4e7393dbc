/*
 * Attaches RegisterActivity's fifteen view fields from a source view and routes clicks on three
 * views to the activity's handlers: tv_goCountryPhone to getCheckCode, tv_agreement to toAgreement
 * and btn_next to register. Each clickable view is kept in its own field so that unbind can remove
 * its listener. unbind then nulls every activity field it set and refuses to run twice.
 */
package com.belvonix.lorlavex.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvonix.lorlavex.core.R;
import com.belvonix.lorlavex.view.OneKeyClearEditText;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind and is null afterwards. This field is what unbind checks
   * to detect a repeat call.
   */
  private RegisterActivity target;

  /**
   * viewGetCheckCode, viewAgreement and viewRegister are kept only so that unbind can remove their
   * click listeners.
   */
  private View viewGetCheckCode;

  private View viewAgreement;

  private View viewRegister;

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.tvTellUser = Utils.findRequiredViewAsType(source, R.id.tv_tellUserInfo, "field 'tvTellUser'", TextView.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", OneKeyClearEditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    target.passwordAgine = Utils.findRequiredViewAsType(source, R.id.password_agine, "field 'passwordAgine'", EditText.class);
    target.emailCheckCode = Utils.findRequiredViewAsType(source, R.id.email_check_code, "field 'emailCheckCode'", OneKeyClearEditText.class);
    // The field tvGetCheckCode and the getCheckCode handler are both bound to the view with id
    // tv_goCountryPhone.
    view = Utils.findRequiredView(source, R.id.tv_goCountryPhone, "field 'tvGetCheckCode' and method 'getCheckCode'");
    target.tvGetCheckCode = Utils.castView(view, R.id.tv_goCountryPhone, "field 'tvGetCheckCode'", TextView.class);
    viewGetCheckCode = view;
    // A debouncing listener drops a rapid repeat tap, so a double tap does not call the handler
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCheckCode(p0);
      }
    });
    // The agreement checkbox is only bound here. Reading its checked state is left to
    // RegisterActivity.
    target.ckAgreement = Utils.findRequiredViewAsType(source, R.id.ck_agreement, "field 'ckAgreement'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_agreement, "field 'tvAgreement' and method 'toAgreement'");
    target.tvAgreement = Utils.castView(view, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
    viewAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toAgreement(p0);
      }
    });
    // The whole form container is bound as a field, apart from its individual inputs.
    target.emailLoginForm = Utils.findRequiredViewAsType(source, R.id.email_login_form, "field 'emailLoginForm'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnRegister' and method 'register'");
    target.btnRegister = Utils.castView(view, R.id.btn_next, "field 'btnRegister'", Button.class);
    viewRegister = view;
    // register is reached only through this listener on btn_next, which is also stored as
    // btnRegister.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register(p0);
      }
    });
    // These four fields are TextInputLayout wrappers, not the edit texts themselves. The wrappers
    // are what show error text for their inputs.
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextInputLayout.class);
    target.repeatPassword = Utils.findRequiredViewAsType(source, R.id.repeatPassword, "field 'repeatPassword'", TextInputLayout.class);
    target.inputPwd = Utils.findRequiredViewAsType(source, R.id.inputPwd, "field 'inputPwd'", TextInputLayout.class);
    // The checkCode field is bound to the view with id til_checkCode.
    target.checkCode = Utils.findRequiredViewAsType(source, R.id.til_checkCode, "field 'checkCode'", TextInputLayout.class);
    target.rlAgreement = Utils.findRequiredViewAsType(source, R.id.rl_agreement, "field 'rlAgreement'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // Throws on a second unbind, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTellUser = null;
    target.email = null;
    target.password = null;
    target.passwordAgine = null;
    target.emailCheckCode = null;
    target.tvGetCheckCode = null;
    target.ckAgreement = null;
    target.tvAgreement = null;
    target.emailLoginForm = null;
    target.btnRegister = null;
    target.username = null;
    target.repeatPassword = null;
    target.inputPwd = null;
    target.checkCode = null;
    target.rlAgreement = null;

    // Each listener's anonymous class holds the final target, so removing the listeners also drops
    // the views' references to the activity.
    viewGetCheckCode.setOnClickListener(null);
    viewGetCheckCode = null;
    viewAgreement.setOnClickListener(null);
    viewAgreement = null;
    viewRegister.setOnClickListener(null);
    viewRegister = null;
  }
}
