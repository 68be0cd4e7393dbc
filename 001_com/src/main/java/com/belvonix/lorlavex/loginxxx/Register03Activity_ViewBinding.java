/*
 * Wires Register03Activity's views into its fields by id and sends clicks on btn_next to goNext
 * through a debouncing listener; unbind undoes all of this once, and clears the target so any
 * later call fails.
 */
package com.belvonix.lorlavex.loginxxx;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvonix.lorlavex.core.R;
import com.belvonix.lorlavex.view.OneKeyClearEditText;
import com.belvonix.lorlavex.view.StateButton;

public class Register03Activity_ViewBinding implements Unbinder {
    private Register03Activity target;

    private View btnNextView;

    @UiThread
    public Register03Activity_ViewBinding(final Register03Activity target, View source) {
        this.target = target;

        View view;
        target.etNickName = Utils.findRequiredViewAsType(source, R.id.et_nickName, "field 'etNickName'", OneKeyClearEditText.class);
        target.tilNickname = Utils.findRequiredViewAsType(source, R.id.til_nickname, "field 'tilNickname'", TextInputLayout.class);
        target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
        target.tilPwd = Utils.findRequiredViewAsType(source, R.id.til_Pwd, "field 'tilPwd'", TextInputLayout.class);
        // Looked up once as a plain View and then cast, so the same instance can stay in
        // btnNextView and have its listener removed in unbind.
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'goNext'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", StateButton.class);
        btnNextView = view;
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
        Register03Activity target = this.target;
        // The first unbind clears target, so a second call throws here instead of clearing fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.etNickName = null;
        target.tilNickname = null;
        target.etPwd = null;
        target.tilPwd = null;
        target.btnNext = null;

        // Removing the listener drops the anonymous listener's reference to target, which points
        // to the activity.
        btnNextView.setOnClickListener(null);
        btnNextView = null;
    }
}
