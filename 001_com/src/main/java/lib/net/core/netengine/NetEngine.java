/*
 * Keeps one engine for the process and sends everything through OkGo. postJson posts the params as
 * a JSON body to the json's URL. download creates an OkDownload task under the json's tag, saves
 * it, registers the listener and starts it. pauseDownload and cancelDownload look up the task by
 * that same tag, while queryTask reads the saved Progress record rather than the task list.
 */
package lib.net.core.netengine;

import android.content.Context;

import com.belvonix.lorlavex.net.bean.ApkDownloadJson;
import com.belvonix.lorlavex.net.bean.BaseJson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;

import lib.net.core.netengine.callback.ResultCallback;

/**
 * Requests and downloads of the store engine, on OkGo: JSON posts, and download tasks kept by the
 * tag of their ApkDownloadJson (folder userid/devicetype, the json itself as extra1).
 */
public class NetEngine {
    /**
     * Created on first getInstance and shared from then on.
     */
    private static NetEngine instance;

    public static synchronized NetEngine getInstance(Context context) {
        if (instance == null) {
            instance = new NetEngine();
        }
        return instance;
    }

    /**
     * execute is asynchronous; the outcome arrives through callback.
     */
    public void postJson(BaseJson json, StringCallback callback) {
        OkGo.<String>post(json.getUrl()).upJson(json.getParams()).execute(callback);
    }

    /**
     * The tag is the key that pause, cancel and query later use, so each download needs its own.
     * save() writes the Progress record that queryTask reads.
     */
    public void download(ApkDownloadJson json, DownloadListener listener) {
        OkDownload.request(json.getTag(), json.getUserid(), json.getDevicetype(), OkGo.<File>get(json.getUrl()))
                .extra1(json).save().register(listener).start();
    }

    public void pauseDownload(ApkDownloadJson json, ResultCallback callback) {
        DownloadTask task = OkDownload.getInstance().getTask(json.getTag());
        // With no task under this tag nothing is paused and only onFailResult is called.
        if (task == null) {
            callback.onFailResult();
            return;
        }
        // Reports the progress as it stands right after pausing.
        task.pause();
        callback.onSucessResult(task.progress);
    }

    public void cancelDownload(ApkDownloadJson json, ResultCallback callback) {
        DownloadTask task = OkDownload.getInstance().getTask(json.getTag());
        if (task == null) {
            callback.onFailResult();
            return;
        }
        // remove(true) removes the task and also deletes its file. The status is then set to NONE
        // on the task's progress object, so the callback sees a download that is not started.
        task.remove(true);
        task.progress.status = Progress.NONE;
        callback.onSucessResult(task.progress);
    }

    public void queryTask(ApkDownloadJson json, ResultCallback callback) {
        Progress progress = DownloadManager.getInstance().get(json.getTag());
        // No saved record gives onNoResult, which does nothing unless the callback overrides it.
        if (progress == null) {
            callback.onNoResult();
        } else {
            callback.onSucessResult(progress);
        }
    }
}
