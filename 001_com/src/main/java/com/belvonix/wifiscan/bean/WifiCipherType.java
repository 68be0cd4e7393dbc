package com.belvonix.wifiscan.bean;

/**
 * Ordinals follow declaration order, so reordering changes ordinal() and values() indices.
 */
public enum WifiCipherType {
    /**
     * wep加密
     */
    WIFICIPHER_WEP,
    /**
     * wpa（预共享公钥) 或者 WPA2
     */
    WIFICIPHER_WPA,
    /**
     * 无密码
     */
    WIFICIPHER_NOPASS,
    /**
     * 无效
     */
    WIFICIPHER_INVALID
}
