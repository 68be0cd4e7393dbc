/*
 * Runs a USB-attached tracking device as a data provider. scanDevices matches attached devices
 * against a parsed vendor/product filter and opens a permitted one; ConnectedThread then claims
 * each interface and starts one DataReadThread per interface. Each reader pulls 64-byte packets
 * and passes them to listeners, the transmission proxy and the usbTransfer parser. Haptic pulses,
 * menu commands, queued writes and firmware chunks go out by bulk transfer on channel 0 or 1,
 * depending on the interface count. The permission, attach and detach callbacks set and clear the
 * shared usbConnection, interfaceGroup and connected fields, and firmware update steps through a
 * queue of ports driven by the update result callback.
 */
package com.belvonix.lorlavex.core.ble;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.belvonix.bean.INoloParsedDataListener;
import com.belvonix.bean.NControllerState;
import com.belvonix.bean.NHuaWeiImuData;
import com.belvonix.bean.NTrackedDevicePose;
import com.belvonix.bean.NVector3;
import com.belvonix.lorlavex.core.base.NoloApplicationLike;
import com.belvonix.lorlavex.core.bean.ProcessSharedData;
import com.belvonix.lorlavex.core.bean.USBdevice;
import com.belvonix.lorlavex.core.assist.HwSdkChecker;
import com.belvonix.lorlavex.core.config.BroadcastConfig;
import com.belvonix.lorlavex.core.connect.TransmissionProxy;
import com.belvonix.lorlavex.core.device.listener.NumericListener;
import com.belvonix.lorlavex.core.device.listener.UsbDeviceListener;
import com.belvonix.lorlavex.core.device.model.UsbChannel;
import com.belvonix.lorlavex.core.device.model.UsbChannelRegistry;
import com.belvonix.lorlavex.core.dprovider.base.BaseProvider;
import com.belvonix.lorlavex.core.dprovider.base.NDataController;
import com.belvonix.lorlavex.core.log.NoloLogger;
import com.belvonix.lorlavex.core.monitor.TcScreenObserver;
import com.belvonix.lorlavex.update.ble.ota.ByteUtils;
import com.belvonix.lorlavex.core.utils.Crc16Utils;
import com.belvonix.lorlavex.core.utils.PositionPersistenceUtils;
import com.belvonix.lorlavex.core.utils.PreferenceUtils;
import com.belvonix.lorlavex.core.utils.UsbDeviceFilterParser;
import com.belvonix.usbhost.UsbCustomTransfer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import com.belvonix.lorlavex.common.utils.CryptoUtils;

/**
 * Singleton provider. The private constructor runs initPlatform, which calls resetDevice to
 * register listeners and scan for devices, so creating the instance already starts device
 * discovery and, if permission is held, opens the device.
 */
public class UsbImpl extends BaseProvider {
    /**
     * Static. Read threads write it only on the single-interface path, where it holds the
     * wall-clock millisecond time of the last packet handed to the one-package parser.
     */
    static long lastSendTime;
    private static UsbImpl instance;
    /**
     * Static and shared by every read thread, so the interval computed in run is the gap since the
     * last read on any port, not on the same port.
     */
    static long lastReadTime;
    /**
     * Main-looper handler created in resetDevice. scanDevices uses it to post the sticky attach
     * broadcast and startDevice 100 ms after a permitted device is opened.
     */
    Handler mainHandler;
    /**
     * 震动发送计数
     */
    int pulseCounter;
    /**
     * Counts writes made by dispatchNoloData. Every tenth write that has at least five bytes logs
     * those bytes and resets the counter to 0.
     */
    int sendCounter;
    /**
     * 上次统计数
     */
    volatile int prevPkgCountPort0;
    /**
     * Snapshots of the counters below, taken by PacketCounter so each 5-second log line can show
     * how many packets arrived on each port since the last run.
     */
    volatile int prevPkgCountPort1;
    volatile int prevPkgCountPort2;
    /**
     * 包数量
     */
    volatile int pkgCountPort0;
    /**
     * Incremented by countPacket only when logging is on, so these stay at 0 otherwise; the index
     * matches the channel index of the reading interface.
     */
    volatile int pkgCountPort1;
    volatile int pkgCountPort2;
    /**
     * USB的控制器信息
     */
    private UsbManager usbManager;
    /**
     * 当前 USB 设备
     */
    private UsbDevice usbDevice = null;
    /**
     * 进行数据传输的通道
     */
    public UsbDeviceConnection usbConnection = null;
    /**
     * Replaced each time a connection is opened, and an alive earlier instance is interrupted
     * first. The read threads it started do not depend on it: they loop while usbConnection and
     * interfaceGroup are non-null.
     */
    ConnectedThread connectedThread = null;
    /**
     * usb设备的状态
     */
    private boolean connected = false;
    /**
     * 上次的trigger类型
     */
    private int lastTriggerType = 0;
    /**
     * 上次触发的值
     */
    private int lastTriggerValue = 0;
    /**
     * 用于存放可用channel
     */
    private UsbChannelRegistry interfaceGroup;
    /**
     * 屏幕监听
     */
    private TcScreenObserver screenObserver;
    /**
     * 插入usb
     */
    private Intent attachedIntent = new Intent("com.belvonix.attachedusb");

    /**
     * 设备创建前的广播
     */
    private Intent beforeCreateIntent = new Intent("com.belvonix.lorlavex.core.USB_BEFORE_CREATE");
    /**
     * 拔出usb
     */
    private Intent detachedIntent = new Intent("com.belvonix.detachedusb");

    /**
     * Assigned only here, to true. When true, multi-interface packets go to the three per-port JNI
     * senders and scanDevices passes pid/vid and a channel type to usbTransfer.
     */
    private boolean whichHeadSet = true;

    /**
     * Private, so getInstance is the only way to get an instance. super(context) must run before
     * initPlatform because resetDevice uses appContext and applicationLike from the base class.
     */
    private UsbImpl(Context context) {
        super(context);
        Log.e("UsbImpl", "usb init 04");
        initPlatform();
    }

    /**
     * Routes bytes from the base class into the same asynchronous USB write path that
     * writeNoloData uses.
     */
    @Override
    public void onDataDispatch(byte[] bytes) {
        dispatchNoloData(bytes);
    }

    @Override
    public void sendData(byte[] tmpbyte) {

    }

    /**
     * 设置hmd跟踪中心点位置
     *
     * @param x x 坐标
     * @param y y 坐标
     * @param z z 坐标
     */
    @Override
    public void SetHmdTrackingCenter(float x, float y, float z) {
        // Ignored until a device connection has been opened; once connected, the center is stored
        // by the base class.
        if (!connected) {
            return;
        }
        super.setHmdTrackingCenter(x, y, z);
        Log.d("UsbImpl", "SetHmdTrackingCenter: x=" + x);
        Log.d("UsbImpl", "SetHmdTrackingCenter: x=" + y);
        Log.d("UsbImpl", "SetHmdTrackingCenter: x=" + z);
    }


    /**
     * 鉴权
     * 1.注册广播
     * 2.发送设备类型
     * 3.通知开始新游戏
     */
    @Override
    public void authenticate(String key, String secret) {
        // registerUsbReceiver returns early after its first call, so repeated authentication still
        // leaves one receiver. The device-type broadcast is sent only if NDataController already
        // sees a USB device.
        registerUsbReceiver();
        sendDeviceTypeBroadcast();
        usbTransfer.notifiyStartNewGame();
        super.authenticate(key, secret);
    }

    /**
     * 根据设备类型获取手柄的状态
     */
    @Override
    public NControllerState getControllerStatesByDeviceType(int type) {
        // Returns a fresh, empty state rather than null while disconnected, so callers get an
        // object either way.
        if (!connected) {
            return new NControllerState();
        }
        // With logging on, the parser is queried twice: once for the log line and once for the
        // return value.
        if (NoloApplicationLike.openLog) {
            Log.d("UsbImpl", type + "|getControllerStatesByDeviceType: getButtons==>" + usbTransfer.getControllerStatesByDeviceType(type).getButtons());
        }
        return usbTransfer.getControllerStatesByDeviceType(type);
    }

    /**
     * 根据设备类型获取电量
     */
    @Override
    public int getElectricityByDeviceType(int type) {
        // A value of -1 means no connection; otherwise the parser's value is returned unchanged.
        if (!connected) {
            return -1;
        }
        return usbTransfer.getElectricityByDeviceType(type);
    }

    /**
     * 根据设备类型获取电量值
     *
     * @param deviceType 设备类型
     * @return 电量
     */
    @Override
    public int getElectricityValueByDeviceType(int deviceType) {
        if (!connected) {
            return -1;
        }
        return usbTransfer.getElectricityValueByDeviceType(deviceType);
    }

    /**
     * 获取初始化位置
     *
     * @return
     */
    @Override
    public NVector3 getInitializedPosition() {
        Log.d("UsbImpl", "getInitializedPosition: ");
        // Reads the position that setInitializedPosition saved. It needs no device, so it works
        // while disconnected.
        return PositionPersistenceUtils.loadPosition(appContext);
    }

