/*
 * Stand-in for OkServer's com.lzy.okserver.download.DownloadTask (not served), built on okhttp 3.14.9.
 * A started task asks for "Range: bytes=<currentSize>-" when part of its file is already on disk and appends a
 * 206 answer; any other answer rewrites the file from the start. 404 and 5xx answers are errors.
 */
package com.lzy.okserver.download;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Headers;
import okhttp3.ResponseBody;

public class DownloadTask implements Runnable {
    private static final long PROGRESS_INTERVAL_MS = 300;
    private static final Pattern DISPOSITION_NAME = Pattern.compile("filename=\"?([^\";]+)\"?");

    public Progress progress;
    private final Map<Object, DownloadListener> listeners = new LinkedHashMap<>();
    private final Headers headers;
    private boolean removed;
    private Thread runner;

    public DownloadTask(String tag, String folder, Request<?, ? extends Request> request) {
        progress = new Progress();
        progress.tag = tag;
        progress.url = request.getUrl();
        progress.folder = folder;
        progress.status = Progress.NONE;
        headers = request.getHeaders();
    }

    public DownloadTask(Progress progress) {
        this.progress = progress;
        // A restored task sends no headers, where OkServer keeps the original request in the
        // record and downloads with it.
        headers = new Headers.Builder().build();
    }

    public DownloadTask priority(int priority) {
        progress.priority = priority;
        return this;
    }

    public DownloadTask extra1(Serializable extra1) {
        progress.extra1 = extra1;
        return this;
    }

    /** Once removed, a task is never written back, whatever its download thread still reports. */
    public DownloadTask save() {
        synchronized (this) {
            if (!removed) DownloadManager.getInstance().replace(progress);
        }
        return this;
    }

