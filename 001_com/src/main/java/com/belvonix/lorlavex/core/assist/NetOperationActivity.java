/*
 * Pings a typed host and streams the command output into a text view, and can also hand a valid IP
 * to the application's flow screen. A click disables the button, clears the accumulated text and
 * launches the system ping command. A single-thread executor then reads the process output and
 * posts each line to a main-looper handler as message 100. When reading ends it posts message 200,
 * which restores the button. The resultText, pinging and executor fields are shared between the
 * click handler, the reader thread and onDestroy.
 */
package com.belvonix.lorlavex.core.assist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v7.app.AppCompatActivity;

import com.belvonix.lorlavex.core.base.NoloApplicationLike;
import com.belvonix.lorlavex.core.log.NoloLogger;
import com.belvonix.lorlavex.core.utils.ToastUtils;
import com.belvonix.lorlavex.main.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import com.belvonix.lorlavex.core.utils.IpValidator;

public class NetOperationActivity extends AppCompatActivity {
    private static final String TAG = NetOperationActivity.class.getSimpleName();
    private NoloApplicationLike appLike;
    private EditText ipEdit;
    private TextView resultView;
    private Button pingButton;
    /**
     * Holds the latest ping process and is replaced on every start.
     */
    private Process pingProcess;
    /**
     * Recreated for each ping and shut down in onDestroy.
     */
    private ScheduledExecutorService executor;
    private String targetIp;
    /**
     * Reset to empty on each click before any message 100 can arrive, so the handler never appends
     * to an unset value.
     */
    private String resultText;
    /**
     * Bound to the main looper, so view updates from reader-thread lines happen on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    String text = (String) msg.obj;
                    NoloLogger.error(TAG, "handler rec ==> " + text);
                    // A newline goes only between lines: after a reset "PING ..." is stored as is,
                    // and the next line becomes "PING ...\n64 bytes ...".
                    resultText += TextUtils.isEmpty(resultText) ? "" : "\n";
                    resultText += text;
                    resultView.setText(resultText);
                    break;
                case 200:
                    // Undoes the disabling done on click so another ping can be started.
                    pingButton.setClickable(true);
                    pingButton.setText("ping");
                    break;
            }
        }
    };
    /**
     * Set true before the reader starts and false after it finishes; the reader loop breaks when
     * it is false.
     */
    private boolean pinging = false;

    public void capturePhoto(View view) {
    }

    public void goFlow(View view) {
        String ip = ipEdit.getText().toString();
        boolean valid = IpValidator.isValidIp(ip);
        if (valid) {
            // Only input that IpValidator accepts reaches the flow screen; anything else gets a
            // toast and a debug log.
            appLike.starFlowActivity(ip);
        } else {
            Toast.makeText(this, "请输入正确的ip", Toast.LENGTH_SHORT).show();
            NoloLogger.debug(TAG, "goFlow: 请输入正确的ip，当前为：" + ip);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched before the layout is set so goFlow can use it.
        appLike = NoloApplicationLike.getAppAgency();
        setContentView(R.layout.activity_net_operation);
        ipEdit = findViewById(R.id.ping_edit);
        resultView = findViewById(R.id.ping_result);
        pingButton = findViewById(R.id.ping_btn);
        TextView divideView = findViewById(R.id.divide_01);
        Intent intent = getIntent();
        // The field is filled only when the launch intent has a "params" extra (Unity's network
        // tool sends one). PingBroadCastReceive sends none, so the field starts empty from there.
        if (intent.hasExtra("params")) {
            targetIp = intent.getStringExtra("params");
            ipEdit.setText(targetIp);
        }
        pingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ip = ipEdit.getText().toString();
                // Empty input shows a toast and returns with the button still clickable, and no
                // process is started.
                if (TextUtils.isEmpty(ip)) {
                    ToastUtils.showToast(NetOperationActivity.this, "请输入Ip地址");
                    return;
                }
                resultText = "";
                // The button stays unclickable until message 200, so taps during a run cannot
                // start an overlapping ping.
                pingButton.setClickable(false);
                pingButton.setText("进行中...");
                startPing(ip);
            }
        });
    }

    /**
     * 释放资源
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdown stops new tasks but lets a reader task already running finish.
        if (executor != null && !executor.isShutdown()) {
            executor.shutdown();
            executor = null;
        }
        // Drops queued output lines so they are not applied to the views after destroy.
        if (handler != null && handler.hasMessages(100)) {
            handler.removeMessages(100);
        }
    }

    private void startPing(String targetIp) {
        String[] cmd = {"ping", "-c", String.valueOf(4), targetIp.trim()};
        try {
            // The argument array runs ping without shell parsing; if launching fails, the
            // exception is only logged.
            pingProcess = Runtime.getRuntime().exec(cmd);
            readPingOutput(pingProcess);
        } catch (Exception ex) {
            NoloLogger.error(TAG, "Ping过程中出现异常 ==> " + ex.getMessage());
        }
    }

    private void readPingOutput(final Process pingProcess) {
        final BufferedReader inputStream = new BufferedReader(new InputStreamReader(pingProcess.getInputStream()));
        final BufferedReader errorStream = new BufferedReader(new InputStreamReader(pingProcess.getErrorStream()));
        pinging = true;
        // Any earlier executor is shut down and dropped before a new single-thread one is made for
        // this run.
        if (executor != null) {
            if (!executor.isShutdown()) {
                executor.shutdown();
            }
            executor = null;
        }
        executor = Executors.newScheduledThreadPool(1);
        executor.submit(new Runnable() {
            @Override
            public void run() {
                String tmp1 = null;
                String tmp2 = null;
                try {
                    while (true) {
                        // The error stream is read only after standard output returns null. The
                        // loop ends once both streams report end.
                        if (!((tmp1 = inputStream.readLine()) == null && (tmp2 = errorStream.readLine()) == null)) {
                            if (!pinging) break;
                            Message message = new Message();
                            if (tmp1 != null) {
                                message.what = 100;
                                message.obj = tmp1;
                                handler.sendMessage(message);
                                NoloLogger.debug(TAG, "Ping tmp1 = " + tmp1);
                            }
                            if (tmp2 != null) {
                                message.what = 100;
                                message.obj = tmp2;
                                handler.sendMessage(message);
                                NoloLogger.debug(TAG, "Ping tmp2 = " + tmp2);
                            }
                        } else {
                            break;
                        }
                    }
                    inputStream.close();
                    errorStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                NoloLogger.error(TAG, "Ping结束");
                // Message 200 is delayed by 500 ms, so the button comes back half a second after
                // reading stops.
                handler.sendEmptyMessageDelayed(200, 500);
                pinging = false;
            }
        });
    }
}
