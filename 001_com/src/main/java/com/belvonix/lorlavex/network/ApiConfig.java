package com.belvonix.lorlavex.network;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.belvonix.lorlavex.core.utils.PreferenceUtils;

/**
 * Where the store backend is: "<scheme>://<host>[:port]/home". A run points it elsewhere with the system
 * property "lorlavex.server.url"; the address saved under KEY_SERVER_URL on the test screen wins over both.
 * baseUrl and BASE_URL are the same value under the two names the screens use.
 */
public class ApiConfig {
    public static final String KEY_SERVER_URL = "KEY_SERVER_URL";
    private static final String DEFAULT_URL = "https://appservices.vendor.example/home";

    public static String baseUrl;
    public static String BASE_URL;
    /** host[:port] of baseUrl. */
    public static String SERVER_HOST;
    public static boolean isDebug = false;

    static {
        setBaseUrl(System.getProperty("lorlavex.server.url", DEFAULT_URL));
    }

    /** Reads the saved address; called once at start. */
    public static void init(Context context) {
        String saved = (String) PreferenceUtils.getPreference(context, KEY_SERVER_URL, "");
        if (!TextUtils.isEmpty(saved)) {
            setBaseUrl(saved);
        }
    }

    public static void setBaseUrl(String url) {
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        baseUrl = url;
        BASE_URL = url;
        SERVER_HOST = Uri.parse(url).getAuthority();
    }
}
