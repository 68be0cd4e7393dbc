/*
 * Runs the system ping for a host and forwards each line of its output, then its error output, to
 * the app agency on a one-thread executor. It reports completion with notificationPingOver and
 * destroys the process. Starting a new ping shuts down the previous executor. The static running
 * flag and executor are shared across calls.
 */
package com.belvonix.lorlavex.unityjar.ping;

import com.belvonix.lorlavex.core.base.NoloApplicationLike;
import com.belvonix.lorlavex.core.log.NoloLogger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class PingUtils {
    private static final String TAG = "a";
    public static boolean running;
    private static ScheduledExecutorService executor;
    private static Process process;

    public static void ping(String host) {
        StringBuilder sb = new StringBuilder();
        sb.append("ping -c 4 ");
        sb.append(host);
        String command = sb.toString();
        try {
            // The command string is split on whitespace, so the host becomes separate arguments
            // after "-c 4".
            process = Runtime.getRuntime().exec(command);
            readPingOutput(process);
        } catch (Exception e) {
            StringBuilder message = new StringBuilder();
            message.append("Ping过程中出现异常 ==> ");
            message.append(e.getMessage());
            NoloLogger.error(TAG, message.toString());
        }
    }
    public static void readPingOutput(final Process pingProcess){
        final BufferedReader outputReader = new BufferedReader(new InputStreamReader(pingProcess.getInputStream()));
        final BufferedReader errorReader = new BufferedReader(new InputStreamReader(pingProcess.getErrorStream()));
        // Setting running here, before the old executor is handled, lets this call's reader start
        // even if a stop cleared it earlier.
        running = true;
        if (executor != null) {
            if (!executor.isShutdown()) {
                // shutdown does not interrupt a task already running, so an older reader goes on
                // until its streams end.
                executor.shutdown();
            }
            executor = null;
        }
        executor = Executors.newScheduledThreadPool(1);
        final ScheduledExecutorService currentExecutor = executor;
        executor.submit((new Runnable() {
            public void run() {
                try {
                    String tmp1;
                    String tmp2=null;
                    // Short-circuiting means the error stream is read only once standard output
                    // returns null, so error lines come after all output lines.
                    while ((tmp1 = outputReader.readLine()) != null || (tmp2 = errorReader.readLine()) != null) {
                        // Setting running to false stops the loop only when the next line arrives.
                        if (!running) break;
                        if (tmp1 != null ){
                            NoloApplicationLike.getAppAgency().notificationPingText(tmp1);
                            NoloLogger.debug(TAG, "Ping tmp1 = " + tmp1);
                        }
                        if (tmp2 != null ){
                            NoloApplicationLike.getAppAgency().notificationPingText(tmp2);
                            NoloLogger.debug(TAG, "Ping tmp2 = " + tmp2);
                        }
                    }
                    outputReader.close();
                    errorReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                NoloLogger.error(TAG, "Ping结束");
                NoloApplicationLike.getAppAgency().notificationPingOver();
                // Only the task of the latest executor clears the shared state, so an older ping
                // finishing late leaves a newer one's flag alone.
                if (executor == currentExecutor) {
                    running = false;
                    executor = null;
                }
                if (!currentExecutor.isShutdown()) {
                    currentExecutor.shutdown();
                }
                pingProcess.destroy();
            }
        }));
    }
}
