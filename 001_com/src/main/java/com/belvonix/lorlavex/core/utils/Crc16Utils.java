/*
 * Computes a reflected CRC-16 over a byte array: start 0xFFFF, shift right, XOR with 0xA001 on
 * each carried-out 1 bit, no final XOR, result returned low byte first.
 */
package com.belvonix.lorlavex.core.utils;

public class Crc16Utils {



    /**
     * crc16 校验码
     */
    public static byte[] crc16(byte[] bytes) {
        int len = bytes.length;
        //预置值
        int crc = 0xFFFF;
        //多项式
        int polynomial = 0xA001;
        for (int i = 0; i < len; i++) {
            crc ^= ((int) bytes[i] & 0xFF);
            for (int j = 0; j < 8; j++) {
                if ((crc & 0x0001) > 0) {
                    crc = (crc >> 1) ^ polynomial;
                } else {
                    crc = crc >> 1;
                }
            }
        }
        return intToBytes(crc);
    }

    /**
     * crc 校验结果 int 转换 byte[]
     */
    private static byte[] intToBytes(int data) {
        byte[] buffer = new byte[2];
        buffer[1] = (byte) ((data >> 8) & 0xff);
        // Low byte first: crc 0x1234 gives {0x34, 0x12}. An empty input leaves crc at 0xFFFF and
        // gives {0xFF, 0xFF}.
        buffer[0] = (byte) (data & 0xff);
        return buffer;
    }
}
