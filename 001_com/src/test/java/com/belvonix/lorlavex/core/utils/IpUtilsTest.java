/*
 * Checks that a Wi-Fi address integer turns into dotted text, and that the IPv4 validator accepts
 * only four dotted octets.
 */
package com.belvonix.lorlavex.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IpUtilsTest {

    @Test
    public void wifiIntegerBecomesDottedText() {
        // The integer is read lowest byte first: 0xC0=192, 0xA8=168, 0x00=0, 0x01=1 give
        // 192.168.0.1.
        assertEquals("192.168.0.1", IpUtils.intToIp(0x0100A8C0));
        assertEquals("10.0.0.255", IpUtils.intToIp(0xFF00000A));
    }

    @Test
    public void onlyDottedIpv4IsValid() {
        assertTrue(IpValidator.isValidIp("192.168.1.20"));
        // An octet above 255 and a three-part address are both rejected, and null is rejected as
        // well.
        assertFalse(IpValidator.isValidIp("192.168.1.256"));
        assertFalse(IpValidator.isValidIp("192.168.1"));
        assertFalse(IpValidator.isValidIp(null));
    }
}
