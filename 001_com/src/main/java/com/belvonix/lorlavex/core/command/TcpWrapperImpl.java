/*
 * Keeps one TCP link from this app to a PC over AndroidAsync and passes the socket's events to a
 * single TcpMonitorListener. connect() dials and onConnectCompleted stores the socket, publishes
 * the remote IP to the app and starts a heartbeat that sends a WifiHeartBeat JSON with device
 * details every 3 seconds through sendOrder. Incoming bytes only go to the listener;
 * lastHeartBeatTime moves forward when a write completes without error, and when it is more than 6
 * s old the socket is closed and redialed. A peer reset starts a chain of delayed checks on the
 * main handler that may redial, probe and finally call resetConnection, which clears shared state
 * and may close the streaming screen. release() sends a disconnect, stops both executors and drops
 * the singleton.
 */
package com.belvonix.lorlavex.core.command;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.koushikdutta.async.AsyncNetworkSocket;
import com.koushikdutta.async.AsyncServer;
import com.koushikdutta.async.AsyncSocket;
import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.DataEmitter;
import com.koushikdutta.async.Util;
import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.callback.ConnectCallback;
import com.koushikdutta.async.callback.DataCallback;
import com.koushikdutta.async.callback.WritableCallback;
import com.belvonix.lorlavex.core.base.ActivityLifecycleTracker;
import com.belvonix.lorlavex.core.base.NoloApplicationLike;
import com.belvonix.lorlavex.core.bean.FlowCommandBean;
import com.belvonix.lorlavex.core.bean.PCInfo;
import com.belvonix.lorlavex.core.bean.ProcessSharedData;
import com.belvonix.lorlavex.core.bean.ReActivateEvent;
import com.belvonix.lorlavex.core.cache.GameListCache;
import com.belvonix.lorlavex.core.callback.TcpMonitorListener;
import com.belvonix.lorlavex.core.log.NoloLogger;
import com.belvonix.lorlavex.core.utils.ActivityUtils;
import com.belvonix.lorlavex.core.utils.DeviceModelResolver;
import com.belvonix.lorlavex.core.utils.IpUtils;

import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import com.belvonix.lorlavex.common.utils.AppUtil;

@SuppressLint("LongLogTag")
public class TcpWrapperImpl implements ConnectCallback {
    private static final String TAG = "ConnectService.TCPWrapperImpl";
    /**
     * connect() always dials this port, whatever port argument it is given. A run may set it with
     * -Dpc.tcp.port.
     */
    public static int defaultPort = Integer.getInteger("pc.tcp.port", 22791);
    /**
     * Set by connect, by the timeout branch and by each error-free heartbeat or probe write;
     * doHeartBeat measures its timeout against it.
     */
    public long lastHeartBeatTime = 0;
    // 心跳包线程
    private ScheduledExecutorService heartBeatExecutor;
    /**
     * Null after release(), after which sendOrder drops every message without calling its
     * callback.
     */
    public ExecutorService sendExecutor;
    Context context;
    /**
     * Cleared by release(), so the next getInstance builds a fresh object with new executors.
     */
    private static TcpWrapperImpl instance;
    /**
     * Only one listener is held; setListener replaces it, and every callback checks it for null.
     */
    TcpMonitorListener listener;
    /**
     * Static, and overwritten by each constructor call; resetConnection uses it to build the
     * streaming activity's component string.
     */
    private static String packageName = "com.belvonix.lorlavex.core";
    /**
     * remoteIp and remotePort are read from the socket's remote address on a successful connect,
     * and the callbacks and disconnect use them to build PCInfo.
     */
    private String remoteIp;
    int remotePort;
    /**
     * Assigned only at the end of onConnectCompleted; connect closes it but does not clear it, so
     * the delayed checks can still see a closed socket here.
     */
    private AsyncSocket socket;
    private final NoloApplicationLike app;

    private TcpWrapperImpl(Context context) {
        this.context = context;
        this.app = NoloApplicationLike.getAppAgency();
        packageName = context.getPackageName();
        initExecutors();
    }

    /**
     * The context is used only on the first call; later calls ignore their argument.
     */
    public static TcpWrapperImpl getInstance(Context context) {
        if (instance == null) {
            instance = new TcpWrapperImpl(context);
        }
        return instance;
    }


