package com.belvonix.lorlavex.network.callbacks;

import android.app.Activity;
import android.widget.Toast;

import com.belvonix.lorlavex.core.R;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/**
 * A string callback tied to a screen: a failed call tells the user while the screen is still open.
 */
public abstract class ActivityCallback extends StringCallback {
    protected final Activity activity;

    public ActivityCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Response<String> response) {
        if (!activity.isFinishing()) {
            Toast.makeText(activity, activity.getString(R.string.Network_unavailable), Toast.LENGTH_SHORT).show();
        }
    }
}
