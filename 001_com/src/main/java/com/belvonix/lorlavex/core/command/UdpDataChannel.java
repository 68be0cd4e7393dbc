/*
 * Carries device data over UDP as a process-wide TransmissionChannel. startReading builds the
 * socket from the app-wide port and target settings and starts one receive thread. That thread
 * hands each datagram to the listener and makes its sender the reply target. On each receive
 * timeout it runs heartbeat, USB-check and fallback-data steps. Outgoing packets go through
 * sendPacket, which drops them unless sending is enabled and a valid target IP and socket exist.
 * The volatile socket, running, canSend and targetIp fields are shared between callers and the
 * receive thread; disconnect ends the loop and joins the thread.
 */
package com.belvonix.lorlavex.core.command;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.belvonix.lorlavex.core.base.NoloApplicationLike;
import com.belvonix.lorlavex.core.callback.TransmissionListener;
import com.belvonix.lorlavex.core.config.BroadcastConfig;
import com.belvonix.lorlavex.core.device.TransmissionChannel;
import com.belvonix.lorlavex.core.utils.ActivityUtils;
import com.belvonix.lorlavex.core.utils.IpValidator;
import com.belvonix.lorlavex.core.utils.PreferenceUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import com.belvonix.lorlavex.core.log.NoloLogger;
import com.belvonix.lorlavex.common.utils.NetworkUtils;

public class UdpDataChannel implements TransmissionChannel {
    Context context;
    private final NoloApplicationLike appLike;

    /**
     * Private so that callers go through getInstance, which keeps a single channel per process.
     */
    private UdpDataChannel(Context context) {
        this.context = context;
        appLike = NoloApplicationLike.getAppAgency();
    }

    @Override
    public void onConnected(String deviceUUID, int connectTypes) {
        NoloLogger.debug("NDataOriginalUDPimpl", "onConnected: ip=" + deviceUUID);
        this.canSend = true;
        this.targetIp = deviceUUID;
        // The device UUID is used as the target IP. Reading starts only if no socket exists yet;
        // otherwise only the target and send flag change.
        connectWithAddress(appLike.portRemote, appLike.portLocal, targetIp);
    }

    @Override
    public void onDisConnected(String deviceUUID, int disconnectReasonCode) {
        // Unlike the no-argument onDisConnected, this leaves appLike.targetIP set, so a later
        // startReading picks it up again.
        NoloLogger.debug("NDataOriginalUDPimpl", "onDisConnected: ip=" + deviceUUID);
        this.canSend = false;
        this.targetIp = null;
        clearTarget();
    }

