package com.belvonix.lorlavex.core.utils;

public class IpValidator {
    private static final String PART = "(25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[1-9]?[0-9])";

    /** True for a dotted IPv4 address such as "192.168.1.20". */
    public static boolean isValidIp(String ip) {
        return ip != null && ip.matches(PART + "(\\." + PART + "){3}");
    }
}
