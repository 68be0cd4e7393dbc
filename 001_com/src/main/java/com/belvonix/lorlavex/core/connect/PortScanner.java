/*
 * Checks whether a UDP peer at ip:port answers. The constructor binds a reusable local socket and
 * prepares a receive thread. startScan starts that thread, sends one 32-byte probe from a
 * single-thread executor and arms a 3-second timeout on the main thread. The first non-empty
 * datagram withdraws the timeout and reports true to the listener; if the timeout fires first, it
 * reports false and clears running so the receive loop ends. stopScan releases the executor,
 * thread, socket and listener. startScan can be used once per instance, because the thread is
 * created only in initSocket and stopScan sets it to null.
 */
package com.belvonix.lorlavex.core.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.belvonix.lorlavex.core.base.NoloApplicationLike;
import com.belvonix.lorlavex.core.callback.ScanPortListener;
import com.belvonix.lorlavex.core.log.NoloLogger;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import com.belvonix.lorlavex.common.utils.NetworkUtils;

public class PortScanner {

    private final static String TAG = "d";

    private int port;
    private String ip;

    private DatagramSocket socket = null;
    private DatagramPacket packet;
    private final NoloApplicationLike app;

    private Thread receiveThread = null;
    private ScheduledExecutorService scanExecutor;
    Context context;

    /**
     * Shared between threads: the receive loop reads it, while stopScan and the timeout handler
     * clear it.
     */
    private boolean running = false;
    private byte[] buffer = new byte[1024];

    public PortScanner(Context context, String ip, int port) {
        this.context = context;
        this.ip = ip;
        this.port = port;
        app = NoloApplicationLike.getAppAgency();
        initSocket();
    }

    private void initSocket() {
        NoloLogger.errorByModule(TAG,"init Scanner： ip ==> "+ip+"  port ==> "+port,"端口检测");
        try {
            if (socket == null) {
                // Creating the socket unbound with a null address lets SO_REUSEADDR be set before
                // bind, since the option only affects binds made after it is set.
                socket = new DatagramSocket(null);
                socket.setReuseAddress(true);
                // A target port of 9944 or 13789 makes the local side bind 6124. Any other target
                // binds the local side to the same number as the target, and replies are read on
                // that local port.
                if(port == 9944 || port == 13789){
                    socket.bind(new InetSocketAddress(6124));
                }else {
                    socket.bind(new InetSocketAddress(port));
                }
            }
        } catch (Exception error) {
            // After a failure here the socket may be null or unbound, but the packet and thread
            // below are still created.
            NoloLogger.errorByModule(TAG,"init Exception ==> "+error.getMessage(),"端口检测");
            error.printStackTrace();
        }

        if (packet == null) {
            packet = new DatagramPacket(buffer, buffer.length);
        }

        if (receiveThread == null) {
            receiveThread = new Thread(receiveRunnable);
        }
    }

    public void stopScan() {
        NoloLogger.errorByModule(TAG,"stopScan","端口检测");
        running = false;
        if (scanExecutor != null){
            scanExecutor.shutdown();
            scanExecutor = null;
        }
        if (receiveThread != null) {
            receiveThread.interrupt();
            receiveThread = null;
        }

        if (socket != null) {
            if (socket.isConnected()) {
                socket.disconnect();
            }
            socket.close();
            socket = null;
        }
        // stopScan does not remove message 100. Clearing the listener means a timeout that fires
        // afterwards only clears running and reports nothing.
        if(listener != null){
            listener = null;
        }
    }

