/*
 * Stand-in for OkGo's com.lzy.okgo.model.Progress (not served): the state of one download.
 */
package com.lzy.okgo.model;

import java.io.Serializable;

public class Progress implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int LOADING = 2;
    public static final int PAUSE = 3;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    public String tag;
    public String url;
    public String folder;
    public String filePath;
    public String fileName;
    public float fraction;
    public long totalSize = -1;
    public long currentSize;
    /** Bytes per second. */
    public transient long speed;
    public int status;
    public int priority;
    public Serializable extra1;
    public Serializable extra2;
    public Throwable exception;

    @Override
    public String toString() {
        return "Progress{tag=" + tag + ", status=" + status + ", currentSize=" + currentSize + ", totalSize=" + totalSize
                + ", fraction=" + fraction + ", filePath=" + filePath + "}";
    }
}
