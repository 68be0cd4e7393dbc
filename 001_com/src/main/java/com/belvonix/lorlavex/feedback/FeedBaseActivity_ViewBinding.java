/*
 * Binds FeedBaseActivity's two TextInputLayout fields and routes clicks on the cancel and submit
 * views to cancelFeedback and submitFeedback. unbind reverses all of this and can run only once.
 */
package com.belvonix.lorlavex.feedback;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvonix.lorlavex.core.R;

public class FeedBaseActivity_ViewBinding implements Unbinder {
  private FeedBaseActivity target;

  private View cancelView;

  private View submitView;

  @UiThread
  public FeedBaseActivity_ViewBinding(final FeedBaseActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type, and the
    // message names the field.
    target.tilFeedbackEmail = Utils.findRequiredViewAsType(source, R.id.til_feedback_email, "field 'tilFeedbackEmail'", TextInputLayout.class);
    target.tilFeedbackContent = Utils.findRequiredViewAsType(source, R.id.til_feedbackContent, "field 'tilFeedbackContent'", TextInputLayout.class);
    cancelView = Utils.findRequiredView(source, R.id.title_cancel, "method 'cancelFeedback'");
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a quick double tap runs one handler call.
    cancelView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelFeedback(p0);
      }
    });
    submitView = Utils.findRequiredView(source, R.id.title_submit, "method 'submitFeedback'");
    submitView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitFeedback(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBaseActivity target = this.target;
    // A second unbind throws, because target was cleared to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tilFeedbackEmail = null;
    target.tilFeedbackContent = null;

    // The listeners are cleared so these views no longer reference the activity after unbinding.
    cancelView.setOnClickListener(null);
    cancelView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
