/*
 * Checks the CRC-16 helper against the standard check string, expecting the two result bytes low
 * byte first.
 */
package com.belvonix.lorlavex.core.utils;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class Crc16UtilsTest {

    @Test
    public void modbusCheckValueLowByteFirst() {
        // CRC-16/MODBUS of "123456789" is 0x4B37
        assertArrayEquals(new byte[]{0x37, 0x4B}, Crc16Utils.crc16("123456789".getBytes()));
    }
}
