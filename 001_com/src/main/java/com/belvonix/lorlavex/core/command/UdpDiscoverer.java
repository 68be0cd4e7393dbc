/*
 * Finds PCs on the local network over UDP and keeps two timed tables of them. One shared instance
 * binds a single DatagramSocket. A receive thread parses each datagram's JSON by msgtype: PCs that
 * answer go into devices, PCs heard only through their global broadcast go into pendingDevices,
 * and some message types get a reply. A fixed-rate task runs every 4 seconds; it drops stale
 * entries, looks for pending PCs that never answered and then sends a hello to the broadcast
 * address or to app.targetIP. start must run before anything can be sent, because sendMessage
 * drops every message while socket is null.
 */
package com.belvonix.lorlavex.core.command;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.belvonix.lorlavex.core.base.ActivityLifecycleTracker;
import com.belvonix.lorlavex.core.base.NoloApplicationLike;
import com.belvonix.lorlavex.core.bean.PCInfo;
import com.belvonix.lorlavex.core.bean.ResponseHello;
import com.belvonix.lorlavex.core.callback.ScanPortListener;
import com.belvonix.lorlavex.core.callback.UdpMonitorListener;
import com.belvonix.lorlavex.core.config.ZMQConfig;
import com.belvonix.lorlavex.core.log.NoloLogger;
import com.belvonix.lorlavex.core.dispatch.ScanTimer;
import com.belvonix.lorlavex.core.connect.PortScanner;
import com.belvonix.lorlavex.core.utils.DeviceModelResolver;
import com.belvonix.lorlavex.core.utils.IpUtils;
import com.belvonix.lorlavex.core.utils.JsonUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import com.belvonix.lorlavex.common.utils.AppUtil;
import com.belvonix.lorlavex.common.utils.NetworkUtils;

/**
 * UDP 发现器
 *
 */
public class UdpDiscoverer {

    /**
     * Set once by getInstance, so every caller shares the same socket, tables, flags and counters.
     */
    private static UdpDiscoverer instance;
    /**
     * Bound in start. A null value means "not started": start and sendMessage both test it, and
     * stop resets it.
     */
    private DatagramSocket socket;
    /**
     * A single packet wraps buffer and is reused for every receive. receive shrinks its length to
     * the last datagram's size, so each path that used a datagram sets it back to 1024 before the
     * next pass.
     */
    private DatagramPacket packet;
    private Thread receiveThread;

    /**
     * Caps each datagram at 1024 bytes. DatagramSocket.receive truncates longer datagrams, and the
     * cut text then usually fails the JSON check.
     */
    private byte[] buffer = new byte[1024];
    private boolean running = false;
    /**
     * Suppresses the scheduled hello and the every-third echo replies in receiveLoop. Receiving,
     * table updates and listener callbacks go on while paused.
     */
    private boolean paused = false;              // 控制是否暂停广播
    /**
     * Checked only by the scheduled task before it sends a hello. Replies sent from receiveLoop
     * ignore it.
     */
    private boolean broadcastEnabled = true;     // 控制是否启用广播（独立于 pause）
    /**
     * Cancelled and cleared by stop through cancelPendingTask.
     */
    private ScanTimer pendingTask; // 用于存储待执行的任务
    /**
     * Stamped by every run of the scheduled task. receiveLoop treats more than 60 s without a
     * stamp as a dead schedule and calls scheduleBroadcast again.
     */
    private long lastScheduleTime;   // 上次定时任务执行的时间戳
    /**
     * Created in the constructor with one thread per CPU. stop shuts it down, and
     * scheduleBroadcast replaces it with a one-thread pool if it finds it shut down.
     */
    private ScheduledExecutorService scheduler;
    //电脑信息
    private Map<String, PCInfo> devices = new HashMap<>();
    //接收到Pc全局广播但不在列表1中的电脑信息，用于检测是否有防火墙拦截
    private Map<String, PCInfo> pendingDevices = new HashMap<>();
    /**
     * Runs every outgoing send, so the receive thread and the scheduler never wait on address
     * lookup or socket send.
     */
    private ExecutorService threadPool;
    /**
     * Shared application object. It holds targetIP, isCloud, qudao, mainHandler, mThreadPool and
     * the heartbeat and disconnect calls this class relies on.
     */
    private final NoloApplicationLike app;
    /**
     * Optional; every callback is guarded by a null check. It is called from both the receive
     * thread and the scheduler thread.
     */
    UdpMonitorListener listener;
    private Context context;