    /**
     * Sent from the receive loop only after a timeout, and only when appLike.qudao is "BRISATO".
     */
    private void sendUsbCheckBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.belvonix.lorlavex.core.BRISATO_USB_CHECK");
        context.sendBroadcast(intent);
    }

    TransmissionListener listener;


    public void setListener(TransmissionListener listener) {
        this.listener = listener;
    }

    private int remotePort;
    /**
     * Written by callers and by the receive thread, which replaces it with the address of the last
     * sender.
     */
    private volatile String targetIp;
    private int localPort;
    private volatile DatagramSocket socket = null;
    private Thread receiveThread = null;

    private volatile boolean running = false;
    private volatile boolean canSend = false;

    @Override
    public void disconnect() {
        running = false;
        if (socket != null) {
            if (socket.isConnected()) {
                socket.disconnect();
            }
            socket.close();
            socket = null;
        }

        if (receiveThread != null) {
            receiveThread.interrupt();
            try {
                receiveThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
                Log.e("NDataOriginalUDPimpl", "NDataOriginalUDPimplrun: InterruptedException异常" + e.getMessage());
            }
            receiveThread = null;
        }
    }

    private static UdpDataChannel instance;

    /**
     * Whichever Context is passed on the first call is kept for the whole process.
     */
    public static UdpDataChannel getInstance(Context context) {
        if (instance == null) {
            synchronized (UdpDataChannel.class) {
                if (instance == null) {
                    instance = new UdpDataChannel(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onDisConnected() {
        appLike.targetIP = null;
        canSend = false;
        targetIp = null;
        clearTarget();
    }

    @Override
    public void setTransmissionListener(TransmissionListener listener) {
        setListener(listener);
    }

    @Override
    public void connectDevice(String ip) {
        appLike.targetIP = ip;
        this.targetIp = ip;
        if (!TextUtils.isEmpty(targetIp)) {
            canSend = true;
        } else {
            canSend = false;
        }
    }

    /**
     * Drops the packet with no error when any precondition fails. An UnknownHostException is only
     * logged; any other failure also calls listener.onException.
     */
    private void sendPacket(byte[] msg) {
        if (!canSend) {
            return;
        }
        if (null == socket) {
            return;
        }
        if (TextUtils.isEmpty(targetIp)) {
            return;
        }
        if (!IpValidator.isValidIp(targetIp)) {
            return;
        }
        try {
            InetAddress serverAddr = InetAddress.getByName(targetIp);
            DatagramPacket p = new DatagramPacket(msg, msg.length, serverAddr, remotePort);
            if (!socket.isClosed()) {
                socket.send(p);
            }
        } catch (UnknownHostException e) {
            NoloLogger.error("NDataOriginalUDPimpl", "sendData: error  UnknownHostException");
        } catch (Exception e) {
            NoloLogger.error("NDataOriginalUDPimpl", "sendData: error");
            if (listener != null) {
                listener.onException();
            }
        }
    }

    @Override
    public void setEnabled(boolean canSend) {
        this.canSend = canSend;
    }


    /**
     * Fallback path: when the listener throws on a packet, the raw bytes are sent as an app
     * broadcast instead.
     */
    private void broadcastData(byte[] dataObject) {
        Intent intentEmiter = new Intent();

        intentEmiter.setAction(BroadcastConfig.emiterDataAction);
        intentEmiter.putExtra(BroadcastConfig.emiterDataName, dataObject);

        context.sendBroadcast(intentEmiter);
    }

    @Override
    public boolean isConnected() {
        return socket != null;
    }

    @Override
    public void sendData(byte[] data) {
        sendPacket(data);
    }

    /**
     * Counts receive timeouts while no target is set and not in cloud mode. Every 16th timeout
     * resets it and triggers checkHttpHeartBeat: with the 10 s timeout that is roughly every 160
     * s.
     */
    int heartbeatCounter;
    private Runnable receiveLoop = new Runnable() {
        @Override
        public void run() {
            while (running) {
                NoloLogger.debug("NDataOriginalUDPimpl", "run: udp receiver ......");
                NoloLogger.debug("NDataOriginalUDPimpl", "run: portRemoteNum=" + remotePort);
                NoloLogger.debug("NDataOriginalUDPimpl", "run: addressIP=" + targetIp);

                // With no network the loop sleeps 10 s and retries instead of touching the socket.
                if (!NetworkUtils.isNetworkAvailable(appLike.getApplication())) {
                    try {
                        Thread.sleep(10000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }

                // Each datagram is read into a 64-byte buffer; longer datagrams are cut to 64
                // bytes. getData returns this whole array, so the listener receives 64 bytes even
                // for a shorter packet.
                byte message[] = new byte[64];
                DatagramPacket p = new DatagramPacket(message, message.length);
                try {
                    // Reading the field once keeps this pass on one socket, even if disconnect
                    // nulls the field meanwhile.
                    DatagramSocket udpSocket = socket;
                    if (udpSocket != null) {
                        if (udpSocket.isClosed()) {
                            NoloLogger.debug("NDataOriginalUDPimpl", "run: socketUDP.isClosed()");
                            continue;
                        }
                        try {
                            // Receive timeout: 60 s for the "BRISATO" channel, 10 s otherwise.
                            if ("BRISATO".equals(appLike.qudao)) {
                                udpSocket.setSoTimeout(60000);
                            } else {
                                udpSocket.setSoTimeout(10000);
                            }
                            udpSocket.receive(p);
                        } catch (IOException e) {
                            // An exception caused by disconnect closing the socket is treated as
                            // shutdown, not as a timeout.
                            if (!running || udpSocket.isClosed()) {
                                continue;
                            }
                            // Receive timed out: no data from the device within the timeout
                            Log.e("NDataOriginalUDPimpl", "revMsg: Timeout  canSend=" + canSend + ">" + appLike.targetIP);


                            if (!appLike.isCloud && TextUtils.isEmpty(appLike.targetIP)) {
                                heartbeatCounter++;
                                if (heartbeatCounter % 16 == 0) {
                                    heartbeatCounter = 0;
                                    appLike.checkHttpHeartBeat();
                                    Log.d("NDataOriginalUDPimpl", "do check http and tcp");
                                }
                            }

                            if ("BRISATO".equals(appLike.qudao)) {
                                sendUsbCheckBroadcast();
                            }

                            // The preference defaults to false. In that case fallback data is
                            // triggered unless the top activity is unknown or its name contains
                            // "MiFlowActivity".
                            boolean resultNdata = (Boolean) PreferenceUtils.getPreference(context, "N_DATA_SWITCH_RESOLVE", false);
                            Log.d("NDataOriginalUDPimpl", "run: resultNdata=" + resultNdata);
                            if (!resultNdata) {
                                String topActivityName = ActivityUtils.getTopActivityName(context);
                                Log.d("NDataOriginalUDPimpl", "run: topActivityName=" + topActivityName);
                                if (!TextUtils.isEmpty(topActivityName) && !topActivityName.contains("MiFlowActivity")) {
                                    appLike.doLogicNoloData(true);
                                }
                            }
                            continue;
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("NDataOriginalUDPimpl", "run: NDataOriginalUDPimpl revMsg 出异常了！" + e.getMessage());
                            continue;
                        }

                        // The last sender becomes the reply target, so sendPacket answers
                        // whichever device spoke most recently.
                        String clientAddress = p.getAddress().getHostAddress();
                        targetIp = clientAddress;
                        canSend = true;


                        byte[] ba = p.getData();
                        Log.d("NDataOriginalUDPimpl", "run: >>" + targetIp);
                        try {
                            // A zero-length datagram is logged and not dispatched.
                            if (p.getLength() > 0 && listener != null) {
                                listener.onDataDispatch(ba);
                            } else {
                                NoloLogger.debug("NDataOriginalUDPimpl", "run: 执行 write 操作 长度为0");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            broadcastData(ba);
                        }
                    } else {
                        NoloLogger.debug("NDataOriginalUDPimpl", "run: socketUDP==null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any other failure in this pass drops the target, so sending stays off until
                    // a packet arrives or a target is set again.
                    clearTarget();
                    listener.onException();
                    Log.e("NDataOriginalUDPimpl", "run: NoloService revMsg 出异常了！" + e.getMessage());
                }
            }
        }
    };

    /**
     * Clears only this channel's target; appLike.targetIP is left as it is.
     */
    public void clearTarget() {
        targetIp = null;
        canSend = false;
    }

    @Override
    public void startReading() {
        try {
            running = true;
            remotePort = Integer.parseInt(appLike.portRemote);
            targetIp = appLike.targetIP;
            localPort = Integer.parseInt(appLike.portLocal);
            if (null == socket) {
                socket = new DatagramSocket(null);
            }
            socket.setReuseAddress(true);

            // In cloud mode the socket stays unbound, so the system picks a local port when it is
            // first used.
            if (!appLike.isCloud) {
                socket.bind(new InetSocketAddress(localPort));
            }
            // At most one receive thread runs; disconnect nulls it so that a later call starts a
            // fresh one.
            if (null == receiveThread) {
                receiveThread = new Thread(receiveLoop);
                receiveThread.start();
            }
        } catch (Exception e) {
            Log.e("NDataOriginalUDPimpl", "connect: 出现异常了" + e.getMessage());
            e.printStackTrace();
            if (socket != null) {
                socket.close();
                socket = null;
            }
        }

        // Runs even if setup failed, enabling sending whenever an app-wide target exists.
        if (!TextUtils.isEmpty(appLike.targetIP)) {
            canSend = true;
        }
    }
    /**
     * The port arguments are not read here; startReading takes ports from appLike. An existing
     * socket is kept and only the target changes.
     */
    public void connectWithAddress(String portRemote, String portLocal, String ipAddress) {
        Log.d("NDataOriginalUDPimpl", "connect_: ");
        canSend = true;
        this.targetIp = ipAddress;
        if (socket == null) {
            startReading();
        }
    }
}
