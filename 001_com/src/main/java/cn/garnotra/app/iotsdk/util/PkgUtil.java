package cn.garnotra.app.iotsdk.util;

/**
 * The first three bytes of a frame: protocol version 1.0, then one byte holding the ack flag
 * (bit 7) and the package type (low five bits, read back as head[2] & 0x1f).
 */
public class PkgUtil {
    public static byte[] pkgHead(byte commandType, int isAked) {
        return new byte[]{1, 0, (byte) ((isAked == 1 ? 0x80 : 0) | (commandType & 0x1f))};
    }
}
