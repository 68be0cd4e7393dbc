/*
 * Stand-in for OkServer 2.x's com.lzy.okserver.OkDownload (not served), built on okhttp 3.14.9: keeps the download
 * tasks by tag and runs them three at a time. request takes the app's four arguments: the file of a task goes
 * to <folder>/<userid>/<platform>/.
 */
package com.lzy.okserver;

import android.os.Environment;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.download.DownloadTask;
import com.lzy.okserver.task.XExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OkDownload {
    private static final OkDownload INSTANCE = new OkDownload();
    private String folder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/noloDownload/";
    private final Map<String, DownloadTask> taskMap = new LinkedHashMap<>();
    private final List<XExecutor.OnAllTaskEndListener> allTaskEndListeners = new CopyOnWriteArrayList<>();
    /**
     * Started tasks run first come, first served and progress.priority is ignored, unlike
     * OkServer, whose pool runs higher priorities first.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    public static OkDownload getInstance() {
        return INSTANCE;
    }

    public static DownloadTask request(String tag, String userid, String platform, Request<?, ? extends Request> request) {
        synchronized (INSTANCE) {
            DownloadTask task = INSTANCE.taskMap.get(tag);
            if (task == null) {
                String taskFolder = new File(new File(INSTANCE.folder, String.valueOf(userid)), String.valueOf(platform)).getAbsolutePath();
                task = new DownloadTask(tag, taskFolder, request);
                INSTANCE.taskMap.put(tag, task);
            }
            return task;
        }
    }

    public static DownloadTask restore(Progress progress) {
        synchronized (INSTANCE) {
            DownloadTask task = INSTANCE.taskMap.get(progress.tag);
            if (task == null) {
                task = new DownloadTask(progress);
                INSTANCE.taskMap.put(progress.tag, task);
            }
            return task;
        }
    }

    public static List<DownloadTask> restore(List<Progress> progressList) {
        List<DownloadTask> tasks = new ArrayList<>();
        for (Progress progress : progressList) {
            tasks.add(restore(progress));
        }
        return tasks;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public synchronized DownloadTask getTask(String tag) {
        return taskMap.get(tag);
    }

    public synchronized boolean hasTask(String tag) {
        return taskMap.containsKey(tag);
    }

    public synchronized Map<String, DownloadTask> getTaskMap() {
        return new LinkedHashMap<>(taskMap);
    }

    public synchronized void removeTask(String tag) {
        taskMap.remove(tag);
    }

    public void pauseAll() {
        for (DownloadTask task : getTaskMap().values()) {
            task.pause();
        }
    }

    /** Removes every task and its record; the downloaded files stay. */
    public void removeAll() {
        for (DownloadTask task : getTaskMap().values()) {
            task.remove(false);
        }
    }

    public void addOnAllTaskEndListener(XExecutor.OnAllTaskEndListener listener) {
        allTaskEndListeners.add(listener);
    }

    public void removeOnAllTaskEndListener(XExecutor.OnAllTaskEndListener listener) {
        allTaskEndListeners.remove(listener);
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    /** Called by a task that stopped running: tells the listeners when no task waits or loads any more. */
    public void onTaskEnd() {
        for (DownloadTask task : getTaskMap().values()) {
            int status = task.progress.status;
            if (status == Progress.WAITING || status == Progress.LOADING) return;
        }
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                for (XExecutor.OnAllTaskEndListener listener : allTaskEndListeners) {
                    listener.onAllTaskEnd();
                }
            }
        });
    }
}
