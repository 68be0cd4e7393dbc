package cn.garnotra.app.iotsdk.sendata;

import cn.garnotra.app.iotsdk.core.iocore.interfaces.ISendable;

/**
 * A whole frame MFSDKService built (header, optional data, body), sent as it is.
 */
public class MCSendData implements ISendable {
    private final byte[] data;

    public MCSendData(byte[] data) {
        this.data = data;
    }

    @Override
    public byte[] parse() {
        return data;
    }
}
