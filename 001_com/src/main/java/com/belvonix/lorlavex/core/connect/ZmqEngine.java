/*
 * Keeps a ZeroMQ link between this device and a PC, using JSON messages in both directions. A REQ
 * socket sends requests to the PC's port. A REP socket, served on its own ReplyReceiver thread,
 * answers requests the PC sends to the device's port. Each outgoing call builds a {version,
 * messageType, body} object and passes it through sendAndReceive, which holds the lock, polls up
 * to 12 seconds and rebuilds the REQ socket on timeout; parseResponse then maps the reply's
 * responseCode to listener callbacks. The shared connected flag is set by connectPure and cleared
 * by disconnectPure, and request methods return false or get a "-0500" error reply until it is
 * true.
 */
package com.belvonix.lorlavex.core.connect;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.belvonix.bean.NVector3;
import com.belvonix.lorlavex.core.base.NoloApplicationLike;
import com.belvonix.lorlavex.core.bean.LogBean;
import com.belvonix.lorlavex.core.bean.MacBean;
import com.belvonix.lorlavex.core.bean.ProcessSharedData;
import com.belvonix.lorlavex.core.callback.OuterCommunicateDataListener;
import com.belvonix.lorlavex.core.config.ZMQConfig;
import com.belvonix.lorlavex.core.log.NoloLogger;
import com.belvonix.lorlavex.core.r1.bean.PonseR1;
import com.belvonix.lorlavex.core.r1.bean.QuestR1;
import com.belvonix.lorlavex.core.utils.IpUtils;
import com.belvonix.lorlavex.common.utils.NetworkUtils;
import com.belvonix.lorlavex.core.utils.NoloDataPrefs;
import com.belvonix.lorlavex.core.utils.PositionPersistenceUtils;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.zeromq.SocketType;
import org.zeromq.ZContext;
import org.zeromq.ZMQ;

/**
 * @description 与pc zmq 通信
 */

public class ZmqEngine {
    /**
     * Volatile so the double-checked locking in getInstance sees a fully built engine; release
     * sets it back to null so the next getInstance builds a new one.
     */
    private static volatile ZmqEngine instance;
    Context context;
    /**
     * Owns the REQ socket and its poller from construction until release; renewRequestSocket
     * reuses it when it replaces the socket.
     */
    private ZContext requestContext;
    /**
     * Created by ReplyReceiver's constructor and closed by closeReply, so it exists only while a
     * receive thread has been started.
     */
    private ZContext replyContext;
    /**
     * zREQ
     */
    private ZMQ.Socket requestSocket;
    /**
     * zREP
     */
    private ZMQ.Socket replySocket;
    /**
     * startReceiving creates at most one receiver while this is non-null; stopReceiving
     * interrupts, joins and clears it so a later start builds a new one.
     */
    private Thread receiveThread;
    /**
     * Read by ReplyReceiver at the top of each loop pass; stopReceiving clears it and
     * startReceiving sets it again.
     */
    private boolean running = true; // 控制线程运行状态的标志
    /**
     * Set by connectPure as soon as the socket is connected, before the PC has answered anything,
     * and cleared by disconnectPure; request methods and the heartbeat read it without taking the
     * lock.
     */
    private boolean connected; // 是否成功连接
    /**
     * Set by connectPure and never cleared on disconnect, so connectTo can compare a new address
     * with the last one and sendAndReceive can reconnect after a timeout.
     */
    private String targetIp;  // 目标PC的ip

    OuterCommunicateDataListener listener;
    private final NoloApplicationLike applicationLike;
    /**
     * Held by sendAndReceive, connectPure and disconnectPure so a send/receive pair on the REQ
     * socket and the socket replacement never interleave between the heartbeat thread and callers.
     */
    private Lock lock = new ReentrantLock(); // 收发互斥锁
    /**
     * startHeartBeat replaces it and stopHeartBeat shuts it down and clears it; at most one
     * schedule is kept here.
     */
    private ScheduledExecutorService heartBeatExecutor; // 心跳定时器  定时发送心跳

    /**
     * Registered for POLLIN on the current requestSocket only, so it is rebuilt whenever the
     * socket is replaced.
     */
    private  ZMQ.Poller poller;

    /**
     * 初始化Zmq
     *
     * @param context
     */
    private ZmqEngine(Context context) {
        this.context = context;
        this.applicationLike = NoloApplicationLike.getAppAgency();
        Executors.newCachedThreadPool();
        // The REQ socket exists from construction but stays unconnected until connectPure runs.
        initSockets();
    }

    /**
     * 初始化 zREQ
     */
    private void initSockets() {
        NoloLogger.debugByModule("ZmqEngine", "init zREQ... ", "zmq通讯");
        requestContext = new ZContext();
        requestSocket = requestContext.createSocket(SocketType.REQ);
        // Linger 0 makes close discard unsent messages at once instead of waiting for a PC that
        // may be gone.
        requestSocket.setLinger(0);
        NoloLogger.debugByModule("ZmqEngine", "init: zREQ success", "zmq通讯");

        // Capacity one, since only the REQ socket is polled; sendAndReceive waits on it for the
        // reply.
        poller = requestContext.createPoller(1);
        poller.register(requestSocket, ZMQ.Poller.POLLIN);
        NoloLogger.debugByModule("ZmqEngine", "init: test connet -----", "zmq通讯");
    }

