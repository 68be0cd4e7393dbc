/*
 * Keeps one DownloadManager, taken from the application context, and answers each query by
 * filtering on the download id, reading the first row of the cursor and closing it in finally.
 */
package com.lanrator.appupdate;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;

/**
 * Reads the state of the app's downloads from the system DownloadManager.
 */
public class DownloadHelper {
    /**
     * Created lazily by getInstance and kept for the process.
     */
    private static DownloadHelper instance;
    private final DownloadManager downloadManager;

    private DownloadHelper(Context context) {
        downloadManager = (DownloadManager) context.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * synchronized, so two threads cannot both create an instance; later calls ignore their
     * context.
     */
    public static synchronized DownloadHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadHelper(context);
        }
        return instance;
    }

    public DownloadManager getDownloadManager() {
        return downloadManager;
    }

    /** A DownloadManager.STATUS_* value, or -1 when the download is unknown. */
    public int getStatus(long downloadId) {
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        try {
            // An id the manager does not know gives an empty cursor: moveToFirst returns false and
            // the result is -1.
            return cursor != null && cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) : -1;
        } finally {
            // The cursor is closed even when reading the column throws.
            if (cursor != null) cursor.close();
        }
    }

    /** The file:// URI of the downloaded file, or null. */
    public String getLocalUri(long downloadId) {
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        try {
            // As with getStatus, an unknown id gives no row, and here the result is null.
            return cursor != null && cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)) : null;
        } finally {
            if (cursor != null) cursor.close();
        }
    }
}
