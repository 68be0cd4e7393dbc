package com.belvonix.lorlavex.downloadmng;

/**
 * Told by a download or cart list when its data changes; state -1 means the list is empty.
 */
public interface DownloadCallback {
    default void onDataChanged() {
    }

    default void onItemChanged(int position) {
    }

    default void loadMore() {
    }

    default void onLoadFinished(int state) {
    }

    default void showEmptyState(int state) {
    }

    default void hideEmptyState() {
    }
}
