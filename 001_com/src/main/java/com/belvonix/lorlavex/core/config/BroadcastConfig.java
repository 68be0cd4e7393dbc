/*
 * Holds broadcast action names, intent extra keys, and model, brand and ABI identifiers as public
 * static strings. None of them is final, so code anywhere may reassign one and every later read
 * sees the new value.
 */
package com.belvonix.lorlavex.core.config;

public class BroadcastConfig {

    public static String packageName = "com.belvonix.lorlavex.core";

    /**
     * Start and stop actions come in pairs for the sensor and data features. The two halves of
     * each pair differ only in their last segment.
     */
    public static String stopPsensorAction = "action.qiyi.psensor.STOP";
    public static String startPsensorAction = "action.qiyi.psensor.START";

    public static String waveModelOne = "wave-1";
    public static String waveModelTwo = "wave-2";

    public static String exhibitionModel = "dp-Exhibition";

    /**
     * armeabi-v7a is the name Android uses for the 32-bit ARMv7 ABI.
     */
    public static String armAbi = "armeabi-v7a";

    public static String noloX1Model = "NOLO-X1";
    public static String oppoBrand = "OPPO";

    public static String stopDataAction = "action.nolvr.nolodata.STOP";
    public static String startDataAction = "action.nolvr.nolodata.START";

    public static String stopDataHuaweiAction = "action.nolvr.nolodata.STOP_HUAWEI";
    public static String startDataHuaweiAction = "action.nolvr.nolodata.START_HUAWEI";

    public static String overHomeAction = "action.nolvr.lorlavex.core.ACTION_OVER_HOME";

    public static String emiterDataAction = "com.belvonix.lorlavex.emiterData";
    public static String emiterDataName = "emiterData";

    public static String dataResourceConditionAction = "com.belvonix.lorlavex.ACTION_DATA_RESOURCE_CONDITION";
    public static String keyData = "KEY_DATA";
    public static String keyDataExtra = "KEY_DATA_EXTRA";
    public static String keyDataErrorExtra = "KEY_DATA_ERROR_EXTRA";
    public static String keyDataAddressExtra = "KEY_DATA_ADDRESS_EXTRA";

    public static String bleScanResultAction = "com.belvonix.lorlavex.ACTION_BLE_SCAN_RESULT";
    public static String bleConnectConditionAction = "com.belvonix.lorlavex.ACTION_BLE_CONNECT_CONDITION";
}
