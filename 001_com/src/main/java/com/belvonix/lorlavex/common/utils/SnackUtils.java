package com.belvonix.lorlavex.common.utils;

import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.view.View;

/**
 * Snackbars coloured by the kind of message.
 */
public class SnackUtils {
    public static final int TYPE_ERROR = 4;
    public static final int TYPE_SUCCESS = 5;

    /** A long snackbar with the text; error and success types get a red or green background. */
    public static Snackbar make(View view, String text, int type) {
        Snackbar snackbar = Snackbar.make(view, text, Snackbar.LENGTH_LONG);
        if (type == TYPE_ERROR) {
            snackbar.getView().setBackgroundColor(Color.parseColor("#D32F2F"));
        } else if (type == TYPE_SUCCESS) {
            snackbar.getView().setBackgroundColor(Color.parseColor("#388E3C"));
        }
        return snackbar;
    }
}
