package com.belvonix.lorlavex.core.dispatch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;
import com.belvonix.lorlavex.core.base.NoloApplicationLike;
import com.belvonix.lorlavex.core.bean.PCInfo;
import com.belvonix.lorlavex.core.bean.network.PCCommand;
import com.belvonix.lorlavex.core.bean.network.PCCommandParamBean;
import com.belvonix.lorlavex.core.callback.HttpMonitorListener;
import com.belvonix.lorlavex.core.log.NoloLogger;
import com.belvonix.lorlavex.core.utils.ClickThrottle;
import com.belvonix.lorlavex.network.httpServer.HttpRequest;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.Socket;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("LongLogTag")
public class DataDispatcher {
    private final NoloApplicationLike appLike = NoloApplicationLike.getAppAgency();

    public DataDispatcher(Context mContext) {
    }

    public void dispatchDataSocket(String data, HttpRequest httpRequest, HttpMonitorListener httpMonitorListener) throws Exception {
        Socket socket = httpRequest.getSocket();
        String ip = socket.getInetAddress().getHostAddress();
        int port = socket.getPort();
        Log.d("ConnectService.DataDispatch", "dispatchDataSocket: ");
        // Type 2: the reply is written as plain text on the request's own socket.
        DispatchTarget target = new DispatchTarget(2);
        target.setSocket(socket);

        dispatchData(target, data, ip, port, httpMonitorListener);
    }

    /**
     * Writes only a status line, a blank line and the body, with no headers. The socket is not
     * closed here.
     */
    private void writeHttpResponse(Socket socket, String content) throws IOException {
        OutputStream outputStream = socket.getOutputStream();
        PrintWriter printWriter = new PrintWriter(outputStream);
        printWriter.println("HTTP/1.1 200 OK");
        printWriter.println();
        printWriter.println(content);
        printWriter.flush();
    }

    public void sendResponse(DispatchTarget target, String content) {
        AsyncHttpServerResponse response = null;
        Socket socket = null;
        // Any type other than 1 or 2 leaves both null, so nothing is sent.
        if (1 == target.type) {
            response = target.getResponse();
        } else if (2 == target.type) {
            socket = target.getSocket();
        }
        if (response != null) {
            response.send(content);
        }

        if (socket != null) {
            try {
                writeHttpResponse(socket, content);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void sendDefaultResponse(DispatchTarget taget) {
        AsyncHttpServerResponse response = null;
        Socket socket = null;
        if (1 == taget.type) {
            response = taget.getResponse();
        } else if (2 == taget.type) {
            socket = taget.getSocket();
        }

        JSONObject result = new JSONObject();
        try {
            result.put("responseCode", "0000");
            result.put("responseResult", "5555");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (response != null) {
            response.send(result);
        }

        if (socket != null) {
            try {
                writeHttpResponse(socket, result.toString());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true for a throttled request, PcAudioConfig and PcGamelist, and false otherwise.
     * Malformed JSON makes Gson throw out of this method. Empty input gives null, and the data is
     * echoed back.
     */
    public boolean dispatchData(DispatchTarget target, String data, String ip, int port, HttpMonitorListener httpMonitorListener) {
        PCCommand pcCommand = new Gson().fromJson(data, PCCommand.class);
        if (pcCommand != null) {
            NoloLogger.debug("ConnectService.DataDispatch", "dispatchData: --------->" + pcCommand.getCommandType());
            if ("PcStartALVR".equals(pcCommand.getCommandType())) {
                // A request that comes too quickly gets the busy reply and returns without calling
                // the listener.
                if (ClickThrottle.isFastClick()) {
                    Log.d("ConnectService.DataDispatch", "onPCrequestConnect: PC端快速点击了");
                    JSONObject result = new JSONObject();
                    try {
                        result.put("responseCode", "1111");
                        result.put("responseResult", "Allinone_Busy");
                        result.put("responseResultDes", "您点击太快了，服务器忙");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    sendResponse(target, result.toString());
                    return true;
                } else {
                    String commandParam = pcCommand.getCommandParam();
                    PCCommandParamBean pcCommandParamBean = null;
                    try {
                        // A bad parameter string leaves the bean null, which falls through to the
                        // normal connect path below.
                        pcCommandParamBean = new Gson().fromJson(commandParam, PCCommandParamBean.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    // When isReconnect is 1, the app connects back to the sender's address on port
                    // 22791 and answers at once. The listener is not called.
                    if (pcCommandParamBean != null && pcCommandParamBean.getIsReconnect() == 1) {
                        Log.d("ConnectService.DataDispatch", "dispatchData: 重连");
                        Log.d("ConnectService.DataDispatch", "dispatchData: app.targetIP=" + ip);
                        if (!TextUtils.isEmpty(ip)) {
                            appLike.requestConnectPc(ip, 22791,pcCommandParamBean.getPcName());
                        }
                        JSONObject result = new JSONObject();
                        try {
                            result.put("responseCode", "0000");
                            result.put("responseResult", "Allinone_TCP_try_again");
                            result.put("responseResultDes", "一体机接收到指令，马上重连tcp");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        sendResponse(target, result.toString());
                    } else {
                        Log.d("ConnectService.DataDispatch", "working: commandParam" + commandParam);
                        if (httpMonitorListener != null) {
                            // The port is the remote socket's source port, turned into a string.
                            PCInfo pcInfo = new PCInfo(ip, port + "");
                            if (pcCommandParamBean != null) {
                                pcInfo.setPcName(pcCommandParamBean.getPcName());
                            }
                            httpMonitorListener.onPCrequestConnect(pcInfo, target);
                        }
                    }
                    return false;
                }
            }
            // This is not an else-if. The PcStartALVR branch always returns, so only other command
            // types get here.
            if ("PcFinishALVR".equals(pcCommand.getCommandType())) {
                if (ClickThrottle.isFastClick()) {
                    Log.d("ConnectService.DataDispatch", "onPCrequestConnect: PC端快速点击了");
                    JSONObject result = new JSONObject();
                    try {
                        result.put("responseCode", "1111");
                        result.put("responseResult", "Allinone_Busy");
                        result.put("responseResultDes", "您点击太快了，服务器忙");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    sendResponse(target, result.toString());
                    return true;
                }
                if (httpMonitorListener != null) {
                    httpMonitorListener.onPCrequestDisConnect(new PCInfo(ip, port + ""), target);
                }
            } else {
                if ("PcAudioConfig".equals(pcCommand.getCommandType())) {
                    return true;
                } else if ("PcGamelist".equals(pcCommand.getCommandType())) {
                    Log.d("ConnectService.DataDispatch", "onRequest: --->" + data);
                    return true;
                } else {
                    // Unrecognised command types get their request body echoed back unchanged.
                    sendResponse(target, data);
                }
            }
        } else {
            sendResponse(target, data);
        }
        return false;
    }

    /**
     * response has no setter in this class, so a type 1 target built here carries a null response.
     */
    public static class DispatchTarget {
        private int type;
        private AsyncHttpServerResponse response;
        private Socket socket;

        public DispatchTarget(int type) {
            this.type = type;
        }

        public Socket getSocket() {
            return this.socket;
        }

        public AsyncHttpServerResponse getResponse() {
            return this.response;
        }

        public void setSocket(Socket socket) {
            this.socket = socket;
        }
    }
}
