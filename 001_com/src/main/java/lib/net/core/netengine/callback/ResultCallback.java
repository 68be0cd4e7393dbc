package lib.net.core.netengine.callback;

import com.lzy.okgo.model.Progress;

/**
 * Answer of a query on a download task: its progress, a failure, or no record of the task.
 */
public abstract class ResultCallback {
    public abstract void onSucessResult(Progress progress);

    public abstract void onFailResult();

    public void onNoResult() {
    }
}
