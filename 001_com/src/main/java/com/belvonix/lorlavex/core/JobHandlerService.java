package com.belvonix.lorlavex.core;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.belvonix.lorlavex.core.base.NoloApplicationLike;

import java.util.List;

/**
 * JobScheduler任务调度服务
 */
@SuppressLint("NewApi")
public class JobHandlerService extends JobService {

    /**
     * Set in onCreate; startLocation relies on it being non-null.
     */
    private NoloApplicationLike appLike;

    private void startLocation(){
        appLike.startNoloLocation(getApplication());
    }

    // 判断 nolo 服务是否开启
    public boolean isProcessRunning(String serviceName) {
        // The check is by exact process name, not by service class. It is true if any running
        // process carries exactly this name.
        boolean isRun = false;
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {

            System.out.println(runningAppProcessInfo.processName);
            if (runningAppProcessInfo.processName.equals(serviceName)) {
                isRun = true;
            }
        }
        return isRun;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appLike = NoloApplicationLike.getAppAgency();
    }

    private JobScheduler jobScheduler;

    private static final int JOB_ID = 1;


    public JobHandlerService() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint("WrongConstant")
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        Log.d("JobHandlerService", "onStartCommand: ");
        if (Build.VERSION.SDK_INT >= 21) {
            jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);//系统服务中获得一个实例
            // Every start schedules under the same id, and scheduling with an id already in use
            // replaces that job, so repeated starts do not stack identical jobs.
            JobInfo.Builder builder = new JobInfo.Builder(JOB_ID, new ComponentName(getPackageName(), JobHandlerService.class.getName()));
            // 2 * 60 * 1000 = 120000 ms, a two-minute period. The job runs only when charging and
            // idle also hold.
            builder.setPeriodic(2 * 60 * 1000);//设置间隔时间
            builder.setRequiresCharging(true); // 设置是否充电的条件
            builder.setRequiresDeviceIdle(true); // 设置是否是空闲
            builder.setPersisted(true); // 设置设备重启是否执行,需要权限 RECEIVE_BOOT_COMPLETED.
            int result = jobScheduler.schedule(builder.build());
            // schedule() returns 1 on success and 0 on failure, so any value <= 0 is logged as
            // failure.
            Log.e("JobHandlerService",result <= 0 ? "JobHandlerService  工作失败":"JobHandlerService  工作成功");
        }

        // START_STICKY asks the system to recreate this service if it is killed.
        return START_STICKY;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        Log.e("JobHandlerService", "JobHandlerService  服务启动 onStartJob");
        boolean NoloServiceIsOpen = isProcessRunning("com.belvonix.lorlavex.core.NoloService");
        if (NoloServiceIsOpen == false){
            startLocation();
        }
        // False means the work finished synchronously, so no jobFinished call is needed.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Log.e("JobHandlerService", "JobHandlerService  服务启动 onStopJob");
        boolean NoloServiceIsOpen = isProcessRunning("com.belvonix.lorlavex.core.NoloService");
        if (NoloServiceIsOpen == false){
            startLocation();
        }
        // False means this stopped run is not rescheduled; the periodic schedule still applies.
        return false;
    }
}
