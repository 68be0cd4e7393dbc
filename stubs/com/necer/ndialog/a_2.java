package com.necer.ndialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Button;

/**
 * Stand-in for the NDialog confirm dialog (com.necer.ndialog, not served by any registry), under the
 * names its callers use: d(title), c(message), a(boolean) shows the negative button, b(text) negative
 * text, a(text) positive text, b(colour) button colour, a(listener), a(type) builds the Dialog.
 * The listener hears 1 for the positive button and 0 for the negative one.
 */
public class a_2 {

    /** The button listener: which is 1 (confirm) or 0 (cancel). */
    public interface c {
        void a(int which);
    }

    private final Context context;
    private String title;
    private String message;
    private boolean showNegative = true;
    private String negativeText;
    private String positiveText;
    private int buttonColor;
    private boolean hasButtonColor;
    private c listener;

    public a_2(Context context) {
        this.context = context;
    }

    public a_2 d(String title) {
        this.title = title;
        return this;
    }

    public a_2 c(String message) {
        this.message = message;
        return this;
    }

    public a_2 a(boolean showNegative) {
        this.showNegative = showNegative;
        return this;
    }

    public a_2 b(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    public a_2 a(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public a_2 b(int color) {
        this.buttonColor = color;
        this.hasButtonColor = true;
        return this;
    }

    public a_2 a(c listener) {
        this.listener = listener;
        return this;
    }

    /** Builds the dialog; the type is kept for the callers' sake (they pass 100, a confirm dialog). */
    public Dialog a(int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message);
        final c callback = listener;
        builder.setPositiveButton(TextUtils.isEmpty(positiveText) ? context.getString(android.R.string.ok) : positiveText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) callback.a(1);
                    }
                });
        if (showNegative && !TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (callback != null) callback.a(0);
                }
            });
        }
        final AlertDialog dialog = builder.create();
        if (hasButtonColor) {
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface d) {
                    for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
                        Button button = dialog.getButton(which);
                        if (button != null) button.setTextColor(buttonColor);
                    }
                }
            });
        }
        return dialog;
    }
}
