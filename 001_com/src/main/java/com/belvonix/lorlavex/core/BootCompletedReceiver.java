/*
 * Reacts to broadcasts by choosing a startup action from the vender_platform metadata, the
 * application's channel and the device model. onReceive first stores the metadata in the shared
 * application object and overwrites the static packageName with the receiving app's package; both
 * helpers then build explicit intents from that name. On the exhibition platform a boot-completed
 * broadcast starts the splash activity and then the service; an unknown channel starts only the
 * splash activity; a matching model starts location tracking.
 */
package com.belvonix.lorlavex.core;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.belvonix.lorlavex.core.base.NoloApplicationLike;
import com.belvonix.lorlavex.core.base.ActivityLifecycleTracker;
import com.belvonix.lorlavex.core.config.BroadcastConfig;
import com.belvonix.lorlavex.core.utils.ALivUtils;
import com.belvonix.lorlavex.common.utils.AppUtil;

public class BootCompletedReceiver extends BroadcastReceiver {

    private final static String TAG = "BootCompletedReceiver";

    /**
     * Only a starting value: onReceive replaces it with context.getPackageName() before either
     * helper uses it.
     */
    private static String packageName = "com.belvonix.lorlavex.core";

    /**
     * Starts the service only when it is not already running and the app is in the foreground; the
     * intent sets component, package and action together.
     */
    private void bootNoloServer(Context context) {
        try{
            boolean isWorked = AppUtil.isServiceRunning(context,
                    NoloService.class.getName());
            boolean isForedGround = ActivityLifecycleTracker.isInForeground();
            if (!isWorked && isForedGround) {
                //启动NoloService
                Intent intent = new Intent();
                ComponentName cp= new ComponentName(packageName,"com.belvonix.lorlavex.core.NoloService");
                intent.setComponent(cp);
                intent.setPackage(packageName);
                intent.setAction("com.belvonix.lorlavex.core.NoloService");
                context.startService(intent);
                Log.d(TAG, "bootNoloServer: "+packageName);
            }

        }catch (Exception e){
            e.printStackTrace();
            Log.d(TAG, "bootNoloServer 出现异常: "+e.getMessage());
        }
    }

    /**
     * Starts the splash activity when the package is installed but not running;
     * FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an Activity.
     */
    public void pullNoloApp(Context context) {
        try {
            if (AppUtil.isAppInstalled(context, packageName)
                    && !ALivUtils.isAppRunning(context,packageName)) {
                Log.d(TAG, "pullNolo:" + packageName);
                Intent intent = new Intent();
                ComponentName cp = new ComponentName(packageName, "com.belvonix.lorlavex.core.SplashActivity");
                intent.setComponent(cp);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("com.belvonix.lorlavex.core.SplashActivity");
                context.startActivity(intent);
            }
        } catch (Exception e) {
            Log.d(TAG, "pullNolo 出现异常: "+e.getMessage());
        }
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        final NoloApplicationLike app = NoloApplicationLike.getAppAgency();
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        app.venderPlatform = AppUtil.getMetaData(context.getApplicationContext(), "vender_platform");
        packageName = context.getPackageName();
        Log.d(TAG, "onCreate: manufacturer="+manufacturer);
        Log.d(TAG, "onCreate: model="+model);
        Log.d(TAG, "onReceive: app.venderPlatform="+app.venderPlatform);
        String action = intent.getAction();

        // The boot-completed action is checked only in this branch; the other two branches act on
        // whatever action was delivered.
        if(BroadcastConfig.exhibitionModel.equals(app.venderPlatform)){
            if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
                pullNoloApp(context);
                bootNoloServer(context);
            }
        }else if("QUDAO_UNKNOWN".equals(app.qudao)){
            pullNoloApp(context);
        }else if (BroadcastConfig.noloX1Model.endsWith(model)){
            app.startNoloLocation(context);
        }
    }

}
