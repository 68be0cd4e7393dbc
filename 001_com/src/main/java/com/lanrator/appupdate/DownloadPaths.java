package com.lanrator.appupdate;

import android.os.Environment;

/**
 * Where the update downloads are stored.
 */
public class DownloadPaths {

    /** The app's download folder on external storage, ending with "/". */
    public static String getDownloadDir() {
        return Environment.getExternalStorageDirectory().getPath() + "/noloDownload/";
    }
}
