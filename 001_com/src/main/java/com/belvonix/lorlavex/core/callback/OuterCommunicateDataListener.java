/*
 * Callback contract for ZeroMQ traffic. Received REP data arrives with a ZMQ.Socket, and each
 * send/receive outcome has its own callback. Only success also carries an operate string.
 */
package com.belvonix.lorlavex.core.callback;

import org.zeromq.ZMQ;

public interface OuterCommunicateDataListener {
    void onREPDataRecv(String data, ZMQ.Socket trySend);

    void onZmqSendReceiveSuccess(String operate, String args);

    void onZmqSendReceiveInternalError(String args);

    void onZmqSendReceiveForbidden(String args);

    void onZmqSendReceiveTimeOut(String args);

    void onZmqSendReceiveBadRequest(String args);
}
