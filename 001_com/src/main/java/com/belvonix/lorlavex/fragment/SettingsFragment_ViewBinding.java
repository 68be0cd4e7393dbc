/*
 * Connects the settings screen's layout to its fragment. The constructor looks up each view in the
 * inflated source by resource id, stores typed references into the fragment's fields, and attaches
 * click listeners that forward each click to a handler method on the fragment. Views that only
 * carry a click handler are also kept in this object's own fields, so unbind can reach them later.
 * unbind must run once, after binding: it nulls the fragment's view fields and detaches all
 * nineteen listeners, and a second call throws.
 */
package com.belvonix.lorlavex.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvonix.lorlavex.core.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled in. unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private SettingsFragment target;

  /**
   * Each view field in this group holds a view that got a click listener, whether or not the
   * fragment also keeps it. This lets unbind remove the listener without going through the
   * fragment.
   */
  private View viewTstDensity;

  private View viewTst1001;

  private View viewTst1004;

  private View viewAppUpdate;

  private View viewSwitch1;

  private View viewDiscountCoupon;

  private View viewLoginName;

  private View viewVrMode;

  private View viewFlow;

  private View viewUpdate;

  private View viewTest;

  private View viewClearCache;

  private View viewProfile;

  private View viewDownloadManager;

  private View viewMyGlass;

  private View viewFeedback;

  private View viewTestProvider;

  private View viewTestJavaCrash;

  private View viewShoppingCart;

  /**
   * Runs with a source view that must contain every id below. The bindings run in sequence, so a
   * missing view aborts the constructor partway and leaves the fragment only partly bound.
   */
  @UiThread
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source. The description string names the
    // field and handler and is used in that error message.
    view = Utils.findRequiredView(source, R.id.tstDensity, "field 'tstDensity' and method 'testDensity'");
    // castView checks the found view against Button and fails, naming the field, if the layout
    // declares a different widget type.
    target.tstDensity = Utils.castView(view, R.id.tstDensity, "field 'tstDensity'", Button.class);
    viewTstDensity = view;
    // DebouncingOnClickListener filters out clicks delivered in quick succession before passing
    // one to doClick. The listener captures the fragment, which is why unbind detaches it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.testDensity(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tst1001, "field 'tst1001' and method 'test1001'");
    target.tst1001 = Utils.castView(view, R.id.tst1001, "field 'tst1001'", Button.class);
    viewTst1001 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.test1001(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tst1004, "field 'tst1004' and method 'test1004'");
    target.tst1004 = Utils.castView(view, R.id.tst1004, "field 'tst1004'", Button.class);
    viewTst1004 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.test1004(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.appUpdate, "field 'appUpdate' and method 'toUpdate'");
    target.appUpdate = Utils.castView(view, R.id.appUpdate, "field 'appUpdate'", Button.class);
    viewAppUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toUpdate(p0);
      }
    });
    // Although switch1 is a Switch, it is wired through a click listener rather than a
    // checked-change listener. So languageSettings runs on taps, not on programmatic setChecked
    // calls.
    view = Utils.findRequiredView(source, R.id.switch1, "field 'switch1' and method 'languageSettings'");
    target.switch1 = Utils.castView(view, R.id.switch1, "field 'switch1'", Switch.class);
    viewSwitch1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.languageSettings(p0);
      }
    });
    // testStatus and aboutVersion are bound by type only. They get no listener and so need no
    // field in this object.
    target.testStatus = Utils.findRequiredViewAsType(source, R.id.testStatus, "field 'testStatus'", Button.class);
    target.aboutVersion = Utils.findRequiredViewAsType(source, R.id.aboutVersion, "field 'aboutVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.discount_coupon, "field 'tvDiscountCoupon' and method 'goDiscountCoupon'");
    target.tvDiscountCoupon = Utils.castView(view, R.id.discount_coupon, "field 'tvDiscountCoupon'", TextView.class);
    viewDiscountCoupon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goDiscountCoupon(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_name, "field 'tvLoginName' and method 'toLogin'");
    target.tvLoginName = Utils.castView(view, R.id.tv_login_name, "field 'tvLoginName'", TextView.class);
    viewLoginName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toLogin(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_vrmode, "field 'tvGoVR' and method 'goVRHome'");
    target.tvGoVR = Utils.castView(view, R.id.tv_vrmode, "field 'tvGoVR'", TextView.class);
    viewVrMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goVRHome(p0);
      }
    });
    // Container layouts such as llVRmode are bound into the fragment without any click handling.
    target.llVRmode = Utils.findRequiredViewAsType(source, R.id.ll_vrmode, "field 'llVRmode'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_flow, "field 'tvGoFlow' and method 'goFlow'");
    target.tvGoFlow = Utils.castView(view, R.id.tv_flow, "field 'tvGoFlow'", TextView.class);
    viewFlow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goFlow(p0);
      }
    });
    target.llFlow = Utils.findRequiredViewAsType(source, R.id.ll_flow, "field 'llFlow'", LinearLayout.class);
    target.llTEST = Utils.findRequiredViewAsType(source, R.id.ll_goTest, "field 'llTEST'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_update, "field 'rlUpdate' and method 'update'");
    target.rlUpdate = Utils.castView(view, R.id.rl_update, "field 'rlUpdate'", RelativeLayout.class);
    viewUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.update(p0);
      }
    });
    target.ivUpdateTag = Utils.findRequiredViewAsType(source, R.id.iv_updateTag, "field 'ivUpdateTag'", ImageView.class);
    // From here on, views are looked up only to receive a click listener. The fragment has no
    // field for them, and the description string names only the method.
    view = Utils.findRequiredView(source, R.id.tv_test, "method 'goTEST'");
    viewTest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goTEST(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_clearCache, "method 'clearCache'");
    viewClearCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearCache(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_profile, "method 'toprofile'");
    viewProfile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toprofile(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.download_manager, "method 'download'");
    viewDownloadManager = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.download(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.myGlass, "method 'goGlass'");
    viewMyGlass = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goGlass(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback, "method 'feedback'");
    viewFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.feedback(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.testProvider, "method 'testProvider'");
    viewTestProvider = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.testProvider(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.testJavaCrash, "method 'testJavaCrash'");
    viewTestJavaCrash = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.testJavaCrash(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shopping_cart, "method 'goShoppingCart'");
    viewShoppingCart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goShoppingCart(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsFragment target = this.target;
    // Throws on a second call, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so that the double-call check above still holds even if a later
    // step throws.
    this.target = null;

    // Drops the fragment's references to its bound views so the fragment does not keep the old
    // view hierarchy reachable. Any later use of these fields then fails at once with a
    // NullPointerException.
    target.tstDensity = null;
    target.tst1001 = null;
    target.tst1004 = null;
    target.appUpdate = null;
    target.switch1 = null;
    target.testStatus = null;
    target.aboutVersion = null;
    target.tvDiscountCoupon = null;
    target.tvLoginName = null;
    target.tvGoVR = null;
    target.llVRmode = null;
    target.tvGoFlow = null;
    target.llFlow = null;
    target.llTEST = null;
    target.rlUpdate = null;
    target.ivUpdateTag = null;

    // Each listener is removed before the view reference is dropped. The anonymous listeners hold
    // the fragment, so leaving them in place would keep it reachable from the views.
    viewTstDensity.setOnClickListener(null);
    viewTstDensity = null;
    viewTst1001.setOnClickListener(null);
    viewTst1001 = null;
    viewTst1004.setOnClickListener(null);
    viewTst1004 = null;
    viewAppUpdate.setOnClickListener(null);
    viewAppUpdate = null;
    viewSwitch1.setOnClickListener(null);
    viewSwitch1 = null;
    viewDiscountCoupon.setOnClickListener(null);
    viewDiscountCoupon = null;
    viewLoginName.setOnClickListener(null);
    viewLoginName = null;
    viewVrMode.setOnClickListener(null);
    viewVrMode = null;
    viewFlow.setOnClickListener(null);
    viewFlow = null;
    viewUpdate.setOnClickListener(null);
    viewUpdate = null;
    viewTest.setOnClickListener(null);
    viewTest = null;
    viewClearCache.setOnClickListener(null);
    viewClearCache = null;
    viewProfile.setOnClickListener(null);
    viewProfile = null;
    viewDownloadManager.setOnClickListener(null);
    viewDownloadManager = null;
    viewMyGlass.setOnClickListener(null);
    viewMyGlass = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
    viewTestProvider.setOnClickListener(null);
    viewTestProvider = null;
    viewTestJavaCrash.setOnClickListener(null);
    viewTestJavaCrash = null;
    viewShoppingCart.setOnClickListener(null);
    viewShoppingCart = null;
  }
}
