/*
 * Converts hex text to bytes, and bytes to lowercase two-digit hex.
 */
package cn.garnotra.app.iotsdk.util;

/**
 * Hex text to bytes and back (lowercase).
 */
public class HexUtil {
    public static byte[] hexStringToBytes(String hex) {
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // Odd-length input drops its last digit; e.g. "0aff" gives {10, -1}, since 255 wraps
            // to -1.
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    public static String encodeHexStr(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }
}