    @Override
    public void onConnectCompleted(Exception ex, AsyncSocket tcpsocket) {
        // The listener hears the result first, for both failure and success.
        if (listener != null) {
            listener.onConnectCompleted(ex, tcpsocket);
        }
        if (ex != null) {
            NoloLogger.error(TAG, "连接出错-5555555->" + ex.getMessage());
            // 当前是串流的连接，不做处理
            FlowCommandBean flowCommandBean = app.flowCommandBean;
            // While streaming is configured with parameter_b equal to 1, a failed dial is left
            // alone; otherwise the app sends a disconnect and resets its shared state.
            if (flowCommandBean != null && 1 == flowCommandBean.getFlowConfig().getParameter_b()) {
                return;
            }
            disconnect();
            resetConnection();
            return;
        }

        NoloLogger.debug(TAG, "tcp socket onConnectCompleted: ");
        // The first beat fires after 1 s. The socket field is assigned only at the end of this
        // method, and sendOrder skips writing while it is still null.
        startHeartBeat();
        // The cast throws ClassCastException if the library hands back any other AsyncSocket type.
        AsyncNetworkSocket _socket = (AsyncNetworkSocket) tcpsocket;
        InetSocketAddress socketAddress = _socket.getRemoteAddress();
        TcpWrapperImpl.this.remoteIp = socketAddress.getAddress().getHostAddress();
        TcpWrapperImpl.this.remotePort = socketAddress.getPort();
        app.lastIP = remoteIp;
        //通知unity服务已经连接
        ProcessSharedData data = new ProcessSharedData();
        data.setTargetIP(remoteIp);
        app.notificationProcessSharedData(data);
        app.openNoloData();
        tcpsocket.setDataCallback(new DataCallback() {
            @Override
            public void onDataAvailable(DataEmitter emitter, ByteBufferList bb) {
                if (listener != null) {
                    listener.onDataCallback(emitter, bb);
                }
            }
        });

        // 连接关闭回调
        tcpsocket.setClosedCallback(new CompletedCallback() {
            @Override
            public void onCompleted(Exception ex) {
                Log.d(TAG, "onClosedCallback: ");
                // The port becomes text by concatenation, for example 22791 gives "22791".
                PCInfo pcInfo = new PCInfo(remoteIp, remotePort + "");
                if (listener != null) {
                    listener.onClosedCallback(ex, pcInfo);
                }
                Log.d(TAG, "setClosedCallback");
            }
        });
        // 连接结束回调
        tcpsocket.setEndCallback(new CompletedCallback() {
            @Override
            public void onCompleted(Exception ex) {
                Log.d(TAG, "onEndCallback: ");
                PCInfo pcInfo = new PCInfo(remoteIp, remotePort + "");
                if (listener != null) {
                    listener.onEndCallback(ex, pcInfo);
                }
                // Only the exact message "Connection reset by peer" starts the delayed check
                // chain; any other error resets at once, and a null exception only logs.
                if (ex != null) {
                    if (!TextUtils.isEmpty(ex.getMessage()) && "Connection reset by peer".equals(ex.getMessage())) {
                        scheduleReconnectCheck();
                        Log.d(TAG, "onEndCallback: Connection reset by peer");
                    } else {
                        Log.d(TAG, "setEndCallback出错--->" + ex.getMessage());
                        resetConnection();
                    }
                } else {
                    Log.d(TAG, "onCompleted: ex==null");
                    Log.d(TAG, "setEndCallback");
                }
            }
        });


        tcpsocket.setWriteableCallback(new WritableCallback() {
            @Override
            public void onWriteable() {
                if (listener != null) {
                    listener.onWriteableCallback();
                }
                Log.d(TAG, "onWriteable");
            }
        });

        // Writes queued before this point find the field null or still holding the old socket.
        socket = tcpsocket;
        android.util.Log.e(TAG, "socket链接成功");
    }

