/*
 * Stand-in for OkServer's com.lzy.okserver.task.XExecutor (not served): only its end-of-all-tasks listener.
 */
package com.lzy.okserver.task;

public class XExecutor {
    public interface OnAllTaskEndListener {
        void onAllTaskEnd();
    }
}
