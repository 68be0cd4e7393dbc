/*
 * Runs an embedded AndroidAsync HTTP server that passes static-file GET requests and incoming
 * websocket text to one listener, and it can push text to every connected websocket. The
 * constructor registers both routes, a(c_2) sets the listener, and a() starts listening on the
 * port. Requests and messages that arrive before a listener is set are not passed on.
 */
package cn.fennelia.godeye.monitor.e;

import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.http.WebSocket;
import com.koushikdutta.async.http.server.AsyncHttpServer;
import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;
import com.koushikdutta.async.http.server.HttpServerRequestCallback;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    private final int a;
    private c_2 d;

    private AsyncHttpServer b;
    private List<WebSocket> c;

    public a_2(int port) {
        a = port;
        b = new AsyncHttpServer();
        c = new ArrayList<>();
        // Web socket endpoint: tracks open sockets and forwards incoming text messages
        b.websocket("/refresh", new AsyncHttpServer.WebSocketRequestCallback() {
            @Override
            public void onConnected(final WebSocket socket, AsyncHttpServerRequest request) {
                // Open sockets are kept in c so that a(String) can reach them. The close callback
                // removes each one again.
                a_2.this.c.add(socket);
                socket.setClosedCallback(new CompletedCallback() {
                    @Override
                    public void onCompleted(Exception ex) {
                        a_2.this.c.remove(socket);
                    }
                });
                socket.setStringCallback(new WebSocket.StringCallback() {
                    @Override
                    public void onStringAvailable(String s) {
                        if (a_2.this.d != null) {
                            a_2.this.d.a(socket, s);
                        }
                    }
                });
            }
        });

        // Static resource requests are handed to the listener
        b.get("/.*(\\.html|\\.css|\\.js|\\.png|\\.jpg|\\.jpeg|\\.ico)", new HttpServerRequestCallback() {
            @Override
            public void onRequest(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
                // The route matches paths ending in the listed extensions, such as "/index.html"
                // or "/img/logo.png", but not "/api/data". With no listener set, nothing here
                // writes to the response.
                if (a_2.this.d != null) {
                    a_2.this.d.a(request, response);
                }
            }
        });

    }

    public void a(c_2 listener) {
        this.d = listener;
    }

    /**
     * Binds to the port given at construction. The routes are already in place by this point.
     */
    public void a() {
        b.listen(a);
    }


    /**
     * Sends the same text to each socket that is open at the time of the call.
     */
    public void a(String message) {
        for (WebSocket session : c) {
            session.send(message);
        }
    }


    public interface c_2 {
        void a(WebSocket webSocket, String message);

        void a(AsyncHttpServerRequest request, AsyncHttpServerResponse response);
    }
}
