/*
 * Pairs an APK file to install with its package name. The constructor sets both, and the setters
 * can replace either. Neither value is checked, so nulls are kept as given.
 */
package com.belvonix.lorlavex.bean;

import java.io.File;

public class InstallApk {

    /**
     * 安装文件
     */
    private File installFile;
    /**
     * 安装包名
     */
    private String installPkgName;

    public InstallApk(File installFile, String installPkgName) {
        this.installFile = installFile;
        this.installPkgName = installPkgName;
    }

    public File getInstallFile() {
        return installFile;
    }

    public void setInstallFile(File installFile) {
        this.installFile = installFile;
    }

    public String getInstallPkgName() {
        return installPkgName;
    }

    public void setInstallPkgName(String installPkgName) {
        this.installPkgName = installPkgName;
    }
}
