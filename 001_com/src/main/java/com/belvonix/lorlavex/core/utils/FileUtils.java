package com.belvonix.lorlavex.core.utils;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    private static final String TAG = "FileUtils";

    /** The whole file as UTF-8 text, "" when it is missing or cannot be read. */
    public static String readTextFile(File file) {
        if (!file.exists()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        } catch (Exception e) {
            Log.e(TAG, "readTextFile: " + e.getMessage());
            return "";
        }
    }

    /** Replaces the file dir + fileName with the text, creating the folder when needed. */
    public static void writeTextFile(String content, String dir, String fileName) {
        new File(dir).mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, fileName))) {
            out.write(content.getBytes("UTF-8"));
        } catch (Exception e) {
            Log.e(TAG, "writeTextFile: " + e.getMessage());
        }
    }

    /** The named file of the app's private files folder as text, "" when it is missing. */
    public static String readInternalFile(Context context, String fileName) {
        return readTextFile(new File(context.getFilesDir(), fileName));
    }

    /** Replaces the named file of the app's private files folder with the text. */
    public static void writeInternalFile(Context context, String content, String fileName) {
        writeTextFile(content, context.getFilesDir().getPath(), fileName);
    }

    public static long getFileSize(File file) {
        return file.length();
    }
}