    /**
     * 2秒后检查连接状态，已断开则重连并再次检查
     */
    private void scheduleReconnectCheck() {
        app.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (socket != null) {
                    Log.d(TAG, "socket 状态: =" + socket.isOpen());
                    if (socket.isOpen()) {
                        Log.d(TAG, "已经连接: ");
                    }else {
                        NoloLogger.debug(TAG, "pc 被插掉了 ? 再确认一次");
                        // The port argument has no effect here, because connect always dials
                        // defaultPort.
                        connect(app.targetIP, defaultPort);
                        scheduleHeartBeatCheck();
                    }
                }else {
                    Log.d(TAG, "tcpsocket ==null: ");
                }
            }
        }, 2000);
    }

    /**
     * 2秒后检查连接状态，已断开则发送一次空消息试探
     */
    private void scheduleHeartBeatCheck() {
        app.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (socket != null) {
                    Log.d(TAG, "socket 状态: =" + socket.isOpen());
                    if (socket.isOpen()) {
                        Log.d(TAG, "已经连接: ");
                    }else {
                        Log.d(TAG, "pc 被插掉了?第二次确认 ");
                        // An empty JSONObject serialises as "{}", so the probe carries no fields.
                        JSONObject message = new JSONObject();
                        sendOrder(message.toString(), new CompletedCallback() {
                            @Override
                            public void onCompleted(Exception ex) {
                                if (ex != null) {
                                    scheduleDisconnectCheck();
                                    Log.d(TAG, "doHeartBeat fail ex: -------------------" + ex.getMessage());
                                } else {
                                    Log.d(TAG, app.targetIP + "||doHeartBeat sucess：" + message.toString());
                                    // A successful probe also pushes back the heartbeat timeout.
                                    lastHeartBeatTime = System.currentTimeMillis();
                                }
                            }
                        });
                    }
                }else {
                    Log.d(TAG, "tcpsocket ==null: ");
                }
            }
        }, 2000);
    }

    /**
     * 1秒后检查连接状态，已断开则重置连接
     */
    private void scheduleDisconnectCheck() {
        app.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (socket != null) {
                    Log.d(TAG, "socket 状态: =" + socket.isOpen());
                    if (socket.isOpen()) {
                        Log.d(TAG, "已经连接");
                    }else {
                        Log.d(TAG, "pc 被插掉了 ");
                        resetConnection();
                    }
                }else {
                    Log.d(TAG, "tcpsocket ==null: ");
                }
            }
        }, 1000);
    }

    /**
     * 开启定时发送心跳
     */
    private void startHeartBeat() {
        Log.d(TAG, "startHeartBeat:");
        // Any earlier executor is shut down first, which stops its repeats without interrupting a
        // beat that is already running, so only one beat schedule is live.
        if (heartBeatExecutor != null) {
            if (!heartBeatExecutor.isShutdown()) {
                heartBeatExecutor.shutdown();
            }
            heartBeatExecutor = null;
        }
        heartBeatExecutor = Executors.newScheduledThreadPool(1);
        // Beats run at 1 s, 4 s, 7 s and so on after the connect completes.
        heartBeatExecutor.scheduleAtFixedRate(new HeartBeatTask(), 1, 3, TimeUnit.SECONDS);
        Log.d(TAG, "startHeartBeat: +heartbeatService.isTerminated()" + heartBeatExecutor.isTerminated());
        Log.d(TAG, "startHeartBeat: +heartbeatService.isShutdown()" + heartBeatExecutor.isShutdown());
    }

    class HeartBeatTask implements Runnable {
        @Override
        public void run() {
            doHeartBeat();
        }
    }

    /**
     * 停止发送心跳
     */
    private void stopHeartBeat() {
        if (heartBeatExecutor != null) {
            heartBeatExecutor.shutdown();
            heartBeatExecutor = null;
        }
    }

    /**
     * 发送心跳包
     */
    private void doHeartBeat() {
        // Runs on the heartbeat thread, not the main thread.
        Log.d(TAG, "doHeartBeat: " + app.targetIP);
        ActivityLifecycleTracker.isInForeground();
        long currentTime = System.currentTimeMillis();
        long duration = currentTime - lastHeartBeatTime;
        // 超过6秒未收到心跳应答，关闭并重连
        if (duration > 6000) {
            NoloLogger.debug(TAG, "doHeartBeat: duration=" + duration);
            Log.d(TAG, "超时，10s无应答，对方已经下线 执行重连");
            // The timer is reset before redialing so the next beats, while the new dial is still
            // pending, do not trigger another redial at once.
            lastHeartBeatTime = System.currentTimeMillis();
            socket.close();
            connect(app.targetIP, defaultPort);
            return;
        }
        BatteryManager batteryManager = (BatteryManager) app.getApplication().getSystemService(Context.BATTERY_SERVICE);
        int batteryLeve = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String targetStbId = IpUtils.getIpAddress(context);
        String subStr;
        try {
            if (!TextUtils.isEmpty(targetStbId)) {
                String replace = targetStbId.replace(".", "");
                subStr = replace.substring(replace.length() - 4);
            } else {
                subStr = "0000";
            }
        } catch (Exception e) {
            e.printStackTrace();
            subStr = "0001";
        }
        JSONObject message = new JSONObject();
        JSONObject jsonObjectContent = new JSONObject();
        try {
            jsonObjectContent.put("ALVRcode", app.alvrCode);
            jsonObjectContent.put("noloSupport", app.noloSupport);
            jsonObjectContent.put("appVcode", "" + AppUtil.getVersionCode(app.getApplication()));
            jsonObjectContent.put("appVname", "" + AppUtil.getVersionName(app.getApplication()));
            jsonObjectContent.put("battery", "" + batteryLeve);
            jsonObjectContent.put("serial", "" + subStr);
            jsonObjectContent.put("activity", "" + app.currentUI);
            jsonObjectContent.put("stb", "" + app.targetSTB);
            // On the OculusStore channel the channel field is the model when the manufacturer is
            // "Oculus" and "Gear" otherwise; every other channel sends app.qudao.
            if ("OculusStore".equals(app.qudao)) {
                Log.d(TAG, "buildHelloMsg: manufacturer" + manufacturer);
                Log.d(TAG, "buildHelloMsg: model" + model);
                if ("Oculus".equals(manufacturer)) {
                    jsonObjectContent.put("channel", model);
                } else {
                    jsonObjectContent.put("channel", "Gear");
                }
            } else {
                jsonObjectContent.put("channel", app.qudao);
            }
            // Example: manufacturer "Abc" with model "Abc 5" sends "Abc 5", while model "Z1" sends
            // "Abc-Z1"; the samsung, VRGlass and Skyworth branches are checked in that order only
            // when the model lacks the prefix.
            if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
                jsonObjectContent.put("device", model);
            } else {
                if ("samsung".equals(manufacturer)) {
                    jsonObjectContent.put("device", manufacturer + "-" + model);
                } else {
                    if ("VRGlass".equals(app.qudao)) {
                        jsonObjectContent.put("device", "HUAWEI VR Glass");
                    } else {
                        if ("Skyworth".equals(manufacturer)) {
                            DeviceModelResolver resolver = new DeviceModelResolver();
                            String result = resolver.resolveDeviceModel(app.qudao);
                            jsonObjectContent.put("device", "Skyworth" + "-" + result);
                        } else {
                            jsonObjectContent.put("device", manufacturer + "-" + model);
                        }
                    }
                }
            }

            message.put("msgtype", "WifiHeartBeat");
            // The content object is stored as a string, so the receiver gets nested JSON encoded
            // as text.
            message.put("content", jsonObjectContent.toString());
        } catch (JSONException e) {
            // If a put fails, the partly filled message is still sent below.
            e.printStackTrace();
        }
        // An error-free write is the only thing in the normal beat path that moves
        // lastHeartBeatTime forward.
        sendOrder(message.toString(), new CompletedCallback() {
            @Override
            public void onCompleted(Exception ex) {
                if (ex != null) {
                    Log.d(TAG, "doHeartBeat fail ex: -------------------" + ex.getMessage());
                } else {
                    Log.d(TAG, app.targetIP + "||doHeartBeat sucess：" + message.toString());
                    lastHeartBeatTime = System.currentTimeMillis();
                }
            }
        });
    }

    private void initExecutors() {
        // Created with no task; startHeartBeat replaces it on each successful connect.
        heartBeatExecutor = Executors.newScheduledThreadPool(1);
        // A cached pool, so separate sendOrder calls can run on different threads. Writes are not
        // guaranteed to go out in the order they were submitted.
        sendExecutor = Executors.newCachedThreadPool();
        Log.d(TAG, "TCPWrapperImpl: app.targetIP=" + app.targetIP + "|remoteTCPServerIP" + remoteIp);
    }

    /**
     * Steps run in order: stop recording, publish a null IP, clear the cached game list, tell
     * Unity, and then handle the top screen.
     */
    private void resetConnection() {
        //发送通知给串流 停止录制
        Log.d(TAG, "resetForTcpOver: 11111");
        app.stopRecord(null);
        ProcessSharedData data = new ProcessSharedData();
        data.setTargetIP(null);
        app.notificationProcessSharedData(data);
        GameListCache.getInstance(context).clearGameListCache();
        app.notification2Unity("DisConnectIpSuccess");
        String s = ActivityUtils.getTopActivity(context);
        Log.d(TAG, "resetForTcpOver: topActivity=" + s);
        if (!TextUtils.isEmpty(s)) {
            // This is compared as text, so getTopActivity must return exactly this
            // "ComponentInfo{package/class}" form for a match.
            String myActivity = "ComponentInfo{" + packageName + "/com.ellevel.alvr.MiFlowActivity}";
            if (myActivity.equals(s)) {
                app.stopFlowActivity();
                Log.d(TAG, "关闭串流界面 ");
                // MI anywhere in the upper-cased flavor, or the channel "Mi", restarts the
                // launcher; SamsungCN and OculusStore get a sticky ReActivateEvent instead, and
                // any other channel only closes the streaming screen.
                if (app.flavorMateData.toUpperCase().contains("MI") || "Mi".equals(app.qudao)) {
                    //启动启动器界面
                    Log.d(TAG, "resetForTcpOver: 执行重启");
                    app.starLauncherDelayedActivity();
                } else if ("SamsungCN".equals(app.qudao) || "OculusStore".equals(app.qudao)) {
                    EventBus.getDefault().postSticky(new ReActivateEvent(1));
                }
            }
        }
    }

    public void setListener(TcpMonitorListener listener) {
        this.listener = listener;
    }

    /**
     * disconnect queues its message before sendExecutor is shut down; shutdown still runs tasks
     * already submitted, so the DisconnectTCP write is still attempted.
     */
    public void release() {
        disconnect();
        stopHeartBeat();
        if (sendExecutor != null) {
            sendExecutor.shutdown();
            sendExecutor = null;
        }
        instance = null;
    }

    /**
     * The write runs on a pool thread; if the socket field is null the callback is never called.
     */
    public void sendOrder(final String orderJson, CompletedCallback callback) {
        if (sendExecutor == null) return;
        sendExecutor.submit(new Runnable() {
            @Override
            public void run() {
                if (socket != null) {
                    Log.d(TAG, app.targetIP + "|sendOrder: " + orderJson);
                    // The bytes use the platform default charset, which is UTF-8 on Android, and
                    // writeAll reports completion or failure through the callback.
                    Util.writeAll(socket, orderJson.getBytes(), callback);
                } else {
                    Log.e(TAG, "sendOrder(String orderJson, CompletedCallback callback) tcpsocket==null");
                }
            }
        });

    }

    /**
     * Writes at once on the caller's thread to the given socket, bypassing sendExecutor and the
     * socket field.
     */
    public void sendOrderOnSocket(String orderJson, AsyncSocket tcpsocket, final CompletedCallback callback) {
        if (tcpsocket != null) {
            Util.writeAll(tcpsocket, orderJson.getBytes(), callback);
        } else {
            Log.e(TAG, "String orderJson, AsyncSocket tcpsocket, CompletedCallback callback) tcpsocket==null");
        }
    }

    /**
     * A null or empty IP is ignored; the result arrives later in this instance's
     * onConnectCompleted.
     */
    public void connect(String ip, int port) {
        NoloLogger.debug(TAG, "TcpSocket connect: ");
        if (TextUtils.isEmpty(ip)) {
            return;
        }
        if (socket != null && socket.isOpen()) {
            // Closing the open socket fires its closed callback before the new dial.
            socket.close();
        }
        // The heartbeat timeout now counts from the dial, so a slow connect gets its own 6 s
        // before any redial.
        lastHeartBeatTime = System.currentTimeMillis();
        AsyncServer server = AsyncServer.getDefault();
        server.connectSocket(ip, defaultPort, this);
    }


    /**
     * Sends DisconnectTCP; after an error-free write it stops the heartbeat, publishes a null IP,
     * tells Unity and calls overTcp with the last remote address, and either way it then closes
     * the socket.
     */
    public void disconnect() {
        Log.d(TAG, "disConnect: ");
        JSONObject message = new JSONObject();
        JSONObject jsonObjectContent = new JSONObject();
        try {
            // The parameter name and value are sent exactly as written here.
            jsonObjectContent.put("paramater1", "paramater1");
            message.put("msgtype", "DisconnectTCP");
            message.put("content", jsonObjectContent.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendOrder(message.toString(), new CompletedCallback() {
            @Override
            public void onCompleted(Exception ex) {
                //关闭客户端的tcp
                if (ex == null) {
                    Log.d(TAG, "disConnect.onCompleted: ");
                    stopHeartBeat();
                    ProcessSharedData data = new ProcessSharedData();
                    data.setTargetIP(null);
                    app.notificationProcessSharedData(data);
                    app.notification2UnityDelay("DisConnectIpSuccess");
                    app.overTcp(null, new PCInfo(remoteIp, remotePort + ""));
                } else {
                    Log.d(TAG, "onCompleted: " + ex.getMessage());
                }
                if (socket != null) socket.close();
            }
        });
    }

}
