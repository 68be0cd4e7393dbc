package cn.garnotra.app.iotsdk.event;

import java.util.Arrays;

/**
 * Posted on EventBus by the IoT service for an acknowledged business up frame: its opt bytes and its data.
 */
public class MFBussinessUpAckEvent {
    private final byte[] opt;
    private final byte[] data;

    public MFBussinessUpAckEvent(byte[] opt, byte[] data) {
        this.opt = opt;
        this.data = data;
    }

    @Override
    public String toString() {
        return "MFBussinessUpAckEvent" + Arrays.toString(opt) + Arrays.toString(data);
    }
}
