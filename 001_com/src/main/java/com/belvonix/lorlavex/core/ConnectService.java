package com.belvonix.lorlavex.core;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.koushikdutta.async.AsyncNetworkSocket;
import com.koushikdutta.async.AsyncSocket;
import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.DataEmitter;
import com.koushikdutta.async.Util;
import com.koushikdutta.async.callback.CompletedCallback;
import com.belvonix.bean.NVector3;
import com.belvonix.lorlavex.core.base.ActivityLifecycleTracker;
import com.belvonix.lorlavex.core.base.NoloApplicationLike;
import com.belvonix.lorlavex.core.bean.CheckPortBean;
import com.belvonix.lorlavex.core.bean.MacBean;
import com.belvonix.lorlavex.core.bean.NKeyEvent;
import com.belvonix.lorlavex.core.bean.PCGameInfo;
import com.belvonix.lorlavex.core.bean.PCInfo;
import com.belvonix.lorlavex.core.bean.ProcessSharedData;
import com.belvonix.lorlavex.core.bean.R1Event;
import com.belvonix.lorlavex.core.bean.ReActivateEvent;
import com.belvonix.lorlavex.core.bean.UnityGameInfo;
import com.belvonix.lorlavex.core.bean.network.AudioConfigBean;
import com.belvonix.lorlavex.core.bean.network.ResponseFovBean;
import com.belvonix.lorlavex.core.bean.zmpbean.BodyBean150;
import com.belvonix.lorlavex.core.cache.GameListCache;
import com.belvonix.lorlavex.core.callback.ConnCallbackListener;
import com.belvonix.lorlavex.core.callback.HttpMonitorListener;
import com.belvonix.lorlavex.core.callback.OuterCommunicateDataListener;
import com.belvonix.lorlavex.core.callback.ScanPortListener;
import com.belvonix.lorlavex.core.callback.TcpMonitorListener;
import com.belvonix.lorlavex.core.config.BroadcastConfig;
import com.belvonix.lorlavex.core.config.UrlConfig;
import com.belvonix.lorlavex.core.config.ZMQConfig;
import com.belvonix.lorlavex.core.log.NoloLogger;
import com.belvonix.lorlavex.core.r1.bean.BodyConnectRequest;
import com.belvonix.lorlavex.core.r1.bean.PonseR1;
import com.belvonix.lorlavex.core.r1.bean.QuestR1;
import com.belvonix.lorlavex.core.dispatch.DataDispatcher;
import com.belvonix.lorlavex.core.command.TcpWrapperImpl;
import com.belvonix.lorlavex.core.command.UdpDiscoverer;
import com.belvonix.lorlavex.core.connect.HttpServerProxy;
import com.belvonix.lorlavex.core.connect.PortScanner;
import com.belvonix.lorlavex.core.connect.ZmqEngine;
import com.belvonix.lorlavex.core.connect.ZmqIpChecker;
import com.belvonix.lorlavex.core.utils.ActivityUtils;
import com.belvonix.lorlavex.core.utils.AssetUtils;
import com.belvonix.lorlavex.core.utils.FileUtils;
import com.belvonix.lorlavex.core.utils.IpUtils;
import com.belvonix.lorlavex.core.utils.IpValidator;
import com.belvonix.lorlavex.core.utils.JsonUtils;
import com.belvonix.lorlavex.common.utils.NetworkUtils;
import com.belvonix.lorlavex.core.utils.NoloDataPrefs;
import com.belvonix.lorlavex.core.utils.OkHttpUtils;
import com.belvonix.lorlavex.core.utils.PositionPersistenceUtils;
import com.valletra.wifianalyzer.MainContext;
import com.valletra.wifianalyzer.wifi.band.WiFiWidth;
import com.valletra.wifianalyzer.wifi.model.g;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.zeromq.ZMQ;
import com.belvonix.lorlavex.common.utils.AppUtil;

