/*
 * Builder a_2 gathers a layout id or view, a width share, dim amount, gravity, outside-cancel
 * flag, click ids and two listeners, and a() hands them to a new TDialog, which j() shows. The
 * dialog reuses the given view (detaching it from any parent) or inflates the layout, runs the
 * bind listener, then wires each listed id that exists to the click listener. onStart sizes the
 * window; its height is always wrap-content. The builder is held only in a field, so a dialog
 * recreated without it dismisses itself.
 */
package com.timmy.tdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Stand-in for TDialog (com.timmy.tdialog, not served by any registry), under the names its callers
 * use: a DialogFragment built by TDialog.a_2 from a layout id or a view, sized as a share of the screen
 * width, with a dim amount, gravity, the ids whose clicks go to the click listener, and j() to show.
 */
public class TDialog extends DialogFragment {
    private a_2 params;

    /** The builder. */
    public static class a_2 {
        final FragmentManager fragmentManager;
        int layoutRes;
        View view;
        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        float dimAmount = 0.2f;
        boolean cancelableOutside = true;
        int gravity = Gravity.CENTER;
        int[] clickIds = new int[0];
        com.timmy.tdialog.a.a_2 bindListener;
        com.timmy.tdialog.a.b_2 clickListener;

        public a_2(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public a_2 a(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public a_2 a(View view) {
            this.view = view;
            return this;
        }

        public a_2 a(Context context, float widthAspect) {
            width = (int) (context.getResources().getDisplayMetrics().widthPixels * widthAspect);
            return this;
        }

        public a_2 a(float dimAmount) {
            this.dimAmount = dimAmount;
            return this;
        }

        public a_2 a(boolean cancelableOutside) {
            this.cancelableOutside = cancelableOutside;
            return this;
        }

        public a_2 b(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public a_2 a(int... clickIds) {
            this.clickIds = clickIds;
            return this;
        }

        public a_2 a(com.timmy.tdialog.a.a_2 bindListener) {
            this.bindListener = bindListener;
            return this;
        }

        public a_2 a(com.timmy.tdialog.a.b_2 clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public TDialog a() {
            TDialog dialog = new TDialog();
            dialog.params = this;
            return dialog;
        }
    }

    /** Shows the dialog and returns it. */
    public TDialog j() {
        show(params.fragmentManager, "TDialog");
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (params == null) {
            dismissAllowingStateLoss();
            return null;
        }
        View root = params.view != null ? params.view : inflater.inflate(params.layoutRes, container, false);
        if (root.getParent() instanceof ViewGroup) ((ViewGroup) root.getParent()).removeView(root);
        final com.timmy.tdialog.base.a_2 holder = new com.timmy.tdialog.base.a_2(root);
        if (params.bindListener != null) params.bindListener.a(holder);
        for (int id : params.clickIds) {
            View clickable = root.findViewById(id);
            if (clickable == null) continue;
            clickable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (params.clickListener != null) params.clickListener.a(holder, v, TDialog.this);
                }
            });
        }
        return root;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (params != null) dialog.setCanceledOnTouchOutside(params.cancelableOutside);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window == null || params == null) return;
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = params.width;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.gravity = params.gravity;
        attributes.dimAmount = params.dimAmount;
        window.setAttributes(attributes);
    }
}
