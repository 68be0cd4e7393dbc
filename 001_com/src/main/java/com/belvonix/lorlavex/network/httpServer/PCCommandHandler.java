/*
 * Answers requests whose URI starts with the pccommand path. A POST body is read by its declared
 * length and passed, with the request and the server's current monitor listener, to
 * DataDispatcher. Any other method gets a fixed plain 200 reply. The server closes the socket
 * after handle returns.
 */
package com.belvonix.lorlavex.network.httpServer;

import android.content.Context;
import android.util.Log;

import com.belvonix.lorlavex.core.dispatch.DataDispatcher;

import java.io.OutputStream;
import java.io.PrintWriter;

public class PCCommandHandler implements HttpHandler {
    private String path="/microservice/pccommand";
    String tag = "PCCommandHandler";
    private Context context;
    SimpleHttpServer server;

    public PCCommandHandler(Context context,SimpleHttpServer simpleHttpServer) {
        this.context=context;
        server=simpleHttpServer;
    }

    @Override
    public boolean matches(String uri) {
        return uri.startsWith(path);
    }
    @Override
    public void handle(final String requestURI, final HttpRequest request) throws Exception {
        Log.i("PCCommandHandler", "http 4 body "+
                " type="+request.getMethod()+"  uri ="+ requestURI);
        if ("GET".equals(request.getMethod())) {
            Log.d(tag, "postHandle: 不支持GET请求");

        } else if ("POST".equals(request.getMethod())) {

            // Same header fallback as the heartbeat handler: exact key first, then lowercase, else
            // 0; values are trimmed to drop the stored CRLF.
            long contentLength=0;
            try {
                contentLength = Long.parseLong(request.getHeader("Content-Length").trim());
            } catch (Exception e) {
                String lengthHeader = request.getHeader("content-length");
                contentLength = lengthHeader == null ? 0 : Long.parseLong(lengthHeader.trim());
            }
            String data =HttpUtils.readBody(request.getSocket().getInputStream(),contentLength);
            DataDispatcher dataDispatcher = new DataDispatcher(context);
            // The listener is whatever addListener last set on the server, or null if none was
            // set; the request gives the dispatcher the socket to answer on.
            dataDispatcher.dispatchDataSocket(data,request,server.monitorListener);
            Log.i(tag, "data  ="+data );
            return;
        } else if ("HEAD".equals(request.getMethod())) {
        }

        // Reached for GET, HEAD and any other non-POST method.
        OutputStream out = request.getSocket().getOutputStream();
        PrintWriter pw = new PrintWriter(out);
        pw.println("HTTP/1.1 200 OK");
        pw.println();
        pw.println("from result handle");
        pw.flush();
    }
}