    /**
     * 获取头显朝向状态
     */
    @Override
    public int getIsTurnAround() {
        // Unlike most getters here, this has no connection check, so the parser is asked even
        // while no device is open.
        return usbTransfer.getIsTurnAround();
    }

    /**
     * 根据设备类型获取硬件版本号
     *
     * @param deviceType 设备类型
     * @return
     */
    @Override
    public int getNoloHardwareVersionByDeviceType(int deviceType) {
        if (!connected) {
            return -1;
        }
        return usbTransfer.getNoloHardwareVersionByDeviceType(deviceType);
    }

    /**
     * 根据设备类型获取硬件版本信息
     *
     * @param deviceType 设备类型
     * @return
     */
    @Override
    public String getNoloHardwareVersionInfoByDeviceType(int deviceType) {
        // No connection check: the parser is asked for the text even while disconnected, as in the
        // software-version text getter below.
        return usbTransfer.getNoloHardwareVersionInfoByDeviceType(deviceType);
    }

    /**
     * 获取SO的版本信息
     *
     * @return 小于0 没有连接
     */
    @Override
    public int getNoloSoVersion() {
        if (!connected) {
            return -1;
        }
        return usbTransfer.getNoloSoVersion();
    }

    /**
     * 根据设备类型获取固件版本号
     *
     * @param deviceType 设备类型
     * @return
     */
    @Override
    public float getNoloSoftwareVersionByDeviceType(int deviceType) {
        if (!connected) {
            return -1;
        }
        return usbTransfer.getNoloSoftwareVersionByDeviceType(deviceType);
    }

    /**
     * 根据设备类型获取硬件固件信息
     *
     * @param deviceType 设备类型
     * @return
     */
    @Override
    public String getNoloSoftwareVersionInfoByDeviceType(int deviceType) {

        return usbTransfer.getNoloSoftwareVersionInfoByDeviceType(deviceType);
    }

    /**
     * 根据设备类型获取 pose
     *
     * @param deviceType 设备类型
     * @return
     */
    @Override
    public NTrackedDevicePose getPoseByDeviceType(int deviceType) {
        // While disconnected, a build with one specific package name still reads the pose from the
        // parser. Every other package gets a new, empty pose object.
        if (!connected) {
            if (appContext.getPackageName().equals("com.belvonix.lorlavex.huawei")) {
                usbTransfer.getPoseByDeviceType(deviceType);
                return usbTransfer.getPoseByDeviceType(deviceType);
            }
            return new NTrackedDevicePose();
        }
        return usbTransfer.getPoseByDeviceType(deviceType);

    }




    @Override
    public void onScreenOff(Context context) {
        Log.d("UsbImpl", "onScreenOff: ");
        if (NDataProvider.getInstance(context).engine instanceof UsbImpl) {
        }
    }

    @Override
    public void onScreenOn(Context context) {
        Log.d("UsbImpl", "onScreenOn: ");
        if (NDataProvider.getInstance(context).engine instanceof UsbImpl) {
        }
    }

    /**
     * 注册监听
     *
     * @param key      string
     * @param listener NoloParsedDataListener 解析好的数据监听，提供给业务层使用的
     */
    @Override
    public void registerNoloParsedDataListener(String key, INoloParsedDataListener listener) {
        Log.d("UsbImpl", "registerNoloParsedDataListener");
        // Makes sure the broadcast receiver exists before the listener is added. dispatchPacket
        // copies packets out only when the proxy is connected or the base listener collection is
        // non-empty.
        registerUsbReceiver();
        super.registerNoloParsedDataListener(key, listener);
    }


    /**
     * 设置 HmdType
     *
     * @param Type
     */
    @Override
    public void setHmdType(int Type) {
        if (!connected) {
            return;
        }
        usbTransfer.setHmdType(Type);
    }


    /**
     * 设置初始化位置，y 小于 0 时参数无效
     *
     * @param noloVector3
     */
    @Override
    public void setInitializedPosition(NVector3 noloVector3) {
        if (noloVector3 == null) {
            return;
        }
        // A negative y is rejected and only logged; zero or positive values are persisted. For
        // example, y = 1.6 is saved and y = -0.1 is not.
        if (noloVector3.getY() >= 0) {
            PositionPersistenceUtils.savePosition(appContext, noloVector3);
        } else {
            Log.e("UsbImpl", "setInitializedPosition: 设置失败，=》参数无效");
        }
    }

    /**
     * 设置预测的时间
     *
     * @param predictionTime
     */
    @Override
    public int setPredictionTime(int predictionTime) {
        // -1 means no connection; otherwise the parser's return value is passed through.
        if (!connected) {
            return -1;
        }
        return usbTransfer.setPredictionTime(predictionTime);
    }

    /**
     * 震动
     * 参数1  震动设备
     * 参数2  震动强度 范围 0~100  如果震动强度小于0 强度按照0处理
     * 震动强度大于100 强度 按照100 处理
     *
     * @param device
     * @param strength
     */
    @Override
    public synchronized void triggerHapticPulse(int device, int strength) {
        // Synchronized, so lastTriggerType and lastTriggerValue are read and updated together when
        // pulses come from several threads.
        if (!connected) {
            return;
        }
        // Four-byte command: two fixed header bytes, then the strength for device 1 in byte 2 and
        // the strength for device 2 in byte 3. A slot not set below stays 0.
        byte[] vibration = new byte[4];
        vibration[0] = -86;
        vibration[1] = 0x66;
        int fg_20211022;
        // Clamps strength to 0..100 so the byte cast never wraps. For example, -5 becomes 0, 250
        // becomes 100 and 37 stays 37.
        if (strength < 0) {
            fg_20211022 = 0;
        } else if (strength > 100) {
            fg_20211022 = 100;
        } else {
            fg_20211022 = strength;
        }

        // When the target device changes, the previous device's last strength is carried in its
        // own slot, so both devices get a value in one packet. For example, 40 on device 1
        // followed by 70 on device 2 sends byte 2 = 40 and byte 3 = 70.
        if (lastTriggerType != device) {
            if (lastTriggerType == 1) {
                vibration[2] = ((byte) lastTriggerValue);
            }
            if (lastTriggerType == 2) {
                vibration[3] = ((byte) lastTriggerValue);
            }
            if (device == 1) {
                vibration[2] = ((byte) fg_20211022);
            }
            if (device == 2) {
                vibration[3] = ((byte) fg_20211022);
            }
        } else {
            // Same device as last time: only its slot is filled and the other slot is sent as 0.
            if (device == 1) {
                vibration[2] = ((byte) fg_20211022);
            }
            if (device == 2) {
                vibration[3] = ((byte) fg_20211022);
            }
        }
        // Stored on every call, including device numbers other than 1 or 2, which fill neither
        // slot and send zero strengths.
        lastTriggerType = device;
        lastTriggerValue = fg_20211022;

        Map<Integer, UsbChannel> integerUSBBeanMap = interfaceGroup.channels;
        UsbChannel usbBean;
        // With exactly one interface, channel 0 carries writes; with any other count, channel 1 is
        // used, the same rule as in dispatchNoloData.
        if (interfaceGroup.count == 1) {
            usbBean = integerUSBBeanMap.get(0);

        } else {
            NoloLogger.info("UsbImpl", "todo interfaceCount == 3");
            usbBean = integerUSBBeanMap.get(1);
        }
        // The command is stored on the channel before the null checks, replacing whatever buffer
        // dispatchMenuEvent or an earlier pulse left there.
        usbBean.writeBuffer = vibration;
        if (usbConnection == null || null == usbBean.outEndpoint
                || null == usbBean.writeBuffer) {
            String massage = "dealWithData: connection=" + usbConnection + "\r\nusbBean.musbEndpoint_out=" + usbBean.outEndpoint
                    + "\r\nusbBean.mytmpbyte=" + usbBean.writeBuffer + "\r\n";
            NoloLogger.debug("UsbImpl", "onReceive()===震动失败====" + massage);
            return;
        }
        // Uses a 50 ms timeout. The result is the byte count, or negative on failure, and is only
        // logged.
        int transferSize = usbConnection.bulkTransfer(usbBean.outEndpoint, usbBean.writeBuffer, usbBean.writeBuffer.length, 50);
        pulseCounter++;
        // Logs only every tenth pulse, so frequent haptic calls do not flood the log.
        if (pulseCounter % 10 == 0) {
            Log.d("UsbImpl", "triggerHapticPulse: 开始发送：datalength=" + transferSize);
            NoloLogger.debug("UsbImpl", "===dealWithData 震动====" + Integer.toHexString(vibration[0]) + "," + Integer.toHexString(vibration[1])
                    + "," + Integer.toHexString(vibration[2]) + "," + Integer.toHexString(vibration[3]));
            pulseCounter = 0;
        }
    }

    /**
     * 写入数据
     *
     * @param noloData byte[]
     */
    @Override
    public void writeNoloData(byte[] noloData) {
        // Null or empty data is dropped before queuing, so the worker never reads data[0] from an
        // empty array.
        if (noloData == null || noloData.length <= 0) {
            return;
        }
        dispatchNoloData(noloData);
    }

