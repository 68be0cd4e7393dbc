/*
 * Shows short toasts through one shared Toast, placed 64dp above the bottom of the screen, and
 * converts dp values to pixels.
 */
package com.belvonix.lorlavex.core.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {

    private static Toast toast;

    public static void showToast(Context context, String content) {
        if (context.getApplicationContext() == null) {
            return;
        }
        // The Toast is created once from the application context, then reused with new text, so
        // repeated calls replace the message instead of queueing more toasts.
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), content, Toast.LENGTH_SHORT);
        } else {
            toast.setText(content);
        }
        toast.setGravity(Gravity.BOTTOM, 0, dipToPixels(context.getApplicationContext(), 64));
        toast.show();
    }

    /**
     *将dip或dp值转换为px值，保证尺寸大小不变
     */
    public static int dipToPixels(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 10dp at density 1.75 gives
        // 17.5 + 0.5 = 18.
        return (int) (dipValue * scale + 0.5f);
    }
}
