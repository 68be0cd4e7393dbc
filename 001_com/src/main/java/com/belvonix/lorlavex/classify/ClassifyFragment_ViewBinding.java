/*
 * Fills the three @BindView fields of ClassifyFragment from the inflated root view and clears them
 * again on unbind. It must sit in the same package because the fields it assigns are
 * package-private. The constructor runs when ButterKnife.bind is called, and unbind runs from the
 * fragment's onDestroy.
 */
package com.belvonix.lorlavex.classify;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvonix.lorlavex.core.R;

public class ClassifyFragment_ViewBinding implements Unbinder {

    private ClassifyFragment target;

    @UiThread
    public ClassifyFragment_ViewBinding(ClassifyFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type. The
        // quoted field name appears in that error message.
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LinearLayout.class);
        target.progressBarLoad = Utils
                .findRequiredViewAsType(source, R.id.progressBarLoad, "field 'progressBarLoad'", ProgressBar.class);
        target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info_, "field 'tvInfo'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ClassifyFragment target = this.target;
        // A second unbind throws. target is cleared before the fields, so only the first call
        // succeeds.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.loadingView = null;
        target.progressBarLoad = null;
        target.tvInfo = null;
    }
}
