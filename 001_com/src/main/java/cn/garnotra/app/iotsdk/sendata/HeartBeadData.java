package cn.garnotra.app.iotsdk.sendata;

import cn.garnotra.app.iotsdk.core.iocore.interfaces.IPulseSendable;
import cn.garnotra.app.iotsdk.util.PkgUtil;

/**
 * The heartbeat frame: type 0x01 (heart), no ack wanted, no optional data and no body.
 */
public class HeartBeadData implements IPulseSendable {
    @Override
    public byte[] parse() {
        byte[] frame = new byte[7];
        System.arraycopy(PkgUtil.pkgHead((byte) 0x01, 0), 0, frame, 0, 3);
        return frame;
    }
}
