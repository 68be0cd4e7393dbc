/*
 * A manual test screen for a multi-device firmware update. The begin button clears the on-screen
 * status and the run counters, then broadcasts the update_nrf action. A BroadcastReceiver is
 * registered in onCreate and unregistered in onDestroy. It takes five update actions: per-device
 * stage results, progress percent, whole-run outcomes, failure notices and a test action. Each one
 * updates shared fields (statusText, successCount, failCount, failLog) and copies them into
 * TextViews. The stage text assumes devices report in the order headset (mode 2), base station
 * (7), left hand (5), right hand (6).
 */
package com.belvonix.lorlavex.core.dprovider.bluetooth.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belvonix.lorlavex.core.base.BaseActivity;
import com.belvonix.lorlavex.core.log.NoloLogger;
import com.belvonix.lorlavex.core.utils.ToastUtils;
import com.belvonix.lorlavex.main.R;

import java.util.ArrayList;
import java.util.List;

public class TestUsbUpdateActivity extends BaseActivity {

    private static final String TAG=TestUsbUpdateActivity.class.getSimpleName();

    private Button                   oldUsbDeviceButton;
    private Button                   beginButton;
    private Button                   endButton;
    private TextView                 updateEdit;
    private TextView                 resultText;
    private Button                   handButton;
    private TextView                 updatesText;
    private TextView                 desText;
    List<String> strings=new ArrayList<>();

    /**
     * Holds the stage log for the current run. Each result broadcast appends to it, and the begin
     * button resets it to the opening headset-updating line.
     */
    String statusText="头盔更新中...";
    /**
     * successCount and failCount count whole-run outcomes from result.all broadcasts. The begin
     * button sets both back to zero.
     */
    private int successCount=0;
    private int failCount=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usb);
        try {
            IntentFilter filter=new IntentFilter();
            filter.addAction("com.ware.update.action.result");
            filter.addAction("com.ware.update.action.result.test");
            filter.addAction("com.ware.update.action.result.fail");
            filter.addAction("com.ware.update.action.result.all");
            filter.addAction("com.ware.update.action.percent");
            registerReceiver(updateReceiver,filter);
        } catch (Exception e) {
            Log.e(TAG,"registUsbReceiver: ",e );
        }
        initViews();
        setListeners();
    }

    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Mode picks the stage, and each appended line also names the next stage expected.
            // Result "1" prints success; any other value, including a missing extra, prints
            // failure. An unrecognised mode leaves statusText unchanged but still refreshes the
            // view.
            if (TextUtils.equals(action,"com.ware.update.action.result")){
                String mode = intent.getStringExtra("mode");
                String result = intent.getStringExtra("result");
                if (TextUtils.equals(mode,"2")){//头盔
                    statusText+="\n"+"头盔更新："+(TextUtils.equals(result,"1")?"成功":"失败")+"\n"+"基站更新中...";
                }else if (TextUtils.equals(mode,"7")){//基站
                    statusText+="\n"+"基站更新："+(TextUtils.equals(result,"1")?"成功":"失败")+"\n"+"左手更新中";
                }else if (TextUtils.equals(mode,"5")){//左手
                    statusText+="\n"+"左手更新："+(TextUtils.equals(result,"1")?"成功":"失败")+"\n"+"右手更新中...";
                }else if (TextUtils.equals(mode,"6")){//右手
                    statusText+="\n"+"右手更新："+(TextUtils.equals(result,"1")?"成功":"失败")+"\n"+"更新结束...";
                }
                // The receiver is registered without a handler, so onReceive already runs on the
                // main thread and runOnUiThread executes the Runnable at once.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateEdit.setText(statusText);
                    }
                });

            }else if (TextUtils.equals(action,"com.ware.update.action.percent")){
                // The percent is shown as the sender's string. A missing extra concatenates as the
                // text "null".
                String percent = intent.getStringExtra("percent");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        resultText.setText("更新进度： "+percent);
                    }
                });

            }else if (TextUtils.equals(action,"com.ware.update.action.result.all")){
                // A missing boolean extra defaults to false, so it counts as a failure.
                if (intent.getBooleanExtra("result",false)){
                    successCount++;
                }else{
                    failCount++;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updatesText.setText("成功次数："+successCount+"   "+"失败次数："+failCount);
                    }
                });
            }else if (TextUtils.equals(action,"com.ware.update.action.result.fail")){
                String mode = intent.getStringExtra("mode");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each fail broadcast appends one line with its mode. Nothing here clears
                        // failLog between runs.
                        failLog+="\n"+"收到了失败:mode = "+mode;
                        desText.setText(failLog);
                    }
                });
            }else if (TextUtils.equals(action,"com.ware.update.action.result.test")){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The test action replaces failLog outright, discarding any failure lines
                        // collected so far.
                        failLog="啊哈哈哈哈哈哈哈哈哈哈哈哈哈";
                        desText.setText(failLog);
                    }
                });
            }
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registerReceiver call in onCreate.
        unregisterReceiver(updateReceiver);
    }

    private void initViews() {
        oldUsbDeviceButton= findViewById(R.id.old_usb_device);
        beginButton= findViewById(R.id.begin);
        endButton= findViewById(R.id.end);
        updateEdit= findViewById(R.id.update_edit);
        resultText= findViewById(R.id.result);
        handButton= findViewById(R.id.hand);
        updatesText= findViewById(R.id.updates);
        desText= findViewById(R.id.des);
    }

    /**
     * Holds the accumulated failure text shown in desText. It is written only inside Runnables
     * posted to the UI thread.
     */
    private String failLog="";

    private void setListeners() {
        oldUsbDeviceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showToast(TestUsbUpdateActivity.this,"敬请期待...");
            }
        });

        beginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoloLogger.error(TAG, "tester:JNIMsg_begin点击");
                // statusText restarts here, so a new run shows only its own stage results.
                statusText="头盔更新中...";
                updateEdit.setText(statusText);
                // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach receivers in packages
                // that are in the stopped state.
                Intent intent=new Intent();
                intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                intent.setAction("com.belvonix.lorlavex.update_nrf");
                mContext.sendBroadcast(intent);
                // The counters are reset after sending, but the click and the receiver share the
                // main thread. Because of that, no result for the new run can be counted before
                // this reset.
                successCount=0;
                failCount=0;
            }
        });

        new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                statusText="头盔更新中...";
                updateEdit.setText(statusText);
                Intent intent=new Intent();
                intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                intent.setAction("com.belvonix.lorlavex.update_nrf");
                mContext.sendBroadcast(intent);
            }
        };

        // The hand button only writes a log line and starts nothing.
        handButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoloLogger.error(TAG, "tester:JNIMsg_begin点击");

            }
        });

        endButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                    }
                }).start();
            }
        });
    }
}
