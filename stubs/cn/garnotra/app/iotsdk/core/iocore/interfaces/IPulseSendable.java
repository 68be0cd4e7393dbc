package cn.garnotra.app.iotsdk.core.iocore.interfaces;

/**
 * Stand-in for the socket client library's heartbeat message (the library is not served).
 */
public interface IPulseSendable extends ISendable {
}
