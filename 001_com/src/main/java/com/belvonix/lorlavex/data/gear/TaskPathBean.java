/*
 * Serializable record of the file paths, stage number and background flag for processing one apk,
 * whose equality rests on apkName alone.
 */
package com.belvonix.lorlavex.data.gear;

import java.io.Serializable;

public class TaskPathBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable after compatible
     * changes to the fields.
     */
    private static final long serialVersionUID = 740993326496648673L;
    public String apkName;    //apk名字
    public String apkPath;    //apk路径
    public String zipPath;    //压缩路径
    public String zipTempPath;  //压缩临时路径
    public String unSignedPath;  //未签名路径
    public String signedPath;   //已签名apk路径
    public String unZipPath;  //解压路径
    public String gearAuthPath;  //gear权限路径
    public String oculusAuthPath;  //oculus权限路径
    public int stage;   //任务阶段
    public boolean isBackground;   //是否后台任务


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TaskPathBean that = (TaskPathBean) o;

        // Only apkName is compared: two beans for "a.apk" with different stage or paths are equal,
        // and two beans with a null apkName are equal as well.
        return apkName != null ? apkName.equals(that.apkName) : that.apkName == null;

    }

    @Override
    public int hashCode() {
        // Matches equals: equal apkNames give equal hashes, and a null name hashes to 0.
        return apkName != null ? apkName.hashCode() : 0;
    }
}
