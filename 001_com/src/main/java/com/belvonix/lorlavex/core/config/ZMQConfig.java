/*
 * Holds process-wide ZeroMQ settings as mutable statics: feature switches, a connection flag and a
 * status. It also provides helpers that build per-peer storage keys and read the day's log. The
 * key helpers join a fixed prefix with the ip and MAC address, so each peer gets its own bandwidth
 * and delay entries. getLogFile locates today's log file or returns null. readLogLines returns a
 * file's text, optionally keeping only the lines that contain a filter.
 */
package com.belvonix.lorlavex.core.config;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.belvonix.lorlavex.core.log.LogDateUtils;
import com.belvonix.lorlavex.core.log.NoloLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * ZMQ参数配置
 */
public class ZMQConfig {
    private static final String logTag = ZMQConfig.class.getSimpleName();

    /**
     * All four switches default to on. Because they are mutable statics, a change anywhere applies
     * process-wide.
     */
    public static boolean bandwidthEnabled = true;
    public static boolean delayEnabled = true;
    public static boolean logEnabled = true;
    public static boolean debugEnabled = true;
    /**
     * This class never assigns these fields. isConnected starts false and connectStatus starts
     * null until some caller sets them.
     */
    public static boolean isConnected;
    /**
     * While true the REP loop neither reads nor answers PC requests.
     */
    public static boolean ignoreRequests = false;
    public static ZmqConnectStatus connectStatus;

    /** ZMQ链接状态 */
    public enum ZmqConnectStatus {
        DISCONNECT, //链接断开
        CONNECTING, //正在链接
        CONNECTED //已经链接
    }

    /**
    * 存储带宽参数的唯一key{@link #bandwidthKey(String ip, String macAddress)}
    * @param ip
    * @param macAddress
    * @return key
    */
    public static String bandwidthKey(String ip,String macAddress){
        NoloLogger.error(logTag, "存储带宽Key ==> SpNetBandwidth_" + ip + "_" + macAddress);
        return "SpNetBandwidth_" + ip + "_" + macAddress;
    }

    /**
    * 存储延迟参数的唯一key{@link #delayKey(String ip, String macAddress)}
    * @param ip
    * @param macAddress
    * @return key
    */
    public static String delayKey(String ip, String macAddress){
        // Uses the same scheme as bandwidthKey but with the SpNetDelay_ prefix, so a peer's delay
        // key never equals its bandwidth key.
        NoloLogger.error(logTag, "存储延迟Key ==> SpNetDelay_" + ip + "_" + macAddress);
        return "SpNetDelay_" + ip + "_" + macAddress;
    }

    /**
     * 读取本地log文件{@link #readLogLines(String filePath, String filter)}
     * @param filePath
     * @param filter
     * @return 本地log内容，文件不存在时为null
     */
    public static String readLogLines(String filePath, String filter){
        // Collects the kept lines. If the file exists but no line matches, the result is an empty
        // string, not null.
        StringBuffer logBuffer = new StringBuffer();
        File file = new File(filePath);
        if (!file.exists()){
            return null;
        }
        try {
            BufferedReader bufferedReader;
            FileInputStream inputStream = new FileInputStream(file);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "utf-8");
            bufferedReader = new BufferedReader(inputStreamReader);
            String str = null;
            int lineNum = 0;
            while ((str = bufferedReader.readLine()) != null) {
                // A null or empty filter keeps every line. Otherwise a line is kept only if it
                // contains the filter, which also drops empty lines.
                if (!TextUtils.isEmpty(filter)) {
                    String line = new String(str.getBytes(), "utf-8");
                    if (TextUtils.isEmpty(line) || !line.contains(filter)) {
                        continue;
                    }
                }
                // lineNum counts kept lines, not lines read, so CRLF goes before every kept line
                // except the first. For example, kept lines a and b give a\r\nb, with no leading
                // or trailing separator.
                if (lineNum != 0) {
                    str = new String(("\r\n" + str).getBytes(), "utf-8");
                }else {
                    str = new String(str.getBytes(), "utf-8");
                }
                logBuffer.append(str);
                lineNum++;
            }
            inputStreamReader.close();
            inputStream.close();
        } catch (UnsupportedEncodingException | FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return logBuffer.toString();
    }

    /**
     * 获取当前日志文件{@link #getLogFile(Context context)}
     * @param context 上下文
     * @return log文件
     */
    public static File getLogFile(Context context) {
        File logFileDir;
        // The folder LogFileWriter writes to: external storage when it is mounted and its folder
        // can be written, otherwise the files dir.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            logFileDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "NoloLogs");
        } else {
            logFileDir = new File(context.getFilesDir().getAbsolutePath() + File.separator + "NoloLogs");
        }
        // canWrite is false for a folder that does not exist yet, so a missing external NoloLogs
        // folder also falls back to the files dir.
        if (!logFileDir.canWrite()) {
            logFileDir = new File(context.getFilesDir().getAbsolutePath() + File.separator + "NoloLogs");
        }
        // Creates nothing. It returns null when the folder or today's file is missing, so callers
        // must null-check.
        if (!logFileDir.exists()) {
            return null;
        }
        // The file name is today's date from LogDateUtils plus .txt, so only the current day's log
        // can be returned.
        File logPath = new File(logFileDir.getPath() + "/" + LogDateUtils.todayDate() + ".txt");
        if (!logPath.exists()) {
            return null;
        }
        return logPath;
    }
}
