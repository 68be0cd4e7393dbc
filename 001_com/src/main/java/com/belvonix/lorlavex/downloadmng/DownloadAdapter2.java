/*
 * Extends DownloadAdapter so each task reload also rebuilds the goods list and notifies listeners.
 * loadTasks runs the parent's load, refills goods from the download records, then tells every
 * registered wrapper and callback. Wrappers and callbacks are kept per key and removed together.
 */
package com.belvonix.lorlavex.downloadmng;

import android.content.Context;

import com.belvonix.lorlavex.bean.GoodsInfo;
import com.belvonix.lorlavex.view.recyclerview.AdapterWrapper;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The download manager's list: every download task with DownloadAdapter's rows (start, pause, resume, remove,
 * restart, install when finished). Each reload tells the wrappers and callbacks; no task is reported as state -1.
 */
public class DownloadAdapter2 extends DownloadAdapter {
    /**
     * This is the caller's own list, cleared and refilled in place on each load, so whoever passed
     * it sees the current goods.
     */
    private final ArrayList<GoodsInfo> goods;
    /**
     * Insertion-ordered, so listeners are told in the order they were added; adding under a used
     * key replaces the earlier one.
     */
    private final Map<String, AdapterWrapper> wrappers = new LinkedHashMap<>();
    private final Map<String, DownloadCallback> callbacks = new LinkedHashMap<>();

    public DownloadAdapter2(Context context, ArrayList<GoodsInfo> goods, String from) {
        super(context);
        this.goods = goods;
    }

    public void addWrapper(String key, AdapterWrapper wrapper) {
        wrappers.put(key, wrapper);
    }

    public void addCallback(String key, DownloadCallback callback) {
        callbacks.put(key, callback);
    }

    public void remove(String key) {
        wrappers.remove(key);
        callbacks.remove(key);
    }

    public void refresh(int page) {
        // Whatever page is asked for, this reloads category 0.
        loadTasks(0);
    }

    @Override
    public void loadTasks(int category) {
        super.loadTasks(category);
        goods.clear();
        for (Progress progress : DownloadManager.getInstance().getAll()) {
            // Records without a GoodsInfo in extra1 are left out of goods.
            if (progress.extra1 instanceof GoodsInfo) {
                goods.add((GoodsInfo) progress.extra1);
            }
        }
        for (AdapterWrapper wrapper : wrappers.values()) {
            wrapper.onDataChanged();
        }
        for (DownloadCallback callback : callbacks.values()) {
            // An empty adapter reports -1; otherwise it reports the item count, e.g. 3 rows give
            // 3.
            callback.onLoadFinished(getItemCount() == 0 ? -1 : getItemCount());
        }
    }
}
