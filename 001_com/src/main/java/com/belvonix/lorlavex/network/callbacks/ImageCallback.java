package com.belvonix.lorlavex.network.callbacks;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.belvonix.lorlavex.core.R;
import com.lzy.okgo.callback.BitmapCallback;
import com.lzy.okgo.model.Response;

/**
 * A bitmap callback tied to a screen: a failed load tells the user while the screen is still open.
 */
public abstract class ImageCallback extends BitmapCallback {
    protected final Activity activity;

    public ImageCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Response<Bitmap> response) {
        if (!activity.isFinishing()) {
            Toast.makeText(activity, activity.getString(R.string.Network_unavailable), Toast.LENGTH_SHORT).show();
        }
    }
}
