package com.belvonix.lorlavex.core.utils;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 将 raw 目录下的资源文件写入到存储设备中
 */

public class ResourceFileWriter {

    private final static String fileSeparator = File.separator;

    /**
     * raw 目录下的指定文件copy到存储设备中的指定目录
     * @param fileName 文件名称
     * @param storePath 文件存储路径
     */
    public static void copyRawResource(Context context,
                                       int resId, String fileName, String storePath) {
        InputStream inputStream = context.getResources().openRawResource(resId);
        File file = new File(storePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        String fullName = storePath + fileSeparator + fileName +".bin";
        writeStreamToFile(fullName, inputStream);
    }

    /**
     * 通过文件输入流写入文件，文件已存在时不写入
     */
    public static void writeStreamToFile(String mFilePath, InputStream inputStream) {
        File file = new File(mFilePath);
        try {
            if (!file.exists()) {
                FileOutputStream fileOutputStream = new FileOutputStream(
                        file);
                byte[] data = new byte[4096];
                int i = 0;
                while ((i = inputStream.read(data)) != -1) {
                    fileOutputStream.write(data, 0, i);
                }
                fileOutputStream.flush();
                fileOutputStream.close();
                inputStream.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