    /**
     * Field initializers run before the constructor body, so this runnable already exists when
     * initSocket wraps it in receiveThread.
     */
    private Runnable receiveRunnable = new Runnable() {
        @Override
        public void run() {
            while (running) {
                // With no network the loop sleeps 10 s per pass, so a stop can take up to that
                // long to be noticed.
                if (!NetworkUtils.isNetworkAvailable(app.getApplication())) {
                    try {
                        Thread.sleep(10000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }
                try {
                    if (socket != null) {
                        if (socket.isClosed()) {
                            NoloLogger.debugByModule(TAG, "run: scanSocket.isClosed()","端口检测");
                        }else {
                            try {
                                // The 8 ms receive timeout keeps the loop cycling, so a cleared
                                // running flag is seen quickly. Timeouts and I/O errors skip to
                                // the next pass.
                                socket.setSoTimeout(8);
                                socket.receive(packet);
                            }
                            catch (SocketTimeoutException error) {
                                NoloLogger.errorByModule(TAG, "捕获到Scanner出现异常，无需处理 ==> " + error.getMessage(),"端口检测");
                                continue;
                            }  catch (IOException error) {
                                NoloLogger.errorByModule(TAG, "捕获到Scanner出现异常，无需处理 ==> " + error.getMessage(),"端口检测");
                                continue;
                            } catch (Exception error){
                                NoloLogger.errorByModule(TAG, "捕获到Scanner出现异常，无需处理 ==> " + error.getMessage(),"端口检测");
                                continue;
                            }

                        }
                    }
                    // receive sets the packet length to the size of the datagram it got. A
                    // positive length counts as an answer from the peer.
                    if (packet != null && packet.getLength() != 0) {

                        //接收到数据，说明连通了
                        NoloLogger.debugByModule(TAG, "receive pc response: receiveIp = " + ip + " receivePort ==> " + port,"端口检测");
                        // Removing message 100 cancels the pending false report. The handler is
                        // then nulled, so later datagrams skip this block but still report true
                        // again.
                        if(timeoutHandler != null && timeoutHandler.hasMessages(100)){
                            timeoutHandler.removeMessages(100);
                            timeoutHandler = null;
                        }
                        if(listener != null){
                            listener.onScannerPortResult(true,ip,port);
                        }
                        if(packet != null) {
                            //重置数据包的长度，否则会接收不完整
                            packet.setLength(buffer.length);
                        }
                    }else {
                        NoloLogger.errorByModule(TAG,"无法接收UDP数据或者接收到的UDP数据为空","端口检测");
                    }
                } catch (Exception error) {
                    error.printStackTrace();
                    NoloLogger.errorByModule(TAG, "run: Scanner revMsg 出异常了！" + error.getMessage(),"端口检测");
                }
            }
        }
    };

    /**
     * Runs on the main looper when message 100, posted by startScan 3000 ms after the send, is
     * still queued: it reports false and ends the receive loop.
     */
    private Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(listener != null){
                listener.onScannerPortResult(false,ip,port);
            }
            running = false;
        }
    };

    private ScanPortListener listener;

    public void setListener(ScanPortListener listener) {
        this.listener = listener;
    }

    public void startScan() {
        NoloLogger.errorByModule(TAG,"startScan ip ==> "+ip+"  port ==> "+port,"端口检测");
        // An empty ip returns before running is set or the receive thread starts, so nothing is
        // sent or reported.
        if(TextUtils.isEmpty(ip)){
            NoloLogger.errorByModule(TAG,"Ip地址为空，不扫描","端口检测");
            return;
        }
        running = true;
        receiveThread.start();
        if(scanExecutor != null){
            if (!scanExecutor.isShutdown()) {
                scanExecutor.shutdown();
            }
            scanExecutor = null;
        }
        // Each call builds a new one-thread executor after shutting down any previous one; the
        // probe runs once on it, not on a schedule.
        scanExecutor = Executors.newScheduledThreadPool(1);
        scanExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // Without network the task waits 10 s once, then sends anyway.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    try {
                        Thread.sleep(10000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // 创建数据包
                byte[] data = new byte[32];
                // 设置数据包的头部信息
                data[0] = 0x15;
                data[1] = 0x04;
                data[2] = 0x20;
                data[3] = 0x78;

                // 创建接收端地址
                InetAddress ip_ = null;
                try {
                    // A name lookup or parse failure lands in the catch below, which withdraws the
                    // timeout, so no result is reported.
                    ip_ = InetAddress.getByName(ip);
                    DatagramPacket packet = new DatagramPacket(data, data.length, ip_, port);
                    // The timeout is armed before the send and withdrawn if the send throws, so
                    // then neither true nor false is reported.
                    timeoutHandler.sendEmptyMessageDelayed(100,3000);
                    socket.send(packet);
                    NoloLogger.errorByModule(TAG,"发送成功","端口检测");

                } catch (Exception error) {
                    error.printStackTrace();
                    NoloLogger.errorByModule(TAG, "scanSocket 发送消息异常 ==> " + error.getMessage(),"端口检测");
                    if (timeoutHandler != null) {
                        timeoutHandler.removeMessages(100);
                    }
                }
            }
        });
    }
}
