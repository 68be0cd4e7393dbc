/*
 * Reports three TCP connection outcomes for a PC: end, over and closed. Each outcome comes with an
 * exception and the affected PCInfo.
 */
package com.belvonix.lorlavex.core.callback;

import com.belvonix.lorlavex.core.bean.PCInfo;

public interface ConnCallbackListener {

    void onTCPEndCallback(Exception ex, PCInfo ip);

    void onTCPOverCallback(Exception ex, PCInfo lastPortSocket);


    void onTCPClosedCallback(Exception ex, PCInfo ip);
}
