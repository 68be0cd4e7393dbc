/*
 * Runs a bound Android service that keeps an encrypted TCP session with a cloud platform in two
 * stages. First it logs in on the configured server, which returns a token and a new endpoint;
 * then it links on that endpoint, which starts heartbeats. A main-looper Handler drives delayed
 * starts and retries, and socketActionAdapter turns socket events into login, link, reconnect, or
 * parseRcvData. Every outgoing frame goes through sendUpData's 7-byte header, which the reader
 * protocol parses back. loginStatus and linkStatus decide the next step and whether callers may
 * send, and received payloads leave as EventBus events.
 */
package cn.garnotra.app.iotsdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import android.support.v4.content.LocalBroadcastManager;

import cn.garnotra.app.iotsdk.core.iocore.interfaces.IPulseSendable;
import cn.garnotra.app.iotsdk.core.iocore.interfaces.ISendable;
import cn.garnotra.app.iotsdk.core.pojo.OriginalData;
import cn.garnotra.app.iotsdk.core.protocol.IReaderProtocol;
import cn.garnotra.app.iotsdk.event.MFBussinessUpAckEvent;
import cn.garnotra.app.iotsdk.event.MFDownDataEvent;
import cn.garnotra.app.iotsdk.event.MFManagementUpAckEvent;
import cn.garnotra.app.iotsdk.event.MFUpgradeCmdEvent;
import cn.garnotra.app.iotsdk.event.MFUpgradeParamEvent;
import cn.garnotra.app.iotsdk.sendata.HeartBeadData;
import cn.garnotra.app.iotsdk.sendata.MCSendData;
import cn.garnotra.app.iotsdk.socket.client.sdk.OkSocket;
import cn.garnotra.app.iotsdk.socket.client.sdk.client.ConnectionInfo;
import cn.garnotra.app.iotsdk.socket.client.sdk.client.OkSocketOptions;
import cn.garnotra.app.iotsdk.socket.client.sdk.client.action.SocketActionAdapter;
import cn.garnotra.app.iotsdk.socket.client.sdk.client.connection.IConnectionManager;
import cn.garnotra.app.iotsdk.util.AES;
import cn.garnotra.app.iotsdk.util.ByteUtil;
import cn.garnotra.app.iotsdk.util.HexUtil;
import cn.garnotra.app.iotsdk.util.NetworkUtil;
import cn.garnotra.app.iotsdk.util.PkgUtil;

