package com.timmy.tdialog.base;

import android.view.View;
import android.widget.TextView;

/** Stand-in for TDialog's view holder (see com.timmy.tdialog.TDialog): sets texts and visibility by id. */
public class a_2 {
    private final View root;

    public a_2(View root) {
        this.root = root;
    }

    public a_2 a(int viewId, CharSequence text) {
        ((TextView) root.findViewById(viewId)).setText(text);
        return this;
    }

    public a_2 a(int viewId, int visibility) {
        root.findViewById(viewId).setVisibility(visibility);
        return this;
    }
}
