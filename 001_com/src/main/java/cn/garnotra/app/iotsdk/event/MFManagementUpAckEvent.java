package cn.garnotra.app.iotsdk.event;

import java.util.Arrays;

/**
 * Posted on EventBus by the IoT service for an acknowledged management up frame: its opt bytes and its data.
 */
public class MFManagementUpAckEvent {
    private final byte[] opt;
    private final byte[] data;

    public MFManagementUpAckEvent(byte[] opt, byte[] data) {
        this.opt = opt;
        this.data = data;
    }

    @Override
    public String toString() {
        return "MFManagementUpAckEvent" + Arrays.toString(opt) + Arrays.toString(data);
    }
}
