/*
 * Each callback only writes a debug line under one tag and changes no task state, so it can be
 * attached to any download to trace it.
 */
package com.belvonix.lorlavex.download;

import android.util.Log;

import com.lzy.okgo.model.Progress;
import com.lzy.okserver.download.DownloadListener;

import java.io.File;

/**
 * Logs what a download task does.
 */
public class DefaultDownloadListener extends DownloadListener {
    private static final String TAG = "DefaultDownloadListener";

    public DefaultDownloadListener() {
        super(TAG);
    }

    @Override
    public void onStart(Progress progress) {
        Log.d(TAG, "onStart: " + progress);
    }

    @Override
    public void onProgress(Progress progress) {
        Log.d(TAG, "onProgress: " + progress);
    }

    @Override
    public void onError(Progress progress) {
        // The task's exception goes in as the throwable, so its stack trace is logged with the
        // message.
        Log.d(TAG, "onError: " + progress, progress.exception);
    }

    @Override
    public void onFinish(File file, Progress progress) {
        // On finish the saved file is logged instead of the progress.
        Log.d(TAG, "onFinish: " + file);
    }

    @Override
    public void onRemove(Progress progress) {
        Log.d(TAG, "onRemove: " + progress);
    }
}
