/*
 * Serializable wrapper around one base URL string, set through the constructor and left public to
 * change.
 */
package com.belvonix.lorlavex.bean;

import java.io.Serializable;

public class BaseUrl implements Serializable {
    public BaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * UID
     */
    private static final long serialVersionUID = -246840937315701105L;

    public String baseUrl;
}
