package cn.garnotra.app.iotsdk.util;

/**
 * Big-endian number conversions and the frame checksum.
 */
public class ByteUtil {
    public static short byteArrayToShort(byte[] b) {
        return (short) (((b[0] & 0xFF) << 8) | (b[1] & 0xFF));
    }

    public static byte[] shortToByteArray(short s) {
        return new byte[]{(byte) (s >> 8), (byte) s};
    }

    /** Unsigned value of up to eight bytes, first byte highest. */
    public static long byte2Long(byte[] b) {
        long value = 0;
        for (byte x : b) {
            value = (value << 8) | (x & 0xFF);
        }
        return value;
    }

    /** Sum of the first len bytes, kept to one byte. */
    public static byte chekcSum(byte[] data, int len) {
        int sum = 0;
        for (int i = 0; i < len; i++) {
            sum += data[i];
        }
        return (byte) sum;
    }

    public static byte[] hexStringToBytes(String hex) {
        return HexUtil.hexStringToBytes(hex);
    }
}
