/*
 * Callback contract for a PC being discovered or lost, each reported as a PCInfo.
 */
package com.belvonix.lorlavex.core.callback;

import com.belvonix.lorlavex.core.bean.PCInfo;

public interface UdpMonitorListener {

    void onDevDiscoved(PCInfo pcInfo);

    void onDevLost(PCInfo pcInfo);
}
