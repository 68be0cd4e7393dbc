/*
 * Callback contract for a PC asking to connect or to disconnect. Each request is paired with a
 * DataDispatcher.DispatchTarget.
 */
package com.belvonix.lorlavex.core.callback;

import com.belvonix.lorlavex.core.dispatch.DataDispatcher;
import com.belvonix.lorlavex.core.bean.PCInfo;

public interface HttpMonitorListener {

    void onPCrequestConnect(PCInfo pcInfo, DataDispatcher.DispatchTarget target);

    void onPCrequestDisConnect(PCInfo PCInfo, DataDispatcher.DispatchTarget target);
}
