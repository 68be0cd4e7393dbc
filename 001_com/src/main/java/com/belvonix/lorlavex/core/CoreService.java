/*
 * Abstract service base that feeds bytes read by TransmissionProxy into NDataProvider and exposes
 * pose, controller state, battery and version queries by device type. onCreate initialises the
 * device provider, registers for EventBus, for DP flavors adds home-key and screen listeners,
 * starts transmission on the thread pool and, for some channels, goes foreground; onDestroy undoes
 * this when the list is empty. coreServiceList is an instance field, so each service's list holds
 * only itself and both size checks pass for every instance. EventBus Labeled events drive connect,
 * disconnect and enable state on the proxy; subclasses supply startForegroundWork.
 */
package com.belvonix.lorlavex.core;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.RemoteException;
import android.util.Log;

import android.support.v4.app.NotificationCompat;

import com.belvonix.bean.NControllerState;
import com.belvonix.bean.NTrackedDevicePose;
import com.belvonix.lorlavex.core.base.NoloApplicationLike;
import com.belvonix.lorlavex.core.ble.NDataProvider;
import com.belvonix.lorlavex.core.callback.TransmissionListener;
import com.belvonix.lorlavex.core.connect.TransmissionProxy;
import com.belvonix.lorlavex.core.log.NoloLogger;
import com.belvonix.lorlavex.core.monitor.TcScreenObserver;
import com.belvonix.lorlavex.main.R;

