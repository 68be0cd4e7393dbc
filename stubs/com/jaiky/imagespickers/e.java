package com.jaiky.imagespickers;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the image picker's entry point (com.jaiky.imagespickers, not served by any registry):
 * a(activity, config) opens PickerActivity; the chosen paths come back to the activity's
 * onActivityResult(config's request code, RESULT_OK) as the string list "select_result".
 */
public class e {
    static ImageConfig config;

    public static void a(Activity activity, ImageConfig imageConfig) {
        if (imageConfig == null) return;
        config = imageConfig;
        activity.startActivityForResult(new Intent(activity, PickerActivity.class), imageConfig.requestCode);
    }
}