    /**
     * 写入数据，通道参数未使用
     *
     * @param noloData byte[]
     */
    @Override
    public void writeNoloDataWithChanel(byte[] noloData, int chanel) {
        // Routing is decided only by the interface count inside dispatchNoloData, exactly as for
        // writeNoloData.
        if (noloData == null || noloData.length <= 0) {
            return;
        }
        dispatchNoloData(noloData);
    }

    /**
     * 查找已有权限的设备
     *
     * @return
     */
    private UsbDevice findPermittedDevice() {
        // Returns the first attached device that matches any filter entry and already has
        // permission. Matching devices without permission are skipped, and the order is the
        // iteration order of the UsbManager map.
        ArrayList<USBdevice> list = UsbDeviceFilterParser.parseUsbDeviceFilter(appContext);
        UsbManager manager = (UsbManager) appContext.getSystemService(Context.USB_SERVICE);
        Map<String, UsbDevice> deviceList = manager.getDeviceList();
        Iterator<UsbDevice> iterator = deviceList.values().iterator();
        while (iterator.hasNext()) {
            UsbDevice next = iterator.next();
            Log.d("UsbImpl", "getDevice: " + next.toString());
            for (USBdevice usBdevice : list) {
                if (next.getProductId() == usBdevice.productId && next.getVendorId() == usBdevice.vendorId) {
                    if (manager.hasPermission(next)) {
                        return next;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 固件升级写数据回调
     */
    public UsbCustomTransfer.IUpdateNrfWriteData writeDataCallback = new UsbCustomTransfer.IUpdateNrfWriteData() {
        @Override
        public void writeData(byte[] bytes) {
            writeToUsb(bytes);
        }
    };


    /**
     * 升级百分比回调
     */
    public UsbCustomTransfer.IUpdateNrfPercent updatePercentCallback = new UsbCustomTransfer.IUpdateNrfPercent() {
        // Broadcasts progress as a string extra, while the log shows it truncated to an int; for
        // example, 42.7 logs as 42.
        @Override
        public void onUpdatePercent(float percent) {
            NoloLogger.errorByModule("UsbImpl", "onUpdatePercent percent ==> " + percent, "固件升级");
            Log.e("UsbImpl", "usb percent ==> " + (int) percent);
            Intent intent = new Intent("com.ware.update.action.percent");
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            intent.putExtra("percent", String.valueOf(percent));
            appContext.sendBroadcast(intent);
        }
    };

    /**
     * 设备升级端口号
     */
    private int updatePort = 2;

    /**
     * Counts retries of the current failing port. Only a successful result resets it, and
     * reportPartner leaves it as is, so its value carries into the next update run.
     */
    private int retryCount = 0;
    /**
     * 升级结果回调
     */
    public UsbCustomTransfer.IUpdateNrfResult updateResultCallback = new UsbCustomTransfer.IUpdateNrfResult() {
        // Parser callback for each port's outcome. Result 1 advances the queue, and any other
        // value takes the failure branch below; 0 also sends the per-port fail broadcast first.
        @Override
        public void onUpdateResult(int port, int result) {
            NoloLogger.errorByModule("UsbImpl", "升级结果：mode ==> " + port + "  result ==> " + result, "固件升级");
            Log.e("UsbImpl", "升级结果：mode ==> " + port + "  result ==> " + result);
            //0=升级失败    1=升级成功
            if (result == 0) {
                Intent intent = new Intent("com.ware.update.action.result.fail");
                intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                intent.putExtra("mode", String.valueOf(port));
                intent.putExtra("result", false);
                appContext.sendBroadcast(intent);

            }

            // On success: reset retries, broadcast the per-port result, then either finish or take
            // the next port from the head of updateQueue.
            if (result == 1) {
                retryCount = 0;
                Intent intent = new Intent("com.ware.update.action.result");
                intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                intent.putExtra("mode", String.valueOf(port));
                intent.putExtra("result", String.valueOf(result));
                appContext.sendBroadcast(intent);

                //未升级固件为空则表示升级完成
                if (updateQueue.size() <= 0) {
                    notifyUpdateOver();
                    NoloLogger.error("UsbImpl", "所有固件升级完成");
                    sendUpdateResultAll(true);

                } else {
                    // Queued ports come from reportPartner as 7, 5, 6 in that order. Ports 5 and 6
                    // both use the cv1hand file, port 7 uses the base file, and all of them go
                    // through updateHandleOrBase.
                    updatePort = updateQueue.get(0);
                    updateQueue.remove(0);
                    String updatePath = null;
                    if (updatePort == 5) {
                        updatePath = cv1handPath;

                    } else if (updatePort == 6) {
                        updatePath = cv1handPath;
                    } else if (updatePort == 7) {
                        updatePath = basePath;
                    }
                    NoloLogger.error("UsbImpl", "当前固件升级成功，开始升级下个固件 port = " + updatePort + "  path = " + updatePath);
                    updateHandleOrBase(updatePort, updatePath);
                }
            } else {
                // Failure ends the update in the parser and clears the updating flag before any
                // retry; the retry then calls notifyBeginUpdateNrf again.
                notifyUpdateOver();
                //重试
                if (retryCount > 2) {
                    NoloLogger.error("UsbImpl", "onUpdateResult超过重试次数，升级失败");
                    sendUpdateResultAll(false);

                    return;
                }
                retryCount++;
                String updatePath = null;
                // Same port-to-path table as startUpdateTask. Ports 2 and 4 use the prohead and
                // airhead files and go through updateCv1ProOrAirHmd; the rest use
                // updateHandleOrBase.
                if (updatePort == 2) {
                    updatePath = proheadPath;

                } else if (updatePort == 4) {
                    updatePath = airheadPath;

                } else if (updatePort == 5) {
                    updatePath = cv1handPath;

                } else if (updatePort == 6) {
                    updatePath = cv1handPath;
                } else if (updatePort == 7) {
                    updatePath = basePath;
                }
                NoloLogger.error("UsbImpl", "onUpdateResult当前固件升级失败，正在重试 port = " + updatePort + "  path = " + updatePath + "  retryCount = " + retryCount);
                usbTransfer.notifyBeginUpdateNrf();
                if (updatePort == 2 || updatePort == 4) {
                    updateCv1ProOrAirHmd(updatePort, updatePath);
                } else {
                    updateHandleOrBase(updatePort, updatePath);
                }
            }
        }
    };

    /**
     * Ports still to update after the current one. reportPartner fills it, and the success path
     * takes entries from index 0.
     */
    private List<Integer> updateQueue = new ArrayList<>();
    /**
     * File paths found by reportPartner. A path stays empty if no file name contains the matching
     * word, and the empty path is still passed on for its port.
     */
    private String proheadPath = "";
    private String airheadPath = "";
    private String cv1handPath = "";
    private String basePath = "";


    /**
     * 打开设备并为每个接口创建读线程
     */
    class ConnectedThread extends Thread {

        /**
         * Runs on the caller's thread, not the new thread. It closes any old connection, opens the
         * device and builds the full channel map before start(), so the read threads see a
         * complete interfaceGroup.
         */
        public ConnectedThread() {
            if (usbConnection != null) {
                usbConnection.close();
            }
            // If openDevice returns null, interfaces and endpoints are still recorded, but run
            // starts no readers because usbConnection is null.
            usbConnection = usbManager.openDevice(usbDevice);
            int interfaceCount = usbDevice.getInterfaceCount();
            interfaceGroup = new UsbChannelRegistry();
            interfaceGroup.count = interfaceCount;
            /**
             * 信道管理
             */
            Map<Integer, UsbChannel> mAlidevicemap = new HashMap<>();
            Log.d("UsbImpl", "ConnectedThread: ===interfaceCount" + interfaceCount);
            // Creates one channel per interface, keyed by its index 0..count-1. Writers rely on
            // this key when they look up channel 0 or 1 directly.
            for (int i = 0; i < interfaceCount; i++) {
                UsbChannel usbBean = new UsbChannel();
                usbBean.index = i;
                usbBean.usbInterface = usbDevice.getInterface(i);
                if (usbConnection != null) {
                    // force = true makes the platform detach any kernel driver bound to the
                    // interface so this process can use it.
                    usbConnection.claimInterface(usbBean.usbInterface, true);
                    Log.d("UsbImpl", "ConnectedThread: ---->>" + usbBean.usbInterface.toString());
                }
                if (usbBean.usbInterface.getInterfaceClass() == 0x03) {
                    NoloLogger.info("UsbImpl", "外设支持HID 协议");
                }

                // Endpoint 1 becomes the out endpoint only if its direction is 0 (host to device).
                // An interface with fewer than two endpoints throws here and is left without an
                // out endpoint.
                try {
                    /**
                     * 输出端点
                     */
                    if (usbBean.usbInterface.getEndpoint(1).getDirection() == 0) {
                        usbBean.outEndpoint = usbBean.usbInterface.getEndpoint(1);
                        Log.e("UsbImpl", "USB 输出端点");
                    }
                } catch (Exception e) {
                    NoloLogger.info("endPointWrite", "Device have no endPointWrite");
                    e.printStackTrace();
                }
                // Endpoint 0 becomes the read endpoint only if it reports direction 128 (device to
                // host). Otherwise inEndpoint stays unset for that channel.
                try {
                    /**
                     * 输入端点
                     */
                    if (128 /*USB_DIR_IN*/ == usbBean.usbInterface.getEndpoint(0).getDirection()) {
                        usbBean.inEndpoint = usbBean.usbInterface.getEndpoint(0);
                        Log.e("UsbImpl", "USB 输入端点");

                    }
                } catch (Exception e) {
                    NoloLogger.errorByModule("endPointWrite", "Device have no endPointRead", "固件升级");
                }
                mAlidevicemap.put(i, usbBean);
            }
            interfaceGroup.channels = mAlidevicemap;
        }


        /**
         * Starts one DataReadThread per channel and then returns. The readers keep running on
         * their own after this thread ends.
         */
        @Override
        public void run() {
            try {
                NoloLogger.debug("UsbImpl", "run: ConnectedThread -----------------------------------");
                if (usbConnection != null && interfaceGroup != null) {
                    Map<Integer, UsbChannel> integerUSBBeanMap = interfaceGroup.channels;
                    NoloLogger.debugByModule("UsbImpl", "run: takeInDatas==>端点数：" + integerUSBBeanMap.size(), "固件升级");
                    for (Integer integer : integerUSBBeanMap.keySet()) {
                        UsbChannel beanMask = integerUSBBeanMap.get(integer);
                        new DataReadThread(beanMask).start();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads one channel's in-endpoint in a loop and dispatches each result. One instance exists
     * per interface, and portId is the channel index.
     */
    class DataReadThread extends Thread {

        UsbChannel endpointInfo;

        public DataReadThread(UsbChannel endpointInfo) {
            this.endpointInfo = endpointInfo;
        }

        /**
         * Only a full 64-byte read is processed. Shorter reads and failures, where the length is
         * -1, are just logged.
         */
        private void dispatchPacket(UsbChannel usb, int dataLength, int portId) {
            if (dataLength == 64) {
                countPacket(portId);
                // Copies out only while the proxy is connected or listeners exist. The clone gives
                // each consumer its own array, because sendBuffer is reused on every read.
                if (TransmissionProxy.getInstance(appContext.getApplicationContext()).isConnected() || noloDataListeners.size() > 0) {
                    System.arraycopy(usb.readBuffer, 0, usb.sendBuffer, 0, dataLength);
                    // For one specific package, interface 1 packets are wrapped in largeBuffer:
                    // the int 10 in big-endian at offset 0, the 64 raw bytes at 4, the 52-byte IMU
                    // block at 68 and a CRC-16 of largeBuffer at 120, so 122 bytes are used.
                    if ("com.belvonix.lorlavex.huawei".equals(appContext.getPackageName())) {
                        if (usb.index == 1) {
                            byte[] huaweiBuffer = usb.sendBuffer;
                            byte[] huaweiFlag = ByteUtils.intToBytesBE(10);
                            byte[] huaweiImu = buildImuPacket();

                            System.arraycopy(huaweiFlag, 0, usb.largeBuffer, 0, 4);
                            System.arraycopy(huaweiBuffer, 0, usb.largeBuffer, 4, 64);
                            System.arraycopy(huaweiImu, 0, usb.largeBuffer, 68, 52);
                            System.arraycopy(Crc16Utils.crc16(usb.largeBuffer), 0, usb.largeBuffer, 120, 2);
                            onNoloBytes(usb.largeBuffer.clone());
                        } else {
                            onNoloBytes(usb.sendBuffer.clone());
                        }
                    } else {
                        onNoloBytes(usb.sendBuffer.clone());
                    }
                }
                // The parser gets its own copy in reportBuffer, separate from the listener copy
                // above.
                System.arraycopy(usb.readBuffer, 0, usb.reportBuffer, 0, dataLength);
                // Set by the start and stop broadcasts and persisted. When false, packets still
                // reach listeners but skip the parser.
                if (dataSwitchResolve) {
                    // With one interface, the whole packet goes to the one-package parser.
                    // Otherwise ports 0, 1 and 2 go to the three JNI port senders, or every port
                    // goes to the CV1PRO resolver when whichHeadSet is false.
                    if (interfaceGroup.count == 1) {
                        usbTransfer.sendDataToResolveWithOnePackage(usb.reportBuffer);
                        long now = System.currentTimeMillis();
                        long previous = lastSendTime;
                        lastSendTime = now;
                    } else {
                        if (whichHeadSet) {
                            if (portId == 0) {
                                usbTransfer.sendDataToJniByPort1(usb.reportBuffer);
                            } else if (1 == portId) {
                                usbTransfer.sendDataToJniByPort2(usb.reportBuffer);
                            } else if (2 == portId) {
                                usbTransfer.sendDataToJniByPort3(usb.reportBuffer);
                            }
                        } else {
                            usbTransfer.sendDataToResolveCV1PRO(usb.reportBuffer, portId);
                        }
                    }
                }
                // Runs after the parser step for every full 64-byte packet, whether or not parsing
                // was switched on.
                dispatchPartnerReport();
            } else {
                NoloLogger.debug("UsbImpl", "mybuffer0 length !=64");
            }
        }

        @Override
        public void run() {
            int datalength;
            // Gives this reader the urgent-audio thread priority, so reads are scheduled with
            // little delay.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
            Log.d("UsbImpl", "run: usbBean.pointNumber=>" + endpointInfo.index);
            try {
                NoloLogger.debugByModule("UsbImpl", "run: start ---------", "固件升级");


                // The loop ends only when another thread clears usbConnection or interfaceGroup,
                // as releaseUsb does with usbConnection, or when an exception escapes.
                while (usbConnection != null && interfaceGroup != null) {
                    // Reads up to 64 bytes with a 50 ms timeout; the result is -1 when nothing
                    // arrives or the transfer fails.
                    datalength = usbConnection.bulkTransfer(endpointInfo.inEndpoint, endpointInfo.readBuffer, 64, 50);

                    long now = System.currentTimeMillis();
                    // The interval is taken against the static lastReadTime that all readers
                    // share. Gaps over 500 ms are logged when logging is on.
                    long interval = now - lastReadTime;
                    lastReadTime = now;
                    if (NoloApplicationLike.openLog) {
                        if (interval > 500)
                            NoloLogger.debugByModule("UsbImpl", "run: chazhi=" + interval + "==datalength===" + datalength + "usbBean.pointNumber=" + endpointInfo.index, "固件升级");
                    }

                    // Dispatch errors are caught per packet, so one bad packet does not end the
                    // read loop.
                    try {
                        dispatchPacket(endpointInfo, datalength, endpointInfo.index);
                    } catch (Exception e) {
                        e.printStackTrace();
                        NoloLogger.error("UsbImpl", "jdoe:run: mmp mmp mmp");
                    }
                    // Throttles repeated failures per channel. The first failure only records its
                    // time. A later failure 3 to 60 s after the recorded time sleeps 500 ms and
                    // refreshes the time. For example, failures at 0 s and 1 s do not sleep, and a
                    // failure at 4 s does. Past 60 s nothing sleeps and the time is not refreshed.
                    if (datalength == -1) {
                        long timestamp = System.currentTimeMillis();
                        /**
                         * 和上次读时间的间隔
                         */
                        long timeLag = timestamp - endpointInfo.timestamp;
                        if (timeLag < 60 * 1000 && timeLag > 3 * 1000 && endpointInfo.timestamp != 0) {
                            Thread.sleep(500);
                            endpointInfo.timestamp = timestamp;
                            NoloLogger.debug("UsbImpl", "Thread.sleep(500); run: Thread.sleep real sleep port= " + endpointInfo.index);
                        } else if (endpointInfo.timestamp == 0) {
                            endpointInfo.timestamp = timestamp;
                        }
                    }


                }
            } catch (Exception e) {
                // Any escaping exception, including an interrupt during the sleep, marks the
                // provider disconnected and rescans. The rescan can reopen the device through
                // openConnection and start new readers.
                e.printStackTrace();
                connected = false;
                Log.e("UsbImpl", "usb conn02");
                scanDevices();
                NoloLogger.error("UsbImpl", "run: ==============Exception 》" + e.getMessage() + Thread.currentThread().getName());
                Log.d("UsbImpl", "run: exec connect again ！！");
            }
        }

        /**
         * Packs thirteen floats of 4 bytes each in this order: acceleration x, y, z, gyro x, y, z,
         * magnetometer x, y, z, then the first four helmet pose values. That fills exactly 52
         * bytes, so getHVRHelmetPose must return at least four values.
         */
        private byte[] buildImuPacket() {
            // fix as 52
            byte[] result = new byte[52];

            NHuaWeiImuData nHuaWeiImuData = usbTransfer.getHuaWeiImuData();
            float[] hmdPose = usbTransfer.getHVRHelmetPose();
            float accX = nHuaWeiImuData.getAcc().getX();
            float accY = nHuaWeiImuData.getAcc().getY();
            float accZ = nHuaWeiImuData.getAcc().getZ();
            float gyroX = nHuaWeiImuData.getGyro().getX();
            float gyroY = nHuaWeiImuData.getGyro().getY();
            float gyroZ = nHuaWeiImuData.getGyro().getZ();
            float magX = nHuaWeiImuData.getMag().getX();
            float magY = nHuaWeiImuData.getMag().getY();
            float magZ = nHuaWeiImuData.getMag().getZ();
            byte[] accXb = ByteUtils.floatToBytes(accX);
            byte[] accYb = ByteUtils.floatToBytes(accY);
            byte[] accZb = ByteUtils.floatToBytes(accZ);
            byte[] gyroXb = ByteUtils.floatToBytes(gyroX);
            byte[] gyroYb = ByteUtils.floatToBytes(gyroY);
            byte[] gyroZb = ByteUtils.floatToBytes(gyroZ);
            byte[] magXb = ByteUtils.floatToBytes(magX);
            byte[] magYb = ByteUtils.floatToBytes(magY);
            byte[] magZb = ByteUtils.floatToBytes(magZ);
            byte[] hmdPoseX = ByteUtils.floatToBytes(hmdPose[0]);
            byte[] hmdPoseY = ByteUtils.floatToBytes(hmdPose[1]);
            byte[] hmdPoseZ = ByteUtils.floatToBytes(hmdPose[2]);
            byte[] hmdPoseA = ByteUtils.floatToBytes(hmdPose[3]);
            System.arraycopy(accXb, 0, result, 0, 4);
            System.arraycopy(accYb, 0, result, 4, 4);
            System.arraycopy(accZb, 0, result, 8, 4);
            System.arraycopy(gyroXb, 0, result, 12, 4);
            System.arraycopy(gyroYb, 0, result, 16, 4);
            System.arraycopy(gyroZb, 0, result, 20, 4);
            System.arraycopy(magXb, 0, result, 24, 4);
            System.arraycopy(magYb, 0, result, 28, 4);
            System.arraycopy(magZb, 0, result, 32, 4);
            System.arraycopy(hmdPoseX, 0, result, 36, 4);
            System.arraycopy(hmdPoseY, 0, result, 40, 4);
            System.arraycopy(hmdPoseZ, 0, result, 44, 4);
            System.arraycopy(hmdPoseA, 0, result, 48, 4);


            return result;
        }

    }


    /**
     * Replaces any earlier update executor with a new single-thread one and runs the first update
     * step on it. The three callbacks are registered before the step starts because the parser
     * reports back through them.
     */
    private void startUpdateTask() {
        if (updateExecutor != null) {
            if (!updateExecutor.isShutdown()) {
                updateExecutor.shutdown();
            }
            updateExecutor = null;
        }
        updateExecutor = Executors.newScheduledThreadPool(1);
        updateExecutor.submit(new Runnable() {
            @Override
            public void run() {
                //设置写数据方法
                usbTransfer.setUpdateNrfWriteDataMethod(writeDataCallback);
                //设置升级百分比回调
                usbTransfer.setUpdateNrfPercentMethod(updatePercentCallback);
                //设置升级结果回调
                usbTransfer.setUpdateNrfResultMethod(updateResultCallback);
                String updatePath = null;
                // For the first step, reportPartner sets updatePort to 2 or 4; the other ports are
                // listed here because the table matches the retry table.
                if (updatePort == 2) {
                    updatePath = proheadPath;

                } else if (updatePort == 4) {
                    updatePath = airheadPath;

                } else if (updatePort == 5) {
                    updatePath = cv1handPath;

                } else if (updatePort == 6) {
                    updatePath = cv1handPath;
                } else if (updatePort == 7) {
                    updatePath = basePath;
                }
                NoloLogger.error("UsbImpl", "deelWithThread线程 port = " + updatePort + "  path = " + updatePath + "  retryCount = " + retryCount);
                // The parser is told an update begins before the file path is handed over, on both
                // the head and the handle/base route.
                usbTransfer.notifyBeginUpdateNrf();
                if (updatePort == 2 || updatePort == 4) {
                    updateCv1ProOrAirHmd(updatePort, updatePath);
                } else {
                    updateHandleOrBase(updatePort, updatePath);
                }

            }
        });
    }


    private ScheduledExecutorService updateExecutor;

    /**
     * Sends the device type with status 1 only when NDataController already sees a device. The
     * same Intent object is reused, so extras are overwritten on each call.
     */
    private void sendDeviceTypeBroadcast() {
        UsbDevice usbDevice = NDataController.getInstance(appContext).findUsbDevice();
        if (usbDevice != null) {
            int type = NDataController.getInstance(appContext).queryDeviceType(usbDevice);
            beforeCreateIntent.putExtra("device_type", type);
            beforeCreateIntent.putExtra("device_status", 1);
            appContext.sendBroadcast(beforeCreateIntent);
        }
    }

    /**
     * 拿到vendorId  和 productId
     * 所有支持的设备
     */
    private void scanDevices() {
        // Checks every attached device against the parsed filter list; devices that match no entry
        // are ignored.
        ArrayList<USBdevice> usbHIDFilterList = UsbDeviceFilterParser.parseUsbDeviceFilter(appContext);
        Map<String, UsbDevice> deviceList = usbManager.getDeviceList();
        Iterator<UsbDevice> iterator = deviceList.values().iterator();
        NoloLogger.error("UsbImpl", "===============getDevice: " + deviceList.size());
        while (iterator.hasNext()) {
            UsbDevice candidate = iterator.next();
            NoloLogger.errorByModule("UsbImpl", "getDevice: " + candidate.toString(), "固件升级");
            for (USBdevice b : usbHIDFilterList) {
                if (candidate.getProductId() == b.productId && candidate.getVendorId() == b.vendorId) {
                    // On a match, the device is recorded here and in NDataController. The break
                    // below leaves only the filter loop, so with two matching devices the later
                    // one in iteration order ends up in usbDevice.
                    usbDevice = candidate;
                    NDataController.getInstance(appContext).setAttachedDevice(usbDevice);
                    //检查 usb 权限
                    if (usbManager.hasPermission(usbDevice)) {
                        NoloLogger.error("UsbImpl", "getDevice: 有权限");
                        // openConnection returns 1 when it started a ConnectedThread, and 0 when
                        // already connected or when the permission intent or permission is
                        // missing.
                        NoloLogger.error("UsbImpl", "usb_conn: result ==> " + openConnection());
                        if (whichHeadSet) {
                            NoloLogger.errorByModule("UsbImpl", "getDevice: " + usbDevice.getProductId() + "---" + usbDevice.getVendorId(), "固件升级");
                            usbTransfer.setDevicePidVid(usbDevice.getProductId(), usbDevice.getVendorId());
                            // qudao selects the channel type. Two channel names set 1 or 2, a
                            // server build with one package name sets 1, other server builds set 1
                            // only when the config's HWswitch is "on", and everything else leaves
                            // it unset.
                            if ("VRGlass".equals(applicationLike.qudao)) {
                                usbTransfer.setChannelType(1);
                                NoloLogger.debugByModule("UsbImpl", "getDevice: setChannelType", "固件升级");
                            } else if ("NOLO_X1".equals(applicationLike.qudao)) {
                                usbTransfer.setChannelType(2);
                                NoloLogger.debugByModule("UsbImpl", "getDevice: setChannelType", "固件升级");
                            } else if ("Server".equals(applicationLike.qudao) && appContext.getPackageName().equals("com.belvonix.lorlavex.huawei")) {
                                usbTransfer.setChannelType(1);
                                NoloLogger.debugByModule("UsbImpl", "getDevice:setChannelType ", "固件升级");
                            } else if ("Server".equals(applicationLike.qudao)) {
                                if (dataConfig != null) {
                                    if ("on".equals(dataConfig.getUsb().getHWswitch())) {
                                        usbTransfer.setChannelType(1);
                                    }
                                } else {
                                    NoloLogger.debugByModule("UsbImpl", "getDevice: 不设置 ChannelType ", "固件升级");
                                }
                            } else {
                                NoloLogger.debugByModule("UsbImpl", "getDevice: 不设置 ChannelType ", "固件升级");
                            }
                            NoloLogger.debugByModule("UsbImpl", "getDevice: " + usbDevice.toString(), "固件升级");
                        }
                        // Status and the attach listener are updated whenever permission is held,
                        // even if openConnection returned 0.
                        updateConnectedStatus(this, 1);
                        if (deviceMonitorListener != null) {
                            deviceMonitorListener.onUsbAttached();
                        }
                        // The sticky attach broadcast and startDevice run on the main thread 100
                        // ms later, after ConnectedThread has already been started.
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                appContext.sendStickyBroadcast(attachedIntent);
                                startDevice();
                                NoloLogger.debugByModule("UsbImpl", "run: sendBroadcast", "固件升级");
                            }
                        }, 100);
                    } else {
                        // Without permission, a request is made unless the channel is "VRGlass"
                        // and HwSdkChecker reports the SDK as not outdated; in that one case no
                        // request is sent.
                        if (!"VRGlass".equals(applicationLike.qudao)) {
                            NoloLogger.error("UsbImpl", "getDevice: 请求权限");
                            usbManager.requestPermission(usbDevice, NDataController.getInstance(appContext).permissionIntent);
                        } else {
                            if (HwSdkChecker.isSdkOutdated(applicationLike.getApplication())) {
                                usbManager.requestPermission(usbDevice, NDataController.getInstance(appContext).permissionIntent);
                            } else {
                                NoloLogger.error("UsbImpl", "getDevice: warning vr glass 不再请求权限 。。。。。。。。。。。。");
                            }
                        }
                    }
                    break;
                } else if (candidate.getProductId() == 4242 && candidate.getVendorId() == 4817) {
                } else if (candidate.getProductId() == 4222) {
                    int vid = candidate.getVendorId();
                }
            }
        }
    }


    /**
     * Set before registration is attempted, so if registering throws, later calls still return
     * early and do not try again.
     */
    private boolean usbReceiverRegistered;

    /**
     * 注册usb时间监听的广播
     */
    private void registerUsbReceiver() {
        if (usbReceiverRegistered) return;
        usbReceiverRegistered = true;
        try {
            IntentFilter usbReceiverfilter = new IntentFilter();
            usbReceiverfilter.addAction(BroadcastConfig.emiterDataAction);
            usbReceiverfilter.addAction("com.belvonix.lorlavex.core.ACTION_CHECK_PARTNER_SDK");
            usbReceiverfilter.addAction(BroadcastConfig.stopDataAction);
            usbReceiverfilter.addAction(BroadcastConfig.startDataAction);
            usbReceiverfilter.addAction("com.belvonix.lorlavex.core.ACTION_PROCESS_DATA_SHARED");
            usbReceiverfilter.addAction("com.belvonix.lorlavex.core.ACTION_PROCESS_DATA_WAVE");
            usbReceiverfilter.addAction("com.belvonix.lorlavex.HEART_BEAT_FEEDBACK");
            usbReceiverfilter.addAction("com.belvonix.lorlavex.update_nrf");
            usbReceiverfilter.addAction("com.nolo.update.data.action");
            // Its senders are all parts of this app; from API 33 other apps cannot reach it.
            if (Build.VERSION.SDK_INT >= 33) {
                appContext.registerReceiver(usbReceiver, usbReceiverfilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                appContext.registerReceiver(usbReceiver, usbReceiverfilter);
            }

        } catch (Exception e) {
            Log.e("UsbImpl", "registUsbReceiver: ", e);
        }
    }

    /**
     * 处理数据共享、解析开关、固件升级等广播
     */
    private final BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            NoloLogger.error("UsbImpl", "usbImpl :onReceive action ==> " + action);
            if ("com.belvonix.lorlavex.HEART_BEAT_FEEDBACK".equals(action)) {

            } else if ("com.belvonix.lorlavex.core.ACTION_PROCESS_DATA_SHARED".equals(action)) {
                // Connects the transmission proxy to the target IP in the extra. Once the proxy is
                // connected, dispatchPacket starts forwarding packet copies.
                final ProcessSharedData processData = (ProcessSharedData) intent.getSerializableExtra("EXTRA_KEY_PROCESS_DATA");
                if (processData != null) {
                    String targetIP = processData.getTargetIP();
                    TransmissionProxy.getInstance(appContext.getApplicationContext()).connectDevice(targetIP);
                    Log.d("UsbImpl", "onReceive: targetIP=" + targetIP);
                }
            } else if (BroadcastConfig.startDataAction.equals(action)) {
                // Persisted under N_DATA_SWITCH_RESOLVE. dispatchPacket reads this field on every
                // packet, so the change takes effect on the next read.
                dataSwitchResolve = true;

                PreferenceUtils.putPreference(appContext, "N_DATA_SWITCH_RESOLVE", dataSwitchResolve);
            } else if (BroadcastConfig.stopDataAction.equals(action)) {
                dataSwitchResolve = false;
                PreferenceUtils.putPreference(appContext, "N_DATA_SWITCH_RESOLVE", dataSwitchResolve);
            } else if ("com.belvonix.lorlavex.core.ACTION_CHECK_PARTNER_SDK".equals(action)) {
                reportEnabled = true;
            } else if (BroadcastConfig.emiterDataAction.equals(action)) {
                // The byte-array extra is queued for USB write through dispatchNoloData; any
                // exception from queuing is caught and printed.
                byte[] emiterByte = intent.getByteArrayExtra(BroadcastConfig.emiterDataName);
                Log.e("UsbImpl", "onReceive: " + emiterByte.length);
                try {
                    dispatchNoloData(emiterByte);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("com.belvonix.lorlavex.update_nrf".equals(action)) {
                NoloLogger.error("UsbImpl", "收到了usb固件升级指令");
                // updating is set first. That keeps the connection open if the device is removed
                // mid-update, because onUsbReady skips releaseUsb, and it turns on hex logging of
                // writes for most channels.
                updating = true;
                reportPartner();
            }
        }
    };



    /**
     * True from the update broadcast until notifyUpdateOver clears it. It changes both detach
     * handling and write logging.
     */
    private boolean updating = false;

    /**
     * 释放 usb 连接
     */
    private void releaseUsb() {
        // Releases every claimed interface, then closes. Setting usbConnection to null is what
        // ends each reader's loop; interfaceGroup is kept.
        NoloLogger.errorByModule("UsbImpl", "releaseUsb", "固件升级");
        if (usbConnection != null) {
            Map<Integer, UsbChannel> integerUSBBeanMap = interfaceGroup.channels;
            for (Integer temp : integerUSBBeanMap.keySet()) {
                UsbChannel beanMask = integerUSBBeanMap.get(temp);
                usbConnection.releaseInterface(beanMask.usbInterface);
            }
            usbConnection.close();
            usbConnection = null;


        }
    }

    /**
     * USB初始化
     */
    private int openConnection() {
        // Requires a permission intent, no open connection and device permission. connected is set
        // before the thread starts, so a second call returns 0 instead of opening again.
        Log.e("UsbImpl", "usb_conn: ");
        if ((NDataController.getInstance(appContext).permissionIntent != null) && !connected && (usbManager.hasPermission(usbDevice))) {
            Log.e("UsbImpl", "获取了访问权限");
            connected = true;
            if (connectedThread != null && connectedThread.isAlive()) {
                connectedThread.interrupt();
                connectedThread = null;
            }

            connectedThread = new ConnectedThread();
            connectedThread.start();

            return 1;
        }
        return 0;
    }


    /**
     * 数据量统计
     */
    private ScheduledExecutorService countingExecutor;

    /**
     * Stops the packet-statistics executor that startCounting created. onUsbReady calls it on
     * detach when logging is on.
     */
    public void launchNoloLauncher() {
        Log.d("UsbImpl", "closetCounting: ");
        if (countingExecutor != null) {
            countingExecutor.shutdown();
            countingExecutor = null;
        }
    }

    /** Tells the update screens that the whole firmware update ended, with its result. */
    private void sendUpdateResultAll(boolean result) {
        Intent intent = new Intent("com.ware.update.action.result.all");
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.putExtra("result", result);
        appContext.sendBroadcast(intent);
    }

    /**
     * 读取本地固件文件并开始固件升级
     */
    public void reportPartner() {
        if (usbTransfer == null) {
            sendUpdateResultAll(false);
            NoloLogger.error("UsbImpl", "notifyBeginUpdateNrf:usbCustomTransfer == null");
            return;
        }
        NoloLogger.error("UsbImpl", "当前渠道 ==> " + applicationLike.qudao);
        updateQueue.clear();
        updateQueue.add(7);
        updateQueue.add(5);
        updateQueue.add(6);
        proheadPath = "";
        airheadPath = "";
        cv1handPath = "";
        basePath = "";
        if ("VRGlass".equals(applicationLike.qudao)) {
            updatePort = 4;

        } else {
            updatePort = 2;

        }
        try {
            // Expects the NoloBins folder to hold at least one entry and takes the first one
            // listed as the folder to search. A missing or empty NoloBins throws, which ends the
            // update as failed.
            File file = new File(applicationLike.getApplication().getFilesDir().getAbsolutePath() + File.separator + "NoloBins");
            file = file.listFiles()[0];
            // File names are tested in the order prohead, airhead, base, cv1hand, so a name
            // containing several of these words sets only the first matching path.
            for (int i = 0; i < file.listFiles().length; i++) {
                if (file.listFiles()[i].getName().contains("prohead")) {
                    proheadPath = file.listFiles()[i].getPath();

                } else if (file.listFiles()[i].getName().contains("airhead")) {
                    airheadPath = file.listFiles()[i].getPath();

                } else if (file.listFiles()[i].getName().contains("base")) {
                    basePath = file.listFiles()[i].getPath();

                } else if (file.listFiles()[i].getName().contains("cv1hand")) {
                    cv1handPath = file.listFiles()[i].getPath();
                }
            }
            startUpdateTask();
        } catch (Exception e) {
            notifyUpdateOver();
            sendUpdateResultAll(false);
            NoloLogger.error("UsbImpl", "本地bin文件读取出现异常 ==> " + e.getMessage());

        }
    }


    /**
     * 通知底层升级完毕
     */
    public void notifyUpdateOver() {
        // Clears updating before the null check, so the flag is reset even when there is no parser
        // and failure is broadcast.
        updating = false;
        if (usbTransfer == null) {
            sendUpdateResultAll(false);
            NoloLogger.error("UsbImpl", "notifyOverUpdateNrf:usbCustomTransfer == null");
            return;
        }
        usbTransfer.notifyOverUpdateNrf();
    }


    /**
     * new Handler() binds to the calling thread's looper, so the caller needs a looper. After 5 s
     * the executor starts; PacketCounter first runs 1 s later and then every 5 s.
     */
    public void startCounting() {
        Log.d("UsbImpl", "startCounting:");
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d("UsbImpl", "run: exec startCounting");
                if (countingExecutor != null) {
                    if (!countingExecutor.isShutdown())
                        countingExecutor.shutdown();
                    countingExecutor = null;
                }
                countingExecutor = Executors.newScheduledThreadPool(1);
                countingExecutor.scheduleAtFixedRate(new PacketCounter(), 1, 5, TimeUnit.SECONDS);
            }
        }, 5000);
        //开始统计数据
    }

    /**
     * Logs the running total and the count since the last run for each of the three ports, then
     * stores the current counts for the next comparison.
     */
    class PacketCounter implements Runnable {

        @Override
        public void run() {
            Log.d("UsbImpl", "run: \r\npkgCountPortZero=" + pkgCountPort0 + " new: " + (pkgCountPort0 - prevPkgCountPort0)
                    + "\r\npkgCountPortOne=" + pkgCountPort1 + " new: " + (pkgCountPort1 - prevPkgCountPort1)
                    + "\r\npkgCountPortTwo=" + pkgCountPort2 + " new: " + (pkgCountPort2 - prevPkgCountPort2)
            );
            prevPkgCountPort0 = pkgCountPort0;
            prevPkgCountPort1 = pkgCountPort1;
            prevPkgCountPort2 = pkgCountPort2;
        }
    }

    /**
     * Passes the same array to the byte listeners ten times on a new thread. The attach path and
     * the detach path each pass a 64-byte array with a different first byte.
     */
    private void sendRepeated(final byte[] tmp) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 10; i++) {
                    onNoloBytes(tmp);
                }
            }
        }).start();
    }

