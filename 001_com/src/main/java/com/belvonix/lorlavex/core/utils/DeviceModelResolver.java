/*
 * Maps the build's model string to the model name used elsewhere, changing it only on one
 * manufacturer's devices, where a display-id system property decides between two names.
 */
package com.belvonix.lorlavex.core.utils;

import android.os.Build;
import android.util.Log;

public class DeviceModelResolver {

    /**
     * 获取设备的型号
     * @param oldFixedValue 为 SkyWorth 时按创维设备处理
     */
    public String resolveDeviceModel(String oldFixedValue) {
        String model = Build.MODEL; // 获取手机的型号
        String year = model;
        String manufacturer = Build.MANUFACTURER;
        // Runs if either the caller's flag or Build.MANUFACTURER matches; both comparisons are
        // case-sensitive, so other spellings skip the branch and the raw model is returned.
        if ("SkyWorth".equals(oldFixedValue)||manufacturer.equals("Skyworth")) {
            String fovParamater = SystemPropertyReader.get("ro.internal.display.id","");
            Log.d("QudaoAssistant", "onResume: fovParamater="+fovParamater);
            // The same hardware model becomes the newer name when the display id starts with the
            // regional prefix and keeps its own name otherwise; unknown models pass through
            // unchanged.
            if (model.equals("V901")&& fovParamater.startsWith("vs901-africa")) {
                Log.d("QudaoAssistant", "onResume: 使用 新的fov ,设备名称：Skyworth-S1-XXXX");
                year = "S1";
            }else if (model.equals("S1")) {
                Log.d("QudaoAssistant", "onResume: 使用 新的fov，设备名称：Skyworth-S1-XXXX");
                year = "S1";
            }else if (model.equals("V901")&& !fovParamater.startsWith("vs901-africa")) {
                Log.d("QudaoAssistant", "onResume: 使用 老的fov,设备名称：Skyworth-V901");
                year = "V901";
            } else {
                Log.d("QudaoAssistant", "onResume: 新的 model");
            }
        }
        return year;
    }
}
