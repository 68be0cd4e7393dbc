/*
 * Appends log lines to one text file per day. init picks a NoloLogs directory, creates today's
 * file and deletes files older than five days. writeLog hands each line to a shared thread pool,
 * and the task re-runs init when the date has rolled over or state is missing. The static fields
 * are shared by both paths, so init must have run once with a context before any line reaches
 * disk; until then writes are only reported to logcat.
 */
package com.belvonix.lorlavex.core.log;

import android.Manifest;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.belvonix.lorlavex.core.utils.PermissionUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogFileWriter {

    /**
     * Today's file. Its name is compared with today's date to detect a day change.
     */
    private static volatile File logFile;
    private static volatile Context appContext;
    public static volatile ExecutorService executor;
    private static volatile LogFileWriter instance;

    /**
     * 创建日志文件
     */
    private static File createLogFile() {
        File dir;
        // Uses shared external storage when it is mounted and writable, otherwise the app-private
        // files directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "NoloLogs");
        } else {
            dir = new File(appContext.getFilesDir().getAbsolutePath() + File.separator + "NoloLogs");
        }
        if (!dir.exists()) {
            dir.mkdir();
        }
        // If the chosen directory still cannot be written, for example when storage permission is
        // missing, falls back to the app's files directory.
        if (!dir.canWrite()) {
            dir = new File(appContext.getFilesDir().getAbsolutePath() + File.separator + "NoloLogs");
            dir.mkdir();
        }
        // The name is fixed when the file is created. init recreates it when it is missing or
        // when the day has changed.
        File logFile = new File(dir.getPath() + "/" + LogDateUtils.todayDate() + ".txt");
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (Exception e) {
                Log.e("LogNoloHelper", "Create log file failure  Exception ==> " + e.getMessage());
            }
        }
        Log.d("LogNoloHelper", "LogFilePath ==> " + logFile.getPath());

        return logFile;
    }

    /**
     * 日志初始化
     *
     * @param context 上下文
     */
    public static synchronized void init(Context context) {

        // The permission result is only logged; it does not change which directory createLogFile
        // chooses.
        boolean isHasPermission = PermissionUtils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Log.e("LogNoloHelper",isHasPermission?"写入日志有权限":"写入日志无权限");

        // Re-initialises only when some state is missing or the file has been deleted; otherwise
        // the call is a no-op. The executor is created once and reused.
        if (appContext == null || instance == null || logFile == null || !logFile.exists()
                || !logFile.getName().equals(LogDateUtils.todayDate() + ".txt")) {

            // The pool survives re-initialisation, so a day rollover does not replace it or drop
            // tasks already queued.
            if (executor == null) {
                executor = Executors.newCachedThreadPool();
            }

            appContext = context;
            instance = new LogFileWriter();
            logFile = createLogFile();
            long fileSize = getFileSize(logFile);
            //operate log max days = 5
            trimOldLogs(5, logFile);

        } else {
            Log.d("LogNoloHelper", "LogNoloHelper has been init ...");
        }

    }

    /**
     * 日志回滚 - 删除超期日志完成回滚
     *
     * @param file 日志文件
     */
    private static void trimOldLogs(int maxDay, File file) {
        // Parses each name in the log directory as yyyy-MM-dd. parse reads from the start of the
        // string and ignores the trailing .txt, so daily file names parse. Names that do not begin
        // with a date throw ParseException and are skipped.
        try {
            File logDirPath = new File(file.getParent());
            File[] files = logDirPath.listFiles();
            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    File logFile = files[i];
                    String name = logFile.getName();
                    Date curDate = new Date(System.currentTimeMillis());
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        Date logDate = format.parse(name);
                        int mLogDay = LogDateUtils.daysBetween(logDate, curDate);
                        Log.e("LogNoloHelper", "日志日期相隔 name ==> " + name + "  mLogDay ==> " + mLogDay);
                        // Strictly greater: with maxDay 5, a file six days old is deleted and one
                        // five days old is kept.
                        if (mLogDay > maxDay) {
                            logFile.delete();
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                        Log.e("LogNoloHelper", "操作日志日期转换异常 ==> " + e.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            Log.e("LogNoloHelper", "操作日志回滚时出现异常 ==> " + e.getMessage());
        }
    }

    /**
     * 写入日志文件
     *
     * @param content 写入内容
     */
    public static void writeLog(final Object content) {
        // A null content is dropped before any thread work is queued.
        if (null == content) return;

        // Created under the same class lock that init uses, so two first calls cannot each create
        // a pool.
        synchronized (LogFileWriter.class) {
            if(executor==null){
                executor = Executors.newCachedThreadPool();
            }
        }

        executor.submit(new Runnable() {
            @Override
            public void run() {
                // Day rollover: when the file name no longer matches today, init creates the new
                // day's file and trims old ones before this line is written.
                if (appContext != null && logFile != null
                        && !logFile.getName().equals(LogDateUtils.todayDate() + ".txt")) {
                    init(appContext);
                }
                if (appContext != null && instance != null && logFile != null && logFile.exists()) {
                    try {
                        String log = LogDateUtils.nowTimestamp() + "/" + content.toString();
                        // Opens in append mode and closes after every line, so each line is on
                        // disk once its task ends. The cached pool may run tasks in parallel, so
                        // the order between lines is not guaranteed.
                        BufferedWriter writer = new BufferedWriter(new FileWriter(logFile, true));
                        writer.write(log);
                        writer.write("\r\n");
                        writer.flush();
                        writer.close();
                    } catch (Exception e) {
                        Log.e("LogNoloHelper", "Write failure !!! " + e.getMessage());
                    }

                } else {
                    // With no context known, the line is dropped. Otherwise init is retried, but
                    // this line is still not written.
                    Log.e("LogNoloHelper", "Initialization failure !!!");
                    if (appContext != null) {
                        init(appContext);
                    }
                }
            }
        });
    }

    /**
     * 获取日志文件大小
     *
     * @param file 日志文件
     * @return file size in bytes
     */
    private static long getFileSize(File file) {
        // Uses available() on a fresh stream as the size. Returns 0 when the file is missing or
        // cannot be opened.
        if (file.exists()) {
            try (FileInputStream fis = new FileInputStream(file)) {
                return fis.available();
            } catch (Exception e) {
                Log.e("LogNoloHelper", "" + e.toString());
            }
        }
        return 0;
    }

}
