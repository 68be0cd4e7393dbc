package com.belvonix.lorlavex.network;

/**
 * Videos of the direct-play screen, served by the backend's file address.
 */
public class PlayUrls {
    public static final String[] urls = new String[7];

    static {
        String files = ApiConfig.baseUrl.replaceAll("/home$", "") + "/files/";
        for (int i = 0; i < urls.length; i++) {
            urls[i] = files + "video" + (i + 1) + ".mp4";
        }
    }
}
