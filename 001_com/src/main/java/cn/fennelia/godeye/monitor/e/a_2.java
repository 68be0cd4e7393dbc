package cn.fennelia.godeye.monitor.e;

import com.koushikdutta.async.http.f_2;
import com.koushikdutta.async.http.server.b_2;
import com.koushikdutta.async.http.server.d_2;
import com.koushikdutta.async.http.server.h;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    private final int a;
    private c_2 d;

    private com.koushikdutta.async.http.server.a_2 b;
    private List<f_2> c;

    public a_2(int port) {
        a = port;
        b = new com.koushikdutta.async.http.server.a_2();
        c = new ArrayList<>();
        // Web socket endpoint: tracks open sockets and forwards incoming text messages
        b.a("/refresh", new com.koushikdutta.async.http.server.a_2.b_2() {
            @Override
            public void a(final f_2 socket, b_2 request) {
                a_2.this.c.add(socket);
                socket.b(new com.koushikdutta.async.w.a_2() {
                    @Override
                    public void onCompleted(Exception ex) {
                        a_2.this.c.remove(socket);
                    }
                });
                socket.a(new f_2.c_2() {
                    @Override
                    public void a(String s) {
                        if (a_2.this.d != null) {
                            a_2.this.d.a(socket, s);
                        }
                    }
                });
            }
        });

        // Static resource requests are handed to the listener
        b.a("/.*[(.html)|(.css)|(.js)|(.png)|(.jpg)|(.jpeg)|(.ico)]", new h() {
            @Override
            public void a(b_2 request, d_2 response) {
                if (a_2.this.d != null) {
                    a_2.this.d.a(request, response);
                }
            }
        });

    }

    public void a(c_2 listener) {
        this.d = listener;
    }

    public void a() {
        b.a(a);
    }


    public void a(String message) {
        for (f_2 session : c) {
            session.send(message);
        }
    }


    public interface c_2 {
        void a(f_2 webSocket, String message);

        void a(b_2 request, d_2 response);
    }
}
