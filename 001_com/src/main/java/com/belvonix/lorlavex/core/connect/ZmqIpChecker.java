package com.belvonix.lorlavex.core.connect;

import android.content.Context;

import com.belvonix.lorlavex.core.log.NoloLogger;
import com.belvonix.lorlavex.core.utils.IpUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONException;
import org.json.JSONObject;
import org.zeromq.SocketType;
import org.zeromq.ZContext;
import org.zeromq.ZMQ;

public class ZmqIpChecker {

    private static final String LOG_TAG = ZmqIpChecker.class.getSimpleName()+"ZMQ检测";
    private ZContext zmqContext;
    private ZMQ.Socket reqSocket;
    private ZMQ.Poller poller;
    private String address;
    private String ip;
    private Context context;
    private ZmqResultListener listener;
    private ScheduledExecutorService executor;

    public interface ZmqResultListener{
        void onResult(boolean success,String ip,String result);
    }

    public ZmqIpChecker(String ip,Context context) {
        this.ip = ip;
        // Built once from the constructor ip, so every check from this instance targets the same
        // endpoint.
        this.address = "tcp://" + ip + ":" + ZmqEngine.pcPort();
        this.context = context;
    }

    /**
     * Sends this device's own address, as returned by IpUtils, under body.ip, with version 2 and
     * messageType "0003". If a put fails, the exception is printed and the partly filled object is
     * still sent.
     */
    private String buildRequestBody() {
        JSONObject result = new JSONObject();
        JSONObject body = new JSONObject();
        try {
            body.put("ip", IpUtils.getIpAddress(context));

            result.put("version", 2);
            result.put("messageType", "0003");
            result.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    public void startCheck(){
        if(executor!= null){
            if (!executor.isShutdown()) {
                executor.shutdown();
            }
            executor = null;
        }
        // Kept in a local so finish shuts down this task's executor even if a later startCheck has
        // replaced the field.
        final ScheduledExecutorService taskExecutor = Executors.newScheduledThreadPool(1);
        executor = taskExecutor;
        taskExecutor.submit(new Runnable() {
            @Override
            public void run() {
                NoloLogger.debugByModule(LOG_TAG,"startCheckZmq ip ==> "+ip,"端口检测");
                final ZContext taskContext = new ZContext();
                final ZMQ.Socket taskSocket = taskContext.createSocket(SocketType.REQ);
                zmqContext = taskContext;
                reqSocket = taskSocket;
                // Linger 0 makes close drop any unsent message instead of waiting to deliver it.
                taskSocket.setLinger(0);
                final ZMQ.Poller taskPoller = taskContext.createPoller(1);
                poller = taskPoller;
                // Registering the socket for POLLIN lets poll wait for a reply with a time limit
                // instead of blocking in recv.
                taskPoller.register(taskSocket, ZMQ.Poller.POLLIN);

                try {
                    // A connect failure is only logged; the send below is still attempted and its
                    // outcome decides the result.
                    boolean connect = taskSocket.connect(address);
                    NoloLogger.debugByModule(LOG_TAG, "zmq连接 result ==> " + connect,"端口检测");
                }catch (Exception e){
                    NoloLogger.errorByModule(LOG_TAG, "zmq连接发生异常 ==> " + e.getMessage(),"端口检测");
                }

                try {
                    // Flag 1 is ZeroMQ's don't-wait flag, so the send does not block if the
                    // message cannot be queued.
                    taskSocket.send(buildRequestBody().getBytes(ZMQ.CHARSET), 1);

                    int timeout = 10000;
                    // poll returns how many registered sockets are ready; 0 means no reply arrived
                    // within 10000 ms.
                    int event = taskPoller.poll(timeout);
                    if (event == 0) {
                        // 读超时,关闭socket
                        if(listener != null){
                            listener.onResult(false,ip,"time out ip : "+ip);
                        }
                        finish(taskContext, taskSocket, taskExecutor);
                        return;
                    }
                    // recv(0) would block, but poll has already reported the socket readable.
                    byte[] reply = taskSocket.recv(0);
                    String response = new String(reply, ZMQ.CHARSET);
                    NoloLogger.debugByModule(LOG_TAG, "接收到结果 ==> " + response + " ip ==> " + ip,"端口检测");

                    if(listener != null){
                        listener.onResult(true,ip,response);
                    }

                    // If sending or receiving throws, the error is logged, the listener gets a
                    // failed result and this check's resources are closed.
                    finish(taskContext, taskSocket, taskExecutor);
                } catch (Exception e) {
                    NoloLogger.errorByModule(LOG_TAG, "zmq发送消息发生异常 ==> " + e.getMessage(),"端口检测");
                    if(listener != null){
                        listener.onResult(false,ip,"error ip : "+ip+" "+e.getMessage());
                    }
                    finish(taskContext, taskSocket, taskExecutor);
                }
            }
        });
    }

    private void finish(ZContext taskContext, ZMQ.Socket taskSocket, ScheduledExecutorService taskExecutor) {
        // reqSocket is cleared only while it still holds this task's socket. A later stop then
        // skips closing it again, and a newer check's socket is left alone.
        if (reqSocket == taskSocket) {
            reqSocket = null;
        }
        taskSocket.close();
        taskContext.close();
        taskExecutor.shutdown();
        NoloLogger.errorByModule(LOG_TAG,"断开ZMQ连接 ip ==> "+ip,"端口检测");
    }

    /**
     * Closes the socket and context of the latest check and shuts down its executor. shutdown()
     * lets the current task finish. A second call skips the socket block because reqSocket is null.
     */
    public void stop(){
        if (reqSocket != null){
            reqSocket.disconnect(address);
            reqSocket.close();
            reqSocket = null;
            zmqContext.close();
            NoloLogger.errorByModule(LOG_TAG,"断开ZMQ连接 ip ==> "+ip,"端口检测");
        }
        if(executor != null){
            executor.shutdown();
            executor = null;
        }
    }

    /**
     * The listener is called on the executor thread, not the caller's thread.
     */
    public void setListener(ZmqResultListener listener) {
        this.listener = listener;
    }
}