    public DownloadTask register(DownloadListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                listeners.put(listener.tag, listener);
            }
        }
        return this;
    }

    public void unRegister(String tag) {
        synchronized (listeners) {
            listeners.remove(tag);
        }
    }

    public void start() {
        synchronized (this) {
            int status = progress.status;
            if (status == Progress.WAITING || status == Progress.LOADING) return;
            if (status == Progress.FINISH) {
                final File file = progress.filePath == null ? null : new File(progress.filePath);
                if (file != null && file.exists() && file.length() == progress.totalSize) {
                    post(new Event() {
                        public void to(DownloadListener listener) {
                            listener.onFinish(file, progress);
                        }
                    });
                    return;
                }
                // A finished task whose file is gone or of another length downloads again from
                // zero, where OkServer reports an error and leaves that to restart().
                resetProgress();
            }
            progress.status = Progress.WAITING;
            progress.exception = null;
        }
        // Start saves the record itself, where OkServer throws unless save() was called first.
        save();
        post(new Event() {
            public void to(DownloadListener listener) {
                listener.onStart(progress);
                listener.onProgress(progress);
            }
        });
        OkDownload.getInstance().getExecutor().execute(this);
    }

    public void pause() {
        boolean waiting;
        synchronized (this) {
            waiting = progress.status == Progress.WAITING;
            if (!waiting && progress.status != Progress.LOADING) return;
            progress.status = Progress.PAUSE;
            progress.speed = 0;
        }
        // A loading task reports the pause itself once its transfer has stopped.
        if (waiting) {
            save();
            postProgress();
        }
    }

    /** Stops the task and starts it again from an empty file. */
    public void restart() {
        pause();
        deleteFile();
        synchronized (this) {
            resetProgress();
        }
        start();
    }

    public void remove(boolean isDeleteFile) {
        pause();
        if (isDeleteFile) deleteFile();
        synchronized (this) {
            removed = true;
            DownloadManager.getInstance().delete(progress.tag);
        }
        OkDownload.getInstance().removeTask(progress.tag);
        post(new Event() {
            public void to(DownloadListener listener) {
                listener.onRemove(progress);
            }
        });
    }

    @Override
    public void run() {
        synchronized (this) {
            if (progress.status != Progress.WAITING) return;
            progress.status = Progress.LOADING;
            runner = Thread.currentThread();
        }
        try {
            download();
        } catch (Exception e) {
            synchronized (this) {
                if (progress.status == Progress.LOADING) {
                    progress.status = Progress.ERROR;
                    progress.exception = e;
                }
            }
        }
        synchronized (this) {
            // A thread paused and overtaken by a resumed run leaves the task to that run.
            if (runner != Thread.currentThread()) return;
        }
        progress.speed = 0;
        save();
        final int status = progress.status;
        post(new Event() {
            public void to(DownloadListener listener) {
                listener.onProgress(progress);
                if (status == Progress.ERROR) {
                    listener.onError(progress);
                } else if (status == Progress.FINISH) {
                    listener.onFinish(new File(progress.filePath), progress);
                }
            }
        });
        OkDownload.getInstance().onTaskEnd();
    }

    private void download() throws IOException {
        long start = progress.currentSize;
        if (start > 0 && (progress.filePath == null || new File(progress.filePath).length() != start)) {
            start = 0;
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(progress.url).headers(headers);
        if (start > 0) builder.header("Range", "bytes=" + start + "-");
        try (okhttp3.Response response = OkGo.getInstance().getOkHttpClient().newCall(builder.build()).execute()) {
            int code = response.code();
            if (code == 404 || code >= 500) throw new IOException("HTTP " + code);
            if (code != 206) start = 0;
            ResponseBody body = response.body();
            long length = body.contentLength();
            progress.totalSize = length < 0 ? -1 : start + length;
            if (TextUtils.isEmpty(progress.fileName)) progress.fileName = fileName(response);
            if (TextUtils.isEmpty(progress.filePath)) progress.filePath = new File(progress.folder, progress.fileName).getAbsolutePath();
            File file = new File(progress.filePath);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) throw new IOException("cannot create " + parent);
            progress.currentSize = start;
            byte[] buffer = new byte[8192];
            long lastPost = SystemClock.elapsedRealtime();
            long lastSize = start;
            try (RandomAccessFile out = new RandomAccessFile(file, "rw"); InputStream in = body.byteStream()) {
                out.setLength(start);
                out.seek(start);
                int read;
                while ((read = in.read(buffer)) != -1) {
                    synchronized (this) {
                        if (progress.status != Progress.LOADING || runner != Thread.currentThread()) return;
                    }
                    out.write(buffer, 0, read);
                    progress.currentSize += read;
                    progress.fraction = progress.totalSize > 0 ? progress.currentSize * 1f / progress.totalSize : 0;
                    long now = SystemClock.elapsedRealtime();
                    if (now - lastPost >= PROGRESS_INTERVAL_MS) {
                        progress.speed = (progress.currentSize - lastSize) * 1000 / Math.max(1, now - lastPost);
                        lastPost = now;
                        lastSize = progress.currentSize;
                        save();
                        postProgress();
                    }
                }
            }
            if (progress.totalSize >= 0 && progress.currentSize != progress.totalSize) {
                throw new IOException("unexpected end of stream");
            }
            synchronized (this) {
                if (progress.status != Progress.LOADING) return;
                progress.totalSize = progress.currentSize;
                progress.fraction = 1;
                progress.status = Progress.FINISH;
            }
        }
    }

    private String fileName(okhttp3.Response response) {
        String disposition = response.header("Content-Disposition");
        if (disposition != null) {
            Matcher matcher = DISPOSITION_NAME.matcher(disposition);
            if (matcher.find()) return matcher.group(1);
        }
        String segment = Uri.parse(progress.url).getLastPathSegment();
        return TextUtils.isEmpty(segment) ? String.valueOf(Math.abs(progress.tag.hashCode())) : segment;
    }

    private void resetProgress() {
        progress.currentSize = 0;
        progress.totalSize = -1;
        progress.fraction = 0;
        progress.status = Progress.NONE;
        progress.exception = null;
    }

    private void deleteFile() {
        if (progress.filePath != null) new File(progress.filePath).delete();
    }

    private void postProgress() {
        post(new Event() {
            public void to(DownloadListener listener) {
                listener.onProgress(progress);
            }
        });
    }

    private interface Event {
        void to(DownloadListener listener);
    }

    private void post(final Event event) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                List<DownloadListener> copy;
                synchronized (listeners) {
                    copy = new ArrayList<>(listeners.values());
                }
                for (DownloadListener listener : copy) {
                    event.to(listener);
                }
            }
        });
    }
}
