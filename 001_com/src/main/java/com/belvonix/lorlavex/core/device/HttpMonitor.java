/*
 * Contract for a monitor that is started and stopped and reports to HttpMonitorListener instances
 * added through addListener.
 */
package com.belvonix.lorlavex.core.device;

import com.belvonix.lorlavex.core.callback.HttpMonitorListener;

public interface HttpMonitor {

    void startMonitoring();

    void addListener(HttpMonitorListener listener);

    void stopMonitoring();

}
