/*
 * Attaches RefactorActivity's three view fields from a source view and sends clicks on the submit
 * and cancel views to the activity's submit and cancel methods through debouncing listeners. The
 * two clicked views are kept in fields so that unbind can remove their listeners and clear every
 * reference it set, and a second unbind throws.
 */
package com.belvonix.lorlavex.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvonix.lorlavex.core.R;
import com.belvonix.lorlavex.view.OneKeyClearEditText;

public class RefactorActivity_ViewBinding implements Unbinder {
  private RefactorActivity target;

  private View viewSubmit;

  private View viewCancel;

  @UiThread
  public RefactorActivity_ViewBinding(final RefactorActivity target, View source) {
    this.target = target;

    View view;
    target.tvRefactorname = Utils.findRequiredViewAsType(source, R.id.tv_refactorname, "field 'tvRefactorname'", OneKeyClearEditText.class);
    target.tilRefactorname = Utils.findRequiredViewAsType(source, R.id.til_refactorname, "field 'tilRefactorname'", TextInputLayout.class);
    // One lookup serves both the tvSubmit field and the submit click target, so the view is found
    // once and then cast.
    view = Utils.findRequiredView(source, R.id.title_submit, "field 'tvSubmit' and method 'submit'");
    target.tvSubmit = Utils.castView(view, R.id.title_submit, "field 'tvSubmit'", TextView.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit(p0);
      }
    });
    // The cancel view has no field on the activity. It is kept here only so that unbind can detach
    // its listener.
    view = Utils.findRequiredView(source, R.id.title_cancel, "method 'cancel'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RefactorActivity target = this.target;
    // target is set to null below, so this check makes a second call fail instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRefactorname = null;
    target.tilRefactorname = null;
    target.tvSubmit = null;

    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
