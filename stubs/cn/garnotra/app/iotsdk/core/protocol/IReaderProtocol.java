package cn.garnotra.app.iotsdk.core.protocol;

import java.nio.ByteOrder;

/**
 * Stand-in for the socket client library's framing rule (the library is not served): a fixed-size
 * header, from which the body length is read.
 */
public interface IReaderProtocol {
    int getHeaderLength();

    int getBodyLength(byte[] header, ByteOrder byteOrder);
}