    /**
     * Called from the constructor; all setup is done by resetDevice.
     */
    @Override
    public void initPlatform() {
        Log.e("UsbImpl", "usb iniEnv05");
        resetDevice();
    }

    /**
     * Starts true, so packets reach the parser until a stop broadcast arrives.
     */
    private boolean dataSwitchResolve = true;

    /**
     * Registered as a firmware listener in resetDevice. A single value sends a menu or
     * firmware-query command, and a pair goes to the device monitor as a boot up/down event.
     */
    NumericListener bootListener = new NumericListener() {
        @Override
        public void onValue(int i) {
            dispatchMenuEvent(i);
        }

        @Override
        public void onValuePair(int i, int i1) {
            onBootUpOrDown(i, i1);
        }
    };

    /**
     * 查询固件信息
     */
    public void dispatchMenuEvent(int i) {

        // Builds a five-byte command. With one interface the bytes are the same for any i. With
        // three, i from 0 to 3 picks the last byte, and any other i sends five zero bytes.
        Log.d("UsbImpl", "queryFirmWareInfo: ");
        if (!connected) {
            return;
        }

        if (interfaceGroup == null) return;
        byte[] bootUpData = new byte[5];
        Map<Integer, UsbChannel> integerUSBBeanMap = interfaceGroup.channels;
        UsbChannel usbBean = null;
        if (interfaceGroup.count == 1) {
            bootUpData[0] = (byte) 0xAA;
            bootUpData[1] = (byte) 0x55;
            bootUpData[2] = 0x02;
            bootUpData[3] = 0x01;
            usbBean = integerUSBBeanMap.get(0);
        } else if (interfaceGroup.count == 3) {
            switch (i) {
                case 0:
                    bootUpData[0] = (byte) 0xAA;
                    bootUpData[1] = (byte) 0x55;
                    bootUpData[2] = 0x01;
                    bootUpData[3] = 0x02;
                    bootUpData[4] = 0x01;

                    break;
                case 1:
                    bootUpData[0] = (byte) 0xAA;
                    bootUpData[1] = (byte) 0x55;
                    bootUpData[2] = 0x01;
                    bootUpData[3] = 0x02;
                    bootUpData[4] = 0x22;
                    break;
                case 2:
                    bootUpData[0] = (byte) 0xAA;
                    bootUpData[1] = (byte) 0x55;
                    bootUpData[2] = 0x01;
                    bootUpData[3] = 0x02;
                    bootUpData[4] = 0x23;
                    break;
                case 3:
                    bootUpData[0] = (byte) 0xAA;
                    bootUpData[1] = (byte) 0x55;
                    bootUpData[2] = 0x01;
                    bootUpData[3] = 0x02;
                    bootUpData[4] = 0x21;
                    break;
            }
            usbBean = integerUSBBeanMap.get(1);
        }

        // The write happens only if the channel already has a non-null writeBuffer; that buffer is
        // then replaced by this command.
        usbBean.connected = true;
        if (usbConnection != null && usbBean.outEndpoint != null && usbBean.writeBuffer != null && usbBean.connected) {
            usbBean.writeBuffer = bootUpData;
            usbConnection.bulkTransfer(usbBean.outEndpoint, usbBean.writeBuffer, usbBean.writeBuffer.length, 50);
            Log.d("UsbImpl", "run: 开始发送：info=" + i);

        }
    }


