package cn.garnotra.app.iotsdk.core.iocore.interfaces;

/**
 * Stand-in for the socket client library's outgoing message (the library is not served): the bytes
 * written to the socket as they are.
 */
public interface ISendable {
    byte[] parse();
}
