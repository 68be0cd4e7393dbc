/*
 * Stand-in for OkGo's com.lzy.okgo.db.DownloadManager (not served): the record of every download, kept in memory.
 */
package com.lzy.okgo.db;

import com.lzy.okgo.model.Progress;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    /**
     * Records live only in memory and vanish with the process, unlike OkGo, which keeps them in an
     * SQLite database.
     */
    private final Map<String, Progress> progressMap = new LinkedHashMap<>();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public synchronized Progress get(String tag) {
        return progressMap.get(tag);
    }

    public synchronized void replace(Progress progress) {
        progressMap.put(progress.tag, progress);
    }

    public synchronized void delete(String tag) {
        progressMap.remove(tag);
    }

    public synchronized List<Progress> getAll() {
        return new ArrayList<>(progressMap.values());
    }

    public synchronized List<Progress> getFinished() {
        List<Progress> list = new ArrayList<>();
        for (Progress progress : progressMap.values()) {
            if (progress.status == Progress.FINISH) list.add(progress);
        }
        return list;
    }

    public synchronized List<Progress> getDownloading() {
        List<Progress> list = new ArrayList<>();
        for (Progress progress : progressMap.values()) {
            if (progress.status != Progress.FINISH) list.add(progress);
        }
        return list;
    }
}