    /**
     * Firmware chunks arrive here. With one interface they go to channel 0; otherwise the same
     * bytes go to every channel that has an out endpoint. Each write uses a 5 ms timeout.
     */
    public void writeToUsb(byte[] data) {
        if (data == null || data.length <= 0) {
            return;
        }
        if (usbConnection == null) {
            NoloLogger.errorByModule("UsbImpl", "插入usb后还未初始化完成", "固件升级");
            return;
        }
        // Hex logging of the payload is skipped for two channel names and happens only while an
        // update is running.
        if (!"Pico".equals(applicationLike.qudao) && !"IQIYI".equals(applicationLike.qudao)) {
            if (updating) {
                String hex = new String(data);
                try {
                    hex = CryptoUtils.toHexString(data).toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                NoloLogger.debugByModule("UsbImpl", "准备写入usb的数据包 大小 ==> " + data.length + "  内容 ==> " + hex, "固件升级");

            }
        }
        // interfaceGroup is not checked here; the usbConnection check above is the guard before
        // channels are used.
        Map<Integer, UsbChannel> channels = interfaceGroup.channels;
        UsbChannel usb = null;
        if (interfaceGroup.count == 1) {
            usb = channels.get(0);
            usbConnection.bulkTransfer(usb.outEndpoint, data, data.length, 5);
        } else {
            for (int i = 0; i < channels.size(); i++) {
                usb = channels.get(i);
                if (usbConnection != null && usb != null && usb.outEndpoint != null) {
                    final int result = usbConnection.bulkTransfer(usb.outEndpoint, data, data.length, 5);

                    if (!"Pico".equals(applicationLike.qudao) && !"IQIYI".equals(applicationLike.qudao)) {
                        if (result > 0) {
                            NoloLogger.debugByModule("UsbImpl", "写入成功 ==> " + result, "固件升级");
                        } else {
                            NoloLogger.debugByModule("UsbImpl", "写入失败==> " + result, "固件升级");
                        }
                    }
                }
            }
        }
    }

    /**
     * Counts only ports 0 to 2 and only while logging is on; other indexes are ignored.
     */
    private void countPacket(int port) {
        if (NoloApplicationLike.openLog) {
            switch (port) {
                case 0:
                    pkgCountPort0++;
                    break;
                case 1:
                    pkgCountPort1++;
                    break;
                case 2:
                    pkgCountPort2++;
                    break;
            }
        }
    }

    /**
     * Forwards boot up/down pairs from bootListener; nothing happens if no device monitor is set.
     */
    protected void onBootUpOrDown(int flag, int value) {
        if (deviceMonitorListener == null) return;
        deviceMonitorListener.bootUpOrDown(flag, value);
    }

    UsbDeviceListener permissionListener = new UsbDeviceListener() {
        @Override
        public void onUsbPermission(UsbDevice device, boolean granted) {
            if (device == null) {
                device = findPermittedDevice();
                if (device == null) {
                    Log.d("UsbImpl", "onUSBDevicePermission: mDevice==null");
                    return;
                }
            }

            Log.e("UsbImpl", "usb conn03");
            // With permission held, scanDevices may already open the connection, and then the
            // block below sees connected as true and does not start a second thread.
            scanDevices();
            updateConnectedStatus(UsbImpl.this, 1);
            appContext.sendStickyBroadcast(attachedIntent);
            // Synchronized on the listener object, not the provider, so it does not exclude
            // synchronized provider methods such as triggerHapticPulse.
            synchronized (this) {
                usbDevice = device;
                if (granted && usbDevice != null && !connected) {
                    Log.e("UsbImpl", "nDataUSBMonitorListener");
                    //启动监听线程
                    if (connectedThread != null && connectedThread.isAlive()) {
                        connectedThread.interrupt();
                        connectedThread = null;
                    }
                    connectedThread = new ConnectedThread();
                    connectedThread.start();
                    // connected is set after the thread has started, unlike openConnection, which
                    // sets it first.
                    connected = true;
                }
            }
        }

        @Override
        public void onUsbAttached(UsbDevice device) {
            // A null device falls back to the first permitted matching device, and the method
            // returns without changes if there is none. Both branches rescan; only a permitted
            // device also updates status and the sticky broadcast first.
            if (device == null) {
                device = findPermittedDevice();
                if (device == null) {
                    return;
                }
            }
            usbDevice = device;
            if (usbManager.hasPermission(usbDevice)) {
                updateConnectedStatus(UsbImpl.this, 1);
                appContext.sendStickyBroadcast(attachedIntent);
                Log.e("UsbImpl", "usb conn04");
                scanDevices();
            } else {
                Log.e("UsbImpl", "usb conn05");
                scanDevices();
            }
            // After scanning, this enables reports, sends a 64-byte marker to data consumers ten
            // times and, with logging on, starts packet statistics.
            reportEnabled = true;
            final byte[] tmp = new byte[64];
            tmp[0] = -52;
            sendRepeated(tmp);
            if (applicationLike.openLog) {
                startCounting();
            }
        }

        @Override
        public void onUsbReady() {
            if (!updating) {
                releaseUsb();
            }
            updateConnectedStatus(UsbImpl.this, 0);
            //拔出 usb 更新广播的状态
            appContext.sendStickyBroadcast(detachedIntent);
            if (deviceMonitorListener != null) {
                deviceMonitorListener.onUsbDettached(updating ? 1 : 0);
            }
            connected = false;
            // Clears the chip id and stops the third-party SDK, so the next attach starts from
            // scratch.
            hmdChipId = null;
            stopThirdPartySdk();

            // A 64-byte detach marker goes to data consumers ten times, like the attach marker.
            byte[] data = new byte[64];
            data[0] = (byte) 0xBB;
            sendRepeated(data);
            if (screenObserver != null) {
                screenObserver.unregister();
            }
            if (applicationLike.openLog) {
                launchNoloLauncher();
            }
        }
    };

    /**
     * The first caller's context creates the singleton; contexts passed on later calls are
     * ignored.
     */
    public static UsbImpl getInstance(Context context) {
        if (instance == null) {
            synchronized (UsbImpl.class) {
                if (instance == null) {
                    instance = new UsbImpl(context);
                }
            }
        }
        return instance;
    }

    /**
     * Queues the write on the base class's thread pool, so the caller does not wait for the USB
     * transfer.
     */
    public void dispatchNoloData(final byte[] data) {
        threadPool.submit(new Runnable() {
            @Override
            public void run() {
                if (NoloApplicationLike.openLog) {
                    try {
                        NoloLogger.debugByModule("UsbImpl", "dealWithData:接收到数据 " + CryptoUtils.toHexString(data).toString(), "固件升级");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (data[0] == (byte) 0xAA || data[0] == (byte) 0xAA) {
                    NoloLogger.debugByModule("UsbImpl", "run: 开始发送：接收到设备请求0xaa", "固件升级");
                }
                // Dropped with a log when no device has been opened yet, because interfaceGroup is
                // created only by ConnectedThread.
                if (interfaceGroup == null) {
                    NoloLogger.debug("UsbImpl", "dealWithData: usb not connected");
                    return;
                }
                Map<Integer, UsbChannel> integerUSBBeanMap = interfaceGroup.channels;
                UsbChannel usbBean;
                // Same channel choice as triggerHapticPulse: channel 0 for one interface, channel
                // 1 for any other count.
                if (interfaceGroup.count == 1) {
                    usbBean = integerUSBBeanMap.get(0);

                } else {
                    NoloLogger.info("UsbImpl", "todo interfaceCount == 3");
                    usbBean = integerUSBBeanMap.get(1);
                }
                if (usbConnection == null || null == usbBean || null == usbBean.outEndpoint) {
                    String massage = "dealWithData: connection=" + usbConnection + "\r\nusbBean.musbEndpoint_out=" + usbBean.outEndpoint
                            + "\r\nusbBean.mytmpbyte=" + usbBean.writeBuffer + "\r\n";
                    NoloLogger.debug("UsbImpl", "onReceive()===震动失败====" + massage);
                    return;
                }
                // Writes the data array as given with a 5 ms timeout; the result is only logged.
                int transferSize = usbConnection.bulkTransfer(usbBean.outEndpoint, data, data.length, 5);
                NoloLogger.debugByModule("UsbImpl", "run: dealWithData 开始发送：datalength=" + transferSize, "固件升级");
                sendCounter++;
                if (sendCounter % 10 == 0 && data.length >= 5) {
                    NoloLogger.debug("UsbImpl", "===dealWithData 震动====" + String.format("%02X %02X %02X %02X %02X",
                            data[0], data[1], data[2], data[3], data[4]));
                    sendCounter = 0;
                }
            }
        });
    }

    @Override
    public void setAppKey(String appkey) {
        super.setAppKey(appkey);
        registerUsbReceiver();
        usbTransfer.notifiyStartNewGame();
    }

    @Override
    public void stopDevice() {
        if (usbTransfer != null && usbDevice != null) {
            usbTransfer.setDevicePidVid(usbDevice.getProductId(), usbDevice.getVendorId());
            NoloLogger.debugByModule("UsbImpl", "UsbImpl" + "setDevicePidVid: " + usbDevice.getProductId() + "--" + usbDevice.getVendorId(), "固件升级");
            if ("Server".equals(applicationLike.qudao) && appContext.getPackageName().equals("com.belvonix.lorlavex.huawei")) {
                usbTransfer.setChannelType(1);
                NoloLogger.debugByModule("UsbImpl", applicationLike.qudao + "|setDevicePidVid:setChannelType ", "固件升级");
            } else if ("VRGlass".equals(applicationLike.qudao)) {
                usbTransfer.setChannelType(1);
                NoloLogger.debugByModule("UsbImpl", applicationLike.qudao + "|setDevicePidVid:setChannelType ", "固件升级");
            } else if ("NOLO_X1".equals(applicationLike.qudao)) {
                usbTransfer.setChannelType(2);
                NoloLogger.debugByModule("UsbImpl", applicationLike.qudao + "|setDevicePidVid:setChannelType ", "固件升级");
            }
            NoloLogger.debugByModule("UsbImpl", "UsbImpl  setDevicePidVid: setChannelType", "固件升级");
        }
    }


    /**
     * Without a parser, the update is ended as failed instead of being left pending.
     */
    public void updateCv1ProOrAirHmd(int port, String sensorDataPath) {
        if (usbTransfer == null) {
            notifyUpdateOver();
            sendUpdateResultAll(false);
            NoloLogger.error("UsbImpl", "updateCV1ProOrAirHmd:usbCustomTransfer == null");
            return;
        }
        usbTransfer.updateCV1ProOrAirHmd(port, sensorDataPath);

    }

    /**
     * Used for ports 5, 6 and 7 and for any port other than 2 or 4. Without a parser, the update
     * is ended as failed.
     */
    public void updateHandleOrBase(int port, String sensorDataPath) {
        if (usbTransfer == null) {
            notifyUpdateOver();
            sendUpdateResultAll(false);
            NoloLogger.error("UsbImpl", "updateHandleOrBase:usbCustomTransfer == null");
            return;
        }
        usbTransfer.updateHandleOrBase(port, sensorDataPath);
    }


    @Override
    public void resetDevice() {
        /**
         * 注册固件监听与设备插拔监听
         */
        addFirmwareListener(UsbImpl.class.getSimpleName(), bootListener);
        // The listeners are registered before scanDevices, so permission and plug events that
        // follow the scan reach permissionListener.
        NDataController.getInstance(appContext).setDeviceListener(permissionListener);
        if (null == screenObserver) {
            screenObserver = new TcScreenObserver(appContext, this);
            screenObserver.register();
        }
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        registerUsbReceiver();
        reportEnabled = true;
        String mPackageName = appContext.getPackageName();
        // usbManager must be set before scanDevices, which reads the device list from it; the base
        // reset runs before the scan.
        usbManager = (UsbManager) applicationLike.getApplication().getSystemService(Context.USB_SERVICE);
        super.resetDevice();
        Log.e("UsbImpl", "usb conn01");
        //扫描设备
        scanDevices();
    }


    @Override
    public int getNoloDoF() {
        return 6;
    }


}
