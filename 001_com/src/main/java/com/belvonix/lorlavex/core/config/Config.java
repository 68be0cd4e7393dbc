/*
 * Shared constants for the lorlavex core: a debug switch, the poll period, broadcast action
 * strings for heartbeat, feedback and connection changes, activity lifecycle codes, authentication
 * result codes and dialog flags. The dialog flags reuse the failure values of the result codes, so
 * a result code can be passed on as a dialog flag unchanged.
 */
package com.belvonix.lorlavex.core.config;

//存放数据以及配置信息
public class Config {
    public static final boolean DEBUG = true;//开关
    //本地服务心跳轮询时间
    public static final int POLL_PERIOD = 1;

    public static final String ACTION_TO_CLIENT="com.belvonix.lorlavex.HEART_BEAT";//心跳包

    public static final String ACTION_CONN_CHANGED="com.belvonix.lorlavex.poll.ACTION_CONN_CHANGED";//链接状态改变

    /**
     * Lifecycle codes run from 1 (created) to 7 (other), one per state, so each value is distinct.
     */
    public static final int ACTIVITY_CREATED = 0x0001;

    public static final int ACTIVITY_STARTED = 0x0002;

    public static final int ACTIVITY_RESUMED = 0x0003;

    public static final int ACTIVITY_PAUSED = 0x0004;

    public static final int ACTIVITY_STOPPED = 0x0005;

    public static final int ACTIVITY_DESTROYED = 0x0006;

    public static final int ACTIVITY_OTHER = 0x0007;

    public static final String KEY_APPKEY = "KEY_APPKEY";//客户端调用通过key

    public static final int RESULT_CODE_AUTHENTICATE_SUCESS = 200;//验证成功
    //返回码
    public static final int RESULT_CODE_AUTHENTICATE_FAIL_NETWORK = -100;//网络验证失败
    public static final int RESULT_CODE_AUTHENTICATE_FAIL_REMOTE_SERVER = -200;//远端服务器验证失败
    public static final int RESULT_CODE_AUTHENTICATE_FAIL_NOT_PAY = -300;//未付费
    public static final int RESULT_CODE_AUTHENTICATE_FAIL_EXCEPTION = -400;//未知异常

    public static final int RESULT_CODE_AUTHENTICATE_FAIL_NOT_LOGIN = -500;
    public static final int RESULT_CODE_AUTHENTICATE_FAIL_PARAMETER_PKGNAME = -600;

    public static final String DIALOG_FLAG_KEY = "DIALOG_FLAG_KEY";
    public static final int DIALOG_FLAG_FAIL_NETWORK = -100;//网络验证失败
    public static final int DIALOG_FLAG_FAIL_REMOTE_SERVER = -200;//远端服务器验证失败
    public static final int DIALOG_FLAG_FAIL_NOT_PAY = -300;//未付费
    public static final int DIALOG_FLAG_FAIL_EXCEPTION = -400;//未知异常
    /**
     * This flag shares -600 with the package-name result code, while -700 and -800 exist only as
     * dialog flags.
     */
    public static final int DIALOG_FLAG_FAIL_PARAMETER_APPKEY = -600;
    public static final int DIALOG_FLAG_FAIL_AUTH = -800;//验证失败
    public static final int DIALOG_FLAG_FAIL_LORLAVEX_NOT_ALIVE = -700;

    /**
     * Intent extra keys carrying the app key and package name back with the heartbeat feedback
     * broadcast.
     */
    public static final String KEY_HEART_BEAT_FEEDBACK_APPKEY = "key_feedback_appKey";//返回的数据包
    public static final String KEY_HEART_BEAT_FEEDBACK_PKG = "key_feedback_pkg";//返回的数据包
    public static final String ACTION_HEART_BEAT_FEEDBACK ="com.belvonix.lorlavex.HEART_BEAT_FEEDBACK";
}