// Receives messages from the PC and dispatches the resulting tasks
public class ConnectService extends Service implements
        HttpMonitorListener, TcpMonitorListener, OuterCommunicateDataListener {

    private static final String TAG = "ConnectService";

    /**
     * Runs HeartbeatTask while waiting for the PC's HTTP service; it is shut down and set to null
     * once a heartbeat gets a non-empty answer, so any later use has to check it for null.
     */
    private ScheduledExecutorService heartbeatExecutor;
    /**
     * Pool that runs MonitorTask every 20 s; startPulling only schedules when this is already
     * non-null, so the paths that want polling (onCreate's delayed branch and a successful
     * heartbeat) create it before calling startServices.
     */
    private ScheduledExecutorService monitorExecutor;
    /**
     * Created in onCreate and bound to the thread running it, so every timeout posted here (game
     * list checks, ConnectTask, the delayed WiFi push) runs on that thread; it is null before
     * onCreate.
     */
    private Handler handler;
    /**
     * Static, so one value is shared by all instances; it is rebuilt from the device's current IP
     * when empty or after a failed heartbeat, with the port from the pc.http.port system property
     * and UrlConfig.port as fallback.
     */
    private static String heartbeatUrl;
    /**
     * Receives TCP end and close events; while null, those events are only logged.
     */
    private ConnCallbackListener connCallbackListener;

    /**
     * The service itself, used as the Context for PortScanner, ZmqIpChecker and the stored head
     * position.
     */
    Context context = this;
    /**
     * tcpManager, httpManager and zmqManager are assigned on the thread pool by initServices, so
     * they are still null right after onCreate and stay null when app.isCloud is true; some
     * callers check for null, others rely on the managers being set by then.
     */
    public TcpWrapperImpl tcpManager;
    public HttpServerProxy httpManager;
    private ZmqEngine zmqManager;
    public UdpDiscoverer udpManager;
    /**
     * Application-wide state used throughout: thread pool, main handler, targetIP, the channel
     * name in qudao and the notification methods.
     */
    NoloApplicationLike app;
    /**
     * Last WiFi result delivered through onMessageEvent; null until the first event, and
     * onConnectCompleted uses that null to decide whether to ask for an update.
     */
    com.valletra.wifianalyzer.wifi.model.e_2 wifiInfo;
    /**
     * Starts false and is not changed in this class, so onCreate takes its 2 s heartbeat branch
     * only if this value is changed.
     */
    boolean useFastHeartbeat = false;
    /**
     * Collects game entries across paged replies; every access locks on this list because TCP
     * callbacks, thread pool jobs and sendEmptyGameList reach it from different threads.
     */
    List<UnityGameInfo> gameList = new ArrayList<>();
    // Whether the PC answered the last game list request
    private boolean gameListReceived = false;
    /**
     * True after a page that marks the end of the list, false after any other page;
     * gameListEndTimeout reads it 6 s after the list reached ten entries to decide whether to ask
     * again.
     */
    private boolean gameListEnd = false;

    // Halves of a JSON message that arrived split over two TCP packets
    String partialMessageHead = null;
    String partialMessageTail = null;
    /**
     * Posted 6 s after a non-final page brought gameList to exactly ten entries; if no end page
     * has set gameListEnd by then, the whole list is requested again.
     */
    Runnable gameListEndTimeout = new Runnable() {
        @Override
        public void run() {
            if (gameListEnd) {
                Log.d(TAG, "run: response game end");
            } else {
                Log.d(TAG, "run: response game not have end");
                // Request the game list again, over ZMQ while that link is up: a TCP request would
                // re-arm its 3 s check until a TCP answer came, which never happens in ZMQ mode.
                if (ZMQConfig.connectStatus == ZMQConfig.ZmqConnectStatus.CONNECTED) {
                    app.mThreadPool.submit(new Runnable() {
                        @Override
                        public void run() {
                            zmqManager.requestGameList();
                        }
                    });
                } else {
                    requestGameList2(null);
                }
            }
        }
    };
    /**
     * Posted by scheduleResponseTimeout 3 s after a TCP game list request; if no PcGamelist
     * message came in, requestGameList2 runs again and re-arms this check, so requests repeat
     * every 3 s until a page arrives, a write fails, or app.targetIP becomes empty.
     */
    Runnable gameListResponseTimeout = new Runnable() {
        @Override
        public void run() {
            if (!gameListReceived) {
                Log.d(TAG, "run: response fail \u6267\u884c\u91cd\u65b0\u8bf7\u6c42 ......");
                // If no response is received within 3 seconds, the game list request is sent again
                requestGameList2(null);
            } else {
                Log.d(TAG, "run: response sucess");
            }
        }
    };

    /**
     * Runs the queued port scans one after another on the main looper: message 100 scans the head
     * of portList, and the scan's result handler removes that head and sends 100 again after 500
     * ms while entries remain; an empty list just drops pending 100 messages.
     */
    private Handler portCheckHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                if (portList.size() <= 0) {
                    portCheckHandler.removeMessages(100);
                    return;
                }
                startPortScan(portList.get(0));
            }
        }
    };

    private PortScanner portScanner;
    private List<PCInfo> portList = new ArrayList<PCInfo>();
    /**
     * Set true when a PortScanner starts and false on its result; the 0212 request starts the
     * queue only when no scan runs and no message 100 is pending, so a new batch does not start a
     * second scan chain.
     */
    private boolean portScanning = false;
    /**
     * Peer address of the last completed TCP connection, set in onConnectCompleted; it is the
     * recording target when a PcAudioConfig message arrives over TCP, while the ZMQ 0401 reply
     * uses app.targetIP instead.
     */
    private String remoteIp;
    private int remotePort;

    /**
     * Binder for in-process clients, letting them call this service's public methods directly.
     */
    public class LocalBinder extends Binder {
        public ConnectService getService() {
            return ConnectService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A new binder per bind call; each one just returns this service.
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate: ");
        // Initialize components and listeners
        app = NoloApplicationLike.getAppAgency();
        String packageName = getPackageName();
        heartbeatUrl = "http://" + IpUtils.getIpAddress(ConnectService.this) + ":" + Integer.getInteger("pc.http.port", UrlConfig.port) + "/microservice/heartbeat";
        // Any pool left from an earlier onCreate is shut down before a new one replaces it, so
        // only one heartbeat pool exists.
        if (heartbeatExecutor != null) {
            heartbeatExecutor.shutdown();
            heartbeatExecutor = null;
        }
        heartbeatExecutor = Executors.newScheduledThreadPool(1);
        // new Handler() binds to the looper of the calling thread, which for Service.onCreate is
        // the main thread.
        handler = new Handler();
        // In cloud mode no managers, heartbeat or polling are set up; only fetchHmdList, which
        // also returns early for cloud, and the EventBus registration run.
        if (!app.isCloud) {
            initServices();
            // Three start modes: below versionCode 200 services start at once, and because
            // monitorExecutor is still null then, startPulling schedules nothing; with
            // useFastHeartbeat a 2 s HTTP heartbeat runs until the PC answers; otherwise a monitor
            // pool is created and services start after 3 s.
            if (AppUtil.getVersionCode(getApplicationContext()) < 200) {
                // startup services
                startServices();
            } else if (useFastHeartbeat) {
                app.mThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        // First run immediately, then every 2 s; each run is one HTTP POST made by
                        // sendHeartbeat.
                        heartbeatExecutor.scheduleAtFixedRate(new HeartbeatTask(), 0, 2, TimeUnit.SECONDS);
                    }
                });
            } else {
                // Created before the delayed startServices so that startPulling finds a non-null
                // executor and schedules MonitorTask.
                monitorExecutor = Executors.newScheduledThreadPool(10);
                app.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startServices();
                    }
                }, 3000);
            }
        }
        fetchHmdList();
        // Registration lets onMessageEvent receive WiFi results; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    /**
     * Starts UDP discovery and then the 20 s monitor loop; it is called from onCreate or from a
     * heartbeat that got a non-empty answer.
     */
    public void startServices(){
        startUdpManager();
        initEnv();
    }

    /**
     * Only future MonitorTask runs are stopped; a run already in progress completes.
     */
    private void shutdownMonitor() {
        if (monitorExecutor != null && !monitorExecutor.isShutdown()) {
            // Close Timing Task Service Thread Pool
            monitorExecutor.shutdown();
        }
    }

    /**
     * Builds the three manager singletons on the thread pool and registers this service as
     * listener of each; ZMQ receiving is started before its listener is set.
     */
    private void initServices() {
        app.mThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                zmqManager = ZmqEngine.getInstance(getApplicationContext());
                zmqManager.startReceiving();
                zmqManager.setListener(ConnectService.this);
                // Http connection initialization
                httpManager = HttpServerProxy.getInstance(getApplicationContext());
                httpManager.addListener(ConnectService.this);
                tcpManager = TcpWrapperImpl.getInstance(getApplicationContext());
                tcpManager.setListener(ConnectService.this);
            }
        });
    }

    /**
     * Gets the UdpDiscoverer singleton and starts it; the later pause, resume, stop and broadcast
     * toggles all go through this reference.
     */
    private void startUdpManager() {
        udpManager = UdpDiscoverer.getInstance(this);
        udpManager.start();
    }

    /**
     * Schedules MonitorTask every 20 s starting now, but only if monitorExecutor was created
     * beforehand; in that case it is first replaced by a fresh pool of ten threads.
     */
    private void startPulling() {
        Log.d(TAG, "pulling: ");
        if (monitorExecutor != null) {
            Log.d(TAG, "pulling: monitorService != null");
            monitorExecutor = Executors.newScheduledThreadPool(10);
            monitorExecutor.scheduleAtFixedRate(new MonitorTask(), 0, 20, TimeUnit.SECONDS);
        }
    }

    class HeartbeatTask implements Runnable {

        @Override
        public void run() {
            sendHeartbeat();
        }
    }

    /**
     * Posts userId and pkgName as JSON to heartbeatUrl. An HTTP failure re-reads the device IP and
     * asks the app to open its HTTP server when the network is up; a non-empty body means the PC
     * answered, so polling starts and the heartbeat pool is shut down and dropped; an empty body
     * keeps waiting.
     */
    private void sendHeartbeat() {
        // heartbeatUrl is static and empty until onCreate sets it, so it is rebuilt here the same
        // way.
        if (TextUtils.isEmpty(heartbeatUrl)) {
            heartbeatUrl = "http://" + IpUtils.getIpAddress(ConnectService.this) + ":" + Integer.getInteger("pc.http.port", UrlConfig.port) + "/microservice/heartbeat";
        }
        JSONObject object = new JSONObject();
        try {
            object.put("userId", "111");
            object.put("pkgName", getPackageName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            OkHttpUtils.getInstance().post2(heartbeatUrl, object.toString(), new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    NoloLogger.errorByModule(TAG,"OkHttpUtils heartBeat onFailure: ","zmq\u901a\u8baf");
                    e.printStackTrace();
                    // Rescheduling is tried only when the pool exists and has already been shut
                    // down; while it runs, the fixed-rate job keeps retrying by itself.
                    if(heartbeatExecutor != null){
                        NoloLogger.debugByModule(TAG,"onFailure: udpEngineService.isShutdown()="+heartbeatExecutor.isShutdown(),"zmq\u901a\u8baf");
                        if(heartbeatExecutor.isShutdown()){
                            heartbeatExecutor.scheduleAtFixedRate(new HeartbeatTask(), 0, 3, TimeUnit.SECONDS);
                        }
                    }
                    // With no network there is no address to rebuild, so the URL and the HTTP
                    // server are left as they are.
                    if (!NetworkUtils.isNetworkAvailable(app.getApplication())) {
                        return;
                    }
                    try {
                        heartbeatUrl = "http://" + IpUtils.getIpAddress(getApplicationContext()) + ":" + Integer.getInteger("pc.http.port", UrlConfig.port) + "/microservice/heartbeat";
                        app.openHttpServer();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String responseText = response.body().string();
                    // Any answer, even an empty body, records the time of the last working HTTP
                    // exchange.
                    app.httpWorkingTime = System.currentTimeMillis();
                    try {
                        NoloLogger.debugByModule(TAG,"onResponse: =" + responseText,"zmq\u901a\u8baf");
                        // A non-empty body counts as the PC being reachable: the monitor pool is
                        // created first so startServices' startPulling schedules MonitorTask, and
                        // then the heartbeat stops for good.
                        if (!TextUtils.isEmpty(responseText)) {
                            monitorExecutor = Executors.newScheduledThreadPool(10);
                            startServices();
                            heartbeatExecutor.shutdown();
                            heartbeatExecutor = null;
                        }else {
                            if(heartbeatExecutor != null && heartbeatExecutor.isShutdown()){
                                heartbeatExecutor.scheduleAtFixedRate(new HeartbeatTask(), 0, 10, TimeUnit.SECONDS);
                            }
                        }
                    } catch (Exception e) {
                        NoloLogger.errorByModule(TAG,"onResponse: \u51fa\u9519\u4e86\uff01\uff01" +e.getMessage(),"zmq\u901a\u8baf");
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only starts the monitor loop through startPulling.
     */
    private void initEnv() {
        Log.d(TAG, "initEnv:");
        startPulling();
    }

    class MonitorTask implements Runnable {
        @Override
        public void run() {
            runMonitorLogic();
        }
    }

    /**
     * Each 20 s run is skipped when no activity is in the foreground or the network is down;
     * otherwise the app's HTTP heartbeat runs on the thread pool rather than on the scheduler
     * thread.
     */
    private void runMonitorLogic() {
        Log.d(TAG, "doMonitLogic: ");
        if (!ActivityLifecycleTracker.isInForeground()) {
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(app.getApplication())) {
            return;
        }
        app.mThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                app.doHttpHeartBeat();
            }
        });
    }

    /**
     * Loads the headset list JSON into app.cardboardHmdListJson, only for non-cloud builds whose
     * qudao contains the checked marker. A pool job reads the cached file, or the bundled asset
     * when the file is empty; 8 s later, with a network, a POST to the FOV endpoint replaces the
     * value with the server answer when its responseCode is 0000 and writes that answer back to
     * the cache file.
     */
    private void fetchHmdList() {
        if (app.isCloud) {
            return;
        }
        if (!app.qudao.contains("NOLOCardBoard")) {
            return;
        }
        app.mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String hmdListJsonStr;
                try {
                    File deviceConfigFile = new File(app.DEVICES_CONFIG_PATH);
                    // An exception while reading the file skips the asset fallback as well,
                    // leaving cardboardHmdListJson unchanged.
                    hmdListJsonStr = FileUtils.readTextFile(deviceConfigFile);
                    if (TextUtils.isEmpty(hmdListJsonStr)) {
                        // Fall back to the bundled device config
                        hmdListJsonStr = AssetUtils.readAsset(app.getApplication(), app.DEVICES_CONFIG_FILE_NAME);
                        app.cardboardHmdListJson = hmdListJsonStr;
                    } else {
                        app.cardboardHmdListJson = hmdListJsonStr;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                NoloLogger.debugByModule(TAG,"run: initData ==>" + app.cardboardHmdListJson,"zmq\u901a\u8baf");
            }
        });
        // Check network and return
        if (!NetworkUtils.isNetworkAvailable(app.getApplication())) {
            return;
        }
        // The remote fetch does not wait for the file read; both assign the same field, so
        // whichever finishes last decides the value.
        app.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String url = UrlConfig.baseUrl + UrlConfig.fovInfoPath;
                // The POST body is an empty JSON object.
                JSONObject params = new JSONObject();
                try {
                    OkHttpUtils.getInstance().postJson(url, params.toString(), new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            NoloLogger.errorByModule(TAG,"onFailure: ==> " + e.getMessage(),"zmq\u901a\u8baf");
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {

                            String result = response.body().string();
                            NoloLogger.debugByModule(TAG,"onResponse: result ==> " + result,"zmq\u901a\u8baf");
                            if (TextUtils.isEmpty(result)) {
                                return;
                            }
                            Gson gson = new Gson();
                            ResponseFovBean responseFovBean = gson.fromJson(result, ResponseFovBean.class);
                            // Only responseCode 0000 is accepted; the raw response text, not the
                            // parsed bean, is what gets stored in memory and on disk.
                            if (!responseFovBean.getResponseCode().equals("0000")) {
                                return;
                            }
                            app.cardboardHmdListJson = result;
                            NoloLogger.debugByModule(TAG,"onResponse: -->" + app.cardboardHmdListJson,"zmq\u901a\u8baf");
                            // Write device config file
                            FileUtils.writeTextFile(result, app.BASE_PATH_CACHE + File.separator, app.DEVICES_CONFIG_FILE_NAME);
                            NoloLogger.debugByModule(TAG,"onResponse: ______>" + app.cardboardHmdListJson,"zmq\u901a\u8baf");

                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, 8000);

    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand: ");
        // A new CommanderThread per start command; it only posts a delayed log line to handler, so
        // that work runs on handler's thread after 1 s.
        CommanderThread commanderThread = new CommanderThread();
        commanderThread.start();
        return super.onStartCommand(intent, flags, startId);
    }

    class CommanderThread extends Thread {
        @Override
        public void run() {

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "run: \u5904\u7406Commander\u6307\u4ee4");
                }
            }, 1000);

        }
    }

    /**
     * Handles every TCP packet: refreshes the heartbeat time, decodes the bytes as GBK, rebuilds a
     * JSON text split over two packets, then walks each object found by the regex and acts on its
     * msgtype. A JSONException inside one object, for example a missing content field, sends an
     * empty game list and moves on; any other exception ends the whole packet.
     */
    @Override
    public void onDataCallback(DataEmitter emitter, ByteBufferList byteBufferList) {
        // Set before any parsing, so even a packet later dropped as malformed counts as a sign of
        // life for the TCP heartbeat.
        tcpManager.lastHeartBeatTime = System.currentTimeMillis();

        Matcher m;
        byte[] message = byteBufferList.getAllByteArray();
        String mTCPdata = null;
        try {
            // Incoming text is read as GBK, while outgoing messages in this class are encoded with
            // String.getBytes() and the default charset.
            mTCPdata = new String(message, "gbk");//支持中文
            NoloLogger.debugByModule(TAG, "onDataCallback: \u539f\u59cb\u6570\u636e\uff1a" + mTCPdata, "zmq\u901a\u8baf");
            // Four cases: text starting with { and ending with } is complete and clears stored
            // halves; text that only starts with { is kept as the head and waits; text that only
            // ends with } is joined to a stored head, or dropped when there is none; anything else
            // is dropped. So '{"msgtype":"A",' followed by '"content":"x"}' becomes one object,
            // while a middle third piece of a longer split is discarded.
            if (!TextUtils.isEmpty(mTCPdata) && mTCPdata.endsWith("}") && mTCPdata.startsWith("{")) {
                partialMessageHead = null;
                partialMessageTail = null;
            } else if (!TextUtils.isEmpty(mTCPdata) && mTCPdata.startsWith("{")) {
                // 说明不是一个完整的 json 包含 left
                partialMessageHead = mTCPdata;
                return;
            } else if (!TextUtils.isEmpty(mTCPdata) && mTCPdata.endsWith("}")) {
                partialMessageTail = mTCPdata;
                if(TextUtils.isEmpty(partialMessageHead)){
                    return;
                }
                mTCPdata = partialMessageHead + partialMessageTail;
                partialMessageHead = null;
                partialMessageTail = null;
            } else {
                return;
            }
            // Matches each object starting with {"msgtype" up to the first "} that is followed by
            // another {"msgtype or the end of text, so
            // {"msgtype":"A","content":"1"}{"msgtype":"B","content":"2"} yields two groups; an
            // object whose last value is not a quoted string does not end in "} and is not split
            // off on its own.
            String regex = "\\{\"msgtype\".+?(\"\\})(?=\\{\"msgtype|$)";
            Pattern r = Pattern.compile(regex);
            m = r.matcher(mTCPdata);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // The loop ends on the first of: no further match, an empty group, the whole text failing
        // JSON validation, a PcCmdReturnToUnity message, or an exception outside the per-object
        // JSON handling.
        while (true) {
            try {
                if (!m.find()) {
                    return;
                }
                String group = m.group();
                Log.d(TAG, "onDataCallback:--L-- " + group);
                Log.d(TAG, "onDataCallback:--L-- " + m.start() + "...." + m.end());
                if (group.isEmpty()) return;
                // Validates the whole decoded text rather than the current group; a failure stops
                // the processing of every remaining group in the packet.
                if (!JsonUtils.isValidJson(mTCPdata)) {
                    Log.e(TAG, "receiveMessage: \u975e\u6cd5 json ");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(group);
                    String msgType = (String) jsonObject.get("msgtype");// 说明解析出的JSON合法 则进行解析

                    // get throws JSONException when content is absent, which reaches the inner
                    // catch and sends an empty game list; a non-string content makes the cast
                    // throw ClassCastException, which ends the packet instead.
                    String str = (String) jsonObject.get("content");// 获取content字段信息
                    // ResponsGameList pages are appended to gameList, and the full collected list
                    // is saved and announced after each page; unlike the PcGamelist branch, the
                    // list is not cleared here and no timers are touched.
                    if ("ResponsGameList".equals(msgType) && !TextUtils.isEmpty(str)) synchronized (gameList) {
                        PCGameInfo gameInfos = null;
                        if (str != null) {
                            Gson gson = new Gson();
                            gameInfos = gson.fromJson(str, PCGameInfo.class);
                            if (gameInfos == null) {
                                // continue goes on to the next regex match of the packet, not to
                                // the next game entry.
                                continue;
                            }
                        } else {
                            continue;
                        }
                        for (PCGameInfo.ApplicationsBean gameInfo : gameInfos.getApplications()) {

                            // Each PC entry is mapped field by field; the name is taken only from
                            // the en_us strings, so entries without them get no name set, and
                            // every entry gets sorted "22".
                            UnityGameInfo unityGameInfo = new UnityGameInfo();
                            unityGameInfo.setImgUrl(gameInfo.getImage_path());
                            unityGameInfo.setGameCode(gameInfo.getApp_key());
                            unityGameInfo.setLaunchUrl(gameInfo.getUrl());
                            if (gameInfo.getStrings() != null) {
                                if (gameInfo.getStrings().getEn_us() != null) {
                                    unityGameInfo.setName(gameInfo.getStrings().getEn_us().getName());
                                }
                            }
                            unityGameInfo.setSorted("22");
                            gameList.add(unityGameInfo);
                        }
                        // Rebuilt from the whole gameList, not only this page, so the JSON holds
                        // every entry collected so far.
                        JSONObject toUnityJsonObj = new JSONObject();
                        JSONArray toUnityJsonArray = new JSONArray();
                        try {
                            for (UnityGameInfo bean : gameList) {
                                JSONObject json = new JSONObject();
                                json.put("imgUrl", bean.getImgUrl());// 封面图
                                json.put("url", bean.getLaunchUrl());// 启动路径
                                json.put("name", bean.getName());// 名称
                                json.put("gameCode", bean.getGameCode());// 唯一标识
                                json.put("sorted", bean.getSorted());

                                toUnityJsonArray.put(json);
                            }
                            toUnityJsonObj.put("pcGameInfoList", toUnityJsonArray);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String toUnityJson = toUnityJsonObj.toString();
                        GameListCache.getInstance(this).saveGameList(toUnityJson);
                        Log.d(TAG, "onDataCallback: toUnityJson=" + toUnityJson);
                        // Send game information to Unity
                        app.notification2UnityDelay("GameChange");
                    }
                    // 处理其他指令
                    else if ("PcHeartBeat".equals(msgType)) {
                        Log.d(TAG, "PcHeartBeat: " + group);
                        // 打印心跳
                        str = (String) jsonObject.get("content");// 获取content字段信息
                        // With an empty app.targetIP, an OK heartbeat closes the link: both the
                        // emitter and the TcpWrapperImpl singleton are shut, then processing moves
                        // to the next match.
                        if (str != null && "OK".equals(str)) {
                            if (TextUtils.isEmpty(app.targetIP)) {
                                emitter.close();
                                TcpWrapperImpl.getInstance(getApplication()).disconnect();
                                Log.d(TAG, "onDataCallback: \u5173\u95ed tcp");
                                continue;
                            }
                            Log.d(TAG, "onDataCallback: \u5fc3\u8df3");
                            Log.d(TAG, "onDataCallback: currentConnectedPcName=" + app.currentConnectedPcName);
                        }
                    } else if ("PcHeartBeatXXXX".equals(msgType)) {
                        // 打印心跳
                        str = (String) jsonObject.get("content");// 获取content字段信息
                        if (str != null && "OK".equals(str)) {
                            Log.d(TAG, "onDataCallback: \u5fc3\u8df3");
                        }
                    } else if ("RequestWifiChannel".equals(msgType)) {
                        // 触发发送可用 信道
                        EventBus.getDefault().post(new com.valletra.wifianalyzer.h.a_2("WIFI_EVENT_UPDATE"));
                    } else if ("PcCmdReturnToUnity".equals(msgType) && "VRGlass".equals(app.qudao)) {
                        // Handled only for the VRGlass channel: app.doLogigReturn2Unity runs,
                        // EVENT_EXIT is posted, and the method returns, so later messages in the
                        // same packet are dropped.
                        NoloLogger.debugByModule(TAG,"PcCmdReturnToUnity: \u8be5PC\u56de\u590d\u662f\u5426\u5df2\u7ecf\u5e9f\u5f03\uff1f","zmq\u901a\u8baf");
                        Log.d(TAG, "onDataCallback:Thread: " + Thread.currentThread().getName());
                        NoloLogger.debugByModule(TAG,"onDataCallback: \u6309\u952e\u9000\u51fa\u6295\u5c4f\uff0c\u5230unity\u754c\u9762" + msgType,"zmq\u901a\u8baf");
                        app.doLogigReturn2Unity();
                        EventBus.getDefault().post(new NKeyEvent("EVENT_EXIT"));
                        return;
                    } else if ("PcAudioConfig".equals(msgType)) {
                        // AudioConfig must be exactly True or False; recording starts or stops
                        // toward remoteIp, the TCP peer stored in onConnectCompleted.
                        if (!TextUtils.isEmpty(str)) {
                            Gson gson = new Gson();
                            AudioConfigBean audioConfigBean = gson.fromJson(str, AudioConfigBean.class);
                            if ("True".equals(audioConfigBean.getAudioConfig())) {
                                // Start recording
                                app.audioRecord(remoteIp);
                            } else if ("False".equals(audioConfigBean.getAudioConfig())) {
                                // Stop recording
                                app.stopRecord(remoteIp);
                            } else {
                                Log.e(TAG, "dispatchData: \u53c2\u6570\u914d\u7f6e\u9519\u8bef\uff0c\u53ea\u652f\u6301 True  \u6216\u8005 False");
                            }
                        }

                        Log.d(TAG, "dispatchData: clientIP=" + remoteIp + ":" + str);

                    } else if ("PcGamelist".equals(msgType)) {
                        //获取PC返回的游戏数据
                        gameListReceived = true;
                        NoloLogger.errorByModule(TAG,"\u6e38\u620f\u5217\u8868\u8fd4\u56de\u4e86","zmq\u901a\u8baf");
                        // gameListReceived was set just above for any PcGamelist message, even
                        // with empty content, which stops the 3 s retry; pages with content are
                        // appended to gameList under its lock.
                        if (!TextUtils.isEmpty(str)) synchronized (gameList) {
                            Gson gson = new Gson();
                            PCGameInfo gameInfos = gson.fromJson(str, PCGameInfo.class);
                            if (gameInfos == null) continue;

                            try {
                                for (PCGameInfo.ApplicationsBean gameInfo : gameInfos.getApplications()) {

                                    UnityGameInfo unityGameInfo = new UnityGameInfo();
                                    unityGameInfo.setImgUrl(gameInfo.getImage_path());
                                    unityGameInfo.setGameCode(gameInfo.getApp_key());
                                    unityGameInfo.setLaunchUrl(gameInfo.getUrl());
                                    if (gameInfo.getStrings() != null) {
                                        if (gameInfo.getStrings().getEn_us() != null) {
                                            unityGameInfo.setName(gameInfo.getStrings().getEn_us().getName());
                                        }
                                    }
                                    unityGameInfo.setSorted("22");
                                    gameList.add(unityGameInfo);
                                }
                                JSONObject toUnityJsonObj = new JSONObject();
                                JSONArray toUnityJsonArray = new JSONArray();
                                try {
                                    for (UnityGameInfo bean : gameList) {
                                        JSONObject json = new JSONObject();
                                        json.put("imgUrl", bean.getImgUrl());// 封面图
                                        json.put("url", bean.getLaunchUrl());// 启动路径
                                        json.put("name", bean.getName());// 名称
                                        json.put("gameCode", bean.getGameCode());// 唯一标识
                                        json.put("sorted", bean.getSorted());

                                        toUnityJsonArray.put(json);
                                    }
                                    toUnityJsonObj.put("pcGameInfoList", toUnityJsonArray);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // On the last page the full JSON is cached and announced, gameList
                                // is emptied for the next request, both timers are cancelled and
                                // gameListEnd marks completion.
                                if (gameInfos.isGameListEnd()) {
                                    String toUnityJson = toUnityJsonObj.toString();
                                    GameListCache.getInstance(getApplication()).saveGameList(toUnityJson);
                                    // Send game information to Unity
                                    app.notification2UnityDelay("GameChange");
                                    // Clear the collected list for the next request
                                    gameList.clear();
                                    // Remove pending tasks for the game list end timeout
                                    handler.removeCallbacks(gameListEndTimeout);
                                    // Remove pending tasks for the game list response timeout
                                    handler.removeCallbacks(gameListResponseTimeout);
                                    gameListEnd = true;
                                    Log.d(TAG, "onDataCallback: \u6570\u636e\u63a5\u6536\u5b8c\u6210\uff0c\u901a\u77e5 unity \u52a0\u8f7d\u6570\u636e");
                                    Log.d(TAG, "onDataCallback: toUnityJson=" + toUnityJson);

                                } else {
                                    Log.d(TAG, "onDataCallback: \u6570\u636e\u672a\u63a5\u6536\u5b8c\u6210\uff0c\u7b49\u5f85\u63a5\u6536\u4e0b\u4e00\u5305 ......");
                                    gameListEnd = false;
                                    // The 6 s end check is armed only when the list reaches
                                    // exactly ten entries: pages of 10 give sizes 10 then 20 and
                                    // arm it once, while pages of 6 give 6 then 12 and never arm
                                    // it.
                                    if (gameList.size() == 10) {
                                        Log.d(TAG, "onDataCallback: \u6267\u884ccheck end ");
                                        handler.postDelayed(gameListEndTimeout, 6000);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } else {

                        Log.d(TAG, "onDataCallback: \u4e0d\u652f\u6301\u7684\u6307\u4ee4\uff01\uff01");
                    }

                } catch (JSONException err) {
                    err.printStackTrace();
                    // A group with invalid JSON, or without msgtype or content, replaces the shown
                    // list with the placeholder built by sendEmptyGameList; the loop then
                    // continues with the next match.
                    sendEmptyGameList();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
    }

    /**
     * Clears gameList under its lock, caches a list holding only what app.putVrHome adds to an
     * empty array, and sends GameChange without delay; it serves JSON errors on TCP and failed
     * 0400 requests over ZMQ.
     */
    private void sendEmptyGameList() {
        Log.d(TAG, "doGamelistException: ");
        synchronized (gameList) {
            gameList.clear();
        }
        JSONObject toUnityJsonObj = new JSONObject();
        JSONArray toUnityJsonArray = new JSONArray();
        try {
            // The array returned by putVrHome replaces the local one, so that method alone decides
            // the entries.
            toUnityJsonArray = app.putVrHome(toUnityJsonArray);
            toUnityJsonObj.put("pcGameInfoList", toUnityJsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String toUnityJson = toUnityJsonObj.toString();
        GameListCache.getInstance(this).saveGameList(toUnityJson);
        NoloLogger.debugByModule(TAG,"doGamelistException: \u6ca1\u6709\u5b89\u88c5\u6e38\u620f","zmq\u901a\u8baf");
        app.notification2Unity("GameChange");
    }

    /**
     * Handles the reply to a request this side sent over ZMQ, chosen by requestType: 0001 connect,
     * 0400 game list pages, 0401 audio config, 0402 and 0403 flow activity start and stop, 0406 PC
     * name, 0003 heartbeat and 0405 connect confirmation; other codes are ignored. The reply is
     * parsed once into PonseR1 and again with org.json where single fields are needed.
     */
    @Override
    public void onZmqSendReceiveSuccess(String result, String requestType) {
        Gson gson = new Gson();
        // An empty or null result makes Gson return null, so the call below throws before any case
        // runs.
        PonseR1 ponseR1 = gson.fromJson(result, PonseR1.class);
        ponseR1.getResponseCode();
        switch (requestType) {
            case "0001": {
                NoloLogger.errorByModule(TAG, "onZmqSendReceiveSuccess:connectRequest\uff1a" + result, "zmq\u901a\u8baf");
                //监听 version 字段
                try {
                    JSONObject responseJSONObject = new JSONObject(result);
                    int version = responseJSONObject.getInt("version");
                    NoloLogger.errorByModule(TAG, "version\uff1a==> " + version, "zmq\u901a\u8baf");
                    // Version 1 marks an old PC: the ZMQ link is dropped, the update prompt is
                    // sent delayed, the target IP is cleared and disconnect is reported, and no
                    // heartbeat or data channel starts. A missing version field is only logged and
                    // handled like any newer version.
                    if (version == 1) {
                        NoloLogger.errorByModule(TAG, "PC\u662f\u65e7\u7248\u672c,unity\u5f39\u7a97\u63d0\u793a", "zmq\u901a\u8baf");
                        zmqManager.disconnectPure(zmqManager.getTargetIp());
                        app.notification2UnityDelay("PcShouldUpdate");
                        app.targetIP = null;
                        app.notification2Unity("PCRequestDisConnectSuccess");
                        app.notification2Unity("DisConnectIpSuccess");
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    NoloLogger.errorByModule(TAG, "JSONException\uff1a==> " + e.getMessage(), "zmq\u901a\u8baf");
                }
                // The connected IP is shared through ProcessSharedData before the data channel and
                // ZMQ heartbeat start on the pool; enterUnity runs only while
                // ZMQConfig.bandwidthEnabled is set, which the 0002 disconnect request sets to
                // true.
                ProcessSharedData processSharedData = new ProcessSharedData();
                processSharedData.setTargetIP(zmqManager.getTargetIp());
                app.notificationProcessSharedData(processSharedData);
                NoloLogger.errorByModule(TAG, "\u4e3b\u52a8\u8fde\u63a5\uff1aIP = " + zmqManager.getTargetIp(), "zmq\u901a\u8baf");
                app.mThreadPool.submit(new Runnable() {
                    @Override
                    public void run() {
                        app.openNoloData();
                        zmqManager.startHeartBeat();
                        if (ZMQConfig.bandwidthEnabled)
                            zmqManager.enterUnity();
                    }
                });
                break;
            }
            case "0400": {// 请求游戏列表服务器的响应结果
                // Same page handling as the TCP PcGamelist branch, but on the thread pool with
                // bodyBean taken from this reply before submitting; it does not set
                // gameListReceived, which only the TCP path uses.
                PonseR1.BodyBean bodyBean = ponseR1.getBody();
                app.mThreadPool.submit(new Runnable() {
                    @Override
                    public void run() {
                        if (bodyBean != null) synchronized (gameList) {
                            try {
                                for (PonseR1.BodyBean.ApplicationsBean gameInfo : bodyBean.getApplications()) {
                                    UnityGameInfo unityGameInfo = new UnityGameInfo();
                                    unityGameInfo.setImgUrl(gameInfo.getImage_path());
                                    unityGameInfo.setGameCode(gameInfo.getApp_key());
                                    unityGameInfo.setLaunchUrl(gameInfo.getUrl());
                                    if (gameInfo.getStrings() != null) {
                                        if (gameInfo.getStrings().getEn_us() != null) {
                                            unityGameInfo.setName(gameInfo.getStrings().getEn_us().getName());
                                        }
                                    }
                                    unityGameInfo.setSorted("22");
                                    gameList.add(unityGameInfo);
                                }
                                JSONObject toUnityJsonObj = new JSONObject();
                                JSONArray toUnityJsonArray = new JSONArray();
                                try {
                                    for (UnityGameInfo unityInfo : gameList) {
                                        JSONObject json = new JSONObject();
                                        json.put("imgUrl", unityInfo.getImgUrl());// 封面图
                                        json.put("url", unityInfo.getLaunchUrl());// 启动路径
                                        json.put("name", unityInfo.getName());// 名称
                                        json.put("gameCode", unityInfo.getGameCode());// 唯一标识
                                        json.put("sorted", unityInfo.getSorted());
                                        toUnityJsonArray.put(json);
                                    }
                                    toUnityJsonObj.put("pcGameInfoList", toUnityJsonArray);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // End page: cache, delayed GameChange, clear the list and cancel
                                // both timers; otherwise the 6 s end check is armed when the list
                                // reaches exactly ten entries, as on the TCP path.
                                if (bodyBean.isIsGameListEnd()) {
                                    String toUnityJson = toUnityJsonObj.toString();
                                    GameListCache.getInstance(getApplication()).saveGameList(toUnityJson);
                                    app.notification2UnityDelay("GameChange");
                                    Log.e(TAG, "\u6d4b\u8bd5\u5361\u987f\uff1a\u83b7\u53d6\u6e38\u620f\u5217\u8868\u6210\u529f\uff0c\u544a\u8bc9unity");
                                    gameList.clear();
                                    handler.removeCallbacks(gameListEndTimeout);
                                    handler.removeCallbacks(gameListResponseTimeout);
                                    gameListEnd = true;
                                    NoloLogger.debugByModule(TAG,"getGameLists: \u6570\u636e\u63a5\u6536\u5b8c\u6210\uff0c\u901a\u77e5 unity \u52a0\u8f7d\u6570\u636e: toUnityJson=" + toUnityJson,"zmq\u901a\u8baf");
                                } else {
                                    NoloLogger.debugByModule(TAG,"getGameLists: \u6570\u636e\u672a\u63a5\u6536\u5b8c\u6210\uff0c\u7b49\u5f85\u63a5\u6536\u4e0b\u4e00\u5305 ......","zmq\u901a\u8baf");
                                    gameListEnd = false;
                                    if (gameList.size() == 10) {
                                        NoloLogger.debugByModule(TAG,"getGameLists: \u6267\u884ccheck end ","zmq\u901a\u8baf");
                                        handler.postDelayed(gameListEndTimeout, 6000);
                                    }
                                }
                            } catch (Exception e) {
                                NoloLogger.error(TAG,"\u89e3\u6790\u6e38\u620f\u6570\u636e\u51fa\u73b0\u5f02\u5e38 ==> " + e.getMessage());
                            }
                        }
                    }
                });
                break;
            }
            // The body object is turned back into text and parsed again; getString throws when
            // AudioConfig is absent, which is only logged. Recording starts or stops toward
            // app.targetIP, not the TCP peer.
            case "0401": {// 请求PC端是否发送声音获取结果
                try {
                    JSONObject object = new JSONObject(result);
                    String body = object.getJSONObject("body").toString();
                    if (!TextUtils.isEmpty(body)) {
                        if ("True".equals(new JSONObject(body).getString("AudioConfig"))) {
                            // Start recording
                            app.audioRecord(app.targetIP);
                        } else if ("False".equals(new JSONObject(body).getString("AudioConfig"))) {
                            // Stop recording
                            app.stopRecord(app.targetIP);
                        } else {
                            NoloLogger.errorByModule(TAG,"dispatchData: \u53c2\u6570\u914d\u7f6e\u9519\u8bef\uff0c\u53ea\u652f\u6301 True  \u6216\u8005 False","zmq\u901a\u8baf");
                        }
                    }
                } catch (JSONException e) {
                    NoloLogger.error(TAG,"\u83b7\u53d6Pc\u97f3\u9891\u914d\u7f6e\u51fa\u73b0\u5f02\u5e38 ==> " + e.getMessage());
                }
                break;
            }
            // 0402 opens the flow activity for the current target; 0403 goes back to the launcher,
            // restarts UDP broadcasting and closes the data channel.
            case "0402":
                app.starFlowActivity(app.targetIP);
                break;
            case "0403":
                app.starLauncherDelayedActivity();
                app.startUdpBroadCast();
                app.closeNoloData();
                break;
            // Only PcName is read; any parse failure keeps the previous currentConnectedPcName.
            case "0406": {// 当前连接PC的信息
                try {
                    JSONObject object = new JSONObject(result);
                    String body = object.getJSONObject("body").toString();
                    NoloLogger.error(TAG, "body ==> " + body);
                    JSONObject responseBodyJson = new JSONObject(body);
                    String PcName = responseBodyJson.getString("PcName");
                    app.currentConnectedPcName = PcName;
                } catch (JSONException e) {
                    NoloLogger.error(TAG,"\u89e3\u6790Pc\u4fe1\u606f\u5f02\u5e38 ==> " + e.getMessage());
                }
                break;
            }
            // 心跳
            case "0003":
                NoloLogger.errorByModule(TAG,"heartbeatRequest\uff1a\u4e00\u4f53\u673a\u53d1\u7684\u5fc3\u8df3","zmq\u901a\u8baf");
                break;
            // 0405 confirms the connection: delay and log modes are switched off, ConnectIpSuccess
            // is sent, and on the pool the PC name, game list and audio config are requested in
            // that order, plus the user height when qudao or the manufacturer matches the checked
            // values.
            case "0405":
                ZMQConfig.delayEnabled = false;
                ZMQConfig.logEnabled = false;
                app.notification2Unity("ConnectIpSuccess");
                app.mThreadPool.submit(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "run: postDelayed start");
                        zmqManager.requestPcName();
                        zmqManager.requestGameList();
                        zmqManager.requestAudioConfig();
                        String manufacturer = Build.MANUFACTURER;
                        if ("NOLO_X1".equals(app.qudao) || manufacturer.equals(BroadcastConfig.noloX1Model)) {
                            zmqManager.pushUserHeight();
                        }
                    }
                });
                break;
            // These codes need no action when they come back as replies.
            case "0002":
            case "0200":
            case "0201":
            case "0150":
            default:
                break;
        }

    }

    /**
     * Bad-request replies are ignored and the connection stays as it is.
     */
    @Override
    public void onZmqSendReceiveBadRequest(String requestType) {

    }

    /**
     * A timed-out request is treated as a lost PC and everything is torn down through
     * disconnectPc; on the channel checked here the message set through setUintyMsg is cleared 30
     * s later.
     */
    @Override
    public void onZmqSendReceiveTimeOut(String requestType) {
        disconnectPc();
        if ("Mi".equals(app.qudao)) {
            app.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    app.setUintyMsg("");
                }
            }, 30000);
        }
    }

    /**
     * Same teardown as a timeout, logged with the refused request type.
     */
    @Override
    public void onZmqSendReceiveForbidden(String requestType) {
        NoloLogger.errorByModule(TAG,"onZmqSendReceiveForbidden: send " + requestType + " Forbidden","zmq\u901a\u8baf");
        disconnectPc();
        if ("Mi".equals(app.qudao)) {
            app.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    app.setUintyMsg("");
                }
            }, 30000);
        }
    }

    /**
     * Only a failed 0400 game list request has a fallback, the empty list from sendEmptyGameList;
     * other internal errors are ignored.
     */
    @Override
    public void onZmqSendReceiveInternalError(String requestType) {
        switch (requestType) {
            case "0400": // 请求游戏列表失败时发送空的游戏列表
                sendEmptyGameList();
                break;
            default:
                break;
        }
    }

    // 断开 PC 连接 清空缓存信息
    private void disconnectPc() {
        // Drops the ZMQ link to the current target and resets shared state, then leaves the flow
        // activity by channel and device: VRGlass only posts EVENT_EXIT, a manufacturer matching
        // the checked substring gets a ReActivateEvent, others return to the launcher unless it is
        // already on top and then stop the flow activity. UDP broadcast and the data channel are
        // handled 500 ms later; any exception stops the rest of the sequence and is only printed.
        NoloLogger.debugByModule(TAG, "doDisconnectPC: ", "zmq\u901a\u8baf");
        try {
            NoloLogger.errorByModule(TAG, "\u65ad\u5f00\u7684IP ==> " + zmqManager.getTargetIp(), "zmq\u901a\u8baf");
            zmqManager.disconnect(zmqManager.getTargetIp());
            // Read right after the disconnect and before any activity is started below, so the
            // launcher check sees what was on top at disconnect time.
            String topActivityName = ActivityUtils.getTopActivityName(this);
            NoloLogger.debugByModule(TAG, "topActivityName=" + topActivityName, "zmq\u901a\u8baf");
            app.notification2Unity("PCRequestDisConnectSuccess");
            app.notification2Unity("DisConnectIpSuccess");
            app.currentConnectedPcName = null;
            ProcessSharedData processSharedData = new ProcessSharedData();
            processSharedData.setTargetIP(null);
            app.notificationProcessSharedData(processSharedData);
            if ("VRGlass".equals(app.qudao)) {
                Log.d(TAG, "doDisconnectPC: do nothing ...... ");
            } else if (Build.MANUFACTURER.toLowerCase().contains("samsung")) {
                // 触发 三星设备 重新托管打开Activity
                EventBus.getDefault().post(new ReActivateEvent(1));
            } else if (!"com.belvonix.lorlavex.launcher.qualcomm.MiLauncherActivity".equals(topActivityName)) {
                app.starLauncherDelayedActivity();
            }
            if ("VRGlass".equals(app.qudao)) {
                EventBus.getDefault().post(new NKeyEvent("EVENT_EXIT"));
            } else {
                app.stopFlowActivity();
            }
            // Delayed by 500 ms on the app's main handler: UDP broadcast is re-enabled and the
            // data channel closed.
            app.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetUdpManager();
                    app.closeNoloData();
                }
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends message type 0101 with responseCode 0200 to the current target over a fresh ZMQ
     * connection and reads the reply from sendAndReceive's return value, so the network exchange
     * runs on the caller's thread; parseResponse decides success. The result goes out as SUCESS or
     * FAIL only when an event dispatch listener is registered.
     */
    public void sendR1Info() {

        NoloLogger.errorByModule(TAG,"inform2PC","zmq\u901a\u8baf");
        JSONObject json = new JSONObject();
        JSONObject jbody = new JSONObject();
        try {
            jbody.put("responseCode", "0200");
            json.put("version", 2);
            json.put("messageType", "0101");
            json.put("body", jbody);
            Log.d("ConnectService", "transmitEngine: inform2PC" + json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NoloLogger.errorByModule(TAG,"inform2PC start connect zmq","zmq\u901a\u8baf");
        // connectPure is called inside the log text, so the connection is made even though its
        // result is only logged.
        NoloLogger.errorByModule(TAG,"\u53d1\u9001\u8df3\u9891\u7ed3\u679c:\u8fde\u63a5\u72b6\u6001isSuccess ==> " + zmqManager.connectPure(zmqManager.getTargetIp()),"zmq\u901a\u8baf");
        String result = zmqManager.sendAndReceive(json.toString(), "");
        boolean isSuccess = zmqManager.parseResponse(result, "0101");
        R1Event r1Event = new R1Event("CHANGE_CHANNEL_RESPONSE");
        if (app.getEventDipatchListener() != null) {
            if (isSuccess){
                r1Event.setResult("SUCESS");
            }else {
                r1Event.setResult("FAIL");
            }
            app.getEventDipatchListener().onResponseChangeChannel(r1Event);
        }
    }

    /**
     * Replaces any earlier listener; null turns the TCP close callbacks off.
     */
    public void setConnCallbackListener(ConnCallbackListener listener) {
        connCallbackListener = listener;
    }

    public void stopTcpConnection() {
        if (tcpManager != null) {
            tcpManager.disconnect();
        }
    }

    public void startHttpMonitor() {
        if (httpManager == null) return;
        httpManager.startMonitoring();
    }

    // 释放 zmq http tcp 资源
    public void releaseConnections() {
        NoloLogger.errorByModule(TAG,"releaseTCPHTTPService","zmq\u901a\u8baf");

        // Receiving is stopped before release; each manager is skipped while still null, as in
        // cloud mode or before initServices' job has run.
        if (zmqManager != null) {
            zmqManager.stopReceiving();
            zmqManager.release();
        }
        if (httpManager != null) {
            httpManager.stopMonitoring();
        }
        if (tcpManager != null) {
            tcpManager.release();
        }
    }

    /**
     * These UDP controls act only after startUdpManager has run; before that they do nothing.
     */
    public void startUdpListening() {
        if (udpManager != null) {
            udpManager.resume();
        }
    }

    public void stopUdpListening() {
        if (udpManager != null) {
            udpManager.pause();
        }
    }

    public void stopUdpManager() {
        if (udpManager != null) {
            udpManager.stop();
        }
    }

    public void restartUdpManager() {
        if (udpManager != null) {
            udpManager.start();
        }
    }

    /**
     * Turns UDP broadcasting back on; both disconnect paths call it 500 ms after tearing down.
     */
    public void resetUdpManager() {
        if (udpManager != null) {
            udpManager.enableBroadcast();
        }
    }

    /**
     * Counterpart of resetUdpManager: stops broadcasting without stopping the discoverer.
     */
    public void pauseUdpManager() {
        if (udpManager != null)
            udpManager.disableBroadcast();
    }


    /**
     * Called when a TCP connect attempt ends. On error it only logs; on success it stores the peer
     * address, shares it as target IP, asks for a WiFi update when no result or an empty result is
     * known, and 2 s later runs ConnectTask with the new socket.
     */
    @Override
    public void onConnectCompleted(Exception e, AsyncSocket socket) {
        NoloLogger.debugByModule(TAG,"onConnectCompleted: ","zmq\u901a\u8baf");

        if (e != null) {
            Log.e(TAG, "\u8fde\u63a5\u51fa\u9519-->" + e.getMessage());
            return;
        }
        // The cast expects an AsyncNetworkSocket, which carries the remote address; remoteIp and
        // remotePort are overwritten by each new connection.
        AsyncNetworkSocket ssh = (AsyncNetworkSocket) socket;
        InetSocketAddress address = ssh.getRemoteAddress();
        remoteIp = address.getAddress().getHostAddress();
        remotePort = address.getPort();

        ProcessSharedData processSharedData = new ProcessSharedData();
        processSharedData.setTargetIP(remoteIp);
        app.notificationProcessSharedData(processSharedData);
        NoloLogger.debugByModule(TAG,"onConnectCompleted: remoteTCPServerIP:" + remoteIp,"zmq\u901a\u8baf");
        NoloLogger.debugByModule(TAG,"onConnectCompleted: remoteTCPServerPort:" + remotePort,"zmq\u901a\u8baf");
        // Ask for the WiFi list when none is known yet
        if (wifiInfo == null) {
            EventBus.getDefault().post(new com.valletra.wifianalyzer.h.a_2("WIFI_EVENT_UPDATE"));
            Log.d(TAG, "onConnectCompleted: pushWifiInfo");
        } else if (wifiInfo != null && wifiInfo.c() != null && wifiInfo.c().size() == 0) {
            EventBus.getDefault().post(new com.valletra.wifianalyzer.h.a_2("WIFI_EVENT_UPDATE"));
            Log.d(TAG, "onConnectCompleted: pushWifiInfo");
        }
        // 2 s after connecting, the game list and audio config are requested over the new socket
        // and the user height is pushed.
        handler.postDelayed(new ConnectTask(this, socket), 2000);

    }

    /**
     * Requests the game list over TCP, through the given socket or through tcpManager when it is
     * null. With a target IP set, the 3 s response check is armed first so a lost reply leads to
     * another request; without one, both pending checks are cancelled. A failed write cancels them
     * too, which ends the retry loop.
     */
    final void requestGameList2(AsyncSocket socket) {
        NoloLogger.debugByModule(TAG,"start\uff1a\u8bf7\u6c42\u6e38\u620f\u5217\u8868","zmq\u901a\u8baf");
        if (!TextUtils.isEmpty(app.targetIP)) {
            scheduleResponseTimeout();
        } else {
            handler.removeCallbacks(gameListResponseTimeout);
            handler.removeCallbacks(gameListEndTimeout);
        }
        sendGameListRequest(socket, new CompletedCallback() {
            @Override
            public void onCompleted(Exception e) {
                if (e != null) {
                    Log.d(TAG, "writeAll\u51fa\u9519");
                    // 如果请求写入过程中出错，移除待处理的回调任务
                    handler.removeCallbacks(gameListResponseTimeout);
                    // 移除待处理的结束回调任务
                    handler.removeCallbacks(gameListEndTimeout);
                } else {
                    NoloLogger.debugByModule(TAG,"onCompleted\uff1a\u8bf7\u6c42\u6e38\u620f\u5217\u8868","zmq\u901a\u8baf");
                }
            }
        });
    }

    /**
     * Sends the stored head origin position as SetHeadOriginPosition, only when
     * NoloKeyHelper.isNoloX1 accepts the app and manufacturer; without a saved position a new
     * NVector3 with y set to 1.5 is sent.
     */
    void pushUserHeight(AsyncSocket mTCPSocket) {
        Log.d(TAG, "doPushUserHight: ");

        String deviceName = Build.MANUFACTURER;

        if (NoloKeyHelper.isNoloX1(app, deviceName)) {
            NVector3 nVector3 = PositionPersistenceUtils.loadPosition(context);
            if (nVector3 == null) {
                Log.d(TAG, "doPushUserHight: nVector3=null");
                nVector3 = new NVector3();
                nVector3.setY(1.5f);
            }
            Log.d(TAG, "doPushUserHight: \u8bfb\u5230\u7684\u6570\u636e\uff1a" + nVector3.getX() + "|" + nVector3.getY() + "|" + nVector3.getZ());

            CompletedCallback completedCallback = new CompletedCallback() {
                @Override
                public void onCompleted(Exception ex) {
                    if (ex != null) {
                        Log.d(TAG, "doPushUserHight \u53d1\u9001\u4e86\uff1a\" + \"\u53d1\u9001\u7528\u6237\u9ad8\u5ea6\u6570\u636e\u5230PC\u5931\u8d25");
                    } else {
                        Log.d(TAG, "doPushUserHight \u53d1\u9001\u4e86\uff1a\u53d1\u9001\u7528\u6237\u9ad8\u5ea6\u6570\u636e\u5230PC\u6210\u529f");
                    }
                }
            };
            JSONObject json = new JSONObject();
            JSONObject jbody = new JSONObject();
            try {
                // Coordinates go out as strings, so 1.5f becomes "1.5", and the body is embedded
                // as JSON text inside content.
                jbody.put("x", nVector3.getX() + "");
                jbody.put("y", nVector3.getY() + "");
                jbody.put("z", nVector3.getZ() + "");
                json.put("msgtype", "SetHeadOriginPosition");
                json.put("content", jbody.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.d(TAG, "doPushUserHight: " + json.toString());
            // The given socket takes precedence over tcpManager; with neither, nothing is sent and
            // the callback is never called.
            if (mTCPSocket != null) {
                Log.d(TAG, "doPushUserHight:  Util.writeAll");
                Util.writeAll(mTCPSocket, json.toString().getBytes(), completedCallback);
            } else {
                if (tcpManager == null) {
                    Log.e(TAG, "doPushUserHight(String orderJson, CompletedCallback callback) tcpsocket==null");
                    return;
                }
                tcpManager.sendOrder(json.toString(), completedCallback);
                Log.d(TAG, "doPushUserHight: tcpSocket.sendOrder");
            }
        }
    }

    /**
     * Builds {"msgtype":"GetGameList","content":"<body as text>"} with fixed body values and
     * writes it through the given socket, or through tcpManager when the socket is null; with
     * neither, the callback is never called.
     */
    private void sendGameListRequest(AsyncSocket inputSocket, CompletedCallback callback) {
        NoloLogger.errorByModule(TAG,"requestGameList","zmq\u901a\u8baf");
        JSONObject json = new JSONObject();
        JSONObject jbody = new JSONObject();
        try {
            jbody.put("Type", "UseTcp");
            jbody.put("para1", "111");
            jbody.put("para2", "222");
            jbody.put("gameName", "xxxxxxxxx");
            json.put("msgtype", "GetGameList");
            json.put("content", jbody.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (inputSocket != null) {
            Util.writeAll(inputSocket, json.toString().getBytes(), callback);
        } else if (inputSocket == null) {
            if (tcpManager == null) {
                Log.e(TAG, "requestGameList(String orderJson, CompletedCallback callback) tcpsocket==null");
                return;
            }
            tcpManager.sendOrder(json.toString(), callback);
        }
    }

    /**
     * Same message shape with msgtype GetAudioConfig, but it writes only to the given socket, with
     * no tcpManager fallback, so callers must pass a live socket.
     */
    final void sendAudioConfigRequest(AsyncSocket inputSocket, CompletedCallback callback) {
        JSONObject json = new JSONObject();
        JSONObject jbody = new JSONObject();
        try {
            jbody.put("Type", "UseTcp");
            jbody.put("para1", "111");
            jbody.put("para2", "222");
            jbody.put("gameName", "xxxxxxxxx");
            json.put("msgtype", "GetAudioConfig");
            json.put("content", jbody.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Util.writeAll(inputSocket, json.toString().getBytes(), callback);
    }

    /**
     * Scans one PC port with a new PortScanner. A failed scan is repeated while checkCount is at
     * most 3, each retry adding one, so a count starting at 0 allows five scans; after that a
     * PortUnreachable message with the port goes to the PC over UDP. After a success or a final
     * failure the head of portList is removed and the next entry is scanned 500 ms later.
     */
    public void startPortScan(PCInfo pcInfo) {
        portScanning = true;
        // Integer.parseInt throws for a non-numeric port, before the scanner or listener exists.
        portScanner = new PortScanner(context, pcInfo.getIp(), Integer.parseInt(pcInfo.getPort()));
        portScanner.setListener(new ScanPortListener() {
            @Override
            public void onScannerPortResult(boolean isValid, String ip, int port) {
                portScanning = false;
                NoloLogger.errorByModule(TAG, "isSuccess ==> " + isValid + " ip ==> " + ip + " port ==> " + port, "\u7aef\u53e3\u68c0\u6d4b");
                // Stopped on every result, including retries, each of which creates a new scanner.
                portScanner.stopScan();
                if (!isValid) {
                    // Retry a few times before reporting the port as unreachable
                    if (pcInfo.getCheckCount() <= 3) {
                        pcInfo.setCheckCount(pcInfo.getCheckCount() + 1);
                        startPortScan(pcInfo);
                        return;
                    }
                    // 如果端口不通 使用UDP 将端口信息发送给 Pc
                    JSONObject json = new JSONObject();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("port", port);
                        json.put("msgtype", "PortUnreachable");
                        json.put("content", jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    UdpDiscoverer.getInstance(context).sendMessage(true, json.toString(), ip);
                }
                // A retry returns before this point, so the queue entry stays at the head while it
                // is being retried.
                if (portList != null && portList.size() > 0) {
                    portList.remove(0);
                }
                if (portList.size() > 0) {
                    // The next scan runs on the main looper through message 100, 500 ms after this
                    // result.
                    portCheckHandler.sendEmptyMessageDelayed(100, 500);
                }
            }
        });
        portScanner.startScan();
    }

    /**
     * Checks the ZMQ port of the given IP once, without retries; on failure PortUnreachable with
     * ZmqEngine.pcPort() goes to the PC over UDP, and success is only logged.
     */
    public void checkZmqPort(String ip) {
        ZmqIpChecker zmqIpChecker = new ZmqIpChecker(ip, context);
        zmqIpChecker.setListener(new ZmqIpChecker.ZmqResultListener() {
            @Override
            public void onResult(boolean isValid, String ip, String resultJson) {
                NoloLogger.debugByModule(TAG, "ZMQ\u68c0\u6d4b\uff1aisSuccess ==> " + isValid + "; msg ==> " + resultJson, "\u7aef\u53e3\u68c0\u6d4b");
                if (!isValid) {
                    // 如果端口不通 使用UDP 将端口信息发送给 Pc
                    JSONObject json = new JSONObject();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("port", ZmqEngine.pcPort());
                        json.put("msgtype", "PortUnreachable");
                        json.put("content", jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    UdpDiscoverer.getInstance(context).sendMessage(true, json.toString(), ip);
                }
            }
        });
        zmqIpChecker.startCheck();
    }

    /**
     * End and close of the TCP stream are both reported as onTCPClosedCallback and are only logged
     * while no listener is set.
     */
    @Override
    public void onEndCallback(Exception e, PCInfo mPCInfo) {
        Log.d(TAG, "onEndCallback: ");
        if (connCallbackListener != null) {
            connCallbackListener.onTCPClosedCallback(e, mPCInfo);
        }
    }

    @Override
    public void onClosedCallback(Exception e, PCInfo info) {
        Log.d(TAG, "onClosedCallback: ");
        if (connCallbackListener != null) {
            connCallbackListener.onTCPClosedCallback(e, info);
        }
    }

    @Override
    public void onWriteableCallback() {
        Log.d(TAG, "onWriteableCallback: ");
    }

    /**
     * Tears down in order: monitor loop, ZMQ, HTTP and TCP managers, UDP discovery, pending game
     * list timers, queued port scan messages, then EventBus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        NoloLogger.errorByModule(TAG,"onDestroy","zmq\u901a\u8baf");
        shutdownMonitor();
        releaseConnections();
        stopUdpManager();
        handler.removeCallbacks(gameListEndTimeout);
        handler.removeCallbacks(gameListResponseTimeout);
        portCheckHandler.removeMessages(100);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Scheduling task to check game list response
     */
    private void scheduleResponseTimeout() {
        // Cleared first so that only a PcGamelist arriving after this request stops the retry.
        gameListReceived = false; // Reset flag
        handler.postDelayed(gameListResponseTimeout, 3000); // Check response after 3 seconds
    }

    public void stopHttpMonitor() {
        httpManager.stopMonitoring();
    }

    /**
     * Connect and disconnect requests from this listener are ignored; PC connect and disconnect
     * requests are handled in onREPDataRecv.
     */
    @Override
    public void onPCrequestConnect(PCInfo mPC, DataDispatcher.DispatchTarget target) {

    }

    @Override
    public void onPCrequestDisConnect(PCInfo mPC, DataDispatcher.DispatchTarget target) {

    }

    /**
     * Maps the frequency text to a band label by its leading digits: "5180" gives 5G, "2412" gives
     * 2.4G through the 24 prefix, and anything else or empty keeps the default label. The label is
     * part of the keys under which the 0203 and 0205 results are stored.
     */
    public String getWifiFrequency() {
        String freqStr = NetworkUtils.getWifiFrequency(getApplicationContext());
        String freq = "\u672a\u77e5";
        if (!TextUtils.isEmpty(freqStr) && freqStr.startsWith("5")) {
            freq = "5G";
        } else if (!TextUtils.isEmpty(freqStr) && freqStr.startsWith("24")) {
            freq = "2.4G";
        }
        NoloLogger.errorByModule(TAG, "unityGetWifiFrequency: result = " + freq, "zmq\u901a\u8baf");
        return freq;
    }

    /**
     * Sends the WiFi list to the PC over ZMQ in pages of two, each tagged pageInfo
     * "<page>-<total>", sleeping 300 ms before each page, so it has to run off the main thread.
     * After the null check it reads the field this.wifiInfo rather than the argument. With 5
     * entries, 5 / 2 = 2 remainder 1 gives 3 pages 0-3, 1-3 and 2-3, the last holding entry 4
     * only; an empty list sends one page 0-0 with an empty array.
     */
    private void pushWifiInfo(com.valletra.wifianalyzer.wifi.model.e_2 wifiInfo) {
        if (wifiInfo == null) {
            return;
        }
        String model = MainContext.INSTANCE.getSettings().d();

        com.valletra.wifianalyzer.wifi.model.d_2 info = this.wifiInfo.b();
        this.wifiInfo.a();
        List resultList = d.c.a.a_2.a(this.wifiInfo.c());
        int pageSize = 2;
        int size = resultList.size() / pageSize;
        int ys = resultList.size() % pageSize;
        int s = 0;
        try {
            if (ys != 0) {
                s = size + 1;
            } else {
                s = size;
            }
            if (resultList.size() == 0) {
                JSONObject res = new JSONObject();
                JSONArray list = new JSONArray();
                res.put("pageInfo", "0-0");
                res.put("wifiList", list);
                JSONObject jo = new JSONObject();
                try {
                    jo.put("msgtype", "ReplyWifiChannel");
                    jo.put("content", res.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                zmqManager.sendWifiChannel(res);
            } else if (resultList.size() > 0) {
                JSONObject res = null;
                // Send the WiFi list to the PC in pages of two entries
                for (int j = 0; j < s; j++) {
                    JSONArray list = new JSONArray();
                    res = new JSONObject();
                    for (int i = 0; i < pageSize; i++) {
                        // Guards the last page, which holds fewer than pageSize entries when the
                        // count is odd.
                        if (j * pageSize + i < resultList.size()) {
                            Log.d(TAG, "resultList.size()=" + resultList.size() + "wrapData: --->i=" + i + "   j=" + j + " ----" + (j * pageSize + i));
                            com.valletra.wifianalyzer.wifi.model.f_2 wifi = (com.valletra.wifianalyzer.wifi.model.f_2) resultList.get(j * pageSize + i);
                            String banName = wifi.o().c();
                            String ssid = wifi.k();
                            String mac = wifi.h();
                            g wifiDetails = wifi.o();
                            int signalLevel = wifiDetails.g();
                            WiFiWidth width = wifiDetails.l();
                            boolean ghz5 = wifiDetails.k().isGHZ5();
                            boolean isConnectedWiFi = false;
                            if (info.d().equals(ssid)) {
                                NoloLogger.debug(TAG, "pushWifiInfo: 2222222222222222222222222222222222222222222222222222222222222222222222222222222222");
                                isConnectedWiFi = true;
                            }
                            try {
                                JSONObject jsonObject = new JSONObject();
                                // Every value goes out as a string, width and signal level by
                                // appending to "", and the band is GHZ5 or GHZ2 from isGHZ5.
                                jsonObject.put("wifiBssid", mac);
                                jsonObject.put("wifiName", ssid);
                                jsonObject.put("countryCode", model);
                                jsonObject.put("wifiChannel", banName);
                                jsonObject.put("wifiWidth", width.getFrequencyWidth() + "");
                                jsonObject.put("signalLevel", signalLevel + "");
                                jsonObject.put("wifiBand", ghz5 ? "GHZ5" : "GHZ2");
                                jsonObject.put("isConnectedWiFi", isConnectedWiFi ? "yes" : "no");
                                list.put(jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    res.put("pageInfo", j + "-" + s);
                    res.put("wifiList", list);
                    JSONObject jo = new JSONObject();
                    try {
                        jo.put("msgtype", "ReplyWifiChannel");
                        jo.put("content", res.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        // The pause comes before each send, so a three-page list takes about 0.9
                        // s.
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    NoloLogger.debug(TAG, "pushWifiInfo: ----\u300b" + jo.toString());
                    zmqManager.sendWifiChannel(res);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * EventBus delivers on a background thread; the result is stored and, 10 s later through
     * handler, pushWifiInfo runs on the thread pool with whatever result is stored by then, so
     * several events within 10 s each push the latest one.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(com.valletra.wifianalyzer.wifi.model.e_2 wifiInfo) {
        this.wifiInfo = wifiInfo;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                app.mThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            pushWifiInfo(ConnectService.this.wifiInfo);
                        } catch (Exception e) {
                            e.printStackTrace();
                            NoloLogger.errorByModule(TAG, "pushWifiInfo\u53d1\u751f\u5f02\u5e38 ==> " + e.getMessage(), "zmq\u901a\u8baf");
                        }
                    }
                });
            }
        }, 10000);

    }

    /**
     * Handles requests the PC sends to this side's ZMQ reply socket, chosen by messageType:
     * connection control (0001, 0002, 0100), flow activity start and stop (0200, 0201), a poor
     * network notice (0130), head position (0150), delay and bandwidth results (0202 to 0205),
     * WiFi and port checks (0206, 0212) and an exit request (0213). Heartbeats (0003) are not
     * logged and other codes are ignored.
     */
    @Override
    public void onREPDataRecv(String result, ZMQ.Socket requester) {

        if (TextUtils.isEmpty(result)) return;

        Gson gson = new Gson();
        QuestR1 questR1 = gson.fromJson(result, QuestR1.class);
        if (questR1 == null) return;
        String messageType = questR1.getMessageType();
        if (!TextUtils.equals(messageType, "0003")) {
            NoloLogger.debugByModule(TAG, "onREPDataRecv: " + result, "zmq\u901a\u8baf");
        }
        switch (messageType) {
            // 0100: after 1 s the ZMQ link is dropped and CHANGE_CHANNEL_QUEST is passed to the
            // event dispatch listener, if one is set.
            case "0100":
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        zmqManager.disconnect(zmqManager.getTargetIp());
                        if (app.getEventDipatchListener() != null) {
                            app.getEventDipatchListener().onPCQuest(new R1Event("CHANGE_CHANNEL_QUEST"));
                        }
                    }
                }, 1000);
                break;
            case "0001":
                // 0001 connect request: version 1 only triggers the update prompt; otherwise the
                // body's ip must pass IpValidator, the status becomes CONNECTING and connectPure
                // is tried, with the ZMQ heartbeat started whether or not it connected.
                try {
                    JSONObject jsonObjectTmp = new JSONObject(result);
                    String bodyContent = jsonObjectTmp.getJSONObject("body").toString();
                    // version 1 means the PC side needs an update
                    if (jsonObjectTmp.getInt("version") == 1) {
                        app.notification2UnityDelay("PcShouldUpdate");
                        return;
                    }
                    BodyConnectRequest info = gson.fromJson(bodyContent, BodyConnectRequest.class);
                    if (info != null) {
                        String ip = info.getIp();
                        info.getPort();
                        if (IpValidator.isValidIp(ip)) {
                            ZMQConfig.connectStatus = ZMQConfig.ZmqConnectStatus.CONNECTING;
                            boolean isConnect = zmqManager.connectPure(ip);
                            NoloLogger.debugByModule(TAG, "connect status =" + isConnect, "zmq\u901a\u8baf");
                            // 启动 心跳检测
                            zmqManager.startHeartBeat();
                            if (!isConnect) return;
                            break;
                        }
                        NoloLogger.errorByModule(TAG, "onREPDataRecv: ip \u5730\u5740\u4e0d\u6b63\u786e--------", "zmq\u901a\u8baf");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "0002": {
                // 0002 disconnect request: the link is dropped first and bandwidthEnabled set, so
                // the next 0001 success calls enterUnity; then shared state is cleared and the
                // flow activity left by channel, device and top activity, with UDP broadcast, data
                // channel and message reset 500 ms later.
                boolean disconnected = zmqManager.disconnectPure(app.targetIP);
                ZMQConfig.bandwidthEnabled = true;
                NoloLogger.debugByModule(TAG, "disconnectRequest: Thread:" + Thread.currentThread().getName() + "  mDisConnect = " + disconnected, "zmq\u901a\u8baf");
                try {
                    app.notification2Unity("PCRequestDisConnectSuccess");
                    app.notification2Unity("DisConnectIpSuccess");
                    app.currentConnectedPcName = null;
                    ProcessSharedData processData = new ProcessSharedData();
                    processData.setTargetIP(null);
                    app.notificationProcessSharedData(processData);
                    if ("VRGlass".equals(app.qudao)) {
                        NoloLogger.debugByModule(TAG, "onPCrequestDisConnect: do nothing ...... ", "zmq\u901a\u8baf");
                    } else {
                        String deviceName = Build.MANUFACTURER;

                        // Here the ReActivateEvent is posted only when the flow activity is on
                        // top, while disconnectPc posts it whatever is on top.
                        if (deviceName.toLowerCase().contains("samsung")) {
                            String topActivityName = ActivityUtils.getTopActivityName(this);
                            NoloLogger.debugByModule(TAG, "samsung: topActivityName=" + topActivityName, "zmq\u901a\u8baf");
                            if ("com.ellevel.alvr.MiFlowActivity".equals(topActivityName)) {
                                // 触发 三星设备 重新托管打开Activity
                                EventBus.getDefault().post(new ReActivateEvent(1));
                            }
                        } else if (!"com.belvonix.lorlavex.launcher.qualcomm.MiLauncherActivity".equals(ActivityUtils.getTopActivityName(this))) {
                            app.starLauncherDelayedActivity();
                        }

                    }
                    if ("VRGlass".equals(app.qudao)) {
                        EventBus.getDefault().post(new NKeyEvent("EVENT_EXIT"));
                    } else {
                        app.stopFlowActivity();
                    }

                    app.mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            resetUdpManager();
                            app.closeNoloData();
                            app.setUintyMsg("");
                        }
                    }, 500);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case "0150": {
                NoloLogger.debugByModule(TAG,"onREPDataRecv: " + result,"zmq\u901a\u8baf");
                String deviceName = Build.MANUFACTURER;
                // Positions are stored only when qudao or the manufacturer matches the checked
                // values and only when y is not negative; the saved vector is loaded, overwritten
                // field by field and saved back.
                if (!"NOLO_X1".equals(app.qudao) && !deviceName.equals(BroadcastConfig.noloX1Model)) {
                    break;
                }
                try {
                    JSONObject jBody = new JSONObject(result).getJSONObject("body");
                    BodyBean150 bodyBean150 = gson.fromJson(jBody.toString(), BodyBean150.class);
                    if (bodyBean150 != null && bodyBean150.getPosition().getY() >= 0) {
                        NVector3 nVector3 = PositionPersistenceUtils.loadPosition(context);
                        nVector3.setX(bodyBean150.getPosition().getX());
                        nVector3.setY(bodyBean150.getPosition().getY());
                        nVector3.setZ(bodyBean150.getPosition().getZ());
                        PositionPersistenceUtils.savePosition(context, nVector3);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    Log.e(TAG, "onREPDataRecv: ", e);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case "0130":
                NoloLogger.errorByModule(TAG, "\u5f31\u7f51\u63d0\u9192\uff0c\u65ad\u5f00ZMQ\u8fde\u63a5", "zmq\u901a\u8baf");
                // Every channel gets the delayed PoorNetworkStatus notification after
                // disconnectPc; three channels also get the message set before the teardown, and
                // the one checked after it gets it set after the teardown and cleared 30 s later.
                if ("SamsungCN".equals(app.qudao) || "Gear".equals(app.qudao) || "OculusStore".equals(app.qudao)) {
                    app.setUintyMsg("PoorNetworkStatus");
                }
                disconnectPc();
                if ("Mi".equals(app.qudao)) {
                    app.mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            app.setUintyMsg("");
                        }
                    }, 30000);
                    app.setUintyMsg("PoorNetworkStatus");
                    app.notification2UnityDelay("PoorNetworkStatus");
                    break;
                }
                Log.d(TAG, "onREPDataRecv: app.qudao=" + app.qudao);
                app.notification2UnityDelay("PoorNetworkStatus");
                NoloLogger.debug(TAG, "\u5f31\u7f51\u63d0\u9192\uff0c\u6d88\u606f\u53d1\u9001\u7ed9unity\u5b8c\u6210");
                break;
            // 0200: shares the target IP, opens the data channel, turns delay and log modes off
            // and opens the flow activity for app.targetIP.
            case "0200": {
                Log.d(TAG, "onREPDataRecv: ZMQConfig.RequestTypes.STARTALVR");
                ProcessSharedData processSharedData = new ProcessSharedData();
                processSharedData.setTargetIP(zmqManager.getTargetIp());
                app.notificationProcessSharedData(processSharedData);
                app.openNoloData();
                ZMQConfig.delayEnabled = false;
                ZMQConfig.logEnabled = false;
                app.starFlowActivity(app.targetIP);
                break;
            }
            case "0201":
                // 0201: on VRGlass only EVENT_EXIT_FLOW is posted; elsewhere the launcher or a
                // ReActivateEvent comes first, then stopFlowActivity.
                if (!"VRGlass".equals(app.qudao)) {
                    if (Build.MANUFACTURER.toLowerCase().contains("samsung")) {
                        if ("com.ellevel.alvr.MiFlowActivity".equals(ActivityUtils.getTopActivityName(this))) {
                            // 触发 三星设备 重新托管打开Activity
                            EventBus.getDefault().post(new ReActivateEvent(1));
                        }
                    } else {
                        app.starLauncherDelayedActivity();
                    }
                }
                // 退出投屏 跳转到 Unity 逻辑
                if ("VRGlass".equals(app.qudao)) {
                    EventBus.getDefault().post(new NKeyEvent("EVENT_EXIT_FLOW"));
                    break;
                }
                app.stopFlowActivity();
                break;
            case "0202":
            case "0204":
                // 0202 and 0204 pause debug mode for the given number of seconds: a time of "5"
                // re-enables it after 5 × 1000 = 5000 ms.
                ZMQConfig.debugEnabled = false;
                try {
                    JSONObject getMac = new JSONObject(result);
                    String bodyGetMac = getMac.getJSONObject("body").toString();
                    MacBean macBeans = gson.fromJson(bodyGetMac, MacBean.class);
                    String time = macBeans.getTime();
                    NoloLogger.errorByModule(TAG,"\u5ef6\u65f6/\u5e26\u5bbd\u8d85\u65f6\u65f6\u95f4: ==> " + time,"zmq\u901a\u8baf");
                    app.mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ZMQConfig.debugEnabled = true;
                        }
                    }, Integer.parseInt(time) * 1000);
                } catch (JSONException e) {
                    e.printStackTrace();
                    NoloLogger.errorByModule(TAG,"\u83b7\u53d6PC\u8fd4\u56de\u8d85\u65f6\u5f02\u5e38\u4fe1\u606f ==> " + e.getMessage(),"zmq\u901a\u8baf");
                }
                break;
            case "0203":
                // 0203 and 0205 turn debug mode back on and store the reported value in
                // NoloDataPrefs under a key built from the current band label and the reported
                // mac, so results for different bands and MACs are kept apart.
                ZMQConfig.debugEnabled = true;
                try {
                    JSONObject macJson = new JSONObject(result);
                    String bodyMac = macJson.getJSONObject("body").toString();
                    MacBean macBeans = gson.fromJson(bodyMac, MacBean.class);
                    String delayValue = macBeans.getValue();
                    String mac = macBeans.getMac();
                    NoloLogger.errorByModule(TAG,"\u5ef6\u8fdf\uff1amac ==> " + mac + "  \u5ef6\u8fdf\u5927\u5c0f\uff1aValue ==> " + delayValue,"zmq\u901a\u8baf");
                    String delayKey = ZMQConfig.delayKey(getWifiFrequency(), mac);
                    // 根据mac区分存储
                    NoloDataPrefs.putString(getApplicationContext(), delayKey, delayValue);
                } catch (JSONException e) {
                    e.printStackTrace();
                    NoloLogger.errorByModule(TAG,"\u5ef6\u8fdf\u68c0\u6d4b\u5f02\u5e38\u4fe1\u606f ==> " + e.getMessage(),"zmq\u901a\u8baf");
                }
                break;
            case "0205":
                ZMQConfig.debugEnabled = true;
                try {
                    JSONObject bandWithJson = new JSONObject(result);
                    String bodyBandWidth = bandWithJson.getJSONObject("body").toString();
                    MacBean macBeans = gson.fromJson(bodyBandWidth, MacBean.class);
                    String bandWithValue = macBeans.getValue();
                    String mac = macBeans.getMac();
                    NoloLogger.errorByModule(TAG,"\u5e26\u5bbd\uff1amac ==> " + mac + "  \u5e26\u5bbd\u5927\u5c0f\uff1aValue ==> " + bandWithValue,"zmq\u901a\u8baf");
                    String bandwidthKey = ZMQConfig.bandwidthKey(getWifiFrequency(), mac);
                    NoloDataPrefs.putString(getApplicationContext(), bandwidthKey, bandWithValue);
                } catch (JSONException e) {
                    e.printStackTrace();
                    NoloLogger.errorByModule(TAG,"\u5e26\u5bbd\u68c0\u6d4b\u5f02\u5e38\u4fe1\u606f ==> " + e.getMessage(),"zmq\u901a\u8baf");
                }
                break;
            case "0206":
                // 0206 asks for a WiFi update the same way as the TCP RequestWifiChannel message.
                EventBus.getDefault().post(new com.valletra.wifianalyzer.h.a_2("WIFI_EVENT_UPDATE"));
                break;
            case "0212":
                NoloLogger.errorByModule(TAG, "\u6536\u5230\u7aef\u53e3\u68c0\u6d4b\u6d88\u606f ==> " + result, "zmq\u901a\u8baf");
                // 解析JSON PC 回复 需要检测的 端口
                try {
                    // 0212: udp entries are queued in portList and scanned one by one through
                    // portCheckHandler; a zmq entry starts checkZmqPort and returns at once, so
                    // later entries are skipped and the queue is not started by this message. An
                    // empty or absent checklist also ends here.
                    CheckPortBean portBean = gson.fromJson(result, CheckPortBean.class);
                    List<CheckPortBean.BodyBean.ChecklistsBean> checklists = portBean.getBody().getChecklists();
                    if (checklists == null || checklists.size() <= 0) {
                        return;
                    }
                    for (int i = 0; i < checklists.size(); i++) {
                        String url = portBean.getBody().getUrl();
                        if (TextUtils.equals(checklists.get(i).getType(),"zmq")){
                            checkZmqPort(url);
                            return;
                        }
                        if (TextUtils.equals(checklists.get(i).getType(),"udp")) {
                            int port = checklists.get(i).getPort();
                            PCInfo pcInfo = new PCInfo(url, String.valueOf(port));
                            portList.add(pcInfo);
                        }

                    }
                    NoloLogger.errorByModule(TAG, "\u7aef\u53e3\u68c0\u6d4b\uff1a\u5f85\u68c0\u6d4b\u961f\u5217\u6570\u91cf mPortList ==> " + portList.size(), "zmq\u901a\u8baf");
                    // 通过Handler 逐个 处理 端口 检测
                    if (portCheckHandler != null && !portCheckHandler.hasMessages(100) && !portScanning) {
                        portCheckHandler.sendEmptyMessage(100);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    NoloLogger.errorByModule(TAG, "\u7aef\u53e3\u68c0\u6d4b\uff1a\u5f00\u59cb\u68c0\u6d4bPC\u7aef\u53e3Json\u89e3\u6790\u5f02\u5e38 ==> " + e.getMessage(), "zmq\u901a\u8baf");
                }
                break;
            case "0213":
                Log.e(TAG,"\u63a5\u6536\u5230Pc\u53d1\u6765\u7684Vr-glass\u7ec4\u5408\u952e\u9000\u51fa\u6307\u4ee4");
                // 0213 acts only when the flow activity is on top and qudao is VRGlass:
                // app.doLogigReturn2Unity runs and EVENT_EXIT_FLOW is posted.
                if ("com.ellevel.alvr.MiFlowActivity".equals(ActivityUtils.getTopActivityName(this)) &&
                        "VRGlass".equals(app.qudao)) {
                    app.doLogigReturn2Unity();
                    EventBus.getDefault().post(new NKeyEvent("EVENT_EXIT_FLOW"));
                }
                break;
            default:
                break;
        }
    }

}
