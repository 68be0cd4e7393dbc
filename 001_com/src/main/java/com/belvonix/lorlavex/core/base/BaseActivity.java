package com.belvonix.lorlavex.core.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.belvonix.lorlavex.common.utils.AppUtil;

/**
 * Base of the service's own screens; mContext is the screen itself and app the agency once onCreate has run.
 */
public class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    /** The process-wide agency, set in onCreate. */
    protected NoloApplicationLike app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        app = NoloApplicationLike.getAppAgency();
    }

    /** The app's version name as the about screen shows it ("version" or "version:date"). */
    public String getAppVersion(Context context) {
        return AppUtil.getVersionName(context);
    }
}
