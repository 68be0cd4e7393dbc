/*
 * Looks up the version code of the Huawei SDK server package and judges whether it is old. Both
 * results are logged, and if the version-code lookup throws, the result stays 0.
 */
package com.belvonix.lorlavex.core.assist;

import android.content.Context;

import com.belvonix.lorlavex.core.log.NoloLogger;
import com.belvonix.lorlavex.common.utils.AppUtil;

/**
 * 华为 SDK 版本 探测工具
 */
public class HwSdkChecker {

    /**
     * 华为sdk是否为旧版本（未安装时也返回 true）
     */
    public static boolean isSdkOutdated(Context context) {
        // A 0 from a failed lookup counts as outdated, as does any version up to 628 inclusive;
        // 629 is the first that passes.
        return getSdkVersion(context) <= 628;
    }

    /**
     * 华为sdk版本号，未安装时为 0
     */
    public static int getSdkVersion(Context context) {
        int versionCode = 0;
        try {
            versionCode = AppUtil.getVersionCode(context, "com.huawei.hvrsdkserverapp");
            NoloLogger.error("HWGlassAssist", "SDK Server 版本：" + AppUtil.getInstalledVersionName(context, "com.huawei.hvrsdkserverapp") + "|" + versionCode);
        } catch (Exception e) {
            e.printStackTrace();
            NoloLogger.error("HWGlassAssist", "SDK Server 未安装！！");
        }
        return versionCode;
    }

}
