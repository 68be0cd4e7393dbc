package cn.garnotra.app.iotsdk.socket.client.sdk.client.connection;

import cn.garnotra.app.iotsdk.core.iocore.interfaces.IPulseSendable;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the socket client library's heartbeat (the library is not served): once started it
 * sends the pulse message every pulse period of the connection's options until the connection
 * closes. Missed answers are not counted.
 */
public class PulseManager {
    private final IConnectionManager connection;
    private ScheduledExecutorService timer;
    private IPulseSendable pulseSendable;

    public PulseManager(IConnectionManager connection) {
        this.connection = connection;
    }

    public PulseManager setPulseSendable(IPulseSendable pulseSendable) {
        this.pulseSendable = pulseSendable;
        return this;
    }

    public synchronized void pulse() {
        dead();
        long period = connection.getOption().getPulseFrequency();
        timer = Executors.newSingleThreadScheduledExecutor();
        timer.scheduleAtFixedRate(() -> connection.send(pulseSendable), period, period, TimeUnit.MILLISECONDS);
    }

    /** An answer to a pulse arrived. */
    public void feed() {
    }

    public synchronized void dead() {
        if (timer != null) {
            timer.shutdownNow();
            timer = null;
        }
    }
}