import java.io.InputStream;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Properties;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class MFSDKService extends Service {
    private String TAG = MFSDKService.class.getSimpleName();

    /**
     * Handed to clients in onBind so they can reach this instance and call setConfig, initStart
     * and the send methods directly.
     */
    private SocketBinder sockerBinder = new SocketBinder();
    /**
     * The current socket connection. It is replaced when moving from the login server to the
     * linked endpoint, and set to null whenever the socket is torn down, so every use checks for
     * null.
     */
    private IConnectionManager mManager;
    /**
     * Kept after the connection opens so that the link ack can change the pulse frequency and
     * reapply the options to the same manager.
     */
    OkSocketOptions.Builder builder;
    private Handler handler;
    private Context context;
    /**
     * confIp, confPort, pinCode, key and dev_version are filled by setConfig. initProtocol reads
     * the conf resource only for the ones still empty or zero, so values set in code win over the
     * file.
     */
    private String confIp;
    private int confPort = 0;
    /**
     * Endpoint for the second stage, taken from the decrypted login ack and used by loginSuccess.
     */
    private String ip;
    private int port;
    private String pinCode;
    private String key;
    private String macAddress;
    private String sn;
    private String dev_version;
    /**
     * With 1, initProtocol refuses to start until both setSn and setMacAddress have given values.
     * With 0, the getters fall back to values from NetworkUtil.
     */
    private int isManual = 0;//sdk层是否手动设置的sn macAddress,0自动，1手动

    /**
     * Cleared by onDestroy and by a force_logout frame, so that release stops reopening the
     * connection.
     */
    private boolean isReConnect = true;

    /**
     * True once a login ack with error number 0 arrives. It decides whether a new socket
     * connection should log in or link, and whether an ack frame is read as a login or a link
     * reply.
     */
    private boolean loginStatus = false;

    /**
     * Set only by a successful link ack and cleared by initProtocol. Every public send method
     * refuses to send while it is false.
     */
    private boolean linkStatus = false;

    private boolean mQuitProtool = false;


    /**
     * Passed to PkgUtil.pkgHead as its isAked argument: VERSION_0 (1) for login, link and up-data
     * frames, VERSION_1 (0) for ack frames.
     */
    private final int VERSION_0 = 1;
    private final int VERSION_1 = 0;
    private final int VERSION_2 = 1;
    private final int VERSION_3 = 0;

    private final int ACK_NO = 0;
    private final int ACK_YES = 1;

    /**
     * Heartbeat period in seconds. The link ack overwrites it, and values below 5 are raised to 5
     * before being turned into milliseconds for the pulse.
     */
    private int heartbeat = 5;//秒

    public MFSDKService() {
        // Bound to the main looper, so every message and posted Runnable below runs on the main
        // thread whatever thread queued it.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Message 9 is the login retry. It resends the login frame and requeues itself
                // every second until a login ack sets loginStatus. onSocketConnectionSuccess
                // removes it once the linked endpoint connects.
                if (msg.what == 9) {
                    if (!loginStatus) {
                        loginServer();
                        handler.sendEmptyMessageDelayed(9, 1000);
                    }
                } else if (msg.what == 10) {
                    if (!linkStatus) {
                        linkServer(key);
                    }
                } else if (msg.what == 50) {
                    handler.removeMessages(50);
                    initProtocol();
                }
            }
        };
    }

    private String getDevVersion() {
        return dev_version;
    }

    /**
     * Colons are stripped so the string can go through ByteUtil.hexStringToBytes in loginServer;
     * for example "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF", six bytes.
     */
    private String getMacAddress() {
        if (TextUtils.isEmpty(macAddress)) {
            return NetworkUtil.getMac(context).replace(":", "");
        }
        return macAddress.replace(":", "");
    }

    /**
     * Looks up the raw resource named "conf" in the host app's package. Resources.getIdentifier
     * returns 0 when no such resource exists.
     */
    public static int getResourceID(Context context) {
        return context.getResources().getIdentifier("conf", "raw", context.getPackageName());//固定这个文件的id必须为"conf"
    }

    private String getSn() {
        if (TextUtils.isEmpty(sn)) {
            return NetworkUtil.getDeviceIMEI(context);
        }
        return sn;
    }

    /**
     * Forwards the upgrade command payload to EventBus subscribers as an MFUpgradeCmdEvent; the
     * true result is not checked by its caller.
     */
    private boolean gwParseUpgradeCmd(byte[] data) {// 固件升级指令
        EventBus.getDefault().post(new MFUpgradeCmdEvent(data));
        return true;
    }

    private boolean gwParseUpgradeParam(byte[] data) {// 固件升级参数
        EventBus.getDefault().post(new MFUpgradeParamEvent(data));
        return true;
    }

    /**
     * Starts or restarts the whole session. It drops any old connection, fills missing settings
     * from the conf properties, and validates them. It then opens a socket to the configuration
     * server with loginStatus false, so the connect callback will log in. Any failed check logs
     * and returns without connecting.
     */
    private void initProtocol() {
        if (mManager != null) {
            mManager.disconnect();
            mManager.unRegisterReceiver(socketActionAdapter);
            mManager = null;
        }
        // Cleared before the checks, so even a configuration that fails validation leaves senders
        // blocked.
        linkStatus = false;

        // The Properties file is read in the keys server, port, pinCode, key and dev_version. A
        // missing key yields an empty string, or 0 for port, which the checks below reject.
        InputStream in = context.getResources().openRawResource(getResourceID(context));
        Properties pro = new Properties();
        try {
            if (in != null) {
                pro.load(in);
            }
            if (TextUtils.isEmpty(confIp)) {
                confIp = pro.getProperty("server", "");
            }
            if (confPort == 0) {
                // A port value that is not a number throws NumberFormatException. The catch below
                // only prints it, leaving confPort at 0, so the check that follows stops the
                // start.
                confPort = Integer.parseInt(pro.getProperty("port", "0"));
            }
            if (TextUtils.isEmpty(pinCode)) {
                pinCode = pro.getProperty("pinCode", "");
            }
            if (TextUtils.isEmpty(key)) {
                key = pro.getProperty("key", "");
            }
            if (TextUtils.isEmpty(dev_version)) {
                dev_version = pro.getProperty("dev_version", "");
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (TextUtils.isEmpty(confIp) || (confPort == 0)) {
            Log.d(TAG, "confIp，confPort不能为空");
            return;
        }
        if (TextUtils.isEmpty(pinCode)) {
            Log.d(TAG, "pinCode不能为空，请设置pinCode");
            return;
        }
        if (TextUtils.isEmpty(key)) {
            Log.d(TAG, "key不能为空，请设置key");
            return;
        }

        if (isManual == 1) {
            if (TextUtils.isEmpty(macAddress)) {
                Log.d(TAG, "手动设置，mac为空，请设置mac");
                return;
            }
            if (TextUtils.isEmpty(sn)) {
                Log.d(TAG, "手动设置，sn为空，请设置sn");
                return;
            }
        }

        // Reset only after validation succeeds, so the coming connect callback runs loginServer
        // instead of the link step.
        loginStatus = false;
        //连接socket管理类
        mManager = OkSocket.open(new ConnectionInfo(confIp, confPort));
        mManager.registerReceiver(socketActionAdapter);
        OkSocketOptions okOptions = mManager.getOption();
        builder = new OkSocketOptions.Builder(okOptions);

        //阅读者模式
        builder.setReaderProtocol(new IReaderProtocol() {

            @Override
            public int getHeaderLength() {
                //返回自定义的包头长度,框架会解析该段长度获取包体长度
                return 7;
            }

            @Override
            public int getBodyLength(byte[] header, ByteOrder byteOrder) {

                // Body length is header[3] (optional-data length) plus the short at header bytes
                // 5-6 (body length). For example, a header with byte 3 = 2 and bytes 5-6 giving 32
                // yields a 34-byte body.
                int length = 0;
                if (header != null && header.length >= getHeaderLength()) {
                    byte[] data_length = new byte[2];
                    System.arraycopy(header, 5, data_length, 0, data_length.length);
                    short len = ByteUtil.byteArrayToShort(data_length);
                    length = header[3] + len;
                }
                return length;
            }
        });
        mManager.option(builder.build());
        mManager.connect();
    }

    /**
     * Builds the link request sent on the second-stage endpoint. The optional data is a 44-byte
     * device id: the first 12 bytes of pinCode followed by the 32-byte token saved from the login
     * ack. The body is the encrypted form of a 7-byte plaintext, a 2-byte sequence number followed
     * by the fixed bytes 0,1,0,1,0. The checksum covers the 2-byte ciphertext length, the 44-byte
     * id and the 7 plaintext bytes, 53 bytes in all.
     */
    private boolean linkServer(String key) {
        byte[] deviceid = new byte[44];//pinCode + token
        byte[] callData = new byte[5];
        byte[] wholedata = new byte[1024];
        byte[] data = new byte[1024];
        try {
            // Copies exactly 12 bytes, so pinCode must encode to at least 12 bytes, or arraycopy
            // throws and the method returns false.
            System.arraycopy(pinCode.getBytes(), 0, deviceid, 0, 12);
            // The token is stored as a hex string by parseRcvData; before any login ack has saved
            // it, this copy depends on what NetworkUtil.getToken returns.
            System.arraycopy(HexUtil.hexStringToBytes(NetworkUtil.getToken(context)), 0, deviceid, 12, 32);
            callData[0] = 0;
            callData[1] = 1;
            callData[2] = 0;
            callData[3] = 1;
            callData[4] = 0;

            System.arraycopy(ByteUtil.shortToByteArray((short) NetworkUtil.getSeq(context)), 0, data, 0, 2);
            System.arraycopy(callData, 0, data, 2, callData.length);

            byte[] enData = AES.aesEncrypt(data, callData.length + 2, key);

            System.arraycopy(ByteUtil.shortToByteArray((short) enData.length), 0, wholedata, 0, 2);
            System.arraycopy(deviceid, 0, wholedata, 2, deviceid.length);
            System.arraycopy(data, 0, wholedata, deviceid.length + 2, callData.length + 2);
            byte len = ByteUtil.chekcSum(wholedata, deviceid.length + 2 + callData.length + 2);

            return sendUpData(deviceid, enData, PACKAGE_TYPE.link_conform.value(), VERSION_0, deviceid.length, enData.length, len);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Always writes to Logcat. When onMain is true it also posts, on the main thread, a local
     * broadcast "mf_log_broadcast" whose "msg" extra is a timestamp, a colon and the text.
     */
    private void log(String tag, boolean onMain) {
        if (onMain) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent("mf_log_broadcast");
                    SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    intent.putExtra("msg", dateformat.format(Calendar.getInstance().getTime()) + ":" + tag);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            });
        }
        Log.d(TAG, tag);
    }

    /**
     * Builds the login frame for the configuration server. The plaintext holds a 2-byte sequence
     * number, 12 bytes of pinCode, one byte of SN length, the SN bytes and a 6-byte MAC. The
     * plaintext is encrypted over snLen + 53 bytes of the zero-filled 1024-byte buffer. The
     * optional data is 15 bytes: three zero bytes, then pinCode.
     */
    private boolean loginServer() {
        Log.d(TAG, "登录数据");
        byte[] deviceid = new byte[16];
        byte[] wholedata = new byte[1024];
        byte[] data = new byte[1024];

        try {
            String strSn = getSn();
            Log.e(TAG, "Sn:" + strSn);
            byte[] sn = strSn.getBytes("utf-8");
            String strMac = getMacAddress();
            Log.e(TAG, "Mac:" + strMac);
            // Expects 12 hex digits so that six bytes exist for the MAC copy below; a shorter
            // address makes that copy throw, and the method returns false.
            byte[] mac = ByteUtil.hexStringToBytes(strMac);
            int snLen = sn.length;
            System.arraycopy(pinCode.getBytes(), 0, deviceid, 3, 12);
            System.arraycopy(ByteUtil.shortToByteArray((short) NetworkUtil.getSeq(context)), 0, data, 0, 2);
            System.arraycopy(pinCode.getBytes(), 0, data, 2, 12);
            // The SN length is written as a single byte, so an SN of 128 bytes or more is stored
            // as a negative value.
            data[14] = (byte) snLen;
            System.arraycopy(sn, 0, data, 15, snLen);
            System.arraycopy(mac, 0, data, 15 + snLen, 6);
            int dataLen = snLen + 53;
            //加密数据
            byte[] enData = AES.aesEncrypt(data, dataLen, key);


            //数据整合
            System.arraycopy(ByteUtil.shortToByteArray((short) enData.length), 0, wholedata, 0, 2);
            System.arraycopy(deviceid, 0, wholedata, 2, 15);
            System.arraycopy(data, 0, wholedata, 17, dataLen);
            // The checksum covers the 2-byte ciphertext length, the 15-byte device id and the
            // plaintext, 17 + dataLen bytes.
            byte len = ByteUtil.chekcSum(wholedata, 17 + dataLen);

            return sendUpData(deviceid, enData, PACKAGE_TYPE.login_conform.value(), VERSION_0, 15, enData.length, len);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Second stage of the session: closes the configuration-server socket and opens one to the ip
     * and port from the login ack with the same 7-byte reader protocol. loginStatus is already
     * true, so its connect callback schedules the link step rather than a login.
     */
    private void loginSuccess() {
        if (mManager != null) {
            mManager.disconnect();
            mManager.unRegisterReceiver(socketActionAdapter);
            mManager = null;
        }
        //连接socket管理类
        mManager = OkSocket.open(new ConnectionInfo(ip, port));
        mManager.registerReceiver(socketActionAdapter);
        OkSocketOptions okOptions = mManager.getOption();
        builder = new OkSocketOptions.Builder(okOptions);

        //阅读者模式
        builder.setReaderProtocol(new IReaderProtocol() {

            @Override
            public int getHeaderLength() {
                //返回自定义的包头长度,框架会解析该段长度获取包体长度
                return 7;
            }

            @Override
            public int getBodyLength(byte[] header, ByteOrder byteOrder) {

                int length = 0;
                if (header != null && header.length >= getHeaderLength()) {
                    byte[] data_length = new byte[2];
                    System.arraycopy(header, 5, data_length, 0, data_length.length);
                    short len = ByteUtil.byteArrayToShort(data_length);
                    length = header[3] + len;
                }
                return length;
            }
        });
        mManager.option(builder.build());
        mManager.connect();
    }

    /**
     * Dispatches one received frame by its command type, taken from the low five bits of header
     * byte 2. Each branch that has a body decrypts it with key. The data branches rebuild the
     * sender's checksum input — 2-byte length, optional data, plaintext — and compare it with
     * header byte 4. Any exception, for example from a short body, is printed and the frame is
     * dropped.
     */
    private void parseRcvData(OriginalData originalData) {
        Log.d(TAG, "rcv head:" + HexUtil.encodeHexStr(originalData.getHeadBytes()));
        Log.d(TAG, "rcv body:" + HexUtil.encodeHexStr(originalData.getBodyBytes()));
        try {
            int protocol = originalData.getHeadBytes()[2] & 0x1f;

            Log.e(TAG, "type:" + protocol);
            byte[] longData = new byte[2];

            System.arraycopy(originalData.getHeadBytes(), 5, longData, 0, 2);
            short len = ByteUtil.byteArrayToShort(longData);
            byte opt_len = originalData.getHeadBytes()[3];
            byte[] opt_data = null;
            if (opt_len > 0) {
                opt_data = new byte[opt_len];
                System.arraycopy(originalData.getBodyBytes(), 0, opt_data, 0, opt_len);
                Log.e(TAG, "opt data:" + HexUtil.encodeHexStr(opt_data));
            }
            // The first two bytes of the optional data are read as an error number. With no
            // optional data it stays -1, so neither ack branch treats the frame as success.
            short errormo = -1;
            if (opt_data != null) {
                errormo = ByteUtil.byteArrayToShort(opt_data);
            }
            PACKAGE_TYPE packageType = PACKAGE_TYPE.getEnum(protocol);
            switch (packageType) {
                case ack:
                    // While not logged in, an ack is the login reply. Its decrypted body holds a
                    // 32-byte token at 2-33, an IPv4 address at 34-37, a port at 38-39 and a
                    // 32-byte id at 40-71.
                    if (!loginStatus) {
                        log("login ack ===len " + len + " errorNO:" + errormo, true);
                        if (errormo == 0) {//登录成功
                            if (len > 0) {
                                byte[] data = new byte[len];
                                System.arraycopy(originalData.getBodyBytes(), opt_len, data, 0, len);
                                byte[] decrpytData = AES.aesDecrypt(data, key);
                                Log.d(TAG, "data len:" + decrpytData.length);

                                byte[] token = new byte[32];
                                System.arraycopy(decrpytData, 2, token, 0, 32);
                                Log.d(TAG, "token received");
                                // Saved as hex so that linkServer can turn it back into 32 bytes
                                // for the link request.
                                NetworkUtil.saveToken(MFSDKService.this, HexUtil.encodeHexStr(token));
                                byte[] bip = new byte[4];
                                System.arraycopy(decrpytData, 34, bip, 0, 4);
                                String ip = (bip[0] & 0xFF) + "." + (bip[1] & 0xFF) + "." + (bip[2] & 0xFF) + "." + (bip[3] & 0xFF);
                                Log.d(TAG, "ip:" + ip);

                                byte[] bport = new byte[2];
                                System.arraycopy(decrpytData, 38, bport, 0, 2);
                                // Masked so ports above 32767 come out positive; bytes ff ff give
                                // 65535 instead of -1.
                                int port = ByteUtil.byteArrayToShort(bport) & 0xFFFF;
                                Log.d(TAG, "port:" + port);

                                byte[] id = new byte[32];
                                System.arraycopy(decrpytData, 40, id, 0, 32);
                                Log.d(TAG, "deviceId:" + HexUtil.encodeHexStr(id));
                                log("ack: ip:" + ip + " port:" + port, true);
                                log("ack: deviceId:" + HexUtil.encodeHexStr(id), true);
                                loginStatus = true;
                                log("登录成功", true);
                                //登录成功需要断开当前实例，重新连接新ip，port
                                this.ip = ip;
                                this.port = port;
                                // Returns straight after the reconnect; the old connection is
                                // closed inside loginSuccess.
                                loginSuccess();
                                return;

                            }
                        } else {
                            log("login ack error errno = " + errormo, true);
                        }
                    } else {
                        // Once logged in, an ack is the link reply. Its decrypted body carries the
                        // heartbeat seconds at bytes 2-3 and a 4-byte value at bytes 5-8.
                        log("link ack ===len " + len + " errorNO:" + errormo, true);
                        handler.removeMessages(10);
                        if (errormo == 0) {//建立连接
                            if (len > 0) {
                                byte[] data = new byte[len];
                                System.arraycopy(originalData.getBodyBytes(), opt_len, data, 0, len);
                                byte[] decrpytData = AES.aesDecrypt(data, key);
                                Log.d(TAG, "data:" + HexUtil.encodeHexStr(decrpytData));
                                byte[] hertbeat = new byte[2];
                                System.arraycopy(decrpytData, 2, hertbeat, 0, 2);
                                Log.d(TAG, "heartbeat:" + ByteUtil.byteArrayToShort(hertbeat));

                                byte[] timestamp = new byte[4];
                                System.arraycopy(decrpytData, 5, timestamp, 0, 4);
                                Log.d(TAG, "heartbeat:" + ByteUtil.byte2Long(timestamp));

                                linkStatus = true;
                                // A heartbeat of 3 seconds becomes 5, so the pulse frequency is
                                // set to 5000 ms.
                                heartbeat = ByteUtil.byteArrayToShort(hertbeat);
                                log("连接成功:heartbeat:" + heartbeat, true);
                                if (heartbeat < 5) {
                                    heartbeat = 5;
                                }
                                builder.setPulseFrequency(heartbeat * 1000);
                                mManager.option(builder.build());
                                // Tries the version report up to three times. It stops early on
                                // the first call that returns true, which happens as soon as the
                                // frame is handed to the manager.
                                for (int i = 0; i < 3; i++) {//上报3次
                                    if (reportDevVersion()) {
                                        Log.d(TAG, "######## dev_version_report done!");
                                        break;
                                    }
                                }

                                //开始发送心跳
                                mManager.getPulseManager().setPulseSendable(new HeartBeadData()).pulse();
                            }
                        } else {//链接失败
                            log("login ack error errno = " + errormo, true);
                            // A failed link restarts from the configuration server. initProtocol
                            // clears linkStatus, and loginStatus is reset if the settings still
                            // pass validation.
                            initProtocol();
                        }
                    }
                    break;
                case force_logout://异地别处登录，强制下线
                    // Posted to the main thread, so stopping the service does not run inside the
                    // socket callback; the frame then also counts as a heartbeat reply.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            log("force disconnect exit!", true);
                            isReConnect = false;
                            stopSelf();
                        }
                    });
                    //继续执行心跳应答处理
                case heart_ack:
                    Log.e(TAG, "heart beat ack:" + Calendar.getInstance().getTime());
                    if (mManager != null) {
                        // Feeding the pulse manager records that the heartbeat was answered.
                        mManager.getPulseManager().feed();//心跳喂狗
                    }
                    // Four or more optional bytes are logged as a number through
                    // ByteUtil.byte2Long.
                    if (opt_len >= 4) {
                        log("heart beat ack:" + ByteUtil.byte2Long(opt_data), true);
                    } else {
                        log("heart beat ack", true);
                    }
                    break;
                case management_pack_down://透传协议
                    log("management_pack_down", true);
                    if (len > 0) {
                        byte[] val = new byte[len];
                        System.arraycopy(originalData.getBodyBytes(), opt_len, val, 0, len);
                        byte[] decryData = AES.aesDecrypt(val, key);

                        if (decryData == null || decryData.length <= 0) {
                            log("descrypt error", true);
                            return;
                        }
                        // Decrypted layout: byte 2 is the data type, bytes 3-4 the payload length,
                        // and the payload starts at byte 5.
                        byte DataType = decryData[2];
                        byte[] lenLong = new byte[2];
                        System.arraycopy(decryData, 3, lenLong, 0, 2);
                        short lennn = ByteUtil.byteArrayToShort(lenLong);
                        log("management_pack_down datatype:" + DataType + ",len=" + lennn, true);

                        byte[] data = new byte[1024];
                        System.arraycopy(ByteUtil.shortToByteArray((short) len), 0, data, 0, 2);
                        if (opt_len > 0) {
                            System.arraycopy(opt_data, 0, data, 2, opt_len);
                        }
                        if (decryData.length > 0) {
                            System.arraycopy(decryData, 0, data, opt_len + 2, decryData.length);
                        }

                        byte len_sum = ByteUtil.chekcSum(data, opt_len + 2 + decryData.length);
                        // Header byte 4 carries the sender's checksum. A mismatch is answered with
                        // a management ack whose error number is 11, and the payload is dropped.
                        if (len_sum != originalData.getHeadBytes()[4]) {
                            //校验错误回应云平台
                            sendManagementAckData(11, null);
                            return;
                        }


                        // Upgrade command (type 3) and upgrade parameters (type 4) are passed on
                        // through EventBus without an ack from here. Every other type is
                        // acknowledged at once with error number 0.
                        if (DataType == 0x03) {//固件更新命令打包
                            byte[] transdata = new byte[lennn];
                            System.arraycopy(decryData, 5, transdata, 0, lennn);
                            gwParseUpgradeCmd(transdata);
                        } else if (DataType == 0x04) {//固件更新参数数据打包
                            byte[] transdata = new byte[lennn];
                            System.arraycopy(decryData, 5, transdata, 0, lennn);
                            gwParseUpgradeParam(transdata);
                        } else {
                            sendManagementAckData(0, null);
                        }
                    }
                    break;
                case management_pack_ack:
                    log("management_pack_ack", true);
                    if (len > 0) {
                        byte[] val = new byte[len];
                        System.arraycopy(originalData.getBodyBytes(), opt_len, val, 0, len);
                        byte[] decryData = AES.aesDecrypt(val, key);

                        if (decryData == null || decryData.length <= 0) {
                            log("descrypt error", true);
                            return;
                        }
                        byte[] data = new byte[1024];
                        System.arraycopy(ByteUtil.shortToByteArray((short) len), 0, data, 0, 2);
                        if (opt_len > 0) {
                            System.arraycopy(opt_data, 0, data, 2, opt_len);
                        }
                        if (decryData.length > 0) {
                            System.arraycopy(decryData, 0, data, opt_len + 2, decryData.length);
                        }
                        byte len_sum = ByteUtil.chekcSum(data, opt_len + 2 + decryData.length);

                        // For acks, a checksum mismatch drops the frame without any reply.
                        if (len_sum != originalData.getHeadBytes()[4]) {
                            return;
                        }
                        EventBus.getDefault().post(new MFManagementUpAckEvent(opt_data, decryData));

                    }

                    break;
                case bissness_pack_down:
                    log("bissness_pack_down", true);
                    if (len > 0) {
                        byte[] val = new byte[len];
                        System.arraycopy(originalData.getBodyBytes(), opt_len, val, 0, len);
                        byte[] decryData = AES.aesDecrypt(val, key);

                        if (decryData == null || decryData.length <= 0) {
                            log("descrypt error", true);
                            return;
                        }
                        byte[] data = new byte[1024];
                        System.arraycopy(ByteUtil.shortToByteArray((short) len), 0, data, 0, 2);
                        if (opt_len > 0) {
                            System.arraycopy(opt_data, 0, data, 2, opt_len);
                        }
                        if (decryData.length > 0) {
                            System.arraycopy(decryData, 0, data, opt_len + 2, decryData.length);
                        }

                        byte len_sum = ByteUtil.chekcSum(data, opt_len + 2 + decryData.length);
                        if (len_sum != originalData.getHeadBytes()[4]) {
                            //校验错误回应云平台
                            sendBusinessAckData(11, null);
                            return;
                        }

                        // Splits the decrypted body into its first two bytes and the rest, and
                        // posts both in one MFDownDataEvent.
                        byte[] type = new byte[2];
                        byte[] longdata = new byte[decryData.length - 2];
                        System.arraycopy(decryData, 0, type, 0, 2);
                        System.arraycopy(decryData, 2, longdata, 0, decryData.length - 2);
                        EventBus.getDefault().post(new MFDownDataEvent(type, longdata));
                    }
                    break;
                case bissness_pack_ack:
                    log("bissness_pack_ack", true);
                    if (len > 0) {
                        byte[] val = new byte[len];
                        System.arraycopy(originalData.getBodyBytes(), opt_len, val, 0, len);
                        byte[] decryData = AES.aesDecrypt(val, key);

                        if (decryData == null || decryData.length <= 0) {
                            log("descrypt error", true);
                            return;
                        }
                        byte[] data = new byte[1024];
                        System.arraycopy(ByteUtil.shortToByteArray((short) len), 0, data, 0, 2);
                        if (opt_len > 0) {
                            System.arraycopy(opt_data, 0, data, 2, opt_len);
                        }
                        if (decryData.length > 0) {
                            System.arraycopy(decryData, 0, data, opt_len + 2, decryData.length);
                        }
                        byte len_sum = ByteUtil.chekcSum(data, opt_len + 2 + decryData.length);

                        if (len_sum != originalData.getHeadBytes()[4]) {
                            return;
                        }
                        EventBus.getDefault().post(new MFBussinessUpAckEvent(opt_data, decryData));

                    }

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Tears down the current connection. The session is rebuilt from the configuration server
     * unless isReConnect has been cleared. Both disconnect callbacks below land here.
     */
    private void release() {
        if (mManager != null) {
            mManager.disconnect();
            mManager.unRegisterReceiver(socketActionAdapter);
            mManager = null;
        }
        if (isReConnect) {
            initProtocol();
        }
    }

    private void toastMsg(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Clients use the returned SocketBinder to get this instance.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return sockerBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("SocketService", "onDestroy");
        // Cleared before release so that tearing down does not start a new connection, and pending
        // retry and start messages are dropped first.
        isReConnect = false;
        handler.removeCallbacksAndMessages(null);
        release();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        context = this;
        // START_STICKY asks the system to recreate the service after it is killed. The session
        // still only starts when initStart is called.
        return START_STICKY;
    }

    public class SocketBinder extends Binder {
        public MFSDKService getService() {
            return MFSDKService.this;
        }
    }

    /**
     * Automatic mode: SN and MAC fall back to values from NetworkUtil when not set.
     */
    public void initStart() {
        initStart(0);
    }

    /**
     * Sends a management up-data payload: type byte 1, a 2-byte length, then JSON such as
     * {"version":"V1.2"}. The version comes from dev_version, or else from "V" plus the app's
     * versionName. Returns false if building the JSON fails or the link is not up.
     */
    public boolean reportDevVersion() {
        log("上报固件版本号", true);
        JSONObject json = new JSONObject();
        try {
            String version = getDevVersion();
            if (TextUtils.isEmpty(version)) {
                version = "V" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            }
            log(version, true);
            json.put("version", version);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        String data = json.toString();
        byte[] buf = data.getBytes();
        byte[] newBuf = new byte[3 + buf.length];
        newBuf[0] = (byte) 1;
        System.arraycopy(ByteUtil.shortToByteArray((short) buf.length), 0, newBuf, 1, 2);
        System.arraycopy(buf, 0, newBuf, 3, buf.length);
        return sendManagementUpData(newBuf);
    }

    /**
     * 业务透传下行回应
     *
     * @param data  最多1022字节
     */
    public boolean sendBusinessAckData(int ackno, byte[] data) {
        if (data != null && data.length > 1022) return false;
        if (!linkStatus) {//链接状态下送数据
            log("请先连接", true);
            return false;
        }

        // Four spare bytes beyond 1024 make room for the length and the ack number in front of up
        // to 1024 plaintext bytes.
        byte[] newData = new byte[1024 + 4];
        byte[] opt_data = new byte[2];
        short ackno_ = (short) ackno;
        try {
            System.arraycopy(ByteUtil.shortToByteArray(ackno_), 0, opt_data, 0, 2);
            if (data == null || data.length <= 0) {//包体数据为空

                System.arraycopy(ByteUtil.shortToByteArray((short) 0), 0, newData, 0, 2);//包体数据长度
                System.arraycopy(opt_data, 0, newData, 2, 2);//可选数据
                byte len = ByteUtil.chekcSum(newData, 2 + 2);
                sendUpData(opt_data, null, PACKAGE_TYPE.bissness_pack_ack.value(), VERSION_1, opt_data.length, 0, len);
                return true;
            } else {

                byte[] packData = new byte[data.length + 2];//需要加密的数据（最多1022字节）
                System.arraycopy(ByteUtil.shortToByteArray((short) NetworkUtil.getSeq(context)), 0, packData, 0, 2);
                System.arraycopy(data, 0, packData, 2, data.length);
                //加密数据
                byte[] enData = AES.aesEncrypt(packData, packData.length, key);

                if (enData != null) {
                    System.arraycopy(ByteUtil.shortToByteArray((short) enData.length), 0, newData, 0, 2);//密文数据长度
                    System.arraycopy(opt_data, 0, newData, 2, 2);//可选数据
                    System.arraycopy(packData, 0, newData, 4, packData.length);//包体数据:加密数据
                    byte len = ByteUtil.chekcSum(newData, packData.length + 4);
                    sendUpData(opt_data, enData, PACKAGE_TYPE.bissness_pack_ack.value(), VERSION_1, opt_data.length, enData.length, len);
                    return true;
                }
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 业务上行透传
     *
     * @param data <=1022 否则返回false
     */
    public boolean sendBusinessUpData(byte[] data) {
        if (data == null || data.length <= 0 || data.length > 1022) return false;
        if (!linkStatus) {//链接状态下送数据
            log("请先连接", true);
            return false;
        }

        byte[] newData = new byte[1024 + 2];

        try {
            byte[] packData = new byte[data.length + 2];//需要加密的数据（最多1022字节）
            System.arraycopy(ByteUtil.shortToByteArray((short) NetworkUtil.getSeq(context)), 0, packData, 0, 2);
            System.arraycopy(data, 0, packData, 2, data.length);
            //加密数据
            byte[] enData = AES.aesEncrypt(packData, packData.length, key);
            if (enData != null) {
                System.arraycopy(ByteUtil.shortToByteArray((short) enData.length), 0, newData, 0, 2);//密文数据长度
                System.arraycopy(packData, 0, newData, 2, packData.length);//包体数据:加密数据
                byte len = ByteUtil.chekcSum(newData, packData.length + 2);
                // The result of sendUpData is not checked, so true is returned even when mManager
                // is null at this point.
                sendUpData(null, enData, PACKAGE_TYPE.bissness_pack_up.value(), VERSION_0, 0, enData.length, len);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 管理回应接口
     *
     * @param data  最多1022字节
     */
    public boolean sendManagementAckData(int ackno, byte[] data) {
        if (data != null && data.length > 1022) return false;
        if (!linkStatus) {//链接状态下送数据
            log("请先连接", true);
            return false;
        }

        byte[] newData = new byte[1024 + 4];
        byte[] opt_data = new byte[2];
        short ackno_ = (short) ackno;
        try {
            System.arraycopy(ByteUtil.shortToByteArray(ackno_), 0, opt_data, 0, 2);
            if (data == null || data.length <= 0) {//包体数据为空

                System.arraycopy(ByteUtil.shortToByteArray((short) 0), 0, newData, 0, 2);//包体数据长度
                System.arraycopy(opt_data, 0, newData, 2, 2);//可选数据
                byte len = ByteUtil.chekcSum(newData, 2 + 2);
                sendUpData(opt_data, null, PACKAGE_TYPE.management_pack_ack.value(), VERSION_1, opt_data.length, 0, len);
                return true;
            } else {

                byte[] packData = new byte[data.length + 2];//需要加密的数据（最多1022字节）
                System.arraycopy(ByteUtil.shortToByteArray((short) NetworkUtil.getSeq(context)), 0, packData, 0, 2);
                System.arraycopy(data, 0, packData, 2, data.length);
                //加密数据
                byte[] enData = AES.aesEncrypt(packData, packData.length, key);

                if (enData != null) {
                    System.arraycopy(ByteUtil.shortToByteArray((short) enData.length), 0, newData, 0, 2);//密文数据长度
                    System.arraycopy(opt_data, 0, newData, 2, 2);//可选数据
                    System.arraycopy(packData, 0, newData, 4, packData.length);//包体数据:加密数据
                    byte len = ByteUtil.chekcSum(newData, packData.length + 4);
                    sendUpData(opt_data, enData, PACKAGE_TYPE.management_pack_ack.value(), VERSION_1, opt_data.length, enData.length, len);
                    return true;
                }
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 管理上行透传
     *
     * @param data <=1022 否则返回false
     */
    public boolean sendManagementUpData(byte[] data) {
        if (data == null || data.length <= 0 || data.length > 1022) return false;
        if (!linkStatus) {//链接状态下送数据
            log("请先连接", true);
            return false;
        }

        byte[] newData = new byte[1024 + 2];

        try {
            byte[] packData = new byte[data.length + 2];//需要加密的数据（最多1022字节）
            System.arraycopy(ByteUtil.shortToByteArray((short) NetworkUtil.getSeq(context)), 0, packData, 0, 2);
            System.arraycopy(data, 0, packData, 2, data.length);
            //加密数据
            byte[] enData = AES.aesEncrypt(packData, packData.length, key);
            if (enData != null) {
                System.arraycopy(ByteUtil.shortToByteArray((short) enData.length), 0, newData, 0, 2);//密文数据长度
                System.arraycopy(packData, 0, newData, 2, packData.length);//包体数据:加密数据
                byte len = ByteUtil.chekcSum(newData, packData.length + 2);
                sendUpData(null, enData, PACKAGE_TYPE.management_pack_up.value(), VERSION_0, 0, enData.length, len);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Writes one frame: three bytes from PkgUtil.pkgHead, then the optional-data length byte, the
     * checksum and the 2-byte body length, then the optional data and the body. For example, one
     * ack with no data gives 3 + 4 + 2 + 0 = 9 bytes. A frame with neither optional data nor body
     * is refused, and without a manager nothing is sent.
     */
    public boolean sendUpData(byte[] packData, byte[] body, int commandType, int isAked, int lenOfpackData, int lenOfBody, byte checkSum) {
        if (lenOfpackData == 0 && lenOfBody == 0) {
            Log.e(TAG, "sendUpData len error");
            return false;
        }
        byte[] wholedata = new byte[3 + 4 + lenOfpackData + lenOfBody];
        byte[] header = PkgUtil.pkgHead((byte) commandType, isAked);
        // The optional-data length is kept in one byte, matching header[3] in the reader protocol;
        // the 44-byte link id fits.
        byte c = (byte) lenOfpackData;
        byte[] othrHeader = new byte[4];
        othrHeader[0] = c;
        othrHeader[1] = checkSum;
        //长度
        short bodyLen = (short) lenOfBody;
        byte[] d = ByteUtil.shortToByteArray(bodyLen);
        System.arraycopy(d, 0, othrHeader, 2, 2);
        System.arraycopy(header, 0, wholedata, 0, 3);
        System.arraycopy(othrHeader, 0, wholedata, 3, 4);
        if (lenOfpackData > 0) {
            System.arraycopy(packData, 0, wholedata, 3 + 4, lenOfpackData);
        }
        if (lenOfBody > 0) {
            System.arraycopy(body, 0, wholedata, 3 + 4 + lenOfpackData, lenOfBody);
        }

        int readlen = 3 + 4 + lenOfpackData + lenOfBody;
        byte[] sendData = new byte[readlen];
        System.arraycopy(wholedata, 0, sendData, 0, readlen);
        if (mManager != null) {
            mManager.send(new MCSendData(sendData));
            return true;
        }
        return false;
    }

    /**
     * 上传升级进度
     */
    public boolean sendUpgradeProcess(byte[] processData) {
        // Wraps progress data as a management payload: type byte 5, a 2-byte length, the data,
        // then eight zero bytes. Data longer than 1011 bytes makes the wrapped payload exceed
        // 1022, so sendManagementUpData returns false.
        if (processData == null || processData.length <= 0 || processData.length > 1022) return false;

        try {
            byte[] sendData = new byte[3 + processData.length + 8];

            sendData[0] = (byte) 5;//升级进度命令传输
            System.arraycopy(ByteUtil.shortToByteArray((short) processData.length), 0, sendData, 1, 2);

            System.arraycopy(processData, 0, sendData, 1 + 2, processData.length);

            return sendManagementUpData(sendData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * Values set here win over the conf resource, because initProtocol only fills fields that are
     * still empty or zero. A confPort of 0 means "read from the file".
     */
    public void setConfig(String pinCode, String key, String confIp, int confPort, String sn, String dev_version) {
        this.pinCode = pinCode;
        this.key = key;
        this.confIp = confIp;
        this.confPort = confPort;
        this.sn = sn;
        this.dev_version = dev_version;
    }

    public void setDevVersion(String dev_version) {
        this.dev_version = dev_version;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    /**
     * Only stores the mode and queues message 50. The protocol starts one second later on the main
     * thread, after setConfig or the setters have had a chance to run.
     */
    public void initStart(int isManual) {
        this.isManual = isManual;
        handler.sendEmptyMessageDelayed(50, 1000);
    }

    /**
     * Command codes carried in the low five bits of header byte 2. parseRcvData acts only on ack,
     * force_logout, heart_ack and the four management and business data and ack types.
     */
    private enum PACKAGE_TYPE {
        reserved(0x00), // 保留
        heart(0x01), //心跳请求包
        heart_ack(0x02), //心跳应答包
        force_logout(0x03), //强制退出登录
        subscribe(0x04), //订阅
        dissub(0x05), //解除订阅
        dev_found(0x06), //设备发现请求
        dev_apply(0x07), //设备接入申请
        dev_auth(0x08), //接入验证请求-对象认证
        login_conform(0x9), //平台登陆请求，含sn号+mac地址+授权码
        link_conform(0x0A), //鉴权连接请求,第一帧请求
        ack(0x0B), //通用应答
        dev_divorce(0x0C), //设备解除绑定
        notiry_dev_update(0x0D), //通知有固件更新
        fireware_update(0x0E), //固件更新请求
        fireware_content(0x0F), //固件内容请求
        notify_dev_disconnet(0x10),//通知设备已离线
        management_pack_up(0x11), //管理上行透传（带序列号,可选确认应答）
        management_pack_down(0x12), //管理下行透传（带序列号,可选确认应答）
        bissness_pack_up(0x13), //业务上行透传（带序列号,可选确认应答）
        bissness_pack_down(0x14), //业务下行透传（带序列号,可选确认应答）
        user_logout(0x15), //触发人工异地登录确认
        management_pack_ack(0x19), //管理回应数据
        bissness_pack_ack(0x1a); //业务回应数据
        private int value = 0;

        private PACKAGE_TYPE(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        /**
         * Linear search over the values. An unknown code maps to reserved, which parseRcvData's
         * switch ignores.
         */
        public static PACKAGE_TYPE getEnum(int code) {
            for (PACKAGE_TYPE cmd : PACKAGE_TYPE.values()) {
                if (cmd.value() == code) {
                    return cmd;
                }
            }
            return reserved;
        }
    }

    private SocketActionAdapter socketActionAdapter = new SocketActionAdapter() {
        @Override
        public void onSocketConnectionSuccess(ConnectionInfo info, String action) {
            // A connection made after login is the linked endpoint. It stops the login retries and
            // sends the link request after one second.
            if (loginStatus) {
                handler.removeMessages(9);
                log("socket连接成功,开始连接平台:" + info.getIp() + ":" + info.getPort(), true);
                handler.sendEmptyMessageDelayed(10, 1 * 1000);
            } else {
                // A connection made before login is the configuration server. It sends the login
                // frame at once and starts the retry loop three seconds later.
                String mac = getMacAddress();
                log("socket连接成功,开始登录平台:" + info.getIp() + ":" + info.getPort() + " mac:" + mac, true);
                loginServer();
                handler.sendEmptyMessageDelayed(9, 3 * 1000);
            }
        }

        @Override
        public void onSocketConnectionFailed(ConnectionInfo info, String action, Exception e) {
            e.printStackTrace();
            // Logged without the broadcast. No retry is scheduled here, so reconnecting relies on
            // the disconnect or shutdown callbacks calling release.
            log("连接失败:" + e.getLocalizedMessage(), false);
        }

        @Override
        public void onSocketDisconnection(ConnectionInfo info, String action, Exception e) {
            super.onSocketDisconnection(info, action, e);
            e.printStackTrace();
            // Any disconnection, including one caused by loginSuccess switching endpoints, goes
            // through release, which restarts the session while isReConnect is set.
            release();
        }

        @Override
        public void onSocketIOThreadStart(String action) {
            super.onSocketIOThreadStart(action);
        }

        @Override
        public void onSocketIOThreadShutdown(String action, Exception e) {
            super.onSocketIOThreadShutdown(action, e);
            e.printStackTrace();
            release();
        }

        @Override
        public void onPulseSend(ConnectionInfo info, IPulseSendable pulseSendable) {
            super.onPulseSend(info, pulseSendable);
        }

        @Override
        public void onSocketWriteResponse(ConnectionInfo info, String action, ISendable data) {
            super.onSocketWriteResponse(info, action, data);
        }

        @Override
        public void onSocketReadResponse(ConnectionInfo info, String action, OriginalData package_) {
            parseRcvData(package_);
        }

    };
}
