/*
 * Process-wide HTTP server that routes incoming requests to registered handlers. startMonitoring
 * sets running and runs an accept loop on the cached pool. Each connection is parsed on its own
 * pool thread into an HttpRequest, given to every matching handler, then closed. stopMonitoring
 * clears running and closes the listening socket, which unblocks accept and ends the loop.
 * addListener stores the one listener that PCCommandHandler passes on.
 */
package com.belvonix.lorlavex.network.httpServer;

import android.content.Context;
import android.util.Log;

import com.belvonix.lorlavex.core.callback.HttpMonitorListener;
import com.belvonix.lorlavex.core.config.UrlConfig;
import com.belvonix.lorlavex.core.device.HttpMonitor;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SimpleHttpServer implements HttpMonitor {
    private static SimpleHttpServer instance;
    private ServerConfig config;
    private ServerSocket serverSocket;
    private ExecutorService executor;
    private Set<HttpHandler> handlers;
    private boolean running;
    String tag = "SimpleHttpServer";
    HttpMonitorListener monitorListener;

    Context context;

    private SimpleHttpServer(Context context) {
        ServerConfig config = new ServerConfig();
        // A run may set the port with -Dpc.http.port.
        config.setPort(Integer.getInteger("pc.http.port", UrlConfig.port));
        config.onPortChange(UrlConfig.limit);
        this.context=context;
        this.config = config;
        // The pool grows as needed, so the accept loop and every connection each get a thread.
        executor = Executors.newCachedThreadPool();
        handlers = new HashSet<>();
        registerHandlers();
    }

    private void acceptLoop() {
        Log.i(tag, "doProSync");
        try {
            InetSocketAddress socketAddress = new InetSocketAddress(config.getPort());
            // stopListening nulls the socket, so a later start binds afresh; address reuse is set
            // before bind so the port can be rebound soon after a close.
            if (serverSocket == null) {
                serverSocket = new ServerSocket();
                serverSocket.setReuseAddress(true);
                serverSocket.bind(socketAddress);
            }
            // running is checked only after accept returns; a stop closes the socket, accept
            // throws, and the catch below ends the loop.
            while (running) {
                final Socket socket = serverSocket.accept();
                executor.submit(new Runnable() {
                    public void run() {
                        handleConnection(socket);
                    }
                });
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    private void registerHandlers() {
        addHandler(new HeartBeatHandler(context,this));
        addHandler(new PCCommandHandler(context,this));
    }
    private void startListening() {
        running = true;
        executor.submit(new Runnable() {
            public void run() {
                acceptLoop();
            }
        });
    }
    private void stopListening() {
        // A second stop, or one before any start, does nothing.
        if (!running) return;
        running = false;
        try {
            serverSocket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        serverSocket = null;
    }

    public void setMonitorListener(HttpMonitorListener monitorListener) {
        this.monitorListener = monitorListener;
    }

    @Override
    public void stopMonitoring() {
        stopListening();
    }

    /**
     * Only the context from the first call is kept; later callers get the same instance.
     */
    public static SimpleHttpServer getInstance(Context context) {
        if (instance == null) {
            synchronized (SimpleHttpServer.class) {
                if (instance == null) {
                    instance = new SimpleHttpServer(context);
                }
            }
        }
        return instance;
    }
    public void addHandler(HttpHandler handler) {
        handlers.add(handler);
    }
    private void handleConnection(Socket socket) {
        final HttpRequest httpRequest = new HttpRequest();
        try {
            httpRequest.setSocket(socket);
            InputStream input = socket.getInputStream();
            String uri = null;
            String headerLine = HttpUtils.readLine(input);
            // "POST /microservice/pccommand HTTP/1.1\r\n" gives method "POST" and uri
            // "/microservice/pccommand".
            httpRequest.setMethod(headerLine.split(" ")[0]);
            uri = headerLine.split(" ")[1];
            // Headers end at a bare CRLF or end of stream; a line without ": " is skipped, and
            // each value keeps its trailing CRLF.
            while ((headerLine = HttpUtils.readLine(input)) != null) {
                if (headerLine.equals("\r\n")) {
                    break;
                }
                String[] split = headerLine.split(": ");
                if (split.length > 1) {
                    httpRequest.putHeader(split[0], split[1]);
                }
            }
            // The two registered prefixes cannot both match one URI, so at most one of them
            // handles a request.
            for (HttpHandler handler : handlers) {
                if (handler.matches(uri)) {
                    handler.handle(uri, httpRequest);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void startMonitoring() {
        startListening();
    }

    @Override
    public void addListener(HttpMonitorListener httpMonitorListener) {
        // Replaces the current listener.
        setMonitorListener(httpMonitorListener);
    }
}
