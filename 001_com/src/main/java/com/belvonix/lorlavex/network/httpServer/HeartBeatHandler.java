/*
 * Answers requests whose URI starts with the heartbeat path on the shared HTTP server. A POST has
 * its body read by its declared length and the socket handed to DataDispatcher to reply. Any other
 * method gets a fixed plain 200 response. SimpleHttpServer closes the socket once handle returns.
 */
package com.belvonix.lorlavex.network.httpServer;

import android.content.Context;
import android.util.Log;

import com.belvonix.lorlavex.core.dispatch.DataDispatcher;
import com.belvonix.lorlavex.core.dispatch.DataDispatcher.DispatchTarget;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.Socket;

public class HeartBeatHandler implements HttpHandler {
    private String path = "/microservice/heartbeat";
    String tag = "HeartBeatHandler";
    private Context context;

    public HeartBeatHandler(Context context,SimpleHttpServer simpleHttpServer) {
        this.context=context;
    }

    @Override
    public boolean matches(String uri) {
        return uri.startsWith(path);
    }
    @Override
    public void handle(String requestURI, HttpRequest request) throws IOException {
        Socket socket = request.getSocket();
        // A request without a socket gets no reply at all.
        if (socket==null){
            return;
        }
        if ("GET".equals(request.getMethod())) {
            Log.d(tag, "postHandle: 不支持GET请求");
        } else if ("POST".equals(request.getMethod())) {
            // The exact "Content-Length" key is tried first; a missing key throws on trim and
            // falls back to the lowercase key, and with neither present the length is 0, so the
            // body read is empty.
            long contentLength=0;
            try {
                // Stored header values keep the line's trailing CRLF, so trim is required:
                // "12\r\n" becomes 12.
                contentLength = Long.parseLong(request.getHeader("Content-Length").trim());
            } catch (Exception e) {
                String lengthHeader = request.getHeader("content-length");
                contentLength = lengthHeader == null ? 0 : Long.parseLong(lengthHeader.trim());
            }
            // This blocks until contentLength bytes arrive or the stream ends.
            String data =HttpUtils.readBody(socket.getInputStream(),contentLength);
            DispatchTarget target = new DispatchTarget(2);
            target.setSocket(socket);
            new DataDispatcher(context.getApplicationContext()).sendDefaultResponse(target);
            Log.i(tag, "data  ="+data );
            return;
        } else if ("HEAD".equals(request.getMethod())) {
        }

        // GET and HEAD, like any unrecognised method, fall through to this reply, while POST has
        // already returned.
        OutputStream out = socket.getOutputStream();
        PrintWriter pw = new PrintWriter(out);
        pw.println("HTTP/1.1 200 OK");
        pw.println();
        pw.println("from result handle");
        pw.flush();
    }

}
