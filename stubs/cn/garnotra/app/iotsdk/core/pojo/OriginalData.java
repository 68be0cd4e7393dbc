package cn.garnotra.app.iotsdk.core.pojo;

/**
 * Stand-in for the socket client library's received frame (the library is not served): the header
 * and the body the reader protocol cut from the stream.
 */
public class OriginalData {
    private final byte[] headBytes;
    private final byte[] bodyBytes;

    public OriginalData(byte[] headBytes, byte[] bodyBytes) {
        this.headBytes = headBytes;
        this.bodyBytes = bodyBytes;
    }

    public byte[] getHeadBytes() {
        return headBytes;
    }

    public byte[] getBodyBytes() {
        return bodyBytes;
    }
}
