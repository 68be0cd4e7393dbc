package com.belvonix.lorlavex.update.ble.ota;

public class ByteUtils {
    public static byte getHighByte(long value) {
        return (byte) (value >> 8);
    }

    /**
     * Joins two bytes into an unsigned 16-bit value, e.g. 0x81 and 0x02 give 0x8102.
     */
    public static long decodeValue(byte high, byte low) {
        if ((high & 0x80) == 0) {
            return (((long) (high & 0x000000ff)) << 8) | ((low & 0xFF) & 0x000000FF);
        } else {
            return (((long) (high & 0x7f)) << 8) | ((low & 0xFF) & 0x000000FF) | 0x8000;
        }
    }

    public static byte getLowByte(long value) {
        return (byte) (value & 0x000000ff);
    }
}
