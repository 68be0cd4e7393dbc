package com.belvonix.lorlavex.common.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

/**
 * Reads objects kept as serialized files in the app's cache folder, and clears that folder.
 */
public class AppNotifier {
    private final Context context;

    public AppNotifier(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The object stored in the named file, or null when there is none or it cannot be read. */
    public Object read(String fileName) {
        File file = new File(context.getCacheDir(), fileName);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Deletes every file and folder of the cache folder. */
    public void clearCache() {
        delete(context.getCacheDir());
    }

    private static void delete(File folder) {
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                delete(file);
                file.delete();
            }
        }
    }
}
