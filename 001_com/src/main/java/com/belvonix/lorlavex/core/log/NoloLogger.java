/*
 * A front end for logging. Each call writes the line to logcat under a Nolo_ tag and queues it for
 * the daily file through LogFileWriter.writeLog, with a level prefix such as Debug/ or Error/. The
 * master switch enabled silences every method. The module methods also filter by a channel name,
 * and only the four named channels, each gated by its own flag, ever produce output.
 */
package com.belvonix.lorlavex.core.log;

import android.text.TextUtils;
import android.util.Log;

public final class NoloLogger {


    /**
     * A master switch read by every method here. Being public and static, it can be changed at
     * runtime from anywhere.
     */
    public static boolean enabled = true;
    /**
     * Per-channel switches read by debugByModule and errorByModule. By default, of the four, only
     * zmqLogEnabled is on.
     */
    public static boolean firmwareLogEnabled = false;

    public static boolean portDetectLogEnabled = false;

    public static boolean zmqLogEnabled = true;
    public static boolean udpLogEnabled = false;

    /**
     * An empty or null msg becomes an empty string. cmod must equal one of the four case labels
     * exactly; any other value is dropped silently, and a null cmod throws NullPointerException
     * from the string switch. The channel name is added to the logcat tag but not to the file
     * line.
     */
    public static void debugByModule(String module, String msg, String cmod) {
        if (!enabled) return;
        if (TextUtils.isEmpty(msg)) {
            msg = "";
        }
        switch (cmod) {
            case "固件升级":
                if (firmwareLogEnabled) {
                    LogFileWriter.writeLog("Debug/Nolo_" + module + ": " + msg);
                    Log.d("Nolo_" + module + "_" + cmod, msg);
                }
                break;
            case "端口检测":
                if (portDetectLogEnabled) {
                    LogFileWriter.writeLog("Debug/Nolo_" + module + ": " + msg);
                    Log.d("Nolo_" + module + "_" + cmod, msg);
                }
                break;
            case "zmq通讯":
                if (zmqLogEnabled) {
                    LogFileWriter.writeLog("Debug/Nolo_" + module + ": " + msg);
                    Log.d("Nolo_" + module + "_" + cmod, msg);
                }
                break;
            case "udp发现":
                if (udpLogEnabled) {
                    LogFileWriter.writeLog("Debug/Nolo_" + module + ": " + msg);
                    Log.d("Nolo_" + module + "_" + cmod, msg);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Applies the same channel filtering as debugByModule but at error level, so switching a
     * channel off also hides its errors.
     */
    public static void errorByModule(String module, String msg, String cmod) {
        if (!enabled) return;
        if (TextUtils.isEmpty(msg)) {
            msg = "";
        }
        switch (cmod) {
            case "固件升级":
                if (firmwareLogEnabled) {
                    LogFileWriter.writeLog("Error/Nolo_" + module + ": " + msg);
                    Log.e("Nolo_" + module + "_" + cmod, msg);
                }
                break;
            case "端口检测":
                if (portDetectLogEnabled) {
                    LogFileWriter.writeLog("Error/Nolo_" + module + ": " + msg);
                    Log.e("Nolo_" + module + "_" + cmod, msg);
                }
                break;
            case "zmq通讯":
                if (zmqLogEnabled) {
                    LogFileWriter.writeLog("Error/Nolo_" + module + ": " + msg);
                    Log.e("Nolo_" + module + "_" + cmod, msg);
                }
                break;
            case "udp发现":
                if (udpLogEnabled) {
                    LogFileWriter.writeLog("Error/Nolo_" + module + ": " + msg);
                    Log.e("Nolo_" + module + "_" + cmod, msg);
                }
                break;
            default:
                break;

        }
    }

    /**
     * Unlike the module methods, these four ignore the channel flags and pass msg through
     * unchanged, null included.
     */
    public static void warn(String tag, String msg) {
        if (!enabled) return;
        LogFileWriter.writeLog("Warn/Nolo_" + tag + ": " + msg);
        Log.w("Nolo_" + tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (!enabled) return;
        LogFileWriter.writeLog("Debug/Nolo_" + tag + ": " + msg);
        Log.d("Nolo_" + tag, msg);
    }

    public static void info(String tag, String msg) {
        if (!enabled) return;
        LogFileWriter.writeLog("Info/Nolo_" + tag + ": " + msg);
        Log.i("Nolo_" + tag, msg);
    }

    public static void error(String tag, String msg) {
        if (!enabled) return;
        LogFileWriter.writeLog("Error/Nolo_" + tag + ": " + msg);
        Log.e("Nolo_" + tag, msg);
    }
}
