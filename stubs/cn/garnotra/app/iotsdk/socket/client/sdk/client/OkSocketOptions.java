package cn.garnotra.app.iotsdk.socket.client.sdk.client;

import cn.garnotra.app.iotsdk.core.protocol.IReaderProtocol;

/**
 * Stand-in for the socket client library's connection options (the library is not served): the
 * framing rule and the heartbeat period in ms.
 */
public class OkSocketOptions {
    IReaderProtocol readerProtocol;
    long pulseFrequency = 5000;

    public IReaderProtocol getReaderProtocol() {
        return readerProtocol;
    }

    public long getPulseFrequency() {
        return pulseFrequency;
    }

    public static class Builder {
        private final OkSocketOptions options = new OkSocketOptions();

        public Builder(OkSocketOptions from) {
            options.readerProtocol = from.readerProtocol;
            options.pulseFrequency = from.pulseFrequency;
        }

        public Builder setReaderProtocol(IReaderProtocol readerProtocol) {
            options.readerProtocol = readerProtocol;
            return this;
        }

        public Builder setPulseFrequency(long pulseFrequency) {
            options.pulseFrequency = pulseFrequency;
            return this;
        }

        public OkSocketOptions build() {
            return new Builder(options).options;
        }
    }
}