    /**
     * 私有构造，初始化线程池。
     *
     * @param context Context 用于网络状态与设备信息
     */
    private UdpDiscoverer(Context context) {
        NoloLogger.debugByModule("UDPSocket", "UDPSocket: -----------", "udp发现");
        this.context = context;
        int cpuNumbers = Runtime.getRuntime().availableProcessors();//获取当前设备的CPU数量
        Log.d("UDPSocket", "UDPSocket: -----------cpuNumbers=" + cpuNumbers);
        // Sizes the pools from the CPU count. With 4 CPUs the send pool has 8 threads and the
        // scheduler 4.
        this.threadPool = Executors.newFixedThreadPool(cpuNumbers * 2);//根据CPU数量来初始化线程池
        app = NoloApplicationLike.getAppAgency();
        scheduler = Executors.newScheduledThreadPool(cpuNumbers);
    }

    //移除过期的PC信息
    private synchronized void removeExpiredDevices() {
        // Called from the scheduled task every 4 s. It works over a copy of the keys so that
        // devices.remove inside the loop does not disturb the iteration.
        if (devices.size() == 0) return;
        Set<String> names = Collections.synchronizedSet(new HashSet<String>());
        names.addAll(devices.keySet());
        Iterator<String> iterator = names.iterator();
        while (iterator.hasNext()) {
            String ip = iterator.next();
            // An empty key ends the whole pass at once, and the keys after it wait for the next
            // run.
            if (TextUtils.isEmpty(ip)) return;
            PCInfo pcInfo = devices.get(ip);
            // Callers of putDevice stamp this time on each answer. Entries with a zero time are
            // never removed here.
            long finalTime = pcInfo.getReceiveTime();
            long durationFinale = System.currentTimeMillis() - finalTime;
            NoloLogger.error("UDPSocket", "列表1 ip ==> " + pcInfo.getIp() + " duration ==> " + durationFinale);
            // 如果持续时间超过60秒，则删除该设备
            if (durationFinale > 60000L) {
                if (finalTime != 0) {
                    if (null != listener) {
                        // The listener is called before removal, so the entry is still in devices
                        // while the callback runs.
                        listener.onDevLost(pcInfo);
                    }
                    PCInfo pcDel = devices.remove(pcInfo.getIp());
                }
            } else if (durationFinale > 10000L) {
                //超过10秒未收到，同样移除该设备
                if (finalTime != 0) {
                    if (null != listener) {
                        listener.onDevLost(pcInfo);
                    }
                    PCInfo pcDelWarn = devices.remove(pcInfo.getIp());
                }
            }
        }
    }

    //检查防火墙拦截
    private synchronized void checkFirewall() {
        NoloLogger.errorByModule("UDPSocket", "防火墙：检查列表2", "udp发现");
        // Called every 4 s right after removeExpiredDevices. It works over a copy of the keys
        // because entries may be removed inside the loop.
        if (pendingDevices.size() == 0) return;
        Set<String> names = Collections.synchronizedSet(new HashSet<String>());
        names.addAll(pendingDevices.keySet());
        Iterator<String> iterator = names.iterator();
        while (iterator.hasNext()) {
            String ip = iterator.next();
            if (TextUtils.isEmpty(ip)) return;
            PCInfo pcInfo = pendingDevices.get(ip);
            long finalTime = pcInfo.getReceiveTime();

            long time = System.currentTimeMillis() - finalTime;
            // A pending PC whose broadcast has not been heard for more than 10 s is dropped. Its
            // first-seen time goes with it, so if it broadcasts again the 20-second count starts
            // over.
            if (time > 10000L && finalTime != 0) {
                PCInfo pcEx = pendingDevices.remove(pcInfo.getIp());
                continue;
            }

            long finalTimeFirst = pcInfo.getFirstReceiveTime();
            long durationFinale = System.currentTimeMillis() - finalTimeFirst;
            NoloLogger.errorByModule("UDPSocket", "列表2  ip ==> " + pcInfo.getIp() + "  durationFinale ==> " + durationFinale, "udp发现");
            // Raises the hint once per PC. The conditions are: broadcasting for more than 20 s
            // since first seen, still not answering (updatePendingDevice drops it from this table
            // once it is in devices), ZMQConfig.isConnected false, and no hint yet. For example, a
            // PC first seen at t=0 that rebroadcasts every few seconds triggers on the pass near
            // t=24 s.
            if (durationFinale > 20000L && finalTimeFirst != 0 && !ZMQConfig.isConnected && !pcInfo.isHint()) { //首次收到Pc全局广播已超过20秒
                NoloLogger.errorByModule("UDPSocket", "防火墙：检测到Pc防火墙拦截 ip ======= " + pcInfo.getIp(), "udp发现");
                // The flag is set before the scan is submitted, so the next 4-second pass does not
                // start a second scan for the same PC. updatePendingDevice carries the flag across
                // updates.
                pcInfo.setHint(true); //设为已提示
                // The port probe runs on the app's pool, which keeps the scheduler thread from
                // blocking.
                app.mThreadPool.submit(new Runnable() {
                    @Override
                    public void run() {
                        //开启Socket扫描
                        PortScanner scanner = new PortScanner(context, pcInfo.getIp(), peerPort());
                        scanner.setListener(new ScanPortListener() {
                            @Override
                            public void onScannerPortResult(boolean isSuccess, String ip, int port) {
                                NoloLogger.errorByModule("UDPSocket", "isSuccess ==> " + isSuccess + " ip ==> " + ip + " port ==> " + port, "端口检测");
                                // The scanner is stopped as soon as the first result comes in.
                                scanner.stopScan();
                                //判断是否是防火墙问题，显示对应提示
                                if (!isSuccess) {
                                    //弹出防火墙被拦截提示框
                                    String language = Locale.getDefault().getLanguage();
                                    NoloLogger.error("UDPSocket", "MiLauncherActivity:获取本地语言 ==> " + language);
                                    if (!TextUtils.isEmpty(language) && language.contains("zh")) {
                                        app.notifyUnityFireWallOpen("onAndroidFireWallMsg", "(PC名称：" + pcInfo.getPcName() + ")");
                                    } else {
                                        app.notifyUnityFireWallOpen("onAndroidFireWallMsg", "(PCName：" + pcInfo.getPcName() + ")");
                                    }
                                }
                            }
                        });
                        scanner.startScan();
                    }
                });

            }
        }
    }

