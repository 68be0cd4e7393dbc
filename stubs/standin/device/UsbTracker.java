/*
 * Stand-in for the headset's USB tracker (hardware, for the start command and the tests): a HID
 * device with the first vendor/product id pair of res/xml/device_filter and one interface, or
 * three (ports 1 to 3), each with an IN endpoint 0x81 and an OUT endpoint 0x01 of 64-byte
 * reports. The host's IN transfers take the reports queued with send(); its OUT transfers
 * (vibration AA 66 .., firmware queries AA 55 .., pass-through data) are kept in written; a
 * firmware query is answered with a report of the versions in versions. report() builds a report
 * in the layout the native library stand-in (NativeCoreLib) reads.
 */
package standin.device;

import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.IUsbSerialReader;
import android.os.Parcelable;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class UsbTracker {
    public static final int PRODUCT_ID = 770;
    public static final int VENDOR_ID = 10473;

    public final UsbDevice device;
    public final List<byte[]> written = new CopyOnWriteArrayList<>();
    private final BlockingQueue<byte[]> reports = new LinkedBlockingQueue<>();
    /** Hardware version, software major and minor version of the headset, left, right controller and base station. */
    public final int[][] versions = {{3, 2, 6}, {2, 1, 9}, {2, 1, 9}, {1, 1, 4}};

    public UsbTracker(int interfaceCount) {
        Parcelable[] interfaces = new Parcelable[interfaceCount];
        for (int i = 0; i < interfaceCount; i++) {
            UsbInterface usbInterface = new UsbInterface(i, 0, "tracker port " + (i + 1), UsbConstants.USB_CLASS_HID, 0, 0);
            usbInterface.setEndpoints(new Parcelable[]{
                    new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_INT, 64, 1),
                    new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_INT, 64, 1)});
            interfaces[i] = usbInterface;
        }
        UsbConfiguration configuration = new UsbConfiguration(1, "tracker", 0, 50);
        configuration.setInterfaces(interfaces);
        device = new UsbDevice.Builder("/dev/bus/usb/001/002", VENDOR_ID, PRODUCT_ID, 0, 0, 0,
                "tracker maker", "USB tracker", "1.0", new UsbConfiguration[]{configuration}, null,
                false, false, false, false, false).build(new IUsbSerialReader.Default());
    }

    /**
     * A report of device type (0 headset, 1 left, 2 right controller, 3 base station) with its
     * battery, button bits, rotation (w, x, y, z) and position in metres, zero-padded to length.
     */
    public static byte[] report(int length, int type, int battery, int buttons, float[] rotation, float[] position) {
        byte[] data = new byte[length];
        data[0] = (byte) type;
        data[1] = (byte) battery;
        data[2] = (byte) buttons;
        data[3] = (byte) (buttons >> 8);
        for (int i = 0; i < 4; i++) putInt16(data, 5 + 2 * i, rotation[i] * 16384f);
        for (int i = 0; i < 3 && length >= 19; i++) putInt16(data, 13 + 2 * i, position[i] * 1000f);
        return data;
    }

    private static void putInt16(byte[] data, int offset, float value) {
        short v = (short) Math.round(value);
        data[offset] = (byte) v;
        data[offset + 1] = (byte) (v >> 8);
    }

    public void send(byte[] report) {
        reports.add(report);
    }

    /** The host's IN transfer: the next report, or null when none comes within the timeout. */
    public byte[] read(int timeoutMs) throws InterruptedException {
        return reports.poll(timeoutMs, TimeUnit.MILLISECONDS);
    }

    /** The host's OUT transfer; a firmware query gets the answer AA 55 and the versions, three bytes a device. */
    public void write(byte[] data) {
        written.add(data);
        if (data.length < 2 || (data[0] & 0xff) != 0xAA || data[1] != 0x55) return;
        byte[] answer = new byte[64];
        answer[0] = (byte) 0xAA;
        answer[1] = 0x55;
        for (int i = 0; i < 12; i++) answer[2 + i] = (byte) versions[i / 3][i % 3];
        send(answer);
    }
}
