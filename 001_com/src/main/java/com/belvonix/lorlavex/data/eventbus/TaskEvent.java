/*
 * Event carrying an int code and the DownloadTask it concerns.
 */
package com.belvonix.lorlavex.data.eventbus;

import com.lzy.okserver.download.DownloadTask;

public class TaskEvent {

    /**
     * This is the only code named in this class; the constructor accepts any int and does not
     * check it against this value.
     */
    public static final int EVENT_TASK_REMOVE = 1000;

    private int message;
    private DownloadTask downloadTask;


    public TaskEvent(int message, DownloadTask downloadTask) {
        this.message = message;
        this.downloadTask = downloadTask;
    }

    public int getMessage() {
        return message;
    }

    public void setMessage(int message) {
        this.message = message;
    }

    public DownloadTask getDownloadTask() {
        return downloadTask;
    }

    public void setDownloadTask(DownloadTask downloadTask) {
        this.downloadTask = downloadTask;
    }
}
