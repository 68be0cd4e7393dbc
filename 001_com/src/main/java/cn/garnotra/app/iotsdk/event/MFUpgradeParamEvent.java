package cn.garnotra.app.iotsdk.event;

import java.util.Arrays;

/**
 * Posted on EventBus by the IoT service with the data of an upgrade frame from the cloud.
 */
public class MFUpgradeParamEvent {
    private final byte[] data;

    public MFUpgradeParamEvent(byte[] data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "MFUpgradeParamEvent" + Arrays.toString(data);
    }
}
