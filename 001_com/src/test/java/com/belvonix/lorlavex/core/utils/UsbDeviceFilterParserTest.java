/*
 * Parses the app's USB device filter resource and checks the entry count and the ids of the first
 * and last entries, so the order of entries in that resource matters to this test.
 */
package com.belvonix.lorlavex.core.utils;

import static org.junit.Assert.assertEquals;

import com.belvonix.lorlavex.core.bean.USBdevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UsbDeviceFilterParserTest {

    @Test
    public void readsEveryDeviceOfTheFilter() {
        List<USBdevice> devices = UsbDeviceFilterParser.parseUsbDeviceFilter(RuntimeEnvironment.getApplication());
        // Seven entries are expected: adding or removing one in the filter resource breaks this
        // count and the index 6 read below.
        assertEquals(7, devices.size());
        assertEquals(770, devices.get(0).productId);
        assertEquals(10473, devices.get(0).vendorId);
        assertEquals(1155, devices.get(6).vendorId);
    }
}
