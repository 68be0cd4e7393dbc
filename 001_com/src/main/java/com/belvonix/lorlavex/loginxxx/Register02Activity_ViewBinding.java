/*
 * Connects Register02Activity to its layout. The constructor finds each required view by id,
 * stores it in the activity's field and routes clicks on the resend link and the next button to
 * goAuthCode and goNext. unbind reverses this by nulling those fields and detaching both
 * listeners. The activity's toolbar and titleView are not set here.
 */
package com.belvonix.lorlavex.loginxxx;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvonix.lorlavex.core.R;
import com.belvonix.lorlavex.view.OneKeyClearEditText;
import com.belvonix.lorlavex.view.StateButton;

public class Register02Activity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a second unbind is detected.
   */
  private Register02Activity target;

  /**
   * Kept only so unbind can detach this view's click listener.
   */
  private View nextView;

  private View goAuthCodeView;

  @UiThread
  public Register02Activity_ViewBinding(final Register02Activity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type.
    target.emailCheckCode = Utils.findRequiredViewAsType(source, R.id.email_check_code, "field 'emailCheckCode'", OneKeyClearEditText.class);
    target.tilCheckCode = Utils.findRequiredViewAsType(source, R.id.til_checkCode, "field 'tilCheckCode'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_goAuth_code, "field 'tvGoAuthCode' and method 'goAuthCode'");
    target.tvGoAuthCode = Utils.castView(view, R.id.tv_goAuth_code, "field 'tvGoAuthCode'", TextView.class);
    goAuthCodeView = view;
    // The debouncing listener filters repeated clicks before goAuthCode, which throttles them
    // again with ClickThrottle.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.goAuthCode(clickedView);
      }
    });
    target.emailLoginForm = Utils.findRequiredViewAsType(source, R.id.email_login_form, "field 'emailLoginForm'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'goNext'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", StateButton.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.goNext(clickedView);
      }
    });
    target.tvHintAuthCode = Utils.findRequiredViewAsType(source, R.id.tv_hint_auth_code, "field 'tvHintAuthCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Register02Activity target = this.target;
    // A second call throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailCheckCode = null;
    target.tilCheckCode = null;
    target.tvGoAuthCode = null;
    target.emailLoginForm = null;
    target.btnNext = null;
    target.tvHintAuthCode = null;

    // Detaching the listeners stops the views from calling into the released activity.
    goAuthCodeView.setOnClickListener(null);
    goAuthCodeView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
