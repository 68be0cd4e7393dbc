/*
 * Constants: two broadcast action strings for USB attach and detach, and four distinct integer
 * codes, 100 to 103, for connection configuration.
 */
package com.belvonix.androidsdkclient.admin;

public class EnvConfig {

    //O3 插拔USB定义
    public final static String ACTION_ATTACHED_USB = "com.belvonix.attachedusb";
    public final static String ACTION_DETACHED_USB = "com.belvonix.detachedusb";

    //CV1 连接配置
    public final static int CONN_ONLY_USB = 100;
    public final static int CONN_ONLY_BLE = 101;
    public final static int CONN_USB_AND_BLE = 102;
    public final static int CONN_NOTHING = 103;
}
