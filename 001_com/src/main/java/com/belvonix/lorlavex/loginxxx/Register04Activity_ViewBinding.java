/*
 * Connects Register04Activity's views to its fields, sends clicks on btn_next to goNext, and
 * undoes both in unbind. The constructor finds each view by id and fails if a view is missing or
 * has the wrong type. It also keeps the button so unbind can detach that button's listener.
 */
package com.belvonix.lorlavex.loginxxx;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvonix.lorlavex.core.R;
import com.belvonix.lorlavex.view.OneKeyClearEditText;
import com.belvonix.lorlavex.view.StateButton;

public class Register04Activity_ViewBinding implements Unbinder {
    private Register04Activity target;

    private View btnNextView;

    @UiThread
    public Register04Activity_ViewBinding(final Register04Activity target, View source) {
        this.target = target;

        View view;
        target.etresetPwd = Utils.findRequiredViewAsType(source, R.id.et_reset_pwd, "field 'etresetPwd'", OneKeyClearEditText.class);
        target.tilresetPwd = Utils.findRequiredViewAsType(source, R.id.til_reset_pwd, "field 'tilresetPwd'", TextInputLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'goNext'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", StateButton.class);
        btnNextView = view;
        // ButterKnife's debouncing listener suppresses rapid repeat clicks, so a quick double tap
        // normally runs goNext once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goNext(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        Register04Activity target = this.target;
        // target is cleared before the fields, so a second unbind call finds null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etresetPwd = null;
        target.tilresetPwd = null;
        target.btnNext = null;

        btnNextView.setOnClickListener(null);
        btnNextView = null;
    }
}
