package com.timmy.tdialog.a;

/** Stand-in for TDialog's bind-view listener (see com.timmy.tdialog.TDialog): fills the dialog's views. */
public interface a_2 {
    void a(com.timmy.tdialog.base.a_2 viewHolder);
}
