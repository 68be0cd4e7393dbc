package com.timmy.tdialog.a;

import android.view.View;

import com.timmy.tdialog.TDialog;

/** Stand-in for TDialog's view-click listener (see com.timmy.tdialog.TDialog). */
public interface b_2 {
    void a(com.timmy.tdialog.base.a_2 viewHolder, View view, TDialog dialog);
}
