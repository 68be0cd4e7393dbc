/*
 * Event carrying an int stage code and an OkGo Progress; the constants name codes for the
 * download-finished, prepare, unzip, copy, zip and signed steps.
 */
package com.belvonix.lorlavex.data.gear;

import com.lzy.okgo.model.Progress;

public class GearEvent {

    /**
     * The stage codes run consecutively from 2007 to 2012.
     */
    public static final int EVENT_DOWNLOAD_FINISH = 2007;//下载完成
    public static final int EVENT_PREPARE = 2008;
    public static final int EVENT_UNZIP_SUCESS = 2009;
    public static final int EVENT_COPY_SUCESS = 2010;
    public static final int EVENT_ZIP_SUCESS = 2011;
    public static final int EVENT_SIGNED_SUCESS = 2012;


    private int message;
    private Progress progress;

    /**
     * Whatever Progress is passed is stored as is, null included.
     */
    public GearEvent(int message, Progress progress) {
        this.message = message;
        this.progress = progress;
    }

    public int getMessage() {
        return message;
    }

    public void setMessage(int message) {
        this.message = message;
    }

    public Progress getProgress() {
        return progress;
    }

    public void setProgress(Progress progress) {
        this.progress = progress;
    }
}
