/*
 * Static helpers that ask the system about other apps: whether a package is the base of a running
 * task, its uid from the package manager, and whether any running service has a given uid. The uid
 * from getPackageUid can be passed to isProcessRunning to check a package's services.
 */
package com.belvonix.lorlavex.core.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import java.util.List;

public class ALivUtils {
    private static final String TAG = "ALivUtils";
    //判断App是否正在运行
    public static boolean isAppRunning(Context mCon,String pkgName){
        boolean isAppRunning=false;
        ActivityManager am = (ActivityManager)mCon.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most 100 tasks, so a task beyond that count is not seen.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
        if(list.size()>0){
            for(ActivityManager.RunningTaskInfo info : list ){
                //如果找到基础Activity的包名相同则存在
                if(info.baseActivity.getPackageName().equals(pkgName)){
                    isAppRunning = true;
                    break ;
                }
            }
        }
        return isAppRunning;
    }
    /**
     * 获取包名对应Uid
     * @param mContext
     * @param pkgName String
     * @return
     */
    public static int getPackageUid(Context mContext, String pkgName) {
        // Any lookup failure, such as an unknown package, is swallowed and falls through to return
        // -1.
        try {
            ApplicationInfo systemUI = mContext.getPackageManager().getApplicationInfo(pkgName,0);
            if(systemUI!= null){
                Log.d(TAG,""+systemUI.uid);
                return systemUI.uid;
            }
        } catch (Exception e) {
        }
        return -1;
    }
    public static boolean isProcessRunning(Context mContext,int uid) {
        boolean isRuning=false;
        ActivityManager am = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Up to 200 services are scanned, and the first uid match ends the loop.
        List<ActivityManager.RunningServiceInfo> list = am.getRunningServices(200);
        if(list.size()>0){
            for(ActivityManager.RunningServiceInfo info : list ){
                //如果找到uid相同的服务
                if(uid==info.uid){
                    isRuning=true;
                    break;
                }
            }
        }
        return isRuning;
    }
}
