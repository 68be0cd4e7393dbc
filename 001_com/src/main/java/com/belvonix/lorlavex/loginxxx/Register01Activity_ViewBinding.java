/*
 * Binds Register01Activity's view fields to views found by id under the given root and sends
 * clicks on five views to the activity's handler methods, each through a debouncing listener. The
 * constructor does every lookup at once and fails with an exception naming the field or method
 * when a required view is missing or of the wrong type. unbind nulls the fields and detaches the
 * listeners, and works only once: a second call throws IllegalStateException.
 */
package com.belvonix.lorlavex.loginxxx;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvonix.lorlavex.core.R;
import com.belvonix.lorlavex.view.OneKeyClearEditText;
import com.belvonix.lorlavex.view.StateButton;

public class Register01Activity_ViewBinding implements Unbinder {
  private Register01Activity target;

  /**
   * Views kept only so unbind can detach their click listeners; the agreement_japan view has no
   * field on the activity, so japanAgreementView is its only reference.
   */
  private View agreementView;
  private View nextView;
  private View useEmailView;
  private View phoneTitleView;
  private View japanAgreementView;

  @UiThread
  public Register01Activity_ViewBinding(Register01Activity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType looks up and casts in one step; the quoted description appears in the
    // error when the view is missing.
    target.phone = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'phone'", OneKeyClearEditText.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.til_username, "field 'username'", TextInputLayout.class);
    target.ckAgreement = Utils.findRequiredViewAsType(source, R.id.ck_agreement, "field 'ckAgreement'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_agreement, "field 'tvAgreement' and method 'goAgreement'");
    target.tvAgreement = Utils.castView(view, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
    agreementView = view;
    // DebouncingOnClickListener drops further clicks until its re-enable, posted to the main
    // thread, runs, so a quick double tap calls goAgreement once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goAgreement(v);
      }
    });
    target.rlAgreement = Utils.findRequiredViewAsType(source, R.id.rl_agreement, "field 'rlAgreement'", RelativeLayout.class);
    target.emailLoginForm = Utils.findRequiredViewAsType(source, R.id.email_login_form, "field 'emailLoginForm'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'goNext'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", StateButton.class);
    nextView = view;
    // Debouncing matters most here, because one goNext call starts a network request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goNext(v);
      }
    });
    target.tvTellUserInfo = Utils.findRequiredViewAsType(source, R.id.tv_tellUserInfo, "field 'tvTellUserInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_use_email, "field 'tvUseEmail' and method 'useEmail'");
    target.tvUseEmail = Utils.castView(view, R.id.tv_use_email, "field 'tvUseEmail'", TextView.class);
    useEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.useEmail(v);
      }
    });
    target.tvPhoneCountry = Utils.findRequiredViewAsType(source, R.id.tv_goCountryPhone, "field 'tvPhoneCountry'", TextView.class);
    target.llAgreementJapan = Utils.findRequiredViewAsType(source, R.id.ll_agreement_japan, "field 'llAgreementJapan'", LinearLayout.class);
    target.tvPhoneTitle = Utils.findRequiredViewAsType(source, R.id.tv_phone_title, "field 'tvPhoneTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_phone_title, "field 'llPhoneTitle' and method 'goCountryPhone'");
    target.llPhoneTitle = Utils.castView(view, R.id.ll_phone_title, "field 'llPhoneTitle'", LinearLayout.class);
    phoneTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goCountryPhone(v);
      }
    });
    // Only a method is bound for this id, so the description names no field and nothing is
    // assigned on target.
    view = Utils.findRequiredView(source, R.id.agreement_japan, "method 'goAgreementJapan'");
    japanAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goAgreementJapan(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Register01Activity target = this.target;
    // target is nulled on the first call, so a second unbind fails here rather than clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields releases the activity's references to the views.
    target.phone = null;
    target.username = null;
    target.ckAgreement = null;
    target.tvAgreement = null;
    target.rlAgreement = null;
    target.emailLoginForm = null;
    target.btnNext = null;
    target.tvTellUserInfo = null;
    target.tvUseEmail = null;
    target.tvPhoneCountry = null;
    target.llAgreementJapan = null;
    target.tvPhoneTitle = null;
    target.llPhoneTitle = null;

    // Removing the listeners releases each view's reference to its listener, which in turn holds
    // the activity.
    agreementView.setOnClickListener(null);
    agreementView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    useEmailView.setOnClickListener(null);
    useEmailView = null;
    phoneTitleView.setOnClickListener(null);
    phoneTitleView = null;
    japanAgreementView.setOnClickListener(null);
    japanAgreementView = null;
  }
}
