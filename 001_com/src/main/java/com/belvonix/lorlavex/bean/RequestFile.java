package com.belvonix.lorlavex.bean;

import java.io.File;
import java.util.ArrayList;

/**
 * A multipart upload: the files, the address and the user they belong to. Subclasses add form fields.
 */
public class RequestFile {
    private transient ArrayList<File> files;
    private transient String url;
    private String userid;

    public RequestFile(ArrayList<File> files, String url, String userid) {
        this.files = files;
        this.url = url;
        this.userid = userid;
    }

    public ArrayList<File> getFiles() {
        return files;
    }

    public String getUrl() {
        return url;
    }

    public String getUserid() {
        return userid;
    }
}
