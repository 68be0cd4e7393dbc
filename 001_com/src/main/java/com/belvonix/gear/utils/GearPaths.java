package com.belvonix.gear.utils;

import android.os.Environment;

/**
 * Where the headset's signature files are kept; a game is re-packed with them before install.
 */
public class GearPaths {
    public static String getPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/noloDownload/osig/1/";
    }
}
