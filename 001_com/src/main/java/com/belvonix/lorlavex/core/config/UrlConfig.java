package com.belvonix.lorlavex.core.config;

public class UrlConfig {

    /**
     * Non-final statics, so a runtime change affects every later reader. The backend address is a
     * setting (lorlavex.server.url), as in ApiConfig.
     */
    public static String baseUrl = System.getProperty("lorlavex.server.url", "https://appservices.vendor.example/home");
    public static String macQueryPath = "/XYOther/queryMacBySn";
    public static String fovInfoPath = "/Fov/queryAllFovInfos";
    public static String typdmUrl = "http://typdm.tydevice.com";
    public static int port = 10060;
    public static int limit = 50;
    public static String coinApplyPath = "/NHUser/applyCoinByHW";

}
