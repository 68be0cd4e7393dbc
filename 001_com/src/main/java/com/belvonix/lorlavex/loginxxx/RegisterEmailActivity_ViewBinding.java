/*
 * Connects RegisterEmailActivity to its inflated layout. The constructor looks up each required
 * view by id, casts it to the field's type and stores it on the activity. It also wires three
 * clickable views to the activity's goAgreement, goNext and goAgreementJapan handlers through
 * debouncing click listeners. Those three views are kept in this object's own fields so that
 * unbind, called once after the constructor, can detach the listeners and clear every injected
 * field.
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

public class RegisterEmailActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; unbind sets this to null, which is how a second unbind
     * call is detected.
     */
    private RegisterEmailActivity target;

    /**
     * Kept only so unbind can remove its click listener; the agreement_japan view is not stored on
     * the activity itself.
     */
    private View agreementJapanView;
    private View agreementView;
    private View nextView;

    @UiThread
    public RegisterEmailActivity_ViewBinding(final RegisterEmailActivity target, View source) {
        this.target = target;

        View view;
        target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", OneKeyClearEditText.class);
        target.tilUsername = Utils.findRequiredViewAsType(source, R.id.til_username, "field 'tilUsername'", TextInputLayout.class);
        target.ckAgreement = Utils.findRequiredViewAsType(source, R.id.ck_agreement, "field 'ckAgreement'", CheckBox.class);
        // One lookup serves both the tvAgreement field and the click handler, so the same View is
        // cast, remembered below and given a listener.
        view = Utils.findRequiredView(source, R.id.tv_agreement, "field 'tvAgreement' and method 'goAgreement'");
        target.tvAgreement = Utils.castView(view, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
        agreementView = view;
        // DebouncingOnClickListener drops clicks that follow too closely after one it has already
        // handled, so a rapid double tap calls goAgreement only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goAgreement(p0);
            }
        });
        target.rlAgreement = Utils.findRequiredViewAsType(source, R.id.rl_agreement, "field 'rlAgreement'", RelativeLayout.class);
        target.emailLoginForm = Utils.findRequiredViewAsType(source, R.id.email_login_form, "field 'emailLoginForm'", LinearLayout.class);
        // Same pattern as tvAgreement: the next button is both injected as a StateButton and
        // routed to goNext.
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'goNext'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", StateButton.class);
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goNext(p0);
            }
        });
        target.tvUseEmail = Utils.findRequiredViewAsType(source, R.id.tv_use_email, "field 'tvUseEmail'", TextView.class);
        target.tvTellEmailUser = Utils.findRequiredViewAsType(source, R.id.tv_tellEmailUser, "field 'tvTellEmailUser'", TextView.class);
        target.llAgreementJapan = Utils.findRequiredViewAsType(source, R.id.ll_agreement_japan, "field 'llAgreementJapan'", LinearLayout.class);
        // This view is bound only for its click handler, so it is looked up without a cast and no
        // activity field receives it.
        view = Utils.findRequiredView(source, R.id.agreement_japan, "method 'goAgreementJapan'");
        agreementJapanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goAgreementJapan(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RegisterEmailActivity target = this.target;
        // Guards against a second unbind: the first call nulls target, so a repeat call fails here
        // instead of touching fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etEmail = null;
        target.tilUsername = null;
        target.ckAgreement = null;
        target.tvAgreement = null;
        target.rlAgreement = null;
        target.emailLoginForm = null;
        target.btnNext = null;
        target.tvUseEmail = null;
        target.tvTellEmailUser = null;
        target.llAgreementJapan = null;

        // Removing the listeners drops their anonymous-class references to the activity, in
        // addition to nulling the injected fields above.
        agreementView.setOnClickListener(null);
        agreementView = null;
        nextView.setOnClickListener(null);
        nextView = null;
        agreementJapanView.setOnClickListener(null);
        agreementJapanView = null;
    }
}
