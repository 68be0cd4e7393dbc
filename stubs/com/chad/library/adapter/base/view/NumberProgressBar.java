package com.chad.library.adapter.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper's NumberProgressBar (com.chad.library, not served by any
 * registry): a horizontal progress bar; callers use setMax and setProgress.
 */
public class NumberProgressBar extends ProgressBar {
    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