import d.b.a.values.IntHolder;
import d.b.a.values.Labeled;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class CoreService extends Service implements TcScreenObserver.ScreenStateListener, TransmissionListener {
    /**
     * Assigned only in the setup branch of onCreate; onDestroy reads its flavorMateData, so
     * teardown depends on that branch having run.
     */
    public NoloApplicationLike appAgency;

    /**
     * Fetched on every onCreate from NDataProvider.getInstance with the application.
     */
    public NDataProvider deviceManager;
    /**
     * Created only for DP flavors and only when still null.
     */
    TcScreenObserver screenObserver;

    public List<CoreService> coreServiceList = new LinkedList<>();
    /**
     * Static, so one receiver instance is shared by every service instance.
     */
    private static HomeWatcherReceiver homeWatcher;

    @Override
    public void onCreate() {
        super.onCreate();
        coreServiceList.add(this);
        Log.d("NoloService",getClass().getSimpleName() + "|onCreate() executed coreServiceList.size()=" + coreServiceList.size());

        deviceManager = NDataProvider.getInstance(getApplication());

        // Setup runs only while this list holds exactly one entry, the service just added.
        if (coreServiceList.size() == 1) {
            appAgency = NoloApplicationLike.getAppAgency();
            // The isRegistered check keeps this subscriber from being registered with EventBus
            // twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            NoloLogger.error("NoloService","nDataProvider初始化");
            Log.e("NoloService","usb init 01");
            deviceManager.init();

            // Only the exact strings "DP" and "dp" enable the home-key and screen listeners;
            // onDestroy uses the same test to remove them.
            if ("DP".equals(appAgency.flavorMateData) || "dp".equals(appAgency.flavorMateData)) {
                registerHomeWatcher(getApplicationContext());
                if (screenObserver == null) {
                    screenObserver = new TcScreenObserver(this, this);
                    screenObserver.register();
                }
            }

            // Runs off the main thread; initTransmission sets the listener before startReading so
            // the first bytes read already reach onDataDispatch.
            appAgency.mThreadPool.submit(new Runnable() {
                @Override
                public void run() {
                    initTransmission();
                }
            });
            // Foreground mode needs needForeground and one of three channel names; any other
            // channel skips it.
            if(appAgency.needForeground && ("Server".equals(appAgency.qudao) || "NOLOCardBoard".equals(appAgency.qudao) || "NOLOCardBoardTELECOM".equals(appAgency.qudao))){
                startForegroundWork();
            }
        }
    }


    /**
     * Raw bytes from the transmission listener go unchanged to the device provider.
     */
    @Override
    public void onDataDispatch(byte[] data) {
        deviceManager.onDataDispatch(data);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        coreServiceList.remove(this);
        Log.d("NoloService",getClass().getSimpleName() + "onDestroy() executed coreServiceList.size()=" + coreServiceList.size());
        // Teardown runs only once the list is empty: DP listeners are removed, the proxy
        // disconnects and the EventBus subscription ends.
        if (coreServiceList.size() == 0) {
            if ("DP".equals(appAgency.flavorMateData) || "dp".equals(appAgency.flavorMateData)) {
                unregisterHomeWatcher(getApplicationContext());
                if (screenObserver != null)
                    screenObserver.unregister();
            }
            stopTransmission();

            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }


    private void initTransmission() {
        TransmissionProxy.getInstance(getApplicationContext()).setTransmissionListener(this);
        TransmissionProxy.getInstance(getApplicationContext()).startReading();
    }

    public void stopTransmission() {
        TransmissionProxy.getInstance(getApplicationContext()).disconnect();
    }


    /**
     * A transmission exception resets the device through the provider.
     */
    @Override
    public void onException() {
        NoloLogger.error("NoloService","记录2:-----" + Thread.currentThread().getName());
        Log.e("NoloService","usb iniEnv01");
        deviceManager.resetDevice();
    }

    public int getElectricity(int deviceType) {
        return deviceManager.getElectricityByDeviceType(deviceType);
    }


    public int getElectricityValue(int deviceType) {
        return deviceManager.getElectricityValueByDeviceType(deviceType);
    }

    public String getSoftwareVersion(int deviceType) throws RemoteException {
        return deviceManager.getNoloSoftwareVersionInfoByDeviceType(deviceType);
    }


    public NTrackedDevicePose getPose(int deviceType) {
        return deviceManager.getPoseByDeviceType(deviceType);
    }


    public NControllerState getControllerState(int deviceType) {
        return deviceManager.getControllerStatesByDeviceType(deviceType);
    }

    public void handleConnected(String name, int id) {
        TransmissionProxy.getInstance(getApplicationContext()).onConnected(name, id);
    }

    public void handleDisconnected(String name, int id) {
        TransmissionProxy.getInstance(getApplicationContext()).onDisConnected(name, id);
    }


    /**
     * Runs on an EventBus background thread; counts 600 and -600 report connect and disconnect
     * with the event's label and id, 700 and -700 enable or disable the proxy, and any other count
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(Labeled socketEvent) {
        if (socketEvent == null) {
            return;
        }
        NoloLogger.debug("NoloService", "SocketEvent" + socketEvent.getCount());
        if (socketEvent.getCount() == 600) {
            handleConnected(socketEvent.getLabel(), socketEvent.getId());
        } else if (socketEvent.getCount() == -600) {
            handleDisconnected(socketEvent.getLabel(), socketEvent.getId());
        } else if (socketEvent.getCount() == 700) {
            TransmissionProxy.getInstance(getApplicationContext()).setEnabled(true);
        } else if (socketEvent.getCount() == -700) {
            TransmissionProxy.getInstance(getApplicationContext()).setEnabled(false);
        }
    }

    /**
     * Delivered on the main thread; only value -2000 logs a further line, other values are only
     * logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IntHolder globalEvent) {
        if (globalEvent == null) {
            return;
        }
        NoloLogger.info("NoloService", "GlobalEvent" + globalEvent.getValue());
        if (globalEvent.getValue() == -2000) {
            Log.e("NoloService","run: 接收到GlobalEvent事件-start");
        }
    }

    /**
     * Needs API 26; the channel is created with sound turned off.
     */
    @TargetApi(26)
    public void createNotificationChannel2(String channelId, String channelName, int importance) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        channel.setSound(null, null);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * Posts a notification on channel "core", which on API 26 and later must already exist, e.g.
     * via createNotificationChannel2, then promotes the service to foreground with the same id.
     */
    public void showForegroundNotification(int screenId) {
        Intent notificationIntent = new Intent("com.belvonix.lorlavex.core.about");
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "core");
        builder.setContentTitle(getString(R.string.vr_server));
        builder.setContentText(getString(R.string.vr_server_running));
        builder.setContentIntent(pendingIntent);
        builder.setTicker(getString(R.string.ticker));
        builder.setWhen(System.currentTimeMillis());
        builder.setDefaults(Notification.DEFAULT_LIGHTS);
        builder.setAutoCancel(false);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setColor(getResources().getColor(R.color.colorPrimary));
        builder.setSmallIcon(R.drawable.ic_app_img);
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        Notification notification = builder.build();
        // Assigning flags replaces whatever flags the builder set with FLAG_FOREGROUND_SERVICE
        // alone.
        notification.flags = Notification.FLAG_FOREGROUND_SERVICE;
        notificationManager.notify(screenId, notification);


        startForeground(screenId, notification);
        Log.d("NoloService","startNoloForeground: " + screenId);
    }

    /**
     * Called from onCreate only for the listed channels when needForeground is set; subclasses
     * decide what foreground work means.
     */
    protected abstract void startForegroundWork();


    @Override
    public void onScreenOn(Context arg0) {
        NoloLogger.debug("NoloService", "onScreenOn: ");
    }

    @Override
    public void onScreenOff(Context arg0) {
        NoloLogger.debug("NoloService", "onScreenOff: ");
    }


    /**
     * Unregisters only if a receiver was created. The field is then cleared, so a later
     * registerHomeWatcher creates a new instance.
     */
    private void unregisterHomeWatcher(Context context) {
        if (homeWatcher != null) {
            context.unregisterReceiver(homeWatcher);
            homeWatcher = null;
        }
    }

    /**
     * Reuses the shared static receiver if one exists and registers it for
     * ACTION_CLOSE_SYSTEM_DIALOGS.
     */
    private void registerHomeWatcher(Context context) {
        if (homeWatcher == null) {
            homeWatcher = new HomeWatcherReceiver();
        }
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(homeWatcher, intentFilter);
    }


    /**
     * Only logs the "reason" extra of close-system-dialogs broadcasts: homekey, recentapps, lock
     * or assist; no other action is taken.
     */
    public class HomeWatcherReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            String action = intent.getAction();
            Log.i("NoloService", "onReceive: action: " + action);
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                Log.i("NoloService", "reason: " + reason);
                if ("homekey".equals(reason)) {
                    Log.i("NoloService", "homekey");
                } else if ("recentapps".equals(reason)) {
                    Log.i("NoloService", "long press home key or activity switch");
                } else if ("lock".equals(reason)) {
                    Log.i("NoloService", "lock");

                } else if ("assist".equals(reason)) {
                    Log.i("NoloService", "assist");

                }
            }
        }
    }

}
