/*
 * Binds DiscussFragment's view fields by id from the inflated layout and routes clicks on
 * tv_goComment to goComment through a debounced listener. The constructor looks up every view at
 * once. unbind clears the same fields and detaches that click listener. A second unbind throws,
 * because the target reference is cleared first.
 */
package com.belvonix.lorlavex.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chad.library.adapter.base.view.NumberProgressBar;
import com.belvonix.lorlavex.core.R;
import com.belvonix.lorlavex.view.StarBar;

public class DiscussFragment_ViewBinding implements Unbinder {
  private DiscussFragment target;

  /**
   * Kept so unbind can remove the click listener the constructor installs.
   */
  private View goCommentView;

  @UiThread
  public DiscussFragment_ViewBinding(final DiscussFragment target, View source) {
    this.target = target;

    // The required lookups throw if the id is absent from the layout or the view has the wrong
    // type; the quoted description names the field in that error.
    target.tvTotalGrade = Utils.findRequiredViewAsType(source, R.id.tv_totalGrade, "field 'tvTotalGrade'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_goComment, "field 'tvgoComment' and method 'goComment'");
    target.tvgoComment = Utils.castView(view, R.id.tv_goComment, "field 'tvgoComment'", TextView.class);
    goCommentView = view;
    // ButterKnife's debouncing listener ignores a repeat click that arrives before the main loop
    // has run again, so a double tap does not call goComment twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goComment(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.starBar5 = Utils.findRequiredViewAsType(source, R.id.starBar5, "field 'starBar5'", StarBar.class);
    target.pbProgressG5 = Utils.findRequiredViewAsType(source, R.id.pbProgressG5, "field 'pbProgressG5'", NumberProgressBar.class);
    target.starBar4 = Utils.findRequiredViewAsType(source, R.id.starBar4, "field 'starBar4'", StarBar.class);
    target.pbProgressG4 = Utils.findRequiredViewAsType(source, R.id.pbProgressG4, "field 'pbProgressG4'", NumberProgressBar.class);
    target.starBar3 = Utils.findRequiredViewAsType(source, R.id.starBar3, "field 'starBar3'", StarBar.class);
    target.pbProgressG3 = Utils.findRequiredViewAsType(source, R.id.pbProgressG3, "field 'pbProgressG3'", NumberProgressBar.class);
    target.starBar2 = Utils.findRequiredViewAsType(source, R.id.starBar2, "field 'starBar2'", StarBar.class);
    target.pbProgressG2 = Utils.findRequiredViewAsType(source, R.id.pbProgressG2, "field 'pbProgressG2'", NumberProgressBar.class);
    target.starBar1 = Utils.findRequiredViewAsType(source, R.id.starBar1, "field 'starBar1'", StarBar.class);
    target.pbProgressG1 = Utils.findRequiredViewAsType(source, R.id.pbProgressG1, "field 'pbProgressG1'", NumberProgressBar.class);
    target.grade = Utils.findRequiredViewAsType(source, R.id.grade, "field 'grade'", LinearLayout.class);
    target.partLintOne = Utils.findRequiredView(source, R.id.partLint_one, "field 'partLintOne'");
    target.llAbout = Utils.findRequiredViewAsType(source, R.id.ll_about, "field 'llAbout'", LinearLayout.class);
    target.partLint = Utils.findRequiredView(source, R.id.partLint, "field 'partLint'");
    target.rlGrade = Utils.findRequiredViewAsType(source, R.id.rl_grade, "field 'rlGrade'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscussFragment target = this.target;
    // Because target is cleared before the fields are nulled, any later call fails this check
    // instead of touching a released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTotalGrade = null;
    target.tvgoComment = null;
    target.recyclerView = null;
    target.starBar5 = null;
    target.pbProgressG5 = null;
    target.starBar4 = null;
    target.pbProgressG4 = null;
    target.starBar3 = null;
    target.pbProgressG3 = null;
    target.starBar2 = null;
    target.pbProgressG2 = null;
    target.starBar1 = null;
    target.pbProgressG1 = null;
    target.grade = null;
    target.partLintOne = null;
    target.llAbout = null;
    target.partLint = null;
    target.rlGrade = null;

    // Detaching the listener drops its reference to target through the anonymous class, so the
    // view no longer calls goComment.
    goCommentView.setOnClickListener(null);
    goCommentView = null;
  }
}
