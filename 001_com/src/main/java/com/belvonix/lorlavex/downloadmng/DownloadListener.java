package com.belvonix.lorlavex.downloadmng;

/**
 * A download task listener registered under a tag, so a screen can unregister its own.
 */
public abstract class DownloadListener extends com.lzy.okserver.download.DownloadListener {
    public DownloadListener(String tag) {
        super(tag);
    }
}
