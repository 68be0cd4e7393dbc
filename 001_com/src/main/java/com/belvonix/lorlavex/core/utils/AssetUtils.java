/*
 * Copies one packaged asset to a file on disk, or reads a whole asset into a String; both go
 * through context.getAssets().
 */
package com.belvonix.lorlavex.core.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * @describe copyAsset 需要 catch(Exception exception)
 */
public class AssetUtils {

    /**
     * 拷贝asset里的文件到指定路径
     *
     * @param assetsPath asset里的文件路径
     * @param path       目标文件路径
     */
    public static void copyAsset(Context context, String assetsPath, String path) throws Exception {
        // An empty or null path or assetsPath returns at once, with no file created and no
        // exception.
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(assetsPath)) {
            return;
        }
        File targetFile = new File(path);
        // The target path must have a parent directory part, because getParentFile() is called
        // without a null check. The parent directories are created before the output stream opens
        // the file.
        targetFile.getParentFile().mkdirs();
        BufferedOutputStream localFileOutputStream = null;
        InputStream localInputStream = null;
        // Errors are held rather than thrown, so both streams are closed first. A close failure is
        // assigned last and replaces any earlier copy error.
        Exception exception = null;
        try {
            localInputStream = new BufferedInputStream(context.getAssets().open(assetsPath));
            localFileOutputStream = new BufferedOutputStream(new FileOutputStream(path));
            byte[] buffer = new byte[1024];
            int i;
            while ((i = localInputStream.read(buffer)) != -1) {
                // The final read is usually shorter than 1024 bytes, so only the i bytes actually
                // read are written.
                localFileOutputStream.write(buffer, 0, i);
            }
        } catch (FileNotFoundException ex) {
            exception = new Exception(ex);
        } catch (IOException ex) {
            exception = new Exception(ex);
        } finally {
            try {
                if (localFileOutputStream != null) {
                    // Closing the buffered output stream flushes its last buffered bytes to the
                    // file.
                    localFileOutputStream.close();
                }
                if (localInputStream != null) {
                    localInputStream.close();
                }
            } catch (IOException ex) {
                exception = new Exception(ex);
            }
        }
        //拷贝过程中的异常抛出
        if (exception != null) {
            throw exception;
        }
    }

    /**
     * 读取asset文件夹里的指定文件
     */
    public static String readAsset(Context context, String filePath) {
        String file = null;
        try {
            InputStream i = context.getAssets().open(filePath);
            int length;
            // The buffer size comes from available(). The bytes are decoded with the platform
            // default charset, and null is returned if opening or reading throws.
            length = i.available();
            byte[] buffer = new byte[length];
            i.read(buffer);
            i.close();
            file = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}