    /**
     * 接收循环：监听 UDP 报文，解析 response_hello、PcSayHello、PCBroadCast、PcNetLagHint、PcDiscover 等类型。
     */
    private void receiveLoop() {
        //noinspection InfiniteLoopStatement
        while (true) {
            // stop clears running, and the loop notices here on its next pass. That can take up to
            // one 10-second receive timeout or one offline sleep.
            if (!running) {
                return;
            }
            //判断是否联网
            if (!NetworkUtils.isNetworkAvailable(context)) {
                try {
                    Thread.sleep(10000L);//睡眠10秒执行下一次
                    continue;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    continue;
                }
            }
            // The device's own address, used below to skip datagrams it sent itself, including its
            // own broadcasts.
            String ip = IpUtils.getIpAddress(context);
            try {
                if (socket != null && packet != null) {
                    // The timeout makes receive throw SocketTimeoutException, an IOException,
                    // after 10 s of silence. The catch below then runs a heartbeat check and loops
                    // again.
                    int TIME_OUT = 10000;
                    //设置接受数据超时时间10秒
                    socket.setSoTimeout(TIME_OUT);
                    socket.receive(packet);
                    // Outside cloud mode and with no target PC, every received datagram is
                    // counted. The test parses as (heartbeatCounter % 100) * 2 == 0, so it fires
                    // when the counter reaches 100, resets it, and checks the heartbeat only if
                    // the screen is on.
                    if (!app.isCloud) {
                        if (TextUtils.isEmpty(app.targetIP)) {
                            heartbeatCounter++;
                            if (heartbeatCounter % 100 * 2 == 0) {
                                heartbeatCounter = 0;
                                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                                boolean ifOpen = powerManager.isScreenOn();
                                if (ifOpen) {
                                    app.checkHttpHeartBeat();
                                    NoloLogger.debugByModule("UDPSocket", "do check http and tcp", "udp发现");
                                }
                                NoloLogger.debugByModule("UDPSocket", "ifOpen=: " + ifOpen, "udp发现");
                            }
                        }
                    }
                }
            } catch (IOException e) {
                // 处理超时或其他I/O异常
                NoloLogger.errorByModule("UDPSocket", "receiveMessage: Timeout", "udp发现");
                // Ten seconds of silence also triggers the heartbeat check, here without the
                // screen test.
                if (!app.isCloud) {
                    if (TextUtils.isEmpty(app.targetIP)) {
                        app.checkHttpHeartBeat();
                    }
                }
                continue; // 继续下一次循环，确保线程保持运行
            }

            // packet is null after stop clears it. The continue then leads back to the running
            // check.
            if (packet == null || packet.getLength() == 0) {
                NoloLogger.errorByModule("UDPSocket", "无法接收UDP数据或者接收到的UDP数据为空", "udp发现");
                continue;
            }

            //1:检查定时任务心跳 并且定期执行定时发送任务
            long currentTime = System.currentTimeMillis();
            // Each datagram also checks that the schedule is alive. If the scheduled task has not
            // stamped lastScheduleTime for over 60 s, for example after its scheduler was shut
            // down, scheduleBroadcast adds a new fixed-rate task.
            long interval = 60000L; // 一分钟的毫秒数
            if (currentTime - lastScheduleTime > interval) {
                // 重新调度定时任务
                NoloLogger.debugByModule("UDPSocket", "need a new scheduled task ......... ", "udp发现");
                scheduleBroadcast(); // 安排新的任务
            }
            // A datagram from the device's own address is skipped, and the packet length is reset
            // for the next receive.
            String myIp = packet.getAddress().getHostAddress();
            if (TextUtils.isEmpty(myIp) || myIp.equals(ip)) {
                if (packet != null) {
                    packet.setLength(1024);
                }
                continue;
            }

            String address = packet.getAddress().getHostAddress();
            int port = packet.getPort();
            // Decodes only the received bytes, using the platform default charset.
            String message = new String(packet.getData(), 0, packet.getLength());
            if (!JsonUtils.isValidJson(message)) {
                NoloLogger.errorByModule("UDPSocket", "receiveMessage: 非法 json ", "udp发现");
                if (packet != null) {
                    packet.setLength(1024);
                }
                continue;
            }
            try {
                JSONObject jsonObject = new JSONObject(message);
                // A missing msgtype throws JSONException, and a non-string value throws
                // ClassCastException. The outer catch logs either one, so the datagram is ignored.
                String msgtype = (String) jsonObject.get("msgtype");
                // A response_hello carries its content in one of two forms: a string parsed as
                // ResponseHello, or an object parsed as PCInfo. The two forms are counted
                // separately.
                if (!TextUtils.isEmpty(msgtype) && msgtype.equals("response_hello")) {
                    NoloLogger.debugByModule("UDPSocket", "成功接收到pc响应：" + message + " " + "===from" + " " + packet.getAddress().getHostAddress() + ":" + packet.getPort(), "udp发现");
                    ResponseHello responseHello = null;
                    String s = "";
                    JSONObject js = null;
                    // Casting an object content to String throws ClassCastException, and the catch
                    // then reads it as a JSONObject. If that cast also fails, the error goes to
                    // the outer catch.
                    try {
                        s = (String) jsonObject.get("content");
                    } catch (Exception e) {
                        js = (JSONObject) jsonObject.get("content");
                    }

                    if (!TextUtils.isEmpty(s)) {
                        Gson gson = new Gson();
                        responseHello = gson.fromJson(s, ResponseHello.class);

                    }

                    PCInfo p = null;
                    if (js != null) {
                        Gson gson1 = new Gson();
                        p = gson1.fromJson(js.toString(), PCInfo.class);
                    }

                    // For the string form, only the fact that ResponseHello parsed is used. The
                    // PCInfo is built from the sender's address and port.
                    if (responseHello != null) {
                        long time = System.currentTimeMillis();
                        PCInfo pcInfo = new PCInfo(address, "" + port);
                        pcInfo.setIp(address);
                        pcInfo.setReceiveTime(time);
                        putDevice(pcInfo);
                        if (null != listener) {
                            listener.onDevDiscoved(pcInfo);
                        }

                        // When not paused, every third datagram of this form is echoed back to its
                        // sender after 4 s on the main handler. For example, replies go out on
                        // counts 3, 6 and 9. All senders share one counter, and the send is
                        // unforced, so it is dropped if no activity is visible.
                        if (!paused) {
                            replyCounter++;
                            if (replyCounter % 3 == 0) {//每收到三次对命令行电脑做出一次响应
                                app.mainHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        sendMessage(false, message, address);
                                    }
                                }, 4000L);
                                replyCounter = 0;
                            }
                        }
                    } else if (p != null) {
                        long time = System.currentTimeMillis();
                        p.setIp(address);
                        p.setReceiveTime(time);
                        putDevice(p);
                        if (null != listener) {
                            listener.onDevDiscoved(p);
                        }
                        if (!paused) {
                            helloCounter++;
                            if (helloCounter % 3 == 0) { //每收到三次对命令行电脑做出一次响应
                                app.mainHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        sendMessage(false, message, address);
                                    }
                                }, 4000L);
                                helloCounter = 0;
                            }
                        }
                    }


                } else if (!TextUtils.isEmpty(msgtype) && msgtype.equals("PcSayHello")) {
                    NoloLogger.debugByModule("UDPSocket", "PcSayHello：" + message + " " + "===from" + " " + packet.getAddress().getHostAddress() + ":" + packet.getPort(), "udp发现");
                    Gson gson1 = new Gson();
                    String content = ((JSONObject) jsonObject.get("content")).toString();
                    if (TextUtils.isEmpty(content)) return;
                    PCInfo p = gson1.fromJson(content, PCInfo.class);
                    if (p != null) {
                        long time = System.currentTimeMillis();
                        p.setIp(address);
                        p.setPort("" + port);
                        p.setReceiveTime(time);
                        putDevice(p);
                        if (null != listener) {
                            listener.onDevDiscoved(p);
                        }

                    }

                } else if (!TextUtils.isEmpty(msgtype) && msgtype.equals("PCBroadCast")) {
                    String s = (String) jsonObject.get("content");
                    if (!TextUtils.isEmpty(s)) {
                        long time = System.currentTimeMillis();

                        Gson gson1 = new Gson();
                        PCInfo p = gson1.fromJson(s, PCInfo.class);
                        p.setIp(address);
                        p.setReceiveTime(time);

                        if (null != listener) {
                            listener.onDevDiscoved(p);
                        }

                        NoloLogger.debugByModule("UDPSocket", "msgtype=" + msgtype + "接收到消息：" + message + " " + "===from" + " " + packet.getAddress().getHostAddress() + ":" + packet.getPort(), "udp发现");
                    }
                } else if (!TextUtils.isEmpty(msgtype) && msgtype.equals("PcNetLagHint")) { //处理PC端网络延迟消息
                    try {
                        String s1 = (String) jsonObject.get("content");
                        String response = buildNetLagReply(s1);
                        sendMessage(true, response, address);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (!TextUtils.isEmpty(msgtype) && msgtype.equals("PcDiscover")) { //处理Pc端的全局广播
                    //记录到列表2用于防火墙检测，并在允许时回复Pc当前手机信息
                    String address1 = packet.getAddress().getHostAddress();
                    int port1 = packet.getPort();
                    NoloLogger.errorByModule("UDPSocket", "防火墙：：接收到Pc的全局广播 ==> " + message + " " + "===from" + " " + address1 + ":" + port1, "udp发现");
                    Object msgObject = jsonObject.get("content");
                    String contentIp = "";
                    if (msgObject instanceof String) {
                        contentIp = (String) msgObject;
                    }
                    if (msgObject instanceof JSONObject) {
                        JSONObject jsonObject1 = (JSONObject) msgObject;
                        contentIp = jsonObject1.getString("PcName");
                    }

                    PCInfo pcInfo = new PCInfo(address1, String.valueOf(port1));
                    pcInfo.setPcName(contentIp);
                    // The PC is recorded for the firewall check first. The hello reply goes
                    // straight back to the sender only when ZMQConfig.delayEnabled is true and
                    // ZMQConfig.isConnected is false.
                    updatePendingDevice(pcInfo);
                    String helloMessage = buildHelloMessage();
                    NoloLogger.errorByModule("UDPSocket", "IsCanDiscovery ==> " + ZMQConfig.delayEnabled, "udp发现");
                    if (ZMQConfig.delayEnabled && !ZMQConfig.isConnected) {
                        sendMessage(false, helloMessage, packet.getAddress().getHostAddress());
                    }
                }

            } catch (Exception exception) {
                // Any parse or cast error for a single datagram is logged here. The loop then goes
                // on with the packet length reset below.
                NoloLogger.errorByModule("UDPSocket", "receiveMessage: 出异常了" + exception.getMessage(), "udp发现");
                exception.printStackTrace();

            }
            if (packet != null) {
                packet.setLength(1024);
            }

        }
    }

    /**
     * Counters are zero at first and are touched only on the receive thread. Each one resets when
     * it fires.
     */
    int replyCounter;
    int helloCounter;
    int heartbeatCounter;

    /**
     * 初始化并调度广播任务（间隔 4 秒）。
     */
    private void scheduleBroadcast() {
        // stop shuts the scheduler down. A later start then gets a one-thread replacement pool
        // here.
        if (scheduler.isShutdown()) {
            // 如果调度器已关闭, 重新创建调度器
            scheduler = Executors.newScheduledThreadPool(1);
        }
        // The first run is immediate, then one every 4000 ms. Each call adds another periodic task
        // to the scheduler.
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // The stamp comes before any early return, so receiveLoop's liveness check sees
                // the task running even while offline.
                lastScheduleTime = System.currentTimeMillis();

                if (!NetworkUtils.isNetworkAvailable(context)) {
                    // Losing the network while a target PC is set disconnects from it.
                    if (!TextUtils.isEmpty(app.targetIP)) {//wifi 断开连接
                        app.disConnectPc(null, -1);
                    }
                    return;
                }
                String message = buildHelloMessage();
                // 每次广播前检查并移除过期设备
                removeExpiredDevices();
                checkFirewall();
                // 只有在广播启用且未暂停时才发送广播
                if (broadcastEnabled && !paused) {
                    // Hellos go out only while an activity is in the foreground. With
                    // ZMQConfig.isConnected false, the hello is broadcast (except in cloud mode)
                    // if there is no target or delayEnabled is set, and otherwise goes only to
                    // targetIP. With isConnected true, it goes to targetIP if one is set.
                    if (ActivityLifecycleTracker.isInForeground()) {
                        NoloLogger.errorByModule("UDPSocket", "mIsUsbUpdating ==> " + ZMQConfig.isConnected, "udp发现");
                        if (!ZMQConfig.isConnected) { //没有进入Usb模式
                            if (TextUtils.isEmpty(app.targetIP) || ZMQConfig.delayEnabled) { //如果没有连接上PC
                                if (!app.isCloud) {
                                    NoloLogger.errorByModule("UDPSocket", "发送广播成功 ip ==> " + broadcastAddress() + " Life==> " + ActivityLifecycleTracker.isVisible(), "udp发现");
                                    sendMessage(false, message, broadcastAddress()); //广播
                                }
                            } else {
                                NoloLogger.errorByModule("UDPSocket", "发送广播成功 ip ==> " + app.targetIP + " Life==> " + ActivityLifecycleTracker.isVisible(), "udp发现");
                                sendMessage(false, message, app.targetIP); //单链接发送电脑信息
                            }
                        } else {
                            //进入到Usb模式状态下
                            if (!TextUtils.isEmpty(app.targetIP)) {
                                NoloLogger.errorByModule("UDPSocket", "发送广播成功 ip ==> " + app.targetIP + " Life==> " + ActivityLifecycleTracker.isVisible(), "udp发现");
                                sendMessage(false, message, app.targetIP); //单链接发送电脑信息
                            }
                        }
                    }

                }
            }
        }, 0, 4000L, TimeUnit.MILLISECONDS);
    }

    /**
     * 启动接收线程并调度广播任务。
     */
    private void startReceiving() {
        receiveThread = new Thread(() -> {
            receiveLoop();
        });
        // running is set before the thread starts, so the loop's first check passes.
        // lastScheduleTime is stamped so the loop does not add a second schedule during the
        // optional 3-second delay.
        running = true;
        lastScheduleTime = System.currentTimeMillis();
        receiveThread.start();
        // These channel values delay the first schedule by 3 s. The Handler binds to the calling
        // thread's Looper, so for them start must be called on a Looper thread.
        if ("Mi".equals(app.qudao) || "OculusStore".equals(app.qudao) || "Gear".equals(app.qudao)
                || "SamsungCN".equals(app.qudao)) { //这些渠道延迟3秒再开始广播
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scheduleBroadcast();
                }
            }, 3000L);
        } else {
            scheduleBroadcast();
        }
    }

    /**
     * 停止广播调度。
     */
    private void stopScheduler() {
        // shutdown lets a run already in progress finish but stops all future periodic runs.
        if (!scheduler.isShutdown()) {
            scheduler.shutdown();
        }
    }

    /**
     * 取消待执行的任务。
     */
    private void cancelPendingTask() {
        if (pendingTask != null) {
            pendingTask.cancel();
            pendingTask = null;
        }
    }

    /**
     * Keeps pendingDevices limited to PCs heard by PcDiscover that are not in devices. A new PC
     * gets both stamps. A known PC is replaced with a fresh receive time but keeps its first-seen
     * time and hint flag; for example, first seen at 1000 and again at 5000 gives receive 5000 and
     * first 1000.
     */
    private synchronized void updatePendingDevice(PCInfo pcInfo) {
        PCInfo pcTemp;
        //检查电脑是否在列表1中
        if (!devices.keySet().contains(pcInfo.getIp())) {
            //检查电脑是否在列表2中
            if (!pendingDevices.keySet().contains(pcInfo.getIp())) {
                //防火墙：列表2中无该Pc，直接加入
                NoloLogger.errorByModule("UDPSocket", "列表2中无该Pc，直接加入", "udp发现");
                long time = System.currentTimeMillis();
                pcInfo.setReceiveTime(time);
                pcInfo.setFirstReceiveTime(time);
                pendingDevices.put(pcInfo.getIp(), pcInfo);
            } else {
                //防火墙：列表2中有该Pc，更新最后一次的时间
                NoloLogger.errorByModule("UDPSocket", "列表2中有该Pc，更新最后一次的时间", "udp发现");
                PCInfo pcDel = pendingDevices.remove(pcInfo.getIp());
                long firstReceiveTime = pcDel.getFirstReceiveTime();
                boolean ifHint = pcDel.isHint();
                long ret = System.currentTimeMillis();
                pcInfo.setReceiveTime(ret);
                pcInfo.setFirstReceiveTime(firstReceiveTime);
                pcInfo.setHint(ifHint);
                pendingDevices.put(pcInfo.getIp(), pcInfo); //更新时间阈值
            }
        } else {
            //清除列表2中的数据
            if (pendingDevices.keySet().contains(pcInfo.getIp())) {
                pcTemp = pendingDevices.remove(pcInfo.getIp()); //移除列表2中的那台电脑
                NoloLogger.errorByModule("UDPSocket", "列表1中有该Pc，移除列表2", "udp发现");
            }
        }
    }

    /**
     * 构造 hello 报文 JSON 字符串，包含设备信息与电量等。
     *
     * @return JSON 字符串
     */
    private String buildHelloMessage() {
        BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        // Battery charge as a percentage, reported as a string.
        int s = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);

        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String house = "0000";

        String ip = IpUtils.getIpAddress(context);
        try {
            if (!TextUtils.isEmpty(ip)) {
                ip = ip.replace(".", "");
                house = ip.substring(ip.length() - 4);
            }
        } catch (Exception e) {
            e.printStackTrace();
            house = "0001";
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("msgtype", "hello");

            JSONObject jsonobject = new JSONObject();
            jsonobject.put("ALVRcode", app.alvrCode);
            jsonobject.put("noloSupport", app.noloSupport);
            jsonobject.put("appVcode", "" + AppUtil.getVersionCode(context));
            jsonobject.put("appVname", "" + AppUtil.getVersionName(context));
            jsonobject.put("battery", "" + s);
            jsonobject.put("serial", "" + house);
            jsonobject.put("activity", "" + app.currentUI);

            // For one store channel, channel comes from the manufacturer and model. Every other
            // channel sends app.qudao as is.
            if ("OculusStore".equals(app.qudao)) {
                NoloLogger.debugByModule("UDPSocket", "buildHelloMsg: manufacturer" + manufacturer, "udp发现");
                NoloLogger.debugByModule("UDPSocket", "buildHelloMsg: model" + model, "udp发现");
                if ("Oculus".equals(manufacturer)) {
                    jsonobject.put("channel", model);
                } else {
                    jsonobject.put("channel", "Gear");
                }
            } else {
                jsonobject.put("channel", app.qudao);

            }

            // A model that already starts with the manufacturer name, ignoring case, is sent
            // alone. For example, manufacturer "Acme" with model "ACME X1" gives "ACME X1".
            // Otherwise "manufacturer-model" is sent, except for one manufacturer that uses
            // DeviceModelResolver and one channel with a fixed name.
            if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
                if ("Skyworth".equals(manufacturer)) {
                    DeviceModelResolver deviceModelResolver = new DeviceModelResolver();
                    String result = deviceModelResolver.resolveDeviceModel(app.qudao);
                    jsonobject.put("device", "Skyworth-" + result);
                } else {
                    jsonobject.put("device", model);
                }
            } else {
                if ("samsung".equals(manufacturer)) {
                    jsonobject.put("device", manufacturer + "-" + model);
                } else if ("Skyworth".equals(manufacturer)) {
                    DeviceModelResolver deviceModelResolver = new DeviceModelResolver();
                    String result = deviceModelResolver.resolveDeviceModel(app.qudao);
                    jsonobject.put("device", "Skyworth-" + result);
                } else if ("VRGlass".equals(app.qudao)) { // huawei VR Glass
                    jsonobject.put("device", "HUAWEI VR Glass");
                } else {
                    jsonobject.put("device", manufacturer + "-" + model);
                }
            }

            // content is the nested object serialized to a string, so receivers get content as a
            // string. An exception keeps only the fields put before it.
            jsonObject.put("content", jsonobject.toString());
        } catch (Exception e) {
            NoloLogger.errorByModule("UDPSocket", "getDeviceName: +出异常了==> " + e.getMessage(), "udp发现");
        }
        return jsonObject.toString();
    }

    /**
     * 暂停发现与回复逻辑（不停止接收循环）。
     */
    public void pause() {
        // Takes effect on the next scheduled tick and the next received datagram.
        this.paused = true;
    }

    /**
     * 恢复发现与回复逻辑。
     */
    public void resume() {
        this.paused = false;
    }

    /**
     * 启用广播（独立于 pause 状态）。
     */
    public void enableBroadcast() {
        // Gates only the scheduled hello, not replies.
        this.broadcastEnabled = true;
    }

    /**
     * 禁用广播（独立于 pause 状态）。
     */
    public void disableBroadcast() {
        this.broadcastEnabled = false;
    }

    /**
     * 启动接收循环与调度。
     */
    public void start() {
        // Calling start while a socket is bound does nothing.
        if (socket != null) {
            return;
        }

        try {
            // The local port comes from the system property pc.udp.port, default 13789. If binding
            // fails, socket stays null and no thread starts, so a later start tries again.
            socket = new DatagramSocket(Integer.getInteger("pc.udp.port", 13789));
            if (packet == null) {
                // stop sets packet to null, so a restart wraps the same buffer in a new packet.
                packet = new DatagramPacket(buffer, buffer.length);
            }
            startReceiving(); // 启动接收线程
        } catch (SocketException e) {
            e.printStackTrace();
        }

    }

    public void stop() {
        // Clearing running and packet stops the loop from calling receive again. The interrupt
        // wakes an offline sleep, and join waits until the loop returns. Only then is the socket
        // closed, so the loop never uses a closed socket.
        running = false;
        // 清理资源
        packet = null;
        if (receiveThread != null) {
            receiveThread.interrupt(); // 中断接收线程
            try {
                receiveThread.join(); // 等待接收线程结束
            } catch (InterruptedException e) {
                e.printStackTrace();
                NoloLogger.errorByModule("UDPSocket", "UDPSocketrun: InterruptedException异常" + e.getMessage(), "udp发现");
            }
            receiveThread = null; // 清理
        }
        if (socket != null) {
            socket.close();
            socket = null; // 清理
        }
        // 停止调度器
        stopScheduler();
        // 取消待执行的任务
        cancelPendingTask();
    }

    /**
     * 设置事件监听器，接收设备发现/丢失回调。
     *
     * @param listener 回调实现
     */
    public void setListener(UdpMonitorListener listener) {
        this.listener = listener;
    }

    /**
     * 获取单例，按需创建 UdpDiscoverer。
     *
     * @param context Context
     * @return UdpDiscoverer 实例
     */
    public static UdpDiscoverer getInstance(Context context) {
        // Only the first call's context is kept, for the life of the instance. Contexts passed in
        // later calls are ignored.
        synchronized (UdpDiscoverer.class) {
            if (null == instance) {
                synchronized (UdpDiscoverer.class) {
                    instance = new UdpDiscoverer(context);
                }
            }
            return instance;
        }

    }

    /**
     * 归并设备列表（若已存在 checkZmq 标志则保留）。
     *
     * @param pcInfo 设备信息
     */
    private synchronized void putDevice(PCInfo pcInfo) {
        // A fresh answer replaces the stored PCInfo but keeps the older entry's checkZmq flag.
        if (!devices.keySet().contains(pcInfo.getIp())) {
            devices.put(pcInfo.getIp(), pcInfo);
        } else {
            PCInfo temp = devices.remove(pcInfo.getIp());
            pcInfo.setCheckZmq(temp.isCheckZmq());
            devices.put(pcInfo.getIp(), pcInfo);

        }
    }

    public void sendMessage(boolean force, String message, String address) {
        // Drops the message on an empty address, no network, no visible activity (unless forced)
        // or an unbound socket. force bypasses only the visibility test.
        if (TextUtils.isEmpty(address)) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(app.getApplication())) { //网络不可用时不发送
            return;
        }
        if (!force && !ActivityLifecycleTracker.isVisible()) {
            return;
        }

        if (null == socket) {
            return;
        }

        // The send runs on the pool, and failures, including a failed lookup, are only logged. It
        // uses the listening socket, so the PC sees replies come from the bound local port.
        threadPool.execute(() -> {
            try {
                // 创建UDP数据包并发送
                InetAddress addr = InetAddress.getByName(address);
                // Encodes with the platform default charset. Every send goes to peerPort, whatever
                // port the PC sent from.
                byte[] data = message.getBytes();
                DatagramPacket datagramPacket = new DatagramPacket(data, data.length, addr, peerPort());
                socket.send(datagramPacket);
                // Only the log text depends on whether the target was the broadcast address.
                if (broadcastAddress().equals(address)) {
                    NoloLogger.errorByModule("UDPSocket", "广播成功 ==> " + message, "udp发现");
                } else {
                    NoloLogger.errorByModule("UDPSocket", "反馈成功 ==> " + message, "udp发现");
                }
            } catch (Exception e) {
                NoloLogger.errorByModule("UDPSocket", "sendMessage 出现异常 ==> " + e.getMessage(), "udp发现");
            }
        });

    }

    /** Where the hello is broadcast; a run may set it with -Dpc.broadcast. */
    private static String broadcastAddress() {
        return System.getProperty("pc.broadcast", "255.255.255.255");
    }

    /** The PC's discovery port; a run may set it with -Dpc.udp.peerPort. */
    private static int peerPort() {
        return Integer.getInteger("pc.udp.peerPort", 13789);
    }

    /**
     * 构造网络延时回复消息（回显 PC 给出的内容）。
     */
    private String buildNetLagReply(String s1) {
        // On an exception it returns whatever was already put, which may lack content.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("msgtype", "ReplyPcNetLagHint");
            jsonObject.put("content", s1);
            return jsonObject.toString();
        } catch (Exception e) {

        }
        return jsonObject.toString();
    }
}
