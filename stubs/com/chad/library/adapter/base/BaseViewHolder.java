package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's view holder (com.chad.library, not served by any
 * registry), under the names its callers use: field a and a() are the item view, a(id, text) sets a text.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    public View a;

    public BaseViewHolder(View view) {
        super(view);
        a = view;
    }

    public View a() {
        return a;
    }

    public BaseViewHolder a(int viewId, CharSequence text) {
        ((TextView) a.findViewById(viewId)).setText(text);
        return this;
    }
}
