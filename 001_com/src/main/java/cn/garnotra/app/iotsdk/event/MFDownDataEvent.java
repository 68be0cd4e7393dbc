package cn.garnotra.app.iotsdk.event;

import java.util.Arrays;

/**
 * Posted on EventBus by the IoT service for a data frame sent down from the cloud: its type bytes and its data.
 */
public class MFDownDataEvent {
    private final byte[] type;
    private final byte[] data;

    public MFDownDataEvent(byte[] type, byte[] data) {
        this.type = type;
        this.data = data;
    }

    @Override
    public String toString() {
        return "MFDownDataEvent" + Arrays.toString(type) + Arrays.toString(data);
    }
}