    /**
     * 连接pc
     *
     * @return
     */
    private boolean sendConnect() {
        // Sends messageType "0001" carrying the device's REP port and IP. It is only reached from
        // connectTo after connectPure, because sendAndReceive answers "-0500" while connected is
        // false.
        final JSONObject data = new JSONObject();
        JSONObject body = new JSONObject();

        try {
            body.put("port", phonePort()); //客户端 端口
            body.put("ip", IpUtils.getIpAddress(context)); //handset的ip
            data.put("version", 2);
            data.put("messageType", "0001");
            data.put("body", body);
            NoloLogger.debugByModule("ZmqEngine", "发送连接请求 json ==> " + data.toString(), "zmq通讯");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String response = sendAndReceive(data.toString(), "");

        // Only a "0200" reply makes this return true; the "0001" tag is what listener callbacks
        // receive as the request origin.
        return parseResponse(response, "0001");
    }

    /**
     * 发送断开连接
     *
     * @return
     */
    private boolean sendDisconnect() {
        // Called by disconnect while connected is still true; after disconnectPure clears the
        // flag, sendAndReceive would return "-0500" without sending.
        final JSONObject data = new JSONObject();
        JSONObject body = new JSONObject();

        try {
            body.put("port", phonePort()); //客户端 端口
            body.put("ip", IpUtils.getIpAddress(context)); //handset的ip
            data.put("version", 2);
            data.put("messageType", "0002");
            data.put("body", body);
            NoloLogger.debugByModule("ZmqEngine", "发送断开连接请求 json ==> " + data.toString(), "zmq通讯");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String response = sendAndReceive(data.toString(), "");

        return parseResponse(response, "0002");
    }

    /**
     * 获取游戏列表
     *
     * @return
     */
    public boolean requestGameList() {
        // When not connected this returns false without sending and without any listener callback.
        if (!this.connected) return false;
        final JSONObject data = new JSONObject();
        JSONObject body = new JSONObject();

        try {
            body.put("port", phonePort()); //客户端 端口
            body.put("ip", IpUtils.getIpAddress(context)); //handset的ip

            data.put("version", 2);
            data.put("messageType", "0400");
            data.put("body", body);
            NoloLogger.debugByModule("ZmqEngine", "获取游戏列表 json ==> " + data.toString(), "zmq通讯");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String response = sendAndReceive(data.toString(), "");

        return parseResponse(response, "0400");
    }

    /**
     * 获取PC 名称
     *
     * @return
     */
    public boolean requestPcName() {
        if (!this.connected) return false;
        final JSONObject data = new JSONObject();
        JSONObject body = new JSONObject();

        try {
            body.put("port", phonePort()); //客户端 端口
            body.put("ip", IpUtils.getIpAddress(context)); //handset的ip

            data.put("version", 2);
            data.put("messageType", "0406");
            data.put("body", body);
            NoloLogger.debugByModule("ZmqEngine", "获取PC名称 json ==> " + data.toString(), "zmq通讯");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String response = sendAndReceive(data.toString(), "");

        return parseResponse(response, "0406");
    }

    /**
     * 释放 资源
     */
    public void release() {
        // Stops the heartbeat first so no scheduled task sends during teardown, then tells the PC
        // and drops the connection while the REQ socket is still open, and only then closes the
        // sockets and context.
        stopHeartBeat();
        if (connected) {
            disconnect(targetIp);
        }
        closeReply();

        if (requestSocket != null) {
            requestSocket.close();
            requestSocket = null;
        }
        requestContext.close();
        // Clearing the singleton makes the next getInstance call create new contexts and sockets.
        instance = null;
    }

    /**
     * Each handle is nulled after closing, so a second call finds nothing left to close.
     */
    private void closeReply() {
        if (replySocket != null) {
            replySocket.close();
            replySocket = null;
        }
        if (replyContext != null) {
            replyContext.close();
            replyContext = null;
        }
    }

    /**
     * 关闭电脑端所有的游戏
     *
     * @return
     */
    public boolean stopAllGames() {
        // Uses the same "0403" message type as endGame but sends no app_key; the reply is tagged
        // "0403-01" so listeners can tell the two requests apart.
        long startTime = System.currentTimeMillis();
        Log.d("ZmqEngine", "requestStopAllGame: " + Thread.currentThread().getName());
        if (!this.connected) return false;
        final JSONObject data = new JSONObject();
        JSONObject body = new JSONObject();

        try {
            body.put("port", phonePort()); //客户端 端口
            body.put("ip", IpUtils.getIpAddress(context)); //handset的ip

            data.put("version", 2);
            data.put("messageType", "0403");
            data.put("body", body);
            NoloLogger.debugByModule("ZmqEngine", "结束所有游戏 json ==> " + data.toString(), "zmq通讯");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String response = sendAndReceive(data.toString(), "");

        // The elapsed time covers the whole round trip, including up to 12 seconds of poll wait in
        // sendAndReceive.
        Log.d("ZmqEngine", "requestStopAllGame: 时间差：" + (System.currentTimeMillis() - startTime));
        return parseResponse(response, "0403-01");
    }

    /**
     * 启动接收线程
     */
    public void startReceiving() {
        // Set before the null check so that, if a receiver thread already exists, calling this
        // again only turns its loop back on.
        running = true;
        if (receiveThread == null) {
            // The ReplyReceiver constructor binds the REP socket on the calling thread, so a bind
            // failure is thrown here rather than inside run.
            receiveThread = new ReplyReceiver();
            receiveThread.start();
        }
    }

    /**
     * 开启心跳
     */
    public void startHeartBeat() {
        Log.d("ZmqEngine", "startHeartBeat:");
        // Shutting down any earlier executor keeps a single heartbeat schedule; shutdown lets a
        // task already running finish its exchange.
        if (heartBeatExecutor != null) {
            if (!heartBeatExecutor.isShutdown()) {
                heartBeatExecutor.shutdown();
            }
            heartBeatExecutor = null;
        }
        heartBeatExecutor = Executors.newScheduledThreadPool(1);
        // The first heartbeat runs at once and then every 3 seconds; on one thread a run blocked
        // up to 12 seconds in the poll delays later runs rather than overlapping them.
        heartBeatExecutor.scheduleAtFixedRate(new HeartBeatTask(), 0, 3, TimeUnit.SECONDS);
    }

    /**
     * 停止接收
     */
    public void stopReceiving() {
        NoloLogger.errorByModule("ZmqEngine", "stopEngine", "zmq通讯");
        // Clearing running and interrupting both end the receiver loop at its next check; join
        // waits for the thread to leave it.
        running = false;
        if (receiveThread != null) {
            receiveThread.interrupt();

            try {
                receiveThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
                Log.e("ZmqEngine", "ZmqEnginethreadREP: InterruptedException异常" + e.getMessage());
            }
            receiveThread = null;
            // The reply socket is closed only after join returns, so it is never closed under a
            // running receiver, and only when a receiver existed.
            closeReply();
        }
    }

    /**
     * 连接 socket
     *
     * @param ip
     * @return
     */
    public boolean connectPure(String ip) {
        // Returns false both on failure and when already connected, so a false result does not by
        // itself mean the link is down.
        NoloLogger.errorByModule("ZmqEngine", "zmq connectPure address = " + ip, "zmq通讯");
        lock.lock();
        boolean connectPure;
        try {
            if (connected) {
                Log.e("ZmqEngine", "connectPure: 已经连接 ");
                return false;
            }
            targetIp = ip;
            String address = "tcp://" + ip + ":" + pcPort();
            if (requestSocket == null) return false;
            // ZeroMQ connects asynchronously, so true here means the endpoint was accepted, not
            // that the PC answered; reachability shows only in the reply to the connect request.
            connectPure = requestSocket.connect(address);
            long time = System.currentTimeMillis();
            // connected becomes true whatever connect returned; that result only reaches the
            // caller.
            connected = true;
            ZMQConfig.connectStatus = ZMQConfig.ZmqConnectStatus.CONNECTED;
            NoloLogger.debugByModule("ZmqEngine", "执行连接 connect: " + connectPure, "zmq通讯");
        } catch (Exception e) {
            e.printStackTrace();
            // An exception returns false but leaves targetIp as already set.
            return false;
        } finally {
            lock.unlock();
        }
        return connectPure;
    }

    /**
     * @description 发送NVector3 到PC ，设置用户位置坐标数据
     */
    public boolean pushUserHeight() {
        // Sends messageType "0150" with the stored x, y and z as strings; it does not include the
        // device port or IP.
        if (!connected) return false;

        NVector3 position = PositionPersistenceUtils.loadPosition(context);
        // With no stored position, y falls back to 1.5 and x and z keep whatever the NVector3
        // no-arg constructor gives.
        if (position == null) {
            NoloLogger.debugByModule("ZmqEngine", "doPushUserHight: nVector3=null", "zmq通讯");
            position = new NVector3();
            //获取不到数据就赋值y = 1.5
            position.setY(1.5f);
        }
        NoloLogger.debugByModule("ZmqEngine", "doPushUserHight: 读到的数据：" + position.getX() + "|" + position.getY() + "|" + position.getZ(), "zmq通讯");

        JSONObject data = new JSONObject();
        JSONObject body = new JSONObject();

        try {
            // Each float is sent as its string form; for example 1.5f becomes "1.5".
            body.put("x", "" + position.getX());
            body.put("y", "" + position.getY());
            body.put("z", "" + position.getZ());

            data.put("version", 2);
            data.put("messageType", "0150");
            data.put("body", body);
            NoloLogger.debugByModule("ZmqEngine", "设置高度数据doPushUserHight json ==> " + data.toString(), "zmq通讯");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String response = sendAndReceive(data.toString(), "");

        return parseResponse(response, "0150");
    }

    /**
     * 进入Unity
     *
     * @return
     */
    public boolean enterUnity() {
        // Also called by connectTo when reconnecting to the same address while
        // ZMQConfig.bandwidthEnabled is true.
        if (!connected) return false;

        final JSONObject data = new JSONObject();
        JSONObject body = new JSONObject();

        try {
            body.put("port", phonePort()); //客户端 端口
            body.put("ip", IpUtils.getIpAddress(context)); //handset的ip

            data.put("version", 2);
            data.put("messageType", "0405");
            data.put("body", body);
            NoloLogger.debugByModule("ZmqEngine", "进入unity json ==> " + data.toString(), "zmq通讯");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String response = sendAndReceive(data.toString(), "");
        return parseResponse(response, "0405");
    }

    /**
     * 获取audio配置
     *
     * @return
     */
    public boolean requestAudioConfig() {
        if (!this.connected) return false;
        final JSONObject data = new JSONObject();
        JSONObject body = new JSONObject();

        try {
            body.put("port", phonePort()); //客户端 端口
            body.put("ip", IpUtils.getIpAddress(context)); //handset的ip

            data.put("version", 2);
            data.put("messageType", "0401");
            data.put("body", body);
            NoloLogger.debugByModule("ZmqEngine", "获取audio配置 json ==> " + data.toString(), "zmq通讯");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String response = sendAndReceive(data.toString(), "");

        return parseResponse(response, "0401");
    }

    /**
     * 获取targetIP
     *
     * @return
     */
    public String getTargetIp() {
        return targetIp;
    }

    /**
     * @param appKey
     * @return
     * @description 结束应用
     */
    public boolean endGame(String appKey) {
        // Same "0403" message as stopAllGames but adds app_key; the result is tagged plain "0403".
        if (!connected) return false;
        final JSONObject data = new JSONObject();

        JSONObject body = new JSONObject();

        try {
            body.put("port", phonePort()); //客户端 端口
            body.put("ip", IpUtils.getIpAddress(context)); //handset的ip
            body.put("app_key", appKey);

            data.put("version", 2);
            data.put("messageType", "0403");
            data.put("body", body);
            NoloLogger.debugByModule("ZmqEngine", "结束游戏 json ==> " + data.toString(), "zmq通讯");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String response = sendAndReceive(data.toString(), "");

        return parseResponse(response, "0403");
    }

    public void setListener(OuterCommunicateDataListener listener) {
        this.listener = listener;
    }

    /** The phone's REP port; a run may set it with -Dpc.zmq.port. */
    public static int phonePort() {
        // Integer.getInteger falls back to 15419 when the property is absent or cannot be parsed
        // as an int.
        return Integer.getInteger("pc.zmq.port", 15419);
    }

    /** The PC's REP port; a run may set it with -Dpc.zmq.pcPort. */
    public static int pcPort() {
        // Falls back to 15420 under the same rule as phonePort; connectPure, disconnectPure and
        // the timeout reconnect all build their address from it.
        return Integer.getInteger("pc.zmq.pcPort", 15420);
    }

    /**
     * Only the first call's context is kept; later calls return the existing engine and ignore
     * their argument.
     */
    public static ZmqEngine getInstance(Context context) {
        if (instance == null) {
            synchronized (ZmqEngine.class) {
                if (instance == null) {
                    instance = new ZmqEngine(context);
                }
            }
        }
        return instance;
    }

    /**
     * 获取wifi频率
     *
     * @return
     */
    public String getWifiFrequency() {
        String result;
        String frequency = NetworkUtils.getWifiFrequency(context);
        // The choice is made by prefix only: a value starting with "5" gives "5G", one starting
        // with "24" gives "2.4G", and an empty or other value gives "未知".
        if (!TextUtils.isEmpty(frequency) && frequency.startsWith("5")) {
            result = "5G";
        } else if (!TextUtils.isEmpty(frequency) && frequency.startsWith("24")) {
            result = "2.4G";
        } else {
            result = "未知";
        }
        NoloLogger.errorByModule("ZmqEngine", "GetWifiFrequency: result = " + result, "zmq通讯");
        return result;
    }

    /**
     * 构建错误信息
     *
     * @param errorCode
     * @return
     */
    private String buildErrorResponse(String errorCode) {
        // Builds a reply shaped like the PC's, so parseResponse treats local failures the same
        // way: "-0500" and "-0501" lead to disconnectPure, and "0408" reaches
        // onZmqSendReceiveTimeOut.
        final JSONObject data = new JSONObject();
        JSONObject body = new JSONObject();
        try {
            data.put("version", 2);
            data.put("responseCode", errorCode);
            data.put("body", body);
            Log.d("ZmqEngine", "poller: " + data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return data.toString();
    }

    /** Closes the REQ socket and makes a new, unconnected one, with its poller, on the same context. */
    private void renewRequestSocket() {
        // A ZeroMQ REQ socket must receive before it may send again, so after a lost reply the
        // socket is replaced. Callers must reconnect it themselves: sendAndReceive does so at
        // once, while disconnectPure leaves it for the next connectPure.
        requestSocket.close();
        requestSocket = requestContext.createSocket(SocketType.REQ);
        requestSocket.setLinger(0);
        // A new poller is needed because the old one is registered on the closed socket.
        poller = requestContext.createPoller(1);
        poller.register(requestSocket, ZMQ.Poller.POLLIN);
    }

    /**
     * 关闭 socket
     *
     * @param ip
     * @return
     */
    public boolean disconnectPure(String ip) {

        // Stops the heartbeat and resets the three ZMQConfig flags before the lock is taken, so
        // they are reset even when already disconnected.
        stopHeartBeat();
        ZMQConfig.bandwidthEnabled = true;
        ZMQConfig.delayEnabled = true;
        ZMQConfig.logEnabled = true;
        NoloLogger.errorByModule("ZmqEngine", "disconnectPure", "zmq通讯");
        lock.lock();
        try {
            // Being already disconnected counts as success, while a missing socket returns false.
            if (!connected) return true;
            String address = "tcp://" + ip + ":" + pcPort();
            if (requestSocket == null) return false;
            // Cleared before the socket work so request methods on other threads bail out at their
            // connected check.
            connected = false;
            ZMQConfig.connectStatus = ZMQConfig.ZmqConnectStatus.DISCONNECT;

            boolean disconnect = requestSocket.disconnect(address);
            // Leaves an unconnected REQ socket in its initial send state for the next connectPure.
            renewRequestSocket();
            NoloLogger.errorByModule("ZmqEngine", "disconnectPure: isConneted = false", "zmq通讯");
            return disconnect;
        } catch (Exception e) {
            e.printStackTrace();
            // An exception still returns true, after connected may already have been cleared.
            return true;
        } finally {
            lock.unlock();
        }
    }

    /**
     * @param state
     * @return
     * @description 设置屏幕 亮暗状态
     * <p>
     * ACTION_SCREEN_ON，如果是亮屏，则数据为 on
     * ACTION_SCREEN_OFF，如果是暗屏，则数据为 off
     */
    public boolean setScreenState(String state) {
        // The state string is sent as given in body.state with messageType "0404".
        if (!connected) return false;
        final JSONObject data = new JSONObject();
        JSONObject body = new JSONObject();
        try {
            body.put("port", phonePort()); //客户端 端口
            body.put("ip", IpUtils.getIpAddress(context)); //handset的ip
            body.put("state", state);
            data.put("version", 2);
            data.put("messageType", "0404");
            data.put("body", body);
            NoloLogger.debugByModule("ZmqEngine", "屏幕亮/息 json ==> " + data.toString(), "zmq通讯");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String response = sendAndReceive(data.toString(), "");

        return parseResponse(response, "0404");
    }

    /**
     * @description 处理收到的PC下发的信息 ，并返回需回复给PC的设备信息
     */
    public JSONObject handleMessage(String data, String type) {
        // Returns the body for the REP reply; buildReply later adds Des and result to it. Types
        // not handled here, and JSON errors, leave it empty.
        JSONObject message  = new JSONObject();
        try {
            JSONObject jsonObject = new JSONObject(data);
            switch (type) {
                case "0207":
                    JSONObject bodyJson = jsonObject.getJSONObject("body");
                    MacBean macBean = new Gson().fromJson(bodyJson.toString(), MacBean.class);
                    String mac1 = macBean.getMac();
                    // The lookup key is built from the current Wi-Fi band and the MAC the PC sent,
                    // so each band and MAC pair keeps its own stored value.
                    String micNetDelay = ZMQConfig.delayKey(getWifiFrequency(), mac1);
                    String delay = NoloDataPrefs.getString2(context, micNetDelay,"0");
                    // A missing key yields "0" and so the value 0. A stored value that is not
                    // numeric throws NumberFormatException, which is not caught here and ends in
                    // ReplyReceiver's "0500" reply.
                    int value = Integer.valueOf(delay);
                    message.put("value", value);
                    NoloLogger.errorByModule("ZmqEngine", "NetDelay ==> " + delay.toString(), "zmq通讯");
                    break;

                case "0208":
                    JSONObject bodyJson2 = jsonObject.getJSONObject("body");
                    MacBean macBean2 = new Gson().fromJson(bodyJson2.toString(), MacBean.class);
                    String mac2 = macBean2.getMac();
                    NoloLogger.errorByModule("ZmqEngine", "mac ==> " + mac2.toString(), "zmq通讯");
                    String micNetBandwidth = ZMQConfig.bandwidthKey(getWifiFrequency(), mac2);
                    String bandwidth = NoloDataPrefs.getString2(context, micNetBandwidth,"0");
                    int value2 = Integer.valueOf(bandwidth);
                    message.put("value", value2);
                    NoloLogger.errorByModule("ZmqEngine", "NetBandwidth ==> " + bandwidth.toString(), "zmq通讯");
                    break;
                case "0211":
                    message.put("wifiType", getWifiFrequency());
                    break;

                case "0209"://PC请求获取日志
                    JSONArray jsonArray = new JSONArray();
                    JSONObject object = new JSONObject();
                    // The log reply is always a one-entry array; with no log file the entry has
                    // empty filename and text, and a null filter passes no type to readLogLines.
                    File file = ZMQConfig.getLogFile(context);
                    if (file == null) {
                        object.put("filename", "");
                        object.put("text", "");
                    } else {
                        object.put("filename", file.getName());
                        String text = ZMQConfig.readLogLines(file.getPath(), null);
                        object.put("text", text);
                    }
                    jsonArray.put(object);
                    message.put("logs", jsonArray);
                    NoloLogger.errorByModule("ZmqEngine", "日志Json ==> " + message, "zmq通讯");
                    break;
                case "0210"://配置日志过滤
                    JSONObject bodyJsonObject = jsonObject.getJSONObject("body");
                    String str = bodyJsonObject.toString();
                    try {
                        Gson gson = new Gson();
                        LogBean logBean = gson.fromJson(str, LogBean.class);
                        // When the first entry is disabled, the reply carries that type's log
                        // lines and all four log flags are switched off before the loop below
                        // reapplies each entry. For example, [{zmq通讯, false}] returns the zmq
                        // lines and leaves every flag false.
                        if (logBean.getLogs() != null && logBean.getLogs().size() > 0) {
                            if (!logBean.getLogs().get(0).isEnable()) {
                                JSONArray jsonArray3 = new JSONArray();
                                JSONObject object3 = new JSONObject();
                                File file3 = ZMQConfig.getLogFile(context);
                                if (file3 == null) {
                                    object3.put("filename", "");
                                    object3.put("text", "");
                                } else {
                                    object3.put("filename", file3.getName());
                                    String text3 = ZMQConfig.readLogLines(file3.getPath(),logBean.getLogs().get(0).getType() );
                                    object3.put("text", text3);
                                }
                                jsonArray3.put(object3);
                                message.put("logs", jsonArray3);
                                NoloLogger.errorByModule("ZmqEngine", "日志Json ==> " + message, "zmq通讯");
                                NoloLogger.udpLogEnabled = false;
                                NoloLogger.zmqLogEnabled = false;
                                NoloLogger.portDetectLogEnabled = false;
                                NoloLogger.firmwareLogEnabled = false;
                            }
                            // Each type is matched by its English or Chinese name; unknown types
                            // are skipped, and a later entry for the same type overrides an
                            // earlier one.
                            for (int i = 0; i < logBean.getLogs().size(); i++) {
                                switch (logBean.getLogs().get(i).getType()) {
                                    case "portCheck":
                                    case "端口检测":
                                        NoloLogger.portDetectLogEnabled = logBean.getLogs().get(i).isEnable();
                                        break;
                                    case "usbUpdate":
                                    case "固件升级":
                                        NoloLogger.firmwareLogEnabled = logBean.getLogs().get(i).isEnable();
                                        break;
                                    case "zmqCommunication":
                                    case "zmq通讯":
                                        NoloLogger.zmqLogEnabled = logBean.getLogs().get(i).isEnable();
                                        break;
                                    case "udpDiscover":
                                    case "udp发现":
                                        NoloLogger.udpLogEnabled = logBean.getLogs().get(i).isEnable();
                                        break;
                                }
                            }
                        } else {
                            // A missing or empty list returns the empty message without changing
                            // any flag.
                            return message;
                        }
                    } catch (Exception e) {
                        // This inner catch keeps Gson and other failures from reaching the outer
                        // handler, so the PC still gets a "0200" reply with whatever message
                        // holds.
                        NoloLogger.errorByModule("ZmqEngine", "配置Android日志过滤Json解析异常 ==> " + e.getMessage(), "zmq通讯");
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            NoloLogger.errorByModule("ZmqEngine", "bodyJson异常信息 ==> " + e.getMessage(),"zmq通讯"  );
        }
        return message;
    }

    /**
     * @description 解析PC的响应数据，并通知监听
     */
    public boolean parseResponse(String data, String from) {
        // Returns true only for responseCode "0200"; every other path returns false.
        if (TextUtils.isEmpty(data)) {
            NoloLogger.errorByModule("ZmqEngine", "pareREQDataRecv: 无数据无需解析", "zmq通讯");
            return false;
        }
        Gson gson = new Gson();
        // The reply is read only for its responseCode; the whole raw string goes to the success
        // callback.
        PonseR1 dataBean = gson.fromJson(data, PonseR1.class);
        if (dataBean == null || dataBean.getResponseCode() == null) {
            NoloLogger.errorByModule("ZmqEngine", "pareREQDataRecv: 无responseCode ==> " + data, "zmq通讯");
            return false;
        }
        switch (dataBean.getResponseCode()) {
            case "0200": // 成功
                long time = System.currentTimeMillis();
                if (listener != null) {
                    listener.onZmqSendReceiveSuccess(data, from);
                }
                return true;
            case "0400":  // 错误的请求
                if (listener != null) {
                    listener.onZmqSendReceiveBadRequest(from);
                }
                break;
            case "0403":// 禁止访问
                NoloLogger.errorByModule("ZmqEngine", "pareREQDataRecv :data = " + data, "zmq通讯");
                if (listener != null) {
                    listener.onZmqSendReceiveForbidden(from);
                }
                break;
            case "0408":
                if (listener != null) {
                    listener.onZmqSendReceiveTimeOut(from);
                }
                break;
            case "0500":
                if (listener != null) {
                    listener.onZmqSendReceiveInternalError(from);
                }
                break;
            // "-0500" falls through to "-0501", and both come from sendAndReceive itself (not
            // connected, or an exception), so both drop the local connection without messaging the
            // PC.
            case "-0500":
                // 当前未连接
            case "-0501":

                disconnectPure(getTargetIp());//主动断开
                break;
        }
        return false;
    }

    /**
     * @description 启动游戏 ，通知电脑端打开应用
     * @param appKey
     * @param url
     */
    public boolean startGame(String appKey, String url) {

        // Sends messageType "0402" with the app key and URL alongside the device port and IP.
        if (!connected) return false;
        final JSONObject data = new JSONObject();
        JSONObject body = new JSONObject();
        try {
            body.put("port", phonePort()); //客户端 端口
            body.put("ip", IpUtils.getIpAddress(context)); //handset的ip
            body.put("app_key", appKey);// 应用key
            body.put("url", url);//应用url
            data.put("version", 2);
            data.put("messageType", "0402");
            data.put("body", body);

            NoloLogger.debugByModule("ZmqEngine", "一体机开始游戏 json ==> " + data.toString(), "zmq通讯");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String response = sendAndReceive(data.toString(), "");

        return parseResponse(response, "0402");
    }

    /**
     * 断开连接
     *
     * @param ip 当前连接的PC地址
     * @return
     */
    public boolean disconnect(String ip) {
        // The heartbeat stop and flag reset happen before the address check, so an empty IP still
        // resets them.
        stopHeartBeat();
        ZMQConfig.bandwidthEnabled = true;
        ZMQConfig.delayEnabled = true;
        ZMQConfig.logEnabled = true;
        NoloLogger.errorByModule("ZmqEngine", "disconnect", "zmq通讯");
        if (TextUtils.isEmpty(ip)) {
            NoloLogger.errorByModule("ZmqEngine", "connect: 地址非法", "zmq通讯");
            return false;
        }
        if (!connected) return true;

        // 先发送断开连接请求 然后再断开ZMQ连接
        sendDisconnect();
        return disconnectPure(ip);
    }

    /**
     * @param message    要发送的数据
     * @param requestFor 原请求
     * @return
     */
    public String sendAndReceive(String message, String requestFor) {
        // The whole send and receive runs under the lock, so heartbeat and caller threads cannot
        // interleave messages on the single REQ socket.
        lock.lock();
        try {
            // 判断是否连接 如果未连接则直接返回错误响应
            if (!connected) {
                NoloLogger.errorByModule("ZmqEngine", "send: 当前未连接", "zmq通讯");
                return buildErrorResponse("-0500");
            }

            if (requestSocket != null) {
                requestSocket.send(message.getBytes(ZMQ.CHARSET), 1);

                long frameRead;
                // Waits up to 12000 ms for the reply and returns the number of ready sockets,
                // which is 0 on timeout.
                frameRead = poller.poll(12000);
                if (frameRead == 0) {
                    ZMQConfig.bandwidthEnabled = true;
                    // 未收到PC 响应，重建 zREQ 以便下次发送
                    renewRequestSocket();
                    requestSocket.connect("tcp://" + targetIp + ":" + pcPort());
                    return buildErrorResponse("0408");
                }

                // The poll has already reported the socket readable, so this blocking receive
                // returns the waiting reply.
                byte[] response = requestSocket.recv(0);
                String receiveData = new String(response, ZMQ.CHARSET);
                NoloLogger.debugByModule("ZmqEngine", "client send Received ==>" + receiveData, "zmq通讯");
                return receiveData;
            }
            // A null socket while connected is reported as "-0500", the same as not connected.
            return buildErrorResponse("-0500");
        } catch (Exception e) {
            Log.e("ZmqEngine", "send: ", e);
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
        // Reached only after an exception; the "-0501" reply makes parseResponse call
        // disconnectPure.
        return buildErrorResponse("-0501");
    }

    /**
     * 关闭心跳执行器
     */
    public void stopHeartBeat() {
        // shutdown does not interrupt a heartbeat already running, so one exchange may still
        // finish after this returns.
        Log.d("ZmqEngine", "closeHeartBeat: ");
        if (heartBeatExecutor != null) {
            heartBeatExecutor.shutdown();
            heartBeatExecutor = null;
        }
    }

    /**
     * 构建回复信息
     *
     * @param responseCode
     * @param body
     * @return
     */
    private String buildReply(String responseCode, JSONObject body) {
        // Writes Des and result into the body passed in. For example, buildReply("0403", {}) gives
        // {"version":2,"responseCode":"0403","body":{"Des":"fail","result":false}}.
        final JSONObject data = new JSONObject();
        try {
            data.put("version", 2);
            data.put("responseCode", responseCode);
            body.put("Des", TextUtils.equals(responseCode, "0200") ? "success" : "fail");
            body.put("result", TextUtils.equals(responseCode, "0200"));
            data.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data.toString();
    }

    /**
     * 连接PC
     *
     * @param address
     * @return
     */
    public boolean connectTo(String address) {
        // Three cases: same address and connected reuses the link, a different address first
        // disconnects the current PC, and otherwise it connects and sends the connect request.
        NoloLogger.errorByModule("ZmqEngine", "zmq connect start", "zmq通讯");
        if (TextUtils.isEmpty(address)) {
            NoloLogger.errorByModule("ZmqEngine", "zmq connect address: null", "zmq通讯");
            return false;
        }
        // The same address while not connected falls through to a fresh connectPure and connect
        // request.
        if (address.equals(targetIp)) {
            // 重连当前已连接的地址

            if (connected) {
                long time2 = System.currentTimeMillis();

                ProcessSharedData data = new ProcessSharedData();
                data.setTargetIP(targetIp);
                applicationLike.notificationProcessSharedData(data);

                NoloLogger.errorByModule("ZmqEngine", "主动连接：IP = " + targetIp, "zmq通讯");

                applicationLike.openNoloData();
                if (ZMQConfig.bandwidthEnabled) {
                    enterUnity(); // 通知PC进入unity
                }
                // Returns true without any exchange with the PC unless enterUnity was sent.
                return true;
            }
        } else {
            if (connected) {
                // Sends the disconnect request to the old PC and drops that link before connecting
                // elsewhere.
                disconnect(targetIp);
            }
        }
        // Marked CONNECTING here and then CONNECTED by connectPure; the result of connectPure is
        // ignored, so only the PC's reply to sendConnect decides the return value.
        ZMQConfig.connectStatus = ZMQConfig.ZmqConnectStatus.CONNECTING;
        // 此时客户端应该尝试进行连接
        connectPure(address);
        //发送连接请求
        return sendConnect();
    }

    /**
     * The caller's object is sent as the body unchanged, with no device port or IP added.
     */
    public boolean sendWifiChannel(JSONObject object) {
        if (!connected) return false;
        final JSONObject data = new JSONObject();

        try {

            data.put("version", 2);
            data.put("messageType", "0206");
            data.put("body", object);
            NoloLogger.debugByModule("ZmqEngine", "发送WifiChannel json ==> " + data.toString(), "zmq通讯");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String response = sendAndReceive(data.toString(), "");

        return parseResponse(response, "0206");
    }

    /**
     * 心跳请求任务
     */
    class HeartBeatTask implements Runnable {
        /**
         * Sends nothing while disconnected. Otherwise its reply goes through parseResponse, so a
         * "-0500" or "-0501" drops the connection and a timeout notifies the listener.
         */
        @Override
        public void run() {
            if (connected) {
                JSONObject data = new JSONObject();
                JSONObject body = new JSONObject();
                try {
                    data.put("version", 2);
                    data.put("messageType", "0003");
                    data.put("body", body);
                    NoloLogger.errorByModule("ZmqEngine", "发送心跳 json ==> " + data.toString(), "zmq通讯");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String response = sendAndReceive(data.toString(), "noLog");
                parseResponse(response, "0003");
            }
        }
    }

    /**
     * REP 线程
     */
    class ReplyReceiver extends Thread {
        /**
         * Sets the outer replyContext and replySocket fields and binds the REP socket on every
         * interface at phonePort.
         */
        public ReplyReceiver() {

            replyContext = new ZContext();
            replySocket = replyContext.createSocket(SocketType.REP);
            replySocket.bind("tcp://*:" + phonePort());
            NoloLogger.debugByModule("ZmqEngine", "init: zREP bind success，bind port -> 15419", "zmq通讯");
        }

        @Override
        public void run() {
            // Exits when the thread is interrupted or running is cleared, checked once per
            // message.
            while (!Thread.currentThread().isInterrupted() && running) {
                try {
                    NoloLogger.debugByModule("ZmqEngine", "REP: 线程run", "zmq通讯");
                    // A REP socket must send exactly one reply before its next receive, which is
                    // why every branch below sends once before continuing.
                    byte[] response = replySocket.recv(0);
                    if (response == null) continue;
                    String fromClientOri;
                    // While requests are ignored, each message gets a "0403" reply without being
                    // parsed.
                    if (!ZMQConfig.ignoreRequests) {
                        fromClientOri = new String(response, ZMQ.CHARSET);
                        QuestR1 requestBody = new Gson().fromJson(fromClientOri, QuestR1.class);
                        // Heartbeat messages ("0003") are not logged, to keep them out of the log.
                        if (requestBody == null || !"0003".equals(requestBody.getMessageType())) {
                            NoloLogger.debugByModule("ZmqEngine", "REP Received PC ==> " + fromClientOri, "zmq通讯");
                        }
                        String replyMessage;
                        JSONObject data;
                        if (requestBody != null && requestBody.getMessageType() != null) {
                            String messageType = requestBody.getMessageType();
                            //如果前连接非R1加速器
                            if ("0100".equals(messageType) && !applicationLike.useR1accelerator) {
                                Log.d("ZmqEngine", "run:前连接非 R1 加速器");
                                applicationLike.checkR1Accelerator();
                                //断开连接 前连接非R1 加速器
                                data = new JSONObject();
                                replyMessage = buildReply("0403", data);

                                NoloLogger.debugByModule("ZmqEngine", "REP response Pc ==> " + replyMessage, "zmq通讯");
                                replySocket.send(replyMessage.getBytes(ZMQ.CHARSET), 0);
                                continue;
                            }

                            // 如果已连接时收到其他IP 地址的连接请求
                            if ("0001".equals(messageType) && connected && requestBody.getBody() != null && !TextUtils.equals(requestBody.getBody().getIp(), targetIp)) {
                                if (ZMQConfig.logEnabled) { // 允许切换，先断开当前连接
                                    disconnect(targetIp);
                                } else { // 不允许切换，拒绝该请求
                                    data = new JSONObject();
                                    replyMessage = buildReply("0403", data);
                                    if (requestBody == null || !"0003".equals(requestBody.getMessageType())) {
                                        NoloLogger.debugByModule("ZmqEngine", "REP response Pc ==> " + replyMessage, "zmq通讯");
                                    }
                                    replySocket.send(replyMessage.getBytes(ZMQ.CHARSET), 0);
                                    continue;
                                }
                            }

                            // For "0204", the reply is "0403" with no listener call when
                            // debugEnabled is false, and "0200" with a listener call when it is
                            // true.
                            if (TextUtils.equals(messageType, "0204") || TextUtils.equals(messageType, "0204")) {
                                if (!ZMQConfig.debugEnabled) { // 取消连接 ， 客户端不允许取消
                                    data = new JSONObject();
                                    replyMessage = buildReply("0403", data);
                                    replySocket.send(replyMessage.getBytes(ZMQ.CHARSET), 0);
                                    if (!"0003".equals(messageType)) {
                                        NoloLogger.debugByModule("ZmqEngine", "REP response Pc ==> " + replyMessage, "zmq通讯");
                                    }
                                    continue;
                                } else {
                                    data = new JSONObject();
                                    replyMessage = buildReply("0200", data);
                                    replySocket.send(replyMessage.getBytes(ZMQ.CHARSET), 0);
                                }
                            } else {
                                // Every other type gets "0200" with the body from handleMessage,
                                // even when handleMessage caught an error and returned an empty
                                // body.
                                JSONObject value = handleMessage(fromClientOri, messageType);
                                replyMessage = buildReply("0200", value);
                                replySocket.send(replyMessage.getBytes(ZMQ.CHARSET), 0);
                            }

                            if (!"0003".equals(messageType)) {
                                NoloLogger.debugByModule("ZmqEngine", "REP response Pc ==> " + replyMessage, "zmq通讯");
                            }

                            // 网络延迟、网络带宽、wifi频率、日志请求 已直接回复，不通知监听
                            if (TextUtils.equals(messageType, "0207") || TextUtils.equals(messageType, "0208")
                                    || TextUtils.equals(messageType, "0211") || TextUtils.equals(messageType, "0209")) {

                            } else {
                                // The listener gets the raw request and the REP socket only after
                                // the reply has already been sent.
                                if (listener != null) {
                                    listener.onREPDataRecv(fromClientOri, replySocket);// 通知监听收到PC 的数据
                                }
                            }

                        } else {
                            // Reached when the JSON parses to null or has no messageType; the PC
                            // gets "0403".
                            NoloLogger.debugByModule("ZmqEngine", "run: 非法数据", "zmq通讯");
                            data = new JSONObject();
                            replyMessage = buildReply("0403", data);
                            replySocket.send(replyMessage.getBytes(ZMQ.CHARSET), 0);
                        }
                    } else {
                        replySocket.send(buildReply("0403", new JSONObject()).getBytes(ZMQ.CHARSET), 0);
                    }
                } catch (Exception e) {
                    // Any exception is answered with "0500" so the REP socket can receive again;
                    // if that send also fails, for example because a reply was already sent, the
                    // failure is swallowed.
                    e.printStackTrace();
                    Log.d("ZmqEngine", "run: ");
                    try {
                        // 处理异常时仍需回复，否则 zREP 无法继续接收
                        replySocket.send(buildReply("0500", new JSONObject()).getBytes(ZMQ.CHARSET), 0);
                    } catch (Exception ignored) {
                    }
                }
            }

        }
    }
}
