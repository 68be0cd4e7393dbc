/*
 * Static helpers that take the two lowest bytes of a value, join two bytes back into a 16-bit
 * value, and lay out a float's bits lowest byte first or an int's bytes highest byte first for
 * packing into byte arrays.
 */
package com.belvonix.lorlavex.update.ble.ota;

public class ByteUtils {
    public static byte getHighByte(long value) {
        return (byte) (value >> 8);
    }

    public static long decodeValue(byte high, byte low) {
        // Both branches give the unsigned join: when the high byte's top bit is set it is masked
        // off and 0x8000 added back, so high 0x81 and low 0x02 give 0x8102 (33026), never a
        // negative long.
        if ((high & 0x80) == 0) {
            return (((long) (high & 0x000000ff)) << 8) | ((low & 0xFF) & 0x000000FF);
        } else {
            return (((long) (high & 0x7f)) << 8) | ((low & 0xFF) & 0x000000FF) | 0x8000;
        }
    }

    public static byte getLowByte(long value) {
        return (byte) (value & 0x000000ff);
    }

    /** The float's IEEE 754 bits, lowest byte first. */
    public static byte[] floatToBytes(float value) {
        int bits = Float.floatToIntBits(value);
        return new byte[]{(byte) bits, (byte) (bits >> 8), (byte) (bits >> 16), (byte) (bits >> 24)};
    }

    /** The int's four bytes, highest byte first. */
    public static byte[] intToBytesBE(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }
}
