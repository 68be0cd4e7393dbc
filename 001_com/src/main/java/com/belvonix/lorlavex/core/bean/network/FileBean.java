/*
 * Bundles a File with a file name and a parameter name; the constructor sets all three together,
 * and each can be replaced later through its setter.
 */
package com.belvonix.lorlavex.core.bean.network;

import java.io.File;

public class FileBean {
    private File file;
    /**
     * Stored apart from file, so it need not match file.getName() and can be set on its own.
     */
    private String fileName;
    private String paramaterName;

    public FileBean(File file, String fileName, String paramaterName) {
        this.file = file;
        this.fileName = fileName;
        this.paramaterName = paramaterName;
    }

    public File getFile() {
        return file;
    }

    public String getFileName() {
        return fileName;
    }

    public String getParamaterName() {
        return paramaterName;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setParamaterName(String paramaterName) {
        this.paramaterName = paramaterName;
    }
}
