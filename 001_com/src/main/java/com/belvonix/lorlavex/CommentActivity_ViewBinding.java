/*
 * Connects CommentActivity's annotated fields and click methods to the views inside a given source
 * view. The constructor looks up each id and casts it into the matching field. It wraps the submit
 * and cancel views in DebouncingOnClickListener instances that call submitComment and
 * cancelComment, and unbind reverses all of this.
 */
package com.belvonix.lorlavex;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvonix.lorlavex.core.R;
import com.belvonix.lorlavex.view.StarBar;

public class CommentActivity_ViewBinding implements Unbinder {
  private CommentActivity target;

  /**
   * Kept so that unbind can detach the click listener; title_submit is both the tvSubmit field and
   * a click target.
   */
  private View submitView;

  private View cancelView;

  @UiThread
  public CommentActivity_ViewBinding(final CommentActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the id is missing or has the wrong type,
    // so the layout must contain every id bound here.
    target.starBar = Utils.findRequiredViewAsType(source, R.id.starBar, "field 'starBar'", StarBar.class);
    target.tvCommentContent = Utils.findRequiredViewAsType(source, R.id.tv_comment_content, "field 'tvCommentContent'", TextView.class);
    target.tvCommentTitle = Utils.findRequiredViewAsType(source, R.id.tv_comment_title, "field 'tvCommentTitle'", TextView.class);
    target.llStarBar = Utils.findRequiredViewAsType(source, R.id.ll_starBar, "field 'llStarBar'", LinearLayout.class);
    target.tilCommentTitle = Utils.findRequiredViewAsType(source, R.id.til_comment_title, "field 'tilCommentTitle'", TextInputLayout.class);
    target.tilCommentContent = Utils.findRequiredViewAsType(source, R.id.til_commentContent, "field 'tilCommentContent'", TextInputLayout.class);
    target.tvLeftNum = Utils.findRequiredViewAsType(source, R.id.tvLeftNum, "field 'tvLeftNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_submit, "field 'tvSubmit' and method 'submitComment'");
    target.tvSubmit = Utils.castView(view, R.id.title_submit, "field 'tvSubmit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.submitComment(clickedView);
      }
    });
    target.rlTvInputCommentContent = Utils.findRequiredViewAsType(source, R.id.rl_tvInputCommentContent, "field 'rlTvInputCommentContent'", RelativeLayout.class);
    // title_cancel has no field, only a click method, so it is looked up without a cast.
    view = Utils.findRequiredView(source, R.id.title_cancel, "method 'cancelComment'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.cancelComment(clickedView);
      }
    });
  }

  /**
   * Nulls the target's view fields and removes both click listeners; target is cleared first, so a
   * second call throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    CommentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.starBar = null;
    target.tvCommentContent = null;
    target.tvCommentTitle = null;
    target.llStarBar = null;
    target.tilCommentTitle = null;
    target.tilCommentContent = null;
    target.tvLeftNum = null;
    target.tvSubmit = null;
    target.rlTvInputCommentContent = null;

    submitView.setOnClickListener(null);
    submitView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
