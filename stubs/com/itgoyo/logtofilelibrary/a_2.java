package com.itgoyo.logtofilelibrary;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the log-to-file library (com.itgoyo.logtofilelibrary, not served by any registry), under
 * the name its callers use: a(text) logs the line and appends it, with the time, to logs/log.txt on the
 * external storage; a write that fails is only logged.
 */
public class a_2 {
    private static final String TAG = "LogToFile";

    public static synchronized void a(String text) {
        Log.d(TAG, text);
        File file = new File(Environment.getExternalStorageDirectory(), "logs/log.txt");
        file.getParentFile().mkdirs();
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(time + " " + text + "\n");
        } catch (Exception e) {
            Log.w(TAG, "write failed: " + e);
        }
    }
}
