package com.belvonix.lorlavex.update.ble.ota;

import android.os.Environment;

/**
 * Where the firmware images (.bin) for the over-the-air update are kept.
 */
public class OtaPaths {
    public static String getOtaDirectory() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/noloDownload/ota";
    }
}
